/*
 * Shows a paged list of the user's red packets inside a pull-to-refresh scroll view, with summary
 * text and action buttons. Every load sends request 344 with the token, the launch type, the
 * current page and a page size of 20. A pull-down resets to page 1, a pull-up moves to the next
 * page, and a "red_packets_refresh" broadcast triggers a pull-down refresh. updateViewData
 * replaces the list on page 1 and appends to it on later pages, then bindSummary switches between
 * the list and empty layouts. One click listener serves the header, the buttons and the claimable
 * item rows, and tells them apart by view id.
 */
package com.priroren.stock.activity.pager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.RedPacketsData;
import com.priroren.stock.data.entity.RedPacketsListResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.RedPacketHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.RedPacketsResolver;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包
 **/
public class RedPacketsActivity extends SystemBasicScrollActivity {


    View rootView;

    TextView tipText;

    TextView numText;

    NoScrollListView listView;

    PacketsAdapter packetsAdapter;

    LinearLayout opLayout;

    LayoutInflater inflater;

    TextView lookBtn;

    BroadcastReceiver refreshReceiver;
    LinearLayout listLayout;
    LinearLayout emptyLayout;
    TextView emptyTip;
    TextView moreBottomBtn;
    TextView moreBtn;
    ImageView qmIcon;

    /**
     * The last parsed reply. The question-mark icon and the talk button do nothing until it is
     * non-null.
     */
    RedPacketsListResponse response;

    /**
     * Pages start at 1. updateViewData uses page > 1 to choose between appending and replacing.
     */
    int page = 1;

    int pageSize = 20;

    /**
     * The adapter reads this field on every call, so replacing the reference in replacePackets is
     * enough for the list to show new data.
     */
    List<RedPacketsData> packets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        refreshData();
        refreshReceiver = new RefreshReceiver();
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        registerReceiver(refreshReceiver, new IntentFilter("red_packets_refresh"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    private void initViews(){
        titleNameView.setText("我的红包");
        talkText.setText("红包攻略");
        talkText.setTextColor(getResColor(R.color.color_gray_text));
        talkBtn.setOnClickListener(clickListener);
        inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.red_packets,null);
        scrollView.addView(rootView);
        this.scrollView.setFillViewport(true);
        // Enabling pull-up loading is what lets pullUpRefresh run and fetch later pages.
        this.pullRefreshScrollView.setPullLoadEnabled(true);

        listLayout = rootView.findViewById(R.id.red_packets_layout);
        emptyLayout = rootView.findViewById(R.id.red_packets_empty_layout);
        tipText = rootView.findViewById(R.id.red_packets_tip);
        numText = rootView.findViewById(R.id.red_packets_num);
        listView = rootView.findViewById(R.id.red_packets_listview);
        // These views come from the activity layout, not from the inflated rootView. The operation
        // bar stays INVISIBLE until bindSummary finds a non-empty list.
        opLayout = findViewById(R.id.op_layout);
        lookBtn = findViewById(R.id.look_btn);
        lookBtn.setOnClickListener(clickListener);
        moreBottomBtn = findViewById(R.id.more_packets_bottom_btn);
        moreBottomBtn.setOnClickListener(clickListener);
        opLayout.setVisibility(View.INVISIBLE);
        emptyTip = rootView.findViewById(R.id.empty_packets_tip);
        moreBtn = rootView.findViewById(R.id.more_packets_btn);
        moreBtn.setOnClickListener(clickListener);
        qmIcon = rootView.findViewById(R.id.red_packets_qm);
        qmIcon.setOnClickListener(clickListener);
        packetsAdapter = new PacketsAdapter();
        listView.setAdapter(packetsAdapter);

        // Launch type 1 shows the look button and gives the bottom button a white background with
        // red text. Any other type hides the look button and uses the filled selector with white
        // text.
        if(initRequest.getType()==1){
            lookBtn.setVisibility(View.VISIBLE);
            moreBottomBtn.setBackgroundResource(R.color.color_white);
            moreBottomBtn.setTextColor(getResColor(R.color.color_fund_f23030));
        }
        else{
            lookBtn.setVisibility(View.GONE);
            moreBottomBtn.setBackgroundDrawable(getBasicDrawable(R.drawable.selector_fund_buy));
            moreBottomBtn.setTextColor(getResColor(R.color.color_white));
        }

    }

    @Override
    protected void pullDownRefresh() {
        // Going back to page 1 makes updateViewData replace the list and turn load-more on again.
        page = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        super.pullUpRefresh();
        // The page is raised before the request goes out. After the first load at page 1, a
        // pull-up asks for page 2.
        page++;
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.red_packets_layout);
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> requests = new ArrayList<>();
        requests.add(new KeyValueData("usertoken", UserManager.getToken()));
        // The same launch type that chose the button styles in initViews.
        requests.add(new KeyValueData("type",initRequest.getType()+""));
        requests.add(new KeyValueData("page",page+""));
        requests.add(new KeyValueData("size",pageSize+""));
        ActivityRequestContext ctx = new ActivityRequestContext();
        // The id 344 ties this request to its branch in updateViewData.
        ctx.setRequestID(344);
        ctx.setKeyValueDatas(requests);
        addRequestToRequestCache(ctx);

    }

