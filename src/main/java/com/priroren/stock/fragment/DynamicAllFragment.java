/*
 * Shows a paged feed of topics in a recycler list, with a row of recommended users as a header.
 * For one command type, when the server says the feed is empty, it instead shows a two-column grid
 * of recommended users in a scroll view. requestFeed queues a request through subActivity with ID
 * 471 or 472 and the current boundaryId. onRequestMessage parses the reply, switches between the
 * list and the empty layout, rebuilds the recommendation views, and replaces or appends topics.
 * boundaryId is the shared paging cursor: "0" asks for the first page, and each reply moves it to
 * the reply's minimum boundary id. Tapping users toggles their isCancelSelect flag, and the follow
 * actions send the still-selected users' ids as request 98, whose success triggers a reload from
 * the first page.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.DynamicRecommandGenius;
import com.priroren.stock.data.entity.FindDynamicResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.FindResponseResolver;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.DynamicNewAdapter;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.priroren.stock.ui.component.PullToRefreshScrollView;
import com.priroren.stock.ui.component.RoundImageView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicAllFragment extends BaseRecyclerLazyFragment {

    private LinearLayout geniusGroupLayout;
    private LinearLayout followTextLayout;
    private TextView followTextView;

    /**
     * Paging cursor sent as "boundaryId". "0" marks a first-page request, which lets
     * onRequestMessage replace the topic list instead of appending and lets updateHeader drop the
     * header.
     */
    private String boundaryId = "0";
    /**
     * Sent unchanged with every feed request, together with order and pageSize; nothing in this
     * class changes these three values.
     */
    private int direction = -1;
    private int order = -1;
    private int pageSize = 20;

    /**
     * Last parsed feed reply. The header, the empty grid and both follow actions read its
     * recommended users, and the selection flags live on those objects, so each new reply brings
     * fresh selections.
     */
    private FindDynamicResponse response;
    private DynamicNewAdapter dynamicAdapter;
    /**
     * Replaced by reference in setTopics, so after a first page it is the reply's own list.
     */
    private List<TopicData> topics = new ArrayList<>();

    /**
     * Read from the arguments in initViews; 1 selects command 472, and any other value keeps 471.
     */
    private int commandType = 0;
    private LRecyclerView listView;
    private PullToRefreshScrollView refreshScrollView;
    private LinearLayout emptyView;
    private ScrollView scrollView;
    private FrameLayout emptyLayout;

    private LinearLayout emptyGeniusContainer;
    private LinearLayout emptyFollowButton;

    private View layoutRoot;
    private View headerView;

    /**
     * Login state at the time of the last load; onResume compares it with UserManager.isLoggedIn()
     * to reload after a login or logout.
     */
    boolean cachedFlag = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutRoot = inflater.inflate(R.layout.recyclerview_fragment, container, false);
        emptyLayout = (FrameLayout) layoutRoot.findViewById(R.id.emptyRecommandLayout);
        refreshScrollView = (PullToRefreshScrollView) layoutRoot.findViewById(R.id.dataScrollView);
        listView = (LRecyclerView) layoutRoot.findViewById(R.id.dataListView);
        // The scroll view inside refreshScrollView, which receives the empty layout in
        // showEmptyView.
        scrollView = (ScrollView) refreshScrollView.getRefreshableView();
        emptyFollowButton = (LinearLayout) layoutRoot.findViewById(R.id.ll_empty_follow_btn);

        return layoutRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onResume, so commandType is already read when the first requestFeed builds
        // its command.
        initViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads when nothing is cached, the last response held no items, the login state changed
        // since the last load, or refresh() asked for it. A response with null data counts as
        // holding no items.
        if (response == null || response.getData() == null || response.getData().size() == 0 || cachedFlag != UserManager.isLoggedIn() || forceRefresh) {
            // After a login change the cursor belongs to the other session, so paging restarts
            // from the first page.
            if (cachedFlag != UserManager.isLoggedIn()) {
                boundaryId = "0";
            }
            requestFeed();
        }

        // Synced only after the request above is queued, so the login change triggers exactly one
        // reload.
        if (cachedFlag != UserManager.isLoggedIn()) {
            cachedFlag = UserManager.isLoggedIn();
        }

    }


    @Override
    protected void loadData() {

    }


    @Override
    protected void onListRefresh() {

        // Resetting first makes the reply replace the topic list rather than append to it.
        boundaryId = "0";
        requestFeed();
    }

    @Override
    protected void onListLoadMore() {

        // Keeps the cursor, so the request continues from the minimum boundary id of the last
        // reply.
        requestFeed();
    }

    @Override
    protected void onListItemClick(int position) {

    }


    //===============================================初始话顶部headerview======================================

    private void initHeader() {
        // Inflated once and kept; updateHeader adds or removes this same view on the adapter.
        headerView = subActivity.getLayoutInflater().inflate(R.layout.header_dynamic_recommand_genius1, null);
        followTextLayout = (LinearLayout) headerView.findViewById(R.id.ll_follow_text);
        geniusGroupLayout = (LinearLayout) headerView.findViewById(R.id.ll_genius_group);
        followTextView = (TextView) headerView.findViewById(R.id.tv_follow_text);

        // The follow-all tap goes to the shared listener, which matches it by id.
        followTextLayout.setOnClickListener(clickListener);
    }


    private void initViews() {
        initHeader();
        // Starting value for the login comparison in onResume.
        cachedFlag = UserManager.isLoggedIn();
        dynamicAdapter = new DynamicNewAdapter(subActivity);
        recyclerView.setFocusableInTouchMode(false);
        // recyclerView and adapter are inherited fields; the wrapping adapter is what carries the
        // header view.
        adapter = new LRecyclerViewAdapter(dynamicAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(subActivity));
        recyclerView.setRefreshProgressStyle(-1);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // Pull-down on the empty-state scroll view reloads without resetting boundaryId.
                requestFeed();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
            }
        });
        emptyFollowButton.setOnClickListener(clickListener);
        if (getArguments() != null) {
            commandType = getArguments().getInt("commandType");
        }

    }


    /**
     * Shows the header only when recommended users exist and the type is 2, adding it at most once
     * because the count is checked first. Otherwise it removes the header only on a first-page
     * reply whose max boundary id is not "0". boundaryId still holds the value that was sent,
     * because onRequestMessage calls this before moving the cursor.
     */
    private void updateHeader() {
        if (response != null) {
            if (!StringUtils.isEmpty(response.getRecommendUsers()) && response.getRecommendUserType() == 2) {
                populateTopGenius();
                if (adapter.getHeaderViewsCount() == 0) {
                    adapter.addHeaderView(headerView);
                }
            } else if (adapter.getHeaderViewsCount() > 0 && "0".equals(boundaryId)) {
                if (!boundaryId.equals(response.getMaxBoundaryId())) {
                    adapter.removeHeaderView();
                }
            }
        }
    }


    private void populateTopGenius() {
        // Rebuilt from scratch on every call, including every selection toggle, so the icons
        // always match the current flags.
        geniusGroupLayout.removeAllViews();
        for (int i = 0; i < response.getRecommendUsers().size(); i++) {
            DynamicRecommandGenius.Genius genius = response.getRecommendUsers().get(i);
            View view = subActivity.getLayoutInflater().inflate(R.layout.item_dynamic_recommand_top, null);
            RelativeLayout rl_select = view.findViewById(R.id.rl_select);
            RoundImageView iv_recommand_user = view.findViewById(R.id.iv_recommand_user);
            ImageView iv_select_status = view.findViewById(R.id.iv_select_status);
            TextView tv_username = view.findViewById(R.id.tv_username);
            TextView tv_fans_num = view.findViewById(R.id.tv_fans_num);
            LinearLayout ll_tag_layout = view.findViewById(R.id.ll_tag_layout);

            // Gives a resizable list copy of the tips array for the tag views.
            List<String> list = new ArrayList<>(Arrays.asList(genius.getTips()));
            StockFormatter.addTagViews(getActivity(), list, ll_tag_layout, 1);

            tv_username.setText(genius.getUserName());
            tv_fans_num.setText(genius.getFollowerString());
            StringUtils.loadImage(genius.getUserLogoUrl(), iv_recommand_user, R.drawable.user_male);
            rl_select.setTag(genius);
            // The select area and the whole item carry the same genius and the same listener, so a
            // tap on either toggles that user.
            rl_select.setOnClickListener(clickListener);

            // The listener recognises a tap on the whole item by this id.
            view.setId(R.id.COMMAND_RECOMMAND_GENIUS);
            view.setTag(genius);
            view.setOnClickListener(clickListener);

            // isCancelSelect true means the user is not chosen, and buildUserIds skips such users.
            if (genius.isCancelSelect()) {
                iv_select_status.setImageResource(R.drawable.follow_cancel);
            } else {
                iv_select_status.setImageResource(R.drawable.follow_select);
            }
            geniusGroupLayout.addView(view);

            View line = new View(subActivity);
            line.setBackgroundColor(subActivity.getResColor(R.color.color_space_line));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(40, 40, 10, 0);
            line.setLayoutParams(params);
            // The divider after the last user is painted white so it does not show. With three
            // users, the dividers after items 0 and 1 use the line colour and the one after item 2
            // is white.
            if (i == response.getRecommendUsers().size() - 1) {
                line.setBackgroundColor(subActivity.getResColor(R.color.color_white));
            }
            geniusGroupLayout.addView(line);
        }
    }


    /**
     * Sets the follow-all text when any user is still selected; with none selected it leaves the
     * earlier text in place.
     */
    private void updateFollowAllText() {
        if (response != null && !StringUtils.isEmpty(response.getRecommendUsers())) {
            boolean hasSelect = false;
            for (int j = 0; j < response.getRecommendUsers().size(); j++) {
                if (!response.getRecommendUsers().get(j).isCancelSelect()) {
                    hasSelect = true;
                }
            }
            if (hasSelect) {
                followTextView.setText("一键关注所有精选牛人");
            }
        }
    }

    /**
     * Shared by header items, the header follow-all, empty-grid cells and the empty follow button.
     * Views are told apart by id, and the genius comes from the view tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);

            int id = view.getId();
            if (id == R.id.rl_select || id == R.id.COMMAND_RECOMMAND_GENIUS) {//头部个股牛人布局
                // Each tap flips the flag on the object held in response, then the whole row is
                // rebuilt from those objects.
                DynamicRecommandGenius.Genius data = (DynamicRecommandGenius.Genius) view.getTag();
                if (data.isCancelSelect()) {
                    data.setCancelSelect(false);
                } else {
                    data.setCancelSelect(true);
                }
                populateTopGenius();
                updateFollowAllText();
            } else if (id == R.id.ll_follow_text) {//头部全部关注
                if (response.getRecommendUsers() != null) {
                    requestFollowUsers(response.getRecommendUsers());
                }
            } else if (id == R.id.itemEmptyGenius || id == R.id.rl_empty_select) {//空布局选择牛人
                // Same toggle as the header, but it rebuilds the empty grid and the button state
                // instead.
                DynamicRecommandGenius.Genius data = (DynamicRecommandGenius.Genius) view.getTag();
                if (data.isCancelSelect()) {
                    data.setCancelSelect(false);
                } else {
                    data.setCancelSelect(true);
                }
                populateGeniusGrid();
                updateFollowButton();
            } else if (id == R.id.ll_empty_follow_btn) {//空布局全部关注
                // updateFollowButton makes this button unclickable while no user is selected.
                List<DynamicRecommandGenius.Genius> datas = response.getRecommendUsers();
                requestFollowUsers(datas);
            }
        }
    };

    /**
     * Sends follow request 98 with the selected users' ids and the reply's recommend type. Nothing
     * is queued when no user is selected, because the id string is then empty.
     */
    private void requestFollowUsers(List<DynamicRecommandGenius.Genius> datas) {

        String userIds = buildUserIds(datas);
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(98);
        context.setUserId(userIds);
        if (response != null) {
            context.setType(response.getRecommendUserType());
        }
        if (subActivity != null && !StringUtils.isEmpty(userIds)) {
            subActivity.addRequestToRequestCache(context);
        }

    }

    /**
     * Joins the ids of selected users, each followed by a comma, so selected ids 12 and 34 give
     * "12,34,". A null or empty list, or no selection, gives "".
     */
    private String buildUserIds(List<DynamicRecommandGenius.Genius> datas) {
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                DynamicRecommandGenius.Genius data = datas.get(i);
                if (!data.isCancelSelect()) {
                    builder.append(data.getUserID()).append(",");
                }
            }
        }
        return builder.toString();
    }


    public void requestFeed() {


        // 471 is the default and only commandType 1 switches to 472; the empty branches change
        // nothing.
        int COMMAND = 471;
        if (commandType == 0) {
        }
        if (commandType == 1) {
            COMMAND = 472;
        } else if (commandType == 2) {
        }

        List<KeyValueData> mValues = new ArrayList<>();
        mValues.add(new KeyValueData("boundaryId", boundaryId));
        mValues.add(new KeyValueData("direction", direction));
        mValues.add(new KeyValueData("order", order));
        mValues.add(new KeyValueData("size", pageSize));
        mValues.add(new KeyValueData("userToken", UserManager.getToken()));
        ActivityRequestContext context = new ActivityRequestContext();
        // onRequestMessage handles tags 471 and 472, the same numbers set here.
        context.setRequestID(COMMAND);
        context.setKeyValueDatas(mValues);
        if (subActivity != null) {
            subActivity.addRequestToRequestCache(context);
        }
        // Clears the refresh() request once a load is queued, even when subActivity is null and
        // nothing was sent.
        forceRefresh = false;
    }

    @Override
    public void onRequestMessage(int dataTag, String msg) {
        // Both feed commands share parsing and paging; they differ only in how the header or the
        // empty view is shown.
        if (dataTag == 471 || dataTag == 472) {
            response = FindResponseResolver.parseFindDynamic(msg);
            if (response == null) {
                // A reply that does not parse stops load-more and leaves the views and the cursor
                // as they were.
                disableLoadMore();
            } else {
                // A 471 reply always shows the list and refreshes the header.
                if (dataTag == 471) {//精选牛人与空布局
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    updateHeader();
                    adapter.notifyItemChanged(0);

                } else if (dataTag == 472) {

                    // Type 1 on a 472 reply switches to the empty layout and skips the paging
                    // below, so boundaryId and topics stay unchanged.
                    if (response.getRecommendUserType() == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        // The pull-to-refresh view is stopped before the label is updated,
                        // ahead of the early return from this branch.
                        refreshScrollView.onPullDownRefreshComplete();
                        refreshScrollView.setLastUpdatedLabel(StringUtils.getCurrentTime());
                        showEmptyView();
                        return;
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Example: a request sent with "0" gets a reply with max "500" and min "480".
                // Load-more is enabled, the topics are replaced, and the next cursor is "480". If
                // the max were "0", the topics would be appended instead.
                if ("0".equals(boundaryId)) {
                    if (!boundaryId.equals(response.getMaxBoundaryId())) {
                        enableLoadMore();
                        setTopics(response.getData());
                    } else {
                        resetLoadingState();
                        appendTopics(response.getData());
                    }
                } else {
                    resetLoadingState();
                    appendTopics(response.getData());
                }
                // The next load-more continues from this reply's minimum boundary id.
                boundaryId = response.getMinBoundaryId();

                // When the reply's min and max boundary ids match, load-more is turned off.
                if (boundaryId.equals(response.getMaxBoundaryId())) {
                    disableLoadMore();
                }
                adapter.notifyItemChanged(0);
            }

        } else if (dataTag == 98) {
            // The follow reply is parsed with the login-response parser, and a result of "1"
            // counts as success.
            UserData data = ApiResponseParser.parseLoginResponse(msg);
            if (data != null) {
                String userID = data.getResult();
                if (userID != null && "1".equals(userID)) {//请求关注
                    ToastTool.showToast("关注成功");
                    // On success, reloads the feed from the first page.
                    onListRefresh();
                } else {
                    ToastTool.showToast("关注失败");
                }
            }
        }
    }


    //===============================================初始空布局======================================
    private void showEmptyView() {

        // A ScrollView holds one direct child, so the empty layout is inflated and added only on
        // the first call; later calls reuse emptyView and emptyGeniusContainer.
        if (scrollView.getChildCount() == 0) {
            emptyView = (LinearLayout) LayoutInflater.from(subActivity).inflate(R.layout.dynamic_empty, null);
            scrollView.setScrollbarFadingEnabled(false);
            emptyGeniusContainer = (LinearLayout) emptyView.findViewById(R.id.geniusLayout);
            scrollView.addView(emptyView);

        }
        populateGeniusGrid();
        updateFollowButton();
    }


    /**
     * Enables the empty follow button only while at least one user is selected; a missing or empty
     * list leaves the button untouched.
     */
    private void updateFollowButton() {
        if (!StringUtils.isEmpty(response.getRecommendUsers())) {
            boolean hasSelect = false;
            for (int j = 0; j < response.getRecommendUsers().size(); j++) {
                if (!response.getRecommendUsers().get(j).isCancelSelect()) {
                    hasSelect = true;
                }
            }
            if (hasSelect) {
                emptyFollowButton.setBackgroundResource(R.drawable.btn_dynamic_clickable);
                emptyFollowButton.setClickable(true);
            } else {
                emptyFollowButton.setBackgroundResource(R.drawable.btn_dynamic_unclickable);
                emptyFollowButton.setClickable(false);
            }
        }
    }

    /**
     * Lays the recommended users out in rows of two, rebuilding every row on each call.
     */
    private void populateGeniusGrid() {
        if (!StringUtils.isEmpty(response.getRecommendUsers())) {
            emptyGeniusContainer.removeAllViews();
            // The row count is nums rounded up by half: 4 gives 2, and 5 gives (5 - 1) / 2 + 1 =
            // 3.
            int nums = response.getRecommendUsers().size();
            int containnums = 0;
            if (nums % 2 == 0) {
                containnums = nums / 2;
            } else {
                containnums = (nums - (nums % 2)) / 2 + 1;
            }
            for (int i = 0; i < containnums; i++) {
                LinearLayout rowLayout = new LinearLayout(subActivity);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER);
                rowLayout.setWeightSum(2);
                for (int j = 0; j < 2; j++) {
                    // with an odd count the last row holds only one genius
                    if (i * 2 + j > nums - 1) {
                        break;
                    }
                    DynamicRecommandGenius.Genius genius = response.getRecommendUsers().get(i * 2 + j);
                    View view = subActivity.getLayoutInflater().inflate(R.layout.item_dynamic_empty_genius, null);

                    LinearLayout geniusLayout = (LinearLayout) view.findViewById(R.id.itemEmptyGenius);
                    RelativeLayout rl_empty_select = view.findViewById(R.id.rl_empty_select);
                    RoundImageView iv_empty_genius = (RoundImageView) view.findViewById(R.id.iv_empty_genius);
                    ImageView iv_select_status = (ImageView) view.findViewById(R.id.iv_select_status);
                    TextView tv_empty_geniusname = (TextView) view.findViewById(R.id.tv_empty_geniusname);
                    TextView tv_empty_fansnum = (TextView) view.findViewById(R.id.tv_empty_fansnum);
                    TextView tv_empty_introduct = (TextView) view.findViewById(R.id.tv_empty_introduce);

                    StringUtils.loadImage(genius.getUserLogoUrl(), iv_empty_genius, R.drawable.user_male);
                    tv_empty_geniusname.setText(genius.getUserName());
                    tv_empty_fansnum.setText(genius.getFollowerCount());
                    tv_empty_introduct.setText(genius.getSlogan());
                    if (genius.isCancelSelect()) {
                        iv_select_status.setImageResource(R.drawable.follow_cancel);
                    } else {
                        iv_select_status.setImageResource(R.drawable.follow_select);
                    }
                    // Weight 1 out of the row's weight sum of 2 gives each cell half the row
                    // width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    view.setLayoutParams(params);
                    // A 1-by-160 vertical line is added before the second cell, so it sits between
                    // the two cells.
                    if (j == 1) {
                        View line = new View(subActivity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, 160);
                        line.setBackgroundColor(subActivity.getResColor(R.color.color_space_line));
                        layoutParams.setMargins(1, 30, 1, 30);
                        line.setLayoutParams(layoutParams);
                        rowLayout.addView(line);
                    }

                    rowLayout.addView(view);
                    // Both the cell and its select area carry the genius, so the listener can
                    // toggle it from either.
                    geniusLayout.setTag(genius);
                    rl_empty_select.setTag(genius);
                    rl_empty_select.setOnClickListener(clickListener);
                    geniusLayout.setOnClickListener(clickListener);
                }
                // Adds a horizontal line above every row but the first. Because i stays below the
                // row count, i can equal nums - 1 only when nums is 1, and then i is 0.
                if (!(i == 0 || i == (nums - 1))) {
                    View line = new View(subActivity);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    line.setBackgroundColor(subActivity.getResColor(R.color.color_space_line));
                    line.setLayoutParams(p);
                    p.setMargins(12, 0, 12, 0);
                    emptyGeniusContainer.addView(line);
                }
                emptyGeniusContainer.addView(rowLayout);
            }
        }
    }
    //===============================================空布局结束======================================


    private void setTopics(List<TopicData> datas) {
        // Clears the old list first. With non-null datas the field then points at the reply's
        // list, so later appends add into that list.
        topics.clear();
        if (datas != null) {
            topics = datas;
            dynamicAdapter.setTopics(topics);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds after the existing items and hands the whole list to the adapter again.
     */
    private void appendTopics(List<TopicData> topicDatas) {
        if (topicDatas != null) {
            topics.addAll(topicDatas);
            dynamicAdapter.setTopics(topics);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set by refresh() and cleared by requestFeed; onResume reloads while it is true.
     */
    private boolean forceRefresh = false;

    /**
     * Does not load by itself; the reload from the first page happens at the next onResume.
     */
    public void refresh() {
        boundaryId = "0";
        forceRefresh = true;
    }


}
