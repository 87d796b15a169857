package com.teldavan.library.ui.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.TextView;

import com.bramevan.library.utils.EncryptUtils;
import com.norsatra.base.view.WaterLineView;
import com.priroren.stock.host.AnswerServer;
import com.teldavan.library.UserSession;
import com.teldavan.library.R;
import com.teldavan.library.bridge.AppBridge;
import com.teldavan.library.bridge.QuoteProvider;
import com.teldavan.library.data.model.HKRealTimeTips;
import com.teldavan.library.data.quote.SocketConnection;
import com.teldavan.library.network.RequestContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteDetailStockActivityTest {

    private static final String QUOTE = "{\"update\":0,\"innercode\":\"700\",\"stockcode\":\"00700\",\"market\":\"5\","
            + "\"stockname\":\"TENCENT\",\"nowv\":\"350.200\",\"updown\":\"+2.200\",\"updownrate\":\"+0.63%\","
            + "\"preclose\":\"348.000\",\"openp\":\"349.000\",\"highp\":\"351.000\",\"lowp\":\"347.500\","
            + "\"timedata\":[{\"times\":\"201805040931\",\"curp\":\"349000\",\"curvol\":\"200\",\"curvalue\":\"69800\"},"
            + "{\"times\":\"201805040930\",\"curp\":\"348500\",\"curvol\":\"100\",\"curvalue\":\"34850\"}]}";

    /** What the host app hands the library: here a signed-out user and no tips. */
    private static class HostQuotes implements QuoteProvider {
        public String getCode() { return "00700"; }
        public String getName() { return "TENCENT"; }
        public HKRealTimeTips getTips() { return null; }
        public boolean isOpen() { return true; }
        public boolean isLoggedIn() { return false; }
    }

    /** Opens Tencent's HK quote for a signed-out user, as the host app does, and waits for its price. */
    private static ActivityController<QuoteDetailStockActivity> openSignedOutTencentQuote(AnswerServer server) throws Exception {
        server.answers.put("/hkquote/quotedata/stockshare.ashx", QUOTE);
        server.answers.put("/tr/2016/openinfo001.ashx", "{\"code\":0}");
        server.answers.putIfAbsent("/hkquote/quotedata/getdishbystep.ashx", "{\"update\":\"0\",\"canviewLevel2\":1}");
        AppBridge.init(RuntimeEnvironment.getApplication(), null, new HostQuotes());

        RequestContext request = new RequestContext();
        request.setInnerCode("700");
        request.setStockCode("00700");
        request.setStockName("TENCENT");
        request.setStockMark("5");
        request.setTimeType(18);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailStockActivity.class);
        intent.putExtra("initRequest", request);
        ActivityController<QuoteDetailStockActivity> controller =
                Robolectric.buildActivity(QuoteDetailStockActivity.class, intent).setup();
        QuoteDetailStockActivity activity = controller.get();
        TextView price = activity.findView(R.id.titlePrice);
        for (int i = 0; i < 100 && price.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    @Test
    public void opensHkQuoteAndShowsItsPrice() throws Exception {
        try (AnswerServer server = new AnswerServer()) {
            ActivityController<QuoteDetailStockActivity> controller = openSignedOutTencentQuote(server);
            QuoteDetailStockActivity activity = controller.get();
            TextView price = activity.findView(R.id.titlePrice);
            assertEquals("350.200", price.getText().toString());
            assertTrue(server.requests.toString(), server.requests.toString().contains("/hkquote/quotedata/stockshare.ashx?code=700&"));
            controller.pause().stop().destroy();
        }
    }

    /** The quote socket's server (the stock.quote.server setting): it takes the app's connections and pushes to them. */
    private static class QuoteServer implements AutoCloseable {
        final List<Socket> clients = new CopyOnWriteArrayList<>();
        private final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());

        QuoteServer() throws Exception {
            System.setProperty(SocketConnection.SERVER_PROPERTY, "127.0.0.1:" + socket.getLocalPort());
            new Thread(() -> {
                try {
                    while (true) clients.add(socket.accept());
                } catch (Exception closed) {
                }
            }).start();
        }

        /** One packet of the given fields to every connection. */
        void push(String... fields) throws Exception {
            byte[] body = String.join("\u0000", fields).getBytes(StandardCharsets.UTF_8);
            for (Socket client : clients) {
                client.getOutputStream().write(("HQSR" + String.format("%08d", body.length)).getBytes(StandardCharsets.UTF_8));
                client.getOutputStream().write(body);
            }
        }

        @Override
        public void close() throws Exception {
            System.clearProperty(SocketConnection.SERVER_PROPERTY);
            for (Socket client : clients) client.close();
            socket.close();
        }
    }

    /** Lets the main looper run until the text view shows the text, for at most 5 s. */
    private static void waitForText(TextView view, String text) throws Exception {
        for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aQuotePushShowsTheNewPrice() throws Exception {
        try (AnswerServer server = new AnswerServer(); QuoteServer quotes = new QuoteServer()) {
            // a user who may see the order book: its best bid and ask under the chart
            server.answers.put("/hkquote/quotedata/getdishbystep.ashx", "{\"update\":\"0\",\"haslevel2\":1,\"canviewLevel2\":1,"
                    + "\"buyratio\":\"50%\",\"sellratio\":\"50%\",\"bidasklist\":[{\"bidp\":\"350.000\",\"askp\":\"350.200\"}]}");
            ActivityController<QuoteDetailStockActivity> controller = openSignedOutTencentQuote(server);
            TextView price = controller.get().findView(R.id.newPrice);
            TextView buyOne = controller.get().findView(R.id.tv_buy_one);
            TextView sellOne = controller.get().findView(R.id.tv_sell_one);
            waitForText(buyOne, "买一(350.000) ");
            assertEquals("350.200", price.getText().toString());
            assertTrue(buyOne.isShown());
            assertEquals("买一(350.000) 卖一(350.200) ", buyOne.getText() + "" + sellOne.getText());
            for (int i = 0; i < 100 && quotes.clients.isEmpty(); i++) Thread.sleep(50);

            quotes.push("104", "00700", "5", "0931", "351.4", "100", "349", "351.4", "347.5", "348", "+3.4", "+0.98%",
                    "100,0931,351.4,100,B", "bid1,351.2,1;ask1,351.4,2", "60%,40%");
            // the whole header follows the push: price, change and change rate, and the best bid and ask
            TextView change = controller.get().findView(R.id.updown);
            TextView rate = controller.get().findView(R.id.updownRate);
            waitForText(rate, "+0.98%");
            assertEquals("351.4 +3.4 +0.98% 买一(351.2) 卖一(351.4) ",
                    price.getText() + " " + change.getText() + " " + rate.getText() + " " + buyOne.getText() + sellOne.getText());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aQuotePushOnTheFullTradePageShowsTheNewPrice() throws Exception {
        try (AnswerServer server = new AnswerServer(); QuoteServer quotes = new QuoteServer()) {
            server.answers.put("/proxy/dlp/dlpbuypage.ashx", EncryptUtils.encrypt("{\"error_no\":0,\"fundAccount\":\"F1\",\"stockName\":\"TENCENT\","
                    + "\"market\":\"5\",\"lastPrice\":\"350.2\",\"updownPirce\":\"+2.2\",\"updownRate\":\"+0.63%\",\"mktprice\":\"350.2\","
                    + "\"leverage\":\"5\",\"qtyList\":[\"100\"],\"clossLossRateList\":[\"10%\"]}"));
            // the order book that the page shows, and the quote socket that it opens then
            server.answers.put("/hkquote/quotedata/getdishbystep.ashx", "{\"update\":\"0\",\"haslevel2\":1,\"canviewLevel2\":1,"
                    + "\"buyratio\":\"50%\",\"sellratio\":\"50%\",\"bidasklist\":[{\"bidp\":\"350.0\",\"askp\":\"350.2\"}]}");
            AppBridge.init(RuntimeEnvironment.getApplication(), null, new HostQuotes());
            UserSession.setSession("user-token", "session-token", "", "device");
            try {
                // the page that the quick trade panel's detail button opens
                RequestContext request = new RequestContext();
                request.setStockMark("5");
                request.setStockCode("00700");
                request.setStockName("TENCENT");
                request.setBsType("B");
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeForeignBuyDTActivity.class);
                intent.putExtra("initRequest", request);
                ActivityController<TradeForeignBuyDTActivity> controller =
                        Robolectric.buildActivity(TradeForeignBuyDTActivity.class, intent).setup();
                TextView price = controller.get().findView(R.id.newPrice);
                for (int i = 0; i < 100 && (quotes.clients.isEmpty() || price.getText().length() == 0); i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("350.2", price.getText().toString());

                quotes.push("105", "00700", "5", "0931", "351.4", "+3.4", "+0.98%", "bid1,351.2,1;ask1,351.4,2", "60%,40%");
                TextView change = controller.get().findView(R.id.updownRatePrice);
                TextView rate = controller.get().findView(R.id.updownRate);
                waitForText(rate, "+0.98%");
                assertEquals("351.4 +3.4 +0.98%", price.getText() + " " + change.getText() + " " + rate.getText());
                controller.pause().stop().destroy();
            } finally {
                UserSession.setSession(null, null, null, null);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartsMiddleGridLineSitsHalfwayDownToTheTimeBand() throws Exception {
        try (AnswerServer server = new AnswerServer()) {
            ActivityController<QuoteDetailStockActivity> controller = openSignedOutTencentQuote(server);
            QuoteDetailStockActivity activity = controller.get();

            // The grid is drawn below a padding at its top: its solid edge lines are the grid's top and
            // the time band's top, and the highlighted middle row line lies halfway between them.
            WaterLineView grid = activity.findView(R.id.waterLineView);
            final List<Float> edges = new ArrayList<>();
            final List<Float> middle = new ArrayList<>();
            grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                    if (startY == stopY) edges.add(startY);
                    super.drawLine(startX, startY, stopX, stopY, paint);
                }

                @Override
                public void drawPath(Path path, Paint paint) {
                    RectF bounds = new RectF();
                    path.computeBounds(bounds, true);
                    if (paint.getColor() == 0xFFFDBF42) middle.add(bounds.top);
                    super.drawPath(path, paint);
                }
            });
            assertTrue(edges.toString(), edges.size() >= 2 && edges.get(0) > 0);
            assertEquals(edges + " " + middle, (int) (edges.get(0) + (edges.get(1) - edges.get(0)) / 2), middle.get(0).intValue());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void signedInUserOpensQuickTradeAndAsksForTheBuyPage() throws Exception {
        try (AnswerServer server = new AnswerServer()) {
            server.answers.put("/hkquote/quotedata/stockshare.ashx", QUOTE);
            // an open account (status 5) with its trade password set
            server.answers.put("/tr/2016/openinfo001.ashx", "{\"code\":0,\"waipanOpenStatus\":\"5\",\"isSetTradePW\":\"1\"}");
            server.answers.put("/hkquote/quotedata/getdishbystep.ashx", "{\"update\":\"0\",\"canviewLevel2\":1}");
            server.answers.put("/proxy/dlp/dlpbuypage.ashx", EncryptUtils.encrypt("{\"error_no\":0,\"fundAccount\":\"F1\","
                    + "\"mktprice\":\"350.2\",\"leverage\":\"5\",\"qtyList\":[\"100\",\"200\"]}"));
            AppBridge.init(RuntimeEnvironment.getApplication(), null, new HostQuotes());
            UserSession.setSession("user-token", "session-token", "", "device");
            try {
                RequestContext request = new RequestContext();
                request.setInnerCode("700");
                request.setStockCode("00700");
                request.setStockMark("5");
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailStockActivity.class);
                intent.putExtra("initRequest", request);
                ActivityController<QuoteDetailStockActivity> controller =
                        Robolectric.buildActivity(QuoteDetailStockActivity.class, intent).setup();
                controller.get().findViewById(R.id.btn_buy).performClick();
                TextView orderPrice = null;
                for (int i = 0; i < 100; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                    orderPrice = controller.get().findView(R.id.orderPriceTxt);
                    if (orderPrice != null && orderPrice.getText().length() > 0) break;
                }
                // the first quantity (100) at the market price
                assertEquals("35020.00", orderPrice.getText().toString());
                String buyPage = null;
                for (String r : server.requests) if (r.contains("dlpbuypage")) buyPage = r;
                assertTrue(server.requests.toString(), buyPage != null);
                controller.pause().stop().destroy();
            } finally {
                UserSession.setSession(null, null, null, null);
            }
        }
    }
}
