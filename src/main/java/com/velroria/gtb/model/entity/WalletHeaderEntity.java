package com.velroria.gtb.model.entity;

import java.math.BigDecimal;

/**
 * 余额详情实体类
 */
public class WalletHeaderEntity extends BaseEntity {
    public Integer id;
    public String createdTime;//创建时间
    public String updatedTime;//更新时间
    public Integer rowFlag;//是否有效
    public String rowNote;//备注
    public Integer ownerId;//拥有者ID
    public Integer ownerType;//拥有者类型 1:个人  2:商户  3:配送
    public BigDecimal balance;//钱包余额
    public BigDecimal returnBalance;//可转出余额
    public BigDecimal hideBalance;//股票余额
    public BigDecimal frozenBalance;//冻结
    /**
     * Usable balance is balance minus frozenBalance, e.g. 100.00 - 30.00 = 70.00.
     */
    public Integer state;//状态： 0:无效 1:有效 2:冻结 3:锁定 (可用余额=余额-冻结)
}
