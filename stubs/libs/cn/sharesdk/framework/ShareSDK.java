// A stand-in for ShareSDK's entry class, not the library.
package cn.sharesdk.framework;

/**
 * Hands out the platform of a name.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
