/*
 * Shows an industry ranking screen for one stock: a header of up to nine type tabs above a
 * three-column ranking list. onCreate builds the header views, installs the list adapter and
 * header, then requests page one. Each request goes through the request cache; updateViewData
 * parses the reply and stores it in profileData. showProfile then labels the tabs and picks the
 * ranking that matches selectedTab. A tab tap changes selectedTab and restyles the tabs before
 * page one is requested again. The fields page, selectedTab and profileData are shared state that
 * every request and bind step reads.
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
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ProfileItemData;
import com.priroren.stock.data.entity.ProfileUniteResponse;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业排名
 */
public class ProfileIndustryRankActivity extends SystemBasicRecyclerActivity implements View.OnClickListener {

    /**
     * Adapter for the ranking rows; created in initRecyclerView and wrapped by
     * mLRecyclerViewAdapter so that headerView can sit above the rows.
     */
    private RankAdapter rankAdapter;
    /**
     * Rows of the ranking currently shown; replaced on page one in bindRankData. Each row is a
     * String array whose first three entries fill the three columns.
     */
    List<String[]> rankList;
    /**
     * Last reply whose status was "success". onClick ignores taps while this is still null, and
     * the tab labels and rankings are read from it.
     */
    ProfileUniteResponse profileData;

    /**
     * One-based page sent as "page". It is reset to 1 by refreshData and pullDownRefresh and
     * raised by pullUpRefresh; bindRankData replaces rows when it is 1 and appends rows otherwise.
     */
    int page = 1;
    /**
     * Sent as "size". bindRankData also compares the returned row count against it: only a full
     * page of 15 rows calls setStart again.
     */
    int pageSize = 15;

    View headerView;
    /**
     * Rows of three tabs each: first holds tab1–tab3, second tab4–tab6, third tab7–tab9.
     * showProfile shows as many rows as the reply has items.
     */
    View firstContainer;
    View secondContainer;
    View thirdContainer;

    TextView tab1;
    TextView tab2;
    TextView tab3;
    TextView tab4;
    TextView tab5;
    TextView tab6;
    TextView tab7;
    TextView tab8;
    TextView tab9;

    TextView timeView;
    TextView averageValueView;
    TextView industryNameView;

    /**
     * Stock code taken from initRequest and sent as the "code" parameter on every request.
     */
    String innerCode;
    /**
     * Zero-based index of the chosen tab (0 means tab1, 8 means tab9). It defaults to 0, so the
     * first load shows the type "81" ranking.
     */
    int selectedTab;



    @Override
    protected void setLayout() {
        setContentView(R.layout.profile_recycler_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call comes before anything else. initViews must run before initRecyclerView,
        // because the latter adds headerView as the list header. refreshData runs last, once the
        // adapter exists to receive the reply.
        super.onCreate(savedInstanceState);
        initViews();
        initRecyclerView();
        refreshData();
    }



    private void initViews() {
        this.titleNameView.setVisibility(View.VISIBLE);
        
        // The header is inflated with no parent so it can be handed to the list adapter as a
        // header view rather than placed in the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.profile_industry_rank_header, null);
        firstContainer = headerView.findViewById(R.id.first_container);
        secondContainer = headerView.findViewById(R.id.second_container);
        thirdContainer = headerView.findViewById(R.id.third_container);
        
        tab1 = (TextView) headerView.findViewById(R.id.tv_tab1);
        tab2 = (TextView) headerView.findViewById(R.id.tv_tab2);
        tab3 = (TextView) headerView.findViewById(R.id.tv_tab3);
        tab4 = (TextView) headerView.findViewById(R.id.tv_tab4);
        tab5 = (TextView) headerView.findViewById(R.id.tv_tab5);
        tab6 = (TextView) headerView.findViewById(R.id.tv_tab6);
        tab7 = (TextView) headerView.findViewById(R.id.tv_tab7);
        tab8 = (TextView) headerView.findViewById(R.id.tv_tab8);
        tab9 = (TextView) headerView.findViewById(R.id.tv_tab9);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        averageValueView = (TextView) headerView.findViewById(R.id.tv_average_value);
        industryNameView = (TextView) headerView.findViewById(R.id.tv_industry_name);
        // All nine tabs share this activity as their listener; onClick tells them apart by view
        // id.
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);
        tab6.setOnClickListener(this);
        tab7.setOnClickListener(this);
        tab8.setOnClickListener(this);
        tab9.setOnClickListener(this);
    }
    
