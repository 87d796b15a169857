/*
 * Runs a buy or sell order entry screen for foreign-market stocks. It queues numbered requests on
 * the host activity through addRequestToRequestCache and receives the replies in handleResponse,
 * which parses them into pageData. Display, validation, quantity and price helpers all read
 * pageData. An order moves from the buy button through confirmOrder and ForeignOrderConfirmDialog,
 * then to a confirm Handler, and finally to submitOrder, submitConditionOrder or
 * requestConditionOrder. A QuoteSocketClient subscription pushes live prices into the header and
 * is paused or resumed with visibility and lifecycle. Press-and-hold steppers change price or
 * quantity every 100 ms until a touch-up or cancel stops them.
 */
package com.priroren.stock.fragment.trade;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.TradeForeignBuyActivity;
import com.priroren.stock.activity.pager.TradeForeignStockSearchActivity;
import com.priroren.stock.activity.pager.TradePwdSetResetActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.ForeignBuyPageData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.teldavan.library.data.model.TradeForeignAskData;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.data.resolver.impl.TradeResolver;
import com.priroren.stock.fragment.basic.LazyLoadScrollFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.position.QuoteMessageCodec;
import com.priroren.stock.position.QuoteSocketClient;
import com.priroren.stock.tool.ActivityStack;
import com.priroren.stock.tool.StockTextAnimator;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.ForeignOrderConfirmDialog;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.MinuteSelectPopup2;
import com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.priroren.stock.ui.component.TradeKeyboardEditText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Acts as its own click, long-click and touch listener for every stepper and button, and as the
 * PositionListener for the quote socket. onAttach casts the host activity to
 * SystemBasicSubActivity, TradeForeignBuyActivity and StockCodeListener, so the host must be all
 * three.
 */
public class TradeForeignRealBuyFragment extends LazyLoadScrollFragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, PositionListener {

    /**
     * Compared with 0 before stock requests, quantity hints, loan-based ratios, lot checks and the
     * full-position web page. This class never reassigns it, so those paths see 0 unless another
     * class in the package sets this package-private field.
     */
    int tradeType = 0;
    String stockName;
    String stockCode;
    String stockMarket;
    String innerCode;
    /**
     * Compared against "1" throughout to pick short-account layouts, validation messages and the
     * direction of the prefilled stop prices. It is sent as isshort on an order only when
     * non-empty.
     */
    String shortFlag = "";
    /**
     * Read from the arguments and overwritten from the page data's "B"/"S" in condition mode;
     * switchToBuyMode and switchToSellMode also set it. While it is -1, requestStockInfo sets no
     * request id and refreshOrderMode switches no layout.
     */
    int bsType = -1;/**0买入 1卖出**/
    /**
     * The order-type radio group sets 0 to 2; only switchToConditionMode sets 3, when a
     * conditionId came in the arguments. Every layout switch, validation path and quantity
     * calculation branches on this value.
     */
    int orderPriceType;/**0限价，1市价，2条件，3条件单修改**/
    /**
     * Set from the popup selection in priceTypeHandler and reset to 0 after a stock change. It
     * indexes additionOrderNames, so it must stay within 0..3.
     */
    int additionOrderType;/**0不附加，1止盈，2止损，3止盈止损**/
    /**
     * Recomputed by updateFinancingHint from the typed quantity and copied into every submitOrder
     * request and the confirmation dialog.
     */
    int loanForBuy = 0;/**1表示现金不足使用融资**/
    /**
     * The string "0" means nothing has been saved. Switching to market price stores the typed
     * limit price here, and switching back to limit restores it.
     */
    String savedPrice = "0"; /**保存用户输入的限价值**/
    /**
     * Filled by validateOrderInput. For attached orders they hold the stop-profit price and the
     * main quantity; for condition orders they hold the trigger price and quantity. calcExeType
     * and the submit methods read them afterwards.
     */
    String conditionPrice, conditionQty;
    String stopEarnOrdType = "0";/**止盈单订单类型 0:指定价, 1:市价**/
    String stopLossOrdType = "0";/**止损单订单类型 0:指定价, 1:市价**/
    /**
     * Filled by validateOrderInput from the stop-loss editor and the main quantity, and blanked
     * for condition orders so no stop-loss values are sent.
     */
    String stopLossPrice, stopLossQty;
    /**
     * Written by updateHints and shown in the quantity hint together with maxQuantityTitle.
     */
    String maxQuantity;
    String maxQuantityTitle;
    protected SystemBasicSubActivity subActivity;
    TradeForeignBuyActivity buyActivity;
    /**
     * Popup labels indexed by additionOrderType: none, stop-profit, stop-loss, both.
     */
    final String[] additionOrderNames = {"无", "止盈单", "止损单", "止盈止损单"};
    /**
     * Stays null until a successful 227, 234 or 528 response and goes back to null in clearInputs.
     * Submission, validation, steppers and ratio fills do nothing or stop early while it is null.
     */
    private ForeignBuyPageData pageData;
    /**
     * The latest order-book snapshot from response 105.
     */
    private DetailFiveData fiveData;

    /**
     * Decimal places for formatting and truncating prices. updatePriceScale derives it from the
     * page's price step and defaults it to 2.
     */
    private int priceScale = 2;/**价格小数位数**/
    /**
     * Ids handled in onClick; a view with either id must carry a TradeForeignAskData tag so its
     * ask price can be copied into the price editor.
     */
    private final int ask1ViewId = 10000 + 1;
    private final int ask2ViewId = 10000 + 2;
    /**
     * Best bid and ask from the first order-book row of response 105. They are handed to the price
     * editors through setPrices.
     */
    private String bidPrice = "", askPrice = "";
    /**
     * Created in bindPageData when it is missing or disconnected. onConnected subscribes it, and
     * the lifecycle methods pause, resume or close it.
     */
    private QuoteSocketClient quoteSocket;

    /**
     * 条件单相关组件
     **/
    int additionLifeType = 1;/**附加有效期 1当日有效，2撤销前有效**/
    /**
     * Validity for condition orders, set by validGroup or parsed from condition page data. Limit
     * and market orders send additionLifeType instead.
     */
    int lifeType = 1;/**有效期 1当日有效，2撤销前有效**/
    String conditionId;/**条件单Id**/
    String typeOrder;/**订单类别**/

    /**
     * Set by onFragmentShow and cleared by onInvisible. setupConditionMode requests ordinary stock
     * info only while this is true.
     */
    public boolean fragmentVisible = false;/**记录该页面是否为可视状态**/

    /**
     * The three casts all target the same activity, so a host missing any of the three types fails
     * here with ClassCastException.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.subActivity = (SystemBasicSubActivity) this.getActivity();
        this.buyActivity = (TradeForeignBuyActivity) this.getActivity();
        if (null != subActivity) {
            stockCodeListener = (StockCodeListener) subActivity;
        }
    }

    /**
     * Reads direction, market, code and the condition order keys from the arguments. Note the
     * lower-case "typeorder" key. Without arguments, bsType stays -1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bsType = bundle.getInt("bsType");
            stockMarket = bundle.getString("stockMarket");
            stockCode = bundle.getString("stockCode");
            conditionId = bundle.getString("conditionId");
            typeOrder = bundle.getString("typeorder");
            priceEditValue = bundle.getString("priceEditValue");
            numEditValue = bundle.getString("numEditValue");
        }
    }


    /**
     * Ends the pull refresh and the loading indicator, so a failed request does not leave the
     * screen spinning.
     */
    @Override
    public void onRequestError(int requestID, Exception e) {
        super.onRequestError(requestID, e);
        completeRefresh();
        dismissLoading();
    }

    /**
     * Removes any earlier content from scrollView before adding the new layout, so a second call
     * does not stack two forms. findViews must run first, because bindListeners and
     * setupClickListeners use the views it found. bindListeners may already queue the first
     * request. An exception is printed and swallowed, which can leave some views unbound.
     */
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        try {
            layoutRoot = rootView;
            View mainView = LayoutInflater.from(activity).inflate(R.layout.hk_us_real_trade_fragment, pullRefreshView, false);
            if (scrollView.getChildCount() > 0) {
                scrollView.removeAllViews();
            }
            scrollView.addView(mainView);

            findViews();
            bindListeners();
            setupClickListeners();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }


    /**
     * 请求买卖页面数据
     */
    protected void requestStockInfo() {
        // Request 227 loads the buy page and 234 loads the sell page. Nothing is queued when the
        // code is empty, when tradeType is not 0 or when the account still has to be opened.
        if (!StringUtils.isEmpty(stockCode)) {
            ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
            mActivityRequestContext.setStockCode(stockCode);
            mActivityRequestContext.setStockMark(stockMarket);
            if (bsType == 0) {
                mActivityRequestContext.setRequestID(227);//买入
            } else if (bsType == 1) {
                mActivityRequestContext.setRequestID(234);//卖出
            }
            // 未开户时不请求
            if (!StringUtils.isEmpty(stockCode) && tradeType == 0 && !needOpenAccount()) {
                // Marks the request for refresh and restarts the activity's refresh cycle before
                // queueing, so the reply is treated as refresh data.
                mActivityRequestContext.setNeedRefresh(true);
                buyActivity.restartRefresh();
                subActivity.addRequestToRequestCache(mActivityRequestContext);
            }
        }
    }

    /**
     * 请求条件单基础信息
     */
    protected void requestConditionInfo() {
        // Request 528 loads an existing condition order. handleResponse treats its reply like a
        // buy or sell page and then calls bindConditionPage because orderPriceType is 3.
        if (!StringUtils.isEmpty(conditionId) && !StringUtils.isEmpty(typeOrder)) {
            ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
            mActivityRequestContext.setConditionId(conditionId);
            mActivityRequestContext.setTypeOrder(typeOrder);
            mActivityRequestContext.setRequestID(528);
            subActivity.addRequestToRequestCache(mActivityRequestContext);
        }
    }

    /**
     * 条件单修改确定接口
     */
    protected void requestConditionOrder() {
        // validateOrderInput returns true when input is incomplete, hence the negation. It must
        // run before the fields are read, because it fills conditionPrice and conditionQty from
        // the editors. Request 529 carries the modified trigger price, quantity, validity,
        // execution type and trigger order type; the request is kept in pendingRequest and a
        // loading dialog is shown.
        if (!StringUtils.isEmpty(conditionId) && !StringUtils.isEmpty(typeOrder) && !validateOrderInput()) {
            ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
            mActivityRequestContext.setConditionId(conditionId);
            mActivityRequestContext.setExeType("" + calcExeType());
            mActivityRequestContext.setConditionprice(conditionPrice);
            mActivityRequestContext.setConditionqty(conditionQty);
            mActivityRequestContext.setTypeOrder(typeOrder);
            mActivityRequestContext.setLifeType("" + lifeType);
            mActivityRequestContext.setConditionOrderType("" + conditionOrderType);
            mActivityRequestContext.setRequestID(529);//修改条件单接口
            pendingRequest = mActivityRequestContext;
            subActivity.addRequestToRequestCache(mActivityRequestContext);
            showLoading("处理中");
        }
    }


    /**
     * The type is 0 when called from buyConfirmHandler and 1 from buyMarketConfirmHandler, and the
     * same number is sent as forceOnlyRTH. For market orders the price editor already holds the
     * estimate placed there when the market radio was chosen.
     */
    private void submitOrder(int type, String bsType) {
        // bsType 	买入，卖出标志  B:买入，S:卖出
        String price = priceEdit.getText().toString();
        String num = numEdit.getText().toString();
        // Returns without any message when page data, price, quantity or code is missing.
        if (pageData == null || StringUtils.isEmpty(price) || StringUtils.isEmpty(num) || StringUtils.isEmpty(stockCode)) {
            return;
        }
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(233);
        mActivityRequestContext.setStockCode(stockCode);
        mActivityRequestContext.setStockMark(stockMarket);
        mActivityRequestContext.setMainCount(num);
        mActivityRequestContext.setNewPrice(price);
        mActivityRequestContext.setType(type);
        mActivityRequestContext.setForceOnlyRTH(String.valueOf(type));
        mActivityRequestContext.setBsType(bsType);
        mActivityRequestContext.setLoanForBuy(loanForBuy);
        // 附加单：止盈，止损，止盈止损
        if (additionOrderType != 0) {
            // Attached-order fields rely on confirmOrder having run validateOrderInput, which
            // copies the stop prices and quantities into these fields.
            mActivityRequestContext.setIsExistConditionOrder("1");
            mActivityRequestContext.setConditionType("" + additionOrderType);
            mActivityRequestContext.setLifeType("" + additionLifeType);
            mActivityRequestContext.setStopEarnPrice(conditionPrice);
            mActivityRequestContext.setStopEarnQty(conditionQty);
            mActivityRequestContext.setStopLossPrice(stopLossPrice);
            mActivityRequestContext.setStopLossQty(stopLossQty);
            mActivityRequestContext.setConditionBsType(pageData.getConditionbstype());//条件单买卖方向
            // The stop-profit order type is sent only for types 1 and 3, and the stop-loss order
            // type only for types 2 and 3.
            if (1 == additionOrderType || 3 == additionOrderType) {
                mActivityRequestContext.setEarnOrdType(stopEarnOrdType);
            }
            if (2 == additionOrderType || 3 == additionOrderType) {
                mActivityRequestContext.setLossOrdType(stopLossOrdType);
            }
        }

        if(null!=pageData && !StringUtils.isEmpty(shortFlag)){
            mActivityRequestContext.setIsshort(shortFlag);
        }
        // The last queued order is kept in pendingRequest. The title-bar broker button and the
        // handling of reply 232 reuse it, and error 2 on a page reply passes it to the password
        // screen.
        pendingRequest = mActivityRequestContext;
        subActivity.addRequestToRequestCache(mActivityRequestContext);
        showLoading("处理中");
    }

    /**
     * Set by the trigger-type radio group and by bindConditionPage from the page's price type;
     * sent as the condition order type on requests 527 and 529.
     */
    int conditionOrderType = 0;//默认是 指定价 是 0 , 市价是 1


    /**
     * 条件单确认下单
     */
    private void submitConditionOrder() {
        // Submits a new condition order as request 527 with condition type 0. A bsType of 1 sends
        // "S"; any other value sends "B". Trigger and quantity come from validateOrderInput, which
        // also blanks the stop-loss fields.
        if (!validateOrderInput()) {

            String bsType = 1 == this.bsType ? "S" : "B";
            ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
            mActivityRequestContext.setRequestID(527);
            mActivityRequestContext.setStockMark(stockMarket);
            mActivityRequestContext.setStockCode(stockCode);
            mActivityRequestContext.setBsType(bsType);
            mActivityRequestContext.setIsshort(shortFlag);
            mActivityRequestContext.setLifeType(lifeType + "");
            mActivityRequestContext.setExeType("" + calcExeType());
            mActivityRequestContext.setStopEarnPrice(conditionPrice);
            mActivityRequestContext.setStopEarnQty(conditionQty);
            mActivityRequestContext.setStopLossPrice(stopLossPrice);
            mActivityRequestContext.setStopLossQty(stopLossQty);
            mActivityRequestContext.setConditionType("" + 0);
            mActivityRequestContext.setConditionOrderType(conditionOrderType + "");
            pendingRequest = mActivityRequestContext;
            subActivity.addRequestToRequestCache(mActivityRequestContext);
            showLoading("处理中");
        }
    }

