/*
 * Shows a stock's concept commentary as a recycler list. It sends a request with ID 588 carrying
 * the stock's inner code. A reply whose status is "success" sets the page title, fills a
 * two-per-row grid in the list header from the type "2" block, and hands the type "3" block's
 * items to ConceptAdapter. Each item's text is clamped to four lines, with an arrow that expands
 * or collapses it. The expanded flag lives on the data item, so it survives rebinding and view
 * recycling.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ProfileItemData;
import com.priroren.stock.data.entity.ProfileUniteResponse;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.EllipsizeTextView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 概念点评
 *
 */
public class ProfileConceptActivity extends SystemBasicRecyclerActivity {
    LayoutInflater inflater;
    String innerCode;
    private ConceptAdapter adapter;
    /**
     * The header is inflated in initViews and attached in initRecycler, so initViews must run
     * first; it holds the grid container.
     */
    View headerView;
    LinearLayout riseDownContainer;
    /**
     * Items of the last type "3" block. The same list goes to the adapter, and onConceptItemClick
     * indexes it by list position.
     */
    List<ProfileItemData> itemList;
    ProfileUniteResponse response;
    /**
     * title3 is the type "3" block's name, and it is written into every list item's title view.
     */
    String title2,title3;

    @Override
    protected void setLayout() {
        setContentView(R.layout.profile_recycler_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initRecycler();
        refreshData();
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        titleNameView.setVisibility(View.VISIBLE);

        headerView = inflater.inflate(R.layout.profile_concept_header,null);
        riseDownContainer  = (LinearLayout) headerView.findViewById(R.id.list_risedown_container);
    }

    @SuppressLint("NewApi")
    private void initRecycler() {
        // Read before refreshData runs, so the request carries the code.
        innerCode = initRequest.getInnerCode();
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(false);
        adapter = new ConceptAdapter(this);
        // The plain adapter is wrapped so that a header view can sit above its rows. The header is
        // added after the wrapper exists.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // Load more is off, and pullUpRefresh does nothing, so the list is only reloaded by
        // pulling down.
        mRecyclerView.setLoadMoreEnabled(false);

        mLRecyclerViewAdapter.addHeaderView(headerView);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void refreshData() {
        requestConcepts();
    }

    private void requestConcepts(){
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("code", innerCode));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        // ID 588 pairs this request with its reply in updateViewData.
        requestContext.setRequestID(588);
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }



    @Override
    protected void itemClick(int position) {

    }


    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // Loading ends for every reply, before the ID check.
        setEnd();
        if (requestId == 588) {
            setEnd();
            refreshComplete();

            ProfileUniteResponse parsedResponse = CommonResponseParser.fromJson2(result, ProfileUniteResponse.class);
            // A missing or non-"success" reply returns before touching the stored response or the
            // views, so the previous data stays on screen.
            if (parsedResponse == null || !"success".equals(parsedResponse.getStatus())) {
                return;
            }
            response = parsedResponse;
            bindData(parsedResponse);
        }
    }

    private void bindData(ProfileUniteResponse response1){
        if (response1 != null) {
            titleNameView.setText(response1.getTitle());
            if (!StringUtils.isEmpty(response1.getList())) {

                ProfileItemData itemData2 = response1.getDataFromType("2",response1.getList());
                if (itemData2 != null) {
                    title2 = itemData2.getName();
                    fillConceptGrid(itemData2.getList());

                }

                ProfileItemData itemData3 = response1.getDataFromType("3",response1.getList());
                if (itemData3 != null) {
                    title3 = itemData3.getName();
                    itemList = itemData3.getList();
                }
                // This runs even without a type "3" block; itemList then still holds the previous
                // reply's items, or null on first load.
                adapter.setDataList(itemList);

            }
        }
    }

    /**
     * 填充网格，每行两项
     * @param list
     */
    private void fillConceptGrid(List<ProfileItemData> list){
        // An empty list returns before clearing, so the old grid stays.
        if (!StringUtils.isEmpty(list)) {

            //清空上次数据
            riseDownContainer.removeAllViews();

            // Each pass takes two items, one for each half of the row. With five items, rows start
            // at 0, 2 and 4, and in the last row the right half stays as inflated because 4 <= 3
            // fails.
            for (int i = 0;i < list.size();i += 2) {
                View columnItemView = inflater.inflate(R.layout.profile_column_four_item2,null);

                TextView key0      = (TextView)columnItemView.findViewById(R.id.tv_tab0);
                TextView value0    = (TextView)columnItemView.findViewById(R.id.tv_tab1);
                TextView key1      = (TextView)columnItemView.findViewById(R.id.tv_tab2);
                TextView value1    = (TextView)columnItemView.findViewById(R.id.tv_tab3);

                if (i <= list.size() - 1) {
                    ProfileItemData data0 = list.get(i);
                    key0.setText(data0.getConceptname());
                    value0.setText(data0.getVal());
                    // A colour value of "1" gives 0xFFFF4C51 text; any other value, null included,
                    // gives 0xFF22BB7E.
                    if ("1".equals(data0.getColor())){
                        value0.setTextColor(0xFFFF4C51);
                    } else {
                        value0.setTextColor(0xFF22BB7E);
                    }

                }
                if (i <= list.size() - 2) {
                    ProfileItemData data1 =list.get(i + 1);
                    key1.setText(data1.getConceptname());
                    value1.setText(data1.getVal());
                    if ("1".equals(data1.getColor())) {
                        value1.setTextColor(0xFFFF4C51);
                    } else {
                        value1.setTextColor(0xFF22BB7E);
                    }
                }
                riseDownContainer.addView(columnItemView);
            }

        }
    }

