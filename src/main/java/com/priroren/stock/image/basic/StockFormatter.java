/*
 * Static helpers for stock screens that turn raw quote values into display output: colors chosen
 * by the sign of a value, strings for amounts, percentages and timestamps, text sizes chosen by
 * string length, styled SpannableStrings, small TextView and LinearLayout setup, and a
 * rounded-corner Bitmap. Most methods are pure functions of their arguments and share no state.
 * The exceptions are measureTextWidth, which reuses one static Paint, and the span builders that
 * take a color resource, which resolve it through ActivityNavigator.currentActivity, so that
 * activity must be set before they are called. Empty input is usually mapped to the "--"
 * placeholder or to an empty string rather than rejected.
 */
package com.priroren.stock.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.tool.StringUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no instance state; every member is static and is called directly on the class.
 */
public class StockFormatter {
    /**
     * Six entries share one RGB value, and the alpha byte falls from 0x56 at index 0 to 0x11 at
     * index 5, so lower indexes draw more opaque tints; compareColor uses index 3.
     */
    public final static int[] LEVEL_COLORS_A = new int[]{0x56FF4C51, 0x55FF4C51, 0x44FF4C51,
            0x33FF4C51, 0x22FF4C51, 0x11FF4C51};
    /**
     * Same alpha ramp as LEVEL_COLORS_A, over a second RGB value.
     */
    public final static int[] LEVEL_COLORS_B = new int[]{0x56458CF5, 0x55458CF5, 0x44458CF5,
            0x33458CF5, 0x22458CF5, 0x11458CF5};

    /**
     * One Paint shared by every measureTextWidth call; because that method sets the text size
     * before measuring, a size left over from an earlier call does not affect the result.
     */
    private static Paint textPaint = new Paint();
    public static boolean flagF = false;
    public static boolean flagE = false;
    static public int thresholdSmall = 5;
    static public int thresholdLarge = 20;

    /**
     * Three-way color pick from the sign: positive, negative and zero each map to their own fixed
     * ARGB constant, and colorByValue and colorBySignValue use the same three constants.
     */
    public static int colorBySign(final int value) {
        if (value > 0) {
            return 0xFFFF4C51;
        } else if (value < 0) {
            return 0xFF22BB7E;
        } else {
            return 0xFF2A4159;
        }
    }

    /**
     * NaN fails both comparisons, so it gets the zero color, like 0.
     */
    public static int colorByValue(final double value) {
        if (value > 0) {
            return 0xFFFF4C51;
        } else if (value < 0) {
            return 0xFF22BB7E;
        } else {
            return 0xFF2A4159;
        }
    }

    /**
     * Any parse failure, including a null argument, leaves v at 0, so unparsable text gets the
     * neutral zero color instead of throwing.
     */
    public static int colorByNumericString(final String value) {
        double v = 0;
        try {
            v = Double.parseDouble(value);
        } catch (final Exception e) {

        }
        return colorByValue(v);
    }

    /**
     * Null or empty text short-circuits to the zero color before any parsing is attempted.
     */
    public static int colorByPercentString(final String value) {
        if (StringUtils.isEmpty(value)) {
            return colorBySign(0);
        }
        String v = value;
        // The percent signs are removed only when the text ends with one; "5%" becomes "5" and is
        // colored as positive, while text with a percent sign elsewhere fails to parse and falls
        // back to 0.
        if (value.endsWith("%")) {
            v = value.replace("%", "");
        }
        double d = 0;
        try {
            d = Double.parseDouble(v);
        } catch (final Exception e) {

        }
        return colorByValue(d);
    }

    public static int colorBySignValue(final int value) {
        if (value > 0) {
            return 0xFFFF4C51;
        } else if (value < 0) {
            return 0xFF22BB7E;
        } else {
            return 0xFF2A4159;
        }
    }

    /**
     * Only the first character and a substring check matter: a leading "+" or "-" wins over the
     * contained marker text, so "-停牌" is colored as negative.
     */
    public static int colorByChangeText(final String text) {
        if (StringUtils.isEmpty(text)) {
            return 0xFF2A4159;
        }
        if (text.startsWith("+")) {
            return 0xFFFF4C51;
        } else if (text.startsWith("-")) {
            return 0xFF22BB7E;
        } else if (text.contains("停牌")) {
            return 0xff999999;
        } else {
            return 0xFF2A4159;
        }
    }

