/*
 * Shows inspiration texts in a RecyclerView list using the item_film_generate layout. A tap
 * reports the position and the text; a long press reports only the position. Both go through one
 * OnItemClickListener, and with no listener set both gestures do nothing.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.main.R;

import java.util.List;

/**
 * 灵感描述
 */
public class VideoInspirationAdapter extends RecyclerView.Adapter<VideoInspirationAdapter.ViewHolder> {

    /**
     * Stored without copying, so the caller's later changes show once a notify method is called.
     */
    private List<String> inspirationList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public VideoInspirationAdapter(List<String> data, Context context) {
        this.inspirationList = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film_generate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Read at bind time, so a tap passes the string shown then without looking the list up
        // again.
        final String text = inspirationList.get(position);
        holder.item_tv_generate.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, text);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(position);
                }
                // Returns true even with no listener, so the long press is always consumed and no
                // click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return inspirationList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv_generate;

        ViewHolder(View itemView) {
            super(itemView);
            item_tv_generate = itemView.findViewById(R.id.item_tv_generate);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text);

        void onItemLongClick(int position);
    }
}
