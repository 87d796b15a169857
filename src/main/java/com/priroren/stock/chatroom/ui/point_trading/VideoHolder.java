/*
 * Shows a titled list of videos inside one row of the point-trading list. The constructor creates
 * the inner adapter and its item click handler once per holder. bind swaps in the data for the
 * current row. Tapping a video starts playback for it, and tapping the more-videos area opens the
 * user's video list. Both handlers cast the view's context to Activity.
 */
package com.priroren.stock.chatroom.ui.point_trading;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.adapter.VideoAdapter;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.chatroom.ui.my_courses.UserVideosActivity;
import com.priroren.stock.ui.component.NoScrollListView;

import java.util.List;

public class VideoHolder extends RecyclerView.ViewHolder {
    private VideoAdapter.VipVideoAdapter adapter;
    private NoScrollListView listView;
    private TextView titleText;
    private View moreVideoLayout;

    public VideoHolder(final View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.title);
        moreVideoLayout = view.findViewById(R.id.moreVideoLayout);
        listView = (NoScrollListView) view.findViewById(R.id.listView);
        adapter = new VideoAdapter.VipVideoAdapter();
        // The empty placeholder is turned off because the outer adapter adds this row only when
        // the video list is non-empty.
        adapter.setShowEmpty(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                VdsAgent.onItemClick(this, parent, item, position, id);
                // Rows with a negative id are ignored. Only the remaining rows are cast to
                // VideoEntity.
                if (id >= 0) {
                    VideoEntity videoEntity = (VideoEntity) parent.getItemAtPosition(position);
                    LiveManager.moveToVideoPlay((Activity) view.getContext(), videoEntity.getVideoid(), videoEntity.getLiveId(), videoEntity.getUserId());
                }
            }
        });
    }

    public void bind(final String title, List<VideoEntity> videos, final String userId) {
        titleText.setText(title);
        // Replaces the list contents on each bind, because a recycled holder may still show
        // another row's videos.
        adapter.setData(videos);
        adapter.notifyDataSetChanged();
        // Reassigned on each bind so the listener uses the current title and userId rather than
        // those of an earlier bind.
        moreVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UserVideosActivity.start((Activity) itemView.getContext(), userId, title);
            }
        });
    }
}
