/*
 * Three private strings behind getters and setters with no checks. This class does nothing with
 * url; deciding whether it is empty is left to the code that reads it.
 */
package com.pelbelia.main.bean;

/**
 * 消息：官方通知，url 不为空时点开是网页
 */
public class ImMsgOffcialBean {

    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
