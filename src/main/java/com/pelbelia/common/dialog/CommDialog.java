/*
 * Shows two modal dialogs built on the same dialog_common layout, each with a title, a message, a
 * cancel button and a confirm button. The plain dialog only reports the confirm tap to a
 * CommonBack. The sensitive-word dialog lists the given words, asks MainHttpUtil for replacements,
 * and passes them back once the user confirms. In both dialogs, cancel just dismisses without any
 * callback.
 */
package com.pelbelia.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.main.bean.SensitiveWordBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.SensitiveWordDetectionCallBack;

import java.util.ArrayList;
import java.util.List;

public class CommDialog {
    public static void showCommonDialog(Context context, String message, String title,CommonBack commonBack) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        // Inflated with no parent because AlertDialog.setView attaches it later.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);

        TextView cancelTv = view.findViewById(R.id.delete_tv_cancle);
        TextView submitTv = view.findViewById(R.id.delete_tv_submit);
        TextView deleteMessage = view.findViewById(R.id.tv_delete_message);
        TextView deleteTitle = view.findViewById(R.id.dialog_delete_title);
        deleteMessage.setText(message);
        deleteTitle.setText(title);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();

            }
        });

        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                // Dismisses before notifying, and passes an empty string since the dialog collects
                // no value.
                commonBack.onSuccess("");
            }
        });

        // Zero spacing on all sides, so the layout fills the dialog's content area.
        dialog.setView(view, 0, 0, 0, 0);

        // The window was fetched before show and is styled after it, giving the dialog a white
        // background.
        dialog.show();

        //设置窗口背景
        window.setBackgroundDrawableResource(R.color.color_white_100);
    }

    /**
     * 敏感词提醒：列出检测到的词和服务器给的替换词，一键替换后回调 sensitiveWordReplace。
     * 替换词到达前替换按钮不可用。
     */
    public static void showSensitiveDialog(Context context, List<String> word, SensitiveWordDetectionCallBack callBack) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        TextView titleTv = view.findViewById(R.id.dialog_delete_title);
        TextView messageTv = view.findViewById(R.id.tv_delete_message);
        TextView cancelTv = view.findViewById(R.id.delete_tv_cancle);
        TextView submitTv = view.findViewById(R.id.delete_tv_submit);
        titleTv.setText(R.string.ai_sensitive_title);
        // Shows the raw words joined by the Chinese enumeration comma until replacements arrive.
        messageTv.setText(TextUtils.join("、", word));
        submitTv.setText(R.string.ai_sensitive_replace);
        // Kept disabled until replacements arrive, so confirm cannot return an empty list before
        // the request answers.
        submitTv.setEnabled(false);
        List<SensitiveWordBean> replaceList = new ArrayList<>();
        MainHttpUtil.sensitiveWordReplace(word, new SensitiveWordDetectionCallBack() {
            @Override
            public void sensitiveWord(List<String> word) {
            }

            @Override
            public void sensitiveWordReplace(List<SensitiveWordBean> list) {
                StringBuilder text = new StringBuilder();
                for (SensitiveWordBean bean : list) {
                    // Each line shows a word and its replacement through the ai_sensitive_line
                    // format; trim removes the final newline.
                    text.append(context.getString(R.string.ai_sensitive_line, bean.getWord(), bean.getReplaceWord())).append('\n');
                }
                messageTv.setText(text.toString().trim());
                // Collected into the list captured by the confirm listener, which hands it to the
                // caller as it stands.
                replaceList.addAll(list);
                submitTv.setEnabled(true);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.sensitiveWordReplace(replaceList);
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        window.setBackgroundDrawableResource(R.color.color_white_100);
    }
}
