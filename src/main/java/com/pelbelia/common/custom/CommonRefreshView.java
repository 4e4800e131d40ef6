/*
 * List container combining pull-to-refresh, page loading when scrolled to the bottom, and an empty
 * view. A DataHelper supplies the adapter, fetches a page and turns the response into items.
 * refresh always asks for page 1 and replaces the list, while loadMore asks for the next page and
 * appends. mLoading keeps load-more requests from overlapping, and mRequestId lets a refresh make
 * any load-more reply still in flight be ignored.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

/**
 * 下拉刷新、上拉按页加载更多的列表，没有数据时显示空布局
 */
public class CommonRefreshView extends FrameLayout {

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final FrameLayout mEmptyContainer;
    private DataHelper mDataHelper;
    private RefreshAdapter mAdapter;
    /**
     * Last page loaded successfully; loadMore requests one past it.
     */
    private int mPage = 1;
    /**
     * Set for the length of a request and cleared in its onFinish; blocks loadMore but not
     * refresh.
     */
    private boolean mLoading;
    private boolean mHasMore = true;
    /**
     * Bumped by each refresh; a load-more reply whose captured id no longer matches is dropped.
     */
    private int mRequestId;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // looked up inside the refresh layout: a page may give this view itself the id recyclerView
        mRecyclerView = mSwipeRefreshLayout.findViewById(R.id.recyclerView);
        mEmptyContainer = findViewById(R.id.emptyContainer);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that reaches the end of the list triggers loading;
                // loadMore itself filters repeats.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setEmptyLayoutId(int layoutId) {
        mEmptyContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, mEmptyContainer, true);
    }

    public void setDataHelper(DataHelper dataHelper) {
        mDataHelper = dataHelper;
    }

    public int getPageCount() {
        return mPage;
    }

    public void setPageCount(int page) {
        // Lets a caller change the page counter; the next loadMore asks for this value plus one.
        mPage = page;
    }

    public void showEmpty() {
        mEmptyContainer.setVisibility(VISIBLE);
    }

    public void hideEmpty() {
        mEmptyContainer.setVisibility(GONE);
    }

    /**
     * 第一次加载数据
     */
    public void initData() {
        refresh();
    }

    private void refresh() {
        // Without a helper, only the spinner is stopped so a pull does not spin forever.
        if (mDataHelper == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (mAdapter == null) {
            // The adapter is taken from the helper once, on the first refresh; loadMore does
            // nothing before that.
            mAdapter = mDataHelper.getAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mLoading = true;
        mRequestId++;
        mDataHelper.loadData(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    mDataHelper.onRefreshFailure();
                    return;
                }
                mPage = 1;
                List list = mDataHelper.processData(info);
                mAdapter.refreshData(list);
                // Any non-empty first page allows load-more; only an empty reply stops paging.
                mHasMore = list != null && list.size() > 0;
                // Judged on the adapter after replacement, so a null reply also shows the empty
                // layout.
                if (mAdapter.getItemCount() == 0) {
                    showEmpty();
                } else {
                    hideEmpty();
                }
                mDataHelper.onRefreshSuccess(list, list == null ? 0 : list.size());
            }

            @Override
            public void onError() {
                mDataHelper.onRefreshFailure();
            }

            @Override
            public void onError(int code, String msg) {
                mDataHelper.onRefreshFailure();
            }

            @Override
            public void onFinish() {
                mLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        if (mDataHelper == null || mAdapter == null || mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        // Example: after page 3 this asks for page 4; mPage becomes 4 only if that reply has
        // items, otherwise paging stops and mPage stays 3.
        final int page = mPage + 1;
        final int requestId = mRequestId;
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    mDataHelper.onLoadMoreFailure();
                    return;
                }
                // A refresh started since this request has replaced the list, so appending this
                // older page would mix old and new data.
                if (requestId != mRequestId) {
                    return;
                }
                List list = mDataHelper.processData(info);
                if (list == null || list.isEmpty()) {
                    mHasMore = false;
                } else {
                    mPage = page;
                    mAdapter.insertList(list);
                }
                mDataHelper.onLoadMoreSuccess(list, list == null ? 0 : list.size());
            }

            @Override
            public void onError() {
                mDataHelper.onLoadMoreFailure();
            }

            @Override
            public void onError(int code, String msg) {
                mDataHelper.onLoadMoreFailure();
            }

            @Override
            public void onFinish() {
                // When a refresh has superseded this request, the refresh's own onFinish clears
                // mLoading instead.
                if (requestId == mRequestId) {
                    mLoading = false;
                }
            }
        });
    }

    public abstract static class DataHelper<T> {

        /**
         * Called once, on the first refresh, and kept for the life of the view.
         */
        public abstract RefreshAdapter<T> getAdapter();

        /**
         * p starts at 1 for refresh and rises by one per successful load-more; the callback's
         * onFinish must arrive to release mLoading.
         */
        public abstract void loadData(int p, HttpCallback callback);

        /**
         * May return null or empty; both are treated as no items.
         */
        public abstract List<T> processData(String[] info);

        public void onRefreshSuccess(List<T> list, int listCount) {
        }

        public void onRefreshFailure() {
        }

        public void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount) {
        }

        public void onLoadMoreFailure() {
        }
    }
}
