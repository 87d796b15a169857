/*
 * Builds the personal "我" page: a scrolling screen whose rows open settings, contacts, alerts,
 * financial tools, stock matches, topics, collections, friends, and real, virtual, fund and
 * foreign trading. onResume first calls refreshData, which sends request 107 with the user id when
 * logged in or request 81 otherwise, and then switches rows between the logged-in and logged-out
 * states. Replies arrive in updateViewData, which fills the views and stores personData,
 * accountId, isViewFund, mainTitle and the invite link that the shared click listener reads later.
 * Static fields of ForeignTradeHelper are written by both replies and read by the foreign trading
 * click branch, so that branch acts on whatever the last reply set. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy; it shows the match dot when a
 * match_message broadcast comes in.
 */
package com.priroren.stock.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.activity.pager.ContactActivity;
import com.priroren.stock.activity.pager.FinancialHomeActivity;
import com.priroren.stock.activity.pager.FundBindStepsActivity;
import com.priroren.stock.activity.pager.FundVirtualGuideActivity;
import com.priroren.stock.activity.pager.MyAlertActivity;
import com.priroren.stock.activity.pager.SettingsActivity;
import com.priroren.stock.activity.pager.TradePwdSetResetActivity;
import com.priroren.stock.activity.pager.TradePzAccountListActivity;
import com.priroren.stock.activity.pager.TradeVirtualActivity1;
import com.priroren.stock.activity.pager.VirtualGuideActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.PersonData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.PersonDataResolver;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Overrides the setLayout, refreshData, pullDownRefresh and updateViewData hooks of
 * SystemBasicScrollActivity, and uses its inherited settingsBtn, titleNameView,
 * pullRefreshScrollView and scrollView views.
 */
public class User1Activity extends SystemBasicScrollActivity{
    /**
     * The invite link and its page title both come from the last 107 reply. While inviteUrl is
     * empty, the invite row opens nothing and the contacts row opens ContactActivity without them.
     */
    private String inviteTitle;
    private String inviteUrl;
    /**
     * Kept so onDestroy can unregister this same instance, and set to null afterwards so a second
     * pass skips it.
     */
    private MatchReceiver matchReceiver;
    /**
     * Group title from the 107 reply, passed as the title when virtual stock or virtual fund
     * trading opens.
     */
    private String mainTitle;
    /**
     * Fund flag from the 107 reply. Null or "-1" hides the virtual fund row, "0" makes its click
     * open FundVirtualGuideActivity, and any other value opens fund virtual trading directly.
     */
    private String isViewFund;
    /**
     * Virtual account id from the 107 reply; the virtual stock row opens nothing while it is null
     * or empty.
     */
    private String accountId;
    private SmartImageView userImage;
    private SmartImageView noLoginImage;
    private TextView userName;
    private TextView slogan;
    private TextView invitationText;
    private ImageView vipImage;
    private ImageView geniusImage;
    private ImageView userMatchDot;
    private ImageView userInviteDot;
    private ImageView lcNewDot;
    private ImageView fundNavDot;
    private ImageView shimingImage;
    private RelativeLayout userInfoLayout;
    private RelativeLayout noLoginLayout;
    private LinearLayout userLayoutView;
    private LinearLayout loginLayout;
    private LinearLayout userTopLayout;
    private LinearLayout realInfoLayout;
    private LinearLayout virtualInfoLayout;
    private LinearLayout realNoLayout;
    private LinearLayout virtualNoLayout;
    private LinearLayout foreignVirtualInfoLayout;
    private RelativeLayout alertLayout;
    private RelativeLayout financialLayout;
    private RelativeLayout matchLayout;
    private RelativeLayout myTopicLayout;
    private RelativeLayout replyLayout;
    private RelativeLayout myCollectLayout;
    private RelativeLayout attentionLayout;
    private RelativeLayout fansLayout;
    private RelativeLayout realLayout;
    private RelativeLayout fundRealLayout;
    private RelativeLayout fundVirtualLayout;
    private RelativeLayout virtualLayout;
    private RelativeLayout goldLayout;
    private RelativeLayout inventLayout;
    private RelativeLayout pzLayout;
    private RelativeLayout contactsLayout;
    private RelativeLayout foreignTradeBtn;
    private RelativeLayout foreignVirtualTradeBtn;

