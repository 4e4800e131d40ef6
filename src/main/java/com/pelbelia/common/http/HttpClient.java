/*
 * Process-wide facade that forwards every request builder and every cancel to one FuelHttpClient.
 * This keeps the HTTP backend in a single place.
 */
package com.pelbelia.common.http;

import com.pelbelia.common.http.fuel.FuelHttpClient;

public class HttpClient {

    private static HttpClient sInstance;
    private final IHttpClient mHttpClient;

    private HttpClient() {
        mHttpClient = new FuelHttpClient();
    }

    public static HttpClient getInstance() {
        // Double-checked lazy creation. The outer check skips locking once the instance exists,
        // and the inner check stops two threads that both saw null from building two clients.
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    public IHttpRequest get(String serviceName, String tag) {
        return mHttpClient.get(serviceName, tag);
    }

    public IHttpRequest post(String serviceName, String tag) {
        return mHttpClient.post(serviceName, tag);
    }

    public IHttpRequest getString(String url, String tag) {
        return mHttpClient.getString(url, tag);
    }

    public IHttpRequest getFile(String url, String tag) {
        return mHttpClient.getFile(url, tag);
    }

    public void cancel(String tag) {
        mHttpClient.cancel(tag);
    }
}
