/*
 * Shows a user's fund account: one asset request is queued on each resume or pull-to-refresh, and
 * its response fills a list header with total assets, pending purchases and income, plus a list of
 * holdings of three kinds. updateViewData checks the response action and result code. It then
 * either shows the not-found panel or hands the response to bindAssetData, which saves values in
 * fields and decides list and footer visibility. FundAssetAdapter draws each holding by its list
 * type, and its buttons route through handleItemAction to FundNavigator screens. The activity's
 * onClick handles header, title and footer taps using the fields bindAssetData saved, while the
 * application's initStep, compared with 4, changes both header texts and each row's layout.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundAssetNewHomeResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金资产类主界面
 */
public class FundAssetNewHomeActivity extends SystemBasicListActivity implements View.OnClickListener{
	/** 交易记录页的跳转索引 */
	private int jumpIndex = 0;

	/**
	 * Holdings from the last bound response, replaced as a whole by bindAssetData and read by the
	 * adapter and row listeners by position. It stays null until the first bind, so getCount
	 * returns 0 until then.
	 */
	private List<FundRealCompoundData> fundList;

	private FundAssetAdapter adapter;
	/**
	 * Set in initViews and used by initListViews and getView, so initViews must run first.
	 */
	private LayoutInflater inflater;
	// 基金账户查看的用户ID
	private String userId;


	/**
	 * Set by bindAssetData and opened when the risk text in the header is tapped; null until the
	 * first bind.
	 */
	private String testUrl; // 基金风险测评的跳转链接

	private String onPassageAssets; // 在途市值

	/**
	 * onClick compares this with "1". Any other value, including null before data arrives, sends
	 * the schedule entry to the purchase search instead.
	 */
	private String isInvestment; // 是否开通定投 1:开通
	/**
	 * bindAssetData and onClick both treat any value other than "0" as a tip being present.
	 */
	private String isTip; // 0、1（1 是有提示,0 是没有）
	private String tip; // 总资产的提示
	/**
	 * Also read by the adapter to label the yesterday-income column of list types 1 and 2.
	 */
	private String updateTime; // 收益更新日期

	/**
	 * Title bar views from the activity layout, looked up in initViews.
	 */
	private RelativeLayout titleLayout,titleBackBtn;
	private RelativeLayout titleShareBtn;
	private View  topDivider;
	private TextView titleNameText;
	private TextView titleRightText;
	private ImageView  titleImg;
	private ImageView leftImage,rightImage;
	private View noFoundContainer;
	private TextView noFoundText;
	/**
	 * Header and footer views found in initListViews after the two layouts are inflated;
	 * bindAssetData fills them.
	 */
	private View headerContainer;
	private View wayValueContainer;
	private TextView sumAssetsTitle;
	private TextView sumAssetsText;
	private TextView  wayValueText;
	private TextView fundRiskText;
	private View footerContainer; // 底部
	private TextView footerTitle;
	private Button footerMoreBtn;

	private TextView tabValue1; // 第一个Tab的值
	private TextView tabValueTitle;// 第一个Tab的标题
	private TextView tabValue3; // 第三个Tab的值
	private View goSearchView; // 进入搜索
	private View goScheduleView; // 进入定时定额首页

