/*
 * Configures MPAndroidChart views for stock detail screens and fills them from entity lists:
 * fund-flow pies and bars, recent fund history bars, combined bar-and-line finance charts, stacked
 * institutional-rating bars, F10 pies, target-price horizontal bars, and strategy, analysis and
 * profile line charts. Many charts are handled by a pair of methods. An init method sets fixed
 * styling such as touch, axes, offsets and no-data text. A show method builds entries, colors and
 * formatters, then calls setData and invalidate. Some show methods rely on settings an init method
 * left on the chart, such as the x labels showFundBar uses or the bottom spacing that
 * showFinanceGroup reads back as a baseline. Static state is a lazily created single instance,
 * reached through getInstance for the two non-static horizontal-bar methods, and a shared bar
 * value formatter.
 */
package com.priroren.stock.data.helper;

import com.priroren.stock.image.basic.StockFormatter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.FinaceAnalyzeEnty;
import com.priroren.stock.data.entity.FinanceF10TableData;
import com.priroren.stock.data.entity.FinanceInstitutionalRating;
import com.priroren.stock.data.entity.HKUSStrategyChartData;
import com.priroren.stock.data.entity.OuterProfileIndicator;
import com.priroren.stock.data.entity.QuotesDetailsFinanceData;
import com.priroren.stock.data.entity.QuotesDetailsFundData;
import com.priroren.stock.image.chart.ChartMarker;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.CircleImageView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图表辅助
 */
public class ChartHelper implements ChartMarker {

    /**
     * The single instance handed out by getInstance; the class has no instance fields, so one
     * object can serve every horizontal bar chart.
     */
    private static ChartHelper instance;

    private static String colorOrange = "#ffb000";
    private static String colorBlue = "#458cf5";
    private static String colorRed = "#ff4c51";
    private static String colorGray = "#999999";
    private static float baseValue = 0;
    private static float maxValue = 0;

