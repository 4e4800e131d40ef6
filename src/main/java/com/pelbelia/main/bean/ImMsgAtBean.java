/*
 * Inherits every comment field and the userinfo mapping from ImMsgCommentBean, adding only
 * thingsId.
 */
package com.pelbelia.main.bean;

/**
 * 消息：@我的一条评论，thingsId 是评论所在的作品
 */
public class ImMsgAtBean extends ImMsgCommentBean {

    private String thingsId;

    public String getThingsId() {
        return thingsId;
    }

    public void setThingsId(String thingsId) {
        this.thingsId = thingsId;
    }
}
