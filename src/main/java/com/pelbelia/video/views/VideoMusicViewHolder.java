/*
 * Music picker panel. A single MusicMediaPlayerUtil plays previews, and the adapter's playing
 * position marks the row being previewed: tapping a row starts its preview and marks it, while
 * tapping the marked row, hiding the panel or pausing stops playback and resets the mark to -1.
 * The list is requested on show() until one request succeeds. Pressing "use" hides the panel first
 * and then passes the chosen bean to the listener.
 */
package com.pelbelia.video.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.MusicBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.adapter.MusicAdapter;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.utils.MusicMediaPlayerUtil;

import java.util.Arrays;

/**
 * 选择背景音乐：盖在父布局上，show() 显示并第一次加载列表；点一行试听（再点停止），点“使用”回调选中的音乐并关闭
 */
public class VideoMusicViewHolder extends AbsViewHolder {

    public interface ActionListener {
        void onHide();

        void onChooseMusic(MusicBean bean);
    }

    private ActionListener mActionListener;
    private MusicAdapter mAdapter;
    private MusicMediaPlayerUtil mPlayerUtil;
    /**
     * Set only after a code 0 reply, so a failed load is retried on the next show().
     */
    private boolean mLoaded;

    public VideoMusicViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_music;
    }

    @Override
    public void init() {
        mPlayerUtil = new MusicMediaPlayerUtil();
        RecyclerView recyclerView = findViewById(R.id.video_music_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MusicAdapter(mContext);
        mAdapter.setOnItemClickListener((bean, position) -> {
            // Tapping the row that is already playing stops it instead of restarting it.
            if (position == mAdapter.getPlayingPosition()) {
                stopPreview();
            } else {
                // startPlay releases the previous player first, so only one preview ever plays.
                mPlayerUtil.startPlay(bean.getFileUrl());
                mAdapter.setPlayingPosition(position);
            }
        });
        mAdapter.setOnUseClickListener((bean, position) -> {
            // hide() runs first, so the listener gets onHide before onChooseMusic.
            hide();
            if (mActionListener != null) {
                mActionListener.onChooseMusic(bean);
            }
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.video_music_close).setOnClickListener(v -> hide());
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void show() {
        mContentView.setVisibility(View.VISIBLE);
        if (!mLoaded) {
            VideoHttpUtil.getMusicList(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        mLoaded = true;
                        mAdapter.refreshData(JSON.parseArray(Arrays.toString(info), MusicBean.class));
                    }
                }
            });
        }
    }

    public void hide() {
        stopPreview();
        mContentView.setVisibility(View.GONE);
        if (mActionListener != null) {
            mActionListener.onHide();
        }
    }

    private void stopPreview() {
        mPlayerUtil.stopPlay();
        // -1 means no row is playing.
        mAdapter.setPlayingPosition(-1);
    }

    @Override
    public void onPause() {
        stopPreview();
    }

    @Override
    public void onDestroy() {
        // Releases the player without touching the adapter, since the view is going away.
        mPlayerUtil.stopPlay();
    }
}
