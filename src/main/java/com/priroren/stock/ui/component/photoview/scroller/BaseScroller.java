/*
 * Puts a fling scroller behind one interface. getScroller picks the implementation by the running
 * SDK level: below Gingerbread, below Ice Cream Sandwich, or later.
 */
package com.priroren.stock.ui.component.photoview.scroller;

import android.content.Context;
import android.os.Build;

/**
 * A fling scroller, in the richest kind the running SDK has.
 */
public abstract class BaseScroller {

    public static BaseScroller getScroller(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new CupcakeScroller(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new GingerbreadScroller(context);
        }
        return new IcsScroller(context);
    }

    public abstract boolean computeScrollOffset();

    /**
     * Starts a fling from the start point, bounded by min and max on each axis. FlingRunnable
     * passes 0 for the last two values.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                               int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
