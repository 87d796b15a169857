/*
 * Shows an account's day-loan holdings and its ordinary positions as two sections of one list,
 * with a link to position history, and sends close and stop-rate change orders for the day-loan
 * items. updateData refreshes both sections from one ForeignAccountAllData snapshot and updates
 * the history count in both copies of the link. Item callbacks open trade, detail or quote
 * screens, or open a dialog whose Handler message triggers an order. Orders carry the tag from
 * requestTag, and handleResponse ignores any result whose tag differs.
 */
package com.priroren.stock.fragment.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.TradeForeignBuyActivity;
import com.priroren.stock.activity.pager.TradeForeignHistoryPositionActivity;
import com.priroren.stock.activity.pager.TradeForeignHistoryPositionDetailsActivity;
import com.priroren.stock.data.entity.DTSStockData;
import com.priroren.stock.data.entity.ForeignAccountAllData;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.entity.TradeStock;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.fragment.basic.BaseLazyLoadFragment;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.StopProfitLossDialog;
import com.priroren.stock.ui.component.UnwindDialog;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HKPositionDayTreasureFragment extends BaseLazyLoadFragment implements HKTradeFragmentListAdapter.TradeItemActionListener, DialogHelper.DialogClickListener {
	
	/**
	 * Both lists are passed to their sections when the sections are created, then refilled in
	 * place with clear/addAll rather than replaced.
	 */
	private List<DTSStockData> treasureList = new ArrayList<>();
	private List<PositionStock> positionList = new ArrayList<>();
	
	private LRecyclerView positionListView;
	private SectionedRecyclerViewAdapter sectionAdapter;
	private LRecyclerViewAdapter recyclerAdapter;
	private TextView footerRealText;
	private TextView emptyFooterText;
	private View emptyFooterView;
	
	/**
	 * Stamped on every order this fragment sends and compared in handleResponse; nothing here
	 * changes it, so the tag is always "1".
	 */
	private int requestTag = 1;
	/**
	 * Most recent close or modify order; the response branch for ID 232 re-tags and reuses it.
	 */
	private ActivityRequestContext requestContext;
	
	/**
	 * Receives messages from the close dialog: message 0 sends the close for
	 * selectedTreasureStock, and message 1 drops that selection so a later message 0 sends
	 * nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler treasureHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					submitCloseRequest();
					break;
				case 1:
					selectedTreasureStock = null;
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Receives the stop-rate dialog's result in a Bundle; the value under "surplusValue" is passed
	 * on as the earn rate.
	 */
	@SuppressLint("HandlerLeak")
	private Handler modifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Bundle bundle = msg.getData();
					if(bundle != null) {
						String dayOrderId = bundle.getString("DayOrderID");
						String lossrateValue = bundle.getString("lossrateValue");
						String earnRate = bundle.getString("surplusValue");
						submitModifyRequest(dayOrderId, lossrateValue, earnRate);
					}
					break;
				default:
					break;
			}
		}
	};
	
	public static HKPositionDayTreasureFragment newInstance() {
		HKPositionDayTreasureFragment fragment = new HKPositionDayTreasureFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_hktrade;
	}
	
	/**
	 * initList runs first because it creates sectionAdapter, and updateData drops all data until
	 * that exists.
	 */
	@Override
	protected void initViews(View view) {
		initList(view);
		TextView noDataText = view.findViewById(R.id.noDataText);
		noDataText.setText("暂无当前持仓~");
	}
	
	/**
	 * Does nothing before initViews sets positionListView; the cast relies on the
	 * LinearLayoutManager installed in initList.
	 */
	public void scrollToTop() {
		// Jumps to the top and stops any scroll still in progress.
		if (positionListView != null) {
			((LinearLayoutManager) positionListView.getLayoutManager()).
					scrollToPositionWithOffset(0, 0);
			positionListView.stopScroll();
		}
	}
	
	private void initList(View view) {
		positionListView = view.findViewById(R.id.dataListView);
		positionListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		positionListView.setHasFixedSize(true);
		positionListView.setNestedScrollingEnabled(false);
		positionListView.getDrawingCache(false);
		positionListView.setVerticalFadingEdgeEnabled(false);
		// Pull-to-refresh and load-more are off, so the list changes only through updateData.
		positionListView.setPullRefreshEnabled(false);
		positionListView.setLoadMoreEnabled(false);
		
		// The empty view gets its own history link, kept in step with the list footer by
		// updateHistoryCount.
		View noDataView = view.findViewById(R.id.positionNoData);
		initEmptyFooter(noDataView);
		positionListView.setEmptyView(noDataView);
		
		// Sections are added later by updateData; the wrapping LRecyclerViewAdapter is what holds
		// the footer.
		sectionAdapter = new SectionedRecyclerViewAdapter();
		recyclerAdapter = new LRecyclerViewAdapter(sectionAdapter);
		positionListView.setAdapter(recyclerAdapter);
		
		// Must run after recyclerAdapter exists, since the footer is added to it.
		addHistoryFooter();
	}
	
	
	private void addHistoryFooter() {
		View historyFooter = LayoutInflater.from(getContext())
				.inflate(R.layout.layout_trade_history_footer, positionListView, false);
		// INVISIBLE rather than GONE keeps these views' space in the footer layout.
		historyFooter.findViewById(R.id.tv_trade_virtual).setVisibility(View.INVISIBLE);
		historyFooter.findViewById(R.id.space).setVisibility(View.INVISIBLE);
		footerRealText = historyFooter.findViewById(R.id.tv_trade_real);
		footerRealText.setVisibility(View.VISIBLE);
		// Shows a count of 0 until updateHistoryCount sets the real one.
		footerRealText.setText("查看历史持仓(0)");
		
		historyFooter.setOnClickListener(v -> onFooterClick(v));
		
		recyclerAdapter.addFooterView(historyFooter);
	}
	
	final void onFooterClick(View view) {
		// Sets the shared static positionMode to 0 before opening the history screen; the
		// empty-view link does the same, so both links lead to the same view.
		ForeignTradeHelper.positionMode = 0;
		activity.moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
	}
	
	
	private void initEmptyFooter(View noDataView) {
		emptyFooterView = noDataView.findViewById(R.id.rl_empty_footer);
		emptyFooterText = noDataView.findViewById(R.id.tv_trade_real);
		
		emptyFooterView.setVisibility(View.VISIBLE);
		emptyFooterText.setText("查看历史持仓(0)");
		
		emptyFooterView.setOnClickListener(v -> onEmptyFooterClick(v));
		
	}
	final void onEmptyFooterClick(View view){
		ForeignTradeHelper.positionMode = 0;
		activity.moveNextActivity(TradeForeignHistoryPositionActivity.class, null);
	}
	
	
	
	/**
	 * Data is ignored until initViews has built the adapter, so updates that arrive before the view
	 * exists are dropped.
	 */
	public void updateData(ForeignAccountAllData accountAllData) {
		if(accountAllData == null) {
			return;
		}
		if(sectionAdapter == null) {
			return;
		}
		updateHistoryCount(accountAllData.getHistoryCount());
		// The position section shows its title only when day-loan items exist: two dlplist items
		// put the treasure section on top with the position title visible; an empty or null list
		// removes it and hides the title.
		boolean isTitleVisible = false;
		updateTreasureSection(accountAllData);
		if ((accountAllData.getDlplist() != null) && (accountAllData.getDlplist().size() > 0)) {
			isTitleVisible = true;
		}
		
		// The position section is created once under the key "position"; later calls only update
		// its title visibility.
		if(sectionAdapter.getSection("position") == null) {
			PositionSection positionSection
					= new PositionSection(positionList, 1, R.layout.fragment_trade_position_item, "", isTitleVisible);
			positionSection.setListener(this);
			sectionAdapter.addSection("position", positionSection);
		}else if(sectionAdapter.getSection("position") != null) {
			PositionSection positionSection = (PositionSection) sectionAdapter.getSection("position");
			positionSection.setTitleVisible(isTitleVisible);
		}
		
		positionList.clear();
		// getPositionList must not be null here, since addAll would throw.
		positionList.addAll(accountAllData.getPositionList());
		Section positionSection = sectionAdapter.getSection("position");
		if(positionSection != null) {
			// An empty list puts the section in FAILED state instead of LOADED.
			if (positionList.isEmpty()) {
				positionSection.setState(Section.State.FAILED);
			} else {
				positionSection.setState(Section.State.LOADED);
			}
		}
		// One refresh after both sections and their lists are updated.
		sectionAdapter.notifyDataSetChanged();
	}

	
	private void updateTreasureSection(ForeignAccountAllData accountAllData) {
		// A null dlp list is treated the same as an empty one, as in updateData.
		if((accountAllData.getDlplist() == null || accountAllData.getDlplist().isEmpty()) && sectionAdapter.getSection("treasure") != null) {
			sectionAdapter.removeSection("treasure");
			return;
		}
		if (accountAllData.getDlplist() != null && !accountAllData.getDlplist().isEmpty() ) {
			// Built once, so the close message from the first snapshot stays until the section is
			// removed and rebuilt.
			if (sectionAdapter.getSection("treasure") == null) {
				PositionSection treasureSection
						= new PositionSection(treasureList, 0, R.layout.fragment_trade_day_treasure_item, accountAllData.getClosemsg(),
						true);
				treasureSection.setListener(this);
				// Added first so it sits above the position section even when that section already
				// exists, as after a removal and re-add.
				sectionAdapter.addSectionFirst("treasure", treasureSection);
			}
			treasureList.clear();
			treasureList.addAll(accountAllData.getDlplist());
		}
	}
	
	public void updateHistoryCount(int count) {
		// footerRealText is set in initViews, which also sets emptyFooterView, so this one check
		// covers both.
		if(footerRealText != null) {
			// A count of 0 hides both links, keeping their space; a count of 3 shows "查看历史持仓(3)"
			// in both.
			if(count == 0) {
				footerRealText.setVisibility(View.INVISIBLE);
				emptyFooterView.setVisibility(View.INVISIBLE);
			}else {
				footerRealText.setVisibility(View.VISIBLE);
				emptyFooterView.setVisibility(View.VISIBLE);
				footerRealText.setText(String.format("查看历史持仓(%s)", count));
				emptyFooterText.setText(String.format("查看历史持仓(%s)", count));
			}
		}
		
	}
	public void refreshParentTrade() {
		// Only a parent HKTradeFragment is asked to reload the account after an order result.
		if(getParentFragment() != null && getParentFragment() instanceof HKTradeFragment) {
			((HKTradeFragment) getParentFragment()).reloadAccount();
		}
	}
	
	@Override
	public void handleResponse(int id, String result, String tag) {
		Logger.logErrorForObject(this, "tag "+tag);
		// Results from requests with another tag are dropped before the loading dialog is touched.
		if(!String.valueOf(requestTag).equals(tag)) {
			return;
		}
		dismissLoading();
		if(id == 233) {
			TradeForeignBasicData basicData = ForeignTradeParser.parseTradeBasic(result);
			ActivityRequestContext context = new ActivityRequestContext();
			context.setTag(String.valueOf(requestTag));
			// When the helper handles the result itself, the method returns at once: no toast, no
			// reload, no keyboard hiding, and the selection is kept.
			if(ForeignTradeHelper.handleBasicResult(basicData, activity, null)) {
				return;
			}
			// Otherwise the error text is shown, the account is reloaded and the close selection
			// is cleared.
			ToastTool.showToast(basicData.getErrorInfo());
			refreshParentTrade();
			selectedTreasureStock = null;
		}else if(id == 596) {
			TradeForeignBasicData basicData = ForeignTradeParser.parseTradeBasic(result);
			ActivityRequestContext context = new ActivityRequestContext();
			context.setTag(String.valueOf(requestTag));
			// Unlike the close branch, the helper here gets a context carrying the tag.
			if(ForeignTradeHelper.handleBasicResult(basicData, activity, context)) {
				return;
			}
			ToastTool.showToast(basicData.getErrorInfo());
			refreshParentTrade();
			selectedTreasureStock = null;
		}else if(id == 232) {
			// Reuses the last close or modify context; if the helper returns true, a loading
			// dialog stays up while the order is processed.
			requestContext.setTag(String.valueOf(requestTag));
			if(ForeignTradeHelper.handleTradeResponse(result, requestContext, activity)) {
				showLoadingDialog("处理中", true);
			}
			refreshParentTrade();
		}
		// Reached by every path without an early return, including result IDs not listed above.
		hideKeyboard();
	}
	
	@Override
	public void onBuyClick(TradeStock tradeStock) {
		openBuyPage(tradeStock, 0); 
	}
	@Override
	public void onSellClick(TradeStock tradeStock) {
		openBuyPage(tradeStock, 1);
	}
	
	private void openBuyPage(TradeStock tradeStock, int type) {
		// Only position items are accepted; any other TradeStock type fails this cast. type is 0
		// from onBuyClick and 1 from onSellClick.
		PositionStock positionStock = (PositionStock) tradeStock;
		ActivityRequestContext context = new ActivityRequestContext();
		context.setStockCode(positionStock.getStockCode());
		context.setStockName(positionStock.getStockName());
		context.setStockMark(positionStock.getMarketType());
		context.setNewPrice(positionStock.getNewPrice());
		context.setInnerCode(positionStock.getInnerCode());
		context.setUserTradeType(0);
		context.setType(type);
		activity.moveNextActivity(TradeForeignBuyActivity.class, context);
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The decor view's token hides the keyboard whichever field has focus.
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
	
	@Override
	public void onDetailClick(TradeStock tradeStock) {
		// Position items only; the detail screen receives the list ID with type 0 and trade type
		// "0".
		String listId = ((PositionStock) tradeStock).getListId();
		ActivityRequestContext context = new ActivityRequestContext();
		context.setId(listId);
		context.setType(0);
		context.setTradeType("0");
		activity.moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, context);
	}

	@Override
	public void onItemClick(TradeStock tradeStock) {
		try {
			String stockName = "", stockCode = "", innerCode = "", stockMarket = "";
			// Type 1 is a position item and type 4 a day-loan item; for any other type innerCode
			// stays empty and nothing opens.
			if(tradeStock.getItemType() == 1) {
				PositionStock positionStock = (PositionStock) tradeStock;
				stockName = positionStock.getStockName();
				stockCode = positionStock.getStockCode();
				innerCode = positionStock.getInnerCode();
				stockMarket = positionStock.getStockMarket();
			}else if(tradeStock.getItemType() == 4){
				DTSStockData treasureStock = (DTSStockData) tradeStock;
				stockName = treasureStock.getStockName();
				stockCode = treasureStock.getSymbol();
				innerCode = treasureStock.getInnerCode();
				stockMarket = treasureStock.getMarket();
				// A day-loan item with an inner code opens the quote detail and returns; one
				// without falls through and, its inner code being empty, opens nothing.
				if(!StringUtils.isEmpty(innerCode)) {
					ActivityNavigator.openQuoteDetail(innerCode, stockCode, stockName, 0, StockMarketUtil.toMarketCode(stockMarket));
					return;
				}
			}
			if(!StringUtils.isEmpty(innerCode))
			ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onModifyClick(TradeStock tradeStock) {
		// Only day-loan items open the stop-rate dialog, whose result comes back through
		// modifyHandler.
		if(tradeStock.getItemType() == 4) {
			DTSStockData treasureStock = (DTSStockData) tradeStock;
			StopProfitLossDialog dialog = new StopProfitLossDialog(activity, modifyHandler, "止盈止损修改", treasureStock.getUpdatemsg(),
					treasureStock.getArrayLoss(), treasureStock.getEarnrate(), treasureStock.getDayOrderID(),
					treasureStock.getOpenPrice(), treasureStock.getIsshort());
			if(dialog instanceof Dialog) {
				VdsAgent.showDialog((Dialog) dialog);
			} else {
				dialog.show();
			}
		}
	}
	/**
	 * Set when the close dialog opens and read by submitCloseRequest; cleared by message 1 or
	 * after a close or modify result the helper did not handle itself.
	 */
	private DTSStockData selectedTreasureStock;
	@Override
	public void onQuickCloseClick(TradeStock tradeStock) {
		if(tradeStock.getItemType() == 4) {
			DTSStockData treasureStock = (DTSStockData) tradeStock;
			// Stored before the dialog opens because the Handler message does not say which item
			// it is about.
			selectedTreasureStock = treasureStock;
			UnwindDialog unwindDialog = new UnwindDialog(activity, treasureHandler, "日内融平仓确认",
					treasureStock.getBsname(), treasureStock.getStockName(), treasureStock.getAvailable());
			if(unwindDialog instanceof Dialog) {
				VdsAgent.showDialog((Dialog) unwindDialog);
			} else {
				unwindDialog.show();
			}
		}
	}
	
	/**
	 * Builds the close order from the selected item with request ID 233; the result comes back
	 * through handleResponse under the same tag.
	 */
	private void submitCloseRequest() {
		// Nothing is sent if the selection was already cleared.
		if(selectedTreasureStock != null) {
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(233);
			context.setStockCode(selectedTreasureStock.getSymbol());
			context.setStockMark(selectedTreasureStock.getMarket());
			// The close order uses the item's full available quantity at its last price.
			context.setMainCount(selectedTreasureStock.getAvailable());
			context.setNewPrice(selectedTreasureStock.getLastPrice());
			context.setStopLossRate(selectedTreasureStock.getLossrate());
			context.setStopEarnRate(selectedTreasureStock.getEarnrate());
			context.setType(1);
			context.setBsType(selectedTreasureStock.getBsType());
			context.setLoanForBuy(1);
			context.setIsdlp("1");
			context.setIsdlpclose("1");
			context.setDayOrderID(selectedTreasureStock.getDayOrderID());
			// The short flag is set only for short items; for others it is left unset.
			if (selectedTreasureStock.getIsshort()) {
				context.setIsshort("1");
			}
			context.setTag(String.valueOf(requestTag));
			// Kept so the ID 232 response branch can re-tag and reuse it; this order goes to the
			// activity's request cache, while the modify order uses attachRequest.
			requestContext = context;
			activity.addRequestToRequestCache(context);
		}
	}
	
	private void submitModifyRequest(String dayOrderId, String lossRate, String earnRate) {
		// A modify with no order ID is dropped without a request.
		if(StringUtils.isEmpty(dayOrderId)) {
			return;
		}
		// The local variable shadows the field; the field is updated only after the request is
		// attached.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setStopLossRate(lossRate);
		requestContext.setStopEarnRate(earnRate);
		requestContext.setDayOrderID(dayOrderId);
		requestContext.setIsdlp("1");
		requestContext.setTag(String.valueOf(requestTag));
		requestContext.setRequestID(596);
		attachRequest(requestContext);
		this.requestContext = requestContext;
	}

	@Override
	public void onDialogClick() {
		hideKeyboard();
	}
}
