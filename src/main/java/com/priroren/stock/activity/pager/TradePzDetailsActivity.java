/*
 * Shows one reward-account holding. onCreate reads the type, user trade type and id from
 * initRequest and picks either the current-position layout or the history layout. refreshData
 * shows a dialog and queues initRequest, and updateViewData fills the views from the parsed
 * PositionBasic when request 133 returns. The stock fields stored there are what the shared click
 * listener needs, so clicks do nothing until a response has set innerCode. The stock row opens its
 * quote page, and buy and sell open TradeActivity with the same stock and account context,
 * differing only in the buy/sell type.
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
import com.priroren.stock.data.entity.HistoryData;
import com.priroren.stock.data.entity.PositionBasic;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.TextTrimUtil;

import java.util.List;

/**
 * 持仓页面-奖励盘-持仓个股详情页面
 */
public class TradePzDetailsActivity extends SystemBasicSubActivity {
	private RelativeLayout buyButton;
	private RelativeLayout sellButton;
	private LinearLayout stockDetailLayout;

	private String innerCode;
	private String stockCode;
	private String stockName;
	private String stockMarket;
	private String requestId;

	private TextView stockNameView;
	private TextView upDownView;
	private TextView newPriceView;

	private LinearLayout curPositionLayout;
	private LinearLayout historyLayout;

	private TextView newValueView;
	private TextView positionNumView;
	private TextView perStockCostView;
	private TextView firstTradeTimeView;
	private TextView profitRatioView;
	private TextView floatProfitView;
	private TextView stockNumView;
	private TextView totalProfitRateView;
	private TextView positionView;
	private TextView totalProfitView;
	private TextView tradeVolView;
	private TextView tradeSumView;
	private TextView buyCostView;
	private TextView tradeSellSumView;
	private TextView sellCostView;
	private TextView buyTimeView;
	private TextView clearTimeView;
	private TextView stockPeriodView;

