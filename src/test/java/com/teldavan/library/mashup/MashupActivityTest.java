/*
 * Starts a local AnswerServer that answers the banner path and the rank-list path with fixed JSON,
 * then initialises AppBridge and builds MashupActivity. The test then polls the main looper until
 * the rank list has a row. After that it checks the row's name and price, the second title label,
 * and that a request carried the expected sort query.
 */
package com.teldavan.library.mashup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.host.AnswerServer;
import com.teldavan.library.R;
import com.teldavan.library.bridge.AppBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The day-treasure screen: its rank list comes from the market server and fills the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MashupActivityTest {

    @Test
    public void showsTheDayTreasureRanking() throws Exception {
        // Try-with-resources closes the local server when the test ends, even if an assertion
        // fails.
        try (AnswerServer server = new AnswerServer()) {
            server.answers.put("/api/rineibao.ashx", "{\"banner\":[]}");
            // The markets are HK open and US closed; the reply has four title labels and one
            // symbol, whose price carries a leading plus sign.
            server.answers.put("/usquote/dlp/dlplist.ashx", "{\"isHKOpen\":\"1\",\"isUSOpen\":\"0\","
                    + "\"dlpurl\":\"http://127.0.0.1/intro\",\"titlelist\":[\"价\",\"幅\",\"速\",\"振\"],"
                    + "\"symbolList\":[{\"stockname\":\"TENCENT\",\"market\":\"5\",\"lastPrice\":\"+350.2\","
                    + "\"updownrate\":\"+0.63%\",\"DayMaxIncome\":\"12%\"}]}");
            // AppBridge is initialised before the activity is built, with its last two arguments
            // null.
            AppBridge.init(RuntimeEnvironment.getApplication(), null, null);

            ActivityController<MashupActivity> controller = Robolectric.buildActivity(MashupActivity.class).setup();
            RecyclerView list = controller.get().findView(R.id.listStock);
            // The loop tries at most 100 times, 50 ms apart, which is about 5 s. Sleeping lets the
            // background request finish, idle() runs the main-thread work it posted, and
            // measure/layout turns the adapter's items into child views.
            for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
            }
            // The reply's single symbol yields exactly one row.
            assertEquals(1, list.getChildCount());
            View row = list.getChildAt(0);
            assertEquals("TENCENT", ((TextView) row.findViewById(R.id.stockName)).getText().toString());
            // the sign is dropped from the shown price
            assertEquals("350.2", ((TextView) row.findViewById(R.id.tvNewPrice)).getText().toString());
            // "幅" is the second entry of titlelist, at index 1.
            assertEquals("幅", ((TextView) controller.get().findView(R.id.tv_priceLimit_name)).getText().toString());
            // The assertion message is the whole request log, so a failure shows every request
            // that was sent.
            assertTrue(server.requests.toString(), server.requests.toString().contains("sorttype=1&risetype=0"));
            // The activity is taken down to destroyed inside the try block, before the server
            // closes.
            controller.pause().stop().destroy();
        }
    }
}
