/*
 * Starts the whole app through AppHost.start and checks the first screens it reaches: the main
 * activity group, the index list of its first tab, the quote tab opened from the bottom menu, and
 * an index card on the quote tab's market page. Each wait goes through AppHost.idleUntil with a
 * condition and a limit in milliseconds. The condition is then asserted again with
 * AppHost.describe of the views as the message, so a failure shows what was on screen.
 */
package com.priroren.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.main.QuoteNewActivity;
import com.priroren.stock.activity.pager.PlayHKAndUSStockActivity;
import com.priroren.stock.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts as Android starts it: MyApplication, the launcher Splash, then the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOnToTheFirstTabWhichShowsTheServersIndex() throws Exception {
        Activity activity = AppHost.start();

        assertEquals(MainActivityGroup.class, activity.getClass());
        MainActivityGroup group = (MainActivityGroup) activity;
        // The group hosts a child activity only after idling, so wait for one before checking its
        // type.
        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        assertTrue(String.valueOf(group.getCurrentActivity()), group.getCurrentActivity() instanceof PlayHKAndUSStockActivity);
        // The first index of stubs/server/data/hkquote/quotedata/hotstocklist.ashx.json.
        AppHost.idleUntil(() -> AppHost.shows(group.getWindow().getDecorView(), "恒生指数"), 10000);
        assertTrue(AppHost.describe(group.getWindow().getDecorView()),
                AppHost.shows(group.getWindow().getDecorView(), "恒生指数"));
    }

    @Test
    public void theQuoteTabButtonShowsTheQuoteScreen() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();

        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        // The bottom-menu button belongs to the group's own layout, not to the child activity.
        group.findViewById(R.id.menuQuoteBtn).performClick();
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);

        Activity shown = group.getCurrentActivity();
        assertTrue(String.valueOf(shown), shown instanceof QuoteNewActivity);
        View groupLayout = group.findViewById(R.id.groupLayout);
        // The quote screen's decor view must hang under the group's groupLayout, which shows that
        // the child is embedded in the group.
        assertTrue(AppHost.describe(groupLayout), isInside(shown.getWindow().getDecorView(), groupLayout));
    }

    @Test
    public void theQuoteTabsIndexCardsKeepTheCloseThatTheQuoteSocketPushes() throws Exception {
        MainActivityGroup group = (MainActivityGroup) AppHost.start();

        AppHost.idleUntil(() -> group.getCurrentActivity() != null, 5000);
        group.findViewById(R.id.menuQuoteBtn).performClick();
        // Its 市场's HK page binds the indexes of hkquote/quotedata/quotepage1121.ashx.json (恒生指数
        // at 26812.35) and subscribes them on the quote socket, which pushes their ticks of
        // stubs/server/data/quotes.json: the close of their snapshots. Leaving the page and coming
        // back subscribes them again; the card still reads its detail's figures.
        AppHost.idleUntil(() -> group.getCurrentActivity() instanceof QuoteNewActivity, 5000);
        ((TabLayout) group.getCurrentActivity().findViewById(R.id.innerTabLayout)).getTabAt(1).select();
        // Searching the group's decor view also covers the text of any embedded child screen.
        View root = group.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.shows(root, "26812.35"), 15000);
        TabLayout markets = group.getCurrentActivity().findViewById(R.id.marketTabLayout);
        // Switching to the second market and back makes the page subscribe again. Waiting for the
        // second market's index name shows the switch happened.
        markets.getTabAt(1).select();
        AppHost.idleUntil(() -> AppHost.shows(root, "道琼斯"), 10000);
        markets.getTabAt(0).select();
        // A fixed idle rather than a condition, since the value was already shown before the
        // switch. The check is that it is still there afterwards.
        AppHost.idle(2000);
        // The card is the parent of the text that shows the index name, and both the close and the
        // change must be inside it.
        View card = (View) AppHost.text(root, "恒生指数").getParent();
        assertTrue(AppHost.describe(card), AppHost.shows(card, "26812.35") && AppHost.shows(card, "+0.81%"));
    }

    private static boolean isInside(View view, View ancestor) {
        // Climbs the parent chain. The top view's parent is a ViewParent that is not a View, which
        // ends the loop.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) return true;
        }
        return false;
    }
}
