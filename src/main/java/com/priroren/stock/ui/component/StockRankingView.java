/*
 * Builds a list of ranked stocks inside a container that the caller passes in, not inside this
 * view. setRequestParams must run first. requestStockRanking then queues a form request on the
 * host activity, and the activity later passes the raw reply to handleResponse. handleResponse
 * parses the "list" array and renders one row per stock, or a no-data view. Each row carries its
 * stock as a tag, and one shared click listener reads that tag to open the stock's page.
 */
package com.priroren.stock.ui.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StockRankingView extends LinearLayout{

	private List<StockDataContext> stockList;
	SystemBasicActivity activity;
	private String stockCode;
	private LinearLayout listContainer;
	private LayoutInflater inflater;
	/**
	 * Sent as the "type" form field; it is separate from the request id that handleResponse
	 * receives.
	 */
	private int requestType=0;
	/**
	 * Selects the request id: 0 gives 477, 1 gives 480 and 2 gives 481. Any other value sets no
	 * id.
	 */
	private int rankingType=0;
	
	public StockRankingView(Context context) {
		super(context);
		// The context must be a SystemBasicActivity; any other context fails this cast with a
		// ClassCastException.
		activity=(SystemBasicActivity)context;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Everything later reads these fields, so this must be called before requestStockRanking or
	 * handleResponse; until then listContainer is null.
	 */
	public void setRequestParams(String stockCode,int requestType,LinearLayout container,int rankingType){
		this.stockCode=stockCode;
		this.requestType=requestType;
		this.listContainer=container;
		this.rankingType=rankingType;
	}
	
	public void requestStockRanking(){
		ActivityRequestContext requestContext=new ActivityRequestContext();
		// request ids of the three ranking kinds
		if(rankingType==0)
		requestContext.setRequestID(477);
		else if(rankingType==1)
		requestContext.setRequestID(480);
		else if(rankingType==2)
		requestContext.setRequestID(481); 
		// "dir" is always sent as 0, and the token comes from UserManager at the moment of the
		// request.
		List<KeyValueData> formparams=new ArrayList<KeyValueData>();
		formparams.add(new KeyValueData("code", stockCode));
		formparams.add(new KeyValueData("type", requestType));
		formparams.add(new KeyValueData("dir",0));
		formparams.add(new KeyValueData("userToken",UserManager.getToken()));
		requestContext.setKeyValueDatas(formparams);
		activity.addRequestToRequestCache(requestContext);
	}
	
	/**
	 * Here requestType is the request id, so replies for ids other than 477, 480 and 481 are
	 * ignored. Any exception from parsing or rendering is caught and dropped without feedback.
	 */
	public void handleResponse(int requestType,String response){
		try{
			if(requestType==477||requestType==480
					||requestType==481){
				JSONObject json=new JSONObject(response);
				// isNull is true both when "list" is absent and when it holds JSON null.
				if(!json.isNull("list")){
					stockList=StockJsonParser.parseStockArray(json.getJSONArray("list"));
					renderStockList();
				}else{
					// This branch clears the container first, so the no-data view replaces earlier
					// rows and a repeated "no list" reply still shows a single no-data view.
					View noDataView=inflater.inflate(R.layout.no_data,null);
					listContainer.removeAllViews();
					listContainer.addView(noDataView);
				}
			}
		}catch(Exception e){}
	}
	
	
	private void renderStockList(){
		// Clearing first means a repeated reply replaces the old rows instead of adding to them. A
		// parsed list that is empty still shows the no-data view.
		listContainer.removeAllViews();
		if(StringUtils.isEmpty(stockList)){
			View noDataView=inflater.inflate(R.layout.no_data,null);
			listContainer.addView(noDataView);
		}else{
			for(int index=0;index<stockList.size();index++){
				StockDataContext stock=stockList.get(index);
				View rowLayout=inflater.inflate(R.layout.stockitem1, null);
				TextView imgStockType=(TextView)rowLayout.findViewById(R.id.stockTypeImg);
				TextView stockName=(TextView)rowLayout.findViewById(R.id.stockName);
				TextView stockCode=(TextView)rowLayout.findViewById(R.id.stockCode);
				TextView newPirce=(TextView)rowLayout.findViewById(R.id.newPrice);
				TextView changeRate=(TextView)rowLayout.findViewById(R.id.changeRate);
				// A name of six or more characters is drawn at 14sp instead of 16sp. For example,
				// a 6-character name gets 14sp and a 4-character name gets 16sp.
				if(stock.getStockName().length()>=6){
					stockName.setTextSize(14f);
				}else{
					stockName.setTextSize(16f);
				}
				stockName.setText(StockFormatter.dashIfEmpty(stock.getStockName()));
				stockCode.setText(StockFormatter.dashIfEmpty(stock.getStockCode()));
				newPirce.setText(StockFormatter.stripSign(stock.getNewPrice()));
				changeRate.setTextColor(StockFormatter.colorByChangeText(stock.getChangeRate()));
				changeRate.setText(StockFormatter.dashIfEmpty(stock.getChangeRate()));
				imgStockType.setVisibility(View.INVISIBLE);
				// The tag is how itemClickListener finds the stock behind a tapped row.
				rowLayout.setTag(stock);
				rowLayout.setOnClickListener(itemClickListener);
				listContainer.addView(rowLayout);
				// Dividers go only between rows, so 3 stocks give 2 dividers. Each divider is 1
				// pixel high in opaque colour 0xffd0d5de.
				if(index!=stockList.size()-1){
					listContainer.addView(StockRankingView.createDividerView(activity, 1, 0xffd0d5de));
				}						
			}
		}
	}
	/**
	 * One instance serves every row. A view with no tag is ignored. The market is converted with
	 * StockMarketUtil.toMarketId before navigation.
	 */
	View.OnClickListener itemClickListener=new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			StockDataContext stock=(StockDataContext)v.getTag();
			if(stock!=null){
				ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(),stock.getStockMarket());
			}
		}
	};
	
	/**
	 * Returns a strip that fills the parent's width. Its height is in pixels, because LayoutParams
	 * takes pixel sizes.
	 */
	public static LinearLayout createDividerView(Activity activity,int height,int color){
		LinearLayout divider = new LinearLayout(activity);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(color);
		return divider;
	}
	
}
