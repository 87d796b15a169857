/*
 * Shows a user's videos as a list that refreshes from page 1, loads further pages on scroll and
 * opens the player for a tapped item. Requests go out through LiveManager.requestNiceList on the
 * host activity, and the host passes the responses back through onRequestResult. That method
 * replaces or extends videoList and refreshes the adapter.
 */
package com.priroren.stock.chatroom.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.adapter.VideoAdapter;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;

import java.util.ArrayList;
import java.util.List;

public class NiceVideoListFragment extends SystemBasicListFragment {

    private VideoAdapter adapter;

    private String userId;

    /**
     * Shared with the adapter through setData, so changes here show after notifyDataSetChanged.
     */
    private List<VideoEntity> videoList = new ArrayList<>();

    /**
     * onRefresh resets this to 1 and onLoadMore raises it before requesting, so it names the page
     * last asked for.
     */
    private int pageIndex = 1;


    /**
     * The shown way to set the "userId" argument that onCreate reads.
     */
    public static NiceVideoListFragment newInstance(String userId) {
        NiceVideoListFragment fragment = new NiceVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("userId");
        // The first page is requested here, before onActivityCreated builds the list and adapter.
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        LiveManager.requestNiceList((SystemBasicActivity) (getActivity()), userId, pageIndex);
    }

    @Override
    protected void onLoadMore() {
        ++pageIndex;
        LiveManager.requestNiceList((SystemBasicActivity) (getActivity()), userId, pageIndex);
    }

    @Override
    protected void onListItemClick(int postion) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();

    }

    private void initList() {
        // Pull-up loading is off; more pages load by scrolling to the end, which calls onLoadMore.
        refreshLayout.setPullLoadEnabled(false);
        refreshLayout.setScrollLoadEnabled(true);
        adapter = new VideoAdapter();
        adapter.setShowEmpty(false);
        adapter.setData(videoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long _id) {
                VdsAgent.onItemClick(this, adapterView, view, postion, _id);
                // An item opens only for a non-negative id whose view type is not -999; the video
                // is then taken from videoList at the clicked position.
                if (_id >= 0 && adapter.getItemViewType((int) _id) != -999) {
                    VideoEntity video = videoList.get(postion);
                    LiveManager.moveToVideoPlay((SystemBasicActivity) (getActivity()),
                            video.getVideoid(), video.getMainId(), video.getUserId());
                }
            }
        });
        adapter.notifyDataSetChanged();
    }


    public void onRequestResult(int requestId, String result) {
        stopRefresh();
        if (requestId == 384) {
            List<VideoEntity> tempList = LiveParseUtil.parseLiveRmdData(result);
            // A null or empty page turns further loading off and leaves the list as it is. For
            // example, if page 3 comes back empty, pages 1 and 2 stay shown and scrolling no
            // longer asks for page 4.
            if (tempList == null || tempList.size() == 0) {
                stopRefreshDisableLoad();
            } else {
                // Page 1 replaces the old items and switches loading back on; later pages are
                // appended.
                if (pageIndex == 1) {
                    videoList.clear();
                    stopRefreshEnableLoad();
                }
                videoList.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
