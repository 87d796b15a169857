/*
 * Shows one discussion thread as a paged list and hosts a reply bar where text, face codes, @
 * mentions and one picture can be posted. Setup runs once in onCreate through initViews, initData
 * and setListeners. loadTopicPage sends a request built from mainId, curPage and viewType, and
 * every response comes back through updateViewData, dispatched by request id; page data either
 * replaces the list or is appended to it, depending on curPage and refreshPage. The reply text and
 * picture live in draftData: they are saved under draftKey in onPause or when the bar collapses,
 * and restored by loadDraft. submitReply posts from a worker thread and gets the result on
 * sendHandler. The static DynamicViewHelper.spanClicked and flagged flags are shared with other
 * code, and decide whether a resume reloads the page and whether a like response is applied.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.DraftLocalData;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicPrize;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DraftStore;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.face.FacePanel;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.TopicListAdapter;
import com.priroren.stock.util.KeyboardUtil;
import com.priroren.stock.util.SoftKeyboardPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that any touch on the list collapses the reply bar and refreshes
 * the page indicator in the title (see onTouch).
 */
public class TopicActivity extends SystemBasicListActivity implements View.OnTouchListener
{
    /**
     * inputMaskView covers the screen while the reply bar is expanded, and tapping it collapses
     * the bar. currentInputView is the panel that SoftKeyboardPopup is created for, and it is
     * reassigned as the user moves between the add-more, face and picture panels.
     */
    private View inputMaskView, currentInputView;

    /**
     * Filled from each page response in updateViewData and read by onShareClick.
     */
    private String shareTitle, shareContent;
    String shareUrl;

    private RelativeLayout networkUnavailableLayout;
    private TextView reloadBtn;// 刷新按钮

    /**
     * Holds the most recently parsed page; onNetworkChanged treats an empty or null list as
     * meaning nothing has loaded yet.
     */
    private List<TopicData> detailList = new ArrayList<>();

    private ImageView keyboardImg, emojImg;
    private EditText replyEdit;
    private Button sendBtn;
    private View faceLayout;
    private LinearLayout addMoreLayout;
    private ImageView addPicImg, addPicNumImg, addQuoteImg, addFriendsImg;

    private RelativeLayout picLayout;
    private ImageView showPicImg, delPicImg, addPicBtnImg;

    private String bbsApiUrl = "https://bbs.example/api/bbspost_app.ashx";

    private RelativeLayout photoLayout;
    private TextView photoBtn, choosePhotoBtn, cancelChoosePhotoBtn;

    private RelativeLayout imageLayout;
    private ImageView largeImg, delImgBtn;

    /**
     * faceHelper is built lazily by ensureFacePanel. faceVisible is read by goBack to decide
     * whether Back only hides the face panel.
     */
    private FacePanel faceHelper;
    private boolean faceVisible;

    /**
     * refreshPage true makes the next page response replace the list rather than append to it.
     * firstLoad stays true until the first list is shown. The two saved flags copy the static
     * DynamicViewHelper flags in onPause and put them back in onResume.
     */
    private boolean refreshPage, firstLoad, savedRefreshFlag, savedLikeFlag;

    /**
     * favSign 1 means the thread is collected and shows the filled icon. startIndex is a list
     * position to scroll to once after a page load, after which it is reset to 0.
     */
    private int favSign, startIndex;

    /**
     * Guards against sending twice; it is cleared when the text is empty and on both outcomes
     * handled by sendHandler.
     */
    private boolean submitting = false;

    private File cameraFile;

    /**
     * Fixed temp file used for camera captures; the large-image view falls back to it when
     * imagePath is empty.
     */
    protected String cameraPath;

    /**
     * Keeps the last gallery lookup cursor made in onActivityResult so that onDestroy can close
     * it.
     */
    private Cursor imageCursor = null;

    /**
     * Mentions collected for the current reply, kept unique by user id through AtUser.equals, sent
     * as JSON by buildAtUsersJson and cleared after a successful post.
     */
    private List<AtUser> atUsers = new ArrayList<AtUser>();
    /**
     * Copied from the UI thread in submitReply so that the worker thread in postReplyInBackground
     * reads fixed values.
     */
    private String replyContent, replyTitle, replyMid;

    private LinearLayout btnLayout;// 按钮布局
    private RelativeLayout collectBtn;// 收藏按钮
    private RelativeLayout pageBtn;// 页数按钮

    private int viewType = 0;// 查看类型 0全部 1楼主

    private RelativeLayout titleReplyLayout;// 标题栏回复按钮

    private ImageView collectImg;

    private RelativeLayout functionLayout;// 功能菜单
    private TextView reportBtn;// 举报按钮
    private TextView copyBtn;// 复制按钮
    private TextView cancelBtn;// 取消按钮
    /**
     * Row position from the last long press; the report and copy handlers check it against
     * topicList's size before using it.
     */
    private int selectedIndex;

    private RelativeLayout pageLayout;// 页数布局
    private RelativeLayout pageCancelBtn;// 取消按钮
    private RelativeLayout pageOkBtn;// 确认按钮
    private EditText pageEdit;// 页数编辑框
    private TextView pageInfo;// 页数提示

    private RelativeLayout moreLayout;// 更多布局
    private LinearLayout moreSelectionLayout;
    private RelativeLayout textSizeLayout;// 设置字体布局
    private LinearLayout viewTypeBtn;// 查看楼主按钮
    private LinearLayout viewAllBtn;// 查看全部按钮
    private LinearLayout resizeBtn;
    private SeekBar textSizeSeekBar;
    private Button moreCancelBtn;// 取消按钮

    private LinearLayout functionFirstLayout;
    private LinearLayout addLayout;// 回复文字编辑布局
    private ImageView addMoreImg;// 增加按钮
    private ImageView picNumImg;// 图片提示

    /**
     * curPage is 1-based. totalPage is taken from the first item of each page response.
     */
    private int curPage = 1;
    private int totalPage;
    private TopicListAdapter topicAdapter;// 股评列表
    private String mainId;// 主题ID
    private List<TopicData> topicList = new ArrayList<>();// 股评列表
    /**
     * Taken from the first item of the first loaded page and used once to scroll there.
     */
    private int initialPosition;// 初始化跳转位置
    /**
     * draftKey is set to mainId in initData, so each thread has its own stored draft. draftData
     * carries both the reply text and the image path.
     */
    protected String draftKey;
    private DraftLocalData draftData;
    /**
     * Gallery image path, reset to empty for camera shots so that the large view reads cameraPath
     * instead.
     */
    protected String imagePath = "";
    /**
     * previewBitmap is the 300-sampled thumbnail; largeBitmap backs the full-screen view and the
     * upload. Both are recycled before being replaced and in onDestroy.
     */
    protected Bitmap previewBitmap, largeBitmap;

    /**
     * friendData comes from the id 68 response. mainUserId is the thread author taken from the
     * first item of a replacing page load. likeUser comes from the id 89 response.
     */
    public FriendData friendData;
    private UserData likeUser;
    public String mainUserId;

    /**
     * Static, so its value lasts beyond a single response; it is set by the id 358 response and
     * reset in onDestroy.
     */
    public static TopicPrize topicPrize;

    @Override
    protected void setLayout() {
        setContentView(R.layout.topic);
    }

