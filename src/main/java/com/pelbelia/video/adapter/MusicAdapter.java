/*
 * Shows MusicBean titles from the list inherited from RefreshAdapter. The caller tracks which row
 * is being auditioned through setPlayingPosition. A tap on a row goes to the inherited item
 * listener, and a tap on its use button goes to mOnUseClickListener; both receive the bean and its
 * bind-time position.
 */
package com.pelbelia.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.MusicBean;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.video.R;

/**
 * 背景音乐列表：点一行试听，点“使用”选中这首
 */
public class MusicAdapter extends RefreshAdapter<MusicBean> {

    /**
     * -1 means no row is playing, so no row shows the playing label.
     */
    private int mPlayingPosition = -1;
    private OnItemClickListener<MusicBean> mOnUseClickListener;

    public MusicAdapter(Context context) {
        super(context);
    }

    public void setOnUseClickListener(OnItemClickListener<MusicBean> onUseClickListener) {
        mOnUseClickListener = onUseClickListener;
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    /**
     * 正在试听的一行，-1 没有
     */
    public void setPlayingPosition(int playingPosition) {
        mPlayingPosition = playingPosition;
        // Rebinds every row, so the old playing row clears its label and the new one shows it.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_video_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        MusicBean bean = mList.get(position);
        vh.mName.setText(bean.getTitle());
        // Other rows get an explicit empty string because recycled holders keep the text from an
        // earlier bind.
        vh.mState.setText(position == mPlayingPosition ? mContext.getString(R.string.video_music_playing) : "");
        vh.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // position is the value from this bind and is only refreshed when the row is bound
                // again.
                mOnItemClickListener.onItemClick(bean, position);
            }
        });
        vh.mUse.setOnClickListener(v -> {
            if (mOnUseClickListener != null) {
                mOnUseClickListener.onItemClick(bean, position);
            }
        });
    }

    private static class Vh extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mState;
        final View mUse;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.video_music_name);
            mState = itemView.findViewById(R.id.video_music_state);
            mUse = itemView.findViewById(R.id.video_music_use);
        }
    }
}
