/*
 * Lists the agreement pages and opens the one the user taps. Every row, and the back button,
 * registers this activity as its click listener, and onClick picks the target by view id. Each row
 * opens WebViewActivity on a page constant from HtmlConfig.
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.main.R;

/**
 * 协议
 */

public class AgreementActivity extends AbsActivity implements View.OnClickListener {
    private ImageView btn_back;
    private RelativeLayout rl_privacy, rl_user, rl_pay, rl_function, rl_star_money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;

    }

    @Override
    protected void main() {
        super.main();
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        rl_user = findViewById(R.id.rl_user);
        rl_user.setOnClickListener(this);

        rl_privacy = findViewById(R.id.rl_privacy);
        rl_privacy.setOnClickListener(this);

        rl_pay = findViewById(R.id.rl_pay);
        rl_pay.setOnClickListener(this);

        rl_function = findViewById(R.id.rl_function);
        rl_function.setOnClickListener(this);

        rl_star_money = findViewById(R.id.rl_star_money);
        rl_star_money.setOnClickListener(this);
    }


    /**
     * Dispatches on the clicked view's id. The back button finishes the activity, and each of the
     * five rows forwards to one HtmlConfig page. An id with no matching branch does nothing.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.rl_user) {
            WebViewActivity.forwardNoArgs(mContext, HtmlConfig.LOGIN_PRIVCAY_FW);
        } else if (view.getId() == R.id.rl_privacy) {
            WebViewActivity.forwardNoArgs(mContext, HtmlConfig.LOGIN_PRIVCAY_YS);
        } else if (view.getId() == R.id.rl_pay) {
            WebViewActivity.forwardNoArgs(mContext, HtmlConfig.VIPAGREEMENT);
        } else if (view.getId() == R.id.rl_function) {
            WebViewActivity.forwardNoArgs(mContext, HtmlConfig.FUNCTIONAGREEMENT);
        }else if (view.getId() == R.id.rl_star_money) {
            WebViewActivity.forwardNoArgs(mContext, HtmlConfig.STARAGREEMENT);
        }
    }
}
