package com.priroren.stock.ui.component.lrecyclerview.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.view.LoadingFooter;

/**
 * Shows the load-more state in the LoadingFooter that ends an LRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer state, adding the footer first when the list has at least pageSize rows (a
     * shorter list is complete and gets no footer). The listener is called when a NetWorkError
     * footer is tapped.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing() || !(recyclerView.getAdapter() instanceof LRecyclerViewAdapter)) {
            return;
        }
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = findFooter(adapter);
        if (footer == null) {
            footer = new LoadingFooter(instance);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        if (state == LoadingFooter.State.NetWorkError) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** Sets the state of a footer that is already there. */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView.getAdapter() instanceof LRecyclerViewAdapter) {
            LoadingFooter footer = findFooter((LRecyclerViewAdapter) recyclerView.getAdapter());
            if (footer != null) {
                footer.setState(state);
            }
        }
    }

    /** The footer's state, Normal while there is none. */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() instanceof LRecyclerViewAdapter) {
            LoadingFooter footer = findFooter((LRecyclerViewAdapter) recyclerView.getAdapter());
            if (footer != null) {
                return footer.getState();
            }
        }
        return LoadingFooter.State.Normal;
    }

    private static LoadingFooter findFooter(LRecyclerViewAdapter adapter) {
        for (View footer : adapter.getFooterViews()) {
            if (footer instanceof LoadingFooter) {
                return (LoadingFooter) footer;
            }
        }
        return null;
    }
}
