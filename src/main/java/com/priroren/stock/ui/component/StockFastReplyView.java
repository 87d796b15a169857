/*
 * Provides a reply bar bound to one topic at a time, with a text field, an emoji panel and a
 * keyboard button that switch input between faces and the soft keyboard. Text is kept as a
 * per-topic draft through DraftStore: bindTopic empties the field and loads the saved draft, while
 * losing focus or calling unbindTopic saves it, and empty text clears the draft instead. Faces are
 * appended as spans and deleted as whole bracketed tokens. Each constructor inflates the layout
 * into this view before it looks up views and attaches listeners, and each casts the context to
 * SystemBasicActivity.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.DraftLocalData;
import com.priroren.stock.data.helper.DraftStore;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.face.FacePanel;
import com.priroren.stock.tool.StringUtils;

public class StockFastReplyView extends RelativeLayout {
    public RelativeLayout replyLayout;
    SystemBasicActivity activity;
    public LinearLayout sendLayout;
    public EditText replyEditText;
    public ImageView sendButton;
    public ImageView emojiButton;
    public ImageView keyboardButton;
    public View faceLayout;
    public FacePanel faceView;
    /**
     * Tells toggleFacePanel which way to switch, so it must change together with faceLayout's
     * visibility.
     */
    public boolean faceVisible;
    /**
     * DraftStore key: bindTopic and unbindTopic set it, and every draft save, load and clear uses
     * it.
     */
    public String topicId;
    /**
     * Draft object for the current topic. It is reused across saves, so fields that getDraftText
     * loads, such as the image URI, stay in the saved record.
     */
    public DraftLocalData draftData;

    public View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // One listener serves the text field, the emoji button and the keyboard button, and
            // the view id tells them apart.
            int id = v.getId();

            if (id == R.id.et_reply) { // 点击输入框
                // The field switches to keyboard mode only when UserManager.checkLogin returns
                // false; otherwise this tap changes nothing here.
                if (!UserManager.checkLogin(activity)) {
                    sendButton.setVisibility(View.VISIBLE);
                    // Removes any drawables shown around the field's text.
                    replyEditText.setCompoundDrawables(null, null, null, null);
                    switchToKeyboard();
                    emojiButton.setVisibility(View.VISIBLE);
                    keyboardButton.setVisibility(View.GONE);
                }
            } else if (id == R.id.iv_keyboard) {
                switchToKeyboard();
            } else if (id == R.id.iv_emoj) {
                toggleFacePanel();
                emojiButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public FacePanel.FaceOperateListener faceOperateListener = new FacePanel.FaceOperateListener() {

        @Override
        public void onFaceSelected(SpannableString faceText) {
            // Faces are appended at the end of the text, not inserted at the cursor.
            if (faceText != null) {
                replyEditText.append(faceText);
            }
        }

        @Override
        public void onDeleteSelected() {
            // 实现删除表情的功能
            int selection = replyEditText.getSelectionStart();
            String text = replyEditText.getText().toString();
            // getSelectionStart is -1 when there is no cursor and 0 at the start, and in both
            // cases nothing is deleted.
            if (selection > 0) {
                // substring(selection - 1, selection) is the character before the cursor.
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    // lastIndexOf searches the part before the cursor.
                    int end = text.lastIndexOf("[", selection - 1);
                    // Example: text "hi[ok]" with the cursor at 6. The character before the cursor
                    // is "]" and "[" is found at 2, so 2 to 6 is removed, leaving "hi". With no
                    // "[" before it, the fallback below removes only the "]".
                    if (end >= 0) {
                        // This works out to end, the index of the "[" itself.
                        int start = selection - (selection - end);
                        replyEditText.getText().delete(start, selection);
                        return;
                    }
                }
                replyEditText.getText().delete(selection - 1, selection);
            }
        }
    };

    public StockFastReplyView(Context context) {
        super(context);
        this.activity = (SystemBasicActivity) context;
        // The layout is inflated with attachToRoot true, then views are looked up, then listeners
        // attached; bindListeners needs the views that bindViews finds, so this order must stay.
        LayoutInflater.from(context).inflate(R.layout.stocktopic_fastreply, this, true);
        bindViews();
        bindListeners();
    }

    public StockFastReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (SystemBasicActivity) context;
        LayoutInflater.from(context).inflate(R.layout.stocktopic_fastreply, this, true);
        bindViews();
        bindListeners();
    }

    public StockFastReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (SystemBasicActivity) context;
        LayoutInflater.from(context).inflate(R.layout.stocktopic_fastreply, this, true);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        replyLayout = (RelativeLayout) findViewById(R.id.replyLayout);
        sendLayout = (LinearLayout) findViewById(R.id.sendLayout);
        replyEditText = (EditText) this.findViewById(R.id.et_reply);
        sendButton = (ImageView) this.findViewById(R.id.sendBtn);
        emojiButton = (ImageView) this.findViewById(R.id.iv_emoj);
        keyboardButton = (ImageView) this.findViewById(R.id.iv_keyboard);
        faceLayout = this.findViewById(R.id.faceLayout);
    }

    private void bindListeners() {

        emojiButton.setOnClickListener(toolbarClickListener);
        keyboardButton.setOnClickListener(toolbarClickListener);

        replyEditText.setOnClickListener(toolbarClickListener);
        replyEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The five-line limit is reapplied on every focus change, whether focus is gained
                // or lost.
                replyEditText.setMaxLines(5);
                if (hasFocus) {
                    // As in the click handler, this work runs only when checkLogin returns false.
                    if (!UserManager.checkLogin(activity)) {
                        hideFacePanel();
                        resetEditLines();
                        // 光标重定位到内容尾部
                        replyEditText.setSelection(replyEditText.getText().toString().length());
                        replyEditText.setSingleLine(false);
                        replyEditText.setMaxLines(5);
                    }
                } else {
                    // Leaving the field hides the keyboard and stores its text under the current
                    // topic.
                    hideSoftKeyboard();
                    saveDraft();
                }
            }
        });

        replyEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Clears the stored draft when delete is pressed on an empty field. Returning
                // false lets the EditText still handle the key.
                if(keyCode == KeyEvent.KEYCODE_DEL){
                    if (StringUtils.isEmpty(replyEditText.getText().toString())) {
                        DraftStore.clearDrafts(topicId);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 绑定话题
     *
     * @param topicId 话题id
     */
    public void bindTopic(String topicId) {
        // The field is emptied and draftData dropped before loading, so a topic without a draft
        // starts blank instead of showing the previous topic's text.
        this.topicId = topicId;
        replyLayout.setVisibility(View.VISIBLE);
        emojiButton.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.GONE);
        hideFacePanel();
        replyEditText.setText("");
        draftData = null;
        getDraftText();
    }

    /**
     * 解绑话题
     *
     * @param topicId 话题id
     */
    public void unbindTopic(String topicId) {
        // The argument replaces the stored id and the draft is saved under it, so the caller must
        // pass the topic being left.
        this.topicId = topicId;
        replyLayout.setVisibility(View.GONE);
        saveDraft();
    }

    /**
     * 展示/隐藏表情面板
     */
    public void toggleFacePanel() {
        // The panel is built on first use and reused after that.
        if (faceView == null) {
            faceView = new FacePanel(activity, faceLayout);
            faceView.setFaceOpreateListener(faceOperateListener);
        }
        if (faceVisible) {
            faceVisible = false;
            faceLayout.setVisibility(View.GONE);
        } else {
            // The keyboard is hidden before the panel is shown, and the buttons flip to keyboard
            // mode.
            hideSoftKeyboard();
            faceVisible = true;
            faceLayout.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.GONE);
        }
    }

    public void hideFacePanel() {
        faceVisible = false;
        faceLayout.setVisibility(View.GONE);
    }

    /**
     * 切换到输入法输入
     */
    public void switchToKeyboard() {
        // Opens the keyboard, swaps the buttons back to emoji mode and closes the face panel,
        // which also resets faceVisible.
        showSoftKeyboard(activity);
        keyboardButton.setVisibility(View.GONE);
        emojiButton.setVisibility(View.VISIBLE);
        hideFacePanel();
        replyEditText.setMaxLines(5);
        replyEditText.setSingleLine(false);
        resetEditLines();
    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard only when isActive() reports false.
        if (imm != null && !imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Any failure, including a missing input service, is swallowed, so the hide may silently
        // not happen.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * 保存草稿
     */
    public void saveDraft() {
        // Empty text is never saved; it clears any earlier draft instead.
        if (!StringUtils.isEmpty(replyEditText.getText().toString())) {
            // The same draft object is updated rather than replaced, so any other fields it holds
            // are kept.
            if (draftData == null) {
                draftData = new DraftLocalData();
            }
            draftData.setTopicId(topicId);
            draftData.setContent(replyEditText.getText().toString());
            DraftStore.saveDraftByTopic(topicId, draftData);
        } else {
            DraftStore.clearDrafts(topicId);
        }
    }

    /**
     * 删除草稿
     */
    public void deleteDraft() {
        // Logs the topic id at error level before clearing.
        Log.e("error", "删除：" + topicId);
        DraftStore.clearDrafts(topicId);
    }

    /**
     * 获取保存在本地的草稿表情
     */
    public void getDraftText() {
        DraftLocalData dData;
        // loadDrafts is called up to three times here, and only the first entry of a non-empty
        // result is used.
        if (DraftStore.loadDrafts(topicId) != null && DraftStore.loadDrafts(topicId).size() > 0) {
            dData = DraftStore.loadDrafts(topicId).get(0);
            if (dData != null) {
                if (!StringUtils.isEmpty(dData.getContent())) {
                    // The stored plain text is wrapped in a SpannableString so that
                    // FaceParser.parse can add spans before it is shown.
                    SpannableString spanString = new SpannableString(dData.getContent());
                    FaceParser.parse(activity, spanString);
                    replyEditText.setText(spanString);
                    replyEditText.setEllipsize(TextUtils.TruncateAt.END);
                    // Moves the cursor to the end, so typing continues the draft.
                    replyEditText.setSelection(replyEditText.getText().toString().length());
                }
                // Right after bindTopic has reset draftData, the loaded object is adopted as it
                // is. Otherwise only the content is copied, and the image URI only when the
                // current draft has none.
                if (draftData == null) {
                    draftData = new DraftLocalData();
                    draftData = dData;
                } else {
                    draftData.setContent(dData.getContent());
                    if (StringUtils.isEmpty(draftData.getImageUri()) && !StringUtils.isEmpty(dData.getImageUri())) {
                        draftData.setImageUri(dData.getImageUri());
                    }
                }
            }
        }
    }

    /**
     * 切换输入框状态
     */
    public void resetEditLines() {
        // setSingleLine(false) can reset the line limit, so the five-line cap is set after it.
        replyEditText.setSingleLine(false);
        replyEditText.setMaxLines(5);
    }
}
