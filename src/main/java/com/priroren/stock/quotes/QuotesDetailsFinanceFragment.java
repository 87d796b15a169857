/*
 * Shows a stock's financial figures as a list of sections, switching between chart form and report
 * form with a radio group. newInstance places the stock's codes and market in the fragment
 * arguments, and onCreate copies them into fields. initViews sets up the list and sends the first
 * request; each radio change clears the list and requests again with the new contentType.
 * handleResponse parses the reply into groups and adds one FinanceReportSection per group. For US
 * stocks in chart form, it also puts a forecast section ahead of them. contentType and groups are
 * shared by the request, the response and the radio listener.
 */
package com.priroren.stock.quotes;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.QuotesDetailsFinanceData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotesDetailsFinanceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private SectionedRecyclerViewAdapter adapter;
    /**
     * 0 for chart form and 1 for report form. It is sent as the request's type and picks each
     * section's layout.
     */
    private int contentType = 0;
    private String innerCode;
    RadioGroup radioGroup;
    RecyclerView recyclerView;
    TextView tvEmptyData;
    private String stockCode;
    private String stockMarket;
    /**
     * Cleared on each radio change and rebuilt by each response that produces sections.
     */
    private List<QuotesDetailsFinanceData.GroupBean> groups = new ArrayList<>();

    @Override // com.priroren.stock.fragment.basic.BaseFragment
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_finance;
    }

    /**
     * innerCode and stockMarket may be null; the keys must match those read in onCreate.
     */
    public static QuotesDetailsFinanceFragment newInstance(@Nullable String innerCode, @Nullable String stockMarket, String stockCode) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        QuotesDetailsFinanceFragment fragment = new QuotesDetailsFinanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, all three fields stay null.
        if (bundle != null) {
            this.innerCode = bundle.getString("EXTRA_INNER_CODE");
            this.stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            this.stockCode = bundle.getString("EXTRA_STOCK_CODE");
        }
    }

    @Override // com.priroren.stock.fragment.basic.BaseFragment
    protected void initViews(View rootView) {
        this.radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        this.tvEmptyData = (TextView) rootView.findViewById(R.id.tv_empty_data);
        this.radioGroup.setOnCheckedChangeListener(this);
        this.adapter = new SectionedRecyclerViewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        // The first load uses contentType 0, the chart form.
        loadData();
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    @Instrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Any id other than radio_chart selects the report form.
        if (checkedId == R.id.radio_chart) {
            this.contentType = 0;
        } else {
            this.contentType = 1;
        }
        // 8 is View.GONE. The empty message is hidden and the old sections removed at once, so
        // stale content does not show while the new request runs.
        this.tvEmptyData.setVisibility(8);
        this.groups.clear();
        this.adapter.removeAllSections();
        this.adapter.notifyDataSetChanged();
        loadData();
    }

    public void loadData() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("code", this.innerCode));
        // type carries contentType, so one request serves both forms.
        params.add(new KeyValueData("type", this.contentType));
        ActivityRequestContext networkRequestContext = new ActivityRequestContext();
        // Request ID depends on the stock's market: 499 HK, 500 US, 501 domestic
        if (StockMarketUtil.isHkStock(this.stockMarket)) {
            // HK and US requests add more=0; domestic requests leave it out.
            params.add(new KeyValueData("more", 0));
            networkRequestContext.setRequestID(499);
        } else if (StockMarketUtil.isUsStock(this.stockMarket)) {
            params.add(new KeyValueData("more", 0));
            networkRequestContext.setRequestID(500);
        } else if (StockMarketUtil.isDomesticType(this.stockMarket)) {
            networkRequestContext.setRequestID(501);
        }
        networkRequestContext.setKeyValueDatas(params);
        // handleResponse below acts only on the three IDs set here.
        attachRequest(networkRequestContext);
    }

    @Override // com.priroren.stock.fragment.basic.BaseFragment
    public void handleResponse(int requestID, String json, String errorMsg) {
        if (requestID == 499 || requestID == 500 || requestID == 501) {
            QuotesDetailsFinanceData data = CommonResponseParser.fromJson2(json, QuotesDetailsFinanceData.class);
            // A null parse result shows the empty message. Otherwise, domestic replies (501)
            // always build sections. HK and US replies build them only when a profit, debt or cash
            // group has items or the forecast list is not empty; if not, the empty message shows.
            // Example: a US reply with all four of those empty takes the last branch.
            if (data == null) {
                this.tvEmptyData.setVisibility(0);
            } else if ((requestID != 500 && requestID != 499) || hasItems(data.profitList) || hasItems(data.debtList) || hasItems(data.cashList) || !data.getForcastList().isEmpty()) {
                this.groups.clear();
                this.adapter.removeAllSections();
                // The four single groups come first, then every group in list, then the non-empty
                // profit, debt and cash groups. Sections appear in this order.
                if (data.yysrList != null) {
                    this.groups.add(data.yysrList);
                }
                if (data.jlrList != null) {
                    this.groups.add(data.jlrList);
                }
                if (data.mgjsyList != null) {
                    this.groups.add(data.mgjsyList);
                }
                if (data.mgxjlList != null) {
                    this.groups.add(data.mgxjlList);
                }
                if (data.list != null) {
                    this.groups.addAll(data.list);
                }
                if (hasItems(data.profitList)) {
                    this.groups.add(data.profitList);
                }
                if (hasItems(data.debtList)) {
                    this.groups.add(data.debtList);
                }
                if (hasItems(data.cashList)) {
                    this.groups.add(data.cashList);
                }
                // Added before the loop, so the forecast section sits above every report section.
                // Its tab refresh depends on this, since it notifies fixed adapter positions.
                if (StockMarketUtil.isUsStock(this.stockMarket) && this.contentType == 0 && !data.getForcastList().isEmpty()) {
                    this.adapter.addSection(new QuotesDetailsFinanceForcesSection(this.adapter, data.getForcastList(), R.layout.item_quotes_details_finance_forcast_tab_item, this.contentType, this.innerCode, this.stockMarket, this.stockCode));
                }
                for (QuotesDetailsFinanceData.GroupBean groupBean : this.groups) {
                    // Chart and report sections share one class and differ only in item layout and
                    // contentType.
                    if (this.contentType == 0) {
                        this.adapter.addSection(new FinanceReportSection(groupBean, R.layout.item_quotes_details_finance_chart, this.contentType, this.innerCode, this.stockMarket, this.stockCode));
                    } else {
                        this.adapter.addSection(new FinanceReportSection(groupBean, R.layout.item_quotes_details_finance_report, this.contentType, this.innerCode, this.stockMarket, this.stockCode));
                    }
                }
                // groups and sections are cleared above, so a later response replaces the shown
                // sections.
                this.adapter.notifyDataSetChanged();
            } else {
                this.tvEmptyData.setVisibility(0);
            }
        }
    }

    private boolean hasItems(QuotesDetailsFinanceData.GroupBean group) {
        // False for a null group, a null list or an empty list; only a group with at least one
        // entry counts.
        return (group == null || group.list == null || group.list.isEmpty()) ? false : true;
    }
}
