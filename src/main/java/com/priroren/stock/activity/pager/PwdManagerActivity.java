/*
 * Password management hub: it routes the user to set or change the login password, or to manage or
 * recover the trade password. On create it queries whether a trade password exists as request 251
 * with type 8, and replies with action "isexsitpwd" show or hide the two trade rows. Each resume
 * asks for user settings under id 67, and that reply sets pwdState and the phone number that
 * decide where the login row leads.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundBaseResponse;
import com.priroren.stock.data.entity.PersonData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.data.resolver.impl.PersonDataResolver;

/**
 * 密码管理页面
 */
public class PwdManagerActivity extends SystemBasicSubActivity {
	
	private RelativeLayout loginPwdLayout;//登录密码设置
	private RelativeLayout tradePwdLayout;//交易密码设置
	private RelativeLayout forgetTradePwdLayout;//忘记交易密码
	
	private TextView loginPwdStateView;//登录密码状态
	
	/**
	 * Defaults to 1, so a tap before reply 67 arrives opens the change-password page.
	 */
	private int pwdState=1;//是否设置登录密码 0:否,1:是；
	/**
	 * Filled from reply 67 and handed to SetLoginPwd when no login password is set.
	 */
	private String phoneNum;//手机号
	
	private String userId;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.pwdmanager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("密码管理");
		titleRefreshBtn.setVisibility(View.GONE);
		userId = initRequest.getId();
		loginPwdLayout=(RelativeLayout) findViewById(R.id.loginPwdUpdate);
		tradePwdLayout=(RelativeLayout) findViewById(R.id.tradepwdUpdate);
		forgetTradePwdLayout=(RelativeLayout) findViewById(R.id.forgetTradepwd);
		loginPwdStateView=(TextView) findViewById(R.id.loginPwdState);
		loginPwdLayout.setOnClickListener(clickListener);
		tradePwdLayout.setOnClickListener(clickListener);
		forgetTradePwdLayout.setOnClickListener(clickListener);
		// The trade password rows stay as the layout shows them until reply 251 arrives.
		requestPwdState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the login password state refreshes after the user returns from
		// SetLoginPwd or PwUpdateActivity; id 67 matches the branch in updateViewData.
		ActivityNavigator.openUserSetting(67, UserManager.getUserId(), false);
	}
	
	/**
	 * 点击事件监听
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()){
			case R.id.loginPwdUpdate:
				// Only pwdState 0 leads to SetLoginPwd with the phone number; any other value
				// opens PwUpdateActivity.
				if(pwdState==0){
					//未设置则设置登录密码
					ActivityRequestContext requestContext=new ActivityRequestContext();
					requestContext.setUserPhone(phoneNum);
					moveNextActivity(SetLoginPwd.class, requestContext);
				}else{
					//修改登录密码
					moveNextActivity(PwUpdateActivity.class, null);
				}
				break;
			case R.id.tradepwdUpdate:
				//交易密码管理
				ActivityRequestContext tfiRequestContext=new ActivityRequestContext(-1);
				// TradePwdSetResetActivity gets index 2 in a context built with id -1.
				tfiRequestContext.setIndex(2);
				moveNextActivity(TradePwdSetResetActivity.class, tfiRequestContext);
				break;
			case R.id.forgetTradepwd:
				//忘记交易密码
				moveNextActivity(ForgetTradePwdActivity.class, null);
				break;
			}
		}
	};
	
	/**
	 * 查询密码状态
	 */
	private void requestPwdState(){
		ActivityRequestContext requestContext=new ActivityRequestContext();
		requestContext.setRequestID(251);
		requestContext.setType(8);
		addRequestToRequestCache(requestContext);
	}
	
	@Override
	protected void updateViewData(int requestId, String resultStr) {
		super.updateViewData(requestId, resultStr);
		
		if(requestId==251){
			FundBaseResponse fundBaseResponse=FundJsonResolver.parseFundBase(resultStr);
			if(fundBaseResponse==null){
				return;
			}else if((fundBaseResponse.getAction()).equals("isexsitpwd")) {
				if(fundBaseResponse.getResult()==1){
					tradePwdLayout.setVisibility(View.VISIBLE);
					forgetTradePwdLayout.setVisibility(View.VISIBLE);
				}else{
					tradePwdLayout.setVisibility(View.GONE);
					forgetTradePwdLayout.setVisibility(View.GONE);
				}
			}
		}else if(requestId == 67){
			PersonData verifyInfo=PersonDataResolver.parseVerifyInfo(resultStr);
			if (verifyInfo != null) {
				//0:未设置；1:已设置
				pwdState=verifyInfo.getIsSetPassword();
				phoneNum = verifyInfo.getPhoneNum();
				boolean pwdIsSet=pwdState!=0;
				if(pwdIsSet){
					loginPwdStateView.setText("修改登录密码");
				}else{
					loginPwdStateView.setText("设置登录密码");
				}
			}
		}
	}
	
	@Override
	protected void refreshData() {
	}
}
