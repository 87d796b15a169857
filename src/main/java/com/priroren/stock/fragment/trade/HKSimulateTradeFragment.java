/*
 * Shows one trading account's summary, shortcut buttons, pending orders and positions, and reloads
 * them from the server by account ID. onLazyLoad wires the views, then calls loadAccountData. That
 * method sends request 243 with a cached account ID, or first sends request 312, whose reply
 * supplies the ID and chains into 243. handleResponse dispatches replies by request ID, but only
 * those tagged with TAG. A 243 reply fills the header and rebuilds the two list sections. Buttons
 * on list items call back through TradeItemActionListener, which opens trade pages or sends cancel
 * requests 247 and 240; after either succeeds the data is reloaded.
 */
package com.priroren.stock.fragment.trade;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.activity.pager.ForeignDataAnalysisActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.PlayHKAndUSStockActivity;
import com.priroren.stock.activity.pager.TradeForeignBuyActivity;
import com.priroren.stock.activity.pager.TradeForeignHistoryPositionActivity;
import com.priroren.stock.activity.pager.TradeForeignHistoryPositionDetailsActivity;
import com.priroren.stock.activity.pager.TradeForeignRecordActivity;
import com.priroren.stock.activity.pager.TradeForeignStockSearchActivity1;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.entity.AccessData;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.ForeignAccountAllData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.entity.TradeStock;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.fragment.basic.BaseLazyLoadFragment;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnItemsClickListener;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's item-action listener so the buy, sell, detail and item taps made inside
 * the list sections all land in this fragment. The fields below are shared between the view setup,
 * the response handlers and those callbacks.
 */
