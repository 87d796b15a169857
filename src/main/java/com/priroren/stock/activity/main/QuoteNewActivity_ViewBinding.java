/*
 * Puts three views of a QuoteNewActivity layout into the activity's fields and later clears them,
 * following Butter Knife's Unbinder contract. The constructor looks up each view in source by id
 * and expected type. A view that is missing or of another type makes the lookup fail at once, not
 * later.
 */
package com.priroren.stock.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;

public class QuoteNewActivity_ViewBinding implements Unbinder {
  private QuoteNewActivity target;

  @UiThread
  public QuoteNewActivity_ViewBinding(QuoteNewActivity target, View source) {
    this.target = target;

    target.innerTabLayout = Utils.findRequiredViewAsType(source, R.id.innerTabLayout, "field 'innerTabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.search_stock = Utils.findRequiredViewAsType(source, R.id.search_stock, "field 'search_stock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteNewActivity target = this.target;
    // Because target is set to null after the first unbind, a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.innerTabLayout = null;
    target.viewPager = null;
    target.search_stock = null;
  }
}
