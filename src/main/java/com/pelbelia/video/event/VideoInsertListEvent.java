/*
 * Immutable description of inserted rows, which occupy startPosition to startPosition +
 * insertCount - 1. For example, 10 and 5 mean positions 10 to 14.
 */
package com.pelbelia.video.event;

/**
 * 播放页面加载更多时，往 VideoStorge 里 key 对应的列表插入了视频
 */
public class VideoInsertListEvent {
    private final String mKey;
    private final int mStartPosition;
    private final int mInsertCount;

    public VideoInsertListEvent(String key, int startPosition, int insertCount) {
        mKey = key;
        mStartPosition = startPosition;
        mInsertCount = insertCount;
    }

    public String getKey() {
        return mKey;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public int getInsertCount() {
        return mInsertCount;
    }
}
