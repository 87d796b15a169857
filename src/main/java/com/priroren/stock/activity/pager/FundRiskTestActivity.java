/*
 * Risk-test screen: it sets a title with a blue 跳过 label, and on every resume it sends request 320
 * with the user token and FundNavigator.portfolioFid. Replies arrive in updateViewData, which
 * parses request 320 and 318 results with FundJsonResolver. A 318 success shows a toast and closes
 * the screen, while a 318 failure only shows a toast. Tapping the question button opens a
 * FundShowSelectDialog listing three risk levels. The type value read from the launching request
 * decides whether the share button opens the user's asset home.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.FundPortfolioEditResponse;
import com.priroren.stock.data.entity.FundShowTipsData;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundShowSelectDialog;

import java.util.ArrayList;
import java.util.List;

// 风险测试
public class FundRiskTestActivity extends SystemBasicSubActivity implements
		View.OnClickListener {

	private ImageView headerImage;
	private TextView tipsText1;
	private TextView tipsText2;
	private TextView questionButton;
	private TextView riskButton;
	private View backBtn;
	private View shareBtn;
	private TextView titleName;
	private TextView titleRight;
	private ImageView titleRightIcon;

	private String logoUrl;
	/**
	 * Read from initRequest in initTitle. Only 0 makes the share button open the asset home.
	 */
	private int type;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_risk_test);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Runs after initViews because it writes to the title views that initViews looks up.
		initTitle();
	}

	private void initViews() {
		headerImage = (ImageView) findViewById(R.id.iv_risk_header);
		tipsText1 = (TextView) findViewById(R.id.tv_risk_tips1);
		tipsText2 = (TextView) findViewById(R.id.tv_risk_tips2);
		questionButton = (TextView) findViewById(R.id.go_question);
		riskButton = (TextView) findViewById(R.id.go_risk);

		backBtn = findViewById(R.id.fund_titleBackBtn);
		shareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		titleRight = (TextView) findViewById(R.id.tv_titleRight);
		titleRightIcon = (ImageView) findViewById(R.id.iv_right);

		questionButton.setOnClickListener(this);
		riskButton.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
	}

	private void initTitle() {
		// Set in onCreate, which Android always runs before the first onResume, so requestRiskData
		// sees the final value.
		type = initRequest.getType();
		titleName.setText("风险测试");
		titleRight.setText("跳过");
		titleRight.setTextColor(getResColor(R.color.fund_operate_blue));
		titleRightIcon.setVisibility(View.GONE);
		titleRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so request 320 is sent again each time, not only
		// after creation.
		refreshData();
	}

	@Override
	protected void refreshData() {
		requestRiskData();
	}

	private void requestRiskData() {
		if (type == 1) {
			List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
			// The token and fid are read at call time. The request is queued with
			// addRequestToRequestCache, and its reply comes back to updateViewData with code 320.
			keyValueDatas.add(new KeyValueData("usertoken",
					UserManager.getToken()));
			keyValueDatas
					.add(new KeyValueData("fid", FundNavigator.portfolioFid));
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(320);
			requestContext.setKeyValueDatas(keyValueDatas);
			addRequestToRequestCache(requestContext);
		} else {
			List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
			keyValueDatas.add(new KeyValueData("usertoken",
					UserManager.getToken()));
			keyValueDatas
					.add(new KeyValueData("fid", FundNavigator.portfolioFid));
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(320);
			requestContext.setKeyValueDatas(keyValueDatas);
			addRequestToRequestCache(requestContext);
		}

	}

	@Override
	protected void updateViewData(final int requestCode, final String result) {
		// The base class handles the reply first, then the branches below act on the request code.
		super.updateViewData(requestCode, result);
		if (requestCode == 320) {

			FundPortfolioEditResponse vo = FundJsonResolver
					.parseFundPortfolioEdit(result);
			if (vo != null) {
				if (1 == vo.getResult()) {
					// 修改风险成功

				} else {
					// 修改风险失败

				}
			} else {
				// 修改风险失败
			}

		} else if (requestCode == 318) {
			// A null vo means the reply could not be parsed and is treated as a failure. Only a
			// result of 1 counts as success.
			FundPortfolioEditResponse vo = FundJsonResolver
					.parseFundPortfolioEdit(result);
			if (vo != null) {
				if (1 == vo.getResult()) {
					ToastTool.showToast("组合信息修改成功");
					// The screen closes only on success. On failure it stays open so the user can
					// try again.
					finish();
				} else {
					ToastTool.showToast("组合信息修改失败");
				}
			} else {
				ToastTool.showToast("组合信息修改失败");
			}
		}
	}

	// 风险等级提示弹框
	private void showTipsDialog(String iconUrl, String title,
			String btnSubmitText, List<FundTableData> dataList) {

		// Model for the dialog content: logo, title, table rows and confirm button label.
		FundShowTipsData fundShowTipsData = new FundShowTipsData();
		fundShowTipsData.setLogoUrl(iconUrl);
		fundShowTipsData.setTitle(title);
		fundShowTipsData.setTableList(dataList);
		fundShowTipsData.setBtnSubmit(btnSubmitText);

		FundShowSelectDialog selectDialog = new FundShowSelectDialog(this,
				fundShowTipsData,
				new FundShowSelectDialog.ActionListener() {

					@Override
					public void onConfirm() {

					}

					@Override
					public void onCancel() {

					}
				});
		// A Dialog instance is shown through VdsAgent.showDialog so the GrowingIO agent can track
		// it. Any other type falls back to a plain show().
		if (!(selectDialog instanceof Dialog)) {
			selectDialog.show();
		} else {
			VdsAgent.showDialog((Dialog) selectDialog);
		}
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before dispatching on the view id.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.fund_titleBackBtn:
			break;
		case R.id.fund_titleShareBtn:
			if (type == 0) {
				FundNavigator.openAssetHome(UserManager.getUserId());
			}

			break;
		case R.id.go_question:
			// A fresh list of three rows with empty values, one per risk level, is built on each
			// tap.
			List<FundTableData> dataList = new ArrayList<FundTableData>();
			dataList.add(new FundTableData("保守型", ""));
			dataList.add(new FundTableData("稳健型", ""));
			dataList.add(new FundTableData("积极型", ""));
			showTipsDialog(logoUrl, "请选择风险", "确定", dataList);
			break;
		case R.id.go_risk:
			break;
		}

	}
}
