/*
 * Shows a stock's topics in a RecyclerView and posts new ones through the editor. The fields page,
 * hasMore and loading steer every load: loadPage records the page it asks for before sending,
 * handleResponse clears the list only for page 1 and appends otherwise, and onRequestError steps
 * page back on failure. The scroll listener asks for the next page only while hasMore is set and
 * no load is running. onContextReady updates the stock and reloads once the views exist, and
 * onDataReady fills the sticky market header.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.detail.MarketStickyHeader;
import com.priroren.stock.activity.detail.StockDetailCallback;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.fragment.basic.LazyLoadFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.StockFastReplyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情-讨论: the stock's topics (request 121), 20 a page, loaded when the page is first shown,
 * again on pull-down, on return from the post editor and page by page at the end of the list. The
 * bottom button opens the post editor for the stock.
 */
public class StockTopicFragment extends LazyLoadFragment implements StockDetailCallback {

    /**
     * Also marks the last page: a reply with fewer than 20 topics means there are no more.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.fastReplyLayout)
    StockFastReplyView stockFastReplyView;
    @BindView(R.id.btnLayout)
    LinearLayout btnLayout;
    @BindView(R.id.stockTopicBtn)
    RelativeLayout stockTopicBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.dataListView)
    RecyclerView mRecyclerView;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;

    private String innerCode;
    private String stockCode;
    private String stockMark;
    private String stockName;
    private int type;
    /**
     * The 1-based page last asked for; handleResponse reads it to choose between replacing and
     * appending.
     */
    private int page = 1;
    /**
     * False until a reply arrives, so scrolling cannot ask for page 2 before page 1 has loaded.
     */
    private boolean hasMore;
    /**
     * Set while request 121 is pending; keeps the scroll listener from sending the same page
     * twice.
     */
    private boolean loading;
    /** Set when the post editor opens, so that onResume reads the first page again on return. */
    private boolean needRefresh;
    private final List<TopicData> topics = new ArrayList<>();
    private TopicAdapter adapter;

    public static StockTopicFragment newInstance(String innerCode, String stockCode, String stockMark,
                                                 String stockName, int type) {
        Bundle args = new Bundle();
        args.putString("innerCode", innerCode);
        args.putString("stockCode", stockCode);
        args.putString("stockMark", stockMark);
        args.putString("stockName", stockName);
        args.putInt("type", type);
        StockTopicFragment fragment = new StockTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_topic;
    }

