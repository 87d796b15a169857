/*
 * Shows one stock position of a user, either current or historical, together with its trade
 * history, the owner's profile and a follow button. onCreate reads the launch request, binds views
 * and sets provisional visibility. refreshData queues that same request, and updateViewData then
 * handles replies by id: 54 fills the position, history rows, owner and plan; 68 updates the
 * follow button; 46 re-queries the follow relation. Stock fields, userInfo and relation are
 * overwritten by these replies and read later by the click listener. As a result, clicks act on
 * server values once data has arrived and on launch values before.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PositionBasic;
import com.priroren.stock.data.entity.PositionResponse;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.TradeDataResolver;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.TextTrimUtil;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.List;
import java.util.Map;

public class PositionActivity extends SystemBasicSubActivity {
	private TextView stockNameView;
	private TextView newPriceView;
	private TextView upDownView;

	private LinearLayout curPositionLayout;
	private LinearLayout historyLayout;
	private LinearLayout periodLayout;
	private RelativeLayout rightRow1Layout;
	private LinearLayout totalProfitLayout;
	private RelativeLayout buyBtn;
	private RelativeLayout sellBtn;
	private TextView newValueTextView;
	private TextView perStockCostTextView;
	private TextView positionNumTextView;
	private TextView positionTextView;
	private TextView profitRatioTextView;
	private TextView floatProfitTextView;
	private TextView stockNumTextView;
	private TextView firstTradeTimeTextView;

	// 现仓数据
	private TextView newValueView;
	// 最新市值
	private TextView positionNumView;
	// 持仓股数
	private TextView perStockCostView;
	// 每股成本
	private TextView profitRatioView;
	// 盈亏比例
	private TextView floatProfitView;
	// 浮动盈亏
	private TextView stockNumView;
	// 今可卖出
	private TextView firstTradeTimeView;
	// 首次成交

	// 历史数据
	private TextView stockPeriodView;
	private TextView positionView;
	// 仓位情况
	private TextView totalProfitRateView;
	// 累积盈亏比例
	private TextView totalProfitView;
	// 累积浮动盈亏
	private TextView tradeVolView;
	// 累积卖出股数
	private TextView tradeSumView;
	// 累积买入市值
	private TextView buyCostView;
	// 累积买入成本
	private TextView tradeSellSumView;
	// 累积卖出市值
	private TextView sellCostView;
	// 累积卖出成本
	private TextView buyTimeView;
	// 首次交易时间
	private TextView clearTimeView;
	// 最后清仓时间

	private LinearLayout historyListLayout;
	private LinearLayout buySellLayout;
	private RelativeLayout userLayout;
	private RoundImageView userImageView;
	private TextView userNameView;
	private TextView userDescView;
	private TextView followButton; // 关注按鈕
	private LinearLayout stockLayout;
	/**
	 * Null until a 54 reply carries user info. The click listener and updateFollowButton both
	 * check it before use.
	 */
	PositionResponse.PositionUserInfo userInfo;
	/**
	 * keyIds and valueIds are parallel arrays, so slot i pairs R.id.key(i+1) with R.id.value(i+1).
	 * Their length of 3 caps how many plan entries can be shown.
	 */
	private int[] keyIds = new int[] { R.id.key1, R.id.key2, R.id.key3 };
	private int[] valueIds = new int[] { R.id.value1, R.id.value2, R.id.value3 };
	private LinearLayout planInfoLayout;

	/**
	 * 0 selects the current-position layout in onCreate, and any other value selects the history
	 * layout. Both are provisional until the 54 reply.
	 */
	private int positionType = 0;// 默认为当前持仓
	private String stockCode, stockName, innerCode, stockMarket, userId,
			isSHGT;
	/**
	 * Set only from a 68 reply and read by the follow click. "1" and "2" are both treated as
	 * already following, and null falls through to "add".
	 */
	String relation;
	/**
	 * When true, onCreate hides rightRow1, the total-profit row and the period row. The flag is
	 * not consulted again.
	 */
	private boolean booFlag = false;

	@Override
	protected void setLayout() {
		setContentView(R.layout.position);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Read right after super.onCreate. The stock code, name, inner code and market are only
		// starting values, since the 54 reply replaces them.
		positionType = initRequest.getType();
		stockCode = initRequest.getStockCode();
		stockName = initRequest.getStockName();
		innerCode = initRequest.getInnerCode();
		stockMarket = initRequest.getStockMark();
		userId = initRequest.getUserId();
		booFlag = initRequest.isBoo();

		stockNameView = ((TextView) findViewById(R.id.stockNameView));
		newPriceView = ((TextView) findViewById(R.id.newPriceView));
		upDownView = ((TextView) findViewById(R.id.upDownView));
		stockNameView.setText(stockName);

		curPositionLayout = (LinearLayout) findViewById(R.id.curPositionLayout);
		historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
		periodLayout = (LinearLayout) findViewById(R.id.period_layout);

		buySellLayout = (LinearLayout) findViewById(R.id.buySellLayout);
		userLayout = (RelativeLayout) findViewById(R.id.user_layout);
		rightRow1Layout = (RelativeLayout) findViewById(R.id.rightRow1);
		totalProfitLayout = (LinearLayout) findViewById(R.id.total_profit_layout);
		buyBtn = (RelativeLayout) findViewById(R.id.buyBtn);
		sellBtn = (RelativeLayout) findViewById(R.id.sellBtn);
		// 现仓
		newValueTextView = (TextView) findViewById(R.id.newValueText);
		perStockCostTextView = (TextView) findViewById(R.id.perStockCostText);
		positionNumTextView = (TextView) findViewById(R.id.positionNumText);
		positionTextView = (TextView) findViewById(R.id.positionText);
		profitRatioTextView = (TextView) findViewById(R.id.profitRatioText);
		floatProfitTextView = (TextView) findViewById(R.id.floatProfitText);
		stockNumTextView = (TextView) findViewById(R.id.stockNumText);
		firstTradeTimeTextView = (TextView) findViewById(R.id.firstTradeTimeText);

		if (booFlag) {
			rightRow1Layout.setVisibility(View.GONE);
			totalProfitLayout.setVisibility(View.GONE);
			periodLayout.setVisibility(View.GONE);
		} else {
			rightRow1Layout.setVisibility(View.VISIBLE);
			totalProfitLayout.setVisibility(View.VISIBLE);
			periodLayout.setVisibility(View.VISIBLE);
		}

		// The layout chosen here is replaced in updateViewData, where the reply's action amount
		// decides between current and history.
		if (positionType == 0) {
			titleNameView.setText("模拟盘当前持仓");
			curPositionLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
			buySellLayout.setVisibility(View.VISIBLE);
			// Sell is hidden when the position belongs to someone else. Buy stays visible.
			if (!UserManager.isCurrentUser(userId)) {
				sellBtn.setVisibility(View.GONE);
			}

		} else {
			titleNameView.setText("模拟盘历史持仓");
			curPositionLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
			buySellLayout.setVisibility(View.GONE);
		}

		// Placed after the type branch so a "22" market overrides both cases and hides buy/sell.
		if (stockMarket != null && "22".equals(stockMarket))
			buySellLayout.setVisibility(View.GONE);

		newValueView = (TextView) findViewById(R.id.newValue);
		positionNumView = (TextView) findViewById(R.id.positionNum);
		perStockCostView = (TextView) findViewById(R.id.perStockCost);
		firstTradeTimeView = (TextView) findViewById(R.id.firstTradeTime);
		profitRatioView = (TextView) findViewById(R.id.profitRatio);
		floatProfitView = (TextView) findViewById(R.id.floatProfit);
		stockNumView = (TextView) findViewById(R.id.stockNum);
		positionView = (TextView) findViewById(R.id.position);

		totalProfitRateView = (TextView) findViewById(R.id.totalProfitRate);
		totalProfitView = (TextView) findViewById(R.id.totalProfit);
		tradeVolView = (TextView) findViewById(R.id.tradeVol);
		tradeSumView = (TextView) findViewById(R.id.tradeSum);
		buyCostView = (TextView) findViewById(R.id.buyCost);
		tradeSellSumView = (TextView) findViewById(R.id.tradeSellSum);
		sellCostView = (TextView) findViewById(R.id.sellCost);
		buyTimeView = (TextView) findViewById(R.id.buyTime);
		clearTimeView = (TextView) findViewById(R.id.clearTime);
		stockPeriodView = (TextView) findViewById(R.id.stockPeriod);

		planInfoLayout = (LinearLayout) findViewById(R.id.planInfoLayout);

		userImageView = (RoundImageView) findViewById(R.id.user_img);
		userNameView = (TextView) findViewById(R.id.user_name);
		userDescView = (TextView) findViewById(R.id.user_desc);
		followButton = (TextView) findViewById(R.id.base_blue_btn);
		stockLayout = (LinearLayout) findViewById(R.id.stockLayout);
		// A single listener serves the stock row, user row, buy, sell and follow views, and it
		// dispatches on view id.
		stockLayout.setOnClickListener(actionClickListener);
		historyListLayout = (LinearLayout) findViewById(R.id.historyListLayout);

		userLayout.setOnClickListener(actionClickListener);
		buyBtn.setOnClickListener(actionClickListener);
		sellBtn.setOnClickListener(actionClickListener);
		followButton.setOnClickListener(actionClickListener);

		// 设置 10号字
		applyBigFontSizes();
	};

	@Override
	protected void refreshData() {
		// 发请求
		showDialog(0);
		// The reply comes back through updateViewData, where initRequest's reply is handled by the
		// rid == 54 branch.
		addRequestToRequestCache(initRequest);
	}

	@Override
	protected void updateViewData(int rid, String result) {
		super.updateViewData(rid, result);
		if (rid == 54) {
			// The same reply text is parsed twice. One parse gives a map with "basic" and
			// "history" lists, the other a typed PositionResponse for owner and plan data.
			Map<String, List<?>> dataMap = TradeDataResolver
					.parseTradeData(result);
			PositionResponse response = CommonResponseParser
					.fromJson2(result, PositionResponse.class);
			if (dataMap != null) {
				List<PositionBasic> basicList = (List<PositionBasic>) dataMap
						.get("basic");

				if (basicList != null && basicList.size() > 0) {
					// Only the first basic entry is shown, even if the list holds more.
					PositionBasic position = basicList.get(0);

					// Exact text comparison, so only the string "0" selects the history layout.
					// For example, "300" selects the current layout.
					if (!position.getActionAmount().equals("0")) {
						titleNameView.setText("模拟盘当前持仓");
						curPositionLayout.setVisibility(View.VISIBLE);
						historyLayout.setVisibility(View.GONE);
						buySellLayout.setVisibility(View.VISIBLE);
						// 非自己不显示卖出按钮，自己显示
						if (!StringUtils.isEmpty(userId)
								&& UserManager.isCurrentUser(userId)) {
							sellBtn.setVisibility(View.VISIBLE);
						} else {
							sellBtn.setVisibility(View.GONE);
						}

					} else {
						titleNameView.setText("模拟盘历史持仓");
						curPositionLayout.setVisibility(View.GONE);
						historyLayout.setVisibility(View.VISIBLE);
						buySellLayout.setVisibility(View.GONE);
					}

					// These overwrite the launch values, so the stock-row and buy/sell clicks use
					// the server's code and market from here on.
					stockCode = position.getStockCode();
					stockName = position.getStockName();
					innerCode = position.getInnerCode();
					stockMarket = position.getStockMarket();
					
					stockNameView.setText(position.getStockName());

					// Price and change share one colour, derived from the sign text of getUpdown.
					newPriceView.setTextColor(StockFormatter
							.colorByNumericString(position.getUpdown()));
					newPriceView.setText(position.getUnitMarketPrice());
					upDownView.setTextColor(StockFormatter
							.colorByNumericString(position.getUpdown()));
					upDownView.setText(StockFormatter.appendPercent(
							position.getUpdown(), false));

					// The current view's first-trade time passes through trimAfterSpace, while the
					// history view's buyTime below shows the raw string.
					firstTradeTimeView.setText(TextTrimUtil
							.trimAfterSpace(position.getFirstTradingTime()));
					newValueView.setText(position.getMarketTotalPrice());
					perStockCostView.setText(position.getUnitPrice());
					profitRatioView.setTextColor(StockFormatter
							.colorByNumericString(position.getFloatYield()));
					profitRatioView.setText(StockFormatter.appendPercent(
							position.getFloatYield(), false));
					floatProfitView.setText(position.getFloatIncome());
					// 今可卖出
					stockNumView.setText(position.getTodaySellAmount());
					positionNumView.setText(position.getPositionNum());
					positionView.setText(StockFormatter.appendPercent(
							position.getPosition(), false));

					// Built by appending "%" directly, unlike profitRatioView, which uses
					// StockFormatter.appendPercent on the same value.
					totalProfitRateView
							.setText(position.getFloatYield() + "%");
					totalProfitView.setText(position.getFloatIncome());
					tradeVolView.setText(position.getSellTotal());
					tradeSumView.setText(position.getBuyTotalPrice());
					buyCostView.setText(position.getBuyUnitPrice());
					tradeSellSumView.setText(position.getSellTotalPrice());
					sellCostView.setText(position.getSellUnitPrice());
					buyTimeView.setText(position.getFirstTradingTime());
					clearTimeView.setText(position.getLastTradingTime());
					stockPeriodView.setText(position.getCycleDays());

					// Kept for the buy click, which passes it to BrokerManager.submitStockOrder.
					isSHGT = position.getIsSHGT();
				}

				// Rows are added only when the list is non-empty, and an empty history leaves
				// historyListLayout untouched.
				List historyList = (List) dataMap
						.get("history");
				if (historyList != null && historyList.size() > 0) {
					// 交易记录
					ListRowBuilder.fillPositionRows(this, historyListLayout,
							R.layout.positionitem, historyList, 20, 1, null);
				}

				// Owner and plan data are reached only when the trade-data map parsed, since this
				// block sits inside the dataMap null check.
				if (response != null) {
					userInfo = response.getUserInfo();
					if (userInfo != null) {
						// 发请求，获取关注人关系
						if (!StringUtils.isEmpty(userInfo.getUserID())) {
							// The reply to this 68 request arrives in the rid == 68 branch below,
							// which sets relation and redraws the follow button.
							ActivityNavigator.requestAddOperation(
									68, "",
									userInfo.getUserID());
						}
						// R.drawable.user_male is passed as the fallback image for the avatar.
						StringUtils.loadImage(userInfo.getUserImg(),
								userImageView, R.drawable.user_male);
						userNameView.setText(userInfo.getUserName());
						userDescView.setText(userInfo.getSlogan());
					}

					// The plan block is shown only when planData exists, its delegateID is neither
					// empty nor "0", and its dic list is non-null. Otherwise the layout is gone.
					if (response.getPlanData() != null
							&& !StringUtils.isEmpty(response.getPlanData()
									.getDelegateID())
							&& !"0".equals(response.getPlanData()
									.getDelegateID())
							&& response.getPlanData().getDic() != null) {
						// 给计划信息赋值
						planInfoLayout.setVisibility(View.VISIBLE);
						List<KeyValueData> dicList = response.getPlanData()
								.getDic();
						int i = 0;
						while (i < dicList.size() && i < keyIds.length) {
							// keyIds and valueIds hold only three slots, so entries beyond the
							// third are not shown; entries are
							// filled in order starting from slot 0.
							TextView key = (TextView) findViewById(keyIds[i]);
							TextView value = (TextView) findViewById(valueIds[i]);

							key.setText(dicList.get(i).getKey());
							value.setText(dicList.get(i).getValue());
							i++;
						}

						// Starts where the fill loop stopped and hides the unused slots. For
						// example, two dic entries leave i = 2, so only slot 2 is hidden.
						// INVISIBLE keeps their space, and slots are never set back to VISIBLE
						// here.
						for (int n = i; n < keyIds.length; n++) {
							TextView key = (TextView) findViewById(keyIds[n]);
							TextView value = (TextView) findViewById(valueIds[n]);

							key.setVisibility(View.INVISIBLE);
							value.setVisibility(View.INVISIBLE);
						}

					} else {
						planInfoLayout.setVisibility(View.GONE);
					}
				}
			}

		} else if (rid == 68) {
			// Handles the reply to the relation query sent after the 54 reply or after a follow
			// change.
			FriendData data = ApiResponseParser.parseRelationSigns(result);
			if (data != null) {
				// 获取关注关系，然后去更新关注按钮
				relation = data.getRelation();
				updateFollowButton(relation);
			}
		} else if (rid == 46) {
			// Handles the follow/unfollow reply. It shows the server message and then asks for the
			// relation again, so the button is redrawn from the 68 reply rather than being toggled
			// locally.
			UserData data = ApiResponseParser.parseLoginResponse(result);
			if (data != null && userInfo != null) {
				if (!StringUtils.isEmpty(userInfo.getUserID())) {
					ToastTool.showToast(data.getMessage());
					ActivityNavigator.requestAddOperation(
							68, "",
							userInfo.getUserID());
				}
			}
		}

	}

	/* 点击事件 */
	View.OnClickListener actionClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			// The tracking call runs before any dispatch, so every click on these views is
			// reported, including ones that do nothing.
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.stockLayout) {
				// Uses the fields last written by onCreate or the 54 reply.
				// StockMarketUtil.toMarketId maps the market string to the id argument.
				ActivityNavigator.moveToStockOrFundPlain(
						StockMarketUtil.toMarketId(stockMarket), innerCode,
						stockCode, stockName, stockMarket);
			} else if (id == R.id.base_blue_btn) {
				// 点击关注或取消关注
				if (userInfo != null && !StringUtils.isEmpty(userInfo.getUserID())) {
					// Must match updateFollowButton's test. "1" or "2" sends "del", and anything
					// else, including a null relation before the 68 reply, sends "add".
					if ("1".equals(relation) || "2".equals(relation)) {
						ActivityNavigator.requestAddOperation(
								46, "del",
								userInfo.getUserID());
					} else {
						ActivityNavigator.requestAddOperation(
								46, "add",
								userInfo.getUserID());
					}

				}
			} else if (id == R.id.user_layout) {
				if (userInfo != null) {
					ActivityNavigator.moveToUserPage(50,userInfo.getUserID(),userInfo.getUserName(), true);
				}
			} else {
				// Buy and sell proceed only when checkLogin returns false. A true result ends the
				// click here.
				if (UserManager.checkLogin(PositionActivity.this)) {
					return;
				}
				if (id == R.id.buyBtn) {
					// userTradeType 1 is set only when the viewed position is the user's own, and
					// buySellType 0 with type 5 marks this request for the trade screens.
					ActivityRequestContext arc = ActivityRequestContextFactory.createStockRequest(
							-1, "", stockCode, stockName, stockMarket);
					if (UserManager.isCurrentUser(userId)) {
						arc.setUserTradeType(1);
					}
					arc.setBuySellType(0);
					arc.setType(5);

					// Hong Kong markets and market "7" go to the foreign buy flow. Otherwise the
					// broker is tried first, and a false result from submitStockOrder falls back
					// to TradeActivity with arc.
					if (StockMarketUtil.isHkMarket(stockMarket)
							|| (stockMarket.equals("7"))) {

						ForeignTradeHelper.startForeignBuy(PositionActivity.this,
								0, "", stockCode,
								stockName, stockMarket);
					} else if (!BrokerManager.submitStockOrder(isSHGT,
							0,
							PositionActivity.this, arc)) {
						// 如果不进入券商，即向模拟交易发起请求
						moveNextActivity(TradeActivity.class, arc);
					}

				} else if (id == R.id.sellBtn) {
					// Sell always sets userTradeType 1 and buySellType 1 and passes an empty
					// market string, opening TradeActivity directly without the broker step.
					ActivityRequestContext arc = ActivityRequestContextFactory.createStockRequest(
							-1, "", stockCode, stockName, "");
					arc.setUserTradeType(1);
					arc.setBuySellType(1);
					moveNextActivity(TradeActivity.class, arc);
				}
			}
		}
	};

	// 禁用事件
	View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
		}
	};

	/**
	 * 10号字
	 */
	private void applyBigFontSizes() {
		// Sizes change only when isBigFont is true. With no else branch, the layout's own sizes
		// stay otherwise.
		if (isBigFont()) {
			newValueTextView.setTextSize(10.0F);
			perStockCostTextView.setTextSize(10.0F);
			positionNumTextView.setTextSize(10.0F);
			positionTextView.setTextSize(10.0F);
			profitRatioTextView.setTextSize(10.0F);
			floatProfitTextView.setTextSize(10.0F);
			stockNumTextView.setTextSize(10.0F);
			firstTradeTimeTextView.setTextSize(10.0F);
			newValueView.setTextSize(10.0F);
			perStockCostView.setTextSize(10.0F);
			positionNumView.setTextSize(10.0F);
			positionView.setTextSize(10.0F);
			profitRatioView.setTextSize(10.0F);
			floatProfitView.setTextSize(10.0F);
			stockNumView.setTextSize(10.0F);
			firstTradeTimeView.setTextSize(10.0F);
		}
	}

	/** 改变关注按钮状态 */
	public void updateFollowButton(String relation) {
		// Does nothing if relation or userInfo is null. The button keeps whatever visibility it
		// had.
		if (relation != null && userInfo != null) {
			// 自己的，没有关注按钮
			if (!UserManager.isCurrentUser(userInfo.getUserID())) {
				followButton.setVisibility(View.VISIBLE);
				// "1" or "2" shows the gray followed style, and any other value shows the blue
				// follow style. The same test as the click handler keeps label and action
				// consistent.
				if (relation.equals("1") || relation.equals("2")) {
					followButton.setText("已关注");
					followButton.setTextAppearance(this,
							R.style.base_gray_button_short);
					followButton
							.setBackgroundResource(R.drawable.shape_button_transparent_gray_edge);

				} else {
					followButton.setText("关注");
					followButton.setTextAppearance(this,
							R.style.base_blue_button_short);
					followButton
							.setBackgroundResource(R.drawable.shape_button_transparent_blue_edge);
				}
			} else {
				followButton.setVisibility(View.GONE);
			}
		}
	}

}
