/*
 * Shows a bottom panel for one AI drama: its cover, title, completion status, episode count, VIP
 * or free-episode notice, description, a favourite button, and a six-column episode grid with
 * clickable episode ranges above it. The detail data and episode list come from AiVideoStorage and
 * are keyed by videoId and mVideoKey. The slide-in and slide-out work the same way as the speed
 * panel: translationY animators guarded by mAnimating. The range labels and the grid stay in sync
 * both ways. Tapping a range scrolls the grid, and a user scroll highlights the range that
 * contains the last fully visible episode. The holder registers with EventBus in initView and
 * unregisters in release.
 */
package com.pelbelia.video.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.ai.adapter.AiVideoIntroAdapter;
import com.pelbelia.video.ai.utils.AiVideoStorage;
import com.pelbelia.video.bean.AiMovieDetailBean;
import com.pelbelia.video.bean.AiVideoBean;
import com.pelbelia.video.event.VideoCollectEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiVideoIntroHolder extends AbsViewHolder implements View.OnClickListener {

    private TextView videoName;
    private TextView videoStatusTv;
    private TextView videoNumTv;
    private TextView descTv;
    private TextView selections;
    private TextView descDetailTv;
    private RecyclerView mRecyclerView;
    private AiMovieDetailBean aiMovieDetailBean;
    private boolean mAnimating;
    private View mRoot;
    private View mBottom;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    private String mVideoKey;
    private ImageView coverImage;
    private AiVideoIntroAdapter aiVideoIntroAdapter;
    private OnItemClickListener<AiVideoBean> onItemClickListener;
    private List<TextView> rangesTv;
    private LinearLayout rangeLl;
    private LinearLayout selectionsLl;
    private ScrollView introDescSv;
    private String currentRange;
    private LinearLayout vipStatusLl;
    private TextView freeEpisodesTv;
    private TextView vipStatusTv;
    private TextView collectionTv;
    private String videoId;

    public AiVideoIntroHolder(Context context, ViewGroup parentView, String videoId, String mVideoKey) {
        super(context, parentView, videoId, mVideoKey);
    }

    /**
     * initView reads videoId and mVideoKey, so these assignments must come before init runs;
     * args[0] is the drama id and args[1] is the storage key.
     */
    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        videoId = (String) args[0];
        mVideoKey = (String) args[1];
    }

    @Override
    public void onClick(View v) {
        if (v == mRoot) {
            hideBottom();
        } else if (v == selections) {
            setShowType(1);
        } else if (v == descTv) {
            setShowType(0);
        } else if (v == collectionTv) {
            // The button text does not change here; onVideoCollect refreshes it when a
            // VideoCollectEvent with a matching id arrives.
            VideoHttpUtil.setVideoCollect(videoId, "drama");
        }
    }

    /**
     * Type 1 shows the episode tab: the grid area appears, the description is hidden, and the tab
     * colours swap. Any other value shows the description tab.
     */
    public void setShowType(int type) {
        if (type == 1) {
            introDescSv.setVisibility(View.GONE);
            selectionsLl.setVisibility(View.VISIBLE);
            descTv.setTextColor(mContext.getColor(R.color.c_70fff));
            selections.setTextColor(mContext.getColor(R.color.white));
        } else {
            descTv.setTextColor(mContext.getColor(R.color.white));
            selections.setTextColor(mContext.getColor(R.color.c_70fff));
            introDescSv.setVisibility(View.VISIBLE);
            selectionsLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_video_intro;
    }

    @Override
    public void init() {
        // initView binds the content views and the collection button only when detail data is
        // found in storage; with no data, only the root, the bottom panel and the animators are
        // set up.
        initView();
        mRoot = findViewById(R.id.root);
        mBottom = findViewById(R.id.bottom);
        int screenHeight = ScreenDimenUtil.getInstance().getScreenHeight();
        // The panel starts one screen height down, the same value the hide animator ends at.
        mBottom.setTranslationY(screenHeight);
        mShowAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", 0);
        mHideAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", screenHeight);
        mShowAnimator.setDuration(200);
        mHideAnimator.setDuration(200);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        mShowAnimator.setInterpolator(interpolator);
        mHideAnimator.setInterpolator(interpolator);
        AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The root becomes INVISIBLE only once the slide-down finishes, so it stays
                // visible while it moves.
                mAnimating = false;
                if (animation == mHideAnimator) {
                    if (mRoot != null && mRoot.getVisibility() == View.VISIBLE) {
                        mRoot.setVisibility(View.INVISIBLE);
                    }
                } else if (animation == mShowAnimator) {

                }
            }
        };
        mShowAnimator.addListener(l);
        mHideAnimator.addListener(l);
        mRoot.setOnClickListener(this);
    }

    private void initView() {
        aiMovieDetailBean = AiVideoStorage.getInstance().getCurrentVideoDetail(videoId + "");
        if (aiMovieDetailBean != null) {
            List<AiVideoBean> aiVideoBeanList = AiVideoStorage.getInstance().get(mVideoKey);


            coverImage = (ImageView) findViewById(R.id.video_pic);
            ImgLoader.display(mContext, aiMovieDetailBean.cover, coverImage);

            videoName = (TextView) findViewById(R.id.video_name);
            videoName.setText(aiMovieDetailBean.title);

            videoStatusTv = (TextView) findViewById(R.id.video_status_tv);
            videoStatusTv.setText(aiMovieDetailBean.is_completed ? "已完结" : "未完结");

            videoNumTv = (TextView) findViewById(R.id.video_num);

            videoNumTv.setText(String.format(WordUtil.getString(R.string.movie_num), aiMovieDetailBean.total_episodes));

            vipStatusTv = (TextView) findViewById(R.id.vip_status);
            vipStatusLl = (LinearLayout) findViewById(R.id.vip_status_ll);
            freeEpisodesTv = (TextView) findViewById(R.id.free_episodes_tv);

            // Without a free-episodes value, only the plain VIP tag can show. With one, the VIP
            // row holding the free-episodes text shows instead. Either one is hidden when the
            // drama is free.
            if (TextUtils.isEmpty(aiMovieDetailBean.free_episodes)) {
                vipStatusLl.setVisibility(View.GONE);
                vipStatusTv.setVisibility(aiMovieDetailBean.is_free ? View.GONE : View.VISIBLE);
            } else {
                vipStatusTv.setVisibility(View.GONE);
                vipStatusLl.setVisibility(aiMovieDetailBean.is_free ? View.GONE : View.VISIBLE);
                freeEpisodesTv.setText(aiMovieDetailBean.free_episodes);
            }

            descTv = (TextView) findViewById(R.id.intro_tv);
            descTv.setOnClickListener(this);

            selections = (TextView) findViewById(R.id.video_num_tv);
            selections.setOnClickListener(this);
            descDetailTv = (TextView) findViewById(R.id.intro_detail_tv);
            descDetailTv.setText(aiMovieDetailBean.desc);
            rangeLl = (LinearLayout) findViewById(R.id.movie_range_ll);
            // Called while rangeLl is bound, because each range view is inflated into it. Ranges
            // can start before the grid exists, since the grid is only scrolled on a click.
            initRanges(aiMovieDetailBean.ranges, aiMovieDetailBean.id);

            selectionsLl = (LinearLayout) findViewById(R.id.selections);

            introDescSv = (ScrollView) findViewById(R.id.intro_detail_sv);
            // The panel opens on the description tab.
            introDescSv.setVisibility(View.VISIBLE);
            selectionsLl.setVisibility(View.GONE);

            collectionTv = (TextView) findViewById(R.id.collection_tv);
            collectionTv.setOnClickListener(this);

            initRecyclerView(aiVideoBeanList);
            setCollection();
        }
        // Registration also happens when no detail was found; the isRegistered check stops a
        // second register call, and release undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setCollection() {
        // The same flag sets both the label and the background, so the two always match.
        collectionTv.setText(aiMovieDetailBean.iscollection ? "已收藏" : "收藏");
        collectionTv.setBackground(mContext.getDrawable(aiMovieDetailBean.iscollection ? R.drawable.bg_161a42_10 : R.drawable.bg_161a42_4f42de_10));
    }

    /**
     * Adds one label per range; the first becomes the current range and is drawn white, and the
     * rest are dimmed. The divider is hidden on the last label only. For example, ["1-24","25-48"]
     * shows a divider after "1-24" and none after "25-48". Each click handler keeps its own range
     * string.
     */
    private void initRanges(List<String> ranges, String dramaId) {
        if (ranges != null) {
            rangesTv = new ArrayList<>();
            for (int i = 0; i < ranges.size(); i++) {
                String range = ranges.get(i);
                if (i == 0) {
                    currentRange = range;
                }
                View inflateView = LayoutInflater.from(mContext).inflate(R.layout.item_ai_movie_range, rangeLl, false);
                TextView rangeTv = inflateView.findViewById(R.id.range_tv);
                rangesTv.add(rangeTv);
                rangeTv.setText(range);
                View rangeLine = inflateView.findViewById(R.id.range_line);
                rangeLine.setVisibility(i == ranges.size() - 1 ? View.GONE : View.VISIBLE);

                rangeLl.addView(inflateView);
                rangeTv.setTextColor(mContext.getColor(i == 0 ? R.color.white : R.color.c_b3fff));

                inflateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentRange = range;
                        setRangeChecked(range);
                    }
                });
            }
        }
    }


    public void setVideoItemClickListener(OnItemClickListener<AiVideoBean> listener) {
        this.onItemClickListener = listener;

    }

    /**
     * @param range eg. 1-24
     */
    private void setRangeChecked(String range) {
        if (rangesTv == null || TextUtils.isEmpty(range)) {
            return;
        }
        // For "25-48", split[0] is "25", so the grid scrolls to position 24, because positions
        // start at 0 and episodes start at 1. A start value that is not a number throws
        // NumberFormatException.
        String[] split = range.split("-");
        if (split.length != 0) {
            int num = Integer.parseInt(split[0]);
            mRecyclerView.smoothScrollToPosition(num - 1);
        }

        // The highlight matches by exact label text, so only the label equal to range turns white.
        for (int i = 0; i < rangesTv.size(); i++) {
            TextView rangeTv = rangesTv.get(i);
            rangeTv.setTextColor(mContext.getColor(rangesTv.get(i).getText().equals(range) ? R.color.white : R.color.c_b3fff));
        }
    }

    /**
     * Takes a 1-based episode number and whitens every range whose inclusive bounds contain it;
     * the rest are dimmed. For example, 30 lights "25-48" and dims "1-24". Labels without a "-"
     * are left untouched.
     */
    private void setRangesTv(int lastVisibleItemPosition) {
        if (rangesTv == null || rangesTv.isEmpty()) {
            return;
        }
        for (int i = 0; i < rangesTv.size(); i++) {
            String rangeText = rangesTv.get(i).getText().toString();
            String[] split = rangeText.split("-");
            if (split.length > 1) {
                if (lastVisibleItemPosition >= Integer.parseInt(split[0]) && lastVisibleItemPosition <= Integer.parseInt(split[1])) {
                    //滑动到当前集
                    rangesTv.get(i).setTextColor(mContext.getColor(R.color.white));
                } else {
                    rangesTv.get(i).setTextColor(mContext.getColor(R.color.c_b3fff));
                }
            }
        }
    }

    /**
     * Becomes true at the first drag and stays true. Before any drag, the idle state reached after
     * a smoothScrollToPosition from a range tap does not recolour the labels.
     */
    private boolean isUserScroll = false;

    private void initRecyclerView(List<AiVideoBean> aiVideoBeanList) {
        mRecyclerView = (RecyclerView) findViewById(R.id.video_num_rv);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        aiVideoIntroAdapter = new AiVideoIntroAdapter(aiVideoBeanList);
        aiVideoIntroAdapter.setOnItemClickListener(new OnItemClickListener<AiVideoBean>() {
            @Override
            public void onItemClick(AiVideoBean bean, int position) {
                // The click does nothing unless an outside listener is set. When one is set, the
                // panel starts sliding down before the episode is passed on.
                if (onItemClickListener != null) {
                    hideBottom();
                    onItemClickListener.onItemClick(bean, position);
                }
            }
        });
        mRecyclerView.setAdapter(aiVideoIntroAdapter);
        // The first highlight uses the episode count. With 48 episodes and ranges "1-24" and
        // "25-48", this dims "1-24", which initRanges had made white, and lights "25-48".
        setRangesTv(aiVideoIntroAdapter.getItemCount());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isUserScroll = true;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isUserScroll) {
                    //用户触摸或者外力导致滑动完成了
                    int lastVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                    // The +1 turns the 0-based grid position into the 1-based number that
                    // setRangesTv compares with. When no item is fully visible, NO_POSITION (-1)
                    // becomes 0, which falls in no range.
                    setRangesTv(lastVisibleItemPosition + 1);
                }
            }
        });

    }

    /**
     * The root is made visible before the slide-up, because the hide animation left it INVISIBLE.
     */
    public void showBottom() {
        if (mAnimating) {
            return;
        }
        if (mRoot != null && mRoot.getVisibility() != View.VISIBLE) {
            mRoot.setVisibility(View.VISIBLE);
        }
        if (mShowAnimator != null) {
            mShowAnimator.start();
        }

    }


    public void hideBottom() {
        if (mAnimating) {
            return;
        }
        if (mHideAnimator != null) {
            mHideAnimator.start();
        }
    }

    @Override
    public void release() {
        super.release();
        // Matches the register call in initView, so the event bus releases this holder.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 收藏状态变化时刷新收藏按钮
     *
     * @param e 收藏状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCollect(VideoCollectEvent e) {
        // Events for other dramas are ignored. An isCollect of 1 means collected, and any other
        // value means not collected.
        if (aiMovieDetailBean != null && e.getVideoId().equals(aiMovieDetailBean.id)) {
            aiMovieDetailBean.iscollection = e.getIsCollect() == 1;
            setCollection();
        }

    }
}
