/*
 * Builds a horizontal row of equal-width text tabs and tracks one selected index. setData
 * recreates the tabs and reapplies the selection. A tap runs select, which recolours every tab and
 * invalidates, and then informs the listener. dispatchDraw paints, after the children, a 2dp bar
 * at the bottom edge of the selected tab, inset by a quarter of its width on each side.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal text tabs with a line under the selected one; a tap selects a tab and tells the
 * listener its index.
 */
public class NGWTabLayout extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    private static final int COLOR_SELECTED = 0xffef3c3c;
    private static final int COLOR_NORMAL = 0xff666666;

    private OnTabSelectListener listener;
    private int selected = 0;
    private final Paint linePaint = new Paint();
    private final int lineHeight;

    public NGWTabLayout(Context context) {
        this(context, null);
    }

    public NGWTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips drawing by default; this lets dispatchDraw paint the underline.
        setWillNotDraw(false);
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        linePaint.setColor(COLOR_SELECTED);
    }

    public void setTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setData(String[] titles) {
        removeAllViews();
        // Vertical padding is five line heights, about 10dp.
        int padding = lineHeight * 5;
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onTabSelected(index);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the earlier selection when it still fits. With selected 3 and two new titles it
        // becomes 1; with no titles it becomes -1, and dispatchDraw then draws no line.
        select(Math.min(selected, titles.length - 1));
    }

    private void select(int index) {
        selected = index;
        // Every child is cast to TextView, as setData creates them.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < getChildCount()) {
            View tab = getChildAt(selected);
            // For a 200px tab at left 0 the line runs from 50 to 150.
            int inset = tab.getWidth() / 4;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - lineHeight, tab.getRight() - inset, getHeight(), linePaint);
        }
    }
}
