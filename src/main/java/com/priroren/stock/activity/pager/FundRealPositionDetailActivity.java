/*
 * Shows the real-trade detail of one fund position, either a current holding (pageMode 0) or a
 * closed historical one (pageMode 1). onCreate binds the views and copies the request parameters
 * into fields and a FundRealCompoundData. onResume then queues request 307, and updateViewData
 * fills the shared value views from the parsed FundItemDetailResponse, relabelling them to suit
 * the mode. Both modes reuse the same value views, so each label and the field shown beneath it
 * must be changed together. Taps open the fund's own detail page or the funds linked from history
 * rows. After a login check they can also open the buy, sell and scheduled-investment screens,
 * which use compoundData and the last response's scheduleStatus.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundItemDetailResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金实盘持仓明细
 */
public class FundRealPositionDetailActivity extends SystemBasicSubActivity implements OnClickListener {

    /**
     * 头部布局-按钮
     **/
    private View titleBackBtn;//返回键
    private TextView titleNameText;//标题
    private View titleShareBtn;//分享键

    /**
     * 基金行情布局
     **/
    private TextView stockNameText;//基金名称
    /**
     * These two caption views are switched by initData and by each 307 response: market "20" gives
     * the per-ten-thousand yield and seven-day captions, and any other market gives latest NAV and
     * change.
     */
    private TextView newPriceTitleText;//最新净值标题 例如 万份收益
    private TextView newPriceText;//最新净值
    private TextView upDownTitleText;// 例如 七日年化收益
    private TextView upDownText;//涨跌幅
    /**
     * Stays null until a 307 response is parsed; "1" makes the schedule button read as active, and
     * the raw value is handed to the schedule navigator when that button is tapped.
     */
    private String scheduleStatus;//定投状态

    /**
     * 内容布局
     **/
    private LinearLayout curPositionLayout;//当前持仓布局
    /**
     * Value views of the current-position block; each sits under the matching label view below,
     * and which response field fills it depends on pageMode.
     */
    private TextView newValueText;//最新净值
    private TextView perStockCostText;//每份成本
    private TextView positionNumText;//仓位
    private TextView positionText;//持仓
    private TextView profitRatioText;//实际收益率
    private TextView floatProfitText;//浮动盈亏
    private TextView stockNumText;//基金支数
    private TextView firstTradeTimeText;//首次交易时间

    /**
     * Label views whose text is rewritten per mode in both initData and updateViewData, so
     * changing one mode's wording means editing both places.
     */
    private TextView newValueLabel;//内容布局 最新净值
    private TextView perStockCostLabel;//内容布局 每份成本
    private TextView positionNumLabel;//内容布局  仓位
    private TextView positionLabel;//内容布局  持仓
    private TextView profitRatioLabel;   //内容布局 实际收益率
    private TextView floatProfitLabel;   //内容布局 浮动盈亏
    private TextView stockNumLabel;//内容布局 基金支数
    private TextView firstTradeTimeLabel;//内容布局 首次交易时间

    private LinearLayout historyLayout;//历史持仓布局
    private TextView totalProfitRateText;//总盈亏
    private TextView totalProfitText;    //盈亏金额
    private TextView tradeVolText;//交易数量
    private TextView tradeSumText;//买入金额
    private TextView buyCostText;//买入成本
    private TextView tradeSellSumText;//卖出金额
    private TextView sellCostText;//卖出成本
    private TextView buyTimeText;//买入日期
    private TextView clearTimeText;//清仓日期
    private TextView stockPeriodText;//持有周期
    private LinearLayout stockLayout;//股票信息布局
    private LinearLayout historyListLayout;//历史交易记录列表
    private LinearLayout buySellLayout;//买卖布局
    private TextView buyBtn;
    private TextView sellBtn;
    private TextView scheduleBtn;

    //页面数据
    private String marketName;
    /**
     * Compared with the logged-in user in initData; viewing someone else's position hides the sell
     * button.
     */
    private String userId;
    /**
     * Read from the request type in initData; it chooses the service name, the label set and the
     * field-to-view mapping, and any value other than 1 is treated as the current mode.
     */
    private int pageMode = 0;//0正常模式 1:历史模式
    /**
     * Only "20" switches the header to yield figures, while "19" and "20" both select the
     * fund-market name; the same string is also converted by StockMarketUtil.toMarketId for
     * navigation.
     */
    private String market;//区分 基金 19.    万份20.
    private String stockCode;//基金代码
    private String stockName;//股票名称
    private String innerCode;
    /**
     * Built once in initData from the request's code, name, inner code and market, then handed to
     * the buy, sell and schedule navigators; responses do not change it.
     */
    private FundRealCompoundData compoundData;

