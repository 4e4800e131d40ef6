/*
 * Shows the tab column of a grouped picker. Each tab shows a MagicBean key, the tab at index gets
 * the highlight color, and a badge shows the tab's pick count. Counts are kept as strings in two
 * parallel lists: poss holds tab indices and sums holds the count at the same offset. setIndex and
 * setSums each rebind every row, and setSums files its count under the current index, so setIndex
 * must select the tab first. MagicAdapter reads selectBeanList to restore picks and removes
 * entries from it when a group is picked again.
 */
package com.pelbelia.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.MagicBean;
import com.pelbelia.main.bean.MagicSelectBean;

import java.util.ArrayList;
import java.util.List;

public class MagicTabAdapter extends RecyclerView.Adapter<MagicTabAdapter.ViewHolder> {
    private List<MagicBean> mData;//列表数据
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int index = 0;
    /**
     * Entry i of sums is the count for the tab whose index string is entry i of poss, so the two
     * lists must always grow together.
     */
    private List<String> sums = new ArrayList<>();
    private List<String> poss = new ArrayList<>();

    /**
     * Returns the live list, so edits made by callers change this adapter's state directly.
     */
    public List<MagicSelectBean> getSelectBeanList() {
        return selectBeanList;
    }

    private List<MagicSelectBean> selectBeanList = new ArrayList<>();

    //自定义构造函数，传入数据进行使用
    public MagicTabAdapter(List<MagicBean> data, Context context) {
        this.mData = data;
        this.context = context;
    }

    /**
     * 加载布局文件，生成一个管理者对象出去
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_magic_tab, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.item_tv_tab.setText(mData.get(position).getKey() + "");
        // The position is turned into a string to look it up in poss, and a tab with no stored
        // count hides its badge. Example: if poss is ["2"] and sums is ["3"], tab 2 shows "3" and
        // every other tab hides its badge.
        if (poss.contains(position + "")) {
            holder.item_magic_tv_sums.setVisibility(View.VISIBLE);
            // A stored "0" hides the badge, so a tab whose picks were all cleared shows nothing.
            if (!sums.get(poss.indexOf(position + "")).equals("0")) {
                holder.item_magic_tv_sums.setVisibility(View.VISIBLE);
            } else {
                holder.item_magic_tv_sums.setVisibility(View.GONE);
            }
            holder.item_magic_tv_sums.setText(sums.get(poss.indexOf(position + "")));
        } else {
            holder.item_magic_tv_sums.setVisibility(View.GONE);
        }
        //也可以在这里通过position来判断当前是那种类型的条目，来增加条目的可读性
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // Only the tab equal to index gets color_home_bg. Because setIndex rebinds all rows, the
        // previously selected tab falls back to color_film_db.
        if (position == index) {
            holder.item_tv_tab.setBackgroundResource(R.color.color_home_bg);
        } else {
            holder.item_tv_tab.setBackgroundResource(R.color.color_film_db);
        }
    }

    /**
     * 定义的ViewHolder，相当于listview中的ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_magic_tv_sums;
        TextView item_tv_tab;

        ViewHolder(View itemView) {
            super(itemView);
            item_magic_tv_sums = itemView.findViewById(R.id.item_magic_tv_sums);
            item_tv_tab = itemView.findViewById(R.id.item_tv_tab);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public void setSums(int sums, int pos) {

        // The first count for a tab is appended to both lists, and later counts overwrite in
        // place, which keeps the lists aligned.
        if (!poss.contains(index + "")) {
            poss.add(index + "");
            this.sums.add(sums + "");
        } else {
            this.sums.set(poss.indexOf(index + ""),sums+"");
        }
        notifyDataSetChanged();
        // The listener receives the live sums list after the rebind has been requested.
        if (onItemClickListener != null) {
            onItemClickListener.onItemSumsClick(this.sums);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int tabIndex);

        void onItemSumsClick(List<String> stringList);

    }
}
