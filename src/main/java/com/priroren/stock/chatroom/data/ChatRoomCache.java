package com.priroren.stock.chatroom.data;

import com.priroren.stock.chatroom.model.entity.MessageWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages each entered room's lists show, kept while the user stays in the room.
 */
public class ChatRoomCache {

    private static final ChatRoomCache instance = new ChatRoomCache();

    private final Map<String, List<MessageWrap>> messages = new HashMap<>();

    public static ChatRoomCache getInstance() {
        return instance;
    }

    /**
     * Forgets every room, as when the user logs out.
     */
    public static void clear() {
        synchronized (instance) {
            instance.messages.clear();
        }
    }

    /**
     * The live list of messages that a room's list shows; a filtered list is kept apart from the
     * full one.
     */
    public synchronized List<MessageWrap> getMessages(String roomId, boolean filtered) {
        String key = roomId + (filtered ? "#filtered" : "#all");
        List<MessageWrap> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        return list;
    }

    public synchronized void clearRoom(String roomId) {
        messages.remove(roomId + "#filtered");
        messages.remove(roomId + "#all");
    }
}
