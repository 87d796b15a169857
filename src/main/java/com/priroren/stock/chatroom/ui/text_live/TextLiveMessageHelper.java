/*
 * Binds a room's adapter to the cached list for its room and mode, sets up the RecyclerView, and
 * appends incoming messages for that room that pass canShow. A batch of new messages scrolls the
 * list only when following is on, the last row was visible before the append, and the screen is
 * not paused. A single appended message always scrolls. The delayed scroll and the queued message
 * both go through one main-thread Handler, and cancelPendingCallbacks or unregisterObservers drops
 * both. Call every method on the main thread, since they touch the list and its views.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.data.ChatRoomCache;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.chatroom.session.module.ChatRoomAdapter;

import java.util.List;

/**
 * Runs a room's message list: takes the messages of its room that the user may read, appends
 * them and keeps the newest in view. The rows live in ChatRoomCache while the room is entered.
 */
public class TextLiveMessageHelper {

    /**
     * postDelayed takes milliseconds, so the delayed scroll waits 100 ms.
     */
    private static final long SCROLL_DELAY = 100;

    private final ChatRoomAdapter adapter;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * When false, incoming batches never move the list. Only appendAndScroll and the constructor
     * scroll.
     */
    private final boolean followNewMessages;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by onPause. It blocks the automatic scroll on incoming batches but not appendAndScroll.
     */
    private boolean paused = false;
    /**
     * True from scrollToBottomDelayed until scrollTask runs or is cancelled.
     * cancelPendingCallbacks reads it.
     */
    private boolean scrollPending = false;
    /**
     * Holds only the latest queued message. A second setPendingWrap before the post runs replaces
     * the first.
     */
    private MessageWrap pendingWrap;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so the flag shows nothing waiting even when the list is empty and no
            // scroll happens.
            scrollPending = false;
            scrollToBottom();
        }
    };

    private final Runnable pendingWrapTask = new Runnable() {
        @Override
        public void run() {
            MessageWrap wrap = pendingWrap;
            // Cleared before appending, so the message cannot be appended twice and
            // cancelPendingCallbacks no longer reports it.
            pendingWrap = null;
            if (wrap != null) {
                appendAndScroll(wrap);
            }
        }
    };

    /**
     * @param followNewMessages whether the list moves to each new message while it shows the end
     * @param filterMode        whether the list shows the room's filtered messages only
     */
    public TextLiveMessageHelper(ChatRoomAdapter adapter, View rootView, boolean followNewMessages, boolean filterMode) {
        this.adapter = adapter;
        this.followNewMessages = followNewMessages;
        // The adapter now shows the cache's live list itself, so every add goes straight into the
        // cache and outlives this helper. A room's filtered and full lists are separate entries.
        adapter.setItems(ChatRoomCache.getInstance().getMessages(adapter.getRoomId(), filterMode));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Opens on the newest cached row. An empty list stays put.
        scrollToBottom();
    }

    public void receiveMessages(List<ChatRoomMessage> messages) {
        // Read before adding. After the add, the row that was last is no longer the last item.
        boolean atBottom = isAtBottom();
        boolean added = false;
        for (ChatRoomMessage message : messages) {
            // Skips other rooms' messages. TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals(message.getSessionId(), adapter.getRoomId())) {
                continue;
            }
            MessageWrap wrap = MessageWrap.getInstanceWithParse(message);
            if (adapter.canShow(wrap)) {
                adapter.getItems().add(wrap);
                added = true;
            }
        }
        // A batch with nothing shown neither redraws the list nor notifies the host.
        if (added) {
            adapter.notifyDataSetChanged();
            // With 10 items and row 9 visible, atBottom is true and the list moves to the new last
            // row. With row 5 last visible it stays put, so a user reading earlier messages is not
            // pulled down.
            if (followNewMessages && atBottom && !paused) {
                scrollToBottom();
            }
            notifyListUpdated();
        }
    }

    public void appendAndScroll(MessageWrap messageWrap) {
        // A null message is ignored, which is how the pending task handles a cleared queue.
        if (messageWrap == null) {
            return;
        }
        adapter.getItems().add(messageWrap);
        adapter.notifyDataSetChanged();
        // Scrolls regardless of followNewMessages and paused.
        scrollToBottom();
        notifyListUpdated();
    }

    /**
     * Queues a message, such as the room's welcome, to be appended once the list is drawn.
     */
    public void setPendingWrap(MessageWrap messageWrap) {
        pendingWrap = messageWrap;
        // Removing first keeps at most one task queued. The task reads pendingWrap when it runs,
        // so the newest message wins.
        handler.removeCallbacks(pendingWrapTask);
        handler.post(pendingWrapTask);
    }

    public void scrollToBottomDelayed() {
        scrollPending = true;
        // Restarts the 100 ms wait, so repeated calls give one scroll after the last call.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, SCROLL_DELAY);
    }

    /**
     * Drops the queued message and scroll; true when one of them was still waiting.
     */
    public boolean cancelPendingCallbacks() {
        boolean pending = scrollPending || pendingWrap != null;
        // A null token removes every callback on this handler. Only scrollTask and pendingWrapTask
        // are ever posted to it.
        handler.removeCallbacksAndMessages(null);
        scrollPending = false;
        pendingWrap = null;
        return pending;
    }

    public void onResume() {
        paused = false;
        if (followNewMessages) {
            // Delayed so the list can lay out again after resume before it moves.
            scrollToBottomDelayed();
        }
    }

    public void onPause() {
        paused = true;
    }

    public void unregisterObservers() {
        cancelPendingCallbacks();
        // Detaching the adapter releases the list's hold on it. The cached rows stay for the next
        // time the room is shown.
        recyclerView.setAdapter(null);
    }

    private boolean isAtBottom() {
        int count = adapter.getItemCount();
        // Zero items count as bottom. With 10 items, last visible row 9 counts as bottom.
        // NO_POSITION, before any layout, also counts, so an undrawn list follows new messages.
        return count == 0 || layoutManager.findLastVisibleItemPosition() >= count - 1
                || layoutManager.findLastVisibleItemPosition() == RecyclerView.NO_POSITION;
    }

    private void scrollToBottom() {
        // Guards against scrolling to position -1 on an empty list.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void notifyListUpdated() {
        // A missing listener means no host to tell.
        if (adapter.getListener() != null) {
            adapter.getListener().onListUpdated();
        }
    }
}
