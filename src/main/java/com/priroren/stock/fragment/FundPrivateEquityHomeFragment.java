/*
 * Shows a fund ranking as a lazily loaded, pull-to-refresh list. The first visible load and each
 * pull both call requestRankingData, which queues request 186 on the navigator's current activity.
 * The answer comes back through onDataResponse, which parses it into FundRankingData, replaces
 * fundList and notifies the adapter. The adapter's getView and the click handler both read that
 * shared list. onActivityCreated must run before any response arrives, because onDataResponse uses
 * the adapter and header container that it builds.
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
import com.priroren.stock.data.entity.FundRankingData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.ArrayList;
import java.util.List;

public class FundPrivateEquityHomeFragment extends BaseLazyFragment {

    /**
     * View inside the inflated header layout; showHeader makes it visible after every ranking
     * response, whether or not the parse produced rows.
     */
    private View headerContainer;
    private FundPrivateEquityHomeAdapter adapter;
    /**
     * Starts as an empty list so the adapter can render zero rows before the first response; it is
     * later replaced by each non-empty list that the parser returns.
     */
    private List<FundRankingData> fundList = new ArrayList<FundRankingData>();
    private LayoutInflater layoutInflater;
    private View headerView;

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header has to exist before a response can arrive, since showHeader dereferences
        // headerContainer without a null check.
        initHeaderView();
        adapter = new FundPrivateEquityHomeAdapter(activity);
        // The list height is fixed to whatever DeviceInfo.getBottomOffset returns for 124 on this
        // activity.
        refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(124, activity);
        listView.setAdapter(adapter);
        // Scroll-triggered loading is switched off; this page has no paging and onLoadMore is
        // empty.
        refreshLayout.setScrollLoadEnabled(false);
    }

    private void initHeaderView() {
        layoutInflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container here.
        headerView = layoutInflater.inflate(R.layout.header_fund_private_equity_home, null);
        headerContainer = headerView.findViewById(R.id.header_fund_container);
    }

    /**
     * 请求主页数据
     */
    @Override
    protected void onLazyLoad() {
        // The first visible load and a pull refresh send the identical request.
        requestRankingData();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * listView点击事件
     */
    @Override
    protected void onListItemClick(int position) {
        // Guards against a click arriving before data loads; position is assumed to be within
        // fundList.
        if (fundList != null && fundList.size() != 0) {
            // The navigator gets 170 plus the fund's inner code, fund code, name and market taken
            // from the clicked row.
            FundRankingData fundr = fundList.get(position);
            ActivityNavigator.moveToStockOrFundPlain(170,
                    fundr.getInnercode(), fundr.getFundcode(), fundr.getFundname(), fundr.getMarket());
        }
    }

    /**
     * 基金主页数据
     */
    public void requestRankingData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The request carries only ID 186 and no parameters, so every call asks for the same data;
        // onDataResponse matches the answer by this ID.
        requestContext.setRequestID(186);
        // Queued on the activity the navigator holds as current, which must be non-null whenever a
        // load or refresh fires.
        ActivityNavigator.currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * 收到数据
     */
    public void onDataResponse(int requestID, String dataResult) {
        if (requestID == 186) {
            // The list reference is swapped rather than filled in place, and only for a non-empty
            // parse result, so the adapter is told of every list it reads.
            List<FundRankingData> list = StockJsonParser.parseFundRanking(requestID, dataResult);
            if (null != list && list.size() > 0) {
                fundList = list;
                adapter.notifyDataSetChanged();
            }
            // These three steps run even when the parse gave null or an empty list, so an empty
            // answer still shows the header, ends the refresh and shows the toast.
            showHeader();
            stopRefresh();
            activity.showSuccessToast(true, requestID);
        }
    }

    /**
     * 显示头部
     */
    private void showHeader() {
        headerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRefresh() {
        requestRankingData();
    }

    /**
     * 基金主页Adapter
     */
    private class FundPrivateEquityHomeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FundPrivateEquityHomeAdapter(Context con) {
            inflater = LayoutInflater.from(con);
        }

        @Override
        public int getCount() {
            // Count follows whichever list fundList points to at the moment, which is why
            // onDataResponse notifies right after swapping the reference.
            return null != fundList ? fundList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of throwing; for a non-empty list the
            // position must be in range.
            return null != fundList && fundList.size() > 0 ? fundList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are inflated once and their child lookups are cached in the tag. Recycled
            // rows reuse these lookups, so every field shown must be set again on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_private_equity_home, null);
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

            if (null != fundList && fundList.size() > 0) {
                FundRankingData info = fundList.get(position);
                holder.stockName.setText(info.getFundname());
                holder.stockCode.setText(info.getFundcode());
                // The price goes through stripSign before display, while the rise rate keeps its
                // raw text and also takes its colour from colorByChangeText.
                holder.newPrice.setText(StockFormatter.stripSign(info.getValue()));
                holder.changeRate.setText(info.getRiserate());
                holder.changeRate.setTextColor(StockFormatter
                        .colorByChangeText(info.getRiserate()));

                // Worked example: a raw value "12.3456" (7 characters) gets 16sp and "1.2345" (6
                // characters) gets 18sp. The raw value is measured, not the stripped text. Both
                // branches set a size, so a recycled row does not keep a stale one. getValue must
                // not be null here.
                if (info.getValue().length() > 6)
                    holder.newPrice.setTextSize(16);
                else
                    holder.newPrice.setTextSize(18);

                // Names longer than 6 characters drop to 14sp; others get 16sp. getFundname must
                // not be null.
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
