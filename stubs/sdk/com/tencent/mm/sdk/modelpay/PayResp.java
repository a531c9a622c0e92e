/*
 * Stand-in for the WeChat SDK's PayResp, which is not served: the result of a PayReq.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
}