    /**
     * 触发价不低于最新价时为1，否则为2
     */
    private int calcExeType() {
        // Returns 0 when there is no page data or last price. Example: last price "+12.30" becomes
        // 12.30; a trigger of 12.50 gives 1 and a trigger of 12.00 gives 2.
        int exeType = 0;
        try {
            if (pageData != null && !StringUtils.isEmpty(pageData.getLastPrice())) {
                // The last price carries a sign for its change direction, so both signs are
                // stripped before comparing magnitudes.
                String lastPrice = pageData.getLastPrice().replace("+", "").replace("-", "");
                Double ld = Double.parseDouble(lastPrice);
                if (Double.valueOf(conditionPrice) >= ld) {
                    exeType = 1;
                } else {
                    exeType = 2;
                }
            }

        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return exeType;
    }

    /**
     * Starts as the activity's initial request in bindListeners and is replaced by each submit or
     * condition request.
     */
    ActivityRequestContext pendingRequest;//当前确定的请求


    /**
     * Calls completeRefresh first for every reply, then dispatches on the request id. Ids not
     * listed here are ignored.
     */
    @Override
    public void handleResponse(int requestId, String result, String promptContent) {
        completeRefresh();
        switch (requestId) {
            case 227://买入
            case 234://卖出
            case 528://条件单信息
                try {
                    // Error number 0 means success. The reply is parsed into pageData and bound,
                    // and bindEmptyPage is called first while the activity is in refresh state.
                    TradeForeignBasicData basic = ForeignTradeParser.parseTradeBasic(result);
                    if (null != basic && basic.getErrorNo() == 0) {
                        if (buyActivity.isRefreshState()) {
                            bindEmptyPage(ForeignTradeParser.parseBuyPage(result));
                        }
                        pageData = ForeignTradeParser.parseBuyPage(result);
                        bindPageData(pageData);
                    } else {
                        // Error 2 sends the pending request to the trading password set/reset
                        // screen with index 1 and then closes this screen. Any other error clears
                        // the inputs and drops pageData.
                        if (basic != null && basic.getErrorNo() == 2) {
                            new ActivityRequestContext(-1);
                            ActivityRequestContext mActivityRequestContext = pendingRequest;
                            mActivityRequestContext.setIndex(1);//设置交易密码
                            mActivityRequestContext.setBoo(true);
                            buyActivity.moveNextActivity(TradePwdSetResetActivity.class, mActivityRequestContext);
                            buyActivity.finish();
                        }

                        clearInputs();
                    }
                    // After either outcome, the order book for the inner code and numeric market
                    // is requested and the auto refresh resumes with the reply's interval.
                    // Failures, including a reply that could not be parsed, fall into the catch
                    // below.
                    ActivityNavigator.requestKeyValueRange(innerCode, toMarketCode(stockMarket), buySellInfoView.getStep(), 0, 0);
                    subActivity.stopRefresh(basic.getAutoRefresh());//恢复自动获取请求
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                break;
            // Order replies 233 and 255: when ForeignTradeHelper.handleBasicResult returns false,
            // the reply's error info is shown as a toast and the screen closes.
            case 233:
            case 255:

                dismissLoading();
                TradeForeignBasicData baseData = ForeignTradeParser.parseTradeBasic(result);
                if (!ForeignTradeHelper.handleBasicResult(baseData, subActivity, null)) {
                    ToastTool.showToast(baseData.getErrorInfo());
                    subActivity.finish();
                }
                break;
            // Reply 232 is passed with the pending request to ForeignTradeHelper, which decides
            // what to show.
            case 232:
                ForeignTradeHelper.handleTradeResponse(result,pendingRequest,subActivity);

                break;
            // Trading rules text is parsed into a title and content pair that the question icon
            // later shows in a dialog.
            case 330://股票交易规则
                helpTexts=parseHelpContent(result);
                break;
            // Condition replies 527 and 529 show a success toast and close the screen when
            // handleBasicResult returns false.
            case 527://条件单提交
                dismissLoading();
                TradeForeignBasicData baseData1 = ForeignTradeParser.parseTradeBasic(result);
                if (!ForeignTradeHelper.handleBasicResult(baseData1, subActivity, null)) {
                    ToastTool.showToast("条件单提交成功");
                    subActivity.finish();
                }
                break;
            case 529://条件单修改
                dismissLoading();
                TradeForeignBasicData baseData2 = ForeignTradeParser.parseTradeBasic(result);
                if (!ForeignTradeHelper.handleBasicResult(baseData2, subActivity, null)) {
                    ToastTool.showToast("条件单修改成功");
                    subActivity.finish();
                }
                break;
            case 105://五档
                // Order book reply: the snapshot is kept, the view is shown or filled depending on
                // market and level flags, and the auto refresh resumes with the reply's update
                // interval.
                DetailFiveData fiveData = TradeResolver.parseDetailFiveDataWithGson(result);
                if (fiveData != null) {
                    this.fiveData = fiveData;
                    // Compares stockMarket with "7" directly. When it matches, level 1 and a
                    // non-empty list are enough to show the view.
                    if ("7".equals(stockMarket) && fiveData.getHaslevel() == 1 && !fiveData.getFiveList().isEmpty() && fiveData.getFiveList().size() > 0) {
                        buySellInfoView.setVisibility(View.VISIBLE);
                    }
                    // Market "7" needs haslevel to be non-zero; any other market needs haslevel2
                    // to be non-zero; both need a non-empty list. Only then is the view filled and
                    // the best prices taken.
                    if ((fiveData.getHaslevel2() != 0 || "7".equals(stockMarket)) && (!"7".equals(stockMarket) || fiveData.getHaslevel() != 0) && !fiveData.getFiveList().isEmpty()) {
                        buySellInfoView.setVisibility(View.VISIBLE);
                        buySellInfoView.setData(fiveData, new BuySellInfoDetailViewData(), innerCode, toMarketCode(stockMarket));
                        // 设置最佳买入卖出价至价格输入框
                        if (fiveData.getFiveList().size() > 0) {
                            // Signs are stripped from the first row's bid and ask before they
                            // become the editor's quick-fill prices.
                            bidPrice = StockFormatter.stripSignOrKeep(fiveData.getFiveList().get(0).getBidp(), "");
                            askPrice = StockFormatter.stripSignOrKeep(fiveData.getFiveList().get(0).getAskp(), "");
                            priceEdit.setPrices(bidPrice, askPrice);
                        }

                    }
                    // Resumes the auto refresh using the update value carried by the order book
                    // reply.
                    subActivity.stopRefresh(fiveData.getUpdate());//恢复自动获取请求
                }
                break;
        }
    }

    /**
     * 填充页面数据
     *
     * @param buyPageData
     */
    private void bindPageData(ForeignBuyPageData buyPageData) {

        // The price scale is updated first because later formatting uses it, and shortFlag is
        // updated before refreshOrderMode because the mode layouts depend on it. Condition edit
        // mode (3) binds through bindConditionPage instead of the buy/sell layouts.
        if (null != buyPageData) {
            updatePriceScale(buyPageData.getPriceStep());
            if(!StringUtils.isEmpty(buyPageData.getIsshort())){
                this.shortFlag = buyPageData.getIsshort();
            }
            // In condition edit mode, bindConditionPage sets direction, trigger type, validity,
            // the editors and the button text instead of the normal layout switch.
            if (3 == orderPriceType) {//条件单 时
                bindConditionPage(buyPageData);
            } else {
                refreshOrderMode();
                if (!StringUtils.isEmpty(buyPageData.getLastPrice())) {

                    // Fills the price only when the editor is empty, so a refresh keeps a price
                    // the user has typed.
                    if(StringUtils.isEmpty(priceEdit.getText().toString())){
                        priceEdit.setText(StockFormatter.stripSignOrKeep(buyPageData.getLastPrice(), ""));
                    }
                    // Gives the price editor the unsigned last price and price step. The
                    // attached-order editors get the same values when they have already been
                    // inflated.
                    priceEdit.setQuantityTexts(StockFormatter.stripSignOrKeep(buyPageData.getLastPrice(), ""), StockFormatter.stripSignOrKeep(buyPageData.getPriceStep(), ""));
                    if (null != checkSurplusPriceEdit && null != stopLossPriceEdit) {
                        //附加单，止盈止损价格
                        checkSurplusPriceEdit.setQuantityTexts(StockFormatter.stripSignOrKeep(buyPageData.getLastPrice(), ""), StockFormatter.stripSignOrKeep(buyPageData.getPriceStep(), ""));
                        stopLossPriceEdit.setQuantityTexts(StockFormatter.stripSignOrKeep(buyPageData.getLastPrice(), ""), StockFormatter.stripSignOrKeep(buyPageData.getPriceStep(), ""));
                    }
                }

                buyButton.setText(buyPageData.getBtn1title());
            }
            // 数量输入框提示
            updateHints();
            //填充数据
            if (!StringUtils.isEmpty(buyPageData.getMarket())) stockMarket = buyPageData.getMarket();
            if (!StringUtils.isEmpty(buyPageData.getSymbol())) stockCode = buyPageData.getSymbol();
            if (!StringUtils.isEmpty(buyPageData.getInnerCode())) innerCode = buyPageData.getInnerCode();
            // The header shows the last price without its sign, while the colour below is chosen
            // from the signed text.
            if (!StringUtils.isEmpty(buyPageData.getLastPrice()))
                newPriceText.setText(buyPageData.getLastPrice().replace("+", "").replace("-", ""));
            updownRateText.setText(buyPageData.getUpdownRate());
            updownRatePriceText.setText(buyPageData.getUpdownPirce());

            // Each header value is coloured from the sign of its own text through
            // StockFormatter.colorByChangeText.
            newPriceText.setTextColor(StockFormatter.colorByChangeText(buyPageData.getLastPrice()));
            updownRateText.setTextColor(StockFormatter.colorByChangeText(buyPageData.getUpdownRate()));
            updownRatePriceText.setTextColor(StockFormatter.colorByChangeText(buyPageData.getUpdownPirce()));

            stockName = buyPageData.getStockName();
            stockNameText.setText(stockName + " " + stockCode + "." + stockMarket);
            // Names longer than 10 characters get a smaller text size so the name, code and market
            // fit on one line.
            if(stockName.length() > 10){
                stockNameText.setTextSize(10);
            }else{
                stockNameText.setTextSize(15);
            }
            // Only HKD, USD and CNY change the amount label; any other currency leaves the
            // previous label.
            if (!StringUtils.isEmpty(buyPageData.getCurrency())) {
                String currency = buyPageData.getCurrency();
                if ("HKD".equals(currency)) {
                    orderMoneyTip.setText("港币订单：");
                } else if ("USD".equals(currency)) {
                    orderMoneyTip.setText("美元订单：");
                } else if ("CNY".equals(currency)) {
                    orderMoneyTip.setText("人民币订单：");
                }
            }

            minusPer.setText(buyPageData.getPriceStep());
            addPer.setText(buyPageData.getPriceStep());

            // The lot hints are filled only when empty, so units raised to 10 or 100 by the
            // steppers or watchers survive a refresh. clearLimitFields empties them so a new stock
            // refills them.
            if (StringUtils.isEmpty(minusNumPer.getText().toString())) {
                minusNumPer.setText(buyPageData.getLots());
            }
            if (StringUtils.isEmpty(addNumPer.getText().toString())) {
                addNumPer.setText(buyPageData.getLots());
            }

            // The suspended label shows only when the page's suspend flag is "1".
            if ("1".equals(buyPageData.getSuspend())) {
                suspendText.setVisibility(View.VISIBLE);
            } else {
                suspendText.setVisibility(View.GONE);
            }
        }

        // Runs even when buyPageData is null. A new client is created whenever there is none or
        // the old one is disconnected, and the subscription itself is sent from onConnected.
        if (null == quoteSocket || null != quoteSocket && !quoteSocket.isConnected()) {
            quoteSocket = new QuoteSocketClient();
            quoteSocket.init("subquote.example", 8991, QuoteMessageCodec.createParser());
            quoteSocket.setListener(this);
            quoteSocket.connect();
        }
    }

    /**
     * Returns true when the attached order is invalid, after showing a toast, and false when it
     * may proceed. The first price argument must be beyond the second in the profit direction:
     * stop-profit calls pass (stop price, order price) and stop-loss calls pass (order price, stop
     * price). Example for a long buy at 10: a take-profit of 10.5 gives 10.5 > 10, which is valid;
     * a stop-loss of 10.2 gives 10 > 10.2, which is false and rejected.
     */
    public boolean checkAdditionOrder(int orderAmount, int totalAmount, double timeStateOrder,
                                      double orderPrice, boolean isProfitOrder) {

        // Quantity checks come first: more than the order quantity is rejected, and so is 0.
        if (orderAmount > totalAmount) {
            ToastTool.showToast("附加单数量不得大于订单数量");
        } else if (orderAmount == 0) {
            ToastTool.showToast("附加单数量不能为0");
        } else {
            // For a short account the comparison reverses: the first argument must be lower, so
            // take-profit sits below and stop-loss above the sell price.
            if ("1".equals(shortFlag)) {
                if (timeStateOrder >= orderPrice) {
                    if (isProfitOrder) {
                        ToastTool.showToast("止盈价格需低于沽出价格");
                    } else if (!isProfitOrder) {
                        ToastTool.showToast("止损价格需高于沽出价格");
                    }
                } else {
                    return false;
                }
            } else {
                if (timeStateOrder <= orderPrice) {
                    if (isProfitOrder) {
                        ToastTool.showToast("止盈价格需高于买入价格");
                    } else if (!isProfitOrder) {
                        ToastTool.showToast("止损价格需低于买入价格");
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 条件单数据填充
     *
     * @param pageData
     */
    private void bindConditionPage(ForeignBuyPageData pageData) {
        // Direction comes from the stored order's "B"/"S". RadioGroup.check fires the listeners
        // from bindListeners, and the explicit parse below then sets the same fields again. A
        // non-numeric price or life type throws here, and the exception is caught in
        // handleResponse.
        if ("B".equals(pageData.getBsType())) {
            bsType = 0;
        } else if ("S".equals(pageData.getBsType())) {
            bsType = 1;
        }
        // Price type "0" checks the specified-price trigger radio and "1" checks the market
        // trigger radio.
        if (!StringUtils.isEmpty(pageData.getPriceType())) {
            if ("0".equals(pageData.getPriceType())) {
                checkMarketPriceTriggerGroup.check(R.id.checkPriceTriggerRadio);
            } else if ("1".equals(pageData.getPriceType())) {
                checkMarketPriceTriggerGroup.check(R.id.marketPriceTriggerRadio);
            }
            conditionOrderType = Integer.parseInt(pageData.getPriceType());
        }
        if (!StringUtils.isEmpty(pageData.getLifeType())) {
            if ("1".equals(pageData.getLifeType())) {
                validGroup.check(R.id.today_valid);
            } else if ("2".equals(pageData.getLifeType())) {
                validGroup.check(R.id.revocation_before_valid);
            }
            lifeType = Integer.parseInt(pageData.getLifeType());
        }

        // 填充交易数据
        if (!StringUtils.isEmpty(pageData.getConditionprice()) && !StringUtils.isEmpty(pageData.getConditionqty())) {
            // The stored trigger price and quantity replace the editors only when both are
            // present. The quantity hint is cleared because real text follows.
            priceEdit.setText(pageData.getConditionprice());
            priceEdit.setQuantityTexts(StockFormatter.stripSignOrKeep(pageData.getLastPrice(), ""), StockFormatter.stripSignOrKeep(pageData.getPriceStep(), ""));

            numEdit.setHint("");
            numEdit.setText(pageData.getConditionqty());
        }

        priceTip.setText("触发价格");

        // For a buy, a normal account sees the cash and loan maximum quantities and its current
        // holding, while a short account sees the quantity still to be closed.
        if (0 == bsType) {
            // 非做空账户
            if (!"1".equals(shortFlag)) {
                positionToSellLayout.setVisibility(View.GONE);
                moneyShowLayout.setVisibility(View.VISIBLE);
                availableNumTip.setText("现金可买：");
                financingTip.setVisibility(View.VISIBLE);
                financingNum.setVisibility(View.VISIBLE);
                financingTip.setText("最大可买：");
                availableNum.setText(pageData.getMaxQtyBuy());
                financingNum.setText(pageData.getMaxQtyLoanBuy());
                if (!StringUtils.isEmpty(pageData.getQty()) && !"0".equals(pageData.getQty())) {
                    sellingLayout.setVisibility(View.VISIBLE);
                    buyTitle.setVisibility(View.GONE);
                    feeRateText.setText("当前持仓：" + pageData.getQty());
                } else {
                    sellingLayout.setVisibility(View.GONE);
                    feeRateText.setText("");
                }
            }
            // 做空
            else {
                // For a short account the maximum buy quantity is shown as the amount still to be
                // closed.
                positionToSellTitle.setText("待平仓：");
                positionToSellValue.setText(pageData.getMaxQtyBuy());
                moneyShowLayout.setVisibility(View.GONE);
                positionToSellLayout.setVisibility(View.VISIBLE);
            }
        } else if (1 == bsType) {
            // 非做空账户
            if (!"1".equals(shortFlag)) {
                positionToSellLayout.setVisibility(View.VISIBLE);
                moneyShowLayout.setVisibility(View.GONE);
                positionToSellTitle.setText("持仓可卖：");
                positionToSellValue.setText(pageData.getMaxQtySell());

                feeRateText.setVisibility(View.GONE);
                buyTitle.setVisibility(View.GONE);
                sellingLayout.setVisibility(View.GONE);
            }
            // 做空账户
            else {

                // For a short sell, the fee rate fills the available line when both title and
                // value are present, the sellable amount shows when known, and any short holding
                // is listed.
                moneyShowLayout.setVisibility(View.VISIBLE);
                positionToSellLayout.setVisibility(View.GONE);
                orderMoneyRightText.setText("(正在进行沽空操作)");
                if (!StringUtils.isEmpty(pageData.getFeeRateTitle()) && !StringUtils.isEmpty(pageData.getFeeRateValue())) {
                    availableNumTip.setText(pageData.getFeeRateTitle() + "：");
                    availableNum.setText(pageData.getFeeRateValue());
                }
                if (!StringUtils.isEmpty(pageData.getMaxQtySell())) {
                    financingTip.setVisibility(View.VISIBLE);
                    financingTip.setText("可沽出：" + pageData.getMaxQtySell());
                } else {
                    financingTip.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(pageData.getQty()) && !"0".equals(pageData.getQty())) {
                    sellingLayout.setVisibility(View.VISIBLE);
                    feeRateText.setText("沽空持仓：" + pageData.getQty());
                } else {
                    sellingLayout.setVisibility(View.GONE);
                    feeRateText.setText("");
                }
            }
        }
        // 设置背景
        if (0 == bsType) {
            // The button background follows the direction; its text comes from the stored order's
            // button name.
            buyButton.setBackgroundResource(R.drawable.shape_pick_prize);
        } else if (1 == bsType) {
            buyButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        }
        buyButton.setText(pageData.getBtnName());
    }


    /**
     * 绑定控件
     */
    private void findViews() {
        // Every lookup uses layoutRoot, so initViews must have set it. The attached-order views
        // are not found here; updateAdditionOrderView inflates and finds them on first use.
        stockNameText = (TextView) findView(R.id.stockNameTxt, layoutRoot);
        changeStockImg = (ImageView) findView(R.id.change_stock_img, layoutRoot);
        newPriceText = (TextView) findView(R.id.newPrice, layoutRoot);
        updownRateText = (TextView) findView(R.id.updownRate, layoutRoot);
        updownRatePriceText = (TextView) findView(R.id.updownRatePrice, layoutRoot);
        suspendText = (TextView) findView(R.id.tingpai, layoutRoot);
        warningTipText = (TextView) findView(R.id.warningTip, layoutRoot);
        orderTypeLayout = (LinearLayout) findView(R.id.orderTypeLlayout, layoutRoot);
        orderTypeGroup = (RadioGroup) findView(R.id.rdobtn_rdGroup, layoutRoot);
        limitedPriceRadio = (RadioButton) findView(R.id.limited_price_rdobtn, layoutRoot);
        marketPriceRadio = (RadioButton) findView(R.id.market_price_rdobtn, layoutRoot);
        conditionRadio = (RadioButton) findView(R.id.condition__rdobtn, layoutRoot);
        priceLayout = (RelativeLayout) findView(R.id.price_rllayout, layoutRoot);
        minusPriceBtn = (LinearLayout) findView(R.id.minusPriceBtn, layoutRoot);
        priceTip = (TextView) findView(R.id.priceTip, layoutRoot);
        addPriceBtn = (LinearLayout) findView(R.id.addPriceBtn, layoutRoot);
        minusNumBtn = (LinearLayout) findView(R.id.minusNumBtn, layoutRoot);
        addNumBtn = (LinearLayout) findView(R.id.addNumBtn, layoutRoot);
        minusPer = (TextView) findView(R.id.minusPer, layoutRoot);
        addPer = (TextView) findView(R.id.addPer, layoutRoot);
        minusNumPer = (TextView) findView(R.id.minusNumPer, layoutRoot);
        addNumPer = (TextView) findView(R.id.addNumPer, layoutRoot);
        priceEdit = (TradeKeyboardEditText) findView(R.id.priceEdit, layoutRoot);
        numEdit = (TradeKeyboardEditText) findView(R.id.numEdit, layoutRoot);
        fourBtn = (Button) findView(R.id.fourBtn, layoutRoot);
        threeBtn = (Button) findView(R.id.threeBtn, layoutRoot);
        halfBtn = (Button) findView(R.id.halfBtn, layoutRoot);
        allBtn = (Button) findView(R.id.allBtn, layoutRoot);
        btnTips = (TextView) findView(R.id.btn_tips, layoutRoot);

        validGroup = (RadioGroup) findView(R.id.valid_RdGroup, layoutRoot);
        validLayout = (RelativeLayout) findView(R.id.valid_lnrlayout, layoutRoot);
        todayValidRadio = (RadioButton) findView(R.id.today_valid, layoutRoot);
        revocationValidRadio = (RadioButton) findView(R.id.revocation_before_valid, layoutRoot);
        orderMoney = (TextView) findView(R.id.orderMoney, layoutRoot);
        orderMoneyRightText = (TextView) findView(R.id.orderMoney_right_txt, layoutRoot);
        availableNum = (TextView) findView(R.id.availableNum, layoutRoot);
        financingNum = (TextView) findView(R.id.financingNum, layoutRoot);
        orderMoneyTip = (TextView) findView(R.id.orderMoneyTip, layoutRoot);
        availableNumTip = (TextView) findView(R.id.availableNumTip, layoutRoot);
        moneyShowLayout = (LinearLayout) findView(R.id.moneyShowLlayout, layoutRoot);
        financingTip = (TextView) findView(R.id.financingTip, layoutRoot);
        positionToSellLayout = (LinearLayout) findView(R.id.position_to_ell_lnlayout, layoutRoot);
        positionToSellTitle = (TextView) findView(R.id.position_to_ell_title, layoutRoot);
        positionToSellValue = (TextView) findView(R.id.position_to_ell_value, layoutRoot);
        sellingLayout = (LinearLayout) findView(R.id.selling_llayout, layoutRoot);
        feeRateText = (TextView) findView(R.id.feeRateTxt, layoutRoot);
        buyTitle = (TextView) findView(R.id.buytitle, layoutRoot);
        additionOrderLayout = (RelativeLayout) findView(R.id.addition_order_rllayout, layoutRoot);
        additionOrderClickLayout = (LinearLayout) findView(R.id.addition_order_click_llayout, layoutRoot);
        additionOrderNameText = (TextView) findView(R.id.addition_order_name_txt, layoutRoot);
        additionOrderNameImg = (ImageView) findView(R.id.addition_order_name_img, layoutRoot);
        additionOrderQuestionImg = (ImageView) findView(R.id.addition_order_question_img, layoutRoot);



        // The order button, bound to confirmOrder through onClick.
        buyButton = (Button) findView(R.id.buy_button, layoutRoot);

        // The order-book view, shown and filled from reply 105.
        buySellInfoView = (QuoteDetailsBuySellInfoView) findView(R.id.HKUSBuySellInfoOrderView, layoutRoot);
        checkMarketPriceTriggerLayout = (LinearLayout) findView(R.id.checkMarketPriceTriggerLnayout, layoutRoot);
        checkMarketPriceTriggerGroup = (RadioGroup) findView(R.id.checkMarketPriceTriggerGroup, layoutRoot);
        checkPriceTriggerRadio = (RadioButton) findView(R.id.checkPriceTriggerRadio, layoutRoot);
        marketPriceTriggerRadio = (RadioButton) findView(R.id.marketPriceTriggerRadio, layoutRoot);
        checkMarketPriceTriggerLine = (View) findView(R.id.checkMarketPriceTriggerLine, layoutRoot);
    }


    /**
     * 绑定控件监听器
     */
    private void bindListeners() {
        // The initial pending request comes from the activity before setupConditionMode may queue
        // the first page request. That reply arrives later through handleResponse, after the
        // listeners below are attached.
        pendingRequest = buyActivity.getInitRequest();
        setupConditionMode();
        // 监听限价／市价方式
        orderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Choosing an order type sets orderPriceType, recomputes the amount and relays out
                // the form through refreshOrderMode.
                int rdobtn = group.getCheckedRadioButtonId();
                if (R.id.limited_price_rdobtn == rdobtn) {
                    orderPriceType = 0;//限价
                    updateAdditionOrderView();

                    // Switching back to limit restores the price saved on the switch to market,
                    // unless nothing was saved.
                    if(!"0".equals(savedPrice)){
                        priceEdit.setText(savedPrice);
                    }

                } else if (R.id.market_price_rdobtn == rdobtn) {
                    // Market price hides the price row, so the typed price is saved and replaced
                    // by the estimate from getMarketPrice. That estimate is what updateOrderMoney
                    // and submitOrder then use.
                    orderPriceType = 1;//市价
                    //初始化止盈止损单页面
                    updateAdditionOrderView();

                    // The save happens only when the editor has text, so a limit, market, limit
                    // sequence with an empty editor restores nothing.
                    if(!StringUtils.isEmpty(priceEdit.getText().toString())){
                        savedPrice = priceEdit.getText().toString();
                        priceEdit.setText(getMarketPrice());
                    }
                }
                else if (R.id.condition__rdobtn == rdobtn) {
                    // The condition radio refreshes no attached-order view, and the attached-order
                    // row is hidden by the mode switch.
                    orderPriceType = 2;//条件单
                }
                // The amount is recomputed and the layout rebuilt after every change, including
                // the condition choice.
                updateOrderMoney();
                refreshOrderMode();
            }
        });


        // 条件单触发后 指定价／市价
        checkMarketPriceTriggerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The chosen trigger order type is sent as conditionOrderType with requests 527
                // and 529.
                int rdobtn = group.getCheckedRadioButtonId();
                if (R.id.checkPriceTriggerRadio == rdobtn) {
                    //条件类型 0 指定价，1：市价
                    conditionOrderType = 0;
                } else if (R.id.marketPriceTriggerRadio == rdobtn) {
                    conditionOrderType = 1;
                }
            }
        });
        // 当日有效／撤销前有效
        validGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The validity choice sets lifeType, which condition orders send and confirmOrder
                // shows for them.
                int rdobtn = group.getCheckedRadioButtonId();
                if (R.id.today_valid == rdobtn) {
                    lifeType = 1;
                } else if (R.id.revocation_before_valid == rdobtn) {
                    lifeType = 2;
                }
            }
        });
    }

    /**
     * 设置条件单修改／新增模式
     */
    private void setupConditionMode() {
        // Without a conditionId this is a normal order page, loaded only while visible. With one,
        // the fragment switches to condition edit mode and loads the stored order through request
        // 528. Nothing is requested when the account still has to be opened.
        if (!needOpenAccount()) {
            if (StringUtils.isEmpty(conditionId)) {
                if (fragmentVisible) {
                    requestStockInfo();
                }
            } else {
                switchToConditionMode();
                requestConditionInfo();
            }
        }

    }

    /**
     * 使用条件切换模式
     */
    private void switchToConditionMode() {
        // Hides the order-type selector so the user cannot leave mode 3, and shows the validity
        // row.
        orderPriceType = 3;//代表条件单
        orderTypeLayout.setVisibility(View.GONE);
        validLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定点击监听
     */
    private void setupClickListeners() {
        // Each plus or minus button gets click, long-click and touch listeners and its own
        // ValueStepper holding the price and quantity editors plus a direction flag.
        changeStockImg.setOnClickListener(this);
        minusPriceBtn.setOnClickListener(this);
        minusPriceBtn.setOnLongClickListener(this);
        minusPriceBtn.setOnTouchListener(this);
        // Price steppers use priceEdit through repeatPriceStep; quantity steppers use numEdit
        // through repeatQuantityStep.
        minusPriceStepper = new ValueStepper(priceEdit, numEdit, false);
        addPriceBtn.setOnClickListener(this);
        addPriceBtn.setOnLongClickListener(this);
        addPriceBtn.setOnTouchListener(this);
        addPriceStepper = new ValueStepper(priceEdit, numEdit, true);
        minusNumBtn.setOnClickListener(this);
        minusNumBtn.setOnLongClickListener(this);
        minusNumBtn.setOnTouchListener(this);
        minusNumStepper = new ValueStepper(priceEdit, numEdit, false);
        // Only the quantity steppers get hint views, so they can show the current step unit (1, 10
        // or 100 times the lot) above the buttons.
        minusNumStepper.bindHintViews(minusNumPer, addNumPer);
        addNumBtn.setOnClickListener(this);
        addNumBtn.setOnLongClickListener(this);
        addNumBtn.setOnTouchListener(this);
        addNumStepper = new ValueStepper(priceEdit, numEdit, true);
        addNumStepper.bindHintViews(minusNumPer, addNumPer);
        fourBtn.setOnClickListener(this);
        threeBtn.setOnClickListener(this);
        halfBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);

        // bindListeners runs before this method, so condition edit mode is already set here and
        // the stock name stays unclickable in that mode.
        if(3 !=  orderPriceType){
            stockNameText.setOnClickListener(this);
        }

        // These watchers re-run formatPriceInput after every edit, which truncates the price and
        // refreshes the amount.
        priceEdit.addTextChangedListener(priceWatcher);
        numEdit.addTextChangedListener(numWatcher);
        // Ratio keys on the numeric keyboard fill the quantity the same way as the four ratio
        // buttons.
        numEdit.setFreightSpace(new TradeKeyboardEditText.NumAllListener() {
            @Override  //全仓，半仓,一比三,一比四
            public void onNumAllSelected(int numAll) {
                fillQuantityByRatio(numAll);
            }
        });
        additionOrderQuestionImg.setOnClickListener(this);
        additionOrderClickLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    /**
     * 切换买入或卖出
     */
    private void refreshOrderMode() {
        // With bsType -1 neither layout is applied.
        if (0 == bsType) {
            switchToBuyMode();
        } else if (1 == bsType) {
            switchToSellMode();
        }
    }

    /**
     * 刷新为买入模式
     */
    private void switchToBuyMode() {
        // Shows the rows for the current order type: limit shows the price row; market hides price
        // and validity; the condition types show trigger price, validity and trigger order type.
        // The validity row set visible first stays visible only when orderPriceType matches none
        // of these branches.
        bsType = 0;
        positionToSellLayout.setVisibility(View.GONE);
        sellingLayout.setVisibility(View.GONE);

        // Made visible here and then hidden again by the limit and market branches below.
        validLayout.setVisibility(View.VISIBLE);
        changeStockImg.setVisibility(View.VISIBLE);
        //限价
        if (0 == orderPriceType) {
            // The price row label reads "price" for limit orders and "trigger price" for the
            // condition types.
            priceTip.setText("价格");
            priceLayout.setVisibility(View.VISIBLE);
            validLayout.setVisibility(View.GONE);


            checkMarketPriceTriggerLayout.setVisibility(View.GONE);
            checkMarketPriceTriggerLine.setVisibility(View.GONE);
        }
        //市价
        else if (1 == orderPriceType) {
            // Market orders hide both the price row and the trigger options.
            priceLayout.setVisibility(View.GONE);
            validLayout.setVisibility(View.GONE);


            checkMarketPriceTriggerLayout.setVisibility(View.GONE);
            checkMarketPriceTriggerLine.setVisibility(View.GONE);
        }
        //条件单
        else if (2 == orderPriceType || 3 == orderPriceType) {
            // Both condition modes show the trigger price, validity and trigger order type rows.
            priceLayout.setVisibility(View.VISIBLE);
            validLayout.setVisibility(View.VISIBLE);
            priceTip.setText("触发价格");

            checkMarketPriceTriggerLayout.setVisibility(View.VISIBLE);
            checkMarketPriceTriggerLine.setVisibility(View.VISIBLE);
        }


        // For a buy, the attached-order row is shown only on a normal account in limit or market
        // mode. On a short account the row keeps its previous visibility.
        if (!"1".equals(shortFlag)) {
            //限价／市价时才显示 止盈止损单
            if (0 == orderPriceType || 1 == orderPriceType) {
                additionOrderLayout.setVisibility(View.VISIBLE);
            } else {
                additionOrderLayout.setVisibility(View.GONE);
            }
        }
        // These quantities need page data, so the first layout pass before the reply leaves them
        // unchanged.
        if (pageData != null) {

            // 做空
            if ("1".equals(shortFlag)) {
                // A short account buying closes a short position, so the maximum quantity is
                // labelled as the amount to close.
                positionToSellTitle.setText("待平仓：");
                positionToSellValue.setText(pageData.getMaxQuantity());
                moneyShowLayout.setVisibility(View.GONE);
                positionToSellLayout.setVisibility(View.VISIBLE);
            } else {
                // A normal account shows cash-buyable and maximum-with-loan quantities. New
                // condition orders (2) keep the figures already shown.
                moneyShowLayout.setVisibility(View.VISIBLE);
                availableNumTip.setText("现金可买：");
                // In condition mode 2 the cash and loan figures shown are left as they were.
                if(2 != orderPriceType){
                    availableNum.setText(pageData.getMaxQuantity());
                    financingTip.setText("最大可买：" + pageData.getMaxQuantityWithLoan());
                }
                financingTip.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(pageData.getQty()) && !"0".equals(pageData.getQty())) {
                    sellingLayout.setVisibility(View.VISIBLE);
                    feeRateText.setText("当前持仓：" + pageData.getQty());
                } else {
                    sellingLayout.setVisibility(View.GONE);
                    feeRateText.setText("");
                }
                financingNum.setVisibility(View.GONE);
                buyTitle.setVisibility(View.GONE);
            }
        }

        // The percent buttons are reset only for normal accounts.
        buyButton.setBackgroundResource(R.drawable.shape_pick_prize);
        if (!"1".equals(shortFlag)) {
            resetPercentButtons(true);
        }
    }

    /**
     * 执行卖出，切换到卖出模式
     */
    private void switchToSellMode() {
        // Mirrors switchToBuyMode for selling: the holding-to-sell row is shown first, and the
        // short-account branch below replaces it.
        bsType = 1;
        positionToSellLayout.setVisibility(View.VISIBLE);
        sellingLayout.setVisibility(View.GONE);

        validLayout.setVisibility(View.GONE);
        changeStockImg.setVisibility(View.VISIBLE);
        //限价
        if (0 == orderPriceType) {
            priceTip.setText("价格");
            priceLayout.setVisibility(View.VISIBLE);
            validLayout.setVisibility(View.GONE);

            checkMarketPriceTriggerLayout.setVisibility(View.GONE);
            checkMarketPriceTriggerLine.setVisibility(View.GONE);
        }
        //市价
        else if (1 == orderPriceType) {
            priceLayout.setVisibility(View.GONE);
            validLayout.setVisibility(View.GONE);

            checkMarketPriceTriggerLayout.setVisibility(View.GONE);
            checkMarketPriceTriggerLine.setVisibility(View.GONE);
        }
        //条件单
        else if (2 == orderPriceType || 3 == orderPriceType) {
            priceLayout.setVisibility(View.VISIBLE);
            validLayout.setVisibility(View.VISIBLE);
            priceTip.setText("触发价格");

            checkMarketPriceTriggerLayout.setVisibility(View.VISIBLE);
            checkMarketPriceTriggerLine.setVisibility(View.VISIBLE);
        }

        // For a sell, the attached-order row is adjusted only on a short account, and only limit
        // and market modes show it.
        if ("1".equals(shortFlag)) {
            //限价／市价时才显示 止盈止损单
            if (0 == orderPriceType || 1 == orderPriceType) {
                additionOrderLayout.setVisibility(View.VISIBLE);
            } else {
                additionOrderLayout.setVisibility(View.GONE);
            }
        }
        if (pageData != null) {
            // 做空
            if ("1".equals(shortFlag)) {
                // Short selling shows the amount panel with the fee rate, the amount that can be
                // sold short and any short holding, instead of the holding-to-sell row.
                moneyShowLayout.setVisibility(View.VISIBLE);
                positionToSellLayout.setVisibility(View.GONE);

                orderMoneyRightText.setText("(正在进行沽空操作)");
                if (!StringUtils.isEmpty(pageData.getFeeRateTitle()) && !StringUtils.isEmpty(pageData.getFeeRateValue())) {
                    availableNumTip.setText(pageData.getFeeRateTitle() + "：");
                    availableNum.setText(pageData.getFeeRateValue());
                }

                // The sellable amount appears only when the page provides a maximum quantity;
                // otherwise its label is hidden.
                if (!StringUtils.isEmpty(pageData.getMaxQuantity())) {
                    financingTip.setVisibility(View.VISIBLE);
                    financingTip.setText("可沽出：" + pageData.getMaxQuantity());
                } else {
                    financingTip.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(pageData.getQty()) && !"0".equals(pageData.getQty())) {
                    sellingLayout.setVisibility(View.VISIBLE);
                    feeRateText.setText("沽空持仓：" + pageData.getQty());
                } else {
                    sellingLayout.setVisibility(View.GONE);
                    feeRateText.setText("");
                }
            }
            else {
                // A normal sell shows only the sellable holding and hides the buy-only rows.
                positionToSellLayout.setVisibility(View.VISIBLE);
                moneyShowLayout.setVisibility(View.GONE);

                positionToSellTitle.setText("持仓可卖：");
                positionToSellValue.setText(pageData.getMaxQuantity());

                buyTitle.setVisibility(View.GONE);

                feeRateText.setVisibility(View.GONE);
                sellingLayout.setVisibility(View.GONE);
            }
        }

        // The percent buttons are reset on every sell switch, whatever the account type.
        buyButton.setBackgroundResource(R.drawable.shape_button_foreign_sell);
        resetPercentButtons(false);
    }


    /**
     * 重置按数量百分比按钮状态
     *
     * @param isBuyMode 是否买入模式
     */
    private void resetPercentButtons(boolean isBuyMode) {
        // Clearing fullPositionMode makes the 1/3, 1/2 and full buttons fill their plain ratios in
        // onClick, and their labels are restored to match.
        fullPositionMode = false;
        threeBtn.setText("1/3");
        halfBtn.setText("1/2");
        allBtn.setText("全仓");
    }

    /**
     * 已登录但还没开户
     */
    private boolean needOpenAccount() {
        // True only when the opening data exists, the foreign account id is empty or "0", and an
        // opening URL is present. With no opening data it returns false, so requests go ahead.
        OpenAccountData temp = MyApplication.getInstance().openAccountData;
        return (temp != null && ((StringUtils.isEmpty(temp.getWaipanAccountID())
                || "0".equals(temp.getWaipanAccountID()))
                && !StringUtils.isEmpty(temp.getWaipanOpenUrl())));
    }

    private void bindEmptyPage(ForeignBuyPageData data) {
    }


    /**
     * When true, onClick fills half for the 1/3 button and everything for the 1/2 button, and the
     * full button opens the fund-type web page instead of filling.
     */
    boolean fullPositionMode;//是否全仓模式

    /**
     * Runs after a failed page reply. Dropping pageData stops submission, steppers and ratio fills
     * until a later reply succeeds, and the header, amount, editors and step labels go back to
     * placeholders.
     */
    private void clearInputs() {
        pageData = null;
        // TextView 默认值
        stockNameText.setText("");
        newPriceText.setText("--");
        updownRateText.setText("--");
        updownRatePriceText.setText("--");
        updownRatePriceText.setTextColor(subActivity.getResColor(R.color.color_second_text));
        updownRateText.setTextColor(subActivity.getResColor(R.color.color_second_text));
        newPriceText.setTextColor(subActivity.getResColor(R.color.color_second_text));
        orderMoney.setText("--");
        availableNum.setText("--");

        priceEdit.setText("");
        numEdit.setText("");
        minusPer.setText("0.01");
        addPer.setText("0.01");

    }

    /**
     * 检查订单填写是否完整
     *
     * @return 如果为TRUE时表示当前数据不完整
     */
    private boolean validateOrderInput() {
        // Besides checking, this copies stop or trigger values from the editors into the fields
        // the submit methods send, so it must run before any submit. Without page data or a code
        // it reports incomplete without a toast.
        if (pageData == null ||  StringUtils.isEmpty(stockCode)) {
            return true;
        }
        //限价/市价
        if (0 == orderPriceType || 1 == orderPriceType) {
            // Attached orders are checked only after their view has been inflated. Limit orders
            // use the typed price as the reference, and market orders use the market estimate.
            if (additionOrderType != 0 && additionOrderView != null) {
           String buyType = null;
           // The reference price, used for the direction checks in checkAdditionOrder.
           if (0 == orderPriceType) {
               buyType = priceEdit.getText().toString();
           } else if (1 == orderPriceType) {
               //市价
               buyType = getMarketPrice();
           }
           // A missing reference price, for example a market estimate with no last price, rejects
           // the order.
           if (StringUtils.isEmpty(buyType)) {
               ToastTool.showToast("订单填写不完整");
               return true;
           }
           //止盈
           conditionPrice = checkSurplusPriceEdit.getText().toString();
           // Both attached quantities come from the main quantity editor, not from the attached
           // quantity editors.
           conditionQty = numEdit.getText().toString();
            //止损
           stopLossPrice = stopLossPriceEdit.getText().toString();
           stopLossQty = numEdit.getText().toString();
           // Type 1 checks stop-profit only, 2 stop-loss only, and 3 both. Each check uses the
           // argument order checkAdditionOrder expects.
           if (1 == additionOrderType) {
               if (StringUtils.isEmpty(conditionPrice) || StringUtils.isEmpty(conditionQty)) {
                   ToastTool.showToast("附加单填写不完整");
                   return true;
               }
               // With equal quantities the quantity rule passes, so this call in practice checks
               // the zero quantity and the price direction.
               if (this.checkAdditionOrder(Integer.parseInt(conditionQty), Integer.parseInt(numEdit.getText().toString()),
                       Double.parseDouble(conditionPrice), Double.parseDouble(buyType), true)) {
                   return true;
               }
           } else if (2 == additionOrderType) {
               if (StringUtils.isEmpty(stopLossPrice) || StringUtils.isEmpty(stopLossQty)) {
                   ToastTool.showToast("附加单填写不完整");
                   return true;
               }
               // The stop-loss call passes the reference price first, so the stop must lie below
               // it on a long order and above it on a short one.
               if (this.checkAdditionOrder(Integer.parseInt(stopLossQty), Integer.parseInt(numEdit.getText().toString()),
                       Double.parseDouble(buyType), Double.parseDouble(stopLossPrice), false)) {
                   return true;
               }
           } else if (3 == additionOrderType) {
               if (StringUtils.isEmpty(conditionPrice) || StringUtils.isEmpty(conditionQty) ||
                       StringUtils.isEmpty(stopLossPrice) || StringUtils.isEmpty(stopLossQty)) {
                   ToastTool.showToast("附加单填写不完整");
                   return true;
               }
               // Type 3 is rejected if either leg fails; the stop-profit leg is checked first, so
               // only its toast shows when both fail.
               if (this.checkAdditionOrder(Integer.parseInt(conditionQty), Integer.parseInt(numEdit.getText().toString()),
                       Double.parseDouble(conditionPrice), Double.parseDouble(buyType), true) ||
                       this.checkAdditionOrder(Integer.parseInt(stopLossQty), Integer.parseInt(numEdit.getText().toString()),
                               Double.parseDouble(buyType), Double.parseDouble(stopLossPrice), false)) {
                   return true;
               }

           }
       }
        }
        else /**条件单**/if (2 == orderPriceType || 3 == orderPriceType) {
            // Condition orders send no stop-loss values; the trigger price and quantity come
            // straight from the main editors.
            stopLossPrice = "";
            stopLossQty = "";
            conditionPrice = priceEdit.getText().toString();
            conditionQty = numEdit.getText().toString();

            // An empty trigger or quantity rejects the condition order with a toast.
            if(StringUtils.isEmpty(conditionPrice) || StringUtils.isEmpty(conditionQty) ){
                ToastTool.showToast("订单填写不完整");
                return true;
            }
        }
        return false;
    }

    /**
     * 解析帮助文本内容
     *
     * @param response
     * @return title和content
     */
    private String[] parseHelpContent(String response) {

        //返回数组，title和content
        String[] result = null;

        // Returns null for an empty reply, which leaves the question icon without a dialog.
        if(StringUtils.isEmpty(response)){
            return result;
        }

        // The title defaults to an empty string when the JSON has none.
        String title = "";
        StringBuilder contentBuilder = new StringBuilder();

        try{
            // Any JSON error is printed, and the title and content gathered so far are still
            // returned as a pair.
            JSONObject json = new JSONObject(response);
            if(!json.isNull("title")){
                title = json.getString("title");
            }
            if(!json.isNull("datas")){
                JSONArray datas = json.getJSONArray("datas");
                // Each "text" entry of "datas" becomes one line ending in CRLF; entries without
                // text are skipped.
                for(int i=0;i<datas.length();i++){
                    JSONObject item =  datas.getJSONObject(i);
                    if(!item.isNull("text")) {
                        contentBuilder.append(item.getString("text")).append("\r\n");
                    }
                }
            }
            // The rate heading is preceded by a blank line so it stands apart from the rule lines.
            if(!json.isNull("rateText")){
                contentBuilder.append("\r\n").append(json.getString("rateText")).append("\r\n");
            }
            if(!json.isNull("rate")){

               // Rate entries become key=value lines with no break after the last one. Example:
               // [{key:"a",value:"1"},{key:"b",value:"2"}] gives "a=1\r\nb=2".
               JSONArray arr = json.getJSONArray("rate");
               for(int i = 0 ; i< arr.length();i++){
                   JSONObject item = arr.getJSONObject(i);
                   if(!item.isNull("key")) {
                       contentBuilder.append(item.getString("key")).append("=");
                   }
                   if(!item.isNull("value")){
                       contentBuilder.append(item.getString("value"));
                       // The line break is added only after a value, so an entry without a value
                       // runs into the next key.
                       if(i != arr.length() -1  ){
                           contentBuilder.append("\r\n");
                       }
                   }
               }

            }
        }
        catch (Exception ex){
            ThrowableExtension.printStackTrace(ex);
        }

        // Index 0 holds the title and index 1 the content, as the question icon handler expects.
        result = new String[]{title,contentBuilder.toString()};
        return result;
    }

    /**
     * Dispatches every click this fragment listens to by view id. Ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copies a tapped ask price into the price editor. The view's tag must be a
            // TradeForeignAskData.
            case ask1ViewId:
            case ask2ViewId: {
                // 点击卖盘价格填入价格输入框
                TradeForeignAskData askData = (TradeForeignAskData) v.getTag();
                if (!StringUtils.isEmpty(askData.getAskp())) {
                    // The sign is stripped, and only a parsed value above zero is written. "" +
                    // double may drop trailing zeros, for example "12.50" becomes "12.5".
                    String askp = askData.getAskp().replace("+", "").replace("-", "");
                    if (!StringUtils.isEmpty(askp)) {
                        double askValue = Double.parseDouble(askp);
                        // Zero or negative prices leave the editor unchanged.
                        if (askValue > 0.0) {
                            priceEdit.setText("" + askValue);
                        }
                    }
                }
                break;
            }
            case R.id.titleBackBtn:
                subActivity.finish();
                break;
            case R.id.change_stock_img:
            case R.id.stockNameTxt:
                // 跳转到股票搜索页
                Intent searchIntent = new Intent();
                // Opens stock search with request code 1. onActivityResult acts only on result
                // code 2.
                searchIntent.putExtra("stockcode", stockCode);
                searchIntent.putExtra("tradeType", tradeType);
                searchIntent.setClass(subActivity, TradeForeignStockSearchActivity.class);
                // The chosen code comes back through onActivityResult.
                startActivityForResult(searchIntent, 1);
                break;
            case R.id.sellBtn:
                switchToSellMode();
                break;
            case R.id.buyBtn:
                switchToBuyMode();
                break;
            // Hands the pending request to broker selection with the current direction and numeric
            // market, then closes this screen. Nothing happens when there is no pending request.
            case R.id.sTitleRightBtn:
                if(pendingRequest != null){
                    pendingRequest.setBuySellType(bsType);
                    pendingRequest.setStockMark(toMarketCode(stockMarket));
                    pendingRequest.setShowTab(true);
                    BrokerManager.openBrokerSelectWithContext(1,true, pendingRequest,subActivity);
                    subActivity.finish();
                }
                break;
            case R.id.questionImg:
                // Needs helpTexts from reply 330; before that reply the tap does nothing.
                if (helpTexts != null) {
                    String title = helpTexts[0];
                    String content = helpTexts[1];
                    MessageDialog messageDialog = new MessageDialog(subActivity,
                            buyConfirmHandler, false, title, content, "","","");
                    messageDialog.show();
                }
                break;
            case R.id.questionFinancingImg:
                // Opens the financing help page in WebActivity when the page supplies a help URL.
                if (pageData != null && !StringUtils.isEmpty(pageData.getHelpurl())) {
                    ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                    mActivityRequestContext.setRequestID(-1);
                    mActivityRequestContext.setUrl(pageData.getHelpurl());
                    subActivity.moveNextActivity(WebActivity.class, mActivityRequestContext);
                }
                break;
            /**
             * 附加单
             *
             */
            case R.id.minusCheckSurplusPriceBtn:
                // A single tap sets stopped first, so the stepper's runnable runs once after 100
                // ms and does not reschedule. The same pattern repeats for every stepper below.
                minusCheckSurplusPriceStepper.stopped = true;
                minusCheckSurplusPriceStepper.repeatPriceStep();
                break;
            case R.id.addCheckSurplusPriceBtn:
                addCheckSurplusPriceStepper.stopped = true;
                addCheckSurplusPriceStepper.repeatPriceStep();
                break;
            case R.id.checkSurplusMinusNumBtn:
                checkSurplusMinusNumStepper.stopped = true;
                checkSurplusMinusNumStepper.repeatQuantityStep();
                break;
            case R.id.checkSurplusAddNumBtn:
                checkSurplusAddNumStepper.stopped = true;
                checkSurplusAddNumStepper.repeatQuantityStep();
                break;
            case R.id.minusStopLossPriceBtn:
                minusStopLossPriceStepper.stopped = true;
                minusStopLossPriceStepper.repeatPriceStep();
                break;
            case R.id.addStopLossPriceBtn:
                addStopLossPriceStepper.stopped = true;
                addStopLossPriceStepper.repeatPriceStep();
                break;
            case R.id.stopLossMinusNumBtn:
                stopLossMinusNumStepper.stopped = true;
                stopLossMinusNumStepper.repeatQuantityStep();
                break;
            case R.id.stopLossAddNumBtn:
                stopLossAddNumStepper.stopped = true;
                stopLossAddNumStepper.repeatQuantityStep();
                break;

            /**
             * 价格／数量
             */
            case R.id.minusPriceBtn:
                // Main price and quantity steppers follow the same single-step pattern as the
                // attached-order steppers above.
                minusPriceStepper.stopped = true;
                minusPriceStepper.repeatPriceStep();
                break;
            case R.id.addPriceBtn:
                addPriceStepper.stopped = true;
                addPriceStepper.repeatPriceStep();
                break;
            case R.id.minusNumBtn:
                minusNumStepper.stopped = true;
                minusNumStepper.repeatQuantityStep();
                break;
            case R.id.addNumBtn:
                addNumStepper.stopped = true;
                addNumStepper.repeatQuantityStep();
                break;
            /**
             * 全仓半仓一比三一比四
             */
            case R.id.fourBtn: //四分之一
                // Ratios are divisors: 4 fills a quarter of the maximum, 3 a third, 2 half and 1
                // everything.
                fillQuantityByRatio(4);
                break;
            case R.id.threeBtn:
                // In full-position mode the 1/3 button fills half instead of a third.
                if(fullPositionMode){
                    fillQuantityByRatio(2);
                }else{
                    fillQuantityByRatio(3);
                }
                break;
            case R.id.halfBtn:
                if(fullPositionMode) {
                    fillQuantityByRatio(1);
                }else{
                    fillQuantityByRatio(2);
                }
                break;
            //全仓
            case R.id.allBtn:
                // In full-position mode this opens the fund-type page; the URL is set only for a
                // buy with tradeType 0 and page data.
                if(fullPositionMode) {
                    ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                    mActivityRequestContext.setRequestID(-1);
                    if (tradeType == 0 && bsType == 0 && null != pageData) {
                    mActivityRequestContext.setUrl(pageData.getFundtypeurl());
                    }
                    subActivity.moveNextActivity(WebActivity.class, mActivityRequestContext);
                }else{
                    fillQuantityByRatio(1);
                }
                break;
            /**
             * 止盈单／止损单--弹窗
             */
            case R.id.addition_order_click_llayout:
                // Opens the attached-order chooser with the current selection; priceTypeHandler
                // receives the chosen index.
                MinuteSelectPopup2 minuePopup = new MinuteSelectPopup2(subActivity, this.additionOrderClickLayout, priceTypeHandler, additionOrderNames, additionOrderType);
                minuePopup.show();
                break;
            case R.id.addition_order_question_img:
                if (pageData != null && !StringUtils.isEmpty(pageData.getHelpurlcondition())) {
                    ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                    mActivityRequestContext.setRequestID(-1);
                    mActivityRequestContext.setUrl(pageData.getHelpurlcondition());
                    subActivity.moveNextActivity(WebActivity.class, mActivityRequestContext);
                }
                break;


            case R.id.buy_button:
                // Starts the confirmation flow; nothing is sent until the dialog's handler calls
                // back.
                confirmOrder();
                break;
        }
    }

    /**
     * Maps letter markets to numeric codes: SZ to 2, SH to 1, HK to 5, US to 7. Any other
     * non-empty value is returned unchanged, for example "7" stays "7", and an empty value gives
     * null.
     */
    private String toMarketCode(String marketFrom){

        if (StringUtils.isEmpty(marketFrom)) {
            return null;
        }else{
            switch (marketFrom){
                case "SZ":
                    return "2";
                case "SH":
                    return "1";
                case "HK":
                    return "5";
                case "US":
                    return "7";
            }
        }
        // Values already numeric, or markets not listed, pass through as they are.
        return marketFrom;
    }



    /**
     * A long press clears stopped, so the stepper's runnable keeps rescheduling every 100 ms until
     * onTouch sees the finger lift.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            /**
             *  附加单价格步骤
             */
            case R.id.minusCheckSurplusPriceBtn:
                // Each stepper starts repeating here and is stopped by the matching case in
                // onTouch.
                minusCheckSurplusPriceStepper.stopped = false;
                minusCheckSurplusPriceStepper.repeatPriceStep();
                break;
            case R.id.addCheckSurplusPriceBtn:
                addCheckSurplusPriceStepper.stopped = false;
                addCheckSurplusPriceStepper.repeatPriceStep();
                break;
            case R.id.checkSurplusMinusNumBtn:
                checkSurplusMinusNumStepper.stopped = false;
                checkSurplusMinusNumStepper.repeatQuantityStep();
                break;
            case R.id.checkSurplusAddNumBtn:
                checkSurplusAddNumStepper.stopped = false;
                checkSurplusAddNumStepper.repeatQuantityStep();
                break;
            case R.id.minusStopLossPriceBtn:
                minusStopLossPriceStepper.stopped = false;
                minusStopLossPriceStepper.repeatPriceStep();
                break;
            case R.id.addStopLossPriceBtn:
                addStopLossPriceStepper.stopped = false;
                addStopLossPriceStepper.repeatPriceStep();
                break;
            case R.id.stopLossMinusNumBtn:
                stopLossMinusNumStepper.stopped = false;
                stopLossMinusNumStepper.repeatQuantityStep();
                break;
            case R.id.stopLossAddNumBtn:
                stopLossAddNumStepper.stopped = false;
                stopLossAddNumStepper.repeatQuantityStep();
                break;

            /**
             * 价格／数量
             */
            case R.id.minusPriceBtn:
                minusPriceStepper.stopped = false;
                minusPriceStepper.repeatPriceStep();
                break;
            case R.id.addPriceBtn:
                addPriceStepper.stopped = false;
                addPriceStepper.repeatPriceStep();
                break;
            case R.id.minusNumBtn:
                minusNumStepper.stopped = false;
                minusNumStepper.repeatQuantityStep();
                break;
            case R.id.addNumBtn:
                addNumStepper.stopped = false;
                addNumStepper.repeatQuantityStep();
                break;
            // Returning false for other views leaves their long-press behaviour to the system.
            // Returning true for steppers consumes the long click, so Android performs no extra
            // click on release.
            default:
                return false;
        }
        return true;
    }

    private String[] helpTexts;

    /**
     * Only stops the steppers, on ACTION_UP or ACTION_CANCEL. Every other event is left alone.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()){
            /**
             *  附加单价格步骤
             */
            case R.id.minusCheckSurplusPriceBtn:
                // Cancel is handled as well as up, so a press dragged off the button still stops
                // repeating.
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    minusCheckSurplusPriceStepper.stopped = true;
                }
                break;
            case R.id.addCheckSurplusPriceBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    addCheckSurplusPriceStepper.stopped = true;
                }
                break;
            case R.id.checkSurplusMinusNumBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    checkSurplusMinusNumStepper.stopped = true;
                }
                break;
            case R.id.checkSurplusAddNumBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    checkSurplusAddNumStepper.stopped = true;
                }
                break;
            case R.id.minusStopLossPriceBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    minusStopLossPriceStepper.stopped = true;
                }
                break;
            case R.id.addStopLossPriceBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                addStopLossPriceStepper.stopped = true;
                }
                break;
            case R.id.stopLossMinusNumBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                stopLossMinusNumStepper.stopped = true;
                }
                break;
            case R.id.stopLossAddNumBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                stopLossAddNumStepper.stopped = true;
                }
                break;
            /**
             * 价格／数量
             */
            case R.id.minusPriceBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    minusPriceStepper.stopped = true;
                }
                break;
            case R.id.addPriceBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){

                    addPriceStepper.stopped = true;
                }
                break;
            case R.id.minusNumBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    minusNumStepper.stopped = true;
                }
                break;
            case R.id.addNumBtn:
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    addNumStepper.stopped = true;
                }
                break;
        }
        // Returns false so Android still detects the click and long click for these buttons.
        return false;
    }

    /**
     * Shows the page's network tip only after order request 233 and only when the page supplies
     * the text; finishHandler handles the dialog's result.
     */
    public void showNetworkTip(int requestID) {
        if (233 == requestID && pageData != null
                && !StringUtils.isEmpty(pageData.getNetworkTip())) {
            // 提示
            MessageDialog messageDialog = new MessageDialog(subActivity,
                    finishHandler, true, "", pageData.getNetworkTip(),
                    "",
                    "去看看", "取消");
            messageDialog.show();
        }
    }


    /**
     * Example: step "0.005" gives 3 decimals, step "1" keeps 2, and a trailing "0." also keeps 2
     * because nothing follows the dot.
     */
    private void updatePriceScale(String step) {
        priceScale = 2;
        if (StringUtils.isEmpty(step) || !step.contains(".")) {
            return;
        }
        // The scale is the number of characters after the last dot.
        int dotIndex = step.lastIndexOf(".");
        if (dotIndex > -1) {
            int dotLength = step.substring(dotIndex + 1).length();
            if (dotLength > 0) {
                // Only a positive length replaces the default of 2, so priceScale never becomes 0
                // here.
                priceScale = dotLength;
            }
        }
    }

    /**
     * 先确保信息完整，再弹出对话框
     */
    boolean warningConfirmed;

    /**
     * The first pass shows the risk warning when the page has one. Accepting it sets
     * warningConfirmed and re-enters this method. The second pass validates, builds the
     * confirmation text and opens the dialog; its handler then submits.
     */
    private void confirmOrder() {
        int mm = 0;
        int lb = loanForBuy;

        if (null != pageData) {
            // mm stays 0 for limit and condition orders and becomes 1 only for market orders,
            // which selects the market price estimate and the market handler.
            if(orderPriceType == 0){
                mm =  0;
            }else if(1 == this.orderPriceType){
                mm = 1;
            }

            // The flag is cleared on the pass that goes ahead, so every new order must accept the
            // risk warning again.
            if(!StringUtils.isEmpty(pageData.getWarningconfirm()) && !warningConfirmed){

                MessageDialog messageDialog = new MessageDialog(subActivity, riskConfirmHandler, true, "风险确认", pageData.getWarningconfirm(), "", "已确认风险", "返回确认", 1);
                messageDialog.show();

            }else{
            // Resetting the flag here means a later tap shows the warning again.
            warningConfirmed = false;

            // Checks run in order: stock, price (skipped for market orders) and quantity. Only the
            // first failure is reported.
            if (StringUtils.isEmpty(stockNameText.getText().toString())) {
                ToastTool.showToast("股票代码为空");
            } else if ((1 != this.orderPriceType) && StringUtils.isEmpty(this.priceEdit.getText().toString())) {
                ToastTool.showToast("请输入价格");
            } else if (StringUtils.isEmpty(this.numEdit.getText().toString())) {
                ToastTool.showToast("请输入数量");
            } else if (additionOrderType == 0 || !validateOrderInput()) {
                // When additionOrderType is 0, validateOrderInput is skipped here, and condition
                // orders are then validated in submitConditionOrder or requestConditionOrder.
                // Condition orders also skip the lot check.
                String numText = this.numEdit.getText().toString();
                /**条件单跳过数量校验**/
                if (2 == this.orderPriceType || 3 == this.orderPriceType || this.checkLots(numText)) {
                    // 做空账户的平仓／沽出数量校验
                    if (2 != this.orderPriceType && 3 != this.orderPriceType && "1".equals(this.shortFlag)) {
                        // Short accounts are limited: a buy may not exceed the short quantity to
                        // close (buyqty), and a sell may not exceed the maximum shown, with "股"
                        // stripped before parsing.
                        if (0 == bsType) {
                            if (!StringUtils.isEmpty(pageData.getBuyqty()) && Integer.parseInt(numText) > Integer.parseInt(pageData.getBuyqty())) {
                                ToastTool.showToast("请先平仓空头持仓后再进行做多交易");
                                return;
                            }
                        } else if (1 == bsType && availableNum != null && !StringUtils.isEmpty(pageData.getMaxQuantity())
                                && Integer.parseInt(numText) > Integer.parseInt(pageData.getMaxQuantity().replace("股", ""))) {
                            ToastTool.showToast("可沽出数量不足");
                            return;
                        }
                    }
                    // The default label follows the direction; for short accounts the page's
                    // button titles replace it.
                    String txtStr = "买入";
                    if (bsType == 0) {
                        txtStr = "买入";
                    } else if (bsType == 1) {
                        txtStr = "卖出";
                    }
                    // In condition edit mode the stored order's button name takes priority over
                    // the buy title.
                    if ("1".equals(this.shortFlag)) {
                        if (!StringUtils.isEmpty(pageData.getBtn1title())) {
                            txtStr = pageData.getBtn1title();
                        }
                        if (3 == this.orderPriceType && !StringUtils.isEmpty(pageData.getBtnName())) {
                            txtStr = pageData.getBtnName();
                        }
                    }
                    // Condition orders show the typed trigger price unchanged.
                    String priceText = priceEdit.getText().toString();
                    Handler handler = buyConfirmHandler;
                    String nStr = orderMoney.getText().toString();
                    //条件单按指定价处理
                    if (2 != this.orderPriceType && 3 != this.orderPriceType) {
                        // Market orders show the estimate from PriceCalc with its amount and use
                        // buyMarketConfirmHandler, so submitOrder sends type 1.
                        if (mm != 0) {//市价
                            PriceCalc calc = new PriceCalc().computeMarketPrice();
                            String price = calc.getPrice();
                            nStr = calc.getAmount();
                            priceText = price.replace("+", "").replace("-", "") + "(市价)";
                            handler = buyMarketConfirmHandler;
                        } else {//限价
                            // Limit prices lose any sign and gain a limit tag for display.
                            priceText =
                                    priceText.replace("+","")
                                            .replace("-","")
                                            + "(限价)";
                        }
                    }
                    // Blocks a second dialog while one is pending. Both confirm handlers clear the
                    // flag when the dialog answers.
                    if (!requestPending) {
                        // Condition orders show their own validity, while limit and market orders
                        // show the attached-order validity.
                        int lifeTypeCurrent = this.orderPriceType != 0 && this.orderPriceType != 1 ? lifeType : additionLifeType;

                        ForeignOrderConfirmDialog orderConfirmDialog = new ForeignOrderConfirmDialog(subActivity,
                                handler, txtStr,
                                stockName + "("+ stockCode +")",
                                priceText,
                                numEdit.getText().toString(),
                                nStr, tradeType, getOrderNote(), lb,
                                "", shortFlag, pageData.getWarning(),
                                pageData.getFeeRateTitle(), pageData.getFeeRateValue(),
                                orderPriceType,
                                additionOrderType, conditionPrice, conditionQty, stopLossPrice, stopLossQty,lifeTypeCurrent, bsType,
                                 pageData.getPrepostwarning(), pageData.getMktordwarning());
                        orderConfirmDialog.show();
                    }

                    // Set even when the dialog was already pending, so the flag stays true until a
                    // handler clears it.
                    requestPending = true;
                }
            }
            }
        }
    }

    /**
     * Repeats a price or quantity step on its bound editors. repeatPriceStep works on the price
     * editor and repeatQuantityStep on the quantity editor, and the stopped flag set by onClick,
     * onLongClick and onTouch decides whether the runnable reschedules.
     */
    private class ValueStepper {


        boolean increase;
        /**
         * Checked at the end of each run; while false the runnable posts itself again.
         */
        boolean stopped;
        EditText quantityEdit, priceEdit;

        TextView hintView1, hintView2;

        /**
         * Both editors are kept so one class serves price and quantity buttons; which one changes
         * depends on the method called.
         */
        public ValueStepper(EditText priceEdit, EditText quantityEdit, boolean increase) {
            this.quantityEdit = quantityEdit;
            this.priceEdit = priceEdit;
            this.increase = increase;
        }

        /**
         * 绑定对应的单位文本框
         *
         * @param view1 减按钮上方文本控件
         * @param view2 加按钮上方文本控件
         */
        public void bindHintViews(TextView view1, TextView view2) {
            // Ignores the call unless both views are present, so a stepper has either both hint
            // views or none.
            if (view1 != null && view2 != null) {
                hintView1 = view1;
                hintView2 = view2;
            }
        }

        /**
         * Posts to a Handler on the calling thread's looper, which for button callbacks is the
         * main thread. Each run reads the quantity, moves it by one step of the lot size and,
         * while not stopped, posts itself again after 100 ms.
         */
        private void repeatQuantityStep() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String numString = quantityEdit.getText().toString();
                    if (pageData != null) {
                        // 数量为空时按0处理，减少时不再重复
                        if (StringUtils.isEmpty(numString)) {
                            // An empty quantity counts as 0, and a decrease from empty stops
                            // repeating at once.
                            numString = "0";
                            if (!ValueStepper.this.increase)
                                ValueStepper.this.stopped = true;
                        }
                        // The quantity must be numeric; anything else throws from parseInt.
                        int num = Integer.parseInt(numString);
                        if (!StringUtils.isEmpty(pageData.getLots())) {
                            int lot = Integer.parseInt(pageData.getLots());

                            //根据交易数量，计算并显示交易单位
                            if ("US".equals(stockMarket) || 2 == StockMarketUtil.toMarketGroup(stockMarket)) {
                                // For US or market group 2, the step grows with the quantity.
                                // Example with lot 1: 45 steps by 10, so increasing gives 55; 300
                                // steps by 100, so decreasing gives 200.
                                if (num >= 30 && num < 300) {
                                    lot = 10 * lot;
                                } else if (num >= 300) {
                                    lot = 100 * lot;
                                }

                                if (hintView1 != null && hintView2 != null) {
                                    if (increase) {
                                        hintView1.setText(String.valueOf(lot));
                                        hintView2.setText(String.valueOf(lot));
                                    } else {

                                        hintView1.setText(String.valueOf(lot));
                                        hintView2.setText(String.valueOf(lot));
                                    }
                                }
                            }
                            // Adds or subtracts one step; with no lots in the page data the
                            // quantity is left as it was.
                            if (increase) {
                                num = num + lot;
                            } else {
                                num = num - lot;
                            }
                            // A result of zero or less clears the editor instead of showing a
                            // non-positive quantity.
                            if (num > 0) {
                                quantityEdit.setText("" + num);

                            } else if (num <= 0) {
                                quantityEdit.setText("");
                            }
                        }
                        // Moves the cursor to the end of the new text so typing continues after
                        // it.
                        numString = quantityEdit.getText().toString();
                        if (!StringUtils.isEmpty(numString) && numString.length() > 0) {
                            quantityEdit.setSelection(numString.length());
                        }
                    }
                    // The stopped flag is read after the step, so even a single tap changes the
                    // value once.
                    if (!stopped) {
                        repeatQuantityStep();
                    }
                }
            }, 100);
        }

        /**
         * Same repeat scheme for prices. An empty value or a lone "." counts as 0, and the page's
         * price step is added or subtracted with StringUtils helpers. Example: step 0.01 on 10.00
         * increasing gives 10.01, formatted with priceScale decimals. Results of zero or less
         * clear the editor.
         */
        private void repeatPriceStep() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String priceString = priceEdit.getText().toString();

                    if (pageData != null) {
                        // A lone dot is treated as zero, so parseDouble does not see it.
                        if (StringUtils.isEmpty(priceString)) {
                            priceString = "0.0";
                        } else if (".".equals(priceString)) {
                            priceString = "0.0";
                        }
                        double price = Double.parseDouble(priceString);
                        if (!StringUtils.isEmpty(pageData.getPriceStep())) {
                            // With no price step in the page data the price stays the same, though
                            // repeating continues.
                            double delta = Double.parseDouble(pageData.getPriceStep());
                            if (increase) {
                                price = StringUtils.add(Double.valueOf(price), Double.valueOf(delta));
                            } else {
                                price = StringUtils.subtract(Double.valueOf(price), Double.valueOf(delta));
                            }
                            // Prices that would fall to zero or below clear the editor instead.
                            if (price > 0) {
                                priceEdit.setText(StringUtils.formatDecimal("" + price, priceScale));
                            } else if (price <= 0) {
                                priceEdit.setText("");
                            }
                        }
                    }

                    // Reschedules until onClick or onTouch sets stopped.
                    if (!stopped) {
                        repeatPriceStep();
                    }
                }
            }, 100);
        }
    }

    //止盈止损单的加减步进
    ValueStepper stopLossMinusNumStepper, stopLossAddNumStepper, checkSurplusMinusNumStepper,
            checkSurplusAddNumStepper, addCheckSurplusPriceStepper, minusCheckSurplusPriceStepper, addStopLossPriceStepper, minusStopLossPriceStepper;
    /**
     * Steppers for the main price and quantity buttons, created in setupClickListeners.
     */
    ValueStepper minusPriceStepper, addPriceStepper, minusNumStepper, addNumStepper;

    /**
     * Set in initViews; every findViews lookup and the attached-order stub lookup start from it.
     */
    View layoutRoot;
    TextView stockNameText, newPriceText, updownRateText, updownRatePriceText, suspendText,
    warningTipText, priceTip, btnTips, orderMoney, orderMoneyRightText, availableNum,
    financingNum, orderMoneyTip, availableNumTip, financingTip, positionToSellTitle, positionToSellValue, feeRateText,
    buyTitle, additionOrderNameText;
    ImageView changeStockImg, additionOrderNameImg, additionOrderQuestionImg;
    Button fourBtn, threeBtn, halfBtn, allBtn, buyButton;
    LinearLayout orderTypeLayout, moneyShowLayout, positionToSellLayout, sellingLayout, additionOrderClickLayout,
            checkMarketPriceTriggerLayout;
    RadioButton limitedPriceRadio, marketPriceRadio, conditionRadio, todayValidRadio, revocationValidRadio,
            checkPriceTriggerRadio, marketPriceTriggerRadio;
    RadioGroup orderTypeGroup, validGroup, checkMarketPriceTriggerGroup;
    RelativeLayout priceLayout, validLayout, additionOrderLayout;
    View checkMarketPriceTriggerLine;
    QuoteDetailsBuySellInfoView buySellInfoView;

    /**
     * The attached-order editors stay null until updateAdditionOrderView inflates their stub, so
     * callers check them for null.
     */
    TradeKeyboardEditText priceEdit, numEdit,
    /**附加单**/
    checkSurplusPriceEdit, checkSurplusNumEdit, stopLossPriceEdit, stopLossNumEdit;
    LinearLayout minusPriceBtn, addPriceBtn, minusNumBtn, addNumBtn,
    /**附加单**/
    minusCheckSurplusPriceBtn, addCheckSurplusPriceBtn, minusStopLossPriceBtn, addStopLossPriceBtn,
            checkSurplusMinusNumBtn, checkSurplusAddNumBtn, stopLossMinusNumBtn, stopLossAddNumBtn;
    TextView minusPer, addPer, minusNumPer,
    addNumPer,
    /**附加单**/
    minusPerCheckSurplus, addPerCheckSurplus, minusPerStopLoss, addPerStopLoss,
            checkSurplusMinusNumPer, checkSurplusAddNumPer, stopLossMinusNumPer, stopLossAddNumPer;
    /**
     * 附加单
     *
     **/
    LinearLayout checkSurplusLayout, stopLossLayout;
    /**
     * Null until the first updateAdditionOrderView call; validateOrderInput skips attached-order
     * checks while it is null.
     */
    View additionOrderView;
    TextView directionText;
    RadioGroup checkFullStopGroup;
    RadioButton todayValidCfsRadio, revocationValidCfsRadio;
    RadioGroup checkMarketPriceGainGroup, checkMarketPriceLossGroup;
    RadioButton checkPriceGainRadio, marketPriceGainRadio, checkPriceLossRadio, marketPriceLossRadio;

    /**
     * The first call inflates the ViewStub, finds the attached-order views and wires their
     * steppers, watchers and radio groups. Every call with page data then prefills the stop prices
     * about 5% either side of the reference price, which overwrites any earlier entries. It also
     * sets step and lot hints, copies the main quantity, and shows the sections that match
     * additionOrderType.
     */
    public void updateAdditionOrderView() {
        // Inflation happens once; later calls reuse the found views and listeners.
        if (null == additionOrderView) {
            // A ViewStub can be inflated only once, which is why the null check guards it.
            View view = ((ViewStub) layoutRoot.findViewById(R.id.addition_order_vsb)).inflate();
            additionOrderView = view.findViewById(R.id.addition_order_vsb_layout);
            directionText = (TextView) findView(R.id.direction_txt_CFS, additionOrderView);
            checkSurplusLayout = (LinearLayout) findView(R.id.checkSurplusLnlayout, additionOrderView);
            stopLossLayout = (LinearLayout) findView(R.id.stopLossLnayout, additionOrderView);
            checkSurplusPriceEdit = (TradeKeyboardEditText) findView(R.id.checkSurplusPriceEdit, additionOrderView);
            checkSurplusNumEdit = (TradeKeyboardEditText) findView(R.id.checkSurplusNumEdit, additionOrderView);
            stopLossPriceEdit = (TradeKeyboardEditText) findView(R.id.stopLossPriceEdit, additionOrderView);
            stopLossNumEdit = (TradeKeyboardEditText) findView(R.id.stopLossNumEdit, additionOrderView);

            minusCheckSurplusPriceBtn = (LinearLayout) findView(R.id.minusCheckSurplusPriceBtn, additionOrderView);
            addCheckSurplusPriceBtn = (LinearLayout) findView(R.id.addCheckSurplusPriceBtn, additionOrderView);
            minusStopLossPriceBtn = (LinearLayout) findView(R.id.minusStopLossPriceBtn, additionOrderView);
            addStopLossPriceBtn = (LinearLayout) findView(R.id.addStopLossPriceBtn, additionOrderView);
            checkSurplusMinusNumBtn = (LinearLayout) findView(R.id.checkSurplusMinusNumBtn, additionOrderView);
            checkSurplusAddNumBtn = (LinearLayout) findView(R.id.checkSurplusAddNumBtn, additionOrderView);
            stopLossMinusNumBtn = (LinearLayout) findView(R.id.stopLossMinusNumBtn, additionOrderView);
            stopLossAddNumBtn = (LinearLayout) findView(R.id.stopLossAddNumBtn, additionOrderView);

            minusPerCheckSurplus = (TextView) findView(R.id.minusPerCheckSurplus, additionOrderView);
            addPerCheckSurplus = (TextView) findView(R.id.addPerCheckSurplus, additionOrderView);
            minusPerStopLoss = (TextView) findView(R.id.minusPerStopLoss, additionOrderView);
            addPerStopLoss = (TextView) findView(R.id.addPerStopLoss, additionOrderView);
            checkSurplusMinusNumPer = (TextView) findView(R.id.checkSurplusMinusNumPer, additionOrderView);
            checkSurplusAddNumPer = (TextView) findView(R.id.checkSurplusAddNumPer, additionOrderView);
            stopLossMinusNumPer = (TextView) findView(R.id.stopLossMinusNumPer, additionOrderView);
            stopLossAddNumPer = (TextView) findView(R.id.stopLossAddNumPer, additionOrderView);

            checkFullStopGroup = (RadioGroup) findView(R.id.checkFullStopGroup, additionOrderView);
            todayValidCfsRadio = (RadioButton) findView(R.id.today_valid_radio_CFS, additionOrderView);
            revocationValidCfsRadio = (RadioButton) findView(R.id.revocation_before_valid_radio_CFS, additionOrderView);

            // These trigger-type groups and radios are looked up from layoutRoot rather than from
            // the inflated view.
            checkMarketPriceGainGroup = (RadioGroup) findView(R.id.checkMarketPriceGainGroup, layoutRoot);
            checkMarketPriceLossGroup = (RadioGroup) findView(R.id.checkMarketPriceLossGroup, layoutRoot);
            checkPriceGainRadio = (RadioButton) findView(R.id.checkPriceGainRadio, layoutRoot);
            marketPriceGainRadio = (RadioButton) findView(R.id.marketPriceGainRadio, layoutRoot);

            checkPriceLossRadio = (RadioButton) findView(R.id.checkPriceLossRadio, layoutRoot);
            marketPriceLossRadio = (RadioButton) findView(R.id.marketPriceLossRadio, layoutRoot);

            // The attached-order steppers follow the same click, long-click and touch scheme as
            // the main ones, each bound to its own price and quantity editors.
            minusCheckSurplusPriceBtn.setOnClickListener(this);
            minusCheckSurplusPriceBtn.setOnLongClickListener(this);
            minusCheckSurplusPriceBtn.setOnTouchListener(this);
            minusCheckSurplusPriceStepper = new ValueStepper(checkSurplusPriceEdit, checkSurplusNumEdit, false);
            addCheckSurplusPriceBtn.setOnClickListener(this);
            addCheckSurplusPriceBtn.setOnLongClickListener(this);
            addCheckSurplusPriceBtn.setOnTouchListener(this);
            addCheckSurplusPriceStepper = new ValueStepper(checkSurplusPriceEdit, checkSurplusNumEdit, true);

            checkSurplusMinusNumBtn.setOnClickListener(this);
            checkSurplusMinusNumBtn.setOnLongClickListener(this);
            checkSurplusMinusNumBtn.setOnTouchListener(this);
            checkSurplusMinusNumStepper = new ValueStepper(checkSurplusPriceEdit, checkSurplusNumEdit, false);
            checkSurplusMinusNumStepper.bindHintViews(checkSurplusMinusNumPer, checkSurplusAddNumPer);
            checkSurplusAddNumBtn.setOnClickListener(this);
            checkSurplusAddNumBtn.setOnLongClickListener(this);
            checkSurplusAddNumBtn.setOnTouchListener(this);
            checkSurplusAddNumStepper = new ValueStepper(checkSurplusPriceEdit, checkSurplusNumEdit, true);
            checkSurplusAddNumStepper.bindHintViews(checkSurplusMinusNumPer, checkSurplusAddNumPer);

            minusStopLossPriceBtn.setOnClickListener(this);
            minusStopLossPriceBtn.setOnLongClickListener(this);
            minusStopLossPriceBtn.setOnTouchListener(this);
            minusStopLossPriceStepper = new ValueStepper(stopLossPriceEdit, stopLossNumEdit, false);
            addStopLossPriceBtn.setOnClickListener(this);
            addStopLossPriceBtn.setOnLongClickListener(this);
            addStopLossPriceBtn.setOnTouchListener(this);
            addStopLossPriceStepper = new ValueStepper(stopLossPriceEdit, stopLossNumEdit, true);

            stopLossMinusNumBtn.setOnClickListener(this);
            stopLossMinusNumBtn.setOnLongClickListener(this);
            stopLossMinusNumBtn.setOnTouchListener(this);
            stopLossMinusNumStepper = new ValueStepper(stopLossPriceEdit, stopLossNumEdit, false);
            stopLossMinusNumStepper.bindHintViews(stopLossMinusNumPer, stopLossAddNumPer);
            stopLossAddNumBtn.setOnClickListener(this);
            stopLossAddNumBtn.setOnLongClickListener(this);
            stopLossAddNumBtn.setOnTouchListener(this);
            stopLossAddNumStepper = new ValueStepper(stopLossPriceEdit, stopLossNumEdit, true);
            stopLossAddNumStepper.bindHintViews(stopLossMinusNumPer, stopLossAddNumPer);

            // Price watchers only truncate decimals; the quantity watchers change the lot unit
            // hints.
            checkSurplusPriceEdit.addTextChangedListener(checkSurplusPriceWatcher);
            stopLossPriceEdit.addTextChangedListener(stopLossPriceWatcher);
            checkSurplusNumEdit.addTextChangedListener(checkSurplusNumWatcher);
            stopLossNumEdit.addTextChangedListener(stopLossNumWatcher);

            // Stop-profit and stop-loss each record whether they execute at a specified price
            // ("0") or at market ("1"); submitOrder sends these values.
            checkMarketPriceGainGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    int rdobtn = group.getCheckedRadioButtonId();
                    if (R.id.checkPriceGainRadio == rdobtn) {
                        stopEarnOrdType = "0"; // 0:指定价, 1:市价
                    } else if (R.id.marketPriceGainRadio == rdobtn) {
                        stopEarnOrdType = "1";
                    }

                }
            });
            checkMarketPriceLossGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    int rdobtn = group.getCheckedRadioButtonId();
                    if (R.id.checkPriceLossRadio == rdobtn) {
                        stopLossOrdType = "0"; // 0:指定价, 1:市价
                    } else if (R.id.marketPriceLossRadio == rdobtn) {
                        stopLossOrdType = "1";
                    }

                }
            });

            // 当日有效／撤销前有效
            checkFullStopGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Attached-order validity is kept separately from the condition order's
                    // lifeType and sent as its life type.
                    int rdobtn = group.getCheckedRadioButtonId();
                    if (R.id.today_valid_radio_CFS == rdobtn) {
                        additionLifeType = 1;
                    } else if (R.id.revocation_before_valid_radio_CFS == rdobtn) {
                        additionLifeType = 2;
                    }
                }
            });

        }


        // The reference price is the typed limit price or the market estimate. Without one, the
        // stop prices are not prefilled.
        if (null != pageData) {
            String price = null;
            // Condition modes provide no reference price, so only hints, direction and quantities
            // are refreshed.
            if (0 == orderPriceType) {
                if(!StringUtils.isEmpty(priceEdit.getText().toString())){
                price = priceEdit.getText().toString();
                }
            } else if (1 == orderPriceType) {
                //市价
                if (!StringUtils.isEmpty(getMarketPrice())) {
                    price = getMarketPrice();
                }
            }

            //止盈止损单价格
            if (!StringUtils.isEmpty(price) && !StringUtils.isEmpty(pageData.getPriceStep())) {
                // Both offsets use the same rounding. Example: price 10.00, step 0.01 gives an
                // offset of 0.50, so a long order gets stop-profit 10.50 and stop-loss 9.50.
                double pricStepCount = Double.parseDouble(price);
                double priceStepDb = Double.parseDouble(pageData.getPriceStep());
                //附加单止盈止损：买入/卖出价的5%
                double takeSurplus = fivePercentOffset(pricStepCount, priceStepDb);
                // Stop-loss uses the same offset as stop-profit, so the two prefills sit
                // symmetrically around the reference price.
                double securityExpense = fivePercentOffset(pricStepCount, priceStepDb);
                // Upper and lower bounds around the reference price.
                double priceLimitDb = pricStepCount + takeSurplus;
                double priceStopDb = pricStepCount - securityExpense;
                //做空
                if("1".equals(this.shortFlag)){
                    // Short accounts swap them: profit below and loss above the sell price.
                    checkSurplusPriceEdit.setText(StringUtils.formatDecimal(priceStopDb + "", priceScale));
                    stopLossPriceEdit.setText(StringUtils.formatDecimal(priceLimitDb + "", priceScale));
                }else{
                    // Normal accounts put profit above and loss below the buy price, matching what
                    // checkAdditionOrder accepts.
                    checkSurplusPriceEdit.setText(StringUtils.formatDecimal(priceLimitDb + "", priceScale));
                    stopLossPriceEdit.setText(StringUtils.formatDecimal(priceStopDb + "", priceScale));
                }
                checkSurplusPriceEdit.setQuantityTexts(StockFormatter.stripSignOrKeep(pageData.getLastPrice(), ""), StockFormatter.stripSignOrKeep(pageData.getPriceStep(), ""));
                // setMode parses shortFlag as an int, and an empty flag counts as 0. shortFlag
                // starts as "" and is only replaced by a non-empty isshort value from the page
                // data.
                checkSurplusPriceEdit.setMode(StringUtils.isEmpty(shortFlag) ? 0 : Integer.parseInt(shortFlag));
                // The stop-price editors get the same best bid and ask as the main price editor.
                checkSurplusPriceEdit.setPrices(bidPrice, askPrice);

                stopLossPriceEdit.setQuantityTexts(StockFormatter.stripSignOrKeep(pageData.getLastPrice(), ""), StockFormatter.stripSignOrKeep(pageData.getPriceStep(), ""));
                stopLossPriceEdit.setMode(StringUtils.isEmpty(shortFlag) ? 0 : Integer.parseInt(shortFlag));
                stopLossPriceEdit.setPrices(bidPrice, askPrice);
            }

            // The step labels show the raw price step from the page.
            if (!StringUtils.isEmpty(pageData.getPriceStep())) {
                minusPerCheckSurplus.setText(pageData.getPriceStep());
                addPerCheckSurplus.setText(pageData.getPriceStep());
                minusPerStopLoss.setText(pageData.getPriceStep());
                addPerStopLoss.setText(pageData.getPriceStep());
            }

            // Lot hints are filled only when empty, so units raised by the quantity watchers stay.
            if (!StringUtils.isEmpty(pageData.getLots())) {
                if (StringUtils.isEmpty(checkSurplusMinusNumPer.getText().toString())) {
                    checkSurplusMinusNumPer.setText(pageData.getLots());
                }
                if (StringUtils.isEmpty(checkSurplusAddNumPer.getText().toString())) {
                    checkSurplusAddNumPer.setText(pageData.getLots());
                }
                if (StringUtils.isEmpty(stopLossMinusNumPer.getText().toString())) {
                    stopLossMinusNumPer.setText(pageData.getLots());
                }
                if (StringUtils.isEmpty(stopLossAddNumPer.getText().toString())) {
                    stopLossAddNumPer.setText(pageData.getLots());
                }
            }
            //方向买入／卖出
            directionText.setText(pageData.getConditionbsname());
            // Attached quantities mirror the main quantity, which validateOrderInput sends for
            // both legs.
            checkSurplusNumEdit.setText(numEdit.getText().toString());
            stopLossNumEdit.setText(numEdit.getText().toString());
        }
        //1,2,3
        switch (this.additionOrderType) {
            // 0 hides the attached view, 1 shows stop-profit only, 2 stop-loss only, and 3 both.
            case 0:
                additionOrderView.setVisibility(View.GONE);
                break;
            case 1:
                additionOrderView.setVisibility(View.VISIBLE);
                checkSurplusLayout.setVisibility(View.VISIBLE);
                stopLossLayout.setVisibility(View.GONE);
                break;
            case 2:
                additionOrderView.setVisibility(View.VISIBLE);
                checkSurplusLayout.setVisibility(View.GONE);
                stopLossLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                additionOrderView.setVisibility(View.VISIBLE);
                checkSurplusLayout.setVisibility(View.VISIBLE);
                stopLossLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Takes 5% of the price and rounds it down to a whole number of steps using exact decimals.
     * Example: 12.34 with step 0.05 gives 0.617, the remainder 0.017 is removed, and 0.6 is
     * returned. A step of 0 makes remainder throw ArithmeticException.
     */
    private double fivePercentOffset(double price, double step) {
        // BigDecimal.valueOf keeps the double's shortest decimal form, so 12.34 multiplies as
        // 12.34 exactly.
        BigDecimal offset = BigDecimal.valueOf(price).multiply(new BigDecimal("0.05"));
        return offset.subtract(offset.remainder(BigDecimal.valueOf(step))).doubleValue();
    }

    /**
     * Empties the lot-unit hints so the next page bind refills them from the new stock's lot size.
     * Null checks cover attached hints that were never inflated.
     */
    public void clearLimitFields() {
        if (null != addNumPer) {
            addNumPer.setText("");
        }
        if (null != minusNumPer) {
            minusNumPer.setText("");
        }
        if (null != checkSurplusMinusNumPer) {
            checkSurplusMinusNumPer.setText("");
        }
        if (null != checkSurplusAddNumPer) {
            checkSurplusAddNumPer.setText("");
        }
        if (null != stopLossMinusNumPer) {
            stopLossMinusNumPer.setText("");
        }
        if (null != stopLossAddNumPer) {
            stopLossAddNumPer.setText("");
        }
    }

    /**
     * Cuts a price to priceScale decimals when one extra digit is typed, moves the cursor to the
     * end, updates the quantity unit hints when isRate is set, and recomputes the amount when
     * isNum is set. It runs unless the editor's tag is Boolean true, and leaves the tag false.
     * Exceptions are printed and ignored.
     */
    private void formatPriceInput(EditText editText, boolean isNum, boolean isRate) {
        //自动在输入过程中截断为priceScale位小数
        try {
            // A null tag counts as not set, so the first edit is processed.
            if (editText.getTag() != null?(!((boolean) editText.getTag())):true) {
                String s = editText.getText().toString().replace("+","").replace("-","");
                boolean isSubString = false;
                String subString = s;
                // Truncation fires only when the dot sits exactly priceScale+1 characters from the
                // end. Example with scale 2: "12.345" has its dot at index 2 = 6-4, so the text
                // becomes "12.34".
                for (int i = s.length() - 1; i >= 0; i--) {
                    if ('.' == s.charAt(i) && i == s.length() - (priceScale + 2)) {
                        subString = s.substring(0, i + (priceScale + 1));
                        if (subString.endsWith(".")) {
                            subString = s.substring(0, i + 1);
                        }
                        isSubString = true;
                        break;
                    }
                }
                // The new text triggers this watcher again; with no extra digit left, that second
                // pass changes nothing.
                if (isSubString) {
                    editText.setText(subString);
                }
                // The cursor goes to the end after any non-empty edit, including truncation.
                if (!StringUtils.isEmpty(s) && s.length() >= 1) {
                    editText.setSelection(editText.length());
                }
                // Writing false keeps the guard above open for later edits.
                editText.setTag(false);
                //数量单位根据数量动态变化
                if (isRate && ("US".equals(stockMarket) || 2 == StockMarketUtil.toMarketGroup(stockMarket)) && !StringUtils.isEmpty(numEdit.getText().toString())) {
                    // Unit thresholds: 300 or more steps by 100, 30 to 299 by 10, anything lower
                    // by 1. Example: 150 gives 10.
                    int num = Integer.parseInt(numEdit.getText().toString());
                    if (num >= 300) {
                        minusNumPer.setText("100");
                        addNumPer.setText("100");
                    } else if (num < 300 && num >= 30) {
                        minusNumPer.setText("10");
                        addNumPer.setText("10");
                    } else {
                        minusNumPer.setText("1");
                        addNumPer.setText("1");
                    }
                }
                // Both main watchers pass isNum, so every price or quantity edit refreshes the
                // amount and the financing notice.
                if(isNum){
                    updateOrderMoney();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Price edits truncate decimals and refresh the amount without touching the unit hints.
     */
    private TextWatcher priceWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Passes isNum true so the amount follows the price.
        @Override
        public void afterTextChanged(Editable s) {
            formatPriceInput(priceEdit, true, false);
        }

    };

    /**
     * Quantity edits call formatPriceInput on the price editor with isRate set, so the unit hints
     * and the amount follow the new quantity.
     */
    private TextWatcher numWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // The price editor is passed here as well; isRate makes the call read numEdit for the unit
        // hints.
        @Override
        public void afterTextChanged(Editable s) {
            formatPriceInput(priceEdit, true, true);
        }

    };

    // 计算并显示订单金额
    private void updateOrderMoney() {
        // Amount = price × quantity, formatted with priceScale decimals; an empty quantity counts
        // as 0. Example: 12.5 × 200 gives 2500 and shows "2500.00" at scale 2. A missing or
        // non-numeric price shows "--".
        double orderTotal = 0;
        String priceStr = priceEdit.getText().toString();
        String amoLong = numEdit.getText().toString();

        // Without a price the amount shows "--" and the financing notice is not recomputed.
        if (!StringUtils.isEmpty(priceStr)) {
            try {
                double price = Double.parseDouble(priceStr);
                if (StringUtils.isEmpty(amoLong)) {
                    amoLong = "0";
                }

                // The quantity is parsed as a double, so a non-numeric quantity also falls into
                // the "--" branch.
                double nMouns = Double.parseDouble(amoLong);
                orderTotal = StringUtils.multiply(price, nMouns);
                // priceScale is also used for the amount.
                String orderTotalStr = StringUtils.formatDecimal(orderTotal + "", priceScale);
                orderMoney.setText(orderTotalStr);

                //做空卖出时的提示
                if (1 == bsType && "1".equals(shortFlag)) {
                    // For a short sell, the right-hand notice shows only while the quantity is
                    // positive.
                    if ((int) nMouns > 0) {
                        orderMoneyRightText.setVisibility(View.VISIBLE);
                    } else {
                        orderMoneyRightText.setVisibility(View.GONE);
                    }
                }

                //判断是否超出现金可买
                updateFinancingHint(amoLong, 0);

            } catch (NumberFormatException e) {
                // Parse failures show "--" instead of leaving an old amount.
                ThrowableExtension.printStackTrace(e);
                orderMoney.setText("--");
            }
        } else {
            orderMoney.setText("--");
        }
    }

    /**
     * 更新融资提示
     *
     * @param amoLong
     * @param fundType
     */
    private void updateFinancingHint(String amoLong, int fundType) {
        // Sets loanForBuy and the notice text by comparing the quantity with the cash-only
        // maximum. It applies only to buys, and only when the cash and loan maxima differ;
        // otherwise the notice is blanked. The fundType argument is not read.
        if (null == pageData) {
            return;
        }

        try {
            // ava is the cash-only maximum and avaAll the maximum with financing.
            String ava = "", avaAll = "";

            //限价，市价时的，现金可买／最大可买
            if (0 == orderPriceType || 1 == orderPriceType || 2 == orderPriceType) {
                // Limit, market and new condition orders take the maxima from the page's quantity
                // fields, with "股" stripped.
                ava = pageData.getMaxQuantity().replace("股", "");
                if (0 == bsType) {
                    avaAll = pageData.getMaxQuantityWithLoan().replace("股", "");
                }//0买，1卖
            }
            //条件单修改
            else if (3 == orderPriceType) {
                // Condition edit mode reads the separate buy, sell and loan maxima of the stored
                // order.
                if (0 == bsType) {
                    ava = pageData.getMaxQtyBuy();
                } else if (1 == bsType) {
                    ava = pageData.getMaxQtySell();
                }
                avaAll = pageData.getMaxQtyLoanBuy();
            }

            // Example: cash maximum 100, loan maximum 300, quantity 150 gives loanForBuy 1 and the
            // financing notice; quantity 80 gives 0.
            if (!StringUtils.isEmpty(amoLong) && (!StringUtils.isEmpty(ava)) && !ava.equals(avaAll) && 0 == this.bsType) {
                int canActionNum = Integer.parseInt(ava);
                int amount = Integer.parseInt(amoLong);
                // Over the cash-only maximum means the buy will use financing.
                if (amount > canActionNum) {
                    loanForBuy = 1;//可用现金不足，使用融资买入
                } else if (amount <= canActionNum) {
                    loanForBuy = 0;
                }
                // The notice is set visible only in the financing case; otherwise only its text is
                // cleared.
                if (1 == loanForBuy) {
                    orderMoneyRightText.setVisibility(View.VISIBLE);
                    orderMoneyRightText.setText("(买入将使用融资)");
                } else {
                    orderMoneyRightText.setText("");
                }
            } else {
                orderMoneyRightText.setText("");
            }
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 设置数量输入框的提示文字
     */
    private void updateHints() {
        // Needs page data and is called only from bindPageData after its null check. Condition
        // edit mode reads the stored order's maxima instead of the page maxima.
        maxQuantity = pageData.getMaxQuantity();
        if (bsType == 0) {
            if (3 == orderPriceType) {
                maxQuantity = pageData.getMaxQtyBuy();
            }
        } else if (1 == bsType && 3 == orderPriceType) {
            maxQuantity = pageData.getMaxQtySell();
        }
        // A normal cash buy gets a plain prompt and returns early; short closes and sells get the
        // title, the maximum quantity and "股".
        if (tradeType == 0 && bsType == 0) {
            if (!"1".equals(shortFlag)) {
                maxQuantityTitle = "现金可买";
                numEdit.setHint("请输入交易数量");
                return;
            }
            maxQuantityTitle = "最大可平仓";
        } else if (tradeType == 0 && bsType == 1) {
            maxQuantityTitle = "最大可卖";
            if ("1".equals(shortFlag)) {
                maxQuantityTitle = "最大可沽出";
            }
        }
        // The maximum is placed straight into the hint, for example a sell title followed by
        // "500股".
        numEdit.setHint(maxQuantityTitle + maxQuantity + "股");
    }

    /**
     * 下单确认框中的提示文字：条件单取warning，其余取note
     */
    public String getOrderNote() {
        // Requires page data; confirmOrder calls it only after its own null check.
        String note = "";
        if (3 == orderPriceType) {
            if (!StringUtils.isEmpty(pageData.getWarning())) {
                note = "" + pageData.getWarning();
            }
        } else if (!StringUtils.isEmpty(pageData.getNote())) {
            note = "" + pageData.getNote();
        }
        return note;
    }

    private void clearAllFocus() {
        // Clears focus and hides the custom keyboards on pause. The attached editors are checked
        // because they may not be inflated yet.
        try {
            if (priceEdit != null) {
                priceEdit.clearFocus();
            }
            if (numEdit != null) {
                numEdit.clearFocus();
            }
            if (checkSurplusPriceEdit != null) {
                checkSurplusPriceEdit.clearFocus();
            }
            if (stopLossPriceEdit != null) {
                stopLossPriceEdit.clearFocus();
            }
            // Keyboards are hidden after every focus has been cleared.
            if (priceEdit != null) {
                priceEdit.hideKeyboard();
            }
            if (numEdit != null) {
                numEdit.hideKeyboard();
            }
            if (checkSurplusPriceEdit != null) {
                checkSurplusPriceEdit.hideKeyboard();
            }
            if (stopLossPriceEdit != null) {
                stopLossPriceEdit.hideKeyboard();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the estimated market price, or the raw unsigned last price when no step is
     * available, or null when the page has no last price.
     */
    public String getMarketPrice() {
        PriceCalc calc = new PriceCalc().computeMarketPrice();
        return calc.getPrice();
    }

    /**
     * Holds the market price estimate and the matching amount computed from the last price, the
     * price step and the typed quantity.
     */
    private class PriceCalc {
        /**
         * Starts null; computeMarketPrice sets it from the last price and, when a step is
         * available, replaces it with the formatted estimate.
         */
        private String price;
        private String amount;

        public String getPrice() {
            return this.price;
        }

        public String getAmount() {
            return this.amount;
        }

        /**
         * 市价按最新价加减5个最小报价单位估算
         *
         * @return
         */
        public PriceCalc computeMarketPrice() {
            // Buy estimates are last price + 5 steps; sell estimates are last price − 5 steps; the
            // amount is that price times the quantity. Example: last 10.00, step 0.01, buy 100
            // gives price 10.05 and amount 1005.00.
            try {
                double amountCount = 0;

                // Writes the unsigned last price into the field first, so it stays the result when
                // the step is missing.
                if (!StringUtils.isEmpty(pageData.getLastPrice())) {
                    price = pageData.getLastPrice().replace("+", "").replace("-", "");
                }
                // A last price must be present for any estimate; otherwise price and amount stay
                // null.
                if (!StringUtils.isEmpty(price) && pageData != null) {
                    double priceCount = Double.parseDouble(price);
                    if (!StringUtils.isEmpty(pageData.getPriceStep())) {
                        // Five steps of the page's price step make the offset from the last price.
                        double priceStep = Double.parseDouble(pageData.getPriceStep()) * 5.0;
                        double a;
                        // An empty quantity gives an amount of 0 but still produces a price.
                        if (StringUtils.isEmpty(numEdit.getText().toString())) {
                            a = 0;
                        } else {
                            a = Double.parseDouble(numEdit.getText().toString());
                        }
                        // With bsType neither 0 nor 1, the price stays the raw last price and the
                        // amount is formatted from 0.
                        if (bsType == 0) {
                            price = "" + StringUtils.add(Double.valueOf(priceCount), Double.valueOf(priceStep));
                            amountCount = StringUtils.add(Double.valueOf(priceCount), Double.valueOf(priceStep)) * a;
                        } else if (bsType == 1) {
                            price = "" + StringUtils.subtract(Double.valueOf(priceCount), Double.valueOf(priceStep));
                            amountCount = StringUtils.subtract(Double.valueOf(priceCount), Double.valueOf(priceStep)) * a;
                        }
                        // Both results are formatted with the page's price scale before being
                        // returned.
                        this.price = StringUtils.formatDecimal(price, priceScale);
                        this.amount = StringUtils.formatDecimal(amountCount + "", priceScale);
                    }
                }
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return this;

        }
    }

    /**
     * The host is told when a new stock code comes back from search, so it can track the code the
     * fragment now trades.
     */
    public interface StockCodeListener {
        void onRealBuyStockCodeChanged(String stockCode);
    }

    /**
     * Set in onAttach from the host activity and called in onActivityResult.
     */
    private StockCodeListener stockCodeListener;

    /**
     * Stored from the arguments in onCreate.
     */
    String priceEditValue;
    String numEditValue;

    /**
     * Result code 2 with a non-empty code switches stock. Inputs, the financing notice and the
     * attached-order choice are reset, the lot hints are cleared so the new lot size refills them,
     * and the new stock's page is requested. stockMarket is not changed here; bindPageData takes
     * it from the reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, including a cancelled search, leave the form unchanged.
        if (resultCode == 2) {
            String stockCode1 = data.getStringExtra("stockCode");
            if (!StringUtils.isEmpty(stockCode1)) {
                stockCode = stockCode1;

                stockCodeListener.onRealBuyStockCodeChanged(stockCode);
                //清除状态
                numEdit.setText("");
                // Clearing both editors fires their watchers, which set the amount back to "--".
                priceEdit.setText("");
                orderMoneyRightText.setText("");

                /**
                 * 止盈止损单相关
                 */
                additionOrderType = 0;
                // Resetting the type before updateAdditionOrderView makes that call hide the
                // attached view.
                additionOrderNameText.setText(additionOrderNames[this.additionOrderType]);
                updateAdditionOrderView();
                // Empty lot hints let bindPageData refill them from the new stock.
                clearLimitFields();
                additionOrderLayout.setVisibility(View.GONE);
                // Loads the new stock only when the fragment is visible, the code is set,
                // tradeType is 0 and no account opening is needed.
                requestStockInfo();
            }
        }
    }


    /**
     * 根据可见状态开始或停止请求
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Routes the pager visibility flag into onFragmentShow or onInvisible.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onFragmentShow();

        } else {
            onInvisible();

        }
    }

    /**
     * 页面可见时请求股票相关信息
     */
    protected void onFragmentShow() {
        // Showing the page re-runs setupConditionMode, so a visible normal page reloads its stock
        // data, and resumes the quote stream.
        fragmentVisible = true;
        setupConditionMode();
        if (null != quoteSocket) {
            quoteSocket.resume();
        }
    }

    /**
     * Hiding the page pauses the quote stream and ends any pull refresh in progress.
     */
    @Override
    protected void onInvisible() {
        fragmentVisible = false;
        if (null != quoteSocket) {
            quoteSocket.pause();
        }
        completeRefresh();
    }

    /**
     * Unchecked generic cast: the assignment target decides the type, and a mismatch fails with
     * ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <TT> TT findView(int resId, View view) {
        return (TT) view.findViewById(resId);
    }


    /**
     * Parses each pushed quote message. Level 102 updates the header price and change fields with
     * fade animations; level -1 closes the socket.
     */
    @Override
    public void onMessage(String message) {
        PositionNode node = QuoteMessageCodec.parse(message);
        // Colours are set before the text changes so each fade shows the new colour.
        if (node.getLevel() == 102) {
            newPriceText.setTextColor(StockFormatter.colorByChangeText(node.getUpdown()));
            updownRatePriceText.setTextColor(StockFormatter.colorByChangeText(node.getUpdownRate()));
            updownRateText.setTextColor(StockFormatter.colorByChangeText(node.getUpdown()));
            // The price is shown without its sign, and empty change values become dashes.
            StockTextAnimator.setNumberTextWithFade(newPriceText, StockFormatter.stripSign(node.getNewPrice()));
            StockTextAnimator.setTextWithFade(updownRatePriceText, StockFormatter.dashIfEmpty(node.getUpdown()));
            StockTextAnimator.updateTextFade(updownRateText, StockFormatter.dashIfEmpty(node.getUpdownRate()));

        } else if (node.getLevel() == -1) {
            // Level -1 closes the socket; the next bindPageData creates a new one because it is no
            // longer connected.
            if (null != quoteSocket) {
                quoteSocket.close();
            }
        }
    }

    /**
     * Required by PositionListener; no work happens when the socket finishes.
     */
    @Override
    public void onFinish() {

    }

    /**
     * Subscribes to level 102 quotes for the current code and market once connected, but only when
     * both are known.
     */
    @Override
    public void onConnected() {
        if (!StringUtils.isEmpty(stockCode) && !StringUtils.isEmpty(stockMarket)) {
            quoteSocket.send(QuoteMessageCodec.subscribe(102, stockCode, stockMarket));
        }
    }

    /**
     * Sends the matching level 102 unsubscribe only while connected.
     */
    public void unsubscribeQuote() {
        if (null != quoteSocket && quoteSocket.isConnected()) {
            quoteSocket.send(QuoteMessageCodec.unsubscribe(102, stockCode, stockMarket));
        }
    }

    /**
     * Closes the quote socket when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != quoteSocket) {
            quoteSocket.close();
        }
    }


    /**
     * Unsubscribes before pausing so no quotes arrive while paused, and hides the keyboards.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != quoteSocket) {
            // The unsubscribe needs the connection, so it runs before the pause.
            unsubscribeQuote();
            quoteSocket.pause();
        }
        // Hides any custom keyboard left open before the screen pauses.
        clearAllFocus();
        completeRefresh();
    }

    /**
     * Resumes a socket paused in onPause; a missing socket is created later by bindPageData.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != quoteSocket) {
            quoteSocket.resume();
        }
    }

    /**
     * Changes only the field; the caller must request the page for the new code.
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * what 0 means the risk was accepted and confirmOrder runs again past the warning; what 1 does
     * nothing.
     */
    private Handler riskConfirmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Setting the flag before re-entering lets confirmOrder skip the warning dialog once.
            if (msg.what == 0) {// 已确认风险
                warningConfirmed = true;
                confirmOrder();
            } else if (msg.what == 1) {
            }
        }
    };

    /**
     * 确认框弹出后置为true，回调时复位，防止重复弹出
     */
    private boolean requestPending = false;
    /**
     * Receives the confirmation dialog's result for limit and condition orders. 1 submits a limit
     * order in the current direction, 2 submits a new condition order, and 3 submits a condition
     * modification.
     */
    private Handler buyConfirmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing the pending flag lets the next button press open a dialog again.
            requestPending = false;
            // submitOrder type 0 marks a limit order; with bsType -1 nothing is sent.
            if (msg.what == 1) {
                if (bsType == 0)
                    submitOrder(0,"B");// 立即委托
                else if (bsType == 1)
                    submitOrder(0,"S");
            } else if (msg.what == 2) {
                // Condition submissions re-validate and read conditionPrice and conditionQty from
                // the editors.
                submitConditionOrder();
            } else if (msg.what == 3) {
                // Modifications are sent only when a conditionId and typeOrder exist.
                requestConditionOrder();
            }
        }
    };

    // 市价的回调
    private Handler buyMarketConfirmHandler = new Handler() {
        // Same result codes as buyConfirmHandler, but result 1 submits with type 1 for market
        // orders.
        @Override
        public void handleMessage(Message msg) {
            // Clears the pending flag exactly as the limit handler does.
            requestPending = false;
            if (msg.what == 1) {
                if (bsType == 0)
                    submitOrder(1,"B");
                else if (bsType == 1)
                    submitOrder(1,"S");
            } else if (msg.what == 2) {
                submitConditionOrder();
            } else if (msg.what == 3) {
                requestConditionOrder();
            }
        }
    };

    // 附加单类型选择回调
    Handler priceTypeHandler = new Handler() {
        // Receives the popup's chosen index. Negative values are ignored; others must be 0..3
        // because they index additionOrderNames.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // The label and the attached-order view are updated together so they always match the
            // chosen type.
            if (what >= 0) {
                additionOrderType = what;
                additionOrderNameText.setText(additionOrderNames[additionOrderType]);
                updateAdditionOrderView();
            }
        }
    };

    /**
     * Result 0 finishes any HKTradeActivity on the stack and opens a fresh one before closing this
     * screen; result 1 just closes it.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The trade activity is replaced only when it is already on the stack.
                if (ActivityStack.getInstance().hasActivity(HKTradeActivity.class)) {
                    ActivityStack.getInstance().finishActivity(HKTradeActivity.class);
                    subActivity.moveNextActivity(HKTradeActivity.class, null);
                }
                subActivity.finish();
            } else if (msg.what == 1) {
                // Result 1 closes this screen without opening anything.
                subActivity.finish();
            }
        }
    };


    /**
     * Pull-down refresh reloads the page or the stored condition order through setupConditionMode.
     */
    @Override
    protected void onPullDownRefresh() {
        setupConditionMode();
    }

    /**
     * Pull-up loading is not used by this form.
     */
    @Override
    protected void onPullUpLoad() {

    }

    /**
     * Stop-loss price edits are truncated to the price scale; the amount is not recomputed.
     */
    private TextWatcher stopLossPriceWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            formatPriceInput(stopLossPriceEdit, false, false);
        }

    };

    /**
     * Stop-profit price edits get the same truncation.
     */
    private TextWatcher checkSurplusPriceWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            formatPriceInput(checkSurplusPriceEdit, false, false);
        }
    };

    /**
     * Keeps the stop-profit quantity step hints at 1, 10 or 100 for US or market group 2, using
     * the same 30 and 300 thresholds as the main quantity.
     */
    private TextWatcher checkSurplusNumWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Changes the hints only when the editor has text.
        @Override
        public void afterTextChanged(Editable s) {
            // 数量单位根据数量动态变化
            if ("US".equals(stockMarket) || 2 == StockMarketUtil.toMarketGroup(stockMarket)) {
                // An empty editor leaves the previous units unchanged.
                if (!StringUtils.isEmpty(checkSurplusNumEdit.getText().toString())) {
                    int num = Integer.parseInt(checkSurplusNumEdit.getText().toString());
                    if (num >= 300) {
                        checkSurplusMinusNumPer.setText("100");
                        checkSurplusAddNumPer.setText("100");
                    } else if (num < 300 && num >= 30) {
                        checkSurplusMinusNumPer.setText("10");
                        checkSurplusAddNumPer.setText("10");
                    } else {
                        checkSurplusMinusNumPer.setText("1");
                        checkSurplusAddNumPer.setText("1");
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

    };

    /**
     * Same unit hints for the stop-loss quantity editor.
     */
    private TextWatcher stopLossNumWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 数量单位根据数量动态变化
            if ("US".equals(stockMarket) || 2 == StockMarketUtil.toMarketGroup(stockMarket)) {
                if (!StringUtils.isEmpty(stopLossNumEdit.getText().toString())) {
                    int num = Integer.parseInt(stopLossNumEdit.getText().toString());
                    if (num >= 300) {
                        stopLossMinusNumPer.setText("100");
                        stopLossAddNumPer.setText("100");
                    } else if (num < 300 && num >= 30) {
                        stopLossMinusNumPer.setText("10");
                        stopLossAddNumPer.setText("10");
                    } else {
                        stopLossMinusNumPer.setText("1");
                        stopLossAddNumPer.setText("1");
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

    };

    /**
     * 全仓，半仓
     * 可交易数量 ／numAll
     * @param numAll
     */
    private void fillQuantityByRatio(int numAll) {
        // Fills the quantity editor with the maximum divided by numAll and rounded to whole lots.
        // Example: buy with loan maximum 1050, lot 100 and ratio 2 gives 525 and then 500. Parse
        // errors are printed and leave the editor as it was.
        if (null != pageData) {
            try {
                int num = 0;
                int lots = 0;
                String max = "";
                String maxLoan = "";
                // 限价／市价／条件
                if (0 == this.orderPriceType || 1 == this.orderPriceType || 2 == this.orderPriceType) {
                    // For limit, market and new condition orders the maxima come from the page,
                    // with "股" stripped; the loan maximum is read only for buys.
                    max = pageData.getMaxQuantity().replace("股","");
                    if (0 == this.bsType) {//买入
                        maxLoan = pageData.getMaxQuantityWithLoan().replace("股","");
                    }
                } else
                    // 条件单修改
                    if (3 == this.orderPriceType ) {
                        // Condition edit mode reads the stored order's buy or sell maximum, plus
                        // the loan maximum.
                        if (0 == this.bsType) {
                            max = pageData.getMaxQtyBuy();
                        } else if (1 == this.bsType) {
                            max = pageData.getMaxQtySell();
                        }
                        maxLoan = pageData.getMaxQtyLoanBuy();
                    }
                if (null != pageData && !StringUtils.isEmpty(max)) {

                    // An empty maximum leaves the editor untouched.
                    num = Integer.parseInt(max);
                    // 只有买入类型时才考虑融资买入
                    if (this.tradeType == 0 && this.bsType == 0 && !StringUtils.isEmpty(maxLoan)) {
                        // For a tradeType 0 buy, the financing maximum replaces the cash maximum
                        // whenever it is present.
                        num = Integer.parseInt(maxLoan);
                    }

                    // Integer division rounds down before lot rounding.
                    num = num / numAll;

                    if(bsType == 0){
                        // Buys always drop any part lot; with a result under one lot this gives 0.
                        num = num - num % Integer.parseInt(pageData.getLots());
                    }else if(bsType == 1){
                        lots = Integer.parseInt(pageData.getLots());

                        // On markets other than HK and US, a full-position sell keeps an odd lot
                        // smaller than one lot. Example: lot 100, maximum 50, ratio 1 keeps 50.
                        // Every other case rounds down.
                        if (!"HK".equals(stockMarket) && !"US".equals(stockMarket)) {
                            if (numAll != 1) {
                                num = num - num % lots;
                            } else {
                                // Only quantities of at least one lot are rounded; smaller ones
                                // keep the odd amount.
                                if (num >= lots) {
                                    num = num - num % lots;
                                }
                            }
                        }else{
                            num = num - num % lots;
                        }
                    }

                    // The cursor moves to the end of the filled value.
                    String numberOfQuantity = "" + num;
                    numEdit.setText(numberOfQuantity);
                    if (!StringUtils.isEmpty(numberOfQuantity) && numberOfQuantity.length() >= 1) {
                        numEdit.setSelection(numberOfQuantity.length());
                    }
                }
            } catch (NumberFormatException e) {
                // Parse errors leave the editor unchanged.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 判断证券数量是否符合最小买卖单位
     *
     * @return true 证券数量符合 false 证券数量不符合
     */
    private boolean checkLots(String numBuy) {
        // Returns true when the quantity fits the lot rules, otherwise shows a toast and returns
        // false. An empty quantity or missing lot size also gives false, without a toast.
        boolean tradeAccounts = false;

        if (!StringUtils.isEmpty(numBuy) && null != pageData && !StringUtils.isEmpty(pageData.getLots())) {
            int amounts = Integer.parseInt(numBuy);
            int lots = Integer.parseInt(pageData.getLots());
            // The maximum is parsed even for buys, so the page must provide it.
            int maxLots = Integer.parseInt(pageData.getMaxQuantity().replace("股", ""));

            // Markets other than HK and US: buys must be whole lots; sells may be odd only when
            // they equal the full maximum. Example with lot 100: selling 250 with maximum 250
            // passes, and with maximum 300 it fails.
            if (!"HK".equals(stockMarket) && !"US".equals(stockMarket)) {
                if (bsType == 0) {
                    if (amounts % lots != 0) {
                        ToastTool.showToast("委托数量必须是" + lots + "的整数倍");
                        return tradeAccounts;
                    }
                } else if (bsType == 1 && amounts % lots != 0) {
                    // 卖出全部持仓时不限制整数倍
                    if (amounts == maxLots) {
                        // Selling exactly the maximum skips the whole-lot rule.
                        return true;
                    }
                    ToastTool.showToast("委托数量必须是" + lots + "的整数倍");
                    return tradeAccounts;
                }
            } else if (tradeType != 0 && bsType != 0) {
                // HK and US with tradeType not 0: only sells are checked, and the full maximum is
                // exempt there too.
                if (bsType == 1 && amounts % lots != 0) {
                    if (amounts == maxLots) {
                        return true;
                    }
                    ToastTool.showToast("委托数量必须是" + lots + "的整数倍");
                    return tradeAccounts;
                }
            } else if (amounts % lots != 0) {
                // HK and US with tradeType 0 reject any part lot, whatever the direction or
                // maximum.
                ToastTool.showToast("委托数量必须是" + lots + "的整数倍");
                return tradeAccounts;
            }
            // Reached only when no rule above rejected the quantity.
            tradeAccounts = true;
        }
        return tradeAccounts;
    }
}
