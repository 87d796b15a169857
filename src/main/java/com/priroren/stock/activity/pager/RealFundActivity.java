/*
 * Shows the exchange-traded fund operations menu and opens FundVirtualOperateActivity with the
 * chosen operation. The trade type comes from initRequest and is sent along with the operation.
 * Trade type 1 hides the split and merge rows.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;

public class RealFundActivity extends SystemBasicSubActivity {

    private RelativeLayout subscribeLayout, purchaseLayout, redemptionLayout, splitLayout, mergerLayout;

    /**
     * Starts at -1 and is replaced in initData before any row can be tapped.
     */
    private int userTradeType = -1;
    
	@Override
	protected void setLayout() {
		this.setContentView(R.layout.real_fund);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	private void initViews() {
		subscribeLayout = (RelativeLayout) findViewById(R.id.fundSubscribe);
		purchaseLayout = (RelativeLayout) findViewById(R.id.fundPurchase);
		redemptionLayout = (RelativeLayout) findViewById(R.id.fundRedemption);
		splitLayout = (RelativeLayout) findViewById(R.id.fundSplit);
		mergerLayout = (RelativeLayout) findViewById(R.id.fundMerger);
		
		subscribeLayout.setOnClickListener(clickListener);
		purchaseLayout.setOnClickListener(clickListener);
		redemptionLayout.setOnClickListener(clickListener);
		splitLayout.setOnClickListener(clickListener);
		mergerLayout.setOnClickListener(clickListener);
	}
	
	private void initData(){
		// When initRequest is null the trade type defaults to 1, which also hides split and merge
		// below.
		userTradeType = initRequest != null ? initRequest.getUserTradeType() : 1;
		titleNameView.setText("场内基金");
		if(userTradeType == 1){
			// 该交易类型下不能进行拆分和合并操作
			splitLayout.setVisibility(View.GONE);
			mergerLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void refreshData() {

	}

	/**
	 * Shared by all five rows. Each tap sends the trade type plus an operateIndex string that
	 * names the tapped row.
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		@Instrumented
		public void onClick(View view){
			VdsAgent.onClick(this, view);
		    Intent intent = new Intent();
		    intent.putExtra("tradeType", userTradeType);
			// The listener is attached only to these five views, so one case always matches.
			switch(view.getId()){
				case R.id.fundSubscribe:
					intent.putExtra("operateIndex", "fundSubscribe");
					break;
				case R.id.fundPurchase:
					intent.putExtra("operateIndex", "fundPurchase");
					break;
				case R.id.fundRedemption:
					intent.putExtra("operateIndex", "fundRedemption");
					break;
				case R.id.fundSplit:
					intent.putExtra("operateIndex", "fundSplit");
					break;
				case R.id.fundMerger:
					intent.putExtra("operateIndex", "fundMerger");
					break;
			}
			// A new Intent is built on each tap, so extras from an earlier tap do not carry over.
			intent.setClass(RealFundActivity.this, FundVirtualOperateActivity.class);
		    startActivity(intent);	
		}
	};

}
