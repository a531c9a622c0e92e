/*
 * Holds three public strings and inherits the item animation flag from BaseEntity.
 */
package com.velroria.gtb.model.entity.BaiLing;

import com.velroria.gtb.model.entity.BaseEntity;

/**
 * 百领的实体类
 */
public class BaiLingEntity extends BaseEntity {
   public String url;
   public String sign;
   public String renZhengresult;
}
