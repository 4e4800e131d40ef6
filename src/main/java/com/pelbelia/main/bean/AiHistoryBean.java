/*
 * Public fields only, with no logic; each is null until assigned.
 */
package com.pelbelia.main.bean;

/**
 * AI生成记录：描述、失败原因、生成的文件地址（多个用逗号分隔）
 */
public class AiHistoryBean {
    public String message;
    public String error_msg;
    public String resource_url;
}
