/*
 * Holds only an id, read-only, and is carried inside VideoUploadEvent.
 */
package com.pelbelia.video.bean;

/**
 * 发布视频时选择的标签
 */
public class LabelBean {
    private String id;

    public String getId() {
        return id;
    }
}
