/*
 * Runs a simulated fund conversion screen. On create it binds the views, reads the fund codes and
 * names from initRequest, and queues request 267, which loads the convertible amount, the minimum
 * count and the superType flag. updateViewData receives both requests' results by ID and stores
 * amount, minCount, superType and transformResponse, which the submit path later checks the input
 * against. Typed or ratio-filled input passes through moneyWatcher and updateSubmitState, which
 * set submitDisabled and the button background. A valid submit opens FundOrderConfirmDialog with
 * the handler; a message with what == 1 sends request 199, and its success opens
 * FundTradeDetailActivity and finishes this screen.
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
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundDelegateAddResponse;
import com.priroren.stock.data.entity.FundTransformTypeResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundOrderConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 基金模拟转换页面
 */
public class FundVirtualTransformActivity extends SystemBasicSubActivity implements View.OnClickListener {
	private String relationName,parentId,stockCode,stockName,marketName,minCount,amount,inputMoney;
	private ImageView rightIconView;
	private TextView typeTipsView,bottomTipsView,titleView,fundInView,fundOutView,availableView,availableEstimateView,submitTextView;
	private Button fourButton,threeButton,halfButton,allButton;
	private EditText moneyEdit;
	private View titleBackView,titleShareView,fundOutContainer,fundInContainer,submitButton;
	private FundTransformTypeResponse transformResponse;
	private int superType;
	private StockDataContext stockDataContext;
	
