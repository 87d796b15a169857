/*
 * Builds a row of equal-width text tabs from a list of titles and keeps the selected index in step
 * with a ViewPager both ways. A tab click sets the pager's page, and the pager's page changes call
 * select. select recolours the tabs and notifies listeners only when the index really changes.
 * dispatchDraw paints the underline beneath the selected tab after the children. Titles come from
 * the pager's adapter or from updateTabText, and the tabs show them only after notifyDataChanged
 * rebuilds the row.
 */
package com.priroren.stock.ui.component.tablefixheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal tabs bound to a ViewPager, with a line under the tab of the current page. A tab
 * tap shows its page; the listeners hear each selection.
 */
public class TabSegment extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private static final int COLOR_SELECTED = 0xff458cf5;
    private static final int COLOR_NORMAL = 0xff666666;

    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager viewPager;
    /**
     * Index of the highlighted tab. If it is beyond the last tab, no tab is coloured and no line
     * is drawn.
     */
    private int selected = 0;

    public TabSegment(Context context) {
        this(context, null);
    }

    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** Binds the pager; with useAdapterTitle the tab texts are the pager's page titles. */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        // Without useAdapterTitle, or with no adapter, titles set earlier through updateTabText
        // are kept.
        if (useAdapterTitle && adapter != null) {
            titles.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                // A null page title becomes an empty tab text.
                titles.add(title == null ? "" : title.toString());
            }
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Set directly rather than through select, so no listener fires for the starting page.
        selected = pager.getCurrentItem();
        notifyDataChanged();
    }

    public void updateTabText(int index, String text) {
        // Pads with empty titles so the index exists, e.g. index 3 on an empty list adds four
        // entries. The tab row is not rebuilt here; call notifyDataChanged.
        while (titles.size() <= index) {
            titles.add("");
        }
        titles.set(index, text);
    }

    /** Builds the tabs again from their texts. */
    public void notifyDataChanged() {
        removeAllViews();
        // Vertical padding of five indicator heights, which is 10dp.
        int padding = indicatorHeight * 5;
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                    // If the pager has already reported this page through onPageSelected, this
                    // select finds no change, so listeners are not told twice.
                    select(index);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateColors();
    }

    private void select(int index) {
        boolean changed = index != selected;
        selected = index;
        updateColors();
        if (changed) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabSelected(index);
            }
        }
    }

    private void updateColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Invalidating redraws the underline under the new selection.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < getChildCount()) {
            View tab = getChildAt(selected);
            // A quarter of the tab width is cut from each side: a 200 px tab at left 400 gets a
            // line from 450 to 550, indicatorHeight tall at the bottom.
            int inset = tab.getWidth() / 4;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - indicatorHeight, tab.getRight() - inset, getHeight(),
                    indicatorPaint);
        }
    }
}
