/*
 * Carries no data; only its type can tell receivers anything.
 */
package com.pelbelia.video.event;

public class VideoChangeEvent {
    public VideoChangeEvent() {

    }
}
