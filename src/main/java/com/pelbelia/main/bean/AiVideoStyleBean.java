/*
 * Public fields only; isSelected defaults to false and marks the chosen style.
 */
package com.pelbelia.main.bean;

/**
 * AI视频的画面风格
 */
public class AiVideoStyleBean {
    public String id;
    public String name;
    public String img_url;
    public boolean isSelected;
}