	// 点击标题进入基金详情
	View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			// Only the title container is handled; its tag supplies market, inner code, fund code
			// and fund name for the detail screen.
			if (view.getId() == R.id.title_container) {
				FundRealCompoundData tag = (FundRealCompoundData) view.getTag();
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(tag.getMarket()), tag.getInnerCode(),
						tag.getFundcode(), tag.getFundname(), tag.getMarket(), "real");
			}
		}
	};

	@Override
	protected void setLayout() {
		// Supplies the layout whose ids initViews looks up.
		setContentView(R.layout.fund_asset_home);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must come before initListViews, which uses the inflater and title views it
		// assigns.
		initViews();
		initListViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both branches show the header and hide the title image, so the user check doesn't change
		// what is shown; every resume then requests the assets again.
		if (UserManager.isCurrentUser(userId)) {
			headerContainer.setVisibility(View.VISIBLE);
			titleImg.setVisibility(View.GONE);
		} else {
			headerContainer.setVisibility(View.VISIBLE);
			titleImg.setVisibility(View.GONE);
		}
		refreshData();
	}

	private void initViews() {
		leftImage = (ImageView) findViewById(R.id.iv_left);
		rightImage = (ImageView) findViewById(R.id.iv_right);
		titleImg = (ImageView) findViewById(R.id.titleImg);

		topDivider = findViewById(R.id.fund_top_divider);
		titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
		titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
		titleNameText = (TextView) findViewById(R.id.tv_titleName);
		titleRightText = (TextView) findViewById(R.id.tv_titleRight);
		titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);

		noFoundContainer = findViewById(R.id.no_found_container);
		noFoundText = (TextView)findViewById(R.id.tv_no_found);
		inflater = LayoutInflater.from(this);
	}

	private void initListViews() {
		// Turns off the fading edge, sets a transparent cache colour hint and removes dividers
		// between rows.
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);
		titleImg.setVisibility(View.GONE);
		rightImage.setImageResource(R.drawable.icon_nav_test); // 提示图片
		rightImage.setVisibility(View.GONE);
		titleRightText.setVisibility(View.VISIBLE);
		titleShareBtn.setVisibility(View.VISIBLE);

		// The inherited request's user id is kept for the check in onResume.
		userId = initRequest.getUserId();
		titleNameText.setText("基金账户");
		titleRightText.setText("交易记录");
		this.findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));

		// 列表头部
		View headerView = inflater.inflate(R.layout.header_fund_asset_new_home, null);
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);

		// 列表底部
		View footerView =  inflater.inflate(R.layout.footer_fund_assets_new_home, null);
		listView.addFooterView(footerView);

		adapter = new FundAssetAdapter();
		listView.setAdapter(adapter);

		headerContainer = headerView.findViewById(R.id.header_fund_container);
		wayValueContainer = headerView.findViewById(R.id.way_value_container);
		sumAssetsTitle = (TextView) headerView.findViewById(R.id.tv_sum_assets_title);
		sumAssetsText = (TextView) headerView.findViewById(R.id.tv_sum_assets);
		wayValueText =  (TextView) headerView.findViewById(R.id.tv_way_value);
		fundRiskText =  (TextView) headerView.findViewById(R.id.tv_fund_risk);

		footerContainer = footerView.findViewById(R.id.footer_container);
		footerTitle = (TextView) footerView.findViewById(R.id.tv_footer_title);
		footerMoreBtn = (Button) footerView.findViewById(R.id.btn_footer_more);

		tabValue1 = (TextView) headerView.findViewById(R.id.tv_tab_value1);
		tabValueTitle = (TextView) headerView.findViewById(R.id.tv_tab_value_title1);
		tabValue3 = (TextView) headerView.findViewById(R.id.tv_tab_value3);

		goSearchView = headerView.findViewById(R.id.go_search);
		goScheduleView = headerView.findViewById(R.id.go_schedule);

		// The footer stays hidden until bindAssetData decides it from the number and value of
		// holdings.
		footerContainer.setVisibility(View.GONE);

		// Screens narrower than 720 pixels shrink the two income values to 12sp.
		if(DeviceInfo.screenWidth < 720) {
			tabValue1.setTextSize(12);
			tabValue3.setTextSize(12);
		}
		wayValueContainer.setOnClickListener(this);
		footerMoreBtn.setOnClickListener(this);

		// The pending-purchase row starts hidden; bindAssetData shows it only for a non-zero
		// amount.
		wayValueContainer.setVisibility(View.GONE);
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);

		goSearchView.setOnClickListener(this);
		goScheduleView.setOnClickListener(this);

		// Taps on the total-assets title and the risk text are handled in onClick using tip and
		// testUrl.
		sumAssetsTitle.setOnClickListener(this);
		fundRiskText.setOnClickListener(this);
	}

	@Override
	protected void onRefresh() {
		// Pull-to-refresh reruns the single request; there is no paging, which is why onLoadMore
		// is empty.
		refreshData();
	}

	@Override
	protected void onLoadMore() {

	}

	/**
	 * Row taps are handled by the listener getView puts on each row, so nothing is done here.
	 */
	@Override
	protected void onItemClick2(int position) {
	}

	@Override
	protected void refreshData() {
		requestAssets();
	}

	/**
	 * 请求数据
	 */
	private void requestAssets(){
		// The request carries no key-value parameters, only the request ID and the action name
		// that updateViewData later matches.
		ArrayList<KeyValueData> datas = new ArrayList<>();
		ActivityRequestContext context = new ActivityRequestContext();

		context.setRequestID(0x133);
		context.setId("getthreeassets");
		context.setKeyValueDatas(datas);
		addRequestToRequestCache(context);
	}
	@Override
	public void updateViewData(int requestID, String result) {
		// Only responses whose parsed action is "getthreeassets" are handled; a null parse result
		// or any other action leaves the screen untouched apart from stopping the refresh.
		if("getthreeassets".equals(FundActionParser.parseAction(result))){
			FundAssetNewHomeResponse json = CommonResponseParser.fromJson2(result,FundAssetNewHomeResponse.class);
			if(json!=null){
				// Result -1 puts the server message in the not-found panel. Result 1 binds data if
				// either datas or selectList has entries. For example, empty datas with two
				// selectList items still reaches bindAssetData. Any other result hides the list
				// without changing the message.
				if(json.getResult() == -1) {
					noFoundText.setText(json.getMessage());
					refreshListView.setVisibility(View.GONE);
					noFoundContainer.setVisibility(View.VISIBLE);
				}else if(json.getResult() == 1) {
					if((json.getDatas()!= null && json.getDatas().size() > 0) || (json.getSelectList()!= null && json.getSelectList().size() > 0))
						bindAssetData(json);
					else {
						refreshListView.setVisibility(View.GONE);
						noFoundContainer.setVisibility(View.VISIBLE);
					}
				} else {
					refreshListView.setVisibility(View.GONE);
					noFoundContainer.setVisibility(View.VISIBLE);
				}
				// Every path stops the refresh indicator. The adapter is notified even when
				// nothing was bound, so it redraws from the fundList it already holds.
				stopRefreshing();
				adapter.notifyDataSetChanged();

			} else {
				stopRefreshing();
			}
		} else {
			stopRefreshing();
		}
	}

	private void bindAssetData(FundAssetNewHomeResponse json) {
		// jump is one-based text turned into a zero-based index, so "3" gives 2. A non-numeric
		// value makes parseInt throw, and an empty one keeps the previous index.
		if (!StringUtils.isEmpty(json.getJump())) {
			jumpIndex = Integer.parseInt(json.getJump()) - 1;
		}
		isInvestment = json.getIsInvestment();
		testUrl = json.getTesturl();
		updateTime = json.getUpdatetime();
		sumAssetsText.setText(json.getAssets());

		// Empty, "0" and "0.00" mean no pending purchase; any other text, such as "0.000", is
		// shown after the prefix.
		if(StringUtils.isEmpty(json.getOnpassageassets()) || "0".equals(json.getOnpassageassets()) || "0.00".equals(json.getOnpassageassets())) {
			wayValueContainer.setVisibility(View.GONE);
		} else {
			wayValueText.setText("买入待确认："+json.getOnpassageassets());
			wayValueContainer.setVisibility(View.VISIBLE);
		}
		onPassageAssets = json.getOnpassageassets();

		isTip = json.getIstip();
		tip = json.getTip();
		if(!"0".equals(isTip)) {
			Drawable drawable=getResources().getDrawable(R.drawable.fundaccount_questionmark);
			// Bounds are set by hand because setCompoundDrawables draws nothing without them,
			// unlike setCompoundDrawablesWithIntrinsicBounds.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sumAssetsTitle.setCompoundDrawables(null,null,drawable,null);
		}
		else
			sumAssetsTitle.setCompoundDrawables(null,null,null,null);

		// Each income value is coloured by StockFormatter from the same string it shows.
		tabValue1.setTextColor(StockFormatter.colorByPercentString(json.getYestincome()));
		tabValue1.setText(json.getYestincome());
		tabValue3.setTextColor(StockFormatter.colorByPercentString(json.getAddincome()));
		tabValue3.setText(json.getAddincome());
		// When there is an update time, it is added in brackets to the yesterday-income label.
		if(!StringUtils.isEmpty(json.getUpdatetime()))
			tabValueTitle.setText("昨日收益("+json.getUpdatetime()+")");
		else
			tabValueTitle.setText("昨日收益");

		fundList = json.getDatas();

		// These reset first, so each bind starts with the footer title and button visible and the
		// not-found panel hidden before the branches narrow them.
		noFoundContainer.setVisibility(View.GONE);
		footerTitle.setVisibility(View.VISIBLE);
		footerMoreBtn.setVisibility(View.VISIBLE);
		// No holdings hides the list. Exactly one holding shows the footer unless initStep is 4
		// and its asset text is not "0", "0.0" or "0.00". Two or more hide the footer and its
		// contents. For example, with initStep 4, one holding at "12.50" hides the footer, while
		// at "0.00" it falls to the size-one branch and shows it.
		if (fundList == null || fundList.size() == 0) {
			refreshListView.setVisibility(View.GONE);
		} else if(4 == ((MyApplication)getApplication()).initStep && fundList.size() == 1 && !"0.00".equals(fundList.get(0).getAssets()) && !"0.0".equals(fundList.get(0).getAssets()) && !"0".equals(fundList.get(0).getAssets())) {
			refreshListView.setVisibility(View.VISIBLE);
			footerContainer.setVisibility(View.GONE);
		} else if(4 != ((MyApplication)getApplication()).initStep && fundList.size() == 1 && !"0.00".equals(fundList.get(0).getAssets()) && !"0.0".equals(fundList.get(0).getAssets()) && !"0".equals(fundList.get(0).getAssets())){
			refreshListView.setVisibility(View.VISIBLE);
			footerContainer.setVisibility(View.VISIBLE);
		} else if(fundList.size() == 1){
			refreshListView.setVisibility(View.VISIBLE);
			footerContainer.setVisibility(View.VISIBLE);
		} else {
			refreshListView.setVisibility(View.VISIBLE);
			footerTitle.setVisibility(View.GONE);
			footerMoreBtn.setVisibility(View.GONE);
			footerContainer.setVisibility(View.GONE);
		}

		// Needed because fundList was replaced with a new list above.
		adapter.notifyDataSetChanged();
		// initStep 4 picks the risk-test link and the "browse funds" footer texts; any other
		// value picks the "bind card and open an account" texts. The same flag drives the footer
		// button's behaviour through moveFundBindStep in onClick.
		if(4 == ((MyApplication)getApplication()).initStep) {
			fundRiskText.setVisibility(View.VISIBLE);
			footerTitle.setText("千只基金任你选");
			footerMoreBtn.setText("去看看");
		}
		else {
			fundRiskText.setVisibility(View.GONE);
            footerTitle.setText("绑卡开户，千只基金任你选");
            footerMoreBtn.setText("去开户");
		}
		// updateViewData stops refreshing again after this returns.
		stopRefreshing();
	}



	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Renders fundList and reads the activity's updateTime and initStep, so rows reflect the
	 * values of the last bind.
	 */
	class FundAssetAdapter extends BaseAdapter  {

		@Override
		public int getCount() {
			// A null list means no rows, which covers the time before the first response.
			return fundList == null?0:fundList.size();
		}

		@Override
		public Object getItem(int position) {
			return fundList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated once per recycled row and cached in a ViewHolder tag.
			// Visibilities and texts are set again below on each call because a reused view keeps
			// the last row's state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_asset_new_home, null);
				holder.titleContainer = convertView.findViewById(R.id.title_container);
				holder.contentContainer = convertView.findViewById(R.id.content_container);
				holder.dataContainer = convertView.findViewById(R.id.data_container);
				holder.tipsContainer = convertView.findViewById(R.id.tips_container); // 提示状态
				holder.actionContainer = convertView.findViewById(R.id.action_container);
				holder.detailsBtn = convertView.findViewById(R.id.detailsBtn);
				holder.transformBtn = convertView.findViewById(R.id.transformBtn);
				holder.buyBtn = convertView.findViewById(R.id.buyBtn);
				holder.sellBtn = convertView.findViewById(R.id.sellBtn);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				holder.titleTipsText = (TextView) convertView.findViewById(R.id.tv_title_tips);
				holder.tipsText = (TextView) convertView.findViewById(R.id.tv_tips);
				holder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
				holder.leftTitle2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
				holder.leftTitle3 = (TextView) convertView.findViewById(R.id.tv_left_title3);
				holder.left1 = (TextView) convertView.findViewById(R.id.tv_left1);
				holder.left2 = (TextView) convertView.findViewById(R.id.tv_left2);
				holder.left3 = (TextView) convertView.findViewById(R.id.tv_left3);

				holder.noFoundText = (TextView) convertView.findViewById(R.id.tv_no_found);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This sets a default of data or tips per initStep; for listType 0 the block below
			// may override these visibilities.
			if(4 != ((MyApplication)getApplication()).initStep) {
				holder.dataContainer.setVisibility(View.GONE);
				holder.tipsContainer.setVisibility(View.VISIBLE);
				holder.tipsText.setText(fundList.get(position).getInfo());
			} else {
				holder.dataContainer.setVisibility(View.VISIBLE);
				holder.tipsContainer.setVisibility(View.GONE);
			}
			// Shared fields come first; the listType branches then change labels, title and which
			// panels show.
			holder.contentContainer.setVisibility(View.VISIBLE);
			holder.titleText.setText(fundList.get(position).getName());
			holder.left1.setText(fundList.get(position).getAssets());
			holder.left2.setTextColor(StockFormatter.colorByPercentString(fundList.get(position).getYestincome()));
			holder.left2.setText(fundList.get(position).getYestincome());
			holder.left3.setTextColor(StockFormatter.colorByPercentString(fundList.get(position).getAddincome()));
			holder.left3.setText(fundList.get(position).getAddincome());
			holder.titleTipsText.setText(fundList.get(position).getInfo());
			// Stays null for list types other than 0, 1 and 2, which clears any icon left on a
			// recycled row.
			Drawable drawable = null;
			if (fundList.get(position).getListType() == 0) {

				// For a cash item that is not initStep 4 and has a non-empty, non-zero asset
				// string, both the data and the content are shown. For a zero asset string, data
				// is shown but content and tips are hidden. Any other case keeps the default from
				// above.
				if(4 != ((MyApplication)getApplication()).initStep && !StringUtils.isEmpty(fundList.get(position).getAssets()) && !"0.00".equals(fundList.get(position).getAssets()) && !"0.0".equals(fundList.get(position).getAssets()) && !"0".equals(fundList.get(position).getAssets())) {
					holder.dataContainer.setVisibility(View.VISIBLE);
					holder.contentContainer.setVisibility(View.VISIBLE);
					holder.tipsContainer.setVisibility(View.GONE);
					holder.titleTipsText.setText(fundList.get(position).getInfo());
				} else {
					if("0.00".equals(fundList.get(position).getAssets()) || "0.0".equals(fundList.get(position).getAssets()) || "0".equals(fundList.get(position).getAssets())) {
						holder.dataContainer.setVisibility(View.VISIBLE);
						holder.contentContainer.setVisibility(View.GONE);
						holder.tipsContainer.setVisibility(View.GONE);
						holder.titleTipsText.setText(fundList.get(position).getInfo());
					}
				}

				// Cash items hide the yesterday-income column and show income under the item's own
				// income label in the third column.
				holder.leftTitle2.setVisibility(View.GONE);
				holder.left2.setVisibility(View.GONE);

				holder.leftTitle3.setText(fundList.get(position).getIncomename());
				holder.left3.setTextColor(StockFormatter.colorByPercentString(fundList.get(position).getIncome()));
				holder.left3.setText(fundList.get(position).getIncome());

				// Cash items get no action buttons; tapping the row opens the cash home instead.
				drawable = getResources().getDrawable(R.drawable.icon_trade_xjb);
				holder.actionContainer.setVisibility(View.GONE);
			} else if (fundList.get(position).getListType() == 1) {
				// Type 1 is a single fund. It shows the yesterday column a cash row may have
				// hidden, shows the actions, and offers transform only when iscantrans is "1".
				if(!StringUtils.isEmpty(updateTime))
					holder.leftTitle2.setText("昨日收益("+updateTime+")");
				else
					holder.leftTitle2.setText("昨日收益");
				holder.leftTitle2.setVisibility(View.VISIBLE);
				holder.left2.setVisibility(View.VISIBLE);

				holder.actionContainer.setVisibility(View.VISIBLE);
				if(!StringUtils.isEmpty(fundList.get(position).getIscantrans()) && "1".equals(fundList.get(position).getIscantrans())) {
					holder.transformBtn.setVisibility(View.VISIBLE);
				} else
					holder.transformBtn.setVisibility(View.GONE);

				// Fund rows use the fund name instead of the name set above and clear the title
				// tips.
				holder.titleText.setText(fundList.get(position).getFundname());
				holder.titleTipsText.setText("");
				drawable = getResources().getDrawable(R.drawable.icon_trade_fund);
			} else if (fundList.get(position).getListType() == 2) {
				// Type 2 shares the type 1 columns but never offers transform and keeps the name
				// as title.
				if(!StringUtils.isEmpty(updateTime))
					holder.leftTitle2.setText("昨日收益("+updateTime+")");
				else
					holder.leftTitle2.setText("昨日收益");

				holder.leftTitle2.setVisibility(View.VISIBLE);
				holder.left2.setVisibility(View.VISIBLE);

				holder.actionContainer.setVisibility(View.VISIBLE);
				holder.transformBtn.setVisibility(View.GONE);

				holder.titleTipsText.setText("");
				drawable = getResources().getDrawable(R.drawable.icon_trade_unite);
			}
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			}
			holder.titleText.setCompoundDrawables(drawable, null, null, null);

			if(fundList.get(position).getListType() == 0) {


			}

			// Each bind sets new listeners that capture the position and look the item up in
			// fundList when clicked. The action ids sent to handleItemAction are 2 sell, 1 buy, -1
			// transform and 0 details.
			holder.sellBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					handleItemAction(fundList.get(position).getListType(), 2, fundList.get(position));
				}
			});
			holder.buyBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					handleItemAction(fundList.get(position).getListType(), 1, fundList.get(position));
				}
			});
			holder.transformBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					handleItemAction(fundList.get(position).getListType(), -1, fundList.get(position));
				}
			});
			holder.detailsBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					handleItemAction(fundList.get(position).getListType(), 0, fundList.get(position));
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Row tap opens by type: 0 the cash home for the current user, 1 the fund
					// detail screen, 2 the portfolio by group id; other types do nothing.
					if (fundList.get(position).getListType() == 0) {
						FundNavigator.openCashHome(UserManager.getUserId());
					} else if (fundList.get(position).getListType() == 1) {
						ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(fundList.get(position).getMarket()),
                            fundList.get(position).getInnerCode(),
                            fundList.get(position).getFundcode(),
                            fundList.get(position).getFundname(),
                            fundList.get(position).getMarket(),
                            "real");
					} else if (fundList.get(position).getListType() == 2) {
						FundNavigator.openAuthPortfolio(fundList.get(position).getGroupid());

					}
				}
			});
			return convertView;

		}

	}

	/**
	 * 列表项上查看、转换、买、卖按钮的跳转
	 */
	public void handleItemAction(int listType, int actionId, FundRealCompoundData data) {
		// Cash items (type 0) have no actions. Type 1 maps -1, 0, 1 and 2 to transform search,
		// position detail, buy and sell. Type 2 has no transform and maps 0, 1 and 2 to profile,
		// buy and sell. Other combinations are ignored.
		switch (listType){
			case 0:
				switch (actionId){
					default:
						break;
				}
				break;
			case 1:
				switch (actionId) {
					case -1:// 转换
                        FundNavigator.openTransformSearch(data,1001);// 基金账户转换
						break;
					case 0:// 查看
					FundNavigator.openPositionDetail(data, UserManager.getUserId(),0);
						break;
					case 1:// 买
                        FundNavigator.openTabOperateDefault(data,1);
						break;
					case 2:// 卖
						FundNavigator.openTabOperateDefault(data,2);
						break;
					default:
						break;
				}
				break;
			case 2:
				switch (actionId) {
					case 0:// 查看
						FundNavigator.openUniteProfile(data);
						break;
					case 1:// 买
						FundNavigator.openUniteOperate(data, 1);
						break;
					case 2:// 卖
						FundNavigator.openUniteOperate(data, 2);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Holds a row's child views, found once when the row is inflated and reused through the view's
	 * tag.
	 */
	class ViewHolder {
		View titleContainer, contentContainer,dataContainer,tipsContainer;
		View actionContainer;
		View detailsBtn, transformBtn, buyBtn, sellBtn;
		TextView titleText, titleTipsText;
		TextView tipsText;
		TextView leftTitle1, leftTitle2, leftTitle3;
		TextView left1, left2, left3;
		TextView noFoundText;
	}


	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Dispatches by view id to the matching screen or action.
		int id = v.getId();
		if (id == R.id.fund_titleBackBtn) {
			this.finish();
		}

		else if (id == R.id.fund_titleShareBtn) { // 交易记录

			// Both the trade-record button and the pending-purchase row open the record tabs at
			// jumpIndex from the last response, which is 0 before any.
			FundNavigator.openTabRecord(jumpIndex);
		}

		else if (id == R.id.way_value_container) { // 在途市值

			FundNavigator.openTabRecord(jumpIndex);
		}

		else if (id == R.id.btn_footer_more) { // 去开户/ 去看看：基金超市

			// When moveFundBindStep returns false, the fund shop window opens instead.
			if(!moveFundBindStep()) {
				FundNavigator.openShopWindow();
			}
		}

		else if (id == R.id.moreGeniusGroupLayout) { // 去看看（牛人组合列表）

			FundNavigator.openUniteList();
		}

		else if (id == R.id.moreChoiceLayout) {// 自选基金

			FundNavigator.openSelectList();
		}

		else if (id == R.id.go_search) { // 搜索

			FundNavigator.openShopWindow();
		}

		else if (id == R.id.go_schedule) { // 定时定投
			// Only isInvestment "1" goes to the schedule home. Others, including before any data
			// arrives, open FundSearchBuyActivity with request type 1003.
			if("1".equals(isInvestment)) {
				FundNavigator.openScheduleHome();
			}
			else {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setType(1003);//设置为定时定额购买
				moveNextActivity(FundSearchBuyActivity.class,requestContext);
			}
		}else if(id == R.id.tv_fund_risk){
			// Opens testUrl with an empty first argument; testUrl is null until the first bind.
			FundNavigator.openWebPage("", testUrl);
		}
		else if (id==R.id.tv_sum_assets_title){
				// The dialog shows only when isTip isn't "0", matching the icon bindAssetData puts
				// on this title.
				if(!"0".equals(isTip)) {
					DialogHelper.showSimpleInfoDialog(tip);
				}
		}
	}
}
