/*
 * A base for view holders that inflate a layout and manage adding it to a parent and removing it.
 * Both constructors inflate getLayoutId() and then call init(), and the varargs constructor first
 * passes its arguments to processArguments. It also offers click throttling and an optional
 * subscription to AbsActivity lifecycle callbacks, whose handlers are empty by default.
 */
package com.pelbelia.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.interfaces.LifeCycleListener;

public abstract class AbsViewHolder implements LifeCycleListener {

    private static final long CLICK_INTERVAL = 500;

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;
    private long mLastClickTime;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // The parent supplies the layout params, but the view is not attached; addToParent
        // attaches it later.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        // init runs inside the base constructor, before the subclass field initializers. Values
        // init assigns to subclass fields can therefore be overwritten by those initializers, and
        // subclass constructor arguments are not stored yet.
        init();
    }

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        // Runs before mContext and the view exist, so subclasses can store arguments here for
        // getLayoutId and init to use. mContext is still null at this point.
        processArguments(args);
        mContext = context;
        mParentView = parentView;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(int res) {
        return mContentView.findViewById(res);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 防止连续点击
     */
    protected boolean canClick() {
        long now = System.currentTimeMillis();
        // The first call always passes because the last time starts at 0. A rejected click does
        // not move the window, so the 500 ms count from the last accepted click.
        if (now - mLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    public void addToParent() {
        // Adds the view only when it is not attached anywhere, so repeated calls do nothing more.
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        // Removes the view from whatever parent now holds it, which need not be mParentView.
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    /**
     * 订阅Activity的生命周期
     */
    public void subscribeActivityLifeCycle() {
        // Contexts that are not an AbsActivity get no lifecycle callbacks.
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).addLifeCycleListener(this);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
