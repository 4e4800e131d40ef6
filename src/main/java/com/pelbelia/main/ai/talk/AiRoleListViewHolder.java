/*
 * Shows a horizontal strip of AI role categories above a two-column grid of the roles in the
 * selected category. init builds both lists and then calls initData, which fetches the categories,
 * marks the first one selected and loads its roles. Tapping a category reloads the grid through
 * initRoleList. Tapping a role opens AiHelperActivity with the role id, or the login screen for a
 * logged-out user. mRoleRequestSeq lets only the newest role request fill the grid.
 */
package com.pelbelia.main.ai.talk;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiRoleListAdapter;
import com.pelbelia.main.ai.adapter.AiRoleTypeAdapter;
import com.pelbelia.main.ai.talk.activity.AiHelperActivity;
import com.pelbelia.main.bean.AiRoleInfoBean;
import com.pelbelia.main.bean.AiRoleTypeBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsVideoMainViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AiRoleListViewHolder extends AbsVideoMainViewHolder {

    private RecyclerView recyclerView1, recyclerView2;
    private AiRoleTypeAdapter aiRoleTypeAdapter;
    private AiRoleListAdapter mAiRoleListAdapter;
    /**
     * Counts role-list requests so that only the latest reply is shown. For example, tap category
     * A (seq 1) and then B (seq 2): if A's reply arrives last, its captured 1 differs from 2 and
     * it is dropped, leaving B's roles in the grid.
     */
    private int mRoleRequestSeq;

    public AiRoleListViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_role;
    }

    @Override
    public void init() {
        recyclerView1 = findViewById(R.id.recyclerView_one);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView1.setLayoutManager(manager);
        aiRoleTypeAdapter = new AiRoleTypeAdapter(mContext, new ArrayList<>());
        recyclerView1.setAdapter(aiRoleTypeAdapter);
        aiRoleTypeAdapter.setItemOnClickListener(new OnItemClickListener<AiRoleTypeBean>() {
            @Override
            public void onItemClick(AiRoleTypeBean bean, int position) {
                // Reloads the grid for the tapped category through the same sequence check as the
                // first load.
                initRoleList(bean.id);
            }
        });

        recyclerView2 = findViewById(R.id.recyclerView_two);
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        recyclerView2.setLayoutManager(manager1);
        mAiRoleListAdapter = new AiRoleListAdapter(mContext, new ArrayList<>());
        recyclerView2.setAdapter(mAiRoleListAdapter);
        mAiRoleListAdapter.setItemClickListener(new OnItemClickListener<AiRoleInfoBean>() {
            @Override
            public void onItemClick(AiRoleInfoBean bean, int position) {
                // Logged-out users go to login instead of the chat screen.
                if (!CommonAppConfig.getInstance().isLogin()) {
                    RouteUtil.forwardLogin(mContext);
                    return;
                }
                AiHelperActivity.forward(mContext, bean.id);
            }
        });
        initData();
    }

    private void initData() {
        MainHttpUtil.getAiRoleType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server returns each item as a separate JSON string; Arrays.toString joins
                // them as "[a, b]", which fastjson then parses as one JSON array.
                List<AiRoleTypeBean> list = JSON.parseArray(Arrays.toString(info), AiRoleTypeBean.class);
                // With no categories, both lists stay empty and no role request is sent.
                if (!list.isEmpty()) {
                    // The flag is set on the bean before the list is handed to the adapter, so the
                    // first category is marked selected when the roles loaded next belong to it.
                    list.get(0).isSelected = true;
                    aiRoleTypeAdapter.setDataList(list);
                    initRoleList(list.get(0).id);
                }
            }
        });
    }

    private void initRoleList(String id) {
        // The callback captures this request's number and compares it with the field when the
        // reply arrives.
        final int seq = ++mRoleRequestSeq;
        MainHttpUtil.getRoleList(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (seq != mRoleRequestSeq) {
                    return;
                }
                List<AiRoleInfoBean> list = JSON.parseArray(Arrays.toString(info), AiRoleInfoBean.class);
                mAiRoleListAdapter.setDataList(list);
            }
        });
    }
}
