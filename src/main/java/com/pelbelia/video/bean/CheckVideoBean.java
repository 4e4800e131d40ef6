/*
 * Read-only from outside: there are getters but no setters. An unset status int reads as 0, which
 * means not allowed.
 */
package com.pelbelia.video.bean;

/**
 * 视频能否观看（video_status，0 时 video_msg 说明原因）、能否合拍和分享（limit_status，0 不能）
 */
public class CheckVideoBean {
    private int video_status;
    private String video_msg;
    private int limit_status;

    public int getVideo_status() {
        return video_status;
    }

    public String getVideo_msg() {
        return video_msg;
    }

    public int getLimit_status() {
        return limit_status;
    }
}
