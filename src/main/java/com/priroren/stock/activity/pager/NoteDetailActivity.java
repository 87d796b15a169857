/*
 * Shows one investment note, identified by the id in the launch request, inside a pull-to-refresh
 * scroll screen. Each resume or pull-down queues request 325 through refreshData, and
 * updateViewData routes each reply by its request id. A parsed note is kept in detailResponse, and
 * showDetail fills every section from it. After the note loads, a relation lookup (68) runs for
 * the author, and it runs again after a follow or unfollow (46), so updateFollowState can redraw
 * the follow button. One shared click listener handles every tappable view; the adjustment-history
 * adapter reads the historyData field that showDetail assigns.
 */
package com.priroren.stock.activity.pager;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.NoteAdjustPositionData;
import com.priroren.stock.data.entity.NoteAdjustPositionItemData;
import com.priroren.stock.data.entity.NoteCourseData;
import com.priroren.stock.data.entity.NoteDetailResponse;
import com.priroren.stock.data.entity.SubscribeResponse;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.GuideFlags;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.NoteResolver;
import com.priroren.stock.data.resolver.impl.SubscribeResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.NoScrollListView;
import com.priroren.stock.ui.component.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen controller for a single note; most view fields are bound once in initViews and refilled
 * on each showDetail call.
 */
public class NoteDetailActivity extends SystemBasicScrollActivity {
    NoScrollListView commentListView;
    /**
     * Last parsed note reply; it stays null until the first request 325 parses, which is why click
     * and follow handlers check it first.
     */
    NoteDetailResponse detailResponse;
    EmptyAdapter emptyAdapter;
    AdjustPositionAdapter adjustAdapter;
    /**
     * Relation code from the latest request-68 reply; "1" and "2" both count as already following,
     * and any other value, including null, leads to a follow request.
     */
    String userRelation;
    RelativeLayout userLayout;
    View contentView;
    LayoutInflater layoutInflater;
    /**
     * Adjustment history taken from the latest note; AdjustPositionAdapter reads its rows and date
     * directly from this field.
     */
    NoteAdjustPositionData historyData;

    LinearLayout opLayout;
    TextView profitText;
    ImageView tipIcon;
    TextView profitRateText;
    ImageView stateIcon;
    LinearLayout stockInfoLayout;
    RelativeLayout stockNameLayout;
    TextView stockNameText;
    TextView stockCodeText;

    TextView firstKey1Text;
    TextView firstValue1Text;
    TextView firstKey2Text;
    TextView firstValue2Text;
    /**
     * The two first-section key views, filled by index from currentData in showDetail; the value
     * at index 1 gets change coloring.
     */
    TextView[] firstKeyViews;
    TextView[] firstValueViews;
    TextView courseTypeText;

    TextView secondKey1Text;
    TextView secondValue1Text;
    TextView secondKey2Text;
    TextView secondValue2Text;
    TextView secondKey3Text;

    TextView secondValue3Text;
    /**
     * Three key/value rows filled from noteData by index; a list with fewer than three entries
     * stops the fill part way.
     */
    TextView[] secondKeyViews;
    TextView[] secondValueViews;
    ImageView secondTagImage;
    TextView stateText;
    TextView stateInfoText;
    View progressLine;
    ImageView progressDotImage;

    TextView reasonText;
    RelativeLayout reasonBlurLayout;
    TextView reasonBlurSubscribeText;
    TextView reasonBlurText;
    RelativeLayout reasonLayout;
    NoScrollListView positionListView;

    RoundImageView userImage;
    TextView usernameText;
    TextView userDescText;
    /**
     * 关注与取消关注
     */
    RelativeLayout addUserLayout;
    TextView followText;

    TextView thirdKey1Text;
    TextView thirdValue1Text;
    TextView thirdKey2Text;
    TextView thirdValue2Text;
    TextView thirdKey3Text;
    TextView thirdValue3Text;
    /**
     * Three key/value rows filled from geniusNoteData; index 1 is colored by its percent string.
     */
    TextView[] thirdKeyViews;
    TextView[] thirdValueViews;

    private ImageView icon1Image;
    private ImageView icon2Image;
    private ImageView icon3Image;
    private ImageView icon4Image;

    LinearLayout sixthPartLayout;
    RelativeLayout courseItemLayout;
    TextView courseTitleText;
    TextView liveTagText;
    TextView courseNameText;
    TextView coursePriceText;
    TextView courseDescText;
    TextView courseOpButton;
    ImageView moreNoteImage;
    View sixthPartLine;

    /**
     * 投资笔记玩法引导
     */
    RelativeLayout noteGuideLayout;
    TextView noteGuideCloseText;

    TextView stockInfoSubscribeText;
    TextView subscribeText;

