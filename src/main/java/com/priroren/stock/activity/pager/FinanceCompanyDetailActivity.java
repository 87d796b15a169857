/*
 * Shows a company detail page with three sections inside a scrolling container: a key/value table,
 * a pie chart with a hand-built legend, and a four-column table. onCreate looks up the views, sets
 * the title bar, and queues request 442 with the stock code from initRequest. Pull-to-refresh
 * queues the same request again. updateViewData parses the matching response with
 * FinanceJsonParser; when parsing succeeds, it stores the result in f10Response and fills the
 * three sections in order. Each fill method reads f10Response and returns early when its own part
 * of the response is missing.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FinanceF10Response;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A股公司详情
 */
public class FinanceCompanyDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    private View backBtn, shareBtn;
    private TextView titleNameView, titleRightView;
    private ImageView rightIcon;

    private LayoutInflater inflater;
    private LinearLayout topContainer;//top表格
    private LinearLayout bottomContainer;//bottom表格
    TextView topTitleView,bottomTitleView,pieTitleView;
    View bottomLine;

    /**
     * Last successfully parsed response. A failed parse keeps the previous one.
     */
    FinanceF10Response f10Response;
    private LinearLayout pieLayout;
    private PieChart pieChart;
    /**
     * Container for legend rows built in fillPieChart, since the chart's own legend is turned off.
     */
    private LinearLayout pieLegend;

    @Override
    protected void setLayout() {
        // Base scroll layout. The page content is inflated into its scrollView in initViews.
        setContentView(R.layout.fund_scroll_base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initTitle();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 刷新数据<br>
     */
    @Override
    protected void refreshData() {
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        // Only the stock code is sent, taken from the inherited launch request.
        keyValueDatas.add(new KeyValueData("code", initRequest.getInnerCode()));
        // updateViewData matches on this same ID.
        activityRequestContext.setRequestID(442);
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);
    }

    private void initViews() {
        backBtn = findViewById(R.id.fund_titleBackBtn);
        shareBtn = findViewById(R.id.fund_titleShareBtn);

        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        titleRightView = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        inflater = LayoutInflater.from(this);

        // The content is inflated without a parent and added to scrollView. The lookups below must
        // run after this add, because their ids live in the inflated content and findViewById
        // would return null before it.
        LinearLayout groupBottom = (LinearLayout) inflater.inflate(R.layout.finance_company_detail_content, null);
        scrollView.addView(groupBottom);

        topContainer = (LinearLayout) findViewById(R.id.list_top_container);
        bottomContainer = (LinearLayout) findViewById(R.id.list_bottom_container);
        pieLayout = (LinearLayout) findViewById(R.id.pie_layout);
        pieChart = (PieChart) findViewById(R.id.pie_chart);
        pieLegend = (LinearLayout) findViewById(R.id.pie_legend);
        topTitleView = (TextView) findViewById(R.id.tv_top_title);
        pieTitleView = (TextView) findViewById(R.id.tv_pie_title);
        bottomTitleView = (TextView) findViewById(R.id.tv_bottom_title);
        bottomLine = findViewById(R.id.line_bottom);


        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        // The chart draws no description, no rotation, no tap highlight, no centre hole and no
        // slice labels. Names and percents are shown in pieLegend instead.
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText("暂未更新相关数据");// 无数据显示
        pieChart.setNoDataTextColor(Color.BLACK);// 无数据字体颜色
        // Leaves extra space above and below the pie and none at the sides.
        pieChart.setExtraOffsets(0f, 10f, 0f, 10f);
        pieChart.setDragDecelerationFrictionCoef( 0.95f );
        pieChart.setRotationEnabled( false );// 设置旋转
        pieChart.setHighlightPerTapEnabled( false );//设置单击选中

        // Animates the pie in along the Y axis over 1400 ms with ease-in-out easing.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.setDrawHoleEnabled( false );
        pieChart.setDrawEntryLabels(false);

        Legend l = pieChart.getLegend();
        // The built-in legend is turned off, and fillPieChart adds its own rows to pieLegend.
        l.setEnabled( false );
    }

    /**
     * 初始化头部
     */
    private void initTitle() {
        titleNameView.setText("公司详情");
        titleRightView.setText("");
        rightIcon.setVisibility(View.GONE);

        shareBtn.setVisibility(View.VISIBLE);
        titleRightView.setVisibility(View.GONE);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The back button closes the screen. Ids other than the two handled here do nothing.
        switch (v.getId()) {
            case R.id.fund_titleBackBtn://返回
                finish();
                break;
            case R.id.fund_titleShareBtn://分享
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateViewData(int requestID, String data) {
        super.updateViewData(requestID, data);

        if (442 == requestID) {
            // The loading and refresh indicators are stopped before parsing, so they end even when
            // the response cannot be parsed.
            endLoadMore();
            completeRefresh();

            FinanceF10Response data2 = FinanceJsonParser.parseF10Response(data);
            // A null parse result leaves f10Response and all shown views unchanged.
            if (data2 != null) {
                f10Response = data2;
                fillData();
            }
        }
    }

    private void fillData() {
        // Each section is filled on its own from f10Response, so one missing part does not stop
        // the others from being drawn.
        fillTopTable();
        fillPieChart();
        fillBottomTable();
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    /**
     * 填充上面表格
     */
    private void fillTopTable() {
        if (f10Response == null) {
            return;
        }

        if (f10Response.getTopData() == null) {
            return;
        }

        if (f10Response != null && f10Response.getTopData() != null) {
            // The section title is set before the empty-list check. An empty list therefore
            // updates the title but leaves the previous rows in place.
            topTitleView.setText(f10Response.getTopData().getName());
            if (StringUtils.isEmpty(f10Response.getTopData().getList())) {
                return;
            }
            // Old rows are removed here, so a refresh replaces the table instead of appending to
            // it.
            topContainer.removeAllViews();
            for (int i = 0; i < f10Response.getTopData().getList().size(); i++) {
                FundTableData data = f10Response.getTopData().getList().get(i);
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.item_finance_company_top, null);
                // Rows at even indexes (0, 2, 4, ...) get a light shaded background. Odd rows keep
                // the layout default.
                if (i % 2 == 0) {
                    itemView.setBackgroundColor(Color.parseColor("#f9fbfd"));
                }

                TextView key1TextView = (TextView) itemView.findViewById(R.id.tv_left1);
                TextView value1TextView = (TextView) itemView.findViewById(R.id.tv_left2);;

                key1TextView.setText(data.getName());
                value1TextView.setText(data.getVal());

                topContainer.addView(itemView);
            }
        }
    }

    /**
     * 填充饼状图表格
     */
    private void fillPieChart() {
        if (f10Response == null) {
            return;
        }

        if (f10Response.getPieData() == null) {
            return;
        }

        if (f10Response != null && f10Response.getPieData() != null) {
            // The title is set and the section shown before the rows are read. An empty list gives
            // a chart with no entries and an empty legend.
            pieTitleView.setText(f10Response.getPieData().getName());

            List<FundTableData> list = f10Response.getPieData().getList();

            pieLayout.setVisibility(View.VISIBLE);

            // There are four slice colors; further entries reuse them in turn.
            int[] colors = new int[] {
                    Color.parseColor( "#3f92d6" ),
                    Color.parseColor( "#f9c854" ),
                    Color.parseColor( "#ab9ce5" ),
                    Color.parseColor( "#e9b5dd" )
            };

            // colorAL and y are appended together, so the i-th colour always matches the i-th
            // slice even when rows are skipped.
            ArrayList<Integer> colorAL = new ArrayList<Integer>();
            ArrayList<PieEntry> y = new ArrayList<PieEntry>();
            PieEntry mPE;
            // 刷新时先清空旧的图例
            pieLegend.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                ArrayList<String> row = (ArrayList<String>) list.get( i ).getRow();

                // The percent sign is stripped so "12.5%" parses to 12.5. Rows without two cells
                // (a name and a percent string) or with an unreadable percent are skipped.
                if (row == null || row.size() < 2) {
                    continue;
                }
                float mul;
                try {
                    mul = Float.parseFloat( row.get(1).replace("%","") );
                } catch (NumberFormatException e) {
                    continue;
                }
                mPE = new PieEntry( mul );
                y.add( mPE );
                // The colour index comes from the row index, not the slice count, so a skipped row
                // also skips its colour. Row 5 takes colors[1] because 5 % 4 = 1.
                colorAL.add( colors[i % colors.length] );
                // Each legend row repeats the slice colour and shows the row's name and its
                // original percent text, with the percent sign kept.
                View legendItem = inflater.inflate( R.layout.item_astock_f10_pie_legend, null );
                CircleImageView legendIcon = (CircleImageView) legendItem.findViewById( R.id.iv_legend_icon );
                TextView legendName = (TextView) legendItem.findViewById( R.id.tv_legend_name );
                TextView legendRatio = (TextView) legendItem.findViewById( R.id.tv_legend_ratio );

                legendIcon.setImageDrawable( new ColorDrawable( colors[i % colors.length] ) );
                legendName.setText( row.get(0) );
                legendRatio.setText( row.get(1) );

                pieLegend.addView( legendItem );
            }

            // The empty label is never shown, because the chart's legend is disabled.
            PieDataSet dataSet = new PieDataSet( y, "" );
            dataSet.setSliceSpace( 3f );
            dataSet.setSelectionShift( 10f );
            // Slice gaps are dropped automatically when slices are too small for them, and no
            // values are drawn on the slices.
            dataSet.setAutomaticallyDisableSliceSpacing( true );
            dataSet.setColors( colorAL );
            dataSet.setDrawValues(false);
            PieData data = new PieData( dataSet );
            pieChart.setData( data );
            // Any highlight left from earlier data is cleared, then invalidate redraws the chart
            // with the new data set.
            pieChart.highlightValues((com.github.mikephil.charting.highlight.Highlight[] )null );
            pieChart.invalidate();

        }
    }

    /**
     * 填充BottomContainer表格
     */
    private void fillBottomTable() {
        // With no response, the whole bottom section is hidden: the container, its title and its
        // divider line.
        if (f10Response == null) {
            bottomContainer.setVisibility(View.GONE);
            bottomTitleView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            return;
        }

        // Missing bottom data returns without changing visibility, so whatever was shown before
        // stays on screen.
        if (f10Response.getBottomData() == null) {
            return;
        }

        if (f10Response != null && f10Response.getBottomData() != null) {
            bottomTitleView.setText(f10Response.getBottomData().getName());
            // An empty list hides the section just as a missing response does. A later non-empty
            // list makes it visible again below.
            if (StringUtils.isEmpty(f10Response.getBottomData().getList())) {
                bottomContainer.setVisibility(View.GONE);
                bottomTitleView.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                return;
            }
            bottomContainer.setVisibility(View.VISIBLE);
            bottomTitleView.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            // Old rows are removed so a refresh does not append duplicates.
            bottomContainer.removeAllViews();
            for (int i = 0; i < f10Response.getBottomData().getList().size(); i++) {
                FundTableData data = f10Response.getBottomData().getList().get(i);
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.item_finance_company_bottom, null);
                if (i % 2 == 0) {
                    itemView.setBackgroundColor(Color.parseColor("#f9fbfd"));
                }

                TextView key1TextView = (TextView) itemView.findViewById(R.id.tv_left1);
                TextView key2TextView = (TextView) itemView.findViewById(R.id.tv_left2);
                TextView value1TextView = (TextView) itemView.findViewById(R.id.tv_right1);
                TextView value2TextView = (TextView) itemView.findViewById(R.id.tv_right2);;
                // Row 0 is styled as a header: grey text in all four cells, with a text size of 30
                // px converted to sp for the current display.
                if (i == 0) {
                    key1TextView.setTextColor(getResColor(R.color.color_gray_text));
                    key2TextView.setTextColor(getResColor(R.color.color_gray_text));
                    value1TextView.setTextColor(getResColor(R.color.color_gray_text));
                    value2TextView.setTextColor(getResColor(R.color.color_gray_text));
                    key1TextView.setTextSize(ViewUtils.pxToSp(key1TextView.getContext(), 30f));
                    key2TextView.setTextSize(ViewUtils.pxToSp(key2TextView.getContext(), 30f));
                    value1TextView.setTextSize(ViewUtils.pxToSp(value1TextView.getContext(), 30f));
                    value2TextView.setTextSize(ViewUtils.pxToSp(value2TextView.getContext(), 30f));
                }

                // Only rows with at least four cells are filled. Shorter rows are still added,
                // with their text views left as inflated.
                if (!StringUtils.isEmpty(data.getRow()) && data.getRow().size() >= 4) {
                    key1TextView.setText(data.getRow().get(0));
                    key2TextView.setText(data.getRow().get(1));
                    value1TextView.setText(data.getRow().get(2));
                    value2TextView.setText(data.getRow().get(3));
                }
                bottomContainer.addView(itemView);
            }
        }
    }

}
