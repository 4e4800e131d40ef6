// A stand-in for ShareSDK's PlatformActionListener, not the library.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * The answer of a platform to an action (here: a share).
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
