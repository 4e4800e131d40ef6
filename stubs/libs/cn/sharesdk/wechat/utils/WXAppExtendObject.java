// A stand-in for ShareSDK's WeChat WXAppExtendObject, not the library.
package cn.sharesdk.wechat.utils;

/**
 * Message content addressed to the app itself; extInfo is the app's own text.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
