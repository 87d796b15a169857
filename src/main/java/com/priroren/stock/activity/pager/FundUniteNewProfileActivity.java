/*
 * Shows one fund group's profile: total assets, yesterday's and accumulated income, a profit line
 * chart in a list header, and a list of the group's holdings. The group arrives as a serialized
 * intent extra. Each onResume and pull-to-refresh queues a "getgroupinfo" request, and the reply
 * text comes back through updateViewData. A successful reply replaces the three row lists, fills
 * the header texts and rebuilds the chart before the adapter redraws. The adapter lays rows out as
 * delegates, then positions, then cleared stocks, and the shared holder fields carry each row's
 * holder from getView into the matching bind method.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundChartData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundUniteHomeResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FundLineProfitChart;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.TopViewPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Relies on SystemBasicListActivity for listView, refreshListView, the request cache and the
 * updateViewData callback.
 */
public class FundUniteNewProfileActivity extends SystemBasicListActivity
		implements View.OnClickListener {

	private ImageView rightImage;
	private ImageView titleImage;
	private RelativeLayout titleLayout;
	private RelativeLayout titleBackButton;
	private TextView titleNameText;
	private TextView titleRightText;
	private RelativeLayout titleShareButton;
	private RelativeLayout floatLayout;
	private View bottomLayout;
	private TextView bottomLeftText;
	private TextView bottomRightText;

	/**
	 * Created in initPage and dismissed in onDestroy.
	 */
	private TopViewPopup titleFloatHelper;

	private View headerView;
	private LinearLayout chartContainer;
	private TextView sumAssetsText;
	private TextView yesterdayIncomeText;
	private TextView addIncomeText;

	private View uniteChartColor1View;
	private View uniteChartColor2View;
	private TextView uniteChartLabel1;
	private TextView uniteChartLabel2;

	private FundListAdapter adapter;

	/**
	 * Row sources for FundListAdapter, in display order; showHomeData replaces them with the lists
	 * from each successful reply, taking them by reference.
	 */
	private List<FundRealCompoundData> delegateList;
	private List<FundRealCompoundData> positionList;
	private List<FundRealCompoundData> clearStockList;
	/**
	 * The group passed in by the caller; its group id keys the request and the click actions, so
	 * it must be set before onResume runs.
	 */
	private FundRealCompoundData groupInfo;

	private List<FundChartData> timeData;
	private List<FundChartData> chartData;

	/**
	 * Scratch holders written by getView just before it binds a row; they only ever point at the
	 * latest bound row's views.
	 */
	private DelegateTitleHolder delegateTitleHolder;
	private PositionHolder positionHolder;
	private HistoryHolder historyHolder;

	private LayoutInflater inflater;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_real_home);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first because initPage configures the views it looks up.
		initViews();
		initPage();
	}

	private boolean isActive = true;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, which also covers the first display after onCreate.
		refreshData();
	}

	private void initViews() {
		rightImage = (ImageView) findViewById(R.id.iv_right);
		titleImage = (ImageView) findViewById(R.id.titleImg);
		titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
		titleBackButton = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
		titleNameText = (TextView) findViewById(R.id.tv_titleName);
		titleRightText = (TextView) findViewById(R.id.tv_titleRight);
		titleShareButton = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
		floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);
		bottomLayout = findViewById(R.id.bottomLayout);
		bottomLeftText = (TextView) findViewById(R.id.tv_bottom_left);
		bottomRightText = (TextView) findViewById(R.id.tv_bottom_right);
		inflater = LayoutInflater.from(this);
		// Inflated with no parent so it can be added as the list header in initPage.
		headerView = inflater.inflate(R.layout.header_fund_unite_new_profile, null);
		chartContainer = (LinearLayout) headerView.findViewById(R.id.chart_container);
		sumAssetsText = (TextView) headerView.findViewById(R.id.tv_sum_assets);
		yesterdayIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value1);
		addIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value3);
		uniteChartColor1View = headerView.findViewById(R.id.unite_chart_color1);
		uniteChartColor2View = headerView.findViewById(R.id.unite_chart_color2);
		uniteChartLabel1 = (TextView) headerView.findViewById(R.id.iv_unite_chart1);
		uniteChartLabel2 = (TextView) headerView.findViewById(R.id.iv_unite_chart2);
		titleBackButton.setOnClickListener(this);
		titleShareButton.setOnClickListener(this);
		bottomLeftText.setOnClickListener(this);
		bottomRightText.setOnClickListener(this);
	}

	private void initPage() {
		// 获取传进来的数据
		groupInfo = (FundRealCompoundData) getIntent().getSerializableExtra(
				"serializable");

		rightImage.setVisibility(View.GONE);
		titleRightText.setText("详情");
		titleRightText.setTextColor(getResColor(R.color.color_banner_blue));
		titleRightText.setVisibility(View.VISIBLE);
		titleShareButton.setVisibility(View.VISIBLE);
		titleNameText.setText(groupInfo.getName());
		bottomLayout.setVisibility(View.GONE);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);
		titleImage.setVisibility(View.GONE);

		// Empty lists keep getCount at zero until the first reply arrives.
		positionList = new ArrayList<FundRealCompoundData>();
		delegateList = new ArrayList<FundRealCompoundData>();
		clearStockList = new ArrayList<FundRealCompoundData>();
		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));
		headerView.setVisibility(View.VISIBLE);
		// With a header present, ListView wraps the adapter, so the positions FundListAdapter
		// receives start after the header.
		listView.addHeaderView(headerView);
		adapter = new FundListAdapter();
		listView.setAdapter(adapter);
		// Returning false leaves all touch handling, including scrolling, to the list itself.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// 浮动框
		titleFloatHelper = new TopViewPopup(this, titleLayout, floatLayout,
				1);

	}

	@Override
	protected void onItemClick2(int position) {
	}

	@Override
	protected void refreshData() {
		requestGroupInfo();
	}

	/**
	 * Queues a request with id 342 and action "getgroupinfo", passing the group id under the key
	 * "item"; updateViewData later matches the reply by action name, not by this id.
	 */
	private void requestGroupInfo() {
		List<KeyValueData> mKeyValueData = new ArrayList<KeyValueData>();
		mKeyValueData.add(new KeyValueData("item", groupInfo.getGroupid()));
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(342);
		activityRequestContext.setId("getgroupinfo");
		activityRequestContext.setKeyValueDatas(mKeyValueData);
		addRequestToRequestCache(activityRequestContext);
	}

	@Override
	protected void onLoadMore() {
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	public void updateViewData(int requestId, String content) {
		super.updateViewData(requestId, content);
		// Both action names share one response layout, so either is parsed by parseFundUniteHome;
		// replies for other actions get only the superclass handling.
		if ("getgroupinfo".equals(FundActionParser.parseAction(content))
				|| "getgroupassets".equals(FundActionParser.parseAction(content))) {
			FundUniteHomeResponse response = FundJsonResolver
					.parseFundUniteHome(content);
			// A reply that fails to parse is dropped without any message.
			if (response != null) {
				// Result 1 means success; any other value shows the server message in a dialog and
				// leaves the page unchanged.
				if (response.getResult() == 1) {
					showHomeData(response);
					adapter.notifyDataSetChanged();
					stopLoadMore();
				} else {
					MessageDialog messageDialog = new MessageDialog(
							FundUniteNewProfileActivity.this,
							0, null, false, "",
							response.getMessage());
					// Dialog instances go through VdsAgent.showDialog; anything else calls show()
					// directly.
					if (!(messageDialog instanceof Dialog)) {
						messageDialog.show();
					} else {
						VdsAgent.showDialog((Dialog) messageDialog);
					}
				}
			}
		}
	}

	private void showHomeData(FundUniteHomeResponse response) {
		// 总资金
		sumAssetsText.setText(response.getAssets());
		// 持仓
		delegateList = response.getDelegateList();
		positionList = response.getPositionList();
		clearStockList = response.getClearStockList();
		// 收益部分
		yesterdayIncomeText.setText(response.getYestincome());
		addIncomeText.setText(response.getAddincome());
		// When all three lists are empty, one placeholder row is added to positionList. With count
		// 1 it renders as the position row at index 0, so numTextLayout is visible and the table
		// line is hidden.
		int count = positionList.size() + clearStockList.size()
				+ delegateList.size();
		if (count == 0) {
			refreshListView.setVisibility(View.VISIBLE);
			positionList.add(new FundRealCompoundData("暂无持仓记录"));
			stopLoadMore();
		} else {
			refreshListView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();

		// 更新走势图
		timeData = response.getTimeData();
		chartData = response.getTimeData();
		// Dates are shortened before charting: a value shaped like yyyy/MM/dd HH:mm:ss loses the
		// time, then the four-digit year and its slash, and the remaining slash becomes a dash,
		// giving MM-dd. Points missing a date or value keep their text unchanged.
		if (!StringUtils.isEmpty(chartData)) {
			for (FundChartData fundChartData : chartData) {
				if (!StringUtils.isEmpty(fundChartData.getDate())&&!StringUtils.isEmpty(fundChartData.getValue())) {
					fundChartData.setDate(fundChartData.getDate().replaceAll("\\s+\\d+:\\d+:\\d+", "").replaceAll("\\d{4}/", "").replace("/", "-"));
				}
			}
			// A line needs at least two points; with fewer, whatever chart the container already
			// holds stays. The list is reversed in place, so the chart draws the points in the
			// opposite order to the reply.
			if (chartData != null && chartData.size() >= 2) {
				Collections.reverse(chartData);
				// Height is 185 dp converted to pixels, e.g. 370 px at density 2.0.
				chartContainer.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, (int) (185 * DeviceInfo.displayMetrics.density)));
				FundLineProfitChart lineProfitChart = new FundLineProfitChart(this);
				lineProfitChart.setViewData(chartData, false);
				// A new chart is added on every successful response, including each onResume
				// refresh. The container is cleared first.
				chartContainer.removeAllViews();
				chartContainer
						.addView(lineProfitChart);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup is dismissed only if initPage got far enough to create it.
		if (titleFloatHelper != null) {
			titleFloatHelper.dismiss();
		}
	}

	/**
	 * Row holders, one per view type, each stored as the tag of the row view it belongs to.
	 */
	private class DelegateTitleHolder {
		LinearLayout titleContainer;
	}

	private class PositionHolder {
		View numTextLayout;
		View tableLine;
		TextView middleText;
		TextView leftText;
		TextView rightText;
	}

	private class HistoryHolder {
		View dataContainer;
	}

	private void initDelegateViews(DelegateTitleHolder holder, View convertView) {
		holder.titleContainer = (LinearLayout) convertView
				.findViewById(R.id.title_container);
	}

	private void initPositionViews(PositionHolder holder, View convertView) {
		holder.numTextLayout = convertView
				.findViewById(R.id.numTextLayout);
		holder.tableLine = convertView.findViewById(R.id.table_line);
		holder.middleText = (TextView) convertView.findViewById(R.id.tv_table_middle);
		holder.leftText = (TextView) convertView.findViewById(R.id.tv_table_left);
		holder.rightText = (TextView) convertView.findViewById(R.id.tv_table_right);
	}

	private void initHistoryViews(HistoryHolder holder, View view) {
		holder.dataContainer = view.findViewById(R.id.data_container);
	}

	private void bindDelegateItem(DelegateTitleHolder holder, int position) {
	}

	@SuppressWarnings("deprecation")
	private void bindPositionItem(PositionHolder holder, int position) {
		// Maps an adapter position into positionList by subtracting the delegate rows; e.g. with 2
		// delegates, position 2 is index 0. Only valid for type-1 positions, otherwise the index
		// falls outside the list.
		int index = position - this.getDelegateCount();
		final FundRealCompoundData item = this.positionList.get(index);

		// Only the first position row shows numTextLayout. Other rows reset it to GONE, so a
		// reused first-row view does not leave it visible.
		if (index == 0) {
			holder.numTextLayout.setVisibility(View.VISIBLE);
		} else {
			holder.numTextLayout.setVisibility(View.GONE);
		}

		// The last position row hides its separator line; every other row turns it back on, since
		// views are reused.
		if (index == positionList.size() - 1) {
			holder.tableLine.setVisibility(View.GONE);
		} else {
			holder.tableLine.setVisibility(View.VISIBLE);
		}

		// Two-column layout: the middle text is hidden while the left and right show the name and
		// the position value.
		holder.middleText.setVisibility(View.GONE);
		holder.leftText.setVisibility(View.VISIBLE);
		holder.rightText.setVisibility(View.VISIBLE);

		holder.leftText.setTextColor(getResColor(R.color.fund_operate_blue));
		holder.leftText.setText(item.getName());
		holder.rightText.setTextColor(getResColor(R.color.fund_operate_blue));
		holder.rightText.setText(item.getPosition());

		// A fresh listener is set on each bind, replacing the one from the row's previous use.
		holder.numTextLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});

		// Tapping the name opens the stock or fund page for this row; the market code is converted
		// to a market id for the navigator, and the final item is captured so the click uses this
		// row's data.
		holder.leftText.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(item.getMarket()), item.getInnerCode(),
						item.getStockcode(), item.getStockname(), 
						item.getMarket());
			}
		});
	}

	private void bindHistoryItem(HistoryHolder holder, int position) {
	}

	private int getDelegateCount() {
		// Each count helper treats a null list as zero rows, so getCount and getItemViewType never
		// dereference null.
		return delegateList != null ? delegateList.size() : 0;
	}

	private int getPositionCount() {
		return positionList != null ? positionList.size() : 0;
	}

	private int getHistoryCount() {
		return clearStockList != null ? clearStockList.size() : 0;
	}

	class FundListAdapter extends BaseAdapter {
		public int getCount() {
			// Rows run delegates, then positions, then cleared stocks, so the total is the sum of
			// the three lists.
			return getDelegateCount() + getPositionCount() + getHistoryCount();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			int delegateCount = getDelegateCount();
			int positionCount = getPositionCount();
			int historyCount = getHistoryCount();
			// With d delegates and p positions, type 0 covers 0..d-1, type 1 covers d..d+p-1, type
			// 2 the rest; e.g. d=2, p=3, h=1 gives 0,0,1,1,1,2. With d=0 the first test is
			// position <= -1, so no row is type 0.
			if (position <= delegateCount - 1) {
				return 0;
			} else if (position >= delegateCount && position <= delegateCount + positionCount - 1) {
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Three types make ListView recycle each layout only into rows of the same type, which
			// keeps the tag casts below matching.
			return 3;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			int viewType = getItemViewType(position);
			// A new row view gets its holder built and stored as its tag; a recycled view already
			// carries a holder of the same type.
			if (convertView == null) {
				switch (viewType) {
				case 0:
					convertView = inflater.inflate(
							R.layout.item_fund_real_home_delegate, null);
					delegateTitleHolder = new DelegateTitleHolder();
					initDelegateViews(delegateTitleHolder,
							convertView);
					convertView.setTag(delegateTitleHolder);
					break;
				case 1:
					convertView = inflater.inflate(
							R.layout.item_select_table_small, null);
					positionHolder = new PositionHolder();
					initPositionViews(positionHolder, convertView);
					convertView.setTag(positionHolder);
					break;
				case 2:
					convertView = inflater.inflate(
							R.layout.item_fund_real_home_history, null);
					historyHolder = new HistoryHolder();
					initHistoryViews(historyHolder, convertView);
					convertView.setTag(historyHolder);
					break;
				}
			} else {
				switch (viewType) {
				case 0:
					delegateTitleHolder = (DelegateTitleHolder) convertView
							.getTag();
					break;
				case 1:
					positionHolder = (PositionHolder) convertView.getTag();
					break;
				case 2:
					historyHolder = (HistoryHolder) convertView.getTag();
					break;
				}
			}
			// Binds through the holder field set just above for this row.
			switch (viewType) {
			case 0:
				bindDelegateItem(delegateTitleHolder, position);
				break;
			case 1:
				bindPositionItem(positionHolder, position);
				break;
			case 2:
				bindHistoryItem(historyHolder, position);
				break;

			default:
				break;

			}
			return convertView;
		}
	}

	@Override
    @Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Dispatches by view id; both bottom buttons open the same operation screen, told apart by
		// the codes 1 and 2.
		int id = v.getId();
		if (id == R.id.fund_titleBackBtn) {
			finish();
		} else if (id == R.id.fund_titleShareBtn) {
			FundNavigator.openAuthOrPortfolio(null, "userId", groupInfo.getGroupid());
		} else if (id == R.id.tv_bottom_left) {
			FundNavigator.openUniteOperate(groupInfo, 1);
		} else if (id == R.id.tv_bottom_right) {
			FundNavigator.openUniteOperate(groupInfo, 2);
		}
	}

}
