/*
 * Shows a filterable, sortable list of US hot ETFs backed by request 417. onCreate reads the
 * starting title, sort direction and subtype from initRequest, draws the sort arrow and sends the
 * first request. updateViewData parses each response, builds the filter menu once from the first
 * response that carries options, rewrites the title for the current direction and fills the
 * adapter. The sort toggle and every menu callback change the shared filter fields (type, isShort,
 * levType, subSector, sortType) and then call requestData again. That call rebuilds all request
 * parameters from those fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.HotIndustrySpecificData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.USHotETFDetailData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.complexmenu.SelectMenuView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 美股 热门ETF 详情
 */

public class USHotETFDetailActivity extends SystemBasicRecyclerActivity {
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Only 0 or 1 is produced by toggleSortOrder, and the value is sent as "dir". With 0 the arrow
     * points down and the title says 涨幅榜; with 1 the arrow points up and the title says 跌幅榜.
     */
    private int sortType = 0;
    String title;
    /**
     * Sent as "subsector" only when it is non-null and non-empty. Choosing a left menu item resets
     * it to "", which drops the parameter from the next request.
     */
    String subSector;
    private List<HotIndustrySpecificData.HotlistsBean> hotlistBeans = new ArrayList<>();


    SelectMenuView selectMenuView;
    private List<String> optionKeys;
    private List<String> optionNames;
    private List<String> subsectorNames;
    /**
     * Slot 0 holds the top-level option names, and slot i+1 holds the subsector names of option i.
     * It stays null until the first response with options arrives, and updateViewData checks it so
     * the menu is built only once.
     */
    private List<List<String>> optionLists;
    private USHotETFDetailAdapter listAdapter;
    TextView sortTextView;
    /**
     * All three start at -1 and are sent as decimal strings, so the first request carries
     * subtype=-1 unless initRequest supplied a type.
     */
    int type = -1, isShort = -1, levType = -1;

    LinearLayout topLayout;

