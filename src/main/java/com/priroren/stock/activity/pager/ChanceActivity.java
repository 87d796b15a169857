/*
 * Shows a list of trade entries, each pairing a user with one stock, that is fetched by request
 * 305 and loaded in a single response without paging. refreshData sends the request, and
 * updateViewData parses the reply into stocks and notifies the adapter. The adapter's getView then
 * calls bindItem for the row at that position. bindItem stores the row's TradeChanceStock1 as the
 * tag of each clickable view, and one shared listener reads that tag back to choose a screen:
 * stock position, user page, buy flow or stock detail.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ChanceResponse;
import com.priroren.stock.data.entity.TradeChanceStock1;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class ChanceActivity extends SystemBasicListActivity{

    private ChanceActivity.ChanceAdapter adapter;
    /**
     * The adapter reads this list by position. updateViewData swaps in a new list reference rather
     * than changing this one.
     */
    private List<TradeChanceStock1> stocks = new ArrayList<TradeChanceStock1>();

    /**
     * Holds the result of the most recent parse, which is null when parsing failed.
     */
    ChanceResponse chanceResponse;

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleNameView.setText("牛人动态");
        // The title refresh button is hidden, so reloading goes through onRefresh, which calls
        // refreshData again.
        titleRefreshBtn.setVisibility(View.GONE);

        // Sends request 305. Its reply arrives later in updateViewData.
        refreshData();

        adapter = new ChanceAdapter(this);
        listView.setDivider(null);
        listView.setAdapter(adapter);

        // Load-more is switched off from the start, because onLoadMore does nothing and the whole
        // list comes in one response.
        stopLoadMore();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onItemClick2(int position) {
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * getItem returns null and getItemId returns 0, so rows are known only by their position in
     * stocks. Clicks find their entry through view tags, not through the adapter.
     */
    private class ChanceAdapter extends BaseAdapter{

        private LayoutInflater inflater;

        public ChanceAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return stocks.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChanceViewHolder holder = null;
            // Inflates and looks up the views once per new row and keeps them in the tag. Recycled
            // rows reuse the stored holder, and bindItem overwrites every field it uses.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.find_tradechance,null);
                holder = new ChanceViewHolder();

                holder.chanceTitleLayout = (RelativeLayout)convertView.findViewById(R.id.chance_title_layout);
                holder.geniusContentLayout = (RelativeLayout)convertView.findViewById(R.id.genius_content_layout);
                holder.userInfoLayout = (LinearLayout)convertView.findViewById(R.id.user_info_layout);
                holder.userName = (TextView)convertView.findViewById(R.id.username);
                holder.userInfo = (TextView)convertView.findViewById(R.id.user_info);
                holder.userImg = (CustomShapeImageView)convertView.findViewById(R.id.userImg);
                holder.buyBtn = (TextView)convertView.findViewById(R.id.buy_btn);
                holder.addTime = (TextView)convertView.findViewById(R.id.addtime);
                holder.messageText = (TextView)convertView.findViewById(R.id.prive_tv);

                holder.stockInfoLayout = (LinearLayout)convertView.findViewById(R.id.stock_info_layout);
                holder.stockName = (TextView)convertView.findViewById(R.id.stock_name);
                holder.stockCode = (TextView)convertView.findViewById(R.id.stock_code);

                holder.positionText = (TextView)convertView.findViewById(R.id.position_txt);
                holder.positionPercent = (TextView)convertView.findViewById(R.id.position_percent_tv);

                holder.noteLayout = (LinearLayout)convertView.findViewById(R.id.note_layout);
                holder.noteInfo = (TextView)convertView.findViewById(R.id.note_info);

                holder.spaceLine = convertView.findViewById(R.id.space_line);
                holder.moreChanceLayout = (LinearLayout)convertView.findViewById(R.id.more_chance_layout);
                holder.bottomAnchor = convertView.findViewById(R.id.bottom_anchor);

                convertView.setTag(holder);
            }else{
                holder = (ChanceViewHolder)convertView.getTag();
            }

            bindItem(holder, position);

            return convertView;
        }

    }

    class ChanceViewHolder{
        RelativeLayout chanceTitleLayout;//chance_title_layout
        RelativeLayout geniusContentLayout;//genius_content_layout
        LinearLayout userInfoLayout;//user_info_layout
        TextView userName;//username
        TextView userInfo;//user_info
        CustomShapeImageView userImg;//userImg
        TextView buyBtn;//buy_btn
        TextView addTime;//addtime
        TextView messageText;//prive_tv

        LinearLayout stockInfoLayout;//stock_info_layout
        TextView stockName;//stock_name
        TextView stockCode;//stock_code

        TextView positionText;//position_txt
        TextView positionPercent;//position_percent_tv

        LinearLayout noteLayout;//note_layout
        TextView noteInfo;//note_info

        View spaceLine;//space_line
        LinearLayout moreChanceLayout;//more_chance_layout
        View bottomAnchor;//bottom_anchor
    }

    /**
     * Binds every view for stocks[position] on each call. Visibility is set in both branches, and
     * tags and listeners are set again, so a recycled row never keeps the state or click target of
     * an earlier entry.
     */
    private void bindItem(ChanceViewHolder holder, int position) {

        TradeChanceStock1 stock = stocks.get(position);


        //用户相关数据绑定
        StringUtils.loadImage(stock.getLogoPhotoUrl(), holder.userImg, R.drawable.user_male);

        holder.userName.setText(stock.getUserName());

        // Builds "(" + winRatioTitle + stripped winRatio + " · " + monthYieldTitle + stripped
        // monthYield + ")". For example, titles A and B with values v1 and v2 give "(Av1 · Bv2)".
        StringBuffer userInfo = new StringBuffer()
                .append("(")
                .append(stock.getWinRatioTitle())
                .append(StockFormatter.stripPlusSign(stock.getWinRatio()))
                .append(" · ")
                .append(stock.getMonthYieldTitle())
                .append(StockFormatter.stripPlusSign(stock.getMonthYield()))
                .append(")");

        // colors and keywords are parallel arrays: index 0 is the win ratio and index 1 is the
        // month yield. Each colour is worked out from the unstripped value, but it is applied to
        // the stripped text that actually appears in the string.
        int[] colors = {  StockFormatter.colorByChangeText(stock.getWinRatio()),
                StockFormatter.colorByChangeText(stock.getMonthYield()) };
        String[] keywords = {   StockFormatter.stripPlusSign(stock.getWinRatio()),
                StockFormatter.stripPlusSign(stock.getMonthYield()) };

        SpannableString userInfoSpannable = StockFormatter.colorSpansForKeywords(userInfo.toString(), colors, keywords);
        holder.userInfo.setText(userInfoSpannable);

        holder.addTime.setText(stock.getAddTime());
        holder.messageText.setText(stock.getMessage0());


        //股票相关数据绑定
        holder.stockName.setText(stock.getStockName());
        // An empty code shows blank text instead of a bare "()".
        if(StringUtils.isEmpty(stock.getStockCode())){
            holder.stockCode.setText("");
        }else{
            StringBuffer stockInfo = new StringBuffer()
                    .append("(")
                    .append(stock.getStockCode())
                    .append(")");
            holder.stockCode.setText(stockInfo.toString());
        }

        holder.positionText.setText(stock.getMessage2());
        holder.positionPercent.setText(stock.getPosition());

        // Both branches set visibility, because a recycled row may arrive with the note section
        // hidden.
        if(StringUtils.isEmpty(stock.getPlanMessage())){
            holder.noteLayout.setVisibility(View.GONE);
        }else{
            holder.noteLayout.setVisibility(View.VISIBLE);
            holder.noteInfo.setText(stock.getPlanMessage());
        }

        // These four sections get the same visibility on every row of this list.
        holder.chanceTitleLayout.setVisibility(View.GONE);
        holder.spaceLine.setVisibility(View.VISIBLE);
        holder.moreChanceLayout.setVisibility(View.GONE);
        holder.bottomAnchor.setVisibility(View.GONE);


        //头像
        holder.userImg.setTag(stock);
        holder.userImg.setOnClickListener(itemClickListener);

        //用户信息
        holder.userInfoLayout.setTag(stock);
        holder.userInfoLayout.setOnClickListener(itemClickListener);

        //股票信息区域
        holder.stockInfoLayout.setTag(stock);
        holder.stockInfoLayout.setOnClickListener(itemClickListener);

        holder.geniusContentLayout.setTag(stock);
        holder.geniusContentLayout.setOnClickListener(itemClickListener);

        //购买按钮
        holder.buyBtn.setTag(stock);
        holder.buyBtn.setOnClickListener(itemClickListener);
    }

    /**
     * Picks an action by the id of the clicked view and reads the TradeChanceStock1 stored as that
     * view's tag by bindItem.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        @Instrumented
        public void onClick(View v){
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if(id == R.id.genius_content_layout){
                TradeChanceStock1 stock = (TradeChanceStock1)v.getTag();
                // Only this branch checks for a null tag before opening the stock position with
                // request id 54 and list id 1.
                if(stock != null)
                    ActivityNavigator.openStockPositionIfValid(54,stock.getListID(),1,stock.getInnerCode(),stock.getStockCode(),stock.getStockName(),stock.getMarket(),stock.getUserID(),true);
            }else if(id == R.id.userImg || id == R.id.user_info_layout){
                TradeChanceStock1 stock = (TradeChanceStock1)v.getTag();
                // Opens the user page with request id 50 and the row's user id and name.
                ActivityNavigator.moveToUserPage(50,stock.getUserID(), stock.getUserName(), true);
            }else if(id == R.id.buy_btn){
                TrackingHelper.trackEvent(ChanceActivity.this,"find_buy");
                // The buy flow goes on only when UserManager.checkLogin returns false. Otherwise
                // nothing more happens here.
                if(!UserManager.checkLogin(ChanceActivity.this)){
                    TradeChanceStock1 stock = (TradeChanceStock1)v.getTag();
                    String market = stock.getMarket();
                    // Markets that StockMarketUtil treats as Hong Kong, plus the market code "7",
                    // go to ForeignTradeHelper with buy type 0. Every other market opens
                    // TradeActivity.
                    if(StockMarketUtil.isHkMarket(market) || market.equals("7")){
                        ForeignTradeHelper.startForeignBuy(ChanceActivity.this,0,stock.getStockName(),stock.getStockCode(),stock.getInnerCode(),market);
                    }else{
                        // Builds a stock request with id -1 and an empty last argument, then marks
                        // it as a buy (type 0) before moving to TradeActivity.
                        ActivityRequestContext requestContext = ActivityRequestContextFactory.createStockRequest(-1, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), "");
                        requestContext.setBuySellType(0);
                        moveNextActivity(TradeActivity.class, requestContext);
                    }
                }
            }else if(id == R.id.stock_info_layout){
                TradeChanceStock1 stock = (TradeChanceStock1)v.getTag();
                // Converts the market string to a market id for the first argument and passes the
                // raw string as well, with 6 as the final argument.
                ActivityNavigator.moveToStockByType(StockMarketUtil.toMarketId(stock.getMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getMarket(), 6);
            }
        }
    };

    /**
     * Only replies to request 305 are handled here. Other ids go only to the superclass.
     */
    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);

        if(requestId == 305){

            // The refresh indicator is stopped before parsing, so it stops even when the reply
            // fails to parse.
            stopRefreshing();

            chanceResponse = CommonResponseParser.fromJson2(result, ChanceResponse.class);

            // When parsing fails, the old list is kept. The list is replaced rather than copied,
            // and a null getTradeData is shown as an empty list.
            if(chanceResponse != null) {

                List<TradeChanceStock1> tradeData = chanceResponse.getTradeData();
                stocks = tradeData != null ? tradeData : new ArrayList<TradeChanceStock1>();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void refreshData() {
        // Request 305 is the id that updateViewData matches the reply against.
        ActivityNavigator.openChance(305, false);
    }

}
