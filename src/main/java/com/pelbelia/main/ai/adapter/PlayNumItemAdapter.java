/*
 * Shows one cell per AiVideoBean episode with its name, a lock when it is neither free nor
 * purchased, and a play marker on the current episode. A tap marks that cell as the only playing
 * one, redraws, and passes the bean and position to the item listener. The list given to the
 * constructor is used directly, so setData and the play marker change that caller-owned list.
 */
package com.pelbelia.main.ai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.AiVideoBean;

import java.util.List;

   public class PlayNumItemAdapter extends RecyclerView.Adapter<PlayNumItemAdapter.VH> {

       private List<AiVideoBean> dataList;
       private OnItemClickListener<AiVideoBean> onItemClickListener;

       public PlayNumItemAdapter(List<AiVideoBean> dataList) {
           this.dataList = dataList;
       }

       /**
        * Ignores an empty list and keeps the current episodes. Otherwise it clears and then
        * copies, so passing the adapter's own list (from getDataList) leaves it empty.
        */
       public void setData(List<AiVideoBean> dataLists) {
           if (dataLists.isEmpty()) return;
           if (!dataList.isEmpty()) {
               dataList.clear();
           }
           dataList.addAll(dataLists);
           notifyDataSetChanged();
       }

       /**
        * Returns the live backing list, not a copy; edits to it show after the next notify call.
        */
       public List<AiVideoBean> getDataList() {
           return dataList;
       }

       public void setItemClickListener(OnItemClickListener<AiVideoBean> onItemClickListener) {
           this.onItemClickListener = onItemClickListener;
       }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_video_num, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
           AiVideoBean bean = dataList.get(position);
        holder.numTv.setText(bean.name);
        // Number and lock are exact opposites: a free or purchased episode shows its name, and any
        // other episode shows only the lock.
        holder.numTv.setVisibility(bean.is_free || bean.is_purchased ? View.VISIBLE : View.GONE);
        holder.playIv.setVisibility(bean.isPlay ? View.VISIBLE : View.GONE);
        holder.lockIv.setVisibility(bean.is_free || bean.is_purchased ? View.GONE : View.VISIBLE);
        holder.body.setOnClickListener(v -> {
            // The play flag is set before the callback, so the listener sees the tapped episode as
            // the only one with isPlay true.
            setCurrentPlay(position);
                onItemClickListener.onItemClick(bean, position);
        });
    }

    /**
     * For a tap on position 2 of five episodes, the isPlay flags become false, false, true, false,
     * false, and then every row is rebound.
     */
    private void setCurrentPlay(int position) {
           if (dataList != null && !dataList.isEmpty()) {
               for (int i = 0; i < dataList.size(); i++) {
                   dataList.get(i).isPlay = i == position;
               }
           }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        FrameLayout body;
        TextView numTv;
        ImageView playIv;
        ImageView lockIv;
        public VH(@NonNull View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.body);
            numTv = itemView.findViewById(R.id.num_tv);
            playIv = itemView.findViewById(R.id.play_iv);
            lockIv = itemView.findViewById(R.id.lock_iv);
        }
    }
}
