/*
 * A ViewPager whose height follows the currently selected page rather than the pager's default
 * sizing. onMeasure re-measures the current child with the pager's own specs, and resolveHeight
 * turns that child's height into the pager height. The page-change listener calls requestLayout,
 * so the height is recomputed each time another page is selected.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class FixHeightViewPager extends ViewPager {
    public FixHeightViewPager(Context context) {
        this(context, null);
    }

    public FixHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This relies on child order matching the item index; when no child exists at that index,
        // tab is null and the height falls back to zero or to the exact spec.
        View tab = getChildAt(getCurrentItem());
        if (tab != null) {
            tab.measure(widthMeasureSpec, heightMeasureSpec);
        }
        heightMeasureSpec = resolveHeight(heightMeasureSpec, tab);
        // heightMeasureSpec now holds a plain pixel size, which is what setMeasuredDimension
        // expects.
        setMeasuredDimension(getMeasuredWidth(), heightMeasureSpec);
    }

    private int resolveHeight(int measureSpec, View tab) {
        int childContentHeight = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // EXACTLY keeps the parent's size, and AT_MOST caps the page height, so a 500 px page
        // under an 800 px limit gives 500. UNSPECIFIED takes the page height as it is.
        if (mode != MeasureSpec.EXACTLY) {
            if (tab != null) {
                childContentHeight = tab.getMeasuredHeight();
            }
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(childContentHeight, size);
            } else {
                size = childContentHeight;
            }
        }
        return size;
    }
}
