package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.container.ContainerActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the 发现 tab the user opens 财经日历: the coming events by day, each under its kind; picking
 * the kind 公司要闻 leaves only those.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceCalendarJobTest {

    @Test
    public void theCalendarShowsTheEventsAndFiltersThemByKind() throws Exception {
        // A finger's taps: the screens are in touch mode, where the kinds' grid selects nothing by itself.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity
                && AppHost.shows(group.getWindow().getDecorView(), "财经日历"), 10000);
        Activity discover = group.getCurrentActivity();
        AppHost.shown(discover.getWindow().getDecorView(), R.id.finance_calendar_rl).performClick();
        Activity calendar = AppHost.follow(discover, 5000);
        assertEquals(ContainerActivity.class, calendar.getClass());
        View list = calendar.findViewById(R.id.dataListView);
        // news/calendar/events.json, every kind (t 0).
        AppHost.idleUntil(() -> AppHost.shows(list, "美国11月CPI数据公布"), 10000);
        // The first event's day, 2026-12-15, reads 今天 on that day.
        String first = java.time.LocalDate.now().equals(java.time.LocalDate.of(2026, 12, 15)) ? "今天" : "15号";
        assertTrue(AppHost.describe(list), AppHost.shows(list, "经济数据") && AppHost.shows(list, first)
                && AppHost.shows(list, "腾讯控股公布股份回购计划") && AppHost.shows(list, "公司要闻"));

        calendar.findViewById(R.id.ll_all_types).performClick();
        GridView kinds = calendar.findViewById(R.id.typeGrid);
        // The grid unfolds in 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppHost.idleUntil(() -> kinds.isShown() && kinds.getChildCount() > 6, 5000);
        assertTrue(kinds.isShown());
        AppHost.tap(kinds.getChildAt(6));
        // The events of kind 6 (t 6).
        AppHost.idleUntil(() -> !AppHost.shows(list, "美国11月CPI数据公布"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "腾讯控股公布股份回购计划") && !AppHost.shows(list, "美联储公布利率决议"));
        assertTrue(AppHost.shows(calendar.findViewById(R.id.ll_all_types), "公司要闻"));
        assertFalse(AppHost.shows(list, "经济数据"));
    }
}
