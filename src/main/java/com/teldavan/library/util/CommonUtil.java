/*
 * Static helpers with no state: empty checks, URL encoding, decimal arithmetic through BigDecimal,
 * view measuring and margin changes, K/M number expansion, and date text built from DateTime.
 */
package com.teldavan.library.util;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.teldavan.library.data.model.DateTime;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;

public class CommonUtil {
    public static boolean isEmptyString(String s) {
        if (s == null || s.length() == 0) {
            return true;
        }

        return false;
    }

    public static boolean isEmptyList(List<?> list) {
        if (list == null || list.size() == 0) {
            return true;
        }

        return false;
    }

    public static String urlEncode(String string) {
        String value = "";
        if (string != null) {
            try {
                // URLEncoder form-encodes, so a space becomes "+". A null input or an encoding
                // failure gives "".
                value = URLEncoder.encode(string, "utf-8");
            } catch (Exception e) {
                value = "";
            }
        }
        return value;


    }

    public static int getSdkVersion() {
        int version = 0;

        try {
            // Returns 0 only if reading the platform level throws.
            version = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return version;
    }


    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than its binary approximation. A v2 of 0 makes divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Example: divide(10, 3, 2) = 3.33 and divide(2, 3, 2) = 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // For example, multiply(0.1, 3) returns 0.3, where plain 0.1 * 3 gives
        // 0.30000000000000004.
        return b1.multiply(b2).doubleValue();
    }

    public static String padTwoDigits(int i) {
        // For example, 7 becomes "07" and 12 becomes "12".
        if (i < 10) {
            return "0" + i;
        }

        return "" + i;
    }

    public static int measureHeight(View view) {
        // Both specs are UNSPECIFIED, so the view reports the height it wants with no parent
        // limit. The call also updates the view's measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void setTopMargin(View view, int topMarginValue) {
        ViewGroup.LayoutParams current = view.getLayoutParams();
        // The existing margins are copied first so that only the top margin changes.
        ViewGroup.MarginLayoutParams params = current instanceof ViewGroup.MarginLayoutParams
                ? new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) current)
                : new ViewGroup.MarginLayoutParams(current);
        params.setMargins(params.leftMargin, topMarginValue, params.rightMargin, params.bottomMargin);
        // Width, height and margins are carried into new RelativeLayout.LayoutParams, which
        // replace the params the view had.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
        view.setLayoutParams(layoutParams);
    }

    public static String parseAbbreviatedNumber(String rawNumber) {
        String tempString = rawNumber;
        try {
            // "K" is checked before "M": "1.5K" becomes "1500" and "2M" becomes "2000000". The int
            // cast caps results above Integer.MAX_VALUE, so "3000M" gives "2147483647".
            if (rawNumber.contains("K")) {
                tempString = rawNumber.replace("K", "");
                tempString = Integer.toString((int) (Double.parseDouble(tempString) * 1000));
            } else if (rawNumber.contains("M")) {
                tempString = rawNumber.replace("M", "");
                tempString = Integer.toString((int) (Double.parseDouble(tempString) * 1000000));
            }
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return tempString;
    }

    public static String formatMonthDayTime(String time) {
        // Each part calls DateTime.getInstance(time) again. Hour and minute are zero-padded by
        // padTwoDigits.
        return DateTime.getInstance(time).getMonthWith2Numbers() + "-" + DateTime.getInstance(time).getDayWith2Numbers() + " "
                + CommonUtil.padTwoDigits(DateTime.getInstance(time).getHour()) + ":" + CommonUtil.padTwoDigits(DateTime.getInstance(time).getMinute());
    }

    public static String formatDate(String time) {
        return  DateTime.getInstance(time).getYear() + "-" + DateTime.getInstance(time).getMonth() + "-" + DateTime.getInstance(time).getDay();
    }
}
