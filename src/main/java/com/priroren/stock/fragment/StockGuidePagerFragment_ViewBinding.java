/*
 * Connects StockGuidePagerFragment's title, check-all button and recycler view to views found in
 * the given source view. Check-all clicks go through Butterknife's debouncing listener to
 * onViewClicked, and unbind nulls those fields and detaches the listener.
 */
package com.priroren.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroren.stock.R;

public class StockGuidePagerFragment_ViewBinding implements Unbinder {
  private StockGuidePagerFragment target;

  private View checkAllBtnView;

  @UiThread
  public StockGuidePagerFragment_ViewBinding(final StockGuidePagerFragment target, View source) {
    this.target = target;

    View view;
    target.titlePager = Utils.findRequiredViewAsType(source, R.id.titlePager, "field 'titlePager'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkAllBtn, "field 'checkAllBtn' and method 'onViewClicked'");
    target.checkAllBtn = Utils.castView(view, R.id.checkAllBtn, "field 'checkAllBtn'", TextView.class);
    // The button view is kept here because unbind has to remove its listener after the fragment's
    // field is already null.
    checkAllBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockGuidePagerFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlePager = null;
    target.checkAllBtn = null;
    target.recyclerView = null;

    checkAllBtnView.setOnClickListener(null);
    checkAllBtnView = null;
  }
}
