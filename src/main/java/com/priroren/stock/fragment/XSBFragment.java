/*
 * Shows a market ranking list whose header is an optional row of index tiles. onLoadData and
 * onRefresh queue request 154 on the activity, and onRankingResult splits the parsed reply into
 * listData rows and indexData tiles. It then rebuilds the header with renderIndexes and refreshes
 * RankingAdapter. Whether indexData is empty decides if the header is attached, and
 * onListItemClick depends on that to shift positions by one. Rows carrying a section title open a
 * full ranking screen built from that row's sort fields.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行情-市场-新三板
 */
public class XSBFragment extends BaseLazyFragment {

    private LayoutInflater inflater; //布局文件管理器
    private TableRow headerRow; //头部View
    private RankingAdapter adapter;
    private View headerView;

    /**
     * Replaced as a whole on each result; the adapter reads this field directly, so it sees the
     * new list once notifyDataSetChanged runs.
     */
    private List<StockDataContext> listData = new ArrayList<StockDataContext>();
    /**
     * Index tiles for the header; when it is non-empty the header is attached and list position 0
     * belongs to it.
     */
    private List<StockDataContext> indexData = new ArrayList<StockDataContext>();


    /**
     * initHeader attaches the header before setAdapter, the order that older ListView versions
     * require. Scroll-to-load is turned off and loading is shown until the first result.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initHeader();
        adapter = new RankingAdapter(activity);
        listView.setAdapter(adapter);
        refreshLayout.setScrollLoadEnabled(false);
        listView.setDivider(null);
        showLoading();
    }

    /**
     * Pull-to-refresh sets the activity's restart flag and then queues the same ranking request
     * again.
     */
    @Override
    protected void onRefresh() {
        activity.setReStartRequestBoo(true);
        requestRanking();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Maps a list position to a row. With index tiles present, position 0 is ignored and position
     * 3 reads listData[2]; without them positions map directly.
     */
    @Override
    protected void onListItemClick(int position) {
        if (listData == null || listData.size() == 0) {
            return;
        }
        StockDataContext stock = null;
        // position 0 is the index header when indexes are shown
        if (indexData != null && indexData.size() > 0) {
            if (position > 0)
                stock = listData.get(position - 1);
        } else {
            stock = listData.get(position);
        }

        if (stock != null)
            ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(),
                    stock.getStockName(), stock.getStockMarket());

    }

    /**
     * Queues request 154 with stock mark "4", type 0, sortType 1 and sort 15 on the activity
     * instead of sending it here. onRankingResult handles the reply under the same id.
     */
    public void requestRanking() {
        ActivityRequestContext reqCtx = new ActivityRequestContext();
        reqCtx.setRequestID(154);
        reqCtx.setStockType(0);
        reqCtx.setStockMark("4");
        reqCtx.setType(0);
        reqCtx.setSortType(1);
        reqCtx.setSort(15);
        activity.addRequestToRequestCache(reqCtx);
    }

    /**
     * Inflates the header once and attaches it. renderIndexes later detaches or re-attaches this
     * same view and refills headerRow.
     */
    private void initHeader() {
        inflater = LayoutInflater.from(activity);

        //加载Layout布局
        headerView = inflater.inflate(R.layout.header_quote_main_hk, null);
        headerRow = (TableRow) headerView.findViewById(R.id.headerLayout);
        listView.addHeaderView(headerView);

    }

