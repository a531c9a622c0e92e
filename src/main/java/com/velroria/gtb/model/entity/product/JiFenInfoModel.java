/*
 * Holds a single BigDecimal balance, kept as an exact decimal.
 */
package com.velroria.gtb.model.entity.product;

import java.math.BigDecimal;

public class JiFenInfoModel {

    /**
     * balance : 1691.00
     */

    public BigDecimal balance;
}