    private TextView attentionText;
    private TextView fansText;
    private TextView collectText;
    private TextView brokerCode;
    private TextView pzText;
    private TextView rankText;
    private TextView totalRate;
    private TextView monthRate;
    private TextView vNoLoginText;
    private TextView rNoLoginText;
    private TextView companyText;
    private TextView grantCompany;
    private TextView grantTitle;
    private TextView contactsDot;
    private TextView financialTitle;
    private TextView financialText;
    private TextView foreignVirtualTips;
    private TextView foreignTotalYield;
    private TextView foreignMonthYield;
    private TextView foreignTips;
    private TextView fundYieldText;
    private TextView fundRetracementText;
    private TextView fundYieldTitle;
    private TextView fundRetracementTitle;
    private TextView fundTitle;

    /**
     * Saved through UserManager.saveMatchId when the match row is tapped.
     */
    private int matchMessageCount;
    /**
     * Highest financial-tool id parsed by updateLcNewDot. It is saved as the seen id when the
     * financial row is tapped, so the new dot stays hidden until a later reply reports a larger
     * id.
     */
    private int maxLcId;
    /**
     * The last non-null 107 result, null until one arrives. The foreign trading branches that read
     * it do nothing past their checks while it is null.
     */
    private PersonData personData;

    /**
     * Set from UserManager in onResume when logged in and to an empty string otherwise. It is
     * passed to the navigator calls for the user's lists and settings.
     */
    private String userId;

