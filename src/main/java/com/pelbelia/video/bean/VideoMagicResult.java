/*
 * Result of a video generation task: its id, thumbnail, and plain and watermarked video URLs. It
 * implements Serializable, so it can be put into an Intent or Bundle.
 */
package com.pelbelia.video.bean;

import java.io.Serializable;

/**
 * 魔法视频（和收藏的视频）：status 0 生成中 1 成功 2 失败，href_w 是带水印的视频
 */
public class VideoMagicResult implements Serializable {

    private String id;
    /**
     * An unset status reads as 0, which the class comment counts as still generating.
     */
    private int status;
    private String thumb;
    private String href;
    private String href_w;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getHref_w() {
        return href_w;
    }

    public void setHref_w(String href_w) {
        this.href_w = href_w;
    }
}
