/*
 * Lists episode tiles for an AI video. Each tile shows its name when the episode is free or
 * purchased and a lock icon otherwise, plus a play marker when the bean's isPlay flag is set.
 * Tapping a tile reports it to the click listener and then moves the isPlay flag to that episode,
 * matched by id across the whole list.
 */
package com.pelbelia.video.ai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.AiVideoBean;

import java.util.List;

public class AiVideoIntroAdapter extends RecyclerView.Adapter<AiVideoIntroAdapter.VH> {
    private List<AiVideoBean> dataList;
    private OnItemClickListener<AiVideoBean> onItemClickListener;

    public AiVideoIntroAdapter(List<AiVideoBean> objects) {
        this.dataList = objects;
    }

    /**
     * Empty input is ignored and the current items are kept. Otherwise the list passed to the
     * constructor is cleared and refilled in place, so the caller's list changes too.
     */
    public void setData(List<AiVideoBean> objects) {
        if (objects.isEmpty()) return;
        if (!dataList.isEmpty()) dataList.clear();
        dataList.addAll(objects);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<AiVideoBean> objectOnItemClickListener) {
        this.onItemClickListener = objectOnItemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_video_num, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AiVideoBean videoBean = dataList.get(position);
        holder.numTv.setText(videoBean.name);

        holder.playIv.setVisibility(videoBean.isPlay ? View.VISIBLE : View.GONE);
        // Locked episodes show the lock icon and hide the name, while free or bought ones show the
        // name.
        holder.lockIv.setVisibility(videoBean.is_free || videoBean.is_purchased ? View.GONE :  View.VISIBLE);

        holder.numTv.setVisibility(videoBean.is_free || videoBean.is_purchased ? View.VISIBLE :  View.GONE);

        // The listener is called before the isPlay flags move, so inside the callback the other
        // beans still show the old play state. The position is the one captured at bind time.
        holder.bodyFl.setOnClickListener(v -> {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(videoBean, position);
            }
            setCurrentPlay(videoBean);
        });

    }


    /**
     * Sets isPlay on each bean whose id equals the tapped bean's id and clears it on every other
     * bean, then rebinds everything. For example, tapping id "3" in ten episodes with unique ids
     * leaves only that one marked.
     */
    private void setCurrentPlay(AiVideoBean model) {
        if (null != dataList && !dataList.isEmpty()) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).isPlay = model.id.equals(dataList.get(i).id);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView numTv;
        ImageView playIv;
        ImageView lockIv;
        FrameLayout bodyFl;

        public VH(@NonNull View itemView) {
            super(itemView);
            bodyFl = itemView.findViewById(R.id.body);
            numTv = itemView.findViewById(R.id.num_tv);
            playIv = itemView.findViewById(R.id.cur_play);
            lockIv = itemView.findViewById(R.id.lock_iv);
        }
    }
}
