/*
 * Runs the HK/US trade screen under Robolectric against a local HTTP server whose answers the
 * tests fill in per path. Each test puts a JSON body under the account-state path, builds the
 * activity, then pumps the main looper until the expected child fragment appears or enough state
 * requests have arrived. Setup points HttpSender at the server and resets the static account
 * state; teardown clears the property and stops the server.
 */
package com.priroren.stock.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.network.HttpSender;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The HK/US trade screen for the real account: the page follows the account state (request 446),
 * the account page for a foreign account with a trade password, else the account-opening page; the
 * state is asked for again whenever the page is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class HKTradeActivityTest {

    /**
     * The account-state request's path; stateRequests counts how often the screen asked it.
     */
    private static final String ACCOUNT_STATE = "/tr/2016/openinfo001.ashx";

    private HttpServer server;
    /**
     * Concurrent collections, because the server's handler writes them on its own thread while the
     * test thread reads them.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the server's address is
        // set as the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            String answer = answers.get(path);
            // A path without an answer gets status 500 and no body.
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, whereas 0 would mean a chunked
            // body of unknown length.
            exchange.sendResponseHeaders(answer == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(HttpSender.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // Static state survives between tests in one process, so it is reset before each screen is
        // built.
        ForeignTradeHelper.positionMode = 0;
        MyApplication.getInstance().openAccountData = null;
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpSender.SERVER_PROPERTY);
        server.stop(0);
    }

    /**
     * Up to 250 rounds of 20 ms, about five seconds; each round runs the main looper so that the
     * network callbacks posted to it are delivered.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle even after a timeout, so the assertions that follow see the latest state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The account and opening pages are children of the fragment in hkTradeContent, so they are
     * looked up in its child manager.
     */
    private static FragmentManager pages(HKTradeActivity screen) {
        Fragment total = screen.getSupportFragmentManager().findFragmentById(com.priroren.stock.R.id.hkTradeContent);
        return total.getChildFragmentManager();
    }

    private long stateRequests() {
        return paths.stream().filter(ACCOUNT_STATE::equals).count();
    }

    @Test
    public void anAccountWithATradePasswordGetsTheAccountPage() throws Exception {
        answers.put(ACCOUNT_STATE, "{\"code\":0,\"waipanAccountID\":\"8801\",\"isSetTradePW\":\"1\",\"waipanOpenStatus\":\"1\"}");
        HKTradeActivity screen = Robolectric.buildActivity(HKTradeActivity.class).setup().get();

        idleUntil(() -> pages(screen).findFragmentByTag("HKTradeFragment") != null);
        assertNotNull(pages(screen).findFragmentByTag("HKTradeFragment"));
        assertNull(pages(screen).findFragmentByTag("nAccount"));
    }

    @Test
    public void withoutAForeignAccountTheOpeningPageStaysAndTheStateIsAskedAgainWhenShownAgain() throws Exception {
        answers.put(ACCOUNT_STATE, "{\"code\":0,\"waipanAccountID\":\"0\",\"isSetTradePW\":\"0\",\"waipanOpenStatus\":\"0\"}");
        HKTradeActivity screen = Robolectric.buildActivity(HKTradeActivity.class).setup().get();
        // Waiting for exactly one request makes sure the first answer has been handled before the
        // pages are checked.
        idleUntil(() -> stateRequests() == 1);
        assertNotNull(pages(screen).findFragmentByTag("nAccount"));
        assertNull(pages(screen).findFragmentByTag("HKTradeFragment"));

        Fragment total = screen.getSupportFragmentManager().findFragmentById(com.priroren.stock.R.id.hkTradeContent);
        // commitNow applies the hide and the show at once; showing the page again should ask for
        // the state again, taking the count from 1 to 2.
        screen.getSupportFragmentManager().beginTransaction().hide(total).commitNow();
        screen.getSupportFragmentManager().beginTransaction().show(total).commitNow();
        idleUntil(() -> stateRequests() == 2);
        assertEquals(2, stateRequests());
    }
}
