/*
 * Holds the speed label, shown as-is, and the flag AiVideoSpeedAdapter rewrites.
 */
package com.pelbelia.video.bean;

/**
 * 播放倍速
 */
public class AiVideoSpeedBean {
    public String speed;
    public boolean isChecked;
}