    //---------------------适配器类-----------------------------------------
    class ConceptAdapter extends RecyclerListBaseAdapter{

        /**
         * Stores the context that onCreateViewHolder uses to inflate rows.
         */
        public ConceptAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new ConceptViewHolder(LayoutInflater.from(mContext).inflate(R.layout.profile_concept_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
            final ProfileItemData itemData = (ProfileItemData) mDataList.get(listPosition);
            final ConceptViewHolder viewHolder = (ConceptViewHolder) holder;
            // Only the first row shows the section title block; every later row shows the
            // separator line instead.
            if (listPosition == 0) {
                viewHolder.titleContainer.setVisibility(View.VISIBLE);
                viewHolder.anchorLine.setVisibility(View.GONE);
            } else {
                viewHolder.titleContainer.setVisibility(View.GONE);
                viewHolder.anchorLine.setVisibility(View.VISIBLE);
            }
            // The flag is copied into the holder because the holder's single ellipsize listener
            // reads it after the holder is rebound to another item.
            viewHolder.showAll = itemData.isShowAll();
            if (itemData.isShowAll()) {
                viewHolder.moreIcon.setImageResource(R.drawable.tactics_close_arrows);
                viewHolder.contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                viewHolder.moreIcon.setImageResource(R.drawable.tactics_open_arrows);
                // Collapsed items show at most four lines; expanded items have no limit.
                viewHolder.contentView.setMaxLines(4);
            }
            viewHolder.titleView.setText(title3);
            viewHolder.contentView.setText(itemData.getContent());
            // The listener is added once per holder; the icon is shown while the text is
            // ellipsized or the item is expanded.
            if (!viewHolder.ellipsizeListenerAdded) {
                viewHolder.ellipsizeListenerAdded = true;
                viewHolder.contentView.addEllipsizeListener(new EllipsizeTextView.EllipsizeListener() {
                    @Override
                    public void onEllipsizeChanged(boolean isEllipsized) {
                            viewHolder.moreIcon.setVisibility(isEllipsized || viewHolder.showAll ? View.VISIBLE : View.GONE);
                    }
                });
            }

            viewHolder.contentView.setOnClickListener(new ProfileConceptHolderClickListener(viewHolder));
            // Both click listeners are replaced on every bind, so they carry this bind's position
            // and item.
            viewHolder.moreIcon.setOnClickListener(new ProfileConceptItemClickListener(this, listPosition, itemData));
        }

        static void onHolderClick(ConceptViewHolder viewHolder, View view) {
            // Triggers moreIcon's current click listener through performClick.
            viewHolder.moreIcon.performClick();
        }

        void onConceptItemClick(int listPosition, ProfileItemData itemData, View view) {
                // The new flag is the inverse of itemData's, written to itemList's element at
                // listPosition. notifyDataSetChanged then rebinds every row, so arrows and line
                // limits follow.
                itemList.get(listPosition).setShowAll(!itemData.isShowAll());
                adapter.notifyDataSetChanged();
        }




    }






    /**
     * Caches one concept row's views together with its per-holder state.
     */
    class ConceptViewHolder extends RecyclerView.ViewHolder{
        final View rootView;
        View titleContainer,anchorLine;
        TextView typeTitleView;
        TextView titleView;
        EllipsizeTextView contentView;
        ImageView moreIcon;
        /**
         * showAll mirrors the bound item's flag, and ellipsizeListenerAdded ensures each holder
         * registers its ellipsize listener only once.
         */
        boolean showAll, ellipsizeListenerAdded;

        public ConceptViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleContainer = itemView.findViewById(R.id.title_container);
            anchorLine = itemView.findViewById(R.id.anchor_line);
            typeTitleView = (TextView) itemView.findViewById(R.id.tv_title_type3);
            titleView   = (TextView)itemView.findViewById(R.id.tv_title);
            contentView = (EllipsizeTextView)itemView.findViewById(R.id.tv_content);
            moreIcon    = (ImageView)itemView.findViewById(R.id.tv_more);
        }
    }


}
