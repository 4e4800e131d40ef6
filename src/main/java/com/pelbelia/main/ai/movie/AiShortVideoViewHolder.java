/*
 * Shows a horizontal strip of category tags above a paged, refreshable list of short-drama groups,
 * and lets the user switch category by tapping a tag or by confirming a choice in a bottom popup.
 * The shared state is currentCategoryId. Each way of selecting a category marks the chosen tag,
 * stores its id, then calls initData on the outer list, whose page requests read that id. The
 * first loadData call fetches the categories, selects the first one and starts the first list
 * load. The popup is built on the first tap of the more button and reused after that.
 */
package com.pelbelia.main.ai.movie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiMovieTypeAdapter;
import com.pelbelia.main.ai.adapter.AiVideoOutAdapter;
import com.pelbelia.main.ai.movie.activity.AiMovieDetailActivity;
import com.pelbelia.main.ai.movie.activity.AiShortVideoListActivity;
import com.pelbelia.main.bean.AiMovieTypeBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.video.bean.AiMovieDetailBean;
import com.pelbelia.video.bean.AiVideoBean;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class AiShortVideoViewHolder extends AbsMainViewHolder  implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private AiMovieTypeAdapter mAiMovieTypeAdapter;
    private CommonRefreshView outRecyclerView;
    private AiVideoOutAdapter aiVideoOutAdapter;

    private ImageView moreTypeBtn;
    private AiMovieTypePopHolder aiMovieTypePopHolder;

    /**
     * Null until categories arrive or a tag is chosen. It is set before each initData call, so the
     * reload queries the new category.
     */
    private String currentCategoryId;

    public AiShortVideoViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_short_video;
    }

    @Override
    public void init() {
        mRecyclerView = findViewById(R.id.recyclerView);
        outRecyclerView =findViewById(R.id.out_recyclerview);
        moreTypeBtn = findViewById(R.id.more_type_btn);
        moreTypeBtn.setOnClickListener(this);

        initRecyclerView();
        initOutRecyclerView();
    }

    private void initOutRecyclerView() {
        outRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The helper creates the adapter, issues page requests and parses replies. The four result
        // hooks below are empty, so this holder takes no action of its own on refresh or load-more
        // outcomes.
        outRecyclerView.setDataHelper(new CommonRefreshView.DataHelper<AiMovieDetailBean>() {
            @Override
            public RefreshAdapter<AiMovieDetailBean> getAdapter() {
                aiVideoOutAdapter = new AiVideoOutAdapter(mContext);
                aiVideoOutAdapter.setAiVideoListClickListener(new AiVideoOutAdapter.AiVideoListClickListener() {

                    @Override
                    public void itemClick(AiVideoBean item) {
                       // A video tap opens the detail screen for that video's id, passing 1 as
                       // given.
                       AiMovieDetailActivity.forward(mContext,item.id,1);
                    }

                    @Override
                    public void moreClick(AiMovieDetailBean item) {
                        // The more link passes the current category together with the group's id
                        // and subtitle, so the full list opens for that group within the selected
                        // category.
                        AiShortVideoListActivity.forward(mContext,currentCategoryId,item.id,item.subtitle);

                    }
                });
                return aiVideoOutAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The category id is read when the request is made, not captured earlier, so any
                // page loaded after a switch uses the new category.
                MainHttpUtil.getShortDrama(p, currentCategoryId,callback);
            }

            @Override
            public List<AiMovieDetailBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]". When each element is a JSON
                // object string, the result is a valid JSON array; for example, two objects become
                // "[{...}, {...}]" and parse into two beans.
                return JSON.parseArray(Arrays.toString(info), AiMovieDetailBean.class);
            }

            @Override
            public void onRefreshSuccess(List<AiMovieDetailBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<AiMovieDetailBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAiMovieTypeAdapter = new AiMovieTypeAdapter(mContext, 1);
        mAiMovieTypeAdapter.setOnItemClickListener(new OnItemClickListener<AiMovieTypeBean>() {
            @Override
            public void onItemClick(AiMovieTypeBean bean, int position) {
                // The order here is highlight, store id, reload. Unlike the popup path, a tap does
                // not re-center the strip, because the tapped tag is already visible.
                setTagBg(bean);
                currentCategoryId=bean.id;
                outRecyclerView.initData();
            }
        });
        mRecyclerView.setAdapter(mAiMovieTypeAdapter);
    }


    /**
     * Uses Objects.equals, so null ids compare without throwing. Every tag whose id matches is
     * selected and all others are cleared, then the whole strip is redrawn.
     */
    private void setTagBg(AiMovieTypeBean bean) {
        List<AiMovieTypeBean> list = mAiMovieTypeAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isSelected = Objects.equals(list.get(i).id, bean.id);
        }
        mAiMovieTypeAdapter.notifyDataSetChanged();
    }


    /**
     * Finds the first tag with a matching id. If none matches, position stays 0 and the strip
     * scrolls to its start.
     */
    private void setScrollPosition(AiMovieTypeBean bean) {

        List<AiMovieTypeBean> list = mAiMovieTypeAdapter.getList();
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (Objects.equals(list.get(i).id, bean.id)) {
                position = i;
                break;
            }
        }
        scrollToPositionCentered(position);
    }

    /**
     * Example of the offset: on a 1080 px screen with a 200 px tag, (1080 - 200) / 2 = 440, which
     * places the tag's left edge 440 px from the list's start. If the tag has no view yet, the
     * code first scrolls it into view, then waits one post for layout to measure it. If the view
     * is still missing, no centering happens.
     */
    private void scrollToPositionCentered(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) return;
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView != null) {
            int offset = (ScreenDimenUtil.getInstance().getScreenWidth() - targetView.getWidth()) / 2;
            layoutManager.scrollToPositionWithOffset(position, offset);
        } else {
            mRecyclerView.scrollToPosition(position);
            mRecyclerView.post(() -> {
                View v = layoutManager.findViewByPosition(position);
                if (v != null) {
                    int offset = (ScreenDimenUtil.getInstance().getScreenWidth() - v.getWidth()) / 2;
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }
            });
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the first call fetches categories; later calls just run the base behaviour.
        if (!isFirstLoadData()) {
            return;
        }
        MainHttpUtil.getCategories("1", "2", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                List<AiMovieTypeBean> aiMovieTypeBeans =JSON.parseArray(Arrays.toString(info), AiMovieTypeBean.class);
                // An empty result leaves currentCategoryId unset and skips the list load.
                if (!aiMovieTypeBeans.isEmpty()) {
                    aiMovieTypeBeans.get(0).isSelected = true;
                    currentCategoryId = aiMovieTypeBeans.get(0).id;
                    outRecyclerView.initData();
                }
                // The first tag's flag is set before refreshData so that it is drawn highlighted
                // from the start.
                mAiMovieTypeAdapter.refreshData(aiMovieTypeBeans);
            }

        });
    }

    @Override
    public void onClick(View view) {
        if (view == moreTypeBtn) {
            // The popup is attached to the root view only once, but setType is applied again on
            // every show.
            if (aiMovieTypePopHolder == null) {
                aiMovieTypePopHolder = new AiMovieTypePopHolder(mContext, findViewById(R.id.root));
                aiMovieTypePopHolder.setPopConfirmClickListener(new AiMovieTypePopHolder.PopConfirmClickListener() {
                    @Override
                    public void confirmClick(AiMovieTypeBean bean) {
                        setTagBg(bean);
                        // A category picked in the popup may be off screen in the strip, so this
                        // path also centers it.
                        setScrollPosition(bean);
                        currentCategoryId=bean.id;
                        outRecyclerView.initData();
                    }
                });
                aiMovieTypePopHolder.addToParent();
            }
            aiMovieTypePopHolder.setType("2", "2");
            aiMovieTypePopHolder.showBottom();
        }
    }
}
