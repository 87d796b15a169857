package com.priroren.stock.ui.component.calendar;

import java.util.Locale;

/**
 * A day of the calendar: year, month (1 to 12) and day, and the column of the week it was shown
 * in. Its text form is "yyyy-MM-dd".
 */
public class CustomDate {

    public int year;
    public int month;
    public int day;
    public int week;

    /** Today. */
    public CustomDate() {
        this(CalendarUtil.getYear(), CalendarUtil.getMonthNumber(), CalendarUtil.getCurrentDay());
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Reads "yyyy-MM-dd" (or its digits alone, "yyyyMMdd"). */
    public CustomDate(String date) {
        String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
        if (digits.length() >= 8) {
            year = Integer.parseInt(digits.substring(0, 4));
            month = Integer.parseInt(digits.substring(4, 6));
            day = Integer.parseInt(digits.substring(6, 8));
        }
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

    /** The month's title, e.g. "2018年03月". */
    public String getYearAndMonth() {
        return String.format(Locale.US, "%d年%02d月", year, month);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
