package com.priroren.stock.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A screen's quote push: the client connects, the screen subscribes when told the connection is up,
 * and each packet the server pushes reaches the screen on the main thread and decodes into a
 * PositionNode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteSocketClientTest {

    private final QuoteSocketClient client = new QuoteSocketClient();
    private volatile String pushed;

    @After
    public void tearDown() {
        client.close();
        System.clearProperty("stock.quote.server");
    }

    @Test
    public void aSubscribedScreenHearsThePushedQuote() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("stock.quote.server", "127.0.0.1:" + server.getLocalPort());
            client.init("subquote.example", 8991, QuoteMessageCodec.createParser());
            client.setListener(new PositionListener() {
                @Override
                public void onConnected() {
                    client.send(QuoteMessageCodec.subscribe(104, "600000", "1"));
                }

                @Override
                public void onMessage(String message) {
                    pushed = message;
                }

                @Override
                public void onFinish() {
                }
            });
            client.connect();

            Socket socket = server.accept();
            InputStream in = socket.getInputStream();
            long end = System.currentTimeMillis() + 5000;
            while (in.available() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            String subscription = readFrame(in);
            assertTrue(subscription, subscription.contains("\"symbols\":\"600000.SH\""));
            assertTrue(subscription, subscription.contains("\"pageID\":\"104\""));

            String body = "104\u0000600000\u00001\u0000093001\u000010.50\u00001200\u000010.00\u000010.80"
                    + "\u000010.10\u000010.20\u0000+0.30\u0000+2.94%"
                    + "\u0000500,0930,10.50,100,B;600,0931,10.51,100,S"
                    + "\u0000bid1,10.49,300;bid2,10.48,400;ask1,10.50,500;ask2,10.51,600\u000060,40";
            OutputStream out = socket.getOutputStream();
            out.write(frame(body));
            out.flush();
            waitOnMainLooper();

            PositionNode node = QuoteMessageCodec.parse(pushed);
            assertEquals(104, node.getLevel());
            assertEquals("10.50", node.getNewPrice());
            assertEquals("+0.30", node.getUpdown());
            assertEquals("+2.94%", node.getUpdownRate());
            assertEquals("10.80", node.getHighestPrice());
            assertEquals("10.10", node.getLowestPrice());
            assertEquals("1200", node.getVolume());
            assertEquals("093001", node.getStockTime());
            assertEquals("60", node.getBuyRatio());
            assertEquals(2, node.getDetailsList().size());
            assertEquals("0931", node.getDetailsList().get(1).getTime());
            assertEquals(2, node.getFiveList().size());
            assertEquals("10.48", node.getFiveList().get(1).getBidp());
            assertEquals("10.51", node.getFiveList().get(1).getAskp());
            socket.close();
        }
    }

    @Test
    public void aWatchlistPacketCarriesTheRowsFields() {
        PositionNode node = QuoteMessageCodec.parse(
                "106\u0000IC1\u0000AAPL\u00007\u0000190.1\u00001.2\u0000+1.20%\u00001\u0000191.0\u0000+0.47%");
        assertEquals(106, node.getLevel());
        assertEquals("IC1", node.getInnerCode());
        assertEquals("190.1", node.getNewPrice());
        assertEquals("+1.20%", node.getChangeRateShow());
        assertEquals("191.0", node.getUspx());
    }

    private void waitOnMainLooper() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (pushed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no push reached the listener", pushed);
    }

    private static byte[] frame(String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        byte[] head = ("HQSR" + String.format("%08d", bytes.length)).getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[head.length + bytes.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(bytes, 0, all, head.length, bytes.length);
        return all;
    }

    private static String readFrame(InputStream in) throws Exception {
        byte[] head = readFully(in, 12);
        int length = Integer.parseInt(new String(head, 4, 8, StandardCharsets.UTF_8));
        return new String(readFully(in, length), StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int count) throws Exception {
        byte[] bytes = new byte[count];
        int read = 0;
        while (read < count) {
            int n = in.read(bytes, read, count - read);
            if (n < 0) throw new IllegalStateException("closed after " + read + " bytes");
            read += n;
        }
        return bytes;
    }
}
