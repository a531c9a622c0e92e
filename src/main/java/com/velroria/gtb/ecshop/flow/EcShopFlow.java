/*
 * Opens the points-shop screens. Each enter method builds an explicit Intent for one Activity from
 * the given Context and starts it at once, with no extras and no flags, so the opened screen
 * receives nothing from the caller through the Intent. The class holds no state, so any instance
 * can be used.
 */
package com.velroria.gtb.ecshop.flow;

import android.content.Context;
import android.content.Intent;

import com.velroria.gtb.ecshop.ui.activity.EcOrderDetailActivity;
import com.velroria.gtb.ecshop.ui.activity.EcSubmitExchangOrderActivity;
import com.velroria.gtb.ecshop.ui.activity.ExchangeOrderActivity;
import com.velroria.gtb.ecshop.ui.activity.ExchangeProduceListActivity;
import com.velroria.gtb.ecshop.ui.activity.ExchangeRecordActivity;
import com.velroria.gtb.ecshop.ui.activity.ExchangeRulesActivity;

public class EcShopFlow {
    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here or in the sibling methods, so callers are expected
     * to pass an Activity Context, because Android refuses this start from a non-Activity Context
     * without that flag.
     */
    public void enterExchangeRecord(Context mContext) {
        Intent intent = new Intent(mContext, ExchangeRecordActivity.class);
        mContext.startActivity(intent);
    }

    public void enterExchangeOrder(Context mContext) {
        Intent intent = new Intent(mContext, ExchangeOrderActivity.class);
        mContext.startActivity(intent);
    }
    public void enterOrderDetail(Context mContext) {
        Intent intent = new Intent(mContext, EcOrderDetailActivity.class);
        mContext.startActivity(intent);
    }

    public void enterApplyInfo(Context mContext) {
        // Despite the method name, the screen opened here is EcSubmitExchangOrderActivity.
        Intent intent = new Intent(mContext, EcSubmitExchangOrderActivity.class);
        mContext.startActivity(intent);
    }

    public void enterExchangeRules(Context mContext) {
        Intent intent = new Intent(mContext, ExchangeRulesActivity.class);
        mContext.startActivity(intent);
    }

    public void enterExchangeProduce(Context mContext) {
        Intent intent = new Intent(mContext,ExchangeProduceListActivity.class);
        mContext.startActivity(intent);
    }

    public void enterProDetail(Context mContext){
    }
}
