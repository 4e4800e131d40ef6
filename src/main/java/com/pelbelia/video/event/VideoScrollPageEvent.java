/*
 * Immutable pair of a list key and a page number, passed unchanged to subscribers.
 */
package com.pelbelia.video.event;

/**
 * 播放页面加载到了 key 对应列表的第 page 页
 */
public class VideoScrollPageEvent {
    private final String mKey;
    private final int mPage;

    public VideoScrollPageEvent(String key, int page) {
        mKey = key;
        mPage = page;
    }

    public String getKey() {
        return mKey;
    }

    public int getPage() {
        return mPage;
    }
}
