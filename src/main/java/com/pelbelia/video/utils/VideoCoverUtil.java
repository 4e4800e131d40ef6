/*
 * Process-wide holder of the frames chosen for a video: addBitmap replaces the set with the frames
 * whose keys fall in a window, getCoverBitmap reads the frame with the smallest key, and release
 * empties the set.
 */
package com.pelbelia.video.utils;

import android.graphics.Bitmap;
import android.util.LongSparseArray;

/**
 * 发布视频前取到的封面和关键帧，发布时用第一帧做封面
 */
public class VideoCoverUtil {

    private static VideoCoverUtil sInstance;
    private final LongSparseArray<Bitmap> mBitmaps = new LongSparseArray<>();

    public static VideoCoverUtil getInstance() {
        if (sInstance == null) {
            sInstance = new VideoCoverUtil();
        }
        return sInstance;
    }

    /**
     * 换成 bitmaps 里 key 在 [start, end) 之间的帧
     */
    public void addBitmap(LongSparseArray<Bitmap> bitmaps, long start, long end) {
        mBitmaps.clear();
        for (int i = 0, size = bitmaps.size(); i < size; i++) {
            long key = bitmaps.keyAt(i);
            if (key >= start && key < end) {
                mBitmaps.put(key, bitmaps.valueAt(i));
            }
        }
    }

    /**
     * 封面：key 最小的帧，没有时为 null
     */
    public Bitmap getCoverBitmap() {
        // LongSparseArray keeps its keys sorted in ascending order, so index 0 holds the smallest
        // key. For example, keys 0, 1000, 2000 and 3000 with start 1000 and end 3000 keep 1000 and
        // 2000, and the cover is frame 1000.
        return mBitmaps.size() > 0 ? mBitmaps.valueAt(0) : null;
    }

    public void release() {
        mBitmaps.clear();
    }
}
