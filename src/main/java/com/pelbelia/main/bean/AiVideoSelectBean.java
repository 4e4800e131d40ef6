/*
 * Private string fields behind getter and setter pairs. Because type is a String, compare it to
 * "0" or "1" with equals rather than ==.
 */
package com.pelbelia.main.bean;

/**
 * 视频生成视频选择的素材：type "0" 参考图，"1" 参考视频
 */
public class AiVideoSelectBean {

    private String type;
    private String url;
    private String path;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
