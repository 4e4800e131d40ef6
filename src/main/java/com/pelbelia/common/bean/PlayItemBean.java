/*
 * Holds one entry as a public num string and two public flags, isLock and isPlay, with no logic.
 */
package com.pelbelia.common.bean;

public class PlayItemBean {
    public String num;
    public boolean isLock;
    public boolean isPlay;
}
