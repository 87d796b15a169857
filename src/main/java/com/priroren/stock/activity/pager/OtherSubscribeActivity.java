/*
 * Shows a paged list of the users subscribed to the user whose ID is in initRequest. The title
 * depends on whether that ID is the current user. Each request uses ID 341 with action
 * "getuserbgnr", the current pageIndex, page size 30 and the subject ID. updateViewData replaces
 * the list on page 1 and appends on later pages. pageIndex is shared by the refresh and load-more
 * handlers, the request builder and the reply handler.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherSubscribeActivity extends SystemBasicListActivity {
    FriendAdapter adapter;
    private List<FriendData> friendList = new ArrayList<FriendData>();

    /**
     * One-based. onRefresh resets it to 1, onLoadMore increases it, and updateViewData reads it to
     * choose between replacing and appending.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        refreshData();
    }

    private void initViews() {
        if (UserManager.isCurrentUser(initRequest.getId()))
            this.titleNameView.setText("订阅我的");
        else
            this.titleNameView.setText("订阅Ta的");
        adapter = new FriendAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        pageIndex += 1;
        refreshData();
    }

    @Override
    protected void onItemClick2(int position) {
        // Positions outside 0..size-1 do nothing. A valid row opens that user's page using the
        // relation ID and name.
        if (position >= 0) {
            int count = friendList.size();
            if (count > 0 && position < count) {
                FriendData data = friendList.get(position);
                ActivityNavigator.moveToUserPage(50, data.getRelationId(), data.getRelationName(), true);
            }
        }
    }

    @Override
    protected void setLayout() {
        // Stores the layout ID on the base class as well as setting it as the content view.
        layoutId = R.layout.commonlist;
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void refreshData() {
        // The query asks for page pageIndex, 30 entries per page, for the user in initRequest.
        List<KeyValueData> keyValueData = new ArrayList<KeyValueData>();
        keyValueData.add(new KeyValueData("action", "getuserbgnr"));
        keyValueData.add(new KeyValueData("index", pageIndex + ""));
        keyValueData.add(new KeyValueData("size", "30"));
        keyValueData.add(new KeyValueData("subid", initRequest.getId()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(341);
        requestContext.setKeyValueDatas(keyValueData);

        // Queued through the base class. The reply arrives in updateViewData under ID 341.
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String values) {
        super.updateViewData(requestID, values);
        if (requestID == 341) {
            List<FriendData> list = ApiResponseParser.parseFriendList(values);
            // The empty view is hidden first and shown again only if the list is still empty after
            // handling this page.
            setEmptyViewVisible(false);
            // An empty or unparsable page turns load-more off. Only page 1 clears the list. For
            // example, an empty page 3 keeps the 60 entries already loaded.
            if (list == null || list.size() == 0) {
                stopLoadMore();
                if (pageIndex == 1) {
                    this.setFriendList(new ArrayList<FriendData>());
                }
                // 数据为空
                if (friendList.size() <= 0) {
                    setEmptyViewVisible(true);
                }
            } else {
                // A later page appends. Page 1 turns load-more back on, because an earlier empty
                // page may have turned it off, and replaces the list.
                if (pageIndex > 1) {
                    this.appendFriendList(list);
                } else {
                    this.enableLoadMore();
                    this.setFriendList(list);
                }
            }
        }
    }

    /**
     * Keeps the caller's list as the backing list, so later appends add into that same list.
     */
    public void setFriendList(List<FriendData> friendList) {
        this.friendList = friendList;
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    public void appendFriendList(List<FriendData> friendList) {
        this.friendList.addAll(friendList);
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    /**
     * Reads friendList directly. Each row shows the user's photo, name and up to four badge icons.
     */
    private class FriendAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public FriendAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return friendList.size();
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
            FriendViewHolder holder;

            if (convertView == null) {
                holder = new FriendViewHolder();
                convertView = inflater.inflate(R.layout.frienditem, null);

                holder.userImg = (ImageView) convertView
                        .findViewById(R.id.userImg);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.userName);
                holder.relationBtn = (Button) convertView
                        .findViewById(R.id.relationBtn);

                holder.icon1 = (ImageView) convertView
                        .findViewById(R.id.icon1Img);
                holder.icon2 = (ImageView) convertView
                        .findViewById(R.id.icon2Img);
                holder.icon3 = (ImageView) convertView
                        .findViewById(R.id.icon3Img);
                holder.icon4 = (ImageView) convertView
                        .findViewById(R.id.icon4Img);

                convertView.setTag(holder);
            } else {
                holder = (FriendViewHolder) convertView.getTag();
            }

            // Every row is rebound in full, so a recycled view never shows the previous user's
            // photo, name or badges.
            FriendData data = friendList.get(position);

            StringUtils.loadImage(data.getRelationPhotoUrl(), holder.userImg,
                    R.drawable.user_male);
            holder.userName.setText(data.getRelationName());

            DynamicViewHelper.setUserBadgesAlt(data.getUserIcons(),
                    holder.icon1, holder.icon2, holder.icon3, holder.icon4);

            return convertView;
        }
    }

    /**
     * Holds the views of one frienditem row, stored as the row's tag for reuse.
     */
    public final class FriendViewHolder {
        ImageView userImg;
        TextView userName;
        Button relationBtn;

        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        ImageView icon4;
    }
}
