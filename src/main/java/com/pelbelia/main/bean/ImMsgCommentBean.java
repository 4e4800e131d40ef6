/*
 * Holds one comment message as private fields with getter and setter pairs. addtime is kept as raw
 * text and never parsed here.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.common.bean.UserBean;

/**
 * 消息：评论我的作品的一条评论
 */
public class ImMsgCommentBean {

    private String uid;
    private UserBean userBean;
    private String content;
    private String addtime;
    private String videoId;
    private String videoThumb;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * fastjson uses the name on the getter when writing and the one on the setter when reading.
     * Both carry userinfo, so the JSON key userinfo maps to userBean in each direction. Removing
     * either annotation makes that direction fall back to the key userBean.
     */
    @JSONField(name = "userinfo")
    public UserBean getUserBean() {
        return userBean;
    }

    @JSONField(name = "userinfo")
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }
}
