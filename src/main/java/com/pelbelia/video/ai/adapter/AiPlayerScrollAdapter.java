/*
 * Drives a vertical, page-snapping list of AI video pages. Each page is an AiPlayerWrapViewHolder
 * created in onCreateViewHolder and wrapped in the inner Vh. Binding records each wrapper under
 * its adapter position in mMap. Each scroll calls findCurVideo, which looks up the first fully
 * visible position there, tells that wrapper and the ActionListener the page was selected, and
 * flags whether more items should be loaded. mCurPosition and mFirstLoad carry selection state
 * across binding, scrolling and list replacement, and onAttachedToRecyclerView must run before
 * findCurVideo, insertList or setList can do any work.
 */
package com.pelbelia.video.ai.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.custom.ItemSlideHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.ai.player.AiPlayerWrapViewHolder;
import com.pelbelia.video.bean.AiVideoBean;
import com.pelbelia.video.utils.VideoIconUtil;

import java.util.ArrayList;
import java.util.List;

public class AiPlayerScrollAdapter extends RecyclerView.Adapter<AiPlayerScrollAdapter.Vh> implements ItemSlideHelper.Callback {
    private static final String TAG = "VideoScrollAdapter";
    /**
     * List-size threshold: a list shorter than this is treated as complete, so reaching its last
     * page shows a "no more" toast; a list at or above it sets needMore instead.
     */
    private static final int COUNT = 20;
    private final Context mContext;
    /**
     * Position-to-wrapper index, filled in Vh.setData and pruned in Vh.reycle; a selected position
     * with no entry here produces no selection callback.
     */
    private final SparseArray<AiPlayerWrapViewHolder> mMap;
    private final List<AiVideoBean> mList;
    /**
     * Every wrapper ever created, whether bound or not, kept so that release can free all of them.
     */
    private final List<AiPlayerWrapViewHolder> mVideoPlayWrapVhList;
    /**
     * Position last reported as selected; -1 makes the next findCurVideo report whichever page is
     * fully visible.
     */
    private int mCurPosition;
    private int videoType;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ActionListener mActionListener;
    private Handler mHandler;
    /**
     * Set whenever the list is reloaded, so that the first bind afterwards selects mCurPosition,
     * because no scroll event fires for the initial page.
     */
    private boolean mFirstLoad;
    private Drawable[] mLikeAnimDrawables;
    private Drawable[] mCollectAnimDrawables;
    private Drawable[] mLikeCancelAnimDrawables;
    private Drawable[] mCollectCancelAnimDrawables;

