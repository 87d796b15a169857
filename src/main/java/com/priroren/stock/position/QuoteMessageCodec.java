package com.priroren.stock.position;

import com.priroren.stock.data.entity.TradePositionData;
import com.teldavan.library.data.quote.QuoteCodec;
import com.teldavan.library.data.quote.QuoteStockData;
import com.teldavan.library.data.quote.SocketConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * The quote push protocol of the app's screens, on the library's QuoteCodec: framing, heartbeat,
 * subscribe and unsubscribe messages, and the packets 102 to 105 and the server notices. Packet
 * 106 (watchlist rows) is the app's own: its "\0"-separated fields are 106, inner code, stock
 * code, market, price, change rate, change rate as shown, and the US pre/after-hours flag, price
 * and change rate.
 */
public class QuoteMessageCodec {

    public static SocketConnection.PacketParser createParser() {
        return QuoteCodec.createParser();
    }

    /** Subscribes one stock to pushes of the given packet kind. */
    public static String subscribe(int type, String stockCode, String stockMarket) {
        return QuoteCodec.buildSubscribe(type, stockCode, stockMarket);
    }

    /** One subscribe message per stock of the list, sent together. */
    public static String subscribe(int type, List<PositionNode> stocks) {
        StringBuilder messages = new StringBuilder();
        for (PositionNode stock : stocks) {
            messages.append(subscribe(type, stock.getStockCode(), stock.getStockMarket()));
        }
        return messages.toString();
    }

    public static String unsubscribe(int type, String stockCode, String stockMarket) {
        return QuoteCodec.buildUnsubscribe(type, stockCode, stockMarket);
    }

    public static String unsubscribe(int type, List<PositionNode> stocks) {
        StringBuilder messages = new StringBuilder();
        for (PositionNode stock : stocks) {
            messages.append(unsubscribe(type, stock.getStockCode(), stock.getStockMarket()));
        }
        return messages.toString();
    }

    /** Decodes one packet body; a body that can't be read gives a node of level 0. */
    public static PositionNode parse(String packet) {
        PositionNode node = new PositionNode();
        if (packet == null) {
            return node;
        }
        String[] fields = packet.split("\u0000", -1);
        if ("106".equals(fields[0]) && fields.length >= 10) {
            node.setLevel(106);
            node.setInnerCode(fields[1]);
            node.setStockCode(fields[2]);
            node.setStockMarket(fields[3]);
            node.setNewPrice(fields[4]);
            node.setUpdownRate(fields[5]);
            node.setChangeRateShow(fields[6]);
            node.setUspqphshow(fields[7]);
            node.setUspx(fields[8]);
            node.setUsupdownrate(fields[9]);
            return node;
        }
        QuoteStockData quote = QuoteCodec.parsePacket(packet);
        node.setLevel(quote.getCode());
        node.setStockCode(quote.getStockCode());
        node.setStockMarket(quote.getStockMarket());
        node.setStockTime(quote.getStockTime());
        node.setNewPrice(quote.getNewPrice());
        node.setVolume(quote.getVolume());
        node.setHighestPrice(quote.getHighestPrice());
        node.setLowestPrice(quote.getLowestPrice());
        node.setUpdown(quote.getUpdown());
        node.setUpdownRate(quote.getUpdownRate());
        node.setBuyRatio(quote.getBuyRatio());
        node.setSellRatio(quote.getSellRatio());
        node.setFiveList(copy(quote.getFiveList()));
        node.setDetailsList(copy(quote.getDetailsList()));
        return node;
    }

    private static List<TradePositionData> copy(List<com.teldavan.library.data.model.TradePositionData> rows) {
        if (rows == null) {
            return null;
        }
        List<TradePositionData> copied = new ArrayList<TradePositionData>();
        for (com.teldavan.library.data.model.TradePositionData row : rows) {
            TradePositionData data = new TradePositionData();
            data.setTime(row.getTime());
            data.setPrice(row.getPrice());
            data.setVol(row.getVol());
            data.setDayvolume(row.getDayvolume());
            data.setBs(row.getBs());
            data.setIndex(row.getIndex());
            data.setBidp(row.getBidp());
            data.setBidv(row.getBidv());
            data.setAskp(row.getAskp());
            data.setAskv(row.getAskv());
            copied.add(data);
        }
        return copied;
    }
}
