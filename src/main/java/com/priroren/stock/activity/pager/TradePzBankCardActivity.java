/*
 * Lets the user bind a bank card, or view and replace one already bound, by sending requests with
 * ID 133 and a type code and telling the answers apart in updateViewData by their bizcode. On
 * start, initRequest decides whether the bound card is queried or the entry form is shown, and
 * bind-page info carrying the owner name and reserved-phone tip is always requested. Bank and city
 * come back from picker screens through onActivityResult; submitBind checks the form, sends the
 * bind request and keeps it in bindRequest. A successful bind reuses that request to open mobile
 * verification, and result code 4 then finishes this screen.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.TradePzBankData;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

/**
 * 绑定银行卡
 */
public class TradePzBankCardActivity extends SystemBasicSubActivity implements
		View.OnClickListener {

	private RelativeLayout bankLayout, bindCardLayout, cardTypeLayout,
			cityLayout;
	private LinearLayout beforeBindLayout, enterCardInfoLayout;
	private TextView bankNameView, bankNumEndView, bankTipView,
			cardTypeTipView, cityTipView, ownerNameView;
	private EditText cardNumInput, mobileInput;
	private SmartImageView bankIconView;
	private Button nextButton;
	private ImageView questionMobileView;

	private TradePzBankData bankData;// 选择的银行数据
	private boolean isBindCard;// 是否已绑定银行卡
	private String city, province;// 省市
	/**
	 * realName comes from the bind-page response; cardId comes from the bound-card response and is
	 * sent when the card is replaced.
	 */
	private String realName, cardId;
	/**
	 * The last submitted bind request, kept so its fields can be passed on to mobile verification
	 * once the bind succeeds.
	 */
	private ActivityRequestContext bindRequest;
	/**
	 * Filled by the bind-page response; while it is empty the question icon does nothing.
	 */
	private String bindCardPhoneTip = "";

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_bankcard);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initState();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}

	private void initViews() {
		bankLayout = (RelativeLayout) findViewById(R.id.bankLayout);
		bindCardLayout = (RelativeLayout) findViewById(R.id.bindCardLayout);
		cardTypeLayout = (RelativeLayout) findViewById(R.id.cardTypeLayout);
		cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);
		beforeBindLayout = (LinearLayout) findViewById(R.id.beforeBindLayout);
		enterCardInfoLayout = (LinearLayout) findViewById(R.id.enterCardInfoLayout);
		bankTipView = (TextView) findViewById(R.id.bankTip);
		bankNameView = (TextView) findViewById(R.id.bankName);
		bankNumEndView = (TextView) findViewById(R.id.bankNumEnd);
		cardTypeTipView = (TextView) findViewById(R.id.cardTypeTip);
		cityTipView = (TextView) findViewById(R.id.cityTip);
		bankIconView = (SmartImageView) findViewById(R.id.bankIcon);
		cardNumInput = (EditText) findViewById(R.id.cardNum);
		mobileInput = (EditText) findViewById(R.id.previousMobile);
		ownerNameView = (TextView) findViewById(R.id.ownerName);
		nextButton = (Button) findViewById(R.id.nextBtn);
		questionMobileView = (ImageView) findViewById(R.id.question_mobile);
	}

	private void initState() {
		titleRefreshBtn.setVisibility(View.GONE);
		// initRequest is read here without a null check, so this screen must be started with one.
		isBindCard = initRequest.isBindCard();
		if (isBindCard) {
			titleNameView.setText("银行卡");
			bankTipView.setText("更换绑定银行卡");
			bankLayout.setVisibility(View.VISIBLE);
			queryBankCard();
		} else {
			titleNameView.setText("绑定银行卡");
			bankLayout.setVisibility(View.GONE);
			bindCardLayout.setVisibility(View.GONE);
			showUnboundState();
		}
		// Sent in both states, so the owner name and phone tip arrive whether or not a card is
		// bound.
		requestBindInfo();
	}

	private void bindListeners() {
		cardNumInput.addTextChangedListener(textWatcher);
		mobileInput.addTextChangedListener(textWatcher);
		bindCardLayout.setOnClickListener(this);
		cardTypeLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		questionMobileView.setOnClickListener(this);
	}

	@Override
	protected void refreshData() {

	}

	private TextWatcher textWatcher = new TextWatcher() {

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
			// One watcher serves both inputs, so both fields are read on every change.
			String cardNumStr = cardNumInput.getText().toString();
			String mobileStr = mobileInput.getText().toString();
			if ("".equals(s.toString().trim())
					|| "".equals(cardNumStr.trim())
					|| "".equals(mobileStr.trim())) {
				// Only the background changes; the button stays clickable, and submitBind runs its
				// own checks.
				updateNextButton(false);
			} else {
				updateNextButton(true);
			}
		}
	};

	private void updateNextButton(boolean enabled) {
		if (enabled) {
			nextButton.setBackgroundResource(R.drawable.shape_pick_prize);
		} else {
			nextButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}


	/**
	 * The rebind dialog in onClick is given this handler; a message with what equal to 0 triggers
	 * requestCardDetail, and other values are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				requestCardDetail();
				break;
			}
		}
	};

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.bindCardLayout:
			// The rebind prompt appears only when a card is already bound; otherwise the tap does
			// nothing.
			if (isBindCard) {
				MessageDialog messageDialog = new MessageDialog(this,
						R.style.dialog, handler, true, "",
						getString(R.string.pz_rebind_card));
				// 对话框经 VdsAgent 显示以便统计
				if (!(messageDialog instanceof Dialog)) {
					messageDialog.show();
				} else {
					VdsAgent.showDialog((Dialog) messageDialog);
				}
			}
			break;
		case R.id.cardTypeLayout:
			openBankList();
			break;
		case R.id.cityLayout:
			openCityList();
			break;
		case R.id.nextBtn:
			submitBind();
			break;
		case R.id.question_mobile:
			showPhoneTip();
			break;
		}
	}

	/**
	 * 处理返回的结果
	 */
	@Override
	protected void updateViewData(final int requestId, final String result) {
		super.updateViewData(requestId, result);
		// Every request here uses ID 133, so the kind of response is told apart by its bizcode
		// below and not by the ID.
		if (requestId == 133) {
			TradePzBasicData basicData = TradePzJsonParser.parsePzBasic(result);
			if(TradePzAuthManager.handleLoginResult(basicData, this, null)){
				return;
			}
			// 返回的是银行卡列表查询，目前仅会绑定一张卡
			if (basicData.getBizcode().equals("sina_querybankcardlist")) {
				// Only the first card in the list is shown; an empty list would throw here.
				showBankCard(basicData.getBankList().get(0));
			}
			// 绑定成功，进行手机号验证，重设基本入参
			if (basicData.getBizcode().equals("sina_bindbankcard")) {
				// bindRequest is null only if no bind was submitted from this screen, and then no
				// verification screen opens.
				if (bindRequest != null) {
					Intent intent = new Intent();
					// The same context is reused: trade type 3, this response's ticket and request
					// ID -1 are set on it before it is passed as initRequest to the verification
					// screen, started with request code 4.
					bindRequest.setPzTradeType(3);
					bindRequest.setTicketInfo(basicData.getTicketInfo());
					bindRequest.setRequestID(-1);
					intent.putExtra("initRequest", bindRequest);
					intent.setClass(this, TradePzVerifyMobileActivity.class);
					startActivityForResult(intent, 4);
				}
			}
			// 解除绑定
			if (basicData.getBizcode().equals("sina_unbindbankcard")) {
				ToastTool.showToast("解绑成功");
				showUnboundState();
			}
			if (basicData.getBizcode().equals("sina_bindcardpage")) {
				// Stored so showUnboundState can fill in the name again later, for example after
				// an unbind.
				realName = basicData.getRealName();
				ownerNameView.setText(realName);
				bindCardPhoneTip = basicData.getBindCardPhoneTip();
			}
		}
	}

	/**
	 * 提交绑定
	 */
	private void submitBind() {
		String previousMobile = mobileInput.getText().toString();
		String bankCardNo = cardNumInput.getText().toString();
		// Checks run in form order and stop at the first missing value, showing a toast for it.
		if (bankData == null) {
			ToastTool.showToast("请选择银行");
			return;
		}
		if (city == null || "".equals(city)) {
			ToastTool.showToast("请选择开户省市");
			return;
		}
		if (bankCardNo == null || "".equals(bankCardNo)) {
			ToastTool.showToast("请填写卡号");
			return;
		}
		if (previousMobile == null || "".equals(previousMobile)) {
			ToastTool.showToast("请填写预留手机号");
			return;
		}
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(133);
		requestContext.setType(19);
		requestContext.setProvinceName(province);
		requestContext.setCityName(city);
		requestContext.setBankCode(bankData.getBankCode());
		requestContext.setBankAccount(bankCardNo);
		requestContext.setUserPhone(previousMobile);
		if (initRequest != null) {
			// The need-charge flag is copied so it travels with the request that later reaches the
			// verification screen.
			requestContext.setNeedCharge(initRequest.isNeedCharge());
		}
		bindRequest = requestContext;
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 查询绑定的银行卡
	 */
	private void queryBankCard() {
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setType(24);
		requestContext.setRequestID(133);
		addRequestToRequestCache(requestContext);
	}
	
	private void showPhoneTip(){
		// Nothing is shown until the bind-page response has supplied a tip.
		if(bindCardPhoneTip == null || "".equals(bindCardPhoneTip)){
			return;
		}
		MessageDialog mDialog = new MessageDialog(this, 0, null, false,
				"预留手机号", bindCardPhoneTip);
		if (!(mDialog instanceof Dialog)) {
			mDialog.show();
		} else {
			VdsAgent.showDialog((Dialog) mDialog);
		}
	}

	/**
	 * 打开银行卡列表
	 */
	private void openBankList() {
		Intent intent = new Intent();
		intent.setClass(this, TradePzSelectBankActivity.class);
		// onActivityResult handles the picked bank by result code 2, not by this request code.
		startActivityForResult(intent, 2);
	}

	/**
	 * 城市列表
	 */
	private void openCityList() {
		Intent intent = new Intent();
		intent.setClass(this, TradePzCityListActivity.class);
		startActivityForResult(intent, 3);
	}

	/**
	 * 按当前卡号发起请求（更换绑定确认后调用）
	 */
	private void requestCardDetail() {
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setType(32);
		// cardId is whatever the last bound-card response set; before such a response arrives it
		// is null.
		requestContext.setCardID(cardId);
		requestContext.setRequestID(133);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 显示银行卡
	 */
	private void showBankCard(TradePzBankData data) {
		bankIconView.setImageUrl(data.getBankLogoUrl(),
				R.drawable.default_task);
		bankNameView.setText(data.getBankName());
		cardId = data.getCardId();
		String cardNo = data.getCardNo();
		// Keeps the last four characters, so "1234567890123456" gives "3456"; a number shorter
		// than four characters makes substring throw.
		String tailNum = cardNo.substring(cardNo.length() - 4,
				cardNo.length());
		bankNumEndView.setText("尾号" + tailNum);
	}

	/**
	 * 未绑定状态
	 */
	private void showUnboundState() {
		beforeBindLayout.setVisibility(View.GONE);
		enterCardInfoLayout.setVisibility(View.VISIBLE);
		titleNameView.setText("绑定银行卡");
		titleRefreshBtn.setVisibility(View.GONE);
		// The name is set only once it is known; on first start it arrives later through the
		// bind-page response.
		if (realName != null && !"".equals(realName)) {
			ownerNameView.setText(realName);
		}
	}

	private void requestBindInfo(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(133);
		requestContext.setType(38);
		addRequestToRequestCache(requestContext);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results are read only when data is non-null; the result-code-4 branch below runs
		// without data.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// 选择银行
			if (resultCode == 2) {
				// getExtras is used without a null check, so a picker returning result code 2 must
				// supply extras.
				bankData = (TradePzBankData) bundle.getSerializable("bank");
				if (bankData != null && bankData.getBankName() != null) {
					cardTypeTipView.setText("银行卡类型  " + bankData.getBankName());
				}
			} else if (resultCode == 3) {// 选择省市
				city = data.getStringExtra("city");
				province = data.getStringExtra("province");
				cityTipView.setText("开 户 城 市    " + province + " " + city);
			}
		}
		// Result code 4 closes this screen only when initRequest is present, and the deposit
		// screen is opened first when a charge is needed.
		if (resultCode == 4) {
			if (initRequest != null) {
				// 需充值
				if (initRequest.isNeedCharge()) {
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setPzTradeType(0);
					moveNextActivity(TradePzDespositAndWithdrawActivity.class,
							requestContext);
				}
				finish();
			}
		}
	}

}
