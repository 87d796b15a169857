/*
 * A chat room tab that shows one course: a header row with the course details, then a paged list
 * of replay videos, with a purchase button below. A ChatRoomPresenter arrives through onResult.
 * After that, loadContent, pull-to-refresh and scrolling near the end of the list ask it for
 * pages, and onVideoListLoaded takes the results. Page 1 replaces the adapter's header and videos
 * and styles the buy button; later pages are appended. The fields pageNum, hasMore and loadingMore
 * are shared by the refresh listener, the scroll listener and the result handler, so a refresh and
 * a next-page load never run together.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.pager.TradeActivity;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.common.ViewFinder;
import com.priroren.stock.chatroom.common.recycler.RcyEasyViewHolder;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.entity.CourseCombination;
import com.priroren.stock.data.entity.CourseDetailResponse;
import com.priroren.stock.data.entity.CourseVirtualData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TradeChanceStock1;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResultCallback so that the presenter can be handed in later, not in the constructor.
 */
public class CourseDetailFragment  extends RoomTabFragment implements ResultCallback<ChatRoomPresenter> {

    /**
     * Created in initViews, so it is null until loadContent has run; onVideoListLoaded and
     * bindBuyButton rely on it being set.
     */
    private ViewFinder viewFinder;

    private CourseDetailAdapter adapter;

    /**
     * The page most recently requested. Page 1 means replace the list; any higher number means
     * append.
     */
    private int pageNum = 1;

    /**
     * Cleared when a page comes back null or empty, set again by pull-to-refresh. While false,
     * scrolling requests no further pages.
     */
    private boolean hasMore = true;

    /**
     * Set when a next page is requested and cleared only when a page other than 1 arrives. While
     * set, it blocks both pull-to-refresh and another next-page request.
     */
    private boolean loadingMore = false;
    /**
     * Supplied by onResult. Every load path checks it for null and skips the request when it is
     * missing.
     */
    private ChatRoomPresenter presenter;

