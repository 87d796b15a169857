/*
 * Puts a ListView in the pull-to-refresh frame and judges whether it is at its first or last row
 * from the list's positions and child edges. Pull up is off; loading comes from scroll state
 * instead: with scroll loading on, when the list comes to rest or flings at its end, startLoading
 * runs, and a LoadingLayout added as a list footer row shows the load alongside the base footer.
 * Scroll events are used here first and then passed to the caller's listener.
 */
package com.bramevan.library.widget.pultorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. With scroll loading on, a footer row shows the load and the
 * list loads more as soon as it comes to rest at its last row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Assigned in createView, which runs from the base constructor; these fields have no
     * initializers, so that value survives once this class's constructor body starts.
     */
    private ListView listView;
    private LoadingLayout loadMoreFooterLayout;
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
        setPullLoadEnabled(false);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullLoadEnabled(false);
    }

    @Override
    protected ListView createView(Context context, AttributeSet attrs) {
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    /** Scroll events of the list, passed on after this view has used them. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            // Added once: a footer has no parent until the list lays it out, so a second call
            // before that would add it twice.
            if (loadMoreFooterLayout == null) {
                loadMoreFooterLayout = createFooterLoadingLayout(getContext(), null);
                // Added as a row that cannot be selected and carries no data.
                listView.addFooterView(loadMoreFooterLayout, null, false);
            }
            loadMoreFooterLayout.show(true);
        } else if (loadMoreFooterLayout != null) {
            loadMoreFooterLayout.show(false);
        }
    }

    /** With scroll loading on, the footer is the list's footer row. */
    @Override
    public LoadingLayout getFooterLoadingLayout() {
        return isScrollLoadEnabled() && loadMoreFooterLayout != null ? loadMoreFooterLayout : super.getFooterLoadingLayout();
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        if (loadMoreFooterLayout != null) {
            loadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (loadMoreFooterLayout != null) {
            loadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = listView.getAdapter();
        // An empty or unset list counts as ready at both ends, so a pull still works on it.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        int lastItemPosition = adapter.getCount() - 1;
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // Example: with 20 rows counted, a last visible position of 17 or less means the end is
        // not in view; at 18 or 19, the last shown child's bottom must not pass the list's bottom.
        if (lastVisiblePosition < lastItemPosition - 1) {
            return false;
        }
        // Index among the shown children, capped at the last child.
        View lastVisibleChild = listView.getChildAt(Math.min(lastVisiblePosition - listView.getFirstVisiblePosition(),
                listView.getChildCount() - 1));
        return lastVisibleChild != null && lastVisibleChild.getBottom() <= listView.getBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only on IDLE or FLING and never while a refresh runs; startLoading itself ignores calls
        // while a load already runs.
        if (isScrollLoadEnabled() && !isPullRefreshing()
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && isReadyForPullEnd()) {
            startLoading();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
