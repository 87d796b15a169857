/*
 * Shows US IPO stocks in a horizontally scrolling panel whose column headers can be tapped to
 * sort. Rows load on first visibility and on pull-to-refresh. A header tap updates sortOrder and
 * sortColumn, swaps that header's icon, then sends request 598 with a server sort key.
 * handleResponse refills the list the adapter shares and shows the empty layout when no rows
 * remain. Tapping a row opens the stock's detail screen when the row has an inner code.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.UsStockIPOData;
import com.priroren.stock.data.entity.UsStockIPOData.StockInfoBean;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.LazyLoadFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.PanelListView.PanelListAdapter;
import com.priroren.stock.ui.component.PanelListView.PanelListView;
import com.priroren.stock.ui.component.PanelListView.PanelViewHolder;

import java.util.ArrayList;
import java.util.List;

public class USIPOStockListFragment extends LazyLoadFragment {

    private static final String TAG = USIPOStockListFragment.class.getSimpleName();

    private PanelListView panelListView;
    private View emptyLayout;

    /**
     * Header titles by column; title i sorts by sortKeys[i], so both arrays must keep the same
     * length and order.
     */
    private static final String[] columnTitles = {"上市日期", "发行价", "最新价",
            "涨跌幅", "累计涨幅", "连涨天数", "市盈率","总市值"};

    /**
     * Server sort names by column index; getSortKey returns "date" for any index outside this
     * array.
     */
    private static final String[] sortKeys = {"date", "price", "nowv",
            "upDownRate", "cumulativeIncrease", "consecutiveDays", "pe", "totalstockvalue"};

    /**
     * The adapter is built on this same list, so handleResponse changes it in place rather than
     * replacing it, and the adapter then shows the new rows.
     */
    private ArrayList<StockInfoBean> stockList;

    // 2 = unsorted; 0 and 1 select the rise and fall icons
    private int sortOrder = 2;
    /**
     * Column of the last header tap; nextSortOrder compares the tapped column with it to restart
     * the cycle when the column changes.
     */
    private int sortColumn = 0;

    private StockInfoAdapter stockAdapter;

    public static USIPOStockListFragment newInstance() {
        Bundle bundle = new Bundle();
        USIPOStockListFragment fragment = new USIPOStockListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_us_ipo_list_fragment;
    }

    @Override
    protected void initViews(View contentView) {
        panelListView = (PanelListView) contentView.findViewById(R.id.hv_scrollview);
        emptyLayout = contentView.findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.GONE);
        stockList = new ArrayList<>();
        panelListView.setColumnTitleName("名称代码");
        panelListView.setHeaderListData(columnTitles);
        stockAdapter = new StockInfoAdapter(getContext(), stockList, R.layout.item_layout);
        panelListView.setAdapter(stockAdapter);
        panelListView.setOnItemClick(this::onItemClick);
        // Steps run in order: nextSortOrder reads the previous sortColumn before it changes, the
        // icon is chosen from the new sortOrder, and loadSortedList sends that same sortOrder to
        // the server.
        panelListView.setOnHeaderImageChangeClickListener((columnIndex, imageView) -> {
            sortOrder = nextSortOrder(columnIndex, sortOrder);
            sortColumn = columnIndex;
            updateSortIcon(columnIndex, imageView);
            loadSortedList(columnIndex);
        });

        // A refresh keeps the current column and order, so the list reloads with the same sorting.
        panelListView.setOnRefreshListener(() -> requestStockList(getSortKey(sortColumn)));
    }

    final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The panel's positions are one ahead of the adapter's indexes, so a tap at position 1
        // opens item 0.
        openStockDetail(stockAdapter.getItem(position - 1));
    }

    /**
     * 进入股票详情
     */
    public void openStockDetail(StockInfoBean stock) {
        try {
            String stockName = stock.getName();
            String stockCode = stock.getSymbol();
            String innerCode = stock.getInnerCode();
            String stockMarket = stock.getMarket();
            // Without an inner code the tap does nothing; any exception, such as from a null
            // stock, is printed and not rethrown.
            if (!StringUtils.isEmpty(innerCode)) {
                int marketId = StockMarketUtil.toMarketId(stockMarket);
                ActivityNavigator.moveToStockOrFundPlain(marketId, innerCode, stockCode, stockName, stockMarket);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void loadSortedList(int columnIndex) {
        // Unsorted (2) always asks for "date", whatever column was tapped; the request still
        // carries sortType 2.
        if (sortOrder == 2) {
            requestStockList("date");
        } else {
            String sortName = getSortKey(columnIndex);
            requestStockList(sortName);
        }
    }

    private void updateSortIcon(int columnIndex, ImageView imageView) {
        imageView.setImageResource(getSortIconRes(sortOrder));
        // The column is highlighted only while it is sorted up or down.
        if (sortOrder != 2) {
            panelListView.setColumnSortHighlight(columnIndex, true);
        } else {
            panelListView.setColumnSortHighlight(columnIndex, false);
        }
    }

    private String getSortKey(int columnIndex) {
        // Example: index 3 gives "upDownRate"; index 8 or -1 gives "date".
        return columnIndex < sortKeys.length && columnIndex > -1 ? sortKeys[columnIndex] : "date";
    }

    /**
     * Tapping the same column cycles 2 → 1 → 0 → 2. A different column is first treated as 2, so
     * its first tap gives 1. Example: column 3 at order 0, then tap column 5: the order is reset
     * to 2, so 1 is returned. The method also stores the tapped column in sortColumn.
     */
    private int nextSortOrder(int columnId, int currentSortType) {
        int nextSortType = 2;
        if (columnId != sortColumn) {
            currentSortType = 2;
        }
        sortColumn = columnId;
        if (currentSortType == 2) {
            nextSortType = 1;
        } else if (currentSortType == 1) {
            nextSortType = 0;
        }
        return nextSortType;
    }

    private int getSortIconRes(int sortType) {
        // 0 gives the rise icon, 1 the fall icon, and any other value the neutral triangle.
        return sortType == 0 ? R.drawable.rise_img : (sortType == 1 ? R.drawable.fall_img : R.drawable.market_triangle_c4);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first load uses column 0, whose key is "date", with sortOrder still 2.
        requestStockList(getSortKey(sortColumn));
    }

    /**
     * Sends request 598 with type 1, the current sortOrder and the given key. The TAG lets
     * handleResponse ignore replies to 598 meant for other screens, since UsNewStockListFragment
     * uses the same id.
     */
    private void requestStockList(String sortName) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(598);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("type", 1));
        keyValueDatas.add(new KeyValueData("sortType", sortOrder));
        keyValueDatas.add(new KeyValueData("sortName", sortName));
        requestContext.setKeyValueDatas(keyValueDatas);
        requestContext.setTag(TAG);
        attachRequest(requestContext);
    }

    @Override
    public void handleResponse(int requestId, String htmlData, String tag) {
        switch (requestId) {
            case 598:
                if (TAG.equals(tag)) {
                    // The refresh spinner is stopped before parsing, so it also stops when the
                    // reply can't be parsed.
                    panelListView.refreshComplete();
                    UsStockIPOData resultBean = CommonResponseParser.fromJson2(htmlData, UsStockIPOData.class);
                    if (resultBean != null) {
                        List<StockInfoBean> stockInfoBeen = resultBean.getStockInfo();
                        // A null list keeps the old rows; an empty list clears them.
                        if (stockInfoBeen != null) {
                            stockList.clear();
                            stockList.addAll(stockInfoBeen);
                            stockAdapter.notifyDataSetChanged();
                        }
                    }
                    // The empty layout depends on the adapter's count, so after a failed parse it
                    // reflects the rows already shown.
                    emptyLayout.setVisibility(stockAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public class StockInfoAdapter extends PanelListAdapter<StockInfoBean> {

        StockInfoAdapter(Context context, List<StockInfoBean> list, int itemLayoutId) {
            super(context, list, itemLayoutId);
        }

        /**
         * Binds one row: name and symbol in the fixed column, then one field per header in the
         * same order as columnTitles.
         */
        @Override
        public void convert(PanelViewHolder helper, StockInfoBean item, int position, ArrayList<View> scrollView) {
            String name = item.getName();
            // The name's text size follows its length; the name itself is set next.
            helper.setTextSize(R.id.text1, StockFormatter.textSizeFallback(name, 16));
            helper.setText(R.id.text1, name);
            helper.setText(R.id.text11, item.getSymbol());
            helper.setText(R.id.text2,  item.getDate());
            helper.setText(R.id.text3, item.getPrice());
            // The colour is computed from the value's own text.
            helper.setTextColor(R.id.text3, StockFormatter.colorByChangeText(item.getPrice()));
            // The latest price is shown after stripSign, but its colour below is computed from the
            // unmodified text.
            helper.setText(R.id.text4, StockFormatter.stripSign(item.getNowv()));
            helper.setTextColor(R.id.text4, StockFormatter.colorByChangeText(item.getNowv()));
            helper.setText(R.id.text5, item.getUpDownRate());
            helper.setTextColor(R.id.text5, StockFormatter.colorByChangeText(item.getUpDownRate()));
            helper.setText(R.id.text6, item.getCumulativeIncrease());
            helper.setTextColor(R.id.text6, StockFormatter.colorByChangeText(item.getCumulativeIncrease()));
            helper.setText(R.id.text7, item.getConsecutiveDays());
            helper.setText(R.id.text8, item.getPe());
            helper.setText(R.id.text9, item.getTotalstockvalue());
        }

    }

}
