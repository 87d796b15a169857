/*
 * Runs a transfer-out screen with two tabs: bank card (type "1") and balance (type "2"), tracked
 * in takeoutType. refreshData asks for the current tab's info as request 196 and tags it with the
 * type. A nested response listener copies that tag into replyType before updateViewData runs, so
 * each info reply is cached in bankCardInfo or balanceInfo under the tab it was asked for.
 * showTakeoutInfo then draws the current tab. Submitting also uses request 196, and a "turnout"
 * reply toasts success and closes the screen.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FinacialTakeoutInfo;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

public class FinacialTakeoutActivity extends SystemBasicScrollActivity implements View.OnClickListener
{
	private SmartImageView bankLogoView;
	private TextView bankNameView;
	private TextView bankTailView;
	private EditText withdrawInput;
	private TextView getAllMoneyView;	//全部提取
	private Button submitButton;	//确认转出按钮
	private TextView timesLimitView;
	private Button bankCardTabButton;
	private Button balanceTabButton;
	/**
	 * Also sent as fid and tag by refreshData and as fid by submitTakeout. Switching tabs rewrites
	 * it, and it defaults to the bank card tab.
	 */
	private String takeoutType = "1";
	/**
	 * Per-tab caches. Null means that tab's info has not arrived yet, which makes a tab switch
	 * trigger a request.
	 */
	private FinacialTakeoutInfo bankCardInfo;
	private FinacialTakeoutInfo balanceInfo;
	private TextView tipView;
	private TextView errorInfoView;
	private RelativeLayout paymentLayout;
	private String replyType;	//正在处理的回复所属请求的转出方式

	@Override
	protected void setLayout() 
	{
		this.setContentView(R.layout.finacial_scroll_base);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		initViews();
		initTexts();
		bindListeners();
		// The info reply doesn't name its transfer type; the tag of its request, handed to the
		// listeners just before updateViewData, does.
		addNestedFragmentResponseListener(new NestedFragmentListener()
		{
			@Override
			public void onResponse(int requestId, String jsonString, String tag)
			{
				replyType = tag;
			}

			@Override
			public void onRequestError(int requestId, Exception e)
			{
			}
		});
		// Info is requested once here, not on resume. The listener is registered first so that the
		// first reply's tag is captured.
		refreshData();
	}

	private void initViews()
	{
		// The scroll area's height is set from a 44 offset through DeviceInfo before the content is
		// inflated.
		pullRefreshScrollView.getLayoutParams().height =  DeviceInfo.getBottomOffset(44, this);
		int innerLayoutId = R.layout.finacial_takeout_innerlayout;
		LinearLayout innerLayout = (LinearLayout) LayoutInflater.from(this).inflate(innerLayoutId, null);
		scrollView.addView(innerLayout);
		bankLogoView = (SmartImageView) findViewById(R.id.bankImg);
		bankNameView = (TextView) findViewById(R.id.bankName);
		bankTailView = (TextView) findViewById(R.id.bankTailNo);
		withdrawInput = (EditText) findViewById(R.id.withdrawMoney);
		getAllMoneyView = (TextView) findViewById(R.id.getAllMoney);
		submitButton = (Button) findViewById(R.id.submitWithdrawBtn);
		timesLimitView = (TextView) findViewById(R.id.timesLimit);
		bankCardTabButton = (Button) findViewById(R.id.takeoutToBankCard);
		balanceTabButton = (Button) findViewById(R.id.takeoutToBalance);
		paymentLayout = (RelativeLayout) findViewById(R.id.selectPaymentLayout);
		tipView = (TextView) findViewById(R.id.tip1);
		errorInfoView = (TextView) findViewById(R.id.errorInfo);
	}
	
	private void initTexts()
	{
		titleNameView.setText("转出");
		tipView.setText("金额");
		// The 全部提取 option is hidden for this screen.
		getAllMoneyView.setVisibility(View.GONE);
		submitButton.setText("确认转出");
	}

	private void bindListeners()
	{
		withdrawInput.addTextChangedListener(amountWatcher);
		submitButton.setOnClickListener(this);
		balanceTabButton.setOnClickListener(this);
		bankCardTabButton.setOnClickListener(this);
	}

	@Override
	protected void refreshData()		//请求当前转出方式的信息
	{
		ActivityRequestContext req = new ActivityRequestContext();
		req.setRequestID(196);
		req.setType(21);
		req.setFid(takeoutType);
		// The tag repeats the type so the reply can be filed under its tab.
		req.setTag(takeoutType);
		addRequestToRequestCache(req);
	}

	@Override
	protected void pullDownRefresh() 
	{
		refreshData();
	}

	@Override
	protected void updateViewData(int requestID, String result) 
	{
		super.updateViewData(requestID, result);
		// Info and submit replies share id 196, so the action field decides which one this is.
		if(requestID == 196)
		{
			completeRefresh();
			TradeLCBasicData lcData = FinancialResponseParser.parseAccountInfo(result);
			boolean getInfoSuccess = TradeLcResultChecker.isLcSuccess(lcData, FinacialTakeoutActivity.this,null);
			if(getInfoSuccess)
			{
				if(lcData.getAction().equals("turnout"))
				{
					ToastTool.showToast("转出成功");
					finish();
				}
				else if(lcData.getAction().equals("turnoutinfo"))
				{
					FinacialTakeoutInfo tempInfo = FinancialResponseParser.parseTakeoutInfo(result);
					// The reply is stored under the tab it was requested for, even if the user
					// has switched tabs since.
					String type = replyType != null ? replyType : takeoutType;
					// A type other than "1" or "2" drops the parsed info, but the current tab is
					// still redrawn from its cache.
					if(type.equals("1"))
					{
						bankCardInfo = tempInfo;
					}
					else if(type.equals("2"))
					{
						balanceInfo = tempInfo;
					}
					showTakeoutInfo();	//设置银行相关信息，显示到页面
				}
			}
			else
			{
				if(lcData == null || lcData.getMessage() == null) return;
				// Null data or no message shows nothing. Alert type "2" shows inline error text,
				// "3" shows nothing, and any other type a toast.
				String alertType = lcData.getAlerttype();
				if("2".equals(alertType))
				{
					errorInfoView.setVisibility(View.VISIBLE);
					errorInfoView.setText(lcData.getMessage());
				}
				else if("2".equals(alertType))
				{
					MessageDialog msgDialog =  new MessageDialog(FinacialTakeoutActivity.this, 0, null, false, "", lcData.getMessage());
					if (!(msgDialog instanceof Dialog)) {
						msgDialog.show();
					} else {
						VdsAgent.showDialog((Dialog) msgDialog);
					}
				}
				else if(!"3".equals(alertType))
				{
					ToastTool.showToast(lcData.getMessage());
				}
			}
		}
	}

	/**
	 * Only the current tab's cache is drawn. With a null cache the views keep their previous text.
	 * The balance tab updates only the hint and time limit, since its bank row is hidden.
	 */
	private void showTakeoutInfo() 		//设置银行相关信息，显示到页面
	{
		if(takeoutType.equals("1"))
		{
			if(bankCardInfo != null)
			{
				if(!StringUtils.isEmpty(bankCardInfo.getBanklogo()))
				{
					bankLogoView.setImageUrl(bankCardInfo.getBanklogo());
				}
				bankNameView.setText(bankCardInfo.getBankname());
				bankTailView.setText(bankCardInfo.getBankcard());
				withdrawInput.setHint(bankCardInfo.getStartmoney());
				timesLimitView.setText(bankCardInfo.getTurnouttime());
			}
		}
		else if (takeoutType.equals("2"))
		{
			if(balanceInfo != null)
			{
				withdrawInput.setHint(balanceInfo.getStartmoney());
				timesLimitView.setText(balanceInfo.getTurnouttime());
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) 
	{
		VdsAgent.onClick(this, v);
		int id = v.getId();
		// This empty check is the only guard on submit, because setSubmitEnabled changes just the
		// button's background.
		if(id == R.id.submitWithdrawBtn)
		{
			String investAmount = withdrawInput.getText().toString();
			if(!StringUtils.isEmpty(investAmount))
			{
				submitTakeout();
			}
		}
		else if(id == R.id.takeoutToBalance)
		{
			// The tab is selected first so that takeoutType already holds the new type when
			// refreshData sends it. Cached info is shown at once, and a request goes out only if
			// none is cached.
			selectBalanceTab();
			showTakeoutInfo();		//显示到页面上
			if(balanceInfo == null)		//尚未获取时请求
			{
				refreshData();
			}
		}
		else if(id == R.id.takeoutToBankCard)
		{
			selectBankCardTab();
			showTakeoutInfo();
			if(bankCardInfo == null)		//尚未获取时请求
			{
				refreshData();
			}
		}
	}
	
	private void selectBalanceTab()
	{
		takeoutType = "2";
		bankCardTabButton.setBackgroundResource(R.drawable.finacial_tab_left_n);
		bankCardTabButton.setTextColor(getResColor(R.color.color_financial_txt_red));
		balanceTabButton.setBackgroundResource(R.drawable.finacial_tab_right_s);
		balanceTabButton.setTextColor(getResColor(R.color.color_white));
		// The bank-card row applies only to the bank card tab, so it is hidden here and shown
		// again in selectBankCardTab.
		paymentLayout.setVisibility(View.GONE);
	}

	private void selectBankCardTab()
	{
		takeoutType = "1";
		bankCardTabButton.setBackgroundResource(R.drawable.finacial_tab_left_s);
		bankCardTabButton.setTextColor(getResColor(R.color.color_white));
		balanceTabButton.setBackgroundResource(R.drawable.finacial_tab_right_n);
		balanceTabButton.setTextColor(getResColor(R.color.color_financial_txt_red));
		paymentLayout.setVisibility(View.VISIBLE);
	}

	private TextWatcher amountWatcher = new TextWatcher() 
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
			// Only the look follows the text; the button stays clickable either way.
			if(s.length() > 0)
			{
				setSubmitEnabled(submitButton, true);
			}
			else
			{
				setSubmitEnabled(submitButton, false);
			}
			
		}
	};

	private void setSubmitEnabled(Button button, boolean enabled) 
	{
		if (enabled) 
		{
			button.setBackgroundResource(R.drawable.shape_button_finacial);
		} 
		else 
		{
			button.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

	private void submitTakeout()
	{
		showDialog(0);
		// Any error text from an earlier attempt is hidden before the new request. It sends the
		// raw amount text and the current tab's type.
		errorInfoView.setVisibility(View.GONE);
		ActivityRequestContext req = new ActivityRequestContext();
		req.setRequestID(196);
		req.setType(22);
		req.setGrantMoney(withdrawInput.getText().toString());
		req.setFid(takeoutType);
		addRequestToRequestCache(req);
	}
}
