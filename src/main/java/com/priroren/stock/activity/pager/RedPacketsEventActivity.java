/*
 * Shows a list of red packet events from request 361 in the base pull-to-refresh list, with no
 * request parameters and no paging. onCreate turns off load-more, attaches the adapter and sends
 * the first request, and a pull-down refresh sends the same request again. updateViewData replaces
 * the event list and refreshes the adapter. Each row shows an image, a title, a time, a hot or new
 * badge and a background that depends on whether the event is enabled. A tapped row is passed to
 * ADLinkManager only when its isEnable value is "1".
 */
package com.priroren.stock.activity.pager;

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
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PacketADLinkData;
import com.priroren.stock.data.entity.RedPacketsEventsResponse;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.resolver.impl.RedPacketsResolver;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketsEventActivity extends SystemBasicListActivity{

    LayoutInflater inflater;

    RedPacketsEventsResponse response;
    List<PacketADLinkData> events = new ArrayList<>();

    EventAdapter eventAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list has only one page, so load-more is turned off first and onLoadMore stays empty.
        stopLoadMore();
        titleNameView.setText("红包活动");
        inflater = LayoutInflater.from(this);
        eventAdapter = new EventAdapter();
        listView.setAdapter(eventAdapter);
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void refreshData() {
        // The request carries an empty parameter list and is told apart only by id 361.
        ArrayList<KeyValueData> requests = new ArrayList<>();
        ActivityRequestContext ctx = new ActivityRequestContext();
        ctx.setRequestID(361);
        ctx.setKeyValueDatas(requests);
        addRequestToRequestCache(ctx);
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onItemClick2(int position) {
        // The entry at the tapped position must be non-null and have isEnable "1". Taps on
        // disabled events do nothing.
        if(events!=null&&events.get(position)!=null&&"1".equals(events.get(position).getIsEnable()))
        {
            ADLinkManager.handleAdClick(events.get(position), this);
        }
    }

    @Override
    protected void updateViewData(int requestID, String response) {
        super.updateViewData(requestID, response);
        if(requestID==361){
            // The refresh indicator stops before parsing, so it ends even when parsing gives null.
            stopRefreshing();
            this.response = RedPacketsResolver.parseRedPacketsEvents(response);
            if(this.response!=null){
                // Null data becomes an empty list, so getCount always has a list to measure.
                if(this.response.getData()==null){
                    this.events = new ArrayList<>();
                }
                else{
                    this.events = this.response.getData();
                }
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    class EventAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EventViewHolder holder;
            if(convertView==null){
                convertView = inflater.inflate(R.layout.red_packets_events_item,null);
                holder = new EventViewHolder();
                holder.eventLayout = convertView.findViewById(R.id.events_layout);
                holder.eventImage = convertView.findViewById(R.id.events_img);
                holder.titleText = convertView.findViewById(R.id.events_title);
                holder.hotIcon = convertView.findViewById(R.id.hot_icon_iv);
                holder.newIcon = convertView.findViewById(R.id.new_icon_iv);
                holder.timeText = convertView.findViewById(R.id.events_time_tv);
                convertView.setTag(holder);
            }
            else{
                holder = (EventViewHolder) convertView.getTag();
            }
            PacketADLinkData data = events.get(position);
            // The displayContent value is loaded as the row image.
            StringUtils.loadImage(data.getDisplayContent(),holder.eventImage,0);
            holder.titleText.setText(data.getTitle());
            holder.timeText.setText(data.getActivitTime());
            // iconKey "1" shows the hot badge, "2" shows the new badge, and any other value hides
            // both. Every branch sets both views, so reused rows never keep an old badge.
            if("1".equals(data.getIconKey())){
                holder.hotIcon.setVisibility(View.VISIBLE);
                holder.newIcon.setVisibility(View.GONE);
            }
            else if("2".equals(data.getIconKey())){
                holder.hotIcon.setVisibility(View.GONE);
                holder.newIcon.setVisibility(View.VISIBLE);
            }
            else{
                holder.hotIcon.setVisibility(View.GONE);
                holder.newIcon.setVisibility(View.GONE);
            }
            // Enabled rows get the selector background and others plain white, matching the
            // isEnable check in onItemClick2.
            if("1".equals(data.getIsEnable())){
                holder.eventLayout.setBackgroundResource(R.drawable.functionselector);
            }
            else{
                holder.eventLayout.setBackgroundResource(R.color.color_white);
            }
            return convertView;
        }
    }

    class EventViewHolder{
        LinearLayout eventLayout;
        ImageView eventImage;
        TextView titleText;
        ImageView hotIcon;
        ImageView newIcon;
        TextView timeText;
    }
}
