/*
 * Lets the user view and edit alert settings for one stock: upper and lower price limits, up and
 * down rate thresholds, on/off flags for a report, a notice and suspension pushes, and a remark.
 * onCreate wires the views and queues request 19. Its reply reaches updateViewData, which fills
 * the controls through applyAlertData and keeps the loaded values in lastAlertDatas. Switch
 * toggles, and focus changes once settings have loaded, call autoSubmitAlert, which silently sends
 * request 20 when the nine-field array differs from lastAlertDatas. The talk button calls
 * submitAlert instead, whose reply is reported by toast and may close the screen. Both paths share
 * validateInput, and the shared autoSubmit flag decides whether a request-20 reply is reported.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.PushSettings;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.AlertResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.SlipButton;

import java.util.Arrays;

public class AlertStockActivity extends SystemBasicSubActivity {

	/**
	 * Overlay that showGuideOnce displays and hideGuide hides.
	 */
	private LinearLayout guideLayout;
	private RelativeLayout stockLayout, noticeLayout;
	private LinearLayout alertLayout, alertSetLayout;
	private ImageView guideImageView;
	
	//股票名称、最新价和涨跌幅
	private TextView stockNameView, newPriceView, upDownView ;
	
	/**
	 * Opens AlertHelpActivity when tapped; hidden for markets where
	 * StockMarketUtil.isSpecialMarket holds.
	 */
	private ImageView intelligentAlertView;
	
	//股票类型标识
	private String stockMark;
	//预警输入框
	private EditText upPriceEdit, downPriceEdit, upRateEdit, downRateEdit ;
	//标签备注
	private EditText remarkEdit;
	
	/**
	 * 消息提醒
	 */
	private SlipButton upSplitButton, downSplitButton, upRateSplitButton, downRateSplitButton, reportSplitButton;
	/***
	 * 通知
	 */
	private SlipButton noticeSlipButton;
	
	//停复牌推送消息
	private SlipButton stockSplitButton;
	 
	//存储上一次提交预警数据，避免重复提交
	private String[] lastAlertDatas;
	
	//提交成功后是否留在当前界面
	boolean keepOpen = false;
	/**
	 * 设置价格保留三位小数
	 */
	TextWatcher pricePrecisionWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		// Shared by both price edits, which keep at most three decimals.
		@Override
		public void afterTextChanged(Editable s) {
			//设置精度三位小数
			trimToThreeDecimals(s);
		}
	};
	
	/**
	 * 设置涨跌率保留2位小数
	 */
