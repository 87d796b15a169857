/*
 * Shows a password prompt at 85 % of the screen width, opens the soft keyboard on the password
 * field, and reports the outcome through the caller's Handler. The password field calls back as
 * input becomes complete or incomplete. Only a complete password lets confirm act, and the confirm
 * button's text colour shows this state. Confirm posts message 0 carrying the password and context
 * in a PzLoginDialogData, while cancel closes the dialog and posts message 1.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.PzLoginDialogData;

public class SecurityPasswordDialog extends Dialog implements SecurityPasswordEditText.PasswordCompleteListener {

	private Handler resultHandler = null;

	private Context context = null;

	private Button sureButton = null;

	private Button cancelButton = null;

	private int dialogWidth;

	private TextView titleView = null;

	private SecurityPasswordEditText passwordEditText = null;

	private String password = null;

	private boolean passwordComplete = false;

	/**
	 * Toggles the soft keyboard when the delayed message arrives, after the field has requested
	 * focus.
	 */
	Handler showKeyboardHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};

	/**
	 * 自定义密码框的初始化
	 * @param context
	 */
	public SecurityPasswordDialog(Context context, Handler resultHandler) {
		super(context, R.style.dialog);
		this.resultHandler = resultHandler;
		this.context = context;
		// For example, a 1080 px wide screen gives a 918 px dialog. The height wraps its content
		// in onCreate.
		dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels*0.85);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(context).inflate(
				R.layout.pz_login_dialog, null));
		getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Views must be bound before setupListeners, which dereferences them.
		initViews();
		initData();
		setupListeners();
	}


	/**
	 * 初始化视图
	 */
	private void initViews() {
		sureButton = (Button) findViewById(R.id.sure);
		cancelButton = (Button) findViewById(R.id.cancel);
		titleView = (TextView) findViewById(R.id.dialogTitle);
		passwordEditText = (SecurityPasswordEditText) findViewById(R.id.securityPwd);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {


	}


	/**
	 * 设置监听器
	 */
	private void setupListeners() {

		// 弹出软键盘
		passwordEditText.editText.requestFocus();

		// The 100 ms delay lets the focus request settle before the keyboard is toggled.
		showKeyboardHandler.sendEmptyMessageDelayed(0, 100);
		passwordEditText.setSecurityEditCompleListener(this);

		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Taps before the password is complete are ignored. Confirm does not dismiss the
				// dialog itself.
				if (!passwordComplete) {// 输入不完整
					return;
				}

				PzLoginDialogData dialogData = new PzLoginDialogData();
				dialogData.setContext(context);
				dialogData.setPassword(password);
				Message message = new Message();
				message.what = 0;
				message.obj = dialogData;
				resultHandler.sendMessage(message);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
				resultHandler.sendEmptyMessage(1);
			}
		});

	}

	@Override
	public void onPasswordComplete(String password) {
		passwordComplete = true;
		sureButton.setTextColor(context.getResources().getColor(R.color.color_main));
		this.password = password;
	}

	@Override
	public void onPasswordIncomplete() {
		passwordComplete = false;
		sureButton.setTextColor(context.getResources().getColor(R.color.color_gray_text));
	}

	/**
	 * Needs onCreate to have run, since passwordEditText is bound there.
	 */
	public void clearPassword(){
		passwordEditText.clear();
	}
}
