/*
 * Renders the caller's AiVideoSpeedBean list as speed labels. A tap rewrites every bean's
 * isChecked in place, redraws all rows and then tells the listener. Because the beans are the
 * caller's own, the caller's list holds the new selection after each tap.
 */
package com.pelbelia.video.ai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.AiVideoSpeedBean;

import java.util.List;

/**
 * 倍速列表，单选：点中的一项选中，其他取消
 */
public class AiVideoSpeedAdapter extends RecyclerView.Adapter<AiVideoSpeedAdapter.VH> {

    private final List<AiVideoSpeedBean> dataList;
    private OnItemClickListener<AiVideoSpeedBean> onItemClickListener;

    public AiVideoSpeedAdapter(List<AiVideoSpeedBean> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener<AiVideoSpeedBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_video_speed, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AiVideoSpeedBean bean = dataList.get(position);
        holder.speedTv.setText(bean.speed);
        // The checked label is drawn in rb_db and all others in white. Context.getColor requires
        // API 23 or higher.
        holder.speedTv.setTextColor(holder.speedTv.getContext().getColor(bean.isChecked ? R.color.rb_db : R.color.white));
        holder.speedTv.setOnClickListener(v -> {
            // Clears the others and checks this row in one pass; for example, tapping index 2 of
            // four leaves only index 2 true.
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).isChecked = i == position;
            }
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                // Called after the flags change, so the listener already sees bean.isChecked as
                // true.
                onItemClickListener.onItemClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView speedTv;

        VH(@NonNull View itemView) {
            super(itemView);
            speedTv = itemView.findViewById(R.id.speed_tv);
        }
    }
}
