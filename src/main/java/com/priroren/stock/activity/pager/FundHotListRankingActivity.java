/*
 * Shows a hot-fund ranking that the server sorts by either net value or change rate, in either
 * direction. Clicking the value or rate header runs setSortField, resetSortIcons and a sortBy
 * method, which together update sortType, sortOrder and the arrow icons. refreshData then queues
 * request 241 with that sort type and order, and each reply replaces rankingList in full. Tapping
 * a row opens that fund through ActivityNavigator with its inner code, code, name and market. The
 * list is a single page: load-more is stopped at setup and onLoadMore does nothing.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundRankingData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门基金排行
 */
public class FundHotListRankingActivity extends SystemBasicListActivity implements View.OnClickListener {

    /**
     * Sort column sent to the server: sortByValue sets 5 and sortByRate sets 6; it starts at 6.
     */
    private int sortType = 6;
    /**
     * Direction flag that toggleSortOrder flips between 1 and 0; 0 shows the fall arrow and 1 the
     * rise arrow, and the value is sent through setRankingIndex.
     */
    private int sortOrder = 1;
    /**
     * Column last chosen through setSortField (1 for value, 2 for rate); a change of column resets
     * sortOrder to 1.
     */
    private int rankingIndex = 0;
    private List<FundRankingData> rankingList = new ArrayList<FundRankingData>();