    public CourseDetailFragment() {
        // Takes its fragment id from the COURSE_DETAIL entry of RoomTab.
        setFragmentId(RoomTab.COURSE_DETAIL.fragmentId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadContent() {
        // A tap on empty space in the root view moves focus there and hides the soft keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                v.requestFocus();
                CourseDetailFragment.this.hideSoftInput(v);
            }
        });
        // Must come before any request, because it creates the viewFinder and adapter that
        // onVideoListLoaded writes into.
        initViews();
        pageNum = 1;
        // Without a presenter nothing loads and the spinner is not started; onResult must run
        // before this for the first page to appear.
        if (presenter != null) {
            ((SwipeRefreshLayout)viewFinder.findView(R.id.refreshLayout)).setRefreshing(true);
            presenter.loadCourseData(pageNum);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Rebuilds the adapter and the view lookup, and wires the list, the refresh gesture and the
     * scroll-based paging. Each call replaces the earlier adapter and its data.
     */
    private void initViews() {
        viewFinder = new ViewFinder(getView());
        adapter = new CourseDetailAdapter();

        RecyclerView recyclerView = (RecyclerView) viewFinder.findView(R.id.videoListView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a next page is loading only cancels the spinner. Otherwise
                // pageNum would reset to 1 while a later page's result is still due, and the two
                // would mix.
                if(loadingMore){
                    ((SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout)).setRefreshing(false);
                    return;
                }
                // A refresh resets paging to page 1 and clears an earlier end-of-data mark, so
                // that scrolling can page again after the new first page arrives.
                if (presenter != null) {
                    hasMore = true;
                    pageNum = 1;
                    presenter.loadCourseData(pageNum);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging is considered only when the scroll state changes, not on every scroll
                // step, and only when more data may exist, no next page is in flight and no
                // refresh spinner is showing.
                if (hasMore && !loadingMore && !((SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout)).isRefreshing()) {

                    int totalCount = 0;

                    if (recyclerView.getAdapter() != null) {// recyclerView getAdapter 空指针异常处理
                        totalCount = recyclerView.getAdapter().getItemCount();
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        // Fires when one of the last two rows is visible. For example, a header
                        // plus 10 videos gives totalCount 11, so lastItemPosition 9 or 10
                        // triggers. A list of two rows or fewer never pages.
                        if (totalCount > 2 && lastItemPosition >= totalCount - 2) {
                            if (presenter != null) {
                                // The page number is raised before the request, so the result's
                                // pageNum is above 1 and takes the append path.
                                pageNum++;
                                loadingMore = true;
                                presenter.loadCourseData(pageNum);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Result handler for a page request. Nothing happens once the fragment is no longer added. A
     * null or empty video list marks the end of data, whichever page it was.
     */
    public void onVideoListLoaded(int pageNum, CourseDetailResponse templateData, List<VideoEntity> videoList) {
        if(isAdded()) {
            if (videoList == null || videoList.isEmpty()) {
                hasMore = false;
            }
            // Page 1 stops the refresh spinner. The list and button are replaced only when
            // templateData is present; without it the current contents stay as they are. This path
            // does not touch loadingMore.
            if (pageNum == 1) {
                ((SwipeRefreshLayout) viewFinder.findView(R.id.refreshLayout)).setRefreshing(false);
                if (templateData != null) {
                    bindBuyButton(templateData);

                    viewFinder.findView(R.id.buyTv).setVisibility(View.VISIBLE);
                    adapter.setData(templateData, videoList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A later page releases the load-more lock and appends its videos; an empty page
                // adds nothing but has already set hasMore to false above.
                loadingMore = false;
                adapter.addVideos(videoList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Styles the purchase button from the response. Status "0" gives a grey, disabled button with
     * no padding and sets no click listener. Any other status, null included, gives the bold
     * purchase style with a click that fetches the course.
     */
    private void bindBuyButton(final CourseDetailResponse response) {
        if ("0".equals(response.getBtnstatus())) {
            Typeface typeface_bold = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            viewFinder.findTextView(R.id.buyTv).setBackgroundColor(Color.parseColor("#dddddd"));
            viewFinder.findTextView(R.id.buyTv).setTextColor(Color.parseColor("#b0b0b0"));
            viewFinder.findTextView(R.id.buyTv).setText(response.getBtntext());
            viewFinder.findTextView(R.id.buyTv).setTypeface(typeface_bold);
            viewFinder.findTextView(R.id.buyTv).setPadding(0, 0, 0, 0);
            viewFinder.findTextView(R.id.buyTv).setEnabled(false);
        } else {
            Typeface typeface_bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            viewFinder.findTextView(R.id.buyTv).setBackgroundResource(R.drawable.course_button_purchase);
            viewFinder.findTextView(R.id.buyTv).setTextColor(getResources().getColor(R.color.white));
            viewFinder.findTextView(R.id.buyTv).setText(response.getBtntext());
            viewFinder.findTextView(R.id.buyTv).setTypeface(typeface_bold);
            // Five density-independent pixels converted to pixels and truncated, e.g. density 2.75
            // gives 13.75, stored as 13.
            int topPx = (int) (5 * getResources().getDisplayMetrics().density);
            viewFinder.findTextView(R.id.buyTv).setPadding(0, topPx, 0, 0);
            viewFinder.findTextView(R.id.buyTv).setEnabled(true);

            viewFinder.findView(R.id.buyTv).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Debounce: the view's tag holds the time of the last accepted click, and a
                    // click less than 500 ms later is dropped. The first click finds no tag and
                    // always passes.
                    if (v.getTag() != null) {
                        long lastClick = (long) v.getTag();
                        if (System.currentTimeMillis() - lastClick < 500) {
                            return;
                        }
                    }
                    v.setTag(System.currentTimeMillis());

                    // Passes an empty anonymous callback, so this class adds no handling of the
                    // fetch result.
                    CourseActions.fetchCourse(getActivity(), response.getCourseid(), new CourseActions.CourseFetchCallback() {
                    });
                }
            });
        }
    }

    /**
     * Row 0 is the course header when detail is set; every other row is a video. Without detail,
     * the rows are the videos alone.
     */
    class CourseDetailAdapter extends RecyclerView.Adapter {

        private CourseDetailResponse detail;
        private List<VideoEntity> videos;

        public CourseDetailAdapter() {
            videos = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            // With detail and 3 videos this gives 4 rows (header plus 3); with no detail it gives
            // 3. An empty list with detail still shows the header.
            return detail != null ? (videos == null ? 1 : videos.size() + 1) : (videos == null ? 0 : videos.size());
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is the header, and only position 0 can have it, and only while detail is
            // non-null.
            return detail != null && position == 0 ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((RcyEasyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Replaces the header data and drops all earlier videos before adding the new ones. The
         * caller must notify the adapter afterwards.
         */
        public void setData(CourseDetailResponse data, List<VideoEntity> videoList) {
            this.detail = data;
            videos.clear();

            addVideos(videoList);
        }

        /**
         * Appends in order; a null or empty list leaves the current videos unchanged.
         */
        public void addVideos(List<VideoEntity> videoList){
            if(videoList!=null && !videoList.isEmpty()){
                this.videos.addAll(videoList);
            }
        }

        public RcyEasyViewHolder createHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new RcyEasyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_course_detail, parent, false));
            } else {
                return new RcyEasyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fine_video, parent, false));
            }
        }

        /**
         * Returns 2 when a header exists and 1 otherwise. bindHolder only tests for 1, so any
         * other value means the header row comes first.
         */
        private int getHeaderCount() {
            return detail != null ? 2 : 1;
        }

        public void bindHolder(RcyEasyViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                holder.getTextView(R.id.courseNameTV).setText(detail.getCoursename());
                holder.getTextView(R.id.timeTv).setText(detail.getValidtime());
                // A showvaltime of "0" draws the validity period in grey; any other value, null
                // included, draws it in red.
                if(TextUtils.equals(detail.getShowvaltime(),"0")){//不是红色
                    holder.getTextView(R.id.timeTv).setTextColor(getResources().getColor(R.color.color_gray_text));//服务期限
                }else {
                    holder.getTextView(R.id.timeTv).setTextColor(getResources().getColor(R.color.color_standard_red));//服务期限
                }
                // With no next show time the label is hidden; it is shown again when a value is
                // present.
                if (TextUtils.isEmpty(detail.getNextshowtime())) {
                    holder.getTextView(R.id.nextTv).setVisibility(View.GONE);
                }else {
                    holder.getTextView(R.id.nextTv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.nextTv).setText(detail.getNextshowtime());
                }

                // Opens the course's own detail through ActivityNavigator.currentActivity, and
                // does nothing while that is null.
                holder.getView(R.id.courseLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (ActivityNavigator.currentActivity != null)
                            CourseActions.openCourseDetail(ActivityNavigator.currentActivity, detail.getCourseid());
                    }
                });

                // The renew button uses the same 500 ms tag debounce as the purchase button and
                // starts the same course fetch.
                holder.getTextView(R.id.reNewButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (v.getTag() != null) {
                            long lastClick = (long) v.getTag();
                            if (System.currentTimeMillis() - lastClick < 500) {
                                return;
                            }
                        }
                        v.setTag(System.currentTimeMillis());

                        CourseActions.fetchCourse(getActivity(), detail.getCourseid(), new CourseActions.CourseFetchCallback() {
                        });
                    }
                });

                // Only the first entry of the virtual data list is used. When that entry or its
                // trade data is missing, the divider, combination and trade sections are all
                // hidden.
                if (detail.getVirturalData() != null && !detail.getVirturalData().isEmpty() && detail.getVirturalData().get(0) != null) {
                    CourseVirtualData courseVirtualData = detail.getVirturalData().get(0);
                    final CourseCombination combination = courseVirtualData.getTradeData();
                    if(combination != null){
                        holder.getView(R.id.divider1).setVisibility(View.VISIBLE);
                        holder.getView(R.id.combinationLayout).setVisibility(View.VISIBLE);

                        holder.getTextView(R.id.combinationNameTv).setText(combination.getName());
                        StringUtils.loadImage(combination.getYieldUrl(), holder.getImageView(R.id.earningFiguresImg), 0);
                        // The average income text and colour come from the first data entry's
                        // value. When there is no entry, the text view is left as it was.
                        if (combination.getDatas() != null && !combination.getDatas().isEmpty() && combination.getDatas().get(0) != null) {
                            holder.getTextView(R.id.avgIncomeTv).setTextColor(StockFormatter.colorByPercentString(combination.getDatas().get(0).getValue()));
                            holder.getTextView(R.id.avgIncomeTv).setText(StockFormatter.stripPlusOrKeep(combination.getDatas().get(0).getValue(), ""));
                        }

                        holder.getView(R.id.combinationLayout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String target = combination.getTarget();
                                // Each target string leads to a different navigator call; any
                                // other value, null included, makes the click do nothing.
                                if("40".equals(target)) {
                                    FundNavigator.openPortfolioByType(combination.getAccountID(), detail.getUserid(),"1",combination.getfID());
                                }else if("50".equals(target)){
                                    ActivityNavigator.openTradeVirtual(53, combination.getAccountID(), detail.getUserid(), "", true);
                                }else if("60".equals(target)){
                                    ActivityNavigator.openForeignPortfolio(combination.getAccountID());
                                }
                            }
                        });

                        TradeChanceStock1 tradeChance = courseVirtualData.getHistoryData();
                        if (tradeChance != null) {
                            holder.getView(R.id.tradeLayout).setVisibility(View.VISIBLE);

                            // The trade type label is the button text with the suffix "股票"
                            // appended.
                            holder.getTextView(R.id.tradeTypeTv).setText(tradeChance.getBtnText() + "股票");
                            holder.getTextView(R.id.tradeLabelTv).setText(tradeChance.getTitle());

                            holder.getTextView(R.id.stockNameTv).setText(tradeChance.getStockName());
                            holder.getTextView(R.id.dealPriceTv).setText(tradeChance.getMessage0());

                            // A non-empty code is wrapped in spaced brackets, e.g. "600000"
                            // becomes " ( 600000 ) ". An empty code clears the text so a recycled
                            // row does not keep an old one.
                            if(StringUtils.isEmpty(tradeChance.getStockCode())){
                                holder.getTextView(R.id.stockCodeTv).setText("");
                            }else{
                                StringBuffer sb = new StringBuffer();
                                sb.append(" ( ").append(tradeChance.getStockCode()).append(" ) ");
                                holder.getTextView(R.id.stockCodeTv).setText(sb.toString());
                            }
                            holder.getTextView(R.id.positionTv).setText(tradeChance.getPosition());
                            holder.getTextView(R.id.positionLabelTv).setText(tradeChance.getMessage2());

                            holder.getTextView(R.id.buyStockButton).setText(tradeChance.getBtnText());
                            holder.getView(R.id.buyStockButton).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // Acts only when a current activity exists and checkLogin
                                    // returns false. Hong Kong markets and market "7" go to the
                                    // foreign buy flow. Every other market opens TradeActivity
                                    // with a stock request, buy/sell type 0, passed under the
                                    // "initRequest" extra.
                                    if (ActivityNavigator.currentActivity != null && !UserManager.checkLogin(ActivityNavigator.currentActivity)) {
                                        final String marketType = tradeChance.getMarket();
                                        if (StockMarketUtil.isHkMarket(marketType) || marketType.equals("7")) {
                                            ForeignTradeHelper.startForeignBuy(ActivityNavigator.currentActivity, 0, tradeChance.getStockName(), tradeChance.getStockCode(), tradeChance.getInnerCode(), marketType);
                                        } else {
                                            ActivityRequestContext requestContext = ActivityRequestContextFactory.createStockRequest(-1, tradeChance.getInnerCode(), tradeChance.getStockCode(), tradeChance.getStockName(), "");
                                            requestContext.setBuySellType(0);
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("initRequest", requestContext);
                                            intent.putExtras(bundle);
                                            intent.setClass(CourseDetailFragment.this.getActivity(), TradeActivity.class);
                                            CourseDetailFragment.this.startActivity(intent);
                                        }
                                    }
                                }
                            });
                            holder.getView(R.id.stockLayout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // The stock row opens the stock page, using the market id
                                    // derived from the market string plus the raw market string.
                                    ActivityNavigator.moveToStockByType(StockMarketUtil.toMarketId(tradeChance.getMarket())
                                            , tradeChance.getInnerCode(), tradeChance.getStockCode(), tradeChance.getStockName(), tradeChance.getMarket(), 6);
                                }
                            });

                            // The note text is set first, and its whole layout is hidden when that
                            // text is empty.
                            holder.getTextView(R.id.noteTv).setText(tradeChance.getPlanMessage());
                            if (TextUtils.isEmpty(tradeChance.getPlanMessage())) {
                                holder.getView(R.id.noteLayout).setVisibility(View.GONE);
                            } else {
                                holder.getView(R.id.noteLayout).setVisibility(View.VISIBLE);
                            }
                            holder.getView(R.id.tradeLayout).setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // isClear must parse as an integer. A null or non-numeric
                                    // value throws, the exception is swallowed and no screen
                                    // opens.
                                    try {
                                        int isClear = Integer.parseInt(tradeChance.getIsClear());
                                        ActivityNavigator.openStockPositionIfValid(54,
                                                tradeChance.getListID(),
                                                isClear,
                                                tradeChance.getInnerCode(),
                                                tradeChance.getStockCode(),
                                                tradeChance.getStockName(),
                                                tradeChance.getMarket(),
                                                detail.getUserid(),
                                                true);
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                }
                            });
                        } else {
                            holder.getView(R.id.tradeLayout).setVisibility(View.GONE);
                        }
                    }else{
                        holder.getView(R.id.divider1).setVisibility(View.GONE);
                        holder.getView(R.id.combinationLayout).setVisibility(View.GONE);
                        holder.getView(R.id.tradeLayout).setVisibility(View.GONE);
                    }
                } else {
                    holder.getView(R.id.divider1).setVisibility(View.GONE);
                    holder.getView(R.id.combinationLayout).setVisibility(View.GONE);
                    holder.getView(R.id.tradeLayout).setVisibility(View.GONE);
                }

                // Schedule titles are joined with newlines and no trailing newline, e.g. three
                // titles A, B and C become "A\nB\nC". An absent or empty schedule hides the label,
                // the text and the divider.
                List<CourseDetailResponse.CourseSchedule> scheduleList = detail.getCourseplanData();
                if (scheduleList != null && !scheduleList.isEmpty()) {
                    holder.getView(R.id.curriculumTv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.curriculumLabelTv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.divider2).setVisibility(View.VISIBLE);

                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < scheduleList.size(); ++i) {
                        sb.append(scheduleList.get(i).getTitle());
                        if (i != scheduleList.size() - 1) {
                            sb.append("\n");
                        }
                    }
                    holder.getTextView((R.id.curriculumTv)).setText(sb.toString());
                } else {
                    holder.getView(R.id.curriculumTv).setVisibility(View.GONE);
                    holder.getView(R.id.curriculumLabelTv).setVisibility(View.GONE);
                    holder.getView(R.id.divider2).setVisibility(View.GONE);
                }

                // The replay heading appears only when videos exist. A play count, when present,
                // is appended in brackets, e.g. "往期回放(12)".
                if (videos.isEmpty()) {
                    holder.getView(R.id.divider3).setVisibility(View.GONE);
                    holder.getView(R.id.videoCountTv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.divider3).setVisibility(View.VISIBLE);
                    holder.getView(R.id.videoCountTv).setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(detail.getVplaycount())) {
                        holder.getTextView(R.id.videoCountTv).setText("往期回放");
                    }else {
                        holder.getTextView(R.id.videoCountTv).setText("往期回放" + "(" + detail.getVplaycount()+")");
                    }
                }
            } else {
                // Shifts the adapter position past the header when there is one: with detail,
                // position 3 reads video index 2; without it, position 3 reads index 3.
                int index = getHeaderCount() == 1 ? position : position - 1;

                final VideoEntity video = videos.get(index);

                ImageView imgTv = (ImageView) holder.getView(R.id.img_item);
                StringUtils.loadImage(video.getImgUrl(),imgTv,R.drawable.line);

                TextView tv = (TextView) holder.getView(R.id.tv_title);
                tv.setText(video.getTitle());
                tv = (TextView) holder.getView(R.id.tv_note);
                tv.setText(video.getUserName());
                tv = (TextView) holder.getView(R.id.tv_count);
                tv.setText(video.getLiveText());
                tv = (TextView) holder.getView(R.id.tv_time);
                tv.setText(video.getTimeSpan());
                holder.getView(R.id.divider).setVisibility(View.VISIBLE);

                // Only an isfee value of "1" shows the paid tag; every other value hides it, which
                // also resets recycled rows.
                if("1".equals(video.getIsfee())){
                    holder.getView(R.id.tv_isfee_tag).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.tv_isfee_tag).setVisibility(View.GONE);
                }

                // The start time is shown only when it is non-empty, otherwise hidden, so a reused
                // row never keeps a stale time.
                if(!StringUtils.isEmpty(video.getStarttime())){
                    holder.getView(R.id.starttime).setVisibility(View.VISIBLE);
                    ((TextView)(holder.getView(R.id.starttime))).setText(video.getStarttime());
                }else {
                    holder.getView(R.id.starttime).setVisibility(View.GONE);
                }


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Casts the row's context to Activity, so the list must be inflated with
                        // an activity context for this click to work.
                        LiveManager.moveToVideoPlay((Activity) v.getContext(), video.getVideoid(), video.getMainId(), video.getUserId());
                    }
                });
            }
        }
    }

    @Override
    public void onResult(ChatRoomPresenter presenter) {
        // Only stores the presenter and starts no load. Data appears only if this runs before
        // loadContent, or after the next refresh once it has run.
        this.presenter = presenter;
    }
}
