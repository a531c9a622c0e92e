/*
 * Turns an amount string into Chinese capital money text. toChinese parses, rounds to fen and
 * splits yuan, jiao and fen; the yuan go to integerToChinese, which cuts them into four-digit
 * sections from the low end, joins them with section units and has sectionToChinese spell each
 * one. The 零 rules are split: gaps inside a section are handled by sectionToChinese, gaps between
 * sections by integerToChinese.
 */
package com.velroria.gtb.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Writes money amounts in Chinese capital numerals. */
public class ConvertUpMoney {

    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    /**
     * Indexed by section from the low end; four entries allow at most 16 integer digits, hence the
     * 10^16 yuan limit in toChinese.
     */
    private static final String[] SECTION_UNITS = {"", "万", "亿", "万亿"};

    /**
     * The amount in capitals, rounded to fen: "12.50" gives "壹拾贰元伍角", "12.00" "壹拾贰元整",
     * "100.05" "壹佰元零伍分", "0.00" "零元整", "-3" "负叁元整". Grouping commas are ignored; text that
     * is not a number, or an amount of 10^16 yuan or more, gives "".
     */
    public static String toChinese(String amount) {
        if (amount == null) {
            return "";
        }
        BigDecimal value;
        try {
            // HALF_UP to two places: "1.005" becomes 1.01, "1.004" becomes 1.00.
            value = new BigDecimal(amount.trim().replace(",", "")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append("负");
            value = value.negate();
        }
        long fenTotal;
        try {
            // Total in fen: 12.50 gives 1250, so yuan 12, jiao 5, fen 0; a value too big for a
            // long throws and yields "".
            fenTotal = value.movePointRight(2).longValueExact();
        } catch (ArithmeticException e) {
            return "";
        }
        long yuan = fenTotal / 100;
        int jiao = (int) (fenTotal / 10 % 10);
        int fen = (int) (fenTotal % 10);
        if (yuan >= 10000000000000000L) {
            return "";
        }
        if (yuan == 0 && jiao == 0 && fen == 0) {
            return "零元整";
        }
        if (yuan > 0) {
            sb.append(integerToChinese(yuan)).append("元");
        }
        if (jiao > 0) {
            sb.append(DIGITS[jiao]).append("角");
        } else if (yuan > 0 && fen > 0) {
            // 零 marks a missing jiao between yuan and fen: 3.07 gives 叁元零柒分; with no yuan, 0.07 is
            // just 柒分.
            sb.append("零");
        }
        if (fen > 0) {
            sb.append(DIGITS[fen]).append("分");
        } else if (jiao == 0) {
            sb.append("整");
        }
        return sb.toString();
    }

    /** A positive integer below 10^16 in capitals, zeros collapsed, e.g. 100010 gives "壹拾万零壹拾". */
    private static String integerToChinese(long number) {
        int[] sections = new int[SECTION_UNITS.length];
        int count = 0;
        while (number > 0) {
            // Lowest section first: 100010 gives sections[0] = 10, sections[1] = 10, count 2.
            sections[count++] = (int) (number % 10000);
            number /= 10000;
        }
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int i = count - 1; i >= 0; i--) {
            int section = sections[i];
            if (section == 0) {
                // A zero section is a gap only below something already written; trailing zero
                // sections set the flag but nothing follows, so 10000 stays 壹万.
                pendingZero = sb.length() > 0;
                continue;
            }
            // A lower section under 1000 has unspoken leading zeros: for 100010, after 壹拾万 the
            // section 10 adds 零, then 壹拾.
            if (sb.length() > 0 && (pendingZero || section < 1000)) {
                sb.append("零");
            }
            sb.append(sectionToChinese(section)).append(SECTION_UNITS[i]);
            pendingZero = false;
        }
        return sb.toString();
    }

    /** A number from 1 to 9999 in capitals, e.g. 1005 gives "壹仟零伍". */
    private static String sectionToChinese(int section) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        int divisor = 1000;
        for (int pos = 3; pos >= 0; pos--) {
            int digit = section / divisor % 10;
            divisor /= 10;
            if (digit == 0) {
                // Set only after a written digit, so leading zeros are skipped, 1005 gets a single
                // 零, and trailing zeros as in 1200 add nothing.
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[pos]);
            }
        }
        return sb.toString();
    }
}
