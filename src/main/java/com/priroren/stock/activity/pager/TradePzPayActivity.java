/*
 * Shows the amounts of a pending open-account payment passed in by the caller, and sends that same
 * request as request 133 when pay is pressed. The deposit and the total come from the
 * ActivityRequestContext in the intent's "initRequest" extra, and the fee comes from a separate
 * double extra. When the reply's bizcode is "openaccount", the page returns result code 4 and
 * closes. The underlined agreement link opens the request's URL in WebActivity.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.TradePzOpenAccountData;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.tool.ToastTool;

/**
 * 奖励盘支付页
 */
public class TradePzPayActivity extends SystemBasicSubActivity implements View.OnClickListener {

	private TextView ensureMoneyView;
	private TextView accountManagementFeeView;
	private TextView totalPayView;
	private TextView assignmentView;
	private Button payButton;

	private String openAccountTip;

	// 收到消息 0 时重新发送支付请求
	Handler payRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 0:
					showDialog(0);
					initRequest.setRequestID(133);
					addRequestToRequestCache(initRequest);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_pay);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		ensureMoneyView = (TextView) findViewById(R.id.ensureMoney);
		accountManagementFeeView = (TextView) findViewById(R.id.accountManagementFee);
		totalPayView = (TextView) findViewById(R.id.totalPay);
		payButton = (Button) findViewById(R.id.payBtn);
		assignmentView = (TextView) findViewById(R.id.assignment);
		assignmentView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initData() {
		titleNameView.setText("支付");
		titleRefreshBtn.setVisibility(View.GONE);
		// This replaces any initRequest the base class set with the intent extra. When the extra
		// is absent, the views keep their layout text and submitPay does nothing.
		initRequest = (ActivityRequestContext) getIntent().getSerializableExtra("initRequest");
		if (initRequest != null) {
			ensureMoneyView.setText(initRequest.getRealMoney());
			// The fee is a double turned into text, so a missing extra shows "0.0" and 12.5 shows
			// "12.5".
			accountManagementFeeView.setText(getIntent().getDoubleExtra("managementFee", 0) + "");
			totalPayView.setText(initRequest.getTransferAmount());
			openAccountTip = getIntent().getStringExtra("openAccountTip");
		}

	}

	private void bindListeners() {
		assignmentView.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	protected void refreshData() {
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int viewId = v.getId();
		if (viewId == R.id.payBtn) {// 支付
			submitPay();
		} else if (viewId == R.id.assignment) {// 《借款协议》
			openLoanAgreement();
		}

	}

	private void submitPay() {
		if (initRequest != null) {
			showDialog(0);
			initRequest.setRequestID(133);
			addRequestToRequestCache(initRequest);
		}
	}

	private void openLoanAgreement() {
		String url = initRequest.getUrl();
		ActivityRequestContext acContext = new ActivityRequestContext();
		acContext.setRequestID(-1);
		acContext.setUrl(url);
		acContext.setTitle("借款协议");
		moveNextActivity(WebActivity.class, acContext);

	}

	@Override
	protected void updateViewData(int requestCode, String returnString) {
		super.updateViewData(requestCode, returnString);
		if (requestCode == 133) {// 开户接口
			TradePzOpenAccountData model = TradePzJsonParser.parseOpenAccount(returnString);
			// initRequest is passed so the auth helper has the pending payment request. When the
			// helper returns true, this page does nothing more.
			if (TradePzAuthManager.handleLoginResult(model, this, initRequest)) {
				return;
			}
			if (model.getBizcode().equals("openaccount")) {// 开户
				// Result code 4 is what the calling activity receives when the account has been
				// opened.
				setResult(4);
				ToastTool.showToast("支付成功");
				finish();
			}
		}
	}
}
