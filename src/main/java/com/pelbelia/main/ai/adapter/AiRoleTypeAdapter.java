/*
 * Renders role categories as a single-choice list of text chips and draws the selected one with a
 * different background. A tap first reports the tapped category to the optional listener, then
 * marks it selected by id and redraws every row. The listener therefore sees the selection state
 * from before the tap.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiRoleTypeBean;

import java.util.List;

public class AiRoleTypeAdapter extends RecyclerView.Adapter<AiRoleTypeAdapter.VH> {
    private Context context;
    private List<AiRoleTypeBean> dataList;
    private OnItemClickListener<AiRoleTypeBean> onItemClickListener;

    /**
     * Copies the items into the held list, so the argument must not be that same list, or clearing
     * would empty it before the copy.
     */
    public void setDataList(List<AiRoleTypeBean> dataList) {
        if (!this.dataList.isEmpty()) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public AiRoleTypeAdapter(Context context, List<AiRoleTypeBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_role_type,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AiRoleTypeBean aiRoleTypeBean = dataList.get(position);
        holder.contentTv.setText(aiRoleTypeBean.name);
        // Both branches set a background, so a recycled chip never keeps the look of its previous
        // item.
        if(aiRoleTypeBean.isSelected){
            holder.contentTv.setBackground(context.getDrawable(R.drawable.bg_161a42_stoke_4f42de_25));
        } else {
            holder.contentTv.setBackground(context.getDrawable(R.drawable.bg_role_type));
        }
        holder.contentTv.setOnClickListener(view -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(aiRoleTypeBean,position);
            }
            setSelected(aiRoleTypeBean.id);
        });
    }

    public void setItemOnClickListener(OnItemClickListener<AiRoleTypeBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Selects by id, not by position: with ids "a", "b", "c" and id "b", only the second item ends
     * with isSelected true. Every item's id must be non-null, and items that share an id are all
     * selected together. A full notifyDataSetChanged is used because both the old and the new
     * selected rows change.
     */
    private void setSelected(String id){
        for(int i = 0; i < dataList.size(); i++){
            dataList.get(i).isSelected = dataList.get(i).id.equals(id);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class VH extends RecyclerView.ViewHolder{
        TextView contentTv;
        public VH(@NonNull View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.content);
        }
    }
}
