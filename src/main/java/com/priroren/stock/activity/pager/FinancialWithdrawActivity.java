/*
 * Runs the withdrawal form. It loads the user's withdrawal info (request 196, type 14) on resume
 * and on pull-down, and shows the bank, limits and fee. A TextWatcher trims the typed amount to
 * two decimals, recomputes the amount that will arrive and enables or disables submit. Submit
 * checks the amount against showamount and sends type 13 under the same ID 196. The response's
 * action then either opens FinancialWithDrawResultActivity with the values shown on screen or
 * refreshes withdrawInfo. withdrawInfo is shared by every handler and stays null until the first
 * info response arrives.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FinacialWithdrawInfo;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

public class FinancialWithdrawActivity extends SystemBasicScrollActivity implements View.OnClickListener {

	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_scroll_base);
	}

	/**
	 * Null until a "withdrawinfo" response is parsed; each handler that reads it checks for null
	 * first.
	 */
	private FinacialWithdrawInfo withdrawInfo;
	/**
	 * Re-entry guard: setText inside afterTextChanged fires the watcher again, and this flag skips
	 * the trimming in that nested call.
	 */
	private boolean isTextChanging = false;

	private ImageView bankLogoView;
	private TextView bankNameView;
	private TextView bankTailNoView;
	private TextView bankLimitView;
	private EditText withdrawMoneyInput;
	private TextView getAllMoneyView;
	private Button submitButton;
	private TextView timesLimitView;
	private TextView freeTips1View;
	private TextView freeTips2View;
	private TextView freeTips3View;
	private TextView arrivedMoneyView;
	private LinearLayout arrivedLayout;
	private TextView errorInfoView;
	
	/**
	 * Defaults to 1 and is overwritten by initRequest's type when one exists; only type 1 sets a
	 * title here.
	 */
	private int requestType = 1;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		setupTitle();
		bindListeners();
	}

	private void initViews() {
		ViewGroup.LayoutParams layoutParams = pullRefreshScrollView.getLayoutParams();
		layoutParams.height = DeviceInfo.getBottomOffset(44, this);
		LinearLayout moduleLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.finacial_withdraw_innerlayout, null);
		// The form is added to scrollView before the lookups below, which find their views inside
		// it.
		scrollView.addView(moduleLayout);
		bankLogoView = (ImageView) findViewById(R.id.bankImg);
		bankNameView = (TextView) findViewById(R.id.bankName);
		bankTailNoView = (TextView) findViewById(R.id.bankTailNo);
		withdrawMoneyInput = (EditText) findViewById(R.id.withdrawMoney);
		getAllMoneyView = (TextView) findViewById(R.id.getAllMoney);
		submitButton = (Button) findViewById(R.id.submitWithdrawBtn);
		timesLimitView = (TextView) findViewById(R.id.timesLimit);
		bankLimitView = (TextView) findViewById(R.id.bankLimit);
		freeTips1View = (TextView) findViewById(R.id.freeTips1);
		freeTips2View = (TextView) findViewById(R.id.freeTips2);
		freeTips3View = (TextView) findViewById(R.id.freeTips3);
		arrivedMoneyView = (TextView) findViewById(R.id.arrivedMoney);
		arrivedLayout = (LinearLayout) findViewById(R.id.arrivedLayout);
		errorInfoView = (TextView) findViewById(R.id.errorInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Withdrawal info is re-requested each time the screen resumes, including the first start.
		refreshData();
	}

	private void setupTitle() {
		if(initRequest != null){
			requestType = initRequest.getType();
		}
		if (requestType == 1) {
			titleNameView.setText("提现");
		}
	}

	private void bindListeners() {
		withdrawMoneyInput.addTextChangedListener(amountWatcher);
		submitButton.setOnClickListener(this);
		talkBtn.setOnClickListener(this);
		getAllMoneyView.setOnClickListener(this);
	}

	@Override
	protected void refreshData() {
		requestWithdrawInfo();
	}

	@Override
	protected void pullDownRefresh() {
		requestWithdrawInfo();
		
	}
	
	@Override
	protected void updateViewData(int requestCode, String value) {
		// The base class sees every response before the withdrawal handling below.
		super.updateViewData(requestCode, value);
		// Info and submit share ID 196, so the parsed action tells them apart.
		if (requestCode == 196) {
			// Ends the pull-refresh state for either kind of response.
			completeRefresh();
			TradeLCBasicData data = FinancialResponseParser.parseAccountInfo(value);
			if (TradeLcResultChecker.isLcSuccess(data, this, null)) {
				if (data.getAction().equals("withdraw")) {

					Intent intent = new Intent();
					intent.setClass(this, FinancialWithDrawResultActivity.class);
					// Builds the bank label from withdrawInfo with the literal "尾号" removed:
					// bankname "B" and bankcard "尾号1234" give "B(1234)".
					String bankInfo = withdrawInfo.getBankname() + "("
							+ withdrawInfo.getBankcard().replace("尾号", "") + ")";
					intent.putExtra("bankName", bankInfo);
					// The result extras are copied from the text currently shown, so the result
					// screen repeats this form's figures under the keys it reads.
					intent.putExtra("operateMoney", withdrawMoneyInput.getText().toString() + "元");
					intent.putExtra("fee", timesLimitView.getText().toString());
					intent.putExtra("feeTip1", freeTips1View.getText().toString());
					intent.putExtra("feeTip2", freeTips2View.getText().toString());
					intent.putExtra("feeTip3", freeTips3View.getText().toString());
					intent.putExtra("arrivedMoney", arrivedMoneyView.getText().toString());
					startActivity(intent);
					// Finishing here means the back key from the result screen does not return to
					// the filled form.
					finish();
				} else if (data.getAction().equals("withdrawinfo")) {
					// The raw response is parsed a second time to get the full withdrawal info.
					withdrawInfo = FinancialResponseParser.parseWithdrawInfo(value);
					showBankInfo();
				}
			} else {
				// The way a failure is shown depends on alerttype: "1" shows an inline error, "2"
				// opens a dialog, "3" shows nothing and any other value shows a toast. A null
				// message shows nothing at all.
				if (data != null && data.getMessage() != null) {
					String alertType = data.getAlerttype();
					String message = data.getMessage();
					if ("1".equals(alertType)) {
						errorInfoView.setVisibility(View.VISIBLE);
						errorInfoView.setText(message);
					} else if ("2".equals(alertType)) {
						MessageDialog alertDialog = new MessageDialog(this, 0, null, false, "", message);
						if (!(alertDialog instanceof Dialog)) {
							alertDialog.show();
						} else {
							VdsAgent.showDialog((Dialog) alertDialog);
						}
					} else if ("3".equals(alertType)) {
					} else {
						ToastTool.showToast(message);
					}
				}
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.submitWithdrawBtn) {
			String money = withdrawMoneyInput.getText().toString();
			if (!StringUtils.isEmpty(money)) {
				// A lone "." is replaced by "0.00" so parseDouble gets a number; it then fails the
				// above-zero check.
				if (".".equals(money)) {
					money = "0.00";
					withdrawMoneyInput.setText(money);
				}
				double grantMoney = Double.parseDouble(money);
				if (withdrawInfo != null) {
					double showAmount = Double.parseDouble(withdrawInfo.getShowamount());
					// An amount above showamount shows the limit built from a double: showamount
					// "500" with 600 typed shows "500.0元".
					if (showAmount - grantMoney < 0) {
						errorInfoView.setVisibility(View.VISIBLE);
						errorInfoView.setText("本次提现最大限额为" + showAmount + "元");
					} else {
						// Submit does nothing when the arrived field holds exactly this message.
						if (!arrivedMoneyView.getText().toString()
								.equals("您的余额不足以抵扣提现手续费，暂不能提现")) {
							// "0" or "0.00" passes the limit check but is refused here with an
							// inline error.
							if (grantMoney > 0) {
								errorInfoView.setVisibility(View.GONE);
								submitWithdraw();
							} else {
								errorInfoView.setVisibility(View.VISIBLE);
								errorInfoView.setText("提现金额需大于0");
							}
						}
					}
				}
			}
		} else if (id == R.id.talkBtn) {
			if (withdrawInfo != null) {
				MessageDialog dialog = new MessageDialog(FinancialWithdrawActivity.this, 0,
						null, false, "提现规则", withdrawInfo.getRules());

				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog((Dialog) dialog);
				}
			}
		} else if (id == R.id.getAllMoney) {
			if (withdrawInfo != null) {
				// Fills in the maximum; the watcher then recomputes the arrived amount from it.
				withdrawMoneyInput.setText(withdrawInfo.getShowamount());
			}
		}
	}

	/**
	 * The arrived amount is the typed amount minus the fee. With amount 100, fee 2 and showamount
	 * 500 the result is 98, shown through formatMoney plus "元". An amount of 2 with a fee of 2
	 * leaves 0 and shows "--". An amount of 600 with showamount 500 shows the insufficient-balance
	 * text. This method only ever disables submit; enabling happens in the watcher just before it
	 * runs.
	 */
	private void updateArrivedAmount(String grantMoney) {
		if (!StringUtils.isEmpty(grantMoney) && withdrawInfo != null) {
			// Text that is not a number leaves the arrived text and the button as the watcher set
			// them.
			if (StringUtils.isNumber(grantMoney)) {
				double grantMoneyDouble = Double.parseDouble(grantMoney);
				double fee = Double.parseDouble(withdrawInfo.getFee());
				double arrivedMoney = StringUtils.subtract(grantMoneyDouble, fee);
				double showAmount = Double.parseDouble(withdrawInfo.getShowamount());
				if (arrivedMoney > 0 && StringUtils.subtract(showAmount, grantMoneyDouble) >= 0) {
					arrivedMoneyView.setText(StringUtils.formatMoney(arrivedMoney) + "元");
				} else {
					if (arrivedMoney <= 0) {
						arrivedMoneyView.setText("--");
						setButtonEnabled(submitButton, false);
					} else {
						// The fee check comes first, so a balance below the fee shows its own
						// message even when the amount is also too large.
						if (StringUtils.subtract(showAmount, fee) < 0) {
							arrivedMoneyView.setText("余额不足以抵扣提现手续费，暂不能提现");
							setButtonEnabled(submitButton, false);
						} else if (StringUtils.subtract(showAmount, grantMoneyDouble) < 0) {
							arrivedMoneyView.setText("余额不足");
							setButtonEnabled(submitButton, false);
						}
					}
				}
			}
		}

	}

	private void showBankInfo() {
		if (withdrawInfo != null) {
			StringUtils.loadImage(withdrawInfo.getBanklogo(), bankLogoView,
					R.drawable.bbs_img_default_rect);
			bankNameView.setText(withdrawInfo.getBankname());
			bankTailNoView.setText("(" + withdrawInfo.getBankcard() + ")");
			bankLimitView.setText(withdrawInfo.getBanklimit());
			// The hint shows totalamount, while "get all" fills in showamount.
			withdrawMoneyInput.setHint(withdrawInfo.getTotalamount());
			timesLimitView.setText(withdrawInfo.getEverylimit() + "次");

			// The fee is compared as text, so only exactly "0" shows the free label; "0.00" falls
			// into the branch that shows the fee plus "元".
			if (withdrawInfo.getFee().equals("0")) {
				timesLimitView.setText("免费");
				freeTips1View.setText(" (本月免费提现次数还有");
				freeTips2View.setText(withdrawInfo.getEverylimit());
				freeTips3View.setText("次)");
			} else {
				timesLimitView.setText(withdrawInfo.getFee() + "元");
				freeTips1View.setText(" (本月免费提现次数还有");
				freeTips2View.setText(withdrawInfo.getEverylimit());
				freeTips3View.setText("次)");
			}
		}
	}

	/**
	 * Only the background and clickability change; the button is never passed to setEnabled.
	 */
	private void setButtonEnabled(Button button, boolean enable) {
		if (enable) {
			button.setBackgroundResource(R.drawable.shape_button_finacial);
			button.setClickable(true);
		} else {
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
			button.setClickable(false);
		}
	}

	private TextWatcher amountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty text shows the arrived section and enables submit; empty text resets
			// it to "--" and disables submit. updateArrivedAmount may disable it again afterwards.
			if (s.length() > 0) {
				arrivedLayout.setVisibility(View.VISIBLE);
				setButtonEnabled(submitButton, true);
			} else {
				arrivedMoneyView.setText("--");
				setButtonEnabled(submitButton, false);
			}
			if (!isTextChanging) {
				String s1 = s.toString();
				isTextChanging = true;
				boolean isChanged = false;
				// Limit the input to two decimal places
				for (int i = s1.length() - 1; i >= 0; i--) {
					if ('.' == s1.charAt(i) && i == s1.length() - 4) {
						isChanged = true;
						s1 = s1.substring(0, i + 3);
						if (s1.endsWith(".")) {
							s1 = s1.substring(0, i + 1);
						}
						break;
					}
				}
				if (isChanged) {
					// This nested setText re-enters the watcher, but the guard is already set, so
					// that call only updates visibility and the button.
					withdrawMoneyInput.setText(s1);
				}
				// The cursor moves to the end so typing goes on after the trimmed text.
				withdrawMoneyInput.setSelection(withdrawMoneyInput.length());
				isTextChanging = false;
				// The arrived amount is computed from the trimmed text, not from the raw Editable.
				updateArrivedAmount(s1);
			}
		}
	};

	private void requestWithdrawInfo() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// Type 14 asks for withdrawal info; submitWithdraw uses type 13 under the same ID 196.
		requestContext.setRequestID(196);
		requestContext.setType(14);
		addRequestToRequestCache(requestContext);
	}

	private void submitWithdraw() {
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(196);
		requestContext.setType(13);
		// The amount is sent as the text in the field, which the watcher has already limited to
		// two decimals.
		requestContext.setGrantMoney(withdrawMoneyInput.getText().toString());
		addRequestToRequestCache(requestContext);
	}
}
