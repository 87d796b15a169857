/*
 * Presents one finance group on the stock-detail page. With reportType 0 (single mode) it shows
 * one combined chart; otherwise it lists the group's rows as name/value pairs. The header title
 * and subtitle are chosen in the constructor from the group, depending on whether stockMark is
 * domestic and on the mode. Clicking the header opens a detail activity chosen by market, except
 * for domestic single-mode sections, which get no click listener here. A group with an empty list
 * puts the section in the FAILED state, and it is then bound through FailedHolder.
 */
package com.priroren.stock.quotes;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.QuotesDetailsFinanceData;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe： 个股详情 - 财务 - section 包括 报表/图表
 */

public class FinanceReportSection extends Section {

    private List<QuotesDetailsFinanceData.ListBean> items = new ArrayList<>();

    private int type;
    private int reportType;
    private String innerCode;
    private String stockMark;
    private String headerTitle;
    private String headerSubtitle;
    private String itemTitle;
    private String stockCode;

    /**
     * Chart legend labels indexed by the group type, so a domestic chart needs a type from 0 to 3.
     */
    private String[] legendNames = {"营业总收入", "净利润", "每股收益", "每股现金流"};

    FinanceReportSection(QuotesDetailsFinanceData.GroupBean group, int listRes, int reportType, String innerCode, String stockMark, String stockCode) {
        super(R.layout.item_quotes_details_finance_header,
                listRes,
                0,
                R.layout.emptypartview);

        this.reportType = reportType;
        this.innerCode = innerCode;
        this.stockMark = stockMark;
        this.stockCode=stockCode;
        headerTitle = StockMarketUtil.isDomesticType(stockMark) ? group.title : group.tablename;
        // Single mode always uses the currency; otherwise domestic stocks show newname and other
        // markets show reportdate.
        headerSubtitle = StockMarketUtil.isDomesticType(stockMark) ? isSingleMode() ? group.currency : group.newname : isSingleMode() ? group.currency : group.reportdate;
        itemTitle = group.title;
        this.type = group.type;
        // The group's list is kept by reference and is passed whole to the chart in single mode.
        this.items = group.list;
        // When StringUtils.isEmpty reports the list empty, the section switches to FAILED in place
        // of its content.
        if (StringUtils.isEmpty(items))
            setState(State.FAILED);
    }

