/*
 * Supplies BaseImageView with a mask bitmap: an opaque rounded rectangle filling the view, with
 * the corner radius set through setCorner.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Image view that shows its image with rounded corners.
 */
public class RoundRectImageView extends BaseImageView {

    /**
     * Pixels; it stays 0, giving square corners, until setCorner is called.
     */
    private int corner;

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Corner radius in pixels. */
    public void setCorner(int corner) {
        this.corner = corner;
        invalidate();
    }

    @Override
    public Bitmap getBitmap() {
        // A new full-size bitmap is made on each call; a view not yet laid out has zero size, for
        // which createBitmap throws.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        new Canvas(mask).drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), corner, corner, paint);
        return mask;
    }
}
