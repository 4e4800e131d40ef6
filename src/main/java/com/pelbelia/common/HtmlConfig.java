/*
 * Web page and payment callback addresses, all built by prefixing CommonAppConfig.HOST once, when
 * this class first loads.
 */
package com.pelbelia.common;

/**
 * 网页地址
 */
public class HtmlConfig {

    /**
     * For name "privacy" this yields HOST + "/page/privacy"; SHARE_VIDEO ends in "id=" so a video
     * id can be appended.
     */
    private static String page(String name) {
        return CommonAppConfig.HOST + "/page/" + name;
    }

    //分享视频链接，后面拼接视频id
    public static final String SHARE_VIDEO = page("share?id=");
    //服务协议
    public static final String LOGIN_PRIVCAY_FW = page("service");
    //隐私政策
    public static final String LOGIN_PRIVCAY_YS = page("privacy");
    //会员协议
    public static final String VIPAGREEMENT = page("vip");
    //功能说明
    public static final String FUNCTIONAGREEMENT = page("function");
    //星币规则
    public static final String STARAGREEMENT = page("star");
    //支付宝充值回调地址
    public static final String ALI_PAY_COIN_URL = CommonAppConfig.HOST + "/v2/charge/aliNotify";
    //支付宝购买会员回调地址
    public static final String AI_ALI_PAY_VIP_URL = CommonAppConfig.HOST + "/v2/Aivipcharge/aliNotify";
}
