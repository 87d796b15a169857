/*
 * Activity base that sets dark status-bar icons, installs toolbar as the action bar, maps the home
 * item to back and shows titles in titleView. Each view is null-checked, so a missing one simply
 * skips its step.
 */
package com.teldavan.library.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.util.StatusBarUtil;

public abstract class BaseToolbarActivity<P extends com.bramevan.library.presenter.BasePresenter> extends BaseActivity<P> {

    protected Toolbar toolbar;

    @Nullable
    protected AppBarLayout appBarLayout;

    @Nullable
    protected TextView titleView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setFullScreenDarkIcons(this, true);
        if (this.toolbar != null) this.initToolbar();
    }

    private void initToolbar() {
        if (toolbar != null) {
            this.setSupportActionBar(this.toolbar);
            // setElevation exists only from API 21, hence the version check; older devices keep
            // the default elevation.
            if (Build.VERSION.SDK_INT >= 21 && appBarLayout != null) {
                appBarLayout.setElevation(10.6f);
            }
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // The home item acts as back and is consumed; in both branches the handled result is also
        // reported to VdsAgent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    public void setTitle(int resId) {
        // Overrides Activity.setTitle without calling super, so only titleView changes; with no
        // titleView, the call does nothing.
        if (titleView != null)
            titleView.setText(resId);
    }
}
