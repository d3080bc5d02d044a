/*
 * Checks whether a string is a mainland China mobile number by matching all of it against a
 * precompiled pattern: an allowed three-digit prefix, then eight digits.
 */
package com.sytatec.driver.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 中国大陆手机号（精确）：11 位，号段 13x、14[5-9]、15[0-35-9]、16[2567]、17[0-8]、18x、19[0-35-9]
     */
    public static final String REGEX_MOBILE_EXACT =
            "^((13[0-9])|(14[5-9])|(15[0-35-9])|(16[2567])|(17[0-8])|(18[0-9])|(19[0-35-9]))\\d{8}$";

    private static final Pattern MOBILE_EXACT = Pattern.compile(REGEX_MOBILE_EXACT);

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        // Null or empty input returns false before the matcher runs, and matches() fails on any
        // extra characters.
        return input != null && input.length() > 0 && MOBILE_EXACT.matcher(input).matches();
    }
}
