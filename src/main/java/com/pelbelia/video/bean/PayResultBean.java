package com.pelbelia.video.bean;

/**
 * 解锁的结果
 */
public class PayResultBean {
}
