/*
 * Lists past AI video requests with their message and any error text, and passes row taps, with
 * the history entry and its bind-time position, to an optional listener. It needs no Context: rows
 * are inflated from the parent's context. setDataList refills the constructor's list in place
 * before a full redraw.
 */
package com.pelbelia.main.ai.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiHistoryBean;

import java.util.List;

public class AiVideoHistoryListAdapter extends RecyclerView.Adapter<AiVideoHistoryListAdapter.VH> {
    private List<AiHistoryBean> mDataList;
    private OnItemClickListener<AiHistoryBean> onItemClickListener;

    public AiVideoHistoryListAdapter(List<AiHistoryBean> dataList){
        this.mDataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener<AiHistoryBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The argument must be a different list object from the held one, because clearing comes
     * before the copy.
     */
    public void setDataList(List<AiHistoryBean> dataList) {
        if (!mDataList.isEmpty()) {
            mDataList.clear();
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_video_history,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        AiHistoryBean aiHistoryBean = mDataList.get(position);
        holder.desc.setText(aiHistoryBean.message);
        // The error view is always written, with an empty string when there is no error, so a
        // recycled row never keeps the error of an earlier entry. TextUtils.isEmpty treats null
        // and "" alike.
        if(TextUtils.isEmpty(aiHistoryBean.error_msg)){
            holder.error.setText("");
        } else {
            holder.error.setText(aiHistoryBean.error_msg);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(aiHistoryBean,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Looks up the row's child views once per inflated row, so binding only sets their contents.
     */
    class VH extends RecyclerView.ViewHolder{
        private View itemView;
        private TextView desc;
        private TextView time;
        private TextView error;
        public VH(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            desc = itemView.findViewById(R.id.desc);
            time = itemView.findViewById(R.id.time);
            error=itemView.findViewById(R.id.error_tv);
        }
    }
}
