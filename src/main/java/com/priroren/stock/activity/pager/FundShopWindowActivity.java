/*
 * Hosts a fund storefront fragment under a title bar whose search button opens
 * FundSearchBuyActivity. onCreate passes the launch extras plus a marker key to
 * FundShowNewFragment and adds it to the container. updateViewData forwards replies for requests
 * 375, 336 and 432 to that fragment. Handler message 1005 opens the cash home, first prompting for
 * phone binding when the application's phoneStep is 1. A successful return from binding, request
 * code 1004, then opens the cash home in onActivityResult.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.fragment.FundShowNewFragment;
import com.priroren.stock.ui.component.FundConfirmDialog;

public class FundShopWindowActivity extends SystemBasicSubActivity {

	FrameLayout fragmentContainer;

	FundShowNewFragment fundShowFragment;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_shop_window);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

		titleNameView.setText("基金");
		titleSearchBtn.setVisibility(View.VISIBLE);
        mainTitleLine.setVisibility(View.GONE);
		Bundle bundle = getIntent().getExtras();
		// The fragment receives the launch extras plus the key "FundShopWindowActivity" set to 1.
		bundle.putInt("FundShopWindowActivity", 1);
		fundShowFragment = new FundShowNewFragment();
		fundShowFragment.setArguments(bundle);
		// commitAllowingStateLoss lets the add proceed even after state has been saved.
		// addToBackStack makes the first back press pop this fragment.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fundShowFragment).addToBackStack(null).commitAllowingStateLoss();
		titleSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ActivityRequestContext activityRequestContext = new ActivityRequestContext();
				moveNextActivity(FundSearchBuyActivity.class, activityRequestContext);
			}
		});

	}

	@Override
	protected void refreshData() {

	}

	@Override
	public void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		if (requestId == 375 || requestId == 336
				|| requestId == 432) {
			try {
				// When the field is null, a new fragment that is never added to the container
				// receives the result. Any exception thrown during delivery is printed and
				// swallowed.
				if (null == fundShowFragment) {
					fundShowFragment = new FundShowNewFragment();
				}
				fundShowFragment.onDataResult(requestId, result);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 1004 is the request code used to launch BindMobileActivity from the handler. Only an OK
		// result goes on to the cash home.
		if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
			FundNavigator.openCashHome(UserManager.getUserId());
		}
	}

	/**
	 * This handler is public so other code can post message 1005. The no-argument Handler binds to
	 * the looper of the thread that constructs the activity.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message 1005 asks to open the cash home. When phoneStep is 1 a bind-phone prompt
				// is shown first; otherwise it opens directly.
				case 1005:
					if (1 == ((MyApplication) getApplication()).phoneStep) {
						// 先判断是否绑了手机号码
						FundConfirmDialog dialog = new FundConfirmDialog(FundShopWindowActivity.this, "提示", "您还没有绑定手机号，绑定后才可以开户", "暂不开户", "去绑定",
								new FundConfirmDialog.ConfirmCallback() {
									@Override
									public void onConfirm() {
										// 去绑定手机号
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putBoolean("boo", true);
										intent.putExtras(bundle);
										intent.setClass(FundShopWindowActivity.this, BindMobileActivity.class);
										// Binding starts for a result under code 1004, and
										// onActivityResult continues from there. Cancel only
										// closes the prompt.
										startActivityForResult(intent, 1004);
									}

									@Override
									public void onCancel() {
										// 暂不开户
									}
								});
						if (!(dialog instanceof Dialog)) {
							dialog.show();
						} else {
							VdsAgent.showDialog((Dialog) dialog);
						}
					} else {
						FundNavigator.openCashHome(UserManager.getUserId());
					}
					break;
			}
		}
	};
}
