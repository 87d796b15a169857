/*
 * Lets the user change the login password: the old and new values are checked locally and sent as
 * request 28, and the reply either shows an error toast or closes the page. A watcher removes
 * whitespace from the new password as it is typed, and an eye icon switches the new password
 * between hidden and visible.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class PwUpdateActivity extends SystemBasicSubActivity {

	/**
	 * Starts false to match the hidden state the field begins in; each tap on the eye icon flips
	 * it.
	 */
	private boolean pwdVisible;
	private EditText oldPwEdit;
	private EditText newPwEdit;
	private ImageView showPwdIcon;
	private RelativeLayout finishBtn;
	/**
	 * Attached only to the new-password field; the old password is not filtered.
	 */
	TextWatcher newPwWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			String temp=editable.toString();
			 
			// If the text holds any whitespace, the first whitespace character is removed; the
			// delete runs this watcher again, which removes any that remain.
			if(StringUtils.containsSpace(temp)){
				int spaceIndex = StringUtils.indexOfSpace(temp);
				// Example: typing "ab c" finds the space at index 2 and deletes range 2 to 3,
				// leaving "abc" and showing a toast.
				editable.delete(spaceIndex, spaceIndex+1);
				ToastTool.showToast("不可输入空格");
			}
		}
	};
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.pwupdate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("修改登录密码");
		oldPwEdit=(EditText) findViewById(R.id.oldPw);
		newPwEdit=(EditText) findViewById(R.id.newPw);
		newPwEdit.addTextChangedListener(newPwWatcher);
		finishBtn=(RelativeLayout) findViewById(R.id.finishBtn);
		finishBtn.setOnClickListener(clickListener);
		showPwdIcon=(ImageView) findViewById(R.id.showWordBtn);
		showPwdIcon.setOnClickListener(clickListener);
	}

	@Override
	protected void refreshData() {
	}
	
	@Override
	protected void updateViewData(int requestId, String resultStr) {
		super.updateViewData(requestId, resultStr);
		if(requestId==28){
			UserData userData=ApiResponseParser.parseLoginResponse(resultStr);
			// A reply that does not parse shows a generic failure, a result flag that is off shows
			// the server's message, and only a flag that is on shows success and closes the page.
			if(userData==null){
				ToastTool.showToast("更新密码失败");
			}else if(!UserManager.isFlagOn(userData.getResult())){
				ToastTool.showToast(userData.getMessage());
			}else{
				ToastTool.showToast("更新成功");
				finish();
			}
		}
	}
	
	/**
	 * 点击事件监听
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()){
			case R.id.finishBtn:
				//修改密码
				String oldPw=oldPwEdit.getText().toString();
				String password=newPwEdit.getText().toString();
				if(StringUtils.isEmpty(oldPw)){
					ToastTool.showToast("请输入旧密码");
				}else if(StringUtils.isEmpty(password)){
					ToastTool.showToast("请输入新密码");
				}else{
					// The bounds are inclusive: 6 and 16 characters pass, 5 or 17 fail; the old
					// password is only checked for being non-empty.
					int len=password.length();
					if(len<6||len>16){
						ToastTool.showToast("请输入6到16位新密码");
					}else{
						// showDialog(0) runs just before request 28 is queued, so it is reached
						// only when every check has passed.
						showDialog(0);
						ActivityRequestContext requestContext=new ActivityRequestContext(28);
						requestContext.setOldPw(oldPw);
						requestContext.setUserPw(password);
						addRequestToRequestCache(requestContext);
					}
				}
				break;
			case R.id.showWordBtn:
				// Only the new-password field's input type changes; the old-password field stays
				// as the layout sets it.
				if(pwdVisible){
					showPwdIcon.setImageResource(R.drawable.pwd_hide);//密码不可见
					pwdVisible=false;
					newPwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码不可见
				}else{
					showPwdIcon.setImageResource(R.drawable.pwd_show);//密码可见
					pwdVisible=true;
					newPwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//密码可见
				}
				// After the input type changes, the cursor is moved to the end of any text; an
				// empty field is left alone.
				Editable editable=newPwEdit.getText();
				if(StringUtils.isEmpty(editable.toString())||editable.length()<0){
				}else{
				newPwEdit.setSelection(editable.length());
				}
				break;
			}
		}
	};
}
