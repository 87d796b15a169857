/*
 * Binds the list view of HotStockListFragment from its inflated layout, and clears that field
 * again when unbind is called.
 */
package com.priroren.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;

public class HotStockListFragment_ViewBinding implements Unbinder {
    private HotStockListFragment target;

    @UiThread
    public HotStockListFragment_ViewBinding(HotStockListFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks dataListView or if that view is not an LRecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataListView, "field 'mRecyclerView'", LRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotStockListFragment target = this.target;
        // The target is set to null on the first unbind, so a second call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