    public AiPlayerScrollAdapter(Context context, List<AiVideoBean> list, int curPosition,int videoType) {
        mContext = context;
        mList = list;
        mCurPosition = curPosition;
        this.videoType = videoType;
        mMap = new SparseArray<>();
        mVideoPlayWrapVhList = new ArrayList<>();
        mFirstLoad = true;
        // Each frame list is turned into Drawables once here, and every wrapper built in
        // onCreateViewHolder shares these arrays.
        List<Integer> videoLikeAnim = VideoIconUtil.getVideoLikeAnim();
        List<Integer> videoCollectAnim = VideoIconUtil.getVideoCollectAnim();
        mLikeAnimDrawables = new Drawable[videoLikeAnim.size()];
        mCollectAnimDrawables = new Drawable[videoCollectAnim.size()];
        for (int i = 0, len = mLikeAnimDrawables.length; i < len; i++) {
            mLikeAnimDrawables[i] = ContextCompat.getDrawable(context, videoLikeAnim.get(i));
        }
        for (int i = 0, len = mCollectAnimDrawables.length; i < len; i++) {
            mCollectAnimDrawables[i] = ContextCompat.getDrawable(context, videoCollectAnim.get(i));
        }
        List<Integer> videoCancelLikeAnim = VideoIconUtil.getVideoCancelLikeAnim();
        List<Integer> videoCancelCollectAnim = VideoIconUtil.getVideoCancelCollectAnim();
        mLikeCancelAnimDrawables = new Drawable[videoCancelLikeAnim.size()];
        mCollectCancelAnimDrawables = new Drawable[videoCancelCollectAnim.size()];
        for (int i = 0, len = mLikeCancelAnimDrawables.length; i < len; i++) {
            mLikeCancelAnimDrawables[i] = ContextCompat.getDrawable(context, videoCancelLikeAnim.get(i));
        }
        for (int i = 0, len = mCollectCancelAnimDrawables.length; i < len; i++) {
            mCollectCancelAnimDrawables[i] = ContextCompat.getDrawable(context, videoCancelCollectAnim.get(i));
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        AiPlayerWrapViewHolder vh = new AiPlayerWrapViewHolder(mContext, parent,videoType);
        vh.setLikeAnimDrawables(mLikeAnimDrawables);
        vh.setCancelLikeAnimDrawables(mLikeCancelAnimDrawables);
        vh.setCollectAnimDrawables(mCollectAnimDrawables);
        vh.setCancelCollectAnimDrawables(mCollectCancelAnimDrawables);
        mVideoPlayWrapVhList.add(vh);
        return new Vh(vh);
    }

    @Override
    public void onBindViewHolder(Vh vh, int i) {
        // 这个方法不用

    }

    @Override
    public void onBindViewHolder(Vh vh, int i, List<Object> payloads) {
        vh.setData(mList.get(i), i);
        // mFirstLoad is cleared even when the page at mCurPosition is not bound yet; in that case
        // nothing is selected here, and selection waits for findCurVideo on a later scroll.
        if (mFirstLoad) {
            mFirstLoad = false;
            AiPlayerWrapViewHolder targetViewHolder = mMap.get(mCurPosition);
            if (targetViewHolder != null) {
                if (mActionListener != null) {
                    targetViewHolder.onPageSelected();
                    // With 20 items and mCurPosition 19, needMore is true; with 5 items and
                    // mCurPosition 4 it is false, and unlike findCurVideo no toast is shown.
                    boolean needMore = mList.size() >= COUNT && mCurPosition == mList.size() - 1;
                    mActionListener.onPageSelected(targetViewHolder, needMore);
                }
            }
        }
    }

    @Override
    public void onViewRecycled(Vh vh) {
        vh.reycle();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Rebinds the first item whose id matches, with a payload so the payload overload handles it;
     * null items are skipped.
     */
    public void onVideoBeanChanged(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        AiVideoBean videoBean;
        for (int i = 0, size = mList.size(); i < size; i++) {
            videoBean = mList.get(i);
            if (videoBean == null) {
                continue;
            }
            if (videoId.equals(videoBean.id)) {
                notifyItemChanged(i, "payload");
                break;
            }
        }
    }

    /**
     * Replaces the whole list with the single given bean and re-arms mFirstLoad; mCurPosition is
     * left as it was.
     */
    public void onVideoChanged(AiVideoBean videoBean) {
        mFirstLoad = true;
        if (!mList.isEmpty()) mList.clear();
        mList.add(videoBean);
        notifyDataSetChanged();
    }



    public void deleteVideoFromPlay(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        int index = -1;
        for (int i = 0, size = mList.size(); i < size; i++) {
            if (videoId.equals(mList.get(i).id)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        mList.remove(index);
        int size = mList.size();
        // Removing the first item rebinds everything. Otherwise the item is reported removed and the
        // ones after it are rebound, since their positions shifted down by one.
        if (index == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, size - index);
        }
        // After the list settles, mCurPosition is set to -1 500 ms later so that findCurVideo
        // reports the now fully visible page even if its index matches the old one. An emptied
        // list schedules nothing.
        if (size > 0) {
            if (mHandler == null) {
                // The handler is created lazily; release nulls it, so a later delete creates a new
                // one.
                mHandler = new Handler();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurPosition = -1;
                    findCurVideo();
                }
            }, 500);
        }
    }

    /**
     * 从播放列表中删除一个视频
     */
    public void deleteVideo(VideoBean videoBean) {
        if (videoBean == null) {
            return;
        }
        String videoId = videoBean.getId();
        // Unlike deleteVideoFromPlay, this reports only the removal and schedules no reselection;
        // the listener hears onVideoDelete only when a match was found.
        for (int i = 0, size = mList.size(); i < size; i++) {
            if (videoId.equals(mList.get(i).id)) {
                mList.remove(i);
                notifyItemRemoved(i);
                if (mActionListener != null) {
                    mActionListener.onVideoDelete(videoId);
                }
                return;
            }
        }
    }

    /**
     * ItemSlideHelper.Callback: a horizontal range of 0 and useLeftScroll false are reported, and
     * only the child lookups return real values.
     */
    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        if (mRecyclerView == null || childView == null) {
            return null;
        }
        return mRecyclerView.getChildViewHolder(childView);
    }

