/*
 * Drives a fund purchase or transfer-in form. It loads the user's bank card, checks the typed
 * amount against that card's single-transaction limit, and sends a buy request once a trade
 * password is entered. onCreate binds the views, sets titles from the request type, then asks for
 * card data. Replies arrive in updateViewData, which fills the card section on a card reply and
 * handles success or failure on a purchase reply. The amount watcher and onClick both gate
 * submission through the Boolean tag that setSubmitEnabled stores on the button, and password
 * entry reports back through tradeHandler.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundBankInfoResponse;
import com.priroren.stock.data.entity.FundTransactionResponse;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.FundProgressDialog;
import com.priroren.stock.ui.component.MessageDialog;

import java.util.Calendar;

public class FundChargeActivity extends SystemBasicScrollActivity implements View.OnClickListener {

	private Button submitButton;
	//请求传参
	private String transAccountFlag;
	/**
	 * Single-transaction limit of the card as a decimal string. It stays null until a card
	 * arrives, and while it is empty no amount can enable submit.
	 */
	private String oneLimit;
	private String stockCode;
	private String tradePwd;
	/**
	 * True when the server's isrisktest field is "1". A submit then opens the risk test prompt
	 * instead of password entry.
	 */
	private boolean riskTested;

	//申请正在支付弹框
	FundProgressDialog payDialog;

	private View selectBankLayout, titleBackView, titleShareView;
	private ImageView bankImage, rightImageView;
	private TextView bankNameView, bankTailView, bankLimitView, payLimitView, titleNameView, titleRightView,
			btnTipsView;
	private TextView errorTitleView;
	private String testUrl;// 风险测试地址
	private EditText moneyEdit;
	private TextView clearMoneyView;
	private int requestType;

	/**
	 * Time in milliseconds of the last accepted submit tap, used to drop repeat taps within one
	 * second.
	 */
	private long lastClickTime = 0;

	/**
	 * 页面初始化
	 */
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_scroll_base);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews must run first, because setupByType and the amount watcher use the views it
		// looks up.
		bindViews();
		//根据实盘/转入，设置页面结构
		setupByType();
		//获取数据
		refreshData();

	}

	private void bindViews() {
		titleBackView = findViewById(R.id.fund_titleBackBtn);
		titleShareView = findViewById(R.id.fund_titleShareBtn);
		titleRightView = (TextView) findViewById(R.id.tv_titleRight);
		titleNameView = (TextView) findViewById(R.id.tv_titleName);
		rightImageView = (ImageView) findViewById(R.id.iv_right);
		titleShareView.setVisibility(View.GONE);

		pullRefreshScrollView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, FundChargeActivity.this);
		//加载各布局View
		View view = LayoutInflater.from(FundChargeActivity.this).inflate(R.layout.fund_charge_innerlayout, null);
		// The inner layout is attached before the lookups below, because its views can only be
		// found through findViewById once they are in the content tree.
		scrollView.addView(view);

		submitButton = (Button) findViewById(R.id.submitChargeBtn);
		moneyEdit = (EditText) findViewById(R.id.et_money);
		clearMoneyView = (TextView) findViewById(R.id.clear_money);
		bankImage = (ImageView) findViewById(R.id.bankImg);
		bankNameView = (TextView) findViewById(R.id.bankName);
		bankTailView = (TextView) findViewById(R.id.bankTailNo);
		bankLimitView = (TextView) findViewById(R.id.bankLimit);
		payLimitView = (TextView) findViewById(R.id.tv_payLimit);
		selectBankLayout = findViewById(R.id.selectBankLayout);
		btnTipsView = (TextView) findViewById(R.id.tv_btn_tips);
		errorTitleView = (TextView) findViewById(R.id.tv_err_title);

		// Listeners are attached before setupByType runs, but taps cannot arrive until onCreate
		// returns, and by then the submit tag has been set.
		bindListeners();
	}

	protected void onResume() {
		super.onResume();
		refreshData();
	}

	private void setupByType() {
		// Amount entry stays disabled until showBankInfo receives card data.
		moneyEdit.setEnabled(false);
		//请求说明: 1--实盘买入 其他--转入
		requestType = initRequest.getType();
		// Type 1 hides the limit note in the title bar. Any other type shows it and adds a hint
		// for the amount.
		if (requestType == 1) {
			titleNameView.setText("实盘买入");
			titleRightView.setText("限额说明");
			titleRightView.setTextColor(getResColor(R.color.fund_operate_blue));
			titleRightView.setVisibility(View.GONE);
			rightImageView.setVisibility(View.GONE);
			submitButton.setText("购买");
		} else {
			titleNameView.setText("转入");
			titleRightView.setText("限额说明");
			titleRightView.setTextColor(getResColor(R.color.fund_operate_blue));
			titleRightView.setVisibility(View.VISIBLE);
			rightImageView.setVisibility(View.GONE);
			submitButton.setText("转入");
			moneyEdit.setHint("建议转入100元以上");
		}
		// Seeds the submit tag with false, so the Boolean cast in onClick always finds a value.
		setSubmitEnabled(submitButton, false);
		moneyEdit.requestFocus();
		bankLimitView.setCompoundDrawables(null, null, null, null);
		selectBankLayout.setClickable(false);

		//初始化申请正在支付弹框
		payDialog = new FundProgressDialog(this, "正在支付，请稍等", 10, "支付完成");
	}

	private void bindListeners() {
		moneyEdit.addTextChangedListener(moneyWatcher);
		submitButton.setOnClickListener(this);
		selectBankLayout.setOnClickListener(this);
		titleBackView.setOnClickListener(this);
		titleShareView.setOnClickListener(this);
		clearMoneyView.setOnClickListener(this);
	}

	private TextWatcher moneyWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = s.toString();
			// The clear button follows the text only while the field has focus. Emptying the field
			// also hides any error.
			if (moneyEdit.hasFocus()) {// 金额输入框有焦点
				if (!StringUtils.isEmpty(content)) {
					clearMoneyView.setVisibility(View.VISIBLE);
				} else {
					clearMoneyView.setVisibility(View.GONE);
					showError(null);
				}
			}
			if (!StringUtils.isEmpty(moneyEdit.getText().toString())) {
				setSubmitEnabled(submitButton, true);
			} else {
				setSubmitEnabled(submitButton, false);
			}

			//限制转入金额最多两位小数点
			if (!StringUtils.isEmpty(moneyEdit.getText().toString())
					&& moneyEdit.getText().toString().matches("\\d+\\.\\d\\d+")) {
				// This branch runs once the text has a dot and at least two decimals. maxl caps
				// the length at two places past the dot. For "12.34" the dot sits at index 2, so
				// maxl is 5 and a third decimal is refused. For "1234567.89" maxl would be 10, so
				// the general cap of 9 applies instead, and any other text gets the cap of 9
				// alone.
				int maxl = moneyEdit.getText().toString().indexOf(".") + 3;
				InputFilter[] filters = { new InputFilter.LengthFilter(maxl < 9 ? maxl : 9) };
				moneyEdit.setFilters(filters);
			} else {
				InputFilter[] filters = { new InputFilter.LengthFilter(9) };
				moneyEdit.setFilters(filters);
			}
			//是否填写金额
			if (moneyEdit.getText().toString().matches("[1-9]\\d*\\.?\\d*|0\\.\\d\\d?") && !StringUtils.isEmpty(oneLimit)) {
				// The pattern accepts a number without a leading zero, such as "12" or "12.", or
				// zero with one or two decimals, such as "0.5". Text like "05" fails and leaves
				// submit disabled. Accepted amounts are compared with oneLimit as doubles, so
				// "600" against "500" shows the limit error.
				if (Double.parseDouble(moneyEdit.getText().toString()) > Double.parseDouble(oneLimit)) {
					//是否超过转入最高限额
					String error = "买入金额超过银行卡限额";
					showError(error);
					setSubmitEnabled(submitButton, false);
				} else {
					//未超过转入最高限额
					setSubmitEnabled(submitButton, true);
					showError(null);
				}
			} else {
				//未填入有效的数字
				setSubmitEnabled(submitButton, false);
				showError(null);
			}
			// This last pass disables submit for zero-only text such as "0.0", which the pattern
			// above accepts.
			if (moneyEdit.getText().toString().matches("[0,\\.]+")) {
				setSubmitEnabled(submitButton, false);
			}
		}
	};

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		//从服务器获取银行卡数据
		requestBankInfo();
	}

	private void requestBankInfo() {
		//获取用户实盘账户下的银行卡信息
		FundNavigator.requestNewUserBank();
	}

	/**
	 * Handles replies to request 295 after closing any progress dialog. The action name parsed
	 * from the body picks between the card reply and the purchase reply.
	 */
	protected void updateViewData(final int requestType, final String sourceString) {
		super.updateViewData(requestType, sourceString);
		closeDialog(0);

		if (requestType == 295) {
			endLoadMore();
			completeRefresh();
			String id = FundActionParser.parseAction(sourceString);
			if ("getnewuserbank".equals(id)) {
				//同步用户实盘账户下的银行卡信息
				FundBankInfoResponse entity = FundJsonResolver.parseFundBankInfo(sourceString);
				if (entity != null) {
					showBankInfo(entity);
				}
			} else if ("buyfundnew".equals(id)) {
				FundTransactionResponse ftrData = FundJsonResolver.parseFundTransaction(sourceString);
				if (ftrData != null) {
					// A result of 1 marks success. The paying dialog shows its finished state, the
					// record detail for the returned serial number opens, and this form closes.
					if (ftrData.getResult() == 1) {
						payDialog.showFinishState();
						FundNavigator.openRecordDetailWithParent(ftrData.getAppsheetserialno(),2,1,"1");
						finish();
					} else if ("交易密码错误！".equals(ftrData.getMessage())) {
						payDialog.dismiss();
						FundConfirmDialog fundConfirmDialog = new FundConfirmDialog(FundChargeActivity.this, "提示",
								ftrData.getMessage(), "重试", "找回密码", new FundConfirmDialog.ConfirmCallback() {
									@Override
									public void onConfirm() {
										tradeHandler.sendEmptyMessage(4);
									}

									@Override
									public void onCancel() {
										FundNavigator.showHandlerDialog(tradeHandler);
									}

								});
						// Dialog subclasses are shown through VdsAgent.showDialog. Anything else
						// falls back to its own show().
						if (!(fundConfirmDialog instanceof Dialog)) {
							fundConfirmDialog.show();
						} else {
							VdsAgent.showDialog((Dialog) fundConfirmDialog);
						}
					} else {
						payDialog.dismiss();
						MessageDialog dialog = new MessageDialog(FundChargeActivity.this, 0, null, false, "",
								ftrData.getMessage());
						if (!(dialog instanceof Dialog)) {
							dialog.show();
						} else {
							VdsAgent.showDialog((Dialog) dialog);
						}
					}
				}
			}
		}
	}

	private void showBankInfo(FundBankInfoResponse entity) {
		// The risk flag and test URL are stored before the card check, so they are kept even when
		// no card is returned.
		riskTested = "1".equals(entity.getIsrisktest());
		testUrl = entity.getTesturl();
		moneyEdit.setEnabled(true); // 填写具体金额
		// With no card the method stops here and leaves oneLimit unset, so the watcher never
		// enables submit.
		if (entity.getBankInfoList() == null || entity.getBankInfoList().size() == 0)
			return;

		// Only the first card in the list is used.
		FundBankInfoData bankInfoData = entity.getBankInfoList().get(0);
		oneLimit = bankInfoData.getOnelimit(); //单笔限额
		stockCode = initRequest.getStockCode();
		if (!StringUtils.isEmpty(bankInfoData.getTransaccountid())) {
			transAccountFlag = "1";
		} else {
			transAccountFlag = "0";
		}
		bankNameView.setText(bankInfoData.getBankname());
		bankTailView.setText(bankInfoData.getCardno());
		bankNameView.setText(bankInfoData.getBankname() + "（" + bankInfoData.getCardno() + "）");
		bankTailView.setText("单笔限额 " + StockFormatter.formatAmountYuan(bankInfoData.getOnelimit()) + ", 单日限额 "
				+ StockFormatter.formatAmountYuan(bankInfoData.getDaylimit()));
		StringUtils.loadImage(bankInfoData.getBanklogo(), bankImage, R.drawable.bbs_img_default_rect);
		payLimitView.setText("该卡本次最多可转入" + oneLimit + "元");
		moneyEdit.setHint("建议转入100元以上");
		btnTipsView.setText("预计收益到账时间" + entity.getPredict());
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		Bundle bundle = new Bundle();
		int id = v.getId();
		if (id == R.id.clear_money) {
			moneyEdit.setText("");
			clearMoneyView.setVisibility(View.GONE);
		} else if (id == R.id.submitChargeBtn) {
			// Taps less than 1000 ms after the last accepted one are ignored. For example, a tap
			// at 5400 after one at 5000 returns here.
			long time = Calendar.getInstance().getTimeInMillis();
			if (time - lastClickTime < 1000) {
				return;
			} else {
				lastClickTime = time;
			}
			if ((Boolean) submitButton.getTag()) {
				// Re-checks the limit with a looser pattern than the watcher uses, and continues
				// only when the amount is within the limit.
				if (moneyEdit.getText().toString().matches("\\d+\\.?\\d*") && !StringUtils.isEmpty(oneLimit)) {
					if (Double.parseDouble(moneyEdit.getText().toString()) > Double.parseDouble(oneLimit)) {
						String error = "买入金额超过银行卡限额";
						showError(error);
						return;
					} else {
						showError(null);
					}
				} else {
					showError(null);
				}
				if (riskTested) {
					showRiskTestDialog();
				} else {
					//弹出输入交易密码框
					FundNavigator.showHandlerDialog(tradeHandler);
				}
			}
		} else if (id == R.id.selectBankLayout) {
			//点击转入银行卡选择
			FundNavigator.openPayChannel("选择付款方式", 0);
		} else if (id == R.id.fund_titleBackBtn) {
			finish();
		} else if (id == R.id.fund_titleShareBtn) {
			bundle.putSerializable("initRequest", requestContext);
			Intent intent = new Intent(FundChargeActivity.this, FundBankInfoListActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1001);
		}
	}

	/**
	 * Receives results from the password dialog opened through FundNavigator.showHandlerDialog.
	 * Message 2 carries the entered password in obj, and message 4 leads to password recovery.
	 */
	private Handler tradeHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 2:
					// Keeps the password, shows the paying dialog, and sends the buy request with
					// the typed amount, stock code and card flag.
					tradePwd = (String) msg.obj;
					//申请支付弹框
					if (!(payDialog instanceof Dialog)) {
						payDialog.show();
					} else {
						VdsAgent.showDialog((Dialog) payDialog);
					}
					//调用购买基金接口
					FundNavigator.requestBuyFund(moneyEdit.getText().toString(), stockCode, tradePwd, transAccountFlag);
					break;
				case 4:
					//忘记密码
					moveNextActivity(ForgetTradePwdActivity.class, null);
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Stores the state in the button's tag rather than its enabled flag. The button therefore
	 * still receives taps, and onClick reads the tag to decide whether to act. The background
	 * switches between the active and gray shapes.
	 */
	private void setSubmitEnabled(Button btn, boolean enabled) {
		btn.setTag(enabled);
		if (enabled) {
			btn.setBackgroundResource(R.drawable.shape_pick_prize);
		} else {
			btn.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1003 returns a chosen card. A card with a transaction account id replaces the
		// shown logo, name, number and limit; a card without one only resets the flag to "0".
		if (requestCode == 1003) {
			if (resultCode == RESULT_OK) {
				FundBankInfoData bankInfo = (FundBankInfoData) data.getSerializableExtra("result");
				if (!StringUtils.isEmpty(bankInfo.getTransaccountid())) {
					StringUtils.loadImage(bankInfo.getBanklogo(), bankImage, R.drawable.bbs_img_default_rect);
					bankNameView.setText(bankInfo.getBankname());
					bankTailView.setText(bankInfo.getCardno());
					oneLimit = bankInfo.getOnelimit();
					transAccountFlag = "1";
				} else {
					transAccountFlag = "0";
				}
			}
		} else if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				FundBankInfoData bankInfoData = (FundBankInfoData) data.getSerializableExtra("result");
				if (!StringUtils.isEmpty(bankInfoData.getBankname())) {
				}
			}
		}
	}

	/**
	 * Null or empty text hides the error line with INVISIBLE, which keeps its layout space, unlike
	 * GONE.
	 */
	public void showError(String error) {
		if (StringUtils.isEmpty(error)) {
			errorTitleView.setVisibility(View.INVISIBLE);
		} else {
			errorTitleView.setVisibility(View.VISIBLE);
			errorTitleView.setText(error);
		}
	}

	/**
	 * Confirming opens the risk test at testUrl. Cancelling only closes the dialog.
	 */
	private void showRiskTestDialog() {
		FundConfirmDialog fundConfirmDialog = new FundConfirmDialog(FundChargeActivity.this, "风险等级",
				"您还未进行过风险测试，请先进行风险测试确定自己的风险类型。", "取消", "去测试", new FundConfirmDialog.ConfirmCallback() {
					@Override
					public void onConfirm() {
						FundNavigator.openRiskTest(0, testUrl);
					}

					@Override
					public void onCancel() {
					}
				});
		if (!(fundConfirmDialog instanceof Dialog)) {
			fundConfirmDialog.show();
		} else {
			VdsAgent.showDialog((Dialog) fundConfirmDialog);
		}
	}

}
