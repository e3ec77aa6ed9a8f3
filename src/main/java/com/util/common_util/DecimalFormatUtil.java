/*
 * Rounds a double to two decimal places in three ways: as a double through BigDecimal with half-up
 * rounding, or as text through String.format or the default-locale NumberFormat.
 */
package com.util.common_util;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class DecimalFormatUtil {
    static double f = 111231.5585;

    //保留两位小数，四舍五入
    public static double bigDecimal(double value) {
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //四舍五入，不改变double
    public static String stringFormat(double value) {
        return String.format("%.2f", value);
    }

    //最多保留两位小数，不改变double
    public static String numberFormat(double value) {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        // Unlike %.2f, trailing zeros are dropped here, so 2.5 prints as "2.5", and the default
        // locale may add grouping separators.
        formatter.setMaximumFractionDigits(2);
        return formatter.format(value);
    }

    public static void main(String[] args) {
        bigDecimal(f);
        numberFormat(f);
        stringFormat(f);
    }
}
