/*
 * A vertical ViewPager2 shows the shared list that VideoStorge holds under mVideoKey. One
 * TXVodPlayer is attached to the current page's video view. playPage runs from page selection and
 * from init: it records the position, attaches the player to the page's view if that view exists,
 * starts playback with auto-play set by the pause flags, and on the last page triggers loadMore.
 * loadMore appends to the same list object, notifies the adapter and posts events keyed by
 * mVideoKey. Playback resumes only when both mPaused and mPassivePaused are false. release() stops
 * the player and clears mAdapter, which the reply callbacks check so they can ignore late replies.
 */
package com.pelbelia.video.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.activity.AbsVideoCommentActivity;
import com.pelbelia.video.activity.AbsVideoPlayActivity;
import com.pelbelia.video.dialog.VideoShareDialogFragment;
import com.pelbelia.video.event.VideoDeleteEvent;
import com.pelbelia.video.event.VideoInsertListEvent;
import com.pelbelia.video.event.VideoLikeEvent;
import com.pelbelia.video.event.VideoScrollPageEvent;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoStorge;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 上下滑动的视频列表：VideoStorge 里 videoKey 对应的列表，一页一个视频，只播放当前页；
 * 滑到最后一页时用同一个 key 的 VideoScrollDataHelper 加载下一页，插到同一个列表里
 */
public class VideoScrollViewHolder extends AbsViewHolder implements View.OnClickListener {

    /**
     * The starting index from the caller; init clamps it to the last index.
     */
    private int mPosition;
    private String mVideoKey;
    /**
     * Number of the last page loaded. The next request asks for mPage + 1, and mPage only advances
     * when a non-empty page arrives.
     */
    private int mPage;
    private boolean mHideBottom;
    private boolean mFromUserHome;//从用户主页进来的，点作者不再打开主页
    private List<VideoBean> mList;
    private ViewPager2 mViewPager;
    private RecyclerView.Adapter<Vh> mAdapter;
    private TXVodPlayer mPlayer;
    private VideoBean mVideoBean;
    /**
     * -1 means no page has played yet. playPage ignores a repeat selection of the page already
     * playing.
     */
    private int mCurPosition = -1;
    private boolean mPaused;//页面 onPause 了
    private boolean mPassivePaused;//页面被挡住了
    /**
     * Prevents overlapping loadMore requests; onFinish clears it.
     */
    private boolean mLoading;
    private MakeSameInterface mMakeSameInterface;

    public VideoScrollViewHolder(Context context, ViewGroup parentView, int position, String videoKey, int page,
                                 boolean hideBottom, boolean fromUserHome) {
        super(context, parentView, position, videoKey, page, hideBottom, fromUserHome);
    }

    @Override
    protected void processArguments(Object... args) {
        mPosition = (int) args[0];
        mVideoKey = (String) args[1];
        mPage = (int) args[2];
        mHideBottom = (boolean) args[3];
        mFromUserHome = (boolean) args[4];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_scroll;
    }