    @Override
    protected void setLayout() {
        setContentView(R.layout.us_hot_etf_detail_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before updateSortArrow, because it binds sortTextView and loads
        // sortType from initRequest, and the arrow depends on both.
        super.onCreate(savedInstanceState);
        initViews();
        updateSortArrow();
        requestData();
    }

    /**
     * Example: type 3, isShort -1, levType -1, subSector "" and sortType 1 produce subtype=3,
     * isshort=-1, levtype=-1, dir=1, with no subsector entry.
     */
    protected void requestData() {
        List<KeyValueData> requestParams = new ArrayList<>();
        requestParams.add(new KeyValueData("subtype", type + ""));
        requestParams.add(new KeyValueData("isshort", isShort + ""));
        requestParams.add(new KeyValueData("levtype", levType + ""));
        if (subSector != null && !"".equals(subSector)) {
            requestParams.add(new KeyValueData("subsector", subSector));
        }
        requestParams.add(new KeyValueData("dir", sortType + ""));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        // This ID must match the one updateViewData checks, or responses are ignored.
        activityRequestContext.setRequestID(417);
        activityRequestContext.setKeyValueDatas(requestParams);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void updateViewData(int requestId, String content) {
        super.updateViewData(requestId, content);
        try {
            // The refresh state is ended before parsing and for every request ID, so the spinner
            // stops even if parsing later throws.
            setEnd();
            if (requestId == 417) {

                final USHotETFDetailData temp = CommonResponseParser.fromJson2(content, USHotETFDetailData.class);
                // A missing or empty list clears the adapter, so a filter with no matches shows an
                // empty page instead of the previous results.
                if (temp != null && temp.getLists() != null && temp.getLists().size() > 0) {
                    if (temp.getOptionlist() != null && temp.getOptionlist().size() > 0) {
                        // The menu is built only on the first response with options. Later
                        // responses leave it alone, so the user's current menu state is kept.
                        if (optionLists == null || optionLists.size() <= 0)
                            setupOptionMenu(temp.getOptionlist());
                    }
                    titleNameView.setText(translateTitle(temp.getTitle()));

                    listAdapter.setDataList(temp.getLists());
                } else {
                    listAdapter.clear();
                    setEnd();
                }

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 0;
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
        pageIndex++;
        refreshData();
    }

    // 按当前排序方向替换标题中的涨幅榜/跌幅榜
    private String translateTitle(String oTitle) {
        // Only sortType 0 or 1 rewrites the title. For example, "ETF跌幅榜" with sortType 0 becomes
        // "ETF涨幅榜". A null title throws here, and the catch in updateViewData absorbs it.
        String newTitle = oTitle;
        if (sortType == 0) {
            newTitle = newTitle.replace("跌幅榜", "涨幅榜");
        } else if (1 == sortType) {
            newTitle = newTitle.replace("涨幅榜", "跌幅榜");
        }

        return newTitle;
    }


    @Override
    protected void itemClick(int position) {

        //行情详情页跳转
        openStockDetail(listAdapter.getDataList(), position);
    }


    private void openStockDetail(List<USHotETFDetailData.ListsBean> mDataList, int position) {

        // The position indexes the adapter's current list. The market number is turned into a
        // string and then into a market ID for the navigator.
        USHotETFDetailData.ListsBean rankingItem = mDataList.get(position);

        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(rankingItem.getMarket() + ""), rankingItem.getInnercode() + "", rankingItem.getStockcode() + ""
                , rankingItem.getStockname()
                , rankingItem.getMarket() + "");
    }

    // 绑定视图
    private void initViews() {
        selectMenuView = (SelectMenuView) findViewById(R.id.selectView);
        topLayout = (LinearLayout) findViewById(R.id.top_llayout);
        // Without initRequest, title stays null, sortType stays 0 and type stays -1.
        if (initRequest != null) {
            title = initRequest.getMainTitleName();
            sortType = initRequest.getSortType();
            type = initRequest.getType();
        }
        titleNameView.setText(title);
        sortTextView = (TextView) findViewById(R.id.up_or_down_tv);
        // A tap flips the direction, redraws the arrow and re-requests with all current filters.
        sortTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleSortOrder();
                requestData();
            }
        });

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(false);

        listAdapter = new USHotETFDetailAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(listAdapter);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        mRecyclerView.setLoadMoreEnabled(false);
    }

    /**
     * 切换涨跌序
     */
    protected void toggleSortOrder() {

        // 0 becomes 1; 1, or any other value, becomes 0.
        sortType = (sortType == 0) ? 1 : 0;

        updateSortArrow();
    }

    /**
     * 刷新排序标志
     */
    private void updateSortArrow() {
        Drawable drawable;
        if (sortType == 0) {
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sortTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Holds the four text views of one row, inflated from the shhkah_stock_shhk_item layout.
     */
    class USHotETFDetailViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView nameCodeView;
        private final TextView priceView;
        private final TextView changeView;
        private final TextView codeView;

        public USHotETFDetailViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameCodeView = (TextView) itemView.findViewById(R.id.name_code_tv);
            priceView = (TextView) itemView.findViewById(R.id.best_new_price_tv);
            changeView = (TextView) itemView.findViewById(R.id.up_down_value_tv);
            codeView = (TextView) itemView.findViewById(R.id.code_value_tv);
        }
    }

    private class USHotETFDetailAdapter extends RecyclerListBaseAdapter<USHotETFDetailData.ListsBean> {

        private LayoutInflater inflater;

        public USHotETFDetailAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with mContext rather than the stored inflater; both come from the same
            // context passed to the constructor.
            return new USHotETFDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            USHotETFDetailData.ListsBean item = mDataList.get(position);
            USHotETFDetailViewHolder vh = (USHotETFDetailViewHolder) viewholder;
            vh.nameCodeView.setText(item.getStockname());

