package com.velroria.gtb.model.entity.ecshop;

/**
 * 积分信息实体类
 */

public class JiFenDetailItem {
    /**
     * Points are kept as a String here, unlike the long totals; parse before summing.
     */
    public String jifen; //	用户积分
    public String createReson; //	积分说明
    public String createTime; //	添加时间
}
