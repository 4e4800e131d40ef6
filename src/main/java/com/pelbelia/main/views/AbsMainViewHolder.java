/*
 * Base for the main-screen pages: subclasses override loadData and onViewHideChange, and use
 * isFirstLoadData to fetch only once, while setShowed records the visibility flag in mShowed.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsViewHolder;

/**
 * 主页面的各个页面
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    protected boolean mFirstLoadData = true;
    protected boolean mShowed;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    /**
     * 加载数据
     */
    public void loadData() {
    }

    /**
     * 第一次调用返回true，之后返回false，用来只加载一次数据
     */
    protected boolean isFirstLoadData() {
        // Clears the flag on the first call, so the first call returns true and every later call
        // returns false.
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    /**
     * 页面显示或隐藏
     */
    public void setShowed(boolean showed) {
        mShowed = showed;
    }

    /**
     * 页面显示状态改变
     */
    public void onViewHideChange(boolean isShow) {
    }
}
