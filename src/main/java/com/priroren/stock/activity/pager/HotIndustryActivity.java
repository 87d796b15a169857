/*
 * Lists hot industries, either A-share or US, as set by the type in the incoming request context,
 * with a sort direction the user can toggle. refreshData builds a paged request whose ID and type
 * parameter depend on requestType; the reply handler shows the first hot list's rows or marks the
 * list as ended. The sort header flips sortDirection, updates its arrow and asks for the list
 * again. Tapping a row opens StockRankingNewActivity for that industry's plate ID, with market
 * flags that depend on requestType.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.HotIndustryData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TradeForeignData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotIndustryActivity extends SystemBasicRecyclerActivity {

    TextView sortArrowView;//排序箭头
    LinearLayout sortLayout;//排序布局

    /**
     * Sent as the page parameter; pull-down and onResume reset it to 0, and pull-up adds one.
     */
    private int pageIndex = 0;  //请求页索引 0开始
    private int pageSize = 20;  //条数

    /**
     * Only 0 or 1: toggleSortDirection swaps the two, and updateSortArrow shows a down arrow for 0
     * and an up arrow for 1.
     */
    private int sortDirection = 0;//排序方向

    private List<TradeForeignData.ListBean> industryItems = new ArrayList<>();

    private IndustryAdapter industryAdapter;
    /**
     * Stays 0 when there is no request context, which selects the A-share request.
     */
    int requestType;

    @Override
    protected void setLayout() {
        setContentView(R.layout.hot_industry_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestType must be read before refreshData, which picks the request from it.
        if(initRequest != null){
            requestType = initRequest.getType();
        }
        initViews();//初始化UI

        // Called after initViews, because it draws on sortArrowView, which initViews looks up.
        updateSortArrow();//更新排序

        refreshData();
    }

    private void initViews(){
        titleNameView.setText("热门行业");//设置标题文字
        sortArrowView = (TextView) findViewById(R.id.up_down_tv);
        sortLayout = (LinearLayout) findViewById(R.id.up_down_llayout);
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggling before refreshing means the new request already carries the flipped dir
                // value.
                toggleSortDirection();
                refreshData();
            }
        });

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(false);
        industryAdapter = new IndustryAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(industryAdapter);

        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Load-more is disabled here, so the list is filled only by refreshes.
        mRecyclerView.setRefreshProgressStyle(-1);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
        mRecyclerView.setLoadMoreEnabled(false);
    }

    /**
     * 切换排序方向
     */
    protected void toggleSortDirection(){
        sortDirection = sortDirection == 0 ? 1 : 0;
        updateSortArrow();
    }

    /**
     * 更新排序的图标
     */
    private void updateSortArrow(){
        Drawable img = sortDirection == 0 ? getResources().getDrawable(R.drawable.market_arrow_down_blue) :
                getResources().getDrawable(R.drawable.market_arrow_up_blue);
        // setCompoundDrawables does not size the drawable itself, so bounds are set from its
        // minimum size first, or the arrow would not show.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        sortArrowView.setCompoundDrawables(null, null, img, null);
    }

    @Override
    protected void refreshData() {
        // Only requestType 0 and 1 send a request; any other value sends nothing. The two branches
        // differ only in type (4 or 5) and request ID (408 or 410).
        if(requestType==0){
            List<KeyValueData> keyValueDatas = new ArrayList<>();
            keyValueDatas.add(new KeyValueData("type", "4"));
            // For example, after one toggle from the default, dir is sent as "1" and the up arrow
            // is shown.
            keyValueDatas.add(new KeyValueData("dir", sortDirection + ""));//上涨或下跌
            keyValueDatas.add(new KeyValueData("page", pageIndex + ""));//请求页
            keyValueDatas.add(new KeyValueData("pagesize", pageSize + ""));//请求条数
            ActivityRequestContext mRuquest = new ActivityRequestContext();
            mRuquest.setRequestID(408);//请求A股热门行业列表

            mRuquest.setKeyValueDatas(keyValueDatas);

            addRequestToRequestCache(mRuquest);
        }else if(1 == requestType){
            List<KeyValueData> keyValueDatas = new ArrayList<>();
            keyValueDatas.add(new KeyValueData("type", "5"));
            keyValueDatas.add(new KeyValueData("dir", sortDirection + ""));//上涨或下跌
            keyValueDatas.add(new KeyValueData("page", pageIndex + ""));//请求页
            keyValueDatas.add(new KeyValueData("pagesize", pageSize + ""));//请求条数
            ActivityRequestContext mRuquest = new ActivityRequestContext();
            mRuquest.setRequestID(410);//请求美股热门行业列表

            mRuquest.setKeyValueDatas(keyValueDatas);

            addRequestToRequestCache(mRuquest);
        }


    }

    @Override
    protected void updateViewData(int requestID, String jsonStr) {
        super.updateViewData(requestID, jsonStr);
        // The pull-to-refresh state is stopped for every reply, even one for another request ID.
        stopRefresh("0");
        if(requestID == 408 || requestID == 410){
            HotIndustryData hotIndustryData = CommonResponseParser.fromJson2(jsonStr,HotIndustryData.class);
            // Rows are shown only if there is a first hot list with a non-empty lists; a null
            // body, empty hotlists, or an empty first list all end in setEnd.
            if(hotIndustryData != null && (hotIndustryData.getHotlists() != null && hotIndustryData.getHotlists().size() > 0
                    && hotIndustryData.getHotlists().get(0) != null && hotIndustryData.getHotlists().get(0).getLists() != null
                    && hotIndustryData.getHotlists().get(0).getLists().size() > 0)){
                setList();
                // setDataList is given the rows of the first hot list only; any further hot lists
                // in the reply are not shown.
                industryAdapter.setDataList(hotIndustryData.getHotlists().get(0).getLists());
            }else{
                setEnd();
            }
        }
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 0;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        pageIndex ++;
        refreshData();
    }

    @Override
    protected void itemClick(int position) {
        // The row comes from the adapter's current data list, so the position matches what is on
        // screen.
        openRanking(industryAdapter.getmDataList(),position);
    }

    /**
     * 跳转到排名页面
     * @param industryItems
     * @param i
     */
    private void openRanking(List<HotIndustryData.HotlistsBean.ListsBean> industryItems , int i){
        HotIndustryData.HotlistsBean.ListsBean industryItem = industryItems.get(i);
        // 说明：如果是0：则是从A股跳转到热门行业  如果是1：则是从美股跳转到热门行业
        ActivityRequestContext activityRequest = new ActivityRequestContext();
        // The plate ID is turned into a string by concatenating it with an empty string.
        activityRequest.setPlateid(""+industryItem.getPlateid());
        // Any requestType other than 0 opens the ranking with HKOrUS 1 and type 5, the same as the
        // US case.
        if(requestType == 0){//是A股
            activityRequest.setHKOrUS(0);
            activityRequest.setType(0);
        }else{
            activityRequest.setHKOrUS(1);
            activityRequest.setType(5);
        }

        moveNextActivity(StockRankingNewActivity.class,activityRequest);
    }

    class IndustryViewHolder extends RecyclerView.ViewHolder{
        private final View rowView;
        private final TextView industryNameView;
        private final TextView upDownView;
        private final TextView upStockView;
        public IndustryViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            this.industryNameView = (TextView) itemView.findViewById(R.id.industry_name_tv);
            this.upDownView = (TextView) itemView.findViewById(R.id.up_or_down_tv);
            this.upStockView = (TextView) itemView.findViewById(R.id.up_stock_tv);
            bottomLine  = itemView.findViewById(R.id.bottom_line);
        }

        private final View bottomLine;
    }

    private class IndustryAdapter extends RecyclerListBaseAdapter<HotIndustryData.HotlistsBean.ListsBean> {

        private LayoutInflater inflater;

        public IndustryAdapter(Context mContext){
            this.inflater = LayoutInflater.from(mContext);
            // mContext is inherited from RecyclerListBaseAdapter, and onCreateViewHolder needs it
            // to inflate rows.
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IndustryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.hot_industry_list_item,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HotIndustryData.HotlistsBean.ListsBean industryItem = mDataList.get(position);
            IndustryViewHolder industryHolder = (IndustryViewHolder) holder;
            industryHolder.industryNameView.setText(industryItem.getPlatename());
            industryHolder.upDownView.setText(industryItem.getUpdatedownrate());
            industryHolder.upStockView.setText(industryItem.getHotcodename());
            // The hot stock name's font size depends on its length, as
            // StockFormatter.textSizeForLength works it out, so long names can still fit.
            industryHolder.upStockView.setTextSize(TypedValue.COMPLEX_UNIT_SP,StockFormatter.textSizeForLength(industryItem.getHotcodename()));
            // The change text is colored by StockFormatter from the same string that is displayed.
            industryHolder.upDownView.setTextColor(StockFormatter.colorByChangeText(industryItem.getUpdatedownrate()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground goes back to the first page and reloads with the current
        // sort direction.
        pageIndex = 0;
        refreshData();
    }
}
