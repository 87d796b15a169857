/*
 * Shows up to ten news or notice headlines for one stock in a list, with newsType 16 meaning news
 * and 17 meaning notices. refresh turns stockMarket into a numeric list code and hands it, with
 * stockCode, to ActivityNavigator. handleResponse accepts only a response whose request id is one
 * of those codes for the current type, parses it with NewsResolver and fills the inner
 * NewsListAdapter. newsCount carries the full parsed size to the adapter, which shows a more
 * button on the last row when more than ten items arrived. Stock code and market come from the
 * arguments and can be replaced later through onBundleReady.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.NewsData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.NewsResolver;
import com.priroren.stock.fragment.basic.BaseLazyLoadListFragment;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class NewsHomeFragment extends BaseLazyLoadListFragment {
    /**
     * Read once in onCreate. refresh treats any value but 16 as notices, yet handleResponse fills
     * the list only for 16 or 17.
     */
    private int newsType;

    private String stockCode;

    private String stockMarket;

    private NewsListAdapter newsListAdapter;

    /**
     * Full size of the last non-empty parsed list, which can be above the ten rows shown; an empty
     * or unparsable response leaves it unchanged.
     */
    int newsCount;

    /**
     * The bundle keys here must match the ones read in onCreate and onBundleReady.
     */
    public static NewsHomeFragment newInstance(int newsType, String stockCode, String stockMarket) {
        NewsHomeFragment fragment = new NewsHomeFragment();
        Bundle args = new Bundle();
        args.putInt("newsType", newsType);
        args.putString("EXTRA_INNER_CODE", stockCode);
        args.putString("EXTRA_STOCK_MARKET", stockMarket);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newsType = getArguments().getInt("newsType");
            // Code and market come from the arguments only while the fragment is not user visible;
            // otherwise these fields are left for onBundleReady to set.
            if (!isUserVisible()) {
                stockCode = getArguments().getString("EXTRA_INNER_CODE");
                stockMarket = getArguments().getString("EXTRA_STOCK_MARKET");
            }
        }
    }

    @Override
    public void onBundleReady(Bundle bundle, boolean changed) {
        super.onBundleReady(bundle, changed);
        // A null bundle keeps the current code and market. A non-null one replaces both, and only
        // a changed bundle triggers a new refresh.
        if (null != bundle) {
            stockCode = bundle.getString("EXTRA_INNER_CODE");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            if (changed) {
                refresh();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv_home;
    }

    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inner adapter is wrapped in LRecyclerViewAdapter and stored in the inherited adapter
        // field. Pull refresh, load more and nested scrolling are all off, so the list changes
        // only through refresh and handleResponse.
        recyclerView.setFocusableInTouchMode(false);
        newsListAdapter = new NewsListAdapter(view.getContext());
        adapter = new LRecyclerViewAdapter(newsListAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Loading state is set before the first refresh; handleResponse later shows the empty tip
        // when nothing parses.
        showTips(recyclerView);
        getTipsDisplay().setLoading(true);
        refresh();
    }

    @Override
    public void loadData() {
        super.loadData();
        refresh();
    }

    // newsType 16 = news, otherwise notices
    public void refresh() {
        if (newsType == 16) {
            requestNewsList();
        } else {
            requestNoticeList();
        }
    }


    /**
     * Maps stockMarket to a news list code: "14" gives 141; "5", "18", "17" or "21" give 158; "7"
     * gives 193; anything else, null included, gives 33. handleResponse accepts exactly these four
     * codes for news.
     */
    private void requestNewsList() {
        int marketType;
        if ("14".equals(stockMarket)) {
            marketType = 141;
        } else if ("5".equals(stockMarket) || "18".equals(stockMarket) || "17".equals(stockMarket) || "21".equals(stockMarket)) {
            marketType = 158;
        } else if ("7".equals(stockMarket)) {
            marketType = 193;
        } else {
            marketType = 33;
        }

        ActivityNavigator.openNewsListTitled(marketType, stockCode, 1, "", false);
    }

    /**
     * Uses the same mapping for notices, with codes 142, 159 and 72. There is no separate case for
     * "7", so market "7" falls to 72. Unlike requestNewsList, it calls openNewsListWithTitle.
     */
    private void requestNoticeList() {
        int marketType;
        if ("14".equals(stockMarket)) {
            marketType = 142;
        } else if ("5".equals(stockMarket) || "18".equals(stockMarket) || "17".equals(stockMarket) || "21".equals(stockMarket)) {
            marketType = 159;
        } else {
            marketType = 72;
        }

        ActivityNavigator.openNewsListWithTitle(marketType, stockCode, 1, "", false);
    }

    @Override
    protected void onListRefresh() {
        refresh();
    }

    @Override
    protected void onListLoadMore() {

    }

    @Override
    protected void onListItemClick(int position) {

    }


    /**
     * Reads its rows from the inherited mDataList, which setDataList fills in handleResponse. It
     * reads newsType, stockCode, stockMarket and newsCount from the fragment.
     */
    class NewsListAdapter extends RecyclerListBaseAdapter {
        NewsListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bulletin_home_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

            final NewsData news = (NewsData) mDataList.get(position);
            NewsViewHolder holder = (NewsViewHolder) viewHolder;

            holder.titleContainer.setVisibility(View.GONE);

            // Rows are recycled, so both visibility branches are set; the last row drops its
            // divider line.
            if (position == mDataList.size() - 1) {
                holder.anchorLine.setVisibility(View.GONE);
            } else {
                holder.anchorLine.setVisibility(View.VISIBLE);
            }

            // newsCount, not the row count, decides the more button. With 15 parsed items the list
            // holds 10 rows and row 9 shows the button, while exactly 10 parsed items show none.
            if (position == mDataList.size() - 1 && newsCount > 10) {
                holder.moreBtn.setVisibility(View.VISIBLE);
            } else {
                holder.moreBtn.setVisibility(View.GONE);
            }

            holder.titleView.setText(news.getNewsTitle());
            holder.timeView.setText(news.getNewsTime());

            // Fresh listeners are made on every bind. The item listener gets this adapter, and the
            // content listener also gets the bound NewsData.
            holder.moreBtn.setOnClickListener(new NewsHomeItemClickListener(this));
            holder.contentContainer.setOnClickListener(new NewsHomeDataClickListener(this, news));
        }

        /**
         * Chooses the same list codes as requestNewsList and requestNoticeList for the current
         * newsType and market. It passes a fixed title string and true as the last argument, and
         * uses openNewsListTitled for notices too.
         */
        final void openMoreList(View v) {

            if (newsType == 16) {
                if ("14".equals(stockMarket)) {
                    ActivityNavigator.openNewsListTitled(141, stockCode, 1, "\u65b0\u95fb", true);
                } else if ("5".equals(stockMarket) || "21".equals(stockMarket) || "17".equals(stockMarket) || "18".equals(stockMarket)) {
                    ActivityNavigator.openNewsListTitled(158, stockCode, 1, "\u65b0\u95fb", true);
                } else if ("7".equals(stockMarket)) {
                    ActivityNavigator.openNewsListTitled(193, stockCode, 1, "\u65b0\u95fb", true);
                } else {
                    ActivityNavigator.openNewsListTitled(33, stockCode, 1, "\u65b0\u95fb", true);
                }
            } else {
                if ("14".equals(stockMarket)) {
                    ActivityNavigator.openNewsListTitled(142, stockCode, 1, "\u516c\u544a", true);
                } else if ("5".equals(stockMarket) || "21".equals(stockMarket) || "17".equals(stockMarket) || "18".equals(stockMarket)) {
                    ActivityNavigator.openNewsListTitled(159, stockCode, 1, "\u516c\u544a", true);
                } else {
                    ActivityNavigator.openNewsListTitled(72, stockCode, 1, "\u516c\u544a", true);
                }
            }
        }


        /**
         * Passes 16 for news and 17 for any other newsType, along with the item's id, curl, title
         * and time and a fixed label string.
         */
        final void openNewsDetail(NewsData mStock, View v) {

            if (newsType == 16) {
                ActivityNavigator.openNewsContent(mStock.getNewsId(), "\u65b0\u95fb",
                        16, mStock.getCurl(), mStock.getNewsTitle(), mStock.getNewsTime());
            } else {
                ActivityNavigator.openNewsContent(mStock.getNewsId(), "\u516c\u544a",
                        17, mStock.getCurl(), mStock.getNewsTitle(), mStock.getNewsTime());
            }
        }

        class NewsViewHolder extends RecyclerView.ViewHolder {

            final View itemView;
            View titleContainer;
            View contentContainer;
            View moreBtn;
            View anchorLine;

            TextView titleView;
            TextView timeView;

            public NewsViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleContainer = itemView.findViewById(R.id.title_container);
                contentContainer = itemView.findViewById(R.id.content_container);
                moreBtn = itemView.findViewById(R.id.moreBtn);
                anchorLine = itemView.findViewById(R.id.anchor_full_line);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);

            }
        }
    }

    /**
     * Responses are accepted only when the request id matches the current newsType.
     */
    @Override
    public void handleResponse(int requestId, String content, String resultTip) {
        // The ids checked here are the list codes refresh sends for each type, so a response meant
        // for the other type is ignored. Any matching id is taken regardless of which market was
        // asked for.
        if (newsType == 16 && (requestId == 33
                || requestId == 141
                || requestId == 158
                || requestId == 193)) {
            // finishRefresh runs before parsing, so the refresh state ends even when the result
            // turns out empty.
            finishRefresh();
            List<NewsData> dataList = NewsResolver.parseNewsList(content);
            // As in the notice branch, a null parse result shows the empty tip.
            if (dataList == null) {
                getTipsDisplay().showEmpty();
            } else if (null != dataList && dataList.size() > 0) {
                newsCount = dataList.size();
                // Only the first ten items are shown; subList is a view of the parsed list, not a
                // copy.
                if (dataList.size() >= 10) {
                    List<NewsData> subList = dataList.subList(0, 10);
                    newsListAdapter.setDataList(subList);
                } else {
                    newsListAdapter.setDataList(dataList);
                }

            } else {
                getTipsDisplay().showEmpty();
            }
        } else if (newsType == 17 && (requestId == 72
                || requestId == 142
                || requestId == 159)
        ) {
            finishRefresh();
            List<NewsData> dataList = NewsResolver.parseNewsList(content);
            if (null != dataList && dataList.size() > 0) {
                getTipsDisplay().showLoading();
                newsCount = dataList.size();
                if (dataList.size() >= 10) {
                    List<NewsData> subList = dataList.subList(0, 10);
                    newsListAdapter.setDataList(subList);
                } else {
                    newsListAdapter.setDataList(dataList);
                }

            } else {
                getTipsDisplay().showEmpty();
            }
        }
    }
}
