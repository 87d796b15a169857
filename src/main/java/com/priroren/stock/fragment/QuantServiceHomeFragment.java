/*
 * Shows a pull-to-refresh list for the quant service page. onCreateView finds the list and the
 * empty-result container, and onStart attaches the adapter, sets the list height and turns off
 * scroll loading. Both the first load and a pull-to-refresh send the same request: ID 486 with the
 * action "linkstocksignlist", queued on the current activity. The adapter and the click handler
 * both read fundItems, and a click opens the chosen fund through ActivityNavigator with code 170.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FundSelectItem;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 量化页面的fragment
 */
public class QuantServiceHomeFragment extends BaseLazyFragment {

    LinearLayout noResultContainer;

    /**
     * Shared by the adapter's count and item lookup and by the click handler; while it is null the
     * list shows no rows.
     */
    private List<FundSelectItem> fundItems;
    private FundListAdapter adapter;

    @Override
    @SuppressLint("NewApi")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.finance_astock_details_fragment, null, false);
        refreshLayout = (PullToRefreshListView) view.findViewById(R.id.dataListView);
        noResultContainer = (LinearLayout) view.findViewById(R.id.no_found_container);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart, so the list gets a new adapter each time the fragment starts.
        adapter = new FundListAdapter(activity);
        // The height comes from DeviceInfo.getBottomOffset with 124 and the activity.
        refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(124, activity);
        listView.setAdapter(adapter);
        refreshLayout.setScrollLoadEnabled(false);
    }

    @Override
    protected void onRefresh() {
        requestList();
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onListItemClick(int position) {
        // A click with no loaded items does nothing.
        if (fundItems == null || fundItems.size() == 0) {
            return;
        }
        final FundSelectItem item = fundItems.get(position);
        // Passes 170 with the item's inner code, fund code, abbreviation and market.
        ActivityNavigator.moveToStockOrFundPlain(170,
                item.getInnerCode(), item.getFundCode(), item.getFundAbbr(), item.getMarket());
    }

    public void requestList() {
        // The request carries a single key/value pair.
        final List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("action", "linkstocksignlist"));
        final ActivityRequestContext contextFxsbz = new ActivityRequestContext();
        contextFxsbz.setRequestID(486);
        contextFxsbz.setKeyValueDatas(keyValueDatas);
        // The request is queued on the activity ActivityNavigator holds as current, not on this
        // fragment.
        ActivityNavigator.currentActivity.addRequestToRequestCache(contextFxsbz);
    }

    private class FundListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FundListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return (fundItems != null) ? fundItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is null or empty, instead of indexing into it.
            return (fundItems != null && fundItems.size() > 0) ? fundItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FundItemHolder holder;
            // The first time a row is built, its views are looked up and cached in a holder stored
            // as the view's tag. Recycled rows reuse that holder.
            if (convertView == null) {
                holder = new FundItemHolder();

                convertView = inflater.inflate(R.layout.item_quant_service_home, null);

                holder.firstText = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.secondText = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.thirdText = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar_indicator);
                convertView.setTag(holder);
            } else {
                holder = (FundItemHolder) convertView.getTag();
            }
            // Every row gets the same rating, 2 on a scale of 3 with half steps. These calls run
            // on each getView, so recycled rows are reset too.
            holder.ratingBar.setMax(3);
            holder.ratingBar.setStepSize(0.5f);
            holder.ratingBar.setRating(2f);
            return convertView;
        }
    }

    private class FundItemHolder {
        TextView firstText;
        TextView secondText;
        TextView thirdText;
        RatingBar ratingBar;

    }

    @Override
    protected void onLoadData() {
        // The first load uses the same request as a pull-to-refresh.
        requestList();
    }

}
