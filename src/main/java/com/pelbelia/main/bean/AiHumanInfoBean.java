/*
 * Public fields only; AiDigitalHumanAdapter reads name and thumb for each row.
 */
package com.pelbelia.main.bean;

/**
 * 数字人
 */
public class AiHumanInfoBean {
    public String id;
    public String name;
    public String thumb;
}
