/*
 * Screen for placing a real fund buy (type 1) or sell (type 2) order for a code passed in through
 * initRequest. onCreate binds the views, fills the labels for the type, then requests fund info.
 * Replies come back through updateViewData, which stores operateResponse and feeResponse and fills
 * in the available amount, limits and tips. Edits and the ratio buttons update amountText and the
 * submit button state. A submit click checks the amount against the loaded limits and opens a
 * password dialog tied to the shared handler; the handler's message 2 carries the password into
 * submitTrade.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundFeeResponse;
import com.priroren.stock.data.entity.FundOperateResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.FundOrderConfirmDialog;
import com.priroren.stock.ui.component.MessageDialog;

import java.util.Locale;

/**
 * Acts as its own click listener, so every view bound in bindViews reaches onClick, which tells
 * them apart by view id.
 */
public class FundRealOperateActivity extends SystemBasicSubActivity implements View.OnClickListener {

	/**
	 * 界面控件
	 */
	private View backView, shareView;
	private TextView titleName, feeTitle; // 标题
	private LinearLayout operateContainer;  // 背景颜色
	private TextView fundNameText,
	moneyTitle, // 金额标题
	availableText,  // 可用资金
	availableTips,  // 可用资金标签
	availablePlus, submitText, submitTips; // 提交按钮文字、提交按钮底部的提示
	private EditText codeEdit, moneyEdit; // 代码编辑框、金额编辑框
	private View superTransformButton, submitView, fundNameView,
	tabContainer,
	feeContainer, bottomContainer; // 手续费和底部栏
	private Button fourButton, threeButton, halfButton, allButton; // 按比例填充金额的按钮
	private TextView bottomTitle, bottomTips, bottomMore; // 银行卡各种提示文字

	/**
	 * Read once from initRequest; any value other than 1 or 2 leaves the labels null and skips the
	 * detail request, the trade call and the submit checks.
	 */
	private int operateType;  // 当前模式（1：买入、2：卖出）
	private String amountText, // 输入框的金额
	stockCode, fundName, title, moneyLabel, // 代码、名称、标题、金额标题
	availableLabel, actionText, confirmText, marketName; // 可用资金提示、提交按钮文字、确认弹窗的标题、交易市场
	/**
	 * Kept as strings and parsed with Double.parseDouble on each comparison; availableAmount is
	 * also the base for the ratio buttons and, when buying by card, is replaced by the card limit.
	 */
	private String  availableAmount, maxLimit, riskStatus, // 可用金额、最大支付限额、风险状态
	payMode; // 支付方式（未选中：0、选中：1）
	private String tradeTips; // 交易提示
	/**
	 * submitBlocked is set when the loaded info's isdeal is not "1"; inputInvalid starts true, so
	 * submit does nothing until a valid amount is entered.
	 */
	private boolean submitBlocked, inputInvalid; // 是否禁止交易、输入是否无效

