/*
 * Opens activities in another module by their class name string, so this module needs no
 * compile-time reference to them.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 跳转到其他模块的页面
 */
public class RouteUtil {

    private static final String LOGIN = "com.pelbelia.main.activity.LoginActivity";
    private static final String USER_HOME = "com.pelbelia.main.activity.UserHomeActivity";
    private static final String MY_COIN = "com.pelbelia.main.activity.MyStarRechargeActivity";

    private static void forward(Context context, String className, Intent intent) {
        // The class is looked up in the package of the given context.
        intent.setClassName(context, className);
        context.startActivity(intent);
    }

    /**
     * 登录
     */
    public static void forwardLogin(Context context) {
        forward(context, LOGIN, new Intent());
    }

    /**
     * 用户主页
     */
    public static void forwardUserHome(Context context, String toUid) {
        // The target activity reads the user id under the extra key toUid.
        forward(context, USER_HOME, new Intent().putExtra("toUid", toUid));
    }

    /**
     * 充值星币
     */
    public static void forwardMyCoin(Context context) {
        forward(context, MY_COIN, new Intent());
    }
}
