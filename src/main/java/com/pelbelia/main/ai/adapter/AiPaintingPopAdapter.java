/*
 * Shows each AiPaintingListBean as a row of up to four images from its images list. A tap on a row
 * is reported to the listener with that bean and its index. setDataList replaces the rows and
 * clearDataList empties them, and both keep the list object given to the constructor.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiPaintingListBean;

import java.util.ArrayList;
import java.util.List;

public class AiPaintingPopAdapter extends RecyclerView.Adapter<AiPaintingPopAdapter.VH> {

    private List<AiPaintingListBean> dataList;
    private Context context;
    private OnItemClickListener<AiPaintingListBean> onItemClickListener;

    public AiPaintingPopAdapter(Context context, List<AiPaintingListBean> list) {
        this.dataList = list;
        this.context = context;
    }

    /**
     * The given items are copied into the adapter's own list, so the argument must not be null.
     */
    public void setDataList(List<AiPaintingListBean> list) {
        if (!dataList.isEmpty()) dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearDataList() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_painting_pop, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AiPaintingListBean bean = dataList.get(position);
        List<AiPaintingListBean.AiPaintingImgBean> imgBeans = bean.images;
        // Images beyond the four slots are skipped. Slots with no matching image are
        // cleared.
        for (int i = 0; i < holder.imageList.size(); i++) {
            if (i < imgBeans.size())
                ImgLoader.display(context, imgBeans.get(i).base_img, holder.imageList.get(i));
            else
                holder.imageList.get(i).setImageDrawable(null);
        }
        // A new listener is set on every bind, holding this bean and position, so the index is
        // refreshed whenever the row is rebound.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(bean, position);
        });
    }

    public void setOnItemClickListener(OnItemClickListener<AiPaintingListBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Static, so it keeps no adapter reference, only the item view and its four image views.
     */
    static class VH extends RecyclerView.ViewHolder {

        ImageView imageView, imageView2, imageView3, imageView4;
        View itemView;
        /**
         * The four slots in fixed order, so slot i in onBindViewHolder shows image i of the bean.
         */
        List<ImageView> imageList;

        public VH(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageList = new ArrayList<>();
            imageView = itemView.findViewById(R.id.imageView);
            imageView2 = itemView.findViewById(R.id.imageView2);
            imageView3 = itemView.findViewById(R.id.imageView3);
            imageView4 = itemView.findViewById(R.id.imageView4);
            imageList.add(imageView);
            imageList.add(imageView2);
            imageList.add(imageView3);
            imageList.add(imageView4);
        }
    }
}
