/*
 * Account-deactivation screen: back closes it, and the next button opens a confirmation dialog
 * whose confirm posts a LoginInvalidEvent and closes the screen.
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.main.R;
import com.pelbelia.common.dialog.CommDialog;

import org.greenrobot.eventbus.EventBus;

public class OffUserActivity extends AbsActivity {

    private RelativeLayout rl_back;
    private Button off_bt_next;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_off_user;
    }

    @Override
    protected void main() {
        super.main();

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        off_bt_next = (Button) findViewById(R.id.off_bt_next);
        off_bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // logout runs only from the dialog's onSuccess callback, and the info string it
                // passes is ignored.
                CommDialog.showCommonDialog(mContext, getResources().getString(R.string.off_message), getResources().getString(R.string.setting_off), new CommonBack() {
                    @Override
                    public void onSuccess(String info) {
                        logout();
                    }
                });

            }
        });
    }

    /**
     * No request is made here; the LoginInvalidEvent lets subscribers such as VideoPlayNewActivity
     * react to the session ending, and then this screen closes.
     */
    private void logout() {
        EventBus.getDefault().post(new LoginInvalidEvent());
        finish();
    }

}
