/*
 * Pages through one user's videos. onCreate reads userId and title from the arguments, and
 * onActivityCreated sets the host title, the empty layout and the adapter, then requests page 1.
 * Replies with code 409 reach handleVideosResponse through the host activity. Page 1 replaces the
 * list, later pages append to it, and an empty or unparsable page turns load-more off. A row click
 * either plays the video or opens the course detail page, depending on the item's course id and
 * purchase flag.
 */
package com.priroren.stock.chatroom.ui.my_courses;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.adapter.VideoAdapter;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserVideosFragment extends SystemBasicListFragment {

    private int pageIndex = 1;
    private List<VideoEntity> videos = new ArrayList<>();
    private VideoAdapter.VipVideoAdapter adapter;
    private String userId;
    private String title;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    private View emptyInnerLayout;

    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments set before the fragment is added, as UserVideosActivity does before
        // commit.
        title = getArguments().getString("title");
        userId = getArguments().getString("userId");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.commonlist_fragment,
                container, false);
        refreshLayout = (PullToRefreshListView) v.findViewById(R.id.dataListView);
        listView = refreshLayout.getRefreshableView();

        return v;
    }

    private void initViews() {
        refreshLayout.setBackgroundColor(activity.getResColor(R.color.color_white));
        titleView = (TextView) getActivity().findViewById(R.id.titleName);
        // The host layout must contain R.id.titleName, which shows the title passed in through the
        // arguments.
        titleView.setText(title);
        emptyView = getView().findViewById(R.id.emptyDataLayout);
        emptyImage = (ImageView) emptyView.findViewById(R.id.emptyImg);
        emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
        emptyButton = (Button) emptyView.findViewById(R.id.emptyButton);
        emptyInnerLayout = emptyView.findViewById(R.id.emptyInnerLayout);

        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无视频");
        emptyImage.setVisibility(View.VISIBLE);
        emptyButton.setText("查看推荐直播");
        emptyButton.setVisibility(View.VISIBLE);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LiveManager.moveToRmdLive(activity);
            }
        });
        emptyInnerLayout.setVisibility(View.INVISIBLE);

        listView.setEmptyView(emptyView);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        adapter = new VideoAdapter.VipVideoAdapter();
        adapter.setData(videos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Clicks are ignored while the adapter holds no videos.
                if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                    VideoEntity item = (VideoEntity) parent.getItemAtPosition(position);
                    // Example: an item with an empty course id, or with isBuy "1", goes to
                    // playback; a course id with isBuy "0" goes to the course detail page.
                    if (TextUtils.isEmpty(item.getCourseID()) || TextUtils.equals("1", item.getIsBuy())) {
                        LiveManager.moveToVideoPlay((Activity) view.getContext(),
                                item.getVideoid(), item.getLiveId(), item.getUserId());
                    } else {
                        // 跳转到课程详情进行购买
                        CourseActions.openCourseDetail(ActivityNavigator.currentActivity, item.getCourseId());
                    }
                }
            }
        });
    }

    @Override
    protected void onListItemClick(int position) {

    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        LiveManager.requestUserVideos(activity, pageIndex, userId);
        // Re-enables load-more as the request is sent, so a pull-to-refresh reopens paging that an
        // empty page had closed.
        stopRefreshEnableLoad();
    }

    @Override
    protected void onLoadMore() {
        // The page advances before the reply arrives; an empty reply moves it back.
        pageIndex++;
        LiveManager.requestUserVideos(activity, pageIndex, userId);
    }

    public void handleVideosResponse(int reqCode, String resp) {
        stopRefresh();
        // Example: a load-more to page 2 that gets an empty body sets pageIndex back to 1.
        if (reqCode == 409 && TextUtils.isEmpty(resp) && pageIndex > 1) {
            pageIndex--;
        }
        if (!TextUtils.isEmpty(resp) && reqCode == 409) {
            List<VideoEntity> result = LiveParseUtil.parseLiveRmdData(resp);
            // Clearing follows parsing but comes before the empty check, so a page 1 with no
            // results empties the list and shows the empty layout.
            if (pageIndex == 1) {
                videos.clear();
            }
            if (result == null || result.isEmpty()) {
                // Load-more is switched off, and pageIndex keeps the number of the page that came
                // back empty.
                stopRefreshDisableLoad();
            } else {
                videos.addAll(result);
            }
            if (videos.isEmpty()) {
                // The empty layout appears only when no videos have been collected at all.
                showEmptyLayout();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyLayout() {
        emptyInnerLayout.setVisibility(View.VISIBLE);
    }

}