    /**
     * Relies on mRecyclerView having been set in onAttachedToRecyclerView.
     */
    @Override
    public View findTargetView(float x, float y) {
        return mRecyclerView.findChildViewUnder(x, y);
    }

    @Override
    public boolean useLeftScroll() {
        return false;
    }

    @Override
    public void onLeftScroll(RecyclerView.ViewHolder vh) {

    }

    @Override
    public void onViewDetachedFromWindow(Vh holder) {
        // When a page leaves the window its wrapper is told first, its item animation is cleared,
        // and then the listener gets the same wrapper.
        AiPlayerWrapViewHolder vh = holder.mAiPlayerWrapViewHolder;
        if (vh != null) {
            vh.onPageOutWindow();
            holder.itemView.clearAnimation();
            if (mActionListener != null) {
                mActionListener.onPageOutWindow(vh);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(Vh holder) {
        AiPlayerWrapViewHolder vh = holder.mAiPlayerWrapViewHolder;
        if (vh != null) {
            vh.onPageInWindow();
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mLayoutManager.setInitialPrefetchItemCount(4);
        recyclerView.scrollToPosition(mCurPosition);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll callback, but findCurVideo acts only when the fully
                // visible position differs from mCurPosition, so one scroll reports a page once.
                findCurVideo();
            }
        });
    }

    /**
     * 找到当前在屏幕最中间展示的Video
     */
    private void findCurVideo() {
        int prev = mCurPosition;
        int firstCompletelyVisiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        // findFirstCompletelyVisibleItemPosition returns -1 while a page is partly scrolled, so
        // nothing happens until a page fills the view.
        if (firstCompletelyVisiblePosition >= 0 && prev != firstCompletelyVisiblePosition) {
            if (mHandler != null) {
                // Cancels a pending reselect from deleteVideoFromPlay, because this call already
                // picks the page.
                mHandler.removeCallbacksAndMessages(null);
            }
            AiPlayerWrapViewHolder targetViewHolder = mMap.get(firstCompletelyVisiblePosition);
            if (targetViewHolder != null) {
                if (mActionListener != null) {
                    targetViewHolder.onPageSelected();
                    boolean needMore = false;
                    // With 12 items, reaching position 11 shows the no-more toast; with 20 items,
                    // reaching 19 sets needMore. Both need a bound wrapper and a listener to get
                    // here.
                    if (firstCompletelyVisiblePosition == mList.size() - 1) {
                        if (mList.size() < COUNT) {
                            ToastUtil.show(R.string.video_no_more_video);
                        } else {
                            needMore = true;
                        }
                    }
                    mActionListener.onPageSelected(targetViewHolder, needMore);
                }
            }
            // Updated even when no wrapper was found, so that page is not reported later from
            // scrolling unless mCurPosition changes again.
            mCurPosition = firstCompletelyVisiblePosition;
            // Shown on every arrival at position 0, including the reselect scheduled by
            // deleteVideoFromPlay.
            if (firstCompletelyVisiblePosition == 0) {
                ToastUtil.show(R.string.video_scroll_top);
            }
        }
    }

    /**
     * Appends after the existing items. For example, 20 items plus 10 notifies an insert at 20 for
     * 10 and passes (20, 10) to the listener. Nothing happens before attach or on empty input.
     */
    public void insertList(List<AiVideoBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (mList != null && mRecyclerView != null) {
            int size = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(size, list.size());
            if (mActionListener != null) {
                mActionListener.onVideoInsertList(size, list.size());
            }
        }


    }

    /**
     * Replaces the contents, jumps to postion and re-arms mFirstLoad so the first bind selects
     * that page. An empty list is ignored, so the old contents stay.
     */
    public void setList(List<AiVideoBean> list, int postion) {
        Log.e("ddddd", "postion:" + postion);
        if (list == null || list.size() == 0) {
            return;
        }
        if (mList != null && mRecyclerView != null) {
            mList.clear();
            mList.addAll(list);
            mFirstLoad = true;
            mCurPosition = postion;
            mRecyclerView.scrollToPosition(postion);
            notifyDataSetChanged();
        }
    }

    /**
     * 点赞
     */
    public void onLikeChanged(boolean selfAction, String videoId, int islike, String likeNum) {
        // islike 1 means liked and any other value means not liked. With selfAction the bean is
        // updated without a rebind; otherwise the matching page is rebound with a payload.
        if (mList == null || TextUtils.isEmpty(videoId)) {
            return;
        }
        AiVideoBean videoBean;
        for (int i = 0, size = mList.size(); i < size; i++) {
            videoBean = mList.get(i);
            if (videoBean == null) {
                continue;
            }
            if (videoId.equals(videoBean.id)) {
                videoBean.islike = islike == 1;
                videoBean.like_count = likeNum;
                if (!selfAction) {
                    notifyItemChanged(i, "payload");
                }
                break;
            }
        }
    }

    /**
     * 收藏
     */
    public void onCollectChanged(boolean selfAction, String videoId, int isCollection, String collectNum) {
        // Follows the same rule as onLikeChanged: isCollection 1 means collected, and selfAction
        // skips the rebind.
        if (mList == null || TextUtils.isEmpty(videoId)) {
            return;
        }
        AiVideoBean videoBean;
        for (int i = 0, size = mList.size(); i < size; i++) {
            videoBean = mList.get(i);
            if (videoBean == null) {
                continue;
            }
            if (videoId.equals(videoBean.id)) {
                videoBean.iscollection = isCollection == 1;
                videoBean.collect_count = collectNum;
                if (!selfAction) {
                    notifyItemChanged(i, "payload");
                }
                break;
            }
        }
    }

    /**
     * Comment counts always rebind the matching page.
     */
    public void onCommentChanged(String videoId, String commentNum) {
        if (mList == null) {
            return;
        }
        AiVideoBean videoBean;
        for (int i = 0, size = mList.size(); i < size; i++) {
            videoBean = mList.get(i);
            if (videoBean == null) {
                continue;
            }
            if (videoId.equals(videoBean.id)) {
                videoBean.comments = commentNum;
                notifyItemChanged(i, "payload");
                break;
            }
        }
    }

    public void release() {
        // The listener is dropped first so that no callbacks fire during teardown. Pending delayed
        // reselects are removed, and every created wrapper is released and unregistered from its
        // event bus; mMap is left as it is.
        mActionListener = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        if (mVideoPlayWrapVhList != null) {
            for (AiPlayerWrapViewHolder vh : mVideoPlayWrapVhList) {
                if (vh != null) {
                    vh.release();
                    vh.unregisterEventBus();
                }
            }
            mVideoPlayWrapVhList.clear();
        }
    }

    /**
     * Inner rather than static so that it can reach the adapter's mMap.
     */
    class Vh extends RecyclerView.ViewHolder {

        AiPlayerWrapViewHolder mAiPlayerWrapViewHolder;

        public Vh(AiPlayerWrapViewHolder videoPlayWrapViewHolder) {
            super(videoPlayWrapViewHolder.getContentView());
            mAiPlayerWrapViewHolder = videoPlayWrapViewHolder;
        }

        void setData(AiVideoBean videoBean, int position) {
            if (mAiPlayerWrapViewHolder != null) {
                // Registers the wrapper under its current position, replacing any earlier entry
                // for that position.
                mMap.put(position, mAiPlayerWrapViewHolder);
                mAiPlayerWrapViewHolder.setData(videoBean, null);
            }
        }

        /**
         * Removes the entry by value, because the wrapper's last position is not stored;
         * SparseArray.indexOfValue matches by identity, and only the first match is removed.
         */
        void reycle() {
            if (mAiPlayerWrapViewHolder != null) {
                if (mMap != null) {
                    int index = mMap.indexOfValue(mAiPlayerWrapViewHolder);
                    if (index != -1) {
                        mMap.removeAt(index);
                    }
                }
                mAiPlayerWrapViewHolder.recycleBitmap();
                mAiPlayerWrapViewHolder.release(true);
            }
        }
    }

    /**
     * onPageSelected gets needMore true only for the last page of a list with at least COUNT
     * items. onVideoInsertList gets the start index and count, and onVideoDelete is called only
     * from deleteVideo.
     */
    public interface ActionListener {
        void onPageSelected(AiPlayerWrapViewHolder aiPlayerWrapViewHolder, boolean needMore);

        void onPageOutWindow(AiPlayerWrapViewHolder aiPlayerWrapViewHolder);

        void onVideoInsertList(int start, int count);

        void onVideoDelete(String videoId);
    }

    /**
     * Returns -1 during the 500 ms after deleteVideoFromPlay and until findCurVideo picks a page
     * again.
     */
    public int getCurPosition() {
        return mCurPosition;
    }
}
