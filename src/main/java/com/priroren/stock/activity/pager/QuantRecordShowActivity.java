/*
 * Shows a paged list of quant performance records that is fetched by page number and page size.
 * onCreate wires the views, builds the list and adapter, then refreshData requests page 1. Each
 * reply comes back through updateViewData under request ID 488. A parsed reply updates the
 * two-line title with its update time, then either replaces stockList (page 1) or appends to it
 * (later pages), and redraws. pageIndex is incremented by onLoadMore and decremented again when a
 * later page fails, so it tracks the last page actually loaded.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * <功能描述> 量化交易-战绩展示
 */
public class QuantRecordShowActivity extends SystemBasicListActivity implements View.OnClickListener {
    /**
     * Sent directly as the page parameter, and also compared with 1 to decide whether a reply
     * replaces or extends the list.
     */
    private int pageIndex = 1;
    private LayoutInflater inflater;
    private TextView titleName;
    private TextView noFoundText;
    private String updateTimeText;
    private View tabContainer;
    private View titleBackBtn;
    private View titleShareBtn;
    private View noFoundContainer;

    private RecordShowAdapter adapter;
    private List<QuantStockMixItem> stockList;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_trade_record);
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
        // Resetting to 1 makes the next reply replace stockList instead of appending to it.
        pageIndex = 1;
        requestRecordPage();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // Incremented before the request is sent; updateViewData decrements it when that page
        // fails.
        pageIndex++;
        requestRecordPage();
    }

    @Override
    protected void onItemClick2(int position) {

    }

    private void requestRecordPage() {
        List<KeyValueData> paramList = new ArrayList<KeyValueData>();
        paramList.add(new KeyValueData("action", "recordlist"));
        paramList.add(new KeyValueData("page", pageIndex));
        // The page size is fixed at 10 on every request.
        paramList.add(new KeyValueData("size", 10));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(488);
        requestContext.setKeyValueDatas(paramList);
        // The base class handles the request, and its reply reaches updateViewData carrying the
        // same ID, 488.
        addRequestToRequestCache(requestContext);
    }

    private void initViews() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        inflater = LayoutInflater.from(this);
        tabContainer = findViewById(R.id.tab_container);
        noFoundContainer = findViewById(R.id.no_found_container);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        // Load-more stays off until a first page with items arrives and updateViewData calls
        // enableLoadMore.
        stopLoadMore();
    }

    private void setupList() {
        titleName.setText("战绩展示");
        titleShareBtn.setVisibility(View.GONE);
        // This screen uses no tabs from the shared layout, so their container is hidden.
        tabContainer.setVisibility(View.GONE);

        noFoundText.setText("暂时没有数据记录");
        // Starting from an empty list lets getCount and the clear on an empty first page work
        // before any reply has arrived.
        stockList = new ArrayList<QuantStockMixItem>();
        listView.setDivider(null);
        adapter = new RecordShowAdapter();

        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestID, String jsonData) {
        if (requestID == 488) {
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
                // The title is rebuilt on every parsed reply, even one whose page is empty. The
                // update-time second line is passed as the part to render in gray at size 10.
                updateTimeText = "更新时间：" + response.getUpdateTime();
                titleName.setText(StockFormatter.colorAndSizeSpan("战绩展示\n" + updateTimeText, updateTimeText
                        , R.color.gray, 10));

                List<QuantStockMixItem> linkStockRecordItem = response.getLinkStockRecordItem();
                if (linkStockRecordItem != null && linkStockRecordItem.size() > 0) {
                    if (pageIndex == 1) {
                        refreshListView.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        // Page one adopts the parsed list object itself, so later pages append to
                        // that same list.
                        stockList = linkStockRecordItem;
                        enableLoadMore();
                    } else {
                        stockList.addAll(linkStockRecordItem);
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
    class RecordShowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
            RecordShowHolder holder;
            if (convertView == null) {
                holder = new RecordShowHolder();
                convertView = inflater.inflate(R.layout.item_quant_record_show, null);
                holder.anchorLine = convertView.findViewById(R.id.anchor_line);
                holder.left1Text = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.left2Text = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.right1Text = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.right2Text = (TextView) convertView.findViewById(R.id.tv_right2);
                holder.right3Text = (TextView) convertView.findViewById(R.id.tv_right3);

                convertView.setTag(holder);
            } else {
                holder = (RecordShowHolder) convertView.getTag();
            }

            final QuantStockMixItem item = stockList.get(position);

            // The separator line is hidden on the first row only, so lines appear between rows and
            // never above the top one.
            if (position == 0) {
                holder.anchorLine.setVisibility(View.GONE);
            } else {
                holder.anchorLine.setVisibility(View.VISIBLE);
            }
            // The record's rate is normalized as a percent, and its "%" sign is passed as the part
            // to size at 12.
            holder.left1Text.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.normalizePercent(item.getUpdateRate())
                    , "%", 12));
            holder.left2Text.setText("入选至今最高涨幅");

            holder.right1Text.setText(item.getStockName());
            holder.right2Text.setText("入选日期：" + item.getAddDate());
            // Combines the close price and the number of days held into a single line.
            holder.right3Text.setText("第二天开盘价："
                    + item.getClosePrice()
                    + "  持股："
                    + item.getHoldDays()
                    + "天");


            // The listener is set again on every bind, so a recycled row opens the stock for the
            // item it now shows, which the final local captures.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(item.getMarket()), item.getInnercode(), item.getStockcode(), item.getStockname(), item.getMarket());
                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's child views so getView looks them up only once per inflated row.
     */
    class RecordShowHolder {
        View anchorLine;
        TextView left1Text;
        TextView left2Text;
        TextView right1Text;
        TextView right2Text;
        TextView right3Text;
    }
}
