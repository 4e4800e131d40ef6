/*
 * Payment method entry with an id, a display name and a thumbnail, each a plain string property
 * with a getter and setter.
 */
package com.pelbelia.common.bean;

/**
 * 支付方式
 */
public class CoinPayBean {

    private String id;
    private String name;
    private String thumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
