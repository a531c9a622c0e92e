/*
 * Starts activities with optional extras and an optional transition animation, and every overload
 * funnels into the five-argument enterActivity. The shorter overloads pass 0 for both animations,
 * which fails the greater-than-zero check, so only explicit positive resource ids replace the
 * default transition.
 */
package com.velroria.gtb.common.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velroria.gtb.R;

public class BaseFlow {

    private static final int defaultInAnimRes = R.anim.activity_in;
    private static final int defaultOutAnimRes = R.anim.activity_out;

    public BaseFlow(){

    }

    public void enterActivity(Context context, Class<?> openClass, Bundle data, int inAnim, int outAnim) {
        // A null context or class returns silently and starts nothing.
        if(context==null || openClass == null){
            return;
        }

        Intent intent = new Intent(context, openClass);

        if (data != null) {
            intent.putExtras(data);
        }
        context.startActivity(intent);

        //过渡动画
        if (context instanceof Activity && inAnim > 0 && outAnim > 0) {
            ((Activity) context).overridePendingTransition(inAnim, outAnim);
        }
    }


    public void enterActivity(Context context, Class<?> openClass, Bundle data) {
        enterActivity(context, openClass, data,0,0);

    }


    public void enterActivity(Context context, Class<?> openClass) {
        enterActivity(context, openClass, null,0,0);
    }

    /**
     * Always sends a bundle, even when sourceActivity is null, under the key source_activity for
     * the started activity to read.
     */
    public void enterActivity(Context context, Class<?> openClass, String sourceActivity) {
        Bundle bundle = new Bundle();
        bundle.putString("source_activity", sourceActivity);
        enterActivity(context, openClass, bundle,0,0);
    }



}
