/*
 * Shows two paged record lists for one fund in a tabbed screen, using a single list view and
 * adapter for both. The tab held in tabType picks which request goes out (ID 223 for tab 1, 208
 * for tab 2) and how each row is drawn. Data flows from refreshData or onLoadMore through
 * requestData to the base class request cache. Results come back in updateViewData, which replaces
 * or extends dataList and refreshes the adapter. tabType, pageIndex and dataList are shared by
 * every path, so a tab switch must reset all three before new data arrives.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundAdjustPositionResponse;
import com.priroren.stock.data.entity.FundClearListResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FundAdjustPositionActivity extends SystemBasicListActivity implements View.OnClickListener {

	/**
	 * Current tab: 1 for the left (adjustment) tab, 2 for the right (clearance) tab. requestData,
	 * updateViewData and getView all branch on it; setupList starts it at 1.
	 */
	private int tabType ;

    /**
     * One-based page number sent as the "page" parameter. refreshData resets it to 1, onLoadMore
     * raises it, and updateViewData reads it to decide between replacing and appending rows.
     */
    private int pageIndex = 1;

    /**
     * Last non-null tab 1 response, kept so switchTab can show its list straight away while a
     * fresh request is pending.
     */
    private FundAdjustPositionResponse positionResponse;
    /**
     * Rows the adapter draws for whichever tab is active. It is replaced on a first page and
     * appended to on later pages.
     */
    private List<FundCompoundData> dataList;

    private PositionAdapter adapter;
    private LayoutInflater inflater;
    private View titleBackButton;
    private View titleShareButton;

    /**
     * Fund built by a row's buy button, kept as a field so onActivityResult can reopen the same
     * trade screen. It stays null until a buy click passes the login check.
     */
    FundRealCompoundData realCompoundData;

    private View tabContainer;
    private View noFoundContainer;
    private TextView noFoundText;

    private TextView titleText;

    private TextView leftButton;
    private TextView rightButton;
    private View leftLine;
    private View rightLine;


    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_adjust_position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void refreshData() {
        pageIndex = 1;
        requestData();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        pageIndex++;
        requestData();
    }

    /**
     * Both tabs send the same four parameters: aid and fid from initRequest, the current page, and
     * a fixed page size of 20. Only the request ID differs, 223 for tab 1 and 208 otherwise. The
     * base class later returns the reply to updateViewData under that ID.
     */
    private void requestData() {
        if(tabType==1) {
            //调仓记录
            List<KeyValueData> list1 = new ArrayList<>();
            list1.add(new KeyValueData("aid", initRequest.getId()));
            list1.add(new KeyValueData("fid", initRequest.getFid()));
            list1.add(new KeyValueData("page", pageIndex + ""));
            list1.add(new KeyValueData("pagesize", "20"));
            ActivityRequestContext activityRequestContext1 = new ActivityRequestContext();
            activityRequestContext1.setRequestID(223);
            activityRequestContext1.setKeyValueDatas(list1);
            addRequestToRequestCache(activityRequestContext1);
        }else{
            //清仓记录
            List<KeyValueData> list = new ArrayList<>();
            list.add(new KeyValueData("aid", initRequest.getId()));
            list.add(new KeyValueData("fid", initRequest.getFid()));
            list.add(new KeyValueData("page", pageIndex + ""));
            list.add(new KeyValueData("pagesize", "20"));
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(208);
            activityRequestContext.setKeyValueDatas(list);
            addRequestToRequestCache(activityRequestContext);
        }

    }

    /**
     * Binds the title bar, tab strip and empty-state views, and routes every tab and title button
     * to this activity's onClick.
     */
    private void initViews(){

        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleText = (TextView)findViewById(R.id.tv_titleName);
        inflater = LayoutInflater.from(this);
        tabContainer = findViewById(R.id.tab_container);
        noFoundText = (TextView)findViewById(R.id.tv_no_found);
        noFoundContainer =  findViewById(R.id.no_found_container);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        leftLine = findViewById(R.id.btn_left_line);
        rightLine = findViewById(R.id.btn_right_line);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);

    }

    /**
     * Puts the screen in its starting state: tab container shown, share button hidden, tab 1
     * active, and an empty list behind a fresh adapter.
     */
    private void setupList(){

        titleText.setText("全部记录");
        titleShareButton.setVisibility(View.GONE);
        tabContainer.setVisibility(View.VISIBLE);

        // Set here, before onResume's first refreshData, so the first request is always for tab 1.
        tabType =1;

        listView.setDivider(null);
        dataList = new ArrayList<>();

        adapter = new PositionAdapter();
        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestID, String data) {
        // Drops a reply that belongs to the other tab. For example, if the user switches to tab 2
        // while a 223 request is still in flight, its reply is ignored here and cannot overwrite
        // the clearance list.
        if((requestID==223&&tabType!=1)||(requestID==208&&tabType==1)){
            return;
        }
        if(requestID==223){
            //调仓记录
            FundAdjustPositionResponse response = FundJsonResolver.parseFundAdjustPosition(data);
            if(response!=null){
                // Cached before the emptiness check, so switchTab sees the latest tab 1 reply even
                // when that reply had no rows.
                positionResponse = response;
                if(response.getDataList()!=null&&response.getDataList().size()>0){
                    if(pageIndex==1){
                        refreshListView.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        dataList = response.getDataList();
                        enableLoadMore();
                    }else{
                        // Later pages are appended from getTradingList, not getDataList. Only the
                        // first page replaces dataList outright.
                        if(response.getTradingList()!=null&&response.getTradingList().size()>0){
                            // getView shows the group header only when a row's subtitle is
                            // non-empty. Blanking the first appended row keeps a page boundary
                            // from drawing a second header in the middle of the list.
                            response.getTradingList().get(0).setSubTitle("");
                            dataList.addAll(response.getTradingList());
                        }
                    }
                    onPageLoaded(pageIndex);
                }else{
                    // An empty later page keeps the rows already shown. Only an empty first page
                    // clears them and shows the no-found view. Either way load-more is stopped.
                    if(pageIndex==1){
                        dataList.clear();
                        refreshListView.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    }
                    stopLoadMore();
                }
                adapter.notifyDataSetChanged();
            }
        }else if(requestID==208){
            //清仓记录 requestID = 208
            FundClearListResponse response = FundJsonResolver.parseFundClearList(data);
            if(response!=null){
                if(response.getClearStockList()!=null&&response.getClearStockList().size()>0){
                    if(pageIndex==1){
                        refreshListView.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        dataList = response.getClearStockList();
                        enableLoadMore();
                    }else{
                        // On the clearance list, a non-empty page after the first keeps
                        // load-more on, so further pages can be requested through scrolling.
                        enableLoadMore();
                        response.getClearStockList().get(0).setSubTitle("");
                        dataList.addAll(response.getClearStockList());
                    }
                }else{
                    if(pageIndex==1){
                        dataList.clear();
                        refreshListView.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    }
                    stopLoadMore();
                }
                adapter.notifyDataSetChanged();
            }
        }else{
            // A reply under any other request ID steps the page back by one, so the next load-more
            // asks for the same page number again. The page never goes below 1.
            if(pageIndex>1)
                --pageIndex;
        }
    }

    /**
     * Ends the pull-to-refresh indicator and redraws the list. The page number argument is not
     * read.
     */
    private void onPageLoaded(int nextPage) {
        stopRefreshing();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick2(int positon) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Runs before the click is handled, for every id that reaches this listener.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.btn_left:
                // A tap on the tab that is already active does nothing. The steps run in order:
                // set tabType first so refreshData requests the new tab's ID, then restyle with
                // switchTab, then empty and redraw the list so old rows vanish before the reply
                // arrives.
                if(tabType!=1){
                    tabType = 1;
                    switchTab(tabType);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case R.id.btn_right:
                if(tabType!=2){
                    tabType = 2;
                    switchTab(tabType);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case R.id.fund_titleBackBtn:
                finish();
                break;
        }
    }

    /**
     * Shows the list and hides the no-found view, highlights the active side's text and underline,
     * and sets the message the empty state will show. Both cases then point dataList at the cached
     * tab 1 response's list when one exists. If that list is empty, a single FundCompoundData
     * built from the same empty-state message is added so the list is not blank.
     */
    private void switchTab(int tabType){
        refreshListView.setVisibility(View.VISIBLE);
        noFoundContainer.setVisibility(View.GONE);

        switch (tabType){
            case 1:
                leftLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                leftButton.setTextColor(getResColor(R.color.color_fund_quote_txt));
                rightLine.setBackgroundColor(getResColor(R.color.transparent));
                rightButton.setTextColor(getResColor(R.color.color_second_text));

                noFoundText.setText("暂无调仓记录");
                if(positionResponse!=null&&positionResponse.getDataList()!=null){
                    dataList = positionResponse.getDataList();
                    if(dataList.size()==0){
                        dataList.add(new FundCompoundData("暂无调仓记录"));
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                leftLine.setBackgroundColor(getResColor(R.color.transparent));
                leftButton.setTextColor(getResColor(R.color.color_second_text));
                rightLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                rightButton.setTextColor(getResColor(R.color.color_fund_quote_txt));

                noFoundText.setText("暂无历史记录");
                if(positionResponse!=null&&positionResponse.getDataList()!=null){
                    dataList = positionResponse.getDataList();
                    if(dataList.size()==0){
                        dataList.add(new FundCompoundData("暂无历史记录"));
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Draws rows from dataList. Views are reused through ItemHolder tags, so every bind must set
     * every field it shows.
     */
    class PositionAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Guards against a null list so the adapter reports zero rows instead of throwing.
            return dataList==null?0:dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder = null;
            if(convertView == null){
                itemHolder = new ItemHolder();
                // Inflated without a parent, so the row layout's own size is used as is, with no
                // parent layout parameters applied.
                convertView = inflater.inflate(R.layout.item_fund_adjust_position, null);
                itemHolder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
                itemHolder.anchorLine = convertView.findViewById(R.id.anchor_line);
                itemHolder.dataContainer = convertView.findViewById(R.id.data_container);
                itemHolder.fundTitleContainer = convertView.findViewById(R.id.fund_title_container);
                itemHolder.fundTitle = (TextView)convertView.findViewById(R.id.tv_fund_title);
                itemHolder.title = (TextView)convertView.findViewById(R.id.tv_title);
                itemHolder.titleTips = (TextView)convertView.findViewById(R.id.tv_title_tips);
                itemHolder.titleRight = (TextView)convertView.findViewById(R.id.tv_title_right);
                itemHolder.left1 = (TextView)convertView.findViewById(R.id.tv_left1);
                itemHolder.right1 = (TextView)convertView.findViewById(R.id.tv_right1);
                itemHolder.leftTitle1 = (TextView)convertView.findViewById(R.id.tv_left_title1);
                itemHolder.historyContainer = convertView.findViewById(R.id.history_container);
                itemHolder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
                itemHolder.positionTitleNum = (TextView)convertView.findViewById(R.id.positionTitleNum);
                itemHolder.positionProfitSum = (TextView)convertView.findViewById(R.id.positionProfitSum);
                itemHolder.historyTitle = (TextView)convertView.findViewById(R.id.tv_history_title);
                itemHolder.historyTitleTips = (TextView)convertView.findViewById(R.id.tv_history_title_tips);
                itemHolder.historyLeft1 = (TextView)convertView.findViewById(R.id.tv_history_left1);
                itemHolder.historyLeft2 = (TextView)convertView.findViewById(R.id.tv_history_left2);
                itemHolder.historyRight1 = (TextView)convertView.findViewById(R.id.tv_history_right1);
                itemHolder.historyRight2 = (TextView)convertView.findViewById(R.id.tv_history_right2);
                itemHolder.stockHistoryLayout = convertView.findViewById(R.id.stockHistoryLayout);
                itemHolder.detailsButton = convertView.findViewById(R.id.detailsBtn);
                itemHolder.buyButton = convertView.findViewById(R.id.buyBtn);
                convertView.setTag(itemHolder);
            }else {
                itemHolder = (ItemHolder)convertView.getTag();
            }
            // Only the top row shows the blank spacer. Every later row shows the connecting line
            // instead.
            if(position ==0){
                itemHolder.anchorBlankLine.setVisibility(View.VISIBLE);
                itemHolder.anchorLine.setVisibility(View.GONE);
            }else{
                itemHolder.anchorBlankLine.setVisibility(View.GONE);
                itemHolder.anchorLine.setVisibility(View.VISIBLE);
            }

            final FundCompoundData data = dataList.get(position);

            // Tab 1 rows fill the data container and hide the history container; tab 2 does the
            // opposite. The header shows only when the row has a subtitle.
            if(tabType==1){
                itemHolder.dataContainer.setVisibility(View.VISIBLE);
                itemHolder.historyContainer.setVisibility(View.GONE);

                if (!StringUtils.isEmpty(dataList.get(position).getSubTitle())) {
                    itemHolder.fundTitleContainer.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.fundTitleContainer.setVisibility(View.GONE);
                }

                itemHolder.fundTitle.setText(dataList.get(position).getSubTitle());
                itemHolder.title.setText(dataList.get(position).getStockName());
                itemHolder.titleTips.setText(dataList.get(position).getTypeTextShow());

                // Picks the badge color, the amount label and the right-hand value from the row's
                // type text. The two subscription types show a money total: the delegated total
                // for "delegateItem" rows, the transaction total otherwise. Redemption and
                // conversion show share amounts, chosen the same way. Dividend rows blank both
                // fields. Any other type falls back to the delegated total price.
                if("申购".equals(dataList.get(position).getTypeText())||("认购".equals(dataList.get(position).getTypeText()))){
                    if("delegateItem".equals(dataList.get(position).getListType())){
                        itemHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                        itemHolder.leftTitle1.setText(dataList.get(position).getTypeTextShow()+"金额");
                        itemHolder.titleRight.setText(dataList.get(position).getDelegateTotalPrice());
                    }else{
                        itemHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                        itemHolder.leftTitle1.setText(dataList.get(position).getTypeTextShow()+"金额");
                        itemHolder.titleRight.setText(dataList.get(position).getTransactionTotalPrice());
                    }
                }else if("赎回".equals(dataList.get(position).getTypeText())){
                    //卖出
                    if("delegateItem".equals(dataList.get(position).getListType())){
                        itemHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
                        itemHolder.leftTitle1.setText("卖出份额");
                        itemHolder.titleRight.setText(dataList.get(position).getDelegateAmount());
                    }else{
                        itemHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
                        itemHolder.leftTitle1.setText("卖出份额");
                        itemHolder.titleRight.setText(dataList.get(position).getTransactionAmount());
                    }
                }else if("超级转换".equals(dataList.get(position).getTypeText())||("转换".equals(dataList.get(position).getTypeText()))){
                    if("delegateItem".equals(dataList.get(position).getListType())){
                        itemHolder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
                        itemHolder.leftTitle1.setText("转换份额");
                        itemHolder.titleRight.setText(dataList.get(position).getDelegateAmount());
                    }else{
                        itemHolder.titleTips.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
                        itemHolder.leftTitle1.setText("转换份额");
                        itemHolder.titleRight.setText(dataList.get(position).getTransactionAmount());
                    }
                }else if("分红".equals(dataList.get(position).getTypeText())){
                    itemHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                    itemHolder.leftTitle1.setText("");
                    itemHolder.titleRight.setText("");
                }else{
                    itemHolder.titleTips.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                    itemHolder.leftTitle1.setText(dataList.get(position).getTypeTextShow()+"金额");
                    itemHolder.titleRight.setText(dataList.get(position).getDelegateTotalPrice());
                }
                itemHolder.left1.setText(dataList.get(position).getStockCode());
                itemHolder.right1.setText(dataList.get(position).getDelegateTime());


            }else {
                itemHolder.dataContainer.setVisibility(View.GONE);
                itemHolder.historyContainer.setVisibility(View.VISIBLE);
                itemHolder.fundTitleContainer.setVisibility(View.GONE);

                // Shrinks the history title font for long names. For example, a 9-character name
                // is drawn at 15 and an 8-character name at 17.
                if(data.getStockName().length()>=9){
                    itemHolder.historyTitle.setTextSize(15);
                    itemHolder.historyTitleTips.setTextSize(15);
                }else{
                    itemHolder.historyTitle.setTextSize(17);
                    itemHolder.historyTitleTips.setTextSize(17);
                }
                itemHolder.historyTitle.setText(data.getStockName()+" "+data.getStockCode());
                itemHolder.historyTitleTips.setVisibility(View.GONE);
                // The yield text is colored by its percent string. The income text is recolored
                // only when it is non-empty.
                itemHolder.historyLeft1.setTextColor(StockFormatter.colorByPercentString(data.getFloatYield()));
                itemHolder.historyLeft1.setText(data.getFloatYield());
                itemHolder.historyLeft2.setText(data.getHoldDate());
                itemHolder.historyRight1.setText(data.getFloatIncome());
                if(!StringUtils.isEmpty(data.getFloatIncome())){
                    itemHolder.historyRight1.setTextColor(StockFormatter.colorByPercentString(data.getFloatIncome()));
                }
                itemHolder.historyRight2.setText(data.getClearDate());
            }

            // Listeners are reattached on every bind so they capture this row's position and data.
            // This handler looks the row up through dataList at click time.
            itemHolder.dataContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext context = new ActivityRequestContext();
                    int typeId =1;
                    // Delegate rows open the detail screen with the delegate ID, and the state
                    // name sets the type: pending is 2, accepted is 1, cancelled is 0. Any other
                    // state keeps the default of 1. All other rows use the history ID with type 3.
                    if("delegateItem".equals(dataList.get(position).getListType())){
                        //delegate
                        context.setId(dataList.get(position).getDelegateID());
                        if("待成交".equals(dataList.get(position).getStateName())){
                            typeId = 2;
                        }else if("已受理".equals(dataList.get(position).getStateName())){
                            typeId = 1;
                        }else if("已撤单".equals(dataList.get(position).getStateName())){
                            typeId = 0;
                        }
                        if("1".equals(dataList.get(position).getIsCancel())){
                            //可撤单
                            context.setType(typeId);
                            context.setCurPage(0);
                            moveNextActivity(FundTradeDetailActivity.class, context);
                        }else{
                            context.setType(typeId);
                            context.setCurPage(0);
                            moveNextActivity(FundTradeDetailActivity.class, context);
                        }
                    }else{
                        //history
                        context.setId(dataList.get(position).getHistoryID());
                        context.setType(3);
                        context.setCurPage(0);
                        moveNextActivity(FundTradeDetailActivity.class, context);
                    }
                }
            });
            itemHolder.stockHistoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Turns the row's market string into a market ID before opening the quote
                    // screen for its code and name.
                    int marketId = StockMarketUtil.toMarketId(data.getMarket());
                    ActivityNavigator.moveToStockOrFundPlain(marketId, data.getInnerCode(), data.getStockCode(), data.getStockName(), data.getMarket());
                }
            });
            itemHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the position view for this row's list item, passing the current user's
                    // ID along with the fund's identifiers.
                    ActivityNavigator.openFundVirtualPosition(204,
                            data.getListID(), data.getInnerCode(),
                            data.getStockCode(), data.getStockName(),
                            data.getMarket(), UserManager.getUserId(), 2);
                }
            });
            itemHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The trade screen opens only when checkLoginTo returns false. The fund is
                    // stored in realCompoundData first so onActivityResult can open it again.
                    if(!UserManager.checkLoginTo(FundAdjustPositionActivity.this, 1)){
                        realCompoundData = new FundRealCompoundData();
                        realCompoundData.setFundcode(data.getStockCode());
                        realCompoundData.setFundname(data.getStockName());
                        realCompoundData.setInnerCode(data.getInnerCode());
                        realCompoundData.setMarket(data.getMarket());

                        FundNavigator.openTabOperate(realCompoundData, 1, 1002);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's looked-up child views, so a reused row is not searched again with
     * findViewById on every bind.
     */
    class ItemHolder{
        View anchorBlankLine;
        View anchorLine;
        View dataContainer;
        View fundTitleContainer;
        TextView fundTitle;
        TextView title;
        TextView titleTips;
        TextView titleRight;
        TextView left1;
        TextView right1;
        TextView leftTitle1;
        View historyContainer;
        View numTextLayout;
        TextView positionTitleNum;
        TextView positionProfitSum;
        TextView historyTitle;
        TextView historyTitleTips;
        TextView historyLeft1;
        TextView historyLeft2;
        TextView historyRight1;
        TextView historyRight2;
        View stockHistoryLayout;
        View detailsButton;
        View buyButton;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            boolean stepResult = moveFundBindStep();
            if (!stepResult) {
                FundNavigator.openTabOperate(realCompoundData, 1, 1002);
            }
        }
    }
}
