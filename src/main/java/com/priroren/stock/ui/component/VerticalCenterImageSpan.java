/*
 * ImageSpan that reserves line height around its drawable and draws the drawable vertically
 * centered in the line box it is given.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Title: VerticalCenterImageSpan
 * Description: 支持ImageSpan和文字的视觉对齐
 */

public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect d = getDrawable().getBounds();

        // Line metrics change only when the layout passes fm; the returned width, the right edge
        // of the drawable's bounds, is used either way.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // 获取文本高度
            int ptHeight = pfm.bottom - pfm.top;
            // 获取图形高度
            int drawableHeight = d.bottom - d.top;

            // 图片居中于文本, 上下各让出文本高度的四分之一
            int descent = drawableHeight/2 - ptHeight/4;
            // Example: a 40 px drawable with 32 px text gives descent 20 - 8 = 12 and ascent -(20
            // + 8) = -28. The line then spans the drawable's 40 px, raised by a quarter of the
            // text height above the baseline.
            int bottom = -(drawableHeight/2 + ptHeight/4);

            // 设置大小
            fm.ascent = bottom;
            fm.top = bottom;
            fm.bottom = descent;
            fm.descent = descent;
        }
        return d.right;
    }

    public VerticalCenterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public VerticalCenterImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // 这样一个矫正的操作
        int transY = (bottom - top) - b.getBounds().bottom;
        // Example: top 0, bottom 48 and a drawable bottom of 40 give (48 - 40) / 2 = 4, so the
        // drawable sits 4 px below top; integer division drops an odd pixel.
        transY /= 2;
        transY += top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
