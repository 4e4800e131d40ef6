/*
 * Plain holder for a drama, movie or episode. Counts and duration stay strings, and isPlay is the
 * only field marked for client use.
 */
package com.pelbelia.video.bean;

import java.util.List;

/**
 * 短剧/电影，或者其中的一集
 */
public class AiVideoBean {
    public String id;
    public String name;
    public String title;
    public String cover;
    public String desc;
    public String video;
    public String duration;
    public List<String> tags;
    public String play_count;
    public String total_episodes;
    public String like_count;
    public String collect_count;
    public String comments;
    public boolean is_free;
    public boolean is_purchased;
    public boolean islike;
    public boolean iscollection;
    /**
     * 客户端用：当前播放的这一集
     */
    public boolean isPlay;

    /**
     * 播放地址
     */
    public String getRealVideo() {
        // Returns the video field unchanged.
        return video;
    }
}
