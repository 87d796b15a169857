/*
 * Fills the fragment's four view fields by finding each id under the given root view and casting
 * it. Butter Knife's Utils throws if a view is missing or has another type, and it names the field
 * in the message. unbind sets the same fields to null and drops the target, so a second call
 * throws instead of clearing again.
 */
package com.priroren.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;

public class QuotesDetailsFundTotalFragment_ViewBinding implements Unbinder {
    private QuotesDetailsFundTotalFragment target;

    @UiThread
    public QuotesDetailsFundTotalFragment_ViewBinding(QuotesDetailsFundTotalFragment target, View source) {
        this.target = target;
        target.radioFlow = Utils.findRequiredViewAsType(source, R.id.radio_flow, "field 'radioFlow'", RadioButton.class);
        target.radioAnalyse = Utils.findRequiredViewAsType(source, R.id.radio_analyse, "field 'radioAnalyse'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        target.flChildContent = Utils.findRequiredViewAsType(source, R.id.fl_child_content, "field 'flChildContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuotesDetailsFundTotalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what makes a repeated unbind fail the check
        // above.
        this.target = null;

        target.radioFlow = null;
        target.radioAnalyse = null;
        target.radioGroup = null;
        target.flChildContent = null;
    }
}