    /**
     * Compares the digits extracted from two strings: dest greater than src gives the fourth tint
     * of LEVEL_COLORS_A, dest smaller gives a second translucent tint, and equal or empty input
     * gives 0, a fully transparent ARGB value.
     */
    public static int compareColor(final String src, final String dest) {
        try {
            if (!StringUtils.isEmpty(src) && !StringUtils.isEmpty(dest)) {
                final int srcInt = Integer
                        .parseInt(StringUtils.extractDigits(src));
                final int destInt = Integer
                        .parseInt(StringUtils.extractDigits(dest));
                if (destInt > srcInt) {
                    return LEVEL_COLORS_A[3];
                }
                if (destInt < srcInt) {
                    return 0x3322BB71;
                }
                return 0;
            }
        } catch (final NumberFormatException e) {
            // A NumberFormatException, for example when the extracted digits are too long for an
            // int, is logged and the method falls through to return 0.
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }

    public static int nonZeroTextColor(final String value) {
        // The zero test must come before the positive pattern, because "0.00" and "0%" would also
        // match the unsigned-number regex below; "^0[0.%]*$" accepts "0", "0.00" and "0%", but not
        // "0.5".
        if (StringUtils.isEmpty(value) || StringUtils.matchesRegex(value, "^0[0.%]*$")) {
            return 0xff000000;
        } else if (StringUtils.matchesRegex(value, "^\\+?\\d+\\.?\\d*%?$")) {
            return 0xFFFF4C51;
        } else if (StringUtils.matchesRegex(value, "^-\\d+\\.?\\d*%?$")) {
            return 0xFF22BB7E;
        } else if (value.contains("停牌")) {
        } else if (value.contains("--")) {
            return 0xff000000;
        }
        return 0xff000000;
    }

    public static int signedOrGrayColor(final String text) {
        if (StringUtils.isEmpty(text)) {
            return 0xff999999;
        }
        if (text.startsWith("+")) {
            return 0xFFFF4C51;
        } else if (text.startsWith("-")) {
            return 0xFF22BB7E;
        } else {
            return 0xff999999;
        }
    }

    /**
     * Returns a color resource id, not a color. Only the four exact zero spellings get the
     * first-text color, and unsigned nonzero text such as "1.2" shares the "+" resource.
     */
    public static int changeColorRes(final String text) {
        if (StringUtils.isEmpty(text) || "0".equals(text) || "0%".equals(text)
                || "0.00".equals(text) || "0.00%".equals(text)) {
            return R.color.color_first_text;
        } else if (text.startsWith("+")) {
            return R.color.color_fund_f23030;
        } else if (text.startsWith("-")) {
            return R.color.color_profit_green_bg;
        } else {
            return R.color.color_fund_f23030;
        }
    }

    /**
     * src must not be null, since replace is called on it before any check. Every "元" is removed
     * first, then the number is either kept with the unit re-added (below 10000) or divided by
     * 10000 and printed without decimals: "123456" gives 12.3456, which prints as "12" followed by
     * "万".
     */
    public static String formatAmountYuan(final String src) {
        final String amountStr = src.replace("元", "");
        String amount = "--";
        if (StringUtils.isEmpty(amountStr)) {
        } else if (!StringUtils.isNumber(amountStr)) {
            amount = "--";
        } else if (Double.parseDouble(amountStr) < 10000) {
            amount = amountStr + "元";
        } else {
            final double i = Double.parseDouble(amountStr) / 10000;
            amount = String.format("%.0f", i) + "万";
        }
        return amount;
    }

    /**
     * Text that already starts with a sign, including the "--" placeholder, is returned unchanged;
     * only the exact zeros "0" and "0.00" are kept unsigned, so "0.0" becomes "+0.0".
     */
    public static String addPlusSign(final String value) {
        if (StringUtils.isEmpty(value)) {
            return "--";
        }
        if (value.startsWith("+") || value.startsWith("-") || "0".equals(value)
                || "0.00".equals(value)) {
            return value;
        }
        return "+" + value;
    }

    /**
     * Removes exactly one leading sign character, so "-3.2" gives "3.2" and "--" gives "-".
     */
    public static String stripSign(final String value) {
        if (StringUtils.isEmpty(value)) {
            return "--";
        }
        if (value.startsWith("+")) {
            return value.substring(1);
        }
        if (value.startsWith("-")) {
            return value.substring(1);
        }
        return value;
    }

    public static String stripPlusSign(final String s) {
        if (StringUtils.isEmpty(s)) {
            return "--";
        }
        if (s.startsWith("+")) {
            return s.substring(1);
        }
        return s;
    }

    public static String stripPlusOrKeep(final String text, final String fallback) {
        if (StringUtils.isEmpty(text)) {
            return fallback; // may be null
        }
        if (text.startsWith("+")) {
            return text.substring(1);
        }
        return text;
    }

    /**
     * Like stripSign, but the caller chooses what empty input returns instead of "--".
     */
    public static String stripSignOrKeep(final String text, final String fallback) {
        if (StringUtils.isEmpty(text)) {
            return fallback;
        }
        if (text.startsWith("+")) {
            return text.substring(1);
        }
        if (text.startsWith("-")) {
            return text.substring(1);
        }
        return text;
    }

    /**
     * With stripSign set, "-1.5" becomes "1.5%"; without it, the sign is kept and "-1.5" becomes
     * "-1.5%".
     */
    public static String appendPercent(final String value, final boolean stripSign) {
        if (StringUtils.isEmpty(value)) {
            return "--";
        }
        if (stripSign) {
            if (value.startsWith("+")) {
                return value.substring(1) + "%";
            }
            if (value.startsWith("-")) {
                return value.substring(1) + "%";
            }
        }
        return value + "%";
    }

    /**
     * Every "%" is removed first so that exactly one is appended at the end; a leading "+" is
     * dropped and a "-" is kept, so "+1.2%" gives "1.2%" and "-1.2" gives "-1.2%".
     */
    public static String normalizePercent(final String value) {
        if (StringUtils.isEmpty(value)) {
            return "--";
        }
        final String t = value.replace("%", "");
        if (t.startsWith("+")) {
            return t.substring(1) + "%";
        }
        if (t.startsWith("-")) {
            return t + "%";
        }
        return t + "%";
    }

    public static String dashIfEmpty(final String value) {
        if (StringUtils.isEmpty(value)) {
            return "--";
        }
        return value;
    }

    /**
     * Treats value as a fixed-point integer with the given number of implied decimals: 12345 with
     * 2 gives "123.45", 5 with 3 gives "0.005", and -12345 with 2 gives "-123.45". A decimals
     * value of 0 returns the plain number.
     */
    public static String formatScaledDecimal(final long value, final int decimals) {
        if (decimals == 0) {
            return Long.toString(value);
        }
        final int scale = decimals < 0 ? 0 : decimals;
        long n = value;
        final StringBuffer integer = new StringBuffer();
        int pow = 1;
        for (int i = 0; i < scale; ++i) {
            pow *= 10;
        }
        // The sign is written once in front of the integer part and n is made positive, so the
        // remainder below is computed on the absolute value.
        if (n >= 0) {
            integer.append(n / pow).append(".");
        } else {
            n = -n;
            integer.append("-").append(n / pow).append(".");
        }
        final StringBuffer decimal = new StringBuffer();
        pow = 1;
        for (int i = 0; i < scale; ++i) {
            pow *= 10;
        }
        // The remainder loses its leading zeros, so it is left-padded to scale digits; 5 % 1000 is
        // "5" and becomes "005".
        decimal.append(n % pow);
        while (decimal.length() < scale) {
            decimal.insert(0, '0');
        }
        return integer.toString() + decimal.toString();
    }

    public static String formatPermilleAsPercent(final long value) {
        return formatPermilleValue(value, false);
    }

    public static String formatPermilleWithSign(final long value, final boolean includePositivePlus) {
        return formatPermilleValue(value, includePositivePlus);
    }

    /**
     * The last three decimal digits of |value| become two rounded decimals: 12345 gives thousands
     * 12, hundredth 1234 - 1200 = 34, and last digit 5, which rounds up to "12.35%". The minus is
     * written for any negative value, and the plus only when it is requested and value is above 0.
     */
    @NonNull
    private static String formatPermilleValue(final long value, final boolean includePositivePlus) {
        int thousands = (int) (Math.abs(value) / 1000);
        int hundredth = (int) (Math.abs(value) / 10 - thousands * 1000 / 10);
        final int mod = (int) Math.abs(value) % 10;
        final StringBuffer stringBufferPriceChanged = new StringBuffer(10);

        if (value < 0) {
            stringBufferPriceChanged.append("-");
        } else if (value > 0 && includePositivePlus) {
            stringBufferPriceChanged.append("+");
        }
        // Half-up rounding on the dropped digit; 9995 gives hundredth 99 + 1 = 100, which the next
        // branch carries into the integer part as "10.00%".
        if (mod >= 5) {
            ++hundredth;
        }
        if (hundredth >= 100) {
            stringBufferPriceChanged.append(thousands + 1).append(".");
            stringBufferPriceChanged.append("00");
        } else {
            stringBufferPriceChanged.append(thousands).append(".");
            // Pads single-digit hundredths so that 7 prints as ".07", not ".7".
            if (hundredth < 10) {// 添加0
                stringBufferPriceChanged.append('0');
            }
            stringBufferPriceChanged.append(hundredth);
        }
        stringBufferPriceChanged.append("%");
        return stringBufferPriceChanged.toString();
    }

    /**
     * Scales value to the larger of two units with two rounded decimals, using unit code 32 as the
     * marker for "no unit". Example: 123456 takes the second branch, where fiveW = 1234,
     * carrySource = 12345 and the carry is 1, so value becomes 12 and fraction 1 + 34 = 35, giving
     * "12.35" plus the unit character.
     */
    public static String formatCompactCount(long value) {
        int unitCode = 32; // space => none
        long fraction = 0;
        // Values of at least 1e8 are divided by 1e8, and the hundredths come from value / 1e6 with
        // the next digit as the rounding carry.
        if (value >= 100 * 1e6) { // 亿
            final long fWan = value / ((long) 1e6);
            final long carrySource = value / ((long) 1e5);
            unitCode = 20159;
            value = value / ((long) 1e8);
            fraction = roundingCarry(carrySource) + fWan % 100;
        } else if (value >= 1e4) { // 万
            final long fiveW = value / ((long) 1e2);
            final long carrySource = value / 10;
            unitCode = 19975;
            value = value / ((long) 1e4);
            fraction = roundingCarry(carrySource) + fiveW % 100;
        }
        final StringBuffer result = new StringBuffer(32);
        // Rounding can push the fraction to 100; for 999999999 the fraction is 99 + 1, so value
        // becomes 10 and the fraction is dropped.
        if (fraction >= 100) {// 四舍五入之后
            value++;
            fraction = 0;
        }
        result.append(value);
        // Decimals are shown only while the scaled value is below 100, and only when they are
        // nonzero, so 1234567 prints as "123" plus the unit.
        if (value < 100 && fraction > 0) {
            result.append('.').append(fraction < 10 ? "0" : "").append(fraction);
        }
        if (unitCode != 32) {
            result.append((char) unitCode); // unit
        }
        return result.toString();
    }

    public static void drawTextIfPresent(final String text, final float x, final float y, final Paint paint, final Canvas canvas) {
        if (text != null && !"".equals(text)) {
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * Line height plus 2 px of padding; an ascent of -11.1 and a descent of 2.9 give ceil(14.0) =
     * 14, and 16 with padding.
     */
    public static int textHeightWithPadding(final Paint paint) {
        return fontHeight(paint.getFontMetrics()) + 2;
    }

    /**
     * The ascent is negative in Paint.FontMetrics, so descent - ascent is the full glyph height,
     * rounded up to whole pixels.
     */
    public static int fontHeight(final Paint.FontMetrics fontMetrics) {
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    // 0 stays 0, 1..11 become 1, any other value is returned unchanged
    public static int collapseLowRange(int value) {
        switch (value) {
            case 0:
                value = 0;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                value = 1;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * textSize is in pixels, and the measured width is truncated to an int.
     */
    public static int measureTextWidth(final String text, final int textSize) {
        textPaint.setTextSize(textSize);
        return (int) textPaint.measureText(text);
    }

    /**
     * Returns 0 for null or empty text, otherwise 17 for short text and 13 for long text. Text
     * containing a Latin letter and no character from the CJK range may be up to 12 long before
     * shrinking, while any other text may be up to 6; for example "ABCDEFGH" gets 17 and an
     * 8-character Chinese name gets 13.
     */
    public static int textSizeForLength(final String value) {
        int fontSize = 0;
        if (value != null && !"".equals(value)) {
            fontSize = 13;
            final Pattern p = Pattern.compile("[一-龥]");// 验证是否包含有中文
            final Matcher m = p.matcher(value);
            /*如果字符串包含汉字并且不包含字母的情况全部用中文的字数标准*/
            /*包含字母且不包含汉字的情况用字母的数字标准*/
            if (value.matches(".*[a-zA-Z].*") && !m.find()) {
                // Latin-only text is allowed twice the length, since its characters are narrower.
                if (value.length() <= 12) {
                    fontSize = 17;
                }
            } else if (value.length() <= 6) {
                fontSize = 17;
            }
        }
        return fontSize;
    }

    /**
     * Mirror of textSizeForLength, but the size kept for short text is the caller's defaultSize,
     * and only text over the limits drops to 13.
     */
    public static int textSizeFallback(final String value, final int defaultSize) {
        int fontSize = 0;
        if (value != null && !"".equals(value)) {
            fontSize = defaultSize;
            final Pattern p = Pattern.compile("[一-龥]");// 验证是否包含有中文
            final Matcher m = p.matcher(value);
            /*如果字符串包含汉字并且不包含字母的情况全部用中文的字数标准*/
            /*包含字母且不包含汉字的情况用字母的数字标准*/
            if (value.matches(".*[a-zA-Z].*") && !m.find()) {
                if (value.length() > 12) {
                    fontSize = 13;
                }
            } else if (value.length() > 6) {
                fontSize = 13;
            }
        }
        return fontSize;
    }

    /**
     * Short text gets smallSize and longer text keeps largeSize; Latin-only text compares its
     * length against 2 * threshold. With threshold 4, "ABCDEFG" (7 ≤ 8) gets smallSize.
     */
    public static int pickSizeByLength(final String value, final int largeSize, final int smallSize, final int threshold) {
        int fontSize = 0;
        if (value != null && !"".equals(value)) {
            fontSize = largeSize;
            final Pattern p = Pattern.compile("[一-龥]");
            final Matcher m = p.matcher(value);
            if (value.matches(".*[a-zA-Z].*") && !m.find()) {
                if (value.length() <= 2 * threshold) {
                    fontSize = smallSize;
                }
            } else if (value.length() <= threshold) {
                fontSize = smallSize;
            }
        }
        return fontSize;
    }

    /**
     * Counts each character in the CJK range as width 2 and any other character as 1, then returns
     * largeSize when that width exceeds threshold; "平安A" has width 5, so a threshold of 4 gives
     * largeSize. Empty input returns 0.
     */
    public static int pickSizeByCharWidth(final String value, final int largeSize, final int smallSize, final int threshold) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < value.length(); ++i) {
            final String temp = value.substring(i, i + 1);
            if (temp.matches("[一-龥]")) {
                length = length + 2;
            } else {
                ++length;
            }
        }
        if (length > threshold) {
            return largeSize;
        }
        return smallSize;
    }

    /**
     * Reads a compact digit timestamp by position: characters 0-3, 4-5 and 6-7 form the
     * dash-separated date, and 8-9 and 10-11 form the time. With 12 or more characters both parts
     * are written, with 8 to 11 only the date, and with fewer than 8 nothing, so the result is "".
     */
    public static String formatDateTime(final String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        final StringBuffer date = new StringBuffer(16);
        if (value.length() >= 12) {
            date.append(value.substring(0, 4)).append("-").append(value.substring(4, 6)).append("-").append(value.substring(6, 8)).append(" ")
                    .append(value.substring(8, 10)).append(":").append(value.substring(10, 12));
        } else if (value.length() >= 8 && value.length() < 12) {
            date.append(value.substring(0, 4)).append("-").append(value.substring(4, 6)).append("-").append(value.substring(6, 8));
        }
        return date.toString().trim();
    }

    /**
     * Same positions as formatDateTime, but only input of at least 12 characters produces output.
     * Part 0 gives the dashed date, parts 1 and 2 both give hour:minute, part 3 gives characters
     * 4-5 and 6-7 joined by "/", and any other part gives "".
     */
    public static String formatDatePart(final String value, final int part) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        final StringBuffer date = new StringBuffer(16);
        if (value.length() >= 12) {
            if (part == 0) {
                date.append(value.substring(0, 4)).append("-").append(value.substring(4, 6))
                        .append("-").append(value.substring(6, 8));
            } else if (part == 1) {
                date.append(value.substring(8, 10)).append(":").append(value.substring(10, 12));
            } else if (part == 2) {
                date.append(value.substring(8, 10)).append(":").append(value.substring(10, 12));
            } else if (part == 3) {
                date.append(value.substring(4, 6)).append("/")
                        .append(value.substring(6, 8));
            }
        }
        return date.toString().trim();
    }

    /**
     * Modes 0 and 1 give the full date joined by separator, modes 2 and 3 give the month and day
     * plus the time, and any other mode, or input shorter than 12 characters, gives "".
     */
    public static String formatDateWithSeparator(final String value, final int mode, final String separator) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        final StringBuffer date = new StringBuffer();
        if (value.length() >= 12) {
            switch (mode) {
                case 1:
                case 0:
                    date.append(value.substring(0, 4)).append(separator).append(value.substring(4, 6)).append(separator)
                            .append(value.substring(6, 8));
                    break;
                case 2:
                case 3:
                    date.append(value.substring(4, 6)).append(separator).append(value.substring(6, 8)).append(" ")
                            .append(value.substring(8, 10)).append(":").append(value.substring(10, 12));
                    break;
            }
        }
        return date.toString().trim();
    }

    /**
     * Shortens the output when value shares a prefix with reference: the first 4 characters decide
     * whether the year is dropped in modes 0 and 1, and the first 8 decide whether mode 2 can show
     * the time alone. A null or short reference never matches, so the full form is used.
     */
    public static String formatDateSmart(final String value, final int mode, final String separator, final String reference) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        final StringBuffer date = new StringBuffer();
        if (value.length() >= 12) {
            switch (mode) {
                case 0:
                    // Each shortened case must break out of the switch, so that the full form
                    // appended after it is skipped.
                    if (samePrefix(value, reference, 4)) {
                        date.append(value.substring(4, 6)).append(separator).append(value.substring(6, 8));
                        break;
                    }
                    date.append(value.substring(0, 4)).append(separator).append(value.substring(4, 6)).append(separator).append(value.substring(6, 8));
                    break;
                case 1:
                    // In mode 1 a matching prefix leaves only characters 4-5, without any
                    // separator.
                    if (samePrefix(value, reference, 4)) {
                        date.append(value.substring(4, 6));
                        break;
                    }
                    date.append(value.substring(0, 4)).append(separator).append(value.substring(4, 6));
                    break;
                case 2:
                    if (samePrefix(value, reference, 8)) {
                        date.append(value.substring(8, 10)).append(":").append(value.substring(10, 12));
                        break;
                    }
                    date.append(value.substring(4, 6)).append(separator).append(value.substring(6, 8)).append(" ")
                            .append(value.substring(8, 10)).append(":").append(value.substring(10, 12));
                    break;
                case 3:
                    date.append(value.substring(8, 10)).append(":").append(value.substring(10, 12));
                    break;
            }
        }
        return date.toString().trim();
    }

    /**
     * Compares the first length characters of both strings, returning false instead of throwing
     * when either string is null or too short.
     */
    private static boolean samePrefix(final String value, final String reference, final int length) {
        return value != null && reference != null && value.length() >= length && reference.length() >= length
                && value.substring(0, length).equals(reference.substring(0, length));
    }

    /**
     * Converts a decimal price string into a long scaled by the precision of the security type:
     * ×1000 for the fund, HK or convertible check, ×10000 for other fund types, and ×100
     * otherwise, so "3.14" on the default path gives 314. Empty or unparsable text returns -1.
     */
    public static long parseScaledValue(final String text, final String security) {
        if (StringUtils.isEmpty(text)) {
            return -1;
        }
        try {
            final double priceChanged = Double.valueOf(text);
            // The checks are ordered, so a security that passes the first test is scaled by 1000
            // even if it would also pass isFundType.
            if (StockMarketUtil.isFundHkOrConvertibleType(security)) {
                /*港股和etf保留3位小数  乘以1000*/
                return java.lang.Math.round(priceChanged * 1000);
            }
            if (StockMarketUtil.isFundType(security)) {
                return java.lang.Math.round(priceChanged * 10000);
            }
            /*其余保留2位小数 乘以100*/
            return java.lang.Math.round(priceChanged * 100);
        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return -1;
    }

    /**
     * Returns 1 when the last decimal digit is 5 to 9, used as a half-up carry; a negative value
     * has a negative remainder, so it gives 0.
     */
    public static int roundingCarry(long value) {
        return ((int) value % 10 >= 5) ? 1 : 0;
    }

    /**
     * Maps the listed period label strings to a small type code; null and any unlisted label fall
     * back to 0.
     */
    public static int periodType(final String period) {
        int type = 0; // daily
        if (period == null || "日线".equals(period) || "周线".equals(period)) {
            type = 0;
        } else if ("月线".equals(period)) {
            type = 1;
        } else if ("30分".equals(period) || "60分".equals(period) || "15分".equals(period)) {
            type = 2;
        } else if ("5分".equals(period) || "1分".equals(period)) {
            type = 3;
        }
        return type;
    }

    /**
     * Colors and bolds only the first occurrence of match. Empty text becomes "--", and a match
     * that is empty or absent leaves the text unstyled. The color is read through
     * ActivityNavigator.currentActivity, which must be non-null when a match is found.
     */
    public static SpannableString colorSpanForMatch(String text, String match, final int colorRes, final int alignByRequestFlag) {
        SpannableString sp;
        if (StringUtils.isEmpty(text)) {
            text = "--";
            sp = new SpannableString(text);
        } else if (StringUtils.isEmpty(match) || !text.contains(match)) {
            sp = new SpannableString(text);
        } else {
            if (StringUtils.isEmpty(match)) {
                match = "";
            }
            sp = new SpannableString(text);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
            // range is not covered by the span.
            sp.setSpan(new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(colorRes)), text.indexOf(match),
                    text.indexOf(match) + match.length(), 33);
            sp.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(match), text.indexOf(match)
                    + match.length(), 33);
        }
        return sp;
    }

