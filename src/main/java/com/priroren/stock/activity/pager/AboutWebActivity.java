/*
 * Web screen titled as the risk and disclaimer statement. setUrl gives the base web activity a
 * fixed page address, with the installed version name appended as the v query parameter.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;

import com.priroren.stock.activity.basic.SystemBasicWebActivity;
import com.priroren.stock.data.helper.DeviceInfo;

public class AboutWebActivity extends SystemBasicWebActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("风险与免责声明");
	}

	@Override
	protected void setUrl() {
		url = "https://h5.stockapp.example/pages/goldstock-about/index.html?v="+ DeviceInfo.versionName;
	}	
}
