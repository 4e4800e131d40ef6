/*
 * Background music entry with an id, a title and a file URL, each a plain string property with a
 * getter and setter.
 */
package com.pelbelia.common.bean;

/**
 * 背景音乐
 */
public class MusicBean {

    private String id;
    private String title;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
