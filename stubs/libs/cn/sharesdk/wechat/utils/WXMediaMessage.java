// A stand-in for ShareSDK's WeChat WXMediaMessage, not the library.
package cn.sharesdk.wechat.utils;

/**
 * A message WeChat hands to the app; mediaObject is its content.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;

    /**
     * The kinds of message content.
     */
    public interface IMediaObject {
    }
}
