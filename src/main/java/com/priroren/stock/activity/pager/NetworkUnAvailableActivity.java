/*
 * Shows a fixed no-network screen inside the base scroll layout, with one button that opens the
 * system Settings screen. Pull-to-refresh is turned off and both refresh hooks are empty, so the
 * page never requests data.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;

public class NetworkUnAvailableActivity extends SystemBasicScrollActivity {

    TextView settingsButton;

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonscroll);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleNameView.setText("网络无法连接");

        // Inflated without a parent, then added as the scroll view's only child; setFillViewport
        // stretches it to the visible height when it is shorter.
        View layout = LayoutInflater.from(this).inflate(
                R.layout.network_disconnect_layout, null);
        settingsButton = (TextView) layout.findViewById(R.id.to_settings_btn);
        settingsButton.setOnClickListener(settingsClickListener);

        scrollView.addView(layout);
        scrollView.setFillViewport(true);

        pullRefreshScrollView.setPullRefreshEnabled(false);
    }

    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.to_settings_btn:
                    // Opens the device's main settings screen, where networking can be switched
                    // on.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Left empty because pull refresh is disabled in onCreate.
     */
    @Override
    protected void pullDownRefresh() {

    }

    @Override
    protected void refreshData() {

    }
}
