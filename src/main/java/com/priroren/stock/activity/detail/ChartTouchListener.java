package com.priroren.stock.activity.detail;

import android.view.MotionEvent;
import android.view.View;

import com.priroren.stock.data.entity.BuySellInfoDetailViewData;

/**
 * Marks the shared data as sliding while the chart is touched, so other code can hold back updates
 * during a drag.
 */
public class ChartTouchListener implements View.OnTouchListener {
    private BuySellInfoDetailViewData touchData;

    public ChartTouchListener(BuySellInfoDetailViewData data) {
        this.touchData = data;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE, 1 is ACTION_UP and 3 is ACTION_CANCEL;
            // both UP and CANCEL clear the flag shortly after the gesture ends.
            case 0:
            case 2:
                touchData.isScrollViewSlideing = true;
                break;
            case 1:
            case 3:
                // stays marked as sliding until shortly after the finger is lifted
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        touchData.isScrollViewSlideing = false;
                    }
                }, 500);
                touchData.isScrollViewSlideing = true;
                break;
        }
        // Returning false leaves the event free for the view's own scrolling.
        return false;
    }
}
