/*
 * Declares how a player page asks for the next page of videos: load page p and report through
 * callback.
 */
package com.pelbelia.video.interfaces;

import com.pelbelia.common.http.HttpCallback;

/**
 * 播放页面按页加载更多视频
 */
public interface VideoScrollDataHelper {
    void loadData(int p, HttpCallback callback);
}
