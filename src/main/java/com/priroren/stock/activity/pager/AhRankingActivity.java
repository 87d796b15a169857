/*
 * Shows a ranked stock list with A-share, H-share and AH premium columns, and lets the user
 * re-sort it by one of three header columns. onCreate builds the adapter, then refreshData queues
 * request 168 with the current sortOrder as type and sortColumn as sort. The base class answers
 * through updateViewData, which swaps in the parsed list and redraws. Header taps go through
 * RankingClickListener, which updates the shared sortOrder and sortColumn fields before queuing a
 * new request. The adapter reads the same two fields to place the sort arrow on row 0, and row
 * taps open StockDetailActivity for the tagged stock.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AhRankingActivity extends SystemBasicListActivity {
    private RankingAdapter adapter;
    /**
     * Sort direction sent as the request type, starting at 1: 0 draws rise_img and titles the list
     * 跌幅榜, while 1 draws fall_img and titles it 涨幅榜.
     */
    private int sortOrder = 1;
    /**
     * Column index sent as the request sort: 0 is the AH column, 1 the H column and 2 the A
     * column, matching the listeners bound in getView.
     */
    private int sortColumn = 0;
    /**
     * Replaced wholesale by each response rather than appended to; the adapter treats null the
     * same as an empty list.
     */
    private List<StockDataContext> stocks = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    protected void setLayout() {
        setContentView(R.layout.ranking_hgt_ah);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because it creates the inflater and adapter that getView and
        // updateViewData rely on.
        initViews();
        refreshData();
    }

    private void initViews() {
        titleNameView.setText("AH股");
        inflater = LayoutInflater.from(this);
        adapter = new RankingAdapter();
        listView.setAdapter(adapter);
    }


    @Override
    protected void onRefresh() {
        refreshData();
    }


    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onItemClick2(int position) {

    }


    /**
     * 刷新数据
     */
    @Override
    protected void refreshData() {
        setReStartRequestBoo(true);

        ActivityRequestContext rc = new ActivityRequestContext();
        // The same id is checked in updateViewData and showUpdateToast, and set again in
        // RankingClickListener, so all four places must change together.
        rc.setRequestID(168);
        rc.setType(sortOrder);
        rc.setSort(sortColumn);
        this.addRequestToRequestCache(rc);
    }

    /**
     * 排序
     */
    private int toggleSortOrder() {
        // Flips between 0 and 1; any other value is returned unchanged.
        if (sortOrder == 0) {
            sortOrder = 1;
        } else if (sortOrder == 1) {
            sortOrder = 0;
        }
        return sortOrder;
    }

    /**
     * 更新界面数据
     */
    @Override
    protected void updateViewData(int resultCode, String result) {
        super.updateViewData(resultCode, result);

        // Responses for other request ids are handled only by the base class call above.
        if (resultCode == 168) {
            // The list is parsed with the request id and assigned before notifyDataSetChanged, so
            // the adapter reads the new rows on redraw.
            this.stocks = StockJsonParser.parseConnectHoldings(resultCode, result);
            adapter.notifyDataSetChanged();
            this.stopLoadMore();
            showSuccessToast(true, resultCode);
        }
    }

    /**
     * 更新标题
     */
    @Override
    public void showUpdateToast(boolean sucess, int requestId) {
        StringBuffer sBuffer = new StringBuffer();

        switch (requestId) {
            case 168:
                // The heading reads sortOrder when the toast is shown, so it follows the latest
                // toggle even if this response belongs to an earlier request.
                if (sortOrder == 1) {
                    sBuffer.append("AH股涨幅榜");
                } else if (sortOrder == 0) {
                    sBuffer.append("AH股跌幅榜");
                }
                break;
        }

        if (sucess) {
            sBuffer.append("行情更新成功");
            sBuffer.append(StringUtils.getCurrentTime());
        } else {
            sBuffer.append("行情更新失败");
        }
        quoteTitleInfo.setText(sBuffer.toString());

        Animation a = AnimationUtils.loadAnimation(this, R.anim.alpha);
        quoteTitleInfo.startAnimation(a);

        // Clears the title after 1000 ms, so the status shows only briefly while the fade
        // animation runs.
        quoteTitleInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                quoteTitleInfo.setText("");
            }
        }, 1000);
    }

    private class RankingClickListener implements View.OnClickListener {
        int position = 0;

        public RankingClickListener(int i) {
            this.position = i;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // -1 marks a tap on a row's itemLayout; 0 to 2 mark taps on a header column.
            if (position == -1) {
                StockDataContext stock = (StockDataContext) v.getTag();
                if (stock != null) {
                    // The stock comes from the view tag set in getView; its market is converted to
                    // a market id for the detail request.
                    ActivityRequestContext rc = ActivityRequestContextFactory.createTimeTypeRequest(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
                    moveNextActivity(StockDetailActivity.class, rc);
                }
            } else {
                // Switching columns resets sortOrder to 0 so the toggle below sends 1. For
                // example, from column 0 with order 0, tapping column 2 sets sortColumn to 2,
                // toggles to 1 and requests type 1, sort 2; tapping column 2 again toggles to 0.
                if (sortColumn != position) {
                    sortColumn = position;
                    sortOrder = 0;
                }
                ActivityRequestContext rc = new ActivityRequestContext();
                rc.setRequestID(168);
                rc.setType(toggleSortOrder());
                rc.setSort(position);

                addRequestToRequestCache(rc);
            }
        }
    }


    public class RankingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Null and empty lists both give zero rows, so getView is not asked for a row when
            // there is no data.
            return stocks != null && stocks.size() > 0 ? stocks.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (stocks != null && stocks.size() > 0) ? stocks.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated once and their child views cached in a ViewHolder stored as
            // the tag; recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_hgt_ah, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.stockName);
                holder.ahTitleLayout = (LinearLayout) convertView.findViewById(R.id.ahTitleLayout);

                holder.premiumView = (TextView) convertView.findViewById(R.id.premiumpx);
                holder.aPriceView = (TextView) convertView.findViewById(R.id.aPrice);
                holder.aRateView = (TextView) convertView.findViewById(R.id.aUpdownrate);
                holder.hRateView = (TextView) convertView.findViewById(R.id.hUpdownrate);
                holder.hPriceView = (TextView) convertView.findViewById(R.id.hPrice);
                holder.titleDivider = convertView.findViewById(R.id.titleDivider);
                holder.ahRiseImage = (ImageView) convertView.findViewById(R.id.stockRiseImg_ah);
                holder.ahRiseLayout = (LinearLayout) convertView.findViewById(R.id.updaownImg_ah);
                holder.aRiseImage = (ImageView) convertView.findViewById(R.id.stockRiseImg_a);
                holder.aRiseLayout = (LinearLayout) convertView.findViewById(R.id.updaownImg_a);
                holder.hRiseImage = (ImageView) convertView.findViewById(R.id.stockRiseImg_h);
                holder.hRiseLayout = (LinearLayout) convertView.findViewById(R.id.updaownImg_h);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.stockItemLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (stocks != null && stocks.size() > 0) {
                StockDataContext stock = stocks.get(position);
                // Only row 0 carries the column header, and it shows the arrow for sortColumn
                // alone.
                if (position == 0) {
                    holder.ahTitleLayout.setVisibility(View.VISIBLE);
                    holder.titleDivider.setVisibility(View.VISIBLE);
                    if (sortColumn == 0) {
                        holder.ahRiseImage.setVisibility(View.VISIBLE);
                        holder.hRiseImage.setVisibility(View.GONE);
                        holder.aRiseImage.setVisibility(View.GONE);
                    } else if (sortColumn == 1) {
                        holder.ahRiseImage.setVisibility(View.GONE);
                        holder.hRiseImage.setVisibility(View.VISIBLE);
                        holder.aRiseImage.setVisibility(View.GONE);
                    } else if (sortColumn == 2) {
                        holder.ahRiseImage.setVisibility(View.GONE);
                        holder.hRiseImage.setVisibility(View.GONE);
                        holder.aRiseImage.setVisibility(View.VISIBLE);
                    }
                    // Order 0 puts rise_img on the active column's arrow, and order 1 puts
                    // fall_img there.
                    if (sortOrder == 0) { //升序
                        if (sortColumn == 0) {
                            holder.ahRiseImage.setImageResource(R.drawable.rise_img);
                        } else if (sortColumn == 1) {
                            holder.hRiseImage.setImageResource(R.drawable.rise_img);
                        } else if (sortColumn == 2) {
                            holder.aRiseImage.setImageResource(R.drawable.rise_img);
                        }

                    } else if (sortOrder == 1) {
                        if (sortColumn == 0) {
                            holder.ahRiseImage.setImageResource(R.drawable.fall_img);
                        } else if (sortColumn == 1) {
                            holder.hRiseImage.setImageResource(R.drawable.fall_img);
                        } else if (sortColumn == 2) {
                            holder.aRiseImage.setImageResource(R.drawable.fall_img);
                        }
                    }
                } else {
                    // A recycled view may have been row 0, so the header, the divider and every
                    // arrow are hidden explicitly here.
                    holder.ahTitleLayout.setVisibility(View.GONE);
                    holder.titleDivider.setVisibility(View.GONE);
                    holder.ahRiseImage.setVisibility(View.GONE);
                    holder.aRiseImage.setVisibility(View.GONE);
                    holder.hRiseImage.setVisibility(View.GONE);
                }

                holder.nameView.setText(stock.getStockName());
                holder.aPriceView.setText(stock.getNewPrice());
                holder.aRateView.setText(stock.getChangeRate());
                holder.hPriceView.setText(stock.getHnowv());
                holder.hRateView.setText(stock.getHupdownrate());
                holder.premiumView.setText(stock.getPremiumpx());

                // Each price and rate is colored from its own text; the premium keeps the color
                // set in the layout.
                holder.aPriceView.setTextColor(StockFormatter.colorByChangeText(stock.getNewPrice()));
                holder.aRateView.setTextColor(StockFormatter.colorByChangeText(stock.getChangeRate()));
                holder.hPriceView.setTextColor(StockFormatter.colorByChangeText(stock.getHnowv()));
                holder.hRateView.setTextColor(StockFormatter.colorByChangeText(stock.getHupdownrate()));

                // Listeners are rebound on every bind because recycled views change rows. The
                // indexes 0, 1 and 2 here must match the sortColumn checks above.
                holder.ahRiseLayout.setOnClickListener(new RankingClickListener(0));
                holder.hRiseLayout.setOnClickListener(new RankingClickListener(1));
                holder.aRiseLayout.setOnClickListener(new RankingClickListener(2));
                // The tag carries the stock to the -1 listener, which reads it back from the
                // clicked view.
                holder.itemLayout.setTag(stock);
                holder.itemLayout.setOnClickListener(new RankingClickListener(-1));
            }
            return convertView;
        }
    }

    /**
     * Holds the row's child views so that rebinding a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {

        private TextView nameView, premiumView;
        private TextView aPriceView, aRateView;
        private TextView hPriceView, hRateView;
        private ImageView ahRiseImage;
        private LinearLayout ahRiseLayout;
        private ImageView aRiseImage;
        private LinearLayout aRiseLayout;
        private ImageView hRiseImage;
        private LinearLayout hRiseLayout;
        private LinearLayout itemLayout;
        private LinearLayout ahTitleLayout;
        private View titleDivider;
    }
}
