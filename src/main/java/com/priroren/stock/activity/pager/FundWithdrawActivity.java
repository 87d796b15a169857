/*
 * Moves money out of a fund to a bank card. On every resume it asks FundNavigator for the user's
 * bank data, and updateViewData passes that answer to showBankInfo, which fills the card views,
 * the limits and the destination rows and enables the amount field. The amount TextWatcher keeps
 * the error tip and the submit button's Boolean tag in step with the limits. onClick rechecks the
 * amount and passes the handler to FundNavigator.showHandlerDialog. The handler takes the trade
 * password from a what=2 message and sends the withdraw request, whose answer also comes back
 * through updateViewData.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundBankInfoResponse;
import com.priroren.stock.data.entity.FundTransactionResponse;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.MessageDialog;

import java.util.Calendar;
import java.util.List;

public class FundWithdrawActivity extends SystemBasicScrollActivity implements
		View.OnClickListener {

	/**
	 * Time of the last accepted submit click in milliseconds; it starts at 0, so the first click
	 * always passes the one-second check.
	 */
	private long lastClickTime = 0;
	private Button submitWithdrawBtn;// 提交按钮
	private EditText moneyEdit;// 输入金额
	private TextView clearMoneyView;// 清空金额
	private ImageView bankImg;
	private TextView bankNameView;
	private TextView bankTailNoView;
	private TextView bankLimitView;
	private TextView tipsBtn;
	private TextView errTitleView;

	/**
	 * Highest amount that may be moved out, as a decimal string; taken from the card's drawmax, or
	 * from initRequest's money value when drawmax is empty, "0" or "0.00".
	 */
	private String maxWithdrawAmount;
	private View titleBackBtn;// 后退按钮
	private View titleShareBtn;// 帮助按钮
	private TextView titleText;// 标题
	private TextView titleRightView;
	private ImageView rightIcon;

	/**
	 * Destination choices from the bank response; when the handler builds the withdraw request,
	 * index 0 belongs to row 1 and index 1 to row 2.
	 */
	private List<FundBankInfoData> bankList;
	private String remark;// 取款说明
	private String tradePassword;// 交易密码
	private String transAccountFlag;// 1具有交易子账户 0没有交易子账户
	/**
	 * Daily limit of the shown card, as a decimal string; when non-empty it must parse as a
	 * double, since both the watcher and onClick pass it to Double.parseDouble.
	 */
	private String singleDayLimit;
	/**
	 * Extra line added to the over-maximum tip; it holds the T+1 notice only when the response's
	 * onPassage is "1", and is empty otherwise.
	 */
	private String passageTip;

	private View rowContainer1;
	private TextView tvTitle1;
	private TextView tvDesc1;
	private ImageView ivSelect1;
	private View rowContainer2;
	private TextView tvTitle2;
	private TextView tvDesc2;
	private ImageView ivSelect2;
	private View selectBankLayout;

	/**
	 * Set from the bank response; until then both help buttons do nothing, because openHelpPage
	 * skips an empty URL.
	 */
	private String helpUrl;

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_scroll_base);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initDefaultState();
	}

	private void initViews() {
		// 初始化页面组件
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleRightView = (TextView) findViewById(R.id.tv_titleRight);
		titleText = (TextView) findViewById(R.id.tv_titleName);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		titleShareBtn.setVisibility(View.VISIBLE);
		pullRefreshScrollView.getLayoutParams().height = DeviceInfo
				.getBottomOffset(44, FundWithdrawActivity.this);

		// Inflated without a parent and then attached to scrollView; the findViewById calls below
		// find the inner views only because this addView has already run.
		final View view = LayoutInflater.from(FundWithdrawActivity.this)
				.inflate(R.layout.fund_withdraw_innerlayout, null);
		scrollView.addView(view);

		// 初始化内部View
		submitWithdrawBtn = (Button) findViewById(R.id.submitWithdrawBtn);
		moneyEdit = (EditText) findViewById(R.id.et_money);// 输入金额
		clearMoneyView = (TextView) findViewById(R.id.clear_money);// 清空金额
		bankImg = (ImageView) findViewById(R.id.bankImg);
		bankNameView = (TextView) findViewById(R.id.bankName);
		bankTailNoView = (TextView) findViewById(R.id.bankTailNo);
		bankLimitView = (TextView) findViewById(R.id.bankLimit);
		selectBankLayout = findViewById(R.id.selectBankLayout);
		tipsBtn = (TextView) findViewById(R.id.tv_btn_tips);

		rowContainer1 = findViewById(R.id.row_container1);
		tvTitle1 = (TextView) findViewById(R.id.tv_title1);
		tvDesc1 = (TextView) findViewById(R.id.tv_desc1);
		ivSelect1 = (ImageView) findViewById(R.id.iv_select1);
		rowContainer2 = findViewById(R.id.row_container2);
		tvTitle2 = (TextView) findViewById(R.id.tv_title2);
		tvDesc2 = (TextView) findViewById(R.id.tv_desc2);
		ivSelect2 = (ImageView) findViewById(R.id.iv_select2);

		errTitleView = (TextView) findViewById(R.id.tv_err_title);

		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Bank data is requested on every resume, not only on creation, so it is fetched again
		// when the user comes back from another page.
		refreshData();
	}

	private void initDefaultState() {

		// The amount field stays disabled until showBankInfo has the limits to check the amount
		// against.
		moneyEdit.setEnabled(false);
		titleText.setText("转出");
		titleRightView.setText("限额说明");
		titleRightView.setTextColor(getResColor(R.color.fund_operate_blue));
		titleRightView.setVisibility(View.GONE);

		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(R.drawable.titlebar_black_helpicon);

		// This also puts the first Boolean into the submit button's tag; onClick casts that tag,
		// so it must be set before any click.
		setSubmitEnabled(submitWithdrawBtn, false);
		moneyEdit.requestFocus();

		bankLimitView.setCompoundDrawables(null, null, null, null);
		selectBankLayout.setClickable(false);

		// Row 1 starts as the chosen destination; exactly one of the two tags is true, and the
		// handler reads ivSelect1's tag to pick bankList index 0 or 1.
		ivSelect1.setTag(true);
		ivSelect2.setTag(false);
	}

	private void bindListeners() {
		moneyEdit.addTextChangedListener(moneyWatcher);
		submitWithdrawBtn.setOnClickListener(this);
		selectBankLayout.setOnClickListener(this);
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		clearMoneyView.setOnClickListener(this);
		tipsBtn.setOnClickListener(this);

		rowContainer1.setOnClickListener(this);
		rowContainer2.setOnClickListener(this);
	}

	@Override
	protected void refreshData() {
		requestData();
	}

	private void requestData() {
		FundNavigator.requestNewUserBank();
	}

	@Override
	protected void updateViewData(int caseKey, String result) {
		super.updateViewData(caseKey, result);
		// Closes the progress dialog that the handler opens with showDialog(0) before it sends a
		// withdraw request.
		closeDialog(0);
		// Both the bank-info answer and the withdraw answer arrive under caseKey 295; they are
		// told apart by the action name that FundActionParser reads from the result.
		switch (caseKey) {
		case 295:
			endLoadMore();
			completeRefresh();

			if ("getnewuserbank".equals(FundActionParser
					.parseAction(result))) {
				FundBankInfoResponse response = FundJsonResolver
						.parseFundBankInfo(result);
				if (response != null) {
					showBankInfo(response);
				}
			} else if ("withdraw".equals(FundActionParser
					.parseAction(result))) {
				FundTransactionResponse response = FundJsonResolver
						.parseFundTransaction(result);
				if (response != null) {
					if (response.getResult() == 1) {
						// On success the record detail for the returned serial number opens and
						// this page finishes, so pressing back does not return to the filled-in
						// form.
						FundNavigator.openRecordDetailWithParent(
								response.getAppsheetserialno(), 2, 1, "2");
						finish();
					} else {
						// Only this exact message gets the two-button dialog: onConfirm reopens
						// the password dialog through showHandlerDialog, and onCancel sends
						// message 4, which opens ForgetTradePwdActivity.
						if ("交易密码错误！".equals(response
								.getMessage())) {
							FundConfirmDialog dialog = new FundConfirmDialog(
									this,
									"提示",
									response.getMessage(),
									"找回密码",
									"重试",
									new FundConfirmDialog.ConfirmCallback() {
										@Override
										public void onConfirm() {
											FundNavigator
													.showHandlerDialog(handler);
										}

										@Override
										public void onCancel() {
											handler.sendEmptyMessage(4);
										}

									});
							VdsAgent.showDialog(dialog);
						} else {
							MessageDialog dialog = new MessageDialog(this,
									0, null, false, "",
									response.getMessage());
							VdsAgent.showDialog(dialog);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void showBankInfo(FundBankInfoResponse response) {
		moneyEdit.setEnabled(true);
		bankList = response.getChoiceList();
		// The two destination rows are filled only when exactly two choices come back. The handler
		// sends nothing when bankList lacks the selected row's entry.
		if (bankList != null && bankList.size() == 2) {
			rowContainer1.setVisibility(View.VISIBLE);
			rowContainer2.setVisibility(View.VISIBLE);
			tvTitle1.setText(bankList.get(0).getTitle());
			tvDesc1.setText(bankList.get(0).getContent());

			tvTitle2.setText(bankList.get(1).getTitle());
			tvDesc2.setText(bankList.get(1).getContent());
		}

		helpUrl = response.getHelpUrl();
		if (!StringUtils.isEmpty(response.getOnPassage())
				&& "1".equals(response.getOnPassage())) {
			passageTip = "\n当天进行的充值，T+1确认后才能转出";
		} else {
			passageTip = "";
		}

		// Expects at least one entry in getBankInfoList; only the first card is shown and used for
		// the limits.
		FundBankInfoData bankData = response.getBankInfoList().get(0);
		singleDayLimit = bankData.getOnelimit();

		// 最大可提金额
		if (StringUtils.isEmpty(bankData.getDrawmax())
				|| "0.00".equals(bankData.getDrawmax())
				|| "0".equals(bankData.getDrawmax())) {
			maxWithdrawAmount = initRequest.getMoneyValue();
		} else {
			maxWithdrawAmount = bankData.getDrawmax();
		}

		// 取款说明
		remark = "";

		// 具有交易子账户 0没有 1有
		if (!StringUtils.isEmpty(bankData.getTransaccountid())) {
			transAccountFlag = "1";
		} else {
			transAccountFlag = "0";
		}

		bankNameView.setText(bankData.getBankname());
		bankTailNoView.setText(bankData.getCardno());

		// These two calls replace the texts set just above, so the name view ends up as the bank
		// name followed by the card number in full-width brackets, and the tail view shows a fixed
		// label.
		bankNameView.setText(bankData.getBankname() + "（"
				+ bankData.getCardno() + "）");
		bankTailNoView.setText("赎回至银行卡");
		StringUtils.loadImage(bankData.getBanklogo(), bankImg,
				R.drawable.bbs_img_default_rect);

		String amountInfoStr = "最多可转出" + maxWithdrawAmount + "元";
		// The hint states the maximum; for example, a maxWithdrawAmount of "500.00" gives
		// "最多可转出500.00元".
		moneyEdit.setHint(amountInfoStr);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		ActivityRequestContext request = new ActivityRequestContext();
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.clear_money:
			moneyEdit.setText("");
			clearMoneyView.setVisibility(View.GONE);
			break;
		case R.id.submitWithdrawBtn: // 提交取款请求
			// 防止快速点击，双击
			Calendar calendarTemp = Calendar.getInstance();
			long timeCurrent = calendarTemp.getTimeInMillis();
			long timeSpan = timeCurrent - lastClickTime;
			if (timeSpan < 1000) {
				return;
			}
			lastClickTime = timeCurrent;

			// The tag, not View.isEnabled, records whether the amount passed the watcher's checks;
			// a greyed-out button still receives clicks, and this check makes them do nothing.
			if ((Boolean) submitWithdrawBtn.getTag()) {
				// For a numeric amount with a known daily limit, only the daily limit is checked
				// here; for example, limit "50000" and amount "60000" show "银行卡单日限额50000元" and
				// stop. The maximum-amount branch runs only when singleDayLimit is empty.
				if (moneyEdit
						.getText()
						.toString()
						.matches("\\d+\\.?\\d*|0\\.\\d\\d?")
						&& !StringUtils.isEmpty(singleDayLimit)) {
					// 大于银行卡单日限额
					if (Double.parseDouble(moneyEdit.getText().toString()) > Double
							.parseDouble(singleDayLimit)) {
						showErrorTip("银行卡单日限额" + singleDayLimit + "元");
						return;
					} else {
						showErrorTip(null);
					}
				} else if (moneyEdit.getText().toString()
						.matches("\\d+\\.?\\d*")
						&& !StringUtils.isEmpty(maxWithdrawAmount)) {

					if (Double.parseDouble(moneyEdit.getText().toString()) > Double
							.parseDouble(maxWithdrawAmount)) {
						showErrorTip("当前可转出" + maxWithdrawAmount + "元"
								+ passageTip);
						return;
					} else {
						showErrorTip(null);
					}

				} else {
					showErrorTip(null);
				}

				// The handler's case 2 expects the trade password as a String in msg.obj.
				FundNavigator.showHandlerDialog(handler);
			}
			break;
		case R.id.selectBankLayout: // 更换银行卡
			FundNavigator.openPayChannel("选择回款到", 0);
			break;
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.fund_titleShareBtn:
			openHelpPage("转出帮助", helpUrl);
			break;
		case R.id.tv_btn_tips:
			openHelpPage("转出帮助", helpUrl);
			break;
		case R.id.row_container1:
			// Tapping the row that is already chosen does nothing; otherwise both icons swap and
			// both tags flip, so exactly one row stays chosen.
			if (!(boolean) ivSelect1.getTag()) {
				ivSelect1.setImageResource(R.drawable.icon_fund_selected);
				ivSelect2.setImageResource(R.drawable.icon_fund_selectno);

				ivSelect1.setTag(!(boolean) ivSelect1.getTag());
				ivSelect2.setTag(!((boolean) ivSelect2.getTag()));
			}
			break;
		case R.id.row_container2:
			if (!(boolean) ivSelect2.getTag()) {

				ivSelect1.setImageResource(R.drawable.icon_fund_selectno);
				ivSelect2.setImageResource(R.drawable.icon_fund_selected);

				ivSelect1.setTag(!(boolean) ivSelect1.getTag());
				ivSelect2.setTag(!(boolean) ivSelect2.getTag());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开帮助页面
	 *
	 * @param title
	 * @param url
	 */
	private void openHelpPage(String title, String url) {
		// With no URL the call does nothing; otherwise WebActivity gets requestID -1 along with
		// the title and URL.
		if (!StringUtils.isEmpty(url)) {
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(-1);
			context.setTitle(title);
			context.setUrl(url);
			moveNextActivity(WebActivity.class, context);
		}
	}

	/**
	 * 设置提交按可用状态
	 *
	 * @param button
	 * @param hasData
	 */
	private void setSubmitEnabled(Button button, boolean hasData) {
		// onClick reads this Boolean tag; only the background changes, and the button itself stays
		// clickable.
		button.setTag(hasData);
		if (hasData) {
			button.setBackgroundResource(R.drawable.shape_pick_prize);
		} else {
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				tradePassword = (String) msg.obj;
				if (bankList == null
						|| bankList.size() < ((boolean) ivSelect1.getTag() ? 1 : 2)) {
					break;
				}
				// This progress dialog is closed by closeDialog(0) when the withdraw answer
				// reaches updateViewData.
				showDialog(0);
				if ((boolean) ivSelect1.getTag()) {
					FundNavigator.requestWithdraw(moneyEdit.getText()
							.toString(), bankList.get(0).getId(),
							tradePassword, transAccountFlag);
				} else {
					FundNavigator.requestWithdraw(moneyEdit.getText()
							.toString(), bankList.get(1).getId(),
							tradePassword, transAccountFlag);
				}
				break;
			case 4:
				// Sent by the onCancel of the password-error dialog.
				moveNextActivity(ForgetTradePwdActivity.class, null);
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1001: // 添加银行页面返回
			if (resultCode == RESULT_OK) {
				FundBankInfoData bankInfo = (FundBankInfoData) data
						.getSerializableExtra("result");
				if (!StringUtils.isEmpty(bankInfo.getBankname())) {
				}
			}
			break;
		case 1003: // 选择回款到
			if (resultCode == RESULT_OK) {
				FundBankInfoData bankInfo = (FundBankInfoData) data
						.getSerializableExtra("result");

				// The shown card and daily limit are replaced only when the chosen card has a
				// trade sub-account id; otherwise only the flag changes to "0", and the views keep
				// the previous card.
				if (!StringUtils.isEmpty(bankInfo.getTransaccountid())) {
					StringUtils.loadImage(bankInfo.getBanklogo(), bankImg,
							R.drawable.bbs_img_default_rect);
					bankNameView.setText(bankInfo.getBankname());
					bankTailNoView.setText(bankInfo.getCardno());

					singleDayLimit = bankInfo.getOnelimit();
					transAccountFlag = "1";
				} else {
					transAccountFlag = "0";
				}
			}
			break;
		default:
			break;
		}
	}

	public void showErrorTip(String msg) {
		if (StringUtils.isEmpty(msg)) {
			// INVISIBLE, unlike GONE, keeps the tip's space, so the layout does not shift when an
			// error appears or clears.
			errTitleView.setVisibility(View.INVISIBLE);
		} else {
			errTitleView.setVisibility(View.VISIBLE);
			errTitleView.setText(msg);
		}
	}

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
			String changedText = s.toString();
			// The clear button follows the text only while the field has focus; emptying the field
			// also hides any error.
			if (moneyEdit.hasFocus()) {
				if (!StringUtils.isEmpty(changedText)) {
					clearMoneyView.setVisibility(View.VISIBLE);
				} else {
					clearMoneyView.setVisibility(View.GONE);
					showErrorTip(null);
				}
			}

			if (!StringUtils.isEmpty(moneyEdit.getText().toString())) {
				setSubmitEnabled(submitWithdrawBtn, true);
			} else {
				setSubmitEnabled(submitWithdrawBtn, false);
			}

			// 有两位以上小数时限制为最多两位小数，总长度最多9位
			if (!StringUtils.isEmpty(moneyEdit.getText().toString())) {
				// With two or more decimals, the maximum length becomes the dot's index plus 3,
				// capped at 9; for example, "123.45" gives 3 + 3 = 6, so no further character can
				// be typed. Any other text keeps the 9-character limit.
				if (moneyEdit.getText().toString().matches("\\d+\\.\\d\\d+")) {
					int temp = moneyEdit.getText().toString().indexOf(".") + 3;
					InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(
							temp < 9 ? temp : 9) };
					moneyEdit.setFilters(filters);
				} else {
					InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(
							9) };
					moneyEdit.setFilters(filters);
				}
			} else {
				InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(
						9) };
				moneyEdit.setFilters(filters);
			}

			// 输入金额验证
			if (moneyEdit.getText().toString().matches("[1-9]\\d*\\.?\\d*")
					&& !StringUtils.isEmpty(maxWithdrawAmount)) {
				if (Double.parseDouble(moneyEdit.getText().toString()) > Double
						.parseDouble(maxWithdrawAmount)) {
					showErrorTip("当前可转出" + maxWithdrawAmount + "元"
							+ passageTip);
					setSubmitEnabled(submitWithdrawBtn, false);
				} else {
					showErrorTip(null);
					setSubmitEnabled(submitWithdrawBtn, true);
				}
			} else if (moneyEdit.getText().toString()
					.matches("\\d+\\.?\\d*")
					&& !StringUtils.isEmpty(singleDayLimit)) {
				if (Double.parseDouble(moneyEdit.getText().toString()) > Double
						.parseDouble(singleDayLimit)) {
					showErrorTip("银行卡单日限额" + singleDayLimit + "元");
					setSubmitEnabled(submitWithdrawBtn, false);
				} else {
					showErrorTip(null);
					setSubmitEnabled(submitWithdrawBtn, true);
				}
			} else {
				showErrorTip(null);
				setSubmitEnabled(submitWithdrawBtn, false);
			}

			// Amounts made only of zeros, dots or commas, such as "0" or "0.00", keep submit
			// disabled, whatever the checks above decided.
			if (moneyEdit.getText().toString().matches("[0,\\.]+")) {
				setSubmitEnabled(submitWithdrawBtn, false);
			}

		}
	};

}
