/*
 * Declares an empty Commons class with no fields, methods or constructors.
 */
package com.velroria.gtb.wallet.commons;

public class Commons {
}
