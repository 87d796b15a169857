package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NoScrollViewPager that changes pages at once, without the sliding transition.
 */
public class NoTransViewPager extends NoScrollViewPager {

    public NoTransViewPager(Context context) {
        super(context);
    }

    public NoTransViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