    /**
     * One listener is shared by every row wired in onCreate. It switches on the view id, so a
     * wired row with no case here falls to default and does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View view) {
            // Reports the click to the GrowingIO agent before the switch runs.
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                case R.id.settingsBtn:
                    moveNextActivity(SettingsActivity.class, null);
                    break;
                case R.id.contactsLayout:
                    // The context is passed even when it is empty. The invite link is attached
                    // only when inviteUrl is non-empty, with -1 and type 1, the same values the
                    // invite row uses for WebActivity.
                    ActivityRequestContext with = new ActivityRequestContext();
                    if(!StringUtils.isEmpty(inviteUrl)){
                        with.setRequestID(-1);
                        with.setUrl(inviteUrl);
                        with.setTitle(inviteTitle);
                        with.setType(1);
                    }
                    moveNextActivity(ContactActivity.class, with);
                    break;
                case R.id.alertLayout:
                    moveNextActivity(MyAlertActivity.class, null);
                    break;
                case R.id.financialLayout:
                    // Records the current maxLcId as seen before opening, so updateLcNewDot keeps
                    // the dot hidden until the server reports a larger id. The dot is hidden here
                    // so the view changes at once rather than after a refresh.
                    MobclickAgent.onEvent(User1Activity.this, "lc_access");
                    UserManager.saveLcNew(User1Activity.this, maxLcId);
                    lcNewDot.setVisibility(View.GONE);
                    ActivityRequestContext requestContext4 = new ActivityRequestContext();
                    requestContext4.setType(0);
                    moveNextActivity(FinancialHomeActivity.class, requestContext4);
                    break;
                case R.id.matchLayout:
                    // Stores matchMessageCount and hides the match dot; MatchReceiver shows it
                    // again on the next match_message broadcast.
                    UserManager.saveMatchId(User1Activity.this, matchMessageCount);
                    userMatchDot.setVisibility(View.GONE);
                    ActivityNavigator.openMyStockMatch(79, userId, 1, true);
                    break;
                case R.id.myTopicLayout:
                    // Nothing checks login before these navigator calls; userId is empty when
                    // logged out.
                    ActivityNavigator.openMyTopicList(114, 1, userId, true);
                    break;
                case R.id.myCollect:
                    ActivityNavigator.openCollect(74, 1, true);
                    break;
                case R.id.replyLayout:
                    ActivityNavigator.openUserTopicList(115, 1, userId, true);
                    break;
                case R.id.attentionLayout:
                    // The attention and fans rows share openFriendList with 180 and differ only in
                    // the third argument, 2 or 3.
                    ActivityNavigator.openFriendList(180, userId, 2, 1, true);
                    break;
                case R.id.fansLayout:
                    ActivityNavigator.openFriendList(180, userId, 3, 1, true);
                    break;
                case R.id.userTopLayout:
                    ActivityNavigator.openUserSetting(67, userId, true);
                    break;
                case R.id.realLayout:
                    MobclickAgent.onEvent(User1Activity.this,"real_trade_access");
                    // Opens broker selection with 1 and false; this row has no login check, unlike
                    // the pz, fund and virtual rows.
                    BrokerManager.openBrokerSelect(1,false, User1Activity.this);
                    break;
                case R.id.pzLayout:
                    // Proceeds only when UserManager.checkLogin returns false.
                    // TradePzAuthManager.status is a static value and is set to 1 before
                    // TradePzAccountListActivity opens.
                    if (!UserManager.checkLogin(User1Activity.this)) {
                        TradePzAuthManager.status = 1;
                        moveNextActivity(TradePzAccountListActivity.class, null);
                    }
                    break;
                case R.id.fund_realLayout:
                    // Opens with no login check, so accountId and userId may be null or empty if
                    // no 107 reply has arrived yet.
                    ActivityRequestContext context5 = new ActivityRequestContext();
                    context5.setId(accountId);
                    context5.setUserId(userId);
                    moveNextActivity(FundBindStepsActivity.class, context5);
                    break;
                case R.id.fund_virtualLayout:
                    MobclickAgent.onEvent(User1Activity.this, "virtual_fund_access");
                    // onCreate shows this dot only when UserManager.getVirtualFundNew returns 0.
                    // It is hidden and recorded through saveVirtualFundNew before the destination
                    // is chosen.
                    if (!UserManager.checkLogin(User1Activity.this)) {
                        fundNavDot.setVisibility(View.GONE);
                        UserManager.saveVirtualFundNew(User1Activity.this);
                        // Only "0" routes to the guide, passing the flag as parent id. "1" and
                        // every other value, null included, open fund virtual trading with the
                        // same arguments.
                        if ("1".equals(isViewFund)) {
                            FundNavigator.openFundVirtualTrade(mainTitle, accountId, userId, 1);
                        } else if ("0".equals(isViewFund)) {
                            ActivityRequestContext context6 = new ActivityRequestContext();
                            context6.setId(accountId);
                            context6.setUserId(userId);
                            context6.setParentId(isViewFund);
                            moveNextActivity(FundVirtualGuideActivity.class, context6);
                        } else {
                            FundNavigator.openFundVirtualTrade(mainTitle, accountId, userId, 1);
                        }
                    }
                    break;
                case R.id.virtualLayout:
                    // Needs checkLogin to return false and a non-empty accountId. User trade type
                    // 1 and the group title go along with the ids.
                    if (!UserManager.checkLogin(User1Activity.this) && accountId != null && !"".equals(accountId)) {
                        ActivityRequestContext context3 = new ActivityRequestContext();
                        context3.setUserTradeType(1);
                        context3.setId(accountId);
                        context3.setUserId(userId);
                        context3.setMainTitleName(mainTitle);
                        moveNextActivity(TradeVirtualActivity1.class, context3);
                    }

                    break;
                case R.id.inventLayout:
                    // The invite dot is marked seen and hidden on every tap, even when there is no
                    // invite link and nothing opens.
                    UserManager.saveInvite(User1Activity.this);
                    userInviteDot.setVisibility(View.GONE);
                    if(!StringUtils.isEmpty(inviteUrl)) {
                        ActivityRequestContext requestContext2 = new ActivityRequestContext();
                        requestContext2.setRequestID(-1);
                        requestContext2.setUrl(inviteUrl);
                        requestContext2.setTitle(inviteTitle);
                        requestContext2.setType(1);
                        moveNextActivity(WebActivity.class, requestContext2);
                    }
                    break;
                case R.id.noLoginLayout:
                    // This row is visible only in the logged-out state set in onResume, and
                    // tapping it opens the default login screen.
                    ActivityNavigator.openLoginDefaultAlt();
                    break;
                case R.id.foreginTradeBtn:
                    // positionMode is a static value set to 0 here and to 1 in the virtual foreign
                    // branch before HKTradeActivity may open.
                    ForeignTradeHelper.positionMode = 0;
                    // An empty or "0" foreign account id leads to the open-account flow, which
                    // runs only if a URL came from a 107 or 81 reply. Otherwise, when personData
                    // says the trade password is not set ("0"), password setup opens with -1 and
                    // type 1; any other value opens HKTradeActivity.
                    if(StringUtils.isEmpty(ForeignTradeHelper.waipanAccountId) || "0".equals(ForeignTradeHelper.waipanAccountId)){
                        if(!StringUtils.isEmpty(ForeignTradeHelper.openAccountUrl)){
                            ForeignTradeHelper.openForeignAccount(User1Activity.this);
                        }
                    }else{
                        if(personData != null){
                            if("0".equals(personData.getIsSetTradePW())){
                                ActivityRequestContext requestContext1 = new ActivityRequestContext(-1);
                                requestContext1.setType(1);
                                moveNextActivity(TradePwdSetResetActivity.class, requestContext1);
                            }else{
                                moveNextActivity(HKTradeActivity.class, null);
                            }
                        }
                    }
                    break;
                case R.id.foreginVirtualTradeBtn:
                    // Runs only when checkLogin returns false and a 107 reply has set personData.
                    // An IsViewVForeign value of "0" opens VirtualGuideActivity instead of
                    // HKTradeActivity.
                    if (!UserManager.checkLogin(User1Activity.this) && personData != null) {
                        ForeignTradeHelper.positionMode = 1;
                        if(personData.getIsViewVForeign().equals("0")){
                            moveNextActivity(VirtualGuideActivity.class, null);
                        }else{
                            moveNextActivity(HKTradeActivity.class, null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };



    @Override
    protected void setLayout() {
        // subuser1 is the frame; the user page body is inflated separately in onCreate and added
        // to scrollView.
        setContentView(R.layout.subuser1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the inherited settings button and sets the page title.
        settingsBtn.setVisibility(View.VISIBLE);
        titleNameView.setText("我");

        // The height comes from DeviceInfo.getBottomOffset with 93 and this activity, replacing
        // the height given by the layout.
        pullRefreshScrollView.getLayoutParams().height = DeviceInfo.getBottomOffset(93, this);

        // The findViewById calls below search the activity's view tree, so views from userlayout1
        // can be found only after it has been added to scrollView here.
        userLayoutView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.userlayout1, null);
        scrollView.addView(userLayoutView);

        userImage = (SmartImageView) findViewById(R.id.userImg);
        noLoginImage = (SmartImageView) findViewById(R.id.noLoginImg);
        userName = (TextView) findViewById(R.id.userName);
        slogan = (TextView) findViewById(R.id.slogan);
        vipImage = (ImageView) findViewById(R.id.vipImg);
        geniusImage = (ImageView) findViewById(R.id.geniusImg);
        shimingImage = (ImageView) findViewById(R.id.shimingImg);
        userInviteDot = (ImageView) findViewById(R.id.userInviteDot);
        userMatchDot = (ImageView) findViewById(R.id.userMatchDot);
        lcNewDot = (ImageView) findViewById(R.id.lc_new_dot);
        fundNavDot = (ImageView) findViewById(R.id.fund_nav_dot);
        invitationText = (TextView) findViewById(R.id.invitationText);

        // A stored value of 0 shows each dot and any other value hides it. The invite and virtual
        // fund rows save a new value when tapped.
        if(UserManager.getInvite(this) == 0){
            userInviteDot.setVisibility(View.VISIBLE);
        }else{
            userInviteDot.setVisibility(View.GONE);
        }

        if(UserManager.getVirtualFundNew(this) == 0){
            fundNavDot.setVisibility(View.VISIBLE);
        }else{
            fundNavDot.setVisibility(View.GONE);
        }

        userInfoLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
        loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
        noLoginLayout = (RelativeLayout) findViewById(R.id.noLoginLayout);
        userTopLayout = (LinearLayout) findViewById(R.id.userTopLayout);
        realLayout = (RelativeLayout) findViewById(R.id.realLayout);
        fundRealLayout = (RelativeLayout) findViewById(R.id.fund_realLayout);
        fundVirtualLayout = (RelativeLayout) findViewById(R.id.fund_virtualLayout);
        virtualLayout = (RelativeLayout) findViewById(R.id.virtualLayout);
        pzLayout = (RelativeLayout) findViewById(R.id.pzLayout);
        contactsLayout = (RelativeLayout) findViewById(R.id.contactsLayout);
        contactsDot = (TextView) findViewById(R.id.contactsDot);
        alertLayout = (RelativeLayout) findViewById(R.id.alertLayout);
        financialLayout = (RelativeLayout) findViewById(R.id.financialLayout);
        matchLayout = (RelativeLayout) findViewById(R.id.matchLayout);
        myTopicLayout = (RelativeLayout) findViewById(R.id.myTopicLayout);
        replyLayout = (RelativeLayout) findViewById(R.id.replyLayout);
        myCollectLayout = (RelativeLayout) findViewById(R.id.myCollect);
        attentionLayout = (RelativeLayout) findViewById(R.id.attentionLayout);
        fansLayout = (RelativeLayout) findViewById(R.id.fansLayout);
        goldLayout = (RelativeLayout) findViewById(R.id.goldLayout);
        inventLayout = (RelativeLayout) findViewById(R.id.inventLayout);
        foreignTradeBtn = (RelativeLayout) findViewById(R.id.foreginTradeBtn);
        foreignVirtualTradeBtn = (RelativeLayout) findViewById(R.id.foreginVirtualTradeBtn);

        // Each of these rows also needs a case in clickListener to act.
        contactsLayout.setOnClickListener(clickListener);
        alertLayout.setOnClickListener(clickListener);
        financialLayout.setOnClickListener(clickListener);
        matchLayout.setOnClickListener(clickListener);
        myTopicLayout.setOnClickListener(clickListener);
        replyLayout.setOnClickListener(clickListener);
        myCollectLayout.setOnClickListener(clickListener);
        attentionLayout.setOnClickListener(clickListener);
        fansLayout.setOnClickListener(clickListener);
        goldLayout.setOnClickListener(clickListener);
        inventLayout.setOnClickListener(clickListener);
        userTopLayout.setOnClickListener(clickListener);
        realLayout.setOnClickListener(clickListener);
        fundRealLayout.setOnClickListener(clickListener);
        fundVirtualLayout.setOnClickListener(clickListener);
        virtualLayout.setOnClickListener(clickListener);
        noLoginLayout.setOnClickListener(clickListener);
        pzLayout.setOnClickListener(clickListener);
        foreignTradeBtn.setOnClickListener(clickListener);
        foreignVirtualTradeBtn.setOnClickListener(clickListener);

        realInfoLayout = (LinearLayout) findViewById(R.id.realInfoLayout);
        virtualInfoLayout = (LinearLayout) findViewById(R.id.virtualInfoLayout);
        realNoLayout = (LinearLayout) findViewById(R.id.realNoLayout);
        virtualNoLayout = (LinearLayout) findViewById(R.id.virtualNoLayout);

        attentionText = (TextView) findViewById(R.id.attentionText);
        fansText = (TextView) findViewById(R.id.fansText);
        collectText = (TextView) findViewById(R.id.collectText);
        brokerCode = (TextView) findViewById(R.id.brokerCode);
        rankText = (TextView) findViewById(R.id.rankText);
        totalRate = (TextView) findViewById(R.id.totalRate);
        monthRate = (TextView) findViewById(R.id.monthRate);
        fundYieldText = (TextView) findViewById(R.id.tv_fund_yield);
        fundRetracementText = (TextView) findViewById(R.id.tv_fund_retracement);
        fundYieldTitle = (TextView) findViewById(R.id.tv_fund_yield_title);
        fundRetracementTitle = (TextView) findViewById(R.id.tv_fund_retracement_title);
        fundTitle = (TextView) findViewById(R.id.tv_fund_title);
        foreignVirtualInfoLayout = (LinearLayout) findViewById(R.id.foreignVirtualInfoLayout);
        foreignVirtualTips = (TextView) findViewById(R.id.foreignVirtualTips);
        foreignTotalYield = (TextView) findViewById(R.id.foreign_total_yield);
        foreignMonthYield = (TextView) findViewById(R.id.foreign_month_yeild);
        foreignTips = (TextView) findViewById(R.id.foreignTips);

        vNoLoginText = (TextView) findViewById(R.id.vNoLoginText);
        rNoLoginText = (TextView) findViewById(R.id.rNoLoginText);
        pzText = (TextView) findViewById(R.id.pzText);
        companyText = (TextView) findViewById(R.id.companyText);
        grantCompany = (TextView) findViewById(R.id.grantCompany);
        grantTitle = (TextView) findViewById(R.id.grantTitle);
        financialTitle = (TextView) findViewById(R.id.financialTitle);
        financialText = (TextView) findViewById(R.id.financialText);

        // The counters start at "0" and are replaced by the 107 reply.
        attentionText.setText("0");
        fansText.setText("0");
        collectText.setText("0");

        // Registered once per onCreate and released in onDestroy.
        registerMatchReceiver();

        adjustFontSize();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request goes out before the views switch state. Its reply may change them again; for
        // example, virtualInfoLayout shown below is hidden again if the 107 reply has an empty
        // total yield.
        refreshData();

        if (UserManager.isLoggedIn()) {
            // userId is read again on every resume, so click targets follow the user who is logged
            // in now.
            userName.setText(UserManager.getUserName());
            userId = UserManager.getUserId();
            loginLayout.setVisibility(View.VISIBLE);
            contactsLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);
            virtualInfoLayout.setVisibility(View.VISIBLE);
            virtualNoLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);
            realInfoLayout.setVisibility(View.GONE);
            realNoLayout.setVisibility(View.VISIBLE);
            // Starts a background broker load on every resume while logged in.
            BrokerManager.loadBrokerInBackground();
        } else { // 未登录或用户信息被清空后，进行的初始化UI操作
            // Clears what a 107 reply filled, so the previous user's name, rank, slogan and photo
            // do not stay on screen.
            rankText.setText("");
            userName.setText("");
            slogan.setText("");
            userImage.setImageResource(R.drawable.user_male);

            // Set to empty rather than null before the click listener passes it on.
            userId = "";
            loginLayout.setVisibility(View.GONE);
            // Apart from contactsLayout, the rows hidden here are not shown again in the logged-in
            // branch of this method. pz, financial and fund rows only come back through the 107
            // response flags.
            contactsLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            realInfoLayout.setVisibility(View.GONE);
            virtualInfoLayout.setVisibility(View.GONE);
            realNoLayout.setVisibility(View.VISIBLE);
            virtualNoLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            pzLayout.setVisibility(View.GONE);
            financialLayout.setVisibility(View.GONE);
            fundVirtualLayout.setVisibility(View.GONE);
            foreignVirtualInfoLayout.setVisibility(View.GONE);
            foreignVirtualTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Sends the same request as onResume. updateViewData calls completeRefresh on any reply,
        // which ends this pull.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Request 107 carries the user id and its reply fills the full profile. Request 81 needs
        // no user and fills only the logged-out texts and banner. Both replies arrive in
        // updateViewData under these ids.
        if (UserManager.isLoggedIn()) {
            ActivityNavigator.moveToUserPage(107, UserManager.getUserId(), "", false);
        } else {
            ActivityNavigator.requestSimple(81);
        }
    }

    @Override
    protected void updateViewData(int requestId, String response) {
        // completeRefresh runs for every request id, not only for 107 and 81.
        super.updateViewData(requestId, response);
        completeRefresh();
        if (requestId == 107) {
            // A null parse result leaves every view and field unchanged, so the old data stays on
            // screen.
            PersonData personDatas = PersonDataResolver.parsePersonInfo(response);
            if (personDatas != null) {
                personData = personDatas;
                // The fund titles are fixed strings here, while the 81 branch takes them from the
                // server and blanks the values.
                fundTitle.setText("基金模拟交易");
                fundYieldTitle.setText("总收益率");
                fundYieldText.setText(StockFormatter.normalizePercent(personDatas.getFund_yield()));
                fundYieldText.setTextColor(StockFormatter.colorByPercentString(personDatas.getFund_yield()));
                fundRetracementTitle.setText("月均收益");
                fundRetracementText.setText(StockFormatter.normalizePercent(personDatas.getFund_myield()));
                fundRetracementText.setTextColor(StockFormatter.colorByPercentString(personDatas.getFund_myield()));
                // These fields feed the click listener. isViewFund picks the fund route, accountId
                // gates the virtual row, mainTitle is the trade title, and the invite pair drives
                // the contacts and invite rows.
                isViewFund = personDatas.getIsViewFund();
                accountId = personDatas.getAccountID();
                mainTitle = personDatas.getGroupTitle();
                userImage.setImageUrl(personDatas.getLogoPhoneUrl(), R.drawable.user_male);
                inviteUrl = personDatas.getInviteurl();
                inviteTitle = personDatas.getInvitetitle();

                // A non-empty VIP info replaces the slogan.
                if(StringUtils.isEmpty(personDatas.getVipInfo())){
                    slogan.setText(personDatas.getSlogan());
                }else{
                    slogan.setText(personDatas.getVipInfo());
                }

                invitationText.setText(personDatas.getInvitationText());
                // With getRanked() returning "12", this shows "(排名 12)".
                rankText.setText("(排名 " + personDatas.getRanked() + ")");

                totalRate.setTextColor(StockFormatter.colorByPercentString(personDatas.getTotalYield()));
                totalRate.setText(StockFormatter.normalizePercent(personDatas.getTotalYield()));
                monthRate.setTextColor(StockFormatter.colorByPercentString(personDatas.getAvgMonthYield()));
                monthRate.setText(StockFormatter.normalizePercent(personDatas.getAvgMonthYield()));
                attentionText.setText(personDatas.getInterestedNum());
                fansText.setText(personDatas.getFollowNum());
                collectText.setText(personDatas.getCollectNum());

                vNoLoginText.setText(personDatas.getVirtualText());
                rNoLoginText.setText(personDatas.getRealText());
                pzText.setText(personDatas.getPzText());
                // The company text is always wrapped in parentheses. grantCompany is updated only
                // when non-empty, so an empty value leaves the earlier text in place.
                companyText.setText("(" + personDatas.getCompanyText() + ")");
                if(!StringUtils.isEmpty(personDatas.getGrantCompany())){
                    grantCompany.setText("(" + personDatas.getGrantCompany() + ")");
                }
                //详情地址
                ForeignTradeHelper.openAccountUrl = personDatas.getForeignOpenUrl();

                // Badges follow string flags: only "1" shows the genius, real-name and VIP images.
                if (!StringUtils.isEmpty(personDatas.getNiuren()) && personDatas.getNiuren().equals("1")) {
                    geniusImage.setVisibility(View.VISIBLE);
                } else {
                    geniusImage.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(personDatas.getIsCard()) && personDatas.getIsCard().equals("1")) {
                    shimingImage.setVisibility(View.VISIBLE);
                } else {
                    shimingImage.setVisibility(View.GONE);
                }

                // Virtual results show only when a total yield exists; this overrides the
                // visibility onResume set.
                if (StringUtils.isEmpty(personDatas.getTotalYield())) {
                    virtualInfoLayout.setVisibility(View.GONE);
                    virtualNoLayout.setVisibility(View.VISIBLE);
                } else {
                    virtualInfoLayout.setVisibility(View.VISIBLE);
                    virtualNoLayout.setVisibility(View.GONE);
                }

                String vipSign = personDatas.getVipSign();

                if (vipSign != null && vipSign.equals("1")) {
                    vipImage.setVisibility(View.VISIBLE);
                } else {
                    vipImage.setVisibility(View.GONE);
                }

                String contacts = personDatas.getAddresslist();

                // The contacts badge is hidden for an empty value or "0"; otherwise it shows the
                // raw string, for example "3".
                if(!StringUtils.isEmpty(contacts) && !contacts.equals("0")){
                    contactsDot.setVisibility(View.VISIBLE);
                    contactsDot.setText(contacts);
                }else{
                    contactsDot.setVisibility(View.GONE);
                }

                // Only "1" shows the pz row and, below, the financial row; null or any other value
                // hides them.
                String pzState = personDatas.getPzViewState();
                if (pzState != null && pzState.equals("1")) {
                    pzLayout.setVisibility(View.VISIBLE);
                } else {
                    pzLayout.setVisibility(View.GONE);
                }

                String financialState = personDatas.getFinancialState();
                if (financialState != null && financialState.equals("1")) {
                    financialLayout.setVisibility(View.VISIBLE);
                } else {
                    financialLayout.setVisibility(View.GONE);
                }

                // The fund row is hidden for null or "-1". Any other value, "0" included, shows
                // it, and the click handler then picks the guide or the trade screen.
                if (isViewFund == null || isViewFund.equals("-1")) {
                    fundVirtualLayout.setVisibility(View.GONE);
                } else {
                    fundVirtualLayout.setVisibility(View.VISIBLE);
                }

                //模拟外盘交易
                foreignTotalYield.setTextColor(StockFormatter.colorByPercentString(personDatas.getvForeignYield()));
                foreignMonthYield.setTextColor(StockFormatter.colorByPercentString(personDatas.getvForeignMonthYield()));
                foreignTotalYield.setText(StockFormatter.normalizePercent(personDatas.getvForeignYield()));
                foreignMonthYield.setText(StockFormatter.normalizePercent(personDatas.getvForeignMonthYield()));
                // "0" shows the tips in place of the foreign virtual yields; the yields are set
                // above either way.
                if(personDatas.getIsViewVForeign().equals("0")){
                    foreignVirtualInfoLayout.setVisibility(View.GONE);
                    foreignVirtualTips.setVisibility(View.VISIBLE);
                }else{
                    foreignVirtualInfoLayout.setVisibility(View.VISIBLE);
                    foreignVirtualTips.setVisibility(View.GONE);
                }

                grantTitle.setText(personDatas.getPzTitle());

                //理财工具
                updateLcNewDot(personDatas.getMaxLCID());

                // The financial title and text are also set by the 81 branch, so both states fill
                // them.
                financialTitle.setText(personDatas.getFinancialTitle());
                financialText.setText(personDatas.getFinancialText());

                // Stored statically; the foreign trade click branch reads waipanAccountId to
                // choose between account opening and trading.
                ForeignTradeHelper.waipanAccountId = personDatas.getForeignAccount();
                ForeignTradeHelper.virtualAccountId = personDatas.getAccountID();
            }
        } else if (requestId == 81) {
            // Logged-out reply: an empty body or a null parse leaves the views unchanged.
            if (!StringUtils.isEmpty(response)) {
                PersonData personDatas = PersonDataResolver.parseBackgroundInfo(response);

                if (personDatas != null) {

                    // openAccountUrl is set by both replies, so the foreign open-account flow can
                    // also run for a logged-out user.
                    ForeignTradeHelper.openAccountUrl = personDatas.getForeignOpenUrl();

                    fundTitle.setText(personDatas.getFundTitle());
                    fundYieldTitle.setText(personDatas.getFundText());
                    // The yield and retracement values are blanked so figures from an earlier
                    // logged-in session do not remain.
                    fundRetracementTitle.setText("");
                    fundYieldText.setText("");
                    fundRetracementText.setText("");
                    vNoLoginText.setText(personDatas.getVirtualText());
                    rNoLoginText.setText(personDatas.getRealText());
                    // The banner falls back to bannerdefault.
                    noLoginImage.setImageUrl(personDatas.getBackgroundUrl(), R.drawable.bannerdefault);

                    companyText.setText("(" + personDatas.getCompanyText() + ")");
                    financialTitle.setText(personDatas.getFinancialTitle());
                    financialText.setText(personDatas.getFinancialText());
                    foreignVirtualTips.setText(personDatas.getForeignVirtualText());
                    foreignTips.setText(personDatas.getForeignRealText());
                }
            }
        }
    }

    /**
     * 注册 match_message 广播.
     */
    private void registerMatchReceiver() {
        // Listens only for the match_message action. The receiver stays registered for the
        // activity's lifetime, paired with unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("match_message");
        matchReceiver = new MatchReceiver();
        registerReceiver(matchReceiver, intentFilter);
    }

