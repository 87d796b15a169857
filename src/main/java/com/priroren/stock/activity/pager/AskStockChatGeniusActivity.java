/*
 * Shows a paged conversation for one question and assignment, loaded with request 438 and drawn in
 * a reversed list so the newest reply sits at the bottom. ChatAdapter picks either a chat bubble
 * or a data card for each reply. The input box can take stock text from a search screen and live
 * or course links from a recommend grid. The text watcher keeps each link's character range in
 * liveSendList or courseSendList in step with edits, so sendMessage can send the ranges as JSON
 * with the URL-encoded text in request 439. Reaching the top of the list requests the next page,
 * guarded by hasMore and isLoadingMore. The follow button sends request 46, and its answer
 * triggers request 68, which refreshes the follow state.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.google.gson.Gson;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.AskStockChatRecommendBaseData;
import com.priroren.stock.data.entity.AskStockChatRecommendCourseData;
import com.priroren.stock.data.entity.AskStockChatRecommendLiveData;
import com.priroren.stock.data.entity.AskStockGeniusChatListResponse;
import com.priroren.stock.data.entity.AskStockGeniusListResp;
import com.priroren.stock.data.entity.AskStockMsgSendResp;
import com.priroren.stock.data.entity.AskStockRecommendCourseSendData;
import com.priroren.stock.data.entity.AskStockRecommendLiveSendData;
import com.priroren.stock.data.entity.AskStockReplyData;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.AskStockDataFHAdapter;
import com.priroren.stock.ui.component.AskStockDataNewsAdapter;
import com.priroren.stock.ui.component.AskStockDataSectionAdapter;
import com.priroren.stock.ui.component.AskStockDataStockAdapter;
import com.priroren.stock.ui.component.AskStockDataZJAdapter;
import com.priroren.stock.ui.component.MsgLoadingView;
import com.priroren.stock.ui.component.NoScrollRecyclerView;
import com.priroren.stock.ui.component.RoundImageView;
import com.priroren.stock.ui.component.StockAdapter;
import com.priroren.stock.ui.component.lrecyclerview.GridSpacingItemDecoration;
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

/**
 * onScrolled is the only scroll callback with a body, and it drives paging; onScrollUp,
 * onScrollDown and onScrollStateChanged do nothing.
 */
public class AskStockChatGeniusActivity extends SystemBasicRecyclerActivity implements LRecyclerView.LScrollListener {

    /**
     * Header showing the genius user. It starts hidden. Outside question mode it is shown only
     * when the current user sent the question, and it is hidden again when the genius user has an
     * empty name. Tapping it opens that user's page.
     */
    LinearLayout geniusLayout;
    RoundImageView geniusImg;
    TextView usernameTv;
    TextView userDescTv;

    /**
     * Its text and style follow userInfo.getIsWatch(), where "1" means followed. It is hidden when
     * the current user is the genius user.
     */
    TextView followBtn;

    /**
     * Built in code rather than inflated, and added as a list header. Each page-one or later-page
     * response sets its text from the reply block's tip.
     */
    TextView tipTv;

    LinearLayout editLayout;
    EditText msgEditText;
    ImageView atBtn;
    ImageView addBtn;
    Button sendBtn;

    /**
     * Opens the stock search screen for a result, and the returned stock text is inserted at the
     * cursor.
     */
    ImageView addStockBtn;

    /**
     * One-based page number sent with request 438. onScrolled raises it each time the top of the
     * list is reached while hasMore is set and no older page is still loading.
     */
    int pageIndex = 1;
    /**
     * Set while a page requested by onScrolled has not yet come back as request 438 or failed.
     */
    boolean isLoadingMore = false;
    /**
     * Sent with every page request. A page that returns fewer items clears hasMore; for example, 7
     * items against 10 stops further paging.
     */
    int pageSize = 10;

    /**
     * Holds the most recent request-438 response. updateFollowState returns early while it is
     * null, so follow answers that arrive before the first page are ignored.
     */
    AskStockGeniusChatListResponse chatListResponse;
    /**
     * Filled from the response's genius data. The header, the follow requests and the
     * genius-layout click all read it.
     */
    AskStockGeniusListResp.UserData geniusUser;
    /**
     * The user who sent the question. Outside question mode, if this is the current user, the
     * genius header and the reply hint are shown.
     */
    AskStockGeniusListResp.UserData senderUser;

    /**
     * Both ids default to an empty string when initRequest carries null, so requests always send a
     * value. assignId can be replaced by a successful send response and is handed back by goBack.
     */
    String questionId = "";
    String assignId = "";

    /**
     * Cleared once a page comes back shorter than pageSize. After that, onScrolled never asks for
     * another page.
     */
    boolean hasMore = true;

    /**
     * Types returned by ChatAdapter.getItemViewType: -1 to 3 use the chat bubble layout and 4 to 8
     * use the data layout. The values must stay distinct because both switches in ChatAdapter
     * branch on them.
     */
    private final int VIEW_TYPE_LOADING = -1;
    private final int VIEW_TYPE_USER_TEXT = 0;
    private final int VIEW_TYPE_ROBOT_PERSON = 1;
    private final int VIEW_TYPE_ROBOT_TEXT = 2;
    private final int VIEW_TYPE_ROBOT_STOCK = 3;
    private final int VIEW_TYPE_DATA_TEXT = 4;
    private final int VIEW_TYPE_DATA_FH = 5;
    private final int VIEW_TYPE_DATA_NEWS = 6;
    private final int VIEW_TYPE_DATA_ZJ = 7;

    /**
     * Set to 1 in question mode and to 0 when the current user sent the question; otherwise it
     * stays -1.
     */
    private int replyState = -1;

    private final int VIEW_TYPE_DATA_SECTION = 8;

    /**
     * Set when initRequest type is 1. It hides the genius header, shows the add button and sets
     * the title to the sender's name.
     */
    boolean isQuestionMode = false;

    ChatAdapter chatAdapter;
    /**
     * Tracks whether the recommend grid is showing instead of the keyboard, so that addBtn toggles
     * between the two. Tapping the input box resets it.
     */
    boolean isRecommendShown = false;
    private final int REQUEST_STOCK_SEARCH = 1001;

