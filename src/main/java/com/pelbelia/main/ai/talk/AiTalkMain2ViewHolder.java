/*
 * Chat screen for asking an AI questions. A greeting from AI is inserted first. Each question
 * typed into editText, sent with the button or the keyboard's send/enter key, is added with a
 * loading hint and posted with MainHttpUtil.getAiChat, and the reply is appended as a new AI item.
 * isRequesting allows only one question in flight. The holder also switches the window's soft
 * input mode as the page is shown or hidden, and a global layout listener lifts mRoot above the
 * keyboard and scrolls to the newest message.
 */
package com.pelbelia.main.ai.talk;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.ai.adapter.AiHelperAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.AiTalkBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsVideoMainViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 智能问答的主页面
 */
public class AiTalkMain2ViewHolder extends AbsVideoMainViewHolder implements
        View.OnClickListener {
    private EditText editText;
    private Button sendBt;
    private RecyclerView recyclerView;
    private List<AiTalkBean> mList;
    private ViewGroup mRoot;
    private AiHelperAdapter aiHelperAdapter;
    /**
     * Set in getChatInfo and cleared in the callback. While it is set, sendText refuses new
     * questions, and onFinish uses it to tell whether onSuccess ran.
     */
    private boolean isRequesting = false;

    public AiTalkMain2ViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_helper;
    }

    @Override
    public void init() {
        mRoot = findViewById(R.id.root);
        editText = findViewById(R.id.editText);
        sendBt = findViewById(R.id.send_bt);
        sendBt.setOnClickListener(this::onClick);
        recyclerView = findViewById(R.id.recyclerView);
        initEditText();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * While the page is visible, the window resizes for the keyboard. When it is hidden, the
     * keyboard is closed and pan plus always-hidden mode is set back. The cast requires mContext
     * to be a MainActivity.
     */
    @Override
    public void onViewHideChange(boolean isShow) {
        super.onViewHideChange(isShow);
        Log.e("dddd", "onResume:------" + isShow);
        if (isShow) {
            ((MainActivity) mContext).getWindow().
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            hideKeyboard();
            ((MainActivity) mContext).getWindow().
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

    private void initRecyclerView() {
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        aiHelperAdapter = new AiHelperAdapter(mContext, mList);
        recyclerView.setAdapter(aiHelperAdapter);
        // Touching the message list closes the keyboard; returning false leaves the touch to the
        // RecyclerView so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });

        //初始添加一条AI的欢迎语
        AiTalkBean aiTalkBean = new AiTalkBean();
        aiTalkBean.role = "AI";
        aiTalkBean.content = "我是恒星AI智能助手，我可以帮你搜索、问答、写作，请你输入任务吧！";
        // This greeting is always the first item, added before any question can be sent.
        aiHelperAdapter.insertItem(aiTalkBean);
    }

    private void initEditText() {
        editText = findViewById(R.id.editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts either the IME send action or an Enter key event. keyEvent is null for
                // plain IME actions, hence the null check. Empty input consumes the event without
                // sending anything.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String text = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        return true;
                    }
                    sendText(text);
                    return true;
                }
                return false;
            }
        });

        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分 
                final Rect rect = new Rect();
                mRoot.getWindowVisibleDisplayFrame(rect);
                //获取屏幕的高度 
                final int screenHeight = mRoot.getRootView().getHeight();
                //计算差值 
                final int heightDiff = screenHeight - rect.bottom;
                // heightDiff is the screen height below the visible frame, mostly the keyboard.
                // For example, on a 2000 px screen, a difference above 300 px counts as the
                // keyboard being open.
                if (heightDiff > screenHeight * 0.15) {
                    //如果软键盘的高度大于屏幕的0.15则说明已经弹起
                    aiHelperAdapter.scrollToBottom();
                }

                //判断是否已经更新过底部marginBottom的高度，否则重复更新会导致Layout一直重新布局一直抖动
                if (mRoot != null) {
                    final FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    //底部48dp的导航条不处于键盘最底部，修改一下
                    final int bottomMargin = heightDiff != 0 ? heightDiff - DpUtil.dp2px(48) : 0;
                    if (fl.bottomMargin != bottomMargin) {
                        fl.bottomMargin = bottomMargin;
                        mRoot.setLayoutParams(fl);
                    }
                }
            }
        });
    }

    /**
     * Shared by the button and the keyboard action. Empty text only shows a toast, and a second
     * question while one is pending is refused with a toast.
     */
    private void sendText(String body) {
        if (TextUtils.isEmpty(body)) {
            ToastUtil.show("请输入内容！");
            return;
        }
        if (isRequesting) {
            ToastUtil.show("正在回答您的问题，请稍等再进行下一个问题");
            return;
        }

        //添加提问
        AiTalkBean aiTalkBean = new AiTalkBean();
        aiTalkBean.role = "我";
        aiTalkBean.content = body;
        // The question item carries the loading hint until the reply arrives. The adapter's
        // hindLoading and setErrorInfo later end that state.
        aiTalkBean.hint = "正在思考中...";
        aiTalkBean.isShowLoading = true;
        aiHelperAdapter.insertItem(aiTalkBean);
        // The input is cleared only after the question has been added to the list.
        editText.setText("");

        getChatInfo(body);
    }

    //连接AI
    private void getChatInfo(String text) {
        // Set before the request so that a second tap during the network call is refused.
        isRequesting = true;
        MainHttpUtil.getAiChat("", text, 2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Cleared first, so even the early return for code 10001 unblocks sending.
                isRequesting = false;
                // For code 10001, the server message is shown as the error and as a toast,
                // AiPayActivity opens, and no reply item is added.
                if (code == 10001) {
                    aiHelperAdapter.setErrorInfo(msg);
                    ToastUtil.show(msg);
                    //跳转去看充值界面
                    AiPayActivity.forward(mContext);
                    return;
                }

                // An empty reply is shown as an error on the pending question instead of adding an
                // empty AI item.
                if (info == null || info.length == 0) {
                    //没有返回内容时提示出错
                    aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
                } else {
                    aiHelperAdapter.hindLoading();
                    // Only the first element of info is used as the answer text.
                    String result = info[0];
                    AiTalkBean aiTalkBean = new AiTalkBean();
                    aiTalkBean.role = "AI";
                    aiTalkBean.content = result;
                    aiTalkBean.isReceive = true;
                    aiTalkBean.isNeedSpeed = true;
                    aiHelperAdapter.insertItem(aiTalkBean);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // isRequesting is also cleared here, so the guard in sendText does not depend on
                // onSuccess alone.
                // Still set only when onSuccess never ran (a failed request), so the message of a
                // reply or of code 10001 is not overwritten.
                if (isRequesting) {
                    aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
                }
                isRequesting = false;
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is null while editText is not attached to a window; the hide call is
        // skipped then.
        if (imm != null&&editText.getWindowToken()!=null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        // The button path trims the input, and empty text reaches sendText's toast. The keyboard
        // path instead ignores empty input silently.
        if (view == sendBt) {
            String s = editText.getText().toString().trim();
            sendText(s);
        }
    }
}
