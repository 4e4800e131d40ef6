/*
 * Holds one result of a generation task and implements Serializable, so it can travel inside the
 * images list of AiVideoPollResultBean. Fields are public, and most also have a getter and setter
 * pair with no checks.
 */
package com.pelbelia.main.bean;

import java.io.Serializable;

/**
 * AI生成任务的一个结果（视频、图片或音乐）
 */
public class AiVideoResultBean implements Serializable {
    public String id;
    public String message;
    public long type;
    public int status;
    public String resource_url;
    public String thumb_url;
    /**
     * thumb_urls and videoImgs are plain strings kept beside their singular forms. This class does
     * not split or parse them.
     */
    public String thumb_urls;
    public String videoImg;
    public String videoImgs;
    public String contentWatermark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * resource_url has a setter but no getter, so readers use the public field directly.
     */
    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getThumb_urls() {
        return thumb_urls;
    }

    public void setThumb_urls(String thumb_urls) {
        this.thumb_urls = thumb_urls;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoImgs() {
        return videoImgs;
    }

    public void setVideoImgs(String videoImgs) {
        this.videoImgs = videoImgs;
    }

    public String getContentWatermark() {
        return contentWatermark;
    }

    public void setContentWatermark(String contentWatermark) {
        this.contentWatermark = contentWatermark;
    }
}
