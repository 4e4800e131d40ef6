/*
 * Marker event with no fields; receivers act on its type alone.
 */
package com.pelbelia.common.event;

/**
 * 跳转到会员页面
 */
public class JumpVipEvent {
    public JumpVipEvent() {
    }

}
