package com.priroren.stock.fragment.trade;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealTradeJobTest {

    @Test
    public void explore() throws Exception {
        PrefsHelper.putString2(RuntimeEnvironment.getApplication(), "save_userInfo",
                "9100666,股友9100666,,a6f09e3b7d41c528,1,,");
        TradeTabActivity trade = AppHost.startTab(R.id.menuBbsBtn, TradeTabActivity.class);
        View root = trade.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "腾讯控股"), 10000);
        System.out.println("TREE " + AppHost.describe(root));
        assertTrue(AppHost.shows(root, "腾讯控股"));
    }
}
