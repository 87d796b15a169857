/*
 * Shows a fund's profile as a list of key/value rows, each with an optional section title. The
 * inner code is passed to the constructor and kept in the arguments bundle; onActivityCreated
 * reads it back and sets up a divider-free list with its adapter. The lazy load and each pull
 * queue request 217 with that inner code, type 3 and index 0. onDataResponse replaces profileList
 * with the parsed rows and notifies the adapter. getView then formats each row; when a second
 * value exists, it also shows the first value struck through in a middle field.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FundProfileData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FundProfilesFragment extends BaseLazyFragment {
    private FundProfileAdapter adapter;
    private List<FundProfileData> profileList = new ArrayList<FundProfileData>();
    /**
     * The fund whose profile is requested; null until set by the constructor or read back from the
     * arguments.
     */
    private String innerCode;

    /**
     * Empty constructor needed so the system can recreate the fragment; innerCode is then read
     * back from the arguments.
     */
    public FundProfilesFragment() {

    }

    /**
     * innerCode is kept in the arguments too, so a fragment that the system recreates reads it
     * back in onActivityCreated.
     */
    @SuppressLint("ValidFragment")
    public FundProfilesFragment(String pInnerCode) {
        innerCode = pInnerCode;
        Bundle args = new Bundle();
        args.putString("innerCode", pInnerCode);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment was built without arguments, innerCode stays as it was (null from the
        // empty constructor) and is sent that way in the request.
        if (getArguments() != null) {
            innerCode = getArguments().getString("innerCode");
        }
        // List dividers are removed, so any visual separation comes from the row layout.
        listView.setDivider(null);
        adapter = new FundProfileAdapter(activity);
        listView.setAdapter(adapter);
        // The refresh and load state is reset right after setup, before any request has been sent.
        stopRefreshDisableLoad();
    }

    public void requestProfiles() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(217);
        // The request names the fund by innerCode and fixes type 3 and index 0; none of these
        // change between refreshes.
        requestContext.setInnerCode(innerCode);
        requestContext.setType(3);
        requestContext.setIndex(0);
        ActivityNavigator.currentActivity.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void onLazyLoad() {
        requestProfiles();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onListItemClick(int position) {

    }

    public void onDataResponse(int requestID, String dataResult) {
        if (requestID == 217) {
            // Parse errors are printed and the refresh is stopped, leaving the previous list as it
            // was.
            try {
                // profileList is reassigned before notify. If the parse throws, both the list and
                // the adapter keep their previous contents.
                profileList = FinanceJsonParser.parseFundProfileList(dataResult);
                adapter.notifyDataSetChanged();
                stopRefresh();
            } catch (Exception e) {
                e.printStackTrace();
                stopRefresh();
            }
        }
    }

    @Override
    protected void onRefresh() {
        requestProfiles();
    }

    private class FundProfileAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FundProfileAdapter(Context con) {
            inflater = LayoutInflater.from(con);
        }

        @Override
        public int getCount() {
            // A null list from the parser counts as zero rows.
            return null != profileList ? profileList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != profileList && profileList.size() > 0 ? profileList
                    .get(position) : null;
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
                convertView = inflater.inflate(R.layout.item_fund_profile_fee, null);
                holder.leftText = (TextView) convertView.findViewById(R.id.item_fund_left);
                holder.rightText = (TextView) convertView.findViewById(R.id.item_fund_right);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_fund_title);
                holder.middleText = (TextView) convertView.findViewById(R.id.item_fund_middle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads profileList directly, so position must be in range. A null element leaves the
            // recycled row exactly as it was.
            FundProfileData data = profileList.get(position);
            if (data != null) {
                // The title shows only when non-empty. Visibility is set in both branches so a
                // recycled row does not carry an old title.
                if (!StringUtils.isEmpty(data.getTitle())) {
                    holder.titleText.setText(data.getTitle());
                    holder.titleText.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }
                if (data.getKeyValue() != null) {
                    holder.leftText.setText(data.getKeyValue().getKey());
                    holder.rightText.setText(data.getKeyValue().getValue());
                    // The colour is reset to the default first, so a row recycled from a red value
                    // does not stay red.
                    holder.rightText.setTextColor(activity.getResColor(R.color.color_first_text));
                    String valueColor = data.getKeyValue().getColor();
                    String staticValue = data.getKeyValue().getValue1();
                    if (!StringUtils.isEmpty(valueColor)) {
                        // Only the exact code "1" turns the value red; any other non-empty code
                        // keeps the default colour.
                        if ("1".equals(valueColor)) {
                            holder.rightText.setTextColor(activity.getResColor(R.color.color_main_red));
                        }
                    }
                    // Worked example: value "1.50%" with value1 "0.15%" shows "0.15%" on the right
                    // and "1.50%" struck through in the middle. With value1 empty, the right side
                    // keeps value and the middle is hidden.
                    if (!StringUtils.isEmpty(staticValue)) {
                        holder.rightText.setText(data.getKeyValue().getValue1());
                        holder.middleText.setVisibility(View.VISIBLE);
                        // setFlags replaces all paint flags with exactly strike-through plus
                        // anti-aliasing.
                        holder.middleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        holder.middleText.setText(data.getKeyValue().getValue());
                    } else {
                        holder.middleText.setVisibility(View.GONE);
                    }
                } else {
                    // Without a key/value pair, the texts are cleared and the middle field is
                    // hidden, so a recycled row shows nothing stale; the title was already handled
                    // above.
                    holder.leftText.setText("");
                    holder.rightText.setText("");
                    holder.middleText.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    private class ViewHolder {
        TextView titleText;
        TextView leftText;
        TextView rightText;
        TextView middleText;
    }
}
