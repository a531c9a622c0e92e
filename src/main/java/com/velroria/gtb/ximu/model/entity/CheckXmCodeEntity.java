/*
 * Serves as the data payload type that CheckXmCodeResult is parameterised with.
 */
package com.velroria.gtb.ximu.model.entity;

/**
 * Decription:校验喜木验证码返回值
 */
public class CheckXmCodeEntity {

    public String addWhen;  //错误原因提示
    public Integer countSum;   //剩余可校验次数
}