public class HKSimulateTradeFragment extends BaseLazyLoadFragment implements HKTradeFragmentListAdapter.TradeItemActionListener {
    public static final String TAG = HKSimulateTradeFragment.class.getSimpleName();
    protected RecyclerView dataListView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private Handler handler;
    private View historyBottomView;
    private PopupWindow currencyPopup;
    private TextView hkCurrencyView, usCurrencyView, cnyCurrencyView, currencyButton;
    private TextView totalValueText, profitText, marketValueText, buyPowerText, restText;
    private RecyclerView operationRecyclerView;
    private TradeOperationAdapter operationAdapter;
    /**
     * The same list instance is handed to the position section when it is created. Later updates
     * clear and refill it in place before the adapter is notified, and the field is never
     * reassigned.
     */
    private List<PositionStock> positionList = new ArrayList<>();
    private List<EntrustStock> entrustList = new ArrayList<>();
    /**
     * Parallel to currencyCodes and indexed by selectedCurrency: 0 is the HK option, 1 the US
     * option and 2 the CNY option, matching the three popup views.
     */
    private String[] currencyNames = {"    港币", "    美元", "人民币"};
    /**
     * The entry at selectedCurrency is sent as the stock mark of request 243. For example, index 1
     * sends "USD".
     */
    private String[] currencyCodes = {"HKD", "USD", "CNY"};
    /**
     * Restored from ForeignTradeHelper in initCurrencyPopup and saved again on every change. It
     * must stay within 0..2, or the array lookups throw.
     */
    private int selectedCurrency = 0;
    /**
     * Starts true and is reset to true by the login and logout events. loadAccountData clears it
     * only when a user is logged in, and onFragmentResume schedules a reload only once it is
     * false.
     */
    private boolean accountPending = true;
    private boolean needsReload;
    private TextView historyTitleText;
    private SmartRefreshLayout refreshLayout;
    private ForeignAccountAllData foreignAccountData;
    /**
     * Holds the last withdraw request (ID 247) so that a later 232 reply can be matched against
     * it. It stays null until requestWithdrawOrder runs.
     */
    private ActivityRequestContext pendingRequest;

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static HKSimulateTradeFragment newInstance() {
        Bundle args = new Bundle();
        HKSimulateTradeFragment fragment = new HKSimulateTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void markNeedsReload() {
        needsReload = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hktrade_simulate;
    }

    @Override
    protected void initViews(View view) {

    }

    /**
     * The order of setup matters. initRefreshLayout finds dataListView before initHistoryBottom
     * sets its adapter. initHistoryBottom, through initSummaryViews, assigns currencyButton before
     * initCurrencyPopup calls updateCurrencySelection, which writes to that button.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        initRefreshLayout(rootView);

        initHistoryBottom();

        initCurrencyPopup();

        // Initialize Handler
        handler = new Handler();
        setRefreshLayout(refreshLayout);
        showTips(refreshLayout);
        // On the first load accountPending is still true, so the loading view is shown.
        getTipsDisplay().setLoading(accountPending);
        loadAccountData();

        // Both subscriptions are sticky. On registration EventBus at once delivers the last posted
        // login or logout event, which sets accountPending to true.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // A reload is scheduled only after an earlier load has run. It is delayed 1000 ms through
        // the handler, so a pause within that second cancels it and sends no request.
        if (!accountPending) {
            handler.postDelayed(this::loadAccountData, 1000);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The host activity is told to stop refreshing with "0". A 243 reply makes the same call
        // with the server's auto-refresh value.
        if (activity != null) {
            activity.stopRefresh("0");
        }
        // Drops every pending callback on this handler, including a delayed reload queued by
        // onFragmentResume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFragmentVisibleChange(boolean isFragmentVisible) {
        super.onFragmentVisibleChange(isFragmentVisible);
        // Every time the fragment becomes visible it reloads, whatever the value of
        // accountPending.
        if (isFragmentVisible) {
            loadAccountData();
        }
    }

    /**
     * Any failed request ends the pull-to-refresh animation (finishRefresh(false)) and hides the
     * loading view, so the UI never stays stuck in a loading state.
     */
    @Override
    public void onRequestError(int id, Exception e) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }
        if (getTipsDisplay() != null) {
            getTipsDisplay().showLoading();
        }
    }

    private void initCurrencyPopup() {
        // Inflated with no parent, so the popup sizes itself from the content, as the WRAP_CONTENT
        // width and height also state.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.tradecurrencyselect, null);
        currencyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currencyPopup.setFocusable(true);
        // A non-null background combined with setFocusable(true) lets the popup close on an
        // outside touch or the back key.
        currencyPopup.setBackgroundDrawable(new BitmapDrawable());
        hkCurrencyView = popupView.findViewById(R.id.currencyHK);
        usCurrencyView = popupView.findViewById(R.id.currencyUS);
        cnyCurrencyView = popupView.findViewById(R.id.currencyNY);
        hkCurrencyView.setOnClickListener(currencyClickListener);
        usCurrencyView.setOnClickListener(currencyClickListener);
        cnyCurrencyView.setOnClickListener(currencyClickListener);

        // Restores the saved currency index. updateCurrencySelection then recolours the options,
        // sets the button label and saves the index back.
        selectedCurrency = ForeignTradeHelper.getVirtualCurrency(getContext());
        updateCurrencySelection(ForeignTradeHelper.getVirtualCurrency(getContext()));
    }

    /**
     * One listener serves the currency button, the three popup options and the history footer, and
     * it tells them apart by view ID.
     */
    private View.OnClickListener currencyClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.tradeCurrency) {
                if (currencyPopup.isShowing()) {
                    currencyPopup.dismiss();
                } else {
                    // Shifts the popup right by the button width minus 102 dp. For example, a 300
                    // px button at density 2 gives 300 − 204 = 96 px.
                    int xOff = currencyButton.getWidth() - DeviceInfo.dpToPx(102.0F, getActivity());
                    PopupWindow popupWindow = currencyPopup;
                    View anchor = currencyButton;
                    if (popupWindow instanceof PopupWindow) {
                        VdsAgent.showAsDropDown(popupWindow, anchor, xOff, 0);
                    } else {
                        popupWindow.showAsDropDown(anchor, xOff, 0);
                    }
                }
            } else if (id == R.id.currencyHK) {
                // Picking an option recolours the choices, updates the button label, closes the
                // popup, saves the index, and then reloads data for the new currency code.
                updateCurrencySelection(0);
                loadAccountData();
            } else if (id == R.id.currencyUS) {
                updateCurrencySelection(1);
                loadAccountData();
            } else if (id == R.id.currencyNY) {
                updateCurrencySelection(2);
                loadAccountData();
            } else if (id == R.id.history_bottom) {
                // The mode is set on the shared static helper before the history-position activity
                // opens.
                ForeignTradeHelper.positionMode = 1;
                activity.moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
            }
        }
    };

    /**
     * Highlights the chosen option in the red colour and the other two in the normal text colour.
     * An index outside 0..2 leaves the colours unchanged, but the currencyNames lookup then
     * throws.
     */
    private void updateCurrencySelection(int index) {
        selectedCurrency = index;
        if (index == 0) {
            hkCurrencyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
            usCurrencyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            cnyCurrencyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
        } else if (index == 1) {
            hkCurrencyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            usCurrencyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
            cnyCurrencyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
        } else if (index == 2) {
            hkCurrencyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            usCurrencyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            cnyCurrencyView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
        }
        currencyButton.setText(currencyNames[index]);
        if (currencyPopup != null) {
            currencyPopup.dismiss();
        }
        // Persists the index, so the next initCurrencyPopup restores the same currency.
        ForeignTradeHelper.saveVirtualCurrency(getContext(), index);
    }

    /**
     * Only marks the account as pending and sends no request. The log line shows the flag's value
     * before the reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(EmptyTradeMarkerP userLoginEvent) {
        Logger.logErrorDefault("onUserLogIn is" + accountPending);
        accountPending = true;

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogOut(EmptyTradeMarkerN userLogoutEvent) {
        Logger.logErrorDefault("onUserLogOut is" + accountPending);
        accountPending = true;
    }

    /**
     * Unregisters from EventBus, pairing with the registration at the end of onLazyLoad.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing while logged out, and accountPending then keeps its value. If the application
     * already holds account data with an account ID, that ID is cached in the helper and request
     * 243 goes out at once; otherwise request 312 fetches the ID first. The flag is cleared as
     * soon as a request is sent, not when the reply arrives.
     */
    private void loadAccountData() {
        if (UserManager.isLoggedIn()) {
            OpenAccountData accountData = MyApplication.getInstance().openAccountData;
            if (accountData != null && accountData.hasVirtualHKAccount()) {
                ForeignTradeHelper.virtualAccountId = accountData.getVirtualHKAccountID();
                requestStockDetail(currencyCodes[selectedCurrency], accountData.getVirtualHKAccountID());
            } else {
                requestVirtualAccount();
            }
            accountPending = false;
        }
    }

    /**
     * Request 312 carries only the user token. Its reply is handled in handleResponse, where the
     * account ID is read out and request 243 follows.
     */
    private void requestVirtualAccount() {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(312);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getToken()));
        request.setKeyValueDatas(params);
        request.setTag(TAG);
        attachRequest(request);
    }

    @Override
    public void handleResponse(int requestId, String response, String tag) {
        // Replies carrying another tag are ignored, so every request this fragment expects an
        // answer to sets TAG.
        if (TAG.equals(tag)) {
            if (requestId == 243) {
                // foreignAccountData is assigned before updateSummary runs, because
                // buildOperationList reads it when choosing the fourth shortcut. The header and
                // lists are filled only when handleBasicResult returns false and data was parsed.
                emitAsync(ForeignTradeParser.parseAccountAll(response), account -> {
                    foreignAccountData = account;
                    refreshLayout.finishRefresh();
                    if (!ForeignTradeHelper.handleBasicResult(foreignAccountData, activity, null) && foreignAccountData != null) {
                        updateSummary(foreignAccountData);
                        refreshAll(foreignAccountData);
                        if (getTipsDisplay() != null) {
                            getTipsDisplay().showLoading();
                        }
                        // Passes the server's auto-refresh value on to the host activity.
                        activity.stopRefresh(foreignAccountData.getAutoRefresh());
                    }
                });
            } else if (requestId == 312) {
                emitAsync(ResponseDecoder.decode(response), json -> {
                    try {
                        // Caches the ID in the shared helper. Request 243 is then chained, and the
                        // data-analysis entry also reads this ID later. If the JSON has no
                        // "accountID", no detail request is sent and the refresh ends as on an
                        // error.
                        ForeignTradeHelper.virtualAccountId = new JSONObject(json).getString("accountID");
                        requestStockDetail(currencyCodes[selectedCurrency], ForeignTradeHelper.virtualAccountId);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        onRequestError(requestId, e);
                    }
                });
            } else if (requestId == 247) {
                // The withdraw reply (247) and the delete reply (240) are handled the same way.
                // When handleBasicResult returns false, the server's error info is shown as a
                // toast and the account is reloaded, so the order list reflects the change.
                TradeForeignBasicData basicData = ForeignTradeParser.parseTradeBasic(response);
                if (!ForeignTradeHelper.handleBasicResult(basicData, activity, null)) {
                    ToastTool.showToast(basicData.getErrorInfo());
                    loadAccountData();
                }
            } else if (requestId == 240) {
                TradeForeignBasicData basicData = ForeignTradeParser.parseTradeBasic(response);
                if (!ForeignTradeHelper.handleBasicResult(basicData, activity, null)) {
                    ToastTool.showToast(basicData.getErrorInfo());
                    loadAccountData();
                }
            } else if (requestId == 232) {
                // The reply is passed to ForeignTradeHelper with pendingRequest. A true result
                // shows a processing dialog.
                if (ForeignTradeHelper.handleTradeResponse(response, pendingRequest, activity)) {
                    showLoadingDialog("处理中", true);
                }
            }
        }
    }

    /**
     * Both sections are updated before one notifyDataSetChanged, so the adapter redraws once with
     * consistent data.
     */
    private void refreshAll(ForeignAccountAllData data) {
        updateEntrustSection(data);
        updatePositionSection(data);
        updateHistoryCount(data);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The entrust section is added first so it sits above positions. It is removed again when the
     * list comes back empty. A null entrust list is treated the same as an empty one.
     */
    private void updateEntrustSection(ForeignAccountAllData data) {
        if ((data.getEntrustList() == null || data.getEntrustList().isEmpty()) && sectionAdapter.getSection("entrust") != null) {
            sectionAdapter.removeSection("entrust");
            entrustList.clear();
        } else if (data.getEntrustList() != null && !data.getEntrustList().isEmpty()) {
            if (sectionAdapter.getSection("entrust") == null) {
                EntrustSection section = new EntrustSection(entrustList, 0, R.layout.fragment_trade_position_item);
                section.setListener(this);
                sectionAdapter.addSectionFirst("entrust", section);
            }
            // Runs even when the section already exists, so the list's contents are replaced, not
            // appended to.
            entrustList.clear();
            entrustList.addAll(data.getEntrustList());
        }
    }

    /**
     * Creates the position section once, added after any entrust section. getPositionList must be
     * non-null here, unlike the entrust list. An empty result marks the section FAILED, and a
     * non-empty one marks it LOADED.
     */
    private void updatePositionSection(ForeignAccountAllData data) {
        if (sectionAdapter.getSection("position") == null) {
            EntrustSection section = new EntrustSection(positionList, 1, R.layout.fragment_trade_position_item);
            section.setListener(this);
            sectionAdapter.addSection("position", section);
        }
        positionList.clear();
        positionList.addAll(data.getPositionList());
        if (positionList.isEmpty()) {
            sectionAdapter.getSection("position").setState(Section.State.FAILED);
        } else {
            sectionAdapter.getSection("position").setState(Section.State.LOADED);
        }
    }

    private void updateHistoryCount(ForeignAccountAllData data) {
        int count = data.getHistoryCount();
        // A count of zero makes the footer INVISIBLE, which keeps its space in the layout, unlike
        // GONE.
        if (count == 0) {
            historyBottomView.setVisibility(View.INVISIBLE);
        } else {
            historyBottomView.setVisibility(View.VISIBLE);
        }
        // The title always shows the count, even when the footer is hidden. For example, a count
        // of 3 appends "(3)".
        historyTitleText.setText(String.format(Locale.CHINA, "历史持仓(%s)", count));
    }

    private void updateSummary(ForeignAccountAllData data) {
        // Four fields go through dashIfEmpty. The profit line joins total profit and profit rate
        // as "a  (b)" with no dash fallback.
        totalValueText.setText(StockFormatter.dashIfEmpty(data.getTotalValue()));
        profitText.setText(String.format("%s  (%s)", data.getTotalProfit(), data.getTotalProfitRate()));
        marketValueText.setText(StockFormatter.dashIfEmpty(data.getMarketValue()));
        buyPowerText.setText(StockFormatter.dashIfEmpty(data.getAvailableValue()));
        restText.setText(StockFormatter.dashIfEmpty(data.getTodayProfit()));
        updateOperationList(data);
        dismissLoading();
    }

    /**
     * When StringUtils.isEmpty reports the server's access list empty, the fixed default shortcuts
     * are built instead. Otherwise the server list replaces the adapter's data.
     */
    private void updateOperationList(ForeignAccountAllData data) {
        List<AccessData> list = data.getAccessList();
        if (operationAdapter == null || StringUtils.isEmpty(list)) {
            buildOperationList();
        } else {
            operationAdapter.setData(list);
        }
    }

    /**
     * The order of the entries matters, because the click handler in initOperationList switches on
     * position, not on item content. The fourth entry depends on imgUrl: with no account data or
     * an empty imgUrl it is the "openCount" entry, otherwise it is an entry carrying tipUrl.
     */
    private void buildOperationList() {
        List<AccessData> list = new ArrayList<>();
        list.add(new AccessData("买入", "", R.drawable.trade_hu_buy));
        list.add(new AccessData("交易记录", "", R.drawable.trade_hu_record));
        list.add(new AccessData("数据分析", "", R.drawable.trade_hu_data));
        if (foreignAccountData == null || StringUtils.isEmpty(foreignAccountData.getImgUrl()) || StringUtils.isEmpty(foreignAccountData.getImgUrl())) {
            list.add(new AccessData("闪电开户", "openCount", R.drawable.trade_hu_fast));
        } else {
            list.add(new AccessData("入金买牛股", foreignAccountData.getTipUrl(), R.drawable.trade_hu_rujin));
        }
        operationAdapter.setData(list);
        operationAdapter.notifyDataSetChanged();
    }

    private void initRefreshLayout(View rootView) {
        LinearLayout layout = rootView.findViewById(R.id.fl_bg);
        View topSpace = rootView.findViewById(R.id.topSpace);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pulling to refresh reloads the account. The refresh ends in the 243 handler or in
        // onRequestError.
        refreshLayout.setOnRefreshListener(refresh -> loadAccountData());
        layout.setBackgroundResource(R.drawable.trade_hu_bg_2);
        topSpace.setVisibility(View.VISIBLE);
        // Initialize RecyclerView
        dataListView = rootView.findViewById(R.id.dataListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        dataListView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not scroll on its own inside its scrolling
        // parent.
        dataListView.setNestedScrollingEnabled(false);
    }

    private void initHistoryBottom() {
        // The adapter starts with no sections; they are added the first time a 243 reply is
        // processed.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        initSummaryViews(rootView.findViewById(R.id.simulate_header));
        dataListView.setAdapter(sectionAdapter);
        historyBottomView = rootView.findViewById(R.id.history_bottom);
        historyTitleText = historyBottomView.findViewById(R.id.tv_title);
        // The footer shares currencyClickListener, which opens the history-position page for the
        // history_bottom ID.
        historyBottomView.setOnClickListener(currencyClickListener);
    }

    private void openStockSearch(int type) {
        ActivityRequestContext request = new ActivityRequestContext();
        // Trade type 1 is set on every request this fragment builds for the search, record and buy
        // pages.
        request.setUserTradeType(1);
        request.setType(type);
        activity.moveNextActivity(TradeForeignStockSearchActivity1.class, request);
    }

    /**
     * Builds request 243. The currency code travels as the stock mark, and the account ID as the
     * request ID field.
     */
    private void requestStockDetail(String code, String accountId) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(243);
        request.setStockMark(code);
        request.setId(accountId);
        request.setTag(TAG);
        request.setFragmentRequest(true);
        attachRequest(request);
    }

    /**
     * Binds the header's summary text views and relabels two of the titles. The expand arrow is
     * hidden, and the horizontal shortcut list is set up.
     */
    private void initSummaryViews(View headerView) {
        currencyButton = headerView.findViewById(R.id.tradeCurrency);
        currencyButton.setOnClickListener(currencyClickListener);
        totalValueText = headerView.findViewById(R.id.realTotalValue);
        profitText = headerView.findViewById(R.id.realProfit);
        marketValueText = headerView.findViewById(R.id.realTotalMarket);
        buyPowerText = headerView.findViewById(R.id.realBuyPower);
        restText = headerView.findViewById(R.id.realRest);
        TextView label1 = headerView.findViewById(R.id.title21);
        TextView label2 = headerView.findViewById(R.id.title31);
        label2.setText("当日盈亏");
        label1.setText("可用资金");
        ImageView warningIcon = headerView.findViewById(R.id.warningImg);
        ImageView restIcon = headerView.findViewById(R.id.real_rest_img);
        ImageView expandIcon = headerView.findViewById(R.id.expand_arr);
        expandIcon.setVisibility(View.GONE);
        operationRecyclerView = headerView.findViewById(R.id.horizontal_operation_list);
        initOperationList();
    }

    /**
     * Item clicks are dispatched by position. 0 opens stock search for buying, 1 opens the trade
     * records, 2 opens data analysis with the cached account ID, 3 opens the deposit page or
     * switches the host tab, and 4 opens another activity. The default list has only four items,
     * so position 4 occurs only with a server-supplied list.
     */
    private void initOperationList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        operationRecyclerView.setLayoutManager(layoutManager);
        operationAdapter = new TradeOperationAdapter(0);
        operationRecyclerView.setAdapter(operationAdapter);
        operationAdapter.setOnItemsClickListener(new OnItemsClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AccessData access = operationAdapter.getItem(position);
                switch (position) {
                    case 0:
                        openStockSearch(0);
                        break;
                    case 1:
                        openTradeRecord();
                        break;
                    case 2:
                        ActivityRequestContext request = new ActivityRequestContext();
                        request.setType(0);
                        // Set by loadAccountData or by the 312 reply, and null if neither has run
                        // yet.
                        request.setId(ForeignTradeHelper.virtualAccountId);
                        activity.moveNextActivity(ForeignDataAnalysisActivity.class, request);
                        break;
                    case 3:
                        // Repeats the condition used when the fourth default entry was built, so
                        // the entry carrying tipUrl opens as a web page. Otherwise the host
                        // switches to tab 1.
                        if (foreignAccountData != null && !StringUtils.isEmpty(foreignAccountData.getImgUrl()) && !StringUtils.isEmpty(foreignAccountData.getImgUrl())) {
                            openDepositPage(access.getItemurl());
                        } else {
                            // Assumes the host is a TradeTabActivity; another host type throws
                            // ClassCastException. A null activity, when the fragment is detached,
                            // skips the switch.
                            TradeTabActivity tabActivity = (TradeTabActivity) getActivity();
                            if (tabActivity != null) {
                                tabActivity.checkTab(1);
                            }
                        }
                        break;
                    case 4:
                        activity.moveNextActivity(PlayHKAndUSStockActivity.class, null);
                        break;
                    default:
                        return;
                }
            }
        });
    }

    private void openTradeRecord() {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setUserTradeType(1);
        activity.moveNextActivity(TradeForeignRecordActivity.class, request);
    }

    /**
     * A null URL is ignored. Otherwise a web page opens with request ID -1 and a fixed title.
     */
    private void openDepositPage(String url) {
        if (url != null) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setRequestID(-1);
            request.setUrl(url);
            request.setTitle("入金");
            activity.moveNextActivity(WebActivity.class, request);
        }
    }

    /**
     * Only position items (type 1) can be bought from the list; buy taps on entrust items do
     * nothing.
     */
    @Override
    public void onBuyClick(TradeStock item) {
        if (item.getItemType() == 1) {
            openBuyPage((PositionStock) item, 0);
        }
    }

    /**
     * For a position, opens the trade page in mode 1. For an entrust whose state is "6", delete
     * request 240 is sent without confirmation. Any other state first asks for confirmation and
     * then sends withdraw request 247.
     */
    @Override
    public void onSellClick(TradeStock item) {
        if (item.getItemType() == 1) {
            openBuyPage((PositionStock) item, 1);
        } else if (item.getItemType() == 0) {
            EntrustStock entrust = (EntrustStock) item;
            if ("6".equals(entrust.getState())) {
                requestDeleteOrder(entrust.getDelegateID());
            } else {
                DialogHelper.showSimpleInfoConfirmDialog("确认撤单吗?", null, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        requestWithdrawOrder(entrust.getDelegateID());
                    }
                }, true);
            }
        }
    }

    /**
     * Casts the item to PositionStock with no type check, so an entrust item would throw
     * ClassCastException. The position's list ID is passed as the request ID.
     */
    @Override
    public void onDetailClick(TradeStock item) {
        String orderId = ((PositionStock) item).getListId();
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(orderId);
        request.setType(0);
        request.setTradeType("1");
        activity.moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, request);
    }

    /**
     * The type is 0 when called from onBuyClick and 1 when called from onSellClick. The stock mark
     * comes from getMarketType, while onItemClick uses getStockMarket.
     */
    private void openBuyPage(PositionStock stock, int type) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setStockCode(stock.getStockCode());
        request.setStockName(stock.getStockName());
        request.setStockMark(stock.getMarketType());
        request.setNewPrice(stock.getNewPrice());
        request.setInnerCode(stock.getInnerCode());
        request.setUserTradeType(1);
        request.setType(type);
        activity.moveNextActivity(TradeForeignBuyActivity.class, request);
    }

    /**
     * Collects the identifiers from either item type. It navigates only when the inner code is
     * non-empty. Any exception, such as a failed cast, is printed and swallowed, so a tap never
     * crashes the list.
     */
    @Override
    public void onItemClick(TradeStock item) {
        String stockName = "";
        String stockCode = "";
        String inCode = "";
        String stockMark = "";

        try {
            if (item.getItemType() == 1) {
                PositionStock position = (PositionStock) item;
                stockName = position.getStockName();
                stockCode = position.getStockCode();
                inCode = position.getInnerCode();
                stockMark = position.getStockMarket();
            } else if (item.getItemType() == 0) {
                EntrustStock entrust = (EntrustStock) item;
                stockName = entrust.getStockName();
                stockCode = entrust.getStockCode();
                inCode = entrust.getInnerCode();
                stockMark = entrust.getStockMarket();
            }
            if (!StringUtils.isEmpty(inCode)) {
                // Navigate to stock detail
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockMark), inCode, stockCode, stockName, stockMark);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Modify taps have no effect on this screen.
     */
    @Override
    public void onModifyClick(TradeStock item) {

    }

    /**
     * Quick-close taps have no effect on this screen.
     */
    @Override
    public void onQuickCloseClick(TradeStock item) {

    }

    private void requestWithdrawOrder(String orderId) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(247);
        request.setOrderNO(orderId);
        // Kept so that a later 232 reply can be handled against this request.
        pendingRequest = request;
        request.setTag(TAG);
        attachRequest(request);
    }

    /**
     * Unlike the withdraw request, this one is not stored in pendingRequest. Its reply is handled
     * in the 240 branch.
     */
    private void requestDeleteOrder(String orderId) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(240);
        request.setTag(TAG);
        request.setOrderNO(orderId);
        attachRequest(request);
    }


}
