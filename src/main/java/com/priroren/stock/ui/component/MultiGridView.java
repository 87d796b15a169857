package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MultiGridView extends GridView {
    com.priroren.stock.ui.component.MultiGridView.OnInvalidPositionListener invalidPositionListener;

    public MultiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiGridView(Context context) {
        super(context);
    }

    public MultiGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /* (non-Javadoc)
     * @see android.widget.AbsListView#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height makes the GridView measure every row. It then takes its full
        // content height instead of scrolling, which suits nesting inside a scrolling parent. The
        // value is shifted right by 2 because the top two bits of a MeasureSpec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // The layout params are set to the full measured height so the parent lays out all the
        // rows.
        params.height = getMeasuredHeight();
    }

    public void setOnTouchInvalidPositionListener(com.priroren.stock.ui.component.MultiGridView.OnInvalidPositionListener listener) {
        invalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, touches are handled as a plain GridView.
        if (invalidPositionListener == null) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return (isClickable() || isLongClickable());
        }

        int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
        if (motionPosition == INVALID_POSITION) {
            // The base class still sees the event so its own touch state stays consistent. The
            // listener's answer decides whether the event is consumed.
            super.onTouchEvent(event);

            return invalidPositionListener.onInvalidPosition(event.getActionMasked());
        }

        return super.onTouchEvent(event);
    }

    public interface OnInvalidPositionListener {
        /**
         * Callback method to be invoked when an invalid position (where
         * there are no child views) on this MultiGridView was hit.
         *
         * @param motionEvent masked action of the MotionEvent that triggered the invalid touch
         * @return Return true to consume the touch event, false otherwise.
         */
        public boolean onInvalidPosition(int motionEvent);
    }


}
