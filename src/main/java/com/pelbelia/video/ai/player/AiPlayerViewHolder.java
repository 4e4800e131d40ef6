/*
 * Plays one AiVideoBean at a time through a Tencent TXVodPlayer and turns the player's events into
 * calls on an ActionListener and a LandActionListener. init builds the player, its config and the
 * tap handling. startPlay stores the bean and starts its URL. onPlayEvent tracks duration and
 * progress, reports watch start, end and duration over HTTP, and resizes the video container when
 * the resolution changes. Three flags (mPaused, mClickPaused, mPassivePaused) each hold playback
 * paused, and most resume paths only resume once the other flags are clear. release must be called
 * last, because it nulls the player, handler and listeners.
 */
package com.pelbelia.video.ai.player;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.presenter.CheckVideoPresenter;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.AiVideoBean;
import com.pelbelia.video.custom.VideoLikeHeartView;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 视频播放
 */

public class AiPlayerViewHolder extends AbsViewHolder implements ITXVodPlayListener {
    /**
     * Its height is set by onVideoSizeChanged. stopPlay moves it off screen by translation, and
     * the first-frame handler moves it back.
     */
    private ViewGroup mVideoViewContainer;
    private TXCloudVideoView mTXCloudVideoView;
    /**
     * Both sizes stay 0 until a PLAY_EVT_CHANGE_RESOLUTION event arrives.
     */
    private float mVideoWidth;//视频宽度
    private float mVideoHeight;//视频高度
    /**
     * Takes the delayed first-frame message and also the delayed pause runnables posted from
     * onPlayEvent. It is null after release.
     */
    private Handler mFirstFrameHander;
    private ActionListener mActionListener;
    private LandActionListener mLandActionListener;
    private String mCachePath;
    /**
     * Both durations are rewritten on every progress event. seekPlay converts its percentage into
     * seconds using mDuration.
     */
    private float mDuration;//视频时长  单位秒
    private int mDurationMs;//视频时长  单位毫秒
    /**
     * Progress events with the same millisecond value as the previous one are skipped, so
     * listeners are not called twice for one position.
     */
    private int mLastProgressMs;
    private TXVodPlayer mPlayer;
    private TXVodPlayConfig mTXVodPlayConfig;
    /**
     * The three flags are independent pause reasons. pausePlay sets this one, a single tap toggles
     * mClickPaused, and passivePause sets mPassivePaused.
     */
    private boolean mPaused;//是否暂停了视频
    private boolean mClickPaused;//是否点击暂停了
    private boolean mPassivePaused;//被动暂停
    private boolean mShowFirstFrame = false;//收到第一个I帧后置为true，第一个进度回调时通知第一帧
    private View mPlayBtn;
    private GestureDetector mGestureDetector;
    private View mBtnChangeLandscape;

    private AiVideoBean mVideoBean;
    /**
     * Despite the comment, this holds the current position in whole seconds (progressMs / 1000),
     * not a running total. It is reset to 0 after playback ends.
     */
    private long mPlayTotalTime;//播放总时长


    private CheckVideoPresenter mCheckVideoPlayPresenter;
    private CheckVideoPresenter mCheckVideoPlayOnLoginChanged;
    private FrameLayout mHeartContainer;
    private Random mRandom;
    /**
     * Pool of heart views, reused when idle, with at most 10 created.
     */
    private List<VideoLikeHeartView> mViewList;//用于管理心形动画的


