/*
 * Mutable holder read by MobShareUtil.execute. title and des become the share title and text, and
 * imgUrl and webUrl become the image and the target page. Fields that are never set stay null.
 */
package com.pelbelia.common.mob;

/**
 * 分享的内容：标题、描述、图片和网页链接
 */
public class ShareData {

    private String mTitle;
    private String mDes;
    private String mImgUrl;
    private String mWebUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }
}
