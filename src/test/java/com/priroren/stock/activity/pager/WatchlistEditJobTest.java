package com.priroren.stock.activity.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.DynamicActivity1;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.host.AppHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 自选 list's edit button, from the quote tab: moving a stock to the top and dragging another
 * reorders the list and 完成 sends the new order, which the quote tab's list then shows; ticking
 * two stocks and deleting them takes them off the list that the quote tab shows after (the
 * logged-in user's 恒生指数, 道琼斯, 美团-W, 特斯拉, 英伟达).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistEditJobTest {

    private MainActivityGroup group;
    private View list;

    @Test
    public void movingToTheTopAndDraggingSendTheNewOrder() throws Exception {
        Activity edit = openEditor("贵州茅台");
        RecyclerView rows = edit.findViewById(R.id.dataListView);
        AppHost.tap(AppHost.rowShowing(rows, R.id.stockName, "贵州茅台").findViewById(R.id.topBtn));
        AppHost.idle(300);
        assertTrue(ShadowToast.showedToast("已置顶"));
        assertEquals(List.of("贵州茅台", "腾讯控股", "苹果"), names(rows, R.id.stockName));

        // 苹果's handle dragged up a row and a quarter: it trades places with 腾讯控股.
        View row = AppHost.rowShowing(rows, R.id.stockName, "苹果");
        View handle = row.findViewById(R.id.positionBtn);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * row.getHeight() / 8f, 0));
            AppHost.idle(50);
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - row.getHeight() * 1.25f, 0));
        AppHost.idle(300);
        assertEquals(List.of("贵州茅台", "苹果", "腾讯控股"), names(rows, R.id.stockName));

        edit.findViewById(R.id.talkBtn).performClick();
        AppHost.idleUntil(edit::isFinishing, 5000);
        assertTrue(edit.isFinishing());
        List<Map<String, String>> writes = AppHost.server().received("/user/updateuserstock.ashx");
        Map<String, String> order = writes.get(writes.size() - 1);
        assertEquals("3", order.get("op"));
        assertEquals("1600519,3000001,2000700", order.get("code"));
        // Back on the quote tab, the 自选 list reads the watchlist in its new order.
        returnToQuoteTab();
        AppHost.idleUntil(() -> names(list, R.id.name_code_tv).indexOf("贵州茅台") == 0, 10000);
        assertEquals(List.of("贵州茅台", "苹果", "腾讯控股"), names(list, R.id.name_code_tv));
    }

    @Test
    public void deletingSeveralAtOnceTakesThemOffTheList() throws Exception {
        AppHost.logIn();
        Activity edit = openEditor("美团-W");
        RecyclerView rows = edit.findViewById(R.id.dataListView);
        AppHost.tap(AppHost.rowShowing(rows, R.id.stockName, "恒生指数"));
        AppHost.tap(AppHost.rowShowing(rows, R.id.stockName, "道琼斯"));
        TextView delete = edit.findViewById(R.id.delBtn);
        assertEquals("删除(2)", delete.getText().toString());
        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        AppHost.settle(confirm.getWindow().getDecorView());
        AppHost.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.idleUntil(() -> "删除".contentEquals(delete.getText()), 5000);
        List<String> left = names(rows, R.id.stockName);
        assertTrue(left.toString(), left.contains("美团-W") && !left.contains("恒生指数") && !left.contains("道琼斯"));
        // The deletion is sent at once; the user leaves without another change.
        edit.findViewById(R.id.titleBackBtn).performClick();
        assertTrue(edit.isFinishing());

        returnToQuoteTab();
        AppHost.idleUntil(() -> !AppHost.shows(list, "恒生指数"), 10000);
        AppHost.idle(500);
        left = names(list, R.id.name_code_tv);
        assertTrue(left.toString(), left.contains("美团-W") && !left.contains("恒生指数") && !left.contains("道琼斯"));
    }

    /** The quote tab, its 自选 list showing this stock, then the edit button's screen. */
    private Activity openEditor(String stock) throws Exception {
        group = (MainActivityGroup) AppHost.start();
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        Activity quote = group.getCurrentActivity();
        list = quote.findViewById(R.id.myStockViewPager);
        AppHost.idleUntil(() -> AppHost.shows(list, stock), 10000);
        quote.findViewById(R.id.edit_stock).performClick();
        Activity edit = AppHost.follow(quote, 5000);
        AppHost.idle(300);
        return edit;
    }

    /** Away to the news tab and back: the quote tab reads the watchlist again. */
    private void returnToQuoteTab() {
        group.findViewById(R.id.menuMsgBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof DynamicActivity1, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
    }

    /** The texts of the shown views with this id, top to bottom. */
    private static List<String> names(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) found.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(names(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }
}
