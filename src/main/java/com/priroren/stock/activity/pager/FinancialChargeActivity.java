/*
 * Runs a money-in screen in two modes, read from the launching request's type: 1 recharges from a
 * bank card and 2 moves money into a product. Each step is queued as a request, and updateViewData
 * routes every reply by its action string. Info replies fill the form. A confirm-type reply opens
 * an SMS-code or bank-password dialog, and those dialogs post to mainHandler, which resends the
 * amount with the entered value. Failures are shown inline, as a toast, or as dialogs whose
 * buttons post to dialogHandler or forgetPassHandler. pageType, reChargeInfo, transferInfo,
 * chargeType and payType are shared state read by the submit steps.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.priroren.stock.data.entity.FinacialChargeTypeData;
import com.priroren.stock.data.entity.FinacialReChargeInfo;
import com.priroren.stock.data.entity.FinacialTransferInfo;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.PasswordDialog;
import com.priroren.stock.ui.component.SmsCodeDialog;

/**
 * 负责充值，转入
 */
public class FinancialChargeActivity extends SystemBasicScrollActivity implements View.OnClickListener{

	private TextView tipView;
	private Button submitButton;
	private EditText moneyEdit;
	
	//充值
	private TextView bankName;
	private TextView bankTail;
	/**单笔充值金额限制*/
	private TextView payLimit;
	private TextView limitTip;
	/**银行限额*/
	private TextView bankLimitView;
	private TextView errorInfoView;
	private RelativeLayout paymentLayout;
	private ImageView bankImage;
	
	//转入
	/**转入到账时间*/
	private LinearLayout arriveTimeLayout;
	private TextView arriveTime;
	
	/**1：充值，2，转入*/
	private int pageType = 1;//充值
	private String payType = "1";
	
	FinacialReChargeInfo reChargeInfo;
	FinacialTransferInfo transferInfo;
	//button type
	FinacialChargeTypeData chargeType;
	
