package com.priroren.stock.host;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric ends each test with Application.onTerminate, before it clears the main looper and
 * sets up the next test: there the test's app process ends (AppHost.end).
 */
@Implements(Application.class)
public class ShadowEndingApplication extends ShadowApplication {
    @Implementation
    protected void onTerminate() {
        AppHost.end();
    }
}
