/*
 * Drives a Hong Kong/US stock account screen in one of two modes, chosen by the static
 * ForeignTradeHelper.positionMode: mode 0 is the real account and mode 1 the simulated one. Each
 * load sends an account request tagged with the chosen currency code. updateViewData parses the
 * reply into the summary texts, the entrust (order) list and the position list.
 * EntrustPositionAdapter lays those out as one list: an optional order section, then a position
 * section, each under its own title row. Row taps open an action bar on that row. The action
 * buttons send cancel or delete requests, or open quote, detail and trade screens, and a sticky
 * bar above the list repeats the title of the section currently scrolled to the top.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.AccessData;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.FindRedPacketsData;
import com.priroren.stock.data.entity.ForeignAccountAllData;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.OrderFormatter;
import com.priroren.stock.data.helper.RedPacketHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.AutoScrollTextView;
import com.priroren.stock.ui.component.GifView;
import com.priroren.stock.ui.component.MaterialGuideView;
import com.priroren.stock.ui.component.MessageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TradeForeignPositionActivity extends SystemBasicListActivity implements View.OnTouchListener,
        AbsListView.OnScrollListener {
    private ImageView buyIcon;
    private ImageView goldenIcon;
    private ImageView playIcon;
    private TextView titleText;
    private TextView simulateText;
    private AutoScrollTextView simulateScrollText;
    private TextView totalValueText;
    private TextView profitText;
    private TextView totalMarketText;
    private TextView usedValueText;
    private TextView buyPowerText;
    private TextView restText;
    private TextView historyDetailsText;
    private TextView currencyText;
    private TextView hkCurrencyText;
    private TextView usCurrencyText;
    private TextView cnyCurrencyText;
    private TextView depositText;
    private TextView buyPowerTitleText;
    private TextView restTitleText;
    private TextView accountDetailsText;
    private TextView openAccountText;
    private TextView goldenText;
    private TextView playText;
    private LinearLayout topView;
    private LinearLayout historyDetailsLayout;
    private TextView topTitle;
    private TextView topTitle1;
    private TextView topTitle2;
    private TextView topTitle3;
    private TextView topTitle4;
    private RelativeLayout backBtn;
    private RelativeLayout buyBtn;
    private RelativeLayout buyNewStockBtn;
    private RelativeLayout tradeRecordBtn;
    private RelativeLayout playBtn;
    private RelativeLayout goldenBtn;
    private RelativeLayout accountDetailsBtn;
    private RelativeLayout historyDetailsBtn;
    private RelativeLayout buyPowerLayout;
    private RelativeLayout realRestLayout;
    private RelativeLayout depositLayout;
    private RelativeLayout sellBtn;
    private RelativeLayout dataAnalysisBtn;
    private RelativeLayout shareBtn;
    private ImageView warningImg;
    private RelativeLayout restLayout;
    private RelativeLayout openAccountBtn;
    private ImageView realRestImg;
    private ImageView accountDetailsImg;
    private ImageView openAccountImg;

    /**
     * Latest entrust list from the server, kept by reference; only the sticky bar reads it, for
     * its count.
     */
    private List<EntrustStock> entrustList = new ArrayList();
    /**
     * Copy of entrustList that the adapter reads; copyEntrustList refills it in place.
     */
    private List<EntrustStock> entrustDisplayList = new ArrayList();
    private List<PositionStock> positionList = new ArrayList();
    /**
     * Order picked by the last cancel-button tap; requestCancelOrder and requestDeleteOrder read
     * its delegate ID, so it must be set before either runs.
     */
    private EntrustStock selectedEntrust;
    private EntrustPositionAdapter adapter;
    /**
     * ListView position of the tapped row, which counts the header view, so getView compares it
     * against adapter position plus one; -1 means nothing has been tapped yet.
     */
    private int selectedPosition = -1;
    /**
     * Toggle for the action bar: it holds the tapped position while the bar is open and -1 after a
     * second tap on the same row closes it.
     */
    private int lastSelectedPosition = -1;
    private boolean hasSelection = false;
    private PopupWindow currencyPopup;
    /**
     * True when the last account reply had no positions; the position title row then shows its
     * no-data layout.
     */
    private boolean noPosition;
    private ForeignAccountAllData accountData;
    /**
     * Display names for the currency label, parallel to currencyCodes and indexed by currencyIndex
     * (0 to 2).
     */
    private String[] currencyNames = {"    港币", "    美元", "人民币"};
    /**
     * Codes sent with the account request; index 1, for example, sends "USD".
     */
    private String[] currencyCodes = {"HKD", "USD", "CNY"};
    private int currencyIndex = 0;
    /**
     * State code from the mode-0 account reply; "0" and "1" change how the rest field is drawn,
     * and "0" also opens the tip page once on first load.
     */
    private String accountStateType;
    /**
     * Delay in milliseconds, 600000 being ten minutes, that RefreshHandler waits before running
     * refreshRunnable.
     */
    private int refreshIntervalMs = 600000;
    private final Handler refreshHandler = new RefreshHandler(this);
    /**
     * Set in onCreate and cleared by whichever one-time action runs first: the mode-1 buy guide or
     * the mode-0 tip page.
     */
    private boolean firstLoad;
    private FindRedPacketsData redPacketData;
    /**
     * Tells onDialogClick what the confirm dialog was for: 0 confirms an order cancel, 1 follows
     * the first-trade prompt raised by LocalBroadcastReceiver.
     */
    private int pendingDialogAction;
    private String h5Url;
    /**
     * Re-requests the red-packet list; RefreshHandler posts it on a delay.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            RedPacketHelper.requestRedPacketList(TradeForeignPositionActivity.this);
        }
    };
    private LocalBroadcastReceiver localReceiver;
    private RelativeLayout simulateBtn;

    /**
     * Mode this screen was created in, kept because ForeignTradeHelper.positionMode is a shared
     * static that can change while the screen is in the background.
     */
    private int savedMode = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.foreign_position);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Capture the mode before anything reads it, so onResume can restore it and onDestroy can
        // unregister the receiver under the same condition that registered it.
        savedMode = ForeignTradeHelper.positionMode;
        // Only the simulated mode listens for the broadcast that triggers the first-trade prompt.
        if (ForeignTradeHelper.positionMode == 1) {
            localReceiver = new LocalBroadcastReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    localReceiver, new IntentFilter("com.niuguwang.stock.activity"));
        }
        this.titleText = (TextView) findViewById(R.id.pTitleName);
        this.backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        this.shareBtn = (RelativeLayout) findViewById(R.id.shareBtn);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header and footer are added before setAdapter, which older ListView versions
        // require; the header shifts every ListView position by one relative to the adapter.
        View header = inflater.inflate(R.layout.foreign_positionheader, null);
        this.listView.addHeaderView(header);
        View footerView = inflater.inflate(R.layout.foreign_positionfooter, null);
        this.listView.addFooterView(footerView);
        this.adapter = new EntrustPositionAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.topView = (LinearLayout) findViewById(R.id.topView);
        this.topTitle = (TextView) findViewById(R.id.topTitle);
        this.topTitle1 = (TextView) findViewById(R.id.top_title1);
        this.topTitle2 = (TextView) findViewById(R.id.top_title2);
        this.topTitle3 = (TextView) findViewById(R.id.top_title3);
        this.topTitle4 = (TextView) findViewById(R.id.top_title4);
        // Both the touch and scroll callbacks refresh the sticky section title in topView.
        this.listView.setOnTouchListener(this);
        this.listView.setOnScrollListener(this);
        this.depositLayout = (RelativeLayout) findViewById(R.id.depoistLayout);
        this.buyBtn = (RelativeLayout) findViewById(R.id.buyBtn);
        this.buyIcon = (ImageView) findViewById(R.id.iv_buy);
        this.goldenIcon = (ImageView) findViewById(R.id.iv_golden);
        this.playIcon = (ImageView) findViewById(R.id.iv_play);
        this.buyNewStockBtn = (RelativeLayout) findViewById(R.id.buyNewStock);
        this.tradeRecordBtn = (RelativeLayout) findViewById(R.id.tradeRecord);
        this.accountDetailsBtn = (RelativeLayout) findViewById(R.id.accountDetails);
        this.historyDetailsBtn = (RelativeLayout) findViewById(R.id.historyDetailsBtn);
        this.sellBtn = (RelativeLayout) findViewById(R.id.sellBtn);
        this.dataAnalysisBtn = (RelativeLayout) findViewById(R.id.dataAnalysisBtn);
        this.openAccountBtn = (RelativeLayout) findViewById(R.id.openAccountBtn);
        this.playBtn = (RelativeLayout) findViewById(R.id.playBtn);
        this.goldenBtn = (RelativeLayout) findViewById(R.id.goldenBtn);
        this.historyDetailsLayout = (LinearLayout) findViewById(R.id.historyDetailsLayout);
        this.simulateBtn = (RelativeLayout) findViewById(R.id.simulate_activity_btn);
        this.simulateText = (TextView) findViewById(R.id.simulate_text);
        this.simulateScrollText = (AutoScrollTextView) findViewById(R.id.simulate_activity_tv);
        this.buyBtn.setOnClickListener(this.mainClickListener);
        this.buyNewStockBtn.setOnClickListener(this.mainClickListener);
        this.tradeRecordBtn.setOnClickListener(this.mainClickListener);
        this.accountDetailsBtn.setOnClickListener(this.mainClickListener);
        this.playBtn.setOnClickListener(this.mainClickListener);
        this.goldenBtn.setOnClickListener(this.mainClickListener);
        this.backBtn.setOnClickListener(this.mainClickListener);
        this.shareBtn.setOnClickListener(this.mainClickListener);
        this.historyDetailsBtn.setOnClickListener(this.mainClickListener);
        this.sellBtn.setOnClickListener(this.mainClickListener);
        this.dataAnalysisBtn.setOnClickListener(this.mainClickListener);
        this.openAccountBtn.setOnClickListener(this.mainClickListener);
        this.simulateBtn.setOnClickListener(this.mainClickListener);
        // Hidden until an account reply reports a nonzero history count.
        this.historyDetailsLayout.setVisibility(View.GONE);
        this.warningImg = (ImageView) findViewById(R.id.warningImg);
        this.realRestImg = (ImageView) findViewById(R.id.real_rest_img);
        this.depositText = (TextView) findViewById(R.id.depoistText);
        this.historyDetailsText = (TextView) findViewById(R.id.historyDetailsText);
        this.totalValueText = (TextView) findViewById(R.id.realTotalValue);
        this.profitText = (TextView) findViewById(R.id.realProfit);
        this.totalMarketText = (TextView) findViewById(R.id.realTotalMarket);
        this.usedValueText = (TextView) findViewById(R.id.realusedValue);
        this.buyPowerText = (TextView) findViewById(R.id.realBuyPower);
        this.restText = (TextView) findViewById(R.id.realRest);
        this.currencyText = (TextView) findViewById(R.id.tradeCurrency);
        this.buyPowerLayout = (RelativeLayout) findViewById(R.id.realBuyPowerLayout);
        this.realRestLayout = (RelativeLayout) findViewById(R.id.realRestLayout);
        this.restLayout = (RelativeLayout) findViewById(R.id.restLayout);
        this.buyPowerTitleText = (TextView) findViewById(R.id.buyPowerTitle);
        this.restTitleText = (TextView) findViewById(R.id.restTitle);
        this.currencyText.setOnClickListener(this.mainClickListener);
        this.depositLayout.setOnClickListener(this.mainClickListener);
        this.accountDetailsImg = (ImageView) findViewById(R.id.accountDetailsImg);
        this.accountDetailsText = (TextView) findViewById(R.id.accountDetailsText);
        this.openAccountImg = (ImageView) findViewById(R.id.openAccountImg);
        this.openAccountText = (TextView) findViewById(R.id.openAccountText);
        this.goldenText = (TextView) findViewById(R.id.tv_golden);
        this.playText = (TextView) findViewById(R.id.tv_play);
        // A failure to load the animated banner is printed and does not stop the rest of setup.
        try {
            GifView gifview = (GifView) findViewById(R.id.simulate_imageView);
            gifview.setMovieResource(R.drawable.trade_america_live);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        firstLoad = true;
        // Must run after the views above are looked up, since it sets their text and listeners for
        // the current mode.
        applyModeLayout();
        // The popup has to exist first because selectCurrency colours the popup's three currency
        // labels.
        initCurrencyPopup();
        int savedCurrency = ForeignTradeHelper.getCurrency(this);
        // Restores the persisted currency choice without fetching; the first fetch happens in
        // onResume.
        selectCurrency(savedCurrency);
        // The list has no paging (onLoadMore is empty), so the load-more footer is stopped at
        // once.
        this.stopLoadMore();
    }

    @Override
    protected void onResume() {
        // Reapplies this screen's mode to the shared static before any request is built, because
        // buttons and requests branch on ForeignTradeHelper.positionMode.
        ForeignTradeHelper.positionMode = savedMode;
        super.onResume();
        // Refetches the account and the red-packet list on every return to the screen, the first
        // creation included.
        refreshData();
        RedPacketHelper.requestRedPacketList(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pull-to-refresh reloads the same two sources as onResume.
     */
    @Override
    protected void onRefresh() {
        refreshData();
        RedPacketHelper.requestRedPacketList(this);
    }

    @Override
    protected void onLoadMore() {
    }

    /**
     * Receives a ListView position that includes the header and ignores taps on rows without data:
     * the header (0), the order title row when there are orders, and the position title row. With
     * 2 orders the order title is position 1 and the position title is 2+1+1=4; with no orders the
     * position title is at 1. Any other tap marks the row as selected and toggles its action bar.
     */
    @Override
    protected void onItemClick2(int position) {
        if (position > 0) {
            int size = this.entrustDisplayList.size();
            if (size > 0) {
                if (position <= 1) {
                    return;
                }
                size++;
            }
            // After these steps size is the ListView position of the position title row: orders+2
            // when there are orders, otherwise 1.
            ++size;
            if (position == size) {
                return;
            }
            this.hasSelection = true;
            this.selectedPosition = position;
            // The rebind runs on the next layout pass, so getView sees the lastSelectedPosition
            // set just below.
            this.adapter.notifyDataSetChanged();
            // A first tap stores the position, which opens the bar; a second tap on the same row
            // resets it to -1, which closes the bar.
            if (position != lastSelectedPosition) {
                lastSelectedPosition = position;
            } else {
                lastSelectedPosition = -1;
            }
        }
    }

    @SuppressLint("NewApi")
    View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int viewId = v.getId();
            if (viewId == R.id.backBtn) {
                TradeForeignPositionActivity.this.finish();
            } else if (viewId != R.id.shareBtn) {
                if (viewId == R.id.depoistLayout) {
                    // The record screen opens only after an account reply has arrived.
                    if (accountData != null) {
                        moveNextActivity(TradeForeignRecordActivity.class, null);
                    }
                } else if (viewId == R.id.buyBtn) {
                    // Search type 0 is used for buying and 1 for selling; openStockSearch picks
                    // the search screen by mode.
                    openStockSearch(0);
                } else if (viewId == R.id.sellBtn) {
                    openStockSearch(1);
                } else if (viewId == R.id.playBtn) {
                    // 玩转港美股
                    moveNextActivity(PlayHKAndUSStockActivity.class, null);
                } else if (viewId == R.id.goldenBtn) {
                    // 入金
                    String url = (String) v.getTag();
                    if (url != null) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(url);
                        requestContext.setTitle("入金");
                        moveNextActivity(WebActivity.class, requestContext);
                    }
                } else if (viewId == R.id.dataAnalysisBtn) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    // Passes the current mode and the foreign account ID on to the analysis
                    // screen.
                    requestContext.setType(ForeignTradeHelper.positionMode);
                    requestContext.setId(ForeignTradeHelper.waipanAccountId);
                    moveNextActivity(ForeignDataAnalysisActivity.class, requestContext);
                } else if (viewId == R.id.buyNewStock) {
                } else if (viewId == R.id.tradeRecord) {
                    moveNextActivity(TradeForeignRecordActivity.class, null);
                } else if (viewId == R.id.accountDetails) {
                    // 账户详情
                    String url = (String) v.getTag();
                    if (url != null) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(url);
                        requestContext.setTitle("账户详情");
                        moveNextActivity(WebActivity.class, requestContext);
                    }

                } else if (viewId == R.id.historyDetailsBtn) {
                    if (ForeignTradeHelper.positionMode == 0) {
                        // 实盘 历史持仓
                        moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
                    } else if (ForeignTradeHelper.positionMode == 1) {
                        // 模拟 历史持仓
                        moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
                    }
                } else if (viewId == R.id.realRestLayout) {
                    // This layout gets the listener only in mode 0 (see applyModeLayout). State
                    // "0" opens the user tip page, "1" opens the account state page, and any other
                    // state shows an explanatory dialog.
                    if (accountData != null) {
                        String stateType = accountData.getAccountStateType();
                        if ("0".equals(stateType)) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setRequestID(-1);
                            requestContext.setUrl(accountData.getUserTipUrl());
                            moveNextActivity(WebActivity.class, requestContext);
                        } else if ("1".equals(stateType)) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setRequestID(-1);
                            requestContext.setUrl(accountData.getAccountStateUrl());
                            moveNextActivity(WebActivity.class, requestContext);
                        } else {
                            MessageDialog dialog = new MessageDialog(TradeForeignPositionActivity.this, null, false, "",
                                    "综合表现为当前账户的风险水平。剩余流动性越接近0，说明越接近平仓线。", "", "", "");
                            // Either branch shows the dialog; the else branch goes through the
                            // VdsAgent wrapper.
                            if (!(dialog instanceof Dialog)) {
                                dialog.show();
                            } else {
                                VdsAgent.showDialog((Dialog) dialog);
                            }
                        }
                    }
                } else if (viewId == R.id.tradeCurrency) {
                    // The label toggles the popup: a tap while it is open closes it.
                    if (currencyPopup.isShowing()) {
                        currencyPopup.dismiss();
                    } else {
                        // Places the popup's left edge 102dp to the left of the label's right
                        // edge; a 300px label at density 2 gives 300-204=96px.
                        int xOffset = currencyText.getWidth() - DeviceInfo.dpToPx(102.0F, TradeForeignPositionActivity.this);
                        PopupWindow popup = currencyPopup;
                        if (!(popup instanceof PopupWindow)) {
                            popup.showAsDropDown(currencyText, xOffset, 0);
                        } else {
                            VdsAgent.showAsDropDown(popup, currencyText, xOffset, 0);
                        }
                    }

                } else if (viewId == R.id.currencyHK) {
                    // Each currency label saves the choice, updates the label and closes the popup
                    // through selectCurrency, then refetches the account in that currency.
                    selectCurrency(0);
                    refreshData();
                } else if (viewId == R.id.currencyUS) {
                    selectCurrency(1);
                    refreshData();
                } else if (viewId == R.id.currencyNY) {
                    selectCurrency(2);
                    refreshData();
                } else if (viewId == R.id.pTitleName) {
                    ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                    requestContext.setType(2);
                    requestContext.setTitle(titleText.getText().toString());
                    moveNextActivity(GroupEditActivity.class, requestContext);
                } else if (viewId == R.id.openAccountBtn) {
                    // 开户
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    // Reads the open-account URL from the last account reply.
                    requestContext.setUrl(accountData.getTipUrl());
                    moveNextActivity(WebActivity.class, requestContext);
                } else if (viewId == R.id.simulate_activity_btn) {
                    // The live room opens only when the last red-packet reply was marked for
                    // display and named a room.
                    if(redPacketData != null && !StringUtils.isEmpty(redPacketData.getRoomNum())){
                        LiveManager.moveToTextLive(TradeForeignPositionActivity.this,redPacketData.getRoomNum());
                    }
                }
            }

        }
    };


    /**
     * Handles the buttons inside list rows; each button's tag holds the row's PositionStock or
     * EntrustStock, set in getView.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.itemQuoteBtn) {
                try {
                    // The quote button appears on both order rows and position rows, so the tag's
                    // type decides which getters to use.
                    Object obj = v.getTag();
                    String stockName = "";
                    String stockCode = "";
                    String innerCode = "";
                    String marketType = "";
                    if (obj instanceof PositionStock) {
                        PositionStock position = (PositionStock) obj;
                        stockName = position.getStockName();
                        stockCode = position.getStockCode();
                        innerCode = position.getInnerCode();
                        marketType = position.getStockMarket();
                    } else if (obj instanceof EntrustStock) {
                        EntrustStock position = (EntrustStock) obj;
                        stockName = position.getStockName();
                        stockCode = position.getStockCode();
                        innerCode = position.getInnerCode();
                        marketType = position.getStockMarket();
                    }
                    // Without an inner code there is nothing to navigate to; any exception thrown
                    // during lookup is printed rather than raised.
                    if (!StringUtils.isEmpty(innerCode)) {
                        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(marketType), innerCode,
                                stockCode, stockName, marketType);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if (id == R.id.itemDetailsBtn) {
                PositionStock position = (PositionStock) v.getTag();
                String listId = position.getListId();
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setId(listId);
                // Type 0 is passed to the detail screen along with the position's list ID.
                requestContext.setType(0);
                moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, requestContext);

            } else if (id == R.id.itemBuyBtn) {
                PositionStock position = (PositionStock) v.getTag();
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setStockCode(position.getStockCode());
                requestContext.setStockName(position.getStockName());
                requestContext.setStockMark(position.getMarketType());
                requestContext.setNewPrice(position.getNewPrice());
                requestContext.setInnerCode(position.getInnerCode());
                requestContext.setUserTradeType(ForeignTradeHelper.positionMode);
                // Buy and sell open the same trade screen and differ only in type: 0 here, 1 in
                // the sell branch. The current mode is passed so the trade screen knows which
                // account to use.
                requestContext.setType(0);
                moveNextActivity(TradeForeignBuyActivity.class, requestContext);
            } else if (id == R.id.itemSellBtn) {
                PositionStock position = (PositionStock) v.getTag();
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setStockCode(position.getStockCode());
                requestContext.setStockName(position.getStockName());
                requestContext.setStockMark(position.getMarketType());
                requestContext.setNewPrice(position.getNewPrice());
                requestContext.setInnerCode(position.getInnerCode());
                requestContext.setUserTradeType(ForeignTradeHelper.positionMode);
                requestContext.setType(1);
                moveNextActivity(TradeForeignBuyActivity.class, requestContext);
            } else if (id == R.id.itemCancelBtn) {
                Object obj = v.getTag();
                selectedEntrust = (EntrustStock) obj;
                // Orders in state "6" show a delete button and are removed straight away; any
                // other state asks for confirmation first, and onDialogClick sends the cancel when
                // the user confirms.
                if ("6".equals(selectedEntrust.getState())) {
                    requestDeleteOrder();
                } else {
                    pendingDialogAction = 0;
                    DialogHelper.showSubmitDialog("确认撤单吗?", "");
                }
            }
        }
    };

    /**
     * Builds one list from two sources. With E orders and P positions the adapter positions are: 0
     * the order title, 1..E the orders, E+1 the position title, then the positions. With no
     * orders, position 0 is the position title and positions follow from 1. For E=2, P=3 there are
     * 7 rows and rows 4, 5 and 6 show positions 0, 1 and 2.
     */
    class EntrustPositionAdapter extends BaseAdapter {
        /**
         * Holder of the row being bound; getView reassigns both holder fields on each call and
         * uses them only within that call.
         */
        private PositionViewHolder positionHolder;
        private EntrustViewHolder entrustHolder;
        private LayoutInflater inflater;

        public EntrustPositionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Counts the order title only when orders exist and always counts the position title, so
         * the position section appears even when empty: E=2, P=3 gives 3+3+1=7 and E=0, P=0 gives
         * 1.
         */
        @Override
        public int getCount() {
            int entrustSize = entrustDisplayList.size();
            if (entrustSize > 0) {
                ++entrustSize;
            }
            entrustSize += positionList.size();
            if (entrustSize >= 0) {
                entrustSize++;
            }
            return entrustSize;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Type 0 covers the order title and the order rows, positions 0..E, only when E>0;
         * everything after them, or every row when there are no orders, is type 1. Position -1,
         * which onScroll can pass, maps to 0 when orders exist.
         */
        @Override
        public int getItemViewType(int position) {
            int entrustSize = entrustDisplayList.size();
            return entrustSize > 0 && position <= entrustSize ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ListView recycles views per type, so a convertView normally carries the holder
            // of the same type; the instanceof checks only read the tag when it matches.
            int type = getItemViewType(position);
            if (convertView == null) {
                if (type == 0) {
                    entrustHolder = new EntrustViewHolder();
                    convertView = inflater.inflate(R.layout.foreign_item_entrust_data, null);
                    entrustHolder.entrustTitle = (TextView) convertView.findViewById(R.id.entrustTitle);
                    entrustHolder.itemEntrustTitle = (LinearLayout) convertView.findViewById(R.id.itemEntrustTitle);
                    entrustHolder.title1 = (TextView) convertView.findViewById(R.id.title1);
                    entrustHolder.title2 = (TextView) convertView.findViewById(R.id.title2);
                    entrustHolder.title3 = (TextView) convertView.findViewById(R.id.title3);
                    entrustHolder.title4 = (TextView) convertView.findViewById(R.id.title4);
                    entrustHolder.marketType = (TextView) convertView.findViewById(R.id.marketType);
                    entrustHolder.marketNull = (TextView) convertView.findViewById(R.id.marketNull);
                    entrustHolder.data11 = (TextView) convertView.findViewById(R.id.data11);
                    entrustHolder.data12 = (TextView) convertView.findViewById(R.id.data12);
                    entrustHolder.data21 = (TextView) convertView.findViewById(R.id.data21);
                    entrustHolder.data22 = (TextView) convertView.findViewById(R.id.data22);
                    entrustHolder.data31 = (TextView) convertView.findViewById(R.id.data31);
                    entrustHolder.data32 = (TextView) convertView.findViewById(R.id.data32);
                    entrustHolder.data41 = (TextView) convertView.findViewById(R.id.data41);
                    entrustHolder.data42 = (TextView) convertView.findViewById(R.id.data42);
                    entrustHolder.spaceView = convertView.findViewById(R.id.itemtradeSpace);
                    entrustHolder.entrustLayout = (LinearLayout) convertView.findViewById(R.id.itemEntrustLayout);
                    entrustHolder.entrustBtn = (RelativeLayout) convertView.findViewById(R.id.entrustBtn);
                    entrustHolder.quoteBtn = (RelativeLayout) convertView.findViewById(R.id.itemQuoteBtn);
                    entrustHolder.cancelBtn = (RelativeLayout) convertView.findViewById(R.id.itemCancelBtn);
                    entrustHolder.cancelText = (TextView) convertView.findViewById(R.id.itemCancelText);
                    entrustHolder.entrustNote = (TextView) convertView.findViewById(R.id.itemEntrustNote);
                    convertView.setTag(entrustHolder);
                } else if (type == 1) {
                    positionHolder = new PositionViewHolder();
                    convertView = inflater.inflate(R.layout.foreign_item_trade_data, null);
                    positionHolder.title = (TextView) convertView.findViewById(R.id.tradeTitle);
                    positionHolder.positionTitleLayout = (LinearLayout) convertView.findViewById(R.id.itemPositionTitle);
                    positionHolder.nameTitle = (TextView) convertView.findViewById(R.id.title1);
                    positionHolder.priceTitle = (TextView) convertView.findViewById(R.id.title2);
                    positionHolder.holdTitle = (TextView) convertView.findViewById(R.id.title3);
                    positionHolder.profitTitle = (TextView) convertView.findViewById(R.id.title4);
                    positionHolder.marketType = (TextView) convertView.findViewById(R.id.marketType);
                    positionHolder.shortMark = (TextView) convertView.findViewById(R.id.marketNull);
                    positionHolder.nameText = (TextView) convertView.findViewById(R.id.data11);
                    positionHolder.marketValueText = (TextView) convertView.findViewById(R.id.data12);
                    positionHolder.priceText = (TextView) convertView.findViewById(R.id.data21);
                    positionHolder.costText = (TextView) convertView.findViewById(R.id.data22);
                    positionHolder.actionAmountText = (TextView) convertView.findViewById(R.id.data31);
                    positionHolder.todaySellText = (TextView) convertView.findViewById(R.id.data32);
                    positionHolder.incomeText = (TextView) convertView.findViewById(R.id.data41);
                    positionHolder.yieldText = (TextView) convertView.findViewById(R.id.data42);
                    positionHolder.spaceView = convertView.findViewById(R.id.itemtradeSpace);
                    positionHolder.positionBtnLayout = (LinearLayout) convertView.findViewById(R.id.positionBtn);
                    positionHolder.quoteBtn = (RelativeLayout) convertView.findViewById(R.id.itemQuoteBtn);
                    positionHolder.detailsBtn = (RelativeLayout) convertView.findViewById(R.id.itemDetailsBtn);
                    positionHolder.buyBtn = (RelativeLayout) convertView.findViewById(R.id.itemBuyBtn);
                    positionHolder.sellBtn = (RelativeLayout) convertView.findViewById(R.id.itemSellBtn);
                    positionHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.itemPositionLayout);
                    positionHolder.noDataLayout = (RelativeLayout) convertView.findViewById(R.id.positionNoData);
                    positionHolder.positionBtnLine = convertView.findViewById(R.id.positionBtnLine);
                    positionHolder.buyLabel = (TextView) convertView.findViewById(R.id.tv_trade_buy);
                    positionHolder.sellLabel = (TextView) convertView.findViewById(R.id.tv_trade_sell);
                    convertView.setTag(positionHolder);
                }
            } else {
                if (type == 0) {
                    if (convertView.getTag() instanceof EntrustViewHolder) {
                        entrustHolder = (EntrustViewHolder) convertView.getTag();
                    }
                } else if (type == 1) {
                    if (convertView.getTag() instanceof PositionViewHolder) {
                        positionHolder = (PositionViewHolder) convertView.getTag();
                    }
                }
            }

            // Order rows are bound below from position-1, and position rows from position minus
            // the order section size.
            int entrustSize = entrustDisplayList.size();
            int positionListIndex = 0;

            if (type == 0) {
                // Row 0 of type 0 is the order section title and shows the order count.
                if (entrustSize > 0 && position == 0) {
                    entrustHolder.entrustTitle.setVisibility(View.VISIBLE);
                    entrustHolder.itemEntrustTitle.setVisibility(View.VISIBLE);
                    entrustHolder.entrustLayout.setVisibility(View.GONE);
                    entrustHolder.entrustBtn.setVisibility(View.GONE);
                    entrustHolder.entrustNote.setVisibility(View.GONE);
                    entrustHolder.spaceView.setVisibility(View.VISIBLE);
                    entrustHolder.entrustTitle.setText("当前委托(" + entrustSize + ")");

                    entrustHolder.title1.setText("名称/价格");
                    entrustHolder.title2.setText("委托量/价");
                    entrustHolder.title3.setText("成交量/价");
                    entrustHolder.title4.setText("状态");

                } else {
                    entrustHolder.entrustTitle.setVisibility(View.GONE);
                    entrustHolder.itemEntrustTitle.setVisibility(View.GONE);
                    entrustHolder.entrustLayout.setVisibility(View.VISIBLE);
                    entrustHolder.entrustBtn.setVisibility(View.GONE);
                    entrustHolder.spaceView.setVisibility(View.GONE);
                    // Order rows start at adapter position 1, so position 1 is order 0.
                    EntrustStock entrust = entrustDisplayList.get(position - 1);
                    StockFormatter.setMarketLabel(entrust.getStockMarket(), entrustHolder.marketType);
                    entrustHolder.marketType.setText(entrust.getMarketCode());
                    entrustHolder.marketNull.setVisibility(entrust.isShort() ? View.VISIBLE : View.GONE);
                    StockMarketUtil.setText(entrust.getStockName(), entrustHolder.data11);
                    entrustHolder.data12.setTextColor(StockFormatter.colorByChangeText(entrust.getNewPrice()));
                    entrustHolder.data12.setText(StockFormatter.stripSign(entrust.getNewPrice()));
                    entrustHolder.data21.setText(entrust.getDelegateAmount());
                    entrustHolder.data22.setText(entrust.getDelegateUnitPrice());
                    entrustHolder.data31.setText(entrust.getDealAmount());
                    entrustHolder.data32.setText(entrust.getExecPrice());
                    entrustHolder.data41.setTextColor(OrderFormatter.getMarketColor(entrust.getType()));
                    entrustHolder.data41.setText(entrust.getDelegateType());
                    entrustHolder.data42.setText(entrust.getDelegateState());
                    entrustHolder.quoteBtn.setTag(entrust);
                    entrustHolder.quoteBtn.setOnClickListener(itemClickListener);
                    entrustHolder.cancelBtn.setTag(entrust);
                    entrustHolder.cancelBtn.setOnClickListener(itemClickListener);
                    // State "6" swaps the cancel button for a delete button and shows the order's
                    // state text as a note; other states show the cancel button with no note. Both
                    // branches set every field, so a recycled row keeps nothing from its previous
                    // order.
                    if ("6".equals(entrust.getState())) {
                        entrustHolder.cancelText.setText("删除");
                        Drawable cancelDrawable = getResources().getDrawable(R.drawable.trade_del);
                        cancelDrawable.setBounds(0, 0, cancelDrawable.getMinimumWidth(),
                                cancelDrawable.getMinimumHeight());
                        entrustHolder.cancelText.setCompoundDrawables(cancelDrawable, null, null, null);
                        entrustHolder.entrustNote.setVisibility(View.VISIBLE);
                        entrustHolder.entrustNote.setText(entrust.getStateText());
                    } else {
                        entrustHolder.cancelText.setText("撤单");
                        Drawable cancelDrawable = getResources().getDrawable(R.drawable.trade_cancel);
                        cancelDrawable.setBounds(0, 0, cancelDrawable.getMinimumWidth(),
                                cancelDrawable.getMinimumHeight());
                        entrustHolder.cancelText.setCompoundDrawables(cancelDrawable, null, null, null);
                        entrustHolder.entrustNote.setVisibility(View.GONE);
                    }
                    // selectedPosition counts the header, so adapter position p matches
                    // selectedPosition-1. The bar shows only when that row is also the open toggle
                    // in lastSelectedPosition.
                    if (position == selectedPosition - 1) {
                        if (hasSelection) {
                            if (position == lastSelectedPosition - 1) {
                                entrustHolder.entrustBtn.setVisibility(View.VISIBLE);
                            } else {
                                entrustHolder.entrustBtn.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        entrustHolder.entrustBtn.setVisibility(View.GONE);
                    }
                }
            } else if (type == 1) {
                // The position title is the first type-1 row: position E+1 when orders exist,
                // otherwise position 0. With E=2 that is row 3.
                if (position <= (entrustSize > 0 ? entrustSize + 1 : 0)) {
                    positionHolder.title.setVisibility(View.VISIBLE);
                    positionHolder.positionTitleLayout.setVisibility(View.VISIBLE);
                    positionHolder.contentLayout.setVisibility(View.GONE);
                    positionHolder.positionBtnLayout.setVisibility(View.GONE);
                    positionHolder.noDataLayout.setVisibility(View.GONE);
                    int positionCount = positionList.size();
                    positionHolder.title.setText("当前持仓(" + positionCount + ")");
                    // When the last reply had no positions, the empty-state layout appears under
                    // the title.
                    if (noPosition) {
                        positionHolder.noDataLayout.setVisibility(View.VISIBLE);
                    }
                    positionHolder.nameTitle.setText("名称/市值");
                    positionHolder.priceTitle.setText("现价/成本");
                    positionHolder.holdTitle.setText("持仓/可交易");
                    positionHolder.profitTitle.setText("盈亏");
                    positionHolder.spaceView.setVisibility(View.VISIBLE);
                } else {
                    positionHolder.spaceView.setVisibility(View.GONE);
                    positionHolder.title.setVisibility(View.GONE);
                    positionHolder.positionTitleLayout.setVisibility(View.GONE);
                    positionHolder.contentLayout.setVisibility(View.VISIBLE);
                    positionHolder.noDataLayout.setVisibility(View.GONE);
                    if (entrustSize > 0) {
                        // Skips the order block (E+1 rows) and the position title; E=2 makes
                        // position 4 map to index 0.
                        positionListIndex = position - (entrustSize + 1) - 1;
                    } else {
                        positionListIndex = position - 1;
                    }

                    PositionStock positionStock = positionList.get(positionListIndex);
                    StockFormatter.setMarketLabel(positionStock.getStockMarket(), positionHolder.marketType);
                    positionHolder.marketType.setText(positionStock.getMarketType());
                    positionHolder.shortMark.setVisibility(positionStock.isShort() ? View.VISIBLE : View.GONE);

                    // Short positions relabel the buy and sell buttons, but the buttons still open
                    // the trade screen with types 0 and 1.
                    positionHolder.buyLabel.setText(positionStock.isShort() ? "平仓" : "买入");
                    positionHolder.sellLabel.setText(positionStock.isShort() ? "沽出" : "卖出");

                    StockMarketUtil.setText(positionStock.getStockName(), positionHolder.nameText);
                    positionHolder.marketValueText.setText(positionStock.getMarketTotalPrice());
                    positionHolder.priceText.setTextColor(StockFormatter.colorByChangeText(positionStock.getNewPrice()));
                    positionHolder.priceText.setText(StockFormatter.stripSign(positionStock.getNewPrice()));
                    positionHolder.costText.setText(positionStock.getPerStockCost());
                    positionHolder.actionAmountText.setText(positionStock.getActionAmount());
                    positionHolder.todaySellText.setText(positionStock.getTodaySellAmount());
                    positionHolder.incomeText.setTextColor(StockFormatter.colorByChangeText(positionStock.getFloatIncome()));
                    positionHolder.incomeText.setText(StockFormatter.stripPlusSign(positionStock.getFloatIncome()));
                    positionHolder.yieldText.setTextColor(StockFormatter.colorByChangeText(positionStock.getFloatYield()));
                    positionHolder.yieldText.setText(StockFormatter.stripPlusSign(positionStock.getFloatYield()));

                    // Uses the same selection rule as order rows, also toggling the divider line
                    // above the button bar.
                    if (position == selectedPosition - 1) {
                        if (hasSelection) {
                            if (position == lastSelectedPosition - 1) {
                                positionHolder.positionBtnLine.setVisibility(View.VISIBLE);
                                positionHolder.positionBtnLayout.setVisibility(View.VISIBLE);
                            } else {
                                positionHolder.positionBtnLine.setVisibility(View.GONE);
                                positionHolder.positionBtnLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        positionHolder.positionBtnLine.setVisibility(View.GONE);
                        positionHolder.positionBtnLayout.setVisibility(View.GONE);
                    }

                    positionHolder.quoteBtn.setTag(positionStock);
                    positionHolder.quoteBtn.setOnClickListener(itemClickListener);
                    positionHolder.detailsBtn.setTag(positionStock);
                    positionHolder.detailsBtn.setOnClickListener(itemClickListener);
                    positionHolder.buyBtn.setTag(positionStock);
                    positionHolder.buyBtn.setOnClickListener(itemClickListener);
                    positionHolder.sellBtn.setTag(positionStock);
                    positionHolder.sellBtn.setOnClickListener(itemClickListener);
                }
            }
            return convertView;
        }
    }

    public final class PositionViewHolder {
        TextView title;
        LinearLayout positionTitleLayout;
        TextView nameTitle;
        TextView priceTitle;
        TextView holdTitle;
        TextView profitTitle;
        TextView marketType;
        TextView shortMark;
        TextView nameText;
        TextView marketValueText;
        TextView priceText;
        TextView costText;
        TextView actionAmountText;
        TextView todaySellText;
        TextView incomeText;
        TextView yieldText;
        View spaceView;
        LinearLayout contentLayout;
        LinearLayout positionBtnLayout;
        RelativeLayout quoteBtn;
        RelativeLayout detailsBtn;
        RelativeLayout buyBtn;
        RelativeLayout sellBtn;
        RelativeLayout noDataLayout;
        View positionBtnLine;
        TextView buyLabel;
        TextView sellLabel;
    }

    public final class EntrustViewHolder {

        TextView entrustTitle;
        LinearLayout itemEntrustTitle;
        TextView title1;
        TextView title2;
        TextView title3;
        TextView title4;
        TextView marketType;
        TextView marketNull;
        TextView data11;
        TextView data12;
        TextView data21;
        TextView data22;
        TextView data31;
        TextView data32;
        TextView data41;
        TextView data42;
        View spaceView;
        LinearLayout entrustLayout;
        RelativeLayout entrustBtn;
        RelativeLayout quoteBtn;
        RelativeLayout cancelBtn;
        TextView cancelText;
        TextView entrustNote;
    }

    @Override
    protected void refreshData() {
        String currencyCode = currencyCodes[currencyIndex];
        requestAccountData(currencyCode);
    }

    /**
     * Mode 0 and mode 1 open different search screens with the same type value; any other mode
     * opens nothing.
     */
    private void openStockSearch(int type) {
        if (ForeignTradeHelper.positionMode == 0) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setType(type);
            moveNextActivity(TradeForeignStockSearchActivity.class, requestContext);
        } else if (ForeignTradeHelper.positionMode == 1) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setType(type);
            moveNextActivity(TradeForeignStockSearchActivity1.class, requestContext);
        }

    }

    private void requestAccountData(String currencyCode) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        // The request ID picks the endpoint: 224 for mode 0 and 243 otherwise. updateViewData
        // handles both replies the same way.
        if (ForeignTradeHelper.positionMode == 0) {
            initRequest.setRequestID(224);
        } else {
            initRequest.setRequestID(243);
        }
        // The currency code travels in the stock-mark field of the request context.
        initRequest.setStockMark(currencyCode);
        addRequestToRequestCache(initRequest);
    }

    @Override
    public void onDialogClick() {
        if (pendingDialogAction == 1) {
            ForeignTradeHelper.openGeniusSchool(this);
            pendingDialogAction = 0;
        } else {
            requestCancelOrder();
        }
    }

    private void requestCancelOrder() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Cancel uses ID 231 in mode 0 and 247 otherwise; updateViewData treats both the same way.
        if (ForeignTradeHelper.positionMode == 0) {
            requestContext.setRequestID(231);
        } else {
            requestContext.setRequestID(247);
        }
        requestContext.setOrderNO(selectedEntrust.getDelegateID());
        // Also stored in the inherited initRequest, which the reply handler for code 232 passes on
        // to ForeignTradeHelper.
        initRequest = requestContext;
        addRequestToRequestCache(requestContext);
    }

    private void requestDeleteOrder() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The delete request is given ID 240 only in mode 0.
        if (ForeignTradeHelper.positionMode == 0) {
            requestContext.setRequestID(240);
        }
        requestContext.setOrderNO(selectedEntrust.getDelegateID());
        addRequestToRequestCache(requestContext);
    }

    public void setPositionList(List<PositionStock> positionList) {
        // Stores the reference without copying, so the adapter reads this list directly until the
        // next reply replaces it.
        this.positionList = positionList;
    }

    /**
     * 1 when the last reply had any orders, 0 when it had none or a null list.
     */
    int hasEntrust = 0;

    public void setEntrustList(List<EntrustStock> entrustList) {
        if (entrustList != null && entrustList.size() > 0) {
            hasEntrust = 1;
        } else {
            hasEntrust = 0;
        }
        this.entrustList = entrustList;
        // The stored reference and the display copy hold the same orders after this call; the
        // adapter reads the copy.
        copyEntrustList(entrustList);
    }

    public void copyEntrustList(List<EntrustStock> entrustList) {
        // Clears first so repeated refreshes replace rather than append; a null list leaves the
        // copy empty.
        this.entrustDisplayList.clear();
        if (entrustList != null) {
            this.entrustDisplayList.addAll(entrustList);
        }
    }

    @Override
    protected void updateViewData(int reqCode, String result) {
        super.updateViewData(reqCode, result);
        stopLoadMore();
        if (reqCode == 231 || reqCode == 247) {
            TradeForeignBasicData basicData = ForeignTradeParser.parseTradeBasic(result);
            if (ForeignTradeHelper.handleBasicResult(basicData, this, null))
                return;
            // On success the server's message is shown and the account is refetched, so the
            // cancelled order drops out of the list.
            ToastTool.showToast(basicData.getErrorInfo());
            refreshData();
        } else if (reqCode == 224 || reqCode == 243) {

            ForeignAccountAllData accountData = ForeignTradeParser.parseAccountAll(result);
            if (ForeignTradeHelper.handleBasicResult(accountData, this, null))
                return;
            // Kept for later clicks, which read its URLs and state.
            this.accountData = accountData;
            titleText.setText(accountData.getGroupTitle());
            totalValueText.setText(StockFormatter.dashIfEmpty(accountData.getTotalValue()));
            profitText.setText(accountData.getTotalProfit() + "  (" + accountData.getTotalProfitRate() + ")");
            totalMarketText.setText(StockFormatter.dashIfEmpty(accountData.getMarketValue()));
            usedValueText.setText(StockFormatter.dashIfEmpty(accountData.getAvailableValue()));
            // Mode 0 shows buying power and an account-state field; mode 1 reuses the same two
            // fields for available funds and today's profit.
            if (ForeignTradeHelper.positionMode == 0) {
                accountStateType = accountData.getAccountStateType();
                buyPowerText.setText(StockFormatter.dashIfEmpty(accountData.getAmount()));
                restLayout.setVisibility(View.GONE);
                // The rest field's background and icons are cleared first, because a refresh can
                // move the account into a different state branch than last time.
                restText.setBackgroundDrawable(null);
                restText.setCompoundDrawables(null, null, null, null);
                if ("0".equals(accountStateType)) {
                    restText.setText(accountData.getAccountStateName());
                    restText.setBackgroundResource(R.drawable.shape_arc_button_yellow);
                } else if ("1".equals(accountStateType)) {
                    restText.setText(accountData.getAccountStateName());
                    Drawable noteDrawable = getResources().getDrawable(R.drawable.tradenote);
                    noteDrawable.setBounds(0, 0, noteDrawable.getMinimumWidth(), noteDrawable.getMinimumHeight());
                    restText.setCompoundDrawablePadding(5);
                    restText.setCompoundDrawables(null, null, noteDrawable, null);
                } else {
                    restLayout.setVisibility(View.VISIBLE);
                    restText.setPadding(0, 0, 0, 0);
                    restText.setText(StockFormatter.dashIfEmpty(accountData.getExcessLiquidity()));
                    warningImg.setVisibility(View.VISIBLE);
                    warningImg.setBackgroundResource(R.drawable.tradenote);
                    realRestImg.setVisibility(View.VISIBLE);
                    StringUtils.loadImage(accountData.getSafeLeveUrl(), realRestImg, R.drawable.tradenote);
                }
                List<AccessData> accessList = accountData.getAccessList();
                // Entries 2 and 3 fill the deposit and account-details buttons, and their URLs go
                // into the button tags that the click handler reads. With fewer than four entries
                // the tags stay as they were.
                if (accessList != null && accessList.size() >= 4) {
                    AccessData goldenData = accessList.get(2);
                    goldenBtn.setVisibility(View.VISIBLE);
                    goldenBtn.setTag(goldenData.getItemurl());
                    StringUtils.loadImage(goldenData.getImgUrl(), goldenIcon, R.drawable.trade_america_icon4);
                    goldenText.setText(goldenData.getName());
                    AccessData accountDetailsData = accessList.get(3);
                    accountDetailsBtn.setTag(accountDetailsData.getItemurl());
                    StringUtils.loadImage(accountDetailsData.getImgUrl(), accountDetailsImg, R.drawable.faccountdetails);
                    accountDetailsText.setText(accountDetailsData.getName());
                }
            } else if (ForeignTradeHelper.positionMode == 1) {
                // The buy-button guide shows only when the server flags a first trade and only
                // once per creation of this screen.
                if (accountData.getIsFirstTrade().equals("1") && firstLoad) {
                    new MaterialGuideView.Builder(this)
                            .setTarget(buyIcon)
                            .setMaskColor(0xA6000000)
                            .setUsageId(UserManager.getUserId())
                            //内边距
                            .setPadding(20)
                            //点击半透明区域dismiss
                            .setTouchOutsideDismiss(true)
                            .build();
                    firstLoad = false;
                }
                buyPowerText.setText(StockFormatter.dashIfEmpty(accountData.getAvailableValue()));
                restText.setText(StockFormatter.dashIfEmpty(accountData.getTodayProfit()));
                warningImg.setVisibility(View.GONE);
                realRestImg.setVisibility(View.GONE);
                openAccountBtn.setVisibility(View.VISIBLE);
                StringUtils.loadImage(this.accountData.getImgUrl(), openAccountImg, R.drawable.trade_america_icon1);
                openAccountText.setText(this.accountData.getText());
                // The open-account button is hidden when the reply carries no text for it.
                if (StringUtils.isEmpty(this.accountData.getText())) {
                    openAccountBtn.setVisibility(View.GONE);
                }
            }
            // The close-title row is shown when the reply has a title; an empty title leaves it as
            // it was.
            if (!StringUtils.isEmpty(accountData.getCloseTitle())) {
                depositLayout.setVisibility(View.VISIBLE);
                depositText.setText(accountData.getCloseTitle());
            }
            setEntrustList(accountData.getEntrustList());
            setPositionList(accountData.getPositionList());
            // Feeds the empty-state layout in the position title row; it must be set before
            // notifyDataSetChanged so the rebind sees it.
            if (accountData.getPositionList().size() == 0) {
                noPosition = true;
            } else {
                noPosition = false;
            }
            adapter.notifyDataSetChanged();

            String historyNo = String.valueOf(accountData.getHistoryCount());
            // The history row appears only for a nonzero count.
            if (!StringUtils.isEmpty(historyNo) && !"0".equals(historyNo)) {
                historyDetailsLayout.setVisibility(View.VISIBLE);
                historyDetailsText.setText("历史持仓  (" + accountData.getHistoryCount() + ")");
            }
            this.stopLoadMore();
            this.stopRefresh(accountData.getAutoRefresh());
        } else if (reqCode == 240) {
            TradeForeignBasicData basicData = ForeignTradeParser.parseTradeBasic(result);
            if (ForeignTradeHelper.handleBasicResult(basicData, this, null))
                return;
            ToastTool.showToast(basicData.getErrorInfo());
            refreshData();
        } else if (reqCode == 232) {
            ForeignTradeHelper.handleTradeResponse(result, initRequest, this);
        } else if (reqCode == 360) {
            // The live-room button is shown only when the reply parses and its show flag is "1".
            // Otherwise the stored data is cleared, which disables the button's click branch, and
            // the method returns before the first-load check.
            redPacketData = CommonResponseParser.fromJsonDecoded(result, FindRedPacketsData.class);
            if (redPacketData != null && "1".equals(redPacketData.getIsshow())) {
                simulateBtn.setVisibility(View.VISIBLE);
                simulateText.setText(redPacketData.getRoomName());
                // Picks one of the three sizes (10, 13 or 15 sp) from the room name's length.
                float textSize = StockFormatter.pickSizeByLength(redPacketData.getRoomName(), 10, 13, 15);
                simulateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }else{
                redPacketData = null;
                simulateBtn.setVisibility(View.GONE);
                return;
            }
        }
        // In mode 0, an account in state "0" opens the user tip page once, on the first reply of
        // this screen.
        if (ForeignTradeHelper.positionMode == 0 && "0".equals(accountStateType) && firstLoad) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(-1);
            requestContext.setUrl(accountData.getUserTipUrl());
            moveNextActivity(WebActivity.class, requestContext);
            firstLoad = false;
        }
    }

    /**
     * Builds the currency popup once; its three labels share mainClickListener with the screen's
     * buttons.
     */
    private void initCurrencyPopup() {
        LayoutInflater popupInflater = LayoutInflater.from(this);
        View popupView = popupInflater.inflate(R.layout.tradecurrencyselect, null);
        // Both dimensions are -2, which is WRAP_CONTENT. Being focusable and having a background
        // lets a touch outside dismiss the popup.
        currencyPopup = new PopupWindow(popupView, -2, -2);
        currencyPopup.setFocusable(true);
        currencyPopup.setBackgroundDrawable(new BitmapDrawable());
        hkCurrencyText = (TextView) popupView.findViewById(R.id.currencyHK);
        usCurrencyText = (TextView) popupView.findViewById(R.id.currencyUS);
        cnyCurrencyText = (TextView) popupView.findViewById(R.id.currencyNY);
        hkCurrencyText.setOnClickListener(this.mainClickListener);
        usCurrencyText.setOnClickListener(this.mainClickListener);
        cnyCurrencyText.setOnClickListener(this.mainClickListener);
    }

    /**
     * Index must be 0, 1 or 2, matching the parallel name and code arrays. It highlights the
     * chosen label, updates the currency text, closes the popup and persists the choice; fetching
     * is left to the caller.
     */
    private void selectCurrency(int index) {
        currencyIndex = index;
        if (index == 0) {
            hkCurrencyText.setTextColor(getResColor(R.color.color_fund_f23030));
            usCurrencyText.setTextColor(getResColor(R.color.color_first_text));
            cnyCurrencyText.setTextColor(getResColor(R.color.color_first_text));
        } else if (index == 1) {
            hkCurrencyText.setTextColor(getResColor(R.color.color_first_text));
            usCurrencyText.setTextColor(getResColor(R.color.color_fund_f23030));
            cnyCurrencyText.setTextColor(getResColor(R.color.color_first_text));
        } else if (index == 2) {
            hkCurrencyText.setTextColor(getResColor(R.color.color_first_text));
            usCurrencyText.setTextColor(getResColor(R.color.color_first_text));
            cnyCurrencyText.setTextColor(getResColor(R.color.color_fund_f23030));
        }
        currencyText.setText(currencyNames[index]);
        // The null check covers calls made before the popup exists; in onCreate the popup is built
        // first.
        if (currencyPopup != null) {
            currencyPopup.dismiss();
        }
        ForeignTradeHelper.saveCurrency(this, index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same condition as the registration in onCreate, using the saved
        // mode rather than the shared static.
        if (savedMode == 1) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }
        ForeignTradeHelper.currentTradeMode = 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int type = this.adapter.getItemViewType(firstVisibleItem - 1);
        if (type == 0) {
            topView.setVisibility(View.VISIBLE);
            topTitle1.setText("名称/价格");
            topTitle2.setText("委托量/价");
            topTitle3.setText("成交量/价");
            topTitle4.setText("状态");
            if (entrustList != null) {
                // Counts come from the stored server lists, which hold the same items as the lists
                // the rows use.
                topTitle.setText("当前委托(" + entrustList.size() + ")");
            }
        } else if (type == 1) {
            topView.setVisibility(View.VISIBLE);
            topTitle1.setText("名称/市值");
            topTitle2.setText("现价/成本");
            topTitle3.setText("持仓/可卖");
            topTitle4.setText("盈亏");
            if (positionList != null) {
                topTitle.setText("当前持仓(" + positionList.size() + ")");
            }
        }
        // At the very top the header itself is visible, so the sticky bar is hidden whatever type
        // was computed above.
        if (firstVisibleItem - 1 == -1) {
            topView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int type = this.adapter.getItemViewType(listView.getFirstVisiblePosition() - 1);
        if (type == 0) {
            topView.setVisibility(View.VISIBLE);
            topTitle1.setText("名称/价格");
            topTitle2.setText("委托量/价");
            topTitle3.setText("成交量/价");
            topTitle4.setText("状态");
            if (entrustList != null) {
                topTitle.setText("当前委托(" + entrustList.size() + ")");
            }
        } else if (type == 1) {
            topView.setVisibility(View.VISIBLE);
            topTitle1.setText("名称/市值");
            topTitle2.setText("现价/成本");
            topTitle3.setText("持仓/可卖");
            topTitle4.setText("盈亏");
            if (positionList != null) {
                topTitle.setText("当前持仓(" + positionList.size() + ")");
            }
        }
        if (listView.getFirstVisiblePosition() - 1 == -1) {
            topView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Sets mode-specific titles and visibility once, in onCreate. Only mode 0 makes the two
     * summary layouts clickable; mode 1 renames their titles to available funds and today's profit
     * and drops their icons.
     */
    private void applyModeLayout() {
        if (ForeignTradeHelper.positionMode == 0) {
            this.titleText.setText("港美股实盘账户");
            this.titleText.setCompoundDrawables(null, null, null, null);
            this.buyPowerLayout.setOnClickListener(this.mainClickListener);
            this.realRestLayout.setOnClickListener(this.mainClickListener);
            this.shareBtn.setVisibility(View.GONE);
            this.dataAnalysisBtn.setVisibility(View.GONE);
        } else if (ForeignTradeHelper.positionMode == 1) {
            this.titleText.setText("港美股模拟账户");
            this.buyPowerTitleText.setText("可用资金");
            this.restTitleText.setText("当日盈亏");
            this.restTitleText.setCompoundDrawables(null, null, null, null);
            this.buyPowerTitleText.setCompoundDrawables(null, null, null, null);
            this.shareBtn.setVisibility(View.GONE);
            this.accountDetailsBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the activity through a WeakReference, so a delayed message does not keep a destroyed
     * screen in memory; messages that arrive after the activity is collected are dropped.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<TradeForeignPositionActivity> activityRef;

        public RefreshHandler(TradeForeignPositionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TradeForeignPositionActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 1002 schedules a red-packet refresh after refreshIntervalMs.
                    case 1002:
                        this.postDelayed(activity.refreshRunnable,
                                (long) activity.refreshIntervalMs);
                        break;
                }
            }

        }
    }

    /**
     * Registered only in mode 1. On the action it was registered for, it stores the URL extra,
     * marks the next dialog confirm as the learning-page action and shows the first-trade prompt.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("com.niuguwang.stock.activity")) {
                h5Url = intent.getStringExtra("h5url");
                pendingDialogAction = 1;
                // The dialog is posted with a 200 ms delay rather than shown from inside
                // onReceive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.showTwoButtonDialog(
                                "恭喜您完成首单模拟交易，赶快去新手学堂了解更多港美股必备常识吧！",
                                "立即参与", "暂不参加");
                    }
                }, 200L);


            }
        }
    }
}
