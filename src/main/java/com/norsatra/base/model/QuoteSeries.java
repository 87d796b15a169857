package com.norsatra.base.model;

/**
 * One chart's worth of quote points for an instrument, as the chart views draw it. Prices are
 * scaled longs; getPoint gives their decimal places.
 */
public interface QuoteSeries {
    Category elementAt(int index);

    int size();

    /** Points the chart has room for, which can exceed size() while a day is still filling. */
    int capability();

    int imageType();

    String innerCode();

    String stockMarkt();

    long maxPrice();

    long minPrice();

    long maxVol();

    long lastClosePrice();

    String vol();

    boolean isOneDayFirst(int position, int imageType);

    int oneDaySize();

    int getPoint();
}
