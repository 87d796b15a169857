package com.priroren.stock.tool;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;

/**
 * Screen sizes and the conversions between dp, sp and pixels.
 */
public class ViewUtils {

    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** sp to whole pixels, rounded. */
    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    /** Pixels to sp, e.g. for setTextSize with a size given in pixels. */
    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Tabs of tabWidthDp each fill the screen's width when they fit in it (fixed mode); otherwise
     * they scroll.
     */
    public static void fitTabsToScreen(TabLayout tabLayout, int tabCount, int tabWidthDp) {
        Context context = tabLayout.getContext();
        if (dpToPx(context, tabWidthDp) * tabCount <= getScreenWidth(context)) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }
}
