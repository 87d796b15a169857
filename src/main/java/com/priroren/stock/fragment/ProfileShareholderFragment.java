/*
 * Shows a tabbed table built from a ProfileItemData. onViewCreated sets up the recycler with the
 * inner adapter and a hidden header that holds a column title and a tab strip; it must run before
 * bindProfile, which uses those views. bindProfile fills the header with one tab per sub-item, and
 * each tab choice rebuilds the list from that sub-item's rows with a titles row put first. The
 * adapter draws four or five columns depending on the page type taken from the arguments, and
 * colours the titles row differently from data rows.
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
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.ProfileItemData;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ProfileTabTitleView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileShareholderFragment extends BaseRecyclerLazyFragment {
    /**
     * Read in onCreate from the "type" argument; 3 selects the five-column row layout, and any
     * other value selects the four-column one.
     */
    private int pageType;
    LayoutInflater inflater;
    View headerView;
    TextView columnTitle;
    ProfileTabTitleView tabTitleView;

    /**
     * Puts the type under the key "type", which onCreate reads back.
     */
    public static ProfileShareholderFragment newInstance(int type) {
        ProfileShareholderFragment f = new ProfileShareholderFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("type", type);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance, so that the arguments bundle
        // exists.
        pageType = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setFocusableInTouchMode(false);
        shareholderAdapter = new ShareholderAdapter(view.getContext());
        adapter = new LRecyclerViewAdapter(shareholderAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setRefreshProgressStyle(-1);
        // Load more is off, since the whole table comes from one bound profile.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        //header
        inflater = LayoutInflater.from(getContext());
        // The header starts hidden and is shown only once bindProfile finds sub-items to display.
        headerView = inflater.inflate(R.layout.profile_shareholder_frag_header, null);
        columnTitle = (TextView) headerView.findViewById(R.id.tv_column_title);
        tabTitleView = (ProfileTabTitleView) headerView.findViewById(R.id.pptTabView);
        headerView.setVisibility(View.GONE);
        // The header goes on the wrapping adapter, not on shareholderAdapter, so it sits above the
        // titles row and is not one of the inner data rows.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onListLoadMore() {
    }

    @Override
    protected void loadData() {
        // Rebinds the profile stored by the last bindProfile call, and only when the activity is
        // created, the page is visible and the table has no rows yet.
        if (activityCreated && isVisibleToUser && isAdapterEmpty()) {
            bindProfile(profileItem);
        }
    }

    /**
     * The profile last passed to bindProfile; refreshList reads its rows and titles from here.
     */
    ProfileItemData profileItem;
    /**
     * Index into profileItem.getList() of the chosen tab. It is passed to setTabs as the starting
     * selection, so a rebind keeps the tab the user last picked.
     */
    int selectedTab = 0;

    public void bindProfile(final ProfileItemData profile) {
        this.profileItem = profile;
        // When the sub-item list counts as empty, nothing changes and the header stays hidden.
        if (!StringUtils.isEmpty(profile.getList())) {
            columnTitle.setText(profile.getName());
            final List<String> stringTabs = new ArrayList<String>();
            // One label per sub-item, in list order, so a tab's position is also the index of its
            // sub-item.
            for (ProfileItemData item : profile.getList()) {
                stringTabs.add(item.getTab());
            }
            tabTitleView.setTabs(stringTabs, selectedTab, new ProfileTabTitleView.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    // Stored before refreshList, which reads selectedTab to pick the rows.
                    selectedTab = position;
                    if (!StringUtils.isEmpty(profile.getList())) {
                        refreshList();
                    }
                }
            });
            refreshList();
            headerView.setVisibility(View.VISIBLE);
        }
    }

    String[] titles;

    /**
     * Builds a new list on each call, so switching tabs replaces the rows instead of appending to
     * them. For example, a selected sub-item with 3 rows gives 4 entries: the titles row at index
     * 0 followed by the 3 data rows. selectedTab must be a valid index into profileItem.getList().
     */
    private void refreshList() {
        List<ProfileItemData> list = new ArrayList<ProfileItemData>();
        list.addAll(profileItem.getList().get(selectedTab).getList());
        titles = profileItem.getTitles();
        // A ProfileItemData whose only content is the titles array as its row, so the adapter
        // draws the column titles with the same code as the data.
        ProfileItemData profile = new ProfileItemData();
        profile.setRow(titles);
        list.add(0, profile);
        shareholderAdapter.setDataList(list);
    }

    private ShareholderAdapter shareholderAdapter;

    private class ShareholderAdapter extends RecyclerListBaseAdapter {

        /**
         * The context goes into the inherited mContext, which onCreateViewHolder uses to inflate
         * rows.
         */
        ShareholderAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ShareholderViewHolder holder;
            if (pageType == 3) {
                //五个字段
                holder = new ShareholderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.profile_column_five_item, parent, false));
            } else {
                holder = new ShareholderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.profile_column_four_item, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Each row array needs at least 4 entries, or 5 when pageType is 3, because the code
            // below indexes them directly.
            String[] oneList = ((ProfileItemData) mDataList.get(position)).getRow();

            ShareholderViewHolder viewHolder = (ShareholderViewHolder) holder;
            viewHolder.anchorLine.setVisibility(View.VISIBLE);
            // Position 0 is the titles row that refreshList inserts, so it gets colour C4 and data
            // rows get C1. Both branches set the colour on every bind, so a recycled holder does
            // not keep the other colour.
            if (position == 0) {
                viewHolder.tab0Text.setTextColor(subActivity.getResColor(R.color.C4));
                viewHolder.tab1Text.setTextColor(subActivity.getResColor(R.color.C4));
                viewHolder.tab2Text.setTextColor(subActivity.getResColor(R.color.C4));
                viewHolder.tab3Text.setTextColor(subActivity.getResColor(R.color.C4));
            } else {
                viewHolder.tab0Text.setTextColor(subActivity.getResColor(R.color.C1));
                viewHolder.tab1Text.setTextColor(subActivity.getResColor(R.color.C1));
                viewHolder.tab2Text.setTextColor(subActivity.getResColor(R.color.C1));
                viewHolder.tab3Text.setTextColor(subActivity.getResColor(R.color.C1));
            }

            //设置字符串
            if (pageType == 3) {
                viewHolder.tab0Text.setText(oneList[0]);
                viewHolder.tab1Text.setText(oneList[1]);
                viewHolder.tab2Text.setText(oneList[2]);
                viewHolder.tab3Text.setText(oneList[3]);
                viewHolder.tab4Text.setText(oneList[4]);
                // tab4Text only exists in five-column mode, so its colour is set here instead of
                // with the other four.
                if (position == 0) {
                    viewHolder.tab4Text.setTextColor(subActivity.getResColor(R.color.C4));
                } else {
                    viewHolder.tab4Text.setTextColor(subActivity.getResColor(R.color.C1));
                }
            } else {
                viewHolder.tab0Text.setText(oneList[0]);
                viewHolder.tab1Text.setText(oneList[1]);
                viewHolder.tab2Text.setText(oneList[2]);
                viewHolder.tab3Text.setText(oneList[3]);
            }
        }


        class ShareholderViewHolder extends RecyclerView.ViewHolder {
            final View rowView;
            View anchorLine;
            TextView tab0Text;
            TextView tab1Text;
            TextView tab2Text;
            TextView tab3Text;
            TextView tab4Text;

            public ShareholderViewHolder(View itemView) {
                super(itemView);
                rowView = itemView;
                anchorLine = itemView.findViewById(R.id.anchor_line);
                tab0Text = (TextView) itemView.findViewById(R.id.tv_tab0);
                tab1Text = (TextView) itemView.findViewById(R.id.tv_tab1);
                tab2Text = (TextView) itemView.findViewById(R.id.tv_tab2);
                tab3Text = (TextView) itemView.findViewById(R.id.tv_tab3);
                // In four-column mode tab4Text stays null. onBindViewHolder only uses it when
                // pageType is 3.
                if (pageType == 3) {
                    tab4Text = (TextView) itemView.findViewById(R.id.tv_tab4);
                }
            }
        }
    }

    /**
     * Asks the inner adapter, not the wrapper that holds the header, so a table with only the
     * header still counts as empty.
     */
    public boolean isAdapterEmpty() {
        return shareholderAdapter.getItemCount() <= 0;
    }

    @Override
    protected void onListItemClick(int position) {

    }


    @Override
    protected void onListRefresh() {

    }
}
