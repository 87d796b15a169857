/*
 * Shows a quote ranking list in one of two modes: mode 0 lists single stocks with price and one
 * metric column, and mode 1 lists sectors with their change rate and leading stock. onCreate reads
 * the inherited initRequest and picks the mode from its request ID, then refreshHeader sets the
 * header texts, places the sort arrow and installs a fresh adapter for that mode. Header taps flip
 * a sort flag and replace initRequest with a rebuilt request; tapping a sector row drills down
 * into mode 0. Each request is queued with addRequestToRequestCache, and its reply reaches
 * updateViewData, which parses the JSON by request ID and swaps stockList or blockList before
 * notifying the matching adapter. listMode, rankingIndex, sortType and initRequest are shared by
 * all of these paths, and goBack undoes a drill-down.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名列表
 */

public class StockRankingActivity extends SystemBasicListActivity {

    /**
     * Header cells that can take the sort tap; whichever one is active carries the arrow ImageView
     * it should update as its view tag.
     */
    private RelativeLayout rateLayout;
    private RelativeLayout newPriceLayout;

    /**
     * Header sort arrows, of which refreshHeader makes only one visible: stockRiseImg sits on the
     * rate column and blockRiseImg on the middle column.
     */
    private ImageView stockRiseImg;
    private ImageView blockRiseImg;

    private LinearLayout stockItemLayout;
    /**
     * Header column titles, filled from headerTexts for the current listMode and relabelled for
     * some ranking types.
     */
    private TextView blockNameView;
    private TextView newPriceView;
    private TextView changeRateView;

    /**
     * One adapter per mode; both read the activity's list fields on every call, so swapping a list
     * and notifying the adapter is enough to redraw.
     */
    private StockRankingAdapter stockAdapter;
    private StockRankingAdapter blockAdapter;
    /**
     * Rows for mode 1 (blockList) and mode 0 (stockList); each is replaced as a whole by
     * setBlockList or setStockList, never appended to.
     */
    private List<StockDataContext> blockList = new ArrayList<StockDataContext>();
    private List<StockDataContext> stockList = new ArrayList<StockDataContext>();

    /**
     * Title passed in by the request; goBack restores it, and for ranking types 2 and 3 its text
     * minus the last three characters becomes marketName.
     */
    private String mainTitleName;
    /**
     * Selects the metric column, its header label and how header taps rebuild the request; a
     * drill-down sets it to 1.
     */
    private int rankingIndex;
    /**
     * Sector id sent with rankingIndex 1 requests; a drill-down overwrites it with the tapped
     * row's parsed industry id.
     */
    private int block;
    /**
     * Sort field code copied from the request and passed on to rebuilt requests; the value 26
     * relabels the metric column.
     */
    private int sort;
    private String marketName;
    /**
     * Stays null unless the starting request has a stock mark, and is copied onto every request
     * rebuilt in the header handler.
     */
    private String stockMark;

    /**
     * True only while mode 0 was reached by tapping a sector row, so that goBack returns to the
     * sector list instead of finishing.
     */
    private boolean drillDown = false;

    /**
     * 0 means stock rows and 1 means sector rows; it indexes headerTexts and tells both click
     * handlers which list to read.
     */
    private int listMode;
    /**
     * Sort direction flags for the sector and stock lists, holding 1 or 0; onCreate seeds both
     * from the request's sort type, and getSortIconRes shows fall_img for 1.
     */
    private int blockSortType = 1;
    private int sortType = 1;

    /**
     * Row 0 holds the stock-mode headers and row 1 the sector-mode headers; each column lines up
     * with blockNameView, newPriceView and changeRateView.
     */
    private String[][] headerTexts = {{"名称代码", "最新价", "涨跌幅"},
            {"行业名称", "涨跌幅", "领涨股"}};

