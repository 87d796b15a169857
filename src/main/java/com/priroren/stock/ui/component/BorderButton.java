/*
 * A Button that draws a grey left edge and bottom edge over its normal rendering, sized by
 * setBorderSize instead of the view's own measured size.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Button;

public class BorderButton extends Button
{
    private Paint paint = new Paint();

    private int width;

    private int height;

    public BorderButton(Context context)
    {
        super(context);
    }

    /**
     * Both start at 0, so until this is called the lines collapse into the top-left corner.
     */
    public void setBorderSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint.setColor(0xFFBCC0C5);
        canvas.drawLine(0, 0, 1, height, paint);
        canvas.drawLine(0, height - 1, width, height, paint);
    }
}
