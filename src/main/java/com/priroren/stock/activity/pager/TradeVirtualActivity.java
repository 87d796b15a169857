/*
 * Shows one user's virtual trading group: an account summary, current holdings, pending entrusts
 * and a paged history of closed trades, with trade and navigation buttons. onCreate reads the
 * group and user ids from initRequest and builds the views. onResume shows or hides the owner-only
 * controls and queues request 53. updateViewData routes each response by request id into the
 * views. Pulling up queues request 106 for the next history page, and its rows are added to the
 * history list. Touching the scroll view starts a background loop that posts updateStickyHeader to
 * the UI thread every 10 ms to pin the section header passing under the title bar, and onStop ends
 * that loop.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.priroren.stock.data.entity.AccountData;
import com.priroren.stock.data.entity.ClearStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.ContestDataParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.TextTrimUtil;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.TopViewPopup;

import java.util.List;
import java.util.Map;

/**
 * The activity is its own touch listener on the scroll view and the Runnable for the polling
 * thread, so onTouch, startPolling and run share the polling flag and the pollThread field;
 * startPolling and run lock this instance when they touch them.
 */
public class TradeVirtualActivity extends SystemBasicScrollActivity implements View.OnTouchListener, Runnable {
    private LinearLayout contentLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout titleBackLayout;
    private RelativeLayout titleShareLayout;
    
    private LinearLayout historyListLayout, entrustListLayout, positionListLayout;
    
    private RelativeLayout entrustNumLayout, hPositionNumLayout, numTextLayout;
    private TextView entrustNumView, hPositionNumView, positionNumView;
    
    /**
     * Created in initData from titleLayout and numTextLayout. It is shown or dismissed from
     * updateStickyHeader and dismissed again in onDestroy.
     */
    private TopViewPopup stickyHeader;   // 顶部悬浮窗口
    /**
     * The last section header found under the title bar. Once set it never goes back to null,
     * because updateStickyHeader only ever assigns it one of the three header layouts.
     */
    private View stickyView;
    
    /**
     * Group id and user id come from initRequest in onCreate and go out with every account
     * request; userName is filled from the first account record of request 53.
     */
    private String groupId;
    private String userId;
    private String userName;
    
    private SmartImageView profitImageView;
    private TextView totalValueView, usedValueView, marketValueView; //总资产  可用余额  总市值  
    private TextView monthRateView, maxBackValueView, winRateView, userRankingView, totalRateView; // 月收益率 最大回撤 历史胜率 用户排名  总收益率
    private TextView positionView, periodView, monthTradeView, firstTradeView, lastTradeTimeView ,dayProfitView;// 近期持仓  平均持仓天数 本月交易次数 第一次交易 最近交易日
    
    private TextView totalRateTipView, userRankingTipView, totalValueTextView, monthRateTextView, winRateTextView,
            positionTextView, periodTextView, monthTradeTextView, firstTradeTextView, lastTradeTimeTextView,
            maxBackValueTipView;
    
    private LinearLayout virtualLayout, myLayout;
    
    private Button sellButton, cancelButton, searchButton, buyButton;
    
    private ImageView titleImageView;
    private TextView titleNameView;
    private RelativeLayout topTradeTitleLayout;
    private String mainTitle;
    
    /**
     * The background thread running this activity's run loop. It is null before the first touch,
     * and the thread sets it back to null itself when it sees polling turned off.
     */
    private Thread pollThread;
    /**
     * Cleared in onStop and set again by startPolling; it is volatile so a write from the UI
     * thread is visible to the poll loop.
     */
    private volatile boolean polling = true;
    
    /**
     * Passed unchanged to every ListRowBuilder call; nothing in this class changes it from 1.
     */
    private int listMode = 1;
    
    /**
     * The entrust chosen by a row's cancel button; onDialogClick reads its delegate id once the
     * confirm dialog is accepted.
     */
    private EntrustStock selectedEntrust; 
    
    /**
     * Reset to 1 by refresh and pull-down and incremented before each load-more request, so the
     * first pull-up after a refresh asks for page 2.
     */
    private int pageIndex = 1; // 上拉刷新页面
    private View topDividerView; 
    
