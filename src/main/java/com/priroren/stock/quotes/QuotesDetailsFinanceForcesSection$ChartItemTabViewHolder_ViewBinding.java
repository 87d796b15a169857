/*
 * Binds the single tab strip of a ChartItemTabViewHolder from its item view and releases it on
 * unbind. The lookup throws if tabView is missing or is not a ProfileTabTitleView. A second unbind
 * throws because the holder reference is already gone.
 */
package com.priroren.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.ProfileTabTitleView;

public class QuotesDetailsFinanceForcesSection$ChartItemTabViewHolder_ViewBinding implements Unbinder {
    private QuotesDetailsFinanceForcesSection.ChartItemTabViewHolder target;

    @UiThread
    public QuotesDetailsFinanceForcesSection$ChartItemTabViewHolder_ViewBinding(QuotesDetailsFinanceForcesSection.ChartItemTabViewHolder target, View source) {
        this.target = target;
        target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", ProfileTabTitleView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        QuotesDetailsFinanceForcesSection.ChartItemTabViewHolder target = this.target;
        if (target != null) {
            // From here on a repeated unbind sees null and throws.
            this.target = null;
            target.tabView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
