/*
 * Puts header rows ahead of the topic rows that DynamicNewAdapter renders. The rows are portfolio
 * cards, a video block and a section title string. items holds headers followed by topics.
 * headerCount is subtracted from the position before any call reaches the superclass, so
 * superclass indices line up with the topic list given to setTopics. Rows are told apart by the
 * runtime class of each entry in items.
 */
package com.priroren.stock.chatroom.ui.point_trading;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.chatroom.model.entity.PointTradingEntity.DataResultEntity.VideoInfoEntity;
import com.priroren.stock.chatroom.ui.point_trading.CombinHolder.CombinItem;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.ui.component.DynamicNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PointTradeAdapter extends DynamicNewAdapter {
    private List<Object> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Number of leading entries in items that are not topics. It counts every object in the
     * combinItems list, including the video and title entries.
     */
    private int headerCount = 0;
    private String emptyText;
    private String userId;

    public PointTradeAdapter(Context context, String userId) {
        super((SystemBasicSubActivity) ActivityNavigator.currentActivity);
        inflater = LayoutInflater.from(context);
        this.userId =userId;
    }

    /**
     * combinItems may be null, in which case there are no header rows.
     */
    public void setPointAndTopics(List<Object> combinItems, List<TopicData> topics) {
        // Replaces all rows. topics must not be null, because addAll is called on it
        // unconditionally.
        items.clear();
        if (combinItems != null) {
            items.addAll(combinItems);
        }
        items.addAll(topics);
        // Example: two cards, a video block and a title give headerCount 4, so row 4 is topic 0 in
        // the superclass.
        headerCount = combinItems != null ? combinItems.size() : 0;
        super.setTopics(topics);
    }

    public void appendTopics(List<TopicData> topics) {
        // Appends to both lists, keeping items equal to the headers plus the superclass topics so
        // the offset mapping stays valid.
        items.addAll(topics);
        super.addTopics(topics);
    }

    @Override
    public void setEmptyText(String text) {
        emptyText = text;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Header types use fixed codes 997–999, and any other entry takes its type from the
        // superclass using its topic index.
        return item instanceof CombinItem ? 999
                : item instanceof VideoInfoEntity ? 998
                : item instanceof String ?  997
                : resolveItemType(position - headerCount);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types other than the three header codes are created by the superclass.
        return viewType == 999 ? new CombinHolder(inflater.inflate(R.layout.item_point_trade_combin, parent, false))
                : viewType == 998 ? new VideoHolder(inflater.inflate(R.layout.point_trading_videos, parent, false))
                : viewType == 997 ? new TitleHolder(inflater.inflate(R.layout.chat_ponit_trade_title_item, parent, false))
                : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        Object item = items.get(index);
        if (viewHolder instanceof VideoHolder) {
            ((VideoHolder) viewHolder)
                    .bind(((VideoInfoEntity) item).getText(), ((VideoInfoEntity) item).getVideoList(),userId);
        } else if (viewHolder instanceof CombinHolder) {
            ((CombinHolder) viewHolder).bind((CombinItem) item);
        } else if (viewHolder instanceof TitleHolder) {
            ((TitleHolder) viewHolder).setTitle((String) item);
        } else {
            // Shifts back by headerCount so the superclass binds the matching topic.
            super.onBindViewHolder(viewHolder, index - headerCount);
        }
    }
}
