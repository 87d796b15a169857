/*
 * Shows a paged list of notices or reminders for one relation ID taken from the launching request.
 * Relation ID "11" turns on reminder mode, which adds a settings button, a different empty text
 * and per-row quick-setting buttons. refreshData queues request 273 for the current pageIndex;
 * onRefresh resets that page to 1 first, and onLoadMore raises it. updateViewData parses the
 * reply, replaces or extends the messages field, recomputes which rows start a new date group, and
 * toggles between the list and the empty layout. NoticeAdapter draws each row from messages and
 * routes taps to stock, news or alert screens.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.LinkfyData;
import com.priroren.stock.data.entity.MessageData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.JsonDataResolver;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgNoticeActivity extends SystemBasicListActivity implements View.OnClickListener {

    /**
     * Sent with every request and compared with "11" in several places to choose reminder
     * behaviour; stays null when there is no initRequest.
     */
    private String relationId;
    private TextView emptytext;
    private RelativeLayout emptyLayout;
    private NoticeAdapter noticeAdapter;
    private List<MessageData> messages;
    private LayoutInflater inflater;
    /**
     * One-based page; any value above 1 makes the next reply be appended rather than replace the
     * list.
     */
    private int pageIndex = 1;
    /**
     * Type value sent with every request; nothing in this class changes it.
     */
    private int requestType = 3;

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.base_listview);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        refreshData();
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) this.findViewById(R.id.emptyLayout);
        emptytext = (TextView) this.findViewById(R.id.emptytext);
        if (initRequest != null) {
            titleNameView.setText(initRequest.getTitle());
            relationId = initRequest.getRelationId();
        }
        titleRefreshBtn.setVisibility(View.GONE);
        emptytext.setText("暂无公告");
        // Reminder mode: the settings button shown here opens MyAlertActivity through onClick.
        if ("11".equals(relationId)) {
            settingsBtn.setVisibility(View.VISIBLE);
            emptytext.setText("暂无提醒");
        }
        inflater = LayoutInflater.from(MsgNoticeActivity.this);
        listView.setDivider(getBasicDrawable(R.drawable.divider_color));
        // Both the top padding and the divider height are given in pixels.
        listView.setPadding(0, 20, 0, 0);
        listView.setDividerHeight(20);
        noticeAdapter = new NoticeAdapter();
        listView.setAdapter(noticeAdapter);
    }

    private void bindListeners() {
        settingsBtn.setOnClickListener(this);
    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        // refreshData itself does not reset the page, so the reset must come first for a
        // pull-to-refresh to reload from the top.
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        pageIndex++;
        // Raised before the request so that the reply is appended to the current list.
        refreshData();
    }

    @Override
    protected void onItemClick2(int optionID) {
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext reqCtx = new ActivityRequestContext();
        reqCtx.setRequestID(273);
        reqCtx.setCurPage(pageIndex);
        reqCtx.setRelationId(relationId);
        reqCtx.setType(requestType);
        this.addRequestToRequestCache(reqCtx);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        switch (requestID) {
            case 273:
                // This local list shadows the messages field; the field is changed only through
                // setMessages or appendMessages.
                List<MessageData> messages = JsonDataResolver.parseLinkifyMessages(result);
                if (pageIndex > 1) {
                    appendMessages(messages);
                } else {
                    // A first-page reply re-enables load-more; it is stopped again below when the
                    // reply holds no rows.
                    enableLoadMore();
                    setMessages(messages);
                }
                // Runs after the list is updated, so it judges the whole list and not just this
                // page: an empty later page leaves the list visible.
                updateEmptyState();
                if (messages == null || messages.size() <= 0) {
                    stopLoadMore();
                }
                break;
        }
    }

    public void setMessages(List<MessageData> messages) {
        // The reply list becomes the backing list itself and is then re-flagged for date
        // separators.
        this.messages = messages;
        this.messages = markTimeVisibility(this.messages);
        noticeAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    public void appendMessages(List<MessageData> messages) {
        // A null page is turned into an empty one so that addAll receives a list.
        if (messages == null) {
            messages = new ArrayList<MessageData>();
        }
        this.messages.addAll(messages);
        // The whole list is re-flagged, not just the new rows, so a date group that spans a page
        // boundary gets no second separator.
        this.messages = markTimeVisibility(this.messages);
        noticeAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    /**
     * Sets showTime on each message that has a time, so a date separator appears only where the
     * date part changes. The date part is the time text with every run of whitespace followed by
     * digits:digits removed. For times "A 09:15", "A 11:02" and "B 08:00" the flags become true,
     * false, true. Messages with an empty time keep whatever flag they already had.
     */
    private List<MessageData> markTimeVisibility(List<MessageData> messages) {
        if (messages != null && messages.size() >= 1) {
            String time = "";
            if (!StringUtils.isEmpty(messages.get(0).getGetTime())) {
                time = messages.get(0).getGetTime().replaceAll("\\s+\\d+:\\d+", "");
            }
            for (int i = 0; i < messages.size(); i++) {
                if (!StringUtils.isEmpty(messages.get(i).getGetTime())) {
                    if (!time.equals(messages.get(i).getGetTime().replaceAll("\\s+\\d+:\\d+", ""))) {
                        time = messages.get(i).getGetTime().replaceAll("\\s+\\d+:\\d+", "");
                        messages.get(i).setShowTime(true);
                    } else {
                        messages.get(i).setShowTime(false);
                    }
                }
            }
            // The comparison starts from the first message's own date part, so the loop marks it
            // false; this line forces it back to true so the list always opens with a separator.
            messages.get(0).setShowTime(true);
        }
        return messages;
    }

    private class NoticeAdapter extends BaseAdapter {

        /**
         * A single holder field is shared by all rows and reassigned on each getView call, so it
         * is only valid within that call.
         */
        NoticeViewHolder holder;

        @Override
        public int getCount() {
            return messages != null ? messages.size() : 0;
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
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_msg_remind, null);
                holder = new NoticeViewHolder();
                holder.quickSettingLayout = (RelativeLayout) convertView.findViewById(R.id.fastSettingLayout);
                holder.text = (TextView) convertView.findViewById(R.id.remindText);
                holder.time = (TextView) convertView.findViewById(R.id.remindTime);
                holder.title = (TextView) convertView.findViewById(R.id.remindTitle);
                holder.tip = (TextView) convertView.findViewById(R.id.remindTitleTip);
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);
                holder.splitLayout = (RelativeLayout) convertView.findViewById(R.id.splitLayout);
                holder.splitTime = (TextView) convertView.findViewById(R.id.tvSplitTime);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }
            final MessageData message = messages.get(position);
            if (message != null) {
                holder.title.setText(message.getTitle());
                holder.time.setText(message.getGetTime());
                holder.text.setText(message.getMsgContent());
                // The separator shows the same stripped date text that markTimeVisibility
                // compared.
                if (!message.isShowTime()) {
                    holder.splitLayout.setVisibility(View.GONE);
                    holder.splitTime.setVisibility(View.GONE);
                } else {
                    holder.splitLayout.setVisibility(View.VISIBLE);
                    holder.splitTime.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(message.getGetTime())) {
                        holder.splitTime.setText(message.getGetTime().replaceAll("\\s+\\d+:\\d+", ""));
                    }
                }
                // In reminder mode a quickSetting value of 1 shows the quick-setting button and
                // any other value hides it; outside reminder mode both the tip and the button are
                // hidden.
                if ("11".equals(relationId)) {
                    if (message.getQuickSetting() == 1) {
                        holder.quickSettingLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.quickSettingLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.tip.setVisibility(View.GONE);
                    holder.quickSettingLayout.setVisibility(View.GONE);
                }
                // Listeners are set on every bind, so a recycled row acts on the message it now
                // shows.
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        LinkfyData linkfyData = message.getLinkfy();
                        if (linkfyData != null) {
                            // Link type 0 opens the stock or fund page, using a market ID
                            // converted from the market value; type 1 opens the linked news page
                            // when it has a URL; any other type does nothing.
                            int type = linkfyData.getLinkifyType();
                            if (type == 0) { // 跳转到股票详情
                                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(linkfyData.getMarket() + ""), linkfyData.getInnerCode(),
                                        linkfyData.getStockCode(), linkfyData.getStockName(),
                                        String.valueOf(linkfyData.getMarket()));
                            } else if (1 == type) { // 跳转到新闻详情
                                if (!StringUtils.isEmpty(linkfyData.getUrl())) {
                                    ActivityNavigator.openNewsContent("", message.getTitle(), 0, linkfyData.getUrl(), initRequest.getTitle(), "");
                                }
                            }
                        }
                    }
                });

                holder.quickSettingLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if ("11".equals(relationId)) {
                            // 快速开启提醒
                            LinkfyData linkfyData = message.getLinkfy();
                            if (linkfyData != null) {
                                openLinkfyAlert(linkfyData);
                            }
                        }
                    }
                });
            }
            return convertView;
        }

    }

    private class NoticeViewHolder {
        TextView title;
        TextView tip;
        TextView time;
        TextView text;
        RelativeLayout quickSettingLayout;
        RelativeLayout contentLayout;
        RelativeLayout splitLayout;
        TextView splitTime;
    }

    /**
     * Opens AlertStockActivity for the linked stock with request ID -1 when UserManager.checkLogin
     * returns false; when it returns true, nothing happens here.
     */
    private void openLinkfyAlert(LinkfyData linkfyData) {
        if (!UserManager.checkLogin(this)) {
            ActivityRequestContext context = ActivityRequestContextFactory.createStockRequest(-1, linkfyData.getInnerCode(), linkfyData.getStockCode(),
                    linkfyData.getStockName(), linkfyData.getMarket() + "");
            moveNextActivity(AlertStockActivity.class, context);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.settingsBtn) {
            moveNextActivity(MyAlertActivity.class, null);
        }
    }

    /**
     * Shows the empty layout instead of the list whenever the messages field is null or has no
     * rows.
     */
    private void updateEmptyState() {
        if (messages == null || messages.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
        }
    }
}
