/*
 * Orders StockImageElement items ascending by their timestamp strings, compared character by
 * character, not numerically.
 */
package com.priroren.stock.data.entity;

import java.util.Comparator;

/**
 * 对K线图数据排序，日期排序
 *
 */
public class KlDateComparator implements Comparator<StockImageElement> {

    @Override
    public int compare(StockImageElement first, StockImageElement second) {
        return first.getTimestamp().compareTo(second.getTimestamp());
    }
}
