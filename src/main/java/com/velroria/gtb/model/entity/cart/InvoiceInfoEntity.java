/*
 * Six string invoice fields (title, tax number, address, phone, bank, account) plus the inherited
 * animation flag.
 */
package com.velroria.gtb.model.entity.cart;

import com.velroria.gtb.model.entity.BaseEntity;

/**
 * 纳税详情实体类
 */
public class InvoiceInfoEntity extends BaseEntity {

    public String invoiceTitle;
    public String invoiceTaxNo;
    public String invoiceAddress;
    public String invoicePhone;
    public String invoiceBank;
    public String invoiceAccount;
}
