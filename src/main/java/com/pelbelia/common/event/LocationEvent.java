/*
 * Carries the located city to subscribers; the value is stored and returned unchanged, null
 * included.
 */
package com.pelbelia.common.event;

/**
 * 定位完成，city 是定位到的城市（没有取到时为 null）
 */
public class LocationEvent {
    private final String mCity;

    public LocationEvent(String city) {
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }
}
