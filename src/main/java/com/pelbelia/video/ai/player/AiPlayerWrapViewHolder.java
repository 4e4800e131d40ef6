/*
 * Binds one AiVideoBean to a single page of the AI video player: cover images, title, expandable
 * description, and the like, collect and comment controls. The owner moves a shared video view
 * into each page with addVideoView and drives the page through onPageInWindow (reload the
 * full-size cover), onFirstFrame (hide it) and onPageOutWindow (show it again). Like and collect
 * changes reach the page as EventBus events; each one updates the bean and plays a frame-by-frame
 * icon animation built from drawable arrays the owner supplies. init registers with EventBus, and
 * only unregisterEventBus removes that registration.
 */
package com.pelbelia.video.ai.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.event.TeenagerEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ExpandTextView;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.AiVideoBean;
import com.pelbelia.video.event.VideoClearScreenEvent;
import com.pelbelia.video.event.VideoCollectEvent;
import com.pelbelia.video.event.VideoDescClickEvent;
import com.pelbelia.video.event.VideoLikeEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扩展剧集详情、封面（可点赞）view的view
 */
public class AiPlayerWrapViewHolder extends AbsViewHolder implements View.OnClickListener {
    private static final String SPACE = "                 ";

    /**
     * Set in init from toString(), so each holder has its own tag; release cancels any
     * VideoHttpUtil requests queued under it.
     */
    private String mTag;
    private ImageView mCover;
    private ImageView mVideoPic;
    private TextView mVideoName;
    private TextView mVideoDesc;
    private ImageView mBtnLike;
    private TextView mLikeNum;
    private View mViewCollect;
    private ImageView mBtnCollect;
    private TextView mCollectNum;
    private TextView mCommentNum;
    /**
     * Receives the shared video view in addVideoView.
     */
    private ViewGroup mVideoContainer;
    /**
     * Set only by setData; the event handlers match their video id against this bean's id and
     * write the new counts and flags back into it.
     */
    private AiVideoBean mVideoBean;
    /**
     * Created on the first setCoverImage and reused after that; release detaches and nulls it, so
     * the next load creates a fresh one.
     */
    private ImageLoadCallback mImageLoadCallback;
    private HttpCallback mGetVideoCallback;

    /**
     * True after onPageSelected and false again after onPageOutWindow.
     */
    private boolean mCurPageShowed;
    /**
     * In each of these four frame arrays, the last drawable is the resting icon for that state.
     * setData and setVideoInfo show it directly, and the animators step through all frames to
     * reach it.
     */
    private Drawable[] mLikeAnimDrawables;
    private Drawable[] mCancelLikeAnimDrawables;
    private Drawable[] mCollectAnimDrawables;
    private Drawable[] mCancelCollectAnimDrawables;


    private ScaleAnimation mBigScaleAnimation;
    private ScaleAnimation mSmallScaleAnimation;

    private ValueAnimator mFollowAnimator;
    private boolean mFollowAnimatorPlaying;

    private LinearLayout leftLl;
    private RelativeLayout videoDesRl;
    private boolean videoDescExpend = false;




    public AiPlayerWrapViewHolder(Context context, ViewGroup parentView,int videoType) {
        super(context, parentView,videoType);
    }

    @Override
    protected void processArguments(Object... args) {
        videoType= (int)args[0];
    }

