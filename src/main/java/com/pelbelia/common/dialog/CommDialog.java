package com.pelbelia.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.CommonBack;

public class CommDialog {
    /**
     * Cancel only dismisses. Submit dismisses, then calls commonBack with an empty string, so
     * commonBack must not be null.
     */
    public static void showCommonDialog(Context context, String message, String title,CommonBack commonBack) {
        AlertDialog deleteDialog = new AlertDialog.Builder(context).create();
        Window window = deleteDialog.getWindow();
        View addFriendView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);

        TextView cancelTv = addFriendView.findViewById(R.id.delete_tv_cancle);
        TextView submitTv = addFriendView.findViewById(R.id.delete_tv_submit);
        TextView deleteMessage = addFriendView.findViewById(R.id.tv_delete_message);
        TextView deleteTitle = addFriendView.findViewById(R.id.dialog_delete_title);
        deleteMessage.setText(message);
        deleteTitle.setText(title);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                deleteDialog.dismiss();

            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                deleteDialog.dismiss();
                commonBack.onSuccess("");
            }
        });

        // Zero spacing lets the custom layout fill the dialog.
        deleteDialog.setView(addFriendView, 0, 0, 0, 0);

        // The window was taken from the created dialog. Its background is set only after show().
        deleteDialog.show();

        //设置窗口背景
        window.setBackgroundDrawableResource(R.color.color_white_100);
    }
}