    @Override
    protected void setLayout() {
        // Supplies the content layout holding the header views and list that initViews looks up.
        setContentView(R.layout.stockranking);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initRequest, titleRefreshBtn, quoteTitleName and listView are inherited, so they are
        // touched only after the base onCreate has run.
        super.onCreate(savedInstanceState);
        titleRefreshBtn.setVisibility(View.GONE);
        mainTitleName = initRequest.getMainTitleName();
        rankingIndex = initRequest.getRankingIndex();
        block = initRequest.getBlock();
        blockSortType = initRequest.getSortType();
        sortType = initRequest.getSortType();
        sort = initRequest.getSort();
        if (initRequest.getStockMark() != null) {
            stockMark = initRequest.getStockMark();
        }
        quoteTitleName.setText(mainTitleName);

        // These request IDs load stock rows and start in mode 0; any other ID, such as the sector
        // requests 2 and 134 parsed in updateViewData, starts in mode 1. For example, 135 gives
        // mode 0 and 134 gives mode 1.
        if (initRequest.getRequestID() == 3
                || initRequest.getRequestID() == 4
                || initRequest.getRequestID() == 135
                || initRequest.getRequestID() == 154
                || initRequest.getRequestID() == 155
                || initRequest.getRequestID() == 166
                || initRequest.getRequestID() == 167
                || initRequest.getRequestID() == 188
                || initRequest.getRequestID() == 192
                || initRequest.getRequestID() == 404) {
            listMode = 0;
        } else {
            listMode = 1;
        }

        // Must come after listMode is set, because refreshHeader indexes headerTexts with it and
        // builds the adapter for that mode.
        initViews();

        // Rows draw their own dividerLine in getView, so the list's built-in divider is dropped.
        listView.setDivider(null);
    }

    /**
     * Binds the header views that refreshHeader and the click handlers use, then builds the header
     * for the current mode.
     */
    private void initViews() {
        blockNameView = (TextView) findViewById(R.id.blockName);
        newPriceView = (TextView) findViewById(R.id.newPrice);
        changeRateView = (TextView) findViewById(R.id.changeRate);

        rateLayout = (RelativeLayout) findViewById(R.id.rateLayout);
        newPriceLayout = (RelativeLayout) findViewById(R.id.newPriceLayout);

        blockRiseImg = (ImageView) findViewById(R.id.blockRiseImg);
        stockRiseImg = (ImageView) findViewById(R.id.stockRiseImg);
        stockItemLayout = (LinearLayout) findViewById(R.id.stockItemLayout);

        blockNameView.setVisibility(View.VISIBLE);

        refreshHeader();
    }

