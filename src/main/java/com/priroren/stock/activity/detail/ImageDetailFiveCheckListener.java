/*
 * Relays each radio-group selection change to ImageDetailFiveLayout.onRadioCheckChanged with the
 * same group and checked id, after reporting it through VdsAgent.onCheckedChanged. It keeps no
 * state beyond the layout reference.
 */
package com.priroren.stock.activity.detail;

import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ImageDetailFiveCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final ImageDetailFiveLayout layout;

    ImageDetailFiveCheckListener(ImageDetailFiveLayout layout) {
        this.layout = layout;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        layout.onRadioCheckChanged(group, checkedId);
    }
}
