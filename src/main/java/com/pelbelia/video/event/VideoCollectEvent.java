/*
 * Immutable event posted by both VideoHttpUtil.setVideoCollect calls. It carries the id of the
 * video, drama or episode, the server's iscollect int and its collect count string.
 */
package com.pelbelia.video.event;

/**
 * 收藏状态改变了
 */
public class VideoCollectEvent {
    private final String mVideoId;
    private final int mIsCollect;
    private final String mCollectNum;

    public VideoCollectEvent(String videoId, int isCollect, String collectNum) {
        mVideoId = videoId;
        mIsCollect = isCollect;
        mCollectNum = collectNum;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public int getIsCollect() {
        return mIsCollect;
    }

    public String getCollectNum() {
        return mCollectNum;
    }
}
