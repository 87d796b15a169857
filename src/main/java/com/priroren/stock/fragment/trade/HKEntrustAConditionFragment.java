/*
 * Shows one list of trade orders inside a parent HKTradeFragment. The kind of list comes from the
 * listType argument: 0 for current orders (EntrustStock rows), or 2 for condition orders
 * (ConditionStock rows), which also get a footer with a count of triggered orders. Rows arrive
 * through setTradeList. Row actions from HKTradeFragmentListAdapter come back through
 * TradeItemActionListener and become cancel or status-query requests, sent with attachRequest and
 * tagged with listType. handleResponse handles only responses carrying this instance's tag, and
 * after most of them it asks the parent to requestData so the list reloads.
 */
package com.priroren.stock.fragment.trade;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.TradeForeignBuyActivity;
import com.priroren.stock.activity.pager.TradeForeignHistoryPositionDetailsActivity;
import com.priroren.stock.activity.pager.TradeForeignTriggerOrderActivity;
import com.priroren.stock.data.entity.ConditionStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.entity.TradeStock;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.fragment.basic.BaseLazyLoadFragment;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class HKEntrustAConditionFragment extends BaseLazyLoadFragment implements HKTradeFragmentListAdapter.TradeItemActionListener, DialogHelper.DialogClickListener {

    private LRecyclerView recyclerView;
    private HKTradeFragmentListAdapter listAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;

    /**
     * Read from the arguments in onCreate. Only 0 and 2 get titles, empty text or a footer; any
     * other value leaves those as the layout defines them.
     */
    private int listType;
    /**
     * The last cancel request, kept so that a 232 response can be passed to handleTradeResponse.
     * queryOrderStatus does not set it.
     */
    private ActivityRequestContext requestContext;
    private TextView footerCountText, emptyCountText;
    private View emptyFooter;

    /**
     * onCreate reads "ListType" back from the arguments, so the fragment must be created here;
     * getArguments() would be null otherwise.
     */
    public static HKEntrustAConditionFragment newInstance(int listType) {
        Bundle args = new Bundle();
        HKEntrustAConditionFragment fragment = new HKEntrustAConditionFragment();
        args.putInt("ListType", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt("ListType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hktrade;
    }

    @Override
    protected void initViews(View view) {
        initRecyclerView(view);
        TextView noDataText = view.findViewById(R.id.noDataText);
        if (listType == 2) {
            noDataText.setText("暂无条件单~");
        }else if (listType == 0){
            noDataText.setText("暂无当前委托~");
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop(){
        // The cast holds because initRecyclerView installs a LinearLayoutManager. Offset 0 puts
        // item 0 flush with the top edge.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        // Jumps to the top and stops any scroll still in progress.
        recyclerView.stopScroll();
    }

    /**
     * The list neither pulls to refresh nor loads more; reloads come from the parent through
     * notifyParentRefresh. The order matters: initAdapter must create lRecyclerAdapter before
     * addHistoryFooter adds to it and before setAdapter installs it, and listAdapter must exist
     * before its listener is set.
     */
    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.dataListView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.getDrawingCache(false);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        initAdapter();
        initEmptyView(rootView);
        addHistoryFooter();
        recyclerView.setAdapter(lRecyclerAdapter);

        listAdapter.setTradeItemActionListener(this);

    }

    private void initAdapter() {
        listAdapter = new HKTradeFragmentListAdapter();
        // Inflated against recyclerView without attaching, so the title row gets the list's layout
        // params but is added only as a header.
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.layout_trade_list_title, recyclerView, false);
        setTitles(titleView, listType);

        lRecyclerAdapter = new LRecyclerViewAdapter(listAdapter);
        lRecyclerAdapter.addHeaderView(titleView);
    }

    /**
     * Sets the four column headings for the list type. Both types share the name/price and status
     * columns.
     */
    private void setTitles(View titleView, int listType) {
        TextView tv1 = titleView.findViewById(R.id.title1);
        TextView tv2 = titleView.findViewById(R.id.title2);
        TextView tv3 = titleView.findViewById(R.id.title3);
        TextView tv4 = titleView.findViewById(R.id.title4);
        if (listType == 0) {
            tv1.setText("名称/价格");
            tv2.setText("委托量/价");
            tv3.setText("成交量/价");
            tv4.setText("状态");
        }else if (listType == 2){
            tv1.setText("名称/价格");
            tv2.setText("数量/触发价格");
            tv3.setText("触发类型");
            tv4.setText("状态");
        }
    }

    /**
     * The list shows this view when it has no rows. initEmptyFooter prepares the footer inside it
     * first.
     */
    private void initEmptyView(View rootView) {
        View emptyView = rootView.findViewById(R.id.positionNoData);
        initEmptyFooter(emptyView);
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * 条件单，添加查看已触发单
     */
    private void addHistoryFooter() {
        // Only the condition list gets a footer. In the adapter it sits after all rows and links
        // to the triggered-order page.
        if (listType == 2){
            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_trade_history_footer, recyclerView, false);
            footerView.findViewById(R.id.tv_trade_virtual).setVisibility(View.INVISIBLE);
            footerView.findViewById(R.id.space).setVisibility(View.INVISIBLE);
            footerCountText = footerView.findViewById(R.id.tv_trade_real);
            footerCountText.setVisibility(View.VISIBLE);
            // Starts the count at zero; updateTriggerCount replaces it later.
            if (listType == 2){
                footerCountText.setText("已触发条件单(0)");
            }

            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before handling it.
                    VdsAgent.onClick(this, v);
                    if (listType == 2) {
                        activity.moveNextActivity(TradeForeignTriggerOrderActivity.class, null);
                    }
                }
            });
            lRecyclerAdapter.addFooterView(footerView);
        }
    }

    /**
     * 空视图脚布局
     */
    private void initEmptyFooter(View emptyView){
        // The empty view has its own copy of the triggered-order link, so the link stays reachable
        // when the list has no rows.
        emptyFooter = emptyView.findViewById(R.id.rl_empty_footer);
        emptyCountText = emptyView.findViewById(R.id.tv_trade_real);
        if (listType == 2){
            emptyFooter.setVisibility(View.VISIBLE);
            emptyCountText.setText("已触发条件单(0)");
        }else {
            emptyFooter.setVisibility(View.INVISIBLE);
        }
        // Clicking it does nothing unless listType is 2.
        emptyFooter.setOnClickListener(v -> openTriggerOrderPage(v));
    }

    final void openTriggerOrderPage(View v){
        if (listType == 2) {
            activity.moveNextActivity(TradeForeignTriggerOrderActivity.class, null);
        }
    }

    /**
     * Shows both triggered-order links only when count is non-zero. For example, count 3 makes
     * both visible with the text "已触发条件单(3)", while count 0 hides them and leaves the text alone.
     * The text is set only when footerCountText exists, which means listType 2 after initViews.
     */
    public void updateTriggerCount(int count){
        if (lRecyclerAdapter != null) {
            lRecyclerAdapter.getFooterView().setVisibility(count == 0? View.INVISIBLE : View.VISIBLE);
        }
        if(emptyFooter != null) {
            emptyFooter.setVisibility(count == 0? View.INVISIBLE : View.VISIBLE);
        }
        if (listType == 2 && footerCountText != null) {
            footerCountText.setText(String.format("已触发条件单(%s)", count));
            emptyCountText.setText(String.format("已触发条件单(%s)", count));
        }
    }


    /**
     * Asks the parent HKTradeFragment to reload its data. It does nothing when the fragment is
     * hosted elsewhere.
     */
    public void notifyParentRefresh() {
        if (getParentFragment() != null && getParentFragment() instanceof HKTradeFragment){
            HKTradeFragment parent = (HKTradeFragment) getParentFragment();
            parent.requestData();
        }
    }

    /**
     * Calls made before initViews are dropped, because listAdapter is still null then.
     */
    public void setTradeList(List<? extends TradeStock> dataList) {
        if (listAdapter != null) {
            listAdapter.setData(dataList);
        }

    }

    /**
     * Each instance compares the tag with its own listType, so it skips requests made by another
     * list type. For example, a response tagged "2" reaches the condition list only.
     */
    @Override
    public void handleResponse(int requestID, String value, String tag) {
        Logger.logErrorForObject(this, "tag "+tag);
        if(String.valueOf(listType).equals(tag)) {
            switch (requestID) {
                // Responses to requestCancel: 231 for a current order, 530 for a condition order.
                // If handleBasicResult returns true, the method returns before the toast, the
                // parent reload and hideKeyboard. Otherwise it shows the error info and the parent
                // reloads.
                case 231:
                case 530:{
                    dismissLoading();
                    TradeForeignBasicData result = ForeignTradeParser.parseTradeBasic(value);
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setTag(String.valueOf(listType));

                    if (ForeignTradeHelper.handleBasicResult(result, activity, context)) {
                        return;
                    }
                    ToastTool.showToast(result.getErrorInfo());
                    notifyParentRefresh();
                    break;
                }
                // Response to queryOrderStatus. It is handled like a cancel response, except that
                // no loading indicator is dismissed.
                case 240: {
                    TradeForeignBasicData result = ForeignTradeParser.parseTradeBasic(value);
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setTag(String.valueOf(listType));
                    if (ForeignTradeHelper.handleBasicResult(result, activity, context)) {
                        return;
                    }
                    ToastTool.showToast(result.getErrorInfo());
                    notifyParentRefresh();
                    break;
                }
                // Passes the stored cancel context to handleTradeResponse. When that returns true,
                // a "处理中" loading dialog opens. The parent reloads either way.
                case 232:{
                    if (ForeignTradeHelper.handleTradeResponse(value, requestContext, activity)){
                        showLoadingDialog("处理中", true);
                    }
                    notifyParentRefresh();
                    break;
                }
            }
            // Runs for every response with a matching tag, including request IDs the switch does
            // not handle.
            hideKeyboard();
        }
    }

    @Override
    public void onBuyClick(TradeStock stock) {
        // Acts only on condition rows. It opens the buy screen with the condition id, order type
        // and list tag.
        if (stock.getItemType() == 2) {
            ConditionStock condition = (ConditionStock) stock;
            ActivityRequestContext context = new ActivityRequestContext();
            context.setConditionId(condition.getConditionId());
            context.setTypeOrder(condition.getTypeOrder());
            context.setTag(String.valueOf(listType));
            activity.moveNextActivity(TradeForeignBuyActivity.class, context);
        }
    }

    @Override
    public void onSellClick(TradeStock stock) {
        // A current order in state "6" gets a status query (request 240) instead of a cancel. Any
        // other current order asks for cancel type 1, and a condition row asks for type 2.
        if (stock.getItemType() == 0) {
            EntrustStock entrust = (EntrustStock) stock;
            String code = entrust.getState();
            if ("6".equals(code)) {
                queryOrderStatus(entrust.getDelegateID());
            } else {
                confirmCancel(entrust.getDelegateID(), 1);
            }
        } else if (stock.getItemType() == 2) {
            confirmCancel(((ConditionStock) stock).getConditionId(), 2);
        }
    }

    /**
     * The cancel request goes out only when the user confirms the dialog.
     */
    private void confirmCancel(final String orderNo, final int type) {
        DialogHelper.showSimpleInfoConfirmDialog("确认撤单吗?", null,
                () -> requestCancel(orderNo, type), true);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Turns the cancel type into a request. Type 1 sends ID 231 with the order number; type 2
     * sends ID 530 with the value as the condition id. Any other type sets no request ID. The
     * context is stored in the requestContext field before sending.
     */
    private void requestCancel(String orderNO, int type){

        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (type == 1) {
            requestContext.setRequestID(231);
            requestContext.setFragmentRequest(true);
            requestContext.setOrderNO(orderNO);
        } else if (type == 2) {
            requestContext.setRequestID(530);
            requestContext.setFragmentRequest(true);
            requestContext.setConditionId(orderNO);
        }
        requestContext.setTag(String.valueOf(listType));
        this.requestContext = requestContext;
        attachRequest(requestContext);
    }

    /**
     * Unlike requestCancel, this request is neither marked as a fragment request nor stored in
     * requestContext.
     */
    private void queryOrderStatus(String orderNo) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(240);
        requestContext.setOrderNO(orderNo);
        requestContext.setTag(String.valueOf(listType));
        attachRequest(requestContext);
    }

    @Override
    public void onDetailClick(TradeStock stock) {
        // Casts the row to PositionStock and opens the history position detail screen with its
        // list id, type 0 and trade type "0".
        String listId = ((PositionStock) stock).getListId();

        ActivityRequestContext context = new ActivityRequestContext();
        context.setId(listId);
        context.setType(0);
        context.setTradeType("0");

        activity.moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, context);
    }

    @Override
    public void onItemClick(TradeStock stock) {
        try {
            String stockName = "";
            String stockCode = "";
            String innerCode = "";
            String stockMarket = "";

            if (stock.getItemType() == 0) {
                EntrustStock entrust = (EntrustStock) stock;
                stockName = entrust.getStockName();
                stockCode = entrust.getStockCode();
                innerCode = entrust.getInnerCode();
                stockMarket = entrust.getStockMarket();

                if (!StringUtils.isEmpty(innerCode) && entrust.getIsdlp()) {
                    ActivityNavigator.openQuoteDetail(innerCode, stockCode, stockName, 0,
                            StockMarketUtil.toMarketCode(stockMarket));
                    return;
                }
            } else if (stock.getItemType() == 2) {
                ConditionStock condition = (ConditionStock) stock;
                stockName = condition.getStockName();
                stockCode = condition.getStockCode();
                innerCode = condition.getInnerCode();
                stockMarket = condition.geStockMarket();
            }

            if (!StringUtils.isEmpty(innerCode)) {
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockMarket), innerCode,
                        stockCode, stockName, stockMarket);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onModifyClick(TradeStock stock) {

    }

    @Override
    public void onQuickCloseClick(TradeStock stock) {

    }

    /**
     * Closing a dialog also hides the soft keyboard.
     */
    @Override
    public void onDialogClick() {
        hideKeyboard();
    }

}
