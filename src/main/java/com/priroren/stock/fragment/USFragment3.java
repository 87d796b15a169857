/*
 * Fills a ranking list inherited from BaseLazyFragment, with a header from header_quote_main_hk
 * above it and one adapter that renders rankList. onLoadData and each pull-to-refresh queue
 * request 191 on the host activity. When that id comes back, handleResponse stops the refresh and
 * swaps in the parsed listData group before redrawing. Rows that open a group show its title, and
 * tapping that title opens StockRankingActivity with request 192, built from the group's market,
 * sort and type. Tapping a row opens that stock's page.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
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
 * US ranking list under one header row; data comes from request 191 queued on activity.
 */
public class USFragment3 extends BaseLazyFragment {

    private LayoutInflater inflater;
    private TableRow headerRow;

    private RankAdapter rankAdapter;

    /**
     * Rows shown by the adapter; each 191 response replaces the list wholesale rather than
     * appending to it.
     */
    private List<StockDataContext> rankList = new ArrayList<>();
    private List<StockDataContext> clickableList = new ArrayList<>();

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int index = (Integer) v.getTag();
            if (clickableList != null && clickableList.size() > 0) {
                StockDataContext stockDataContext = clickableList.get(index);
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockDataContext.getStockMarket()), stockDataContext.getInnerCode(), stockDataContext.getStockCode(), stockDataContext.getStockName(), stockDataContext.getStockMarket());
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        initHeaderView();

        rankAdapter = new RankAdapter(activity);
        listView.setAdapter(rankAdapter);

        // Loading more is switched off, matching the empty onLoadMore; the whole list comes from
        // one request.
        refreshLayout.setScrollLoadEnabled(false);
    }

    private void initHeaderView() {
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.header_quote_main_hk, null);
        headerRow = (TableRow) view.findViewById(R.id.headerLayout);

        listView.addHeaderView(view);
    }

    public void requestRanking() {
        // Only queues request 191 on the activity; handleResponse reacts to responses carrying
        // that id.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(191);
        activity.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void onRefresh() {
        // The activity's restart flag is set before queuing the same request that onLoadData uses.
        activity.setReStartRequestBoo(true);
        requestRanking();
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onListItemClick(int position) {
        // Position 0 is the header view, so list position p maps to rankList index p - 1; tapping
        // position 3 opens rankList.get(2).
        if (rankList != null && rankList.size() > 0 && position != 0) {
            StockDataContext stockDataContext = rankList.get(position - 1);
            ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockDataContext.getStockMarket()), stockDataContext.getInnerCode(), stockDataContext.getStockCode(), stockDataContext.getStockName(), stockDataContext.getStockMarket());
        }
    }

    @Override
    protected void onLoadData() {
        requestRanking();
    }

    @Override
    public void handleResponse(int requestId, String jsonString, String errorString) {
        // Other ids are ignored. A null parse keeps the old rows, while a map without listData
        // sets rankList to null, which the adapter treats as empty.
        if (requestId == 191) {
            stopRefresh();
            // The groups come flattened, each group's title, type and sort on its first row.
            Map<String, List<StockDataContext>> data = StockJsonParser.parseIndexAndLists(requestId, jsonString);
            if (data != null) {
                rankList = data.get("listData");
                rankAdapter.notifyDataSetChanged();
            }
        }
    }


    private class RankAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public RankAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return rankList != null ? rankList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty or null list rather than indexing into it.
            return rankList != null && rankList.size() > 0 ? rankList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RankItemHolder holder;
            // Rows are recycled: a fresh view is inflated only when none is offered, and its
            // holder is stored as the tag so reused rows skip the lookups.
            if (convertView == null) {
                holder = new RankItemHolder();
                convertView = inflater.inflate(R.layout.item_xsb, null);
                holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleItemLayout);
                holder.subTitleView = (TextView) convertView.findViewById(R.id.subTitleView);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.stockName);
                holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCode);
                holder.newPriceView = (TextView) convertView.findViewById(R.id.newPrice);
                holder.changeRateView = (TextView) convertView.findViewById(R.id.changeRate);
                holder.typeView = (TextView) convertView.findViewById(R.id.xsbTypeImg);
                convertView.setTag(holder);
            } else {
                holder = (RankItemHolder) convertView.getTag();
            }
            if (rankList != null && rankList.size() > 0) {
                final StockDataContext stockDataContext = rankList.get(position);
                int sorttype = stockDataContext.getSorttype();
                // An empty title hides the header, so only rows that carry a title, the first of
                // each group, show it.
                if (!StringUtils.isEmpty(stockDataContext.getItemTitle())) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.subTitleView.setText(stockDataContext.getItemTitle());
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
                holder.stockNameView.setText(stockDataContext.getStockName());
                holder.stockCodeView.setText(stockDataContext.getStockCode());
                // The price has its sign stripped, and the change rate is colored from its own
                // text.
                holder.newPriceView.setText(StockFormatter.stripSign(stockDataContext.getNewPrice()));
                holder.changeRateView.setText(stockDataContext.getChangeRate());
                holder.changeRateView.setTextColor(StockFormatter.colorByChangeText(stockDataContext.getChangeRate()));
                holder.typeView.setText("US");
                holder.typeView.setBackgroundColor(activity.getResColor(R.color.color_us));
                holder.typeView.setVisibility(View.VISIBLE);
                // For sort type 6 the change column is overwritten afterwards with
                // LiTotalValueTrade, sign stripped and colored from that value instead.
                if (sorttype == 6) {
                    holder.changeRateView.setTextColor(StockFormatter.colorByChangeText(stockDataContext.getLiTotalValueTrade()));
                    holder.changeRateView.setText(StockFormatter.stripSign(stockDataContext.getLiTotalValueTrade()));
                }

                //个股排行
                holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        ActivityRequestContext rankContext = new ActivityRequestContext();
                        rankContext.setRequestID(192);
                        rankContext.setStockMark(stockDataContext.getStockMarket());
                        rankContext.setSort(stockDataContext.getSorttype());
                        // The sort direction is inverted from the group's sort type: 0 sends 1, 1
                        // sends 0, and any other value leaves setSortType uncalled.
                        if(stockDataContext.getSorttype() ==0){
                            rankContext.setSortType(1);
                        }else if (stockDataContext.getSorttype() ==1){
                            rankContext.setSortType(0);
                        }
                        rankContext.setRankingIndex(3);
                        rankContext.setMainTitleName(stockDataContext.getItemTitle());
                        // getType must hold a numeric string, since Integer.valueOf throws on
                        // anything else.
                        rankContext.setType(Integer.valueOf(stockDataContext.getType()));
                        activity.moveNextActivity(StockRankingActivity.class, rankContext);
                    }
                });
            }
            return convertView;
        }
    }

    private class RankItemHolder {
        private TextView subTitleView;
        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView newPriceView;
        private TextView changeRateView;
        public RelativeLayout titleLayout;
        private TextView typeView;
    }
}
