/*
 * Converts money strings between yuan and cents using BigDecimal. The Integer and long overloads
 * pass their value on to the String cents-to-text method, so null and empty input both come out as
 * formatted zero.
 */
package com.velroria.gtb.ximu.utils;

import com.renralia.gtb.base.utils.BigDecimalUtils;
import com.renralia.gtb.base.utils.StringUtils;

import java.math.BigDecimal;

public class XimuUtils {
    private String ZERO = "0";

    /**
     * 乘以100，将元转成分
     */
    public static String SwitchMoneyByCent(String money) {
        // Empty or null input gives null, not "0".
        if (StringUtils.isEmpty(money)) {
            return null;
        } else {
            // "12.34" yuan becomes "1234" cents. longValue keeps only the integer part.
            long cent = BigDecimalUtils.multiply(new BigDecimal(money), new BigDecimal(100)).longValue();
            return String.valueOf(cent);
        }
    }

    /**
     * 除以100，将分转化为RMB文本显示
     */
    public static String SwitchMoneyToRMBText(String money) {
        if (StringUtils.isEmpty(money)) {
            return BigDecimalUtils.formatRMB(BigDecimal.ZERO);
        } else {
            // Example: "1234" cents divides to 12.34 before being formatted as RMB text.
            return BigDecimalUtils.formatRMB(BigDecimalUtils.divide(new BigDecimal(money), new BigDecimal(100)));
        }
    }

    public static String SwitchMoneyToRMBText(Integer money) {
        // Null becomes "", which goes through the zero branch above.
        return SwitchMoneyToRMBText(money == null ? "" : String.valueOf(money));
    }

    public static String SwitchMoneyToRMBText(long money) {
        return SwitchMoneyToRMBText(String.valueOf(money));
    }
}
