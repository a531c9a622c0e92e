/*
 * One push message: a PushType category, id, title, text and an untyped payload.
 */
package com.velroria.gtb.model.entity;

public class PushModel {
    public PushType pushType;
    public enum PushType{
        DeliverGoods,//发货提醒
        ReceiveGoods,//收货提醒
        SimpleDes,//单个推送，带导航功能
        Advertisment,//广告推送
    }

    /**
     * 消息id
     */
    public String id;

    /**
     * 消息标题
     */
    public String pushtitle;

    /**
     * 消息内容
     */
    public String msg;

    /**
     * Typed as Object, so any use beyond Object methods needs a cast.
     */
    public Object data;

}
