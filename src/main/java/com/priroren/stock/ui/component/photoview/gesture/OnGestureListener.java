/*
 * Callbacks that a touch detector fires for drags, flings and pinch scaling around a focus point.
 */
package com.priroren.stock.ui.component.photoview.gesture;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