    /**
     * Rebuilds the header and installs a new adapter for the current listMode; it runs at start,
     * on a drill-down and in goBack. Because a new adapter is made on each call, the one stored in
     * stockAdapter or blockAdapter is the one that setStockList or setBlockList notifies.
     */
    private void refreshHeader() {

        blockNameView.setText(headerTexts[listMode][0]);

        if (listMode == 0) {
            blockNameView.setTextSize(14);
            blockNameView.setText(headerTexts[0][0]);

            newPriceView.setTextColor(getResColor(R.color.color_gray_text));
            newPriceView.setTextSize(14);
            newPriceView.setText(headerTexts[0][1]);

            changeRateView.setTextColor(getResColor(R.color.color_gray_text));
            changeRateView.setTextSize(14);
            changeRateView.setText(headerTexts[0][2]);

            // Ranking types 4, 5 and 7 show turnover rate, amplitude and traded value in the third
            // column, matching what getView fills in for the same indexes.
            if (rankingIndex == 4) {
                changeRateView.setTextColor(getResColor(R.color.color_standard_gray));
                changeRateView.setText("换手率");
            } else if (rankingIndex == 5) {
                changeRateView.setTextColor(getResColor(R.color.color_standard_gray));
                changeRateView.setText("振幅");
            } else if (rankingIndex == 7) {
                changeRateView.setTextColor(getResColor(R.color.color_standard_gray));
                changeRateView.setText("成交额");
            }

            // Checked after the rankingIndex labels, so sort 26 wins; for example, rankingIndex 4
            // with sort 26 ends up labelled 涨跌速.
            if (sort == 26) {
                changeRateView.setTextColor(getResColor(R.color.color_standard_gray));
                changeRateView.setText("涨跌速");
            }

            // Ranking type 6 moves the sort control to the price column with blockRiseImg, and
            // every other type sorts on the rate column; the tag hands the arrow to clickListener.
            if (rankingIndex == 6) {
                stockRiseImg.setVisibility(View.GONE);
                blockRiseImg.setVisibility(View.VISIBLE);
                blockRiseImg.setImageResource(getSortIconRes(sortType));
                newPriceLayout.setTag(blockRiseImg);
                newPriceLayout.setOnClickListener(clickListener);
            } else {
                stockRiseImg.setVisibility(View.VISIBLE);
                blockRiseImg.setVisibility(View.GONE);
                stockRiseImg.setImageResource(getSortIconRes(sortType));
                rateLayout.setTag(stockRiseImg);
                rateLayout.setOnClickListener(clickListener);
            }

            // The stock adapter reads stockList, which still holds the previous rows until the
            // next reply replaces it.
            stockAdapter = new StockRankingAdapter(this, 0);
            listView.setAdapter(stockAdapter);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(itemClickListener);

        } else if (listMode == 1) {
            blockNameView.setTextSize(14);
            blockNameView.setText(headerTexts[1][0]);

            newPriceView.setTextColor(getResColor(R.color.color_gray_text));
            newPriceView.setTextSize(14);
            newPriceView.setText(headerTexts[1][1]);

            changeRateView.setTextColor(getResColor(R.color.color_gray_text));
            changeRateView.setTextSize(14);
            changeRateView.setText(headerTexts[1][2]);

            stockRiseImg.setVisibility(View.GONE);
            blockRiseImg.setVisibility(View.VISIBLE);

            newPriceLayout.setTag(blockRiseImg);
            newPriceLayout.setOnClickListener(clickListener);

            blockAdapter = new StockRankingAdapter(this, 1);
            listView.setAdapter(blockAdapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void goBack() {
        // Undoing a drill-down: goes back to sector mode, restores the title and maps the stock
        // request ID back to its sector request (135 to 134, 4 to 2), leaving other IDs unchanged.
        // No request is sent, so the sector rows already in blockList are shown again.
        if (drillDown) {// 返回按钮处理
            listMode = 1;
            drillDown = false;
            quoteTitleName.setText(mainTitleName);
            if (initRequest.getRequestID() == 135) {
                resetRequestId(134);
            } else if (initRequest.getRequestID() == 4) {
                resetRequestId(2);
            }
            refreshHeader();
        } else {
            // With no drill-down active, back closes the screen.
            finish();
        }
    }

    @Override
    protected void refreshData() {
        // Re-queues the current initRequest with the restart flag set, so it repeats whatever sort
        // the last header tap chose.
        setReStartRequestBoo(true);
        addRequestToRequestCache(initRequest);
    }

    /**
     * Changes initRequest in place: sets the sector request ID, resets the block to -1 as sector
     * sort requests also do, and restores the sector sort direction.
     */
    private void resetRequestId(int requestID) {
        initRequest.setRequestID(requestID);
        initRequest.setBlock(-1);
        initRequest.setSortType(blockSortType);
    }

    /**
     * Header sort handler; the arrow to update is read from the tapped view's tag. Any exception
     * is only printed, so a failure after the toggle leaves the new sort flag in place without a
     * new request.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public @Override
        @Instrumented
        void onClick(View v) {
            VdsAgent.onClick(this, v);
            int viewId = v.getId();
            try {
                // In sector mode, taps on the rate column are ignored and only the middle column
                // toggles blockSortType. The rebuilt request keeps the request ID, sends block -1,
                // and replaces initRequest so later refreshes keep this order.
                if (listMode == 1) {
                    if ((viewId != changeRateView.getId()) && (viewId != rateLayout.getId())) {
                        blockSortType = toggleSortType(blockSortType);
                        ((ImageView) v.getTag()).setImageResource(getSortIconRes(blockSortType));
                        showDialog(0);
                        ActivityRequestContext request = ActivityRequestContextFactory
                                .createPagedRequest(initRequest.getRequestID(), -1, 0,
                                        45, blockSortType, 0);
                        initRequest = request;
                        addRequestToRequestCache(initRequest);
                    }
                } else if (listMode == 0) {
                    // In stock mode, taps on the price column pass only when blockRiseImg is
                    // visible, which happens only for rankingIndex 6. For example, with
                    // rankingIndex 2 a tap on newPriceLayout does nothing.
                    if (((viewId != newPriceView.getId()) || (blockRiseImg.getVisibility() != View.GONE))
                            && ((viewId != newPriceLayout.getId()) || (blockRiseImg.getVisibility() != View.GONE))) {
                        // rankingIndex 1 is the drilled-down sector list, so the request keeps the
                        // current block id and sort 15.
                        if (rankingIndex == 1) {
                            sortType = toggleSortType(sortType);
                            ((ImageView) v.getTag()).setImageResource(getSortIconRes(sortType));
                            showDialog(0);
                            ActivityRequestContext request = ActivityRequestContextFactory
                                    .createPagedRequest(initRequest.getRequestID(), block, 0,
                                            45, sortType, 15);
                            initRequest = request;
                            addRequestToRequestCache(initRequest);
                        } else if (rankingIndex == 2 || rankingIndex == 3 || rankingIndex == 4
                                || rankingIndex == 5 || rankingIndex == 6 || rankingIndex == 7
                                || rankingIndex == 8 || rankingIndex == 9) {
                            sortType = toggleSortType(sortType);

                            // Rewrites the title of rise and fall lists: with a seven-character
                            // title, marketName is its first four characters followed by the rise
                            // or fall suffix. Titles shorter than three characters leave
                            // marketName as it was, null on the first tap, and the listed titles
                            // keep their text.
                            if ((rankingIndex == 2) || (rankingIndex == 3)) {
                                if (mainTitleName.length() >= 3) {
                                    marketName = mainTitleName.substring(0, mainTitleName.length() - 3);
                                }
                                if (!mainTitleName.equals("沪股通")
                                        && !mainTitleName.equals("深股通")
                                        && !mainTitleName.equals("港股通")
                                        && !mainTitleName.equals("场内基金")
                                        && !mainTitleName.equals("新三板概念股")) {
                                    // sortType 1 gives the rise title, and 0 gives the fall title.
                                    if (sortType == 1) {
                                        quoteTitleName.setText(marketName + "涨幅榜");
                                    } else {
                                        quoteTitleName.setText(marketName + "跌幅榜");
                                    }
                                }
                            }

                            // Five-minute speed rankings relabel the title the same way from the
                            // new sortType.
                            if ((rankingIndex == 8) || (rankingIndex == 9)) {
                                if (sortType == 1) {
                                    quoteTitleName.setText("5分钟涨速榜");
                                } else {
                                    quoteTitleName.setText("5分钟跌速榜");
                                }
                            }

                            ((ImageView) v.getTag()).setImageResource(getSortIconRes(sortType));
                            showDialog(0);
                            ActivityRequestContext request = null;

                            // Each request ID rebuilds its own request shape, copying the fields
                            // it needs from the current initRequest and using the new sortType
                            // either as sort type or as type.
                            if (initRequest.getRequestID() == 154) {
                                request = new ActivityRequestContext();
                                request.setRequestID(154);
                                request.setStockType(initRequest.getStockType());
                                request.setStockMark(stockMark);
                                request.setType(1);
                                request.setSortType(sortType);
                                request.setSort(15);
                            } else if (initRequest.getRequestID() == 155) {
                                request = new ActivityRequestContext();
                                request.setRequestID(155);
                                request.setStockMark(stockMark);
                                request.setSortType(sortType);
                                request.setSort(sort);
                                request.setIsggt(initRequest.getIsggt());
                                request.setBlock(initRequest.getBlock());
                                request.setIszb(initRequest.getIszb());
                            } else if (initRequest.getRequestID() == 192) {
                                request = new ActivityRequestContext();
                                request.setRequestID(192);
                                request.setStockMark(stockMark);
                                // Request 192 flips the sort field instead of the sort type, which
                                // stays 1. toggleSortType maps 1 to 0 and every other value to 1,
                                // so a sort of 0 or 15 becomes 1.
                                request.setSort(toggleSortType(initRequest.getSort()));
                                request.setSortType(1);
                                request.setType(initRequest.getType());
                            } else if (initRequest.getRequestID() == 166) {
                                request = new ActivityRequestContext();
                                request.setRequestID(166);
                                request.setStockMark(stockMark);
                                request.setType(sortType);
                            } else if (initRequest.getRequestID() == 404) {
                                request = new ActivityRequestContext();
                                request.setRequestID(404);
                                request.setStockMark(stockMark);
                                request.setType(sortType);
                            } else if (initRequest.getRequestID() == 167) {
                                request = new ActivityRequestContext();
                                request.setRequestID(167);
                                request.setStockMark(stockMark);
                                request.setType(sortType);
                            } else if (initRequest.getRequestID() == 404) {
                                request = new ActivityRequestContext();
                                request.setRequestID(404);
                                request.setStockMark(stockMark);
                                request.setType(sortType);
                            } else if (initRequest.getRequestID() == 188) {
                                // Request 188 keeps its own ID with block 252.
                                request = ActivityRequestContextFactory.createPagedRequest(
                                        188, 252,
                                        0, 45, sortType, sort);
                            } else {
                                // Any other ID, including 3, 4 and 135 from the stock-mode set, is
                                // rebuilt as request 3 with block 252.
                                request = ActivityRequestContextFactory.createPagedRequest(
                                        3, 252, 0, 45,
                                        sortType, sort);
                            }
                            initRequest = request;
                            addRequestToRequestCache(initRequest);
                        }
                    }
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    };

    /**
     * Row tap handler; the lists are read directly by position because the adapter's getItem
     * returns null.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public @Override
        @Instrumented
        void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // Negative positions carry no row, so they are ignored.
            if (position < 0) {
                return;
            }

            if (listMode == 0) {
                // Opens the stock detail screen, converting the row's market string to a market id
                // first.
                StockDataContext stock = stockList.get(position);
                ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId(stock.getStockMarket()),
                        stock.getInnerCode(), stock.getStockCode(),
                        stock.getStockName(), stock.getStockMarket(), stock.getSelType(), stock.getSelid());
            } else if (listMode == 1) {
                // The local name hides the block field, so the field is reached later as
                // StockRankingActivity.this.block.
                StockDataContext block = blockList.get(position);

                int requestId = initRequest.getRequestID();

                // Sector request 2 drills down in place with stock request 4. Request 134 instead
                // opens ConceptStockListActivity with request 135 for the sector and returns,
                // leaving this screen's state unchanged. Any other ID drills down and keeps its
                // ID.
                if (requestId == 2) {
                    requestId = 4;
                } else if (requestId == 134) {
                    ActivityRequestContext request = ActivityRequestContextFactory
                            .createPagedRequest(135,
                                    Integer.parseInt(block.getIndustryId()), 0, 45, 1, 15);
                    request.setMainTitleName(block.getStockName());
                    request.setRankingIndex(1);
                    moveNextActivity(ConceptStockListActivity.class, request);
                    return;
                }
                // Mode and drill-down state are set before the request and refreshHeader, so the
                // header is built for stock mode with rankingIndex 1.
                listMode = 0;
                drillDown = true;

                quoteTitleName.setText(block.getStockName());

                StockRankingActivity.this.block = Integer.parseInt(block.getIndustryId());
                rankingIndex = 1;

                setReStartRequestBoo(true);
                ActivityRequestContext request = ActivityRequestContextFactory
                        .createPagedRequest(requestId, StockRankingActivity.this.block, 0, 45, 1, 15);
                // Matches the sort type 1 sent in the request, so refreshHeader shows fall_img for
                // the new list.
                sortType = 1;
                initRequest = request;
                addRequestToRequestCache(initRequest);
                // Installs a new stock adapter; stockList keeps the old rows until the drill-down
                // reply arrives.
                refreshHeader();
            }
        }
    };

    @Override
    protected void onRefresh() {
        // Same as refreshData: re-sends the current initRequest with the restart flag.
        setReStartRequestBoo(true);
        addRequestToRequestCache(initRequest);

    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onItemClick2(int position) {
    }

    private int toggleSortType(int sortType) {
        // Flips 1 to 0; every other value, including 0, becomes 1.
        return sortType == 1 ? 0 : 1;
    }

    private int getSortIconRes(int sortType) {
        // 0 maps to rise_img and any other value to fall_img, so the default sortType of 1 shows
        // fall_img.
        return sortType == 0 ? R.drawable.rise_img : R.drawable.fall_img;
    }

    /**
     * Row adapter for both modes: listType 0 draws stockList and listType 1 draws blockList,
     * reading the activity fields afresh each time.
     */
    private class StockRankingAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int listType;

        public StockRankingAdapter(Context context, int type) {
            this.inflater = LayoutInflater.from(context);
            this.listType = type;
        }

        @Override
        public int getCount() {
            // Row count follows the list this adapter's type reads, so an empty list gives an
            // empty view.
            return this.listType == 1 ? blockList.size() : stockList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns nothing, since the click handlers index the activity's lists directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the root's layout params come from the inflated
                // view; the item height is set below.
                convertView = this.inflater.inflate(R.layout.stockitem, null);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                holder.stockNameLayout = (LinearLayout) convertView.findViewById(R.id.stockNameLayout);
                holder.stockItemLayout = (LinearLayout) convertView.findViewById(R.id.stockItemLayout);
                holder.typeTagView = (TextView) convertView.findViewById(R.id.typeImg);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.stockName);
                holder.blockNameView = (TextView) convertView.findViewById(R.id.blockName);
                holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCode);
                holder.newPriceView = (TextView) convertView.findViewById(R.id.newPrice);
                holder.changeRateView = (TextView) convertView.findViewById(R.id.changeRate);
                holder.stockRiseImg = (ImageView) convertView.findViewById(R.id.stockRiseImg);
                holder.blockRiseImg = (ImageView) convertView.findViewById(R.id.blockRiseImg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The first row hides its top divider line, and later rows show it.
            if (position == 0) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }

            if (this.listType == 0) {
                holder.stockItemLayout.setBackgroundResource(R.drawable.functionselector);
                // Height comes from a dimension resource through getDpi and is applied to the
                // existing layout params.
                holder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.quote_stock_item_height);
                holder.stockCodeView.setVisibility(View.VISIBLE);

                StockDataContext item = stockList.get(position);
                holder.stockNameView.setTextSize(16);
                holder.stockCodeView.setTextSize(11);
                holder.stockNameView.setText(item.getStockName());
                holder.stockCodeView.setText(item.getStockCode());
                holder.stockCodeView.setTextColor(getResColor(R.color.stock_code));

                // Names over five characters drop to 14sp to fit; a null name keeps 16sp.
                if ((item.getStockName() != null) && (item.getStockName().length() > 5)) {
                    holder.stockNameView.setTextSize(14);
                } else {
                    holder.stockNameView.setTextSize(16);
                }

                holder.newPriceView.setTextSize(18);
                holder.newPriceView.setText(StockFormatter.stripSign(item.getNewPrice()));
                // Colored by the sign of the price text here; the default metric branch below
                // recolors it by change rate.
                holder.newPriceView.setTextColor(StockFormatter.colorByChangeText(item.getNewPrice()));
                // The type tag starts invisible, and the branches below set its text and color but
                // keep it invisible.
                holder.typeTagView.setVisibility(View.INVISIBLE);

                holder.changeRateView.setTextSize(18);
                // Request 154 tags new-third-board rows whose market string is "14".
                if (154 == initRequest.getRequestID()) {
                    holder.newPriceView.setTextSize(18);
                    holder.changeRateView.setTextSize(18);
                    if (item.getStockMarket().equals("14")) {
                        holder.typeTagView.setVisibility(View.INVISIBLE);
                        holder.typeTagView.setText("三板");
                        holder.typeTagView.setBackgroundColor(getResColor(R.color.color_xsb));
                    }
                } else if (155 == initRequest.getRequestID()
                        || 167 == initRequest.getRequestID()) {
                    holder.typeTagView.setText("HK");
                    holder.typeTagView.setBackgroundColor(getResColor(R.color.color_hk));
                    holder.typeTagView.setVisibility(View.INVISIBLE);
                } else if (192 == initRequest.getRequestID()) {
                    holder.typeTagView.setText("US");
                    holder.typeTagView.setBackgroundColor(getResColor(R.color.color_us));
                    holder.typeTagView.setVisibility(View.INVISIBLE);
                }

                // The metric column follows rankingIndex: 4 shows turnover rate (with a percent
                // sign added except for request 154, which shows the raw text), 5 amplitude, 7
                // traded value with its sign stripped, 8 and 9 the five-minute rise rate, and any
                // other value the change rate.
                if (rankingIndex == 4) {
                    holder.changeRateView.setTextColor(0xFF2A4159);
                    if (154 != initRequest.getRequestID())
                        holder.changeRateView.setText(StockFormatter.appendPercent(item.getTurnoverRate(), false));
                    else
                        holder.changeRateView.setText(item.getTurnoverRate());
                } else if (rankingIndex == 5) {
                    holder.changeRateView.setTextColor(0xFF2A4159);
                    holder.changeRateView.setText(StockFormatter.appendPercent(item.getAmplitude(), true));
                } else if (rankingIndex == 7) {
                    holder.changeRateView.setTextColor(0xFF2A4159);
                    holder.changeRateView.setText(StockFormatter.stripSign(item.getLiTotalValueTrade()));
                } else if (rankingIndex == 9 || rankingIndex == 8) {
                    holder.changeRateView.setTextColor(StockFormatter.colorByChangeText(item.getFiveraiserate()));
                    holder.changeRateView.setText(StockFormatter.dashIfEmpty(item.getFiveraiserate()));
                } else {
                    // Longer change-rate text gets a smaller font: length 7 or less gives 17sp, 8
                    // gives 15sp and over 8 gives 14sp. For example, "+10.05%" has 7 characters
                    // and gets 17sp, while "+100.05%" has 8 and gets 15sp.
                    int length = !StringUtils.isEmpty(item.getChangeRate()) ? item.getChangeRate().length() : 0;
                    if (length > 7) {
                        holder.changeRateView.setTextSize(15);
                        if (length > 8) {
                            holder.changeRateView.setTextSize(14);
                        }
                    } else {
                        // Uses the SP unit explicitly, which is also the unit plain
                        // setTextSize(float) applies elsewhere.
                        holder.changeRateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    }
                    holder.changeRateView.setTextColor(StockFormatter.colorByChangeText(item.getChangeRate()));
                    holder.changeRateView.setText(StockFormatter.dashIfEmpty(item.getChangeRate()));
                    // The price takes the change-rate color, so for default rankings the price and
                    // rate colors match.
                    holder.newPriceView.setTextColor(StockFormatter.colorByChangeText(item.getChangeRate()));
                }

                // Arrows in the row layout are never shown in the list.
                holder.stockRiseImg.setVisibility(View.GONE);
                holder.blockRiseImg.setVisibility(View.GONE);
            } else if (this.listType == 1) {
                // Sector rows hide the code view, show the change rate with a percent sign in the
                // middle column and the leading stock's name in the third.
                holder.stockCodeView.setVisibility(View.GONE);
                holder.stockItemLayout.setBackgroundResource(R.drawable.functionselector);
                holder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.quote_stock_item_height);

                StockDataContext item = blockList.get(position);
                holder.stockNameView.setTextSize(16);
                holder.stockNameView.setText(item.getStockName());
                holder.stockCodeView.setText(item.getStockCode());

                holder.newPriceView.setTextSize(20);
                holder.newPriceView.setTextColor(StockFormatter.colorByChangeText(item.getChangeRate()));
                holder.newPriceView.setText(StockFormatter.appendPercent(item.getChangeRate(), false));

                holder.changeRateView.setTextColor(getResColor(R.color.color_main_quote_info));
                holder.changeRateView.setTextSize(16);
                holder.changeRateView.setText(item.getIndustrySubstockName());

                holder.stockRiseImg.setVisibility(View.GONE);
                holder.blockRiseImg.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches the views of a row layout so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        View dividerLine;

        LinearLayout stockNameLayout;
        LinearLayout stockItemLayout;

        TextView stockNameView;
        TextView blockNameView;
        TextView stockCodeView;
        TextView typeTagView;

        TextView newPriceView;
        TextView changeRateView;

        ImageView stockRiseImg;
        ImageView blockRiseImg;

    }

