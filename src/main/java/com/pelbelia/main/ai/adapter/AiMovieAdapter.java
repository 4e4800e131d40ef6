/*
 * Binds AiVideoBean items from RefreshAdapter's list into cards with cover, title, play count and
 * episode count. Card taps are reported to the inherited item click listener. When fromType is 0,
 * the first three cards also get a rank badge.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.AiVideoBean;

public class AiMovieAdapter extends RefreshAdapter<AiVideoBean> {

    /**
     * 0 enables the top-three rank badges. Any other value hides the badge on every card.
     */
    private int fromType = 0;

    public AiMovieAdapter(Context context, int type) {
        super(context);
        this.fromType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_ai_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        private View itemView;
        private RoundedImageView cover;
        private ImageView tagView;
        private TextView playNumTv;
        private TextView movieNumTv;
        private TextView movieNameTv;

        public Vh(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            cover = itemView.findViewById(R.id.ai_movie_img);
            tagView = itemView.findViewById(R.id.ai_tips);
            playNumTv = itemView.findViewById(R.id.ai_play_num);
            movieNumTv = itemView.findViewById(R.id.ai_movie_num);
            movieNameTv = itemView.findViewById(R.id.movie_name);
            // The listener is set once per holder and reads the row index from the view tag
            // written in setData, so a recycled holder reports its current row. With no tag the
            // row was never bound, and the tap is ignored.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }

                }
            });
        }

        void setData(AiVideoBean aiVideoBean, int position) {
            itemView.setTag(position);
            // The badge is picked by index: 0 gets the first image, 1 the second and 2 the third.
            // Position 3 or higher, or a fromType other than 0, hides the badge, so a recycled
            // card loses a stale one.
            if (position < 3 && fromType == 0) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageDrawable(mContext.getDrawable(position == 0 ? R.mipmap.ic_ai_top_1 : position == 1 ? R.mipmap.ic_ai_top_2 : R.mipmap.ic_ai_top_3));
            } else {
                tagView.setVisibility(View.GONE);
            }
            // The count is shown as stored, with a unit suffix appended. No scaling happens here.
            playNumTv.setText(aiVideoBean.play_count + "万");
            movieNumTv.setText("全" + aiVideoBean.total_episodes + "集");
            movieNameTv.setText(aiVideoBean.title);
            ImgLoader.display(mContext, aiVideoBean.cover, cover);
        }
    }
}
