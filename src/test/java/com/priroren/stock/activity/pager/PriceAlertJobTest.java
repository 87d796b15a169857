package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.host.AppHost;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * A logged-in user opens 我 → 智能预警, adds an alert: searches 00700, sets an upper price of 560 for
 * 腾讯控股 and submits; back on the alert list, it shows 腾讯控股(00700); a second alert, on 美团-W,
 * shows beside it; a touch on 腾讯控股's row opens its form with its own upper price; a long press
 * deletes one; the quote tab's 自选 then shows the alert icon on the stock whose alert stands.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertJobTest {

    @Test
    public void anAlertSetOnAStockShowsInTheAlertList() throws Exception {
        AppHost.logIn();
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        StubServer server = AppHost.server();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuUserBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof UserActivity, 5000);
        Activity user = group.getCurrentActivity();
        user.findViewById(R.id.myAlertLayout).performClick();

        Activity alerts = AppHost.follow(user, 5000);
        View alertsRoot = alerts.getWindow().getDecorView();
        AppHost.idleUntil(() -> !server.received("/user/getalluserwarnings.ashx").isEmpty(), 5000);
        AppHost.idle(300);
        assertFalse(AppHost.describe(alertsRoot), AppHost.shows(alertsRoot, "腾讯控股(00700)"));

        setAlert(alerts, "00700", "腾讯控股  ( 00700 )", "512.50", "560", true);
        AppHost.idleUntil(() -> AppHost.shows(alertsRoot, "腾讯控股(00700)"), 10000);
        assertTrue(AppHost.describe(alertsRoot), AppHost.shows(alertsRoot, "腾讯控股(00700)"));

        // An alert on a stock of the quotes (quotes.json) joins it, with its name, code and market.
        setAlert(alerts, "03690", "美团-W  ( 03690 )", "158.30", "170", false);
        AppHost.idleUntil(() -> AppHost.shows(alertsRoot, "美团-W(03690)"), 10000);
        assertTrue(AppHost.describe(alertsRoot), AppHost.shows(alertsRoot, "美团-W(03690)") && AppHost.shows(alertsRoot, "腾讯控股(00700)"));

        // A touch on 腾讯控股's row opens its form, which reads back its alert's upper price, not 美团-W's.
        AppHost.tap(AppHost.rowShowing(alertsRoot, R.id.alertStockName, "腾讯控股(00700)"));
        Activity form = AppHost.follow(alerts, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(alerts);
        EditText upper = form.findViewById(R.id.editText1);
        AppHost.idleUntil(() -> upper.length() > 0, 10000);
        assertEquals("560", upper.getText().toString());
        form.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(alerts);

        // A long press on 腾讯控股's row and 确定 delete its alert, which the list read again leaves out.
        AppHost.hold(AppHost.rowShowing(alertsRoot, R.id.alertStockName, "腾讯控股(00700)"));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppHost.describe(confirm), AppHost.shows(confirm, "是否取消腾讯控股提醒?"));
        AppHost.tap(AppHost.text(confirm, "确认"));
        AppHost.idleUntil(() -> !AppHost.shows(alertsRoot, "腾讯控股(00700)"), 10000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(alerts);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(alerts);
        int reads = server.received("/user/getalluserwarnings.ashx").size();
        AppHost.idleUntil(() -> server.received("/user/getalluserwarnings.ashx").size() > reads, 5000);
        AppHost.idle(300);
        assertTrue(AppHost.describe(alertsRoot), !AppHost.shows(alertsRoot, "腾讯控股(00700)") && AppHost.shows(alertsRoot, "美团-W(03690)"));

        // The quote tab's 自选 shows the alert icon on 美团-W, whose alert stands, and none on 特斯拉.
        alerts.finish();
        AppHost.tap(group.findViewById(R.id.menuQuoteBtn));
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        View list = group.getCurrentActivity().findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.rowShowing(list, R.id.name_code_tv, "美团-W") != null
                && AppHost.seen(AppHost.rowShowing(list, R.id.name_code_tv, "美团-W").findViewById(R.id.iv_alert)), 10000);
        assertTrue(AppHost.describe(list), AppHost.seen(AppHost.rowShowing(list, R.id.name_code_tv, "美团-W").findViewById(R.id.iv_alert))
                && !AppHost.seen(AppHost.rowShowing(list, R.id.name_code_tv, "特斯拉").findViewById(R.id.iv_alert)));
    }

    /**
     * The alert list's 添加 searches the HK code, opens the stock's form (its price shown; on the
     * first visit under the guide, which a tap closes) and submits an upper price.
     */
    private static void setAlert(Activity alerts, String code, String row, String price, String upperPrice, boolean guide) throws Exception {
        StubServer server = AppHost.server();
        alerts.findViewById(R.id.titleReplyBtn).performClick();
        Activity search = AppHost.follow(alerts, 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(alerts);
        ((EditText) search.findViewById(R.id.searchTextView)).setText(code);
        View searchRoot = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(searchRoot, row), 10000);
        AppHost.tap(AppHost.rowShowing(searchRoot, R.id.search_stockView, row));

        Activity set = AppHost.follow(search, 5000);
        View setRoot = set.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(setRoot, price), 10000);
        EditText upper = set.findViewById(R.id.editText1);
        if (guide) {
            // The first visit's guide lies over the form until a tap; then the upper price shows its hint.
            set.findViewById(R.id.guideLayout).performClick();
            assertTrue(AppHost.seen(upper) && !AppHost.seen(set.findViewById(R.id.guideLayout)));
            assertEquals("第1项 上限价，高于现价", upper.getHint().toString());
        }
        upper.requestFocus();
        upper.setText(upperPrice);
        set.findViewById(R.id.talkBtn).performClick();
        AppHost.idleUntil(set::isFinishing, 10000);
        assertTrue(AppHost.describe(setRoot), set.isFinishing());
        List<Map<String, String>> posted = server.received("/user/setuserwarning.ashx");
        Map<String, String> last = posted.get(posted.size() - 1);
        assertEquals("20" + code, last.get("code"));
        assertEquals(upperPrice, last.get("maxprice"));

        // The user leaves the search; the alert list resumes and reads the alerts again.
        search.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(alerts);
    }

    @Test
    public void anUpperPriceNotAboveTheCurrentPriceIsRefusedBeforeAnySubmit() throws Exception {
        AppHost.logIn();
        Activity main = AppHost.start();
        // The alert screen as the alert list's search opens it for 09988.
        Activity set = AppHost.launch(new Intent(main, AlertStockActivity.class).putExtra("initRequest",
                ActivityRequestContextFactory.createStockRequest(-1, "2009988", "09988", "阿里巴巴", "5")));
        View setRoot = set.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(setRoot, "86.40"), 10000);
        EditText upper = set.findViewById(R.id.editText1);
        upper.requestFocus();
        upper.setText("80");
        AppHost.idle(500);

        int posts = AppHost.server().received("/user/setuserwarning.ashx").size();
        set.findViewById(R.id.talkBtn).performClick();
        AppHost.idle(500);
        assertEquals("第1项小于现价", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, AppHost.server().received("/user/setuserwarning.ashx").size());
        assertFalse(set.isFinishing());
    }

    @Test
    public void aRemarkWithAPointIsSubmittedWhole() throws Exception {
        AppHost.logIn();
        Activity main = AppHost.start();
        // The alert screen as the alert list's search opens it for 09988; its 标签备注 holds a price and words after it.
        Activity set = AppHost.launch(new Intent(main, AlertStockActivity.class).putExtra("initRequest",
                ActivityRequestContextFactory.createStockRequest(-1, "2009988", "09988", "阿里巴巴", "5")));
        AppHost.idleUntil(() -> AppHost.shows(set.getWindow().getDecorView(), "86.40"), 10000);
        EditText remark = set.findViewById(R.id.editText5);
        remark.requestFocus();
        remark.setText("回落到85.20再加仓");
        set.findViewById(R.id.talkBtn).performClick();
        AppHost.idleUntil(set::isFinishing, 10000);
        List<Map<String, String>> posted = AppHost.server().received("/user/setuserwarning.ashx");
        assertEquals("回落到85.20再加仓", posted.get(posted.size() - 1).get("posprice"));
    }
}
