/*
 * Runs a chat screen where the user types a prompt, sends it through MainHttpUtil.getAiChat with a
 * numeric type chosen from the "from" intent extra, and shows replies in a RecyclerView through
 * AiTalkAdapter. sendText adds the user's bubble with a loading hint, then getChatInfo makes the
 * request, and the isRequesting flag is shared by both request paths. An item's "use" action hands
 * its text back to the caller as the "result_describe" extra with RESULT_OK and closes the screen.
 * An item's "refresh" action asks again and overwrites that same item. A global layout listener
 * moves the root's bottom margin when the soft keyboard covers part of the window.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AiTalkAdapter;
import com.pelbelia.main.bean.AiTalkBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AIField;

import java.util.ArrayList;
import java.util.List;

public class AiTalkActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Backing list shared with the adapter; initRecyclerView creates it before handing it over,
     * and later items are added through the adapter's insertItem rather than directly.
     */
    private List<AiTalkBean> mList;
    private AiTalkAdapter aiHelperAdapter;
    private RecyclerView recyclerView;
    private EditText editText;
    private ImageView sendBt;
    private ViewGroup mRoot;
    private RelativeLayout rl_back;
    private String from;
    /**
     * Request category passed to getAiChat; it stays 2 when the intent is null, the extra is
     * missing, or it matches none of the four AIField values.
     */
    private int type = 2;
    /**
     * Set just before each getAiChat call and cleared in both callbacks; sendText checks it so
     * only one typed question is pending at a time.
     */
    private boolean isRequesting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_talk;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        if (intent != null) {
            // The comparisons call equals on the constants, so a null extra matches nothing and
            // type keeps its default.
            from = intent.getStringExtra("from");
            //2 文生视频 3 AI图生视频 4 AI绘图 5 文生音乐
            if (AIField.PAINTPHOTO.equals(from)) {//AI绘图
                type = 4;
            } else if (AIField.AIFILM.equals(from)) {//AI图片生视频
                type = 3;
            } else if (AIField.AIVIDEO.equals(from)) {//AI文生视频

                type = 2;
            } else if (AIField.MUSIC.equals(from)) { //文生音乐
                type = 5;
            }
        }
        mRoot = (ViewGroup) findViewById(R.id.root);
        editText = (EditText) findViewById(R.id.editText);
        sendBt = (ImageView) findViewById(R.id.send_bt);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        sendBt.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // initEditText must run after mRoot is found above, because it registers the layout
        // listener on mRoot.
        initEditText();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        aiHelperAdapter = new AiTalkAdapter(mContext, mList);
        recyclerView.setAdapter(aiHelperAdapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch to the RecyclerView so it still scrolls; the
                // touch only dismisses the keyboard.
                return false;
            }
        });
        //欢迎文案
        AiTalkBean welcomeBean = new AiTalkBean();
        welcomeBean.role = "AI";
        welcomeBean.content = "您好，我是小星，您的灵感助手，我可以帮你激发灵感，丰富提示词，快来和我一起创造吧～";
        // The greeting becomes the first item, shown as an AI message before any request.
        aiHelperAdapter.insertItem(welcomeBean);
        aiHelperAdapter.setOnclickItem(new AiTalkAdapter.OnclickItem() {
            @Override
            public void use(String content) {
                Intent intent = new Intent();
                intent.putExtra("result_describe", content);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void refresh(int postion, String content, AiTalkBean aiTalkBean) {
                isRequesting = true;
                MainHttpUtil.getAiChat("0", content, type, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        isRequesting = false;
                        try {
                            if (info != null && info.length != 0) {
                                aiHelperAdapter.hindLoading();
                                // When info[0] is null the loading hint is hidden but the bean
                                // keeps its old content.
                                if (info[0] != null) {
                                    String result = info[0].toString();
                                    aiTalkBean.role = "AI";
                                    aiTalkBean.content = result;
                                    aiTalkBean.isReceive = true;
                                    aiTalkBean.isNeedSpeed = true;
                                    aiHelperAdapter.notifyDataSetChanged();
                                    recyclerView.smoothScrollToPosition(postion);
                                }
                            } else {
                                aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
                            }
                        } catch (Exception e) {
                            aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isRequesting = false;
                        aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
                    }
                });
            }
        });
    }

    private void initEditText() {
        editText = (EditText) findViewById(R.id.editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME send action and a hardware Enter key; for the Enter key the
                // event is non-null.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String trim = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        // Empty input still returns true, so the action is consumed and nothing is
                        // sent.
                        return true;
                    }
                    sendText(trim);

                    return true;
                }
                return false;
            }
        });

        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRoot.getWindowVisibleDisplayFrame(r);//可见区域
                int screenHeight = mRoot.getRootView().getHeight();//屏幕高度
                // Keyboard detection: the hidden height is the root view height minus the bottom
                // of the visible frame. For example, with a height of 2000 and r.bottom of 1200,
                // 800 is hidden; that exceeds 300 (15%), so the list scrolls to its last item.
                final int hiddenHeight = screenHeight - r.bottom;
                if (hiddenHeight > screenHeight * 0.15) {
                    aiHelperAdapter.scrollToBottom();
                }
                if (mRoot != null) {
                    // The cast requires mRoot's parent to be a FrameLayout.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    // With the keyboard closed and the margin already 0 this returns early, so
                    // setLayoutParams, which requests another layout pass, is not called again.
                    if (params.bottomMargin == hiddenHeight) {
                        return;
                    }
                    if (hiddenHeight != 0) {
                        // The margin is the covered height less 48dp; in the example above that is
                        // 800 minus dp2px(48).
                        params.bottomMargin = hiddenHeight - DpUtil.dp2px(48);
                    } else {
                        params.bottomMargin = 0;
                    }
                    mRoot.setLayoutParams(params);
                }

            }
        });

    }

    private void sendText(String text) {
        // Repeats the empty check because onClick passes the trimmed text without testing it.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("请输入内容！");
            return;
        }
        if (isRequesting) {
            ToastUtil.show("正在回答您的问题，请稍等再进行下一个问题");
            return;
        }
        AiTalkBean aiTalkBean = new AiTalkBean();
        aiTalkBean.role = "我";
        aiTalkBean.content = text;
        // The user's bubble carries the loading hint; hindLoading in the reply handler clears it.
        aiTalkBean.hint = "正在思考中...";
        aiTalkBean.isShowLoading = true;
        aiHelperAdapter.insertItem(aiTalkBean);
        // The input is cleared before the request; the question is already held in text.
        editText.setText("");
        getChatInfo(text);
    }


    private void getChatInfo(String chatString) {
        isRequesting = true;
        MainHttpUtil.getAiChat("0", chatString, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The flag is cleared before the reply is parsed, so a failure while parsing still
                // leaves sending enabled.
                isRequesting = false;
                try {
                    if (info != null && info.length != 0) {
                        aiHelperAdapter.hindLoading();
                        // A null info[0] throws a NullPointerException here, which the catch below
                        // turns into the error message.
                        String result = info[0].toString();
                        AiTalkBean aiTalkBean = new AiTalkBean();
                        aiTalkBean.role = "AI";
                        aiTalkBean.content = result;
                        aiTalkBean.isReceive = true;
                        aiTalkBean.isNeedSpeed = true;
                        // Each reply is appended as a new item after the user's question.
                        aiHelperAdapter.insertItem(aiTalkBean);
                    } else {
                        aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
                    }
                } catch (Exception e) {
                    aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears isRequesting again so the flag is also reset on this callback.
                isRequesting = false;
                aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
            }
        });

    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while editText is attached to a window, since its window
        // token is null otherwise.
        if (imm != null && editText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_bt) {
            // The send button passes the trimmed text, and sendText shows a toast if it is empty.
            sendText(editText.getText().toString().trim());
        } else if (v.getId() == R.id.rl_back) {
            finish();
        }

    }


}
