/*
 * Runs the screen where a user sets up a new scheduled fund investment (type 3) or edits an
 * existing plan (type 4): amount, debit day, bank card and agreement consent. onCreate binds the
 * views, reads the fund from the intent and then queues an info request. updateViewData hands the
 * info reply to bindResponse, which fills in limits, the card, the day list and the agreement
 * links. Submitting goes through the risk gates and the amount check, then opens a password
 * dialog; its Handler message carries the password to sendInvestRequest, whose reply returns to
 * updateViewData. Fields such as moneyText, buttonDisabled, agreementChecked and errorView's
 * visibility are shared by the watcher, the click handlers and showError, and they decide whether
 * the submit button accepts taps.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundScheduleOperateResponse;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.FundTransactionResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.FundOrderConfirmDialog;
import com.priroren.stock.ui.component.FundPayPwdDialog;
import com.priroren.stock.ui.component.FundProgressDialog;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.SelectListPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 定投信息填写页面
 */
public class FundScheduleOperateActivity extends SystemBasicSubActivity implements
		View.OnClickListener {

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_schedule_operate);
	}

	/**
	 * Stays null until the info reply parses; the share button, the watcher's limit check and the
	 * submit tap all test it before use.
	 */
	private FundScheduleOperateResponse operateResponse;
	private View titleShareBtn;
	private TextView titleRightView;
	private TextView titleNameView;
	private View titleBackBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first because initData writes into the views, and initData must run
		// before refreshData because requestData reads operateType and compoundData.
		initViews();
		initData();

		refreshData();
	}

	/**
	 * 刷新请求数据
	 */
	@Override
	protected void refreshData() {
		requestData();
	}

	private TextView timeTipsView;
	private TextView buyTipsView;
	private ImageView buyTipsImage;
	private TextView errorView;
	private View buyTipsContainer;
	private LinearLayout containerLayout;
	private TextView moneyTitleView;
	private TextView timeTitleView;
	private TextView submitText;
	private EditText moneyEdit;
	private EditText timeEdit;
	private TextView allTimeView;
	private View submitButton;
	private View selectBankLayout;
	private ImageView rightImage;
	private ImageView bankImage;
	private TextView bankNameView;
	private TextView bankTailView;
	private TextView bankLimitView;

	private void initViews() {
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleNameView = (TextView) findViewById(R.id.tv_titleName);
		titleRightView = (TextView) findViewById(R.id.tv_titleRight);
		rightImage = (ImageView) findViewById(R.id.iv_right);

		timeTipsView = (TextView) findViewById(R.id.tv_time_tips);

		buyTipsView = (TextView) findViewById(R.id.tv_buy_tips);
		buyTipsImage = (ImageView) findViewById(R.id.iv_buy_tips);
		errorView = (TextView) findViewById(R.id.tv_err_title);
		buyTipsContainer = findViewById(R.id.buy_tips_container);
		containerLayout = (LinearLayout) findViewById(R.id.fund_operate_container);

		moneyTitleView = (TextView) findViewById(R.id.tv_money_title);
		timeTitleView = (TextView) findViewById(R.id.tv_time_title);
		submitText = (TextView) findViewById(R.id.tv_fund_submit);
		moneyEdit = (EditText) findViewById(R.id.edit_money);
		timeEdit = (EditText) findViewById(R.id.edit_time);
		allTimeView = (TextView) findViewById(R.id.tv_time_all);
		submitButton = findViewById(R.id.fund_submit);
		selectBankLayout = findViewById(R.id.selectBankLayout);
		bankImage = (ImageView) findViewById(R.id.bankImg);
		bankNameView = (TextView) findViewById(R.id.bankName);
		bankTailView = (TextView) findViewById(R.id.bankTailNo);
		bankLimitView = (TextView) findViewById(R.id.bankLimit);

		// The watcher also fires on the programmatic setText in bindResponse, so a prefilled
		// amount is validated the same way as a typed one.
		moneyEdit.addTextChangedListener(moneyWatcher);

		submitButton.setOnClickListener(this);
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		allTimeView.setOnClickListener(this);
		selectBankLayout.setOnClickListener(this);
		// These three views all reach the same case in onClick, so a tap on the text, the icon or
		// their container toggles the agreement.
		buyTipsView.setOnClickListener(this);
		buyTipsImage.setOnClickListener(this);
		buyTipsContainer.setOnClickListener(this);
	}

	/**
	 * 监听输入框文本变化
	 */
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
			// Caches the text in moneyText, which sendInvestRequest later sends as the amount.
			moneyText = moneyEdit.getText().toString();
			// The button is only reconsidered when the agreement is accepted and a debit day is
			// filled in; otherwise it is forced to the disabled gray state.
			if (agreementChecked && !StringUtils.isEmpty(timeEdit.getText().toString())) {
				refreshSubmitState();
			} else {
				buttonDisabled = true;
				submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
			}
			// Accepts digits with an optional point and fraction, such as "12", "12." or "12.5".
			// Limits are only checked once the info reply has loaded, and checkAmount shows its
			// own message on failure.
			if (moneyText.matches("\\d+\\.?\\d*")) {
				if (agreementChecked && operateResponse != null && checkAmount()) {
					showError(null);
				}
			} else {
				// showError(null) hides the error and enables the button when the text is
				// non-empty, and shows an empty error and disables the button when it is empty.
				showError(null);
			}
			// When two or more decimals are typed, the length cap becomes the point's index plus
			// 3, so only two decimals are kept, but never more than 9. For "123.45" the point is
			// at 3, so the cap is 6. For "1234567.89" 7+3 is not below 9, so the cap stays 9.
			if (!StringUtils.isEmpty(moneyEdit.getText().toString()) && moneyEdit.getText().toString().matches("\\d+\\.\\d\\d+")) {
				int dealLength = 9;
				if (moneyEdit.getText().toString().indexOf(".") + 3 < 9) {
					dealLength = moneyEdit.getText().toString().indexOf(".") + 3;
				}
				InputFilter[] filters = {new InputFilter.LengthFilter(dealLength)};
				moneyEdit.setFilters(filters);
			} else {
				InputFilter[] filters = {new InputFilter.LengthFilter(9)};
				moneyEdit.setFilters(filters);
			}
		}
	};
	/**
	 * Created in initData, shown by sendInvestRequest, and then either switched to its finish
	 * state or dismissed in updateViewData.
	 */
	FundProgressDialog	loadingDialog;
	/**
	 * Holds the debit-day options. bindResponse replaces it with the server list, and the day
	 * popup shows it.
	 */
	List<FundTableData>        tableDataList;
	SelectListPopup            tablePopup;
	private void initData() {
		// Kept disabled until applyOperateType or bindResponse enables it for types 3 and 4.
		moneyEdit.setEnabled(false);
		tableDataList = new ArrayList<>();
		// The intent must carry a FundRealCompoundData under "serializable"; if it is null, the
		// getFundname call below throws.
		compoundData = (FundRealCompoundData) getIntent().getSerializableExtra(
				"serializable");
		operateType = initRequest.getType();
		fundName=compoundData.getFundname();
		hasBank = "1";
		titleShareBtn.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.GONE);
		titleRightView.setVisibility(View.VISIBLE);
		titleRightView.setTextColor(getResColor(R.color.color_first_text));
		titleRightView.setText("定投帮助");
		// Titles longer than 10 characters are shrunk to size 15 so they fit.
		if(!StringUtils.isEmpty(fundName) && fundName.length()>10){
			titleNameView.setTextSize(15);
		}
		titleNameView.setText(fundName);
		// The bank flag stays "0" until bindResponse finds an account id on the first bank entry.
		hasBank = "0";
		// The button starts disabled. Later a text change, an agreement toggle, a popup selection
		// or showError decides its state.
		buttonDisabled = true;
		applyOperateType(operateType);
		containerLayout.setBackgroundColor(getResColor(R.color.color_fund_bg));

		loadingDialog = new FundProgressDialog(this, "正在定投，请稍等", 10,
				"定投成功");
		agreementChecked = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only types 3 and 4 change the labels; any other type leaves the amount box disabled and the
	 * consent row hidden.
	 */
	private void applyOperateType(int mType) {
		switch (mType) {
		case 3:
		case 4:
			moneyEdit.setEnabled(true);
			moneyTitleView.setText("每期定投：");
			timeTitleView.setText("定投日：");
			allTimeView.setVisibility(View.VISIBLE);
			submitText.setText("确定");
			buyTipsContainer.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 请求信息数据
	 */
	public void requestData() {
		// 设置请求类型
		ActivityRequestContext requestContext = new ActivityRequestContext();
		List<KeyValueData> loadRequest = new ArrayList<KeyValueData>();
		// A new plan (type 3) is looked up by fund code and an existing plan (type 4) by its plan
		// number. For any other type no id is set.
		switch (operateType) {
		case 3:
			requestContext.setId("getinvestmentinfo");
			loadRequest.add(new KeyValueData("item", compoundData.getFundcode()));
			break;
		case 4:
			requestContext.setId("updateinvestmentinfo");
			loadRequest.add(new KeyValueData("item", compoundData.getBuyplanno()));
			break;
		}
		requestContext.setRequestID(345);
		requestContext.setKeyValueDatas(loadRequest);

		// 添加请求对象
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 发送定投请求
	 */
	public void sendInvestRequest() {
		// Shown before queueing so it covers the wait; the failure branches in updateViewData
		// dismiss it.
		loadingDialog.show();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		List<KeyValueData> loadRequest = new ArrayList<KeyValueData>();
		// Every parameter uses the key "item", so the server reads them by position: fund code,
		// amount, day, then plan number (empty for a new plan), then password.
		loadRequest.add(new KeyValueData("item", compoundData.getFundcode()));
		loadRequest.add(new KeyValueData("item", moneyText));// 金额
		loadRequest.add(new KeyValueData("item", selectedDay));// 定投日
		switch (operateType) {
		case 3:
			loadRequest.add(new KeyValueData("item", ""));
			loadRequest.add(new KeyValueData("item", tradePassword));
			requestContext.setRequestID(345);
			requestContext.setKeyValueDatas(loadRequest);
			requestContext.setId("setinvestment");
			break;
		case 4:
			loadRequest.add(new KeyValueData("item", compoundData.getBuyplanno()));
			loadRequest.add(new KeyValueData("item", tradePassword));
			requestContext.setRequestID(345);
			requestContext.setKeyValueDatas(loadRequest);
			requestContext.setId("updateinvestment");
			break;
		}

		// 添加请求对象
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 处理返回请求
	 */
	@Override
	protected void updateViewData(final int reqType, final String result) {
		super.updateViewData(reqType, result);
		// The action parsed from the reply picks the branch. A reply matching neither pair gets no
		// handling beyond the base class.
		if ("setinvestment".equals(FundActionParser
				.parseAction(result))
				|| "updateinvestment".equals(FundActionParser
						.parseAction(result))) {// 确认定投
			FundTransactionResponse response = FundJsonResolver
					.parseFundTransaction(result);
			if (response != null) {
				// A result of 1 means success; the amount and the new plan number are written onto
				// compoundData before it is passed to the next screen.
				if (response.getResult() == 1) {
					loadingDialog.showFinishState();
					((MyApplication) getApplication()).fundAccountResponse.setIsPosition(1);
					compoundData.setMoney(moneyText);
					compoundData.setBuyplanno(response.getBuyplanno());
					// A new plan opens the finish screen and an edited plan opens its detail
					// screen; this page then closes.
					switch (operateType) {
					case 3:
						FundNavigator.openScheduleFinish(compoundData, 0);
						break;
					case 4:
						FundNavigator.openScheduleDetail(compoundData, 0);
						break;
					default:
						break;
					}
					ToastTool.showToast(response.getMessage());
					goBack();
				} else if ("交易密码错误！".equals(response.getMessage())) {
					loadingDialog.dismiss();
					FundConfirmDialog dialog = new FundConfirmDialog(FundScheduleOperateActivity.this, "提示",
							response.getMessage(), "重试", "找回密码",
							new FundConfirmDialog.ConfirmCallback() {

								@Override
								public void onCancel() {
									FundNavigator.showHandlerDialog(handler);
								}

								@Override
								public void onConfirm() {
									handler.sendEmptyMessage(4);
								}
							});
					dialog.show();
				} else {
					loadingDialog.dismiss();
					MessageDialog msgDialog = new MessageDialog(this,
							0, null, false, "", response.getMessage());
					msgDialog.show();
				}
			}
		}
		 else if ("getinvestmentinfo".equals(FundActionParser.parseAction(result))
				|| "updateinvestmentinfo".equals(FundActionParser.parseAction(result))) {
			// If parsing returns null, nothing is bound and the amount box stays disabled.
			operateResponse = CommonResponseParser.fromJson2(result, FundScheduleOperateResponse.class);
			if (operateResponse != null) {
				bindResponse(operateResponse);
			}
		}
	}

	private FundRealCompoundData compoundData;
	/**
	 * maxAmount, minAmount, oneLimit and dayLimit stay as strings and are parsed with
	 * Double.parseDouble in checkAmount, so each must hold a number by the time it is checked.
	 */
	private String maxAmount;
	private String minAmount;
	private String fundName;
	private int operateType;
	/**
	 * A value of "0" routes a submit to the risk-mismatch confirmation instead of the password
	 * dialog.
	 */
	private String custRiskStatus;
	private String riskTip;
	private String testUrl;
	private String oneLimit;
	private String dayLimit;
	private boolean needRiskTest;
	private boolean dealable;
	private boolean agreementChecked;
	/**
	 * Set only by selectTableData and sent as the third request parameter.
	 */
	private String selectedDay;
	/**
	 * A string flag: "1" means a bank account id is present and the card's single and daily limits
	 * apply; "0" means the available amount acts as the cap.
	 */
	private String hasBank;
	private String minAmountHint;
	/**
	 * Holds the password dialog opened on submit, not the risk dialog built in showRiskDialog.
	 */
	private FundPayPwdDialog riskDialog;

	@SuppressWarnings("deprecation")
	private void bindResponse(FundScheduleOperateResponse response) {
		testUrl=response.getTesturl();
		needRiskTest = "1".equals(response.getIsrisktest());//0表示不必测评    1表示需要测评
		custRiskStatus = response.getCustriskstatus();
		if (!StringUtils.isEmpty(response.getRisktip())) {
			riskTip = response.getRisktip();
		} else {
			riskTip = "该基金分析按等级与你的风险测评等级（保守型）不匹配，是否继续购买";
		}
		// hasBank becomes "1" only when the first bank entry has a non-empty account id.
		if (response != null && response.getBankData() != null 
				&& response.getBankData().get(0) != null 
				&& !StringUtils.isEmpty(response.getBankData().get(0).getTransaccountid())) {
			hasBank = "1";
		} else {
			hasBank = "0";
		}
		moneyEdit.setEnabled(true);
		switch (operateType) {
		case 3:
		case 4:
			// The reads below use getBankData().get(0) whatever hasBank says, so the reply must
			// carry at least one bank entry.
			tableDataList = response.getList();
			dealable = "1".equals(response.getIsdeal());
			// An empty permax falls back to "9999999" so the upper check in checkAmount still has
			// a number.
			maxAmount = StringUtils.isEmpty(response.getPermax()) ? "9999999"
					: response.getPermax();
			minAmount = response.getPerminnum();
			oneLimit = response.getBankData().get(0).getOnelimit();
			// dayLimit is filled from getDaylimit of the first bank entry here, and a bank chosen
			// through onActivityResult also sets it from getDaylimit.
			dayLimit = response.getBankData().get(0).getDaylimit();

			if ("1".equals(hasBank)) {
				bankNameView.setText(response.getBankData().get(0).getBankname()
						+ "（" + response.getBankData().get(0).getCardno() + "）");
				bankTailView.setText("单笔限额 "
						+ StockFormatter.formatAmountYuan(response.getBankData().get(0).getOnelimit())
						+ ", 单日限额 "
						+ StockFormatter.formatAmountYuan(response.getBankData().get(0).getDaylimit()));
			} else {
				bankNameView.setText(response.getBankData().get(0).getBankname());
				bankTailView.setText("可用金额 "
						+ response.getBankData().get(0).getOnelimit() + "元");
				// Without an account id, the first entry's onelimit is shown as the available
				// amount and also becomes the maximum.
				maxAmount = response.getBankData().get(0).getOnelimit();
			}
			bankLimitView.setVisibility(View.GONE);
			StringUtils.loadImage(response.getBankData().get(0).getBanklogo(), bankImage,
					R.drawable.bbs_img_default_rect);

			// The choice value is an index into the day list: "2" selects the third entry, and an
			// empty value selects the first. Text that is not a number makes parseInt throw.
			if (!StringUtils.isEmpty(response.getChoice())) {
				selectTableData(tableDataList.get(0 + Integer
						.parseInt(response.getChoice())));
			} else {
				selectTableData(tableDataList.get(0));
			}
			if (!StringUtils.isEmpty(response.getAmount())) {
				// Setting the text runs the watcher; the cursor is then moved to the end so
				// further typing appends.
				moneyEdit.setText(response.getAmount());
				moneyText = response.getAmount();
				moneyEdit.setSelection(moneyText.length());
			} else {
				moneyEdit.requestFocus();
			}
			if (!StringUtils.isEmpty(moneyEdit.getText().toString())) {
				// This only changes the background; buttonDisabled is left as the watcher set it.
				submitButton.setBackgroundResource(R.drawable.shape_fund_buy);
			} else {
				buttonDisabled = true;
				submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
			}
			SpannableString ss = StockFormatter.colorSpanIfContains(
                    "      点击确定即表示您已阅读并同意 《定投协议》 《银行转账授权协议》", "我已阅读并同意",
                    R.color.color_first_text);
			// 设置点击事件
            ClickableSpan clickableSpan = new ClickableLinkSpan(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FundNavigator.openWebPage("定投协议", response.getInvestment());
                }
            });
            // The span bounds come from indexOf on the same literal, so any change to the text
            // must keep both titles in it, or indexOf returns -1.
            ss.setSpan(
					clickableSpan,
					"      点击确定即表示您已阅读并同意 《定投协议》 《银行转账授权协议》"
							.indexOf("《定投协议》"),
					"      点击确定即表示您已阅读并同意 《定投协议》 《银行转账授权协议》"
							.indexOf("《定投协议》") + "《定投协议》".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置点击事件
            ClickableSpan clickableSpan2 = new ClickableLinkSpan(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FundNavigator.openWebPage("银行转账授权协议", response.getInvestmentbank());
                }
            });
            ss.setSpan(
					clickableSpan2,
					"      点击确定即表示您已阅读并同意 《定投协议》 《银行转账授权协议》"
							.indexOf("《银行转账授权协议》"),
					"      点击确定即表示您已阅读并同意 《定投协议》 《银行转账授权协议》"
							.indexOf("《银行转账授权协议》") + "《银行转账授权协议》".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A movement method is needed for taps on the ClickableSpans to reach their listeners.
			buyTipsView.setMovementMethod(LinkTouchMovementMethod.getInstance());
			buyTipsView.setText(ss);
			buyTipsImage.setVisibility(View.VISIBLE);
			buyTipsImage.setImageResource(R.drawable.icon_fund_selected);
			agreementChecked = true;
			buyTipsView.setText(ss);
			// The hint is built from perminnum, the same value checked as the minimum.
			minAmountHint = "最低定投金额" + minAmount + "元";
			moneyEdit.setHint(minAmountHint);
			break;
		}
	}

	/**
	 * Checks run in order (single-card limit, daily limit, maximum, minimum), the card limits only
	 * when hasBank is "1". The first failure shows its message and returns false. Example:
	 * oneLimit 5000, dayLimit 20000, min 100: "6000" gives the single-limit message and "50" gives
	 * the minimum message. Types other than 3 and 4 return true without checks.
	 */
	private boolean checkAmount() {
		moneyText = moneyEdit.getText().toString();
		switch (operateType) {
		case 3:
		case 4:
			if ("1".equals(hasBank)
					&& Double.parseDouble(moneyText) > Double
							.parseDouble(oneLimit)) {
				showError("银行卡单笔限额为" + oneLimit);
				return false;
			}
			if ("1".equals(hasBank)
					&& Double.parseDouble(moneyText) > Double
							.parseDouble(dayLimit)) {
				showError("银行卡每日限额为" + dayLimit);
				return false;
			}
			if (Double.parseDouble(moneyText) > Double.parseDouble(maxAmount)) {
				showError("最高买入金额" + maxAmount + "元");
				return false;
			}
			if (Double.parseDouble(moneyText) < Double.parseDouble(minAmount)) {
				showError("最低买入金额" + minAmount + "元");
				return false;
			}
			showError(null);
			break;
		}
		return true;
	}

	/**
	 * 设置提交按钮是否可以点击
	 */
	private void setSubmitEnabled(View isSubmit, boolean enabled) {
		// The tag mirrors the state on the view, while buttonDisabled is the flag onClick actually
		// reads.
		isSubmit.setTag(enabled);
		if (enabled) {
			// For types other than 3 and 4 the background is left as it is, but buttonDisabled is
			// still cleared.
			switch (operateType) {
			case 3:
			case 4:
				isSubmit.setBackgroundResource(R.drawable.shape_fund_buy);
				break;
			default:
				break;
			}
			buttonDisabled = false;
		} else {
			isSubmit.setBackgroundResource(R.drawable.shape_button_gray_n);
			buttonDisabled = true;
		}
	}

	private void refreshSubmitState() {
		// "[0,\\.]*" rejects text made only of zeros, commas or points, such as "0" or "0.00",
		// while "0.50" passes. The button also stays disabled while an error is visible.
		if (!StringUtils.isEmpty(moneyText) && !moneyText.matches("[0,\\.]*") && moneyText.matches("\\d+\\.?\\d*")
				&& errorView.getVisibility() != View.VISIBLE
				) {
			switch (operateType) {
			case 3:
			case 4:
				submitButton.setBackgroundResource(R.drawable.shape_fund_buy);
				break;
			}
			buttonDisabled = false;
		} else {
			buttonDisabled = true;
			submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

	@Override
	protected void goBack() {
		finish();
	}

	@SuppressWarnings("deprecation")
	private void selectTableData(FundTableData date) {
		timeEdit.setText(date.getKey());
		timeTipsView.setText("下次扣款日期 " + date.getValue());
		selectedDay = date.getDay();
		compoundData.setTableData(date);
	}
	/**
	 * Matched in onActivityResult to recognise the bank-card picker's reply.
	 */
	private static final int REQUEST_CHOOSE_BANK = 1003;//选择银行卡
	private String moneyText;
	private boolean buttonDisabled;
	/**
	 * Holds the time of the last accepted submit tap for the one-second debounce in onClick.
	 */
	private long lastClickTime = 0;
	/**
	 * Message 2 carries the password in obj and sends the request; message 4 opens the
	 * forgot-password page; message 1 reopens the handler dialog. The dialogs that receive this
	 * handler post these messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				FundNavigator.showHandlerDialog(handler);
				break;
			case 2:
				tradePassword = (String) msg.obj;
				sendInvestRequest();
				break;
			case 4:
				moveNextActivity(ForgetTradePwdActivity.class,null);
				break;
			}
		};
	};
	/**
	 * Written only by message 2, so sendInvestRequest sends whatever password arrived last.
	 */
	private String tradePassword;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fund_submit:
			long nowTime = Calendar.getInstance().getTimeInMillis();
			// Taps less than 1000 ms after the last accepted one are dropped. With taps at 0 and
			// 600 ms the second is ignored; only accepted taps move the timestamp.
			if (nowTime - lastClickTime >= 1000) {
				lastClickTime = nowTime;
			} else {
				return;
			}
			if (operateResponse == null || buttonDisabled || !dealable) {
				return;
			}
			if (StringUtils.isEmpty(moneyText)) {
				showError("数据不能为空，请重新填写");
				break;
			}
			showError(null);

			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			// Gates run in order: a missing risk test opens the test prompt, a risk mismatch opens
			// a confirmation bound to the handler, and only then does a passing checkAmount open
			// the password dialog.
			if (needRiskTest) {
				showRiskDialog();
				return;
			}
				if ("0".equals(custRiskStatus)) {// 风险等级不匹配
					FundOrderConfirmDialog orderDialog = new FundOrderConfirmDialog(this, handler,
							riskTip, "", "", "", 3, "风险提示");
					orderDialog.show();
					return;
				}
				if (checkAmount()) {
					riskDialog = new FundPayPwdDialog(this,handler);
					if (!riskDialog.isShowing()) {
						riskDialog.show();
					}
				}
			break;
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.fund_titleShareBtn:
			if (operateResponse != null) {
				FundNavigator.openWebPage("", operateResponse.getInvestmenthelp());
			}
			break;
		case R.id.tv_time_all:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			// The popup is rebuilt from the current tableDataList on every tap; a choice comes
			// back through popupClickListener.
			tablePopup = new SelectListPopup(this,
					tableDataList, popupClickListener);
			tablePopup.showAtLocation((View) findViewById(R.id.scroll_container),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_buy_tips:
		case R.id.tv_buy_tips:
		case R.id.buy_tips_container:
			// Unchecking always disables submit. Checking enables it only if the amount box is
			// non-empty, without running checkAmount again.
			if (agreementChecked) {
				buyTipsImage.setImageResource(R.drawable.icon_fund_selectno);
				agreementChecked = false;
				setSubmitEnabled(submitButton, false);
			} else {
				buyTipsImage.setImageResource(R.drawable.icon_fund_selected);
				agreementChecked = true;
				if (!StringUtils.isEmpty(moneyEdit.getText().toString())) {
					setSubmitEnabled(submitButton, true);
				}
			}
			break;
		case R.id.selectBankLayout:
			// Only types 1 and 2 open the payment-channel picker.
			switch (operateType) {
			case 1:
				FundNavigator.openPayChannel("选择付款方式", 3);
				break;
			case 2:
				FundNavigator.openPayChannel("选择赎回到", operateType);
				break;
			}
			break;
		}
	}
	private View.OnClickListener popupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tablePopup.dismiss();
			// Each list item carries its FundTableData in its tag.
			FundTableData dialogData = (FundTableData) v.getTag();
			switch (v.getId()) {
			case 54:// 定投日列表项
				selectTableData(dialogData);
				// After a new day is chosen, the button is re-enabled when an amount and consent
				// are present, without running the amount check again.
				if (!StringUtils.isEmpty(moneyEdit.getText().toString()) && agreementChecked) {
					buttonDisabled = false;
					submitButton.setBackgroundResource(R.drawable.shape_fund_buy);
				}
				break;
			}
		}
	};
	// 监听银行卡选择返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful reply from the card picker is handled, and a card with an empty name
		// is ignored.
		if (requestCode == REQUEST_CHOOSE_BANK && resultCode == RESULT_OK) {
			FundBankInfoData bankData = (FundBankInfoData) data.getSerializableExtra("result");
			if (StringUtils.isEmpty(bankData.getBankname())) {
				return;
			}
			switch (operateType) {
			case 1:
				// A card with an account id brings its own single and daily limits; a card without
				// one turns its onelimit into the maximum.
				if (!StringUtils.isEmpty(bankData.getTransaccountid())) {
					oneLimit = bankData.getOnelimit();
					dayLimit = bankData.getDaylimit();
					hasBank = "1";
					errorView.setVisibility(View.GONE);
					bankNameView.setText(bankData.getBankname() + "（"
							+ bankData.getCardno() + "）");
					bankTailView
							.setText("单笔限额 "
									+ StockFormatter.formatAmountYuan(bankData.getOnelimit())
									+ ", 单日限额 "
									+ StockFormatter.formatAmountYuan(bankData.getDaylimit()));
					StringUtils.loadImage(bankData.getBanklogo(),
							bankImage, R.drawable.bbs_img_default_rect);
				} else {
					maxAmount = bankData.getOnelimit();
					hasBank = "0";
					errorView.setVisibility(View.GONE);
					bankNameView.setText(bankData.getBankname());
					bankTailView.setText("可用金额 " + bankData.getOnelimit() + "元");
					StringUtils.loadImage(bankData.getBanklogo(), bankImage,
							R.drawable.bbs_img_default_rect);
				}
				break;
			case 2:
				// For type 2 only the display changes; no limits are updated.
				if (!StringUtils.isEmpty(bankData.getTransaccountid())) {
					bankNameView.setText(bankData.getBankname());
					bankTailView.setText("转回至银行卡");
					StringUtils.loadImage(bankData.getBanklogo(), bankImage,
							R.drawable.bbs_img_default_rect);
				} else {
					bankNameView.setText(bankData.getBankname());
					bankTailView.setText("转回至现金宝账户");
					StringUtils.loadImage(bankData.getBanklogo(), bankImage,
							R.drawable.bbs_img_default_rect);
				}
			}
		}
	}
	/**
	 * Adapts a View.OnClickListener to a ClickableSpan. A tap clears the view's background before
	 * delegating, and the link is drawn in a fixed colour with no underline.
	 */
	class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {

		private View.OnClickListener listener;

		public ClickableLinkSpan(View.OnClickListener listener){
			this.listener = listener;
		}

		@Override
		public void onClick(View view) {
			view.setBackgroundColor(Color.TRANSPARENT);
			listener.onClick(view);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xff498ff2);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * 显示错误提示，tips为空时清除错误提示
	 */
	public void showError(String tips) {
		moneyText = moneyEdit.getText().toString();
		if (StringUtils.isEmpty(tips) && !StringUtils.isEmpty(moneyText)) {
			errorView.setVisibility(View.GONE);// 清除错误提示
			setSubmitEnabled(submitButton, true);
		} else {
			errorView.setVisibility(View.VISIBLE);// 显示错误提示
			errorView.setText(tips);
			setSubmitEnabled(submitButton, false);
		}
	}
	/**
	 * A local dialog, separate from the riskDialog field. Cancel does nothing, and confirm opens
	 * the risk test at testUrl from the last info reply.
	 */
	private void showRiskDialog(){
		final FundConfirmDialog riskDialog = new FundConfirmDialog(FundScheduleOperateActivity.this, 
				"风险等级", "您还未进行过风险测试，请先进行风险测试确定自己的风险类型。",
				"取消", "去测试", new FundConfirmDialog.ConfirmCallback() {

					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						FundNavigator.openRiskTest(0, testUrl);
					}
				});
		riskDialog.show();
	}
}
