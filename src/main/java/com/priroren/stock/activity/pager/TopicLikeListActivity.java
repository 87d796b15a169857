/*
 * Lists the users who liked an item, fetched a page at a time by request 350 with the id passed in
 * through initRequest. onCreate builds the adapter and then asks for page 1; pulling down resets
 * pageIndex to 1, and loading more increments it, each time sending the request again.
 * updateViewData replaces userList for page 1 and appends to it for later pages, and
 * UserListAdapter reads userList directly. When a later page's reply fails to parse, pageIndex
 * steps back so the next load-more asks for the same page again.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.UserResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 点赞列表用户列表
 */

public class TopicLikeListActivity extends SystemBasicListActivity {

    private LayoutInflater inflater;

    private UserResponse userResponse;

    /**
     * One-based page number sent as the index parameter; raised by onLoadMore and reset to 1 by
     * onRefresh.
     */
    private int pageIndex = 1;

    private TopicLikeListActivity.UserListAdapter userAdapter;

    private String userId;

    /**
     * Null until page 1 arrives; getCount treats null as empty, and onItemClick2 ignores taps
     * while it is null.
     */
    private List<UserResponse.Data.User> userList;

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first because the reply path calls userAdapter.notifyDataSetChanged.
        initViews();
        refreshData();
    }

    private void initViews() {
        titleNameView.setText("点赞列表");
        // Id of the item whose likes are listed, sent as the id parameter.
        userId = initRequest.getId();
        inflater = LayoutInflater.from(this);
        userAdapter = new TopicLikeListActivity.UserListAdapter();
        listView.setAdapter(userAdapter);
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> mHttpParamList = new ArrayList<KeyValueData>();

        ActivityRequestContext ctx = new ActivityRequestContext();
        ctx.setRequestID(350);

        // Concatenating with an empty string gives the page number's decimal text, e.g. 3 becomes
        // "3".
        mHttpParamList.add(new KeyValueData("index", pageIndex + ""));
        mHttpParamList.add(new KeyValueData("id", userId));
        ctx.setKeyValueDatas(mHttpParamList);

        addRequestToRequestCache(ctx);
    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        pageIndex++;
        // The counter rises before the check, so with dataPageSize 3 and pageIndex 3 it becomes 4,
        // which is above 3, and loading stops without a request while pageIndex stays 4.
        if (pageIndex > userResponse.getData().getDataPageSize()) {
            stopLoadMore();
            return;
        }
        refreshData();
    }

    @Override
    protected void onItemClick2(int position) {
        if (userList != null) {
            // Positions index userList directly, matching the adapter's rows one to one.
            UserResponse.Data.User user = userList.get(position);
            ActivityNavigator.moveToUserPage(50, user.getUserID(), user.getUserName(), true);
        }
    }

    @Override
    protected void updateViewData(int requestCode, String value) {
        super.updateViewData(requestCode, value);

        if (requestCode == 350) {
            UserResponse response = TopicJsonParser.parseUserResponse(value);

            if (null != response) {
                // Paging follows the reply's own dataIndex, not pageIndex: 1 replaces the list and
                // turns load-more back on, while anything above 1 appends.
                userResponse = response;
                //第一页
                if (userResponse.getData().getDataIndex() == 1) {
                    enableLoadMore();
                    setUserList(userResponse.getData().getDataList());
                } else if (userResponse.getData().getDataIndex() > 1) {
                    //初始化列表
                    if (userList == null) {
                        userList = new ArrayList<>();
                    }
                    //判断返回值是否为空
                    if (userResponse.getData().getDataList() == null || userResponse.getData().getDataList().size() == 0) {
                        // An empty later page means there is no more data; returning here skips
                        // the adapter notify below.
                        stopLoadMore();
                        return;
                    } else {
                        appendUserList(userResponse.getData().getDataList());
                    }
                }
                userAdapter.notifyDataSetChanged();
            } else if (pageIndex > 1) {
                // A parse failure on a later page steps the counter back, e.g. from 3 to 2, so the
                // next load-more retries page 3.
                pageIndex--;
            }
        }
    }

    private class UserViewHolder {
        RoundImageView avatarImage;
        TextView nameText;
    }

    private class UserListAdapter extends BaseAdapter {

        /**
         * Held on the adapter but reassigned on every getView call and used only within that call.
         */
        UserViewHolder holder = null;

        @Override
        public int getCount() {
            return userList == null ? 0 : userList.size();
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
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_topic_like_list, null);
                holder = new UserViewHolder();
                holder.avatarImage = (RoundImageView) convertView.findViewById(R.id.userImg);
                holder.nameText = (TextView) convertView.findViewById(R.id.userName);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }

            UserResponse.Data.User user = userList.get(position);
            if (user != null) {
                // Loads the avatar from its URL, with user_male as the fallback drawable.
                StringUtils.loadImage(user.getUserLogoUrl(),holder.avatarImage, R.drawable.user_male, true);
                // An empty name clears whatever text the recycled row last showed.
                if (!StringUtils.isEmpty(user.getUserName())) {
                    holder.nameText.setText(user.getUserName());
                } else {
                    holder.nameText.setText("");
                }
            }
            return convertView;
        }
    }

    public void setUserList(List<UserResponse.Data.User> userList) {
        // Replaces the list reference outright with the reply's list, then ends the refresh
        // indicator.
        this.userList = userList;
        userAdapter.notifyDataSetChanged();
        //加载成功标志
        stopRefreshing();
    }

    public void appendUserList(List<UserResponse.Data.User> userList) {
        // Needs userList to be non-null; updateViewData creates it before calling this method.
        this.userList.addAll(userList);
        userAdapter.notifyDataSetChanged();
        //加载成功标志
        stopRefreshing();
    }
}
