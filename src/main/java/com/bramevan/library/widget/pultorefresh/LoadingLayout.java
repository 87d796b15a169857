/*
 * Wraps one content view, built by the subclass in createView, in a FrameLayout and keeps the
 * current and previous pull state. Callers move it through setState; only a change of state
 * reaches onStateChanged, which picks one empty hook per state for the subclass to fill in. show
 * collapses or restores the content without removing it, and getContentSize is left to the
 * subclass as the height a pull must reach.
 */
package com.bramevan.library.widget.pultorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the header and footer of a pull-to-refresh view: it holds the content view that
 * createView makes and turns each state change into one of the hooks below.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /** Footers use their small layout. */
    protected boolean isSmall;
    private View container;
    /**
     * Both start at NONE, which no hook handles, so the first setState to any other state fires
     * its hook.
     */
    private State curState = State.NONE;
    private State preState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, false);
    }

    public LoadingLayout(Context context, boolean isSmall) {
        super(context);
        this.isSmall = isSmall;
        init(context, null);
    }

    /**
     * Inflated from XML this way, isSmall stays false.
     */
    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs from each constructor, so createView is called before a subclass's own constructor body
     * and field initializers have run.
     */
    private void init(Context context, AttributeSet attrs) {
        container = createView(context, attrs);
        if (container == null) {
            throw new NullPointerException("Loading view can not be null.");
        }
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract View createView(Context context, AttributeSet attrs);

    /** Shows or hides the content; a hidden layout takes no height. */
    public void show(boolean show) {
        // Asking for the visibility already shown does nothing, so repeated calls cost no new
        // layout.
        if (show == (container.getVisibility() == VISIBLE)) {
            return;
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Height 0 as well as INVISIBLE, because INVISIBLE alone would still reserve the content's
        // space.
        params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        container.setLayoutParams(params);
        container.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setState(State state) {
        // A repeated state is dropped, so a hook runs once per change even though a pull calls
        // this on every move.
        if (curState != state) {
            preState = curState;
            curState = state;
            onStateChanged(state, preState);
        }
    }

    @Override
    public State getState() {
        return curState;
    }

    @Override
    public void onPull(float scale) {
    }

    @Override
    public abstract int getContentSize();

    protected void onStateChanged(State curState, State oldState) {
        switch (curState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                showPullUpHint();
                break;
            case RELEASE_TO_REFRESH:
                showReleaseHint();
                break;
            case REFRESHING:
                showRefreshingHint();
                break;
            case LOADING:
                showLoading();
                break;
            case NO_MORE_DATA:
                showNoMoreData();
                break;
            default:
                break;
        }
    }

    protected void onReset() {
    }

    /** Pulled, not yet far enough. */
    protected void showPullUpHint() {
    }

    protected void showReleaseHint() {
    }

    protected void showRefreshingHint() {
    }

    protected void showLoading() {
    }

    protected void showNoMoreData() {
    }
}
