package com.teldavan.library.data.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.teldavan.library.data.model.TradePositionData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteCodecTest {

    private static String packet(String... fields) {
        return String.join("\u0000", fields);
    }

    @Test
    public void parsesRealtimePacketWithDetailsFiveLevelsAndRatios() {
        QuoteStockData data = QuoteCodec.parsePacket(packet("104", "00700", "5", "0930", "350.2", "1000",
                "349", "351", "347.5", "348", "+2.2", "+0.63%",
                "100,0930,350.0,100,B;100,0930,350.0,100,B;300,0931,350.2,200,S;bad",
                "bid1,350.0,10;bid2,349.8,20;ask1,350.2,30;ask2,350.4,40",
                "60%,40%"));
        assertEquals(104, data.getCode());
        assertEquals("350.2", data.getNewPrice());
        assertEquals("347.5", data.getLowestPrice());
        // a repeated day volume and a malformed entry are dropped
        List<TradePositionData> details = data.getDetailsList();
        assertEquals(2, details.size());
        assertEquals("300", details.get(1).getDayvolume());
        // ask levels fill the bid rows of the same level
        List<TradePositionData> five = data.getFiveList();
        assertEquals(2, five.size());
        assertEquals("350.0", five.get(0).getBidp());
        assertEquals("350.2", five.get(0).getAskp());
        assertEquals("40", five.get(1).getAskv());
        assertEquals("60%", data.getBuyRatio());
        assertEquals("40%", data.getSellRatio());
    }

    @Test
    public void parsesTradePacketAndStatusCodes() {
        QuoteStockData trade = QuoteCodec.parsePacket(packet("105", "AAPL", "7", "0930", "170.1", "+1.1", "+0.65%",
                "bid1,170.0,5;ask1,170.2,6", "55%,45%"));
        assertEquals(105, trade.getCode());
        assertEquals("170.2", trade.getFiveList().get(0).getAskp());
        assertEquals("45%", trade.getSellRatio());

        assertEquals(-1, QuoteCodec.parsePacket(packet("-1", "kicked")).getCode());
        // a packet that is no packet leaves the code at 0, which the client drops
        assertEquals(0, QuoteCodec.parsePacket("garbage").getCode());
    }

    @Test
    public void subscribeFramesJsonWithMarketSuffix() throws Exception {
        String frame = QuoteCodec.buildSubscribe(104, "00700", "5");
        assertTrue(frame.startsWith("HQSR"));
        String body = frame.substring(12);
        assertEquals(body.length(), Integer.parseInt(frame.substring(4, 12)));
        JSONObject json = new JSONObject(body);
        assertEquals("2", json.getString("msgType"));
        assertEquals("104", json.getString("pageID"));
        assertEquals("00700.HK", json.getString("symbols"));

        JSONObject cancel = new JSONObject(QuoteCodec.buildUnsubscribe(103, "AAPL", "8").substring(12));
        assertEquals("1", cancel.getString("msgType"));
        assertEquals("AAPL.US", cancel.getString("symbols"));
        assertEquals("600000.SH", new JSONObject(QuoteCodec.buildSubscribe(103, "600000", "1").substring(12))
                .getString("symbols"));
    }

    @Test
    public void parserCutsPacketsFromTheStream() {
        SocketConnection.PacketParser parser = QuoteCodec.createParser();
        String first = packet("104", "00700");
        String second = packet("-1", "bye");
        String stream = "xx" + frame(first) + frame(second);
        byte[] bytes = stream.getBytes(StandardCharsets.UTF_8);

        List<String> packets = new ArrayList<>(parser.feed(bytes, 10));
        assertTrue(packets.isEmpty());
        byte[] rest = new byte[bytes.length - 10];
        System.arraycopy(bytes, 10, rest, 0, rest.length);
        packets.addAll(parser.feed(rest, rest.length - 3));
        assertEquals(1, packets.size());
        packets.addAll(parser.feed(new byte[]{rest[rest.length - 3], rest[rest.length - 2], rest[rest.length - 1]}, 3));
        assertEquals(2, packets.size());
        assertEquals(first, packets.get(0));
        assertEquals(second, packets.get(1));
        assertTrue(parser.heartbeat().startsWith("HQSR"));
    }

    private static String frame(String body) {
        return "HQSR" + String.format("%08d", body.getBytes(StandardCharsets.UTF_8).length) + body;
    }
}
