/*
 * Stand-in for xUtils 2's ResponseInfo, which is not served: carries the result of a request
 * (for a download, the target File) in the public field the app reads.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
