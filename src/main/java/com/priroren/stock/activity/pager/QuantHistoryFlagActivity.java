/*
 * Shows a paged list of quant history signals that is fetched by a date cursor rather than a page
 * number. onCreate wires the views, builds the list and adapter, then calls refreshData. That
 * first request sends the start date taken from initRequest, and each later page sends the
 * nextDate returned by the previous reply. Replies come back through updateViewData under request
 * ID 487, which replaces or extends stockList and redraws the adapter. Touching the list starts a
 * background thread that posts updateTopItemView to the UI thread every 500 ms until isPolling is
 * cleared in onStop or onDestroy.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.QuantRecordShowResponse;
import com.priroren.stock.data.entity.QuantStockMixItem;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * <功能描述> 量化交易-历史信号
 */
public class QuantHistoryFlagActivity extends SystemBasicListActivity implements View.OnClickListener {
    /**
     * Starts at 1 and is only compared with 1, to choose which date to send and whether a reply
     * replaces or extends the list; the number itself is never sent.
     */
    private int pageIndex = 1;
    private LayoutInflater inflater;
    private RelativeLayout floatLayout;
    private TextView floatLeftText;
    private TextView floatRightText;
    private TextView titleName;
    private TextView noFoundText;
    private Thread refreshThread;
    /**
     * Shared between the UI thread, which sets and clears it, and the polling thread, which loops
     * while it is true.
     */
    private boolean isPolling = true;
    private String startDate;
    /**
     * Cursor for the next page, overwritten by every parsed reply, including one with an empty
     * list.
     */
    private String nextDate;
    private LinearLayout headerContainer;
    private View titleBackBtn;
    private View titleShareBtn;
    private View noFoundContainer;

    private HistoryFlagAdapter adapter;
    private List<QuantStockMixItem> stockList;

    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_float_title_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupList();
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void refreshData() {
        // Resetting to 1 makes requestHistoryPage send startDate and makes the reply replace
        // stockList instead of appending to it.
        pageIndex = 1;
        requestHistoryPage();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // Incremented before the request is sent; updateViewData decrements it again when that
        // page fails, so it keeps matching the last page actually loaded.
        pageIndex++;
        requestHistoryPage();
    }

    @Override
    protected void onItemClick2(int position) {

    }

    private void requestHistoryPage() {
        List<KeyValueData> paramList = new ArrayList<KeyValueData>();
        paramList.add(new KeyValueData("action", "linkstockhislist"));
        // startDate must already be set by setupList, which onCreate runs before refreshData.
        if (pageIndex == 1) paramList.add(new KeyValueData("date", startDate));
        else paramList.add(new KeyValueData("date", nextDate));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(487);
        requestContext.setKeyValueDatas(paramList);
        // The base class handles the request, and its reply reaches updateViewData carrying the
        // same ID, 487.
        addRequestToRequestCache(requestContext);
    }

