/*
 * Shows videos in a RecyclerView list with cover, description, author avatar and name. One flag
 * set through setShowLocation decides for every row whether the location label appears. The label
 * text always comes from the city stored in CommonAppConfig, never from the video itself. Row taps
 * go to RefreshAdapter's mOnItemClickListener with the bean and its current adapter position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

/**
 * 同城（和搜索结果）的视频，两列；看的是自己所在的城市时每个视频标上这个城市
 */
public class MainHomeNearAdapter extends RefreshAdapter<VideoBean> {

    /**
     * False by default, so the label stays hidden until setShowLocation(true) is called.
     */
    private boolean mShowLocation;

    public MainHomeNearAdapter(Context context) {
        super(context);
    }

    public void setShowLocation(boolean showLocation) {
        mShowLocation = showLocation;
        // Redraws every row because the flag affects all bound items.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_home_near, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        VideoBean bean = mList.get(position);
        ImgLoader.display(mContext, bean.getThumb(), vh.mThumb);
        vh.mTitle.setText(bean.getDescription());
        if (bean.getUserBean() != null) {
            ImgLoader.display(mContext, bean.getUserBean().getAvatarThumb(), vh.mAvatar);
            vh.mName.setText(bean.getUserBean().getUserNiceName());
        } else {
            // Clearing keeps a recycled holder from showing the previous author.
            ImgLoader.clear(mContext, vh.mAvatar);
            vh.mName.setText("");
        }
        vh.mLocation.setVisibility(mShowLocation ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so showing the label later only needs the rebind that
        // setShowLocation triggers.
        vh.mLocation.setText(CommonAppConfig.getInstance().getCity());
        vh.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }

    private static class Vh extends RecyclerView.ViewHolder {
        final ImageView mThumb;
        final TextView mTitle;
        final ImageView mAvatar;
        final TextView mName;
        final TextView mLocation;

        Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.title);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mLocation = itemView.findViewById(R.id.location);
        }
    }
}
