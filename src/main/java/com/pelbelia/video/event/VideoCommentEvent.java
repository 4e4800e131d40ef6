/*
 * Immutable pair of a video id and its new comment count, kept as the string given.
 */
package com.pelbelia.video.event;

/**
 * 评论数改变了
 */
public class VideoCommentEvent {
    private final String mVideoId;
    private final String mCommentNum;

    public VideoCommentEvent(String videoId, String commentNum) {
        mVideoId = videoId;
        mCommentNum = commentNum;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getCommentNum() {
        return mCommentNum;
    }
}
