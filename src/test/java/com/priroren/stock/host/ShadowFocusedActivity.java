package com.priroren.stock.host;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's own Activity shadow answers getCurrentFocus() from a field that only a test sets
 * (setCurrentFocus); on Android it is the view of the activity's window that holds the focus, or
 * null where none does. Its removeDialog only forgets the dialog that showDialog(id) opened; on
 * Android it dismisses it first.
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

    @Implementation
    protected void removeDialog(int id) {
        Dialog dialog = getDialogById(id);
        if (dialog != null) dialog.dismiss();
        super.removeDialog(id);
    }
}
