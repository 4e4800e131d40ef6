/*
 * Gets one location and spreads it out: it saves longitude, latitude and city in CommonAppConfig,
 * reports them to the server when the user is logged in, and posts a LocationEvent with the city.
 * startLocation first uses the last known location of any enabled provider. If none has one, it
 * registers a single listener on all enabled providers and handles only the first location that
 * arrives. mListener holds that waiting listener so a later call can remove it first.
 */
package com.pelbelia.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.event.LocationEvent;
import com.pelbelia.common.http.CommonHttpUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * 定位，得到经纬度和城市保存到 CommonAppConfig，上报城市，并通知 LocationEvent
 */
public class LocationUtil {

    private static LocationUtil sInstance;

    /**
     * The listener still waiting for a first location, or null when none is waiting.
     */
    private LocationListener mListener;

    private LocationUtil() {
    }

    public static LocationUtil getInstance() {
        if (sInstance == null) {
            synchronized (LocationUtil.class) {
                if (sInstance == null) {
                    sInstance = new LocationUtil();
                }
            }
        }
        return sInstance;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        Context context = CommonAppContext.getInstance();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Drops a waiting listener left by an earlier call, so repeated calls do not pile up
        // registrations.
        if (mListener != null) {
            manager.removeUpdates(mListener);
            mListener = null;
        }
        List<String> providers = manager.getProviders(true);
        // Providers are tried in the order getProviders returns them. The first non-null stored
        // location is used, and then no updates are requested.
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                onLocation(context, location);
                return;
            }
        }
        // No stored fix yet: the first fix that any enabled provider gives takes the same path.
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removing the listener cancels it on every provider, so later locations from
                // other providers do not repeat the work.
                manager.removeUpdates(this);
                // Clears the field only if no newer call has already replaced this listener.
                if (mListener == this) {
                    mListener = null;
                }
                onLocation(context, location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        mListener = listener;
        // A zero interval and zero distance ask for the earliest location, and callbacks run on
        // the main looper. With no enabled provider nothing is registered and no event follows.
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        }
    }

    private void onLocation(Context context, Location location) {
        String city = null;
        try {
            // Reverse geocoding runs on the calling thread, which is the main looper for listener
            // results. A failure or an empty result leaves city null, and the steps below still
            // run.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                city = list.get(0).getLocality();
            }
        } catch (Exception e) {
            L.e("LocationUtil", e.toString());
        }
        CommonAppConfig.getInstance().setLocationInfo(location.getLongitude(), location.getLatitude(), city);
        // The location is always saved locally, but it is sent to the server only for a logged-in
        // user.
        if (CommonAppConfig.getInstance().isLogin()) {
            CommonHttpUtil.setLocation(location.getLongitude(), location.getLatitude(), city);
        }
        EventBus.getDefault().post(new LocationEvent(city));
    }
}
