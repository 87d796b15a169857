/*
 * A chat room tab showing portfolio cards, an optional video block and a paged feed of topics.
 * loadContent builds the views and loads the first page from boundary "0". Later pages come from
 * the load-more listener and use the boundaryId saved from the previous response. Swipe refresh
 * starts again from "0". Fetches run through DynamicFetcher on a single background thread.
 * Callbacks return early once the fragment is detached, and the refreshing and loadingMore flags
 * keep a refresh and a page load from overlapping. The presenter arrives through onResult and
 * decides the bottom bar, the assistant button and the buy button.
 */
package com.priroren.stock.chatroom.ui.point_trading;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.common.DataCallback;
import com.priroren.stock.chatroom.common.scheduler.ExecutorScheduler;
import com.priroren.stock.chatroom.task.DynamicFetcher;
import com.priroren.stock.chatroom.model.entity.PointTradingEntity;
import com.priroren.stock.chatroom.ui.text_live.ChatRoomPresenter;
import com.priroren.stock.chatroom.ui.text_live.RoomTab;
import com.priroren.stock.chatroom.ui.text_live.RoomTabFragment;
import com.priroren.stock.data.entity.FindDynamicResponse;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnLoadMoreListener;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.priroren.stock.ui.component.lrecyclerview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PointTradingFragment extends RoomTabFragment implements ResultCallback<ChatRoomPresenter> {

    private PointTradeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LRecyclerView recyclerView;
    private View assistantButton, bottomView;
    private Button buyButton;

    private ChatRoomPresenter presenter;
    private String userId;
    /**
     * Paging cursor. It is set from getMinBoundaryId after each load and passed to the next
     * load-more request.
     */
    private String boundaryId = "0";

    /**
     * refreshing and loadingMore block new page loads while a request is in flight. hasMore stays
     * false after the last page until a refresh.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean hasMore = true;

    private DynamicFetcher fetcher;
    private ExecutorService executor;

    public PointTradingFragment() {
        setFragmentId(RoomTab.CHAT_ROOM_POINT_TRADING.fragmentId);
        // With one thread, fetches queued by this fragment run one at a time in submission order.
        executor = Executors.newSingleThreadExecutor();
        fetcher = new DynamicFetcher(
                new ExecutorScheduler(executor)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops new fetch tasks from being accepted. Tasks already queued still run, and their
        // callbacks are dropped by the isAdded checks.
        executor.shutdown();
    }

    @Override
    protected void loadContent() {
        initViews();
        // Depends on initViews having run first, because the callbacks use adapter, refreshLayout
        // and recyclerView.
        loadPointTrading("0");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been created with arguments holding a "userId" entry.
        // Otherwise getArguments() returns null and this line throws.
        userId = getArguments().getString("userId");
    }

    private void initViews() {
        recyclerView = (LRecyclerView) getView().findViewById(R.id.recyclerView);
        //避免上下拉动时显示光晕
        if (StringUtils.getSdkVersion() >= 9) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PointTradeAdapter(getContext(), userId);
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        recyclerView.getDrawingCache(false);
        // 防止滑动到顶部底部有蓝色阴影
        recyclerView.setVerticalFadingEdgeEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);

        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refreshLayout);
        // Shows the spinner for the first load. finishLoading clears it.
        refreshLayout.setRefreshing(true);

        assistantButton = getView().findViewById(R.id.assistantButton);
        buyButton = (Button) getView().findViewById(R.id.buyButton);
        bottomView = getView().findViewById(R.id.bottomView);
        //如果是收费的需要加上底部栏
        if (presenter != null) {
            if (presenter.isFeeRoom() && presenter.hasLiveCourse()) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }


        assistantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (presenter != null) {
                    presenter.openAssistantChat();
                }
            }
        });

        if (presenter != null && presenter.hasAssistant()) {
            assistantButton.setVisibility(View.VISIBLE);
        } else {
            assistantButton.setVisibility(View.GONE);
        }

        if (presenter != null) {
            buyButton.setText(presenter.getBtnText());
            if (!presenter.isBtnEnabled()) {
                buyButton.setBackgroundColor(Color.parseColor("#fedb8c"));
                buyButton.setEnabled(false);
            } else {
                buyButton.setBackgroundColor(Color.parseColor("#fcb71b"));
                buyButton.setEnabled(true);
            }
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //点击防抖动
                    if (view.getTag() != null) {
                        // The tag holds the time of the last accepted tap. With a tap at 1000 ms
                        // and another at 1300 ms, the difference is 300, which is under 500, so
                        // the second tap is ignored. The tag is not updated for ignored taps.
                        long lasttime = (long) view.getTag();
                        if (System.currentTimeMillis() - lasttime < 500) {
                            return;
                        }
                    }
                    view.setTag(System.currentTimeMillis());
                    if (presenter != null) {
                        presenter.openCourseDetail();
                    }
                }
            });
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The net effect is that refreshing is always true here. hasMore is reset so
                // paging works again after an earlier end of list.
                if (!refreshing) {
                    refreshing = true;
                }
                hasMore = true;
                loadPointTrading("0");
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A page is requested only when more pages remain, no refresh or page load is in
                // flight, and the footer is not already showing Loading.
                if (hasMore && !refreshing && !loadingMore
                        && RecyclerViewStateUtils.getFooterViewState(recyclerView) !=
                                                                  LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                            5,
                            LoadingFooter.State.Loading, null);
                    loadMoreDynamic(boundaryId);
                }
            }
        });
    }

    private void loadPointTrading(String boundaryId) {
        // Succeeds with a two-element list: index 0 is a PointTradingEntity and index 1 is a
        // FindDynamicResponse. Either element may be null.
        fetcher.fetchPointAndDynamic(false, userId, boundaryId)
                .subscribe(new DataCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        showPointTrading((List<Object>) result);
                    }

                    @Override
                    public void onFailure(Object error) {
                        handleError((Integer) error);
                    }

                    public void showPointTrading(List<Object> result) {
                        // Callbacks can arrive after the fragment is detached, when getView() and
                        // the activity are no longer available.
                        if (!isAdded()) {
                            return;
                        }
                        finishLoading();
                        // finishLoading has already run, so if the entity or its data result is
                        // null the spinner stops but the adapter keeps its old rows.
                        PointTradingEntity pointTradingInfo = (PointTradingEntity) result.get(0);
                        if (pointTradingInfo != null && pointTradingInfo.getDataResult() != null) {
                            List<Object> combinItems = new ArrayList<>();
                            PointTradingEntity.DataResultEntity dataResult = pointTradingInfo.getDataResult();

                            if (dataResult.getSimulateCombin() != null && dataResult.getSimulateCombin().getData() != null) {
                                int i = 0;
                                for (PointTradingEntity.DataResultEntity.SimulateCombinEntity.DataEntity entity : dataResult.getSimulateCombin().getData()) {
                                    // Only the first card is non-expandable. Every later card is
                                    // expandable and starts with its details hidden.
                                    combinItems.add(new CombinHolder.CombinItem(i == 0 ? false : true, userId, entity));
                                    i++;
                                }
                            }

                            // The video block is added only when its list has at least one entry.
                            if (dataResult.getVideoInfo() != null && dataResult.getVideoInfo().getVideoList() != null && !dataResult.getVideoInfo().getVideoList().isEmpty()) {
                                combinItems.add(dataResult.getVideoInfo());
                            }

                            List<TopicData> items = new ArrayList<>();
                            FindDynamicResponse findDynamicResponse = (FindDynamicResponse) result.get(1);
                            if (findDynamicResponse != null) {
                                if (findDynamicResponse.getData() != null && !findDynamicResponse.getData().isEmpty()) {
                                    // The section title is added only when topics exist, so an
                                    // empty feed shows no title row.
                                    combinItems.add("牛人动态");
                                }
                                // Qualified because the boundaryId parameter shadows the field.
                                // The update applies even when the data list is empty or null.
                                PointTradingFragment.this.boundaryId = findDynamicResponse.getMinBoundaryId();
                                if (findDynamicResponse.getData() != null) {
                                    items.addAll(findDynamicResponse.getData());
                                }
                            }
                            // Every header object built above goes into combinItems, so the
                            // adapter's headerCount covers cards, video and title.
                            adapter.setPointAndTopics(combinItems, items);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    public void handleError(Integer error) {
                        if (!isAdded()) {
                            return;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAdded()) {
                            return;
                        }
                        finishLoading();
                    }
                });

    }

    private void loadMoreDynamic(String boundaryId) {
        // Cleared in each callback path, so the next load-more can run after success or failure.
        loadingMore = true;
        fetcher.fetchDynamic(userId, boundaryId)
                .subscribe(new DataCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        showMoreDynamic((FindDynamicResponse) result);
                    }

                    @Override
                    public void onFailure(Object error) {
                        handleError((Integer) error);
                    }

                    public void showMoreDynamic(FindDynamicResponse result) {
                        if (!isAdded()) {
                            return;
                        }
                        // Resets the footer from Loading to Normal before checking whether this
                        // was the last page.
                        loadingMore = false;
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                                5,
                                LoadingFooter.State.Normal, null);
                        List<TopicData> items = new ArrayList<>();
                        FindDynamicResponse findDynamicResponse = result;
                        if (findDynamicResponse != null) {

                            PointTradingFragment.this.boundaryId = findDynamicResponse.getMinBoundaryId();
                            // As on the first load, a null data list is skipped.
                            if (findDynamicResponse.getData() != null) {
                                items.addAll(findDynamicResponse.getData());
                            }

                            // The feed counts as exhausted when the response's min and max
                            // boundary ids are equal. The footer then shows TheEnd and load-more
                            // stays off until finishLoading re-enables it on the next refresh.
                            if (findDynamicResponse.getMinBoundaryId().equals(findDynamicResponse.getMaxBoundaryId())) {
                                hasMore = false;
                                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                                        5,
                                        LoadingFooter.State.TheEnd, null);
                                recyclerView.setLoadMoreEnabled(false);
                            }
                        }


                        // An empty items list still notifies, so the footer state change is
                        // redrawn.
                        adapter.appendTopics(items);
                        adapter.notifyDataSetChanged();
                    }

                    public void handleError(Integer error) {
                        if (!isAdded()) {
                            return;
                        }
                        // The footer shows NetWorkError, and hasMore and boundaryId are left as
                        // they were, so a later load-more retries the same page.
                        loadingMore = false;
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                                5,
                                LoadingFooter.State.NetWorkError, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAdded()) {
                            return;
                        }
                        loadingMore = false;
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                                5,
                                LoadingFooter.State.NetWorkError, null);
                    }
                });
    }

    private void finishLoading() {
        // Used by every first-page callback path, whether it succeeds, fails or errors. It clears
        // both in-flight flags and turns load-more back on.
        refreshing = false;
        refreshLayout.setRefreshing(false);
        loadingMore = false;
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        recyclerView.refreshComplete();
        recyclerView.setLoadMoreEnabled(true);
    }


    @Override
    public void onResult(ChatRoomPresenter result) {
        // Only stores the presenter. initViews reads it, and the click listeners read it at click
        // time.
        presenter = result;
    }
}
