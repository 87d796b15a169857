/*
 * Loads fund selection items for one type value and switches between the list and an empty-state
 * panel depending on the answer. onCreateView inflates the layout and sets refreshLayout and
 * noDataContainer. onStart builds and attaches the adapter. The lazy load and each pull queue
 * request 374 with selType as its "type" parameter. onDataResponse parses the answer into
 * FundMoreUniteResponse, stores its items in selectItems, which the adapter and the click handler
 * both read, and then notifies the adapter. An answer whose selType string differs from the
 * current selType is ignored.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FundMoreUniteResponse;
import com.priroren.stock.data.entity.FundSelectItem;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundPrivateEquityListFragment extends BaseLazyFragment {
    private FundPrivateEquityListAdapter adapter;
    private List<FundSelectItem> selectItems;
    /**
     * Defaults to 0. It is sent as the "type" parameter and must also match the response's selType
     * string; for example, 2 is compared as "2".
     */
    private int selType;
    /**
     * Empty-state panel, shown in place of the pull-to-refresh list whenever there is nothing to
     * display.
     */
    LinearLayout noDataContainer;

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root and attachToRoot false, so the container is not used to
        // resolve the root's layout params.
        View view = inflater.inflate(R.layout.finance_astock_details_fragment, null, false);
        // Both views come from this fragment's own layout; the response handler always toggles
        // their visibility as a pair.
        refreshLayout = (PullToRefreshListView) view.findViewById(R.id.dataListView);
        noDataContainer = (LinearLayout) view.findViewById(R.id.no_found_container);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so a new adapter is created and attached each time the fragment
        // starts. It reads the same selectItems field, so rows already loaded are still counted.
        adapter = new FundPrivateEquityListAdapter(activity);
        // The list height is fixed to whatever DeviceInfo.getBottomOffset returns for 124 on this
        // activity.
        refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(124, activity);
        listView.setAdapter(adapter);
        // Scroll-triggered loading is off; onLoadMore does nothing on this page.
        refreshLayout.setScrollLoadEnabled(false);
    }


    @Override
    protected void onLazyLoad() {
        requestSelectItems();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onListItemClick(int position) {
        // Ignores clicks while no items are stored; otherwise position is expected to index into
        // selectItems.
        if (selectItems != null && selectItems.size() != 0) {
            FundSelectItem rankingList = selectItems.get(position);
            ActivityNavigator.moveToStockOrFundPlain(170, rankingList.getInnerCode(), rankingList.getFundCode(), rankingList.getFundAbbr(), rankingList.getMarket());
        }
    }


    public void requestSelectItems() {
        List<KeyValueData> requestParams = new ArrayList<>();
        // A single key/value parameter named "type" carrying the current selType.
        requestParams.add(new KeyValueData("type", selType));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(374);
        requestContext.setKeyValueDatas(requestParams);
        // Queued on the navigator's current activity; onDataResponse matches the answer by ID 374.
        ActivityNavigator.currentActivity.addRequestToRequestCache(requestContext);
    }

    public void onDataResponse(int requestID, String dataResult) {
        if (requestID == 374) {
            FundMoreUniteResponse info = CommonResponseParser.fromJson2(dataResult, FundMoreUniteResponse.class);
            // Runs before any check, so every 374 answer ends the refresh, including null, empty
            // or mismatched ones.
            stopRefreshDisableLoad();
            // A failed parse and a missing item list both lead to the empty panel and leave
            // selectItems unchanged.
            if (info == null) {
                refreshLayout.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.VISIBLE);
            } else if (info.getCombinationData() == null) {
                refreshLayout.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.VISIBLE);
            } else {
                // 只处理与当前类型一致的返回
                if (String.valueOf(selType).equals(info.getSelType())) {
                    selectItems = info.getCombinationData();
                    // An empty list is still stored in selectItems, but only the empty panel is
                    // shown.
                    if (selectItems != null && selectItems.size() > 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        noDataContainer.setVisibility(View.GONE);
                        refreshList(info);
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        noDataContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void refreshList(FundMoreUniteResponse requesult) {
        // Rows are redrawn from selectItems, which was assigned just before this call.
        adapter.notifyDataSetChanged();
        stopRefreshDisableLoad();
    }

    @Override
    protected void onRefresh() {
        requestSelectItems();
    }

    private class FundPrivateEquityListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FundPrivateEquityListAdapter(Context con) {
            inflater = LayoutInflater.from(con);
        }

        @Override
        public int getCount() {
            // Null selectItems counts as zero rows.
            return null != selectItems ? selectItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list; a non-empty list needs an in-range position.
            return null != selectItems && selectItems.size() > 0 ? selectItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are inflated once and their lookups cached in the tag; recycled rows reuse
            // them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_private_equity_list, null);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                holder.tipsIcon = (ImageView) convertView.findViewById(R.id.iv_tips);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.leftText1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.leftText2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.rightText1 = (TextView) convertView.findViewById(R.id.tv_right1);
                holder.rightText2 = (TextView) convertView.findViewById(R.id.tv_right2);
                holder.tagsContainer = (LinearLayout) convertView.findViewById(R.id.ll_tags_container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (selectItems != null && selectItems.size() > 0) {
                // Both branches set visibility because a recycled row keeps its last state. For
                // example, a view reused from position 3 at position 0 would otherwise still show
                // its divider.
                if (position == 0) {
                    holder.dividerLine.setVisibility(View.GONE);
                } else {
                    holder.dividerLine.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Cached child views of one row layout, stored as that row's tag.
     */
    private class ViewHolder {
        View dividerLine;
        ImageView tipsIcon;
        TextView titleText;
        TextView leftText1;
        TextView leftText2;
        TextView rightText1;
        TextView rightText2;
        LinearLayout tagsContainer;
    }
}