    @Override
    protected void updateViewData(int requestID, String response) {
        super.updateViewData(requestID, response);
        if(requestID==344){
            this.response = RedPacketsResolver.parseRedPacketsList(response);
            if(this.response!=null){
                List<RedPacketsData> tempPackets;
                // A null list becomes an empty list, so the size check and the adapter never see
                // null.
                if(this.response.getList()==null){
                    tempPackets = new ArrayList<>();
                }
                else{
                    tempPackets = this.response.getList();
                }

                // On a later page, an empty result calls endLoadMore to stop paging before
                // completeLoadMore ends the spinner. Page 1 re-enables load-more, since an earlier
                // empty page may have turned it off.
                if(page>1){
                    if(tempPackets.size()==0){
                        endLoadMore();
                    }
                    completeLoadMore();
                    this.appendPackets(tempPackets);
                }
                else{
                    completeRefresh();
                    enableLoadMore();
                    this.replacePackets(tempPackets);
                }
                // Runs after the list is updated, so the empty check sees the new contents.
                bindSummary();
            }
        }
    }

    private void bindSummary() {
        // The placeholder text set in initViews is replaced by the server's text once data
        // arrives.
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText(this.response.getRaiders());
        // With no packets, the empty layout is shown and the operation bar is hidden. INVISIBLE
        // keeps the bar's space in the layout.
        if(this.packets==null||this.packets.size()==0){
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            opLayout.setVisibility(View.INVISIBLE);
        }
        else{
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            opLayout.setVisibility(View.VISIBLE);
        }
        if(this.response!=null){
            tipText.setText(this.response.getTitle());
            numText.setText(this.response.getTotal());
            lookBtn.setText(this.response.getBtnText());
            moreBottomBtn.setText(this.response.getBtnRed());

            if(this.response.getBannerData()!=null) {
                emptyTip.setText(this.response.getBannerData().getTips());
                moreBtn.setText(this.response.getBannerData().getBtnText());
            }
            packetsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * clear() empties the old list, and then packets points to the list returned by the resolver.
     * Later appendPackets calls add into that list.
     */
    private void replacePackets(List<RedPacketsData> tempPackets) {
        packets.clear();
        if(packets!=null) {
            packets = tempPackets;
            packetsAdapter.notifyDataSetChanged();
        }
    }

    private void appendPackets(List<RedPacketsData> tempPackets){
        if(packets!=null) {
            packets.addAll(tempPackets);
            packetsAdapter.notifyDataSetChanged();
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            // Opens the cash home screen at index 1.
            if(id==R.id.look_btn){
                FundNavigator.openCashHomeAt(1);
            }
            else if(id==R.id.red_packets_item_state){
                RedPacketsData detailData = (RedPacketsData) v.getTag();
                if("2".equals(detailData.getType())){
                    ActivityNavigator.fetchRedPackets(detailData.getWinnerID(), 2, "2");
                }
                else if("1".equals(detailData.getType())){
                    ActivityNavigator.fetchRedPackets(detailData.getWinnerID(),2,"1");
                }
            }
            else if(id==R.id.more_packets_btn||id==R.id.more_packets_bottom_btn){
                RedPacketHelper.openRedPacketEvent(RedPacketsActivity.this);

            }
            else if(id==R.id.red_packets_qm){
                if(response!=null){
                    DialogHelper.showSimpleInfoDialog(response.getTips());
                }
            }
            else if(id==R.id.talkBtn){
                // Needs a loaded reply. Before the first response a tap does nothing.
                if(response!=null){
                    ActivityNavigator.openTopicWithId(response.getTopicID(),response.getTopicID(),true);
                }
            }
        }
    };


    /**
     * getItem returns null, so rows are bound straight from packets by position, and the position
     * also serves as the item id.
     */
    class PacketsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return packets.size();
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
            ItemViewHolder holder;
            if(convertView==null){
                convertView = inflater.inflate(R.layout.red_packets_item,null);
                holder = new ItemViewHolder();
                holder.anchorView = convertView.findViewById(R.id.anchor_blank);
                holder.iconView = convertView.findViewById(R.id.red_packets_icon);
                holder.nameText = convertView.findViewById(R.id.red_packets_item_name);
                holder.timeText = convertView.findViewById(R.id.red_packets_item_time);
                holder.moneyText = convertView.findViewById(R.id.red_packets_item_num);
                holder.stateText = convertView.findViewById(R.id.red_packets_item_state);
                convertView.setTag(holder);
            }
            else{
                holder = (ItemViewHolder) convertView.getTag();
            }
            // The first row hides its top spacer and every other row shows it. Both branches set
            // visibility, so a reused row does not keep the old state.
            if(position==0){
                holder.anchorView.setVisibility(View.GONE);
            }
            else{
                holder.anchorView.setVisibility(View.VISIBLE);
            }

            RedPacketsData detailData = packets.get(position);

            // State "-1" rows get the highlight color and become clickable with their data as tag.
            // Other rows have their listener removed, so a reused view cannot act for an earlier
            // item.
            if("-1".equals(detailData.getState())){
                holder.stateText.setText(detailData.getStateName());
                holder.stateText.setTextColor(getResources().getColor(R.color.red_packets_get));
                holder.stateText.setTag(detailData);
                holder.stateText.setOnClickListener(clickListener);
            }
            else{
                holder.stateText.setText(detailData.getStateName());
                holder.stateText.setTextColor(getResources().getColor(R.color.color_gray_text));
                holder.stateText.setOnClickListener(null);
            }
            // Types "0" and "2" use the yellow icon, and type "1" uses the red one.
            if("0".equals(detailData.getType())||"2".equals(detailData.getType())){
                holder.iconView.setImageResource(R.drawable.red_packets_icon_yellow);
            }
            else if("1".equals(detailData.getType())){
                holder.iconView.setImageResource(R.drawable.red_packets_icon_red);
            }
            holder.nameText.setText(detailData.getTitle());
            holder.timeText.setText(detailData.getTime());
            holder.moneyText.setText(detailData.getMoney());
            return convertView;
        }
    }

    class ItemViewHolder{
        ImageView iconView;
        View anchorView;
        TextView nameText;
        TextView timeText;
        TextView moneyText;
        TextView stateText;
    }

    /**
     * Any broadcast matching the filter reloads the list from page 1.
     */
    class RefreshReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            pullDownRefresh();
        }
    }
}