    // 右边第二行
    private View rightRow2;


    /**
     * The layout set here must contain every id bindViews looks up, since findViewById returns
     * null for a missing id and the setText or setOnClickListener call that follows would then
     * throw.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_virtual_position_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews has to run first because initData writes labels, titles and visibility into
        // the views it finds.
        bindViews();
        initData();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // ----------------------------头部布局---------------------------
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleNameText = (TextView) findViewById(R.id.tv_titleName);
        // ----------------------------行情布局---------------------------
        stockNameText = (TextView) findViewById(R.id.stockNameView);
        newPriceTitleText = (TextView) findViewById(R.id.newPriceViewTitle);
        upDownTitleText = (TextView) findViewById(R.id.upDownViewTitle);
        newPriceText = (TextView) findViewById(R.id.newPriceView);
        upDownText = (TextView) findViewById(R.id.upDownView);
        // initData has not run yet, so stockName still holds its default here; the header name is
        // later set from the response's fund name.
        stockNameText.setText(stockName);

        // ---------------------------内容布局----------------------------
        //布局
        curPositionLayout = (LinearLayout) findViewById(R.id.curPositionLayout); //当前持仓布局
        historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
        buySellLayout = (LinearLayout) findViewById(R.id.buySellLayout);

        //按钮
        buyBtn = (TextView) findViewById(R.id.buyBtn);//买入按钮
        sellBtn = (TextView) findViewById(R.id.sellBtn);//卖出按钮
        scheduleBtn = (TextView) findViewById(R.id.scheduleBtn);//定投按钮

        newValueLabel = (TextView) findViewById(R.id.newValueText);
        perStockCostLabel = (TextView) findViewById(R.id.perStockCostText);
        positionNumLabel = (TextView) findViewById(R.id.positionNumText);
        positionLabel = (TextView) findViewById(R.id.positionText);
        // Only history mode touches this row, making it visible.
        rightRow2 = findViewById(R.id.rightRow2);
        profitRatioLabel = (TextView) findViewById(R.id.profitRatioText);
        floatProfitLabel = (TextView) findViewById(R.id.floatProfitText);
        stockNumLabel = (TextView) findViewById(R.id.stockNumText);
        firstTradeTimeLabel = (TextView) findViewById(R.id.firstTradeTimeText);

        newValueText = (TextView) findViewById(R.id.newValue);//最新净值控件
        positionNumText = (TextView) findViewById(R.id.positionNum);//仓位控件
        perStockCostText = (TextView) findViewById(R.id.perStockCost);//每份成本控件
        firstTradeTimeText = (TextView) findViewById(R.id.firstTradeTime);//首次交易时间控件
        profitRatioText = (TextView) findViewById(R.id.profitRatio);//实际收益率控件
        floatProfitText = (TextView) findViewById(R.id.floatProfit);//浮动盈亏控件
        stockNumText = (TextView) findViewById(R.id.stockNum);//基金支数控件
        positionText = (TextView) findViewById(R.id.position);

        totalProfitRateText = (TextView) findViewById(R.id.totalProfitRate);//总盈亏
        totalProfitText = (TextView) findViewById(R.id.totalProfit);    //盈亏金额
        tradeVolText = (TextView) findViewById(R.id.tradeVol);//交易数量
        tradeSumText = (TextView) findViewById(R.id.tradeSum);//买入金额
        buyCostText = (TextView) findViewById(R.id.buyCost);//买入成本
        tradeSellSumText = (TextView) findViewById(R.id.tradeSellSum);//卖出金额
        sellCostText = (TextView) findViewById(R.id.sellCost);//卖出成本
        buyTimeText = (TextView) findViewById(R.id.buyTime);//买入日期
        clearTimeText = (TextView) findViewById(R.id.clearTime);//清仓日期
        stockPeriodText = (TextView) findViewById(R.id.stockPeriod);//持有周期
        stockLayout = (LinearLayout) findViewById(R.id.stockLayout);
        // The stock header area, the three action buttons and both title buttons all share this
        // activity's onClick, which dispatches on the view id.
        stockLayout.setOnClickListener(this);
        historyListLayout = (LinearLayout) findViewById(R.id.historyListLayout);

        buyBtn.setOnClickListener(this);
        sellBtn.setOnClickListener(this);
        scheduleBtn.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        // Must stay after all lookups above, because it resizes the label and value views and
        // would otherwise hit null fields.
        applyBigFontSizes();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Kept for the current mode and replaced by the history title when pageMode is 1.
        titleNameText.setText("基金实盘交易明细");
        titleShareBtn.setVisibility(View.GONE);

        // compoundData is filled from the same request values as the fields, so the trade screens
        // receive the code, name, inner code and market this page was opened with.
        compoundData = new FundRealCompoundData();
        pageMode = initRequest.getType();
        stockCode = initRequest.getStockCode();
        stockName = initRequest.getStockName();
        innerCode = initRequest.getInnerCode();
        userId = initRequest.getUserId();
        market = initRequest.getStockMark();

        compoundData.setFundcode(stockCode);
        compoundData.setFundname(stockName);
        compoundData.setInnerCode(innerCode);
        compoundData.setMarket(market);

        // A null or empty market leaves marketName null; "19" or "20" gives the fund-market name
        // and any other value the stock-market name.
        if (!StringUtils.isEmpty(market)) {
            if (market.equals("19") || market.equals("20")) {
                marketName = "基金市场";
            } else {
                marketName = "股票市场";
            }
        }
        /** 持仓按照登陆有没有分有权限和没有权限两种界面 */
        if (!UserManager.isCurrentUser(userId)) {
            sellBtn.setVisibility(View.GONE);
        }
        /** 初始化 买卖布局**/
        buySellLayout.setVisibility(View.GONE);
        // History mode relabels the current-position block rather than showing historyLayout, and
        // shows rightRow2, which the current mode leaves as the layout sets it.
        if (pageMode == 1) {  //历史持仓
            sellBtn.setVisibility(View.GONE);
            titleNameText.setText("基金实盘历史持仓明细");
            curPositionLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            newValueLabel.setText("累计收益");
            floatProfitLabel.setText("持有周期");
            positionNumLabel.setText("累计买入");
            perStockCostLabel.setText("买入日期");
            positionLabel.setText("累计盈亏");
            profitRatioLabel.setText("年化回报");
            rightRow2.setVisibility(View.VISIBLE);
            stockNumLabel.setText("累计卖出");
            firstTradeTimeLabel.setText("清仓日期");

        } else {
            newValueLabel.setText("资       产");
            floatProfitLabel.setText("累计收益");
            positionNumLabel.setText("仓       位");
            positionLabel.setText("持仓数量");
            profitRatioLabel.setText("累计盈亏");
            firstTradeTimeLabel.setText("买入日期");

            titleNameText.setText("基金实盘交易明细");
            curPositionLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);