    @Override
    protected void setLayout() {
        // Sets only the base layout; the trade content is inflated separately in initViews and
        // added into scrollView.
        setContentView(R.layout.position1);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // These values are read from initRequest after super.onCreate. The id is the group id,
        // reused for requests 53 and 106 and for group editing.
        groupId = initRequest.getId();
        userId = initRequest.getUserId();
        mainTitle = initRequest.getMainTitleName();
        
        // Order matters: initData and initScrollView use views found in initViews, and
        // adjustBigFont resizes text views found there. The first data request is sent from
        // onResume, not from here.
        initViews();
        initData();
        initScrollView();
        adjustBigFont();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The ownership check runs on every resume, so the trade button row and the group-edit
        // icon follow whatever UserManager reports each time the screen returns.
        if (UserManager.isCurrentUser(userId)) {
            myLayout.setVisibility(View.VISIBLE);
            titleImageView.setVisibility(View.VISIBLE);
        }else{
            myLayout.setVisibility(View.GONE);
            titleImageView.setVisibility(View.GONE);
        }
        // The whole account is fetched again each time the screen comes back into view, not only
        // on first creation.
        requestAccountData();
    }
    
    /**
     * 初始化控件
     */
    private void initViews() {
        // The height comes from DeviceInfo.getBottomOffset and is written straight into the
        // container's layout params before the first layout pass.
        int contentHeight = DeviceInfo.getBottomOffset(44, this);
        pullRefreshScrollView.getLayoutParams().height = contentHeight;
        
        // Inflated with a null parent, so the root layout params from the XML are not applied; the
        // result is then added to scrollView.
        contentLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.trade_virtual_layout, null);
        scrollView.addView(contentLayout);
        // Every touch on the scroll view goes through onTouch, which starts the sticky-header
        // polling thread.
        scrollView.setOnTouchListener(this);
        //分组编辑图标，点击可编辑分组
        topTradeTitleLayout = (RelativeLayout) findViewById(R.id.topTradeTitleLayout);
        // findViewById is called on the activity, so it finds views both in the base layout and in
        // the inflated content now attached to scrollView.
        titleImageView = (ImageView) findViewById(R.id.titleImg);
        titleImageView.setImageResource(R.drawable.groupedit);
        // tradeClickListener is assigned in a field initializer, so it already exists when
        // initViews runs from onCreate.
        topTradeTitleLayout.setOnClickListener(tradeClickListener);
        
        //按钮组布局
        myLayout = (LinearLayout) findViewById(R.id.myLayout);
        
        profitImageView = (SmartImageView) findViewById(R.id.profitView);
        topDividerView =  findViewById(R.id.trade_top_divider);
        titleLayout = (RelativeLayout) findViewById(R.id.trade_virtual_title_layout);
        titleBackLayout = (RelativeLayout) findViewById(R.id.trade_titleBackBtn);
        titleNameView = (TextView) findViewById(R.id.trade_titleName);
        titleShareLayout = (RelativeLayout) findViewById(R.id.trade_titleShareBtn);
        titleBackLayout.setOnClickListener(tradeClickListener);
        titleShareLayout.setOnClickListener(tradeClickListener);
        
        positionListLayout = (LinearLayout) findViewById(R.id.positionListLayout);
        historyListLayout = (LinearLayout) findViewById(R.id.hPositionListLayout);
        entrustListLayout = (LinearLayout) findViewById(R.id.entrustListLayout);
        
        entrustNumLayout = (RelativeLayout) findViewById(R.id.entrustNumLayout);
        entrustNumView = (TextView) findViewById(R.id.entrustNum);
        
        hPositionNumLayout = (RelativeLayout) findViewById(R.id.hPositionNumLayout);
        
        numTextLayout = (RelativeLayout) findViewById(R.id.numTextLayout);
        
        virtualLayout = (LinearLayout) findViewById(R.id.virtualLayout);
        
        positionNumView = (TextView) findViewById(R.id.positionNum);
        marketValueView = (TextView) findViewById(R.id.marketValue);
        
        hPositionNumView = (TextView) findViewById(R.id.hPositionNum);
        
