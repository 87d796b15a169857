/*
 * Shows a compact chat overlay for one NIM chat room: it displays incoming custom messages in a
 * list and lets the user type, add faces and send text through a host-supplied ChatActionListener.
 * Room observers are registered in onCreate and removed in onDestroy. Incoming messages are
 * dropped unless they come from this room and another account, and until onResult has supplied a
 * ChatRoomPresenter that approves them. Accepted messages go into a LinkedList read by the inner
 * BaseAdapter. Back presses close the face panel first, then the input bar.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.common.ViewFinder;
import com.priroren.stock.chatroom.common.fragment.TFragment;
import com.priroren.stock.chatroom.common.listview.ListScrollUtils;
import com.priroren.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.face.FacePanel;
import com.priroren.stock.tool.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.LinkedList;
import java.util.List;

public class ChatSmallFragment extends TFragment implements ResultCallback<ChatRoomPresenter>{

    /**
     * Read from the "room_id" argument in onCreate; incoming messages, status events and
     * addMessageWrap calls are matched against it.
     */
    private String roomId;
    private ViewFinder viewFinder;
    private ListView msgList;
    /**
     * Oldest entries sit at the head and new ones are appended at the tail; addMessage drops the
     * head once the list holds 1000 entries.
     */
    private LinkedList<MessageWrap> messages = new LinkedList();
    private MessageAdapter adapter = new MessageAdapter();
    private ChatActionListener actionListener;
    private View msgLayout;
    private EditText messageInput;
    private ImageView faceButton;
    private Button sendButton;
    private View faceLayout;
    private View editLayout;
    private CheckBox checkBox;
    /**
     * First measured height of the input box, used as the single-line baseline by the layout
     * listener in initViews; 0 means not yet measured.
     */
    private int inputHeight = 0;

    private FacePanel faceHelper;

    /**
     * Set from ChatRoomService.getEnterErrorCode when this room's status turns UNLOGIN.
     */
    private int enterErrorCode;
    /**
     * 自己所在的聊天室聊天的状态
     */
    private StatusCode roomStatus = null;

    /**
     * Null until onResult runs; while null, messageObserver drops every incoming message.
     */
    private ChatRoomPresenter presenter;

    /**
     * Callbacks implemented by the host; a true result from onSendMessage makes the send button
     * clear the input text.
     */
    public interface ChatActionListener {

        void onFullScreen();

        boolean onSendMessage(String roomId, String text);
    }

    /**
     * The room id must travel in the arguments, because onCreate reads getArguments() directly and
     * a fragment built without them would fail there with a NullPointerException.
     */
    public static ChatSmallFragment newInstance(String roomId) {
        ChatSmallFragment f = new ChatSmallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        f.setArguments(bundle);
        return f;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getArguments().getString("room_id");
        // Registering here rather than in onViewCreated keeps the observers alive for the whole
        // fragment lifetime; they are unregistered in onDestroy.
        observeRoomEvents(true);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_small_fragment, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewFinder = new ViewFinder(view);
        msgList = view.findViewById(R.id.landMsgList);
        msgList.setAdapter(adapter);
        viewFinder.findView(R.id.sayBtn).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showInput();
            }
        });
        viewFinder.findView(R.id.fullBtn2).setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (actionListener != null) {
                    actionListener.onFullScreen();
                }
            }
        });
        ((ToggleButton) viewFinder.findView(R.id.commentBtn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    viewFinder.findView(R.id.landMsgList).setVisibility(View.VISIBLE);
                } else {
                    viewFinder.findView(R.id.landMsgList).setVisibility(View.GONE);
                }
            }
        });
        initViews();
    }

    public void onDestroy() {
        super.onDestroy();
        // Passing the same observer instances with false undoes the registration made in onCreate.
        observeRoomEvents(false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.faceHelper = null;
    }

    private void initViews() {
        msgLayout = this.findView(R.id.msgLayout);
        messageInput = this.findView(R.id.msgContent);
        faceButton = this.findView(R.id.faceBtn);
        sendButton = this.findView(R.id.sendBtn);
        faceLayout = this.findView(R.id.faceLayout);
        editLayout = this.findView(R.id.editLayout);
        checkBox = this.findView(R.id.checkBox);
        // Compares each layout pass with the first measured height. For example, if the first pass
        // measures 40 px and wrapped text makes the box 80 px, the small-corner background is
        // used; back at 40 px the big-corner one returns.
        this.messageInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (ChatSmallFragment.this.inputHeight == 0) {
                    ChatSmallFragment.this.inputHeight = ChatSmallFragment.this.messageInput.getMeasuredHeight();
                }

                if (ChatSmallFragment.this.messageInput.getMeasuredHeight() > ChatSmallFragment.this.inputHeight) {
                    ChatSmallFragment.this.editLayout.setBackgroundResource(R.drawable.chat_room_input_small_corner_bg);
                } else {
                    ChatSmallFragment.this.editLayout.setBackgroundResource(R.drawable.chat_room_input_big_corner_bg);
                }

            }
        });
        // The face panel is created once per view and dropped in onDestroyView, so a new view
        // gets a panel bound to its own face layout.
        if (this.faceHelper == null) {
            this.faceHelper = new FacePanel(this.getActivity(), this.faceLayout);
            this.faceHelper.setFaceOpreateListener(this.faceListener);
        }

        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Nothing happens without a current activity, and a true result from
                // UserManager.checkLoginTo ends the click without sending.
                if (ActivityNavigator.currentActivity != null) {
                    if (UserManager.checkLoginTo(ActivityNavigator.currentActivity, 1)) {
                        return;
                    }

                    String s = messageInput.getText().toString();
                    // Both checks use the trimmed text: blank input shows a toast, and 500 or more
                    // trimmed characters is rejected (499 passes). The untrimmed string is what
                    // gets sent.
                    if(TextUtils.isEmpty(s.trim())){
                        Toast toast = Toast.makeText(v.getContext(), "请输入内容后再发送", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }else if(s.trim().length() >= 500){
                        Toast toast = Toast.makeText(v.getContext(), "输入的内容需小于500字", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }else if (actionListener != null) {
                        // The text is cleared only when the listener reports success, but the
                        // input bar closes in either case.
                        if (actionListener.onSendMessage(roomId, s)) {
                            messageInput.getText().clear();
                            messageInput.clearFocus();
                        }
                        closeInput();
                    }
                }
            }
        });
        this.faceButton.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ChatSmallFragment.this.showFacePanel();
            }
        });
        this.messageInput.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ChatSmallFragment.this.hideFacePanel();
            }
        });
        this.checkBox.setVisibility(View.GONE);
        this.faceButton.setVisibility(View.VISIBLE);
        this.sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Selected faces are appended at the end of the text, not inserted at the cursor.
     */
    private FacePanel.FaceOperateListener faceListener = new FacePanel.FaceOperateListener() {
        @Override
        public void onFaceSelected(SpannableString spanStr) {
            if (spanStr != null) {
                ChatSmallFragment.this.messageInput.append(spanStr);
            }

        }

        @Override
        public void onDeleteSelected() {
            // With no selection getSelectionStart returns -1, so the pos > 0 check also covers
            // that case and an empty field.
            int pos = ChatSmallFragment.this.messageInput.getSelectionStart();
            String text = ChatSmallFragment.this.messageInput.getText().toString();
            if (pos > 0) {
                // a face token "[...]" ending right before the cursor is deleted as a whole
                if ("]".equals(text.substring(pos - 1, pos)) && text.lastIndexOf("[", pos - 1) >= 0) {
                    // Example: text "hi[smile]" with the cursor at 9; the character before it is
                    // "]", lastIndexOf("[", 8) gives 2, and delete(2, 9) leaves "hi".
                    int start = text.lastIndexOf("[", pos - 1);
                    ChatSmallFragment.this.messageInput.getText().delete(start, pos);
                } else {
                    ChatSmallFragment.this.messageInput.getText().delete(pos - 1, pos);
                }
            }
        }
    };

    /**
     * Accepts only custom-type messages that come from an account other than the current user or
     * device id, that the presenter approves and whose session is this room; each one is appended
     * at the bottom.
     */
    private Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages != null && !messages.isEmpty()) {
                for (IMMessage message : messages) {
                    if (message.getMsgType() == MsgTypeEnum.custom
                            && !TextUtils.equals(message.getFromAccount(), UserManager.getUserIdOrDeviceId(true))
                            && presenter != null && presenter.canShowIMMessage(message)
                            && isChatRoomMessage(message)) {
                        addMessage(message, false);
                    }
                }
            }
        }
    };

    /**
     * Reads the fragment's messages list directly and uses positions as item ids, so every change
     * to the list must be followed by notifyDataSetChanged.
     */
    class MessageAdapter extends BaseAdapter {
        MessageAdapter() {
        }

        public int getCount() {
            return ChatSmallFragment.this.messages.size();
        }

        public Object getItem(int position) {
            return ChatSmallFragment.this.messages.get(position);
        }

        public long getItemId(int position) {
            return (long)position;
        }

        /**
         * Recycled rows reuse the ViewHolder stored in the tag. A row without a custom message
         * shows the default avatar and empty text. Image-type rows show the sender name with an
         * image label. Other rows render only the first content item, prefixed by the sender name.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatSmallFragment.MessageAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatSmallFragment.this.getContext()).inflate(R.layout.chat_small_msg_item, parent, false);
                holder = new ChatSmallFragment.MessageAdapter.ViewHolder();
                convertView.setTag(holder);
                holder.avatarImage = convertView.findViewById(R.id.img);
                holder.contentText = convertView.findViewById(R.id.text);
            } else {
                holder = (ChatSmallFragment.MessageAdapter.ViewHolder)convertView.getTag();
            }

            holder.contentText.setTextColor(getResources().getColor(R.color.white));

            ChatRoomCustomMessage cm = messages.get(position).getCustomMessage();
            if(cm == null){
                holder.avatarImage.setImageResource(R.drawable.user_male);
                holder.contentText.setText("");
            }else{
                if(isImageMessage(messages.get(position))){
                    StringUtils.loadImage(cm.getUserLogoUrl(), holder.avatarImage, R.drawable.user_male);
                    holder.contentText.setText(cm.getUserName() + ": [图片消息]");
                }else {
                    StringUtils.loadImage(cm.getUserLogoUrl(), holder.avatarImage, R.drawable.user_male);
                    if (cm.getContentFormat() != null && !cm.getContentFormat().isEmpty()) {
                        String str = cm.getUserName() + ": ";
                        SpannableStringBuilder sb = new SpannableStringBuilder(str);
                        SpannableString span;
                        if (ActivityNavigator.currentActivity != null) {
                            // The line height (descent minus ascent of the row's font) is passed
                            // as the size, so that inline spans fit the text line; without a
                            // current activity the item's plain text is used instead.
                            span = DynamicViewHelper.buildTopicSpannable(cm.getContentFormat().get(0), ActivityNavigator.currentActivity, (int) (holder.contentText.getPaint().getFontMetrics().descent - holder.contentText.getPaint().getFontMetrics().ascent));
                        } else {
                            span = new SpannableString(cm.getContentFormat().get(0).getText());
                        }
                        // A non-empty source message id marks a reply, which adds a "回复@name: "
                        // prefix before the content.
                        if (TextUtils.isEmpty(cm.getSourceMsgId())) {
                            sb.append(span);
                        } else {
                            sb.append("回复@" + cm.getSourceUserName() + ": ").append(span);
                        }
                        holder.contentText.setText(sb);
                    } else {
                        holder.contentText.setText(cm.getUserName() + ": ");
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView avatarImage;
            TextView contentText;
            ViewHolder() {
            }
        }
    }


    /**
     * Ignores status changes for other rooms; for this room it keeps the latest status and, on
     * UNLOGIN, also records the enter error code.
     */
    private Observer<ChatRoomStatusChangeData> statusObserver = new Observer<ChatRoomStatusChangeData>() {
        public void onEvent(ChatRoomStatusChangeData data) {
            if (TextUtils.equals(roomId, data.roomId)) {
                roomStatus = data.status;
                if (data.status == StatusCode.UNLOGIN) {
                    int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
                    enterErrorCode = errorCode;
                }
            }

        }
    };

    /**
     * The same method both registers (true) and unregisters (false), so the two calls always stay
     * paired with the same observers.
     */
    private void observeRoomEvents(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(this.messageObserver, register);
        (NIMClient.getService(ChatRoomServiceObserver.class)).observeOnlineStatus(this.statusObserver, register);
    }

    /**
     * Bottom position is checked before the insert, so the list auto-scrolls only if the user was
     * already at the end. At 1000 entries poll removes the head first, keeping the size at 1000.
     * isTop inserts at index 0 instead of appending.
     */
    private synchronized void addMessage(IMMessage message,boolean isTop) {
        if (message != null) {
            MessageWrap msgWrap = MessageWrap.getInstanceWithParse(message);
            boolean scrollOff = ListScrollUtils.isAtBottom(msgList);
            if (messages.size() >= 1000) {
                messages.poll();
            }
            if(isTop) {
                this.messages.add(0, msgWrap);
            }else{
                this.messages.add(msgWrap);
            }
            adapter.notifyDataSetChanged();
            if (scrollOff) {
                ListScrollUtils.scrollToBottom(msgList);
            }
        }
    }

    /**
     * Host entry point: it does nothing when the fragment is detached or the room id differs,
     * appends without the size check used by addMessage, and always scrolls to the bottom.
     */
    public void addMessageWrap(String roomId,MessageWrap msgWrap) {
        if (isAdded()) {
            if (msgWrap != null && TextUtils.equals(this.roomId, roomId)) {
                this.messages.add(msgWrap);
                adapter.notifyDataSetChanged();
                ListScrollUtils.scrollToBottom(msgList);
            }
        }
    }
    /**
     * Clearing focus, hiding the face panel and hiding the keyboard come before hiding msgLayout,
     * which is what isInputVisible reports on.
     */
    public void closeInput() {
        if (isAdded()) {
            if (messageInput != null) {
                messageInput.clearFocus();
            }
            hideFacePanel();
            hideSoftInput(faceButton);
            this.msgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the keyboard to hide first; the panel becomes visible 50 ms later through the
     * fragment's handler.
     */
    public void showFacePanel() {
        hideSoftInput(this.faceButton);
        getHandler().postDelayed(new Runnable() {
            public void run() {
                ChatSmallFragment.this.faceLayout.setVisibility(View.VISIBLE);
            }
        }, 50L);
    }

    public void hideFacePanel() {
        this.faceLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResult(ChatRoomPresenter data) {
        this.presenter = data;
    }

    /**
     * Has an effect only while attached and in landscape; INVISIBLE keeps the buttons' space in
     * the layout.
     */
    public void setInputButtonsVisible(boolean visible) {
        if (isAdded() && isLandscape()) {
            if (visible) {
                viewFinder.findView(R.id.commentBtn).setVisibility(View.VISIBLE);
                viewFinder.findView(R.id.sayBtn).setVisibility(View.VISIBLE);
            } else {
                viewFinder.findView(R.id.commentBtn).setVisibility(View.INVISIBLE);
                viewFinder.findView(R.id.sayBtn).setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Requires a chat-room session whose id equals this fragment's room id; a null session id
     * fails.
     */
    public boolean isChatRoomMessage(IMMessage message) {
        return message.getSessionType() == SessionTypeEnum.ChatRoom && message.getSessionId() != null && message.getSessionId().equals(this.roomId);
    }

    private boolean isLandscape() {
        // 2 is the value of Configuration.ORIENTATION_LANDSCAPE.
        return getActivity().getResources().getConfiguration().orientation == 2;
    }

    /**
     * 是否是图片消息
     */
    private boolean isImageMessage(MessageWrap messageWrap) {
        if (messageWrap.getMessage().getMsgType() == MsgTypeEnum.custom) {
            ChatRoomCustomMessage message = messageWrap.getCustomMessage();
            if (message.getContentFormat() != null && !message.getContentFormat().isEmpty()) {
                TopicContentData item = message.getContentFormat().get(0);
                if (item != null && item.getMsgType() == 2) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Shows the input bar, focuses the text box and opens the keyboard; closeInput undoes all
     * three.
     */
    private void showInput() {
        msgLayout.setVisibility(View.VISIBLE);
        messageInput.requestFocus();
        showKeyboard(true);
    }

    public void setActionListener(ChatActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * A true argument hides the message list; false restores it to match the comment toggle's
     * checked state. Outside landscape, or when detached, nothing changes.
     */
    public void setLandMsgVisible(boolean visible) {
        if (isAdded() && isLandscape()) {
            if (visible) {
                viewFinder.findView(R.id.landMsgList).setVisibility(View.GONE);
            } else {
                int visib = ((ToggleButton) viewFinder.findView(R.id.commentBtn)).isChecked() ? View.VISIBLE : View.GONE;
                viewFinder.findView(R.id.landMsgList).setVisibility(visib);
            }
        }
    }

    /**
     * False before initViews has run, because msgLayout is still null then.
     */
    public boolean isInputVisible() {
        return msgLayout != null && msgLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null instead of failing when the fragment has no view.
     */
    @Override
    protected <T extends View> T findView(int resId) {
        return getView() != null ? getView().findViewById(resId) : null;
    }

    /**
     * 处理返回按钮
     *
     * @return 是否消耗了按钮
     */
    public boolean handleBackPressed() {
        // The face panel is closed before the input bar, so one back press closes one layer; false
        // lets the host handle the press.
        if (isAdded()) {
            if (faceLayout != null && faceLayout.getVisibility() == View.VISIBLE) {
                hideFacePanel();
                return true;
            }
            if (isInputVisible()) {
                closeInput();
                return true;
            }
        }
        return false;
    }
}