            // The current mode has no per-unit cost or fund-count rows, so both their value and
            // label views are hidden here.
            perStockCostText.setVisibility(View.GONE);//每份成本
            perStockCostLabel.setVisibility(View.GONE);
            stockNumText.setVisibility(View.GONE);//基金支数控件
            stockNumLabel.setVisibility(View.GONE);

            // Sets the header captions before the first response so they already match the market
            // while the request is pending.
            if ("20".equals(market)) {
                newPriceTitleText.setText("万份收益");
                upDownTitleText.setText("七日年化收益率");
            } else {
                newPriceTitleText.setText("最新净值");
                upDownTitleText.setText("涨跌幅");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here reloads the position each time the activity resumes, including when it
        // comes back from a trade or schedule screen opened by onClick.
        refreshData();
    }

    /***
     * requestID 307 网络请求
     */
    @Override
    protected void refreshData() {
        // Both branches send request id 307 with the fund code under key "item"; only the service
        // name differs (gethistorydealfund or getdealfund), so updateViewData can handle either
        // reply in one case.
        if (pageMode == 1) { //历史持仓
            //历史持仓数据
            List<KeyValueData> list = new ArrayList<KeyValueData>();
            list.add(new KeyValueData("item", initRequest.getStockCode()));
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(307);
            activityRequestContext.setId("gethistorydealfund");
            activityRequestContext.setKeyValueDatas(list);
            addRequestToRequestCache(activityRequestContext);

        } else {//首页实盘交易持仓
            //首页持仓数据
            List<KeyValueData> list = new ArrayList<KeyValueData>();
            list.add(new KeyValueData("item", initRequest.getStockCode()));
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(307);
            activityRequestContext.setId("getdealfund");
            activityRequestContext.setKeyValueDatas(list);
            addRequestToRequestCache(activityRequestContext);
        }

    }

