/*
 * Binds UsNewStockListFragment's two annotated fields to views under a given root and clears them
 * on unbind. The constructor looks up title_column and dataListView as required views of fixed
 * types. unbind nulls both fields, and calling it a second time throws IllegalStateException.
 */
package com.priroren.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;

public class UsNewStockListFragment_ViewBinding implements Unbinder {
  private UsNewStockListFragment target;

  @UiThread
  public UsNewStockListFragment_ViewBinding(UsNewStockListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type; the quoted field
    // name goes into that error message.
    target.titleColumn = Utils.findRequiredViewAsType(source, R.id.title_column, "field 'titleColumn'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataListView, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsNewStockListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    target.titleColumn = null;
    target.mRecyclerView = null;
  }
}