	//输入金额监听
	private TextWatcher moneyWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(!inputLocked){
				inputMoney = s.toString();
				// The regex check comes before parseDouble so that partial text such as "." is
				// never parsed. For example, with amount "100.00" an input of "150" shows the
				// toast but does not block anything: the range is checked again in onClick.
				if(inputMoney.matches("\\d+\\.?\\d*") && !StringUtils.isEmpty(amount) && Double.parseDouble(inputMoney) > Double.parseDouble(amount)){
					ToastTool.showToast("超过可转换份额");
				}
				updateSubmitState();
			}
		}
	};
	/**
	 * Starts true in initViewData, and only updateSubmitState changes it, so submit clicks are
	 * ignored until valid input and a target fund code exist.
	 */
	private boolean submitDisabled;
	/**
	 * While true, edits are not copied into inputMoney and the submit button stays disabled.
	 */
	private boolean inputLocked;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_virtual_transform);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initViewData();
		refreshData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void refreshData() {
		// Refreshing only reloads the conversion info; the user's typed amount is kept.
		requestTransformInfo();
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		titleBackView = findViewById(R.id.fund_titleBackBtn);
		titleShareView = findViewById(R.id.fund_titleShareBtn);
		titleView = (TextView) findViewById(R.id.tv_titleName);
		rightIconView = (ImageView) findViewById(R.id.iv_right);
		
		fundOutContainer = findViewById(R.id.fund_out_container);
		fundInContainer = findViewById(R.id.fund_in_container);
		submitButton = findViewById(R.id.fund_submit);
		availableEstimateView = (TextView) findViewById(R.id.tv_available_estimate);
		availableView = (TextView) findViewById(R.id.tv_fund_available);
		submitTextView = (TextView) findViewById(R.id.tv_fund_submit);
		fundOutView = (TextView) findViewById(R.id.edit_fund_out);
		fundInView = (TextView) findViewById(R.id.edit_fund_in);
		moneyEdit = (EditText)findViewById(R.id.edit_money_count);
		typeTipsView = (TextView) findViewById(R.id.tv_type_tips);
		bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);

		// The watcher is attached before any text is set programmatically, so fillAmountByRatio's
		// setText also goes through it.
		moneyEdit.addTextChangedListener(moneyWatcher);

		fourButton = (Button) findViewById(R.id.fourBtn);
		threeButton = (Button) findViewById(R.id.threeBtn);
		halfButton = (Button) findViewById(R.id.halfBtn);
		allButton = (Button) findViewById(R.id.allBtn);
		fourButton.setOnClickListener(this);
		threeButton.setOnClickListener(this);
		halfButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		fundOutContainer.setOnClickListener(this);
		fundInContainer.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		typeTipsView.setOnClickListener(this);
		titleBackView.setOnClickListener(this);
		titleShareView.setOnClickListener(this);
	}

	/**
	 * 初始化基本数据
	 */
	private void initViewData(){
		titleView.setText("基金模拟转换");
		rightIconView.setImageResource(R.drawable.icon_fund_question_big);
		titleShareView.setVisibility(View.VISIBLE);
		
		parentId = initRequest.getParentId();
		relationName = initRequest.getRelationName();
		stockCode = initRequest.getStockCode();
		stockName = initRequest.getStockName();
		inputLocked = false;
		submitDisabled = true;
		// Names of 12 or more characters drop to text size 15 so they fit the field.
		if(stockName.length()>=12){
			fundOutView.setTextSize(15);
		}
		if(relationName.length()>=12){
			fundInView.setTextSize(15);
		}
		fundOutView.setText(stockName);
		fundInView.setText(relationName);
		moneyEdit.requestFocus();

		marketName = "基金市场";
	}
	
	/**
	 * 基金模拟转换详细情况
	 */
	public void requestTransformInfo(){
		// The source fund goes as codea and the target fund (parentId) as codeb; the reply arrives
		// in updateViewData under ID 267.
		List<KeyValueData> requestDatas = new ArrayList<>();
		requestDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
		requestDatas.add(new KeyValueData("codea", stockCode));
		requestDatas.add(new KeyValueData("codeb", parentId));
		requestDatas.add(new KeyValueData("fid", FundNavigator.portfolioFid));
		
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(267);
		requestContext.setKeyValueDatas(requestDatas);
		addRequestToRequestCache(requestContext);
	}
	
	/**
	 * 提交模拟基金转换
	 */
	public void submitTransform(){
		// inputMoney here is the text that onClick read when submit was pressed, already checked
		// against minCount and amount.
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("usertoken", UserManager.getToken()));
		datas.add(new KeyValueData("fid", FundNavigator.portfolioFid));
		datas.add(new KeyValueData("fundcode", stockCode)); // 转出基金代码
		datas.add(new KeyValueData("type", "12"));
		datas.add(new KeyValueData("money", inputMoney)); // 转换份额
		datas.add(new KeyValueData("buyfundcode", parentId));
		// superType comes from the 267 reply; submission cannot reach this point before that reply
		// exists, because onClick requires transformResponse.
		datas.add(new KeyValueData("issuper", superType + ""));
		
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(199);
		requestContext.setKeyValueDatas(datas);
		addRequestToRequestCache(requestContext);
	}
	
	/**
	 * Passed to the confirm dialog; only what == 1 triggers submission, and any other message is
	 * ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				submitTransformDelayed();
			}
		}
	};
	/**
	 * 提交模拟基金转换
	 */
	public void submitTransformDelayed(){
		submitTransform();
	}

	@Override
	protected void updateViewData(int reqID, String resultStr) {
		// On result 1 the detail page opens with the new delegate ID, type 1 and page 2, and this
		// screen finishes; the server message is shown as a toast in every non-null case.
		if (reqID == 199) {
			FundDelegateAddResponse addResponse = FundJsonResolver.parseFundDelegateAdd(resultStr);
			if(addResponse != null){
				if(addResponse.getResult() == 1){
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setId(addResponse.getDelegateID());
					requestContext.setType(1);
					requestContext.setCurPage(2);
					moveNextActivity(FundTradeDetailActivity.class, requestContext);
					finish();
				}
				ToastTool.showToast(addResponse.getMessage());
			}
		} else if(reqID == 267){
			transformResponse = FundJsonResolver
			.parseFundTransformType(resultStr);
			// An unparsable reply leaves the earlier state untouched, so if the first load fails,
			// transformResponse stays null and submit stays blocked.
			if (transformResponse == null)
				return;
			if (transformResponse.getResult() == 1) {
				marketName = "基金市场";
				amount = transformResponse.getAmount();
				minCount = transformResponse.getMinCount();
				superType = Integer.parseInt(transformResponse.getIssuper());
				typeTipsView.setText(transformResponse.getMinConvertCount());
				availableView.setText(transformResponse.getAmount());
				availableEstimateView.setText(transformResponse.getEstimateAmount());
				bottomTipsView.setText(transformResponse.getFeeHint());
				if(superType == 1){
					submitTextView.setText("转换");
				}else{
					submitTextView.setText("转换");
				}
			} else {
				// The failure branch fills the same fields as success, so limits and tips still
				// show, and it adds the server's message as a toast.
				marketName = "基金市场";
				amount = transformResponse.getAmount();
				minCount = transformResponse.getMinCount();
				superType = Integer.parseInt(transformResponse.getIssuper());
				typeTipsView.setText(transformResponse.getMinConvertCount());
				availableView.setText(transformResponse.getAmount());
				availableEstimateView.setText(transformResponse.getEstimateAmount());
				bottomTipsView.setText(transformResponse.getFeeHint());
				if(superType == 1){
					submitTextView.setText("转换");
				}else{
					submitTextView.setText("转换");
				}
				ToastTool.showToast(transformResponse.getMessage());
			}
		}
	}
	@Override
	protected void goBack() {
		this.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with RESULT_OK replaces the target fund code used as codeb and
		// buyfundcode. relationName is not changed, so the confirm dialog and the empty check
		// still use the name from initRequest.
		if(requestCode == 1 && resultCode == RESULT_OK){
			stockDataContext = (StockDataContext) data.getSerializableExtra("result");
			parentId = stockDataContext.getStockCode();
			fundInView.setText(stockDataContext.getStockName());
			updateSubmitState();
		}
	}

	/**
	 * For example, amount "1000" with denominator 3 gives "333.33". Locale.US keeps the decimal
	 * point, so the watcher's regex and parseDouble accept it. Does nothing until the 267 reply
	 * has set amount.
	 */
	private void fillAmountByRatio(int denominator){
		if(!StringUtils.isEmpty(amount)){
			inputMoney = String.format(Locale.US, "%.2f", Double.parseDouble(amount) / denominator);
			moneyEdit.setText(inputMoney);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// inputMoney is refreshed from the field on every click, before any branch reads it.
		inputMoney = moneyEdit.getText().toString();
		switch (v.getId()) {
		case R.id.fund_out_container:
		case R.id.fund_in_container:
			break;
		case R.id.tv_fund_submit:
		case R.id.fund_submit:
			// Blocks submission until info has loaded and updateSubmitState has enabled the
			// button.
			if (transformResponse == null || inputLocked || submitDisabled){
				return;
			}else{
				if (StringUtils.isEmpty(relationName) || StringUtils.isEmpty(inputMoney)) {
					ToastTool.showToast("数据不能为空，请重新填写");
					return;
				} else {
					// For example, with minCount "10" an input of "5" only shows the toast;
					// nothing is sent.
					if (Double.parseDouble(inputMoney) < Double.parseDouble(minCount)) {
						ToastTool.showToast("转出份额不低于" + minCount + "份");
					} else if (Double.parseDouble(inputMoney) > Double.parseDouble(amount)) {
						ToastTool.showToast("转出份额超过可用份额");
					} else {
						StringUtils.hideKeyboard(FundVirtualTransformActivity.this, moneyEdit);
						String stockNameText;
						if(stockName.length()<=10){
							stockNameText = stockName;
						}else{
							stockNameText = stockName.substring(0, 10)+"\n                        "+ stockName.substring(10);
						}
						String relationNameText;
						if(relationName.length()<=10){
							relationNameText = relationName;
						}else{
							relationNameText = relationName.substring(0, 10)+"\n                        "+ relationName.substring(10); 
						}
						
						FundOrderConfirmDialog confimDialog = new FundOrderConfirmDialog(FundVirtualTransformActivity.this, handler,
								"1.市        场："+marketName,
								"2.转出基金："+stockName,
								"3.转入基金："+relationName,
								"4.转出份额："+inputMoney,superType,"");
						if (!(confimDialog instanceof Dialog)) {
							confimDialog.show();
						} else {
							VdsAgent.showDialog((Dialog) confimDialog);
						}
					}
				}
			}
			break;
		case R.id.fourBtn:
			fillAmountByRatio(4);
			break;
		case R.id.threeBtn:
			fillAmountByRatio(3);
			break;
		case R.id.halfBtn:
			fillAmountByRatio(2);
			break;
		case R.id.allBtn:
			fillAmountByRatio(1);
			break;
		case R.id.tv_type_tips:
			if (transformResponse != null) {
				DialogHelper.showSingleDialogWithColor(transformResponse.getTips(),
						null, R.color.fund_operate_blue);
			}
			break;
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.fund_titleShareBtn:
			// Before the info has loaded there is no fee hint to show, so the click does nothing.
			if (transformResponse == null) {
				break;
			}
			// superType 2 gets the super-conversion title; every other value gets the ordinary
			// one.
			if(superType == 2){
				DialogHelper.showSingleDialogWithColor(transformResponse.getFeeHint(),
						"超级转换说明", R.color.fund_operate_blue);
			}else{
				DialogHelper.showSingleDialogWithColor(transformResponse.getFeeHint(),
						"普通转换说明", R.color.fund_operate_blue);
			}
			break;
		}
	}

	private void updateSubmitState() {
		// Enabled only for a number with digits, such as "12" or "0.5", that is not made up only
		// of zeros, dots or commas; "0.00" stays disabled. A target code is also required.
		if (!StringUtils.isEmpty(inputMoney)
				&& !StringUtils.isEmpty(parentId)
				&& !inputMoney.matches("[0,\\.]*")
				&& inputMoney.matches("\\d+\\.?\\d*")
				&& !inputLocked) {
			submitButton.setBackgroundResource(R.drawable.shape_pick_prize);
			submitDisabled = false;
		} else {
			submitDisabled = true;
			submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}
}
