/*
 * Shows a paged list of past video replays for one course, whose id comes from initRequest.
 * onCreate sets up the list and asks for page 1. Pull-to-refresh resets pageIndex to 1 and
 * load-more raises it, and both then call refreshData, which queues request 397 for the current
 * page. updateViewData handles the reply to 397: it replaces videoList on page 1, appends to it on
 * later pages and hands the list to the adapter. Tapping a data row opens video playback for that
 * entry.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.os.Bundle;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.chatroom.adapter.VideoAdapter;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.entity.CourseVideoMoreResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播-往期回看【更多】
 */
public class CourseVideoMoreActivity extends SystemBasicListActivity {
    VideoAdapter.SingleLineVideoAdapter videoAdapter;
    CourseVideoMoreResponse courseVideoResponse;
    /**
     * Sent as curpage. It starts at 1, and updateViewData uses it alone to choose between
     * replacing and appending.
     */
    int pageIndex = 1;
    /**
     * Also the cut-off for paging: a reply shorter than this is taken as the last page.
     */
    int pageSize = 10;
    List<VideoEntity> videoList = new ArrayList<VideoEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initListView();
        refreshData();
    }

    private void initListView() {
        titleNameView.setText("往期回放");
        enableLoadMore();

        listView.setDivider(null);
        listView.setClipToPadding(false);
        listView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.space_width), 0, 0);
        listView.setDividerHeight((int) getResources().getDimension(R.dimen.space_width));

        videoAdapter = new VideoAdapter.SingleLineVideoAdapter();
        listView.setAdapter(videoAdapter);
    }

    @Override
    protected void onRefresh() {
        // Resetting to 1 before refreshData makes the reply replace the list rather than append to
        // it. enableLoadMore reopens paging that an earlier short page may have stopped.
        pageIndex = 1;
        enableLoadMore();
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        pageIndex += 1;
        refreshData();
    }

    @Override
    protected void onItemClick2(int position) {
        try {
            // -999 is the adapter's view type for rows without a data entry. The catch below
            // absorbs an index outside the data list.
            if (videoAdapter.getItemViewType(position) != -999 && position >= 0) {
                VideoEntity entity = videoAdapter.getData().get(position);
                LiveManager.moveToVideoPlay(this, entity.getVideoid(), entity.getMainId(),entity.getUserId());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        keyValueDatas.add(new KeyValueData("action", "getcoursevideo"));
        keyValueDatas.add(new KeyValueData("courseid", initRequest.getId()));
        keyValueDatas.add(new KeyValueData("curpage", "" + pageIndex));
        keyValueDatas.add(new KeyValueData("pagesize", "" + pageSize));

        ActivityRequestContext ac = new ActivityRequestContext();
        // 397 links this request to its case in updateViewData, so both must change together.
        ac.setRequestID(397);
        ac.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(ac);
    }

    @Override
    protected void updateViewData(int requestID, String ret) {
        super.updateViewData(requestID, ret);

        switch (requestID) {
            case 397:
                stopRefreshing();
                courseVideoResponse = CommonResponseParser.fromJson2(ret, CourseVideoMoreResponse.class);
                // This checks the raw text and the parse result after parsing; either being
                // null stops here.
                if (ret == null || courseVideoResponse == null) {
                    return;
                }
                if (courseVideoResponse.getCoursevideoData() == null || courseVideoResponse.getCoursevideoData().size() == 0) {
                    stopLoadMore();
                } else {
                    // With pageSize 10, a reply of 7 items still adds those 7, then turns off
                    // further load-more.
                    if (courseVideoResponse.getCoursevideoData().size() < pageSize) {
                        stopLoadMore();
                    }
                    // On page 1 the response's own list becomes videoList, so later pages append
                    // into that same list.
                    if (pageIndex == 1) {
                        videoList = courseVideoResponse.getCoursevideoData();
                    } else {
                        videoList.addAll(courseVideoResponse.getCoursevideoData());
                    }
                    videoAdapter.setData(videoList);
                    videoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