    /**
     * Rebuilds the header from indexData: it re-attaches the header if needed, clears old tiles
     * and adds one tile per index. With no indexes the header is removed, so list positions start
     * at 0.
     */
    private void renderIndexes() {
        if (indexData != null && indexData.size() > 0) {
            if (listView.getHeaderViewsCount() == 0)
                listView.addHeaderView(headerView);
            headerRow.removeAllViews();
            // The weight sum equals the tile count and each tile has width 0 and weight 1, so
            // three indexes each take a third of the row.
            headerRow.setWeightSum(indexData.size());

            for (int i = 0; i < indexData.size(); i++) {
                View view = null;
                //根据布局文件生成View对象
                view = inflater.inflate(R.layout.quote_zs_layout, null);
                TableRow.LayoutParams iLayoutParamsda = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
                iLayoutParamsda.weight = 1f;
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // 15dp converted to pixels for the screen density, for example 30px at density 2.
                // It serves as both the inner padding and the outer margins.
                int paddingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, dm);
                int paddingSizeM = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, dm);

                view.setPadding(0, paddingSize, 0, paddingSize);
                iLayoutParamsda.setMargins(0, paddingSizeM, 0, paddingSizeM);
                view.setLayoutParams(iLayoutParamsda);

                StockDataContext item = indexData.get(i);
                TextView nameText = (TextView) view.findViewById(R.id.stockName);
                TextView valueText = (TextView) view.findViewById(R.id.stockPrice);
                TextView riseFallText = (TextView) view.findViewById(R.id.riseFall);
                TextView changeRateText = (TextView) view.findViewById(R.id.changeRate);
                view.setBackgroundColor(StockFormatter.colorByChangeText(item.getNewPrice()));

                String newPrice = item.getNewPrice();
                // The sign of the price text picks the tile style: "+" gives a red background and
                // up arrow, "-" green with a down arrow, anything else gray with no arrow.
                if (newPrice.startsWith("+")) {
                    view.setBackgroundResource(R.drawable.market_index_bg_red);

                    Drawable nav_up = getResources().getDrawable(R.drawable.market_arrow_up_white);
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's own minimum size.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    nameText.setCompoundDrawables(null, null, nav_up, null);

                } else if (newPrice.startsWith("-")) {
                    view.setBackgroundResource(R.drawable.market_index_bg_green);
                    Drawable nav_down = getResources().getDrawable(R.drawable.market_arrow_down_white);
                    nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                    nameText.setCompoundDrawables(null, null, nav_down, null);
                } else {
                    view.setBackgroundResource(R.drawable.market_index_bg_gray);
                }

                nameText.setText(item.getStockName());
                valueText.setText(StockFormatter.stripSign(item.getNewPrice()));
                riseFallText.setText(StockFormatter.dashIfEmpty(item.getRiseFall()));
                changeRateText.setText(StockFormatter.appendPercent(item.getChangeRate(), false));

                nameText.setText(item.getStockName());
                valueText.setTextSize(22);
                valueText.setText(StockFormatter.stripSign(item.getNewPrice()));
                riseFallText.setText(StockFormatter.dashIfEmpty(item.getRiseFall()));

                changeRateText.setText(item.getChangeRate());

                headerRow.addView(view);

                //分隔线
                View split = new View(activity);
                split.setLayoutParams(new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));

                // No split follows the last tile, so n tiles get n-1 one-pixel splits.
                if (i != indexData.size() - 1)
                    headerRow.addView(split);

