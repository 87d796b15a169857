/*
 * A test screen whose one button routes through AppBridge. If the provider reports a logged-in
 * user, the navigator opens target 1 with the application context; otherwise the navigator starts
 * login.
 */
package com.teldavan.library.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.R;
import com.teldavan.library.bridge.AppBridge;
import com.bramevan.library.BaseApplication;

public class RouterTestActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_router_test);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The login state is read again on each click rather than once in onCreate.
				if (AppBridge.getProvider().isLoggedIn()) {
					AppBridge.getNavigator().open(BaseApplication.getAppContext(), 1);
				} else {
					AppBridge.getNavigator().login();
				}
			}
		});
	}
}
