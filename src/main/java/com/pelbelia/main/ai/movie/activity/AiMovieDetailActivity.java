/*
 * Shows one drama's detail screen. It loads the drama by id and fills in the header, tags,
 * description and episode-range tabs. Episodes appear in a horizontal row and similar dramas in a
 * three-column grid, and the screen opens either the player or a pay panel. main() reads the
 * intent extras, binds the views and builds both lists before initData(), so the HTTP callbacks
 * find the adapters ready. The loaded aiMovieBean is read by later clicks and by both EventBus
 * handlers, and a matching pay-result event reloads it. Episodes reach the player through
 * AiVideoStorage keys, part of which onDestroy clears.
 */
package com.pelbelia.main.ai.movie.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiMovieAdapter;
import com.pelbelia.main.ai.adapter.PlayNumItemAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.ai.AiVideoPayHolder;
import com.pelbelia.video.ai.player.AiPlayerActivity;
import com.pelbelia.video.ai.utils.AiVideoStorage;
import com.pelbelia.video.bean.AiMovieDetailBean;
import com.pelbelia.video.bean.AiVideoBean;
import com.pelbelia.video.event.AiVideoPayResultEvent;
import com.pelbelia.video.event.VideoCollectEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiMovieDetailActivity extends AbsActivity implements View.OnClickListener {
    private ImageView expandDown, back, topBg, coverIv, collectIv;
    private TextView videoDes;
    private RecyclerView rv, rv2;
    /**
     * Whether the description shows all its lines; the expand button flips it after swapping the
     * line limit and the arrow icon.
     */
    private boolean isExpand = false;
    private AiMovieAdapter aiMovieAdapter;
    private PlayNumItemAdapter playNumItemAdapter;
    private AiMovieDetailBean aiMovieBean;
    private TextView isCompleteTv, movieTitle, movieNum, playNum, videoNum, playOrPayBtn;
    private LinearLayout tagLl, rangeLl, collectLl, playOrPayLl;
    private List<TextView> rangesTv;
    /**
     * Label of the selected range tab; initRanges sets it to the first label and a tab tap sets it
     * to that tab's label.
     */
    private String currentRange = "1";
    /**
     * Passed on to the player and the pay panel. In the episode row, 2 opens the single-episode
     * player and any other value opens the paged player.
     */
    private int fromVideoType = 1;//从哪个页面传过来的
    private String dramaId;
    /**
     * Becomes true when the user drags the episode row, so the settle that follows recolors the
     * tabs from the first visible item. A tab tap resets it so its own smooth scroll leaves the
     * tapped tab highlighted.
     */
    private boolean isUserScroll = false;
    /**
     * Created on the first unlock tap and attached to the root view once, then reused.
     */
    private AiVideoPayHolder aiVideoPayHolder;

    /**
     * @param id drama id
     */
    public static void forward(Context context, String id, int fromVideoType) {
        // Without a login, the login screen opens instead and no detail screen is started.
        if (!CommonAppConfig.getInstance().isLogin()) {
            RouteUtil.forwardLogin(context);
            return;
        }
        Intent intent = new Intent(context, AiMovieDetailActivity.class);
        // These extra keys must match the ones main() reads back.
        intent.putExtra("drama_id", id);
        intent.putExtra("fromVideoType", fromVideoType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_movie_detail;
    }

    @Override
    protected void main() {
        dramaId = getIntent().getStringExtra("drama_id");
        // A missing extra falls back to 1, the paged-player path.
        fromVideoType = getIntent().getIntExtra("fromVideoType", 1);
        expandDown = findViewById(R.id.expand_down);
        expandDown.setOnClickListener(this);
        videoDes = findViewById(R.id.video_des);
        rv = findViewById(R.id.recyclerView);
        rv2 = findViewById(R.id.recyclerView2);
        back = findViewById(R.id.back_btn);
        back.setOnClickListener(this);
        topBg = findViewById(R.id.top_bg);
        coverIv = findViewById(R.id.cover_img);
        isCompleteTv = findViewById(R.id.is_complete_tv);
        movieTitle = findViewById(R.id.movie_title);
        movieNum = findViewById(R.id.movie_num);
        playNum = findViewById(R.id.play_num);
        tagLl = findViewById(R.id.tag_ll);
        videoNum = findViewById(R.id.video_num);
        rangeLl = findViewById(R.id.movie_range_ll);
        collectLl = findViewById(R.id.collect_ll);
        playOrPayLl = findViewById(R.id.play_or_pay_ll);
        playOrPayBtn = findViewById(R.id.play_or_pay_tv);
        collectLl.setOnClickListener(this);
        playOrPayLl.setOnClickListener(this);
        collectIv = findViewById(R.id.collect_iv);
        // Must run before initData(): the detail callback calls aiMovieAdapter.refreshData and the
        // episode callback fills playNumItemAdapter, and both would be null otherwise.
        initRecyclerView();
        initData();
        // Matched by the unregister in onDestroy; both handlers below depend on it.
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches the drama detail and, on success, stores it, fills the similar-drama grid, requests
     * every episode and then fills the views. It is re-run after a matching payment.
     */
    private void initData() {
        // With no drama id nothing is requested, and the screen keeps its layout defaults.
        if (TextUtils.isEmpty(dramaId)) return;
        MainHttpUtil.getDramaDetail(10, dramaId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null) {
                    // info holds one JSON object string per element; Arrays.toString joins them as
                    // "[a, b]", which fastjson reads as an array. For example, {"{…}"} becomes
                    // "[{…}]", and only the first parsed bean is kept.
                    List<AiMovieDetailBean> beans = JSON.parseArray(Arrays.toString(info), AiMovieDetailBean.class);
                    if (beans != null && !beans.isEmpty()) {
                        aiMovieBean = beans.get(0);
                    }
                    // An empty response leaves aiMovieBean unchanged. On a reload the previous
                    // bean stays in place; on the first load the method stops here.
                    if (aiMovieBean == null) return;
                    // Stored under the drama id so the player can read the detail; onDestroy
                    // removes the entry again.
                    AiVideoStorage.getInstance().setCurrentVideoDetail("" + aiMovieBean.id, aiMovieBean);
                    aiMovieAdapter.refreshData(aiMovieBean.likes);
                    // "all" asks for the whole episode list at once instead of one range.
                    getEpisodesByRange("all", dramaId);
                    initViewData();
                }
            }
        });
    }

    /**
     * Copies the loaded bean into the header, tags, description, range tabs, action button and
     * collect icon. Only initData calls it, after aiMovieBean is set.
     */
    private void initViewData() {
        if (aiMovieBean != null) {
            ImgLoader.display(mContext, aiMovieBean.cover, topBg);
            ImgLoader.display(mContext, aiMovieBean.cover, coverIv);
            isCompleteTv.setVisibility(aiMovieBean.is_completed ? View.VISIBLE : View.GONE);
            movieTitle.setText(aiMovieBean.title);
            movieNum.setText(String.format(WordUtil.getString(com.pelbelia.video.R.string.all_movie_num), aiMovieBean.total_episodes));
            playNum.setText(String.format(WordUtil.getString(com.pelbelia.common.R.string.play_num), aiMovieBean.play_count));

            initTags(aiMovieBean.tags);

            videoDes.setText(aiMovieBean.desc);
            videoNum.setText(String.format(WordUtil.getString(com.pelbelia.common.R.string.movie_num), aiMovieBean.total_episodes));
            initRanges(aiMovieBean.ranges);
            // The button label also serves as state: onClick compares it with the unlock label to
            // choose between the pay panel and playback. Changing either string here means
            // changing that check too.
            if (!aiMovieBean.is_free && !aiMovieBean.is_full_purchased) {
                playOrPayBtn.setText("解锁全集");
                playOrPayBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                playOrPayBtn.setText("继续播放");
                playOrPayBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_play, 0, 0, 0);
            }
            setCollection(aiMovieBean.iscollection);
        }
    }

    /**
     * Picks the filled or outlined collect icon. It runs on load and when a VideoCollectEvent for
     * this drama arrives.
     */
    private void setCollection(boolean isCollect) {
        if (isCollect) {
            collectIv.setImageDrawable(mContext.getDrawable(R.mipmap.icon_video_collect_12));
        } else {
            collectIv.setImageDrawable(mContext.getDrawable(R.mipmap.ic_collect));
        }
    }

    /**
     * Builds one tab per range label, such as "1-24". The first tab is highlighted and becomes
     * currentRange, and the separator after the last tab is hidden. A null list leaves the old
     * tabs in place, while an empty list clears them.
     */
    private void initRanges(List<String> ranges) {
        if (ranges != null) {
            rangeLl.removeAllViews();
            rangesTv = new ArrayList<>();
            for (int i = 0; i < ranges.size(); i++) {
                String range = ranges.get(i);
                if (i == 0) currentRange = range;
                View temp = LayoutInflater.from(mContext).inflate(R.layout.item_ai_movie_range, rangeLl, false);
                TextView rangeTv = temp.findViewById(R.id.range_tv);
                rangesTv.add(rangeTv);
                rangeTv.setText(range);
                temp.findViewById(R.id.range_line).setVisibility(i == ranges.size() - 1 ? View.GONE : View.VISIBLE);
                rangeLl.addView(temp);
                rangeTv.setTextColor(getColor(i == 0 ? R.color.white : R.color.c_b3fff));
                temp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentRange = range;
                        // Stops the scroll listener from recoloring tabs once the smooth scroll
                        // below this tap settles.
                        isUserScroll = false;
                        setRangeChecked(range);
                    }
                });
            }
        }
    }

    /**
     * Scrolls the episode row to the start of the given "start-end" label and highlights the tab
     * whose text equals it. The start is 1-based, so "25-48" scrolls to adapter position 24; a
     * label without a dash, such as "5", uses the whole label as the start.
     */
    private void setRangeChecked(String range) {
        if (rangesTv == null || TextUtils.isEmpty(range)) return;
        String[] split = range.split("-");
        if (split.length != 0) {
            int parseInt = Integer.parseInt(split[0]);
            rv.smoothScrollToPosition(parseInt - 1);
        }
        for (int i = 0; i < rangesTv.size(); i++) {
            rangesTv.get(i).setTextColor(getColor(rangesTv.get(i).getText().equals(range) ? R.color.white : R.color.c_b3fff));
        }
    }

    /**
     * Replaces the tag chips with one view per tag; a null or empty list hides the tag row
     * instead.
     */
    private void initTags(List<String> tags) {
        if (tags != null && !tags.isEmpty()) {
            tagLl.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                View temp = LayoutInflater.from(mContext).inflate(R.layout.item_ai_movie_tag, tagLl, false);
                TextView tagTv = temp.findViewById(R.id.tag_tv);
                tagTv.setText(tags.get(i));
                tagLl.addView(temp);
            }
        } else {
            tagLl.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the horizontal episode row with its tap and scroll handling, and the three-column
     * similar-drama grid.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        playNumItemAdapter = new PlayNumItemAdapter(new ArrayList<>());
        rv.setAdapter(playNumItemAdapter);
        playNumItemAdapter.setItemClickListener(new OnItemClickListener<AiVideoBean>() {
            @Override
            public void onItemClick(AiVideoBean bean, int position) {
                // Stored again before each play, in case an earlier player session has changed the
                // stored entry.
                AiVideoStorage.getInstance().setCurrentVideoDetail("" + aiMovieBean.id, aiMovieBean);
                if (fromVideoType == 2) {
                    AiVideoStorage.getInstance().put("videoMovieType", playNumItemAdapter.getDataList());
                    AiPlayerActivity.forwardSingle(mContext, bean, fromVideoType, aiMovieBean.id);
                } else {
                    AiVideoStorage.getInstance().put("videoShortType", playNumItemAdapter.getDataList());
                    // 播放页翻到最后时加载已有剧集之后的剧集
                    AiVideoStorage.getInstance().putDataHelper("videoShortType", (p, callback) -> {
                        int size = playNumItemAdapter.getDataList().size();
                        VideoHttpUtil.getEpisodesByRange((size + 1) + "-" + (size + 24), dramaId, callback);
                    });
                    AiPlayerActivity.forward(mContext, position, "videoShortType", 1, fromVideoType, aiMovieBean.id);
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isUserScroll = true;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isUserScroll) {
                        // Only settles that follow a user drag recolor tabs here; programmatic
                        // scrolls from tab taps skip this.
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        setRangesTv(firstVisibleItemPosition);
                    }
                }
            }
        });
        // Must run before the grid is used; it sizes the side margins for three 110dp columns.
        setRecyclerViewMargin(rv2);
        rv2.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        aiMovieAdapter = new AiMovieAdapter(mContext, 1);
        aiMovieAdapter.setOnItemClickListener(new OnItemClickListener<AiVideoBean>() {
            @Override
            public void onItemClick(AiVideoBean bean, int position) {
                // Tapping the drama already shown does nothing. Any other drama opens a new detail
                // screen and this one finishes, so they do not stack.
                if (dramaId.equals(bean.id)) return;
                forward(mContext, bean.id, fromVideoType);
                finish();
            }
        });
        rv2.setAdapter(aiMovieAdapter);
    }

    /**
     * Splits the width left over after three 110dp cells into four gaps and uses half a gap as
     * each side margin. For example, on a 1080px screen at density 3: (1080 − 990) / 4 = 22,
     * giving 11px margins. The cast requires the view's parent to be a LinearLayout.
     */
    private void setRecyclerViewMargin(RecyclerView recyclerView) {
        int spacing = (ScreenDimenUtil.getInstance().getScreenWidth() - DpUtil.dp2px(110) * 3) / 4;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(spacing / 2, 0, spacing / 2, 0);
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Highlights every dashed tab whose range, shifted back by 5, contains the first visible
     * position; for "25-48" that is positions 20 through 43. Labels without a dash keep their
     * color.
     */
    private void setRangesTv(int firstVisibleItemPosition) {
        if (rangesTv == null || rangesTv.isEmpty()) return;
        for (int i = 0; i < rangesTv.size(); i++) {
            String[] split = rangesTv.get(i).getText().toString().split("-");
            if (split.length > 1) {
                if (firstVisibleItemPosition >= (Integer.parseInt(split[0]) - 5) && firstVisibleItemPosition <= (Integer.parseInt(split[1]) - 5)) {
                    rangesTv.get(i).setTextColor(getColor(R.color.white));
                } else {
                    rangesTv.get(i).setTextColor(getColor(R.color.c_b3fff));
                }
            }
        }
    }


    /**
     * Handles the expand arrow, back, collect and play/pay controls; collect and play/pay first
     * require a login.
     */
    @Override
    public void onClick(View v) {
        if (v == expandDown) {
            if (!isExpand) {
                // 1000 lines acts as no limit; collapsing restores 3 lines.
                videoDes.setMaxLines(1000);
                expandDown.setImageDrawable(AppCompatResources.getDrawable(mContext, R.mipmap.ic_up));
            } else {
                videoDes.setMaxLines(3);
                expandDown.setImageDrawable(AppCompatResources.getDrawable(mContext, R.mipmap.ic_down));
            }
            isExpand = !isExpand;
        } else if (v == back) {
            finish();
        } else if (v == collectLl) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                RouteUtil.forwardLogin(mContext);
                return;
            }
            addCollection();
        } else if (v == playOrPayLl) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                RouteUtil.forwardLogin(mContext);
                return;
            }
            // The label set in initViewData decides the path: unlock opens the pay panel, anything
            // else plays.
            if ("解锁全集".contentEquals(playOrPayBtn.getText())) {
                //解锁全集
                if (aiVideoPayHolder == null) {
                    aiVideoPayHolder = new AiVideoPayHolder(mContext, (ViewGroup) findViewById(R.id.root));
                    aiVideoPayHolder.addToParent();
                }
                aiVideoPayHolder.setPayType(fromVideoType, aiMovieBean.id);
                // Preselects the first pay option before the list is handed to the panel.
                if (!aiMovieBean.pay_list.isEmpty()) {
                    aiMovieBean.pay_list.get(0).isChecked = true;
                }
                aiVideoPayHolder.setPayData(aiMovieBean.pay_list, aiMovieBean.user_coin);
                aiVideoPayHolder.showBottom();
            } else {
                if (playNumItemAdapter != null) {
                    List<AiVideoBean> list = playNumItemAdapter.getDataList();
                    if (!list.isEmpty()) {
                        AiVideoStorage.getInstance().put("videoMovieType", list);
                        // Plays from the first loaded episode in the single-episode player and
                        // always passes type 2, whatever fromVideoType is.
                        AiPlayerActivity.forwardSingle(mContext, list.get(0), 2, aiMovieBean.id);
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole episode row with the parsed response, using the same array-joining step
     * as initData.
     */
    private void getEpisodesByRange(String range, String drama_id) {
        VideoHttpUtil.getEpisodesByRange(range, drama_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<AiVideoBean> beans = JSON.parseArray(Arrays.toString(info), AiVideoBean.class);
                playNumItemAdapter.setData(beans);
            }
        });
    }

    /**
     * Only sends the request. The icon changes when onVideoCollect receives the matching event.
     */
    private void addCollection() {
        if (aiMovieBean == null) return;
        VideoHttpUtil.setVideoCollect(aiMovieBean.id, "drama");
    }

    private void getEpisodesInfo(String episodesId) {
        MainHttpUtil.getEpisodesInfo(episodesId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }
        });
    }

    /**
     * Events for other dramas are ignored; an isCollect of 1 shows the collected icon, and any
     * other value shows the plain one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCollect(VideoCollectEvent e) {
        if (aiMovieBean != null && aiMovieBean.id.equals(e.getVideoId()))
            setCollection(e.getIsCollect() == 1);
    }

    /**
     * A payment for this drama reloads the detail, so the button label and pay data reflect the
     * purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiVideoPayResult(AiVideoPayResultEvent e) {
        if (aiMovieBean != null && aiMovieBean.id.equals(e.id))
            initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in main() so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        // Drops this drama's stored detail and the "videoShortType" list and data helper placed for the player.
        if (aiMovieBean != null)
            AiVideoStorage.getInstance().removeVideoDetail("" + aiMovieBean.id);
        AiVideoStorage.getInstance().remove("videoShortType");
    }
}
