/*
 * Shows the works of the user named by the toUid extra and opens a report dialog for that user.
 * Signed-out users are sent to login instead.
 */
package com.pelbelia.main.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.dialog.UserReportDialogFragment;
import com.pelbelia.main.R;
import com.pelbelia.main.views.UserWorksViewHolder;

/**
 * 用户主页：这个用户的AI作品和收藏，登录后可以举报他。由 RouteUtil.forwardUserHome 打开，extra "toUid"
 */
public class UserHomeActivity extends AbsActivity {

    private String mToUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void main() {
        mToUid = getIntent().getStringExtra("toUid");
        setTitle(getString(R.string.user_home));
        // Passes the target uid, whereas MainActivity's me page passes an empty one.
        UserWorksViewHolder works = new UserWorksViewHolder(mContext, (ViewGroup) findViewById(R.id.container), mToUid);
        works.addToParent();
        works.loadData();
        findViewById(R.id.btn_report).setOnClickListener(v -> report());
    }

    private void report() {
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        UserReportDialogFragment fragment = new UserReportDialogFragment();
        Bundle bundle = new Bundle();
        // The uid is passed to the dialog under the lowercase argument key touid.
        bundle.putString("touid", mToUid);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "UserReportDialogFragment");
    }
}
