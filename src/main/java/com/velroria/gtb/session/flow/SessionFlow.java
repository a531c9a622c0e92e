/*
 * Opens session screens either through BaseFlow.enterActivity or through a directly built Intent.
 * Normal login, register and find-password also pass a "source_activity" extra made of "page_gtb_"
 * and the simple class name of the calling activity. That name comes from getLocalClassName, cut
 * after the last dot. enterFindPassword is not declared in ISessionFlow, so code must hold a
 * SessionFlow reference to call it.
 */
package com.velroria.gtb.session.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velroria.gtb.common.flow.BaseFlow;
import com.velroria.gtb.product.ui.activity.SettingActivity;
import com.velroria.gtb.session.ui.activity.FindPasswordActivity;
import com.velroria.gtb.session.ui.activity.LoadingActivity;
import com.velroria.gtb.session.ui.activity.LoginActivity;
import com.velroria.gtb.session.ui.activity.RegisterActivity;
import com.velroria.gtb.session.ui.activity.UserAccreditActivity;
import com.velroria.gtb.session.ui.activity.WelcomeActivity;

public class SessionFlow extends BaseFlow implements ISessionFlow {

	@Override
	public void enterNormalLogin(Context context) {
    	Intent intent = new Intent();
        // FLAG_ACTIVITY_SINGLE_TOP reuses a LoginActivity already at the top of the task instead
        // of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, LoginActivity.class);
        String StatisticstsClassName = "";
        try {
        	// Only LoadingActivity, WelcomeActivity and SettingActivity callers supply a name; any
        	// other context keeps the initial value.
        	if (context instanceof LoadingActivity) {
        		LoadingActivity mActivity = (LoadingActivity)context; 
        		StatisticstsClassName = mActivity.getLocalClassName();	
        	} else if (context instanceof WelcomeActivity) {
        		WelcomeActivity mActivity = (WelcomeActivity)context;
        		StatisticstsClassName = mActivity.getLocalClassName();
        	} else if (context instanceof SettingActivity) {
        		SettingActivity mActivity = (SettingActivity)context;
        		StatisticstsClassName = mActivity.getLocalClassName();
        	}
        	if (StatisticstsClassName != null) {
        		// Keeps the text after the last dot, so "session.ui.activity.LoadingActivity"
        		// becomes "LoadingActivity"; a name with no dot gives lastIndexOf -1 and is kept
        		// whole.
        		StatisticstsClassName = StatisticstsClassName.substring(StatisticstsClassName.lastIndexOf(".") + 1, StatisticstsClassName.length());
        	}
		} catch (Exception e) {
			// Exceptions are swallowed, so the activity still starts with whatever name had been
			// reached.
			e.getMessage();
		}
        intent.putExtra("source_activity", "page_gtb_" + StatisticstsClassName);
        context.startActivity(intent);
    }
	
	@Override
	public void enterWeiXinLogin(Context context) {
		// Opens the same LoginActivity as normal login, but without the single-top flag or the
		// source extra.
		enterActivity(context, LoginActivity.class);
	}
	
	@Override
	public void enterWelcome(Context context) {
		enterActivity(context, WelcomeActivity.class);
	}

	@Override
	public void enterRegister(Context context) {
		// Recognises LoginActivity and WelcomeActivity callers, and passes the source name in a
		// Bundle through enterActivity instead of on an Intent.
		String StatisticstsClassName = "";
        try {
            if (context instanceof LoginActivity) {
                LoginActivity mActivity = (LoginActivity)context;
                StatisticstsClassName = mActivity.getLocalClassName();
            } else if (context instanceof WelcomeActivity) {
                WelcomeActivity mActivity = (WelcomeActivity)context;
                StatisticstsClassName = mActivity.getLocalClassName();
            }
            if (StatisticstsClassName != null) {
                StatisticstsClassName = StatisticstsClassName.substring(StatisticstsClassName.lastIndexOf(".") + 1, StatisticstsClassName.length());
            }
            
        } catch (Exception e) {
            e.getMessage();
        }
        Bundle bundle = new Bundle();
        bundle.putString("source_activity", "page_gtb_" + StatisticstsClassName);
        enterActivity(context, RegisterActivity.class, bundle);
	}
	
	@Override
	public void enterUserAccredit(Context context) {
		enterActivity(context, UserAccreditActivity.class);
	}
	
	/**
	 * Only a LoginActivity caller yields a name; the trimming and Bundle hand-off match
	 * enterRegister.
	 */
	public void enterFindPassword(Context context) {
		String StatisticstsClassName = "";
        try {
            if (context instanceof LoginActivity) {
                LoginActivity mActivity = (LoginActivity)context;
                StatisticstsClassName = mActivity.getLocalClassName();
            }
            if (StatisticstsClassName != null) {
                StatisticstsClassName = StatisticstsClassName.substring(StatisticstsClassName.lastIndexOf(".") + 1, StatisticstsClassName.length());
            }
           
        } catch (Exception e) {
            e.getMessage();
        }
        Bundle bundle = new Bundle();
        bundle.putString("source_activity", "page_gtb_" + StatisticstsClassName);
        enterActivity(context, FindPasswordActivity.class, bundle);
    }
}
