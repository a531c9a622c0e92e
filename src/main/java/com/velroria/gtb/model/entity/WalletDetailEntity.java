package com.velroria.gtb.model.entity;

import java.math.BigDecimal;

/**
 * 余额明细实体类
 */
public class WalletDetailEntity extends BaseEntity {
    public Integer id;
    public String createdTime;//创建时间
    public String updatedTime;//更新时间
    public Integer rowFlag;//是否有效
    public String rowNote;//备注
    public Integer walletId;//钱包ID
    public Integer type;//来源 1:第三方充值 2:账户余额点击计入-->红利和奖励 3:活动特殊转账 4:选择货运承运人 5:特殊账户收款 6:账户余额充值股票（无限制转出转回）
    /**
     * Money fields are BigDecimal; compare them with compareTo, because equals treats 1.0 and 1.00
     * as different.
     */
    public BigDecimal money;//交易金额
    public BigDecimal balance;//钱包余额
    public Integer state;//交易状态
    public Integer target;//目标
    public Integer intent;//意图
    public String remark;//交易备注说明
}
