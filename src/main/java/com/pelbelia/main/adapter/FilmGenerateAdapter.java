/*
 * Shows a list of count options with one highlighted as selected. The highlight follows index,
 * which starts at 0 and changes only through setIndex. Clicks and long clicks report only
 * positions, so the owner must call setIndex to move the highlight.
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
 * 生成数量选择
 */
public class FilmGenerateAdapter extends RecyclerView.Adapter<FilmGenerateAdapter.ViewHolder> {

    private List<String> numberList;
    private Context context;
    /**
     * The selected position. 0 highlights the first item; a value outside the list highlights
     * none.
     */
    private int index = 0;
    private OnItemClickListener onItemClickListener;

    public FilmGenerateAdapter(List<String> data, Context context) {
        this.numberList = data;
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
        holder.item_tv_generate.setText(numberList.get(position));
        // Both branches set the color and background, so a recycled view never keeps an earlier
        // highlight.
        if (position == index) {
            holder.item_tv_generate.setTextColor(context.getResources().getColor(R.color.rb_db));
            holder.item_tv_generate.setBackgroundResource(R.drawable.film_generate_bg_true);
        } else {
            holder.item_tv_generate.setTextColor(context.getResources().getColor(R.color.white));
            holder.item_tv_generate.setBackgroundResource(R.drawable.film_dialog_generate_bg_false);
        }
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
                // Returning true consumes the long press, so onItemClick does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return numberList.size();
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
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public void setIndex(int index) {
        this.index = index;
        // Rebinds every row, because both the old and the new selected rows must change.
        notifyDataSetChanged();
    }
}
