/*
 * Checks which view holder class MsgViewHolderFactory picks for each kind of chat room message.
 * Each case builds a message, parses it into a MessageWrap with getInstanceWithParse and asks the
 * factory for the holder class. Custom messages get their remote extension from JSON read by
 * GsonHelper.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.priroren.stock.chatroom.common.GsonHelper;
import com.priroren.stock.chatroom.model.entity.MessageWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgViewHolderFactoryTest {

    @Test
    public void picksTheRowForEachKindOfMessage() {
        // A strategy block turns a type 1 message from the stock row into a trade row: status 0
        // gives the buy holder and status 2 the sell one.
        assertEquals(MsgRcyViewHolderBuy.class, holderFor(strategy(0)));
        assertEquals(MsgRcyViewHolderSell.class, holderFor(strategy(2)));
        assertEquals(MsgRcyViewHolderStock.class,
                holderFor(custom("{\"userId\":\"1\",\"type\":\"1\"}")));
        // A sourceMsgId selects TextAt instead of the plain text row that the same kind of content
        // gets below.
        assertEquals(MsgRcyViewHolderTextAt.class,
                holderFor(custom("{\"userId\":\"1\",\"sourceMsgId\":\"7\",\"contentFormat\":[{\"msgType\":1,\"text\":\"ok\"}]}")));
        assertEquals(MsgRcyViewHolderImg.class,
                holderFor(custom("{\"userId\":\"1\",\"contentFormat\":[{\"msgType\":2,\"imgUrl\":\"http://127.0.0.1/a.png\"}]}")));
        assertEquals(MsgRcyViewHolderText.class,
                holderFor(custom("{\"userId\":\"1\",\"contentFormat\":[{\"msgType\":1,\"text\":\"hi\"}]}")));
        // This is a plain text message rather than a custom one, and its JSON body carries a
        // notice key.
        assertEquals(MsgViewHolderText.class,
                holderFor(MessageWrap.getInstanceWithParse(ChatRoomMessageBuilder.createChatRoomTextMessage("r", "{\"notice\":\"n\"}"))));
    }

    private static Class<?> holderFor(MessageWrap wrap) {
        return MsgViewHolderFactory.getViewHolderClass(wrap);
    }

    private static MessageWrap strategy(int status) {
        return custom("{\"userId\":\"1\",\"type\":\"1\",\"strategy\":{\"callId\":3,\"status\":" + status
                + ",\"stockInfo\":{\"stockCode\":\"00700\"}}}");
    }

    /**
     * Gson returns a raw Map here, which is set as the remote extension unchecked.
     */
    @SuppressWarnings("unchecked")
    private static MessageWrap custom(String extension) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage("r", null);
        message.setRemoteExtension(GsonHelper.getInstance().fromJson(extension, Map.class));
        return MessageWrap.getInstanceWithParse(message);
    }
}
