/*
 * Turns scaled integer quote values and compact timestamp strings into display text, and measures
 * or draws text with Android Paint and Canvas. parseScaled turns a decimal string into a long
 * scaled by a power of ten chosen through ProductType. formatFixed, formatPercent and formatVolume
 * turn such longs back into text, rounding with integer arithmetic. Timestamps are read by fixed
 * character positions: year 0–4, month 4–6, day 6–8, hour 8–10, minute 10–12. A string too short
 * for the chosen layout gives an empty result.
 */
package com.norsatra.base.quote;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

public class QuoteFormat {

    public static boolean enabled = false;

    /**
     * Picks one of three colors by sign: one for positive, one for negative, one for zero.
     * getChangeColor returns the same three.
     */
    public static int getTrendColor(int v) {
        return v > 0 ? 0xFFFF4C51 : (v < 0 ? 0xFF22BB7E : 0xFF2A4159);
    }

    public static int getChangeColor(int v) {
        return v > 0 ? 0xFFFF4C51 : (v < 0 ? 0xFF22BB7E : 0xFF2A4159);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Splits value by 10^decimals into an integer part and a fraction, left-padding the fraction
     * with zeros: 12345 with 2 gives 123.45, and -5 with 2 gives -0.05. Zero decimals returns the
     * plain number. A negative count is treated as zero but still adds a trailing .0, so 7 gives
     * 7.0.
     */
    public static String formatFixed(long value, int decimals) {
        if (decimals == 0) {
            return Long.toString(value);
        }
        if (decimals < 0) decimals = 0;
        StringBuffer intPart = new StringBuffer();
        int divisor = 1;
        for (int i = 0; i < decimals; i++) {
            divisor *= 10;
        }
        if (value >= 0) {
            intPart.append(value / divisor).append(".");
        } else {
            // Negating first makes both the division and the remainder work on the magnitude, so
            // the sign appears once, in front.
            value = -value;
            intPart.append("-")
                    .append(value / divisor).append(".");
        }
        StringBuffer fracBuf = new StringBuffer();
        divisor = 1;
        for (int i = 0; i < decimals; i++) {
            divisor *= 10;
        }
        fracBuf.append(value % divisor);
        while (fracBuf.length() < decimals) {
            fracBuf.insert(0, '0');
        }
        return intPart.toString() + fracBuf.toString();
    }

    @NonNull
    private static String formatSignedPercent(long value, boolean showPlus) {
        int intPart = (int) (Math.abs(value) / 1000);
        // intPart * 1000 / 10 equals intPart * 100, so this leaves just the two hundredths digits.
        int fracPart = (int) ((Math.abs(value) / 10) - intPart * 1000 / 10);
        int last = (int) Math.abs(value) % 10;
        StringBuffer sb = new StringBuffer(10);
        if (value < 0) {
            sb.append("-");
        } else if (value > 0 && showPlus) {
            sb.append("+");
        }
        if (last >= 5) {
            fracPart++;
        }
        if (fracPart >= 100) {
            sb.append(intPart + 1).append(".");
            sb.append("00");
        } else {
            sb.append(intPart).append(".");
            if (fracPart < 10) {
                sb.append('0');
            }
            sb.append(fracPart);
        }
        sb.append("%");
        return sb.toString();
    }

    /**
     * Collapses 1 through 11 to 1, keeps 0, and passes every other value through unchanged,
     * including negatives.
     */
    public static int normalizeFlag(int flag) {
        switch (flag) {
            case 0:
                return 0;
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
                return 1;
        }
        return flag;
    }

    /**
     * Scales the decimal string with rounding: three places for stock codes, four for index codes,
     * two otherwise. For a stock, 12.3456 becomes 12346. Empty input returns -1, and so does any
     * exception inside the try, such as a parse failure or a null productType reaching
     * isStockType.
     */
    public static long parseScaled(String s, String productType) {
        if (isEmpty(s)) return -1;
        long value = -1;
        try {
            double d = Double.valueOf(s);
            if(ProductType.isStockType(productType)) {
                value = Math.round(d * 1000);
            } else if(ProductType.isIndexType(productType)) {
                value = Math.round(d * 10000);
            }else{
                value = Math.round(d * 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * True only when both strings are non-null, both have at least length characters, and those
     * leading characters match.
     */
    private static boolean samePrefix(String time, String prev, int length) {
        return time != null && prev != null && time.length() >= length && prev.length() >= length
                && time.substring(0, length).equals(prev.substring(0, length));
    }

    /**
     * Twelve or more characters give the dashed date plus hour:minute, eight to eleven give the
     * date alone, and anything shorter gives an empty string. Characters past the twelfth are
     * ignored.
     */
    public static String formatDateTime(String time) {
        if (QuoteFormat.isEmpty(time)) return "";
        StringBuffer sb = new StringBuffer(16);
        if (time.length() >= 12) {
            sb.append(time.substring(0, 4))
                    .append("-")
                    .append(time.substring(4, 6))
                    .append("-")
                    .append(time.substring(6, 8))
                    .append(" ")
                    .append(time.substring(8, 10))
                    .append(":")
                    .append(time.substring(10, 12));
        } else if (time.length() >= 8 && time.length() < 12) {
            sb.append(time.substring(0, 4))
                    .append("-")
                    .append(time.substring(4, 6))
                    .append("-")
                    .append(time.substring(6, 8));
        }
        return sb.toString().trim();
    }

    /**
     * Type 0 gives the dashed date, types 1 and 2 both give hour:minute, and type 3 gives
     * month-day. Fewer than twelve characters, or any other type, returns empty.
     */
    public static String formatDatePart(String time, int type) {
        if (QuoteFormat.isEmpty(time)) return "";
        StringBuffer sb = new StringBuffer(16);
        if (time.length() >= 12) {
            if (type == 0) {
                sb.append(time.substring(0, 4))
                        .append("-")
                        .append(time.substring(4, 6))
                        .append("-")
                        .append(time.substring(6, 8));
            } else if (type == 1) {
                sb.append(time.substring(8, 10))
                        .append(":")
                        .append(time.substring(10, 12));
            } else if (type == 2) {
                sb.append(time.substring(8, 10))
                        .append(":")
                        .append(time.substring(10, 12));
            } else if (type == 3) {
                sb.append(time.substring(4, 6))
                        .append("-")
                        .append(time.substring(6, 8));
            }
        }
        return sb.toString().trim();
    }

    /**
     * Types 0 and 1 give year, month and day joined by separator. Types 2 and 3 give month and day
     * joined by separator, then a space and hour:minute. Other types, or fewer than twelve
     * characters, return empty.
     */
    public static String formatDateWithSeparator(String time, int type, String separator) {
        String result = "";
        if (QuoteFormat.isEmpty(time)) return "";
        StringBuffer sb = new StringBuffer();
        if (time.length() >= 12) {
            switch (type) {
                case 1:
                case 0:
                    sb.append(time.substring(0, 4))
                            .append(separator)
                            .append(time.substring(4, 6))
                            .append(separator)
                            .append(time.substring(6, 8));
                    break;
                case 2:
                case 3:
                    sb.append(time.substring(4, 6))
                            .append(separator)
                            .append(time.substring(6, 8))
                            .append(" ")
                            .append(time.substring(8, 10))
                            .append(":")
                            .append(time.substring(10, 12));
                    break;
            }
        }
        result = sb.toString().trim();
        return result;
    }

    /**
     * Shortens the label when prev shares a prefix with time. With the same first four characters,
     * type 0 drops the year and type 1 shows only the month. With the same first eight characters,
     * type 2 shows only hour:minute. Type 3 always shows hour:minute. A null or short prev counts
     * as no match, so the full form is used.
     */
    public static String formatDateVariant(String time, int type, String separator, String prev) {
        if (QuoteFormat.isEmpty(time)) return "";
        String result = "";
        StringBuffer sb = new StringBuffer();
        if (time.length() >= 12) {
            switch (type) {
                case 0:
                    if (samePrefix(time, prev, 4)) {
                        sb.append(time.substring(4, 6)).append(separator).append(time.substring(6, 8));
                    } else {
                        sb.append(time.substring(0, 4))
                                .append(separator)
                                .append(time.substring(4, 6))
                                .append(separator)
                                .append(time.substring(6, 8));
                    }
                    break;
                case 1:
                    if (samePrefix(time, prev, 4)) {
                        sb.append(time.substring(4, 6));
                    } else {
                        sb.append(time.substring(0, 4))
                                .append(separator)
                                .append(time.substring(4, 6));
                    }
                    break;
                case 2:
                    if (samePrefix(time, prev, 8)) {
                        sb.append(time.substring(8, 10)).append(":")
                                .append(time.substring(10, 12));
                    } else {
                        sb.append(time.substring(4, 6))
                                .append(separator)
                                .append(time.substring(6, 8))
                                .append(" ")
                                .append(time.substring(8, 10))
                                .append(":")
                                .append(time.substring(10, 12));
                    }
                    break;
                case 3:
                    sb.append(time.substring(8, 10))
                            .append(":")
                            .append(time.substring(10, 12));
                    break;
            }
        }
        result = sb.toString().trim();
        return result;
    }

    /**
     * Values of 10^8 and up are shown in units of 10^8, and values of 10^4 and up in units of
     * 10^4. Each gets two decimals rounded half up from the next digit, plus a unit character;
     * smaller values print as they are. For 123456789, intPart is 1 and fracPart is 23 plus 0 for
     * the digit 4, giving 1.23. For 199600000, fraction 99 plus 1 reaches 100 and carries, giving
     * 2.
     */
    public static String formatVolume(long v) {
        long intPart = v;
        long fracPart = 0;
        // A space means no unit, and the later check compares against 32, its character code.
        int unit = ' ';
        if (v >= 100000000) {
            intPart = v / 100000000;
            fracPart = (((v / 1000000) % 100) + roundingDigit(v / 100000));
            unit = 0x4EBF;
        } else if (v >= 10000) {
            intPart = v / 10000;
            fracPart = (((v / 100) % 100) + roundingDigit(v / 10));
            unit = 0x4E07;
        }
        StringBuffer sb = new StringBuffer(32);
        if (fracPart >= 100) {
            intPart += 1;
            fracPart = 0;
        }
        sb.append(intPart);
        // Decimals are left off when the fraction is zero or intPart has reached 100, and the
        // integer part is not rounded up for the dropped fraction. A fraction below 10 gets a
        // leading zero, so 5 prints as .05.
        if (intPart < 100 && fracPart > 0) {
            sb.append('.')
                    .append(fracPart < 10 ? "0" : "")
                    .append(fracPart)
            ;
        }
        if (unit != 32) {
            sb.append((char) unit);
        }
        return sb.toString();
    }

    /**
     * Returns 1 when the last decimal digit is 5 or more, which is the half-up carry formatVolume
     * adds.
     */
    public static int roundingDigit(long v) {
        return (int) v % 10 >= 5 ? 1 : 0;
    }

    /**
     * Same as formatSignedPercent, but with no plus sign on positive values.
     */
    public static String formatPercent(long value) {
        return formatSignedPercent(value, false);
    }

    public static void drawTextIfNotEmpty(String text, float x, float y, Paint paint, Canvas canvas) {
        if (text == null || "".equals(text)) {
            return;
        }
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Adds a fixed 2 to the font height from getFontHeight.
     */
    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int OFFSET = 2;
        return getFontHeight(fm) + OFFSET;
    }

    /**
     * Ascent is negative in Paint.FontMetrics, so descent minus ascent is the full line height,
     * which is then rounded up.
     */
    public static int getFontHeight(Paint.FontMetrics fm) {
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * One Paint is shared by every measureTextWidth call, and each call leaves its own text size
     * set on it.
     */
    private static Paint paint = new Paint();

    public static int measureTextWidth(String s, int fontSize) {
        paint.setTextSize(fontSize);
        // The measured width is truncated to an int, not rounded.
        return (int) paint.measureText(s);
    }

    /**
     * Six shades of one color whose top (alpha) byte falls from entry to entry, so later entries
     * are more transparent. paletteB follows the same pattern with another color.
     */
    public static final int[] paletteA = new int[]{
            0x56FF4C51, 0x55FF4C51, 0x44FF4C51, 0x33FF4C51, 0x22FF4C51, 0x11FF4C51
    };

    public static final int[] paletteB = new int[]{
            0x56458CF5, 0x55458CF5, 0x44458CF5, 0x33458CF5, 0x22458CF5, 0x11458CF5
    };

}
