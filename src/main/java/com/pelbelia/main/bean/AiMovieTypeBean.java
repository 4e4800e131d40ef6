/*
 * Public fields only; isSelected defaults to false until a caller sets it.
 */
package com.pelbelia.main.bean;

/**
 * 短剧/电影的分类
 */
public class AiMovieTypeBean {
    public String id;
    public String name;
    public boolean isSelected;
}
