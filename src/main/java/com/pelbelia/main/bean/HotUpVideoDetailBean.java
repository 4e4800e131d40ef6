/*
 * Holds one promotion order as private fields with getter and setter pairs and no logic. Every
 * amount, duration and count is kept as a String: money, length, nums, real_length, real_play_num
 * and return_coin. Callers must therefore parse these before any arithmetic, and must handle null
 * or non-numeric text. refund_status is the only int field.
 */
package com.pelbelia.main.bean;

/**
 * 上热门订单：投放的星币、时长（小时）、期望播放量，实际投放时长和播放量，返还的星币，refund_status 1 已完成、0 投放中
 */
public class HotUpVideoDetailBean {
    private String videoid;
    private String video_thumb;
    private String addtime;
    private String money;
    private String length;
    private String nums;
    private String real_length;
    private String real_play_num;
    private String return_coin;
    /**
     * An int field defaults to 0 when the key is absent. That reads the same as the in-progress
     * value 0, so a missing status cannot be told apart from an order still running.
     */
    private int refund_status;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public void setVideo_thumb(String video_thumb) {
        this.video_thumb = video_thumb;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getReal_length() {
        return real_length;
    }

    public void setReal_length(String real_length) {
        this.real_length = real_length;
    }

    public String getReal_play_num() {
        return real_play_num;
    }

    public void setReal_play_num(String real_play_num) {
        this.real_play_num = real_play_num;
    }

    public String getReturn_coin() {
        return return_coin;
    }

    public void setReturn_coin(String return_coin) {
        this.return_coin = return_coin;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }
}
