/*
 * Carries a single integer type code and no other data.
 */
package com.pelbelia.video.event;

public class VideoDescClickEvent {
    public int type;

    public VideoDescClickEvent(int type) {

        this.type = type;
    }
}
