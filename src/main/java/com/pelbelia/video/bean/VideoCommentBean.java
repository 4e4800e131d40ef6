/*
 * Holds one comment's author uid, its text, its time as a string and the author's user data.
 * fastjson maps the JSON key userinfo to userBean through the annotated getter and setter, so
 * parsing and serialising both use that name.
 */
package com.pelbelia.video.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.common.bean.UserBean;

/**
 * 视频的一条评论
 */
public class VideoCommentBean {
    private String uid;
    private String content;
    private String addtime;
    private UserBean userBean;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    @JSONField(name = "userinfo")
    public UserBean getUserBean() {
        return userBean;
    }

    @JSONField(name = "userinfo")
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
