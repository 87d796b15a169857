package com.bramevan.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

/**
 * ViewPager whose height follows the page at the current item.
 */
public class AutofitViewPager extends ViewPager {
    protected AutofitViewPager() {
        super(null);
    }

    public AutofitViewPager(Context context) {
        super(context);
    }

    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pages are children in the order ViewPager added them, not by position, so the page
        // to fit is the child that ViewPager placed at the current item.
        View child = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (positionOf(getChildAt(i)) == getCurrentItem()) {
                child = getChildAt(i);
            }
        }
        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Width comes from the normal measure pass. Only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), computeHeight(heightMeasureSpec, child));
    }

    /**
     * The page position that ViewPager keeps in a child's layout params (not public), or -1 for a
     * decor view.
     */
    public static int positionOf(View child) {
        ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return params.isDecor ? -1 : position.getInt(params);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return -1;
        }
    }

    /**
     * Computes height.
     *
     * @param heightMeasureSpec  The height measure spec.
     * @param contentView        The content view.
     * @return                   The height.
     */
    private int computeHeight(int heightMeasureSpec, View contentView) {
        // EXACTLY keeps the spec size. Otherwise the page's height is used, capped under AT_MOST.
        // A 500px page gives 400 with AT_MOST 400, and 500 when UNSPECIFIED. No page gives 0.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        int height = size;
        if (mode != MeasureSpec.EXACTLY) {
            height = contentView == null ? 0 : contentView.getMeasuredHeight();
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, size);
            }
        }
        return height;
    }
}
