package com.teldavan.library.data.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bramevan.library.rxjava.event.RxBus;
import com.bramevan.library.rxjava.event.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The quote socket against a server on this machine (the stock.quote.server setting).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketClientTest {

    private ServerSocket server;
    private Socket accepted;
    private SocketClient client;
    private final BlockingQueue<QuoteStockData> received = new LinkedBlockingQueue<>();

    /** A screen that shows realtime quotes. */
    public class Screen {
        @Subscribe(code = 104)
        public void onSocketData(QuoteStockData data) {
            received.add(data);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty(SocketConnection.SERVER_PROPERTY, "127.0.0.1:" + server.getLocalPort());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(SocketConnection.SERVER_PROPERTY);
        if (client != null) client.close();
        if (accepted != null) accepted.close();
        server.close();
    }

    private JSONObject connectAndReadSubscribe(String market) throws Exception {
        client = new SocketClient();
        client.connect(RuntimeEnvironment.getApplication(), market, "CODE", 104);
        server.setSoTimeout(5000);
        accepted = server.accept();
        accepted.setSoTimeout(1500);
        String frame = readFrame(accepted.getInputStream());
        return frame == null ? null : new JSONObject(frame.substring(12));
    }

    private static String readFrame(InputStream in) throws Exception {
        byte[] head = new byte[12];
        try {
            readFully(in, head);
        } catch (SocketTimeoutException e) {
            return null;
        }
        byte[] body = new byte[Integer.parseInt(new String(head, 4, 8, StandardCharsets.UTF_8))];
        readFully(in, body);
        return new String(head, StandardCharsets.UTF_8) + new String(body, StandardCharsets.UTF_8);
    }

    private static void readFully(InputStream in, byte[] buffer) throws Exception {
        int done = 0;
        while (done < buffer.length) {
            int n = in.read(buffer, done, buffer.length - done);
            if (n < 0) throw new java.io.EOFException();
            done += n;
        }
    }

    @Test
    public void subscribesByMarket() throws Exception {
        // US ("6", "8") always asks for page 103, whatever the caller's type, and cancels the same page
        assertEquals("103", connectAndReadSubscribe("6").getString("pageID"));
        client.unsubscribe();
        JSONObject cancel = new JSONObject(readFrame(accepted.getInputStream()).substring(12));
        assertEquals("1", cancel.getString("msgType"));
        assertEquals("103", cancel.getString("pageID"));
        tearDown();
        setUp();
        // HK and futures markets ask for the caller's type
        JSONObject hk = connectAndReadSubscribe("5");
        assertEquals("104", hk.getString("pageID"));
        assertEquals("CODE.HK", hk.getString("symbols"));
        tearDown();
        setUp();
        // other markets subscribe to nothing
        assertNull(connectAndReadSubscribe("1"));
    }

    @Test
    public void forwardsRealtimePacketsToSubscribers() throws Exception {
        Screen screen = new Screen();
        RxBus.getInstance().register(screen);
        try {
            connectAndReadSubscribe("5");
            OutputStream out = accepted.getOutputStream();
            out.write(frame("102\u000000700\u00005\u00000930\u0000350\u0000+1\u0000+0.3%"));
            out.write(frame("104\u000000700\u00005\u00000930\u0000350.2\u0000100\u0000349\u0000351\u0000347\u0000348"
                    + "\u0000+2.2\u0000+0.63%\u0000100,0930,350.2,100,B\u0000bid1,350.0,1;ask1,350.2,2\u000050%,50%"));
            out.flush();
            QuoteStockData data = received.poll(5, TimeUnit.SECONDS);
            assertEquals(104, data.getCode());
            assertEquals("350.2", data.getNewPrice());
            // the 102 packet reached nobody
            assertTrue(received.isEmpty());
        } finally {
            RxBus.getInstance().unregister(screen);
        }
    }

    private static byte[] frame(String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        return ("HQSR" + String.format("%08d", bytes.length) + body).getBytes(StandardCharsets.UTF_8);
    }
}
