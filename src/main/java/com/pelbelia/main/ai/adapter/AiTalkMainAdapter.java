/*
 * Lists conversation topics, each with a title, an icon loaded by ImgLoader and the text of its
 * first content entry. Tapping that text hands the first content bean, not the topic, to an
 * optional listener. The constructor's list is kept, and setDataList refills it in place and
 * redraws everything.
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
import com.pelbelia.main.bean.AiTalkMainBean;
import com.pelbelia.main.bean.AiTalkMainContentBean;

import java.util.List;

public class AiTalkMainAdapter extends RecyclerView.Adapter<AiTalkMainAdapter.VH> {
    private Context mContent;
    private List<AiTalkMainBean> dataList = null;
    private OnItemClickListener<AiTalkMainContentBean> onItemClickListener;

    public AiTalkMainAdapter(Context context,List<AiTalkMainBean> dataList) {
        this.mContent = context;
        this.dataList = dataList;
    }

    /**
     * The argument must be a different list object from the held one, since the held list is
     * cleared before the items are copied in.
     */
    public void setDataList(List<AiTalkMainBean> dataList) {
        if (!this.dataList.isEmpty()) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_talk_main,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        AiTalkMainBean bean = dataList.get(position);
        holder.title.setText(bean.title);
        ImgLoader.display(mContent,bean.img_url,holder.icon);
        // Only index 0 of contents is used, so each topic needs at least one content entry; an
        // empty contents list makes get(0) throw IndexOutOfBoundsException.
        holder.content.setText(bean.contents.get(0).content);
        // Only the content text is clickable, not the whole row, and the position reported is the
        // one at bind time.
        holder.content.setOnClickListener(view -> {
            if(onItemClickListener!=null){
                onItemClickListener.onItemClick(bean.contents.get(0),position);
            }
        });
    }

    public void setItemClickListener(OnItemClickListener<AiTalkMainContentBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class VH extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        TextView content;

        public VH(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
        }
    }
}
