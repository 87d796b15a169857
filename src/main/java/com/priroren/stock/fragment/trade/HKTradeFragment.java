/*
 * Shows one trading account: it requests account data for the chosen currency, parses the reply
 * and fills the balance header, the shortcut row, the close-out warning, the ad button and three
 * child list pages from one ForeignAccountAllData. Views are only bound in onLazyLoad, so every
 * update path assumes bindViews, initPositionPager, initOperationList and initCurrencyPopup have
 * already run. The currency choice lives in currencyIndex, which indexes both the label array and
 * the code array and is saved through ForeignTradeHelper. The pager tab passed in the arguments is
 * applied once, on the first reply that reaches updateTabCounts.
 */
package com.priroren.stock.fragment.trade;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.TradeForeignRecordActivity;
import com.priroren.stock.activity.pager.TradeForeignStockSearchActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.AccessData;
import com.priroren.stock.data.entity.ForeignAccountAllData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.fragment.basic.BaseLazyLoadFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;
import com.teldavan.library.widgets.ExpandableLayouts;
import com.priroren.stock.ui.component.FixHeightViewPager;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.tablefixheaders.TabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Account screen for one trading account. It shows balances in a chosen currency, a horizontal row
 * of shortcut actions, and a pager of position, order and conditional-order lists. Requests use ID
 * 533 with the tag "account", and handleResponse only accepts replies that match both.
 */
public class HKTradeFragment extends BaseLazyLoadFragment {

    //币种名称
    private String[] P = new String[]{"    港币", "    美元", "人民币"};

    /**
     * Codes sent as the request's stock mark. Entry i must match the label P[i] and the popup
     * entry that selectCurrency highlights for index i, so both arrays keep the same order and a
     * length of three.
     */
    private String[] Q = new String[]{"HKD", "USD", "CNY"};

    /**
     * Index into P and Q, valid from 0 to 2. It stays 0 until initCurrencyPopup restores the saved
     * value.
     */
    private int currencyIndex = 0;

    private TextView accountIdText;
    private TextView currencyText;
    private TextView totalValueText;
    private TextView profitText;
    private TextView totalMarketText;
    private TextView buyPowerText;
    private TextView restText;
    private RelativeLayout restLayout;
    private TextView longPositionText;
    private TextView shortPositionText;
    private TextView longPositionTitle;
    private TextView shortPositionTitle;
    private TextView stockMortgageText;
    private TextView stockMortgageTitle;
    private TextView maxBuyPowerText;
    private TextView maxBuyPowerTitle;
    private TextView freezeFundText;
    private TextView freezeFundTitle;
    private TextView canUseMoneyText;
    private TextView canUseMoneyTitle;
    private ImageView warningImg;
    private ImageView realRestImg;
    /**
     * Server state code copied from the last reply. updateRestState reads this field, not its
     * argument, to pick one of the four layouts, "0" to "3", for the rest cell.
     */
    private String accountStateType;
    private LinearLayout simulateActivityBtn;
    private TextView simulateText, tvAdTitle, tvActivity;

    private ExpandableLayouts expandLayout;
    private ImageView expandArrow;

    //当前账户 数据
    private ForeignAccountAllData accountData;

    private FixHeightViewPager positionPager;
    private SmartRefreshLayout refreshLayout;

    private TabSegment tabSegment;
    //滚动的列表fragment
    private ArrayList<Fragment> fragments;

    /**
     * Tag数据
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    //当前持仓列表
    private HKPositionDayTreasureFragment positionFragment;
    //当前委托列表
    private HKEntrustAConditionFragment entrustFragment;
    //当前条件列表
    private HKEntrustAConditionFragment conditionFragment;

    /**
     * Horizontal row of shortcut actions whose meaning depends on item position, as wired in
     * initOperationList.
     */
    private RecyclerView operationList;

    /**
     * Holds the list shown last. updateOperationList diffs each new access list against getData()
     * before replacing it.
     */
    private TradeOperationAdapter operationAdapter;

