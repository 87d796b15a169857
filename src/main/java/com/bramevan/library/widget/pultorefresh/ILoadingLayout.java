package com.bramevan.library.widget.pultorefresh;

/**
 * The header or footer of a PullToRefreshBase: it shows the state of a pull.
 */
public interface ILoadingLayout {

    enum State {
        /** Not yet set. */
        NONE,
        /** At rest. */
        RESET,
        /** Pulled, but not far enough to refresh on release. */
        PULL_TO_REFRESH,
        /** Pulled far enough: a release refreshes. */
        RELEASE_TO_REFRESH,
        REFRESHING,
        LOADING,
        NO_MORE_DATA,
    }

    void setState(State state);

    State getState();

    /** Height of the content in pixels: the distance a pull must reach. */
    int getContentSize();

    /** Pulled part of the content height, 0 to 1 and beyond. */
    void onPull(float scale);

    void setLastUpdatedLabel(CharSequence label);
}
