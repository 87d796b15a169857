/*
 * Receives WeChat SDK callbacks for login and sharing, shows a toast for the outcome, and closes
 * itself after each request or response. A successful auth response is forwarded to the app as a
 * broadcast limited to this package, carrying the auth code. A successful share only shows a
 * toast.
 */
package com.priroren.stock.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.tool.ToastTool;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements
        IWXAPIEventHandler {
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    private final String WX_APP_ID = "YOUR_WECHAT_APP_ID";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);//创建api接口
        // handleIntent parses the launching intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent consistent with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Error codes other than these three skip the toast and go straight to finish.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://授权失败
                ToastTool.showToast("授权失败");
                break;
            // On cancel, type 1 shows the cancelled-login toast and type 2 the cancelled-share
            // toast; any other type shows none.
            case BaseResp.ErrCode.ERR_USER_CANCEL://取消操作
                //区别登录分享
                if (resp.getType() == 1) {
                    ToastTool.showToast("取消登录");
                } else if (resp.getType() == 2) {
                    ToastTool.showToast("取消分享");
                }
                break;
            case BaseResp.ErrCode.ERR_OK://操作成功
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    Intent intent = new Intent();
                    intent.putExtra("wxCode", code);
                    intent.setAction("wx_login");
                    // setPackage limits delivery to receivers in this app, which read the code
                    // from the wxCode extra on action wx_login.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                } else {
                    ToastTool.showToast("分享成功");
                }
                break;
        }
        finish();
    }
}
