/*
 * Shows the stocks of one concept block as a list under a summary header, lets the user flip the
 * sort order, and opens a stock's detail page or the block's discussion page. onCreate wires the
 * views, initViews reads the block and title from initRequest, and the base class calls
 * refreshData and passes each response to updateViewData. Request 135 fills stockList and copies
 * summary values out of StockJsonParser's static fields into the header. Request 140 fills the
 * reply count on the top button. ConceptStockAdapter renders stockList as a column-title row plus
 * one row per stock, and sortType is shared by the sort click, the refresh request and the arrow
 * icon.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.TopicNumCache;
import com.priroren.stock.data.entity.StockTopicNumData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块概念股票列表页面
 */
public class ConceptStockListActivity extends SystemBasicListActivity {
	
	//请求返回的数据
	private List<StockDataContext> stockList = new ArrayList<StockDataContext>();
	//主贴数据
	private List<TopicData> topicList = new ArrayList<TopicData>();
	/**
	 * Latest reply-count result from request 140; it is replaced only when a response parses to
	 * non-null, and it is what the discussion click stores in TopicNumCache.
	 */
	private StockTopicNumData topicNumData;
	
	/**
	 * Set in initViews and used both for the list header and for every adapter row, so initViews
	 * must run before any row is built.
	 */
	private LayoutInflater inflater;
	//标题行
	private String[] columnTitles = {"名称代码", "最新价", "涨幅"};
	//页面来源
	private int rankingIndex;
	//排序方式
	private int sortType = 1;
	/**
	 * Copied from initRequest in initViews and passed on as the title of the discussion page.
	 */
	private String mainTitleName;
	
	private ConceptStockAdapter adapter;
	
