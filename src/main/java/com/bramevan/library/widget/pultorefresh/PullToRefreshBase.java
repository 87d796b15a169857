/*
 * Stacks a header, a wrapper holding the scrolling view and a footer in a vertical LinearLayout,
 * with negative padding keeping header and footer outside its bounds. onInterceptTouchEvent
 * decides from the slop, the enabled flags and isReadyForPullStart or isReadyForPullEnd whether a
 * drag becomes a pull; onTouchEvent then scrolls this whole view by the finger's travel over
 * OFFSET_RADIO, and the pull helpers set the header or footer state from how far it is open. On
 * release, a pull past the layout's height calls startRefreshing or startLoading, and the reset
 * helpers animate through the Scroller, which computeScroll reads each frame.
 */
package com.bramevan.library.widget.pultorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bramevan.library.R;

/**
 * Holds a scrolling view between a header and a footer. Pulled down at its top it shows the header
 * and, released past the header's height, refreshes; pulled up at its end it loads more in the
 * same way. The listener is told, and the view stays in that state until the matching
 * on...RefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The same listener under its second name. */
    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    /** A pulled distance is divided by this before it moves the view. */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Milliseconds that each animated open or close of the header or footer takes in
     * smoothScrollTo.
     */
    private static final int SCROLL_DURATION = 150;

    protected T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private FrameLayout refreshableViewWrapper;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean interceptEventEnabled = true;
    /**
     * Shared by the two touch methods: set once a drag is taken as a pull, so later moves are
     * intercepted at once, and cleared on down, up and cancel.
     */
    private boolean isHandledTouchEvent = false;
    /**
     * Kept beside the layouts' own states; isPullRefreshing and isPullLoading read only these two
     * fields.
     */
    private ILoadingLayout.State pullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State pullUpState = ILoadingLayout.State.NONE;
    /**
     * Set by refreshLoadingViewsSize; while a height is 0 no onPull is sent for it, and any open
     * distance at all counts as past it.
     */
    private int headerHeight;
    private int footerHeight;
    private float lastMotionY = -1;
    /**
     * Scaled touch slop: a move shorter than this is not yet taken as a pull.
     */
    private int touchSlop;
    private Scroller scroller;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        // Header, footer and scrolling view are all made from this base constructor, so subclass
        // overrides run before the subclass's own constructor body.
        headerLayout = createHeaderLoadingLayout(context, attrs);
        footerLayout = createFooterLoadingLayout(context, attrs);
        refreshableView = createView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // onSizeChanged replaces this height of 10 with the height of this view.
        addView(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Header and footer heights are known only after a layout, so each finished layout checks
        // them again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshLoadingViewsSize();
            }
        });
    }

    /** Makes the view that scrolls inside; it is what getRefreshableView returns. */
    protected abstract T createView(Context context, AttributeSet attrs);

    /** True while the view shows its first content at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True while the view shows the end of its content, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * The header and footer are the LoadingLayouts that the layouts pull_to_refresh_loading_header
     * and pull_to_refresh_loading_footer name, so the app that holds this library gives their look.
     */
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return (LoadingLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_loading_header, null);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return (LoadingLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_loading_footer, null);
    }

    /** The header and footer sit outside the view, hidden by a negative padding of their height. */
    private void refreshLoadingViewsSize() {
        int header = headerLayout.getContentSize();
        int footer = footerLayout.getContentSize();
        // Comparing first lets this listener, which runs after every layout, touch the padding
        // only when a height changed. Example: a header of 120 px gives a top padding of -120,
        // which puts the header just above the top edge.
        if (header != headerHeight || footer != footerHeight || getPaddingTop() != -header) {
            headerHeight = header;
            footerHeight = footer;
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        // The wrapper is made exactly as tall as this view, so the scrolling view fills the
        // visible area while header and footer lie in the padding beyond it.
        LayoutParams lp = (LayoutParams) refreshableViewWrapper.getLayoutParams();
        if (lp.height != h) {
            lp.height = h;
            refreshableViewWrapper.setLayoutParams(lp);
            // Posted so the new layout is asked for after the current pass rather than inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return headerLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    /** Loading by a pull up at the end. */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    /** Loading as soon as the view is scrolled to its end; subclasses that can, show it. */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLayout.setLastUpdatedLabel(label);
        footerLayout.setLastUpdatedLabel(label);
    }

    public boolean isPullRefreshing() {
        return pullDownState == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return pullUpState == ILoadingLayout.State.REFRESHING;
    }

    /** Ends a refresh: the header closes. */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            pullDownState = ILoadingLayout.State.RESET;
            headerLayout.setState(ILoadingLayout.State.RESET);
            resetHeaderLayout();
        }
    }

    /** Ends a load: the footer closes. */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            pullUpState = ILoadingLayout.State.RESET;
            footerLayout.setState(ILoadingLayout.State.RESET);
            resetFooterLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With neither pull enabled, every touch goes straight to the scrolling view.
        if (!interceptEventEnabled || (!isPullLoadEnabled() && !isPullRefreshEnabled())) {
            return false;
        }
        int action = event.getActionMasked();
        // The gesture's end is left to the child; once this view has intercepted, later events go
        // to onTouchEvent instead, which handles the release.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isHandledTouchEvent = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isHandledTouchEvent) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                isHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastMotionY;
                // While refreshing or loading, even a move inside the slop is checked, so an open
                // header or footer follows the finger at once.
                if (Math.abs(deltaY) > touchSlop || isPullRefreshing() || isPullLoading()) {
                    lastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForPullStart()) {
                        // A pull starts when the header is already partly open or the finger moves
                        // down more than half a pixel; at the top, a move up is left to the
                        // scrolling view.
                        isHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY > 0.5f;
                        // While refreshing the view keeps its touches, so it can still scroll.
                        if (isHandledTouchEvent && isPullRefreshing()) {
                            refreshableView.onTouchEvent(event);
                        }
                    } else if (isPullLoadEnabled() && isReadyForPullEnd()) {
                        // Mirror case at the end: a footer already open or a move up.
                        isHandledTouchEvent = Math.abs(getScrollY()) > 0 || deltaY < -0.5f;
                    }
                }
                break;
            default:
                break;
        }
        // True hands the rest of the gesture to onTouchEvent.
        return isHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = ev.getY();
                isHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the last move, so each event moves the view by only its own step.
                float deltaY = ev.getY() - lastMotionY;
                lastMotionY = ev.getY();
                if (isPullRefreshEnabled() && isReadyForPullStart()) {
                    // Example: a finger step of 25 px down becomes a pull of 10 px.
                    pullHeaderLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForPullEnd()) {
                    pullFooterLayout(deltaY / OFFSET_RADIO);
                    handled = true;
                } else {
                    // Neither end is ready, so the pull is dropped and the release below does
                    // nothing.
                    isHandledTouchEvent = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isHandledTouchEvent) {
                    isHandledTouchEvent = false;
                    // The end is chosen again at release; a release past the height starts the
                    // refresh first, so the reset that follows sees REFRESHING and stops at the
                    // header's height instead of closing.
                    if (isReadyForPullStart()) {
                        if (pullRefreshEnabled && pullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (isReadyForPullEnd()) {
                        if (isPullLoadEnabled() && pullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollY();
        // A push back that would carry the view past closed snaps it shut. Example: at scrollY -10
        // a step of -12 would give 2, so the view is set to 0 and no state changes.
        if (delta < 0 && oldScrollY - delta >= 0) {
            scrollTo(0, 0);
            return;
        }
        // A negative scrollY opens the header. The cast drops fractions, so a step under 1 px does
        // not move the view.
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (headerHeight > 0) {
            headerLayout.onPull(scrollY / (float) headerHeight);
        }
        if (isPullRefreshEnabled() && !isPullRefreshing()) {
            // Example: with a header of 100 px, an open distance of 120 gives RELEASE_TO_REFRESH
            // and an onPull scale of 1.2; 100 or less gives PULL_TO_REFRESH. While refreshing, the
            // state is left alone.
            pullDownState = scrollY > headerHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            headerLayout.setState(pullDownState);
        }
    }

    private void pullFooterLayout(float delta) {
        int oldScrollY = getScrollY();
        // Mirror of the header: a positive scrollY opens the footer, and a step down that would
        // pass 0 snaps it shut.
        if (delta > 0 && oldScrollY - delta <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        int scrollY = Math.abs(getScrollY());
        if (footerHeight > 0) {
            footerLayout.onPull(scrollY / (float) footerHeight);
        }
        if (isPullLoadEnabled() && !isPullLoading()) {
            pullUpState = scrollY > footerHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            footerLayout.setState(pullUpState);
        }
    }

    /** Closes the header, or leaves it open at its height while refreshing. */
    private void resetHeaderLayout() {
        // Example: with a header of 100 px, a refreshing view animates to scrollY -100 and any
        // other to 0.
        smoothScrollTo(isPullRefreshing() ? -headerHeight : 0);
    }

    private void resetFooterLayout() {
        // Positive here, because the footer sits below the content.
        smoothScrollTo(isPullLoading() ? footerHeight : 0);
    }

    protected void startRefreshing() {
        // A second call while refreshing does nothing, so the listener hears once per refresh.
        if (isPullRefreshing()) {
            return;
        }
        pullDownState = ILoadingLayout.State.REFRESHING;
        headerLayout.setState(ILoadingLayout.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        // Returning early keeps repeated triggers, such as several scroll-state changes in a
        // subclass, from telling the listener twice.
        if (isPullLoading()) {
            return;
        }
        pullUpState = ILoadingLayout.State.REFRESHING;
        footerLayout.setState(ILoadingLayout.State.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void smoothScrollTo(int y) {
        // Stops any running animation first, so the new target starts from where the view is now.
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        // The redraw asked for here leads to computeScroll.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current value and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }
}
