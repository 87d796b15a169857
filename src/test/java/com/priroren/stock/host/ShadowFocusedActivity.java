package com.priroren.stock.host;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's own Activity shadow answers getCurrentFocus() from a field that only a test sets
 * (setCurrentFocus); on Android it is the view of the activity's window that holds the focus, or
 * null where none does.
 */
@Implements(Activity.class)
public class ShadowFocusedActivity extends ShadowActivity {
    @RealObject
    private Activity realActivity;

    @Implementation
    protected View getCurrentFocus() {
        View set = super.getCurrentFocus();
        if (set != null || realActivity.getWindow() == null) return set;
        return realActivity.getWindow().getCurrentFocus();
    }
}
