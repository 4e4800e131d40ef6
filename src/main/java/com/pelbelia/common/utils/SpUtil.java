/*
 * Stores strings and ints in one private SharedPreferences file through a lazily created
 * singleton. Each call looks up the file by its name from the application context.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelia.common.CommonAppContext;

/**
 * SharedPreferences 存取
 */
public class SpUtil {

    private static final String SP_NAME = "SharedPreferences";
    /**
     * Keys that callers use for the logged-in user's id, token and info.
     */
    public static final String UID = "uid";
    public static final String TOKEN = "token";
    public static final String USER_INFO = "userInfo";

    private static SpUtil sInstance;

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return CommonAppContext.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setStringValue(String key, String value) {
        // apply writes to disk in the background, and reads see the new value at once.
        sp().edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        // A missing key reads as the empty string.
        return sp().getString(key, "");
    }

    public void setIntValue(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public int getIntValue(String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return sp().getInt(key, 0);
    }

    public void removeValue(String... keys) {
        // All keys are removed in one edit, and an empty argument list applies an empty edit.
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
