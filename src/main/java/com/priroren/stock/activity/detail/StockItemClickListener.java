/*
 * Click handler that HorizontalStockListAdapter creates for one row. It holds that row's bean and,
 * after reporting the click to the GrowingIO agent, hands the bean to the adapter's onItemClick.
 */
package com.priroren.stock.activity.detail;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.data.entity.HorizontalStockListData;

final class StockItemClickListener implements View.OnClickListener {
  private final HorizontalStockListAdapter adapter;
  private final HorizontalStockListData.ListBean bean;

  StockItemClickListener(final HorizontalStockListAdapter adapter, final HorizontalStockListData.ListBean bean) {
    this.adapter = adapter;
    this.bean = bean;
  }

  @Instrumented
  @Override
  public void onClick(View v) {
    VdsAgent.onClick(this, v);

    // onItemClick is package-private, so this class has to stay in the adapter's package.
    adapter.onItemClick(bean, v);
  }
}
