/*
 * Drives a trade-password screen in one of three modes taken from the launching request: set (1),
 * modify (2) or reset (3). Each finished entry from the password widget goes to a handler that
 * advances a state machine kept in firstPwd, secondPwd and thirdPwd, where the first empty field
 * marks the current step. When entries match, a request with ID 251 and a mode-specific type is
 * queued. updateViewData then reads the reply's action and result code to advance, roll back the
 * fields, or finish.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.SecurityPasswordEditText;

/**
 * 设置、修改、重置交易密码
 */
public class TradePwdSetResetActivity extends SystemBasicSubActivity implements SecurityPasswordEditText.PasswordCompleteListener{
	/**
	 * Stays -1 unless readRequest copies an index; any value other than 1, 2 or 3 shows no input
	 * layout, and the handler ignores every entry.
	 */
	private int mode = -1;
	private LinearLayout passLayout;
	private TextView tipText;
	private SecurityPasswordEditText passwordEdit;
	private TextView resultTipView;
	/**
	 * Step fields: in set and reset mode, the entry and its confirmation; in modify mode, the old
	 * password, the new one and its confirmation.
	 */
	private String firstPwd;
	private String secondPwd;
	private String thirdPwd;
	private String requestId;
	/**
	 * When true, a successful set opens a trade screen before this activity closes.
	 */
	private boolean jumpAfterSet = false;
	private String stockCode;//跳转到交易买入页面时需要传递

	
	@Override
	protected void setLayout() {
		setContentView(R.layout.tradepwdsetreset);
	}
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		readRequest();
		// Must come after readRequest, which supplies mode and requestId.
		dispatchMode();
		bindListener();
	}

	private void bindViews() {
		passLayout = (LinearLayout)findViewById(R.id.setPassLayout);
		tipText = (TextView)findViewById(R.id.passwordTip);
		passwordEdit = (SecurityPasswordEditText)findViewById(R.id.securityPwd);
		resultTipView = (TextView)findViewById(R.id.passwordResultTip);
	}

	private void readRequest() {
		if(null != initRequest) {
			mode = initRequest.getIndex();
			requestId = initRequest.getId();
			jumpAfterSet = initRequest.isBoo();
			stockCode = initRequest.getStockCode();
		}
	}

	private void dispatchMode() {
		switch (mode) {
		case 1:
			showSetMode();
			break;
		case 2:
			showModifyMode();
			break;
		case 3:
			showResetMode();
			break;

		default:
			break;
		}
	}

	private void bindListener(){
		passwordEdit.setSecurityEditCompleListener(this);
	}

	private void showSetMode() {
		passLayout.setVisibility(View.VISIBLE);
		titleNameView.setText("设置交易密码");
		passwordEdit.showKeyboard();
	}
	private void showModifyMode() {
		// Reuses set mode to show the layout and keyboard, then clears the step fields so the flow
		// starts at the old password.
		showSetMode();
		firstPwd = null;
		secondPwd = null;
		thirdPwd = null;
		passwordEdit.clear();
		titleNameView.setText("修改交易密码");
		tipText.setText("输入旧密码");
		passwordEdit.showKeyboard();
	}
	private void showResetMode() {
		showSetMode();
		titleNameView.setText("重置交易密码");
		tipText.setText("输入新密码");
		// Re-reads the id from initRequest; it is sent with the reset request.
		requestId = initRequest.getId();
		passwordEdit.showKeyboard();

	}

	@Override
	protected void refreshData() {

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each message carries one complete entry posted by onPasswordComplete.
			String pwd = (String)msg.obj;
			if(mode == 1){//设置新密码
				// Example: entering 1234 fills firstPwd; entering 1234 again matches and sends the
				// set request; entering 5678 instead clears both fields, so the next entry starts
				// over.
				if(StringUtils.isEmpty(firstPwd)){//第一次输入
					firstPwd = pwd;
					clearPasswordInput();
					tipText.setText("再输入一次");
					resultTipView.setVisibility(View.GONE);
				}else if(StringUtils.isEmpty(secondPwd)){//第二次输入
					if(firstPwd.equals(pwd)){//两次密码匹配
						secondPwd = pwd;
						requestSetPwd();
					}else{//两次密码不匹配
						resultTipView.setVisibility(View.VISIBLE);
						resultTipView.setText("密码不匹配，请再输入一次");
						clearPasswordInput();
						firstPwd = null;
						secondPwd = null;
					}
				}

			}else if(mode == 2){	
				//修改交易密码
				/**
				 * 1.输入旧密码、先向后台检查旧密码是否正确，若返回错误信息，则重置为初始状态，重新输入旧密码
				 * 2.密码正确，则输入新密码，再输入确认新密码
				 * 3.若新密码与确认密码匹配，则向后台发起密码修改的请求，若修改成功，则退出到交易界面
				 * 4.若修改请求的时候，后台返回错误信息，则提示用户错误信息，重新输入旧密码
				 */
				if(StringUtils.isEmpty(firstPwd)){//第一次输入旧密码例如：0000
					// The prompt for a new password appears only after the server accepts this old
					// password; a failed check clears firstPwd again.
					firstPwd = pwd;
					requestCheckLogin();
				}else if(StringUtils.isEmpty(secondPwd)){//输入新密码
					secondPwd = pwd;
					resultTipView.setVisibility(View.GONE);
					clearPasswordInput();
					tipText.setText("再输一遍");

				}else if(StringUtils.isEmpty(thirdPwd)){//再次输入新密码
					if(secondPwd.equals(pwd)){//两次新密码匹配
						thirdPwd = pwd;
						showDialog(0);
						requestUpdatePwd();//请求修改密码
					}else{
						resultTipView.setVisibility(View.VISIBLE);
						resultTipView.setText("密码不匹配，请再输入一次");
						tipText.setText("输入新密码");
						clearPasswordInput();
						// A mismatch keeps the old password in firstPwd, so only the two new
						// entries are repeated.
						secondPwd = null;
						thirdPwd = null;
					}
				}

			}else if(mode == 3){//重置交易密码,直接设置密码，不用输入旧密码
				// Same two-entry flow as mode 1, but the request also carries requestId.
				if(StringUtils.isEmpty(firstPwd)){//第一次输入
					firstPwd = pwd;
					clearPasswordInput();
					tipText.setText("再输入一次");
					resultTipView.setVisibility(View.GONE);
				}else if(StringUtils.isEmpty(secondPwd)){//第二次输入密码
					if(firstPwd.equals(pwd)){//两次密码匹配
						secondPwd = pwd;
						requestResetPwd();
					}else{//两次密码不匹配
						resultTipView.setVisibility(View.VISIBLE);
						resultTipView.setText("密码不匹配，请再输入一次");
						clearPasswordInput();
						firstPwd = null;
						secondPwd = null;
					}
				}
			}

		};
	};

	@Override
	public void onPasswordComplete(String pwd) {

		// The entry reaches the handler 100 ms later, not inside the widget callback.
		Message m = new Message();
		m.obj = pwd;
		handler.sendMessageDelayed(m, 100);  
	}

	@Override
	public void onPasswordIncomplete() {

	}

	public void clearPasswordInput(){
		passwordEdit.clear();
	}

	/**
	 * 请求验检旧密码
	 */
	private void requestCheckLogin(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// All four password requests share ID 251; the type selects the operation, and
		// updateViewData tells replies apart by their action string.
		requestContext.setRequestID(251);
		requestContext.setType(7);
		requestContext.setUserPw(firstPwd);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 请求设置新密码
	 */
	private void requestSetPwd(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(251);
		requestContext.setType(1);
		requestContext.setUserPw(firstPwd);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 请求修改新密码
	 */
	private void requestUpdatePwd(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(251);
		requestContext.setType(2);
		// thirdPwd only confirms the new password and is not sent.
		requestContext.setOldPw(firstPwd);
		requestContext.setUserPw(secondPwd);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 请求重置密码
	 */
	private void requestResetPwd(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(251);
		requestContext.setType(5);
		requestContext.setUserPw(firstPwd);
		requestContext.setId(requestId);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int reqId, String response) {
		super.updateViewData(reqId, response);
		if(reqId == 251) {
			CommonData cd = CommonResponseParser.parseCommonResult(response);
			if(null != cd) {
				String action = cd.getAction();
				// Result code 0 is success; a successful check only changes the prompt and keeps
				// firstPwd, so the handler's next step takes the new password.
				if(cd.getResultCode() == 0) {
					if("checktradelogin".equals(action)) {
						clearPasswordInput();
						tipText.setText("输入新密码");
						return;
					} else {
						ToastTool.showToast(cd.getMessage());
						// Only a successful set with jumpAfterSet opens another screen: the
						// foreign buy screen with the original request when a stock code was
						// passed, otherwise the HK trade screen.
						if("tradepwdset".equals(action) && jumpAfterSet) {
							if(!StringUtils.isEmpty(stockCode)) {
								moveNextActivity(TradeForeignBuyActivity.class, initRequest);
							} else {
								moveNextActivity(HKTradeActivity.class, null);
							}
						}
						finish();
					}
				} else if(null != cd && null != cd.getMessage()) { // 返回不为0的错误码的情况
					ToastTool.showToast(cd.getMessage());
					if("checktradelogin".equals(action)) {
						clearPasswordInput();
						firstPwd = null;
					} else if("updatepwdset".equals(action)) {
						tipText.setText("输入旧密码");
						clearPasswordInput();
						firstPwd = null;
						secondPwd = null;
						thirdPwd = null;
					} else {
						tipText.setText("输入新密码");
						clearPasswordInput();
						firstPwd = null;
						secondPwd = null;
					}
				}
				// Runs for every parsed reply except a successful check, which returns early.
				ActivityNavigator.fetchOpenAccount();
			}
		}
	}

}
