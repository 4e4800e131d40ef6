/*
 * Style picker. Each item shows an AIStyleBean's image and title, and the item at index is
 * highlighted. Like the count picker, index starts at 0, and clicks report only positions. The
 * owner moves the highlight through setIndex, which redraws every row.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AIStyleBean;

import java.util.List;

/**
 * 画面风格
 */
public class FilmPaintStyleAdapter extends RecyclerView.Adapter<FilmPaintStyleAdapter.ViewHolder> {

    private List<AIStyleBean> styleList;
    private Context context;
    /**
     * Starts at 0, so the first style shows as selected before any setIndex call.
     */
    private int index = 0;
    private OnItemClickListener onItemClickListener;

    public FilmPaintStyleAdapter(List<AIStyleBean> data, Context context) {
        this.styleList = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film_paint_style, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AIStyleBean bean = styleList.get(position);
        // The bean's image is loaded through ImgLoader on every bind.
        ImgLoader.display(context, bean.getImage(), holder.item_iv_style);
        holder.item_tv_style.setText(bean.getTitle());
        // The selected style gets accent text on the selected frame; the others get white text on
        // the home background color. The background is set on the whole item layout, not on the
        // text.
        if (position == index) {
            holder.item_tv_style.setTextColor(context.getResources().getColor(R.color.rb_db));
            holder.item_ll_style.setBackgroundResource(R.drawable.film_generate_bg_true);
        } else {
            holder.item_tv_style.setTextColor(context.getResources().getColor(R.color.white));
            holder.item_ll_style.setBackgroundResource(R.color.color_home_bg);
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
                // Consumes the long press so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return styleList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_ll_style;
        ImageView item_iv_style;
        TextView item_tv_style;

        ViewHolder(View itemView) {
            super(itemView);
            item_ll_style = itemView.findViewById(R.id.item_ll_style);
            item_iv_style = itemView.findViewById(R.id.item_iv_style);
            item_tv_style = itemView.findViewById(R.id.item_tv_style);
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
        // A full rebind, so the previously selected row loses its frame.
        notifyDataSetChanged();
    }
}
