/*
 * Shows one page of a fund ranking, configured by a type, a sort choice and a ranking index.
 * requestRankingList queues request 186 with rankingIndex, type and the mapped sort, tagged with
 * the type as a string. handleResponse forwards only answers whose tag matches this type to
 * onDataResponse. onDataResponse parses the answer and reads the parser's static sortType; it
 * accepts the list only when that value equals this page's sort. An accepted list replaces
 * rankingList and is redrawn by the adapter. The host activity must be a FundRankListActivity,
 * since onDataResponse casts to it to set the displayed name.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.FundRankListActivity;
import com.priroren.stock.data.entity.FundRankingData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.ArrayList;
import java.util.List;

public class FundRankListFragment extends BaseLazyFragment {

    private FundRankListAdapter adapter;
    /**
     * Starts empty. Each accepted response replaces it, possibly with null, which the adapter
     * treats as zero rows.
     */
    private List<FundRankingData> rankingList = new ArrayList<FundRankingData>();;
    /**
     * Sent as the request type and, as a string, as its tag; handleResponse filters on the same
     * string.
     */
    private int type = 1;
    private int sort = 0;// 请求所用的排序方式，由 setSortType 映射得到
    /**
     * The parser's sortType as read after the latest 186 answer; used only for the comparison with
     * sort.
     */
    private int returnedSort = 0;
    /**
     * Passed unchanged into each request as the ranking index.
     */
    private int rankingIndex = 0;

    /**
     * Keeps the field defaults (type 1, sort 0, ranking index 0); nothing is stored in arguments
     * by either constructor.
     */
    public FundRankListFragment() {

    }

    @SuppressLint("ValidFragment")
    public FundRankListFragment(int p_Type, int pSort, int pRankingIndex) {
        type = p_Type;
        // The caller's sort choice is stored only after mapping, never as given.
        setSortType(pSort);
        rankingIndex = pRankingIndex;
    }

    public void setSortType(int pSort) {
        // Maps choices 0 to 6 onto request sort values; for example, choice 3 becomes 5 and choice
        // 6 becomes 11. Any other choice leaves sort unchanged, which is 0 on a new fragment.
        switch (pSort) {
            case 0:
                sort = 1;
                break;
            case 1:
                sort = 7;
                break;
            case 2:
                sort = 2;
                break;
            case 3:
                sort = 5;
                break;
            case 4:
                sort = 6;
                break;
            case 5:
                sort = 3;
                break;
            case 6:
                sort = 11;
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FundRankListAdapter(activity);
        // The list height is fixed to whatever DeviceInfo.getBottomOffset returns for 124 on this
        // activity.
        refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(124, activity);
        listView.setAdapter(adapter);
        // Scroll-triggered loading is off; onLoadMore is empty.
        refreshLayout.setScrollLoadEnabled(false);
    }

    @Override
    protected void onLazyLoad() {
        requestRankingList();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onListItemClick(int position) {
        if (rankingList != null && rankingList.size() != 0) {
            // This local variable shadows the field; this.rankingList is the list being indexed.
            FundRankingData rankingList = this.rankingList.get(position);
            ActivityNavigator.moveToStockOrFundPlain(170,
                    rankingList.getInnercode(), rankingList.getFundcode(),
                    rankingList.getFundname(), rankingList.getMarket());
        }
    }

    public void requestRankingList() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(186);
        requestContext.setRankingIndex(rankingIndex);
        requestContext.setType(type);
        requestContext.setSort(sort);
        // The type tags the request, so its answer comes back to this page (handleResponse).
        requestContext.setTag(String.valueOf(type));
        ActivityNavigator.currentActivity.addRequestToRequestCache(requestContext);
    }

    @Override
    public void handleResponse(int requestId, String jsonString, String tag) {
        // The host hands every answer to all four pages; each takes those to its own requests,
        // whichever page is shown when they come.
        if (String.valueOf(type).equals(tag)) {
            onDataResponse(requestId, jsonString);
        }
    }

    public void onDataResponse(int requestID, String dataResult) {
        if (requestID == 186) {
            List<FundRankingData> parsedList = StockJsonParser.parseFundRanking(requestID, dataResult);
            // Read immediately after the parse, so the comparison below depends on the static
            // value reflecting this answer.
            returnedSort = StockJsonParser.sortType;
            // 只处理与当前排序方式一致的返回
            if (returnedSort == sort) {
                // The parsed result is stored even when null or empty; the adapter then shows zero
                // rows.
                rankingList = parsedList;
                if (null != rankingList && rankingList.size() > 0) {
                    // Only sort 1, which comes from choice 0, shows the first row's date. For
                    // example, a date "D" is passed as " (D)"; other sorts pass null instead.
                    if (sort == 1) {
                        ((FundRankListActivity) activity).setFundName(" ("
                                + rankingList.get(0).getDate() + ")");
                    } else {
                        ((FundRankListActivity) activity).setFundName(null);
                    }
                }
                // Notify, stop refresh and toast happen only for a matching sort; a mismatched
                // answer leaves the list and the refresh state as they were.
                adapter.notifyDataSetChanged();
                stopRefresh();
                activity.showSuccessToast(true, requestID);
            }
        }
    }

    @Override
    protected void onRefresh() {
        requestRankingList();
    }

    private class FundRankListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FundRankListAdapter(Context con) {
            inflater = LayoutInflater.from(con);
        }

        @Override
        public int getCount() {
            // Null rankingList counts as zero rows.
            return null != rankingList ? rankingList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != rankingList && rankingList.size() > 0 ? rankingList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Every row uses the item_xsb layout, with its child lookups cached in the tag.
                convertView = inflater.inflate(R.layout.item_xsb, null);
                holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                holder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
                holder.priceTag = (TextView) convertView.findViewById(R.id.priceTag);
                holder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
                holder.changeRateTag = (TextView) convertView.findViewById(R.id.changeRateTag);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (null != rankingList && rankingList.size() > 0) {
                FundRankingData info = rankingList.get(position);
                holder.stockName.setText(info.getFundname());
                holder.stockCode.setText(info.getFundcode());
                holder.newPrice.setText(StockFormatter.stripSign(info.getValue()));
                holder.changeRate.setText(info.getRiserate());
                holder.changeRate.setTextColor(StockFormatter
                        .colorByChangeText(info.getRiserate()));
                // Both tags are hidden for every type except 8. Because type is fixed for the
                // fragment's lifetime, no row ever needs them shown again.
                if (type != 8) {
                    holder.changeRateTag.setVisibility(View.GONE);
                    holder.priceTag.setVisibility(View.GONE);
                }

                // Worked example: a raw value "12.3456" (7 characters) gets 16sp and "1.2345" gets
                // 18sp. Both branches set a size so recycled rows are reset.
                if (info.getValue().length() > 6)
                    holder.newPrice.setTextSize(16);
                else
                    holder.newPrice.setTextSize(18);

                // Names longer than 6 characters drop to 14sp; others get 16sp.
                if (info.getFundname().length() > 6)
                    holder.stockName.setTextSize(14);
                else
                    holder.stockName.setTextSize(16);
            }

            return convertView;
        }
    }

    /**
     * Cached child views of one row layout, stored as that row's tag.
     */
    private class ViewHolder {
        private TextView stockName;
        private TextView stockCode;
        private TextView newPrice;
        private TextView changeRate;
        private TextView priceTag;
        private TextView changeRateTag;
    }
}
