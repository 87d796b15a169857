/*
 * Shows a paged list of fund value records, laid out in one of two ways chosen by the type in
 * initRequest. refreshData goes back to page 1 and resends initRequest, while onLoadMore raises
 * pageIndex and asks ActivityNavigator.request171 for the next page. Replies with request id 171
 * come back through updateViewData. A non-empty first page replaces the list and enables load
 * more, later pages are appended, and an empty or null reply stops load more. FundValueAdapter
 * reads fundValues and fundType to fill each row.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.ArrayList;
import java.util.List;

public class FundMoreActivity extends SystemBasicListActivity {
    /**
     * Rows the adapter shows; replaced by a first-page reply and extended by later pages.
     */
    private List<FundValueData> fundValues = new ArrayList<FundValueData>();
    private FundValueAdapter adapter;
    /**
     * Page number of the last request, starting at 1. updateViewData checks it to choose between
     * replacing the rows and appending to them.
     */
    private int pageIndex = 1;

    private int fundType; //0-基金净值 1-货币基金

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_more);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleNameView.setText(initRequest.getMainTitleName());
        adapter = new FundValueAdapter(this);
        listView.setAdapter(adapter);
        // requestID and innerCode come from initRequest; innerCode is sent again with each
        // load-more request.
        requestID = initRequest.getRequestID();

        innerCode = initRequest.getInnerCode();
        fundType = initRequest.getType();
    }

    @Override
    protected void onItemClick2(int position) {

    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // pageIndex is raised before the request, so the reply finds a value above 1 and is
        // appended.
        pageIndex++;
        ActivityNavigator.request171(fundType, innerCode, pageIndex);
    }

    @Override
    protected void refreshData() {
        // Resetting to 1 makes the next reply replace the rows rather than append to them.
        pageIndex = 1;
        addRequestToRequestCache(initRequest);
    }

    public void setFundValues(List<FundValueData> fundValues) {
        // Keeps the passed list itself, so later calls to appendFundValues add to that list.
        this.fundValues = fundValues;
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    public void appendFundValues(List<FundValueData> fundValues) {
        this.fundValues.addAll(fundValues);
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 171) {
            List<FundValueData> fundValues = FinanceJsonParser.parseFundValues(result);

            // An empty or null page ends load more without clearing the rows already shown.
            if (null != fundValues && fundValues.size() != 0) {
                if (pageIndex > 1) {
                    appendFundValues(fundValues);
                } else {
                    enableLoadMore();
                    setFundValues(fundValues);
                }
            } else {
                stopLoadMore();
            }
        }
    }

    public final class FundValueViewHolder {
        LinearLayout valueTitleLayout;
        LinearLayout detailsTitleLayout;
        TextView dateView;
        TextView perValueView;
        TextView totalValueView;
        TextView raiseRateView;
    }

    /**
     * getCount reads fundValues directly, so each change to the list is followed by
     * notifyDataSetChanged.
     */
    private class FundValueAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public FundValueAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return fundValues.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FundValueViewHolder viewHolder = null;
            // The child views are inflated and looked up only for new rows; recycled rows reuse
            // the holder stored in their tag.
            if (convertView == null) {
                viewHolder = new FundValueViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_value, null);
                viewHolder.valueTitleLayout = (LinearLayout) convertView.findViewById(R.id.valueTitleLayout);
                viewHolder.detailsTitleLayout = (LinearLayout) convertView.findViewById(R.id.detailsTitleLayout);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.fundValueDate);
                viewHolder.perValueView = (TextView) convertView.findViewById(R.id.perValue);
                viewHolder.totalValueView = (TextView) convertView.findViewById(R.id.totalValue);
                viewHolder.raiseRateView = (TextView) convertView.findViewById(R.id.raiseRate);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FundValueViewHolder) convertView.getTag();
            }

            FundValueData fundValueData = fundValues.get(position);
            if (fundValueData != null) {
                if (fundType == 0) { //基金净值
                    // Visibility is set on every bind, not only for row 0, so a recycled view that
                    // showed the header hides it at other positions.
                    if (position == 0) {
                        viewHolder.valueTitleLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.valueTitleLayout.setVisibility(View.GONE);
                    }
                    viewHolder.dateView.setText(fundValueData.getDate());
                    viewHolder.perValueView.setText(fundValueData.getPernetvalue());
                    viewHolder.totalValueView.setText(fundValueData.getTotalnetvalue());
                    viewHolder.raiseRateView.setText(fundValueData.getRisingrate());
                    viewHolder.raiseRateView.setTextColor(StockFormatter.colorByChangeText(fundValueData.getRisingrate()));

                } else if (fundType == 1) {//货币基金
                    // In this layout the rate column is hidden and the two value columns show
                    // getWanfenincome and getSevendayincome, with only row 0 showing the details
                    // header.
                    viewHolder.raiseRateView.setVisibility(View.GONE);
                    if (position == 0) {
                        viewHolder.detailsTitleLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.detailsTitleLayout.setVisibility(View.GONE);
                    }
                    viewHolder.dateView.setText(fundValueData.getDate());
                    viewHolder.perValueView.setText(fundValueData.getWanfenincome());
                    viewHolder.totalValueView.setText(fundValueData.getSevendayincome());
                }
            }
            return convertView;
        }
    }
}
