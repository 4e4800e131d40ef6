/*
 * Carries only the id of the video whose playback speed changes.
 */
package com.pelbelia.video.event;

//切换视频倍速
public class VideoSpeedChangeEvent {

    public String videoId;

    public VideoSpeedChangeEvent(String videoId) {

        this.videoId = videoId;
    }

}
