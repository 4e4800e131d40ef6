/*
 * Carries one generation task, used both as a poll result and as a history entry. It implements
 * Serializable, so the whole object, including its nested settings and result list, can be passed
 * through Java serialization. Fields are public and also have getters, but images is the only
 * field with a setter.
 */
package com.pelbelia.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * AI生成任务：轮询结果和生成记录。type 是作品类型（2视频 3影视 4图片 5音乐），status 3生成中 4失败
 */
public class AiVideoPollResultBean implements Serializable {
    public String id;
    public long type;
    public int status;
    public String message;
    public String proportion;
    public String duration;
    public int videoTime;
    public String image;
    public String thumb_url;
    public String resource_url;
    public String videoImg;
    public String contentWatermark;
    /**
     * The settings the task was created with. SettingInfo must stay Serializable, or serializing
     * this object fails once this field is set.
     */
    public SettingInfo settinginfo;
    /**
     * Has no initial value, so it stays null unless the parser or setImages fills it.
     */
    public List<AiVideoResultBean> images;
    // 我的灵感管理时是否勾选
    public boolean isSelected;

    public String getId() {
        return id;
    }

    public long getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getProportion() {
        return proportion;
    }

    public String getDuration() {
        return duration;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public String getImage() {
        return image;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getResource_url() {
        return resource_url;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getContentWatermark() {
        return contentWatermark;
    }

    public SettingInfo getSettinginfo() {
        return settinginfo;
    }

    public List<AiVideoResultBean> getImages() {
        return images;
    }

    public void setImages(List<AiVideoResultBean> images) {
        this.images = images;
    }
}
