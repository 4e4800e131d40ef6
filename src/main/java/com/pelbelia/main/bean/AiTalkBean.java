/*
 * Public fields only; the three boolean flags all default to false until set.
 */
package com.pelbelia.main.bean;

/**
 * AI对话的一条消息，role 为"我"时是用户的提问
 */
public class AiTalkBean {
    public String role;
    public String content;
    public String hint;
    public boolean isShowLoading;
    public boolean isReceive;
    public boolean isNeedSpeed;
}
