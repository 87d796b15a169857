/*
 * Binds the six header views of a HeaderViewHolder from its item view and clears them on unbind.
 * Each id is looked up in source and stored on the matching field; the typed lookups throw when a
 * view is absent or of another type. unbind nulls the same fields and the holder reference, so it
 * may run only once per binding.
 */
package com.priroren.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;

public class QuotesDetailsFinanceForcesSection$HeaderViewHolder_ViewBinding implements Unbinder {
    private QuotesDetailsFinanceForcesSection.HeaderViewHolder target;

    @UiThread
    public QuotesDetailsFinanceForcesSection$HeaderViewHolder_ViewBinding(QuotesDetailsFinanceForcesSection.HeaderViewHolder target, View source) {
        this.target = target;
        // These fields are set during ButterKnife.bind, before the holder's constructor styles
        // ivHeaderArrow, tvHeaderFinanceSubtitle and divider. Those calls need the fields already
        // filled.
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
        // divider and line are bound as plain views, with no type check.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.tvHeaderFinanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_finance_title, "field 'tvHeaderFinanceTitle'", TextView.class);
        target.tvHeaderFinanceSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_header_finance_subtitle, "field 'tvHeaderFinanceSubtitle'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.ivHeaderArrow = Utils.findRequiredViewAsType(source, R.id.iv_header_arrow, "field 'ivHeaderArrow'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        QuotesDetailsFinanceForcesSection.HeaderViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.layoutHeader = null;
            target.divider = null;
            target.tvHeaderFinanceTitle = null;
            target.tvHeaderFinanceSubtitle = null;
            target.line = null;
            target.ivHeaderArrow = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
