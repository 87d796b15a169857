/*
 * Runs a chat in which the user asks questions about stocks and a robot answers them. It pages
 * earlier replies in from the server, lets the user compose a question with inserted stock text
 * and @-mentions, posts the question and shows the robot's answer. History comes through
 * refreshData and updateViewData as request 433, and onScrolled asks for an older page each time
 * the list reaches its top. A send runs on a worker thread: sendMessage shows the user's own
 * bubble and posts request 434, then requestRobotReply shows a loading entry, posts request 435
 * and swaps that entry for the robot's replies on the UI thread. ChatAdapter draws one list that
 * keeps newer entries at its end under a reversed layout, while atUserList and textWatcher keep
 * the typed mentions aligned with the input text.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.AskStockNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.AskStockChatListResponse;
import com.priroren.stock.data.entity.AskStockGeniusListResp;
import com.priroren.stock.data.entity.AskStockMsgSendResp;
import com.priroren.stock.data.entity.AskStockReplyData;
import com.priroren.stock.data.entity.AskStockRobotMsgResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.AskStockDataFHAdapter;
import com.priroren.stock.ui.component.AskStockDataGuideAdapter;
import com.priroren.stock.ui.component.AskStockDataNewsAdapter;
import com.priroren.stock.ui.component.AskStockDataSectionAdapter;
import com.priroren.stock.ui.component.AskStockDataStockAdapter;
import com.priroren.stock.ui.component.AskStockDataZJAdapter;
import com.priroren.stock.ui.component.MsgLoadingView;
import com.priroren.stock.ui.component.NoScrollRecyclerView;
import com.priroren.stock.ui.component.RoundImageView;
import com.priroren.stock.ui.component.StockAdapter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

//问答对话
public class AskStockChatActivity extends SystemBasicRecyclerActivity implements LRecyclerView.LScrollListener {

    /**
     * The input box for the question. The low/high ranges stored in atUserList are character
     * indexes into this text, so any edit to it must pass through textWatcher for those ranges to
     * stay correct.
     */
    EditText msgEditText;
    //@按钮
    ImageView atButton;
    //加股按钮
    ImageView addStockButton;
    //确认按钮
    Button sendButton;
    /**
     * Holds the most recent parsed history response. Besides feeding the list, it is read later
     * for the robot's name, logo and guide content, both by the guide binding and by the error
     * path in requestRobotReply. It stays null until a 433 response parses.
     */
    AskStockChatListResponse chatListResponse;
    /**
     * The adapter's own data list is the single source the adapter renders from. appendReply,
     * replaceReply, requestRobotReply and the paging code all edit this list directly and then
     * notify the adapter.
     */
    ChatAdapter chatAdapter;
    /**
     * Sent unchanged as the pageIndex of request 433. It starts at 0 and is raised by one each
     * time onScrolled sees the list reach its top, before refreshData is called.
     */
    int pageIndex = 0;
    /**
     * The number of replies asked for per history request, sent as the pageSize parameter.
     */
    int pageSize = 10;
    /**
     * Set to false once the first page shows fewer than 2 replies, or a later page returns none.
     * After that, scrolling to the top no longer requests older pages.
     */
    boolean hasMore = true;
    /**
     * True while the list stays at its top, so one arrival at the top requests one page.
     */
    boolean reachedTop = false;
    /**
     * A header row added to the wrapper adapter that shows the server's tip text. It is hidden
     * while the conversation has fewer than two entries and shown again by appendReply.
     */
    TextView tipView;
    // 输入框布局
    LinearLayout inputLayout;

    /**
     * View-type codes returned by getItemViewType. They are used as switch labels in
     * onCreateViewHolder, onBindViewHolder and the bind methods, so each must stay a distinct
     * compile-time constant. The loading entry uses -1, and the other types run from 0 to 8.
     */
    private final int viewTypeLoading = -1;//加载布局
    private final int viewTypeSelfMsg = 0;//自己的提问
    private final int viewTypeRobotPlain = 1;//机器人的回复(回复的数据属于--文本)
    private final int viewTypeRobotBlock = 2;//机器人的回复(回复的数据属于--股票资讯)
    private final int viewTypeTextBlock = 3;//机器人数据块回复（文本）
    private final int viewTypeFhBlock = 4;//机器人数据块回复（分红）
    private final int viewTypeNewsBlock = 5;//机器人数据块回复（财经要闻）
    private final int viewTypeZjBlock = 6;//机器人数据块回复（大盘资金）
    private final int viewTypeStockBlock = 7;//机器人数据块回复（板块资讯）
    private final int viewTypeGuide = 8;//智能导学

    /**
     * Request codes that let onActivityResult tell the stock search result apart from the user
     * picker result.
     */
    private final int requestSendStock = 1001;
    private final int requestAtUser = 1002;

    /**
     * Holds the page most recently fetched. After an older page arrives, this field holds that
     * page followed by all entries that were already in the adapter.
     */
    List<AskStockReplyData> replyDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is set up first. The view lookups below depend on the content view that
        // it establishes.
        super.onCreate(savedInstanceState);

        // initViews must run before initRecyclerView. The list code and textWatcher both use
        // inputLayout and msgEditText, which initViews sets.
        initViews();

        initRecyclerView();
    }

    /**
     * Looks up the input row widgets and routes all of their clicks to the shared clickListener.
     * It also attaches textWatcher so that mention ranges and the input background follow each
     * edit.
     */
    private void initViews() {
        msgEditText = findViewById(R.id.msgContent);
        msgEditText.addTextChangedListener(textWatcher);
        atButton = findViewById(R.id.atBtn);
        atButton.setOnClickListener(clickListener);
        addStockButton = findViewById(R.id.addStockBtn);
        addStockButton.setOnClickListener(clickListener);
        sendButton = findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(clickListener);
        // A tap on the input box goes to the msgContent case of clickListener, which scrolls the
        // list to position 0.
        msgEditText.setOnClickListener(clickListener);
        inputLayout = findViewById(R.id.editLayout);
    }

    /**
     * Configures the conversation list: a reversed vertical layout, no pull refresh and no
     * load-more, scroll callbacks delivered to this activity, a tip header, and a touch handler
     * that closes the keyboard.
     */
    private void initRecyclerView() {
        titleNameView.setText("智能诊股");
        mRecyclerView.setFocusableInTouchMode(false);
        chatAdapter = new ChatAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(chatAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The third argument, true, reverses the layout so that adapter position 0 sits at the
        // bottom. The adapter maps that position to the last entry of its data list, so the newest
        // message appears nearest the input box.
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setRefreshProgressStyle(-1);
        // Built-in paging is turned off on both ends. Older history is loaded only through
        // onScrolled when the list can no longer scroll up.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        // This activity receives onScrolled, which drives the request for older pages.
        mRecyclerView.setLScrollListener(this);
        tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(getResources().getColor(R.color.color_standard_gray));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The header gets 15 dp side margins and 30 dp top and bottom margins, each converted to
        // pixels for this device.
        int mp = DeviceInfo.dpToPx(15, this);
        int heightMp = DeviceInfo.dpToPx(30, this);
        layoutParams.setMargins(mp, heightMp, mp, heightMp);
        tipView.setLayoutParams(layoutParams);
        // The tip view is added as a header of the wrapper adapter, so it is not part of
        // chatAdapter's data list or its position mapping.
        mLRecyclerViewAdapter.addHeaderView(tipView);

        // Any touch on the list hides the soft keyboard. A failure to reach the input service is
        // only logged.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and its
                // items still get clicks.
                return false;
            }
        });
    }

    /**
     * Left empty because pull refresh and load-more are disabled in initRecyclerView. History
     * paging runs through onScrolled instead.
     */
    @Override
    protected void pullDownRefresh() {

    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * Supplies the layout that holds the list, the genius_layout and inputLayout anchors used for
     * the list's layout rules, and the input widgets.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.ask_stock_chat_layout);
    }

    /**
     * Queues history request 433 with the current pageIndex, pageSize and user token through the
     * base class cache. The answer comes back to updateViewData under the same ID, so pageIndex
     * must be set before each call.
     */
    @Override
    protected void refreshData() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("pageIndex", pageIndex + ""));
        keyValueDatas.add(new KeyValueData("pageSize", pageSize + ""));
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(433);
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        // The base class sends the request, and updateViewData receives the response. Nothing in
        // this method waits for it.
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Handles responses delivered through the base class. Request 433 carries a history page, and
     * request 435 carries robot replies. A 435 response with two or more replies replaces the
     * user's entry with the first and appends the second.
     */
    @Override
    protected void updateViewData(int requestID, String data) {
        // The base class handles the response first, and then this method applies it to the list.
        super.updateViewData(requestID, data);

        if (requestID == 433) {
            try {
                // Any failure in this block, such as a parse error or a page value that is not a
                // number, is caught by the empty catch. The rest of the update is then skipped and
                // the list stays as it was.
                chatListResponse = CommonResponseParser.fromJson2(data, AskStockChatListResponse.class);
                if (chatListResponse == null || chatListResponse.getReplyList() == null) {
                    return;
                }

                AskStockChatListResponse.AskStockReplyList stockReplyList = chatListResponse.getReplyList();

                // The tip text is set before anything else, so a later failure in this block can
                // still leave a new tip over an unchanged list.
                tipView.setText(stockReplyList.getTip());
                // A missing reply list counts as empty. Both the fewer-than-two test and the
                // isEmpty test below then treat this page as the end of the history.
                replyDataList = stockReplyList.getReplyList() == null ? new ArrayList<>() : stockReplyList.getReplyList();

                if (replyDataList.size() > 0) {

                }
                // A page value of 1 or less marks the first page. Any larger value is handled as
                // an older page that goes in front of what is already shown.
                int page = Integer.parseInt(stockReplyList.getPage());
                if (page <= 1) {
                    // With 0 or 1 fetched replies, the fetched entries are not put into the
                    // adapter. A guide entry is appended instead, which getItemViewType renders as
                    // viewTypeGuide, and paging stops for good.
                    if (replyDataList.size() < 2) {
                        tipView.setVisibility(View.GONE);
                        hasMore = false;
                        AskStockReplyData askStockReplyData = new AskStockReplyData();
                        askStockReplyData.setGuideMsg(true);
                        appendReply(askStockReplyData);
                    } else {
                        tipView.setVisibility(View.VISIBLE);
                        // A first page with at least two replies replaces the adapter's whole list
                        // and scrolls to position 0, which holds the newest entry.
                        mRecyclerView.scrollToPosition(0);
                        chatAdapter.setDataList(replyDataList);
                    }
                    // The decision waits for the next layout pass, because canScrollVertically
                    // only gives the right answer once the new rows have been measured.
                    mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so it runs only once per page
                            // load. Without this, every later layout pass would reset the list's
                            // layout params again.
                            mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // If the list cannot scroll up, its content fits, so the list wraps
                            // its content below genius_layout. Otherwise the list fills the space
                            // between genius_layout and the input row, so that its rows scroll and
                            // stay visible above the input.
                            if (!mRecyclerView.canScrollVertically(-1)) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                                mRecyclerView.setLayoutParams(layoutParams);
                            } else {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                layoutParams.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                                layoutParams.addRule(RelativeLayout.ABOVE, R.id.inputLayout);
                                mRecyclerView.setLayoutParams(layoutParams);
                            }
                        }
                    });
                } else {
                    // An empty older page ends paging, and onScrolled stops asking for more. The
                    // merge below still runs, with no change to the list's contents.
                    if (replyDataList.isEmpty()) {
                        hasMore = false;
                    }
                    // The older page goes in front of the entries already shown. For example, a
                    // fetched page [a, b] followed by a shown list [c, d] gives [a, b, c, d], so
                    // the newest entry keeps adapter position 0.
                    replyDataList.addAll(chatAdapter.getDataList());
                    chatAdapter.setDataList(replyDataList);
                    // The tip header's visibility follows the size of the merged list.
                    if (replyDataList.size() < 2) {
                        tipView.setVisibility(View.GONE);
                    } else {
                        tipView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        } else if (requestID == 435) {
            // This branch applies only when there are at least two replies. The first reply
            // replaces the entry with the same questionId through replaceReply, and the second is
            // appended as a new entry.
            AskStockRobotMsgResponse msgResponse = CommonResponseParser.fromJson2(data, AskStockRobotMsgResponse.class);
            if (msgResponse != null && msgResponse.getReplyDatas() != null && msgResponse.getReplyDatas().size() > 1) {
                replaceReply(msgResponse.getReplyDatas().get(0));
                appendReply(msgResponse.getReplyDatas().get(1));
            }
        }
    }

    /**
     * A single click handler shared by the input row and by views inside list rows. The views in
     * list rows carry their data as a view tag, which each case casts back to its own type.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO agent before any handling happens.
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.addStockBtn:
                    //加股票
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    // Builds a search request with ID -1 and type 2 and passes it to
                    // LocalSearchActivity as the "initRequest" extra. The chosen stock text comes
                    // back to onActivityResult under requestSendStock.
                    activityRequestContext.setRequestID(-1);
                    activityRequestContext.setType(2);
                    Intent intent = new Intent();
                    if (activityRequestContext != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("initRequest", activityRequestContext);
                        intent.putExtras(bundle);
                    }
                    intent.setClass(AskStockChatActivity.this, LocalSearchActivity.class);
                    startActivityForResult(intent, requestSendStock);
                    break;
                case R.id.sendBtn:
                    // Sends the current input text as a new question. The false flag makes
                    // sendMessage take the current mentions and clear the input box.
                    sendMessage(msgEditText.getText().toString(), false);
                    break;
                case R.id.atBtn:
                    // Opens the user picker. The chosen user comes back to onActivityResult under
                    // requestAtUser as a "user" extra.
                    intent = new Intent(AskStockChatActivity.this, AskStockGeniusListActivity.class);
                    startActivityForResult(intent, requestAtUser);
                    break;
                case R.id.user_img_left:
                    AskStockReplyData askStockReplyData = (AskStockReplyData) v.getTag();
                    // A tap on an avatar opens the user page only when UserManager.isCurrentUser
                    // accepts the entry's sendId. For any other sender, the tap does nothing.
                    if (askStockReplyData != null && UserManager.isCurrentUser(askStockReplyData.getSendId())) {
                        ActivityNavigator.moveToUserPage(50, askStockReplyData.getSendId(), askStockReplyData.getSendName(), true);
                    }
                    break;
                case R.id.user_img_right:
                    AskStockReplyData askStockReplyData2 = (AskStockReplyData) v.getTag();
                    if (askStockReplyData2 != null && UserManager.isCurrentUser(askStockReplyData2.getSendId())) {
                        ActivityNavigator.moveToUserPage(50, askStockReplyData2.getSendId(), askStockReplyData2.getSendName(), true);
                    }
                    break;
                case R.id.replay_layout_left:
                    // The tag on this view is the entry's AskStockReplySrcData, set by the genius
                    // branch of the bind methods. The question ID and assign ID it carries select
                    // the conversation to open.
                    AskStockReplyData.AskStockReplySrcData stockReplySrcData = (AskStockReplyData.AskStockReplySrcData) v.getTag();
                    //跳去别人的对话
                    AskStockNavigator.openAskStockChat(AskStockChatActivity.this, stockReplySrcData.getQuestionId(), stockReplySrcData.getAssignId());
                    break;
                case R.id.stock_info_item_layout:
                    //进入股票详情
                    AskStockReplyData.RobotReplayBlockData replayBlockData = (AskStockReplyData.RobotReplayBlockData) v.getTag();
                    // The tag is a RobotReplayBlockData. Its market string is converted to a
                    // market ID before the stock's codes and name are passed on.
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(replayBlockData.getMarket()), replayBlockData.getInnerCode(), replayBlockData.getStockCode(), replayBlockData.getStockName(), replayBlockData.getMarket());
                    break;
                case R.id.msgContent:
                    // Position 0 is the newest entry, because the layout is reversed.
                    mRecyclerView.scrollToPosition(0);
                    break;
                case R.id.recommend_tv:
                    //推荐消息
                    mRecyclerView.scrollToPosition(0);
                    // The tag holds the auto-answer text set in the bind methods. It is sent as a
                    // resend, so the input box and the current mentions are left alone.
                    String text = (String) v.getTag();
                    sendMessage(text, true);
                    break;
                case R.id.section_title_layout:
                case R.id.pic_iv:
                    //进入板块详情
                    AskStockReplyData.RobotReplayBlockData blockData = (AskStockReplyData.RobotReplayBlockData) v.getTag();
                    if (blockData != null) {
                        // A type of "1" opens the concept stock list, and "2" opens the industry
                        // ranking. A tag that is null or has any other type does nothing.
                        if ("1".equals(blockData.getType())) {
                            //概念
                            ActivityNavigator.openConceptStocks(blockData.getStockPlateId(), blockData.getStockPlateName());
                        } else if ("2".equals(blockData.getType())) {
                            //行业
                            ActivityNavigator.openStockRanking(blockData.getStockPlateId(), blockData.getStockPlateName());
                        }
                    }
                    break;
                case R.id.guide_layout:
                    //导学进入
                    mRecyclerView.scrollToPosition(0);
                    // The tag holds the guide question text, which AskStockDataGuideAdapter
                    // receives along with this listener. It is sent as a resend, exactly like a
                    // recommended question.
                    String guideText = (String) v.getTag();
                    sendMessage(guideText, true);
                    break;
                default:
                    break;
            }
        }
    };
    //用于记录输入框中的名称是否完整
    List<AskStockGeniusListResp.UserData> atUserList = new ArrayList<>();//存放被@的用户(要确认有@关系,两者必须都要同时存在)
    /**
     * Keeps every atUserList entry's inclusive low..high range in step with edits to the input. A
     * mention is dropped when an edit touches it, and ranges after the edit point are moved by the
     * change in length. The existing comment describes the one special case, where a single
     * backspace on a mention's trailing space removes the whole mention.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Holds the mention whose text is removed at the end of this call. That removal must
            // wait until the range shifts below are done.
            AskStockGeniusListResp.UserData deleteUser = null;
            if (before > 0) {
                //进行了删除操作
                //获取原来的最大High
                int high = start + before - 1;
                boolean isDelete = false;
                //要删掉的user的index
                List<Integer> removeList = new ArrayList<>();
                for (int i = 0; i < atUserList.size(); i++) {
                    AskStockGeniusListResp.UserData user = atUserList.get(i);
                    // This is the standard overlap test for two inclusive ranges. For a mention at
                    // 3..7, deleting 6..9 overlaps it, because 6 <= 7 and 9 >= 3.
                    if (start <= user.getHigh() && high >= user.getLow()) {
                        //有关系
                        removeList.add(i);
                    }
                    // A single backspace on the trailing space at high also deletes the "@name" in
                    // front of it. For "@abc " at 3..7, deleting index 7 then removes 3..6. This
                    // nested delete runs after the shift below and calls onTextChanged again.
                    if (before == 1 && count == 0 && start == user.getHigh()) {
                        //把user的那一串字符全部删了
                        deleteUser = user;
                        isDelete = true;
                    }
                }
                // When the trailing-space case was found, no mention is removed in this pass. The
                // nested delete at the end calls this method again with a wider range, and that
                // call drops the mention through the overlap test.
                if (!isDelete) {
                    // Removing from the last recorded index down keeps the earlier indexes valid.
                    // The (int) cast selects List.remove(int index) rather than remove(Object),
                    // which would look for an Integer element.
                    for (int i = removeList.size() - 1; i >= 0; i--) {
                        atUserList.remove((int) removeList.get(i));
                    }
                }
            } else if (before == 0) {
                //做了添加的操作，有可能是添加了命令
                List<Integer> removeList = new ArrayList<>();
                for (int i = 0; i < atUserList.size(); i++) {
                    AskStockGeniusListResp.UserData user = atUserList.get(i);
                    // Typing strictly inside a mention breaks it, so the mention is dropped. For a
                    // mention at 3..7, an insert at 5 removes it, while inserts at 3 or 7 do not
                    // meet this test.
                    if (start > user.getLow() && start < user.getHigh()) {
                        removeList.add(i);
                    }
                }
                for (int i = removeList.size() - 1; i >= 0; i--) {
                    atUserList.remove((int) removeList.get(i));
                }
            }
            // 更新每个@的指标
            for (AskStockGeniusListResp.UserData user : atUserList) {
                // Only mentions that start after the edit point move. For example, typing one
                // character at 0 in front of a mention at 3..7 gives ofX = 1 - 0 = 1 and moves it
                // to 4..8, and deleting two characters there moves it back by 2.
                if (start < user.getLow()) {
                    int ofX = count - before;
                    int low = user.getLow() + ofX;
                    int high = user.getHigh() + ofX;
                    user.setLow(low);
                    user.setHigh(high);
                }
            }
            if (deleteUser != null) {
                // Editable.delete excludes its end index, so delete(low, high) removes
                // low..high-1, which is the "@name" in front of the space that was just deleted.
                // This edit calls onTextChanged again.
                msgEditText.getText().delete(deleteUser.getLow(), deleteUser.getHigh());
            }
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            // 按行数切换输入框背景
            if (msgEditText.getLineCount() < 2) {
                inputLayout.setBackgroundResource(R.drawable.chat_room_input_big_corner_bg);
            } else {
                inputLayout.setBackgroundResource(R.drawable.chat_room_input_small_corner_bg);
            }
        }
    };

    /**
     * Puts the chosen stock text or @-mention into the input box at the cursor and shows the
     * keyboard again 500 ms later. Results other than RESULT_OK are ignored, as are unknown
     * request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestSendStock && resultCode == RESULT_OK) {
            // The stock text is inserted at the current selection start. Because the insert goes
            // through textWatcher, any mention after the cursor moves by the inserted length.
            String stockText = data.getStringExtra("stockText");
            msgEditText.getText().insert(msgEditText.getSelectionStart(), stockText);
            // The keyboard is shown from a java.util.Timer thread after a 500 ms delay, not right
            // away.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    StringUtils.showKeyboard(AskStockChatActivity.this, msgEditText);
                }
            }, 500);
        } else if (requestCode == requestAtUser && resultCode == RESULT_OK) {
            StringBuilder addText = new StringBuilder();
            AskStockGeniusListResp.UserData userData = (AskStockGeniusListResp.UserData) data.getSerializableExtra("user");
            //根据用户ID去重
            boolean contained = false;
            // Mentions are de-duplicated by user ID. Picking a user who is already mentioned
            // changes neither the text nor atUserList.
            for (AskStockGeniusListResp.UserData oldUser : atUserList) {
                if (oldUser.getUserId().equals(userData.getUserId())) {
                    contained = true;
                    break;
                }
            }
            if (contained) {
                return;
            }
            int index = msgEditText.getSelectionStart();
            int low = index;
            // The range covers "@", the name and the trailing space, with both ends inclusive. For
            // example, the name "ab" at cursor 0 gives low 0 and high 0 + 2 + 2 - 1 = 3, so "@ab "
            // occupies 0..3.
            int high = index + userData.getUserName().length() + 2 - 1;
            userData.setLow(low);
            userData.setHigh(high);
            addText.append("@").append(userData.getUserName()).append(" ");
            msgEditText.getText().insert(msgEditText.getSelectionStart(), addText.toString());
            // The cursor goes just past the trailing space, at high + 1.
            msgEditText.setSelection(high + 1);
            // The user is added only after the insert. As a result, textWatcher does not see the
            // new mention while its own text is being inserted, and only shifts the ranges of
            // mentions that follow it.
            atUserList.add(userData);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    StringUtils.showKeyboard(AskStockChatActivity.this, msgEditText);
                }
            }, 500);
        }
    }

    /**
     * Posts a question and triggers the robot reply. Text that is blank after trimming only shows
     * a toast. isResend marks recommended and guide questions: these send no mentions and leave
     * the input box as it is.
     */
    private void sendMessage(String text, boolean isResend) {
        // 判断输入内容是否有
        if (text.trim().length() > 0) {
            // Mentions are taken from the draft and cleared here on the UI thread, so the next
            // message starts with none, whether or not this send succeeds. A resend takes none.
            final List<AskStockGeniusListResp.UserData> sendUsers = isResend ? new ArrayList<AskStockGeniusListResp.UserData>() : new ArrayList<AskStockGeniusListResp.UserData>(atUserList);
            if (!isResend) {
                atUserList.clear();
            }
            // Each send runs on a thread from a newly created cached pool. The network calls below
            // block that thread, not the UI thread.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    //先画一个自己的对话出来
                    final AskStockReplyData replyData = new AskStockReplyData();
                    // The local bubble gets the current time formatted as month-day hour:minute,
                    // for example 03-09 14:05.
                    replyData.setAddTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
                    replyData.setSendId(UserManager.getUserId());
                    replyData.setSendName(UserManager.getUserName());
                    replyData.setUserLogoUrl(UserManager.getUserLogoUrl());
                    TopicContentData contentData = new TopicContentData();
                    contentData.setText(text);
                    ArrayList<TopicContentData> contentDataList = new ArrayList<>();
                    contentDataList.add(contentData);
                    replyData.setContent(contentDataList);
                    List<KeyValueData> keyValueDatas = new ArrayList<>();
                    StringBuilder userIds = new StringBuilder();
                    StringBuilder userNames = new StringBuilder();
                    boolean isFirst = true;
                    // Mentioned IDs and names are joined with commas in the same order. For
                    // example, users with IDs 7 and 9 give ownerIds "7,9", and no mentions gives
                    // empty strings.
                    for (AskStockGeniusListResp.UserData userData : sendUsers) {
                        if (!isFirst) {
                            userIds.append(",");
                            userNames.append(",");
                        }
                        userIds.append(userData.getUserId());
                        userNames.append(userData.getUserName());
                        isFirst = false;
                    }
                    // The input box is cleared and the user's own bubble is appended on the UI
                    // thread before the network call. The question therefore shows up at once,
                    // even if the send later fails.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 清空输入框
                            if (!isResend) {
                                msgEditText.setText("");
                            }
                            StringUtils.hideKeyboard(AskStockChatActivity.this, msgEditText);
                            appendReply(replyData);
                        }
                    });
                    try {
                        // The size sent to the server is the screen width minus 112 dp, at a 15:11
                        // ratio. For example, a 1080 px screen where 112 dp is 336 px gives a
                        // width of 744 and a height of 744 * 11 / 15 = 545, with integer division.
                        int width = DeviceInfo.screenWidth - DeviceInfo.dpToPx(112, AskStockChatActivity.this);
                        int height = width * 11 / 15;
                        keyValueDatas.add(new KeyValueData("ownerIds", userIds.toString()));
                        keyValueDatas.add(new KeyValueData("ownerNames", userNames.toString()));
                        // The question text is URL-encoded as UTF-8 before it is sent.
                        keyValueDatas.add(new KeyValueData("content", URLEncoder.encode(text, "utf-8")));
                        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
                        keyValueDatas.add(new KeyValueData("width", width));
                        keyValueDatas.add(new KeyValueData("height", height));
                        KeyValueRequest keyValueRequest = new KeyValueRequest(434, keyValueDatas, true);
                        RequestDispatcher.sendRequest(keyValueRequest);
                        // The response is read from the request object right after sendRequest
                        // returns, so this thread relies on sendRequest having finished the
                        // exchange.
                        AskStockMsgSendResp sendResp = CommonResponseParser.fromJson2((String) keyValueRequest.getData(), AskStockMsgSendResp.class);
                        // Only a result of 1 continues. The question ID is stored on the local
                        // bubble so that replaceReply can find it later, and requestRobotReply
                        // then runs on this same worker thread.
                        if (sendResp != null && sendResp.getResult() == 1) {
                            replyData.setQuestionId(sendResp.getQuestionInfo().getQuestionId());
                            requestRobotReply(sendResp.getQuestionInfo().getQuestionId());
                        }
                    } catch (Exception e) {
                        // A failed send is only logged. The user's bubble stays in the list, and
                        // no robot placeholder is added.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });
        } else {
            ToastTool.showToast("请输入内容后再发送");
        }
    }

    /**
     * Adds an entry to the end of the adapter's list, which the reversed layout shows at the
     * bottom. It then redraws and, after the next layout pass, re-applies the same fit-or-fill
     * layout rule that the first history page uses. It must run on the UI thread.
     */
    private void appendReply(AskStockReplyData replyData) {
        tipView.setVisibility(View.VISIBLE);
        // The entry goes into the adapter's own list rather than into replyDataList, so it stays
        // part of what later paging merges in front of.
        chatAdapter.getDataList().add(replyData);
        chatAdapter.notifyDataSetChanged();
        // As on the first page, this listener removes itself and then either wraps the list below
        // genius_layout or fills the space between genius_layout and the input row, depending on
        // whether the list can scroll up.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (!mRecyclerView.canScrollVertically(-1)) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                    mRecyclerView.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.inputLayout);
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 在界面上找出相同的questionId并替换回复
     *
     * @param replyData
     */
    private void replaceReply(AskStockReplyData replyData) {
        // Entries without a question ID cannot be matched and are ignored.
        if (replyData == null || StringUtils.isEmpty(replyData.getQuestionId())) {
            return;
        }
        List<AskStockReplyData> replyDataList = chatAdapter.getDataList();
        // The search runs from the newest entry backwards and stops at the first match, so only
        // one entry is ever replaced.
        for (int i = replyDataList.size() - 1; i >= 0; i--) {
            AskStockReplyData oldData = replyDataList.get(i);
            if (replyData.getQuestionId().equals(oldData.getQuestionId())) {
                replyDataList.set(i, replyData);
                // Data index i maps to adapter position size - 1 - i under the reversed mapping.
                // For example, with 5 entries, index 4 is position 0 and index 0 is position 4.
                int notifyItemPosition = Math.abs(i - chatAdapter.getDataList().size()) - 1;
                chatAdapter.notifyItemChanged(notifyItemPosition);
                break;
            }
        }
    }

    /**
     * Runs on the sender's worker thread. It shows a loading entry, blocks on robot request 435,
     * and then, on the UI thread, puts the first robot reply in the loading entry's place and
     * inserts any later replies after it. Any failure, including an empty reply list, turns the
     * loading entry into a "network busy" message from the robot.
     */
    private void requestRobotReply(String questionId) {
        final AskStockReplyData blankReplyData = new AskStockReplyData();
        blankReplyData.setLoadingMsg(true);
        // The placeholder is appended on the UI thread. It is found again later by identity
        // through indexOf, so the same object must stay in the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appendReply(blankReplyData);
            }
        });
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("questionId", questionId));
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        KeyValueRequest keyValueRequest = new KeyValueRequest(435, keyValueDatas, true);
        try {
            RequestDispatcher.sendRequest(keyValueRequest);
            // The response is read from the request as soon as sendRequest returns, just as in
            // sendMessage.
            final AskStockRobotMsgResponse robotMsgResponse = CommonResponseParser.fromJson2((String) keyValueRequest.getData(), AskStockRobotMsgResponse.class);
            if (robotMsgResponse != null && robotMsgResponse.getReplyDatas() != null && robotMsgResponse.getReplyDatas().size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // indexOf compares against the placeholder object. It returns -1 if the
                        // list was replaced in the meantime, for example by a new first page.
                        int position = chatAdapter.getDataList().indexOf(blankReplyData);
                        AskStockReplyData robotReplay = null;
                        // With two or more replies, the first is the user's own question as the
                        // server stored it, and it replaces the local bubble through its
                        // questionId. With exactly one reply, that reply is the robot's answer.
                        if (robotMsgResponse.getReplyDatas().size() > 1) {
                            AskStockReplyData selfReply = robotMsgResponse.getReplyDatas().get(0);
                            //替换对话自己的回复
                            replaceReply(selfReply);
                            robotReplay = robotMsgResponse.getReplyDatas().get(1);
                        } else if (robotMsgResponse.getReplyDatas().size() == 1) {
                            robotReplay = robotMsgResponse.getReplyDatas().get(0);
                        }
                        // The placeholder is updated only when it is found at an index above 0.
                        if (position > 0) {
                            chatAdapter.getDataList().set(position, robotReplay);
                            // Replies from the third one onward are inserted right after the
                            // placeholder's slot, in the order the server sent them.
                            if (robotMsgResponse.getReplyDatas().size() > 2) {
                                List<AskStockReplyData> robotSecondReply = robotMsgResponse.getReplyDatas().subList(2, robotMsgResponse.getReplyDatas().size());
                                chatAdapter.getDataList().addAll(position + 1, robotSecondReply);
                                // The start is the adapter position of the last inserted entry.
                                // For example, with the placeholder at index 4 of 5 entries and 2
                                // extra replies, the size becomes 7 and the start is |4 + 2 - 7| -
                                // 1 = 0, which covers positions 0 and 1.
                                chatAdapter.notifyItemRangeInserted(Math.abs(position + robotSecondReply.size() - chatAdapter.getDataList().size()) - 1, robotSecondReply.size());
                            }
                            // This uses the size after the insert. In the example above, index 4
                            // of 7 entries maps to position 2.
                            int notifyItemPosition = Math.abs(position - chatAdapter.getDataList().size()) - 1;
                            chatAdapter.notifyItemChanged(notifyItemPosition);
                            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    if (!mRecyclerView.canScrollVertically(-1)) {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        layoutParams.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                                        mRecyclerView.setLayoutParams(layoutParams);
                                    } else {
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                        layoutParams.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                                        layoutParams.addRule(RelativeLayout.ABOVE, R.id.inputLayout);
                                        mRecyclerView.setLayoutParams(layoutParams);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // An empty or unparsable reply is turned into an exception, so it ends up on the
                // same error path as a failed request.
                throw new IllegalStateException("empty robot reply");
            }
        } catch (Exception e) {
            //TODO 显示重新请求的按钮，或者说解析错误的布局
            ThrowableExtension.printStackTrace(e);
            // The error path reuses the placeholder object. It clears the loading flag and gives
            // the entry fixed text, so the entry is drawn as an ordinary robot message.
            blankReplyData.setLoadingMsg(false);
            TopicContentData contentData = new TopicContentData();
            contentData.setText("网络繁忙，请稍后再试");
            List<TopicContentData> contentDataList = new ArrayList<>();
            contentDataList.add(contentData);
            blankReplyData.setContent(contentDataList);
            // The robot's ID, name and logo come from the last history response when it has them.
            // Without them, the entry keeps an empty sender.
            if (chatListResponse != null && chatListResponse.getReplyList() != null && chatListResponse.getReplyList().getRobotUser() != null) {
                blankReplyData.setSendId(chatListResponse.getReplyList().getRobotUser().getUserId());
                blankReplyData.setSendName(chatListResponse.getReplyList().getRobotUser().getUserName());
                blankReplyData.setUserLogoUrl(chatListResponse.getReplyList().getRobotUser().getUserLogoUrl());
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fields above were changed on the worker thread. The full redraw runs on
                    // the UI thread.
                    chatAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    /**
     * Loads the next older page once for each arrival at the top of the list. For example, the
     * first arrival raises pageIndex from 0 to 1 and calls refreshData, further scroll events at
     * the top do nothing, and scrolling away re-arms the trigger.
     */
    @Override
    public void onScrolled(int distanceX, int distanceY) {
        if (!hasMore) {
            return;
        }
        if (!mRecyclerView.canScrollVertically(-1)) {
            if (!reachedTop) {
                reachedTop = true;
                // The page number is raised before the request, so refreshData sends the next
                // page.
                pageIndex += 1;
                refreshData();
            }
        } else {
            reachedTop = false;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {

    }

    /**
     * Adapter for the conversation. Its data list keeps newer entries at the end, and each method
     * maps the adapter position to data index size - 1 - position. It picks one of two row layouts
     * per entry and binds each type's widgets.
     */
    class ChatAdapter extends RecyclerListBaseAdapter<AskStockReplyData> {

        public ChatAdapter(Context context) {
            super();
            // mContext is inherited from RecyclerListBaseAdapter. It is used to inflate both row
            // layouts.
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (i) {
                case viewTypeLoading:
                case viewTypeSelfMsg:
                case viewTypeRobotPlain:
                case viewTypeRobotBlock:
                    viewHolder = new ChatMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.ask_stock_chat, null));
                    break;
                case viewTypeTextBlock:
                case viewTypeFhBlock:
                case viewTypeNewsBlock:
                case viewTypeZjBlock:
                case viewTypeStockBlock:
                case viewTypeGuide:
                    viewHolder = new DataBlockHolder(LayoutInflater.from(mContext).inflate(R.layout.ask_stock_chat_data, null));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is computed again from the position, so the bind methods receive the same
            // code that chose the holder class.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case viewTypeLoading:
                case viewTypeSelfMsg:
                case viewTypeRobotPlain:
                case viewTypeRobotBlock:
                    bindChatHolder(holder, position, viewType);
                    break;
                case viewTypeTextBlock:
                case viewTypeFhBlock:
                case viewTypeNewsBlock:
                case viewTypeZjBlock:
                case viewTypeStockBlock:
                case viewTypeGuide:
                    bindDataHolder(holder, position, viewType);
                    break;
            }
        }


        @Override
        public int getItemViewType(int rawPosition) {
            //处理成倒叙的坐标
            int position = Math.abs(rawPosition - mDataList.size()) - 1;
            AskStockReplyData replyData = mDataList.get(position);
            // The order of the checks matters. The loading flag wins over the guide flag, and both
            // win over the sender check. Only entries that are not from the current user reach the
            // isFormate and replyType tests.
            if (replyData.isLoadingMsg()) {
                return viewTypeLoading;
            } else if (replyData.isGuideMsg()) {
                //智能导学
                return viewTypeGuide;
            } else if (UserManager.isCurrentUser(replyData.getSendId())) {
                //自己说的话
                return viewTypeSelfMsg;
            } else {
                // An isFormate of "0" is a plain robot reply. An isFormate of "1" uses replyType
                // "0" to "5" to choose the stock list or one of the data-block layouts.
                if ("0".equals(replyData.getIsFormate())) {
                    //机器人普通聊天
                    return viewTypeRobotPlain;
                } else if ("1".equals(replyData.getIsFormate())) {
                    if ("0".equals(replyData.getReplyType())) {
                        //个股资讯
                        return viewTypeRobotBlock;
                    } else if ("1".equals(replyData.getReplyType())) {
                        //数据块回复（文本类型）
                        return viewTypeTextBlock;
                    } else if ("2".equals(replyData.getReplyType())) {
                        //数据块回复（分红类型）
                        return viewTypeFhBlock;
                    } else if ("3".equals(replyData.getReplyType())) {
                        //数据块回复（财经要闻类型）
                        return viewTypeNewsBlock;
                    } else if ("4".equals(replyData.getReplyType())) {
                        //数据块回复（大盘资金类型）
                        return viewTypeZjBlock;
                    } else if ("5".equals(replyData.getReplyType())) {
                        //数据块回复（板块资讯类型-多个股票）
                        return viewTypeStockBlock;
                    }
                }
            }
            // An entry that matches no case is drawn as a plain robot reply.
            return viewTypeRobotPlain;

        }

        /**
         * 绑定基础聊天视图
         *
         * @param holder
         * @param position
         */
        private void bindChatHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
            ChatMessageHolder chatHolder = (ChatMessageHolder) holder;
            // This is the same reversed mapping used in getItemViewType.
            int realPosition = Math.abs(position - mDataList.size()) - 1;
            AskStockReplyData replyData = mDataList.get(realPosition);

            //转置了，高度设置成自适应
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each bind gives the row fresh MATCH_PARENT by WRAP_CONTENT params, so that the row's
            // height fits its content.
            chatHolder.itemView.setLayoutParams(params);

            //先做时间的判断
            if ("1".equals(replyData.getIsShowTime())) {
                chatHolder.timeView.setText(replyData.getAddTime());
                chatHolder.timeView.setVisibility(View.VISIBLE);
            } else {
                chatHolder.timeView.setVisibility(View.GONE);
            }

            switch (viewType) {
                // The user's own message shows on the right with its avatar. The left side and the
                // name are hidden, and only the first content item is rendered.
                case viewTypeSelfMsg:
                    //自己
                    chatHolder.rightUserImg.setVisibility(View.VISIBLE);
                    chatHolder.rightMessageText.setVisibility(View.VISIBLE);
                    chatHolder.leftUserImg.setVisibility(View.GONE);
                    chatHolder.leftMessageLayout.setVisibility(View.GONE);
                    chatHolder.usernameView.setVisibility(View.GONE);

                    StringUtils.loadImage(replyData.getUserLogoUrl(), chatHolder.rightUserImg, R.drawable.user_male);
                    // The entry is stored as the avatar's tag so that clickListener can read the
                    // sender.
                    chatHolder.rightUserImg.setTag(replyData);
                    chatHolder.rightUserImg.setOnClickListener(clickListener);
                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {
                        DynamicViewHelper.bindTopicContent(AskStockChatActivity.this, chatHolder.rightMessageText, replyData.getContent().get(0));
                    } else {
                        chatHolder.rightMessageText.setText("");
                    }
                    break;
                // The loading entry shows the animated dots with the robot image in place of a
                // logo. The text, stock list and reply block are hidden.
                case viewTypeLoading:
                    chatHolder.loadingView.setVisibility(View.VISIBLE);
                    chatHolder.leftMessageText.setVisibility(View.GONE);
                    chatHolder.stockBlockList.setVisibility(View.GONE);
                    chatHolder.usernameView.setVisibility(View.VISIBLE);
                    chatHolder.replyLayoutLeft.setVisibility(View.GONE);
                    chatHolder.leftUserImg.setImageDrawable(getResources().getDrawable(R.drawable.ask_stock_robot_img));
                    chatHolder.loadingView.animateDots();
                    break;
                // A plain robot reply shows the left avatar, name and first content item. The
                // stock list and reply block are hidden.
                case viewTypeRobotPlain:
                    //机器人普通回复
                    chatHolder.loadingView.setVisibility(View.GONE);
                    StringUtils.loadImage(replyData.getUserLogoUrl(), chatHolder.leftUserImg, R.drawable.user_male);
                    chatHolder.leftUserImg.setTag(replyData);
                    chatHolder.leftUserImg.setOnClickListener(clickListener);

                    chatHolder.usernameView.setVisibility(View.VISIBLE);
                    chatHolder.leftMessageText.setVisibility(View.VISIBLE);
                    chatHolder.stockBlockList.setVisibility(View.GONE);
                    chatHolder.replyLayoutLeft.setVisibility(View.GONE);
                    chatHolder.usernameView.setText(replyData.getSendName());
                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {
                        DynamicViewHelper.bindTopicContent(AskStockChatActivity.this, chatHolder.leftMessageText, replyData.getContent().get(0));
                    } else {
                        chatHolder.leftMessageText.setText("");
                    }
                    break;
                // A stock-news reply swaps the text for a nested stock list, and then shows either
                // a recommended question or a quoted genius reply below it.
                case viewTypeRobotBlock:
                    //股票数据资讯
                    chatHolder.rightUserImg.setVisibility(View.GONE);
                    chatHolder.rightMessageText.setVisibility(View.GONE);
                    chatHolder.leftUserImg.setVisibility(View.VISIBLE);
                    chatHolder.leftMessageLayout.setVisibility(View.VISIBLE);
                    chatHolder.loadingView.setVisibility(View.GONE);

                    StringUtils.loadImage(replyData.getUserLogoUrl(), chatHolder.leftUserImg, R.drawable.user_male);
                    chatHolder.leftUserImg.setTag(replyData);
                    chatHolder.leftUserImg.setOnClickListener(clickListener);

                    chatHolder.usernameView.setVisibility(View.VISIBLE);
                    chatHolder.leftMessageText.setVisibility(View.GONE);
                    chatHolder.stockBlockList.setVisibility(View.VISIBLE);
                    if (replyData.getRobotReplyBlock() != null) {
                        // The nested stock adapter is created once per holder and reused on later
                        // binds, so only its data changes. If the reply has no block list, the
                        // last bound data remains.
                        if (chatHolder.stockBlockList.getAdapter() == null) {
                            StockAdapter stockAdapter = new StockAdapter(AskStockChatActivity.this);
                            chatHolder.stockBlockList.setAdapter(stockAdapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AskStockChatActivity.this);
                            chatHolder.stockBlockList.setLayoutManager(layoutManager);
                            stockAdapter.setDataList(replyData.getRobotReplyBlock());
                        } else {
                            StockAdapter stockAdapter = (StockAdapter) chatHolder.stockBlockList.getAdapter();
                            stockAdapter.setDataList(replyData.getRobotReplyBlock());
                        }
                    }
                    AskStockReplyData.AskStockReplySrcData stockReplySrcData = replyData.getReplaySrcData();
                    // An entry with no source data, or with an empty assign ID, may offer the
                    // auto-answer as a tappable question. Otherwise it shows the source reply,
                    // which opens that other conversation.
                    if (stockReplySrcData == null || StringUtils.isEmpty(stockReplySrcData.getAssignId())) {
                        //显示智能回复
                        if (!StringUtils.isEmpty(replyData.getAutoAnswer())) {
                            chatHolder.recommendText.setVisibility(View.VISIBLE);
                            chatHolder.replyLayoutLeft.setVisibility(View.GONE);
                            Drawable drawable = getResources().getDrawable(R.drawable.askstock_view_button);
                            // The icon is bounded with a 20 px left offset, which leaves a gap
                            // between the text and the icon.
                            Rect rect = new Rect(20, 0, 20 + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            drawable.setBounds(rect);
                            // A space is appended and the icon span covers only that last
                            // character. For example, a 2-character label becomes 3 characters,
                            // and the span covers 2..3.
                            SpannableString spannableString = new SpannableString(replyData.getAutoAunserShow() + " ");
                            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                            spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            chatHolder.recommendText.setText(spannableString);
                            // The tag holds the full auto-answer text, which clickListener sends
                            // as a resend. The visible label may differ from that text.
                            chatHolder.recommendText.setTag(replyData.getAutoAnswer());
                            chatHolder.recommendText.setOnClickListener(clickListener);
                        } else {
                            chatHolder.replyLayoutLeft.setVisibility(View.GONE);
                            chatHolder.recommendText.setVisibility(View.GONE);
                        }
                    } else {
                        //显示天才对话
                        chatHolder.recommendText.setVisibility(View.GONE);
                        // The genius block carries its source data as its tag, so a tap opens that
                        // conversation through clickListener.
                        chatHolder.replyLayoutLeft.setVisibility(View.VISIBLE);
                        chatHolder.replyLayoutLeft.setTag(stockReplySrcData);
                        chatHolder.replyLayoutLeft.setOnClickListener(clickListener);
                        StringUtils.loadImage(stockReplySrcData.getUserLogoUrl(), chatHolder.geniusImg, R.drawable.user_male);
                        chatHolder.replyTipText.setText(stockReplySrcData.getSendName() + "发表了最新观点");
                        chatHolder.replyShortText.setText(stockReplySrcData.getContent());
                    }

                    break;
            }

        }

        /**
         * 绑定数据块视图
         *
         * @param holder
         * @param position
         */
        private void bindDataHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
            // Any exception thrown while binding a data block is caught and ignored, and the row
            // keeps whatever it showed before.
            try {

                DataBlockHolder dataBlockHolder = (DataBlockHolder) holder;
                int realPosition = Math.abs(position - mDataList.size()) - 1;
                AskStockReplyData replyData = mDataList.get(realPosition);

                //转置了，高度设置成自适应
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                dataBlockHolder.itemView.setLayoutParams(params);

                //先做时间的判断
                if ("1".equals(replyData.getIsShowTime())) {
                    dataBlockHolder.timeView.setText(replyData.getAddTime());
                    dataBlockHolder.timeView.setVisibility(View.VISIBLE);
                } else {
                    dataBlockHolder.timeView.setVisibility(View.GONE);
                }

                // The loading view is hidden and both paddings are reset on each bind, because
                // these rows are recycled across block types.
                dataBlockHolder.loadingView.setVisibility(View.GONE);
                int paddingBottom = DeviceInfo.dpToPx(15, AskStockChatActivity.this);
                // Each data block gets 15 dp of bottom padding, and the inner list gets the same.
                // The news and guide cases override these values.
                dataBlockHolder.itemView.setPadding(0, 0, 0, paddingBottom);
                dataBlockHolder.dataBlockList.setPadding(0, 0, 0, DeviceInfo.dpToPx(15, AskStockChatActivity.this));
                switch (viewType) {
                    // The loading type is routed to bindChatHolder by onBindViewHolder, so this
                    // case only runs if bindDataHolder is called with that type.
                    case viewTypeLoading:
                        dataBlockHolder.loadingView.setVisibility(View.VISIBLE);
                        dataBlockHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.zijinTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.leftMessageText.setVisibility(View.GONE);
                        dataBlockHolder.dataBlockList.setVisibility(View.GONE);
                        dataBlockHolder.sectionLayout.setVisibility(View.GONE);
                        dataBlockHolder.loadingView.animateDots();
                        break;
                    case viewTypeTextBlock:
                        dataBlockHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.zijinTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.leftMessageText.setVisibility(View.VISIBLE);
                        dataBlockHolder.dataBlockList.setVisibility(View.GONE);
                        dataBlockHolder.sectionLayout.setVisibility(View.GONE);
                        // A text block shows only the content of the first block item, and leaves
                        // the old text if the list is empty.
                        if (replyData.getRobotReplyBlock() != null) {
                            if (replyData.getRobotReplyBlock() != null && replyData.getRobotReplyBlock().size() > 0) {
                                dataBlockHolder.leftMessageText.setText(replyData.getRobotReplyBlock().get(0).getContent());
                            }
                        }
                        break;
                    case viewTypeFhBlock:
                        dataBlockHolder.fenhongTitleLayout.setVisibility(View.VISIBLE);
                        dataBlockHolder.zijinTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.leftMessageText.setVisibility(View.GONE);
                        dataBlockHolder.dataBlockList.setVisibility(View.VISIBLE);
                        dataBlockHolder.sectionLayout.setVisibility(View.GONE);
                        if (replyData.getRobotReplyBlock() != null) {
                            // A new adapter and layout manager are set on every bind of this type,
                            // and each block case does the same for its own adapter.
                            AskStockDataFHAdapter adapter = new AskStockDataFHAdapter(AskStockChatActivity.this);
                            dataBlockHolder.dataBlockList.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AskStockChatActivity.this);
                            dataBlockHolder.dataBlockList.setLayoutManager(layoutManager);
                            adapter.setDataList(replyData.getRobotReplyBlock());
                        }
                        break;
                    case viewTypeNewsBlock:
                        dataBlockHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.zijinTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.leftMessageText.setVisibility(View.GONE);
                        dataBlockHolder.dataBlockList.setVisibility(View.VISIBLE);
                        // News rows drop the inner list's bottom padding that was set above.
                        dataBlockHolder.dataBlockList.setPadding(0, 0, 0, 0);
                        dataBlockHolder.sectionLayout.setVisibility(View.GONE);
                        if (replyData.getRobotReplyBlock() != null) {
                            AskStockDataNewsAdapter adapter = new AskStockDataNewsAdapter(AskStockChatActivity.this);
                            dataBlockHolder.dataBlockList.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AskStockChatActivity.this);
                            dataBlockHolder.dataBlockList.setLayoutManager(layoutManager);
                            adapter.setDataList(replyData.getRobotReplyBlock());
                        }
                        break;
                    case viewTypeZjBlock:
                        dataBlockHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.zijinTitleLayout.setVisibility(View.VISIBLE);
                        dataBlockHolder.leftMessageText.setVisibility(View.GONE);
                        dataBlockHolder.dataBlockList.setVisibility(View.VISIBLE);
                        dataBlockHolder.sectionLayout.setVisibility(View.GONE);
                        if (replyData.getRobotReplyBlock() != null) {
                            AskStockDataZJAdapter adapter = new AskStockDataZJAdapter(AskStockChatActivity.this);
                            dataBlockHolder.dataBlockList.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AskStockChatActivity.this);
                            dataBlockHolder.dataBlockList.setLayoutManager(layoutManager);
                            adapter.setDataList(replyData.getRobotReplyBlock());
                        }
                        break;
                    case viewTypeStockBlock:
                        dataBlockHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.zijinTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.leftMessageText.setVisibility(View.GONE);
                        dataBlockHolder.dataBlockList.setVisibility(View.GONE);
                        dataBlockHolder.sectionLayout.setVisibility(View.VISIBLE);
                        // Only the first block item is used. It supplies the header, the chart,
                        // the stock list and the section list, and both the header and the chart
                        // open the plate details through clickListener.
                        if (replyData.getRobotReplyBlock() != null && replyData.getRobotReplyBlock().size() > 0) {
                            // The same block item is the tag on both the title and the chart.
                            // clickListener reads its type and plate ID from there.
                            dataBlockHolder.sectionTitleLayout.setTag(replyData.getRobotReplyBlock().get(0));
                            dataBlockHolder.sectionTitleLayout.setOnClickListener(clickListener);
                            dataBlockHolder.chartImg.setTag(replyData.getRobotReplyBlock().get(0));
                            dataBlockHolder.chartImg.setOnClickListener(clickListener);
                            dataBlockHolder.stockNameText.setText(replyData.getRobotReplyBlock().get(0).getStockPlateName());
                            String upDownRate = replyData.getRobotReplyBlock().get(0).getUpDownRate() == null ? "" : replyData.getRobotReplyBlock().get(0).getUpDownRate();
                            // The text color comes from the sign of the rate, and the displayed
                            // text has any "+" removed by StockFormatter.
                            dataBlockHolder.upDownRateText.setTextColor(StockFormatter.colorByChangeText(upDownRate));
                            dataBlockHolder.upDownRateText.setText(StockFormatter.stripPlusSign(upDownRate));
                            // Only the first block is shown. A leading "+" shows the red up arrow
                            // and a leading "-" the green one; anything else hides the arrow. A
                            // null rate is treated as empty.
                            if (upDownRate.startsWith("+")) {
                                dataBlockHolder.upDownImg.setVisibility(View.VISIBLE);
                                dataBlockHolder.upDownImg.setImageResource(R.drawable.askstock_red_uparrow);
                            } else if (upDownRate.startsWith("-")) {
                                dataBlockHolder.upDownImg.setVisibility(View.VISIBLE);
                                dataBlockHolder.upDownImg.setImageResource(R.drawable.askstock_green_uparrow);
                            } else {
                                dataBlockHolder.upDownImg.setVisibility(View.GONE);
                            }
                            StringUtils.loadImage(replyData.getRobotReplyBlock().get(0).getChartUrl(), dataBlockHolder.chartImg, R.drawable.askstock_nxl_zhanweitu);

                            AskStockDataStockAdapter adapter = new AskStockDataStockAdapter(AskStockChatActivity.this);
                            dataBlockHolder.stockList.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AskStockChatActivity.this);
                            dataBlockHolder.stockList.setLayoutManager(layoutManager);
                            // The stock list is given WRAP_CONTENT height, so that it grows with
                            // the number of stocks.
                            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            dataBlockHolder.stockList.setLayoutParams(mParams);
                            if (replyData.getRobotReplyBlock().get(0).getStockListDatas() != null) {
                                adapter.setDataList(replyData.getRobotReplyBlock().get(0).getStockListDatas());
                            }

                            AskStockDataSectionAdapter sectionAdapter = new AskStockDataSectionAdapter(AskStockChatActivity.this);
                            dataBlockHolder.sectionList.setAdapter(sectionAdapter);
                            LinearLayoutManager sectionLayoutManager = new LinearLayoutManager(AskStockChatActivity.this);
                            dataBlockHolder.sectionList.setLayoutManager(sectionLayoutManager);
                            if (replyData.getRobotReplyBlock().get(0).getSectionListDatas() != null) {
                                sectionAdapter.setDataList(replyData.getRobotReplyBlock().get(0).getSectionListDatas());
                            }
                        }
                        break;
                    case viewTypeGuide:
                        //智能导学
                        int paddingTop = DeviceInfo.dpToPx(20, AskStockChatActivity.this);
                        dataBlockHolder.itemView.setPadding(0, paddingTop, 0, paddingBottom);
                        dataBlockHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.zijinTitleLayout.setVisibility(View.GONE);
                        dataBlockHolder.leftMessageText.setVisibility(View.VISIBLE);
                        dataBlockHolder.dataBlockList.setVisibility(View.VISIBLE);
                        dataBlockHolder.sectionLayout.setVisibility(View.GONE);
                        // The guide's text and questions come from the robot user in the last
                        // history response. Without every one of these values, the guide row shows
                        // no introduction and no questions.
                        if (chatListResponse != null && chatListResponse.getReplyList() != null && chatListResponse.getReplyList().getRobotUser() != null && chatListResponse.getReplyList().getRobotUser().getUserGuide() != null && chatListResponse.getReplyList().getRobotUser().getUserGuide().getQuickSearchList() != null) {
                            AskStockGeniusListResp.UserGuide userGuide = chatListResponse.getReplyList().getRobotUser().getUserGuide();
                            dataBlockHolder.leftMessageText.setText(userGuide.getIntroduce());
                            AskStockDataGuideAdapter adapter = new AskStockDataGuideAdapter(AskStockChatActivity.this, clickListener);
                            dataBlockHolder.dataBlockList.setAdapter(adapter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AskStockChatActivity.this);
                            dataBlockHolder.dataBlockList.setLayoutManager(layoutManager);
                            adapter.setDataList(userGuide.getQuickSearchList());
                            // The robot's logo and name are copied into the guide entry, so that
                            // the shared avatar and name code after the switch shows the robot.
                            replyData.setUserLogoUrl(chatListResponse.getReplyList().getRobotUser().getUserLogoUrl());
                            replyData.setSendName(chatListResponse.getReplyList().getRobotUser().getUserName());
                        }
                        break;
                }
                // This part runs for every data-block type after its own case. It sets the avatar,
                // the name, and either the recommended question or the genius reply, using the
                // same rule as bindChatHolder.
                StringUtils.loadImage(replyData.getUserLogoUrl(), dataBlockHolder.leftUserImg, R.drawable.user_male);
                dataBlockHolder.leftUserImg.setTag(replyData);
                dataBlockHolder.leftUserImg.setOnClickListener(clickListener);
                dataBlockHolder.usernameView.setText(replyData.getSendName());
                AskStockReplyData.AskStockReplySrcData stockReplySrcData = replyData.getReplaySrcData();
                // As in bindChatHolder, an empty assign ID means no source conversation, so only
                // the auto-answer can be offered.
                if (stockReplySrcData == null || StringUtils.isEmpty(stockReplySrcData.getAssignId())) {
                    //显示智能回复
                    if (!StringUtils.isEmpty(replyData.getAutoAnswer())) {
                        dataBlockHolder.recommendText.setVisibility(View.VISIBLE);
                        dataBlockHolder.replyLayoutLeft.setVisibility(View.GONE);
                        Drawable drawable = getResources().getDrawable(R.drawable.askstock_view_button);
                        Rect rect = new Rect(20, 0, 20 + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        drawable.setBounds(rect);
                        SpannableString spannableString = new SpannableString(replyData.getAutoAunserShow() + " ");
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        dataBlockHolder.recommendText.setText(spannableString);
                        dataBlockHolder.recommendText.setTag(replyData.getAutoAnswer());
                        dataBlockHolder.recommendText.setOnClickListener(clickListener);
                    } else {
                        dataBlockHolder.replyLayoutLeft.setVisibility(View.GONE);
                        dataBlockHolder.recommendText.setVisibility(View.GONE);
                    }
                } else {
                    //显示天才对话
                    dataBlockHolder.recommendText.setVisibility(View.GONE);
                    dataBlockHolder.replyLayoutLeft.setVisibility(View.VISIBLE);
                    dataBlockHolder.replyLayoutLeft.setTag(stockReplySrcData);
                    dataBlockHolder.replyLayoutLeft.setOnClickListener(clickListener);
                    StringUtils.loadImage(stockReplySrcData.getUserLogoUrl(), dataBlockHolder.geniusImg, R.drawable.user_male);
                    dataBlockHolder.replyTipText.setText(stockReplySrcData.getSendName() + "发表了最新观点");
                    dataBlockHolder.replyShortText.setText(stockReplySrcData.getContent());
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * 数据块ViewHolder(分红、资金、通用、板块)
     */
    class DataBlockHolder extends RecyclerView.ViewHolder {

        /**
         * Row holder for data-block replies. The fields are looked up once in the constructor, and
         * the bind code switches their visibility for each block type.
         */
        TextView timeView;

        RoundImageView leftUserImg;
        TextView usernameView;
        LinearLayout leftMessageLayout;
        TextView leftMessageText;

        /**
         * The animated dots that bindDataHolder shows only for the loading type.
         */
        MsgLoadingView loadingView;

        //回复对话块
        RelativeLayout replyLayoutLeft;
        RoundImageView geniusImg;
        TextView replyTipText;
        TextView replyShortText;
        //试一试
        TextView recommendText;

        //文本内容块
        NoScrollRecyclerView dataBlockList;

        //分红
        RelativeLayout fenhongTitleLayout;

        //资金
        RelativeLayout zijinTitleLayout;

        //板块资讯
        LinearLayout sectionLayout;
        LinearLayout sectionTitleLayout;
        TextView stockNameText;
        ImageView upDownImg;
        TextView upDownRateText;
        ImageView chartImg;
        NoScrollRecyclerView stockList;
        NoScrollRecyclerView sectionList;


        /**
         * Caches every child view of ask_stock_chat_data once, so that binding does not search the
         * view tree again.
         */
        public DataBlockHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time_tv);

            //左边
            leftUserImg = itemView.findViewById(R.id.user_img_left);
            usernameView = itemView.findViewById(R.id.username_tv_left);
            leftMessageLayout = itemView.findViewById(R.id.message_layout_left);
            leftMessageText = itemView.findViewById(R.id.message_tv_left);

            loadingView = itemView.findViewById(R.id.loading_layout);

            //分红资讯
            fenhongTitleLayout = itemView.findViewById(R.id.fenhong_title_layout);

            //资金资讯
            zijinTitleLayout = itemView.findViewById(R.id.zijin_title_layout);

            //通用文本数据块
            dataBlockList = itemView.findViewById(R.id.data_block_listview);


            //回复天才块
            replyLayoutLeft = itemView.findViewById(R.id.replay_layout_left);
            geniusImg = itemView.findViewById(R.id.genius_img_left);
            replyTipText = itemView.findViewById(R.id.replay_tip_tv);
            replyShortText = itemView.findViewById(R.id.replay_short_tv);

            //推荐问题
            recommendText = itemView.findViewById(R.id.recommend_tv);

            sectionLayout = itemView.findViewById(R.id.section_layout);
            sectionTitleLayout = itemView.findViewById(R.id.section_title_layout);
            stockNameText = itemView.findViewById(R.id.stock_name);
            upDownImg = itemView.findViewById(R.id.up_down_img);
            upDownRateText = itemView.findViewById(R.id.updownRate);
            chartImg = itemView.findViewById(R.id.pic_iv);
            stockList = itemView.findViewById(R.id.stock_listview);
            sectionList = itemView.findViewById(R.id.section_listview);


        }
    }


    /**
     * 基础会话ViewHolder(自己说话、机器人普通回复、机器人资讯)
     */
    class ChatMessageHolder extends RecyclerView.ViewHolder {

        /**
         * Row holder for chat bubbles, the loading entry and stock-news replies. The right-hand
         * fields are for the user's own messages, and the left-hand fields are for the robot's
         * replies.
         */
        TextView timeView;
        RoundImageView rightUserImg;
        TextView rightMessageText;

        RoundImageView leftUserImg;
        TextView usernameView;
        LinearLayout leftMessageLayout;
        TextView leftMessageText;

        MsgLoadingView loadingView;

        //股票资讯块
        NoScrollRecyclerView stockBlockList;


        //回复对话块
        RelativeLayout replyLayoutLeft;
        RoundImageView geniusImg;
        TextView replyTipText;
        TextView replyShortText;
        //试一试
        TextView recommendText;

        /**
         * Caches every child view of ask_stock_chat once. The IDs match those in the data-block
         * layout, so clickListener handles taps from both row kinds in the same way.
         */
        public ChatMessageHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.time_tv);
            loadingView = itemView.findViewById(R.id.loading_layout);

            //右边
            rightUserImg = itemView.findViewById(R.id.user_img_right);
            rightMessageText = itemView.findViewById(R.id.message_tv_right);

            //股票资讯
            stockBlockList = itemView.findViewById(R.id.stock_block_listview);

            //左边
            leftUserImg = itemView.findViewById(R.id.user_img_left);
            usernameView = itemView.findViewById(R.id.username_tv_left);
            leftMessageLayout = itemView.findViewById(R.id.message_layout_left);
            leftMessageText = itemView.findViewById(R.id.message_tv_left);


            //回复天才块
            replyLayoutLeft = itemView.findViewById(R.id.replay_layout_left);
            recommendText = itemView.findViewById(R.id.recommend_tv);
            geniusImg = itemView.findViewById(R.id.genius_img_left);
            replyTipText = itemView.findViewById(R.id.replay_tip_tv);
            replyShortText = itemView.findViewById(R.id.replay_short_tv);


        }
    }

    /**
     * Clears StockMarketUtil.selectedMarket when the activity is destroyed. That field is static
     * and shared, so its value would otherwise outlive this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空对话框账户
        StockMarketUtil.selectedMarket = "";
    }
}
