/*
 * Callbacks for acting on music rows: playing, collecting or choosing a track from the online
 * adapter, playing or choosing a local track, and stopping playback.
 */
package com.pelbelia.video.interfaces;

import com.pelbelia.common.bean.MusicBean;
import com.pelbelia.video.adapter.MusicAdapter;
import com.pelbelia.video.adapter.MusicLocalAdapter;

public interface VideoMusicActionListener {
    void onPlayMusic(MusicAdapter adapter, MusicBean musicBean, int position);

    void onCollect(MusicAdapter adapter, String musicId, int collectStatus);

    void onUseClick(MusicBean musicBean);

    //播放本地音乐
    void onPlayLocalMusic(MusicLocalAdapter adapter, MusicBean musicBean, int position);

    //使用本地音乐
    void onUseLocalClick(MusicBean bean);
    //停止音乐
    void onStopMusic();
}