    /**
     * 更新行情
     */
    @Override
    public void showUpdateToast(boolean result, int requestID) {
        // Builds the title info line: a label chosen by request ID, then a success text with the
        // current time or a failure text. The line fades with the alpha animation and is cleared
        // after 1000 ms.
        StringBuffer sb = new StringBuffer();
        switch (requestID) {
            // For request 3 the label follows rankingIndex; types 7, 8 and 9 add no label, so only
            // the status text shows.
            case 3: {
                if (rankingIndex == 2) {
                    sb.append("涨幅榜");
                } else if (rankingIndex == 3) {
                    sb.append("跌幅榜");
                } else if (rankingIndex == 4) {
                    sb.append("换手榜");
                } else if (rankingIndex == 5) {
                    sb.append("振幅榜");
                } else if (rankingIndex == 6) {
                    sb.append("价格榜");
                } else if (rankingIndex == 4) {
                    sb.append("价格榜");
                }
            }
            break;
            case 2:
            case 4:
            case 134:
            case 135:
            case 154:
            case 155:
            case 192: {
                // These requests reuse whatever title is shown, such as the drilled-down sector
                // name.
                sb.append(quoteTitleName.getText().toString());
            }
            break;
            case 166: {
                sb.append("沪股通");
            }
            break;
            case 167: {
                sb.append("港股通");
            }
            break;
            case 188: {
                sb.append("场内基金");
            }
            break;
            case 404: {
                sb.append("深股通");
            }
            break;
        }

        // Only success gets the time appended.
        if (result) {// 刷新成功
            sb.append("行情更新成功");
            sb.append(StringUtils.getCurrentTime());
        } else {
            sb.append("行情更新失败");
        }
        quoteTitleInfo.setText(sb.toString());
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        quoteTitleInfo.startAnimation(hyperspaceJumpAnimation);
        // Clears the text one second later whatever the animation is doing.
        quoteTitleInfo.postDelayed(new Runnable() {

            @Override
            public void run() {
                quoteTitleInfo.setText("");
            }
        }, 1000);
    }

