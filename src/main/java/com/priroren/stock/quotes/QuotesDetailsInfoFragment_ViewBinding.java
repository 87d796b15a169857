/*
 * Fills the fragment's recycler view and empty-data text view from the root view passed in. Butter
 * Knife's Utils fails if either id is missing or has the wrong type. unbind sets both fields to
 * null and clears the stored target, so a second call throws IllegalStateException.
 */
package com.priroren.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;

public class QuotesDetailsInfoFragment_ViewBinding implements Unbinder {
    private QuotesDetailsInfoFragment target;

    @UiThread
    public QuotesDetailsInfoFragment_ViewBinding(QuotesDetailsInfoFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuotesDetailsInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvEmptyData = null;
    }
}
