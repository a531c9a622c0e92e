/*
 * Integer codes for payment method and paid state, plus the request key that names the method; the
 * controller switches on the PAY_TYPE codes to pick a payment route.
 */
package com.velroria.gtb.pay.common;

public class PayConstants {
    /**
     * Codes are not contiguous: 5, 7, 8 and 10 have no constant, while 0 and -1 mark no payment
     * and a third-party code left unprocessed.
     */
    public interface PAY_TYPE {
        /**
         * 支付参数键值
         */
        String PAY_TYPE_KEY = "pay_type";
        /**
         * 货到付款-现金
         */
        int PAY_TYPE_DELIVERY_CASH = 1;
        /**
         * 货到付款-刷卡
         */
        int PAY_TYPE_DELIVERY_POS = 2;
        /**
         * 支付宝
         */
        int PAY_TYPE_ALIPAY = 3;
        /**
         * 微信
         */
        int PAY_TYPE_WEIXIN = 4;
        /**
         * 百领贷款
         */
        int PAY_TYPE_BAILING_LOAN = 6;
        /**
         * 贷款
         */
        int PAY_TYPE_LOAN = 9;
        /**
         * 货到付款
         */
        int PAY_TYPE_HUODAOFUKUAN = 11;
        /**
         * 不支付
         */
        int PAY_TYPE_NULL = 0;
        /**
         * 不做支付处理的三方返回码
         */
        int PAY_TYPE_NONE = -1;
    }

    public interface PAY_STATE {
        /***
         * 未支付
         */
        int PAY_STATE_UNPAID = 0;
        /***
         * 已支付
         */
        int PAY_STATE_PAID = 1;
    }
}
