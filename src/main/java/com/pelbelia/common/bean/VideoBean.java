/*
 * Video entry read from server JSON with fastjson and passed between components as a Parcelable.
 * Several properties are renamed in JSON through JSONField on both getter and setter. The parcel
 * format is the field order written in writeToParcel, which the Parcel constructor must read back
 * in exactly the same order and types.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频
 */
public class VideoBean implements Parcelable {

    private String id;
    private String uid;
    private String thumb;
    private String href;
    private String description;
    private int like;
    private String likeNum;
    private String proportion;
    private int thingsType;
    private int download;
    private UserBean userBean;
    private SettingBean settinginfo;

    public VideoBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * 视频地址
     */
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Annotated on both accessors so reading and writing JSON use the key islike rather than like.
     */
    @JSONField(name = "islike")
    public int getLike() {
        return like;
    }

    @JSONField(name = "islike")
    public void setLike(int like) {
        this.like = like;
    }

    /**
     * Kept as a string, as received under the key likes, while the like flag above is an int.
     */
    @JSONField(name = "likes")
    public String getLikeNum() {
        return likeNum;
    }

    @JSONField(name = "likes")
    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public int getThingsType() {
        return thingsType;
    }

    public void setThingsType(int thingsType) {
        this.thingsType = thingsType;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    /**
     * The nested user object arrives under the key userinfo.
     */
    @JSONField(name = "userinfo")
    public UserBean getUserBean() {
        return userBean;
    }

    @JSONField(name = "userinfo")
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public SettingBean getSettinginfo() {
        return settinginfo;
    }

    public void setSettinginfo(SettingBean settinginfo) {
        this.settinginfo = settinginfo;
    }

    /**
     * Reads must mirror writeToParcel: swapping two reads, or reading a string where an int was
     * written, shifts every later field.
     */
    protected VideoBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        thumb = in.readString();
        href = in.readString();
        description = in.readString();
        like = in.readInt();
        likeNum = in.readString();
        proportion = in.readString();
        thingsType = in.readInt();
        download = in.readInt();
        // UserBean does not implement Parcelable, so the user travels as a JSON string and is
        // parsed back into a new object.
        userBean = JSON.parseObject(in.readString(), UserBean.class);
        // The class loader of SettingBean is passed so the parcel can recreate that type.
        settinginfo = in.readParcelable(SettingBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(thumb);
        dest.writeString(href);
        dest.writeString(description);
        dest.writeInt(like);
        dest.writeString(likeNum);
        dest.writeString(proportion);
        dest.writeInt(thingsType);
        dest.writeInt(download);
        // An absent user is written as a null string so the slot stays in sequence.
        dest.writeString(userBean == null ? null : JSON.toJSONString(userBean));
        dest.writeParcelable(settinginfo, flags);
    }

    /**
     * Zero: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the framework to rebuild VideoBean instances and arrays from a parcel.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
