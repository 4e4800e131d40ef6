/*
 * Builds Fuel-backed request objects for the app's HTTP layer against a base URL of the configured
 * host plus "/v2/". The constructor changes process-wide state: it sets 180000 ms (three-minute)
 * connect and read timeouts on the shared FuelManager and installs a default cookie handler that
 * accepts all cookies. get sets the service name on the request, while post appends it to the URL.
 * The string and file fetches take absolute URLs, and tags are not used.
 */
package com.pelbelia.common.http.fuel;

import com.github.kittinunf.fuel.core.FuelManager;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.IHttpClient;
import com.pelbelia.common.http.IHttpRequest;

import java.net.CookiePolicy;

public class FuelHttpClient implements IHttpClient {

    private String mUrl;

    public FuelHttpClient() {
        FuelManager.Companion.getInstance().setTimeoutInMillisecond(180000);
        FuelManager.Companion.getInstance().setTimeoutReadInMillisecond(180000);
        mUrl = CommonAppConfig.HOST + "/v2/";
        java.net.CookieHandler.setDefault(new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    @Override
    public IHttpRequest get(String serviceName, String tag) {
        FuelRequest httpRequest = new FuelRequest(mUrl, FuelRequest.Method.GET);
        httpRequest.setServiceName(serviceName);
        return httpRequest;
    }

    @Override
    public IHttpRequest post(String serviceName, String tag) {
        return new FuelRequest(mUrl + serviceName, FuelRequest.Method.POST);
    }

    @Override
    public IHttpRequest getString(String url, String tag) {
        return new FuelRequest(url, FuelRequest.Method.GET);
    }

    @Override
    public IHttpRequest getFile(String url, String tag) {
        return new FuelRequest(url, FuelRequest.Method.GET);
    }

    @Override
    public void cancel(String tag) {

    }
}
