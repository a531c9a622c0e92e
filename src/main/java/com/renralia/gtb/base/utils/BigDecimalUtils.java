package com.renralia.gtb.base.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Money arithmetic and formatting on BigDecimal; a null amount counts as zero.
 */
public final class BigDecimalUtils {

	private BigDecimalUtils() {
	}

	/**
	 * Two decimals, half up, no grouping: 12.5 gives "12.50", null gives "0.00".
	 */
	public static String format(BigDecimal value) {
		return nonNull(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * A yuan amount for display, same form as format (callers add "¥" or "元").
	 */
	public static String formatRMB(BigDecimal value) {
		return format(value);
	}

	public static BigDecimal add(BigDecimal... values) {
		BigDecimal sum = BigDecimal.ZERO;
		if (values != null) {
			for (BigDecimal value : values) {
				sum = sum.add(nonNull(value));
			}
		}
		return sum;
	}

	/**
	 * a - b.
	 */
	public static BigDecimal reduce(BigDecimal a, BigDecimal b) {
		return nonNull(a).subtract(nonNull(b));
	}

	public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
		return nonNull(a).multiply(nonNull(b));
	}

	/**
	 * a / b to 34 significant digits; b of zero throws ArithmeticException.
	 */
	public static BigDecimal divide(BigDecimal a, BigDecimal b) {
		return nonNull(a).divide(nonNull(b), MathContext.DECIMAL128);
	}

	/**
	 * Numeric equality ignoring scale: 1.0 equals 1.00.
	 */
	public static boolean equals(BigDecimal a, BigDecimal b) {
		return nonNull(a).compareTo(nonNull(b)) == 0;
	}

	/**
	 * a > b.
	 */
	public static boolean moreThan(BigDecimal a, BigDecimal b) {
		return nonNull(a).compareTo(nonNull(b)) > 0;
	}

	private static BigDecimal nonNull(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}
}
