package com.norsatra.base.data;

import java.util.Comparator;

/**
 * Orders chart points by their keys, oldest first. Keys are times of one fixed-width form
 * (yyyyMMddHHmm or yyyyMMdd), so comparing them as text compares the times.
 */
public class TradeRepository implements Comparator<QuoteElement> {
    @Override
    public int compare(QuoteElement lhs, QuoteElement rhs) {
        return lhs.getKey().compareTo(rhs.getKey());
    }
}
