package com.priroren.stock.host;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's own ActivityGroup shadow answers getCurrentActivity() from a field that only a
 * test sets; on Android it is the LocalActivityManager's tab on show, which MainActivityGroup
 * reads.
 */
@Implements(ActivityGroup.class)
public class ShadowLocalActivityGroup extends ShadowActivity {
    @RealObject
    private ActivityGroup realGroup;

    @Implementation
    protected Activity getCurrentActivity() {
        return realGroup.getLocalActivityManager().getCurrentActivity();
    }
}
