/*
 * Stand-in for the WeChat SDK's PayReq, which is not served: the payment request fields the app
 * fills. Nothing is paid: the stand-in IWXAPI sends it only when a test has set WeChat installed,
 * and then answers it as that test set (WXAPIFactory.setTestWeChat).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