    @SuppressLint("NewApi")
    private void initRecyclerView() {
        // The title is the stock name from the launch request followed by "-行业排名".
        titleNameView.setText(initRequest.getStockName() + "-" + "行业排名");
        this.innerCode = initRequest.getInnerCode();

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(false);
        
        rankAdapter = new RankAdapter(this);
        // Rows are bound by RankAdapter, while the wrapping adapter adds the header. The wrapper
        // is stored in mLRecyclerViewAdapter before being set on the list.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(rankAdapter);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        // Load-more is turned off here; the paging branch in bindRankData runs only once
        // pullUpRefresh has raised page above 1.
        mRecyclerView.setLoadMoreEnabled(false);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        // The header stays hidden until showProfile receives a non-empty successful reply, so no
        // empty tabs appear while loading.
        headerView.setVisibility(View.GONE);
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refreshData() {
        // Dialog id 0 is closed in updateViewData when a reply arrives. pullDownRefresh skips the
        // dialog and relies on the list's own refresh indicator.
        showDialog(0);
        page = 1;
        requestRankData();
    }

    private void requestRankData() {
        // Builds the three query pairs from the current innerCode, page and pageSize. Callers must
        // set page first, since the value is read at this moment.
        List<KeyValueData> keyValuePairs = new ArrayList<>();
        keyValuePairs.add(new KeyValueData("code", innerCode));
        keyValuePairs.add(new KeyValueData("page", page));
        keyValuePairs.add(new KeyValueData("size", pageSize));
        ActivityRequestContext request = new ActivityRequestContext();
        // The same request ID is matched in updateViewData to route the reply to showProfile.
        request.setRequestID(591);
        request.setKeyValueDatas(keyValuePairs);
        addRequestToRequestCache(request);
    }


    @Override
    protected void pullDownRefresh() {
        page = 1;
        requestRankData();
    }
    
    @Override
    protected void pullUpRefresh() {
        // Asks for the next page of the same tab; bindRankData then appends the rows instead of
        // replacing them.
        page++;
        requestRankData();
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void updateViewData(int requestID, String jsonResult) {
        // setEnd and closeDialog run before the ID check, so the loading state is cleared for
        // every reply, including ones with other IDs.
        super.updateViewData(requestID, jsonResult);
        setEnd();
        closeDialog(0);
        switch (requestID) {
            case 591:
                setEnd();
                refreshComplete();
                // A reply that fails to parse, or whose status is not "success", leaves
                // profileData and the screen as they were.
                ProfileUniteResponse response = CommonResponseParser.fromJson2(jsonResult, ProfileUniteResponse.class);
                if (response != null && "success".equals(response.getStatus())) {
                    // Stored before showProfile runs, because showProfile and bindRankData read
                    // the tab data from this field rather than from their argument.
                    profileData = response;
                    showProfile(response);
                }
                break;
            default:
                break;
        }
    }
    
    private void showProfile(ProfileUniteResponse response) {
        // A null reply or an empty list returns early, keeping the header hidden or unchanged.
        if (response == null || StringUtils.isEmpty(response.getList())) {
            return;
        }
        // The industry name comes from the first item of the list.
        industryNameView.setText(response.getList().get(0).getName());
        // The list size picks how many tab rows are labelled and shown. For example, 5 items fall
        // into the 4–6 branch, which labels tab1–tab6 from types "81"–"86", shows the first and
        // second rows, and hides the third. A list of more than nine items matches no branch, so
        // the tabs, rows and header keep their earlier state.
        if (!StringUtils.isEmpty(response.getList()) && response.getList().size() <= 3) {
            // Each tab n gets the short name of the item whose type is "8n", looked up in
            // profileData.
            tab1.setText(profileData.getDataFromType("81", profileData.getList()).getSmallname());
            tab2.setText(profileData.getDataFromType("82", profileData.getList()).getSmallname());
            tab3.setText(profileData.getDataFromType("83", profileData.getList()).getSmallname());
            // The ranking is bound before the header is made visible, so both appear in the same
            // pass.
            bindRankData();
            headerView.setVisibility(View.VISIBLE);
            firstContainer.setVisibility(View.VISIBLE);
            secondContainer.setVisibility(View.GONE);
            thirdContainer.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(response.getList()) && response.getList().size() > 3 && response.getList().size() <= 6) {
            tab1.setText(profileData.getDataFromType("81", profileData.getList()).getSmallname());
            tab2.setText(profileData.getDataFromType("82", profileData.getList()).getSmallname());
            tab3.setText(profileData.getDataFromType("83", profileData.getList()).getSmallname());
            tab4.setText(profileData.getDataFromType("84", profileData.getList()).getSmallname());
            tab5.setText(profileData.getDataFromType("85", profileData.getList()).getSmallname());
            tab6.setText(profileData.getDataFromType("86", profileData.getList()).getSmallname());
            bindRankData();
            headerView.setVisibility(View.VISIBLE);
            firstContainer.setVisibility(View.VISIBLE);
            secondContainer.setVisibility(View.VISIBLE);
            thirdContainer.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(response.getList()) && response.getList().size() > 6 && response.getList().size() <= 9) {
            tab1.setText(profileData.getDataFromType("81", profileData.getList()).getSmallname());
            tab2.setText(profileData.getDataFromType("82", profileData.getList()).getSmallname());
            tab3.setText(profileData.getDataFromType("83", profileData.getList()).getSmallname());
            tab4.setText(profileData.getDataFromType("84", profileData.getList()).getSmallname());
            tab5.setText(profileData.getDataFromType("85", profileData.getList()).getSmallname());
            tab6.setText(profileData.getDataFromType("86", profileData.getList()).getSmallname());
            tab7.setText(profileData.getDataFromType("87", profileData.getList()).getSmallname());
            tab8.setText(profileData.getDataFromType("88", profileData.getList()).getSmallname());
            tab9.setText(profileData.getDataFromType("89", profileData.getList()).getSmallname());
            bindRankData();
            headerView.setVisibility(View.VISIBLE);
            firstContainer.setVisibility(View.VISIBLE);
            secondContainer.setVisibility(View.VISIBLE);
            thirdContainer.setVisibility(View.VISIBLE);
        }
    }

    private void bindRankData() {
        // Maps selectedTab to the type string "81"–"89" (index 0 gives "81", index 8 gives "89").
        // Any other value falls back to "81", which matches the fallback in updateTabStyles.
        ProfileItemData data = null;
        if (selectedTab == 0) {
            data = profileData.getDataFromType("81", profileData.getList());
        } else if (selectedTab == 1) {
            data = profileData.getDataFromType("82", profileData.getList());
        } else if (selectedTab == 2) {
            data = profileData.getDataFromType("83", profileData.getList());
        } else if (selectedTab == 3) {
            data = profileData.getDataFromType("84", profileData.getList());
        } else if (selectedTab == 4) {
            data = profileData.getDataFromType("85", profileData.getList());
        } else if (selectedTab == 5) {
            data = profileData.getDataFromType("86", profileData.getList());
        } else if (selectedTab == 6) {
            data = profileData.getDataFromType("87", profileData.getList());
        } else if (selectedTab == 7) {
            data = profileData.getDataFromType("88", profileData.getList());
        } else if (selectedTab == 8) {
            data = profileData.getDataFromType("89", profileData.getList());
        } else {
            data = profileData.getDataFromType("81", profileData.getList());
        }
        // The header time shows the date of the chosen type's data.
        timeView.setText(data.getDate());
        // Page one replaces the whole adapter list and calls setStart. On later pages the rows are
        // appended, and setStart is called only when exactly pageSize rows came back. For example,
        // 15 rows calls setStart, while 9 rows leaves the state set by setEnd in updateViewData.
        if (page == 1) {
            setStart();
            rankList = data.getRanklist();
            rankAdapter.setDataList(rankList);
        } else {
            if (data.getRanklist().size() == pageSize) {
                setStart();
            }
            rankAdapter.addAll(data.getRanklist());
        }
    }

    /**
     * Marks the tab at selectedTab with the select2 background and C13 text, and gives all other
     * tabs the default background and C1 text. Index 0 and any value outside 0–8 both style tab1
     * as selected. All nine tabs are restyled every time, so no earlier selection is left behind.
     */
    private void updateTabStyles() {
        if (selectedTab == 0) {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);
            
            tab1.setTextColor(getResColor(R.color.C13));
            tab2.setTextColor(getResColor(R.color.C1));
            tab3.setTextColor(getResColor(R.color.C1));
            tab4.setTextColor(getResColor(R.color.C1));
            tab5.setTextColor(getResColor(R.color.C1));
            tab6.setTextColor(getResColor(R.color.C1));
            tab7.setTextColor(getResColor(R.color.C1));
            tab8.setTextColor(getResColor(R.color.C1));
            tab9.setTextColor(getResColor(R.color.C1));
        } else if (selectedTab == 1) {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);
            
            tab1.setTextColor(getResColor(R.color.C1));
            tab2.setTextColor(getResColor(R.color.C13));
            tab3.setTextColor(getResColor(R.color.C1));
            tab4.setTextColor(getResColor(R.color.C1));
            tab5.setTextColor(getResColor(R.color.C1));
            tab6.setTextColor(getResColor(R.color.C1));
            tab7.setTextColor(getResColor(R.color.C1));
            tab8.setTextColor(getResColor(R.color.C1));
            tab9.setTextColor(getResColor(R.color.C1));
        } else if (selectedTab == 2) {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);
            
            tab1.setTextColor(getResColor(R.color.C1));
            tab2.setTextColor(getResColor(R.color.C1));
            tab3.setTextColor(getResColor(R.color.C13));
            tab4.setTextColor(getResColor(R.color.C1));
            tab5.setTextColor(getResColor(R.color.C1));
            tab6.setTextColor(getResColor(R.color.C1));
            tab7.setTextColor(getResColor(R.color.C1));
            tab8.setTextColor(getResColor(R.color.C1));
            tab9.setTextColor(getResColor(R.color.C1));
        } else if (selectedTab == 3) {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);
            
