/*
 * contents has no initial value, so it stays null unless assigned.
 */
package com.pelbelia.main.bean;

import java.util.List;

/**
 * 热门话题
 */
public class AiTalkMainBean {
    public String title;
    public String img_url;
    public List<AiTalkMainContentBean> contents;
}