    /**
     * Single listener shared by every clickable view on the screen, including adapter rows; it
     * branches on the view id and, for rows and course views, reads its payload from the view tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int i = v.getId();
            // All four subscribe buttons, at the header, stock info, blurred reason and locked
            // history rows, lead to the same course detail.
            if (i == R.id.subscribe_btn || i == R.id.stock_info_subscribe || i == R.id.reason_blur_subscribe_btn || i == R.id.adjust_subscribe_btn) {
                TrackingHelper.trackEvent(NoteDetailActivity.this, "plan-detail-subscribe");
                openCourse();
            } else if (i == R.id.stock_name_layout) {
                if (detailResponse != null) {
                    ActivityNavigator.moveToStockOrFundPlain(
                            StockMarketUtil.toMarketId(detailResponse.getStockMarket()),
                            detailResponse.getInnerCode(),
                            detailResponse.getStockCode(),
                            detailResponse.getStockName(),
                            detailResponse.getStockMarket());
                }

            } else if (i == R.id.user_layout) {
                if (detailResponse != null) {
                    TrackingHelper.trackEvent(NoteDetailActivity.this, "plan-detail-person");
                    // 50 is passed through as the request id for the user page.
                    ActivityNavigator.moveToUserPage(50, detailResponse.getUserID(), detailResponse.getUserName(), true);
                }

            } else if (i == R.id.note_state_info) {
                if (detailResponse != null) {
                    ActivityNavigator.openNoteDetail(detailResponse.getNewDelegateID());
                }

            } else if (i == R.id.trade_btn) {
                TrackingHelper.trackEvent(NoteDetailActivity.this, "plan-detail-trade");
                // The trade path runs only when UserManager.checkLogin returns false.
                if (!(UserManager.checkLogin(NoteDetailActivity.this))) {
                    if (detailResponse != null) {
                        Object tag = v.getTag();
                        // The trade button tag holds the history item it was bound with in
                        // AdjustPositionAdapter.getView.
                        NoteAdjustPositionItemData t = (NoteAdjustPositionItemData) tag;
                        ActivityRequestContext stockContext = ActivityRequestContextFactory
                                .createStockRequest(-1,
                                        detailResponse.getInnerCode(),
                                        detailResponse.getStockCode(),
                                        detailResponse.getStockName(),
                                        "");
                        // Type "1" (buy) maps to buy/sell type 0 and "2" (sell) maps to 1; for any
                        // other type nothing opens.
                        if ("1".equals(t.getType())) {
                            stockContext.setBuySellType(0);
                        } else if ("2".equals(t.getType())) {
                            stockContext.setBuySellType(1);
                        } else {
                            return;
                        }
                        moveNextActivity(TradeActivity.class, stockContext);
                    }
                }

            } else if (i == R.id.adjust_title_layout || i == R.id.adjust_layout) {
                TrackingHelper.trackEvent(NoteDetailActivity.this, "plan-detail-hold");
                Object tag = v.getTag();
                // A null tag means getView cleared it for a locked row, so the click falls back to
                // the course page instead of opening the position history.
                NoteAdjustPositionData t = (NoteAdjustPositionData) tag;
                if (t == null) {
                    openCourse();
                } else {
                    if (detailResponse != null) {
                        // 54 is the request id passed through; the list id and type come from the
                        // history block set as the tag.
                        ActivityNavigator.openPosition(54, t.getListID(), t.getType(), detailResponse.getInnerCode(), detailResponse.getStockCode(), detailResponse.getStockName(), detailResponse.getStockMarket(), "", true, true);
                    }

                }

            } else if (i == R.id.note_tip_qm || i == R.id.title_profit_rate || i == R.id.title_profit || i == R.id.note_state_icon) {
                // The profit texts, the question-mark icon and the state icon all open the rules
                // page, but only when the note supplies an introduction URL.
                if (detailResponse != null && !StringUtils.isEmpty(detailResponse.getIntroduceUrl())) {
                    ActivityRequestContext webContext = new ActivityRequestContext();
                    webContext.setRequestID(-1);
                    webContext.setTitle("投资笔记玩法");
                    webContext.setUrl(detailResponse.getIntroduceUrl());
                    moveNextActivity(WebActivity.class, webContext);
                }
            } else if (i == R.id.addUserBtn) {
                if (detailResponse != null && !StringUtils.isEmpty(detailResponse.getUserID())) {
                    // The action sent is "del" when already following and "add" otherwise; its
                    // reply comes back as request 46.
                    if ("1".equals(userRelation) || "2".equals(userRelation)) {
                        //取消关注
                        ActivityNavigator.requestAddOperation(46, "del", detailResponse.getUserID());
                    } else {
                        //关注
                        ActivityNavigator.requestAddOperation(46, "add", detailResponse.getUserID());
                    }
                }
            } else if (i == R.id.course_item_layout) {
                Object tag = v.getTag();
                // courseItemLayout carries a course id tag only when showDetail found a non-empty
                // id, so a click with no tag does nothing.
                String courseID = (String) tag;
                if (!StringUtils.isEmpty(courseID)) {
                    CourseActions.openCourseDetail(NoteDetailActivity.this, courseID);
                }
            } else if (i == R.id.more_note_img) {
                ActivityNavigator.openNoteRank();
            } else if (i == R.id.course_op_btn) {
                Object tag = v.getTag();
                // The tag is the live room URL that showDetail attaches only when the course is
                // owned and the URL is non-empty.
                String courseLiveUrl = (String) tag;

                if (!StringUtils.isEmpty(courseLiveUrl)) {
                    //启动课程直播间
                    ActivityRequestContext webContext = new ActivityRequestContext();
                    webContext.setRequestID(-1);
                    webContext.setUrl(courseLiveUrl);
                    moveNextActivity(WebActivity.class, webContext);
                }
            } else if (i == R.id.note_guide_close_tv) {
                // Hiding the guide only affects this screen; it was already marked as shown when
                // it was displayed.
                noteGuideLayout.setVisibility(View.GONE);
            } else if (i == R.id.note_course_type) {
                Object tag = v.getTag();
                String courseID = (String) tag;
                if (!StringUtils.isEmpty(courseID)) {
                    CourseActions.openCourseDetail(NoteDetailActivity.this, courseID);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on every resume keeps profit, state and follow status current after
        // returning from trade, course or user pages.
        refreshData();
    }

    private void initViews() {
        titleNameView.setText("投资笔记");

        layoutInflater = LayoutInflater.from(NoteDetailActivity.this);
        // The note layout is inflated without a parent and added to the base class scroll view, so
        // the findViewById calls below can locate its children.
        contentView = layoutInflater.inflate(R.layout.note_detail, null);
        scrollView.addView(contentView);
        scrollView.setFillViewport(true);

        noteGuideLayout = (RelativeLayout) findViewById(R.id.note_guide_layout);
        noteGuideCloseText = (TextView) findViewById(R.id.note_guide_close_tv);

        boolean isShowNoteGuide = GuideFlags.shouldShowNoteGuide(this);

        if (isShowNoteGuide) {
            noteGuideLayout.setVisibility(View.VISIBLE);
            noteGuideLayout.setOnClickListener(clickListener);
            noteGuideCloseText.setOnClickListener(clickListener);
            // The guide is marked as shown as soon as it is displayed, not when the user closes
            // it.
            GuideFlags.markNoteGuideShown(this);
        } else {
            noteGuideLayout.setVisibility(View.GONE);
        }

        profitText = (TextView) findViewById(R.id.title_profit);
        profitRateText = (TextView) findViewById(R.id.title_profit_rate);
        stateIcon = (ImageView) findViewById(R.id.note_state_icon);
        stockInfoLayout = (LinearLayout) findViewById(R.id.stock_info_layout);
        stockNameLayout = (RelativeLayout) findViewById(R.id.stock_name_layout);

        stockNameText = (TextView) findViewById(R.id.stock_name);
        stockCodeText = (TextView) findViewById(R.id.stock_code);

        firstKey1Text = (TextView) findViewById(R.id.first_key1);
        firstValue1Text = (TextView) findViewById(R.id.first_value1);
        firstKey2Text = (TextView) findViewById(R.id.first_key2);
        firstValue2Text = (TextView) findViewById(R.id.first_value2);

        // Grouped into arrays so showDetail can fill the rows by index from the matching server
        // list.
        firstKeyViews = new TextView[]{firstKey1Text, firstKey2Text};
        firstValueViews = new TextView[]{firstValue1Text, firstValue2Text};

        courseTypeText = (TextView) findViewById(R.id.note_course_type);
        tipIcon = (ImageView) findViewById(R.id.note_tip_qm);
        stockInfoSubscribeText = (TextView) findViewById(R.id.stock_info_subscribe);
        // 增加点击事件
        profitText.setOnClickListener(clickListener);
        profitRateText.setOnClickListener(clickListener);
        tipIcon.setOnClickListener(clickListener);
        stateIcon.setOnClickListener(clickListener);

        secondKey1Text = (TextView) findViewById(R.id.second_key1);
        secondValue1Text = (TextView) findViewById(R.id.second_value1);
        secondKey2Text = (TextView) findViewById(R.id.second_key2);
        secondValue2Text = (TextView) findViewById(R.id.second_value2);

        secondKey3Text = (TextView) findViewById(R.id.second_key3);
        secondValue3Text = (TextView) findViewById(R.id.second_value3);

        secondKeyViews = new TextView[]{secondKey1Text, secondKey2Text, secondKey3Text};
        secondValueViews = new TextView[]{secondValue1Text, secondValue2Text, secondValue3Text};

        secondTagImage = (ImageView) findViewById(R.id.second_tag_iv);

        stateText = (TextView) findViewById(R.id.state_tv);
        stateInfoText = (TextView) findViewById(R.id.note_state_info);

        progressLine = findViewById(R.id.progress_line);
        progressDotImage = (ImageView) findViewById(R.id.progress_dot_img);

        reasonText = (TextView) findViewById(R.id.reason_tv);

        reasonBlurLayout = (RelativeLayout) findViewById(R.id.reason_blur_layout);
        reasonBlurSubscribeText = (TextView) findViewById(R.id.reason_blur_subscribe_btn);
        reasonBlurText = (TextView) findViewById(R.id.reason_blur_txt);
        reasonLayout = (RelativeLayout) findViewById(R.id.reason_layout);
        positionListView = (NoScrollListView) findViewById(R.id.position_listview);
        // The adapter starts empty because historyData is null until the first note arrives.
        adjustAdapter = new AdjustPositionAdapter();
        positionListView.setAdapter(adjustAdapter);

        userLayout = (RelativeLayout) findViewById(R.id.user_layout);
        userImage = (RoundImageView) findViewById(R.id.userImg);
        usernameText = (TextView) findViewById(R.id.username);
        userDescText = (TextView) findViewById(R.id.user_desc);

        addUserLayout = (RelativeLayout) findViewById(R.id.addUserBtn);
        followText = (TextView) findViewById(R.id.followBtn);
        // Kept hidden until a relation reply arrives, so the follow button never shows for an
        // unknown relation or the viewer's own note.
        addUserLayout.setVisibility(View.GONE);

        thirdKey1Text = (TextView) findViewById(R.id.third_key1);
        thirdValue1Text = (TextView) findViewById(R.id.third_value1);
        thirdKey2Text = (TextView) findViewById(R.id.third_key2);
        thirdValue2Text = (TextView) findViewById(R.id.third_value2);

        thirdKey3Text = (TextView) findViewById(R.id.third_key3);
        thirdValue3Text = (TextView) findViewById(R.id.third_value3);

        thirdKeyViews = new TextView[]{thirdKey1Text, thirdKey2Text, thirdKey3Text};
        thirdValueViews = new TextView[]{thirdValue1Text, thirdValue2Text, thirdValue3Text};

        icon1Image = (ImageView) findViewById(R.id.icon1Img);
        icon2Image = (ImageView) findViewById(R.id.icon2Img);
        icon3Image = (ImageView) findViewById(R.id.icon3Img);
        icon4Image = (ImageView) findViewById(R.id.icon4Img);

        sixthPartLayout = (LinearLayout) findViewById(R.id.sixth_part_layout);
        courseItemLayout = (RelativeLayout) findViewById(R.id.course_item_layout);
        courseTitleText = (TextView) findViewById(R.id.course_title);
        liveTagText = (TextView) findViewById(R.id.live_tag);
        courseNameText = (TextView) findViewById(R.id.course_name);
        coursePriceText = (TextView) findViewById(R.id.course_price);
        courseDescText = (TextView) findViewById(R.id.course_desc);
        courseOpButton = (TextView) findViewById(R.id.course_op_btn);
        sixthPartLine = findViewById(R.id.sixth_part_line);
        moreNoteImage = (ImageView) findViewById(R.id.more_note_img);
        moreNoteImage.setOnClickListener(clickListener);
        /**订阅button*/
        opLayout = (LinearLayout) findViewById(R.id.op_layout);
        subscribeText = (TextView) findViewById(R.id.subscribe_btn);

