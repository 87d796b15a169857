/*
 * Relays RadioGroup selection changes to TradeTabActivity.onTabChecked, passing the group and the
 * newly checked id, after reporting the change through VdsAgent.onCheckedChanged.
 */
package com.priroren.stock.activity.main;

import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TradeTabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final TradeTabActivity activity;

    TradeTabCheckedListener(TradeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        VdsAgent.onCheckedChanged(this, radioGroup, id);
        activity.onTabChecked(radioGroup, id);
    }
}
