/*
 * Shows the outcome of a financial purchase, filling result texts from a JSON string carried in
 * the launching request and offering follow-up navigation. onCreate looks up the views, then
 * bindResultData reads the request type and JSON, then setClickListeners wires the buttons;
 * refreshData is empty, so nothing is requested on open. The request type picks the layout: type 1
 * hides the third section, its line and the assets button, while any other type hides the invite
 * button. Later results for request IDs 196 or 197 whose action is "purchase" blank all six result
 * texts.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;

import org.json.JSONObject;

/**
 * 类描述：理财购买结果界面
 */
public class FinancialPurchaseResultActivity extends SystemBasicSubActivity
		implements View.OnClickListener {
	//金额
	private TextView amountText;
	/**
	 * Filled from the "valueday" JSON key; payDayText, showTimeText, startProfitText and
	 * showPayText take "payday", "showtime", "startprofit" and "showpay" the same way.
	 */
	private TextView validDayText;
	private TextView payDayText;
	private TextView showTimeText;
	private TextView startProfitText;
	private TextView showPayText;
	private Button inviteButton;
	//理财首页
	private Button myAssetsButton;
	/**
	 * The layouts and line are only hidden for request type 1.
	 */
	private RelativeLayout section2Layout, section3Layout;
	private View section2Line;

	//进入的子类型
	private int requestType = 1;
	
	/**
	 * Raw JSON text taken from the request's main title name; it is read only inside
	 * bindResultData.
	 */
	private String infoJson;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_purchase_result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be looked up first because bindResultData and setClickListeners dereference
		// them.
		findViews();
		bindResultData();
		setClickListeners();
		refreshData();
	}

	private void findViews(){
		amountText = (TextView)findViewById(R.id.result1Text);
		validDayText = (TextView)findViewById(R.id.result2Text);
		payDayText = (TextView)findViewById(R.id.result3Text);
		showTimeText = (TextView)findViewById(R.id.resultTip1Text);
		startProfitText = (TextView)findViewById(R.id.resultTip2Text);
		showPayText = (TextView)findViewById(R.id.resultTip3Text);
		inviteButton = (Button)findViewById(R.id.inviteFriends);
		myAssetsButton = (Button)findViewById(R.id.myAssets);
		section2Layout = (RelativeLayout) findViewById(R.id.section2Layout);
		section3Layout = (RelativeLayout) findViewById(R.id.section3Layout);
		section2Line  = findViewById(R.id.section2Line);
	}


	private void bindResultData(){
		titleNameView.setText("购买结果");
		
		// The talk button doubles as a "完成" (done) button whose click only finishes this screen.
		talkBtn.setVisibility(View.VISIBLE);
		talkText.setText("完成");
		talkText.setTextColor(getResColor(R.color.color_finacial_button_s));
		// With no initRequest, requestType stays 1 but nothing is hidden or filled, so the screen
		// shows the layout's own defaults.
		if(initRequest!=null){
			requestType= initRequest.getType();
			
			if (requestType==1) {
				//购买结果：隐藏第三段和我的资产按钮
				section3Layout.setVisibility(View.GONE);
				section2Line.setVisibility(View.GONE);
				myAssetsButton.setVisibility(View.GONE);
				inviteButton.setText("购买理财产品");
			}
			else {
				inviteButton.setVisibility(View.GONE);
			}
	
			
			// Only keys present and non-null overwrite text; for example {"showamount":"1000.00"}
			// sets the amount and leaves the other five texts as laid out.
			infoJson = initRequest.getMainTitleName();
			if (!StringUtils.isEmpty(infoJson)) {
				// Malformed JSON throws in the constructor and is only printed, leaving every text
				// untouched; a failure part-way keeps the texts already set.
				try {
					JSONObject obJsonObject = new JSONObject(infoJson);

					if (!obJsonObject.isNull("showamount"))
						amountText.setText(obJsonObject.getString("showamount"));
					if (!obJsonObject.isNull("showtime"))
						showTimeText.setText(obJsonObject.getString("showtime"));
					if (!obJsonObject.isNull("valueday"))
						validDayText.setText(obJsonObject.getString("valueday"));
					
					if (!obJsonObject.isNull("startprofit"))
						startProfitText.setText(obJsonObject.getString("startprofit"));
					if (!obJsonObject.isNull("payday"))
						payDayText.setText(obJsonObject.getString("payday"));
					if (!obJsonObject.isNull("showpay"))
						showPayText.setText(obJsonObject.getString("showpay"));
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);

				}
			}
		}
	}
	
	private void setClickListeners(){
		inviteButton.setOnClickListener(this);
		myAssetsButton.setOnClickListener(this);
		talkBtn.setOnClickListener(this);
	}

	@Override
	protected void refreshData() {
		
	}
	
	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// Other request IDs are handled only by the superclass.
		if (requestID==196||requestID==197) {
			TradeLCBasicData responseData = FinancialResponseParser.parseAccountInfo(result);
			// Only a response that passes checkLcResult and reports the "purchase" action clears
			// the texts.
			if (TradeLcResultChecker.checkLcResult(responseData, this, null)) {
				if (responseData.getAction().equals("purchase")) {
					clearResultTexts();
				}
			}
		}
	}
	
	private void clearResultTexts(){
		amountText.setText("");
		validDayText.setText("");
		payDayText.setText("");
		showTimeText.setText("");
		startProfitText.setText("");
		showPayText.setText("");
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// This button is hidden unless requestType is 1, and the check below ignores clicks for
		// any other type.
		case R.id.inviteFriends: 
			/**
			 * 购买类型，跳转到产品列表显示页
			 */
			if (requestType==1) {
				ActivityRequestContext tempRequest = new ActivityRequestContext();
				// Type 0 is passed to the product list; this screen finishes so Back does not
				// return to a stale result.
				tempRequest.setType(0);
				moveNextActivity(FinancialProductListActivity.class,tempRequest);
				finish();
			}

			break;
		case R.id.myAssets: 
			ActivityRequestContext tempRequest = new ActivityRequestContext();
			// Type 1 is passed to the financial home screen before this screen finishes.
			tempRequest.setType(1);
			moveNextActivity(FinancialHomeActivity.class,tempRequest);
			finish();

			break;
		case R.id.talkBtn: 
			finish();
			break;
		}
	}
}
