/*
 * Application subclass that keeps itself as a static instance and, on creation, sets
 * CommonAppConfig.HOST from the host string resource.
 */
package com.pelbelia.common;

import android.app.Application;

public class CommonAppContext extends Application {

    private static CommonAppContext sInstance;

    public static CommonAppContext getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CommonAppConfig.HOST = getString(R.string.host);
    }
}
