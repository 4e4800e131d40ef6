/*
 * Immutable event that carries a target user id and an int black flag, both fixed when it is
 * built.
 */
package com.pelbelia.im.event;

public class BlackEvent {
    private final String mToUid;
    private final int mIsBlack;

    public BlackEvent(String toUid, int isBlack) {
        mToUid = toUid;
        mIsBlack = isBlack;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getIsBlack() {
        return mIsBlack;
    }
}