    /**
     * Compares the server's highest financial-tool id with the one saved on the last tap of the
     * financial row. With a server value of "15" and a saved 12, the dot shows; with "12", it
     * hides. A non-numeric id such as "abc" makes Integer.valueOf throw, so the dot is hidden and
     * maxLcId stays unchanged. An empty id changes nothing.
     */
    private void updateLcNewDot(String lcid) {
        if (!StringUtils.isEmpty(lcid)) {
            int lcLocalId = UserManager.getLcNew(this);
            try {
                maxLcId = Integer.valueOf(lcid);
                if (maxLcId > lcLocalId) {
                    lcNewDot.setVisibility(View.VISIBLE);
                } else {
                    lcNewDot.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                lcNewDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the base class reports big font, rNoLoginText is set to size 10, which
     * TextView.setTextSize(float) reads as scaled pixels.
     */
    private void adjustFontSize() {
        if (isBigFont()) {
            rNoLoginText.setTextSize(10);
        }
    }

    /**
     * An inner class, so it can reach userMatchDot. It only turns the dot on; the match row click
     * turns it off. It runs on the main thread because it was registered without a handler.
     */
    private final class MatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("match_message".equals(action)) {
                try {
                    // isShown is also false when an ancestor is hidden, so VISIBLE may be set
                    // while a parent is hidden, with no visible effect until the parent shows.
                    if (userMatchDot != null && !userMatchDot.isShown()) {
                        userMatchDot.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That is caught so destruction goes on, and the field is cleared either way.
        if (matchReceiver != null) {
            try {
                unregisterReceiver(matchReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            matchReceiver = null;
        }
    }
}
