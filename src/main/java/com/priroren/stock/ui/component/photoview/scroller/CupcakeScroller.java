/*
 * Adapts the platform Scroller to the scroller base type, forwarding each call unchanged.
 */
package com.priroren.stock.ui.component.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

public class CupcakeScroller extends BaseScroller {

    private final Scroller scroller;

    public CupcakeScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
                      int overX, int overY) {
        // Scroller's fling takes no overscroll parameters, so overX and overY are ignored and the
        // fling stays within the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
