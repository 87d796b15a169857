/*
 * Shows the outcome of a withdrawal. It fills fixed labels, an optional service phone number and
 * the amounts and bank text passed as Intent extras, then lets the user dial the shown number or
 * close the screen. The extras are expected under the keys that FinancialWithdrawActivity puts
 * before it starts this screen. The views are looked up once in bindViews, and the later steps
 * depend on them.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;

public class FinancialWithDrawResultActivity extends SystemBasicSubActivity {

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_withdraw_result);
	}

	private TextView withdrawSumView;
	private TextView bankNoView;
	private TextView serviceTelView;
	private Button okButton;
	private LinearLayout withdrawLayout;
	private TextView resultTypeView;
	private TextView timesLimitView;
	private TextView freeTips1View;
	private TextView freeTips2View;
	private TextView freeTips3View;
	private TextView arrivedMoneyView;
	private TextView operateTypeTipView;
	private TextView arrivedTipsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews has to run first because showResultInfo and setClickListeners use the view
		// fields it sets.
		bindViews();
		showResultInfo();
		setClickListeners();
	}

	private void bindViews() {
		withdrawSumView = (TextView) findViewById(R.id.withdrawSum);
		bankNoView = (TextView) findViewById(R.id.bankNo);
		serviceTelView = (TextView) findViewById(R.id.serviceTel);
		okButton = (Button) findViewById(R.id.okBtn);
		withdrawLayout = (LinearLayout) findViewById(R.id.withdrawLayout);
		resultTypeView = (TextView) findViewById(R.id.resultType);
		timesLimitView = (TextView) findViewById(R.id.timesLimit);
		freeTips1View = (TextView) findViewById(R.id.freeTips1);
		freeTips2View = (TextView) findViewById(R.id.freeTips2);
		freeTips3View = (TextView) findViewById(R.id.freeTips3);
		arrivedMoneyView = (TextView) findViewById(R.id.arrivedMoney);
		operateTypeTipView = (TextView) findViewById(R.id.operateTypeTip);
		arrivedTipsView = (TextView) findViewById(R.id.arriverdTips);
	}

	private void showResultInfo() {
		titleNameView.setText("提现结果");
		// The withdraw section is made visible in code rather than relying on the layout's own
		// setting.
		withdrawLayout.setVisibility(View.VISIBLE);
		operateTypeTipView.setText("提现金额");
		arrivedTipsView.setText("预计到账时间：2小时以内，到帐后将短信通知您");
		// The service phone field keeps its layout default unless the application's supportTel value is
		// non-empty.
		if (!StringUtils.isEmpty(((MyApplication) getApplicationContext()).supportTel)) {
			serviceTelView.setText(((MyApplication) getApplicationContext()).supportTel);
		}

		Intent data = getIntent();
		// Each value is shown exactly as the sending screen put it; an absent extra comes back as
		// null.
		withdrawSumView.setText(data.getStringExtra("operateMoney"));
		bankNoView.setText(data.getStringExtra("bankName"));
		// The "fee" extra goes into timesLimitView, the same view the sending screen read it from.
		timesLimitView.setText(data.getStringExtra("fee"));
		freeTips1View.setText(data.getStringExtra("feeTip1"));
		freeTips2View.setText(data.getStringExtra("feeTip2"));
		freeTips3View.setText(data.getStringExtra("feeTip3"));
		arrivedMoneyView.setText(data.getStringExtra("arrivedMoney"));
	}

	private void setClickListeners() {
		serviceTelView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Dials whatever the field shows at tap time, which is either the layout default
				// or supportTel. Empty text dials nothing.
				String serviceTel = serviceTelView.getText().toString();
				if (!StringUtils.isEmpty(serviceTel)) {
					ViewUtil.dialPhone(FinancialWithDrawResultActivity.this, serviceTel);
				}
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// OK simply closes the screen; the sending screen already finished itself before
				// starting this one.
				finish();
			}
		});
	}

	/**
	 * Nothing is reloaded here, because all content comes from the Intent.
	 */
	@Override
	protected void refreshData() {
	}
}
