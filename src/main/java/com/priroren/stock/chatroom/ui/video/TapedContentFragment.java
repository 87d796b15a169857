/*
 * Fills the area below the recorded-video player with two parts: a pull-to-refresh list of the
 * room's videos under two header views, and a course list that can show only its first entry. It
 * reads the video entity, ids and course list from the host TapedActivity, which drives it through
 * refreshHeader, requestVideos, onVideoListResult and updateCourseList. Paging uses the page
 * field: pull-down resets it to 1 and pull-up increments it. A page 1 result replaces the list and
 * later pages append to it. An empty result turns load-more off and can add an end-of-list footer.
 */
package com.priroren.stock.chatroom.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.adapter.CourseAdapter;
import com.priroren.stock.chatroom.adapter.VideoAdapter;
import com.priroren.stock.chatroom.util.LiveTypeChecker;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.chatroom.model.entity.Course;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 录播下方的内容，包含简介、课程列表
 */
@Instrumented
public class TapedContentFragment extends Fragment {
    private ListView roomListView, courseListView;
    private PullToRefreshListView refreshView;
    private View enterRoomButton;
    private VideoAdapter roomAdapter;
    private CourseAdapter courseAdapter;
    /**
     * Set in onAttach by casting getActivity; attaching to any other activity type throws
     * ClassCastException.
     */
    private TapedActivity activity;
    private TextView footerText, moreText;
    private View headerView, moreLayout, moreDivider, labelDivider;

    /**
     * This list is passed to roomAdapter.setData. It is cleared and appended to here, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<VideoEntity> videos = new ArrayList<VideoEntity>();
    /**
     * While true, the course list shows only its first course; the more button flips it.
     */
    private boolean expanded = true;
    /**
     * Page number sent with every video request; it starts at 1.
     */
    private int page = 1;


