package com.priroren.stock.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the app's servers send them and its screens show them.
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyyMMdd"};

    /**
     * Epoch milliseconds of a server time: a number is taken as milliseconds already, text is read
     * as a local date and time ("2018-06-01 09:30:00", "2018-06-01", "20180601" ...). Empty or
     * unreadable text gives 0.
     */
    public static long parseTimestamp(String time) {
        if (time == null || time.trim().length() == 0) {
            return 0L;
        }
        String text = time.trim();
        if (text.matches("\\d{10,}")) {
            return Long.parseLong(text);
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                if (text.length() == pattern.replace("'", "").length()) {
                    return format.parse(text).getTime();
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0L;
    }

    /** "MM-dd HH:mm" of epoch milliseconds, local time. */
    public static String formatMonthDayHourMinute(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * A countdown of milliseconds as "HH:mm:ss"; style 1 puts whole days in front ("2天03:04:05")
     * when there are any. Nothing left, or less, gives "00:00:00".
     */
    public static String formatCountdown(int style, long millis) {
        long seconds = Math.max(0L, millis / 1000L);
        long days = seconds / 86400L;
        long hours = style == 1 ? (seconds % 86400L) / 3600L : seconds / 3600L;
        String clock = String.format(Locale.US, "%02d:%02d:%02d", hours, (seconds % 3600L) / 60L, seconds % 60L);
        return style == 1 && days > 0 ? days + "天" + clock : clock;
    }
}
