/*
 * Shows chosen photo URLs as RecyclerView items, each loaded through ImgLoader with replace and
 * delete controls. The last item also shows an add control while fewer than four URLs are held.
 * Each control only passes its bind-time position to OnItemClickListener: onItemClick for add,
 * onItemReplace and onItemDelete for the other two. Any change to the list itself is left to the
 * listener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

import java.util.List;

/**
 * 图片选择适配器
 */
public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.ViewHolder> {
    /**
     * Kept by reference. getItemCount and the add-control check read its size directly, so it must
     * not be null.
     */
    private List<String> photoUrlList;
    private Context context;
    private int index=0;//默认第一个选中
    // ListView 点击事件
    private OnItemClickListener onItemClickListener;

    public PhotoSelectAdapter(List<String> data,Context context) {
        photoUrlList = data;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoSelectAdapter.ViewHolder holder, final int position) {
        // The size check keeps get(position) inside the list when a bind races a shrink of the
        // shared list.
        if (photoUrlList!=null&&photoUrlList.size()>position){
            ImgLoader.display(context,photoUrlList.get(position),holder.item_photo_iv_select);
        }
        if (position==index){
            holder.item_video_add_ll.setVisibility(View.GONE);
        }
        // Visibility is set in both branches here, so a recycled holder never keeps an earlier
        // state. With 3 URLs, position 2 shows the add control; with 4 URLs no item shows it.
        if (position==photoUrlList.size()-1&&photoUrlList.size()<4){
            holder.item_video_add_ll.setVisibility(View.VISIBLE);
        }else {
            holder.item_video_add_ll.setVisibility(View.GONE);
        }
        // The add listener is attached on every item, but only the last item's control can be
        // visible to tap.
        holder.item_video_add_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.item_ll_photo_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemReplace(position);
                }
            }
        });
        holder.item_ll_photo_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelete(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // One item per URL; the add control sits inside the last item rather than being an extra
        // item.
        return photoUrlList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_video_add_ll;
        ImageView item_photo_iv_select;
        LinearLayout item_ll_photo_replace;
        LinearLayout item_ll_photo_delete;

        ViewHolder(View itemView) {
            super(itemView);
            item_video_add_ll=(LinearLayout)itemView.findViewById(R.id.item_video_add_ll);
            item_photo_iv_select = (ImageView) itemView.findViewById(R.id.item_photo_iv_select);
            item_ll_photo_replace =  itemView.findViewById(R.id.item_ll_photo_replace);
            item_ll_photo_delete =  itemView.findViewById(R.id.item_ll_photo_delete);
        }
    }

    /**
     * 长按接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemReplace(int position);
        void onItemDelete(int position);
        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
