/*
 * Shows a row of video result thumbnails in which one position is marked as selected, drawing that
 * row with a highlight background and every other row with the plain home background. Tapping a
 * row first reports the position to the registered listener and then moves the selection there; a
 * long press is only reported. The selected position and the item layout are both adapter-wide
 * state that callers can change through setIndex and setType.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiVideoResultBean;

import java.util.List;

public class AIFilmTelevisionPreviewAdapter extends RecyclerView.Adapter<AIFilmTelevisionPreviewAdapter.ViewHolder> {

    private List<AiVideoResultBean> mData;
    private Context context;
    /**
     * Picks the item layout: 0, 1 or 2 map to the three preview layouts. It is read only in
     * onCreateViewHolder, so set it before the list first lays out; holders already created keep
     * their old layout.
     */
    private int type = 0;

    /**
     * Selected position; it starts at 0, so the first thumbnail is highlighted before any tap.
     */
    private int index = 0;

    public AIFilmTelevisionPreviewAdapter(List<AiVideoResultBean> data, Context context) {
        this.mData = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (type == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film_preview, parent, false);
        } else if (type == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film_preview_height, parent, false);
        } else if (type == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film_preview_height_with, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ImgLoader.display(context, mData.get(position).getThumb_url(), holder.item_preview_iv);

        // Every bind sets the background either way, because a recycled view may still carry the
        // highlight from another position.
        if (position == index) {
            holder.item_ll_result.setBackgroundResource(R.drawable.film_generate_bg_true);
        } else {
            holder.item_ll_result.setBackgroundResource(R.color.color_home_bg);
        }

        holder.item_ll_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before setIndex, so during the callback the old selection is
                // still stored in index.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                setIndex(position);
            }
        });

        holder.item_ll_result.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView item_preview_iv;
        LinearLayout item_ll_result;

        ViewHolder(View itemView) {
            super(itemView);
            item_preview_iv = itemView.findViewById(R.id.item_preview_iv);
            item_ll_result = itemView.findViewById(R.id.item_ll_result);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the old highlight and draws the new one
     * in a single pass; an index outside the list simply leaves no row highlighted.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
