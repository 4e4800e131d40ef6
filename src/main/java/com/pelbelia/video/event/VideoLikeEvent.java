/*
 * Immutable event carrying a video id, the new like state as an int and the like count as a
 * string.
 */
package com.pelbelia.video.event;

/**
 * 点赞状态改变了
 */
public class VideoLikeEvent {
    private final String mVideoId;
    private final int mIsLike;
    private final String mLikeNum;

    public VideoLikeEvent(String videoId, int isLike, String likeNum) {
        mVideoId = videoId;
        mIsLike = isLike;
        mLikeNum = likeNum;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public int getIsLike() {
        return mIsLike;
    }

    public String getLikeNum() {
        return mLikeNum;
    }
}
