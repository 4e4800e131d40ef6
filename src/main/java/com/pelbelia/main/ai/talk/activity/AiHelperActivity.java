/*
 * Runs a chat with one AI role. It reads a role id from the intent, loads that role's info, then
 * its chat history, then appends the role's welcome line. Typed text becomes a "我" bubble with a
 * loading hint. It is sent to the server, and the reply either becomes an "AI" bubble or turns the
 * pending bubble into an error. A global layout listener keeps the root above the soft keyboard,
 * and a new role id arriving through onNewIntent reloads the role the same way main does.
 */
package com.pelbelia.main.ai.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiHelperAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.AiRoleInfoBean;
import com.pelbelia.main.bean.AiTalkBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AiHelperActivity extends AbsActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private AiHelperAdapter aiHelperAdapter;
    private List<AiTalkBean> mList = new ArrayList<>();
    private EditText editText;
    private Button sendBt;
    private ViewGroup mRoot;
    private ImageView roleIcon;
    private TextView title;
    private TextView changeRole;

    /**
     * Puts the role id under "role_id", the same key that main and onNewIntent read back.
     */
    public static void forward(Context mContext, String roleId) {
        Intent intent = new Intent(mContext,AiHelperActivity.class);
        intent.putExtra("role_id",roleId);
        mContext.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_helper;
    }

    private String roleId;
    @Override
    protected void main() {
        super.main();
        roleId = getIntent().getStringExtra("role_id");
        roleIcon = findViewById(R.id.roleIcon);
        title = findViewById(R.id.tileTv);
        changeRole = findViewById(R.id.changeRole);
        changeRole.setOnClickListener(this);
        mRoot = (ViewGroup) findViewById(R.id.root);
        editText = (EditText) findViewById(R.id.editText);
        sendBt = (Button) findViewById(R.id.send_bt);
        sendBt.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        initEditText();
        initRecyclerView();
        getRoleId();
    }

    /**
     * An empty id only sets a fallback title, and the role request still goes out with that same
     * id. If it succeeds, initView overwrites the title.
     */
    private void getRoleId() {
        if(TextUtils.isEmpty(roleId)){
            title.setText("智能机器人");
        }
        getRoleInfo(roleId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("onNewIntent",intent.getStringExtra("role_id"));
        roleId = intent.getStringExtra("role_id");
        getRoleId();

    }

    /**
     * The server history replaces the adapter's data first. Then, 500 ms later, the welcome text
     * is appended as an "AI" item so it sits below the history.
     */
    private void getChatHistory(String id) {
        MainHttpUtil.getChatMsg(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so each element must itself be a
                // JSON object string for the array parse to work.
                List<AiTalkBean> data = JSON.parseArray(Arrays.toString(info),AiTalkBean.class);
                aiHelperAdapter.setData(data);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when the runnable fires, not when it is posted, so an
                        // onResume refresh in between decides which welcome text is shown.
                        if(aiRoleInfoBean!=null){
                            AiTalkBean aiTalkBean = new AiTalkBean();
                            aiTalkBean.role = "AI";
                            aiTalkBean.content = aiRoleInfoBean.welcome;
                            aiHelperAdapter.insertItem(aiTalkBean);
                        }
                    }
                },500);

            }
        });
    }

    /**
     * Holds the latest role info, written by both getRoleInfo and the onResume refresh. It is null
     * until the first successful reply.
     */
    private AiRoleInfoBean aiRoleInfoBean;
    private void getRoleInfo(String id) {
        MainHttpUtil.getRoleInfo(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<AiRoleInfoBean> data = JSON.parseArray(Arrays.toString(info),AiRoleInfoBean.class);
                // An empty result leaves the previous role, header and messages as they were, and
                // no history is loaded.
                if(!data.isEmpty()){
                    aiRoleInfoBean = data.get(0);
                    // The header and the adapter's role image are set before the history rows
                    // arrive.
                    initView();
                    getChatHistory(id);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the field is refreshed here; initView is not called, so the header keeps its old
        // values. On first start this runs alongside the request made from main.
        MainHttpUtil.getRoleInfo(roleId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<AiRoleInfoBean> data = JSON.parseArray(Arrays.toString(info),AiRoleInfoBean.class);
                if(!data.isEmpty()){
                    aiRoleInfoBean = data.get(0);
                }
            }
        });
    }

    private void initView(){
        if(aiRoleInfoBean!=null){
            ImgLoader.display(this,aiRoleInfoBean.image,roleIcon);
            title.setText(aiRoleInfoBean.title);
            aiHelperAdapter.setFromUserPic(aiRoleInfoBean.image);
        }

    }

    //初始化recyclerView
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        aiHelperAdapter = new AiHelperAdapter(this, mList);
        recyclerView.setAdapter(aiHelperAdapter);
        // Any touch on the list hides the keyboard. Returning false leaves the event to the list,
        // so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    //初始化EditText
    private void initEditText() {
        editText = (EditText) findViewById(R.id.editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME send action or a hardware Enter. Blank input is consumed without
                // sending, and other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String msg = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(msg)) {
                        return true;
                    }
                    sendText(msg);
                    return true;
                }
                return false;
            }
        });
        // Runs on every layout pass. Example: root view height 2000 and visible bottom 1200 give
        // 800, which is above 300 (15%), so the list scrolls to the end and the bottom margin
        // becomes 800. When the keyboard closes, the margin drops back toward 0. The cast assumes
        // the root's parent is a FrameLayout.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRoot.getWindowVisibleDisplayFrame(r);
                int screenHeight = mRoot.getRootView().getHeight();
                int softKeyboardHeight = screenHeight - r.bottom;
                if (softKeyboardHeight > screenHeight * 0.15) {
                    aiHelperAdapter.scrollToBottom();
                }
                if (mRoot != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    // Setting params only on a change avoids a new layout request on every pass,
                    // which would trigger this listener again.
                    if (params.bottomMargin != softKeyboardHeight) {
                        params.bottomMargin = softKeyboardHeight;
                        mRoot.setLayoutParams(params);
                    }
                }
            }
        });
    }

    /**
     * The button path can arrive here with blank text, hence the toast. The user bubble is
     * inserted and the input cleared before the request starts.
     */
    private void sendText(String content) {
        if(TextUtils.isEmpty(content)){
            ToastUtil.show("请输入内容！");
            return;
        }
        AiTalkBean aiTalkBean = new AiTalkBean();
        aiTalkBean.role = "我";
        aiTalkBean.content = content;
        aiTalkBean.hint = "正在思考中...";
        aiTalkBean.isShowLoading = true;
        aiHelperAdapter.insertItem(aiTalkBean);
        editText.setText("");
        getChatInfo(content);
    }

    private void getChatInfo(String content) {
        MainHttpUtil.getAiChat(roleId,content,2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // For code 10001 the pending bubble shows msg, a toast repeats it, and the payment
                // screen opens. No reply is added.
                if(code == 10001){
                    aiHelperAdapter.setErrorInfo(msg);
                    //提示后跳转支付页面
                    ToastUtil.show(msg);
                    AiPayActivity.forward(mContext);
                    return;
                }
                // Missing or empty info marks the pending bubble with a fixed error. Otherwise the
                // loading state is cleared first, and only info[0] is shown as the reply.
                if(info==null||info.length==0){
                    aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
                }else {
                    aiHelperAdapter.hindLoading();
                    String content = info[0];
                    AiTalkBean aiTalkBean = new AiTalkBean();
                    aiTalkBean.role = "AI";
                    aiTalkBean.content = content;
                    aiTalkBean.isReceive = true;
                    aiHelperAdapter.insertItem(aiTalkBean);
                }

            }

            @Override
            public void onError() {
                super.onError();
                aiHelperAdapter.setErrorInfo("暂时不能为您解答，我正在努力学习中，请您换一个问题");
            }
        });
    }

    //隐藏键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Nothing happens when no view holds focus, since there is no window token to pass.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the two registered views.
        if(v==sendBt){
            String content = editText.getText().toString().trim();
            sendText(content);
        }else if(v==changeRole){
            AiRoleListActivity.forward(this);
        }
    }
}
