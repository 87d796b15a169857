package com.priroren.stock.ui.component.calendar;

/**
 * A date marked on the calendar card, given as "yyyy-MM-dd".
 */
public class Custom extends CustomDate {

    public Custom(String date) {
        super(date);
    }
}
