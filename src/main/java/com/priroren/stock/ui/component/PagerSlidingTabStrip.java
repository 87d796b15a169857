/*
 * Keeps a scrollable row of text tabs in step with a ViewPager. setViewPager attaches an internal
 * page listener and builds one tab per adapter page. From then on, page scrolling updates
 * currentPosition and currentPositionOffset, which onDraw uses to slide the indicator between tabs
 * and scrollToChild uses to keep the current tab in view, while page selection updates
 * selectedPosition and the tab colours. Each page event is also passed on to an optional delegate
 * listener. A pager must be set before refreshTabs is called.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page title, with a line under the current tab that
 * follows the pager while it scrolls. A tab click tells the click listener, then shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Tabs share the width of the strip equally. */
    public boolean shouldExpand = false;
    /** The strip fills its parent's width even when the tabs are narrower. */
    public boolean expandParent = false;
    /** Colour of the tabs that are not selected. */
    public int textColor = 0xff666666;
    /** Colour of the line under the selected tab, and of its text unless customTextColorEnabled. */
    public int indicatorColor = 0xffef3c3c;
    /**
     * When true, the selected tab's text takes customTextColor instead of indicatorColor.
     */
    public boolean customTextColorEnabled = false;
    /** Text colour of the selected tab while customTextColorEnabled. */
    public int customTextColor = 0xff000000;

    /**
     * Only child of the scroll view; it holds the tabs in page order.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint();
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnItemSelectedListener pageClickNotifyListener;
    private ViewPager pager;
    private int tabCount;
    /**
     * Page at the left of the current scroll, used with currentPositionOffset to place the
     * indicator. selectedPosition is the page last chosen and drives the tab colours.
     */
    private int currentPosition = 0;
    private int selectedPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Last offset passed to scrollTo, so repeated calls with the same value do nothing.
     */
    private int lastScrollX = 0;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;
    private final int scrollOffset;
    /**
     * Faint line drawn under the whole tab row.
     */
    private final int underlineColor = 0x1a000000;
    private final int tabTextSize;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Needed so onDraw runs and paints the lines.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        tabPadding = dp(16);
        // Distance kept to the left of the current tab when scrolling to it, so the tab before it
        // stays partly in view.
        scrollOffset = dp(52);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first keeps a repeated call from registering the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        refreshTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Told the index of a clicked tab before its page is shown. */
    public void setOnPageClickNotifyListener(OnItemSelectedListener listener) {
        pageClickNotifyListener = listener;
    }

    /** Builds the tabs again from the pager adapter's titles. */
    public void refreshTabs() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title becomes an empty tab label.
            addTab(i, title == null ? "" : title.toString());
        }
        // Both positions start from the pager's current page.
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
        scrollToChild(currentPosition, 0);
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener hears of the tab before the pager moves, so at that moment
                // the old page is still current.
                if (pageClickNotifyListener != null) {
                    pageClickNotifyListener.onItemSelected(position);
                }
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, lp);
    }

    /** Applies size and colours to every tab; the selected tab stands out. */
    public void updateTabStyles() {
        // The viewport is filled when tabs must stretch, or when expandParent asks for the full
        // width.
        setFillViewport(shouldExpand || expandParent);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Layout params are rebuilt here too, so a later change to shouldExpand also applies
            // to tabs already made.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            if (i == selectedPosition) {
                tab.setTextColor(customTextColorEnabled ? customTextColor : indicatorColor);
                tab.setSelected(true);
            } else {
                tab.setTextColor(textColor);
                tab.setSelected(false);
            }
        }
    }

    /** Marks the tab of the given page as selected, as a page change would. */
    public void updateSelectedTab(int position) {
        selectedPosition = position;
        currentPosition = position;
        currentPositionOffset = 0f;
        updateTabStyles();
        scrollToChild(position, 0);
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        updateTabStyles();
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            updateTabStyles();
        }
        requestLayout();
    }

    private void scrollToChild(int position, int offset) {
        // Nothing to do before tabs exist or for an index past the last tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab with no offset scrolls to exactly 0, and any other target is shifted left
        // by scrollOffset. With a scrollOffset of 156px and a tab at left 500, the strip scrolls
        // to 344.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between two pages the line slides toward the next tab.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend by the page offset. With offset 0.25, current tab 0..100 and next tab
            // 100..220, the line spans 25 to 130.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // The underline spans the whole tab row, which can be wider than the visible strip. The
        // indicator is drawn after it so it lies on top.
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is how far, from 0 up to below 1, the pager has moved from position
            // toward the next page.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // Converting the offset to pixels by this tab's width makes the strip scroll along
                // with the drag: halfway past a 200px tab adds 100px.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, the strip snaps to the current page with no partial
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the colours change here; the indicator follows from onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
