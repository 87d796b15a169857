package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

/**
 * Risk gauge: a half dial whose left half runs up to the alert line and whose right half is the
 * excess past it, with a needle at angle (-90 far left, 0 at the alert line, 90 far right), the
 * stress percent and the text below.
 */
public class RotateView extends View {

    /** Needle angle in degrees, -90 to 90. */
    public int angle = -90;
    /** Stress in percent, shown under the needle. */
    public double percent;
    /** Stress percent at which the alert starts. */
    public double alertValue;
    public String elText;
    public String elUrl;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final float density;

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (240 * density), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (width * 0.75f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 14 * density;
        float cx = getWidth() / 2f;
        float radius = Math.min(cx, getHeight() * 0.6f) - stroke;
        float cy = radius + stroke;
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xff2eb872);
        canvas.drawArc(arc, 180, 90, false, paint);
        paint.setColor(0xffef3c3c);
        canvas.drawArc(arc, 270, 90, false, paint);

        int save = canvas.save();
        canvas.rotate(Math.max(-90, Math.min(90, angle)), cx, cy);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(cx, cy, cx, cy - radius + stroke, paint);
        canvas.restoreToCount(save);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 5 * density, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setColor(percent >= alertValue && alertValue > 0 ? 0xffef3c3c : 0xff333333);
        float textY = cy + paint.getTextSize() * 1.5f;
        canvas.drawText(String.format(Locale.US, "%.2f%%", percent), cx, textY, paint);
        if (elText != null) {
            paint.setColor(0xff666666);
            paint.setTextSize(paint.getTextSize() * 0.8f);
            canvas.drawText(elText, cx, textY + paint.getTextSize() * 1.4f, paint);
        }
    }
}
