/*
 * Lets the user pick a role: a horizontal strip of role types sits over a two-column grid of
 * roles. On start it loads the types, flags the first as selected and loads its roles. Tapping a
 * type loads that type's roles instead. Tapping a role sends a logged-out user to login; otherwise
 * it opens the chat screen with that role's id.
 */
package com.pelbelia.main.ai.talk.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiRoleListAdapter;
import com.pelbelia.main.ai.adapter.AiRoleTypeAdapter;
import com.pelbelia.main.bean.AiRoleInfoBean;
import com.pelbelia.main.bean.AiRoleTypeBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AiRoleListActivity extends AbsActivity {

    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private AiRoleTypeAdapter aiRoleTypeAdapter;
    private AiRoleListAdapter mAiRoleListAdapter;
    /**
     * Counts role-list requests so that only the newest response fills the grid. Example: tap A
     * (seq 1), then B (seq 2). If A's reply arrives last, it sees 1 ≠ 2 and is dropped.
     */
    private int mRoleRequestSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_role;
    }

    public static void forward(Context context){
        context.startActivity(new Intent(context,AiRoleListActivity.class));
    }


    @Override
    protected void main() {
        super.main();
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView_one);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView1.setLayoutManager(linearLayoutManager);
        aiRoleTypeAdapter = new AiRoleTypeAdapter(mContext, new ArrayList<>());
        recyclerView1.setAdapter(aiRoleTypeAdapter);
        aiRoleTypeAdapter.setItemOnClickListener(new OnItemClickListener<AiRoleTypeBean>() {
            @Override
            public void onItemClick(AiRoleTypeBean bean, int position) {
                // Each type tap requests that type's roles. The grid is replaced by what the
                // latest request returns.
                initRoleList(bean.id);
            }
        });

        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView_two);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(gridLayoutManager);
        mAiRoleListAdapter = new AiRoleListAdapter(mContext, new ArrayList<>());
        recyclerView2.setAdapter(mAiRoleListAdapter);
        mAiRoleListAdapter.setItemClickListener(new OnItemClickListener<AiRoleInfoBean>() {
            @Override
            public void onItemClick(AiRoleInfoBean bean, int position) {
                // Opening a chat requires a login; the login screen is shown instead and the role
                // is not opened.
                if(!CommonAppConfig.getInstance().isLogin()){
                    RouteUtil.forwardLogin(mContext);
                    return;
                }
                AiHelperActivity.forward(mContext,bean.id);
            }
        });
        initData();
    }

    private void initData() {
        MainHttpUtil.getAiRoleType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Same join-then-parse as the chat screen: each element of info must be a JSON
                // object string.
                List<AiRoleTypeBean> data = JSON.parseArray(Arrays.toString(info),AiRoleTypeBean.class);
                // An empty type list loads no roles, so the grid stays empty.
                if(!data.isEmpty()){
                    // The flag is set before the list reaches the adapter, so the first type is
                    // already marked when drawn.
                    data.get(0).isSelected = true;
                    aiRoleTypeAdapter.setDataList(data);
                    initRoleList(data.get(0).id);
                }
            }
        });
    }

    private void initRoleList(String id) {
        // Pre-increment makes the first request 1 and gives every later call a larger value than
        // any earlier one.
        final int seq = ++mRoleRequestSeq;
        MainHttpUtil.getRoleList(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (seq != mRoleRequestSeq) {
                    return;
                }
                List<AiRoleInfoBean> data = JSON.parseArray(Arrays.toString(info),AiRoleInfoBean.class);
                // Replaces the whole grid, including with an empty list when the type has no
                // roles.
                mAiRoleListAdapter.setDataList(data);
            }
        });
    }
}
