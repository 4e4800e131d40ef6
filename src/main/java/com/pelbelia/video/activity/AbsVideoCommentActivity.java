/*
 * Base activity that owns one comment overlay, built lazily on the window's content frame;
 * subclasses tune its input style through isInputWhite and isInputDark, and release frees it.
 */
package com.pelbelia.video.activity;

import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.video.bean.VideoCommentBean;
import com.pelbelia.video.views.VideoCommentViewHolder;

/**
 * 可以打开视频评论窗口的页面；返回键先用 checkAndHideCommentView 关上评论窗口
 */
public abstract class AbsVideoCommentActivity extends AbsActivity {

    private VideoCommentViewHolder mCommentViewHolder;

    /**
     * 评论输入框是否用白底
     */
    protected boolean isInputWhite() {
        return false;
    }

    /**
     * 评论窗口后面是否压暗
     */
    protected boolean isInputDark() {
        return true;
    }

    /**
     * 打开视频的评论列表，videoUid 是视频作者
     */
    public void openCommentWindow(String videoId, String videoUid) {
        if (mCommentViewHolder == null) {
            // The two style flags are read only here, so changing them after the first open has no
            // effect.
            mCommentViewHolder = new VideoCommentViewHolder(mContext, (ViewGroup) findViewById(android.R.id.content), isInputWhite(), isInputDark());
            mCommentViewHolder.addToParent();
        }
        mCommentViewHolder.show(videoId, videoUid);
    }

    /**
     * 打开评论列表并弹出输入框；bean 不为空时 @ 这条评论的作者。没有表情面板，openFace 时也是弹出输入框
     */
    public void openCommentInputWindow(boolean openFace, String videoId, String videoUid, VideoCommentBean bean) {
        openCommentWindow(videoId, videoUid);
        // For a comment by a user nicknamed Amy the input starts as "@Amy "; with no bean or no
        // user it starts empty.
        mCommentViewHolder.showInput(bean != null && bean.getUserBean() != null ? "@" + bean.getUserBean().getUserNiceName() + " " : "");
    }

    /**
     * 评论窗口显示着时关上它并返回 true
     */
    public boolean checkAndHideCommentView() {
        // Returns false when the window was never created; otherwise it returns whatever hide
        // reports.
        return mCommentViewHolder != null && mCommentViewHolder.hide();
    }

    protected void release() {
        if (mCommentViewHolder != null) {
            mCommentViewHolder.release();
        }
    }
}
