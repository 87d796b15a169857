/*
 * Shows the financed account's balance and verification state, and routes taps to the recharge,
 * withdraw, card binding, mobile binding, real-name verification, password and history screens.
 * Each resume and each pull-down queues a type 28 request. updateViewData stores the parsed reply
 * in accountData, and applyAccountData fills the labels and the shared static rule strings. Every
 * tap except the balance header and history needs real-name verification, and recharge and
 * withdraw also need a bound card; when a step is missing, its screen is opened instead. While
 * accountData is still null, the gated taps do nothing.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.TradePzTrustAccountData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;

/**
 * 账户余额
 *
 */
public class TradePzBalanceActivity extends SystemBasicScrollActivity implements View.OnClickListener
{
	// view
	private RelativeLayout contentLayout;
	
	private TextView balanceTipView, balanceView;
	private TextView mobileBindStateView, thirdStateView, passwordStateView;
	private ImageView thirdNavigationIcon, mobileNavigationIcon;
	
	private RelativeLayout topLayout, rechargeLayout, takeCashLayout, bindCardLayout, bindMobileLayout, thirdLayout,
	        passwordLayout, operateHistoryLayout;
	
	// data
	private TradePzTrustAccountData accountData;
	
	/**
	 * Copied from each reply in applyAccountData, and it picks password page type 2 (change) or
	 * type 1 (set).
	 */
	private boolean hasPassword = false;
	
	// 保存充值提现规则信息
	public static String depositRule = "", withdrawRule = "", withdrawTime = "";
	
	@Override
	protected void setLayout()
	{
		setContentView(R.layout.pz_balance);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initViews();
		initTitle();
		initListeners();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Dialog 0 is shown only on the first load. Later resumes refresh without it and keep the
		// old figures on screen meanwhile.
		if (accountData == null)
		{
			showDialog(0);
		}
		
		requestAccountData();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The shared rule strings start as empty strings but are set to null here, so anything
		// reading them after this page closes gets null.
		depositRule = null;
		withdrawRule = null;
		withdrawTime = null;
	}
	
	/**
	 * 绑定布局
	 */
	private void initViews()
	{
		// Height comes from DeviceInfo.getBottomOffset with 44. The content layout is added to the
		// scroll view before the findViewById calls so that they can find its children.
		pullRefreshScrollView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this);
		
		contentLayout =
		        (RelativeLayout)LayoutInflater.from(TradePzBalanceActivity.this)
		                .inflate(R.layout.pz_balance_layout, null);
		scrollView.addView(contentLayout);
		
		balanceTipView = (TextView)findViewById(R.id.zhanghuyueTip1);
		balanceView = (TextView)findViewById(R.id.balanceMoney);
		mobileBindStateView = (TextView)findViewById(R.id.mobileBindState);
		thirdStateView = (TextView)findViewById(R.id.thirdState);
		passwordStateView = (TextView)findViewById(R.id.passwordState);
		thirdNavigationIcon = (ImageView)findViewById(R.id.navigationThird);
		mobileNavigationIcon = (ImageView)findViewById(R.id.navigationMobile);
		
