/*
 * Shows another user's profile page. A header holds the avatar, counts, follow and message
 * buttons, live room, replay video, course and portfolio rows, and below it sits a paged list of
 * that user's posts and trades, filtered by tab. onCreate reads the user id and name from
 * initRequest and builds the views. Replies arrive in updateViewData keyed by request ID; the
 * profile reply fills the header and then starts the list request. The paging state in boundaryId
 * and listTypeDefault is shared by the tab listener, pull refresh and the list reply, and
 * scrolling fades in a compact title bar.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.ui.OtherNiceVideoActivity;
import com.priroren.stock.data.entity.CourseData;
import com.priroren.stock.data.entity.DynamicTradeData;
import com.priroren.stock.data.entity.FindDynamicResponse;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LiveData;
import com.priroren.stock.data.entity.PersonBestVideoData;
import com.priroren.stock.data.entity.PersonData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TradeAccountData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.FindResponseResolver;
import com.priroren.stock.data.resolver.impl.PersonDataResolver;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.DynamicNewAdapter;
import com.priroren.stock.ui.component.NGWTabLayout;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人主页
 */
public class OthersActivity extends SystemBasicRecyclerActivity implements View.OnClickListener, NGWTabLayout.OnTabSelectListener,LRecyclerView.LScrollListener {
    // relation  好友关系：0表示不是好友，1表示是好友，2表示对方关注你
    private String relation = "0";
    /**
     * Push-setting flags copied from FriendData in the profile and relation replies. The more
     * button hands them to FriendPushSettingActivity as fid, mid and sid, together with relation.
     */
    private String bbsSign, tradeSign, tradePushSign;

    /**
     * List type last requested: 0 for all, 3 for posts, 1 for trades, as mapped from the tabs in
     * onTabSelected. Pull-up paging and showEmptyHint read it, so they follow the current tab.
     */
    private int listTypeDefault = 0;
    /**
     * Copied from the first live entry in showLiveInfo; it stays empty until a live row is shown.
     */
    private String liveSwitch = "";

    private RelativeLayout titleLayout;     // 标题布局标识
    private Button titleFocusBtn;           // 标题关注按钮
    private ImageView titleAvatarImg;       // 标题头像

    private View headerView;                //头部view
    private RelativeLayout headerLayout;       // 头部布局标识
    private LinearLayout actionLayout;      // 添加好友、消息布局
    private ImageView avatarImg;            // 头部头像
    private ImageView genderImg;            // 性别标识
    private TextView nameView;              // 头部名称
    private ImageView icon1Img;               // 认证标识
    private ImageView icon2Img;              //牛人标识
    private TextView myStockView;           //自选数量
    private TextView focusCountView;        //关注数量
    private TextView fansCountView;         //粉丝数量
    private TextView introduceView;         // 个人简介
    private TextView practisCertView;       // 资质认证
    private Button headerFocusBtn;          //头部关注按钮
    private Button messagesBtn;             // 私信按钮

    private LinearLayoutCompat videoCourseLayout;
    private RelativeLayout liveLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout courseLayout;

    private TextView studioNameView;        // 演播室名称
    private TextView studioThemeView;       // 演播室议题
    private TextView studioStateView;       // 演播室状态
    private TextView videoNameView;         // 精彩视频名称
    private TextView videoDetailsView;      // 精彩视频介绍
    private TextView videoCountView;        // 精彩视频个数
    private TextView courseNameView;        // 课程名称
    private TextView courseDetailsView;     // 课程详情
    private TextView courseFromView;        // 课程来源
    private ImageView studioStateImg;       // 状态标识
    private ImageView videoNewImg;          // 视频脸上new标识

    private TextView investTitleView;       // 投资组合标题
    private TextView warehouseTitleView;
    private RelativeLayout investTabLayout;      // 投资组合标识
    private LinearLayoutCompat investCombinationLayout;

    private LinearLayoutCompat newWarehouseLayout;

    private NGWTabLayout tabLayout;
    /**
     * Titles in index order; onTabSelected maps index 0, 1 and 2 to list types 0, 3 and 1.
     */
    private String[] tabTitles = {"全部", "主贴", "交易"};

    /**
     * Set from the first live entry and used by the text-live jump on the live row. It is also
     * passed in the -22 redirect, which runs before showLiveInfo in the same reply.
     */
    private String liveId;                  // 当前直播id
    /**
     * First entry of the profile's live list. While it is null, taps on the live row do nothing.
     */
    private LiveData.Data liveData;

