/*
 * Shows a paged list of replay videos and opens the player for a tapped item. onCreate sets up the
 * list and the empty-state views, then requests page 1; refresh resets to page 1 and load-more
 * advances pageIndex before requesting. Replies arrive in updateViewData, where case 382 is parsed
 * and either replaces videoList (page 1) or extends it, and the adapter reading that same list is
 * then notified.
 */
package com.priroren.stock.chatroom.ui.live_recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.chatroom.adapter.VideoAdapter;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.chatroom.model.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩回放
 * */
public class LiveRecommendActivity extends SystemBasicListActivity {


    /**
     * Handed to videoAdapter through setData in initViews; afterwards it is only cleared and
     * refilled, never reassigned.
     */
    private List<VideoEntity> videoList = new ArrayList<>();
    private VideoAdapter videoAdapter = new VideoAdapter();

    /**
     * One-based page number sent with each request; page 1 means the reply replaces the list
     * rather than extending it.
     */
    private int pageIndex = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        requestVideoList();
    }

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    private void initViews() {

        refreshListView.setBackgroundColor(getResColor(R.color.white));

        emptyView = this.findViewById(R.id.emptyDataLayout);
        emptyImage = (ImageView) emptyView.findViewById(R.id.emptyDataImg);
        emptyText = (TextView) emptyView.findViewById(R.id.emptytext);
        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyText.setText("暂无精彩回放");
        // Both start hidden so nothing shows before the first reply; showEmptyView reveals them
        // only once a reply leaves the list empty.
        emptyImage.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
        listView.setHeaderDividersEnabled(false);
        listView.setDivider(null);


        titleNameView.setText("精彩回放");

        videoAdapter.setShowEmpty(false);
        videoAdapter.setData(videoList);
        listView.setAdapter(videoAdapter);

    }

    @Override
    protected void updateViewData(int caseKind, String result) {
        stopRefreshing();
        // After paging from 2 to 3, an empty reply sets pageIndex back to 2, so the next load-more
        // asks for page 3 again; page 1 is never lowered.
        if (caseKind == 382 && TextUtils.isEmpty(result) && pageIndex > 1) {
            pageIndex--;
        }
        if (TextUtils.isEmpty(result)) return;

        switch (caseKind) {
            case 382:
                List<VideoEntity> datas = LiveParseUtil.parseLiveRmdData(result);

                // An empty or unparsable page means there is nothing further; load-more stays off
                // until onRefresh calls enableLoadMore.
                if (datas == null || datas.isEmpty()) {
                    stopLoadMore();
                }
                // On page 1 the old rows are dropped first, so a refresh replaces them instead of
                // duplicating them.
                if (pageIndex == 1) {
                    videoList.clear();
                }
                if (datas != null) {
                    videoList.addAll(datas);
                }
                // The empty view is shown while the list is empty and hidden again once pages
                // bring data.
                if (videoList.isEmpty()) {
                    showEmptyView();
                } else {
                    emptyImage.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.INVISIBLE);
                }
                videoAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    protected void onRefresh() {
        pageIndex = 1;
        requestVideoList();
        // Turns paging back on after stopLoadMore switched it off for an empty page.
        enableLoadMore();
    }

    @Override
    protected void onLoadMore() {
        // The index moves forward before the reply arrives; an empty reply moves it back.
        pageIndex++;
        requestVideoList();
    }

    @Override
    protected void onItemClick2(int position) {

        //跳转视频播放
        VideoEntity item = videoList.get(position);
        LiveManager.moveToVideoPlay(this, item.getVideoid(), item.getMainId(), item.getUserId());
    }

    @Override
    protected void refreshData() {

    }


    protected void requestVideoList() {
        LiveManager.requestNiceList(this, pageIndex);
    }


    private void showEmptyView() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }


}
