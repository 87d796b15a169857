/*
 * Shows a statement page with an agree check that must be ticked before submitting. onCreate binds
 * the views and listeners, then sends request 450 carrying the user token; a non-empty reply that
 * parses sets fixed title and body text. The agreed flag is the shared state: tapping the bottom
 * tip flips it along with the check icon and the submit button's look, and submit is refused with
 * a toast while it is false. Back and close both go through a confirm dialog whose confirm action
 * finishes the page.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LoginNewResponse;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class FundPopDialogActivity extends SystemBasicSubActivity implements
		View.OnClickListener {
	private View submitButton;
	private TextView titleText, contentText, bottomTipsText;
	private ImageView checkIcon;
	/**
	 * Starts false, so submit is refused until the bottom tip has been tapped once.
	 */
	boolean agreed = false;
	/**
	 * A value of 1 slides the page up from the bottom on resume and out on pause; any other value
	 * keeps the default transitions.
	 */
	int animType;
	
	
	@Override
    protected void setLayout() {
        this.setContentView(R.layout.login_new);
    }



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
		refreshData();
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		if(animType == 1){
			overridePendingTransition(R.anim.bottom_in_fast,
					R.anim.nochange_inout_fast);
		}
	}




	@Override
	protected void onPause() {
		super.onPause();
		if(animType == 1){
			overridePendingTransition(R.anim.nochange_inout_fast,
						R.anim.bottom_activity_out_fast);
		}
	}




	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		contentText = (TextView) findViewById(R.id.tv_content);
		bottomTipsText = (TextView) findViewById(R.id.tv_bottom_tips);
		checkIcon = (ImageView) findViewById(R.id.iv_bottom_tips);
		submitButton = findViewById(R.id.btnSubmit);
	}

	private void bindListeners() {
		bottomTipsText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);
	}
	
	private void requestAgreement(){
		List<KeyValueData> mKeyValueDatas = new ArrayList<KeyValueData>();
		// The token is the only parameter sent with request 450.
		mKeyValueDatas.add(new KeyValueData("usertoken", UserManager
				.getToken()));
		ActivityRequestContext mRequestContext = new ActivityRequestContext();
		mRequestContext.setRequestID(450);
		mRequestContext.setKeyValueDatas(mKeyValueDatas);
		addRequestToRequestCache(mRequestContext);
	}
	
	@Override
	protected void refreshData() {
		requestAgreement();
		
	}



	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		switch (requestID) {
		case 450:
			if (!StringUtils.isEmpty(result)) {
				LoginNewResponse loginNewResponse = CommonResponseParser.fromJson2(
						result, LoginNewResponse.class);
				// Only a non-null parse matters here; the title and body shown are fixed strings,
				// not read from the reply.
				if (loginNewResponse != null) {
					showAgreement();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 展示声明内容
	 */
	private void showAgreement() {
		titleText.setText("声明");
		contentText.setText("根据协议我已经阅读");
	}
	
	/**
	 * Does not call super, so the back key only shows the dialog. The page closes only through
	 * onConfirm, and onCancel leaves it open.
	 */
	@Override
	protected void goBack() {
		FundConfirmDialog fundConfirmDialog = new FundConfirmDialog(this, "",
				"确定放弃阅读", "继续", "放弃", new FundConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        FundPopDialogActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
		VdsAgent.showDialog(fundConfirmDialog);
		
		return;

	}
	

	/**
	 * 验证合法性
	 */
	private boolean isSelectionValid(int id) {
		boolean retValue = true;
		// Only the submit button is gated; the tip and close clicks always pass.
		if (id == R.id.btnSubmit && !agreed) {
			retValue = false;
			ToastTool.showToast("未选中");
		}

		return retValue;
	}

	private void updateSubmitButton(View view) {
		if (view.getId() == R.id.btnSubmit) {
			if (agreed) {
				// The tag records the enabled state, and the background changes with it.
				submitButton.setTag(true);
				submitButton.setBackgroundResource(R.drawable.login_btn);
			} else {
				submitButton.setTag(false);
				submitButton.setBackgroundResource(R.drawable.login_btn_disable);
			}
		}
	}


	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int id = view.getId();
		// Passing submitButton itself means its look is refreshed from the current flag before any
		// check runs.
		updateSubmitButton(submitButton);
		if (isSelectionValid(id)) {
			if (id == R.id.tv_bottom_tips) {
				if (agreed) {
					checkIcon.setImageResource(R.drawable.icon_fund_selectno);
					agreed = false;
					updateSubmitButton(submitButton);
				} else {
					checkIcon.setImageResource(R.drawable.icon_fund_selected);
					agreed = true;
					updateSubmitButton(submitButton);
				}
				
			} else if(id == R.id.btnSubmit){
				// Sets result code 12 and sends request 450 again; this branch does not finish the
				// page.
				setResult(12);
				requestAgreement();
			}else if(id == R.id.btnClose){
				this.goBack();
			}
		}
	}


	

}
