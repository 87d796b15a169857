/*
 * Draws a 270-degree arc that turns once per animator cycle, changing to the next colour of the
 * set after each full turn. The animator writes progress and invalidates both the drawable and the
 * parent view, and draw turns progress into the arc's start angle. The intrinsic size is 40dp or
 * 56dp, and the stroke stays inside the bounds.
 */
package com.bramevan.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Spinning arc for loading views: an arc of the set colours (one per turn, in turn) rotating
 * about the centre while started. updateSize picks the diameter: 0 for 40dp, 1 for 56dp.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private static final float STROKE_DP = 3f;

    private final View parent;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Runs 0 to 1 once per turn; its value is copied into progress, which sets the arc's angle.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int[] colors = new int[]{0xFF000000};
    private int size;
    private float progress;
    private int turn;

    public ProgressDrawable(Context context, View parent) {
        this.parent = parent;
        this.density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_DP * density);
        // 1332 ms per turn, repeated until stop, with linear timing so the arc turns at a steady
        // speed.
        animator.setDuration(1332);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidateSelf();
                // The parent is invalidated as well, so it redraws even when it does not watch
                // this drawable's callback.
                ProgressDrawable.this.parent.invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                // Each repeat is one finished turn and moves draw on to the next colour.
                turn++;
            }
        });
        updateSize(0);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // Starts the new set from its first colour.
        turn = 0;
    }

    public void updateSize(int size) {
        // Any value other than 1 gives 40dp; at density 2 that is 80 px, and 1 gives 112 px.
        this.size = (int) ((size == 1 ? 56 : 40) * density);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so the stroke stays inside the bounds: for 80x80 bounds and a
        // 6 px stroke the diameter is 68 and left is 40 - 34 = 6.
        float diameter = Math.min(getBounds().width(), getBounds().height()) - 2 * inset;
        float left = getBounds().centerX() - diameter / 2;
        float top = getBounds().centerY() - diameter / 2;
        arcBounds.set(left, top, left + diameter, top + diameter);
        // The turn count wraps around the colours: with three colours the fourth turn uses the
        // first again.
        paint.setColor(colors[turn % colors.length]);
        // At progress 0 the arc starts at the top (-90 degrees) and sweeps 270 degrees, leaving a
        // quarter gap; at progress 0.25 it starts at the right.
        canvas.drawArc(arcBounds, 360 * progress - 90, 270, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // A start while already running does not restart the turn.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
        // Resets the angle so the arc rests at the top; the colour turn count is kept.
        progress = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
