/*
 * Screen for sending a question addressed to a single chosen account. After the picker screen
 * returns, the account name is appended from UserManager.mentionUserName into the disabled
 * titleEdit. sendTalk posts the title and content as request 37, and updateViewData closes the
 * screen when the reply reports success.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicTalkActivity;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

public class AskStockActivity extends SystemBasicTalkActivity {
	private Button addUserButton, delUserButton;
	
	/**
	 * Add refuses when a name is already present, so at most one account is held. Delete clears
	 * the field, and the watcher answers by hiding the delete button.
	 */
	View.OnClickListener actionClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.addUserBtn) {
				if (titleEdit.getText().length() > 0) {
					ToastTool.showToast("只能询问一位牛人");
				} else {
					moveNextActivity(SearchGeniusActivity.class, true);
				}
			} else if (id == R.id.delUserBtn) {
				titleEdit.getText().clear();
			}
		}
	};
	
	private TextWatcher userInputWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
//		如果输入框无内容，“清空“按钮消失
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				delUserButton.setVisibility(View.GONE);
			} else {
				delUserButton.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.stocktalk);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleNameView.setText("问股");
		addUserButton = (Button) this.findViewById(R.id.addUserBtn);
		delUserButton = (Button) this.findViewById(R.id.delUserBtn);	
		
		addUserButton.setVisibility(View.VISIBLE);
		addUserButton.setOnClickListener(actionClickListener);
		delUserButton.setOnClickListener(actionClickListener);
		
		titleEdit.setHint("请输入牛人账号");
		titleEdit.addTextChangedListener(userInputWatcher);
		
		//不让用户直接编辑文本
		titleEdit.setEnabled(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The selected account comes back through UserManager.mentionUserName and is appended on each
		// resume; onStop clears it so the same name is not appended twice.
		titleEdit.append(UserManager.mentionUserName);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		UserManager.mentionUserName = "";
	}
	
	@Override
	protected void sendTalk() {
		String title = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();

		// The title is required only when midId is empty, while content is always required.
		// Example: with midId set and the title empty, the check passes on to content.
		if(StringUtils.isEmpty(midId) && StringUtils.isEmpty(title)){
			ToastTool.showToast("请输入标题");			
		}
		else if(StringUtils.isEmpty(content)){
			ToastTool.showToast("请输入内容");
		}
		else{
			ActivityRequestContext requestContext = new ActivityRequestContext(37);
			// Without innerCode, the request targets parentId and carries the mid and sid values.
			if(StringUtils.isEmpty(innerCode)){
				requestContext.setInnerCode(parentId);
				requestContext.setMid(midId);
				requestContext.setSid(sid);
			}
			else{
				requestContext.setInnerCode(innerCode);
			}
			requestContext.setTitle(title);
			requestContext.setContent(content);
			showDialog(0);			
			addRequestToRequestCache(requestContext);
		}			

	}
	
	@Override
	protected void updateViewData(final int reqCode, final String resultMsg) {
		super.updateViewData(reqCode, resultMsg);
		if(reqCode == 37){
			// The reply is read with the login parser. A result of "1" is success and closes the
			// screen, other results show the parsed message, and an unparsable reply shows the
			// failure toast.
			UserData data = ApiResponseParser.parseLoginResponse(resultMsg);
			if (data == null) {
				ToastTool.showToast("发表失败");
			} else {
				String loginResult = data.getResult();
				if (loginResult != null && "1".equals(loginResult)) {
					ToastTool.showToast("发表成功");//finish返回
					finish();
				} else {
					ToastTool.showToast(data.getMessage());
				}
			}
		}
	}
}
