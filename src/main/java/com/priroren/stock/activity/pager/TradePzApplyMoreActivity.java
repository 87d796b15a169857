/*
 * Drives the renewal screen for a financed trading account. onResume queues a page request,
 * updateViewData parses the reply into accountData, and applyGrantInfo fills the period spinner
 * for the current pay mode. The day and month buttons and the spinner set payMode and then
 * dayCount or monthCount, which the calc methods combine with grantMoney and the account's fee
 * rates to show the interest due. Pressing apply checks real-name status and balance, and then the
 * confirm dialog's handler queues the renewal request. Both replies come back under request ID 133
 * and are told apart by bizcode.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
 * 申请展期
 */
public class TradePzApplyMoreActivity extends SystemBasicSubActivity implements View.OnClickListener
{
	// view
	private Button applyButton;
	private LinearLayout applyByDayLayout, applyByMonthLayout;
	private TextView dayRuleView, dayFeeRuleView, monthRuleView, monthFeeRuleView;
	private Spinner timeSpinner;
	// 前截止日＼新截止日
	private TextView previousDeadlineTipView, previousDeadlineView, newDeadlineTipView, newDeadlineView;
	// 应付借款利息
	private TextView borrowInterestTipView, borrowInterestView;
	
	private ScrollView pageScroll;
	
	// request
	ActivityRequestContext requestContext;
	
	// data
	private TradePzOpenAccountData accountData;
	// 1表示按月付息
	private int payMode = 1;
	/**
	 * Chosen number of trading days or months. The count for the inactive mode is reset to 1
	 * whenever the mode or the selection changes, so only the count for payMode feeds the interest
	 * formulas.
	 */
	private int dayCount = 1, monthCount = 1;
	
	/**
	 * Financed principal, parsed from accountData in applyGrantInfo. It stays 0 until the first
	 * page reply, so any calculation made before then gives 0.
	 */
	private double grantMoney = 0;
	
	@Override
	protected void setLayout()
	{
		setContentView(R.layout.pz_apply_more);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initViews();
		initTitle();
		initListeners();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		refreshData();
	}
	
	/**
	 * 绑定布局
	 */
	private void initViews()
	{
		applyButton = (Button)findViewById(R.id.applyBtn);
		applyByDayLayout = (LinearLayout)findViewById(R.id.applyByDayBtn);
		applyByMonthLayout = (LinearLayout)findViewById(R.id.applyByMonthBtn);
		dayRuleView = (TextView)findViewById(R.id.dayRule);
		dayFeeRuleView = (TextView)findViewById(R.id.dayFeeRule);
		monthRuleView = (TextView)findViewById(R.id.monthRule);
		monthFeeRuleView = (TextView)findViewById(R.id.monthFeeRule);
		
		timeSpinner = (Spinner)findViewById(R.id.select_time);
		
		previousDeadlineTipView = (TextView)findViewById(R.id.previousDeadlineTip);
		previousDeadlineView = (TextView)findViewById(R.id.previousDeadline);
		newDeadlineTipView = (TextView)findViewById(R.id.newDeadlineTip);
		newDeadlineView = (TextView)findViewById(R.id.newDeadline);
		borrowInterestTipView = (TextView)findViewById(R.id.borrowInterestTip);
		borrowInterestView = (TextView)findViewById(R.id.borrowInterest);
		
		pageScroll = (ScrollView)findViewById(R.id.pageScroll);
	}
	
	/**
	 * 配置标题栏的信息
	 */
	private void initTitle()
	{
		titleNameView.setText("续期");
		
		titleRefreshBtn.setVisibility(View.GONE);
		
		String[] times = new String[] {"1"};
		// Placeholder entry shown until the account data arrives and applyGrantInfo replaces the
		// adapter with the real periods.
		setupSpinner(times, "个月");
		
	}
	
	private void initListeners()
	{
		applyButton.setOnClickListener(this);
		applyByDayLayout.setOnClickListener(this);
		applyByMonthLayout.setOnClickListener(this);
		timeSpinner.setOnItemSelectedListener(timeSelectListener);
	}
	
