/*
 * Sends requests through RequestDispatcher to a LocalServer and reads server.path to learn which
 * endpoint an id chose. server.path holds only the latest request's path.
 */
package com.priroren.stock.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.request.QuoteRequest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** RequestDispatcher turns a request id (and for some ids the market) into the endpoint it calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestDispatcherTest {

    @Test
    public void theMarketPicksTheEndpointOfAMarketDependentId() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer = "{}";
            // Same id 5: market 7 must give the usquote path and market 1 the aquote path; the
            // second check works because each request overwrites path.
            RequestDispatcher.sendRequest(new QuoteRequest(5, "AAPL", "7"));
            assertEquals("/usquote/quotedata/stockshare.ashx", server.path);

            RequestDispatcher.sendRequest(new QuoteRequest(5, "600000", "1"));
            assertEquals("/aquote/quotedata/stockshare.ashx", server.path);
        }
    }

    @Test
    public void anIdWithNoCaseThrowsAndSendsNothing() throws Exception {
        try (LocalServer server = new LocalServer()) {
            try {
                RequestDispatcher.sendRequest(new KeyValueRequest(1000, Arrays.asList(new KeyValueData("a", "1"))));
                fail("id 1000 has no endpoint");
            } catch (Exception expected) {
                // 0x3e8 is 1000 in hexadecimal, so the message names the id in hex.
                assertEquals("error request 0x3e8", expected.getMessage());
            }
            // path keeps its initial null only if no request reached the server.
            assertNull(server.path);
        }
    }
}
