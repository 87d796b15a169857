/*
 * Shows one fund topic as a list of funds: onCreate wires the title bar, wraps the list with an
 * inflated header and footer whose content starts hidden, then queues request 334 carrying the
 * topic id. The reply comes back through updateViewData, which parses it into a
 * FundTopicListResponse. A non-empty theme list fills the title, header texts, banner and footer,
 * and replaces topicList, which the inner adapter reads on every call. An empty list hides the
 * list view and shows the no-found container instead. Pull-to-refresh reissues the same request,
 * and load-more does nothing.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundTopicData;
import com.priroren.stock.data.entity.FundTopicListResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FundTopicListActivity extends SystemBasicListActivity implements
		View.OnClickListener {

	/**
	 * Swapped wholesale for the response's list in showTopicData and cleared in the empty case;
	 * the adapter reads this field directly, so each change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<FundTopicData> topicList;
	
	private View footerView;
	/**
	 * footerView is what the list holds; this inner view is the one toggled, so the footer slot
	 * stays in the list while its content is hidden.
	 */
	private View footerContent;
	private TextView footerText1;
	private TextView footerText2;
	
	private View headerView;
	private TextView headerTitleText;
	private TextView headerDescText;
	private View headerContent;
	private ImageView headerImage;
	
	private View noFoundContainer;
	private TextView noFoundText;
	
	private View backButton;
	private View shareButton;
	private TextView titleText;
	
	private FundTopicAdapter topicAdapter;
	private LayoutInflater inflater;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_trade_record);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initListView uses views looked up in initViews, and the request goes out
		// only after the adapter is set, so the reply always finds an adapter to notify.
		initViews();
		initListView();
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
		requestTopicList();
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {

	}
	
	private void requestTopicList(){
		List<KeyValueData> list = new ArrayList<KeyValueData>();
		// The topic id comes from the request that opened this activity and is sent under the key
		// "tID".
		KeyValueData topicId = new KeyValueData("tID",this.initRequest.getId());
		list.add(topicId);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// The same id is checked in updateViewData; changing one without the other drops the
		// reply.
		requestContext.setRequestID(334);
		requestContext.setKeyValueDatas(list);
		this.addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onItemClick2(int position) {
		
	}

	private void initViews(){
		backButton = findViewById(R.id.fund_titleBackBtn);
		shareButton = findViewById(R.id.fund_titleShareBtn);
		titleText = (TextView) findViewById(R.id.tv_titleName);
		noFoundContainer = findViewById(R.id.no_found_container);
		noFoundText = (TextView) this.findViewById(R.id.tv_no_found);
		
		inflater = LayoutInflater.from(this);
		// Inflated with no parent because the list view takes ownership once it is added as a
		// header.
		headerView = inflater.inflate(R.layout.header_fund_topic_list, null);
		headerContent = headerView.findViewById(R.id.header_fund_topic_list);
		headerTitleText = (TextView) headerView.findViewById(R.id.tv_header_list_title);
		headerDescText = (TextView) headerView.findViewById(R.id.tv_header_desc);
		headerImage = (ImageView) headerView.findViewById(R.id.iv_header);
		
		footerView = inflater.inflate(R.layout.footer_fund_topic_list, null);
		footerContent = footerView.findViewById(R.id.footer_fund_topic_list);
		footerText1 = (TextView) footerView.findViewById(R.id.tv_footer1);
		footerText2 = (TextView) footerView.findViewById(R.id.tv_footer2);
		
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}
	
	private void initListView(){
		shareButton.setVisibility(View.GONE);
		noFoundText.setText("暂时没有专题记录");
		topicList = new ArrayList<FundTopicData>();
		listView.setDivider(null);
		// The header and footer are added before setAdapter, which older Android versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		topicAdapter = new FundTopicAdapter();
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(topicAdapter);
		// The header and footer stay blank until a non-empty reply arrives in showTopicData.
		headerContent.setVisibility(View.GONE);
		footerContent.setVisibility(View.GONE);
	}
	
	@Override
	protected void updateViewData(int requestID, String data) {
		if(requestID == 334){
			// A null parse result leaves the list as it was and only stops the refresh
			// indicator.
			FundTopicListResponse result = CommonResponseParser.fromJson2(data, FundTopicListResponse.class);
			if(result!=null){
				// The empty case also clears any rows from an earlier load, so a refresh that
				// returns nothing does not leave stale funds behind the no-found message.
				if(result.getThemeList()==null||result.getThemeList().size()<=0){
					if (topicList!=null)
						topicList.clear();
					refreshListView.setVisibility(View.GONE);
					noFoundContainer.setVisibility(View.VISIBLE);
					stopRefreshing();
				}else{
					showTopicData(result);
					stopRefreshing();
				}
				// The adapter is notified in both branches, so the list always matches topicList
				// after a parsed reply.
				topicAdapter.notifyDataSetChanged();
			}else{
				stopRefreshing();
			}
		}
	}
	
	private void showTopicData(FundTopicListResponse result){
		titleText.setText(result.getTitle());
		headerTitleText.setText(result.getText());
		headerDescText.setText(result.getIntroduce());
		StringUtils.loadImage(result.getBannerUrl(), headerImage, R.drawable.ic_fund_topic_header);
		footerText1.setText(result.getName());
		footerText2.setText(result.getTips());
		// Keeps a reference to the response's own list rather than a copy; getCount and getView
		// read from it from now on.
		topicList = result.getThemeList();
		headerContent.setVisibility(View.VISIBLE);
		footerContent.setVisibility(View.VISIBLE);
		topicAdapter.notifyDataSetChanged();
		stopRefreshing();
	}
	
	class ItemViewHolder{
		TextView upDownRateText;
        TextView upDownRateTipText;
        TextView fundNameText;
        TextView manageCompanyText;
        ImageView buyImage;
	}
	
	class FundTopicAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Null-guarded because the response list assigned in showTopicData may be null;
			// getItem and getView have no such guard.
			return  topicList==null?0:topicList.size() ;
		}

		@Override
		public Object getItem(int position) {
			return topicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view holder: new rows inflate and cache their child views in the tag, and
			// recycled rows reuse them.
			ItemViewHolder holder = null;
			if(convertView == null){
				holder = new ItemViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_topic_list, null);
				holder.upDownRateText = (TextView)convertView.findViewById(R.id.tv_fund_group_updownrate);
				holder.upDownRateTipText = (TextView)convertView.findViewById(R.id.tv_fund_group_updownrate_tip);
				holder.fundNameText = (TextView)convertView.findViewById(R.id.tv_fund_group_fundname);
				holder.manageCompanyText = (TextView)convertView.findViewById(R.id.tv_fund_group_managecompany);
				holder.buyImage = (ImageView)convertView.findViewById(R.id.iv_group_buy);
				convertView.setTag(holder);
			}else{
				holder = (ItemViewHolder) convertView.getTag();
			}
			final FundTopicData topicData = topicList.get(position);
			// An empty name or code, or an empty yield list, clears the matching texts so a
			// recycled row does not keep the previous item's values.
			if(!StringUtils.isEmpty(topicData.getpName()))
				holder.fundNameText.setText(topicData.getpName());
			else
				holder.fundNameText.setText("");
			// Long fund names get a smaller font
			if(topicData.getpName() != null && topicData.getpName().length()>10){
				// Both sizes are set explicitly because rows are recycled; e.g. an 11-character
				// name gets 13, and a later 6-character name in the same row is reset to 15.
				holder.fundNameText.setTextSize(13);
			}else{
				holder.fundNameText.setTextSize(15);
			}
			if(!StringUtils.isEmpty(topicData.getFundcode()))
				holder.manageCompanyText.setText(topicData.getFundcode());
			else
				holder.manageCompanyText.setText("");
			if(topicData.getYieldInfo()!=null && topicData.getYieldInfo().size()>0){
				String monthKey = topicData.getYieldInfo().get(0).getKey();
				String yieldValue = topicData.getYieldInfo().get(0).getValue();
				// Only the first yield entry is shown. For "+12.34%" this yields "12.34", which is
				// passed to sizeSpanFirstMatch with size 28 alongside the full string.
				String yieldNumber = yieldValue.replace("%", "").replace("+", "").replace("-", "");
				holder.upDownRateText.setText(StockFormatter.sizeSpanFirstMatch(yieldValue, yieldNumber,  28));
				// The color is taken from the value with only "%" removed, so the sign survives;
				// "+12.34%" is passed as "+12.34".
				holder.upDownRateText.setTextColor(StockFormatter.colorByPercentString(yieldValue.replace("%", "")));
				holder.upDownRateTipText.setText(monthKey);
			}else{
				holder.upDownRateText.setText("");
				holder.upDownRateTipText.setText("");
			}
			// Both listeners are re-created on every call, so a recycled row always acts on the
			// fund now bound to it.
			holder.buyImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					FundRealCompoundData compondData = new FundRealCompoundData();
					compondData.setFundcode(topicData.getFundcode());
					compondData.setFundname(topicData.getpName());
					compondData.setInnerCode(topicData.getInnercode());
					compondData.setMarket(topicData.getMarket());
					// Opens the trade tab with the fund's code, name, inner code and market copied
					// from this row.
					FundNavigator.openTabOperate(compondData, 1, 1001);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The market string is passed both converted to an id by toMarketId and as-is,
					// together with the inner code, fund code and name.
					ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(topicData.getMarket()), topicData.getInnercode(), topicData.getFundcode(), topicData.getpName(), topicData.getMarket(),"real");
				}
			});
			
			return convertView;
		}
		
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Only the back button is acted on; the share button also has this listener but is hidden
		// in initListView, and any other id is ignored.
		if(view.getId() == R.id.fund_titleBackBtn){
			finish();
		}
	}
}
