/*
 * Receives WeChat Pay results, shows a toast for the outcome, and passes the raw error code to the
 * app by broadcast before closing.
 */
package com.priroren.stock.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.tool.ToastTool;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调界面
 * 回调主项目  course_wxpay_result
 * */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private final String WX_APP_ID = "YOUR_WECHAT_PAY_APP_ID";
	
    
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, WX_APP_ID);

        api.handleIntent(getIntent(), this);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Incoming requests are ignored, and the activity stays open.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		// Only pay responses show a toast and send a broadcast; other response types just finish.
		// The broadcast on action course_wxpay_result is limited to this package and carries
		// errCode in the int extra result.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// A code of 0 means success, -1 failure and -2 cancellation. Any other code gets no
			// toast but is still broadcast.
			if (resp.errCode == 0) {
				ToastTool.showToast("支付成功");
			} else if(resp.errCode == -1) {
				ToastTool.showToast("支付失败");
			} else if (resp.errCode == -2) {
				ToastTool.showToast("支付取消");
			}

			//发送广播 告知主项目支付结果
			sendBroadcast(new Intent("course_wxpay_result").setPackage(getPackageName()).putExtra("result",resp.errCode));
		}
		finish();

	}
}
