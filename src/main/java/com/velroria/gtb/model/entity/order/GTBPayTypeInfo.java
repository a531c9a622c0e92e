/*
 * Wraps the list of payment types, each a PayType with name, code and icon.
 */
package com.velroria.gtb.model.entity.order;

import com.velroria.gtb.model.entity.product.PayType;

import java.util.List;

public class GTBPayTypeInfo {
    public List<PayType> payTypes;
}
