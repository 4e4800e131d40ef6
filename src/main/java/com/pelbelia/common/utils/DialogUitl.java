/*
 * Creates three kinds of dialog: a loading dialog that cannot be cancelled, a list chooser built
 * from string resource ids, and a two-button confirm dialog assembled by Builder. The chooser maps
 * each tapped row back to both its text and its resource id. Builder only stores settings until
 * build, which creates the AlertDialog and wires the confirm button once the dialog is shown.
 */
package com.pelbelia.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.R;

/**
 * 加载框、确认框和选项框
 */
public class DialogUitl {

    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, null);
    }

    /**
     * Both the back key and outside taps are disabled, so the caller must dismiss this dialog
     * itself. A null or empty text keeps the layout's own text.
     */
    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.dialog2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        if (!TextUtils.isEmpty(text)) {
            ((TextView) view.findViewById(R.id.text)).setText(text);
        }
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 选项框，回调选中项的文字和它的字符串资源id
     */
    public static void showStringArrayDialog(Context context, final Integer[] array, final StringArrayDialogCallback callback) {
        // Items are resolved in array order, so the row index which points to the same position in
        // array.
        final String[] items = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            items[i] = context.getString(array[i]);
        }
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    // The list dialog closes before the callback receives the text and resource id
                    // of the tapped row.
                    dialog.dismiss();
                    callback.onItemClick(items[which], array[which]);
                })
                .show();
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * Collects the title, content, cancelability, dimming and confirm callback. All flags start
     * false, so without the setters the dialog cannot be cancelled and has no dimmed background.
     */
    public static class Builder {

        private final Context mContext;
        private String mTitle;
        private String mContent;
        private boolean mCancelable;
        private boolean mBackgroundDimEnabled;
        private SimpleCallback mClickCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            mBackgroundDimEnabled = backgroundDimEnabled;
            return this;
        }

        public Builder setClickCallback(SimpleCallback clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        public Dialog build() {
            // Cancel has no listener and simply closes the dialog, as AlertDialog buttons do by
            // default. Confirm also starts with no listener and is wired in the show listener
            // below.
            final AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setMessage(mContent)
                    .setCancelable(mCancelable)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, null)
                    .create();
            // The buttons exist only after the dialog is shown, so the positive listener is
            // replaced here. This listener stops the automatic dismiss, so a set callback must
            // dismiss the dialog it receives. The callback gets the stored content, not anything
            // the user typed.
            dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (mClickCallback != null) {
                    mClickCallback.onConfirmClick(dialog, mContent);
                } else {
                    dialog.dismiss();
                }
            }));
            // AlertDialog windows dim what is behind them by default, so dimming is cleared unless
            // setBackgroundDimEnabled(true) was called. The null check covers a dialog that has no
            // window.
            if (!mBackgroundDimEnabled && dialog.getWindow() != null) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }
    }
}
