/*
 * Fills three view fields of a MyStockTabFragment from a root view and clears them again under the
 * Unbinder contract. The constructor looks up each view by id and checks its type, so a missing or
 * mismatched view fails at bind time. unbind nulls those fields and must run only once per
 * binding.
 */
package com.priroren.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.NoTransViewPager;
import com.priroren.stock.ui.component.tablefixheaders.TabLayoutIndicatorWidthCustom;

public class MyStockTabFragment_ViewBinding implements Unbinder {
    private MyStockTabFragment target;

    @UiThread
    public MyStockTabFragment_ViewBinding(MyStockTabFragment target, View source) {
        this.target = target;

        target.myStockViewPager = Utils.findRequiredViewAsType(source, R.id.myStockViewPager, "field 'myStockViewPager'", NoTransViewPager.class);
        target.myStockTabLayout = Utils.findRequiredViewAsType(source, R.id.myStockTabLayout, "field 'myStockTabLayout'", TabLayoutIndicatorWidthCustom.class);
        target.edit_stock = Utils.findRequiredViewAsType(source, R.id.edit_stock, "field 'edit_stock'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStockTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind call fail at the check above.
        this.target = null;

        target.myStockViewPager = null;
        target.myStockTabLayout = null;
        target.edit_stock = null;
    }
}
