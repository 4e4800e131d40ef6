/*
 * Lists category groups, each a title over a three-column grid of AiMovieTypeBean tags drawn by
 * its own AiMovieTypeAdapter. A tap in any grid marks that one tag as selected across all groups
 * through setTags. It then redraws and forwards the tag and its index to the listener set here.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiMovieAndVideoTypeBean;
import com.pelbelia.main.bean.AiMovieTypeBean;

import java.util.List;

public class AiMovieAndVideoTypeAdapter extends RecyclerView.Adapter<AiMovieAndVideoTypeAdapter.Vh> {

    private List<AiMovieAndVideoTypeBean> dataList;
    private OnItemClickListener<AiMovieTypeBean> mOnItemClickListener;
    private Context mContext;

    public AiMovieAndVideoTypeAdapter(Context context, List<AiMovieAndVideoTypeBean> list) {
        this.dataList = list;
        mContext = context;
    }

    /**
     * A null or empty list is ignored, and the current groups stay on screen.
     */
    public void setDataList(List<AiMovieAndVideoTypeBean> list) {
        if (list != null && !list.isEmpty()) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_movie_video_type, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.title.setText(dataList.get(position).type_name);
        // Each bind builds a fresh grid adapter and layout manager. The outer notifyDataSetChanged
        // in setTags therefore rebuilds every grid with the new selection flags.
        initItemRecyclerView(holder.mRecyclerView, dataList.get(position).categories, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView title;
        RecyclerView mRecyclerView;

        public Vh(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            mRecyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    private void initItemRecyclerView(RecyclerView recyclerView, List<AiMovieTypeBean> list, int parentPosition) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
        AiMovieTypeAdapter aiMovieTypeAdapter = new AiMovieTypeAdapter(mContext);
        recyclerView.setAdapter(aiMovieTypeAdapter);
        aiMovieTypeAdapter.refreshData(list);
        // parentPosition is fixed when the row is bound. The position passed on is the index
        // within the group, not a global one. Selection and redraw happen only while an outer
        // listener is set.
        aiMovieTypeAdapter.setOnItemClickListener(new OnItemClickListener<AiMovieTypeBean>() {
            @Override
            public void onItemClick(AiMovieTypeBean bean, int position) {
                if (mOnItemClickListener != null) {
                    setTags(parentPosition, position);
                    aiMovieTypeAdapter.notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    /**
     * No group or tag has index -1, so every tag ends up deselected.
     */
    public void clearSelected() {
        setTags(-1, -1);
    }

    //保证全局只有一个处于选中状态
    private void setTags(int parentPosition, int childPosition) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i == parentPosition) {
                for (int j = 0; j < dataList.get(i).categories.size(); j++) {
                    dataList.get(i).categories.get(j).isSelected = j == childPosition;
                }
            } else {
                for (int j = 0; j < dataList.get(i).categories.size(); j++) {
                    dataList.get(i).categories.get(j).isSelected = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<AiMovieTypeBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
