/*
 * Shows digital humans in a RecyclerView, one row each with the name as text and the thumb image
 * loaded through ImgLoader. The adapter keeps the list object it was given. setDataList empties
 * and refills that same list, then redraws every row. onBindViewHolder and getItemCount read the
 * list by position, so it must be a mutable list.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiHumanInfoBean;

import java.util.List;

/**
 * 数字人列表：头像和名字
 */
public class AiDigitalHumanAdapter extends RecyclerView.Adapter<AiDigitalHumanAdapter.VH> {
    private final Context context;
    /**
     * Owned jointly with the caller: setDataList changes this object in place instead of replacing
     * the reference. Passing this same list back to setDataList clears it before addAll copies it,
     * which leaves the adapter empty.
     */
    private final List<AiHumanInfoBean> dataList;

    public AiDigitalHumanAdapter(Context context, List<AiHumanInfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setDataList(List<AiHumanInfoBean> list) {
        dataList.clear();
        dataList.addAll(list);
        // The whole contents may differ after the refill, so every row is rebound rather than a
        // range being notified.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_digital_human, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AiHumanInfoBean bean = dataList.get(position);
        holder.nameTv.setText(bean.name);
        ImgLoader.display(context, bean.thumb, holder.thumbIv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        ImageView thumbIv;
        TextView nameTv;

        VH(@NonNull View itemView) {
            super(itemView);
            thumbIv = itemView.findViewById(R.id.thumb_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
        }
    }
}
