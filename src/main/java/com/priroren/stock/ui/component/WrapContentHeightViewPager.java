/*
 * ViewPager whose height follows the page registered for currentPage. Pages are registered by
 * index with addPageView, and onMeasure measures the current one at unconstrained height and gives
 * the pager exactly that height.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 能适应高度的 ViewPager
 */

public class WrapContentHeightViewPager extends ViewPager {

    private HashMap<Integer,View> pageViews = new LinkedHashMap<>();
    private int measuredHeight = 0;
    private int currentPage;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // When no more than currentPage pages are registered, the last measured height is reused,
        // which is 0 before any measurement.
        if (pageViews.size()>currentPage) {
            View view = pageViews.get(currentPage);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }

        int height = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * Sets the layout height to the last measured height, and setLayoutParams then requests a new
     * layout in which onMeasure measures the new page. The cast requires the parent to supply
     * LinearLayout.LayoutParams.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        if (pageViews.size()>page){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,measuredHeight);
            } else {
                params.height = measuredHeight;
            }
            setLayoutParams(params);
        }
    }

    public void addPageView(View view,int page) {
        pageViews.put(page,view);
    }

}
