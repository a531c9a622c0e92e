/*
 * Stand-in for the WeChat SDK's BaseReq, which is not served: the common type of the requests
 * handed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
