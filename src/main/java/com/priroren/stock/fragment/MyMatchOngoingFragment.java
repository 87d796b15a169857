/*
 * Shows the user's ongoing matches in a pull-to-refresh list, where tapping a row either starts a
 * join request or opens the ranking screen. The list is fetched by queuing request 411 on
 * subActivity. onRequestMessage then replaces matchList with the parsed ongoingList and notifies
 * OngoingAdapter, which reads that same list. Tapping a row not yet joined queues request 414 with
 * the row's ID and market. A reply with result 1 reloads the list and shows a dialog whose confirm
 * button opens a trade screen chosen by the reply's type.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.data.entity.MatchData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

//我的比赛
public class MyMatchOngoingFragment extends BaseRecyclerLazyFragment {

    private OngoingAdapter ongoingAdapter;
    /**
     * Shared with ongoingAdapter by reference, so clearing and refilling it here is what the adapter
     * displays.
     */
    private List<MatchData.ListBean> matchList = new ArrayList<>();

    /**
     * Kept as a public no-argument constructor because the framework recreates fragments through
     * it.
     */
    public MyMatchOngoingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_match_ongoing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setFocusableInTouchMode(false);
        ongoingAdapter = new OngoingAdapter(view.getContext(), matchList);
        // The base fragment's adapter field wraps ongoingAdapter, so refresh and notify calls must
        // target ongoingAdapter for row changes.
        adapter = new LRecyclerViewAdapter(ongoingAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Refresh-only list: load-more is disabled and its listener cleared, which is why
        // onListLoadMore is left empty.
        recyclerView.setRefreshProgressStyle(-1);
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
        requestOngoingMatches();
    }

    @Override
    protected void loadData() {
        // Lazy load: nothing is fetched until the base class reports both that the activity exists
        // and that this page is visible to the user.
        if (!activityCreated || !isVisibleToUser) {
            return;
        }
        // Only an empty list triggers a fetch, so returning to the page keeps the rows already
        // shown; pull-to-refresh goes through onListRefresh and always fetches.
        if (isListEmpty()) {
            requestOngoingMatches();
        }
    }

    protected void requestOngoingMatches() {
        // Nothing is shown here; the reply to request 411 comes back through onRequestMessage
        // under the same ID, which refills the list.
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext(411);
        this.subActivity.addRequestToRequestCache(mActivityRequestContext);
    }

    @Override
    public void onRequestMessage(int requestID, String message) {
        if (requestID == 411) {
            // Loading state is reset before parsing, so the refresh indicator stops even when the
            // reply cannot be parsed; a null result leaves the old rows in place.
            resetLoadingState();
            MatchData result = CommonResponseParser.fromJson2(message, MatchData.class);
            if (result!=null){
                // The list is replaced, not appended to: with clear then addAll, a reply holding
                // three matches shows exactly those three rows.
                matchList.clear();
                matchList.addAll(result.ongoingList);
                ongoingAdapter.notifyDataSetChanged();
            }
        }else if (requestID == 414){
            // result is final because the confirm listener below reads its type and AccountID when
            // the button is pressed, after this method has returned.
            final MatchData result = CommonResponseParser.fromJson2(message, MatchData.class);
            if (result!=null && result.result == 1){
                // After a successful join (result 1) the list is fetched again at once, while the
                // dialog is still open.
                requestOngoingMatches();
                DialogHelper.showInfoConfirmDialog(result.message, "", "稍后再说" , "立即前往", R.color.color_first_text,
                        R.color.color_fund_f23030, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onDialogClick() {

                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                if (result.type.equals("0")){
                                    // With no open-account data an empty account ID is passed
                                    // instead of dereferencing null.
                                    ActivityNavigator.openTradeVirtualById(MyApplication.getInstance().openAccountData!=null?MyApplication.getInstance().openAccountData.getAccountID():"");
                                }else {
                                    // The virtual account and position mode are handed over
                                    // through ForeignTradeHelper's static fields, since
                                    // moveNextActivity is given no request context here.
                                    ForeignTradeHelper.virtualAccountId = result.AccountID;
                                    ForeignTradeHelper.positionMode = 1;
                                    MyMatchOngoingFragment.this.subActivity.moveNextActivity(HKTradeActivity.class, null);
                                }
                            }
                        });
            }
        }

    }

    /**
     * Reads ongoingAdapter, so it may only run after onViewCreated has created the adapter.
     */
    public boolean isListEmpty() {
        if (ongoingAdapter.getItemCount() > 0){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Binds each match to a row: the title and date always, then either a join button (not joined)
     * or the rank plus an optional button; it also routes row taps.
     */
    private class OngoingAdapter extends RecyclerListBaseAdapter {

        private LayoutInflater inflater;
        private List<MatchData.ListBean> items = new ArrayList<>();

        OngoingAdapter(Context mContext, List<MatchData.ListBean> items) {
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(mContext);
            this.items = items;

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        class OngoingViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView nameView;
            TextView dateView;
            TextView rankView;
            TextView rankTextView;
            Button joinButton;

            public OngoingViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                nameView = (TextView) itemView.findViewById(R.id.tv_mymatch_title);
                dateView = (TextView) itemView.findViewById(R.id.tv_mymatch_time);
                rankView = (TextView) itemView.findViewById(R.id.tv_mymatch_rank);
                rankTextView = (TextView) itemView.findViewById(R.id.tv_mymatch_rank_str);
                joinButton = (Button) itemView.findViewById(R.id.btn_mymatch_join);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            OngoingViewHolder holder = new OngoingViewHolder(
                    inflater.inflate(R.layout.item_my_match_ongoing, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder mHolder, int position) {
            // The cast holds because onCreateViewHolder builds an OngoingViewHolder for every
            // viewType.
            final OngoingViewHolder holder = (OngoingViewHolder) mHolder;
            final MatchData.ListBean item = items.get(position);
            holder.nameView.setText(item.getName());
            holder.dateView.setText(item.getCSEDate());

            if (item.getIsJoin().equals("0")) { // 未参赛
                // Rows are recycled, so each branch sets the visibility of both rank views and the
                // button explicitly; skipping one would leave the previous match's state on
                // screen.
                holder.rankView.setVisibility(View.GONE);
                holder.rankTextView.setVisibility(View.GONE);

                holder.joinButton.setVisibility(View.VISIBLE);
                holder.joinButton.setText(item.getBtnText());
                holder.joinButton.setBackgroundResource(R.drawable.find_btn_orange);
            } else {
                holder.rankView.setVisibility(View.VISIBLE);
                holder.rankTextView.setVisibility(View.VISIBLE);

                // As with getIsJoin above, the returned value is dereferenced, so it must be
                // non-null; only "0" shows the button with the redpacket_attention background.
                if (item.getCSEState().equals("0")) {
                    holder.joinButton.setBackgroundResource(R.drawable.redpacket_attention);
                    holder.joinButton.setVisibility(View.VISIBLE);
                    holder.joinButton.setText(item.getBtnText());
                } else {
                    holder.joinButton.setVisibility(View.GONE);
                }
                holder.rankView.setText(item.getRank());
                holder.rankTextView.setText(item.getRankText());
            }
            // Because the button is not clickable, a tap on it is not consumed by the button and
            // reaches the row's listener, so the button acts only as a label.
            holder.joinButton.setClickable(false);
            // The listener is replaced on every bind and captures the item for this position, so a
            // recycled row never acts on its old match.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (item.getIsJoin().equals("0")) { // 未参赛
                        // Request 414 carries the match ID and market; its reply is handled in
                        // onRequestMessage, which on result 1 reloads the list and shows the
                        // confirm dialog.
                        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext(414);
                        mActivityRequestContext.setId(item.getID());
                        mActivityRequestContext.setMatchType(item.getMarket());
                        MyMatchOngoingFragment.this.subActivity.addRequestToRequestCache(mActivityRequestContext);
                    }else {
                        // Joined matches open the ranking screen directly with 413, the match ID,
                        // the market and true; no request is queued.
                        ActivityNavigator.openMatchRanking1(413, item.getID(),item.getMarket(),true);
                    }
                }
            });
        }
    }
}
