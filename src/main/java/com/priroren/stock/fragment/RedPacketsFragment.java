/*
 * Shows the user's red packets in a paged, pull-to-refresh list with a summary header, and handles
 * the replies to two requests sent through the host activity. requestRedPackets queues request 344
 * with the current page. onRequestMessage parses the reply, fills the header and appends rows to
 * the redPackets list, which the adapter shares by reference. Refresh and load-more only move the
 * page counter and send the request again; the reply handler uses page to decide whether to clear
 * the list, show the empty tip or stop further loading. A reply to request 348 resets to page 1,
 * reloads, and opens a confirm dialog whose button either starts account opening or opens the
 * trade screen.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.RedPacketsActivity1;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.RedPacketsData;
import com.priroren.stock.data.entity.RedPacketsDialogData;
import com.priroren.stock.data.entity.RedPacketsListResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.RedPacketsResolver;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedPacketsFragment extends BaseRecyclerLazyFragment implements View.OnClickListener {
    /**
     * Backing list shared by reference with RedPacketsAdapter, so clearing or appending here and
     * then notifying the adapter is how the rows change.
     */
    private List<RedPacketsData> redPackets = new ArrayList<>();
    private RedPacketsAdapter redPacketsAdapter;
    private Button robButton;
    private View emptyTipView;
    private Button receiveButton;
    private TextView redNameText;
    private TextView redCountText;
    private TextView redPriceText;

    // 下拉刷新，上拉加载
    int page = 1;
    /**
     * page is the 1-based page number sent with each request and read back in onRequestMessage to
     * tell a first page from a later one; pageSize is sent as the size parameter.
     */
    int pageSize = 20;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_packets, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        robButton = (Button) view.findViewById(R.id.btn_red_rob);
        // The empty-state tip is looked up in the host activity's layout, not in this fragment's
        // view.
        emptyTipView = subActivity.findViewById(R.id.tip_red);
        // The header holds the user name, packet count, total and receive button, and it scrolls
        // as the first row of the list rather than sitting above it.
        View header = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_red_packets_header, null);
        redNameText = (TextView) header.findViewById(R.id.tv_red_name);
        redCountText = (TextView) header.findViewById(R.id.tv_red_count);
        redPriceText = (TextView) header.findViewById(R.id.tv_red_price);
        receiveButton = (Button) header.findViewById(R.id.btn_red_receive);

        recyclerView.setFocusableInTouchMode(false);
        redPacketsAdapter = new RedPacketsAdapter(view.getContext(), redPackets);
        // The plain adapter is wrapped so the header can be added; isListEmpty counts only the
        // wrapped adapter, so the header never makes the list look non-empty.
        adapter = new LRecyclerViewAdapter(redPacketsAdapter);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(-1);
        adapter.addHeaderView(header);
        robButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The receive button only gets this listener when the last reply reports unreceived
        // packets, so that case fires only then.
        switch (v.getId()) {
            case R.id.btn_red_rob:
                ((RedPacketsActivity1) subActivity).selectPage(1);
                break;
            case R.id.btn_red_receive:
                ActivityNavigator.requestWinnerList("0", "");
                break;
        }
    }

    @Override
    protected void loadData() {
        // Sends the first load only once the activity exists and the page is visible, and only
        // while the list has no rows, so returning to the page does not request loaded data again.
        if (activityCreated && isVisibleToUser) {
            if (isListEmpty()) {
                                requestRedPackets();
            }
        }
    }


    /**
     * 获取红包列表数据
     */
    protected void requestRedPackets() {
        // Parameters go out as key-value pairs: token, type "1", page and size; e.g. after three
        // load-mores with the default size this sends page "4" and size "20".
        List<KeyValueData> data = new ArrayList<KeyValueData>();
        KeyValueData kv = new KeyValueData("usertoken", UserManager.getToken());
        data.add(kv);
        KeyValueData kv1 = new KeyValueData("type", "1");
        data.add(kv1);
        KeyValueData kv2 = new KeyValueData("page", "" + page);
        data.add(kv2);
        KeyValueData kv3 = new KeyValueData("size", "" + pageSize);
        data.add(kv3);
        ActivityRequestContext aclRequextContext = new ActivityRequestContext();
        // The request is queued on the host with ID 344, and the reply to that ID is handled in
        // onRequestMessage.
        aclRequextContext.setRequestID(344);
        aclRequextContext.setKeyValueDatas(data);
        subActivity.addRequestToRequestCache(aclRequextContext);
    }


    @Override
    protected void onListRefresh() {
        // Resetting page to 1 makes the reply handler clear the old rows before adding the new
        // ones.
        page = 1;
        requestRedPackets();
    }

    @Override
    protected void onListLoadMore() {
        // page is advanced before the request so the reply is treated as a later page and
        // appended.
        page++;
        requestRedPackets();
    }

    @Override
    protected void onListItemClick(int position) {

    }

    @Override
    public void onRequestMessage(int requestID, String json) {
        if (requestID == 344) {
            // Load-more is re-enabled on each reply and only switched off below when a later page
            // comes back empty.
            enableLoadMore();
            // 获取红包列表回来,解析展示数据
            RedPacketsListResponse response1 = RedPacketsResolver.parseRedPacketsList(json);
            if (response1 != null) {
                // Only the first page replaces the list; later pages append.
                if (page == 1)
                    redPackets.clear();
                if (response1.getList().isEmpty() || response1.getList().size() == 0) {
                    // An empty first page means the user has no packets, so the whole list, header
                    // included, is hidden in favour of the tip; an empty later page only ends
                    // paging.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyTipView.setVisibility(View.VISIBLE);
                    } else {
                        disableLoadMore();
                    }
                } else {
                    emptyTipView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    redNameText.setText(response1.getUserName());
                    redCountText.setText(response1.getRedCount());
                    // The total is followed by the currency character, and only that last
                    // character is sized to 14sp; e.g. a total of "12.50" gives "12.50元" with the
                    // span covering index 5 to 6.
                    String priceStr = response1.getTotal() + "元";
                    SpannableString spannableString = new SpannableString(priceStr);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ViewUtils.spToPx(getContext(), 14.0F));
                    spannableString.setSpan(absoluteSizeSpan, response1.getTotal().length(), response1.getTotal().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    redPriceText.setText(spannableString);
                    // "0" shows the received artwork and removes the click handler; any other
                    // value shows the claim artwork and routes clicks to onClick.
                    if ("0".equals(response1.getNoGetExists())) {
                        receiveButton.setBackgroundResource(R.drawable.red_packet_receive);
                        receiveButton.setOnClickListener(null);
                    } else {
                        receiveButton.setBackgroundResource(R.drawable.red_packet_get);
                        receiveButton.setOnClickListener(this);
                    }
                    redPackets.addAll(response1.getList());
                    redPacketsAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestID == 348) {
            final RedPacketsDialogData data = RedPacketsResolver.parseRedPacketsDialog(json);

            if (data != null) {
                // Any parsed 348 reply reloads the list from page 1 before the dialog shows.
                page = 1;
                                requestRedPackets();
                // Result "1" with isOpen "0" or "1" shows the server tip with the account-open
                // (type 0) or view (type 1) action, and result "1" with any other isOpen shows
                // nothing. Any other result shows the server tip with type 0 when isOpen is "0",
                // and otherwise a fixed already-claimed message with type 1.
                if ("1".equals(data.getResult())) {
                    if ("0".equals(data.getIsOpen())) {
                        showRedPacketDialog(data.getTips(), "暂不领取", "立即开户", 0);
                    } else if ("1".equals(data.getIsOpen())) {
                        showRedPacketDialog(data.getTips(), "暂不查看", "立即查看", 1);

                    }
                } else {
                    if ("0".equals(data.getIsOpen())) {
                        showRedPacketDialog(data.getTips(), "暂不领取", "立即开户", 0);

                    } else {
                        showRedPacketDialog("该红包已经领取，立即去港美股实盘帐户查看吧!", "暂不查看", "立即查看", 1);
                    }
                }
            }
        }
    }

    private void showRedPacketDialog(String tip, String cancelText, String comfirmText, final int type) {
        // The cancel listener does nothing, so declining runs no action.
        DialogHelper.showInfoConfirmDialog(tip, "", cancelText, comfirmText, R.color.color_first_text, R.color.color_fund_f23030, new DialogHelper.DialogClickListener() {
            @Override
            public void onDialogClick() {

            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onDialogClick() {
                // Type 0 starts foreign account opening. Type 1 copies the account ID from the
                // application's openAccountData into ForeignTradeHelper's static fields, sets
                // positionMode to 0 and opens HKTradeActivity, and it does nothing when
                // openAccountData is null.
                if (type == 0) {
                    ForeignTradeHelper.openForeignAccount(subActivity);
                } else if (type == 1) {
                    if (MyApplication.getInstance().openAccountData != null) {
                        ForeignTradeHelper.waipanAccountId = MyApplication.getInstance().openAccountData.getWaipanAccountID();
                        ForeignTradeHelper.positionMode = 0;
                        subActivity.moveNextActivity(HKTradeActivity.class, null);
                    }
                }
            }
        });

    }


    public boolean isListEmpty() {
        return redPacketsAdapter.getItemCount() <= 0;
    }


    /**
     * Adapter over the fragment's list; its constructor replaces the initial empty list with the
     * passed reference.
     */
    private class RedPacketsAdapter extends RecyclerListBaseAdapter {
        private List<RedPacketsData> items = new ArrayList<>();
        private LayoutInflater inflater;

        RedPacketsAdapter(Context mContext, List<RedPacketsData> items) {
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(mContext);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new RedPacketViewHolder(inflater.inflate(R.layout.item_red_packets, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RedPacketViewHolder viewHolder = (RedPacketViewHolder) holder;
            final RedPacketsData data = items.get(position);
            viewHolder.titleText.setText(data.getTitle());
            viewHolder.timeText.setText(data.getTime());
            viewHolder.moneyText.setText(data.getMoney());
            viewHolder.stateText.setText(data.getStateName());
            // Row state drives the style: "-2" is greyed with the expired icon and is not
            // clickable, "-1" is coloured and opens the winner list, and any other state is greyed
            // but still opens it.
            if ("-2".equals(data.getState())) {
                viewHolder.moneyText.setTextColor(0xff999999);
                viewHolder.stateText.setTextColor(0xff999999);
                viewHolder.iconView.setImageResource(R.drawable.red_packet_lose_efficacy);
                // The listener is cleared explicitly because holders are recycled and may still
                // carry a listener from an earlier clickable row.
                viewHolder.rootView.setOnClickListener(null);
            } else if ("-1".equals(data.getState())) {
                viewHolder.moneyText.setTextColor(0xffff4c51);
                viewHolder.stateText.setTextColor(0xff458cf5);
                viewHolder.iconView.setImageResource(R.drawable.red_packet);
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // data is captured per bind, so the click uses the packet shown when the
                        // row was last bound.
                        ActivityNavigator.requestWinnerList(data.getWinnerID(), data.getType());
                    }
                });
            } else {
                viewHolder.moneyText.setTextColor(0xff999999);
                viewHolder.stateText.setTextColor(0xff999999);
                viewHolder.iconView.setImageResource(R.drawable.red_packet);
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ActivityNavigator.requestWinnerList(data.getWinnerID(), data.getType());
                    }
                });
            }
        }

        /**
         * Holds the row's views, looked up once at creation so that binding does not search the
         * layout again.
         */
        class RedPacketViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView titleText;
            TextView timeText;
            TextView moneyText;
            TextView stateText;
            View rootView;

            public RedPacketViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                titleText = (TextView) itemView.findViewById(R.id.tv_red_packets_title);
                timeText = (TextView) itemView.findViewById(R.id.tv_red_packets_time);
                moneyText = (TextView) itemView.findViewById(R.id.tv_red_packets_price);
                stateText = (TextView) itemView.findViewById(R.id.tv_red_packets_receive);
            }
        }
    }
}
