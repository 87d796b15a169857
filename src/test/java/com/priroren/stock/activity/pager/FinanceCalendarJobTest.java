package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priroren.stock.R;
import com.priroren.stock.activity.container.ContainerActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * On the 发现 tab the user opens 财经日历, whose list from today on shows every event, of a kind it
 * doesn't name too, and picks a day of December 2026 in its calendar: the day's events, each under
 * its kind; picking the kind 公司要闻 leaves only those, of the day picked; the title's back arrow
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceCalendarJobTest {

    @Test
    public void theCalendarShowsTheDaysEventsAndFiltersThemByKind() throws Exception {
        // A finger's taps: the screens are in touch mode, where the kinds' grid selects nothing by itself.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity calendar = openCalendar();
        assertEquals(ContainerActivity.class, calendar.getClass());
        View list = calendar.findViewById(R.id.dataListView);
        StubServer server = AppHost.server();
        AppHost.idleUntil(() -> server.received(CALENDAR).size() > 0, 10000);
        // The first list, 今天以后, holds too an event of a kind (15) that the kinds' list doesn't name.
        AppHost.idleUntil(() -> AppHost.shows(list, "美国12月非农就业数据公布"), 10000);

        // news/calendar/events.json: the events of the day picked (starttime to endtime), every kind (t 0).
        pickDay(calendar, 17);
        // The first list is 今天以后's, which may hold the 17th's event beside the 16th's.
        AppHost.idleUntil(() -> AppHost.shows(list, "美联储公布利率决议") && !AppHost.shows(list, "美国11月CPI数据公布")
                && !AppHost.shows(list, "腾讯控股公布股份回购计划"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "经济数据") && AppHost.shows(list, title(17))
                && !AppHost.shows(list, "美国11月CPI数据公布") && !AppHost.shows(list, "腾讯控股公布股份回购计划"));

        calendar.findViewById(R.id.ll_all_types).performClick();
        GridView kinds = calendar.findViewById(R.id.typeGrid);
        // The grid unfolds in 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppHost.idleUntil(() -> kinds.isShown() && kinds.getChildCount() > 6, 5000);
        assertTrue(kinds.isShown());
        AppHost.tap(kinds.getChildAt(6));
        // The events of kind 6 (t 6): none on the 17th; the 16th's.
        AppHost.idleUntil(() -> !AppHost.shows(list, "美联储公布利率决议"), 10000);
        assertTrue(AppHost.shows(calendar.findViewById(R.id.ll_all_types), "公司要闻"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        pickDay(calendar, 16);
        AppHost.idleUntil(() -> AppHost.shows(list, "腾讯控股公布股份回购计划"), 10000);
        assertTrue(AppHost.describe(list), AppHost.shows(list, "公司要闻") && AppHost.shows(list, title(16))
                && !AppHost.shows(list, "美联储公布利率决议") && !AppHost.shows(list, "经济数据"));

        // The title's back arrow (its left control, a LinearLayout) closes the calendar.
        ViewGroup title = calendar.findViewById(R.id.container_titleView);
        View back = null;
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof LinearLayout) back = title.getChildAt(i);
        }
        AppHost.tap(back);
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void aDayOfTheNextMonthTurnsTheCalendarToThatMonth() throws Exception {
        Activity calendar = openCalendar();
        // December 2026's grid ends with the first days of January 2027: its 32nd day is January 1st.
        pickDay(calendar, 32);
        assertEquals("2027年01月", ((TextView) calendar.findViewById(R.id.tvCurrentMonth)).getText().toString());
    }

    private static final String CALENDAR = "/news/calendar/GetCelendarList";

    /** 发现's 财经日历, opened from the start. */
    private static Activity openCalendar() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof PlayHKAndUSStockActivity
                && AppHost.shows(group.getWindow().getDecorView(), "财经日历"), 10000);
        Activity discover = group.getCurrentActivity();
        AppHost.shown(discover.getWindow().getDecorView(), R.id.finance_calendar_rl).performClick();
        return AppHost.follow(discover, 5000);
    }

    /** A day's title: 今天 on that day, else its number. */
    private static String title(int day) {
        return LocalDate.now().equals(LocalDate.of(2026, 12, day)) ? "今天" : day + "号";
    }

    /**
     * Opens the date bar's calendar, turns it to December 2026 (from this month) and touches the
     * day's cell, as a finger does: the calendar's weeks begin on Sunday.
     */
    private static void pickDay(Activity calendar, int day) {
        AppHost.tap(calendar.findViewById(R.id.ll_date_types));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        LocalDate now = LocalDate.now();
        int months = (now.getYear() - 2026) * 12 + now.getMonthValue() - 12;
        for (int i = 0; i < Math.abs(months); i++) {
            AppHost.tap(calendar.findViewById(months > 0 ? R.id.btnPreMonth : R.id.btnNextMonth));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        ViewGroup pager = calendar.findViewById(R.id.vp_calendar);
        View card = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) card = pager.getChildAt(i);
        }
        int cell = LocalDate.of(2026, 12, 1).getDayOfWeek().getValue() % 7 + day - 1;
        float x = (cell % 7 + 0.5f) * (card.getWidth() / 7), y = (cell / 7 + 0.5f) * (card.getHeight() / 6);
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