    @Override
    public void updateViewData(int requestID, String json) {
        // The base handling runs first, then any loading-more state is stopped before the reply is
        // parsed.
        super.updateViewData(requestID, json);
        try {
            stopLoadMore();
            // Each request ID has its own parser and target list. Stock replies go to stockList
            // and sector replies (2 and 134) to blockList; a null or empty result returns early
            // with no list change and no toast, so the old rows stay.
            if (requestID == 3
                    || requestID == 4
                    || requestID == 135
                    || requestID == 188) {
                List<StockDataContext> data = StockJsonParser.parseSummaryList(requestID, json);
                if ((data != null) && (data.size() > 0)) {
                    setStockList(data);
                } else {
                    return;
                }
            } else if (requestID == 2) {
                List<StockDataContext> data = StockJsonParser.parseSummaryList(requestID, json);
                if ((data != null) && (data.size() > 0)) {
                    setBlockList(data);
                } else {
                    return;
                }
            } else if (requestID == 134) {
                List<StockDataContext> data = StockJsonParser.parseSummaryList(requestID, json);
                if ((data != null) && (data.size() > 0)) {
                    setBlockList(data);
                } else {
                    return;
                }
            } else if (requestID == 154) {
                List<StockDataContext> data = StockJsonParser.parseStockList(requestID, json);
                if ((data != null) && (data.size() > 0)) {
                    setStockList(data);
                } else {
                    return;
                }
            } else if (requestID == 155) {
                List<StockDataContext> data = StockJsonParser.parseStockList(requestID, json);
                if ((data != null) && (data.size() > 0)) {
                    setStockList(data);
                } else {
                    return;
                }
            } else if (requestID == 192) {
                // Request 192's parser returns several lists, and only the "listData" entry is
                // shown.
                List<StockDataContext> data = StockJsonParser.parseIndexAndLists(requestID, json).get(
                        "listData");
                if ((data != null) && (data.size() > 0)) {
                    setStockList(data);
                } else {
                    return;
                }
            } else if (requestID == 166
                    || requestID == 167
                    || requestID == 404) {
                List<StockDataContext> data = StockJsonParser.parseConnectHoldings(requestID, json);
                if ((data != null) && (data.size() > 0)) {
                    setStockList(data);
                } else {
                    return;
                }
            }

            // Reached after a non-empty parse or for a request ID none of the branches match; any
            // exception above skips it and is only printed.
            this.showSuccessToast(true, requestID);// 刷新成功toast
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Stores the given list itself rather than a copy, then redraws through stockAdapter, which is
     * only created when refreshHeader runs in stock mode.
     */
    public void setStockList(List<StockDataContext> stockData) {
        this.stockList = stockData;

        stockAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the given list and redraws through blockAdapter, which is only created when
     * refreshHeader runs in sector mode.
     */
    public void setBlockList(List<StockDataContext> blockData) {
        this.blockList = blockData;

        blockAdapter.notifyDataSetChanged();
    }
}