    /**
     * initRecyclerView must run before initViews because initViews adds the tip header to
     * mLRecyclerViewAdapter, which initRecyclerView creates. refreshData comes last because it
     * sends the questionId and assignId that initViews reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        initViews();
        refreshData();
    }

    private void initViews() {

        // A null id or relation id becomes an empty string, so later isEmpty checks and request
        // parameters never see null.
        questionId = initRequest.getId() == null ? "" : initRequest.getId();
        assignId = initRequest.getRelationId() == null ? "" : initRequest.getRelationId();

        // Only type 1 turns on question mode; any other type leaves the default conversation view.
        if (initRequest.getType() == 1) {
            this.isQuestionMode = true;
        }

        geniusLayout = findViewById(R.id.genius_layout);
        geniusImg = findViewById(R.id.genius_img);
        usernameTv = findViewById(R.id.username_tv);
        userDescTv = findViewById(R.id.user_desc_tv);
        followBtn = findViewById(R.id.followBtn);
        // Kept hidden until a request-438 response decides whether the header belongs on screen.
        geniusLayout.setVisibility(View.GONE);

        followBtn.setOnClickListener(clickListener);

        msgEditText = findViewById(R.id.msgContent);
        msgEditText.addTextChangedListener(textWatcher);
        atBtn = findViewById(R.id.atBtn);
        atBtn.setOnClickListener(clickListener);
        atBtn.setVisibility(View.GONE);
        addBtn = findViewById(R.id.addBtn);
        addBtn.setOnClickListener(clickListener);
        // The add button stays hidden until question mode shows it. It is hidden again when no
        // course recommendations arrive.
        addBtn.setVisibility(View.GONE);
        addStockBtn = findViewById(R.id.addStockBtn);
        addStockBtn.setOnClickListener(clickListener);
        sendBtn = findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(clickListener);

        // Header text in small gray type, full width with 15 dp side margins and 30 dp top and
        // bottom margins. It is added to the list adapter so it scrolls with the messages.
        tipTv = new TextView(this);

        tipTv.setGravity(Gravity.CENTER);
        tipTv.setTextColor(getResources().getColor(R.color.color_standard_gray));
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin15 = DeviceInfo.dpToPx(15f, this);
        int margin30 = DeviceInfo.dpToPx(30f, this);
        layoutParams.setMargins(margin15, margin30, margin15, margin30);
        tipTv.setLayoutParams(layoutParams);
        mLRecyclerViewAdapter.addHeaderView(tipTv);

        msgEditText.setOnClickListener(clickListener);

        editLayout = findViewById(R.id.editLayout);

        // Grid of live and course recommendations, three columns, with 7.5 dp and 15 dp spacing
        // passed to the decoration. RecommendAdapter reads liveData and courseList directly, so it
        // needs notifyDataSetChanged after each response replaces them.
        this.recommendRecyclerView = this.findViewById(R.id.recommend_link_recyclerView);
        recommendRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DeviceInfo.dpToPx(7.5f, this), DeviceInfo.dpToPx(15f, this)));
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recommendRecyclerView.setAdapter(new RecommendAdapter());
    }

    RecyclerView recommendRecyclerView;

    private void initRecyclerView() {
        titleNameView.setText("牛人观点");

        mRecyclerView.setFocusableInTouchMode(false);

        chatAdapter = new ChatAdapter(this);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(chatAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Reverse layout puts adapter position 0 at the bottom. ChatAdapter maps that position to
        // the last data item, so the newest message shows at the bottom and older ones above it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Built-in pull refresh and load more are switched off; paging runs through onScrolled
        // when the top of the list is reached.
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLScrollListener(this);

        // Any touch on the list hides the soft keyboard. Returning false leaves the touch for the
        // list to scroll as usual.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                return false;
            }
        });
    }

    @Override
    protected void goBack() {
        // Only when an assignment id exists, whether passed in or obtained from a send, are both
        // ids returned with result -1, which is Activity.RESULT_OK.
        if (!StringUtils.isEmpty(assignId)) {
            Intent intent = new Intent();
            intent.putExtra("questionID", questionId);
            intent.putExtra("assignID", assignId);
            setResult(-1, intent);
        }

        super.goBack();
    }

    /**
     * These base-class hooks have no body because pull refresh, load more and item clicks are not
     * used on this screen.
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

    @Override
    protected void setLayout() {
        setContentView(R.layout.ask_stock_chat_layout);
    }

    @Override
    protected void refreshData() {
        // Builds request 438 from the current pageIndex, so paging is done by raising pageIndex
        // before calling this method. questionId and assignId must already be set.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("pageIndex", "" + pageIndex));
        keyValueDatas.add(new KeyValueData("pageSize", "" + pageSize));
        keyValueDatas.add(new KeyValueData("questionId", questionId));
        keyValueDatas.add(new KeyValueData("assignId", assignId));
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(438);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 438) {
            // Cleared before parsing, so a response that fails to parse or lacks data still lets
            // the next scroll to the top request a page.
            isLoadingMore = false;
            try {
                chatListResponse = CommonResponseParser.fromJson2(result, AskStockGeniusChatListResponse.class);

                // All four parts must be present. Otherwise no view, list or state changes, and
                // the screen keeps what it had.
                if (chatListResponse != null && chatListResponse.getDataResult() != null && chatListResponse.getDataResult().getGeniusData() != null && chatListResponse.getDataResult().getSenderInfo() != null) {

                    geniusUser = chatListResponse.getDataResult().getGeniusData();
                    usernameTv.setText(geniusUser.getUserName());
                    userDescTv.setText(geniusUser.getSlogan());

                    StringUtils.loadImage(geniusUser.getUserLogoUrl(), geniusImg, R.drawable.user_male);

                    geniusLayout.setOnClickListener(clickListener);

                    senderUser = chatListResponse.getDataResult().getSenderInfo();

                    // In question mode the reply box and title address the sender. Otherwise, only
                    // when the current user is the sender do the genius header and reply hint
                    // appear; when neither holds, replyState stays -1 and the header stays hidden.
                    if (this.isQuestionMode) {
                        this.replyState = 1;
                        geniusLayout.setVisibility(View.GONE);
                        msgEditText.setHint("回复...");
                        titleNameView.setText(senderUser.getUserName() + "的问题");
                        addBtn.setVisibility(View.VISIBLE);
                    } else {
                        if (UserManager.isCurrentUser(senderUser.getUserId())) {
                            this.replyState = 0;
                            geniusLayout.setVisibility(View.VISIBLE);
                            msgEditText.setHint("回复 " + geniusUser.getUserName());
                            addBtn.setVisibility(View.GONE);
                        }
                    }

                    // Users cannot follow themselves, so the follow button is hidden when the
                    // current user is the genius user.
                    if (UserManager.isCurrentUser(geniusUser.getUserId())) {
                        followBtn.setVisibility(View.GONE);
                    }

                    // Runs after the mode branch, so an empty genius name hides the header even
                    // when that branch showed it.
                    if (StringUtils.isEmpty(geniusUser.getUserName())) {
                        geniusLayout.setVisibility(View.GONE);
                    }

                    userInfo = chatListResponse.getDataResult().getUserInfo();

                    // A missing userInfo is treated the same as not followed.
                    if (userInfo != null && "1".equals(userInfo.getIsWatch())) {
                        followBtn.setText("已关注");
                        followBtn.setTextAppearance(this, R.style.base_gray_button_short);
                        followBtn.setBackgroundResource(R.drawable.shape_button_transparent_gray_edge);
                    } else {
                        followBtn.setText("关注");
                        followBtn.setTextAppearance(this, R.style.base_blue_button_short);
                        followBtn.setBackgroundResource(R.drawable.shape_button_transparent_blue_edge);
                    }

                    if (chatListResponse != null && chatListResponse.getDataResult() != null && chatListResponse.getDataResult().getReplyList() != null) {
                        AskStockGeniusChatListResponse.AskStockReplyList replayBlock = chatListResponse.getDataResult().getReplyList();

                        tipTv.setText(replayBlock.getTip());

                        // A null list from the server becomes an empty list, so the size check and
                        // the merge below never meet null.
                        this.replyList = replayBlock.getReplyList() == null ? new ArrayList<>() : replayBlock.getReplyList();

                        if (replyList.size() < pageSize) {
                            hasMore = false;
                        }

                        // The page number comes from the response, not from pageIndex. A page
                        // value that is not an integer throws, and the catch below drops the rest
                        // of this update, including the recommend data.
                        if (Integer.parseInt(replayBlock.getPage()) <= 1) {
                            chatAdapter.setDataList(replyList);

                            // Position 0 is the newest message at the bottom of the reversed list.
                            mRecyclerView.scrollToPosition(0);

                            // The listener removes itself first so it runs once, after the new
                            // items are laid out. It can then measure whether the content
                            // overflows.
                            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                                    // If the list cannot scroll up, all messages fit. Wrapping the
                                    // list's height makes it shrink to its messages directly below
                                    // the header. Otherwise the list fills the space between the
                                    // header and the input layout.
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
                            // A later page holds older replies, so it goes in front of the loaded
                            // ones. For example, loaded [m11..m20] and fetched [m1..m10] give
                            // [m1..m20], and m20 stays at the bottom.
                            replyList.addAll(chatAdapter.getDataList());
                            chatAdapter.setDataList(replyList);
                        }

                        this.liveData = replayBlock.getLiveData();
                        this.courseList = replayBlock.getCourseData() == null ? new ArrayList<>() : replayBlock.getCourseData();

                        // At most one live recommendation: liveCount is 1 only when live data with
                        // a non-empty name exists. courseCount is the size of the course list,
                        // which can be 0.
                        this.liveCount = liveData == null || StringUtils.isEmpty(liveData.getLiveName()) ? 0 : 1;
                        this.courseCount = courseList.size();

                        // With no course recommendation the add button is hidden, even when a live
                        // recommendation exists.
                        if (this.courseCount < 1) {
                            this.addBtn.setVisibility(View.GONE);
                        }

                        recommendRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
        } else if (requestID == 46) {
            // Answer to a follow add or del request. The server message is shown as a toast, and
            // request 68 is issued to read the real relation, which then updates the button.
            UserData userData = ApiResponseParser.parseLoginResponse(result);
            if (userData != null && geniusUser != null && !StringUtils.isEmpty(geniusUser.getUserId())) {
                ToastTool.showToast(userData.getMessage());
                ActivityNavigator.requestAddOperation(68, "", geniusUser.getUserId());
            }

        } else if (requestID == 68) {
            // The relation string from request 68 decides the follow button state in
            // updateFollowState.
            FriendData data = ApiResponseParser.parseRelationSigns(result);
            if (data != null) {
                updateFollowState(data.getRelation());
            }
        }
    }

    AskStockChatRecommendLiveData liveData;
    List<AskStockReplyData> replyList = new ArrayList<>();
    List<AskStockChatRecommendCourseData> courseList = new ArrayList<>();
    /**
     * Links inserted from the recommend grid. Each entry holds low and high, inclusive indexes in
     * the edit text, where high is the trailing space. The text watcher shifts or drops entries as
     * the text changes, and sendMessage serializes them and then empties both lists.
     */
    List<AskStockRecommendLiveSendData> liveSendList = new ArrayList<>();
    List<AskStockRecommendCourseSendData> courseSendList = new ArrayList<>();

