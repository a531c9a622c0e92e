/*
 * Declares an empty utility class with no members.
 */
package com.velroria.gtb.utils;

public class AddressUtils {
}
