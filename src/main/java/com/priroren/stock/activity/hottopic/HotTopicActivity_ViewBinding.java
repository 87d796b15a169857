/*
 * ButterKnife view binding for HotTopicActivity: the constructor looks up the title bar, list,
 * refresh header and refresh layout by id in the given root view and stores them in the activity's
 * fields, and unbind clears them again.
 */
package com.priroren.stock.activity.hottopic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class HotTopicActivity_ViewBinding implements Unbinder {
  private HotTopicActivity target;

  @UiThread
  public HotTopicActivity_ViewBinding(HotTopicActivity target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is missing or the view has
    // another type, so a layout change shows up at bind time.
    target.hottopicTitleView = Utils.findRequiredViewAsType(source, R.id.hottopic_titleView, "field 'hottopicTitleView'", TitleView.class);
    target.hottopicRv = Utils.findRequiredViewAsType(source, R.id.hottopic_rv, "field 'hottopicRv'", RecyclerView.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", ClassicsHeader.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTopicActivity target = this.target;
    // A second unbind is an error; target is nulled first so the binding keeps no reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hottopicTitleView = null;
    target.hottopicRv = null;
    target.refreshHeader = null;
    target.refreshLayout = null;
  }
}