        /**注册事件*/
        subscribeText.setOnClickListener(clickListener);
        stockInfoSubscribeText.setOnClickListener(clickListener);
        reasonBlurSubscribeText.setOnClickListener(clickListener);

        userLayout.setOnClickListener(clickListener);
        addUserLayout.setOnClickListener(clickListener);

        commentListView = (NoScrollListView) findViewById(R.id.comment_listview);
        emptyAdapter = new EmptyAdapter();
        // With a count of zero, the comment list shows no rows.
        commentListView.setAdapter(emptyAdapter);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.note_detail_layout);
    }

    /**
     * 发送请求刷新数据
     */
    @Override
    protected void refreshData() {
        // Sends the user token together with the note id taken from the launch request; the reply
        // is routed to updateViewData with id 325.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        keyValueDatas.add(new KeyValueData("delegateID", initRequest.getId()));
        ActivityRequestContext webContext = new ActivityRequestContext();
        webContext.setRequestID(325);
        webContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(webContext);
    }

    /**
     * 处理请求返回的数据
     */
    @Override
    protected void updateViewData(int requestID, String content) {
        super.updateViewData(requestID, content);
        // 325 is the note detail reply: it ends the pull-to-refresh state, replaces detailResponse
        // and redraws only when parsing succeeds, so a failed parse keeps the earlier content.
        if (requestID == 325) {
            completeRefresh();
            detailResponse = NoteResolver.parseNoteDetail(content);
            if (detailResponse != null) {
                showDetail();
                if (!StringUtils.isEmpty(detailResponse.getUserID())) {
                    // Asks for the relation to the author with id 68, the id handled below by
                    // parsing relation signs.
                    ActivityNavigator.requestAddOperation(68, "", detailResponse.getUserID());
                }
            }
        } else if (requestID == 327) {
            // A 327 reply reloads the note and then shows the dialog the server describes by code,
            // title, content and URL.
            SubscribeResponse response = SubscribeResolver.parseSubscribeResponse(content);
            if (response != null) {
                refreshData();
                DialogHelper.showDialogByCode(response.getCode(), response.getTitle(), response.getContent(), response.getUrl());
            }

        } else if (requestID == 68) {
            FriendData rs = ApiResponseParser.parseRelationSigns(content);
            if (rs != null) {
                userRelation = rs.getRelation();
                updateFollowState(userRelation);
            }
        } else if (requestID == 46) {
            // The 46 reply to follow or unfollow is parsed with the login-response parser; its
            // message is shown and the relation is fetched again so the button reflects the new
            // state.
            UserData userData = ApiResponseParser.parseLoginResponse(content);
            if (userData != null) {
                if (detailResponse != null && !StringUtils.isEmpty(detailResponse.getUserID())) {
                    ToastTool.showToast(userData.getMessage());
                    ActivityNavigator.requestAddOperation(68, "", detailResponse.getUserID());
                }
            }
        }
    }

    /**
     * Redraws the follow button from a relation code. It does nothing until both the relation and
     * the note are present, and it hides the button when the author is the current user.
     */
    public void updateFollowState(String relation) {
        if (relation != null && detailResponse != null) {
            if (!UserManager.isCurrentUser(detailResponse.getUserID())) {
                addUserLayout.setVisibility(View.VISIBLE);
                // "1" and "2" show the gray followed style, which leads to an unfollow on the next
                // click; every other code shows the blue follow style.
                if (relation.equals("1") || relation.equals("2")) {

                    Drawable drawable = getResources().getDrawable(R.drawable.follow_icon);
                    addUserLayout.setBackgroundResource(R.drawable.shape_button_gray_edge);
                    // setCompoundDrawables needs explicit bounds; here they are set to the
                    // drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    followText.setCompoundDrawables(drawable, null, null, null);
                    followText.setText("已关注");
                    followText.setTextColor(getResColor(R.color.color_gray_text));
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.jia);
                    addUserLayout.setBackgroundResource(R.drawable.shape_button_blue);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    followText.setCompoundDrawables(drawable, null, null, null);
                    followText.setText("关注");
                    followText.setTextColor(getResColor(R.color.color_white));
                }
            } else {
                addUserLayout.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 对话框点击回调方法
     */
    @Override
    public void onDialogClick() {
    }

    /**
     * Opens the course linked to the note; used by every subscribe button and by locked history
     * rows.
     */
    private void openCourse() {
        if (detailResponse != null) {
            CourseActions.openCourseDetail(NoteDetailActivity.this, detailResponse.getCourseID());
        }
    }

    /**
     * Adapter with no rows, installed on the comment list.
     */
    class EmptyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return null;
        }
    }

    /**
     * Lists the note's position adjustments from historyData. The first row also shows the block
     * header with the date, and each row's clickability depends on the item's visibility flag and
     * the note state.
     */
    class AdjustPositionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero while there is no history, so getView is only called after showDetail
            // assigns data.
            return historyData != null && historyData.getHistoryData() != null ? historyData.getHistoryData().size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows reuse the holder stored in the view tag, so each branch below sets
            // both the visible and the hidden state of the views it touches.
            ItemViewHolder holder = null;
            if (view == null) {
                holder = new ItemViewHolder();
                view = layoutInflater.inflate(R.layout.note_adjust_position_item, null);
                holder.anchorView = view.findViewById(R.id.anchor_view);
                holder.adjustTitleLayout = (RelativeLayout) view.findViewById(R.id.adjust_title_layout);
                holder.moreDetailText = (TextView) view.findViewById(R.id.more_detail_tv);
                holder.adjustLayout = (RelativeLayout) view.findViewById(R.id.adjust_layout);
                holder.adjustDateText = (TextView) view.findViewById(R.id.adjust_date);
                holder.tradeTypeText = (TextView) view.findViewById(R.id.trade_type);
                holder.tradeTimeText = (TextView) view.findViewById(R.id.trade_time);
                holder.key1Text = (TextView) view.findViewById(R.id.key1);
                holder.value1Text = (TextView) view.findViewById(R.id.value1);
                holder.key2Text = (TextView) view.findViewById(R.id.key2);
                holder.value2Text = (TextView) view.findViewById(R.id.value2);
                holder.tradeButton = (TextView) view.findViewById(R.id.trade_btn);
                holder.adjustSubscribeButton = (TextView) view.findViewById(R.id.adjust_subscribe_btn);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }
            NoteAdjustPositionItemData d = historyData.getHistoryData().get(i);
            // Only row 0 carries the header, for example "(date)" built from
            // historyData.getDate(), so several items appear as one titled block.
            if (i == 0) {
                holder.anchorView.setVisibility(View.VISIBLE);
                holder.adjustTitleLayout.setVisibility(View.VISIBLE);
                holder.adjustDateText.setText("(" + historyData.getDate() + ")");
                holder.adjustTitleLayout.setTag(historyData);
                holder.adjustTitleLayout.setOnClickListener(clickListener);
            } else {
                holder.anchorView.setVisibility(View.GONE);
                holder.adjustTitleLayout.setVisibility(View.GONE);
            }
            // Type "1" is drawn as a red buy; any other value, not just "2", is drawn as a blue
            // sell, although the trade click only acts on "1" or "2".
            if ("1".equals(d.getType())) {
                holder.tradeTypeText.setText("买入");
                holder.tradeTypeText.setBackgroundResource(R.drawable.shape_pick_fund_n);
                holder.tradeButton.setText("买入");
                holder.tradeButton.setBackgroundResource(R.drawable.shape_button_red_edge);
                holder.tradeButton.setTextColor(getResColor(R.color.selector_white_red));
                ColorStateList textColor = getResources().getColorStateList(R.color.selector_white_red);
                if (textColor != null) {
                    holder.tradeButton.setTextColor(textColor);
                }
            } else {
                holder.tradeTypeText.setText("卖出");
                holder.tradeTypeText.setBackgroundResource(R.drawable.shape_blue_n);//blue
                holder.tradeButton.setText("卖出");
                holder.tradeButton.setBackgroundResource(R.drawable.shape_button_transparent_blue);
                ColorStateList textColor = getResources().getColorStateList(R.color.selector_white_blue);
                if (textColor != null) {
                    holder.tradeButton.setTextColor(textColor);
                }
            }
            holder.tradeTimeText.setText(d.getAddTime());

            holder.tradeButton.setTag(d);
            holder.tradeButton.setOnClickListener(clickListener);
            holder.adjustLayout.setTag(historyData);
            holder.adjustLayout.setOnClickListener(clickListener);
            // Locked items keep the trade button's space with INVISIBLE and clear both layout
            // tags, so the click listener sends them to openCourse.
            if (!d.isShow()) {
                if (!StringUtils.isEmpty(detailResponse.getLittleBtnText())) {
                    holder.adjustSubscribeButton.setText(detailResponse.getLittleBtnText());
                }
                holder.tradeButton.setVisibility(View.INVISIBLE);
                holder.adjustSubscribeButton.setVisibility(View.VISIBLE);
                holder.adjustLayout.setTag(null);
                holder.adjustTitleLayout.setTag(null);
                holder.adjustSubscribeButton.setOnClickListener(clickListener);
            } else {
                holder.tradeButton.setVisibility(View.VISIBLE);
                holder.adjustSubscribeButton.setVisibility(View.GONE);
            }

            // Only the first two entries are shown; if fewer exist, the exception is swallowed and
            // any labels not yet set keep their recycled text.
            try {
                holder.key1Text.setText(d.getDicInfo().get(0).getKey());
                holder.value1Text.setText(d.getDicInfo().get(0).getValue());
                holder.key2Text.setText(d.getDicInfo().get(1).getKey());
                holder.value2Text.setText(d.getDicInfo().get(1).getValue());
            } catch (Exception e) {
            }
            // For state 0 (not started) or -1 (no deal), the rows are drawn plain and their click
            // listeners are removed, so the history cannot be opened.
            if (detailResponse.getState() == 0 || detailResponse.getState() == -1) {
                holder.moreDetailText.setVisibility(View.GONE);
                holder.adjustTitleLayout.setBackgroundResource(R.color.color_white);
                holder.adjustLayout.setBackgroundResource(R.color.color_white);
                holder.adjustTitleLayout.setOnClickListener(null);
                holder.adjustLayout.setOnClickListener(null);
            } else {
                holder.moreDetailText.setVisibility(View.VISIBLE);
                holder.adjustTitleLayout.setBackgroundResource(R.drawable.functionselector);
                holder.adjustLayout.setBackgroundResource(R.drawable.functionselector);
            }

            return view;
        }
    }

    /**
     * Caches the row's child views so that recycled rows skip repeated findViewById lookups.
     */
    class ItemViewHolder {
        View anchorView;
        RelativeLayout adjustTitleLayout;
        TextView moreDetailText;
        RelativeLayout adjustLayout;
        TextView adjustDateText;
        TextView tradeTypeText;
        TextView tradeTimeText;
        TextView key1Text;
        TextView value1Text;
        TextView key2Text;
        TextView value2Text;
        TextView tradeButton;
        TextView adjustSubscribeButton;
    }

    /**
     * 展示详情
     */
    public void showDetail() {
        // Fills every section from detailResponse, so it must only run after a successful parse.
        // The order matters: the state switch can override the yield color set just before it.
        titleNameView.setText(detailResponse.getPlanName());
        profitText.setText(detailResponse.getYieldInfo());
        String yield = StockFormatter.stripPlusSign(detailResponse.getYield());
        // Values longer than six characters after the plus sign is stripped, such as "1234.56%"
        // with eight, are drawn at 36sp to keep the header on one line.
        if (yield.length() > 6) {
            profitRateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        }
        profitRateText.setText(StockFormatter.sizeSpanFirstMatch(yield, "%", 18));
        profitRateText.setTextColor(StockFormatter.colorByChangeText(detailResponse.getYield()));
        // The progress bar starts hidden and is shown again only for an ongoing note whose percent
        // parses.
        progressLine.setVisibility(View.GONE);
        progressDotImage.setVisibility(View.GONE);
        switch (detailResponse.getState()) {
            case -2: //已失败
                stateIcon.setVisibility(View.GONE);
                stateText.setTextColor(getResColor(R.color.note_failed));
                secondTagImage.setImageResource(R.drawable.note_tag_failed_min);
                break;
            case -1: //未成交
                profitRateText.setTextColor(getResColor(R.color.color_second_text));
                stateIcon.setVisibility(View.GONE);
                stateText.setTextColor(getResColor(R.color.color_second_text));
                secondTagImage.setImageResource(R.drawable.note_tag_not_deal_min);
                break;
            case 0: //未开始
                stateText.setTextColor(getResColor(R.color.note_not_start));
                stateIcon.setVisibility(View.GONE);
                secondTagImage.setImageResource(R.drawable.note_tag_not_start_min);
                break;
            case 1: //进行中
                stateText.setTextColor(getResColor(R.color.note_on_going));
                stateIcon.setVisibility(View.GONE);
                secondTagImage.setImageResource(R.drawable.note_tag_ongoing_min);
                // The bar's width is its fraction of the screen width minus 34 px. For example,
                // 0.5 on a 1080 px screen gives 1046 × 0.5 = 523, rounded by the "0" format, so it
                // animates to 523 px over 500 ms. An unparseable percent leaves the bar hidden.
                try {
                    double percent = Double.parseDouble(detailResponse.getProcessPercent());
                    int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                    int width = screenWidth - 34;
                    DecimalFormat formatter = new DecimalFormat("0");
                    String result = formatter.format(percent * width);

                    ViewWidthAnimation viewWidthAnimation = new ViewWidthAnimation(progressLine, progressLine.getWidth(), Integer.parseInt(result));
                    viewWidthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    viewWidthAnimation.setDuration(500);
                    progressLine.startAnimation(viewWidthAnimation);
                    progressLine.setVisibility(View.VISIBLE);
                    progressDotImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
                break;
            case 2: //已完成
                stateText.setTextColor(getResColor(R.color.color_fund_f23030));
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.note_tag_finish);
                secondTagImage.setImageResource(R.drawable.note_tag_finished_min);
                break;
            // An unknown state hides the small tag image; the other cases only change its picture.
            default:
                stateIcon.setVisibility(View.GONE);
                secondTagImage.setVisibility(View.GONE);
                break;
        }
        // When details are locked, the stock code is blanked and no click listener is attached to
        // the stock name; the subscribe label may be replaced by the server text.
        if (detailResponse.isShow()) {
            stockNameText.setText(detailResponse.getStockName());
            stockCodeText.setText("(" + detailResponse.getStockCode() + ")");
            stockNameLayout.setOnClickListener(clickListener);
        } else {
            stockNameText.setText(detailResponse.getStockName());
            stockCodeText.setText("");
            if (!StringUtils.isEmpty(detailResponse.getLittleBtnText())) {
                stockInfoSubscribeText.setText(detailResponse.getLittleBtnText());
            }
        }
        if (StringUtils.isEmpty(detailResponse.getCourseName())) {
            courseTypeText.setVisibility(View.GONE);
        } else {
            // The course chip appears only for an unlocked note with course type "1" (blue) or "2"
            // (red), and it carries the course id for the click handler.
            if ("1".equals(detailResponse.getCourseType()) && detailResponse.isShow()) {
                courseTypeText.setVisibility(View.VISIBLE);
                courseTypeText.setText(detailResponse.getCourseName());
                courseTypeText.setBackgroundResource(R.drawable.shape_button_transparent_blue);
                courseTypeText.setTag(detailResponse.getCourseID());
                courseTypeText.setOnClickListener(clickListener);
                ColorStateList textColor = getResources().getColorStateList(R.color.selector_white_blue);
                if (textColor != null) {
                    courseTypeText.setTextColor(textColor);
                }
            } else if ("2".equals(detailResponse.getCourseType()) && detailResponse.isShow()) {
                courseTypeText.setVisibility(View.VISIBLE);
                courseTypeText.setText(detailResponse.getCourseName());
                courseTypeText.setBackgroundResource(R.drawable.shape_button_red_edge);
                courseTypeText.setTag(detailResponse.getCourseID());
                courseTypeText.setOnClickListener(clickListener);
                ColorStateList textColor = getResources().getColorStateList(R.color.selector_white_red);
                if (textColor != null) {
                    courseTypeText.setTextColor(textColor);
                }
            } else {
                courseTypeText.setVisibility(View.GONE);
            }
        }

        stateText.setText(detailResponse.getStateName());
        stateInfoText.setText(detailResponse.getStateInfo());
        // The link to a follow-up note is attached unless its id is "0"; a null id still gets the
        // listener.
        if (!"0".equals(detailResponse.getNewDelegateID())) {
            stateInfoText.setOnClickListener(clickListener);
        }

        if (detailResponse.isShow()) {
            reasonText.setText(detailResponse.getDescription());
        }

        if (!StringUtils.isEmpty(detailResponse.getGoBtnText())) {
            reasonBlurSubscribeText.setText(detailResponse.getGoBtnText());
        }
        if (!StringUtils.isEmpty(detailResponse.getTipText())) {
            reasonBlurText.setText(detailResponse.getTipText());
        }
        // The adapter reads this field, so it must be assigned before notifyDataSetChanged.
        historyData = detailResponse.getHistoryData();
        adjustAdapter.notifyDataSetChanged();

        StringUtils.loadImage(detailResponse.getUserLogoUrl(), userImage, R.drawable.user_male);
        usernameText.setText(detailResponse.getUserName());
        if (StringUtils.isEmpty(detailResponse.getGeniusDesc())) {
            userDescText.setVisibility(View.GONE);
        } else {
            userDescText.setVisibility(View.VISIBLE);
            userDescText.setText(detailResponse.getGeniusDesc());
        }
        DynamicViewHelper.setUserBadgesAlt(detailResponse.getUserIcons(), icon1Image, icon2Image, icon3Image, icon4Image);
        // Each list is filled by index and must have at least as many entries as its view array
        // (two, three and three). A shorter list throws, and the catch then skips the rows that
        // follow, including later lists.
        try {
            List<NoteDetailResponse.KeyValueData> currentData = detailResponse.getCurrentData();
            if (currentData != null) {
                for (int i = 0; i < firstKeyViews.length; i++) {
                    firstKeyViews[i].setText(currentData.get(i).getKey());

                    if (i == 1) {
                        // The second current value has its plus sign stripped for display, while
                        // the color still comes from the raw text with its sign.
                        firstValueViews[i].setText(StockFormatter.stripPlusSign(currentData.get(i).getValue()));
                        firstValueViews[i].setTextColor(
                                StockFormatter.colorByChangeText(currentData.get(i).getValue()));
                    } else {
                        firstValueViews[i].setText(currentData.get(i).getValue());
                    }
                }
            }
            List<NoteDetailResponse.KeyValueData> noteData = detailResponse.getNoteData();
            if (noteData != null) {
                for (int i = 0; i < secondKeyViews.length; i++) {
                    secondKeyViews[i].setText(noteData.get(i).getKey());
                    secondValueViews[i].setText(noteData.get(i).getValue());
                }
            }
            List<NoteDetailResponse.KeyValueData> geniusNoteData = detailResponse.getGeniusNoteData();
            if (geniusNoteData != null) {
                for (int i = 0; i < thirdKeyViews.length; i++) {
                    thirdKeyViews[i].setText(geniusNoteData.get(i).getKey());
                    thirdValueViews[i].setText(geniusNoteData.get(i).getValue());
                    if (i == 1) {
                        thirdValueViews[i].setTextColor(StockFormatter.colorByPercentString(geniusNoteData.get(i).getValue()));
                    }
                }
            }
        } catch (Exception e) {
        }

        /** 课程数据 */
        NoteCourseData courseData = detailResponse.getCourseData();
        // The course card appears only when the course data says isShow "1"; otherwise the section
        // and its divider are hidden.
        if (courseData != null && "1".equals(courseData.getIsShow())) {
            sixthPartLine.setVisibility(View.VISIBLE);
            sixthPartLayout.setVisibility(View.VISIBLE);

            courseTitleText.setText(courseData.getTitle());
            if (!StringUtils.isEmpty(courseData.getLiveText())) {
                liveTagText.setVisibility(View.VISIBLE);
                liveTagText.setText(courseData.getLiveText());
            } else {
                liveTagText.setVisibility(View.GONE);
            }

            courseNameText.setText(courseData.getCourseName());
            courseDescText.setText(courseData.getTips());

            // An owned course ("1") hides the price and offers the live room button when a URL
            // exists. Otherwise, course type "1" shows the button text as the price, type "2"
            // shows the price with a resized "￥", and any other type shows no price.
            if ("1".equals(courseData.getIsGet())) {
                coursePriceText.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(courseData.getLiveUrl())) {
                    courseOpButton.setText(courseData.getBtnText());
                    courseOpButton.setVisibility(View.VISIBLE);
                    courseOpButton.setTag(courseData.getLiveUrl());
                    courseOpButton.setOnClickListener(clickListener);
                } else {
                    courseOpButton.setVisibility(View.GONE);
                }
            } else {
                coursePriceText.setVisibility(View.VISIBLE);
                courseOpButton.setVisibility(View.GONE);
                if ("1".equals(courseData.getCourseType())) {
                    coursePriceText.setText(courseData.getBtnText());
                } else if ("2".equals(courseData.getCourseType())) {
                    coursePriceText.setText(StockFormatter.sizeSpanFirstMatch(courseData.getCoursePrice(), "￥", 12));
                } else {
                    coursePriceText.setVisibility(View.GONE);
                }
            }

            if (!StringUtils.isEmpty(courseData.getCourseID())) {
                courseItemLayout.setTag(courseData.getCourseID());
                courseItemLayout.setOnClickListener(clickListener);
            }
        } else {
            sixthPartLine.setVisibility(View.GONE);
            sixthPartLayout.setVisibility(View.GONE);
        }
        StringUtils.loadImage(detailResponse.getImgUrl(), moreNoteImage, R.drawable.more_note_img);

        if (!StringUtils.isEmpty(detailResponse.getBtnText())) {
            subscribeText.setText(detailResponse.getBtnText());
        }

        /**动态控制view的隐藏和显示*/
        if (!detailResponse.isShow()) {
            reasonLayout.setVisibility(View.GONE);
            reasonBlurLayout.setVisibility(View.VISIBLE);
            stockInfoSubscribeText.setVisibility(View.VISIBLE);
            opLayout.setVisibility(View.GONE);
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            stockInfoSubscribeText.setVisibility(View.GONE);
            reasonBlurLayout.setVisibility(View.GONE);
            opLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 笔记进度
     */
    private class ViewWidthAnimation extends Animation {

        private final View targetView;
        private final int startWidth;
        private final int widthDelta;

        /**
         * Stores the start width and the change, not the end, so each frame is a single
         * multiply-add.
         */
        public ViewWidthAnimation(View view, int startWidth, int endWidth) {
            this.startWidth = startWidth;
            this.widthDelta = endWidth - startWidth;
            this.targetView = view;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams newLayoutParams = targetView.getLayoutParams();
            // Width is interpolated linearly over the eased time. For example, from 0 to 523 at
            // time 0.5 it gives (int) 261.5 = 261.
            newLayoutParams.width = (int) (startWidth + widthDelta * interpolatedTime);
            targetView.setLayoutParams(newLayoutParams);
        }

        @Override
        public boolean willChangeBounds() {
            // Returns true because each frame changes the view's layout width and so its bounds.
            return true;
        }
    }

}