            tab1.setTextColor(getResColor(R.color.C1));
            tab2.setTextColor(getResColor(R.color.C1));
            tab3.setTextColor(getResColor(R.color.C1));
            tab4.setTextColor(getResColor(R.color.C13));
            tab5.setTextColor(getResColor(R.color.C1));
            tab6.setTextColor(getResColor(R.color.C1));
            tab7.setTextColor(getResColor(R.color.C1));
            tab8.setTextColor(getResColor(R.color.C1));
            tab9.setTextColor(getResColor(R.color.C1));
        } else if (selectedTab == 4) {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);
            
            tab1.setTextColor(getResColor(R.color.C1));
            tab2.setTextColor(getResColor(R.color.C1));
            tab3.setTextColor(getResColor(R.color.C1));
            tab4.setTextColor(getResColor(R.color.C1));
            tab5.setTextColor(getResColor(R.color.C13));
            tab6.setTextColor(getResColor(R.color.C1));
            tab7.setTextColor(getResColor(R.color.C1));
            tab8.setTextColor(getResColor(R.color.C1));
            tab9.setTextColor(getResColor(R.color.C1));
        } else if (selectedTab == 5) {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);
            
            tab1.setTextColor(getResColor(R.color.C1));
            tab2.setTextColor(getResColor(R.color.C1));
            tab3.setTextColor(getResColor(R.color.C1));
            tab4.setTextColor(getResColor(R.color.C1));
            tab5.setTextColor(getResColor(R.color.C1));
            tab6.setTextColor(getResColor(R.color.C13));
            tab7.setTextColor(getResColor(R.color.C1));
            tab8.setTextColor(getResColor(R.color.C1));
            tab9.setTextColor(getResColor(R.color.C1));
        } else if (selectedTab == 6) {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);
            
            tab1.setTextColor(getResColor(R.color.C1));
            tab2.setTextColor(getResColor(R.color.C1));
            tab3.setTextColor(getResColor(R.color.C1));
            tab4.setTextColor(getResColor(R.color.C1));
            tab5.setTextColor(getResColor(R.color.C1));
            tab6.setTextColor(getResColor(R.color.C1));
            tab7.setTextColor(getResColor(R.color.C13));
            tab8.setTextColor(getResColor(R.color.C1));
            tab9.setTextColor(getResColor(R.color.C1));
        } else if (selectedTab == 7) {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);
            
            tab1.setTextColor(getResColor(R.color.C1));
            tab2.setTextColor(getResColor(R.color.C1));
            tab3.setTextColor(getResColor(R.color.C1));
            tab4.setTextColor(getResColor(R.color.C1));
            tab5.setTextColor(getResColor(R.color.C1));
            tab6.setTextColor(getResColor(R.color.C1));
            tab7.setTextColor(getResColor(R.color.C1));
            tab8.setTextColor(getResColor(R.color.C13));
            tab9.setTextColor(getResColor(R.color.C1));
        } else if (selectedTab == 8) {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            
            tab1.setTextColor(getResColor(R.color.C1));
            tab2.setTextColor(getResColor(R.color.C1));
            tab3.setTextColor(getResColor(R.color.C1));
            tab4.setTextColor(getResColor(R.color.C1));
            tab5.setTextColor(getResColor(R.color.C1));
            tab6.setTextColor(getResColor(R.color.C1));
            tab7.setTextColor(getResColor(R.color.C1));
            tab8.setTextColor(getResColor(R.color.C1));
            tab9.setTextColor(getResColor(R.color.C13));
        } else {
            tab1.setBackgroundResource(R.drawable.shape_profile_tab_select2);
            tab2.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab3.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab4.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab5.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab6.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab7.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab8.setBackgroundResource(R.drawable.shape_profile_tab_default);
            tab9.setBackgroundResource(R.drawable.shape_profile_tab_default);
            
            tab1.setTextColor(getResColor(R.color.C13));
            tab2.setTextColor(getResColor(R.color.C1));
            tab3.setTextColor(getResColor(R.color.C1));
            tab4.setTextColor(getResColor(R.color.C1));
            tab5.setTextColor(getResColor(R.color.C1));
            tab6.setTextColor(getResColor(R.color.C1));
            tab7.setTextColor(getResColor(R.color.C1));
            tab8.setTextColor(getResColor(R.color.C1));
            tab9.setTextColor(getResColor(R.color.C1));
        }
    }


    @Instrumented
    @Override
    public void onClick(View v) {
        // The click is reported to the instrumentation agent first, even when the tap is then
        // ignored.
        VdsAgent.onClick(this, v);
        // Taps before the first successful reply are dropped, which keeps selectedTab at its old
        // value.
        if (profileData == null) {
            return;
        }

        // Each case sets the zero-based index, restyles the tabs at once, then reloads page one.
        // The new ranking appears only when the reply arrives and bindRankData reads the new
        // selectedTab. An id not listed here changes nothing.
        switch (v.getId()) {
            case R.id.tv_tab1:
                selectedTab = 0;
                updateTabStyles();
                refreshData();
                break;
            case R.id.tv_tab2:
                selectedTab = 1;
                updateTabStyles();
                refreshData();
                break;
            case R.id.tv_tab3:
                selectedTab = 2;
                updateTabStyles();
                refreshData();
                break;
            case R.id.tv_tab4:
                selectedTab = 3;
                updateTabStyles();
                refreshData();
                break;
            case R.id.tv_tab5:
                selectedTab = 4;
                updateTabStyles();
                refreshData();
                break;
            case R.id.tv_tab6:
                selectedTab = 5;
                updateTabStyles();
                refreshData();
                break;
            case R.id.tv_tab7:
                selectedTab = 6;
                updateTabStyles();
                refreshData();
                break;
            case R.id.tv_tab8:
                selectedTab = 7;
                updateTabStyles();
                refreshData();
                break;
            case R.id.tv_tab9:
                selectedTab = 8;
                updateTabStyles();
                refreshData();
                break;
        }
    }

    /**
     * Holds the three column views of a ranking row. The ids tv_tab1 and tv_tab2 are looked up
     * inside the row layout, so they do not collide with the header tabs that share those names.
     */
    class RankItemViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        TextView column0Text, column1Text, column2Text;
        final View itemView;

        public RankItemViewHolder(View view) {
            super(view);
            itemView = view;
            itemLayout = view.findViewById(R.id.itemLayout);
            column0Text = (TextView) view.findViewById(R.id.tv_tab0);
            column1Text = (TextView) view.findViewById(R.id.tv_tab1);
            column2Text = (TextView) view.findViewById(R.id.tv_tab2);
        }
    }
    
    /**
     * Binds String array rows from the base adapter's mDataList. The rows are filled through
     * setDataList and addAll in bindRankData.
     */
    private class RankAdapter extends RecyclerListBaseAdapter {
        public RankAdapter(Context context) {
            // mContext is inherited from the base adapter and is used to inflate each row layout.
            mContext = context;
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RankItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.profile_column_three_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each row must hold at least three strings; the cast assumes the list contains only
            // String arrays.
            String[] strings = (String[]) mDataList.get(position);
            RankItemViewHolder rankItemViewHolder = (RankItemViewHolder) holder;
            // Rows alternate backgrounds by position: even rows are C18 and odd rows are white.
            // For example, positions 0, 2 and 4 are C18.
            if (position % 2 == 0) {
                rankItemViewHolder.itemLayout.setBackgroundColor(ProfileIndustryRankActivity.this.getResColor(R.color.C18));
            } else {
                rankItemViewHolder.itemLayout.setBackgroundColor(ProfileIndustryRankActivity.this.getResColor(R.color.white));
            }
            
            // Position 0 uses C4 text in all three columns and every other row uses C1. The text
            // colour is reset on every bind because row views are reused.
            if (position == 0) {
                rankItemViewHolder.column0Text.setTextColor(ProfileIndustryRankActivity.this.getResColor(R.color.C4));
                rankItemViewHolder.column1Text.setTextColor(ProfileIndustryRankActivity.this.getResColor(R.color.C4));
                rankItemViewHolder.column2Text.setTextColor(ProfileIndustryRankActivity.this.getResColor(R.color.C4));
            } else {
                rankItemViewHolder.column0Text.setTextColor(ProfileIndustryRankActivity.this.getResColor(R.color.C1));
                rankItemViewHolder.column1Text.setTextColor(ProfileIndustryRankActivity.this.getResColor(R.color.C1));
                rankItemViewHolder.column2Text.setTextColor(ProfileIndustryRankActivity.this.getResColor(R.color.C1));
            }
            
            // The raw strings are set first; the marker check below then overwrites column 0 and,
            // for "1_", recolours it.
            rankItemViewHolder.column0Text.setText(strings[0]);
            rankItemViewHolder.column1Text.setText(strings[1]);
            rankItemViewHolder.column2Text.setText(strings[2]);
            // a "1_" prefix marks a highlighted row, "0_" a normal one; the prefix itself is not shown
            if (strings[0].startsWith("1_")) {
                // Only columns 0 and 1 turn C13; column 2 keeps the colour chosen above, for
                // example C4 on position 0.
                rankItemViewHolder.column0Text.setTextColor(ProfileIndustryRankActivity.this.getResColor(R.color.C13));
                rankItemViewHolder.column1Text.setTextColor(ProfileIndustryRankActivity.this.getResColor(R.color.C13));
                // replace removes every occurrence of the marker in the string, not only the
                // leading one.
                rankItemViewHolder.column0Text.setText(strings[0].replace("1_", ""));
            } else if (strings[0].startsWith("0_")) {
                rankItemViewHolder.column0Text.setText(strings[0].replace("0_", ""));
            }
        }
    }
}
