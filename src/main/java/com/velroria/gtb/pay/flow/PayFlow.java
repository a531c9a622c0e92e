/*
 * Opens the payment screens from any caller by building explicit Intents. The pay-method chooser
 * is tagged with the caller's name under Constant.SOURCE_ACTIVITY so it can tell where it was
 * opened from.
 */
package com.velroria.gtb.pay.flow;

import android.content.Context;
import android.content.Intent;

import com.velroria.gtb.pay.ui.AlipayActivity;
import com.velroria.gtb.pay.ui.PaySecoundActivity;
import com.velroria.gtb.pay.ui.WXPayActivity;
import com.velroria.gtb.product.common.Constant;

/**
 * 进入支付页面
 *
 */
public class PayFlow {
	
	/**
	 * 进入微信支付页面
	 * @param context
	 */
	public static void enterWeiXinPay(Context context){				
		// No FLAG_ACTIVITY_NEW_TASK is added here or in enterAliPay, so context should be an
		// Activity; Android refuses to start an activity from other contexts without that flag.
		context.startActivity(new Intent(context , WXPayActivity.class));
	}

	/**
	 * 进入支付宝支付页面
	 * @param context
	 */
	public static void enterAliPay(Context context){				
		context.startActivity(new Intent(context , AlipayActivity.class));
	}

    /**
     * 进入支付方式选择页面
     * @param context
     */
    public static void enterPaySecound(Context context){
        Intent intent = new Intent(context , PaySecoundActivity.class);
        // Default tag when no source is given; the two-argument overload below stores the caller's
        // own string instead.
        intent.putExtra(Constant.SOURCE_ACTIVITY, "OrderDetailFragment");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public static void enterPaySecound(Context context, String sourceActivity){
        Intent intent = new Intent(context , PaySecoundActivity.class);
        intent.putExtra(Constant.SOURCE_ACTIVITY, sourceActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