	/**
	 * 配置spinner
	 * 
	 * @param times
	 */
	private void setupSpinner(String[] times, String item)
	{
		// Each entry is the raw period plus the unit suffix, e.g. {"1","3"} with 个月 gives 1个月 and
		// 3个月. Positions must line up with the source array because the selection listener indexes
		// the grant and end-date arrays by position.
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_spinner_item);
		for (int i = 0; i < times.length; i++)
		{
			adapter.add(times[i] + item);
		}
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		timeSpinner.setAdapter(adapter);
	}
	
	/**
	 * Goes through Double.toString so that a value like 0.1 enters BigDecimal as exactly 0.1
	 * rather than as its binary expansion. The quotient is rounded half-up to scale places, e.g.
	 * 12345/10000 at scale 2 gives 1.23.
	 */
	private double divideDecimal(double v1, double v2, int scale)
	{
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * Exact product of the decimal forms of both values, turned back into a double without
	 * rounding to a scale.
	 */
	private double multiplyDecimal(double v1, double v2)
	{
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
	
	/**
	 * Same decimal conversion, used for the shortfall text, e.g. 300.0 minus 120.5 gives 179.5.
	 * The boxed arguments are dereferenced, so they must not be null.
	 */
	public static Double subtractDecimal(Double v1, Double v2)
	{
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		
		return b1.subtract(b2).doubleValue();
	}
	
	/**
	 * 计算按天利息
	 */
	private double calcDayInterest()
	{
		// Interest for the whole chosen span is the day fee times the trading days times the
		// principal in units of 10000, rounded to 2 places. For example, fee 20, dayCount 3 and
		// grantMoney 50000 give 20*3*5.00 = 300.0.
		double divide = divideDecimal(grantMoney, 10000, 2);
		return multiplyDecimal(Integer.valueOf(accountData.getDayFee()).intValue() * dayCount, divide);
	}
	
	/**
	 * 计算按天费用
	 * 
	 * @return
	 */
	private double calcDayFee()
	{
		// [日费用]*toDecimal((A$/10000),2)
		double divide = divideDecimal(grantMoney, 10000, 2);
		// Same as calcDayInterest for a single trading day, e.g. fee 20 on 50000 gives 100.0,
		// which is shown as the per-day rate.
		return multiplyDecimal(Integer.valueOf(accountData.getDayFee()).intValue(), divide);
	}
	
	/**
	 * 计算按月利息
	 */
	private double calcMonthInterest()
	{
		if (accountData == null)
		{
			return 0;
		}
		// The monthly rate is a percentage scaled to 4 places and then applied to the principal
		// and the month count. For example, 1.5 on 50000 for 2 months gives 0.0150*50000*2 =
		// 1500.0.
		double multiply = divideDecimal(Double.parseDouble(accountData.getMonthFee()), 100d, 4);
		multiply = multiplyDecimal(grantMoney, multiply);
		multiply = multiplyDecimal(multiply, monthCount);
		return multiply;
	}
	
	/**
	 * 计算按月
	 * 
	 * @return
	 */
	private double calcMonthFee()
	{
		if (accountData == null)
		{
			return 0;
		}
		// 融资金额*月费率/100
		double multiply = divideDecimal(Double.parseDouble(accountData.getMonthFee()), 100d, 4);
		// Charge for a single month, e.g. 1.5 percent on 50000 gives 750.0.
		return multiplyDecimal(grantMoney, multiply);
	}
	
	@Override
	protected void refreshData()
	{
		// Type 34 loads the renewal page for the record id carried in initRequest, and the reply
		// arrives in updateViewData. This runs on every onResume, so coming back from the
		// verification or recharge screens reloads the figures.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(133);
		requestContext.setType(34);
		requestContext.setId(initRequest.getId());
		addRequestToRequestCache(requestContext);
	}
	
	@Override
	protected void updateViewData(int requestID, String values)
	{
		super.updateViewData(requestID, values);
		
		if (requestID == 133)
		{
			TradePzOpenAccountData data = TradePzJsonParser.parseOpenAccount(values);
			
			// Passes the context saved by confirmHandler, which is null until an apply has been
			// sent. A true result ends handling here.
			if (TradePzAuthManager.handleLoginResult(data, this, requestContext))
			{
				// 是否已登录
				return;
			}
			
			// The page load and the renewal submission share request ID 133, and bizcode tells
			// them apart.
			if (data.getBizcode().equals("renewalaccountpage"))
			{
				// 是否可以展期
				if (!data.isCanRenewal())
				{
					// When renewal is not allowed, the status text from the reply replaces the
					// button label and the button stops taking clicks, but the rest of the page is
					// still filled.
					applyButton.setText(data.getCanRenewalStatus());
					applyButton.setClickable(false);
					applyButton.setBackgroundResource(R.drawable.shape_button_gray_n);
				}
				accountData = data;
				applyGrantInfo();
			}
			
			if (data.getBizcode().equals("renewalaccount"))
			{
				// 申请结果
				ToastTool.showToast("续期成功");
				// A successful renewal closes the screen.
				finish();
			}
		}
	}
	
	/**
	 * 融资信息
	 */
	private void applyGrantInfo()
	{
		if (accountData != null)
		{
			// The principal is refreshed on every page reply before the spinner is rebuilt for the
			// current mode, and the first entry's end date is shown as the default new deadline.
			grantMoney = Double.parseDouble(accountData.getGrantMoney());
			
			// Assumes the Ends array for the current mode has at least one entry; an empty array throws here.
			if (payMode == 0)
			{
				setupSpinner(accountData.getGrantDays(), "个交易日");
				newDeadlineView.setText(accountData.getGrantDayEnds()[0]);
			}
			else
			{
				setupSpinner(accountData.getGrantMonths(), "个月");
				newDeadlineView.setText(accountData.getGrantMonthEnds()[0]);
			}
		}
	}
	
	/**
	 * 选择按天模式
	 */
	private void selectDayMode()
	{
		if (accountData != null)
		{
			double dayFee = calcDayFee();
			// monthCount goes back to 1 so that a later switch to month mode starts from one
			// month.
			payMode = 0;
			monthCount = 1;
			// 按天收费
			dayFeeRuleView.setText("（" + dayFee + "元/每交易日）");
			
			// The selected side gets the s background and white text, and the other side gets the
			// n background and red text. selectMonthMode mirrors this.
			applyByDayLayout.setBackgroundResource(R.drawable.pz_left_s);
			dayFeeRuleView.setTextColor(getResColor(R.color.color_white));
			dayRuleView.setTextColor(getResColor(R.color.color_white));
			
			applyByMonthLayout.setBackgroundResource(R.drawable.pz_right_n);
			monthFeeRuleView.setTextColor(getResColor(R.color.color_profit_red_bg));
			monthRuleView.setTextColor(getResColor(R.color.color_profit_red_bg));
			
		}
	}
	
	/**
	 * 选择按月模式
	 */
	private void selectMonthMode()
	{
		if (accountData != null)
		{
			double monthFee = Double.parseDouble(accountData.getMonthFee());
			// dayCount goes back to 1 so that only the month count affects later totals.
			payMode = 1;
			dayCount = 1;
			// 按月收费
			monthFeeRuleView.setText("（" + calcMonthFee() + "元/每月）");
			
			applyByDayLayout.setBackgroundResource(R.drawable.pz_left_n);
			dayFeeRuleView.setTextColor(getResColor(R.color.color_profit_red_bg));
			dayRuleView.setTextColor(getResColor(R.color.color_profit_red_bg));
			
			applyByMonthLayout.setBackgroundResource(R.drawable.pz_right_s);
			monthFeeRuleView.setTextColor(getResColor(R.color.color_white));
			monthRuleView.setTextColor(getResColor(R.color.color_white));
		}
	}
	
	/**
	 * 展示支付提示dialog
	 */
	private void showPayDialog()
	{
		if (accountData != null)
		{
			// The confirm choice of this dialog reaches confirmHandler, whose message 0 queues the
			// renewal request.
			MessageDialog dialog = new MessageDialog(this, 0, confirmHandler, false, "", "支付成功后需等待十分钟才可生效");
			if (!(dialog instanceof Dialog))
				dialog.show();
			else
				VdsAgent.showDialog((Dialog)dialog);
		}
	}
	
	/**
	 * Runs when a period is picked. It updates the active mode's count from the same-position
	 * entry of the grant array, shows that entry's end date as the new deadline, rewrites both fee
	 * labels and refreshes the interest due. The position indexes getGrantDays/getGrantDayEnds or
	 * getGrantMonths/getGrantMonthEnds, so these arrays must be at least as long as the spinner
	 * list.
	 */
	private AdapterView.OnItemSelectedListener timeSelectListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		@Instrumented
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			VdsAgent.onItemSelected(this, parent, view, position, id);
			if (accountData != null)
			{
				double monthFee = 0;
				if (accountData.getMonthFee() != null)
				{
					monthFee = Double.parseDouble(accountData.getMonthFee());
				}
				
				double dayFee = 0;
				if (accountData.getDayFee() != null)
				{
					dayFee = calcDayFee();
				}
				
				if (payMode == 0)
				{
					monthCount = 1;
					// Example: grant days {"5","10"} with position 1 sets dayCount to 10, while
					// monthCount goes back to 1.
					dayCount = Integer.parseInt(accountData.getGrantDays()[position]);
					newDeadlineView.setText(accountData.getGrantDayEnds()[position]);
					dayFeeRuleView.setText("（" + dayFee + "元/每交易日）");
					monthFeeRuleView.setText("（" + calcMonthFee() + "元/每月）");
				}
				else if (payMode == 1)
				{
					dayCount = 1;
					monthCount = Integer.parseInt(accountData.getGrantMonths()[position]);
					newDeadlineView.setText(accountData.getGrantMonthEnds()[position]);
					dayFeeRuleView.setText("（" + dayFee + "元/每交易日）");
					monthFeeRuleView.setText("（" + calcMonthFee() + "元/每月）");
				}
			}
			
			refreshInterest();
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};
	
	/**
	 * 刷新应付利息
	 */
	private void refreshInterest()
	{
		if (accountData != null)
		{
			// The previous deadline is the account's clear date. The figure set below is the full
			// amount for the chosen span, not a per-unit rate.
			previousDeadlineView.setText(accountData.getClearDate());
			if (payMode == 0)
			{
				borrowInterestView.setText(calcDayInterest() + "");
			}
			else if (payMode == 1)
			{
				borrowInterestView.setText(calcMonthInterest() + "");
			}
		}
	}
	
	@Override
	@Instrumented
	public void onClick(View v)
	{
		VdsAgent.onClick(this, v);
		int viewID = v.getId();
		
		// payMode is set here as well as inside selectDayMode, so the spinner and the interest
		// follow the new mode even when accountData is null and selectDayMode does nothing.
		if (viewID == R.id.applyByDayBtn)
		{
			// 按天付款
			payMode = 0;
			selectDayMode();
			if (accountData != null)
				setupSpinner(accountData.getGrantDays(), "个交易日");
		}
		else if (viewID == R.id.applyByMonthBtn)
		{
			// 按月付款
			payMode = 1;
			selectMonthMode();
			if (accountData != null)
				setupSpinner(accountData.getGrantMonths(), "个月");
		}
		else if (viewID == R.id.applyBtn)
		{
			// 材料提交，
			if (accountData == null)
				return;
			
			// 检查账户状态
			if (!accountData.isRealNameVerifyBoo())
			{
				// 若未进行实名认证,提示去认证
				MessageDialog dialog = new MessageDialog(this, realNameHandler, true, "实名认证", "您尚未进行实名认证,认证后方可申请融资",
				        "", "去认证", "取消");
				if (!(dialog instanceof Dialog))
					dialog.show();
				else
					VdsAgent.showDialog((Dialog)dialog);
				return;
			}
			
			// Balance is checked only after real-name verification passes. checkBalance shows its
			// own top-up dialog when funds are short, so nothing more is done on false.
			if (checkBalance())
			{
				// 余额充足则提示支付
				showPayDialog();
			}
		}
		
		// Runs after mode clicks and after any apply attempt that gets past the data and
		// verification checks.
		refreshInterest();
	}
	
	private boolean checkBalance()
	{
		// The required amount is the full-span interest for the active mode, compared with the
		// parsed balance. For example, 300.0 due against 120.5 shows a shortfall of 179.5 and
		// returns false.
		double requireMoney = 0;
		boolean ok = true;
		// 要支付的利息
		if (payMode == 0)
		{
			requireMoney = calcDayInterest();
		}
		else if (payMode == 1)
		{
			requireMoney = calcMonthInterest();
		}
		// 余额
		double balance = Double.parseDouble(accountData.getBalance());
		// 余额小于要支付的利息则弹框提示,去充值
		if (requireMoney > balance)
		{
			double d = subtractDecimal(requireMoney, balance);
			MessageDialog dialog = new MessageDialog(this, balanceHandler, true, "余额不足", "余额不足,还差" + d + "元", "", "去充值", "取消");
			if (!(dialog instanceof Dialog))
				dialog.show();
			else
				VdsAgent.showDialog((Dialog)dialog);
			ok = false;
		}
		return ok;
	}
	
	/**
	 * 实名认证
	 */
	Handler realNameHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			// Message 0 opens the verification screen, and any other value is ignored.
			switch (msg.what)
			{
				case 0:
					// 去认证
					moveNextActivity(TradePzThirdManagementActivity.class, null);
					break;
				
				default:
					break;
			}
		}
	};
	
	// 余额不足提示
	Handler balanceHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// With a bound card, message 0 opens recharge (trade type 0). Without one, it
				// opens the bank-card screen marked as not yet bound and needing a charge.
				case 0:
					// 去充值
					if (accountData.isHasBankCard())
					{
						// 已绑卡则打开充值页面
						ActivityRequestContext requestContext = new ActivityRequestContext();
						requestContext.setPzTradeType(0);
						moveNextActivity(TradePzDespositAndWithdrawActivity.class, requestContext);
					}
					else
					{
						// 打开绑卡页面
						ActivityRequestContext requestContext = new ActivityRequestContext();
						requestContext.setBindCard(false);
						requestContext.setNeedCharge(true);
						moveNextActivity(TradePzBankCardActivity.class, requestContext);
					}
					break;
				
				default:
					break;
			}
		}
	};
	
	// 支付成功后需等待十分钟才可生效Dialog
	Handler confirmHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					showDialog(0);
					
					// 申请展期
					ActivityRequestContext requestContext = new ActivityRequestContext();
					// Type 15 submits the renewal under request ID 133 for the same record. The
					// day count sent is dayCount in day mode or monthCount*30 in month mode (e.g.
					// 2 months sends 60), and the transfer amount is the full-span interest as
					// text.
					requestContext.setRequestID(133);
					requestContext.setType(15);
					requestContext.setId(initRequest.getId());
					
					double money = 0;
					if (payMode == 0)
					{
						requestContext.setDays(dayCount);
						money = calcDayInterest();
					}
					else if (payMode == 1)
					{
						requestContext.setDays(monthCount * 30);
						money = calcMonthInterest();
					}
					
					requestContext.setTransferAmount(money + "");
					
					// Stored in the field so that updateViewData passes this same context to the
					// login check when the reply arrives.
					TradePzApplyMoreActivity.this.requestContext = requestContext;
					addRequestToRequestCache(requestContext);
					break;
				
				default:
					break;
			}
		}
	};
}
