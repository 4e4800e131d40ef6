/*
 * Shows short AI videos as cards with a cover, title, play count, episode count and a ranking
 * badge on the first three positions, and passes taps on the card body to an optional listener.
 * The list passed to the constructor is used directly, and nothing here replaces it.
 */
package com.pelbelia.main.ai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.AiVideoBean;

import java.util.List;

public class AiShortVideoAdapter extends RecyclerView.Adapter<AiShortVideoAdapter.VH> {
    private List<AiVideoBean> dataList;
    private OnItemClickListener<AiVideoBean> onItemClickListener;
    private Context mContext;

    public AiShortVideoAdapter(Context context, List<AiVideoBean> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<AiVideoBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_short_video,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") int position) {
        AiVideoBean bean = dataList.get(position);
        // The count gets the unit suffix appended as is, with no scaling, so play_count 12 shows
        // "12万".
        holder.playNumTv.setText(bean.play_count+"万");
        ImgLoader.display(mContext,bean.cover,holder.cover);
        holder.videoNameTv.setText(bean.title);
        // The episode count fills the format placeholder of the all_movie_num string resource.
        holder.videoNumTv.setText(String.format(WordUtil.getString(R.string.all_movie_num),bean.total_episodes));
        // Ranks follow list order: position 0 shows "TOP1" with the first-place background, 1
        // shows "TOP2", 2 shows "TOP3", and 3 or more hides the badge. Hiding with GONE is needed
        // because a recycled holder may still show a badge from an earlier top-three row.
        if(position < 3) {
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText("TOP" + (position + 1));
            holder.tagTv.setBackground(position == 0 ? mContext.getDrawable(R.drawable.bg_first_tag) : (position == 1 ? mContext.getDrawable(R.drawable.bg_second_tag) : mContext.getDrawable(R.drawable.bg_third_tag)));
        } else {
            holder.tagTv.setVisibility(View.GONE);
        }
        // The listener receives the position from bind time, hence the lint suppression on the
        // parameter.
        holder.body.setOnClickListener(view -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(bean,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Static because it needs nothing from the adapter; it caches the six views of one card.
     */
    static class VH extends RecyclerView.ViewHolder{
        LinearLayout body;
        ImageView cover;
        TextView tagTv;
        TextView playNumTv;
        TextView videoNumTv;
        TextView videoNameTv;

        public VH(@NonNull View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.body);
            cover = itemView.findViewById(R.id.video_img);
            tagTv = itemView.findViewById(R.id.tag);
            playNumTv = itemView.findViewById(R.id.play_num);
            videoNumTv = itemView.findViewById(R.id.video_num);
            videoNameTv = itemView.findViewById(R.id.video_name);
        }
    }
}
