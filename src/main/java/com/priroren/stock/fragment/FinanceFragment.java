/*
 * Shows one security's financial summary as a list of sections, each holding a title, an optional
 * "more" marker and nested name/value rows. A refresh sends request 422 with the security's code
 * taken from the fragment arguments, and the host activity queues it. handleResponse takes the
 * answer, replaces the shared items field and tells the adapter to redraw. FinanceAdapter reads
 * that same field for every count and row, so rows appear only after a response parses to non-null
 * data.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FinanceHomeData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List fragment for a financial summary; rows come from items, which the answer to request 422
 * fills.
 */
public class FinanceFragment extends SystemBasicListFragment {

    /**
     * Built in initView and used by the adapter for both section rows and nested rows, so it must
     * exist before the list asks for views.
     */
    private LayoutInflater inflater;
    private FinanceAdapter adapter;
    /**
     * Null until the first parsed response. The adapter treats null as zero rows, and each later
     * answer replaces the whole list rather than appending to it.
     */
    private List<FinanceHomeData.FinanceItem> items;

    /**
     * Read from the "innerCode" argument and sent as the "code" parameter; it stays null when the
     * fragment has no arguments.
     */
    private String innerCode;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The setup runs here because the inflater is created from this.activity.
        initView();
    }

    private void initView() {
        this.activity.getLayoutInflater();
        this.inflater = LayoutInflater.from(this.activity);
        // Arguments are optional, and Bundle.getString returns null for a missing key.
        if (getArguments() != null){
            innerCode = getArguments().getString("innerCode");
        }
        adapter = new FinanceAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onLoadMore() {}

    @Override
    protected void onRefresh() {
        // Each pull-to-refresh sends a fresh request; new rows arrive only later, through
        // handleResponse.
        requestFinanceData();
    }

    @Override
    protected void onListItemClick(int position) {

    }

    //请求财务摘要
    public void requestFinanceData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        // The request is queued on the activity, which hands the answer to handleResponse.
        activityRequestContext.setRequestID(422);

        List<KeyValueData> keyValueDatas = new ArrayList<>();
        // The security code goes out under the key "code", which is the only parameter of this
        // request.
        keyValueDatas.add(new KeyValueData("code", innerCode));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        activity.addRequestToRequestCache(activityRequestContext);
    }

    @Override
    public void handleResponse(int requestId, String jsonString, String errorString) {
        if (requestId == 422) {
            // The refresh indicator stops before parsing, so it stops even when the answer cannot
            // be parsed.
            stopRefresh();
            FinanceHomeData data = CommonResponseParser.fromJson2(jsonString, FinanceHomeData.class);
            // When parsing yields null, the previous items stay on screen, and the adapter is
            // still notified.
            if (data != null) {
                items = data.getList();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class FinanceAdapter extends BaseAdapter {

        public int getCount() {
            // A null list counts as zero rows, so the list renders empty before the first
            // response.
            return items != null ? items.size() : 0;
        }

        public Object getItem(int position) {
            // Returns null when there is no data instead of indexing into the list.
            return items != null && items.size() > 0 ? items.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A freshly inflated row gets its holder stored as the view's tag; a recycled row
            // takes that holder back from the tag instead of searching for its views again.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.item_finance, null);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rl_data_layout);
                holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.rl_more_layout);
                holder.moreView = (TextView) convertView.findViewById(R.id.tv_more);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.dataListLayout = (LinearLayout) convertView.findViewById(R.id.dataListLayout);
                convertView.setTag(holder);
            } else holder = (ItemViewHolder) convertView.getTag();
            if (items != null && items.size() > 0) {
                FinanceHomeData.FinanceItem item = items.get(position);

                // Data rows always show the more area and the divider; only the "more" text and
                // arrow inside depend on the item.
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.VISIBLE);

                holder.titleView.setText(item.getName());
                // Only more == 1 shows the text and arrow; any other value, for example 0, sets
                // both to GONE.
                if (item.getMore() == 1) { //有更多数据
                    holder.moreView.setVisibility(View.VISIBLE);
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    holder.moreView.setVisibility(View.GONE);
                    holder.arrowView.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(item.getList())) {
                    holder.dataListLayout.setVisibility(View.VISIBLE);
                    // A recycled row still holds the nested views of its last item, so they are
                    // cleared first. Otherwise, reusing a row built for 3 entries to show 2 would
                    // display 5.
                    holder.dataListLayout.removeAllViews();
                    for (int i = 0; i < item.getList().size(); i++) {
                        // Each entry inflates the same item_finance layout and makes only its data
                        // part visible to show one name/value pair.
                        View view = inflater.inflate(R.layout.item_finance, null);
                        FinanceHomeData.KeyValue data = item.getList().get(i);
                        RelativeLayout dataLayout = (RelativeLayout) view.findViewById(R.id.rl_data_layout);
                        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
                        TextView valueView = (TextView) view.findViewById(R.id.tv_value);
                        dataLayout.setVisibility(View.VISIBLE);
                        nameView.setText(data.getName());
                        valueView.setText(data.getVal());
                        holder.dataListLayout.addView(view);
                    }
                } else
                    holder.dataListLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }


    /**
     * Caches the views of one inflated item_finance row so that getView does not look them up
     * again on reuse.
     */
    private class ItemViewHolder {
        RelativeLayout dataLayout;
        RelativeLayout moreLayout;
        View dividerLine;
        LinearLayout dataListLayout;
        TextView titleView;
        TextView moreView;
        ImageView arrowView;
        TextView nameView;
        TextView valueView;
    }
}