		topLayout = (RelativeLayout)findViewById(R.id.topLayout);
		rechargeLayout = (RelativeLayout)findViewById(R.id.rechargeLayout);
		takeCashLayout = (RelativeLayout)findViewById(R.id.takeCashLayout);
		bindCardLayout = (RelativeLayout)findViewById(R.id.bindCardLayout);
		bindMobileLayout = (RelativeLayout)findViewById(R.id.bindMobileLayout);
		thirdLayout = (RelativeLayout)findViewById(R.id.thirdLayout);
		passwordLayout = (RelativeLayout)findViewById(R.id.passwordLayout);
		operateHistoryLayout = (RelativeLayout)findViewById(R.id.operateHistoryLayout);
	}
	
	/**
	 * 配置标题栏的信息
	 */
	private void initTitle()
	{
		titleNameView.setText("账户余额");
		
		titleRefreshBtn.setVisibility(View.GONE);
	}
	
	private void initListeners()
	{
		topLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		takeCashLayout.setOnClickListener(this);
		bindCardLayout.setOnClickListener(this);
		bindMobileLayout.setOnClickListener(this);
		thirdLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		operateHistoryLayout.setOnClickListener(this);
	}
	
	@Override
	protected void refreshData()
	{
		// Same request as requestAccountData: ID 133, type 28.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(133);
		requestContext.setType(28);
		addRequestToRequestCache(requestContext);
	}
	
	@Override
	protected void pullDownRefresh()
	{
		requestAccountData();
	}
	
	/**
	 * 请求账户数据
	 */
	private void requestAccountData()
	{
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(133);
		requestContext.setType(28);
		addRequestToRequestCache(requestContext);
	}
	
	@Override
	protected void updateViewData(int requestID, String values)
	{
		super.updateViewData(requestID, values);
		// Ends the pull-down refresh state for every reply, before the login check can return.
		super.completeRefresh();
		
		if (requestID == 133)
		{
			TradePzTrustAccountData data = TradePzJsonParser.parseTrustAccount(values);
			
			if (TradePzAuthManager.handleLoginResult(data, this, null))
			{
				// 是否已登录
				return;
			}
			
			// Only a reply with this bizcode replaces accountData and the screen contents.
			if (data.getBizcode().equals("sina_accountpage"))
			{
				this.accountData = data;
				applyAccountData(data);
			}
		}
	}
	
	/**
	 * 账户余额
	 * 
	 * @param data
	 */
	private void applyAccountData(TradePzTrustAccountData data)
	{
		// 账户余额提示信息
		balanceTipView.setText(data.getTitle());
		// 账户余额
		balanceView.setText(data.getBalance());
		// 充值规则
		depositRule = data.getDepositRule();
		// 提现规则
		withdrawRule = data.getWithdrawRule();
		// 提现时间
		withdrawTime = data.getWithdrawTime();
		// 是否设置密码
		hasPassword = data.isHasPasswordBoo();
		// 是否手机认证
		
		if (data.isMobileVerifyBoo())
		{
			// Verified items hide their arrow icon, and the real-name row also stops taking clicks
			// once verified.
			mobileNavigationIcon.setVisibility(View.INVISIBLE);
			mobileBindStateView.setText("已认证");
		}
		else
		{
			mobileNavigationIcon.setVisibility(View.VISIBLE);
			mobileBindStateView.setText("未认证");
		}
		
		// 实名认证
		if (data.isRealnameVerifyBoo())
		{
			thirdNavigationIcon.setVisibility(View.INVISIBLE);
			thirdStateView.setText("已认证");
			thirdLayout.setClickable(false);
		}
		else
		{
			thirdNavigationIcon.setVisibility(View.VISIBLE);
			thirdStateView.setText("未认证");
			thirdLayout.setClickable(true);
		}
		
		// 是否设置密码
		if (data.isHasPasswordBoo())
		{
			passwordStateView.setText("修改奖励交易密码");
		}
		else
		{
			passwordStateView.setText("设置奖励交易密码");
		}
	}
	
	@Override
	@Instrumented
	public void onClick(View v)
	{
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.topLayout)
		{
			// 打开明细页面
			openBalanceDetails();
		}
		else if (v.getId() == R.id.operateHistoryLayout)
		{
			// 打开流水页面
			openHistory();
		}
		else
		{
			// checkRealName opens the verification page itself when needed, and it returns false
			// with no action while accountData is null.
			if (!checkRealName())
			{
				return;
			}
			
			int viewID = v.getId();
			
			// Recharge and withdraw also need a bound card. If none is bound, checkBankCard opens
			// the card page instead.
			if (viewID == R.id.rechargeLayout)
			{
				// 充值
				if (checkBankCard())
					openRecharge();
			}
			else if (viewID == R.id.takeCashLayout)
			{
				// 提现
				if (checkBankCard())
					openTakeCash();
			}
			else if (viewID == R.id.bindCardLayout)
			{
				// 绑定银行卡
				openBindCard();
			}
			else if (viewID == R.id.bindMobileLayout)
			{
				// 绑定手机
				openBindMobile();
			}
			else if (viewID == R.id.thirdLayout)
			{
				// 第三方认证
				openRealNameVerify();
			}
			else if (viewID == R.id.passwordLayout)
			{
				// 设置密码
				openPasswordPage();
			}
		}
	}
	
	/**
	 * 设置密码
	 */
	private void openPasswordPage()
	{
		if (accountData != null)
		{
			ActivityRequestContext requestContext = new ActivityRequestContext();
			// Type 2 changes an existing password, and type 1 sets a new one.
			if (hasPassword)
			{
				// 修改密码
				requestContext.setPasswordType(2);
			}
			else
			{
				// 设置密码
				requestContext.setPasswordType(1);
			}
			
			moveNextActivity(TradePzLoginActivity.class, requestContext);
		}
	}
	
	/**
	 * 检查实名认证
	 * 
	 * @return
	 */
	private boolean checkRealName()
	{
		boolean realName = false;
		// 是否已实名认证
		if (accountData != null)
		{
			if (accountData.isRealnameVerifyBoo())
			{
				realName = true;
			}
			else
			{
				// 去第三方认证
				openRealNameVerify();
			}
		}
		return realName;
	}
	
	/**
	 * 检查是否绑卡
	 * 
	 * @return
	 */
	private boolean checkBankCard()
	{
		// 是否绑定银行卡
		boolean bank = false;
		
		if (accountData != null)
		{
			// Mirrors checkRealName: it returns true only when data has loaded and a card is
			// bound. Without a card it opens binding and returns false.
			if (accountData.isHaveBnakCardBoo())
			{
				bank = true;
			}
			else
			{
				// 去绑定银行卡
				openBindCard();
			}
		}
		return bank;
	}
	
	/**
	 * 打开账户余额明细
	 */
	private void openBalanceDetails()
	{
		moveNextActivity(TradePzBalanceDetailsActivity.class, null);
	}
	
	/**
	 * 打开充值页面
	 */
	private void openRecharge()
	{
		// 打开充值页面
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setPzTradeType(0);
		moveNextActivity(TradePzDespositAndWithdrawActivity.class, requestContext);
	}
	
	/**
	 * 打开提现页面
	 */
	private void openTakeCash()
	{
		// 打开提现页面
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setPzTradeType(1);
		if (accountData != null)
		{
			// The current balance goes to the withdraw screen as the money value. Type 1 selects
			// withdraw, while openRecharge uses type 0.
			requestContext.setMoneyValue(accountData.getBalance());
		}
		moveNextActivity(TradePzDespositAndWithdrawActivity.class, requestContext);
	}
	
	/**
	 * 打开绑卡页面
	 */
	private void openBindCard()
	{
		// 绑卡
		ActivityRequestContext requestContext = new ActivityRequestContext();
		if (accountData != null)
		{
			// Carries whether a card is already bound. When reached through checkBankCard, this is
			// always false.
			requestContext.setBindCard(accountData.isHaveBnakCardBoo());
		}
		moveNextActivity(TradePzBankCardActivity.class, requestContext);
	}
	
	/**
	 * 打开绑定手机
	 */
	private void openBindMobile()
	{
		moveNextActivity(BindMobileActivity.class, true);
	}
	
	/**
	 * 进行实名认证
	 */
	private void openRealNameVerify()
	{
		// 已认证直接返回，未认证则认证
		if (accountData != null)
		{
			// Does nothing when the user is already verified or when no data has loaded.
			if (!accountData.isRealnameVerifyBoo())
			{
				// 进行第三方认证
				moveNextActivity(TradePzThirdManagementActivity.class, true);
			}
		}
	}
	
	private void openHistory()
	{
		moveNextActivity(TradePzAccountHistoryListActivity.class, null);
	}
}