    public AiPlayerViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_player;
    }

    @Override
    public void init() {
        mRandom = new Random();
        // Used as the cache folder in startPlay for every URL that does not end in .m3u8.
        mCachePath = mContext.getCacheDir().getAbsolutePath();//播放器缓存路径
        mHeartContainer = (FrameLayout) findViewById(R.id.heart_container);

        mViewList = new ArrayList<>();

        mVideoViewContainer = (ViewGroup) findViewById(R.id.video_view_container);
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        //配置
        mTXVodPlayConfig = new TXVodPlayConfig();
        // startPlay keeps this config and only changes its cache folder before each play.
        mTXVodPlayConfig.setMaxCacheItems(15);//最大缓存个数
        mTXVodPlayConfig.setProgressInterval(200);//设置播放进度回调间隔
        mTXVodPlayConfig.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(mTXVodPlayConfig);
        // With auto-play on, startVodPlay begins playback at once. onPlayEvent then pauses it
        // again if a pause flag is set.
        mPlayer.setAutoPlay(true);
        mPlayer.setVodListener(this);
        // Looping is off, so PLAY_EVT_PLAY_END fires, and that handler rewinds with seek(0).
        mPlayer.setLoop(false);
        mPlayer.setPlayerView(mTXCloudVideoView);
        mBtnChangeLandscape = findViewById(R.id.btn_change_landscape);
        mBtnChangeLandscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only acts when the holder lives in an AbsAiPlayerActivity. In any
                // other context the click does nothing.
                if (mContext != null && mContext instanceof AbsAiPlayerActivity) {
                    AbsAiPlayerActivity activity = (AbsAiPlayerActivity) mContext;
                    activity.changeLandscape(!activity.isLandscape());
                }
            }
        });
        mFirstFrameHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any message, whatever its what value, undoes the 30000 px offset set by stopPlay
                // and then reports onFirstFrame.
                if (mVideoViewContainer != null) {
                    mVideoViewContainer.setTranslationX(0);
                }
                if (mActionListener != null) {
                    mActionListener.onFirstFrame();
                }
            }
        };
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the GestureDetector receive the rest of the
                // gesture, which double-tap and single-tap detection need.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                L.e("VideoPlayViewHolder 播放器", "双击------->");
                // Only logged-in users get the heart animation and onDoubleClick. Anyone else is
                // sent to the login screen.
                if (CommonAppConfig.getInstance().isLogin()) {
                    playHeartAnim(e);
                    if (mActionListener != null) {
                        mActionListener.onDoubleClick();
                    }
                } else {
                    RouteUtil.forwardLogin(mContext);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                L.e("VideoPlayViewHolder 播放器", "单击------->");
                clickCheckVideo();
                return true;
            }
        });

        findViewById(R.id.rootView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        // Progress events arrive every 200 ms (see setProgressInterval), so they are kept out of
        // the log.
        if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            L.e("onPlayEvent------> " + event);
        }
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {//视频播放开始，不是第一帧哦
            // Auto-play may start a video while some pause reason is active. In that case no
            // onPlayBegin is sent and the player is paused 200 ms later. stopPlay or release
            // clears the pending pause.
            if (!mPaused && !mClickPaused && !mPassivePaused) {
                if (mActionListener != null) {
                    mActionListener.onPlayBegin();
                }
            } else {
                if (mFirstFrameHander != null) {
                    mFirstFrameHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayer != null) {
                                mPlayer.pause();
                            }
                        }
                    }, 200);
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {//视频播放结束
            if (mActionListener != null) {
                mActionListener.onPlayEnd();
            }
            // On end the watch end is reported. The watch duration, which is the last position in
            // seconds, is reported only if it is above 0.
            if (mVideoBean != null) {
                VideoHttpUtil.videoWatchEnd(CommonAppConfig.getInstance().getUid(), mVideoBean.id);
                if (mPlayTotalTime > 0 && mVideoBean != null) {
                    VideoHttpUtil.videoWatchDuration(CommonAppConfig.getInstance().getUid(), String.valueOf(mPlayTotalTime));//上报视频播放时长
                }
                mPlayTotalTime = 0;
            }

            if (mPlayer != null) {
                // Rewinds to the start once the end is reached, since looping is off.
                mPlayer.seek(0);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            if (mActionListener != null) {
                mActionListener.onPlayLoading();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            if (mActionListener != null) {
                mActionListener.onPrepared();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            mShowFirstFrame = true;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // The first progress event after an I-frame schedules onFirstFrame 300 ms later
            // through the handler.
            if (mShowFirstFrame) {//第一个进度回调，基本上和第一帧是一起来的
                mShowFirstFrame = false;
                if (mFirstFrameHander != null) {
                    mFirstFrameHander.sendEmptyMessageDelayed(0, 300);
                }
            }
            int durationMs = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);//视频总时长
            mDurationMs = durationMs;
            mDuration = durationMs / 1000F;
            int progressMs = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);//当前播放的时间
            if (mLastProgressMs != progressMs) {
                mLastProgressMs = progressMs;
                // Integer division: 4500 ms gives 4 seconds.
                mPlayTotalTime = progressMs / 1000;
                // For example, 4500 of 15000 ms gives 0.3. If durationMs is 0, the float division
                // gives NaN or Infinity rather than throwing.
                float percent = progressMs / (float) durationMs;
                if (mActionListener != null) {
                    mActionListener.onPlayProgress(percent, durationMs, progressMs);
                }
                if (mLandActionListener != null) {
                    mLandActionListener.onPlayProgress(percent);
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_LOADING_END) {
            if (mActionListener != null) {
                mActionListener.onLoadingEnd();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            // Missing parameters default to 0, and onVideoSizeChanged ignores non-positive sizes.
            int width = bundle.getInt(TXLiveConstants.EVT_PARAM1, 0);
            int height = bundle.getInt(TXLiveConstants.EVT_PARAM2, 0);
            mVideoWidth = width;
            mVideoHeight = height;
            onVideoSizeChanged(mVideoWidth, mVideoHeight);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    /**
     * Landscape or square video: the height is fitted to the container width, e.g. container 1080
     * wide and video 1920x1080 gives (int)(1080 / 1920 * 1080) = 607, and the landscape button is
     * shown. Portrait video fills the parent and the button is hidden. If the container has not
     * been measured yet, getWidth() is 0 and the height becomes 0.
     */
    public void onVideoSizeChanged(float width, float height) {
        if (mVideoViewContainer == null || width <= 0 || height <= 0) {
            return;
        }
        int vHeight;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoViewContainer.getLayoutParams();
        if (width >= height) {//视频尺寸宽度不小于高度，说明是横屏视频，视频显示区域的高度等于容器宽度除以视频宽度，再乘以视频高度
            vHeight = (int) (mVideoViewContainer.getWidth() / width * height);
            if (mBtnChangeLandscape != null && mBtnChangeLandscape.getVisibility() != View.VISIBLE) {
                mBtnChangeLandscape.setVisibility(View.VISIBLE);
            }
        } else {
            vHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            if (mBtnChangeLandscape != null && mBtnChangeLandscape.getVisibility() != View.INVISIBLE) {
                mBtnChangeLandscape.setVisibility(View.INVISIBLE);
            }
        }
        // Only triggers a layout pass when the height really changes.
        if (vHeight != lp.height) {
            lp.height = vHeight;
            mVideoViewContainer.requestLayout();
        }
    }

    /**
     * 设置播放按钮
     */
    public void setPlayBtn(View playBtn) {
        mPlayBtn = playBtn;
    }

    /**
     * Stays 0 until the first progress event.
     */
    public int getVideoDurationMills() {
        return mDurationMs;
    }

    /**
     * 开始播放
     */
    public void startPlay(AiVideoBean videoBean) {
        if (videoBean == null) {
            return;
        }
        mVideoBean = videoBean;
        // If the URL is empty, the bean is still stored but nothing plays and no watch start is
        // reported.
        String videoUrl = videoBean.getRealVideo();
        if (!TextUtils.isEmpty(videoUrl)) {
            // init always sets the config, so this branch only rebuilds it if it was cleared. The
            // same cache and header settings are kept.
            if (mTXVodPlayConfig == null) {
                mTXVodPlayConfig = new TXVodPlayConfig();
                mTXVodPlayConfig.setMaxCacheItems(15);//最大缓存个数
                mTXVodPlayConfig.setProgressInterval(200);//设置播放进度回调间隔
                mTXVodPlayConfig.setHeaders(CommonAppConfig.HEADER);
            }
            // HLS (.m3u8) URLs get no cache folder, while all other URLs are cached under
            // mCachePath.
            if (videoUrl.endsWith(".m3u8")) {
                mTXVodPlayConfig.setCacheFolderPath(null);
            } else {
                mTXVodPlayConfig.setCacheFolderPath(mCachePath);
            }
            if (mPlayer != null) {
                mPlayer.setConfig(mTXVodPlayConfig);
                mPlayer.setMute(false);
                // The pause flags are not reset here. If any flag is set, the PLAY_EVT_PLAY_BEGIN
                // handling pauses the new video again.
                mPlayer.startVodPlay(videoUrl);
                VideoHttpUtil.videoWatchStart(CommonAppConfig.getInstance().getUid(), videoBean.id);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (mFirstFrameHander != null) {
            // Cancels the pending first-frame message and any delayed pause runnable from the
            // previous video.
            mFirstFrameHander.removeCallbacksAndMessages(null);
        }
        mShowFirstFrame = false;
        if (mVideoViewContainer != null) {
            // Moves the container 30000 px off screen. Only the first-frame handler sets the
            // translation back to 0.
            mVideoViewContainer.setTranslationX(30000);
        }
        if (mBtnChangeLandscape != null && mBtnChangeLandscape.getVisibility() != View.INVISIBLE) {
            mBtnChangeLandscape.setVisibility(View.INVISIBLE);
        }
        if (mPlayer != null) {
            mPlayer.stopPlay(false);
        }
    }

    public void seekPlay(int progress) {
        if (mPlayer != null) {
            // progress is a percentage of the duration. For example, 50 with a 20 s video seeks to
            // 10 s. Before any progress event mDuration is 0, so the seek goes to 0.
            mPlayer.seek(progress / 100F * mDuration);
            // A seek also ends a tap pause: playback resumes and the play button is hidden.
            if (mClickPaused) {
                mPlayer.resume();
                mClickPaused = false;
                hidePlayBtn();
            }
        }
    }


    @Override
    public void release() {
        // Pending messages are cleared before the handler is nulled, so no delayed runnable
        // touches the player after release.
        if (mFirstFrameHander != null) {
            mFirstFrameHander.removeCallbacksAndMessages(null);
        }
        mFirstFrameHander = null;
        // Cancels in-flight requests by tag, including the watch reports sent by onPlayEvent and
        // startPlay.
        VideoHttpUtil.cancel("videoWatchStart");
        VideoHttpUtil.cancel("videoWatchEnd");
        VideoHttpUtil.cancel("videoWatchDuration");
        VideoHttpUtil.cancel("getVideo");
        stopHeartAnim();
        if (mPlayer != null) {
            mPlayer.stopPlay(false);
            mPlayer.setPlayListener(null);
        }
        mPlayer = null;
        mActionListener = null;
        mLandActionListener = null;
    }


    /**
     * 暂停播放
     */
    public void pausePlay() {
        // mPaused is always recorded. The player is only paused, and onPlayPause only sent, when
        // no tap or passive pause already holds it.
        mPaused = true;
        if (!mClickPaused && !mPassivePaused) {
            if (mPlayer != null) {
                mPlayer.pause();
                if (mActionListener != null) {
                    mActionListener.onPlayPause();
                }
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        // Resumes only when this pause was the only active reason. mPaused is cleared in every
        // case.
        if (mPaused && !mClickPaused && !mPassivePaused) {
            if (mPlayer != null) {
                mPlayer.resume();
                if (mActionListener != null) {
                    mActionListener.onPlayResume();
                }
            }
        }
        mPaused = false;
    }

    /**
     * 显示播放按钮
     */
    private void showPlayBtn() {
        if (mPlayBtn != null && mPlayBtn.getVisibility() != View.VISIBLE) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }
        // The landscape listener is told on every call, even when the button's visibility did not
        // change.
        if (mLandActionListener != null) {
            mLandActionListener.onPlayBtnChanged(true);
        }
    }

    /**
     * 隐藏播放按钮
     */
    private void hidePlayBtn() {
        if (mPlayBtn != null && mPlayBtn.getVisibility() == View.VISIBLE) {
            mPlayBtn.setVisibility(View.INVISIBLE);
        }
        if (mLandActionListener != null) {
            mLandActionListener.onPlayBtnChanged(false);
        }
    }

    /**
     * 设置当前视频
     */
    public void checkVideoPlay(final AiVideoBean videoBean, final CommonCallback<VideoBean> callback) {
        // Only records the bean, which lets clickCheckVideo toggle playback for it.
        mVideoBean = videoBean;
    }

    public void clickCheckVideo() {
        // Taps are ignored until a bean has been set by startPlay or checkVideoPlay.
        if (mVideoBean == null) {
            return;
        }
        clickTogglePlay();
    }

    private void cannotPlay() {
        mClickPaused = true;
        showPlayBtn();
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.seek(0);
        }
    }

    /**
     * 点击暂停或者开始播放
     */
    private void clickTogglePlay() {
        if (mPlayer != null) {
            // The branch follows the flag's value before it is flipped below. Resuming here
            // ignores mPaused and mPassivePaused.
            if (mClickPaused) {
                mPlayer.resume();
                if (mActionListener != null) {
                    mActionListener.onPlayResume();
                }
            } else {
                mPlayer.pause();
                if (mActionListener != null) {
                    mActionListener.onPlayPause();
                }
            }
        }
        // The flag flips even when mPlayer is null, e.g. after release.
        mClickPaused = !mClickPaused;
        if (mClickPaused) {
            showPlayBtn();
            // The play button pops in, scaling from 4 down to 0.8 and back to 1 while fading in
            // over 150 ms. mPlayBtn must be set through setPlayBtn first.
            ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(mPlayBtn,
                    PropertyValuesHolder.ofFloat("scaleX", 4, 0.8f, 1),
                    PropertyValuesHolder.ofFloat("scaleY", 4, 0.8f, 1),
                    PropertyValuesHolder.ofFloat("alpha", 0, 1));
            a.setDuration(150);
            a.setInterpolator(new AccelerateInterpolator());
            a.start();
        } else {
            hidePlayBtn();
        }
    }

    public void setRate(float rate) {
        if (mPlayer != null) {
            mPlayer.setRate(rate);
        }
    }

    /**
     * 暂停/恢复视频播放
     */
    public void pauseOrResume(boolean pause) {
        // Does nothing while a passive or tap pause is active. mPaused is never read or changed
        // here.
        if (mPassivePaused || mClickPaused) {
            return;
        }
        if (mPlayer != null) {
            if (pause) {
                mPlayer.pause();
                if (mActionListener != null) {
                    mActionListener.onPlayPause();
                }
            } else {
                mPlayer.resume();
                if (mActionListener != null) {
                    mActionListener.onPlayResume();
                }
            }
        }
    }


    /**
     * 被动暂停
     */
    public void passivePause() {
        // Pauses regardless of the other flags and sends onPlayPause each time, even if playback
        // was already paused.
        mPassivePaused = true;
        if (mPlayer != null) {
            mPlayer.pause();
            if (mActionListener != null) {
                mActionListener.onPlayPause();
            }
        }
    }

    public void passiveResume() {
        mPassivePaused = false;
        // Clearing the passive flag resumes playback only if neither pausePlay nor a tap pause
        // still holds it.
        if (mPaused) {
            return;
        }
        if (mClickPaused) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.resume();
            if (mActionListener != null) {
                mActionListener.onPlayResume();
            }
        }
    }


    public boolean isClickPaused() {
        return mClickPaused;
    }

    /*
        播放爱心动画
         */
    private void playHeartAnim(MotionEvent e) {
        // An idle pooled view is reused first. If all are showing and 10 already exist, this tap
        // gets no animation.
        VideoLikeHeartView heartView = null;
        //看看缓存里面还有没有
        for (VideoLikeHeartView view : mViewList) {
            if (view == null) {
                continue;
            }
            if (!view.isShowing()) {
                heartView = view;
                break;
            }
        }
        //若没有则创建一个，最多10个
        if (heartView == null) {
            if (mViewList != null && mViewList.size() < 10) {
                heartView = new VideoLikeHeartView(mContext);
                mViewList.add(heartView);
            }
        }
        //播放动画
        if (heartView != null) {
            // Tap coordinates are taken from the root view's touch event. The last argument is 60
            // - nextInt(120), which falls in the range -59 to 60.
            heartView.show(mHeartContainer, e.getX(), e.getY(), 60 - mRandom.nextInt(120));
        }
    }

    /**
     * 停止动画
     */
    private void stopHeartAnim() {
        // Stops every pooled heart view, whether or not it is showing.
        for (VideoLikeHeartView v : mViewList) {
            if (v != null) {
                v.stopAnim();
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setLandActionListener(LandActionListener landActionListener) {
        mLandActionListener = landActionListener;
    }

    /**
     * Receives player events from onPlayEvent and pause or resume changes from the public control
     * methods. onPlayProgress gets a 0–1 fraction, the duration in ms and the position in ms.
     */
    public interface ActionListener {
        void onFirstFrame();

        void onPlayBegin();

        void onPlayEnd();

        void onPlayPause();

        void onPlayResume();

        void onPlayProgress(float progress, long duration, long playTime);

        void onDoubleClick();

        void onPrepared();

        void onPlayLoading();

        void onLoadingEnd();
    }

    /**
     * Gets only the progress fraction and changes in the play button's visibility.
     */
    public interface LandActionListener {
        void onPlayProgress(float progress);

        void onPlayBtnChanged(boolean showPlayBtn);//播放按钮的显示和隐藏
    }

    /**
     * 添加播放视频控件
     */
    public void addVideoView() {
        // Moves the player view back into the container if another parent holds it, adds it if it
        // has no parent, and then forces it to fill the container. This assumes any current parent
        // is a ViewGroup.
        if (mVideoViewContainer != null && mTXCloudVideoView != null) {
            ViewParent viewParent = mTXCloudVideoView.getParent();
            if (viewParent != null) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                if (viewGroup != mVideoViewContainer) {
                    viewGroup.removeView(mTXCloudVideoView);
                    mVideoViewContainer.addView(mTXCloudVideoView);
                }
            } else {
                mVideoViewContainer.addView(mTXCloudVideoView);
            }
            ViewGroup.LayoutParams lp = mTXCloudVideoView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTXCloudVideoView.requestLayout();
        }
    }

    public View getVideoView() {
        return mTXCloudVideoView;
    }

    public float getVideoWidth() {
        return mVideoWidth;
    }

    public float getVideoHeight() {
        return mVideoHeight;
    }

    public AiVideoBean getVideoBean() {
        return mVideoBean;
    }
}
