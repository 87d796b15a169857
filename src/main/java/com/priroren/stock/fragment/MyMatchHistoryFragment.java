/*
 * Lists the matches the user took part in, using the ongoing-match layouts with the join button
 * hidden. Request 412 is sent when the page is first shown with an empty list or on pull-down; the
 * activity passes the reply to onRequestMessage, which replaces matchList with the parsed
 * joinList. HistoryAdapter reads matchList directly, so the list and notifyDataSetChanged must be
 * kept in step. Loading more is switched off, and tapping a row opens the match's final ranking
 * with request 413.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.MatchData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

//我的比赛 - 历史参赛
public class MyMatchHistoryFragment extends BaseRecyclerLazyFragment {

    private HistoryAdapter historyAdapter;
    private final List<MatchData.ListBean> matchList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_match_ongoing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // HistoryAdapter is wrapped in an LRecyclerViewAdapter and stored in the inherited adapter
        // field before the recycler view gets it.
        historyAdapter = new HistoryAdapter();
        adapter = new LRecyclerViewAdapter(historyAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setRefreshProgressStyle(-1);
        // The whole history comes in one reply, so there is no next page to load.
        recyclerView.setOnLoadMoreListener(null);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void onListItemClick(int position) {
    }

    @Override
    protected void onListLoadMore() {
    }

    @Override
    protected void onListRefresh() {
        requestHistoryMatches();
    }

    /**
     * Asks once the page is shown, while the list is still empty.
     */
    @Override
    protected void loadData() {
        // Asks only once the activity is created and the page is visible, so a hidden page sends
        // nothing.
        if (!activityCreated || !isVisibleToUser) {
            return;
        }
        // A non-empty list is kept when the page is shown again; pull-down is the way to reload
        // it.
        if (matchList.isEmpty()) {
            requestHistoryMatches();
        }
    }

    private void requestHistoryMatches() {
        // Request 412 fetches the matches the user took part in; the activity hands the reply to
        // onRequestMessage.
        this.subActivity.addRequestToRequestCache(new ActivityRequestContext(412));
    }

    @Override
    public void onRequestMessage(int requestID, String message) {
        if (requestID == 412) {
            // Reset before parsing, so the refresh indicator stops even when the reply cannot be
            // used.
            resetLoadingState();
            MatchData result = CommonResponseParser.fromJson2(message, MatchData.class);
            // An unusable reply or a missing joinList leaves the old list on screen.
            if (result != null && result.joinList != null) {
                matchList.clear();
                matchList.addAll(result.joinList);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private class HistoryAdapter extends RecyclerListBaseAdapter<MatchData.ListBean> {

        @Override
        public int getItemCount() {
            // The count comes from matchList, not from any data kept in the base adapter.
            return matchList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_match_ongoing, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click lambda can read it.
            final MatchData.ListBean item = matchList.get(position);
            View itemView = holder.itemView;
            ((TextView) itemView.findViewById(R.id.tv_mymatch_title)).setText(item.getName());
            ((TextView) itemView.findViewById(R.id.tv_mymatch_time)).setText(item.getCSEDate());
            ((TextView) itemView.findViewById(R.id.tv_mymatch_rank)).setText(item.getRank());
            ((TextView) itemView.findViewById(R.id.tv_mymatch_rank_str)).setText(item.getRankText());
            // A past match can no longer be joined.
            itemView.findViewById(R.id.btn_mymatch_join).setVisibility(View.GONE);
            // A finished match opens its final ranking.
            itemView.setOnClickListener(v -> ActivityNavigator.openMatchRanking1(413, item.getID(), item.getMarket(), true));
        }
    }
}
