package com.velroria.gtb.model.entity.ecshop;

import java.util.List;

/**
 * 积分商城首页数据实体类
 */

public class EcshopHomeEntity {
    public String news;//	通知
    public String endTime;//结束时间（活动结束时间)
    public String showTime;//声明（yyyy-MM-dd）
    public long userAvailableIntegral;//	用户可用积分
    public List<EcshopProInfo> goods;
    /**
     * This is an Integer, so it can be null; unbox it only after a null check.
     */
    public Integer activeFlag;//活动标志（0：未开始    1：开始 2：未开始,已参与 3：开始，已参与 4：已结束）
}
