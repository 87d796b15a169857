/*
 * Loads the hot ETF lists with request 408 and shows each non-empty list as a section of a
 * sectioned RecyclerView. onCreate binds views, sets the title and builds the adapter chain before
 * calling refreshData, so both adapters exist before any reply reaches rebuildSections.
 * updateViewData parses the reply into etfData, and rebuildSections turns it into HotEtfSection
 * objects that each bind a header and stock rows from their own list. Header taps open
 * StockRankingNewActivity and row taps open the stock's detail screen. Pull-down re-sends the same
 * request, while pull-up and plain item clicks do nothing.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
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
import com.priroren.stock.data.entity.HKHotETFData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class HKHotETFActivity extends SystemBasicRecyclerActivity {

    private LinearLayout emptyView;
    /**
     * Sent as the page and pagesize parameters; nothing in this class changes either, so every
     * request asks for page 0 with 5 rows.
     */
    int pageIndex = 0;
    int pageSize = 5;
    private SectionedRecyclerViewAdapter sectionAdapter;

    /**
     * Last reply that had at least one hot list; the question icon's click reads it when tapped,
     * not when the header is bound.
     */
    private HKHotETFData etfData;

    @Override
    protected void setLayout() {
        setContentView(R.layout.hk_hot_etf_layout);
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
        // Only page and pagesize come from fields, turned into text by concatenation, so 0 becomes
        // "0"; type 2 and dir 0 are fixed.
        List<KeyValueData> data = new ArrayList<>();
        data.add(new KeyValueData("type", "2"));
        data.add(new KeyValueData("dir", "0"));
        data.add(new KeyValueData("page", pageIndex + ""));
        data.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext initRequest = new ActivityRequestContext();
        // updateViewData handles a reply only when requstId is 408, so this id and that check must
        // stay in step.
        initRequest.setRequestID(408);
        initRequest.setKeyValueDatas(data);
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void updateViewData(int requstId, String result) {
        super.updateViewData(requstId, result);
        setList();
        if (requstId == 408) {
            HKHotETFData parsed = CommonResponseParser.fromJson2(result, HKHotETFData.class);
            // A null, unparsable or empty response leaves the sections and the data from the last
            // good load on screen instead of clearing them.
            if (parsed != null && parsed.getHotlists() != null && parsed.getHotlists().size() > 0) {
                etfData = parsed;
                rebuildSections();
            }
        }
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void pullDownRefresh() {
        // Repeats the same page-0 request; the list is replaced only if the reply carries hot
        // lists.
        refreshData();
    }


    @Override
    protected void itemClick(int position) {

    }

    private void bindViews() {
        emptyView = (LinearLayout) findViewById(R.id.emptyview_top);
    }

    private void setTitle() {
        titleNameView.setText("热门ETF");
    }


    private void setupRecyclerView() {
        sectionAdapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setFocusableInTouchMode(false);
        // The RecyclerView is given the LRecyclerViewAdapter wrapper rather than the section
        // adapter, which is why rebuildSections notifies both.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(sectionAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        // Load-more is off, matching pullUpRefresh doing nothing.
        mRecyclerView.setLoadMoreEnabled(false);
    }

    private void rebuildSections() {
        // Old sections are dropped first so a reload replaces the list rather than appending to
        // it.
        sectionAdapter.removeAllSections();
        // Each hot list's index i becomes both the section key and its sectionType. Empty or null
        // lists are skipped without renumbering, so if list 1 is empty the sections are keyed "0",
        // "2" and "3", and the last still gets sectionType 3 with its question icon.
        for (int i = 0; i < etfData.getHotlists().size(); i++) {
            if (etfData.getHotlists().get(i).getLists() != null && etfData.getHotlists().get(i).getLists().size() > 0) {
                sectionAdapter.addSection("" + i, new HotEtfSection(i, etfData.getHotlists().get(i).getTitle(), etfData.getHotlists().get(i).getLists()));
            }
        }
        sectionAdapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void openStockDetail(HKHotETFData.HotlistsBean.ListsBean stock) {
        // The market number goes in twice, once converted to a market id by StockMarketUtil and
        // once as text; innercode is turned to text by concatenation.
        ActivityNavigator
                .moveToStockSelection(
                        StockMarketUtil.toMarketId(stock.getMarket() + ""),
                        stock.getInnercode() + "",
                        stock.getStockcode(), // 股票代码
                        stock.getStockname(), // 股票名字
                        stock.getMarket() + "",
                        stock.getSeltype(),
                        stock.getSelid()
                );

    }

    /**
     * type is the ranking type carried to StockRankingNewActivity in a fresh request context;
     * headers pass their list index plus one.
     */
    private void openRankingList(int type) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(type);
        moveNextActivity(StockRankingNewActivity.class, context);
    }

    /**
     * One section per non-empty hot list, using the shared header layout and the stock row layout;
     * sectionType is the list's index in etfData's hot lists and picks both the header decorations
     * and the ranking type.
     */
    class HotEtfSection extends StatelessSection {

        private int sectionType;
        private String title;
        private List<HKHotETFData.HotlistsBean.ListsBean> items = new ArrayList<>();

        public HotEtfSection(int sectionType, String title, List<HKHotETFData.HotlistsBean.ListsBean> items) {
            super(R.layout.hk_hot_etf_list_header, R.layout.shhkah_stock_shhk_item);
            this.sectionType = sectionType;
            this.title = title;
            this.items = items;
        }

        @Override
        public int getContentItemsTotal() {
            // Counts zero for a null list, though rebuildSections only creates sections for
            // non-empty ones.
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new HotEtfItemHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            HotEtfItemHolder itemHolder = (HotEtfItemHolder) holder;
            // position indexes this section's own items list.
            HKHotETFData.HotlistsBean.ListsBean item = items.get(position);
            itemHolder.nameCodeText.setText(item.getStockname());
            // The name's text size in sp is picked by StockFormatter.textSizeForLength from the
            // name itself.
            itemHolder.nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(item.getStockname()));
            // An empty price shows a dash; the change column shows the reserved field as is, and
            // price and change are each coloured by colorByPercentString applied to their own
            // text.
            itemHolder.priceText.setText(StockFormatter.dashIfEmpty(item.getNowv()));
            itemHolder.changeText.setText(item.getReserved());
            itemHolder.codeText.setText(item.getStockcode() + "");
            itemHolder.priceText.setTextColor(StockFormatter.colorByPercentString(item.getNowv()));
            itemHolder.changeText.setTextColor(StockFormatter.colorByPercentString(item.getReserved()));
            // A new listener is set on every bind, so a recycled row always opens the item it
            // currently shows.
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
            return new HotEtfHeaderHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HotEtfHeaderHolder headerHolder = (HotEtfHeaderHolder) holder;
            headerHolder.titleText.setText(title);
            // Decorations by list index: 0 shows the "more" text and hides the divider, 1 and 2
            // show the divider, 3 shows the divider and a question icon, and any other index only
            // gets its title.
            switch (sectionType) {
                case 0:
                    headerHolder.moreText.setVisibility(View.VISIBLE);
                    headerHolder.divider.setVisibility(View.GONE);
                    break;
                case 1:
                    headerHolder.divider.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    headerHolder.divider.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    headerHolder.questionIcon.setVisibility(View.VISIBLE);
                    headerHolder.questionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The description comes from hot list 3 of the current etfData, the
                            // list this header stands for, since sectionType equals that index.
                            MessageDialog messageDialog = new MessageDialog(HKHotETFActivity.this, null, false, null, etfData.getHotlists().get(3).getDesc(), "", "", "");
                            if (!(messageDialog instanceof Dialog)) {
                                messageDialog.show();
                            } else {
                                VdsAgent.showDialog((Dialog) messageDialog);
                            }
                        }
                    });
                    headerHolder.divider.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The whole header opens the ranking list for ranking type sectionType + 1, so
                    // list 0 opens type 1 and list 3 opens type 4.
                    openRankingList(sectionType + 1);
                }
            });
        }
    }


    /**
     * Holds the header's views, looked up once per inflated header so that binding only sets text,
     * visibility and listeners.
     */
    class HotEtfHeaderHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final View divider;
        private final TextView titleText;
        private final ImageView questionIcon;
        private final TextView moreText;

        HotEtfHeaderHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            divider = itemView.findViewById(R.id.divider);
            titleText = (TextView) itemView.findViewById(R.id.tv_header_title);
            questionIcon = (ImageView) itemView.findViewById(R.id.hk_hot_etf_list_header_question);
            moreText = (TextView) itemView.findViewById(R.id.tv_header_more);
        }
    }

    /**
     * Holds a stock row's views, looked up once per inflated row.
     */
    class HotEtfItemHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final TextView codeText;
        private final TextView nameCodeText;
        private final TextView priceText;
        private final TextView changeText;

        public HotEtfItemHolder(View view) {
            super(view);
            itemView = view;
            nameCodeText = (TextView) view.findViewById(R.id.name_code_tv);
            priceText = (TextView) view.findViewById(R.id.best_new_price_tv);
            changeText = (TextView) view.findViewById(R.id.up_down_value_tv);
            codeText = (TextView) view.findViewById(R.id.code_value_tv);
        }
    }

}
