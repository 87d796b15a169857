/*
 * Shows a live room's chat message list, feeding incoming NIM chat-room messages into a
 * TextLiveMessageHelper built around a ChatRoomAdapter. newInstance arguments configure the
 * fragment in onCreate; onActivityCreated registers the observer and builds the helper once;
 * onDestroy unregisters both. In filter mode only messages whose first user icon has an allowed
 * value pass, and locally added messages are ignored. The presenter delivered through onResult
 * decides which messages may be shown, and a listener hears about list updates.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonSyntaxException;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.common.GsonHelper;
import com.priroren.stock.chatroom.common.fragment.TFragment;
import com.priroren.stock.chatroom.session.module.ChatRoomAdapter;
import com.priroren.stock.chatroom.session.module.MessageListener;
import com.priroren.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：直播间消息列表
 */
public class MessageFragment extends TFragment implements ResultCallback<ChatRoomPresenter>, MessageListener {

    /**
     * Null until initAdapter runs, so every method that uses it checks for null first.
     */
    protected TextLiveMessageHelper messageAdapter;
    private String roomId;
    private ChatRoomPresenter callback;
    private String userId;
    /**
     * Makes sendWelcome act at most once, even when parsing fails.
     */
    private boolean welcomeSent = false;
    // 是否处于过滤模式
    private boolean isFilterMode = false;

    // 是否为付费直播间
    private boolean isVipRoom = false;
    /**
     * Widens the set of icon values accepted in filter mode.
     */
    private boolean isHkusRoom = false;
    private MessageListCallback listener;


    /**
     * The filter flag is stored under the key "bool", and onCreate reads it back from that key.
     */
    public static MessageFragment newInstance(String roomId, String userId, boolean isFilterMode,
                                              boolean isVipRoom, boolean isHkusRoom) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        args.putBoolean("bool", isFilterMode);
        args.putBoolean("isVipRoom", isVipRoom);
        args.putBoolean("is_hkus_room", isHkusRoom);
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    protected void initData() {
        ensureLoaded();
        // Called from initAdapter, so message observation starts when the activity is created and
        // stops in onDestroy.
        observeMessages(true);
    }

