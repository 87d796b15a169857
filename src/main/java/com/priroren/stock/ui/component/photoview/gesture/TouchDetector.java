/*
 * Common contract for the gesture detectors: feed them events, query drag and scale state, and set
 * the listener.
 */
package com.priroren.stock.ui.component.photoview.gesture;

import android.view.MotionEvent;

public interface TouchDetector {

    boolean isScaling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);
}
