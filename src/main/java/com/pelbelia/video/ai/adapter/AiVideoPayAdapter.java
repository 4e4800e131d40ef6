/*
 * Shows purchase options for video episodes: a title derived from the episode-id count and buy
 * type, the total and average price, and a highlighted background on the checked option. Selection
 * lives in each bean's isChecked flag plus currentPayTypeBean. It is set by position through
 * setItemSelected or by id when a row is tapped, and getSelectPayTypeBean returns it.
 */
package com.pelbelia.video.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.PayTypeBean;

import java.util.List;

public class AiVideoPayAdapter extends RecyclerView.Adapter<AiVideoPayAdapter.Vh>{

    private List<PayTypeBean> lists;
    private Context context;
    private OnItemClickListener<PayTypeBean> onItemClickListener;
    private PayTypeBean currentPayTypeBean;
    public AiVideoPayAdapter(Context context,List<PayTypeBean> beans){
        this.context = context;
        this.lists = beans;
    }

    /**
     * Empties and refills the caller's list in place; unlike AiVideoIntroAdapter, empty input
     * clears the list. currentPayTypeBean is not reset.
     */
    public void setData(List<PayTypeBean> beans){
        if(!lists.isEmpty()) lists.clear();
        lists.addAll(beans);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<PayTypeBean> onItemClickListener){
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
       View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_video_pay,parent,false);
       return new Vh(itemView);
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        PayTypeBean payTypeBean = lists.get(position);
        // A single id always gives 解锁本集, even for buy_type "full". "1,2,3" gives 解锁全集 with
        // buy_type "full" and 解锁3集 otherwise.
        String[] episodeIds = payTypeBean.episode_ids.split(",");
        boolean isFullSeries = (payTypeBean.buy_type != null && payTypeBean.buy_type.equals("full") );

        String title = episodeIds.length == 1 ? "解锁本集" : isFullSeries ? "解锁全集": "解锁"+episodeIds.length+"集";
        holder.title.setText(title);
        holder.total.setText(payTypeBean.price);
        holder.videoPrice.setText(String.format(WordUtil.getString(R.string.video_price,payTypeBean.average_price)));
        holder.body.setBackground(payTypeBean.isChecked ? context.getDrawable(R.drawable.bg_483dcb_16):context.getDrawable(R.drawable.bg_191b2b_16));

        holder.body.setOnClickListener(v ->{
            // The selection is updated before the listener runs, so getSelectPayTypeBean inside
            // the callback already returns the tapped option.
            setClickItem(payTypeBean.id);

            if(onItemClickListener != null) onItemClickListener.onItemClick(payTypeBean,position);
        });

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * A position outside the list leaves every row unchecked but keeps the previous
     * currentPayTypeBean. For example, -1 clears all highlights while getSelectPayTypeBean still
     * returns the old choice.
     */
    public void  setItemSelected(int lastPosition){
        for (int i = 0; i <lists.size() ; i++) {
            if(i == lastPosition) currentPayTypeBean = lists.get(i);
            lists.get(i).isChecked = i == lastPosition;
        }

        notifyDataSetChanged();
    }

    public PayTypeBean getSelectPayTypeBean(){
        return currentPayTypeBean;
    }

    /**
     * Matches by id. If ids repeat, every matching row is checked and the last match becomes
     * currentPayTypeBean.
     */
    private void setClickItem(String id){
        for (int i = 0; i < lists.size() ; i++) {
            if(id.equals(lists.get(i).id)) currentPayTypeBean = lists.get(i);
            lists.get(i).isChecked = id.equals(lists.get(i).id);
        }
        notifyDataSetChanged();
    }

    class Vh extends RecyclerView.ViewHolder{
        TextView title;
        TextView total;
        TextView videoPrice;
        LinearLayout body;

        public Vh(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_1);
            total = itemView.findViewById(R.id.total_coin);
            videoPrice = itemView.findViewById(R.id.video_price_tv);
            body = itemView.findViewById(R.id.body);
        }
    }
}