            // The font size comes from StockFormatter based on the name's length, so long names
            // shrink to fit the row.
            vh.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(item.getStockname()));
            // The price is shown with its sign stripped, but its color is taken from the raw
            // value, so the sign still decides the color.
            vh.priceView.setText(StockFormatter.stripSign(item.getNowv()));
            vh.changeView.setText(item.getUpdownrate());
            vh.codeView.setText("" + item.getStockcode());
            vh.priceView.setTextColor(StockFormatter.colorByChangeText(item.getNowv()));
            vh.changeView.setTextColor(StockFormatter.colorByChangeText(item.getUpdownrate()));
        }

    }

    /**
     * Shows the menu bar and top layout and hides the title line. Only the first entry of the
     * option list is read.
     */
    private void setupOptionMenu(final List<USHotETFDetailData.OptionlistBean> optionList) {
        selectMenuView.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        mainTitleLine.setVisibility(View.GONE);
        optionLists = new ArrayList<>();

        if (optionList.get(0).getLists() != null) {
            optionKeys = new ArrayList<String>();
            optionNames = new ArrayList<>();
            for (int i = 0; i < optionList.get(0).getLists().size(); i++) {
                optionKeys.add(optionList.get(0).getLists().get(i).getKey());
                optionNames.add(optionList.get(0).getLists().get(i).getValue());
            }
            optionLists.add(optionNames);

            // Adds one subsector list per option, empty where the option has none. This keeps slot
            // i+1 aligned with option i even when subsectors are missing.
            for (int i = 0; i < optionList.get(0).getLists().size(); i++) {
                subsectorNames = new ArrayList<>();
                if (optionList.get(0).getLists().get(i).getSubsectorlist() != null) {
                    for (int j = 0; j < optionList.get(0).getLists().get(i).getSubsectorlist().size(); j++) {
                        subsectorNames.add(optionList.get(0).getLists().get(i).getSubsectorlist().get(j));
                    }
                }
                optionLists.add(subsectorNames);
            }
        }
        // A starting subtype from 1 to 6 preselects that menu subject, using type directly as an
        // index into optionNames.
        if (type > 0 && type < 7) {
            selectMenuView.subjectIndex = type;
            selectMenuView.subjectText.setText(optionNames.get(type));
        }

        selectMenuView.setData(optionLists);
        selectMenuView.setOnMenuSelectDataChangedListener(new SelectMenuView.MenuSelectListener() {

            @Override
            public void onLeftItemSelected(int item) {
                // item is 1-based, and only items 1 and 3 trigger a request. For example, item 3
                // reads the key at index 2, clears the subsector and reloads.
                if (item - 1 == 0 || item - 1 == 2) {
                    type = Integer.parseInt(optionKeys.get(item - 1));
                    subSector = "";
                    // An option key of 0 is mapped to -1, the same value type starts with.
                    type = type == 0 ? -1 : type;
                    requestData();
                }
            }

            @Override
            public void onTabClicked(View tab) {
            }

            @Override
            public void onRightItemSelected(String item, String childItem, String childItemKey) {

                // item is the 1-based option position as a string, and childItemKey becomes the
                // subsector. For example, "2" selects the key at index 1.
                type = Integer.parseInt(optionKeys.get(Integer.parseInt(item) - 1));
                subSector = childItemKey;
                type = type == 0 ? -1 : type;
                requestData();
            }

            @Override
            public void onSortSelected(String item) {

                // Offset by 2: "1" gives -1, "2" gives 0 and "3" gives 1.
                isShort = Integer.parseInt(item) - 2;
                requestData();
            }

            @Override
            public void onSelectSortSelected(String item) {

                // Uses the same offset as isShort, so "3" sets levType to 1.
                levType = Integer.parseInt(item) - 2;
                requestData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        // Re-requests with the current filter and sort fields.
        requestData();
    }
}
