/*
 * Drives a stock order screen that supports both a limit order and a market order, each as a buy
 * or a sell. The start-up request picks the side (buySellType) and the trading mode
 * (userTradeType); a mode of -1 hands off to another screen instead. Entering a six-character
 * code, or switching mode, calls requestStockInfo, and updateViewData fills in the name, price,
 * limit prices, volumes and position rows from the reply. The buy buttons check the inputs, lock
 * them and show the confirmation overlay entrustLayout. Submit hides the overlay and sends request
 * 133 or 42, and a success or "buysell" reply finishes the activity.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.BrokerData;
import com.priroren.stock.data.entity.TradeData;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.BrokerResolver;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.data.resolver.impl.TradeResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

/**
 * Shows the order form and handles the account dialog's click through onDialogClick.
 */
public class TradeActivity1 extends SystemBasicSubActivity implements DialogHelper.DialogClickListener {
	private LinearLayout tradeInfoLayout, stockCodeNameLayout, entrustLayout;
	/**
	 * upTop and downTop hold the limit-up and limit-down prices as text; validateOrder and the
	 * market-order submit parse them back into numbers.
	 */
	private TextView stockName, matchName, entrustTitle,entrustName, fundNum, upTop, downTop,entrustCode,entrustAccount, entrustPrice, entrustNum;
	private TextView twoBtn, fourBtn, allBtn, totalPrice, maxVolView, maxVolTitle, foreignRealTrade, foreignVirtualTrade;
	private EditText stockCodeEdit, stockPriceEdit, stockNumEdit;
	private RelativeLayout cancelButton,submitButton;
	private ImageView addBtn, subBtn;
	private TextView buySellText, sbuySellText, submitText;
	private CheckBox noteCheckBox, noteSubscribeVisible;
	private TextView noteDesc;

	private LinearLayout tradeShareLayout;
	private CheckBox shareBox;
	/**
	 * Tapping a position row copies that row's price into the price field. A price that parses to
	 * zero is skipped, and a price that is not a number is caught and logged, so the field keeps
	 * its value.
	 */
	View.OnClickListener positionClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			try {
				// position rows are tagged with id 6
				if (v.getId() == 6) {
					TradePositionData data = (TradePositionData) v.getTag();
					String value = data.getPrice();
					if (Double.valueOf(value) == 0) {
						return;
					}
					stockPriceEdit.setText(StockFormatter.dashIfEmpty(data.getPrice()));

				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

		}
	};
	
