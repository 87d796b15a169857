/*
 * Shows one simulated fund holding: a header with the fund's latest price figures, a grid of eight
 * label/value pairs and a list of history rows. onCreate binds the views and then copies the
 * launch request into fields. A tradeType of 1 or 2 switches the grid to closed-position wording;
 * any other value gives current-holding wording. Each onResume sends request 204, and
 * updateViewData fills the header and grid from the first returned position and the rows from the
 * history list. Clicks on the stock header, the buy and sell buttons and the history cells pass
 * the stored codes and market to navigation helpers.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.FundHistoryData;
import com.priroren.stock.data.entity.FundListItemResponse;
import com.priroren.stock.data.entity.FundPositionBasic;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.TextTrimUtil;

import java.util.ArrayList;
import java.util.List;

public class FundVirtualPositionDetailActivity extends SystemBasicSubActivity implements View.OnClickListener{

	/**
	 * Read from the launch request in initData and 0 until then. The values 1 and 2 select the
	 * closed-position layout, and 2 also sends buy and sell through
	 * FundNavigator.openTabOperateByCode instead of the compound submit screen.
	 */
	private int tradeType = 0;
	private String userId;
	private String stockCode;
	private String stockName;
	/**
	 * Market code string from the launch request. "20" switches the header to
	 * per-ten-thousand-unit income and seven-day yield, and the code is also converted by
	 * StockMarketUtil.toMarketId when navigating from the stock header.
	 */
	private String stockMarket;
	private String innerCode;
	
	// 控件
	private View titleBackBtn, titleShareBtn;
	private TextView titleNameView;
	private TextView stockNameView;
	private TextView newPriceView;
	private TextView upDownView;
	private LinearLayout curPositionLayout;
	private LinearLayout historyLayout;
	private LinearLayout buySellLayout;
	private TextView buyBtn;
	private TextView sellBtn;
	private TextView scheduleBtn;
	private TextView newValueView;
	private TextView positionNumView;
	private TextView perStockCostView;
	private TextView firstTradeTimeView;
	private TextView profitRatioView;
	private TextView floatProfitView;
	private TextView stockNumView;
	private TextView positionView;
	private String marketLabel;
	
	private TextView totalProfitRateView;
	private TextView totalProfitView;
	private TextView tradeVolView;
	private TextView tradeSumView;
	private TextView buyCostText;
	private TextView tradeSellSumText;
	private TextView sellCostText;
	private TextView buyTimeText;
	private TextView clearTimeText;
	private TextView stockPeriodText;
	private TextView newPriceViewTitle;
	private TextView upDownViewTitle;
	
    /**
     * Label cells of the grid, each paired with a value view declared above. Their texts are
     * rewritten whenever the layout switches between closed-position and current-holding wording.
     */
    private TextView newValueText, perStockCostText, 
    positionNumText, positionText, profitRatioText, floatProfitText, stockNumText, firstTradeTimeText;
	private LinearLayout stockLayout;
	private LinearLayout historyListLayout;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_virtual_position_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initData writes to titleNameView, the three layouts,
		// the buttons and the label views that initViews looks up; those fields would still be
		// null otherwise.
		initViews();
		initData();
	}
	
	private void initViews(){
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleNameView = (TextView)findViewById(R.id.tv_titleName);
		stockNameView = (TextView)findViewById(R.id.stockNameView);
		newPriceView = (TextView)findViewById(R.id.newPriceView);
		upDownView = (TextView)findViewById(R.id.upDownView);
		
		stockNameView.setText(stockName);
		curPositionLayout = (LinearLayout)findViewById(R.id.curPositionLayout);
		historyLayout = (LinearLayout)findViewById(R.id.historyLayout);
		buySellLayout = (LinearLayout)findViewById(R.id.buySellLayout);
		buyBtn = (TextView)findViewById(R.id.buyBtn);
		sellBtn = (TextView)findViewById(R.id.sellBtn);
		scheduleBtn = (TextView)findViewById(R.id.scheduleBtn);
		
		newValueText = (TextView)findViewById(R.id.newValueText);
		perStockCostText = (TextView)findViewById(R.id.perStockCostText);
		positionNumText = (TextView)findViewById(R.id.positionNumText);
		positionText = (TextView)findViewById(R.id.positionText);
		profitRatioText = (TextView)findViewById(R.id.profitRatioText);
		floatProfitText = (TextView)findViewById(R.id.floatProfitText);
		stockNumText = (TextView)findViewById(R.id.stockNumText);
		firstTradeTimeText = (TextView)findViewById(R.id.firstTradeTimeText);
		
		newValueView = (TextView)findViewById(R.id.newValue);
		positionNumView = (TextView)findViewById(R.id.positionNum);
		perStockCostView = (TextView)findViewById(R.id.perStockCost);
		firstTradeTimeView = (TextView)findViewById(R.id.firstTradeTime);
		profitRatioView = (TextView)findViewById(R.id.profitRatio);
		floatProfitView = (TextView)findViewById(R.id.floatProfit);
		stockNumView = (TextView)findViewById(R.id.stockNum);
		positionView = (TextView)findViewById(R.id.position);
		totalProfitRateView=(TextView) findViewById(R.id.totalProfitRate);
		totalProfitView=(TextView) findViewById(R.id.totalProfit);
		tradeVolView=(TextView) findViewById(R.id.tradeVol);
		tradeSumView=(TextView) findViewById(R.id.tradeSum);
		buyCostText=(TextView) findViewById(R.id.buyCost);
		tradeSellSumText=(TextView) findViewById(R.id.tradeSellSum);
		sellCostText=(TextView) findViewById(R.id.sellCost);
		buyTimeText=(TextView) findViewById(R.id.buyTime);
		clearTimeText=(TextView) findViewById(R.id.clearTime);
		stockPeriodText=(TextView) findViewById(R.id.stockPeriod);
		newPriceViewTitle=(TextView) findViewById(R.id.newPriceViewTitle);
		upDownViewTitle=(TextView) findViewById(R.id.upDownViewTitle);
		
		
		stockLayout = (LinearLayout)findViewById(R.id.stockLayout);
		// The stock header acts as a link: onClick opens the quote page of the fund held in the
		// stored fields.
		stockLayout.setOnClickListener(this);
		historyListLayout = (LinearLayout)findViewById(R.id.historyListLayout);
		
		buyBtn.setOnClickListener(this);
		sellBtn.setOnClickListener(this);
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		
		// Called last because it resizes all sixteen grid views, which must already be found.
		applyBigFontSize();
	}
	
	/**
	 * The labels set here are provisional. updateViewData rewrites all eight for the same
	 * tradeType once request 204 answers, and in the current-holding case it exchanges the
	 * position and position-count labels compared with this method.
	 */
	private void initData(){
		titleNameView.setText("基金模拟交易明细");
		titleShareBtn.setVisibility(View.GONE);
		
		scheduleBtn.setVisibility(View.GONE);
		
		tradeType = initRequest.getType();
		stockCode = initRequest.getStockCode();
		stockName = initRequest.getStockName();
		innerCode = initRequest.getInnerCode();
		userId = initRequest.getUserId();
		stockMarket = initRequest.getStockMark();
		// marketLabel stays null when no market code was passed. "19" or "20" gives the
		// fund-market label, and any other code gives the stock-market label.
		if(!StringUtils.isEmpty(stockMarket)){
			if(stockMarket.equals("19")|| stockMarket.equals("20")){
				marketLabel="基金市场";
			}
			else{
				marketLabel="股票市场";
			}
		}
		
		// When UserManager.isCurrentUser rejects the position's userId, the sell button is hidden;
		// the buy button remains.
		if(!UserManager.isCurrentUser(userId)){
			sellBtn.setVisibility(View.GONE);
		}
		
		// Closed positions never offer selling, whatever the user check above decided.
		if(tradeType==1 || tradeType==2){
			sellBtn.setVisibility(View.GONE);
			titleNameView.setText("基金模拟历史持仓明细");
			curPositionLayout.setVisibility(View.VISIBLE);
			buySellLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
			
			newValueText.setText("累计收益");
			floatProfitText.setText("持有周期");
			positionNumText.setText("累计买入");
			perStockCostText.setText("买入日期");
			positionText.setText("累计盈亏");
			profitRatioText.setText("年化回报");
			stockNumText.setText("累计卖出");
			firstTradeTimeText.setText("清仓日期");
			
			// Header titles are set here only for closed positions; for current holdings
			// updateViewData sets them together with the values.
			if("20".equals(stockMarket)){
				newPriceViewTitle.setText("万份收益");
				upDownViewTitle.setText("七日年化收益率");
			}
			else{
				newPriceViewTitle.setText("最新净值");
				upDownViewTitle.setText("涨跌幅");
			}

		}
		else{
			titleNameView.setText("基金模拟交易明细");
			curPositionLayout.setVisibility(View.VISIBLE);
			buySellLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
			
			newValueText.setText("资       产");
			floatProfitText.setText("累计收益");
			positionNumText.setText("持仓数量");
			perStockCostText.setText("每份成本");
			positionText.setText("仓       位");
			profitRatioText.setText("累计盈亏");
			stockNumText.setText("可卖数量");
			firstTradeTimeText.setText("买入日期");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}
	
	@Override
	protected void refreshData() {
		// refreshData runs on every onResume, so the figures reload after returning from a buy or
		// sell screen. It shows dialog 0 and queues request 204, which carries the position id
		// from the launch request and the portfolio fid held in FundNavigator.
		showDialog(0);
		List<KeyValueData> pairList = new ArrayList<KeyValueData>();
		KeyValueData pair = new KeyValueData("id", initRequest.getId());
		pairList.add(pair);
		
		pair = new KeyValueData("fid", FundNavigator.portfolioFid);
		pairList.add(pair);
		
		ActivityRequestContext requestData=new ActivityRequestContext();
		requestData.setRequestID(204);
		requestData.setKeyValueDatas(pairList);
		addRequestToRequestCache(requestData);
	}
		
	@Override
	protected void updateViewData(int rspDataTag, String result) {
		// The base class sees every response first; only tag 204 is handled below.
		super.updateViewData(rspDataTag, result);
		if(rspDataTag==204){
			FundListItemResponse data = FundJsonResolver.parseFundListItem(result);
			if(data!=null){
				List<FundPositionBasic> listData = data.getStockList();
				// Only the first entry of the stock list is shown. An empty or missing list leaves
				// the header and grid with their earlier texts, while the history list below is
				// still processed.
				if(listData!=null && listData.size()>0){
					FundPositionBasic temp = listData.get(0);
					stockNameView.setText(temp.getStockName());
					// For market "20" both header values use a fixed colour. The seven-day rate
					// and its date are concatenated, and the date part is passed again with a
					// colour and size 10 so that StockFormatter can style it. Other markets show
					// unit net value and the change percent, coloured by colorByPercentString.
					if("20".equals(stockMarket)){
						newPriceView.setTextColor(getResColor(R.color.color_fund_f23030));
						newPriceView.setText(temp.getProfitPerWan());
						upDownView.setTextColor(getResColor(R.color.color_fund_f23030));
						upDownView.setText(StockFormatter.colorAndSizeSpan(temp.getSevenDayRate()+temp.getSevenDayDate(),
								temp.getSevenDayDate(), R.color.color_first_text, 10));
					}
					else{
						newPriceView.setText(temp.getUnitMarketPrice());
						upDownView.setTextColor(StockFormatter.colorByPercentString(temp.getUpdown()));
						upDownView.setText(StockFormatter.appendPercent(temp.getUpdown(),false));
					}
					if(tradeType==1 || tradeType==2){
						
						newValueText.setText("累计收益");
						floatProfitText.setText("持有周期");
						positionNumText.setText("累计买入");
						perStockCostText.setText("买入日期");
						positionText.setText("累计盈亏");
						profitRatioText.setText("年化回报");
						stockNumText.setText("累计卖出");
						firstTradeTimeText.setText("清仓日期");

						// Cumulative yield and annual yield get a literal % appended, so "12.5"
						// becomes "12.5%". The yield cell takes its colour from the floating
						// income string, not from the yield itself.
						newValueView.setText(temp.getFloatYield()+"%");
						newValueView.setTextColor(StockFormatter.colorByPercentString(temp.getFloatIncome()));
						floatProfitView.setText(temp.getCycleDays()+"天");
						positionNumView.setText(temp.getBuyTotalPrice());
						// Strips a trailing whitespace-plus-h:m:s time, leaving only the date
						// part. For example, a value ending in " 09:30:00" loses that suffix; a
						// value without a time is left unchanged.
						perStockCostView.setText((temp.getFirstTradingTime()).replaceAll("\\s+\\d+:\\d+:\\d+",""));
						positionView.setText(temp.getFloatIncome());
						positionView.setTextColor(StockFormatter.colorByPercentString(temp.getFloatIncome()));
						profitRatioView.setText(temp.getAnnualYield()+"%");
						stockNumView.setText(temp.getSellTotalPrice());
						firstTradeTimeView.setText((temp.getLastTradingTime()).replaceAll("\\s+\\d+:\\d+:\\d+",""));
					}
					else{
						newValueText.setText("资       产");
						floatProfitText.setText("累计收益");
						positionNumText.setText("仓       位");
						perStockCostText.setText("每份成本");
						positionText.setText("持仓数量");
						profitRatioText.setText("累计盈亏");
						stockNumText.setText("可卖数量");
						firstTradeTimeText.setText("买入日期");
						
						newValueView.setText(temp.getMarketTotalPrice());
						
						// The yield cell is coloured from the floating income, the same source as
						// the income cell, so both share one colour.
						floatProfitView.setTextColor(StockFormatter.colorByPercentString(temp.getFloatIncome()));
						floatProfitView.setText(StockFormatter.appendPercent(temp.getFloatYield(), false));
						positionNumView.setText(StockFormatter.appendPercent(temp.getPosition(), false));
						perStockCostView.setText(temp.getUnitPrice());
						positionView.setText(temp.getPositionNum());
						profitRatioView.setTextColor(StockFormatter.colorByPercentString(temp.getFloatIncome()));
						profitRatioView.setText(temp.getFloatIncome());
						stockNumView.setText(temp.getTodaySellAmount());
						firstTradeTimeView.setText(TextTrimUtil.trimAfterSpace(temp.getFirstTradingTime()));
						// Per-unit cost and sellable quantity are filled but then hidden, so a
						// current holding shows six of the eight cells.
						perStockCostView.setVisibility(View.GONE);
						perStockCostText.setVisibility(View.GONE);
						stockNumView.setVisibility(View.GONE);
						stockNumText.setVisibility(View.GONE);
						
						// Repeats the header logic above and also sets the header titles, which
						// initData sets only for closed positions.
						if("20".equals(stockMarket)){
							newPriceViewTitle.setText("万份收益");
							newPriceView.setTextColor(getResColor(R.color.color_fund_f23030));
							newPriceView.setText(temp.getProfitPerWan());
							upDownViewTitle.setText("七日年化收益率");
							upDownView.setTextColor(getResColor(R.color.color_fund_f23030));
							upDownView.setText(StockFormatter.colorAndSizeSpan(temp.getSevenDayRate()+temp.getSevenDayDate(),
									temp.getSevenDayDate(), R.color.color_first_text, 10));
						}
						else{
							newPriceViewTitle.setText("最新净值");
							newPriceView.setText(temp.getUnitMarketPrice());
							upDownViewTitle.setText("涨跌幅");
							upDownView.setTextColor(StockFormatter.colorByPercentString(temp.getUpdown()));
							upDownView.setText(StockFormatter.appendPercent(temp.getUpdown(),false));
						}
					}
				}
				// History rows are built even when the stock list was empty. With no history rows,
				// historyListLayout keeps whatever it held before.
				List<FundHistoryData> dataList = data.getHistoryList();
				if(dataList!=null && dataList.size()>0){
					// itemClickListener is handed to ListRowBuilder for the row views. The two
					// numeric arguments pass through unchanged.
					ListRowBuilder.fillPositionRows(this, 
							historyListLayout, 
							R.layout.item_fund_position_detail, 
							dataList, 
							48, 
							1, 
							itemClickListener);
				}
			}
		}
	}
	
	/**
	 * Handles clicks on history-row cells and casts each clicked view's tag to the row's
	 * FundHistoryData. The left cell opens the row's own fund. The right cell opens the asset
	 * described by the buy fields, using its buy market, codes and name. Other view ids fall
	 * through without action.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			switch (view.getId()) {
				case R.id.tv_fund_left:
					FundHistoryData leftAsset = (FundHistoryData) view.getTag();
					ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(leftAsset.getStockMarket()),
							leftAsset.getInnerCode(), 
							leftAsset.getStockCode(), leftAsset.getStockName(), leftAsset.getStockMarket(), 
							"virtual");
				break;
				
				case R.id.tv_fund_right:
					FundHistoryData rightAsset = (FundHistoryData) view.getTag();
					ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(rightAsset.getBuyMarket()),
							rightAsset.getBuyInnerCode(), 
							rightAsset.getBuyStockCode(), rightAsset.getBuyStockName(), rightAsset.getBuyMarket(), 
							"virtual");
				break;
			}
		}
	};

	/**
	 * Shrinks the eight label views and eight value views to size 10 only when isBigFont is true;
	 * otherwise the layout's sizes stay.
	 */
	private void applyBigFontSize() {
		if (isBigFont()) {
			newValueText.setTextSize(10);
			perStockCostText.setTextSize(10);
			positionNumText.setTextSize(10);
			positionText.setTextSize(10);
			profitRatioText.setTextSize(10);
			floatProfitText.setTextSize(10);
			stockNumText.setTextSize(10);
			firstTradeTimeText.setTextSize(10);
			
			newValueView.setTextSize(10);
			perStockCostView.setTextSize(10);
			positionNumView.setTextSize(10);
			positionView.setTextSize(10);
			profitRatioView.setTextSize(10);
			floatProfitView.setTextSize(10);
			stockNumView.setTextSize(10);
			firstTradeTimeView.setTextSize(10);
		}
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		// Each click is reported to the GrowingIO agent before the id switch; the share view is
		// registered but has no case, so its clicks do nothing further.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.stockLayout:
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(stockMarket),
						innerCode, stockCode, stockName, stockMarket, "virtual");
	        	break;
	        case R.id.buyBtn:
	        	// Proceeds only when UserManager.checkLoginTo returns false for this activity with
	        	// code 1; otherwise nothing further happens here.
	        	if(!UserManager.checkLoginTo(FundVirtualPositionDetailActivity.this, 1)){
					// Type 2 opens FundNavigator's operate tab with 1 for buying and 1002. All
					// other types open the compound submit screen with "fundPurchase".
					if(tradeType==2){
						FundNavigator.openTabOperateByCode(innerCode, stockCode, stockName, 
								stockMarket, 1, 1002);
					}
					else{
						ActivityNavigator.submitFundCompound(innerCode, stockCode, stockName, stockMarket, 
		            			"fundPurchase", 1);
					}
				}
	        	break;
	        case R.id.sellBtn:
	        	if(!UserManager.checkLoginTo(FundVirtualPositionDetailActivity.this, 1)){
					// Same routing as buying, with operation 2 for type 2 and "fundRedemption" for
					// the other types.
					if(tradeType==2){
						FundNavigator.openTabOperateByCode(innerCode, stockCode, stockName, stockMarket, 
								2, 1002);
					}
					else{
						ActivityNavigator.submitFundCompound(innerCode, stockCode, stockName, stockMarket, 
			            		"fundRedemption", 1);
					}
				}
	        	break;
	        case R.id.fund_titleBackBtn:
	        	finish();
	        	break;
		}
	}
    
}
