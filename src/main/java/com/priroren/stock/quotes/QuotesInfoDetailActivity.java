/*
 * Shows one detail table for a stock, its kind chosen by the infoType intent extra. onCreate
 * prepares the list and shows the loading view, then readIntentExtras reads the stock identity,
 * sets the title and column layout and calls refreshData, which picks a request ID and parameters
 * from market, ETF flag and infoType. updateViewData takes the response for those IDs, puts row 0
 * of the table into the fixed column-title row and hands the rest to DetailRowAdapter. The same
 * three values decide the row layout and, through isFourthColumnShown, whether header and rows
 * show a fourth column.
 */
package com.priroren.stock.quotes;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.F10DetailData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotesInfoDetailActivity extends SystemBasicRecyclerActivity {
    private String innerCode;
    /**
     * Market code passed to StockMarketUtil checks and compared with "21" in refreshData; it
     * selects the request, the column layout and which cell carries the change arrow.
     */
    private String stockMarket;
    private String stockName;
    private String stockCode;
    /**
     * 1 marks an ETF; any other value, including the default 0, is treated as not an ETF.
     */
    private int isEtf;
    /**
     * Table kind: 3, 4 and 5 each have their own title, column layout and row layout; the default
     * -1 and any other value get no title suffix, default weights and the three-column row layout.
     */
    private int infoType;
    private DetailRowAdapter adapter;
    private TextView emptyView;
    private View loadingLayout;
    private View headerLayout;
    /**
     * Column-title views from the activity layout; row cells use the same ids inside each inflated
     * item layout and are looked up through the holder instead.
     */
    private TextView column1View;
    private TextView column2View;
    private TextView column3View;
    private TextView column4View;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_quotes_info_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs first so the adapter and the loading, empty and header views exist before
        // readIntentExtras starts the request whose response uses them.
        super.onCreate(savedInstanceState);
        initViews();
        readIntentExtras();
    }

    private void initViews() {
        titleNameView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleNameView.getLayoutParams();
        titleParams.width = ViewUtils.dpToPx(this, 250.0f);

        adapter = new DetailRowAdapter();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        setRcyclerItemClicklistener(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(divider);
        // All rows come from one request, so loading more is off and pullUpRefresh only calls
        // setEnd.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        emptyView = (TextView) findViewById(R.id.tv_empty_data);
        loadingLayout = findViewById(R.id.loadingLayout);
        headerLayout = findViewById(R.id.ll_title_4);
        // Stays visible until updateViewData handles a matching response, whether it succeeds, is
        // empty or fails.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        innerCode = intent.getStringExtra("EXTRA_INNER_CODE");
        stockMarket = intent.getStringExtra("EXTRA_STOCK_MARKET");
        stockName = intent.getStringExtra("EXTRA_STOCK_NAME");
        stockCode = intent.getStringExtra("EXTRA_STOCK_CODE");
        isEtf = intent.getIntExtra("EXTRA_IS_ETF", 0);
        infoType = intent.getIntExtra("EXTRA_INFO_TYPE", -1);
        updateTitle(infoType);
        initColumnLayouts();
        refreshData();
    }

    private void initColumnLayouts() {
        column1View = (TextView) findViewById(R.id.tv_column_row1);
        column2View = (TextView) findViewById(R.id.tv_column_row2);
        column3View = (TextView) findViewById(R.id.tv_column_row3);
        column4View = (TextView) findViewById(R.id.tv_column_row4);

        // The header's fourth column follows the same rule the rows use, so titles and cells stay
        // aligned.
        if (isFourthColumnShown()) {
            column4View.setVisibility(View.VISIBLE);
        } else {
            column4View.setVisibility(View.GONE);
        }

        // Column weights and alignment depend on the kind of table shown
        if (infoType == 3) {
            // US share-change tables that are not ETFs use four columns, with wider first and
            // fourth columns.
            if (StockMarketUtil.isUsStock(stockMarket) && 1 != isEtf) {
                // Width 0 and height -1, which is MATCH_PARENT, so the weight alone splits the
                // row's width among the columns.
                LinearLayout.LayoutParams col1Params = new LinearLayout.LayoutParams(0, -1, 1.4f);
                column1View.setLayoutParams(col1Params);
                LinearLayout.LayoutParams col4Params = new LinearLayout.LayoutParams(0, -1, 1.2f);
                column4View.setLayoutParams(col4Params);
                column2View.setGravity(Gravity.CENTER);
                column3View.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                LinearLayout.LayoutParams col1Params = new LinearLayout.LayoutParams(0, -1, 1.5f);
                column1View.setLayoutParams(col1Params);
            }
        } else if (infoType == 5) {
            LinearLayout.LayoutParams col1Params = new LinearLayout.LayoutParams(0, -1, 1.8f);
            column1View.setLayoutParams(col1Params);
            LinearLayout.LayoutParams col3Params = new LinearLayout.LayoutParams(0, -1, 1.5f);
            column3View.setLayoutParams(col3Params);
            column2View.setGravity(Gravity.CENTER);
            column3View.setGravity(Gravity.CENTER);
        } else if (infoType == 4) {
            LinearLayout.LayoutParams col1Params = new LinearLayout.LayoutParams(0, -1, 0.8f);
            column1View.setLayoutParams(col1Params);
            LinearLayout.LayoutParams col2Params = new LinearLayout.LayoutParams(0, -1, 1.2f);
            column2View.setLayoutParams(col2Params);
            column2View.setGravity(Gravity.CENTER);
        } else {
            LinearLayout.LayoutParams col1Params = new LinearLayout.LayoutParams(0, -1, 1.0f);
            column1View.setLayoutParams(col1Params);
        }
    }

    /**
     * Appends a fixed suffix per table kind to the stock name, joined by a hyphen; other kinds
     * leave the title untouched, and a null name prints as null through String.format.
     */
    private void updateTitle(int infoType) {
        switch (infoType) {
            case 3:
                titleNameView.setText(String.format("%s-%s", stockName, "\u6301\u80a1\u53d8\u52a8"));
                break;
            case 4:
                titleNameView.setText(String.format("%s-%s", stockName, "\u5206\u7ea2\u6d3e\u606f"));
                break;
            case 5:
                titleNameView.setText(String.format("%s-%s", stockName, "\u673a\u6784\u8bc4\u7ea7"));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the list request. Branch order matters: US ETFs with infoType 3 get ID 627, type 1
     * and an unlimited page size. Market "21" with infoType 4 gets 626 and type 2 before the HK
     * test is reached. Other HK markets get 513 and US markets 514, both with type set to
     * infoType. A market matching none of these gets no request ID or type. An HK stock with
     * infoType 5 sends code, more 1, page 0, type 5 and pagesize 30.
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext context = new ActivityRequestContext();
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("code", innerCode));
        keyValueDataList.add(new KeyValueData("more", 1));
        keyValueDataList.add(new KeyValueData("page", 0));
        // Created early so the ETF branch can change its value, and appended last, after the
        // branch parameters.
        KeyValueData pageSizeData = new KeyValueData("pagesize", 30);
        if (StockMarketUtil.isUsStock(stockMarket) && 1 == isEtf && infoType == 3) {
            context.setRequestID(627);
            keyValueDataList.add(new KeyValueData("type", 1));
            pageSizeData.setValue(String.valueOf(Integer.MAX_VALUE));
        } else if ("21".equals(stockMarket) && infoType == 4) {
            context.setRequestID(626);
            if (infoType == 4) {
                keyValueDataList.add(new KeyValueData("type", 2));
            }
        } else if (StockMarketUtil.isHkStock(stockMarket)) {
            if ("21".equals(stockMarket) && infoType == 4) {
                context.setRequestID(626);
                keyValueDataList.add(new KeyValueData("type", 2));
            } else {
                context.setRequestID(513);
                keyValueDataList.add(new KeyValueData("type", infoType));
            }
        } else if (StockMarketUtil.isUsStock(stockMarket)) {
            context.setRequestID(514);
            keyValueDataList.add(new KeyValueData("type", infoType));
        }
        keyValueDataList.add(pageSizeData);
        context.setKeyValueDatas(keyValueDataList);
        addRequestToRequestCache(context);
    }

    @Override
    protected void updateViewData(int requestID, String value) {
        super.updateViewData(requestID, value);
        if (requestID != 513 && requestID != 626 && requestID != 627 && requestID != 514) {
            return;
        }
        try {
            // Hidden before parsing so the loading view also goes away when the body is empty; the
            // catch hides it again on failure.
            loadingLayout.setVisibility(View.GONE);
            setList();
            F10DetailData detailData = CommonResponseParser.fromJson2(value, F10DetailData.class);
            // A body that parses to null shows the empty text and hides the column titles.
            if (detailData == null) {
                emptyView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
            } else {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                headerLayout.setVisibility(View.VISIBLE);
                // The first row holds the column titles, the rest are data rows
                List<List<String>> tableData = detailData.getList().getList();
                // At least a title row and one data row are needed. For 31 rows the titles take
                // row 0 and the adapter gets rows 1 to 30; with only a title row nothing is bound
                // and the adapter keeps its earlier rows.
                if (!StringUtils.isEmpty(tableData) && tableData.size() > 1) {
                    bindRowTexts(tableData.get(0));
                    // subList is a view of the parsed list; setRows copies its elements into the
                    // adapter's own list.
                    adapter.setRows(tableData.subList(1, tableData.size()));
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a title row shorter than three cells, ends here and shows the
            // empty text, the same as a null body.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
            }
            loadingLayout.setVisibility(View.GONE);
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * True for infoType 5, and for infoType 3 on US markets that are not ETFs; bindColumns uses
     * it, and createItemHolder tests the same condition to choose its layout.
     */
    private boolean isFourthColumnShown() {
        return infoType == 5
                || (infoType == 3 && StockMarketUtil.isUsStock(stockMarket) && 1 != isEtf);
    }

    @Override
    protected void pullDownRefresh() {
        // Calls setStart, then sends the request again with the same parameters.
        setStart();
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // No further pages are requested; the pull is ended at once.
        setEnd();
    }

    @Override
    protected void itemClick(int position) {
    }

    /**
     * Needs at least three titles; the fourth is set only when it is present and the column is
     * shown, so extra titles are otherwise ignored.
     */
    private void bindRowTexts(List<String> headerRow) {
        column1View.setText(headerRow.get(0));
        column2View.setText(headerRow.get(1));
        column3View.setText(headerRow.get(2));
        if (headerRow.size() > 3 && isFourthColumnShown()) {
            column4View.setText(headerRow.get(3));
        }
    }

    /**
     * Reads the activity's infoType, stockMarket and isEtf to pick its row layout and binding, and
     * keeps its own copy of the rows.
     */
    private class DetailRowAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<List<String>> rows = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        /**
         * viewType is ignored; every row uses one layout picked by table kind. The US non-ETF test
         * must come before the plain infoType 3 test, or US share changes would get the HK layout.
         */
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            View itemView;
            if (infoType == 3 && StockMarketUtil.isUsStock(stockMarket) && 1 != isEtf) {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_quote_info_share_change_us, parent, false);
            } else if (infoType == 3) {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_quote_info_share_change_hk, parent, false);
            } else if (infoType == 4) {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_quotes_info_bouns_detail, parent, false);
            } else if (infoType == 5) {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_quotes_info_institutional_detail, parent, false);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_quotes_info_three_column_detail, parent, false);
            }
            return new BaseViewHolder(itemView);
        }

        public void bindItem(BaseViewHolder holder, int position) {
            List<String> rowData = rows.get(position);
            bindColumns(holder, rowData);
            if (infoType == 3) {
                bindChangeIndicator(holder, rowData);
            }
        }

        /**
         * Reads the signed cell, while bindColumns shows column 2 without signs, so the arrow
         * carries the direction. HK markets put the arrow on column 2, others on column 3.
         */
        private void bindChangeIndicator(BaseViewHolder holder, List<String> rowData) {
            // The second cell is read as a percentage, so "+1.5%" gives 1.5 and "-2%" gives -2.
            // Text that is not numeric is treated as no change, so no arrow is shown.
            float changeValue;
            try {
                changeValue = Float.parseFloat(rowData.get(1).replace("%", ""));
            } catch (NumberFormatException e) {
                changeValue = 0.0f;
            }
            TextView column2View = (TextView) holder.getView(R.id.tv_column_row2);
            TextView column3View = (TextView) holder.getView(R.id.tv_column_row3);
            Drawable upDrawable = ContextCompat.getDrawable(QuotesInfoDetailActivity.this.getApplicationContext(), R.drawable.share_change_up);
            Drawable downDrawable = ContextCompat.getDrawable(QuotesInfoDetailActivity.this.getApplicationContext(), R.drawable.share_change_down);
            if (StockMarketUtil.isHkMarket(stockMarket)) {
                applyChangeDrawable(changeValue, column2View, upDrawable, downDrawable);
            } else {
                applyChangeDrawable(changeValue, column3View, upDrawable, downDrawable);
            }
        }

        /**
         * A zero value clears the drawables, so a recycled view never keeps the arrow of an
         * earlier row; the padding is 6 dp converted to pixels.
         */
        private void applyChangeDrawable(float value, TextView targetView, Drawable upDrawable, Drawable downDrawable) {
            targetView.setCompoundDrawablePadding(ViewUtils.dpToPx(targetView.getContext(), 6.0f));
            if (value > 0.0f) {
                targetView.setCompoundDrawablesWithIntrinsicBounds(upDrawable, null, null, null);
            } else if (value < 0.0f) {
                targetView.setCompoundDrawablesWithIntrinsicBounds(downDrawable, null, null, null);
            } else {
                targetView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        /**
         * Rows need three cells, and four when isFourthColumnShown is true. Column 1's text size
         * comes from StockFormatter.pickSizeByLength applied to its text.
         */
        private void bindColumns(BaseViewHolder holder, List<String> rowData) {
            TextView column1 = (TextView) holder.getView(R.id.tv_column_row1);
            column1.setText(rowData.get(0));
            column1.setTextSize(StockFormatter.pickSizeByLength(rowData.get(0), 10, 14, 8));
            TextView column2 = (TextView) holder.getView(R.id.tv_column_row2);
            column2.setText(rowData.get(1));
            if (infoType == 3) {
                // Share-change rows drop every + and - from column 2, so +1.5% shows as 1.5%; the
                // arrow from bindChangeIndicator shows the direction.
                column2.setText(rowData.get(1).replace("+", "").replace("-", ""));
            } else {
                column2.setText(rowData.get(1));
            }
            holder.setText(R.id.tv_column_row3, rowData.get(2));
            if (isFourthColumnShown()) {
                holder.setText(R.id.tv_column_row4, rowData.get(3));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        /**
         * Copies the given rows into this adapter's list and redraws all items.
         */
        public void setRows(List<List<String>> rowList) {
            rows.clear();
            rows.addAll(rowList);
            notifyDataSetChanged();
        }
    }
}
