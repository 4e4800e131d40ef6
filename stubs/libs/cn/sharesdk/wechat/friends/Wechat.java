// A stand-in for ShareSDK's WeChat (chats) platform name, not the library.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
