/*
 * Shows closed fund positions as a paged list with pull-to-refresh and load-more. requestRecords
 * queues request 208 with initRequest's id, FundNavigator.portfolioFid and the current pageIndex.
 * The base class later passes the reply to updateViewData, which replaces records on the first
 * page or appends to them on later pages, and switches between the list and the empty-state
 * container. RecordAdapter draws each record and wires its stock, details and buy actions.
 * pageIndex is shared state: refresh and onResume set it to 1, and load-more raises it before the
 * request goes out.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.FundClearListResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史持仓页
 */
public class FundClearRecordActivity extends SystemBasicListActivity implements OnClickListener
{
	private LayoutInflater inflater;
	private View titleBackBtn;
	private TextView titleTextView; // 标题

	private RecordAdapter recordAdapter;
	/**
	 * Rows behind RecordAdapter; page 1 replaces this reference with the parsed list, and later
	 * pages append to it.
	 */
	private List<FundCompoundData> records;
	/**
	 * One-based page number sent as the "page" parameter; updateViewData reads it to decide
	 * between replacing and appending.
	 */
	private int pageIndex = 1;
	private View tabContainer;
	private View titleShareBtn;
	/**
	 * Empty-state view shown instead of refreshListView when the first page comes back with no
	 * rows.
	 */
	private View noFoundContainer;

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.fund_clear_record);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		// initData creates records and the adapter, so it must run before any reply reaches
		// updateViewData.
		initData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each time the screen returns to the foreground it reloads from page 1 and drops any
		// pages loaded earlier.
		refreshData();
	}

	@Override
	protected void refreshData()
	{
		pageIndex = 1;
		requestRecords();
	}

	@Override
	protected void onRefresh()
	{
		refreshData();
	}

	@Override
	protected void onLoadMore()
	{
		// Incremented before the request, so the reply handler already sees the page it asked for;
		// for example, going from 1 to 2 makes the next reply append.
		pageIndex++;
		requestRecords();
	}

	/** 请求历史持仓分页数据 **/
	private void requestRecords()
	{
		List<KeyValueData> params = new ArrayList<KeyValueData>();
		// The parameters go out in this order: aid, fid, page, pagesize, all as strings.
		params.add(new KeyValueData("aid", initRequest.getId()));
		params.add(new KeyValueData("fid", FundNavigator.portfolioFid));
		params.add(new KeyValueData("page", "" + pageIndex));
		// Fixed page size of 20 rows per request.
		params.add(new KeyValueData("pagesize", "20"));
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(208);
		context.setKeyValueDatas(params);
		// The request is only queued here; its result arrives later through updateViewData with ID
		// 208.
		addRequestToRequestCache(context);
	}

	@Override
	protected void onItemClick2(int position)
	{
	}

	private void initViews()
	{
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleTextView = (TextView) findViewById(R.id.tv_titleName);
		inflater = LayoutInflater.from(this);

		tabContainer = findViewById(R.id.tab_container);
		noFoundContainer = findViewById(R.id.no_found_container);

		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
	}

	private void initData()
	{
		titleTextView.setText("历史持仓");
		// The shared title bar's share button and the tab strip are hidden because this page uses
		// neither.
		titleShareBtn.setVisibility(View.GONE);
		tabContainer.setVisibility(View.GONE);
		records = new ArrayList<FundCompoundData>();
		recordAdapter = new RecordAdapter();
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(recordAdapter);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr)
	{
		// Only request 208 carries list data.
		if (requestID == 208)
		{// listView历史持仓数据更新
			FundClearListResponse response = FundJsonResolver.parseFundClearList(resultStr);
			if (null != response)
			{
				if (null != response.getClearStockList() && response.getClearStockList().size() > 0)
				{
					if (pageIndex == 1)
					{
						refreshListView.setVisibility(View.VISIBLE);
						noFoundContainer.setVisibility(View.GONE);

						// A non-empty first page replaces the whole list and turns load-more back
						// on, in case an earlier empty page had stopped it.
						records = response.getClearStockList();
						enableLoadMore(); // 可加载更多
					} else
					{
						// Later pages are appended, so page 2 with 20 rows after a page 1 of 20
						// rows gives 40 rows.
						records.addAll(response.getClearStockList());
					}
					// The local pageIndex is passed so that only a first page scrolls the list
					// back to the top.
					onDataLoaded(pageIndex);
				} else
				{
					if (pageIndex == 1)
					{
						// An empty first page clears the old rows and shows the empty-state view.
						// An empty later page keeps the rows already shown.
						records.clear(); // 结果为空，清空数据

						refreshListView.setVisibility(View.GONE);
						noFoundContainer.setVisibility(View.VISIBLE);
					}
					// Any empty page, first or later, ends load-more.
					stopLoadMore();
				}
				// Runs for every parsed reply, including the empty case where onDataLoaded is
				// skipped.
				recordAdapter.notifyDataSetChanged();
			}
		} else
		{
			// For any other request ID, pageIndex steps back one while above 1, so the next
			// load-more asks for the same page number again.
			if (pageIndex > 1)
			{
				pageIndex--;
			}
		}
	}

	/** 加载到数据后，停止动画，更新列表 **/
	private void onDataLoaded(int pageIndex)
	{
		stopRefreshing();
		recordAdapter.notifyDataSetChanged();
		// The parameter shadows the field and holds the page that was just handled.
		if (pageIndex == 1)
			listView.smoothScrollToPosition(0); // 滑动至第一条数据上端
	}

	class RecordViewHolder
	{
		// 股票名称和代码部分
		View stockLayout;
		TextView titleText;
		TextView titleTips;

		// 底部跳转按钮
		View detailsBtn;
		View buyBtn;

		// 持仓信息
		View numLayout;
		TextView positionNum;

		TextView leftValue1;
		TextView leftValue2;
		TextView rightValue1;
		TextView rightValue2;

		// 标题
		TextView leftTitle1;
		TextView leftTitle2;
		TextView rightTitle1;
		TextView rightTitle2;
	}

	class RecordAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// records can be null before initData runs; returning 0 then keeps the list from
			// reading it.
			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int position)
		{
			return records.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			RecordViewHolder holder = null;
			// Standard view recycling: the holder is stored in the view's tag the first time and
			// read back when the row is reused.
			if (convertView == null)
			{
				holder = new RecordViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_clear_record, null);

				// 跳转区域和按钮
				holder.stockLayout = convertView.findViewById(R.id.stockLayout);
				holder.detailsBtn = convertView.findViewById(R.id.detailsBtn);
				holder.buyBtn = convertView.findViewById(R.id.buyBtn);

				// 持仓数量
				holder.numLayout = convertView.findViewById(R.id.numTextLayout);
				holder.positionNum = (TextView) convertView.findViewById(R.id.positionTitleNum);

				// 股票名称代码部分
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				holder.titleTips = (TextView) convertView.findViewById(R.id.tv_title_tips);

				holder.leftValue1 = (TextView) convertView.findViewById(R.id.tv_left1); // 收益率
				holder.leftValue2 = (TextView) convertView.findViewById(R.id.tv_left2); // 持有期限
				holder.rightValue1 = (TextView) convertView.findViewById(R.id.tv_right1); // 年化收益率
				holder.rightValue2 = (TextView) convertView.findViewById(R.id.tv_right2); // 清仓日期

				holder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
				holder.leftTitle2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
				holder.rightTitle1 = (TextView) convertView.findViewById(R.id.tv_right_title1);
				holder.rightTitle2 = (TextView) convertView.findViewById(R.id.tv_right_title2);
				convertView.setTag(holder);
			} else
			{
				holder = (RecordViewHolder) convertView.getTag();
			}

			// 股票名称代码
			if (records.get(position).getStockName().length() >= 9)
			{
				// Names of nine or more characters shrink both name and code to 15 from 17. For
				// example, a 9-character name uses 15 and an 8-character name uses 17.
				holder.titleText.setTextSize(15);
				holder.titleTips.setTextSize(15);
			} else
			{
				holder.titleText.setTextSize(17);
				holder.titleTips.setTextSize(17);
			}

			holder.titleText.setText(records.get(position).getStockName());
			holder.titleTips.setText(records.get(position).getStockCode());

			// The colour of the yield text comes from the percent string itself through
			// StockFormatter.
			holder.leftValue1.setTextColor(StockFormatter.colorByPercentString(records.get(position).getYield()));
			holder.leftValue1.setText(records.get(position).getYield());

			holder.leftValue2.setText(records.get(position).getHoldDate());

			// The annual yield is coloured only when it is non-empty; otherwise the view keeps its
			// current colour.
			holder.rightValue1.setText(records.get(position).getAnnualYield());
			if (!StringUtils.isEmpty(records.get(position).getAnnualYield()))
				holder.rightValue1.setTextColor(StockFormatter.colorByPercentString(records.get(position).getAnnualYield()));

			holder.rightValue2.setText(records.get(position).getClearDate());

			// 跳转事件
			holder.stockLayout.setOnClickListener(new OnClickListener()
			{

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					// The listeners capture position and read records when clicked, so they see
					// the list as it is at click time.
					ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(records.get(position).getMarket()),
							records.get(position).getInnerCode(), records.get(position).getStockCode(),
							records.get(position).getStockName(), records.get(position).getMarket(), "real");
				}
			});
			holder.detailsBtn.setOnClickListener(new OnClickListener()
			{

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					// Opens the position detail with code 204, the record's list ID, the current
					// user token and a final argument of 1.
					ActivityNavigator.openFundVirtualPosition(204, records.get(position).getListID(), records
							.get(position).getInnerCode(), records.get(position).getStockCode(), records.get(position)
							.getStockName(), records.get(position).getMarket(), UserManager.getToken(), 1);
				}
			});

			holder.buyBtn.setOnClickListener(new OnClickListener()
			{

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					// The purchase screen opens only when UserManager.checkLoginTo returns false
					// for this activity.
					if (!UserManager.checkLoginTo(FundClearRecordActivity.this, 1))
						ActivityNavigator.submitFundCompound(records.get(position).getInnerCode(), records.get(position).getStockCode(),
								records.get(position).getStockName(), records.get(position).getMarket(),
								"fundPurchase", 1);
				}
			});

			// 列表项点击事件
			convertView.setOnClickListener(new OnClickListener()
			{

				@Override
				@Instrumented
				public void onClick(View v)
				{
					// The whole-row listener only reports the click to VdsAgent and does nothing
					// else.
					VdsAgent.onClick(this, v);
				}
			});
			return convertView;
		}

	}

	@Override
	@Instrumented
	public void onClick(View v)
	{
		VdsAgent.onClick(this, v);
		// Only the back button is handled. The share button also has this listener but is hidden
		// in initData.
		int id = v.getId();
		if (id == R.id.fund_titleBackBtn)
		{
			finish();
		}

	}

}
