/*
 * Narrows each tab of a TabLayout to its content plus a 6dp margin on each side by giving the tab
 * view side margins, so the indicator under the tab is only that wide. The work runs after a
 * layout that changed bounds, posted so the tabs have been measured and laid out first.
 */
package com.priroren.stock.ui.component.tablefixheaders;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * TabLayout whose indicator is only as wide as a tab's text plus a small margin, instead of the
 * whole tab: each tab view gets side margins that shrink it to that width.
 */
public class TabLayoutIndicatorWidthCustom extends TabLayout {

    private final int textMargin;

    public TabLayoutIndicatorWidthCustom(Context context) {
        this(context, null);
    }

    public TabLayoutIndicatorWidthCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        textMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posted rather than run inline, so the tab widths read in narrowTabs come from the
        // finished layout.
        if (changed) {
            post(new Runnable() {
                @Override
                public void run() {
                    narrowTabs();
                }
            });
        }
    }

    private void narrowTabs() {
        // The first child is taken as the strip holding the tab views; anything else is left
        // alone.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        boolean adjusted = false;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) strip.getChildAt(i);
            int textWidth = 0;
            for (int j = 0; j < tabView.getChildCount(); j++) {
                View child = tabView.getChildAt(j);
                if (child.getVisibility() == VISIBLE) {
                    // The widest visible child of the tab, text or icon, sets the content width.
                    textWidth = Math.max(textWidth, child.getMeasuredWidth());
                }
            }
            // A 300 px tab with 120 px of text and an 18 px textMargin (6dp at density 3) gets
            // (300 - 120) / 2 - 18 = 72 px on each side.
            int margin = Math.max(0, (tabView.getWidth() - textWidth) / 2 - textMargin);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // A tab that already has a left margin is skipped, so later layouts do not shrink it
            // again.
            if (textWidth > 0 && params.leftMargin == 0 && margin > 0) {
                // Side padding is removed so the content still fits in the narrowed tab.
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                params.leftMargin = margin;
                params.rightMargin = margin;
                tabView.setLayoutParams(params);
                adjusted = true;
            }
        }
        if (adjusted) {
            strip.invalidate();
        }
    }
}
