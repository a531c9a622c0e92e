/*
 * Stand-in for xUtils 2's RequestParams, which is not served: only the parameter type of
 * HttpUtils.download; the app always passes null, so it holds nothing.
 */
package com.lidroid.xutils.http;

public class RequestParams {
}
