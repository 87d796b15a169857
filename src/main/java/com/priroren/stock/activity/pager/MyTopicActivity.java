/*
 * Lists a user's forum posts or replies, chosen by the request ID in the launching request, with
 * pull-to-refresh and paging. refreshData resets pageIndex to 1 and resends the initial request.
 * updateViewData replaces the list on page 1 and appends to it on later pages, and the adapter
 * reads the shared topics field. onLoadMore does not fetch data itself: it calls ActivityNavigator
 * with the next page index and the same user. Tapping a row opens that topic, and an empty own
 * list shows a placeholder leading to StockTalkActivity.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class MyTopicActivity extends SystemBasicListActivity {

    private TopicAdapter adapter;
    /**
     * Backing list for the adapter; setTopics swaps it out by reference, appendTopics grows it.
     */
    private List<TopicData> topics = new ArrayList<TopicData>();
    /**
     * Page currently loaded; 1 means the next result replaces the list instead of extending it.
     */
    private int pageIndex = 1;
    /**
     * Only type 0 gets empty-list feedback in updateViewData; other types stay silent when nothing
     * comes back.
     */
    private int topicType;
    private String userId;
    private RelativeLayout noTopicLayout;

    @Override
    protected void setLayout() {
        setContentView(R.layout.maintopic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new TopicAdapter(this);
        listView.setAdapter(adapter);

        // Sets the inherited requestID field, which later also picks the title here and the row
        // layout in the adapter.
        requestID = initRequest.getRequestID();
        topicType = initRequest.getTopicType();
        userId = initRequest.getUserId();
        pageIndex = initRequest.getIndex();

        noTopicLayout = (RelativeLayout) findViewById(R.id.noTopicLayout);
        noTopicLayout.setVisibility(View.GONE);
        noTopicLayout.setOnClickListener(onClickListener);

        // When userId is the current user, 114 and 131 title the screen as posts and any other ID
        // as replies. For another user only 131 means posts, so 114 would show the replies title.
        if (UserManager.isCurrentUser(userId)) {
            if (requestID == 114 || requestID == 131) {
                titleNameView.setText("我的贴子");
            } else {
                titleNameView.setText("我的回复");
            }
        } else {
            if (requestID == 131) {
                titleNameView.setText("Ta的贴子");
            } else {
                titleNameView.setText("Ta的回复");
            }
        }
    }



    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // Paging starts only once a page has been shown; with an empty list a load-more does
        // nothing and pageIndex stays put.
        if (topics.size() > 0) {
            pageIndex++;
            // Post IDs 114 and 131 page through openMyTopicList, all others through
            // openUserTopicList, both with the incremented index.
            if (requestID == 114 || requestID == 131) {
                ActivityNavigator.openMyTopicList(
                        requestID,
                        pageIndex,
                        userId,
                        false);
            } else {
                ActivityNavigator
                        .openUserTopicList(
                                requestID,
                                pageIndex,
                                userId,
                                false);
            }
        }
    }

    @Override
    protected void refreshData() {
        // Reset before sending so the reply is treated as page 1 and replaces the list rather than
        // appending to it.
        pageIndex = 1;
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void onItemClick2(int postion) {
        // Opens the tapped topic by its main ID and top ID.
        TopicData topicData = topics.get(postion);
        ActivityNavigator.openTopicWithId(
                topicData.getMainID(),
                topicData.getTopId(),
                true);
    }

    /**
     * Keeps the given list itself, not a copy, so a later appendTopics adds to this same list
     * object.
     */
    public void setTopics(List<TopicData> topics) {
        this.topics = topics;
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    /**
     * Adds a later page onto the current list, then redraws and ends the refresh spinner.
     */
    public void appendTopics(List<TopicData> topics) {
        this.topics.addAll(topics);
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Only the four topic-list IDs are handled: 114 and 131 carry posts, 115 and 132 replies.
        if (requestID == 114 || requestID == 115 || requestID == 131
                || requestID == 132) {
            List<TopicData> topics = TopicJsonParser
                    .parseTopicsFromJson(result);
            // A null or empty page stops load-more. Empty-state feedback appears only when nothing
            // has been loaded yet and topicType is 0: the current user's list swaps to
            // noTopicLayout, another user's shows a toast.
            if (topics == null || topics.size() == 0) {
                stopLoadMore();
                if (this.topics.size() <= 0) {
                    if (UserManager.isCurrentUser(userId)) {
                        if (topicType == 0) {
                            noTopicLayout.setVisibility(View.VISIBLE);
                            refreshListView.setVisibility(View.GONE);
                        }
                    } else {
                        if (topicType == 0) {
                            ToastTool.showToast("暂无贴子");
                        }
                    }
                }
            } else {
                // A non-empty page undoes any empty-state swap made earlier.
                noTopicLayout.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                // Page 1 turns load-more back on, since an earlier empty page may have stopped it,
                // and then replaces the list.
                if (pageIndex == 1) {
                    enableLoadMore();
                    setTopics(topics);
                } else {
                    appendTopics(topics);
                }
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.noTopicLayout:
                    // When UserManager.checkLogin returns true the tap ends here; otherwise
                    // StockTalkActivity is opened.
                    if (UserManager.checkLogin(MyTopicActivity.this)) {
                        return;
                    }
                    moveNextActivity(StockTalkActivity.class, true);
                    break;
            }
        }
    };

    /**
     * Child views of one row, kept as the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public final class ViewHolder {
        ImageView signImage;
        TextView contentView;
        TextView timeView;
        ImageView chatImage;
        TextView replyNumView;
    }

    private class TopicAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TopicAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled: convertView is inflated and given a holder only once, then reused
         * with its tagged holder.
         */
        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.usertopicitem, null);
                holder.signImage = (ImageView) convertView
                        .findViewById(R.id.topicSign);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.topicContent);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.topicTime);
                holder.replyNumView = (TextView) convertView
                        .findViewById(R.id.topicReplyNum);
                holder.chatImage = (ImageView) convertView
                        .findViewById(R.id.chatImg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TopicData topicData = topics.get(postion);
            // Reply IDs 115 and 132 show the reply icon and the main post's reply count, hiding
            // the chat icon when that count is empty. All other IDs show the topic icon and the
            // topic's own reply count.
            if (requestID == 115 || requestID == 132) {
                holder.signImage.setImageResource(R.drawable.huitie);
                holder.contentView.setText(FaceParser.parse(MyTopicActivity.this, topicData.getContent()));

                if (!StringUtils.isEmpty(topicData.getMainReplyNum())) {
                    holder.replyNumView.setText(topicData.getMainReplyNum());
                    holder.chatImage.setVisibility(View.VISIBLE);
                } else {
                    holder.replyNumView.setText("");
                    holder.chatImage.setVisibility(View.GONE);
                }
            } else {
                holder.signImage.setImageResource(R.drawable.bbs_topic);
                holder.contentView.setText(FaceParser.parse(MyTopicActivity.this, topicData.getContent()));
                holder.replyNumView.setText(topicData.getReplyNum());
            }
            // The time is set the same way in both modes.
            holder.timeView.setText(topicData.getAddTime());
            return convertView;
        }

    }

}
