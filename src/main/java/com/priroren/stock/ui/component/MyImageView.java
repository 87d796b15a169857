/*
 * Sizes an image view so its height is a fixed fraction of the width the parent offers, with that
 * fraction read from the view's XML attributes.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.priroren.stock.R;

/**
 * 通过xml自定义一个imageview，并设置它的高度和宽度的比例；
 */
public class MyImageView extends AppCompatImageView {

    private float ratio;  //高 / 宽 比例；
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
        // Index 0 of the styleable array holds the ratio, with 0.5 as the default.
        ratio = array.getFloat(0,0.5f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only the width size is used, so the height is always ratio times width, truncated. For
        // example, ratio 0.75 at width 321 gives 240.
        setMeasuredDimension(widthSize, (int)(ratio * widthSize ));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