        monthRateView = (TextView) findViewById(R.id.monthRate);
        maxBackValueView = (TextView) findViewById(R.id.maxBackValue);
        winRateView = (TextView) findViewById(R.id.winRate);
        userRankingView = (TextView) findViewById(R.id.userRanking);
        totalRateView = (TextView) findViewById(R.id.totalRate);
        
        totalValueView = (TextView) findViewById(R.id.totalValue);
        usedValueView = (TextView) findViewById(R.id.usedValue);
        dayProfitView = (TextView) findViewById(R.id.dayProfit);
        
        positionView = (TextView) findViewById(R.id.position);
        periodView = (TextView) findViewById(R.id.period);
        
        monthTradeView = (TextView) findViewById(R.id.monthTrade);
        firstTradeView = (TextView) findViewById(R.id.firstTrade);
        lastTradeTimeView = (TextView) findViewById(R.id.lastTradeTime);
        
        sellButton = (Button) findViewById(R.id.sellBtn);
        cancelButton = (Button) findViewById(R.id.cancelBtn);
        searchButton = (Button) findViewById(R.id.searchBtn);
        
        buyButton = (Button) findViewById(R.id.buyBtn);
        buyButton.setOnClickListener(tradeClickListener);
        
        sellButton.setOnClickListener(tradeClickListener);
        cancelButton.setOnClickListener(tradeClickListener);
        searchButton.setOnClickListener(tradeClickListener);
        
        
        totalRateTipView = (TextView) findViewById(R.id.totalRateTip);
        userRankingTipView = (TextView) findViewById(R.id.userRankingTip);
        
        totalValueTextView = (TextView) findViewById(R.id.totalValueText);
        positionTextView = (TextView) findViewById(R.id.positionText);
        monthRateTextView = (TextView) findViewById(R.id.monthRateText);
        periodTextView = (TextView) findViewById(R.id.periodText);
        
        firstTradeTextView = (TextView) findViewById(R.id.firstTradeText);
        winRateTextView = (TextView) findViewById(R.id.winRateText);
        monthTradeTextView = (TextView) findViewById(R.id.monthTradeText);
        lastTradeTimeTextView = (TextView) findViewById(R.id.lastTradeTimeText);
        maxBackValueTipView = (TextView) findViewById(R.id.maxBackValueTip);
        
