/*
 * String names for the local broadcasts that report payment outcomes; the controller sends the
 * success and failure actions.
 */
package com.velroria.gtb.pay.common;

public class PayActions {
    /**开始支付*/
    public static final String ACTION_PAY_ONPAY = "ACTION_PAY_ONPAY";
    /**支付成功*/
    public static final String ACTION_PAY_SUCCESS = "ACTION_PAY_SUCCESS";
    /**支付少付二次支付取消**/
    public static final String ACTION_PAYSECOUND_CANCEL = "ACTION_PAYSECOUND_CANCEL";
    /**支付失败*/
    public static final String ACTION_PAY_FAILD = "ACTION_PAY_FAILD";

    /**
     * The value differs from the constant's name, so receivers must register this exact string.
     */
    public static final String ACTION_CRM_SUCCESS = "CRM_CRM_SUCCESS";

    public static final String ACTION_CRM_FAILD = "ACTION_CRM_FAILD";
}
