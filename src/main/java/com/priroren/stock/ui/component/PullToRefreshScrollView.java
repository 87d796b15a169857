/*
 * Supplies an ObservableScrollView as the refreshable view of the pull-to-refresh base and answers
 * whether its content sits at its top or bottom edge.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh around an ObservableScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createView(Context context, AttributeSet attrs) {
        return new ObservableScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The top edge is reached only at scroll offset 0.
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = refreshableView.getChildAt(0);
        // The bottom is reached when the remaining scroll is used up. Content 2000px tall in an
        // 800px view is ready from scrollY 1200, and with no child it counts as ready.
        return child == null || refreshableView.getScrollY() >= child.getHeight() - refreshableView.getHeight();
    }
}
