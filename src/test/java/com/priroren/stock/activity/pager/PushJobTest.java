package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message opened from the notification (UmengChannelActivity) starts the app through
 * Splash, and the main screen opens the stock that the message names (custom type 2).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void aStockMessageOpensTheStocksDetail() throws Exception {
        AppHost.server();
        JSONObject custom = new JSONObject().put("type", "2").put("market", "5")
                .put("innercode", "2000700").put("stockcode", "00700").put("stockname", "腾讯控股");
        JSONObject message = new JSONObject().put("msg_id", "u1")
                .put("body", new JSONObject().put("title", "腾讯控股异动").put("custom", custom.toString()));
        Intent click = new Intent(RuntimeEnvironment.getApplication(), UmengChannelActivity.class)
                .putExtra("body", message.toString());
        Activity notification = AppHost.launch(click);
        Activity splash = AppHost.follow(notification, 5000);
        assertEquals(Splash.class, splash.getClass());
        Activity main = AppHost.follow(splash, 10000);
        assertEquals(MainActivityGroup.class, main.getClass());

        Activity detail = AppHost.follow(main, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        TextView name = detail.findViewById(R.id.stickyStockName);
        AppHost.idleUntil(() -> "腾讯控股".contentEquals(name.getText()), 10000);
        assertEquals("腾讯控股", name.getText().toString());
    }
}
