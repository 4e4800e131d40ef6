/*
 * Keeps at most one MediaPlayer: startPlay releases the previous one, then prepares the new url
 * asynchronously and starts playback once it is prepared.
 */
package com.pelbelia.video.utils;

import android.media.MediaPlayer;

/**
 * 试听音乐：播放一个地址，再次播放或停止时释放上一个
 */
public class MusicMediaPlayerUtil {

    private MediaPlayer mMediaPlayer;

    public void startPlay(String url) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            // A bad url or a state error releases the new player at once, so nothing is left
            // playing.
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
