package com.priroren.stock.activity.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priroren.stock.activity.pager.MessageCenterActivity;
import com.priroren.stock.host.AnswerServer;
import com.priroren.stock.host.AppHost;

import java.util.ArrayList;
import java.util.List;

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

    private AnswerServer server;

    @Before
    public void startServer() throws Exception {
        server = new AnswerServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theAnswerToAScreensRequestReachesTheScreen() throws Exception {
        server.answers.put("/api/mclist.ashx", "{\"data\":[{\"relationID\":\"11\",\"relationName\":\"提醒\","
                + "\"content\":\"新消息\",\"unread\":\"2\",\"messageType\":\"0\"}]}");
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();

        // The two fixed rows, then the relation of the answer.
        AppHost.idleUntil(() -> rows(screen) == 3, 5000);
        assertTrue(server.requests.toString(), server.requests.toString().contains("/api/mclist.ashx?"));
        assertEquals(3, rows(screen));
    }

    /** The screen's own rows, without the list's load-more footer. */
    private static int rows(MessageCenterActivity screen) {
        return screen.listView.getAdapter().getCount() - screen.listView.getHeaderViewsCount()
                - screen.listView.getFooterViewsCount();
    }

    @Test
    public void fragmentRequestsAreAnsweredToTheFragmentsWithTheirTagAndFailuresAsErrors() throws Exception {
        server.answers.put("/api/mclist.ashx", "{\"data\":[]}");
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        screen.addNestedFragmentResponseListener(new SystemBasicActivity.NestedFragmentListener() {
            @Override
            public void onResponse(int requestId, String jsonString, String tag) {
                // The screen's own first request, 271 with no tag, reaches the listener too, whenever it comes back.
                if (tag != null) heard.add(requestId + " " + tag + " " + jsonString);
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
        AppHost.idleUntil(() -> heard.size() == 1, 5000);
        assertEquals("271 notices {\"data\":[]}", heard.get(0));

        // The notice detail has no answer on the server: the request fails.
        ActivityRequestContext failing = new ActivityRequestContext(273);
        failing.setFragmentRequest(true);
        screen.addRequestToRequestCache(failing);
        AppHost.idleUntil(() -> heard.size() == 2, 5000);
        assertEquals("273 error", heard.get(1));
    }
}
