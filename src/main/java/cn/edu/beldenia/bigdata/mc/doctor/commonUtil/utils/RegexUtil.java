/*
 * Regex checks on user-entered text for mobile numbers, zero, and unsigned decimals, plus
 * stripping of leading zeros from number text.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import com.blankj.utilcode.util.RegexUtils;

public class RegexUtil {

    /**
     * 验证手机格式
     */
    public static boolean isMobile(String mobileValue) {
        return RegexUtils.isMobileSimple(mobileValue);
    }

    public static boolean isNotMobile(String mobileValue) {
        return !isMobile(mobileValue);
    }

    public static boolean isZero(CharSequence value) {
        // Matches strings made only of zeros, with an optional all-zero fraction, such as "0",
        // "00" or "0.00".
        return RegexUtils.isMatch("0+(\\.0+)?", value);
    }

    /**
     * 验证是否为正数
     */
    public static boolean isPositiveNumber(CharSequence value) {
        // Digits with an optional fraction, so "0" passes too, while a sign or a bare "." fails.
        return RegexUtils.isMatch("^\\d+(\\.\\d+)?$", value);
    }

    public static boolean isNotPositiveNumber(CharSequence value) {
        return !isPositiveNumber(value);
    }

    /**
     * 去掉头部的0
     */
    public static String removeBeginZero(CharSequence value) {
        String valueStr = value.toString();
        // For example, "007.5" becomes "7.5"; "00.5" becomes ".5" and gets its zero restored
        // below; "000" becomes empty and then "0".
        valueStr = valueStr.replaceFirst("^0*","");
        if (valueStr.startsWith(".")) {
            valueStr = "0" + valueStr;
        }
        if (valueStr.length() == 0) {
            valueStr = "0";
        }
        return valueStr;
    }


}
