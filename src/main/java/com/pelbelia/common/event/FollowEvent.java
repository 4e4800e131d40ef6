/*
 * EventBus message posted by setAttention after a follow toggle. It holds the target user id and
 * the server's isattent value.
 */
package com.pelbelia.common.event;

public class FollowEvent {
    private final String mToUid;
    private final int mIsAttention;

    public FollowEvent(String toUid, int isAttention) {
        mToUid = toUid;
        mIsAttention = isAttention;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getIsAttention() {
        return mIsAttention;
    }
}
