/*
 * Shows a company's announcements in a RecyclerView, under an optional "大事提醒" header listing up to
 * three key events. loadAll queues two requests with the inner code: 592 for the key events and
 * 593 for page 1 of the announcements. Replies arrive through handleResponse or as EventBus
 * IntStringPair events. Both parse the JSON, store the response and post its id to the handler,
 * which marks that half as loaded. Once both halves are in, the handler shows or removes the
 * header and fills BulletinAdapter. The adapter lays its rows out according to whether that header
 * is shown.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.BulletinKeyListActivity;
import com.priroren.stock.data.entity.BulletinUniteResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ProfileItemData;
import com.priroren.stock.data.entity.ProfileUniteResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.event.IntStringPair;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulletinHomeFragment extends BaseRecyclerLazyFragment {

    private String innerCode;
    LayoutInflater inflater;
    ProfileUniteResponse profileResponse;
    BulletinUniteResponse bulletinResponse;
    View headerView;
    LinearLayout riseDownContainer;
    View titleContainer;
    TextView columnTitle;
    private String openStatus;
    private BulletinAdapter bulletinAdapter;
    /**
     * These flags are only set to true in this class. So after both responses have arrived once,
     * every later 592 or 593 message redraws the screen again.
     */
    boolean profileLoaded, bulletinLoaded;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 592) {
                bulletinLoaded = true;
            } else if (msg.what == 593) {
                profileLoaded = true;
            }
            // 两个请求都返回后再刷新界面
            if (bulletinLoaded && profileLoaded) {
                headerView.setVisibility(View.VISIBLE);
                // The header content only changes on a "success" status; otherwise it keeps its
                // previous state.
                if ("success".equals(bulletinResponse.getStatus())) {
                    openStatus = bulletinResponse.getOpenstatus();
                    columnTitle.setText("大事提醒");
                    // The header is shown only when openstatus is "1" and there are key events.
                    // The count check keeps it from being added twice; in any other case it is
                    // removed.
                    if("1".equals(openStatus) && !StringUtils.isEmpty(bulletinResponse.getList())){
                        if (adapter.getHeaderViewsCount() == 0) {
                            adapter.addHeaderView(headerView);
                        }
                        fillRiseDown(bulletinResponse.getList(),riseDownContainer);
                    } else {
                        adapter.removeHeaderView();
                    }
                }
                // A failed announcements reply sets an empty list, so the rows from before are
                // cleared.
                if ("success".equals(profileResponse.getStatus())) {
                    bulletinAdapter.setDataList(profileResponse.getList());
                } else {
                    bulletinAdapter.setDataList(new ArrayList<ProfileItemData>());
                }
            }
        }
    };

    public static BulletinHomeFragment newInstance(String innerCode){
        BulletinHomeFragment fragment = new BulletinHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBundleReady(Bundle bundle, boolean isResume) {
        super.onBundleReady(bundle, isResume);
        if(bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            if (isResume) {
                loadAll();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isUserVisible()){
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh and load-more are both turned off below, and the list is given a fixed
        // size with no nested scrolling.
        recyclerView.setFocusableInTouchMode(false);
        // 我是有头的
        bulletinAdapter = new BulletinAdapter(view.getContext());
        // LRecyclerViewAdapter wraps BulletinAdapter so that a header view can be placed above its
        // rows.
        adapter = new LRecyclerViewAdapter(bulletinAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The header is built later, in onActivityCreated, which adds it to the adapter created
        // here.
        loadAll();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(getContext());
        headerView = inflater.inflate(R.layout.bulletin_home_header, null);
        riseDownContainer = (LinearLayout) headerView.findViewById(R.id.list_risedown_container);
        titleContainer = headerView.findViewById(R.id.title_container);
        columnTitle = (TextView) headerView.findViewById(R.id.tv_column_title);
        titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setInnerCode(innerCode);
                subActivity.moveNextActivity(BulletinKeyListActivity.class, requestContext);
            }
        });
        // The header starts hidden and is made visible by the handler once both replies have
        // arrived.
        headerView.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);
    }

    @Override
    protected void loadData() {
        loadAll();
    }

    private void loadAll() {
        requestBulletin();
        requestProfile();
    }

    /**
     * Request 592 sends only the inner code as "code".
     */
    private void requestBulletin() {
        // handleResponse 592
        List<KeyValueData> pairs = new ArrayList<>();
        pairs.add(new KeyValueData("code", innerCode));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(592);
        requestContext.setKeyValueDatas(pairs);
        subActivity.addRequestToRequestCache(requestContext);
    }

    private void requestProfile() {
        // handleResponse 593
        List<KeyValueData> pairs = new ArrayList<>();
        pairs.add(new KeyValueData("code", innerCode));
        // Only the first page of 10 announcements is requested; onListLoadMore is empty, so no
        // further pages are loaded.
        pairs.add(new KeyValueData("page", 1));
        pairs.add(new KeyValueData("pagesize", 10));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(593);
        requestContext.setKeyValueDatas(pairs);
        subActivity.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void onListRefresh() {
        loadAll();
    }

    @Override
    protected void onListLoadMore() {

    }

    @Override
    protected void onListItemClick(int index) {
    }

    @Override
    public void handleResponse(int requestId, String result, String requestFailMsg) {
        super.handleResponse(requestId, result, requestFailMsg);
        // The refresh indicator is stopped for every response, including ids this fragment does
        // not handle.
        finishRefresh();
        if(requestId == 592){
            BulletinUniteResponse response = CommonResponseParser
                    .fromJson2(result,BulletinUniteResponse.class);
            // A reply that does not parse is dropped without posting, so its loaded flag stays
            // unset and the screen is not redrawn for it.
            if(response != null) {
                bulletinResponse = response;
                handler.sendEmptyMessage(requestId);
            }
        }else if(requestId == 593){
            ProfileUniteResponse response = CommonResponseParser.fromJson2(result,
                    ProfileUniteResponse.class);
            if(response != null) {
                profileResponse = response;
                handler.sendEmptyMessage(requestId);
            }
        }

    }

    /**
     * Handles results delivered as an event: the number is the request id and the text is the
     * JSON, with the same handling as handleResponse. The MAIN thread mode runs it on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(IntStringPair pair){
        if(pair.getNumber() == 592){
            BulletinUniteResponse response = CommonResponseParser
                    .fromJson2(pair.getText(),BulletinUniteResponse.class);
            if(response != null) {
                bulletinResponse = response;
                handler.sendEmptyMessage(pair.getNumber());
            }
        }else if(pair.getNumber() == 593){
            ProfileUniteResponse response = CommonResponseParser.fromJson2(pair.getText(),
                    ProfileUniteResponse.class);
            if(response != null) {
                profileResponse = response;
                handler.sendEmptyMessage(pair.getNumber());
            }
        }
    }

    private void fillRiseDown(List<String[]> list, LinearLayout container){
        if(!StringUtils.isEmpty(list)){
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            // At most three events are shown; a list of five gives three rows.
            int size = list.size() > 3? 3: list.size();
            for(int i = 0; i < size; i++){
                String[] riseDown = list.get(i);
                View view = inflater.inflate(R.layout.bulletin_key_list_item,null);
                TextView title = (TextView) view.findViewById(R.id.tv_title);
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                ImageView image = (ImageView) view.findViewById(R.id.iv_flag);
                title.setTextColor(subActivity.getResColor(R.color.C1));
                image.setImageResource(R.drawable.market_point_gray);
                // Each entry needs at least three strings: entries 0 and 1 are joined by a space
                // as the title, and entry 2 is the content.
                title.setText(riseDown[0] + ' ' + riseDown[1]);
                content.setText(riseDown[2]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setInnerCode(innerCode);
                        subActivity.moveNextActivity(BulletinKeyListActivity.class, requestContext);
                    }
                });
                container.addView(view);
            }
        }
    }

    private class BulletinAdapter extends RecyclerListBaseAdapter<ProfileItemData> {

        BulletinAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.bulletin_home_item, viewGroup, false);
            return new BulletinItemHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            final ProfileItemData item = mDataList.get(position);
            final BulletinItemHolder holder = (BulletinItemHolder) viewholder;

            // Uses the same condition as the handler's header check. When the header is shown,
            // only the first row shows the "公司公告" title bar and no row has a more button.
            // Otherwise only the last row shows the more button. With four items and the header
            // shown, row 0 gets the title bar.
            if("1".equals(openStatus) && !StringUtils.isEmpty(bulletinResponse.getList())){
                if (position == 0) {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.titleContainer.setVisibility(View.GONE);
                }
                holder.moreButton.setVisibility(View.GONE);
            } else {
                if (position == mDataList.size() - 1) {
                    holder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.moreButton.setVisibility(View.GONE);
                }
                holder.titleContainer.setVisibility(View.GONE);
            }
            // Every row except the last draws the separator line under it.
            if (position == mDataList.size() - 1) {
                holder.anchorLine.setVisibility(View.GONE);
            } else {
                holder.anchorLine.setVisibility(View.VISIBLE);
            }
            holder.columnTitle.setText("公司公告");
            holder.titleText.setText(item.getTitle());
            holder.timeText.setText(item.getDate());
            // 事件
            holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openNewsContent(item.getNid(), "公告", 17, item.getUrl(),item.getNewsTitle(),item.getNewsTime());
                }
            });
            holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title bar and the more button open the same announcement list for this
                    // inner code.
                    ActivityNavigator.openNewsListWithTitle(72, innerCode,1,"公司公告",true);
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openNewsListWithTitle(72, innerCode,1,"公司公告",true);
                }
            });
        }

        class BulletinItemHolder extends RecyclerView.ViewHolder {
            final View itemView;
            View titleContainer, moreButton, contentContainer, anchorLine;
            TextView columnTitle, columnRight, titleText, timeText;

            public BulletinItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleContainer = itemView.findViewById(R.id.title_container);
                moreButton = itemView.findViewById(R.id.moreBtn);
                contentContainer = itemView.findViewById(R.id.content_container);
                anchorLine = itemView.findViewById(R.id.anchor_line);
                columnTitle = (TextView) itemView.findViewById(R.id.tv_column_title);
                columnRight = (TextView) itemView.findViewById(R.id.tv_column_right);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
