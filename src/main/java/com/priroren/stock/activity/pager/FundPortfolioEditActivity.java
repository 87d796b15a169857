/*
 * Lets the user create a fund portfolio or edit an existing one's name and advice text, with
 * request type 1 meaning create and any other value meaning edit. onCreate finds the views, fills
 * the title bar and the name field from the launch request, then refreshData asks the server for
 * the current details, but only in edit mode. The submit button in the title bar checks both
 * fields and queues request 333 (create) or 318 (edit). updateViewData handles each reply by its
 * request id, filling the fields or closing the screen.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundPortfolioEditResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The request type, ids and the launch title are read once in initData, and every later step
 * branches on requestType.
 */
public class FundPortfolioEditActivity extends SystemBasicSubActivity implements View.OnClickListener {
	// 请求数据类型（1 为创建组合）
	private int requestType;
	
	// 组合ID
	private String portfolioId;
	private String fundId;
	
	// 组合名称
	private EditText groupNameEdit;
	
	// 组合建议
	private EditText groupTipsEdit;
	
	private View clearGroupNameBtn;
	
	// 返回/提交按钮
	private View titleBackBtn;
	private View titleShareBtn;
	private TextView titleNameView;
	private TextView titleRightView;
	private ImageView rightIconView;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_portfolio_edit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化视图
		initViews();
		
		// 初始化数据
		initData();
		
