/*
 * Orders StockDataContext rows for a sorted quote list. index picks the column: 0 compares change
 * rate, 1 compares latest price, and anything else treats all rows as equal. sort picks the
 * direction: 0 is ascending and any other value is descending. Both values arrive as strings and
 * are parsed to float, with unparsable text counted as 0. For change rate, the open-status flag is
 * checked before the numbers.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.data.resolver.impl.StockDataContext;

import java.util.Comparator;

public class StockComparator implements Comparator<StockDataContext> {

    private int index;
    private int sort;

    public StockComparator(int index, int sort) {
        this.index = index;
        this.sort = sort;
    }

    @Override
    public int compare(StockDataContext arg0, StockDataContext arg1) {
        int result = 0;
        switch (index) {
            case 0: // 涨跌幅
                float value0 = getFloat(arg0.getChangeRate());
                float value1 = getFloat(arg1.getChangeRate());
                result = compareTo(value0, value1, arg0.getOpenStatus(), arg1.getOpenStatus());
                break;
            case 1:// 最新价
                value0 = getFloat(arg0.getNewPrice());
                value1 = getFloat(arg1.getNewPrice());
                result = compareTo(value0, value1);
                break;
            // Any other index returns 0, which leaves the input order unchanged under a stable
            // sort such as Collections.sort.
            default:
                result = 0;
        }
        return result;
    }

    /**
     * Rows with open status "1" are placed first, before any value comparison. Equal values, or
     * two rows both at "1" with equal values, compare as equal.
     */
    private int compareTo(float value0, float value1, String openStatus0, String openStatus1) {
        int result = 1;
        if (sort == 0) {
            // In both directions, a row with open status "1" compares greater than a row without
            // it, so it sorts after that row. Example with sort 0: row A has status "1" and change
            // 5.0, and row B has status "0" and change 9.0. compare(A, B) returns 1, so A comes
            // after B despite its smaller value.
            if ("1".equals(openStatus0) && !"1".equals(openStatus1)) {
                result = 1;
            } else if ("1".equals(openStatus1) && !"1".equals(openStatus0)) {
                result = -1;
            } else {
                result = Float.compare(value0, value1);
            }
        } else {
            if ("1".equals(openStatus1) && !"1".equals(openStatus0)) {
                result = -1;
            } else if ("1".equals(openStatus0) && !"1".equals(openStatus1)) {
                result = 1;
            } else {
                // The arguments are swapped to give descending order.
                result = Float.compare(value1, value0);
            }
        }
        return result;
    }

    /**
     * Equal values compare as equal whichever way round they are passed.
     */
    private int compareTo(float value0, float value1) {
        int result = 1;
        if (sort == 0) {
            result = Float.compare(value0, value1);
        } else {
            result = Float.compare(value1, value0);
        }
        return result;
    }

    /**
     * A null or non-numeric string makes parseFloat throw, and the exception is caught. Such a row
     * then sorts as 0 among the real zero values.
     */
    private float getFloat(String data) {
        float result = 0;
        try {
            result = Float.parseFloat(data);
        } catch (Exception e) {
        }
        return result;
    }

}
