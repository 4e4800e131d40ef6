/*
 * Backend configuration carrying the video share title, description and list of share types;
 * CommonAppConfig holds it in memory only, so it is absent after each start until setConfig is
 * called.
 */
package com.pelbelia.common.bean;

/**
 * 后台配置
 */
public class ConfigBean {

    private String videoShareTitle;
    private String videoShareDes;
    private String[] videoShareTypes;

    public String getVideoShareTitle() {
        return videoShareTitle;
    }

    public void setVideoShareTitle(String videoShareTitle) {
        this.videoShareTitle = videoShareTitle;
    }

    public String getVideoShareDes() {
        return videoShareDes;
    }

    public void setVideoShareDes(String videoShareDes) {
        this.videoShareDes = videoShareDes;
    }

    public String[] getVideoShareTypes() {
        return videoShareTypes;
    }

    public void setVideoShareTypes(String[] videoShareTypes) {
        this.videoShareTypes = videoShareTypes;
    }
}
