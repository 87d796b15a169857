/*
 * Shows one user's contest account: a stats header plus holdings, current orders and history trade
 * lists. onCreate takes the user and contest IDs from initRequest, inflates the content into the
 * scroll view and binds every view. refreshData and pull-down re-send initRequest. Replies with ID
 * 53 are split into account, stock, delegate and clear lists that fill the header and the three
 * lists. Row buttons go through itemClickListener to detail, trade or cancel screens; a confirmed
 * cancel sends request 44, and a successful cancel reloads everything. Pull-up asks for further
 * history pages with request 106.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.AccountData;
import com.priroren.stock.data.entity.ClearStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.RankViewHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.ContestDataParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.TextTrimUtil;

import java.util.List;
import java.util.Map;

public class MatchActivity extends SystemBasicScrollActivity{
	
	private RelativeLayout positionTitleLayout, entrustTitleLayout, historyTitleLayout; // 持仓、委托、历史三个标题栏
	
	private LinearLayout contentLayout; // 总布局
	
	private RelativeLayout entrustLayout; // 显示当前委托
	
	private SmartImageView userImg; // 用户头像
	
	/**
	 * Value views paired with their label ("Text") views; both sets are shrunk together on short
	 * screens in onCreate.
	 */
	private TextView userName, tradeTime, userRanking, rateValue, totalValue, position, monthTrade, winRate, holdStockDay, monthRate, 
                	lastTradeTime, fundValue,
                	rateText, totalValueText, positionText, monthTradeText, winRateText, holdStockDayText, monthRateText, lastTradeTimeText, fundValueText, tradeTimeText;
	/**
	 * Both are read once in onCreate; userId decides whether current orders show and which share
	 * toast appears, and listId keys the history paging request.
	 */
	private String userId, listId; // userId - 用户ID, listId - 比赛ID
	
	private TextView positionSubTitleView, entrustSubTitleView, historySubTitleView; // 持仓等3个,初始化就行,有值才显示数字
	
	private RelativeLayout positionSubTitleMoreBtn, entrustSubTitleMoreBtn, historySubTitleMoreBtn; // 3个更多按钮
	
	private LinearLayout positionListLayout, entrustListLayout, historyListLayout;
	
	/**
	 * Order chosen by the last cancel-button tap, kept so onDialogClick can read its delegate ID
	 * after the confirmation dialog; null until such a tap.
	 */
	private EntrustStock cancelStock;
	
	/**
	 * Reset to 1 by refreshData and incremented before each pull-up request, so the first pull-up
	 * after a refresh asks for page 2.
	 */
	private int pageIndex = 1; // 历史成交分页机制: 页码
	
	@Override
	protected void setLayout()
	{
		setContentView(R.layout.match);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// All setup runs in one try; an exception part way is only printed and leaves the later
		// fields null.
		try
		{
			
			// The launching request supplies the title, the user ID and the contest ID used by
			// later requests.
			titleNameView.setText(initRequest.getMainTitleName());
			userId = initRequest.getUserId();
			listId = initRequest.getId();
			
			// Inflated without a parent and attached to the scroll view first, so the
			// activity-wide findViewById calls below can reach its children.
			contentLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.matchcontentlayout, null);
			scrollView.addView(contentLayout);
			userImg = (SmartImageView) findViewById(R.id.userImg);
			userName = (TextView) findViewById(R.id.userName);
			tradeTime = (TextView) findViewById(R.id.tradeTime);
			userRanking = (TextView) findViewById(R.id.userRanking);
			rateValue = (TextView) findViewById(R.id.rateValue);
			totalValue = (TextView) findViewById(R.id.totalValue);
			position = (TextView) findViewById(R.id.position);
			monthTrade = (TextView) findViewById(R.id.monthTrade);
			winRate = (TextView) findViewById(R.id.winRate);
			holdStockDay = (TextView) findViewById(R.id.holdStockDay);
			monthRate = (TextView) findViewById(R.id.monthRate);
			lastTradeTime = (TextView) findViewById(R.id.lastTradeTime);
			fundValue = (TextView) findViewById(R.id.fundValue);
			
			rateText = (TextView) findViewById(R.id.rateText);
			totalValueText = (TextView) findViewById(R.id.totalValueText);
			positionText = (TextView) findViewById(R.id.positionText);
			monthTradeText = (TextView) findViewById(R.id.monthTradeText);
			fundValueText = (TextView) findViewById(R.id.fundValueText);
			winRateText = (TextView) findViewById(R.id.winRateText);
			holdStockDayText = (TextView) findViewById(R.id.holdStockDayText);
			monthRateText = (TextView) findViewById(R.id.monthRateText);
			lastTradeTimeText = (TextView) findViewById(R.id.lastTradeTimeText);
			tradeTimeText = (TextView) findViewById(R.id.tradeTimeText);
			
			positionTitleLayout = (RelativeLayout) findViewById(R.id.positionTitleLayout);
			entrustTitleLayout = (RelativeLayout) findViewById(R.id.entrustTitleLayout);
			historyTitleLayout = (RelativeLayout) findViewById(R.id.historyTitleLayout);
			positionTitleLayout.setOnClickListener(titleClickListener);
			entrustTitleLayout.setOnClickListener(titleClickListener);
			historyTitleLayout.setOnClickListener(titleClickListener);
			
			// Each title bar contains views with the same IDs, so these lookups are scoped to the
			// bar rather than to the activity.
			positionSubTitleView = (TextView) positionTitleLayout.findViewById(R.id.subTitleView);
			entrustSubTitleView = (TextView) entrustTitleLayout.findViewById(R.id.subTitleView);
			historySubTitleView = (TextView) historyTitleLayout.findViewById(R.id.subTitleView);
			positionSubTitleView.setText("持仓");
			entrustSubTitleView.setText("当前委托");
			historySubTitleView.setText("历史交易");
			
			positionSubTitleMoreBtn = (RelativeLayout) positionTitleLayout.findViewById(R.id.subTitleMoreBtn);
			entrustSubTitleMoreBtn = (RelativeLayout) entrustTitleLayout.findViewById(R.id.subTitleMoreBtn);
			historySubTitleMoreBtn = (RelativeLayout) historyTitleLayout.findViewById(R.id.subTitleMoreBtn);
			// The "more" buttons of all three bars start hidden.
			positionSubTitleMoreBtn.setVisibility(View.GONE);
			entrustSubTitleMoreBtn.setVisibility(View.GONE);
			historySubTitleMoreBtn.setVisibility(View.GONE);
			
			positionListLayout = (LinearLayout) findViewById(R.id.positionListLayout);
			entrustListLayout = (LinearLayout) findViewById(R.id.entrustListLayout);
			historyListLayout = (LinearLayout) findViewById(R.id.historyListLayout);
			
			// 设置显示当前委托，如果是自己显示，如果不是自己隐藏
			entrustLayout = (RelativeLayout) findViewById(R.id.entrustLayout);
			// Current orders are visible only when the viewed user is the signed-in user.
			if (UserManager.isCurrentUser(userId))
			{
				entrustLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				entrustLayout.setVisibility(View.GONE);
			}
			
			// Below a recorded screen height of 1000, every value and label drops to size 12
			// (setTextSize(float) takes sp units).
			if (DeviceInfo.screenHeight < 1000)
			{
				rateValue.setTextSize(12);
				totalValue.setTextSize(12);
				position.setTextSize(12);
				monthTrade.setTextSize(12);
				winRate.setTextSize(12);
				holdStockDay.setTextSize(12);
				monthRate.setTextSize(12);
				lastTradeTime.setTextSize(12);
				fundValue.setTextSize(12);
				tradeTime.setTextSize(12);
				
				rateText.setTextSize(12);
				totalValueText.setTextSize(12);
				positionText.setTextSize(12);
				monthTradeText.setTextSize(12);
				fundValueText.setTextSize(12);
				winRateText.setTextSize(12);
				holdStockDayText.setTextSize(12);
				monthRateText.setTextSize(12);
				lastTradeTimeText.setTextSize(12);
				tradeTimeText.setTextSize(12);
			}
			
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void refreshData()
	{
		// Restarting paging here means the next pull-up requests page 2 rather than continuing
		// from an old page.
		pageIndex = 1; // 下拉刷新页码复位
		addRequestToRequestCache(initRequest);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void updateViewData(final int requestID, String hsResult)
	{
		// The base class handles the reply first; this method then dispatches on the request ID.
		super.updateViewData(requestID, hsResult);
		
		// 不管成功失败,首先关闭下拉刷新动画
		completeRefresh();
		
		if (requestID == 53)
		{
			// The parser result is keyed "account", "stock", "delegate" and "clear"; a null map
			// leaves the screen unchanged.
			Map<String, List<?>> map = ContestDataParser.parseContestData(hsResult, userId);
			if (map != null)
			{
				// 静态数据 用户基本信息
				List<AccountData> accountList = (List<AccountData>) map.get("account");
				// Only the first account entry is shown; an empty or missing list keeps the
				// previous header values.
				if (accountList != null && accountList.size() > 0)
				{
					AccountData accountData = accountList.get(0);
					userName.setText(accountData.getUserName());
					tradeTime.setText(TextTrimUtil.trimAfterSpace(accountData.getFirstTradeTime())); // 首次交易时间
					userRanking.setText(RankViewHelper.formatRankValue(accountData.getRanked())); // 排名
					rateValue.setText(StockFormatter.appendPercent(accountData.getYield(),false)); // 收益率
					
					totalValue.setText(accountData.getTotalAssets()); // 总资产
					position.setText(StockFormatter.appendPercent(accountData.getPosition(),false)); // 仓位
					monthTrade.setText(accountData.getMonthTradeNumber()); // 月交易
					
					winRate.setText(StockFormatter.appendPercent(accountData.getWinRate(),false)); // 胜率
					holdStockDay.setText(accountData.getAvgHoldingDay()); // 持仓天数
					monthRate.setText(StockFormatter.appendPercent(accountData.getMonthYield(),false)); // 月收益
					lastTradeTime.setText(TextTrimUtil.trimAfterSpace(accountData.getLastTradeTime())); // 最后成交
					
					fundValue.setText(accountData.getAvaliableAsset()); // 可用资金
					// 用户头像
					userImg.setImageUrl(accountData.getLogoPhotoUrl(), R.drawable.user_male);
					// The history count comes from the account's clear total, not from the number
					// of rows loaded.
					historySubTitleView.setText("历史交易(" + accountData.getClearTotal() + ")"); // 历史交易次数
				}
				
				// 持仓列表
				List<PositionStock> positionList = (List<PositionStock>) map.get("stock");
				// A null list keeps the old title and rows; an empty list shows "持仓(0)".
				if (positionList != null)
				{
					positionSubTitleView.setText("持仓(" + positionList.size() + ")");
					// 发布持仓股票
					ListRowBuilder.fillStockRows((Activity) MatchActivity.this,positionListLayout, R.layout.sellstockitem,positionList,13,itemClickListener);
				}
				
				// 当前委托列表
				List<EntrustStock> delegateList = (List<EntrustStock>) map.get("delegate");
				if (delegateList != null)
				{
					entrustSubTitleView.setText("当前委托(" + delegateList.size() + ")");
					// 发布当前委托股票
					ListRowBuilder.fillStockRows((Activity) MatchActivity.this, entrustListLayout, R.layout.cancelstockitem,delegateList,14,itemClickListener);
				}
				
				// 历史交易列表
				List<ClearStock> clearList = (List<ClearStock>) map.get("clear");
				if (clearList != null)
				{
					// 发布历史交易股票
					ListRowBuilder.fillStockRows((Activity) MatchActivity.this, historyListLayout, R.layout.historystockitem,clearList, 15,itemClickListener);
				}
			}
		}
		// 撤单
		else if (requestID == 44)
		{
			UserData userData = ApiResponseParser.parseLoginResponse(hsResult);
			if (userData != null)
			{
				if (userData.getResult().equals("1"))
				{
					// 操作成功
					addRequestToRequestCache(initRequest);
					ToastTool.showToast(userData.getMessage());
				}
				else
				{
					ToastTool.showToast(userData.getMessage());
				}
			}
		}
		// 分页历史交易记录
		else if (requestID == 106)
		{
			List<ClearStock> clearStocks = ContestDataParser.parseClearStockJson(hsResult);
			if (clearStocks != null && clearStocks.size() > 0)
			{
				completeLoadMore(); // 请求到了数据,关闭上拉加载更多动画,等待下次上拉
				ListRowBuilder.fillClearStockRows(this, historyListLayout, R.layout.historystockitem,clearStocks, 15,itemClickListener);
			}
			else
			{
				// A null or empty page stops load-more until pullDownRefresh calls enableLoadMore
				// again.
				endLoadMore(); // 已经没有数据了,取消加载更多
			}
		}
		
	}
	
	/**
	 * The three title bars are registered in onCreate but their cases do nothing; only the
	 * refresh-button case acts.
	 */
	View.OnClickListener titleClickListener = new View.OnClickListener()
	{
		@Override
		@Instrumented
		public void onClick(View v)
		{
			VdsAgent.onClick(this, v);
			switch (v.getId())
			{
				case R.id.positionTitleLayout:
				
					break;
				case R.id.entrustTitleLayout:
				
					break;
				case R.id.historyTitleLayout:
					
					break;
				case R.id.titleRefreshBtn:
					// 点击刷新按钮，分享收益率
					final String cUserName = userName.getText().toString();
					final String monthRateS = monthRate.getText().toString();
					// The toast wording depends on whether the viewed user is the signed-in user.
					if (UserManager.isCurrentUser(userId))
					{
						ToastTool.showToast("分享我的收益");
					}
					else
					{
						ToastTool.showToast("分享Ta的收益");
					}
					
					break;
			}
		}
	};
	
	// 持仓交易内部按钮回调
	View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		@Override
		@Instrumented
		public void onClick(View view)
		{
			VdsAgent.onClick(this, view);
			// Each case casts the view's tag, so the tag type must match the button: PositionStock
			// for detail, buy and sell, ClearStock for history detail, EntrustStock for cancel.
			switch (view.getId())
			{
				case R.id.detailsBtn:
				{ // 查看股票详情
					PositionStock item = (PositionStock) view.getTag();
					// Position detail passes 0 as the third argument and the row's own user ID.
					ActivityNavigator.openStockPositionIfValid(
									54, 
									item.getListId(), 
									0, 
									item.getInnerCode(), 
									item.getStockCode(),
									item.getStockName(), 
									item.getStockMarket(), 
									item.getUserId(), 
									true
								);
					break;
				}
				case R.id.sellBtn:
				{ // 卖出股票
					PositionStock item = (PositionStock) view.getTag();
					// Sell uses buy/sell type 1 with -1 and an empty string as the first and last
					// arguments.
					ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(-1, item.getInnerCode(), item.getStockCode(), item.getStockName(), "");
					request.setBuySellType(1);
					moveNextActivity(TradeActivity.class, request);
					break;
				}
				case R.id.buyBtn:
				{ // 买入股票
					PositionStock item = (PositionStock) view.getTag();
					ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(-1, item.getInnerCode(), item.getStockCode(), item.getStockName(),"");
					// Buy uses buy/sell type 0 and also sets type 5, which sell does not.
					request.setBuySellType(0);
					request.setType(5);
					moveNextActivity(TradeActivity.class, request);
					break;
				}
				case R.id.historyDetailsBtn:
				{ // 查看股票详情
					ClearStock item = (ClearStock) view.getTag();
					// History detail differs from position detail by passing 1 and this screen's
					// userId instead of the row's user.
					ActivityNavigator.openStockPositionIfValid(54,
																item.getListID(),
																1,
																item.getInnerCode(),
																item.getStockCode(),
																item.getStockName(),
																item.getStockMarket(),
																userId,
																true
															);
					break;
				}
				case R.id.cancelBtn:
				{ // 撤单
					// The dialog callback gets no view, so the tapped order is saved here for
					// onDialogClick.
					cancelStock = (EntrustStock) view.getTag();
					DialogHelper.showConfirmDialog("是否撤单?", true, "");
					break;
				}
				// Whole-row taps from any of the three lists; the tag's class picks the getters,
				// and an unrecognised tag leaves all three values as empty strings.
				case 13:
				case 14:
				case 15:
				{ // 点击股票条目，按条目类型取出股票信息并跳转
					//针对多种类型数据，对不同的类实例设置不同的转换方式
					Object obj = view.getTag();
					String innerCode = "";
					String stockCode = "";
					String stockName = "";
					if (obj instanceof PositionStock)
					{
						PositionStock p = (PositionStock) obj;
						innerCode = p.getInnerCode();
						stockCode = p.getStockCode();
						stockName = p.getStockName();
					}
					else if (obj instanceof EntrustStock)
					{
						EntrustStock p = (EntrustStock) obj;
						innerCode = p.getInnerCode();
						stockCode = p.getStockCode();
						stockName = p.getStockName();
					}
					else if (obj instanceof ClearStock)
					{
						ClearStock p = (ClearStock) obj;
						innerCode = p.getInnerCode();
						stockCode = p.getStockCode();
						stockName = p.getStockName();
					}
					// The market ID is derived from an empty string, not from the row's market.
					ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(""), innerCode, stockCode, stockName, "");
					break;
				}
			}
		}
	};
	
	@Override
	public void onDialogClick()
	{
		// Sends cancel request 44 for the order saved by the cancel button; its reply is handled
		// under ID 44 in updateViewData.
		ActivityNavigator.requestInnerCodeWithDialog(44, cancelStock.getDelegateID());
	}
	
	@Override
	protected void pullDownRefresh()
	{
		// Resets pageIndex and resends the initial request.
		refreshData(); // 更新相关数据
		// Re-enables paging that endLoadMore may have switched off after an empty page.
		enableLoadMore(); // 激活上拉加载更多
		
	}
	
	@Override
	protected void pullUpRefresh()
	{
		// 历史交易上拉滚动分页
		pageIndex++;
		// A fresh request per page carries only ID 106, the contest ID and the page number.
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(106);
		request.setId(listId);
		request.setCurPage(pageIndex);
		addRequestToRequestCache(request);
	}
}
