/*
 * Holds one new-follower entry in private fields with getters and setters. isattent is an int flag
 * rather than a boolean, and defaults to 0 when absent.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.common.bean.UserBean;

/**
 * 消息：新粉丝，isattent 是我是否回关了
 */
public class ImMsgFansBean {

    private String uid;
    private UserBean userBean;
    private String addtime;
    private int isattent;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Both accessors carry the name userinfo, so fastjson maps that JSON key to userBean when
     * reading and when writing.
     */
    @JSONField(name = "userinfo")
    public UserBean getUserBean() {
        return userBean;
    }

    @JSONField(name = "userinfo")
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getIsattent() {
        return isattent;
    }

    public void setIsattent(int isattent) {
        this.isattent = isattent;
    }
}
