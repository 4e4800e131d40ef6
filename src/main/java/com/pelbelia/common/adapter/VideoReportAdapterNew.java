/*
 * Lists report reasons and highlights the row at index, the first by default, with a checked
 * background colour. Clicks only report the position to the listener; the highlight moves only
 * when the caller calls setIndex, which rebinds every row.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.VideoReportBean;

import java.util.List;

/**
 * 举报理由，选中的一项（index，默认第一项）高亮
 */
public class VideoReportAdapterNew extends RecyclerView.Adapter<VideoReportAdapterNew.ViewHolder> {
    private List<VideoReportBean> mData;
    private Context context;
    /**
     * Position of the highlighted row; a value outside the list highlights nothing.
     */
    private int index = 0;
    private OnItemClickListener onItemClickListener;

    public VideoReportAdapterNew(List<VideoReportBean> data, Context context) {
        mData = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_report_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured at bind time, and a null listener makes clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        holder.report_name.setText(mData.get(position).getName());
        // Every bind sets the background either way, so a recycled holder never keeps a previous
        // row's highlight.
        holder.report_name.setBackgroundResource(position == index ? R.color.report_reason_checked : R.color.report_reason_normal);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView report_name;

        ViewHolder(View itemView) {
            super(itemView);
            report_name = (TextView) itemView.findViewById(R.id.report_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * notifyDataSetChanged rebinds all rows so both the old and new highlighted rows repaint; e.g.
     * setIndex(2) clears row 0 and colours row 2.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
