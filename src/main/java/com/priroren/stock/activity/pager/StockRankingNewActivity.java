/*
 * Shows one stock ranking list, chosen by the caller's market and ranking type, and renders it in
 * a recycler view. initView reads the request fields and picks the adapter the recycler wraps.
 * onCreate then calls refreshData, which goes through requestCurrentPage to one of the request
 * builders. Responses reach updateViewData, which repeats the same marketType and rankType
 * branches to pick the response class, set the title and give the inner list to an adapter;
 * itemClick branches the same way to open the clicked stock. sortType is shared state: the header
 * toggle flips it, every request sends it as "dir", and titles are reworded to match it.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.HKHotETFListData;
import com.priroren.stock.data.entity.HKStockRankingData;
import com.priroren.stock.data.entity.HKUSTransactionRankingDta;
import com.priroren.stock.data.entity.HotIndustrySpecificData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.USStockRankingData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class StockRankingNewActivity extends SystemBasicRecyclerActivity {

    private RankingListAdapter listAdapter;
    /**
     * Created in every case but wrapped by the recycler only for Hong Kong types 1 to 4, which is
     * also the only case where updateViewData and itemClick use it.
     */
    private HotEtfListAdapter etfAdapter;
    private int rankType = 0;//ranking category passed in by the caller
    private int page = 0;//page requested next, 0 is the first page
    private int pageSize = 20;//items per page

    private int sortType = 0;//sort direction sent as "dir", toggled from the header
    private int subType = -1;//optional subtype, -1 means none
    /**
     * Sent as "plateid" by the two plate requests; it stays null when initRequest is absent.
     */
    String plateId;
    /**
     * Shown as the title until a parsed response replaces it with a title supplied by the server.
     */
    String mainTitle;
    TextView stockNameView;
    /**
     * Header label that also works as the sort toggle: responses may overwrite its text, while its
     * right-hand arrow follows sortType.
     */
    TextView upOrDownView;
    private int marketType;//0 for Hong Kong rankings, 1 for US rankings

    @Override
    protected void setLayout() {
        setContentView(R.layout.hot_industry_specific_layout);
    }

    private List<HotIndustrySpecificData.HotlistsBean> hotIndustryList
            = new ArrayList<HotIndustrySpecificData.HotlistsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs after super.onCreate because it uses the inherited initRequest,
        // titleNameView and mRecyclerView. refreshData runs last because every request builder
        // reads the fields that initView fills.
        super.onCreate(savedInstanceState);
        initView();
        refreshData();
    }


    /**
     * Picks the request from marketType and rankType. For Hong Kong, types 0 to 4 each send one
     * request and return, and types 6 to 11 send only a type request and return. Type 12
     * sends only the subtype request. Type 5 and any other value send nothing. For US, only types
     * 1 to 5 and 8 send anything.
     */
    protected void requestCurrentPage() {
        // Each case that returns skips the subtype request after the switch, so only a case that
        // breaks out can reach it.
        if(marketType == 0){
            switch (rankType){
                case 0 :
                    requestPlateStocks();
                    return;
                case 1 :
                    requestRankingSubtype1();
                    return;
                case 2 :
                    requestRankingSubtype2();
                    return;
                case 3 :
                    requestRankingSubtype3();
                    return;
                case 4 :
                    requestRankingSubtype4();
                    return;
                case 6 :
                case 7 :
                case 8 :
                case 9 :
                case 10 :
                case 11 :
                    requestRankingByType();
                    return;
                case 12 :
                    break;
                // Returning here keeps type 5 and any unknown type away from the subtype request
                // after the switch.
                default:
                    return;
            }
            // type 12 sends the subtype request
            requestRankingBySubtype();
        }else if(1 == marketType){
            // US types 1 to 4 and 8 share one paged builder, which picks its own request ID. Type
            // 5 is the only US type that sends the plate id.
            switch (rankType){
                case 1 :
                case 2 :
                case 3 :
                case 4 :
                case 8 :
                    requestPagedRanking();
                    break;
                case 5 :
                    requestPlateStocksPaged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void updateViewData(int RequestID, String result) {
        // The base class sees every response first; the parsing below only adds list binding for
        // the IDs it recognises.
        super.updateViewData(RequestID, result);
        try {
            // setEnd runs before any parsing, so it is called for every response, including ones
            // whose ID is not handled here.
            setEnd();
            // Only these request IDs are parsed; the branch for a response is chosen by marketType
            // and rankType, not by which ID arrived.
            if (RequestID == 408
                    || RequestID == 410
                    || RequestID == 467
                    || RequestID == 482
                    || RequestID == 483
                    ) {

                // For Hong Kong the shapes follow requestCurrentPage and initView: 0 and 5 use the
                // hot industry shape, 1 to 4 the ETF shape, 6 to 11 the ranking shape, and 12 the
                // transaction shape.
                if (marketType == 0) {
                    if (0 == rankType || 5 == rankType) {
                        HotIndustrySpecificData data = CommonResponseParser.fromJson2(result, HotIndustrySpecificData.class);
                        // The guard walks hotlists[0].lists and requires it to be present and
                        // non-empty; otherwise setDataList is not called and the adapter keeps the
                        // rows it already had.
                        if (data != null && data.getHotlists() != null && data.getHotlists().size() > 0 && data.getHotlists().get(0) != null && data.getHotlists().get(0).getLists() != null
                                && data.getHotlists().get(0).getLists().size() > 0) {
                            // The title comes from the first block of the response and is passed
                            // through swapUpDownText, so its wording matches the current sortType.
                            titleNameView.setText(swapUpDownText(data.getHotlists().get(0).getPlatename()));
                            listAdapter.setDataList(data.getHotlists().get(0).getLists());
                        } else {
                            setEnd();
                        }
                    } else if (rankType < 5) {
                        HKHotETFListData data = CommonResponseParser.fromJson2(result, HKHotETFListData.class);
                        if (data != null && data.getHotlists() != null && data.getHotlists().size() > 0 && data.getHotlists().get(0) != null && data.getHotlists().get(0).getLists() != null
                                && data.getHotlists().get(0).getLists().size() > 0) {
                            // ETF responses relabel the header column from the block's reserved
                            // type, which matches the reserved value that HotEtfListAdapter shows
                            // in each row.
                            upOrDownView.setText(data.getHotlists().get(0).getReservedtype());
                            titleNameView.setText(swapUpDownText(data.getHotlists().get(0).getTitle()));
                            etfAdapter.setDataList(data.getHotlists().get(0).getLists());
                        } else {
                            setEnd();
                        }
                    } else if (rankType > 5 && rankType < 12) {
                        HKStockRankingData data = CommonResponseParser.fromJson2(result, HKStockRankingData.class);
                        if (data != null && data.getLists() != null && data.getLists().size() > 0 && data.getLists().get(0) != null && data.getLists().get(0).getLists() != null
                                && data.getLists().get(0).getLists().size() > 0) {
                            // Types 8 and 11 get a fixed header label because onBindViewHolder
                            // shows traded value instead of change rate for these types.
                            if (8 == rankType || 11 == rankType) {
                                upOrDownView.setText("\u6210\u4ea4\u989d");
                            }
                            titleNameView.setText(swapUpDownText(data.getLists().get(0).getListname()));
                            listAdapter.setDataList(data.getLists().get(0).getLists());
                        } else {
                            setEnd();
                        }
                    } else if (12 == rankType) {
                        bindChangeListData(result);
                    }

                } else if (1 == marketType) {
                    // US type 8 uses the same transaction shape as Hong Kong type 12, so both go
                    // through one parser.
                    if (8 == rankType) {
                        bindChangeListData(result);
                    } else if (5 == rankType) {
                        HotIndustrySpecificData data = CommonResponseParser.fromJson2(result, HotIndustrySpecificData.class);
                        if (data != null && data.getHotlists() != null && data.getHotlists().size() > 0 && data.getHotlists().get(0) != null && data.getHotlists().get(0).getLists() != null
                                && data.getHotlists().get(0).getLists().size() > 0) {
                            titleNameView.setText(swapUpDownText(data.getHotlists().get(0).getPlatename()));
                            listAdapter.setDataList(data.getHotlists().get(0).getLists());
                        } else {
                            setEnd();
                        }
                    } else {
                        USStockRankingData data = CommonResponseParser.fromJson2(result, USStockRankingData.class);
                        if (data != null && data.getLists() != null && data.getLists().size() > 0 && data.getLists().get(0) != null && data.getLists().get(0).getLists() != null
                                && data.getLists().get(0).getLists().size() > 0) {
                            titleNameView.setText(swapUpDownText(data.getLists().get(0).getTitle()));
                            listAdapter.setDataList(data.getLists().get(0).getLists());
                        } else {
                            setEnd();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**Binds a transaction ranking response to the list.*/
    private void bindChangeListData(String result) {
        // In this shape the list sits directly in changelist rather than inside a nested block,
        // and the header label comes from subtitle.
        HKUSTransactionRankingDta data = CommonResponseParser.fromJson2(result, HKUSTransactionRankingDta.class);
        if (data != null && data.getChangelist() != null && data.getChangelist().size() > 0) {
            upOrDownView.setText(data.getSubtitle());
            titleNameView.setText(swapUpDownText(data.getTitle()));
            listAdapter.setDataList(data.getChangelist());
        } else {
            setEnd();
        }
    }

    @Override
    protected void refreshData() {
        // Refreshing re-sends the request for the current state without resetting page or
        // sortType.
        requestCurrentPage();
    }

    @Override
    protected void pullDownRefresh() {
        // Resetting page first makes the paged builders ask for the first page again.
        page = 0;
        requestCurrentPage();
    }

    @Override
    protected void pullUpRefresh() {
        // page is advanced before the request, so the four builders that send "page" ask for the
        // next one. For example, after two pull-ups page is 2 and pagesize stays 20. Builders
        // without a page parameter send the same request again.
        ++page;
        refreshData();
    }

    /**Adjusts the up/down wording of a title to the current sort direction.*/
    private String swapUpDownText(String value) {
        // Under sortType 0 each occurrence of one character is replaced by the other, and sortType
        // 1 swaps them the other way, so the title carries the character for the current
        // direction. Any other sortType returns the text unchanged.
        if (sortType == 0) {
            value = value.replace("\u8dcc", "\u6da8");
        } else if (1 == sortType) {
            value = value.replace("\u6da8", "\u8dcc");
        }
        return value;
    }

    @Override
    protected void itemClick(int position) {
        // These branches must match the ones updateViewData used to fill the adapters. Each jump
        // method reads the list as one model class, so a mismatch would fail with a
        // ClassCastException when the item is read.
        if (marketType == 0) {
            if (0 == rankType || 5 == rankType) {
                jumpToHotIndustryStock(listAdapter.getmDataList(), position);
            } else if (rankType < 5) {
                jumpToEtfStock(etfAdapter.getDataList(), position);
            } else if (rankType > 5 && rankType < 12) {
                jumpToHkRankingStock(listAdapter.getmDataList(), position);
            } else if (12 == rankType) {
                jumpToTransactionStock(listAdapter.getmDataList(), position);
            }
        } else if (1 == marketType) {
            if (8 == rankType) {
                jumpToTransactionStock(listAdapter.getmDataList(), position);
            } else if (5 == rankType) {
                jumpToHotIndustryStock(listAdapter.getmDataList(), position);
            } else {
                jumpToUsRankingStock(listAdapter.getmDataList(), position);
            }
        }
    }

    private void jumpToHotIndustryStock(List<HotIndustrySpecificData.HotlistsBean.ListsBean> models, int position) {
        // All five jump methods pass the same seven arguments: a market ID from StockMarketUtil,
        // the inner code as text, stock code, name, the raw market as text, then seltype and
        // selid. Only the getter names differ between the model classes.
        HotIndustrySpecificData.HotlistsBean.ListsBean model = models.get(position);
        // The market value is turned into a string by concatenating it with an empty string. The
        // same string is passed twice, once converted by toMarketId and once raw.
        ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId("" + model.getHotdetailedmarket()),
                "" + model.getHotinnercode(),
                model.getHotcode(),
                model.getHotcodename(),
                "" + model.getHotdetailedmarket(),
                model.getSeltype(), model.getSelid());
    }

    private void jumpToHkRankingStock(List<HKStockRankingData.ListsBeanX.ListsBean> models, int position) {
        // Hong Kong ranking items for types 6 to 11 use the plain market, innercode and stockcode
        // getters.
        HKStockRankingData.ListsBeanX.ListsBean model = models.get(position);
        ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId("" + model.getMarket()),
                "" + model.getInnercode(),
                model.getStockcode(),
                model.getStockname(),
                "" + model.getMarket(),
                model.getSeltype(), model.getSelid());
    }

    private void jumpToUsRankingStock(List<USStockRankingData.ListsBeanX.ListsBean> models, int position) {
        USStockRankingData.ListsBeanX.ListsBean model = models.get(position);
        ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId("" + model.getMarket()),
                "" + model.getInnercode(),
                model.getStockcode(),
                model.getStockname(),
                "" + model.getMarket(),
                model.getSeltype(), model.getSelid());
    }

    private void jumpToTransactionStock(List<HKUSTransactionRankingDta.ChangelistBean> models, int position) {
        // Transaction items serve both Hong Kong type 12 and US type 8, so this one method handles
        // clicks for both.
        HKUSTransactionRankingDta.ChangelistBean model = models.get(position);
        ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId("" + model.getMarket()),
                "" + model.getInnercode(),
                model.getStockcode(),
                model.getStockname(),
                "" + model.getMarket(),
                model.getSeltype(), model.getSelid());
    }

    private void jumpToEtfStock(List<HKHotETFListData.HotlistsBean.ListsBean> models, int position) {
        // The list comes from etfAdapter's typed data, which is the only source of ETF items.
        HKHotETFListData.HotlistsBean.ListsBean model = models.get(position);
        ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId("" + model.getMarket()),
                "" + model.getInnercode(),
                model.getStockcode(),
                model.getStockname(),
                "" + model.getMarket(),
                model.getSeltype(), model.getSelid());
    }

    private void initView() {
        // Without initRequest the defaults stay in place: Hong Kong market, type 0, sortType 0,
        // subType -1 and a null plateId.
        if (initRequest != null) {
            plateId = initRequest.getPlateid();
            mainTitle = initRequest.getMainTitleName();
            sortType = initRequest.getSortType();
            rankType = initRequest.getType();
            marketType = initRequest.getHKOrUS();
            subType = initRequest.getSubtype();
        }
        titleNameView.setText(mainTitle);
        stockNameView = (TextView) findViewById(R.id.stock_name);
        upOrDownView = (TextView) findViewById(R.id.up_or_down_tv);
        // Tapping the header flips sortType, redraws the arrow and re-requests. page is not reset
        // here, so a paged list is re-sorted at its current page.
        upOrDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the sort is toggled.
                VdsAgent.onClick(this, v);
                toggleSortOrder();
                requestCurrentPage();
            }
        });

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(false);
        // Both adapters are created whatever the type, because the later branches name them
        // directly and need them to be non-null.
        listAdapter = new RankingListAdapter(this);
        etfAdapter = new HotEtfListAdapter(this);
        // Only one adapter is wrapped. For Hong Kong, 0, 5 and 6 to 12 use listAdapter and 1 to 4
        // use etfAdapter. A negative type also gets etfAdapter, while a type above 12 or a market
        // other than 0 or 1 leaves mLRecyclerViewAdapter unset.
        if (marketType == 0) {
            if (0 == rankType || 5 == rankType
                    ||(rankType > 5 && rankType < 13)) {
                mLRecyclerViewAdapter = new LRecyclerViewAdapter(listAdapter);
            } else if (rankType < 5) {
                mLRecyclerViewAdapter = new LRecyclerViewAdapter(etfAdapter);
            }
        } else if (1 == marketType) {
            mLRecyclerViewAdapter = new LRecyclerViewAdapter(listAdapter);
        }
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        mRecyclerView.setLoadMoreEnabled(false);


        // Drawn once here so the arrow matches the sortType read from initRequest before any tap.
        updateSortIcon();
    }

    protected void toggleSortOrder() {
        // 0 becomes 1, and any other value, including an unexpected one from initRequest, becomes
        // 0.
        sortType = 0 == sortType ? 1 : 0;
        updateSortIcon();
    }

    private void updateSortIcon() {

        Drawable drawable;
        // sortType 0 shows the down arrow and every other value shows the up arrow.
        if (sortType == 0) {
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }

        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        upOrDownView.setCompoundDrawables(null, null, drawable, null);

    }

    private void requestPlateStocks() {
        // Hong Kong type 0 sends server type 4 with the plate id under request ID 408. It sends no
        // page, so every call fetches the same list.
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        mParams.add(new KeyValueData("type", "4"));
        mParams.add(new KeyValueData("plateid", plateId));
        mParams.add(new KeyValueData("dir", sortType + ""));
        ActivityRequestContext mRequestContext1 = new ActivityRequestContext();
        mRequestContext1.setRequestID(408);
        mRequestContext1.setKeyValueDatas(mParams);
        addRequestToRequestCache(mRequestContext1);
    }

    private void requestRankingSubtype1() {
        // The four subtype builders differ only in the subtype value, 1 to 4. Each sends server
        // type 2 and the sort direction under request ID 408, with no paging.
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        mParams.add(new KeyValueData("type", "2"));
        mParams.add(new KeyValueData("subtype", "1"));
        mParams.add(new KeyValueData("dir", sortType + ""));
        ActivityRequestContext mRequestContext1 = new ActivityRequestContext();
        mRequestContext1.setRequestID(408);
        mRequestContext1.setKeyValueDatas(mParams);
        addRequestToRequestCache(mRequestContext1);
    }

    private void requestRankingSubtype2() {
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        mParams.add(new KeyValueData("type", "2"));
        mParams.add(new KeyValueData("subtype", "2"));
        mParams.add(new KeyValueData("dir", sortType + ""));
        ActivityRequestContext mRequestContext1 = new ActivityRequestContext();
        mRequestContext1.setRequestID(408);
        mRequestContext1.setKeyValueDatas(mParams);
        addRequestToRequestCache(mRequestContext1);
    }

    private void requestRankingSubtype3() {
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        mParams.add(new KeyValueData("type", "2"));
        mParams.add(new KeyValueData("subtype", "3"));
        mParams.add(new KeyValueData("dir", sortType + ""));
        ActivityRequestContext mRequestContext1 = new ActivityRequestContext();
        mRequestContext1.setRequestID(408);
        mRequestContext1.setKeyValueDatas(mParams);
        addRequestToRequestCache(mRequestContext1);
    }

    private void requestRankingSubtype4() {
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        mParams.add(new KeyValueData("type", "2"));
        mParams.add(new KeyValueData("subtype", "4"));
        mParams.add(new KeyValueData("dir", sortType + ""));
        ActivityRequestContext mRequestContext1 = new ActivityRequestContext();
        mRequestContext1.setRequestID(408);
        mRequestContext1.setKeyValueDatas(mParams);
        addRequestToRequestCache(mRequestContext1);
    }

    private void requestPlateStocksPaged() {
        // US type 5 sends server type 5 with the plate id and paging under request ID 410. With
        // page 2 and the default size it sends page=2 and pagesize=20.
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        mParams.add(new KeyValueData("type", "5"));
        mParams.add(new KeyValueData("plateid", plateId));
        mParams.add(new KeyValueData("dir", sortType + ""));
        mParams.add(new KeyValueData("page", "" + page));
        mParams.add(new KeyValueData("pagesize", "" + pageSize));
        ActivityRequestContext mRequestContext = new ActivityRequestContext();
        mRequestContext.setRequestID(410);
        mRequestContext.setKeyValueDatas(mParams);
        addRequestToRequestCache(mRequestContext);
    }

    private void requestRankingByType() {
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        // Hong Kong types 6 to 11 pass rankType itself as the server type. For example, type 9 on
        // page 1 sends type=9, dir, page=1 and pagesize=20.
        mParams.add(new KeyValueData("type", rankType + ""));
        mParams.add(new KeyValueData("dir", sortType + ""));
        mParams.add(new KeyValueData("page", page + ""));
        mParams.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext mRequestContext1 = new ActivityRequestContext();
        mRequestContext1.setRequestID(408);
        mRequestContext1.setKeyValueDatas(mParams);
        addRequestToRequestCache(mRequestContext1);
    }

    private void requestRankingBySubtype() {
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        // Type 12 sends subType as it stands, so the default -1 goes out as "-1".
        mParams.add(new KeyValueData("type", rankType + ""));
        mParams.add(new KeyValueData("dir", sortType + ""));
        mParams.add(new KeyValueData("subtype", subType + ""));
        mParams.add(new KeyValueData("page", page + ""));
        mParams.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext mRequestContext1 = new ActivityRequestContext();
        mRequestContext1.setRequestID(408);
        mRequestContext1.setKeyValueDatas(mParams);
        addRequestToRequestCache(mRequestContext1);
    }

    /**Paged US ranking request; type 8 uses its own request id.*/
    private void requestPagedRanking() {
        ActivityRequestContext mRequestContext = new ActivityRequestContext();
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        mParams.add(new KeyValueData("type", rankType + ""));
        // subtype is added only when the caller supplied one, so this builder never sends the -1
        // default.
        if (-1 != subType) {
            mParams.add(new KeyValueData("subtype", subType + ""));
        }
        // Type 8 uses request ID 467 and the other US types use 410. updateViewData accepts both
        // and parses by rankType.
        if (8 == rankType) {
            mRequestContext.setRequestID(467);
        } else {
            mRequestContext.setRequestID(410);
        }
        mParams.add(new KeyValueData("dir", sortType + ""));
        mParams.add(new KeyValueData("page", page + ""));
        mParams.add(new KeyValueData("pagesize", pageSize + ""));
        mRequestContext.setKeyValueDatas(mParams);
        addRequestToRequestCache(mRequestContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both adapters inflate the same row layout and use this holder, which looks up the four text
     * cells once per row.
     */
    class StockItemViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView nameCodeView;
        private final TextView latestPriceView;
        private final TextView upDownValueView;
        private final TextView codeValueView;

        public StockItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.nameCodeView = (TextView) itemView.findViewById(R.id.name_code_tv);
            this.latestPriceView = (TextView) itemView.findViewById(R.id.best_new_price_tv);
            this.upDownValueView = (TextView) itemView.findViewById(R.id.up_down_value_tv);
            this.codeValueView = (TextView) itemView.findViewById(R.id.code_value_tv);
        }
    }

    /**Adapter for all rankings except the ETF lists; the item type depends on market and ranking type.*/
    private class RankingListAdapter extends RecyclerListBaseAdapter {
        private LayoutInflater inflater;

        public RankingListAdapter(Context mContext) {
            this.inflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout whatever the viewType.
            View itemView= LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item,parent,false);
            return new StockItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The model class read from mDataList must be the one updateViewData stored for the
            // same market and rankType; these branches repeat those choices.
            if (marketType == 0) {
                if (rankType > 5 && rankType < 12) {
                    HKStockRankingData.ListsBeanX.ListsBean model = (HKStockRankingData.ListsBeanX.ListsBean) mDataList.get(position);
                    StockItemViewHolder itemHolder = (StockItemViewHolder) holder;
                    itemHolder.nameCodeView.setText(model.getStockname());
                    itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(model.getStockname()));
                    // The price text goes through stripSign for display, while its colour is
                    // computed from the raw value.
                    itemHolder.latestPriceView.setText(StockFormatter.stripSign(model.getNowv()));
                    if (8 == rankType || 11 == rankType) {//turnover rankings show the traded value
                        itemHolder.upDownValueView.setText(model.getLitotalvaluetrade());
                    } else {
                        itemHolder.upDownValueView.setText(model.getUpdownrate());
                        itemHolder.upDownValueView.setTextColor(StockFormatter.colorByChangeText(model.getUpdownrate()));
                    }
                    itemHolder.codeValueView.setText(model.getStockcode());
                    itemHolder.latestPriceView.setTextColor(StockFormatter.colorByChangeText(model.getNowv()));
                } else if (12 == rankType) {
                    HKUSTransactionRankingDta.ChangelistBean model = (HKUSTransactionRankingDta.ChangelistBean) mDataList.get(position);
                    StockItemViewHolder itemHolder = (StockItemViewHolder) holder;
                    itemHolder.nameCodeView.setText(model.getStockname());
                    itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(model.getStockname()));
                    itemHolder.latestPriceView.setText(StockFormatter.stripSign(model.getNowv()));
                    itemHolder.upDownValueView.setText(model.getSelectvalue());
                    itemHolder.codeValueView.setText(model.getStockcode());
                    itemHolder.latestPriceView.setTextColor(StockFormatter.colorByChangeText(model.getNowv()));
                    itemHolder.upDownValueView.setTextColor(StockFormatter.colorByChangeText(model.getSelectvalue()));
                } else if (0 == rankType || 5 == rankType) {
                    HotIndustrySpecificData.HotlistsBean.ListsBean model = (HotIndustrySpecificData.HotlistsBean.ListsBean) mDataList.get(position);
                    StockItemViewHolder itemHolder = (StockItemViewHolder) holder;
                    itemHolder.nameCodeView.setText(model.getHotcodename());
                    itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(model.getHotcodename()));
                    itemHolder.latestPriceView.setText(StockFormatter.stripSign(model.getHotcodeprice()));
                    itemHolder.upDownValueView.setText(model.getHotcodeupdownrate());
                    itemHolder.codeValueView.setText(model.getHotcode());
                    itemHolder.latestPriceView.setTextColor(StockFormatter.colorByChangeText(model.getHotcodeprice()));
                    itemHolder.upDownValueView.setTextColor(StockFormatter.colorByChangeText(model.getHotcodeupdownrate()));
                }
            } else if (1 == marketType) {
                if (8 == rankType) {
                    HKUSTransactionRankingDta.ChangelistBean model = (HKUSTransactionRankingDta.ChangelistBean) mDataList.get(position);
                    StockItemViewHolder itemHolder = (StockItemViewHolder) holder;
                    itemHolder.nameCodeView.setText(model.getStockname());
                    itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(model.getStockname()));
                    itemHolder.latestPriceView.setText(StockFormatter.stripSign(model.getNowv()));
                    itemHolder.upDownValueView.setText(model.getSelectvalue());
                    itemHolder.codeValueView.setText(model.getStockcode());
                    itemHolder.latestPriceView.setTextColor(StockFormatter.colorByChangeText(model.getNowv()));
                    itemHolder.upDownValueView.setTextColor(StockFormatter.colorByChangeText(model.getSelectvalue()));
                } else if (5 == rankType) {
                    HotIndustrySpecificData.HotlistsBean.ListsBean model = (HotIndustrySpecificData.HotlistsBean.ListsBean) mDataList.get(position);
                    StockItemViewHolder itemHolder = (StockItemViewHolder) holder;
                    itemHolder.nameCodeView.setText(model.getHotcodename());
                    itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(model.getHotcodename()));
                    itemHolder.latestPriceView.setText(StockFormatter.stripSign(model.getHotcodeprice()));
                    itemHolder.upDownValueView.setText(model.getHotcodeupdownrate());
                    itemHolder.codeValueView.setText(model.getHotcode());
                    itemHolder.latestPriceView.setTextColor(StockFormatter.colorByChangeText(model.getHotcodeprice()));
                    itemHolder.upDownValueView.setTextColor(StockFormatter.colorByChangeText(model.getHotcodeupdownrate()));
                } else {
                    USStockRankingData.ListsBeanX.ListsBean model = (USStockRankingData.ListsBeanX.ListsBean) mDataList.get(position);
                    StockItemViewHolder itemHolder = (StockItemViewHolder) holder;
                    itemHolder.nameCodeView.setText(model.getStockname());
                    itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(model.getStockname()));
                    itemHolder.latestPriceView.setText(StockFormatter.stripSign(model.getNowv()));
                    itemHolder.upDownValueView.setText(model.getUpdownrate());
                    itemHolder.codeValueView.setText(model.getStockcode());
                    itemHolder.latestPriceView.setTextColor(StockFormatter.colorByChangeText(model.getNowv()));
                    itemHolder.upDownValueView.setTextColor(StockFormatter.colorByChangeText(model.getUpdownrate()));
                }
            }
        }
    }

    /**Adapter for the ETF and hot lists (ranking types 1 to 4).*/
    private class HotEtfListAdapter extends RecyclerListBaseAdapter<HKHotETFListData.HotlistsBean.ListsBean> {
        private LayoutInflater inflater;

        public HotEtfListAdapter(Context mContext) {
            this.inflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView= LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item,parent,false);
            return new StockItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This adapter is typed, so mDataList yields ETF items without a cast.
            HKHotETFListData.HotlistsBean.ListsBean model = mDataList.get(position);

            StockItemViewHolder itemHolder = (StockItemViewHolder) holder;
            itemHolder.nameCodeView.setText(model.getStockname());
            itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(model.getStockname()));
            itemHolder.latestPriceView.setText(StockFormatter.stripSign(model.getNowv()));
            // The change cell shows the item's reserved value, whose label is the reservedtype set
            // in updateViewData. Its colour is derived from the same text.
            itemHolder.upDownValueView.setText(model.getReserved());
            // Concatenating with an empty string turns the stock code into text whatever type the
            // getter returns.
            itemHolder.codeValueView.setText("" + model.getStockcode());
            itemHolder.latestPriceView.setTextColor(StockFormatter.colorByChangeText(model.getNowv()));
            itemHolder.upDownValueView.setTextColor(StockFormatter.colorByChangeText(model.getReserved()));
        }
    }
}
