/*
 * Pairs a clear-or-restore flag with the id of the video it concerns.
 */
package com.pelbelia.video.event;

public class VideoClearScreenEvent {
    public boolean isClear;
    public String videoId;

    public VideoClearScreenEvent(boolean isClear, String videoId) {
        this.isClear = isClear;
        this.videoId = videoId;
    }
}
