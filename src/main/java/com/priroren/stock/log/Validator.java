/*
 * Regex checks that reject null or empty input before matching the whole sequence.
 */
package com.priroren.stock.log;

import java.util.regex.Pattern;

public class Validator {

    public static boolean matchesPattern(String pattern, CharSequence charSequence) {
        return charSequence != null && charSequence.length() > 0 && Pattern.matches(pattern, charSequence);
    }

    public static boolean isChineseOnly(CharSequence charSequence) {
        return Validator.matchesPattern(REGULAR_CHINESE, charSequence);
    }

    /**
     * Only CJK ideographs U+4E00 to U+9FA5 match; any Latin letter fails.
     */
    private static final String REGULAR_CHINESE = "^[\\u4e00-\\u9fa5]+$";
}
