/*
 * Draws a two-state switch: a pill-shaped track coloured by the checked state, with a white knob
 * at the left end when off and the right end when on. The state changes only on touch release or
 * through setCheck. A release flips it, redraws, and notifies the listener before performClick.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob, at the right and coloured while on. A tap
 * flips it and tells the listener.
 */
public class SlipButton extends View {

    public interface OnChangedListener {
        void onChanged(boolean checkState);
    }

    private static final int COLOR_ON = 0xffef3c3c;
    private static final int COLOR_OFF = 0xffd6d6d6;
    private static final int COLOR_KNOB = 0xffffffff;

    private boolean checked = false;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the state without telling the listener. */
    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50 x 30 dp, which the parent's measure specs may override.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Half the height is both the track's corner radius and the knob's centre offset, so the
        // track ends are semicircles.
        float radius = h / 2f;
        track.set(0, 0, getWidth(), h);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(COLOR_KNOB);
        float cx = checked ? getWidth() - radius : radius;
        // The knob radius is half the height less a fifteenth of it; for example, a height of 60
        // px gives 30 - 4 = 26 px, leaving a coloured rim.
        canvas.drawCircle(cx, radius, radius - h / 15f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            checked = !checked;
            invalidate();
            if (listener != null) {
                listener.onChanged(checked);
            }
            performClick();
        }
        // Returning true for every event while enabled keeps the gesture coming to this view, so
        // ACTION_UP arrives here.
        return true;
    }
}
