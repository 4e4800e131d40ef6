/*
 * Backend-neutral client that creates tagged request builders for service calls, plain URLs and
 * files, and cancels requests by tag.
 */
package com.pelbelia.common.http;

public interface IHttpClient {

    IHttpRequest get(String serviceName, String tag);

    IHttpRequest post(String serviceName, String tag);

    IHttpRequest getString(String url, String tag);

    IHttpRequest getFile(String url, String tag);

    void cancel(String tag);
}