        // The footer belongs to the pull-to-load widget of the base layout; here it gets the main
        // background color.
        findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_main_bg));

        // All three section headers start hidden. updateViewData shows each one only when its list
        // is non-empty, and updateStickyHeader skips the hidden ones.
        entrustNumLayout.setVisibility(View.GONE);
        hPositionNumLayout.setVisibility(View.GONE);
        numTextLayout.setVisibility(View.GONE);

        // The summary block, title bar and divider use matching red color resources.
        virtualLayout.setBackgroundColor(getResColor(R.color.color_profit_red_bg));
        titleLayout.setBackgroundColor(getResColor(R.color.color_profit_red_bg));
        topDividerView.setBackgroundColor(getResColor(R.color.color_top_red_divider));
    }
    
    /**
     * 数据请求
     */
    private void requestAccountData() {
        // Request 53 carries the user id and group id, and its response fills every section in
        // updateViewData. pullDownRefresh and the success branch of request 44 build the same
        // request, so a change here should be mirrored there.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(53);
        requestContext.setUserId(userId);
        requestContext.setId(groupId);
        addRequestToRequestCache(requestContext);
    }
    
    private void initData() {
        // mainTitle is shown until request 53 replaces it with the group title from the account
        // record.
        titleNameView.setText(mainTitle);
        pullRefreshScrollView.setPullLoadEnabled(true);
        // The popup must exist before the first touch, because updateStickyHeader calls show or
        // dismiss on it on every polling pass.
        stickyHeader = new TopViewPopup(this, titleLayout, numTextLayout);
    }
    
    @SuppressLint("NewApi")
    private void initScrollView() {
        // Build.VERSION.SDK is a string. If it fails to parse, the version stays 0 and the
        // over-scroll settings are skipped, but the fading-edge settings below still apply.
        int currentapiVersion = 0;
        try {
            currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        if (currentapiVersion > 9) { // API 9 以上关闭越界滚动效果
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            pullRefreshScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Both the outer pull-to-refresh view and the inner scroll view keep their scrollbars
        // visible and lose their fading edges.
        pullRefreshScrollView.setScrollbarFadingEnabled(false);
        pullRefreshScrollView.setFadingEdgeLength(0);
        scrollView.setFadingEdgeLength(0);
        scrollView.setScrollbarFadingEnabled(false);
    }
    
    /**
     * 手动刷新
     */
    @Override
    protected void refreshData() {
        // A manual refresh sends initRequest itself again rather than building a new request 53,
        // and resets paging so the next load-more asks for page 2.
        pageIndex = 1;
        addRequestToRequestCache(initRequest);
    }
    
    /**
     * 下拉刷新
     */
    @Override
    protected void pullDownRefresh() {
        // Pull-down rebuilds request 53 from scratch, resets paging, and then calls enableLoadMore
        // so pull-up paging is available again starting at page 2.
        pageIndex = 1;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(53);
        requestContext.setUserId(userId);
        requestContext.setId(groupId);
        addRequestToRequestCache(requestContext);
        enableLoadMore();
    }
    
    /**
     * 上拉加载更多
     */
    @Override
    protected void pullUpRefresh() {
        // Incremented before the request is built, so after a refresh the pulls ask for pages 2, 3
        // and so on. This request carries only the group id and the page, with no user id.
        pageIndex++;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(106);
        requestContext.setId(groupId);
        requestContext.setCurPage(pageIndex);
        addRequestToRequestCache(requestContext);
    }
    
    /**
     * Works with the cancel-row handler, which stores selectedEntrust and shows the confirm
     * dialog. Here that entrust's delegate id goes out with id 44, and updateViewData parses the
     * reply as a UserData result.
     */
    @Override
    public void onDialogClick() {
        ActivityNavigator.requestInnerCodeWithDialog(44,selectedEntrust.getDelegateID());

    }
    
    /**
     * Routes a response by request id. 53 fills the summary and all three lists, 106 adds a
     * history page, and 44 toasts the result and reloads on success. Any exception while parsing
     * or binding is printed and swallowed, so views already updated before the throw keep their
     * new values.
     */
    @Override
    public void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // completeRefresh runs for every response id before any parsing, so the refresh indicator
        // stops even when parsing throws.
        super.completeRefresh();
         try {
             if(requestId == 53){
                 // The parser's result is keyed "account", "stock", "delegate" and "clear". Each
                 // key is checked on its own, so a missing list leaves its section unchanged.
                 Map<String, List<?>> listMap = ContestDataParser.parseContestData(result, userId);
                 if (listMap != null) {
                     List<AccountData> accountlist = (List<AccountData>) listMap.get("account");
                     if (accountlist != null && accountlist.size() > 0) {
                         AccountData accountData = accountlist.get(0);
                         if (accountData != null) {
                             //保存用户名
                             userName = accountData.getUserName();
                             
                             firstTradeView.setText(TextTrimUtil.trimAfterSpace(accountData.getFirstTradeTime()));
                             maxBackValueView.setText(accountData.getEquity());
                             // The rank is compared as a string: "0" shows "--", and any other
                             // value such as "12" is shown as it is.
                             if(accountData.getRanked().equals("0")){
                                 userRankingView.setText("--");
                             }else{
                                 userRankingView.setText(accountData.getRanked());
                             }

                             totalRateView.setText(accountData.getYieldView());
                             
                             totalValueView.setText(accountData.getTotalAssets());
                             // Percent fields go through StockFormatter.appendPercent with false.
                             // Counts get a 次 suffix and holding days a 天 suffix, so 3 trades show
                             // as "3次".
                             positionView.setText(StockFormatter.appendPercent(accountData.getPosition(), false));
                             monthTradeView.setText(accountData.getMonthTradeNumber() + "次");
                             winRateView.setText(StockFormatter.appendPercent(accountData.getWinRate(), false));
                             periodView.setText(accountData.getAvgHoldingDay() + "天");
                             // The text color for the month yield is derived by StockFormatter
                             // from the same string that is displayed.
                             monthRateView.setTextColor(StockFormatter.colorByNumericString(accountData.getMonthYield()));
                             monthRateView.setText(StockFormatter.appendPercent(accountData.getMonthYield(), false));
                             lastTradeTimeView.setText(TextTrimUtil.trimAfterSpace(accountData.getLastTradeTime()));
                             dayProfitView.setText(accountData.getDayProfit());
                             usedValueView.setText(accountData.getAvaliableAsset());
                             marketValueView.setText(accountData.getTotalMarketAssets());
                             titleNameView.setText(accountData.getGroupTitle());
                             profitImageView.setImageUrl(accountData.getYieldUrl());
                             // The history count comes from the account record's clear total, not
                             // from the size of the first history page.
                             hPositionNumView.setText("历史交易("+ accountData.getClearTotal()+")");
                         }
                     }
                     
                     List<PositionStock> stockList = (List<PositionStock>) listMap.get("stock");
                     if (stockList != null) {
                         // The header shows the list size, so three holdings give "持仓(3)". An
                         // empty list hides the header but is still passed to fillPositionRows.
                         positionNumView.setText("持仓(" + stockList.size() + ")");
                         if(stockList.size()<=0){
                             numTextLayout.setVisibility(View.GONE);
                         }else{
                             numTextLayout.setVisibility(View.VISIBLE);
                         }
                         
                         // Rows are built with stockItemClickListener, which handles the detail,
                         // sell, buy and row taps below.
                         ListRowBuilder.fillPositionRows(TradeVirtualActivity.this, positionListLayout, R.layout.sellstockitem_, stockList, 13, listMode, stockItemClickListener);
                     }
                     
                     List<EntrustStock> entrustList = (List<EntrustStock>) listMap.get("delegate");
                     // Entrusts are shown only to the group's owner; for other users the entrust
                     // header and rows are left untouched. When the list is empty the header is
                     // hidden and its count text is not updated.
                     if (entrustList != null && UserManager.isCurrentUser(userId)) {
                         if(entrustList.size()<=0){
                             entrustNumLayout.setVisibility(View.GONE);
                         }else{
                             entrustNumLayout.setVisibility(View.VISIBLE);
                             entrustNumView.setText("当前委托(" + entrustList.size() + ")");
                         }
                         
                         // Entrust rows pass 14, the same number tested in the item listener's
                         // case 14.
                         ListRowBuilder.fillPositionRows(TradeVirtualActivity.this, entrustListLayout, R.layout.cancelstockitem_, entrustList, 14, listMode, stockItemClickListener);
                     }
                     
                     // Page one of the history goes through fillPositionRows here, while later
                     // pages from request 106 use fillPositionRowsCompact on the same
                     // historyListLayout.
                     List<ClearStock> clearList = (List<ClearStock>) listMap.get("clear");
                     if (clearList != null) {
                         if(clearList.size()<=0){
                             hPositionNumLayout.setVisibility(View.GONE);
                         }else{
                             hPositionNumLayout.setVisibility(View.VISIBLE);
                         }
                         ListRowBuilder.fillPositionRows(TradeVirtualActivity.this, historyListLayout, R.layout.historystockitem_, clearList, 15, listMode, stockItemClickListener);
                     }
                 }
             }else if(requestId ==106){
                 List<ClearStock> clearList = ContestDataParser.parseClearStockJson(result);
                 // A non-empty page finishes the load-more state and adds rows; a null or empty
                 // page calls endLoadMore instead.
                 if(clearList!=null&&clearList.size()>0){ 
                     completeLoadMore();
                     ListRowBuilder.fillPositionRowsCompact(TradeVirtualActivity.this, historyListLayout, R.layout.historystockitem_, clearList, 15, listMode, stockItemClickListener);
                 }else{
                     endLoadMore();
                 }
                 
             }else if(requestId ==44){
                 // The reply to request 44 is parsed with the login-response parser. Result "1"
                 // reloads the account with request 53, and either way the server message is
                 // toasted; a null parse result shows nothing.
                 UserData userData = ApiResponseParser.parseLoginResponse(result);
                 if(userData!=null){
                     if(userData.getResult().equals("1")){
                         ActivityRequestContext requestContext = new ActivityRequestContext();
                         requestContext.setRequestID(53);
                         requestContext.setUserId(userId);
                         requestContext.setId(groupId);
                         addRequestToRequestCache(requestContext);
                         
                         ToastTool.showToast(userData.getMessage());
                         
                     }else{
                         ToastTool.showToast(userData.getMessage());
                     }
                 }
             }
         }catch (Exception e) {
             ThrowableExtension.printStackTrace(e);
         }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // This only clears the flag. The poll thread notices on its next pass, within about 10 ms,
        // and exits, and a later touch restarts it through startPolling.
        polling = false;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the sticky header popup together with the activity.
        stickyHeader.dismiss();
    }
    
    /**
     * Called on every touch event. It takes the same lock as the flag check in run, so an exiting
     * thread has already cleared pollThread before a new one is made, and at most one thread keeps
     * looping.
     */
    private synchronized void startPolling() {
        polling = true;
        // A live thread is kept rather than replaced; setting polling back to true above keeps it
        // looping.
        if (pollThread == null || !pollThread.isAlive()) {
            pollThread = new Thread(this);
            pollThread.start();
        }
    }
    
    @Override
    public void run() {
        // The flag check and the clearing of pollThread happen under the lock startPolling uses.
        // pollThread is cleared only if it still refers to this thread.
        while (true) {
            synchronized (this) {
                if (!polling) {
                    if (pollThread == Thread.currentThread()) {
                        pollThread = null;
                    }
                    return;
                }
            }
            try {
                // With a 10 ms sleep per pass, the header is recomputed about 100 times a second
                // while polling is on. An interrupt is printed and the loop simply continues.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // View positions are read and the popup is changed on the UI thread, so each pass
            // posts updateStickyHeader through runOnUiThread instead of calling it here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateStickyHeader();
                }
            });
        }
    }
    
    /**
     * 获取滚动区域最高位置，更新顶部悬浮栏
     */
    private void updateStickyHeader() {
        // Reads the on-screen y of the title bar and of the three section headers. titleBottom is
        // the title's top plus its height. Each visible header whose top has reached titleBottom
        // overrides the one before, in the order entrust, holdings, history. Example: a title at
        // 50 with height 48 gives 98; a holdings header at 90 and a history header at 300 pin the
        // holdings header.
        int[] location = new int[2];
        int[] topLocal = new int[2];
        int[] midLocal = new int[2];
        int[] bottomLocal = new int[2];
        int[] titleLocal = new int[2];
        
        titleLayout.getLocationOnScreen(titleLocal);
        numTextLayout.getLocationOnScreen(midLocal);
        entrustNumLayout.getLocationOnScreen(topLocal);
        hPositionNumLayout.getLocationOnScreen(bottomLocal);
        
        int top = 0;
        int bottom = 0;
        int mid = 0;
        
        String text = "";
        String subText = "";
        
        int titleBottom = titleLocal[1] + titleLayout.getHeight();
        // Hidden headers are skipped, so an empty entrust section, or one not shown to other
        // users, never pins.
        if (entrustNumLayout.getVisibility() == View.VISIBLE) {
            top = topLocal[1];
            
            if (top <= titleBottom) {
                text = entrustNumView.getText().toString();
                subText = "";
                stickyView = entrustNumLayout;
                stickyView.setTag(entrustNumLayout.getId());
                location = topLocal;
            }
        }
        
        if (numTextLayout.getVisibility() == View.VISIBLE) {
            mid = midLocal[1];
            
            if (mid <= titleBottom) {
                text = positionNumView.getText().toString();
                // Only the holdings header carries a subtitle, the total market value text.
                subText = marketValueView.getText().toString();
                stickyView = numTextLayout;
                stickyView.setId(numTextLayout.getId());
                location = midLocal;
            }
        }
        if (hPositionNumLayout.getVisibility() == View.VISIBLE) {
            bottom = bottomLocal[1];
            
            if (bottom <= titleBottom) {
                text = hPositionNumView.getText().toString();
                subText ="";
                stickyView = hPositionNumLayout;
                stickyView.setTag(hPositionNumLayout.getId());
                location = bottomLocal;
            }
        }
        
        // stickyView may still hold a header from an earlier pass. When no header reached the
        // title on this pass, text is still empty, so the popup is dismissed.
        if (stickyView != null) {
            if (location[1] <= titleBottom && text != null && !text.equals("")) {
                // show is skipped once the activity is finishing, because an update posted earlier
                // can still run at that point.
                if (!isFinishing())
                    stickyHeader.show(text, subText);
            } else {
                stickyHeader.dismiss();
            }
        } else {
            stickyHeader.dismiss();
        }
    }
    
    /**
     * 列表每一条的点击监听
     */
    View.OnClickListener stockItemClickListener = new View.OnClickListener() {
        // Each case casts the tapped view's tag to the entity type of its list, so a case must
        // only match views whose tag holds that type. Detail buttons open the position screen with
        // 0 for holdings and 1 for history. Row bodies open the stock page, and sell and buy open
        // TradeActivity prefilled from the row's stock.
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            
            switch (view.getId()) {
                case R.id.detailsBtn:
                    PositionStock posStock = (PositionStock) view.getTag();
                    ActivityNavigator.openStockPositionIfValid(54, posStock.getListId(), 0, posStock.getInnerCode(),
                            posStock.getStockCode(), posStock.getStockName(), posStock.getStockMarket(), posStock.getUserId(),true);
                    
                    break;
                case R.id.historyDetailsBtn:
                    ClearStock clearStock = (ClearStock) view.getTag();
                    // History detail passes this page's userId, while holdings detail uses the
                    // user id stored on the stock itself.
                    ActivityNavigator.openStockPositionIfValid(54, clearStock.getListID(), 1, clearStock.getInnerCode(),
                            clearStock.getStockCode(), clearStock.getStockName(), clearStock.getStockMarket(), userId,true);
                    
                    break;
                case R.id.sellBtn:
                    PositionStock sellP = (PositionStock) view.getTag();
                    ActivityRequestContext requestContext20 = ActivityRequestContextFactory.createStockRequest(View.NO_ID, sellP.getInnerCode(),
                            sellP.getStockCode(), sellP.getStockName(), sellP.getStockMarket());
                    
                    // Trade type 1 is set only when viewing one's own group. Buy-sell type is 1
                    // here and 0 in the buy case below.
                    if (UserManager.isCurrentUser(userId)) {
                        requestContext20.setUserTradeType(1);
                    }
                    requestContext20.setBuySellType(1);
                    moveNextActivity(TradeActivity.class, requestContext20);
                    break;
                case R.id.buyBtn:
                    // The buy branch runs only when checkLoginTo returns false; a true result
                    // skips the trade screen entirely.
                    if(!UserManager.checkLoginTo(TradeVirtualActivity.this,1)){
                        PositionStock buyStockStock = (PositionStock) view.getTag();
                        ActivityRequestContext requestContext22 = ActivityRequestContextFactory.createStockRequest(View.NO_ID, buyStockStock.getInnerCode(),
                                buyStockStock.getStockCode(), buyStockStock.getStockName(), buyStockStock.getStockMarket());
                        
                        if (UserManager.isCurrentUser(userId)) {
                            requestContext22.setUserTradeType(1);
                        }
                        requestContext22.setBuySellType(0);
                        requestContext22.setType(4);
                        moveNextActivity(TradeActivity.class, requestContext22);
                    }
                    break;
                case R.id.stockLayout:
                    PositionStock stock3 = (PositionStock) view.getTag();
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock3.getStockMarket()), stock3.getInnerCode(), stock3.getStockCode(), stock3.getStockName(),stock3.getStockMarket());
                    break;
                // Cases 15 and 14 compare the view id against raw numbers, the same ones passed to
                // fillPositionRows for the history and entrust lists.
                case 15: // 历史持仓股票
                    ClearStock stock2 = (ClearStock) view.getTag();
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock2.getStockMarket()), stock2.getInnerCode(), stock2.getStockCode(), stock2.getStockName(),stock2.getStockMarket());
                    break;
                case 14: // 当前委托股票
                    EntrustStock stock1 = (EntrustStock) view.getTag();
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock1.getStockMarket()), stock1.getInnerCode(), stock1.getStockCode(), stock1.getStockName(),stock1.getStockMarket());
                    break;
                case R.id.cancelBtn:
                    // The entrust is stored before the dialog is shown because onDialogClick reads
                    // selectedEntrust later; a second cancel tap replaces the target.
                    selectedEntrust = (EntrustStock) view.getTag();
                    //弹框确认
                    DialogHelper.showConfirmDialog("是否撤单?", true,"");
                    break;
            }
        }
    };
    
    /**
     * Returns false so the scroll view still receives and handles the touch. Every touch event,
     * including each move, calls startPolling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        startPolling();
        return false;
    }
    
    /**
     * 标题栏及按钮点击事件
     */
    View.OnClickListener tradeClickListener = new View.OnClickListener() {
        // Handles the title bar and the owner button row. The sell, cancel and buy ids are also
        // handled in stockItemClickListener for list rows, with different behavior.
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            
            switch (view.getId()) {
                // Group editing opens only for the owner. It passes the current on-screen title,
                // which request 53 may have replaced, together with the group id.
                case R.id.topTradeTitleLayout:
                    //编辑分组
                    if(UserManager.isCurrentUser(userId)){
                       //启动分组编辑Activity
                        ActivityRequestContext requestContext21 = new ActivityRequestContext(View.NO_ID);
                        requestContext21.setTitle(titleNameView.getText().toString());
                        requestContext21.setId(groupId);
                        requestContext21.setType(0);
                        moveNextActivity(GroupEditActivity.class, requestContext21);
                    }
                    
                    break;
                case R.id.trade_titleShareBtn:
                    // Share only shows a toast, with different text for one's own group and for
                    // someone else's.
                    String nameStr = userName;
                    String ratieStr = monthRateView.getText().toString();
                    if(UserManager.isCurrentUser(userId)){
                        ToastTool.showToast("分享我的投资组合");
                    }else{
                        ToastTool.showToast("分享Ta的投资组合");
                    }
                    break;
                case R.id.trade_titleBackBtn:
                    finish();
                    break;
                case R.id.sellBtn:
                    // Header sell opens TradeActivity with no stock and with sell type and trade
                    // type 1. The cancel and query buttons also pass trade type 1, and query adds
                    // the group id.
                    ActivityRequestContext requestContext = new ActivityRequestContext(View.NO_ID);
                    requestContext.setBuySellType(1);
                    requestContext.setUserTradeType(1);
                    moveNextActivity(TradeActivity.class, requestContext);
                    break;
                case R.id.cancelBtn:
                    ActivityRequestContext requestContext2 = new ActivityRequestContext();
                    requestContext2.setUserTradeType(1);
                    
                    moveNextActivity(TradeCancelActivity.class, requestContext2);
                    break;
                case R.id.searchBtn:
                    ActivityRequestContext requestContext3 = new ActivityRequestContext();
                    requestContext3.setUserTradeType(1);
                    requestContext3.setId(groupId);
                    moveNextActivity(TradeSearchActivity.class, requestContext3);
                    break;
                case R.id.buyBtn://买入
                    // Header buy goes to LocalSearchActivity first, unlike the row buy button,
                    // which opens TradeActivity directly.
                    moveNextActivity(LocalSearchActivity.class, true);
                    break;
                  
            }
        }
    };
    
    /**
     * Runs once from onCreate. In big-font mode the max-drawdown value grows to 26 and the stats
     * grid's labels and values drop to 9, both in setTextSize's default sp units.
     */
    private void adjustBigFont(){
        // 大字体调整
        if (isBigFont()) {
            maxBackValueView.setTextSize(26);
            
            monthRateTextView.setTextSize(9);
            monthRateView.setTextSize(9);
            winRateTextView.setTextSize(9);
            winRateView.setTextSize(9);
            positionTextView.setTextSize(9);
            positionView.setTextSize(9);
            periodTextView.setTextSize(9);
            periodView.setTextSize(9);
            monthTradeTextView.setTextSize(9);
            monthTradeView.setTextSize(9);
            firstTradeTextView.setTextSize(9);
            firstTradeView.setTextSize(9);
            lastTradeTimeTextView.setTextSize(9);
            lastTradeTimeView.setTextSize(9);
        }
    }
}
