/*
 * Shows a fund web page: setUrl loads initRequest's URL with its type through updateUrl, onCreate
 * sets the title from initRequest and makes talkBtn close the page, and onResume reloads the page
 * when refreshState is 1 and a user is logged in.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.activity.basic.SystemBasicWebActivity;
import com.priroren.stock.data.helper.UserManager;

/**
 * 基金网页展示页面
 */
public class FundWebActivity extends SystemBasicWebActivity {

	private String titleName = "";
	private int adType = -1,pageType;

	@Override
	protected void setUrl() {
		adType = initRequest.getType();
		updateUrl(initRequest.getUrl(),adType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageType = initRequest.getType();
		titleName = initRequest.getTitle();
		titleNameView.setText(titleName);
		talkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				FundWebActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The reload repeats on every resume while refreshState stays 1 and a login exists;
		// otherwise the page keeps its state.
		if(refreshState == 1){
			if(UserManager.isLoggedIn()){
				refresh();
			}
		}
	}
	
}