    @Override
    public void onAttach(Context context) {
        // Fragment与Activity建立关联以后被回调的方法
        super.onAttach(context);
        activity = (TapedActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomAdapter = new VideoAdapter();
        // The adapters are built here before any view exists, so initViews can attach them
        // straight away.
        roomAdapter.setData(videos);

        courseAdapter = new CourseAdapter();
        courseAdapter.setShowEmpty(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taped_content_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are built here because getView() and the host activity are both available at this
        // point.
        initViews();
    }

    private void initViews() {
        // PullToRefreshListView处理
        footerText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.foot_text, null);
        refreshView = (PullToRefreshListView) getView().findViewById(R.id.refreshView);
        // The refresh view wraps the real ListView; headers, footers and the adapter go on that
        // inner list.
        roomListView = refreshView.getRefreshableView();
        roomListView.setDivider(getResources().getDrawable(R.drawable.line));
        roomListView.setSelector(getResources().getDrawable(R.drawable.functionselector));
        roomListView.setDividerHeight(0);
        roomListView.setDivider(null);
        roomListView.setFooterDividersEnabled(true);

        // roomListView Header
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.chat_list_header_user_info, roomListView, false);
        // Both headers are added before setAdapter, which older Android versions require.
        roomListView.addHeaderView(headerView);

        enterRoomButton = headerView.findViewById(R.id.enterRoomBtn);
        enterRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (TapedContentFragment.this.activity != null
                        && TapedContentFragment.this.activity.getVideoEntity() != null) {
                    LiveManager.moveToTextLive(getActivity(), TapedContentFragment.this.activity.getVideoEntity()
                            .getLiveId());
                }
            }
        });

        View headerView2 = LayoutInflater.from(getContext()).inflate(R.layout.taped_content_list_header, null);
        roomListView.addHeaderView(headerView2);

        roomListView.setAdapter(roomAdapter);
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The header views and the footer report id -1 through the header-wrapping
                // adapter, so id >= 0 skips them, and rows whose view type is -999 are ignored
                // too. The item is then fetched by list position, a count that includes the two
                // headers.
                if (id >= 0 && roomAdapter.getItemViewType((int) id) != -999) {
                    VideoEntity item = (VideoEntity) parent.getItemAtPosition(position);
                    // 是观看的视频就不跳转了
                    if (TextUtils.equals(activity.getVideoId(), item.getVideoid())
                            && TextUtils.equals(activity.getLiveId(), item.getMainId())
                            && TextUtils.equals(activity.getVideoUserId(), item.getUserId())) {
                        ToastTool.showToast("此视频正在播放");
                        return;
                    }
                    LiveManager.moveToVideoPlay(activity, item.getVideoid(), item.getMainId(), item.getUserId());
                }
            }
        });

        // 课程列表
        courseListView = (ListView) getView().findViewById(R.id.courseListView);
        courseListView.setAdapter(courseAdapter);
        moreLayout = getView().findViewById(R.id.moreLayout);
        moreDivider = getView().findViewById(R.id.moreDivider);
        labelDivider = getView().findViewById(R.id.labelDivider);
        moreLayout.setVisibility(View.GONE);
        moreDivider.setVisibility(View.GONE);
        moreText = (TextView) getView().findViewById(R.id.mortTv);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The more layout is visible only when there are at least two courses, so
                // subList(0, 1) always has a first element. For example, with 3 courses a click
                // while expanded is true shows all 3 and sets the flag to false. The next click
                // shows 1 course again and scrolls the video list to the top.
                expanded = !expanded;
                if (expanded) {
                    courseAdapter.setData(activity.getCourseList().subList(0, 1));
                    moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.all_arrow_grey_under, 0);
                    roomListView.smoothScrollToPosition(0);
                } else {
                    courseAdapter.setData(activity.getCourseList());
                    moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.all_arrow_grey_top, 0);
                }
                courseAdapter.notifyDataSetChanged();
            }
        });
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The clicked Course's numeric id is turned into a String for the detail screen.
                CourseActions.openCourseDetail(activity,
                        String.valueOf(((Course) parent.getItemAtPosition((int) id)).getCourseId()));
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to page 1, so onVideoListResult clears the old rows before
                // adding new ones.
                page = 1;
                requestVideos();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before the request and is not rolled back if that page
                // comes back empty.
                page++;
                requestVideos();
            }
        });

        refreshView.setLastUpdatedLabel(StringUtils.getCurrentTime());
    }

    /**
     * 请求视频列表
     */
    public void requestVideos() {
        // The host must be a SystemBasicActivity. The result returns through the host's
        // updateViewData as request 396.
        LiveManager.requestRoomVideos(((SystemBasicActivity) getActivity()),
                activity.getLiveId(), activity.getVideoId(), page);
    }

    /**
     * 视频列表返回了，回来刷新View
     */
    public void onVideoListResult(int resId, String jsonResult) {
        // Both refresh indicators are stopped for every result, before the id is checked.
        stopRefreshing();
        if (396 == resId) {
            List<VideoEntity> resultList = LiveParseUtil.parseLiveRmdData(jsonResult);
            // A null or empty page turns off scroll loading. footerText is added only when rows
            // are already shown and the list has at most one footer so far.
            if (resultList == null || resultList.isEmpty()) {
                disableLoadMore();
                if (!videos.isEmpty() && (roomListView.getFooterViewsCount() <= 1)) {
                    roomListView.addFooterView(footerText);
                }
            } else {
                // A non-empty page turns scroll loading back on and removes the end footer.
                enableLoadMore();
                roomListView.removeFooterView(footerText);
            }
            // Page 1 clears the list first, so 5 results from a pull-down replace the old rows.
            // The same 5 results on page 3 are appended to the rows already shown.
            if (page == 1) {
                videos.clear();
                roomAdapter.notifyDataSetChanged();
            }
            if (resultList != null && !resultList.isEmpty()) {
                videos.addAll(resultList);
                roomAdapter.notifyDataSetChanged();
            }
        }
    }

    public void refreshHeader() {
        // The host calls this after video info loads; a null entity leaves the header unchanged.
        bindUserInfo(headerView, activity.getVideoEntity());
    }

    public void updateCourseList() {
        // The host calls this when courses load, which can happen before the views exist or after
        // the fragment is detached; the isAdded guard skips those cases.
        if (activity != null && isAdded()) {
            // With more than one course, only the first is shown, the more controls appear, and
            // expanded is reset to true, so the next click shows them all. For example, 4 courses
            // give 1 row and a more button.
            if (activity.getCourseList() != null && activity.getCourseList().size() > 1) {
                courseAdapter.setData(activity.getCourseList().subList(0, 1));
                moreLayout.setVisibility(View.VISIBLE);
                moreDivider.setVisibility(View.VISIBLE);
                labelDivider.setVisibility(View.VISIBLE);
                expanded = true;
            } else {
                moreLayout.setVisibility(View.GONE);
                moreDivider.setVisibility(View.GONE);
                // A single course shows the label divider without the more controls. A null or
                // empty list hides the divider and passes that list to the adapter as is.
                if (activity.getCourseList() != null && !activity.getCourseList().isEmpty()) {
                    labelDivider.setVisibility(View.VISIBLE);
                } else {
                    labelDivider.setVisibility(View.GONE);
                }
                courseAdapter.setData(activity.getCourseList());
            }
            courseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新列表结束
     */
    public void stopRefreshing() {
        // Any exception thrown while completing the refresh is printed and ignored, so callers
        // always go on.
        try {
            if (refreshView != null) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                refreshView.setLastUpdatedLabel(StringUtils.getCurrentTime());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 不允许上拉加载更多
     */
    protected void disableLoadMore() {
        stopRefreshing();
        // Refreshing is stopped before scroll loading is turned off, so no spinner stays visible.
        refreshView.setScrollLoadEnabled(false);
    }

    /**
     * 允许上拉加载更多
     */
    protected void enableLoadMore() {
        stopRefreshing();
        refreshView.setScrollLoadEnabled(true);
    }

    /**
     * 绑定用户信息部分的数据
     */
    private void bindUserInfo(View view, VideoEntity info) {
        // A null entity leaves the header views unchanged.
        if (info != null) {
            RoundImageView roundImageView = (RoundImageView) view.findViewById(R.id.userHeader);
            StringUtils.loadImage(info.getUserLogoUrl(), roundImageView, R.drawable.user_male);

            TextView userNameTV = (TextView) view.findViewById(R.id.courseNameTV);
            TextView liveInfoTV = (TextView) view.findViewById(R.id.liveInfoTv);

            if (enterRoomButton != null) {
                // The enter-room button appears only for text live types; its click opens the text
                // live room for the current live id.
                if (LiveTypeChecker.isTextLiveType(info.getLiveType())) {
                    enterRoomButton.setVisibility(View.VISIBLE);
                } else {
                    enterRoomButton.setVisibility(View.GONE);
                }
            }

            userNameTV.setText(info.getUserName());
            liveInfoTV.setText(info.getSlogan());

            List<VideoEntity.Tag> tags = info.getTagList();
            LinearLayout tagsLayout = (LinearLayout) view.findViewById(R.id.tagLayout);
            if (tags != null && !tags.isEmpty()) {
                tagsLayout.setVisibility(View.VISIBLE);
                // Old tag views are removed first, so repeated refreshHeader calls do not pile up
                // tags.
                tagsLayout.removeAllViews();

                for (VideoEntity.Tag item : tags) {
                    TextView tagView = (TextView) LayoutInflater.from(tagsLayout.getContext()).inflate(
                            R.layout.chat_course_item_tag, tagsLayout, false);

                    // The tag is shown as plain text when its match text or color is empty, or
                    // when the match text does not occur in the text. Otherwise the first
                    // occurrence is colored. For example, text "Gold VIP" with match "Gold" gives
                    // begin 0 and end 4, so the span covers 0 to 4.
                    if (TextUtils.isEmpty(item.getMatchText()) || TextUtils.isEmpty(item.getColor())
                            || item.getText().length() < item.getMatchText().length()
                            || !item.getText().contains(item.getMatchText())) {
                        tagView.setText(item.getText());
                    } else {
                        int begin = item.getText().indexOf(item.getMatchText());
                        if (begin == -1) {
                            tagView.setText(item.getText());
                            break;
                        }
                        int end = begin + item.getMatchText().length();
                        SpannableString spannableString = new SpannableString(item.getText());
                        try {
                            // A color string that parseColor cannot read throws
                            // IllegalArgumentException; it is caught, and the tag is shown without
                            // color.
                            int color = Color.parseColor(item.getColor());
                            spannableString.setSpan(new ForegroundColorSpan(color), begin, end,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        } catch (IllegalArgumentException e) {
                        }
                        tagView.setText(spannableString);
                    }
                    tagsLayout.addView(tagView);
                }

            } else {
                tagsLayout.setVisibility(View.GONE);
            }

            // The click listener on the header only calls VdsAgent.onClick.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
        }
    }

    /**
     * This hook and the three lifecycle methods below call super first and then report to
     * VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
