/*
 * Shows the company-profile panel of a stock detail screen. It picks a request ID from the stock's
 * market, parses the reply into FinanceInfoData, and fills a sectioned RecyclerView with sections
 * in a fixed order. Identifiers come from the arguments in onCreate or onBundleReady; initViews
 * sets up the adapter and sends the first request, and each accepted reply rebuilds all sections.
 * Section taps open detail activities, either through openDetailActivity or
 * activity.moveNextActivity. Replies 626 and 627 count as F10 replies, which change layouts and
 * remove the tap actions in several sections.
 */
package com.priroren.stock.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FinanceF10TableData;
import com.priroren.stock.data.entity.FinanceInfoData;
import com.priroren.stock.data.entity.FinanceInfoDetailData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 个股详情-行情-公司简介
 */
public class QuotesDetailsInfoFragment extends BaseFragment {
    /**
     * These keys are reused as extra names in openDetailActivity, so the detail activity receives
     * the same names.
     */
    private static final String EXTRA_INNER_CODE = "EXTRA_INNER_CODE";
    private static final String EXTRA_STOCK_MARKET = "EXTRA_STOCK_MARKET";
    private static final String EXTRA_STOCK_CODE = "EXTRA_STOCK_CODE";
    private static final String EXTRA_STOCK_NAME = "EXTRA_STOCK_NAME";
    private static final String EXTRA_IS_ETF = "EXTRA_IS_ETF";

    private String innerCode;
    private String stockMarket;
    private String stockName;
    private String stockCode;
    /**
     * Only ever compared with 1, when choosing the request for market "7".
     */
    private int isEtf;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;
    /**
     * Created in initViews; each accepted reply clears it and adds the sections again.
     */
    private SectionedRecyclerViewAdapter adapter;

