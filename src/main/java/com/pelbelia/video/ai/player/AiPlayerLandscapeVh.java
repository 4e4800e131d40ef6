/*
 * Provides the landscape overlay for the AI player. It shows the moving video view in its own
 * container, a progress bar with elapsed and total time, a play/pause button, like and collect
 * counts, and the title. setVideoPlayViewHolder links it to an AiPlayerViewHolder and registers it
 * as that holder's LandActionListener, so progress and play-state callbacks arrive here.
 * setVisible refreshes the controls from the holder's current AiVideoBean. EventBus events for
 * like, collect and delete keep the counts in step or drop back to portrait, between registration
 * in init and unregistration in onDestroy.
 */
package com.pelbelia.video.ai.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.activity.AbsVideoPlayActivity;
import com.pelbelia.video.bean.AiVideoBean;
import com.pelbelia.video.event.VideoCollectEvent;
import com.pelbelia.video.event.VideoDeleteEvent;
import com.pelbelia.video.event.VideoLikeEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 横屏播放
 */

public class AiPlayerLandscapeVh extends AbsViewHolder implements AiPlayerViewHolder.LandActionListener, View.OnClickListener {
    private ProgressBar mProgressBar;
    private ImageView mBtnPlay;
    private Drawable mPlayDrawable;
    private Drawable mPauseDrawable;
    private ViewGroup mVideoContainer;
    private AiPlayerViewHolder mVideoPlayViewHolder;
    /**
     * Set by setVisible. onPlayProgress moves the progress bar only while this is true, but it
     * updates the time labels either way.
     */
    private boolean mVisible;
    private TextView mDuration;
    private TextView startDuration;
    private int videoType;
    private TextView mTitle;

    private ImageView mBtnLike;
    private ImageView mBtnCollection;
    private TextView mLikeNum;
    private Drawable mLikeDrawable;
    private Drawable mUnLikeDrawable;
    private Drawable mCollectionDrawable;
    private Drawable mUnCollectionDrawable;
    private TextView mCollection;
    private TextView speedTv;

    /**
     * videoType is handed to the base holder as its extra argument and read back in
     * processArguments as args[0].
     */
    public AiPlayerLandscapeVh(Context context, ViewGroup parentView, int videoType) {
        super(context, parentView, videoType);
    }

    @Override
    protected void processArguments(Object... args) {
        // Unboxes the first argument, so it must be an Integer; a missing or differently typed
        // argument throws.
        videoType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_player_landscape;
    }

