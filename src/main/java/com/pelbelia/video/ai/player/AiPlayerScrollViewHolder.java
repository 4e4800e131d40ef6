/*
 * Hosts a vertically paged player for AI videos. It takes the video list stored under a key in
 * AiVideoStorage, shows it through AiPlayerScrollAdapter, and moves one shared AiPlayerViewHolder
 * view into whichever page wrapper the adapter reports as selected. Adapter callbacks decide when
 * to start, stop or page in more videos; player callbacks drive the loading bar and seek bar and
 * enforce the pay rule. The pay sheet and intro sheet are built lazily on the root view and
 * reused. init must run first, because it builds the views, the player, the callbacks and the
 * EventBus registration; release tears them down and nulls them so later callbacks find nothing to
 * act on.
 */
package com.pelbelia.video.ai.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.custom.CircleProgress;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.activity.AbsVideoPlayActivity;
import com.pelbelia.video.ai.AiVideoIntroHolder;
import com.pelbelia.video.ai.AiVideoPayHolder;
import com.pelbelia.video.ai.adapter.AiPlayerScrollAdapter;
import com.pelbelia.video.ai.utils.AiVideoStorage;
import com.pelbelia.video.bean.AiMovieDetailBean;
import com.pelbelia.video.bean.AiVideoBean;
import com.pelbelia.video.bean.PayResultBean;
import com.pelbelia.video.custom.VideoLoadingBar;
import com.pelbelia.video.event.AiVideoPayResultEvent;
import com.pelbelia.video.event.VideoClearScreenEvent;
import com.pelbelia.video.event.VideoCollectEvent;
import com.pelbelia.video.event.VideoCommentEvent;
import com.pelbelia.video.event.VideoDescClickEvent;
import com.pelbelia.video.event.VideoInsertListEvent;
import com.pelbelia.video.event.VideoLikeEvent;
import com.pelbelia.video.event.VideoScrollPageEvent;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoRedPackTime;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class AiPlayerScrollViewHolder extends AbsViewHolder implements AiPlayerScrollAdapter.ActionListener,
        AiPlayerViewHolder.ActionListener, View.OnClickListener {

    /**
     * Key into AiVideoStorage for both the video list and the data helper that loads further
     * pages.
     */
    private String mVideoKey;
    /**
     * Index of the video to open first, handed to the adapter.
     */
    private int mPosition;
    /**
     * Number of the last page requested; raised before each load and lowered again when that load
     * yields nothing.
     */
    private int mPage;
    private AiVideoBean mVideoBean;
    private RecyclerView mRecyclerView;
    /**
     * One player instance shared by every page; its content view is moved between page wrappers.
     */
    private AiPlayerViewHolder mVideoPlayViewHolder;
    /**
     * The wrapper that currently holds the player view, used to tell whether a page leaving the
     * screen is the playing one.
     */
    private AiPlayerWrapViewHolder mVideoPlayWrapViewHolder;
    private AiPlayerScrollAdapter mVideoScrollAdapter;
    private VideoLoadingBar mVideoLoadingBar;//视频加载进度
    private TextView mVideoProgressText;//视频当前进度/总时长
    private SeekBar mVideoProgressBar;//视频当前进度
    private boolean mUseVideoProgress;//根据播放进度改变进度条
    private boolean mSeekBarTouching;//进度条被拖动了
    private HttpCallback mLoadMoreCallback;
    private HttpCallback mRefreshCallback;
    private Handler mHandler;
    private View mPlayView;
    private TextView mVideoInfo;
    /**
     * Set only by this holder's own onPause, so onResume resumes playback it actually paused.
     */
    private boolean mPaused;
    private AiVideoPayHolder aiVideoPayHolder;
    private AiVideoIntroHolder aiVideoIntroHolder;
    private LinearLayout bottomBodyLl;
    private ImageView clearScreen;
    private boolean mHideBottom;
    /**
     * Value 2 selects one branch in the pay checks and makes intro-list taps swap the current
     * video instead of scrolling.
     */
    private int videoType;
    /**
     * Drama id used to look up pay details and to match incoming pay results.
     */
    private String videoId;
    private List<AiVideoBean> list;

    public AiPlayerScrollViewHolder(Context context, ViewGroup parentView, int position, String videoKey, int page, boolean hideBottom, int videoType, String id) {
        super(context, parentView, position, videoKey, page, hideBottom, videoType, id);
    }

    @Override
    protected void processArguments(Object... args) {
        // Order of reads must match the order of arguments the constructor passes to super:
        // position, key, page, hideBottom, videoType, id.
        mPosition = (int) args[0];
        mVideoKey = (String) args[1];
        mPage = (int) args[2];
        mHideBottom=(boolean) args[3];
        videoType = (int) args[4];
        videoId = (String) args[5];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_player_scroll;
    }

    @Override
    public void init() {
        // With no stored list, init returns before building anything, so views, player and adapter
        // stay null and only null-checked paths are safe afterwards.
        list = AiVideoStorage.getInstance().get(mVideoKey);
        if (list == null || list.size() == 0) {
            return;
        }
        clearScreen = (ImageView) findViewById(R.id.clear_screen);
        clearScreen.setOnClickListener(this);
        bottomBodyLl = (LinearLayout) findViewById(R.id.bottom_body_ll);
        bottomBodyLl.setOnClickListener(this);
        mVideoPlayViewHolder = new AiPlayerViewHolder(mContext, null);
        mVideoPlayViewHolder.setActionListener(this);
        mPlayView = mVideoPlayViewHolder.getContentView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mVideoScrollAdapter = new AiPlayerScrollAdapter(mContext, list, mPosition,videoType);
        mVideoScrollAdapter.setActionListener(this);
        mRecyclerView.setAdapter(mVideoScrollAdapter);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mVideoLoadingBar = (VideoLoadingBar) findViewById(R.id.video_loading);
        mVideoProgressText = (TextView) findViewById(R.id.video_progress_text);
        mVideoProgressBar = (SeekBar) findViewById(R.id.video_progress);
        mVideoProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the text, as "current/total" built from the player's
                // duration; e.g. duration 200000 and progress 25 give a current time of
                // 200000*25/100 = 50000.
                if (fromUser && mVideoProgressText != null && mVideoPlayViewHolder != null) {
                    float duration = mVideoPlayViewHolder.getVideoDurationMills();
                    if (duration > 0) {
                        String du = StringUtil.getDurationText((long) (duration));
                        String cur = StringUtil.getDurationText((long) (duration * seekBar.getProgress() / 100f));
                        mVideoProgressText.setText(StringUtil.concat(cur, "/", du));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this flag is set, onPlayProgress stops moving the bar so it does not fight
                // the user's finger.
                mSeekBarTouching = true;
                if (mVideoProgressText != null && mVideoPlayViewHolder != null) {
                    float duration = mVideoPlayViewHolder.getVideoDurationMills();
                    if (duration > 0) {
                        String du = StringUtil.getDurationText((long) (duration));
                        String cur = StringUtil.getDurationText((long) (duration * seekBar.getProgress() / 100f));
                        mVideoProgressText.setText(StringUtil.concat(cur, "/", du));
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekBarTouching = false;
                if (mVideoPlayViewHolder != null) {
                    // The bar's 0–100 value is passed straight to the player to seek, and the time
                    // text is cleared once the drag ends.
                    mVideoPlayViewHolder.seekPlay(seekBar.getProgress());
                }
                if (mVideoProgressText != null) {
                    mVideoProgressText.setText(null);
                }
            }
        });
        mVideoInfo = (TextView) findViewById(R.id.des_tv);

        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLoadMoreCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the info strings as "[a, b, ...]", which fastjson then
                    // parses as a JSON array of AiVideoBean.
                    List<AiVideoBean> list = JSON.parseArray(Arrays.toString(info),AiVideoBean.class);
                    // New items go into the adapter, and the page number is posted so other
                    // screens can keep their paging in step.
                    if (list.size() > 0) {
                        if (mVideoScrollAdapter != null) {
                            mVideoScrollAdapter.insertList(list);
                        }
                        EventBus.getDefault().post(new VideoScrollPageEvent(mVideoKey, mPage));
                    } else {
                        ToastUtil.show(R.string.video_no_more_video);
                        // Undoes the increment made in onLoadMore so the next attempt asks for the
                        // same page again.
                        mPage--;
                    }
                } else {
                    mPage--;
                }
            }
        };
        mVideoDataHelper = AiVideoStorage.getInstance().getDataHelper(mVideoKey);
        // Handler bound to the looper of the thread running init; it carries the reward ticker and
        // is cleared in release.
        mHandler = new Handler();
    }


    /**
     * 页面切换到当前的Item
     */
    @Override
    public void onPageSelected(final AiPlayerWrapViewHolder videoPlayWrapViewHolder, boolean needLoadMore) {
        // Called by the adapter when a page settles. The clear-screen state is reset first, so the
        // previous video gets a "show" event before mVideoBean switches to the new one.
        if (videoPlayWrapViewHolder == null) {
            return;
        }
        if (isClear && mVideoBean != null) {
            EventBus.getDefault().post(new VideoClearScreenEvent(false, mVideoBean.id));
        }
        isClear=false;
        if (clearScreen != null) {
            clearScreen.setImageDrawable(mContext.getDrawable(R.mipmap.ic_clear_screen));
        }
        final AiVideoBean videoBean = videoPlayWrapViewHolder.getVideoBean();
        if (videoBean != null) {
            // Both fields change only when the wrapper carries a video; otherwise the previous
            // selection stays current.
            mVideoPlayWrapViewHolder = videoPlayWrapViewHolder;
            mVideoBean = videoBean;
            if (mVideoLoadingBar != null) {
                mVideoLoadingBar.setLoading(true);//播放从头开始时显示加载动画
            }
            // Progress updates are ignored until the player reports prepared or playing, and the
            // bar is hidden until then.
            mUseVideoProgress = false;
            if (mVideoProgressBar != null && mVideoProgressBar.getVisibility() != View.INVISIBLE) {
                mVideoProgressBar.setVisibility(View.INVISIBLE);
            }
            // Moves the single shared player view into the newly selected page.
            videoPlayWrapViewHolder.addVideoView(mPlayView);
            mVideoInfo.setText("电影·共" + mVideoBean.duration + "分钟·" + (mVideoBean.is_free?"免费":"收费"));
            //用于暂停和继续播放
            mVideoPlayViewHolder.setPlayBtn(mVideoPlayWrapViewHolder.getPlayBtn());
            // Decides between starting playback and showing the pay sheet before any frame plays.
            checkVideoIsFreeOrPay(videoBean);
        }
        // The adapter sets this flag when more pages should be fetched, usually near the end of
        // the list.
        if (needLoadMore) {
            onLoadMore();
        }
    }

    private void checkVideoIsFreeOrPay(AiVideoBean videoBean) {
            // Either branch starts playback exactly when the video is free or already purchased,
            // and shows the pay sheet otherwise.
            if (videoType == 2) {
                if (videoBean.is_free || videoBean.is_purchased) {
                    mVideoPlayViewHolder.startPlay(videoBean);
                } else {
                    showPayPop();
                }
            }else{
                if (!videoBean.is_free && !videoBean.is_purchased) {
                    showPayPop();
                } else{
                    mVideoPlayViewHolder.startPlay(videoBean);
                }
            }
    }

    /**
     * Playback limit of 6000*60 = 360000, compared against the player's current position in
     * checkIsCanPlay.
     */
    private static final int freeTime = 6000 * 60;

    private void checkIsCanPlay(long currentPosition) {
        // Applies only to videoType 2 and unpaid videos: once the position reaches 360000 the
        // player is paused and the pay sheet is shown, and this repeats on every later progress
        // tick past that point.
        if (videoType == 2&&mVideoBean != null && !(mVideoBean.is_free || mVideoBean.is_purchased) && currentPosition >= freeTime) {
            mVideoPlayViewHolder.pausePlay();
            showPayPop();
        }
    }

    private void showPayPop() {
        // The pay sheet is created and attached to the root view once, then reused on later calls.
        if (aiVideoPayHolder == null) {
            aiVideoPayHolder = new AiVideoPayHolder(mContext, (ViewGroup) findViewById(R.id.root));
            aiVideoPayHolder.addToParent();
        }
        // Pay options come from the detail cached for the current drama id; the first option is
        // pre-checked so the sheet opens with a default choice.
        AiMovieDetailBean detail = AiVideoStorage.getInstance().getCurrentVideoDetail("" + videoId);
        //设置填写默认数值
        aiVideoPayHolder.setPayType(videoType, detail.id);
        if (!detail.pay_list.isEmpty()) {
            detail.pay_list.get(0).isChecked = true;
        }
        aiVideoPayHolder.setPayData(detail.pay_list, detail.user_coin);
        aiVideoPayHolder.setPayResultListener(new AiVideoPayHolder.PayResultListener() {
            @Override
            public void paySuccess(PayResultBean bean) {
            }
        });
        aiVideoPayHolder.showBottom();
    }

    /**
     * 页面滑出当前Item
     */
    @Override
    public void onPageOutWindow(AiPlayerWrapViewHolder videoPlayWrapViewHolder) {
        // Stops playback only when the page leaving the screen is the one holding the player, so a
        // neighbour scrolling out does not stop the current video. The cast below requires the
        // context to be an AbsAiPlayerActivity.
        if (mVideoPlayWrapViewHolder != null && mVideoPlayWrapViewHolder == videoPlayWrapViewHolder && mVideoPlayViewHolder != null) {
            mVideoPlayViewHolder.stopPlay();
        }
        ((AbsAiPlayerActivity) mContext).hideGift();
    }

    /**
     * 加载更多时插入列表了，告诉播放页面需要调整当前位置
     */
    @Override
    public void onVideoInsertList(int position, int count) {
        // Tells the play page that items were inserted at this position, so it can shift its own
        // current index by count.
        EventBus.getDefault().post(new VideoInsertListEvent(mVideoKey, position, count));
    }

    @Override
    public void release() {
        Log.e("aiPlayerScrollViewHolder","release-----------");
        // Cancels pending requests by tag before anything else, so their callbacks do not run
        // against released objects.
        VideoHttpUtil.cancel("getHomeVideoList");
        VideoHttpUtil.cancel("getVideo");
        VideoHttpUtil.cancel("getWatchVideoSeconds");
        VideoHttpUtil.cancel("watchVideoAward");
        VideoHttpUtil.cancel("updateWatchVideoSeconds");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            // Drops every pending runnable, including the reward ticker, before the handler is
            // nulled.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        if (mVideoPlayViewHolder != null) {
            mVideoPlayViewHolder.release();
        }
        mVideoPlayWrapViewHolder = null;
        if (mVideoLoadingBar != null) {
            mVideoLoadingBar.endLoading();
        }
        mVideoLoadingBar = null;
        if (mVideoScrollAdapter != null) {
            mVideoScrollAdapter.release();
        }
        mVideoScrollAdapter = null;
        // With the helper nulled, any later onLoadMore only raises mPage and sends no request.
        mVideoDataHelper=null;
    }

    private void onLoadMore() {
        // The page number is raised before the request; the load-more callback lowers it again
        // when nothing comes back.
        mPage++;
        if (mVideoDataHelper != null) {
            mVideoDataHelper.loadData(mPage, mLoadMoreCallback);
        }
    }

    /**
     * Supplies further pages for mVideoKey; fetched from AiVideoStorage in init.
     */
    private VideoScrollDataHelper mVideoDataHelper;

    /**
     * 播放器准备好了
     */
    @Override
    public void onPrepared() {
        // A prepared player makes the bar visible again and restarts it at 0 for the new video.
        mUseVideoProgress = true;
        if (mVideoProgressBar != null) {
            if (mVideoProgressBar.getVisibility() != View.VISIBLE) {
                mVideoProgressBar.setVisibility(View.VISIBLE);
            }
            mVideoProgressBar.setProgress(0);
        }
    }

    /**
     * 播放开始
     */
    @Override
    public void onPlayBegin() {
        if (mVideoLoadingBar != null) {
            mVideoLoadingBar.setLoading(false);//播放开始的时候，不显示加载动画了
        }
        // Resumes bar updates that were blocked while the video was loading.
        mUseVideoProgress = true;
    }

    /**
     * 播放结束
     */
    @Override
    public void onPlayEnd() {
        // On end the bar returns to 0; because a seek value of 0 skips the backward check, the
        // next loop can start moving it again.
        mUseVideoProgress = true;
        if (mVideoProgressBar != null) {
            mVideoProgressBar.setProgress(0);
        }
    }

    /**
     * 加载结束
     */
    @Override
    public void onLoadingEnd() {
        if (mVideoLoadingBar != null) {
            mVideoLoadingBar.setLoading(false);//加载结束时不显示加载动画了
        }
        mUseVideoProgress = true;
    }

    /**
     * 播放加载中
     */
    @Override
    public void onPlayLoading() {
        if (mVideoLoadingBar != null) {
            mVideoLoadingBar.setLoading(true);//加载时显示加载动画
        }
        // While buffering, progress reports are ignored so the bar does not jump.
        mUseVideoProgress = false;
    }

    /**
     * 第一帧画面开始显示
     */
    @Override
    public void onFirstFrame() {
        if (mVideoPlayWrapViewHolder != null) {
            // Forwarded so the page wrapper can react to the first frame, for example by swapping
            // its cover.
            mVideoPlayWrapViewHolder.onFirstFrame();
        }
    }

    @Override
    public void onDoubleClick() {
        if (mVideoPlayWrapViewHolder != null) {
            mVideoPlayWrapViewHolder.onDoubleClick();
        }
    }

    /**
     * 播放进度
     */
    @Override
    public void onPlayProgress(float progress, long durationMs, long currentPosition) {
        // The pay limit is checked on every tick before the bar logic, so it also applies while
        // the user is dragging.
        checkIsCanPlay(currentPosition);
        if (mUseVideoProgress && !mSeekBarTouching && mVideoProgressBar != null) {
            // Player progress is a 0–1 fraction scaled to the bar's 0–100, e.g. 0.42 becomes 42.
            int seek = (int) (progress * 100f);
            Log.e("progress", "progress:" + seek);
            int curProgress = mVideoProgressBar.getProgress();
            // Backward values are dropped (42 while the bar shows 45 is ignored) so the bar never
            // moves back, except 0, which lets a restart reset it.
            if (seek != 0 && seek < curProgress) {
                return;
            }
            // The animated setProgress overload exists only from API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mVideoProgressBar.setProgress(seek, true);
            } else {
                mVideoProgressBar.setProgress(seek);
            }
        }
    }

    /**
     * 播放暂停
     */
    @Override
    public void onPlayPause() {
        mUseVideoProgress = false;
    }

    @Override
    public void onPlayResume() {
        mUseVideoProgress = true;
    }

    /**
     * 登录成功的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        // Login state values: -1 until an event arrives, 1 after login success, 0 after logout;
        // mLoginChanged records that a change happened.
        mLoginChanged = true;
        mLoginStatus = 1;
    }

    /**
     * 退出登录的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        mLoginChanged = true;
        mLoginStatus = 0;
    }

    /**
     * 评论数发生变化的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCommentEvent(VideoCommentEvent e) {
        if (mVideoScrollAdapter != null) {
            // Lets the adapter refresh the comment count on whichever page shows that video id.
            mVideoScrollAdapter.onCommentChanged(e.getVideoId(), e.getCommentNum());
        }
    }

    /**
     * 视频删除的通知
     */
    @Override
    public void onVideoDelete(String videoId) {
    }
    /**
     * 点赞数发生变化的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLikeEvent(VideoLikeEvent e) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCollectEvent(VideoCollectEvent e) {
    }


    /**
     * 删除了某个视频
     */
    public void deleteVideo(VideoBean videoBean) {
        // Forwards deletion to the adapter, which owns the list.
        if (mVideoScrollAdapter != null) {
            mVideoScrollAdapter.deleteVideo(videoBean);
        }
    }

    private boolean isClear ;
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bottom_body_ll) {
            // Tapping the bottom bar opens the intro sheet with show type 1.
            showIntroPop(1);
        } else if (i == R.id.clear_screen) {
            // Toggles the clear-screen state, swaps the icon and posts it with the current video
            // id; mVideoBean must have been set by onPageSelected first.
            isClear = !isClear;
            clearScreen.setImageDrawable(isClear?mContext.getDrawable(R.mipmap.ic_show_screen):mContext.getDrawable(R.mipmap.ic_clear_screen));
            EventBus.getDefault().post(new  VideoClearScreenEvent(isClear,mVideoBean.id));
        }
    }

    private void showIntroPop(int type) {
        String videoKey = mVideoKey;
        // The intro sheet loads its list by key, and the single-video key is mapped to the
        // movie-type key for it.
        if("videoSingle".equals(mVideoKey)){
            videoKey="videoMovieType";
        }
        // The intro sheet is built once with the drama id and key known at that time, and reused
        // afterwards.
        if (aiVideoIntroHolder == null) {
            aiVideoIntroHolder = new AiVideoIntroHolder(mContext, (ViewGroup) findViewById(R.id.root),videoId,videoKey);
            aiVideoIntroHolder.setVideoItemClickListener(new OnItemClickListener<AiVideoBean>() {
                @Override
                public void onItemClick(AiVideoBean bean, int position) {
                    // For videoType 2 a tapped item replaces the video in the current page;
                    // otherwise the list scrolls to the tapped index, which assumes the intro list
                    // and this list share positions.
                    if(videoType == 2){
                        if(mVideoScrollAdapter!=null){
                            mVideoScrollAdapter.onVideoChanged(bean);
                        }
                    }else{
                        mRecyclerView.scrollToPosition(position);
                    }
                }
            });
            aiVideoIntroHolder.addToParent();
        }
        // Show type is set after the sheet is shown, so each call can switch what the open sheet
        // displays.
        aiVideoIntroHolder.showBottom();
        aiVideoIntroHolder.setShowType(type);
    }


    /**
     * 打开评论输入框
     */
    private void openCommentInputWindow(boolean openFace) {
        // Needs a selected video and an AbsVideoPlayActivity context to open the input window.
        if (mVideoBean != null) {
            ((AbsVideoPlayActivity) mContext).openCommentInputWindow(openFace, mVideoBean.id, CommonAppConfig.getInstance().getUid(), null);
        }
    }

    /**
     * 视频信息发生变化
     */
    public void onVideoBeanChanged(String videoId) {
        if (mVideoScrollAdapter != null) {
            // Lets the adapter rebind the page showing that video id after its data changed.
            mVideoScrollAdapter.onVideoBeanChanged(videoId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
        // Marks the pause as this holder's own so onResume knows to resume.
        if (mVideoPlayViewHolder != null) {
            mVideoPlayViewHolder.pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a pause made by onPause is undone here, so a first resume never starts a video that
        // was not playing.
        if (mPaused) {
            mPaused = false;
            if (mVideoPlayViewHolder != null) {
                mVideoPlayViewHolder.resumePlay();
            }
        }
    }

    /**
     * 被动暂停视频
     */
    public void passivePause() {
        if (mVideoPlayViewHolder != null) {
            // Pause and resume driven by other screens are handled by the player's own passive
            // pair.
            mVideoPlayViewHolder.passivePause();
        }
    }

    /**
     * 继续播放视频
     */
    public void passiveResume() {
        if (mVideoPlayViewHolder != null) {
            mVideoPlayViewHolder.passiveResume();
        }
    }

    /**
     * 暂停/恢复视频播放
     */
    public void pauseOrResume(boolean pause) {
        if (mVideoPlayViewHolder != null) {
            // Passes the requested state straight to the player.
            mVideoPlayViewHolder.pauseOrResume(pause);
        }
    }

    /**
     * 播放速度改变
     */
    public void setRate(float rate) {
        if (mVideoPlayViewHolder != null) {
            // Speed is applied to the shared player, so it carries over when pages change.
            mVideoPlayViewHolder.setRate(rate);
        }
    }

    /**
     * 从播放页面删除视频
     */
    public void deleteVideoFromPlay(String videoId) {
        if (mVideoScrollAdapter != null) {
            // Removes the video by id, as requested by the play page.
            mVideoScrollAdapter.deleteVideoFromPlay(videoId);
        }
    }

    public SVGAImageView getSVGAImageView() {
        // Gift animation views are looked up in this holder's layout on each call rather than
        // cached.
        return (SVGAImageView) findViewById(R.id.gift_svga);
    }

    public GifImageView getGifImageView(){
        return (GifImageView) findViewById(R.id.gift_gif);
    }

    public View getGiftView() {
        return findViewById(R.id.gift_content);
    }

    //视频观看计时了 start=====================================================================================
    private static final int RED_PACK_PROGRESS_MAX = 600;//观看视频增加观看时长的最大值
    private View mGroupRedPack;
    private CircleProgress mRedPackProgressView;//观看视频增加观看时长的计时时间
    private int mLoginStatus = -1;//登录成功，退出登录
    private int mRedPackProgress = 0;//观看视频增加观看时长的时间
    private Runnable mRedPackTicker;
    private long mRedPackTickerStartTime;//计时的开始时间
    private boolean mLoginChanged;//登录状态改变了
    private boolean mRedPackStarted;//观看视频增加观看时长，计时是否开始了

    /**
     * Guards run in order: not logged in, teenager mode 1, already started, then reward time
     * already ended. mRedPackStarted is set before the end check, so once time has ended, later
     * calls return early until stopRedPackProgress clears the flag.
     */
    private void startRedPackProgress() {
        if (!CommonAppConfig.getInstance().isLogin()) {
            return;
        }
        if (CommonAppConfig.getInstance().getTeenagerMode() == 1) {//青少年模式下不能获取观看时长奖励
            return;
        }
        if (mRedPackStarted) {
            return;
        }
        mRedPackStarted = true;
        if (VideoRedPackTime.getInstance().isEnd()) {
            return;
        }
        VideoRedPackTime.getInstance().getRedPackProgress(new CommonCallback<VideoRedPackTime.TimeInfo>() {
            @Override
            public void callback(VideoRedPackTime.TimeInfo bean) {
                // The server switch is stored in the app config, and a switch value other than 1
                // stops here without showing the progress view.
                boolean videoRedpackEnable = bean.getWatch_video_award_switch() == 1;
                CommonAppConfig.getInstance().setVideoRedpackEnable(videoRedpackEnable);
                if (!videoRedpackEnable) {
                    return;
                }
                if (mGroupRedPack != null && mGroupRedPack.getVisibility() != View.VISIBLE) {
                    mGroupRedPack.setVisibility(View.VISIBLE);
                }
                mRedPackProgress = bean.getRedPackProgress();
                if (mRedPackProgressView != null) {
                    mRedPackProgressView.setCurProgress(mRedPackProgress);
                }
                // Reaching 600 claims the reward at once; below that, the ticker is scheduled on
                // the handler 200 ms after the current uptime.
                if (mRedPackProgress >= RED_PACK_PROGRESS_MAX) {
                    VideoHttpUtil.watchVideoAward(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0 && info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                // When the server allows another round, progress resets to 0 both
                                // here and in VideoRedPackTime, and ticking restarts.
                                if (obj.getIntValue("continue_receive") == 1) {
                                    mRedPackProgress = 0;
                                    VideoRedPackTime.getInstance().setRedPackProgress(0);
                                    if (mRedPackProgressView != null) {
                                        mRedPackProgressView.setCurProgress(mRedPackProgress);
                                    }
                                    // postAtTime works on the uptimeMillis clock, so the start
                                    // time is taken from SystemClock.uptimeMillis.
                                    mRedPackTickerStartTime = SystemClock.uptimeMillis() + 200;
                                    if (mRedPackTicker != null && mHandler != null) {
                                        mHandler.postAtTime(mRedPackTicker, mRedPackTickerStartTime);
                                    }
                                }
                            } else if (code == 1001) {
                                // Code 1001 marks reward time as ended, so later
                                // startRedPackProgress calls return before fetching.
                                VideoRedPackTime.getInstance().setEnd(true);
                            }
                            // The server message is shown for every outcome of the claim, success
                            // or not.
                            ToastUtil.show(msg);
                        }
                    });
                } else {
                    mRedPackTickerStartTime = SystemClock.uptimeMillis() + 200;
                    if (mRedPackTicker != null && mHandler != null) {
                        mHandler.postAtTime(mRedPackTicker, mRedPackTickerStartTime);
                    }
                }
            }
        });
    }


    /**
     * Clears the started flag even when nothing was scheduled, so the next startRedPackProgress
     * can run again.
     */
    private void stopRedPackProgress() {
        if (mRedPackStarted) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mRedPackTicker);
            }
        }
        mRedPackStarted = false;
    }
    //视频观看计时了 end=======================================================================================

    public AiPlayerViewHolder getVideoPlayViewHolder() {
        return mVideoPlayViewHolder;
    }

    public void scrollToCurPosition() {
        if (mRecyclerView != null) {
            if (mVideoScrollAdapter != null) {
                // Realigns the list with the adapter's current index, e.g. after items were
                // inserted or removed above it.
                int curPosition = mVideoScrollAdapter.getCurPosition();
                mRecyclerView.scrollToPosition(curPosition);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showIntroPopEvent(VideoDescClickEvent event) {
        // Opens the intro sheet with the show type carried by the description-click event.
        showIntroPop(event.type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiVideoPayResult(AiVideoPayResultEvent e) {
        // Only a pay result for this drama causes the episode list to be reloaded.
        if (e.id.equals(videoId)) {
            //动态更新
            getEpisodesByRange(videoId,e.videoNum);
        }
    }
    /**
     * Fetches the full episode range ("all") for the drama. position is the 1-based episode
     * number, so "3" selects index 2; it must parse as an integer, and when it is empty the
     * fetched list is not applied.
     */
    private void getEpisodesByRange(String dramaId,String position) {
        VideoHttpUtil.getEpisodesByRange("all",dramaId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Skips results that arrive with an error code or after release has nulled the
                // adapter.
                if (code != 0 || mVideoScrollAdapter == null) {
                    return;
                }
                List<AiVideoBean> list = JSON.parseArray(Arrays.toString(info), AiVideoBean.class);
                if(!TextUtils.isEmpty(position)){
                    mVideoScrollAdapter.setList(list,Integer.parseInt(position) - 1);
                }
            }
        });
    }
}