    /**
     * Shared value formatter for showFundBar. Zero prints as "0.00". Any other value whose
     * Float.toString text has six or more characters, counting the minus sign and point, is
     * rounded to a whole number: 1234.5 ("1234.5") prints "1235", while 12.5 prints unchanged.
     * Float.toString switches to scientific notation from ten million up and below 0.001, so 1.0E7
     * (five characters) prints as is, while 0.0001 becomes "1.0E-4" (six characters) and prints
     * "0".
     */
    private static IValueFormatter valueFormatter = new IValueFormatter() {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // A new DecimalFormat is built on each call, so the formatter carries no state from
            // one value to the next.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            if (value == 0f) {
                return decimalFormat.format(value);
            }
            if (String.valueOf(value).length() >= 6) {
                return String.valueOf(Math.round(value));
            } else {
                return String.valueOf(value);
            }
        }
    };

    /**
     * Synchronized so two threads racing on the first call still share one object; every later
     * call returns the stored instance.
     */
    public static synchronized ChartHelper getInstance() {
        if (instance == null) {
            instance = new ChartHelper();
        }
        return instance;
    }

    /**
     * 初始化饼图
     *
     * @param pieChart
     */
    public static void initPieChart(PieChart pieChart) {

        //关闭百分比显示
        pieChart.setUsePercentValues(false);
        //隐藏描述
        pieChart.getDescription().setEnabled(false);
        // Drawn in grey while the chart has no data set. When the fund figures sum to zero or
        // less, showFundPie draws its own grey ring instead.
        pieChart.setNoDataText("暂无数据");
        pieChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));

        //关闭图例显示
        pieChart.getLegend().setEnabled(false);
        //设置饼图四周的额外偏移
        pieChart.setExtraOffsets(40, 15, 40, 20);

        //设置拖拽减速系数，值越低，减速度越慢，(0f <= x <= 1f)
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        //设置无法旋转
        pieChart.setRotationEnabled(false);
        //关闭点击高亮效果
        pieChart.setHighlightPerTapEnabled(false);

        //关闭标签显示
        pieChart.setDrawEntryLabels(false);
        // Label color and size only take effect once labels are turned back on, which showFundPie
        // does before setting its data.
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(10f);

        //启用空心饼状图
        pieChart.setDrawHoleEnabled(true);
        //空心饼状图的大小
        pieChart.setHoleRadius(38f);
        //空心饼状图中间的背景色
        pieChart.setHoleColor(Color.WHITE);
        //透明带的半径
        pieChart.setTransparentCircleRadius(30f);
        //空心饼状图和透明带之间填充色
        pieChart.setTransparentCircleColor(Color.WHITE);
        // Alpha is on the 0–255 scale, so 105 leaves the transparent ring about 41 percent opaque.
        pieChart.setTransparentCircleAlpha(105);

        //显示中间文字
        pieChart.setDrawCenterText(true);
        //在空心区域下方绘制扇形
        pieChart.setDrawSlicesUnderHole(true);
        // Default centre text. showFundPie replaces it with a no-data text when the total is zero
        // or below and does not set it back, so a later call with real figures keeps the no-data
        // text until this method runs again.
        pieChart.setCenterText("资金\n流向");
        pieChart.setCenterTextSize(13);
        pieChart.setCenterTextColor(Color.BLACK);
    }

    /**
     * Draws a ring whose slices are each fund figure's share of the total, in percent. With
     * isMainForceFund false it uses eight figures, four inflow sizes then four outflow sizes; with
     * true it uses main-force and retail inflow and outflow. Slices go round the ring in the order
     * the figures are added below.
     */
    public static void showFundPie(PieChart pieChart, QuotesDetailsFundData mDetailsFundData, boolean isMainForceFund) {

        // A null chart makes the method do nothing; mDetailsFundData is read without a check, so
        // it must be non-null whenever the chart is.
        if (pieChart != null) {
            //初始化圆环数据布局
            List<ColorValue> colorVolues = new ArrayList<>();

            // Inflow sizes are added largest first and outflow sizes smallest first, so the two
            // groups meet at the small orders and the ring runs from super-large inflow round to
            // super-large outflow.
            if (!isMainForceFund) {
                //流入，橙色系
                colorVolues.add(new ColorValue(mDetailsFundData.superbigin, Color.parseColor("#ff7b7f")));
                colorVolues.add(new ColorValue(mDetailsFundData.bigin, Color.parseColor("#ff4c51")));
                colorVolues.add(new ColorValue(mDetailsFundData.midin, Color.parseColor("#ff7c2d")));
                colorVolues.add(new ColorValue(mDetailsFundData.smallin, Color.parseColor("#fa9a60")));
                //流出，青色系
                colorVolues.add(new ColorValue(mDetailsFundData.smallout, Color.parseColor("#22bb7a")));
                colorVolues.add(new ColorValue(mDetailsFundData.midout, Color.parseColor("#5fdfac")));
                colorVolues.add(new ColorValue(mDetailsFundData.bigout, Color.parseColor("#33c8bf")));
                colorVolues.add(new ColorValue(mDetailsFundData.superbigout, Color.parseColor("#57dad2")));
            } else {
                colorVolues.add(new ColorValue(mDetailsFundData.mainforcein, Color.parseColor("#FE4247"), "主力流入"));
                colorVolues.add(new ColorValue(mDetailsFundData.privateinvestin, Color.parseColor("#FF7C3D"), "散户流入"));
                colorVolues.add(new ColorValue(mDetailsFundData.mainforceout, Color.parseColor("#2DC1B5"), "主力流出"));
                colorVolues.add(new ColorValue(mDetailsFundData.privateinvestout, Color.parseColor("#54D9A1"), "散户流出"));
            }
            // The total can be zero, which makes each share below 0/0, that is NaN; the sum <= 0
            // branch then throws those entries away.
            float sum = sumValues(colorVolues);
            List<PieEntry> values = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();

            for (ColorValue value : colorVolues) {
                // Share in percent: a figure of 30 out of a total of 200 gives 30 / 200 * 100 =
                // 15.
                float n = value.getValue() / sum * 100;
                // Both branches add the same entry and color, so every figure becomes a slice
                // whatever its share and whichever mode is used.
                if (n > 3 && !isMainForceFund) {
                    values.add(new PieEntry(n));
                    colors.add(value.getColor());
                } else {
                    values.add(new PieEntry(n));
                    colors.add(value.getColor());
                }
            }

            //无数据时显示灰色背景圆环
            if (sum <= 0) {
                values = new ArrayList<>();
                values.add(new PieEntry(100, false));
                //单色圆环数据
                colors = new ArrayList<>();
                colors.add(Color.parseColor("#c7c7c7"));
                //中间文字
                pieChart.setCenterText("暂无\n数据");
            }

            //PieDataSet：圆环图中圆环的一个集合
            PieDataSet set = new PieDataSet(values, "");
            //设置饼状Item之间的间隙
            set.setSliceSpace(0f);
            //设置饼块被选中后突出长度
            set.setSelectionShift(10f);
            //为DataSet中的数据匹配上颜色集(database = dataSet)
            set.setColors(colors);
            // Lengths of the two segments of the line that runs from a slice to its value drawn
            // outside the ring.
            set.setValueLinePart1Length(0.8f);
            set.setValueLinePart2Length(0.8f);
            //数据线
            set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            PieData pieData = new PieData(set);
            // PercentFormatter adds a percent sign to each value. Because initPieChart turned
            // percent mode off, the chart passes the entry values through as given, and they are
            // already shares of 100.
            pieData.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.BLACK);
            // Turns entry labels back on after initPieChart turned them off; the entries here are
            // built without label text.
            pieChart.setDrawEntryLabels(true);
            pieChart.setEntryLabelTextSize(11);
            pieChart.setData(pieData);
            //清除高亮并刷新
            pieChart.highlightValues((Highlight[]) null);
            pieChart.invalidate();
        }
    }

    /**
     * Plain float sum in list order; an empty list sums to 0.
     */
    private static float sumValues(List<ColorValue> list) {
        float sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum = sum + list.get(i).getValue();
        }

        return sum;
    }

    /**
     * Value and color for one slice, with an optional label that the two-argument constructor
     * leaves null.
     */
    private static class ColorValue {
        private float value;
        private int color;
        private String label;

        ColorValue(float value, int color, String label) {
            this.value = value;
            this.color = color;
            this.label = label;
        }

        ColorValue(float value, int color) {
            this.value = value;
            this.color = color;
        }

        public float getValue() {
            return value;
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * Style for showFundBar: four fixed-category bars with no touch, no zoom, no legend and no
     * right axis.
     */
    public static void initFundBarChart(BarChart fundBarChart) {

        fundBarChart.setBackgroundColor(Color.WHITE);
        fundBarChart.setExtraOffsets(0, 20, 0, 20);
        fundBarChart.getDescription().setEnabled(false);
        fundBarChart.setNoDataText("暂无数据");
        fundBarChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));

        //关闭缩放
        fundBarChart.setScaleEnabled(false);

        // Values are drawn above each bar. Touch is off, so no bar can be highlighted.
        fundBarChart.setDrawValueAboveBar(true);
        fundBarChart.setDrawBarShadow(false);
        fundBarChart.setDrawGridBackground(false);
        fundBarChart.setHighlightFullBarEnabled(false);
        fundBarChart.setTouchEnabled(false);
        //底部标签隐藏
        fundBarChart.getLegend().setEnabled(false);
        XAxis xAxis = fundBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#e7eaed"));
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(11f);
        // Granularity 1 keeps one label per whole x value, matching the four bars that showFundBar
        // places at x 0 to 3.
        xAxis.setLabelCount(4);
        xAxis.setGranularity(1f);
        // The label is picked from the array by the integer part of the x value, so only x values
        // 0 to 3 have a label. showFundBar keeps its entries in that range.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Array order sets the bar order: super-large, large, medium and small orders.
                String[] labels = new String[]{"超大单", "大单", "中单", "小单"};
                return labels[(int) value];
            }
        });
        YAxis leftAxis = fundBarChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setSpaceTop(20);
        leftAxis.setSpaceBottom(20);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        // Bars rise from a fixed floor of 0. showFundBar also fixes the top of the axis.
        leftAxis.setAxisMinimum(0f);
        //右侧隐藏
        fundBarChart.getAxisRight().setEnabled(false);
    }

    /**
     * Draws the four order-size figures, either for inflow (isIn true) or for outflow.
     */
    public static void showFundBar(@NonNull BarChart fundBarChart, QuotesDetailsFundData detailsFundData, boolean isIn) {
        // The parameter is marked @NonNull, but a null chart is still tolerated and ignored.
        // detailsFundData is read without a check.
        if (fundBarChart != null) {
            List<BarEntry> values = new ArrayList<>();
            // Entry x values 0 to 3 line up with the label array in initFundBarChart.
            values.add(new BarEntry(0, isIn ? detailsFundData.superbigin : detailsFundData.superbigout));
            values.add(new BarEntry(1, isIn ? detailsFundData.bigin : detailsFundData.bigout));
            values.add(new BarEntry(2, isIn ? detailsFundData.midin : detailsFundData.midout));
            values.add(new BarEntry(3, isIn ? detailsFundData.smallin : detailsFundData.smallout));

            //柱状图颜色集合
            List<Integer> colors = new ArrayList<>();
            //流入使用橙色，流出使用青色
            colors.add(isIn ? Color.parseColor("#ff7b7f") : Color.parseColor("#57dad2"));
            colors.add(isIn ? Color.parseColor("#ff4c51") : Color.parseColor("#33c8bf"));
            colors.add(isIn ? Color.parseColor("#ff7c2d") : Color.parseColor("#5fdfac"));
            colors.add(isIn ? Color.parseColor("#fa9a60") : Color.parseColor("#22bb7a"));

            // The maximum is taken over all eight inflow and outflow figures, not just the four
            // shown, so an inflow chart and an outflow chart share one top. With a largest inflow
            // of 50 and a largest outflow of 120, both charts top out at 120, and the inflow bars
            // reach at most 50/120 of the height.
            List<Float> valList = new ArrayList<>();
            valList.add(detailsFundData.superbigin);
            valList.add(detailsFundData.superbigout);
            valList.add(detailsFundData.bigin);
            valList.add(detailsFundData.bigout);
            valList.add(detailsFundData.midin);
            valList.add(detailsFundData.midout);
            valList.add(detailsFundData.smallin);
            valList.add(detailsFundData.smallout);
            // The list always holds eight values, so Collections.max never sees an empty list.
            float maxVal = Collections.max(valList);
            fundBarChart.getAxisLeft().setAxisMaximum(maxVal);

            //BarDataSet：一个BarDataSet对应柱状图中的所有柱子
            BarDataSet barDataSet = new BarDataSet(values, "Values");
            //为DataSet中的数据匹配上颜色集(database = dataSet)
            barDataSet.setColors(colors);
            // Value text takes the bar colors, one per bar in the same order.
            barDataSet.setValueTextColors(colors);
            barDataSet.setValueFormatter(valueFormatter);

            BarData barData = new BarData(barDataSet);
            barData.setValueTextSize(11f);
            // Width is in x units, so each bar fills 0.6 of its unit and leaves 0.4 as a gap.
            barData.setBarWidth(0.6f);
            //为柱状图填入数据
            fundBarChart.setData(barData);
            fundBarChart.invalidate();
        }
    }

    /**
     * Style for showHistoryBar. It matches initFundBarChart but draws a thin zero line so bars
     * below zero stand apart, and it sets no x labels or axis floor, since showHistoryBar provides
     * those.
     */
    public static void initFundSmallBarChart(BarChart fundBarChart) {

        fundBarChart.setBackgroundColor(Color.WHITE);
        fundBarChart.setExtraOffsets(0, 20, 0, 20);
        fundBarChart.getDescription().setEnabled(false);
        fundBarChart.setNoDataText("暂无数据");
        fundBarChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));

        //关闭缩放
        fundBarChart.setScaleEnabled(false);

        fundBarChart.setDrawValueAboveBar(true);
        fundBarChart.setDrawBarShadow(false);
        fundBarChart.setDrawGridBackground(false);
        fundBarChart.setHighlightFullBarEnabled(false);
        fundBarChart.setTouchEnabled(false);
        //底部标签隐藏
        fundBarChart.getLegend().setEnabled(false);
        XAxis xAxis = fundBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#e7eaed"));
        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setTextSize(12f);
        // Five labels by default; showHistoryBar replaces the count with the list size.
        xAxis.setLabelCount(5);

        YAxis leftAxis = fundBarChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setSpaceTop(20);
        leftAxis.setSpaceBottom(20);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(Color.parseColor("#e7eaed"));
        leftAxis.setZeroLineWidth(0.5f);
        //右侧隐藏
        fundBarChart.getAxisRight().setEnabled(false);
    }

    /**
     * Draws up to five bars, one per list item. With isCommon true it reads commListBean values
     * and pads to five bars. Otherwise it reads outvalue from hisListBean without padding. Zero
     * and positive values use one color and negative values the other.
     */
    public static void showHistoryBar(BarChart fundBarChart, List<QuotesDetailsFundData.HislistBean> hisListBean, List<QuotesDetailsFundData.ListBean> commListBean, boolean isCommon) {

        // Only the list chosen by isCommon must be non-null; the other may be null.
        if (fundBarChart == null || (isCommon && commListBean == null) || (!isCommon && hisListBean == null))
            return;

        List<Integer> colors = new ArrayList<>();
        int[] barColor = new int[]{
                Color.parseColor("#ff4c51"),
                Color.parseColor("#22bb72")
        };
        // minVal starts at 0 and only moves down, so it ends as the lowest negative value or as 0.
        float minVal = 0;
        List<BarEntry> values = new ArrayList<>();

        if (isCommon) {
            // 固定显示5根柱子，不足时用占位值补齐
            for (int i = 0; i < 5; i++) {
                if (commListBean.size() > i) {
                    QuotesDetailsFundData.ListBean bean = commListBean.get(i);
                    values.add(new BarEntry(i, bean.getVal()));
                    colors.add(bean.getVal() >= 0 ? barColor[0] : barColor[1]);

                    if (bean.getVal() < minVal)
                        minVal = bean.getVal();
                } else {
                    values.add(new BarEntry(i, -Float.MAX_VALUE));
                    colors.add(barColor[0]);
                }
            }
        } else {
            // Stops at five values or at the end of the list, whichever comes first.
            for (int i = 0; i < 5 && i < hisListBean.size(); i++) {
                QuotesDetailsFundData.HislistBean bean = hisListBean.get(i);
                values.add(new BarEntry(i, bean.outvalue));
                colors.add(bean.outvalue >= 0 ? barColor[0] : barColor[1]);
                minVal = bean.outvalue < minVal ? bean.outvalue : minVal;
            }
        }

        YAxis leftAxis = fundBarChart.getAxisLeft();
        // With no negative values the floor is fixed at 0. With negatives, common mode sets the
        // floor to the lowest value, for example -35. History mode leaves the floor as the axis
        // already holds it.
        if (minVal >= 0) {
            leftAxis.setAxisMinimum(0f);
        } else if (isCommon) {
            leftAxis.setAxisMinimum(minVal);
        }

        // The label count follows the full list size, which can differ from the number of bars. A
        // list of 8 asks for 8 labels over 5 bars, and padded slots get blank labels from the
        // formatter.
        if (isCommon) {
            fundBarChart.getXAxis().setLabelCount(commListBean.size());
        } else {
            fundBarChart.getXAxis().setLabelCount(hisListBean.size());
        }
        // Labels come from the list's date fields by x index, clamped into range. An index at or
        // past the list size gives an empty label, which blanks the padded slots.
        fundBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                if (isCommon) {
                    if (commListBean.size() > (int) value) {
                        return commListBean.get(Math.min(Math.max((int) value, 0), commListBean.size() - 1)).getDate();
                    } else {
                        return "";
                    }
                } else {
                    if (hisListBean.size() > (int) value) {
                        return hisListBean.get(Math.min(Math.max((int) value, 0), hisListBean.size() - 1)).time;
                    } else {
                        return "";
                    }
                }
            }
        });

        //柱状图数据集
        BarDataSet barDataSet = new BarDataSet(values, "Values");
        barDataSet.setColors(colors);
        barDataSet.setValueTextColors(colors);
        // Zero prints "0.00" and text of six or more characters is rounded, as in the shared
        // formatter, but the padding value prints blank.
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                if (value == 0f) {
                    return decimalFormat.format(value);
                }
                if (value != -Float.MAX_VALUE && String.valueOf(value).length() >= 6) {
                    return String.valueOf(Math.round(value));
                } else {
                    // This only blanks the placeholder for slots with no data. The length branch
                    // above skips the placeholder so it reaches this check.
                    if (value == -Float.MAX_VALUE) {
                        return "";
                    } else {
                        return String.valueOf(value);
                    }
                }
            }
        });

        BarData barData = new BarData(barDataSet);
        // Common mode hides the x-axis line and draws narrower bars with smaller value text than
        // history mode.
        if (isCommon) {
            fundBarChart.getXAxis().setDrawAxisLine(false);
            barData.setValueTextSize(12f);
            barData.setBarWidth(0.45f);
        } else {
            barData.setValueTextSize(14f);
            barData.setBarWidth(0.55f);
        }
        fundBarChart.getXAxis().setTextColor(Color.BLACK);
        fundBarChart.setData(barData);
        fundBarChart.invalidate();
    }

    /**
     * Draws finance figures from income as bars, a line or both, with one x slot per item.
     * marketType chooses between domestic and other markets, and selTitlePosition chooses the
     * series. bean.value is read on every call, while bean.value1 is read only for other markets
     * at position 1.
     */
    public static void showCombinedChart(CombinedChart mChart, List<QuotesDetailsFinanceData.ListBean> income, String marketType, int selTitlePosition) {

        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));

        // 显示边框
        mChart.setDrawBorders(true);
        // 设置边框颜色
        mChart.setBorderColor(Color.parseColor("#e7eaed"));
        // Fixed offsets replace the library's automatic ones, leaving 100 pixels at the bottom for
        // the x labels and none on the other sides.
        mChart.setViewPortOffsets(0f, 0f, 0f, 100f);

        mChart.setScaleEnabled(false);
        //数值显示在柱子上方
        mChart.setDrawValueAboveBar(true);
        // 显示网格背景
        mChart.setDrawGridBackground(true);
        mChart.setGridBackgroundColor(Color.parseColor("#fafcfe"));
        mChart.setTouchEnabled(false);
        // 先画柱子，再画折线
        mChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        mChart.getLegend().setEnabled(false);
        // 去掉右下角标签
        mChart.getDescription().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setTextSize(12f);
        xAxis.setGranularity(1f);
        // The x range runs from -0.5 to size - 0.5, so each item is centred in a full unit with
        // half a unit spare at each edge; four items give -0.5 to 3.5.
        xAxis.setLabelCount(income.size());
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(income.size() - 0.5f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values -1 and size fall outside the item slots and get no label. Other values
                // are clamped to a valid index before the date is read.
                if (value == -1 || value == income.size()) {
                    return "";
                }
                return income.get(Math.min(Math.max((int) value, 0), income.size() - 1)).date;
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(20);
        leftAxis.setSpaceBottom(20);


        // Both bounds start at 0. If no value is negative the floor is pinned at 0; otherwise the
        // floor is left as the axis already holds it.
        float minV = 0;
        float maxV = 0;
        for (int i = 0; i < income.size(); i++) {
            QuotesDetailsFinanceData.ListBean bean = income.get(i);
            if (bean.value > maxV) {
                maxV = bean.value;
            }

            if (bean.value < minV) {
                minV = bean.value;
            }
        }
        if (minV >= 0) {
            leftAxis.setAxisMinimum(0f);
        }

        // 组合图数据
        CombinedData lineData = new CombinedData();

        // 证券市场类型的处理
        if (StockMarketUtil.isDomesticType(marketType)) {
            // Domestic markets draw a thin zero line on the left axis.
            leftAxis.setDrawZeroLine(true);
            leftAxis.setZeroLineColor(Color.parseColor("#c3e3ff"));
            leftAxis.setZeroLineWidth(0.5f);

            // Positions 0 and 1 draw bars plus a line lowered to 70 percent of each bar. Positions
            // 2 and 3 draw only a filled line of the raw values, labelled on an inside right axis.
            // Any other position adds no data set, so the chart gets an empty CombinedData.
            if (selTitlePosition == 0 || selTitlePosition == 1) {
                mChart.getAxisRight().setEnabled(false);
                //设置Y轴柱子统计
                BarData barData = buildBarData(income, false);
                lineData.setData(barData);
                //设置折线
                lineData.setData(buildLineData(income, Color.parseColor("#458cf5"), false));
            } else if (selTitlePosition == 2 || selTitlePosition == 3) {
                //显示右侧Y轴
                YAxis rightAxis = mChart.getAxisRight();
                rightAxis.setEnabled(true);
                // Forces exactly five evenly spaced labels.
                rightAxis.setLabelCount(5, true);

                //右轴数据设置
                rightAxis.setDrawLabels(true);
                rightAxis.setDrawGridLines(false);
                rightAxis.setDrawAxisLine(false);
                rightAxis.setTextColor(Color.LTGRAY);
                rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                lineData.setData(buildLineData(income, Color.parseColor("#458cf5"), true));
            }
        } else {
            // Other markets always draw bars. Position 1 adds the value1 series beside them and no
            // line; other positions add a line in a second color and a zero line. The right axis
            // is disabled here and in domestic positions 0 and 1, which undoes what positions 2
            // and 3 enabled on an earlier call.
            mChart.getAxisRight().setEnabled(false);

            // 非国内市场
            //设置Y轴柱子统计
            BarData barData = buildBarData(income, selTitlePosition == 1);
            lineData.setData(barData);

            //设置折线
            if (selTitlePosition != 1) {
                leftAxis.setDrawZeroLine(true);
                leftAxis.setZeroLineColor(Color.parseColor("#c3e3ff"));
                leftAxis.setZeroLineWidth(0.5f);
                lineData.setData(buildLineData(income, Color.parseColor("#ffaa41"), false));
            }
        }

        mChart.setData(lineData);

        mChart.invalidate();
    }

    /**
     * Builds one bar per item from bean.value, colored by sign. With hasValue1, a second series
     * from bean.value1 sits beside it in each slot.
     */
    private static BarData buildBarData(List<QuotesDetailsFinanceData.ListBean> income, final boolean hasValue1) {
        List<BarEntry> values = new ArrayList<>();
        List<BarEntry> values1 = new ArrayList<>();

        List<Integer> colors = new ArrayList<>();
        int blue = Color.parseColor("#458cf5");
        int green = Color.parseColor("#42c591");
        for (int i = 0; i < income.size(); i++) {
            QuotesDetailsFinanceData.ListBean bean = income.get(i);
            values.add(new BarEntry(i, bean.value));
            // Colors stay parallel to entries, so index i colors bar i.
            colors.add(bean.value >= 0 ? blue : green);

            if (hasValue1) {
                values1.add(new BarEntry(i, bean.value1));
            }
        }

        //柱状图数据集
        BarDataSet barDataSet = new BarDataSet(values, "Values");
        // With hasValue1, values go through the pattern "####.#"; otherwise they are printed with
        // two decimals through "%.2f".
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (hasValue1) {
                    return String.valueOf(StockFormatter.formatFloat(value, "####.#"));
                } else {
                    return String.format(Locale.CHINA, "%.2f", StockFormatter.formatFloat(value, "0.00"));
                }
            }
        });
        //正值蓝色，负值绿色
        barDataSet.setColors(colors, 105);
        barDataSet.setValueTextColors(colors);
        barDataSet.setBarBorderWidth(1f);
        barDataSet.setBarBorderColors(colors);

        BarDataSet barDataSet1 = null;
        if (hasValue1) {
            barDataSet1 = new BarDataSet(values1, "Values1");
            barDataSet1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.valueOf(StockFormatter.formatFloat(value));
                }
            });
            // The second series uses the one green color for every bar, whatever the sign.
            int greenPercent = green;
            barDataSet1.setColor(greenPercent, 105);
            barDataSet1.setValueTextColor(greenPercent);
            barDataSet1.setBarBorderWidth(1f);
            barDataSet1.setBarBorderColor(greenPercent);
        }

        List<IBarDataSet> dataSet = new ArrayList<>();
        // The main series goes in first, so grouping puts it on the left of each slot and the
        // value1 series on the right.
        dataSet.add(barDataSet);

        if (hasValue1) {
            dataSet.add(barDataSet1);
        }
        BarData barData = new BarData(dataSet);
        barData.setValueTextSize(12f);
        // With a single series, each bar is 0.5 wide and centred on its x value.
        barData.setBarWidth(0.5f);

        if (hasValue1) {
            barData.setBarWidth(0.35f);
            // With two sets side by side, the widths must fit one unit per x value. Here 2 × (0.35
            // + 0.05) + 0.20 = 1.0, starting from -0.5.
            barData.groupBars(-0.5f, 0.20f, 0.05f);
        }

        return barData;
    }

    /**
     * Builds one line over the same items as the bars, in the given color. useValue chooses
     * between raw values with fill and labels, and a lowered line without either.
     */
    private static LineData buildLineData(List<QuotesDetailsFinanceData.ListBean> income, int color, boolean useValue) {
        LineData lineData = new LineData();
        float mutipleValue = 3;

        // 显示折线，给定x，y轴数据
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < income.size(); i++) {
            QuotesDetailsFinanceData.ListBean bean = income.get(i);
            // With useValue false the point is value - value / 10 * 3, that is 70 percent of the
            // value, so a bar of 200 gets a point at 140, drawn below the bar's top.
            entries.add(new Entry(i, useValue ? bean.value : bean.value - (bean.value / 10 * mutipleValue)));
        }

        // 折线数据集
        LineDataSet dataSet = new LineDataSet(entries, "Line DataSet");
        // Fill and value labels only appear when raw values are plotted.
        dataSet.setDrawFilled(useValue);
        dataSet.setDrawValues(useValue);
        // 设置折线
        dataSet.setValueTextColor(Color.parseColor("#666666"));
        dataSet.setColor(color);
        dataSet.setLineWidth(2f);
        dataSet.setCircleColor(color);
        // 设置大点
        dataSet.setCircleRadius(6f);

        // 点内部的空心部分
        dataSet.setCircleHoleRadius(3.0f);
        // 折线内部填充色
        dataSet.setFillColor(color);
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setValueTextSize(12.0f);
        lineData.addDataSet(dataSet);

        return lineData;
    }

    /**
     * 初始化饼状图（无数据样式）
     *
     * @param pieChart
     */
    public static void initPieEmptyStyle(PieChart pieChart) {

        //隐藏描述
        pieChart.getDescription().setEnabled(false);
        // Text shown while the chart has no data.
        pieChart.setNoDataText("暂未更新相关数据");
        pieChart.setNoDataTextColor(Color.BLACK);

        // Only the bottom gets extra space, 10 units.
        pieChart.setExtraOffsets(0, 0, 0, 10);

        //设置拖拽减速系数，值越低，减速度越慢，(0f <= x <= 1f)
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        //设置无法旋转
        pieChart.setRotationEnabled(false);
        //关闭点击高亮效果
        pieChart.setHighlightPerTapEnabled(false);

        //启用空心饼状图
        pieChart.setDrawHoleEnabled(true);
        //空心饼状图的大小
        pieChart.setHoleRadius(28f);
        //透明带的半径要大于空心饼状图半径
        pieChart.setTransparentCircleRadius(31f);
        //空心饼状图和透明带之间填充色
        pieChart.setTransparentCircleColor(Color.WHITE);
        // Alpha 0 makes the band between the hole (28) and the ring (31) invisible, so the visible
        // inner edge is the hole itself.
        pieChart.setTransparentCircleAlpha(0);
        //空心饼状图中间的背景色
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * 初始化饼状图（无数据样式）
     *
     * @param pieChart
     */
    public static void initPieEmptyStyleAlt(PieChart pieChart) {

        //隐藏描述
        pieChart.getDescription().setEnabled(false);
        // Same steps and values as initPieEmptyStyle.
        pieChart.setNoDataText("暂未更新相关数据");
        pieChart.setNoDataTextColor(Color.BLACK);

        pieChart.setExtraOffsets(0, 0, 0, 10);

        //设置拖拽减速系数，值越低，减速度越慢，(0f <= x <= 1f)
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        //设置无法旋转
        pieChart.setRotationEnabled(false);
        //关闭点击高亮效果
        pieChart.setHighlightPerTapEnabled(false);

        //启用空心饼状图
        pieChart.setDrawHoleEnabled(true);
        //空心饼状图的大小
        pieChart.setHoleRadius(28f);
        //透明带的半径要大于空心饼状图半径
        pieChart.setTransparentCircleRadius(31f);
        //空心饼状图和透明带之间填充色
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(0);
        //空心饼状图中间的背景色
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * 初始化紧凑的柱状图对象
     *
     * @param barChart
     */
    public static void initBarChartCompact(BarChart barChart) {
        // Touch, drag, zoom and highlight are all turned off, so the chart is display-only.
        barChart.setTouchEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setHighlightPerTapEnabled(false);
        barChart.setHighlightPerDragEnabled(false);
        barChart.getDescription().setEnabled(false);
        // Values are drawn only while fewer than 40 entries are in view.
        barChart.setMaxVisibleValueCount(40);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        // Values are drawn inside the bars rather than above them; showInstitutionalRating draws
        // them in white.
        barChart.setDrawValueAboveBar(false);
        barChart.setHighlightFullBarEnabled(false);
        YAxis leftAxis = barChart.getAxisLeft();
        // The left axis is disabled but still defines the value range, so the floor of 0 still
        // applies to the bars.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.parseColor("#7384a3"));
        // Lets the x-axis minimum follow the data again if an earlier setting had fixed it.
        xAxis.resetAxisMinimum();
        Legend legend = barChart.getLegend();
        // With the legend disabled, the layout settings below only take effect if it is enabled
        // again.
        legend.setEnabled(false);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);
        legend.setFormToTextSpace(6f);
    }

    /**
     * 显示机构评级
     *
     * @param mChart
     * @param context
     * @param institutionalRatings
     */
    public static void showInstitutionalRating(BarChart mChart, final Context context, List<FinanceInstitutionalRating> institutionalRatings) {

        // Draws one stacked bar per rating date, split into five stacks for sell, reduce, neutral,
        // increase and buy, each sized by the target value reported for that rating. If the chart
        // already has a data set, that set is reused.
        mChart.getXAxis().setLabelCount(institutionalRatings.size(), false);

        //色块颜色
        int[] blockColors = new int[]{
                Color.parseColor("#ffb000"),
                Color.parseColor("#ffcf66"),
                Color.parseColor("#d7d7d7"),
                Color.parseColor("#8fb9f9"),
                Color.parseColor("#448cf5")
        };

        //日期
        List<String> dates = new ArrayList<>();
        List<BarEntry> values = new ArrayList<>();

        BarEntry entry;
        for (int i = 0; i < institutionalRatings.size(); i++) {
            dates.add(institutionalRatings.get(i).getDate());

            // Slot order matches blockColors. A rating text outside the five known ones is
            // skipped, and a repeated rating overwrites the earlier value for that date.
            float[] items = new float[]{0, 0, 0, 0, 0};
            for (int j = 0; j < institutionalRatings.get(i).getList().size(); j++) {
                String rate = institutionalRatings.get(i).getList().get(j).getRate();
                int target = institutionalRatings.get(i).getList().get(j).getTargetValue();
                if ("卖出".equals(rate)) {
                    items[0] = target;
                } else if ("减持".equals(rate)) {
                    items[1] = target;
                } else if ("中性".equals(rate)) {
                    items[2] = target;
                } else if ("增持".equals(rate)) {
                    items[3] = target;
                } else if ("买入".equals(rate)) {
                    items[4] = target;
                }
            }

            // Passing a float array makes a stacked entry; the null is the entry's data object.
            entry = new BarEntry(i, items, null);
            values.add(entry);
        }

        XAxis xAxis = mChart.getXAxis();
        if (dates.size() < 4) {
            xAxis.setLabelCount(dates.size(), false);
        }
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            // Each formatter keeps its own two date formats. A label is the date turned from
            // year/month with a slash into year-month with a dash, and text that does not parse
            // gives an empty label.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM", Locale.CHINA);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                try {
                    // The integer part of the x value indexes dates, so labels follow the bar
                    // positions 0 to size - 1.
                    Date date = inputFormat.parse(dates.get((int) value));
                    return outputFormat.format(date);
                } catch (ParseException e) {
                    ThrowableExtension.printStackTrace(e);
                    return "";
                }
            }
        });

        //柱状图数据集
        BarDataSet barDataSet;
        // When the chart already holds data, only the entries of its first set are swapped,
        // keeping the colors, formatter and text settings from the first call. The data object is
        // notified before the chart so the ranges are recomputed.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            barDataSet = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(values);

            // Width grows with the number of dates: 4 dates give 0.6 of an x unit, and from 7
            // dates up the width exceeds one unit.
            mChart.getData().setBarWidth((float) (0.15 * institutionalRatings.size()));
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            barDataSet = new BarDataSet(values, "");
            barDataSet.setDrawIcons(false);
            barDataSet.setColors(blockColors);
            barDataSet.setVisible(true);

            List<IBarDataSet> barDataSets = new ArrayList<>();
            barDataSets.add(barDataSet);

            BarData barData = new BarData(barDataSets);
            barData.setBarWidth((float) (0.15 * institutionalRatings.size()));
            barData.setValueTextSize(9f);
            barData.setValueFormatter(new IValueFormatter() {
                // Whole numbers with comma grouping: 12345.6 prints "12,346".
                private DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0");

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                    // Truncating to int blanks any value between -1 and 1, not only zero, so empty
                    // rating slots show no text.
                    if ((int) value == 0) {
                        return "";
                    }
                    return "" + decimalFormat.format(value);
                }
            });

            barData.setValueTextColor(Color.WHITE);

            mChart.setData(barData);
        }

        // Pads the x range by half a bar width at each end so the edge bars are not cut.
        mChart.setFitBars(true);
        mChart.invalidate();
    }

    /**
     * 值的从高到底排序
     *
     * @param data
     * @return
     */
    public static List<FinanceF10TableData> sortF10Values(List<FinanceF10TableData> data) {

        List<FinanceF10TableData> outData = null;

        // When StringUtils.isEmpty reports the list empty, the method returns null rather than an
        // empty list.
        if (!StringUtils.isEmpty(data)) {

            outData = new ArrayList<>();
            try {
                for (int i = 0; i < data.size(); i++) {
                    FinanceF10TableData item = data.get(i);
                    // The literal "非数字" counts as 0. A null getVal throws NullPointerException
                    // here, which the catch below swallows.
                    if (item.getVal().equals("非数字")) {
                        item.setValue(0f);
                    } else {
                        //去除所有百分号
                        String mainVal = item.getVal().replace("%", "");
                        // Text that does not parse throws NumberFormatException. The catch then
                        // returns the items handled so far, unsorted, because sorting comes after
                        // the loop.
                        item.setValue(Float.parseFloat(mainVal));
                    }

                    outData.add(item);
                }

                // Sorts descending by the sign of the difference. Comparing 12.5 with 30 gives a
                // negative difference, so the result 1 puts 30 first. Equal values compare as 0
                // and, since Collections.sort is stable, keep their input order.
                Collections.sort(outData, new Comparator<FinanceF10TableData>() {
                    @Override
                    public int compare(FinanceF10TableData stu1, FinanceF10TableData stu2) {
                        int result = 0;
                        if ((stu1.getValue() - stu2.getValue()) > 0L) {
                            result = -1;
                        } else if ((stu1.getValue() - stu2.getValue()) < 0L) {
                            result = 1;
                        }
                        return result;
                    }
                });
            } catch (Exception e) {
                // 解析失败时保留已处理的数据
            }
        }

        return outData;
    }

    /**
     * 显示F10饼状图
     *
     * @param pieChart
     */
    public static void showF10Pie(PieChart pieChart, LinearLayout legendContent, Context context, List<FinanceF10TableData> datas) {

        // A null list draws nothing and adds no legend rows.
        if (datas != null) {

            // Colors are indexed by slice position. The first four pair with the legend rows, and
            // the remainder slice takes the color after the last item's, the fifth when there are
            // four items.
            List<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#4B6DB4"));
            colors.add(Color.parseColor("#FFB000"));
            colors.add(Color.parseColor("#A38AF2"));
            colors.add(Color.parseColor("#458CF5"));
            colors.add(Color.parseColor("#FFD066"));

            List<PieEntry> values = new ArrayList<>();
            // Values are treated as percentages of 100, and whatever the first four leave is drawn
            // as one extra slice: 40, 25, 10 and 5 leave a fifth slice of 20.
            float spaceVal = 100;
            LayoutInflater inflater = LayoutInflater.from(context);

            //只显示前4项
            for (int i = 0; i < datas.size(); i++) {
                if (i >= 4) {
                    break;
                }
                FinanceF10TableData item = datas.get(i);
                spaceVal -= item.getValue();
                values.add(new PieEntry(item.getValue()));

                //设置显示view至body布局中
                View convertView = inflater.inflate(R.layout.item_astock_f10_pie_legend, null);
                CircleImageView ivLegendIcon = convertView.findViewById(R.id.iv_legend_icon);
                TextView tvLegendName = convertView.findViewById(R.id.tv_legend_name);
                TextView tvLegendRatio = convertView.findViewById(R.id.tv_legend_ratio);
                ivLegendIcon.setImageDrawable(new ColorDrawable(colors.get(i)));
                tvLegendName.setText(item.getKey());
                // The ratio column shows the raw text, percent sign included, not the parsed
                // number.
                tvLegendRatio.setText(item.getVal());

                legendContent.addView(convertView);
            }

            //剩余比例大于0时，作为剩余额度显示
            if (spaceVal > 0) {
                // Added only when the first four leave a positive remainder; a total of 100 or
                // more gets no such slice.
                values.add(new PieEntry(spaceVal));
            }

            //PieDataSet：圆环图中圆环的一个集合
            PieDataSet set = new PieDataSet(values, "");
            //设置饼状Item之间的间隙
            set.setSliceSpace(1f);
            //为DataSet中的数据匹配上颜色集(database = dataSet)
            set.setColors(colors);
            // No values are drawn on the slices; the legend rows carry the figures.
            set.setDrawValues(false);
            //将数据插入饼图
            PieData pieData = new PieData(set);
            pieChart.setData(pieData);
            //清除高亮并刷新
            pieChart.highlightValues((Highlight[]) null);
            pieChart.invalidate();
        }
    }

    /**
     * 初始化曲线
     */
    public static void initLineChart(LineChart mChart) {

        // A null chart is ignored. The context comes from the chart and is used to resolve color
        // resources.
        if (mChart != null) {
            Context context = mChart.getContext();

            // enable touch gestures
            mChart.setTouchEnabled(true);

            // enable scaling and dragging
            mChart.setDragEnabled(false);
            // Touch stays on while drag and scale are off, so taps still reach the chart but the
            // view cannot move.
            mChart.setScaleEnabled(false);


            // 取消双击放大
            mChart.setDoubleTapToZoomEnabled(false);
            // 不显示描述
            mChart.setDescription(null);
            // 没有数据时的描述
            mChart.setNoDataText("暂无数据");
            mChart.setNoDataTextColor(Color.parseColor("#000000"));

            mChart.getLegend().setEnabled(false);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            //设置网格色
            xAxis.setGridColor(ContextCompat.getColor(context, R.color.C19));
            xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.C19));
            xAxis.setAxisLineWidth(1f);
            xAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
            //标签显示个数
            xAxis.setLabelCount(4, true);
            // 字体大小
            xAxis.setTextSize(10f);

            xAxis.setDrawAxisLine(true);
            xAxis.setAxisMinimum(0f);


            YAxis leftAxis = mChart.getAxisLeft();
            //标签显示个数
            leftAxis.setLabelCount(5);
            leftAxis.enableGridDashedLine(5f, 5f, 0f);
            leftAxis.setGridColor(ContextCompat.getColor(context, R.color.C19));
            leftAxis.setGranularityEnabled(true);
            // Color 0 is fully transparent, which hides the left axis line while its grid and
            // labels stay.
            leftAxis.setAxisLineColor(0);
            // With granularity enabled, label steps are never smaller than 0.05.
            leftAxis.setGranularity(0.05f);
            leftAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
            leftAxis.setTextSize(10f);

            //右边Y轴
            YAxis rightAxis = mChart.getAxisRight();
            // The right axis is disabled; the settings after this only apply if it is enabled
            // later.
            rightAxis.setEnabled(false);
            rightAxis.setLabelCount(6, true);
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisLineColor(0);
            rightAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
            rightAxis.setTextSize(10f);
        }
    }

    /**
     * Draws a strategy line and a base line, both from percentage fields in datas, against the
     * same left axis. When there are no points, mPieEmptyLabel is shown instead.
     */
    public static void showStrategyLine(
            com.github.mikephil.charting.charts.LineChart mChart, List<HKUSStrategyChartData.DataBean.LinesBean> datas,
            View mPieEmptyLabel) {

        // Everything depends on mPieEmptyLabel being non-null, and it also supplies the context.
        // The chart itself is not checked.
        if (mPieEmptyLabel != null) {
            Context context = mPieEmptyLabel.getContext();

            ArrayList<Entry> values1 = new ArrayList<>();

            final ArrayList<String> xValues = new ArrayList<String>();

            // Entry index i is the x value, and the formatter below maps it back to the date of
            // item i.
            for (int i = 0; i < datas.size(); i++) {
                values1.add(new Entry(i, datas.get(i).getBaseEtfPercent()));
                xValues.add(datas.get(i).getDate());
            }

            mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                // A label is the date text parsed with the input pattern and printed with the
                // day-level pattern; text that does not fit gives an empty label.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    try {
                        Date date = inputFormat.parse(xValues.get((int) value));
                        return outputFormat.format(date);
                    } catch (ParseException e) {
                        ThrowableExtension.printStackTrace(e);
                        return "";
                    }
                }
            });

            ArrayList<Entry> values2 = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                values2.add(new Entry(i, datas.get(i).getStrategyPercent()));
            }

            // With no data, only the empty label is shown, and the chart keeps whatever it drew
            // before.
            if (values2.isEmpty()) {
                mPieEmptyLabel.setVisibility(View.VISIBLE);
            } else {
                mPieEmptyLabel.setVisibility(View.GONE);
                YAxis leftAxis = mChart.getAxisLeft();
                leftAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Left labels print two decimals and a percent sign, so 3.456 prints
                        // "3.46%".
                        return String.format(Locale.CHINESE, "%.2f", value) + "%";
                    }
                });
                leftAxis.setGridColor(Color.parseColor("#FFe2e9f1"));//设置表格的颜色
                leftAxis.setGridLineWidth(((float) 0.5));//设置表格的宽度
                // Dashes of 20 and gaps of 10, starting with a phase of 1.
                leftAxis.enableGridDashedLine(20f, 10f, 1f);

                //===============strategy=========================
                LineDataSet set1 = new LineDataSet(values2, "比例");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setDrawValues(false);
                set1.setColor(ContextCompat.getColor(context, R.color.C13));
                //背景填充颜色
                set1.setDrawFilled(true);
                // From API level 18 the fill is a drawable; below that it is a plain fill color.
                if (Utils.getSDKInt() >= 18)
                    set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.strategy_chart_line_backgroud));
                else//兼容低版本，单独设置填充颜色
                    set1.setFillColor(Color.parseColor("#FFf2f6fe"));

                // Cubic Bézier mode smooths the line between points.
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setHighlightEnabled(false);
                set1.setDrawCircles(false);
                set1.setDrawVerticalHighlightIndicator(true);
                set1.setCircleColor(ContextCompat.getColor(context, R.color.C13));
                set1.setCircleRadius(3f);


                //===============etf=========================
                LineDataSet set2 = new LineDataSet(values1, "S&P500");
                // The base line is plain: no fill, no circles, no values.
                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                set2.setDrawValues(false);
                set2.setDrawCircles(false);
                set2.setColor(ContextCompat.getColor(context, R.color.C4));
                set2.setHighlightEnabled(false);

                mChart.getAxisRight();

                List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                // The strategy set goes first and the base set second; both use the left axis.
                dataSets.add(set1);
                dataSets.add(set2);

                if (dataSets.isEmpty()) {
                    mChart.setData(null);
                }
                LineData data = new LineData(dataSets);

                mChart.setData(data);
                mChart.invalidate();
            }
        }
    }

    /**
     * 初始化资讯曲线
     */
    public static void initFinanceLineChart(Context context, LineChart mChart) {

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        // Dragging is on but scaling is off, so the chart can be scrolled sideways once
        // showFinanceAnalyzeChart limits the visible range.
        mChart.setScaleEnabled(false);

        // 取消双击放大
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDescription(null);
        // The y range is recomputed from the points in view, so it follows the window while
        // scrolling.
        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.setScrollContainer(true);
        mChart.setHardwareAccelerationEnabled(true);
        // Scrolling stops when the finger lifts, with no glide.
        mChart.setDragDecelerationEnabled(false);
        // 设置超过chart范围的内容裁剪掉
        mChart.setClipValuesToContent(true);
        // 去除默认左下角说明文字
        mChart.getLegend().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //设置颜色
        xAxis.setAxisLineColor(Color.parseColor("#dae1ef"));
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));

        //标签显示个数
        xAxis.setLabelCount(33, false);
        xAxis.setAxisMinimum(0f);
        // 字体大小
        xAxis.setTextSize(10f);

        // 竖线
        xAxis.setAxisLineColor(Color.parseColor("#dae1ef"));
        xAxis.setGranularityEnabled(false);
        // Keeps the first and last x labels inside the chart edges.
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawLimitLinesBehindData(true);

        YAxis leftAxis = mChart.getAxisLeft();
        // Seven evenly spaced labels on each y axis, drawn inside the chart area.
        leftAxis.setLabelCount(7, true);
        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        leftAxis.setGridColor(Color.parseColor("#dae1ef"));
        leftAxis.setDrawLabels(true);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        leftAxis.setTextSize(10f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(7, true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setAxisLineColor(Color.parseColor("#dae1ef"));
        rightAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        rightAxis.setTextSize(10f);
    }

    /**
     * 显示比例曲线与收盘价曲线
     */
    public static void showFinanceAnalyzeChart(Context context, LineChart mChart, List<FinaceAnalyzeEnty> datas, int type, View mEmptyView) {

        // Needs at least 11 points. Fewer points or a null list show mEmptyView and hide the
        // chart, so mEmptyView must be non-null in both cases.
        if (datas != null && datas.size() >= 11) {
            mEmptyView.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);

            List<Entry> priceValues = new ArrayList<>();
            final List<String> dates = new ArrayList<>();
            // Closing prices and record dates share index i as their x value.
            for (int i = 0; i < datas.size(); i++) {
                priceValues.add(new Entry(i, datas.get(i).getStockPrice()));
                dates.add(datas.get(i).getRecordDate());
            }

            XAxis xAxis = mChart.getXAxis();
            // 需要显示日期标签的位置
            final List<Float> labelPositions = new ArrayList<>();
            // Starting at the last index and stepping back 11 at a time, each position gets a
            // vertical grid line and a date label. With 30 points the positions are 29, 18 and 7;
            // index 0 is labelled too only if the last stepped position is 6 or more, and 7 is.
            // With 25 points the steps are 24, 13 and 2, so 0 gets no label and the two labels do
            // not crowd.
            int position = datas.size() - 1;
            int lastPosition = 0;
            // 从最后一个点开始，每隔11个点画一条竖线
            for (; position > 0; position -= 11) {
                labelPositions.add((float) position);
                LimitLine line = new LimitLine(position, dates.get(position));
                // The line's label text is cleared, so grid lines draw no text; the dates come
                // from the axis formatter.
                line.setLabel("");
                line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                line.setLineColor(Color.parseColor("#dae1ef"));
                line.setLineWidth(0.2f);
                xAxis.addLimitLine(line);
                lastPosition = position;
            }
            // A grid line is always drawn at index 0, whether or not it gets a label.
            LimitLine firstLine = new LimitLine(0f, dates.get(0));
            if (Math.abs(lastPosition) >= 6) {
                labelPositions.add(0f);
            }
            firstLine.setLineColor(Color.parseColor("#dae1ef"));
            firstLine.setYOffset(100f);
            firstLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
            firstLine.setLabel("");
            firstLine.setLineWidth(0.2f);
            xAxis.addLimitLine(firstLine);
            // Labels appear only at recorded positions, or one step before one, where the
            // following date is shown. lastLabelIndex holds the last labelled index so the same
            // date is not returned twice in a row. It lives as long as this formatter, which is
            // replaced on each call.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                // 上一次返回日期标签的位置，避免重复显示
                int lastLabelIndex = -1;

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = (int) value;
                    if (index >= 0 && index < dates.size()) {
                        // contains compares boxed Floats, so the axis value must equal a recorded
                        // position exactly, such as 18.0.
                        if (labelPositions.contains(value)) {
                            if (lastLabelIndex != index) {
                                lastLabelIndex = index;
                                return dates.get(index);
                            }
                            return "";
                        }
                        // For a value one below a recorded position, such as 17.0 next to 18, the
                        // date of 18 is returned. The check compares lastLabelIndex with the
                        // unshifted index, while the value stored is the shifted one.
                        if (labelPositions.contains(1.0f + value)) {
                            if (lastLabelIndex != index) {
                                lastLabelIndex = index + 1;
                                index++;
                                return dates.get(index);
                            }
                            return "";
                        }
                    }
                    return "";
                }
            });

            List<Entry> ratioValues = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                // Type 1 plots the shareholding ratio and type 2 the short-selling ratio; any
                // other type leaves the ratio line with no points.
                if (type == 1) {
                    ratioValues.add(new Entry(i, datas.get(i).getShareholdingRatio()));
                } else if (type == 2) {
                    ratioValues.add(new Entry(i, datas.get(i).getShortSellingRatio()));
                }
            }

            mChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Left labels print two decimals followed by a percent sign.
                    return String.format(Locale.CHINESE, "%.2f", value) + "%";
                }
            });

            LineDataSet set1 = new LineDataSet(ratioValues, "比例");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setDrawCircles(false);
            set1.setColor(Color.parseColor("#FF458CF5"));
            //背景填充颜色
            set1.setDrawFilled(true);
            // The int literal carries no alpha byte; the fill's opacity comes from setFillAlpha,
            // 25 of 255.
            set1.setFillColor(0x568CEE);
            //透明度
            set1.setFillAlpha(25);
            set1.setHighlightEnabled(false);

            LineDataSet set2 = new LineDataSet(priceValues, "收盘价");
            // The closing price uses the right axis and the ratio the left, so each keeps its own
            // scale.
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.setDrawValues(false);
            set2.setDrawCircles(false);
            set2.setColor(Color.parseColor("#C2C7D2"));
            set2.setHighlightEnabled(false);

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Right labels print the price with two decimals and no sign.
                    return String.format(Locale.CHINESE, "%.2f", value);
                }
            });
            rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            if (dataSets.isEmpty()) {
                mChart.setData(null);
            }
            mChart.setData(new LineData(dataSets));
            // At most 33 points are visible at once, matching the 33 labels requested in
            // initFinanceLineChart.
            mChart.setVisibleXRangeMaximum(33f);
            // With more than 32 points, the view scrolls to its right end so the latest points
            // show first. A target past the data is held within the data range.
            if (datas.size() > 32) {
                mChart.moveViewToX(mChart.getXChartMax() + 10f);
            }
            mChart.invalidate();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化并显示资讯曲线
     */
    public static void showFinanceChart(Context context, LineChart mChart, QuotesDetailsFinanceData.GroupBean groupBean) {
        // Styling must come first. showFinanceGroup reads the left axis minimum after setData, and
        // that minimum includes the 20 percent bottom space set by initFinanceLineStyle.
        initFinanceLineStyle(context, mChart);
        showFinanceGroup(groupBean, mChart);
    }

    /**
     * 更新曲线
     */
    public static void showFinanceGroup(QuotesDetailsFinanceData.GroupBean groupBean, LineChart mChart) {

        //actual和mean都为空时，表示此点无数据，不需要绘制
        List<QuotesDetailsFinanceData.ListBean> linelist = new ArrayList<>();
        // Items whose actual and mean texts are both empty are dropped, so x index i refers to the
        // filtered list, not to groupBean.list. groupBean and its list must be non-null.
        for (int j = 0; j < groupBean.list.size(); j++) {
            String actualStr = groupBean.list.get(j).actual;
            String meanStr = groupBean.list.get(j).mean;

            if (!TextUtils.isEmpty(actualStr) || !TextUtils.isEmpty(meanStr)) {
                linelist.add(groupBean.list.get(j));
            }
        }

        XAxis xAxis = mChart.getXAxis();
        // Same layout as showCombinedChart: one centred unit per item, from -0.5 to size - 0.5.
        xAxis.setLabelCount(linelist.size());
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(linelist.size() - 0.5f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Values below 0 or in the last half unit get no label; other values are clamped
                // to a valid index.
                if (value >= 0 && value < (linelist.size() - 0.5f)) {
                    int dataCount = Math.min(Math.max((int) value, 0), linelist.size() - 1);
                    return linelist.get(dataCount).date;
                } else {
                    return "";
                }
            }
        });

        // A point missing from one series is simply skipped in that series at the same x, so the
        // two lines stay aligned by item.
        List<Entry> valuesMean = new ArrayList<>();
        List<Entry> valuesActual = new ArrayList<>();
        // 最大值
        float yMax = 0f;
        // 最小值
        float yMin = 0f;

        for (int i = 0; i < linelist.size(); i++) {

            if (!TextUtils.isEmpty(linelist.get(i).actual)) {
                // parseFloatSafe throws NumberFormatException for non-numeric text, which ends
                // this method before any data is set.
                valuesActual.add(new Entry(i, parseFloatSafe(linelist.get(i).actual)));

                if (parseFloatSafe(linelist.get(i).actual) > yMax) {
                    yMax = parseFloatSafe(linelist.get(i).actual);
                }
                if (parseFloatSafe(linelist.get(i).actual) < yMin) {
                    yMin = parseFloatSafe(linelist.get(i).actual);
                }
            }
            if (!TextUtils.isEmpty(linelist.get(i).mean)) {
                valuesMean.add(new Entry(i, parseFloatSafe(linelist.get(i).mean)));

                if (parseFloatSafe(linelist.get(i).mean) > yMax) {
                    yMax = parseFloatSafe(linelist.get(i).mean);
                }

                if (parseFloatSafe(linelist.get(i).mean) < yMin) {
                    yMin = parseFloatSafe(linelist.get(i).mean);
                }

            }
        }

        // Actual values: a solid line with ringed points and two-decimal value labels.
        LineDataSet set2 = new LineDataSet(valuesActual, "actualY");

        set2.setColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));
        set2.setCircleColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));
        set2.setLineWidth(1f);
        set2.setCircleRadius(4f);
        set2.setCircleHoleRadius(3.0f);
        set2.setDrawCircleHole(true);
        set2.setDrawValues(true);
        set2.setValueTextSize(10f);
        set2.disableDashedLine();
        set2.setDrawHorizontalHighlightIndicator(true);
        set2.setValueTextColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));
        set2.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                return String.format(Locale.CHINESE, "%.2f", value);
            }
        });

        // Mean values: a dashed line, 10 on and 10 off, with smaller points.
        LineDataSet set3 = new LineDataSet(valuesMean, "meanY");
        set3.setColor(ContextCompat.getColor(mChart.getContext(), R.color.C15));
        set3.setCircleColor(ContextCompat.getColor(mChart.getContext(), R.color.C15));
        set3.setLineWidth(1f);
        //自定义虚线
        set3.enableDashedLine(10f, 10f, 0f);
        set3.setCircleRadius(3f);
        set3.setCircleHoleRadius(2f);
        set3.setDrawCircleHole(true);
        set3.setDrawValues(true);
        set3.setValueTextSize(10f);
        set3.setDrawHorizontalHighlightIndicator(true);
        set3.setValueTextColor(ContextCompat.getColor(mChart.getContext(), R.color.C15));
        set3.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                return String.format(Locale.CHINESE, "%.2f", value);
            }
        });

        LineData data = new LineData();
        // The actual set is always added, even with no points; the mean set is added only when it
        // has points.
        data.addDataSet(set2);

        // add the datasets
        if (!valuesMean.isEmpty())
            data.addDataSet(set3);


        mChart.setData(data);
        // 基准线
        float f = mChart.getAxisLeft().getAxisMinimum();
        LimitLine line = new LimitLine(f);
        //设置颜色
        line.setLineColor(ContextCompat.getColor(mChart.getContext(), R.color.C7));
        line.setLineWidth(0.5f);
        // Earlier limit lines are cleared so repeated calls keep a single baseline.
        mChart.getAxisLeft().removeAllLimitLines();
        mChart.getAxisLeft().addLimitLine(line);
        // Notifies the chart again after the limit line is added, then redraws.
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * Empty or null text gives 0. Other text goes through Float.valueOf, which throws
     * NumberFormatException when the text is not a number.
     */
    private static float parseFloatSafe(String value) {
        if (!TextUtils.isEmpty(value)) {
            return Float.valueOf(value);
        }

        return 0;
    }

    /**
     * 初始化曲线图的基本参数（"资讯"模块）
     *
     * @param lineChart
     */
    private static void initFinanceLineStyle(Context context, LineChart lineChart) {

        // All interaction is off, so the chart is static.
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDescription(null);
        lineChart.setAutoScaleMinMaxEnabled(true);
        lineChart.setScrollContainer(false);
        lineChart.setHardwareAccelerationEnabled(true);
        lineChart.setDragDecelerationEnabled(false);

        // 设置超过chart范围的内容裁剪掉
        lineChart.setClipValuesToContent(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        // 去除默认左下角说明文字
        lineChart.getLegend().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        // 字体大小
        xAxis.setTextSize(10f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // The left axis draws nothing itself but keeps 20 percent of space above and below the
        // data.
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawZeroLine(false);
        //左Y轴预留一定空间
        leftAxis.setSpaceTop(20f);
        leftAxis.setSpaceBottom(20f);

        //右侧隐藏
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Styles and fills a line chart from datas in one call. Each point's x is its index in datas,
     * and labels come from each item's date text. A single item is centred between x -1 and 1,
     * with a y range that reaches 0.
     */
    public static void showProfileChart(Context context, LineChart mChart, List<OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean> datas, View mPieEmptyLabel) {

        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDescription(null);
        mChart.setScrollContainer(false);
        mChart.setHardwareAccelerationEnabled(true);
        mChart.setDragDecelerationEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBorders(true);
        mChart.setBorderWidth(0.3f);
        mChart.setBorderColor(Color.parseColor("#66dae1ef"));
        // Extra offsets of 10 left, 20 right and 20 bottom leave room for the labels.
        mChart.setExtraOffsets(10, 0, 20, 20);
        mChart.getLegend().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.enableGridDashedLine(5f, 5f, 0f);
        xAxis.setGridColor(Color.parseColor("#dae1ef"));
        xAxis.setGridLineWidth(0.5f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        xAxis.setTextSize(10f);
        xAxis.setAvoidFirstLastClipping(false);
        // The x formatter below puts a space after the first four characters of each date, the
        // same separator passed here.
        xAxis.setMultiLineLabel(true, " ");

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        leftAxis.setGridColor(Color.parseColor("#dae1ef"));
        leftAxis.setDrawLabels(true);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.C4));
        leftAxis.setTextSize(10f);

        //右侧隐藏
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Left labels print two decimals.
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return String.format(Locale.CHINESE, "%.2f", value);
            }
        });

        List<Entry> valuesSet = new ArrayList<>();

        float yMax = 0f;
        // 最小值
        float yMin = 0f;

        for (int i = 0; i < datas.size(); i++) {//建一条线集合
            OuterProfileIndicator.KeyIndicatorBean.KeyIndicatorListBean.ListBean value = datas.get(i);
            // Items with empty text get no entry, so x values keep each item's position in datas.
            if (!TextUtils.isEmpty(datas.get(i).value)) {
                valuesSet.add(new Entry(i, parseFloatSafe(datas.get(i).value)));
            }
            if (!TextUtils.isEmpty(datas.get(i).value)) {
                valuesSet.add(new Entry(i, parseFloatSafe(datas.get(i).value)));

                if (parseFloatSafe(value.value) > yMax) {
                    yMax = parseFloatSafe(datas.get(i).value);
                }
                if (parseFloatSafe(value.value) < yMin) {
                    yMin = parseFloatSafe(datas.get(i).value);
                }
            }
        }

        // A label is the item's date text with a space inserted after its fourth character, so
        // "abcdefgh" becomes "abcd efgh". Text shorter than four characters makes substring throw.
        // Positions outside 0 to size - 1 get no label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (datas.size() == 1 && (int) value == 0) {//如果只有一个数据，就满足这个条件。
                    String date = datas.get(0).date;

                    return datas.get(0).date.substring(0, 4) + " " + date.substring(4, date.length());
                } else if (value >= 0 && value < datas.size()) {
                    String date = datas.get((int) value).date;
                    return datas.get((int) value).date.substring(0, 4) + " " + date.substring(4, date.length());
                } else {
                    return "";
                }
            }
        });

        LineDataSet set = new LineDataSet(valuesSet, "actualY");
        set.setColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));
        set.setCircleColor(ContextCompat.getColor(mChart.getContext(), R.color.C13));
        //线的宽度
        set.setLineWidth(1f);
        //圆点的大小
        set.setCircleRadius(4f);
        //圆点内空心白色区域的大小
        set.setCircleHoleRadius(3.0f);
        set.setDrawCircleHole(true);
        set.setDrawValues(false);
        //背景填充颜色
        set.setDrawFilled(true);
        // The int literal has no alpha byte; the opacity comes from setFillAlpha, 25 of 255.
        set.setFillColor(0x568CEE);
        //透明度
        set.setFillAlpha(25);
        // create a data object with the datasets
        LineData data = new LineData();
        // add the datasets
        data.addDataSet(set);

        // A single item sits at x 0 in a range from -1 to 1, with three forced labels at -1, 0 and
        // 1, so the point is centred.
        if (datas.size() == 1) {
            xAxis.setAxisMinimum(-1f);
            xAxis.setAxisMaximum(1f);
            xAxis.setLabelCount(3, true);
            float yMin1 = set.getYMin();
            float yMax1 = set.getYMax();
            // With one item the set's minimum and maximum are equal, so the range is built around
            // zero. The maximum below takes yMin1 and the minimum takes yMax1. A value of 5 gives
            // an axis from 0 to 5, -3 gives -3 to 0, and 0 gives 0 to 10.
            if (yMin1 == yMax1) {
                if (yMin1 < 0) {
                    yMin1 = 0;
                } else if (yMin1 > 0) {
                    yMax1 = 0;
                } else {
                    yMin1 = yMax1 + 10;
                }
            }

            leftAxis.setAxisMaximum(yMin1);
            leftAxis.setAxisMinimum(yMax1);
            leftAxis.setDrawGridLines(true);
            leftAxis.setLabelCount(6, true);
            mChart.setDrawBorders(true);
            xAxis.setDrawAxisLine(false);
        } else {
            // Several items span x 0 to size - 1.
            xAxis.setDrawAxisLine(true);
            leftAxis.setDrawGridLines(true);
            mChart.setDrawBorders(true);
            leftAxis.setLabelCount(6, true);
            // Forcing the label count to the item count puts one label on each integer x.
            xAxis.setLabelCount(datas.size(), true);
            xAxis.setAxisMinimum(0);
            xAxis.setAxisMaximum(datas.size() - 1f);
        }

        mChart.setData(data);
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    /**
     * 初始化目标价图表
     *
     * @param mHorizontalBarChart
     */
    public void initHorizontalBarChart(HorizontalBarChart mHorizontalBarChart) {
        // All interaction is off, so the chart only displays.
        mHorizontalBarChart.setTouchEnabled(false);
        mHorizontalBarChart.setDragEnabled(false);
        mHorizontalBarChart.setScaleEnabled(false);
        mHorizontalBarChart.setDoubleTapToZoomEnabled(false);
        mHorizontalBarChart.setHighlightPerTapEnabled(false);
        mHorizontalBarChart.setHighlightPerDragEnabled(false);
        mHorizontalBarChart.getDescription().setEnabled(false);
        mHorizontalBarChart.setDrawBarShadow(false);
        mHorizontalBarChart.setDrawValueAboveBar(true);

        mHorizontalBarChart.getDescription().setEnabled(false);
        mHorizontalBarChart.setMaxVisibleValueCount(60);
        mHorizontalBarChart.setPinchZoom(false);
        mHorizontalBarChart.setDrawGridBackground(false);

        XAxis xAXis = mHorizontalBarChart.getXAxis();
        // 居下显示
        xAXis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAXis.setDrawAxisLine(true);
        xAXis.setDrawGridLines(false);
        // Granularity 10 matches showHorizontalBar, which places rows at x 0, 10, 20 and 30.
        xAXis.setGranularity(10f);
        xAXis.setTextColor(Color.parseColor("#8997A5"));
        // x values 0, 10, 20 and 30 get fixed names for lowest target, highest target, current
        // price and average target. Any other x prints as a raw float, so data rows must come in
        // that order.
        xAXis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                String text = "";
                if ((int) value == 0) {
                    text = "最低目标价";
                } else if (10 == (int) value) {
                    text = "最高目标价";
                } else if (20 == (int) value) {
                    text = "当前价";
                } else if (30 == (int) value) {
                    text = "目标均价";
                } else {
                    text = String.valueOf(value);
                }

                return text;
            }
        });

        // 去掉左Y轴
        YAxis leftAxis = mHorizontalBarChart.getAxisLeft();
        // The left axis is disabled and its labels are blank, but its floor of 0 still applies to
        // the bars.
        leftAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return "";
            }
        });

        YAxis rightAxis = mHorizontalBarChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.parseColor("#52668C"));
        // The right axis carries the visible value labels, starting from 0.
        rightAxis.setAxisMinimum(0f);

        mHorizontalBarChart.setFitBars(true);
        mHorizontalBarChart.getLegend().setEnabled(false);
    }

    /**
     * One bar per row at x = i * 10, with length taken from the row's text value. Empty text
     * counts as 0, and text that is not a number throws NumberFormatException.
     */
    public void showHorizontalBar(List<FinanceF10TableData> data, HorizontalBarChart mHorizontalBarChart) {
        ArrayList<BarEntry> barChartYVals = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            float barChartY = 0;
            String value = data.get(i).getVal();
            if (StringUtils.isEmpty(value)) {
                value = "0";
            }
            if (!TextUtils.isEmpty(value)) {
                barChartY = Float.parseFloat(value);
                BarEntry barEntry = new BarEntry(i * 10, barChartY, null);
                barChartYVals.add(barEntry);
            }
        }
        //颜色集合
        ArrayList<Integer> barColors = new ArrayList<>();
        // Colors follow bar order, so the third bar, the current price, stands out in its own
        // color.
        barColors.add(Color.parseColor("#458CF5"));
        barColors.add(Color.parseColor("#458CF5"));
        barColors.add(Color.parseColor("#FFB000"));
        barColors.add(Color.parseColor("#458CF5"));
        // An existing data set only receives new entries; the colors, formatter and width from the
        // first call stay.
        if (mHorizontalBarChart.getData() != null && mHorizontalBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mHorizontalBarChart.getData().getDataSetByIndex(0);
            set1.setValues(barChartYVals);
            mHorizontalBarChart.getData().notifyDataChanged();
            mHorizontalBarChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(barChartYVals, "");
            set1.setDrawIcons(false);

            set1.setColors(barColors);
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData barData = new BarData(dataSets);
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Two decimals with at least one integer digit, so 12.5 prints "12.50".
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                    return decimalFormat.format(value);
                }
            });
            barData.setValueTextSize(10f);
            barData.setValueTextColor(Color.parseColor("#52668C"));
            // A width of 7 within the 10-unit spacing leaves a gap of 3 between bars.
            barData.setBarWidth(7f);

            mHorizontalBarChart.setData(barData);
        }
    }
}
