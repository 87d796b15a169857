/*
 * ButterKnife view binding for HotTopicDetailActivity: the constructor finds the title bar, post
 * list, take-part button, refresh header and refresh layout by id under the given root view and
 * writes them into the activity's fields, and unbind sets them back to null.
 */
package com.priroren.stock.activity.hottopic.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class HotTopicDetailActivity_ViewBinding implements Unbinder {
  private HotTopicDetailActivity target;

  @UiThread
  public HotTopicDetailActivity_ViewBinding(HotTopicDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at bind time with a message naming the
    // field, before initViews could touch a null view.
    target.hottopicDetailTitleView = Utils.findRequiredViewAsType(source, R.id.hottopic_detail_titleView, "field 'hottopicDetailTitleView'", TitleView.class);
    target.hottopicDetailRv = Utils.findRequiredViewAsType(source, R.id.hottopic_detail_rv, "field 'hottopicDetailRv'", RecyclerView.class);
    target.takepartBtn = Utils.findRequiredViewAsType(source, R.id.takepart_btn, "field 'takepartBtn'", Button.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", ClassicsHeader.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotTopicDetailActivity target = this.target;
    // Unbinding twice throws; target is nulled first so this binding drops its hold on the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hottopicDetailTitleView = null;
    target.hottopicDetailRv = null;
    target.takepartBtn = null;
    target.refreshHeader = null;
    target.refreshLayout = null;
  }
}
