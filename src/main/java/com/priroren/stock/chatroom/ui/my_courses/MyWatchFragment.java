/*
 * Shows the lives the user watches as a paged list, backed by watchedList and a
 * CourseAdapter2.CourseItemAdapter. onActivityCreated sets the host's title, the empty layout and
 * the adapter, then requests page 1. The host activity passes each reply into handleWatchResponse,
 * which clears the list for page 1, appends parsed items, and turns load-more off once a page
 * comes back empty or cannot be parsed. onRefresh and onLoadMore only move pageIndex and send
 * requests; the list changes only when a reply arrives.
 */
package com.priroren.stock.chatroom.ui.my_courses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.adapter.CourseAdapter2;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.UserCourse;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyWatchFragment extends SystemBasicListFragment {

    /**
     * 1-based number of the page last requested.
     */
    private int pageIndex = 1;
    /**
     * Passed to the adapter by reference in initViews, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<UserCourse.Item> watchedList = new ArrayList<>();
    private CourseAdapter2.CourseItemAdapter adapter;

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    private View emptyInnerLayout;

    private TextView titleView;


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
        // Reads the title view from the host activity's layout, so the host must contain
        // R.id.titleName; the host's own title text is replaced.
        titleView = (TextView) getActivity().findViewById(R.id.titleName);
        titleView.setText("我关注的");
        emptyView = getView().findViewById(R.id.emptyDataLayout);
        emptyImage = (ImageView) emptyView.findViewById(R.id.emptyImg);
        emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
        emptyButton = (Button) emptyView.findViewById(R.id.emptyButton);
        emptyInnerLayout = emptyView.findViewById(R.id.emptyInnerLayout);

        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无直播");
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
        // Hidden until showEmptyLayout runs after a reply that leaves the list empty.
        emptyInnerLayout.setVisibility(View.INVISIBLE);

        // ListView shows emptyView in place of the rows whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        adapter = new CourseAdapter2.CourseItemAdapter();
        adapter.setData(watchedList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onListItemClick(int position) {

    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        LiveManager.requestMyWatchLives(activity, pageIndex);
        // Load-more is turned back on as the request is sent, so a refresh undoes an earlier
        // end-of-list.
        stopRefreshEnableLoad();
    }

    @Override
    protected void onLoadMore() {
        // The page advances before the reply; a failed or empty reply moves it back.
        pageIndex++;
        LiveManager.requestMyWatchLives(activity, pageIndex);
    }

    /**
     * Replies with other codes are ignored and an empty body only moves the page back, but
     * stopRefresh has already run. Page 1 clears the old items first.
     */
    public void handleWatchResponse(int reqCode, String resp) {
        stopRefresh();
        if (reqCode == 393 && TextUtils.isEmpty(resp) && pageIndex > 1) {
            pageIndex--;
        }
        if (!TextUtils.isEmpty(resp) && reqCode == 393) {
            // The list is cleared before parsing, so a page-1 reply that fails to parse leaves it
            // empty and brings up the empty layout.
            if (pageIndex == 1) {
                watchedList.clear();
            }
            CommResponse<List<UserCourse.Item>> response = null;
            response = LiveParseUtil.parseMyWatchLives(resp);
            if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                watchedList.addAll(response.getData());
            } else {
                // Example: a load-more to page 4 that yields no items sets pageIndex back to 3, so
                // the next load-more asks for page 4 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                stopRefreshDisableLoad();
            }
            if (watchedList.isEmpty()) {
                showEmptyLayout();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyLayout() {
        emptyInnerLayout.setVisibility(View.VISIBLE);
    }

}
