/*
 * Shares a web page through ShareSDK. execute stores the callback, fills ShareParams from
 * ShareData, resolves the platform by type and starts the share. A single listener, created with
 * the instance, forwards each outcome to the current callback and then calls onFinish. The
 * callback is one field, so a second execute before the first result sends both outcomes to the
 * newer callback.
 */
package com.pelbelia.common.mob;

import com.pelbelia.common.utils.L;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 通过 ShareSDK 分享网页：type wx 分享给微信好友，wchat 分享到朋友圈。
 * 结果交给 MobCallback（可以为 null）；release 之后不再回调
 */
public class MobShareUtil {

    private MobCallback mMobCallback;

    private final PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            if (mMobCallback != null) {
                mMobCallback.onSuccess(res);
                mMobCallback.onFinish();
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Errors are logged with the platform name before the callback is told.
            L.e("分享失败--->" + platform.getName() + " " + t);
            if (mMobCallback != null) {
                mMobCallback.onError();
                mMobCallback.onFinish();
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (mMobCallback != null) {
                mMobCallback.onCancel();
                mMobCallback.onFinish();
            }
        }
    };

    public void execute(String type, ShareData data, MobCallback callback) {
        mMobCallback = callback;
        Platform.ShareParams params = new Platform.ShareParams();
        // Every share is a web page: the url is the content, and the title, text and image
        // describe it.
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(data.getTitle());
        params.setText(data.getDes());
        params.setImageUrl(data.getImgUrl());
        params.setUrl(data.getWebUrl());
        Platform platform = ShareSDK.getPlatform(getPlatformName(type));
        platform.setPlatformActionListener(mPlatformActionListener);
        platform.share(params);
    }

    private static String getPlatformName(String type) {
        if ("wx".equals(type)) {
            return Wechat.NAME;
        }
        if ("wchat".equals(type)) {
            return WechatMoments.NAME;
        }
        // Any other type is passed through unchanged as the ShareSDK platform name.
        return type;
    }

    public void release() {
        mMobCallback = null;
    }
}
