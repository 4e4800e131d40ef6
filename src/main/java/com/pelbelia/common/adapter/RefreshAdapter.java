/*
 * Base list adapter that owns a mutable item list and offers whole-list replacement and appending
 * for CommonRefreshView; subclasses supply the view holders.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonRefreshView 使用的列表适配器
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        // The given list is kept, not copied, so refreshData and clearData also change the
        // caller's list.
        this(context, new ArrayList<T>());
    }

    public RefreshAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 刷新，替换全部数据
     */
    public void refreshData(List<T> list) {
        // Items are copied into mList rather than replacing it, so a list returned from getList
        // stays the live data; null just clears it.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多，追加到末尾
     */
    public void insertList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the new rows are announced: 10 existing plus 5 new gives
        // notifyItemRangeInserted(10, 5).
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }
}
