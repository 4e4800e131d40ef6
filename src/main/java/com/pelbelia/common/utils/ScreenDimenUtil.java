/*
 * A lazily created singleton that gives the screen size in pixels.
 */
package com.pelbelia.common.utils;

import android.util.DisplayMetrics;

import com.pelbelia.common.CommonAppContext;

/**
 * 屏幕尺寸
 */
public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;

    private ScreenDimenUtil() {
    }

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            synchronized (ScreenDimenUtil.class) {
                if (sInstance == null) {
                    sInstance = new ScreenDimenUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Metrics are read on every call rather than cached, so the values follow configuration
     * changes such as rotation.
     */
    private DisplayMetrics metrics() {
        return CommonAppContext.getInstance().getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }
}
