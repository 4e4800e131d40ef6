/*
 * Holds one category as a long id and a title. categoryId is a long, matching the long parameter
 * of MainHttpUtil.getRecommendVideoList.
 */
package com.pelbelia.main.bean;

/**
 * 灵感页面的分类
 */
public class InspirationClassBean {
    private long categoryId;
    private String title;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