    AskStockGeniusListResp.UserData userInfo;

    /**
     * Grid cell counts: live cells come first, then course cells. Every response resets both
     * counts.
     */
    int liveCount = 0;
    int courseCount = 0;

    /**
     * Plain holder: the inflated item view is itself the TextView that shows the alias.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Grid adapter over liveData and courseList. Positions below liveCount are live cells; later
     * positions are courses, offset by liveCount. Clicking a cell inserts its text into the
     * message box and records it for sending.
     */
    class RecommendAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendViewHolder(LayoutInflater.from(AskStockChatGeniusActivity.this).inflate(R.layout.recommend_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((TextView) holder.itemView).setText(liveData.getLiveAlias());
                holder.itemView.setTag(liveData);
            } else if (getItemViewType(position) == 1) {
                // Converts a grid position to a course index. With liveCount 1, position 2 maps to
                // courseList index 1.
                position = position - liveCount;
                ((TextView) holder.itemView).setText(courseList.get(position).getCourseAlias());
                holder.itemView.setTag(courseList.get(position));
            }

            // The tag set above carries the data object, and onClick reads it from the tag.
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return liveCount + courseCount;
        }

        @Override
        public int getItemViewType(int position) {
            return position < liveCount ? 0 : 1;
        }

        @Override
        public void onClick(View v) {
            // Every tag set by onBindViewHolder is live or course data, so the cast to the base
            // type holds.
            Object tagObject = v.getTag();
            StringBuilder stringBuilder = new StringBuilder();

            AskStockChatRecommendBaseData recommendData = (AskStockChatRecommendBaseData) tagObject;
            // The link starts at the cursor. After the subtraction, high equals low plus the text
            // length, which is the index of the appended space. For example, cursor 4 and text
            // "ABC" give low 4 and high 7, and "ABC " fills indexes 4 to 7.
            int low = msgEditText.getSelectionStart();
            int high = low + recommendData.getText().length() + 1;

            high = high - 1;

            if (tagObject instanceof AskStockChatRecommendLiveData) {
                // A live link already in the message is not added twice; the click returns before
                // any text is inserted.
                for (AskStockRecommendLiveSendData item : liveSendList) {
                    if (item.getLiveId().equals(((AskStockChatRecommendLiveData) recommendData).getLiveId())) {
                        return;
                    }
                }

                AskStockRecommendLiveSendData item =new AskStockRecommendLiveSendData();
                item.setLiveId(((AskStockChatRecommendLiveData)recommendData).getLiveId());
                item.setLiveText(((AskStockChatRecommendLiveData)recommendData).getLiveName());
                // Live entries carry the current user id; course entries do not.
                item.setUserId(UserManager.getUserId());
                item.setLow(low);
                item.setHigh(high);
                liveSendList.add(item);

                stringBuilder.append(recommendData.getText()).append(" ");
            }else if(tagObject instanceof AskStockChatRecommendCourseData){
                // Same duplicate check for courses, matched by course id.
                for (AskStockRecommendCourseSendData item : courseSendList) {
                    if (item.getCourseId().equals(((AskStockChatRecommendCourseData) recommendData).getCourseId())) {
                        return;
                    }
                }

                AskStockRecommendCourseSendData item =new AskStockRecommendCourseSendData();
                item.setCourseId(((AskStockChatRecommendCourseData)recommendData).getCourseId());
                item.setCourseText(((AskStockChatRecommendCourseData)recommendData).getCourseName());
                item.setLow(low);
                item.setHigh(high);
                courseSendList.add(item);

                stringBuilder.append(recommendData.getText()).append(" ");

            }else {
                // Data that is neither live nor course is inserted as plain text and not tracked.
                stringBuilder.append(recommendData.getText()).append(" ");
            }

            // The entry is already in the list when this insert fires the text watcher. With start
            // equal to low, the watcher neither drops the entry (start must be above low) nor
            // shifts it (start must be below low). It shifts only links after the cursor.
            msgEditText.getText().insert(msgEditText.getSelectionStart(), stringBuilder.toString());
            // Puts the cursor just past the trailing space. In the example, that is index 8.
            msgEditText.setSelection(high+1);

        }
    }

    /**
     * One listener shared by the header, the buttons, the input box and views inside list rows; it
     * chooses the action by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.user_img_left || id == R.id.user_img_right) {
                AskStockReplyData replyData = (AskStockReplyData) v.getTag();
                // Replies with userType "1" belong to the robot branch of getItemViewType and do
                // not open a user page.
                if (replyData != null && !"1".equals(replyData.getUserType())) {
                    ActivityNavigator.moveToUserPage(50, replyData.getSendId(), replyData.getSendName(), true);
                }
            } else if (id == R.id.genius_layout) {
                if (geniusUser != null) {
                    ActivityNavigator.moveToUserPage(50, geniusUser.getUserId(), geniusUser.getUserName(), true);
                }
            } else if (id == R.id.addStockBtn) {
                ActivityRequestContext activityRequest = new ActivityRequestContext();
                // Request id -1 and type 2 are passed to the search screen in the "initRequest"
                // extra.
                activityRequest.setRequestID(-1);
                activityRequest.setType(2);
                Intent intent = new Intent();

                if (activityRequest != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("initRequest",
                            activityRequest);
                    intent.putExtras(bundle);
                }

                intent.setClass(AskStockChatGeniusActivity.this,
                        LocalSearchActivity.class);
                startActivityForResult(intent, REQUEST_STOCK_SEARCH);
            } else if (id == R.id.sendBtn) {
                sendMessage();
            } else if (id == R.id.followBtn) {
                // Sends "del" when userInfo says the genius user is followed, and "add" otherwise.
                // The button stays unchanged until requests 46 and 68 come back.
                if (geniusUser != null && !StringUtils.isEmpty(geniusUser.getUserId())) {
                    if (userInfo != null && "1".equals(userInfo.getIsWatch())) {
                        ActivityNavigator.requestAddOperation(46, "del", geniusUser.getUserId());
                    } else {
                        ActivityNavigator.requestAddOperation(46, "add", geniusUser.getUserId());
                    }
                }
            } else if (id == R.id.msgContent) {
                // Focusing the input jumps to the newest message and swaps the recommend grid for
                // the keyboard, keeping isRecommendShown and the add icon in step.
                mRecyclerView.scrollToPosition(0);
                recommendRecyclerView.setVisibility(View.GONE);
                StringUtils.showKeyboard(AskStockChatGeniusActivity.this, msgEditText);
                addBtn.setImageResource(R.drawable.askstock_add_button);
                isRecommendShown = false;
            } else if (id == R.id.addBtn) {
                // Toggles between the recommend grid and the keyboard. The icon shows the other
                // choice: the keyboard icon while the grid is open, and the add icon while it is
                // closed.
                if (isRecommendShown) {

                    recommendRecyclerView.setVisibility(View.GONE);

                    StringUtils.showKeyboard(AskStockChatGeniusActivity.this, msgEditText);

                    addBtn.setImageResource(R.drawable.askstock_add_button);

                    isRecommendShown = false;

                } else {
                    recommendRecyclerView.setVisibility(View.VISIBLE);

                    StringUtils.hideKeyboard(AskStockChatGeniusActivity.this, msgEditText);

                    addBtn.setImageResource(R.drawable.askstock_keyboard_button);

                    isRecommendShown = true;
                }
            } else if (id == R.id.section_title_layout) {
                AskStockReplyData.RobotReplayBlockData sectionData = (AskStockReplyData.RobotReplayBlockData) v.getTag();
                if (sectionData != null) {
                    // The tag is the section block bound in bindDataItem. Type "1" opens concept
                    // stocks, type "2" opens the stock ranking, and any other type does nothing.
                    if ("1".equals(sectionData.getType())) {
                        ActivityNavigator.openConceptStocks(sectionData.getStockPlateId(), sectionData.getStockPlateName());
                    } else if ("2".equals(sectionData.getType())) {
                        ActivityNavigator.openStockRanking(sectionData.getStockPlateId(), sectionData.getStockPlateName());
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK, so a cancelled search inserts nothing. The stock text goes in
        // at the cursor as plain text, without a tracked range.
        if (requestCode == REQUEST_STOCK_SEARCH && resultCode == -1) {
            String text = data.getStringExtra("stockText");
            msgEditText.getText().insert(msgEditText.getSelectionStart(), text);
            // The keyboard is reopened after 500 ms instead of at once.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    StringUtils.showKeyboard(AskStockChatGeniusActivity.this, msgEditText);
                }
            }, 500);
        }
    }

    private void sendMessage() {
        // Whitespace-only input is rejected with a toast. The content that is sent keeps its
        // original spacing, since only the check trims.
        if (msgEditText.getText().toString().trim().length() > 0) {
            String content = msgEditText.getText().toString();
            // Both lists are serialized before the text is cleared. Clearing fires the text
            // watcher as one deletion overlapping every link, which would empty the lists, so this
            // order keeps the links for the request.
            String courseInfo = new Gson().toJson(courseSendList);
            String liveInfo = new Gson().toJson(liveSendList);
            liveSendList.clear();
            courseSendList.clear();
            msgEditText.setText("");
            // The request runs on a worker thread; only adding the local bubble goes back to the
            // UI thread.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    AskStockReplyData data = new AskStockReplyData();

                    // Builds a local copy of the message: the current time as month-day
                    // hour:minute, the user's id, name and logo, and one text content item.
                    data.setAddTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
                    data.setSendId(UserManager.getUserId());
                    data.setSendName(UserManager.getUserName());
                    // userType "0" makes getItemViewType show this message as a right-side user
                    // bubble.
                    data.setUserType("0");
                    data.setUserLogoUrl(UserManager.getUserLogoUrl());
                    TopicContentData textContent = new TopicContentData();
                    textContent.setText(content);
                    ArrayList<TopicContentData> contents = new ArrayList<>();
                    contents.add(textContent);
                    data.setContent(contents);

                    List<KeyValueData> keyValueDatas = new ArrayList<>();
                    try {
                        keyValueDatas.add(new KeyValueData("questionId", questionId));
                        keyValueDatas.add(new KeyValueData("assignId", assignId));
                        // The content is URL-encoded as UTF-8; the link JSON strings are sent as
                        // they are.
                        keyValueDatas.add(new KeyValueData("content", URLEncoder.encode(content, "utf-8")));
                        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
                        keyValueDatas.add(new KeyValueData("courseInfo", courseInfo));
                        keyValueDatas.add(new KeyValueData("liveInfo", liveInfo));

                        // The local bubble is appended on the UI thread before the server
                        // answers, so the message appears at once whatever the result of the send.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appendReply(data);
                            }
                        });

                        // Request 439 carries the message. Its response is read from the request
                        // right after sendRequest returns.
                        KeyValueRequest request = new KeyValueRequest(439, keyValueDatas);
                        RequestDispatcher.sendRequest(request);
                        AskStockMsgSendResp responseBean = CommonResponseParser.fromJson2((String) request.getData(), AskStockMsgSendResp.class);
                        if (responseBean != null && responseBean.getResult() == 1) {
                            // A successful result (1) that carries an assignment id replaces
                            // assignId. Later sends and goBack then use the assignment created by
                            // this message.
                            if (responseBean.getQuestionInfo() != null && !StringUtils.isEmpty(responseBean.getQuestionInfo().getAssignId())) {
                                assignId = responseBean.getQuestionInfo().getAssignId();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastTool.showToast("请输入内容后再发送");
        }
    }

    /**
     * Adding at the end of the data list puts the message at adapter position 0, the bottom of the
     * reversed list. The same one-time layout check as for page one then resizes the list.
     */
    private void appendReply(AskStockReplyData data) {
        chatAdapter.getDataList().add(data);
        chatAdapter.notifyDataSetChanged();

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
     * Adapter over the reply list in oldest-to-newest data order. Each position maps back to a
     * data index counted from the end; getItemViewType then picks one of two layouts from the
     * reply's type fields.
     */
    class ChatAdapter extends RecyclerListBaseAdapter<AskStockReplyData> {
        public ChatAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types -1 to 3 inflate the chat bubble layout and types 4 to 8 the data card layout.
            // Every value that getItemViewType returns has a case here.
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case VIEW_TYPE_LOADING:
                case VIEW_TYPE_USER_TEXT:
                case VIEW_TYPE_ROBOT_PERSON:
                case VIEW_TYPE_ROBOT_TEXT:
                case VIEW_TYPE_ROBOT_STOCK:
                    viewHolder = new ChatViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ask_stock_chat, null));
                    break;
                case VIEW_TYPE_DATA_TEXT:
                case VIEW_TYPE_DATA_FH:
                case VIEW_TYPE_DATA_NEWS:
                case VIEW_TYPE_DATA_ZJ:
                case VIEW_TYPE_DATA_SECTION:
                    viewHolder = new DataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ask_stock_chat_data, null));
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case VIEW_TYPE_LOADING:
                case VIEW_TYPE_USER_TEXT:
                case VIEW_TYPE_ROBOT_PERSON:
                case VIEW_TYPE_ROBOT_TEXT:
                case VIEW_TYPE_ROBOT_STOCK:
                    bindChatItem(holder, position, viewType);
                    break;
                case VIEW_TYPE_DATA_TEXT:
                case VIEW_TYPE_DATA_FH:
                case VIEW_TYPE_DATA_NEWS:
                case VIEW_TYPE_DATA_ZJ:
                case VIEW_TYPE_DATA_SECTION:
                    bindDataItem(holder, position, viewType);
                    break;
            }
        }

        /**
         * Maps a position to its reply and classifies it. A user reply becomes a right bubble. A
         * robot reply becomes plain text, a stock list or one of the data cards, chosen by
         * isFormate and replyType. Any other user type is shown as a left person bubble.
         */
        @Override
        public int getItemViewType(int position) {
            // the list is laid out reversed, so map the adapter position to the data index from the end
            position = Math.abs(position - mDataList.size()) - 1;

            // With 5 replies, position 0 maps to index 4, the newest, and position 4 maps to index
            // 0.
            AskStockReplyData replyData = mDataList.get(position);
            if ("0".equals(replyData.getUserType())) {
                return VIEW_TYPE_USER_TEXT;
            } else if ("1".equals(replyData.getUserType())) {
                if ("0".equals(replyData.getIsFormate())) {
                    return VIEW_TYPE_ROBOT_TEXT;
                } else if ("1".equals(replyData.getIsFormate()) && "0".equals(replyData.getReplyType())) {
                    return VIEW_TYPE_ROBOT_STOCK;
                } else if ("1".equals(replyData.getIsFormate()) && "1".equals(replyData.getReplyType())) {
                    return VIEW_TYPE_DATA_TEXT;
                } else if ("1".equals(replyData.getIsFormate()) && "2".equals(replyData.getReplyType())) {
                    return VIEW_TYPE_DATA_FH;
                } else if ("1".equals(replyData.getIsFormate()) && "3".equals(replyData.getReplyType())) {
                    return VIEW_TYPE_DATA_NEWS;
                } else if ("1".equals(replyData.getIsFormate()) && "4".equals(replyData.getReplyType())) {
                    return VIEW_TYPE_DATA_ZJ;
                } else if ("1".equals(replyData.getIsFormate()) && "5".equals(replyData.getReplyType())) {
                    return VIEW_TYPE_DATA_SECTION;
                }

                // A robot reply whose isFormate or replyType matches none of the above is shown as
                // plain robot text.
                return VIEW_TYPE_ROBOT_TEXT;
            }

            return VIEW_TYPE_ROBOT_PERSON;
        }

        /**
         * Binds the chat bubble layout. It uses the same end-relative index as getItemViewType,
         * then shows the parts for the given type and hides parts that another type may have shown
         * on this recycled holder.
         */
        private void bindChatItem(RecyclerView.ViewHolder holder, int position, int viewType) {
            ChatViewHolder viewHolder = (ChatViewHolder) holder;
            position = Math.abs(position - mDataList.size()) - 1;
            AskStockReplyData replyData = mDataList.get(position);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The item view is inflated without a parent, so it gets full-width, wrap-height
            // params on every bind.
            viewHolder.itemView.setLayoutParams(layoutParams);

            // The time row appears only when the reply marks isShowTime as "1"; locally appended
            // messages leave it unset.
            if ("1".equals(replyData.getIsShowTime())) {
                viewHolder.timeTv.setText(replyData.getAddTime());
                viewHolder.timeTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.timeTv.setVisibility(View.GONE);
            }

            switch (viewType) {
                case VIEW_TYPE_LOADING:
                    viewHolder.loadingView.setVisibility(View.VISIBLE);
                    viewHolder.leftMessageTv.setVisibility(View.GONE);
                    viewHolder.stockBlockList.setVisibility(View.GONE);
                    viewHolder.leftUserNameTv.setVisibility(View.GONE);
                    viewHolder.replayLayoutLeft.setVisibility(View.GONE);
                    viewHolder.personLeftLayout.setVisibility(View.GONE);
                    viewHolder.loadingView.animateDots();
                    break;
                // User bubble on the right. Its content is bound through DynamicViewHelper from
                // the first content item, or set empty when there is none.
                case VIEW_TYPE_USER_TEXT:
                    viewHolder.rightUserImg.setVisibility(View.VISIBLE);
                    viewHolder.rightMessageTv.setVisibility(View.VISIBLE);
                    viewHolder.leftUserImg.setVisibility(View.GONE);
                    viewHolder.messageLayoutLeft.setVisibility(View.GONE);
                    viewHolder.personLeftLayout.setVisibility(View.GONE);
                    viewHolder.leftUserNameTv.setVisibility(View.GONE);

                    StringUtils.loadImage(replyData.getUserLogoUrl(), viewHolder.rightUserImg, R.drawable.user_male);
                    viewHolder.rightUserImg.setTag(replyData);
                    viewHolder.rightUserImg.setOnClickListener(clickListener);

                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {
                        DynamicViewHelper.bindTopicContent(AskStockChatGeniusActivity.this, viewHolder.rightMessageTv, replyData.getContent().get(0));
                    } else {
                        viewHolder.rightMessageTv.setText("");
                    }

                    break;
                // Left-side person bubble. It uses the same first-content binding as the user
                // bubble, but into the left person text view.
                case VIEW_TYPE_ROBOT_PERSON:
                    viewHolder.rightUserImg.setVisibility(View.GONE);
                    viewHolder.rightMessageTv.setVisibility(View.GONE);
                    viewHolder.leftUserImg.setVisibility(View.VISIBLE);
                    viewHolder.messageLayoutLeft.setVisibility(View.GONE);
                    viewHolder.leftMessageTv.setVisibility(View.GONE);
                    viewHolder.stockBlockList.setVisibility(View.GONE);
                    viewHolder.personLeftLayout.setVisibility(View.VISIBLE);
                    viewHolder.leftUserNameTv.setVisibility(View.GONE);

                    StringUtils.loadImage(replyData.getUserLogoUrl(), viewHolder.leftUserImg, R.drawable.user_male);
                    viewHolder.leftUserImg.setTag(replyData);
                    viewHolder.leftUserImg.setOnClickListener(clickListener);

                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {
                        DynamicViewHelper.bindTopicContent(AskStockChatGeniusActivity.this, viewHolder.personLeftTv, replyData.getContent().get(0));
                    } else {
                        viewHolder.personLeftTv.setText("");
                    }
                    break;
                // Robot plain text shows only the first content item's raw text, with no dynamic
                // binding.
                case VIEW_TYPE_ROBOT_TEXT:
                    viewHolder.loadingView.setVisibility(View.GONE);
                    StringUtils.loadImage(replyData.getUserLogoUrl(), viewHolder.leftUserImg, R.drawable.user_male);
                    viewHolder.leftUserImg.setTag(replyData);
                    viewHolder.leftUserImg.setOnClickListener(clickListener);
                    viewHolder.leftUserNameTv.setVisibility(View.VISIBLE);
                    viewHolder.leftMessageTv.setVisibility(View.VISIBLE);
                    viewHolder.stockBlockList.setVisibility(View.GONE);
                    viewHolder.replayLayoutLeft.setVisibility(View.GONE);
                    viewHolder.personLeftLayout.setVisibility(View.GONE);


                    viewHolder.leftUserNameTv.setText(replyData.getSendName());
                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {
                        viewHolder.leftMessageTv.setText(replyData.getContent().get(0).getText());
                    } else {
                        viewHolder.leftMessageTv.setText("");
                    }
                    break;
                case VIEW_TYPE_ROBOT_STOCK:
                    viewHolder.rightUserImg.setVisibility(View.GONE);
                    viewHolder.rightMessageTv.setVisibility(View.GONE);

                    viewHolder.leftUserImg.setVisibility(View.VISIBLE);
                    viewHolder.messageLayoutLeft.setVisibility(View.VISIBLE);
                    viewHolder.personLeftLayout.setVisibility(View.GONE);
                    viewHolder.loadingView.setVisibility(View.GONE);

                    StringUtils.loadImage(replyData.getUserLogoUrl(), viewHolder.leftUserImg, R.drawable.user_male);
                    viewHolder.leftUserImg.setTag(replyData);
                    viewHolder.leftUserImg.setOnClickListener(clickListener);

                    viewHolder.leftUserNameTv.setVisibility(View.VISIBLE);
                    viewHolder.leftMessageTv.setVisibility(View.GONE);
                    viewHolder.stockBlockList.setVisibility(View.VISIBLE);

                    viewHolder.leftUserNameTv.setText(replyData.getSendName());

                    if (replyData.getRobotReplyBlock() != null) {
                        // The stock adapter and layout manager are created once per holder. A
                        // recycled holder only gets new data.
                        if (viewHolder.stockBlockList.getAdapter() == null) {
                            StockAdapter adapter = new StockAdapter(AskStockChatGeniusActivity.this);
                            viewHolder.stockBlockList.setAdapter(adapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            viewHolder.stockBlockList.setLayoutManager(linearLayoutManager);

                            adapter.setDataList(replyData.getRobotReplyBlock());
                        } else {
                            ((StockAdapter) viewHolder.stockBlockList.getAdapter()).setDataList(replyData.getRobotReplyBlock());
                        }
                    }
                    break;
            }

            //预留的推荐问答去掉
            viewHolder.replayLayoutLeft.setVisibility(View.GONE);
            // Runs after every case, so the reply and recommend rows never show in the chat
            // layout.
            viewHolder.recommendTv.setVisibility(View.GONE);
        }

        /**
         * Binds the data card layout. It shares the time row, avatar and name setup, then fills
         * the area that matches the type. An exception during binding is caught and ends binding
         * for that row.
         */
        private void bindDataItem(RecyclerView.ViewHolder holder, int position, int viewType) {
            try {
                DataViewHolder viewHolder = (DataViewHolder) holder;
                position = Math.abs(position - mDataList.size()) - 1;
                AskStockReplyData replyData = mDataList.get(position);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.itemView.setLayoutParams(layoutParams);

                if ("1".equals(replyData.getIsShowTime())) {
                    viewHolder.timeTv.setText(replyData.getAddTime());
                    viewHolder.timeTv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.timeTv.setVisibility(View.GONE);
                }

                viewHolder.loadingView.setVisibility(View.GONE);

                StringUtils.loadImage(replyData.getUserLogoUrl(), viewHolder.leftUserImg, R.drawable.user_male);
                viewHolder.leftUserImg.setTag(replyData);
                viewHolder.leftUserImg.setOnClickListener(clickListener);

                viewHolder.leftUserNameTv.setText(replyData.getSendName());

                // Bottom padding is reset to 15 dp on every bind because the news case sets it to
                // 0. A recycled news holder would otherwise keep zero padding.
                viewHolder.dataBlockList.setPadding(0, 0, 0, DeviceInfo.dpToPx(15f, AskStockChatGeniusActivity.this));

                switch (viewType) {
                    case VIEW_TYPE_LOADING:
                        viewHolder.loadingView.setVisibility(View.VISIBLE);
                        viewHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        viewHolder.zijinTitleLayout.setVisibility(View.GONE);
                        viewHolder.leftMessageTv.setVisibility(View.GONE);
                        viewHolder.dataBlockList.setVisibility(View.GONE);
                        viewHolder.loadingView.animateDots();
                        break;
                    case VIEW_TYPE_DATA_TEXT:
                        viewHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        viewHolder.zijinTitleLayout.setVisibility(View.GONE);

                        viewHolder.leftMessageTv.setVisibility(View.VISIBLE);
                        viewHolder.dataBlockList.setVisibility(View.GONE);

                        // Data text shows the content of the first robot block only.
                        if (replyData.getRobotReplyBlock() != null && replyData.getRobotReplyBlock().size() > 0) {
                            viewHolder.leftMessageTv.setText(replyData.getRobotReplyBlock().get(0).getContent());
                        }
                        break;
                    case VIEW_TYPE_DATA_FH:
                        viewHolder.fenhongTitleLayout.setVisibility(View.VISIBLE);
                        viewHolder.zijinTitleLayout.setVisibility(View.GONE);

                        viewHolder.leftMessageTv.setVisibility(View.GONE);
                        viewHolder.dataBlockList.setVisibility(View.VISIBLE);

                        if (replyData.getRobotReplyBlock() != null) {
                            // FH, news and ZJ cards each attach a new adapter and layout manager
                            // on every bind and fill them with all robot blocks.
                            AskStockDataFHAdapter adapter = new AskStockDataFHAdapter(AskStockChatGeniusActivity.this);
                            viewHolder.dataBlockList.setAdapter(adapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            viewHolder.dataBlockList.setLayoutManager(linearLayoutManager);

                            adapter.setDataList(replyData.getRobotReplyBlock());
                        }
                        break;
                    case VIEW_TYPE_DATA_NEWS:

                        viewHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        viewHolder.zijinTitleLayout.setVisibility(View.GONE);

                        viewHolder.leftMessageTv.setVisibility(View.GONE);
                        viewHolder.dataBlockList.setVisibility(View.VISIBLE);
                        viewHolder.dataBlockList.setPadding(0, 0, 0, 0);

                        if (replyData.getRobotReplyBlock() != null) {
                            AskStockDataNewsAdapter adapter = new AskStockDataNewsAdapter(AskStockChatGeniusActivity.this);
                            viewHolder.dataBlockList.setAdapter(adapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            viewHolder.dataBlockList.setLayoutManager(linearLayoutManager);

                            adapter.setDataList(replyData.getRobotReplyBlock());
                        }
                        break;
                    case VIEW_TYPE_DATA_ZJ:
                        viewHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        viewHolder.zijinTitleLayout.setVisibility(View.VISIBLE);

                        viewHolder.leftMessageTv.setVisibility(View.GONE);
                        viewHolder.dataBlockList.setVisibility(View.VISIBLE);

                        if (replyData.getRobotReplyBlock() != null) {
                            AskStockDataZJAdapter adapter = new AskStockDataZJAdapter(AskStockChatGeniusActivity.this);
                            viewHolder.dataBlockList.setAdapter(adapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            viewHolder.dataBlockList.setLayoutManager(linearLayoutManager);

                            adapter.setDataList(replyData.getRobotReplyBlock());
                        }
                        break;
                    case VIEW_TYPE_DATA_SECTION:
                        // The section card places the message area 5 dp below the user layout,
                        // with 15 dp side margins, and shows the section layout in place of the
                        // other data areas.
                        RelativeLayout.LayoutParams messageLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        int margin15 = DeviceInfo.dpToPx(15f, AskStockChatGeniusActivity.this);
                        messageLp.setMargins(margin15, DeviceInfo.dpToPx(5f, AskStockChatGeniusActivity.this), margin15, 0);
                        messageLp.addRule(RelativeLayout.BELOW, R.id.user_layout);

                        viewHolder.leftMessageLayout.setLayoutParams(messageLp);

                        viewHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        viewHolder.zijinTitleLayout.setVisibility(View.GONE);
                        viewHolder.leftMessageTv.setVisibility(View.GONE);
                        viewHolder.dataBlockList.setVisibility(View.GONE);

                        viewHolder.sectionLayout.setVisibility(View.VISIBLE);

                        if (replyData.getRobotReplyBlock() != null && replyData.getRobotReplyBlock().size() > 0) {
                            // The first block is put on the title as a tag, so clickListener can
                            // open concept stocks or ranking by the block's type.
                            viewHolder.sectionTitleLayout.setTag(replyData.getRobotReplyBlock().get(0));
                            viewHolder.sectionTitleLayout.setOnClickListener(clickListener);

                            viewHolder.stockNameTv.setText(replyData.getRobotReplyBlock().get(0).getStockPlateName());
                            viewHolder.upDownRateTv.setTextColor(StockFormatter.colorByPercentString(replyData.getRobotReplyBlock().get(0).getUpDownRate()));
                            viewHolder.upDownRateTv.setText(StockFormatter.normalizePercent(replyData.getRobotReplyBlock().get(0).getUpDownRate()));

                            // The arrow follows the sign prefix of the rate string: "+" shows the
                            // red arrow, "-" the green one, and a rate with neither hides the
                            // arrow.
                            if (replyData.getRobotReplyBlock().get(0).getUpDownRate().startsWith("+")) {
                                viewHolder.upDownImg.setVisibility(View.VISIBLE);
                                viewHolder.upDownImg.setImageResource(R.drawable.askstock_red_uparrow);
                            } else if (replyData.getRobotReplyBlock().get(0).getUpDownRate().startsWith("-")) {
                                viewHolder.upDownImg.setVisibility(View.VISIBLE);
                                viewHolder.upDownImg.setImageResource(R.drawable.askstock_green_uparrow);
                            } else {
                                viewHolder.upDownImg.setVisibility(View.GONE);
                            }

                            StringUtils.loadImage(replyData.getRobotReplyBlock().get(0).getChartUrl(), viewHolder.chartImg, R.drawable.default_logo);

                            // The section card holds two nested lists, stocks and sections, both
                            // filled from the first block when that block has the matching list.
                            AskStockDataStockAdapter adapter = new AskStockDataStockAdapter(AskStockChatGeniusActivity.this);
                            viewHolder.stockListView.setAdapter(adapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            viewHolder.stockListView.setLayoutManager(linearLayoutManager);
                            viewHolder.stockListView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                            if (replyData.getRobotReplyBlock().get(0).getStockListDatas() != null) {
                                adapter.setDataList(replyData.getRobotReplyBlock().get(0).getStockListDatas());
                            }

                            AskStockDataSectionAdapter sectionAdapter = new AskStockDataSectionAdapter(AskStockChatGeniusActivity.this);
                            viewHolder.sectionListView.setAdapter(sectionAdapter);
                            LinearLayoutManager sectionLayoutManager = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            viewHolder.sectionListView.setLayoutManager(sectionLayoutManager);

                            if (replyData.getRobotReplyBlock().get(0).getSectionListDatas() != null) {
                                sectionAdapter.setDataList(replyData.getRobotReplyBlock().get(0).getSectionListDatas());
                            }
                        }

                        break;
                }

                // A non-empty auto answer is shown on the recommend line, with the text also
                // stored as its tag; otherwise the line is hidden.
                if (!StringUtils.isEmpty(replyData.getAutoAnswer())) {
                    viewHolder.recommendTv.setVisibility(View.VISIBLE);
                    viewHolder.recommendTv.setText(replyData.getAutoAnswer());
                    viewHolder.recommendTv.setTag(replyData.getAutoAnswer());
                    viewHolder.recommendTv.setOnClickListener(clickListener);
                } else {
                    viewHolder.recommendTv.setVisibility(View.GONE);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Holds the views of the chat bubble layout, looked up once per inflated item.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView timeTv;

        MsgLoadingView loadingView;

        RoundImageView rightUserImg;
        TextView rightMessageTv;

        LinearLayout personLeftLayout;
        TextView personLeftTv;

        NoScrollRecyclerView stockBlockList;

        RoundImageView leftUserImg;
        LinearLayout messageLayoutLeft;
        TextView leftUserNameTv;
        TextView leftMessageTv;
        RelativeLayout replayLayoutLeft;
        TextView recommendTv;
        RoundImageView geniusImgLeft;
        TextView replayTipTv;
        TextView replayShortTv;

        public ChatViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.time_tv);
            loadingView = itemView.findViewById(R.id.loading_layout);

            rightUserImg = itemView.findViewById(R.id.user_img_right);
            rightMessageTv = itemView.findViewById(R.id.message_tv_right);

            personLeftLayout = itemView.findViewById(R.id.person_message_layout_left);
            personLeftTv = itemView.findViewById(R.id.person_message_tv_left);

            stockBlockList = itemView.findViewById(R.id.stock_block_listview);

            leftUserImg = itemView.findViewById(R.id.user_img_left);
            messageLayoutLeft = itemView.findViewById(R.id.message_layout_left);
            leftUserNameTv = itemView.findViewById(R.id.username_tv_left);
            leftMessageTv = itemView.findViewById(R.id.message_tv_left);
            replayLayoutLeft = itemView.findViewById(R.id.replay_layout_left);
            recommendTv = itemView.findViewById(R.id.recommend_tv);
            geniusImgLeft = itemView.findViewById(R.id.genius_img_left);
            replayTipTv = itemView.findViewById(R.id.replay_tip_tv);
            replayShortTv = itemView.findViewById(R.id.replay_short_tv);
        }
    }

    /**
     * Holds the views of the data card layout, including the section card's title, rate, chart and
     * two nested lists.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView leftUserNameTv;

        MsgLoadingView loadingView;

        RoundImageView leftUserImg;
        LinearLayout leftMessageLayout;
        TextView leftMessageTv;

        RelativeLayout fenhongTitleLayout;
        RelativeLayout zijinTitleLayout;

        NoScrollRecyclerView dataBlockList;

        TextView recommendTv;

        LinearLayout sectionLayout;
        LinearLayout sectionTitleLayout;
        TextView stockNameTv;
        ImageView upDownImg;
        TextView upDownRateTv;
        ImageView chartImg;
        NoScrollRecyclerView stockListView;
        NoScrollRecyclerView sectionListView;

        public DataViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.time_tv);
            leftUserNameTv = itemView.findViewById(R.id.username_tv_left);
            loadingView = itemView.findViewById(R.id.loading_layout);

            fenhongTitleLayout = itemView.findViewById(R.id.fenhong_title_layout);
            zijinTitleLayout = itemView.findViewById(R.id.zijin_title_layout);

            dataBlockList = itemView.findViewById(R.id.data_block_listview);

            leftUserImg = itemView.findViewById(R.id.user_img_left);
            leftMessageLayout = itemView.findViewById(R.id.message_layout_left);
            leftMessageTv = itemView.findViewById(R.id.message_tv_left);

            recommendTv = itemView.findViewById(R.id.recommend_tv);

            sectionLayout = itemView.findViewById(R.id.section_layout);
            sectionTitleLayout = itemView.findViewById(R.id.section_title_layout);

            stockNameTv = itemView.findViewById(R.id.stock_name);
            upDownImg = itemView.findViewById(R.id.up_down_img);
            upDownRateTv = itemView.findViewById(R.id.updownRate);
            chartImg = itemView.findViewById(R.id.pic_iv);
            stockListView = itemView.findViewById(R.id.stock_listview);
            sectionListView = itemView.findViewById(R.id.section_listview);
        }
    }

    /**
     * Keeps the tracked link ranges valid while the user edits. It drops links whose text is
     * touched and shifts links after the edit. afterTextChanged only adjusts the input background.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Range of a link whose trailing space was removed, deleted after all ranges are updated.
            int linkLow = -1;
            int linkHigh = -1;
            if (before > 0) {
                //删除或替换文本
                int end = start + before - 1;

                // end is the last replaced index: deleting 3 characters from index 5 gives end 7.
                // Indexes to remove are collected first so the list is not changed while it is
                // scanned.
                List<Integer> liveDels = new ArrayList<>();
                List<Integer> courseDels = new ArrayList<>();

                boolean isFind = false;
                for (int i = 0; i < liveSendList.size(); i++) {
                    AskStockRecommendLiveSendData item = liveSendList.get(i);

                    // Inclusive overlap test. A link at 4..7 overlaps a deletion from 6 to 9, but
                    // not one from 8 onward.
                    if (start <= item.getHigh() && end >= item.getLow()) {
                        liveDels.add(i);
                    }

                    // A single backspace at high removes the link's trailing space. The rest of
                    // the link, from low up to high, is deleted once every range is updated. That
                    // later delete re-enters this watcher as an overlapping deletion, which drops
                    // the entry there, so this call skips its own removal.
                    if (before == 1 && count == 0 && start == item.getHigh()) {
                        linkLow = item.getLow();
                        linkHigh = item.getHigh();
                        isFind = true;
                    }
                }

                // When a trailing-space backspace was found, no live entry is removed in this
                // call. Otherwise removal runs from the highest index down, so earlier indexes
                // stay valid; removing by int index picks the position, not an Integer value.
                if (!isFind) {
                    for (int i = liveDels.size() - 1; i >= 0; i--) {
                        int index = liveDels.get(i);
                        liveSendList.remove(index);
                    }
                }

                isFind = false;
                for (int i = 0; i < courseSendList.size(); i++) {
                    AskStockRecommendCourseSendData item = courseSendList.get(i);

                    if (start <= item.getHigh() && end >= item.getLow()) {
                        courseDels.add(i);
                    }

                    // Same trailing-space check as for live links. If both lists match, the course
                    // range is the one deleted below.
                    if (before == 1 && count == 0 && start == item.getHigh()) {
                        linkLow = item.getLow();
                        linkHigh = item.getHigh();
                        isFind = true;
                    }
                }

                if (!isFind) {
                    for (int i = courseDels.size() - 1; i >= 0; i--) {
                        int index = courseDels.get(i);
                        courseSendList.remove(index);
                    }
                }

            } else if (before == 0) {
                //新增文本
                List<Integer> liveDels = new ArrayList<>();
                List<Integer> courseDels = new ArrayList<>();

                for (int i = 0; i < liveSendList.size(); i++) {
                    AskStockRecommendLiveSendData item = liveSendList.get(i);
                    // Typing strictly inside a link, after its low and before its high, breaks it,
                    // so the entry is dropped while its text stays.
                    if (start > item.getLow() && start < item.getHigh()) {
                        liveDels.add(i);
                    }
                }

                for (int i = liveDels.size() - 1; i >= 0; i--) {
                    int index = liveDels.get(i);
                    liveSendList.remove(index);
                }

                for (int i = 0; i < courseSendList.size(); i++) {
                    AskStockRecommendCourseSendData item = courseSendList.get(i);
                    if (start > item.getLow() && start < item.getHigh()) {
                        courseDels.add(i);
                    }
                }

                for (int i = courseDels.size() - 1; i >= 0; i--) {
                    int index = courseDels.get(i);
                    courseSendList.remove(index);
                }
            }

            // Links that start after the edit point move by the net length change. For example,
            // typing 2 characters at index 3 moves a link at 10..14 to 12..16, and deleting 2
            // would move it to 8..12.
            for (AskStockRecommendLiveSendData item : liveSendList) {
                if (start < item.getLow()) {
                    int diff = count - before;
                    int low = item.getLow() + diff;
                    int high = item.getHigh() + diff;

                    item.setLow(low);
                    item.setHigh(high);
                }
            }

            for (AskStockRecommendCourseSendData item : courseSendList) {
                if (start < item.getLow()) {
                    int diff = count - before;
                    int low = item.getLow() + diff;
                    int high = item.getHigh() + diff;

                    item.setLow(low);
                    item.setHigh(high);
                }
            }

            // The deferred delete runs after every range has been updated, and removes indexes low
            // up to high, excluding high. In the example, backspacing the space at 7 then deletes
            // "ABC" at 4 to 6.
            if (linkLow >= 0) {
                msgEditText.getText().delete(linkLow, linkHigh);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The input uses the big-corner background while it holds fewer than 2 lines, and the
            // small-corner one once it wraps.
            if (msgEditText.getLineCount() < 2) {
                editLayout.setBackgroundResource(R.drawable.chat_room_input_big_corner_bg);
            } else {
                editLayout.setBackgroundResource(R.drawable.chat_room_input_small_corner_bg);
            }
        }
    };

    /**
     * Applies a relation string from request 68. "1" or "2" counts as followed and anything else
     * as not followed. userInfo is updated too, so the next follow click sends the opposite
     * operation.
     */
    public void updateFollowState(String state) {
        if (state == null || chatListResponse == null) {
            return;
        }
        if (!UserManager.isCurrentUser(geniusUser.getUserId())) {
            followBtn.setVisibility(View.VISIBLE);
            if (state.equals("1") || state.equals("2")) {
                if (userInfo != null) {
                    userInfo.setIsWatch("1");
                }
                followBtn.setText("已关注");
                followBtn.setTextAppearance(this, R.style.base_gray_button_short);
                followBtn.setBackgroundResource(R.drawable.shape_button_transparent_gray_edge);
            } else {
                if (userInfo != null) {
                    userInfo.setIsWatch("0");
                }
                followBtn.setText("关注");
                followBtn.setTextAppearance(this, R.style.base_blue_button_short);
                followBtn.setBackgroundResource(R.drawable.shape_button_transparent_blue_edge);
            }
        } else {
            // The current user is the genius user, so there is no one to follow.
            followBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    /**
     * In the reversed list, being unable to scroll up means the oldest loaded message is visible,
     * so the next page is requested. Further scroll events are ignored until the response
     * arrives.
     */
    @Override
    public void onScrolled(int distanceX, int distanceY) {
        if (hasMore && !isLoadingMore && !mRecyclerView.canScrollVertically(-1)) {
            isLoadingMore = true;
            pageIndex = pageIndex + 1;
            refreshData();
        }
    }

    /**
     * A failed page brings no 438 answer, so the next arrival at the top may ask again.
     */
    @Override
    public void requestErrorCallBack(final int requestID, final Exception e) {
        super.requestErrorCallBack(requestID, e);
        if (requestID == 438) {
            // The flag is cleared through runOnUiThread, the thread on which onScrolled and
            // updateViewData read and clear it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isLoadingMore = false;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {

    }



}