                // The tile's position in indexData is kept as its tag for indexClickListener.
                view.setTag(i);
                view.setOnClickListener(indexClickListener);
            }

        } else {
            if (headerView != null)
                listView.removeHeaderView(headerView);
        }
    }

    /**
     * Handles only request 154. The map's "listData" entry becomes the rows and "zsData" the
     * tiles, and the header is rebuilt before the adapter is notified. It then ends the refresh
     * and reports success.
     */
    public void onRankingResult(int requestID, String jsonData) {
        if (requestID == 154) {
            Map<String, List<StockDataContext>> resultMap = StockJsonParser.parseIndexAndDataList(requestID, jsonData);
            listData = resultMap.get("listData");
            this.indexData = resultMap.get("zsData");
            renderIndexes();

            adapter.notifyDataSetChanged();

            stopRefresh();
            activity.showSuccessToast(true, requestID);
        }
    }

    /*
     * 表格单元格监听
     */
    private View.OnClickListener indexClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Reads back the Integer tag set in renderIndexes; indexData must still be the list
            // that built the tiles for that index to match.
            int index = (Integer) view.getTag();
            if (indexData != null && indexData.size() > 0) {
                StockDataContext stock = indexData.get(index);
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(),
                        stock.getStockName(), stock.getStockMarket());
            }
        }
    };

    /**
     * The lazy first load queues the same request as refresh, but without setting the restart
     * flag.
     */
    @Override
    protected void onLoadData() {
        requestRanking();
    }

    /**
     * Adapter over listData read straight from the fragment field, so it follows each replacement
     * of that list.
     */
    private class RankingAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public RankingAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listData != null ? listData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (listData == null || listData.size() <= 0)
                return null;
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses rows through the holder stored in the view's tag, creating and caching one only
         * when convertView is null. The last row hides its divider line.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QuoteItemHolder holder;
            if (convertView == null) {
                holder = new QuoteItemHolder();
                convertView = inflater.inflate(R.layout.item_mystock, null);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.titleItemLayout);
                holder.headerText = (TextView) convertView.findViewById(R.id.tv_header_title);
                holder.nameCodeText = (TextView) convertView.findViewById(R.id.name_code_tv);
                holder.codeText = (TextView) convertView.findViewById(R.id.code_value_tv);
                holder.priceText = (TextView) convertView.findViewById(R.id.best_new_price_tv);
                holder.changeText = (TextView) convertView.findViewById(R.id.up_down_value_tv);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                holder.dividerView = convertView.findViewById(R.id.dividerView);
                convertView.setTag(holder);
            } else {
                holder = (QuoteItemHolder) convertView.getTag();
            }

            if (position == listData.size() - 1) {  //最后一个 item 隐藏分割线
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            if (listData != null && listData.size() > 0) {
                final StockDataContext item = listData.get(position);

                // A next row with a title starts a new section, so this row's divider is hidden.
                if (listData.size() > position + 1 && !StringUtils.isEmpty(listData.get(position + 1).getItemTitle())) {
                    holder.dividerLine.setVisibility(View.GONE);
                }


                // A non-empty item title turns this row into a section start, showing the heading
                // and its spacer; otherwise both are hidden.
                if (!StringUtils.isEmpty(item.getItemTitle())) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.headerText.setText(item.getItemTitle());
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.GONE);
                }


                holder.nameCodeText.setText(item.getStockName());
                holder.codeText.setText(item.getStockCode());
                holder.priceText.setText(StockFormatter.stripSign(item.getNewPrice()));
                holder.changeText.setText(item.getShowData());

                // Size follows the length of getChangeRate: more than eight characters, such as
                // "+1234.56%" with nine, gives 14, otherwise 18.
                if (item.getChangeRate().length() > 8) {
                    holder.changeText.setTextSize(14);
                } else {
                    holder.changeText.setTextSize(18);
                }
                // Price and change colours both follow the sign of showData.
                holder.priceText.setTextColor(StockFormatter.colorByChangeText(item.getShowData()));
                holder.changeText.setTextColor(StockFormatter.colorByChangeText(item.getShowData()));
                int stockType = item.getStocktype();
                // A heading click opens StockRankingActivity for that section with type 1, the
                // row's stockType and its sorttype as sort. For sort 15 the row's dir chooses
                // sortType: 1 when dir is 1, else 0.
                holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        ActivityRequestContext reqCtx = new ActivityRequestContext();
                        reqCtx.setRequestID(154);
                        reqCtx.setStockType(stockType);
                        reqCtx.setStockMark("4");
                        reqCtx.setType(1);
                        reqCtx.setSortType(1);
                        reqCtx.setSort(item.getSorttype());
                        reqCtx.setRankingIndex(item.getSorttype());

                        if (reqCtx.getSort() == 15) {
                            if (item.getDir() == 1)
                                reqCtx.setSortType(1);
                            else
                                reqCtx.setSortType(0);
                        }

                        // Every path through these checks replaces the rankingIndex copied above:
                        // sorttype 4 gives 6, 25 gives 4, and others give 3. Sorttype 6 first gets
                        // 3 from the else branch and then 7.
                        if (item.getSorttype() == 4) {
                            reqCtx.setRankingIndex(6);
                        } else {
                            reqCtx.setRankingIndex(3);
                        }

                        if (item.getSorttype() == 6) {
                            reqCtx.setRankingIndex(7);
                        }

                        if (item.getSorttype() == 25) {
                            reqCtx.setRankingIndex(4);
                        }

                        reqCtx.setMainTitleName(item.getItemTitle());
                        activity.moveNextActivity(StockRankingActivity.class, reqCtx);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds the row views found once in getView and cached in the row's tag.
     */
    private class QuoteItemHolder {
        private TextView nameCodeText, codeText, priceText, changeText, headerText;
        public LinearLayout titleLayout;
        private View dividerLine, dividerView;
    }
}
