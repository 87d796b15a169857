/*
 * Runs the purchase screen for one financial product, whose id comes from the launch request. Each
 * resume or pull-down sends request 196. Its reply is parsed in updateViewData, and action
 * "buyinfonew" fills the product fields and the payment rows. The pay button leads through
 * checkAndPay to submitPurchase (request 197). A "purchase" reply brings a confirm type, which
 * opens an SMS-code or bank-password dialog. verifyHandler then sends submitPurchaseWithVerify
 * (also 197), and a "purchasebybankconfirm" reply opens the result screen. buyInfo, payType,
 * selectedPayType, selectedBank and chargeTypeData carry state between these steps, so the verify
 * step only works after the earlier replies have filled them.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FinacialBankInfo;
import com.priroren.stock.data.entity.FinacialBuyInfo;
import com.priroren.stock.data.entity.FinacialChargeTypeData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.InfoDialog;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.PasswordDialog;
import com.priroren.stock.ui.component.SmsCodeDialog;

public class FinacialPayActivity extends SystemBasicScrollActivity implements View.OnClickListener
{
	private TextView productNameView;	//标题
	private TextView expectedYieldView;	//预期年华
	private TextView availableBalanceView;	//可投金额
	private TextView purchasePriceView;	//起投金额
	private TextView termView;	//理财期限
	private EditText investAmountInput;
	private RelativeLayout discountLayout;	//抵用金布局
	private LinearLayout paymentLayout;	//显示paymentList为选择支付方式的布局
	private TextView discountTipView;	//显示抵用金的提示信息
	private Button payButton;	//支付
	private CheckBox agreeCheckBox;
	private TextView agreementTextView;
	private String productId;
	private TextView errorInfoView;
	private SmsCodeDialog verifyDialog;

	private FinacialBankInfo selectedBank;
	/**
	 * Set only when the user taps a payment row, so a later refresh keeps that choice instead of
	 * the server default.
	 */
	private String selectedPayType;
	private FinacialBuyInfo buyInfo;	//代表购买信息,网络请求中数据填充;
	/**
	 * Current payment type, sent with both purchase requests. The value "2" makes checkAndPay
	 * compare the amount against the account balance first.
	 */
	private String payType="1";
	FinacialChargeTypeData chargeTypeData;	//保存从网络请求中解析的充值类型数据
 
	@Override
	protected void setLayout() 
	{
		this.setContentView(R.layout.finacial_scroll_base);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		initViews();
		initTitleAndProductId();
		bindListeners();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Because this runs on every resume, buy info and balance also reload when the user
		// returns from the charge or forget-password screens.
		refreshData();		//网络请求产品的详细信息,刷新页面，然后显示数据
	}

	private void initViews()
	{
		//支付的中间内容显示
		LinearLayout innerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.finacial_pay_innerlayout, null);
		// The inner layout must be attached to the base class's scrollView before the findViewById
		// calls below, or they would not find these views.
		scrollView.addView(innerLayout);
		productNameView = (TextView) findViewById(R.id.productName);
		availableBalanceView = (TextView) findViewById(R.id.ketoujine);
		purchasePriceView = (TextView) findViewById(R.id.qitoujine);
		expectedYieldView = (TextView) findViewById(R.id.yuqinianhua);
		termView = (TextView) findViewById(R.id.licaiqixian);
		investAmountInput = (EditText) findViewById(R.id.investNum);
		discountLayout = (RelativeLayout) findViewById(R.id.discountLayout);
		paymentLayout = (LinearLayout) findViewById(R.id.selectPaymentLayout);
		discountTipView = (TextView) findViewById(R.id.discountTip);
		payButton = (Button) findViewById(R.id.payBtn);
		agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
		agreementTextView = (TextView) findViewById(R.id.agreementText);
		errorInfoView = (TextView) findViewById(R.id.errorInfo);
	}
	
	private void initTitleAndProductId()
	{
		titleNameView.setText("购买");
		// Without an init request, productId stays null and refreshData never sends anything.
		if(this.initRequest != null)
		{
			productId = this.initRequest.getId();
		}
	}

	private void bindListeners()
	{
		investAmountInput.addTextChangedListener(amountWatcher);
		payButton.setOnClickListener(this);
		discountLayout.setOnClickListener(this);
		agreementTextView.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				// Keeps the same rule as amountWatcher from the checkbox side: pay is enabled only
				// with a non-empty amount and a checked agreement.
				if (StringUtils.isEmpty(investAmountInput.getText().toString()) || !isChecked)	//当投资金额为空或者没有同意时，不能点击去支付
				{
					setPayButtonEnabled(payButton, false);
				}
				else
				{
					setPayButtonEnabled(payButton, true);
				}
			}
		});

	}

	private TextWatcher amountWatcher = new TextWatcher() 	//投资金额监听
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{

		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			// The button label echoes the typed text, so typing 500 gives 立即支付(500元).
			if(s.length() > 0 && agreeCheckBox.isChecked())
			{
				setPayButtonEnabled(payButton, true);
				payButton.setText("立即支付(" + s.toString() + "元)");	//设置立即支付按钮后面加上输入金额
			}else{
				setPayButtonEnabled(payButton, false);
				payButton.setText("立即支付");
			}
		}
	};

	/**
	 * Swaps the background drawable and the clickability together. A non-clickable button does not
	 * reach onClick, so checkAndPay cannot run from it.
	 */
	private void setPayButtonEnabled(Button payButton2, boolean b)	//支付按钮显示设置
	{
		if (b)
		{
			payButton2.setBackgroundResource(R.drawable.shape_button_finacial);
			payButton.setClickable(true);
		}
		else
		{
			payButton2.setBackgroundResource(R.drawable.shape_button_gray_n);
			payButton.setClickable(false);
		}
	}

	@Override
	protected void pullDownRefresh()
	{
		refreshData();
	}

	@Override
	protected void refreshData()		//封装了网络请求的ID参数和productId参数，然后添加到网络请求集合中
	{
		ActivityRequestContext req = new ActivityRequestContext();
		req.setRequestID(196);
		req.setType(20);
		req.setFid(productId);
		// The request is built every time, but it is only queued when a product id is known.
		if (!StringUtils.isEmpty(productId))	//验证productId是否为空，为空不请求
		{
			addRequestToRequestCache(req);
		}
	}

	@Override
	protected void updateViewData(int requestID, String result) 		//根据196、197请求对返回的数据解析,然后刷新到页面上
	{
		super.updateViewData(requestID, result);
		// Info replies (196) and purchase replies (197) share one path. The branch is chosen by
		// the action field inside the reply, not by the request id.
		if (requestID == 196 || requestID == 197)
		{
			completeRefresh();
			TradeLCBasicData lcData = FinancialResponseParser.parseAccountInfo(result); 	//解析LC数据
			boolean getInfoSuccess = TradeLcResultChecker.isLcSuccess(lcData, this,null);
			if (getInfoSuccess) 		//如果是LC请求成功,返回true，直接进入内部方法
			{
				if (lcData.getAction().equals("purchase")) 	//确认支付方式
				{
					chargeTypeData = FinancialResponseParser.parseChargeType(result);	//解析充值类型数据
					handleConfirmType(chargeTypeData);  	//根据确认方式弹出短信或银行验证
				}
				else if (lcData.getAction().equals("purchasebybankconfirm"))	//跳转购买结果页
				{
					ActivityRequestContext req = new ActivityRequestContext();
					req.setType(2);
					// The whole raw reply is handed to the result screen as its main title name.
					// finish() then removes the pay screen, so Back does not return to it.
					req.setMainTitleName(result);
					this.moveNextActivity(FinancialPurchaseResultActivity.class, req);
					this.finish();
				}
				else if (lcData.getAction().equals("buyinfonew"))		//显示购买信息
				{
					buyInfo = FinancialResponseParser.parseBuyInfo(result);
					showBuyData();
				}
			}
			else	//报错信息提示
			{
				// A failed reply with no parsed data or no message shows nothing. Alert type "1"
				// shows inline error text and "2" a plain dialog. "3" offers forget-password or
				// retry, "5" forget-password or cancel, and any other type a toast.
				if (lcData == null || lcData.getMessage() == null) return;
				String alertType = lcData.getAlerttype();
				if ("1".equals(alertType)) 
				{
					errorInfoView.setVisibility(View.VISIBLE);
					errorInfoView.setText(lcData.getMessage());
				}
				else if ("2".equals(alertType)) 
				{
					MessageDialog msgDialog =  new MessageDialog(FinacialPayActivity.this, 0, null, false, "", lcData.getMessage());
					if (!(msgDialog instanceof Dialog)) {
						msgDialog.show();
					} else {
						VdsAgent.showDialog((Dialog) msgDialog);
					}
				}
				else if ("3".equals(alertType)) 
				{
					MessageDialog msgDialog =  new MessageDialog(FinacialPayActivity.this, retryForgetHandler, true, "", lcData.getMessage(), 
							"", "忘记密码", "重试");
					if (!(msgDialog instanceof Dialog)) {
						msgDialog.show();
					} else {
						VdsAgent.showDialog((Dialog) msgDialog);
					}
				}
				else if ("5".equals(alertType)) 
				{
					MessageDialog msgDialog =  new MessageDialog(FinacialPayActivity.this, cancelForgetHandler, true, "", lcData.getMessage(), 
							"", "忘记密码", "取消");
					if (!(msgDialog instanceof Dialog)) {
						msgDialog.show();
					} else {
						VdsAgent.showDialog((Dialog) msgDialog);
					}
				}
				else
				{
					ToastTool.showToast(lcData.getMessage());
				}
			}
		}
	}

	private void showBuyData() 
	{
		if (buyInfo != null) 
		{
			// A choice the user made before this refresh wins over the paytype the server sends.
			if (StringUtils.isEmpty(selectedPayType))
			{
				payType = buyInfo.getPaytype();
			} 
			else 
			{
				payType = selectedPayType;
			}
			expectedYieldView.setText(buyInfo.getProfit());	//年华
			availableBalanceView.setText(buyInfo.getBalance());	//可投余额
			purchasePriceView.setText(buyInfo.getPurchaseprize());  //起投金额
			termView.setText(buyInfo.getTimelimit()); 	//理财期限
			productNameView.setText(buyInfo.getProductname());	//理财产品
			investAmountInput.setHint(buyInfo.getAmount());		//输入框hint
			agreementTextView.setText("我已阅读并同意《" +buyInfo.getProductname() +"服务协议》"+buyInfo.getRegion());
			// The colour span starts at index 7, right after the seven characters 我已阅读并同意, which
			// is the 《. It ends at name length + 1 + 5 + 7. For a name 稳盈 (length 2) it covers
			// 7..15, that is 《稳盈服务协议》, and leaves the appended region text uncoloured.
			SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(agreementTextView.getText().toString());	//设置协议文字颜色
			spannableBuilder.setSpan(new ForegroundColorSpan(getResColor(R.color.color_link_blue)), 7, 
					buyInfo.getProductname().length() + 8 + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			agreementTextView.setText(spannableBuilder);
			fillPaymentList();
		}
		
	}

	private void fillPaymentList() //填充银行卡等信息，显示在paymentLayout里面，然后绑定点击监听事件
	{
		// A null or empty payment list leaves whatever rows were shown before untouched.
		if (buyInfo.getPaymentList() != null && buyInfo.getPaymentList().size() > 0) 
		{
			// Clearing first keeps rows from piling up, since this runs on every resume and
			// pull-down.
			paymentLayout.removeAllViews();
			for (int i = 0; i < buyInfo.getPaymentList().size(); i++)
			{
				FinacialBankInfo bankInfo = buyInfo.getPaymentList().get(i);
				//设置代表银行信息
				View bankItemLayout = LayoutInflater.from(FinacialPayActivity.this).inflate(R.layout.item_finacial_select_payment, null);
				bankItemLayout.setId(i);
				ImageView bankImgView = (ImageView) bankItemLayout.findViewById(R.id.bankImg);
				TextView bankNameView = (TextView) bankItemLayout.findViewById(R.id.bankName);
				TextView bankTailNoView = (TextView) bankItemLayout.findViewById(R.id.bankTailNo);
				ImageView selectedImgView = (ImageView) bankItemLayout.findViewById(R.id.selectedImg);
				//显示到页面上
				StringUtils.loadImage(bankInfo.getBanklogo(), bankImgView, R.drawable.bbs_img_default_rect);
				bankNameView.setText(bankInfo.getBankname());
				bankTailNoView.setText(bankInfo.getBankcard());
				// The row whose paytype equals payType gets the mark and becomes selectedBank. If
				// no row matches, selectedBank keeps its earlier value, which may be null.
				if (payType.equals(bankInfo.getPaytype())) 
				{
					selectedImgView.setVisibility(View.VISIBLE);
					selectedBank = bankInfo;
				}
				// Each click listener captures its own row index here.
				final int position = i;
				//设置监听，选定对应银行卡
				bankItemLayout.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					@Instrumented
					public void onClick(View v) 
					{
						VdsAgent.onClick(this, v);
						// Child i of paymentLayout is taken to be list entry i. That holds because
						// the rows were added in list order after removeAllViews.
						for (int i = 0; i < (buyInfo.getPaymentList()).size(); i++) 
						{
							ImageView bankView = (ImageView) paymentLayout.getChildAt(i)  //设置被选中标志
									.findViewById(R.id.selectedImg);
							if (position != i) 
							{
								bankView.setVisibility(View.GONE);
							} 
							else 
							{
								bankView.setVisibility(View.VISIBLE);
								// A tap updates three fields. payType is used by the purchase
								// requests, selectedPayType survives refreshes, and selectedBank
								// feeds the bank-password dialog.
								payType = buyInfo.getPaymentList().get(i).getPaytype();
								selectedPayType = payType;
								selectedBank = buyInfo.getPaymentList().get(i);
							}
						}
					}
				});
				paymentLayout.addView(bankItemLayout);
			}
		}
	}

	/**
	 * Opens the agreement link in WebActivity, titled with the product name.
	 */
	private void openAgreement(String agreementlink) 
	{
		ActivityRequestContext req = new ActivityRequestContext();
		req.setRequestID(-1);
		req.setUrl(agreementlink);

		req.setTitle(buyInfo.getProductname() + "服务协议");
		this.moveNextActivity(WebActivity.class, req);
	}

	/**
	 * Confirm type "1" opens the SMS dialog for the masked mobile number and "2" the bank-password
	 * dialog. Any other value, or null data, opens nothing.
	 */
	private void handleConfirmType(FinacialChargeTypeData chargeData) 
	{
		if (chargeData != null) 
		{
			if (chargeData.getConfirmType().equals("1")) 	//如果是短信确认。
			{
				showVerifyDialog(chargeData.getMobilelast());
			} 
			else if (chargeData.getConfirmType().equals("2"))	//如果是银行验证
			{
				showBankConfirmDialog();
			}
		}
	}

	/**
	 * A new SmsCodeDialog is built and shown whenever none is showing, so a second reply does not
	 * stack a duplicate. Its result comes back through verifyHandler.
	 */
	private void showVerifyDialog(String phoneNum) 	//短信验证码
	{
		if (verifyDialog == null) 
		{
			verifyDialog = new SmsCodeDialog(FinacialPayActivity.this, verifyHandler, phoneNum);
		}
		if (!verifyDialog.isShowing()) 
		{
			verifyDialog = new SmsCodeDialog(FinacialPayActivity.this, verifyHandler, phoneNum);
			if (!(verifyDialog instanceof Dialog)) {
				verifyDialog.show();
			} else {
				VdsAgent.showDialog((Dialog) verifyDialog);
			}
		}
	}

	private void showBankConfirmDialog() {		//银行验证对话框
		PasswordDialog dialog = null;
		// The bank dialog needs both the buy info and a selected payment row, since it shows that
		// bank's logo, name and card together with the typed amount.
		if (buyInfo == null || selectedBank == null)
		{
			return;
		}
		if (buyInfo != null) 
		{
			dialog = new PasswordDialog(FinacialPayActivity.this, verifyHandler, "",  
					selectedBank.getBanklogo(), selectedBank.getBankname(), selectedBank.getBankcard(),
					investAmountInput.getText().toString());
		}
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog((Dialog) dialog);
		}
	}

	/**
	 * First purchase step. It sends the product id, payType as mid and the raw amount text under
	 * request 197, and a successful reply is expected to carry action "purchase".
	 */
	private void submitPurchase() 
	{
		if (buyInfo != null) 
		{
			showDialog(0);
			ActivityRequestContext req = new ActivityRequestContext();
			req.setRequestID(197);
			req.setType(17);
			req.setFid(buyInfo.getProductid());
			req.setMid(payType);
			req.setGrantMoney(investAmountInput.getText().toString());
			addRequestToRequestCache(req);
		}
	}

	/**
	 * Second purchase step. It resends the amount with the verification code and a sign of "1" or
	 * "2" chosen by verifyHandler. It uses chargeTypeData's message as id, so it depends on the
	 * earlier "purchase" reply having been parsed.
	 */
	private void submitPurchaseWithVerify(String verification, String sign) 
	{
		showDialog(0);

		ActivityRequestContext req = new ActivityRequestContext();
		req.setRequestID(197);
		req.setType(18);
		req.setGrantMoney(investAmountInput.getText().toString());
		req.setVerifyCode(verification);
		req.setSign(sign);
		req.setFid(buyInfo.getProductid());
		req.setPayType(payType);
		req.setId(chargeTypeData.getMessage());
		addRequestToRequestCache(req);
	}

	/**
	 * Handles the dialog for alert type "5". what 0 (forget password) opens the reset screen;
	 * cancel does nothing.
	 */
	private Handler cancelForgetHandler = new Handler()		//密码验证错误，取消或者忘记密码
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
				moveNextActivity(FinancialForgetPassActivity.class, null);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Handles the dialog for alert type "3". Retry (what 1) runs the whole checkAndPay flow again,
	 * balance check included.
	 */
	private Handler retryForgetHandler = new Handler()	//密码验证错误，重试或者忘记密码
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
				moveNextActivity(FinancialForgetPassActivity.class, null);
				break;
			case 1:
				checkAndPay();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * An empty amount returns silently. For balance payment (payType "2") the amount is compared
	 * with mybalance: 500 against "300.00" shows the 余额不足 recharge dialog and stops. Only then is
	 * the error text hidden and the agreement checked.
	 */
	private void checkAndPay()		//检查是否可以支付，是否同意了协议
	{
		String investAmount = investAmountInput.getText().toString();
		if (StringUtils.isEmpty(investAmount) ) 
		{
			return;
		}
		if ("2".equals(payType) &&  buyInfo != null)
		{
			// A lone "." would make Double.parseDouble throw, so it is rewritten to 0.0 both here
			// and in the input box.
			if(".".equals(investAmount))
			{
				investAmount = "0.0";
				investAmountInput.setText("0.0");
			}
			double currentInvestAmount = Double.parseDouble(investAmount);
			double balance = Double.parseDouble(buyInfo.getMybalance());
			//余额不足，你需要先充值才可以去投资
			if (currentInvestAmount > balance) {
				InfoDialog msgDialog = new InfoDialog(FinacialPayActivity.this, rechargeHandler, 
						true, "", "余额不足", "", "充值", "取消");
				if(!(msgDialog instanceof Dialog))
				{
					msgDialog.show();
				}else{
					VdsAgent.showDialog((Dialog) msgDialog);
				}
				
				return;
			}
		}
		errorInfoView.setVisibility(View.GONE);
		if (agreeCheckBox.isChecked()) 
		{
			submitPurchase();
		} 
		else 
		{
			ToastTool.showToast("您还未同意服务协议");
		}
	}

	/**
	 * The 充值 choice (what 0) opens the charge screen with type 1. The return then triggers
	 * onResume, which reloads the balance.
	 */
	private Handler rechargeHandler = new Handler() 
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
			case 0:
				ActivityRequestContext req = new ActivityRequestContext();
				req.setType(1);
				moveNextActivity(FinancialChargeActivity.class, req);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * what 1 and 2 carry a code in msg.obj and resubmit with sign "1" or "2". what 3 repeats the
	 * first step, skipping checkAndPay's balance check. what 4 opens forget password.
	 */
	private Handler verifyHandler = new Handler() 			//短信及银行验证对话框的回调
	{
		public void handleMessage(Message msg) 
		{
			String verification = null;
			switch (msg.what) 
			{
			case 1:
				verification = (String) msg.obj;
				submitPurchaseWithVerify(verification, "1");
				break;
			case 2:
				verification = (String) msg.obj;
				submitPurchaseWithVerify(verification, "2");
				break;
			case 3: 	//点击支付按钮
				String presentAmount = investAmountInput.getText().toString();
				if(!StringUtils.isEmpty(presentAmount))
				{
					if(agreeCheckBox.isChecked())
					{
						submitPurchase();
					}else
					{
						ToastTool.showToast("您还未同意服务协议");
					}
				}
				break;
			case 4:
				moveNextActivity(FinancialForgetPassActivity.class, null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	@Instrumented
	public void onClick(View v) 
	{
		VdsAgent.onClick(this, v);
		int id = v.getId();
		// Only the pay button and the agreement text have branches here. The agreement opens only
		// once buy info has loaded.
		if(id == R.id.payBtn)
		{
			checkAndPay();
		}
		else if(id == R.id.agreementText)
		{
			if(buyInfo != null)
			{
				openAgreement(buyInfo.getAgreementlink());
			}
		}
	}
}