    /**
     * Null until the first reply with a non-empty close title inflates the ViewStub. After that
     * the layout is only shown or hidden.
     */
    private LinearLayout positionWarnLayout;
    private TextView depositText;

    /**
     * Focusable popup holding the three currency entries. The label click opens it or closes it.
     */
    private PopupWindow currencyPopup;
    private TextView currencyHkText;
    private TextView currencyUsText;
    private TextView currencyNyText;

    /**
     * Stays true until the first account reply has set the initial tab. onLazyLoad passes it to
     * the trade callback so the host knows the jump is still pending.
     */
    private boolean pendingTabSelect = true;

    /**
     * tabIndex is the pager page opened after the first data load: 0 positions, 1 orders, 2
     * conditional orders. canChangeTrade is only stored in the arguments.
     */
    public static HKTradeFragment newInstance(int tabIndex, boolean canChangeTrade) {
        Bundle args = new Bundle();
        HKTradeFragment fragment = new HKTradeFragment();
        args.putString("tag", "HKTradeFragment");
        args.putInt("tabIndex", tabIndex);
        args.putBoolean("canChangeTrade", canChangeTrade);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_hk_trade_fragment;
    }

    /**
     * Pages to the tabIndex argument without a bounds check, so it must be 0 to 2 for the three
     * pages. Clearing the flag makes this run at most once.
     */
    private void selectInitialTab(FixHeightViewPager pager) {
        int targetIndex = getArguments().getInt("tabIndex");
        pager.setCurrentItem(targetIndex);
        pendingTabSelect = false;
    }

    @Override
    protected void initViews(View view) {

    }

    /**
     * Order matters here. bindViews creates refreshLayout and currencyText, which setRefreshLayout
     * and selectCurrency then use. The child fragments that updateTabCounts writes to are created
     * in initPositionPager.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        bindViews(rootView);
        initPositionPager(rootView);
        initOperationList(rootView);
        initCurrencyPopup();
        setHeaderBackground();
        setRefreshLayout(refreshLayout);

        // Reports whether the first-load tab switch is still waiting for data.
        getTradeCallback().onTabSelectPending(pendingTabSelect);
    }

    private void setHeaderBackground() {
        rootView.setBackgroundResource(R.drawable.trade_hu_bg_2);
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData() {
        super.refreshData();
        requestData();
    }

    /**
     * 停止刷新
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // activity can be null here, so the null check guards the stop call.
        if (activity != null) {
            activity.stopRefresh("0");
        }
        // Ends any running pull-to-refresh animation so the header does not keep spinning while
        // the page is paused.
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        if (isVisibleToUser) {
            requestData();
        }
    }

    @Override
    public void onRequestError(int requestID, Exception e) {
        // The refresh header ends as failed, and the callback is still told the refresh is over so
        // the host can stop its own indicator.
        refreshLayout.finishRefresh(false);
        if (getTradeCallback() != null) {
            getTradeCallback().onRefreshComplete();
        }
    }

    /**
     * 请求账户数据
     */
    @Override
    public void requestData() {
        super.requestData();
        // Loads in the current currency, e.g. currencyIndex 1 sends "USD".
        requestAccountData(Q[currencyIndex]);
    }

    /**
     * 刷新账户数据
     */
    public void reloadAccount() {
        // Same request as requestData, but it shows the loading dialog first. dismissLoading runs
        // when the reply is delivered.
        showProcessing();
        requestAccountData(Q[currencyIndex]);
    }

