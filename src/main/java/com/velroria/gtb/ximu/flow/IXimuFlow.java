/*
 * Declares entry points that open the loan, loan-pay and pay-verify screens from a Context.
 */
package com.velroria.gtb.ximu.flow;

import android.content.Context;

public interface IXimuFlow {


    void enterLoanActivity(Context context, String url);




    void enterLoanPayActivity(Context context);

    void enterPayVerifyActivity(Context context);
}
