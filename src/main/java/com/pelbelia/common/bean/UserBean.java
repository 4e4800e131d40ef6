/*
 * User profile data with nested membership info; CommonAppConfig stores it as fastjson JSON and
 * VideoBean carries it inside a parcel as JSON, so property names here are also the JSON keys.
 */
package com.pelbelia.common.bean;

/**
 * 用户信息
 */
public class UserBean {

    private String id;
    private String userNiceName;
    private String avatar;
    private String avatarThumb;
    private String coin;
    /**
     * Read and written under the key vipInfo, taken from its getter and setter names.
     */
    private Vip vipInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public Vip getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(Vip vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * 会员信息
     */
    public static class Vip {
        /**
         * The snake_case getters and setters keep the JSON keys vip_switch, isvip and vip_endtime;
         * renaming them changes which keys are read and written.
         */
        private int vip_switch;
        private int isvip;
        /**
         * Kept as the raw string received; no parsing happens in this class.
         */
        private String vip_endtime;

        public int getVip_switch() {
            return vip_switch;
        }

        public void setVip_switch(int vip_switch) {
            this.vip_switch = vip_switch;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public String getVip_endtime() {
            return vip_endtime;
        }

        public void setVip_endtime(String vip_endtime) {
            this.vip_endtime = vip_endtime;
        }
    }
}
