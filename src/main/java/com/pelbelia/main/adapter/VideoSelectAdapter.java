/*
 * Shows reference material for video-to-video generation: items of type "1" play as muted, looping
 * video previews in a TXCloudVideoView, and all others show an image. Every player made in
 * onBindViewHolder is kept in players, so playPause, playResume and onDestory can act on all
 * previews together. Each rebind stops and drops the holder's previous player before anything
 * else. index marks the selected item with a highlighted frame. The last item shows an add button
 * while the list has fewer than two items, and add, replace, delete and long-press actions report
 * the position to OnItemClickListener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiVideoSelectBean;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频生成视频的素材：参考图显示图片，参考视频静音循环预览
 */
public class VideoSelectAdapter extends RecyclerView.Adapter<VideoSelectAdapter.ViewHolder> {

    private List<AiVideoSelectBean> selectList;
    private Context context;
    /**
     * -1 means nothing is selected, since no position equals it.
     */
    private int index = -1;
    private OnItemClickListener onItemClickListener;
    /**
     * Players currently owned by holders; playResume treats an empty list as released previews and
     * rebinds instead of resuming.
     */
    private final List<TXVodPlayer> players = new ArrayList<>();

    public VideoSelectAdapter(List<AiVideoSelectBean> data, Context context) {
        this.selectList = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_select_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AiVideoSelectBean bean = selectList.get(position);
        // A recycled holder may still own the player of its previous item. Stopping it and
        // removing it from players keeps at most one player per holder and stops pause and resume
        // from reaching a preview no longer shown.
        if (holder.player != null) {
            holder.player.stopPlay(true);
            players.remove(holder.player);
            holder.player = null;
        }
        if ("1".equals(bean.getType())) {
            holder.item_photo_iv_select.setVisibility(View.GONE);
            holder.item_video_view.setVisibility(View.VISIBLE);
            holder.player = new TXVodPlayer(context);
            // Each player sends CommonAppConfig.HEADER as request headers when fetching the video.
            TXVodPlayConfig config = new TXVodPlayConfig();
            config.setHeaders(CommonAppConfig.HEADER);
            holder.player.setConfig(config);
            holder.player.setPlayerView(holder.item_video_view);
            holder.player.setMute(true);
            holder.player.setLoop(true);
            // Registered before playback starts, so playPause also reaches previews that are still
            // loading.
            players.add(holder.player);
            // 本地文件还在就放本地的，否则放上传后的地址
            boolean local = bean.getPath() != null && new File(bean.getPath()).exists();
            holder.player.startVodPlay(local ? bean.getPath() : bean.getUrl());
        } else {
            // Image items hide the video view; the check above has already stopped any player left
            // from an earlier video item.
            holder.item_video_view.setVisibility(View.GONE);
            holder.item_photo_iv_select.setVisibility(View.VISIBLE);
            ImgLoader.display(context, bean.getUrl(), holder.item_photo_iv_select);
        }
        // Only the item at index is highlighted; setIndex redraws all rows so the old highlight is
        // cleared.
        if (position == index) {
            holder.item_fl_select.setBackgroundResource(R.drawable.film_generate_bg_true);
        } else {
            holder.item_fl_select.setBackgroundResource(R.color.color_home_bg);
        }
        // 一张参考图加一段参考视频，不满两个时在最后一项显示添加
        if (position == selectList.size() - 1 && selectList.size() < 2) {
            // Example: with one item, position 0 is last and the size 1 is below 2, so the add
            // button shows; with two items no row shows it.
            holder.item_video_add_ll.setVisibility(View.VISIBLE);
        } else {
            holder.item_video_add_ll.setVisibility(View.GONE);
        }
        holder.item_video_add_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.item_ll_photo_replace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemReplace(position);
                }
            }
        });
        holder.item_ll_photo_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelete(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout item_fl_select;
        ImageView item_photo_iv_select;
        TXCloudVideoView item_video_view;
        LinearLayout item_video_add_ll;
        LinearLayout item_ll_photo_replace;
        LinearLayout item_ll_photo_delete;
        TXVodPlayer player;

        ViewHolder(View itemView) {
            super(itemView);
            item_fl_select = itemView.findViewById(R.id.item_fl_select);
            item_photo_iv_select = itemView.findViewById(R.id.item_photo_iv_select);
            item_video_view = itemView.findViewById(R.id.item_video_view);
            item_video_add_ll = itemView.findViewById(R.id.item_video_add_ll);
            item_ll_photo_replace = itemView.findViewById(R.id.item_ll_photo_replace);
            item_ll_photo_delete = itemView.findViewById(R.id.item_ll_photo_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemReplace(int position);

        void onItemDelete(int position);

        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 选中一项并重绘
     */
    public void setIndex(int index) {
        // Any value outside the list, such as -1, clears the highlight.
        this.index = index;
        notifyDataSetChanged();
    }

    public void playPause() {
        for (TXVodPlayer player : players) {
            player.pause();
        }
    }

    /**
     * 预览已被释放时重新绑定，重新开始播放
     */
    public void playResume() {
        // After onDestory empties players, a resume rebinds every row, which creates new players
        // and starts them again.
        if (players.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        for (TXVodPlayer player : players) {
            player.resume();
        }
    }

    /**
     * Stops every tracked preview and empties the list, so a later playResume rebinds instead of
     * resuming.
     */
    public void onDestory() {
        for (TXVodPlayer player : players) {
            player.stopPlay(true);
        }
        players.clear();
    }
}
