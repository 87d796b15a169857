/*
 * Lists the user's fund auto-investment plans and lets the user open one, delete a stopped one,
 * view records or start a new purchase. Each onResume queues a "getinvestmentlist" request;
 * updateViewData parses the reply into fundList and switches between the list and the empty-state
 * view, and ItemAdapter binds fundList to rows. Long-pressing a row whose status is "已终止" offers
 * deletion, which drops the row locally, sends "deleteinvestment" and reloads the list when that
 * reply comes back. setupViews fixes mode at 1, so the header is not added and rows take the data
 * layout rather than the guide layout with tags.
 */
package com.priroren.stock.activity.pager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundScheduleHomeResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 定投模块首页
 */
public class FundScheduleHomeActivity extends SystemBasicListActivity implements
		View.OnClickListener {
	private LayoutInflater inflater;
	private View titleBackBtn, titleShareBtn; // 标题栏按钮
	private TextView titleName, titleRight; // 标题栏按钮名称
	private ImageView rightIcon;
	private TextView bottomLeftBtn; // 底部按钮
	private ItemAdapter adapter; // 列表适配器
	/**
	 * Set to the first plan on every non-empty list reply.
	 */
	private FundRealCompoundData selected; // 选中项
	private List<FundRealCompoundData> fundList; // 列表数据
	private View headerView; // 列表头部
	private TextView headerTips, headerTitle; // 头部文字说明
	private View noFoundContainer; // 无数据
	private TextView noFoundText; // 无数据文字提示
	private ImageView noFoundIcon;

	/**
	 * Read on each bind and each row click; setupViews sets it to 1 before the adapter is
	 * attached.
	 */
	private int mode;// 1为列表模式，其他为引导模式

	// 定投列表 item 的类型
	class ItemViewHolder {

		View titleBlank; // 标题空白填充
		TextView titleText; // 基金名称
		TextView titleTips; // 基金代码
		TextView titleRightText; // 状态

		TextView leftText1; // 每期申购额
		TextView leftText2; // 定投日
		TextView rightText1; // 已累计定投金额
		TextView rightText2; // 下期申购

		LinearLayout tagsContainer;// 标签
		View dataContainer; // 内容
		View guideContainer;// 引导

		// 精选标签
		ImageView choiceIcon; // 下标图标
		TextView updownRate, updownRateTip; // 涨跌幅
		TextView updownRateFundName; // 涨跌幅基金名称
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_schedule_home);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the list is fetched
		// again whenever the screen comes back to the foreground.
		refreshData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void refreshData() {
		requestInvestmentList();
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	/**
	 * Left empty: the list request carries no paging parameters, so the whole list arrives in one
	 * reply.
	 */
	@Override
	protected void onLoadMore() {

	}

	// 待删除定投的基金编码
	private String innerCode;

	// 《定投详情列表》申请参数
	private void requestInvestmentList() {

		// The list request sends no parameters.
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();

		activityRequestContext
				.setRequestID(345);
		activityRequestContext.setKeyValueDatas(keyValueDatas);
		activityRequestContext
				.setId("getinvestmentlist");
		addRequestToRequestCache(activityRequestContext);
	}

	// 《删除定投详情列表》申请参数
	private void requestDeleteInvestment(String buyPlanNo) {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		// The plan number is the only parameter, under the key "item".
		keyValueDatas.add(new KeyValueData("item", buyPlanNo));

		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext
				.setRequestID(345);
		activityRequestContext
				.setId("deleteinvestment");
		activityRequestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(activityRequestContext);
	}

	// 初始化所有view
	private void initViews() {
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		titleRight = (TextView) findViewById(R.id.tv_titleRight);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		bottomLeftBtn = (TextView) findViewById(R.id.tv_bottom_left);

		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.header_fund_schedule_guide, null);
		headerTips = (TextView) headerView.findViewById(R.id.tv_header_tips);
		headerTitle = (TextView) headerView.findViewById(R.id.tv_header_title);

		noFoundContainer = findViewById(R.id.no_found_container);
		noFoundText = (TextView) findViewById(R.id.tv_no_found);
		noFoundIcon = (ImageView) findViewById(R.id.iv_no_found);

		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		bottomLeftBtn.setOnClickListener(this);

		showDialog(0);
	}

	private void setupViews() {
		refreshListView.getLayoutParams().height = DeviceInfo
				.getBottomOffset(93, this);

		// 列表数据
		mode = 1;
		titleName.setText("定投理财"); // 定投列表
		titleRight.setText("定投记录"); // 定投记录
		rightIcon.setVisibility(View.GONE);
		titleRight.setVisibility(View.VISIBLE);
		titleShareBtn.setVisibility(View.VISIBLE);
		noFoundText.setText("定投是降低风险和攒钱的好方法");

		// Starts empty, so the adapter shows no rows until the first reply arrives.
		fundList = new ArrayList<FundRealCompoundData>();
		listView.setDivider(null);

		// Not taken here, since mode was set to 1 just above.
		if (mode != 1) {
			listView.addHeaderView(headerView);
		}

		// 创建对象
		adapter = new ItemAdapter();
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);

	}

	@Override
	protected void updateViewData(int TmpActionId, String result) {

		super.updateViewData(TmpActionId, result);

		String action = FundActionParser.parseAction(result);

		if ("getinvestmentlist".equals(action)) {
			FundScheduleHomeResponse fundScheduleHomeResponse = CommonResponseParser
					.fromJson2(result, FundScheduleHomeResponse.class);

			// There are three empty cases: a reply that fails to parse, a reply with no list, and
			// an empty list. The first two use fundpledge_nothing_icon and the last uses
			// ic_assets_null; with no list the method returns early and fundList keeps its
			// previous contents behind the hidden list.
			if (fundScheduleHomeResponse == null) {
				// 无数据
				refreshListView.setVisibility(View.GONE);
				noFoundText.setText("定投是降低风险和攒钱的好方法");
				noFoundIcon.setImageResource(R.drawable.fundpledge_nothing_icon);
				noFoundContainer.setVisibility(View.VISIBLE);
			} else {
				if (fundScheduleHomeResponse.getList() != null) {
					fundList = fundScheduleHomeResponse.getList();
				} else {
					// 无数据
					refreshListView.setVisibility(View.GONE);
					noFoundText.setText("定投是降低风险和攒钱的好方法");
					noFoundIcon
							.setImageResource(R.drawable.fundpledge_nothing_icon);
					noFoundContainer.setVisibility(View.VISIBLE);
					return;
				}

				if (fundList == null || fundList.size() <= 0) {
					// 无数据
					refreshListView.setVisibility(View.GONE);
					noFoundText.setText("定投是降低风险和攒钱的好方法");
					noFoundIcon.setImageResource(R.drawable.ic_assets_null);
					noFoundContainer.setVisibility(View.VISIBLE);
				} else {

					// 有数据
					refreshListView.setVisibility(View.VISIBLE);
					noFoundContainer.setVisibility(View.GONE);
					// A non-empty list shows the list view, hides the empty view and redraws the
					// rows from the new fundList.
					selected = fundList.get(0);
					refreshList();
				}
			}
		} else if ("deleteinvestment"
				.equals(action)) {
			/** 删除定投回调 */
			FundDelegateCancelResponse response = FundJsonResolver
					.parseFundDelegateCancel(result);

			// Between this check and the next one, the list is re-requested exactly once for any
			// reply: here for a null reply or a result other than 1, below for result 1.
			if (response == null || response.getResult() != 1) {
				requestInvestmentList();
			}

			if (response != null) {

				if (response.getResult() == 1) {
					requestInvestmentList();
				}
				// The server message is toasted for success and failure alike; a null reply shows
				// no toast.
				ToastTool.showToast(response.getMessage());
			}

		}

	}

	/**
	 * Redraws the rows from fundList and ends the base list's load-more state.
	 */
	private void refreshList() {
		adapter.notifyDataSetChanged();
		stopLoadMore();
	}

	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Null-safe count; getItem and getView assume the position lies within fundList.
			return fundList == null ? 0 : fundList.size();
		}

		@Override
		public Object getItem(int i) {
			return fundList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemViewHolder holder;
			final FundRealCompoundData item;
			final View convertViewtemp;

			// Rows are recycled: the holder is built once per inflated view and kept in its tag.
			// Each visual property set below must therefore be set in both branches, or a reused
			// row keeps the last row's state, which is why alpha and status color are set for both
			// stopped and active plans.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_schedule_home,
						null);
				convertViewtemp = convertView;

				holder.dataContainer = convertViewtemp
						.findViewById(R.id.data_container);
				holder.guideContainer = convertViewtemp
						.findViewById(R.id.guide_container);

				// item
				holder.titleBlank = convertViewtemp
						.findViewById(R.id.title_blank); // 块之间的分割线block
				holder.titleText = (TextView) convertViewtemp
						.findViewById(R.id.tv_title); // 基金名称
				holder.titleTips = (TextView) convertViewtemp
						.findViewById(R.id.tv_title_tips); // 基金代码
				holder.titleRightText = (TextView) convertViewtemp
						.findViewById(R.id.tv_title_right); // 标题右侧 状态
				holder.leftText1 = (TextView) convertViewtemp
						.findViewById(R.id.tv_left1); // 每期定投金额
				holder.leftText2 = (TextView) convertViewtemp
						.findViewById(R.id.tv_left2); // 定投日
				holder.rightText1 = (TextView) convertViewtemp
						.findViewById(R.id.tv_right1); // 已累计定投金额
				holder.rightText2 = (TextView) convertViewtemp
						.findViewById(R.id.tv_right2); // 下期定投日

				// 精选标签
				holder.choiceIcon = (ImageView) convertViewtemp
						.findViewById(R.id.iv_choice); // 下标图标
				holder.updownRate = (TextView) convertViewtemp
						.findViewById(R.id.tv_fund_choic_updownrate); // 涨跌幅
				holder.updownRateTip = (TextView) convertViewtemp
						.findViewById(R.id.tv_fund_choic_updownrate_tip); // 涨跌幅
																			// 标签
				holder.updownRateFundName = (TextView) convertViewtemp
						.findViewById(R.id.tv_fund_choic_updownrate_fundname); // 涨跌幅
																				// 基金名字
				holder.tagsContainer = (LinearLayout) convertViewtemp
						.findViewById(R.id.ll_fund_choice_tags);// 标签组

				convertViewtemp.setTag(holder);

			} else {
				convertViewtemp = convertView;
				holder = (ItemViewHolder) convertView.getTag();
			}

			item = fundList.get(position);

			if (mode == 1) {

				holder.dataContainer.setVisibility(View.VISIBLE);
				holder.guideContainer.setVisibility(View.GONE);

				// Only the first row hides its top spacer, so blocks are separated without a gap
				// above the first one.
				if (position == 0) {
					holder.titleBlank.setVisibility(View.GONE);
				} else {
					holder.titleBlank.setVisibility(View.VISIBLE);
				}

				holder.titleText.setText(item.getFundname()); // 基金名称
				holder.titleTips.setText(item.getFundcode()); // 基金代码

				// The status text 已终止 marks a stopped plan, drawn gray at 0.6 opacity; setAlpha
				// needs API 11, so on older devices the color and opacity are left as they were.
				if ("已终止".equals(item.getStatusname())) {
					// 终止按钮
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						holder.titleRightText
								.setTextColor(getResColor(R.color.color_gray_text)); // 标题右侧
																						// 状态
						holder.titleText.setAlpha(0.6f);
						holder.dataContainer.setAlpha(0.6f);
					}
					convertViewtemp.setClickable(false);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						holder.titleRightText
								.setTextColor(getResColor(R.color.fund_operate_red)); // 标题右侧
																						// 状态
						holder.titleText.setAlpha(1.0f);
						holder.dataContainer.setAlpha(1.0f);
					}
					convertViewtemp.setClickable(true);
				}

				holder.titleRightText.setText(item.getStatusname()); // 标题右侧 状态
				holder.leftText1.setText(item.getAmount()); // 每期定投金额
				holder.leftText2.setText(item.getDay()); // 定投日
				holder.rightText1.setText(item.getSumamount()); // 已累计定投金额
				holder.rightText2.setText(item.getNextday()); // 下期定投日
			} else {

				holder.dataContainer.setVisibility(View.GONE);
				holder.guideContainer.setVisibility(View.VISIBLE);

				// Guide mode only: the container is cleared before adding, so a recycled row does
				// not keep another item's tags. For example, three tags add three single-line
				// TextViews with 8px side and 10px vertical margins, 15px side padding and 12sp
				// text.
				if (item.getTags() != null && !item.getTags().isEmpty()) {
					holder.tagsContainer.removeAllViews();
					for (int i = 0; i < item.getTags().size(); i++) {
						TextView tagsTextView = new TextView(
								FundScheduleHomeActivity.this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(8, 10, 8, 10);

						tagsTextView.setPadding(15, 10, 15, 10); // 设置填充
						tagsTextView.setSingleLine(true); // 设置只有一行
						tagsTextView.setEllipsize(TextUtils.TruncateAt.END); // 设置截断方式
						tagsTextView
								.setTextColor(getResColor(R.color.fund_operate_red));
						tagsTextView
								.setBackgroundResource(R.drawable.shape_button_white_redoutside);
						tagsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); // 设置字体大小
						tagsTextView.setLayoutParams(params); // 给view设置属性
						tagsTextView.setText(item.getTags().get(i));
						holder.tagsContainer.addView(tagsTextView);
					}
				}
			}

			// Listeners are replaced on each bind so they capture this row's item and position.
			convertViewtemp.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);

					if (mode == 1) {
						// Only list mode opens the detail screen, passing the row's plan and 1.
						FundNavigator.openScheduleDetail(item, 1);
					}
				}
			});

			convertViewtemp
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							// Only stopped plans get the delete dialog, but true is returned for
							// every row, so a long press is consumed and does not also fire the
							// row click.
							if ("已终止".equals(item.getStatusname())) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										FundScheduleHomeActivity.this)
										.setItems(
												new String[] { "删除", "取消" },
												new DialogInterface.OnClickListener() {
													@Override
													@Instrumented
													public void onClick(
															DialogInterface dialog,
															int which) {
														VdsAgent.onClick(this, dialog, which);

														if (which == 0) {
															// The row is removed locally before the server
															// confirms. The list is re-requested on success and
															// on failure, so a rejected deletion restores the
															// row. The position comes from this bind, so it
															// assumes fundList has not changed since the dialog
															// opened.
															innerCode = fundList
																	.get(position)
																	.getInnercode();
															// The request carries the buy plan number, and
															// innerCode keeps only the inner code; both are read
															// before remove shifts the later rows down one
															// position.
															requestDeleteInvestment(fundList
																	.get(position)
																	.getBuyplanno());
															fundList.remove(position);
															adapter.notifyDataSetChanged();
														} else if (which == 1) {
															// Choosing 取消 only closes the dialog.
															dialog.dismiss();
														}
													}
												});

								if (builder instanceof AlertDialog.Builder)
									VdsAgent.showAlertDialogBuilder(builder);
								else builder.show();
							}

							return true;
						}
					});

			return convertViewtemp;
		}
	}

	@Override
	protected void onItemClick2(int position) {

	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		// Built on every click but used only by the bottom-button case.
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();

		switch (v.getId()) {
		case R.id.fund_titleBackBtn: // 返回
			finish();
			break;
		case R.id.fund_titleShareBtn: // 记录
			// Opens the record screen with 2.
			FundNavigator.openRealRecord(2);
			break;
		case R.id.tv_bottom_left: 
			// The new-purchase screen receives type 1003 through the request context.
			activityRequestContext.setType(1003);
			moveNextActivity(FundSearchBuyActivity.class, activityRequestContext);
			break;
		}
	}
}