    private int videoType;
    /**
     * Only assigned here. It gates whether setData and onVideoCollectEvent update the collect icon
     * and count.
     */
    private boolean mShowCollect = true;//显示收藏按钮


    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_player_wrap;
    }

    @Override
    public void init() {
        // toString() without an override gives a per-instance string, which is what makes the tag
        // unique to this holder.
        mTag = toString();
        leftLl=(LinearLayout) findViewById(R.id.left_ll);
        mVideoContainer = (ViewGroup) findViewById(R.id.video_container);
        videoDesRl=(RelativeLayout) findViewById(R.id.video_des_rl);
        // Both the description row and the text inside it are click sources, but onClick posts
        // VideoDescClickEvent only for the row.
        videoDesRl.setOnClickListener(this);


        mCover = (ImageView) findViewById(R.id.cover);
        mVideoPic = (ImageView) findViewById(R.id.video_pic);
        mVideoName = (TextView) findViewById(R.id.video_name);
        mVideoDesc = (TextView) findViewById(R.id.video_des);
        mVideoDesc.setOnClickListener(this);
        mBtnLike = (ImageView)findViewById(R.id.btn_like);
        mLikeNum = (TextView) findViewById(R.id.like_num);
        mViewCollect = findViewById(R.id.view_collect);
        mBtnCollect = (ImageView) findViewById(R.id.btn_collect);
        mCollectNum = (TextView) findViewById(R.id.collect_num);
        mCommentNum = (TextView) findViewById(R.id.comment_num);
        mBtnLike.setOnClickListener(this);
        mBtnCollect.setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        mPlayBtn = findViewById(R.id.btn_play);


        // EventBus throws if a subscriber registers twice, so the check keeps a repeated init from
        // failing.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The same call runs again on login-success and teenager events.
        changeui();
    }

    // 切换左侧栏与描述区域的显示/隐藏
    public void clearScreen(boolean isClear) {
        // GONE rather than INVISIBLE, so the hidden panels give up their layout space.
        // VideoClearScreenEvent reaches this method through clearScreenEvent.
        leftLl.setVisibility(isClear?View.GONE:View.VISIBLE);
        videoDesRl.setVisibility(isClear?View.GONE:View.VISIBLE);
    }


    public void changeui(){
        CommonAppConfig.getInstance().getTeenagerMode();
    }




    public View getPlayBtn() {
        return mPlayBtn;
    }

    private View mPlayBtn;



    private LinearInterpolator mLinearInterpolator;

    private void canLiveAnimation(){
        if(mSmallScaleAnimation!=null)
            mSmallScaleAnimation.cancel();
        if(mBigScaleAnimation!=null)
            mBigScaleAnimation.cancel();
    }
    /**
     * Holds the last frame index drawn. Handlers reset it to -1 before start, so the first update,
     * at index 0, differs from it and draws frame 0.
     */
    private int mLikeAnimIndex;
    private ValueAnimator mLikeAnimtor;
    private boolean mLikeAnimPlaying;
    /**
     * Animates a float from 0 to the frame count over 600 ms and truncates it to a frame index.
     * With 10 frames, a value of 3.7 shows frame 3, and the final value of 10 fails the index <
     * length check, so frame 9 stays. With a null or empty array the animator stays null and
     * onVideoLikeEvent does not start anything.
     */
    private void initLikeAnimator() {
        if (mLikeAnimDrawables != null && mLikeAnimDrawables.length > 0) {
            mLikeAnimtor = ValueAnimator.ofFloat(0, mLikeAnimDrawables.length);
            mLikeAnimtor.setDuration(600);
            mLikeAnimtor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) ((float) animation.getAnimatedValue());
                    // Swaps the drawable only when the truncated index moves, not on every
                    // animation tick.
                    if (mLikeAnimIndex != index) {
                        mLikeAnimIndex = index;
                        if (mBtnLike != null && mLikeAnimDrawables != null && index < mLikeAnimDrawables.length) {
                            mBtnLike.setImageDrawable(mLikeAnimDrawables[index]);
                        }
                    }
                }
            });
            mLikeAnimtor.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // This flag is shared with the cancel-like animator, so onVideoLikeEvent will
                    // not start either one while the other is running.
                    mLikeAnimPlaying = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLikeAnimPlaying = false;
                }
            });
        }
    }

    private int mCancelLikeAnimIndex;
    private ValueAnimator mCancelLikeAnimtor;

    /**
     * Mirrors initLikeAnimator over the unlike frames, with a shorter 400 ms run.
     */
    private void initCancelLikeAnimtor() {
        if (mCancelLikeAnimDrawables != null && mCancelLikeAnimDrawables.length > 0) {
            mCancelLikeAnimtor = ValueAnimator.ofFloat(0, mCancelLikeAnimDrawables.length);
            mCancelLikeAnimtor.setDuration(400);
            mCancelLikeAnimtor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) ((float) animation.getAnimatedValue());
                    if (mCancelLikeAnimIndex != index) {
                        mCancelLikeAnimIndex = index;
                        if (mBtnLike != null && mCancelLikeAnimDrawables != null && index < mCancelLikeAnimDrawables.length) {
                            mBtnLike.setImageDrawable(mCancelLikeAnimDrawables[index]);
                        }
                    }
                }
            });
            mCancelLikeAnimtor.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Sets the same mLikeAnimPlaying flag as the like animator, which blocks both
                    // directions while either plays.
                    mLikeAnimPlaying = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLikeAnimPlaying = false;
                }
            });
        }
    }

    private int mCollectAnimIndex;
    private boolean mCollectAnimPlaying;
    private ValueAnimator mCollectAnimtor;

    /**
     * Same frame-stepping scheme as initLikeAnimator, over the collect frames, for 600 ms.
     */
    private void initCollectAnimator() {
        if (mCollectAnimDrawables != null && mCollectAnimDrawables.length > 0) {
            mCollectAnimtor = ValueAnimator.ofFloat(0, mCollectAnimDrawables.length);
            mCollectAnimtor.setDuration(600);
            mCollectAnimtor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    Log.e("dddddd", "v=" + v);
                    int index = (int) v;
                    if (mCollectAnimIndex != index) {
                        mCollectAnimIndex = index;
                        if (mBtnCollect != null && mCollectAnimDrawables != null && index < mCollectAnimDrawables.length) {
                            mBtnCollect.setImageDrawable(mCollectAnimDrawables[index]);
                        }
                    }
                }
            });
            mCollectAnimtor.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // mCollectAnimPlaying is shared with the cancel-collect animator, just as the
                    // like pair shares its flag.
                    mCollectAnimPlaying = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCollectAnimPlaying = false;
                }
            });
        }
    }

    private int mCancelCollectAnimIndex;
    private ValueAnimator mCancelCollectAnimtor;

    /**
     * Plays the un-collect frames over 400 ms and uses the same shared playing flag as the collect
     * animator.
     */
    private void initCancelCollectAnimtor() {
        if (mCancelCollectAnimDrawables != null && mCancelCollectAnimDrawables.length > 0) {
            mCancelCollectAnimtor = ValueAnimator.ofFloat(0, mCancelCollectAnimDrawables.length);
            mCancelCollectAnimtor.setDuration(400);
            mCancelCollectAnimtor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    Log.e("dddddd", "v2=" + v);
                    int index = (int) v;
                    if (mCancelCollectAnimIndex != index) {
                        mCancelCollectAnimIndex = index;
                        if (mBtnCollect != null && mCancelCollectAnimDrawables != null && index < mCancelCollectAnimDrawables.length) {
                            mBtnCollect.setImageDrawable(mCancelCollectAnimDrawables[index]);
                        }
                    }
                }
            });
            mCancelCollectAnimtor.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mCollectAnimPlaying = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mCollectAnimPlaying = false;
                }
            });
        }
    }

    /**
     * Call these setters before setData and before the first event. Each animator's range is fixed
     * from the array length when it is first built. The update listeners read the current field,
     * and their index < length check guards against a shorter replacement array.
     */
    public void setLikeAnimDrawables(Drawable[] drawables) {
        mLikeAnimDrawables = drawables;
    }

    public void setCancelLikeAnimDrawables(Drawable[] drawables) {
        mCancelLikeAnimDrawables = drawables;
    }

    public void setCollectAnimDrawables(Drawable[] drawables) {
        mCollectAnimDrawables =drawables;
    }

    public void setCancelCollectAnimDrawables(Drawable[] drawables) {
        mCancelCollectAnimDrawables =drawables;
    }


    /**
     * A null bean returns at once and keeps the previous binding. mVideoPic gets the cover here;
     * the full-size mCover is loaded separately through onPageInWindow.
     */
    public void setData(AiVideoBean videoBean,Object object) {
        if (videoBean == null) {
            return;
        }
        mVideoBean = videoBean;
        ImgLoader.display(mContext, mVideoBean.cover, mVideoPic);
        mVideoName.setText(videoBean.title);

        // An empty desc skips this block, so mVideoDesc keeps whatever text it already had.
        if(!TextUtils.isEmpty(videoBean.desc)){
            ExpandTextView expandTextView = new ExpandTextView(mContext);
            expandTextView.setMargin(R.dimen.dp_96);
            expandTextView.show(mVideoDesc,videoBean.desc);
        }

        if (mBtnLike !=null) {
            // Shows the resting icon with no animation: the last like frame when liked, otherwise
            // the last unlike frame. If the matching array is missing, the current image stays.
            if (videoBean.islike) {
                if (mLikeAnimDrawables != null && mLikeAnimDrawables.length > 0) {
                    mBtnLike.setImageDrawable(mLikeAnimDrawables[mLikeAnimDrawables.length - 1]);
                }
            } else {
                if (mCancelLikeAnimDrawables != null && mCancelLikeAnimDrawables.length > 0) {
                    mBtnLike.setImageDrawable(mCancelLikeAnimDrawables[mCancelLikeAnimDrawables.length - 1]);
                }
            }
        }
        if (mLikeNum != null) {
            mLikeNum.setText(videoBean.like_count);
        }

        // Only the collect views are gated here; the comment count below is always set.
        if (mShowCollect) {//显示收藏

            if (mBtnCollect != null) {
                if (videoBean.iscollection) {
                    if (mCollectAnimDrawables != null && mCollectAnimDrawables.length > 0) {
                        mBtnCollect.setImageDrawable(mCollectAnimDrawables[mCollectAnimDrawables.length - 1]);
                    }
                } else {
                    if (mCancelCollectAnimDrawables != null && mCancelCollectAnimDrawables.length > 0) {
                        mBtnCollect.setImageDrawable(mCancelCollectAnimDrawables[mCancelCollectAnimDrawables.length - 1]);
                    }
                }
            }
            if (mCollectNum != null) {

                mCollectNum.setText(videoBean.collect_count);
            }
        }
        if (mCommentNum != null) {
            mCommentNum.setText(videoBean.comments);
        }

    }

    /**
     * Refreshes only the like and collect icons, to their resting frames. Unlike setData it leaves
     * the counts alone, does not check mShowCollect, and dereferences videoBean without a null
     * check.
     */
    public void setVideoInfo(AiVideoBean videoBean) {

        if (mBtnLike != null) {
            if (videoBean.islike) {
                if (mLikeAnimDrawables != null && mLikeAnimDrawables.length > 0) {
                    mBtnLike.setImageDrawable(mLikeAnimDrawables[mLikeAnimDrawables.length - 1]);
                }
            } else {
                if (mCancelLikeAnimDrawables != null && mCancelLikeAnimDrawables.length > 0) {
                    mBtnLike.setImageDrawable(mCancelLikeAnimDrawables[mCancelLikeAnimDrawables.length - 1]);
                }
            }
        }

        if (mBtnCollect != null) {
            if (videoBean.iscollection) {
                if (mCollectAnimDrawables != null && mCollectAnimDrawables.length > 0) {
                    mBtnCollect.setImageDrawable(mCollectAnimDrawables[mCollectAnimDrawables.length - 1]);
                }
            } else {
                if (mCancelCollectAnimDrawables != null && mCancelCollectAnimDrawables.length > 0) {
                    mBtnCollect.setImageDrawable(mCancelCollectAnimDrawables[mCancelCollectAnimDrawables.length - 1]);
                }
            }
        }
    }

    /**
     * Reads mVideoBean.cover without a null check, so it must run after setData. The callback
     * decides whether the loaded drawable is shown and how tall the cover is.
     */
    private void setCoverImage() {
        if (mCover == null) {
            return;
        }
        if (mImageLoadCallback == null) {
            mImageLoadCallback = new ImageLoadCallback(mCover);
        }
        ImgLoader.displayDrawable(mContext, mVideoBean.cover, mImageLoadCallback);
    }

    /**
     * Moves the shared video view into this page. Android refuses to add a view that already has a
     * parent, so it is first removed from its old group. If it already sits in this container,
     * nothing changes.
     */
    public void addVideoView(View videoView) {
        if (mVideoContainer == null || videoView == null) {
            return;
        }
        ViewParent parent = videoView.getParent();
        if (parent != null) {
            // The cast assumes the current parent is a ViewGroup.
            ViewGroup group = (ViewGroup) parent;
            if (group != mVideoContainer) {
                group.removeView(videoView);
                mVideoContainer.addView(videoView);
            }
        } else {
            mVideoContainer.addView(videoView);
        }
    }

    public AiVideoBean getVideoBean() {
        return mVideoBean;
    }

    /**
     * 视频准备完毕
     */
    public void onFirstFrame() {//隐藏封面
        // INVISIBLE keeps the cover's layout size while the video shows underneath.
        if (mCover != null && mCover.getVisibility() == View.VISIBLE) {
            mCover.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 双击屏幕
     */
    public void onDoubleClick() {//点赞
        // Acts only when not yet liked, so a double tap never removes a like.
        if (mVideoBean != null&&!mVideoBean.islike) {
            clickLike();
        }
    }



    /**
     * 视频滑出窗口
     */
    public void onPageOutWindow() {
        mCurPageShowed = false;
        // Puts the cover back so a page scrolled back in shows the cover and not a stale video
        // frame.
        if (mCover != null && mCover.getVisibility() != View.VISIBLE) {
            mCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频滑入窗口，显示并重新加载封面
     */
    public void onPageInWindow(){
        if (mCover != null) {
            if (mCover.getVisibility() != View.VISIBLE) {
                // The visibility must be restored before setCoverImage, because ImageLoadCallback
                // ignores results while the cover is not VISIBLE.
                mCover.setVisibility(View.VISIBLE);
            }
            // Clears the old image first, so the previous video's cover does not show while the
            // new one loads.
            mCover.setImageDrawable(null);
            setCoverImage();
        }
    }

    /**
     * 该页面被选中
     */
    public void onPageSelected() {
        mCurPageShowed = true;

    }

    @Override
    public void onClick(View v) {
        if (!canClick()) return;
        int id = v.getId();
        if (id == R.id.btn_comment) {
            clickComment();
        } else if (id == R.id.btn_like) {
            clickLike();
        } else if (id == R.id.btn_collect) {
            clickCollect();
        } else if (id != R.id.video_des && id == R.id.video_des_rl) {
            EventBus.getDefault().post(new VideoDescClickEvent(0));
        }
    }
    /**
     * Matches by video id. isLike == 1 means liked and any other value means not liked. The bean
     * and the count text are updated even when no animation can start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLikeEvent(VideoLikeEvent e) {//别的地方点赞了，会更新点赞图标和数量
        if (mVideoBean != null && e != null) {
            String videoId = e.getVideoId();
            if (!TextUtils.isEmpty(videoId) && videoId.equals(mVideoBean.id)) {
                String likeNum = e.getLikeNum();
                int isLike = e.getIsLike();
                mVideoBean.like_count = likeNum;
                mVideoBean.islike = isLike == 1;
                if (mLikeNum != null) {
                    mLikeNum.setText(likeNum);
                }
                if (mBtnLike != null) {
                    if (isLike == 1) {
                        if (mLikeAnimtor == null) {
                            initLikeAnimator();
                        }
                        // Resetting to -1 lets the restarted animation draw frame 0, even if the
                        // index was left at 0 or at the end from an earlier run.
                        mLikeAnimIndex = -1;
                        if (!mLikeAnimPlaying && mLikeAnimtor != null) {
                            mLikeAnimtor.start();

                        }
                    } else {
                        if (mCancelLikeAnimtor == null) {
                            initCancelLikeAnimtor();
                        }
                        mCancelLikeAnimIndex = -1;
                        if (!mLikeAnimPlaying && mCancelLikeAnimtor != null) {
                            mCancelLikeAnimtor.start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a logged-out user to the login screen; a logged-in user gets no change from this
     * method.
     */
    private void clickLike() {
        if(!CommonAppConfig.getInstance().isLogin()) RouteUtil.forwardLogin(mContext);

    }

    /**
     * Same matching as onVideoLikeEvent. The bean is updated even when mShowCollect is false,
     * while the views change only when it is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCollectEvent(VideoCollectEvent e) {
        if (mVideoBean != null && e != null) {
            String videoId = e.getVideoId();
            if (videoId.equals(mVideoBean.id)) {
                String collectNum = e.getCollectNum();
                int isCollect = e.getIsCollect();
                if (mVideoBean != null) {
                    mVideoBean.collect_count = collectNum;
                    mVideoBean.iscollection = isCollect == 1;
                }
                if (mShowCollect) {
                    if (mCollectNum != null) {
                        mCollectNum.setText(collectNum);
                    }
                    if (mBtnCollect != null) {
                        if (isCollect == 1) {
                            if (mCollectAnimtor == null) {
                                initCollectAnimator();
                            }
                            mCollectAnimIndex = -1;
                            if (!mCollectAnimPlaying && mCollectAnimtor != null) {
                                mCollectAnimtor.start();
                            }
                        } else {
                            if (mCancelCollectAnimtor == null) {
                                initCancelCollectAnimtor();
                            }
                            mCancelCollectAnimIndex = -1;
                            if (!mCollectAnimPlaying && mCancelCollectAnimtor != null) {
                                mCancelCollectAnimtor.start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 收藏
     */
    private void clickCollect() {
        // Logged-out users are sent to login. Otherwise the request is sent with the "episodes"
        // type, and the icon and count change only when onVideoCollectEvent arrives.
        if(!CommonAppConfig.getInstance().isLogin()){
            RouteUtil.forwardLogin(mContext);
            return;
        }else {
            if (mVideoBean != null) {
                VideoHttpUtil.setVideoCollect(mVideoBean.id,"episodes");
            }
        }

    }

    /**
     * 点击评论
     */
    private void clickComment() {
        // Once logged in, mContext must be an AbsAiPlayerActivity or the cast throws, and
        // mVideoBean must already be set by setData.
        if(!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(mContext);
            return;
        }

        ((AbsAiPlayerActivity)mContext).openCommentWindow(
                mVideoBean.id,
                CommonAppConfig.getInstance().getUid(),
                false,
                true,0);

    }


    /**
     * 注销EventBus
     */
    public void unregisterEventBus() {
        // The owner must call this; release does not unregister, so a discarded holder stays
        // subscribed until it does.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void release() {
        // Delegates with isCurrent false.
        release(false);
    }

    public void release(boolean isCurrent) {

        // Cancels requests under the shared "getVideo" tag as well as this holder's own tag.
        VideoHttpUtil.cancel("getVideo");
        VideoHttpUtil.cancel(mTag);
        if(mLikeAnimtor!=null){
            mLikeAnimtor.cancel();
        }
        if(mCollectAnimtor!=null){
            mCollectAnimtor.cancel();
        }


        if(mFollowAnimator!=null){
            mFollowAnimator.cancel();
        }
        // Nulling the callback's view reference means a load that finishes later is dropped
        // instead of touching a released page.
        if(mImageLoadCallback!=null){
            mImageLoadCallback.release();
        }
        mImageLoadCallback=null;
        if(mSmallScaleAnimation!=null){
            mSmallScaleAnimation.cancel();
        }
        if(mBigScaleAnimation!=null){
            mBigScaleAnimation.cancel();
        }
    }

    public void recycleBitmap() {
        // Clears the image ImgLoader placed into the full-size cover, unlike mVideoPic.
        ImgLoader.clear(mContext,mCover);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        changeui();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        // Hides the whole collect group, both the button and the count.
        mViewCollect.setVisibility(View.GONE);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeenagerEvent(TeenagerEvent e) {
        changeui();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearScreenEvent(VideoClearScreenEvent event) {
        clearScreen(event.isClear);
    }



    /**
     * Static, so a pending image load holds only the cover ImageView and not the holder.
     */
    public static class ImageLoadCallback implements ImgLoader.DrawableCallback {

        private ImageView mCover;

        public ImageLoadCallback(ImageView cover) {
            mCover = cover;
        }

        @Override
        public void onLoadSuccess(Drawable drawable) {
            // Drops the result when the callback was released, the cover was hidden by
            // onFirstFrame, or the load returned nothing.
            if (mCover == null || mCover.getVisibility() != View.VISIBLE || drawable == null) {
                return;
            }
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            // The cast assumes the cover's parent is a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCover.getLayoutParams();
            // MATCH_PARENT is kept for portrait images.
            // Landscape or square images are scaled to screen width with their aspect ratio. For
            // example, a 1280×720 image on a 1080 px wide screen gives 1080 / 1280 × 720 = 607.
            // The sizes are floats so the division is not truncated.
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            if (width >= height) {
                h = (int) (ScreenDimenUtil.getInstance().getScreenWidth() / width * height);
            }
            // Requests layout only when the height actually changes, so repeated loads of a
            // same-shaped image skip the extra layout pass.
            if (h != params.height) {
                params.height = h;
                mCover.requestLayout();
            }
            mCover.setImageDrawable(drawable);
        }

        @Override
        public void onLoadFailed() {

        }

        /**
         * After this, onLoadSuccess returns at its first check for any load still in flight.
         */
        public void release() {
            mCover = null;
        }
    }


}
