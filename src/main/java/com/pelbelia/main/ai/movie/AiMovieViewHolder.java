/*
 * Shows a horizontal category strip above a three-column grid of movies, which a CommonRefreshView
 * loads page by page for the category held in currentCategoryId. The first loadData call fetches
 * the categories, marks the first one as selected and starts the grid load. Tapping a strip item,
 * or confirming a category in the popup panel opened by the more button, marks that category in
 * the strip, stores its id and calls initData to reload the grid. The popup path also scrolls the
 * strip so that the chosen item sits near the middle of the screen.
 */
package com.pelbelia.main.ai.movie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiMovieAdapter;
import com.pelbelia.main.ai.adapter.AiMovieTypeAdapter;
import com.pelbelia.main.ai.movie.activity.AiMovieDetailActivity;
import com.pelbelia.main.bean.AiMovieTypeBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsVideoMainViewHolder;
import com.pelbelia.video.bean.AiVideoBean;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class AiMovieViewHolder extends AbsVideoMainViewHolder implements View.OnClickListener {

    private TextView topTagOne, topTagTwo, topTagThree, topTagFour;
    private RecyclerView mRecyclerView;
    private AiMovieTypeAdapter mAiMovieTypeAdapter;
    private ImageView moreTypeBtn;
    private AiMovieTypePopHolder aiMovieTypePopHolder;
    private CommonRefreshView mRefreshView;
    private AiMovieAdapter mAdapter;
    private String currentCategoryId;

    public AiMovieViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_movie;
    }

    @Override
    public void init() {
        moreTypeBtn = (ImageView) findViewById(R.id.more_type_btn);
        moreTypeBtn.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAiMovieTypeAdapter = new AiMovieTypeAdapter(mContext, 1);
        mAiMovieTypeAdapter.setOnItemClickListener(new OnItemClickListener<AiMovieTypeBean>() {
            @Override
            public void onItemClick(AiMovieTypeBean bean, int position) {
                setTagBg(bean);
                currentCategoryId = bean.id;
                // mRefreshView is assigned by initMovieList at the end of init, which runs before
                // any tap can reach this listener.
                mRefreshView.initData();
            }
        });
        mRecyclerView.setAdapter(mAiMovieTypeAdapter);
        initMovieList();
    }

    /**
     * Marks as selected every strip item whose id equals the given bean's id and clears the rest;
     * Objects.equals lets a null id match another null id. If the id is absent from the strip,
     * nothing ends up selected.
     */
    private void setTagBg(AiMovieTypeBean bean) {
        List<AiMovieTypeBean> beans = mAiMovieTypeAdapter.getList();
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).isSelected = Objects.equals(beans.get(i).id, bean.id);
        }
        mAiMovieTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the first strip item with the same id. When none matches, index stays 0 and the
     * strip scrolls to its first item.
     */
    private void setScrollPosition(AiMovieTypeBean bean) {
        List<AiMovieTypeBean> beans = mAiMovieTypeAdapter.getList();
        int index = 0;
        for (int i = 0; i < beans.size(); i++) {
            if (Objects.equals(beans.get(i).id, bean.id)) {
                index = i;
                break;
            }
        }
        scrollToPositionCentered(index);
    }

    /**
     * Centers by screen width, not by the list's width. For example, on a 1080 px screen with a
     * 200 px item, offset = (1080 − 200) / 2 = 440, so the item's start is placed 440 px from the
     * list's start.
     */
    private void scrollToPositionCentered(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) return;

        // 获取目标 item 的 View
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView != null) {
            // 计算偏移量，使目标 item 居中
            int offset = (ScreenDimenUtil.getInstance().getScreenWidth() - targetView.getWidth()) / 2;
            layoutManager.scrollToPositionWithOffset(position, offset);
        } else {
            // 如果 View 尚未加载完成，则直接滚动到目标位置，并在滚动完成后调整
            mRecyclerView.scrollToPosition(position);
            // An item that is not laid out yet has no View and so no width. The plain scroll
            // brings it into the layout, and this posted task runs afterwards to apply the
            // centered offset; if the View is still missing then, the plain scroll position stays.
            mRecyclerView.post(() -> {
                View view = layoutManager.findViewByPosition(position);
                if (view != null) {
                    int offset = (ScreenDimenUtil.getInstance().getScreenWidth() - view.getWidth()) / 2;
                    layoutManager.scrollToPositionWithOffset(position, offset);
                }
            });
        }
    }

    private void initMovieList() {
        // The null check means the layout manager and data helper are set only once, even if this
        // runs again.
        if (mRefreshView == null) {
            mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
            setRecyclerViewMargin(mRefreshView);
            mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 3));
            mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<AiVideoBean>() {
                @Override
                public RefreshAdapter<AiVideoBean> getAdapter() {
                    if (mAdapter == null) {
                        mAdapter = new AiMovieAdapter(mContext, 0);
                        mAdapter.setOnItemClickListener(new OnItemClickListener<AiVideoBean>() {
                            @Override
                            public void onItemClick(AiVideoBean bean, int position) {
                                AiMovieDetailActivity.forward(mContext, bean.id, 2);
                            }
                        });
                    }
                    return mAdapter;
                }

                @Override
                public void loadData(int p, HttpCallback callback) {
                    // currentCategoryId is read when each page is requested, so every page follows
                    // the category that was set last.
                    MainHttpUtil.getDrama(p, currentCategoryId, callback);
                }

                @Override
                public List<AiVideoBean> processData(String[] info) {
                    String s = Arrays.toString(info);
                    return JSON.parseArray(s, AiVideoBean.class);
                }

                @Override
                public void onRefreshSuccess(List<AiVideoBean> list, int listCount) {

                }

                @Override
                public void onRefreshFailure() {

                }

                @Override
                public void onLoadMoreSuccess(List<AiVideoBean> loadItemList, int loadItemCount) {

                }

                @Override
                public void onLoadMoreFailure() {

                }

            });
        }

    }

    private void setRecyclerViewMargin(CommonRefreshView recyclerView) {
        int screenWidth = ScreenDimenUtil.getInstance().getScreenWidth();
        // Takes the width left over after three 110 dp columns and splits it into four gaps, then
        // puts half a gap on each side of the list. For example, 1080 px at 3 px per dp gives 330
        // px columns, (1080 − 990) / 4 = 22, so 11 px per side. The cast needs the view's parent
        // to be a LinearLayout.
        int sideMargin = (screenWidth - DpUtil.dp2px(110) * 3) / 4;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.leftMargin = sideMargin / 2;  // 左侧间隔
        params.rightMargin = sideMargin / 2; // 右侧间隔
        recyclerView.setLayoutParams(params);
    }

    @Override
    public void loadData() {
        // Only the first call fetches categories; later calls return at once.
        if (!isFirstLoadData()) {
            return;
        }

        MainHttpUtil.getCategories("1", "1", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                String s = Arrays.toString(info);
                List<AiMovieTypeBean> categoriesBean = JSON.parseArray(s, AiMovieTypeBean.class);
                // With no categories, nothing is selected, the grid is not loaded and the strip
                // receives the empty list.
                if (!categoriesBean.isEmpty()) {
                    categoriesBean.get(0).isSelected = true;
                    currentCategoryId = categoriesBean.get(0).id;
                    mRefreshView.initData();
                }
                mAiMovieTypeAdapter.refreshData(categoriesBean);
            }

        });
    }

    @Override
    public void onClick(View view) {
        // The four tag fields are never assigned, so they stay null, and this test passes only
        // when the tapped view is moreTypeBtn.
        if (view != topTagOne && view != topTagTwo && view != topTagThree && view != topTagFour && view == moreTypeBtn) {
            // The popup is built and attached to the root layout only once; later taps reuse it.
            if (aiMovieTypePopHolder == null) {
                aiMovieTypePopHolder = new AiMovieTypePopHolder(mContext,
                        (ViewGroup) findViewById(R.id.root));
                aiMovieTypePopHolder.setPopConfirmClickListener(new AiMovieTypePopHolder.PopConfirmClickListener() {
                    @Override
                    public void confirmClick(AiMovieTypeBean tag) {
                        // These are the same steps as a strip tap, with the added scroll of the
                        // strip to the chosen category.
                        setTagBg(tag);
                        setScrollPosition(tag);
                        currentCategoryId = tag.id;
                        mRefreshView.initData();
                    }
                });
                aiMovieTypePopHolder.addToParent();
            }
            // This is set before showBottom so that the category fetch that follows the slide up
            // uses these values.
            aiMovieTypePopHolder.setType("2", "1");
            aiMovieTypePopHolder.showBottom();
        }
    }
}
