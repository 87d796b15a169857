/*
 * Connects seven StockTopicFragment fields to views found in the given source view and nulls them
 * again on unbind, with no click listeners. Several field names differ from their view ids:
 * mRecyclerView comes from dataListView, stockFastReplyView from fastReplyLayout and rootLayout
 * from root_layout. Renaming an id in the layout therefore means editing the matching lookup here.
 */
package com.priroren.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.activity.detail.MarketStickyHeader;
import com.priroren.stock.ui.component.StockFastReplyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StockTopicFragment_ViewBinding implements Unbinder {
  private StockTopicFragment target;

  @UiThread
  public StockTopicFragment_ViewBinding(StockTopicFragment target, View source) {
    this.target = target;

    target.stockFastReplyView = Utils.findRequiredViewAsType(source, R.id.fastReplyLayout, "field 'stockFastReplyView'", StockFastReplyView.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btnLayout, "field 'btnLayout'", LinearLayout.class);
    target.stockTopicBtn = Utils.findRequiredViewAsType(source, R.id.stockTopicBtn, "field 'stockTopicBtn'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataListView, "field 'mRecyclerView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.stickyMarketHeader = Utils.findRequiredViewAsType(source, R.id.stickyMarketHeader, "field 'stickyMarketHeader'", MarketStickyHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockTopicFragment target = this.target;
    // Target is cleared before the fields are nulled, so a second unbind throws rather than
    // clearing a fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockFastReplyView = null;
    target.btnLayout = null;
    target.stockTopicBtn = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.rootLayout = null;
    target.stickyMarketHeader = null;
  }
}
