/*
 * Makes every startScroll call run for this object's own duration field, which is 1000 ms until
 * setDuration changes it. Any duration a caller passes is ignored, so scroll speed is set in one
 * place for whoever uses this scroller.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

    private int duration = 1000;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is deliberately dropped in favour of the field, so even
        // explicit durations take the fixed value.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

}
