/*
 * Plain holder of a drama or movie's detail fields. Counts, the free-episode figure and the coin
 * balance are kept as strings as received.
 */
package com.pelbelia.video.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 短剧/电影的详情，也用作短剧页的一个栏目（title, subtitle, cover, drama_list）
 */
public class AiMovieDetailBean {
    public String id;
    public String title;
    public String subtitle;
    public String cover;
    public String desc;
    public String total_episodes;
    public String play_count;
    public String free_episodes;
    /**
     * 用户的云币余额
     */
    public String user_coin;
    public boolean is_completed;
    public boolean is_free;
    public boolean is_full_purchased;
    public boolean iscollection;
    public List<String> tags;
    /**
     * 选集的范围，如 "1-24"
     */
    public List<String> ranges;
    /**
     * 相似的短剧
     */
    public List<AiVideoBean> likes = new ArrayList<>();
    /**
     * These lists start empty, so they read as empty rather than null unless something assigns
     * null. tags and ranges have no default and may be null.
     */
    public List<AiVideoBean> drama_list = new ArrayList<>();
    public List<PayTypeBean> pay_list = new ArrayList<>();
}
