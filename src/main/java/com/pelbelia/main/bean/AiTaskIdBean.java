/*
 * A single public string field with no logic, null until assigned.
 */
package com.pelbelia.main.bean;

/**
 * 生成任务的id
 */
public class AiTaskIdBean {
    public String task_id;
}
