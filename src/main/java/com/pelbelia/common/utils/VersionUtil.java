/*
 * Returns this app's versionName from its own package info.
 */
package com.pelbelia.common.utils;

import android.content.pm.PackageManager;

import com.pelbelia.common.CommonAppContext;

public class VersionUtil {

    /**
     * 获取版本号
     */
    public static String getVersion() {
        try {
            CommonAppContext context = CommonAppContext.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package entry is not found, the result is the empty string instead of an
            // exception.
            return "";
        }
    }
}
