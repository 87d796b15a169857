/*
 * Static date helpers for the calendar grid, built on java.util.Calendar with the default time
 * zone and locale. getMonthDays and getFirstWeekdayOffset size and place a month in the grid; the
 * other methods read today's year, month and day, with months 1-based.
 */
package com.priroren.stock.ui.component.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

	public static String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五",
			"周六" };

    /**
     * Takes a 1-based month and accepts one step past either end: 13 means January of the next
     * year and 0 means December of the previous one; any value above 12 or below 1 is treated the
     * same way.
     */
    static public int getMonthDays(int year, int month) {
        if (month > 12) {
            month = 1;
            year += 1;
        } else if (month < 1) {
            month = 12;
            year -= 1;
        }
        int[] arr = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        int days = 0;

        // Gregorian leap rule: 2024 and 2000 give February 29 days, 1900 gives 28.
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            arr[1] = 29; // 闰年
        }
        try {
            days = arr[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }
        
        return days;
    }

    /**
     * 返回当前系统的日历实例
     */
    static public Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * 取得当前年份
     */
    public static int getCalendarYear() {
        Calendar calendar = now();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 取得月份
     */
    public static int getMonthValue() {
        Calendar calendar = now();
        // Calendar.MONTH is 0-based, so 1 is added; March returns 3.
        return (calendar.get(Calendar.MONTH) + 1);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    public static int getMonthNumber() {
        return 1 + Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * get year value
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
    
    
	 public static int getFirstWeekdayOffset(int year,int month) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(buildFirstDayDate(year,month));
        // DAY_OF_WEEK counts from Sunday as 1, so subtracting 1 gives the number of empty leading
        // cells with Sunday first, the same order as WEEK_NAMES.
        int firstWeek = calendar.get(Calendar.DAY_OF_WEEK)-1;
        return firstWeek >= 0 ? firstWeek : 0;
    }
    
    @SuppressLint("SimpleDateFormat")
    public static Date buildFirstDayDate(int year,int month) {

        Date date = null;

        StringBuilder builder = new StringBuilder();
        builder.append(year);
        builder.append("-");
        // Pads the month to two digits for the yyyy-MM-dd pattern: year 2024 and month 3 give
        // "2024-03-01". On a parse error the message is printed and null is returned.
        builder.append(month > 9 ? month : ("0" + month));
        builder.append("-01");
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date = format.parse(builder.toString());
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return date;
    }
    
    /**
     * Compares against the current 1-based month.
     */
    public static boolean isToday(CustomDate date) {
        return date.year == getCalendarYear() && date.month == getMonthValue()
                && date.day == getCurrentDay() ;
    }
    
    public static String getLastDayOfMonthString(){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		Date nowDate = new Date();
        calendar.setTime(nowDate);
        // Moves to the current month's last day, such as 29 in a leap-year February, before
        // formatting it as yyyyMMdd.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date resultDate = null;
        resultDate = calendar.getTime();
        return format1.format(resultDate);
    }
}
