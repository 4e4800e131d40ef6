/*
 * Holds one picture style as a long category id, a title and an image address in private fields,
 * read and written through plain getters and setters.
 */
package com.pelbelia.main.bean;

/**
 * 画面风格
 */
public class AIStyleBean {

    private long categoryId;
    private String title;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
