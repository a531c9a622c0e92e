/*
 * A payment entity with no fields, so instances carry no data.
 */
package com.velroria.gtb.model.entity.pay;

public class AliPayEntity {
}
