/*
 * Lists the user's past AI records of the type passed in the intent; the detail screen passes
 * "video". On start it binds a vertical RecyclerView and makes one request for records. It fills
 * the adapter from the reply, or shows an empty label when nothing comes back. A separate helper
 * turns a record's comma-separated resource URLs into image entries and shows them in a pop-up
 * that is built once and then reused.
 */
package com.pelbelia.main.ai.video.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiVideoHistoryListAdapter;
import com.pelbelia.main.ai.painting.AiPaintingEnlargePop;
import com.pelbelia.main.bean.AiHistoryBean;
import com.pelbelia.main.bean.AiPaintingListBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AiVideoHistoryListActivity extends AbsActivity {

    private AiVideoHistoryListAdapter aiVideoHistoryListAdapter;
    private RecyclerView mRecyclerView;
    private TextView emptyTv;
    private String type;
    /**
     * Built on first use and attached to the root view only once.
     */
    private AiPaintingEnlargePop aiPaintingEnlargePop = null;

    public static void forward(Context context, String type) {
        Intent intent = new Intent(context, AiVideoHistoryListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_video_history;
    }

    @Override
    protected void main() {
        super.main();
        type = getIntent().getStringExtra("type");
        mRecyclerView = findViewById(R.id.recyclerView);
        emptyTv = findViewById(R.id.empty_tv);
        initRecyclerView();
        initData();
    }

    /**
     * Does not reread the type or reload the list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        aiVideoHistoryListAdapter = new AiVideoHistoryListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(aiVideoHistoryListAdapter);
        aiVideoHistoryListAdapter.setItemClickListener(new OnItemClickListener<AiHistoryBean>() {
            @Override
            public void onItemClick(AiHistoryBean aiHistoryBean, int pos) {
            }
        });
    }
    /**
     * Splits resource_url on commas, so "a.jpg,b.jpg" yields two image entries with base_img a.jpg
     * and b.jpg. A null bean shows nothing. The pop-up is created and added to the root view the
     * first time; after that it only receives new data and is shown from the bottom.
     */
    private void showEnlargePop(AiHistoryBean aiHistoryBean) {
        AiPaintingListBean data = new AiPaintingListBean();
        if (aiHistoryBean != null) {
            String[] split = aiHistoryBean.resource_url.split(",");
            List<AiPaintingListBean.AiPaintingImgBean> aiPaintingImgBeans = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                AiPaintingListBean.AiPaintingImgBean aiPaintingImgBean = new AiPaintingListBean.AiPaintingImgBean();
                aiPaintingImgBean.base_img = split[i];
                aiPaintingImgBeans.add(aiPaintingImgBean);
            }
            data.images = aiPaintingImgBeans;
            if (aiPaintingEnlargePop == null) {
                aiPaintingEnlargePop = new AiPaintingEnlargePop(mContext, findViewById(R.id.root));
                aiPaintingEnlargePop.addToParent();
            }
            aiPaintingEnlargePop.setData(data);
            aiPaintingEnlargePop.showBottom();
        }
    }

    private void initData() {
        // Makes a single request with the fixed arguments 1, "DASC" and 20; nothing here loads
        // further pages. The reply's strings are joined by Arrays.toString into one JSON array for
        // fastjson, and the parsed list replaces the adapter's data.
        MainHttpUtil.getAiRecords(type,1, "DASC", 20, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A null or empty reply shows the empty label and leaves the adapter's current
                // list untouched.
                if (info == null || info.length == 0) {
                    emptyTv.setVisibility(View.VISIBLE);
                } else {
                    emptyTv.setVisibility(View.GONE);
                    List<AiHistoryBean> list = JSON.parseArray(Arrays.toString(info), AiHistoryBean.class);
                    aiVideoHistoryListAdapter.setDataList(list);
                }
            }
        });
    }
}
