/*
 * Shows the about screen: a back row that closes it, the app version read from VersionUtil, and a
 * copy icon that puts the displayed email text on the clipboard. The first copy asks for consent
 * in a CommDialog and saves a "paste" preference flag, so later copies skip the dialog.
 */
package com.pelbelia.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VersionUtil;
import com.pelbelia.main.R;
import com.pelbelia.common.dialog.CommDialog;

/**
 * 关于我们
 */

public class AboutUsActivity extends AbsActivity {

    private RelativeLayout rl_back;
    private TextView tv_version;
    private ImageView iv_copy;
    private TextView tv_email;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void main() {
        super.main();

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_version = (TextView) findViewById(R.id.tv_version);
        iv_copy = (ImageView) findViewById(R.id.iv_copy);
        tv_email = (TextView) findViewById(R.id.tv_email);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Prefixes the version returned by VersionUtil with the label "版本 ".
        tv_version.setText("版本 " + VersionUtil.getVersion());

        iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A stored "paste" value of "1" means the user already accepted the dialog, so the
                // copy runs at once. Any other value, including a never-set key, shows the dialog
                // first.
                if ("1".equals(SpUtil.getInstance().getStringValue("paste"))) {
                    copyEmail();
                } else {
                    CommDialog.showCommonDialog(AboutUsActivity.this,
                            getResources().getString(R.string.yes_paste),
                            getResources().getString(R.string.title_paste),
                            new CommonBack() {
                                @Override
                                public void onSuccess(String message) {
                                    // The flag is saved before copying, so every later tap takes
                                    // the direct branch above.
                                    SpUtil.getInstance().setStringValue("paste", "1");
                                    copyEmail();
                                }
                            });
                }

            }
        });

    }

    /**
     * Copies whatever text the email view currently shows, not a fixed address, so changing the
     * layout text changes what gets copied.
     */
    public void copyEmail() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Concatenating with "" turns the view's CharSequence into a String for the clip.
        cm.setPrimaryClip(ClipData.newPlainText("text", "" + tv_email.getText()));
        ToastUtil.show("复制成功");
    }
}