    private boolean isSingleMode() {
        // reportType 0 is the single (chart) mode; any other value is the list mode.
        return reportType == 0;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new ReportHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ReportHeaderHolder headerHolder = (ReportHeaderHolder) holder;
        int layoutPosition = holder.getLayoutPosition();
        // The divider is only shown when the header is not first in the list; otherwise it is
        // restored to its inflated visibility.
        headerHolder.divider.setVisibility(layoutPosition > 0 ? View.VISIBLE : headerHolder.dividerHidden);

        // List mode always shows the line; single mode restores the visibility the line had when
        // inflated, because holders are recycled.
        headerHolder.line.setVisibility(!isSingleMode() ? View.VISIBLE : headerHolder.lineHidden);
        // Domestic single mode removes the arrow; every other case puts back its inflated
        // visibility.
        headerHolder.arrow.setVisibility(StockMarketUtil.isDomesticType(stockMark) && isSingleMode() ? View.GONE : headerHolder.arrowShown);
        headerHolder.title.setText(headerTitle);
        headerHolder.subtitle.setText(headerSubtitle);

        // Domestic single-mode headers return before a click listener is attached.
        if (StockMarketUtil.isDomesticType(stockMark) && isSingleMode())
            return;

        headerHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                openDetailPage(v);
            }
        });
    }

    /**
     * 打开报表详情
     */
    private void openDetailPage(View view) {
        ActivityRequestContext bundle = new ActivityRequestContext();
        bundle.setTitle(headerTitle);
        bundle.setInnerCode(innerCode);
        bundle.setStockMark(stockMark);
        bundle.setType(type);
        bundle.setStockCode(stockCode);

        // The view's context is cast to SystemBasicActivity, so this section must sit in such an
        // activity or the cast throws. Domestic stocks open QuotesDetailsFinanceReportActivity and
        // other markets open FinanceStockDetailsActivity, both with the same request fields.
        if (StockMarketUtil.isDomesticType(stockMark)) {
            ((SystemBasicActivity) view.getContext()).moveNextActivity(QuotesDetailsFinanceReportActivity.class, bundle);
        } else {
            ((SystemBasicActivity) view.getContext()).moveNextActivity(FinanceStockDetailsActivity.class, bundle);
        }
    }

    @Override
    public int getContentItemsTotal() {
        // Single mode always has exactly one item, the chart, whatever the list size; list mode
        // has one item per entry, or 0 when the list is null.
        return isSingleMode() ? 1 : items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The holder depends on the mode, so the listRes layout passed to the constructor must
        // hold the chart ids in single mode and the report-row ids otherwise.
        return isSingleMode() ? new ChartHolder(view) : new ReportItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChartHolder) {
            ChartHolder chartHolder = (ChartHolder) holder;
            if (StockMarketUtil.isDomesticType(stockMark)) {
                chartHolder.legendLayout.setVisibility(View.VISIBLE);
                // Indexes legendNames by type; a type outside 0 to 3 throws here.
                chartHolder.legend1.setText(legendNames[type]);
            } else {
                chartHolder.title.setVisibility(View.VISIBLE);
                chartHolder.title.setText(itemTitle);
            }
            ChartHelper.showCombinedChart(chartHolder.chart, items, stockMark, type);
        } else if (holder instanceof ReportItemHolder) {
            ReportItemHolder itemHolder = (ReportItemHolder) holder;
            QuotesDetailsFinanceData.ListBean bean = items.get(position);
            Context context = itemHolder.container.getContext();
            // Even positions are 40dp tall and white; odd positions are 30dp tall with the report
            // drawable. Both keep 13dp side margins. Fresh layout params are set on every bind
            // because holders are recycled.
            if (position % 2 == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 40f));
                layoutParams.setMargins(ViewUtils.dpToPx(context, 13f), 0, ViewUtils.dpToPx(context, 13f), 0);
                itemHolder.container.setLayoutParams(layoutParams);
                itemHolder.container.setBackgroundResource(R.color.white);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 30f));
                layoutParams.setMargins(ViewUtils.dpToPx(context, 13f), 0, ViewUtils.dpToPx(context, 13f), 0);
                itemHolder.container.setLayoutParams(layoutParams);
                itemHolder.container.setBackgroundResource(R.drawable.shape_quotes_finance_report);
            }

            // The first row uses the normal typeface (style 0) and every later row is bold (style
            // 1).
            if (position == 0) {
                itemHolder.value.setTypeface(Typeface.defaultFromStyle(0));
            } else {
                itemHolder.value.setTypeface(Typeface.defaultFromStyle(1));
            }
            itemHolder.name.setText(bean.name);
            itemHolder.value.setText(bean.val);
        }
    }

    @Override
    public RecyclerView.ViewHolder getFailedViewHolder(View view) {
        return new FailedHolder(view);
    }

    @Override
    public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
        // Nothing is bound; the failed layout is shown as inflated.
        FailedHolder failedHolder = (FailedHolder) holder;
    }

    class ReportHeaderHolder extends RecyclerView.ViewHolder {
        TextView title, subtitle;
        View line, divider;
        RelativeLayout layout;
        ImageView arrow;
        /**
         * The visibilities read from the freshly inflated views are kept so that
         * onBindHeaderViewHolder can restore them on recycled holders.
         */
        int dividerHidden, lineHidden, arrowShown;

        ReportHeaderHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout_header);
            divider = view.findViewById(R.id.divider);
            title = (TextView) view.findViewById(R.id.tv_header_finance_title);
            subtitle = (TextView) view.findViewById(R.id.tv_header_finance_subtitle);
            line = view.findViewById(R.id.line);
            arrow = (ImageView) view.findViewById(R.id.iv_header_arrow);
            dividerHidden = divider.getVisibility();
            lineHidden = line.getVisibility();
            arrowShown = arrow.getVisibility();
        }
    }

    class ChartHolder extends RecyclerView.ViewHolder {
        RelativeLayout legendLayout;
        TextView legend1, legend2;
        TextView title;
        CombinedChart chart;

        ChartHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_chart_finance_title);
            legend1 = (TextView) view.findViewById(R.id.tv_legend_name1);
            legend2 = (TextView) view.findViewById(R.id.tv_legend_name2);
            legendLayout = (RelativeLayout) view.findViewById(R.id.view_legend);
            chart = (CombinedChart) view.findViewById(R.id.combined_chart);
        }
    }

    class ReportItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView name, value;

        ReportItemHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.view_layout);
            name = (TextView) view.findViewById(R.id.tv_report_finance_name);
            value = (TextView) view.findViewById(R.id.tv_report_finance_val);
        }
    }

    class FailedHolder extends RecyclerView.ViewHolder {
        FailedHolder(View view) {
            super(view);
        }
    }
}
