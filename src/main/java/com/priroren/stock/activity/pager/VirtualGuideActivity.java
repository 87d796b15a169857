/*
 * Shows a guide screen whose text, when tapped by a logged-in user, fetches an account id with
 * request 312 on a background thread and then opens HKTradeActivity. The reply is decoded with
 * ResponseDecoder and parsed as JSON. Its accountID is stored in
 * ForeignTradeHelper.virtualAccountId before the screen switches back to the UI thread to
 * navigate. Nothing happens if the user is logged out, the reply is empty, accountID is missing or
 * null, or an exception is thrown, in which case only a stack trace is printed.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.UserRequest;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.StringUtils;

import org.json.JSONObject;

public class VirtualGuideActivity extends SystemBasicSubActivity {
	private RelativeLayout guideBg;
	private ImageView guideImg;
	private TextView guideText;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.virtualguide);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("港美股模拟交易开户");
		titleRefreshBtn.setVisibility(View.GONE);
		guideBg = (RelativeLayout)findViewById(R.id.guideBg);
		guideBg.setBackgroundColor(0xFFE2ECFF);
		guideImg = (ImageView)findViewById(R.id.guideImg);
		guideText = (TextView)findViewById(R.id.guideText);
		guideText.setOnClickListener(guideClickListener);
	}
	
	@Override
	protected void refreshData() {
		
	}
	
	@Override
	protected void updateViewData(int what, String json) {}
	
	View.OnClickListener guideClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
				case R.id.guideText:
					loadAccountId();
					break;
			}
		}
	};
	
	private void loadAccountId() {
		if (UserManager.isLoggedIn()) {
			// The network call runs off the main thread; each tap starts a new thread, so repeated
			// taps send repeated requests.
			new Thread(new Runnable() {
				@Override
				public void run() {
					UserRequest request = new UserRequest(312);
					try {
						RequestDispatcher.sendRequest(request);
						// The reply is read from request.getData right after sendRequest returns.
						String json = (String)request.getData();
						if (!StringUtils.isEmpty(json)) {
							json = ResponseDecoder.decode(json);
		                    JSONObject root = new JSONObject(json);
		                    // isNull is true both for a missing key and for a JSON null, so either
		                    // case skips navigation.
		                    if (!root.isNull("accountID")) {
		                    	ForeignTradeHelper.virtualAccountId = root.getString("accountID");
		                    	enterTrade();
		                    }
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}).start();
		}
	}
	
	private void enterTrade() {
		// Navigation is posted to the UI thread because enterTrade is called from the worker
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ActivityNavigator.fetchOpenAccount();
				// positionMode is set to 1 before HKTradeActivity starts, and finish removes the
				// guide from the stack.
				ForeignTradeHelper.positionMode = 1;
				moveNextActivity(HKTradeActivity.class, null);
				finish();
			}
		});
	}
}
