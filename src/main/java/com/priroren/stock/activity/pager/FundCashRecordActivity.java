/*
 * Shows a paged list of cash transaction records, each opening a detail screen when tapped. Every
 * fetch goes through requestCashRecords, which queues a request on the base list activity.
 * updateViewData receives the reply, parses it, and either replaces or extends cashRecords.
 * pageNumber is shared by the refresh, load-more and reply paths, so a failed reply must step it
 * back to keep the next load-more in step. A weakly held handler can start a revoke request or
 * open the forgotten-password screen.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundRealRecordResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FundCashRecordActivity extends SystemBasicListActivity implements View.OnClickListener
{
	/**
	 * One-based page to request next. refreshData resets it to 1, onLoadMore raises it before the
	 * request, and failed replies lower it again.
	 */
	private int pageNumber = 1;
	private View titleBackBtn, titleShareBtn;// 标题布局
	private TextView titleNameText;
	private List<FundRealCompoundData> cashRecords;// 交易记录
	private CashRecordAdapter recordAdapter;
	private TextView noRecordText;// 没有记录提示
	private LayoutInflater inflater;// 加载
	private View tabContainer, noRecordContainer;// tab栏和没有记录布局
	/**
	 * Position in cashRecords whose record the revoke request in the handler uses.
	 */
	private int index = 0;
	private String serialno;
	/**
	 * Built during construction, so it holds a weak reference to this activity from the start.
	 */
	private final Handler messageHandler = new RecordMessageHandler(this);

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.fund_trade_record);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		// 发送请求
		refreshData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Cleared on resume so that a later first-page load does not scroll to the top unless a
		// title-bar click set it to 1 first.
		isOnResume = 0;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void refreshData()
	{
		pageNumber = 1;
		requestCashRecords();
	}

	/**
	 * 重写下拉刷新
	 */
	@Override
	protected void onRefresh()
	{
		refreshData();
	}

	@Override
	protected void onLoadMore()
	{
		// Raised before the request goes out. If page 3 fails, updateViewData drops it back to 2,
		// so the next load-more asks for page 3 again.
		pageNumber++;
		requestCashRecords();
	}

	private void requestCashRecords()
	{
		List<KeyValueData> keyValueList = new ArrayList<KeyValueData>();
		// Both parameters go under the key item, so their order matters: the fixed 20 first, then
		// the page number.
		keyValueList.add(new KeyValueData("item", 20 + ""));
		keyValueList.add(new KeyValueData("item", pageNumber + ""));
		ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(295);
        requestContext.setId("getxjbdealing");
		requestContext.setKeyValueDatas(keyValueList);
		// The base activity sends the queued request and later passes its reply to updateViewData.
		addRequestToRequestCache(requestContext);
	}

	private void initViews()
	{
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleNameText = (TextView) findViewById(R.id.tv_titleName);
		noRecordText = (TextView) findViewById(R.id.tv_no_found);
		inflater = LayoutInflater.from(this);
		tabContainer = findViewById(R.id.tab_container);
		noRecordContainer = findViewById(R.id.no_found_container);
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		// Load-more stays off until a first page with records arrives, where enableLoadMore turns
		// it on.
		stopLoadMore();
	}

	private void initData()
	{
		titleNameText.setText("交易记录");
		titleShareBtn.setVisibility(View.GONE);
		tabContainer.setVisibility(View.GONE);
		noRecordText.setText("暂时没有交易记录");
		// Starts empty so the adapter and later addAll calls never meet a null list before the
		// first reply.
		cashRecords = new ArrayList<FundRealCompoundData>();
		listView.setDivider(null);
		recordAdapter = new CashRecordAdapter();
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(recordAdapter);
	}

	@Override
	protected void updateViewData(int requestID, String result)
	{
		// Replies for other requests also reach this method, so the action decides which branch
		// handles them.
		String action = FundActionParser.parseAction(result);
        if("getxjbdealing".equals(action)){
			FundRealRecordResponse fundRealRecordResponse = FundJsonResolver.parseFundRealRecord(result);
			// When a first-page reply cannot be parsed, the empty-state view is shown, but
			// cashRecords is neither cleared nor redrawn. A later page steps the page number back.
			if (fundRealRecordResponse == null) {
				stopRefreshing();
				if (pageNumber > 1) {
					pageNumber--;
				} else {
                refreshListView.setVisibility(View.GONE);
                noRecordContainer.setVisibility(View.VISIBLE);
				}
            }else {
				List<FundRealCompoundData> tempRecound = fundRealRecordResponse.getCashList();
				if (tempRecound != null && tempRecound.size() > 0) {
					// 获取交易记录
					if (pageNumber == 1) {
						refreshListView.setVisibility(View.VISIBLE);
						noRecordContainer.setVisibility(View.GONE);
						cashRecords = tempRecound;
						enableLoadMore();
					} else {
						cashRecords.addAll(tempRecound);
					}
					// Stops the refresh indicator and redraws; a first page may also scroll back
					// to the top.
					onRecordsLoaded(pageNumber);
				} else {
					// An empty page 1 clears the list and shows the no-record view. An empty later
					// page keeps the rows already shown and only ends paging.
					if (pageNumber == 1) {
						cashRecords.clear();
						refreshListView.setVisibility(View.GONE);
						noRecordContainer.setVisibility(View.VISIBLE);
					}
					stopRefreshing();
					stopLoadMore();
				}
				recordAdapter.notifyDataSetChanged();
			}

		} else {
			// Any other action counts as a failed page, so a load-more page is given back. Page 1
			// stays at 1.
			if (pageNumber>1)
				pageNumber--;
		}

	}


	private void onRecordsLoaded(int pageNum) {
		stopRefreshing();
		recordAdapter.notifyDataSetChanged();
		// Scrolls only for a first page, and only when isOnResume is 1, which the title-bar click
		// sets.
		if (pageNum == 1 && isOnResume == 1) {
			listView.smoothScrollToPosition(0);
		}
	}

	/**
	 * Reads cashRecords directly, so every change to that list needs notifyDataSetChanged to show.
	 */
	class CashRecordAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Reports 0 while the list is null.
			return cashRecords == null ? 0 : cashRecords.size();
		}

		@Override
		public Object getItem(int position)
		{
			return cashRecords.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup parent)
		{
			TradeRecordViewHolder holder = null;

			// Rows are recycled: only a new row is inflated and has its child views stored in the
			// tag. Every field is set again below because a reused row still carries its old
			// values.
			if (converView == null)
			{
				holder = new TradeRecordViewHolder();
				converView = inflater.inflate(R.layout.item_fund_cash_record, null);
				holder.trans_container = converView.findViewById(R.id.trans_container);
				holder.anchor_blank = converView.findViewById(R.id.anchor_blank);
				holder.anchor_blank_line = converView.findViewById(R.id.anchor_blank_line);
				holder.anchor_line = converView.findViewById(R.id.anchor_line);
				holder.content_container = converView.findViewById(R.id.content_container);
				holder.title = (TextView) converView.findViewById(R.id.tv_title);
				holder.money = (TextView) converView.findViewById(R.id.tv_money);
				holder.time = (TextView) converView.findViewById(R.id.tv_time);
				converView.setTag(holder);
			}
			else
			{
				holder = (TradeRecordViewHolder) converView.getTag();
			}
			// The top row hides its anchor line and every other row shows it. Both blank anchors
			// stay hidden in either case.
			if (position == 0) {
				holder.anchor_blank.setVisibility(View.GONE);
				holder.anchor_blank_line.setVisibility(View.GONE);
				holder.anchor_line.setVisibility(View.GONE);
			} else {
				holder.anchor_blank.setVisibility(View.GONE);
				holder.anchor_blank_line.setVisibility(View.GONE);
				holder.anchor_line.setVisibility(View.VISIBLE);
			}
			holder.title.setText(cashRecords.get(position).getTypename());
			holder.content_container
					.setBackgroundResource(R.drawable.functionselector);
			holder.time.setText(cashRecords.get(position).getDealT());
			holder.money.setText(cashRecords.get(position).getDealv());
			// Each bind sets a new listener that captures this row's position.
			converView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					// Type names that add money map to the 转入 label. For example, 基金分红 opens the
					// detail view as 转入.
					if ("充值".equals(cashRecords.get(position).getTypename()) || "基金分红".equals(cashRecords.get(position).getTypename())
							|| "基金撤单退款".equals(cashRecords.get(position).getTypename()) || "超级转换退款".equals(cashRecords.get(position).getTypename())
							|| "基金撤单".equals(cashRecords.get(position).getTypename()) || "转入".equals(cashRecords.get(position).getTypename())
							|| "基金卖出".equals(cashRecords.get(position).getTypename())) {
						FundNavigator.openCashDetail(cashRecords.get(position), "转入",0,1);
					} else if ("提现".equals(cashRecords.get(position).getTypename()) || "基金买入".equals(cashRecords.get(position).getTypename())
							|| "转出".equals(cashRecords.get(position).getTypename()) || "组合买入".equals(cashRecords.get(position).getTypename())) {
						FundNavigator.openCashDetail(cashRecords.get(position), "转出",0,1);

					} else {
						FundNavigator.openCashDetail(cashRecords.get(position), "转出",0,1);
					}
				}
			});
			return converView;
		}
	}

	class TradeRecordViewHolder
	{
		View trans_container, anchor_blank, anchor_blank_line, anchor_line, content_container;
		TextView title, money, time;
	}


	@Override
	protected void onItemClick2(int position)
	{

	}

	@Override
	@Instrumented
	public void onClick(View v)
	{
		VdsAgent.onClick(this, v);
		// Set before the switch, so any title-bar click turns on the scroll-to-top in
		// onRecordsLoaded.
		isOnResume = 1;
		switch (v.getId())
		{

		case R.id.fund_titleBackBtn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Acts as a 0 or 1 flag, not as a count.
	 */
	private int isOnResume = 0;

	/**
	 * 使用HnadlerMessage解决内存泄漏问题
	 *
	 *
	 */
	private static class RecordMessageHandler extends Handler
	{
		/**
		 * 使用弱引用的HnadlerMessage解决内存泄漏问题
		 */
		private WeakReference<FundCashRecordActivity> activity;

		public RecordMessageHandler(FundCashRecordActivity activity)
		{
			this.activity = new WeakReference<FundCashRecordActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// When the activity has already been collected, get returns null and the message is
			// dropped.
			FundCashRecordActivity mActivity = activity.get();
			if (mActivity != null)
			{
				switch (msg.what)
				{
				case 2:
					// Message 2 carries the serial number in obj. It is stored first and then sent
					// with the appsheet serial number of the record at index.
					mActivity.serialno = (String) msg.obj;
					mActivity.requestRevoke(mActivity, mActivity.cashRecords.get(mActivity.index).getAppsheetserialno(),
							mActivity.serialno);
					break;
				case 4:
					// Message 4 opens the forgotten-password screen and passes no extras.
					mActivity.moveNextActivity(ForgetTradePwdActivity.class, null);
					break;
				}

			}
		}
	}

	/**
	 * Queues request ID 298 with the two serial numbers under the key item, appsheet number first,
	 * on the given activity's cache.
	 */
	private void requestRevoke(SystemBasicActivity mActivity, String appserialno, String serialno)
	{
		List<KeyValueData> keyValueList = new ArrayList<KeyValueData>();
		keyValueList.add(new KeyValueData("item", appserialno));
		keyValueList.add(new KeyValueData("item", serialno));
		ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(298);
        requestContext.setId("revoke");
		requestContext.setKeyValueDatas(keyValueList);
		mActivity.addRequestToRequestCache(requestContext);
	}
}
