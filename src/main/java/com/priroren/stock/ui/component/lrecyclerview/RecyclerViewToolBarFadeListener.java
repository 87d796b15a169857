package com.priroren.stock.ui.component.lrecyclerview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;

/**
 * Fades the toolbar's background in while the list scrolls away from its top: transparent at the
 * top, opaque once the header row (adapter position 1) has scrolled under the toolbar.
 */
public class RecyclerViewToolBarFadeListener implements LRecyclerView.LScrollListener {

    private final LRecyclerView recyclerView;
    private final View toolbar;
    /** Scroll distance over which the toolbar turns opaque: the header's height under the toolbar. */
    private int headerRange;

    public RecyclerViewToolBarFadeListener(LRecyclerView recyclerView, View toolbar) {
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public void onScrollUp() {
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {
        Drawable background = toolbar.getBackground();
        if (background == null) {
            return;
        }
        if (headerRange <= 0 && distanceY == 0 && recyclerView.getChildCount() > 1) {
            headerRange = recyclerView.getChildAt(1).getHeight() - toolbar.getHeight();
        }
        int range = headerRange > 0 ? headerRange : toolbar.getHeight();
        int alpha = range <= 0 ? 255 : Math.min(255, distanceY * 255 / range);
        background.mutate().setAlpha(alpha);
    }

    @Override
    public void onScrollStateChanged(int state) {
    }
}
