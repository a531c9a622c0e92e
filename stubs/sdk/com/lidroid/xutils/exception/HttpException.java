/*
 * Stand-in for xUtils 2's HttpException, which is not served: the error handed to
 * RequestCallBack.onFailure by the stand-in HttpUtils.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