    /**
     * innerCode and stockMarket may be null; the literal market comparisons in requestData then
     * fail, and only the StockMarketUtil checks decide the request.
     */
    public static QuotesDetailsInfoFragment newInstance(@Nullable String innerCode,
                                                        @Nullable String stockMarket,
                                                        String stockName, String stockCode, int isEtf) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_INNER_CODE, innerCode);
        bundle.putString(EXTRA_STOCK_MARKET, stockMarket);
        bundle.putString(EXTRA_STOCK_NAME, stockName);
        bundle.putString(EXTRA_STOCK_CODE, stockCode);
        bundle.putInt(EXTRA_IS_ETF, isEtf);
        QuotesDetailsInfoFragment fragment = new QuotesDetailsInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The identifiers are taken here only when isUserVisible() returns false; otherwise
            // they stay unset until onBundleReady supplies them. isEtf is read in both cases and
            // onBundleReady never changes it.
            if (!isUserVisible()) {
                innerCode = arguments.getString(EXTRA_INNER_CODE);
                stockMarket = arguments.getString(EXTRA_STOCK_MARKET);
                stockName = arguments.getString(EXTRA_STOCK_NAME);
                stockCode = arguments.getString(EXTRA_STOCK_CODE);
            }
            isEtf = arguments.getInt(EXTRA_IS_ETF);
        }
    }

    @Override
    public void onBundleReady(Bundle arguments, boolean isNewRequest) {
        super.onBundleReady(arguments, isNewRequest);
        if (arguments != null) {
            innerCode = arguments.getString(EXTRA_INNER_CODE);
            stockMarket = arguments.getString(EXTRA_STOCK_MARKET);
            stockName = arguments.getString(EXTRA_STOCK_NAME);
            stockCode = arguments.getString(EXTRA_STOCK_CODE);
            // A bundle that is not a new request only refreshes the fields, and the shown sections
            // stay as they are.
            if (isNewRequest) {
                requestData();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_finance_info;
    }

    @Override
    protected void initViews(View v) {
        // The adapter must exist before requestData runs, because handleResponse writes its
        // sections into it.
        adapter = new SectionedRecyclerViewAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(adapter);
        // The loading tip stays until handleResponse shows the sections or the empty state.
        showTips(recyclerView);
        getTipsDisplay().setLoading(true);
        requestData();
    }

    public void requestData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("code", innerCode));
        // "more" is always sent as 0.
        keyValueDatas.add(new KeyValueData("more", 0));

        // The tests run in this order and the first match wins: market "21" always takes 626, even
        // when isEtf is 1; market "7" takes 627 only with isEtf 1, and with isEtf 0 it falls
        // through to the StockMarketUtil checks. When no branch matches, no request ID is set
        // here.
        if ("21".equals(stockMarket)) {
            requestContext.setRequestID(626);
        } else if ("7".equals(stockMarket) && 1 == isEtf) {
            requestContext.setRequestID(627);
        } else if (StockMarketUtil.isHkStock(stockMarket)) {
            requestContext.setRequestID(513); /*仅限港股*/
        } else if (StockMarketUtil.isUsStock(stockMarket)) {
            requestContext.setRequestID(514); /*仅限美股*/
        } else if (StockMarketUtil.isDomesticType(stockMarket)) {
            requestContext.setRequestID(515); /*国内*/
        }

        requestContext.setFragmentRequest(true);
        requestContext.setKeyValueDatas(keyValueDatas);

        attachRequest(requestContext);
    }

    @Override
    public void handleResponse(int requestID, String resultStr, String extra) {
        // Only replies to 513, 514, 626 and 627 are shown; 515 and any other ID leave the list
        // untouched.
        if (requestID == 513 || requestID == 514 || requestID == 626 || requestID == 627) {
            getTipsDisplay().showLoading();
            FinanceInfoData financeInfoData = FinanceJsonParser.parseFinanceInfo(resultStr);
            // A failed parse returns before removeAllSections, so sections from an earlier reply
            // stay in the adapter behind the empty tip.
            if (financeInfoData == null) {
                getTipsDisplay().showEmpty();
                return;
            }

            adapter.removeAllSections();

            // Sections appear in the order they are added below, and each one only when its data
            // is present.
            addKeyIndicatorSection(requestID, financeInfoData);

            addCompanyIntroSection(requestID, financeInfoData);

            addMainHolderSection(requestID, financeInfoData);

            addShareChangeSection(requestID, financeInfoData);

            addDividendSection(financeInfoData);

            addForecastSection(financeInfoData);

            addInstituteRateSection(financeInfoData, requestID);

            // Each accepted response first removes the earlier sections, so none is shown twice.
            adapter.notifyDataSetChanged();
        }
    }

    /*关键指标*/
    private void addKeyIndicatorSection(int requestId, FinanceInfoData financeInfoData) {
        // Added only when the key-indicator list has at least one row; a tap opens
        // OuterKeyIndicatorActivity with the inner code, market and stock code.
        FinanceInfoDetailData keyindicator = financeInfoData.getKeyindicator();
        if (keyindicator != null && keyindicator.getList() != null && keyindicator.getList().size() > 0) {
            QuotesFinanceSection biSection = new QuotesFinanceSection(R.layout.item_qutes_info_title_keyindicator
                    , R.layout.item_qutes_info_keyindicator
                    , keyindicator
                    , 4);
            biSection.setHeaderText("关键指标");
            biSection.setHasFooter(true);
            biSection.setFooterVisible(true);
            biSection.setDividerVisible(false);
            adapter.addSection(biSection);
            biSection.setClickListener(() -> {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setInnerCode(innerCode);
                requestContext.setStockMark(stockMarket);
                requestContext.setStockCode(stockCode);
                activity.moveNextActivity(OuterKeyIndicatorActivity.class, requestContext);
            });
        }
    }

    /*机构评级*/
    private void addInstituteRateSection(FinanceInfoData financeInfoData, int requestID) {
        // Needs a non-empty message and a score that is neither empty nor "0". For 513, a tap
        // opens detail type 5 only when an institutional rating is present; for 514 the arrow is
        // hidden and there is no tap; other IDs keep the arrow but get no listener.
        FinanceInfoDetailData instituterate = financeInfoData.getInstituterate();
        if (instituterate != null) {
            if (!StringUtils.isEmpty(instituterate.getMessage())) {
                if (!StringUtils.isEmpty(instituterate.getScore())
                        && !"0".equals(instituterate.getScore())) {
                    QuotesFinanceSection financeSection = new QuotesFinanceSection(
                            R.layout.item_quotes_info_instituterate, instituterate, 7);
                    financeSection.setHeaderText(instituterate.getTitle());
                    financeSection.setHasFooter(true);
                    adapter.addSection(financeSection);
                    if(requestID == 513) {
                        if (!StringUtils.isEmpty(instituterate.getInstitutionalRating())) {
                            financeSection.setClickListener(() -> {
                                openDetailActivity(5);
                            });
                        }
                    } else if(requestID == 514) {
                        financeSection.setArrowVisible(false);
                    }
                }
            }
        }
    }

    /*股价预测section*/
    private void addForecastSection(FinanceInfoData financeInfoData) {
        // Added only when the forecast message is non-empty; it has no tap action.
        FinanceInfoDetailData forecast = financeInfoData.getForecast();
        if (forecast != null && !StringUtils.isEmpty(forecast.getMessage())) {
            QuotesFinanceSection financeSection = new QuotesFinanceSection(R.layout.item_quotes_info_predict, forecast, 6);
            financeSection.setHeaderText("股价预测");
            financeSection.setHasFooter(true);
            adapter.addSection(financeSection);
        }
    }

    /*分红派息*/
    private void addDividendSection(FinanceInfoData financeInfoData) {
        FinanceInfoDetailData bonuslist = financeInfoData.getBonuslist();
        // Needs at least one row in the string list; the header opens detail type 4.
        if (bonuslist != null && bonuslist.getListString() != null && bonuslist.getListString().size() > 0) {
            FinanceDetailSection dividendSection = new FinanceDetailSection(
                    R.layout.item_dividends, bonuslist, 101);
            dividendSection.setHeaderTitle("分红派息");
            dividendSection.setPlainValues(true);
            dividendSection.setFooterVisible(true);
            adapter.addSection(dividendSection);
            dividendSection.setHeaderClickListener(() -> {
                openDetailActivity(4);
            });
        }
    }

    /*持股变动*/
    private void addShareChangeSection(int requestId, FinanceInfoData financeInfoData) {
        FinanceInfoDetailData sharechange = financeInfoData.getSharechange();
        if (sharechange != null &&
                sharechange.getListString() != null && sharechange.getListString().size() > 0) {
            FinanceDetailSection shareSection = null;
            // The first matching test picks the form: HK market or an F10 reply gives three-column
            // rows with 101; otherwise a US stock gives four columns with 102; any other case
            // leaves shareSection null and adds nothing. For example, reply 626 for a US stock
            // still gets the three-column form.
            if (StockMarketUtil.isHkMarket(stockMarket) || isF10Request(requestId)) {
                shareSection = new FinanceDetailSection(R.layout.item_quotes_details_finance_header,
                        R.layout.item_quotes_info_three_column, sharechange, 101);
                shareSection.setHeaderTitle("持股变动");
                shareSection.setChangeHighlight(true);
                shareSection.setFooterVisible(true);
            } else if (StockMarketUtil.isUsStock(stockMarket)) {
                shareSection = new FinanceDetailSection(R.layout.item_quotes_details_finance_header,
                        R.layout.item_quotes_info_four_column, sharechange, 102);
                shareSection.setHeaderTitle("持股变动");
                shareSection.setChangeHighlight(true);
                shareSection.setFooterVisible(true);
            }
            if (shareSection != null) {
                shareSection.setHeaderClickListener(() -> openDetailActivity(3));
                adapter.addSection(shareSection);
            }
        }
    }

    /*股本股东*/
    private void addMainHolderSection(int requestID, FinanceInfoData financeInfoData) {
        FinanceInfoDetailData mainholder = financeInfoData.getMainholder();
        if (mainholder != null) {
            // For reply 627 the row list is rebuilt from two rows, total share and main holder,
            // and replaces whatever the parser set, so the section below always has rows.
            if (requestID == 627) {
                List<FinanceF10TableData> list = new ArrayList<>();
                list.add(new FinanceF10TableData("总股本", mainholder.getTotalshare()));
                list.add(new FinanceF10TableData("主要股东", mainholder.getMainholder()));
                mainholder.setList(list);
            }
            if (mainholder.getList() != null && mainholder.getList().size() > 0) {
                /*设置股权股本section*/
                QuotesFinanceSection rightSection = new QuotesFinanceSection(
                        R.layout.fragment_quotes_detail_company_info, mainholder, 8);
                rightSection.setHeaderText("股本股东");
                rightSection.setHasFooter(false);
                // The footer goes on this section only when no main holder list follows; otherwise
                // the holder section added below carries its own footer.
                if (mainholder.getMainHolderList() == null || mainholder.getMainHolderList().size() == 0) {
                    rightSection.setHasFooter(true);
                }
                // F10 replies show no arrow and have no tap; all other replies open
                // MainHolderDetialActivity with all four identifiers.
                if (isF10Request(requestID)) {
                    rightSection.setArrowVisible(false);
                } else {
                    rightSection.setClickListener(() -> {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setInnerCode(innerCode);
                        requestContext.setStockMark(stockMarket);
                        requestContext.setStockName(stockName);
                        requestContext.setStockCode(stockCode);
                        activity.moveNextActivity(MainHolderDetialActivity.class, requestContext);
                    });
                }
                adapter.addSection(rightSection);
            }

            /*添加主要股东*/
            if (mainholder.getMainHolderList() != null && mainholder.getMainHolderList().size() > 0) {
                // holderData is the same object fetched from financeInfoData again; the holder
                // section is skipped when its row list is empty, even if the holder list has
                // entries.
                FinanceInfoDetailData holderData = financeInfoData.getMainholder();
                if (holderData != null) {
                    List<FinanceF10TableData> list = holderData.getList();
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    QuotesFinanceSection financeSection = new QuotesFinanceSection(
                            R.layout.item_quotes_info_main, holderData, holderData.getMainHolderList(), 5);
                    financeSection.setHasFooter(true);
                    adapter.addSection(financeSection);
                }
            }
        }
    }

    /**
     * Callers pass 3 from the share-change header, 4 from dividends and 5 from the
     * institute-rating section; the stock fields go under the same keys this fragment reads its
     * own arguments with.
     */
    private void openDetailActivity(int infoType) {
        Intent intent = new Intent(getContext(), QuotesInfoDetailActivity.class);
        intent.putExtra(EXTRA_STOCK_MARKET, stockMarket);
        intent.putExtra(EXTRA_STOCK_NAME, stockName);
        intent.putExtra(EXTRA_INNER_CODE, innerCode);
        intent.putExtra(EXTRA_STOCK_CODE, stockCode);
        intent.putExtra(EXTRA_IS_ETF, isEtf);
        intent.putExtra("EXTRA_INFO_TYPE", infoType);
        getActivity().startActivity(intent);
    }

    /*公司简介*/
    private void addCompanyIntroSection(int requestId, FinanceInfoData financeInfoData) {
        // Needs a non-empty row list. When a non-empty main-sector list exists, the pie section
        // added next carries the footer, so this one has none; otherwise this section shows its
        // own footer.
        if (financeInfoData.getCombrief() != null) {
            if (financeInfoData.getCombrief().getList() != null && financeInfoData.getCombrief().getList().size() > 0) {
                /*设置公司简介section*/
                QuotesFinanceSection courseSection = new QuotesFinanceSection(R.layout.fragment_quotes_detail_company_info, financeInfoData.getCombrief(), 1);
                courseSection.setHeaderText("公司简介");
                if(financeInfoData.getMainsector() != null && financeInfoData.getMainsector().getList() != null && financeInfoData.getMainsector().getList().size() != 0) {
                    courseSection.setDividerVisible(true);
                    courseSection.setHasFooter(false);
                } else {
                    courseSection.setHasFooter(true);
                    courseSection.setDividerVisible(true);
                    courseSection.setFooterVisible(true);
                }
                // F10 replies hide the arrow; otherwise a tap opens
                // CompanyIntroductionDetailsActivity with inner code, market and name, without the
                // stock code.
                if (isF10Request(requestId)) {
                    courseSection.setArrowVisible(false);
                } else {
                    courseSection.setClickListener(() -> {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setInnerCode(innerCode);
                        requestContext.setStockMark(stockMarket);
                        requestContext.setStockName(stockName);
                        activity.moveNextActivity(CompanyIntroductionDetailsActivity.class, requestContext);
                    });
                }
                adapter.addSection(courseSection);
            }
        }
        /*主营构成饼图*/
        FinanceInfoDetailData mainsector = financeInfoData.getMainsector();
        // The pie section does not depend on the intro, so it is still added when the intro list
        // is empty.
        if (mainsector != null) {
            if (mainsector.getList() != null && mainsector.getList().size() > 0) {
                List<FinanceF10TableData> list = mainsector.getList();
                if (list == null || list.isEmpty()) {
                    return;
                }
                QuotesFinanceSection financeSection = new QuotesFinanceSection(R.layout.item_quotes_info_pie, mainsector, 0);
                financeSection.setHasFooter(true);
                adapter.addSection(financeSection);
            }
        }
    }

    /*是否F10的请求*/
    private boolean isF10Request(int requestId) {
        // True for both F10 IDs, 626 and 627; 513 and 514 give false.
        return requestId == 626 || requestId == 627 ? true : false;
    }

    @Override
    public void onResponse(int requestType, String jsonString, String tag) {/*业务请求网络- 返回*/
        // The reply body goes on as handleResponse's resultStr and the tag as extra.
        handleResponse(requestType, jsonString, tag);
    }
}
