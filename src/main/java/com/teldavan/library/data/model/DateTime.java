/*
 * Turns a time string into year, month, day, hour and minute by removing every non-digit and then
 * reading fixed digit positions.
 */
package com.teldavan.library.data.model;

/**
 * The parts of a time given as digits, yyyyMMddHHmm, of which a date-only yyyyMMdd leaves hour
 * and minute at 0. Separators (such as "2018-05-04 09:30") are skipped.
 */
public class DateTime {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;

    private DateTime(String digits) {
        year = part(digits, 0, 4);
        month = part(digits, 4, 6);
        day = part(digits, 6, 8);
        hour = part(digits, 8, 10);
        minute = part(digits, 10, 12);
    }

    /**
     * A null time is treated as an empty string, which leaves every part 0.
     */
    public static DateTime getInstance(String time) {
        return new DateTime(time == null ? "" : time.replaceAll("\\D", ""));
    }

    /**
     * Returns 0 unless the digits reach this field's end index. A 10-digit input therefore keeps
     * the hour but leaves the minute 0, and a 6-digit input gives only year and month.
     */
    private static int part(String digits, int start, int end) {
        return digits.length() >= end ? Integer.parseInt(digits.substring(start, end)) : 0;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * Pads values under 10 with a leading zero, so 5 gives "05" and 0 gives "00".
     */
    public String getMonthWith2Numbers() {
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    public String getDayWith2Numbers() {
        return day < 10 ? "0" + day : String.valueOf(day);
    }
}
