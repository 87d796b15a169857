/*
 * Each test opens a LocalServer in try-with-resources, which sets stock.server to its loopback
 * address and clears it on close. HttpSender therefore sends to that server, keeping the path and
 * query of the code's own URL. The tests compare the method, path, query and body the server
 * recorded, and the answer HttpSender put on the request.
 */
package com.priroren.stock.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.exception.ApplicationException;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * HttpSender sends the app's requests to the server the stock.server setting names, keeping the
 * path and query, and hands the answer back on the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpSenderTest {

    /**
     * While stock.server is set, this host is never contacted: only its path, and any query added
     * to it, reach LocalServer.
     */
    private static final String URL = "https://swww.stockapp.example/stock/homesearch.ashx";

    @Test
    public void getSendsTheParametersInTheQueryAndKeepsTheAnswer() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer = "{\"result\":\"1\"}";
            // The GET query joins the pairs in list order as key=value with & between them.
            KeyValueRequest request = new KeyValueRequest(309,
                    Arrays.asList(new KeyValueData("key", "600000"), new KeyValueData("page", "2")));
            new HttpSender().sendGet(URL, request);
            assertEquals("GET", server.method);
            assertEquals("/stock/homesearch.ashx", server.path);
            assertEquals("key=600000&page=2", server.query);
            assertEquals("{\"result\":\"1\"}", request.getData());
        }
    }

    @Test
    public void postSendsTheParametersAsTheBody() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer = "ok";
            KeyValueRequest request = new KeyValueRequest(309,
                    Arrays.asList(new KeyValueData("a", "1"), new KeyValueData("b", "2")), true);
            // The v=3 already in the URL stays the query, while sendPost sends the pairs, a=1&b=2,
            // as the body.
            new HttpSender().sendPost(URL + "?v=3", request);
            assertEquals("POST", server.method);
            assertEquals("v=3", server.query);
            assertEquals("a=1&b=2", server.body);
            assertEquals("ok", request.getData());
        }
    }

    @Test
    public void aServerErrorIsAnApplicationException() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // With status 500 and the default empty answer, LocalServer sends no body, and the
            // request's data must stay null.
            server.status = 500;
            KeyValueRequest request = new KeyValueRequest(309, Arrays.asList(new KeyValueData("a", "1")));
            try {
                new HttpSender().sendGet(URL, request);
                fail("a 500 answer must fail the request");
            } catch (ApplicationException expected) {
                assertNull(request.getData());
            }
        }
    }

    @Test
    public void withoutTheSettingTheCodesUrlStays() {
        // Cleared so that no value left by another test decides the result; with no setting,
        // resolve returns its argument unchanged, query included.
        System.clearProperty(HttpSender.SERVER_PROPERTY);
        assertEquals(URL + "?a=1", HttpSender.resolve(URL + "?a=1"));
    }
}