	/**
	 * Whenever the field is non-empty the submit button gets the active background. In recharge
	 * mode a numeric amount above the decimal limit is replaced by that limit, and the cursor
	 * moves to its end. For example, with limit "5000.00", typing "6000" shows the toast with the
	 * one-shot limit text and resets the field to "5000.00". That reset runs this watcher again,
	 * but the new value equals the limit, so it stops there.
	 */
	private TextWatcher amountWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length()>0){
				setButtonEnabled(submitButton, true);
				if(reChargeInfo != null){
					// getDecimallimit must hold a parsable number, or Double.valueOf throws
					// NumberFormatException on every keystroke in recharge mode.
					double maxValue = Double.valueOf(reChargeInfo.getDecimallimit());
					if(StringUtils.isNumber(s.toString())){
						if(maxValue-Double.valueOf(s.toString())<0){
							ToastTool.showToast("单次充值不能超过" + reChargeInfo.getOnelimit());
							moneyEdit.setText(reChargeInfo.getDecimallimit());
							Selection.setSelection(moneyEdit.getEditableText(), reChargeInfo.getDecimallimit().length());
						}
					}
				}
			}else{
				setButtonEnabled(submitButton, false);
			}
		}
	};
	
	/**
	 * SmsCodeDialog and PasswordDialog are built with this handler. what 1 carries the typed SMS
	 * code and what 2 the bank-check value, and both go to requestWithVerifyCode with sign "1" or
	 * "2" to match. what 3 resends the current amount directly in the current mode, skipping
	 * submitCharge's checks.
	 */
	private Handler mainHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1://短信验证码
				String verifyCode = (String) msg.obj;
				requestWithVerifyCode(verifyCode,"1");
				break;

			case 2://银行查询
				String sign = (String) msg.obj;
				requestWithVerifyCode(sign,"2");
				break;
			case 3://重试
				if(!StringUtils.isEmpty(moneyEdit.getText().toString())){
					if(pageType == 1){
						chargeRequest();
					}else if(pageType == 2){
						transferRequest();
					}
				}
				break;
			case 4://忘记密码
				moveNextActivity(FinancialForgetPassActivity.class, null);
				break;
			default:
				break;
			}
		}
	};
	
	//忘记密码、重试对话框的回调
	private Handler dialogHandler = new Handler(){
		// Retry here goes through submitCharge, so the amount is checked again before it is
		// resent.
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0://忘记密码
				moveNextActivity(FinancialForgetPassActivity.class, null);
				break;
				
			case 1://重试
				submitCharge();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Used for alert type 5, whose other button is cancel, so only what 0 acts.
	 */
	private Handler forgetPassHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0://忘记密码
				moveNextActivity(FinancialForgetPassActivity.class, null);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_scroll_base);
	}

	@Override
	@SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initViews must come first because initTitle writes to limitTip, arriveTimeLayout and
		// tipView. initTitle must run before refreshData so that pageType picks the right request
		// type.
		initViews();
		initTitle();
		bindListeners();
		refreshData();
	}
	
	private void initViews(){
		pullRefreshScrollView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this);
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.finacial_charge_innerlayout, null);
		// The inner form has to be attached before the findViewById calls below, or they would
		// return null for its ids.
		scrollView.addView(view);
		
		submitButton = (Button) findViewById(R.id.submitChargeBtn);
		moneyEdit = (EditText) findViewById(R.id.investMoney);
		tipView = (TextView) findViewById(R.id.tip1);
		limitTip = (TextView) findViewById(R.id.limitTip);
		bankLimitView = (TextView)findViewById(R.id.bankLimit);
		
		moneyEdit = (EditText) findViewById(R.id.investMoney);
		arriveTimeLayout = (LinearLayout) findViewById(R.id.arriveTimeLayout);
		arriveTime = (TextView) findViewById(R.id.arriveTime);
		
		bankImage = (ImageView) findViewById(R.id.bankImg);
		bankName = (TextView) findViewById(R.id.bankName);
		bankTail = (TextView) findViewById(R.id.bankTailNo);
		payLimit = (TextView) findViewById(R.id.payLimit);
		
		paymentLayout = (RelativeLayout) findViewById(R.id.selectPaymentLayout);
		errorInfoView = (TextView) findViewById(R.id.errorInfo);
		
	}
	
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Only transfer mode skips the reload. That way the bank that onActivityResult writes into
		// transferInfo before resume is not replaced by a fresh turninto reply.
		if(pageType != 2){
			refreshData();
		}
	}

	private void initTitle(){
		if(initRequest != null){
			// Without an initRequest, pageType keeps its default of 1. A type other than 1 or 2 is
			// stored but changes no titles.
			pageType = initRequest.getType();
			if(pageType == 1){
				titleNameView.setText("充值");
				limitTip.setText("本次充值限额");
			}else if(pageType == 2){
				titleNameView.setText("转入");
				arriveTimeLayout.setVisibility(View.VISIBLE);
				tipView.setText("转入活期");
			}
		}
	}
	
	private void bindListeners() {
		moneyEdit.addTextChangedListener(amountWatcher);
		submitButton.setOnClickListener(this);
		paymentLayout.setOnClickListener(this);
		
	}
	
	

	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// Both modes load with request ID 196, and type 10 or 16 selects the mode. Any other
		// pageType sends the request with no type set.
		requestContext.setRequestID(196);
		if(pageType == 1){
			requestContext.setType(10);
		}else if(pageType == 2){
			requestContext.setType(16);
		}
		addRequestToRequestCache(requestContext);
	}
	
	@Override
	protected void updateViewData(final int reqType, final String result) {
		super.updateViewData(reqType, result);
		// Replies to both 196 and 197 land here. The action field, not the request ID, chooses the
		// branch, and a successful reply must carry a non-null action.
		if(reqType == 196 || reqType == 197){//获取充值的内容
			completeRefresh();
			
			TradeLCBasicData basicData = FinancialResponseParser.parseAccountInfo(result);
			if(TradeLcResultChecker.isLcSuccess(basicData, this, null)){
				if(basicData.getAction().equals("withholdinfo")){
					reChargeInfo = FinancialResponseParser.parseReChargeInfo(result);
					showWithholdInfo(reChargeInfo);
				}else if(basicData.getAction().equals("withholdpay") || basicData.getAction().equals("purchase")){
					// Both actions carry a confirm type. It is kept in chargeType because
					// requestWithVerifyCode later sends its message as the id.
					chargeType = FinancialResponseParser.parseChargeType(result);
					handleConfirmType(chargeType);
				}else if(basicData.getAction().equals("withholdconfirm")){
					ActivityRequestContext requestContext = new ActivityRequestContext();
					// The result screen gets the amount and bank label as currently displayed,
					// e.g. a bank name followed by "(1234)".
					requestContext.setGrantMoney(moneyEdit.getText().toString());
					requestContext.setBankAccount(bankName.getText().toString()+bankTail.getText().toString());
					moveNextActivity(FinancialChargeResultActivity.class, requestContext);
					finish();
				}else if(basicData.getAction().equals("turninto")){
					transferInfo = FinancialResponseParser.parseTransferInfo(result);
					fillTurnIntoInfo();
				}else if(basicData.getAction().equals("purchasebybankconfirm")){
					ToastTool.showToast(basicData.getMessage());
					
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setType(1);
					// The whole raw reply goes to the next screen in the main-title field.
					requestContext.setMainTitleName(result);
					moveNextActivity(FinancialPurchaseResultActivity.class, requestContext);
					finish();
				}
			}else if(basicData != null && basicData.getMessage() != null){
				// Alert type 1 shows inline, 2 opens a one-button dialog with no handler, 3 offers
				// forgot-password or retry, 5 offers forgot-password or cancel, and anything else
				// is a toast.
				String alertType = basicData.getAlerttype();
				if("1".equals(alertType)){
					errorInfoView.setVisibility(View.VISIBLE);
					errorInfoView.setText(basicData.getMessage());
				}else if("2".equals(alertType)){
					MessageDialog messageDialog = new MessageDialog(this, 0, null, false, "", basicData.getMessage());
					if(!(messageDialog instanceof Dialog)){
						messageDialog.show();
					}else{
						VdsAgent.showDialog((Dialog) messageDialog);
					}
				}else if("3".equals(alertType)){
					MessageDialog messageDialog = new MessageDialog(this, dialogHandler, true, "", basicData.getMessage(), "", "忘记密码", "重试");
					if(!(messageDialog instanceof Dialog)){
						messageDialog.show();
					}else{
						VdsAgent.showDialog((Dialog) messageDialog);
					}
				}else if("5".equals(alertType)){
					MessageDialog messageDialog = new MessageDialog(this, forgetPassHandler, true, "", basicData.getMessage(), "", "忘记密码", "取消");
					if(!(messageDialog instanceof Dialog)){
						messageDialog.show();
					}else{
						VdsAgent.showDialog((Dialog) messageDialog);
					}
				}else{
					ToastTool.showToast(basicData.getMessage());
				}
			}
		}
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if(id == R.id.submitChargeBtn){
			submitCharge();
		}else if(id == R.id.selectPaymentLayout){
			// Choosing a payment bank works only after transfer info has loaded. The choice comes
			// back through onActivityResult with request code 1.
			if(transferInfo == null){
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("pid", transferInfo.getProductid());
			intent.setClass(this, FinancialSelectPayment.class);
			startActivityForResult(intent, 1);
			
		}
		
	}
	
	/**提交充值
	 * 
	 * */
	private void submitCharge(){
		String moneyString = moneyEdit.getText().toString();
		if(!StringUtils.isEmpty(moneyString)){
			// A lone "." becomes "0.0", which then fails the positive check below and shows the
			// error. Any other text must parse as a double.
			if(".".equals(moneyString)){
				moneyString = "0.0";
				moneyEdit.setText(moneyString);
			}
			double m = Double.parseDouble(moneyString);
			if(m<=0){
				errorInfoView.setVisibility(View.VISIBLE);
				errorInfoView.setText("充值金额不能小于等于零");
			}else{
				errorInfoView.setVisibility(View.GONE);
				if(!StringUtils.isEmpty(moneyString)){
					if(pageType == 1){
						chargeRequest();
					}else if(pageType == 2){
						transferRequest();
					}
				}
			}
			
		}
	}
	
	//button enable status
	private void setButtonEnabled(Button button,boolean status){
		// Only the background drawable is swapped here; submitCharge checks the amount on its own.
		if(status){
			button.setBackgroundResource(R.drawable.shape_button_finacial);
		}else{
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}
	
	private void showWithholdInfo(FinacialReChargeInfo reChargeInfo){
		moneyEdit.setHint(reChargeInfo.getStartmoney());
		StringUtils.loadImage(reChargeInfo.getBanklogo(), bankImage, R.drawable.bbs_img_default_rect);
		bankName.setText(reChargeInfo.getBankname());
		// Recharge mode wraps the card tail in parentheses, while fillTurnIntoInfo and
		// onActivityResult show it without them.
		bankTail.setText("("+reChargeInfo.getBankcard()+")");
		payLimit.setText(reChargeInfo.getOnelimit());
		bankLimitView.setText(reChargeInfo.getBanklimit());
	}

	/**转入的内容*/
	private void fillTurnIntoInfo(){
		if(transferInfo != null){
			tipView.setText("转入"+transferInfo.getProductname());
			moneyEdit.setHint(transferInfo.getStartmoney());
			arriveTime.setText(transferInfo.getProfitstartday());
			bankName.setText(transferInfo.getBankname());
			bankTail.setText(transferInfo.getBankcard());
			payLimit.setText(transferInfo.getOnelimit());
		}
	}
	
	private void handleConfirmType(FinacialChargeTypeData chargeTypeData){
		if(chargeTypeData != null){
			// getConfirmType must be non-null. A value other than "1" or "2" opens no dialog, so
			// nothing more is sent.
			if(chargeTypeData.getConfirmType().equals("1")){//短信验证
				showVerifyDialog(chargeTypeData.getMobilelast());
			}else if(chargeTypeData.getConfirmType().equals("2")){//银行查询验证
				showBankConfirmDialog();
			}
		}
	}
	
	private SmsCodeDialog verifyDialog;
	
	private void showVerifyDialog(String phone){
		// A new dialog is built each time none is showing, so it always shows the latest phone
		// tail. A confirm reply that arrives while one is open is ignored.
		if(verifyDialog == null){
			verifyDialog = new SmsCodeDialog(this,mainHandler,phone);
		}
		if(!verifyDialog.isShowing()){
			verifyDialog = new SmsCodeDialog(this,mainHandler,phone);
			SmsCodeDialog dialog = verifyDialog;
			if(!(dialog instanceof Dialog)){
				dialog.show();
			}else{
				VdsAgent.showDialog((Dialog) dialog);
			}
		}
		
	}
	
	private void showBankConfirmDialog(){
		PasswordDialog passwordDialog = null;
		
		// Recharge info takes priority. If neither reChargeInfo nor transferInfo is loaded,
		// passwordDialog stays null and no dialog is shown.
		if(reChargeInfo != null){
			passwordDialog = new PasswordDialog(this, mainHandler, "", reChargeInfo.getBanklogo(), reChargeInfo.getBankname(), reChargeInfo.getBankcard(), moneyEdit.getText().toString());
		}else if(transferInfo != null){
			passwordDialog = new PasswordDialog(this, mainHandler, "", transferInfo.getBanklogo(), transferInfo.getBankname(), transferInfo.getBankcard(), moneyEdit.getText().toString());
		}
		if(passwordDialog == null){
			return;
		}
		
		if(!(passwordDialog instanceof Dialog)){
			passwordDialog.show();
		}else{
			VdsAgent.showDialog((Dialog) passwordDialog);
		}
	}
	
	/**充值
	 * 
	 * */
	private void chargeRequest(){
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(196);
		requestContext.setType(11);
		requestContext.setGrantMoney(moneyEdit.getText().toString());
		addRequestToRequestCache(requestContext);
	}
	
	/**转入
	 * 
	 * */
	private void transferRequest(){
		// Transfer submission needs the loaded product id. payType is "1" by default, or "2" after
		// a bank of that pay type has been picked, and it is sent as mid.
		if(transferInfo != null){
			showDialog(0);
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(197);
			requestContext.setType(17);
			requestContext.setFid(transferInfo.getProductid());
			requestContext.setMid(payType);
			requestContext.setGrantMoney(moneyEdit.getText().toString());
			addRequestToRequestCache(requestContext);
		}
	}
	
	/**提交信息（验证码等）
	 * @param verifyCode	对话框中输入的验证信息
	 * @param sign			验证方式（1：短信验证，2：银行查询验证）
	 * */
	private void requestWithVerifyCode(String verifyCode,String sign){
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// When no confirm reply has been parsed yet, the request goes out without an id.
		if(chargeType != null){
			requestContext.setId(chargeType.getMessage());
		}
		if(pageType == 1){
			requestContext.setRequestID(196);
			requestContext.setType(12);
			requestContext.setGrantMoney(moneyEdit.getText().toString());
			requestContext.setVerifyCode(verifyCode);
			requestContext.setSign(sign);
		}else if(pageType == 2){
			requestContext.setRequestID(197);
			requestContext.setType(18);
			requestContext.setGrantMoney(moneyEdit.getText().toString());
			requestContext.setVerifyCode(verifyCode);
			requestContext.setSign(sign);
			// transferInfo must be loaded on this path. In mode 2 the submission that leads to
			// these dialogs only goes out when it is.
			requestContext.setFid(transferInfo.getProductid());
			requestContext.setPayType(payType);
		}
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any returned intent with a "payment" extra applies. The
		// pick updates both transferInfo, which the password dialog reads, and the visible labels.
		if(requestCode == 1 && data != null){
			FinacialBankInfo bankInfo = (FinacialBankInfo) data.getSerializableExtra("payment");
			if(bankInfo != null){
				if(transferInfo != null){
					transferInfo.setBankcard(bankInfo.getBankcard());
					transferInfo.setBankname(bankInfo.getBankname());
					transferInfo.setBanklogo(bankInfo.getBanklogo());
				}
				bankName.setText(bankInfo.getBankname());
				bankTail.setText(bankInfo.getBankcard());
				// payType is "2" for a pay type 2 bank and back to "1" for any other bank.
				// getPaytype() must be non-null.
				if(bankInfo.getPaytype().equals("2")){
					payType = "2";
				}else{
					payType = "1";
				}
			}
		}
	}
}
