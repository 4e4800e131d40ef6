/*
 * A process-wide store, reached through a lazily created singleton, that hands data from a details
 * screen to the player. The episode-list map and the load-more helper map share the same key, and
 * a third map holds details by drama id. Values are stored by reference, lookups of unknown keys
 * return null, and putting under an existing key replaces the old value.
 */
package com.pelbelia.video.ai.utils;

import com.pelbelia.video.bean.AiMovieDetailBean;
import com.pelbelia.video.bean.AiVideoBean;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页交给播放页的数据：按key存的剧集列表和加载更多剧集的 VideoScrollDataHelper，按短剧id存的详情
 */
public class AiVideoStorage {

    private static AiVideoStorage sInstance;
    private final Map<String, List<AiVideoBean>> mMap = new HashMap<>();
    private final Map<String, AiMovieDetailBean> mDetailMap = new HashMap<>();
    private final Map<String, VideoScrollDataHelper> mHelperMap = new HashMap<>();

    private AiVideoStorage() {
    }

    public static AiVideoStorage getInstance() {
        if (sInstance == null) {
            synchronized (AiVideoStorage.class) {
                if (sInstance == null) {
                    sInstance = new AiVideoStorage();
                }
            }
        }
        return sInstance;
    }

    public void put(String key, List<AiVideoBean> list) {
        mMap.put(key, list);
    }

    public List<AiVideoBean> get(String key) {
        return mMap.get(key);
    }

    public void remove(String key) {
        mMap.remove(key);
        // Removes the list and its helper together; details stay until removeVideoDetail is
        // called.
        mHelperMap.remove(key);
    }

    public void putDataHelper(String key, VideoScrollDataHelper helper) {
        mHelperMap.put(key, helper);
    }

    public VideoScrollDataHelper getDataHelper(String key) {
        return mHelperMap.get(key);
    }

    public void setCurrentVideoDetail(String id, AiMovieDetailBean bean) {
        mDetailMap.put(id, bean);
    }

    public AiMovieDetailBean getCurrentVideoDetail(String id) {
        return mDetailMap.get(id);
    }

    public void removeVideoDetail(String id) {
        mDetailMap.remove(id);
    }
}
