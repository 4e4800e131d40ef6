/*
 * Public fields only; isSelected defaults to false and marks the chosen category.
 */
package com.pelbelia.main.bean;

/**
 * AI角色的分类
 */
public class AiRoleTypeBean {
    public String id;
    public String name;
    public boolean isSelected;
}
