/*
 * Receives period changes with category and series, and crosshair-cleared events.
 */
package com.norsatra.base.callback;

import com.norsatra.base.model.Category;
import com.norsatra.base.model.QuoteSeries;

public interface QuoteListener {
    void onPeriodChanged(Category category, int period, QuoteSeries quoteSeries);

    void onCrosshairCleared();
}
