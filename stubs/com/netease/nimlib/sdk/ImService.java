// Part of the NetEase IM SDK stand-in (an IM and sign-in service; not served by any registry): an
// in-process IM service. Logging in and entering a room answer through the callbacks, their states
// reach the status observers, and a message sent to an entered room reaches the observers of
// received messages. Every answer comes later on the main thread, as the SDK's do.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the NetEase SDK, nothing here reaches a server. Login accepts any LoginInfo and succeeds
 * unless aborted first. A non-null LoginInfo passed to init counts as logged in without any
 * online-status events. Entering a room fails only when no account is logged in, and a send is
 * accepted only while logged in and in that room. The only received messages are the app's own
 * sent ones, which the SDK does not echo to its receive observers. Kick-out observers are kept but
 * never called, and a sent message with no sender takes the logged-in account.
 */
final class ImService {
    /** Entering a room, or sending to it, without being logged in. */
    static final int CODE_NOT_LOGGED_IN = 1000;
    /** Sending to a room that has not been entered. */
    static final int CODE_NOT_IN_ROOM = 13002;

    private static final ImService INSTANCE = new ImService();

    boolean notificationsOn;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Observer<StatusCode>> onlineObservers = new ArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new ArrayList<>();
    private final List<Observer<List<ChatRoomMessage>>> messageObservers = new ArrayList<>();
    private final List<Observer<ChatRoomStatusChangeData>> roomStatusObservers = new ArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new ArrayList<>();
    private final Set<String> enteredRooms = new HashSet<>();
    private final Map<String, Integer> enterErrorCodes = new HashMap<>();
    private LoginInfo loginInfo;

    private final AuthService auth = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            final ImFuture<LoginInfo> future = new ImFuture<>();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (future.isAborted()) {
                        return;
                    }
                    loginInfo = info;
                    setOnlineStatus(StatusCode.CONNECTING);
                    setOnlineStatus(StatusCode.LOGINING);
                    setOnlineStatus(StatusCode.LOGINED);
                    publish(syncObservers, LoginSyncStatus.BEGIN_SYNC);
                    publish(syncObservers, LoginSyncStatus.SYNC_COMPLETED);
                    future.succeed(info);
                }
            });
            return future;
        }

        @Override
        public void logout() {
            loginInfo = null;
            enteredRooms.clear();
            setOnlineStatus(StatusCode.UNLOGIN);
        }
    };

    private final AuthServiceObserver authObserver = new AuthServiceObserver() {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            toggle(onlineObservers, observer, register);
        }

        @Override
        public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
            toggle(syncObservers, observer, register);
        }
    };

    private final ChatRoomService chatRoom = new ChatRoomService() {
        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoom(final EnterChatRoomData data) {
            final ImFuture<EnterChatRoomResultData> future = new ImFuture<>();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (future.isAborted()) {
                        return;
                    }
                    String roomId = data.getRoomId();
                    if (loginInfo == null) {
                        enterErrorCodes.put(roomId, CODE_NOT_LOGGED_IN);
                        publish(roomStatusObservers, new ChatRoomStatusChangeData(roomId, StatusCode.UNLOGIN));
                        future.fail(CODE_NOT_LOGGED_IN);
                        return;
                    }
                    enterErrorCodes.remove(roomId);
                    enteredRooms.add(roomId);
                    publish(roomStatusObservers, new ChatRoomStatusChangeData(roomId, StatusCode.CONNECTING));
                    publish(roomStatusObservers, new ChatRoomStatusChangeData(roomId, StatusCode.LOGINING));
                    publish(roomStatusObservers, new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
                    future.succeed(new EnterChatRoomResultData(new ChatRoomInfo(roomId)));
                }
            });
            return future;
        }

        @Override
        public void exitChatRoom(String roomId) {
            enteredRooms.remove(roomId);
        }

        @Override
        public int getEnterErrorCode(String roomId) {
            Integer code = enterErrorCodes.get(roomId);
            return code == null ? 0 : code;
        }

        @Override
        public AbortableFuture<Void> sendMessage(final ChatRoomMessage message, boolean resend) {
            final ImFuture<Void> future = new ImFuture<>();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (future.isAborted()) {
                        return;
                    }
                    int code = loginInfo == null ? CODE_NOT_LOGGED_IN
                            : enteredRooms.contains(message.getSessionId()) ? 0 : CODE_NOT_IN_ROOM;
                    if (code != 0) {
                        message.setStatus(MsgStatusEnum.fail);
                        future.fail(code);
                        return;
                    }
                    if (message.getFromAccount() == null) {
                        message.setFromAccount(loginInfo.getAccount());
                    }
                    message.setStatus(MsgStatusEnum.success);
                    publish(messageObservers, Collections.singletonList(message));
                    future.succeed(null);
                }
            });
            return future;
        }
    };

    private final ChatRoomServiceObserver chatRoomObserver = new ChatRoomServiceObserver() {
        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            toggle(messageObservers, observer, register);
        }

        @Override
        public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
            toggle(roomStatusObservers, observer, register);
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            toggle(kickOutObservers, observer, register);
        }
    };

    private ImService() {
    }

    static ImService get() {
        return INSTANCE;
    }

    void init(LoginInfo info) {
        if (info != null) {
            loginInfo = info;
        }
    }

    <T> T service(Class<T> type) {
        for (Object service : new Object[]{auth, authObserver, chatRoom, chatRoomObserver}) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        throw new IllegalArgumentException("no such service: " + type.getName());
    }

    private void setOnlineStatus(StatusCode status) {
        publish(onlineObservers, status);
    }

    private static <T> void toggle(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    private static <T> void publish(List<Observer<T>> observers, T event) {
        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onEvent(event);
        }
    }
}
