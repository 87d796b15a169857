/*
 * Shows a paged list of ADLinkData entries inside a Bbs1Activity host. Pull-to-refresh and
 * load-more ask the host for a page by pageIndex. onDataLoaded parses the content it is given,
 * replacing the list for page 1 and appending for later pages, then refreshes the adapter. Tapping
 * a row hands its entry to ADLinkManager.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.Bbs1Activity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.AdBbsJsonParser;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.image.download.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends SystemBasicListFragment {

    private ActivityAdapter adapter;
    private LayoutInflater inflater;

    /**
     * Backing list for the adapter. onDataLoaded either replaces this reference or appends to it.
     */
    public List<ADLinkData> activityList = new ArrayList<ADLinkData>();

    /**
     * Page number of the last request, starting at 1. onDataLoaded reads it to decide between
     * replacing and appending.
     */
    public int pageIndex = 1;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    private void setupList() {
        // activity, refreshLayout and listView are inherited from SystemBasicListFragment; this
        // runs after super.onActivityCreated.
        inflater = LayoutInflater.from(activity);
        refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(133, activity);
        adapter = new ActivityAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRefresh() {
        // Resetting to 1 makes the next onDataLoaded replace the list. The host must be a
        // Bbs1Activity. The refresh indicator is stopped right away, without waiting for data.
        pageIndex = 1;
        ((Bbs1Activity) activity).loadActivityData(false, pageIndex);
        stopRefreshEnableLoad();
    }

    @Override
    protected void onLoadMore() {
        // The index is advanced before the request, for example from 1 to 2, so onDataLoaded
        // appends. If that page comes back empty, further loading is turned off and the index
        // stays advanced.
        pageIndex++;
        ((Bbs1Activity) activity).loadActivityData(false, pageIndex);
    }

    @Override
    protected void onListItemClick(int position) {
        if (activityList != null && activityList.size() > 0) {
            // position is used directly as the list index.
            ADLinkManager.handleAdClick(activityList.get(position), activity);
        }
    }


    class ActivityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return activityList != null ? activityList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (activityList != null && activityList.size() > 0) {
                return activityList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // When a row is reused, fields whose data is null or empty are reset to their
                // defaults.
                convertView = inflater.inflate(R.layout.item_bbs_activity, null);

                holder.image = (SmartImageView) convertView.findViewById(R.id.bbs_activityImage);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.bbs_activity_description);
                holder.endTimeView = (TextView) convertView.findViewById(R.id.bbs_activity_endtime);
                holder.stateView = (TextView) convertView.findViewById(R.id.bbs_activity_state);
                holder.stateLayout = (RelativeLayout) convertView.findViewById(R.id.stateLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (activityList != null && activityList.size() > 0) {
                ADLinkData data = activityList.get(position);

                String img = data.getDisplayContent();
                // A null or empty URL shows the default drawable instead of loading an image.
                if (img != null && !img.equals("")) {
                    holder.image.setImageUrl(img, R.drawable.bbs_img_default);
                } else {
                    holder.image.setImageResource(R.drawable.bbs_img_default);
                }
                if (data.getDescription() != null) {
                    holder.descriptionView.setText(data.getDescription());
                } else {
                    holder.descriptionView.setText("");
                }
                // A null state leaves the state views as the reused row had them. "-1" hides the
                // state area, "2" shows the ended label, and any other value shows the area with
                // the label hidden.
                String state = data.getActivityState();
                if (state != null) {
                    holder.stateLayout.setVisibility(View.VISIBLE);
                    holder.stateView.setVisibility(View.GONE);
                    if (state.equals("-1")) {
                        holder.stateLayout.setVisibility(View.GONE);
                    } else if (state.equals("2")) {
                        holder.stateView.setVisibility(View.VISIBLE);
                        holder.stateView.setText("已结束");
                    }
                }
                if (data.getEndTime() != null) {
                    holder.endTimeView.setText(data.getEndTime());
                } else {
                    holder.endTimeView.setText("");
                }
            }
            return convertView;
        }

    }

    class ViewHolder {
        SmartImageView image;
        TextView descriptionView;
        TextView endTimeView;
        TextView stateView;
        RelativeLayout stateLayout;
    }

    public void onDataLoaded(int result, String content) {
        // Only result 119 is handled; any other code is ignored.
        if (result == 119) {
            List<ADLinkData> tempList = AdBbsJsonParser.parseAdLinks(content);

            // When nothing was parsed, loading is stopped and disabled, and the current list is
            // left as it was.
            if (tempList == null || tempList.size() == 0) {
                stopRefreshDisableLoad();
            } else {

                if (pageIndex == 1) {
                    // Page 1 clears the old list object, then points the field at the parsed list.
                    activityList.clear();
                    activityList = tempList;
                    stopRefreshEnableLoad();
                } else if (pageIndex > 1) {
                    // Later pages are appended. A pageIndex below 1 changes nothing here but still
                    // refreshes the adapter.
                    activityList.addAll(tempList);
                }
                adapter.notifyDataSetChanged();
                stopRefresh();
            }
        }
    }
}
