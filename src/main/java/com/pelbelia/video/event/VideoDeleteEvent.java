/*
 * Immutable pair of a list key and a video id. Subscribers can compare the key to tell which list
 * made the deletion.
 */
package com.pelbelia.video.event;

/**
 * 视频被删除了，videoKey 是删除它的播放列表在 VideoStorge 里的 key
 */
public class VideoDeleteEvent {
    private final String mVideoKey;
    private final String mVideoId;

    public VideoDeleteEvent(String videoKey, String videoId) {
        mVideoKey = videoKey;
        mVideoId = videoId;
    }

    public String getVideoKey() {
        return mVideoKey;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
