/*
 * Declares an empty class with no fields or methods.
 */
package com.velroria.gtb.member.commons;

public class Commons {
}
