/*
 * One payment option: display name, int type code, icon url and checkFlag.
 */
package com.velroria.gtb.model.entity.product;

public class PayType {
    public String payTypeName;//支付类型名称
    public int payType;//支付类型
    public String iconUrl;    //支付类型URl
    public boolean checkFlag;
}
