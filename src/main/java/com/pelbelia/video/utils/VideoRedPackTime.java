/*
 * A single shared object holds the watched-video progress and an end flag. Both are plain fields
 * that start over when the process restarts. getRedPackProgress packs the current progress
 * together with the enable switch from CommonAppConfig and passes them to the callback
 * synchronously.
 */
package com.pelbelia.video.utils;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.CommonCallback;

/**
 * 看视频领奖励的计时：本次运行里累计的观看进度（秒），奖励是否已经领完
 */
public class VideoRedPackTime {

    private static VideoRedPackTime sInstance;
    private int mRedPackProgress;
    private boolean mEnd;

    private VideoRedPackTime() {
    }

    public static VideoRedPackTime getInstance() {
        if (sInstance == null) {
            // Created lazily; the lock plus a second null check stops two threads from both
            // constructing it.
            synchronized (VideoRedPackTime.class) {
                if (sInstance == null) {
                    sInstance = new VideoRedPackTime();
                }
            }
        }
        return sInstance;
    }

    public boolean isEnd() {
        return mEnd;
    }

    public void setEnd(boolean end) {
        mEnd = end;
    }

    public void setRedPackProgress(int progress) {
        mRedPackProgress = progress;
    }

    /**
     * 当前的进度和奖励开关（后台配置的开关）
     */
    public void getRedPackProgress(CommonCallback<TimeInfo> callback) {
        TimeInfo info = new TimeInfo();
        // The boolean switch becomes 1 when enabled and 0 otherwise, and it is read fresh on each
        // call.
        info.mSwitch = CommonAppConfig.getInstance().isVideoRedpackEnable() ? 1 : 0;
        info.mProgress = mRedPackProgress;
        callback.callback(info);
    }

    public static class TimeInfo {
        private int mSwitch;
        private int mProgress;

        public int getWatch_video_award_switch() {
            return mSwitch;
        }

        public int getRedPackProgress() {
            return mProgress;
        }
    }
}
