// A stand-in for ShareSDK's Platform, not the library.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * A share platform. No platform app runs on this machine, so a share ends here: the stand-in takes a
 * web-page share for WeChat chats or Moments when it has a link, and answers the listener on the main
 * thread with what it took; an unknown platform or a share without a link is an error.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        final Throwable error;
        if (!Wechat.NAME.equals(mName) && !WechatMoments.NAME.equals(mName)) {
            error = new IllegalArgumentException("no platform " + mName);
        } else if (params.getShareType() == SHARE_WEBPAGE && TextUtils.isEmpty(params.getUrl())) {
            error = new IllegalArgumentException("a web page share needs a url");
        } else {
            error = null;
        }
        final HashMap<String, Object> res = new HashMap<>();
        res.put("platform", mName);
        res.put("title", params.getTitle());
        res.put("text", params.mText);
        res.put("imageUrl", params.mImageUrl);
        res.put("url", params.getUrl());
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (error != null) {
                    mListener.onError(Platform.this, ACTION_SHARE, error);
                } else {
                    mListener.onComplete(Platform.this, ACTION_SHARE, res);
                }
            }
        });
    }

    /**
     * What to share.
     */
    public static class ShareParams {
        private int mShareType;
        private String mTitle;
        private String mText;
        private String mImageUrl;
        private String mUrl;

        public int getShareType() {
            return mShareType;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