    @Override
    public void handleResponse(int type, String result, String tag) {
        // Logs the tag of every reply, including the ones ignored below.
        Logger.logErrorForObject(this, "tag " + tag);
        // Replies from other requests that reach this handler fall through untouched.
        if ("account".equals(tag) && type == 533) {
            if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
            // The parsed result goes to emitAsync, and the lambda stores it and updates the views.
            // A null result still dismisses the loading dialog but leaves every view as it was.
            emitAsync(ForeignTradeParser.parseAccountAll(result), data -> {
                accountData = data;
                dismissLoading();
                if (accountData != null) {
                    updateAccountInfo(accountData);
                    // Fills the child lists and the tab titles, and on the first reply also
                    // selects the initial tab.
                    updateTabCounts(accountData);
                    updatePositionWarn();
                    // The server's auto-refresh value is passed to the activity, which replaces
                    // the "0" passed in onFragmentPause.
                    activity.stopRefresh(accountData.getAutoRefresh());
                    if (getTradeCallback() != null) {
                        getTradeCallback().onRefreshComplete();
                    }
                    // 处理 广告
                    updateAdBanner(accountData);
                }
            });
        }
    }

    /**
     * Shows the close-out warning only when the reply has a non-empty close title.
     * ViewStub.inflate replaces the stub in the hierarchy, so it is called once and later calls
     * only toggle visibility.
     */
    private void updatePositionWarn() {
        if (accountData != null &&
                !StringUtils.isEmpty(accountData.getCloseTitle())) {
            if (positionWarnLayout == null) {
                // inflate the stub
                positionWarnLayout = (LinearLayout) ((ViewStub) rootView.findViewById(R.id.positionWarnStub)).inflate();
                // The view id is used as spelled in the layout.
                depositText = (TextView) positionWarnLayout.findViewById(R.id.depoistText);
            } else {
                positionWarnLayout.setVisibility(View.VISIBLE);
            }
            depositText.setText(accountData.getCloseTitle());
        } else {
            if (positionWarnLayout != null) {
                positionWarnLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first ad entry is used, and only when its icontext is non-empty. A null or empty
     * list hides the button. The click handler reads jumptype and jumpurl from that same first
     * entry.
     */
    private void updateAdBanner(ForeignAccountAllData accountDataT) {
        if (accountDataT.getAd() != null
                && accountDataT.getAd().size() > 0
                && !StringUtils.isEmpty(accountDataT.getAd().get(0).icontext)) {
            simulateActivityBtn.setVisibility(View.VISIBLE);
            tvAdTitle.setText(accountDataT.getAd().get(0).icontext);
            simulateText.setText(accountDataT.getAd().get(0).jumpcontent);
            tvActivity.setText(accountDataT.getAd().get(0).buttontext);
        } else {
            simulateActivityBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Feeds orders, conditional orders and the trigger count into the child fragments, then
     * rewrites the three tab titles with counts. For example, 3 positions and 2 dlp entries give
     * "当前持仓(5)".
     */
    private void updateTabCounts(ForeignAccountAllData data) {
        if (data == null) return;
        entrustFragment.setTradeList(data.getEntrustList());
        positionFragment.updateData(data);
        conditionFragment.setTradeList(data.getConditionList());
        conditionFragment.updateTriggerCount(data.getExecutedOrdCount());
        int size = 0;
        // getPositionList and getDlplist must not be null, because isEmpty is called on them
        // directly.
        if (!data.getPositionList().isEmpty()) {
            size += data.getPositionList().size();
        }
        if (!data.getDlplist().isEmpty()) {
            size += data.getDlplist().size();
        }
        // The initial tab is chosen here, once data exists, rather than in onLazyLoad.
        if (pendingTabSelect) {
            selectInitialTab(positionPager);
        }
        // Indexes 0 to 2 rely on setupPagerAdapter having added three titles first. set only
        // replaces them and never grows the list.
        tabTitles.set(0, String.format("当前持仓(%s)", size));
        tabTitles.set(1, String.format("当前委托(%s)", data.getEntrustList().size()));
        tabTitles.set(2, String.format("条件单(%s)", data.getConditionList().size()));
        refreshTabSegment();
        dismissLoading();
    }

    /**
     * Pushes every title into the tab bar, then redraws it once.
     */
    private void refreshTabSegment() {
        for (int i = 0; i < tabTitles.size(); i++) {
            tabSegment.updateTabText(i, tabTitles.get(i));
        }
        tabSegment.notifyDataChanged();
    }

    /**
     * Numeric cells go through dashIfEmpty. restText gets the raw value here, and updateRestState
     * overwrites it for states "0" to "3". Other states keep this value.
     */
    private void updateAccountInfo(ForeignAccountAllData accountData) {
        accountIdText.setText(String.format("示例公司 %s", accountData.getFundAccount()));
        // Stored before updateRestState, which reads this field.
        accountStateType = accountData.getAccountStateType();

        totalValueText.setText(StockFormatter.dashIfEmpty(accountData.getTotalValue()));
        profitText.setText(String.format("%s  (%s)", accountData.getTotalProfit(), accountData.getTotalProfitRate()));

        totalMarketText.setText(StockFormatter.dashIfEmpty(accountData.getValue11()));
        buyPowerText.setText(StockFormatter.dashIfEmpty(accountData.getValue21()));
        restText.setText(accountData.getValue31());
        longPositionText.setText(StockFormatter.dashIfEmpty(accountData.getValue12()));
        shortPositionText.setText(StockFormatter.dashIfEmpty(accountData.getValue13()));
        stockMortgageText.setText(StockFormatter.dashIfEmpty(accountData.getValue22()));
        maxBuyPowerText.setText(StockFormatter.dashIfEmpty(accountData.getValue23()));
        freezeFundText.setText(StockFormatter.dashIfEmpty(accountData.getValue32()));
        canUseMoneyText.setText(StockFormatter.dashIfEmpty(accountData.getValue33()));

        updateRestState(accountData);
        updateOperationList(accountData.getAccessList());
    }

    /**
     * Adds 10 dp before the first shortcut and after the last, so the scrolling row is inset at
     * both ends. It is attached only when there are six or more items.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With a single item only the left inset applies, because the first branch wins.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = ViewUtils.dpToPx(view.getContext(), 10);
            } else if (parent.getChildAdapterPosition(view) == operationAdapter.getItemCount() - 1) {
                outRect.right = ViewUtils.dpToPx(view.getContext(), 10);
            }
        }
    };

    /**
     * Decoration is rechecked only when the adapter has no data yet or the item count changes.
     * Removing before adding keeps at most one copy attached, since a second copy would double the
     * insets. Going from 5 to 6 items attaches it, and staying at 6 leaves it unchanged.
     */
    private void updateOperationList(List<AccessData> operationData) {
        if (operationAdapter.getData() == null ||
                operationData.size() != operationAdapter.getData().size()) {
            if (operationData.size() >= 6) {
                operationList.removeItemDecoration(itemDecoration);
                operationList.addItemDecoration(itemDecoration);
            } else {
                operationList.removeItemDecoration(itemDecoration);
            }
        }
        // The diff runs from the adapter's current list to the new one and is dispatched before
        // setData. Items are matched by equals for both identity and content, so a changed item
        // shows up as a remove plus an insert.
        DiffUtil.calculateDiff(new ListDiffCallback<>(operationData, operationAdapter.getData()))
                .dispatchUpdatesTo(operationAdapter);
        operationAdapter.setData(operationData);
    }

    /**
     * One listener serves the currency label, the three popup entries, the rest cell, the ad
     * button and the expandable header, and it branches on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.tradeCurrency: {
                    // 币种筛选弹窗
                    if (currencyPopup != null && currencyPopup.isShowing()) {
                        currencyPopup.dismiss();
                    } else {
                        // Puts the popup's left edge the label width minus 102 dp from the label's
                        // left edge. For example, a 300 px label at density 3 gives 300 - 306 = -6
                        // px.
                        int xoff = currencyText.getWidth() - DeviceInfo.dpToPx(102, getActivity());
                        PopupWindow currencyPopupwindow = currencyPopup;
                        TextView currencyTextView = currencyText;
                        if (!(currencyPopupwindow instanceof PopupWindow)) {
                            currencyPopupwindow.showAsDropDown(currencyTextView, xoff, 0);
                        } else {
                            VdsAgent.showAsDropDown(currencyPopupwindow, currencyTextView, xoff, 0);
                        }
                    }
                    break;
                }
                case R.id.currencyHK:
                    // Each currency entry saves the choice, closes the popup and reloads the
                    // account in that currency.
                    selectCurrency(0);
                    requestData();
                    break;
                case R.id.currencyUS:
                    selectCurrency(1);
                    requestData();
                    break;
                case R.id.currencyNY:
                    selectCurrency(2);
                    requestData();
                    break;
                case R.id.realRestLayout:
                    // Does nothing before the first reply. State "0" opens the user tip URL and
                    // "1" opens the account state URL, both in WebActivity. Any other state shows
                    // a dialog explaining the risk level.
                    if (accountData != null) {
                        String state = accountData.getAccountStateType();
                        if ("0".equals(state)) {
                            ActivityRequestContext tipContext = new ActivityRequestContext();
                            tipContext.setRequestID(-1);
                            tipContext.setUrl(accountData.getUserTipUrl());
                            activity.moveNextActivity(WebActivity.class, tipContext);
                        } else if ("1".equals(state)) {
                            ActivityRequestContext stateContext = new ActivityRequestContext();
                            stateContext.setRequestID(-1);
                            stateContext.setUrl(accountData.getAccountStateUrl());
                            activity.moveNextActivity(WebActivity.class, stateContext);

                        } else {
                            MessageDialog alertDialog = new MessageDialog(getActivity(), null, false, "", "综合表现为当前账户的风险水平。剩余流动性越接近0，说明越接近平仓线。", "", "", "");
                            if (!(alertDialog instanceof Dialog)) {
                                alertDialog.show();
                            } else {
                                VdsAgent.showDialog((Dialog) alertDialog);
                            }
                        }
                    }
                    break;
                case R.id.simulate_activity_btn:
                    // Opens the first ad by its jumptype: "1" text live, "2" web URL, "3" topic
                    // with mid 120. Each uses jumpurl. Other types do nothing.
                    if (accountData != null
                            && accountData.getAd() != null
                            && accountData.getAd().size() > 0) {
                        // 根据跳转类型，来判断跳转到哪里
                        if ("1".equals(accountData.getAd().get(0).jumptype)) {
                            LiveManager.moveToTextLive(getActivity(), accountData.getAd().get(0).jumpurl, null);
                        } else if ("2".equals(accountData.getAd().get(0).jumptype)) {
                            ActivityNavigator.openWebUrl(accountData.getAd().get(0).jumpurl);
                        } else if ("3".equals(accountData.getAd().get(0).jumptype)) {
                            ActivityNavigator.openTopicByMid(120, accountData.getAd().get(0).jumpurl, 1, 0);
                        }
                    }
                    break;
                case R.id.pHeaderRow3:
                    // The header and the body both flip the arrow and toggle the layout, so a tap
                    // on either one keeps them in step.
                    expandArrow.setVisibility(expandArrow.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    expandLayout.toggle();
                    break;
                case R.id.expand_layout:
                    expandArrow.setVisibility(expandArrow.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                    expandLayout.toggle();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * userTradeType is always 0. The argument becomes the search type: 0 from the first shortcut,
     * 1 from the second.
     */
    private void openStockSearch(int userTradeType){
        ActivityRequestContext context = new ActivityRequestContext();
        context.setUserTradeType(0);
        context.setType(userTradeType);
        activity.moveNextActivity(TradeForeignStockSearchActivity.class, context);
    }

    /**
     * Opens the trade record screen with userTradeType 0, as the stock search does.
     */
    private void openTradeRecord(){
        ActivityRequestContext context = new ActivityRequestContext();
        context.setUserTradeType(0);
        activity.moveNextActivity(TradeForeignRecordActivity.class, context);
    }

    /**
     * The currency code goes into the request as the stock mark. The tag "account" and ID 533 must
     * match the check in handleResponse.
     */
    private void requestAccountData(String currency) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(533);
        context.setStockMark(currency);
        context.setTag("account");
        context.setNeedRefresh(true);
        // The reply comes back through handleResponse, or onRequestError on failure.
        attachRequest(context);
    }

    /**
     * 初始化空仓、实际余额
     */
    private void updateRestState(ForeignAccountAllData accountDataT) {
        // Resets everything any state may have set, so a state change between replies leaves no
        // stale background, icon or image.
        restLayout.setVisibility(View.GONE);

        restText.setBackgroundDrawable(null);
        restText.setCompoundDrawables(null, null, null, null);
        realRestImg.setVisibility(View.INVISIBLE);

        // Size 15 is the default for states outside "0" to "3".
        restText.setTextSize(15);
        // State "0" shows the state name in small text inside an outlined background.
        if ("0".equals(accountStateType)) {
            restText.setTextSize(12);
            restText.setText(accountDataT.getAccountStateName());
            restText.setBackgroundResource(R.drawable.shape_rectangle_write_2px);
        } else if ("1".equals(accountStateType)) {
            restText.setText("未融资沽空");
            restText.setTextSize(15);
            Drawable warning = getResources().getDrawable(R.drawable.tradenote);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the drawable's
            // own minimum size is set first.
            warning.setBounds(0, 0, warning.getMinimumWidth(), warning.getMinimumHeight());
            restText.setCompoundDrawablePadding(5);
            restText.setCompoundDrawables(null, null, warning, null);

        } else if ("2".equals(accountStateType) || "3".equals(accountStateType)) {
            // States "2" and "3" show excess liquidity with the warning icon. State "3" also loads
            // the safety-level image, with the note drawable as placeholder.
            restLayout.setVisibility(View.VISIBLE);

            restText.setTextSize(15);
            restText.setPadding(0, 0, 0, 0);
            restText.setText(StockFormatter.dashIfEmpty(accountDataT.getExcessLiquidity()));

            warningImg.setVisibility(View.VISIBLE);

            warningImg.setBackgroundResource(R.drawable.tradenote);

            if ("3".equals(accountStateType)) {
                realRestImg.setVisibility(View.VISIBLE);
                StringUtils.loadImage(accountDataT.getSafeLeveUrl(), realRestImg, R.drawable.tradenote);
            }
        }
    }

    /**
     * An offscreen limit of 3 keeps all three pages created, so updateTabCounts can write to every
     * child fragment, not only the visible one.
     */
    private void initPositionPager(View parent) {
        positionPager = parent.findViewById(R.id.vp_position);
        positionPager.setOffscreenPageLimit(3);
        setupPagerAdapter(positionPager);
        setupTabSegment(parent, positionPager);
    }

    /**
     * Looks up the header views and wires their listeners. Pull-to-refresh reuses requestData.
     */
    private void bindViews(View view) {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                requestData();
            }
        });
        accountIdText = view.findViewById(R.id.trade_account_id);
        currencyText = view.findViewById(R.id.tradeCurrency);
        currencyText.setOnClickListener(clickListener);

        totalValueText = view.findViewById(R.id.realTotalValue);
        profitText = view.findViewById(R.id.realProfit);
        totalMarketText = view.findViewById(R.id.realTotalMarket);
        buyPowerText = view.findViewById(R.id.realBuyPower);
        restText = view.findViewById(R.id.realRest);
        restLayout = view.findViewById(R.id.restLayout);
        RelativeLayout restLayoutButton = view.findViewById(R.id.realRestLayout);
        restLayoutButton.setOnClickListener(clickListener);
        warningImg = view.findViewById(R.id.warningImg);
        realRestImg = view.findViewById(R.id.real_rest_img);
        longPositionText = view.findViewById(R.id.longPosition);
        longPositionTitle = view.findViewById(R.id.longPosition_title);
        stockMortgageText = view.findViewById(R.id.stockMortgage);
        stockMortgageTitle = view.findViewById(R.id.stock_mortgage_title);
        freezeFundText = view.findViewById(R.id.freeze_fund);
        freezeFundTitle = view.findViewById(R.id.freeze_fund_title);
        shortPositionText = view.findViewById(R.id.short_position);
        shortPositionTitle = view.findViewById(R.id.short_position_title);
        maxBuyPowerText = view.findViewById(R.id.max_buy_power);
        maxBuyPowerTitle = view.findViewById(R.id.max_buy_power_title);
        canUseMoneyText = view.findViewById(R.id.can_use_money);
        canUseMoneyTitle = view.findViewById(R.id.can_use_money_title);
        simulateActivityBtn = view.findViewById(R.id.simulate_activity_btn);
        simulateText = view.findViewById(R.id.simulate_text);
        // TextView only runs a marquee while selected, so this lets the ad text scroll if its
        // layout enables marquee.
        simulateText.setSelected(true);
        tvAdTitle = view.findViewById(R.id.advertising_title);
        tvActivity = view.findViewById(R.id.activity_tv);
        simulateActivityBtn.setOnClickListener(clickListener);

        expandArrow = view.findViewById(R.id.expand_arr);
        View expandtHeader = view.findViewById(R.id.pHeaderRow3);
        ImageView expandCloseArrow = view.findViewById(R.id.expand_close_arr);
        expandLayout = view.findViewById(R.id.expand_layout);
        expandtHeader.setOnClickListener(clickListener);
        expandLayout.setOnClickListener(clickListener);
    }

    /**
     * Builds the currency popup once. The popup is focusable and has a non-null background, so a
     * tap outside it or Back closes it.
     */
    private void initCurrencyPopup() {
        View currencyPopupView = LayoutInflater.from(getContext()).inflate(R.layout.tradecurrencyselect, null);
        currencyPopup = new PopupWindow(currencyPopupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        currencyPopup.setFocusable(true);
        currencyPopup.setBackgroundDrawable(new BitmapDrawable());
        currencyHkText = currencyPopupView.findViewById(R.id.currencyHK);
        currencyUsText = currencyPopupView.findViewById(R.id.currencyUS);
        currencyNyText = currencyPopupView.findViewById(R.id.currencyNY);
        currencyHkText.setOnClickListener(clickListener);
        currencyUsText.setOnClickListener(clickListener);
        currencyNyText.setOnClickListener(clickListener);

        // Restores the saved index. selectCurrency then highlights it, sets the label and saves it
        // back.
        currencyIndex = ForeignTradeHelper.getCurrency(getContext());
        selectCurrency(ForeignTradeHelper.getCurrency(getContext()));
    }

    /**
     * Colors the chosen entry red and the others in the normal text color, updates the label,
     * closes the popup and saves the index. An index outside 0 to 2 changes no colors but fails at
     * P[index].
     */
    private void selectCurrency(int index) {
        currencyIndex = index;
        if (index == 0) {
            currencyHkText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
            currencyUsText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            currencyNyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
        } else if (index == 1) {
            currencyHkText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            currencyUsText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
            currencyNyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
        } else if (index == 2) {
            currencyHkText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            currencyUsText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            currencyNyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
        }

        currencyText.setText(P[index]);
        // The null check matters for any call made before the popup exists.
        if (currencyPopup != null) currencyPopup.dismiss();
        ForeignTradeHelper.saveCurrency(getContext(), index);
    }

    /**
     * Creates the pages in the order positions, orders, conditional orders. The tab listener,
     * updateTabCounts and tabTitles all rely on this index order.
     */
    private void setupPagerAdapter(FixHeightViewPager pager) {
        fragments = new ArrayList<>();

        positionFragment = HKPositionDayTreasureFragment.newInstance();
        Bundle pb = new Bundle();
        pb.putInt("ListType", 1);
        positionFragment.setArguments(pb);
        fragments.add(positionFragment);

        entrustFragment = HKEntrustAConditionFragment.newInstance(0);
        fragments.add(entrustFragment);

        conditionFragment = HKEntrustAConditionFragment.newInstance(2);
        fragments.add(conditionFragment);

        // Titles start at zero counts until the first reply replaces them.
        tabTitles.add("当前持仓(0)");
        tabTitles.add("当前委托(0)");
        tabTitles.add("条件单(0)");

        // The child fragment manager ties the pages' lifecycle to this fragment.
        TradePagerAdapter adapter = new TradePagerAdapter(getChildFragmentManager());
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
    }

    private void setupTabSegment(View parent, ViewPager pager) {
        tabSegment = parent.findViewById(R.id.tab_layout);
        // Selecting a tab scrolls that page's list back to the top.
        tabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                if (index == 0 && positionFragment != null) {
                    positionFragment.scrollToTop();
                } else if (index == 1 && entrustFragment != null) {
                    entrustFragment.scrollToTop();
                } else if (index == 2 && conditionFragment != null) {
                    conditionFragment.scrollToTop();
                }
            }
        });
        tabSegment.setupWithViewPager(pager, true);
    }

    /**
     * Builds the horizontal shortcut row and maps each position to an action.
     */
    private void initOperationList(View parent) {
        operationList = parent.findViewById(R.id.horizontal_operation_list);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        operationList.setLayoutManager(manager);
        operationAdapter = new TradeOperationAdapter(1);
        operationList.setAdapter(operationAdapter);
        // Actions follow position, not item content. Positions 0 and 1 open stock search with type
        // 0 or 1, 2 the deposit page, 3 account details, 4 trade records and 5 the IPO page. The
        // web pages use the item's URL, and positions past 5 do nothing.
        operationAdapter.setOnItemsClickListener((itemView, position) -> {
            AccessData data = operationAdapter.getItem(position);
            switch (position) {
                case 0:
                    openStockSearch(0);
                    break;
                case 1:
                    openStockSearch(1);
                    break;
                case 2:
                    openDeposit(data.getItemurl());
                    break;
                case 3:
                    openAccountDetail(data.getItemurl());
                    break;
                case 4:
                    openTradeRecord();
                    break;
                case 5:
                    openIpoPage(data.getItemurl());
                    break;
            }
        });
    }

    /**
     * Opens the item URL in WebActivity with the IPO subscription title.
     */
    private void openIpoPage(String itemurl) {
        ActivityRequestContext webContext = new ActivityRequestContext();
        webContext.setRequestID(-1);
        webContext.setUrl(itemurl);
        webContext.setTitle("新股申购");
        activity.moveNextActivity(WebActivity.class, webContext);
    }

    /**
     * A null URL leaves the tap without effect.
     */
    private void openAccountDetail(String itemurl) {
        if(itemurl==null) return;
        ActivityRequestContext webContext = new ActivityRequestContext();
        webContext.setRequestID(-1);
        webContext.setUrl(itemurl);
        webContext.setTitle("账户详情");
        activity.moveNextActivity(WebActivity.class, webContext);
    }

    /**
     * Opens the deposit page, and a null URL does nothing.
     */
    private void openDeposit(String itemurl) {
        if(itemurl==null) return;
        ActivityRequestContext webContext = new ActivityRequestContext();
        webContext.setRequestID(-1);
        webContext.setUrl(itemurl);
        webContext.setTitle("入金");
        activity.moveNextActivity(WebActivity.class, webContext);
    }

    /**
     * Compares two lists with equals. A null list counts as size 0, so DiffUtil never asks for an
     * item from it.
     */
    private static class ListDiffCallback<T> extends DiffUtil.Callback {

        private List<T> newList;
        private List<T> oldList;

        public ListDiffCallback(List<T> newDatas, List<T> oldDatas) {
            newList = newDatas;
            oldList = oldDatas;
        }

        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }

    /**
     * Pages come from fragments and titles from tabTitles, so the two lists must keep the same
     * length and order.
     */
    private class TradePagerAdapter extends FragmentPagerAdapter {

        TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
