/*
 * Shows a paged, sortable list of ETF rows (name, code, latest value, change rate) beneath a
 * header that holds a description link, a start button and a sort toggle. The list is fetched as
 * request 516 through the base class request cache. Each response comes back in updateViewData,
 * replaces operationData, and then either replaces or extends the adapter's rows depending on
 * pageIndex. Separately, loadApplyStatus sends request 521 on a background thread and, if it
 * reports open status 1, switches the start button to deposit mode. operationData also supplies
 * the risk-tip text and the deposit and service URLs, so those actions do nothing until a list
 * response has been parsed.
 */
package com.priroren.stock.activity.pager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.data.entity.CommonResponse;
import com.priroren.stock.data.entity.ETFApplyStatus;
import com.priroren.stock.data.entity.ETFCheckPackage;
import com.priroren.stock.data.entity.ETFOperationData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.ProtocolDialogHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerViewToolBarFadeListener;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ETFOperationActivity extends SystemBasicRecyclerActivity implements View.OnClickListener {
    /**
     * Cleared by refreshData while a refresh request is outstanding, and set back to true each
     * time a list response arrives.
     */
    private boolean canLoadMore = true;
    /**
     * Page number sent with request 516. At 0 the response replaces the list; any higher value
     * appends to it.
     */
    private int pageIndex = 0;
    private EtfOperationAdapter adapter;
    private View headerView;
    /**
     * Set in bindHeader and reused by the adapter to inflate rows, so the header must be bound
     * before any row is created.
     */
    private LayoutInflater inflater;
    /**
     * Latest parsed list response. It is null until the first one arrives and is overwritten by
     * each later page.
     */
    private ETFOperationData operationData;
    // -2 初始状态, 1024 可入金
    private int applyStatus = -2;
    private TextView startButton;
    private TextView upDownTitle;
    private ProtocolDialogHelper riskTipHelper;
    private PrefsHelper etfHelper;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_etfoperation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        riskTipHelper = ProtocolDialogHelper.create(this);
        etfHelper = new PrefsHelper(this);
        // Must run before initRecyclerView, which passes headerView to addHeaderView; called the
        // other way round, headerView would still be null at that point.
        initHeaderView();
        initRecyclerView();
    }

    private void initHeaderView() {
        FrameLayout toolbarLayout = initToolbar();
        bindHeader(toolbarLayout);
    }

    private void bindHeader(FrameLayout toolbarLayout){
        inflater = LayoutInflater.from(this);
        // Inflated against the toolbar layout only to get its layout parameters and not attached
        // to it; it is shown as a header of the list instead.
        headerView = inflater.inflate(R.layout.activity_eft_image_header, toolbarLayout, false);
        TextView etfDesc = headerView.findViewById(R.id.tv_etf_des);
        startButton = headerView.findViewById(R.id.tv_etf_start);
        upDownTitle = headerView.findViewById(R.id.tv_up_down_title);
        startButton.setOnClickListener(this);
        etfDesc.setOnClickListener(this);
        upDownTitle.setOnClickListener(this);
        // The scroll listener on the list is given both the list and the toolbar layout;
        // initToolbar has already made the toolbar backgrounds fully transparent.
        mRecyclerView.setLScrollListener(new RecyclerViewToolBarFadeListener(mRecyclerView, toolbarLayout));
    }

    private FrameLayout initToolbar(){

        FrameLayout toolbarLayout = (FrameLayout) findViewById(R.id.toolbarLayout);
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.main_title_layout);
        mainTitleLine.setVisibility(View.GONE);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        // mutate() gives this view its own drawable state, so setting alpha to 0 does not change
        // other views that share the same background resource.
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        toolbar.getBackground().mutate().setAlpha(0);
        titleNameView.setText("ETF优选服务");
        return toolbarLayout;
    }

    private void initRecyclerView() {
        mRecyclerView.setBackgroundResource(R.color.color_standard_white);
        adapter = new EtfOperationAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        // The header is added before the adapter is attached to the RecyclerView, so it sits above
        // the ETF rows.
        mLRecyclerViewAdapter.addHeaderView(headerView);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Both requests start together: the list goes through the request cache while the status
        // check runs on its own AsyncTask, so their responses may arrive in either order.
        requestList();
        loadApplyStatus(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_etf_des) {
            openServicePage();
        } else if (v.getId() == R.id.tv_etf_start) {
            Log.e("check", applyStatus + "");
            // The deposit case is checked first, so once the status is 1024 no login or account
            // checks run.
            if(applyStatus == 1024) {//已经开通入金状态
                openDepositPage();
                return;
            }
            // After checkLogin nothing else happens on this tap.
            if(!UserManager.isLoggedIn()) {//未登录
                UserManager.checkLogin(this);
            } else {
                OpenAccountData openAccountData = MyApplication.getInstance().openAccountData;
                // Goes on to the protocol step when account data exists and either holds a foreign
                // account ID that is neither empty nor "0", or has no open URL. For example, an ID
                // of "0" with a non-empty open URL, or no account data at all, falls through to
                // the open-account dialog.
                if((openAccountData != null && !StringUtils.isEmpty(openAccountData.getWaipanAccountID()) && !"0"
                        .equals(openAccountData.getWaipanAccountID()))||(openAccountData != null && StringUtils.isEmpty(openAccountData.getWaipanOpenUrl()))) {
                    // The dialog is offered only while the status is still -2. Accepting it moves
                    // the status to 1024, so the next tap opens the deposit page.
                    if(applyStatus == -2 && operationData != null) {//协议
                        // operationData comes from the list response; a click before that response
                        // arrives does nothing.
                        riskTipHelper.showProtocolDialog(this, operationData.getRisktips(), operationData.getRiskurl(), new ProtocolDialogHelper.ProtocolCallback() {
                            @Override
                            public void onAccepted() {
                                startButton.setText("立即入金");
                                applyStatus = 1024;
                            }

                        });
                    }
                } else {
                    // Confirming hands off to ForeignTradeHelper to open the foreign account;
                    // applyStatus is not changed here.
                    riskTipHelper.showOpenAccountDialog(new DialogHelper.ActionCallback() {
                        @Override
                        public void onConfirm() {
                            ForeignTradeHelper.openForeignAccount(ETFOperationActivity.this);
                        }
                    });
                }
            }
        } else if (v.getId() == R.id.tv_up_down_title) {
            // Flips between the two directions: 0 becomes 1 on the first tap and goes back to 0 on
            // the next.
            if (sortDirection == 0) {
                sortDirection = 1;
            } else {
                sortDirection = 0;
            }
            updateSortIcon(sortDirection);
            // Restarting at page 0 makes the response replace the rows instead of appending to the
            // old order, and load-more is switched back on for the new ordering.
            pageIndex = 0;
            mRecyclerView.setLoadMoreEnabled(true);
            requestList();
        }
    }

    private int sortDirection = 0;//0降序,1升序

    /**
     * Shows the down arrow for 0 and the up arrow for any other value, drawn at the right end of
     * the sort title.
     */
    private void updateSortIcon(int sortType) {
        if (sortType == 0) {
            upDownTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(ETFOperationActivity.this,
                            R.drawable.etf_down_list), null);
        } else {
            upDownTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(ETFOperationActivity.this,
                            R.drawable.etf_up_list), null);
        }
    }

    /**
     * Opens the deposit URL from the latest list response in a web page. Without a parsed response
     * the tap is ignored.
     */
    private void openDepositPage() {
        if (operationData == null) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUrl(operationData.getDepositeurl());
        requestContext.setTitle("立即入金");
        moveNextActivity(WebActivity.class, requestContext);
    }

    private void openServicePage() {
        if (operationData == null) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUrl(operationData.getServiceurl());
        requestContext.setTitle("ETF优选服务");
        moveNextActivity(WebActivity.class, requestContext);
    }

    private void setCanLoadMore(boolean aBoolean) {
        this.canLoadMore = aBoolean;
    }

    /**
     * Reloads the current pageIndex without resetting it. canLoadMore stays false until the list
     * response sets it back.
     */
    @Override
    protected void refreshData() {
        requestList();
        setCanLoadMore(false);
    }

    /**
     * Builds request 516 from the current page, a fixed page size of 10, the sort direction and
     * the user token. For example, after two pull-ups from the start it asks for page 2 in the
     * current order. The response is delivered later to updateViewData under the same ID.
     */
    private void requestList() {
        List<KeyValueData> values = new ArrayList<>();
        values.add(new KeyValueData("page", pageIndex));
        values.add(new KeyValueData("pagesize", 10));
        values.add(new KeyValueData("dir", sortDirection));
        values.add(new KeyValueData("usertoken", UserManager.getToken()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(516);
        requestContext.setKeyValueDatas(values);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestId, String content) {
        super.updateViewData(requestId, content);
        // Only request 516 feeds the list, and every such response marks loading as possible
        // again.
        if (requestId == 516) {
            handleListResponse(content);
            setCanLoadMore(true);
        } else if (requestId == 518) {
            ETFApplyStatus response = CommonResponseParser.fromJson2(content, ETFApplyStatus.class);
        }
    }

    private void handleListResponse(String content) {
        // operationData is replaced even when the new page is empty, so the URLs and risk text
        // always come from the last response received.
        operationData = CommonResponseParser.fromJson2(content, ETFOperationData.class);
        // A missing or empty item list ends paging through setEnd, and the rows already shown stay
        // in place.
        if (operationData != null && !StringUtils.isEmpty(operationData.getList())) {
            // A value above 0 means a further page to append. Page 0 comes from the first load, a
            // pull-down or a sort change, and it replaces the rows.
            if (pageIndex > 0) {
                adapter.addAll(operationData.getList());
            } else {
                adapter.setDataList(operationData.getList());
            }
            setList();
        } else {
            setEnd();
        }

    }

    @Override
    protected void pullDownRefresh() {
        // Resets to the first page so the response replaces the rows.
        pageIndex = 0;
        requestList();
    }

    @Override
    protected void pullUpRefresh() {
        // pageIndex is advanced before the request, so handleListResponse sees a value above 0 and
        // appends.
        pageIndex++;
        requestList();
    }

    /**
     * Holds the row views found once per inflated item_etf_operation row, so they can be reused
     * when the row is rebound.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {
        private View dividerView;
        private TextView stockNameView;
        private TextView symbolView;
        private TextView priceView;
        private TextView upDownView;
        private RelativeLayout itemLayout;

        public StockViewHolder(View itemView) {
            super(itemView);
            stockNameView = itemView.findViewById(R.id.tv_stock_name);
            symbolView = itemView.findViewById(R.id.tv_stock_symbol);
            priceView = itemView.findViewById(R.id.tv_price_recent);
            itemLayout = itemView.findViewById(R.id.rl_item);
            upDownView = itemView.findViewById(R.id.tv_up_down);
            dividerView = itemView.findViewById(R.id.line);
        }
    }

    @Override
    protected void itemClick(int position) {
        if (adapter.getDataList() != null) {
            ETFOperationData.ItemBean item = adapter.getDataList().get(position);
            // The market is converted to a market ID, and the item's inner code, code, name and
            // market are passed along; the request is tagged with the refer value etftoplist.
            ActivityRequestContext requestContext = ActivityRequestContextFactory.
                    createTimeTypeRequest(StockMarketUtil.toMarketId(item.getMarket()),
                            item.getInnercode(), item.getStockcode(), item.getStockname(), item.getMarket());
            requestContext.setRefer("etftoplist");
            moveNextActivity(StockDetailActivity.class, requestContext);
        }
    }

    /**
     * Checks on a background thread whether deposit is already open. The start button is
     * unclickable from onPreExecute until the result is handled, so a tap cannot act on the
     * initial -2 status in the meantime.
     */
    private void loadApplyStatus(final boolean isAgree) {
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                startButton.setClickable(false);
            }

            @Override
            protected void onPostExecute(Object o) {
                handleCheckResponse((String) o);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // Runs off the main thread because sendRequest is called and the package's data is
                // read straight afterwards.
                return checkPackage(params);
            }

            protected String checkPackage(Object... params) {
                String response = "";
                try {
                    ETFCheckPackage checkPackage = new ETFCheckPackage(521);
                    RequestDispatcher.sendRequest(checkPackage);
                    response = (String) checkPackage.getData();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    response = "";
                }
                return response;
            }

            protected void handleCheckResponse(String response) {
                super.onPostExecute(response);
                CommonResponse common = CommonResponseParser.fromJson2(response, CommonResponse.class);
                Logger.logErrorValue("daytreee", common);
                // Open status 1 puts the button in deposit mode. Any other status, or a reply that
                // does not parse, leaves the current text and status alone.
                if (common != null && common.getOpenStatus() == 1) {
                    startButton.setText("立即入金");
                    applyStatus = 1024;
                }
                // Re-enabled on every outcome, which undoes the disable done in onPreExecute.
                startButton.setClickable(true);
            }
        }.execute(null, null);
    }

    private class EtfOperationAdapter extends RecyclerListBaseAdapter<ETFOperationData.ItemBean>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater set in bindHeader, so rows can only be created after the header
            // has been bound.
            return new StockViewHolder(inflater.inflate(R.layout.item_etf_operation, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ETFOperationData.ItemBean itemBean = mDataList.get(position);
            StockViewHolder viewHolder = (StockViewHolder) holder;
            if (itemBean != null) {
                viewHolder.stockNameView.setText(itemBean.getStockname());
                viewHolder.stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(itemBean.getStockname()));
                viewHolder.symbolView.setText(itemBean.getStockcode());
                // The change rate arrives as text with a percent sign, which is stripped before
                // parsing. For example, "-1.25%" parses to -1.25, so both the price and the rate
                // take color C14; a positive value takes C12 and exactly zero takes C1.
                Float upDown = Float.valueOf(itemBean.getUpdownrate().replace("%", ""));
                if (upDown < 0) {
                    viewHolder.priceView.setTextColor
                            (ContextCompat.getColor(ETFOperationActivity.this, R.color.C14));
                    viewHolder.upDownView.setTextColor(ContextCompat.getColor(ETFOperationActivity.this, R.color.C14));
                } else if (upDown > 0) {
                    viewHolder.priceView.setTextColor
                            (ContextCompat.getColor(ETFOperationActivity.this, R.color.C12));
                    viewHolder.upDownView.setTextColor(ContextCompat.getColor(ETFOperationActivity.this, R.color.C12));
                } else {
                    viewHolder.priceView.setTextColor
                            (ContextCompat.getColor(ETFOperationActivity.this, R.color.C1));
                    viewHolder.upDownView.setTextColor(ContextCompat.getColor(ETFOperationActivity.this, R.color.C1));
                }
                viewHolder.priceView.setText(itemBean.getNowv());
                viewHolder.upDownView.setText(itemBean.getUpdownrate());
            }
        }
    }
}
