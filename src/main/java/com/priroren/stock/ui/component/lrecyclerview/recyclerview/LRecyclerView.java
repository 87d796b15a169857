/*
 * Extends RecyclerView with a pull-to-refresh header, load-more on idle, an empty view and
 * cumulative scroll reporting. setAdapter hands the header to an LRecyclerViewAdapter.
 * onTouchEvent feeds vertical finger movement into the header while the list counts as at its top,
 * and on release starts a refresh if the header says so. The refreshing flag then blocks further
 * pulls and load-more until refreshComplete is called. onScrolled keeps running totals for the
 * LScrollListener, and onScrollStateChanged asks for more rows when the list stops with its last
 * row showing.
 */
package com.priroren.stock.ui.component.lrecyclerview.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnRefreshListener;
import com.priroren.stock.ui.component.lrecyclerview.view.ArrowRefreshHeader;

/**
 * RecyclerView with pull-down refresh and load-more at the end. It works with an
 * LRecyclerViewAdapter, whose row 0 is this view's refresh header.
 */
public class LRecyclerView extends RecyclerView {

    /** Scroll callbacks; onScrolled gets the distances scrolled since the top of the list. */
    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    /** A pulled distance is divided by this before it opens the header. */
    private static final float DRAG_RATE = 2.0f;

    private final ArrowRefreshHeader refreshHeader;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing = false;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener scrollListener;
    private View emptyView;
    private LRecyclerViewAdapter wrapAdapter;
    /**
     * -1 means no gesture is being tracked; otherwise it holds the latest raw Y.
     */
    private float lastY = -1;
    private int distanceX = 0;
    /**
     * Running totals of dx and dy, never below zero.
     */
    private int distanceY = 0;

    /**
     * This observer is registered on whatever adapter is set, so inserts, removals and full
     * changes toggle the empty view.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
    }

    /**
     * An unbounded height (a scroll view's child) reaches the layout manager as size 0, so it lays
     * out all the rows, not only those that fit the height a ScrollView leaves below the list's top.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Detaching from the old adapter stops its later changes from toggling the empty view.
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        // Any other adapter gets no refresh header, and checkEmpty then counts that adapter's own
        // rows.
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null) {
            wrapAdapter.setRefreshHeader(refreshHeader);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkEmpty();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    public void setHeaderListener(ArrowRefreshHeader.HeaderRefreshStateListener listener) {
        refreshHeader.setHeaderRefreshStateListener(listener);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        refreshHeader.setProgressStyle(style);
    }

    /** Shown instead of the list while the wrapped adapter has no rows. */
    public void setEmptyView(View view) {
        emptyView = view;
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        // With the wrapper, the inner adapter's count is used, so rows the wrapper adds, such as
        // the refresh header, don't make the list look non-empty.
        int count = wrapAdapter != null ? wrapAdapter.getInnerAdapter().getItemCount() : getAdapter().getItemCount();
        boolean empty = count == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    /** Ends a refresh or a load-more: the header closes. */
    public void refreshComplete() {
        // The header is told only if a refresh was running or the header is still open.
        if (refreshing || refreshHeader.getVisibleHeight() > 0) {
            refreshHeader.refreshComplete();
        }
        refreshing = false;
    }

    private boolean isOnTop() {
        // The list counts as at its top only while the header view is attached to a parent.
        return pullRefreshEnabled && refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event seen may not be ACTION_DOWN, so lastY is seeded from whichever event
        // arrives first.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isOnTop() && !refreshing) {
                    // DRAG_RATE halves the pull: a 40 px finger move opens the header by 20 px.
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        // Returning false while the header is open but not yet refreshing keeps
                        // the list from also scrolling under the finger.
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                // releaseAction decides whether the release starts a refresh; refreshing then
                // stays true until refreshComplete.
                if (isOnTop() && !refreshing && refreshHeader.releaseAction()) {
                    refreshing = true;
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        distanceX += dx;
        distanceY += dy;
        // The totals are clamped at zero: 100 px down then 130 px up gives 0, not -30.
        if (distanceX < 0) {
            distanceX = 0;
        }
        if (distanceY < 0) {
            distanceY = 0;
        }
        if (scrollListener != null) {
            // Positive dy reports onScrollUp, negative dy reports onScrollDown, and zero reports
            // neither.
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(distanceX, distanceY);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        // Load-more fires only when scrolling has stopped, it is enabled, no refresh is running
        // and a listener is set.
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && !refreshing && loadMoreListener != null
                && isLastRowVisible()) {
            loadMoreListener.onLoadMore();
        }
    }

    private boolean isLastRowVisible() {
        LayoutManager lm = getLayoutManager();
        if (lm == null || lm.getItemCount() == 0) {
            return false;
        }
        int last;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch; other layout
        // managers never load more.
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Takes the largest last-visible position across the spans.
            int[] into = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            last = 0;
            for (int p : into) {
                last = Math.max(last, p);
            }
        } else {
            return false;
        }
        // A list that fits on the screen shows every row at rest and asks for nothing more.
        return last >= lm.getItemCount() - 1 && lm.getChildCount() > 0 && lm.getItemCount() > lm.getChildCount();
    }
}