	private LinearLayout historyListLayout;
	private LinearLayout buySellLayout;
	/**
	 * 11 selects the current-position view with buy and sell buttons; any other value, including
	 * the default 0, selects the history view.
	 */
	private int type = 0;// 11:当前持仓，其他:历史持仓
	/**
	 * Copied from initRequest in onCreate and passed unchanged into each trade request built by
	 * the click listener.
	 */
	private int userTradeType = -1;
	/**
	 * One listener is shared by the stock row and the buy and sell buttons, and it chooses what to
	 * do by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int _id = v.getId();
			// innerCode stays null until updateViewData has parsed a response, so taps before the
			// data arrives do nothing, as do taps after a reply with an empty code.
			if (innerCode == null || "".equals(innerCode)) {
				// 没有有效的内部代码
				return;
			}
			if (_id == R.id.stockLayout) {
				ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockMarket),
						innerCode, stockCode, stockName, stockMarket);
			} else {
				// Only the trade buttons pass through this check, since the stock row branch above
				// skips it; a true result ends the click before any trade screen opens.
				if (UserManager.checkLogin(TradePzDetailsActivity.this))
					return;
				if (_id == R.id.buyBtn) {
					// Both branches build the same stock request with request id -1, and each
					// carries userTradeType and requestId from initRequest; buy sets buy/sell type
					// 0 and sell sets 1.
					ActivityRequestContext acContext = ActivityRequestContextFactory
							.createStockRequest(-1, innerCode,
									stockCode, stockName, stockMarket);
					acContext.setUserTradeType(userTradeType);
					acContext.setBuySellType(0);
					acContext.setId(requestId);
					moveNextActivity(TradeActivity.class, acContext);
				} else if (_id == R.id.sellBtn) {
					ActivityRequestContext acContext = ActivityRequestContextFactory
							.createStockRequest(-1, innerCode,
									stockCode, stockName, stockMarket);
					acContext.setUserTradeType(userTradeType);
					acContext.setBuySellType(1);
					acContext.setId(requestId);
					moveNextActivity(TradeActivity.class, acContext);
				}
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.position);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initRequest must already be set when super.onCreate returns, because its type decides
		// below which layouts are shown.
		type = initRequest.getType();
		userTradeType = initRequest.getUserTradeType();
		requestId = initRequest.getId();
		stockNameView = (TextView) findViewById(R.id.stockNameView);
		newPriceView = (TextView) findViewById(R.id.newPriceView);
		upDownView = (TextView) findViewById(R.id.upDownView);
		curPositionLayout = (LinearLayout) findViewById(R.id.curPositionLayout);
		historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
		buySellLayout = (LinearLayout) findViewById(R.id.buySellLayout);
		buyButton = (RelativeLayout) findViewById(R.id.buyBtn);
		sellButton = (RelativeLayout) findViewById(R.id.sellBtn);
		// Exactly one of curPositionLayout and historyLayout is visible, and the buy/sell bar is
		// shown only with the current-position layout.
		if (type == 11) {// 持仓
			titleNameView.setText("奖励盘当前持仓");// 显示标题
			curPositionLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
			buySellLayout.setVisibility(View.VISIBLE);
		} else {
			titleNameView.setText("奖励盘历史持仓");// 显示标题
			curPositionLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
			buySellLayout.setVisibility(View.GONE);
		}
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

		stockDetailLayout = (LinearLayout) findViewById(R.id.stockLayout);
		stockDetailLayout.setOnClickListener(clickListener);
		historyListLayout = (LinearLayout) findViewById(R.id.historyListLayout);
		buyButton.setOnClickListener(clickListener);
		sellButton.setOnClickListener(clickListener);

	}

	@Override
	protected void refreshData() {
		// The dialog is shown before the request is queued; the reply comes back through
		// updateViewData with request code 133.
		showDialog(0);
		addRequestToRequestCache(initRequest);
	}

	@Override
	protected void updateViewData(int requestCode, String returnString) {
		super.updateViewData(requestCode, returnString);
		if (requestCode == 133) {
			PositionBasic basic = TradePzJsonParser.parsePositionBasic(returnString);
			// When the auth helper handles the result and returns true, no field or view is
			// touched, so innerCode keeps its old value and the click guard still applies.
			if (TradePzAuthManager.handleLoginResult(basic, this, null)) {
				return;
			}
			// These four stock fields feed the click listener's quote navigation and trade
			// requests.
			innerCode = basic.getInnerCode();
			stockCode = basic.getStockCode();
			stockName = basic.getStockName();
			stockMarket = basic.getStockMarket();

			stockNameView.setText(basic.getStockName());
			// The price and the change percent get their colour from the same updown string, so
			// both always show the same colour.
			newPriceView.setTextColor(StockFormatter.colorByNumericString(basic.getUpdown()));
			newPriceView.setText(basic.getUnitMarketPrice());
			upDownView.setTextColor(StockFormatter.colorByNumericString(basic.getUpdown()));
			upDownView.setText(StockFormatter.appendPercent(basic.getUpdown(), false));
			// trimAfterSpace cuts the first trade time at its first space for the current view,
			// while buyTimeView further down shows the full string.
			firstTradeTimeView.setText(TextTrimUtil.trimAfterSpace(basic.getFirstTradingTime()));

			// Both layouts are filled on every response whatever the type is; the hidden one
			// simply stays invisible.
			newValueView.setText(basic.getMarketTotalPrice());
			perStockCostView.setText(basic.getUnitPrice());
			profitRatioView.setTextColor(StockFormatter.colorByNumericString(basic.getFloatYield()));
			profitRatioView.setText(StockFormatter.appendPercent(basic.getFloatYield(), false));
			floatProfitView.setTextColor(StockFormatter.colorByNumericString(basic.getFloatIncome()));
			floatProfitView.setText(basic.getFloatIncome());
			stockNumView.setText(basic.getTodaySellAmount());
			positionNumView.setText(basic.getPositionNum());
			positionView.setText(basic.getPosition());

			// The history totals reuse the float yield and float income values, and here the rate
			// gets a plain "%" suffix instead of going through appendPercent.
			totalProfitRateView.setTextColor(StockFormatter.colorByNumericString(basic.getFloatYield()));
			totalProfitRateView.setText(basic.getFloatYield() + "%");
			totalProfitView.setTextColor(StockFormatter.colorByNumericString(basic.getFloatIncome()));
			totalProfitView.setText(basic.getFloatIncome());
			tradeVolView.setText(basic.getSellTotal());
			tradeSumView.setText(basic.getBuyTotalPrice());
			buyCostView.setText(basic.getBuyUnitPrice());
			tradeSellSumView.setText(basic.getSellTotalPrice());
			sellCostView.setText(basic.getSellUnitPrice());
			buyTimeView.setText(basic.getFirstTradingTime());
			clearTimeView.setText(basic.getLastTradingTime());
			stockPeriodView.setText(basic.getCycleDays());

			// Rows are built only for a non-empty list; with a null or empty list,
			// historyListLayout keeps whatever rows it already held.
			List<HistoryData> historylist = basic.getHistoryList();
			if (historylist != null && historylist.size() > 0) {
				ListRowBuilder.fillPositionRows(this, historyListLayout, R.layout.positionitem, historylist, 20, 2, null);
			}

		}
	}
}
