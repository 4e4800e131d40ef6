/*
 * Shows inspiration items grouped by date: each row has a date label and a MyGridView filled by
 * its own MyInspirationChildAdapter. The edit flag and the count callback are stored here and
 * handed to a fresh child adapter on every bind. Changes to either therefore reach the grids only
 * after the rows are rebound.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.InspirationData;
import com.pelbelia.main.views.MyGridView;

/**
 * 我的灵感：按日期分组，每组一个作品网格
 */
public class MyInspirationAdapterNew extends RefreshAdapter<InspirationData> {

    private boolean isEdit = false;
    /**
     * Passed on to each child adapter; if setOnChangeNums was never called, null is passed.
     */
    private MyInspirationChildAdapter.OnChangeNums onChangeNums;

    public MyInspirationAdapterNew(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_my_inspiration, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        InspirationData data = mList.get(position);
        vh.item_tv_date.setText(data.getDate());
        // A new child adapter is made on each bind, so no child adapter state carries over when a
        // row is rebound.
        MyInspirationChildAdapter childAdapter = new MyInspirationChildAdapter(data.getList(), mContext);
        childAdapter.setOnChangeNums(onChangeNums);
        childAdapter.setEdit(isEdit);
        vh.item_gv_inspiration.setAdapter(childAdapter);
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView item_tv_date;
        MyGridView item_gv_inspiration;

        Vh(View itemView) {
            super(itemView);
            item_tv_date = itemView.findViewById(R.id.item_tv_date);
            item_gv_inspiration = itemView.findViewById(R.id.item_gv_inspiration);
        }
    }

    /**
     * Affects only rows bound after this call, because this method does not trigger a redraw
     * itself.
     */
    public void setOnChangeNums(MyInspirationChildAdapter.OnChangeNums onChangeNums) {
        this.onChangeNums = onChangeNums;
    }

    /**
     * 管理模式下每个作品显示选择框
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }
}
