/*
 * Paged news or announcement list for the request carried by initRequest. A refresh resets
 * pageIndex to 1 and queues initRequest. When one of the listed request ids answers, the body is
 * parsed into NewsData and either replaces newsList (page 1, which also re-enables load-more) or
 * is appended to it (later pages), and NewsAdapter draws straight from that field. An empty or
 * unparsable page turns load-more off. Tapping a row opens its content with a type derived from
 * the request id.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.NewsData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.NewsResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：新闻列表页面
 */
public class NewsActivity extends SystemBasicListActivity {

    /**
     * Backing list for NewsAdapter; showNews swaps the reference and appendNews adds to it, so the
     * adapter always reads the current field.
     */
    private List<NewsData> newsList = new ArrayList<NewsData>();
    private NewsAdapter adapter;
    /**
     * Page counter that starts at 1: at 1 the next result replaces the list, and at any higher
     * value it is appended.
     */
    private int pageIndex = 1;

    /**
     * Content type handed to the detail page: 16 for request 33, 17 for request 72, and 0 (the int
     * default) for every other request id.
     */
    private int requestType;

    @Override
    protected void refreshData() {
        // Resetting before queueing sends the coming response down the replace path in
        // updateViewData.
        pageIndex = 1;
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void updateViewData(int requestId, String viewData) {

        super.updateViewData(requestId, viewData);

        // Only these request ids carry a news list; any other response is left to the superclass
        // call above.
        if (requestId == 33 || requestId == 72
                || requestId == 141
                || requestId == 142
                || requestId == 158
                || requestId == 159
                || requestId == 174
                || requestId == 193) {
            List<NewsData> resultNewsList = NewsResolver.parseNewsList(viewData);
            // A null or empty result ends paging and returns without touching newsList.
            if (resultNewsList == null || resultNewsList.size() == 0) {
                stopLoadMore();
                return;
            }
            // Example: after two load-mores pageIndex is 3, so results are appended; after a pull
            // refresh it is 1 and the list is replaced.
            if (pageIndex > 1) {
                appendNews(resultNewsList);
            } else {
                enableLoadMore();
                showNews(resultNewsList);
            }
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.news);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        titleNameView.setText(initRequest.getMainTitleName());
        adapter = new NewsAdapter(this);
        listView.setAdapter(adapter);
        // requestID and innerCode are inherited fields; onLoadMore reuses both.
        this.requestID = initRequest.getRequestID();
        this.innerCode = initRequest.getInnerCode();
        if (requestID == 33) {
            requestType = 16;
        } else if (requestID == 72) {
            requestType = 17;
        }

    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // Raised first, so any list response handled after this is appended rather than replacing
        // the list.
        pageIndex++;
        ActivityNavigator.openNewsListTitled(requestID, innerCode, pageIndex, "", false);
    }

    @Override
    protected void onItemClick2(int postion) {

        // Reads id, title, time and curl of the tapped row and passes them, with the page title
        // and requestType, to the content page.
        if (newsList.size() > 0) {
            String topicIDString = newsList.get(postion).getNewsId();
            String title = newsList.get(postion).getNewsTitle();
            String time = newsList.get(postion).getNewsTime();
            String curl = newsList.get(postion).getCurl();
            // 讯息类型16、公告类型17
            ActivityNavigator.openNewsContent(topicIDString, initRequest.getMainTitleName(), requestType, curl, title,
                    time);

        }

    }

    public void showNews(List<NewsData> newsList) {

        // Keeps the caller's list by reference, so later appends go into that same list.
        this.newsList = newsList;

        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    public void appendNews(List<NewsData> newsList) {

        this.newsList.addAll(newsList);
        adapter.notifyDataSetChanged();
        stopRefreshing();

    }

    /** ListView的适配器 */
    private class NewsAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public NewsAdapter(Context mContext) {

            inflater = LayoutInflater.from(mContext);
        }

        public int getCount() {

            return newsList.size();
        }

        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view tag: children are inflated and
         * looked up only when no old view is passed in, then title and time are filled in for the
         * position.
         */
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.newsitem, null);

                holder.titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
                holder.moreBtn = (RelativeLayout) view.findViewById(R.id.moreBtn);
                holder.titleView = (TextView) view.findViewById(R.id.newsTitle);
                holder.timeView = (TextView) view.findViewById(R.id.newsTime);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            NewsData newsData = newsList.get(position);
            holder.titleView.setText(newsData.getNewsTitle());
            holder.timeView.setText(newsData.getNewsTime());

            return view;
        }

    }

    /** item的视图 */
    public final class ViewHolder {

        LinearLayout titleLayout;
        TextView titleView;
        TextView timeView;
        RelativeLayout moreBtn;
    }

}
