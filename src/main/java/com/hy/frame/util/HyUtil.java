package com.hy.frame.util;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Emptiness and format checks. Every check is false for null.
 */
public final class HyUtil {
    private HyUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNoEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNoEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /** CN mobile: 11 digits starting with 1[3-9] */
    public static boolean isMobile(String str) {
        return matches("1[3-9]\\d{9}", str);
    }

    /** Landline with optional area code, e.g. 010-12345678 */
    public static boolean isPhone(String str) {
        return matches("(0\\d{2,3}-?)?\\d{7,8}", str);
    }

    public static boolean isEmail(String str) {
        return matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", str);
    }

    /** Chinese characters only */
    public static boolean isChinese(String str) {
        return matches("[\\u4e00-\\u9fa5]+", str);
    }

    public static boolean isNumber(String str) {
        return matches("\\d+", str);
    }

    /** CN ID card: 15 digits, or 17 digits plus a digit or X */
    public static boolean isIdentity(String str) {
        return matches("\\d{15}|\\d{17}[\\dXx]", str);
    }

    /** Bank card: 12 to 19 digits */
    public static boolean isBankCard(String str) {
        return matches("\\d{12,19}", str);
    }

    private static boolean matches(String regex, String str) {
        return str != null && Pattern.matches(regex, str);
    }
}
