package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List that takes the height of all its rows, for the stock detail page's scrolling content.
 */
public class AdjustListView extends NoScrollListView {

    public AdjustListView(Context context) {
        super(context);
    }

    public AdjustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
