/*
 * Shows shareholding-ratio and short-selling-ratio charts for one stock. The stock code, inner
 * code and market come in as arguments, from newInstance or onBundleReady. requestAnalyseData
 * sends one of three requests chosen by market: 552 for HK, 553 for US and 504 for any other
 * market. handleResponse parses the reply and passes it to emitAsync, whose callback fills
 * chartHolding or chartSelling and hides sections that lack data. Explanatory text that arrives
 * with the data replaces the built-in help shown when a section title is tapped.
 */
package com.priroren.stock.quotes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FianceSortData;
import com.priroren.stock.data.entity.FinaceAnalyzeEnty;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.QuotesDetailsFundData;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.tool.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class QuotesDetailsAnalyseFragment extends BaseFragment implements View.OnClickListener {

    // 证券代码
    private String stockCode;
    // 市场编号
    private String stockMarket;
    private String innerCode;
    /**
     * Set from the latest response. onClick falls back to string resources while these are null or
     * empty.
     */
    private String holdingMessage;
    private String sellingMessage;
    @BindView(R.id.layoutContent)
    RelativeLayout layoutContent;

    @BindView(R.id.fl_holding_content)
    RelativeLayout flHoldingContent;
    @BindView(R.id.fl_selling_content)
    FrameLayout    flSellingContent;
    @BindView(R.id.line)
    View           line;
    @BindView(R.id.tv_holding_title)
    TextView       tvHoldingTitle;
    @BindView(R.id.rl_holding_title)
    RelativeLayout rlHoldingTitle;
    @BindView(R.id.tv_selling_title)
    TextView       tvSellingTitle;
    @BindView(R.id.rl_selling_title)
    RelativeLayout rlSellingTitle;
    @BindView(R.id.chart)
    LineChart      chartHolding;

    @BindView(R.id.rl_holding_no_data)
    RelativeLayout rlHoldingNoData;

    @BindView(R.id.rl_selling_no_data)
    RelativeLayout rlSellingNoData;

    @BindView(R.id.chart_selling)
    LineChart chartSelling;

    /**
     * The three keys must match the ones read back in onCreate and onBundleReady.
     */
    public static QuotesDetailsAnalyseFragment newInstance(String stockCode, String innerCode, String stockMarket) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        QuotesDetailsAnalyseFragment detailsAnalyseFragment = new QuotesDetailsAnalyseFragment();
        detailsAnalyseFragment.setArguments(bundle);
        return detailsAnalyseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are read only when they exist and isUserVisible() is false; otherwise the
        // fields wait for onBundleReady.
        if (args != null && !isUserVisible()) {
            stockCode = args.getString("EXTRA_STOCK_CODE");
            innerCode = args.getString("EXTRA_INNER_CODE");
            stockMarket = args.getString("EXTRA_STOCK_MARKET");
        }
    }

    @Override
    public void onBundleReady(Bundle bundle, boolean isFirst) {
        super.onBundleReady(bundle, isFirst);
        // A non-null bundle overwrites all three fields, and a missing key gives null. Only the
        // first bundle sends a request; later bundles just change what the next request uses.
        if (bundle != null) {
            stockCode = bundle.getString("EXTRA_STOCK_CODE");
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            if (isFirst) {
                requestAnalyseData();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_anlayse_layout;
    }

    @Override
    protected void initViews(View view) {
        tvHoldingTitle.setOnClickListener(this);
        tvSellingTitle.setOnClickListener(this);
        if (StockMarketUtil.isHkStock(stockMarket)) {
            tvSellingTitle.setText("沽空成交比例");
            tvHoldingTitle.setText("港股通持股比例");
        } else if (StockMarketUtil.isUsStock(stockMarket)) {
            tvSellingTitle.setText("沽空比例");
        }
        ChartHelper.initFinanceLineChart(getActivity(), chartHolding);
        ChartHelper.initFinanceLineChart(getActivity(), chartSelling);

        // US stocks hide the holding section and domestic markets hide the selling section. HK
        // keeps both until the 552 response decides.
        if (StockMarketUtil.isUsStock(stockMarket)) {
            rlHoldingTitle.setVisibility(View.GONE);
            flHoldingContent.setVisibility(View.GONE);
        } else if (StockMarketUtil.isDomesticType(stockMarket)) {
            rlSellingTitle.setVisibility(View.GONE);
            flSellingContent.setVisibility(View.GONE);
        }

        // The tips overlay is put into its loading state before the request goes out.
        showTips(layoutContent);
        getTipsDisplay().setLoading(true);
        requestAnalyseData();
    }


    @Override
    public void onClick(View v) {
        // The holding title picks HK or domestic fallback text by market. The selling title uses
        // one fallback for every market.
        if (v.getId() == R.id.tv_holding_title) {
            if (StockMarketUtil.isHkStock(stockMarket)) {
                DialogHelper.showFinanceDialog(TextUtils.isEmpty(holdingMessage) ?
                        getString(R.string.ganggutong_stort_dialog_holding_text) : holdingMessage);
            } else if (StockMarketUtil.isDomesticType(stockMarket)) {
                DialogHelper.showFinanceDialog(TextUtils.isEmpty(holdingMessage) ?
                        getString(R.string.hugutong_stort_dialog_holding_text) : holdingMessage);
            }
        } else if (v.getId() == R.id.tv_selling_title) {
            DialogHelper.showFinanceDialog(TextUtils.isEmpty(sellingMessage) ?
                    getString(R.string.ushk_stort_dialog_short_text) : sellingMessage);
        }
    }

    /**
     * symbol is always sent. HK and US add a fixed begindate, while any other market adds the
     * inner code as code and uses id 504. The tag set below must equal the one onResponse checks,
     * or the reply is dropped.
     */
    public void requestAnalyseData() {
        List<KeyValueData> dataList = new ArrayList<>();
        dataList.add(new KeyValueData("symbol", stockCode));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (StockMarketUtil.isHkStock(stockMarket)) {
            dataList.add(new KeyValueData("begindate", "20170701"));
            requestContext.setRequestID(552);
        } else if (StockMarketUtil.isUsStock(stockMarket)) {
            dataList.add(new KeyValueData("begindate", "20160630"));
            requestContext.setRequestID(553);
        } else {
            requestContext.setRequestID(504);
            dataList.add(new KeyValueData("code", innerCode));
            requestContext.setKeyValueDatas(dataList);
        }
        requestContext.setTag("QuotesDetailsAnalyseFragment");
        requestContext.setFragmentRequest(true);
        requestContext.setKeyValueDatas(dataList);
        attachRequest(requestContext);
    }

    @Override
    public void onResponse(int requestId, String s, String tag) {
        // Only replies carrying this fragment's tag reach the base handler; replies with other
        // tags are ignored.
        if (TextUtils.equals("QuotesDetailsAnalyseFragment", tag)) {
            super.onResponse(requestId, s, tag);
        }
    }

    @Override
    public void handleResponse(final int requestId, String result, String fromCache) {
        switch (requestId) {
            case 552:
                final FianceSortData hkData = CommonResponseParser.fromJson2(result, FianceSortData.class);
                emitAsync(hkData, data -> {
                    if (data != null) {
                        holdingMessage = data.getMessShareholding();
                        sellingMessage = data.getMessShortSelling();

                        int shareholding = data.getIsShareholding();
                        int shortSelling = data.getIsShortSelling();

                        // Each flag that is 0 hides its own section. Only when both are 0 does the
                        // whole view switch to the empty state.
                        if (shareholding == 0 && shortSelling == 0) {
                            //全为false，状态为空状态
                            getTipsDisplay().showEmpty();
                        } else {
                            //有一个以及以上展示
                            getTipsDisplay().showLoading();
                            if (shareholding == 0) {
                                rlHoldingTitle.setVisibility(View.GONE);
                                flHoldingContent.setVisibility(View.GONE);
                            } else {
                                List<FinaceAnalyzeEnty> holdingList = data.gethKShareholdingRatio();
                                // A list needs more than 10 points to be drawn: 10 points hides
                                // the section and 11 shows it. A list that is too short is
                                // cleared, so the chart call that follows still runs but with no
                                // entries.
                                if (holdingList == null || holdingList.size() <= 10) {
                                    rlHoldingTitle.setVisibility(View.GONE);
                                    flHoldingContent.setVisibility(View.GONE);
                                    if (holdingList != null) {
                                        holdingList.clear();
                                    }
                                }
                                ChartHelper.showFinanceAnalyzeChart(getContext(), chartHolding, holdingList, 1, rlHoldingNoData);

                            }

                            List<FinaceAnalyzeEnty> sellList = data.gethKShortSellingRatio();
                            // Same threshold as the holding list, but here a zero flag also ends
                            // in a chart call with the list. The divider line is hidden together
                            // with this section.
                            if (shortSelling == 0 || sellList == null || sellList.size() <= 10) {
                                rlSellingTitle.setVisibility(View.GONE);
                                flSellingContent.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                                if (sellList != null) {
                                    sellList.clear();
                                }
                            }
                            ChartHelper.showFinanceAnalyzeChart(getContext(), chartSelling, sellList, 2, rlSellingNoData);
                        }
                    }
                });
                break;
            case 553:
                FianceSortData usData = CommonResponseParser.fromJson2(result, FianceSortData.class);
                // US data has no flags and no size threshold; the chart gets whatever list
                // arrives, with rlSellingNoData passed for the empty case.
                emitAsync(usData, data -> {
                    if (data != null) {
                        //有一个以及以上展示
                        getTipsDisplay().showLoading();

                        sellingMessage = data.getMessShortSelling();

                        List<FinaceAnalyzeEnty> usSellList = data.getuSShortSellingRatio();

                        ChartHelper.showFinanceAnalyzeChart(getContext(), chartSelling, usSellList, 2, rlSellingNoData);
                    }
                });
                break;

            case 504:
                QuotesDetailsFundData fundData = CommonResponseParser.fromJson2(result, QuotesDetailsFundData.class);
                // The holding title and help text come from the response. When the combined list
                // is null or empty the title is hidden, but the chart call still runs.
                emitAsync(fundData, data -> {
                    if (data != null) {
                        //有一个以及以上展示
                        getTipsDisplay().showLoading();
                        //计算出标题以及数据并赋值
                        tvHoldingTitle.setText(data.showhktitle);
                        holdingMessage = data.showhkcontent;
                        List<FinaceAnalyzeEnty> funds = combineFundRatios(data.ratelist, data.pricelist);
                        if (funds == null || funds.size() == 0) {
                            tvHoldingTitle.setVisibility(View.GONE);
                        }
                        ChartHelper.showFinanceAnalyzeChart(getContext(), chartHolding, funds, 1, rlHoldingNoData);
                    }
                });
                break;
        }
    }

    /**
     * Pairs entries by index up to the shorter list. For example, 5 rates and 3 prices give 3
     * entries, each with the rate's date, the rate's value as text and the price's value. Returns
     * null, not an empty list, when either input is null; the 504 handler treats both cases the
     * same way.
     */
    public List<FinaceAnalyzeEnty> combineFundRatios(List<QuotesDetailsFundData.ListBean> rates, List<QuotesDetailsFundData.ListBean> prices) {
        List<FinaceAnalyzeEnty> fundRatios = null;
        if (rates != null && prices != null) {
            fundRatios = new ArrayList<>(Math.min(rates.size(), prices.size()));
            for (int i = 0; i < rates.size() && i < prices.size(); i++) {
                QuotesDetailsFundData.ListBean rateVal = rates.get(i);
                QuotesDetailsFundData.ListBean priceVal = prices.get(i);
                FinaceAnalyzeEnty analyzeEnty = new FinaceAnalyzeEnty(rateVal.getDate(), String.valueOf(rateVal.getVal()), priceVal.getVal(), true);
                fundRatios.add(analyzeEnty);
            }
        }
        return fundRatios;
    }

}
