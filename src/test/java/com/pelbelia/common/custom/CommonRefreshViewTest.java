/*
 * Drives a CommonRefreshView through initData and loadMore with a local adapter whose rows are
 * blank Views and a DataHelper built by pages(). Each loadData call records its page number, and
 * usually answers at once from the given arrays. A null page is held so that a test can answer it
 * later, after a refresh. Assertions read the adapter's list, the view's page count, the requested
 * page numbers and the empty container's visibility.
 */
package com.pelbelia.common.custom;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.TestApp;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonRefreshViewTest {

    /**
     * Page numbers in the order loadData was asked for them; pages start at 1.
     */
    private final List<Integer> mRequested = new ArrayList<>();
    /** Replies to the pages given as null, held until the test answers them. */
    private final List<HttpCallback> mHeld = new ArrayList<>();
    private CommonRefreshView mView;
    private RefreshAdapter<String> mAdapter;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        // The login screen is used only as a Context for the view, its layout manager and the
        // adapter.
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        mView = new CommonRefreshView(host);
        mView.setLayoutManager(new LinearLayoutManager(host));
        mAdapter = new RefreshAdapter<String>(host) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
    }

    /**
     * Page p answers with pages[p - 1], and any page past the end answers an empty array. For
     * example, pages({"a","b"}, {"c"}) gives page 1 "a","b", page 2 "c" and page 3 nothing.
     */
    private void pages(final String[]... pages) {
        mView.setDataHelper(new CommonRefreshView.DataHelper<String>() {
            @Override
            public RefreshAdapter<String> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                mRequested.add(p);
                // The length check comes first so that a page past the end never indexes the
                // array.
                if (p <= pages.length && pages[p - 1] == null) {
                    mHeld.add(callback);
                    return;
                }
                // onSuccess and onFinish run inside loadData itself, so these tests need no looper
                // idling.
                callback.onSuccess(0, "", p <= pages.length ? pages[p - 1] : new String[0]);
                callback.onFinish();
            }

            @Override
            public List<String> processData(String[] info) {
                return Arrays.asList(info);
            }
        });
    }

    @Test
    public void loadsPagesInTurnAndStopsAfterAnEmptyPage() {
        pages(new String[]{"a", "b"}, new String[]{"c"});
        mView.initData();
        // These three calls ask for pages 2 and 3; after page 3 comes back empty, the last call
        // requests nothing, so mRequested stays 1, 2, 3 and the empty page is not counted.
        mView.loadMore();
        mView.loadMore();
        mView.loadMore();
        assertEquals(Arrays.asList("a", "b", "c"), mAdapter.getList());
        assertEquals(2, mView.getPageCount());
        assertEquals(Arrays.asList(1, 2, 3), mRequested);
        assertEquals(View.GONE, mView.findViewById(R.id.emptyContainer).getVisibility());
    }

    @Test
    public void aNextPageThatAnswersAfterARefreshIsDropped() {
        // Page 2 is held, so loadMore leaves it unanswered.
        pages(new String[]{"a"}, null);
        mView.initData();
        mView.loadMore();
        // The refresh reloads page 1 while page 2 is still pending; the late answer "b" must not
        // be appended, leaving one item and one page.
        mView.initData();
        mHeld.get(0).onSuccess(0, "", new String[]{"b"});
        mHeld.get(0).onFinish();
        assertEquals(Arrays.asList("a"), mAdapter.getList());
        assertEquals(1, mView.getPageCount());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyView() {
        pages(new String[0]);
        // An empty layout is given so the view has something to show; the test checks only the
        // container's visibility.
        mView.setEmptyLayoutId(R.layout.dialog_loading);
        mView.initData();
        assertEquals(0, mAdapter.getItemCount());
        assertEquals(View.VISIBLE, mView.findViewById(R.id.emptyContainer).getVisibility());
    }
}
