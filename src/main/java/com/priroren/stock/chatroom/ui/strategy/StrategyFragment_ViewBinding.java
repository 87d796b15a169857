/*
 * Looks up the fragment's four annotated views by id in the given root view, assigns them to its
 * fields, and clears those fields again on unbind. findRequiredViewAsType fails if a view is
 * missing or has the wrong type. unbind may run only once, because it nulls target and a second
 * call then throws IllegalStateException.
 */
package com.priroren.stock.chatroom.ui.strategy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;

public class StrategyFragment_ViewBinding implements Unbinder {
  private StrategyFragment target;

  @UiThread
  public StrategyFragment_ViewBinding(StrategyFragment target, View source) {
    this.target = target;

    target.mMainRecycler = Utils.findRequiredViewAsType(source, R.id.mainRecycler, "field 'mMainRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'mSwitchBtn'", Switch.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call hit the check above.
    this.target = null;

    // Clearing these fields is what makes the fragment's null checks on mRefreshLayout and
    // mSwitchBtn skip callbacks that arrive after the view is gone.
    target.mMainRecycler = null;
    target.mRefreshLayout = null;
    target.mSwitchBtn = null;
    target.emptyLayout = null;
  }
}
