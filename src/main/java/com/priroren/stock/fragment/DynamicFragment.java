/*
 * Shows a paged feed in a pull-to-refresh list, or, when the feed response flags the empty state,
 * a scroll view of suggested users laid out two per row with a follow-all button. sendRequest
 * queues requests through the hosting activity's request cache, and handleResponse receives the
 * results by request id, filling the adapter, switching between the list and empty layouts, and
 * attaching or removing a header of recommended users. curPage is shared state: refreshes reset it
 * to 1, load-more increments it, and handleResponse uses it to choose between replacing and
 * appending. Which users get followed is held on each Genius object's cancelSelect flag, which the
 * click listener toggles before the rows are rebuilt.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.main.DynamicActivity1;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.UserTopicActivity;
import com.priroren.stock.data.entity.DynamicRecommandGenius;
import com.priroren.stock.data.entity.DynamicRecommandGenius.Genius;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.DynamicJsonParser;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.tool.AnimUtil;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.DynamicListAdapter;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.ui.component.PullToRefreshScrollView;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class DynamicFragment extends SystemBasicListFragment {

    // view
    private FrameLayout dynamicListLayout;
    private FrameLayout emptyRecommandLayout;

    /**
     * Pull-to-refresh wrapper around scrollView, which holds the empty-state layout; pulling it
     * down calls refreshData.
     */
    private PullToRefreshScrollView refreshScrollView;
    private ScrollView scrollView;
    private LinearLayout emptyView;
    private LinearLayout geniusLayout;
    private ImageView writeTopicButton;
    private View headerView;
    /**
     * Last parsed result of request 376; the Genius objects in it are the ones the header rows
     * toggle and requestFollow reads.
     */
    private DynamicRecommandGenius recommandGenius;
    private DynamicListAdapter adapter;
    /**
     * Backs the adapter; setData replaces this reference with the caller's list, and appendData
     * adds into whichever list it currently holds.
     */
    private List<Object> dataList = new ArrayList<Object>();
    /**
     * Items from a feed response that carried the empty flag; the empty-state code casts every
     * element to Genius.
     */
    private List<Object> geniusList;
    /**
     * Page sent with each feed request; 1 means the response replaces the list, and higher values
     * append to it.
     */
    private int curPage = 1;
    /**
     * Stays -1 when the fragment has no arguments; values 1 and 2 change the request id and hide
     * the header and the floating write button.
     */
    private int type = -1;
    /**
     * Login state seen at the last check; onResume compares it with the current state to decide
     * whether to reload.
     */
    boolean loggedIn = false;
    private int dynamicType = 2;
    /**
     * Top offset of the first visible child and the index of the first visible item at the last
     * scroll event, used to tell the scroll direction.
     */
    private int lastTop = 0;
    private int lastFirstVisibleItem;
    /**
     * Minimum movement in pixels within one row before the write button reacts.
     */
    private int touchSlop;

    /**
     * Order matters: initData inflates headerView, which bindViews searches, and setListeners
     * needs the views found by both bindViews and onCreateView.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        bindViews();
        setListeners();

        loggedIn = UserManager.isLoggedIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dynamic_layout, null);
        emptyRecommandLayout = (FrameLayout) view.findViewById(R.id.emptyRecommandLayout);
        dynamicListLayout = (FrameLayout) view.findViewById(R.id.dynamicListLayout);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.dataScrollView);
        // refreshLayout, like listView, is declared in the superclass and only assigned here.
        refreshLayout = (PullToRefreshListView) view.findViewById(R.id.dataListView);

        // The inner scroll view into which updateEmptyLayout adds the empty-state layout.
        scrollView = refreshScrollView.getRefreshableView();

        emptyFollowBtn = (LinearLayout) view.findViewById(R.id.ll_empty_follow_btn);

        writeTopicButton = (ImageView) view.findViewById(R.id.writeNewTopic);

        return view;
    }

    /**
     * Set clickable only while at least one user in the empty state is selected; see
     * updateFollowButton.
     */
    private LinearLayout emptyFollowBtn;// 空列表页面关注按钮

    private LinearLayout geniusGroupLayout;// 头部布局
    private TextView followTextView;

    /**
     * headerView must already be inflated by initData, or these lookups fail.
     */
    private void bindViews() {
        geniusGroupLayout = (LinearLayout) headerView.findViewById(R.id.ll_genius_group);
        followTextView = (TextView) headerView.findViewById(R.id.tv_follow_text);
    }

    private void setListeners() {
        followTextView.setOnClickListener(clickListener);
        emptyFollowBtn.setOnClickListener(clickListener);
        writeTopicButton.setOnClickListener(clickListener);

        // 刷新回调
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
            }
        });
        // Hides the write button while the list moves toward later items and shows it when moving
        // back, animating only when its visibility actually changes.
        refreshLayout.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Types 1 and 2 never show the button, so their scrolling is ignored.
                if (type != 1 && type != 2) {
                    // No child is laid out yet, so there is no top offset to compare.
                    if (view.getChildAt(0) == null) {
                        return;
                    }
                    int top = view.getChildAt(0).getTop();
                    // When the first visible row changes, the direction comes from the index
                    // alone: a larger index means scrolling down.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        if (firstVisibleItem > lastFirstVisibleItem) {
                            // DOWN
                            if (writeTopicButton.getVisibility() == View.VISIBLE) {
                                AnimUtil.startViewAnimation(activity, writeTopicButton, R.anim.dynamic_bottom_out);
                            }
                            writeTopicButton.setVisibility(View.GONE);
                        } else {
                            // UP
                            if (writeTopicButton.getVisibility() == View.GONE) {
                                AnimUtil.startViewAnimation(activity, writeTopicButton, R.anim.dynamic_bottom_in);
                            }
                            writeTopicButton.setVisibility(View.VISIBLE);
                        }
                        // The saved offset belonged to the previous row, so it is reset to the new
                        // row's offset.
                        lastTop = top;
                    } else {
                        // Within the same row the top offset decides. Example with touchSlop 16:
                        // lastTop -10 and top -40 differ by 30, and top is smaller, so the button
                        // hides; a 10-pixel move would be ignored and lastTop kept.
                        if (Math.abs(top - lastTop) > touchSlop) {
                            if (top > lastTop) {
                                // UP
                                if (writeTopicButton.getVisibility() == View.GONE) {
                                    AnimUtil.startViewAnimation(activity, writeTopicButton, R.anim.dynamic_bottom_in);
                                }
                                writeTopicButton.setVisibility(View.VISIBLE);
                            } else if (top < lastTop) {
                                // DOWN
                                if (writeTopicButton.getVisibility() == View.VISIBLE) {
                                    AnimUtil.startViewAnimation(activity, writeTopicButton, R.anim.dynamic_bottom_out);
                                }
                                writeTopicButton.setVisibility(View.GONE);
                            }
                            lastTop = top;
                        }
                    }
                    // Stored even when nothing changed, so the next event compares against this
                    // one.
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Page 1 makes handleResponse replace the list rather than append to it.
        curPage = 1;
        sendRequest();
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Ends any running refresh animation, then reloads when nothing is loaded or the login state
     * changed since the last check; type 1 never reloads here.
     */
    @Override
    public void onResume() {
        super.onResume();

        stopRefresh();
        if ((dataList == null || dataList.size() == 0 || (loggedIn != UserManager.isLoggedIn())) && type != 1) {
            refreshData();
        }
        // Saving the new state means later resumes reload only on another change.
        if (loggedIn != UserManager.isLoggedIn()) {
            loggedIn = UserManager.isLoggedIn();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Bundle.getInt returns 0 for a missing key, so an argument bundle without "dynamicType"
        // replaces the default 2 with 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            dynamicType = getArguments().getInt("dynamicType");
        }
        // The adapter starts with the same list object as dataList.
        adapter = new DynamicListAdapter(activity, dataList);

        listView.setDivider(null);
        // The header is inflated but not attached; it is added to the list only when a request 376
        // response has users.
        headerView = activity.getLayoutInflater().inflate(R.layout.header_dynamic_recommand_genius, null);

        // Paging touch slop from the platform, scaled for screen density.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(activity));
        listView.setAdapter(adapter);
    }

    /**
     * Request id 258 is the default; type 1 selects 300 and type 2 selects 398. dynamicType is
     * sent as the request's type.
     */
    private void sendRequest() {
        int requestId = 258;
        if (type == 1) {
            requestId = 300;
        } else if (type == 2) {
            requestId = 398;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setCurPage(curPage);
        requestContext.setType(dynamicType);
        if (activity != null) {
            activity.addRequestToRequestCache(requestContext);
        }
        // The recommended-users request 376 is sent alongside only for DynamicActivity1 hosts, on
        // page 1, and when type is not 2, carrying the user token.
        if (activity instanceof DynamicActivity1) {
            // 同时获取推荐牛人
            if (type != 2 && curPage == 1) {
                ActivityRequestContext requestContext1 = new ActivityRequestContext();
                requestContext1.setRequestID(376);
                List<KeyValueData> keyValueDatas = new ArrayList<>();
                keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
                requestContext1.setKeyValueDatas(keyValueDatas);
                if (activity != null) {
                    activity.addRequestToRequestCache(requestContext1);
                }
            }
        }
    }

    /**
     * Dispatches on the request id that sendRequest or requestFollow queued; ids not listed here
     * are ignored.
     */
    public void handleResponse(int requestId, String json) {
        if (requestId == 258 || requestId == 398) {
            // Hidden first; the empty-flag branch below shows it again when needed.
            emptyRecommandLayout.setVisibility(View.GONE);
            List<Object> settingList = DynamicJsonParser.parseDynamicFeed(json);

            // 获取未读消息数
            int count = DynamicJsonParser.parseUnreadCount(json);
            // A positive unread count shows it on the host's red dot, anything else hides the dot;
            // only DynamicActivity1 hosts take part.
            if (count > 0) {
                if (activity instanceof DynamicActivity1) {
                    ((DynamicActivity1) activity).showInformRedDot(String.valueOf(count));
                }
            } else {
                if (activity instanceof DynamicActivity1) {
                    ((DynamicActivity1) activity).hideInformRedDot();
                }
            }

            // showEmpty is a static field on the parser class, read after parseDynamicFeed has run
            // for this response. In this branch the parsed items are treated as suggested users
            // and shown in the empty layout instead of the list.
            if ("1".equals(DynamicJsonParser.showEmpty) && type != 1 && type != 2) {
                refreshScrollView.onPullDownRefreshComplete();// 停止刷新
                refreshScrollView.setLastUpdatedLabel(StringUtils.getCurrentTime());// 刷新时间
                geniusList = settingList;
                updateEmptyLayout();
                dynamicListLayout.setVisibility(View.GONE);// 处理空列表布局
                emptyRecommandLayout.setVisibility(View.VISIBLE);// 处理空列表布局
                writeTopicButton.setVisibility(View.GONE);// 空列表不显示 浮动按钮
            } else {
                dynamicListLayout.setVisibility(View.VISIBLE);// 处理空列表布局
                refreshLayout.setVisibility(View.VISIBLE);// 处理空列表布局
                // A later page appends its items, or leaves the list untouched when parsing gave
                // null; page 1 re-enables load-more and replaces the list.
                if (curPage > 1) {
                    if (settingList != null) {
                        appendData(settingList);
                    }
                } else {
                    stopRefreshEnableLoad();
                    setData(settingList);
                }
                // Types 1 and 2 show neither the recommended-users header nor the write button.
                if (type == 2 || type == 1) {
                    // 不显示头部和发帖浮动按钮
                    if (headerView != null) {
                        listView.removeHeaderView(headerView);
                    }
                    writeTopicButton.setVisibility(View.GONE);
                } else {
                    // Shown only on page 1; on later pages the scroll listener controls it.
                    if (curPage == 1) {

                        writeTopicButton.setVisibility(View.VISIBLE);// 发帖浮动按钮
                    }
                }

                // No items means no further pages, so load-more is turned off and the adapter
                // redrawn.
                if (settingList == null || settingList.size() <= 0) {
                    stopRefreshDisableLoad();
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestId == 300) {
            // Request 300 takes the same replace-or-append path, but only when items arrived.
            List<Object> settingList = DynamicJsonParser.parseDynamicFeed(json);
            if (settingList != null && settingList.size() > 0) {
                if (curPage > 1) {
                    appendData(settingList);
                } else {
                    stopRefreshEnableLoad();
                    setData(settingList);
                }
            } else {
                stopRefreshDisableLoad();
                // With nothing shown on a UserTopicActivity host, the adapter gets a single
                // placeholder Object instead of an empty list.
                if (dataList.size() <= 0) {
                    if (activity instanceof UserTopicActivity) {
                        List<Object> list = new ArrayList<Object>();
                        list.add(new Object());
                        setData(list);
                    }
                }
            }
        } else if (requestId == 376) {
            // 动态·推荐牛人
            recommandGenius = CommonResponseParser.fromJson2(json, DynamicRecommandGenius.class);
            // 没有推荐数据时不显示头部
            if (recommandGenius == null || StringUtils.isEmpty(recommandGenius.getGeniusList()) || type == 1 || type == 2) {
                // No users, or type 1 or 2, removes the header.
                listView.removeHeaderView(headerView);
            } else {
                // 显示头部
                if (activity instanceof DynamicActivity1 && listView.getHeaderViewsCount() == 0) {
                    // Added only while the list has no header at all, so repeated responses do not
                    // add it twice.
                    listView.addHeaderView(headerView);
                }
                headerView.setVisibility(View.VISIBLE);
                // Rebuilds the header rows from the new data and sets the follow button's look.
                refreshRecommandGenius();
            }
        } else if (requestId == 98) {
            // 一键关注结果
            UserData userData = ApiResponseParser.parseLoginResponse(json);
            // A result of "1" reloads the feed from page 1 after the success toast; any other
            // result only shows the failure toast, and a null parse does nothing.
            if (null != userData) {
                String result = userData.getResult();
                if (result != null && "1".equals(result)) {
                    ToastTool.showToast("关注成功");
                    refreshData();
                } else {
                    ToastTool.showToast("关注失败");
                }
            }
        }

    }

    /**
     * 更新空列表数据
     */
    private void updateEmptyLayout() {
        // The empty layout is inflated and added only while the scroll view has no child; later
        // calls reuse emptyView and geniusLayout.
        if (scrollView.getChildCount() == 0) {
            emptyView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dynamic_empty, null);
            scrollView.setScrollbarFadingEnabled(false);
            geniusLayout = (LinearLayout) emptyView.findViewById(R.id.geniusLayout);
            scrollView.addView(emptyView);
        }
        refreshGeniusLayout();
        updateFollowButton();
    }

    /*
     * 刷新空列表中的牛人列表, 每行两个.
     */
    private void refreshGeniusLayout() {
        // Builds rows of two users. lines rounds total/2 up: with 5 users, 5 % 2 is 1, so lines is
        // (5 - 1) / 2 + 1 = 3. On the third row j = 1 gives index 5, which is not below total, so
        // that row holds one item.
        if (!StringUtils.isEmpty(geniusList)) {
            geniusLayout.removeAllViews();
            int total = geniusList.size();
            int lines = total % 2 == 0 ? total / 2 : (total - total % 2) / 2 + 1;
            for (int i = 0; i < lines; i++) {
                LinearLayout titleLayout = new LinearLayout(activity);
                titleLayout.setOrientation(LinearLayout.HORIZONTAL);
                titleLayout.setGravity(Gravity.CENTER);
                titleLayout.setWeightSum(2);
                for (int j = 0; j < 2; j++) {
                    // 奇数个时末行只有一个
                    if (i * 2 + j >= total) {
                        break;
                    }
                    // Cast fails unless the parsed empty-state items are Genius objects.
                    Genius genius = (Genius) geniusList.get(i * 2 + j);
                    View item = activity.getLayoutInflater().inflate(R.layout.item_dynamic_empty_genius, null);
                    LinearLayout layoutParent = (LinearLayout) item.findViewById(R.id.itemEmptyGenius);
                    RelativeLayout rlSelect = (RelativeLayout) item.findViewById(R.id.rl_empty_select);
                    RoundImageView iv = (RoundImageView) item.findViewById(R.id.iv_empty_genius);
                    ImageView iv_select_status = (ImageView) item.findViewById(R.id.iv_select_status);
                    TextView nickText = (TextView) item.findViewById(R.id.tv_empty_geniusname);
                    TextView tvUserFansNum = (TextView) item.findViewById(R.id.tv_empty_fansnum);
                    TextView tvUserIntroduce = (TextView) item.findViewById(R.id.tv_empty_introduce);
                    StringUtils.loadImage(genius.getUserLogoUrl(), iv, R.drawable.user_male);
                    nickText.setText(genius.getUserName());
                    tvUserFansNum.setText(genius.getFollowerCount());
                    tvUserIntroduce.setText(genius.getSlogan());
                    if (genius.isCancelSelect()) {
                        iv_select_status.setImageResource(R.drawable.follow_cancel);
                    } else {
                        iv_select_status.setImageResource(R.drawable.follow_select);
                    }
                    // Width weight 1 in a row with weight sum 2 gives each item half the row.
                    LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    item.setLayoutParams(params);

                    // A thin vertical divider goes between the two items of a row, before the
                    // second one.
                    if (j == 1) {
                        View lineY = new View(activity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, 160);
                        lineY.setBackgroundColor(activity.getResColor(R.color.color_space_line));
                        layoutParams.setMargins(1, 30, 1, 30);
                        lineY.setLayoutParams(layoutParams);
                        titleLayout.addView(lineY);
                    }
                    titleLayout.addView(item);
                    // Both the whole item and its select area carry the Genius, so clickListener
                    // can toggle it from either.
                    layoutParent.setTag(genius);
                    rlSelect.setTag(genius);
                    rlSelect.setOnClickListener(clickListener);
                    layoutParent.setOnClickListener(clickListener);
                }
                if (i != 0 && i != total - 1) {
                    View lineX = new View(activity);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    lineX.setBackgroundColor(activity.getResColor(R.color.color_space_line));
                    lineX.setLayoutParams(param);
                    param.setMargins(12, 0, 12, 0);
                    geniusLayout.addView(lineX);
                }
                geniusLayout.addView(titleLayout);
            }
        }
    }

    /**
     * Keeps the caller's list as dataList, so later appendData calls add into that same object.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<Object> list) {

        dataList = list;
        adapter.setItems(list);
        // 设置 空显示文字
        updateEmptyText();
        adapter.notifyDataSetChanged();
        stopRefresh();
    }

    /**
     * Adds into the current dataList, which therefore must be non-null and modifiable.
     */
    @SuppressWarnings("unchecked")
    public void appendData(List<Object> newDataList) {
        dataList.addAll(newDataList);
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
        stopRefresh();
    }

    /**
     * dynamicType 2, 3 and 4 each get their own empty-list text; any other value gets the general
     * one.
     */
    private void updateEmptyText() {
        String emptyContent = "暂无数据";
        if (dynamicType == 2) {
            emptyContent = "暂无讨论";
        } else if (dynamicType == 3) {
            emptyContent = "暂无主贴";
        } else if (dynamicType == 4) {
            emptyContent = "暂无回复";
        }
        adapter.setEmptyText(emptyContent);
    }

    /*
     * 刷新推荐牛人.
     */
    private void refreshRecommandGenius() {
        // Clears and rebuilds the header row by row, skipping null entries; with no users the
        // header is removed instead.
        if (recommandGenius != null && !StringUtils.isEmpty(recommandGenius.getGeniusList())) {
            geniusGroupLayout.removeAllViews();
            for (int i = 0; i < recommandGenius.getGeniusList().size(); i++) {
                Genius genius = recommandGenius.getGeniusList().get(i);
                if (genius != null) {
                    View item = activity.getLayoutInflater().inflate(R.layout.item_dynamic_geniusgroup_one, null);
                    RelativeLayout rlSelect = (RelativeLayout) item.findViewById(R.id.rl_select);
                    RoundImageView iv = (RoundImageView) item.findViewById(R.id.iv_recommand_user);
                    ImageView iv_select_status = (ImageView) item.findViewById(R.id.iv_select_status);
                    TextView nickText = (TextView) item.findViewById(R.id.tv_geniusgroup_name);
                    TextView nickSign = (TextView) item.findViewById(R.id.tv_user_info);
                    StringUtils.loadImage(genius.getUserLogoUrl(), iv, R.drawable.user_male);
                    rlSelect.setTag(genius);
                    rlSelect.setOnClickListener(clickListener);
                    // This id lets clickListener tell a whole-row tap apart from other views and
                    // route it to the toggle case.
                    item.setId(R.id.COMMAND_RECOMMAND_GENIUS);
                    item.setTag(genius);
                    item.setOnClickListener(clickListener);
                    if (genius.isCancelSelect()) {
                        iv_select_status.setImageResource(R.drawable.follow_cancel);
                    } else {
                        iv_select_status.setImageResource(R.drawable.follow_select);
                    }
                    nickText.setText(genius.getUserName());
                    nickSign.setText(genius.getSlogan());
                    geniusGroupLayout.addView(item);
                }
            }
            updateFollowTopView();
        } else {
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }
        }
    }

    /**
     * 更新关注按钮.
     */
    private void updateFollowButton() {
        // The button is clickable when at least one user has cancelSelect false. Example: three
        // users with the first two cancelled and the third not gives the clickable background; all
        // three cancelled gives the gray one.
        if (!StringUtils.isEmpty(geniusList)) {
            boolean disabled = false;
            for (int i = 0; i < geniusList.size(); i++) {
                if (!((Genius) geniusList.get(i)).isCancelSelect()) {
                    disabled = true;
                }
            }
            if (disabled) {
                emptyFollowBtn.setBackgroundResource(R.drawable.btn_dynamic_clickable);
                emptyFollowBtn.setClickable(true);
            } else {
                emptyFollowBtn.setBackgroundResource(R.drawable.btn_dynamic_unclickable);
                emptyFollowBtn.setClickable(false);
            }
        }
    }

    /**
     * 更新关注按钮.
     */
    private void updateFollowTopView() {
        // Same rule for the header: at least one selected user shows the follow-all text,
        // otherwise the decline text. clickListener reads this text to pick its action, so the two
        // strings must stay in step.
        if (recommandGenius != null && !StringUtils.isEmpty(recommandGenius.getGeniusList())) {
            boolean disabled = false;
            for (int i = 0; i < recommandGenius.getGeniusList().size(); i++) {
                if (!recommandGenius.getGeniusList().get(i).isCancelSelect()) {
                    disabled = true;
                }
            }
            if (disabled) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.follow_img);
                followTextView.setBackgroundResource(R.drawable.shape_button_blue);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followTextView.setCompoundDrawables(drawable, null, null, null);
                followTextView.setText("一键关注");
                followTextView.setTextColor(activity.getResColor(R.color.color_white));
            } else {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.follow_cancel_img);
                followTextView.setBackgroundResource(R.drawable.shape_button_gray_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followTextView.setCompoundDrawables(drawable, null, null, null);
                followTextView.setText("暂不关注");
                followTextView.setTextColor(activity.getResColor(R.color.color_white));
            }
        }
    }

    /**
     * One listener for every clickable view in this fragment, routed by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.rl_select:
                case R.id.COMMAND_RECOMMAND_GENIUS:
                    // Flips whether this user is left out of the follow request.
                    // refreshRecommandGenius already calls updateFollowTopView at its end, so the
                    // second call repeats that work.
                    Genius genius = (Genius) v.getTag();
                    if (genius.isCancelSelect()) {
                        genius.setCancelSelect(false);
                    } else {
                        genius.setCancelSelect(true);
                    }
                    refreshRecommandGenius();
                    updateFollowTopView();
                    break;
                case R.id.itemEmptyGenius:
                case R.id.rl_empty_select:
                    // Same toggle for the empty-state grid, followed by a rebuild of its rows and
                    // the button state.
                    Genius genius1 = (Genius) v.getTag();
                    if (genius1.isCancelSelect()) {
                        genius1.setCancelSelect(false);
                    } else {
                        genius1.setCancelSelect(true);
                    }
                    refreshGeniusLayout();
                    updateFollowButton();
                    break;
                case R.id.tv_follow_text:
                    // 一键关注
                    if (followTextView.getText().toString().contains("一键关注")) {
                        if (recommandGenius != null) {
                            requestFollow(recommandGenius.getGeniusList());
                        }
                    } else if (followTextView.getText().toString().contains("暂不关注")) {
                        if (headerView != null) {
                            listView.removeHeaderView(headerView);
                        }
                    }
                    break;
                case R.id.ll_empty_follow_btn:
                    // Raw cast; every element of geniusList is read as a Genius when the user ids
                    // are joined.
                    requestFollow((List) geniusList);
                    break;

                case R.id.writeNewTopic:
                    // StockTalkActivity opens, with fid set to the string "null", only when
                    // checkLoginTo returns false.
                    if (!UserManager.checkLoginTo(activity, 1)) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setFid("null");
                        activity.moveNextActivity(StockTalkActivity.class, requestContext);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 一键关注
     */
    private void requestFollow(List<Genius> geniusList) {
        // Request 98 carries the joined user ids; its response is handled in handleResponse.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(98);
        requestContext.setUserId(joinUserIds(geniusList));
        if (activity != null) {
            activity.addRequestToRequestCache(requestContext);
        }
    }

    private String joinUserIds(List<Genius> geniusList) {
        // Joins the ids of users whose cancelSelect is false, each followed by a comma. Example:
        // ids 11 and 12 selected and 13 cancelled gives "11,12,". A null or empty list gives an
        // empty result.
        StringBuilder userIds = new StringBuilder();
        if (!StringUtils.isEmpty(geniusList)) {
            for (int i = 0; i < geniusList.size(); i++) {
                Genius genius = geniusList.get(i);
                if (!genius.isCancelSelect()) {
                    userIds.append(genius.getUserID() + ",");
                }
            }
        }
        return userIds.toString();
    }

    /**
     * Resets to page 1 and resends, then has DynamicActivity1 hosts hide a tab badge and reset
     * their unread state.
     */
    @Override
    protected void onRefresh() {
        // 下拉刷新
        curPage = 1;
        sendRequest();
        if (activity instanceof DynamicActivity1) {
            ((DynamicActivity1) activity).hideNewMsgTab(6);
            ((DynamicActivity1) activity).updateUnreadState(0);
        }
    }

    /**
     * The page is raised before sending, so handleResponse sees curPage > 1 and appends.
     */
    @Override
    protected void onLoadMore() {
        // 上拉加载
        curPage++;
        sendRequest();
    }

    /**
     * Item taps here lead to no action.
     */
    @Override
    protected void onListItemClick(int position) {
    }

}
