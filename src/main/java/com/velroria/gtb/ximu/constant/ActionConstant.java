/*
 * Holds a broadcast action string whose value matches its constant name.
 */
package com.velroria.gtb.ximu.constant;

public class ActionConstant {

    /**
     * Loan页面，销毁广播
     */
    public static final String ACTION_LOAN_ACTIVITY_DESTROY = "ACTION_LOAN_ACTIVITY_DESTROY";
}