    private void initViews() {
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        inflater = LayoutInflater.from(this);
        floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);
        floatLeftText = (TextView) findViewById(R.id.tv_float_left);
        floatRightText = (TextView) findViewById(R.id.tv_float_right);
        noFoundContainer = findViewById(R.id.no_found_container);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        // Load-more stays off until a first page with items arrives and updateViewData calls
        // enableLoadMore.
        stopLoadMore();
    }

    private void setupList() {
        titleName.setText("历史信号");
        titleShareBtn.setVisibility(View.GONE);
        startDate = initRequest.getStartDate();

        noFoundText.setText("暂时没有数据记录");
        // Starting from an empty list lets getCount and the clear on an empty first page work
        // before any reply has arrived.
        stockList = new ArrayList<QuantStockMixItem>();
        listView.setDivider(null);
        adapter = new HistoryFlagAdapter();

        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                startTopItemPolling();
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks normally.
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPolling = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPolling = false;
    }

    //触摸列表时，开启轮询
    private void startTopItemPolling() {
        // Set before the alive check, so a touch keeps an already running loop going instead of
        // starting a second thread.
        isPolling = true;
        if (refreshThread == null || !refreshThread.isAlive()) {
            refreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isPolling) {
                        try {
                            // An interrupt is only logged; the loop keeps running until isPolling
                            // is false.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view update is posted to the UI thread because the loop
                                // itself runs on the background thread.
                                if (floatLayout != null) updateTopItemView();
                            }
                        });
                    }
                }
            });
            refreshThread.start();
        }

    }

    //更新顶部悬浮的item视图
    private void updateTopItemView() {
        floatLayout.setVisibility(View.GONE);
        Logger.logDebug("showTopItemView", "currentItem " + (listView.getFirstVisiblePosition() - 1));
        floatLeftText.setText("hahhhahhahhhahhahhhah");
        floatRightText.setText("hahhhahhahhhahhahhhah");
    }

    @Override
    protected void updateViewData(int requestID, String jsonData) {
        if (requestID == 487) {
            QuantRecordShowResponse response = CommonResponseParser.fromJson2(jsonData, QuantRecordShowResponse.class);
            // A reply that cannot be parsed shows the empty view on the first page only, and leaves
            // stockList and the adapter alone.
            if (response == null) {
                if (pageIndex == 1) {
                    refreshListView.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                }
                stopRefreshing();
            } else {
                // Stored before the list is checked, so the next load-more uses this reply's
                // cursor even if this page came back empty.
                nextDate = response.getNextDate();
                List<QuantStockMixItem> hisListData = response.getHisListData();
                if (hisListData != null && hisListData.size() > 0) {
                    // Stamps the reply's update date and item count onto the first item of the
                    // page; the adapter draws a section title only above items that carry a date.
                    // For example, a page of 3 items gets the title count "3" on its first item.
                    hisListData.get(0).setHisListDate(response.getUpdateDate());
                    hisListData.get(0).setHisListSize(String.valueOf(hisListData.size()));
                    if (pageIndex == 1) {
                        refreshListView.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        // Page one adopts the parsed list object itself, so later pages append to
                        // that same list.
                        stockList = hisListData;
                        enableLoadMore();
                    } else {
                        stockList.addAll(hisListData);
                    }
                    onPageLoaded(pageIndex);
                } else {
                    if (pageIndex == 1) {
                        stockList.clear();
                        refreshListView.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    } else {
                        // On a later page, an empty list means there is nothing more to load: the
                        // rows already shown stay put, and load-more is switched off.
                        ToastTool.showToast("已到最后一页");
                    }
                    stopLoadMore();
                }

                adapter.notifyDataSetChanged();
            }
        } else {
            // Replies for any other request ID undo a pending load-more increment; page 1 is never
            // pushed below 1.
            if (pageIndex > 1) pageIndex--;
        }
    }

    private void onPageLoaded(int pageIndex) {
        stopRefreshing();
        adapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        }
    }


    /**
     * Binds stockList to rows, reusing recycled row views through a holder stored in the view's
     * tag.
     */
    class HistoryFlagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero while stockList is null, so the list can be laid out before it is
            // assigned.
            return stockList == null ? 0 : stockList.size();
        }

        @Override
        public Object getItem(int position) {
            return stockList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryFlagHolder holder;
            if (convertView == null) {
                holder = new HistoryFlagHolder();
                convertView = inflater.inflate(R.layout.item_quant_history_flag, null);
                holder.anchorLine = convertView.findViewById(R.id.anchor_line);
                holder.titleContainer = convertView.findViewById(R.id.title_container);
                holder.titleLeft = (TextView) convertView.findViewById(R.id.tv_title_left);
                holder.titleRight = (TextView) convertView.findViewById(R.id.tv_title_right);
                holder.tipsIcon = (ImageView) convertView.findViewById(R.id.iv_tips);
                holder.left1Text = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.left2Text = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.right1Text = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.right2Text = (TextView) convertView.findViewById(R.id.tv_right2);

                convertView.setTag(holder);
            } else {
                holder = (HistoryFlagHolder) convertView.getTag();
            }

            final QuantStockMixItem item = stockList.get(position);
            // Items without a history date hide the title row; that hides it again on a recycled
            // view that showed one before.
            if (!StringUtils.isEmpty(item.getHisListDate())) {
                holder.titleContainer.setVisibility(View.VISIBLE);
                holder.titleLeft.setText(item.getHisListDate());
                holder.titleRight.setText(StockFormatter.colorSpanIfContains("入选" + item.getHisListSize() + "只", item
                        .getHisListSize(), R.color.color_main_red));
            } else {
                holder.titleContainer.setVisibility(View.GONE);
            }


            // A sign type of exactly "1" shows the buy icon; any other value, null included, shows
            // the sell icon.
            if ("1".equals(item.getSignType())) {
                holder.tipsIcon.setImageResource(R.drawable.quantization_buy_icon);
            } else {
                holder.tipsIcon.setImageResource(R.drawable.quantization_sell_icon);
            }

            holder.left1Text.setText(item.getBoard());
            holder.left2Text.setText(item.getStockName());

            holder.right1Text.setText(item.getNowPrice());
            holder.right2Text.setText(item.getNowPrice());

            // The listener is set again on every bind, so a recycled row opens the stock for the
            // item it now shows, which the final local captures.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(item.getMarket()), item.getInnercode(), item.getStockcode(), item.getStockName(), item.getMarket());
                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's child views so getView looks them up only once per inflated row.
     */
    class HistoryFlagHolder {
        View anchorLine;
        View titleContainer;
        TextView titleLeft;
        TextView titleRight;
        ImageView tipsIcon;
        TextView left1Text;
        TextView left2Text;
        TextView right1Text;
        TextView right2Text;
    }
}
