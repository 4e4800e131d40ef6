// A stand-in for the Tencent LiteAV player SDK's TXVodPlayConfig, not the library.
package com.tencent.rtmp;

import java.util.Map;

/**
 * Player settings. The stand-in player keeps no cache and no buffer, so only the progress
 * interval and the request headers take effect.
 */
public class TXVodPlayConfig {
    static final int DEFAULT_PROGRESS_INTERVAL = 500;

    int mProgressInterval = DEFAULT_PROGRESS_INTERVAL;
    Map<String, String> mHeaders;

    /**
     * Milliseconds between two PLAY_EVT_PLAY_PROGRESS events.
     */
    public void setProgressInterval(int intervalMs) {
        mProgressInterval = intervalMs > 0 ? intervalMs : DEFAULT_PROGRESS_INTERVAL;
    }

    /**
     * Headers sent when the media is read from an http(s) URL.
     */
    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public void setCacheFolderPath(String path) {
    }

    public void setMaxCacheItems(int maxCacheItems) {
    }

    public void setMaxBufferSize(float sizeMb) {
    }

    public void setMaxPreloadSize(float sizeMb) {
    }
}
