/*
 * Runs a two-step flow: the user enters a phone number and a verification code, then sets a login
 * password, with the step shown chosen by the request type passed in at start. Clicks build
 * ActivityRequestContext objects and queue them with addRequestToRequestCache; each reply comes
 * back through updateViewData, keyed by request ID, and is parsed into UserData. The isBind flag
 * picks the binding requests (22, 101) over the register ones (26, 27). A Timer thread runs
 * CountdownTask, which posts messages to the handler so the code button is only changed on the UI
 * thread.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.Timer;
import java.util.TimerTask;

public class BindMobileActivity1 extends SystemBasicSubActivity implements View.OnClickListener{
    /**
     * Latest confirmed-password text, kept by repeatPwWatcher; newPwWatcher reads it to decide the
     * finish button colour.
     */
    private String repeatPw;

    /**
     * Runs on the Timer thread once a second, so it touches no views and only posts what=0
     * (seconds left) or what=1 (countdown over) to the handler.
     */
    private class CountdownTask extends TimerTask{

		@Override
		public void run() {
			if(countdownSeconds == 0){
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				// Cancels this task and timer and puts countdownSeconds back to 60, so the next
				// startCountdown starts a full minute again.
				resetCountdown();
			}else{
				Message msg = new Message();
				msg.what = 0;
				Bundle data = new Bundle();
				data.putString("index", countdownSeconds+"");
				msg.setData(data);
				handler.sendMessage(msg);
				// Starting at 60, ticks at 0 s through 59 s post "60" down to "1", and the tick at
				// 60 s finds zero and ends the countdown.
				countdownSeconds--;
			}
		}
    	
    }
    
    /**
     * Bound to the main thread's looper at construction, so its updates to receiveButton run on
     * the UI thread even though the messages come from the Timer thread.
     */
    Handler handler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what){
	           case 0:
	        	   String index = msg.getData().getString("index");
	        	   receiveButton.setBackgroundResource(R.drawable.login_gray);
		    	   receiveButton.setTextColor(getResColor(R.color.color_second_text));
		    	   receiveButton.setText(index + "秒");
	           break;
	           case 1:
	        	   // Re-enables the button that updateViewData disabled before the countdown
	        	   // started.
	        	   receiveButton.setEnabled(true);
		    	   receiveButton.setBackgroundResource(R.drawable.shape_pick_prize);
		    	   receiveButton.setTextColor(getResColor(R.color.color_white));
		    	   receiveButton.setText("获取验证码");
	           break;
	           default:
	           break;
	       }
        
       super.handleMessage(msg);
	}
	};

    
	@Override
	protected void setLayout() {
		setContentView(R.layout.bindmobile1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initData calls showStep, which uses the layouts and
		// step views found here.
		initViews();
		initData();
	}
	
	private LinearLayout firstLayout,secondLayout;
	private TextView phoneTextView,newPwTextView,repeatPwTextView;
    private EditText phoneEdit,authCodeEdit,newPwEdit,repeatPwEdit;
    private Button receiveButton;
    private RelativeLayout nextButton,finishButton;
    private ImageView showWordButton;
    private TextView finishText;
    private Timer timer;
    private CountdownTask countdownTask;
    /**
     * isBind comes from the starting request and picks the binding request IDs and toasts over the
     * register ones; passwordVisible tracks the show/hide state of both password fields.
     */
    private boolean isBind,passwordVisible = false;
    /**
     * requestType is also the first step shown; only when it is 0 does Back on the password step
     * return to the phone step.
     */
    private int countdownSeconds = 60,requestType;
    private TextView stepFirstText,stepSecondText;
    private View stepLine;
    
	private void initViews(){
		firstLayout = (LinearLayout)findViewById(R.id.firstLayout);
		secondLayout= (LinearLayout)findViewById(R.id.secondLayout);
		firstLayout.setVisibility(View.VISIBLE);
		secondLayout.setVisibility(View.GONE);
		
		stepFirstText = (TextView)findViewById(R.id.tv_step_first);
		stepSecondText= (TextView)findViewById(R.id.tv_step_second);
		stepLine      = findViewById(R.id.step_line);
		
		phoneTextView = (TextView)findViewById(R.id.tv_phone);
		newPwTextView = (TextView)findViewById(R.id.tv_newpw);
		repeatPwTextView = (TextView)findViewById(R.id.tv_repeatpw);
		phoneTextView.setOnClickListener(this);
		newPwTextView.setOnClickListener(this);
		repeatPwTextView.setOnClickListener(this);
		
		phoneEdit = (EditText)findViewById(R.id.phoneView);
		authCodeEdit=(EditText)findViewById(R.id.authCodeView);
		phoneEdit.addTextChangedListener(phoneWatcher);
		authCodeEdit.addTextChangedListener(authCodeWatcher);
		
		receiveButton = (Button)findViewById(R.id.receiveBtn);
		receiveButton.setOnClickListener(this);

		nextButton=(RelativeLayout)findViewById(R.id.nextBtn);
		nextButton.setOnClickListener(this);

		newPwEdit = (EditText)findViewById(R.id.newpw);
		repeatPwEdit = (EditText)findViewById(R.id.repeatpw);
		newPwEdit.addTextChangedListener(newPwWatcher);
		repeatPwEdit.addTextChangedListener(repeatPwWatcher);
		
		showWordButton = (ImageView)findViewById(R.id.showWordBtn);

		finishButton =(RelativeLayout)findViewById(R.id.finishBtn);
		finishText = (TextView)findViewById(R.id.finishText);
		showWordButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}

    /**
     * Sets the text fields to "" before any typing, so the watchers' trim() checks never meet
     * null; for example, phoneWatcher reads authCode.
     */
    private void initData(){
		phone="";
		authCode="";
		newPw="";
		repeatPw="";
		isBind = initRequest.isBoo();
		requestType = initRequest.getType();
		titleRefreshBtn.setVisibility(View.GONE);
		showStep(requestType);
		// This timer and task are created but not scheduled; startCountdown schedules a fresh task
		// when a code request succeeds.
		timer = new Timer();
		countdownTask = new CountdownTask();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown and drops any queued tick messages, so no message reaches the
		// handler to change receiveButton after the activity is gone.
		resetCountdown();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void refreshData() {
		
	}

    /**
     * Latest phone, code and new-password text. The finish button sends phone, which was last set
     * by the phone watcher or a next/code click, because the password step has no phone field.
     */
    private String phone,authCode,newPw;
	@Override
	protected void updateViewData(int requestID,String result) {
		super.updateViewData(requestID, result);
		// A reply that cannot be parsed gets one generic failure toast whatever the request ID,
		// chosen only by isBind.
		UserData userData = ApiResponseParser.parseLoginResponse(result);
		if (userData==null){
    		if(isBind){
    			ToastTool.showToast("绑定失败,请重试");
    		}else{
    			ToastTool.showToast("注册失败,请重试");
    		}
    		return;
    	}
		String flag=userData.getResult();
		// Each request ID succeeds only when UserManager.isFlagOn accepts the result flag;
		// otherwise the server's message is shown.
		if(requestID==26){
			//注册时的验证码
			if(!UserManager.isFlagOn(flag)){
				ToastTool.showToast(userData.getMessage());
			}else{
				// Disabling the button before starting the countdown stops another code request
				// until the handler's what=1 message re-enables it.
				receiveButton.setEnabled(false);
				startCountdown(); //倒计时
				ToastTool.showToast("验证码已下发");
			}
		}else if(requestID==128){
			//提交手机号和验证码
			if(!UserManager.isFlagOn(flag)){
				ToastTool.showToast(userData.getMessage());
			}else{
				// On success, returns the phone under "mobile" with result code 2 and closes the
				// screen.
				showStep(1);
				Intent intent=new Intent();
				intent.putExtra("mobile", phone);
				setResult(2, intent);
				Log.v("", "手机号绑定成功。。。。");
				finish();
			}
		}else if(requestID==27){
			//设置登录密码，向服务器提交密码
		   if(!UserManager.isFlagOn(flag)){
			   ToastTool.showToast(userData.getMessage());
		   }else{
			   ToastTool.showToast("设置新密码成功");
			   finish();
		   }
		}else if(requestID==101){
			//绑定手机号
			if(!UserManager.isFlagOn(flag)){
				ToastTool.showToast(userData.getMessage());
			}else{
				// Writes a shared static in UserManager, so other screens can read the new binding
				// state after this one closes.
				UserManager.pendingMobileState="已绑定";
				ToastTool.showToast("绑定成功");
				finish();
			}
		}else if(requestID==22){
			//绑定手机时的验证码
			if(!UserManager.isFlagOn(flag)){
				ToastTool.showToast(userData.getMessage());
			}else{
				receiveButton.setEnabled(false);
				startCountdown(); //倒计时
				ToastTool.showToast("验证码已下发");
			}
		}
	}
	
	/**
	 * Safe to call repeatedly: null checks guard both cancels, and nulling the timer makes
	 * startCountdown build a new one, because a cancelled Timer cannot schedule again.
	 */
	private void resetCountdown(){
		if(timer!=null){
			timer.cancel();
		}
		if(countdownTask!=null){
			countdownTask.cancel();
		}
		timer=null;
		countdownTask=null;
		countdownSeconds=60;
	}
	
	private void startCountdown(){
		if(timer==null){
			timer=new Timer();
		}
		countdownTask=new CountdownTask();
		// Zero delay and a 1000 ms period, so the first second value appears at once.
		timer.schedule(countdownTask, 0, 1000);
	}
	
	@Override
	protected void goBack() {
		// Uses which layout is visible to decide: the phone step always closes the screen, and the
		// password step goes back only when the screen started on the phone step.
		if(firstLayout.isShown()){
	        finish();
		}else if(secondLayout.isShown()){
			if(requestType==0){
				showStep(0);
			}else{
			    finish();
			}
		}
	}

	/**
	 * Index 0 shows the phone step and 1 the password step; any other value changes nothing. The
	 * casts need the step labels' backgrounds to be GradientDrawable shapes in the layout.
	 */
	private void showStep(int index){
		switch (index){
		case 0:
			titleNameView.setText("绑定手机号");
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
			
			((GradientDrawable)stepFirstText.getBackground()).setColor(getResColor(R.color.fund_operate_red));
			stepLine.setBackgroundColor(getResColor(R.color.color_gray));
			((GradientDrawable)stepSecondText.getBackground()).setColor(getResColor(R.color.color_gray));
		break;
		case 1:
			titleNameView.setText("设置登录密码");
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
			
			((GradientDrawable)stepFirstText.getBackground()).setColor(getResColor(R.color.fund_operate_red));
			stepLine.setBackgroundColor(getResColor(R.color.fund_operate_red));
			((GradientDrawable)stepSecondText.getBackground()).setColor(getResColor(R.color.fund_operate_red));
		break;
		}
	}
	
	/**
	 * Backs the clear buttons. Setting the EditText to "" also fires its watcher, which hides the
	 * clear button and greys the action button again. Clearing the phone also clears the code.
	 */
	private void clearInput(View view){
		int id = view.getId();
		if(id == R.id.tv_phone){
		phone="";
		phoneEdit.setText(phone);
		authCode="";
		authCodeEdit.setText(authCode);
		nextButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		}else if(id == R.id.tv_newpw){
		newPw="";
		newPwEdit.setText(newPw);
		finishButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		}else if(id == R.id.tv_repeatpw){
		repeatPw="";
		repeatPwEdit.setText(repeatPw);
		finishButton.setBackgroundResource(R.drawable.shape_button_gray_n);
		}
	}

    TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			phone=s.toString();
			
			if(StringUtils.containsSpace(phone)){
				// Deleting from the Editable runs this watcher again on the shorter text, so
				// spaces are removed one at a time. For example, "138 0" becomes "1380", and the
				// return skips work on the old text.
				s.delete(StringUtils.indexOfSpace(phone),StringUtils.indexOfSpace(phone)+1);
				ToastTool.showToast("不可输入空格");
				return;
			}
		    // Eleven characters, a mainland mobile number's length, is where the code button turns
		    // active-coloured; only the colour changes, and the click still checks the format.
		    if(phone.length()>=11){
			    receiveButton.setBackgroundResource(R.drawable.shape_pick_prize);
			}else{
				receiveButton.setBackgroundResource(R.drawable.shape_button_gray_n);
			}
			if(!StringUtils.isEmpty(phone)){
				phoneTextView.setVisibility(View.VISIBLE);
			}else{
				phoneTextView.setVisibility(View.GONE);
			}
			// Next is coloured active only when both phone and code hold non-blank text.
			if("".equals(phone.trim())||"".equals(authCode.trim())){
				nextButton.setBackgroundResource(R.drawable.shape_button_gray_n);
			}else{
				nextButton.setBackgroundResource(R.drawable.shape_pick_prize);
			}
		}
    };
    
    TextWatcher authCodeWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			authCode=s.toString();
			
			// No return here; the nested watcher call after the delete has already stored the
			// cleaned code in the field this check reads.
			if(StringUtils.containsSpace(authCode)){
				s.delete(StringUtils.indexOfSpace(authCode),StringUtils.indexOfSpace(authCode)+1);
				ToastTool.showToast("不可输入空格");
			}
			if("".equals(phone.trim())||"".equals(authCode.trim())){
				nextButton.setBackgroundResource(R.drawable.shape_button_gray_n);
			}else{
				nextButton.setBackgroundResource(R.drawable.shape_pick_prize);
			}
		}
    };
    
    
    TextWatcher newPwWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			newPw=s.toString();
			if(StringUtils.containsSpace(newPw)){
				s.delete(StringUtils.indexOfSpace(newPw),StringUtils.indexOfSpace(newPw)+1);
				ToastTool.showToast("不可输入空格");
				return;
			}
			if(!StringUtils.isEmpty(newPw)){
				newPwTextView.setVisibility(View.VISIBLE);
			}else{
				newPwTextView.setVisibility(View.GONE);
			}
			
			// Finish is coloured active only when both password fields are non-blank; matching and
			// length are checked only when it is clicked.
			if("".equals(newPw.trim())||"".equals(repeatPw.trim())){
				finishButton.setBackgroundResource(R.drawable.shape_button_gray_n);
			}else{
				finishButton.setBackgroundResource(R.drawable.shape_pick_prize);
			}
		}
    };
    
    TextWatcher repeatPwWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			repeatPw=s.toString();
			if(StringUtils.containsSpace(repeatPw)){
				s.delete(StringUtils.indexOfSpace(repeatPw),StringUtils.indexOfSpace(repeatPw)+1);
				ToastTool.showToast("不可输入空格");
				return;
			}
			if(!StringUtils.isEmpty(repeatPw)){
				repeatPwTextView.setVisibility(View.VISIBLE);
			}else{
				repeatPwTextView.setVisibility(View.GONE);
			}
			
			if("".equals(newPw.trim())||"".equals(repeatPw.trim())){
				finishButton.setBackgroundResource(R.drawable.shape_button_gray_n);
			}else{
				finishButton.setBackgroundResource(R.drawable.shape_pick_prize);
			}
		}
    };
    
	@Instrumented
	@Override
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Dispatches by view id because one listener serves the clear buttons, next, code,
		// show-password and finish.
		int id = view.getId();
		if(id == R.id.tv_phone){
			clearInput(phoneTextView);
		}else if(id == R.id.tv_newpw){
			clearInput(newPwTextView);
		}else if(id == R.id.tv_repeatpw){
			clearInput(repeatPwTextView);
		}else if(id == R.id.nextBtn){
			phone=phoneEdit.getText().toString();
			if(StringUtils.isEmpty(phone)){		    
		    	ToastTool.showToast("请输入手机号");
		    	return;
		    }
		    // Both empty and badly formatted numbers stop here with a toast, before any request is
		    // queued.
		    if(!StringUtils.isPhoneNumber(phone)){
		    	ToastTool.showToast("手机号码格式错误");
		    	return;
		    }
		    String authCode1=authCodeEdit.getText().toString();
			if(StringUtils.isEmpty(authCode1)){			
				ToastTool.showToast("请输入验证码");
				return;
			}
			ActivityRequestContext activityRequestContext = new ActivityRequestContext(128);
			activityRequestContext.setUserPhone(phone);
			activityRequestContext.setVerifyCode(authCode1);
			addRequestToRequestCache(activityRequestContext);
		}else if(id == R.id.receiveBtn){
			phone=phoneEdit.getText().toString();
			if(StringUtils.isEmpty(phone)){		    
		    	ToastTool.showToast("请输入手机号");
		    	return;
		    }
		    if(!StringUtils.isPhoneNumber(phone)){
		    	ToastTool.showToast("手机号码格式错误");
		    	return;
		    }
		    
		    // The code request does not send the user's code; its verify-code field carries an MD5
		    // of the phone and a fixed suffix, and the register variant adds "1" between them.
		    showDialog(0);
			ActivityRequestContext ctx = new ActivityRequestContext();
			if(isBind){
				ctx.setRequestID(22);
				ctx.setVerifyCode(StringUtils.md5(phone + "acmetrade"));
			}else{
				ctx.setRequestID(26);
				ctx.setVerifyCode(StringUtils.md5(phone + "1" + "acmetrade"));
			}
			ctx.setUserPhone(phone);
			addRequestToRequestCache(ctx);
		}else if(id == R.id.showWordBtn){
			// Toggles both password fields together between hidden and visible input types, and
			// swaps the eye icon to match.
			if(passwordVisible){
				showWordButton.setImageResource(R.drawable.pwd_hide);
				passwordVisible=false;
				newPwEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |  
				    	InputType.TYPE_CLASS_TEXT);
			    repeatPwEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |  
				    	InputType.TYPE_CLASS_TEXT);
			}else{
				showWordButton.setImageResource(R.drawable.pwd_show);
				passwordVisible=true;
				newPwEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			    repeatPwEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
		}else if(id == R.id.finishBtn){
			String pw=newPwEdit.getText().toString();
			// This local shadows the repeatPw field, so the check uses the text as it is at click
			// time.
			String repeatPw=repeatPwEdit.getText().toString();
			if(StringUtils.isEmpty(pw)){			
				ToastTool.showToast("请输入密码");
				return;
			}
			if(StringUtils.isEmpty(repeatPw)){			
				ToastTool.showToast("请输入重复密码");
				return;
			}
			if(!repeatPw.equals(pw)){
				ToastTool.showToast("前后密码不一致");
				return;
			}
			int pwLen=pw.length();
			// Inclusive limits, so a length of 5 is rejected while 6 and 16 are accepted.
			if(pwLen<6||pwLen>16){
				ToastTool.showToast("请输入6到16位密码");
				return;
			}
			showDialog(0);
			if(isBind){
				ActivityRequestContext activityRequestContext = new ActivityRequestContext(101);
				activityRequestContext.setUserPhone(phone);
				activityRequestContext.setUserPw(pw);
				addRequestToRequestCache(activityRequestContext);
			}else{
				ActivityRequestContext activityRequestContext = new ActivityRequestContext(27);
				activityRequestContext.setUserPhone(phone);
				activityRequestContext.setUserPw(pw);
				// The register request also carries an MD5 of phone, password and the fixed suffix
				// as its verify code.
				activityRequestContext.setVerifyCode(StringUtils.md5(phone+pw+"acmetrade"));
				addRequestToRequestCache(activityRequestContext);
			}
		}
	}

}
