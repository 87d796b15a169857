/*
 * Shows one financed trading account. On each resume or pull-down it sends request 133 of type 2
 * with accountId, and updateViewData fills the summary fields and rebuilds the position, entrust
 * and history row lists from the parsed reply. Replies to request 133 are told apart by bizcode;
 * cancel and sell-all replies show the server message and then reload the details. Buttons and row
 * taps open other trade screens with an ActivityRequestContext that carries accountId. Cancelling
 * an order takes two steps that share pendingEntrust: a row's cancel button stores the entry and
 * opens a confirm dialog, then onDialogClick sends type 6 with its delegate ID. Sell-all also goes
 * through a dialog, whose handler sends type 30.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.entity.ClearStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.TradePzAccInfoData;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

import java.util.List;

// 融资账户详情页面
public class TradePzAccountActivity extends SystemBasicScrollActivity {

    /**
     * Inflated from trade_pz_account and added to the scroll view before the findViewById calls,
     * so those lookups can reach the views inside it.
     */
    private LinearLayout contentView;

    private TextView fundText;//总资金
    private TextView profitText;//盈亏
    private TextView usedText;//可用资金
    private TextView depositText;//初始保证金
    private TextView closeText;//平仓线
    private TextView endDateText;//清仓日
    private TextView positionText;//仓位
    private TextView freezeText;//冻结资金
    private TextView giveText;//赠送资金
    private TextView alertText;//预警线
    private ImageView titleDownImg;

    private LinearLayout positionListLayout; //持仓列表layout

    private LinearLayout entrustListLayout; //委托列表layout

    private LinearLayout hPositionListLayout;//历史持仓列表layout

    private RelativeLayout hPositionNumLayout, numTextLayout, entrustNumLayout;

    private TextView positionNum, marketValue, entrustNum, hPositionNum;//持仓市值、持仓数量

    private Button buyBtn;

    private Button clearAccountBtn; //将以市价卖出全部可卖股票
    private Button extendBtn;//追加保证金
    private Button addMoneyBtn;//增资

    private LinearLayout accountBtnLayout;//融资账户操作按钮区域

    /**
     * Column count passed to ListRowBuilder for all three row lists; nothing here ever changes it.
     */
    private int columnCount = 2;//以表格的形式列出所持仓股
    /**
     * Set from each account-detail reply; decides whether the title arrow shows and whether a
     * title tap opens TradePzAccountInfoActivity.
     */
    private boolean displayInfoFlag = false;//是否显示交易账户详细信息

    private LinearLayout topTitleLayout;

    private View btnSpaceView;
    //权限相关参数
    private boolean rewardFlag;
    /**
     * Read once from initRequest in onCreate; when true the action buttons are hidden, and it is
     * passed on to the account info screen.
     */
    private boolean accountUsedFlag;//是否已使用过本账户
    /**
     * Shown instead of opening the margin or capital screens when rewardFlag is set; each
     * account-detail reply replaces this default with the server's text.
     */
    private String rewardTip = "免费实盘无此功能";//奖励提示文字

    /**
     * Account identifier from the launching request; every request sent and every screen opened
     * from this page carries it.
     */
    private String accountId;
    /**
     * Set when a current-entrust row's cancel button is tapped and read by onDialogClick, so the
     * confirmation must follow such a tap or this is still null.
     */
    private EntrustStock pendingEntrust;
    @Override
    protected void setLayout() {
        setContentView(R.layout.tradepz);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountId = initRequest.getId();
        //权限相关参数
        rewardFlag = initRequest.isRewardBoo();
        accountUsedFlag = initRequest.isAccountUsedBoo();

        // Sizes the scroll area to the screen less a 44-unit bottom bar, through DeviceInfo instead
        // of a fixed layout height.
        pullRefreshScrollView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, TradePzAccountActivity.this);

        contentView = (LinearLayout) LayoutInflater.from(TradePzAccountActivity.this).inflate(
                R.layout.trade_pz_account, null);
        this.pullRefreshScrollView.addView(contentView);

        topTitleLayout = (LinearLayout) findViewById(R.id.topTitleLayout);
        titleDownImg = (ImageView) findViewById(R.id.titleDownImg);
        titleDownImg.setImageResource(R.drawable.pzaccountinfo);
        this.titleNameView.setText(initRequest.getTitle());
        this.talkBtn.setVisibility(View.VISIBLE);
        // The title bar's talk button is reused as a query button that opens TradeSearchActivity.
        talkText.setText("查询");

        fundText = (TextView) findViewById(R.id.fundText);
        profitText = (TextView) findViewById(R.id.profitText);
        usedText = (TextView) findViewById(R.id.usedText);
        depositText = (TextView) findViewById(R.id.depositText);
        closeText = (TextView) findViewById(R.id.closeText);
        endDateText = (TextView) findViewById(R.id.endDateText);
        positionText = (TextView) findViewById(R.id.positionText);
        freezeText = (TextView) findViewById(R.id.freezeText);
        giveText = (TextView) findViewById(R.id.giveText);
        alertText = (TextView) findViewById(R.id.alertText);
        btnSpaceView = findViewById(R.id.btnSpaceView);
        accountBtnLayout = (LinearLayout) findViewById(R.id.accountBtnLayout);

        positionListLayout = (LinearLayout) findViewById(R.id.positionListLayout);
        hPositionListLayout = (LinearLayout) findViewById(R.id.hPositionListLayout);
        entrustListLayout = (LinearLayout) findViewById(R.id.entrustListLayout);

        entrustNumLayout = (RelativeLayout) findViewById(R.id.entrustNumLayout);
        entrustNum = (TextView) findViewById(R.id.entrustNum);
        hPositionNumLayout = (RelativeLayout) findViewById(R.id.hPositionNumLayout);
        numTextLayout = (RelativeLayout) findViewById(R.id.numTextLayout);
        positionNum = (TextView) findViewById(R.id.positionNum);
        marketValue = (TextView) findViewById(R.id.marketValue);
        hPositionNum = (TextView) findViewById(R.id.hPositionNum);

        buyBtn = (Button) findViewById(R.id.buyBtn);

        clearAccountBtn = (Button) findViewById(R.id.clearAccountBtn);
        extendBtn = (Button) findViewById(R.id.extendBtn);
        addMoneyBtn = (Button) findViewById(R.id.addMoneyBtn);

        buyBtn.setOnClickListener(actionClickListener);

        clearAccountBtn.setOnClickListener(actionClickListener);
        extendBtn.setOnClickListener(actionClickListener);
        addMoneyBtn.setOnClickListener(actionClickListener);

        talkBtn.setOnClickListener(actionClickListener);
        // All three count headers start hidden; updateViewData shows each one only when a reply
        // brings a non-empty list.
        numTextLayout.setVisibility(View.GONE);//持仓->总盈亏
        entrustNumLayout.setVisibility(View.GONE);//委托记录
        hPositionNumLayout.setVisibility(View.GONE);//交易历史记录
        // Once the account has been used, the action button row is removed and a spacer takes its
        // place.
        if (accountUsedFlag) {
            accountBtnLayout.setVisibility(View.GONE);
            btnSpaceView.setVisibility(View.VISIBLE);
        }
        // When DeviceInfo.screenHeight is 1000 or less, the profit figure is shrunk to size 20.
        if (DeviceInfo.screenHeight <= 1000) {
            profitText.setTextSize(20);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a trade, margin or detail screen shows
        // current figures.
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * There is nothing to page here, so pull-up does nothing.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void refreshData() {
        // Type 2 under request 133 asks for the account details; updateViewData fills the page
        // when the reply's bizcode is queryaccountdetail.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(133);
        request.setType(2);
        request.setId(accountId);
        this.addRequestToRequestCache(request);
    }

    /**
     * 提示框确认后的处理
     */
    @Override
    public void onDialogClick() {
        // Runs after the cancel confirmation; type 6 carries the pending entry's delegate ID as
        // order number, and a reply with bizcode cancel then shows its message and reloads.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(133);
        request.setType(6);
        request.setOrderNO(pendingEntrust.getDelegateID());
        request.setId(accountId);
        this.addRequestToRequestCache(request);
    }


    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Called for every response, before the request ID is checked.
        this.completeRefresh();
        if (requestID == 133) {
            TradePzAccInfoData pzAccountInfo = TradePzJsonParser.parsePzAccInfo(result);
            // When the login helper handles the reply and returns true, nothing else on the page
            // is updated.
            if (TradePzAuthManager.handleLoginResult(pzAccountInfo, this, initRequest)) {
                return;
            }

            if (pzAccountInfo.getBizcode().equals(
                    "queryaccountdetail")) {
                fundText.setText(pzAccountInfo.getTotalAsset());
                // The profit colour is chosen from the profit text itself through
                // StockFormatter.colorByChangeText.
                profitText.setTextColor(StockFormatter.colorByChangeText(pzAccountInfo
                        .getProfit()));
                profitText.setText(pzAccountInfo.getProfit());
                usedText.setText(pzAccountInfo.getAvailable());
                depositText.setText(pzAccountInfo.getInitMomey());
                closeText.setText(pzAccountInfo.getStopMoney());
                endDateText.setText(pzAccountInfo.getClearDate());
                positionText.setText(pzAccountInfo.getStockRate());
                freezeText.setText(pzAccountInfo.getPendingVal());
                giveText.setText(pzAccountInfo.getGrantMoney());
                alertText.setText(pzAccountInfo.getAlertMoney());
                marketValue.setText(pzAccountInfo.getTotalMarket());
                rewardTip = pzAccountInfo.getRewardTip();
                displayInfoFlag = pzAccountInfo.isDisplayInfoBoo();

                // The title listener is only attached here and stays attached if a later reply
                // clears the flag, which is why the click handler checks displayInfoFlag again.
                if (displayInfoFlag) {
                    titleDownImg.setVisibility(View.VISIBLE);
                    topTitleLayout.setOnClickListener(actionClickListener);
                } else {
                    titleDownImg.setVisibility(View.GONE);
                }
                List<PositionStock> infoList = pzAccountInfo.getPositionList();
                if (infoList != null) {
                    // The count is written even for an empty list: 0 positions gives 持仓(0) with
                    // its header kept hidden, while 3 positions gives 持仓(3) and shows the header.
                    positionNum.setText("持仓(" + infoList.size() + ")");
                    if (infoList.size() <= 0) {
                        numTextLayout.setVisibility(View.GONE);
                    } else {
                        numTextLayout.setVisibility(View.VISIBLE);
                    }
                    ListRowBuilder.fillPositionRows(TradePzAccountActivity.this, positionListLayout,
                            R.layout.sellstockitem_, infoList, 13, columnCount, itemClickListener);
                } else {
                    // A null list clears the old rows so that stale positions do not stay on
                    // screen.
                    View oldView = positionListLayout.getRootView();
                    if (oldView != null) {
                        positionListLayout.removeAllViews();
                    }
                }
                List<EntrustStock> entrustList = pzAccountInfo.getEntrustList();
                if (entrustList != null) {
                    // Unlike the position header, the entrust count text is only updated for a
                    // non-empty list, so a hidden header keeps its last count.
                    if (entrustList.size() <= 0) {
                        // 有没有当前委托
                        entrustNumLayout.setVisibility(View.GONE);
                    } else {
                        entrustNumLayout.setVisibility(View.VISIBLE);
                        entrustNum.setText("当前委托(" + entrustList.size() + ")");
                    }
                    // Each list passes its own row layout and numeric code but the same click
                    // listener; itemClickListener tells rows apart by view id and tag type.
                    ListRowBuilder.fillPositionRows(TradePzAccountActivity.this, entrustListLayout,
                            R.layout.cancelstockitem_, entrustList, 14, columnCount, itemClickListener);
                } else {
                    entrustNumLayout.setVisibility(View.GONE);
                    View oldView = entrustListLayout.getRootView();
                    if (oldView != null) {
                        entrustListLayout.removeAllViews();
                    }
                }
                List<ClearStock> historyPositionList = pzAccountInfo.getHistoryList();// 历史记录
                if (historyPositionList != null) {
                    hPositionNum.setText("历史交易(" + historyPositionList.size() + ")");
                    if (historyPositionList.size() <= 0) {
                        hPositionNumLayout.setVisibility(View.GONE);
                    } else {
                        hPositionNumLayout.setVisibility(View.VISIBLE);
                    }
                    ListRowBuilder.fillPositionRows(TradePzAccountActivity.this, hPositionListLayout,
                            R.layout.historystockitem_, historyPositionList, 15, columnCount, itemClickListener);
                } else {
                    // A null history list hides its header and clears the old rows, the same as
                    // for positions.
                    hPositionNumLayout.setVisibility(View.GONE);

                    View oldView = hPositionListLayout.getRootView();
                    if (oldView != null) {
                        hPositionListLayout.removeAllViews();
                    }
                }

            } else if (pzAccountInfo.getBizcode().equals(
                    "cancel")) {
                //若为委托撤单，刷新数据
                ToastTool.showToast(pzAccountInfo.getErrorInfo());
                // Reloads the details so the entrust list reflects the cancel.
                refreshData();
            } else if (pzAccountInfo.getBizcode().equals(
                    "sellall")) {
                ToastTool.showToast(pzAccountInfo.getErrorInfo());
                // Reloads after sell-all so positions and funds reflect the sale.
                refreshData();
            }

        }
    }

    /**
     * Shared by the bottom buttons, the talk button and the title layout, and chooses its action
     * by view id.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.buyBtn) {
                //买入
                ActivityRequestContext request10 = new ActivityRequestContext(-1);
                request10.setId(accountId);
                request10.setBuySellType(0);
                request10.setUserTradeType(2);

                moveNextActivity(TradeActivity.class, request10);
            } else if (id == R.id.talkBtn) {
                // 查询
                ActivityRequestContext request = new ActivityRequestContext();
                request.setUserTradeType(2);
                request.setId(accountId);
                moveNextActivity(TradeSearchActivity.class, request);
            } else if (id == R.id.clearAccountBtn) {
                //将以市价卖出全部可卖股票
                final MessageDialog dialog = new MessageDialog(TradePzAccountActivity.this, 0,
                        messageHandler,
                        true, "", "将以市价卖出全部可卖股票");
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }

            } else if (id == R.id.extendBtn) {
                //追加保证金
                if (rewardFlag) {
                    ToastTool.showToast(rewardTip);
                } else {
                    ActivityRequestContext requestExt = new ActivityRequestContext();
                    requestExt.setId(accountId);
                    moveNextActivity(TradePzApplyMoreActivity.class, requestExt);
                }
            } else if (id == R.id.addMoneyBtn) {
                //增资
                if (rewardFlag) {
                    ToastTool.showToast(rewardTip);
                } else {
                    ActivityRequestContext requestAdd = new ActivityRequestContext();
                    requestAdd.setId(accountId);
                    moveNextActivity(TradePzAddMoneyActivity.class, requestAdd);
                }
            } else if (id == R.id.topTitleLayout) {
                // Checked again because the listener stays attached after displayInfoFlag turns
                // false.
                if (displayInfoFlag) {
                    ActivityRequestContext request5 = new ActivityRequestContext();
                    request5.setId(accountId);
                    request5.setAccountUsedBoo(accountUsedFlag);
                    moveNextActivity(TradePzAccountInfoActivity.class, request5);
                }
            } else if (id == R.id.quiteBroker) {
                finish();
            } else if (id == R.id.backBtn) {
                finish();

            }
        }
    };

    //清仓确认对话框的回调
    Handler messageHandler = new Handler() {

        // Only message 0 triggers an action: type 30 asks for every sellable stock to be sold at
        // market price.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //将以市价卖出全部可卖股票
                ActivityRequestContext request = new ActivityRequestContext();
                request.setRequestID(133);
                request.setType(30);
                request.setId(accountId);

                // From here on initRequest refers to this request, so later replies go to the
                // login helper with it rather than with the launch request.
                initRequest = request;

                addRequestToRequestCache(request);
            }
        }

    };

    //列表项点击事件
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        // ListRowBuilder attaches this listener to row views; each branch reads the row's entity
        // back from the view tag, so the cast must match the kind of row that carries that button.
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.sellBtn) {
                PositionStock stock = (PositionStock) v.getTag();
                // Sell from a held position: BuySellType 1 with the stock's codes, so the trade
                // screen opens on that stock.
                ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(-1
                        , stock.getInnerCode()
                        , stock.getStockCode()
                        , stock.getStockName()
                        , stock.getStockMarket());
                request.setUserTradeType(2);
                request.setBuySellType(1);
                request.setId(accountId);
                moveNextActivity(TradeActivity.class, request);
            } else if (id == R.id.buyBtn) {
                PositionStock stock = (PositionStock) v.getTag();

                ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(-1
                        , stock.getInnerCode()
                        , stock.getStockCode()
                        , stock.getStockName()
                        , stock.getStockMarket());
                request.setUserTradeType(2);
                request.setBuySellType(0);
                request.setId(accountId);
                moveNextActivity(TradeActivity.class, request);
            } else if (id == R.id.stockLayout || id == 15 || id == 14) {
                // These start as empty strings, so a tag of any other type stops at the inner-code
                // check below and nothing opens.
                String stockCodeStr = "";
                String stockName = "";
                String stockInnerCode = "";
                String stockMarket = "";
                try {
                    Object stockObj = v.getTag();
                    if (stockObj instanceof PositionStock) {
                        PositionStock positionStock = (PositionStock) stockObj;
                        stockName = positionStock.getStockName();
                        stockCodeStr = positionStock.getStockCode();
                        stockInnerCode = positionStock.getInnerCode();
                        stockMarket = positionStock.getStockMarket();
                    } else if (stockObj instanceof EntrustStock) {
                        EntrustStock entrustStock = (EntrustStock) stockObj;
                        stockName = entrustStock.getStockName();
                        stockCodeStr = entrustStock.getStockCode();
                        stockInnerCode = entrustStock.getInnerCode();
                        stockMarket = entrustStock.getStockMarket();
                    } else if (stockObj instanceof ClearStock) {
                        ClearStock clearStock = (ClearStock) stockObj;
                        stockName = clearStock.getStockName();
                        stockCodeStr = clearStock.getStockCode();
                        stockInnerCode = clearStock.getInnerCode();
                        stockMarket = clearStock.getStockMarket();
                    }

                    // Without an inner code there is no stock to open, so the tap is ignored.
                    if (stockInnerCode == null || "".equals(stockInnerCode)) {
                        return;
                    }
                    // 转到个股详情
                    int marketId = StockMarketUtil.toMarketId(stockMarket);
                    ActivityNavigator.moveToStockOrFundPlain(marketId, stockInnerCode, stockCodeStr, stockName, stockMarket);
                } catch (Exception e) {
                    // Any failure in reading the tag or navigating is only logged, and the page
                    // stays open.
                    ThrowableExtension.printStackTrace(e);
                }

            } else if (id == R.id.detailsBtn) {
                // Position detail uses type 11 with the position's list ID as fid; history detail
                // below uses type 12 with ClearStock.getListID.
                PositionStock stock = (PositionStock) v.getTag();
                ActivityRequestContext detailRequest = new ActivityRequestContext();
                detailRequest.setRequestID(133);
                detailRequest.setType(11);
                detailRequest.setUserTradeType(2);
                detailRequest.setId(accountId);
                detailRequest.setFid(stock.getListId());
                moveNextActivity(TradePzDetailsActivity.class, detailRequest);


            } else if (id == R.id.historyDetailsBtn) {
                ClearStock stock = (ClearStock) v.getTag();
                ActivityRequestContext detailRequest = new ActivityRequestContext();
                detailRequest.setRequestID(133);
                detailRequest.setType(12);
                detailRequest.setUserTradeType(2);
                detailRequest.setId(accountId);
                detailRequest.setFid(stock.getListID());
                moveNextActivity(TradePzDetailsActivity.class, detailRequest);
            } else if (id == R.id.cancelBtn) {
                // Stored for onDialogClick, which sends the cancel once the user confirms.
                pendingEntrust = (EntrustStock) v.getTag();
                DialogHelper.showConfirmDialog("是否撤单?", true, "");
            }
        }
    };
}
