package com.priroren.stock.ui.component;

import android.content.Context;

/**
 * Table rows of a robot answer about money flows, laid out as the dividend rows.
 */
public class AskStockDataZJAdapter extends AskStockDataFHAdapter {

    public AskStockDataZJAdapter(Context context) {
        super(context);
    }
}
