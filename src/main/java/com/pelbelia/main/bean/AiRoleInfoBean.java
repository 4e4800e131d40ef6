/*
 * Six public string fields with no logic; any may be null.
 */
package com.pelbelia.main.bean;

/**
 * AI角色
 */
public class AiRoleInfoBean {
    public String id;
    public String title;
    public String image;
    public String bg_image;
    public String desc;
    public String welcome;
}
