/*
 * Lists dramas for a category id and tag id in a vertical paged list under a caller-supplied
 * title; tapping a drama opens AiMovieDetailActivity with source type 1. main() reads the three
 * intent extras and sets the title. It then gives CommonRefreshView a data helper that supplies
 * the adapter, loads each page through MainHttpUtil.getDrama and parses the response. Only after
 * that helper is set does it call initData().
 */
package com.pelbelia.main.ai.movie.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiShortVideoListAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.bean.AiVideoBean;

import java.util.Arrays;
import java.util.List;

public class AiShortVideoListActivity extends AbsActivity {
    private CommonRefreshView mRecyclerView;
    private AiShortVideoListAdapter mAiShortVideoListAdapter;
    private TextView titleTv;
    /**
     * Read from the intent in main(); either id can be null if the caller left it out, and it is
     * passed through to the request as is.
     */
    private String category_id, tag_id, title;

    /**
     * @param cid      分类id
     * @param tid      标签id
     * @param headName 页面标题
     */
    public static void forward(Context context, String cid, String tid, String headName) {
        // These extra keys must match the ones main() reads back.
        Intent intent = new Intent(context, AiShortVideoListActivity.class);
        intent.putExtra("category_id", cid);
        intent.putExtra("tag_id", tid);
        intent.putExtra("title", headName);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.acitvity_ai_short_video_list;
    }

    @Override
    protected void main() {
        super.main();
        category_id = getIntent().getStringExtra("category_id");
        tag_id = getIntent().getStringExtra("tag_id");
        title = getIntent().getStringExtra("title");
        mRecyclerView = findViewById(R.id.recyclerView);
        titleTv = findViewById(R.id.title);
        titleTv.setText(title);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The refresh view asks this helper for the adapter, the page loads and the parsing. The
        // result callbacks below add no behavior of their own.
        mRecyclerView.setDataHelper(new CommonRefreshView.DataHelper<AiVideoBean>() {
            @Override
            public RefreshAdapter<AiVideoBean> getAdapter() {
                // Created once on first request and returned again on later calls, so the click
                // listener is attached only once.
                if (mAiShortVideoListAdapter == null) {
                    mAiShortVideoListAdapter = new AiShortVideoListAdapter(mContext);
                    mAiShortVideoListAdapter.setOnItemClickListener(new OnItemClickListener<AiVideoBean>() {
                        @Override
                        public void onItemClick(AiVideoBean bean, int position) {
                            // Source type 1 sends episode taps on the detail screen to the paged
                            // player.
                            AiMovieDetailActivity.forward(mContext, bean.id, 1);
                        }
                    });
                }
                return mAiShortVideoListAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view, sent along with the category
                // and tag ids.
                MainHttpUtil.getDrama(p, category_id, tag_id, callback);
            }

            @Override
            public List<AiVideoBean> processData(String[] info) {
                // Joins the per-item JSON strings into one array text, for example {"{…}","{…}"}
                // into "[{…}, {…}]", then parses every element.
                List<AiVideoBean> beans = JSON.parseArray(Arrays.toString(info), AiVideoBean.class);
                return beans;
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
        // Must follow setDataHelper, since loading relies on the helper set just above.
        mRecyclerView.initData();
    }
}
