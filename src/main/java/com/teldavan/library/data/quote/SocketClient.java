/*
 * Manages one quote socket for one instrument. connect records the market type, code and message
 * type, then opens a SocketConnection with this object as its listener. When the connection
 * reports it is up, subscribe sends a subscription built by QuoteCodec. Each incoming message is
 * parsed, and quotes with code 104 or 105 are posted to RxBus under that code. A disconnection
 * closes and drops the connection so that the next connect builds a new one.
 */
package com.teldavan.library.data.quote;

import android.content.Context;

import com.teldavan.library.data.StockTypes;
import com.teldavan.library.util.LogUtil;
import com.bramevan.library.rxjava.event.RxBus;

/**
 * socket客户端
 */
public class SocketClient implements SocketCallback{


    private String marketType;//市场类型
    private String stockCode;//股票代码
    private int msgType;//消息类型
    private SocketConnection socket;

    /**
     * 开始连接
     * @param marketType 市场类型
     * @param stockCode 股票代码
     * @param msgType 消息类型
     */
    public void connect(Context context, String marketType, String stockCode, int msgType){
        this.marketType = marketType;
        this.stockCode = stockCode;
        this.msgType = msgType;
        // The fields are updated even when a connected socket is reused, and no subscription is
        // sent in that case, so the caller must call subscribe to follow the new code.
        if (socket == null || !socket.isConnected()) {
            socket = new SocketConnection();
            socket.setListener(this);
            socket.setServer("subquote.example", 8991, QuoteCodec.createParser());
            socket.connect();
        }
    }

    @Override
    public void onConnected() {
        subscribe();
    }

    @Override
    public void onMessage(String message) {
        LogUtil.logDebug(" AsyncSocketProxy", "发送类型"+msgType);
        QuoteStockData quoteData = QuoteCodec.parsePacket(message);
        if (quoteData != null) {
            if (quoteData.getCode() == 104) {
                RxBus.getInstance().post(104, quoteData);
            }
            if (quoteData.getCode() == 105) {
                RxBus.getInstance().post(105, quoteData);
            }
        }
    }

    @Override
    public void onDisconnected() {
       if (socket != null){
           socket.close();
           socket = null;
       }
    }

    public void subscribe(){
        // Market types 8 and 6 always subscribe with message type 103 and ignore msgType. Type 7
        // and the index/ETF set (5, 21, 17, 18) use msgType, and any other type sends nothing.
        if ("8".equals(marketType) || "6".equals(marketType)) {
            if (socket != null) {
                socket.send(QuoteCodec.buildSubscribe(103, stockCode, marketType));
            }
        } else if ("7".equals(marketType) || StockTypes.isIndexOrEtf(marketType)) {//期货指数分时
            if (socket != null) {
                socket.send(QuoteCodec.buildSubscribe(msgType, stockCode, marketType));
            }
        }
    }

    /**
     * Mirrors subscribe's branching, so the unsubscribe matches the earlier subscription only
     * while marketType, stockCode and msgType are unchanged.
     */
    public void unsubscribe(){
        if ("8".equals(marketType) || "6".equals(marketType)) {
            if (socket != null) {
                socket.send(QuoteCodec.buildUnsubscribe(103, stockCode, marketType));
            }
        } else if ("7".equals(marketType) || StockTypes.isIndexOrEtf(marketType)) {
            if (socket != null) {
                socket.send(QuoteCodec.buildUnsubscribe(msgType, stockCode, marketType));
            }
        }
    }

    public boolean isConnected(){
        return socket != null?socket.isConnected():false;
    }

    /**
     * Keeps the reference, so connect builds a new socket only after this one reports it is not
     * connected.
     */
    public void pause(){
        if (socket != null){
            socket.disconnect();
        }
    }

    /**
     * Clearing the reference makes isConnected return false and forces connect to create a fresh
     * SocketConnection.
     */
    public void close(){
        if (socket != null){
            socket.close();
            socket = null;
        }
    }
}
