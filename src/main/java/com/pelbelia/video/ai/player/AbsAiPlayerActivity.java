/*
 * Base activity for AI drama and movie playback. It holds the scrolling episode holder and routes
 * orientation, speed, gift and release calls to it. In landscape the current episode's video view
 * moves into a lazily made AiPlayerLandscapeVh and moves back in portrait. After release() the
 * holder is null and those calls do nothing.
 */
package com.pelbelia.video.ai.player;

import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.video.R;
import com.pelbelia.video.activity.AbsVideoPlayActivity;

/**
 * AI短剧/电影的播放页面：上下滑动的剧集列表，横屏播放，倍速，评论窗口
 */
public abstract class AbsAiPlayerActivity extends AbsVideoPlayActivity {

    protected AiPlayerScrollViewHolder mVideoScrollViewHolder;
    /**
     * 1 短剧，2 电影
     */
    protected int videoType;
    private AiPlayerLandscapeVh mLandscapeVh;

    /**
     * 横屏时把播放器移到横屏页面里，竖屏时移回当前剧集的页面
     */
    @Override
    public void changeLandscape(boolean landscape) {
        AiPlayerViewHolder player = mVideoScrollViewHolder != null ? mVideoScrollViewHolder.getVideoPlayViewHolder() : null;
        if (player == null) {
            // With no current player the orientation change is ignored entirely, including the
            // super call.
            return;
        }
        super.changeLandscape(landscape);
        if (landscape) {
            if (mLandscapeVh == null) {
                // Created on the first switch to landscape and reused afterwards. videoType is
                // read only here, so a later change to it does not reach this view.
                mLandscapeVh = new AiPlayerLandscapeVh(mContext, (ViewGroup) findViewById(R.id.root), videoType);
                mLandscapeVh.addToParent();
                mLandscapeVh.subscribeActivityLifeCycle();
            }
            mLandscapeVh.setVideoPlayViewHolder(player);
            // Each switch hands over the current player, so after scrolling the landscape view
            // shows the new episode.
            mLandscapeVh.addVideoView(player.getVideoView(), player.getVideoWidth(), player.getVideoHeight());
            mLandscapeVh.setVisible(true);
        } else if (mLandscapeVh != null) {
            mLandscapeVh.setVisible(false);
            // Puts the video view back into the episode page it came from.
            player.addVideoView();
        }
    }

    /**
     * 剧集的评论窗口。这里只有一种评论窗口，后三个参数不改变它
     */
    public void openCommentWindow(String videoId, String videoUid, boolean land, boolean ai, int commentNum) {
        openCommentWindow(videoId, videoUid);
    }

    /**
     * 播放速度
     */
    public void setRate(float rate) {
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.setRate(rate);
        }
    }

    /**
     * 剧集滑出屏幕时收起礼物动画
     */
    public void hideGift() {
        if (mVideoScrollViewHolder != null && mVideoScrollViewHolder.getGiftView() != null) {
            mVideoScrollViewHolder.getGiftView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 子类的按钮点击先经过这里
     */
    public void onClick(View v) {
    }

    @Override
    protected void release() {
        // super runs first; the holder is then released and cleared, so later calls find null.
        super.release();
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.release();
            mVideoScrollViewHolder = null;
        }
    }
}
