/*
 * Two maps share the same keys: one holds the video list and the other its paging helper. get
 * returns the stored list object itself, so appends and removals made by the player page show up
 * in the list page's list. remove drops both entries for a key.
 */
package com.pelbelia.video.utils;

import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表页面和播放页面共用的视频列表：列表页面按 key 存入，播放页面按 key 取出，
 * 并用同一个 key 的 VideoScrollDataHelper 加载更多
 */
public class VideoStorge {

    private static VideoStorge sInstance;
    private final Map<String, List<VideoBean>> mMap = new HashMap<>();
    private final Map<String, VideoScrollDataHelper> mHelperMap = new HashMap<>();

    public static VideoStorge getInstance() {
        if (sInstance == null) {
            sInstance = new VideoStorge();
        }
        return sInstance;
    }

    public void put(String key, List<VideoBean> list) {
        mMap.put(key, list);
    }

    public List<VideoBean> get(String key) {
        // Null when nothing is stored under key; VideoScrollViewHolder then returns from init
        // without building anything.
        return mMap.get(key);
    }

    public void putDataHelper(String key, VideoScrollDataHelper helper) {
        mHelperMap.put(key, helper);
    }

    public VideoScrollDataHelper getDataHelper(String key) {
        return mHelperMap.get(key);
    }

    public void remove(String key) {
        mMap.remove(key);
        mHelperMap.remove(key);
    }
}
