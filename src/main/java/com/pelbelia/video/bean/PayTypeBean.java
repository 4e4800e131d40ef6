/*
 * Plain holder in which prices and ids stay strings; isChecked marks the chosen option.
 */
package com.pelbelia.video.bean;

/**
 * 解锁方式：解锁的集(episode_ids 逗号分隔)，总价和每集的价格，从第几集开始(small_sort)
 */
public class PayTypeBean {
    public String id;
    public String buy_type;
    public String episode_ids;
    public String price;
    public String average_price;
    public String small_sort;
    public boolean isChecked;
}
