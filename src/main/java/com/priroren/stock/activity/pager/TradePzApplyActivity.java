/*
 * Drives a margin-financing application screen where the user enters an amount, picks a ratio from
 * 1 to 5 and a term in trading days or months, then sees fees, totals, and warning and stop lines
 * before applying. onResume queues request 133, and updateViewData hands the parsed reply to
 * handleAccountData, which stores openAccountData and does the one-time setup. Until
 * openAccountData is set, clicks return early and the listeners do nothing. selectedRatio,
 * applyMode, grantDays and grantMonths are shared by every fee calculator. On apply, onClick runs
 * the real-name check, then validateInput, then checkBalance, then openPayPage, which starts
 * TradePzPayActivity for a result.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.TradePzOpenAccountData;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

import java.math.BigDecimal;

/**
 * 两融-融资申请页面
 *
 */
@SuppressLint("HandlerLeak")
public class TradePzApplyActivity extends SystemBasicSubActivity implements
		View.OnClickListener {
	
	/**
	 * Copied from the first successful reply in handleAccountData and reset to null in onDestroy.
	 * Being static, it can be read without an instance of this activity.
	 */
	public static String depositRule;
	private EditText investMoneyInput;			//投资金额输入框
	private Button oneButton, twoButton,		//融资比例按钮（1-5倍）
			threeButton, fourButton, fiveButton, applyButton;
	private LinearLayout applyByDayLayout, applyByMonthLayout;	//(天申请)(月申请)
	private TextView dayRuleText, dayFeeRuleText, monthRuleText, monthFeeRuleText;
	private Spinner selectTimeSpinner;					// 选择时间的下拉列表
	private TextView totalPzMoneyText, warningLineText, borrowInterestText, stopLineText;
	private ScrollView pageScrollView;
	/** 融资费用规则的相关信息 **/
	private TradePzOpenAccountData openAccountData;
	/** 融资默认比例 */
	private int selectedRatio = 5;
	/** 申请类型标志(applyByDay - 0 applyByMonth - 1) 默认为月 */
	private int applyMode = 1;
	/** 按天申请的天数 */
	private int grantDays = 2;
	/** 按月申请的月数 */
	private int grantMonths = 1;
	
	/**
	 * The selected position indexes getGrantDays() in day mode and getGrantMonths() in month mode.
	 * The spinner must therefore be filled from the array of the current applyMode, which onClick
	 * does when it switches mode. The placeholder filled in initTitleBar is never parsed, because
	 * openAccountData is still null then.
	 */
	private AdapterView.OnItemSelectedListener timeSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		@Instrumented
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			VdsAgent.onItemSelected(this, parent, view, position, id);
			if (openAccountData != null) {
				String moneyText = investMoneyInput.getText().toString();
				// Nothing is recalculated until an amount has been entered; the chosen days or months
				// are still stored.
				if (moneyText == null || "".equals(moneyText)) {
					if (applyMode == 0) {
						grantDays = Integer.parseInt(openAccountData.getGrantDays()[position]);
					} else if (applyMode == 1) {
						grantMonths = Integer.parseInt(openAccountData.getGrantMonths()[position]);
					}
					return;
				}
				/* 计算按天(月)申请的规则 */
				if (applyMode == 0) { // 按天申请
					if (openAccountData != null) {
						// Day mode puts the month count back to 1, so any later month-based figure
						// starts from a single month.
						grantMonths = 1;
						grantDays = Integer.parseInt(openAccountData.getGrantDays()[position]);	// 选择的天数
						dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");
						monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");
					}
				} else if (applyMode == 1) { // 按月申请
					// Month mode puts the day count back to 1, mirroring the day branch.
					grantDays = 1;
					grantMonths = Integer.parseInt(
							openAccountData.getGrantMonths()[position]);	// 选择的月份数
					dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");
					monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");
				}
				// Recomputes the totals and interest so they use the term just stored.
				refreshAmounts();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	private TextWatcher moneyWatcher = new TextWatcher() {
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
			// Before the first reply arrives, typing changes nothing on screen.
			if (openAccountData != null) {
				String moneyText = s.toString().trim();	//输入框金额
				// An empty field makes refreshAmounts show "--" in every summary field.
				if ("".equals(s.toString().trim())) {
					refreshAmounts();
					return;
				}
				
				// The raw text is parsed as an int, so it must be plain digits within int range.
				int s2 = Integer.parseInt(moneyText);
				String[] moneyRanges = 	openAccountData.getRealMoneyRanges();	//最小金额 |最大金额
				int s0 = Integer.parseInt(moneyRanges[0]);
				int s1 = Integer.parseInt(moneyRanges[1]);
				// Out-of-range values leave the labels as they were for the last in-range amount.
				// With a range of 2000 to 500000, typing "5" on the way to "50000" changes nothing
				// until the value reaches 2000.
				if (s2 < s0 || s2 > s1) {
					return;
				}
				
				dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");
				monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");
				refreshAmounts();
			}
		}
	};
	
	/**
	 * Handler given to the real-name MessageDialog built in onClick. A message with what 0 moves
	 * to TradePzThirdManagementActivity with no request context.
	 */
	Handler thirdManagementHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 前往实名认证
				moveNextActivity(TradePzThirdManagementActivity.class, null);
				break;
			default:
				break;
			}
		};
	};
	
	// 跳转(充值/绑定资金卡)Handler
	Handler chargeHandler = new Handler() {
		// Message 0 comes through the insufficient-balance dialog from checkBalance, and message
		// 10000 is posted by onResume. For message 0, a user with a bank card goes to the deposit
		// page with trade type 0; otherwise the bank-card page opens with bindCard false and
		// needCharge true.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(openAccountData.isHasBankCard()) {
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setPzTradeType(0);	// 充值
					moveNextActivity(TradePzDespositAndWithdrawActivity.class, requestContext);
				} else {
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setBindCard(false);
					requestContext.setNeedCharge(true);
					moveNextActivity(TradePzBankCardActivity.class, requestContext);
				}
				break;
			case 10000:		///隐藏软键盘
				hideKeyboard();
				break;
			default:
				break;
			}
		};
	};
	
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_apply);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews must run before initTitleBar, because fillSpinner uses selectTimeSpinner.
		// Listeners are attached last, once every view exists.
		bindViews();
		initTitleBar();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The hide is posted 100 ms later, so it runs after onResume has returned instead of
		// inside it.
		chargeHandler.sendEmptyMessageDelayed(10000, 100);
		// Runs on every resume. handleAccountData performs its setup only for the first reply;
		// later replies only replace openAccountData.
		refreshData();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		depositRule = null;
	};

	/**
	 * 获取控件
	 */
	private void bindViews() {
		investMoneyInput = (EditText) findViewById(R.id.investMentSum);	//投资金额
		oneButton = (Button) findViewById(R.id.one);
		twoButton = (Button) findViewById(R.id.two);
		threeButton = (Button) findViewById(R.id.three);
		fourButton = (Button) findViewById(R.id.four);
		fiveButton = (Button) findViewById(R.id.five);
		applyButton = (Button) findViewById(R.id.applyBtn);
		applyByDayLayout = (LinearLayout) findViewById(R.id.applyByDayBtn);		//天申请
		applyByMonthLayout = (LinearLayout) findViewById(R.id.applyByMonthBtn);	//月申请
		dayRuleText = (TextView) findViewById(R.id.dayRule);					//天申请规则标题
		dayFeeRuleText = (TextView) findViewById(R.id.dayFeeRule);				//天申请费用规则
		monthRuleText = (TextView) findViewById(R.id.monthRule);				//月申请规则标题
		monthFeeRuleText = (TextView) findViewById(R.id.monthFeeRule);			//月申请费用规则
		selectTimeSpinner = (Spinner) findViewById(R.id.select_time);
		
		totalPzMoneyText = (TextView) findViewById(R.id.totalPzMoney);			// 融资总额
		warningLineText = (TextView) findViewById(R.id.warningLine);			// 警戒线显示
		borrowInterestText = (TextView) findViewById(R.id.borrowInterest);		// 融资利息显示
		stopLineText = (TextView) findViewById(R.id.stopLine);					// 止损线
		pageScrollView = (ScrollView) findViewById(R.id.pageScroll);
	}
	
	/**
	 * 初始化头部
	 */
	private void initTitleBar() {
		titleNameView.setText("申请融资");
		titleRefreshBtn.setVisibility(View.GONE);
		// Placeholder term shown before the reply arrives, matching the default grantDays of 2.
		fillSpinner(new String[]{"2"}, "个交易日");
	}

	/**
	 * 按钮点击监听 注册
	 */
	private void bindListeners() {
		oneButton.setOnClickListener(this);
		twoButton.setOnClickListener(this);
		threeButton.setOnClickListener(this);
		fourButton.setOnClickListener(this);
		fiveButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		applyByDayLayout.setOnClickListener(this);
		applyByMonthLayout.setOnClickListener(this);
		selectTimeSpinner.setOnItemSelectedListener(timeSelectedListener);
		investMoneyInput.addTextChangedListener(moneyWatcher);
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls while the
		// keyboard is hidden.
		pageScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}
	
	@Override
	protected void updateViewData(int updateType, String result) {
		super.updateViewData(updateType, result);
		switch (updateType) {
		// 数据异步回调响应
		case 133:	//申请融资界面
			// When handleLoginResult returns false, bizcode picks the branch. "openaccountpage"
			// feeds the page data, and "openaccount" closes this screen.
			TradePzOpenAccountData accountData = TradePzJsonParser.parseOpenAccount(result);
			if(!TradePzAuthManager.handleLoginResult(accountData, this, null)) {
				if(accountData.getBizcode().equals("openaccountpage")) {
					handleAccountData(accountData);
				}
				if(accountData.getBizcode().equals("openaccount")) {
					TradePzApplyActivity.this.finish();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 处理融资信息数据
	 * 
	 * @param data 融资信息数据
	 */
	private void handleAccountData(TradePzOpenAccountData data) {
		// Only the first reply fills the spinner, selects ratio 5, sets the hint and copies
		// depositRule. Later replies swap the data but leave the controls and the current
		// selection untouched.
		if (this.openAccountData == null) {
			this.openAccountData = data;
			
			if (openAccountData == null) {
				// A null result leaves openAccountData null and queues the request again.
				refreshData();
			} else {
				// 初始化申请按钮
				fillSpinner(openAccountData.getGrantMonths(), "个月");
				// 选择投资比例
				selectDefaultRatio();
				// 投资金额范围
				updateInvestHint();
				
				depositRule = openAccountData.getDepositRule();
			}
		} else {
			this.openAccountData = data;
		}
		
	}
	
	// 更新投资金额输入框内容提示
	private void updateInvestHint() {
		// Index 0 is the minimum and index 1 the maximum. With ["2000","500000"] and multiple
		// "100", the hint reads "2000到50万，100的整数倍".
		String[] moneyRanges = openAccountData.getRealMoneyRanges();		// 最小申请金额及最大申请金额
		String multiple = openAccountData.getMultiple();
		String min = moneyRanges[0];
		String max = moneyRanges[1];
		investMoneyInput.setHint(formatAmountText(min) + "到" + formatAmountText(max) + "，" + multiple + "的整数倍");
	}

	// 格式化输出单位
	private String formatAmountText(String base) {
		// Amounts up to 9999 are cast to int, so any fraction is dropped, and "2000.0" becomes
		// "2000". Amounts that are not whole multiples are divided and rounded to two places:
		// 15000 gives divideScale(15000, 10000, 2) = 1.5, shown as "1.5万".
		double amount = Double.parseDouble(base);
		String unit = "";
		
		// Values between 9999 and 10000 fall in no branch and are returned unchanged with no unit.
		// Whole multiples of 万 or 亿 are shown as integers.
		if (amount <= 9999) {
			return (int) amount + "";
		} else if (amount >= 10000 && amount < 100000000) {
			unit = "万";
			if (amount % 10000 == 0) {
				return (int) amount / 10000 + "万";
			} else {
				amount = divideScale(amount, 10000, 2);
			}
		} else if (amount >= 100000000) {
			unit = "亿";
			if (amount % 100000000 == 0) {
				return (int) amount / 100000000 + "亿";
			} else {
				amount = divideScale(amount, 100000000, 2);
			}
		}
		
		return amount + unit;
	}
	
	/**
	 * 制作Spinner
	 * 
	 * @param arr 显示时间列表
	 * @param appendsString 后置字符串
	 */
	private void fillSpinner(String[] arr, String appendsString) {
		// Each item is the raw array value plus the suffix, so spinner positions line up with the
		// source array. The selection listener relies on that when it indexes the array.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item);
		for (int i = 0; i < arr.length; i++) {
			adapter.add(arr[i] + appendsString);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selectTimeSpinner.setAdapter(adapter);
	}
	
	/**
	 * 选取对应的融资比例
	 * 
	 * @param resourcesId 融资比例按钮的控件id
	 */
	private void selectRatioButton(int resourcesId) {
		// Every ratio button is first reset to its normal drawable, then the chosen one gets the
		// selected drawable for its place in the grid. An id outside the five leaves all of them
		// normal.
		Button button = (Button) findViewById(resourcesId);
		oneButton.setBackgroundResource(R.drawable.left_top_n);
		twoButton.setBackgroundResource(R.drawable.middle_top_n);
		threeButton.setBackgroundResource(R.drawable.right_top_n);
		fourButton.setBackgroundResource(R.drawable.left_bottom_n);
		fiveButton.setBackgroundResource(R.drawable.middle_bottom_n);

		if (resourcesId == R.id.one) {
			button.setBackgroundResource(R.drawable.left_top_s);
		} else if (resourcesId == R.id.two) {
			button.setBackgroundResource(R.drawable.middle_top_s);
		} else if (resourcesId == R.id.three) {
			button.setBackgroundResource(R.drawable.right_top_s);
		} else if (resourcesId == R.id.four) {
			button.setBackgroundResource(R.drawable.left_bottom_s);
		} else if (resourcesId == R.id.five) {
			button.setBackgroundResource(R.drawable.middle_bottom_s);
		}
	}
	
	/**
	 * 设置融资比例文本颜色
	 * @param button 融资比例按钮
	 */
	private void setRatioTextColors(Button button) {
		// In month mode all five texts are reset to red before the chosen one turns white. In day
		// mode only the given button changes, so the gray set by disableRatioButtons stays on the
		// others.
		if (applyMode == 1) { 
			oneButton.setTextColor(getResColor(R.color.color_profit_red_bg));
			twoButton.setTextColor(getResColor(R.color.color_profit_red_bg));
			threeButton.setTextColor(getResColor(R.color.color_profit_red_bg));
			fourButton.setTextColor(getResColor(R.color.color_profit_red_bg));
			fiveButton.setTextColor(getResColor(R.color.color_profit_red_bg));
		}
		button.setTextColor(getResColor(R.color.color_white));
	}
	
	/**
	 * 精确除法
	 * @param value1 被除数
	 * @param value2 除数
	 * @param scale 精确度
	 * @return 两个参数的商
	 */
	private double divideScale(double value1, double value2, int scale) {
		// Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1 instead of its
		// binary expansion. The quotient is rounded HALF_UP to scale places: divideScale(15000,
		// 10000, 2) gives 1.50, returned as 1.5.
		BigDecimal b1 = new BigDecimal(Double.toString(value1));
		BigDecimal b2 = new BigDecimal(Double.toString(value2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 精确乘法
	 * @param value1 乘数1
	 * @param value2 乘数2
	 * @return 两个参数的积
	 */
	private double multiplyDouble(double value1, double value2) {
		// The product is exact in BigDecimal and is rounded only when it is converted back to
		// double.
		BigDecimal b1 = new BigDecimal(Double.toString(value1));
		BigDecimal b2 = new BigDecimal(Double.toString(value2));
		return b1.multiply(b2).doubleValue();
	}
	
	 /**
	  * Takes boxed Doubles, which must be non-null because toString is called on them.
	  * checkBalance uses it to compute the shortfall shown in its dialog.
	  */
	 public static Double subtractDouble(Double value1, Double value2) {
	        BigDecimal bd1 = new BigDecimal(value1.toString());
	        BigDecimal bd2 = new BigDecimal(value2.toString());
	        return bd1.subtract(bd2).doubleValue();
	    }
	 
	/**
	 * 天费用累计计算
	 * @param choice 选取的比例
	 * @return 累计的天费用
	 */
	private double calcDailyFee(int choice) {
		// Works out amount × ratio ÷ 10000, rounded to two places, times dayFee. For 10000 at
		// ratio 5 with dayFee "18", that is 50000 → 5.00 → 90.0. An empty field gives 0 without
		// reading openAccountData.
		double totalDay = 0;
		String moneyText = investMoneyInput.getText().toString();
		if (moneyText != null && !"".equals(moneyText)) {
			double a = multiplyDouble(
					Integer.parseInt(moneyText), choice);
			double b = divideScale(a, 10000, 2);
			totalDay = multiplyDouble(
					Double.valueOf(openAccountData.getDayFee()), b);
		}
		return totalDay;
	}
	
	/**
	 * 计算天费用累计
	 * @param choice 选取的比例
	 * @return 天费用累计
	 */
	private double calcGrantDayFee(int choice) {
		double totalGrantDayFee = 0;
		if (openAccountData != null) {
			String moneyText = investMoneyInput.getText().toString();
			if (moneyText == null || "".equals(moneyText)) {
				return 0;
			}
			// Same base as calcDailyFee, multiplied by the day fee and the number of days. Here
			// dayFee goes through Integer.valueOf, so it must be an integer string. For 10000 at
			// ratio 5, dayFee 18 and 2 days, that is 5.00 × 36 = 180.0.
			double b = divideScale(Integer.parseInt(moneyText) * choice, 10000, 2);
			totalGrantDayFee = multiplyDouble(
					Integer.valueOf(openAccountData.getDayFee()) *
					grantDays, b);
		}
		return totalGrantDayFee;
	}
	
	/**
	 * 计算月费用累计
	 * @param choice 选取的比例
	 * @return 月费用累计
	 */
	private double calcGrantMonthFee(int choice) {
		double totalGrantMonthFee = 0;
		if (openAccountData != null) {
			String moneyText = investMoneyInput.getText().toString();
			if (moneyText == null || "".equals(moneyText)) {
				return 0;
			}
			// The monthly cost, amount × ratio × tier rate, multiplied by grantMonths. For 10000
			// at ratio 5 with rate 0.015 over 2 months, that is 50000 × 0.015 = 750, then 1500.0.
			totalGrantMonthFee = multiplyDouble(
					multiplyDouble(
							Integer.parseInt(moneyText) * choice,
							calcTieredFee(choice)),
					grantMonths);
		}
		return totalGrantMonthFee;
	}
	
	/**
	 * 月费用累计计算
	 * @param choice 选取的比例
	 * @return 累计的月费用
	 */
	private double calcMonthlyFee(int choice) {
		double totalMonth = 0;
		if (openAccountData != null) {
			String moneyText = investMoneyInput.getText().toString();
			if (moneyText != null && !"".equals(moneyText)) {
				// One month's cost at the tier rate, without the grantMonths factor used in
				// calcGrantMonthFee.
				double a = multiplyDouble(Integer.parseInt(moneyText) * choice, calcTieredFee(choice));
				totalMonth = a;
			}
		}
		return totalMonth;
	}
	
	
	/**
	 * 动态获取分层费率
	 * @param choice 融资比例
	 * @return 融资金额所在层级的费率
	 */
	private double calcTieredFee(int choice) {
		if (openAccountData == null) {
			return 0;
		}
		String moneyText = investMoneyInput.getText().toString();
		if (moneyText == null || "".equals(moneyText)) {
			return 0;
		}
		double insterestRate = 0;
		// The financed amount, input × ratio, is compared against boundaries that parseFeeTier has
		// already multiplied by 10000.
		int year1 = Integer.parseInt(moneyText) * choice;
		// Each ratio from 1 to 5 reads its own three-entry tier array, and the five cases differ
		// only in which array they use. Any other ratio returns 0.
		switch (choice) {
		case 1:
			double[] split10W = parseFeeTier(openAccountData.getMonthOneFee()[0]);
			double[] split20W = parseFeeTier(openAccountData.getMonthOneFee()[1]);
			double[] greaterThan = parseFeeTier(openAccountData.getMonthOneFee()[2]);
			// Each comparison is amount ÷ boundary, rounded HALF_UP to 3 places. Amounts just
			// under a boundary can therefore round to 1.000 and count as having reached it.
			double split1 = divideScale(year1, split10W[0], 3);
			double split2 = divideScale(year1, split20W[0], 3);
			double split3 = divideScale(year1, greaterThan[0], 5);
			// With boundaries 100000 and 200000: 50000 gives 0.5 and the first rate, while 150000
			// gives 1.5 and 0.75 and the second rate. If the amount is at or past the second
			// boundary but below the third, no branch matches and the rate stays 0.
			if (split1 < 1) {
				insterestRate = split10W[1];
			} else if (1 <= split1 && split2 < 1) {
				insterestRate = split20W[1];
			} else if (1 <= split2 && split3 >= 1) {
				insterestRate = greaterThan[1];
			}
			break;

		case 2:
			double[] split10Wa = parseFeeTier(openAccountData.getMonthTwoFee()[0]);
			double[] split20Wa = parseFeeTier(openAccountData.getMonthTwoFee()[1]);
			double[] greaterThana = parseFeeTier(openAccountData.getMonthTwoFee()[2]);
			double split4 = divideScale(year1, split10Wa[0], 3);
			double split5 = divideScale(year1, split20Wa[0], 3);
			double split6 = divideScale(year1, greaterThana[0], 5);
			if (split4 < 1) {
				insterestRate = split10Wa[1];
			} else if (1 <= split4 && split5 < 1) {
				insterestRate = split20Wa[1];
			} else if (1 <= split5 && split6 >= 1) {
				insterestRate = greaterThana[1];
			}
			break;
			
		case 3:
			double[] split10Wb = parseFeeTier(openAccountData.getMonthThreeFee()[0]);
			double[] split20Wb = parseFeeTier(openAccountData.getMonthThreeFee()[1]);
			double[] greaterThanb = parseFeeTier(openAccountData.getMonthThreeFee()[2]);
			
			double split7 = divideScale(year1, split10Wb[0], 3);
			double split8 = divideScale(year1, split20Wb[0], 3);
			double split9 = divideScale(year1, greaterThanb[0], 5);
			if (split7 < 1) {
				insterestRate = split10Wb[1];
			} else if (1 <= split7 && split8 < 1) {
				insterestRate = split20Wb[1];
			} else if (1 <= split8 && split9 >= 1) {
				insterestRate = greaterThanb[1];
			}
			break;

		case 4:
			double[] split10Wc = parseFeeTier(openAccountData.getMonthFourFee()[0]);
			double[] split20Wc = parseFeeTier(openAccountData.getMonthFourFee()[1]);
			double[] greaterThanc = parseFeeTier(openAccountData.getMonthFourFee()[2]);
			
			double split10 = divideScale(year1, split10Wc[0], 3);
			double split11 = divideScale(year1, split20Wc[0], 3);
			double split12 = divideScale(year1, greaterThanc[0], 5);
			if (split10 < 1) {
				insterestRate = split10Wc[1];
			} else if (1 <= split10 && split11 < 1) {
				insterestRate = split20Wc[1];
			} else if (1 <= split11 && split12 >= 1) {
				insterestRate = greaterThanc[1];
			}
			
			break;

		case 5:
			double[] split10Wd = parseFeeTier(openAccountData.getMonthFiveFee()[0]);
			double[] split20Wd = parseFeeTier(openAccountData.getMonthFiveFee()[1]);
			double[] greaterThand = parseFeeTier(openAccountData.getMonthFiveFee()[2]);
			
			double split13 = divideScale(year1, split10Wd[0], 3);
			double split14 = divideScale(year1, split20Wd[0], 3);
			double split15 = divideScale(year1, greaterThand[0], 5);
			if (split13 < 1) {
				insterestRate = split10Wd[1];
			} else if (1 <= split13 && split14 < 1) {
				insterestRate = split20Wd[1];
			} else if (1 <= split14 && split15 >= 1) {
				insterestRate = greaterThand[1];
			}
			break;
		}

		return insterestRate;
	}
	
	/**
	 * 解析收费规则
	 * @param str 收费规则
	 * @return 数组{费用边界值， 费用率}
	 */
	private double[] parseFeeTier(String str) {
		// Expects "boundary=percent". "10=1.25" yields {100000, 0.013}, because 1.25 ÷ 100 is
		// rounded HALF_UP to three places. Anything after a second "=" is ignored.
		String[] f = str.split("=");
		return new double[]{multiplyDouble(Double.parseDouble(f[0]), 10000), divideScale(Double.parseDouble(f[1]), 100, 3)};
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext aReq = new ActivityRequestContext();
		// The id 133 is what updateViewData matches to route the reply to handleAccountData.
		aReq.setRequestID(133);
		aReq.setType(33); 
		addRequestToRequestCache(aReq);
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The keyboard is hidden on every click. All clicks are then ignored until the first reply
		// has set openAccountData.
		hideKeyboard();
		if (openAccountData == null) {
			return;
		}
		
		int id = v.getId();
		// Each ratio branch updates the selected drawable, the text colors and selectedRatio, then
		// recomputes both fee labels. refreshAmounts at the end of the method then refreshes the
		// totals.
		if (id == R.id.five) {
			selectRatioButton(R.id.five);
			setRatioTextColors((Button) v);
			selectedRatio = 5;
			dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");/*每交易日手续费*/
			monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");
			
		} else if (id == R.id.four) {
			selectRatioButton(R.id.four);
			setRatioTextColors((Button) v);
			selectedRatio = 4;
			dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");
			monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");
			
		} else if (id == R.id.three) {
			selectRatioButton(R.id.three);
			setRatioTextColors((Button) v);
			selectedRatio = 3;
			dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");
			monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");
			
		} else if (id == R.id.two) {
			selectRatioButton(R.id.two);
			setRatioTextColors((Button) v);
			selectedRatio = 2;
			dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");
			monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");
			
		} else if (id == R.id.one) {
			selectRatioButton(R.id.one);
			setRatioTextColors((Button) v);
			selectedRatio = 1;
			dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");
			monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");
			
		} else if (id == R.id.applyByDayBtn) {	/*天申请*/
			// Switching only happens when the other mode is active, so repeated taps on the same
			// mode do nothing. Day mode locks the ratio at 5 and reloads the spinner with day
			// options.
			if (applyMode == 1) {	//原选择按月申请，切换到按天申请
				applyMode = 0;
				switchToDayMode();
				disableRatioButtons();
				
				if (openAccountData != null) {
					fillSpinner(openAccountData.getGrantDays(), "个交易日");
				}
			}
			
		} else if (id == R.id.applyByMonthBtn) {
			// Month mode makes ratios 1 to 4 clickable again but keeps the current ratio. It also
			// reloads the spinner with month options.
			if (applyMode == 0) {	//原选择按天申请，切换到按月申请
				applyMode = 1;
				switchToMonthMode();
				enableRatioButtons();
				
				if (openAccountData != null) {
					fillSpinner(openAccountData.getGrantMonths(), "个月");
				}
				
			}
		} else if (id == R.id.applyBtn) {
			if (openAccountData == null) {
				return;
			}
			//投资金额为空
			if ("".equals(investMoneyInput.getText().toString())) {
				ToastTool.showToast("您还没有输入投资金额");
				return;
			}
			
			// Real-name verification is checked before any amount rules. Without it, a dialog is
			// shown and nothing else runs.
			if(!openAccountData.isRealNameVerifyBoo()) {
				MessageDialog realDialog = new MessageDialog(this,
						thirdManagementHandler, true, "实名认证", "您尚未进行实名认证,认证后方可申请融资", "",
						"去认证", "取消");
				// A MessageDialog that is a Dialog is shown through VdsAgent.showDialog; otherwise
				// its own show is called.
				if (!(realDialog instanceof Dialog)) {
					realDialog.show();
				} else {
					VdsAgent.showDialog((Dialog) realDialog);
				}
				return;
			}
			
			// The && means checkBalance, and its top-up dialog, only run when the amount rules
			// pass.
			if (validateInput() && checkBalance()) {	// 投资信息校验
				openPayPage();
			}
		}
		// Reached by every branch that did not return early, including the mode switches, so the
		// summary follows the new ratio or term.
		refreshAmounts();
	}
	
	/**
	 * 将融资比例按钮置灰
	 */
	private void disableRatioButtons() {
		// applyMode is already 0 here, so this call only turns the five button's text white.
		// Buttons 1 to 4 are then grayed and made unclickable, while five stays clickable and
		// selected.
		setRatioTextColors(fiveButton);
		oneButton.setClickable(false);
		twoButton.setClickable(false);
		threeButton.setClickable(false);
		fourButton.setClickable(false);
		
		oneButton.setTextColor(getResColor(R.color.color_gray_text));
		twoButton.setTextColor(getResColor(R.color.color_gray_text));
		threeButton.setTextColor(getResColor(R.color.color_gray_text));
		fourButton.setTextColor(getResColor(R.color.color_gray_text));
		fiveButton.setBackgroundResource(R.drawable.middle_bottom_s);
		
		selectedRatio = 5;
		selectRatioButton(R.id.five);
	}
	
	
	// 将融资比例按钮重新可点击
	private void enableRatioButtons() {
		// Only buttons 1 to 4 are touched. The five button keeps its selected look from day mode,
		// matching selectedRatio.
		oneButton.setClickable(true);
		twoButton.setClickable(true);
		threeButton.setClickable(true);
		fourButton.setClickable(true);
		
		oneButton.setTextColor(getResColor(R.color.color_profit_red_bg));
		twoButton.setTextColor(getResColor(R.color.color_profit_red_bg));
		threeButton.setTextColor(getResColor(R.color.color_profit_red_bg));
		fourButton.setTextColor(getResColor(R.color.color_profit_red_bg));
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		try {
			// The focused view's window token is needed to hide the keyboard, so nothing happens
			// when no view has focus. Any exception is printed and swallowed.
			if (getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 投资信息校验
	 * @return true验证成功，false为验证失败
	 */
	private boolean validateInput() {
		if (openAccountData == null) {
			// With no reply yet, the user is asked for an amount and validation fails.
			ToastTool.showToast("请输入投资金额");
			return false;
		}
		
		String materialText = investMoneyInput.getText().toString();	//投资金额
		double maxGrantMoney = Double.parseDouble(openAccountData.getMaxGrantMoney());	//允许的最大融资金额
		
		String[] moneyRanges = openAccountData.getRealMoneyRanges();		// 最小申请金额及最大申请金额
		double lowestMoney = Double.parseDouble(moneyRanges[0]);
		double maxMoney = Double.parseDouble(moneyRanges[1]);
		
		// An empty field returns true here, although onClick has already stopped on an empty field
		// before calling this.
		if (!"".equals(materialText.toString().trim())) {
			double inputMaterial = Double.parseDouble(materialText);
			// 倍数整除
			int multiple = Integer.parseInt(openAccountData.getMultiple());
			// Example: with multiple 100, an input of 2050 leaves 50 and is rejected.
			if (inputMaterial % multiple != 0) {
				ToastTool.showToast("投资金额需为" + multiple + "的整数倍");
				return false;
			}
 			
			// 金额范围校验		最小申请金额 > inputMaterial(投资金额) > 最大申请金额
			if (lowestMoney > inputMaterial || inputMaterial > maxMoney) {
				// The limits go through formatAmountText, so 500000.0 is shown as "50万".
				ToastTool.showToast("投资金金额最少" + formatAmountText(String.valueOf(lowestMoney)) + "，最多" + formatAmountText(String.valueOf(maxMoney)));
				return false;
			}
			
			
			// The financed amount is the ratio times the input: 5 × 100000 = 500000, which must
			// not exceed maxGrantMoney.
			double grantMoney = multiplyDouble(selectedRatio, inputMaterial);	//融资总额 = 融资比例 * 融资金
			// 融资金合理范围校验		允许的最大融资金额 < 融资总额
			if (maxGrantMoney < grantMoney) {
				ToastTool.showToast("超出最大融资" + maxGrantMoney);
				return false;
			}
		} else {
			return true;
		}
		return true;
	}
	
	/**
	 * 投资信息余额校验
	 * @return true余额足够，false为余额不足或未输入金额
	 */
	private boolean checkBalance() {
		String materialText = investMoneyInput.getText().toString();	//投资金额
		double balance = Double.parseDouble(openAccountData.getBalance());		//账号余额
		
		if (!"".equals(materialText.toString().trim())) {
			double inputMaterial = Double.parseDouble(materialText);
			// Despite its name, this holds money: the input plus the fee for the whole term.
			double totalDays = 0;
			
			if (applyMode == 0) {	// 按天模式	
				double totalDayFee = calcGrantDayFee(selectedRatio);
				double totalMaterial = inputMaterial + totalDayFee;
				totalDays = totalMaterial;
			} else if (applyMode == 1) { // 按月模式
				double totalMonthFee = calcGrantMonthFee(selectedRatio);
				double totalMaterial = inputMaterial + totalMonthFee;
				totalDays = totalMaterial;
			}
			
			// 余额不足：剩余金额+需支付费用 > 余额
			if (totalDays > balance) {
				double payLater = subtractDouble(Double.valueOf(totalDays), Double.valueOf(balance));
				MessageDialog realDialog = new MessageDialog(this,
						chargeHandler, true, "余额不足", "余额不足,还差" + payLater + "元", "",
						"去充值", "取消");
				if (!(realDialog instanceof Dialog)) {
					realDialog.show();
				} else {
					VdsAgent.showDialog((Dialog) realDialog);
				}
				return false;
			}
		} else {
			// An empty amount counts as a failed balance check.
			return false;
		}
		return true;
	}
	
	/**
	 * 金额范围保存并打开支付流程
	 */
	private void openPayPage() {
		double totalDays = 0;
		double totalDayFee = 0;
		double totalMonthFee = 0;
		
		if (openAccountData != null) {
			String materialText = investMoneyInput.getText().toString();	//投资金额
			double maxGrantMoney = Double.parseDouble(openAccountData.getMaxGrantMoney());
			
			String[] moneyRanges = openAccountData.getRealMoneyRanges();		// 最小申请金额及最大申请金额
			double lowestMoney = Double.parseDouble(moneyRanges[0]);
			double maxMoney = Double.parseDouble(moneyRanges[1]);
			
			if (!"".equals(materialText.toString().trim())) {
				double inputMaterial = Double.parseDouble(materialText);	//输入金额
				
				// 金额范围校验
				if (lowestMoney > inputMaterial || inputMaterial > maxMoney) {
					ToastTool.showToast("投资金金额最少" + lowestMoney + "，最多" + maxMoney);
					return;
				}
				
				// 合理性校验
				ActivityRequestContext requestContext = new ActivityRequestContext();
				double grantMoney = multiplyDouble(selectedRatio, inputMaterial);
				if (grantMoney > maxGrantMoney) {
					ToastTool.showToast("超出最大融资" + maxGrantMoney);
					return;
				}
				
				if (applyMode == 0) {	/* 按天申请模式 */
					totalDayFee = calcGrantDayFee(selectedRatio);
					double totalMaterialDay = totalDayFee + inputMaterial;	//融资金费用
					totalDays = totalMaterialDay;
					requestContext.setDays(grantDays);		//设置融资天数
				} else if (applyMode == 1) {/* 按月申请模式 */
					
					totalMonthFee = calcGrantMonthFee(selectedRatio);
					double totalMaterialMonth = totalMonthFee + inputMaterial;	//月费用总计
					totalDays = totalMaterialMonth;
					// Months are sent as days at 30 per month, so 2 months become 60.
					requestContext.setDays(grantMonths*30);	//设置融资天数
				}
				
				requestContext.setGrantMoney(String.valueOf(grantMoney));		//融资总金额
				requestContext.setType(14);		//交易类型
				requestContext.setRealMoney(materialText);					//投资金额
				// The total to pay is the input plus the term fee, the same figure checkBalance
				// compared with the balance.
				requestContext.setTransferAmount(String.valueOf(totalDays));	//需支付费用
				requestContext.setUrl(openAccountData.getAgreementUrl());	//协议链接
				
				Intent intent = new Intent();
				requestContext.setRequestID(-1);	
				intent.putExtra("initRequest", requestContext);		//融资信息
				// Only the fee for the active mode is passed; the other fee variable stays 0.
				intent.putExtra("managementFee", applyMode == 0 ? totalDayFee : totalMonthFee);		//费用
				intent.putExtra("openAccountTip", openAccountData.getOpenAccountTip());	//提示
				intent.setClass(this, TradePzPayActivity.class);
				// onActivityResult closes this screen when the pay flow returns result code 4.
				startActivityForResult(intent, 4);
			}
		}
	}
	
	/**
	 * 选择默认融资比例
	 */
	private void selectDefaultRatio() {
		// Runs once, on the first reply. With no amount entered yet, both fee labels show 0.0.
		selectRatioButton(R.id.five);
		setRatioTextColors(fiveButton);
		selectedRatio = 5;
		dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");
		monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");
	}
	
	/** 
	 * 天申请模式
	 */
	private void switchToDayMode() {
		// Only the day label is recalculated here; the month label keeps its previous text.
		// Swapping the background and text colors marks the day panel as active.
		applyMode = 0;
		grantMonths = 1;
		dayFeeRuleText.setText("（" + calcDailyFee(selectedRatio) + "元/每交易日）");	//每交易日手续费
		applyByDayLayout.setBackgroundResource(R.drawable.pz_left_s);
		dayFeeRuleText.setTextColor(getResColor(R.color.color_white));
		dayRuleText.setTextColor(getResColor(R.color.color_white));
		
		applyByMonthLayout.setBackgroundResource(R.drawable.pz_right_n);
		monthFeeRuleText.setTextColor(getResColor(R.color.color_profit_red_bg));
		monthRuleText.setTextColor(getResColor(R.color.color_profit_red_bg));
	}
	
	/** 
	 * 月申请模式
	 */
	private void switchToMonthMode() {
		// Mirror of switchToDayMode: the day count goes back to 1, only the month label is
		// recalculated, and the month panel is marked active.
		applyMode = 1;
		grantDays = 1;
		monthFeeRuleText.setText("（" + calcMonthlyFee(selectedRatio) + "元/每月）");	//每月手续费
		applyByDayLayout.setBackgroundResource(R.drawable.pz_left_n);
		dayFeeRuleText.setTextColor(getResColor(R.color.color_profit_red_bg));
		dayRuleText.setTextColor(getResColor(R.color.color_profit_red_bg));
		
		applyByMonthLayout.setBackgroundResource(R.drawable.pz_right_s);
		monthFeeRuleText.setTextColor(getResColor(R.color.color_white));
		monthRuleText.setTextColor(getResColor(R.color.color_white));
	}
	
	/**
	 * 融资总额,亏损警戒线，止损线计算
	 */
	private void refreshAmounts() {
		if (openAccountData != null) {
			String moneyText = investMoneyInput.getText().toString();
			if (moneyText == null || "".equals(moneyText)) {
				// An empty amount shows "--" in all four summary fields instead of zeros.
				totalPzMoneyText.setText("--");    //融资总额
				borrowInterestText.setText("--");  //融资利息
				warningLineText.setText("--");     //亏损警戒线
				stopLineText.setText("--");        //止损线
				return;
			}
			
			double investMent = Double.parseDouble(moneyText);
			// The borrowed amount, input × ratio. It is the base that both risk lines add to.
			double multipleValue = multiplyDouble(investMent, selectedRatio);	//融资金额 = 融资比例 * 申请金额
			
			// Example: 10000 at ratio 5 gives 50000 borrowed and 60000 in total.
			double totalPzMoney = multiplyDouble(investMent, selectedRatio + 1);	//融资总额 = 申请金额 * （1 + 融资比例）
			totalPzMoneyText.setText(totalPzMoney + ""); //融资总额
			
			// 融资利息
			if (applyMode == 0) {
				borrowInterestText.setText(calcGrantDayFee(selectedRatio) + "");
			} else if (applyMode == 1) {
				borrowInterestText.setText(calcGrantMonthFee(selectedRatio) + "");
			}
			// 亏损警戒线、止损线
			double warningLine = 0.0;
			double stopLine = 0.0;
			String[] warningLineArr = openAccountData.getAlertRates();	//警告
			String[] stopLineArr = openAccountData.getStopRates();			//止损
			
			/*根据不同的比例获得不同的警告线*/
			switch (selectedRatio) {
			case 1:
				warningLine = divideScale(Double.parseDouble(warningLineArr[0]), 100.0, 3);
				stopLine = divideScale(Double.parseDouble(stopLineArr[0]), 100.0, 3);
				warningLine = multiplyDouble(investMent, warningLine) + multipleValue;
				stopLine = multiplyDouble(investMent, stopLine) + multipleValue;
				break;
				
			case 2:
				warningLine = divideScale(Double.parseDouble(warningLineArr[1]), 100.0, 3);
				stopLine = divideScale(Double.parseDouble(stopLineArr[1]), 100.0, 3);
				warningLine = multiplyDouble(investMent, warningLine) + (multipleValue);
				stopLine = multiplyDouble(investMent, stopLine) + (multipleValue);
				break;
				
			case 3:
				warningLine = divideScale(Double.parseDouble(warningLineArr[2]), 100.0, 3);
				stopLine = divideScale(Double.parseDouble(stopLineArr[2]), 100.0, 3);
				warningLine = multiplyDouble(investMent, warningLine) + (multipleValue);
				stopLine = multiplyDouble(investMent, stopLine) + (multipleValue);
				break;
				
			case 4:
				warningLine = divideScale(Double.parseDouble(warningLineArr[3]), 100.0, 3);
				stopLine = divideScale(Double.parseDouble(stopLineArr[3]), 100.0, 3);
				warningLine = multiplyDouble(investMent, warningLine) + (multipleValue);
				stopLine = multiplyDouble(investMent, stopLine) + multipleValue;
				break;
				
			case 5:
				warningLine = divideScale(Double.parseDouble(warningLineArr[4]), 100.0, 3);
				stopLine = divideScale(Double.parseDouble(stopLineArr[4]), 100.0, 3);
				warningLine = multiplyDouble(investMent, warningLine) + (multipleValue);
				stopLine = multiplyDouble(investMent, stopLine) + (multipleValue);
			default:
				break;
			}
			// 警戒线
			warningLineText.setText(warningLine + "");
			stopLineText.setText(stopLine + "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode.
		if(resultCode == 4) {
			TradePzApplyActivity.this.finish();
		}
	}
}
