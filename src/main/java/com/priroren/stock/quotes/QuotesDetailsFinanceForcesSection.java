/*
 * Builds one list section that shows forecast groups as a header, a row of tabs and a chart
 * footer. Tabs exist only for groups with a list, and each tab remembers which group it stands
 * for. A tab tap maps its position back to a group index in selectedIndex. updateSelectedTab then
 * refreshes the header tips and asks the adapter to rebind the footer, whose bind draws the group
 * at selectedIndex. headerHolder and footerHolder keep the holders bound last, shared by the bind
 * methods and the tab callback.
 */
package com.priroren.stock.quotes;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.QuotesDetailsFinanceData;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.ui.component.ProfileTabTitleView;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotesDetailsFinanceForcesSection extends Section {
    private ChartItemFooterHolder footerHolder;
    private HeaderViewHolder headerHolder;
    private String innerCode;
    private SectionedRecyclerViewAdapter mAdapter;
    private String market;
    private String stockCode;
    /**
     * Header subtitle. It starts as the first tabbed group's tips and changes only when a selected
     * group has non-empty tips.
     */
    private String tips;
    private int type;
    private List<QuotesDetailsFinanceData.GroupBean> groups;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Runs parallel to tabTitles: entry i is the position in groups of the group shown by tab i.
     */
    private List<Integer> tabGroupIndices = new ArrayList<>();
    /**
     * An index into groups, not into the tabs; it stays 0 when no group has a list.
     */
    private int selectedIndex = 0;

    QuotesDetailsFinanceForcesSection(SectionedRecyclerViewAdapter adapter, List<QuotesDetailsFinanceData.GroupBean> groupBeen, int contentRes, int type, String innerCode, String market, String stockCode) {
        // The tab row is this section's content item; the caller's contentRes gives its layout.
        super(R.layout.item_quotes_details_finance_header, R.layout.item_quotes_details_finance_forcast_chart, contentRes, 0, R.layout.emptypartview);
        this.type = type;
        this.innerCode = innerCode;
        this.market = market;
        this.stockCode = stockCode;
        this.groups = groupBeen;
        this.mAdapter = adapter;
        // Must run before selectedIndex is chosen, because that choice reads tabGroupIndices.
        collectTabTitles(groupBeen);
        // The first tab shows the first group that has a list.
        if (!this.tabGroupIndices.isEmpty()) {
            this.selectedIndex = this.tabGroupIndices.get(0);
        }
        // Example: if group 0 has a null list and group 1 has one, selectedIndex is 1 and the
        // header starts with group 1's tips.
        if (groupBeen != null && groupBeen.get(this.selectedIndex) != null) {
            this.tips = groupBeen.get(this.selectedIndex).tips;
        }
    }

    /**
     * Groups with a null list get no tab, so each tab records the index of the group it shows.
     */
    private void collectTabTitles(List<QuotesDetailsFinanceData.GroupBean> groupBeen) {
        // Titles and indices are appended together, so the two lists keep the same length.
        for (int i = 0; i < groupBeen.size(); i++) {
            if (groupBeen.get(i).list != null) {
                this.tabTitles.add(groupBeen.get(i).title);
                this.tabGroupIndices.add(i);
            }
        }
    }

    @Override // com.priroren.stock.ui.component.lrecyclerview.section.Section
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override // com.priroren.stock.ui.component.lrecyclerview.section.Section
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new ChartItemFooterHolder(view);
    }

    @Override // com.priroren.stock.ui.component.lrecyclerview.section.Section
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindFooterViewHolder(holder);
        // Other holder types get only the base binding.
        if (holder instanceof ChartItemFooterHolder) {
            // selectedIndex is the index of the selected group.
            QuotesDetailsFinanceData.GroupBean groupBean = this.groups.get(this.selectedIndex);
            this.footerHolder = (ChartItemFooterHolder) holder;
            // An empty currency clears whatever text the recycled holder already showed.
            if (!TextUtils.isEmpty(groupBean.currency)) {
                this.footerHolder.tvCurrency.setText(groupBean.currency);
            } else {
                this.footerHolder.tvCurrency.setText("");
            }
            // The chart is redrawn from the selected group on every footer bind, so rebinding the
            // footer is how a tab change reaches the chart.
            ChartHelper.showFinanceChart(this.footerHolder.mForecastChart.getContext(), this.footerHolder.mForecastChart, groupBean);
        }
    }

    @Override // com.priroren.stock.ui.component.lrecyclerview.section.Section
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        this.headerHolder = (HeaderViewHolder) holder;
        // The title is fixed; only the subtitle follows the selected group.
        this.headerHolder.tvHeaderFinanceTitle.setText("财务预测");
        this.headerHolder.tvHeaderFinanceSubtitle.setText(this.tips);
    }

    @Override // com.priroren.stock.ui.component.lrecyclerview.section.Section
    public int getContentItemsTotal() {
        // A single content item: the tab row, which holds every tab.
        return 1;
    }

    @Override // com.priroren.stock.ui.component.lrecyclerview.section.Section
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ChartItemTabViewHolder(view);
    }

    @Override // com.priroren.stock.ui.component.lrecyclerview.section.Section
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tab 0 is passed to setTabs as the initial tab on each bind.
        if (holder instanceof ChartItemTabViewHolder) {
            ((ChartItemTabViewHolder) holder).tabView.setTabs(this.tabTitles, 0, new ProfileTabTitleView.OnSelectListener() {
                @Override // com.priroren.stock.ui.component.ProfileTabTitleView.OnSelectListener
                public void onSelect(int index) {
                    // Example: with tabGroupIndices [1, 3], a tap on tab 1 sets selectedIndex to 3
                    // and refreshes the views for group 3.
                    QuotesDetailsFinanceForcesSection.this.selectedIndex = QuotesDetailsFinanceForcesSection.this.tabGroupIndices.get(index);
                    QuotesDetailsFinanceForcesSection.this.updateSelectedTab(QuotesDetailsFinanceForcesSection.this.selectedIndex);
                }
            });
        }
    }

    // Refreshes the header tips and the chart footer for the selected tab
    private void updateSelectedTab(int index) {
        QuotesDetailsFinanceData.GroupBean groupBean = this.groups.get(index);
        if (groupBean != null) {
            // Empty tips keep the previous subtitle rather than blanking it.
            if (!TextUtils.isEmpty(groupBean.tips)) {
                this.tips = groupBean.tips;
                // Writes through the holder saved by the last header bind.
                this.headerHolder.tvHeaderFinanceSubtitle.setText(this.tips);
                // Adapter positions count over the whole list. The fragment adds this section
                // before any report section, so position 0 is this section's first row.
                this.mAdapter.notifyItemChanged(0);
            }
            // The footer rebind runs even when the tips were empty, so the chart follows every tab
            // change.
            this.mAdapter.notifyItemChanged(2);
        }
    }

    class ChartItemTabViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tabView)
        ProfileTabTitleView tabView;

        ChartItemTabViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer row: the forecast chart, its currency label and the legend views.
     */
    class ChartItemFooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.forecastChart)
        LineChart mForecastChart;
        @BindView(R.id.legend_forecast)
        View mLegendForecast;
        @BindView(R.id.legend_truth)
        View mLegendTruth;
        @BindView(R.id.tv_legend_truth)
        TextView mTvLegendTruth;
        @BindView(R.id.tvCurrency)
        TextView tvCurrency;

        ChartItemFooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.iv_header_arrow)
        ImageView ivHeaderArrow;
        @BindView(R.id.layout_header)
        RelativeLayout layoutHeader;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.tv_header_finance_subtitle)
        TextView tvHeaderFinanceSubtitle;
        @BindView(R.id.tv_header_finance_title)
        TextView tvHeaderFinanceTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // 4 is View.INVISIBLE, so the arrow still takes up its space; the divider below gets
            // 8, View.GONE, and takes none.
            this.ivHeaderArrow.setVisibility(4);
            this.tvHeaderFinanceSubtitle.setTextSize(12.0f);
            this.divider.setVisibility(8);
        }
    }
}
