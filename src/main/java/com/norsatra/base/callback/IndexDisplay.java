/*
 * Callbacks a chart view implements to receive the crosshair point, the selected period, the
 * current bar with its series, indicator value maps, orientation and a description text.
 */
package com.norsatra.base.callback;

import com.norsatra.base.model.Category;
import com.norsatra.base.model.QuoteSeries;

import java.util.Map;

public interface IndexDisplay {
    void setCrosshair(int x, int y);

    void setPeriod(Category title, int period, QuoteSeries stockdInfo);

    void setStockData(QuoteSeries stockdInfo, int index, int period);

    void setIndicatorData(Map<String, ?> mainIndValues, Map<String, ?> subIndValues, final int index, final int period, QuoteSeries mstockData);

    void setHorizontalBoo(boolean horizontal);

    void setKlDescription(String description);
}
