/*
 * Implements IXimuFlow by starting each screen through BaseFlow.enterActivity. Only the loan
 * screen gets extras, a Bundle that carries the URL.
 */
package com.velroria.gtb.ximu.flow;

import android.content.Context;
import android.os.Bundle;

import com.velroria.gtb.common.flow.BaseFlow;
import com.velroria.gtb.ximu.ui.activity.LoanActivity;
import com.velroria.gtb.ximu.ui.activity.LoanPayActivity;
import com.velroria.gtb.ximu.ui.activity.XimuPayVerifyActivity;

public class XimuFlow extends BaseFlow implements IXimuFlow {


    @Override
    public void enterLoanActivity(Context context, String url) {
        Bundle bundle = new Bundle();
        // Any reader of this extra has to look it up under the exact key "url".
        bundle.putString("url", url);
        enterActivity(context, LoanActivity.class, bundle);
    }


    @Override
    public void enterLoanPayActivity(Context context) {
        enterActivity(context, LoanPayActivity.class);
    }

    @Override
    public void enterPayVerifyActivity(Context context) {
        enterActivity(context, XimuPayVerifyActivity.class);
    }
}
