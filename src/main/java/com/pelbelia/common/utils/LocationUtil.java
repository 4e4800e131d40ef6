package com.pelbelia.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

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
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                onLocation(context, location);
                return;
            }
        }
    }

    private void onLocation(Context context, Location location) {
        String city = null;
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                city = list.get(0).getLocality();
            }
        } catch (Exception e) {
            L.e("LocationUtil", e.toString());
        }
        CommonAppConfig.getInstance().setLocationInfo(location.getLongitude(), location.getLatitude(), city);
        if (CommonAppConfig.getInstance().isLogin()) {
            CommonHttpUtil.setLocation(location.getLongitude(), location.getLatitude(), city);
        }
        EventBus.getDefault().post(new LocationEvent(city));
    }
}
