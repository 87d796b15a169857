/*
 * Turns raw scroll changes into start, direction and end events for one listener. onScrollChanged
 * raises onScrollStart once per scroll, guarded by the scrolling flag, and a direction event for
 * each change. The end is found only after notifyScrollStop runs: stopCheck reads the offset every
 * 100 ms until two reads match, then clears the flag so the next change starts a new scroll.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that tells a listener when a scroll starts, which way it moves, and when it
 * stops (notifyScrollStop, called when the finger lifts, waits for the fling to settle).
 */
public class MHorizonScrollView extends HorizontalScrollView {

    public interface OnScrollStopListener {
        void onScrollStart();

        void onScrollLeft();

        void onScrollRight();

        void onScrollEnd();
    }

    /**
     * Polling period of stopCheck, in milliseconds.
     */
    private static final long STOP_CHECK_DELAY = 100;

    private OnScrollStopListener listener;
    private boolean scrolling = false;
    private int lastCheckedX;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // An offset unchanged since the last read means the scroll has settled. Otherwise the
            // new offset is kept and another read is posted, so a fling from 0 to 300 is followed
            // until it stops moving.
            if (getScrollX() == lastCheckedX) {
                scrolling = false;
                if (listener != null) {
                    listener.onScrollEnd();
                }
            } else {
                lastCheckedX = getScrollX();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public MHorizonScrollView(Context context) {
        super(context);
    }

    public MHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.listener = listener;
    }

    /** Starts watching for the end of the scroll. */
    public void notifyScrollStop() {
        lastCheckedX = getScrollX();
        // Dropping any pending check first keeps a single polling chain alive when the finger
        // lifts again before the last scroll settled.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_CHECK_DELAY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener nothing is tracked, so the scrolling flag stays false.
        if (listener == null) {
            return;
        }
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
        // A growing offset reports onScrollLeft, a shrinking one reports onScrollRight, and an
        // equal one reports neither.
        if (l > oldl) {
            listener.onScrollLeft();
        } else if (l < oldl) {
            listener.onScrollRight();
        }
    }
}
