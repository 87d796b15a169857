/*
 * Checks how one stream of room messages reaches two MessageFragment lists built for the same room
 * and id. Both lists share one ChatRoomPresenter given through onResult and are attached to a bare
 * FragmentActivity. The NIM SDK then logs in, enters the room and sends three custom messages.
 * Once the main looper has run, the public list holds the two readable messages in send order, and
 * the other list holds only t1's.
 */
package com.priroren.stock.chatroom.ui.text_live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.priroren.stock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageFragmentTest {

    private static final String ROOM = "room1";

    @Test
    public void messageSentToTheRoomReachesThePublicAndTeacherLists() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MessageFragment publicList = MessageFragment.newInstance(ROOM, "t1", false, false, false);
        // Differs from the public list only in the third argument, which the assertions tie to
        // keeping just t1's messages.
        MessageFragment teacherList = MessageFragment.newInstance(ROOM, "t1", true, false, false);
        ChatRoomPresenter presenter = new ChatRoomPresenter("t1", "live1", 0, activity, new RoomFragment(), null);
        publicList.onResult(presenter);
        teacherList.onResult(presenter);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, publicList).add(android.R.id.content, teacherList).commitNow();

        // Login and room entry come before any send, and the idle after them runs their posted
        // work before the messages go out.
        NIMClient.getService(AuthService.class).login(new LoginInfo("viewer", "token"));
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(ROOM));
        idle();
        send(message("t1", 9, 0, "开盘了"));
        send(message("u2", 1, 0, "收到"));
        // under audit: only its sender, the user it answers and the teacher may read it
        send(message("u3", 1, 2, "待审核"));
        idle();

        RecyclerView publicView = publicList.getView().findViewById(R.id.recyclerView);
        RecyclerView teacherView = teacherList.getView().findViewById(R.id.recyclerView);
        // There are two public rows, t1's then u2's, so row 1 reads 收到; u3's message under audit
        // is left out for the logged-in account viewer.
        assertEquals(2, publicView.getAdapter().getItemCount());
        assertEquals("收到", textOfRow(publicView, 1));
        assertEquals(1, teacherView.getAdapter().getItemCount());
        assertEquals("开盘了", textOfRow(teacherView, 0));
    }

    private static void idle() {
        // Runs the tasks queued on Robolectric's main looper, so work the SDK posted there is done
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ChatRoomMessage message) {
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
    }

    /**
     * A room message as the live server sends it: the sender and content in the remote extension.
     */
    private static ChatRoomMessage message(String userId, int icon, int auditSign, String text) {
        Map<String, Object> content = new HashMap<>();
        content.put("msgType", 1);
        content.put("text", text);
        Map<String, Object> extension = new HashMap<>();
        extension.put("userId", userId);
        extension.put("userName", "user " + userId);
        extension.put("userIcons", Collections.singletonList(icon));
        extension.put("auditSign", auditSign);
        // The text travels as a one-element contentFormat list holding a map with msgType 1, and
        // the icon as a one-element userIcons list.
        extension.put("contentFormat", Collections.singletonList(content));
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(ROOM, null);
        message.setRemoteExtension(extension);
        message.setFromAccount(userId);
        return message;
    }

    @SuppressWarnings("unchecked")
    private static String textOfRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for the position, so the row's text is read without
        // depending on which children the list has laid out.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.chat_room_message)).getText().toString();
    }
}
