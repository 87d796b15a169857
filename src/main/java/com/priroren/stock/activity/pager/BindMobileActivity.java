/*
 * Runs a two-mode screen that either binds a phone number or resets a password by SMS code, with
 * the mode taken from the launching intent. Button clicks check input and queue request contexts
 * by request ID, and updateViewData later routes each parsed reply by that same ID. After a code
 * request succeeds, a Timer task counts down from 60 and posts messages to a Handler, which
 * relabels the send button and enables it again at zero. The countdown fields are shared between
 * the timer thread and the UI, and stopCountdown resets them so the next start begins fresh.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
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
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.Timer;
import java.util.TimerTask;

public class BindMobileActivity extends SystemBasicSubActivity {
	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
    private EditText phoneInput;
    private EditText authCodeInput;
    private Button receiveButton;
    private RelativeLayout nextButton;
    private EditText passwordInput;
    private ImageView showWordButton;
    private RelativeLayout finishButton;
    private TextView finishText;

    /**
     * Tracks whether the password field shows plain text; flipped only by the eye button.
     */
    private boolean passwordVisible = false;
    /**
     * True selects the phone-binding flow (request IDs 22 and 101, title "绑定手机号"); false selects
     * password recovery (26 and 27); read by several handlers.
     */
    private boolean bindMode;

    /**
     * Counts down once per timer tick; the task posts 60, 59, … 1, then at 0 signals the end, so
     * the countdown lasts 61 ticks.
     */
    private int secondsLeft = 60;// 秒

    /**
     * Set by the next and receive buttons and sent again with the final password request, so the
     * final step uses the last number entered.
     */
    private String userPhone;

    /** 定时器 */
    private Timer countdownTimer;

    /** 定时器任务 */
    private CountdownTask countdownTask;

    @Override
	public void getInitBundle() {
    	// Without extras the mode is false; with no intent at all the field keeps its default of
    	// false.
    	Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				bindMode = false ;
			} else {
				bindMode = bundle.getBoolean("boo");
			}
		}
	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.bindmobile);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		firstLayout = (LinearLayout) this.findViewById(R.id.firstLayout);
		secondLayout = (LinearLayout) this.findViewById(R.id.secondLayout);
		firstLayout.setVisibility(View.VISIBLE);
		secondLayout.setVisibility(View.GONE);
		
		 phoneInput = (EditText)findViewById(R.id.phoneView);
		 authCodeInput = (EditText)findViewById(R.id.authCodeView);
		 receiveButton = (Button)findViewById(R.id.receiveBtn);
		 nextButton = (RelativeLayout)findViewById(R.id.nextBtn);
		 nextButton.setOnClickListener(buttonClickListener);
		 receiveButton.setOnClickListener(buttonClickListener);
		 
		 passwordInput = (EditText)findViewById(R.id.newpw);
		 passwordInput.addTextChangedListener(noSpaceWatcher);
		 showWordButton = (ImageView)findViewById(R.id.showWordBtn);
		 finishButton = (RelativeLayout)findViewById(R.id.finishBtn);
		 finishText = (TextView)findViewById(R.id.finishText);
		 showWordButton.setOnClickListener(buttonClickListener);
		 finishButton.setOnClickListener(buttonClickListener);
		 // Must run after finishText is found, because it writes that view's label.
		 updateTitle();
		 // Only prepared here; nothing is scheduled until a code request succeeds and
		 // startCountdown runs.
		 countdownTimer = new Timer();
		 countdownTask = new CountdownTask();
	}
	
	public void updateTitle() {
		if(bindMode){
			finishText.setText("绑定");
			titleNameView.setText("绑定手机号");
		} else {
			finishText.setText("完成修改");
			titleNameView.setText("密码找回");
		}
	}
	
	/**
	 * Nulls both fields after cancelling because a cancelled Timer cannot schedule again, so
	 * startCountdown must build a new one; it also resets the counter to 60 for the next run.
	 */
	private void stopCountdown(){
		if(countdownTimer != null){
			countdownTimer.cancel();
		}
		if(countdownTask != null){
			countdownTask.cancel();
		}
		countdownTimer = null;
		countdownTask = null;
		secondsLeft = 60;
	}
	
	/**
	 * Always makes a new task, since a TimerTask instance can be scheduled only once.
	 */
	private void startCountdown(){
		if(countdownTimer == null){
			countdownTimer = new Timer();
		}
		countdownTask = new CountdownTask();
		// Zero delay shows "60秒" at once, then one tick per 1000 ms.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}
	private class CountdownTask extends TimerTask{
		@Override
        public void run() {	        
            // Runs on the Timer thread, so it only posts messages and leaves the view changes to
            // countdownHandler.
            if(  secondsLeft == 0 ){
            	Message message = new Message();
    			message.what = 1 ;
    			countdownHandler.sendMessage(message);	
    			stopCountdown();
            } else {	        	
            	Message message = new Message();
    			message.what = 0 ;
    			Bundle b = new Bundle();
    			b.putString("index", "" + secondsLeft );
    			message.setData(b);	
    			countdownHandler.sendMessage(message);
    			// Decrements after posting, so the value sent is the one shown; for example the
    			// first tick sends 60 and leaves 59.
    			secondsLeft-- ;
            }	
        }		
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
		// Stops the timer before clearing the handler queue, so no new tick is posted after the
		// queue is emptied.
		stopCountdown();
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	protected void refreshData() {
		
	}
	
	
	@Override
	protected void updateViewData(int requestID, String pJsonData) {
		super.updateViewData(requestID, pJsonData);
		// A null result covers any reply that cannot be parsed; the toast then only depends on the
		// mode, whatever the request was.
		UserData mUserData = ApiResponseParser.parseLoginResponse(pJsonData) ;
		if( mUserData == null ){
			if(bindMode) {
				ToastTool.showToast("绑定失败,请重试");
			} else {
				ToastTool.showToast("注册失败,请重试");
			}
			return ;
		}
		String m_sResult = mUserData.getResult();
		//找回密码的验证码数据返回
		if (requestID == 26) {
			if (UserManager.isFlagOn(m_sResult)) {
				//关闭发送按钮
				receiveButton.setEnabled(false);		
				startCountdown();
				ToastTool.showToast("验证码已下发");
			}
			else
			{
				ToastTool.showToast(mUserData.getMessage());
			}
		}
		//绑定手机号的数据返回
		else if (requestID == 128) {
			if(UserManager.isFlagOn(m_sResult))
			{
				Intent intent = new Intent();
				intent.putExtra("mobile", userPhone);
				// Hands the bound number back to the caller with result code 2, unlike the 101
				// branch, which uses RESULT_OK.
				this.setResult(2, intent);
				((MyApplication) this.getApplication()).phoneStep = 0;
				
				Log.v("", "手机号绑定成功。。。。");
				finish();
			}
			else
			{
				ToastTool.showToast(mUserData.getMessage());
			}
		}
		//找回密码返回结果
		else if (requestID == 27) {
			if(UserManager.isFlagOn(m_sResult))
			{		
				ToastTool.showToast("设置新密码成功");
				//密码设置成功，返回原来界面
				finish();
			}
			else
			{
				ToastTool.showToast(mUserData.getMessage());
			}
		}
		//绑定手机号的数据返回
		else if (requestID == 101) {
			if(UserManager.isFlagOn(m_sResult))
			{
				// Marks the user's mobile state as bound in shared state before returning the
				// number to the caller.
				UserManager.pendingMobileState = "已绑定";
				ToastTool.showToast("绑定成功");
				
				Intent intent = new Intent();
				intent.putExtra("mobile", userPhone);
				this.setResult(RESULT_OK, intent);
				((MyApplication) this.getApplication()).phoneStep = 0;
				finish();
			}
			else
			{
				ToastTool.showToast(mUserData.getMessage());
			}
		}
		//绑定手机号的验证码数据返回
		else if (requestID == 22) {
			// The button stays disabled until the countdown's end message re-enables it, which
			// blocks repeat code requests for about 60 seconds.
			if (UserManager.isFlagOn(m_sResult)) {
				//关闭发送按钮
				receiveButton.setEnabled(false);		
				startCountdown();
				ToastTool.showToast("验证码已下发");
			}
			else
			{
				ToastTool.showToast(mUserData.getMessage());
			}
		}

	}
	
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Dispatches on the clicked view's ID; IDs not listed are ignored.
			int i = v.getId();
			if (i == R.id.nextBtn) {
				//点击下一步提交手机号和验证码数据
				userPhone = phoneInput.getText().toString();
				if (StringUtils.isEmpty(userPhone)) {
					ToastTool.showToast("请输入手机号");
					return ;
				} else {
					if (!StringUtils.isPhoneNumber(userPhone)) {
						ToastTool.showToast("手机号码格式错误");
						return ;
					}
				}
				String code = authCodeInput.getText().toString();
				if (StringUtils.isEmpty(code)) {
					ToastTool.showToast("请输入验证码");
					return ;
				}

				// Uses the constructor that takes the ID directly, and sends the same ID in both
				// modes.
				ActivityRequestContext mRequestContext = new ActivityRequestContext(128);
				mRequestContext.setUserPhone(userPhone);
				mRequestContext.setVerifyCode(code);
				addRequestToRequestCache(mRequestContext);
											
			} else if (i == R.id.receiveBtn) {
				//获取验证码
				userPhone = phoneInput.getText().toString();
				if (StringUtils.isEmpty(userPhone)) {
					ToastTool.showToast("请输入手机号");
					return ;
				} else {
					if (!StringUtils.isPhoneNumber(userPhone)) {
						ToastTool.showToast("手机号码格式错误");
						return ;
					}
				}
				
				// Shows the progress dialog before queuing the request.
				showDialog(0);
				ActivityRequestContext mRequestContext = new ActivityRequestContext();
				if(bindMode)
				{
					mRequestContext.setRequestID(22);
					// The verify field carries an MD5 of the phone number plus a fixed suffix, and
					// the suffix differs by mode, so each request type gets its own digest.
					mRequestContext.setVerifyCode(StringUtils.md5(userPhone + "examplesalt"));
				}
				else
				{
					mRequestContext.setRequestID(26);
					mRequestContext.setVerifyCode(StringUtils.md5(userPhone + "1examplesalt"));
				}
				mRequestContext.setUserPhone(userPhone);
				addRequestToRequestCache(mRequestContext);
			} else if (i == R.id.showWordBtn) {
				
				// Switching the input type swaps between masked and plain password display; the
				// icon is updated to match.
				if (passwordVisible) {
					showWordButton.setImageResource(R.drawable.pwd_hide);
					passwordVisible = false;
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					showWordButton.setImageResource(R.drawable.pwd_show);
					passwordVisible = true;
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
								
			} else if (i == R.id.finishBtn) {
				//提交密码	
				String password = passwordInput.getText().toString();
				if (StringUtils.isEmpty(password)) {
					ToastTool.showToast("请输入密码");
					return ;
				}
				
				// Allows lengths 6 through 16 inclusive; for example 5 characters are rejected and
				// 16 are accepted.
				int len = password.length();
				if (len < 6 || len > 16) {
					ToastTool.showToast("请输入6到16位密码");
					return ;
				}
				
				showDialog(0);
				if(bindMode)
				{
					ActivityRequestContext mRequestContext = new ActivityRequestContext(101);
					mRequestContext.setUserPhone(userPhone);
					mRequestContext.setUserPw(password);
					addRequestToRequestCache(mRequestContext);
				}
				else
				{
					ActivityRequestContext mRequestContext = new ActivityRequestContext(27);
					mRequestContext.setUserPhone(userPhone);
					mRequestContext.setUserPw(password);
					// Only the recovery request carries a digest, made from phone, password and a
					// fixed suffix in that order.
					mRequestContext.setVerifyCode(StringUtils.md5(userPhone + password + "examplesalt"));
					addRequestToRequestCache(mRequestContext);
				}
								
			} 
		}
		
    };
		
    
    /**
     * Created with the activity on the main thread, so handleMessage runs there and can safely
     * touch receiveButton.
     */
    Handler countdownHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
			
    		// Message 0 shows the remaining seconds in a grey style; message 1 restores the
    		// enabled "获取验证码" look.
    		switch(msg.what)
			{
				case 0:
					String index = msg.getData().getString("index");
					receiveButton.setBackgroundResource(R.drawable.login_gray);
					receiveButton.setTextColor(getResColor(R.color.color_second_text));
					receiveButton.setText(index +"秒");
					break ;
				case 1:
					//重新启用发送按钮
					receiveButton.setEnabled(true);		
					receiveButton.setBackgroundResource(R.drawable.shape_pick_prize);
					receiveButton.setTextColor(getResColor(R.color.color_white));
					receiveButton.setText("获取验证码");
					break ;
			}
			super.handleMessage(msg);
		}
	};
	

	
	
    
	/**
	 * Removes spaces from the new password as they are typed.
	 */
	TextWatcher noSpaceWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			
			String ss = s.toString() ;
			if( StringUtils.containsSpace( ss )){
				int idx = StringUtils.indexOfSpace(ss);
				// Deleting one character changes the Editable and calls afterTextChanged again, so
				// a pasted value with several spaces is cleaned one space per call.
				s.delete(idx, idx+1);
				ToastTool.showToast("不可输入空格");
			}			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	};
	
	@Override
	protected void goBack() {
		// Leaves the screen from the first step; from the second step it returns to the first and
		// restores the title for the current mode.
		if(firstLayout.isShown()) {
			finish();
		} else if(secondLayout.isShown()) {
			updateTitle();
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
		}
	}

}
