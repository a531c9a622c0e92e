/*
 * Available points total plus the list of JiFenDetailItem history entries.
 */
package com.velroria.gtb.model.entity.ecshop;

import java.util.List;

/**
 *
 * 积分明细实体类
 */

public class EcshopJiFenListEntity {
    public long userAvailableIntegral;//	用户可用积分
    public List<JiFenDetailItem> jiFenItems;//积分明细
}
