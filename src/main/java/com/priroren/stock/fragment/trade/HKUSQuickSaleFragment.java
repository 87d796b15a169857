/*
 * Runs a pop-up order form, hosted by StockDetailActivity, for buying or selling an HK or US stock
 * in either a real or a simulated account. Arguments from newInstance seed requestContext, and
 * onViewCreated then binds views, reads the side and account mode, wires listeners and queues an
 * account-status request whose reply in turn requests the order-page data. Replies arrive through
 * handleResponse, which fills buyPageData and the form, while setPageType switches the visible
 * panel among input, confirmation, result, account-opening and risk-confirmation states. The two
 * TextWatchers recompute amounts and hints on each edit, StepButtonHelper repeats +/- steps on a
 * Handler, and confirmOrder followed by the affirm button's placeOrder turns a validated form into
 * an order request in the host activity's request cache.
 */
package com.priroren.stock.fragment.trade;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.TradeForeignPositionActivity;
import com.priroren.stock.activity.pager.TradeForeignStockSearchActivity;
import com.priroren.stock.activity.pager.TradeForeignStockSearchActivity1;
import com.priroren.stock.activity.pager.TradePwdSetResetActivity;
import com.priroren.stock.activity.pager.VirtualGuideActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.ForeignBuyPageData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.teldavan.library.data.model.TradeForeignAskData;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.CheckStateView;
import com.teldavan.library.widgets.HaveProButton;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.TradeKeyboardEditText;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click, long-click and touch listener, so every step button, tab,
 * quick-fill button and action button is routed through the single switch in onClick, and the step
 * buttons also go through onLongClick and onTouch.
 */
