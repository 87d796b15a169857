/*
 * Shows one conversation with a single peer and lets the user send text, face symbols and images.
 * The history comes from request 59 (initRequest). updateViewData marks time separators, appends
 * image rows that are still uploading, and swaps the result into `messages`, which ChatAdapter
 * draws as own rows (msgType "0") or peer rows. Text goes out through requestContent60 and
 * deletions through request 275, and both results also arrive in updateViewData. Picked images are
 * compressed on a worker thread and posted to uploadHandler as what 3, which adds a local row and
 * uploads it on a new thread. Upload outcomes then change that row's sendingProgress and
 * uploadState.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TopicLinkHandler;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.MessageData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.resolver.impl.JsonDataResolver;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.face.FacePanel;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.AutoSplitTextView;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.RoundRectImageView;
import com.priroren.stock.util.KeyboardUtil;
import com.priroren.stock.util.SoftKeyboardPopup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Keeps the conversation state in instance fields shared by the listeners, the handlers and the
 * adapter. Compression in onActivityResult and the upload thread in uploadImage work off the main
 * thread. Their results come back through uploadHandler, whose no-argument Handler is bound to the
 * looper of the thread that built the activity.
 */
public class TalkRecordActivity extends SystemBasicSubActivity {

    private TalkRecordActivity.ChatAdapter chatAdapter;
    private ListView messageListView;
    private EditText messageInput;
    private Button sendButton;
    private ImageView faceButton;
    private ImageView imageButton;
    private FacePanel facePanel;
    private View faceLayout;
    /**
     * While true, the next goBack call only clears this flag instead of leaving. onResume,
     * hideFacePanel and goBack all reset it to false.
     */
    private boolean suppressBack;

    /**
     * The rows ChatAdapter draws. setMessages replaces this reference with a new list, so code
     * must read the field each time rather than keep an older list.
     */
    private List<MessageData> messages = new ArrayList<>();
    private MessageReceiver receiver;
    /**
     * -1 means no notification id was passed. Otherwise it is parsed from the string extra
     * "notifactionId" in readIntent.
     */
    private int notificationId = -1;
    private String name = "";
    private String userId = "";
    /**
     * Taken from the "from" extra (default 0) and written into initRequest as its request type.
     */
    private int from = 0;

    /**
     * The paths from the last image pick. They are handed back to the selector through origin()
     * the next time pickImages opens it.
     */
    private ArrayList<String> selectedImagePaths;
    /**
     * Index of the row whose server delete (request 275) is in flight. It is -1 when none is
     * pending, and updateViewData resets it after removing that row.
     */
    private int pendingRemovePosition = -1;
    private String relationId;
    private String relationName;
    /**
     * The raw input text at the moment Send was tapped. handleSendResult shows it as the new row's
     * content after a successful send, once the input box has been cleared.
     */
    private String pendingText;
    /**
     * Public and static, so it can be read without an instance. initTitle sets it to the open
     * relation id and onDestroy sets it back to null.
     */
    public static String currentRelationId;
    /**
     * pendingImagePath, pendingUploadId and pendingResendMessage are set together when the failure
     * icon is tapped. resendHandler reads all three to upload the same file again under the same
     * id.
     */
    private String pendingImagePath;
    private String pendingUploadId;
    private MessageData pendingResendMessage;
    /**
     * Local image rows whose upload has not yet succeeded. They are appended to every list
     * reloaded by request 59, so a refresh does not drop them. Upload success (uploadHandler case
     * 0) removes a row from this list, while failure leaves it in place.
     */
    private List<MessageData> pendingImageMessages = new ArrayList<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.talkrecord1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. readIntent may build initRequest and set relationId before initTitle
        // reads them. initTitle finds messageListView, which initListeners attaches to, so it must
        // run first. The receiver is registered last, once the list and adapter exist.
        super.onCreate(savedInstanceState);

        readIntent();

        initViews();

        initTitle();

        initListeners();

        registerMessageReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume clears suppressBack and re-queues initRequest, so the whole history is
        // reloaded each time the screen comes back.
        suppressBack = false;
        refreshData();
    }

    private void initViews() {
        faceLayout = findViewById(R.id.faceLayout);
        faceButton = (ImageView) findViewById(R.id.faceBtn);
        imageButton = (ImageView) findViewById(R.id.imgBtn);
        messageInput = (EditText) findViewById(R.id.msgContent);
        sendButton = (Button) findViewById(R.id.sendBtn);
    }

    private void initTitle() {
        // When an init request exists, the relation id and name are taken from it. This also
        // overwrites the values that sendInitRequest may already have copied.
        if (initRequest != null) {
            relationId = initRequest.getRelationId();
            relationName = initRequest.getRelationName();
            currentRelationId = relationId;
        }

        titleRefreshBtn.setVisibility(View.VISIBLE);

        titleNameView.setText(relationName);
        // Names longer than 15 characters are cut to their first 13 plus "...". A 16-character
        // name therefore shows as 13 characters followed by the dots, and names of 15 or fewer are
        // shown whole.
        if (!StringUtils.isEmpty(relationName)) {
            if (relationName.length() > 15) {
                titleNameView.setText(relationName.substring(0, 13) + "...");
            }
        }
        messageListView = (ListView) findViewById(R.id.msgListView);
        chatAdapter = new ChatAdapter(this);
        messageListView.setAdapter(chatAdapter);
        // Starts a fetch of the open-account data only if the application has none loaded yet.
        if (MyApplication.getInstance().openAccountData == null) {
            ActivityNavigator.fetchOpenAccount();
        }
    }

    private void initListeners() {
        messageListView.setOnItemLongClickListener(itemLongClickListener);
        sendButton.setOnClickListener(clickListener);
        faceButton.setOnClickListener(clickListener);
        imageButton.setOnClickListener(clickListener);
        messageInput.setOnClickListener(clickListener);
        // Any touch on the list closes the face popup and the soft keyboard. Returning false
        // leaves the event unconsumed, so the list still scrolls and receives item clicks.
        messageListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //输入键盘收缩
                hideFacePanel();
                //隐藏键盘
                hideKeyboard(TalkRecordActivity.this);
                return false;
            }
        });
    }


    private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int position, long id) {
            // Image rows get no dialog here because their bubbles have their own long-click menu
            // set in getView. The method returns true in every case, so the long press is
            // consumed.
            MessageData data = messages.get(position);
            if (data == null || !"1".equals(data.getIsImg())) {
                //不是图片类型  操作复制和删除
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        if (which == 0)//删除历史消息
                        {
                            // Guards against an empty list before reading the row at the given
                            // position.
                            if (messages == null || messages.size() <= 0) {
                                return;
                            }
                            // The server delete sends the row's msgId in the relation-id field of
                            // request 275. The row leaves the list only when that result reaches
                            // updateViewData, using the index stored in pendingRemovePosition.
                            final ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setRequestID(275);
                            requestContext.setRelationId(messages.get(position).getMsgId());
                            addRequestToRequestCache(requestContext);
                            pendingRemovePosition = position;
                            dialog.dismiss();
                        } else if (which == 1)//复制
                        {
                            // Copies the row's plain msgContent to the clipboard, not the spanned
                            // text the row displays.
                            StringUtils.copyToClipboard(messages.get(position).getMsgContent(), TalkRecordActivity.this);
                            ToastTool.showToast("复制成功");
                            dialog.dismiss();
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        TalkRecordActivity.this)
                        .setItems(new String[]{"删除", "复制"},
                                onClickListener);
                AlertDialog.Builder ab = builder;
                // builder is always an AlertDialog.Builder, so this test always passes and the
                // VdsAgent call is the branch taken. The same holds for the later dialog checks of
                // this form.
                if (ab instanceof AlertDialog.Builder) {
                    VdsAgent.showAlertDialogBuilder(ab);
                } else {
                    ab.show();
                }
            }
            return true;
        }
    };


    OnLongClickListener messageLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (which == 0) {
                        // The tag is the MessageData that getView stored on the image bubble.
                        // Without it there is nothing to delete, so the dialog simply closes.
                        MessageData messageData = (MessageData) v.getTag();
                        if (messageData == null) {
                            dialog.dismiss();
                            return;
                        }
                        if (messageData.getSendingProgress() == -1 && messageData.getUploadState() == 0) {//已经上传结束
                            // Only the first entry with a matching id issues a delete request; its
                            // index is kept in pendingRemovePosition, so one row is removed when
                            // request 275 returns.
                            for (int i = 0; i < messages.size(); i++) {
                                if (messages.get(i).equalsId(messageData)) {
                                    final ActivityRequestContext requestContext = new ActivityRequestContext();
                                    requestContext.setRequestID(275);
                                    requestContext.setRelationId(messages.get(i).getMsgId());
                                    addRequestToRequestCache(requestContext);
                                    pendingRemovePosition = i;
                                    break;
                                }
                            }
                        } else {
                            // A row that is still sending or marked as failed has sendingProgress
                            // other than -1 or uploadState other than 0. Such a row is dropped
                            // from the local list only, with no server request.
                            messages.remove(messageData);
                            chatAdapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    } else if (which == 1) {
                        dialog.dismiss();
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    TalkRecordActivity.this)
                    .setItems(new String[]{"删除", "取消"}, onClickListener);
            AlertDialog.Builder ab = builder;
            if (ab instanceof AlertDialog.Builder) {
                VdsAgent.showAlertDialogBuilder(ab);
            } else {
                ab.show();
            }

            return false;
        }
    };


    OnClickListener clickListener = new OnClickListener() {

        @Override
        @Instrumented
        public void onClick(final View v) {
            VdsAgent.onClick(this, v);
            // One listener serves the input-bar buttons and the row views bound in getView, so the
            // branch depends on the clicked view's id. The row views carry their MessageData as
            // the view tag.
            int id = v.getId();
            if (id == R.id.sendBtn) {
                // The untrimmed text is kept for display after a successful send, while the
                // request itself carries the trimmed text.
                pendingText = messageInput.getText().toString();
                ActivityNavigator.requestContent60(relationId, relationName, pendingText.trim());
            } else if (id == R.id.othersImg) {
                // A tap on the peer's avatar opens the peer's page. It uses relationId when an
                // init request exists, and otherwise the userid and name from the intent. An empty
                // id does nothing.
                if (initRequest != null) {
                    if (!StringUtils.isEmpty(relationId)) {
                        ActivityNavigator.moveToUserPage(50, relationId, relationName, true);
                    }
                } else {
                    if (!StringUtils.isEmpty(userId)) {
                        ActivityNavigator.moveToUserPage(50, userId, name, true);
                    }
                }
            } else if (id == R.id.meLayout || id == R.id.meImg) {
                // The tag was set in getView: on meImg for own image rows and on meLayout for own
                // text rows. The page opened is always the current user's, using the row's user
                // name.
                MessageData messageData = (MessageData) v.getTag();
                ActivityNavigator.moveToUserPage(50, UserManager.getUserId(), messageData.getUserName(), true);
            } else if (id == R.id.faceBtn) {
                toggleFacePanel();
            } else if (id == R.id.msgContent) {
                KeyboardUtil.setKeyboardEnabled(true);

                // If the face popup is showing, it is hidden after 500 ms, and the soft keyboard
                // is forced open in its place.
                if (SoftKeyboardPopup.create(TalkRecordActivity.this, faceLayout).isShowing()) {
                    faceLayout.postDelayed(SoftKeyboardPopup.create(TalkRecordActivity.this, faceLayout).hideTask, 500);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(messageInput, InputMethodManager.SHOW_FORCED);
                Handler ha = new Handler();
                ha.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 100 ms the list jumps to the last row. With an empty list the
                        // position is -1.
                        messageListView.setSelection(messages.size() - 1);
                    }
                }, 100);
            } else if (id == R.id.imgBtn) {//发图片
                pickImages();
            } else if (id == R.id.iv_bubble_left || id == R.id.iv_bubble_right) {//预览图片
                MessageData messageData = (MessageData) v.getTag();
                // Opens a single-image preview of msgContent. For local rows that are still
                // uploading, this is the decoded file URI set in uploadHandler case 3.
                StringUtils.previewImages(0, new String[]{messageData.getMsgContent()}, TalkRecordActivity.this);
            } else if (id == R.id.iv_send_failure) {
                MessageData messageData = (MessageData) v.getTag();
                if (messageData == null) {
                    return;
                }
                // Remembers which failed row to resend and with which file and upload id. The
                // dialog is given resendHandler, whose case 0 performs the resend.
                pendingImagePath = messageData.getSdPath();
                pendingUploadId = messageData.getUploadId();
                pendingResendMessage = messageData;
                MessageDialog dialog = new MessageDialog(TalkRecordActivity.this, 0, resendHandler, true, "", "是否重发该消息");
                if (dialog instanceof android.app.Dialog) {
                    VdsAgent.showDialog((android.app.Dialog) dialog);
                } else {
                    dialog.show();
                }
            }
        }

    };

    FacePanel.FaceOperateListener faceListener = new FacePanel.FaceOperateListener() {

        @Override
        public void onFaceSelected(SpannableString spannableString) {
            // A null span from the panel is ignored. Anything else is appended at the end of the
            // input, not at the cursor.
            if (spannableString != null)
                messageInput.append(spannableString);
        }

        @Override
        public void onDeleteSelected() {
            // Deletes one whole face token when the cursor follows "]": everything from the last
            // "[" before the cursor up to the cursor. With "ab[smile]" and the cursor at the end,
            // index 2 to 9 is removed.
            int current = messageInput.getSelectionStart();
            String content = messageInput.getText().toString();
            // getSelectionStart returns -1 when there is no selection, and 0 means the cursor is
            // at the start. In both cases there is nothing before the cursor to delete.
            if (current <= 0) {
                return;
            }
            // substring(current - 1, current) takes the single character before the cursor.
            String s = content.substring(current - 1, current);
            int index = content.lastIndexOf("[", current - 1);
            // A "]" with no earlier "[" falls back to deleting one character. So does any other
            // character, for example "ab" with the cursor at the end becomes "a".
            if ("]".equals(s) && index >= 0) {
                messageInput.getText().delete(index, current);
            } else {
                messageInput.getText().delete(current - 1, current);
            }
        }
    };

    /**
     * 重新发送
     */
    Handler resendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 0 resets both the saved object and every row equal to it to progress 0 and
            // state 0. getView then shows the sending overlay again and hides the failure icon.
            // The upload restarts with the saved path and the same uploadId that the row already
            // carries.
            switch (msg.what) {
                case 0: {
                    if (pendingResendMessage != null) {
                        pendingResendMessage.setSendingProgress(0);
                        pendingResendMessage.setUploadState(0);
                        for (MessageData message : messages) {
                            if (message.equals(pendingResendMessage)) {
                                message.setSendingProgress(0);
                                message.setUploadState(0);
                            }
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                    uploadImage(pendingImagePath, pendingUploadId);
                    break;
                }
            }
        }
    };
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    // Case 0 is a successful upload. msg.obj carries the server's version of the
                    // message, and it is applied to every row in `messages` that equals it under
                    // MessageData.equals.
                    MessageData messageData = (MessageData) msg.obj;
                    if (messageData != null) {
                        for (MessageData message : messages) {
                            if (message.equals(messageData)) {
                                // The scan only decides whether the row is still pending. It is
                                // then removed from pendingImageMessages, so later reloads no
                                // longer re-append it.
                                boolean isFind = false;
                                for (MessageData message1 : pendingImageMessages) {
                                    if (message1.equals(messageData)) {
                                        isFind = true;
                                    }
                                }
                                if (isFind) {
                                    pendingImageMessages.remove(message);
                                }
                                // Progress -1 lies outside the 0 to 99 range that getView draws as
                                // sending, so the gray filter and overlay disappear. State 0 keeps
                                // the failure icon hidden. Together, -1 and 0 also make a
                                // long-press delete go to the server.
                                message.setSendingProgress(-1);
                                // The local file URI and placeholder fields are replaced with the
                                // server's values. The msgId set here is what a later delete
                                // request 275 will send.
                                message.setLogoPhotoUrl(messageData.getLogoPhotoUrl());
                                message.setMsgContent(messageData.getMsgContent());
                                message.setMsgId(messageData.getMsgId());
                                message.setUploadState(0);
                                chatAdapter.notifyDataSetChanged();
                                if (!StringUtils.isEmpty(message.getSdPath()) && message.getSdPath().contains("ngwimage_")) {//删除本地缓存
                                    File file = new File(message.getSdPath());
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                // Scrolls to the newest row 100 ms after the data change has been
                                // applied.
                                Handler ha = new Handler();
                                ha.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageListView.setSelection(messages.size() - 1);
                                    }
                                }, 100);
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    // Case 1 is a failed upload. The server's info text is shown if there is any,
                    // and matching rows get progress -1 and state -1, which makes getView show the
                    // tappable failure icon. The row stays in pendingImageMessages, so reloads
                    // keep it visible for a resend.
                    MessageData messageData = (MessageData) msg.obj;
                    if (messageData != null) {
                        if (!StringUtils.isEmpty(messageData.getInfo())) {
                            ToastTool.showToast(messageData.getInfo());
                        }
                        for (MessageData message : messages) {
                            if (messageData.equals(message)) {
                                message.setSendingProgress(-1);
                                message.setUploadState(-1);
                                chatAdapter.notifyDataSetChanged();
                                Handler ha = new Handler();
                                ha.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageListView.setSelection(messages.size() - 1);
                                    }
                                }, 100);
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    // Case 3 is posted by the compression worker in onActivityResult, with the
                    // compressed file path in msg.obj. It creates a local own row for the image
                    // before any server copy exists.
                    String filePath = (String) msg.obj;
                    MessageData messageData = new MessageData();
                    messageData.setLogoPhotoUrl(UserManager.getUserLogoUrl());
                    // msgType "0" draws the row on the current user's side. Progress 0 makes it
                    // show the gray sending overlay until case 0 or 1 changes it.
                    messageData.setMsgType("0");
                    messageData.setSendingProgress(0);
                    File file = new File(filePath);
                    messageData.setIsImg("1");
                    messageData.setSdPath(filePath);
                    // The decoded file URI lets loadImage and the preview show the local file
                    // while the upload is still running.
                    messageData.setMsgContent(Uri.decode(String.valueOf(Uri.fromFile(file))));
                    String uploadId = StringUtils.generateUploadId();
                    // The generated id is stored on the row and passed to the upload, so a resend
                    // can reuse the same id for this row.
                    messageData.setUploadId(uploadId);
                    // Added to the pending list before the upload starts, so a request-59 reload
                    // that lands mid-upload still keeps this row.
                    pendingImageMessages.add(messageData);
                    addMessage(messageData);
                    uploadImage(filePath, uploadId);
                    break;
                }
            }
        }
    };

    private void readIntent() {
        Intent data = getIntent();
        // name, userid and notifactionId are read as strings and from as an int. A missing "from"
        // extra gives 0, and a missing name leaves name null.
        name = data.getStringExtra("name");
        userId = data.getStringExtra("userid");
        from = data.getIntExtra("from", 0);
        String id = data.getStringExtra("notifactionId");
        if (id != null) {
            // The id arrives as a string extra and is parsed with Integer.parseInt.
            notificationId = Integer.parseInt(id);
        }
        // A non-empty name builds and queues the history request now. With no name, initRequest is
        // left as it was before onCreate.
        if (name != null && !name.equals("")) {
            sendInitRequest();
        }
    }

    private void sendInitRequest() {
        // An existing initRequest is reused rather than replaced. refreshData, handleSendResult
        // and the receiver all re-queue that same object.
        if (initRequest == null) {
            initRequest = new ActivityRequestContext();
        }
        // 需要设置用户ID
        initRequest.setRelationId(userId);
        initRequest.setRelationName(name);
        // Request 59 is the history request whose result updateViewData turns into the message
        // list. It carries the peer's userid as relation id and the from value as its type.
        initRequest.setRequestID(59);
        initRequest.setType(from);
        relationId = initRequest.getRelationId();
        relationName = initRequest.getRelationName();
        titleNameView.setText(relationName);
        refreshNewMessages(notificationId);

        addRequestToRequestCache(initRequest);
    }


    /**
     * Listens for "new_message", which reloads the history, and "preview", which opens an image
     * preview. The receiver is unregistered in onDestroy.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("new_message");
        filter.addAction("preview");
        receiver = new TalkRecordActivity.MessageReceiver();
        registerReceiver(receiver, filter);
    }


    private void toggleFacePanel() {
        // The FacePanel is created only on the first toggle and then reused. Selections and
        // deletes from it go to faceListener.
        if (facePanel == null) {
            facePanel = new FacePanel(this, faceLayout);
            facePanel.setFaceOpreateListener(faceListener);
        }
        // When the face popup is already showing, the keyboard is shown and the popup hides after
        // 500 ms. Otherwise the popup is shown.
        if (SoftKeyboardPopup.create(this, faceLayout).isShowing()) {
            KeyboardUtil.showKeyboard(getCurrentFocus());
            faceLayout.postDelayed(SoftKeyboardPopup.create(this, faceLayout).hideTask, 500);
        } else {
            SoftKeyboardPopup.create(this, faceLayout).show();
        }
    }

    private void hideFacePanel() {
        // Clears the back-press suppression and hides the face popup after 100 ms.
        suppressBack = false;
        faceLayout.postDelayed(SoftKeyboardPopup.create(this, faceLayout).hideTask, 100);
    }

    public void hideKeyboard(Context context) {
        InputMethodManager imm = null;
        // Any exception from getting the input service or hiding the keyboard is swallowed, so a
        // failure here leaves the keyboard as it was.
        try {
            imm = (InputMethodManager) TalkRecordActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void setMessages(List<MessageData> messages) {
        // Replaces the list reference, not its contents. The adapter reads the field on every
        // call, so it draws the new list, and the view then jumps to the last row.
        this.messages = messages;
        chatAdapter.notifyDataSetChanged();
        messageListView.setSelection(this.messages.size() - 1);
    }

    public void addMessage(MessageData data) {
        // Appends to the current list and jumps to the new last row.
        messages.add(data);
        chatAdapter.notifyDataSetChanged();
        messageListView.setSelection(messages.size() - 1);
    }

    @Override
    protected void refreshData() {
        // Re-queues the same history request. Its result replaces the whole list in
        // updateViewData.
        addRequestToRequestCache(initRequest);
    }

    private void loadImage(final ImageView imageView, String imgUrl) {
        // Failed loads and empty URIs both fall back to default_task. The bitmap is decoded with
        // ALPHA_8 and cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_task)
                .showImageForEmptyUri(R.drawable.default_task)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8)
                .build();
        ImageLoader.getInstance()
                .displayImage(imgUrl, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((ImageView) view).setMinimumWidth(200);
                        ((ImageView) view).setMinimumHeight(200);
                        ((ImageView) view).setImageResource(R.drawable.default_task);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ((ImageView) view).setMinimumWidth(200);
                        ((ImageView) view).setMinimumHeight(200);
                        ((ImageView) view).setImageResource(R.drawable.default_task);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (null != loadedImage) {
                            int width = loadedImage.getWidth();
                            int height = loadedImage.getHeight();
                            // scale is width over height. Wide and square images are fitted to a
                            // third of the screen width, and tall images to a quarter of the
                            // screen height. For example, 800x400 on a 1080-wide screen gives
                            // width 360 and height 360/2.0 = 180. A 400x800 image on a 1920-high
                            // screen gives height 480 and width 480*0.5 = 240.
                            double scale = width * 1.0 / height;
                            int max = width >= height ? width : height;
                            if (max == width) {//图片的比例
                                width = DeviceInfo.screenWidth / 3;
                                height = (int) (width / scale);
                            } else {
                                height = DeviceInfo.screenHeight / 4;
                                width = (int) (height * scale);
                            }
                            // Both factors come from the target size over the source size, so the
                            // matrix resizes the whole bitmap in one pass. For 800x400 to 360x180,
                            // both factors are 0.45.
                            float scaleWidth = ((float) width) / loadedImage.getWidth();
                            float scaleHeight = ((float) height) / loadedImage.getHeight();
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWidth, scaleHeight);
                            Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);

                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
    }

    @Override
    protected void updateViewData(int requestID, final String jsonStr) {
        super.updateViewData(requestID, jsonStr);

        // A null parse result leaves the current list untouched.
        if (requestID == 59) {
            final List<MessageData> msgs = JsonDataResolver.parseDirectionMessages(jsonStr);
            if (msgs != null) {
                List<MessageData> messages1 = addTimeSeparators(msgs);
                // Pending image rows are added after the time-separator pass, so they get no
                // separator from it and always appear at the end of the list.
                if (!StringUtils.isEmpty(pendingImageMessages)) {
                    messages1.addAll(pendingImageMessages);
                }
                setMessages(messages1);
            }
        } else if (requestID == 60) {
            handleSendResult(jsonStr);
        } else if (requestID == 275) {
            // The stored index is removed only while it is still inside the current list. It is
            // then reset to -1, so a duplicate result cannot remove a second row.
            if (pendingRemovePosition >= 0 && messages.size() > pendingRemovePosition) {
                messages.remove(pendingRemovePosition);
                pendingRemovePosition = -1;
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    private void handleSendResult(String jsonStr) {
        // A null parse result does nothing, not even a reload.
        MessageData messageData = JsonDataResolver.parseStatusMessage(jsonStr);
        if (messageData != null) {
            // Only a result of "1" counts as sent. In that case the input is cleared and a row is
            // added locally with msgType "0" and the text saved in pendingText. Otherwise the
            // server's info text is shown as a toast, if there is any.
            if (messageData.getResult() != null && "1".equals(messageData.getResult())) {
                messageInput.getText().clear();
                messageData.setMsgType("0");
                messageData.setMsgContent(pendingText);
                addMessage(messageData);
            } else {
                if (!StringUtils.isEmpty(messageData.getInfo())) {
                    ToastTool.showToast(messageData.getInfo());
                }
            }
            // After success or failure the history is requested again, so the locally added row is
            // replaced by the server's list when request 59 returns.
            addRequestToRequestCache(initRequest);
        }
    }

    /**
     * 添加时间
     */
    private List<MessageData> addTimeSeparators(List<MessageData> msgs) {
        // Marks in place which messages show their time, and returns the same list. times holds
        // the timestamps of messages already marked, and each new message is compared with the
        // last one. It is marked only when it comes more than 5 whole minutes later. For example,
        // with the last mark at minute 0, a message at minute 5 gets no time label, while one at
        // minute 6 does (360000 ms, divided by 1000 and then by 60, gives 6, which is more than
        // 5).
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < msgs.size(); i++) {
            MessageData messageData = msgs.get(i);
            long timestemp = 0;
            String getTime = messageData.getGetTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // Times are parsed at minute precision with the pattern "yyyy-MM-dd HH:mm". A time
                // that fails to parse is logged, and that message keeps its current flag.
                timestemp = simpleDateFormat.parse(getTime).getTime();
                if (i == 0) {
                    times.add(timestemp);
                    messageData.setShowTime(true);
                    msgs.set(i, messageData);
                } else {
                    if (((timestemp - times.get(times.size() - 1)) / 1000 / 60) > 5) {
                        times.add(timestemp);
                        messageData.setShowTime(true);
                        msgs.set(i, messageData);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return msgs;
    }

    /**
     * Holds the views of one recycled list row. Each row layout contains both the own-side and
     * peer-side views, and getView shows one side and hides the other.
     */
    public final class ViewHolder {
        RelativeLayout meLayout;
        AutoSplitTextView meText;
        TextView meTime;
        ImageView meImg;
        LinearLayout othersLayout;
        AutoSplitTextView othersText;
        TextView othersTime;
        ImageView othersImg;
        RoundRectImageView bubbleLeft, bubbleRight;
        LinearLayout otherTextLayout;
        LinearLayout meTextLayout;
        LinearLayout sendingLayout;
        ImageView sendFailureImg;
        LinearLayout rightImgLayout;
        LinearLayout leftImgLayout;
    }

    /**
     * Adapter over the activity's messages field. It holds no copy of its own, so list swaps in
     * setMessages are seen on the next notifyDataSetChanged.
     */
    private class ChatAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ChatAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list. Otherwise position must be a valid index.
            return (messages != null && messages.size() > 0) ? messages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Reuses convertView through the ViewHolder in its tag. Each branch sets the visibility of
         * every side-specific view it touches, so a recycled row does not keep the layout of its
         * earlier message. msgType "0" picks the own side, isImg "1" picks image rows, and
         * everything else is drawn as text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TalkRecordActivity.ViewHolder vh;
            if (convertView == null) {
                vh = new TalkRecordActivity.ViewHolder();
                convertView = inflater.inflate(R.layout.talkrecorditem1, null);
                vh.meLayout = (RelativeLayout) convertView.findViewById(R.id.meLayout);
                vh.meText = (AutoSplitTextView) convertView.findViewById(R.id.meText);
                vh.meTime = (TextView) convertView.findViewById(R.id.meTime);
                vh.meImg = (ImageView) convertView.findViewById(R.id.meImg);
                vh.othersLayout = (LinearLayout) convertView.findViewById(R.id.othersLayout);
                vh.othersText = (AutoSplitTextView) convertView.findViewById(R.id.othersText);
                vh.othersTime = (TextView) convertView.findViewById(R.id.othersTime);
                vh.othersImg = (ImageView) convertView.findViewById(R.id.othersImg);

                vh.bubbleLeft = (RoundRectImageView) convertView.findViewById(R.id.iv_bubble_left);
                vh.bubbleRight = (RoundRectImageView) convertView.findViewById(R.id.iv_bubble_right);
                vh.rightImgLayout = (LinearLayout) convertView.findViewById(R.id.ll_img_right);
                vh.leftImgLayout = (LinearLayout) convertView.findViewById(R.id.ll_img_left);
                vh.sendFailureImg = (ImageView) convertView.findViewById(R.id.iv_send_failure);

                vh.otherTextLayout = (LinearLayout) convertView.findViewById(R.id.otherTextLayout);
                vh.meTextLayout = (LinearLayout) convertView.findViewById(R.id.meTextLayout);
                vh.sendingLayout = (LinearLayout) convertView.findViewById(R.id.ll_sending_layout);
                convertView.setTag(vh);
            } else {
                vh = (TalkRecordActivity.ViewHolder) convertView.getTag();
            }

            MessageData data = messages.get(position);
            // Both time labels follow the same flag, but only the visible side gets its text set
            // below.
            if (!data.isShowTime()) {
                vh.meTime.setVisibility(View.GONE);
                vh.othersTime.setVisibility(View.GONE);
            } else {
                vh.meTime.setVisibility(View.VISIBLE);
                vh.othersTime.setVisibility(View.VISIBLE);
            }
            // The failure icon is hidden first for every row. Only an own image row with
            // uploadState -1 shows it again.
            vh.sendFailureImg.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(data.getIsImg()) && "1".equals(data.getIsImg())) {//图片
                vh.otherTextLayout.setVisibility(View.GONE);
                vh.meTextLayout.setVisibility(View.GONE);
                if ("0".equals(data.getMsgType())) {//自己
                    vh.meLayout.setVisibility(View.VISIBLE);
                    vh.othersLayout.setVisibility(View.GONE);
                    vh.rightImgLayout.setVisibility(View.VISIBLE);
                    vh.leftImgLayout.setVisibility(View.GONE);
                    loadImage(vh.bubbleRight, data.getMsgContent());

                    StringUtils.loadImage(data.getLogoPhotoUrl(), vh.meImg, R.drawable.default_img);
                    vh.meTime.setText(data.getGetTime());
                    // The tags let clickListener and messageLongClickListener recover this
                    // MessageData from the clicked view.
                    vh.meImg.setTag(data);
                    vh.meImg.setOnClickListener(clickListener);
                    vh.bubbleRight.setTag(data);
                    vh.bubbleRight.setOnClickListener(clickListener);
                    vh.bubbleRight.setOnLongClickListener(messageLongClickListener);
                    // Progress from 0 to 99 means the image is still sending: the bubble is
                    // multiplied with gray and the sending overlay is shown. Progress -1, set
                    // after success or failure, clears both.
                    if (data.getSendingProgress() >= 0 && data.getSendingProgress() < 100) {
                        vh.bubbleRight.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        vh.sendingLayout.setVisibility(View.VISIBLE);
                    } else {
                        vh.bubbleRight.clearColorFilter();
                        vh.sendingLayout.setVisibility(View.GONE);
                        vh.sendFailureImg.setVisibility(View.GONE);
                    }
                    if (-1 == data.getUploadState()) {//上传失败
                        vh.sendFailureImg.setVisibility(View.VISIBLE);
                        vh.sendFailureImg.setTag(data);
                        vh.sendFailureImg.setOnClickListener(clickListener);
                    } else {
                        vh.sendFailureImg.setVisibility(View.GONE);
                    }
                } else {
                    vh.meLayout.setVisibility(View.GONE);
                    vh.othersLayout.setVisibility(View.VISIBLE);
                    vh.rightImgLayout.setVisibility(View.GONE);
                    vh.leftImgLayout.setVisibility(View.VISIBLE);
                    loadImage(vh.bubbleLeft, data.getMsgContent());
                    vh.othersTime.setText(data.getGetTime());
                    // The peer avatar carries no tag. clickListener decides whose page to open
                    // from relationId or userId.
                    vh.othersImg.setOnClickListener(clickListener);
                    StringUtils.loadImage(data.getLogoPhotoUrl(), vh.othersImg, R.drawable.user_male);
                    vh.bubbleLeft.setTag(data);
                    vh.bubbleLeft.setOnClickListener(clickListener);
                    vh.bubbleLeft.setOnLongClickListener(messageLongClickListener);
                }
            } else {//文本
                vh.rightImgLayout.setVisibility(View.GONE);
                vh.leftImgLayout.setVisibility(View.GONE);
                if ("0".equals(data.getMsgType())) {//自己
                    vh.meLayout.setVisibility(View.VISIBLE);
                    vh.othersLayout.setVisibility(View.GONE);
                    vh.otherTextLayout.setVisibility(View.GONE);
                    vh.meTextLayout.setVisibility(View.VISIBLE);
                    StringUtils.loadImage(data.getLogoPhotoUrl(), vh.meImg, R.drawable.user_male);
                    vh.meTime.setText(data.getGetTime());
                    // The text is built by bindText, which uses link spans when the message has a
                    // content list.
                    bindText(data, vh.meText);
                    vh.meLayout.setTag(data);
                    vh.meLayout.setOnClickListener(clickListener);
                } else {
                    vh.meLayout.setVisibility(View.GONE);
                    vh.othersLayout.setVisibility(View.VISIBLE);
                    vh.otherTextLayout.setVisibility(View.VISIBLE);
                    vh.meTextLayout.setVisibility(View.GONE);
                    StringUtils.loadImage(data.getLogoPhotoUrl(), vh.othersImg, R.drawable.user_male);
                    vh.othersTime.setText(data.getGetTime());
                    bindText(data, vh.othersText);
                    vh.othersImg.setOnClickListener(clickListener);
                }
            }

            return convertView;
        }
    }

    /**
     * With a non-empty content list, the text is set from buildTopicSpan, and link taps are
     * handled by LinkTouchMovementMethod with a light highlight. Otherwise the plain msgContent is
     * shown, with null turned into an empty string. A null message leaves the view unchanged.
     */
    private void bindText(MessageData data, AutoSplitTextView meText) {
        if (data != null) {
            List<TopicContentData> topicContentDatas = data.getContentList();
            if (topicContentDatas != null && topicContentDatas.size() > 0) {
                for (int i = 0; i < topicContentDatas.size(); i++) {
                    meText.setText(buildTopicSpan(topicContentDatas.get(i), 0));
                    meText.setMovementMethod(LinkTouchMovementMethod.getInstance());
                    meText.setHighlightColor(0xffc6cedc);
                }
            } else {
                meText.setText(StringUtils.nullToEmpty(data.getMsgContent()));
            }
        }
    }

    private SpannableString buildTopicSpan(final TopicContentData topic, int color) {
        // A single listener is shared by all link spans. Each span puts its TopicStockData on the
        // widget's tag before calling it, and the link type picks the target. Type 1 opens a web
        // page, 2 a user page, 3 a plate ranking, 0 a stock or fund, 4 a topic, and 5 goes to
        // TopicLinkHandler. Any exception is logged and the tap does nothing.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    TopicStockData data = (TopicStockData) v.getTag();
                    int linkType = data.getType();
                    if (linkType == 1) {
                        ActivityRequestContext yiBaoReqContext = new ActivityRequestContext();
                        yiBaoReqContext.setRequestID(-1);
                        yiBaoReqContext.setTitle(data.getText());
                        yiBaoReqContext.setUrl(data.getUrl());
                        yiBaoReqContext.setType(data.getTokenType());
                        moveNextActivity(WebActivity.class, yiBaoReqContext);
                    } else if (linkType == 2) {

                        ActivityNavigator.moveToUserPage(50, data.getUserId(), data.getUserName(), true);
                    } else if (linkType == 3) {
                        int ranType = 45;
                        int titleId = -1;
                        // Plate type 1 maps to title id 4 and type 2 to 135. Any other type keeps
                        // -1.
                        if (data.getPlateType() == 1) {
                            titleId = 4;
                        } else if (data.getPlateType() == 2) {
                            titleId = 135;
                        }
                        ActivityRequestContext nor = ActivityRequestContextFactory
                                .createPagedRequest(titleId, data.getPlateID(), 0, ranType, 1, 15);
                        nor.setMainTitleName(data.getPlateName());
                        nor.setRankingIndex(1);
                        moveNextActivity(StockRankingActivity.class, nor);
                    } else if (linkType == 0) {
                        String stockCode = data.getStockCode();
                        String stockName = data.getStockName();
                        String stockInnerCode = data.getInnerCode();
                        String stockMarket = data.getStockMarket();
                        // The market string is turned into the numeric market id that the stock
                        // page needs.
                        int marketType = StockMarketUtil.toMarketId(stockMarket);
                        ActivityNavigator.moveToStockOrFundPlain(marketType, stockInnerCode, stockCode, stockName, stockMarket);
                    } else if (linkType == 4) {
                        ActivityRequestContext nac = new ActivityRequestContext();
                        nac.setRequestID(120);
                        nac.setMid(data.getMainID() + "");
                        nac.setTopicId(data.getId() + "");
                        nac.setType(0);
                        // The topic page gets the full text of this content entry, and pages from
                        // index 1 with 20 items per page.
                        nac.setContent(topic.getText());
                        nac.setIndex(1);
                        nac.setSize(20);
                        TalkRecordActivity.this.moveNextActivity(TopicActivity.class, nac);
                    } else if (linkType == 5) {
                        TopicLinkHandler.setLiveSource(2);
                        TopicLinkHandler.handleClick(data, TalkRecordActivity.this);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };
        String datasource = topic.getText();

        SpannableString spanString = new SpannableString(datasource);
        try {
            List<TopicStockData> linkList = topic.getStockList();
            // Each link covers the range from getIndex() to getIndex()+getLength() of the text. An
            // out-of-range span or a null stock list throws, which the catch logs, and the string
            // is returned with the spans set so far. Face parsing runs after the links, and an
            // exception from either is caught there.
            for (int i = 0; i < linkList.size(); i++) {
                TopicStockData topicStock = linkList.get(i);
                TopicStockSpan span = new TopicStockSpan(clickListener, topicStock);

                spanString.setSpan(span, topicStock.getIndex(), topicStock.getIndex()
                        + topicStock.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            FaceParser.parse(this, spanString);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return spanString;
    }

    /**
     * Clickable span that carries one TopicStockData. It uses the view tag to pass that data to a
     * listener shared by all spans.
     */
    class TopicStockSpan extends ClickableSpan implements OnClickListener {

        private OnClickListener clickListener;
        private TopicStockData stockData;

        public TopicStockSpan(OnClickListener l, TopicStockData tsd) {
            stockData = tsd;
            clickListener = l;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // The tag must be set before the shared listener runs, because that listener reads the
            // data back from the widget tag.
            widget.setTag(stockData);
            widget.setBackgroundColor(Color.TRANSPARENT);
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn in a fixed blue without underline, whatever color the base span
            // chose.
            ds.setColor(0xff37589f);
            ds.setUnderlineText(false);
        }

    }

    private void refreshNewMessages(int notificationId) {
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the face popup 100 ms after the activity pauses.
        faceLayout.postDelayed(SoftKeyboardPopup.create(this, faceLayout).hideTask, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and that exception is ignored here. The field is cleared and the static
        // relation id reset, so nothing else sees this conversation as open.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
            receiver = null;
        }
        currentRelationId = null;
    }


    /**
     * Handles the two actions registered in registerMessageReceiver. "new_message" reloads the
     * history through initRequest. "preview" opens an image preview starting at index 0, built
     * from the "filePathList" paths turned into decoded file URIs.
     */
    private final class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("new_message".equals(action)) {
                refreshNewMessages(notificationId);
                addRequestToRequestCache(initRequest);
            } else if ("preview".equals(action)) {
                ArrayList<String> filepathList = intent.getStringArrayListExtra("filePathList");
                List<String> images = new ArrayList<>();
                for (String filePath : filepathList) {
                    images.add(Uri.decode(String.valueOf(Uri.fromFile(new File(filePath)))));
                }
                StringUtils.previewImages(0, images.toArray(new String[images.size()]), TalkRecordActivity.this);
            }
        }
    }

    @Override
    protected void goBack() {
        // A suppressed back press is used up: the flag is cleared and the activity stays open.
        if (suppressBack) {
            suppressBack = false;
        } else {
            super.goBack();
        }
    }

    private void pickImages() {
        // From API 16 onward, external storage reading needs the permission to be granted first,
        // and the request uses code 101. Once it is granted, onRequestPermissionsResult calls this
        // method again. The selector allows up to 9 images with the camera entry shown, preselects
        // the last picks, and returns under request code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请READ_EXTERNAL_STORAGE权限
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    101);
        } else {
            MultiImageSelector ma = MultiImageSelector.create(this);
            ma.showCamera(true);
            ma.count(9);
            ma.multi();
            ma.origin(selectedImagePaths);
            ma.start(this, 2);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the platform says a rationale should be shown, a dialog explains it and asks again
        // only on OK. Cancel just closes the dialog. Otherwise the permission is requested
        // directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            Dialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    ActivityCompat.requestPermissions(TalkRecordActivity.this, new String[]{permission}, requestCode);
                                }
                            })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create();
            if (dialog instanceof android.app.Dialog) {
                VdsAgent.showDialog(dialog);
            } else {
                dialog.show();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Only a grant for code 101 reopens the picker, and a denial does nothing. Other
                // codes go to the base class.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImages();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 2 that came back OK are handled, which matches the code
        // used in pickImages.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Get the result list of select image paths
            selectedImagePaths = data.getStringArrayListExtra("select_result");
            // A single-thread executor compresses the picked paths one at a time, in picking
            // order. Each compressed path is posted to uploadHandler as what 3. The worker then
            // sleeps 1000 ms, so new rows arrive at least a second apart. shutdown lets the queued
            // tasks finish but accepts no new ones.
            ExecutorService threadPool = Executors.newSingleThreadExecutor();
            for (final String path : selectedImagePaths) {
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each image is compressed with a limit of 512 before upload. An
                            // exception skips that image and its row.
                            String filePath = BitmapUtils.compressImage(TalkRecordActivity.this, path, 512L);
                            Message message = new Message();
                            message.obj = filePath;
                            message.what = 3;
                            // 发送消息给主线程
                            uploadHandler.sendMessage(message);
                            Thread.sleep(1000);
                        } catch (Exception ex) {
                            ThrowableExtension.printStackTrace(ex);
                        }
                    }
                });
            }
            threadPool.shutdown();

        }
    }

    private void uploadImage(final String path, String uploadId) {
        // Each upload runs on its own new thread, so several images can upload at once. It sends
        // the current user token and the relation id as form fields. uploadHandler and the row's
        // uploadId are passed to the uploader together with the file path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<KeyValueData> fields = new ArrayList<>();
                fields.add(new KeyValueData("usertoken", UserManager.getToken()));
                fields.add(new KeyValueData("relationid", relationId));
                MultipartUploader.uploadFileWithFields(path, "https://smsg.chatapp.example/api/addchatmessage.ashx", fields, uploadHandler, uploadId);
            }
        }).start();
    }
}
