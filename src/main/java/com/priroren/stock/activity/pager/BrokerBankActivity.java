/*
 * Shows one of three preset layouts, for broker, bank or bank search, on a sub-screen whose title
 * and index come from the request that started it. onCreate reads the index, makes only the
 * matching layout visible, then finds the input fields and attaches one shared listener to the
 * save, get and search buttons.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;

public class BrokerBankActivity extends SystemBasicSubActivity {

	@Override
	protected void setLayout() {
		setContentView(R.layout.brokerbank);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initRequest is read in onCreate after super.onCreate, so the base class must have set it
		// by then.
		index = initRequest.getIndex();
		title = initRequest.getTitle();
		titleNameView.setText(title);
		titleRefreshBtn.setVisibility(View.GONE);

		brokerLayout=(LinearLayout)findViewById(R.id.brokerLayout);
		bankLayout=(LinearLayout)findViewById(R.id.bankLayout);
		bankSearchLayout=(LinearLayout)findViewById(R.id.bankSearchLayout);
		// Index 0, 1 or 2 shows exactly one layout; any other value leaves each layout's
		// visibility as the XML set it.
		if(index==0){
			brokerLayout.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.GONE);
			bankSearchLayout.setVisibility(View.GONE);
		}else if(index==1){
			brokerLayout.setVisibility(View.GONE);
			bankLayout.setVisibility(View.VISIBLE);
			bankSearchLayout.setVisibility(View.GONE);
		}else if(index==2){
			brokerLayout.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			bankSearchLayout.setVisibility(View.VISIBLE);
		}
		
		bankText=(TextView)findViewById(R.id.bankText);
		totalValueText=(TextView)findViewById(R.id.totalValue);
		moneyEdit=(EditText)findViewById(R.id.moneyText);
		bankPwEdit=(EditText)findViewById(R.id.bankPw);
		money1Edit=(EditText)findViewById(R.id.money1Text);
		bank1PwEdit=(EditText)findViewById(R.id.bank1Pw);
		bank2PwEdit=(EditText)findViewById(R.id.bank2Pw);
		saveButton=(RelativeLayout)findViewById(R.id.saveBtn);
		getButton=(RelativeLayout)findViewById(R.id.getBtn);
		searchButton=(RelativeLayout)findViewById(R.id.searchBtn);
		saveButton.setOnClickListener(clickListener);
		getButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
	}

	@Override
	protected void refreshData() {
		
	}

	private LinearLayout brokerLayout,bankLayout,bankSearchLayout;
	private TextView bankText,totalValueText;
	private EditText moneyEdit,bankPwEdit,money1Edit,bank1PwEdit,bank2PwEdit;
	private RelativeLayout saveButton,getButton,searchButton;
	/**
	 * The -1 default is always overwritten in onCreate.
	 */
	private int index=-1;
	private String title;
	
	/**
	 * Shared by all three buttons. It passes each click to VdsAgent, then switches on the view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Instrumented
		@Override
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			
			switch (view.getId()){
			
			}
		}
	};
}
