/*
 * Fluent request builder: headers and params return the same builder, and execute sends it.
 */
package com.pelbelia.common.http;

public interface IHttpRequest {

    IHttpRequest headers(String key, String value);

    IHttpRequest params(String key, Object value);

    void execute(HttpCallback callback);
}
