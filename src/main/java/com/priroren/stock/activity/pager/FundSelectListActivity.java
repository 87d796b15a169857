/*
 * Shows a pull-to-refresh list of selected funds. onCreate binds the title views, then setupList
 * hides the share button and tab strip and attaches FundListAdapter, and refreshData queues
 * request 343. The reply reaches updateViewData, which parses it with FundJsonResolver and
 * replaces the fundItems list the adapter reads from. It then either redraws the list or swaps it
 * for the no-result container. Each row renders one FundSelectItem; a tap opens the item's URL in
 * WebActivity or, without a URL, navigates to the stock or fund page from its market and codes.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.priroren.stock.data.entity.FundMoreSelectResponse;
import com.priroren.stock.data.entity.FundSelectItem;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The back button finishes the activity. onLoadMore and onItemClick2 are empty, so rows react only
 * through the click listener set in getView.
 */
public class FundSelectListActivity extends SystemBasicListActivity implements OnClickListener
{
	
	private View titleBackButton;
	private View titleShareButton;
	
	/**
	 * updateViewData replaces this list instead of appending to it. The adapter always reads the
	 * current reference, so each replacement must be followed by notifyDataSetChanged.
	 */
	private List<FundSelectItem> fundItems;
	private FundListAdapter fundListAdapter;
	private TextView  titleName;
	private LayoutInflater layoutInflater;
	private View noFoundContainer;
	private View tabContainer;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_trade_record);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();		
		setupList();
		// Runs after bindViews and setupList because setupList uses the bound title views and
		// creates the adapter that a reply will refresh.
		refreshData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	
	@Override
	protected void refreshData() {
		requestFundSelectList();
	}
	
	@Override
	protected void onRefresh() {
		// Pull-to-refresh sends the same request again, and the reply replaces the whole list.
		refreshData();
	}
	@Override
	protected void onLoadMore() {
		
	}
	
	/**
	 * Queues a request with no parameters under ID 343 in the base class's request cache.
	 * updateViewData matches the same ID to route the reply back here.
	 */
	private void requestFundSelectList()
	{
		ArrayList<KeyValueData> kvData = new ArrayList<KeyValueData>();
		ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
		mActivityRequestContext.setRequestID(343);
		mActivityRequestContext.setKeyValueDatas(kvData);
		addRequestToRequestCache(mActivityRequestContext);
	}
	
	private void bindViews()
    {
    	titleBackButton  = findViewById(R.id.fund_titleBackBtn);
    	titleShareButton = findViewById(R.id.fund_titleShareBtn);
    	titleName = (TextView) findViewById(R.id.tv_titleName);
    	layoutInflater = LayoutInflater.from(this);
    	tabContainer = findViewById(R.id.tab_container);
    	noFoundContainer = findViewById(R.id.no_found_container);
		titleBackButton.setOnClickListener(this);
		titleShareButton.setOnClickListener(this);
    }
    
    private void setupList()
    {
    	titleName.setText("精选基金");
    	titleShareButton.setVisibility(View.GONE);
    	tabContainer.setVisibility(View.GONE);
    	fundItems = new ArrayList<FundSelectItem>();
    	listView.setDivider(null);
    	fundListAdapter = new FundListAdapter();
    	// Pull-to-refresh is the only reload path, since onLoadMore adds nothing.
    	refreshListView.setPullRefreshEnabled(true);
    	listView.setAdapter(fundListAdapter);
    }
    
    /**
     * Adapter over the fundItems field. getCount treats a null list as empty, but getItem and
     * getView index the list directly, so positions must lie inside the current list.
     */
    class FundListAdapter extends BaseAdapter
    {

		@Override
		public int getCount() {
			return fundItems == null ? 0 : fundItems.size();
		}

		@Override
		public Object getItem(int position) {
			return fundItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position itself, so an id names a slot rather than a particular
			// fund across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			// The first use inflates the row and caches its child views in a ViewHolder stored as
			// the view's tag. A recycled convertView reuses that holder instead of searching
			// again.
			if(convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_fund_choice, null);
				viewHolder.hotIcon = (ImageView) convertView.findViewById(R.id.iv_choice);
				viewHolder.updownRate = (TextView) convertView.findViewById(R.id.tv_fund_choic_updownrate);
				viewHolder.updownRateTag = (TextView) convertView.findViewById(R.id.tv_fund_choic_updownrate_tag);
				viewHolder.updownRateTip = (TextView) convertView.findViewById(R.id.tv_fund_choic_updownrate_tip);
				viewHolder.fundName = (TextView) convertView.findViewById(R.id.tv_fund_choic_updownrate_fundname);
				viewHolder.tagsContainer = (LinearLayout) convertView.findViewById(R.id.ll_fund_choice_tags);
				viewHolder.valueTip = (TextView) convertView.findViewById(R.id.tv_fund_value_tip);
				viewHolder.value = (TextView) convertView.findViewById(R.id.tv_fund_value);
				viewHolder.introduction = (TextView) convertView.findViewById(R.id.tv_fund_choic_introduction);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			final FundSelectItem item =  fundItems.get(position);
			// An empty introduction collapses to GONE, so a recycled row never shows the text of a
			// previous item.
			if(!StringUtils.isEmpty(item.getIntroduction()))
			{
				viewHolder.introduction.setVisibility(View.VISIBLE);
				viewHolder.introduction.setText(item.getIntroduction());
			}
			else
				viewHolder.introduction.setVisibility(View.GONE);
			viewHolder.fundName.setText(item.getFundAbbr());
			// Info is read only when it has exactly two entries: entry 0 is the value label and
			// value, entry 1 is the rate label and rate. With any other size these views are
			// left empty.
			viewHolder.valueTip.setText("");
			viewHolder.value.setText("");
			viewHolder.updownRate.setText("");
			viewHolder.updownRateTip.setText("");
			if(item.getInfo() != null && item.getInfo().size() == 2)
			{
				viewHolder.valueTip.setText(item.getInfo().get(0).getKey());
				viewHolder.value.setText(item.getInfo().get(0).getValue());
				
				String rateString = item.getInfo().get(1).getValue();
				// The displayed rate drops '+' and '%', so "+1.25%" shows as "1.25". The three
				// text colors are computed from the unstripped string.
				viewHolder.updownRate.setText(rateString.replace("+", "").replace("%", ""));
				viewHolder.updownRate.setTextColor(StockFormatter.colorByChangeText(rateString));
				viewHolder.updownRateTag.setTextColor(StockFormatter.colorByChangeText(rateString));
				viewHolder.updownRateTip.setTextColor(StockFormatter.colorByChangeText(rateString));
				viewHolder.updownRateTip.setText(item.getInfo().get(1).getKey());			
			} 
			
			// Cleared on every bind, so a recycled row for an item without tags shows none.
			viewHolder.tagsContainer.removeAllViews();
			if(item.getTags() != null && !item.getTags().isEmpty())
			{
				for(int i =0; i < item.getTags().size(); i++)
				{
					TextView tv = new TextView(FundSelectListActivity.this);
					LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		                    LinearLayout.LayoutParams.WRAP_CONTENT);
					// The margins and padding here are plain pixel values, while the text size is
					// set in sp.
					tvParams.setMargins(8, 10, 8, 10);
					tv.setPadding(15, 10, 15, 10);
					tv.setSingleLine(true);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setTextColor(getResColor(R.color.fund_operate_blue));
					tv.setBackgroundResource(R.drawable.shape_button_white_blueoutside_transparentinside);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tv.setLayoutParams(tvParams);
					tv.setText(item.getTags().get(i));
					viewHolder.tagsContainer.addView(tv);
				}
			}
			
			// Only the exact string "1" marks a hot fund. Other funds get INVISIBLE rather than
			// GONE, so the icon keeps its space and rows stay aligned.
			if("1".equals(item.getIsHot()))
			{
				viewHolder.hotIcon.setVisibility(View.VISIBLE);
			}else
			{
				viewHolder.hotIcon.setVisibility(View.INVISIBLE);
			}
			
			// A new listener is set on every bind and captures this position's item, so a recycled
			// view opens its current fund and not an earlier one.
			convertView.setOnClickListener(  new OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					if(!StringUtils.isEmpty(item.getUrl()))
						openWebPage(item.getFundAbbr(), item.getUrl());				
					else
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(item.getMarket()), item.getInnerCode(), item.getFundCode(),
								item.getFundAbbr(), item.getMarket());
				}
			});
			return convertView;
		}
    	
    }
    
    @Override
    protected void updateViewData(final int requestId,final String result) {
    	// Only the reply to this activity's own request ID is handled; other IDs are ignored.
    	if (requestId == 343) {
    		FundMoreSelectResponse tmpFundItems = FundJsonResolver.parseFundMoreSelect(result);
    		// A null parse result and an empty or null fund list both hide the list and show the
    		// no-result container.
    		if (tmpFundItems == null) {
    			refreshListView.setVisibility(View.GONE);
            	noFoundContainer.setVisibility(View.VISIBLE);
			} else{
				fundItems = tmpFundItems.getFofsDataSel().getFofs();
				if (fundItems==null||fundItems.size()<=0) {
					refreshListView.setVisibility(View.GONE);
	            	noFoundContainer.setVisibility(View.VISIBLE);
				} else {
					refreshListView.setVisibility(View.VISIBLE);
					noFoundContainer.setVisibility(View.GONE);
					refreshListView();
				}
			}
    	}
    }
    
    /**
     * Redraws the rows from the updated fundItems and ends any load-more state in the base list.
     */
    private void refreshListView()
    {
    	fundListAdapter.notifyDataSetChanged();
    	stopLoadMore();
    }
    
    /**
     * Per-row cache of child views, kept in the row view's tag so getView skips repeated lookups.
     */
    class ViewHolder
	{
		ImageView hotIcon;
    	TextView updownRate;
		TextView updownRateTag;
		TextView updownRateTip;
		TextView fundName;
		LinearLayout tagsContainer;
		TextView valueTip;
		TextView value;
		TextView introduction;
	}
    
    
    
	@Override
	protected void onItemClick2(int position) {
		
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		
		// setupList hides the share button and its case does nothing, so only the back button has
		// an effect.
		switch(v.getId())
		{
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.fund_titleShareBtn:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the URL in WebActivity under the given title, passing -1 as the request ID of the
	 * navigation context. An empty URL opens nothing.
	 */
	private void openWebPage(String title,String url)
	{
		if (!StringUtils.isEmpty(url)) {
			ActivityRequestContext activityRequestContext = new ActivityRequestContext();
			activityRequestContext.setRequestID(-1);
			activityRequestContext.setTitle(title);
			activityRequestContext.setUrl(url);
			moveNextActivity(WebActivity.class, activityRequestContext);
		}
	}

}
