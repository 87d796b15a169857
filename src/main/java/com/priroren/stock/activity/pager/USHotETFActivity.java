/*
 * Builds a hot-ETF screen from one response, request 410, sent with type=7, dir=0 and the current
 * page and page size. onCreate must run initViews, then setupViews, then refreshData, because
 * setup uses the views found in initViews. The first views also have to exist before the response
 * arrives. updateViewData stores the parsed USHotETFData in the shared data field. From it, the
 * first type list fills a three-column grid of subtypes, and the first hot list fills the intro
 * text, the help dialog and one section per non-empty group. The inflated header, holding the grid
 * and intro, sits above those sections in mRecyclerView. Grid cells and section headers open
 * USHotETFDetailActivity, while stock rows open the stock selection screen.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.USHotETFData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class USHotETFActivity extends SystemBasicRecyclerActivity {

    private RecyclerView gridRecyclerView;
    private RecyclerView listRecyclerView;

    /**
     * Last successfully parsed response. Click listeners read it when clicked, not when bound, so
     * a newer response changes what they open.
     */
    USHotETFData data;
    TextView briefInfoView;
    RelativeLayout titleReplyLayout;
    ImageView titleRightImage;
    View headerView;

    private SectionedRecyclerViewAdapter sectionAdapter;
    private GridAdapter gridAdapter;

    /**
     * Backs the grid adapter. updateTypeList replaces it with the parsed list, and the grid shows
     * nothing until then.
     */
    List<USHotETFData.TypelistsBean.ListsBean> etfList = new ArrayList<>();

    private LayoutInflater inflater;

    private LinearLayout emptyTopView;

    /**
     * Sent as strings in every request, for example page=0 and pagesize=5.
     */
    int pageIndex = 0;
    int pageSize = 5;

    @Override
    protected void setLayout() {
        setContentView(R.layout.us_hot_eft_scroll_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupViews();
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Builds the parameter list for request 410 and queues it through
        // addRequestToRequestCache. The reply comes back in updateViewData with the same id.
        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("type", "7"));
        datas.add(new KeyValueData("dir", "0"));
        datas.add(new KeyValueData("page", pageIndex + ""));
        datas.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(410);
        activityRequestContext.setKeyValueDatas(datas);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // Ends the refresh indicator before any id check or parsing, so it stops even when the
        // reply is dropped.
        super.refreshComplete();

        if (requestId == 410) {
            USHotETFData parsed = CommonResponseParser.fromJson2(result, USHotETFData.class);
            // A failed parse returns before assigning, so the previous data and views stay as they
            // were.
            if (null == parsed) {
                return;
            }
            data = parsed;
            // The grid and the hot section update independently: a response missing one part
            // leaves that part showing older content.
            if (data.getTypelists() != null) {
                updateTypeList();
            }
            // Only the first hot list is ever read; a null or empty list is skipped.
            if (data.getHotlists() != null && !data.getHotlists().isEmpty() && data.getHotlists().get(0) != null) {
                updateHotSection();
            }
        }
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        // Inflated without a parent because it becomes a header of mLRecyclerView in setupViews.
        // Views inside it must therefore be looked up on headerView, not through findViewById.
        headerView = inflater.inflate(R.layout.us_hot_etf_layout, null);
        titleReplyLayout = (RelativeLayout) findViewById(R.id.titleReplyBtn);
        titleRightImage = (ImageView) findViewById(R.id.titleRightImg);
        briefInfoView = (TextView) headerView.findViewById(R.id.briefinfo_tv);
        gridRecyclerView = (RecyclerView) headerView.findViewById(R.id.gridRecyclerview);
        listRecyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerview);

        emptyTopView = (LinearLayout) headerView.findViewById(R.id.emptyview_top);
    }

    private void setupViews() {

        titleNameView.setText("热门ETF");
        titleReplyLayout.setVisibility(View.VISIBLE);
        titleRightImage.setImageResource(R.drawable.titlebar_black_helpicon);

        gridAdapter = new GridAdapter();
        gridRecyclerView.setFocusableInTouchMode(false);
        // Three columns: six subtypes fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.setAdapter(gridAdapter);

        sectionAdapter = new SectionedRecyclerViewAdapter();
        // The grid's own RecyclerView is nested in the header of mRecyclerView, and both have
        // focus-in-touch-mode turned off.
        mRecyclerView.setFocusableInTouchMode(false);
        // sectionAdapter is wrapped by LRecyclerViewAdapter, which adds the header. Updates must
        // notify both, as updateHotSection does.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(sectionAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        // Paging is off and pullUpRefresh is empty, so only pull-down refresh reloads, and it
        // requests the same page.
        mRecyclerView.setLoadMoreEnabled(false);
    }

    private void updateTypeList() {
        // Checks, in order, that there is a first type list, that it is non-null, and that it has
        // entries. If any check fails, etfList keeps its old contents.
        if (!data.getTypelists().isEmpty() && data.getTypelists().get(0) != null && data.getTypelists().get(0).getLists() != null&&data.getTypelists().get(0).getLists().size()>0) {
            // Uses the parsed list directly, and the grid re-reads its size through getItemCount.
            etfList = data.getTypelists().get(0).getLists();
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void updateHotSection() {

        briefInfoView.setText(data.getHotlists().get(0).getBriefinfo());

        // Re-registered on each response. It looks up intro key and info in data when clicked, so
        // the dialog shows the newest response.
        titleReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MessageDialog messageDialog = new MessageDialog(USHotETFActivity.this, null, false,
                        data.getHotlists().get(0).getIntrokey(), data.getHotlists().get(0).getIntroinfo(), "", "", "");
                // Goes through VdsAgent.showDialog when the object is a Dialog, otherwise calls
                // show() directly. Either way the dialog is displayed.
                if (!(messageDialog instanceof Dialog)) {
                    messageDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) messageDialog);
                }
            }
        });

        // Clears earlier sections so a refresh rebuilds the list instead of appending to it.
        sectionAdapter.removeAllSections();

        if (data.getHotlists().get(0).getLists() != null && data.getHotlists().get(0).getLists().size() > 0) {
            for (int index = 0; index < data.getHotlists().get(0).getLists().size(); index++) {

                // Groups with a null or empty stock list get no section. The loop index still
                // advances, so section tags and sectionIndex keep the group's position in the
                // response. For example, with group 0 empty and group 1 filled, the only section
                // is tagged "1", has sectionIndex 1, and its header shows no "more".
                if (data.getHotlists().get(0).getLists().get(index).getLists() != null &&
                        data.getHotlists().get(0).getLists().get(index).getLists().size() > 0) {
                    sectionAdapter.addSection(
                            index + "",
                            new ListSection(index, data.getHotlists().get(0).getLists().get(index).getTitle(),
                                    data.getHotlists().get(0).getLists().get(index).getLists()));
                }
            }
        }
        // Both adapters are notified because the outer wrapper holds the header plus the sections.
        sectionAdapter.notifyDataSetChanged();
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(final int position) {

    }

    class GridAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GridViewHolder(inflater.inflate(R.layout.us_hot_etf_grid_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                GridViewHolder gridViewHolder = (GridViewHolder) holder;
                // A subtype name equal to that exact text gets six spaces appended; any other name
                // is shown unchanged.
                if ("外汇".equals(etfList.get(position).getSubtypename())) {
                    gridViewHolder.nameView.setText(etfList.get(position).getSubtypename() + "      ");
                } else {
                    gridViewHolder.nameView.setText(etfList.get(position).getSubtypename());
                }

                // position is captured when bound, and etfList is read again when clicked; the
                // subtype becomes the detail screen's type.
                gridViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                        activityRequestContext.setType(etfList.get(position).getSubtype());
                        moveNextActivity(USHotETFDetailActivity.class, activityRequestContext);
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public int getItemCount() {
            return etfList.size();
        }
    }

    /**
     * Caches the cell's root, which takes the click, and its name text view.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView nameView;

        public GridViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }


    /**
     * Holds one response group as a header plus stock rows. sectionIndex is the group's position
     * in the first hot list and is used to find that group again on header click.
     */
    class ListSection extends StatelessSection {

        private String sectionTitle;
        private int sectionIndex;

        public ListSection(int index, String title,
                           List<USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX> list) {
            // Header and item layouts are passed to StatelessSection, which inflates them and
            // hands the views to getHeaderViewHolder and getItemViewHolder.
            super(R.layout.hk_hot_etf_list_header, R.layout.shhkah_stock_shhk_item);
            this.sectionIndex = index;
            this.sectionTitle = title;
            // The field initializer below runs before this body, so the passed list replaces the
            // empty default. A null argument leaves stocks null.
            this.stocks = list;
        }

        List<USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX> stocks = new ArrayList<>();

        @Override
        public int getContentItemsTotal() {
            // A null list counts as zero rows instead of failing.
            return stocks != null ? stocks.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new StockViewHolder(view);
        }


        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            StockViewHolder stockViewHolder = (StockViewHolder) holder;
            final USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX stock = stocks.get(position);

            stockViewHolder.nameCodeView.setText(stock.getStockname());
            // Text size comes from the stock name's length through
            // StockFormatter.textSizeForLength.
            stockViewHolder.nameCodeView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(stock.getStockname()));
            // The price is shown through stripSign, but its colour below is taken from the raw
            // nowv text.
            stockViewHolder.priceView.setText(StockFormatter.stripSign(stock.getNowv()));
            stockViewHolder.changeView.setText(stock.getUpdownrate());
            // Concatenation turns stockcode into text, whatever its type.
            stockViewHolder.codeValueView.setText(stock.getStockcode() + "");

            // Both colours come from StockFormatter.colorByChangeText, applied separately to nowv
            // and to updownrate.
            int colorRes = StockFormatter.colorByChangeText(stock.getNowv());
            int changeColorRes = StockFormatter.colorByChangeText(stock.getUpdownrate());
            stockViewHolder.priceView.setTextColor(colorRes);
            stockViewHolder.changeView.setTextColor(changeColorRes);

            // With four stocks, only position 3 hides its bottom line. The else branch is needed
            // because a recycled row may have been hidden before.
            if (position == stocks.size() - 1) {
                stockViewHolder.bottomLineView.setVisibility(View.GONE);
            } else {
                stockViewHolder.bottomLineView.setVisibility(View.VISIBLE);
            }

            stockViewHolder.rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            openStockDetail(stock);
                        }
                    });
        }


        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            headerViewHolder.titleView.setText(sectionTitle);
            // Only the first section shows "more" and hides its divider. Views are recycled, so
            // the else branch resets both the divider and moreView.
            if (sectionIndex == 0) {
                headerViewHolder.moreView.setVisibility(View.VISIBLE);
                headerViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                headerViewHolder.moreView.setVisibility(View.GONE);
                headerViewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            // The question icon is hidden on every section header.
            headerViewHolder.questionIcon.setVisibility(View.GONE);
            headerViewHolder.rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Reads the group again by sectionIndex when clicked. Its subtype
                            // becomes the type and its dir becomes the sort type for the detail
                            // screen.
                            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                            activityRequestContext.setType(
                                    data.getHotlists().get(0).getLists().get(sectionIndex).getSubtype());
                            activityRequestContext.setSortType(data.getHotlists().get(0).getLists().get(sectionIndex).getDir());

                            moveNextActivity(USHotETFDetailActivity.class, activityRequestContext);
                        }
                    });
        }
    }

    private void openStockDetail(USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX stock) {

        // The market value is turned into text twice, once to map it to a market id and once to
        // pass it on as is. The inner code goes through as text too.
        com.priroren.stock.data.helper.ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId(stock.getMarket() + ""), stock.getInnercode() + "", stock.getStockcode(), stock.getStockname(), stock.getMarket() + "", stock.getSeltype(), stock.getSelid());

    }

    /**
     * Caches the row views looked up once per inflated item; static so it keeps no reference to
     * the activity.
     */
    static class StockViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        private final TextView nameCodeView;
        private final TextView priceView;
        private final TextView changeView;
        private final TextView codeValueView;
        private final View bottomLineView;

        public StockViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameCodeView = (TextView) itemView.findViewById(R.id.name_code_tv);
            priceView = (TextView) itemView.findViewById(R.id.best_new_price_tv);
            changeView = (TextView) itemView.findViewById(R.id.up_down_value_tv);
            codeValueView = (TextView) itemView.findViewById(R.id.code_value_tv);
            bottomLineView = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Caches a section header's views; the section's binding logic sets the more view, divider and
     * question icon visibility on each bind.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView titleView;
        private final TextView moreView;
        private final ImageView questionIcon;
        private final View dividerView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            dividerView = itemView.findViewById(R.id.divider);
            titleView = (TextView) itemView.findViewById(R.id.tv_header_title);
            questionIcon = (ImageView) itemView.findViewById(R.id.hk_hot_etf_list_header_question);
            moreView = (TextView) itemView.findViewById(R.id.tv_header_more);
        }
    }
}