    /**
     * Handles the 307 reply: parses it, sets the schedule button and header, fills the value views
     * by mode, then appends history rows.
     */
    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // The base class sees every result first; a null result then leaves all views unchanged.
        if (result == null) {
            return;
        }
        switch (requestId) {
            case 307:
                // A null parse result is ignored, which keeps buySellLayout hidden and the views
                // showing their previous values.
                FundItemDetailResponse data = FundJsonResolver.parseFundItemDetail(result);
                if (data != null) {
                    scheduleStatus = data.getScheduleStatus();
                    if ("1".equals(scheduleStatus)) {
                        scheduleBtn.setText("定投中");
                    } else {
                        scheduleBtn.setText("定投");
                    }
                    // The header NAV and change are written here for both modes; the current-mode
                    // branch below may overwrite them for market "20".
                    buySellLayout.setVisibility(View.VISIBLE);
                    stockNameText.setText(data.getFundname());
                    newPriceText.setText(data.getNav());
                    upDownText.setTextColor(StockFormatter.colorByPercentString(data.getFloats()));
                    upDownText.setText(StockFormatter.appendPercent(data.getFloats(), false));
                    // In history mode the views show fields other than their names suggest:
                    // newValueText shows newValue plus "%" as accumulated return, floatProfitText
                    // shows profitRatio plus "天" as the holding period, and profitRatioText shows
                    // profit plus "%" as annualised return.
                    if (pageMode == 1) {
                        newValueLabel.setText("累计收益");
                        floatProfitLabel.setText("持有周期");
                        positionNumLabel.setText("累计买入");
                        perStockCostLabel.setText("买入日期");
                        positionLabel.setText("累计盈亏");
                        profitRatioLabel.setText("年化回报");
                        stockNumLabel.setText("累计卖出");
                        firstTradeTimeLabel.setText("清仓日期");
                        newValueText.setText(data.getNewValue() + "%");
                        newValueText.setTextColor(StockFormatter.colorByPercentString(data.getNewValue()));
                        floatProfitText.setText(data.getProfitRatio() + "天");
                        positionNumText.setText(data.getPositionNum());
                        // The regex removes a whitespace-led clock time and keeps the date part,
                        // so "D 09:30:00" becomes "D"; a value with no time passes through
                        // unchanged.
                        perStockCostText.setText(data.getPerStockCost().replaceAll("\\s+\\d+:\\d+:\\d+", ""));
                        positionText.setText(data.getPositions());
                        positionText.setTextColor(StockFormatter.colorByPercentString(data.getPositions()));
                        profitRatioText.setText(data.getProfit() + "%");
                        stockNumText.setText(data.getStockNum());
                        firstTradeTimeText.setText(data.getFirstTradeTime().replaceAll("\\s+\\d+:\\d+:\\d+", ""));
                    } else {
                        newValueLabel.setText("资       产");
                        floatProfitLabel.setText("累计收益");
                        positionNumLabel.setText("仓       位");
                        positionLabel.setText("持仓数量");
                        profitRatioLabel.setText("累计盈亏");
                        firstTradeTimeLabel.setText("买入日期");
                        // In current mode positionNumText gets positions formatted as a percentage
                        // and positionText gets positionNum as the held quantity, the opposite
                        // pairing to history mode.
                        newValueText.setText(data.getNewValue());
                        floatProfitText.setTextColor(StockFormatter.colorByPercentString(data.getProfitRatio()));
                        floatProfitText.setText(StockFormatter.appendPercent(data.getProfitRatio(), false));
                        positionNumText.setText(StockFormatter.appendPercent(data.getPositions(), false));
                        perStockCostText.setText(data.getPerStockCost());
                        positionText.setText(data.getPositionNum());
                        profitRatioText.setTextColor(StockFormatter.colorByPercentString(data.getProfit()));
                        profitRatioText.setText(data.getProfit());
                        stockNumText.setText(data.getStockNum());
                        firstTradeTimeText.setText(data.getFirstTradeTime());

                        // For market "20" the header's NAV and change are overwritten with
                        // profitPerWan and growthrate in a fixed colour resource instead of
                        // sign-based colours.
                        if ("20".equals(market)) {  //万份的做单独处理
                            newPriceTitleText.setText("万份收益");
                            newPriceText.setTextColor(getResColor(R.color.color_fund_f23030));
                            newPriceText.setText(data.getProfitPerWan());

                            upDownTitleText.setText("七日年化收益率");
                            upDownText.setTextColor(getResColor(R.color.color_fund_f23030));
                            upDownText.setText(data.getGrowthrate());
                        } else {
                            newPriceTitleText.setText("最新净值");
                            newPriceText.setText(data.getNav());
                            upDownTitleText.setText("涨跌幅");
                            upDownText.setTextColor(StockFormatter.colorByPercentString(data.getFloats()));
                            upDownText.setText(StockFormatter.appendPercent(data.getFloats(), false));
                        }
                    }

                    //历史记录列表
                    List<FundRealCompoundData> list = data.getHistoryfund();
                    // A null or empty history list adds nothing and removes nothing, so rows added
                    // by an earlier response stay in historyListLayout.
                    if (list != null && list.size() > 0) {
                        // itemClickListener is passed to each row and expects the tapped view's
                        // tag to be a FundRealCompoundData.
                        ListRowBuilder.fillPositionRows(this, historyListLayout, R.layout.item_fund_position_detail,
                                list, 53, 1, itemClickListener);
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * 左右跳转持仓详情
     */
    OnClickListener itemClickListener = new OnClickListener() {
        // The left view opens the fund described by the tag's out* fields and the right view the
        // fund described by its in* fields; other ids do nothing.
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            int id = view.getId();
            if (id == R.id.tv_fund_left) {
                // A tag that is not a FundRealCompoundData makes this cast throw, and a null tag
                // fails on the next call.
                FundRealCompoundData leftFundData = (FundRealCompoundData) view.getTag();
                // toMarketId turns the market string into the id the navigator takes, and "real"
                // is the same final argument used for the header tap in onClick.
                ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(leftFundData.getOutmarket()), leftFundData.getOutinnercode(),
                        leftFundData.getOutfundcode(), leftFundData.getOutfundname(), leftFundData.getOutmarket(), "real");
            } else if (id == R.id.tv_fund_right) {
                FundRealCompoundData rightFundData = (FundRealCompoundData) view.getTag();
                ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(rightFundData.getInmarket()), rightFundData.getIninnercode(), rightFundData.getInfundcode(),
                        rightFundData.getInfundname(), rightFundData.getInmarket(), "real");
            }

        }
    };

