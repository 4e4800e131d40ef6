/*
 * Main-screen page that shows videos: it can pad its content view below the status bar, and before
 * playback it asks a lazily built presenter whether a video may be watched.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.presenter.CheckVideoPresenter;

/**
 * 显示视频列表的主页面
 */
public abstract class AbsVideoMainViewHolder extends AbsMainViewHolder {

    private CheckVideoPresenter mCheckVideoPresenter;

    public AbsVideoMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsVideoMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    /**
     * 页面顶部让出状态栏的高度
     */
    protected void setStatusHeight() {
        // Looks up the system status_bar_height dimension; a result of 0 means it was not found,
        // and then the padding is left as it is.
        int res = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (res > 0) {
            mContentView.setPadding(mContentView.getPaddingLeft(), mContext.getResources().getDimensionPixelSize(res),
                    mContentView.getPaddingRight(), mContentView.getPaddingBottom());
        }
    }

    /**
     * 播放前检查视频是否可以观看
     */
    protected void checkVideo(VideoBean bean, CommonCallback<Integer> callback) {
        // One presenter is created on first use and reused after that; the check goes by the
        // video's id, and the result arrives through the Integer callback.
        if (mCheckVideoPresenter == null) {
            mCheckVideoPresenter = new CheckVideoPresenter(mContext);
        }
        mCheckVideoPresenter.checkVideo(bean.getId(), callback);
    }
}