	/**
	 * Keeps the subscribe box usable only while the note box is checked. Unchecking the note box
	 * also clears subscribe, so isCreatePlan "2" cannot be sent without a note. The listener is
	 * attached to shareBox as well but acts only on the note box id.
	 */
	CompoundButton.OnCheckedChangeListener noteCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		@Instrumented
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			VdsAgent.onCheckedChanged(this, buttonView, isChecked);
			int id = buttonView.getId();
			if (id == R.id.note_checkBox) {
				if(isChecked){
					noteSubscribeVisible.setEnabled(true);
					noteSubscribeVisible.setTextColor(getResColor(R.color.color_first_text));
				}else{
					noteSubscribeVisible.setEnabled(false);
					noteSubscribeVisible.setChecked(false);
					noteSubscribeVisible.setTextColor(getResColor(R.color.color_gray_text));
				}
				
			}
		}
	};

	

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.trade1);
	}

	/**
	 * Each label array is indexed by buySellType, with 0 for buy and 1 for sell, so any other side
	 * value would throw when bindRequest reads a label.
	 */
	private String[] buySellLabels 		= {"买入","卖出"};
	private String[] canBuySellLabels 	= {"可买","可卖"};
	private String[] confirmLabels 		= {"确认买入","确认卖出"};
	private String[] entrustConfirmLabels = {"委托买入确认","委托卖出确认"};
	private String[] marketConfirmLabels = {"市价委托买入确认","市价委托卖出确认"};

	/**
	 * These are filled from stock-info replies. stockCode and stockMarket come only from the 133
	 * reply and feed the 133 order; upLimitVol caps market buys.
	 */
	private String accountId,innerCode,stockCode,stockMarket;
	private String upLimitVol;
	
	/**
	 * The code also uses userTradeType 2 as a third mode, which sends request 133 for both the
	 * stock lookup and the order.
	 */
	private int  buySellType = 0;
	private boolean isMarketPrice = false;
	/**
	 * type is copied unchanged from the start-up request into the order request 42.
	 */
	private int type = -1;
	private int userTradeType = -1; //0:实盘；1：模拟
	/**
	 * lastRequest is the last order sent through the 133 path; it is passed to
	 * TradePzAuthManager.handleLoginResult when the 133 reply is handled.
	 */
	private ActivityRequestContext lastRequest;
	private BrokerData brokerData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All views are looked up and wired before bindRequest runs, because bindRequest writes
		// into them and may start network requests.
		super.onCreate(savedInstanceState);
		titleBackBtn = (RelativeLayout) findViewById(R.id.titleBackBtn);
		foreignRealTrade = (TextView) findViewById(R.id.foreign_real_trade);
		foreignVirtualTrade = (TextView) findViewById(R.id.foreign_virtual_trade);
		foreignRealTrade.setOnClickListener(clickListener);
		foreignVirtualTrade.setOnClickListener(clickListener);
		foreignRealTrade.setText("A股实盘");
		foreignVirtualTrade.setText("A股模拟");
		foreignRealTrade.setTextColor(getResColor(R.color.color_fund_f23030));
		foreignVirtualTrade.setTextColor(getResColor(R.color.color_white));

		tradeInfoLayout = (LinearLayout) findViewById(R.id.tradeInfoLayout);
		fundNum = (TextView) findViewById(R.id.fundNum);
		stockCodeEdit = (EditText) findViewById(R.id.stockCodeEdit);
		stockPriceEdit = (EditText) findViewById(R.id.stockPriceEdit);
		stockNumEdit = (EditText) findViewById(R.id.stockNumEdit);
		stockCodeNameLayout = (LinearLayout) findViewById(R.id.stock_cdoe_name_layout);
		stockCodeNameLayout.setOnClickListener(clickListener);
		stockCodeEdit.addTextChangedListener(stockCodeWatcher);
		// The search screen opens on finger-up, and the listener returns false so the EditText
		// still handles the touch itself.
		stockCodeEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					openStockSearch();
				}

				return false;
			}
		});
		matchName = (TextView) findViewById(R.id.matchName);
		stockName = (TextView) findViewById(R.id.stockName);
		upTop = (TextView) findViewById(R.id.upTop);
		downTop = (TextView) findViewById(R.id.downTop);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		maxVolView = (TextView) findViewById(R.id.maxVolView);
		maxVolTitle = (TextView) findViewById(R.id.maxVolTitle);
		noteCheckBox = (CheckBox) findViewById(R.id.note_checkBox);
		noteDesc = (TextView) findViewById(R.id.note_desc);
		noteSubscribeVisible = (CheckBox) findViewById(R.id.note_subscribe_visible);
		noteCheckBox.setOnCheckedChangeListener(noteCheckedListener);
		
		addBtn = (ImageView) findViewById(R.id.addBtn);
		subBtn = (ImageView) findViewById(R.id.subBtn);
		fourBtn = (TextView) findViewById(R.id.fourBtn);
		twoBtn = (TextView) findViewById(R.id.twoBtn);
		allBtn = (TextView) findViewById(R.id.allBtn);
		addBtn.setOnClickListener(clickListener);
		subBtn.setOnClickListener(clickListener);
		fourBtn.setOnClickListener(clickListener);
		twoBtn.setOnClickListener(clickListener);
		allBtn.setOnClickListener(clickListener);

		buySellText = (TextView) findViewById(R.id.buySellText);
		sbuySellText = (TextView) findViewById(R.id.sbuySellText);
		buySellText.setOnClickListener(clickListener);
		sbuySellText.setOnClickListener(clickListener);

		entrustLayout = (LinearLayout) findViewById(R.id.entrustLayout);
		entrustAccount = (TextView) findViewById(R.id.entrustAccount);
		entrustCode = (TextView) findViewById(R.id.entrustCode);
		entrustName = (TextView) findViewById(R.id.entrustName);	
		entrustPrice = (TextView) findViewById(R.id.entrustPrice);
		entrustNum = (TextView) findViewById(R.id.entrustNum);
		entrustTitle = (TextView) findViewById(R.id.entrustTitle);
		// ARGB colour with alpha 0x90, giving a partly see-through black backdrop behind the
		// confirmation box.
		entrustLayout.setBackgroundColor(0x90000000);


		shareBox = (CheckBox) findViewById(R.id.shareBox);
		shareBox.setOnCheckedChangeListener(noteCheckedListener);
		tradeShareLayout = (LinearLayout) findViewById(R.id.tradeShareLayout);
		tradeShareLayout.setVisibility(View.GONE);
		
		


		// On API levels up to Jelly Bean the check boxes get 20dp of left padding.
		if (StringUtils.getSdkVersion() <= Build.VERSION_CODES.JELLY_BEAN) {
			noteCheckBox.setPadding(DeviceInfo.dpToPx(20.0F, this), 0, 0, 0);
			noteSubscribeVisible.setPadding(DeviceInfo.dpToPx(20.0F, this), 0, 0, 0);
		}

		submitButton = (RelativeLayout)findViewById(R.id.submitBtn);
		cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
		submitButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		submitText = (TextView)findViewById(R.id.submitText);

		this.bindRequest();
	}

	/**
	 * Reads the side, type and mode from initRequest. Mode -1 forwards the same request to
	 * FirstBuyStockActivity1 and finishes, skipping all binding. Otherwise it sets the labels,
	 * shows the note options only for a simulated buy, and requests broker data. Setting the code
	 * text fires stockCodeWatcher, so a six-character start-up code starts a stock lookup straight
	 * away.
	 */
	private void  bindRequest() {
		buySellType = initRequest.getBuySellType();
		type = initRequest.getType();
		userTradeType = initRequest.getUserTradeType();
		if(userTradeType == -1){
			//进入下一页
			moveNextActivity(FirstBuyStockActivity1.class, initRequest);

			finish();

		}else{
			maxVolTitle.setText(canBuySellLabels[buySellType]);

			stockCodeEdit.setText(initRequest.getStockCode());
			stockName.setText(initRequest.getStockName());
			buySellText.setText(buySellLabels[buySellType]);
			sbuySellText.setText("市价"+buySellLabels[buySellType]);

			entrustTitle.setText(entrustConfirmLabels[buySellType]);

			if ((userTradeType == 1) && buySellType == 0) {
				noteCheckBox.setVisibility(View.VISIBLE);
				noteDesc.setVisibility(View.VISIBLE);
				noteDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				noteDesc.setText("什么是投资笔记？");
				noteDesc.setOnClickListener(clickListener);
			} else {
				noteCheckBox.setVisibility(View.GONE);
				noteSubscribeVisible.setVisibility(View.GONE);
				noteDesc.setVisibility(View.GONE);
			}

			submitText.setText(confirmLabels[buySellType]);

			// With no code yet, focus goes to the code field; otherwise it goes straight to the
			// quantity field.
			if(stockCodeEdit.getText().length() == 0){
				stockCodeEdit.requestFocus();
			}else{
				stockNumEdit.requestFocus();
			}

			this.requestBrokerData();
		}
	}

	/**
	 * When a new intent reaches this activity, getInitBundle reloads initRequest from it and
	 * bindRequest rebinds the screen to the new side, mode and code.
	 */
	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);

		this.getInitBundle(intent);

		this.bindRequest();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the fields that opening the overlay disabled.
		stockCodeEdit.setEnabled(true);
		stockPriceEdit.setEnabled(true);
		stockNumEdit.setEnabled(true);
		if(userTradeType == 0 ){

		}
	}

	/**
	 * A single handler serves every button. Submit, cancel and the code row are handled first.
	 * After that, if the overlay is still showing, the handler returns, so the other controls do
	 * nothing while an order waits for confirmation. Submit and cancel hide the overlay, but their
	 * ids match none of the later branches.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(final View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.submitBtn) {

				entrustLayout.setVisibility(View.GONE);
				stockCodeEdit.setEnabled(true);
				stockPriceEdit.setEnabled(true);
				stockNumEdit.setEnabled(true);
				
				// Quantity and price are read from the overlay, so the values the user confirmed
				// are sent rather than whatever the fields hold now.
				String numStr = entrustNum.getText().toString();
				String priceStr = entrustPrice.getText().toString();

				// A market order takes the limit price on its side: a buy uses limit-up and a sell
				// uses limit-down. In simulated mode the price moves one cent inward, so a
				// limit-up of 11.00 is sent as about 10.99. Real mode (0) skips this block and
				// sends nothing below.
				if (isMarketPrice && userTradeType != 0) { // 市价委托
					float marketPrice = 0f;
					try {
						if (buySellType == 0) { // 买入
							marketPrice = Float.valueOf(upTop.getText().toString());
							if (userTradeType == 1) {
								marketPrice = marketPrice - 0.01f;
							}
							priceStr = String.valueOf(marketPrice);
						} else if (buySellType == 1) { // 卖出
							marketPrice = Float.valueOf(downTop.getText().toString());
							if (userTradeType == 1) {
								marketPrice = marketPrice + 0.01f;
							}
							priceStr = String.valueOf(marketPrice);
						}
						// 判断是否超过最大可买
						if (buySellType == 0) {
							// For a buy the quantity is read again from the field, because the
							// overlay text may carry the maximum-volume note added by the market
							// button.
							numStr = stockNumEdit.getText().toString();
							long numLong = Long.valueOf(numStr);
							long upNumLong = Long.valueOf(upLimitVol);
							// The quantity is clamped to upLimitVol, so entering 500 against a
							// limit of 300 submits 300. Any parse failure, including a null
							// upLimitVol before stock info has arrived, abandons the submit
							// with a toast.
							if (numLong > upNumLong) {
								numStr = upLimitVol;
							}
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						ToastTool.showToast("提交委托失败");
						return;
					}

				}

				// Mode 2 sends request 133 using the account, code and market from the last 133
				// stock-page reply. It sends type 4 for a buy and 5 for a sell, keeps the request
				// in lastRequest, and shows no progress dialog.
				if(userTradeType == 2){
					ActivityRequestContext createRequest = new ActivityRequestContext();
					createRequest.setRequestID(133);
					createRequest.setId(accountId);
					createRequest.setStockCode(stockCode);
					createRequest.setTradePrice(priceStr);
					createRequest.setTradeAmount(numStr);
					createRequest.setStockMark(stockMarket);
					if (buySellType == 0) {
						createRequest.setType(4);
					} else if(buySellType == 1){
						createRequest.setType(5);
					}
					lastRequest = createRequest;
					addRequestToRequestCache(createRequest);
				}else if (userTradeType != 0) {
					
					
					// isCreatePlan is "0" for no note, "1" for a note, and "2" for a note with
					// subscription; only a buy can set it.
					String isCreatePlan = "0";
					if (buySellType == 0) {
						if(noteCheckBox.isChecked()) {
							if(noteSubscribeVisible.isChecked()) {
								isCreatePlan = "2";
							}else {
								isCreatePlan = "1";
							}
						}
					}
					// delegateType is "1" for a market order and "0" for a limit order, taken from
					// whichever button opened the overlay.
					String delegateType= isMarketPrice? "1":"0";
					
					showDialog(0);
					ActivityRequestContext createRequest = new ActivityRequestContext();
					createRequest.setRequestID(42);
					createRequest.setInnerCode(innerCode);
					createRequest.setTradePrice(priceStr);
					createRequest.setTradeAmount(numStr);
					createRequest.setTradeType(tradeTypeCode(buySellType));
					createRequest.setType(type);
					createRequest.setIsCreatePlan(isCreatePlan);
					createRequest.setDelegateType(delegateType);
					addRequestToRequestCache(createRequest);
				}

			} else if (id == R.id.cancelBtn) {
				stockCodeEdit.setEnabled(true);
				stockPriceEdit.setEnabled(true);
				stockNumEdit.setEnabled(true);
				entrustLayout.setVisibility(View.GONE);
			} else if (id == R.id.stock_cdoe_name_layout) {
				openStockSearch();
			}
			
			
			if (entrustLayout.isShown()) {
				return;
			}
			
			// Moves the price up or down by one cent and shows it with two decimals. A price field
			// that does not parse is left as it is.
			if(id == R.id.addBtn || id == R.id.subBtn){
				String priStr = stockPriceEdit.getText().toString();
				float pri = 0f;
				try {
					pri = Float.valueOf(priStr);
					if (id == R.id.addBtn) {
						pri += 0.01;
					} else {
						pri -= 0.01;
					}
					stockPriceEdit.setText(""+StockFormatter.formatTwoDecimals(pri));
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				
			}else if(id == R.id.fourBtn || id == R.id.twoBtn || id == R.id.allBtn){
				// Fills the quantity with a quarter, half or all of the maximum volume, rounded
				// down to a multiple of 100. Selling all keeps the odd lot: with a maximum of
				// 1234, half gives 617 and then 600, while sell-all gives 1234. An empty maximum
				// fails the parse and leaves the quantity unchanged.
				String fundStr = maxVolView.getText().toString();
				int total = 0;
				try {
					int fundNum = Integer.valueOf(fundStr);
					if (id == R.id.twoBtn) {
						total = fundNum / 2;
					} else if (id == R.id.fourBtn) {
						total = fundNum / 4;
					} else {
						total = fundNum;
					}
					if (buySellType == 1 && id == R.id.allBtn) {
					} else {
						total = total - total % 100;
					}
					stockNumEdit.setText(""+total);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			} else if(id == R.id.buySellText){
				// A limit order needs a code, a price and a quantity, checked in that order. It
				// must also pass validateOrder before the overlay opens with the inputs locked and
				// the keyboard hidden.
				String codeStr = stockCodeEdit.getText().toString();
				String priStr = stockPriceEdit.getText().toString();
				String numStr = stockNumEdit.getText().toString();
				if (codeStr == null || "".equals(codeStr)) {
					ToastTool.showToast("请输入代码");
				} else if (priStr == null || "".equals(priStr)) {
					ToastTool.showToast("请输入委托价格");
				} else if (numStr == null || "".equals(numStr)) {
					ToastTool.showToast("请输入委托数量");
				} else {
					if (!validateOrder(priStr, numStr)) {
						return;
					}
					//非市价
					isMarketPrice = false;
					entrustAccount.setText(matchName.getText().toString());
					entrustCode.setText(codeStr);
					entrustName.setText(stockName.getText().toString());
					entrustPrice.setText(priStr);
					entrustNum.setText(numStr);
					stockCodeEdit.setEnabled(false);
					stockPriceEdit.setEnabled(false);
					stockNumEdit.setEnabled(false);
					entrustTitle.setText(entrustConfirmLabels[buySellType]);
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
					entrustLayout.setVisibility(View.VISIBLE);
				}
			} else if(id == R.id.sbuySellText){
				// A market order needs no price, so the overlay shows "--". For a buy outside real
				// mode, a quantity above upLimitVol is marked with the current maximum; any parse
				// error just leaves that note out.
				String codeStr = stockCodeEdit.getText().toString();
				String numStr = stockNumEdit.getText().toString();
				if (codeStr == null || "".equals(codeStr)) {
					ToastTool.showToast("请输入代码");
				} else if (numStr == null || "".equals(numStr)) {
					ToastTool.showToast("请输入委托数量");
				} else {
					// 市价委托
					isMarketPrice = true;
					entrustAccount.setText(matchName.getText().toString());
					entrustCode.setText(codeStr);
					entrustName.setText(stockName.getText().toString());
					entrustPrice.setText("--");
					entrustNum.setText(numStr);
					if (buySellType == 0 && userTradeType != 0) { // 买入提示
						try {
							long numLong = Long.valueOf(numStr);
							long upNumLong = Long.valueOf(upLimitVol);
							if (numLong > upNumLong) {
								entrustNum.setText(numStr + "(当前最大可买量" + upNumLong + ")");
							}
						} catch (Exception e) {
						}

					}
					stockCodeEdit.setEnabled(false);
					stockPriceEdit.setEnabled(false);
					stockNumEdit.setEnabled(false);
					entrustTitle.setText(marketConfirmLabels[buySellType]);
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
					entrustLayout.setVisibility(View.VISIBLE);
				}
			}
			else if(id == R.id.foreign_real_trade){
				//实盘
				userTradeType = 0;
				initRequest.setBuySellType(buySellType);
				initRequest.setShowTab(true);
				if(brokerData != null && !StringUtils.isEmpty(brokerData.getBrokerID())){
					BrokerManager.openBroker(brokerData ,initRequest,true,TradeActivity1.this);
				}else{
					BrokerManager.openBrokerSelectWithContext(1,true,initRequest,TradeActivity1.this);
					finish();
				}
				
			}else if(id == R.id.foreign_virtual_trade){
				// Switching to simulated mode repeats the stock lookup for the current code, which
				// now goes out as request 41.
				userTradeType = 1;
				requestStockInfo(stockCodeEdit.getText().toString());
			}else if(id == R.id.matchNameLayout){

			}else if(id == R.id.stockCodeEdit){

			}else if(id == R.id.stockPriceEdit){

			}else if(id == R.id.stockNumEdit){

			}else if(id == R.id.note_desc){

				// Opens the note explanation page in WebActivity with its title.
				ActivityRequestContext noteInfoRequestContext = new ActivityRequestContext();
				noteInfoRequestContext.setRequestID(-1);
				noteInfoRequestContext.setTitle("投资笔记玩法");
				noteInfoRequestContext.setUrl("https://m.stockapp.example/views/introduce/invest-notes.html?type=1");

				moveNextActivity(WebActivity.class, noteInfoRequestContext);

			}
		}
	};

	@Override
	protected void updateViewData(int reqCode, String json) {
		super.updateViewData(reqCode, json);
		if (reqCode == 41) {
			TradeData item = TradeResolver.parseTradeData(json);
			if (item != null) {
				accountId = item.getAccountID();
				innerCode = item.getInnerCode();
				upLimitVol = item.getUpLimitVol();
				matchName.setText(item.getContestName());
				stockName.setText(item.getStockName());
				fundNum.setText(item.getAvaliableAsset());
				stockPriceEdit.setText(item.getPrice());
				upTop.setText(item.getLimitUp());
				downTop.setText(item.getLimitDown());
				// The maximum volume shown follows the side: the maximum buy for a buy, the
				// maximum sell for a sell. The quarter, half and all buttons and the sell checks
				// in validateOrder rely on this value.
				if (buySellType == 0) {
					maxVolView.setText(item.getMaxBuy());
				} else if (buySellType == 1) {
					maxVolView.setText(item.getMaxSell());
				}

				// The subscribe box appears only when the reply allows it and this is a simulated
				// buy. It starts unchecked and disabled until the note box is checked.
				if("1".equals(item.getIsLikeVisible())){
					//用于投资笔记订阅按钮的显示与隐藏
					if((userTradeType == 1) && buySellType == 0){
						noteSubscribeVisible.setVisibility(View.VISIBLE);
						noteSubscribeVisible.setChecked(false);
						noteSubscribeVisible.setEnabled(false);
						noteSubscribeVisible.setTextColor(getResColor(R.color.color_gray_text));
					}
				}

				// Rows are tagged with id 6 so positionClickListener can pick them out.
				ListRowBuilder.fillStockRows(this, tradeInfoLayout, R.layout.tradeinfoitem, item.getPositionList(), 6, positionClickListener);
			}

		} else if (reqCode == 42) {
			TradeData item = TradeResolver.parseTradeDataWithGson(json);
			if (item == null) {
				ToastTool.showToast("提交委托失败");
			} else {
				String result = item.getResult();
				if (result != null && "1".equals(result)) {
					ToastTool.showToast(item.getMessage());

					if( "1".equals(item.getIsPlan()) || "2".equals(item.getIsPlan())){
						if(!StringUtils.isEmpty(item.getDelegateID())){
							ActivityRequestContext noteRequest = new ActivityRequestContext();
							noteRequest.setId(item.getDelegateID());
							moveNextActivity(NoteCreateActivity.class,noteRequest);
						}
					}

					finish();
				}else{
					ToastTool.showToast(item.getMessage());
				}
			}
		} else if (reqCode == 133){
			TradeData item = TradePzJsonParser.parseTradeData(json);
			
			// When handleLoginResult returns true, nothing else is done with this reply.
			boolean linkToLogin =	TradePzAuthManager.handleLoginResult(item,TradeActivity1.this,lastRequest);
			if(!linkToLogin){
				// The stock-page reply also stores stockCode and stockMarket, which the mode 2
				// submit sends back.
				if (item.getBizcode().equals("querystockpage")) {
					accountId = item.getAccountId();
					innerCode = item.getInnerCode();
					stockCode = item.getStockCode();
					stockMarket = item.getStockMarket();
					upLimitVol = item.getUpLimitVol();
					matchName.setText(item.getContestName());
					stockName.setText(item.getStockName());
					stockPriceEdit.setText(StockFormatter.stripSignOrKeep(item.getPrice(),""));
					upTop.setText(item.getLimitUp());
					downTop.setText(item.getLimitDown());
					fundNum.setText(item.getAvaliableAsset());
					if (buySellType == 0) {
						maxVolView.setText(item.getMaxBuy());
					} else if (buySellType == 1) {
						maxVolView.setText(item.getMaxSell());
					}
					
					ListRowBuilder.fillStockRows(TradeActivity1.this, tradeInfoLayout, R.layout.tradeinfoitem, item.getPositionList(), 6, positionClickListener);
				}else if(item.getBizcode().equals("buysell")){
					ToastTool.showToast(item.getErrorInfo());
					finish();
				}
			}
			
		} else if(reqCode == 113){
			
			// The quote-only reply leaves fund, maximum volume and contest name blank, as
			// requestStockInfo cleared them.
			TradeData item = TradeResolver.parseTradeData(json);
			if (item != null) {
				stockName.setText(item.getStockName());
				stockPriceEdit.setText(item.getPrice());
				upTop.setText(item.getLimitUp());
				downTop.setText(item.getLimitDown());

				ListRowBuilder.fillStockRows(this, tradeInfoLayout, R.layout.tradeinfoitem, item.getPositionList(), 6, positionClickListener);
			}

		}else if(reqCode == 269){
			//券商信息
			BrokerData item = BrokerResolver.parseBroker(json);
			// currentBroker is overwritten even with null, but brokerData keeps its earlier value
			// unless the parse succeeds.
			BrokerManager.currentBroker = item;
			if(item != null) {
				brokerData = item;
			}

		}
	}

	@Override
	protected void refreshData() {
		// Re-sends initRequest, which after a lookup is the latest stock request rather than the
		// start-up one.
		showDialog(0);
		addRequestToRequestCache(initRequest);
	}

	/**
	 * Returns false with a toast on the first rule broken. Limit-price checks apply only outside
	 * modes 0 and 2, and the limit price itself is refused on the blocked side. A buy needs a
	 * positive multiple of 100 whose cost is below the available fund: 300 at 10.50 costs 3150, so
	 * a fund of 3150 is refused. A fund that fails to parse skips the cost check. A sell needs a
	 * positive maximum that is not exceeded. Any other parse failure returns false, with no toast
	 * from this method.
	 */
	private boolean validateOrder(String priStr, String numStr) {
		try {
			float pri = Float.valueOf(priStr);
			float upLimit = Float.valueOf(upTop.getText().toString());
			float downLimit = Float.valueOf(downTop.getText().toString());
			if (userTradeType != 0 && userTradeType != 2) {
				if (pri > upLimit) {
					ToastTool.showToast("高于涨停价");
					return false;
				} else if (pri == upLimit && buySellType == 0) {
					ToastTool.showToast("涨停价不可买");
					return false;
				} else if (pri < downLimit) {
					ToastTool.showToast("低于跌停价");
					return false;
				} else if (pri == downLimit && buySellType == 1) {
					ToastTool.showToast("跌停价不可卖");
					return false;
				}
			}
			float priNum = Float.valueOf(numStr);
			if (buySellType == 0) {
				if (priNum <= 0) {
					ToastTool.showToast("请输入委托数量");
					return false;
				} else if (priNum % 100 != 0) {
					ToastTool.showToast("委托数量必须是100整数倍");
					return false;
				} else {
					try {
						float canUse = Float.valueOf(fundNum.getText().toString());
						float total = pri * priNum;
						if (total >= canUse) {
							ToastTool.showToast("超出总资金量");
							return false;
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			} else if (buySellType == 1) {
				float maxVol = Float.valueOf(maxVolView.getText().toString());
				if (maxVol <= 0) {
					ToastTool.showToast("没有可卖出数量");
					return false;
				} else if (priNum > maxVol) {
					ToastTool.showToast("超出最大可卖出数量");
					return false;
				}
			}
			
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return  false;
		}
		
		return true;
	}

	/**
	 * 转换成买卖的标识
	 */
	private String tradeTypeCode(int num) {
		// Side 1 maps to "2"; any other value, not just 0, maps to "1".
		String typeStr = "1";
		if (num == 1) {
			typeStr = "2";
		}
		return typeStr;
	}

	@Override
	protected void goBack() {
		// Back closes an open overlay and unlocks the fields first; only a second back finishes
		// the activity.
		if(entrustLayout.isShown()){
			stockCodeEdit.setEnabled(true);
			stockPriceEdit.setEnabled(true);
			stockNumEdit.setEnabled(true);
			entrustLayout.setVisibility(View.GONE);
		}else{
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDialogClick() {
		// Opens AccountOpenActivity titled with the contest name and closes this screen.
		ActivityRequestContext createRequest = new ActivityRequestContext();
		createRequest.setRequestID(-1);
		createRequest.setContent(matchName.getText().toString() + "账户开立");
		createRequest.setType(1);
		moveNextActivity(AccountOpenActivity.class, createRequest);
		finish();
	}

	private TextWatcher stockCodeWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// The lookup fires whenever an edit leaves exactly six characters, including text set
			// from code.
			if(s.toString().length() == 6){
				requestStockInfo(s.toString());
			}
		}
	};

	/**
	 * Clears fund, maximum volume and contest name, then picks the request by mode: 0 sends 113, 2
	 * sends 133 with type 3 and the current accountId, and any other mode sends 41. The request
	 * becomes initRequest, so refreshData repeats it.
	 */
	public void requestStockInfo(String stockCode){

		fundNum.setText("");
		maxVolView.setText("");
		matchName.setText("");

		ActivityRequestContext stockRequest = new ActivityRequestContext();

		if(userTradeType == 0){ //实盘
			stockRequest.setRequestID(113);
		}else if(userTradeType == 2){
			stockRequest.setRequestID(133);
			stockRequest.setType(3);
			stockRequest.setId(accountId);
		}else{
			stockRequest.setRequestID(41); //模拟
		}
		stockRequest.setStockCode(stockCode);
		this.initRequest = stockRequest;

		addRequestToRequestCache(stockRequest);
	}

	/**
	 * The broker reply arrives as 269 in updateViewData and decides what the real-trade button
	 * opens.
	 */
	private void requestBrokerData(){
		//请求券商信息
		ActivityRequestContext brokerRequest = new ActivityRequestContext();
		brokerRequest.setRequestID(269);
		addRequestToRequestCache(brokerRequest);
	}

	private void openStockSearch(){

		// Passes the current code and side to LocalSearchActivity as a serialized "initRequest"
		// along with the boolean flag "boo".
		ActivityRequestContext searchRequest = new ActivityRequestContext();
		Intent searchIntent = new Intent();
		searchRequest.setStockCode(stockCodeEdit.getText().toString());
		searchRequest.setBuySellType(buySellType);

		Bundle searchBundle = new Bundle();
		searchBundle.putSerializable("initRequest", searchRequest);
		searchBundle.putBoolean("boo", true);
		searchIntent.putExtras(searchBundle);

		searchIntent.setClass(TradeActivity1.this, LocalSearchActivity.class);
		startActivity(searchIntent);
	}
}
