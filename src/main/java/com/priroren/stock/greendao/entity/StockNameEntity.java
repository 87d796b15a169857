package com.priroren.stock.greendao.entity;

/**
 * A stock event seen in the watchlist: the stock's inner code, the event id and a count that is 0
 * while the event is unread and 1 once it was opened.
 */
public class StockNameEntity {
    private String innerCode;
    private String eventId;
    private int count;

    public StockNameEntity(String innerCode, String eventId, int count) {
        this.innerCode = innerCode;
        this.eventId = eventId;
        this.count = count;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getEventId() {
        return eventId;
    }

    public int getCount() {
        return count;
    }
}
