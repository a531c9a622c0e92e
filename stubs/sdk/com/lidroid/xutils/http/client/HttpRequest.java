/*
 * Stand-in for xUtils 2's HttpRequest, which is not served: only the HttpMethod enum the app
 * passes to HttpUtils.download.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET
    }
}