    /**
     * Same flow as colorSpanForMatch, but it applies only the color to the first occurrence, with
     * no bold.
     */
    public static SpannableString colorSpanIfContains(String text, String match, final int colorRes) {
        SpannableString sp;
        if (StringUtils.isEmpty(text)) {
            text = "--";
            sp = new SpannableString(text);
        } else if (StringUtils.isEmpty(match) || !text.contains(match)) {
            sp = new SpannableString(text);
        } else {
            if (StringUtils.isEmpty(match)) {
                match = "";
            }
            sp = new SpannableString(text);
            if (text.contains(match)) {
                sp.setSpan(new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(colorRes)), text.indexOf(match),
                        text.indexOf(match) + match.length(), 33);
            }
        }
        return sp;
    }

    /**
     * needle is matched literally, regex metacharacters included. Every match is colored. Flag 33
     * is SPAN_EXCLUSIVE_INCLUSIVE.
     */
    public static SpannableString colorSpanAllMatches(String text, String needle, final int colorRes) {
        SpannableString sp;
        if (StringUtils.isEmpty(text)) {
            text = "--";
            sp = new SpannableString(text);
        } else if (StringUtils.isEmpty(needle) || !text.contains(needle)) {
            sp = new SpannableString(text);
        } else {
            sp = new SpannableString(text);
            // Quoting makes characters such as "." or "+" in needle match literally, so a needle
            // of "1.5" does not match "125".
            final Pattern p = Pattern.compile(Pattern.quote(needle));
            final Matcher m = p.matcher(text);
            while (m.find()) {
                if (!needle.equals("")) {
                    sp.setSpan(new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(colorRes)), m.start(), m.end(), 33);
                } else {
                    break;
                }
            }
        }
        return sp;
    }

    /**
     * res holds color values, not resource ids, and is read at the same index as match, so it
     * needs at least as many entries as match. Each non-empty keyword colors only its first
     * occurrence, and a keyword that is empty or absent is skipped.
     */
    public static SpannableString colorSpansForKeywords(String text, int[] res, String... match) {
        SpannableString sp;
        if (StringUtils.isEmpty(text)) {
            text = "--";
            sp = new SpannableString(text);
        } else if (match == null || match.length == 0) {
            sp = new SpannableString(text);
        } else {
            sp = new SpannableString(text);
            for (int i = 0; i < match.length; ++i) {
                final String p = match[i];
                if (!StringUtils.isEmpty(p) && text.contains(p)) {
                    final ForegroundColorSpan span = new ForegroundColorSpan(res[i]);
                    sp.setSpan(span, text.indexOf(p), text.indexOf(p) + p.length(), 33);
                }
            }
        }
        return sp;
    }

    /**
     * Resizes the first occurrence of needle, with size in dip because the second constructor
     * argument is true. needle must be non-null, since indexOf is called on it before any check.
     */
    public static SpannableString sizeSpanFirstMatch(final String text, final String needle, final int size) {
        SpannableString sp;
        if (StringUtils.isEmpty(text)) {
            sp = new SpannableString("--");
        } else if (text.indexOf(needle) == -1) {
            sp = new SpannableString(text);
        } else {
            sp = new SpannableString(text);
            sp.setSpan(new AbsoluteSizeSpan(size, true), text.indexOf(needle),
                    text.indexOf(needle) + needle.length(), 33);
        }
        return sp;
    }

    /**
     * pattern is used as a regex, unlike colorSpanAllMatches, and every match is resized in dip.
     */
    public static SpannableString sizeSpanAllMatches(final String text, final String pattern, final int size) {
        final SpannableString sp = new SpannableString(text);
        final Pattern p = Pattern.compile(pattern);
        final Matcher m = p.matcher(text);
        while (m.find()) {
            // An empty pattern matches the empty string at position 0, and the loop stops there,
            // so no span is added.
            if (!pattern.equals("")) {
                sp.setSpan(new AbsoluteSizeSpan(size, true), m.start(), m.end(), 33);
            } else {
                break;
            }
        }
        return sp;
    }

    /**
     * Applies both the color and the size in dip to the first occurrence of needle; needle must be
     * non-null, as in sizeSpanFirstMatch.
     */
    public static SpannableString colorAndSizeSpan(String text, String needle, final int colorRes, final int size) {
        SpannableString sp;
        if (StringUtils.isEmpty(text)) {
            text = "--";
            sp = new SpannableString(text);
        } else if (text.indexOf(needle) == -1) {
            sp = new SpannableString(text);
        } else {
            sp = new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(ActivityNavigator.currentActivity.getResColor(colorRes)),
                    text.indexOf(needle), text.indexOf(needle) + needle.length(), 33);
            sp.setSpan(new AbsoluteSizeSpan(size, true), text.indexOf(needle), text.indexOf(needle)
                    + needle.length(), 33);
        }
        return sp;
    }

    /**
     * Rebuilds container with one single-line, ellipsized TextView per tag, styled by stage.
     */
    public static void addTagViews(final Context context, final List<String> tags, final LinearLayout container, final int stage) {
        // A null or empty list returns before removeAllViews, so any existing tag views stay in
        // place.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        container.removeAllViews();
        for (int i = 0; i < tags.size(); ++i) {
            final TextView tv = new TextView(context);
            // -2 is LayoutParams.WRAP_CONTENT for the width; the height is 14 dp converted to
            // pixels, while the margins and padding below are raw pixels.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, DeviceInfo.dpToPx(14.0F, context));
            params.setMargins(5, 10, 5, 10);
            tv.setPadding(8, 0, 8, 0);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER);

            // Stage 1 selects the second text color and background, and every other value,
            // including 0, uses the first.
            switch (stage) {
                case 0:
                default:
                    tv.setTextColor(context.getResources().getColor(R.color.fund_operate_red));
                    tv.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                    break;
                case 1:
                    tv.setTextColor(context.getResources().getColor(R.color.fund_operate_blue));
                    tv.setBackgroundResource(R.drawable.shape_button_white_blueoutside_transparentinside);
                    break;
            }

            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv.setLayoutParams(params);
            tv.setText(tags.get(i));
            container.addView(tv);
        }
    }

    /**
     * Chooses the label by checking code groups in order: the US group first, then the HK group,
     * then "2" or "SZ", and every other code becomes "SH". A null marketType leaves the text
     * unchanged but still sets the default background color.
     */
    public static void setMarketLabel(final String marketType, final TextView text) {
        int color = 0xFFF23030;
        if (marketType != null) {
            if (!"8".equals(marketType) && !"7".equals(marketType) && !"US".equals(marketType)) {
                if (!"5".equals(marketType) && !"17".equals(marketType) && !"18".equals(marketType) && !"21".equals(marketType) && !"HK".equals(marketType)) {
                    if (!"2".equals(marketType) && !"SZ".equals(marketType)) {
                        text.setText("SH");
                    } else {
                        text.setText("SZ");
                    }
                } else {
                    color = 0xFF9B7EE6;
                    text.setText("HK");
                }
            } else {
                color = 0xFF3A78F4;
                text.setText("US");
            }
        }
        text.setBackgroundColor(color);
    }

    /**
     * Follows setMarketLabel's order, but only "7" and "US" lead to the US badge, so "8" falls
     * through to "SH" here. A null code keeps the HK drawable as the background and leaves the
     * text unchanged.
     */
    public static void setMarketBadge(final String marketType, final TextView text) {
        int resId = R.drawable.shape_market_hk;
        if (marketType != null) {
            if (!"7".equals(marketType) && !"US".equals(marketType)) {
                if (!"5".equals(marketType) && !"17".equals(marketType) && !"18".equals(marketType) && !"21".equals(marketType) && !"HK".equals(marketType)) {
                    if (!"2".equals(marketType) && !"SZ".equals(marketType)) {
                        resId = R.drawable.shape_market_sh;
                        text.setText("SH");
                    } else {
                        resId = R.drawable.shape_market_sz;
                        text.setText("SZ");
                    }
                } else {
                    text.setText("HK");
                }
            } else {
                resId = R.drawable.shape_market_us;
                text.setText("US");
            }
        }
        text.setBackgroundResource(resId);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size and leaves the input untouched: an opaque
     * rounded rectangle is drawn as a mask, and the source is then composited onto it.
     */
    public static Bitmap roundCornerBitmap(final Bitmap bitmap, final int round) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = round; // 矩形的圆角

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so the corners outside the rounded rectangle
        // remain see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        bitmap.getWidth();
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so the mask's color never
        // shows and only its shape matters.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Same as formatWanYiExact: only an exact multiple of the unit prints with no decimals, so
     * 120000 gives "12万" and 123450 gives "12.35万".
     */
    public static String formatWanYiApprox(long value) {
        // Values up to 9999, negatives included, are returned as plain integers with no unit.
        String unit = "";
        double v = value;
        if (v <= 9999D) {
            return (int) v + "";
        } else if (v >= 1e4D && v < 1e8D) {
            unit = "万";
            // An exact multiple of the unit returns early as a whole number; any other value goes
            // through StringUtils.divide to two places and is printed with Double's toString
            // followed by the unit.
            if (v % 1e4D == 0) {
                // The cast binds before the division, so this is integer division of (int) v,
                // which is exact here because v is a multiple of 10000 and below 1e8.
                return (int) v / 10000 + "万";
            }
            v = StringUtils.divide(v, 1e4, 2);
        } else if (v >= 1e8D) {
            unit = "亿";
            if (v % 1e8D == 0) {
                return (int) (v / 1e8) + "亿";
            }
            v = StringUtils.divide(v, 1e8, 2);
        }
        return v + unit;
    }

    /**
     * Unlike nonZeroTextColor, the exact zero spellings get the positive color here, and so does
     * any unsigned text.
     */
    public static int nonNegativeColor(final String text) {
        if (StringUtils.isEmpty(text)) {
            return 0xFF2A4159;
        }
        if ("0".equals(text) || "0%".equals(text) || "0.00".equals(text)
                || "0.00%".equals(text)) {
            return 0xFFFF4C51;
        }
        if (text.startsWith("+")) {
            return 0xFFFF4C51;
        } else if ("--".equals(text)) {
            return 0xFF2A4159;
        } else if (text.startsWith("-")) {
            return 0xFF22BB7E;
        }
        return 0xFFFF4C51;
    }

    /** The value rounded as the DecimalFormat pattern shows it, e.g. 12.345 with "0.00" gives 12.35. */
    public static float formatFloat(final float value, final String pattern) {
        return Float.parseFloat(new DecimalFormat(pattern, new java.text.DecimalFormatSymbols(java.util.Locale.US)).format(value));
    }

    /** The value rounded to two places. */
    public static float formatFloat(final float value) {
        return formatFloat(value, "0.00");
    }

    /** Chart label text size in pixels: 10sp at the device's scale. */
    public static int textSizeSmall() {
        return spToPx(10);
    }

    /** Chart title text size in pixels: 12sp at the device's scale. */
    public static int textSizeNormal() {
        return spToPx(12);
    }

    /**
     * Falls back to the system display metrics when DeviceInfo.displayMetrics is not yet set; with
     * a scaled density of 3, 10sp gives 30 px.
     */
    private static int spToPx(final float sp) {
        final android.util.DisplayMetrics metrics = DeviceInfo.displayMetrics != null
                ? DeviceInfo.displayMetrics : android.content.res.Resources.getSystem().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics));
    }

    /**
     * Unlike formatFloat, this uses the default locale's symbols, so the decimal separator follows
     * the device locale; 1.5 gives "1.50" where the separator is a period.
     */
    public static String formatTwoDecimals(final float value) {
        final DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(value);
    }

    /**
     * Same output rules as formatWanYiApprox, but the exact-multiple tests use long arithmetic on
     * value rather than a double remainder.
     */
    public static String formatWanYiExact(final long value) {
        String unit = "";
        double v = value;
        if (v <= 9999D) {
            return (int) v + "";
        } else if (v >= 1e4D && v < 1e8D) {
            unit = "万";
            if (value % 10000 == 0) {
                return (int) v / 10000 + "万";
            }
            v = StringUtils.divide(v, 1e4D, 2);
        } else if (v >= 1e8D) {
            unit = "亿";
            if (value % 100000000L == 0L) {
                return (int) (v / 1e8) + "亿";
            }
            v = StringUtils.divide(v, 1e8D, 2);
        }
        return v + unit;
    }
}
