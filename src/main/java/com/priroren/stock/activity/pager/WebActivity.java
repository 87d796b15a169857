/*
 * Web screen whose URL, type and title come from initRequest. setUrl hands the URL and type to
 * updateUrl, onCreate shows the title, and onResume calls refresh for a logged-in user when
 * refreshState is 1.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;

import com.priroren.stock.activity.basic.SystemBasicWebActivity;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.log.Logger;

public class WebActivity extends SystemBasicWebActivity {
    private String titleName = "";
    private int adType = -1;

	@Override
	protected void setUrl() {
		if (initRequest != null) {
			adType = initRequest.getType();
			Logger.logError("urld", initRequest.getUrl()+adType);
			updateUrl(initRequest.getUrl(), adType);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initRequest != null) {
			titleName = initRequest.getTitle();
		}
		// Falls back to the empty default title when initRequest is null.
		titleNameView.setText(titleName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(refreshState == 1 && UserManager.isLoggedIn()){
			refresh();
		}
	}

}
