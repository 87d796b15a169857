/*
 * A TextView that draws its content turned 315 degrees clockwise about its centre. Measurement and
 * layout stay unrotated.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 把画布中心的坐标作为控件中心(控件中的画布中心原点也是在正中间)
        canvas.rotate(315, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // The canvas is rotated before the superclass draws, so all of the text uses the turned
        // canvas.
        super.onDraw(canvas);
    }
}
