/*
 * Two public string fields with no logic; either may be null.
 */
package com.pelbelia.main.bean;

/**
 * 热门话题的内容，classify_id 是回答它的角色
 */
public class AiTalkMainContentBean {
    public String content;
    public String classify_id;
}
