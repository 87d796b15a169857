/*
 * Shows a chat room's recommended videos as a paged vertical list with pull-to-refresh, load-more
 * on scroll and an empty-state view. The presenter arrives through onResult, and loadContent then
 * wires the views and requests page 1 from it. Each page comes back through a DataCallback into
 * showVideos, which uses the refreshing, loadingMore and hasMore flags to decide whether to clear,
 * append or stop paging. The inner adapter binds each VideoEntity to a row, and a tap opens either
 * the course page or the video player.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.app.Activity;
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
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.common.DataCallback;
import com.priroren.stock.chatroom.common.recycler.RcyEasyViewHolder;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends RoomTabFragment implements ResultCallback<ChatRoomPresenter> {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;

    private View emptyView;

    /**
     * One-based page number sent to the presenter; reset to 1 by a refresh and bumped by one for
     * each load-more.
     */
    private int page = 1;
    /**
     * Set by pull-to-refresh; tells showVideos to clear the old list before appending the first
     * page.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * Cleared when a page comes back null or empty, which stops any further load-more until the
     * next refresh.
     */
    private boolean hasMore = true;

    /**
     * Stays null until onResult runs, and while it is null loadVideos sends no request.
     */
    private ChatRoomPresenter presenter;

    public VideoFragment() {
        // The id of the VIDEO tab entry, whose layout must hold the view ids looked up in
        // initViews.
        setFragmentId(RoomTab.VIDEO.fragmentId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters: initViews must run before loadVideos, because the reply goes to
     * showVideos, which uses the adapter and refresh layout it creates.
     */
    @Override
    protected void loadContent() {
        // Clicking the root takes focus onto it and hides the keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                v.requestFocus();
                VideoFragment.this.hideSoftInput(v);
            }
        });
        initViews();
        loadVideos();
    }

    /**
     * Asks the presenter for the current page, and routes a successful reply to showVideos.
     */
    private void loadVideos() {
        if (presenter != null) {
            presenter.loadRecommendVideos(page, new DataCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The success data is cast to a list of VideoEntity, so a payload that is not
                    // a List fails here with a ClassCastException.
                    onVideoList((List<VideoEntity>) data);
                }

                @Override
                public void onFailure(Object data) {
                    onMessage((String) data);
                }

                @Override
                public void onError(Throwable error) {

                }

                public void onVideoList(List<VideoEntity> videos) {
                    showVideos(videos);
                }

                public void onMessage(String message) {
                }
            });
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        emptyView = findView(R.id.emptyView);
        ImageView emptyImg = (ImageView) findView(R.id.emptyImg);
        emptyImg.setImageResource(R.drawable.no_course);
        TextView emptyText = (TextView) findView(R.id.emptyText);
        emptyText.setText("该播主暂无往期视频");

        adapter = new VideoAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!refreshing) refreshing = true;
                hasMore = true;
                // A refresh restarts from page 1; showVideos then clears the list because
                // refreshing is true.
                page = 1;
                loadVideos();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is skipped once the last page came back empty, or while a refresh or
                // load-more is still pending.
                if (!hasMore) return;
                if (refreshing || loadingMore) return;
                loadingMore = false;
                int itemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // Load the next page once the last two items come into view
                    if (itemCount > 2) {
                        // For example, with 10 items the threshold is 8, so the next page is
                        // requested once position 8 or 9 is the last visible one. Lists of two
                        // items or fewer never page.
                        int threshold = itemCount - 2;
                        if (lastVisiblePosition >= threshold) {
                            // The flag is only set when a presenter exists, since otherwise
                            // loadVideos sends nothing and no reply would clear it.
                            loadingMore = presenter != null;
                            page += 1;
                            loadVideos();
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
     * Merges one page of results into the list and switches between the list and the empty view.
     */
    public void showVideos(List<VideoEntity> videos) {
        // The reply can arrive after the fragment is detached, and then it is dropped.
        if (!isAdded()) return;
        if (refreshing) {
            refreshing = false;
            refreshLayout.setRefreshing(false);
            adapter.clearVideos();
        }
        if (loadingMore) {
            loadingMore = false;
        }
        // An empty or null page marks the end of the data; appendVideos then adds nothing.
        if (videos == null || videos.isEmpty()) {
            hasMore = false;
        }
        adapter.appendVideos(videos);
        // With no rows at all, even after the first page, the refresh layout is hidden and the
        // empty text is shown.
        if (adapter.getItemCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the presenter. If this arrives after loadContent, no page is loaded until the
     * user refreshes or scrolls.
     */
    @Override
    public void onResult(ChatRoomPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Holds the accumulated rows for all loaded pages, in arrival order.
     */
    class VideoAdapter extends RecyclerView.Adapter {

        private List<VideoEntity> videos = new ArrayList<>();

        public void clearVideos() {
            videos.clear();
        }

        public void appendVideos(List<VideoEntity> videoList) {
            // Null or empty pages are ignored, so the list never shrinks except through
            // clearVideos.
            if (videoList == null || videoList.isEmpty()) return;
            videos.addAll(videoList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public RcyEasyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with attachToRoot false, because RecyclerView attaches item
            // views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fine_video, parent, false);
            return new RcyEasyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((RcyEasyViewHolder) holder, position);
        }

        public void bindViewHolder(RcyEasyViewHolder holder, int position) {
            final VideoEntity video = videos.get(position);
            StringUtils.loadImage(video.getImgUrl(), (ImageView) holder.getView(R.id.img_item), R.drawable.line);
            ((TextView) holder.getView(R.id.tv_title)).setText(video.getLiveName());
            ((TextView) holder.getView(R.id.tv_note)).setText(video.getUserName());
            ((TextView) holder.getView(R.id.tv_time)).setText(video.getTimeSpan());
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
            // Both visibility branches are set because holders are recycled. Without the else, a
            // reused row would keep the tag from an earlier course video.
            if (!TextUtils.isEmpty(video.getCourseID())){
                holder.getView(R.id.tv_isfee_tag).setVisibility(View.VISIBLE);
            }else {
                holder.getView(R.id.tv_isfee_tag).setVisibility(View.GONE);
            }
            // The start time row is shown only when a start time is present, and hidden on
            // recycled rows otherwise.
            if (!StringUtils.isEmpty(video.getStarttime())){
                holder.getView(R.id.starttime).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.starttime)).setText(video.getStarttime());
            }else {
                holder.getView(R.id.starttime).setVisibility(View.GONE);
            }

            // Unbought courses open the course page, everything else plays directly
            holder.itemView.setOnClickListener( new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // An isBuy value of exactly "1" counts as bought. Any other value, including
                    // null, opens the course page when a course id is present.
                    if (!TextUtils.isEmpty(video.getCourseID()) && !TextUtils.equals("1",video.getIsBuy())){
                        CourseActions.openCourseDetail(ActivityNavigator.currentActivity, video.getCourseId());
                    }else {
                        // The item view's context is cast to Activity, so the list must be
                        // inflated from an Activity context.
                        LiveManager.moveToVideoPlay((Activity)v.getContext(), video.getVideoid(), video.getLiveId(),
                                video.getUserId());
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return videos == null ? 0 : videos.size();
        }

    }
}