TextWatcher ratePrecisionWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		// Shared by both rate edits, which keep at most two decimals.
		@Override
		public void afterTextChanged(Editable s) {
			//设置精度两位小数
			trimToTwoDecimals(s);
		}
	};
	
	TextWatcher alternatePriceWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			//设置精度三位小数
			trimToThreeDecimals(s);
		}
	};
	
	TextWatcher fallbackPriceWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			//设置精度三位小数
			trimToThreeDecimals(s);
		}
	};
	
	/**
	 * Same order as switchButtons and priceEdits, so index i of each array is one alert (0 upper
	 * price, 1 lower price, 2 up rate, 3 down rate); updateSwitchesForFocus relies on this
	 * alignment.
	 */
	private int[] editTextIds = { R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4 };
	private SlipButton[] switchButtons = new SlipButton[4];
	private EditText[] priceEdits = new EditText[4];
	//是否为自动提交
	private boolean autoSubmit = false;
	/**
	 * Sent unchanged as index 8 of every submitted array; nothing here assigns it another value.
	 */
	private String extraFlag = "0";
	/**
	 * Acts only when a view gains focus. It switches on the alert paired with the focused edit and
	 * switches off any paired alert whose edit is empty. Once loaded settings exist, it also
	 * auto-submits the whole current state, so moving between fields saves the edits made so far.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus){
				// The remark edit has no entry in editTextIds, so for it updateSwitchesForFocus
				// only clears empty alerts, and the suspension switch is turned on here.
				int id = v.getId();
				//获得焦点时，联动打开按钮
				if(id == R.id.editText5){
					stockSplitButton.setCheck(true);
					stockSplitButton.invalidate();
					updateSwitchesForFocus(id);
				}else{
					updateSwitchesForFocus(id);
				}
				
				// focusEditByIndex hides the cursor on the edits it does not focus, so the cursor
				// is restored whenever an edit regains focus.
				if(v instanceof EditText){
					((EditText) v).setCursorVisible(true);
				}
				// lastAlertDatas stays null until request 19 returns a non-empty array, so focus
				// changes before the settings load send nothing.
				if(lastAlertDatas != null){
					autoSubmitAlert(id);
				}
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleNameView.setText("预警提醒设置");
		
		// stockMark decides which sections are shown below and whether validateInput checks rate
		// limits.
		stockMark = initRequest.getStockMark();
		
		talkBtn.setVisibility(View.VISIBLE);
		talkText.setText("提交");
		talkText.setTextColor(Color.parseColor("#458cf5"));
		// The title-bar talk button acts as the submit button; clickListener routes its id to
		// submitAlert.
		talkBtn.setOnClickListener(clickListener);
		
		//预警提醒设置头部LinearLayout
		alertLayout = (LinearLayout) this.findViewById(R.id.alertLayout);
		//预警提醒设置LinearLayout
		alertSetLayout = (LinearLayout) this.findViewById(R.id.alertSetLayout);
		//通知布局
		noticeLayout = (RelativeLayout) this.findViewById(R.id.noticeLayout);
		alertLayout.setOnClickListener(clickListener);
		
		//股票信息
		stockLayout = (RelativeLayout) this.findViewById(R.id.stockLayout);
		
		//股票名称、最新价和涨跌幅
		stockNameView = (TextView) this.findViewById(R.id.stockNameView);
		newPriceView = (TextView) this.findViewById(R.id.newPriceView);
		upDownView = (TextView) this.findViewById(R.id.UpDownView);
		
		// The header starts from initRequest values; updateViewData replaces price and rate when
		// request 19 answers.
		stockNameView.setText(initRequest.getStockName());
		newPriceView.setTextColor(StockFormatter.colorByPercentString(initRequest
				.getUpdownRate()));
		newPriceView.setText(StockFormatter.dashIfEmpty(initRequest
				.getNewPrice()));
		upDownView.setTextColor(StockFormatter.colorByPercentString(initRequest
				.getUpdownRate()));
		upDownView.setText(StockFormatter.dashIfEmpty(initRequest
				.getUpdownRate()));
		
		//智能预警
		intelligentAlertView = (ImageView) this.findViewById(R.id.intelligentAlert);
		intelligentAlertView.setOnClickListener(clickListener);
		
		upPriceEdit = (EditText) this.findViewById(R.id.editText1);
		downPriceEdit = (EditText) this.findViewById(R.id.editText2);
		
		upRateEdit = (EditText) this.findViewById(R.id.editText3);
		downRateEdit = (EditText) this.findViewById(R.id.editText4);
		
		remarkEdit = (EditText) this.findViewById(R.id.editText5);
		upPriceEdit.setOnFocusChangeListener(focusListener);
		downPriceEdit.setOnFocusChangeListener(focusListener);
		upRateEdit.setOnFocusChangeListener(focusListener);
		downRateEdit.setOnFocusChangeListener(focusListener);
		remarkEdit.setOnFocusChangeListener(focusListener);
		
		// Only the four threshold edits get precision watchers; the remark is free text.
		upPriceEdit.addTextChangedListener(pricePrecisionWatcher);
		downPriceEdit.addTextChangedListener(pricePrecisionWatcher);
		
		upRateEdit.addTextChangedListener(ratePrecisionWatcher);
		downRateEdit.addTextChangedListener(ratePrecisionWatcher);
		
		// Index i here is validateInput index i + 1, which is how focusEditByIndex finds the edit
		// to focus.
		priceEdits[0] = upPriceEdit;
		priceEdits[1] = downPriceEdit;
		priceEdits[2] = upRateEdit;
		priceEdits[3] = downRateEdit;
		
		upSplitButton = (SlipButton) this.findViewById(R.id.upSplitbutton);
		downSplitButton = (SlipButton) this.findViewById(R.id.downSplitbutton);
		
		upRateSplitButton = (SlipButton) this.findViewById(R.id.upRateSplitbutton);
		downRateSplitButton = (SlipButton) this.findViewById(R.id.downRateSplitbutton);
		reportSplitButton = (SlipButton) this.findViewById(R.id.reportSplitbtn);
		
		noticeSlipButton =  (SlipButton) this.findViewById(R.id.notieSlipBtn);
		
		stockSplitButton =  (SlipButton) this.findViewById(R.id.stockSplitbtn);
		
		switchButtons[0] = upSplitButton;
		switchButtons[1] = downSplitButton;
		switchButtons[2] = upRateSplitButton;
		switchButtons[3] = downRateSplitButton;
		
		// All switches start off, so only loaded values or the special-market rule below turn them
		// on.
		upSplitButton.setCheck(false);
		downSplitButton.setCheck(false);
		upRateSplitButton.setCheck(false);
		downRateSplitButton.setCheck(false);
		reportSplitButton.setCheck(false);
		noticeSlipButton.setCheck(false);
		stockSplitButton.setCheck(false);
		
		guideLayout = (LinearLayout) this.findViewById(R.id.guideLayout);
		guideImageView = (ImageView) this.findViewById(R.id.guideImg);
		// 股票详情
		stockLayout.setOnClickListener(clickListener);
		
		// 根据股票类型决定是否显示相关控件
		if (!"8".equals(stockMark) && !"6".equals(stockMark)
				&& !"3".equals(stockMark) && !"4".equals(stockMark)) {
			
			// With the outer check, the alert set is made visible only when stockMark is none of
			// 8, 6, 3, 4, 14 or 15, and the notice layout only when it is none of 8, 6, 3, 4 or 7.
			if(!"14".equals(stockMark) && !"15".equals(stockMark)){
				alertSetLayout.setVisibility(View.VISIBLE);
				//对特殊市场，默认展开停复牌按钮
				if(StockMarketUtil.isSpecialMarket(stockMark)){
					// applyAlertData only ever switches controls on, so this default survives even
					// when the loaded suspension field is empty.
					stockSplitButton.setCheck(true);
					intelligentAlertView.setVisibility(View.GONE);
				}
			}
			
			if (!"7".equals(stockMark)) {
				noticeLayout.setVisibility(View.VISIBLE);
			}
			
		}
		
		//价格区间提醒监听
		upSplitButton
				.SetOnChangedListener(new SlipButton.OnChangedListener() {
					// Switching on only moves focus to the paired edit; the focus listener then
					// switches it on and auto-submits. Switching off passes -1, which matches no
					// edit id, so only switches with empty edits are cleared before
					// auto-submitting.
					@Override
					public void onChanged(boolean CheckState) {
						// 价格区间提醒按钮打开,获取焦点
						if (CheckState) {
							upPriceEdit.requestFocus();
						}
						else
						{
							updateSwitchesForFocus(-1);
							autoSubmitAlert(-1);
						}
					}
				});

		// Same pattern as the upper price switch, for the lower price edit.
		downSplitButton
				.SetOnChangedListener(new SlipButton.OnChangedListener() {
					@Override
					public void onChanged(boolean CheckState) {
						// 价格区间提醒按钮打开,获取焦点
						if (CheckState) {
							downPriceEdit.requestFocus();
						}
						else
						{
							updateSwitchesForFocus(-1);
							autoSubmitAlert(-1);
						}
					}
				});

		upRateSplitButton
				.SetOnChangedListener(new SlipButton.OnChangedListener() {
					@Override
					public void onChanged(boolean CheckState) {
						// 涨幅提醒按钮打开,获取焦点
						if (CheckState) {
							upRateEdit.requestFocus();
						}
						else
						{
							updateSwitchesForFocus(-1);
							autoSubmitAlert(-1);
						}
					}
				});

		downRateSplitButton
				.SetOnChangedListener(new SlipButton.OnChangedListener() {
					@Override
					public void onChanged(boolean CheckState) {
						// 跌幅提醒按钮打开,获取焦点
						if (CheckState) {
							downRateEdit.requestFocus();
						}
						else
						{
							updateSwitchesForFocus(-1);
							autoSubmitAlert(-1);
						}
					}
				});
		
		// The notice and suspension switches have no paired edit, so any toggle just clears empty
		// alerts and auto-submits.
		noticeSlipButton
		.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean CheckState) {
				updateSwitchesForFocus(-1);
				autoSubmitAlert(-1);
			}
		});
		
		stockSplitButton
		.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean CheckState) {
				updateSwitchesForFocus(-1);
				autoSubmitAlert(-1);
			}
		});
		
		showDialog(0);
		// Request 19 loads the saved settings for this inner code and user token; the reply comes
		// back through updateViewData.
		ActivityRequestContext requestContext = new ActivityRequestContext(19);
		requestContext.setInnerCode(initRequest.getInnerCode());
		requestContext.setUserToken(UserManager.getToken());
		
		addRequestToRequestCache(requestContext);
		
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.alertset);
	}

	/**
	 * 点击事件：股票详情、收起键盘、智能预警、提交
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// stockLayout opens the detail screen, alertLayout hides the keyboard,
			// intelligentAlert opens the help screen, and any other id, which here can only be the
			// talk button, submits.
			int id = v.getId();
			if (id == R.id.stockLayout) {
				
				if (initRequest != null) {
					ActivityRequestContext requestContext = ActivityRequestContextFactory
							.createTimeTypeRequest(StockMarketUtil
									.toMarketId(initRequest.getStockMark()),
									initRequest.getInnerCode(), initRequest
											.getStockCode(), initRequest
											.getStockName(), initRequest
											.getStockMark());
					moveNextActivity(StockDetailActivity.class,
							requestContext);
				}
				return;
			} else if (id == R.id.alertLayout) {
				try {
					// getCurrentFocus can return null when no view has focus, which makes this
					// call throw; the catch keeps the tap harmless.
					InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
					manager.hideSoftInputFromWindow(AlertStockActivity.this
							.getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			} else if (id == R.id.intelligentAlert) {
				
				moveNextActivity(AlertHelpActivity.class, false);
				
			} else {
				submitAlert();
			}
		}
	};

	/**
	 * Positions match the array submitAlert builds: 0 to 3 threshold values, 4 report, 5 notice, 6
	 * suspension, 7 remark; later positions are ignored. An empty string leaves its control
	 * untouched, so its switch stays off. setText runs the precision watchers, so loaded values
	 * are trimmed like typed ones. The array becomes the baseline that autoSubmitAlert compares
	 * against; a null or empty array leaves lastAlertDatas null.
	 */
	public void applyAlertData(String[] alertDatas) {
		if(alertDatas != null){
			int length = alertDatas.length;
			if(length > 0){
				lastAlertDatas = alertDatas;
				for(int date=0;date < alertDatas.length;date ++){
					String data = alertDatas[date];
					if(!"".equals(data)){
						if(date == 0){
							upSplitButton.setCheck(true);
							upSplitButton.invalidate();
							upPriceEdit.setText(data);
						}else if(date == 1){
							downSplitButton.setCheck(true);
							downSplitButton.invalidate();
							downPriceEdit.setText(data);
						}else if(date == 2){
							upRateSplitButton.setCheck(true);
							upRateSplitButton.invalidate();
							upRateEdit.setText(data);
						}else if(date == 3){
							downRateSplitButton.setCheck(true);
							downRateSplitButton.invalidate();
							downRateEdit.setText(data);
						}else if(date == 4){
							reportSplitButton.setCheck(true);
							reportSplitButton.invalidate();
						}else if(date == 5){
							noticeSlipButton.setCheck(true);
							noticeSlipButton.invalidate();
						}
						//停复牌
						else if(date == 6){
							stockSplitButton.setCheck(true);
							stockSplitButton.invalidate();
						}
						//标签备注
						else if(date == 7){
							remarkEdit.setText(data);
						}
					}
				}
			}
		}
	}
	/**
	 * 控制开关：获得焦点的输入框打开开关，空输入框关闭开关
	 * @param focusId
	 */
	private void updateSwitchesForFocus(int focusId){
		// Example: with the lower price edit focused, switch 1 goes on, and switch 0 goes off only
		// if the upper price edit is empty; a filled edit keeps its switch as it was. Passing -1
		// or the remark id matches nothing, so only the clearing half runs.
		for(int i=0;i < editTextIds.length;i ++){
			if(editTextIds[i] == focusId){
				switchButtons[i].setCheck(true);
				switchButtons[i].invalidate();
			}else if(isEditEmpty(editTextIds[i])){
				switchButtons[i].setCheck(false);
				switchButtons[i].invalidate();
			}
		}
	}
	
	/**
	 * index is 1-based as in validateInput: index 2 focuses priceEdits[1], the lower price, and
	 * hides the cursor on the other three.
	 */
	private void focusEditByIndex(int index){
		for(int i=0;i< priceEdits.length;i ++){
			if(i == index - 1){
				priceEdits[i].requestFocus();
				priceEdits[i].invalidate();
			}else{
				priceEdits[i].setCursorVisible(false);
				priceEdits[i].invalidate();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		showGuideOnce();//首次进入显示引导页
	}
	
	/**
	 * A stored value of 1 marks the guide as shown. It is written as soon as the guide is
	 * displayed, so later visits skip it.
	 */
	private void showGuideOnce(){

	    //判断是否显示过引导页，只第一次显示，若显示过，记录标记，之后都不再显示
	    int isShown=PrefsHelper.getInt2(AlertStockActivity.this, "quant_alert_guide");
		if(isShown==1){
		}else{
			if(guideLayout!=null && guideLayout.getVisibility() !=View.VISIBLE){
				guideLayout.setVisibility(View.VISIBLE);

				guideLayout.setOnClickListener(new AlertStockClickListener(
						AlertStockActivity.this));
				final View imageView = findViewById(R.id.guideImg);
				setImagebg(imageView,R.drawable.marketremind_trackmatte);
				
				PrefsHelper.putInt(AlertStockActivity.this, "quant_alert_guide", 1);
			}
		}
	}

	final void hideGuide(View v) {
		guideLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 判断编辑框是否为空
	 * @return
	 */
	private boolean isEditEmpty(int editId){
		String content= ((EditText)findViewById(editId)).getText().toString();
		if (content==null ||"".equals(content)){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	protected void refreshData() {
		
	}
	
	@Override
	protected void updateViewData(final int reqCode, final String resultMsg) {
		super.updateViewData(reqCode, resultMsg);
		if (reqCode == 19){
			// Controls are filled first so that lastAlertDatas is set. The header then shows the
			// price the parser stored, which validateInput reads back from newPriceView as the
			// bound for the price limits.
			applyAlertData(AlertResponseParser.parseQuoteSummary(resultMsg));
			
			//最新价
			newPriceView.setTextColor(StockFormatter.colorByPercentString(AlertResponseParser.nowPrice));
			newPriceView.setText(StockFormatter.dashIfEmpty(AlertResponseParser.nowPrice));
			
			//涨跌幅
			upDownView.setTextColor(StockFormatter.colorByPercentString(AlertResponseParser.upDownRate));
			upDownView.setText(StockFormatter.appendPercent(AlertResponseParser.upDownRate, false));
		}
		//预警设置提交 
		else if (reqCode == 20){
			// autoSubmit holds the mode of the most recent submit call, so a reply is reported
			// only when the last submit was manual.
			if(!autoSubmit){
				// Stays -1 if parsing throws, which leads to the failure toast.
				int result = -1;
				try{
					result = AlertResponseParser.parseTradeStatus(resultMsg);
				}catch(Exception e){
				}
				// Result 0 is success; PushSettings.isAllowed with key 4 then decides between
				// closing the screen and staying open for more edits.
				if(result == 0){
					ToastTool.showToast("设置成功");
					//用户选着推送开关
					keepOpen = PushSettings.isAllowed(AlertStockActivity.this, 4);

					//未开启时返回，否则留在当前界面继续编辑
					if (!keepOpen) {
						finish();
					} else {

					}
				}else{
					ToastTool.showToast("设置失败,请重新提交");
				}
			}
		}
	}
	
	/**
	 * 提交预警设置前进行输入验证，验证通过后提交。
	 */
	private void submitAlert(){
		// Manual path: any checked alert that fails validateInput aborts the whole submit, with
		// focus left on the bad edit; unchecked alerts are sent as empty strings. Unlike
		// autoSubmitAlert, it always sends, calls showDialog(0), and leaves lastAlertDatas
		// unchanged.
		autoSubmit = false;
		String[] alertDatas = new String[9];
		//上限
		if(upSplitButton.isChecked()){
			String data = upPriceEdit.getText().toString();
			// For the price limits, an empty checked edit fails here, because the unparsed value
			// stays -1 and is out of range.
			if(validateInput(data, 1)){
				alertDatas[0] = data;
			}else{
				return;
			}
		}else{
			alertDatas[0] = "";
		}
		//下限
		if(downSplitButton.isChecked()){
			String data = downPriceEdit.getText().toString();
			if(validateInput(data, 2)){
				alertDatas[1] = data;
			}else{
				return;
			}
		}else{
			alertDatas[1] = "";
		}
		//上涨
		if(upRateSplitButton.isChecked()){
			String data = upRateEdit.getText().toString();
			if(validateInput(data, 3)){
				alertDatas[2] = data;
			}else{
				return;
			}
		}else{
			alertDatas[2] = "";
		}
		//下跌
		if(downRateSplitButton.isChecked()){
			String data = downRateEdit.getText().toString();
			if(validateInput(data, 4)){
				alertDatas[3] = data;
			}else{
				return;
			}
		}else{
			alertDatas[3] = "";
		}
		
		//日报
		if(reportSplitButton.isChecked()){
			// Indices 4 to 6 carry "1" or "0" from the switch states.
			alertDatas[4] = "1";
			
		}
		else
		{
			alertDatas[4] = "0";
		}
		
		//通知
		if(noticeSlipButton.isChecked()){
			alertDatas[5] = "1";
		}
		else
		{
			alertDatas[5] = "0";
		}
		
		//停复牌
		if(stockSplitButton.isChecked()){
			alertDatas[6] = "1";
		}
		else
		{
			alertDatas[6] = "0";
		}
		//标签备注
		alertDatas[7] = remarkEdit.getText().toString();
		
		alertDatas[8] = extraFlag;
		
		showDialog(0);
		ActivityRequestContext requestContext = new ActivityRequestContext(20);
		requestContext.setInnerCode(initRequest.getInnerCode());
		requestContext.setUserToken(UserManager.getToken());
		requestContext.setAlertDatas(alertDatas);
		addRequestToRequestCache(requestContext);
	}
	
	/**
	 * 自动提交数据，与上次数据相同时不提交
	 */
	private void autoSubmitAlert(int focusId){
		// Builds the same array as submitAlert, but a checked alert with an empty edit is accepted
		// and sent as "", so switching an alert on before typing raises no toast. A non-empty
		// invalid value still aborts without sending.
		autoSubmit = true;
		String[] alertDatas = new String[9];
		//上限
		if(upSplitButton.isChecked()){
			String data = upPriceEdit.getText().toString();
			if(StringUtils.isEmpty(data) || validateInput(data, 1)){
				alertDatas[0] = data;
			}else{
				return;
			}
		}else{
			alertDatas[0] = "";
		}
		//下限
		if(downSplitButton.isChecked()){
			String data = downPriceEdit.getText().toString();
			if(StringUtils.isEmpty(data) || validateInput(data, 2)){
				alertDatas[1] = data;
			}else{
				return;
			}
		}else{
			alertDatas[1] = "";
		}
		//上涨
		if(upRateSplitButton.isChecked()){
			String data = upRateEdit.getText().toString();
			if(StringUtils.isEmpty(data) || validateInput(data, 3)){
				alertDatas[2] = data;
			}else{
				return;
			}
		}else{
			alertDatas[2] = "";
		}
		//下跌
		if(downRateSplitButton.isChecked()){
			String data = downRateEdit.getText().toString();
			if(StringUtils.isEmpty(data) || validateInput(data, 4)){
				alertDatas[3] = data;
			}else{
				return;
			}
		}else{
			alertDatas[3] = "";
		}
				
		//日报
		if(reportSplitButton.isChecked()){
			alertDatas[4] = "1";
			
		}
		else
		{
			alertDatas[4] = "0";
		}
		
		/***
		 * 通知
		 */
		if(noticeSlipButton.isChecked()){
			alertDatas[5] = "1";
		}
		else
		{
			alertDatas[5] = "0";
		}
		
		//停复牌
		if(stockSplitButton.isChecked()){
			alertDatas[6] = "1";
		}
		else
		{
			alertDatas[6] = "0";
		}
		
		//标签备注
		alertDatas[7] = remarkEdit.getText().toString();
		
		alertDatas[8] = extraFlag;
		
		// When the assembled array equals the baseline, nothing is sent. After a change, the new
		// array replaces the baseline before the request is queued, so refocusing without further
		// edits sends nothing. A baseline of a different length never matches.
		if(lastAlertDatas == null || !Arrays.equals(lastAlertDatas, alertDatas)){
			lastAlertDatas = alertDatas;
			ActivityRequestContext requestContext = new ActivityRequestContext(20);
			requestContext.setInnerCode(initRequest.getInnerCode());
			requestContext.setUserToken(UserManager.getToken());
			requestContext.setAlertDatas(alertDatas);
			addRequestToRequestCache(requestContext);
		}
		
	}
	
	/**
	 * index is 1-based: 1 upper price, 2 lower price, 3 up rate, 4 down rate. On failure it
	 * toasts, focuses the offending edit and returns false; otherwise it returns true.
	 */
	private boolean validateInput(String data,int index){
		boolean result = true;
		//上、下限
		if(index == 1 || index == 2){
			String newPrice = newPriceView.getText().toString();
			float price = -1f;
			float newPrice1 = -1;
			try{
				newPrice1 = Float.parseFloat(newPrice);
			}catch(Exception e){
			}
			// The current price comes from newPriceView text; any text that does not parse leaves
			// -1, so price limits are refused until a numeric price is shown.
			if(newPrice1 < 0){
				ToastTool.showToast("输入范围为0.01~99999.99");
				focusEditByIndex(index);
				return false;
			}
			
			// Valid range is 0 < price < 100000, and unparsable input stays -1 and is refused.
			// Example: at a current price of 10.5, an upper limit of 10.5 fails and 10.51 passes,
			// while a lower limit must be below 10.5.
			try{
				price = Float.parseFloat(data);
			}catch(Exception e){
			}
			//范围:0.01~99999.99
			if((price <=0) || (price>=100000)){
				ToastTool.showToast("第" + index + "项输入范围为0.01~99999.99");
				focusEditByIndex(index);
				return false;
			}
			//上限需要大于现价
			if(index == 1){
				if(price <= newPrice1){
					ToastTool.showToast("第" + index + "项小于现价");
					focusEditByIndex(index);
					return false;
				}
			}
			//下限需要小于现价
			else if(index == 2){
				if(price >= newPrice1){
					ToastTool.showToast("第" + index + "项大于现价");
					focusEditByIndex(index);
					return false;
				}
			}
			
		}
		//上涨、下跌
		else if(index == 3 || index == 4){
			//部分市场涨跌幅限制为0.01~10.00
			if(StockMarketUtil.isSimpleAShare(stockMark)){
				// Rate limits are checked only where isSimpleAShare holds, as 0 < rate <= 10, so
				// 10 passes and 10.01 fails; other markets take the rate text without checks.
				float price = -1f;
				try{
					price = Float.parseFloat(data);
				}catch(Exception e){
				}
				if(price <= 0 || price > 10){
					ToastTool.showToast("第" + index + "项输入范围为0.01~10.00");
					focusEditByIndex(index);
					return false;
				}
			}
			
		}
		return result;
	}
	
	/**
	 * 设置三位精度
	 * @param s
	 */
	private void trimToThreeDecimals(Editable s){
		try {
			String sourceText = s.toString().trim();
			int pointIndex = sourceText.indexOf(".");
			if (pointIndex != -1) {// 小数点存在
				if (pointIndex + 1 < sourceText.length()) {
					String nummer = sourceText.substring(
							pointIndex + 1,
							sourceText.length());

					// Example: in "12.3456" the point is at 2 and there are four decimals, so
					// s.delete(5, 7) leaves "12.345"; "1.234" gives delete(5, 5), an empty range.
					// Android calls afterTextChanged again after the delete, and that pass finds
					// three decimals and removes nothing.
					if (nummer.length() >= 3) {
						s.delete(pointIndex + 4, sourceText.length());
					}
				}
			}
		} catch (Exception e) {
			// If the delete throws, the exception is printed and the text stays as typed.
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * 设置两位精度
	 * @param s
	 */
	private void trimToTwoDecimals(Editable s){
		try {
			String sourceText = s.toString().trim();
			int pointIndex = sourceText.indexOf(".");
			if (pointIndex != -1) {// 小数点存在
				if (pointIndex + 1 < sourceText.length()) {
					String nummer = sourceText.substring(pointIndex + 1,
							sourceText.length());

					if (nummer.length() >= 2) {
						// Example: in "5.678" the point is at 1, so s.delete(4, 5) leaves "5.67";
						// text with one decimal or none is left untouched.
						s.delete(pointIndex + 3, sourceText.length());
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
