/*
 * Shows a notice tab made of one header row and a list of teacher rows, fetched by a background
 * task for the user id in the fragment arguments. loadContent wires the views first and then
 * starts the fetch. Pull-to-refresh runs the same fetch again. On success the header title becomes
 * a made-up first entry, followed by the notice data, and the schedule list feeds a nested
 * ListView inside that header. NoticeAdapter draws position 0 with the header layout and every
 * other position with the teacher item layout.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.common.recycler.RcyEasyViewHolder;
import com.priroren.stock.chatroom.task.BaseTask;
import com.priroren.stock.chatroom.task.HkusNoticeTask;
import com.priroren.stock.chatroom.task.TaskDispatcher;
import com.priroren.stock.chatroom.model.entity.HKUSNotice;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;
import com.priroren.stock.ui.component.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticeTabFragment extends RoomTabFragment {

    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    /**
     * Read once in onCreate and sent with every notice request, refreshes included.
     */
    private String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was created without a Bundle, so callers
        // must supply arguments holding "userId" or this line throws.
        userId = getArguments().getString("userId");
    }

    @Override
    protected void loadContent() {
        // getView() must already be non-null, so this hook has to run after the view is created. A
        // tap on an empty area takes focus and hides the soft keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                v.requestFocus();
                hideSoftInput(v);
            }
        });
        // initViews must come first because the fetch callbacks use refreshLayout, recyclerView
        // and emptyText.
        initViews();
        loadNotices();
    }

    private void loadNotices() {
        // The callback can arrive after the fragment has been detached, which is why each branch
        // checks isAdded before touching views.
        TaskDispatcher.getInstance().execute(new HkusNoticeTask(), new HkusNoticeTask.HkusNoticeParams(userId), new BaseTask.TaskCallback<HkusNoticeTask.HkusNoticeResult>() {
            @Override
            public void onSuccess(HkusNoticeTask.HkusNoticeResult result) {
                if (isAdded()) {
                    // The spinner is stopped in both the success and the error callback, so a
                    // swipe refresh always ends whatever the outcome.
                    refreshLayout.setRefreshing(false);
                    HKUSNotice notice = result.getNotice();
                    if (notice != null) {
                        List<HKUSNotice.DataEntity> lists = new ArrayList<>();
                        // The header title is wrapped in a DataEntity so that it sits at index 0,
                        // which the adapter draws as the header. It is added even when the title
                        // is empty. Example: a title plus 3 data entries gives a list of 4, with
                        // teacher rows at positions 1 to 3.
                        HKUSNotice.DataEntity temp = new HKUSNotice.DataEntity();
                        temp.setTitle(notice.getHeadTitle());
                        if (temp != null) {
                            lists.add(temp);
                        }
                        if (notice.getData() != null && !notice.getData().isEmpty()) {
                            lists.addAll(notice.getData());
                        } else {
                            // With no data and no title, the empty text is shown and the method
                            // returns without calling refreshNotice, so the adapter keeps its
                            // earlier rows behind the hidden list.
                            if (TextUtils.isEmpty(notice.getHeadTitle())) {
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        // Reached when there is data, or when there is only a title; in the second
                        // case the list shows the header row alone.
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        // Schedule data goes in separately and only fills the nested list in the
                        // header.
                        refreshNotice(lists, notice.getScheduleData());
                    } else {
                        // A null notice shows the empty state but leaves the adapter contents
                        // unchanged.
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError() {
                // On error only the spinner is cleared; the current rows and visibility stay as
                // they were.
                if (isAdded()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only delegates, so the layout comes from the base tab class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refreshLayout);
        emptyText = (TextView) findView(R.id.emptyText);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // Vertical and not reversed, so index 0, the header, is drawn at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new NoticeAdapter();
        recyclerView.setAdapter(adapter);
        // A swipe reloads through the same path; the refreshing flag is cleared only in the task
        // callbacks.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotices();
            }
        });
    }

    private void refreshNotice(List<HKUSNotice.DataEntity> lists, List<HKUSNotice.DataEntity2> liveList) {
        if (isAdded()){
            // clearData empties only the notice rows. The live list is replaced separately by
            // setLiveList.
            adapter.clearData();
            adapter.addNotices(lists);
            adapter.setLiveList(liveList);
            // A full notifyDataSetChanged is used because the whole row list has just been
            // rebuilt.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * notices holds the header entry at index 0 followed by the teacher rows. liveItems feeds the
     * nested ListView in the header.
     */
    class NoticeAdapter extends RecyclerView.Adapter {
        private List<HKUSNotice.DataEntity> notices;
        private List<HKUSNotice.DataEntity2> liveItems;

        NoticeAdapter() {
            notices = new ArrayList<>();
            liveItems = new ArrayList<>();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder returns an RcyEasyViewHolder for both view
            // types.
            bindViewHolder((RcyEasyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        public void clearData() {
            notices.clear();
        }

        /**
         * Null or empty input is ignored, which leaves the list as clearData left it.
         */
        public void addNotices(List<HKUSNotice.DataEntity> data) {
            if (data != null && !data.isEmpty()) {
                notices.addAll(data);
            }
        }

        /**
         * The list is replaced only when the new list is non-empty. A null or empty list keeps the
         * previous entries, so the header keeps showing the earlier schedule.
         */
        public void setLiveList(List<HKUSNotice.DataEntity2> liveList) {
            if (liveList != null && !liveList.isEmpty()) {
                liveItems.clear();
                liveItems.addAll(liveList);
            }
        }


        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header layout, type 1 a teacher item; this must match the order built
            // in loadNotices.
            return position == 0 ? 0 : 1;
        }

        // position 0 is the header, all other rows are teacher items
        public RcyEasyViewHolder createHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new RcyEasyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_tab_notice_teacher_header, parent, false));
            } else {
                return new RcyEasyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_tab_notice_teacher_item, parent, false));
            }
        }

        public void bindViewHolder(RcyEasyViewHolder holder, int position) {
            // The entry is fetched for every position, but the header branch does not read it.
            HKUSNotice.DataEntity item = notices.get(position);
            if (getItemViewType(position) == 0) {
                View label = holder.getView(R.id.noticeLabel);
                View divider = holder.getView(R.id.divider);
                ListView listView = (ListView) holder.getView(R.id.listView);
                // The label, divider and nested list are shown together only when there are
                // schedule items. Each bind builds a new NoticeItemAdapter over liveItems.
                if (!liveItems.isEmpty()) {
                    listView.setVisibility(View.VISIBLE);
                    label.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    listView.setAdapter(new NoticeItemAdapter(liveItems));
                } else {
                    listView.setVisibility(View.GONE);
                    label.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            } else {
                holder.getTextView(R.id.text1).setText(item.getTitle());
                holder.getTextView(R.id.text2).setText(item.getDescription());
                holder.getTextView(R.id.text3).setText(item.getIntro());
                // The avatar is loaded into a circular view with user_male as the fallback
                // drawable; 320 is passed straight through to StringUtils.
                StringUtils.loadImage(item.getPicUrl(), (CircleImageView) holder.getView(R.id.img1), R.drawable.user_male, 320);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the header entry, so a list with only the header still returns 1.
            return notices.size();
        }
    }


    /**
     * ListView adapter for the header's schedule rows; each row shows the live time and the title.
     */
    static class NoticeItemAdapter extends BaseListAdapter<HKUSNotice.DataEntity2> {


        public NoticeItemAdapter(List<HKUSNotice.DataEntity2> data) {
            super(data);
        }

        @Override
        protected CommonViewHolder createItemView(int position, View itemView, ViewGroup parent) {
            // Given the incoming itemView together with the row layout id, and the returned
            // holder's view is what the list displays.
            CommonViewHolder holder = CommonViewHolder.get(itemView, parent, R.layout.chat_tab_notice_item);
            HKUSNotice.DataEntity2 item = getData().get(position);
            ((TextView) holder.findView(R.id.text1)).setText(item.getLiveTime());
            ((TextView) holder.findView(R.id.text2)).setText(item.getTitle());
            return holder;
        }
    }
}
