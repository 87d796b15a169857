/*
 * Entry screen for trade queries, with rows for entrust history and finished trades. The user
 * trade type from the launch request picks the title and background: 0 gives real-trading wording
 * and colours, and any other value gives the simulated ones.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;

public class FundVirtualQueryActivity extends SystemBasicSubActivity implements View.OnClickListener {
	/**
	 * -1 until initData reads it; only the value 0 counts as real trading.
	 */
	private int tradeType = -1;
	private String requestId;
	private LinearLayout mainLayout;
	private RelativeLayout tradeEntrustHistoryLayout;
	private RelativeLayout tradeFinishHistoryLayout;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_virtual_query);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}
	
	private void initViews(){
		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		
		tradeEntrustHistoryLayout = (RelativeLayout)findViewById(R.id.tradeEntrustHistory);
		tradeFinishHistoryLayout = (RelativeLayout)findViewById(R.id.tradeFinishHistory);
		
		// Both rows send their clicks to onClick, which passes them to the GrowingIO agent.
		tradeEntrustHistoryLayout.setOnClickListener(this);
		tradeFinishHistoryLayout.setOnClickListener(this);
	}
	
	private void initData(){
		// titleRefreshBtn and titleNameView are inherited from SystemBasicSubActivity; the refresh
		// button is hidden on this screen.
		titleRefreshBtn.setVisibility(View.GONE);
		
		tradeType = initRequest.getUserTradeType();
		requestId = initRequest.getId();
		
		if(tradeType==0){
            //实盘
			titleNameView.setText("实盘交易查询");
			mainLayout.setBackgroundColor(getResColor(R.color.color_real_bg));
		}
		else{
			titleNameView.setText("模拟盘交易查询");
			mainLayout.setBackgroundColor(getResColor(R.color.color_fund_bg));
		}
	}

	@Override
	protected void refreshData() {
        
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		v.getId();
	}
}