    /**
     * 大号字体适配
     */
    private void applyBigFontSizes() {
        // setTextSize(float) uses scaled pixels, so with big font on all sixteen label and value
        // views of the position block drop to 10sp.
        if (isBigFont()) {
            newValueLabel.setTextSize(10.0F);
            perStockCostLabel.setTextSize(10.0F);
            positionNumLabel.setTextSize(10.0F);
            positionLabel.setTextSize(10.0F);
            profitRatioLabel.setTextSize(10.0F);
            floatProfitLabel.setTextSize(10.0F);
            stockNumLabel.setTextSize(10.0F);
            firstTradeTimeLabel.setTextSize(10.0F);

            newValueText.setTextSize(10.0F);
            perStockCostText.setTextSize(10.0F);
            positionNumText.setTextSize(10.0F);
            positionText.setTextSize(10.0F);
            profitRatioText.setTextSize(10.0F);
            floatProfitText.setTextSize(10.0F);
            stockNumText.setTextSize(10.0F);
            firstTradeTimeText.setTextSize(10.0F);
        }
    }

    /**
     * Order matters: the stock-detail and back taps are handled before the login check, while buy,
     * sell and schedule run only after it.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.stockLayout) {//股票详情
            ActivityNavigator.moveToStockOrFund(
                    StockMarketUtil.toMarketId(market), innerCode, stockCode, stockName, market, "real");
            return;
        }
        if (id == R.id.fund_titleBackBtn) {//返回键
            finish();
            return;
        }
        // Everything below this check runs only when needLogin reports
        // that no login is required. The stock-detail tap and the back button above return earlier
        // and so need no login.
        if (UserManager.checkLogin(this)) {    // 判断是否登陆
            return;
        }

        // Buy and sell open the same operate screen with tab 1 or 2, both using the compoundData
        // built in initData.
        if (id == R.id.buyBtn) {//买入
            FundNavigator.openTabOperateDefault(compoundData, 1);
        } else if (id == R.id.sellBtn) {//卖出
            FundNavigator.openTabOperateDefault(compoundData, 2);
        } else if (id == R.id.scheduleBtn) {//定投
            // scheduleStatus is still null if no 307 response has arrived, and it is passed on as
            // it stands.
            FundNavigator.openScheduleByType(compoundData, scheduleStatus);
        } else if (id == R.id.fund_titleBackBtn) {//返回键
            finish();
        }

    }
}
