package com.priroren.stock.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A listed fund: the quote tab's search finds 沪深300ETF (510300, market 11, in quotes.json), whose
 * detail (aquote/quotedata/fundshare.ashx@code=1510300) shows the fund's tabs: its first, 概况, the
 * fund's profile (aquote/basicdata/fundbrief.ashx, its record of fundbriefs.json), and its 投资组合
 * the stocks and bonds it holds (aquote/basicdata/fundportfolio.ashx@code=1510300).
 */
@RunWith(RobolectricTestRunner.class)
public class ListedFundJobTest {

    @Test
    public void aListedFundsDetailShowsWhatItHolds() throws Exception {
        QuoteNewActivity quote = AppHost.startTab(R.id.menuQuoteBtn, QuoteNewActivity.class);
        quote.findViewById(R.id.search_stock).performClick();
        Activity search = AppHost.follow(quote, 5000);
        ((EditText) search.findViewById(R.id.searchTextView)).setText("510300");
        View found = search.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(found, "沪深300ETF  ( 510300 )"), 10000);
        AppHost.tap(AppHost.rowShowing(found, R.id.search_stockView, "沪深300ETF  ( 510300 )"));
        Activity detail = AppHost.follow(search, 5000);
        assertEquals(StockDetailActivity.class, detail.getClass());
        View page = detail.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(page, "投资组合"), 10000);
        AppHost.idleUntil(() -> AppHost.shows(page, "华信基金管理有限公司"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "912.35亿份") && AppHost.shows(page, "2012-05-28"));
        AppHost.text(page, "投资组合").performClick();
        AppHost.idleUntil(() -> AppHost.shows(page, "宁德时代"), 10000);
        assertTrue(AppHost.describe(page), AppHost.shows(page, "68.52亿") && AppHost.shows(page, "24国债01"));
    }
}