    @Override
    public void init() {
        // Looks up the views and loads the play, pause, like and collect drawables once so later
        // refreshes only swap them. It also registers with EventBus, which onDestroy undoes.
        mVideoContainer = (ViewGroup) findViewById(R.id.container);
        findViewById(R.id.btn_back_landscape).setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.video_progress);
        mBtnPlay = (ImageView) findViewById(R.id.btn_play);
        mBtnPlay.setOnClickListener(this);
        mDuration = (TextView) findViewById(R.id.duration);
        startDuration = (TextView) findViewById(R.id.start_duration);
        mPlayDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_land_play);
        mPauseDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_land_pause);

        mBtnLike = (ImageView) findViewById(R.id.btn_like);
        mBtnLike.setOnClickListener(this);
        mBtnCollection = (ImageView) findViewById(R.id.btn_collect);
        mBtnCollection.setOnClickListener(this);
        mLikeNum = (TextView) findViewById(R.id.like_num);
        mLikeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_zan_12);
        mUnLikeDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_zan_01);
        mCollectionDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_collect_12);
        mUnCollectionDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_video_collect_01);
        mCollection = (TextView) findViewById(R.id.collect_num);
        speedTv = (TextView) findViewById(R.id.speed_tv);
        speedTv.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        EventBus.getDefault().register(this);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the overlay keeps its layout space. Visibility is
     * set only when it actually changes.
     */
    public void setVisible(boolean visible) {
        mVisible = visible;
        if (mContentView != null) {
            if (visible) {
                if (mContentView.getVisibility() != View.VISIBLE) {
                    mContentView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mContentView.getVisibility() != View.INVISIBLE) {
                    mContentView.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (mVideoPlayViewHolder != null && mBtnPlay != null) {
            // A paused player shows mPlayDrawable; a playing one shows mPauseDrawable.
            mBtnPlay.setImageDrawable(mVideoPlayViewHolder.isClickPaused() ? mPlayDrawable : mPauseDrawable);
        }
        if (mVideoPlayViewHolder != null) {
            // The counts and title are read straight from the bean, so they show whatever was last
            // written into it, such as the collect state stored by onVideoCollect.
            AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
            if (videoBean != null) {
                if (mLikeNum != null) {
                    mLikeNum.setText(videoBean.like_count);
                }
                if (mBtnLike != null) {
                    mBtnLike.setImageDrawable(videoBean.islike ? mLikeDrawable : mUnLikeDrawable);
                }
                if (mCollection != null) {
                    mCollection.setText(videoBean.collect_count);
                }
                if (mBtnCollection != null) {
                    mBtnCollection.setImageDrawable(videoBean.iscollection ? mCollectionDrawable : mUnCollectionDrawable);
                }
                if (mTitle != null) {
                    mTitle.setText(videoBean.title);
                }
            }
        }
    }

    public void setVideoPlayViewHolder(AiPlayerViewHolder videoPlayViewHolder) {
        // videoPlayViewHolder must not be null. Registering as its land listener routes
        // onPlayProgress and onPlayBtnChanged to this overlay.
        mVideoPlayViewHolder = videoPlayViewHolder;
        mVideoPlayViewHolder.setLandActionListener(this);
    }

    public void addVideoView(final View view, final float videoWidth, final float videoHeight) {
        if (mVideoContainer == null || view == null) {
            return;
        }
        // The view is moved only when it belongs to another parent; if it is already in the
        // container, it is left in place.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup p = (ViewGroup) parent;
            if (p != mVideoContainer) {
                p.removeView(view);
                mVideoContainer.addView(view);
            }
        } else {
            mVideoContainer.addView(view);
        }
        // Sizing is posted so it runs after the container has been laid out and getWidth/getHeight
        // return real sizes. The view's layout params are cast to FrameLayout.LayoutParams, so the
        // container must be a FrameLayout.
        mVideoContainer.post(new Runnable() {
            @Override
            public void run() {
                float containerWidth = mVideoContainer.getWidth();
                float containerHeight = mVideoContainer.getHeight();
                float videoAspect = videoWidth / videoHeight;
                float containerAspect = containerWidth / containerHeight;
                // The wider shape fills the width. For example, a 1920x1080 video (1.78) in a
                // 1920x1200 container (1.6) takes the full width, and its height becomes 1080/1920
                // × 1920 = 1080, centred with 60 px above and below.
                if (videoAspect >= containerAspect) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                    lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    lp.height = (int) (videoHeight / videoWidth * containerWidth);
                    lp.gravity = Gravity.CENTER;
                    view.requestLayout();
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // The taller shape fills the height. For example, a 1920x1080 video in a
                    // 2400x1080 container (2.22) gets width 1920/1080 × 1080 = 1920 and full
                    // height, centred.
                    lp.width = (int) (videoWidth / videoHeight * containerHeight);
                    lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    lp.gravity = Gravity.CENTER;
                    view.requestLayout();
                }
            }
        });
    }

    @Override
    public void onPlayProgress(float progress) {
        if (mVisible && mProgressBar != null) {
            // progress is a fraction that is scaled by 100 and truncated, so 0.257 becomes 25.
            int pro = (int) (progress * 100);
            // The animated setProgress overload exists only from API 24 (N); older devices jump
            // straight to the value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mProgressBar.setProgress(pro, true);
            } else {
                mProgressBar.setProgress(pro);
            }
        }
        if (mDuration != null) {
            // Total time is the holder's duration in milliseconds, and elapsed time is that total
            // times progress. For example, 120000 ms at 0.5 shows 60000 ms as elapsed.
            float v = mVideoPlayViewHolder.getVideoDurationMills();
            String durationStr = StringUtil.getDurationText((long) v);
            String startStr = StringUtil.getDurationText((long) (v * progress));
            mDuration.setText(durationStr);
            startDuration.setText(startStr);
        }
    }

    @Override
    public void onPlayBtnChanged(boolean play) {
        if (mBtnPlay != null) {
            // play true shows mPlayDrawable and false shows mPauseDrawable, the same mapping
            // setVisible uses for a click-paused player.
            mBtnPlay.setImageDrawable(play ? mPlayDrawable : mPauseDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_landscape) {
            // Leaving landscape is delegated to the host activity, and only when it is an
            // AbsAiPlayerActivity.
            if (mContext != null && mContext instanceof AbsAiPlayerActivity) {
                ((AbsAiPlayerActivity) mContext).changeLandscape(false);
            }
        } else if (id == R.id.btn_play) {
            if (mVideoPlayViewHolder != null) {
                // The holder toggles playback and reports the new state back through
                // onPlayBtnChanged.
                mVideoPlayViewHolder.clickCheckVideo();
            }
        } else if (id == R.id.btn_like) {
            clickLike();
        } else if (id == R.id.btn_collect) {
            clickCollection();
        } else if (id == R.id.speed_tv) {
            if (mVideoPlayViewHolder != null) {
                AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
                if (videoBean == null) {
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLikeEvent(VideoLikeEvent e) {
        if (mVideoPlayViewHolder == null || e == null) {
            return;
        }
        AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
        if (videoBean == null) {
            return;
        }
        String videoId = e.getVideoId();
        // The event applies only when it names the video currently shown; an empty id is ignored.
        // An isLike of 1 means liked, and any other value means not liked.
        if (!TextUtils.isEmpty(videoId) && videoId.equals(videoBean.id)) {
            if (mLikeNum != null) {
                mLikeNum.setText(e.getLikeNum());
            }
            if (mBtnLike != null) {
                mBtnLike.setImageDrawable(e.getIsLike() == 1 ? mLikeDrawable : mUnLikeDrawable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCollect(VideoCollectEvent e) {
        Log.e("dddddddd", e.getCollectNum());
        AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
        if (videoBean != null && TextUtils.equals(e.getVideoId(), videoBean.id)) {
            if (mCollection != null) {
                mCollection.setText(e.getCollectNum());
            }
            if (mBtnCollection != null) {
                mBtnCollection.setImageDrawable(e.getIsCollect() == 1 ? mCollectionDrawable : mUnCollectionDrawable);
            }
            // The new count and state are also written into the bean, so the next setVisible
            // refresh shows them.
            videoBean.collect_count = e.getCollectNum();
            videoBean.iscollection = e.getIsCollect() == 1;
        }
    }

    private void clickLike() {
        // Users who are not logged in are sent to the login screen and nothing else happens.
        if (!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(mContext);
            return;
        }
        if (mVideoPlayViewHolder == null) {
            return;
        }
        AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
        if (videoBean == null) {
            return;
        }
    }

    private void clickCollection() {
        if (!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(mContext);
            return;
        }
        if (mVideoPlayViewHolder == null) {
            return;
        }
        AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
        if (videoBean == null) {
            return;
        }
        // The views are not changed here; onVideoCollect updates them when a matching
        // VideoCollectEvent is received. The second argument is the fixed type "episodes".
        VideoHttpUtil.setVideoCollect(videoBean.id, "episodes");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {

    }

    private void clickFollow() {
        // Login-gated like the other actions. It sends the attention request with this class's tag
        // string, the logged-in user's uid and no callback.
        if (!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(mContext);
            return;
        }
        if (mVideoPlayViewHolder == null) {
            return;
        }
        AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
        if (videoBean == null) {
            return;
        }
        CommonHttpUtil.setAttention("VideoPlayLandscapeVh", CommonAppConfig.getInstance().getUid(), null);
    }

    /**
     * 打开评论弹窗
     */
    private void clickComment() {
        // Login-gated. It then asks the host activity to open the landscape comment window for the
        // current video id and the user's uid; the host must be an AbsVideoPlayActivity for the
        // cast to succeed.
        if (!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(mContext);
            return;
        }
        if (mVideoPlayViewHolder == null) {
            return;
        }
        AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
        if (videoBean == null) {
            return;
        }
        ((AbsVideoPlayActivity) mContext).openLandCommentWindow(videoBean.id, CommonAppConfig.getInstance().getUid());
    }

    private void clickShare() {
        if (mVideoPlayViewHolder == null) {
            return;
        }
        AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
        if (videoBean == null) {
            return;
        }
    }

    /**
     * 删除视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDelete(VideoDeleteEvent e) {
        if (mVideoPlayViewHolder == null || e == null) {
            return;
        }
        AiVideoBean videoBean = mVideoPlayViewHolder.getVideoBean();
        if (videoBean == null) {
            return;
        }
        // If the deleted video is the one on screen, the host drops back to portrait. The event's
        // video id must be non-null, since equals is called on it.
        if (e.getVideoId().equals(videoBean.id)) {
            if (mContext != null && mContext instanceof AbsVideoPlayActivity) {
                ((AbsVideoPlayActivity) mContext).changeLandscape(false);
            }
        }
    }

}
