/*
 * Holds one set of settings as private fields with getters and setters, and moves them across
 * Android Parcels. The Parcel constructor and writeToParcel are a matched pair: each of the 24
 * fields is read back in the exact order, and with the same type, that it was written. The CREATOR
 * field is how the platform rebuilds an instance from that stream. Only the images accessors carry
 * a fastjson annotation fixing their JSON key.
 */
package com.pelbelia.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SettingBean implements Parcelable {

    private long id;
    private long userId;
    private String prompt;
    private String idea;
    private String images;
    private String videos;
    /**
     * negativePrompt and negative_prompt are separate fields with separate accessors and separate
     * Parcel slots. Setting one never changes the other.
     */
    private String negativePrompt;
    private String negative_prompt;
    private String setting;
    private String bgm;
    private long bgmId;
    /**
     * images_pattern and imagesPattern are likewise stored, parceled and accessed independently of
     * each other.
     */
    private int images_pattern;
    private int imagesPattern;
    private long category;
    private int flag;
    private int type;
    private int origin;
    private int status;
    private String proportion;
    private String duration;
    private String cfg_scale;
    private String mode;
    private String theme;


    public int getEffects_id() {
        return effects_id;
    }

    public void setEffects_id(int effects_id) {
        this.effects_id = effects_id;
    }

    /**
     * The field is declared below its accessors, which changes nothing in Java. In the Parcel
     * stream it is the last value, after theme.
     */
    private int effects_id;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCfg_scale() {
        return cfg_scale;
    }

    public void setCfg_scale(String cfg_scale) {
        this.cfg_scale = cfg_scale;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Leaves every long and int at 0 and every String null. The Parcel constructor is protected,
     * so this is the public way to make an empty instance.
     */
    public SettingBean() {
    }


    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public long getBgmId() {
        return bgmId;
    }

    public void setBgmId(long bgmId) {
        this.bgmId = bgmId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    /**
     * Naming the key on both the getter and the setter makes fastjson write and read this value
     * under "images", whatever naming it would otherwise derive.
     */
    @JSONField(name = "images")
    public String getImages() {
        return images;
    }

    @JSONField(name = "images")
    public void setImages(String images) {
        this.images = images;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getNegativePrompt() {
        return negativePrompt;
    }

    public void setNegativePrompt(String negativePrompt) {
        this.negativePrompt = negativePrompt;
    }

    public String getNegative_prompt() {
        return negative_prompt;
    }

    public void setNegative_prompt(String negative_prompt) {
        this.negative_prompt = negative_prompt;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getBgm() {
        return bgm;
    }

    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public int getImages_pattern() {
        return images_pattern;
    }

    public void setImages_pattern(int images_pattern) {
        this.images_pattern = images_pattern;
    }

    public int getImagesPattern() {
        return imagesPattern;
    }

    public void setImagesPattern(int imagesPattern) {
        this.imagesPattern = imagesPattern;
    }

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the same shared static Creator that the platform looks up by the field name CREATOR.
     */
    public static Creator<SettingBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor. newArray returns an array of
     * the requested size with every slot null.
     */
    public static Creator<SettingBean> CREATOR = new Creator<SettingBean>() {
        @Override
        public SettingBean createFromParcel(Parcel in) {
            return new SettingBean(in);
        }

        @Override
        public SettingBean[] newArray(int size) {
            return new SettingBean[size];
        }
    };


    /**
     * Reads 4 longs, 13 strings and 7 ints, interleaved exactly as writeToParcel writes them. If a
     * field is added or moved on one side only, every later read picks up the wrong bytes or the
     * wrong type.
     */
    protected SettingBean(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        // A null String written with writeString comes back as null here, so unset text fields
        // survive the round trip as null.
        prompt = in.readString();
        idea = in.readString();
        images = in.readString();
        videos = in.readString();
        negativePrompt = in.readString();
        negative_prompt = in.readString();
        setting = in.readString();
        bgm = in.readString();
        bgmId = in.readLong();
        images_pattern = in.readInt();
        imagesPattern = in.readInt();
        category = in.readLong();
        flag = in.readInt();
        type = in.readInt();
        origin = in.readInt();
        status = in.readInt();
        proportion = in.readString();
        duration = in.readString();
        cfg_scale = in.readString();
        mode = in.readString();
        theme = in.readString();
        // This must stay the final read, matching the final write of effects_id.
        effects_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the stream format that the Parcel constructor relies on. Reorder
        // both together or not at all.
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(prompt);
        dest.writeString(idea);
        dest.writeString(images);
        dest.writeString(videos);
        dest.writeString(negativePrompt);
        dest.writeString(negative_prompt);
        dest.writeString(setting);
        dest.writeString(bgm);
        dest.writeLong(bgmId);
        dest.writeInt(images_pattern);
        dest.writeInt(imagesPattern);
        dest.writeLong(category);
        dest.writeInt(flag);
        dest.writeInt(type);
        dest.writeInt(origin);
        dest.writeInt(status);
        dest.writeString(proportion);
        dest.writeString(duration);
        dest.writeString(cfg_scale);
        dest.writeString(mode);
        dest.writeString(theme);
        // effects_id goes last, so a new field appended here must also be read after effects_id in
        // the constructor.
        dest.writeInt(effects_id);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