	/**
	 * Stays null until the info reply arrives; while it is null, submit and the fund name link do
	 * nothing.
	 */
	private FundOperateResponse operateResponse; // 请求信息
	private FundFeeResponse feeResponse; // 手续费信息

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_real_operate);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: views must be bound before initData writes to them, and initData sets
		// stockCode and operateType, which the request in refreshData sends.
		bindViews();
		initData();
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Only sends requests; the screen changes when the replies reach updateViewData.
		requestFundInfo();
	}

	// 绑定视图
	private void bindViews() {
		backView = findViewById(R.id.fund_titleBackBtn);
		shareView = findViewById(R.id.fund_titleShareBtn);
		titleName = findViewById(R.id.tv_titleName);
		feeTitle = findViewById(R.id.tv_fee_title);

		operateContainer = findViewById(R.id.fund_operate_container);
		fundNameText = findViewById(R.id.tv_fund_name);
		moneyTitle = findViewById(R.id.tv_money_title);

		availableText = findViewById(R.id.tv_fund_available);
		availableTips = findViewById(R.id.tv_fund_available_tips);
		availablePlus = findViewById(R.id.tv_fund_available_plus);
		submitText = findViewById(R.id.tv_fund_submit);

		fundNameView = findViewById(R.id.fundName);
		submitTips = findViewById(R.id.tv_submit_tips);

		codeEdit = findViewById(R.id.edit_code);
		moneyEdit = findViewById(R.id.edit_money);
		submitView = findViewById(R.id.fund_submit);

		fourButton = findViewById(R.id.fourBtn);
		threeButton = findViewById(R.id.threeBtn);
		halfButton = findViewById(R.id.halfBtn);
		allButton = findViewById(R.id.allBtn);
		superTransformButton = findViewById(R.id.btn_super_transform);
		tabContainer = findViewById(R.id.tab_container);

		feeContainer = findViewById(R.id.fee_container);
		bottomContainer = findViewById(R.id.bottom_container);
		bottomTitle = findViewById(R.id.tv_bottom_title);
		bottomTips = findViewById(R.id.tv_bottom_tips);
		bottomMore = findViewById(R.id.tv_bottom_more);

		// 给输入框添加监听器
		codeEdit.addTextChangedListener(inputWatcher);
		moneyEdit.addTextChangedListener(inputWatcher);
		// 设置监听器
		submitView.setOnClickListener(this);
		fundNameView.setOnClickListener(this);
		fourButton.setOnClickListener(this);
		threeButton.setOnClickListener(this);
		halfButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		superTransformButton.setOnClickListener(this);
		feeTitle.setOnClickListener(this);
		bottomMore.setOnClickListener(this);
	}

	// 初始化数据
	private void initData() {
		shareView.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.VISIBLE);

		submitBlocked = false;
		inputInvalid = true;
		operateType = initRequest.getType();
		payMode = "0";

		// 从上一个界面获取数据
		fundName = initRequest.getStockName();
		stockCode = initRequest.getStockCode();
		marketName = "基金交易";

		// Must run after operateType is read, since it picks the title, labels and which
		// available-amount views are shown.
		applyOperateType(operateType);

		operateContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));
		submitTips.setText("");  // 未请求数据之前不显示交易提示

		// 代码来自上一个界面，不可编辑
		codeEdit.setText(stockCode);
		codeEdit.setEnabled(false);
		if (!StringUtils.isEmpty(fundName)) {
			// Names longer than ten characters get text size 15; shorter names keep the layout's
			// size.
			if (fundName.length() > 10) {
				fundNameText.setTextSize(15);
			}
		}
		fundNameText.setText(fundName);

		// Focus on the amount edit makes the watcher take its amount branch while typing.
		moneyEdit.requestFocus();
		submitView.setBackgroundResource(R.drawable.shape_button_gray_n);
	}

	// 切换模式，需要修改的地方：标题、操作标题、可用资金、提交按钮文字、确认弹窗的标题、底部栏提示
	private void applyOperateType(int operateType) {
		// For buying, the available row is hidden and the balance is shown in the bottom bar once
		// info arrives; for selling, the available text stays and the bottom bar names where
		// redeemed money goes.
		switch (operateType) {
			case 1:
				title = "实盘-基金购买";
				moneyLabel = "买入金额";
				availableLabel = "可用资金：";
				actionText = "购买";
				confirmText = "委托买入确认";

				availablePlus.setVisibility(View.GONE);
				availableText.setVisibility(View.GONE);
				availableTips.setVisibility(View.GONE);

				bottomContainer.setVisibility(View.VISIBLE);
				break;
			case 2:
				title = "实盘-基金卖出";
				moneyLabel = "卖出份额";
				availableLabel = "可用份额：";
				actionText = "卖出";
				confirmText = "委托卖出确认";

				availablePlus.setVisibility(View.GONE);

				bottomContainer.setVisibility(View.VISIBLE);
				bottomTitle.setText("卖出资金回到");
				bottomTips.setText("余额宝");
				break;
			default:
				break;
		}

		titleName.setText(title);
		moneyTitle.setText(moneyLabel);
		submitText.setText(actionText);
		availableTips.setText(availableLabel);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the code text from initRequest on every resume; this fires the shared watcher,
		// which then re-checks the submit button.
		codeEdit.setText(initRequest.getStockCode());
	}

	// 请求基金信息
	public void requestFundInfo() {
		// Sends the info request for any type, plus a detail request whose second argument depends
		// on the type; both replies are handled in updateViewData.
		FundNavigator.requestFundInfo(stockCode, operateType);
		switch (operateType) {
			case 1:
				FundNavigator.requestFundDetail(stockCode, "11");
				break;
			case 2:
				FundNavigator.requestFundDetail(stockCode, "12");
				break;
		}
	}

	/**
	 * Sends amountText, stockCode, payMode and the password that handler message 2 stores in
	 * tradePwd just before calling this.
	 */
	public void submitTrade() {
		switch (operateType) {
			case 1:
				FundNavigator.requestBuyFund(amountText, stockCode, tradePwd, payMode);
				break;
			case 2:
				FundNavigator.requestSellFund(amountText, stockCode, tradePwd, payMode);
				break;
		}
	}

	/**
	 * Set only from handler message 2.
	 */
	private String tradePwd;

	@Override
	protected void updateViewData(int code, String content) {
		// Replies are routed by the action parsed from the content. Buy and sell results are
		// handled the same way: result 1 opens the record detail, shows the message and closes the
		// screen.
		String action = FundActionParser.parseAction(content);
		if ("buyfundnew".equals(action)) {  // 买入基金
			FundOperateResponse response = FundJsonResolver.parseFundOperate(content);
			if (response == null) {
				return;
			}

			if (response.getResult() == 1) { // 委托成功
				FundNavigator.openRecordDetail(response.getTransId(), 2, 1);
				ToastTool.showToast(response.getMessage());
				finish();
			} else {  // 委托失败
				// An exact match on this message shows a dialog whose confirm callback reopens the
				// password dialog and whose cancel callback posts message 4, opening the
				// forgot-password screen.
				if ("交易密码错误！".equals(response.getMessage())) {
					FundConfirmDialog dialog = new FundConfirmDialog(this, "提示", response.getMessage(),
							"找回密码", "重试",
							new FundConfirmDialog.ConfirmCallback() {

								@Override
								public void onConfirm() {
									FundNavigator.showHandlerDialog(handler);
								}

								@Override
								public void onCancel() {
									handler.sendEmptyMessage(4);
								}
							});
					VdsAgent.showDialog(dialog);
				} else {
					// Any other failure only shows the server message.
					MessageDialog dialog = new MessageDialog(this, 0, null, false, "", response.getMessage());
					VdsAgent.showDialog(dialog);
				}
			}
		} else if ("sellfundnew".equals(action)) {  // 卖出基金
			FundOperateResponse response = FundJsonResolver.parseFundOperate(content);
			if (response == null) {
				return;
			}

			if (response.getResult() == 1) { // 委托成功
				FundNavigator.openRecordDetail(response.getTransId(), 2, 1);
				ToastTool.showToast(response.getMessage());
				finish();
			} else {  // 委托失败
				if ("交易密码错误！".equals(response.getMessage())) {
					FundConfirmDialog dialog = new FundConfirmDialog(this, "提示", response.getMessage(),
							"找回密码", "重试",
							new FundConfirmDialog.ConfirmCallback() {

								@Override
								public void onConfirm() {
									FundNavigator.showHandlerDialog(handler);
								}

								@Override
								public void onCancel() {
									handler.sendEmptyMessage(4);
								}
							});
					VdsAgent.showDialog(dialog);
				} else {
					MessageDialog dialog = new MessageDialog(this, 0, null, false, "", response.getMessage());
					VdsAgent.showDialog(dialog);
				}
			}
		} else if ("getbuyfundinfo".equals(action) || // 获取买入信息
				"getsellfundinfonew".equals(action)) { // 获取卖出信息
			// Either info reply replaces operateResponse, which the submit checks read later; a
			// reply that fails to parse keeps the earlier response.
			operateResponse = FundJsonResolver.parseFundOperate(content);
			if (operateResponse == null) {
				return;
			}
			applyFundInfo(operateResponse);
		} else {  // 接收手续费信息
			// Any other action is taken as a fee reply only when code is 304; the fee table is
			// shown later, when the fee title is tapped.
			if (code == 304) {
				feeResponse = FundJsonResolver.parseFundFee(content);
				if (feeResponse == null) {
					return;
				}
			}
		}
	}

	// 应用基金信息
	private void applyFundInfo(FundOperateResponse responseBase) {
		switch (operateType) {
			case 1:
				// Once set here, submitBlocked is never cleared, because updateSubmitButton
				// reaches its reset only when it is already false.
				if (!"1".equals(responseBase.getIsdeal())) {
					submitBlocked = true;
				}

				// Buying uses the balance and shows it with a currency sign in both the bottom bar
				// and the available text.
				availableAmount = responseBase.getLinghuobao();
				bottomTips.setText("￥" + availableAmount);
				availableText.setText("￥" + availableAmount);

				availablePlus.setVisibility(View.GONE);
				break;
			case 2:
				if (!"1".equals(responseBase.getIsdeal())) {
					submitBlocked = true;
				}

				// Selling uses the held share amount, shown without a currency sign.
				availableAmount = responseBase.getAmount();
				bottomTips.setText("零活宝");
				availableText.setText(availableAmount);

				availablePlus.setVisibility(View.VISIBLE);
				break;
		}

		fundName = responseBase.getFundname();
		// maxLimit is compared on every keystroke in the watcher and again on submit.
		maxLimit = responseBase.getPerMaxNum();
		riskStatus = responseBase.getCustriskstatus();

		fundNameText.setText(fundName);
		tradeTips = responseBase.getTradeTips();
		submitTips.setText(tradeTips);
		// Market codes 20 and 19 choose one label; any other code chooses the other.
		if ("20".equals(responseBase.getMarket()) || "19".equals(responseBase.getMarket())) {
			marketName = "基金实盘交易";
		} else {
			marketName = "股票市场";
		}
	}

	// 检测输入内容改变，以改变提交按钮
	private void updateSubmitButton() {
		// Invalid when empty, made only of zeros, commas and dots (for example "0.00"), not digits
		// with at most one dot (for example ".5" or "1,000"), or when blocked; "12.5" passes and
		// colours the button for the type.
		if (StringUtils.isEmpty(amountText) || StringUtils.isEmpty(stockCode)
				|| amountText.matches("[0,\\.]*") || !amountText.matches("\\d+\\.?\\d*") || submitBlocked) {
			inputInvalid = true;
			submitView.setBackgroundResource(R.drawable.shape_button_gray_n);
		} else {
			switch (operateType) {
				case 1:
					submitView.setBackgroundResource(R.drawable.shape_fund_buy);
					break;
				case 2:
					submitView.setBackgroundResource(R.drawable.shape_fund_sell);
					break;
			}

			submitBlocked = false;
			inputInvalid = false;
		}
	}

	@Override
	protected void goBack() {
		finish();
	}

	/**
	 * 根据仓位设置金额
	 * @param fulcrum 1、全仓；2、半仓；3、三分之一仓；4、四分之一仓
	 */
	private void fillAmountByRatio(int fulcrum) {
		if (StringUtils.isEmpty(availableAmount)) {
			return;
		}

		// availableAmount must be a plain number string; only the empty case is guarded.
		double amount = Double.parseDouble(availableAmount);  // 总金额

		// Locale.US keeps a dot as the separator so the watcher's regex and parseDouble accept the
		// result; for example 1000 with fulcrum 3 gives "333.33".
		amountText = String.format(Locale.US, "%.2f", amount / fulcrum);
		moneyEdit.setText(amountText);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// 获取输入框内容
		stockCode = this.codeEdit.getText().toString();
		amountText = this.moneyEdit.getText().toString();
		fundName = this.fundNameText.getText().toString();
		if (v.getId() == R.id.fund_submit) { // 提交
			if (operateResponse == null || submitBlocked || inputInvalid) {
				return;
			}
			if (StringUtils.isEmpty(stockCode) || StringUtils.isEmpty(amountText)) {
				ToastTool.showToast("数据不能为空，请重新填写");
				return;
			}

			// Hides the keyboard using the window token of whichever view holds focus.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = getCurrentFocus();
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			switch (operateType) {
				case 1:
					// Buy checks run in order and the first failure shows a toast: above the
					// limit, above the available amount, below the minimum. With limit 50000,
					// available 1200 and minimum 10, an amount of 1500 fails the second check and
					// 5 fails the third. If all pass, risk status "1" shows a risk dialog wired to
					// the handler; otherwise the password dialog opens directly.
					if (Double.parseDouble(amountText) > Double.parseDouble(maxLimit)) { // 买入金额大于限额
						ToastTool.showToast("超过单次限额");
					} else if (Double.parseDouble(amountText) > Double.parseDouble(availableAmount)) {
						ToastTool.showToast("可用金额不够");
					} else if (Double.parseDouble(amountText) < Double.parseDouble(operateResponse.getPerMiniNum())) {
						ToastTool.showToast("买入金额需要大于等于" + operateResponse.getPerMiniNum() + "元！");
					} else {
						// 用户风险等级和基金风险等级不匹配
						if ("1".equals(riskStatus)) {
							FundOrderConfirmDialog dialog = new FundOrderConfirmDialog(this, handler,
									"该基金分析按等级与你的风险测评等级（保守型不匹配），\n是否继续购买",
									"", "", "", 3,
									"风险提示");
							VdsAgent.showDialog(dialog);
						} else {
							FundNavigator.showHandlerDialog(handler);
						}
					}
					break;
				case 2:
					// Sell checks: above the limit, above the held amount, a partial sale under 5
					// shares, then below the minimum. Holding 100, selling 3 fails the partial
					// rule; holding 3, selling all 3 skips it and goes on to the minimum check.
					if (Double.parseDouble(amountText) > Double.parseDouble(maxLimit)) {
						ToastTool.showToast("超过单次限额");  // 卖出份额大于限额
					} else if (Double.parseDouble(amountText) > Double.parseDouble(operateResponse.getAmount())) {
						ToastTool.showToast("卖出份额超过可用份额");
					} else if (Double.parseDouble(amountText) < Double.parseDouble(operateResponse.getAmount()) && Double.parseDouble(amountText) < 5) {
						ToastTool.showToast("部分卖出份额需要大于等于5份！");
					} else if (Double.parseDouble(amountText) < Double.parseDouble(operateResponse.getPerMiniNum())) {
						ToastTool.showToast("卖出份额需要大于等于" + operateResponse.getPerMiniNum() + "份！");
					} else {
						FundNavigator.showHandlerDialog(handler);
					}
					break;
			}
		} else if (v.getId() == R.id.fund_titleBackBtn) { // 返回
			finish();
		} else if (v.getId() == R.id.fundName) { // 基金名称
			if (operateResponse != null) {
				// Opens the fund's page with the market, inner code, code and name from the loaded
				// response.
				ActivityNavigator.moveToStockOrFund(
						StockMarketUtil.toMarketId(operateResponse.getMarket()),
						operateResponse.getInnerCode(),
						operateResponse.getFundcode(),
						operateResponse.getFundname(),
						operateResponse.getMarket(),
						"real"
				);
			}
		} else if (v.getId() == R.id.fourBtn) { // 四分之一仓
			// Each ratio button passes its divisor: 4, 3, 2 or 1.
			fillAmountByRatio(4);
		} else if (v.getId() == R.id.threeBtn) { // 三分之一仓
			fillAmountByRatio(3);
		} else if (v.getId() == R.id.halfBtn) { // 半仓
			fillAmountByRatio(2);
		} else if (v.getId() == R.id.allBtn) { // 全仓
			fillAmountByRatio(1);
		} else if (v.getId() == R.id.btn_super_transform) { // 超级转换

		} else if (v.getId() == R.id.tv_fee_title) {  // 手续费
			if (feeResponse != null) {
				// Shows the fee table only once a fee reply has been parsed.
				DialogHelper.showFundTableDialog(
						feeResponse.getFeeList(),
						feeResponse.getTitle(),
						R.color.fund_operate_blue
				);
			}
		} else if (v.getId() == R.id.tv_bottom_more) {  // 选择银行
			String sellTips;
			// Opens the payment or redemption channel picker with a title that depends on the
			// type.
			switch (operateType) {
				case 1:
					sellTips = "选择付款方式";
					FundNavigator.openPayChannel(sellTips, operateType);
					break;
				case 2:
					sellTips = "选择赎回到";
					FundNavigator.openPayChannel(sellTips, operateType);
					break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1003 with RESULT_OK is handled.
		if (requestCode != 1003 || resultCode != RESULT_OK) {
			return;
		}

		// The choice arrives as the serialized "result" extra; a choice with an empty bank name
		// changes nothing.
		FundBankInfoData selectedBank = (FundBankInfoData) data.getSerializableExtra("result");
		if (StringUtils.isEmpty(selectedBank.getBankname())) {
			return;
		}
		switch (operateType) {
			case 1:  // 切换到支付
				// An empty transaccountid selects the balance: limits come back from
				// operateResponse, the ratio tabs show and payMode is "0". Otherwise both maxLimit
				// and availableAmount become the card's single-payment limit, the tabs are hidden
				// and payMode is "1".
				if (StringUtils.isEmpty(selectedBank.getTransaccountid())) {
					bottomTitle.setText(selectedBank.getBankname());
					bottomTips.setText(selectedBank.getOnelimit());

					// The limits are restored only once operateResponse has been loaded.
					if (operateResponse != null) {
						maxLimit = operateResponse.getPerMaxNum(); // 单笔最大限额
						availableAmount = operateResponse.getLinghuobao(); // 零活宝余额
					}
					tabContainer.setVisibility(View.VISIBLE);
					feeContainer.setVisibility(View.VISIBLE);
					feeContainer.setBackgroundColor(getResColor(R.color.color_white));
					payMode = "0";
				} else {
					bottomTitle.setText(selectedBank.getBankname() + "（" + selectedBank.getCardno() + "）");
					bottomTips.setText(StockFormatter.colorSpanIfContains("最多支付" + selectedBank.getOnelimit(), selectedBank.getOnelimit(), R.color.color_fund_f23030));

					maxLimit = selectedBank.getOnelimit(); // 单笔最大限额
					availableAmount = selectedBank.getOnelimit();
					tabContainer.setVisibility(View.GONE);
					feeContainer.setVisibility(View.VISIBLE);
					feeContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));
					payMode = "1";
				}
				break;
			case 2:  // 切换到赎回
				// Selling only changes the text and visibility; limits and payMode stay as they
				// were.
				if (StringUtils.isEmpty(selectedBank.getTransaccountid())) {
					bottomTitle.setText("卖出资金回到");
					bottomTips.setText(selectedBank.getBankname());

					tabContainer.setVisibility(View.VISIBLE);
					feeContainer.setVisibility(View.VISIBLE);
					feeContainer.setBackgroundColor(getResColor(R.color.color_white));
				} else {
					bottomTitle.setText("卖出资金回到");
					bottomTips.setText(selectedBank.getBankname() + "（" + selectedBank.getCardno() + "）");
					tabContainer.setVisibility(View.GONE);
					feeContainer.setVisibility(View.VISIBLE);
					feeContainer.setBackgroundColor(getResColor(R.color.color_fund_bg));
				}
				break;
		}
	}

	/**
	 * Handles dialog results on the thread that created the activity: 1 reopens the password
	 * dialog, 2 carries the password string in obj and submits, 4 opens the forgot-password
	 * screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:  // 密码验证
					FundNavigator.showHandlerDialog(handler);
					break;
				case 2:  // 提交委托
					tradePwd = (String) msg.obj;
					submitTrade();
					break;
				case 4:  // 找回交易密码
					moveNextActivity(ForgetTradePwdActivity.class, null);
					break;
			}
		}
	};

	// 监听输入框改变
	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text longer than six characters is cut back to six; that setText re-enters the
			// watcher, and the six-character pass then requests fund info, so "1234567" becomes
			// "123456" and is requested once.
			if (codeEdit.hasFocus()) { // 代码编辑框
				stockCode = codeEdit.getText().toString();

				if (stockCode.length() > 6) {
					stockCode = stockCode.substring(0, 6);
					codeEdit.setText(stockCode);
				} else if (stockCode.length() == 6) {
					requestFundInfo();
				}
			} else if (moneyEdit.hasFocus()) { // 金额编辑框
				// Returning here also skips updateSubmitButton, so the button stays gray.
				if (submitBlocked) {
					return;
				}
				amountText = moneyEdit.getText().toString();
				// maxLimit must already be a number here; only availableAmount is checked first.
				// These toasts only warn, and the button state still comes from updateSubmitButton
				// alone.
				if (amountText.matches("\\d+\\.?\\d*") && !StringUtils.isEmpty(availableAmount)) {
					if (Double.parseDouble(amountText) > Double.parseDouble(maxLimit)) {
						ToastTool.showToast("超过单次限额");
					} else if (Double.parseDouble(amountText) > Double.parseDouble(availableAmount)) {
						switch (operateType) {
							case 1:
								ToastTool.showToast("超过可用余额");
								break;
							case 2:
								ToastTool.showToast("超过可用份额");
								break;
						}
					}
				}
			}
			// Runs after a change in either edit, whichever branch ran.
			updateSubmitButton();
		}
	};

}
