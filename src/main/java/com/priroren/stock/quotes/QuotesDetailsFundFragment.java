/*
 * Shows a stock's fund-flow charts, using one layout for domestic stocks and another for Hong Kong
 * and US stocks. The code and market arrive through the newInstance arguments read in onCreate, or
 * through the saved state passed to onBundleReady. initViews sets up the charts for the market,
 * and requestFundData then sends a request, chosen by market, after a 20 ms delay. handleResponse
 * parses the reply and passes it to emitAsync, whose callback stores it in fundData and draws the
 * pie, bars, totals and five-day history. The tips icon opens a dialog built from the stored
 * fundData, which is null until a reply has been handled.
 */
package com.priroren.stock.quotes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.QuotesDetailsFundData;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.ui.component.FundTabDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情详情资金流向（包含国内，香港，美国）
 */
public class QuotesDetailsFundFragment extends BaseFragment {
    private static final String EXTRA_INNER_CODE = "EXTRA_INNER_CODE";
    private static final String EXTRA_STOCK_MARKET = "EXTRA_STOCK_MARKET";

    private String innerCode;
    private String stockMarket;
    @BindView(R.id.tv_fund_units)
    TextView tvFundUnits;
    @BindView(R.id.tv_five_units)
    TextView tvFiveUnits;
    @BindView(R.id.iv_fund_tips)
    ImageView ivFundTips;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.bar_chart_in)
    BarChart barChartIn;
    @BindView(R.id.bar_chart_out)
    BarChart barChartOut;
    @BindView(R.id.tv_fund_in)
    TextView tvFundIn;
    @BindView(R.id.tv_fund_str)
    TextView tvFundStr;
    @BindView(R.id.tv_fund_out)
    TextView tvFundOut;
    @BindView(R.id.tv_five_date_fund_out)
    TextView tvFiveFundOut;
    @BindView(R.id.bar_chart_five_bay)
    BarChart barChartFiveBay;
    @BindView(R.id.pie_chart_lengend)
    RelativeLayout pieChartLengend;
    @BindView(R.id.day5_fund_layout)
    RelativeLayout day5FundLayout;
    /**
     * Last parsed reply; written in the emitAsync callback and read when the tips dialog opens.
     */
    private QuotesDetailsFundData fundData;

    public static QuotesDetailsFundFragment newInstance(@Nullable String param1, @Nullable String stockMarket) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INNER_CODE, param1);
        args.putString(EXTRA_STOCK_MARKET, stockMarket);
        QuotesDetailsFundFragment fragment = new QuotesDetailsFundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBundleReady(Bundle savedInstanceState, boolean isHasBundle) {
        super.onBundleReady(savedInstanceState, isHasBundle);
        if(savedInstanceState != null) {
            innerCode = savedInstanceState.getString(EXTRA_INNER_CODE);
            stockMarket = savedInstanceState.getString(EXTRA_STOCK_MARKET);
            if(isHasBundle){
                requestFundData();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are applied only while isUserVisible() returns false; otherwise code and
        // market keep whatever values they already had.
        if (bundle != null && !isUserVisible()) {
            innerCode = bundle.getString(EXTRA_INNER_CODE);
            stockMarket = bundle.getString(EXTRA_STOCK_MARKET);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_fund;
    }

    @Override
    protected void initViews(View rootView) {
        // The pie chart is set up for every market; the in and out bar charts are set up only in
        // the non-domestic branch, the only one that makes them visible.
        ChartHelper.initPieChart(pieChart);
        // Any market that isDomesticType rejects takes this layout, not only Hong Kong and US.
        if (!StockMarketUtil.isDomesticType(stockMarket)) {//港股，美股
            tvFundStr.setText("\u8d44\u91d1\u6d41\u5411");
            pieChartLengend.setVisibility(View.GONE);
            day5FundLayout.setVisibility(View.VISIBLE);
            barChartOut.setVisibility(View.VISIBLE);
            barChartIn.setVisibility(View.VISIBLE);
            ivFundTips.setVisibility(View.VISIBLE);
            tvFiveUnits.setVisibility(View.GONE);
            ChartHelper.initFundBarChart(barChartIn);
            ChartHelper.initFundBarChart(barChartOut);
        } else { // 国内
            tvFundStr.setText("\u8d44\u91d1\u6d41\u5411");
            tvFiveFundOut.setText("\u8fd1\u4e94\u65e5\u8d44\u91d1\u6d41\u5411");
            tvFundUnits.setVisibility(View.INVISIBLE);
            day5FundLayout.setVisibility(View.GONE);
            pieChartLengend.setVisibility(View.VISIBLE);
            ivFundTips.setVisibility(View.GONE);
            barChartOut.setVisibility(View.GONE);
            barChartIn.setVisibility(View.GONE);
        }
        // Set up before the request so the five-day chart is ready when the reply is drawn into
        // it.
        ChartHelper.initFundSmallBarChart(barChartFiveBay);
        requestFundData();
    }

    @OnClick({R.id.iv_fund_tips})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // The dialog goes on the child fragment manager under a fixed tag and receives
            // whatever fundData holds at the moment of the click.
            case R.id.iv_fund_tips: {
                FragmentManager fm = getChildFragmentManager();
                FundTabDialogFragment fundTabDialogFragment = FundTabDialogFragment.newInstance(fundData);
                if (!(fundTabDialogFragment instanceof DialogFragment)) {
                    fundTabDialogFragment.show(fm, "fundTabDialogFragment");
                    break;
                }
                VdsAgent.showDialogFragment((DialogFragment) fundTabDialogFragment, fm, "fundTabDialogFragment");
            }
            break;
            default:
                break;
        }
    }

    public void requestFundData() {
        // The request is posted to the window's decor view and runs on the main thread 20 ms later
        // instead of at once.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityRequestContext msg = new ActivityRequestContext();
                // The market selects 502, 503 or 504, and handleResponse uses that same id to
                // choose the drawing path.
                if (StockMarketUtil.isHkMarket(stockMarket)) {
                    msg.setRequestID(502);//请求港股
                } else if (StockMarketUtil.isUsStock(stockMarket)) {
                    msg.setRequestID(503);//请求美股
                } else if (StockMarketUtil.isDomesticType(stockMarket)) {
                    msg.setRequestID(504);//请求国内
                }
                List<KeyValueData> info = new ArrayList<KeyValueData>();
                info.add(new KeyValueData("code", innerCode));
                msg.setKeyValueDatas(info);
                msg.setFragmentRequest(true);
                attachRequest(msg);
            }
        }, 20);
    }

    @Override
    public void handleResponse(final int requestID, String response, String dt) {
        switch (requestID) {
            case 502:
            case 504://A股
            case 503://美股
                QuotesDetailsFundData cacheModel = CommonResponseParser.fromJson2(response, QuotesDetailsFundData.class);
                // The parsed model is passed to emitAsync, and all view updates happen in its
                // callback; when the callback receives null, nothing is drawn.
                emitAsync(cacheModel, data -> {
                    fundData = data;
                    if (fundData != null) {
                        // Hong Kong and US replies draw the pie, both bar charts, the in and out
                        // totals, and the five-day chart from hislist; totalin 12.5 with units X
                        // fills the in label as 12.5(X).
                        if (requestID == 502 || requestID == 503) {
                            tvFundUnits.setText(String.format("\u5355\u4f4d(%s)", fundData.units));
                            ChartHelper.showFundPie(pieChart, fundData, false);
                            ChartHelper.showFundBar(barChartIn, fundData, true);
                            ChartHelper.showFundBar(barChartOut, fundData, false);
                            tvFundIn.setText(String.format("\u8d44\u91d1\u6d41\u5165:%s(%s)", fundData.totalin, fundData.units));
                            tvFundOut.setText(String.format("\u8d44\u91d1\u6d41\u51fa:%s(%s)", fundData.totalout, fundData.units));
                            ChartHelper.showHistoryBar(barChartFiveBay, fundData.hislist, null, false);
                        } else {
                            tvFundUnits.setText(String.format("\u5355\u4f4d(%s)", fundData.units));
                            tvFundUnits.setText(String.format("\u5355\u4f4d(%s)", "\u4e07\u5143"));
                            ChartHelper.showFundPie(pieChart, fundData, true);
                            ChartHelper.showHistoryBar(barChartFiveBay, null, fundData.list, true);
                        }
                    }
                });
                break;
        }
    }
}