    LinearLayout titleLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout valueLayout;
    private RelativeLayout rateLayout;
    private RankingAdapter adapter;
    private ImageView nameImg;
    private ImageView nameSign;
    private ImageView valueImg;
    private ImageView valueSign;
    private ImageView rateImg;
    private ImageView rateSign;

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupViews();
        bindClicks();
        refreshData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.rankingTitleLayout);
        nameImg = (ImageView) findViewById(R.id.raiseFallNameImg);
        nameSign = (ImageView) findViewById(R.id.raiseFallNameSign);
        valueImg = (ImageView) findViewById(R.id.raiseFallValueImg);
        valueSign = (ImageView) findViewById(R.id.raiseFallValueSign);
        rateImg = (ImageView) findViewById(R.id.raiseFallRateImg);
        rateSign = (ImageView) findViewById(R.id.raiseFallRateSign);
        nameLayout = (RelativeLayout) findViewById(R.id.raiseFallNameLayout);
        valueLayout = (RelativeLayout) findViewById(R.id.raiseFallValueLayout);
        rateLayout = (RelativeLayout) findViewById(R.id.raiseFallRateLayout);
    }

    /**
     * 设置控件
     */
    private void setupViews() {
        titleNameView.setText("热门基金");
        titleLayout.setVisibility(View.VISIBLE);
        // At startup rankingIndex goes from 0 to 2 with sortOrder still 1, then sortByRate toggles
        // it to 0, so the first request sends sort 6 with order 0 and the rate arrow shows fall.
        setSortField(2);
        sortByRate();
        // The ranking has no further pages, so load-more is turned off once here.
        stopLoadMore();
        adapter = new RankingAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 设置点击事件监听者
     */
    private void bindClicks() {
        nameLayout.setOnClickListener(this);
        valueLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onRefresh() {
        refreshData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    protected void onLoadMore() {

    }

    /**
     * 列表中的条目点击事件
     */
    @Override
    protected void onItemClick2(int position) {
        // Guards the tap against an empty or missing list before reading the row.
        if (rankingList != null && rankingList.size() != 0) {
            FundRankingData rankingData = rankingList.get(position);
            ActivityNavigator.moveToStockOrFundPlain(170, rankingData.getInnercode(), rankingData.getFundcode(),
                    rankingData.getFundname(), rankingData.getMarket());
        }
    }

    /**
     * 刷新数据
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(241);
        requestContext.setSort(sortType);
        // The direction flag, not the rankingIndex field, is what the request carries as its
        // ranking index.
        requestContext.setRankingIndex(sortOrder);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 设置点击处理事件
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.raiseFallNameLayout:
                // 名称列不支持排序
                break;
            case R.id.raiseFallValueLayout:
                // Switching from rate resets the order to 1 and sortByValue toggles it to 0, so
                // the first click on a new column sorts with order 0; a second click on the same
                // column keeps the column and toggles to 1.
                setSortField(1);
                // Runs before the sortBy call so that call can hide only its own column's sign and
                // show only its own arrow.
                resetSortIcons();
                sortByValue();
                refreshData();
                break;
            case R.id.raiseFallRateLayout:
                setSortField(2);
                resetSortIcons();
                sortByRate();
                refreshData();
                break;
            default:
                break;
        }
    }

    /**
     * 重置排序图标
     */
    private void resetSortIcons() {
        // Shows both sortable signs and hides all three arrows; nameSign is left untouched because
        // the name column never sorts.
        valueSign.setVisibility(View.VISIBLE);
        rateSign.setVisibility(View.VISIBLE);
        nameImg.setVisibility(View.GONE);
        valueImg.setVisibility(View.GONE);
        rateImg.setVisibility(View.GONE);
    }

    /**
     * 设置点击值排序
     */
    private void sortByValue() {
        // Toggles before drawing the icon so the arrow matches the order that refreshData will
        // send.
        toggleSortOrder();
        valueImg.setVisibility(View.VISIBLE);
        valueSign.setVisibility(View.GONE);
        updateSortIcon(valueImg);
        sortType = 5;
    }

    /**
     * 设置涨跌幅排序
     */
    private void sortByRate() {
        toggleSortOrder();
        rateImg.setVisibility(View.VISIBLE);
        rateSign.setVisibility(View.GONE);
        updateSortIcon(rateImg);
        sortType = 6;
    }

    /**
     * 更新排序图标
     *
     * @param img
     */
    public void updateSortIcon(ImageView img) {
        // Only 0 and 1 change the image; any other value leaves the current icon in place.
        if (sortOrder == 0) {
            img.setImageResource(R.drawable.fall_img);
        } else if (sortOrder == 1) {
            img.setImageResource(R.drawable.rise_img);
        }
    }

    /**
     * 设置排序标志
     */
    public void toggleSortOrder() {
        if (sortOrder == 0) {
            sortOrder = 1;
        } else if (sortOrder == 1) {
            sortOrder = 0;
        }
    }

    /**
     * 设置排序的列类型
     *
     * @param sort
     */
    public void setSortField(int sort) {
        // Clicking the same column again keeps the current order, so the following toggle
        // alternates direction on each click.
        if (rankingIndex != sort) {
            rankingIndex = sort;
            sortOrder = 1;
        }
    }

    /**
     * 更新页面数据
     */
    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        if (requestId == 241) {
            // Each response replaces the whole list; an empty or failed parse also notifies the
            // adapter, so the old rows are cleared.
            rankingList = StockJsonParser.parseFundRanking(requestId, result);
            adapter.notifyDataSetChanged();
            stopRefreshing();
        }
    }

    /**
     * 热门基金排行榜适配器
     *
     */
    private class RankingAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public RankingAdapter(Context context) {

            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return rankingList != null ? rankingList.size() : 0;
        }

        public Object getItem(int i) {
            return rankingList != null && rankingList.size() > 0 ? rankingList.get(i) : null;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int position, View convertView, ViewGroup viewgroup) {
            RankingHolder holder;
            if (convertView == null) {
                holder = new RankingHolder();

                // Each new row inflates the shared stock-row layout; recycled rows reuse the
                // holder from the tag.
                convertView = inflater.inflate(R.layout.item_xsb, null);

                holder.nameText = (TextView) convertView.findViewById(R.id.stockName);
                holder.codeText = (TextView) convertView.findViewById(R.id.stockCode);
                holder.priceText = (TextView) convertView.findViewById(R.id.newPrice);
                holder.priceTagView = (TextView) convertView.findViewById(R.id.priceTag);
                holder.rateText = (TextView) convertView.findViewById(R.id.changeRate);
                holder.rateTagView = (TextView) convertView.findViewById(R.id.changeRateTag);
                convertView.setTag(holder);
            } else {

                holder = (RankingHolder) convertView.getTag();
            }
            // Rows are filled only when data exists; otherwise the view is returned as it was.
            if (rankingList != null && rankingList.size() > 0) {
                FundRankingData rankingData = rankingList.get(position);

                holder.nameText.setText(rankingData.getFundname());
                holder.codeText.setText(rankingData.getFundcode());
                holder.priceText.setText(StockFormatter.stripSign(rankingData.getValue()));
                holder.rateText.setText(rankingData.getRiserate());
                holder.rateText.setTextColor(StockFormatter.colorByChangeText(rankingData.getRiserate()));

                // The price and rate tags are hidden on every bind, since this ranking never shows
                // them.
                holder.rateTagView.setVisibility(View.GONE);
                holder.priceTagView.setVisibility(View.GONE);

                // The length check uses the raw value, before stripSign; for example "1.2345" (6
                // characters) gets size 18 and "12.3456" (7 characters) gets size 16.
                if (rankingData.getValue().length() > 6) {
                    holder.priceText.setTextSize(16);
                } else {
                    holder.priceText.setTextSize(18);
                }

                // Names longer than six characters shrink to 14, so a seven-character name gets 14
                // and a six-character name 16; both branches are needed because recycled rows keep
                // their old size.
                if (rankingData.getFundname().length() > 6) {
                    holder.nameText.setTextSize(14);
                } else {
                    holder.nameText.setTextSize(16);
                }
            }
            return convertView;
        }

    }

    /**
     * 热门基金排行榜条目缓存
     *
     */
    private class RankingHolder {
        private TextView nameText;
        private TextView codeText;
        private TextView priceText;
        private TextView rateText;
        private TextView priceTagView;
        private TextView rateTagView;
    }

}
