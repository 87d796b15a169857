/*
 * Screen for entering a stock buy or sell order, confirming it in an overlay and sending it.
 * applyInitRequest reads side and trade type from initRequest. requestStockInfo picks a request ID
 * by userTradeType, and updateViewData fills the form from each response: price limits, funds,
 * maximum volume, position rows and course checkboxes. The order buttons validate input and fill
 * entrustLayout, then the submit button sends the order as request 133 or 42. All handlers share
 * buySellType, userTradeType, marketOrder, upLimitVol, courseIds and lastRequest. The three inputs
 * are locked while the overlay shows and unlocked by submit, cancel, back or resume.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.BrokerData;
import com.priroren.stock.data.entity.TradeCourseData;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 委托交易界面
 */
public class TradeActivity extends SystemBasicSubActivity implements
		DialogHelper.DialogClickListener {

	private TextView buySellText, sellBuySellText;
	private CheckBox noteCheckBox;
	private LinearLayout courseContainer, courseLayout;
	/**
	 * Copied from the request 41 response. "0" greys out the note box and course boxes and makes a
	 * touch show tradeData's message, "1" makes them clickable, and any other value leaves them as
	 * they are.
	 */
	private String isPlan;
	private TextView entrustTitleView;
	private TextView entrustAccountView, entrustCodeView, entrustNameView,
			entrustPriceView, entrustNumView;
	private RelativeLayout submitLayout, cancelLayout;
	private TextView submitTextView;
	private LinearLayout entrustLayout;
	LayoutInflater layoutInflater;
	private CheckBox shareBox;
	private LinearLayout shareLayout;
	private TextView shareText;
	/**
	 * Filled from responses 41 and 133. accountId goes back on request 133, innerCode on order
	 * request 42, and stockCode and stockMarket only on the 133 order.
	 */
	private String innerCode, stockCode, stockMarket, accountId;
	/**
	 * Holds the last 133 order, which the 133 response handler passes to
	 * TradePzAuthManager.handleLoginResult.
	 */
	private ActivityRequestContext lastRequest;
	private BrokerData brokerData;// 当前的券商对象

	private LinearLayout realVirtualLayout;
	private Button realTradeButton, virtualTradeButton;
	private LinearLayout tradeInfoLayout;
	private LinearLayout stockCodeNameLayout;
	private TextView fundText;
	private EditText stockCodeEdit, stockPriceEdit, stockNumEdit;
	private TextView matchNameView, stockNameView, upTopView, downTopView,
			totalPriceView;
	private TextView maxVolView, maxVolTitleView;
	private TextView fourBtn, twoBtn, allBtn;
	private ImageView addBtn, subBtn;
	private List<CheckBox> courseBoxes = new ArrayList<CheckBox>(); // 选择课程checkBox集合
	/**
	 * IDs of ticked course boxes, kept in step by checkedListener. The set is cleared whenever
	 * request 41 returns course data and is joined into the order's id on submit; being a set, a
	 * repeated tick keeps one entry.
	 */
	private Set<String> courseIds = new HashSet<String>();
	/**
	 * These label arrays are indexed by buySellType, so buySellType must stay 0 or 1 or the
	 * lookups throw.
	 */
	private String[] sideNames = { "买入", "卖出" };
	private String[] availableNames = { "可买", "可卖" };
	private String[] confirmNames = { "确认买入", "确认卖出" };
	private String[] entrustTitles = { "委托买入确认", "委托卖出确认" };
	private String[] marketEntrustTitles = { "市价委托买入确认", "市价委托卖出确认" };
	private int buySellType = 0; // 0: 买入 1: 卖出
	private boolean marketOrder = false; // 是否为市价委托
	private String shareFlag = "0";// 是否分享为主页动态的标志
	/**
	 * Taken from initRequest.getType() and passed unchanged as the type of order request 42.
	 */
	private int requestType = -1;
	private String upLimitVol;// 涨停价格最大委托数量
	private int[] tabIds = { R.id.realTradeText, R.id.virtualTradeText };
	private String[] tabNames = { "实盘", "模拟盘" };
	/**
	 * Besides -1, 0 and 1, the code gives the value 2 its own path: lookups and orders go through
	 * request ID 133 with accountId.
	 */
	private int userTradeType = -1, tradeIndex = -1; // -1:类型未知 0:实盘 1:模拟

	/**
	 * One handler for the submit, cancel, search area, price step, quantity fraction, order and
	 * real/virtual buttons, dispatched on view ID.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			case R.id.submitBtn:
				// The overlay is closed and the inputs unlocked first, so the form is editable
				// again even when building the order fails below.
				entrustLayout.setVisibility(View.GONE);
				stockCodeEdit.setEnabled(true);
				stockPriceEdit.setEnabled(true);
				stockNumEdit.setEnabled(true);
				String entrustNum = entrustNumView.getText().toString();;
				String entrustPrice = entrustPriceView.getText().toString();
				// A market order outside real trading has no typed price, so the limit price is
				// used, moved one cent inside the limit when userTradeType is 1. Example: limit-up
				// 10.50 gives a buy price of 10.49, and limit-down 9.50 gives a sell price of
				// 9.51. With userTradeType 2 the limit itself is sent.
				if (marketOrder && userTradeType != 0) {
					try {
						float price = 0.0f;
						if (buySellType == 0) {
							price = Float.valueOf(upTopView.getText()
									.toString());
							price = userTradeType == 1 ? price - 0.01f : price;
							entrustPrice = String.valueOf(price);
						} else if (buySellType == 1) {
							price = Float.valueOf(downTopView.getText()
									.toString());
							price = userTradeType == 1 ? price + 0.01f : price;
							entrustPrice = String.valueOf(price);
						}

						// Market buys take the quantity from the input and cap it at upLimitVol;
						// 5000 typed with upLimitVol 3000 sends 3000. A non-numeric value or a
						// null upLimitVol lands in the catch, which toasts a failure and abandons
						// the submit.
						if (buySellType == 0) {
							entrustNum = stockNumEdit.getText().toString();
							if (Long.valueOf(entrustNum) > Long
									.valueOf(upLimitVol)) {
								entrustNum = upLimitVol;
							}
						}
					} catch (Exception e) {
						ToastTool.showToast("提交委托失败");
						break;
					}
				}
				if (userTradeType == 0) {
				} else if (userTradeType == 2) {
					// 重置请求
					ActivityRequestContext req = new ActivityRequestContext();
					// For userTradeType 2 the order is request 133, with type 4 for a buy and 5
					// for a sell. It is kept in lastRequest for the 133 response handler.
					req.setRequestID(133);
					req.setId(accountId);
					req.setStockCode(stockCode);
					req.setTradePrice(entrustPrice);
					req.setTradeAmount(entrustNum);
					req.setStockMark(stockMarket);
					if (buySellType == 0) {
						req.setType(4);
					} else if (buySellType == 1) {
						req.setType(5);
					}

					lastRequest = req;
					addRequestToRequestCache(req);
				} else {
					// isCreatePlan is "2" for a buy with any course ticked; otherwise it is "1" if
					// the note box is checked and "0" if not. Sells always send "0".
					String isCreatePlan = "0";
					if (buySellType == 0) {
						if (!courseIds.isEmpty()) {
							isCreatePlan = "2";
						} else {
							isCreatePlan = noteCheckBox.isChecked() ? "1" : "0";
						}
					}
					String isMarket = marketOrder ? "1" : "0";
					// Joins course IDs with commas and drops the trailing one, so two IDs give
					// "a,b". The order follows HashSet iteration, and an empty set gives an empty
					// string.
					StringBuffer sb = new StringBuffer();
					for (String id : courseIds) {
						sb.append(id).append(",");
					}
					String courseId = sb.length() > 0 ? sb.substring(0,
							sb.length() - 1) : "";

					// The progress dialog is shown before request 42 is queued; its result arrives
					// in updateViewData.
					showDialog(0);
					ActivityRequestContext s = new ActivityRequestContext();
					s.setRequestID(42);
					s.setInnerCode(innerCode);
					s.setTradePrice(entrustPrice);
					s.setTradeAmount(entrustNum);
					s.setTradeType(tradeTypeCode(buySellType));
					s.setOperate(shareFlag);
					s.setType(requestType);
					s.setIsCreatePlan(isCreatePlan);
					s.setDelegateType(isMarket);
					s.setId(courseId);
					addRequestToRequestCache(s);
				}

				break;
			case R.id.cancelBtn:
				stockCodeEdit.setEnabled(true);
				stockPriceEdit.setEnabled(true);
				stockNumEdit.setEnabled(true);
				entrustLayout.setVisibility(View.GONE);
				break;
			// Opens the search screen, then falls through to default, where no branch matches this
			// ID, so only the final break runs.
			case R.id.stock_cdoe_name_layout:
				openStockSearch();
				// 继续执行 default
			default:
				// 委托确认框显示时,不执行按钮功能
				if (!entrustLayout.isShown()) {

					if (v.getId() == R.id.addBtn || v.getId() == R.id.subBtn) {
						String price = stockPriceEdit.getText().toString();
						try {
							// Steps the price by one cent and reformats it to two decimals, so
							// 10.00 becomes 10.01. An empty or non-numeric price is logged and the
							// field is left unchanged.
							float parsePrice = Float.valueOf(price);
							float changePrice;
							if (v.getId() == R.id.addBtn) {
								changePrice = (float) (parsePrice + 0.01);
							} else {
								changePrice = (float) (parsePrice - 0.01);
							}

							price = StockFormatter.formatTwoDecimals(changePrice);
							stockPriceEdit.setText("" + price);
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					} else if (v.getId() == R.id.fourBtn
							|| v.getId() == R.id.twoBtn
							|| v.getId() == R.id.allBtn) {
						// Fills the quantity with a quarter, half or all of the available volume,
						// rounded down to a multiple of 100 except for sell-all. With 1250
						// available: half gives 625 then 600, quarter gives 312 then 300, buy-all
						// gives 1200 and sell-all keeps 1250.
						String num = maxVolView.getText().toString();
						int price = 0;
						try {
							price = Integer.valueOf(num);
							if (v.getId() == R.id.twoBtn) {
								price = price / 2;
							} else if (v.getId() == R.id.fourBtn) {
								price = price / 4;
							}

							if (buySellType != 1 || v.getId() != R.id.allBtn) {
								price = price - (price % 100);
							}
							stockNumEdit.setText("" + price);
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}

					} else if (v.getId() == R.id.buySellText) {
						String code = stockCodeEdit.getText().toString();
						String price = stockPriceEdit.getText().toString();
						String num = stockNumEdit.getText().toString();
						// Each empty field shows a toast, and the break leaves the switch without
						// opening the overlay.
						if (code == null || "".equals(code)) {
							ToastTool.showToast("请输入代码");
							break;
						}
						if (price == null || "".equals(price)) {
							ToastTool.showToast("请输入委托价格");
							break;
						}
						if (num == null || "".equals(num)) {
							ToastTool.showToast("请输入委托数量");
							break;
						}
						// 检测证券代码,股价,股数是否正确
						if (!checkOrder(price, num)) {
							break;
						}
						// A limit order clears marketOrder, so submit sends the typed price and
						// quantity shown in the overlay.
						marketOrder = false;
						// 转到下一界面
						entrustAccountView.setText(matchNameView.getText()
								.toString());
						entrustCodeView.setText(code);
						entrustNameView.setText(stockNameView.getText()
								.toString());
						entrustPriceView.setText(price);
						entrustNumView.setText(num);
						// The inputs stay locked while the overlay is up; submit, cancel, goBack
						// and onResume unlock them.
						stockCodeEdit.setEnabled(false);
						stockPriceEdit.setEnabled(false);
						stockNumEdit.setEnabled(false);
						entrustTitleView.setText(entrustTitles[buySellType]);
						// Hides the soft keyboard before the overlay is shown.
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						entrustLayout.setVisibility(View.VISIBLE);

					} else if (v.getId() == R.id.sbuySellText) {
						// A market order needs only code and quantity; the price is not checked
						// and checkOrder is not called.
						String code = stockCodeEdit.getText().toString();
						String num = stockNumEdit.getText().toString();
						// 转到下一界面
						if (code == null || "".equals(code)) {
							ToastTool.showToast("请输入代码");
							break;
						}
						if (num == null || "".equals(num)) {
							ToastTool.showToast("请输入委托数量");
							break;
						}
						marketOrder = true;

						entrustAccountView.setText(matchNameView.getText()
								.toString());
						entrustCodeView.setText(code);
						entrustNameView.setText(stockNameView.getText()
								.toString());
						// The price shows as -- because a market order has no typed price; outside
						// real trading, submit derives one from the limit price.
						entrustPriceView.setText("--");
						entrustNumView.setText(num);
						// 非实盘买入时（buySellType == 0），买入数量超过当前最大可买量则显示最大可买量
						if (buySellType == 0 && userTradeType != 0) {
							// Only the displayed text gets the note here, and submit caps the
							// quantity it actually sends. A non-numeric quantity or a missing
							// upLimitVol is ignored.
							try {
								long numInt = Long.valueOf(num);
								long maxNumInt = Long.valueOf(upLimitVol);
								if (numInt > maxNumInt) {
									entrustNumView.setText(num + "(当前最大可买量"
											+ maxNumInt + ")");
								}
							} catch (Exception e) {

							}
						}
						stockCodeEdit.setEnabled(false);
						stockPriceEdit.setEnabled(false);
						stockNumEdit.setEnabled(false);
						entrustTitleView
								.setText(marketEntrustTitles[buySellType]);
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						entrustLayout.setVisibility(View.VISIBLE);
					} else if (v.getId() == R.id.btn_real_trade) {
						// Switching to real trading stores the choice. It then opens the current
						// broker if one with an ID is known; otherwise it opens the broker picker
						// and this screen finishes.
						userTradeType = 0;
						BrokerManager.saveTradeType(TradeActivity.this,
								userTradeType);
						initRequest.setBuySellType(buySellType);
						initRequest.setShowTab(true);
						initRequest.setNextType(2);
						if (brokerData != null
								&& !StringUtils.isEmpty(brokerData
										.getBrokerID())) {
							BrokerManager.openBroker(brokerData, initRequest,
									true, TradeActivity.this);
						} else {
							BrokerManager.openBrokerSelectWithContext(1, true,
									initRequest, TradeActivity.this);
							finish();
						}

					} else if (v.getId() == R.id.btn_virtual_trade) {
						// Switching to virtual trading stores the choice and requests stock info
						// again for the current code. userTradeType is set first, so
						// requestStockInfo picks request 41.
						userTradeType = 1;
						requestStockInfo(stockCodeEdit.getText().toString());
						BrokerManager.saveTradeType(TradeActivity.this,
								userTradeType);
						titleNameView.setText(tabNames[userTradeType] + "-"
								+ sideNames[buySellType]);
					}
				}
				break;
			}
		}
	};

	/**
	 * Handles taps on position rows built by ListRowBuilder with ID 6. It copies the row's price
	 * into the price field and skips a zero or unparsable price.
	 */
	View.OnClickListener positionClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			try {
				switch (v.getId()) {
				case 6:
					TradePositionData tradePositionData = (TradePositionData) v
							.getTag();
					String priceString = tradePositionData.getPrice();
					try {
						double price = Double.valueOf(priceString);
						if (price == 0)
							return;
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						return;
					}
					stockPriceEdit.setText(StockFormatter.stripSign(tradePositionData.getPrice()));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

	};
	/**
	 * Keeps shareFlag at "1" or "0" to match the share box, and adds or removes each course box's
	 * ID in courseIds. The note box needs no action here because it is read directly on submit and
	 * in the 42 response.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		@Instrumented
		public void onCheckedChanged(CompoundButton view, boolean isChecked) {
			VdsAgent.onCheckedChanged(this, view, isChecked);
			switch (view.getId()) {
			case R.id.shareBox:
				if (isChecked) {
					shareFlag = "1";
				} else {
					shareFlag = "0";
				}
				break;
			case R.id.note_checkBox:
				break;
			case R.id.note_course_cb:
				TradeCourseData courseData = (TradeCourseData) view.getTag();
				if (isChecked) {
					courseIds.add(courseData.getCourseID());
				} else {
					courseIds.remove(courseData.getCourseID());
				}
				break;
			}
		}
	};

	/**
	 * Attached to boxes when isPlan is "0". On touch down it toasts tradeData's message, and it
	 * returns false so the touch is not consumed.
	 */
	View.OnTouchListener warningTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ToastTool.showToast(tradeData.getMessage());
			}
			return false;
		}
	};
	private TradeData tradeData;
	private TextWatcher stockCodeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Stock info is requested only when the code is exactly six characters; shorter,
			// longer or cleared text sends nothing.
			if (s.toString().length() == 6) {
				requestStockInfo(s.toString());
			}
		}

	};

	/**
	 * @Title: requestStockInfo
	 * @Description: 根据股票代码请求相关信息
	 */
	public void requestStockInfo(String code) {
		// Funds, maximum volume and account name are cleared first, so values from the previous
		// stock do not remain while the request is pending.
		fundText.setText("");
		maxVolView.setText("");
		matchNameView.setText("");

		ActivityRequestContext req = new ActivityRequestContext();
		// The request ID follows userTradeType: 113 for 0, 133 with type 3 and accountId for 2,
		// and 41 for any other value. The request also replaces initRequest, which refreshData
		// sends again.
		if (userTradeType == 0) {
			req.setRequestID(113);
		} else if (userTradeType == 2) {
			req.setRequestID(133);
			req.setType(3);
			req.setId(accountId);
		} else {
			req.setRequestID(41);
		}
		req.setStockCode(code);

		this.initRequest = req;
		this.addRequestToRequestCache(req);
	}

	/**
	 * @Title: requestBrokerInfo
	 * @Description: 请求券商相关信息
	 */
	private void requestBrokerInfo() {
		ActivityRequestContext req = new ActivityRequestContext();
		// Its response, request 269, sets BrokerManager.currentBroker and brokerData, which the
		// real-trade button uses.
		req.setRequestID(269);
		this.addRequestToRequestCache(req);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.trade);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflater is kept for building course checkboxes in updateViewData.
		layoutInflater = LayoutInflater.from(this);

		realVirtualLayout = (LinearLayout) findViewById(R.id.realVirtualBtn);
		realTradeButton = (Button) findViewById(R.id.btn_real_trade);
		virtualTradeButton = (Button) findViewById(R.id.btn_virtual_trade);
		realTradeButton.setOnClickListener(clickListener);
		virtualTradeButton.setOnClickListener(clickListener);
		// 显示交易信息
		tradeInfoLayout = (LinearLayout) findViewById(R.id.tradeInfoLayout);
		fundText = (TextView) findViewById(R.id.fundNum);
		stockCodeEdit = (EditText) findViewById(R.id.stockCodeEdit);
		stockPriceEdit = (EditText) findViewById(R.id.stockPriceEdit);
		stockNumEdit = (EditText) findViewById(R.id.stockNumEdit);
		stockCodeNameLayout = (LinearLayout) findViewById(R.id.stock_cdoe_name_layout);
		stockCodeNameLayout.setOnClickListener(clickListener);

		stockCodeEdit.addTextChangedListener(stockCodeWatcher);
		// Lifting a finger on the code field opens the search screen. Returning false lets the
		// field still handle the touch itself.
		stockCodeEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					openStockSearch();
				}
				return false;
			}
		});
		matchNameView = (TextView) findViewById(R.id.matchName);
		stockNameView = (TextView) findViewById(R.id.stockName);
		upTopView = (TextView) findViewById(R.id.upTop);
		downTopView = (TextView) findViewById(R.id.downTop);
		totalPriceView = (TextView) findViewById(R.id.totalPrice);
		maxVolView = (TextView) findViewById(R.id.maxVolView);
		maxVolTitleView = (TextView) findViewById(R.id.maxVolTitle);

		noteCheckBox = (CheckBox) findViewById(R.id.note_checkBox);
		courseContainer = (LinearLayout) findViewById(R.id.course_container);
		courseLayout = (LinearLayout) findViewById(R.id.course_layout);
		noteCheckBox.setOnCheckedChangeListener(checkedListener);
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
		sellBuySellText = (TextView) findViewById(R.id.sbuySellText);
		buySellText.setOnClickListener(clickListener);
		sellBuySellText.setOnClickListener(clickListener);

		entrustLayout = (LinearLayout) findViewById(R.id.entrustLayout);
		entrustAccountView = (TextView) findViewById(R.id.entrustAccount);
		entrustCodeView = (TextView) findViewById(R.id.entrustCode);
		entrustNameView = (TextView) findViewById(R.id.entrustName);
		entrustPriceView = (TextView) findViewById(R.id.entrustPrice);
		entrustNumView = (TextView) findViewById(R.id.entrustNum);
		entrustTitleView = (TextView) findViewById(R.id.entrustTitle);
		// Gives the confirmation overlay a semi-transparent black background.
		entrustLayout.setBackgroundColor(0x90000000);

		// 分享
		shareBox = (CheckBox) findViewById(R.id.shareBox);
		shareBox.setOnCheckedChangeListener(checkedListener);
		shareLayout = (LinearLayout) findViewById(R.id.tradeShareLayout);
		shareText = (TextView) findViewById(R.id.shareText);

		// On SDK 16 or lower the note box gets 20dp of left padding; each course box gets the same
		// in updateViewData.
		if (StringUtils.getSdkVersion() <= 16) {
			noteCheckBox.setPadding(DeviceInfo.dpToPx(20.0f, TradeActivity.this), 0, 0, 0);
		}

		submitLayout = (RelativeLayout) findViewById(R.id.submitBtn);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancelBtn);
		submitLayout.setOnClickListener(clickListener);
		cancelLayout.setOnClickListener(clickListener);
		submitTextView = (TextView) findViewById(R.id.submitText);

		// applyInitRequest writes to the fields and labels, so every view above must already be
		// looked up.
		applyInitRequest();
		if(StringUtils.isEmpty(initRequest.getStockCode())) {
			requestStockInfo(initRequest.getStockCode());
		}
	}

	/**
	 * Copies side, request type, trade type and index from initRequest, then sets the title,
	 * labels and focus. It runs from onCreate and again from onNewIntent with a new initRequest.
	 */
	private void applyInitRequest() {
		buySellType = initRequest.getBuySellType();
		requestType = initRequest.getType();
		userTradeType = initRequest.getUserTradeType();
		tradeIndex = initRequest.getIndex();

		// 交易入口
		if (userTradeType == 1 && tradeIndex != 1) {
			titleNameView.setVisibility(View.VISIBLE);
			realVirtualLayout.setVisibility(View.GONE);
			titleNameView.setText(tabNames[userTradeType] + "-"
					+ sideNames[buySellType]);
			titleNameView.setText("A股模拟-" + sideNames[buySellType]);
		} else {
			titleNameView.setVisibility(View.GONE);
			realVirtualLayout.setVisibility(View.VISIBLE);
		}

		// If BrokerManager.checkFirstBuy returns true, the rest is skipped and labels and broker
		// info are left unset. Otherwise userTradeType is forced to 1 and the screen continues as
		// virtual trading.
		if (BrokerManager.checkFirstBuy(userTradeType, initRequest,
				TradeActivity.this)) {
			return;
		} else {
			userTradeType = 1;
		}

		{
			maxVolTitleView.setText(availableNames[buySellType]);
			stockCodeEdit.setText(initRequest.getStockCode());
			stockNameView.setText(initRequest.getStockName());
			
			buySellText.setText(sideNames[buySellType]);
			sellBuySellText.setText("市价" + sideNames[buySellType]);
			entrustTitleView.setText(entrustTitles[buySellType]);
			// 买入时
			if (userTradeType == 1 && buySellType == 0) {
				noteCheckBox.setVisibility(View.VISIBLE);
			} else {
				noteCheckBox.setVisibility(View.GONE);
				courseContainer.setVisibility(View.GONE);
				courseLayout.setVisibility(View.GONE);
			}
			submitTextView.setText(confirmNames[buySellType]);

			// Focus goes to the code field when no code was passed in, else straight to the
			// quantity field.
			if (stockCodeEdit.getText().length() == 0) {
				stockCodeEdit.requestFocus();
			} else {
				stockNumEdit.requestFocus();
			}

			// 请求券商信息
			requestBrokerInfo();
		}
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		// getInitBundle reloads initRequest from the new intent before it is applied again.
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		getInitBundle(intent);
		applyInitRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Unlocks the inputs on every resume, even if the overlay is still showing.
		stockCodeEdit.setEnabled(true);
		stockPriceEdit.setEnabled(true);
		stockNumEdit.setEnabled(true);

		if (userTradeType == 0) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the course checkboxes and their views when the activity is
		// destroyed.
		courseBoxes.clear();
		courseLayout.removeAllViews();
	}

	@Override
	protected void updateViewData(int requestId, final String response) {
		super.updateViewData(requestId, response);
		if (requestId == 41) // 股票交易信息
		{
			// Request 41 fills the form and the state fields; a null parse result leaves
			// everything as it was.
			tradeData = TradeResolver.parseTradeData(response);
			if (tradeData != null) {
				accountId = tradeData.getAccountID();
				innerCode = tradeData.getInnerCode();
				upLimitVol = tradeData.getUpLimitVol();
				matchNameView.setText(tradeData.getContestName());
				stockNameView.setText(tradeData.getStockName());
				fundText.setText(tradeData.getAvaliableAsset());
				stockPriceEdit.setText(tradeData.getPrice());
				upTopView.setText(tradeData.getLimitUp());
				downTopView.setText(tradeData.getLimitDown());
				isPlan = tradeData.getIsPlan();
				// The note box is unchecked on every fresh load.
				noteCheckBox.setChecked(false);
				if (buySellType == 0) {
					maxVolView.setText(tradeData.getMaxBuy());
				} else if (buySellType == 1) {
					maxVolView.setText(tradeData.getMaxSell());
				}
				// Course boxes are rebuilt from scratch: old boxes, selected IDs and views are
				// cleared first, so no ticked course carries over to another stock. The section is
				// shown only for buys with at least one course.
				if (tradeData.getCourseData() != null) {
					courseBoxes.clear();
					courseIds.clear();
					courseLayout.removeAllViews();
					if (tradeData.getCourseData().size() != 0
							&& buySellType == 0) {
						courseContainer.setVisibility(View.VISIBLE);
					} else {
						courseContainer.setVisibility(View.GONE);
					}
					for (TradeCourseData item : tradeData.getCourseData()) {
						CheckBox cb = (CheckBox) layoutInflater.inflate(
								R.layout.note_course_checkbox, null);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0,
								DeviceInfo.dpToPx(16.0f, TradeActivity.this));
						cb.setLayoutParams(params);
						cb.setText(item.getCourseName());
						cb.setTag(item);
						if (StringUtils.getSdkVersion() <= 16) {
							cb.setPadding(DeviceInfo.dpToPx(20.0f, TradeActivity.this), 0, 0, 0);
						}
						cb.setOnCheckedChangeListener(checkedListener);
						// With isPlan "0" a box stays enabled but unclickable and shows the
						// warning on touch; with "1" it is clickable. Other values keep the
						// inflated defaults.
						if ("0".equals(isPlan)) {
							cb.setEnabled(true);
							cb.setClickable(false);
							cb.setTextColor(getResColor(R.color.color_gray_text));
							cb.setOnTouchListener(warningTouchListener);
						} else if ("1".equals(isPlan)) {
							cb.setEnabled(true);
							cb.setClickable(true);
							cb.setTextColor(getResColor(R.color.color_first_text));
							cb.setOnTouchListener(null);
						}
						courseBoxes.add(cb);
						courseLayout.addView(cb);
					}
				} else {
					courseContainer.setVisibility(View.GONE);
				}

				if ("0".equals(isPlan)) {
					noteCheckBox.setTextColor(getResColor(R.color.color_gray_text));
					noteCheckBox.setClickable(false);
					noteCheckBox.setOnTouchListener(warningTouchListener);
				} else if ("1".equals(isPlan)) {
					noteCheckBox.setTextColor(getResColor(R.color.color_first_text));
					noteCheckBox.setClickable(true);
					noteCheckBox.setOnTouchListener(null);
				}
				// 持仓列表
				ListRowBuilder.fillStockRows((Activity) this, tradeInfoLayout,
						R.layout.tradeinfoitem, tradeData.getPositionList(),
						6, positionClickListener);
			}
		} else if (requestId == 42) // 委托结果
		{
			// For the order result, "1" toasts the message, then opens NoteCreateActivity if the
			// note box is checked and a delegate ID came back, and finishes. Any other result, or
			// a null parse, only toasts.
			TradeData data = TradeResolver.parseTradeDataWithGson(response);
			// 显示下单信息
			if (data == null) {
				ToastTool.showToast("提交委托失败");
			} else {
				String result = data.getResult();
				if (result != null && "1".equals(result)) {
					// 成功后的提示
					ToastTool.showToast(data.getMessage());
					if (noteCheckBox.isChecked()) {
						if (!StringUtils.isEmpty(data.getDelegateID())) {
							ActivityRequestContext context = new ActivityRequestContext();
							context.setId(data.getDelegateID());
							moveNextActivity(NoteCreateActivity.class, context);
						}
					}
					finish();
				} else {
					ToastTool.showToast(data.getMessage());
				}
			}
		} else if (requestId == 133) {
			TradeData data = TradePzJsonParser.parseTradeData(response);
			// When handleLoginResult returns true, it has taken over the response and nothing else
			// runs.
			if (TradePzAuthManager.handleLoginResult(data, TradeActivity.this,
					lastRequest)) {
				return;
			}
			// The bizcode sets the meaning. querystockpage fills the form like request 41 but
			// without courses or the note box. buysell toasts the error info and finishes the
			// screen in every case.
			if (data.getBizcode().equals("querystockpage")) {
				accountId = data.getAccountId();
				innerCode = data.getInnerCode();
				stockCode = data.getStockCode();
				stockMarket = data.getStockMarket();
				upLimitVol = data.getUpLimitVol();
				matchNameView.setText(data.getContestName());
				stockNameView.setText(data.getStockName());
				stockPriceEdit.setText(StockFormatter.stripSignOrKeep(data
						.getPrice(), ""));
				upTopView.setText(data.getLimitUp());
				downTopView.setText(data.getLimitDown());
				fundText.setText(data.getAvaliableAsset());
				if (buySellType == 0) {
					maxVolView.setText(data.getMaxBuy());
				} else if (buySellType == 1) {
					maxVolView.setText(data.getMaxSell());
				}
				// 持仓列表
				ListRowBuilder.fillStockRows((Activity) this, tradeInfoLayout,
						R.layout.tradeinfoitem, data.getPositionList(), 6,
						positionClickListener);
			} else if (data.getBizcode().equals("buysell")) {
				ToastTool.showToast(data.getErrorInfo());
				finish();
			}
		} else if (requestId == 269) {
			// currentBroker is set even when the parse result is null, but brokerData keeps its
			// previous value in that case.
			BrokerData data = BrokerResolver.parseBroker(response);
			BrokerManager.currentBroker = data;
			if (data != null) {
				brokerData = data;
			}
		} else if (requestId == 113) // 实盘股票信息
		{
			// Real trading gets only name, price, limits and positions; funds, maximum volume and
			// account stay as requestStockInfo cleared them.
			TradeData data = TradeResolver.parseTradeData(response);
			if (data != null) {
				stockNameView.setText(data.getStockName());
				stockPriceEdit.setText(data.getPrice());
				upTopView.setText(data.getLimitUp());
				downTopView.setText(data.getLimitDown());
				// 持仓列表
				ListRowBuilder.fillStockRows((Activity) this, tradeInfoLayout,
						R.layout.tradeinfoitem, data.getPositionList(), 6,
						positionClickListener);
			}
		}
	}

	@Override
	protected void refreshData() {
		// Sends initRequest again; after any stock lookup, that is the last request built by
		// requestStockInfo.
		showDialog(0);
		addRequestToRequestCache(initRequest);
	}

	/**
	 * @Title: checkOrder
	 * @Description: 检测委托是否正确
	 */
	private boolean checkOrder(String price, String num) {
		// Returns true only when every check passes. Any failure to parse price, limits, quantity
		// or sell volume ends in the outer catch and returns false without a toast.
		boolean result = false;
		float priceFloat;
		try {
			priceFloat = Float.valueOf(price);
			float upTopPriceFloat = Float.valueOf(upTopView.getText()
					.toString());
			float downTopPriceFloat = Float.valueOf(downTopView.getText()
					.toString());
			// Limit checks apply only when userTradeType is neither 0 nor 2. Prices outside the
			// limits are rejected, and so are buys at exactly limit-up and sells at exactly
			// limit-down.
			if (userTradeType != 0 && userTradeType != 2) {
				if (priceFloat > upTopPriceFloat) {
					ToastTool.showToast("高于涨停价");
					return result;
				} else if (priceFloat == upTopPriceFloat && buySellType == 0) {
					ToastTool.showToast("涨停价不可买");
					return result;
				}

				if (priceFloat < downTopPriceFloat) {
					ToastTool.showToast("低于跌停价");
					return result;
				} else if (priceFloat == downTopPriceFloat && buySellType == 1) {
					ToastTool.showToast("跌停价不可卖");
					return result;
				}
			}
			// 判断委托股数
			float numFloat = Float.valueOf(num);
			// A buy needs a positive multiple of 100 whose cost is below the funds shown; 300
			// shares at 10.00 cost 3000, which is rejected against funds of 2500. If the funds
			// text does not parse, the cost check is skipped.
			if (buySellType == 0) {
				if (numFloat <= 0) {
					ToastTool.showToast("请输入委托数量");
					return result;
				}
				if (numFloat % 100 != 0) {
					ToastTool.showToast("委托数量必须是100整数倍");
					return result;
				}
				try {
					if ((priceFloat * numFloat) >= Float.valueOf(fundText
							.getText().toString())) {
						ToastTool.showToast("超出总资金量");
						return result;
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			} else if (buySellType == 1) {
				float maxNum = Float.valueOf(maxVolView.getText().toString());
				if (maxNum <= 0) {
					ToastTool.showToast("没有可卖出数量");
					return result;
				}
				if (numFloat > maxNum) {
					ToastTool.showToast("超出最大可卖出数量");
					return result;
				}
			}
			result = true;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Maps the side to the order's trade type: 1 (sell) gives "2", and any other value gives "1".
	 */
	private String tradeTypeCode(int type) {
		String tradeType = "1";
		if (type == 1) {
			tradeType = "2";
		}
		return tradeType;
	}

	@Override
	protected void goBack() {
		if (entrustLayout.isShown()) {
			stockCodeEdit.setEnabled(true);
			stockPriceEdit.setEnabled(true);
			stockNumEdit.setEnabled(true);
			entrustLayout.setVisibility(View.GONE);
		}
		else {
			finish();
		}
	}

	@Override
	public void onDialogClick() {
		ActivityRequestContext req = new ActivityRequestContext();
		req.setRequestID(-1);
		req.setContent(matchNameView.getText().toString() + "账户开立");
		req.setType(1);
		moveNextActivity(AccountOpenActivity.class, req);
		finish();
	}

	/**
	 * Results from started activities are ignored; the search screen is opened with startActivity,
	 * not for a result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Passes the current code and side to LocalSearchActivity in an "initRequest" bundle extra,
	 * together with a boolean "boo" set to true.
	 */
	private void openStockSearch() {
		Intent intent = new Intent();
		ActivityRequestContext request = new ActivityRequestContext();
		request.setStockCode(stockCodeEdit.getText().toString());
		request.setBuySellType(buySellType);
		Bundle bundle = new Bundle();
		bundle.putSerializable("initRequest", request);
		bundle.putBoolean("boo", true);
		intent.putExtras(bundle);
		intent.setClass(this, LocalSearchActivity.class);
		startActivity(intent);
	}
}
