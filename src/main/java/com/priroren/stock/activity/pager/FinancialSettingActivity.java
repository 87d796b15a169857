/*
 * Shows the account's real name, ID number, bank and trade-password state and routes each row to
 * the screen that completes or changes it. Status request 196 with type 7 is sent on every
 * onResume and pull-down; a reply with action "getpaystatus" goes to applyTradeInfo, which keeps
 * it in tradeInfo, copies shared values into MyApplication fields and computes stepState and
 * loginState. Clicks then use tradeInfo and stepState to open the bind-steps screen with a step
 * index, or the bank card screen once a card is bound. loginState is -1 when every step is done,
 * otherwise the pending step 1 to 3.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;

/**
 * 类描述：我的资产-设置
 */
public class FinancialSettingActivity extends SystemBasicScrollActivity implements View.OnClickListener{
	//stepState: -1 done, 1 set name, 2 bind bank card, 3 set password
	private int stepState=-1;

	
	private TextView realNameText,cardNoText,bankCardNoText,passStateText,passTipText;
	private ImageView bindNameIcon,bindCardIcon;
	private RelativeLayout setNameLayout,setIdLayout,bankCardLayout,setPassLayout;
	
	/**
	 * Null until the first accepted status reply; the bank and password rows ignore clicks until
	 * then.
	 */
	TradeLCBasicData tradeInfo;
	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_scroll_base);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
		bindViewData();
		
		setClickListeners();
	}
	
	@Override
	protected void onResume() {
		// Re-querying on every resume refreshes the rows after returning from a bind or password
		// screen.
		super.onResume();
		//查询理财开户状态
		refreshData();
	}
	
	private void findViews(){
		pullRefreshScrollView.getLayoutParams().height  = DeviceInfo.getBottomOffset(93, this);
		
		// The inner layout is attached to the scroll view before the lookups below, because the
		// activity's findViewById only finds views already in its hierarchy.
		LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.finacial_setting_innerlayout, null);
		scrollView.addView(mainLayout);
		
		realNameText = (TextView) findViewById(R.id.realName);
		cardNoText = (TextView) findViewById(R.id.cardNo);
		bankCardNoText = (TextView) findViewById(R.id.bankCardNo);
		passStateText = (TextView) findViewById(R.id.passState);
		setNameLayout = (RelativeLayout) findViewById(R.id.setNameLayout);
		setIdLayout = (RelativeLayout) findViewById(R.id.setIdLayout);
		bankCardLayout = (RelativeLayout) findViewById(R.id.bankCardLayout);
		setPassLayout = (RelativeLayout) findViewById(R.id.setPassLayout);
		bindNameIcon = (ImageView) findViewById(R.id.bindNameNav);
		bindCardIcon = (ImageView) findViewById(R.id.bindCardNav);
		passTipText = (TextView) findViewById(R.id.passTip);
	}
	
	
	private void bindViewData(){
		titleNameView.setText("设置");
		
		// loginState comes from an earlier applyTradeInfo call; -1 (all steps done) labels the row
		// "修改密码", any other value hides the ID row and labels it "设置密码".
		if (((MyApplication) getApplication()).loginState==-1) {
			passTipText.setText("修改密码");
		}
		else {
			setIdLayout.setVisibility(View.GONE);
			passTipText.setText("设置密码");
		}
	}
	
	private void setClickListeners(){
		setNameLayout.setOnClickListener(this);
		setIdLayout.setOnClickListener(this);
		bankCardLayout.setOnClickListener(this);
		setPassLayout.setOnClickListener(this);
	}
	
	/**
	 * 查询理财开户状态
	 */
	@Override
	protected void refreshData() {
		ActivityRequestContext tempRequest = new ActivityRequestContext();
		//进度状态
		tempRequest.setRequestID(196);
		// Type 7 asks for the account's opening progress; the reply arrives in updateViewData
		// under ID 196.
		tempRequest.setType(7);
		addRequestToRequestCache(tempRequest);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		ActivityRequestContext tempRequest = new ActivityRequestContext();
		// The target screen receives the current stepState as its index, -1 when nothing is
		// pending.
		tempRequest.setIndex(stepState);
		// stepState only exceeds 1 after applyTradeInfo has stored tradeInfo, so the real name is
		// available for steps 2 and 3.
		if (stepState>1) {
			tempRequest.setUserName(tradeInfo.getRealName());
		}
		switch (v.getId()) {
		case R.id.setNameLayout://设置姓名
			// The name and ID rows act only while their icons are visible, i.e. real-name status
			// is not 1, and a step is pending.
			if (bindNameIcon.getVisibility()==View.VISIBLE && stepState!=-1) {
				moveNextActivity(FinacialBindStepsActivity.class,tempRequest);
			}
			break;
		case R.id.setIdLayout://设置身份证
			if (bindCardIcon.getVisibility()==View.VISIBLE && stepState!=-1) {
				moveNextActivity(FinacialBindStepsActivity.class,tempRequest);
			}
			break;
		case R.id.bankCardLayout: 
			if (tradeInfo!=null) {
				
				// Bank status 1 opens the card details with the bank object, bank info and support
				// phone; any other status starts the bind steps at stepState.
				if (tradeInfo.getBankStatus()==1) {
					Intent intent = new Intent();
					if (tradeInfo!=null && tradeInfo.getBankInfo()!=null) {
						intent.putExtra("bank",tradeInfo.getBankInfo());
						intent.putExtra("bankinfo",tradeInfo.getBankinfo());
						intent.putExtra("tel",tradeInfo.getSurpportTel());
						intent.setClass(this,FinacialBankCardActivity.class);
						startActivity(intent);
					}
					
				}
				else {
					moveNextActivity(FinacialBindStepsActivity.class,tempRequest);
				}
				
				
			}
			break;
		case R.id.setPassLayout: 
			if (tradeInfo!=null) {
				// A set password (status 1) overrides the index with 4; otherwise the bind steps
				// open at the current stepState.
				if (tradeInfo.getTradepwdStatus()==1) {
					tempRequest.setIndex(4);
					moveNextActivity(FinacialBindStepsActivity.class,tempRequest);
				}
				else {
					moveNextActivity(FinacialBindStepsActivity.class,tempRequest);
				}
				
			}
			break;
		}
	}
	
	
	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// Ends the pull-to-refresh before any checks so a rejected or unrelated reply still stops
		// the indicator.
		completeRefresh();
		
		if (requestID==196) {
			TradeLCBasicData responseData = FinancialResponseParser.parseAccountInfo(result);
			if (TradeLcResultChecker.checkLcResult(responseData, this, null)) {
				if (responseData.getAction().equals("getpaystatus")) {
					// An exception inside applyTradeInfo is only printed and can leave the rows
					// partly updated.
					try {
						applyTradeInfo(responseData);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
		}
		
	}
	
	private void applyTradeInfo(TradeLCBasicData info){
		if (info!=null) {
			tradeInfo=info;
			// Mobile, support bank and support phone overwrite the shared values only when
			// non-empty; bank maintenance and real name always overwrite.
			if (!StringUtils.isEmpty(info.getMobile())) {
				((MyApplication) getApplication()).mobile=info.getMobile();
			}
			if (!StringUtils.isEmpty(info.getSupportbank())) {
				((MyApplication) getApplication()).supportBank=info.getSupportbank();
			}
			if (!StringUtils.isEmpty(info.getSurpportTel())) {
				((MyApplication) getApplication()).supportTel=info.getSurpportTel();
			}
			((MyApplication) getApplication()).bankMaintain=info.getBankMaintain();
			((MyApplication) getApplication()).realName=info.getRealName();
			
			realNameText.setText(info.getRealName());
			if (info.getRealStatus()==1) {//实名认证成功
				bindNameIcon.setVisibility(View.GONE);
				bindCardIcon.setVisibility(View.GONE);
			}
			else {
				bindNameIcon.setVisibility(View.VISIBLE);
				bindCardIcon.setVisibility(View.VISIBLE);
			}
			
			cardNoText.setText(info.getIcCode());
			bankCardNoText.setText(info.getBankName());
			//交易密码 设置或修改
			passStateText.setText(info.getTradePwdState());
			
			
			 ((MyApplication) getApplication()).loginState=-1;
			// loginState was just reset to -1; for example status 1 with bank status 0 yields
			// stepState 2 and loginState 2, while status 1, bank 1 and password 1 leave loginState
			// at -1 and stepState unchanged.
			if (info.getRealStatus()==0) {//实名认证未开户
				//point to bindstep1
				stepState=1;
				((MyApplication) getApplication()).loginState=1;
			}
			else if (info.getRealStatus()==1) {//实名认证成功
				// Once verified, name and ID rows stop taking clicks.
				setNameLayout.setClickable(false);
				setIdLayout.setClickable(false);
				
				if (info.getBankStatus()==0) {//未绑定银行卡
					stepState=2;
					((MyApplication) getApplication()).loginState=2;
				}else if (info.getBankStatus()==1) {
					//已绑卡，检测密码
					
					if (info.getTradepwdStatus()==0) {//未设置交易密码
						// Step 3 means a card is bound but no trade password is set.
						stepState=3;
						//设置密码
						passTipText.setText("设置密码");
						
						((MyApplication) getApplication()).loginState=3;
					}
					else{//已设置
						//修改密码
						passTipText.setText("修改密码");
						((MyApplication) getApplication()).loginState=-1;
					}								
				}
			}
		}
		
		
	}


	@Override
	protected void pullDownRefresh() {
		// A pull-down sends the same status request as onResume.
		refreshData();
	}
	
}
