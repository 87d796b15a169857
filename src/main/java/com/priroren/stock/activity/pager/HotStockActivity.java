/*
 * Shows one hot-stock list chosen by initRequest's type: 0 uses request 400 with paging set on the
 * context, 1 and 2 use requests 408 and 410 with type parameters 5 and 6. updateViewData parses
 * either TradeForeignData rows or the first hotlists group of HKUSHotStockData, replacing the
 * adapter data on page 0 and appending on later pages. StockAdapter2 and itemClick cast the shared
 * data list by the same listType, so that type must not change after initView. Pull-down resets
 * pageIndex to 0 and pull-up increments it before requesting.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.HKUSHotStockData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TradeForeignData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotStockActivity extends SystemBasicRecyclerActivity
{
	/**
	 * Set once from initRequest in initView, 0 when there is none; it decides the request,
	 * parsing, binding and click handling.
	 */
	private int listType = 0 ;
	/**
	 * 数据页索引
	 * */
	private int pageIndex = 0;
	
	private int pageSize = 20;
	/**
	 *  方向
	 * */
	private int direction = 0;
	private List<TradeForeignData.ListBean> stockList = new ArrayList<>();

	private StockAdapter2 adapter;
	
	
	@Override
	protected void setLayout()
	{
		 setContentView(R.layout.hot_stock_activit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
		refreshData();
		
	}
	
	private void initView()
	{
		titleNameView.setText("热门股票");
		if (initRequest != null)
			listType = initRequest.getType();
		mRecyclerView.setFocusableInTouchMode(false);
		adapter = new StockAdapter2(this);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		setRcyclerItemClicklistener(true);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setRefreshProgressStyle(-1);
		mRecyclerView.setLoadMoreEnabled(false);
	}
	
	@Override
	protected void refreshData()
	{
		// A listType other than 0, 1 or 2 sends no request.
		switch (listType)
		{
			case 0:
				requestHotList();
				break;
			case 1 :
				requestHkHotList();
				break;
			case 2:
				requestUsHotList();
		}
	}
	
	/**
	 * Paging values go on the context itself rather than in key-value pairs.
	 */
	private void requestHotList()
	{
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(400);
		context.setDir(direction);
		context.setPage(pageIndex);
		context.setPageSize(pageSize);
		addRequestToRequestCache(context);
	}
	/**
	 * requestHkHotList and requestUsHotList differ only in the type value and the request id.
	 */
	private void requestHkHotList()
	{
		List<KeyValueData> list = new ArrayList<KeyValueData>();
		list.add(new KeyValueData("type", "5"));
		list.add(new KeyValueData("dir", "" + direction));
		list.add(new KeyValueData("page",pageIndex + ""));
		list.add(new KeyValueData("pagesize", "" + pageSize));
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(408);
		context.setKeyValueDatas(list);
		addRequestToRequestCache(context);
	}

	private void requestUsHotList(){
		List<KeyValueData> list = new ArrayList<KeyValueData>();
		list.add(new KeyValueData("type", "6"));
		list.add(new KeyValueData("dir", "" + direction));
		list.add(new KeyValueData("page",pageIndex + ""));
		list.add(new KeyValueData("pagesize", "" + pageSize));
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(410);
		context.setKeyValueDatas(list);
		addRequestToRequestCache(context);

	}
	
	/**
	 * setList and stopRefresh run before the result is checked, so every response, even an empty
	 * or unparseable one, ends the refresh.
	 */
	@Override
	protected void updateViewData(int requestid, String resultString)
	{
		super.updateViewData(requestid, resultString);
		setList();
		stopRefresh("0");
		switch (requestid)
		{
			case 400:
				TradeForeignData data = CommonResponseParser.fromJson2(resultString, TradeForeignData.class);
				// Page 0 replaces the adapter data and later pages append; a missing or empty
				// hotList calls setEnd instead.
				if (data != null && data.hotList != null && data.hotList.size() > 0)
				{
					if (pageIndex > 0)
					{
						setList();
						adapter.addAll(data.hotList);
					}
					else
					{
						setList();
						adapter.setDataList(data.hotList);
					}
				}
				else
				{
					setEnd();
				}
				break;
			case 408:
			case 410:
				HKUSHotStockData data3 = CommonResponseParser.fromJson2(resultString, HKUSHotStockData.class);
				// Only the first hotlists group is shown, and it must be non-empty; any further
				// groups are ignored.
				if (data3 != null && data3.getHotlists() != null && data3.getHotlists().size() > 0
						&& data3.getHotlists().get(0).getLists() != null && data3.getHotlists().get(0).getLists().size() > 0)
				{
					if (pageIndex > 0)
					{
						setList();
						adapter.addAll(data3.getHotlists().get(0).getLists());
					}
					else
					{
						setList();
						adapter.setDataList(data3.getHotlists().get(0).getLists());
					}
				}
				else
				{
					setEnd();
				}
				break;
		}
	}
	
	@Override
	protected void pullDownRefresh()
	{
		// pageIndex changes before the request, so updateViewData sees the page that was asked
		// for.
		pageIndex = 0;
		refreshData();
	}
	
	@Override
	protected void pullUpRefresh()
	{
		pageIndex++;
		refreshData();
	}
	
	@Override
	protected void itemClick(int position)
	{
		// The cast matches what updateViewData stored for this listType, and position indexes the
		// adapter's list directly.
		if(listType == 0)
			openStockDetail((List<TradeForeignData.ListBean>)adapter.getmDataList(),position);
		else if(1 == listType || 2 == listType)
			openUsStockDetail((List<HKUSHotStockData.HotlistsBean.ListsBean>)adapter.getmDataList(),position);
	}
	/**
	 *  打开个股详情
	 * */
	private void openStockDetail(List<TradeForeignData.ListBean> stockList,int position)
	{
		TradeForeignData.ListBean stock = stockList.get(position);

		// The market text is converted to a market id and also passed unchanged.
		ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId(stock.market), stock.innercode, stock.stockcode, stock.stockname,
				stock.market, stock.seltype, stock.selid);
	}
	/**
	 *  打开个股详情
	 * */
	private void openUsStockDetail(List<HKUSHotStockData.HotlistsBean.ListsBean> stockList, int position)
	{
		HKUSHotStockData.HotlistsBean.ListsBean stock = stockList.get(position);

		// Numeric market and innercode are turned into strings to fit the same navigator call used
		// for listType 0.
		ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId(""+stock.getMarket()), ""+stock.getInnercode(), stock.getStockcode(), stock.getStockname(),
				""+stock.getMarket(), stock.getSeltype(), stock.getSelid());
	}


	private class StockAdapter2 extends RecyclerListBaseAdapter
	{
		public StockAdapter2(Context mContext)
		{
			this.mContext = mContext;
		}
		
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = LayoutInflater.from(mContext).inflate(R.layout.item_hot_stock, parent, false);
			return new StockViewHolder(v);
		}
		
		/**
		 * Both branches fill the same views from different bean types; price and change rate both
		 * take their colour from the change-rate text, and the price goes through stripSign.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			if(listType == 0)
			{
				TradeForeignData.ListBean item = (TradeForeignData.ListBean) mDataList.get(position);
				StockViewHolder h = (StockViewHolder) holder;
				StockFormatter.setMarketLabel(item.market, h.marketImage);
				h.stockName.setText(item.stockname);
				h.industry.setText(item.introinfo);
				h.longRecReason.setText(item.longrecreason);
				h.rangeTitle.setText(item.rangtitle);
				h.upDownRate.setText(item.rangupdownrate);
				h.nowPrice.setText(StockFormatter.stripSign(item.nowv));
				h.upDownRate.setTextColor(StockFormatter.colorByChangeText(item.rangupdownrate));
				h.nowPrice.setTextColor(StockFormatter.colorByChangeText(item.rangupdownrate));
			}
			else if(1 == listType || 2 == listType)
			{
				HKUSHotStockData.HotlistsBean.ListsBean item = (HKUSHotStockData.HotlistsBean.ListsBean) mDataList.get(position);
				StockViewHolder h = (StockViewHolder) holder;
				StockFormatter.setMarketLabel(item.getMarket()+"", h.marketImage);
				h.stockName.setText(item.getStockname());
				h.industry.setText(item.getIntroinfo());
				h.longRecReason.setText(item.getLongrecreason());
				h.rangeTitle.setText(item.getRangtitle());
				h.upDownRate.setText(item.getRangupdownrate());
				h.nowPrice.setText(StockFormatter.stripSign(item.getNowv()));
				h.upDownRate.setTextColor(StockFormatter.colorByChangeText(item.getRangupdownrate()));
				h.nowPrice.setTextColor(StockFormatter.colorByChangeText(item.getRangupdownrate()));
			}
		}
	}
	
	
	class StockViewHolder extends RecyclerView.ViewHolder
	{
		private final TextView marketImage;//市场图片
		private final TextView stockName;//股票名称
		private final TextView industry;//行业
		private final TextView longRecReason;//推荐理由
		private final TextView nowPrice;//当前价
		private final TextView upDownRate;//涨跌力度
		private final TextView rangeTitle;
		
		private final View itemView;
		
		public StockViewHolder(View view)
		{
			super(view);
			itemView = view;
			marketImage = (TextView) view.findViewById(R.id.tv_hotstock_marketimg);
			stockName = (TextView) view.findViewById(R.id.tv_hotstock_stockname);
			industry = (TextView) view.findViewById(R.id.tv_hotstock_industry);
			longRecReason = (TextView) view.findViewById(R.id.tv_hotstock_longrecreason);
			nowPrice = (TextView) view.findViewById(R.id.tv_hotstock_now);
			upDownRate = (TextView) view.findViewById(R.id.tv_hotstock_updownrate);
			rangeTitle = (TextView) view.findViewById(R.id.rangtitle);
		}
		
	}
}