    private String userId;                  // 访问用户id
    private String userName;                // 访问用户名称
    /**
     * Passed through unchanged to FundNavigator.openPortfolioByType when a fund portfolio row is
     * tapped.
     */
    private String authFundUser;            // 是否是基金账户是(false、true)
    private String blueDiamondUrl;          // 蓝钻 通过此值来判断此用户是否为蓝钻用户，如不为空则为蓝钻，点击牛人图标进入蓝钻
    private String accountId;

    /**
     * Paging cursor for the list, where "0" means the first page. Each non-empty reply sets it to
     * that reply's min boundary, and tab changes and pull-down reset it to "0".
     */
    private String boundaryId = "0";

    private DynamicNewAdapter dynamicAdapter;
    /**
     * Topics given to dynamicAdapter. The list is replaced on a first page and appended to on
     * later pages.
     */
    private List<TopicData> topicList = new ArrayList<>();
    /**
     * Course opened by the course row; set only when showCourseInfo shows that row.
     */
    private String courseId;

    private PersonData.ShareInfoBean shareInfo;

    @Override
    protected void setLayout() {
        // Supplies the content view to the base activity.
        setContentView(R.layout.activity_others);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // userId must be read before initViews, because initViews uses it to choose between the
        // own-page and other-user layouts.
        super.onCreate(savedInstanceState);
        userId = initRequest.getUserId();
        userName = initRequest.getUserName();
        
        initViews();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        titleLayout = findViewById(R.id.mainTitleLayout);
        titleLayout.setClickable(true);
        titleLayout.setBackgroundResource(R.drawable.other_nav);
        // The title bar starts fully transparent but clickable. onScrolled raises the alpha of
        // this background later, so the drawable has to be set before its alpha is changed.
        titleLayout.getBackground().setAlpha(0);
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        mainTitleLine.setVisibility(View.GONE);
        // Right padding keeps the name clear of the title focus button and more icon; the name
        // stays hidden until the bar turns opaque.
        titleNameView.setPadding(0,0,150,0);
        titleNameView.setMaxEms(9);
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setVisibility(View.GONE);
        titleFocusBtn = findViewById(R.id.focusBtn);
        titleAvatarImg = findViewById(R.id.avatarImg);

        // Inflated without a parent and added below as a list header view, so the whole header
        // scrolls with the topics.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_others_header, null);
        headerLayout = headerView.findViewById(R.id.rl_others_header);
        actionLayout = headerView.findViewById(R.id.ll_others_action);
        titleShareBtn.setBackgroundResource(R.color.transparent);
        titleShareBtn.setVisibility(View.GONE);
        // 判断是否是自己
        if (UserManager.isCurrentUser(userId)) {
            // On one's own page the follow and message row is hidden, so the header shrinks to
            // 230dp.
            ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
            layoutParams.height = ViewUtils.dpToPx(this, 230f);
            headerLayout.setLayoutParams(layoutParams);
            actionLayout.setVisibility(View.GONE);
        } else {
            // On another user's page, shows the white more icon, whose tap opens push settings.
            titleMoreBtn.setBackgroundResource(R.color.transparent);
            titleMoreImg.setImageResource(R.drawable.titlebar_white_moreicon);
            titleMoreBtn.setVisibility(View.VISIBLE);
        }

        avatarImg = headerView.findViewById(R.id.iv_others_avatar);
        genderImg = headerView.findViewById(R.id.iv_others_gender);
        nameView = headerView.findViewById(R.id.tv_others_name);
        icon1Img = headerView.findViewById(R.id.iv_others_icon1);
        icon2Img = headerView.findViewById(R.id.iv_others_icon2);
        myStockView = headerView.findViewById(R.id.tv_others_mystock);
        focusCountView = headerView.findViewById(R.id.tv_others_focus);
        fansCountView = headerView.findViewById(R.id.tv_others_fans);
        introduceView = headerView.findViewById(R.id.tv_others_introduce);
        practisCertView = headerView.findViewById(R.id.tv_others_practisCert);
        headerFocusBtn = headerView.findViewById(R.id.btn_others_focus);
        messagesBtn = headerView.findViewById(R.id.btn_others_messages);

        // 视频、课程布局
        videoCourseLayout = headerView.findViewById(R.id.ll_video_course);
        // 直播
        liveLayout = headerView.findViewById(R.id.rl_others_live);
        studioStateImg = headerView.findViewById(R.id.iv_other_studio_state);
        studioNameView = headerView.findViewById(R.id.tv_others_studio_name);
        studioThemeView = headerView.findViewById(R.id.tv_others_studio_theme);
        studioStateView = headerView.findViewById(R.id.tv_others_studio_state);
        // 视频
        videoLayout = headerView.findViewById(R.id.rl_others_video);
        videoNewImg = headerView.findViewById(R.id.iv_others_video_new);
        videoNameView = headerView.findViewById(R.id.tv_others_video_name);
        videoDetailsView = headerView.findViewById(R.id.tv_others_video_details);
        videoCountView = headerView.findViewById(R.id.tv_others_video_count);
        // 课程
        courseLayout = headerView.findViewById(R.id.rl_others_course);
        courseNameView = headerView.findViewById(R.id.tv_others_course_name);
        courseDetailsView = headerView.findViewById(R.id.tv_others_course_details);
        courseFromView = headerView.findViewById(R.id.tv_others_course_from);

        // 投资组合标题
        investTitleView = headerView.findViewById(R.id.tv_invest_title);
        investTabLayout = headerView.findViewById(R.id.rl_invest_tab);
        // 组合列表
        investCombinationLayout = headerView.findViewById(R.id.ll_investment_combination);

        warehouseTitleView = headerView.findViewById(R.id.tv_warehouse_title);
        newWarehouseLayout = headerView.findViewById(R.id.ll_new_warehouse);

        // 类型选择
        tabLayout = headerView.findViewById(R.id.tab_layout_dynamic);
        // setData fills the tabs; the listener then turns each tab selection into a list request.
        tabLayout.setData(tabTitles);
        tabLayout.setTabSelectListener(this);

        mRecyclerView.setFocusableInTouchMode(false);
        dynamicAdapter = new DynamicNewAdapter(this);
        // Wraps the topic adapter so header views can be added; addHeaderView must be called on
        // this wrapper instance.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(dynamicAdapter);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);

        mLRecyclerViewAdapter.addHeaderView(headerView);

        // 设置监听
        mRecyclerView.setLScrollListener(this);
        // One listener serves all these views, and onClick dispatches on view id. titleShareBtn is
        // registered even though it is hidden above.
        avatarImg.setOnClickListener(this);
        titleFocusBtn.setOnClickListener(this);
        icon2Img.setOnClickListener(this);
        nameView.setOnClickListener(this);
        myStockView.setOnClickListener(this);
        focusCountView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        headerFocusBtn.setOnClickListener(this);
        messagesBtn.setOnClickListener(this);
        titleMoreBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
    }

