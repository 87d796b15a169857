/*
 * Formats quote values for display. Colors are picked from the sign of a change or a text. Scaled
 * integers become fixed-decimal and percent strings, and volumes are shortened into 万 or 亿 units.
 * Widths are chosen from text length and script, and decimal strings are parsed into scaled longs.
 * formatVolume relies on isRoundUp for its rounding, and compareColor relies on
 * CommonUtil.parseAbbreviatedNumber. All methods are static.
 */
package com.teldavan.library.util;

import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norsatra.base.quote.ProductType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public class QuoteFormatUtil {
    public static final int[] colorSetA = new int[]{0x56FF4C51, 0x55FF4C51, 0x44FF4C51, 0x33FF4C51, 0x22FF4C51, 0x11FF4C51};
    public static final int[] colorSetB = new int[]{0x56458CF5, 0x55458CF5, 0x44458CF5, 0x33458CF5, 0x22458CF5, 0x11458CF5};
    public static final int[] codeTable = new int[]{0x56EC5A58, 0x55EC5A58, 0x54EC5A58, 0x53EC5A58,
            0x52EC5A58, 0x51EC5A58, 0x50EC5A58, 0x49EC5A58, 0x48EC5A58, 0x47EC5A58, 0x46EC5A58, 0x45EC5A58, 0x44EC5A58, 0x43EC5A58,
            0x42EC5A58, 0x41EC5A58, 0x40EC5A58, 0x39EC5A58, 0x38EC5A58, 0x37EC5A58, 0x36EC5A58, 0x35EC5A58, 0x34EC5A58, 0x33EC5A58,
            0x32EC5A58, 0x31EC5A58, 0x30EC5A58, 0x29EC5A58, 0x28EC5A58, 0x27EC5A58, 0x26EC5A58, 0x25EC5A58, 0x24EC5A58, 0x23EC5A58,
            0x22EC5A58, 0x21EC5A58, 0x20EC5A58, 0x19EC5A58, 0x18EC5A58, 0x17EC5A58, 0x16EC5A58, 0x15EC5A58, 0x14EC5A58, 0x13EC5A58,
            0x12EC5A58, 0x11EC5A58};
    private static Paint paint = new Paint();
    public static int digitLimit = 5;
    public static int widthLimit = 20;

    public static int getColorForChange(int change) {
        int color = 0xFF2A4159;
        // Positive, negative and zero changes each map to their own color.
        if (change > 0) {
            color = 0xFFFF4C51;
        } else if (change < 0) {
            color = 0xFF22BB7E;
        }
        return color;
    }

    public static int getColorForString(String str) {
        int color = 0xFF2A4159;
        if (!CommonUtil.isEmptyString(str)) {
            // The sign prefixes are tested first, so text that starts with a sign takes that
            // sign's color even if it also contains 停牌.
            if (str.startsWith("+")) {
                color = 0xFFFF4C51;
            } else if (str.startsWith("-")) {
                color = 0xFF22BB7E;
            } else if (str.contains("停牌")) {
                color = 0xFF999999;
            }
        }
        return color;
    }

    public static int compareColor(String leftStr, String rightStr) {
        int color = 0;
        try {
            if (!CommonUtil.isEmptyString(leftStr) && !CommonUtil.isEmptyString(rightStr)) {
                leftStr = CommonUtil.parseAbbreviatedNumber(leftStr);
                rightStr = CommonUtil.parseAbbreviatedNumber(rightStr);

                // Both sides must be whole numbers after K/M expansion. "1.5K" against "2000"
                // compares 1500 with 2000 and picks the first color. "1.5" throws, and the result
                // stays 0, as it does for equal values or empty input.
                int left = Integer.parseInt(leftStr);
                int right = Integer.parseInt(rightStr);

                if (right > left) {
                    color = 0x33FF4C51;
                } else if (right < left) {
                    color = 0x3322BB71;
                }
            }
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return color;

    }

    public static String stripSign(String str) {
        if (CommonUtil.isEmptyString(str)) {
            str = "--";
        } else if (str.startsWith("+")) {
            str = str.substring(1);
        } else if (str.startsWith("-")) {
            str = str.substring(1);
        }
        return str;
    }


    public static String placeholderIfEmpty(String str) {
        if (CommonUtil.isEmptyString(str)) {
            return "--";
        }
        return str;
    }

    public static String formatFixedDecimal(long val, int scale) {
        String result;
        // Scale 0 returns the digits unchanged; otherwise val is read as an integer with scale
        // implied decimal places.
        if (scale == 0) {
            return Long.toString(val);
        } else if (scale < 0) {
            scale = 0;
        }

        StringBuffer sb = new StringBuffer();
        int factor = 1;
        for (int i = 0; i < scale; i++) {
            factor *= 10;
        }
        if (val >= 0) {
            // For negatives the sign is written separately and val is made positive, so both the
            // integer and fraction parts are non-negative.
            sb.append(val / factor).append(".");
        } else {
            val = -val;
            sb.append("-").append(val / factor).append(".");
        }

        StringBuffer sb2 = new StringBuffer();
        factor = 1;
        for (int i = 0; i < scale; i++) {
            factor *= 10;
        }
        sb2.append(val % factor);

        // Pads the fraction to scale digits. For example, (5, 3) gives "0." plus "005", which is
        // "0.005", and (-1205, 2) gives "-12.05".
        while (sb2.length() < scale) {
            sb2.insert(0, '0');
        }

        result = sb.toString() + sb2.toString();

        return result;

    }

    public static String formatPercent(long val, boolean disPlus) {
        return formatPercentInternal(val, disPlus);
    }

    @NonNull
    private static String formatPercentInternal(long val, boolean disPlus) {
        // val holds the percent times 1000. For example, 12345 splits into 12 whole, 34 hundredths
        // and a remaining digit of 5.
        int singleDigit = (int) (Math.abs(val) / 1000);
        int doubleDigit = (int) (Math.abs(val) / 10 - singleDigit * 1000 / 10);

        int rdigit = (int) Math.abs(val) % 10;
        StringBuffer sb = new StringBuffer(10);
        if (val < 0) {
            sb.append("-");
        } else {
            if (val > 0 && disPlus) {
                sb.append("+");
            }
        }

        // Rounds half up on the thousandth. 12345 rounds to 35 hundredths, giving "12.35%", or
        // "+12.35%" with disPlus.
        if (rdigit >= 5) {
            doubleDigit += 1;
        }

        // When rounding reaches 100 it carries into the whole part: 9995 gives 9 and 99+1, so the
        // result is "10.00%". Zero gets no sign.
        if (doubleDigit >= 100) {
            sb.append(singleDigit + 1).append(".");
            sb.append("00");
        } else {
            sb.append(singleDigit).append(".");
            if (doubleDigit < 10) {
                sb.append('0');
            }
            sb.append(doubleDigit);
        }

        sb.append("%");

        return sb.toString();
    }

    // Shortens large numbers to 亿 / 万 units with two rounded decimals
    public static String formatVolume(long number) {
        long right = 0;
        char word = ' ';
        if (number >= 100000000) {
            // Keeps two decimal places in 亿 units. The last digit of number / 100000 is the third
            // decimal and decides the rounding: 123456789 gives 23, the third digit is 4, so the
            // result is "1.23亿".
            right = (number % 100000000) / 1000000;

            word = '亿';
            right = right + isRoundUp(number / 100000);
            number = number / 100000000;
        } else if (number >= 10000) {
            // The same steps in 万 units: 15678 gives 56, the third digit 7 rounds it to 57, so the
            // result is "1.57万".
            right = (number % 10000) / 100;
            word = '万';
            right = right + isRoundUp(number / 10);
            number = number / 10000;
        }

        StringBuffer sb = new StringBuffer(32);

        // Rounding that reaches 100 carries into the whole part. For example, 99995 gives "10万"
        // because a zero fraction is dropped.
        if (right >= 100) {
            right = 0;
            number = number + 1;
        }
        sb.append(number);
        // Decimals appear only for whole parts below 100, so 1234567 becomes "123万". Numbers under
        // 10000 are printed as they are.
        if (number < 100 && right > 0)
            sb.append('.').append(right < 10 ? "0" : "").append(right);

        if (word != ' ') {
            sb.append(word);
        }

        return sb.toString();
    }

    public static int textWidthLimit(String text, int defultValue) {
        if (text == null || "".equals(text)) {
            return 0;
        }
        // Text with a Latin letter and no ideograph in U+4E00 to U+9FA5 may reach 12 characters
        // before 13 is returned. Any other text may reach only 6. Null or empty text gives 0.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(text);
        if (text.matches(".*[a-zA-Z].*") && !m.find()) {
            if (text.length() > 12) {
                defultValue = 13;
            }
        } else {
            if (text.length() > 6) {
                defultValue = 13;
            }
        }
        return defultValue;
    }

    public static int chooseByWidth(String text, int defultValue, int extendValue, int limit) {
        if (text == null || "".equals(text)) {
            return 0;
        }
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(text);
        // Uses the same script test as textWidthLimit. Latin-only text gets extendValue up to
        // limit*2 characters, and other text up to limit; longer text keeps defultValue.
        if (text.matches(".*[a-zA-Z].*") && !m.find()) {
            if (text.length() <= limit * 2) {
                defultValue = extendValue;
            }
        } else {
            if (text.length() <= limit) {
                defultValue = extendValue;
            }
        }
        return defultValue;
    }

    // Chinese characters count as two width units
    public static int chooseByCharWidth(String text, int defultValue, int extendValue, int limit) {
        int width = 0;
        if (!CommonUtil.isEmptyString(text)) {
            int doubleWidthTypeCount = 0;
            for (int n = 0; n < text.length(); n++) {
                // Each UTF-16 char counts as one unit, or two if it is a CJK ideograph. "股票AB"
                // counts 6, so with limit 5 it returns defultValue. Null or empty text gives 0.
                String temp = text.substring(n, n + 1);
                if (temp.matches("[\u4E00-\u9FA5]"))
                    doubleWidthTypeCount += 2;
                else
                    doubleWidthTypeCount++;
            }

            if (doubleWidthTypeCount > limit) {
                width = defultValue;
            } else {
                width = extendValue;
            }
        }
        return width;
    }

    // 1 when the last digit is 5 or more
    public static int isRoundUp(long right) {
        // The long is cast to int before the modulo. A negative input yields a negative remainder
        // and so returns 0.
        if ((int) right % 10 >= 5) {
            return 1;
        }
        return 0;
    }

    public static long parseScaled(String val, String marketId) {
        long value = -1;
        if (!CommonUtil.isEmptyString(val)) {
            try {
                double dVal = Double.valueOf(val);
                // The value is scaled by 1000 when ProductType.isStockType holds, by 10000 when
                // isIndexType holds, and by 100 otherwise, then rounded. For a stock, "12.345"
                // becomes 12345. Empty or unparsable input leaves -1.
                if (ProductType.isStockType(marketId)) {
                    value = Math.round(dVal * 1000);
                } else if (ProductType.isIndexType(marketId)) {
                    value = Math.round(dVal * 10000);
                } else {
                    value = Math.round(dVal * 100);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return value;
    }

}