		// 刷新数据
		refreshData();
	}
	
	private void initViews() {
		groupNameEdit = (EditText) findViewById(R.id.et_groupName);
		groupTipsEdit = (EditText) findViewById(R.id.et_groupTips);
		clearGroupNameBtn = findViewById(R.id.clear_groupName);
		// groupNameWatcher is a field initializer, so it already exists here, before initData puts
		// any launch text into the field.
		groupNameEdit.addTextChangedListener(groupNameWatcher);
		
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		
		titleNameView = (TextView) findViewById(R.id.tv_titleName);
		titleRightView = (TextView) findViewById(R.id.tv_titleRight);
		rightIconView = (ImageView) findViewById(R.id.iv_right);
		
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		clearGroupNameBtn.setOnClickListener(this);
	}
	
	private void initData() {
		// initRequest holds the parameters this screen was opened with; the ids read here are kept
		// for the later requests and the create-success navigation.
		requestType = initRequest.getType();
		portfolioId = initRequest.getId();
		fundId = initRequest.getFid();
		
		// 设置标题
		if (requestType == 1) {
			titleNameView.setText("创建组合");
			titleRightView.setText("下一步");
			titleRightView.setTextColor(getResColor(R.color.fund_operate_blue));
		} else {
			titleNameView.setText("修改组合信息");
			titleRightView.setText("确定");
			titleRightView.setTextColor(getResColor(R.color.fund_operate_blue));
		}
		
		rightIconView.setVisibility(View.GONE);
		titleRightView.setVisibility(View.VISIBLE);
		
		// 组合名
		groupNameEdit.setHint("组合名只支持汉字、英文、数字");
		// 组合名
		if(!StringUtils.isEmpty(initRequest.getTitle())){
			// Setting the text here already fires groupNameWatcher, but the watcher only toggles
			// the clear button while the field has focus, so the button is shown explicitly below.
			groupNameEdit.setText(initRequest.getTitle());
			// Moves the cursor to the end of the prefilled name so typing appends to it.
			groupNameEdit.setSelection(initRequest.getTitle().length());
			clearGroupNameBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void refreshData() {
		// In create mode requestPortfolioDetail sends nothing, so a new portfolio starts with
		// empty fields apart from any launch title.
		requestPortfolioDetail();
	}

	/**
	 * 保存组合信息
	 */
	private void submitPortfolio() {
		// The field texts are read at the moment of submission and sent as typed, without
		// trimming. Create sends only token, title and advice. Edit also sends the portfolio fid
		// from FundNavigator. The reply comes back to updateViewData under the same request id.
		if(requestType == 1){
			List<KeyValueData> list = new ArrayList<KeyValueData>();
			list.add(new KeyValueData("usertoken", UserManager.getToken()));
			list.add(new KeyValueData("title", groupNameEdit.getText().toString()));
			list.add(new KeyValueData("advice", groupTipsEdit.getText().toString()));
			ActivityRequestContext activityRequestContext = new ActivityRequestContext();
			activityRequestContext.setRequestID(333);
			activityRequestContext.setKeyValueDatas(list);
			addRequestToRequestCache(activityRequestContext);
		}else{
			List<KeyValueData> list = new ArrayList<KeyValueData>();
			list.add(new KeyValueData("usertoken", UserManager.getToken()));
			list.add(new KeyValueData("fid", FundNavigator.portfolioFid));
			list.add(new KeyValueData("title", groupNameEdit.getText().toString()));
			list.add(new KeyValueData("advice", groupTipsEdit.getText().toString()));
			ActivityRequestContext activityRequestContext = new ActivityRequestContext();
			activityRequestContext.setRequestID(318);
			activityRequestContext.setKeyValueDatas(list);
			addRequestToRequestCache(activityRequestContext);
		}
	}
	
	/**
	 * 获取组合信息 
	 */
	private void requestPortfolioDetail(){
		// Only edit mode has server-side details to load; the reply arrives as request 320.
		if(requestType != 1){
			List<KeyValueData> list = new ArrayList<KeyValueData>();
			list.add(new KeyValueData("usertoken", UserManager.getToken()));
			list.add(new KeyValueData("fid", FundNavigator.portfolioFid));
			ActivityRequestContext activityRequestContext = new ActivityRequestContext();
			activityRequestContext.setRequestID(320);
			activityRequestContext.setKeyValueDatas(list);
			addRequestToRequestCache(activityRequestContext);
		}
	}

	@Override
	protected void updateViewData(int requestId, String content) {
		// The base class sees every reply first; this method then acts only on the three ids this
		// screen sends.
		super.updateViewData(requestId, content);
		if(requestId == 320){// 组合详情
			FundPortfolioEditResponse editResponse = FundJsonResolver.parseFundPortfolioEdit(content);
			// The advice field is filled from the response. The title from the server fills the
			// name field only when it is still empty, so text passed in at launch is kept.
			if(editResponse!=null && 1 == editResponse.getResult()){
				if(!StringUtils.isEmpty(editResponse.getTitle())){
					if(StringUtils.isEmpty(groupNameEdit.getText().toString())){
						groupNameEdit.setText(editResponse.getTitle());
						groupNameEdit.setSelection(editResponse.getTitle().length());
					}
					clearGroupNameBtn.setVisibility(View.VISIBLE);
				}
				if(!StringUtils.isEmpty(editResponse.getAdvice())){
					groupTipsEdit.setText(editResponse.getAdvice());
				}
			}
		}else if(requestId == 318){// 修改组合信息
			FundPortfolioEditResponse editResponse = FundJsonResolver.parseFundPortfolioEdit(content);
			// A reply that cannot be parsed and a result other than 1 both show the same failure
			// toast and leave the screen open so the user can retry. Only result 1 closes it.
			if(editResponse==null){
				ToastTool.showToast("组合信息修改失败");
			}else if(1 == editResponse.getResult()){
				ToastTool.showToast("组合信息修改成功");
				finish();
			}else{
				ToastTool.showToast("组合信息修改失败");
			}
		}else if(requestId == 333){// 创建组合
			FundPortfolioEditResponse editResponse = FundJsonResolver.parseFundPortfolioEdit(content);
			if(editResponse==null){
				ToastTool.showToast("组合信息添加失败");
			}else if(1 == editResponse.getResult()){
				// On a successful create, the new portfolio's home is opened with the launch id,
				// the user id and fid from the reply, and 1, and then this screen closes.
				FundNavigator.openVirtualHomeWithFid(portfolioId, editResponse.getUserID(), editResponse.getFID(), 1);
				finish();
			}else{
				ToastTool.showToast("组合信息添加失败");
			}
		}
	}
	
	/**
	 * 组合名真确性校验：中文 、英文、数字， 支持混合，4~16个英文字符， 2~8个中文汉字
	 */
	private boolean validateInput(EditText editText) throws UnsupportedEncodingException {
		// Each failing check shows its own toast and returns false, so a caller that ignores the
		// result still gives the user feedback.
		switch (editText.getId()) {
		case R.id.et_groupName:
			if(StringUtils.isEmpty(editText.getText().toString())){
				ToastTool.showToast("组合名为空");
				return false;
			}else if(!editText.getText().toString().matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$")){
				ToastTool.showToast("组合名只支持汉字、英文、数字");
				return false;
			// 以 GBK 字节数计长度：汉字占 2 字节，英文占 1 字节
			}else if(editText.getText().toString().getBytes("gbk").length < 4){
				ToastTool.showToast("组合名至少2个汉字/4个英文");
				return false;
			}else if(editText.getText().toString().getBytes("gbk").length > 16){
				ToastTool.showToast("组合名至多8个汉字/16个英文");
				return false;
			}
			break;
		// Advice text has no character or length rules, only a non-empty check.
		case R.id.et_groupTips:
			if(StringUtils.isEmpty(editText.getText().toString())){
				ToastTool.showToast("组合建议为空");
				return false;
			}
			break;
		// Views other than the two fields are never rejected.
		default:
			break;
		}
		return true;
	}
	
	TextWatcher groupNameWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The check runs on every edit, so a name that is still too short shows a toast on
			// each keystroke until it is valid. The boolean result is ignored here, and only the
			// submit button uses it.
			if(groupNameEdit.hasFocus()){
				if(StringUtils.isEmpty(s.toString())){
					clearGroupNameBtn.setVisibility(View.GONE);
				}else{
					clearGroupNameBtn.setVisibility(View.VISIBLE);
				}
				
				// 校验组合名称
				try {
					validateInput(groupNameEdit);
				} catch (UnsupportedEncodingException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}else if(groupTipsEdit.hasFocus()){
				// 校验组合建议
				try {
					validateInput(groupTipsEdit);
				} catch (UnsupportedEncodingException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
	};
	
	@Override
	@Instrumented
	public void onClick(View v) {
		// Each click is first passed to the GrowingIO agent for analytics, then handled by view
		// id.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.fund_titleBackBtn:
			// 放弃所有修改
			if (StringUtils.isEmpty(groupNameEdit.getText().toString())
					  && StringUtils.isEmpty(groupTipsEdit.getText().toString())) {
				finish();
			} else {
				if (requestType == 1) {
					DialogHelper.showConfirmDialogWithListener("确定放弃创建组合信息吗？", true, new DialogHelper.DialogClickListener() {
						@Override
						public void onDialogClick() {
							finish();
						}
					});
				} else {
					DialogHelper.showConfirmDialogWithListener("确定放弃修改组合信息吗？", true, new DialogHelper.DialogClickListener() {
						@Override
						public void onDialogClick() {
							finish();
						}
					});
				}
			}
			break;

		case R.id.fund_titleShareBtn:
			// 校验后提交
			try {
				// && stops at the first failure, so the advice is checked only after the name
				// passes and at most one toast appears.
				if(validateInput(groupNameEdit) && validateInput(groupTipsEdit)){
					// 上传数据
					submitPortfolio();
				}
			} catch (UnsupportedEncodingException e) {
				ThrowableExtension.printStackTrace(e);
			}
			break;
			
		case R.id.clear_groupName:
			clearGroupNameBtn.setVisibility(View.GONE);
			// Clearing the text fires groupNameWatcher. If the field has focus, that runs the
			// empty-name check and shows its toast.
			groupNameEdit.setText("");
			break;
			
		default:
			break;
		}
	}

}
