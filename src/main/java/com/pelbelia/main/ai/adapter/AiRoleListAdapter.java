/*
 * Shows a list of role cards in a RecyclerView, each with a background image loaded through
 * ImgLoader, a title and a description, and reports taps to an optional listener. The adapter
 * keeps the list passed to its constructor and changes it in place. setDataList replaces that
 * list's contents and triggers a full redraw, and onBindViewHolder fills each recycled holder from
 * the bean at its position.
 */
package com.pelbelia.main.ai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiRoleInfoBean;

import java.util.List;

public class AiRoleListAdapter extends RecyclerView.Adapter<AiRoleListAdapter.VH> {
    private List<AiRoleInfoBean> dataList;
    private Context context;
    private int[] aiBgImage = new int[]{R.mipmap.ai_1,R.mipmap.ai_2,R.mipmap.ai_3,R.mipmap.ai_4,R.mipmap.ai_5,R.mipmap.ai_6};
    OnItemClickListener<AiRoleInfoBean> onItemClickListener;

    public AiRoleListAdapter(Context context, List<AiRoleInfoBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Copies the new items into the held list rather than keeping the argument, so the argument
     * must be a different list object: passing the held list itself would clear it first and leave
     * nothing to add.
     */
    public void setDataList(List<AiRoleInfoBean> dataList) {
        if (!this.dataList.isEmpty()) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_role,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        // The click lambda captures this bean and the bind-time position, which is why the
        // RecyclerView lint warning on the position parameter is suppressed. The listener is read
        // at click time, so it may be set or replaced after binding.
        AiRoleInfoBean bean = dataList.get(position);
        //设置图片和文字
        ImgLoader.display(context,bean.bg_image,holder.bgIv);
        holder.content.setText(bean.desc);
        holder.title.setText(bean.title);
        holder.itemView.setOnClickListener(view -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(bean,position);
            }
        });
    }

    public void setItemClickListener(OnItemClickListener<AiRoleInfoBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the three child views, looked up once per inflated row, so binding does no view
     * searches.
     */
    class VH extends RecyclerView.ViewHolder{
        View itemView;
        ImageView bgIv;
        TextView title;
        TextView content;
        public VH(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            bgIv = itemView.findViewById(R.id.bgIv);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }
}
