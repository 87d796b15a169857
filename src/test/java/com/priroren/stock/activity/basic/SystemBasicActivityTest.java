package com.priroren.stock.activity.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priroren.stock.activity.pager.MessageCenterActivity;
import com.priroren.stock.network.HttpSender;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen's request goes out on a worker thread (resolver, dispatcher, HTTP) and its answer
 * comes back on the UI thread: to the nested fragments with the request's tag and to the
 * screen's updateViewData; a failed request reaches them as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemBasicActivityTest {

    private HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            String answer = answers.get(path);
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(HttpSender.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpSender.SERVER_PROPERTY);
        server.stop(0);
    }

    /** Runs the UI thread until the condition holds, for at most five seconds. */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAnswerToAScreensRequestReachesTheScreen() throws Exception {
        answers.put("/api/mclist.ashx", "{\"data\":[{\"relationID\":\"11\",\"relationName\":\"提醒\","
                + "\"content\":\"新消息\",\"unread\":\"2\",\"messageType\":\"0\"}]}");
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();

        // The two fixed rows, then the relation of the answer.
        idleUntil(() -> rows(screen) == 3);
        assertTrue(paths.contains("/api/mclist.ashx"));
        assertEquals(3, rows(screen));
    }

    /** The screen's own rows, without the list's load-more footer. */
    private static int rows(MessageCenterActivity screen) {
        return screen.listView.getAdapter().getCount() - screen.listView.getHeaderViewsCount()
                - screen.listView.getFooterViewsCount();
    }

    @Test
    public void fragmentRequestsAreAnsweredToTheFragmentsWithTheirTagAndFailuresAsErrors() throws Exception {
        answers.put("/api/mclist.ashx", "{\"data\":[]}");
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        screen.addNestedFragmentResponseListener(new SystemBasicActivity.NestedFragmentListener() {
            @Override
            public void onResponse(int requestId, String jsonString, String tag) {
                heard.add(requestId + " " + tag + " " + jsonString);
            }

            @Override
            public void onRequestError(int requestId, Exception e) {
                heard.add(requestId + " error");
            }
        });

        ActivityRequestContext request = new ActivityRequestContext(271);
        request.setCurPage(1);
        request.setFragmentRequest(true);
        request.setTag("notices");
        screen.addRequestToRequestCache(request);
        idleUntil(() -> heard.size() == 1);
        assertEquals("271 notices {\"data\":[]}", heard.get(0));

        // The notice detail has no answer on the server: the request fails.
        ActivityRequestContext failing = new ActivityRequestContext(273);
        failing.setFragmentRequest(true);
        screen.addRequestToRequestCache(failing);
        idleUntil(() -> heard.size() == 2);
        assertEquals("273 error", heard.get(1));
    }
}
