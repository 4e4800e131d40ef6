/*
 * Shows a list of MobBean share targets as icon-and-name rows and reports the tapped bean to one
 * listener. light, fixed at construction, picks the name colour for every row.
 */
package com.pelbelia.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.mob.MobBean;
import com.pelbelia.video.R;

import java.util.List;

/**
 * 分享菜单的一行：图标和名字。light 为 true 时名字用深色（浅色底），否则白色（深色底）
 */
public class VideoShareAdapter extends RecyclerView.Adapter<VideoShareAdapter.Vh> {

    private Context mContext;
    private List<MobBean> mList;
    /**
     * Set once in the constructor with no setter, so a different background needs a new adapter.
     */
    private boolean mLight;
    private OnItemClickListener<MobBean> mOnItemClickListener;

    public VideoShareAdapter(Context context, List<MobBean> list, boolean light) {
        mContext = context;
        // The list is kept by reference, so the caller's later changes show only after this
        // adapter is notified.
        mList = list;
        mLight = light;
    }

    public void setOnItemClickListener(OnItemClickListener<MobBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_video_share, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        final MobBean bean = mList.get(position);
        vh.mIcon.setImageResource(bean.getIcon1());
        vh.mName.setText(bean.getName());
        // Opaque ARGB values: 0xFF333333 is dark grey and 0xFFFFFFFF is white.
        vh.mName.setTextColor(mLight ? 0xFF333333 : 0xFFFFFFFF);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time rather than at bind time, so it follows
                    // moves. It is RecyclerView.NO_POSITION (-1) if the row is no longer in the
                    // adapter.
                    mOnItemClickListener.onItemClick(bean, vh.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;

        Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.share_icon);
            mName = itemView.findViewById(R.id.share_name);
        }
    }
}
