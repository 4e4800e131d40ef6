/*
 * Immutable carrier of everything needed to upload and save a published video: local paths, save
 * type, goods, label, title, price, class, description, download flag, origin, effects id and
 * music id. The constructor sets all thirteen values once, and they are only read through getters.
 */
package com.pelbelia.video.event;

import com.pelbelia.video.bean.ClassBean;
import com.pelbelia.video.bean.LabelBean;

/**
 * 发布页面填好了要发布的视频，首页收到后上传并保存
 */
public class VideoUploadEvent {
    private final String mVideoPath;
    private final String mVideoPathWater;
    private final int mSaveType;
    private final String mGoodsId;
    private final LabelBean mLabelBean;
    private final String mVideoTitle;
    private final String mChargePrice;
    private final ClassBean mClassBean;
    private final String mDescription;
    private final int mDownload;
    private final int mOrigin;
    private final long mEffectsId;
    private final String mMusicId;

    /**
     * Arguments are positional and several are adjacent strings, so swapping title, price or
     * description still compiles. VideoPublishActivity passes "" for goods id and price, null for
     * label and class, and its description as both title and description.
     */
    public VideoUploadEvent(String videoPath, String videoPathWater, int saveType, String goodsId, LabelBean labelBean,
                            String videoTitle, String chargePrice, ClassBean classBean, String description,
                            int download, int origin, long effectsId, String musicId) {
        mVideoPath = videoPath;
        mVideoPathWater = videoPathWater;
        mSaveType = saveType;
        mGoodsId = goodsId;
        mLabelBean = labelBean;
        mVideoTitle = videoTitle;
        mChargePrice = chargePrice;
        mClassBean = classBean;
        mDescription = description;
        mDownload = download;
        mOrigin = origin;
        mEffectsId = effectsId;
        mMusicId = musicId;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public String getVideoPathWater() {
        return mVideoPathWater;
    }

    /**
     * 3：上传后删除本地文件
     */
    public int getSaveType() {
        return mSaveType;
    }

    public String getGoodsId() {
        return mGoodsId;
    }

    public LabelBean getLabelBean() {
        return mLabelBean;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public String getChargePrice() {
        return mChargePrice;
    }

    public ClassBean getClassBean() {
        return mClassBean;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getDownload() {
        // VideoPublishActivity sets 1 when its download box is checked and 0 otherwise.
        return mDownload;
    }

    public int getOrigin() {
        return mOrigin;
    }

    public long getEffectsId() {
        return mEffectsId;
    }

    public String getMusicId() {
        return mMusicId;
    }
}
