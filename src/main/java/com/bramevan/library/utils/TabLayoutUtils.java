package com.bramevan.library.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Adjusts the tabs of a TabLayout.
 */
public class TabLayoutUtils {

    /**
     * Gives every tab a left and right margin of marginDp, which narrows the indicator drawn
     * under it by the same amount.
     */
    public static void setIndicatorMargin(TabLayout tabLayout, int marginDp) {
        if (tabLayout.getChildCount() == 0) {
            return;
        }
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof ViewGroup)) {
            return;
        }
        int margin = ScreenUtils.dp2px(tabLayout.getContext(), marginDp);
        ViewGroup tabs = (ViewGroup) strip;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setPadding(0, tab.getPaddingTop(), 0, tab.getPaddingBottom());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            params.leftMargin = margin;
            params.rightMargin = margin;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
