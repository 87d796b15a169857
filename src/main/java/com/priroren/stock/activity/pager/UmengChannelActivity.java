/*
 * Handles a clicked Umeng push notification by reading the message JSON and opening the matching
 * screen. The outer body's "custom" field is itself a JSON string, so it is parsed a second time,
 * and its "type" selects the target. Type "1" opens the splash screen, "2" through "6" are passed
 * to PushManager with the parsed custom object, and any other value opens the splash screen. The
 * activity finishes after routing. A JSONException opens the splash screen and finishes as well.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.log.Logger;
import com.priroren.stock.push.PushManager;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengChannelActivity extends UmengNotifyClickActivity {
    private static String className = UmengChannelActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.e("UmessBody", body + "");
        try {
            JSONObject jsonObj = new JSONObject(body);
            //获取友盟官方消息体
            JSONObject body1 = jsonObj.optJSONObject("body");
            //拿到custom 自己后台传递的String 需要在解析
            String customobject = body1.optString("custom");
            // custom arrives as text, so it needs its own parse. For example, custom
            // "{\"type\":\"2\"}" yields type "2".
            JSONObject jsonObject = new JSONObject(customobject);
            //拿到customtype
            //1启动页 2是个股详情页 3是打开H5页面 4是我的自选 5是打开直播 6打开论坛
            String customString = jsonObject.optString("type");
            Log.e("customString", customString + "-----");
            Intent intent1 = new Intent();
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Type 1 starts the splash screen with FLAG_ACTIVITY_NEW_TASK, while openSplash starts
            // it without flags.
            Intent intent2 = new Intent(UmengChannelActivity.this, Splash.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            if ("1".equals(customString)) {
                startActivity(intent2);
            } else if ("2".equals(customString)) {
                // Each PushManager route gets this activity, its type string and the whole parsed
                // custom object, which carries any target details.
                PushManager.setToStockDetailPage(UmengChannelActivity.this, "2", jsonObject);
            } else if ("3".equals(customString)) {
                PushManager.setToH5Page(UmengChannelActivity.this, "3", jsonObject);
            } else if ("4".equals(customString)) {
                PushManager.setToMyStockPagePage(UmengChannelActivity.this, "4", jsonObject);
            } else if ("5".equals(customString)) {
                PushManager.setToLivePage(UmengChannelActivity.this, "5", jsonObject);
            } else if ("6".equals(customString)) {
                PushManager.setToBBSage(UmengChannelActivity.this, "6", jsonObject);
            } else {
                openSplash();
            }
            // Finishing right after routing keeps this relay screen out of the back stack.
            finish();
        } catch (JSONException e) {
            Log.e("jsonobje", Log.getStackTraceString(e));
            ThrowableExtension.printStackTrace(e);
            openSplash();
            finish();
        }
        // Runs after both the routed path and the JSON-error path.
        Logger.logError("qwe", "ada" + body);
    }

    private void openSplash() {
        Intent intent2 = new Intent(UmengChannelActivity.this, Splash.class);
        startActivity(intent2);
    }
}
