/*
 * Opens the member screens: each public enter method passes a fixed activity class to
 * enterActivity, which starts it with an intent that carries no extras. The web screens opened
 * this way read their page address from the member controller, so a caller must set that address
 * before calling these methods.
 */
package com.velroria.gtb.member.flow;

import android.content.Context;
import android.content.Intent;

import com.velroria.gtb.member.ui.activity.MemberManualActivity;
import com.velroria.gtb.member.ui.activity.MemberRightActivity;
import com.velroria.gtb.member.ui.activity.UserManagerActivity;
import com.velroria.gtb.member.ui.activity.UserPointActivity;

public class MemberFlow {

    /**
     * 进入一个指定的Activity（不需要传递参数）
     *
     * @param context
     * @param activityCls
     */
    public void enterActivity(Context context, Class<?> activityCls) {
        // A null context or class makes the call return quietly instead of throwing.
        if (context == null || activityCls == null) {
            return;
        }
        Intent intent = new Intent(context, activityCls);
        context.startActivity(intent);
    }

    /**
     * 进入会员权益
     *
     * @param context
     */
    public void enterMemberRight(Context context) {
        enterActivity(context, MemberRightActivity.class);
    }

    /**
     * 进入用户信息
     *
     * @param context
     */
    public void enterUserInfo(Context context) {
        enterActivity(context, UserManagerActivity.class);
    }

    /**
     * 进入积分明细
     *
     * @param context
     */
    public void enterPointDetail(Context context) {
        enterActivity(context, UserPointActivity.class);
    }

    /**
     * 进入账户详情
     *
     * @param context
     */
    public void enterWalletDetail(Context context) {
        // Starts the same activity as enterMemberRight, so what it shows depends on the address
        // the member controller holds at that moment.
        enterActivity(context, MemberRightActivity.class);
    }

    /**
     * 进入会员说明页
     *
     * @param context
     */
    public void enterMemberManual(Context context) {
        enterActivity(context, MemberManualActivity.class);
    }
}