    /**
     * 按钮点击事件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.titleShareBtn:
                break;
            case R.id.titleMoreBtn:// 更多设置
                // Carries the current relation and the three flags. These hold the values from the
                // latest profile or relation reply, or null and "0" if none has arrived yet.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setUserId(userId);
                requestContext.setFid(bbsSign);
                requestContext.setMid(tradeSign);
                requestContext.setSid(tradePushSign);
                requestContext.setRelationId(relation);
                // 跳转
                moveNextActivity(FriendPushSettingActivity.class, requestContext);
                break;
            case R.id.iv_others_avatar:     // 头像
            case R.id.tv_others_name:       // 名称
                // The avatar and the name both open the user setting page for this user id.
                ActivityNavigator.openUserSetting(67, userId, true);
                break;
            case R.id.iv_others_icon2:      // 牛人图标
                // Only users with a non-empty blue diamond URL react to a tap on this icon.
                if (!StringUtils.isEmpty(blueDiamondUrl)) {
                    ActivityNavigator.openWebUrl(blueDiamondUrl);
                }
                break;
            case R.id.tv_others_mystock:    // 自选
                ActivityNavigator.openMyStock(userId, 1, true);
                break;
            case R.id.tv_others_focus:      // 关注
                // The fans case below uses the same opener, and only the third argument differs: 2
                // here, 3 for fans.
                ActivityNavigator.openFriendList(61, userId, 2, 1, true);
                break;
            case R.id.tv_others_fans:       // 粉丝
                ActivityNavigator.openFriendList(61, userId, 3, 1, true);
                break;
            case R.id.btn_others_focus:     // 关注-加关注
            case R.id.focusBtn:             // 关注-加关注
                // 判断relation：0表示不是好友，1表示是好友(是否是互粉)，2 表示对方关注你
                if ("1".equals(relation) || "2".equals(relation)) {
                    ActivityNavigator.requestAddOperation(46, "del", userId);
                } else {
                    ActivityNavigator.requestAddOperation(46, "add", userId);
                }
                break;
            case R.id.btn_others_messages:      //私信
                // Opens the chat only when UserManager.checkLogin returns false.
                if (!UserManager.checkLogin(this)) {
                    ActivityNavigator.openTalkRecord(1, userId, userName, true);
                }
                break;
            case R.id.rl_others_live:               // 直播演播室
                // Does nothing until showLiveInfo has stored a live entry. Status "1" or "4" opens
                // the text room with liveId, "2" opens the video room with the entry's video and
                // live ids, "3" shows a not-started toast, and any other status is ignored.
                if (liveData != null) {
                    if (TextUtils.equals(liveData.getLivestatus(), "1")
                            || TextUtils.equals(liveData.getLivestatus(), "4")) {
                        LiveManager.moveToTextLive(this, liveId + "");
                    } else if (TextUtils.equals(liveData.getLivestatus(), "2")) {
                        LiveManager.moveToVideoLive(this, liveData.getVideoid(), liveData.getLiveid(), userId);
                    } else if (TextUtils.equals(liveData.getLivestatus(), "3")) {
                        Toast toast = Toast.makeText(v.getContext(), "视频暂未开播", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }
                }
                break;
            case R.id.rl_others_video:              // 精彩回看
                // Hides the new badge before leaving. The context for the replay list carries
                // request ID -1 and this user id.
                videoNewImg.setVisibility(View.INVISIBLE);
                ActivityRequestContext videoRequestContext = new ActivityRequestContext();
                videoRequestContext.setRequestID(-1);
                videoRequestContext.setUserId(userId);
                moveNextActivity(OtherNiceVideoActivity.class, videoRequestContext);
                break;
            case R.id.rl_others_course:             // 课程
                // courseId is set only when showCourseInfo made this row visible.
                CourseActions.openCourseDetail(this, courseId);
                break;

            // Pairs with the 62 passed to ListRowBuilder.fillAccountRows; the view tag must be a
            // TradeAccountData. Target "40" opens a fund portfolio, "50" a virtual stock portfolio
            // and "60" a foreign portfolio, and other targets do nothing.
            case 62:    // 投资组合
                TradeAccountData accountData = (TradeAccountData) v.getTag();
                String target = accountData.getTarget();
                if ("40".equals(target)) {//基金组合交易
                    FundNavigator.openPortfolioByType(accountData.getAccountID(), userId, authFundUser, accountData.getFid());
                } else if ("50".equals(target)) {//股票组合交易
                    ActivityNavigator.openTradeVirtual(53, accountData.getAccountID(), userId, "", true);
                } else if ("60".equals(target)) {//黄金组合交易
                    ActivityNavigator.openForeignPortfolio(accountData.getAccountID());
                }
                break;
            case 63:    // 牛人问诊列表点击
                // The tag must be a DynamicTradeData.ListBean. Type 2 opens the text room for
                // listId. Type 0, type 1 with IsTeacher 1, or any row on one's own page opens the
                // stock position; otherwise the course opens. Example: tradeType 1 with IsTeacher
                // 0 on another user's page opens CourseId.
                DynamicTradeData.ListBean bean = (DynamicTradeData.ListBean) v.getTag();
                if (bean.tradeType == 2) { // 直播
                    LiveManager.moveToTextLive(this, bean.listId, 0);
                } else if (bean.tradeType == 0 || (bean.tradeType == 1 && bean.IsTeacher == 1) || UserManager.isCurrentUser(userId)) { // 0，1(此牛人是本人或本人教授的课)
                    String dynamic_friendId = userId;
                    // On one's own page the friend id is passed as empty instead of the user id.
                    if (UserManager.isCurrentUser(userId)) dynamic_friendId = "";
                    ActivityNavigator.openStockPositionIfValid(54, bean.listId, 0, bean.innerCode, bean.stockCode, bean.stockName, bean.market, dynamic_friendId, true);
                } else { // 1
                    CourseActions.openCourseDetail(this, bean.CourseId);
                }
                break;
            case R.id.ll_warehouse:     // 投教仓库
                String newCourseId = (String) v.getTag();
                // The tag holds a course id. Null, empty or "0" means there is no course, so
                // nothing opens.
                if (!StringUtils.isEmpty(newCourseId) && !newCourseId.equals("0")) {
                    CourseActions.openCourseDetail(this, newCourseId);
                }
                break;
            case R.id.btn_warehouse_buy:    // 牛人问诊买入
                DynamicTradeData.ListBean dynamicBean = (DynamicTradeData.ListBean) v.getTag();
                // viewType 0 rows open the course. Other rows start a buy, but only when
                // UserManager.checkLogin returns false.
                if (dynamicBean.viewType == 0) {
                    CourseActions.openCourseDetail(this, dynamicBean.CourseId);
                } else {
                    if (!UserManager.checkLogin(this)) {
                        String marketType = dynamicBean.market;
                        // Hong Kong market codes and market "7" go to foreign trading. All other
                        // markets build a domestic stock request with buy/sell type 0 for
                        // TradeActivity.
                        if (StockMarketUtil.isHkMarket(marketType) || marketType.equals("7")) {//国际交易
                            ForeignTradeHelper.startBuyByMarket(this, 0, dynamicBean.stockName, dynamicBean.stockCode, dynamicBean.innerCode, marketType);
                        } else {//国内交易
                            ActivityRequestContext tradeContext = ActivityRequestContextFactory.createStockRequest(-1, dynamicBean.innerCode, dynamicBean.stockCode, dynamicBean.stockName, "");
                            tradeContext.setBuySellType(0);
                            moveNextActivity(TradeActivity.class, tradeContext);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 向服务器请求数据
     */
    private void requestDynamicList (int type){
        // Stores the type so pull-up paging and the empty hint follow it. Each page asks for 20
        // items from boundaryId onward, and the reply is handled as request 473 in updateViewData.
        listTypeDefault = type;
        List<KeyValueData> requestParamsList = new ArrayList<>();
        requestParamsList.add(new KeyValueData("userId", userId));
        requestParamsList.add(new KeyValueData("type", type));
        requestParamsList.add(new KeyValueData("boundaryId", boundaryId));
        requestParamsList.add(new KeyValueData("direction", -1));
        requestParamsList.add(new KeyValueData("order", -1));
        requestParamsList.add(new KeyValueData("size", 20));
        requestParamsList.add(new KeyValueData("userToken", UserManager.getToken()));

        ActivityRequestContext requestContext = new ActivityRequestContext(473);
        requestContext.setKeyValueDatas(requestParamsList);
        // Queued through the base class request cache instead of being sent here.
        addRequestToRequestCache(requestContext);
    }