	/**
	 * These top-bar views are looked up in initTopViews; updateViewData and the discussion click
	 * use them, so they must be bound before any response arrives.
	 */
	private TextView replyNumView;
	private ImageView newReplyDot;
	private RelativeLayout talkStockBtn;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.concept_list);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The top views are bound first so that the reply-count response, requested in the next
		// lines, always has replyNumView and newReplyDot to write into.
		initTopViews();
		initViews();
		//获取主贴回复数
		ActivityNavigator.request140(3, innerCode);
	}
	
	/**
	 * 初始化顶部的那个按钮
	 */
	private void initTopViews(){
		replyNumView = (TextView) findViewById(R.id.replyNum);
		newReplyDot = (ImageView) findViewById(R.id.newReplyDot);
		talkStockBtn = (RelativeLayout) findViewById(R.id.talkStockBtn);
		// Tapping the discussion button clears the new-reply dot and opens the topic page.
		talkStockBtn.setOnClickListener(talkStockClickListener);
	}
	
	@SuppressLint("NewApi")
	private void initViews(){
		// initRequest comes from the base class and carries the block id, title and ranking source
		// this page was opened with.
		titleNameView.setText(initRequest.getMainTitleName());
		inflater = LayoutInflater.from(ConceptStockListActivity.this);
		rankingIndex = initRequest.getRankingIndex();
		// innerCode is an inherited field. It must be set here before onCreate sends request 140
		// with it, and the discussion click reuses it.
		innerCode = String.valueOf(initRequest.getBlock());
		mainTitleName = initRequest.getMainTitleName();
		
		// The share button is hidden, but the share strings are still collected in
		// applyHeaderData.
		titleShareBtn.setVisibility(View.GONE);
		titleShareBtn.setOnClickListener(talkStockClickListener);
		
		if (Build.VERSION.SDK_INT >= 9) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		listView.setScrollbarFadingEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setFadingEdgeLength(0);
		listView.setScrollbarFadingEnabled(false);
		
		// The header view is added before the adapter is set, which older platform versions
		// require for addHeaderView to take effect.
		initHeaderView();
		adapter = new ConceptStockAdapter();
		listView.setAdapter(adapter);
		
	}
	
	//头数据控件
	private TextView updownRateView;
	private TextView upNumView;
	private TextView downNumView;
	private TextView pingNumView;
	private TextView conceptDescView;
	private RelativeLayout conceptTopLayout;
	private SmartImageView profitView;
	
	//初始化头部控件
	private void initHeaderView(){
		View headView = inflater.inflate(R.layout.concept_list_header, null);
		updownRateView = (TextView) headView.findViewById(R.id.updownRate);
		upNumView = (TextView) headView.findViewById(R.id.upNum);
		downNumView = (TextView) headView.findViewById(R.id.downNum);
		pingNumView = (TextView) headView.findViewById(R.id.pingNum);
		conceptDescView = (TextView) headView.findViewById(R.id.conceptDescription);
		conceptTopLayout = (RelativeLayout) headView.findViewById(R.id.conceptTopLayout);
		profitView = (SmartImageView) headView.findViewById(R.id.profitView);
		
		listView.addHeaderView(headView);
	}
	
	/**
	 * Copies the block summary that the parser leaves in StockJsonParser's static fields into the
	 * header views and the share fields. It then clears those statics so a later call cannot show
	 * values left over from an earlier response. Null counts set empty text.
	 */
	private void applyHeaderData(){
		// The description row collapses entirely when there is no text, rather than showing an
		// empty line.
		if (!StringUtils.isEmpty(StockJsonParser.description)) {
			conceptDescView.setText(StockJsonParser.description);
			conceptDescView.setVisibility(View.VISIBLE);
		}else{
			conceptDescView.setVisibility(View.GONE);
		}
		updownRateView.setText(StockJsonParser.upDownRate);
		upNumView.setText(StockJsonParser.upCount);
		downNumView.setText(StockJsonParser.downCount);
		pingNumView.setText(StockJsonParser.midCount);
		// The color follows the sign prefix: "+2.10%" turns red and "-1.30%" turns green. A rate
		// with no sign keeps whatever color the view already had.
		if (StockJsonParser.upDownRate != null) {
			if (StockJsonParser.upDownRate.startsWith("+")) {
				updownRateView.setTextColor(getResColor(R.color.color_main_red));
			}else if (StockJsonParser.upDownRate.startsWith("-")) {
				updownRateView.setTextColor(getResColor(R.color.color_profit_green_bg));
			}
		}
		// With no picture URL, the image view keeps its previous content.
		if (!StringUtils.isEmpty(StockJsonParser.picUrl)) {
			profitView.setImageUrl(StockJsonParser.picUrl);
		}
		// The adapter is notified because the column-title row depends on data loaded together
		// with this header.
		adapter.notifyDataSetChanged();
		
		//分享的信息
		conceptSummary = StockJsonParser.shareUrl;
		conceptNotes = StockJsonParser.shareContent;
		conceptTag = StockJsonParser.shareTitle;

		// Clearing must happen after every read above, including the share fields, or the values
		// copied into this page would be lost.
		StockJsonParser.description = null;
		StockJsonParser.upDownRate = null;
		StockJsonParser.upCount = null;
		StockJsonParser.downCount = null;
		StockJsonParser.midCount = null;
		StockJsonParser.picUrl = null;
		
		StockJsonParser.shareUrl = null;
		StockJsonParser.shareTitle = null;
		StockJsonParser.shareContent = null;
	}
	
	/**
	 * Builds a paged request with id 135 for this block using the current sortType. updateViewData
	 * handles the reply under that same id.
	 */
	@Override
	protected void refreshData() {
		//实时行情 块内股票
		ActivityRequestContext realStockReqCtx =  ActivityRequestContextFactory.createPagedRequest(135, initRequest.getBlock(), 0, 45, sortType, 15);
		realStockReqCtx.setMainTitleName(initRequest.getMainTitleName());
		// The request's ranking index is fixed at 1, which is the value sortClickListener checks
		// before it re-sorts.
		realStockReqCtx.setRankingIndex(1);
		addRequestToRequestCache(realStockReqCtx);
	}
	
	/**
	 * Rows do not use the list's item click; each stock row gets its own StockItemClickListener in
	 * getView.
	 */
	@Override
	protected void onItemClick2(int position) {
	}
	
	/**
	 * Returns one row per stock plus one for the column-title row, or zero when there are no
	 * stocks. For example, 3 stocks give 4 rows: the title at position 0 and the stocks at
	 * positions 1 to 3.
	 */
	private int getStockCount(){
		return stockList==null||stockList.size()==0?0:stockList.size()+1;
	}
	
	/**
	 * Uses the same rule as getStockCount: an extra row for the discussion subtitle is counted
	 * only when there is at least one topic.
	 */
	private int getTopicCount(){
		return topicList==null||topicList.size()==0?0:topicList.size()+1;
	}
	
	/**
	 * Flips between the two sort values: 1 becomes 0, and any other value becomes 1.
	 */
	private int toggleSortOrder(int sortType){
		return sortType==1?0:1;
	}
	
	/**
	 * Sort value 0 shows the rising arrow; any other value shows the falling arrow.
	 */
	private int getRiseIcon(int sortType){
		return sortType==0?R.drawable.rise_img:R.drawable.fall_img;
	}
	
	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		// Request 135 returns the stock list and block summary; request 140 returns the discussion
		// reply count. Other ids get only the base handling.
		if (requestId == 135) {
			List<StockDataContext> stockLists = StockJsonParser.parseSummaryList(requestId, result);
			// An empty or unparsable response keeps the previous list and header, so a failed
			// refresh does not blank the page.
			if (stockLists != null && stockLists.size() > 0) {
				setStockList(stockLists);
				applyHeaderData();
			} 
		}else if (requestId == 140) {
			StockTopicNumData topicNumData2 = TopicJsonParser.parseStockTopicNum(result);
			if (topicNumData2 != null) {
				topicNumData = topicNumData2;
				// The dot only ever becomes visible here; it is hidden again only when the
				// discussion button is clicked.
				if (TopicNumCache.isNewerTopicNum(topicNumData)) {
					newReplyDot.setVisibility(View.VISIBLE);
				}
				replyNumView.setText(topicNumData.getTopicNum());
			}
		}
	}
	
	/**
	 * Replaces the list reference rather than copying its items, then refreshes the rows and ends
	 * the base class's load-more state.
	 */
	public void setStockList(List<StockDataContext> stockList) {
		this.stockList = stockList;
		adapter.notifyDataSetChanged();
		stopLoadMore();
	}
	
	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {}
	
	/**
	 * 跳转到讨论页面
	 */
	View.OnClickListener talkStockClickListener = new View.OnClickListener() {
		
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Only the discussion button's id triggers navigation. Storing topicNumData in
			// TopicNumCache first lets a later isNewerTopicNum check compare against the count
			// seen now.
			if (v.getId() == R.id.talkStockBtn) {
				newReplyDot.setVisibility(View.GONE);
				TopicNumCache.putTopicNum(topicNumData, ConceptStockListActivity.this);
				// The stock request is built with id -1 and type 3, carrying the block's innerCode
				// and title to the discussion page.
				ActivityRequestContext talkStockContext = ActivityRequestContextFactory.createStockRequest(-1, innerCode, "", mainTitleName, "");
				talkStockContext.setType(3);
				moveNextActivity(StockTopicActivity.class, talkStockContext);
			}
		}
	};
	
	/**
	 * 行情排序事件
	 */
	View.OnClickListener sortClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			try {
				// Sorting is active only when rankingIndex is 1. For any other source, tapping the
				// header does nothing.
				if (rankingIndex == 1) {//实时行情
					sortType = toggleSortOrder(sortType);
					showDialog(0);
					// The new request reuses initRequest's own request id with the flipped
					// sortType. It replaces initRequest, so later sorts and refreshData start from
					// it. showDialog(0) is shown while the reload runs.
					ActivityRequestContext ctx = ActivityRequestContextFactory.createPagedRequest(initRequest.getRequestID(), 
							initRequest.getBlock(), 0, 45, sortType, 15); 
					initRequest = ctx;
					addRequestToRequestCache(initRequest);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	};
	
	/**
	 * 行情和主贴适配器
	 */
	class ConceptStockAdapter extends BaseAdapter{

		/**
		 * Counts stock rows and topic rows only; the summary header is added to the list
		 * separately and is not part of this count.
		 */
		@Override
		public int getCount() {
			return getStockCount()+getTopicCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// When topics exist, positions up to stockList.size() are stock rows (type 0) and
			// later ones are topic rows (type 1). Example: with 3 stocks, positions 0 to 3 are
			// type 0 and position 4 onwards are type 1.
			if (topicList != null && topicList.size() > 0) {
				return position<=stockList.size()?0:1;
			}else {
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep the list from handing a topic row's view to a stock row when
			// recycling.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicViewHolder topicViewHolder = null;
	        StockViewHolder stockViewHolder = null;
	        
	        int viewType = getItemViewType(position);
	        
	        // New views are inflated per type and their holder is stored in the tag. Recycled
	        // views get their holder back from that tag, which is safe because recycling matches
	        // view types.
	        if (convertView == null) {
	            switch (viewType) {
	                case 0:
	                    convertView = inflater.inflate(R.layout.item_concept, null);
	                    stockViewHolder = new StockViewHolder();
	                    stockViewHolder.stockNameLayout = (LinearLayout) convertView.findViewById(R.id.stockNameLayout);
	                    stockViewHolder.stockItemLayout = (LinearLayout) convertView.findViewById(R.id.stockItemLayout);
	                    stockViewHolder.stockName = (TextView) convertView.findViewById(R.id.stockName);
	                    stockViewHolder.blockName = (TextView) convertView.findViewById(R.id.blockName);
	                    stockViewHolder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
	                    stockViewHolder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
	                    stockViewHolder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
	                    stockViewHolder.stockRiseImg = (ImageView) convertView.findViewById(R.id.stockRiseImg);
	                    stockViewHolder.blockRiseImg = (ImageView) convertView.findViewById(R.id.blockRiseImg);
	                    
	                    convertView.setTag(stockViewHolder);
	                    break;
	                case 1:
	                    topicViewHolder = new TopicViewHolder();
	                    if (position == stockList.size()) {
	                        TextView subTitleTextView = new TextView(ConceptStockListActivity.this);
	                        subTitleTextView.setText("板块讨论");
	                        subTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
	                        subTitleTextView.setTextColor(getResColor(R.color.color_first_text));
	                        subTitleTextView.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
	                        subTitleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                                ViewGroup.LayoutParams.MATCH_PARENT));
	                    } else {
	                        convertView = inflater.inflate(R.layout.maintopicitem, null);
	                        topicViewHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleLayout);
	                        topicViewHolder.moreBtn = (RelativeLayout) convertView.findViewById(R.id.moreBtn);
	                        topicViewHolder.topicUserName = (TextView) convertView.findViewById(R.id.topicUserName);
	                        topicViewHolder.topicTitle = (TextView) convertView.findViewById(R.id.topicTitle);
	                        topicViewHolder.topicTime = (TextView) convertView.findViewById(R.id.topicTime);
	                        topicViewHolder.topicReplyNum = (TextView) convertView.findViewById(R.id.topicReplyNum);
	                    }
	                    convertView.setTag(topicViewHolder);
	                    break;
	            }
	        } else {
	            switch (viewType) {
	                case 0:
	                    stockViewHolder = (StockViewHolder) convertView.getTag();
	                    break;
	                case 1:
	                    topicViewHolder = (TopicViewHolder) convertView.getTag();
	                    break;
	            }
	        }
	        
	        
	        // Rows are recycled between the title row and stock rows, so each branch below resets
	        // the background, height, code visibility, text sizes and listeners it relies on.
	        switch (viewType) {
            	case 0:
                StockDataContext stockDataContext;
                // Position 0 is the column-title row. Its change-rate cell carries the sort arrow
                // in its tag and opens the sort handler. Clearing the row's own listener stops a
                // recycled stock row from still opening a stock.
                if (position == 0) {
                    stockViewHolder.stockItemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
                    stockViewHolder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.sub_tool_title_height);
                    stockViewHolder.stockCode.setVisibility(View.GONE);
                    stockViewHolder.stockName.setTextSize(14.0F);
                    stockViewHolder.stockName.setText(columnTitles[0]);
                    stockViewHolder.newPrice.setTextColor(getResColor(R.color.color_main_quote_info));
                    stockViewHolder.newPrice.setTextSize(14.0F);
                    stockViewHolder.newPrice.setText(columnTitles[1]);
                    stockViewHolder.changeRate.setTextColor(getResColor(R.color.color_main_quote_info));
                    stockViewHolder.changeRate.setTextSize(14.0F);
                    stockViewHolder.changeRate.setText(columnTitles[2]);

                    stockViewHolder.stockRiseImg.setVisibility(View.VISIBLE);
                    stockViewHolder.blockRiseImg.setVisibility(View.GONE);
                    stockViewHolder.stockRiseImg.setImageResource(getRiseIcon(sortType));
                    stockViewHolder.changeRate.setTag(stockViewHolder.stockRiseImg);
                    stockViewHolder.changeRate.setOnClickListener(sortClickListener);
                    stockViewHolder.stockItemLayout.setOnClickListener(null);
                } else {
                    stockViewHolder.stockItemLayout.setBackgroundResource(R.drawable.functionselector);
                    stockViewHolder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.quote_stock_item_height);
                    stockViewHolder.stockCode.setVisibility(View.VISIBLE);
                    // Stock rows start at position 1, so the index is shifted down by one for the
                    // title row.
                    stockDataContext = stockList.get(position - 1);
                    stockViewHolder.stockName.setTextSize(16.0F);

                    stockViewHolder.stockCode.setTextSize(12.0F);
                    stockViewHolder.stockName.setText(stockDataContext.getStockName());
                    stockViewHolder.stockCode.setText(stockDataContext.getStockCode());
                    stockViewHolder.newPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                    stockViewHolder.newPrice.setText(StockFormatter.dashIfEmpty(stockDataContext.getNewPrice()));
                    
                    stockViewHolder.changeRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                    // StockFormatter picks the text color from the change-rate text, and
                    // dashIfEmpty stands in for missing price or rate values.
                    stockViewHolder.changeRate.setTextColor(StockFormatter.colorByChangeText(stockDataContext.getChangeRate()));
                    stockViewHolder.changeRate.setText(StockFormatter.dashIfEmpty(stockDataContext.getChangeRate()));
                    
                    stockViewHolder.stockRiseImg.setVisibility(View.INVISIBLE);
                    stockViewHolder.blockRiseImg.setVisibility(View.GONE);
                    // This clears a sort listener that a recycled title row may have left on the
                    // price or rate cell. Which cell is cleared depends on rankingIndex.
                    if (rankingIndex == 6) {
                        stockViewHolder.newPrice.setOnClickListener(null);
                    } else {
                        stockViewHolder.changeRate.setOnClickListener(null);
                    }
                    // A new listener is created per bind so it captures this row's current
                    // position.
                    stockViewHolder.stockItemLayout.setOnClickListener(new StockItemClickListener(position));
                }
                break;
           
			}
	        
			return convertView;
		}
		
	}
	
	/**
	 * 行情itemView
	 */
	class StockViewHolder {
	    LinearLayout stockNameLayout;
	    LinearLayout stockItemLayout;
	    //板块名称
	    TextView blockName;
	    TextView stockName;
	    TextView stockCode;
	    //最新价
	    TextView newPrice;
	    //涨跌幅
	    TextView changeRate;
	    ImageView stockRiseImg;
	    ImageView blockRiseImg;
	}

	
	/**
	 * 主贴itemView
	 */
	class TopicViewHolder {
		RelativeLayout titleLayout;
		RelativeLayout moreBtn;
		TextView topicUserName;
		TextView topicTitle;
		TextView topicTime;
		TextView topicReplyNum;
	}
	
	/**
	 * Opens the detail page for the stock in the row it was created for. The position is the
	 * adapter row, so position 1 maps to stockList index 0.
	 */
	class StockItemClickListener implements View.OnClickListener {

        int position;

        public StockItemClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The bounds check guards against a row position that no longer fits the list after
            // stockList has been replaced since the row was bound.
            if (stockList != null && stockList.size() > 0
                    && (position > 0 && position <= stockList.size())) {
                StockDataContext stockDataContext = stockList.get(position - 1);
                // The detail request is built with time type 5 and the stock's inner code, code,
                // name and market. The row's selection type and id are then added before the
                // detail page is opened.
                ActivityRequestContext reqCtx = ActivityRequestContextFactory.createTimeTypeRequest(
                		5,
                		stockDataContext.getInnerCode(), 
                		stockDataContext.getStockCode(), 
                		stockDataContext.getStockName(), 
                		stockDataContext.getStockMarket());
                reqCtx.setSelType(stockDataContext.getSelType());
                reqCtx.setSelid(stockDataContext.getSelid());
                ConceptStockListActivity.this.moveNextActivity(StockDetailActivity.class, reqCtx);
            }
        }
    }
	
	
	/**
	 * Set in applyHeaderData from the parser's share data: conceptSummary takes the share URL,
	 * conceptNotes the share content and conceptTag the share title.
	 */
	private String conceptSummary;
	private String conceptNotes;
	private String conceptTag;
	
}
