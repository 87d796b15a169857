/*
 * Shows a stock's profile home page: the header holds sections built from the response's item
 * list, and the list body holds three-column rows for the selected tab. requestData queues request
 * 586 with the stock's inner code through the host activity. handleResponse parses the reply,
 * keeps it in homeResponse, then bindHomeData rebuilds the header sections and refreshTabContent
 * fills the body from the item whose type code matches tabIndex. Views from onViewCreated (the
 * adapters) and onActivityCreated (the header views and inflater) must exist before any response
 * is bound. Taps on a section's title row or "more" link open detail activities, given the stock
 * name and inner code.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.ProfileCompanyActivity;
import com.priroren.stock.activity.pager.ProfileConceptActivity;
import com.priroren.stock.activity.pager.ProfileDividendListActivity;
import com.priroren.stock.activity.pager.ProfileIndustryRankActivity;
import com.priroren.stock.activity.pager.ProfileShareholderActivity;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ProfileHomeResponse;
import com.priroren.stock.data.entity.ProfileItemData;
import com.priroren.stock.data.entity.ProfileKeyIndicatorActivity;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.CircleImageView;
import com.priroren.stock.ui.component.EllipsizeTextView;
import com.priroren.stock.ui.component.ProfileTabTitleView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A lazy-loading recycler fragment whose state (homeResponse, tabIndex and the header views) is
 * shared by the tab callback, the response handler and the binding methods.
 */
public class ProfileHomeFragment extends BaseRecyclerLazyFragment {

    /**
     * Set in onActivityCreated and used by bindHeaderItems to inflate each section and row, so no
     * binding can run before that callback.
     */
    LayoutInflater layoutInflater;

    /**
     * Holds one inflated view per recognised header item; bindHeaderItems clears it before adding,
     * so a rebind replaces the old sections.
     */
    LinearLayout typeListContainer;
    /**
     * refreshTabContent writes the current tab item's name here, its industry name into
     * timeTypeView and its date into moreTypeView.
     */
    TextView titleTypeView;
    /**
     * Reports the selected index of the four tabs set up in onActivityCreated.
     */
    ProfileTabTitleView tabTitleView;
    /**
     * Clicking it opens the industry rank screen; clicks on titleContainer are forwarded to it.
     */
    TextView moreTypeView;
    TextView timeTypeView;
    /**
     * Top title row of the header; its click is routed through onMoreClick to moreTypeView.
     */
    View titleContainer;
    /**
     * Added as the adapter's header and kept GONE until refreshTabContent binds a tab for the
     * first time.
     */
    View headerView;
    /**
     * Last response whose status was "success"; refreshTabContent looks up tab items in it, so tab
     * switches reuse it without a new request.
     */
    ProfileHomeResponse homeResponse;
    /**
     * Replaced by the response's list on each bind.
     */
    List<ProfileHomeResponse.ProfileHomeBaseType> headerItems = new ArrayList<>();
    /**
     * Rows for the current tab; the item adapter reads cells 0, 1 and 2 of each array.
     */
    List<String[]> dataList = new ArrayList<>();
    /**
     * Index 0 to 3 from the tab view; refreshTabContent maps it to type codes "81" to "84", and
     * any other value leaves the body unchanged.
     */
    int tabIndex = 0;
    private ProfileItemAdapter itemAdapter;
    /**
     * Sent as the "code" request parameter and handed to every detail activity opened from this
     * page.
     */
    private String innerCode;
    private String stockName;

    /**
     * Stores both values in the fragment arguments, where onCreate and onBundleReady read them
     * back.
     */
    public static ProfileHomeFragment newInstance(String innerCode, String stockName) {
        ProfileHomeFragment fragment = new ProfileHomeFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle set by newInstance.
        innerCode = getArguments().getString("EXTRA_INNER_CODE");
        stockName = getArguments().getString("EXTRA_STOCK_NAME");
    }

