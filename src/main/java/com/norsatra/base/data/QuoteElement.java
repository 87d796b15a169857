package com.norsatra.base.data;

import com.norsatra.base.model.Category;

/**
 * A chart point as a series stores it: its time is its key, which orders the points and tells a
 * repeated point from a new one.
 */
public class QuoteElement extends Category {

    public String getKey() {
        return getTime() == null ? "" : getTime();
    }
}
