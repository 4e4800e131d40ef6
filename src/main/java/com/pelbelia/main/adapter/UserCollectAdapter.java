/*
 * Shows collected works as a RecyclerView list of covers, each row only a thumbnail from
 * VideoMagicResult. The holder is an empty anonymous ViewHolder, so the image view is looked up on
 * every bind. Row taps go to RefreshAdapter's mOnItemClickListener with the bean and its current
 * position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.VideoMagicResult;

/**
 * 用户个人中心的收藏，三列封面
 */
public class UserCollectAdapter extends RefreshAdapter<VideoMagicResult> {

    public UserCollectAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed to create one
        // directly.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_ai_painting_mine, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoMagicResult bean = mList.get(position);
        ImgLoader.display(mContext, bean.getThumb(), (ImageView) holder.itemView.findViewById(R.id.video_pic));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }
}