    @Override
    public void onBundleReady(Bundle newBundle, boolean finishInitView) {
        super.onBundleReady(newBundle, finishInitView);
        if (newBundle != null) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
            stockName = getArguments().getString("EXTRA_STOCK_NAME");
            if (finishInitView) {
                requestData();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_fragment;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Keeps the list from taking focus in touch mode.
        recyclerView.setFocusableInTouchMode(false);

        itemAdapter = new ProfileItemAdapter(v.getContext());
        // Wrapping itemAdapter in LRecyclerViewAdapter is what lets onActivityCreated add the
        // header view above the tab rows.
        adapter = new LRecyclerViewAdapter(itemAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));

        // Refresh and load-more are turned off: the body shows only the current tab's rows, with
        // no paging, and onListLoadMore is empty.
        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        // Nested scrolling is off and the size fixed, so the list does not scroll on its own
        // inside its parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // The loading tip stays over the list until a response arrives.
        showTips(recyclerView);
        getTipsDisplay().setLoading(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutInflater = LayoutInflater.from(getContext());
        // The header is inflated with no parent, so the root view's layout params are not applied.
        headerView = layoutInflater.inflate(R.layout.profile_home_header, null);
        titleContainer = headerView.findViewById(R.id.title_container);
        typeListContainer = (LinearLayout) headerView.findViewById(R.id.listTypeAll);
        titleTypeView = (TextView) headerView.findViewById(R.id.tvTitleType);
        timeTypeView = (TextView) headerView.findViewById(R.id.tvTimeType);
        moreTypeView = (TextView) headerView.findViewById(R.id.tvMoreType);
        tabTitleView = (ProfileTabTitleView) headerView.findViewById(R.id.pptTabView);

        // The position of a label here is the tabIndex passed back on selection; tab 0 starts
        // selected.
        List<String> tabs = Arrays.asList("净利润", "营业收入", "每股收益", "每股净资产");
        // Switching tabs only rebinds from the stored homeResponse; no request is made.
        tabTitleView.setTabs(tabs, 0, index -> {
            tabIndex = index;
            refreshTabContent();
        });


        // Tapping the title row acts like tapping moreTypeView, so both open the industry rank
        // screen; VdsAgent reports each click to the GrowingIO agent first.
        titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onMoreClick(v);
            }
        });

        moreTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onIndustryRankClick(v);
            }
        });
        // Hidden so an empty header does not show before the first tab content is bound.
        headerView.setVisibility(View.GONE);
        // adapter is created in onViewCreated, which the fragment lifecycle runs before
        // onActivityCreated, so it exists here.
        adapter.addHeaderView(headerView);

        // Data can be requested from here, from onFirstVisible, from onBundleReady and from
        // onListRefresh. Each call queues another request 586, and each response rebinds the whole
        // header.
        requestData();
    }


    /**
     * The view argument is not read; this delegates to moreTypeView's listener.
     */
    final void onMoreClick(View v) {
        moreTypeView.performClick();
    }


    /**
     * Passes the stock name and inner code so the rank screen can load data for the same stock.
     */
    final void onIndustryRankClick(View v) {
        final ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setStockName(stockName);
        requestContext.setInnerCode(innerCode);
        activity.moveNextActivity(ProfileIndustryRankActivity.class, requestContext);
    }

    /**
     * Left empty; loading goes through requestData from the lifecycle and refresh callbacks.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        requestData();
    }

    /**
     * Single entry point for loading; it currently sends only the home request.
     */
    private void requestData() {
        requestHomeData();
    }

    /**
     * Builds one key-value pair, code=innerCode, tags it with request ID 586 and hands it to the
     * host activity's request cache; the reply returns through handleResponse with the same ID.
     */
    private void requestHomeData() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("code", innerCode));

        final ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(586);
        requestContext.setKeyValueDatas(keyValueDatas);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * The header sections are rebuilt first, then the body rows for the current tab come from
     * homeResponse, which handleResponse sets before calling this.
     */
    private void bindHomeData(ProfileHomeResponse response) {
        headerItems = response.getList();
        bindHeaderItems(headerItems);
        refreshTabContent();
    }

    /**
     * Needs homeResponse to hold a response. Each branch looks up one type code, copies date, name
     * and industry name into the top header row, shows the header and replaces the body rows. For
     * example tabIndex 2 selects the item with type "83"; that item must be a ProfileHomeItemArray
     * for the cast to succeed.
     */
    private void refreshTabContent() {
        ProfileHomeResponse.ProfileHomeBaseType currentItem = null;
        if (tabIndex == 0) {
            currentItem = homeResponse.getDataFromType("81", homeResponse.getList());
            // The date goes into moreTypeView, the view that opens the industry rank screen.
            moreTypeView.setText(currentItem.getDate());
            titleTypeView.setText(currentItem.getName());
            timeTypeView.setText(currentItem.getIndustryname());
            headerView.setVisibility(View.VISIBLE);

            dataList = ((ProfileHomeResponse.ProfileHomeItemArray) currentItem).getList();
            // setDataList swaps the whole row list, so rows from the previous tab do not remain.
            itemAdapter.setDataList(dataList);
        }
        if (tabIndex == 1) {
            currentItem = homeResponse.getDataFromType("82", homeResponse.getList());
            moreTypeView.setText(currentItem.getDate());
            titleTypeView.setText(currentItem.getName());
            timeTypeView.setText(currentItem.getIndustryname());
            headerView.setVisibility(View.VISIBLE);

            dataList = ((ProfileHomeResponse.ProfileHomeItemArray) currentItem).getList();
            itemAdapter.setDataList(dataList);
        }
        if (tabIndex == 2) {
            currentItem = homeResponse.getDataFromType("83", homeResponse.getList());
            moreTypeView.setText(currentItem.getDate());
            titleTypeView.setText(currentItem.getName());
            timeTypeView.setText(currentItem.getIndustryname());
            headerView.setVisibility(View.VISIBLE);

            dataList = ((ProfileHomeResponse.ProfileHomeItemArray) currentItem).getList();
            itemAdapter.setDataList(dataList);
        }
        if (tabIndex == 3) {
            currentItem = homeResponse.getDataFromType("84", homeResponse.getList());
            moreTypeView.setText(currentItem.getDate());
            titleTypeView.setText(currentItem.getName());
            timeTypeView.setText(currentItem.getIndustryname());
            headerView.setVisibility(View.VISIBLE);

            dataList = ((ProfileHomeResponse.ProfileHomeItemArray) currentItem).getList();
            itemAdapter.setDataList(dataList);
        }

    }


    /**
     * Builds one section per item in typeListContainer, choosing its layout and link target by
     * type code. An empty or null list returns before anything is cleared, so the sections from
     * the previous bind stay.
     */
    private void bindHeaderItems(List<ProfileHomeResponse.ProfileHomeBaseType> items) {
        if (StringUtils.isEmpty(items)) return;
        // Clearing first keeps repeated responses from stacking duplicate sections.
        typeListContainer.removeAllViews();
        for (int j = 0; j < items.size(); j++) {

            final ProfileHomeResponse.ProfileHomeBaseType item = items.get(j);

            // set only for recognized item types; other types are not added
            boolean redundant = false;
            // A fresh item layout is inflated for every item, but only sections of a recognised
            // type are added at the end of the loop.
            View layout = layoutInflater.inflate(R.layout.profile_home_header_item, null);
            View titleContainer = layout.findViewById(R.id.title_container);
            View anchorLine = layout.findViewById(R.id.anchorLine);
            View pieContainer = layout.findViewById(R.id.pieContainer);
            View titleFlag = layout.findViewById(R.id.titleFlag);
            TextView pieTitleView = (TextView) layout.findViewById(R.id.tvPieTitle);

            TextView tvEmpty = (TextView) layout.findViewById(R.id.tv_empty_list);

            TextView titleType = (TextView) layout.findViewById(R.id.tvTitleType);
            TextView timeType = (TextView) layout.findViewById(R.id.tvTimeType);
            TextView moreType = (TextView) layout.findViewById(R.id.tvMoreType);
            LinearLayout listLayoutType = (LinearLayout) layout.findViewById(R.id.listLayoutType);

            PieChart mPieChart = (PieChart) layout.findViewById(R.id.pie_chart);
            LinearLayout pieLegend = (LinearLayout) layout.findViewById(R.id.pie_legend);

            // A null item ends the whole bind, so items after it get no section while those
            // already added stay.
            if (item == null) return;

            // Types "1" and "2" share a grid of two name/value pairs per row; they differ in the
            // label field, the value colouring and the detail screen.
            if ("1".equals(item.getType()) || "2".equals(item.getType())) {
                titleType.setText(item.getName());
                // With more "1" the link is made visible; any other value removes its compound
                // drawables and leaves its visibility as the layout sets it.
                if ("1".equals(item.getMore())) {
                    moreType.setVisibility(View.VISIBLE);
                } else {
                    moreType.setCompoundDrawables(null, null, null, null);
                }

                // Only type "1" puts smallname on the link; type "2" keeps the layout's text and
                // shows the anchor line.
                if ("1".equals(item.getType())) {
                    moreType.setText(item.getSmallname());
                }

                if ("2".equals(item.getType())) {
                    anchorLine.setVisibility(View.VISIBLE);
                }
                // With an empty list the empty-text view replaces the list, and the loop below
                // then adds nothing.
                if (StringUtils.isEmpty(((ProfileHomeResponse.ProfileHomeItemKey) item).getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                // Steps by two because each row shows two entries. With 5 entries i takes 0, 2 and
                // 4, giving 3 rows, and the last row has only its left pair because 4 <= 5 - 2 is
                // false.
                for (int i = 0; i < ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().size(); i += 2) {
                    View textView = layoutInflater.inflate(R.layout.profile_column_four_item2, null);
                    TextView tab0TV = (TextView) textView.findViewById(R.id.tv_tab0);
                    TextView tab1TV = (TextView) textView.findViewById(R.id.tv_tab1);
                    TextView tab2TV = (TextView) textView.findViewById(R.id.tv_tab2);
                    TextView tab3TV = (TextView) textView.findViewById(R.id.tv_tab3);
                    // Holds for every i the loop reaches.
                    if (i <= ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().size() - 1) {
                        ProfileItemData data = ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().get(i);
                        // Type "1" labels by name; type "2" labels by concept name and colours the
                        // value by the entry's color flag.
                        if ("1".equals(item.getType())) {
                            tab0TV.setText(data.getName());
                            tab1TV.setText(data.getVal());
                        } else {
                            tab0TV.setText(data.getConceptname());
                            tab1TV.setText(data.getVal());

                            // Only color "1" picks the first fixed ARGB colour; any other value,
                            // null included, picks the second.
                            if ("1".equals(data.getColor())) {
                                tab1TV.setTextColor(0xffff4c51);
                            } else {
                                tab1TV.setTextColor(0xff22bb7e);
                            }
                        }
                    }
                    // The right pair is filled only when entry i + 1 exists, so an odd count
                    // leaves the last right cells empty.
                    if (i <= ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().size() - 2) {
                        ProfileItemData data = ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().get(i + 1);
                        if ("1".equals(item.getType())) {
                            tab2TV.setText(data.getName());
                            tab3TV.setText(data.getVal());
                        } else {
                            tab2TV.setText(data.getConceptname());
                            tab3TV.setText(data.getVal());

                            if ("1".equals(data.getColor())) {
                                tab3TV.setTextColor(0xffff4c51);
                            } else {
                                tab3TV.setTextColor(0xff22bb7e);
                            }
                        }
                    }
                    listLayoutType.addView(textView);
                }

                // The title row forwards to the link, so both taps pass through the same more-flag
                // check below.
                titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        triggerClickD(moreType, v);
                    }
                });
                moreType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        // Only the exact value "0" blocks navigation; a missing or other flag
                        // still opens the detail screen.
                        if ("0".equals(item.getMore())) {
                            return;
                        }

                        // Type "1" opens the key indicator screen and type "2" the concept screen.
                        if ("1".equals(item.getType())) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setStockName(stockName);
                            requestContext.setInnerCode(innerCode);
                            activity.moveNextActivity(ProfileKeyIndicatorActivity.class, requestContext);
                        } else {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setInnerCode(innerCode);
                            requestContext.setStockName(stockName);
                            activity.moveNextActivity(ProfileConceptActivity.class, requestContext);
                        }
                    }
                });
                // Marks the section to be added to typeListContainer after the branch.
                redundant = true;

            } else if ("3".equals(item.getType())) {
                // Type "3" has no title row; each entry becomes a text block, and only the first
                // block shows its row title.
                titleContainer.setVisibility(View.GONE);
                anchorLine.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(((ProfileHomeResponse.ProfileHomeItemKey) item).getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                for (int i = 0; i < ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().size(); i++) {
                    ProfileItemData data = ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().get(i);
                    View textView = layoutInflater.inflate(R.layout.profile_concept_item, null);
                    View titleL = textView.findViewById(R.id.title_container);
                    TextView tvTitle = (TextView) textView.findViewById(R.id.tv_title);
                    EllipsizeTextView tvContent = (EllipsizeTextView) textView.findViewById(R.id.tv_content);
                    ImageView tvMore = (ImageView) textView.findViewById(R.id.tv_more);
                    View itemAnchorLine = textView.findViewById(R.id.anchor_line);
                    View anchorTitleLine = textView.findViewById(R.id.anchor_title_line);

                    // Every block shows its own separator line but no title line, title text or
                    // more icon.
                    anchorTitleLine.setVisibility(View.GONE);
                    itemAnchorLine.setVisibility(View.VISIBLE);

                    if (i == 0) {
                        titleL.setVisibility(View.VISIBLE);
                    } else {
                        titleL.setVisibility(View.GONE);
                    }
                    tvTitle.setVisibility(View.GONE);
                    tvMore.setVisibility(View.GONE);
                    // Each block is capped at four lines of content.
                    tvContent.setMaxLines(4);

                    tvContent.setText(data.getContent());
                    listLayoutType.addView(textView);
                }

                redundant = true;

            } else if ("5".equals(item.getType())) {
                // Type "5" draws a pie chart with a legend row per entry instead of a list.
                titleContainer.setVisibility(View.GONE);
                anchorLine.setVisibility(View.GONE);
                pieContainer.setVisibility(View.VISIBLE);

                // The empty-state style is applied to the chart before data is set.
                ChartHelper.initPieEmptyStyle(mPieChart);
                pieTitleView.setText(item.getName());

                List<PieEntry> entries = new ArrayList<PieEntry>();
                List<Integer> colors = new ArrayList<Integer>();

                // Slice i takes colour i, so the chart and legend colours match by index, cycling
                // through the four colours when the list holds more rows.
                int pieColors[] = {Color.parseColor("#3f92d6"), Color.parseColor("#f9c854"), Color.parseColor("#ab9ce5"), Color.parseColor("#e9b5dd")};

                // Each row holds a name in cell 0 and a percentage string in cell 1; "%" is
                // removed before parsing, so "12.5%" becomes a slice of 12.5f, and a value that is
                // not numeric after that makes Float.parseFloat throw.
                for (int i = 0; i < ((ProfileHomeResponse.ProfileHomeItemArray) item).getList().size(); i++) {
                    String[] data = ((ProfileHomeResponse.ProfileHomeItemArray) item).getList().get(i);

                    entries.add(new PieEntry(Float.parseFloat(data[1].replace("%", ""))));
                    // colors grows in step with entries, so slice i gets colour pieColors[i % 4];
                    // a fifth row reuses the first colour.
                    colors.add(pieColors[i % pieColors.length]);

                    View textView = layoutInflater.inflate(R.layout.profile_home_pie_item, null);
                    CircleImageView ivLegend = (CircleImageView) textView.findViewById(R.id.iv_legend_icon);
                    TextView tvName = (TextView) textView.findViewById(R.id.tv_legend_name);
                    TextView tvRatio = (TextView) textView.findViewById(R.id.tv_legend_ratio);

                    ivLegend.setImageDrawable(new ColorDrawable(pieColors[i % pieColors.length]));
                    tvName.setText(data[0]);
                    // The legend shows the original string, "%" included, while the chart uses the
                    // parsed number.
                    tvRatio.setText(data[1]);

                    pieLegend.addView(textView);
                }

                // Slice values are not drawn on the chart because the legend rows show them; slice
                // spacing is disabled automatically when slices get too small.
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setSliceSpace(3f);
                dataSet.setSelectionShift(10f);
                dataSet.setAutomaticallyDisableSliceSpacing(true);
                dataSet.setColors(colors);
                dataSet.setDrawValues(false);
                PieData lineData = new PieData(dataSet);
                mPieChart.setData(lineData);
                // Passing null clears any highlighted slice, and invalidate redraws the chart with
                // the new data.
                mPieChart.highlightValues((com.github.mikephil.charting.highlight.Highlight[]) null);
                mPieChart.invalidate();

                redundant = true;

            } else if ("6".equals(item.getType())) {
                // Type "6" lists name/value pairs on striped rows with the item's date on the
                // link, which opens the shareholder screen.
                titleType.setText(item.getName());
                if ("1".equals(item.getMore())) {
                    moreType.setVisibility(View.VISIBLE);
                } else {
                    moreType.setCompoundDrawables(null, null, null, null);
                }

                moreType.setText(item.getDate());
                if (StringUtils.isEmpty(((ProfileHomeResponse.ProfileHomeItemKey) item).getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                for (int i = 0; i < ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().size(); i++) {
                    ProfileItemData data = ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().get(i);
                    View textView = layoutInflater.inflate(R.layout.profile_column_two_item2, null);
                    View itemLayout = textView.findViewById(R.id.itemLayout);
                    TextView tab0TV = (TextView) textView.findViewById(R.id.tv_tab0);
                    TextView tab2TV = (TextView) textView.findViewById(R.id.tv_tab2);

                    // Rows alternate backgrounds: even indexes use colour C18, odd ones white.
                    if (i % 2 == 0) {
                        itemLayout.setBackgroundColor(activity.getResColor(R.color.C18));
                    } else {
                        itemLayout.setBackgroundColor(activity.getResColor(R.color.white));
                    }

                    tab0TV.setText(data.getName());
                    tab2TV.setText(data.getVal());
                    listLayoutType.addView(textView);
                }

                // The title row forwards to the link through triggerClickC.
                titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        triggerClickC(moreType, v);
                    }
                });
                moreType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        // Navigation is skipped only for more "0".
                        if (!"0".equals(item.getMore())) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setStockName(stockName);
                            requestContext.setInnerCode(innerCode);
                            activity.moveNextActivity(ProfileShareholderActivity.class, requestContext);
                        }
                    }
                });
                redundant = true;

            } else if ("7".equals(item.getType())) {
                // Type "7" shows a three-column table from string arrays; row 0 uses text colour
                // C4 as a heading and the other rows use C1, and its link opens the dividend list.
                titleType.setText(item.getName());
                if ("1".equals(item.getMore())) {
                    moreType.setVisibility(View.VISIBLE);
                } else {
                    moreType.setCompoundDrawables(null, null, null, null);
                }

                // This type's list is read as a ProfileHomeItemArray, unlike the key-based types.
                if (StringUtils.isEmpty(((ProfileHomeResponse.ProfileHomeItemArray) item).getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                for (int i = 0; i < ((ProfileHomeResponse.ProfileHomeItemArray) item).getList().size(); i++) {
                    String[] data = ((ProfileHomeResponse.ProfileHomeItemArray) item).getList().get(i);
                    View textView = layoutInflater.inflate(R.layout.profile_column_three_item, null);
                    View itemLayout = textView.findViewById(R.id.itemLayout);
                    TextView tab0TV = (TextView) textView.findViewById(R.id.tv_tab0);
                    TextView tab1TV = (TextView) textView.findViewById(R.id.tv_tab1);
                    TextView tab2TV = (TextView) textView.findViewById(R.id.tv_tab2);

                    if (i % 2 == 0) {
                        itemLayout.setBackgroundColor(activity.getResColor(R.color.C18));
                    } else {
                        itemLayout.setBackgroundColor(activity.getResColor(R.color.white));
                    }

                    if (i == 0) {
                        tab0TV.setTextColor(activity.getResColor(R.color.C4));
                        tab1TV.setTextColor(activity.getResColor(R.color.C4));
                        tab2TV.setTextColor(activity.getResColor(R.color.C4));
                    } else {
                        tab0TV.setTextColor(activity.getResColor(R.color.C1));
                        tab1TV.setTextColor(activity.getResColor(R.color.C1));
                        tab2TV.setTextColor(activity.getResColor(R.color.C1));
                    }

                    // Each array must hold at least three cells.
                    tab0TV.setText(data[0]);
                    tab1TV.setText(data[1]);
                    tab2TV.setText(data[2]);

                    listLayoutType.addView(textView);
                }

                titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        triggerClickA(moreType, v);
                    }
                });
                moreType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        if (!"0".equals(item.getMore())) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setStockName(stockName);
                            requestContext.setInnerCode(innerCode);
                            activity.moveNextActivity(ProfileDividendListActivity.class, requestContext);
                        }
                    }
                });
                redundant = true;
            } else if ("4".equals(item.getType())) {
                anchorLine.setVisibility(View.GONE);
                titleType.setText(item.getName());
                if ("1".equals(item.getMore())) {
                    moreType.setVisibility(View.VISIBLE);
                } else {
                    moreType.setCompoundDrawables(null, null, null, null);
                }

                if (StringUtils.isEmpty(((ProfileHomeResponse.ProfileHomeItemKey) item).getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                for (int i = 0; i < ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().size(); i++) {
                    ProfileItemData data = ((ProfileHomeResponse.ProfileHomeItemKey) item).getList().get(i);
                    View textView = layoutInflater.inflate(R.layout.profile_column_two_item, null);
                    View itemLayout = textView.findViewById(R.id.itemLayout);
                    TextView keyTV = (TextView) textView.findViewById(R.id.tv_key);
                    TextView valueTV = (TextView) textView.findViewById(R.id.tv_value);

                    if (i % 2 == 0) {
                        itemLayout.setBackgroundColor(activity.getResColor(R.color.C18));
                    } else {
                        itemLayout.setBackgroundColor(activity.getResColor(R.color.white));
                    }

                    keyTV.setText(data.getName());
                    valueTV.setText(data.getVal());
                    listLayoutType.addView(textView);
                }

                titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        triggerClickB(moreType, v);
                    }
                });
                moreType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        if (!"0".equals(item.getMore())) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setStockName(stockName);
                            requestContext.setInnerCode(innerCode);
                            activity.moveNextActivity(ProfileCompanyActivity.class, requestContext);
                        }
                    }
                });
                redundant = true;
            }

            if (redundant) {
                typeListContainer.addView(layout);
            }
        }
    }

    /**
     * The four triggerClick helpers behave alike: each ignores the view argument and clicks
     * moreType, which runs that section's listener, more-flag check included.
     */
    static final void triggerClickD(TextView moreType, View view) {
        moreType.performClick();
    }

    static final void triggerClickC(TextView moreType, View view) {
        moreType.performClick();
    }


    static final void triggerClickB(TextView moreType, View view) {
        moreType.performClick();
    }

    static final void triggerClickA(TextView moreType, View view) {
        moreType.performClick();
    }

    /**
     * List rows have no click action here.
     */
    @Override
    protected void onListItemClick(int position) {

    }

    @Override
    protected void onListRefresh() {
        // Queues another request 586; the header is rebuilt when its response arrives.
        requestData();
    }

    @Override
    protected void onListLoadMore() {

    }

    @Override
    public void handleResponse(int requestID, String jsonData, String requestJson) {
        // The base class sees every response first; only ID 586 is handled here.
        super.handleResponse(requestID, jsonData, requestJson);
        if (requestID == 586) {
            getTipsDisplay().showLoading();

            // A Gson type token for ProfileHomeBaseType is passed with BaseModelAdapter so list
            // items come back as the subclasses that the casts in bindHeaderItems and
            // refreshTabContent expect.
            ProfileHomeResponse response =
                    CommonResponseParser.fromJsonWithAdapter(jsonData, ProfileHomeResponse.class, new TypeToken<ProfileHomeResponse.ProfileHomeBaseType>() {
                    }.getType(), new ProfileHomeResponse.BaseModelAdapter());
            // A reply that fails to parse leaves the stored response and views as they were.
            if (response == null) {
                return;
            }
            // Any status other than "success" keeps the previous homeResponse and sections.
            if ("success".equals(response.getStatus())) {
                // Stored before binding because refreshTabContent reads this field, not the
                // parameter.
                homeResponse = response;
                bindHomeData(response);
            }
        }
    }

    /**
     * Body adapter for the current tab: each row is a String[] of three cells, held in mDataList
     * from the base class and replaced through setDataList.
     */
    private class ProfileItemAdapter extends RecyclerListBaseAdapter {
        ProfileItemAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but not attaching lets the row keep the layout params the
            // RecyclerView gives it.
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.profile_column_three_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            String[] data = (String[]) mDataList.get(position);
            ItemViewHolder vh = (ItemViewHolder) viewHolder;

            // Same striping as the header tables: even positions C18, odd ones white.
            if (position % 2 == 0) {
                vh.itemLayout.setBackgroundColor(activity.getResColor(R.color.C18));
            } else {
                vh.itemLayout.setBackgroundColor(activity.getResColor(R.color.white));
            }

            // Position 0 is coloured as the table's heading row.
            if (position == 0) {
                vh.tab0Text.setTextColor(activity.getResColor(R.color.C4));
                vh.tab1Text.setTextColor(activity.getResColor(R.color.C4));
                vh.tab2Text.setTextColor(activity.getResColor(R.color.C4));
            } else {
                vh.tab0Text.setTextColor(activity.getResColor(R.color.C1));
                vh.tab1Text.setTextColor(activity.getResColor(R.color.C1));
                vh.tab2Text.setTextColor(activity.getResColor(R.color.C1));
            }

            vh.tab0Text.setText(data[0]);
            vh.tab1Text.setText(data[1]);
            vh.tab2Text.setText(data[2]);

            // A "1_" prefix on the first cell marks a row whose first two cells turn C13; either
            // "1_" or "0_" is removed from the shown text, so "1_Foo" is displayed as "Foo".
            if (data[0].startsWith("1_")) {
                vh.tab0Text.setTextColor(activity.getResColor(R.color.C13));
                vh.tab1Text.setTextColor(activity.getResColor(R.color.C13));
                vh.tab0Text.setText(data[0].replace("1_", ""));
            } else if (data[0].startsWith("0_")) {
                vh.tab0Text.setText(data[0].replace("0_", ""));
            }

            // The listener only reports the tap to the GrowingIO agent; rows open nothing.
            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
        }

        /**
         * Looks up the row's layout and three cells once so rebinding a recycled row skips
         * findViewById.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            final View rootView;
            View itemLayout;
            TextView tab0Text;
            TextView tab1Text;
            TextView tab2Text;

            public ItemViewHolder(View view) {
                super(view);
                rootView = view;
                itemLayout = view.findViewById(R.id.itemLayout);
                tab0Text = (TextView) view.findViewById(R.id.tv_tab0);
                tab1Text = (TextView) view.findViewById(R.id.tv_tab1);
                tab2Text = (TextView) view.findViewById(R.id.tv_tab2);
            }
        }
    }
}
