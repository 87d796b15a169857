/*
 * Lists the risk grades a user can choose from and records the one they pick. Every onResume, and
 * every pull-to-refresh, sends request 308 with id getrisktype. The response fills riskTypeList,
 * the header and footer texts, and testUrl. Tapping a row marks it as the only checked grade
 * locally, then sends 308/setrisk with that grade's custrisk value. A setrisk response shows its
 * message as a toast and closes the screen. Tapping the footer text opens testUrl in WebActivity.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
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
import com.priroren.stock.data.entity.FundRiskAptResponse;
import com.priroren.stock.data.entity.FundTestInfoData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundRiskGuideActivity extends SystemBasicListActivity implements View.OnClickListener{
	

	/**
	 * Replaced by each getrisktype response. Each item's ischeck flag decides whether its row
	 * shows the selected or the unselected icon.
	 */
	private List<FundTestInfoData> riskTypeList;

	private View titleBackButton;
	
	private View titleShareButton;
	private TextView titleName;
	private TextView titleRight;
	
	
	private PullToRefreshListView listView6;
	private View bottomContainer;
	
	private TextView headerTitleText;
	View headerView;//头部说明
	View footerView;
	private TextView footerTitleText;
	
	private LayoutInflater inflater;
	private RiskTypeAdapter adapter;
	/**
	 * Set from the latest getrisktype response; it is null until then, and openWebPage does
	 * nothing while it is empty.
	 */
	private String testUrl;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_risk_guide);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There is no request here. onResume follows onCreate and sends it, and sends it again
		// each time the screen returns to the foreground.
		this.bindViews();
		this.initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.refreshData();
	}

	@Override
	protected void refreshData() {
		requestRiskTypes();
	}
	
	@Override
	protected void onRefresh() {
		// A pull-down reloads the grade list through the same getrisktype request.
		this.refreshData();
	}

	@Override
	protected void onLoadMore() {
		
	}
	
	/**智能投顾−风险等级
	 * 请求号 308，id 为 getrisktype
	 * */
	protected void requestRiskTypes() {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(308);
		requestContext.setId("getrisktype");
		requestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(requestContext);
	}
	
	protected void submitRiskType(String item) {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		// The single parameter is the chosen grade's custrisk value, sent as item.
		keyValueDatas.add(new KeyValueData("item", item));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(308);
		requestContext.setId("setrisk");
		requestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(requestContext);
	}
	
	private void bindViews() {
		titleBackButton = findViewById(R.id.fund_titleBackBtn);
		titleShareButton = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		titleRight = (TextView) findViewById(R.id.tv_titleRight);
		// Hidden here, and initViews keeps it hidden. The click
		// listener set below has no branch for it.
		titleShareButton.setVisibility(View.GONE);
		bottomContainer = findViewById(R.id.bottom_container);
		inflater = LayoutInflater.from(this);
		// Header and footer are inflated without a parent and added to the list in
		// addHeaderAndFooter.
		headerView = inflater.inflate(R.layout.header_risk_guide, null);
		headerTitleText = (TextView)headerView.findViewById(R.id.tv_header_title);
		footerView = inflater.inflate(R.layout.footer_risk_guide, null);
		footerTitleText = (TextView)footerView.findViewById(R.id.tv_footer_title);
		listView6 = (PullToRefreshListView)findViewById(R.id.dataListView);
		
		titleBackButton.setOnClickListener(this);
		titleShareButton.setOnClickListener(this);
		bottomContainer.setOnClickListener(this);
		// The footer text is clickable and routes to the tv_footer_title branch in onClick, which
		// opens the test page.
		footerTitleText.setOnClickListener(this);
		
	}

	private void initViews(){
		titleName.setText("风险测试");
		titleRight.setVisibility(View.GONE);
		titleShareButton.setVisibility(View.GONE);
		// Header and footer are attached before the adapter is set on the list.
		addHeaderAndFooter();
		riskTypeList = new ArrayList<FundTestInfoData>();
		adapter = new RiskTypeAdapter();
		listView6.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}
	
	private void addHeaderAndFooter() {
		headerView.setVisibility(View.VISIBLE);
		listView.addHeaderView(headerView);
		footerView.setVisibility(View.VISIBLE);
		listView.addFooterView(footerView);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		String action = FundActionParser.parseAction(result);
		if("getrisktype".equals(action)){
			closeDialog(0);
			FundRiskAptResponse response = FundJsonResolver.parseFundRiskApt(result);
			// A null or empty grade list leaves the current rows and texts unchanged.
			if(response != null && response.getTestList() != null && response.getTestList().size() > 0){
				refreshListView.setVisibility(View.VISIBLE);
				riskTypeList = response.getTestList();
				this.onRiskTypesLoaded(response);
			}
		}else if("setrisk".equals(action)){
			closeDialog(0);
			FundRiskAptResponse response = FundJsonResolver.parseFundRiskApt(result);
			// On any non-null response the message is shown and the screen closes, whatever that
			// message says.
			if(response != null) {
				ToastTool.showToast(response.getMessage());
				finish();
			}
		}
	}
	
	/**
	 * Also keeps the test page URL used by the footer click.
	 */
	private void onRiskTypesLoaded(FundRiskAptResponse response) {
		testUrl = response.getTestUrl();
		headerTitleText.setText(response.getToptxt());
		headerView.setVisibility(View.VISIBLE);
		footerTitleText.setText(response.getBottomtxt());
		footerView.setVisibility(View.VISIBLE);
		this.stopRefreshing();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onItemClick2(int position) {
		
	}

	class RiskTypeViewHolder {
		ImageView iconView;
		TextView titleView;
	}

	class RiskTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return riskTypeList == null ? 0 : riskTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return riskTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RiskTypeViewHolder holder = null;
			if (convertView == null) {
				holder = new RiskTypeViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_risk_guide, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_flag);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (RiskTypeViewHolder) convertView.getTag();
			}
			FundTestInfoData data = riskTypeList.get(position);
			// Only the exact string "1" counts as selected; any other value, including null, shows
			// the unselected icon.
			if ("1".equals(data.getIscheck())) {
				holder.iconView.setImageResource(R.drawable.icon_fund_guide_select);
			} else {
				holder.iconView.setImageResource(R.drawable.icon_fund_guide_noselect);
			}
			holder.titleView.setText(data.getCustriskgradeinfo());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (riskTypeList == null || riskTypeList.size() == 0) {
						return;
					}
					 // The check state is updated locally before the request, so the icon changes
					 // right away, before the server replies.
					 updateCheckState(position);
				     submitRiskType(riskTypeList.get(position).getCustrisk());
				}
			});
			return convertView;
		}
	}

	private void updateCheckState(int position) {
		// For example, with 3 grades and position 1, the flags become "0", "1", "0", which leaves
		// exactly one grade checked.
		for (int i = 0; i < riskTypeList.size(); i++) {
			if(i == position) {
				riskTypeList.get(i).setIscheck("1");
			}else {
				riskTypeList.get(i).setIscheck("0");
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	
	
	@Override
	protected void goBack() {
		Intent intent = new Intent();
		// Returns result code 0 with an empty Intent to the caller before finishing.
		setResult(0, intent);
		finish();
		super.goBack();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.fund_titleBackBtn) {
			this.finish();
		} else if (id == R.id.tv_footer_title) {
			this.openWebPage("风险测评", testUrl);
		}
	}
	
	private void openWebPage(String title, String url) {
		// With an empty URL nothing opens. Otherwise WebActivity gets the title and URL in a
		// context with request id −1.
		if (!StringUtils.isEmpty(url)) {
			ActivityRequestContext activityRequestContext = new ActivityRequestContext();
			activityRequestContext.setRequestID(-1);
			activityRequestContext.setTitle(title);
			activityRequestContext.setUrl(url);
			moveNextActivity(WebActivity.class, activityRequestContext);
		}
	}
}
