/*
 * Signs in with a single account field. login() checks the input is not empty and calls
 * MainHttpUtil.login. On success it stores the uid, the token and the user parsed from the first
 * info entry, posts LoginSuccessEvent and closes the screen.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
public class LoginActivity extends AbsActivity {

    private EditText mEditAccount;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        super.main();
        mEditAccount = findViewById(R.id.edit_account);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        String account = mEditAccount.getText().toString().trim();
        // Blank or whitespace-only input stops here and sends no request.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(R.string.login_input_account);
            return;
        }
        MainHttpUtil.login(account, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or empty info shows the server message and keeps the screen open.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                String uid = obj.getString("id");
                // One JSON object supplies the id, the token and the UserBean fields.
                CommonAppConfig.getInstance().setLoginInfo(uid, obj.getString("token"), JSON.toJavaObject(obj, UserBean.class));
                // The event is posted after the login info is saved, so subscribers such as
                // MainActivity's showUser read the new user.
                EventBus.getDefault().post(new LoginSuccessEvent(uid));
                finish();
            }
        });
    }
}
