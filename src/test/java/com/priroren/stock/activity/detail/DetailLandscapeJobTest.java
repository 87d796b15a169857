package com.priroren.stock.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A stock's chart in landscape: a tap on 腾讯控股's time-share chart turns the screen; the
 * landscape header shows the stock, a K-line gets its indicator and rights bar beside it, and
 * the header's name lists the stocks of the 自选 list the detail was opened from.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailLandscapeJobTest {

    /** The indicator buttons change what the chart draws below the K-lines; the rights buttons what it asks. */
    @Test
    public void aKlinesIndicatorAndRightsButtonsChangeTheChart() throws Exception {
        View page = turned();
        assertTrue(AppHost.describe(page), AppHost.shown(page, R.id.hStockName) != null
                && "00700".contentEquals(AppHost.<TextView>shown(page, R.id.hStockCode).getText())
                && !page.findViewById(R.id.quoteqDetailsTopView).isShown() && !page.findViewById(R.id.targetLayout).isShown());
        page.findViewById(R.id.klBtn).performClick();
        View index = page.findViewById(R.id.indexView);
        // The day K-lines drawn: no longer the time-share's legend.
        AppHost.idleUntil(() -> !DetailPagesJobTest.drawn(index).isEmpty() && !DetailPagesJobTest.drawn(index).contains("分时:"), 10000);
        assertTrue(page.findViewById(R.id.macdBtn).isShown());
        page.findViewById(R.id.macdBtn).performClick();
        assertTrue(DetailPagesJobTest.drawn(index).toString(), DetailPagesJobTest.drawn(index).contains("MACD(12,26,9)"));
        page.findViewById(R.id.rsiBtn).performClick();
        assertTrue(DetailPagesJobTest.drawn(index).toString(), DetailPagesJobTest.drawn(index).contains("RSI(6,12,24)"));
        page.findViewById(R.id.volBtn).performClick();
        assertTrue(DetailPagesJobTest.drawn(index).toString(), DetailPagesJobTest.drawn(index).contains("成交量"));

        assertEquals("1", AppHost.lastCall("/hkquote/quotedata/kline.ashx").get("ex")); // 前复权 first
        page.findViewById(R.id.afterRightsBtn).performClick();
        AppHost.idleUntil(() -> "2".equals(AppHost.lastCall("/hkquote/quotedata/kline.ashx").get("ex")), 5000);
        page.findViewById(R.id.noRightsBtn).performClick();
        AppHost.idleUntil(() -> "0".equals(AppHost.lastCall("/hkquote/quotedata/kline.ashx").get("ex")), 5000);
        assertEquals("0", AppHost.lastCall("/hkquote/quotedata/kline.ashx").get("ex"));
    }

    /**
     * The header's name opens the 自选 stocks beside the chart; 苹果, chosen while a K-line shows,
     * then fills the page with its time-share, without the K-line's indicator bar; the close turns back.
     */
    @Test
    public void theHeadersNameListsTheWatchlistsStocks() throws Exception {
        View page = turned();
        page.findViewById(R.id.klBtn).performClick();
        assertTrue(page.findViewById(R.id.targetLayout).isShown());
        page.findViewById(R.id.stockNameLayout).performClick();
        View list = page.findViewById(R.id.horizontal_stock_list);
        AppHost.idleUntil(() -> AppHost.shows(list, "苹果"), 5000);
        assertTrue(AppHost.describe(list), list.isShown() && AppHost.shows(list, "贵州茅台"));
        AppHost.text(list, "苹果").performClick();
        TextView code = page.findViewById(R.id.hStockCode);
        AppHost.idleUntil(() -> "AAPL".contentEquals(code.getText()), 10000);
        assertEquals("苹果", ((TextView) page.findViewById(R.id.hStockName)).getText().toString());
        assertFalse(page.findViewById(R.id.targetLayout).isShown());
        page.findViewById(R.id.hQuoteCloseBtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ((Activity) page.getContext()).getRequestedOrientation());
    }

    /**
     * 腾讯控股's detail from the 自选 list; a tap on its time-share chart asks for landscape, and the
     * system turns the screen (the activity handles the change itself).
     */
    private static View turned() throws Exception {
        View page = StockFinancingJobTest.openDetail((MainActivityGroup) AppHost.start(), "腾讯控股", "512.50");
        Activity detail = (Activity) page.getContext();
        View chart = page.findViewById(R.id.timeImageView);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        detail.getResources().updateConfiguration(landscape, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
        detail.onConfigurationChanged(landscape);
        AppHost.idle(500);
        return page;
    }
}
