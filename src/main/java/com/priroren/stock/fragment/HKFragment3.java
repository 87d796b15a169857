/*
 * Shows a list of stock rows in a ListView below an inflated header, using two row layouts: a
 * plain quote row, and a paired-price row that is picked when the row's premiumpx is set. Both the
 * first load and pull-to-refresh only queue request 152 on the host activity through
 * requestRankingData. The adapter, bindAhItem and onListItemClick all read rows from the shared
 * stockList. List positions are shifted by one because the header sits at position 0. Section
 * title bars open ranking screens built from that row's fields, and row taps open stock screens.
 * onActivityCreated must run before any binding, because it creates the header and the adapter.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.pager.AhRankingActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HKFragment3 extends BaseLazyFragment {
    /**
     * Backs the adapter: getView, getItemViewType and bindAhItem index it by adapter position, and
     * onListItemClick reads position - 1 of it.
     */
    private List<StockDataContext> stockList = new ArrayList<>();
    /**
     * Read only by rankingItemClickListener, which uses the clicked view's Integer tag as the
     * index.
     */
    private List<StockDataContext> rankingList = new ArrayList<>();
    private RankingAdapter adapter;
    private LayoutInflater inflater;
    private TableRow headerRow;
    /**
     * Expects the clicked view to carry an Integer tag; a missing tag fails on unboxing, and an
     * index past rankingList's end throws.
     */
    private View.OnClickListener rankingItemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the instrumentation agent before handling it, as every click
            // handler in this class does.
            VdsAgent.onClick(this, v);
            int index = (Integer) v.getTag();
            if (rankingList != null && rankingList.size() > 0) {
                StockDataContext stock = rankingList.get(index);
                // Passes both the numeric market id derived from the market string and the raw
                // string, along with the row's codes and name.
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
            }
        }
    };


    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The header is added before setAdapter, which older ListView versions require, and it is
        // the reason item positions are offset by one.
        initHeaderView();
        adapter = new RankingAdapter(activity);
        listView.setAdapter(adapter);

        // Scroll-to-load is switched off, matching the empty onLoadMore, so only refresh fetches
        // data again.
        refreshLayout.setScrollLoadEnabled(false);
    }

    private void initHeaderView() {
        inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the header takes its layout params from the ListView
        // when it is added.
        View headerView = inflater.inflate(R.layout.header_quote_main_hk, null);
        headerRow = (TableRow) headerView.findViewById(R.id.headerLayout);
        listView.addHeaderView(headerView);


    }

    public void requestRankingData() {
        // Only queues the request on the host activity; the reply is handled elsewhere.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(152);
        activity.addRequestToRequestCache(requestContext);
    }




    @Override
    protected void onRefresh() {
        // Sets the host's restart flag before queuing the same request that the first load uses.
        activity.setReStartRequestBoo(true);
        requestRankingData();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onListItemClick(int position) {
        // Position 0 is the header, so it is ignored and position 1 maps to stockList index 0.
        if (stockList != null && stockList.size() > 0 && position != 0) {
            StockDataContext stock = stockList.get(position - 1);
            ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
        }
    }

    /**
     * ListView recycles a convertView only into a row of the same view type, which is what lets
     * getView cast the tag to the holder that matches the type.
     */
    private class RankingAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public RankingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return stockList != null ? stockList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list, but a position past the end of a non-empty list
            // still throws.
            return stockList != null && stockList.size() > 0 ? stockList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns (0 and 1), or
            // recycled views of the wrong layout could be handed back.
            return 2;
        }

        @Override
        public int getItemViewType(int position){
            // Any position outside the list falls back to type 0.
            if (stockList != null && stockList.size() > 0 && stockList.size() > position) {
                StockDataContext stock = stockList.get(position);
                // Example: a row whose premiumpx is "12.3%" is type 1 and gets the paired-price
                // layout; an empty premiumpx gives type 0.
                return !StringUtils.isEmpty(stock.getPremiumpx()) ? 1 : 0;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            XsbItemHolder xsbItemHolder = null;
            AhItemHolder ahItemHolder = null;

            // The type is computed once, so inflation, holder lookup and binding all agree on the
            // same layout.
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type){
                    case 0:
                        xsbItemHolder = new XsbItemHolder();
                        convertView = inflater.inflate(R.layout.item_xsb, null);
                        xsbItemHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleItemLayout);
                        xsbItemHolder.subTitleView = (TextView) convertView.findViewById(R.id.subTitleView);
                        xsbItemHolder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                        xsbItemHolder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                        xsbItemHolder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
                        xsbItemHolder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
                        xsbItemHolder.xsbTypeImg = (TextView) convertView.findViewById(R.id.xsbTypeImg);
                        // The holder is stored as the tag so that recycled views skip the
                        // findViewById calls.
                        convertView.setTag(xsbItemHolder);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.item_hgt_ah, null);

                        ahItemHolder = new AhItemHolder();

                        ahItemHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleItemLayout);
                        ahItemHolder.subTitleView = (TextView) convertView.findViewById(R.id.subTitleView);
                        ahItemHolder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                        ahItemHolder.ahTitleLayout = (LinearLayout) convertView.findViewById(R.id.ahTitleLayout);

                        ahItemHolder.premiumPx = (TextView) convertView.findViewById(R.id.premiumpx);
                        ahItemHolder.aPrice = (TextView) convertView.findViewById(R.id.aPrice);
                        ahItemHolder.aUpdownRate = (TextView) convertView.findViewById(R.id.aUpdownrate);
                        ahItemHolder.hUpdownRate = (TextView) convertView.findViewById(R.id.hUpdownrate);
                        ahItemHolder.hPrice = (TextView) convertView.findViewById(R.id.hPrice);
                        ahItemHolder.divider = convertView.findViewById(R.id.titleDivider);

                        ahItemHolder.stockItemLayout = (LinearLayout)convertView.findViewById(R.id.stockItemLayout);
                        convertView.setTag(ahItemHolder);
                        break;
                }
            } else {
                // A recycled view's tag holds the holder of the same type, because of
                // getViewTypeCount.
                switch (type){
                    case 0:
                        xsbItemHolder = (XsbItemHolder) convertView.getTag();
                        break;
                    case 1:
                        ahItemHolder = (AhItemHolder) convertView.getTag();
                        break;
                }
            }

            // With an empty list nothing is bound and the view is returned unfilled.
            if (stockList != null && stockList.size() > 0) {
                switch (type){
                    case 0:
                        final StockDataContext stock = stockList.get(position);
                        int sortType = stock.getSorttype();
                        // A non-empty itemTitle marks a section's first row and shows its title
                        // bar; otherwise the bar is hidden, which also clears a title left on a
                        // recycled view.
                        if(!StringUtils.isEmpty(stock.getItemTitle())){
                            xsbItemHolder.titleLayout.setVisibility(View.VISIBLE);
                            xsbItemHolder.subTitleView.setText(stock.getItemTitle());
                        }else{
                            xsbItemHolder.titleLayout.setVisibility(View.GONE);
                        }

                        xsbItemHolder.stockName.setText(stock.getStockName());
                        xsbItemHolder.stockCode.setText(stock.getStockCode());
                        xsbItemHolder.newPrice.setText(StockFormatter.stripSign(stock.getNewPrice()));
                        xsbItemHolder.changeRate.setText(stock.getChangeRate());

                        // The change column is coloured from its own text.
                        xsbItemHolder.changeRate.setTextColor(StockFormatter.colorByChangeText(stock.getChangeRate()));
                        StockMarketUtil.setMarketTag(stock.getStockMarket(), xsbItemHolder.xsbTypeImg, activity);

                        // With sort type 6 the change column shows liTotalValueTrade instead,
                        // overwriting both the text and the colour set just above.
                        if (sortType == 6){
                            xsbItemHolder.changeRate.setTextColor(StockFormatter.colorByChangeText(stock.getLiTotalValueTrade()));
                            xsbItemHolder.changeRate.setText(StockFormatter.stripSign(stock.getLiTotalValueTrade()));
                        }
                        // A new listener is attached on every bind so that it captures this row's
                        // stock through the final local.
                        xsbItemHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                ActivityRequestContext requestContext = new ActivityRequestContext();
                                // Markets "5", "6", "17", "21" and "18" take the parameterised
                                // request 155; any other market takes the fixed request in the
                                // else branch. A null market string would throw here.
                                if(stock.getStockMarket().equals("5") || stock.getStockMarket().equals("6") || stock.getStockMarket().equals("17") || stock.getStockMarket().equals("21") || stock.getStockMarket().equals("18")){
                                    requestContext.setRequestID(155);
                                    requestContext.setStockMark(stock.getStockMarket());
                                    requestContext.setSort(stock.getSorttype());
                                    // Integer.valueOf throws NumberFormatException if the row's
                                    // type is not a decimal integer.
                                    requestContext.setSortType(Integer.valueOf(stock.getType()));
                                    requestContext.setBlock(stock.getBlock());
                                    requestContext.setMainTitleName(stock.getItemTitle());
                                    // Example: sort 6 gives ranking index 7; any other sort gives
                                    // 3.
                                    if (requestContext.getSort()==6)
                                        requestContext.setRankingIndex(7);
                                    else
                                        requestContext.setRankingIndex(3);

                                    requestContext.setIsggt(stock.getIsggt());
                                    requestContext.setIszb(stock.getIszb());
                                }else{
                                    // A title equal to this literal selects request 404; any other
                                    // title selects request 166 with the second literal as its
                                    // main title.
                                    if ("深股通".equals(stock.getItemTitle())) {
                                        requestContext.setRequestID(404);
                                        requestContext.setMainTitleName("深股通");
                                    } else {
                                        requestContext.setRequestID(166);
                                        requestContext.setMainTitleName("沪股通");
                                    }
                                    requestContext.setStockMark(stock.getStockMarket());
                                    requestContext.setType(1);
                                    requestContext.setSortType(1);
                                    requestContext.setRankingIndex(3);
                                }
                                // Both branches open the same ranking activity and differ only in
                                // the request context they pass.
                                activity.moveNextActivity(StockRankingActivity.class, requestContext);
                            }
                        });
                        break;
                    case 1:
                        // Type 1 rows are bound by bindAhItem with the same position.
                        bindAhItem(ahItemHolder, position);
                        break;
                }


            }
            return convertView;
        }
    }

    /**
     * Binds a paired-price row from stockList[position]; nothing is bound when the list is empty.
     */
    private void bindAhItem(final AhItemHolder view, int position){
        if (stockList != null && stockList.size() > 0) {
            final StockDataContext stockData = stockList.get(position);

            // The title bar, the column header row and the divider are shown or hidden together,
            // so section-start rows carry all three.
            if(!StringUtils.isEmpty(stockData.getItemTitle())) {
                view.titleLayout.setVisibility(View.VISIBLE);
                view.ahTitleLayout.setVisibility(View.VISIBLE);
                view.divider.setVisibility(View.VISIBLE);
                view.subTitleView.setText(stockData.getItemTitle());
            }else{
                view.titleLayout.setVisibility(View.GONE);
                view.ahTitleLayout.setVisibility(View.GONE);
                view.divider.setVisibility(View.GONE);
            }

            // Example: a six-character name is drawn at 14sp and a five-character name at 16sp.
            // The size is set on every bind so that recycled views are reset. A null name would
            // throw here.
            if(stockData.getStockName().length()>5){
                view.stockName.setTextSize(14);
            }else {
                view.stockName.setTextSize(16);
            }
            view.stockName.setText(stockData.getStockName());
            view.aPrice.setText(stockData.getNewPrice());
            view.aUpdownRate.setText(stockData.getChangeRate());
            view.hPrice.setText(stockData.getHnowv());
            view.hUpdownRate.setText(stockData.getHupdownrate());
            view.premiumPx.setText(stockData.getPremiumpx());

            // Each price and rate is coloured from its own text, independently of the others.
            view.aPrice.setTextColor(StockFormatter.colorByChangeText(stockData.getNewPrice()));
            view.aUpdownRate.setTextColor(StockFormatter.colorByChangeText(stockData.getChangeRate()));
            view.hPrice.setTextColor(StockFormatter.colorByChangeText(stockData.getHnowv()));
            view.hUpdownRate.setTextColor(StockFormatter.colorByChangeText(stockData.getHupdownrate()));

            // The title bar opens the ranking activity with no request context.
            view.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    activity.moveNextActivity(AhRankingActivity.class, null);
                }
            });

            view.stockItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The detail screen receives a time-type request built from the numeric market
                    // id and the row's codes, name and raw market.
                    ActivityRequestContext timePriceRequestContext = ActivityRequestContextFactory.createTimeTypeRequest(StockMarketUtil.toMarketId(stockData.getStockMarket()), stockData.getInnerCode(), stockData.getStockCode(), stockData.getStockName(), stockData.getStockMarket());
                    activity.moveNextActivity(StockDetailActivity.class, timePriceRequestContext);
                }
            });
        }
    }

    /**
     * Holds the views of a plain quote row so that getView can rebind a recycled view without
     * looking the views up again.
     */
    private class XsbItemHolder {
        public RelativeLayout titleLayout;
        private TextView subTitleView;
        private TextView stockName;
        private TextView stockCode;
        private TextView newPrice;
        private TextView changeRate;
        private TextView xsbTypeImg;
    }

    /**
     * Holds the views of a paired-price row, including the title, column header and divider that
     * bindAhItem toggles together.
     */
    private class AhItemHolder {
        private RelativeLayout titleLayout;
        private TextView subTitleView;
        private TextView stockName;

        private TextView premiumPx;
        private TextView aPrice;
        private TextView aUpdownRate;
        private TextView hPrice;
        private TextView hUpdownRate;
        private LinearLayout ahTitleLayout;
        private View divider;
        private LinearLayout stockItemLayout;
    }

    @Override
    protected void onLoadData() {
        // The first lazy load sends the same request as a refresh, but without setting the restart
        // flag.
        requestRankingData();
    }
}