@Instrumented
public class HKUSQuickSaleFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    /**
     * Bundle keys written by newInstance and read back by initArguments; both sides must use the
     * same constant, or the read returns null for strings, 0 for ints and false for the boolean.
     */
    private static final String ARG_STOCK_NAME = "stockName";
    private static final String ARG_STOCK_CODE = "stockCode";
    private static final String ARG_INNER_CODE = "innerCode";
    private static final String ARG_STOCK_MARK = "market";
    private static final String ARG_NEW_PRICE = "newPrice";
    private static final String ARG_BUY_SELL_TYPE = "buySellType";
    private static final String ARG_USER_TRADE_TYPE = "tradeType";
    private static final String ARG_IS_HGT_OR_SGT = "isHGTOrSGT";
    private static final String ARG_BUY_PRICE = "buyPrice";
    private static final String ARG_SELL_PRICE = "sellPrice";

    private String logTag = "HKUSQuickSaleFragment";

    /**
     * Host activity, set in onAttach by a cast, so attaching this fragment to any other activity
     * throws ClassCastException there. Requests, colour lookups, navigation and some view lookups
     * in initViews all go through it.
     */
    protected StockDetailActivity stockDetailActivity;
    View rootView;
    /**
     * Limit price saved when the user switches to market mode; the string "0" means nothing has
     * been saved yet, and the order-type listener only restores a value other than "0" when limit
     * mode is chosen again.
     */
    String savedLimitPrice = "0";
    /**
     * Root view handed to initViews; showConfirmLayout looks up the confirmation ViewStub in it.
     */
    View contentView;


    private EditText stockCodeEdit;
    private TextView stockNameTxt;
    // 买入模块
    private LinearLayout minusPriceLayout;
    private LinearLayout addPriceLayout;
    private LinearLayout minusNumLayout;
    private LinearLayout addNumLayout;

    private TextView minusPerTxt;
    private TextView addPerTxt;
    private TextView minusNumPerTxt;
    private TextView addNumPerTxt;
    private TradeKeyboardEditText priceEdit;
    private TradeKeyboardEditText numEdit;
    private Button fourPercentBtn;
    private Button threePercentBtn;
    private Button halfBtn;
    private Button allBtn;

    private TextView orderMoneyTxt;
    private TextView orderMoneyRightTxt;
    private TextView availableNumTxt;
    private TextView orderMoneyTipTxt;
    private TextView availableNumTipTxt;
    private Button operateBtn;

    private String stockMark;
    private String stockCode;

    /**
     * Order-page data from the last successful order-page reply (227, 234, 252 or 253). It stays
     * null until then and is cleared by resetTradeViews; while null, confirmOrder, fillQuantity,
     * the step buttons and the fraction buttons do nothing.
     */
    private ForeignBuyPageData buyPageData;

    private LinearLayout quickBuyinLayout;
    private LinearLayout quickBuyinButtonsLayout;
    private Button openAccountBtn;
    private LinearLayout detailQuickStackLayout;
    private HaveProButton checkButton;
    private CheckStateView checkStateView;
    private RelativeLayout orderTypeLayout;
    private RadioGroup orderTypeGroup;
    private RadioButton limitedPriceRadio;
    private RadioButton marketPriceRadio;
    private TextView addOrderTxt;

    private Bundle argumentsBundle;
    View quickStackDetailLayout;
    TextView stockNameDetailTxt;
    TextView quickStackWarnTxt;
    TextView stockPriceTxt;
    TextView stockAmountTxt;
    TextView stockTotalPricesTxt;
    TextView feeRateTitleTxt;
    TextView feeRateValueTxt;
    Button affirmBuyBtn;

    // 标题
    private RelativeLayout selectTradeTypeLayout;
    private RelativeLayout foreignRealLayout;
    private RelativeLayout titleBackLayout;
    private RelativeLayout foreignSwitchTypeLayout;

    private TextView mainTitleTxt;
    private TextView realTradeTxt;
    private TextView virtualTradeTxt;
    private ImageView realTradeImg;
    private ImageView virtualTradeImg;

    /**
     * Account status parsed from the 446 reply and read by updateOpenState; needOpenAccount and
     * refreshComplianceState read the application-wide OpenAccountData instead, so the two can
     * differ until that reply arrives.
     */
    OpenAccountData accountData;
    RelativeLayout priceLayout;
    /**
     * One helper per +/- button, created in initListeners; click, long-click and touch handlers
     * set each helper's stopped flag to decide whether its step runs once or repeats.
     */
    StepButtonHelper minusPriceHelper;
    StepButtonHelper addPriceHelper;
    StepButtonHelper minusNumHelper;
    StepButtonHelper addNumHelper;
    LinearLayout availableNumTipLayout;
    RelativeLayout simulationLayout;
    RelativeLayout saleLayout;
    RelativeLayout fullBtnLayout;
    RelativeLayout closeBtnLayout;
    ImageView fullImg;
    ImageView fullImgAlt;
    LinearLayout entrustLayout;
    TextView noteTxt;
    TextView warningTxt;
    ImageView checkStateImg;
    TextView checkStateTxt;
    /**
     * Latest price from the arguments with + and - removed and formatted by
     * StringUtils.formatNumber; page 5 copies it into the price box in real mode when it is not
     * empty.
     */
    String newPrice;
    FrameLayout fragmentContainer;
    /**
     * Price sent with the order: confirmOrder sets it to the typed price, or to the estimated
     * market price in market mode, and placeOrder reads it, so placeOrder depends on confirmOrder
     * having run first.
     */
    String orderPrice;

    private int buySellType = 0; //0 买 1 卖
    int pageType = 1; // 1 交易输入  2 委托确认  3 委托已提交  4 委托失败  5/6/7 开户状态  8 风险二次确认
    private int tradeType;//0 实盘 1模拟
    int priceMode;//0 限价 1市价
    /**
     * Number of decimal places used for prices and amounts. updatePriceDecimals derives it from
     * the server's price step, so it stays 2 until order-page data arrives; the watchers also use
     * it to trim excess price digits.
     */
    private int priceDecimals = 2;
    LinearLayout riskLayout;
    TextView riskTxt;
    Button riskBtn;
    RelativeLayout closeOutLayout;
    TextView buyTitleTxt;
    TextView buyQtyTxt;
    TextView shortBuyMsgTxt;
    /**
     * Pseudo view IDs checked in onClick; a view with either ID must carry a TradeForeignAskData
     * tag whose ask price is copied into the price box.
     */
    private final int askIdFirst = 10001;
    private final int askIdSecond = 10002;
    /**
     * Tab-switch lock: 0 while a switch waits for data, 1 when switching is allowed. As an int
     * field it starts at 0, so the real/virtual tabs refuse to switch until the first order-page
     * reply or updateOpenState sets it to 1.
     */
    int tabState;
    protected int orderFlag;
    LinearLayout cashOrFinancingLayout;
    TextView cashBuyTxt;
    TextView financingBuyTxt;
    private boolean pendingRefresh = false;
    /**
     * Account-opening status copied from accountData by updateOpenState; "-1" until then.
     * checkButton opens the account-opening flow when it is "5" and starts the buy activity
     * otherwise.
     */
    String openStatus = "-1";
    String isShortFlag;
    /**
     * Carries the stock identity and options from the arguments. placeOrder replaces it with the
     * submitted order's context, and the password-reset path for an errorNo 2 order-page reply
     * passes whichever object is current at that moment.
     */
    ActivityRequestContext requestContext = new ActivityRequestContext();
    /**
     * 1 when the typed buy quantity exceeds the cash-only maximum, as decided by updateLoanHint,
     * else 0. It is sent with the order and decides whether the confirmation page shows the
     * financing note.
     */
    private int loanForBuy = 0;
    /**
     * When true, the all button opens the fund-type web page, and the half and third buttons fill
     * the full and half amounts instead; it is false by default.
     */
    private boolean isLoanMode = false;

    /**
     * Help text as a two-element array [title, body], built by parseQuestionData from the 330
     * reply; the question icon shows it only once it is non-null.
     */
    private String[] questionData;

    /**
     * Casts the host activity as soon as the fragment attaches, so the cast is already done when
     * onViewCreated and initViews use stockDetailActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        stockDetailActivity = (StockDetailActivity) getActivity();
    }

    /**
     * 快速交易弹出fragment
     */
    public static HKUSQuickSaleFragment newInstance(String stockName, String innerCode, String stockCode, String stockMark,
                                                    String newPrice, int buySellType, int userTradeType, boolean isHGTOrSGT,
                                                    String buyPrice, String sellPrice) {
        // Stores every argument in a Bundle set with setArguments, so the values survive fragment
        // recreation; initArguments reads them back from onViewCreated.
        HKUSQuickSaleFragment fragment = new HKUSQuickSaleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STOCK_NAME, stockName);
        args.putString(ARG_STOCK_CODE, stockCode);
        args.putString(ARG_INNER_CODE, innerCode);
        args.putString(ARG_STOCK_MARK, stockMark);
        args.putString(ARG_NEW_PRICE, newPrice);
        args.putInt(ARG_BUY_SELL_TYPE, buySellType);
        args.putInt(ARG_USER_TRADE_TYPE, userTradeType);
        args.putBoolean(ARG_IS_HGT_OR_SGT, isHGTOrSGT);
        args.putString(ARG_BUY_PRICE, buyPrice);
        args.putString(ARG_SELL_PRICE, sellPrice);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Copies the arguments into requestContext and keeps the bid and ask texts after
     * StockFormatter.stripSignOrKeep. It must run before initData, which reads requestContext, and
     * it throws NullPointerException for a fragment built without arguments because getArguments
     * then returns null.
     */
    public void initArguments() {
        argumentsBundle = getArguments();
        requestContext.setStockName(argumentsBundle.getString(ARG_STOCK_NAME));
        requestContext.setStockCode(argumentsBundle.getString(ARG_STOCK_CODE));
        requestContext.setInnerCode(argumentsBundle.getString(ARG_INNER_CODE));
        requestContext.setStockMark(argumentsBundle.getString(ARG_STOCK_MARK));
        requestContext.setNewPrice(argumentsBundle.getString(ARG_NEW_PRICE));
        requestContext.setBuySellType(argumentsBundle.getInt(ARG_BUY_SELL_TYPE));
        requestContext.setUserTradeType(argumentsBundle.getInt(ARG_USER_TRADE_TYPE));
        requestContext.setHGTOrSGT(argumentsBundle.getBoolean(ARG_IS_HGT_OR_SGT));

        // The bid and ask texts are only handed on, to priceEdit.setPrices in bindBuyPageData;
        // nothing else in this class reads them.
        String buyPrice = argumentsBundle.getString(ARG_BUY_PRICE);
        buyPrice = StockFormatter.stripSignOrKeep(buyPrice, "");
        buyPriceText = buyPrice;

        String sellPrice = argumentsBundle.getString(ARG_SELL_PRICE);
        sellPrice = StockFormatter.stripSignOrKeep(sellPrice, "");
        sellPriceText = sellPrice;
    }


    /**
     * 交易输入
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container (third argument false), because the fragment
        // manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.quick_buy_view, container, false);
        return rootView;
    }

    /**
     * Setup order matters: initArguments fills requestContext, initViews binds the fields,
     * initData reads both and sets stockMark, initListeners then builds the step helpers with that
     * stockMark, and requestOpenAccount last queues the request whose reply loads the order page.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initViews(view);
        initData();
        initListeners();
        requestOpenAccount();
    }


    /**
     * 显示页面对应内容  1 交易输入  2 委托确认  3 委托已提交  4 委托失败  5 未开户  6 开户审核中  7 开户可重新发起  8 需要二次确认
     */
    public void setPageType(int pageType) {
        // First colours the real/virtual tab labels by tradeType, hides the confirmation detail if
        // it has been inflated, and picks the top-right icon, then shows the panels for the
        // requested page. A value outside 1 to 8 only does the colouring and icon steps.
        this.pageType = pageType;
        if (this.tradeType == 0) {
            this.realTradeTxt.setTextColor(stockDetailActivity.getResColor(R.color.color_standard_red));
            this.realTradeImg.setVisibility(View.VISIBLE);
            this.virtualTradeTxt.setTextColor(stockDetailActivity.getResColor(R.color.color_standard_black));
            this.virtualTradeImg.setVisibility(View.GONE);
        } else if (1 == this.tradeType) {
            this.virtualTradeTxt.setTextColor(stockDetailActivity.getResColor(R.color.color_standard_red));
            this.virtualTradeImg.setVisibility(View.VISIBLE);
            this.realTradeTxt.setTextColor(stockDetailActivity.getResColor(R.color.color_standard_black));
            this.realTradeImg.setVisibility(View.GONE);
        }
        //默认所有隐藏，然后按逻辑分
        if (quickStackDetailLayout != null) {
            this.quickStackDetailLayout.setVisibility(View.GONE);
        }

        // On the input page of an HGT/SGT stock in real mode, the alternate image shows the
        // broker-change icon instead of the full-screen icon; a click on fullBtnRTlayout in that
        // state opens broker selection rather than the full order page.
        if (1 == this.pageType && requestContext.isHGTOrSGT() && tradeType == 0) {
            fullImg.setVisibility(View.GONE);
            fullImgAlt.setVisibility(View.VISIBLE);
            fullImgAlt.setImageResource(R.drawable.change_brokers);
        } else {
            fullImg.setVisibility(View.VISIBLE);
            this.fullImg.setImageResource(R.drawable.market_buy_full);
            fullImgAlt.setVisibility(View.GONE);
        }
        // Each case sets the visibility of the input, detail, result, risk and close-out layouts
        // for one page; page 2 also inflates the confirmation view through showConfirmLayout.
        switch (this.pageType) {
            case 1:
                this.quickBuyinLayout.setVisibility(View.VISIBLE);
                quickBuyinButtonsLayout.setVisibility(View.VISIBLE);
                this.detailQuickStackLayout.setVisibility(View.GONE);
                this.entrustLayout.setVisibility(View.GONE);
                openAccountBtn.setVisibility(View.GONE);
                this.checkButton.setVisibility(View.GONE);
                // The action button is red for buys and blue for sells; other buySellType values
                // keep the current background.
                if (this.buySellType == 0) {
                    this.operateBtn.setBackgroundResource(R.drawable.market_buy_red_selector_hkus);
                } else if (1 == this.buySellType) {
                    this.operateBtn.setBackgroundResource(R.drawable.market_buy_blue_selector_hkus);
                }
                updateTradeViews();
                riskLayout.setVisibility(View.GONE);
                break;
            case 2:
                this.quickBuyinLayout.setVisibility(View.GONE);
                this.detailQuickStackLayout.setVisibility(View.VISIBLE);
                this.entrustLayout.setVisibility(View.GONE);
                this.checkStateView.setVisibility(View.GONE);
                showConfirmLayout();
                this.fullImg.setImageResource(R.drawable.market_buy_back);
                riskLayout.setVisibility(View.GONE);
                closeOutLayout.setVisibility(View.GONE);
                break;
            case 3:
                this.quickBuyinLayout.setVisibility(View.INVISIBLE);
                this.detailQuickStackLayout.setVisibility(View.VISIBLE);
                this.entrustLayout.setVisibility(View.VISIBLE);
                // A resource ID of 0 clears the top-right icon, so result pages 3 and 4 show no
                // back or full-screen image.
                this.fullImg.setImageResource(0);
                this.checkStateImg.setImageResource(R.drawable.market_buy_right);
                this.checkButton.buyText.setText("查看委托");
                this.checkButton.setVisibility(View.VISIBLE);
                riskLayout.setVisibility(View.GONE);
                closeOutLayout.setVisibility(View.GONE);

                break;
            case 4:
                this.quickBuyinLayout.setVisibility(View.INVISIBLE);
                this.detailQuickStackLayout.setVisibility(View.VISIBLE);
                this.entrustLayout.setVisibility(View.VISIBLE);
                this.fullImg.setImageResource(0);
                this.checkStateImg.setImageResource(R.drawable.market_buy_error);
                this.checkButton.buyText.setText("重新下单");
                this.checkButton.setVisibility(View.VISIBLE);
                riskLayout.setVisibility(View.GONE);
                closeOutLayout.setVisibility(View.GONE);

                break;
            case 5:
                this.quickBuyinLayout.setVisibility(View.VISIBLE);
                quickBuyinButtonsLayout.setVisibility(View.GONE);
                this.detailQuickStackLayout.setVisibility(View.VISIBLE);
                this.entrustLayout.setVisibility(View.GONE);
                this.openAccountBtn.setVisibility(View.VISIBLE);
                this.checkStateView.setVisibility(View.GONE);
                this.checkButton.setVisibility(View.GONE);
                this.fullImg.setImageResource(R.drawable.market_buy_full);
                // On the account-opening page the full-screen button is hidden in real mode and
                // shown in simulated mode, so a user without an account can still reach the
                // simulated full page.
                if (tradeType == 0) {
                    this.fullBtnLayout.setVisibility(View.GONE);
                } else if (1 == tradeType) {
                    this.fullBtnLayout.setVisibility(View.VISIBLE);
                }
                updateTradeViews();
                // Prefills the price box in real mode with the cleaned argument price, which also
                // fires priceWatcher and recomputes the order amount.
                if (tradeType == 0
                        && !TextUtils.isEmpty(newPrice)) {
                    this.priceEdit.setText(newPrice);
                }
                riskLayout.setVisibility(View.GONE);
                closeOutLayout.setVisibility(View.GONE);
                break;
            case 6:
                this.quickBuyinLayout.setVisibility(View.GONE);
                this.detailQuickStackLayout.setVisibility(View.VISIBLE);
                this.checkButton.setVisibility(View.GONE);
                this.checkStateView.setVisibility(View.VISIBLE);
                this.fullImg.setImageResource(R.drawable.market_buy_full);
                riskLayout.setVisibility(View.GONE);
                closeOutLayout.setVisibility(View.GONE);

                break;

            case 7:
                this.quickBuyinLayout.setVisibility(View.GONE);
                this.detailQuickStackLayout.setVisibility(View.VISIBLE);
                this.checkButton.setVisibility(View.VISIBLE);
                this.checkStateView.setVisibility(View.VISIBLE);
                this.fullImg.setImageResource(R.drawable.market_buy_full);
                riskLayout.setVisibility(View.GONE);
                closeOutLayout.setVisibility(View.GONE);

                break;

            // Risk page 8 hides the form with INVISIBLE rather than GONE, so the layout keeps its
            // size while only the risk text and button show.
            case 8:
                riskLayout.setVisibility(View.VISIBLE);
                this.fullImg.setImageResource(R.drawable.market_buy_back);
                this.quickBuyinLayout.setVisibility(View.INVISIBLE);
                this.detailQuickStackLayout.setVisibility(View.INVISIBLE);
                this.entrustLayout.setVisibility(View.INVISIBLE);
                closeOutLayout.setVisibility(View.GONE);

                break;
            default:
                break;
        }

    }

    /**
     * @Description 更新交易界面的一些显示
     */
    private void updateTradeViews() {

        // Adjusts the input page for the current side and mode: the order-type selector is made
        // visible in every branch, saleLayout or closeOutLayout are hidden, and real mode repeats
        // the icon choice. In the sell branch the broker-change image goes on fullImg itself
        // rather than on fullImgAlt.
        if (buySellType == 0) {
            saleLayout.setVisibility(View.GONE);
            if (tradeType == 0) {
                if (1 == pageType && requestContext.isHGTOrSGT()) {
                    fullImg.setVisibility(View.GONE);
                    fullImgAlt.setVisibility(View.VISIBLE);
                    fullImgAlt.setImageResource(R.drawable.change_brokers);
                } else {
                    fullImg.setVisibility(View.VISIBLE);
                    this.fullImg.setImageResource(R.drawable.market_buy_full);
                    fullImgAlt.setVisibility(View.GONE);
                }
                orderTypeLayout.setVisibility(View.VISIBLE);
            } else {
                if (1 == tradeType) {
                    orderTypeLayout.setVisibility(View.VISIBLE);
                    closeOutLayout.setVisibility(View.GONE);
                }
            }
        } else if (1 == buySellType) {
            closeOutLayout.setVisibility(View.GONE);
            if (tradeType == 0) {
                if (1 == pageType && requestContext.isHGTOrSGT()) {
                    fullImg.setImageResource(R.drawable.change_brokers);
                } else {
                    fullImg.setImageResource(R.drawable.market_buy_full);
                }
                orderTypeLayout.setVisibility(View.VISIBLE);
            } else {
                orderTypeLayout.setVisibility(View.VISIBLE);
                saleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点买后，确认界面逻辑的初始化并显示处理
     */
    public void showConfirmLayout() {
        // Inflates the confirmation ViewStub only once: after inflate the stub leaves the view
        // tree, and a second inflate would throw IllegalStateException. The null check on
        // quickStackDetailLayout is what prevents that, and later calls only make the layout
        // visible.
        if (quickStackDetailLayout == null) {
            ViewStub viewStubQuickStackDetail = (ViewStub) contentView.findViewById(R.id.viewStub_quick_stack_detail);
            View tempDetailLayout = viewStubQuickStackDetail.inflate();
            quickStackDetailLayout = tempDetailLayout.findViewById(R.id.quick_stack_detail_layout);
            stockNameDetailTxt = (TextView) quickStackDetailLayout.findViewById(R.id.stock_name_txt);
            quickStackWarnTxt = (TextView) quickStackDetailLayout.findViewById(R.id.quick_stack_warn);
            stockPriceTxt = (TextView) quickStackDetailLayout.findViewById(R.id.stock_price_txt);
            stockAmountTxt = (TextView) quickStackDetailLayout.findViewById(R.id.stock_amount_txt);
            stockTotalPricesTxt = (TextView) quickStackDetailLayout.findViewById(R.id.stock_total_prices_txt);
            feeRateTitleTxt = (TextView) quickStackDetailLayout.findViewById(R.id.fee_rate_title_txt);
            feeRateValueTxt = (TextView) quickStackDetailLayout.findViewById(R.id.fee_rate_value_txt);
            affirmBuyBtn = (Button) quickStackDetailLayout.findViewById(R.id.affirm_buy_button);
            noteTxt = (TextView) quickStackDetailLayout.findViewById(R.id.note_txt);
            warningTxt = (TextView) quickStackDetailLayout.findViewById(R.id.prepostOrMktordWarning);
            // The affirm button is wired only here, so it has no listener until page 2 has been
            // shown once.
            affirmBuyBtn.setOnClickListener(this);
        }
        this.quickStackDetailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // The VdsAgent calls wrap the lifecycle callbacks; the compliance flag is re-read on every
        // resume, so a change made on another screen can force simulated mode here.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        refreshComplianceState();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        // Clears focus and hides the custom keyboards, so a TradeKeyboardEditText keyboard is not
        // left open over another screen.
        hideKeyboards();
    }

    /**
     * 刷新是否复核渠道
     */
    private void refreshComplianceState() {
        // Reads the application-wide account data. An account ID of "0" asks ActivityNavigator to
        // fetch account data again, and an isComplianceShow of "1" hides the real tab and forces
        // tradeType to 1. Only the field changes here; views follow when later code reads
        // tradeType.
        OpenAccountData accountData = MyApplication.getInstance().openAccountData;
        if (accountData != null) {
            if ("0".equals(accountData.getWaipanAccountID())) {
                ActivityNavigator.fetchOpenAccount();
            }
            if ("1".equals(accountData.getIsComplianceShow())) {
                foreignRealLayout.setVisibility(View.GONE);
                tradeType = 1;
            }
        }
    }

    /**
     * 初始化数据,从requestContext取交易数据进行更新处理
     */
    private void initData() {
        // Takes side, market and code from requestContext and puts the code in the code box. A
        // userTradeType of -1 from the caller means no preset: the mode saved through
        // ForeignTradeHelper is used, and the switch layout replaces the title selector.
        if (requestContext != null) {
            this.buySellType = requestContext.getBuySellType();
            stockMark = requestContext.getStockMark();
            this.stockCode = requestContext.getStockCode();
            this.stockCodeEdit.setText(this.stockCode);
        }

        if (requestContext != null) {
            this.tradeType = requestContext.getUserTradeType();
        } else {
            this.tradeType = -1;
        }

        refreshComplianceState();
        // refreshComplianceState runs first, so a forced simulated mode reaches this check as
        // tradeType 1 and shows the input page at once; real mode waits for account data before a
        // page is shown.
        if (tradeType == 1) {
            setPageType(1);
        } else if (tradeType == -1) {
            tradeType = ForeignTradeHelper.getTradeType(stockDetailActivity);
            selectTradeTypeLayout.setVisibility(View.GONE);
            foreignSwitchTypeLayout.setVisibility(View.VISIBLE);
        }

        // Market marks "1" and "2" trigger a broker request; every other mark skips it.
        if ("1".equals(this.stockMark) || "2".equals(this.stockMark)) {
            BrokerManager.sendBrokerRequest("4", 1);
        }
        // Removes every + and - before formatting, so an argument price of "+12.30" becomes
        // "12.30" for StringUtils.formatNumber.
        if (requestContext != null && !StringUtils.isEmpty(requestContext.getNewPrice())) {
            newPrice = this.requestContext.getNewPrice().replace("+", "").replace("-", "");
            newPrice = StringUtils.formatNumber(newPrice);
        }

        // Real mode checks needOpenAccount before initTradeSide, while simulated mode goes
        // straight to it; any other tradeType sets up no side here.
        if (tradeType == 0) {
            needOpenAccount();
            initTradeSide();
        } else if (tradeType == 1) {
            initTradeSide();
        }

    }

    /**
     * Sets the quantity hint in real mode only. A buy holding a short position shows the maximum
     * that can be closed; a plain buy asks for a quantity. A sell shows the sellable maximum, or
     * with the short flag the short-sell maximum, which it also writes to availableNumTxt.
     */
    private void updateQuantityHint() {
        if (buyPageData != null) {
            String maxQuantity = buyPageData.getMaxQuantity();
            if (this.tradeType == 0 && this.buySellType == 0) {
                if ("1".equals(buyPageData.getIsshort())) {
                    numEdit.setHint("最大可平仓" + maxQuantity + "股");
                } else {
                    numEdit.setHint("请输入交易数量");
                }
            } else if (this.tradeType == 0 && this.buySellType == 1) {
                numEdit.setHint("最大可卖" + maxQuantity + "股");
                if ("1".equals(buyPageData.getIsshort())) {
                    numEdit.setHint("最大可沽出" + maxQuantity + "股");
                    availableNumTipTxt.setText("可沽出：");
                    availableNumTxt.setText(maxQuantity);
                }
            }
        }
    }

    private void requestQuestionData() {
        // Queues request 330; handleResponse stores the parsed reply in questionData for the
        // question icon. It is sent only when switching from the real tab to the simulated one.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(330);
        if (stockDetailActivity != null) {
            stockDetailActivity.addRequestToRequestCache(requestContext);
        }
    }


    /**
     * 按买卖方向初始化界面，模拟交易时请求下单页数据
     */
    private void initTradeSide() {
        // selectBuy and selectSell clear the quantity and reset hints. Only simulated mode with a
        // stock code requests the order page here; real mode gets it later, from the 446 reply.
        if (this.buySellType == 0) {
            selectBuy();
        } else if (buySellType == 1) {
            selectSell();
        }
        if (1 == this.tradeType && !StringUtils.isEmpty(this.stockCode)) {
            requestBuyPage();
        }
    }

    /**
     * Clears buyPageData, so data-dependent actions stop until the next successful reply, and puts
     * back placeholder amounts, a zero-quantity hint for the current side, and default step labels
     * of 0.01 for price and 100 for quantity.
     */
    private void resetTradeViews() {
        this.buyPageData = null;
        orderMoneyTxt.setText("--");
        availableNumTxt.setText("--");
        priceEdit.setText("");
        numEdit.setText("");
        if (this.buySellType == 0) {
            numEdit.setHint("现金可买0股");
        } else if (this.buySellType == 1) {
            numEdit.setHint("最大可卖0股");
        }
        minusPerTxt.setText("0.01");
        addPerTxt.setText("0.01");
        minusNumPerTxt.setText("100");
        addNumPerTxt.setText("100");
    }

    /**
     * Registers every handler once per view creation. The step helpers capture stockMark as it is
     * now, after initData; a market later taken from the reply in bindBuyPageData does not reach
     * them.
     */
    private void initListeners() {
        this.fullBtnLayout.setOnClickListener(this);
        this.closeBtnLayout.setOnClickListener(this);
        this.realTradeTxt.setOnClickListener(this);
        this.virtualTradeTxt.setOnClickListener(this);
        this.openAccountBtn.setOnClickListener(this);
        this.priceEdit.addTextChangedListener(priceWatcher);
        this.numEdit.addTextChangedListener(numWatcher);
        // The quantity keyboard's fraction keys call fillQuantity with their subType, so they
        // share the rounding rules of the fraction buttons.
        this.numEdit.setFreightSpace(new TradeKeyboardEditText.NumAllListener() {
            @Override
            public void onNumAllSelected(int subType) {
                fillQuantity(subType);

            }
        });
        this.operateBtn.setOnClickListener(this);
        this.fourPercentBtn.setOnClickListener(this);
        this.threePercentBtn.setOnClickListener(this);
        this.halfBtn.setOnClickListener(this);
        this.allBtn.setOnClickListener(this);

        // Each step button has three handlers: click steps once, long-click starts a repeat every
        // 100 ms, and touch stops it on ACTION_UP or ACTION_CANCEL.
        minusPriceLayout.setOnClickListener(this);
        minusPriceLayout.setOnLongClickListener(this);
        minusPriceLayout.setOnTouchListener(this);
        minusPriceHelper = new StepButtonHelper(stockMark, priceEdit, numEdit, false);

        addPriceLayout.setOnClickListener(this);
        addPriceLayout.setOnLongClickListener(this);
        addPriceLayout.setOnTouchListener(this);
        addPriceHelper = new StepButtonHelper(stockMark, priceEdit, numEdit, true);

        minusNumLayout.setOnClickListener(this);
        minusNumLayout.setOnLongClickListener(this);
        minusNumLayout.setOnTouchListener(this);
        minusNumHelper = new StepButtonHelper(stockMark, priceEdit, numEdit, false);
        // Only the quantity helpers get step labels, so their widened US step can be shown on both
        // the minus and plus labels; the price helpers pass no labels.
        minusNumHelper.setPerTexts(minusNumPerTxt, addNumPerTxt);

        addNumLayout.setOnClickListener(this);
        addNumLayout.setOnLongClickListener(this);
        addNumLayout.setOnTouchListener(this);
        addNumHelper = new StepButtonHelper(stockMark, priceEdit, numEdit, true);
        addNumHelper.setPerTexts(minusNumPerTxt, addNumPerTxt);

        addOrderTxt.setOnClickListener(this);
        // Limit mode restores savedLimitPrice unless it is still "0". Market mode saves the typed
        // price and swaps in the PriceEstimate price; with last 10.00, step 0.01 and a buy that
        // gives 10.05. An empty price box stays empty. Either way the amount is recomputed.
        orderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Instrumented
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                int radioButtonId = group.getCheckedRadioButtonId();
                if (R.id.limited_price_rdobtn == radioButtonId) {
                    priceMode = 0;
                    if (!"0".equals(savedLimitPrice)) {
                        priceEdit.setText(savedLimitPrice);
                    }
                    priceLayout.setVisibility(View.VISIBLE);
                } else if (R.id.market_price_rdobtn == radioButtonId) {
                    priceMode = 1;
                    if (!StringUtils.isEmpty(priceEdit.getText().toString())) {
                        savedLimitPrice = priceEdit.getText().toString();
                        priceEdit.setText(getMarketPrice());
                    }
                    priceLayout.setVisibility(View.GONE);
                }
                updateOrderMoney();
            }
        });

        // Page 3 opens the full order page, page 4 returns to input, and pages 1 and 2 ignore the
        // click. The account pages 5 to 8 open account opening when openStatus is "5", otherwise
        // start the buy activity, and then close this fragment.
        checkButton.setOnlickListener(new HaveProButton.OnProClickListener() {
            @Override
            public void onProClick(View view) {
                if (2 == pageType) {
                } else if (3 == pageType) {
                    openFullTrade();
                } else if (4 == pageType) {
                    setPageType(1);
                } else if (1 == pageType) {

                } else {
                    if ("5".equals(openStatus)) {
                        ForeignTradeHelper.openForeignAccount(stockDetailActivity);
                    } else {
                        ForeignTradeHelper.startBuyActivity(stockDetailActivity, buySellType, requestContext.getStockName(), requestContext.getStockCode(), requestContext.getInnerCode(), requestContext.getStockMark());
                    }
                    closeFragment();
                }
            }
        });


    }

    /**
     * 跳转到完整交易页面并关闭当前浮层
     */
    public void openFullTrade() {
        // Real mode passes whether the form is in limit mode to the full order page; simulated
        // mode goes through openVirtualTrade; any other tradeType only closes.
        if (tradeType == 0) {
            boolean isLimitOrder = priceMode == 0;
            ForeignTradeHelper.openTradeEntry(stockDetailActivity, isLimitOrder);
        } else {
            //跳转至港股模拟交易
            if (1 == tradeType) {
                openVirtualTrade();
            }
        }
        closeFragment();
    }

    private void openVirtualTrade() {
        // Proceeds only when UserManager.checkLogin returns false. It stores the virtual HK
        // account ID (null when there is no account data) and position mode 1 in
        // ForeignTradeHelper statics, then opens VirtualGuideActivity for an ID of "0", or
        // HKTradeActivity otherwise.
        if (!UserManager.checkLogin(stockDetailActivity)) {
            ForeignTradeHelper.virtualAccountId = MyApplication.getInstance().openAccountData == null ? null
                    : MyApplication.getInstance().openAccountData.getVirtualHKAccountID();
            ForeignTradeHelper.positionMode = 1;

            if ("0".equals(ForeignTradeHelper.virtualAccountId)) {
                stockDetailActivity.moveNextActivity(VirtualGuideActivity.class, null);
            } else {
                stockDetailActivity.moveNextActivity(HKTradeActivity.class, null);
            }
        }
    }

    private void updateLoanHint(String quantity) {
        // Shows the financing note when the quantity goes over the cash-only maximum. With cash
        // max 1000 and loan max 3000, typing 1200 sets loanForBuy to 1 and shows the note, and 800
        // clears both. An empty quantity, an empty loan max or equal maxima clear only the text
        // and leave loanForBuy as it was.
        try {
            if (StringUtils.isEmpty(quantity)
                    || StringUtils.isEmpty(buyPageData.getMaxQuantityWithLoan())
                    || buyPageData.getMaxQuantity().equals(buyPageData.getMaxQuantityWithLoan())) {
                orderMoneyRightTxt.setText("");
                return;
            }
            int quan = Integer.parseInt(quantity);
            int maxBuyQuantity = Integer.parseInt(buyPageData.getMaxQuantity());
            if (quan > maxBuyQuantity) {
                this.loanForBuy = 1;
            } else if (quan <= maxBuyQuantity) {
                this.loanForBuy = 0;
            }
            if (1 == this.loanForBuy) {
                orderMoneyRightTxt.setText("(买入将使用融资)");
            } else {
                orderMoneyRightTxt.setText("");
            }

        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    protected void requestBuyPage() {
        // Chooses the request ID from side and mode: buy 227 real or 252 simulated, sell 234 real
        // or 253 simulated. Nothing is sent without a stock code.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setStockCode(stockCode);
        requestContext.setStockMark(stockMark);
        if (this.buySellType == 0) {
            if (this.tradeType == 0) {
                requestContext.setRequestID(227);
            } else if (tradeType == 1) {
                requestContext.setRequestID(252);
            }
        } else if (this.buySellType == 1) {
            if (this.tradeType == 0) {
                requestContext.setRequestID(234);
            } else if (tradeType == 1) {
                requestContext.setRequestID(253);
            }

        }
        // Real mode is queued only when no account opening is needed; otherwise, and for any
        // tradeType other than 0 or 1, updateOpenState shows the panel that matches the account
        // status.
        if (!StringUtils.isEmpty(stockCode)) {
            if ((this.tradeType == 0 && !needOpenAccount()) || this.tradeType == 1) {
                if (stockDetailActivity != null) {
                    stockDetailActivity.addRequestToRequestCache(requestContext);
                }
            } else {
                updateOpenState();
            }
        }


    }

    private void placeOrder(int type, String bsType) {
        // The quantity comes from the confirmation page, not the input box, and the price from
        // orderPrice, so this only works after confirmOrder has filled both. A missing price,
        // quantity, code or buyPageData sends nothing, with no message.
        String price = orderPrice;
        String num = stockAmountTxt.getText().toString();
        if (buyPageData != null && !StringUtils.isEmpty(price) && !StringUtils.isEmpty(num) && !StringUtils.isEmpty(this.stockCode)) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            if (this.tradeType == 0) {
                requestContext.setRequestID(233);
            } else if (this.tradeType == 1) {
                requestContext.setRequestID(255);
            }
            requestContext.setStockCode(this.stockCode);
            requestContext.setStockMark(this.stockMark);
            requestContext.setMainCount(num);
            requestContext.setNewPrice(price);
            requestContext.setType(type);
            // type is 1 for a market order and 0 for a limit order; the same number goes in as
            // forceOnlyRTH in string form. bsType is "B" or "S", and request ID 233 is real, 255
            // simulated.
            requestContext.setForceOnlyRTH(String.valueOf(type));
            requestContext.setBsType(bsType);
            requestContext.setLoanForBuy(loanForBuy);
            requestContext.setHGTOrSGT(this.requestContext.isHGTOrSGT());
            if (buyPageData != null && !StringUtils.isEmpty(this.buyPageData.getIsshort())) {
                requestContext.setIsshort(buyPageData.getIsshort());
            }
            // The order context replaces the fragment's requestContext, so the password-reset path
            // for a later errorNo 2 order-page reply passes this object on.
            this.requestContext = requestContext;
            if (stockDetailActivity != null) {
                stockDetailActivity.addRequestToRequestCache(requestContext);
            }
        }
    }

    public void requestOpenAccount() {
        // Queues the account-status request 446; its reply sets accountData and then requests the
        // order page when a stock code is present.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(446);

        if (stockDetailActivity != null) {
            stockDetailActivity.addRequestToRequestCache(requestContext);
        }
    }

    public void handleResponse(int requestId, String json) {
        // Simulated order-page replies: errorNo 0 binds the new data; any other result resets the
        // form and unlocks tab switching. Both paths end in updateOpenState, which in simulated
        // mode shows the input page.
        if ((requestId == 252) || requestId == 253) {
            try {
                TradeForeignBasicData tradeBasic = ForeignTradeParser.parseTradeBasic(json);
                if (tradeBasic != null && tradeBasic.getErrorNo() == 0) {
                    if (stockDetailActivity.isRefreshState()) {
                        ForeignTradeParser.parseBuyPage(json);
                    }
                    this.buyPageData = ForeignTradeParser.parseBuyPage(json);
                    this.isShortFlag = this.buyPageData.getIsshort();
                    bindBuyPageData(this.buyPageData);
                } else {
                    this.resetTradeViews();
                    this.tabState = 1;
                }
                this.updateOpenState();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if ((requestId == 227) || (requestId == 234)) {
            // Real order-page replies: errorNo 0 binds data like the simulated branch. Parse
            // failures in either branch are logged and leave the form as it was.
            try {
                TradeForeignBasicData tradeBasic = ForeignTradeParser.parseTradeBasic(json);
                if (tradeBasic != null && tradeBasic.getErrorNo() == 0) {
                    if (stockDetailActivity.isRefreshState()) {
                        ForeignTradeParser.parseBuyPage(json);
                    }
                    this.buyPageData = ForeignTradeParser.parseBuyPage(json);
                    this.isShortFlag = this.buyPageData.getIsshort();
                    this.bindBuyPageData(this.buyPageData);
                } else {
                    // errorNo 2 opens the password reset screen with the current requestContext
                    // (index 1, boo true) and closes this fragment; any other error shows
                    // errorInfo as a toast. The form is reset and tabs unlocked in both cases.
                    if (tradeBasic != null && tradeBasic.getErrorNo() == 2) {
                        new ActivityRequestContext(-1);
                        ActivityRequestContext temp = this.requestContext;
                        temp.setIndex(1);
                        temp.setBoo(true);
                        stockDetailActivity.moveNextActivity(TradePwdSetResetActivity.class, temp);
                        this.closeFragment();
                    } else if (tradeBasic != null) {
                        ToastTool.showToast(tradeBasic.getErrorInfo());
                    }
                    this.resetTradeViews();
                    this.tabState = 1;
                }

                this.updateOpenState();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (requestId == 233 || requestId == 255) {
            // Order replies go through checkTradeResult, which switches to page 3 or 4 or opens a
            // password flow. A false result means errorNo 0 was handled as accepted.
            TradeForeignBasicData tradeBasic = ForeignTradeParser.parseTradeBasic(json);
            if (!checkTradeResult(tradeBasic, stockDetailActivity, null)) {
                // 非异常信息 支持H5
                if (tradeType == 1
                        && !StringUtils.isEmpty(tradeBasic.getH5Url())) {//模拟交易
                    // The H5 URL goes out as the h5url extra of a local broadcast, which
                    // LocalBroadcastManager delivers only to receivers registered in this app's
                    // process.
                    Intent intent = new Intent("com.niuguwang.stock.activity");
                    intent.putExtra("h5url", tradeBasic.getH5Url());
                    LocalBroadcastManager.getInstance(stockDetailActivity).sendBroadcast(intent);
                }
            }
        } else if (requestId == 232) {
            // Request 232 is handed whole to ForeignTradeHelper with the current requestContext.
            ForeignTradeHelper.handleTradeResponse(json, requestContext, stockDetailActivity);
        } else if (330 == requestId) {
            questionData = parseQuestionData(json);
        } else if (requestId == 446) {
            // Account data is stored before requestBuyPage runs, so updateOpenState and the
            // real-mode path see the fresh status.
            accountData = ApiResponseParser.parseOpenAccount(json);
            if (!StringUtils.isEmpty(stockCode)) {
                requestBuyPage();
            }
        }
    }

    /**
     * Shows price × quantity at priceDecimals places and enables the action button only for a
     * positive quantity and, in limit mode, a positive price; market mode may keep a zero price.
     * Price 12.5 and quantity 200 give 2500, formatted by StringUtils.formatDecimal.
     */
    private void updateOrderMoney() {
        String priceStr, numStr;
        priceStr = priceEdit.getText().toString();
        numStr = numEdit.getText().toString();
        // An empty field or a price of exactly "0" disables the button and shows "--"; both
        // branches below do the same. A price such as "0.0" passes this check and is disabled
        // below unless the form is in market mode.
        if (StringUtils.isEmpty(priceStr)
                || StringUtils.isEmpty(numStr)
                || "0".equals(priceStr)) {
            if (!StringUtils.isEmpty(numStr)) {
                operateBtn.setEnabled(false);
                orderMoneyTxt.setText("--");
            } else {
                operateBtn.setEnabled(false);
                orderMoneyTxt.setText("--");
            }
            return;
        }
        double price, num;
        try {
            price = Double.parseDouble(priceStr);
            num = Double.parseDouble(numStr);

            if (num <= 0) {
                operateBtn.setEnabled(false);
            } else if (price <= 0 && priceMode != 1) {
                operateBtn.setEnabled(false);
            } else {
                operateBtn.setEnabled(true);
            }

            String moneyStr;
            moneyStr = StringUtils.multiply(price, num) + "";
            String moneyText;
            moneyText = StringUtils.formatDecimal(moneyStr, priceDecimals);
            orderMoneyTxt.setText(moneyText);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            orderMoneyTxt.setText("--");
        }
    }

    /**
     * Fills the form from an order-page reply: decimals, side and mode specific availability
     * panels, hints, the short-position block, stock name, currency label, step labels, the last
     * price and the market. Finally it unlocks tab switching.
     */
    private void bindBuyPageData(ForeignBuyPageData buyPageData) {
        if (buyPageData != null) {
            // The price step sets the decimals first, so the last price set below is already
            // trimmed to them; a step of "0.005" allows 3 places.
            String priceStep = buyPageData.getPriceStep();
            updatePriceDecimals(priceStep);
            // Real mode takes the action button text from the reply, then picks one of four panels
            // from side and short flag: short-sell amount with any short holding, sellable
            // holding, quantity to close, or the cash and loan buy maxima.
            if (this.tradeType == 0) {
                operateBtn.setText(buyPageData.getBtn1title());
                if (1 == this.buySellType && "1".equals(buyPageData.getIsshort())) {//沽空卖出
                    availableNumTipTxt.setText("可沽出：");
                    availableNumTipTxt.setVisibility(View.VISIBLE);
                    availableNumTipLayout.setVisibility(View.VISIBLE);
                    availableNumTxt.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(buyPageData.getQty()) && !"0".equals(buyPageData.getQty())) {//已有沽空持仓
                        cashOrFinancingLayout.setVisibility(View.VISIBLE);
                        cashBuyTxt.setText("沽空持仓：" + buyPageData.getQty());

                    } else {
                        cashOrFinancingLayout.setVisibility(View.GONE);
                    }

                } else if (1 == this.buySellType && !"1".equals(buyPageData.getIsshort())) {
                    cashOrFinancingLayout.setVisibility(View.GONE);
                    availableNumTipTxt.setText("持仓可卖：" + buyPageData.getMaxQuantity());
                    availableNumTipTxt.setVisibility(View.VISIBLE);
                } else if (this.buySellType == 0 && "1".equals(buyPageData.getIsshort())) {//买入平仓
                    availableNumTipTxt.setText("待平仓：");
                    availableNumTxt.setText(buyPageData.getMaxQuantity());
                    availableNumTxt.setVisibility(View.VISIBLE);
                    cashOrFinancingLayout.setVisibility(View.GONE);

                } else if (this.buySellType == 0 && !"1".equals(buyPageData.getIsshort())) {//现金及融资可买
                    availableNumTipLayout.setVisibility(View.GONE);
                    cashOrFinancingLayout.setVisibility(View.VISIBLE);
                    cashBuyTxt.setText("现金可买：" + buyPageData.getMaxQuantity());
                    financingBuyTxt.setText("最大可买：" + buyPageData.getMaxQuantityWithLoan());
                }
            } else if (1 == this.tradeType) {
                cashOrFinancingLayout.setVisibility(View.GONE);
                if (this.buySellType == 0) {
                    availableNumTipLayout.setVisibility(View.VISIBLE);
                    availableNumTipTxt.setText("可用资金：");
                    availableNumTxt.setText(buyPageData.getAf());

                } else if (1 == this.buySellType && !"1".equals(buyPageData.getIsshort())) {
                    cashOrFinancingLayout.setVisibility(View.GONE);
                    availableNumTipTxt.setVisibility(View.GONE);
                }
            }
            updateQuantityHint();
            updateWaipanAccount();
            // With the short flag the close-out block shows the reply's title, quantity and
            // message, as in "title:", quantity, "(message)".
            if ("1".equals(buyPageData.getIsshort())) {
                buyTitleTxt.setText(buyPageData.getBuytitle() + ":");
                buyQtyTxt.setText(buyPageData.getBuyqty());
                shortBuyMsgTxt.setText("(" + buyPageData.getShortbuymsg() + ")");
            }
            this.stockNameTxt.setText(buyPageData.getStockName());
            // Maps HKD, USD and CNY to their order-amount labels; any other currency keeps the
            // label last set, which is the HKD one from selectBuy or selectSell.
            if (!StringUtils.isEmpty(buyPageData.getCurrency())) {
                String currency = buyPageData.getCurrency();
                if ("HKD".equals(currency)) {
                    orderMoneyTipTxt.setText("港币订单：");
                } else if ("USD".equals(currency)) {
                    orderMoneyTipTxt.setText("美元订单：");
                } else if ("CNY".equals(currency)) {
                    orderMoneyTipTxt.setText("人民币订单：");
                }
            }
            if (!StringUtils.isEmpty(buyPageData.getFinancingAmount())) {

            }
            // The step labels show the server's price step and lot size; the US quantity rule
            // later replaces the quantity labels with 1, 10 or 100.
            minusPerTxt.setText(buyPageData.getPriceStep());
            addPerTxt.setText(buyPageData.getPriceStep());
            minusNumPerTxt.setText(buyPageData.getLots());
            addNumPerTxt.setText(buyPageData.getLots());
            // A last price fills the price box, which fires priceWatcher, and hands the custom
            // keyboards the last price, the step, the argument bid and ask, and the activity's
            // fragment container.
            if (!StringUtils.isEmpty(buyPageData.getLastPrice())) {
                priceEdit.setText(StockFormatter.stripSignOrKeep(buyPageData.getLastPrice(), ""));
                priceEdit.setQuantityTexts(
                        StockFormatter.stripSignOrKeep(buyPageData.getLastPrice(), ""),
                        StockFormatter.stripSignOrKeep(buyPageData.getPriceStep(), ""));
                priceEdit.setPrices(
                        StockFormatter.stripSignOrKeep(buyPriceText, ""),
                        StockFormatter.stripSignOrKeep(sellPriceText, ""));
                priceEdit.setContentView(fragmentContainer);
                numEdit.setContentView(fragmentContainer);
            }
            // The market from the reply replaces stockMark, so validateQuantity, fillQuantity and
            // numWatcher then use the reply's market value.
            this.stockMark = buyPageData.getMarket();
            tabState = 1;
        }
    }

    /**
     * 模拟交易下记录外盘账户及开户链接
     */
    private void updateWaipanAccount() {
        // Only simulated mode with a non-empty account ID other than "0" writes that ID and the
        // open URL into ForeignTradeHelper's static fields; every other case leaves them as they
        // were.
        if (this.buyPageData != null
                && !StringUtils.isEmpty(buyPageData.getWaipanAccountID())) {
            String waipanAccountID = buyPageData.getWaipanAccountID();
            if (!"0".equals(waipanAccountID)) {
                if (1 == tradeType) {
                    ForeignTradeHelper.waipanAccountId = waipanAccountID;
                    ForeignTradeHelper.openAccountUrl = buyPageData.getWaipanOpenUrl();
                }
            }
        }
    }

    private void selectBuy() {
        // Buy styling is red; clearing the quantity fires numWatcher, and the HKD label stays
        // until a reply's currency replaces it.
        buySellType = 0;
        this.checkButton.proLayout.setBackgroundResource(R.drawable.market_buy_red_hkus);
        this.openAccountBtn.setBackgroundResource(R.drawable.market_buy_red_hkus);
        this.operateBtn.setText("买入");
        this.numEdit.setText("");
        this.numEdit.setHint("现金可买0股");
        this.availableNumTxt.setVisibility(View.VISIBLE);
        this.orderMoneyTipTxt.setText("港币订单：");
        this.saleLayout.setVisibility(View.GONE);
    }

    private void selectSell() {
        // Sell styling is blue, and availableNumTxt is hidden until bindBuyPageData shows it again
        // for short sells.
        buySellType = 1;
        this.checkButton.proLayout.setBackgroundResource(R.drawable.market_buy_blue_hkus);
        this.openAccountBtn.setBackgroundResource(R.drawable.market_buy_blue_hkus);
        this.operateBtn.setText("卖出");
        this.numEdit.setText("");
        this.numEdit.setHint("最大可卖0股");
        orderMoneyTipTxt.setText("港币订单：");
        this.availableNumTxt.setVisibility(View.GONE);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // All click handling is one switch on the view ID; IDs not listed below fall to default
        // and do nothing.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The ask price is copied without sign characters and only when positive; Double
            // formatting can change the text, so "12.30" appears as "12.3". A non-numeric ask
            // throws NumberFormatException out of onClick.
            case askIdFirst:
            case askIdSecond: {
                TradeForeignAskData data = (TradeForeignAskData) v.getTag();
                if (!StringUtils.isEmpty(data.getAskp())) {
                    String priceStr = data.getAskp();
                    priceStr = priceStr.replace("+", "").replace("-", "");
                    if (!StringUtils.isEmpty(priceStr)) {
                        double price = Double.parseDouble(priceStr);
                        if (price > 0) {
                            this.priceEdit.setText("" + price);
                        }
                    }
                }
            }
            break;
            // A plain tap sets stopped before starting, so the posted Runnable steps once, 100 ms
            // later, and does not repost itself.
            case R.id.addNumBtn: {
                addNumHelper.stopped = true;
                addNumHelper.repeatAdjustNum();
            }
            break;
            // Opens the full order page with the current price and quantity texts, then closes
            // this pop-up.
            case R.id.addOrdeerTxt: {
                ForeignTradeHelper.startForeignBuyWithPrice(stockDetailActivity, buySellType, requestContext.getStockName(), requestContext.getStockCode(),
                        requestContext.getInnerCode(), requestContext.getStockMark(), requestContext.isHGTOrSGT(), priceEdit.getText().toString(),
                        numEdit.getText().toString());
                closeFragment();
            }
            break;
            case R.id.addPriceBtn: {
                addPriceHelper.stopped = true;
                addPriceHelper.repeatAdjustPrice();
            }
            break;
            // Market mode sends type 1 and limit mode type 0, with "B" for buys and "S" for sells;
            // placeOrder reads the confirmation page filled by confirmOrder.
            case R.id.affirm_buy_button: {
                if (this.buySellType == 0) {
                    if (1 == priceMode) {
                        placeOrder(1, "B");
                    } else {
                        placeOrder(0, "B");
                    }
                } else if (this.buySellType == 1) {
                    if (1 == priceMode) {
                        placeOrder(1, "S");
                    } else {
                        placeOrder(0, "S");
                    }
                }
            }
            break;
            // In loan mode the all button opens a web page with the fund-type URL, which is set
            // only for a real buy with data; otherwise it fills the full maximum.
            case R.id.allBtn: {
                if (isLoanMode) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    if (tradeType == 0 && buySellType == 0 && buyPageData != null) {
                        requestContext.setUrl(buyPageData.getFundtypeurl());
                    }
                    stockDetailActivity.moveNextActivity(WebActivity.class, requestContext);
                } else {
                    this.fillQuantity(1);
                }
            }
            break;
            case R.id.buyBtn: {
                selectBuy();
            }
            break;
            case R.id.closeBtnRTlayout: {
                this.closeFragment();
            }
            break;

            case R.id.foreign_real_trade: {//实盘
                // tabState 0 means a tab switch is still loading, and a second switch is refused
                // until bindBuyPageData, a failed buy page response or updateOpenState sets it
                // back to 1.
                if (tabState == 0) {
                    ToastTool.showToast("请勿太快切换交易Tab，可能引起数据错误");
                } else {
                    // tabState becomes tradeType, so after a switch to real it stays 0 and keeps
                    // tabs locked until a reply or updateOpenState unlocks them.
                    tabState = 0;
                    this.resetTradeViews();
                    tradeType = 0;
                    this.tabState = tradeType;
                    // The saved mode is what initData's -1 path reads back through
                    // ForeignTradeHelper.getTradeType.
                    ForeignTradeHelper.saveTradeType(stockDetailActivity, 0);
                    // When an account must be opened, only requestOpenAccount runs, and its reply
                    // shows the account panel through requestBuyPage and updateOpenState.
                    if (!needOpenAccount()) {
                        this.initTradeSide();
                    }
                    requestOpenAccount();
                    // Checking the limit radio fires the order-type listener, which restores any
                    // saved limit price and recomputes the amount.
                    orderTypeGroup.check(R.id.limited_price_rdobtn);
                    priceLayout.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.foreign_virtual_trade: {
                if (tabState == 0) {
                    ToastTool.showToast("请勿太快切换交易Tab，可能引起数据错误");
                } else {
                    tabState = 0;
                    // Help text is requested only when leaving the real tab, so it is loaded once
                    // per switch into simulated mode.
                    if (tradeType == 0) {
                        requestQuestionData();
                    }
                    this.resetTradeViews();
                    tradeType = 1;
                    // Here tabState becomes 1 at once, so switching back to real is allowed before
                    // simulated data arrives.
                    this.tabState = tradeType;
                    this.fullBtnLayout.setVisibility(View.VISIBLE);
                    this.initTradeSide();
                    ForeignTradeHelper.saveTradeType(stockDetailActivity, 1);
                    orderTypeGroup.check(R.id.limited_price_rdobtn);
                    priceLayout.setVisibility(View.VISIBLE);
                }
            }

            break;
            case R.id.fourBtn:
                fillQuantity(4);
                break;
            // Page 2 steps back to page 1 and page 8 returns to page 1; pages 3 and 4 ignore the
            // click. Every other page opens either broker selection or the full order page, then
            // closes the pop-up.
            case R.id.fullBtnRTlayout: {
                if (2 == this.pageType) {
                    this.pageType = this.pageType - 1;
                    setPageType(pageType);
                } else if (8 == this.pageType) {
                    setPageType(1);
                } else if (3 != this.pageType && 4 != this.pageType) {
                    // For HGT/SGT stocks in real mode on the input page, broker selection gets the
                    // side and the converted market code, for example "HK" becomes "5".
                    if (1 == this.pageType && requestContext.isHGTOrSGT() && tradeType == 0) {
                        if (requestContext != null) {
                            requestContext.setBuySellType(buySellType);
                            requestContext.setStockMark(convertMarketCode(stockMark));
                            requestContext.setShowTab(true);
                            BrokerManager.openBrokerSelectWithContext(1, true, requestContext,
                                    stockDetailActivity);
                        }
                    } else {
                        ForeignTradeHelper.startForeignBuyWithPrice(stockDetailActivity, buySellType, requestContext.getStockName(), requestContext.getStockCode(),
                                requestContext.getInnerCode(), requestContext.getStockMark(), requestContext.isHGTOrSGT(), priceEdit.getText().toString(),
                                numEdit.getText().toString());
                    }
                    closeFragment();
                }
            }
            break;

            // In loan mode half fills the full amount and third fills half; otherwise they fill
            // one half and one third of the maximum.
            case R.id.halfBtn:
                if (isLoanMode) {
                    fillQuantity(1);
                } else {
                    this.fillQuantity(2);
                }
                break;
            case R.id.minusNumBtn: {
                minusNumHelper.stopped = true;
                minusNumHelper.repeatAdjustNum();

            }
            break;
            case R.id.minusPriceBtn: {
                minusPriceHelper.stopped = true;
                minusPriceHelper.repeatAdjustPrice();
            }

            break;
            case R.id.operateCustomButton:
                confirmOrder();
                break;
            // Opens the help URL in WebActivity only when the reply supplied one.
            case R.id.questionFinancingImg:

                if (buyPageData != null && !StringUtils.isEmpty(buyPageData.getHelpurl())) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(buyPageData.getHelpurl());
                    stockDetailActivity.moveNextActivity(WebActivity.class, requestContext);
                }

                break;
            // Shows the parsed title and body; nothing happens before the 330 reply has been
            // parsed.
            case R.id.questionImg:
                if (questionData != null) {
                    String title = questionData[0];
                    String content = questionData[1];
                    MessageDialog dialog = new MessageDialog(stockDetailActivity, null, false, title, content, "", "", "");
                    if (dialog instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) dialog);
                    } else {
                        dialog.show();
                    }
                }

                break;
            case R.id.quick_save_open_button:
                ForeignTradeHelper.openForeignAccount(stockDetailActivity);
                break;
            // The code box, name and selector all open the stock search for request code 1 with
            // the current code and mode; a tradeType other than 0 or 1 leaves the intent without a
            // target class.
            case R.id.selectStockLayout:
            case R.id.stockCodeEdit:
            case R.id.stockName:
                Intent mIntent = new Intent();
                mIntent.putExtra("stockcode", stockCodeEdit.getText().toString());
                mIntent.putExtra("tradeType", tradeType);
                if (tradeType == 0) {
                    mIntent.setClass(stockDetailActivity, TradeForeignStockSearchActivity.class);
                } else if (tradeType == 1) {
                    mIntent.setClass(stockDetailActivity, TradeForeignStockSearchActivity1.class);
                }
                startActivityForResult(mIntent, 1);
                break;
            case R.id.sellBtn: {
                selectSell();
            }
            break;

            // In loan mode third fills half; otherwise it fills a third.
            case R.id.threeBtn: {
                if (isLoanMode) {
                    fillQuantity(2);
                } else {
                    this.fillQuantity(3);
                }
            }
            break;
            case R.id.titleBackBtn:
                closeFragment();
                break;

            default:
                break;
        }
    }

    /**
     * 转换为后台买卖代码
     */
    private String convertMarketCode(String stockMark) {
        // An empty mark returns null; marks other than the four listed are returned unchanged.
        if (StringUtils.isEmpty(stockMark))
            return null;

        switch (stockMark) {
            case "SH":
                return "1";
            case "SZ":
                return "2";
            case "US":
                return "7";
            case "HK":
                return "5";
            default:
                return stockMark;
        }
    }

    /**
     * A long press clears stopped, so the Runnable reposts itself every 100 ms until onTouch sees
     * the finger lift or the gesture cancel.
     */
    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the framework does not also deliver a click
        // on release; other views return false.
        boolean result = true;
        switch (v.getId()) {
            case R.id.addNumBtn: {
                addNumHelper.stopped = false;
                addNumHelper.repeatAdjustNum();
            }
            break;
            case R.id.addPriceBtn: {
                addPriceHelper.stopped = false;
                addPriceHelper.repeatAdjustPrice();
            }
            break;
            case R.id.minusNumBtn: {
                minusNumHelper.stopped = false;
                minusNumHelper.repeatAdjustNum();

            }
            break;
            case R.id.minusPriceBtn: {
                minusPriceHelper.stopped = false;
                minusPriceHelper.repeatAdjustPrice();
            }
            break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Only sets stopped on ACTION_UP or ACTION_CANCEL and returns false, so the views still get
     * their normal click and long-click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.addNumBtn: {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    addNumHelper.stopped = true;
                }
            }
            break;
            case R.id.addPriceBtn: {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    addPriceHelper.stopped = true;
                }
            }
            break;
            case R.id.minusNumBtn: {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minusNumHelper.stopped = true;
                }
            }
            break;
            case R.id.minusPriceBtn: {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minusPriceHelper.stopped = true;
                }
            }
            break;
            default:
                break;
        }
        return false;
    }

    /**
     * Checks in order: data present, stock code, price in limit mode only, quantity, lot rules,
     * then short-position limits. It then routes to the risk page or fills the confirmation page.
     * Every failure shows a toast and leaves the page as it is.
     */
    private void confirmOrder() {
        if (this.buyPageData == null) {
            return;
        }
        if (StringUtils.isEmpty(stockCodeEdit.getText().toString())) {
            ToastTool.showToast("请输入股票代码");
            return;
        }
        if (1 != this.priceMode) {
            if (StringUtils.isEmpty(this.priceEdit.getText().toString())) {
                ToastTool.showToast("请输入价格");
                return;
            }
        }
        if (StringUtils.isEmpty(this.numEdit.getText().toString())) {
            ToastTool.showToast("请输入数量");
            return;
        }
        String num = numEdit.getText().toString();

        // validateQuantity shows its own toast, except when data or lot size is missing, where it
        // returns false silently.
        if (!validateQuantity(num)) {
            return;
        }

        // With the short flag, a buy larger than the reply's buy quantity is refused until the
        // short position is closed, and a sell larger than the shown short-sellable amount is
        // refused.
        if (buyPageData != null && "1".equals(buyPageData.getIsshort())) {
            if (this.buySellType == 0) {
                if (!StringUtils.isEmpty(buyPageData.getBuyqty()) && Integer.parseInt(num) > Integer.parseInt(buyPageData.getBuyqty())) {
                    ToastTool.showToast("请先平仓空头持仓后再进行做多交易");
                    return;
                }

            } else if (1 == this.buySellType
                    && availableNumTxt != null && !StringUtils.isEmpty(availableNumTxt.getText().toString())
                    && Integer.parseInt(num) > Integer.parseInt(availableNumTxt.getText().toString())) {
                ToastTool.showToast("可沽出数量不足");
                return;
            }
        }


        String bsText = "买入";
        if (this.buySellType == 0) {
            bsText = "买入";
        } else if (this.buySellType == 1) {
            bsText = "卖出";
            Double.parseDouble(this.buyPageData.getMaxQuantity());
        }

        String priceText = priceEdit.getText().toString();
        String mainMoneyText = orderMoneyTxt.getText().toString();
        orderPrice = priceText;
        // Market mode replaces price and amount with the PriceEstimate values: last 10.00, step
        // 0.01, selling 300 gives 9.95 and 2985. The shown price gets the market-price suffix.
        if (1 == priceMode) {
            PriceEstimate estimate = new PriceEstimate().calculate();
            String estimatedPrice = estimate.getPrice();
            mainMoneyText = estimate.getAmount();
            orderPrice = estimatedPrice.replace("+", "").replace("-", "");
            priceText = estimatedPrice.replace("+", "").replace("-", "") + "(市价)";
        }

        // A risk warning sends the user to page 8 first; its button calls confirmOrder again, and
        // on page 8 this branch is skipped and the confirmation page is shown.
        if (!StringUtils.isEmpty(buyPageData.getWarningconfirm())
                && 8 != pageType) {//需要二次确认
            showRiskConfirm();
        } else {
            this.setPageType(2);
            if (!StringUtils.isEmpty(buyPageData.getBtn1title())) {
                bsText = buyPageData.getBtn1title();
            }
            // The confirmation page shows stock name and code, price, quantity and amount;
            // placeOrder later reads the quantity back from stockAmountTxt.
            stockNameDetailTxt.setText("股票：" + stockNameTxt.getText().toString() + "(" + stockCode + ")"); //股票名称
            stockPriceTxt.setText(priceText);
            stockAmountTxt.setText(numEdit.getText().toString());
            stockTotalPricesTxt.setText(mainMoneyText);

            // Fee rate title and value are filled only for short positions.
            if ("1".equals(buyPageData.getIsshort())) {
                feeRateTitleTxt.setText(buyPageData.getFeeRateTitle());
                feeRateValueTxt.setText(buyPageData.getFeeRateValue());
            }
            if (this.buySellType == 0) {//买
                quickStackWarnTxt.setTextColor(stockDetailActivity.getResColor(R.color.color_standard_gray));
                quickStackWarnTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                quickStackWarnTxt.setText("是否确认" + bsText + "以上委托？");
                affirmBuyBtn.setBackgroundResource(R.drawable.market_buy_red_hkus);
            } else if (1 == this.buySellType) {//卖
                quickStackWarnTxt.setTextColor(stockDetailActivity.getResColor(R.color.color_standard_gray));
                quickStackWarnTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                quickStackWarnTxt.setText("是否确认" + bsText + "以上委托？");
                affirmBuyBtn.setBackgroundResource(R.drawable.market_buy_blue_hkus);
            }
            // With no warning and no note, the note line is hidden. Otherwise a warning is shown
            // in red, and the financing note replaces it for a real plain buy that uses a loan.
            // Text longer than 25 characters drops to 10sp.
            if (StringUtils.isEmpty(buyPageData.getWarning())
                    && StringUtils.isEmpty(buyPageData.getWarning())
                    && StringUtils.isEmpty(buyPageData.getNote())) {
                noteTxt.setVisibility(View.GONE);
            } else {
                if (!StringUtils.isEmpty(buyPageData.getWarning())) {
                    noteTxt.setVisibility(View.VISIBLE);
                    noteTxt.setText(buyPageData.getWarning());
                    noteTxt.setTextColor(stockDetailActivity.getResColor(R.color.color_standard_red));
                } else {
                    if ("1".equals(buyPageData.getIsshort()) && !StringUtils.isEmpty(buyPageData.getWarning())) {
                        noteTxt.setVisibility(View.VISIBLE);
                        noteTxt.setText(buyPageData.getWarning());
                        noteTxt.setTextColor(stockDetailActivity.getResColor(R.color.color_standard_red));
                    }
                }
                //使用融资买入显示
                if ((1 == loanForBuy)
                        && (tradeType == 0 && buySellType == 0)
                        && !"1".equals(buyPageData.getIsshort())
                        && !StringUtils.isEmpty(buyPageData.getNote())) {
                    noteTxt.setText(buyPageData.getNote());
                    noteTxt.setVisibility(View.VISIBLE);
                    noteTxt.setTextColor(stockDetailActivity.getResColor(R.color.color_standard_red));
                }
                if (noteTxt.getText().toString().length() > 25) {
                    noteTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                } else {
                    noteTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }

            // The pre/post-market warning shows in limit mode and the market-order warning in
            // market mode; when both are empty the line is hidden.
            if (StringUtils.isEmpty(buyPageData.getPrepostwarning())
                    && StringUtils.isEmpty(buyPageData.getMktordwarning())) {
                warningTxt.setVisibility(View.GONE);
            } else {
                if (priceMode == 0) {
                    warningTxt.setVisibility(View.VISIBLE);
                    warningTxt.setText(buyPageData.getPrepostwarning());
                } else if (priceMode == 1) {
                    warningTxt.setVisibility(View.VISIBLE);
                    warningTxt.setText(buyPageData.getMktordwarning());
                }
            }
            // The button text uses the reply's button title when one is present, otherwise the
            // side word set above.
            affirmBuyBtn.setText("确认" + bsText);
        }
    }

    /**
     * Quantities must be whole lots; the one exception is a sell of exactly the maximum, which
     * lets an odd lot be sold. It returns false silently when data or lot size is missing.
     */
    private boolean validateQuantity(String num) {
        if (StringUtils.isEmpty(num) || buyPageData == null || StringUtils.isEmpty(buyPageData.getLots())) {
            return false;
        }
        int quan = Integer.parseInt(num);
        int lotSize = Integer.parseInt(buyPageData.getLots());
        int maxQuantity = Integer.parseInt(buyPageData.getMaxQuantity());
        // For HK and US marks the exception applies only to simulated sells: real mode or any buy
        // must be whole lots. With lots 100 and max 250, a simulated sell of 250 passes and 150 is
        // refused, while real mode refuses 250 too.
        if ("HK".equals(stockMark)
                || "US".equals(stockMark)) {
            if (tradeType == 0 || buySellType == 0) {
                if (!(quan % lotSize == 0)) {
                    ToastTool.showToast("委托数量必须是" + lotSize + "的整数倍");
                    return false;
                }
            } else if (buySellType == 1) {
                if (!(quan % lotSize == 0)) {
                    if (quan == maxQuantity) {
                        return true;
                    }
                    ToastTool.showToast("委托数量必须是" + lotSize + "的整数倍");
                    return false;
                }
            }
        } else {
            // Other markets apply the odd-lot exception to sells in both modes and require whole
            // lots for buys.
            if (buySellType == 0) {//买
                if (!(quan % lotSize == 0)) {
                    ToastTool.showToast("委托数量必须是" + lotSize + "的整数倍");
                    return false;
                }
            } else if (buySellType == 1) {//卖
                if (!(quan % lotSize == 0)) {
                    if (quan == maxQuantity) {
                        return true;
                    }
                    ToastTool.showToast("委托数量必须是" + lotSize + "的整数倍");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @param subType 1：全部  2：二分之一  3：三分之一  4：四分之一
     * @Description 快速填充数量
     */
    private void fillQuantity(int subType) {
        if (buyPageData == null || StringUtils.isEmpty(buyPageData.getMaxQuantity())) {
            return;
        }
        int m;
        // The maximum may carry a trailing share unit, which is removed before parsing.
        m = Integer.parseInt(buyPageData.getMaxQuantity().replace("股", ""));
        // A real buy uses the loan-inclusive maximum when it is present, so the fraction buttons
        // can fill beyond the cash-only limit.
        if (tradeType == 0 && buySellType == 0) {
            if (!StringUtils.isEmpty(buyPageData.getMaxQuantityWithLoan().replace("股", ""))) {
                m = Integer.parseInt(buyPageData.getMaxQuantityWithLoan().replace("股", ""));
            }
        }

        // Integer division takes the fraction: a max of 1050 with subType 2 gives 525.
        m = m / subType;
        if (this.buySellType == 0) {
            // A simulated buy ignores the server maximum and uses the fund-based calculation at
            // the typed price.
            if (tradeType == 1) {//模拟交易
                m = calcMaxByFund(subType);
            }
            // Buys round down to whole lots: 525 with lots 100 becomes 500.
            m = m - m % Integer.parseInt(buyPageData.getLots());
        } else if (this.buySellType == 1) {
            // HK and US sells round down only when at least one lot is available, so a holding of
            // 50 with lots 100 stays 50.
            int lotSize = Integer.parseInt(buyPageData.getLots());
            if ("HK".equals(stockMark)
                    || "US".equals(stockMark)) {
                if (m >= lotSize) {
                    m = m - m % lotSize;
                }
            } else {
                // Other markets keep an odd lot for the full amount and round fractions down: max
                // 250, lots 100, half 125 becomes 100.
                if (subType != 1) {
                    m = m - m % lotSize;
                }

            }
        }
        String num = "" + m;
        // Setting the text fires numWatcher, which recomputes the amount and hints; the cursor is
        // then moved to the end.
        this.numEdit.setText(num);
        if (!StringUtils.isEmpty(num) && num.length() >= 1) {
            numEdit.setSelection(num.length());
        }
    }

    /**
     * Simulated buy maximum at the typed price from available funds (getAf), for a given fraction;
     * 0 without data.
     */
    private int calcMaxByFund(int subType) {
        if (buyPageData == null) {
            return 0;
        }
        // An empty price leaves fPrice at 0, so the check below returns 0.
        String price = priceEdit.getText().toString();
        double fPrice = 0.0;
        if (!StringUtils.isEmpty(price)) {
            fPrice = Double.parseDouble(price);
        }
        double fundAvaliable = Double.parseDouble(buyPageData.getAf());
        // Negative funds or a zero price mean nothing can be bought.
        if (fundAvaliable < 0 || fPrice == 0) {
            return 0;
        }
        double absBigNum = Math.abs(fPrice);
        // available / |price| / fraction, floored to whole lots. With 10000 funds, price 3.00,
        // subType 1 and lots 100: 3333.3 becomes 3300.
        double fNum = fundAvaliable / absBigNum / subType;
        int lotSize = Integer.parseInt(buyPageData.getLots());
        fNum = lotSize * Math.floor(fNum / lotSize);
        return (int) fNum;
    }

    /**
     * 获取股价小数点位数
     */
    private void updatePriceDecimals(String priceStep) {
        // Decimals follow the digits after the last point of the price step: "0.005" gives 3,
        // while "1", "" and "0." keep 2.
        priceDecimals = 2;
        if (!StringUtils.isEmpty(priceStep) && priceStep.contains(".")) {
            int posDot = priceStep.lastIndexOf(".");
            if (posDot > -1) {
                String tail = priceStep.substring(posDot + 1);
                int len = tail.length();
                if (len > 0) {
                    priceDecimals = len;
                }
            }
        }
    }

    private boolean needOpenAccount() {
        // True only when the application-wide account data exists, has no account ID (empty or
        // "0") and offers an opening URL; without account data no opening is needed.
        OpenAccountData accountData = MyApplication.getInstance().openAccountData;
        if (accountData != null) {
            // 尚无外盘账户
            if (StringUtils.isEmpty(accountData.getWaipanAccountID())
                    || "0".equals(accountData.getWaipanAccountID())) {
                if (!StringUtils.isEmpty(accountData.getWaipanOpenUrl())) {// 有H5开户链接
                    return true;
                }
            }
        }
        return false;
    }

    public void updateOpenState() {
        try {
            // Only non-simulated mode with account data maps the status to a page; simulated mode
            // or missing data goes to page 1.
            if (accountData != null && 1 != tradeType) {
                openStatus = accountData.getWaipanOpenStatus();
                openAccountBtn.setText(accountData.getWaipanBtn());
                checkButton.buyText.setText(accountData.getWaipanBtn());
                checkStateView.updateState(Integer.parseInt(openStatus),
                        accountData.getWaipanState(), accountData.getWaipanTips(), accountData.getWaipanTel());
                // Tabs unlock for every status except "5"; for "5" the unlock waits for the
                // order-page reply.
                if (!"5".equals(openStatus)) {
                    tabState = 1;
                }
                // "-1" gives page 5, "1", "2" and "4" page 6, "5" page 1, and "0", "3" and "6"
                // page 7; other values leave the page. A non-numeric or null status fails in
                // Integer.parseInt before the switch and is logged.
                switch (openStatus) {
                    case "-1":
                        setPageType(5);
                        break;
                    case "1":
                    case "2":
                    case "4":
                        setPageType(6);
                        break;
                    case "5":
                        setPageType(1);
                        break;
                    case "0":
                    case "3":
                    case "6":
                        setPageType(7);
                        break;
                    default:
                        break;
                }
            } else {
                setPageType(1);
            }
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    private void initViews(View view) {
        // Uses stockDetailActivity.$ for some lookups, so onAttach must already have run; the
        // fragment container comes from the activity's layout, not from this fragment's view.
        contentView = view;
        foreignRealLayout = (RelativeLayout) view.findViewById(R.id.foreign_real_rllayout);
        checkButton = (HaveProButton) view.findViewById(R.id.quick_save_check_button);
        checkStateView = (CheckStateView) view.findViewById(R.id.show_check_state_view);
        quickBuyinLayout = (LinearLayout) view.findViewById(R.id.quick_buyin);
        quickBuyinButtonsLayout = (LinearLayout) view.findViewById(R.id.quick_buyin_buttons);
        openAccountBtn = (Button) view.findViewById(R.id.quick_save_open_button);
        detailQuickStackLayout = (LinearLayout) view.findViewById(R.id.detail_quick_stack);

        simulationLayout = (RelativeLayout) view.findViewById(R.id.simulation_rlayout);
        saleLayout = (RelativeLayout) view.findViewById(R.id.sale_rlayout);


        closeBtnLayout = (RelativeLayout) view.findViewById(R.id.closeBtnRTlayout);
        fullBtnLayout = (RelativeLayout) view.findViewById(R.id.fullBtnRTlayout);
        fullImg = (ImageView) view.findViewById(R.id.fullImg);
        fullImgAlt = (ImageView) view.findViewById(R.id.fullImgTwo);
        entrustLayout = (LinearLayout) view.findViewById(R.id.entrust_lnayout);
        checkStateImg = (ImageView) view.findViewById(R.id.stack_check_state_img);
        checkStateTxt = (TextView) view.findViewById(R.id.stack_check_state_text);


        riskLayout = (LinearLayout) view.findViewById(R.id.risk_identification_llayout);
        riskTxt = (TextView) view.findViewById(R.id.risk_identification_txt);
        riskBtn = (Button) view.findViewById(R.id.risk_identification_btn);

        closeOutLayout = (RelativeLayout) view.findViewById(R.id.close_out_rlayout);
        buyTitleTxt = (TextView) view.findViewById(R.id.buytitle);
        buyQtyTxt = (TextView) view.findViewById(R.id.buyqty);
        shortBuyMsgTxt = (TextView) view.findViewById(R.id.shortbuymsg);


        cashOrFinancingLayout = (LinearLayout) view.findViewById(R.id.cash_or_financing_llayout);
        cashBuyTxt = (TextView) view.findViewById(R.id.cash_buy_txt);
        financingBuyTxt = (TextView) view.findViewById(R.id.financing_buy_txt);
        titleBackLayout = (RelativeLayout) view.findViewById(R.id.titleBackBtn);
        selectTradeTypeLayout = (RelativeLayout) view.findViewById(R.id.selectTradeTypeLayout);
        mainTitleTxt = (TextView) view.findViewById(R.id.mainTitleView);
        foreignSwitchTypeLayout = (RelativeLayout) view.findViewById(R.id.foreignSwitchTypeLayout);
        realTradeTxt = (TextView) view.findViewById(R.id.foreign_real_trade);
        virtualTradeTxt = (TextView) view.findViewById(R.id.foreign_virtual_trade);
        realTradeImg = (ImageView) view.findViewById(R.id.foreign_real_trade_img);
        virtualTradeImg = (ImageView) view.findViewById(R.id.foreign_virtual_trade_img);
        stockCodeEdit = (EditText) view.findViewById(R.id.stockCodeEdit);
        stockNameTxt = (TextView) view.findViewById(R.id.stockName);
        minusPriceLayout = (LinearLayout) view.findViewById(R.id.minusPriceBtn);
        addPriceLayout = (LinearLayout) view.findViewById(R.id.addPriceBtn);
        minusNumLayout = (LinearLayout) view.findViewById(R.id.minusNumBtn);
        addNumLayout = (LinearLayout) view.findViewById(R.id.addNumBtn);
        priceEdit = (TradeKeyboardEditText) view.findViewById(R.id.priceEdit);
        numEdit = (TradeKeyboardEditText) view.findViewById(R.id.numEdit);
        fourPercentBtn = (Button) view.findViewById(R.id.fourBtn);
        threePercentBtn = (Button) view.findViewById(R.id.threeBtn);
        halfBtn = (Button) view.findViewById(R.id.halfBtn);
        allBtn = (Button) view.findViewById(R.id.allBtn);

        minusPerTxt = (TextView) view.findViewById(R.id.minusPer);
        addPerTxt = (TextView) view.findViewById(R.id.addPer);
        minusNumPerTxt = (TextView) view.findViewById(R.id.minusNumPer);
        addNumPerTxt = (TextView) view.findViewById(R.id.addNumPer);
        orderMoneyTxt = (TextView) view.findViewById(R.id.orderMoney);
        orderMoneyRightTxt = (TextView) view.findViewById(R.id.orderMoneyRightTxt);
        availableNumTxt = (TextView) view.findViewById(R.id.availableNum);
        orderMoneyTipTxt = (TextView) view.findViewById(R.id.orderMoneyTip);
        availableNumTipLayout = (LinearLayout) view.findViewById(R.id.availableNumTipLnlayout);
        availableNumTipTxt = (TextView) view.findViewById(R.id.availableNumTip);
        operateBtn = (Button) view.findViewById(R.id.operateCustomButton);
        orderTypeLayout = (RelativeLayout) view.findViewById(R.id.orderTypeLlayout);
        orderTypeGroup = (RadioGroup) stockDetailActivity.$(R.id.rdobtn_rdGroup, view);
        limitedPriceRadio = (RadioButton) stockDetailActivity.$(R.id.limited_price_rdobtn, view);
        marketPriceRadio = (RadioButton) stockDetailActivity.$(R.id.market_price_rdobtn, view);
        addOrderTxt = (TextView) stockDetailActivity.$(R.id.addOrdeerTxt, view);
        priceLayout = (RelativeLayout) stockDetailActivity.$(R.id.price_rllayout, view);
        // The container is looked up in the host activity and handed to both keyboard edits in
        // bindBuyPageData.
        fragmentContainer = (FrameLayout) getActivity().findViewById(R.id.fragmentContent);
    }

    private String[] parseQuestionData(String data) {
        // Builds [title, body]: each datas[].text on its own line, then a blank line, rateText and
        // a break, then rate entries as key=value lines with no break after the last. datas
        // [{text:A}] and rate [{key:k,value:v}] give "A\r\nk=v".
        StringBuilder buy = new StringBuilder();
        String[] result = null;
        // Empty input returns null, so the question icon does nothing.
        if (StringUtils.isEmpty(data)) {
            return result;
        }
        String title = "";
        try {
            JSONObject obj = new JSONObject(data);
            if (!obj.isNull("title")) {
                title = obj.getString("title");
            }
            if (!obj.isNull("datas")) {
                JSONArray ja = obj.getJSONArray("datas");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject childObj = ja.getJSONObject(i);
                    if (!childObj.isNull("text")) {
                        buy.append(childObj.getString("text"));
                        buy.append("\r\n");
                    }
                }
            }

            if (!obj.isNull("rateText")) {
                buy.append("\r\n");
                buy.append(obj.getString("rateText"));
                buy.append("\r\n");
            }

            if (!obj.isNull("rate")) {
                JSONArray ja = obj.getJSONArray("rate");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject childObj = ja.getJSONObject(i);
                    if (!childObj.isNull("key")) {
                        buy.append(childObj.getString("key"));
                        buy.append("=");
                    }
                    if (!childObj.isNull("value")) {
                        buy.append(childObj.getString("value"));
                        if (i != ja.length() - 1) {
                            buy.append("\r\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Missing keys are skipped, and a JSON error keeps the text appended so far, so any
        // non-empty input yields a two-element array.
        result = new String[]{title, buy.toString()};
        return result;
    }

    /**
     * Shows page 8 with the reply's risk text; the button runs confirmOrder again, which on page 8
     * goes to the confirmation page instead of looping back here.
     */
    private void showRiskConfirm() {
        //显示风险提示界面
        this.setPageType(8);
        riskTxt.setText(buyPageData.getWarningconfirm());
        // The listener is replaced on each call, so repeated visits do not stack handlers.
        riskBtn.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                confirmOrder();
            }
        });
    }


    /**
     * Clears focus from both edits before hiding their custom keyboards; any exception is logged
     * so onPause still completes.
     */
    private void hideKeyboards() {
        try {
            if (priceEdit != null) {
                priceEdit.clearFocus();
            }
            if (numEdit != null) {
                numEdit.clearFocus();
            }
            if (priceEdit != null) {
                priceEdit.hideKeyboard();
            }
            if (numEdit != null) {
                numEdit.hideKeyboard();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    /**
     * Estimates a market order price as the last price moved five price steps, up for buys and
     * down for sells, and the amount as that price times the typed quantity. Last 3.20, step 0.01,
     * buying 500 gives 3.25 and 1625.
     */
    private class PriceEstimate {
        private String price;
        private String amount;

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * price stays null without a last price, and amount stays null without a price step;
         * non-numeric text is logged and the partial values are returned.
         */
        public PriceEstimate calculate() {
            try {
                double mainMoney = 0.0;
                // Without buy page data no estimate is made and price stays null.
                if (HKUSQuickSaleFragment.this.buyPageData != null
                        && !StringUtils.isEmpty(HKUSQuickSaleFragment.this.buyPageData.getLastPrice())) {
                    // Sign characters are removed so the last price parses as a positive number.
                    this.price = HKUSQuickSaleFragment.this.buyPageData.getLastPrice().replace("+", "").replace("-", "");
                }

                if (!StringUtils.isEmpty(price) && HKUSQuickSaleFragment.this.buyPageData != null) {
                    double prePrice = Double.parseDouble(price);
                    if (!StringUtils.isEmpty(HKUSQuickSaleFragment.this.buyPageData.getPriceStep())) {
                        // Five price steps: a step of 0.01 gives 0.05.
                        double dPreStep = Double.parseDouble(HKUSQuickSaleFragment.this.buyPageData.getPriceStep()) * 5.0;
                        double iNum = 0.0;
                        if (!StringUtils.isEmpty(HKUSQuickSaleFragment.this.numEdit.getText().toString())) {
                            iNum = Double.parseDouble(HKUSQuickSaleFragment.this.numEdit.getText().toString());
                        }
                        if (HKUSQuickSaleFragment.this.buySellType == 0) {
                            this.price = "" + StringUtils.add(Double.valueOf(prePrice), Double.valueOf(dPreStep));
                            mainMoney = StringUtils.add(Double.valueOf(prePrice), Double.valueOf(dPreStep)) * iNum;
                        } else if (HKUSQuickSaleFragment.this.buySellType == 1) {
                            this.price = "" + StringUtils.subtract(Double.valueOf(prePrice), Double.valueOf(dPreStep));
                            mainMoney = StringUtils.subtract(Double.valueOf(prePrice), Double.valueOf(dPreStep)) * iNum;
                        }
                        // Both values are formatted at the form's decimals, so they match what
                        // updateOrderMoney shows in limit mode.
                        this.price = StringUtils.formatDecimal(price, HKUSQuickSaleFragment.this.priceDecimals);
                        this.amount = StringUtils.formatDecimal("" + mainMoney, HKUSQuickSaleFragment.this.priceDecimals);
                    }
                }
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }

            return this;
        }
    }

    /**
     * One instance per +/- button: isAdd sets the direction, and stopped ends the repeat loop. It
     * reads the fragment's buyPageData and priceDecimals on each step, while market is fixed when
     * the helper is created.
     */
    private class StepButtonHelper {
        boolean stopped;
        TextView firstPerTxt;
        TextView secondPerTxt;
        String market;
        EditText countEdit;
        EditText priceEditField;
        boolean isAdd;

        public StepButtonHelper(String market, EditText priceEditField, EditText countEdit, boolean isAdd) {
            this.market = market;
            this.countEdit = countEdit;
            this.priceEditField = priceEditField;
            this.isAdd = isAdd;
        }

        /**
         * Labels are kept only when both are non-null, so the price helpers, which never call
         * this, keep null labels.
         */
        public void setPerTexts(TextView firstPerTxt, TextView secondPerTxt) {
            if (firstPerTxt != null && secondPerTxt != null) {
                this.firstPerTxt = firstPerTxt;
                this.secondPerTxt = secondPerTxt;
            }
        }

        /**
         * @Description 如果长按，则连续变化数量
         */
        private void repeatAdjustNum() {

            // Each run reads the count, steps it by the lot size and reposts itself after 100 ms
            // while stopped is false. An empty count counts as 0, and on a minus button that also
            // stops the loop.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String numStr = countEdit.getText().toString();
                    if (buyPageData != null) {
                        if (StringUtils.isEmpty(numStr)) {
                            numStr = "0";
                            if (!isAdd) {
                                stopped = true;
                            }
                        }
                        int num = Integer.parseInt(numStr);
                        if (!StringUtils.isEmpty(buyPageData.getLots())) {
                            int lots = Integer.parseInt(buyPageData.getLots());
                            // US stocks and market group 2 widen the step with the count: below 30
                            // one lot, 30 to 299 ten lots, 300 and up a hundred lots, so with lots
                            // 1, 45 steps to 55. The labels show the widened step.
                            if ("US".equals(market) || 2 == StockMarketUtil.toMarketGroup(market)) {//按数量放大步长
                                if (num >= 30 && num < 300) {
                                    lots = lots * 10;
                                } else if (num >= 300) {
                                    lots = lots * 100;
                                }
                                if (firstPerTxt != null && secondPerTxt != null) {
                                    firstPerTxt.setText(String.valueOf(lots));
                                    secondPerTxt.setText(String.valueOf(lots));
                                }
                            }
                            if (isAdd) {
                                num = lots + num;
                            } else {
                                num = num - lots;
                            }
                            // A result of zero or less clears the box instead of showing a
                            // non-positive quantity.
                            if (num > 0) {
                                countEdit.setText("" + num);
                            } else if (num <= 0) {
                                countEdit.setText("");
                            }
                        }

                        String tempStock = countEdit.getText().toString();
                        if (!StringUtils.isEmpty(tempStock) && tempStock.length() > 0) {
                            countEdit.setSelection(tempStock.length());
                        }
                    }
                    // Reposting from inside run keeps one pending Runnable at a time; the loop
                    // ends on the first run after stopped becomes true.
                    if (!stopped) {
                        repeatAdjustNum();
                    }
                }
            }, 100);
        }

        /**
         * @Description 如果长按，则连续变化价格
         */
        private void repeatAdjustPrice() {
            // Steps the price by the server's price step every 100 ms while stopped is false. An
            // empty box or a lone "." counts as 0.0; a result of zero or less clears the box, so
            // 0.01 minus 0.01 gives an empty box.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String curPriceStr = priceEditField.getText().toString();
                    if (buyPageData != null) {
                        if (StringUtils.isEmpty(curPriceStr)) {
                            curPriceStr = "0.0";
                        } else if (".".equals(curPriceStr)) {
                            curPriceStr = "0.0";
                        }
                        double price = Double.parseDouble(curPriceStr);
                        if (!StringUtils.isEmpty(buyPageData.getPriceStep())) {
                            double dStep = Double.parseDouble(buyPageData.getPriceStep());
                            if (isAdd) {
                                price = StringUtils.add(Double.valueOf(price), Double.valueOf(dStep));
                            } else {
                                price = StringUtils.subtract(Double.valueOf(price), Double.valueOf(dStep));
                            }
                            if (price > 0) {
                                priceEditField.setText(StringUtils.formatDecimal("" + price, priceDecimals));
                            } else if (price <= 0) {
                                priceEditField.setText("");
                            }
                        }
                    }
                    if (!stopped) {
                        repeatAdjustPrice();
                    }
                }
            }, 100);
        }
    }

    /**
     * 市价单预估价：最新价按买卖方向加减5个价位
     */
    public String getMarketPrice() {
        // Returns the estimated price alone, or null without a last price; the order-type listener
        // puts it into the price box.
        PriceEstimate estimate = new PriceEstimate().calculate();
        return estimate.getPrice();
    }


    /**
     * @return 数据为空或有错误时返回true
     * @Description 判断下单返回数据是否异常
     */
    public boolean checkTradeResult(TradeForeignBasicData tradeBasic, SystemBasicActivity activity, ActivityRequestContext requestContext) {
        // errorNo 0 switches to page 3 and falls through to return false; 1 shows the trade
        // password dialog; 2 opens password reset, finishing the activity when it is a
        // TradeForeignPositionActivity; any other code shows page 4 with errorInfo.
        boolean isError = true;
        if (tradeBasic != null) {
            try {
                switch (tradeBasic.getErrorNo()) {
                    case 0:
                        setPageType(3);
                        checkStateTxt.setText("委托已提交");
                        break;
                    case 1:
                        DialogHelper.showDefaultTradePwdDialog();
                        return isError;
                    case 2:
                        if (activity instanceof TradeForeignPositionActivity) {
                            ActivityRequestContext requestContext1 = new ActivityRequestContext(-1);
                            requestContext1.setIndex(1);
                            requestContext1.setBoo(true);
                            activity.moveNextActivity(TradePwdSetResetActivity.class, requestContext1);
                            activity.finish();
                            return isError;
                        }
                        ActivityRequestContext requestContext1 = new ActivityRequestContext(-1);
                        requestContext1.setIndex(1);
                        activity.moveNextActivity(TradePwdSetResetActivity.class, requestContext1);
                        return isError;
                    default:
                        setPageType(4);
                        checkStateTxt.setText(tradeBasic.getErrorInfo());
                        return isError;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Reached only after case 0 or after an exception was caught, so those are the only
            // cases that return false.
            isError = false;
        }
        return isError;
    }

    /**
     * True for a real-account order form, false for a simulated one.
     */
    public boolean isRealTrade() {
        return tradeType == 0;
    }

    /**
     * Removes this fragment through the parent's child manager when nested, otherwise through the
     * activity's manager. commit() is asynchronous, so code after this call still runs with the
     * views in place.
     */
    public void closeFragment() {
        if (this.getParentFragment() != null) {
            getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit();
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * Bid and ask texts set by initArguments and passed to priceEdit.setPrices in bindBuyPageData.
     */
    private String buyPriceText = "";
    private String sellPriceText = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Shared re-entry guard for both watchers: their own priceEdit.setText fires priceWatcher
     * again, which returns at once while this is true.
     */
    private boolean isTextUpdating = false;

    /**
     * 价格尾数输入变化监听
     */
    private TextWatcher priceWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Trims the price to priceDecimals digits after the point. Scanning from the end,
                // only a point exactly priceDecimals + 1 digits from the end matches, so one extra
                // keystroke is cut: with 2 decimals, "12.345" becomes "12.34".
                if (!isTextUpdating) {
                    String priceStr = priceEdit.getText().toString().replace("+", "").replace("-", "");
                    isTextUpdating = true;
                    boolean done = false;
                    int maxLen = priceDecimals + 2;
                    for (int len = priceStr.length() - 1; len >= 0; len--) {
                        char word = priceStr.charAt(len);
                        if ('.' == word) {
                            if (len == priceStr.length() - maxLen) {
                                priceStr = priceStr.substring(0, priceDecimals + 1 + len);
                                done = true;
                                if (priceStr.endsWith(".")) {
                                    priceStr = priceStr.substring(0, 1 + len);
                                }
                                break;
                            }
                        }
                    }
                    if (done) {
                        priceEdit.setText(priceStr);
                    }
                    // The cursor moves to the end so the trimmed text stays at the typing
                    // position.
                    if (!StringUtils.isEmpty(priceStr) && priceStr.length() >= 1) {
                        priceEdit.setSelection(priceEdit.length());
                    }
                    // The guard is released before the amount and hints are updated, since those
                    // steps do not edit the price box.
                    isTextUpdating = false;
                    String num = numEdit.getText().toString();
                    if (buySellType == 0
                            && buyPageData != null
                            && !"1".equals(buyPageData.getIsshort())) {
                        updateLoanHint(num);
                    }
                    // Loan hint and amount are recomputed after every price change; the loan hint
                    // only for a plain buy with data.
                    updateOrderMoney();
                    // In simulated trading the buy hint is the cash-based maximum at the typed
                    // price. An empty price falls back to the server maximum, since calcMaxByFund
                    // gives 0 there.
                    if (tradeType == 1) {
                        // The fund-based hint is written first and replaced when the price box is
                        // empty.
                        if (buySellType == 0) {
                            numEdit.setHint("现金可买" + calcMaxByFund(1) + "股");
                            if (StringUtils.isEmpty(priceStr)) {
                                if (buyPageData != null) {
                                    numEdit.setHint("现金可买" + buyPageData.getMaxQuantity() + "股");
                                } else {
                                    numEdit.setHint("现金可买0股");
                                }
                            }
                        } else if (buySellType == 1) {
                            if (buyPageData != null) {
                                String maxQuantity = buyPageData.getMaxQuantity();
                                numEdit.setHint("最大可卖" + maxQuantity + "股");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * 数量输入变化 监听
     */
    private TextWatcher numWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Repeats priceWatcher's price trimming and updates, because a quantity change
                // alone also needs the amount and hints recomputed.
                if (!isTextUpdating) {
                    String priceStr = priceEdit.getText().toString().replace("+", "").replace("-", "");
                    isTextUpdating = true;
                    boolean done = false;
                    int maxLen = priceDecimals + 2;
                    for (int len = priceStr.length() - 1; len >= 0; len--) {
                        char word = priceStr.charAt(len);
                        if ('.' == word) {
                            if (len == priceStr.length() - maxLen) {
                                priceStr = priceStr.substring(0, priceDecimals + 1 + len);
                                done = true;
                                if (priceStr.endsWith(".")) {
                                    priceStr = priceStr.substring(0, 1 + len);
                                }
                                break;
                            }
                        }

                    }
                    if (done) {
                        priceEdit.setText(priceStr);

                    }
                    if (!StringUtils.isEmpty(priceStr) && priceStr.length() >= 1) {
                        priceEdit.setSelection(priceEdit.length());
                    }
                    isTextUpdating = false;
                    String num = numEdit.getText().toString();
                    if (buySellType == 0
                            && buyPageData != null
                            && !"1".equals(buyPageData.getIsshort())) {
                        updateLoanHint(num);
                    }
                    updateOrderMoney();
                    if (tradeType == 1) {
                        if (buySellType == 0) {
                            numEdit.setHint("现金可买" + calcMaxByFund(1) + "股");
                            if (StringUtils.isEmpty(priceStr)) {
                                if (buyPageData != null) {
                                    numEdit.setHint("现金可买" + buyPageData.getMaxQuantity() + "股");
                                } else {
                                    numEdit.setHint("现金可买0股");
                                }
                            }
                        } else if (buySellType == 1) {
                            if (buyPageData != null) {
                                String maxQuantity = buyPageData.getMaxQuantity();
                                numEdit.setHint("最大可卖" + maxQuantity + "股");
                            }
                        }
                    }

                    // The remaining step-label update applies only to US stocks and market group
                    // 2; other markets return here.
                    if (!("US".equals(stockMark) || 2 == StockMarketUtil.toMarketGroup(stockMark))) {
                        return;
                    }
                    if (StringUtils.isEmpty(numEdit.getText().toString())) {
                        return;
                    } else {
                        int num1 = Integer.parseInt(numEdit.getText().toString());
                        // The labels are fixed at 1, 10 or 100 by the same 30 and 300 thresholds
                        // as StepButtonHelper, whatever the lot size: 45 shows 10.
                        if (num1 >= 300) {
                            minusNumPerTxt.setText("100");
                            addNumPerTxt.setText("100");
                        } else if (num1 < 300 && num1 >= 30) {
                            minusNumPerTxt.setText("10");
                            addNumPerTxt.setText("10");
                        } else {
                            minusNumPerTxt.setText("1");
                            addNumPerTxt.setText("1");
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    private boolean isInitialized = false;
}
