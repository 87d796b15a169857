/*
 * Follows one active pointer through multi-touch events. onTouchEvent updates the pointer id on
 * down, up, cancel and pointer-up, and resolves that id to an index in the current event. It then
 * hands the event to the parent, which can read coordinates through getActiveX and getActiveY.
 */
package com.priroren.stock.ui.component.photoview.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import com.priroren.stock.ui.component.photoview.MotionEventCompat;

@TargetApi(5)
public class SinglePointerDetector extends BaseGestureDetector {

    /**
     * -1 means no active pointer; the id is set on down and cleared on up or cancel.
     */
    private int activePointerId = -1;
    /**
     * Recomputed on every event, because a pointer keeps its id but its index can change from one
     * event to the next.
     */
    private int activePointerIndex = 0;

    public SinglePointerDetector(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
        float x;
        try {
            // An index out of range for this event, such as -1, makes getX throw, and the primary
            // pointer's x is used instead; getActiveY falls back the same way.
            x = ev.getX(activePointerIndex);
        } catch (Exception e) {
            x = ev.getX();
        }
        return x;
    }

    @Override
    float getActiveY(MotionEvent ev) {
        float y;
        try {
            y = ev.getY(activePointerIndex);
        } catch (Exception e) {
            y = ev.getY();
        }
        return y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = MotionEventCompat.getPointerIndex(ev.getAction());
                int pointerId = ev.getPointerId(pointerIndex);
                // When the active finger lifts, another pointer takes over: index 1 if index 0
                // lifted, otherwise index 0. lastTouchX and lastTouchY move to that pointer, so
                // the next movement is measured from the new finger.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }

        // With no active pointer, id 0 is looked up; findPointerIndex gives -1 if that id is
        // absent, and the getters' fallback absorbs it.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(ev);
    }
}
