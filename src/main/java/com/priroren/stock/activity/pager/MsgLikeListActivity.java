/*
 * Shows a paged list of like records for the current user. onCreate binds the title bar and
 * empty-state views and builds the adapter, then calls refreshData, which resets pageIndex to 1
 * and queues request 429. Pull-to-refresh takes the same path, while load-more raises pageIndex
 * before queuing. The reply arrives in updateViewData, which either replaces dataList with the
 * first page or appends later pages, switches between the list and the empty container, and
 * enables or stops load-more. LikeAdapter reads the dataList field on every call, so replacing
 * that field and then notifying the adapter is how a new page becomes visible.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.MsgDataItem;
import com.priroren.stock.data.entity.MsgLikeListResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MsgLikeListActivity extends SystemBasicListActivity implements View.OnClickListener{

    private View titleBackBtn;
    private View titleShareBtn;
    private View topDivider;
    private TextView titleLabel;
    /**
     * One-based page number sent as the index parameter; updateViewData uses pageIndex == 1 to
     * tell a fresh load from an appended page, so it must still match the request that the reply
     * belongs to.
     */
    private int pageIndex = 1;
    private TextView noFoundText;
    private View noFoundContainer;
    private LikeAdapter likeAdapter;
    private LayoutInflater inflater;
    /**
     * Backing list for LikeAdapter; a first-page reply replaces this reference and later pages are
     * added into it.
     */
    private List<MsgDataItem> dataList;

    @Override
    protected void setLayout() {
        setContentView(R.layout.msg_like_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupViews();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refreshData() {
        // Resetting here makes the next reply count as a first page, which replaces the list
        // instead of appending to it.
        pageIndex = 1;
        loadLikeList();
    }

    @Override
    protected void onRefresh() {
        this.refreshData();
    }

    @Override
    protected void onLoadMore() {
        // The footer is hidden in onStart and on first-page replies; it is shown only while a
        // further page is being asked for.
        refreshListView.getFooterLoadingLayout().setVisibility(View.VISIBLE);
        // Raised before the request so the reply is handled as an appended page; a null parse
        // result steps it back again.
        pageIndex++;
        loadLikeList();
    }

    private void loadLikeList(){
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("index", pageIndex));
        // Page size is fixed at 20, the same count updateViewData compares against: a first page
        // of 20 rows enables load-more, while a first page of 13 rows stops it.
        keyValueDatas.add(new KeyValueData("size", "20"));
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(429);
        reqContext.setKeyValueDatas(keyValueDatas);
        // The base class runs the queued request and delivers its result to updateViewData under
        // ID 429.
        addRequestToRequestCache(reqContext);
    }

    private void bindViews() {
        this.titleBackBtn = this.findViewById(R.id.fund_titleBackBtn);
        this.titleShareBtn = this.findViewById(R.id.fund_titleShareBtn);
        this.topDivider = this.findViewById(R.id.fund_top_divider);
        this.titleLabel = ((TextView) this.findViewById(R.id.tv_titleName));
        this.inflater = LayoutInflater.from(this);
        this.noFoundText = ((TextView) this.findViewById(R.id.tv_no_found));
        this.noFoundContainer = findViewById(R.id.no_found_container);

        this.titleBackBtn.setOnClickListener(this);
        // The share button also gets this listener, but setupViews hides it and onClick acts only
        // on the back button.
        this.titleShareBtn.setOnClickListener(this);
    }

    private void setupViews() {
        this.titleLabel.setText("赞我的");
        this.titleShareBtn.setVisibility(View.GONE);
        topDivider.setVisibility(View.GONE);
        noFoundText.setText("暂时没有赞我的记录");
        this.listView.setDivider(null);

        // Starts empty; getCount also returns 0 while the field is still null.
        dataList = new ArrayList<>();
        likeAdapter = new LikeAdapter();

        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(likeAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate on each start, painting the list, header and footer white and hiding
        // the footer until load-more shows it.
        this.refreshListView.setBackgroundColor(getResColor(R.color.color_white));
        this.listView.setBackgroundColor(getResColor(R.color.color_white));
        this.refreshListView.getHeaderLoadingLayout().setBackgroundColor(getResColor(R.color.color_white));
        this.refreshListView.getFooterLoadingLayout().setBackgroundColor(getResColor(R.color.color_white));
        this.refreshListView.getFooterLoadingLayout().setVisibility(View.GONE);
    }

    /**
     * Handles request 429. A null parse result leaves the current list and refresh state as they
     * are; a load-more page number is stepped back so that the same page is asked again.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        switch (requestID) {
            case 429:
                MsgLikeListResponse response = CommonResponseParser.fromJson2(result, MsgLikeListResponse.class);
                if (response != null) {
                    // An empty reply on the first page clears the list and swaps in the empty
                    // container; on a later page it only stops load-more, leaving earlier rows and
                    // pageIndex as they are.
                    if (null == response.getData() || response.getData().size() <= 0) {
                        if(pageIndex == 1){
                            dataList.clear();
                            refreshListView.setVisibility(View.GONE);
                            noFoundContainer.setVisibility(View.VISIBLE);
                        }
                        stopLoadMore();
                    } else {
                        if(pageIndex == 1){
                            refreshListView.getFooterLoadingLayout().setVisibility(View.GONE);
                            refreshListView.setVisibility(View.VISIBLE);
                            noFoundContainer.setVisibility(View.GONE);

                            // The adapter reads this field, so assigning the reply's list is
                            // enough for the notify below to show it.
                            dataList = response.getData();
                            // A full page of 20 or more rows leaves load-more on; a shorter page
                            // is taken as the last one.
                            if(!StringUtils.isEmpty(dataList) && dataList.size() >= 20){
                                enableLoadMore();
                            } else {
                                stopLoadMore();
                            }
                        }else{
                            if (null != response.getData() && response.getData().size() > 0) {
                                dataList.addAll(response.getData());
                            }
                        }
                        // Stops the refresh indicator for any reply that carried rows; the
                        // empty-reply branch does not reach this call.
                        finishLoading();
                    }
                    likeAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }

    private void finishLoading(){
        stopRefreshing();
        likeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick2(int optionID) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.fund_titleBackBtn){
            this.finish();
        }
    }

    class LikeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and kept in its tag, so recycled rows skip
            // findViewById.
            LikeViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new LikeViewHolder();
                convertView = inflater.inflate(R.layout.item_msg_like_list,null);
                viewHolder.avatar = convertView.findViewById(R.id.iv_avatar);
                viewHolder.titleText = convertView.findViewById(R.id.tv_left1);
                viewHolder.contentText = convertView.findViewById(R.id.tv_left2);
                viewHolder.timeText = convertView.findViewById(R.id.tv_right1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LikeViewHolder) convertView.getTag();
            }
            // Captured as final so this row's click listeners act on the item bound at this
            // position; the listeners are set again on every bind, so a recycled view follows its
            // new item.
            final MsgDataItem item = dataList.get(position);

            StringUtils.loadImage(item.getUserLogoUrl(), viewHolder.avatar, R.drawable.user_male);
            viewHolder.titleText.setText(item.getTitle());
            // Shows the text of the first entry in the item's content format list.
            viewHolder.contentText.setText(item.getContentFormat().get(0).getText());
            viewHolder.timeText.setText(item.getAddTime());

            viewHolder.avatar.setOnClickListener(new View.OnClickListener(){
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping the avatar opens the liker's user page; tapping anywhere else on the
                    // row opens the related topic by its bbs ID and type.
                    ActivityNavigator.moveToUserPage(50, item.getUserID(), item.getUserName(), true);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener(){
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    DynamicViewHelper.openTopicLink(item.getBbsID(), item.getBbsType());
                }
            });
            return convertView;
        }
    }

    class LikeViewHolder{
        RoundImageView avatar;
        TextView titleText, contentText, timeText;
    }
}