    /**
     * Does nothing; list reloads come from pullDownRefresh, pullUpRefresh and tab changes.
     */
    @Override
    protected void refreshData() {

    }

    @Override
    protected void pullDownRefresh() {
        // Resets paging and re-sends the initial request. When its reply is the profile (request
        // 50), that branch ends by requesting the list from boundary "0", so the header and the
        // list reload together.
        boundaryId = "0";
        setStart();
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void pullUpRefresh() {
        // Loads the next page for the current tab, starting from the stored boundaryId.
        requestDynamicList(listTypeDefault);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        // The base class sees each reply first; the branches below then key on requestID.
        super.updateViewData(requestID, result);
        if (requestID == 50) {
            // 他人主页
            PersonData personData = PersonDataResolver.parseDataResult(result);
            // A null parse leaves the header as it was and starts no list request.
            if (personData == null)
                return;
            // For result code -22 the profile is not shown. The text live room of this user is
            // opened instead, and this screen closes.
            if (personData.getResultCode() == -22) {
                LiveManager.moveToTextLive(this, userId, liveId, 0);
                finish();
                return;
            }
            shareInfo = personData.getShareInfo();

            // Both values are read later: authFundUser by fund portfolio taps and blueDiamondUrl
            // by the expert icon.
            authFundUser = personData.getIsAuthFundUser();
            blueDiamondUrl = personData.getBlueDiamondUrl();
            accountId = personData.getAccountID();

            // 头像
            StringUtils.loadImage(personData.getLogoPhoneUrl(), titleAvatarImg, R.drawable.user_male);
            StringUtils.loadImage(personData.getLogoPhoneUrl(), avatarImg, R.drawable.user_male);
            // 性别
            UserManager.setGenderIcon(genderImg, personData.getGenderType());
            // 标题用户名称
            titleNameView.setText(personData.getUserName());
            // 他人主页用户名称
            nameView.setText(personData.getUserName());

            // icon2Img, set here, is also the tap target that opens blueDiamondUrl.
            DynamicViewHelper.setOfficialBadges(personData.getUserIcons(), icon1Img, icon2Img);

            // 自选、关注、粉丝数量设置
            myStockView.setText("自选 " + personData.getTotalStock());
            // Counts are appended to fixed labels; for example, 12 follows shows "关注 12".
            focusCountView.setText("关注 " + personData.getInterestedNum());
            fansCountView.setText("粉丝 " + personData.getFollowNum());

            // 个人简介
            if (StringUtils.isEmpty(personData.getVipInfo())) {
                // vipInfo takes priority over slogan. If both are empty, the introduction keeps
                // whatever text it already had.
                if (!StringUtils.isEmpty(personData.getSlogan()))
                    introduceView.setText(personData.getSlogan());
            } else {
                introduceView.setText(personData.getVipInfo());
            }

            // 资质认证
            if (!StringUtils.isEmpty(personData.getPractisCert()) && !UserManager.isCurrentUser(userId)) {
                // Runs only on another user's page that has a certificate. The header grows to
                // 295dp with a taller background to fit the certificate line.
                headerLayout.setBackgroundResource(R.drawable.other_background_590);
                ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
                layoutParams.height = ViewUtils.dpToPx(this, 295f);
                headerLayout.setLayoutParams(layoutParams);
                practisCertView.setVisibility(View.VISIBLE);
                practisCertView.setText(personData.getPractisCert());
            }

            // 处理关注按钮
            FriendData friendData = personData.getFriendData();
            // Flags and relation change only when friend data is present. Otherwise the earlier
            // values stay and the buttons are not repainted.
            if (friendData != null) {
                bbsSign = friendData.getBbsSign();
                tradeSign = friendData.getTradeSign();
                tradePushSign = friendData.getTradePushSign();
                relation = friendData.getRelation();
                updateFocusButtons(relation);
            }

            // 演播室，精彩视频，课程
            showLiveInfo(personData.getLiveDatas());
            // Each helper shows its own row, plus the shared video and course container, only when
            // it has data.
            showBestVideo(personData.getBestVideo());
            showCourseInfo(personData.getCourseData());

            // 组合列表：当含有组合时为有，否则无组合，
            if (!personData.getAccountList().isEmpty() && personData.getAccountList().size() > 0) {
                // With accounts, each one becomes a row whose click reaches onClick as case 62.
                // Without any, the portfolio title, tab and list are all hidden.
                investCombinationLayout.setVisibility(View.VISIBLE);
                ListRowBuilder.fillAccountRows(this, investCombinationLayout, R.layout.item_others1_invest, personData.getAccountList(), 62, this);
            } else {
                investTitleView.setVisibility(View.GONE);
                investTabLayout.setVisibility(View.GONE);
                investCombinationLayout.setVisibility(View.GONE);
            }

            // List loading starts only after the profile has been applied, and uses the current
            // tab's type.
            requestDynamicList(listTypeDefault);
        } else if (requestID == 46) {   // 关注其他用户(添加好友)
            // Follow or unfollow reply: shows the server message, then queries the relation again
            // as request 68, so the buttons are repainted from what the server returns.
            UserData data = ApiResponseParser.parseUserInfoResponse(result);
            if (data != null) {
                ToastTool.showToast(data.getMessage());
                ActivityNavigator.requestAddOperation(68, "", userId);
            }
        } else if (requestID == 68) {  // 查询好友关系(查询是否为关注)
            // Relation reply: refreshes the flags used by push settings and repaints both follow
            // buttons.
            FriendData data = ApiResponseParser.parseRelationSigns(result);
            if (data != null) {
                bbsSign = data.getBbsSign();
                tradeSign = data.getTradeSign();
                tradePushSign = data.getTradePushSign();
                relation = data.getRelation();
                updateFocusButtons(relation);
            }
        } else if (requestID == 303 || requestID == 473) {      // 好友动态
            // Replies 303 and 473 share one parser. A null parse ends paging. An empty first page
            // gets one default TopicData and goes through setTopicList, which also sets the empty
            // hint; an empty later page only ends paging.
            FindDynamicResponse responseBean = FindResponseResolver.parseFindDynamic(result);
            if (responseBean == null) {
                setEnd();
            } else if (responseBean.getData().isEmpty()) {
                setEnd();
                if ("0".equals(boundaryId)) {
                    responseBean.getData().add(new TopicData());
                    setTopicList(responseBean.getData());
                }
            } else {
                // A first page whose max boundary is not "0" replaces the list; otherwise the
                // items are appended. Example: boundaryId "0" with max "900" replaces, while
                // boundaryId "750" appends.
                if ("0".equals(boundaryId) && !boundaryId.equals(responseBean.getMaxBoundaryId())) {
                    setStart();
                    setTopicList(responseBean.getData());
                } else {
                    setList();
                    appendTopicList(responseBean.getData());
                }
                // The cursor moves to this page's min boundary. Example: min "800" and max "900"
                // continue from "800", while min and max both "900" end paging.
                boundaryId = responseBean.getMinBoundaryId();
                if (boundaryId.equals(responseBean.getMaxBoundaryId())) {
                    setEnd();
                }
            }
        }
    }

    private void setTopicList(List<TopicData> topics) {
        // The old list is cleared even when topics is null; in that case nothing else happens.
        topicList.clear();
        if ( topics!= null) {
            // The field now points at the reply's own list, so later appends and clears act on
            // that object, which the adapter also holds.
            topicList = topics;
            dynamicAdapter.setTopics(topicList);
            showEmptyHint();
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    private void appendTopicList(List<TopicData> list) {
        // Adds to the current list, hands it to the adapter again, then redraws.
        if (list != null) {
            topicList.addAll(list);
            dynamicAdapter.setTopics(topicList);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyHint() {
        String text = "暂无数据";
        // Type 0 gives the no-dynamics text, 1 no-trades and 3 no-posts; any other type keeps the
        // generic text.
        if (listTypeDefault == 0) {
            text = "暂无动态";
        } else if (listTypeDefault == 1) {
            text = "暂无交易";
        } else if (listTypeDefault == 3) {
            text = "暂无主贴";
        }
        dynamicAdapter.setEmptyText(text);
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    public void onScrollUp() {
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {
        // Fades in the title bar. While position 1 is first visible and its top is at or above the
        // list top, alpha is top/600*255 up to 500px; beyond that, or once a later item is first,
        // the bar goes opaque. Example: top -120 gives round(120/600*255)=51; top -500 gives 213.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == 1) {    // 当滚至第一个item的时候开始计算透明度
            // getChildAt(0) is the first visible child, which at this point is the item at
            // position 1.
            if (mRecyclerView.getChildAt(0).getTop() <= 0) {
                int top = Math.abs(mRecyclerView.getChildAt(0).getTop());
                if (top <= 500) {
                    setTitleAlpha(0, Math.round(Math.abs(top) / 600f * 255));
                } else if (Build.VERSION.SDK_INT >= 19) {
                    if (titleLayout.getBackground().getAlpha() != 255)
                        setTitleAlpha(1, 0);
                } else {
                    setTitleAlpha(1, 0);
                }
            }
        } else if (position > 1) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (titleLayout.getBackground().getAlpha() != 255)
                    setTitleAlpha(1, 0);
            } else {
                setTitleAlpha(1, 0);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
    }

    /**
     * 设置标题透明度
     * @param state
     * @param alpha
     */
    private void setTitleAlpha(int state, int alpha) {
        // State 0 applies the given alpha and shows only the more button, and only for other
        // users. State 1 is fully opaque, with the avatar, the name and, for other users, the
        // follow button; on one's own page neither button is shown.
        if (state == 0) {
            titleLayout.getBackground().setAlpha(alpha);
            titleAvatarImg.setVisibility(View.GONE);
            titleNameView.setVisibility(View.GONE);
            titleFocusBtn.setVisibility(View.GONE);
            if (!UserManager.isCurrentUser(userId))
                titleMoreBtn.setVisibility(View.VISIBLE);
        } else {
            titleLayout.getBackground().setAlpha(255);
            titleAvatarImg.setVisibility(View.VISIBLE);
            titleNameView.setVisibility(View.VISIBLE);
            titleMoreBtn.setVisibility(View.GONE);
            if (!UserManager.isCurrentUser(userId))
                titleFocusBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示直播演播室
     * @param liveData 直播信息
     */
    private void showLiveInfo(LiveData liveData ){
        // Returns without changes when there is no usable live list; only the first entry is used.
        if (liveData == null || !liveData.isResult() || liveData.getData() == null || liveData.getData().size() == 0)
            return;
        this.liveData = liveData.getData().get(0);
        if (this.liveData == null)
            return;
        this.liveSwitch = liveData.getData().get(0).getLiveswitch();
        this.liveId = this.liveData.getLiveid();
        videoCourseLayout.setVisibility(View.VISIBLE);
        liveLayout.setVisibility(View.VISIBLE);
        studioNameView.setText(liveData.getData().get(0).getLivetitle());
        studioStateView.setText(liveData.getData().get(0).getDisplayone());
        // Status 1 and 2 get their own icons, 3 and 4 gray out the state text and add an arrow,
        // and any other status hides both the icon and the state text.
        if (TextUtils.equals(liveData.getData().get(0).getLivestatus(), "1")) {
            studioStateImg.setImageResource(R.drawable.otherpages_directseeding);
        } else if (TextUtils.equals(liveData.getData().get(0).getLivestatus(), "2")) {
            studioStateImg.setImageResource(R.drawable.otherpages_livevideo);
        } else if (TextUtils.equals(liveData.getData().get(0).getLivestatus(), "3")) {
            studioStateView.setTextColor(getResources().getColor(R.color.color_gray_text));
            studioStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.other_arrow_gray, 0);
        } else if (TextUtils.equals(liveData.getData().get(0).getLivestatus(), "4")) {
            studioStateView.setTextColor(getResources().getColor(R.color.color_gray_text));
            studioStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.other_arrow_gray, 0);
        } else {
            studioStateImg.setVisibility(View.GONE);
            studioStateView.setVisibility(View.GONE);
        }
        // The theme line shows the live name only when one is present.
        if (TextUtils.isEmpty(liveData.getData().get(0).getLivename())) {
            studioThemeView.setVisibility(View.GONE);
        } else {
            studioThemeView.setVisibility(View.VISIBLE);
            studioThemeView.setText(liveData.getData().get(0).getLivename());
        }
    }

    /**
     * 精彩视频
     * @param bestVideo
     */
    private void showBestVideo(PersonBestVideoData bestVideo) {
        // Shown only for result "1" with a non-zero count. The details line shows the video name,
        // and the count gets a suffix, for example 3 becomes "3个".
        if (bestVideo != null && TextUtils.equals("1", bestVideo.getResult())) {
            if (bestVideo.getData() != null && bestVideo.getData().getCount() != 0) {
                videoCourseLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                videoDetailsView.setText(bestVideo.getData().getVideoName());
                videoCountView.setText(bestVideo.getData().getCount() + "个");
            } else {
                videoLayout.setVisibility(View.GONE);
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    //课程
    private void showCourseInfo(CourseData courseData) {
        // The row needs both a name and a summary. A discount is appended after " • " and colored
        // 0xFFFF4C51; for example, name "A" with discount "8折" shows "A • 8折" with "8折"
        // highlighted.
        if (courseData == null) {
            courseLayout.setVisibility(View.GONE);
        } else {
            if (courseData.getCourseName() != null && courseData.getInshort() != null) {
                courseId = courseData.getCourseId();
                videoCourseLayout.setVisibility(View.VISIBLE);
                courseLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(courseData.getDiscount())) {
                    courseNameView.setText(courseData.getCourseName());
                } else {
                    courseNameView.setText(StringUtils.highlightText(courseData.getCourseName() + " • " + courseData.getDiscount(), courseData.getDiscount(), 0xFFFF4C51));
                }
                courseDetailsView.setText(courseData.getInshort());
                courseFromView.setText(courseData.getOperationText());
            } else {
                courseLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新加关注 及 已关注按钮
     * @param relation
     */
    public void updateFocusButtons(String relation) {
        // Skips a null relation and one's own page. "1" and "2" show the followed state with
        // pressed backgrounds and half-transparent title text; any other value shows +关注 in white.
        if (relation == null || UserManager.isCurrentUser(userId)) return;
        if (!relation.equals("1") && !relation.equals("2")) {
            headerFocusBtn.setText("+关注");
            titleFocusBtn.setText("+关注");

            headerFocusBtn.setBackgroundResource(R.drawable.btn_others_bg_white_selector);
            titleFocusBtn.setBackgroundResource(R.drawable.btn_others_border_white1_selector);
            titleFocusBtn.setTextColor(0xFFFFFFFF);
        } else {
            headerFocusBtn.setText("已关注");
            titleFocusBtn.setText("已关注");

            headerFocusBtn.setBackgroundResource(R.drawable.btn_others_bg_white_pressed);
            titleFocusBtn.setBackgroundResource(R.drawable.btn_others_border_white1_pressed);
            titleFocusBtn.setTextColor(0x80ffffff);
        }
    }

    @Override
    public void onTabSelected(int index) {
        // Resets paging and clears the list before requesting the new type. Tabs 1 and 2 also call
        // showDialog(0); tab 0 does not.
        boundaryId = "0";
        topicList.clear();
        switch (index) {
            case 0: // 全部
                requestDynamicList(0);
                break;
            case 1: // 主贴
                showDialog(0);
                requestDynamicList(3);
                break;
            case 2: // 交易
                showDialog(0);
                requestDynamicList(1);
                break;
        }
    }
}
