/*
 * Turns the single refresh callback of SwipeRefreshLayout into a list of pull listeners: the
 * constructor installs a dispatcher that calls each listener added through addOnPullListener, in
 * the order they were added.
 */
package com.bramevan.library.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: pulling its content down past the threshold enters the refreshing
 * state and tells every pull listener; setRefreshing(false) ends it.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private final List<OnPullListener> pullListeners = new ArrayList<>();

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Iterates a copy, so a listener that adds another listener during the callback
                // does not cause a ConcurrentModificationException.
                for (OnPullListener listener : new ArrayList<>(pullListeners)) {
                    listener.onPull(RefreshLayout.this);
                }
            }
        });
    }

    public void addOnPullListener(OnPullListener listener) {
        // Null and an already added listener are ignored, so each listener is called once per
        // refresh.
        if (listener != null && !pullListeners.contains(listener)) {
            pullListeners.add(listener);
        }
    }

    public interface OnPullListener {
        void onPull(RefreshLayout refreshLayout);
    }
}
