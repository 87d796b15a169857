/*
 * Defines fifteen named column positions (0 to 14), a static table from integer keys to ordered
 * arrays of those positions, and a helper that turns an hour and minute into a minute index across
 * a sequence of HHMM spans. The static initializer fills the table once, when the class loads. The
 * table is a public mutable HashMap, so any later write is visible to every caller. findIndex
 * walks the spans in order, adding up the lengths of the spans that miss the time, then adds the
 * minutes elapsed within the span that contains it.
 */
package com.priroren.stock.data.entity;

import com.teldavan.library.data.model.DateTime;

import java.util.HashMap;

public class HisDataDecoder {

    public static final int TIMESTAMP = 0;
    public static final int OPEN = 1;
    public static final int HIGH = 2;
    public static final int LOW = 3;
    public static final int CLOSE = 4;
    public static final int PRECLOSE = 5;
    public static final int VOL = 6;
    public static final int AVERAGE = 7;
    public static final int TURNOVER = 8;
    public static final int TOTALVOL = 9;
    public static final int TOTALTURNOVER = 10;
    public static final int UPDOWNRATE = 11;
    public static final int UPDOWNRATE1 = 12;
    public static final int UPDOWNRATE2 = 13;
    public static final int SIGNTYPE = 14;


    // 返回当前类型的走势、分时图
    public static final HashMap<Integer, int[]> RETURN_IMAGE_DATA = new HashMap<>();

    static {
        // Each put creates its own array, so keys with equal contents still hold separate arrays.
        // get on a key that was never put returns null, which callers must handle.
        RETURN_IMAGE_DATA.put(7, new int[]{TIMESTAMP, CLOSE, TURNOVER, VOL});
        RETURN_IMAGE_DATA.put(5, new int[]{TIMESTAMP, CLOSE, TURNOVER, VOL});
        RETURN_IMAGE_DATA.put(146, new int[]{TIMESTAMP, CLOSE, TURNOVER, VOL});
        RETURN_IMAGE_DATA.put(102, new int[]{TIMESTAMP, CLOSE, TURNOVER, VOL});

        RETURN_IMAGE_DATA.put(6, new int[]{TIMESTAMP, CLOSE, AVERAGE, VOL});

        RETURN_IMAGE_DATA.put(170, new int[]{TIMESTAMP, CLOSE, AVERAGE, OPEN, UPDOWNRATE, UPDOWNRATE1, UPDOWNRATE2});

        RETURN_IMAGE_DATA.put(225, new int[]{TIMESTAMP, CLOSE, OPEN});
        RETURN_IMAGE_DATA.put(337, new int[]{TIMESTAMP, CLOSE, OPEN});

        RETURN_IMAGE_DATA.put(264, new int[]{TIMESTAMP, CLOSE});

        RETURN_IMAGE_DATA.put(185, new int[]{TIMESTAMP, CLOSE, UPDOWNRATE});

        // K线
        RETURN_IMAGE_DATA.put(9, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL, SIGNTYPE});
        RETURN_IMAGE_DATA.put(10, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});
        RETURN_IMAGE_DATA.put(11, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});
        RETURN_IMAGE_DATA.put(453, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});
        RETURN_IMAGE_DATA.put(454, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});
        RETURN_IMAGE_DATA.put(455, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});
        RETURN_IMAGE_DATA.put(456, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});
        RETURN_IMAGE_DATA.put(457, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});
        RETURN_IMAGE_DATA.put(12, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});
        RETURN_IMAGE_DATA.put(13, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});
        RETURN_IMAGE_DATA.put(14, new int[]{TIMESTAMP, HIGH, OPEN, LOW, CLOSE, PRECLOSE, VOL});

    }

    /**
     * Spans are HHMM start/end pairs with an exclusive end. Example with {{930,1130},{1300,1500}}
     * at 13:05: the first span misses and adds 120, the second matches with 785 - 780 = 5, giving
     * 125. When no span contains the time, the method returns 0, the same value as the first
     * minute of the first span.
     */
    public static int findIndex(int[][] timeSpans, DateTime now) {
        int index = 0;
        int spanOffset = 0;
        int currentTime;
        currentTime = (now.getHour() * 100 + now.getMinute());
        for (int i = 0; i < timeSpans.length; i++) {
            int[] timeSpan = timeSpans[i];
            if (inTimeSpan(currentTime, timeSpan)) {
                int minNum = getMinNum(now);
                int offset = (timeSpan[0] % 100) + 60 * (timeSpan[0] / 100);
                index = spanOffset + (minNum - offset);
                break;
            } else {
                spanOffset += getTimeSpanLenght(timeSpan);
            }
        }
        return index;

    }

    /**
     * Requires end to be greater than start, so a span that wraps past midnight or has equal ends
     * never matches. Its length still counts toward the offsets of later spans.
     */
    private static boolean inTimeSpan(int currentTime, int[] timeSpan) {
        return timeSpan[1] > timeSpan[0] && currentTime >= timeSpan[0] && currentTime < timeSpan[1];
    }

    private static int getMinNum(DateTime now) {
        return now.getHour() * 60 + now.getMinute();
    }

    private static int getTimeSpanLenght(int[] timeSpan) {
        int end = timeSpan[1];
        int start = timeSpan[0];
        // Splits each HHMM value into hours and minutes. For {2100,200} this gives -1140, and
        // adding 1440 below makes 300.
        int len = (end % 100 - start % 100) + 60 * (end / 100 - start / 100);
        if (end < start) {
            len += 1440;// 24*60
        }
        return len;
    }
}