    @Override
    public void init() {
        // This is the same object that VideoStorge holds, so the addAll and remove calls below
        // change the list page's data too.
        mList = VideoStorge.getInstance().get(mVideoKey);
        // With a missing or empty list, init returns before the player and adapter exist. mPlayer
        // stays null, so playPage, onClick and pause or resume do nothing.
        if (mList == null || mList.size() == 0) {
            return;
        }
        View inputTip = findViewById(R.id.input_tip);
        if (mHideBottom) {
            inputTip.setVisibility(View.GONE);
        } else {
            inputTip.setOnClickListener(this);
        }
        mPlayer = new TXVodPlayer(mContext);
        TXVodPlayConfig config = new TXVodPlayConfig();
        // Sends CommonAppConfig.HEADER with the player's video requests.
        config.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(config);
        // Loops the current video until the page changes.
        mPlayer.setLoop(true);
        mAdapter = new RecyclerView.Adapter<Vh>() {
            @Override
            public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_video_scroll, parent, false));
            }

            @Override
            public void onBindViewHolder(Vh vh, int position) {
                vh.setData(mList.get(position), position);
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                playPage(position);
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Clamped so a stale index still lands on a real page. For example, position 7 with 5
        // videos opens item 4. Passing false jumps straight there with no scroll animation.
        mViewPager.setCurrentItem(Math.min(mPosition, mList.size() - 1), false);
        // Plays the first page directly. If onPageSelected also reports this page, the position ==
        // mCurPosition check makes the second call do nothing.
        playPage(mViewPager.getCurrentItem());
    }

    /**
     * 切换到第 position 页：播放它的视频，是最后一页时加载下一页
     */
    private void playPage(int position) {
        // Skips the call when the player is gone, the page is already playing, or the index is
        // past the end of the list.
        if (mPlayer == null || position == mCurPosition || position >= mList.size()) {
            return;
        }
        mCurPosition = position;
        mVideoBean = mList.get(position);
        RecyclerView rv = (RecyclerView) mViewPager.getChildAt(0);
        // The holder can be null when the page has not been laid out yet. Vh.setData then attaches
        // the player view when it binds, because its position equals mCurPosition.
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        if (vh != null) {
            mPlayer.setPlayerView(((Vh) vh).mVideoView);
        }
        // Auto-play is off while either pause flag is set, so a page switched to while paused
        // waits for resumePlay.
        mPlayer.setAutoPlay(!mPaused && !mPassivePaused);
        mPlayer.startVodPlay(mVideoBean.getHref());
        // Reaching the last index asks for more. For example, selecting index 9 of a 10-item list
        // requests page mPage + 1.
        if (position == mList.size() - 1) {
            loadMore();
        }
    }

    private void loadMore() {
        VideoScrollDataHelper dataHelper = VideoStorge.getInstance().getDataHelper(mVideoKey);
        // Without a helper under this key there is no paging, and a request already in flight is
        // not repeated.
        if (dataHelper == null || mLoading) {
            return;
        }
        mLoading = true;
        dataHelper.loadData(mPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A null mAdapter means release() ran, so a late reply is ignored.
                if (mAdapter == null) {
                    return;
                }
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                if (list.size() == 0) {
                    ToastUtil.show(R.string.video_no_more_video);
                    return;
                }
                // mPage advances only on a non-empty success. An error or an empty page leaves it
                // unchanged, so the next visit to the last page asks for the same page again.
                mPage++;
                // start is the old size. For example, 10 videos plus 5 new ones insert indices 10
                // to 14, and the event carries (key, 10, 5).
                int start = mList.size();
                mList.addAll(list);
                mAdapter.notifyItemRangeInserted(start, list.size());
                EventBus.getDefault().post(new VideoInsertListEvent(mVideoKey, start, list.size()));
                EventBus.getDefault().post(new VideoScrollPageEvent(mVideoKey, mPage));
            }

            @Override
            public void onFinish() {
                mLoading = false;
            }
        });
    }

    public void setMakeSameInterface(MakeSameInterface makeSameInterface) {
        mMakeSameInterface = makeSameInterface;
    }

    @Override
    public void onClick(View v) {
        // mPlayer is null when init returned early, and then clicks are ignored.
        if (!canClick() || mPlayer == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.input_tip) {
            ((AbsVideoCommentActivity) mContext).openCommentInputWindow(false, mVideoBean.getId(), mVideoBean.getUid(), null);
        } else if (i == R.id.btn_comment) {
            ((AbsVideoCommentActivity) mContext).openCommentWindow(mVideoBean.getId(), mVideoBean.getUid());
        } else if (i == R.id.btn_like) {
            like(mVideoBean);
        } else if (i == R.id.btn_share) {
            VideoShareDialogFragment fragment = new VideoShareDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("videoBean", mVideoBean);
            fragment.setArguments(bundle);
            // Needs the host activity to be an AbsVideoPlayActivity for its fragment manager.
            fragment.show(((AbsVideoPlayActivity) mContext).getSupportFragmentManager(), "VideoShareDialogFragment");
        } else if (i == R.id.name) {
            // Opened from this user's home page, so tapping the name does nothing.
            if (!mFromUserHome) {
                RouteUtil.forwardUserHome(mContext, mVideoBean.getUid());
            }
        } else if (i == R.id.btn_same) {
            if (mMakeSameInterface != null) {
                mMakeSameInterface.makeSame(mVideoBean, mVideoBean.getThingsType());
            }
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
            v.findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
        } else {
            mPlayer.resume();
            v.findViewById(R.id.btn_play).setVisibility(View.GONE);
        }
    }

    private void like(final VideoBean bean) {
        if (!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(mContext);
            return;
        }
        VideoHttpUtil.setVideoLike(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The like applies only with code 0 and at least one info element; otherwise the
                // server message is shown.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                // The shared bean is updated in place from the "islike" and "likes" fields, so the
                // list page sees the new values as well.
                bean.setLike(obj.getIntValue("islike"));
                bean.setLikeNum(obj.getString("likes"));
                if (mAdapter != null) {
                    // Rebinds every page to refresh the icon and the count; setData also
                    // reattaches the player to the current page.
                    mAdapter.notifyDataSetChanged();
                }
                // Tells other screens about the new like state for this video id.
                EventBus.getDefault().post(new VideoLikeEvent(bean.getId(), bean.getLike(), bean.getLikeNum()));
            }
        });
    }

    /**
     * 视频删除了：通知列表页面（它会从共用的列表里删掉），再删掉还留在列表里的并播放当前页
     */
    public void deleteVideo(VideoBean videoBean) {
        if (mAdapter == null) {
            return;
        }
        // The event is posted before the local removal.
        EventBus.getDefault().post(new VideoDeleteEvent(mVideoKey, videoBean.getId()));
        for (int i = 0; i < mList.size(); i++) {
            // Only the first entry with this id is removed, and none if it is already gone.
            if (mList.get(i).getId().equals(videoBean.getId())) {
                mList.remove(i);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        // Resetting the index keeps playPage from skipping the same index, which now holds a
        // different video. For example, deleting index 3 of 5 while on page 3 plays the former
        // index 4.
        mCurPosition = -1;
        if (mList.size() > 0) {
            // Clamped so that deleting the last item plays the new last item.
            playPage(Math.min(mViewPager.getCurrentItem(), mList.size() - 1));
        } else {
            // With nothing left, playback stops and the view is cleared.
            mPlayer.stopPlay(true);
        }
    }

    @Override
    public void onPause() {
        // The lifecycle pause is tracked apart from the pause for being covered.
        mPaused = true;
        pausePlay();
    }

    @Override
    public void onResume() {
        // Resumes only if onPause set the flag. resumePlay still waits while the page is covered.
        if (mPaused) {
            mPaused = false;
            resumePlay();
        }
    }

    @Override
    public void onDestroy() {
        release();
    }

    /**
     * 页面被挡住时暂停
     */
    public void passivePause() {
        mPassivePaused = true;
        // Being covered is tracked on its own; resumePlay needs both flags to be false.
        pausePlay();
    }

    public void passiveResume() {
        mPassivePaused = false;
        resumePlay();
    }

    public void pausePlay() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void resumePlay() {
        // For example, if the page is covered and then onPause runs, passiveResume clears
        // mPassivePaused but mPaused is still true, so nothing plays until onResume.
        if (mPlayer != null && !mPaused && !mPassivePaused) {
            mPlayer.resume();
        }
    }

    /**
     * 设为 false 时，页面下次 onResume 不再继续播放
     */
    public void setmPaused(boolean paused) {
        mPaused = paused;
    }

    @Override
    public void release() {
        // Cancels the like request, stops the player and clears its view. mAdapter becomes null so
        // that pending callbacks return early.
        VideoHttpUtil.cancel("setVideoLike");
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
        mAdapter = null;
    }

    /**
     * One video page. Every clickable child routes to the outer onClick, which branches on the
     * view id.
     */
    class Vh extends RecyclerView.ViewHolder {

        ImageView mThumb;
        TXCloudVideoView mVideoView;
        ImageView mBtnLike;
        TextView mLikeNum;
        TextView mName;
        TextView mTitle;
        View mBtnSame;

        Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mVideoView = itemView.findViewById(R.id.video_view);
            mBtnLike = itemView.findViewById(R.id.btn_like);
            mLikeNum = itemView.findViewById(R.id.like_num);
            mName = itemView.findViewById(R.id.name);
            mTitle = itemView.findViewById(R.id.title);
            mBtnSame = itemView.findViewById(R.id.btn_same);
            // The page itself has no matching id, so its clicks reach the branch that toggles play
            // and pause.
            itemView.setOnClickListener(VideoScrollViewHolder.this);
            mBtnLike.setOnClickListener(VideoScrollViewHolder.this);
            mBtnSame.setOnClickListener(VideoScrollViewHolder.this);
            mName.setOnClickListener(VideoScrollViewHolder.this);
            itemView.findViewById(R.id.btn_comment).setOnClickListener(VideoScrollViewHolder.this);
            itemView.findViewById(R.id.btn_share).setOnClickListener(VideoScrollViewHolder.this);
        }

        void setData(VideoBean bean, int position) {
            ImgLoader.display(mContext, bean.getThumb(), mThumb);
            // A like value of 1 shows the liked icon; any other value shows the unliked one.
            mBtnLike.setImageResource(bean.getLike() == 1 ? R.mipmap.icon_video_zan_12 : R.mipmap.icon_video_zan_01);
            mLikeNum.setText(bean.getLikeNum());
            mName.setText(bean.getUserBean() != null ? "@" + bean.getUserBean().getUserNiceName() : "");
            mTitle.setText(bean.getDescription());
            // The make-same button appears only when the video has settinginfo.
            mBtnSame.setVisibility(bean.getSettinginfo() != null ? View.VISIBLE : View.GONE);
            // Each bind resets the play icon to hidden, because the toggle state does not carry
            // over to a reused page.
            itemView.findViewById(R.id.btn_play).setVisibility(View.GONE);
            // Attaches the player when the current page binds after playPage ran without finding
            // its holder.
            if (position == mCurPosition && mPlayer != null) {
                mPlayer.setPlayerView(mVideoView);
            }
        }
    }

    /**
     * 一健做同款
     */
    public interface MakeSameInterface {
        /**
         * aiType is passed from the video's getThingsType.
         */
        void makeSame(VideoBean videoBean, int aiType);
    }
}
