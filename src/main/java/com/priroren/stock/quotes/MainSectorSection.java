/*
 * Renders one section of a sectioned RecyclerView: a header with a date tab strip and a pie chart,
 * a table of text rows for the chosen date, and a spacer footer. The constructor turns each list
 * item's date into a tab label and loads the rows of item 0's first table. Choosing a tab sets
 * selectedIndex, swaps rows for that item's table and refreshes the shared adapter. That refresh
 * rebinds the header, so bindPieChart draws the same table. Row 0 of a table is styled as column
 * titles in the list and skipped by the pie, whose slices take column 0 as name and column 2 as
 * value.
 */
package com.priroren.stock.quotes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.CIDetailsData;
import com.priroren.stock.data.entity.FinanceF10TableData;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.ui.component.ProfileTabTitleView;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.teldavan.library.util.QuoteFormatUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MainSectorSection extends Section {
    /**
     * Stays null when the constructor gets a null list; then dates and rows stay empty, the
     * section has no content items and bindPieChart builds no slices.
     */
    private List<CIDetailsData.MainsectorBean.ListBeanX> mainSectorList;
    /**
     * Table currently shown, with row 0 holding column titles; it is only ever replaced as a whole
     * through clear and addAll, and its size is the content item count.
     */
    private List<List<String>> rows = new ArrayList<>();
    /**
     * One tab label per list item, in list order, so tab index i maps to mainSectorList.get(i).
     */
    private List<String> dates = new ArrayList<>();
    /**
     * Kept across header rebinds so the tab strip reopens on the chosen tab and the pie is drawn
     * from the same table as rows.
     */
    private int selectedIndex = 0;
    /**
     * Shared adapter that is refreshed after a tab switch, since both the header and the rows
     * change.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;
    private String label;

    public MainSectorSection(int sectionResourceId, List<CIDetailsData.MainsectorBean.ListBeanX> list,
                             SectionedRecyclerViewAdapter sectionAdapter, String label) {
        super(R.layout.item_quotes_ci_header_with_tab, R.layout.space_line, sectionResourceId, 0, R.layout.emptypartview);
        this.sectionAdapter = sectionAdapter;
        this.label = label;
        if (list != null) {
            mainSectorList = list;
            // Only item 0 supplies rows at start, matching selectedIndex 0; with three items the
            // tabs get three dates and rows hold item 0's table.
            for (int i = 0; i < list.size(); i++) {
                CIDetailsData.MainsectorBean.ListBeanX item = list.get(i);
                dates.add(item.getDate());
                if (i == 0) {
                    rows.clear();
                    // Only the first table of an item is used, the same one onSelect and
                    // bindPieChart read; clearing first keeps rows to exactly that table.
                    rows.addAll((Collection) item.getMainSectorsList().get(0));
                }
            }
        }
    }

    @Override
    public int getContentItemsTotal() {
        // Counts the title row too, so a table of titles plus four data rows gives five items.
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new RowViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder) {
            holder.itemView.getContext();
            List<String> row = rows.get(position);
            RowViewHolder rowHolder = (RowViewHolder) holder;
            // Rows with fewer than three cells leave the three texts as they are, while the
            // styling below still applies.
            if (row != null && row.size() >= 3) {
                rowHolder.col1View.setText(row.get(0));
                rowHolder.col2View.setText(row.get(1));
                rowHolder.col3View.setText(row.get(2));
            }
            // The first row is the table header
            if (position == 0) {
                // Every size, typeface and colour is set in both branches because holders are
                // recycled, so a title-row style would otherwise linger on a data row and the
                // reverse.
                rowHolder.col1View.setTextSize(13.0f);
                rowHolder.col2View.setTextSize(13.0f);
                rowHolder.col3View.setTextSize(13.0f);
                rowHolder.col2View.setTypeface(Typeface.DEFAULT);
                rowHolder.col3View.setTypeface(Typeface.DEFAULT);
                rowHolder.col1View.setTextColor(Color.parseColor("#8997a5"));
                rowHolder.col2View.setTextColor(Color.parseColor("#8997a5"));
                rowHolder.col3View.setTextColor(Color.parseColor("#8997a5"));
            } else {
                rowHolder.col1View.setTextSize(14.0f);
                rowHolder.col2View.setTextSize(14.0f);
                rowHolder.col3View.setTextSize(14.0f);
                // Column 1's size is then replaced by one chosen from its own text, so the fixed
                // 14 above holds only for columns 2 and 3.
                if (row != null) {
                    rowHolder.col1View.setTextSize(QuoteFormatUtil.chooseByWidth(row.get(0), 10, 14, 6));
                }
                rowHolder.col2View.setTypeface(Typeface.DEFAULT_BOLD);
                rowHolder.col3View.setTypeface(Typeface.DEFAULT_BOLD);
                rowHolder.col1View.setTextColor(Color.parseColor("#2a4159"));
                rowHolder.col2View.setTextColor(Color.parseColor("#203147"));
                rowHolder.col3View.setTextColor(Color.parseColor("#203147"));
            }
            // Even positions, the title row included, get the tinted background; odd ones get -1,
            // which as an ARGB int is opaque white, so positions 0 to 3 go tinted, white, tinted,
            // white.
            if (position % 2 == 0) {
                rowHolder.rowLayout.setBackgroundColor(Color.parseColor("#f9fbfb"));
            } else {
                rowHolder.rowLayout.setBackgroundColor(-1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // INVISIBLE rather than GONE keeps the subtitle's space in the header layout.
            headerHolder.subtitleView.setVisibility(View.INVISIBLE);
            headerHolder.tabView.setVisibility(View.VISIBLE);
            // Tabs are rebuilt on each header bind from dates and selectedIndex; the listener
            // writes this section's own state.
            headerHolder.tabView.setTabs(dates, selectedIndex, new ProfileTabTitleView.OnSelectListener() {
                @Override
                public void onSelect(int index) {
                    // selectedIndex must change before the refresh so the header rebind draws the
                    // pie for the new tab. Picking tab 2 loads mainSectorList.get(2)'s first table
                    // into rows, then notifyDataSetChanged rebinds both rows and header.
                    selectedIndex = index;
                    CIDetailsData.MainsectorBean.ListBeanX item = mainSectorList.get(index);
                    rows.size();
                    rows.clear();
                    rows.addAll((Collection) item.getMainSectorsList().get(0));
                    sectionAdapter.notifyDataSetChanged();
                }
            });
            headerHolder.titleView.setText("\u4e3b\u8425\u6784\u6210");
            headerHolder.titleView.setTextSize(16.0f);
            bindPieChart(headerHolder, selectedIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SpaceViewHolder(view);
    }

    /**
     * Builds pie slices from the table at tabIndex: rows 1 onward become entries keyed by column 0
     * with column 2 as value, sorted by ChartHelper.sortF10Values and passed with the legend
     * layout to ChartHelper.showF10Pie. For titles plus rows [A, x, 30] and [B, y, 70] it builds A
     * with 30 and B with 70 before sorting. Data rows need at least three cells.
     */
    private void bindPieChart(HeaderViewHolder holder, int tabIndex) {
        List<FinanceF10TableData> pieItems = new ArrayList<>();
        // With a null or empty mainSectorList no slices are built, yet the pie still goes through
        // the empty-style setup and showF10Pie with an empty list.
        if (mainSectorList != null && mainSectorList.size() > 0) {
            List<List<String>> allRows = (List) mainSectorList.get(tabIndex).getMainSectorsList().get(0);
            List<String> firstRow = new ArrayList<>();
            if (allRows.size() > 0) {
                firstRow = allRows.get(0);
            }
            // Chart titles are hidden when the title row has two or more cells; otherwise their
            // visibility is left as it was.
            if (firstRow.size() > 1) {
                holder.chartTitleView.setVisibility(View.GONE);
                holder.chartRightTitleView.setVisibility(View.GONE);
            }
            // This needs a header row and at least one data row. Otherwise it hides the chart
            // and clears the legend, then returns.
            if (allRows.size() <= 1) {
                holder.pieLayout.setVisibility(View.INVISIBLE);
                holder.legendLayout.removeAllViews();
                return;
            }
            // Skip the header row; each entry takes the name and the share column
            for (int j = 0; j < allRows.size(); j++) {
                FinanceF10TableData item = new FinanceF10TableData();
                if (allRows.size() > 1 && j > 0) {
                    item.setKey(allRows.get(j).get(0));
                    item.setVal(allRows.get(j).get(2));
                    pieItems.add(item);
                }
            }
        }
        // The pie is reset to the empty style before any data is drawn, so each bind starts from
        // the same chart state.
        ChartHelper.initPieEmptyStyleAlt(holder.pieChart);
        List<FinanceF10TableData> sortedPieItems = ChartHelper.sortF10Values(pieItems);
        // The pie shows unless sortF10Values returns null; an empty sorted list still leaves it
        // visible.
        holder.pieLayout.setVisibility(sortedPieItems == null ? View.INVISIBLE : View.VISIBLE);
        // The legend is emptied before showF10Pie receives it, since the header is rebound after
        // every tab switch and each bind should start from an empty legend.
        if (holder.legendLayout.getChildCount() > 0) {
            holder.legendLayout.removeAllViews();
        }
        PieChart pieChart = holder.pieChart;
        LinearLayout legendLayout = holder.legendLayout;
        Context context = holder.pieLayout.getContext();
        ChartHelper.showF10Pie(pieChart, legendLayout, context, sortedPieItems);
        holder.chartImage.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the header's views once per created header view; the bind code above reuses these
     * references on every bind.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout titleContainer;
        TextView titleView;
        TextView subtitleView;
        ImageView arrowView;
        RelativeLayout headerLayout;
        ProfileTabTitleView tabView;
        View chartImage;
        TextView pieTitleView;
        PieChart pieChart;
        TextView chartTitleView;
        TextView chartRightTitleView;
        LinearLayout legendLayout;
        LinearLayout pieLayout;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleContainer = (LinearLayout) itemView.findViewById(R.id.ll_title);
            titleView = (TextView) itemView.findViewById(R.id.tv_header_finance_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_header_finance_subtitle);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_header_arrow);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.layout_header);
            tabView = (ProfileTabTitleView) itemView.findViewById(R.id.tabView);
            chartImage = itemView.findViewById(R.id.chart_image);
            pieTitleView = (TextView) itemView.findViewById(R.id.tv_pie_title);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            chartTitleView = (TextView) itemView.findViewById(R.id.chartTitle);
            chartRightTitleView = (TextView) itemView.findViewById(R.id.chartRightTitle);
            legendLayout = (LinearLayout) itemView.findViewById(R.id.pie_legend);
            pieLayout = (LinearLayout) itemView.findViewById(R.id.pie_layout);
        }
    }

    /**
     * Holds the three cells and the row container whose background alternates by position.
     */
    private static class RowViewHolder extends RecyclerView.ViewHolder {
        TextView col1View;
        TextView col2View;
        TextView col3View;
        LinearLayout rowLayout;

        RowViewHolder(View itemView) {
            super(itemView);
            col1View = (TextView) itemView.findViewById(R.id.tv_column_row1);
            col2View = (TextView) itemView.findViewById(R.id.tv_column_row2);
            col3View = (TextView) itemView.findViewById(R.id.tv_column_row3);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    private static class SpaceViewHolder extends RecyclerView.ViewHolder {
        View spaceView;

        SpaceViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space_view);
        }
    }
}
