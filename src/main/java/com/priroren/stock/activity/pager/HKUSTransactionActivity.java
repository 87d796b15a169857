/*
 * Shows the unusual-movement stock lists for one market, HK or US, chosen by the launching request
 * context, as sections of a RecyclerView. setTitle copies hkOrUs and transactionType from
 * initRequest, so onCreate must call it before refreshData. refreshData builds request 408 when
 * hkOrUs is 0 and 410 otherwise, sending transactionType as the type. updateViewData parses either
 * reply into transactionData, and rebuildSections makes one UsTransactionSection per non-empty
 * change list. Row taps open the stock or fund screen, and header taps open
 * StockRankingNewActivity with that list's subtype and sort direction.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.HKUSTransactionData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class HKUSTransactionActivity extends SystemBasicRecyclerActivity {

    private LinearLayout emptyView;
    /**
     * Sent as page and pagesize; nothing in this class changes them, so each request asks for page
     * 0 with 5 rows.
     */
    int pageIndex = 0;
    int pageSize = 5;
    private SectionedRecyclerViewAdapter sectionAdapter;

    /**
     * Last reply with at least one change list; header clicks read subtype and dir from it by
     * section index when tapped.
     */
    private HKUSTransactionData transactionData;
    /**
     * Both stay 0 when no initRequest was supplied, so the request then goes out as id 408 with
     * type 0.
     */
    int hkOrUs;
    int transactionType;

    @Override
    protected void setLayout() {
        setContentView(R.layout.hk_us_transaction_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setTitle();
        setupRecyclerView();
        refreshData();
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        // hkOrUs 0 selects request 408, and any other value, for example 1, selects 410;
        // updateViewData accepts both ids.
        if (hkOrUs == 0) {
            initRequest.setRequestID(408);
        } else {
            initRequest.setRequestID(410);
        }
        List<KeyValueData> data = new ArrayList<>();
        // type carries the transactionType read in setTitle; dir is fixed at 0.
        data.add(new KeyValueData("type", transactionType));
        data.add(new KeyValueData("dir", "0"));
        data.add(new KeyValueData("page", pageIndex + ""));
        data.add(new KeyValueData("pagesize", pageSize + ""));
        initRequest.setKeyValueDatas(data);
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void updateViewData(int requstId, String result) {
        super.updateViewData(requstId, result);
        setList();
        if (requstId == 408 || requstId == 410) {
            HKUSTransactionData parsed = CommonResponseParser.fromJson2(result, HKUSTransactionData.class);
            // A null or empty reply keeps the previous sections on screen; only a reply with
            // change lists replaces transactionData.
            if (parsed != null && parsed.getChangelist() != null && parsed.getChangelist().size() > 0) {
                transactionData = parsed;
                rebuildSections();
            }
        }
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void itemClick(int position) {

    }

    private void bindViews() {
        emptyView = (LinearLayout) findViewById(R.id.emptyview_top);
    }

    private void setTitle() {
        titleNameView.setText("异动股票榜");
        // Reading the market and type here, before refreshData runs in onCreate, is what makes the
        // first request use them.
        if (initRequest != null) {
            hkOrUs = initRequest.getHKOrUS();
            transactionType = initRequest.getType();
        }
    }

    private void setupRecyclerView() {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setFocusableInTouchMode(false);
        // The RecyclerView holds the LRecyclerViewAdapter wrapper, which is why rebuildSections
        // notifies it as well as the section adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(sectionAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setLoadMoreEnabled(false);
    }

    private void rebuildSections() {
        sectionAdapter.removeAllSections();
        // Section key and sectionType are the change list's index. Empty lists are skipped without
        // renumbering, so every header still maps back to its own entry in transactionData when
        // openRankingList looks it up.
        for (int i = 0; i < transactionData.getChangelist().size(); i++) {
            if (transactionData.getChangelist().get(i).getList() != null && transactionData.getChangelist().get(i).getList().size() > 0) {
                sectionAdapter.addSection("" + i, new UsTransactionSection(i, transactionData.getChangelist().get(i).getTitle(), transactionData.getChangelist().get(i).getList()));
            }
        }
        sectionAdapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void openStockDetail(HKUSTransactionData.ChangelistBean.ListBean stock) {
        // The market number goes in twice, once converted to a market id and once as text;
        // innercode and stockcode are turned to text by concatenation.
        ActivityNavigator
                .moveToStockOrFundPlain(
                        StockMarketUtil.toMarketId(stock.getMarket() + ""),
                        stock.getInnercode() + "", // 股票innerCode
                        stock.getStockcode() + "", // 股票代码
                        stock.getStockname(), // 股票名字
                        stock.getMarket() + "" // 股票市场代码
                );

    }

    /**
     * type is a change-list index, the section's sectionType, not a ranking type. The ranking
     * screen gets transactionType, that entry's subtype, its dir as sort type, and hkOrUs; tapping
     * section 2, for example, sends change list 2's subtype and dir.
     */
    private void openRankingList(int type) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(transactionType);
        context.setSubtype(transactionData.getChangelist().get(type).getSubtype());
        context.setHKOrUS(hkOrUs);
        context.setSortType(transactionData.getChangelist().get(type).getDir());
        moveNextActivity(StockRankingNewActivity.class, context);
    }

    /**
     * One section per non-empty change list, reusing the ETF header and stock row layouts;
     * sectionType is the list's index in transactionData.
     */
    class UsTransactionSection extends StatelessSection {
        private int sectionType;
        private String title;
        private List<HKUSTransactionData.ChangelistBean.ListBean> items = new ArrayList<>();

        public UsTransactionSection(int sectionType, String title, List<HKUSTransactionData.ChangelistBean.ListBean> items) {
            super(R.layout.hk_hot_etf_list_header, R.layout.shhkah_stock_shhk_item);
            this.sectionType = sectionType;
            this.title = title;
            this.items = items;
        }

        @Override
        public int getContentItemsTotal() {
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new UsTransactionItemHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            UsTransactionItemHolder itemHolder = (UsTransactionItemHolder) holder;
            HKUSTransactionData.ChangelistBean.ListBean item = items.get(position);
            itemHolder.nameCodeText.setText(item.getStockname());
            itemHolder.nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(item.getStockname()));
            itemHolder.priceText.setText(StockFormatter.dashIfEmpty(item.getNowv()));
            // The change column shows selectvalue as is; price and change are each coloured by
            // colorByPercentString applied to their own text, and an empty price shows a dash.
            itemHolder.changeText.setText(item.getSelectvalue());
            itemHolder.codeText.setText(item.getStockcode() + "");
            itemHolder.priceText.setTextColor(StockFormatter.colorByPercentString(item.getNowv()));
            itemHolder.changeText.setTextColor(StockFormatter.colorByPercentString(item.getSelectvalue()));
            // A new listener on every bind keeps a recycled row opening the item it currently
            // shows.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openStockDetail(item);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new UsTransactionHeaderHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            UsTransactionHeaderHolder headerHolder = (UsTransactionHeaderHolder) holder;
            headerHolder.titleText.setText(title);
            // The "more" text shows on every header; only the header of list 0 hides the divider,
            // and every other index shows it.
            headerHolder.moreText.setVisibility(View.VISIBLE);
            switch (sectionType) {
                case 0:
                    headerHolder.divider.setVisibility(View.GONE);
                    break;
                case 1:
                    headerHolder.divider.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    headerHolder.divider.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    headerHolder.divider.setVisibility(View.VISIBLE);
                    break;

                default:
                    headerHolder.divider.setVisibility(View.VISIBLE);
                    break;
            }
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The header passes its index unchanged, and openRankingList uses it to pick
                    // the change-list entry.
                    openRankingList(sectionType);
                }
            });
        }
    }


    /**
     * Header views looked up once per inflated header, so binding only sets text, visibility and a
     * listener.
     */
    class UsTransactionHeaderHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final View divider;
        private final TextView titleText;
        private final ImageView questionIcon;
        private final TextView moreText;

        UsTransactionHeaderHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            divider = itemView.findViewById(R.id.divider);
            titleText = (TextView) itemView.findViewById(R.id.tv_header_title);
            questionIcon = (ImageView) itemView.findViewById(R.id.hk_hot_etf_list_header_question);
            moreText = (TextView) itemView.findViewById(R.id.tv_header_more);
        }
    }

    /**
     * Row views looked up once per inflated row.
     */
    class UsTransactionItemHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView codeText;
        private final TextView nameCodeText;
        private final TextView priceText;
        private final TextView changeText;

        public UsTransactionItemHolder(View view) {
            super(view);
            itemView = view;
            nameCodeText = (TextView) view.findViewById(R.id.name_code_tv);
            priceText = (TextView) view.findViewById(R.id.best_new_price_tv);
            changeText = (TextView) view.findViewById(R.id.up_down_value_tv);
            codeText = (TextView) view.findViewById(R.id.code_value_tv);
        }
    }
}
