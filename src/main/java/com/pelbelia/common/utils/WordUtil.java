/*
 * Reads string resources from the application context. The varargs form puts the format arguments
 * into the resource text.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

/**
 * 获取字符串资源
 */
public class WordUtil {

    public static String getString(int res) {
        return CommonAppContext.getInstance().getString(res);
    }

    public static String getString(int res, Object... args) {
        return CommonAppContext.getInstance().getString(res, args);
    }
}
