/*
 * Empty FrameLayout subclass whose only constructor passes a null Context upward.
 */
package com.priroren.stock.activity.detail;

import android.widget.FrameLayout;

public class StockBottomTradeLayout extends FrameLayout {

    protected StockBottomTradeLayout() {
        super(null);
    }

}
