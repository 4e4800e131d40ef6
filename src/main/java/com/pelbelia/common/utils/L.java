/*
 * Logs at error level under a fixed or a given tag. A null message is logged as the text null.
 */
package com.pelbelia.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "log";

    public static void e(String s) {
        e(TAG, s);
    }

    public static void e(String tag, String s) {
        Log.e(tag, s == null ? "null" : s);
    }
}
