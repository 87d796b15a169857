/*
 * Connects StockDetailActivity to its layout. The constructor looks up six views by ID and assigns
 * them to the activity's package-visible fields, and unbind clears them again.
 */
package com.priroren.stock.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.NoScrollViewPager;
import com.priroren.stock.ui.component.segment.SegmentedTab;

public class StockDetailActivity_ViewBinding implements Unbinder {
  private StockDetailActivity target;

  /**
   * Each lookup is required and type-checked, so a missing ID or a view of the wrong class fails
   * here rather than later as a null or a cast error.
   */
  @UiThread
  public StockDetailActivity_ViewBinding(StockDetailActivity target, View source) {
    this.target = target;

    target.vpStockDetail = Utils.findRequiredViewAsType(source, R.id.vpStockDetail, "field 'vpStockDetail'", NoScrollViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleSearchBtnImg = Utils.findRequiredViewAsType(source, R.id.titleSearchBtnImg, "field 'titleSearchBtnImg'", ImageButton.class);
    target.shareBottomImg = Utils.findRequiredViewAsType(source, R.id.shareBottomImg, "field 'shareBottomImg'", ImageButton.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageButton.class);
    target.segmentedTab = Utils.findRequiredViewAsType(source, R.id.segmentedTab, "field 'segmentedTab'", SegmentedTab.class);
  }

  /**
   * Clears target first, so a second unbind throws IllegalStateException. Afterwards all of the
   * activity's view fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    StockDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpStockDetail = null;
    target.toolbar = null;
    target.titleSearchBtnImg = null;
    target.shareBottomImg = null;
    target.titleBack = null;
    target.segmentedTab = null;
  }
}
