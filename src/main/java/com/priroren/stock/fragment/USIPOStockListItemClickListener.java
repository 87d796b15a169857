/*
 * Item-click listener for PanelListView that passes each tap's parent, view, position and id to
 * VdsAgent.onItemClick, then unchanged to the onItemClick of the USIPOStockListFragment given at
 * construction.
 */
package com.priroren.stock.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.ui.component.PanelListView.PanelListView;

final class USIPOStockListItemClickListener implements PanelListView.OnItemClickListener2 {

    private final USIPOStockListFragment f;

    USIPOStockListItemClickListener(USIPOStockListFragment f) {
        this.f = f;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        VdsAgent.onItemClick(this,parent,view, position,id);
        f.onItemClick(parent, view, position, id);
    }
}
