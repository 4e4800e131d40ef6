/*
 * Shows roles as a title with an icon image and reports whole-row taps, with the role and its
 * bind-time position, to an optional listener. Here setDataList swaps in the given list itself
 * instead of copying its items into the held one.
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

public class AiTalkMainRoleAdapter extends RecyclerView.Adapter<AiTalkMainRoleAdapter.VH> {
    private List<AiRoleInfoBean> dataList;
    private Context context;
    private OnItemClickListener<AiRoleInfoBean> onItemClickListener;

    public AiTalkMainRoleAdapter(Context context, List<AiRoleInfoBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * The old list is emptied before the reference is replaced, so any other code holding that
     * earlier list sees it empty afterwards. Later changes to the passed list show up here at the
     * next redraw.
     */
    public void setDataList(List<AiRoleInfoBean> dataList) {
        if (!this.dataList.isEmpty()) {
            this.dataList.clear();
        }
        this.dataList=dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_talk_main_role,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        AiRoleInfoBean bean = dataList.get(position);
        holder.title.setText(bean.title);
        // The icon comes from the image field, not from bg_image, which AiRoleListAdapter uses for
        // the same bean type.
        ImgLoader.display(context,bean.image, holder.icon);
        holder.itemView.setOnClickListener(view -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(bean,position);
            }
        });
    }

    public void setItemOnclickListener(OnItemClickListener<AiRoleInfoBean>onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the row view and its two children; title is bound to the view with id name.
     */
    class VH extends RecyclerView.ViewHolder{
        View itemView;
        TextView title;
        ImageView icon;
        public VH(@NonNull View itemView) {
            super(itemView);
            this.itemView=itemView;
            title = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
