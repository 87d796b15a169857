package com.priroren.stock.ui.component.photoview;

import android.view.MotionEvent;

/**
 * Pointer index of a multi-touch action.
 */
public class MotionEventCompat {

    /** The index of the pointer an ACTION_POINTER_DOWN/UP action is about. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
