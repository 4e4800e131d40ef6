/*
 * Shows two lists: a horizontal strip of role types and a two-column grid of digital humans, each
 * filled from its own server request. init looks up the grid's RecyclerView first.
 * initRecyclerView then wires both lists with empty adapters and starts the human list request,
 * and init afterwards requests the role types. Each response is joined with Arrays.toString into
 * one JSON array text and parsed with fastjson before it replaces the adapter's data.
 */
package com.pelbelia.main.ai.human;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiDigitalHumanAdapter;
import com.pelbelia.main.ai.adapter.AiRoleTypeAdapter;
import com.pelbelia.main.bean.AiHumanInfoBean;
import com.pelbelia.main.bean.AiRoleTypeBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsVideoMainViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AiDigitalHumanViewHolder extends AbsVideoMainViewHolder {

    private AiRoleTypeAdapter aiRoleTypeAdapter;
    private AiDigitalHumanAdapter aiDigitalHumanAdapter;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;

    public AiDigitalHumanViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public static void forward(Context context) {
        Intent intent = new Intent(context, AiDigitalHumanViewHolder.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_humam;
    }

    @Override
    public void init() {
        // This must be assigned before initRecyclerView runs, because that method sets the grid's
        // layout manager and adapter on this field.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_two);

        initRecyclerView();

        MainHttpUtil.getAiManroleType(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Arrays.toString wraps the elements in brackets and separates them with a comma
                // and a space, so element strings that are JSON objects become one JSON array
                // text; an empty array gives "[]" and so an empty list.
                String s = Arrays.toString(info);
                List<AiRoleTypeBean> roleTypeBeans = JSON.parseArray(s, AiRoleTypeBean.class);
                // With no role types, the strip keeps the empty list it was created with.
                if (roleTypeBeans.isEmpty()) {
                    return;
                }

                // The first role type starts out as the selected one before the list reaches the
                // adapter.
                roleTypeBeans.get(0).isSelected = true;
                aiRoleTypeAdapter.setDataList(roleTypeBeans);

            }

        });

    }

    private void initRecyclerView() {
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView_one);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView1.setLayoutManager(linearLayoutManager);

        aiRoleTypeAdapter = new AiRoleTypeAdapter(mContext, new ArrayList<>());
        recyclerView1.setAdapter(aiRoleTypeAdapter);
        aiRoleTypeAdapter.setItemOnClickListener(new OnItemClickListener<AiRoleTypeBean>() {
            @Override
            public void onItemClick(AiRoleTypeBean bean, int position) {
            }
        });

        GridLayoutManager layoutManager1 = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager1);

        aiDigitalHumanAdapter = new AiDigitalHumanAdapter(mContext, new ArrayList<>());
        recyclerView.setAdapter(aiDigitalHumanAdapter);

        // The human list request starts during setup and takes no role type, so the grid's content
        // does not depend on the strip.
        getManList();
    }


    private void getManList() {
        MainHttpUtil.getManList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                String s = Arrays.toString(info);
                List<AiHumanInfoBean> manBeans = JSON.parseArray(s, AiHumanInfoBean.class);
                aiDigitalHumanAdapter.setDataList(manBeans);
            }
        });
    }
}