    /**
     * Any exception thrown during setup is printed and swallowed, so the screen can open with only
     * part of its views wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            initViews();
            initData();
            setListeners();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Friend info is requested again on every resume. After the first list has been shown, the
     * flags saved in onPause are restored, and the page is reloaded only when no tap inside this
     * screen led away from it.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        loadFriendInfo();
        if(!firstLoad)
        {
            DynamicViewHelper.spanClicked = savedRefreshFlag;
            DynamicViewHelper.flagged = savedLikeFlag;
            if(!DynamicViewHelper.spanClicked)
            {
                DynamicViewHelper.spanClicked = true;
                refreshPage = true;
                loadTopicPage();
                onDataRefreshed();
            }
            else
            {
                // A tap inside this screen led away from it, so the current list is kept. The
                // pending stock code and @ mention below are still applied.
                DynamicViewHelper.spanClicked = false;
            }
        }
        // A pending stock code is appended with a leading space only when the box already has
        // text; onStop clears it afterwards.
        if(!StringUtils.isEmpty(StockMarketUtil.selectedMarket))
        {
            if(!StringUtils.isEmpty(replyEdit.getText().toString()))
            {
                replyEdit.append(" " + StockMarketUtil.selectedMarket);
            }
            else
            {
                replyEdit.append(StockMarketUtil.selectedMarket);
            }
        }

        // A pending mention is inserted as "@name" and recorded through addAtUser, so the user id
        // travels with the reply JSON.
        if(UserManager.mentionUserName!=null && !"".equals(UserManager.mentionUserName))
        {
            replyEdit.append(" @" + UserManager.mentionUserName);
            addAtUser();
        }
    }

    /**
     * Snapshots the shared flags for onResume. A draft is kept only when there is text or a
     * picture; otherwise the stored draft for this thread is deleted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        savedRefreshFlag = DynamicViewHelper.spanClicked;
        savedLikeFlag = DynamicViewHelper.flagged;

        if(StringUtils.isEmpty(replyEdit.getText().toString()) && (draftData == null || StringUtils.isEmpty(draftData.getImageUri())))
        {
            DraftStore.clearDrafts(draftKey);
        }
        else
        {
            draftData.setTopicId(mainId);
            // The red draft prefix is display-only and is stripped so that it is never stored as
            // part of the content.
            draftData.setContent(replyEdit.getText().toString().replace("[草稿]", ""));
            DraftStore.saveDraftByTopic(draftKey, draftData);
        }
    }

    /**
     * Clears the pending stock code and mention so they are not inserted again on a later visit.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        StockMarketUtil.selectedMarket = "";
        UserManager.mentionUserName = "";
        UserManager.mentionUserId="";
    }

    /**
     * Clears the static prize and recycles both bitmaps; the isRecycled checks keep a bitmap that
     * was already recycled elsewhere from being recycled twice.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        topicPrize = null;
        if(largeBitmap!=null && !largeBitmap.isRecycled())
        {
            largeBitmap.recycle();
        }
        if(previewBitmap!=null && !previewBitmap.isRecycled())
        {
            previewBitmap.recycle();
        }
        // imageCursor holds the last gallery lookup from onActivityResult and is released
        // here.
        if(imageCursor != null)
        {
            imageCursor.close();
        }
        System.gc();
    }

    /**
     * Only looks up views. currentInputView starts as addMoreLayout, so the first popup call has a
     * panel to work with.
     */
    private void initViews()
    {
        networkUnavailableLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
        reloadBtn = (TextView) findViewById(R.id.reload_btn);
        btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        collectBtn = (RelativeLayout) findViewById(R.id.topicCollectBtn);
        pageBtn = (RelativeLayout) findViewById(R.id.topicPageBtn);
        titleReplyLayout = (RelativeLayout) findViewById(R.id.titleReplyBtn);
        collectImg = (ImageView) findViewById(R.id.topicCollectImg);

        functionLayout = (RelativeLayout) findViewById(R.id.functionLayout);
        reportBtn = (TextView) findViewById(R.id.reportBtn);
        copyBtn = (TextView) findViewById(R.id.copyBtn);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);

        pageLayout = (RelativeLayout) findViewById(R.id.pageLayout);
        pageCancelBtn = (RelativeLayout) findViewById(R.id.pageCancel);
        pageOkBtn = (RelativeLayout) findViewById(R.id.pageOk);
        pageEdit = (EditText) findViewById(R.id.pageText);
        pageInfo = (TextView) findViewById(R.id.pageInfo);

        moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
        moreSelectionLayout = (LinearLayout) findViewById(R.id.more_selection_layout);
        textSizeLayout = (RelativeLayout) findViewById(R.id.setTextsizeLayout);
        viewTypeBtn = (LinearLayout) findViewById(R.id.viewTypeBtn);
        viewAllBtn = (LinearLayout) findViewById(R.id.viewAllBtn);
        resizeBtn = (LinearLayout) findViewById(R.id.resizeBtn);
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekbar_set_textsize);
        moreCancelBtn = (Button) findViewById(R.id.btn_more_cancel);

        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addMoreImg = (ImageView) findViewById(R.id.iv_addmore);
        picNumImg = (ImageView) findViewById(R.id.iv_picNum);

        keyboardImg = (ImageView) findViewById(R.id.iv_keyboard);
        emojImg = (ImageView) findViewById(R.id.iv_emoj);
        replyEdit = (EditText) findViewById(R.id.et_reply);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        faceLayout = findViewById(R.id.faceLayout);
        addMoreLayout = (LinearLayout) findViewById(R.id.addMoreLayout);
        currentInputView = addMoreLayout;

        addPicNumImg = (ImageView) findViewById(R.id.iv_addPicNum);
        addPicImg = (ImageView) findViewById(R.id.iv_toAddPic);
        addQuoteImg = (ImageView) findViewById(R.id.iv_toAddQuote);
        addFriendsImg = (ImageView) findViewById(R.id.iv_toAddFriends);

        picLayout = (RelativeLayout) findViewById(R.id.picLayout);
        showPicImg = (ImageView) findViewById(R.id.iv_showpic);
        delPicImg = (ImageView) findViewById(R.id.iv_delpic);
        addPicBtnImg = (ImageView) findViewById(R.id.iv_addpic);

        functionFirstLayout = (LinearLayout) findViewById(R.id.fundctionFirstLayout);
        photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
        photoBtn = (TextView) findViewById(R.id.photoBtn);
        choosePhotoBtn = (TextView) findViewById(R.id.choosePhotoBtn);
        cancelChoosePhotoBtn = (TextView) findViewById(R.id.cancelChoosePhoteBtn);

        imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        largeImg = (ImageView) findViewById(R.id.largeImg);
        delImgBtn = (ImageView) findViewById(R.id.delImgBtn);

        inputMaskView = findViewById(R.id.hideInputView);
    }

    /**
     * Reads the launching request; a page of 0 is treated as page 1. Load-more stays off until a
     * page response calls enableLoadMore. The shared flags are reset so values left by another
     * screen do not affect this one. loadDraft runs last so the restored text lands in the
     * finished input box.
     */
    private void initData()
    {
        titleNameView.setText("全部话题");
        titleRefreshBtn.setVisibility(View.GONE);
        titleMoreBtn.setVisibility(View.VISIBLE);

        requestID = initRequest.getRequestID();
        mainId = initRequest.getMid();
        curPage = initRequest.getCurPage();
        if(curPage == 0)
        {
            curPage = 1;
        }
        startIndex = initRequest.getStartIndex();

        topicAdapter = new TopicListAdapter(this, topicList);
        topicAdapter.setFallbackId(mainId);
        listView.setAdapter(topicAdapter);
        listView.setOnItemLongClickListener(itemLongClickListener);

        titleReplyLayout.setVisibility(View.GONE);
        draftData = new DraftLocalData();
        firstLoad = true;
        draftKey = mainId;

        DynamicViewHelper.spanClicked = false;
        DynamicViewHelper.flagged = false;

        stopLoadMore();
        initTextSize();

        loadDraft();
    }

    /**
     * Every click goes through the single clickListener, which dispatches on the view id.
     */
    private void setListeners()
    {
        reloadBtn.setOnClickListener(clickListener);
        collectBtn.setOnClickListener(clickListener);
        pageBtn.setOnClickListener(clickListener);
        titleReplyLayout.setOnClickListener(clickListener);

        functionLayout.setOnClickListener(clickListener);
        reportBtn.setOnClickListener(clickListener);
        copyBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);

        pageLayout.setOnClickListener(clickListener);
        pageCancelBtn.setOnClickListener(clickListener);
        pageOkBtn.setOnClickListener(clickListener);

        titleMoreBtn.setOnClickListener(clickListener);

        titleMoreBtn.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        moreCancelBtn.setOnClickListener(clickListener);
        viewTypeBtn.setOnClickListener(clickListener);
        viewAllBtn.setOnClickListener(clickListener);
        resizeBtn.setOnClickListener(clickListener);
        moreSelectionLayout.setOnClickListener(clickListener);
        textSizeLayout.setOnClickListener(clickListener);

        keyboardImg.setOnClickListener(clickListener);
        emojImg.setOnClickListener(clickListener);
        replyEdit.setOnClickListener(clickListener);
        addMoreImg.setOnClickListener(clickListener);
        photoBtn.setOnClickListener(clickListener);
        choosePhotoBtn.setOnClickListener(clickListener);
        addPicImg.setOnClickListener(clickListener);
        cancelChoosePhotoBtn.setOnClickListener(clickListener);
        delPicImg.setOnClickListener(clickListener);
        addPicBtnImg.setOnClickListener(clickListener);
        addQuoteImg.setOnClickListener(clickListener);
        addFriendsImg.setOnClickListener(clickListener);
        showPicImg.setOnClickListener(clickListener);
        delImgBtn.setOnClickListener(clickListener);
        imageLayout.setOnClickListener(clickListener);
        sendBtn.setOnClickListener(clickListener);
        inputMaskView.setOnClickListener(clickListener);

        listView.setOnTouchListener(this);

        // Only the position at release is used, and applyTextSize snaps it to one of three stops.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                int progress = seekBar.getProgress();
                applyTextSize(progress, seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        // Gaining focus expands the bar only when UserManager.checkLogin returns false. Losing
        // focus just hides the soft keyboard.
        replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                replyEdit.setMaxLines(5);
                if(b)
                {
                    if(!UserManager.checkLogin(TopicActivity.this)) {
                        switchToKeyboardMode();
                        hideFacePanel();
                        refreshReplyText();
                        inputMaskView.setVisibility(View.VISIBLE);
                        addMoreLayout.setVisibility(View.GONE);
                        replyEdit.setSelection(replyEdit.getText().toString().length());
                        replyEdit.setSingleLine(false);
                        replyEdit.setMaxLines(5);
                    }
                }else{
                    hideSoftInput();
                }
            }
        });
    }

    /**
     * Collapses the reply bar to its compact one-line state. Any typed text is saved as the draft
     * and reloaded by loadDraft, so it comes back prefixed and ellipsized. Passing true also
     * schedules the popup hide task after 100 ms.
     */
    private void resetInputBar(boolean keyboard)
    {
        functionFirstLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        sendBtn.setVisibility(View.GONE);
        if(keyboard)
        {
            KeyboardUtil.showKeyboard(getCurrentFocus());
            currentInputView.postDelayed(SoftKeyboardPopup.create(TopicActivity.this, currentInputView).hideTask, 100);
        }
        // setCompoundDrawables does not size drawables itself, so the bounds must be set first or
        // the icon would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.write);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        replyEdit.setCompoundDrawables(drawable, null, null, null);
        if(!StringUtils.isEmpty(replyEdit.getText().toString()))
        {
            if(draftData == null)
            {
                draftData = new DraftLocalData();
            }
            draftData.setContent(replyEdit.getText().toString());
            draftData.setTopicId(mainId);
            DraftStore.saveDraftByTopic(draftKey, draftData);
            // The box is emptied before loadDraft so that the reloaded draft replaces the text
            // instead of being added to it.
            replyEdit.setText("");
            loadDraft();
        }
        hideSoftInput();
        inputMaskView.setVisibility(View.GONE);
    }

    /**
     * Puts the bar into its expanded state, with the send button visible and both panel icons
     * reset to their non-keyboard images.
     */
    private void switchToKeyboardMode()
    {
        addMoreImg.setImageResource(R.drawable.topic_add_more);
        emojImg.setImageResource(R.drawable.topic_emoj);
        functionFirstLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.VISIBLE);
        replyEdit.setCompoundDrawables(null, null, null, null);
        showKeyboard();
    }

    /**
     * The FacePanel is created once and then reused. The add-more and picture panels are hidden so
     * that only the face panel fills the input area.
     */
    private void ensureFacePanel()
    {
        if(faceHelper == null)
        {
            faceHelper = new FacePanel(this, faceLayout);
            faceHelper.setFaceOpreateListener(faceListener);
        }
        if(addMoreLayout.getVisibility() == View.VISIBLE)
        {
            addMoreLayout.setVisibility(View.GONE);
        }
        if(picLayout.getVisibility() == View.VISIBLE)
        {
            picLayout.setVisibility(View.GONE);
        }
    }

    private void hideFacePanel() {
        faceVisible = false;
        faceLayout.setVisibility(View.GONE);
    }

    /**
     * Sets up the expanded bar: mask shown, emoji and add-more icons visible, up to five lines,
     * draft prefix removed. The picture badges appear only when the draft has an image.
     */
    private void showKeyboard()
    {
        StringUtils.hideKeyboard(this, replyEdit);
        inputMaskView.setVisibility(View.VISIBLE);
        keyboardImg.setVisibility(View.GONE);
        emojImg.setVisibility(View.VISIBLE);
        addMoreImg.setVisibility(View.VISIBLE);
        replyEdit.setMaxLines(5);
        replyEdit.setSingleLine(false);
        refreshReplyText();
        if(draftData != null && !StringUtils.isEmpty(draftData.getImageUri()))
        {
            picNumImg.setVisibility(View.VISIBLE);
            addPicNumImg.setVisibility(View.VISIBLE);
        }
        else
        {
            picNumImg.setVisibility(View.GONE);
            addPicNumImg.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first stored draft for draftKey is used. Its text is shown behind the
     * four-character prefix, coloured opaque red by the span over 0 to 4, on a single ellipsized
     * line.
     */
    private void loadDraft()
    {
        if(DraftStore.loadDrafts(draftKey) != null && DraftStore.loadDrafts(draftKey).size()>0)
        {
            DraftLocalData draft = DraftStore.loadDrafts(draftKey).get(0);
            if(draft != null)
            {
                if(!StringUtils.isEmpty(draft.getContent()))
                {
                    SpannableString spannableString = new SpannableString("[草稿]" + draft.getContent());
                    spannableString.setSpan(new ForegroundColorSpan(0xffff0000), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    FaceParser.parse(this, spannableString);
                    replyEdit.setText(spannableString);
                    replyEdit.setCompoundDrawables(null, null, null, null);
                    replyEdit.setSingleLine(true);
                    replyEdit.setEllipsize(TextUtils.TruncateAt.END);
                }
                // When a draft already exists in memory, the stored text wins, but the stored
                // image is taken only if none has been picked in this session.
                if(draftData == null)
                {
                    draftData = new DraftLocalData();
                    draftData = draft;
                }else{
                    draftData.setContent(draft.getContent());
                    if(StringUtils.isEmpty(draftData.getImageUri()) && !StringUtils.isEmpty(draft.getImageUri()))
                    {
                        draftData.setImageUri(draft.getImageUri());
                    }
                }
            }
        }
    }

    /**
     * Strips the draft prefix, turns face codes back into spans, and moves the cursor to the end;
     * the box becomes multi-line in every case.
     */
    private void refreshReplyText()
    {
        String replyText = replyEdit.getText().toString();
        if(replyText.contains("[草稿]"))
        {
            replyText = replyText.replace("[草稿]", "");
            SpannableString spannableString = FaceParser.parse(this, replyText);
            replyEdit.setText(spannableString);
            replyEdit.setSelection(replyEdit.getText().toString().length());
        }
        replyEdit.setSingleLine(false);
        replyEdit.setMaxLines(5);
    }

    /**
     * With an image in the draft, a 300-sampled thumbnail is decoded and the delete icon is shown.
     * Without one, the camera-or-gallery chooser opens and the add icon is shown.
     */
    private void showPicPanel()
    {
        hideFacePanel();
        hideSoftInput();
        addMoreLayout.setVisibility(View.GONE);
        currentInputView = picLayout;
        picLayout.setVisibility(View.VISIBLE);
        emojImg.setVisibility(View.VISIBLE);
        keyboardImg.setVisibility(View.GONE);
        addMoreImg.setVisibility(View.VISIBLE);
        if(draftData != null && !StringUtils.isEmpty(draftData.getImageUri()))
        {
            picNumImg.setVisibility(View.VISIBLE);
            addPicBtnImg.setVisibility(View.GONE);
            delPicImg.setVisibility(View.VISIBLE);
            showPicImg.setVisibility(View.VISIBLE);
            previewBitmap = BitmapUtils.decodeFileSampled(draftData.getImageUri(), 300);
            showPicImg.setImageBitmap(previewBitmap);
        }
        else
        {
            picNumImg.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
            addPicBtnImg.setVisibility(View.VISIBLE);
            delPicImg.setVisibility(View.GONE);
            showPicImg.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the picture panel to its has-image state once an image has been chosen.
     */
    private void showPicPreview()
    {
        picNumImg.setVisibility(View.VISIBLE);
        showPicImg.setVisibility(View.VISIBLE);
        addPicBtnImg.setVisibility(View.GONE);
        delPicImg.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the image out of the draft and resets the panel to its empty state; draftData must be
     * non-null here.
     */
    private void clearPic()
    {
        draftData.setImageUri(null);
        showPicImg.setImageDrawable(null);
        delPicImg.setVisibility(View.GONE);
        showPicImg.setVisibility(View.GONE);
        picNumImg.setVisibility(View.GONE);
        addPicBtnImg.setVisibility(View.VISIBLE);
        if(largeBitmap != null && !largeBitmap.isRecycled())
        {
            largeBitmap.recycle();
        }
    }

    /**
     * Duplicates are found by user id. An entry whose id is null never equals another, so such
     * mentions are added every time.
     */
    private void addAtUser()
    {
        AtUser atUser = new AtUser();
        atUser.setUserId(UserManager.mentionUserId);
        atUser.setUserName(UserManager.mentionUserName);
        boolean isRecord = true;
        for(AtUser at :  atUsers)
        {
            if(at.equals(atUser))
            {
                isRecord = false;
            }
        }
        if(isRecord)
        {
            atUsers.add(atUser);
        }
    }

    /**
     * Handles the buttons of this screen and the list rows. Ids that no branch names fall through
     * to the last branch, which expects an Integer row index as the tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Instrumented
        @Override
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            int id = view.getId();
            // A view with this id may carry a TopicData tag, which opens that post. With no tag,
            // the bar expands once checkLogin returns false.
            if(id == R.id.et_reply)
            {
                TopicData topicData1=(TopicData)view.getTag();
                if(topicData1 != null)
                {
                    DynamicViewHelper.openTopicTalk(TopicActivity.this, topicData1);
                }else if (!UserManager.checkLogin(TopicActivity.this)) {
                    KeyboardUtil.setKeyboardEnabled(true);
                    if(SoftKeyboardPopup.create(TopicActivity.this, currentInputView).isShowing())
                    {
                        currentInputView.postDelayed(SoftKeyboardPopup.create(TopicActivity.this, currentInputView).hideTask, 500);
                    }
                    switchToKeyboardMode();
                }
                // Marks that a tap in this screen started navigation, so onResume skips the reload
                // and showTopicList skips scrolling to the top.
                DynamicViewHelper.spanClicked = true;
            } else if(id == R.id.hideInputView)
            {
                inputMaskView.setVisibility(View.GONE);
                updateTitlePage();
                hideSoftInput();
                refreshReplyText();
                resetInputBar(true);
            } else if(id == R.id.iv_keyboard){
                showKeyboard();
            } else if(id == R.id.reload_btn)
            {
                loadTopicPage();
                onDataRefreshed();
            } else if(id == R.id.iv_emoj)
            {
                currentInputView = faceLayout;
                ensureFacePanel();
                if(SoftKeyboardPopup.create(TopicActivity.this, faceLayout).isShowing())
                {
                    emojImg.setImageResource(R.drawable.topic_emoj);
                    KeyboardUtil.showKeyboard(getCurrentFocus());
                    faceLayout.postDelayed(SoftKeyboardPopup.create(TopicActivity.this, faceLayout).hideTask, 500);
                }
                else
                {
                    addMoreImg.setImageResource(R.drawable.topic_add_more);
                    emojImg.setImageResource(R.drawable.topic_keyboard);
                    SoftKeyboardPopup.create(TopicActivity.this, faceLayout).show();
                }
            } else if(id == R.id.iv_addmore)
            {
                if(picLayout.getVisibility() == View.VISIBLE)
                {
                    picLayout.setVisibility(View.GONE);
                }
                currentInputView = addMoreLayout;
                if(faceLayout.getVisibility() == View.VISIBLE)
                {
                    faceLayout.setVisibility(View.GONE);
                }
                if(addPicImg.getVisibility() == View.GONE)
                {
                    addPicImg.setVisibility(View.VISIBLE);
                }
                if(SoftKeyboardPopup.create(TopicActivity.this, addMoreLayout).isShowing())
                {
                    addMoreImg.setImageResource(R.drawable.topic_add_more);
                    KeyboardUtil.showKeyboard(getCurrentFocus());
                    addMoreLayout.postDelayed(SoftKeyboardPopup.create(TopicActivity.this, addMoreLayout).hideTask, 500);
                }
                else {
                    emojImg.setImageResource(R.drawable.topic_emoj);
                    addMoreImg.setImageResource(R.drawable.topic_keyboard);
                    SoftKeyboardPopup.create(TopicActivity.this, addMoreLayout).show();
                }
            } else if(id == R.id.shareBtn) {
            } else if(id == R.id.iv_toAddQuote)
            {
                // Opens local search with request id -1 and type 2.
                ActivityRequestContext request = new ActivityRequestContext();
                request.setRequestID(-1);
                request.setType(2);
                moveNextActivity(LocalSearchActivity.class, request);
            } else if(id == R.id.iv_toAddFriends)
            {
                moveNextActivity(SearchGeniusActivity.class, true);
            } else if(id == R.id.iv_delpic)
            {
                clearPic();
            } else if(id == R.id.iv_showpic)
            {
                if(draftData != null && !StringUtils.isEmpty(draftData.getImageUri()))
                {
                    imageLayout.setVisibility(View.VISIBLE);
                    largeImg.setVisibility(View.VISIBLE);
                    if(largeBitmap != null && !largeBitmap.isRecycled())
                    {
                        largeBitmap.recycle();
                    }
                    if(StringUtils.isEmpty(imagePath))
                    {
                        largeBitmap = BitmapUtils.decodeStreamSampled(cameraPath, 10);
                        largeImg.setImageBitmap(largeBitmap);
                    }
                    else
                    {
                        largeBitmap = BitmapUtils.decodeStreamScaled(imagePath, DeviceInfo.screenWidth);
                        largeImg.setImageBitmap(largeBitmap);
                    }
                    hideSoftInput();
                }
            } else if(id == R.id.imageLayout)
            {
                imageLayout.setVisibility(View.GONE);
                largeImg.setVisibility(View.GONE);
            } else if(id == R.id.delImgBtn)
            {
                draftData.setImageUri(null);
                imageLayout.setVisibility(View.GONE);
                largeImg.setVisibility(View.GONE);
                showPicImg.setImageDrawable(null);
                showPicImg.setVisibility(View.GONE);
                largeImg.setImageDrawable(null);
                clearPic();
                if(largeBitmap != null && !largeBitmap.isRecycled())
                {
                    largeBitmap.recycle();
                }
            } else if(id == R.id.photoBtn)
            {
                photoLayout.setVisibility(View.GONE);
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {// 判断sdcard是否可用
                    try
                    {
                        String externalStorageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String dir = externalStorageRootPath + "/app_cache";// 指定转存目录
                        File file = new File(dir);
                        if(!file.exists())
                        {
                            file.mkdir();
                        }
                        cameraPath = dir + "/temp_photo.jpg";
                        cameraFile = new File(cameraPath);
                        cameraFile.delete();
                        if(!cameraFile.exists())
                        {
                            cameraFile.createNewFile();
                        }
                        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        startActivityForResult(photoIntent, 0);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        ToastTool.showToast("数据为空");
                    }
                }
                else
                {
                    ToastTool.showToast("无sd卡");
                }
                cameraFile = null;
            } else if(id == R.id.choosePhotoBtn)
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
                photoLayout.setVisibility(View.GONE);
            } else if(id == R.id.cancelChoosePhoteBtn)
            {
                photoLayout.setVisibility(View.GONE);
            } else if(id == R.id.iv_toAddPic || id == R.id.iv_addpic)
            {
                addMoreImg.setImageResource(R.drawable.topic_add_more);
                currentInputView = addPicImg;
                showPicPanel();
            } else if(id == R.id.topicCollectBtn)
            {
                if(!UserManager.checkLogin(TopicActivity.this) && topicList.size() > 0)
                {
                    TopicData topicData = topicList.get(0);
                    int addOrDel = 0;
                    if(favSign != 1 && favSign == 0)
                    {
                        addOrDel = 1;
                    }
                    ActivityNavigator.requestMid(52, topicData.getFirstMainId(), addOrDel);
                }
            } else if(id == R.id.topicPageBtn)
            {
                showPagePanel();
                pageEdit.requestFocus();
                InputMethodManager inp = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inp.showSoftInput(pageEdit, 2);

                int curpage = curPage;
                try
                {
                    totalPage = topicList.get(0).getTotalPage();
                    int firstIndex = listView.getFirstVisiblePosition();
                    curpage = topicList.get(firstIndex).getCurPage();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                pageInfo.setText("当前" + curpage + "/" + totalPage + "页");
            } else if(id == R.id.personLayout)
            {
                TopicData topicData = (TopicData) view.getTag();
                ActivityNavigator.moveToUserPage(50, topicData.getUserID(),
                        topicData.getUserName(), true);
                DynamicViewHelper.spanClicked = true;
            } else if(id == R.id.functionLayout)
            {
                functionLayout.setVisibility(View.GONE);
            } else if(id == R.id.reportBtn)
            {
                if(!UserManager.checkLogin(TopicActivity.this))
                {
                    functionLayout.setVisibility(View.GONE);
                    int topicSie = topicList.size();
                    if(topicSie > 0 && selectedIndex <= topicSie - 1)
                    {
                        TopicData topicData = topicList.get(selectedIndex);
                        ActivityNavigator.requestMid(90, topicData.getTopId(), -1);
                    }
                }
            } else if(id == R.id.copyBtn)
            {
                functionLayout.setVisibility(View.GONE);

                int topicSie = topicList.size();
                if(topicSie > 0 && selectedIndex <= topicSie - 1)
                {
                    TopicData topicData = topicList.get(selectedIndex);
                    StringUtils.copyToClipboard(topicData.getContent(), TopicActivity.this);
                    ToastTool.showToast("复制成功");
                }
            } else if(id == R.id.cancelBtn)
            {
                functionLayout.setVisibility(View.GONE);
            } else if(id == R.id.viewAllBtn)
            {
                viewType = 0;
                curPage = 1;
                loadTopicPage();
                moreLayout.setVisibility(View.GONE);
            } else if(id == R.id.viewTypeBtn)
            {
                viewType = 1;
                curPage = 1;
                loadTopicPage();
                moreLayout.setVisibility(View.GONE);
            } else if(id == R.id.pageLayout)
            {
                hidePagePanel();
            } else if(id == R.id.pageOk)
            {
                jumpToPage();
            } else if(id == R.id.pageCancel)
            {
                hidePagePanel();
            } else if(id == R.id.titleMoreBtn)
            {
                moreLayout.setVisibility(View.VISIBLE);
            } else if(id == R.id.moreLayout || id == R.id.btn_more_cancel)
            {
                moreLayout.setVisibility(View.GONE);
                moreSelectionLayout.setVisibility(View.VISIBLE);
                textSizeLayout.setVisibility(View.GONE);
            } else if(id == R.id.resizeBtn)
            {
                moreSelectionLayout.setVisibility(View.GONE);
                textSizeLayout.setVisibility(View.VISIBLE);
            } else if(id == R.id.more_selection_layout || id == R.id.setTextsizeLayout) {
            } else if(id == R.id.sendBtn)
            {
                if (!UserManager.checkLogin(TopicActivity.this)) {
                    submitReply();
                }
            } else {
                if (!UserManager.checkLogin(TopicActivity.this)) {
                    int index = (Integer) view.getTag();
                    TopicData topicData = topicList.get(index);
                    curPage = topicData.getCurPage();
                    ActivityRequestContext request = new ActivityRequestContext();
                    request.setRequestID(-1);
                    request.setMid(topicData.getMainID());

                    if(!topicData.getSign().equals("0"))
                    {
                        request.setSid(topicData.getTopId());
                    }
                    moveNextActivity(StockTalkActivity.class, request);
                    overridePendingTransition(com.priroren.stock.R.anim.bottom_in, com.priroren.stock.R.anim.nochange_inout);
                }
            }
        }
    };

    /**
     * Stores the pressed position for report and copy; returning true stops a normal click from
     * also firing.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            selectedIndex = position;
            functionLayout.setVisibility(View.VISIBLE);
            return true;
        }
    };

    /**
     * Snaps the slider to three stops and saves the matching size. For example, progress 60 falls
     * in 26 to 75, so it becomes 50 and size 17. Values of 25 or less give 0 and 15; values above
     * 75 give 100 and 20.
     */
    private void applyTextSize(int progress, SeekBar seekBar)
    {
        if(progress <= 25)
        {
            seekBar.setProgress(0);
            DynamicViewHelper.saveTopicTextSize(TopicActivity.this, 15);
        }else if(progress > 25 && progress <= 75)
        {
            seekBar.setProgress(50);
            DynamicViewHelper.saveTopicTextSize(TopicActivity.this, 17);
        }else{
            seekBar.setProgress(100);
            DynamicViewHelper.saveTopicTextSize(TopicActivity.this, 20);
        }
        topicAdapter.notifyDataSetChanged();
    }

    /**
     * After loadTopicPage text size is read, DeviceInfo.topicTextSize holds 15, 17 or 20. Each
     * value maps back to the slider stop from applyTextSize. Any other value leaves the slider
     * where it is.
     */
    private void initTextSize()
    {
        DynamicViewHelper.loadTopicTextSize(this);
        if(DeviceInfo.topicTextSize == 20) {
            textSizeSeekBar.setProgress(100);
        }else if(DeviceInfo.topicTextSize == 15) {
            textSizeSeekBar.setProgress(0);
        }else if(DeviceInfo.topicTextSize == 17)  {
            textSizeSeekBar.setProgress(50);
        }
    }

    /**
     * Selected faces are always appended at the end of the text, not inserted at the cursor.
     */
    FacePanel.FaceOperateListener faceListener = new FacePanel.FaceOperateListener() {

        @Override
        public void onFaceSelected(SpannableString face) {
            if (face != null) {
                replyEdit.append(face);
            }
        }

        // Deletes one character before the cursor, or a whole bracketed code. For example, with
        // "ab[x]" and the cursor at 5, the character before it is "]", lastIndexOf finds "[" at 2,
        // and 2 to 5 is deleted, leaving "ab". With no "[" found, only one character is removed.
        @Override
        public void onDeleteSelected() {
            int selection = replyEdit.getSelectionStart();
            String text = replyEdit.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    // a face code ends at the cursor: remove it back to its opening bracket
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    if (start >= 0) {
                        replyEdit.getText().delete(start, end);
                        return;
                    }
                }
                replyEdit.getText().delete(selection - 1, selection);
            }
        }

    };

    /**
     * Back closes the page panel first, then the face panel, and only then finishes the screen.
     */
    @Override
    protected void goBack()
    {
        if(pageLayout.isShown())
        {
            hidePagePanel();
        }
        else
        {
            if(faceVisible)
            {
                faceVisible = false;
                faceLayout.setVisibility(View.GONE);
            }
            else
            {
                finish();
            }
        }
    }

    /**
     * Pull-to-refresh loads the page before the first one shown and replaces the list with it.
     */
    @Override
    protected void onRefresh()
    {
        refreshData();
        onDataRefreshed();
    }

    /**
     * Requests the page after the last row's page. The request is sent before the clamp, so with
     * last page 3 and totalPage 3, page 4 is requested and curPage then becomes 3.
     */
    @Override
    protected void onLoadMore()
    {
        int size = topicList.size();
        if(size > 0)
        {
            curPage = topicList.get(size - 1).getCurPage();
            refreshPage = false;
            curPage++;
            loadTopicPage();
            if(curPage > totalPage)
            {
                curPage = totalPage;
            }
        }
    }

    /**
     * Accepts pages from 1 to totalPage; an out-of-range entry shows a toast and keeps the panel
     * open. Non-numeric text throws and is caught the same way. Empty input just closes the panel.
     */
    private void jumpToPage()
    {
        try
        {
            String pageStr = pageEdit.getText().toString();
            if(!StringUtils.isEmpty(pageStr))
            {
                int page = Integer.valueOf(pageStr);
                if(page < 1 || page > totalPage)
                {
                    ToastTool.showToast("输入的页码有误");
                    return;
                }
                else
                {
                    curPage = page;
                    refreshPage = true;
                    loadTopicPage();
                }
            }
            hidePagePanel();
            hideSoftInput();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            ToastTool.showToast("输入的页码有误");
        }
    }

    private void showPagePanel()
    {
        pageLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.GONE);
    }

    private void hidePagePanel()
    {
        pageLayout.setVisibility(View.GONE);
        btnLayout.setVisibility(View.VISIBLE);
        hideSoftInput();
    }

    // 刷新
    @Override
    protected void refreshData()
    {
        try
        {
            if(topicList == null || topicList.size() == 0)
            {
                return;
            }
            curPage = topicList.get(0).getCurPage();
            curPage--;
            if(curPage < 1)
            {
                curPage = 1;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            curPage = 1;
        }
        refreshPage = true;
        loadTopicPage();
    }

    @Override
    protected void onItemClick2(int position) {}

    /**
     * Empty hook, called after most load requests.
     */
    public void onDataRefreshed() {}

    /**
     * 显示话题列表
     */
    public void showTopicList(List<TopicData> list)
    {
        topicList = list;
        int listSize = topicList.size();
        if(listSize == 1 && curPage == 1)
        {
            topicList.add(new TopicData());
        }
        topicAdapter.setListMode(curPage);
        topicAdapter.setTopics(topicList);
        topicAdapter.notifyDataSetChanged();
        stopRefreshing();

        if(firstLoad)
        {
            initialPosition = list.get(0).getPosition();
            listView.setSelection(initialPosition);
            firstLoad = false;
        }
        else
        {
            if(!DynamicViewHelper.spanClicked)
            {
                listView.setSelection(0);
            }
            DynamicViewHelper.spanClicked = false;
        }
    }

    /**
     * 添加列表
     */
    public void appendTopicList(List<TopicData> list)
    {
        topicList.addAll(list);
        topicAdapter.setListMode(curPage);
        topicAdapter.setTopics(topicList);
        topicAdapter.notifyDataSetChanged();
        stopRefreshing();

        if(firstLoad)
        {
            initialPosition = list.get(0).getPosition();
            listView.setSelection(initialPosition);
            firstLoad = false;
        }
    }

    /**
     * Rejects blank text after trimming. Otherwise the reply fields are copied out for the worker
     * thread, and submitting stays true until sendHandler runs.
     */
    private void submitReply()
    {
        if(!submitting)
        {
            submitting = true;
            String replyText = replyEdit.getText().toString().trim();
            if(StringUtils.isEmpty(replyText))
            {
                ToastTool.showToast("内容不能为空");
                submitting = false;
            }
            else
            {
                ToastTool.showToast("发送中...");
                ActivityRequestContext request = new ActivityRequestContext(37);
                request.setMid(mainId);
                request.setTitle("回复贴子");
                request.setContent(replyText);
                replyTitle = "回复贴子";
                replyContent = replyText;
                replyMid = request.getMid();
                postReplyInBackground();
            }
        }
    }

    /**
     * Builds an array of {userName, userID} objects, or returns "" when there are no mentions or a
     * JSONException occurs.
     */
    private String buildAtUsersJson()
    {
        if(atUsers != null && atUsers.size()>0)
        {
            JSONArray cuJson = new JSONArray();

            try {
                for(AtUser atUser : atUsers)
                {
                    JSONObject userObj = new JSONObject();
                    userObj.put("userName", atUser.getUserName());
                    userObj.put("userID", atUser.getUserId());
                    cuJson.put(userObj);
                }
                return cuJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The upload runs on a worker thread. The image is read from the draft's image, and the result comes
     * back on sendHandler: 0 for success, 1 for failure.
     */
    public void postReplyInBackground()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the draft has no image, an empty path is decoded.
                    largeBitmap = BitmapUtils.decodeFileLimited(draftData != null && draftData.getImageUri() != null ? draftData.getImageUri() : "");
                    MultipartUploader.postShareBasic(BitmapUtils.toJpegBytes(largeBitmap), bbsApiUrl, UserManager.getToken(), "",
                            0, replyMid, "", replyTitle, replyContent, "", "", buildAtUsersJson(), sendHandler);
                } catch (Exception ex) {
                    // Any failure sends what 1 with no data, so the handler shows the generic
                    // network toast.
                    ex.printStackTrace();
                    Message message = new Message();
                    message.what = 1;
                    sendHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so messages are
     * handled on the main thread's looper. Case 0 resets the whole bar and reloads only when fewer
     * than 10 rows are shown; case 1 shows the server message if there is one.
     */
    Handler sendHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch(msg.what)
            {
                case 0:
                    DynamicViewHelper.removeTopicShareIds(
                            msg.getData().getString("shareError"), TopicActivity.this);
                    ToastTool.showToast("发表成功");
                    replyEdit.setText("");
                    DraftStore.clearDrafts(draftKey);
                    atUsers.clear();
                    picNumImg.setVisibility(View.GONE);
                    addPicNumImg.setVisibility(View.GONE);
                    clearPic();
                    resetInputBar(true);
                    submitting = false;
                    if(topicList.size() < 10)
                    {
                        loadTopicPage();
                    }
                    break;
                case 1:
                    String messageInfo = msg.getData().getString("message");
                    if(messageInfo != null)
                    {
                        ToastTool.showToast(messageInfo);
                    }
                    else
                    {
                        ToastTool.showToast("请检测网络状态");
                    }
                    submitting = false;
                    closeDialog(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Writes "label(current/total)" into the title, taking the current page from the first visible
     * row. For example, a row from page 2 of 5 in view-all mode gives the all-topics label
     * followed by (2/5).
     */
    private void updateTitlePage()
    {
        int curpage = curPage;
        try
        {
            totalPage = topicList.get(0).getTotalPage();
            int firstIndex = listView.getFirstVisiblePosition();
            curpage = topicList.get(firstIndex).getCurPage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String moreText = "";
        if(viewType == 0)
        {
            moreText = "全部话题";
        }
        else if(viewType == 1)
        {
            moreText = "只看楼主";
        }
        titleNameView.setText(moreText + "(" + curpage + "/" + totalPage + ")");
    }

    /**
     * Asks for relation info, request 68, only when the thread author is known and is not the
     * logged-in user.
     */
    private void loadFriendInfo()
    {
        if(!StringUtils.isEmpty(mainUserId) && !UserManager.isCurrentUser(mainUserId))
        {
            ActivityNavigator.requestAddOperation(68, "", mainUserId);
        }
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    /**
     * Acts only while no page has loaded: it reloads when the network returns and shows the
     * offline layout when it drops.
     */
    @Override
    public void onNetworkChanged(boolean active)
    {
        super.onNetworkChanged(active);
        if(detailList == null || detailList.size() == 0) {
            if(active)
            {
                loadTopicPage();
                onDataRefreshed();
            }
            else
            {
                networkUnavailableLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private String topicShareUrl;

    /**
     * Routes each response by request id. Page responses 39 and 120 append when curPage is above 1
     * and refreshPage is false, for example during load-more; otherwise they replace the list.
     * Fewer than 20 rows on a replace turns load-more off, and startIndex is applied once.
     */
    @Override
    protected void updateViewData(int requestID, String jsonData) {
        super.updateViewData(requestID, jsonData);
        networkUnavailableLayout.setVisibility(View.GONE);
        if(requestID == 39 || requestID == 120)
        {
            detailList = TopicJsonParser.parseTopicPageJson(jsonData);
            try{
                JSONObject jsonObject = new JSONObject(jsonData);
                shareUrl = jsonObject.optString("shareUrl");
                shareTitle = jsonObject.optString("title");
                shareContent = jsonObject.optString("content");
                // The share click handler is attached again on every page response, using the
                // share fields read just above.
                titleShareBtn.setOnClickListener(this::onShareClick);
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
            if (TopicJsonParser.allowShare == 0) {
                titleShareBtn.setVisibility(View.GONE);
            }else {
                titleShareBtn.setVisibility(View.GONE);
            }

            if(detailList != null && detailList.size() > 0)
            {
                updateTopicHeader(detailList);

                DynamicViewHelper.sharedImageSize = detailList.get(0).getSizeData();
                topicShareUrl = detailList.get(0).getShareUrl();
                enableLoadMore();
                if(curPage > 1 && !refreshPage)
                {
                    appendTopicList(detailList);
                }
                else
                {
                    if(detailList!=null && !detailList.isEmpty())
                    {
                        mainUserId = detailList.get(0).getMainUserID();

                        onDataRefreshed();
                        loadFriendInfo();
                    }
                    showTopicList(detailList);
                    if(detailList.size() < 20)
                    {
                        stopLoadMore();
                    }
                }
                updateTitlePage();
                if(startIndex != 0)
                {
                    listView.setSelection(startIndex);
                    startIndex = 0;
                }
            }
            else
            {
                stopLoadMore();
            }
        }
        else if(requestID == 52)
        {
            UserData userdata = ApiResponseParser.parseLoginResponse(jsonData);
            if(userdata == null)
            {
                if(favSign != 1)
                {
                    ToastTool.showToast("收藏失败");
                }
            }
            else
            {
                String result = userdata.getResult();
                if(result != null && "1".equals(result))
                {
                    ToastTool.showToast(userdata.getMessage());
                    if(favSign != 1)
                    {
                        favSign = 1;
                        collectImg.setImageResource(R.drawable.collect_s);
                    }
                    else
                    {
                        favSign = 0;
                        collectImg.setImageResource(R.drawable.collect_n);
                    }
                }
                else
                {
                    ToastTool.showToast(userdata.getMessage());
                }
            }
        }
        else if(requestID == 89)
        {
            likeUser = ApiResponseParser.parseUserIdAndPhoto(jsonData);
            if(DynamicViewHelper.flagged)
            {
                if(topicList.get(0).getLikeList().contains(likeUser))
                {
                    topicList.get(0).getLikeList().remove(likeUser);
                }
                else if (likeUser != null)
                {
                    topicList.get(0).getLikeList().add(0, likeUser);
                }
                topicAdapter.notifyDataSetChanged();
                DynamicViewHelper.flagged = false;
            }
        }
        else if(requestID == 358)
        {
            // Stores the parsed prize in the static field and redraws the rows.
            topicPrize = TopicJsonParser.parsePrize(jsonData);
            topicAdapter.notifyDataSetChanged();
        }
        else if(requestID == 68)
        {
            friendData = ApiResponseParser.parseRelationSigns(jsonData);
            if(friendData != null)
            {
                topicAdapter.notifyDataSetChanged();
            }
        }
        else if(requestID == 46)
        {
            UserData userData = ApiResponseParser.parseLoginResponse(jsonData);
            if(userData != null)
            {
                ToastTool.showToast(userData.getMessage());
            }
        }
        else if(requestID == 90)
        {
            UserData userData = ApiResponseParser.parseLoginResponse(jsonData);
            if(userData == null)
            {
                if(requestID == 90)
                {
                    ToastTool.showToast("举报失败");
                }
            }
            else
            {
                String result = userData.getResult();
                if(result != null && "1".equals(result))
                {
                    if(requestID == 90)
                    {
                        ToastTool.showToast("举报成功");
                    }
                }
                else
                {
                    ToastTool.showToast(userData.getMessage());
                }
            }
        }
    }

    /**
     * The user id is sent only when someone is logged in, and is empty otherwise.
     */
    final void onShareClick(View view) {
        String userId = "";
        if (UserManager.isLoggedIn()) {
            userId = UserManager.getUserId();
        }
        openShare(shareTitle, shareContent, shareUrl, 1, userId, "http://h5.example/images/share_icon.png");
    }

    /**
     * Adopts the first item's first main id as mainId, so later requests target it. The icon is
     * set to collected only when favSign is 1.
     */
    private void updateTopicHeader(List<TopicData> topicList)
    {
        TopicData topicData = topicList.get(0);
        mainId = topicData.getFirstMainId();
        totalPage = topicData.getTotalPage();
        favSign = topicData.getFavSign();
        if(favSign == 1)
        {
            collectImg.setImageResource(R.drawable.collect_s);
        }
    }

    /**
     * 请求话题内容
     */
    private void loadTopicPage()
    {
        // Sends the page request; the response is handled in updateViewData.
        ActivityNavigator.requestTopicByMid(mainId, curPage, viewType);
    }

    /**
     * Any view's window token in this window will do for hiding the keyboard; failures are
     * ignored.
     */
    public void hideSoftInput()
    {
        try {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(pageEdit.getWindowToken(), 0);
        } catch (Exception e) {}
    }

    /**
     * Every touch on the list collapses the reply bar without scheduling the popup hide. It
     * returns false so the list still scrolls.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.performClick();
        view.requestFocus();
        updateTitlePage();
        refreshReplyText();
        resetInputBar(false);
        return false;
    }

    /**
     * Request code 0 is the camera, 1 the gallery picker, and 2 returns an edited draft.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case 0:
                // Clearing imagePath sends the full-size view to cameraPath for this shot.
                imagePath = "";
                if(previewBitmap != null && !previewBitmap.isRecycled())
                {
                    previewBitmap.recycle();
                }
                if(resultCode == RESULT_OK)
                {
                    if(cameraPath != null && !"".equals(cameraPath))
                    {
                        draftData.setImageUri(cameraPath);
                        previewBitmap = BitmapUtils.decodeFileSampled(cameraPath, 300);
                        showPicImg.setImageBitmap(previewBitmap);
                        showPicPreview();
                    }
                }
                break;
            case 1:
                try
                {
                    imagePath = "";
                    if(data != null)
                    {
                        Uri uri2 = data.getData();
                        if(uri2 != null)
                        {
                            // Reads the file path from the DATA column. When that is null for a
                            // documents URI on API 19 or later, the media table is queried again
                            // by the part of the document id after ":", so an id of "image:42"
                            // looks up _id 42.
                            String[] projection = {MediaStore.Images.Media.DATA};
                            imageCursor = this.managedQuery(uri2, projection, null, null, null);
                            if(imageCursor != null)
                            {
                                int column_index = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                imageCursor.moveToFirst();
                                imagePath = imageCursor.getString(column_index);
                                if(imagePath == null)
                                {
                                    if(uri2.toString().contains("documents") && Build.VERSION.SDK_INT >= 19)
                                    {
                                        String _id = DocumentsContract.getDocumentId(uri2).split(":")[1];
                                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                                        String selection = MediaStore.Images.Media._ID + "=?";
                                        imageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, selection, new String[]{_id}, null);
                                        int columnIndex = imageCursor.getColumnIndex(filePathColumn[0]);
                                        if(imageCursor.moveToFirst())
                                        {
                                            imagePath = imageCursor.getString(columnIndex);
                                        }
                                        imageCursor.close();
                                    }
                                }
                            }
                            else
                            {
                                // Without a cursor, the path is taken as the URI text after "://".
                                String uri = uri2.toString();
                                imagePath = uri.split("://")[1];
                            }
                        }
                        else
                        {
                            Toast toast = Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            break;
                        }
                        draftData.setImageUri(imagePath);
                        if (previewBitmap != null && !previewBitmap.isRecycled()) {
                            previewBitmap.recycle();
                        }
                        previewBitmap = BitmapUtils.decodeFileSampled(imagePath, 300);
                        showPicImg.setImageBitmap(previewBitmap);
                        showPicPreview();
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case 2:
                if(resultCode == RESULT_OK)
                {
                    // The returned draft replaces draftData, and its image, if any, becomes the
                    // preview.
                    draftData = (DraftLocalData)data.getSerializableExtra("result");
                    if(previewBitmap != null && !previewBitmap.isRecycled())
                    {
                        previewBitmap.recycle();
                    }
                    if(draftData.getImageUri() != null && !"".equals(draftData.getImageUri()))
                    {
                        imagePath = draftData.getImageUri();
                        previewBitmap = BitmapUtils.decodeFileSampled(draftData.getImageUri(), 300);
                        showPicImg.setImageBitmap(previewBitmap);
                        showPicPreview();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * One @ mention: display name plus user id.
     */
    class AtUser
    {
        private String userName;
        private String userId;

        @Override
        public boolean equals(Object o)
        {
            AtUser i = (AtUser) o;
            return userId != null && i.getUserId() != null && userId.equals(i.getUserId());
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

    }
}
