/*
 * Shows a paged, date-grouped list of hot-info items loaded through request 319, and keeps a
 * floating date header in step with the top visible row. Responses are parsed in updateViewData
 * and merged by mergeList into allData, which the adapter reads directly. mergeList also marks the
 * first item of each day plus monthYear group so bindItemView can show an in-row date label.
 * currentPage and maxPage hold the lowest and highest page indexes in allData, so pull-to-refresh
 * asks for the page before currentPage and load-more asks for the page after maxPage. A background
 * thread, started in onResume and stopped by clearing polling in onPause, posts updateDateHeader
 * to the UI thread every 100 ms.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.HotInfoData;
import com.priroren.stock.data.entity.HotInfoListResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.resolver.impl.HotInfoResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotInfoListActivity extends SystemBasicListActivity implements View.OnTouchListener
{
	private HotInfoListResponse listResponse;
	private List<HotInfoData> pageData = new ArrayList<HotInfoData>();
	private List<HotInfoData> allData = new ArrayList<HotInfoData>();
	private HotInfoAdapter adapter;
	/**
	 * Lowest page index held in allData; onRefresh asks for the page before it while it is above
	 * 1.
	 */
	private int currentPage = 1;
	/**
	 * Highest page index held in allData.
	 */
	private int maxPage = 1;
	/**
	 * Groups allData by day plus monthYear; rebuilt on every merge and used here only to decide
	 * which item starts a group.
	 */
	private Map<String, List<HotInfoData>> dataMap;
	private int pageSize = 20;
	/**
	 * Page index reported by the last response, used by mergeList to place that page.
	 */
	private int dataIndex = 1;
	/**
	 * Max id from the last response, sent back as maxid on later type 1 requests.
	 */
	private int maxId;
	/**
	 * Position reported by the last response; the layout listener in initViews scrolls to the row
	 * before it, so it is treated as one-based.
	 */
	private int currentNum;
	/**
	 * Starts true and is set again by refreshData; while true the next merge replaces allData
	 * instead of extending it, and updateViewData clears it after that merge.
	 */
	private boolean refreshing = true;
	
	RelativeLayout subTitleLayout;
	TextView subTitleDay;
	TextView subTitleDate;
	/**
	 * Loop flag for the poll thread; onPause clears it and startPolling sets it again.
	 */
	private boolean polling = true;
	private Thread pollThread;
	
	/**
	 * Posted by the poll thread so updateDateHeader reads the list and header views on the UI
	 * thread.
	 */
	private final Runnable headerCheck = new Runnable()
	{
		@Override
		public void run()
		{
			updateDateHeader();
		}
	};
	
	/**
	 * Runs off the UI thread, checking every 100 ms which item is at the top of the list. The
	 * check itself runs on the UI thread through runOnUiThread.
	 */
	Runnable pollRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			while (polling)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					ThrowableExtension.printStackTrace(e);
				}
				runOnUiThread(headerCheck);
			}
		}
	};
	
	/**
	 * Reused for every header change that updateDateHeader finds.
	 */
	HeaderUpdater headerUpdater = new HeaderUpdater();
	
	/**
	 * One shared instance is reused for every post. Its fields are set and read on the UI thread
	 * only, so they do not change while it runs.
	 */
	private class HeaderUpdater implements Runnable
	{
		private String day;
		private String monthYear;
		private int visibility;
		
		@Override
		public void run()
		{
			// Any header view missing from the layout makes this do nothing.
			if (subTitleLayout != null &&
					subTitleDay != null &&
					subTitleDate != null)
			{
				subTitleDay.setText(day);
				subTitleDate.setText(monthYear);
				subTitleLayout.setVisibility(visibility);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		// Without initRequest the first page is loaded; otherwise a type 2 request is built from
		// initRequest's id, and the response's currentNum then drives the scroll in the layout
		// listener.
		if(initRequest == null)
		{
			refreshData();	
		}
		else
		{
			requestList(0, 0, 2);
		}
		
	}
	
	private void initViews()
	{
	    dataMap = new HashMap<String, List<HotInfoData>>();
		titleNameView.setText("热点资讯");
		titleRefreshBtn.setVisibility(View.VISIBLE);
		subTitleLayout = (RelativeLayout) findViewById(R.id.sub_title_layout);
		subTitleDay = (TextView) findViewById(R.id.sub_title_day);
		subTitleDate = (TextView) findViewById(R.id.sub_title_date);
		adapter = new HotInfoAdapter(this);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnTouchListener(this);
		// The listener stays attached until a layout happens with currentNum above zero, then
		// removes itself and scrolls once; a response with currentNum 5 selects row 4.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			
			@Override
			public void onGlobalLayout()
			{
				try
				{
					if (currentNum > 0)
					{
						listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						listView.setSelection(currentNum - 1);
					}
				}
				catch (Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
			}
		});
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The poll loop ends after its current sleep; startPolling makes a new thread only if the
		// old one has ended.
		polling = false;
	}
	
	@Override
	protected void onRefresh()
	{
		// With earlier pages above the loaded range, for example currentPage 3, pull-to-refresh
		// requests page 2 with the last maxId and mergeList puts it in front; at page 1 it reloads
		// from scratch.
		if (currentPage > 1)
		{
			requestList(currentPage - 1, maxId, 1);
		}
		else
		{
			refreshData();
		}
	}
	
	@Override
	protected void onLoadMore()
	{
		// Asks for the page after maxPage; maxPage moves only when mergeList appends the
		// response.
		requestList(maxPage + 1, maxId, 1);
	}
	
	@Override
	protected void onItemClick2(int position)
	{
	}
	
	@Override
	protected void setLayout()
	{
		setContentView(R.layout.hot_info_list);
	}
	
	/**
	 * Resets both page bounds to 1 and sets refreshing, so the next response replaces allData; the
	 * request sends maxid 0 rather than the last maxId.
	 */
	@Override
	protected void refreshData()
	{
		try
		{
			dataMap.clear();
			refreshing = true;
			listView.setSelection(0);
			enableLoadMore();
			currentPage = 1;
			maxPage = 1;
			requestList(currentPage, 0, 1);
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * Builds the parameters for request 319: type 1 pages by index and size with a maxid, type 2
	 * uses initRequest's id and size. Any other type sends an empty parameter list. The request is
	 * queued through the base class and its result is handled in updateViewData under id 319.
	 */
	private void requestList(int page, int max, int type)
	{
		List<KeyValueData> list = new ArrayList<KeyValueData>();
		switch (type)
		{
			case 1:
				list.add(new KeyValueData("index", page + ""));
				list.add(new KeyValueData("size", pageSize + ""));
				list.add(new KeyValueData("dealtype", "list"));
				list.add(new KeyValueData("maxid", max + ""));
				break;
			case 2:
				// Needs initRequest set; onCreate only uses type 2 when it is.
				list.add(new KeyValueData("id", initRequest.getId()));
				list.add(new KeyValueData("size", pageSize + ""));
				list.add(new KeyValueData("dealtype", "dingwei"));
				break;
			default:
				break;
		}
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(319);
		context.setKeyValueDatas(list);
		addRequestToRequestCache(context);
	}
	
	@Override
	protected void updateViewData(int requestid, String resultString)
	{
		super.updateViewData(requestid, resultString);
		try
		{
			switch (requestid)
			{
				case 319:
					listResponse = HotInfoResolver.parseHotInfoList(resultString);
					if (listResponse != null)
					{
						maxId = listResponse.getMaxid();
						currentNum = listResponse.getDataCurrentNum();
					    // A missing data list becomes an empty one, so the size check and
					    // mergeList below always get a list.
					    pageData = listResponse.getData() == null ? new ArrayList<HotInfoData>() : listResponse.getData();
						dataIndex = listResponse.getDataIndex();
						stopRefreshing();
						// An empty page turns off load-more, but mergeList still runs, so a
						// refresh that returns nothing still clears allData.
						if (pageData == null || pageData.size() <= 0)
						{
							stopLoadMore();
						}
						mergeList(pageData, dataIndex);
						// Cleared only after the merge, so later pages extend allData instead of
						// replacing it.
						refreshing = false;
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * Places one page in allData by its index. On refresh both bounds jump to the index and
	 * allData is emptied first. An index at or above maxPage is appended; one at or below
	 * currentPage is put in front, with allData becoming the page list itself followed by the old
	 * items. Example: holding pages 3 to 4, index 5 appends and sets maxPage 5, index 2 prepends
	 * and sets currentPage 2, and an index strictly between the bounds is not added.
	 */
	private void mergeList(List<HotInfoData> pageData, int dataIndex)
	{
		if (pageData != null)
		{
			if (refreshing)
			{
				maxPage = dataIndex;
				currentPage = dataIndex;
				allData.clear();
			}
			if (dataIndex >= maxPage)
			{
				allData.addAll(pageData);
				maxPage = dataIndex;
			}
			else if (dataIndex <= currentPage)
			{
				pageData.addAll(allData);
				allData = pageData;
				currentPage = dataIndex;
			}
			// Regrouping walks allData in order, so the first item of each key gets subTitle true
			// and the rest false; the key is day and monthYear joined as text.
			dataMap.clear();
			for (HotInfoData data : allData)
			{
				String key = data.getDay() + data.getMonthYear();
				if (dataMap.containsKey(key))
				{
					data.setSubTitle(false);
					dataMap.get(key).add(data);
				}
				else
				{
					data.setSubTitle(true);
					List<HotInfoData> list = new ArrayList<HotInfoData>();
					list.add(data);
					dataMap.put(key, list);
				}
			}
		}
	}
	
	/**
	 * Binds one allData row. Group starts show the in-row date label except on row 0, whose date
	 * the floating header shows. Type "2" items get the red colours and dot. The top line is
	 * hidden on the first row, and on the last row the bottom line is hidden and the anchor view
	 * shown. When contentJson has entries, its first entry goes to DynamicViewHelper after the
	 * plain content text is set.
	 */
	private void bindItemView(HotInfoViewHolder holder, int position)
	{
		try
		{
			HotInfoData data = allData.get(position);
			holder.container.setBackgroundResource(R.color.color_main_bg);
			if (data.isSubTitle() && position != 0)
			{
				holder.dateLayout.setVisibility(View.VISIBLE);
				holder.dayView.setText(data.getDay());
				holder.dateView.setText(data.getMonthYear());
			}
			else
			{
				holder.dateLayout.setVisibility(View.GONE);
			}
			holder.titleLayout.setVisibility(View.GONE);
			if (position == 0)
			{
				holder.upLine.setVisibility(View.GONE);
			}
			else
			{
				holder.upLine.setVisibility(View.VISIBLE);
			}
			if ("2".equals(data.getType()))
			{
				holder.timeView.setTextColor(getResColor(R.color.color_fund_f23030));
				holder.contentView.setTextColor(getResColor(R.color.color_fund_f23030));
				holder.dotView.setImageResource(R.drawable.hot_info_red_dot);
			}
			else
			{
				holder.timeView.setTextColor(getResColor(R.color.color_second_text));
				holder.contentView.setTextColor(getResColor(R.color.color_first_text));
				holder.dotView.setImageResource(R.drawable.hot_info_dot);
			}
			holder.timeView.setText(data.getTime());
			holder.contentView.setText(data.getContent());
			if (position == allData.size() - 1)
			{
				holder.downLine.setVisibility(View.GONE);
				holder.anchorView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.downLine.setVisibility(View.VISIBLE);
				holder.anchorView.setVisibility(View.GONE);
			}
			if (data.getContentJson() != null && data.getContentJson().size() > 0)
			{
				TopicContentData contentData = data.getContentJson().get(0);
				DynamicViewHelper.bindTopicContent(this, holder.contentView, contentData);
			}
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * Reads allData directly, so notifyDataSetChanged after each merge refreshes it; getItem
	 * returns null and rows are bound by position.
	 */
	class HotInfoAdapter extends BaseAdapter
	{
		Context context;
		LayoutInflater inflater;
		
		public HotInfoAdapter(Context context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount()
		{
			return allData.size();
		}
		
		@Override
		public Object getItem(int i)
		{
			return null;
		}
		
		@Override
		public long getItemId(int i)
		{
			return i;
		}
		
		/**
		 * Overwritten on every getView call and only used within that call.
		 */
		HotInfoViewHolder holder;
		
		@Override
		public View getView(int i, View view, ViewGroup viewGroup)
		{
			if (view == null)
			{
				holder = new HotInfoViewHolder();
				view = inflater.inflate(R.layout.hot_info, null);
				holder = new HotInfoViewHolder();
				holder.container = (RelativeLayout) view.findViewById(R.id.hot_info_container);
				holder.titleLayout = (RelativeLayout) view.findViewById(R.id.hot_info_title_layout);
				holder.dateLayout = (RelativeLayout) view.findViewById(R.id.date_layout);
				holder.dayView = (TextView) view.findViewById(R.id.hot_info_day);
				holder.dateView = (TextView) view.findViewById(R.id.hot_info_date);
				holder.upLine = (RelativeLayout) view.findViewById(R.id.up_line);
				holder.timeView = (TextView) view.findViewById(R.id.hot_time);
				holder.downLine = (RelativeLayout) view.findViewById(R.id.down_line);
				holder.dotView = (ImageView) view.findViewById(R.id.dot);
				holder.contentView = (TextView) view.findViewById(R.id.hot_content);
				holder.anchorView = view.findViewById(R.id.hot_info_anchor);
				view.setTag(holder);
			}
			else
			{
				holder = (HotInfoViewHolder) view.getTag();
			}
			bindItemView(holder, i);
			return view;
		}
	}
	
	class HotInfoViewHolder
	{
		RelativeLayout container;
		RelativeLayout titleLayout;
		RelativeLayout dateLayout;
		TextView dayView;
		TextView dateView;
		RelativeLayout upLine;
		TextView timeView;
		RelativeLayout downLine;
		ImageView dotView;
		TextView contentView;
		View anchorView;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		startPolling();
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		return false;
	}
	
	/**
	 * Makes a new thread only when none exists or the last one has ended; if onResume comes before
	 * the old loop has seen polling false, that thread simply keeps running.
	 */
	private void startPolling()
	{
		polling = true;
		if (pollThread == null || !pollThread.isAlive())
		{
			pollThread = new Thread(pollRunnable);
			pollThread.start();
		}
	}
	
	/**
	 * Runs every 100 ms via headerCheck. It returns early while header views are missing or
	 * allData is empty, leaving the header as it was, and makes the header visible whenever it
	 * writes a new date.
	 */
	private void updateDateHeader()
	{
		if (subTitleLayout == null ||
				subTitleDay == null ||
				subTitleDate == null)
		{
			return;
		}
		if (allData == null || allData.size() == 0)
		{
			return;
		}
		// Runs on the UI thread. The list may not have laid out again since allData shrank, so
		// the position is checked against the size.
		int position = listView.getFirstVisiblePosition();
		if (position >= allData.size())
		{
			return;
		}
		HotInfoData data = allData.get(position);
		if (data != null)
		{
			String day = subTitleDay.getText().toString();
			String monthYear = subTitleDate.getText().toString();
			// Updates the header only when its text differs from the top item's date, so
			// unchanged polls do nothing on the UI.
			if (!day.equals(data.getDay()) || !monthYear.equals(data.getMonthYear()))
			{
				headerUpdater.day = data.getDay();
				headerUpdater.monthYear = data.getMonthYear();
				headerUpdater.visibility = View.VISIBLE;
				// This already runs on the UI thread, so runOnUiThread runs headerUpdater at once
				// with the fields just set.
				this.runOnUiThread(headerUpdater);
			}
		}
	}
}
