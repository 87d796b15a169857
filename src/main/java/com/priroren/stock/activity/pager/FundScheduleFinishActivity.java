/*
 * Shows one fund auto-investment plan, received as the intent extra "serializable", and lets the
 * user stop it or open its operate screen. onCreate binds the views, reads the plan and the screen
 * type, then queues an "investmentdetail" request. updateViewData picks its branch by the action
 * parsed from each reply and hands the detail to showTable, which copies the plan number onto
 * compoundData and fills the table. Stopping goes through FundNavigator.showHandlerDialog with the
 * static handler: message 2 builds the "stopinvestment" request from that copied number and the
 * message value, and a reply result of 1 closes the screen.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundScheduleFinishResponse;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.ToastTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 基金定投详情
 */
public class FundScheduleFinishActivity extends SystemBasicScrollActivity implements
		View.OnClickListener {
	/**
	 * Last detail reply that parsed to non-null; showTable reads it, and it stays null until the
	 * first reply arrives.
	 */
	FundScheduleFinishResponse response;
	private LayoutInflater inflater;
	private LinearLayout contentLayout; // 表单内容
	private View titleBackBtn, titleShareBtn; // 标题栏按钮
	private TextView titleName, titleRight; // 标题栏按钮名称
	private ImageView rightIcon;
	private View leftRightLayout; // 底部左右按钮容器
	private TextView leftBtn, rightBtn; // 底部左右按钮
	private LinearLayout tableContainer; // 表格容器
	private List<FundTableData> tableList;

	/** 数据类型 */
	private int type;

	/**
	 * Compared with initRequest.getType() in initData; any other value keeps the defaults set
	 * there, with the bottom button pair shown and an empty title-right text.
	 */
	private final static int SCHEDULE_FINISH = 0;
	private final static int SCHEDULE_DETAIL = 1;

	/**
	 * Filled from the obj of handler message 2 just before the stop request is sent.
	 */
	private String serialNo;

	/**
	 * Must be present in the intent: requestInvestmentDetail and the handler call its getters
	 * without a null check.
	 */
	private FundRealCompoundData compoundData; // 界面传入的定投数据
	private TextView finishButton;
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_portfolio);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run first because initData changes the visibility of the views it binds,
		// and initData must run before refreshData because the request reads compoundData.
		initViews();
		initData();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData() {
		requestInvestmentDetail();
	}

	// 《定投详情》申请参数
	private void requestInvestmentDetail() {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		// The plan number is the only parameter, under the key "item".
		keyValueDatas.add(new KeyValueData("item", compoundData.getBuyplanno()));

		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext
				.setRequestID(345);
		activityRequestContext
				.setId("investmentdetail");
		activityRequestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(activityRequestContext);

	}

	/** 终止定投 */
	private void requestStopInvestment(SystemBasicActivity activity,
			String appsheetserialnoStr, String opentypeStr) {
		// The activity is passed in because the static handler calls this; both values use the key
		// "item", so only their order, serial number first, tells them apart.
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("item", appsheetserialnoStr));
		keyValueDatas.add(new KeyValueData("item", opentypeStr));

		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext
				.setRequestID(345);
		activityRequestContext
				.setId("stopinvestment");
		activityRequestContext.setKeyValueDatas(keyValueDatas);
		activity.addRequestToRequestCache(activityRequestContext);

	}

	// 初始化所有view
	private void initViews() {

		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		titleRight = (TextView) findViewById(R.id.tv_titleRight);
		rightIcon = (ImageView) findViewById(R.id.iv_right);

		inflater = LayoutInflater.from(this);
		// Inflated without a parent and added to scrollView before the lookups below, since the
		// table container and bottom buttons are in this layout and are found only once it is
		// attached.
		contentLayout = (LinearLayout) inflater.inflate(
				R.layout.fund_schedule_finish_content, null);
		scrollView.addView(contentLayout);

		tableContainer = (LinearLayout) findViewById(R.id.table_container);
		leftRightLayout = findViewById(R.id.leftRightLayout);
		leftBtn = (TextView) findViewById(R.id.leftBtn);
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		finishButton = (TextView) findViewById(R.id.tv_finish);

		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

	}

	private void initData() {
		compoundData = (FundRealCompoundData)getIntent().getSerializableExtra("serializable");
		type = initRequest.getType();

		// Defaults first; the type branch below then overrides the title-right text, the finish
		// button and the bottom button pair.
		leftRightLayout.setVisibility(View.VISIBLE);

		titleName.setText("定投详情");
		titleRight.setText("");

		rightIcon.setVisibility(View.GONE);

		titleShareBtn.setVisibility(View.VISIBLE);

		tableContainer.setVisibility(View.VISIBLE);

		pullRefreshScrollView.scrollTo(0, 0);
		if (type == SCHEDULE_FINISH) {
			// 定投完成
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setText("完成");
			finishButton.setVisibility(View.VISIBLE);
			leftRightLayout.setVisibility(View.GONE);
		} else if (type == SCHEDULE_DETAIL) {
			// 定投详情
			titleRight.setVisibility(View.GONE);
			finishButton.setVisibility(View.GONE);
			leftRightLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void updateViewData(int TmpActionId, String result) {

		super.updateViewData(TmpActionId, result);

		String action = FundActionParser.parseAction(result);

		if ("investmentdetail".equals(action)) {

			// Loading indicators are stopped before parsing, so they end even when the reply fails
			// to parse.
			endLoadMore();
			completeRefresh();

			FundScheduleFinishResponse response = CommonResponseParser
					.fromJson2(result, FundScheduleFinishResponse.class);

			// A reply that parses to null keeps the previous response and table on screen.
			if (response != null) {
				this.response = response;

				// 显示表格
				showTable();
			}
		} else if ("stopinvestment"
				.equals(action)) {
			/** 终止定投回调 */
			FundDelegateCancelResponse response = FundJsonResolver
					.parseFundDelegateCancel(result);
			if (response != null) {

				// Only result 1 closes the screen; the server message is toasted for every
				// non-null reply.
				if (response.getResult() == 1) {
					finish();
				}
				ToastTool.showToast(response.getMessage());
			}

		}

	}

	private void showTable() {
		if (response != null) {
			// The returned plan number replaces appsheetserialno, which handler message 2 sends as
			// the first stop parameter; a stop before this reply sends whatever the intent data
			// held.
			compoundData.setAppsheetserialno(response.getBuyplanno() );
			// 表格数据
			tableList = response.getTableList();
			// A null or empty table list leaves the container untouched.
			if (tableList != null && tableList.size() > 0) {
				// 创建表单
				ListRowBuilder.fillFundTableRows(this, tableContainer,
						R.layout.item_fund_schedule_detail_table, tableList,
						55, null);
			}
		}

	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	private final Handler handler = new ActivityHandler(this);

	private static class ActivityHandler extends Handler {
		/**
		 * Weak reference so a queued message does not keep a finished activity alive; once it is
		 * cleared, get returns null and the message is dropped.
		 */
		private WeakReference<SystemBasicActivity> activityRef;

		public ActivityHandler(SystemBasicActivity activity) {
			activityRef = new WeakReference<SystemBasicActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Cast to this class although stored as SystemBasicActivity; the only construction
			// here passes this activity.
			FundScheduleFinishActivity activity = (FundScheduleFinishActivity) activityRef
					.get();
			if (activity != null) {
				switch (msg.what) {
				// The message obj becomes the second stop parameter, stored in serialNo and sent
				// after the plan number held by compoundData.
				case 2:
					activity.serialNo = (String) msg.obj;
					// 终止定投
					activity.requestStopInvestment(activity,
							activity.compoundData.getAppsheetserialno(), activity.serialNo);

					break;
				// Message 4 opens ForgetTradePwdActivity; any other what value is ignored.
				case 4:

					activity.moveNextActivity(ForgetTradePwdActivity.class, null);
					break;
				}
			}
		}
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.fund_titleBackBtn: // 返回
			finish();
			break;
		// Opens the plan list screen, then closes this one.
		case R.id.fund_titleShareBtn: // 跳定投列表
			FundNavigator.openScheduleHome();
			finish();
			break;
		case R.id.leftBtn: // 终止定投
			FundNavigator.showHandlerDialog(handler);
			break;
		case R.id.rightBtn:
			// Passes the plan, including the number copied in showTable, together with 4 to
			// openScheduleOperate.
			FundNavigator.openScheduleOperate(compoundData, 4);
			break;
		}
	}

}
