/*
 * Shows the screen that follows an accepted recharge, with fixed title and status text. The amount
 * and bank label come from the launching request, and the service phone comes from the application
 * object. Tapping the phone dials it when it is non-empty, and the OK button closes the screen.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;

/**
 * 充值结果页面
 */
public class FinancialChargeResultActivity  extends SystemBasicSubActivity{
	private TextView withdrawSumView;
	private TextView bankAccountView;
	private TextView serviceTelView;
	private Button okButton;
	private TextView resultTypeView;
	private TextView operateTipView;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_withdraw_result);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		initData();
		bindListeners();
	}
	
	private void initViews(){
		withdrawSumView = (TextView) findViewById(R.id.withdrawSum);
		bankAccountView = (TextView) findViewById(R.id.bankNo);
		serviceTelView = (TextView) findViewById(R.id.serviceTel);
		okButton = (Button) findViewById(R.id.okBtn);
		resultTypeView = (TextView) findViewById(R.id.resultType);
		operateTipView = (TextView) findViewById(R.id.operateTypeTip);
	}
	
	private void initData(){
		titleNameView.setText("充值结果");
		operateTipView.setText("充值金额");
		resultTypeView.setText("充值申请已受理，等待处理");
		// When the application's service phone is empty, the layout's own text for that view
		// stays.
		if(!StringUtils.isEmpty(((MyApplication)getApplicationContext()).servicePhone)){
			serviceTelView.setText(((MyApplication)getApplicationContext()).servicePhone);
		}
		if(initRequest != null){
			// The amount is shown with a yuan suffix, e.g. "100" becomes "100元".
			withdrawSumView.setText(initRequest.getGrantMoney() + "元");
			bankAccountView.setText(initRequest.getBankAccount());
		}
	}
	
	private void bindListeners(){
		serviceTelView.setOnClickListener(new View.OnClickListener() {
			
			@Instrumented
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				String phone = serviceTelView.getText().toString();
				if(!StringUtils.isEmpty(phone)){
					ViewUtil.dialPhone(FinancialChargeResultActivity.this, phone);
				}
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Instrumented
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	/**
	 * There is nothing to reload, since all content is set from initRequest in onCreate.
	 */
	@Override
	protected void refreshData() {
	}
}
