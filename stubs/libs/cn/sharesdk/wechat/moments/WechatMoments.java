// A stand-in for ShareSDK's WeChat Moments platform name, not the library.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
