package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.MessageData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.JsonDataResolver;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: the replies and likes to the user's posts, then the message relations of request
 * 271 (notices and private messages) with their unread counts. A relation of messageType "1" is
 * a private conversation and opens TalkRecordActivity; any other opens its notices in
 * MsgNoticeActivity.
 */
public class MessageCenterActivity extends SystemBasicListActivity {

    private static final String[] FIXED_NAMES = {"回复我的", "赞我的"};

    private final List<MessageData> relations = new ArrayList<MessageData>();
    private RelationAdapter adapter;
    private int pageIndex = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.message_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("消息中心");
        titleRefreshBtn.setVisibility(View.GONE);
        adapter = new RelationAdapter();
        listView.setAdapter(adapter);
        showDialog(0);
        refreshData();
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(271);
        request.setCurPage(pageIndex);
        addRequestToRequestCache(request);
    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        pageIndex++;
        refreshData();
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 271) {
            List<MessageData> page = JsonDataResolver.parseRelationMessages(result);
            if (pageIndex == 1) {
                relations.clear();
                enableLoadMore();
            }
            if (page == null || page.isEmpty()) {
                stopLoadMore();
            } else {
                relations.addAll(page);
                stopRefreshing();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onItemClick2(int position) {
        if (position < FIXED_NAMES.length) {
            moveNextActivity(position == 0 ? MessageReplyMeActivity.class : MsgLikeListActivity.class, null);
            return;
        }
        MessageData relation = relations.get(position - FIXED_NAMES.length);
        relation.setUnread("0");
        adapter.notifyDataSetChanged();
        if ("1".equals(relation.getMessageType())) {
            ActivityNavigator.openTalkRecord(0, relation.getRelationId(), relation.getRelationName(), true);
        } else {
            ActivityRequestContext request = new ActivityRequestContext(-1);
            request.setRelationId(relation.getRelationId());
            request.setTitle(relation.getRelationName());
            moveNextActivity(MsgNoticeActivity.class, request);
        }
    }

    private class RelationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FIXED_NAMES.length + relations.size();
        }

        @Override
        public Object getItem(int position) {
            return position < FIXED_NAMES.length ? FIXED_NAMES[position] : relations.get(position - FIXED_NAMES.length);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.message_center_item, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.msgIcon);
            TextView name = (TextView) convertView.findViewById(R.id.msgName);
            TextView content = (TextView) convertView.findViewById(R.id.msgContent);
            TextView time = (TextView) convertView.findViewById(R.id.msgTime);
            TextView unread = (TextView) convertView.findViewById(R.id.msgUnread);
            if (position < FIXED_NAMES.length) {
                icon.setImageResource(R.drawable.user_male);
                name.setText(FIXED_NAMES[position]);
                content.setText("");
                time.setText("");
                unread.setVisibility(View.GONE);
            } else {
                MessageData relation = relations.get(position - FIXED_NAMES.length);
                icon.setImageResource(R.drawable.user_male);
                if (!StringUtils.isEmpty(relation.getLogoPhotoUrl())) {
                    ImageLoader.getInstance().displayImage(relation.getLogoPhotoUrl(), icon);
                }
                name.setText(relation.getRelationName());
                content.setText(relation.getMsgContent());
                time.setText(relation.getGetTime());
                String count = relation.getUnread();
                boolean hasUnread = !StringUtils.isEmpty(count) && !"0".equals(count);
                unread.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
                unread.setText(count);
            }
            return convertView;
        }
    }
}