    private void ensureLoaded() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getArguments().getString("room_id");
        isFilterMode = getArguments().getBoolean("bool");
        // These two flags default to false when the argument is missing.
        isVipRoom = getArguments().getBoolean("isVipRoom", false);
        isHkusRoom = getArguments().getBoolean("is_hkus_room", false);
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_room_message_fragment3, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageAdapter != null) {
            messageAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageAdapter != null) {
            messageAdapter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops message delivery before the helper's own observers are released.
        observeMessages(false);
        if (messageAdapter != null) {
            messageAdapter.unregisterObservers();
        }
    }

    public boolean cancelPendingCallbacks() {
        // Drops the list's queued message and scroll; true when one of them was still waiting.
        return messageAdapter != null && messageAdapter.cancelPendingCallbacks();
    }

    private void initAdapter() {
        // Building the helper needs getView(), so this runs only while the fragment is added, from
        // onActivityCreated.
        if (!isAdded()) {
            return;
        }

        initData();
        // The helper is created only once, even when onActivityCreated runs again.
        if (messageAdapter == null) {
            ChatRoomAdapter adapter = new ChatRoomAdapter(getActivity(), roomId, SessionTypeEnum.ChatRoom, this, userId, isVipRoom);
            messageAdapter = new TextLiveMessageHelper(adapter, getView(), true, isFilterMode);
        }

        if (getView() != null) {
            // Paid rooms get the fee background colour, and other rooms get the free one.
            getView().setBackgroundColor(getResources().getColor(isVipRoom ? R.color.chat_room_fee_bg : R.color.chat_room_free_bg));
        }
    }

    /**
     * 从直播间信息的extension中获取欢迎语的json数据，然后构造出欢迎语消息
     */
    public void sendWelcome(ChatRoomInfo roomInfo) {
        // Returns without doing anything for a null room, a helper not yet built, a welcome
        // already sent, or an extension without "welcome".
        if (roomInfo == null || messageAdapter == null || welcomeSent
                || roomInfo.getExtension() == null || !roomInfo.getExtension().containsKey("welcome")) {
            return;
        }

        welcomeSent = true;
        // The "welcome" value is serialized back to JSON and parsed as a ChatRoomCustomMessage,
        // whose userId becomes the sender. The result is queued with setPendingWrap instead of
        // being appended right away.
        String welcomeJson = GsonHelper.getInstance().toJson(roomInfo.getExtension().get("welcome")).toString();
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null);
        message.setStatus(MsgStatusEnum.success);
        try {
            ChatRoomCustomMessage customMessage = GsonHelper.getInstance().fromJson(welcomeJson, ChatRoomCustomMessage.class);
            message.setFromAccount(customMessage.getUserId());
            MessageWrap messageWrap = MessageWrap.getInstance(message, customMessage);
            messageAdapter.setPendingWrap(messageWrap);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
            // A parse failure is only logged, and because welcomeSent is already true it is not
            // retried.
            Log.e("chat", "欢迎语json解析异常");
        }
    }

    private void observeMessages(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
    }

    Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            onMessages(messages);
        }

        public void onMessages(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            if (messageAdapter == null) {
                return;
            }

            // Keeps a message when the first user icon is 9, 11 or 12 in an HK/US room, and only 9
            // otherwise. For example, icons [12, 9] pass in an HK/US room but are dropped
            // elsewhere, because only the first icon is checked.
            if (isFilterMode) {
                List<ChatRoomMessage> filterMessages = new ArrayList<>();
                for (ChatRoomMessage message : messages) {
                    MessageWrap messageWrap = MessageWrap.getInstanceWithParse(message);
                    // Messages that cannot be parsed into a custom message are skipped.
                    if (messageWrap == null || messageWrap.getCustomMessage() == null) {
                        continue;
                    }

                    if (messageWrap.getCustomMessage().getUserIcons() == null
                            || messageWrap.getCustomMessage().getUserIcons().isEmpty()) {
                        // A message without icons is skipped; the rest of the batch is still handled.
                        continue;
                    }

                    int status = messageWrap.getCustomMessage().getUserIcons().get(0);
                    if (isHkusRoom) {
                        if (status == 11 || status == 12 || status == 9) {
                            filterMessages.add(message);
                        }
                    } else {
                        if (status == 9) {
                            filterMessages.add(message);
                        }
                    }
                }

                // The filtered list is passed on even when it is empty.
                messageAdapter.receiveMessages(filterMessages);
            } else {
                messageAdapter.receiveMessages(messages);
            }
        }
    };

    /**
     * 添加一条消息到列表，过滤模式下不添加
     */
    public void addMessage(MessageWrap messageWrap) {
        // Ignored before the helper exists, after the fragment is detached, or in filter mode.
        if (!isAdded() || messageAdapter == null || isFilterMode) {
            return;
        }
        messageAdapter.appendAndScroll(messageWrap);
    }

    public void scrollToLatest() {
        if (messageAdapter != null) {
            // This only schedules a scroll to the bottom and does not clear anything.
            messageAdapter.scrollToBottomDelayed();
        }
    }

    @Override
    public void onListUpdated() {
        // Both scroll callbacks are fired on every list update.
        if (listener != null){
            listener.onScrollTop();
            listener.onScrollBottom();
        }
    }

    // 接口过滤，阅读消息权限验证
    @Override
    public boolean canShowMessage(MessageWrap messageWrap) {
        // With no presenter, every message is shown.
        if (callback != null) {
            return callback.canShowMessage(messageWrap);
        }
        return true;
    }

    @Override
    public void onResult(ChatRoomPresenter callback) {
        this.callback = callback;
    }

    public void setListener(MessageListCallback listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to hear about list updates through onListUpdated.
     */
    public interface MessageListCallback{
        void onScrollTop();
        void onScrollBottom();
    }
}
