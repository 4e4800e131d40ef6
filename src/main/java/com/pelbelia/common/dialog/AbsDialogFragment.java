/*
 * Base class for dialog fragments that build a plain Dialog from a layout, style, cancel rule and
 * window setup supplied by the subclass. It also gives subclasses a view lookup and a click
 * throttle. onCreateDialog must run before findViewById, because it sets mRootView and mContext.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public abstract class AbsDialogFragment extends DialogFragment {

    private static final long CLICK_INTERVAL = 500;

    protected Context mContext;
    protected View mRootView;
    private long mLastClickTime;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = requireActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // canCancel controls both back-key cancelling and cancelling on an outside touch.
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    protected <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 防止连续点击
     */
    protected boolean canClick() {
        long now = System.currentTimeMillis();
        // A click within 500 ms of the last accepted click is refused and does not restart the
        // window. Clicks at 0, 300 and 600 ms return true, false, true.
        if (now - mLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }
}
