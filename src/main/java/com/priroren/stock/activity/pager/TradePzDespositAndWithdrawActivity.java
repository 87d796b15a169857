/*
 * Drives one screen that either deposits to or withdraws from a bound bank card, chosen by
 * initRequest's pzTradeType: 0 means deposit and any other value shows the withdraw layout. On
 * resume it requests card info, and that response fills in the card details, limits and fee text
 * plus the deposit bounds and fees used for validation. The next button checks the amount and then
 * queues a deposit (type 20) or withdraw (type 21) request, keeping its context. A "sina_deposit"
 * response forwards that context to TradePzVerifyMobileActivity, a "sina_withdraw" response toasts
 * and finishes, and result code 4 from the verify screen also finishes.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.TradePzBankData;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

import java.math.BigDecimal;

public class TradePzDespositAndWithdrawActivity extends SystemBasicSubActivity {

	private LinearLayout rechargeLayout;// 充值类型layout
	private LinearLayout withdrawLayout;// 提现类型layout
	private LinearLayout operateFeeLayout;
	private Button nextButton;
	private EditText rechargeNumEdit;// 充值金额
	private EditText takeNumEdit;// 提现金额
	private ImageView withdrawQuestion;// 提现帮助
	private ImageView depositQuestion;// 充值帮助
	private ImageView mobileQuestion;// 预留手机号帮助
	private TextView	bankName;
	private TextView	bankNumEnd;
	private TextView mobileNum;
	private TextView withdrawBalance;
	private TextView withdrawToday;
	private TextView arriveTime;
	private TextView chargeNote;
	private TextView operateFee;
	private SmartImageView bankIcon;

	private String cardId;
	private ActivityRequestContext requestContext;
	private TradePzBankData bankData;
	/**
	 * Stays -1 until initTypeView reads initRequest; the click handler submits only for 0
	 * (deposit) or 1 (withdraw).
	 */
	private int pzTradeType= -1;
	/**
	 * Parsed from initRequest's money value; if that is null or empty it stays 0.0, so every
	 * withdrawal fails the balance check.
	 */
	private double balance = 0.0;
	private String depositRule; //充值规则说明
	/**
	 * Rate multiplied by the typed amount in calcFee; 0 means the server's fee text is shown
	 * instead of a computed fee.
	 */
	private double depositFee = 0.0;
	/**
	 * The click handler only runs once bankData is set, which happens in the same card-info
	 * response that fills these bounds.
	 */
	private double depositMin = 0.0;
	private double depositMax = 0.0 ;
	private String depositPhoneTip;
	/**
	 * Parsed from the server's withdraw fee after removing "元", and added to the amount when
	 * checking the balance.
	 */
	private double withdrawFee = 0.0;//提现手续费


	/**
	 * 设置布局
	 */
	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_recharge);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initTypeView();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	private void initViews(){
		rechargeLayout= (LinearLayout) this.findViewById(R.id.chongzhiLayout);
		withdrawLayout= (LinearLayout) this.findViewById(R.id.quxianLayout);
		operateFeeLayout=(LinearLayout) this.findViewById(R.id.operateFeeLayout);
		nextButton=(Button) findViewById(R.id.nextBtn);
		rechargeNumEdit=(EditText) this.findViewById(R.id.rechargeNum);
		takeNumEdit=(EditText) this.findViewById(R.id.takeNum);
		withdrawQuestion= (ImageView) findViewById(R.id.questionWithdraw);
		depositQuestion=(ImageView) findViewById(R.id.questionDesposit);
		mobileQuestion= (ImageView) findViewById(R.id.question_mobile);
		bankName=(TextView) this.findViewById(R.id.bankName);
		bankNumEnd=(TextView) this.findViewById(R.id.bankNumEnd);
		mobileNum=(TextView) this.findViewById(R.id.mobileNum);
		arriveTime=(TextView) this.findViewById(R.id.arriveTime);
		bankIcon=(SmartImageView) this.findViewById(R.id.bankIcon);
		withdrawBalance=(TextView) this.findViewById(R.id.withdrawBalance);
		withdrawToday=(TextView) this.findViewById(R.id.withdrawToday);
		chargeNote=(TextView) this.findViewById(R.id.chargeNote);
		operateFee=(TextView) this.findViewById(R.id.operateFee);
	}

	private void initTypeView(){//判断显示“充值”还是“提现”
		titleRefreshBtn.setVisibility(View.GONE);
		pzTradeType = initRequest.getPzTradeType();

		 if(pzTradeType==0){//充值
			titleNameView.setText("充值");
			nextButton.setText("下一步");
			rechargeLayout.setVisibility(View.VISIBLE);
			withdrawLayout.setVisibility(View.GONE);

		}else{//提现
			titleNameView.setText("提现");
			nextButton.setText("立即提现");
			// Static text taken from TradePzBalanceActivity, set outside this screen.
			arriveTime.setText(TradePzBalanceActivity.withdrawTime);
			rechargeLayout.setVisibility(View.GONE);
			withdrawLayout.setVisibility(View.VISIBLE);
			 if(initRequest.getMoneyValue()!=null&&!"".equals(initRequest.getMoneyValue())) {
				 balance = Double.parseDouble(initRequest.getMoneyValue());
			 }
		}
	}

	private void initListeners(){
		rechargeNumEdit.addTextChangedListener(textWatcher);
		takeNumEdit.addTextChangedListener(textWatcher);
		// Tags send all three help icons through the single clickListener, which tells them apart
		// by tag.
		withdrawQuestion.setTag("withdraw");
		withdrawQuestion.setOnClickListener(clickListener);
		depositQuestion.setTag("desposit");
		depositQuestion.setOnClickListener(clickListener);
		mobileQuestion.setTag("mobile");
		mobileQuestion.setOnClickListener(clickListener);

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks before the card-info response arrives are ignored.
				if (bankData != null) {
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setRequestID(133);
					String moneyStr = "";

					if (pzTradeType == 0) { //充值
						requestContext.setType(20);
						requestContext.setUserPhone(bankData.getMobileNo());
						moneyStr = rechargeNumEdit.getText().toString();
						if (moneyStr == null || ("").equals(moneyStr)) {
							ToastTool.showToast("请输入正确的金额");
							return;
						}
						if (moneyStr != null && !("").equals(moneyStr)) {
							//判断充值金额是否符合规则
							double money;
							try {
								money = Double.parseDouble(moneyStr);
							} catch (NumberFormatException ex) {
								ToastTool.showToast("请输入正确的金额");
								return;
							}
							// Example: with depositMin 10 and depositMax 50000, "5" gets the
							// minimum toast, "60000" gets the maximum toast and "100" is sent.
							if(money<depositMin){
								ToastTool.showToast("充值金额最低"+depositMin+"元");
								return;
							}
							if(money>depositMax){
								ToastTool.showToast("充值金额最高"+depositMax+"元");
								return;
							}
							// Dialog 0 is shown only after every check has passed.
							showDialog(0);
							requestContext.setMoneyValue(moneyStr);
						}
					} else if (pzTradeType == 1) { //提现
						requestContext.setType(21);
						moneyStr = takeNumEdit.getText().toString();
						if (moneyStr == null || ("").equals(moneyStr)) {
							ToastTool.showToast("请输入正确的金额");
							return;
						}
						if (moneyStr != null && !("").equals(moneyStr)){
							//判断提现金额是否大于0
							double money;
							try {
								money = Double.parseDouble(moneyStr);
							} catch (NumberFormatException ex) {
								ToastTool.showToast("请输入正确的金额");
								return;
							}
							if(money<=0){
								ToastTool.showToast("提现金额需大于0");
								return;
							}
							// The fee counts against the balance. Example: with balance 100 and
							// withdrawFee 2, an amount of 99 needs 101 and is rejected, while 98
							// passes.
							if(balance<(money+withdrawFee)){
								ToastTool.showToast("账户余额不足");
								return;
							}
							showDialog(0);
							requestContext.setMoneyValue(moneyStr);
						}
					}
					// cardId comes from showBankInfo.
					requestContext.setCardID(cardId);
					// Kept in a field so the deposit response can forward the same amount, phone
					// and card to verification.
					TradePzDespositAndWithdrawActivity.this.requestContext = requestContext;
					addRequestToRequestCache(requestContext);
				}

			}
		});
	}

	/**
	 * 刷新银行卡信息
	 */
	@Override
	protected void refreshData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setType(24);
		requestContext.setRequestID(133);
		addRequestToRequestCache(requestContext);
	}

	private double calcFee(double money,double depositfee){
		BigDecimal bd1 = new BigDecimal(Double.toString(money));
		BigDecimal bd2 = new BigDecimal(Double.toString(depositfee));
		// Multiplies exactly through decimal strings, then divides by 1 at scale 2 to round to two
		// places. Example: 333 × 0.0015 = 0.4995 becomes 0.50, and 1000 × 0.0035 = 3.5 stays 3.5.
		return divideScale(bd1.multiply(bd2).doubleValue(), 1,2);
	}

	private double divideScale( double a, double b,int scale) {
		BigDecimal bd1 = new BigDecimal(Double.toString(a));
		BigDecimal bd2 = new BigDecimal(Double.toString(b));
		// Half-up rounding at the given scale, so 0.125 at scale 2 becomes 0.13.
		return bd1.divide(bd2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	private TextWatcher textWatcher= new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable e) {
			// Both amount fields share this watcher, so pzTradeType rather than the field decides
			// the fee logic.
			String text = e.toString().trim();
			try {
				if (!("").equals(text)) {
					setNextButtonEnabled(true);

					if(pzTradeType==0){
						if(depositFee==0){
							operateFeeLayout.setVisibility(View.VISIBLE);
						}else {
							// parseDouble throws on text such as "1.2.3", which sends control to
							// the catch below.
							double fee = calcFee(Double.parseDouble(text),depositFee);
							// Small amounts can round to zero, for example 1 × 0.0015 = 0.0015
							// becomes 0.0; the fee text and layout are then left unchanged.
							if(fee>0){
								operateFee.setText(fee+"元");
								operateFeeLayout.setVisibility(View.VISIBLE);
							}
						}
					}else{
						operateFeeLayout.setVisibility(View.VISIBLE);
					}

				} else {
					setNextButtonEnabled(false);
					if(pzTradeType==0){
						if(depositFee==0){
							operateFeeLayout.setVisibility(View.VISIBLE);
						}else{
							operateFeeLayout.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception ex) {
				ToastTool.showToast("请输入正确的金额");
				// Clearing the fields runs this watcher again with empty text, which greys out the
				// next button.
				rechargeNumEdit.setText("");
				takeNumEdit.setText("");
				ex.printStackTrace();
			}
		}
	};

	private View.OnClickListener clickListener= new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			if(view.getTag().equals("withdraw")){ //提现
				MessageDialog dialog = new MessageDialog(TradePzDespositAndWithdrawActivity.this, 0,
						null,false,"取现",TradePzBalanceActivity.withdrawRule);
				dialog.show();
			}else if(view.getTag().equals("desposit")){
				// Fallback order: the balance screen's rule, then the apply screen's rule if that
				// is null or empty, then this screen's response rule only if still null.
				String rule=TradePzBalanceActivity.depositRule;
				if(rule==null||"".equals(rule)){
					rule = TradePzApplyActivity.depositRule;
				}
				if(rule==null){
					rule=depositRule;
				}
				if(rule!=null) {
					MessageDialog dialog = new MessageDialog(TradePzDespositAndWithdrawActivity.this, 0,
							null, false, "充值", rule);
					dialog.show();
				}
			}else if(view.getTag().equals("mobile")){
				// No dialog is shown until the card-info response has supplied a tip.
				if(depositPhoneTip==null||"".equals(depositPhoneTip)){
					return;
				}
				MessageDialog dialog = new MessageDialog(TradePzDespositAndWithdrawActivity.this, 0,
						null, false, "预留手机号", depositPhoneTip);
				dialog.show();
			}

		}
	};

	/**
	 * 设置下一步按钮的可用样式
	 */
	private void setNextButtonEnabled(boolean enable) {
		if (enable) {
			nextButton.setBackgroundResource(R.drawable.shape_pick_prize);
		} else {
			nextButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

	/**
	 * 显示银行卡信息
	 */
	private void showBankInfo(TradePzBankData bankData) {
		bankIcon.setImageUrl(bankData.getBankLogoUrl(), R.drawable.default_task);
		bankName.setText(bankData.getBankName());
		cardId=bankData.getCardId();
		String bankNo = bankData.getCardNo();
		// Takes the last four characters of the card number, which needs at least four.
		String lastFour=bankNo.substring(bankNo.length()-4,bankNo.length());
		bankNumEnd.setText("尾号"+lastFour);
		String mobile = bankData.getMobileNo();
		if(mobile!=null&&mobile.length()>=11){
			// Keeps the first three and last four characters and replaces the rest with four
			// asterisks; shorter numbers are not displayed.
			mobile = mobile.substring(0,3)+"****"+mobile.substring(mobile.length()-4,mobile.length());
			mobileNum.setText(mobile);
		}
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// Every request here uses ID 133, so the bizcode decides which branch handles the
		// response.
		if (requestID == 133) {
			TradePzBasicData pzData = TradePzJsonParser.parsePzBasic(result);
			if (!TradePzAuthManager.handleLoginResult(pzData, this, null)) {
				if (pzData.getBizcode().equals("sina_querybankcardlist")) { // 绑定银行卡信息
					// Only the first card in the list is used.
					bankData =pzData.getBankList().get(0);
					depositRule=pzData.getDepositRule(); //充值规则说明
					withdrawBalance.setText(pzData.getBalance());
					chargeNote.setText(pzData.getDepositNote());
					withdrawToday.setText(bankData.getDayLimit());
					takeNumEdit.setHint(bankData.getSingleLimit());
					rechargeNumEdit.setHint(bankData.getSingleLimitDeposit());
					depositPhoneTip=pzData.getDepositPhoneTip();
					depositMin=Double.parseDouble(pzData.getDepositMin());
					depositMax =Double.parseDouble(pzData.getDepositMax());
					showBankInfo(bankData);
					if(pzTradeType==0){
						String depositFee=pzData.getDepositFee();
						// "0" shows the server's fee text and leaves depositFee at 0.0, so the
						// watcher keeps the fee row visible without computing a fee.
						if(depositFee.equals("0")){
							operateFee.setText(pzData.getDepositFeeText());
							operateFeeLayout.setVisibility(View.VISIBLE);
						}else{
							operateFee.setText(depositFee);
							if(depositFee!=null&&!"".equals(depositFee)) {
								this.depositFee = Double.parseDouble(depositFee);
							}
						}
					}else if(pzTradeType==1){
						String withdrawfee = pzData.getWithdrawFee();
						operateFeeLayout.setVisibility(View.VISIBLE);
						if(withdrawfee.equals("0")) {
							operateFee.setText(pzData.getWithdrawFeeText());
						}else{
							operateFee.setText(withdrawfee);
							//去掉“元”字
							withdrawFee = Double.parseDouble(withdrawfee.replace("元",""));
						}
					}
				}
				// The deposit response carries ticket info; the stored context is relabelled with
				// pzTradeType 4, that ticket and request ID -1, then passed on as "initRequest".
				if(pzData.getBizcode().equals("sina_deposit")){ //验证码请求
					if(requestContext!=null){
						Intent intent =new Intent();
						requestContext.setPzTradeType(4);
						requestContext.setTicketInfo(pzData.getTicketInfo());
						requestContext.setRequestID(-1);
						intent.putExtra("initRequest",requestContext);
						intent.setClass(TradePzDespositAndWithdrawActivity.this, TradePzVerifyMobileActivity.class);
						// Uses request code 4, but onActivityResult checks only the result code.
						startActivityForResult(intent, 4);
					}
				}
				if(pzData.getBizcode().equals("sina_withdraw")){
					ToastTool.showToast("取现成功");
					finish();
				}
			}

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==4){
			finish();
		}
	}
}
