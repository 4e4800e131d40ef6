/*
 * Event carrying the uid of the user who has just logged in.
 */
package com.pelbelia.common.event;

public class LoginSuccessEvent {
    private final String mUid;

    public LoginSuccessEvent(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
