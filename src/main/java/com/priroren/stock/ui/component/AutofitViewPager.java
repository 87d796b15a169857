package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 嵌套在ScrollView中的ViewPager不能动态改变高度
 */
public class AutofitViewPager extends ViewPager
{

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pages are children in the order ViewPager added them, not by position, so the page
        // is the child that ViewPager placed at the current item, by the position that the
        // library's pager reads.
        View view = null;
        for (int i = 0; i < getChildCount(); i++)
        {
            if (com.bramevan.library.widget.AutofitViewPager.positionOf(getChildAt(i)) == getCurrentItem())
            {
                view = getChildAt(i);
            }
        }
        if (view != null)
        {
            // Re-measures the page with the pager's own specs so its natural height can be read
            // below.
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(getMeasuredWidth(), resolveHeight(heightMeasureSpec, view));
    }

    /**
     * Determines the height of this view
     * 
     * @param measureSpec A measureSpec packed into an int
     * @param view The base view with already measured height
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int resolveHeight(int measureSpec, View view)
    {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // An exact height wins. Otherwise the page height is used, capped by the AT_MOST size;
        // with no page the height is 0.
        if (specMode == MeasureSpec.EXACTLY)
        {
            result = specSize;
        } else
        {
            if (view != null)
            {
                result = view.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    protected AutofitViewPager()
    {
        super(null);
    }

    public AutofitViewPager(Context context)
    {
        super(context);
    }

    public AutofitViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