    @Override
    protected void initViews(View view) {
        Bundle args = getArguments();
        if (args != null) {
            innerCode = args.getString("innerCode");
            stockCode = args.getString("stockCode");
            stockMark = args.getString("stockMark");
            stockName = args.getString("stockName");
            type = args.getInt("type");
        }
        // A non-null adapter means the views were already set up; returning here keeps the
        // listeners from being added twice.
        if (adapter != null) {
            return;
        }
        stockFastReplyView.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new TopicAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only on a downward scroll that shows the last row: with 20 topics, last visible
                // position 19 asks for page 2.
                if (hasMore && !loading && dy > 0
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(page + 1);
                }
            }
        });
        // Page 1 replaces the whole list in handleResponse, so pull-down drops any later pages.
        refreshLayout.setOnRefreshListener(layout -> loadPage(1));
        stockTopicBtn.setOnClickListener(v -> openTalk());
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The tips cover the list with a loading state until the first reply.
        showTips(mRecyclerView);
        getTipsDisplay().setLoading(true);
        loadPage(1);
    }

    private void loadPage(int pageIndex) {
        // Both are set before sending, so a scroll during the request neither repeats it nor
        // misreads the page.
        loading = true;
        page = pageIndex;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(121);
        requestContext.setInnerCode(innerCode);
        requestContext.setIndex(pageIndex);
        requestContext.setSize(PAGE_SIZE);
        requestContext.setType(type);
        requestContext.setFid("1");
        attachRequest(requestContext);
    }

    /**
     * 发表主题, after login.
     */
    private void openTalk() {
        if (!UserManager.checkLoginTo(activity, 1)) {
            ActivityRequestContext refContext = ActivityRequestContextFactory
                    .createStockRequest(-1, innerCode, stockCode, stockName, stockMark);
            refContext.setType(type);
            // Set before leaving, so onResume on return reloads page 1 and shows the new topic.
            needRefresh = true;
            activity.moveNextActivity(StockTalkActivity.class, refContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared first so later resumes do not reload again.
            needRefresh = false;
            loadPage(1);
        }
    }

    @Override
    public void handleResponse(int requestId, String result, String tag) {
        // Replies to other requests are left to other handlers.
        if (requestId != 121) {
            return;
        }
        loading = false;
        // Ends the pull-down indicator for a reply to any page.
        refreshLayout.finishRefresh();
        List<TopicData> pageTopics = TopicJsonParser.parseTopicPageJson(result);
        // Page 1 starts over; e.g. after page 3 a pull-down returns to one page of at most 20
        // topics.
        if (page == 1) {
            topics.clear();
        }
        if (pageTopics != null) {
            topics.addAll(pageTopics);
        }
        // 20 topics keep paging on, 7 stop it, and an unparsable reply (null) stops it too.
        hasMore = pageTopics != null && pageTopics.size() >= PAGE_SIZE;
        adapter.notifyDataSetChanged();
        // The page may answer before it is first shown (onContextReady), when it has no tips yet.
        if (getTipsDisplay() == null) {
            return;
        }
        // The empty message shows only when no topics are loaded at all.
        if (topics.isEmpty()) {
            getTipsDisplay().showEmpty("还没有人评论，快来说两句吧！");
        } else {
            getTipsDisplay().showLoading();
        }
    }

    @Override
    public void onRequestError(int requestId, Exception e) {
        super.onRequestError(requestId, e);
        if (requestId == 121) {
            loading = false;
            // Stepping back makes the next scroll retry the failed page: page 3 fails, page
            // becomes 2, and the next scroll asks for 3 again.
            if (page > 1) {
                page--;
            }
            // Ends the pull-down indicator as a failure.
            refreshLayout.finishRefresh(false);
            // Topics already loaded stay on screen after a failed request.
            if (topics.isEmpty() && getTipsDisplay() != null) {
                getTipsDisplay().showEmpty();
            }
        }
    }

    @Override
    public void onContextReady(ActivityRequestContext context) {
        if (context != null) {
            innerCode = context.getInnerCode();
            stockMark = context.getStockMark();
            // The adapter exists only after initViews; before that, onFirstVisible makes the first
            // load.
            if (adapter != null) {
                loadPage(1);
            }
        }
    }

    @Override
    public void onDataReady(IEntityData data) {
        // The header may not be bound yet, so the data is skipped until it is.
        if (data != null && stickyMarketHeader != null) {
            stickyMarketHeader.setMarketImages(data.getStockImageIcon());
            stickyMarketHeader.updateHeader(true, data);
        }
    }

    private class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return topics.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_topic, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click lambdas can read it.
            final TopicData topic = topics.get(position);
            TextView userName = holder.itemView.findViewById(R.id.topicUserName);
            ImageView userImg = holder.itemView.findViewById(R.id.userImg);
            userName.setText(topic.getUserName());
            StringUtils.loadImage(topic.getUserLogoUrl(), userImg, R.drawable.user_male, true);
            // 跳转到好友资料, as the detail's comment list (StockTopicView) does
            View.OnClickListener openUser = v -> ActivityNavigator.moveToUserPage(50, topic.getUserID(), topic.getUserName(), true);
            // The name and the avatar both open the poster's page.
            userName.setOnClickListener(openUser);
            userImg.setOnClickListener(openUser);
            ((TextView) holder.itemView.findViewById(R.id.topicTime)).setText(topic.getAddTime());
            ((TextView) holder.itemView.findViewById(R.id.topicContent)).setText(topic.getContent());
            // A tap elsewhere on the row opens the topic itself.
            holder.itemView.setOnClickListener(v ->
                    ActivityNavigator.openTopicWithId(topic.getMainID(), topic.getTopId(), true));
        }
    }
}
