/*
 * Holds process-wide login and runtime state behind one lazily created instance, plus static
 * storage paths and the server host. Login uid, token and user info are loaded from SpUtil when
 * the instance is built and written back whenever they change, so they survive restarts. Config,
 * location and the red-packet flag live only in memory. HOST starts with a default and is replaced
 * from a string resource when the application starts, so anything that reads it earlier sees the
 * default.
 */
package com.pelbelia.common;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.WordUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonAppConfig {

    //域名，来自设置 R.string.host
    public static String HOST = "http://localhost:8080";
    //播放器请求头
    public static final Map<String, String> HEADER = new HashMap<>();

    private static final String DIR_NAME = "AiStudio";
    /**
     * Computed once when the class loads, from external storage; the music and video paths below
     * extend it and end with a slash.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DIR_NAME;
    //下载的视频保存路径
    public static final String VIDEO_DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + DIR_NAME + "/";
    //下载的图片保存路径
    public static final String IMAGE_DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + DIR_NAME + "/";
    //下载音乐的路径
    public static final String MUSIC_PATH = ROOT_PATH + "/music/";
    //视频临时文件路径
    public static final String VIDEO_PATH = ROOT_PATH + "/video/";

    private static CommonAppConfig sInstance;

    private String mUid;
    private String mToken;
    private UserBean mUserBean;
    private ConfigBean mConfig;
    private double mLng;
    private double mLat;
    private String mCity;
    private int mTeenagerMode;
    private boolean mVideoRedpackEnable;

    /**
     * Restores the saved login; an empty user JSON, which setUserBean writes for null, leaves
     * mUserBean null.
     */
    private CommonAppConfig() {
        mUid = SpUtil.getInstance().getStringValue(SpUtil.UID);
        mToken = SpUtil.getInstance().getStringValue(SpUtil.TOKEN);
        String userJson = SpUtil.getInstance().getStringValue(SpUtil.USER_INFO);
        if (!TextUtils.isEmpty(userJson)) {
            mUserBean = JSON.parseObject(userJson, UserBean.class);
        }
    }

    /**
     * Double-checked: the lock is taken only while no instance exists, so the SpUtil reads in the
     * constructor run once.
     */
    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Both values must be non-empty; a uid whose token was cleared counts as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(mToken);
    }

    /**
     * 登录成功后保存登录信息
     */
    public void setLoginInfo(String uid, String token, UserBean userBean) {
        // Memory and SpUtil are updated together so a later process restart rebuilds the same
        // login in the constructor.
        mUid = uid;
        mToken = token;
        SpUtil.getInstance().setStringValue(SpUtil.UID, uid);
        SpUtil.getInstance().setStringValue(SpUtil.TOKEN, token);
        setUserBean(userBean);
    }

    /**
     * 退出登录时清除登录信息
     */
    public void clearLoginInfo() {
        mUid = null;
        mToken = null;
        mUserBean = null;
        SpUtil.getInstance().removeValue(SpUtil.UID, SpUtil.TOKEN, SpUtil.USER_INFO);
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    /**
     * Writes JSON on every call, so a change made to a UserBean obtained from getUserBean is
     * persisted only when it is passed back here.
     */
    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
        SpUtil.getInstance().setStringValue(SpUtil.USER_INFO, userBean == null ? "" : JSON.toJSONString(userBean));
    }

    public ConfigBean getConfig() {
        return mConfig;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    /**
     * 定位得到的经纬度和城市
     */
    public void setLocationInfo(double lng, double lat, String city) {
        mLng = lng;
        mLat = lat;
        mCity = city;
    }

    public double getLng() {
        return mLng;
    }

    public double getLat() {
        return mLat;
    }

    public String getCity() {
        return mCity;
    }

    public int getTeenagerMode() {
        return mTeenagerMode;
    }

    public boolean isVideoRedpackEnable() {
        return mVideoRedpackEnable;
    }

    public void setVideoRedpackEnable(boolean videoRedpackEnable) {
        mVideoRedpackEnable = videoRedpackEnable;
    }

    public String getCoinName() {
        return WordUtil.getString(R.string.coin_name);
    }
}
