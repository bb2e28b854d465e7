/*
 * Formats numbers for display: values without trailing zeros, and time units padded to two digits.
 */
package com.valnotro.shoppingguide.util.format;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 数字与时间单位格式化
 */
public class FormatUtil {

    /*整数不带小数点，否则取最短的普通写法*/
    public static String formatNumber(double number) {
        // 9.90 gives "9.9" and 100.0 gives "100"; toPlainString avoids the "1E+2" that
        // stripTrailingZeros would otherwise print.
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    /*两位数字，如05*/
    public static String formatTimeUnit(int unit) {
        return String.format(Locale.US, "%02d", unit);
    }
}
