/*
 * Shows the user's financial assets screen: a header with balance and profit totals, a list of the
 * products the user holds, and a footer with links. When the user holds nothing, the footer shows
 * an empty-state container and the list shows recommended products instead. onCreate builds the
 * views and attaches the list adapter. onResume and pull-to-refresh call refreshData, which queues
 * request 197, and updateViewData parses the response for that id. bindAssetsData then refills
 * assetsList, which AssetsAdapter reads, and notifies the adapter. onClick and the per-row
 * listeners open other activities, passing an ActivityRequestContext when needed.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FinacialAssetsData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyAssetsActivity extends SystemBasicListActivity implements View.OnClickListener
{

	/**
	 * Pull-to-refresh wrapper around the list; initData enables its pull refresh, and a pull lands
	 * in onRefresh.
	 */
	private PullToRefreshListView pullListView;

	/**
	 * These footer views and the header containers below are found inside the separately inflated
	 * headerView and footerView, not in the activity layout.
	 */
	private View moreProductView;
	private View nullDataContainer;
	private View historyProductView;
	private View profitContainer;
	private View balanceContainer;

	private TextView balanceText;
	private TextView sumAssetsText;
	private TextView yesterdayProfitText;
	private TextView totalProfitText;
	private TextView insuranceTipsText;

	private View titleBackBtn;
	private View titleRecordBtn;
	private View titleSettingBtn;
	private TextView titleText;

	private RelativeLayout titleLayout;

	private LayoutInflater inflater;
	/**
	 * Inflated with no parent in initViews and attached to the list by addListHeaderAndFooter;
	 * bindAssetsData toggles the footer's visibility.
	 */
	View headerView;
	View footerView;

	/**
	 * Shared state: bindAssetsData rewrites it on each response and AssetsAdapter reads it on
	 * every bind. It is created in initData, so every adapter method except getCount assumes it is
	 * non-null.
	 */
	private List<FinacialAssetsData> assetsList;
	private AssetsAdapter adapter;
	private View navigationIcon;

	@Override
	protected void setLayout()
	{
		// The layout must contain dataListView and financial_title_layout, which initViews looks
		// up by id.
		setContentView(R.layout.my_assets);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Order matters: initViews inflates headerView and footerView, which initData then adds to
		// the list.
		initViews();
		initData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-requests the data each time the activity comes to the foreground, including after the
		// first onCreate and after any screen opened from here is closed.
		refreshData();
	}

	@Override
	protected void refreshData()
	{
		ActivityRequestContext context = new ActivityRequestContext();
		// updateViewData matches this id to pick out the response. The type value is passed
		// through unchanged.
		context.setRequestID(197);
		context.setType(19);
		addRequestToRequestCache(context);
	}

	private void initViews()
	{
		inflater = LayoutInflater.from(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.dataListView);

		// A null root is passed, so the header gets its layout params from the list when it is
		// added as a header view.
		headerView = inflater.inflate(R.layout.header_assets, null);
		profitContainer = headerView.findViewById(R.id.profit_container);
		balanceContainer = headerView.findViewById(R.id.ll_balance_container);

		balanceText = ((TextView) headerView.findViewById(R.id.tv_balance));
		sumAssetsText = ((TextView) headerView.findViewById(R.id.tv_sum_assesets));
		yesterdayProfitText = ((TextView) headerView.findViewById(R.id.tv_profit_yesterday));
		totalProfitText = ((TextView) headerView.findViewById(R.id.tv_profit_sum));
		insuranceTipsText = ((TextView) headerView.findViewById(R.id.tv_insurance_tips));
		navigationIcon = headerView.findViewById(R.id.iv_navigation);

		footerView = inflater.inflate(R.layout.footer_assets, null);
		moreProductView = footerView.findViewById(R.id.more_profit_product);
		nullDataContainer = footerView.findViewById(R.id.null_data_container);
		historyProductView = footerView.findViewById(R.id.history_product);

		titleLayout = (RelativeLayout) findViewById(R.id.financial_title_layout);
		titleText = (TextView) titleLayout.findViewById(R.id.tv_common_title);
		titleBackBtn = titleLayout.findViewById(R.id.financial_titleBackBtn);
		titleRecordBtn = titleLayout.findViewById(R.id.financial_titleRecordBtn);
		titleSettingBtn = titleLayout.findViewById(R.id.financial_titleSettingBtn);

		// Only the record and settings buttons are forced visible; the back button keeps its
		// visibility from the layout.
		titleRecordBtn.setVisibility(View.VISIBLE);
		titleSettingBtn.setVisibility(View.VISIBLE);

		titleRecordBtn.setOnClickListener(this);
		titleSettingBtn.setOnClickListener(this);
		titleBackBtn.setOnClickListener(this);
		moreProductView.setOnClickListener(this);
		historyProductView.setOnClickListener(this);

		profitContainer.setOnClickListener(this);
		balanceContainer.setOnClickListener(this);
		// The navigation icon in the header is always hidden on this screen.
		navigationIcon.setVisibility(View.GONE);
	}

	private void initData()
	{
		// Created before the adapter, because the adapter reads this list directly.
		assetsList = new ArrayList<FinacialAssetsData>();
		// Header and footer are added before setAdapter, which older Android ListView versions
		// require for addHeaderView.
		addListHeaderAndFooter();
		listView.setDivider(null);
		adapter = new AssetsAdapter();
		pullListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}

	/**
	 * 添加头部和尾部
	 */
	private void addListHeaderAndFooter()
	{
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
	}

	@Override
	protected void updateViewData(int requestId, String content)
	{
		// The base class handles the response first, and only request 197 is bound here.
		super.updateViewData(requestId, content);
		if(requestId == 197)
		{
			stopLoadMore(); // 需要关闭footer的loadmore
			TradeLCBasicData tradeBasicData = FinancialResponseParser.parseAssetsOverview(content);

			// Binds only when the result checker accepts the data and the action is exactly
			// "getmyfund"; otherwise the list and views keep their previous contents.
			if(TradeLcResultChecker.checkLcResult(tradeBasicData, this, null) && tradeBasicData.getAction().equals("getmyfund"))
			{
				try
				{
					// Any exception thrown while binding is printed and swallowed, for example a
					// NullPointerException or NumberFormatException from Double.valueOf on the
					// balance. Every step after the throwing line, including stopRefreshing and
					// the adapter notify, is then skipped.
					bindAssetsData(tradeBasicData);
				} catch(Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
			}
		}

	}

	private void bindAssetsData(TradeLCBasicData tradeBasicData)
	{

		// Cleared so that each response replaces the list instead of appending to it.
		assetsList.clear();

		// The history link is shown only for the exact string "1"; null or any other value hides
		// it.
		if("1".equals(tradeBasicData.getIsholdhis()))
		{
			historyProductView.setVisibility(View.VISIBLE);
		}
		else
		{
			historyProductView.setVisibility(View.GONE);
		}

		// Demand products are added first and deposit products after them, so the rows keep that
		// order.
		if(tradeBasicData.getDemandList() != null && tradeBasicData.getDemandList().size() > 0)
		{
			assetsList.addAll(tradeBasicData.getDemandList());
			nullDataContainer.setVisibility(View.GONE);
		}

		if(tradeBasicData.getDepositList() != null && tradeBasicData.getDepositList().size() > 0)
		{
			assetsList.addAll(tradeBasicData.getDepositList());
			nullDataContainer.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
		}
		// Reached only when neither held list added anything. Example: demand 0, deposit 0,
		// recommend 3 shows the empty-state container and 3 recommended rows. With demand 2 and
		// deposit 0, the list has 2 rows and the recommend list is ignored.
		if(assetsList == null || assetsList.size() == 0)
		{
			nullDataContainer.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			if(tradeBasicData.getRecommendList() != null && tradeBasicData.getRecommendList().size() > 0)
			{
				// Recommended items are drawn by the same adapter; each row's layout follows the
				// item's getIsUserHave.
				assetsList.addAll(tradeBasicData.getRecommendList());
			}
		}

		titleText.setText("我的资产");

		this.sumAssetsText.setText(tradeBasicData.getTotalFund());
		this.yesterdayProfitText.setText(tradeBasicData.getYesterdayProfit());
		this.totalProfitText.setText(tradeBasicData.getTotalProfit());
		this.insuranceTipsText.setText(tradeBasicData.getInsurance());
		// The balance string is parsed and shown with two decimals, for example "1234.5" becomes
		// "1234.50". The format uses the default locale, so the decimal separator follows the
		// device's locale.
		this.balanceText.setText(String.format("%.2f", Double.valueOf(tradeBasicData.getAvableBalance())));
		stopRefreshing();
		// Notified after assetsList is fully rebuilt, so the list redraws header, rows and footer
		// from the new data.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onRefresh()
	{
		// A pull-down reissues the same request 197 that onResume sends.
		refreshData();

	}

	@Override
	protected void onLoadMore()
	{
	}

	@Override
	protected void onItemClick2(int position)
	{

	}

	@Override
	@Instrumented
	public void onClick(View v)
	{
		// Reports the click to the GrowingIO agent before the click is routed by view id.
		VdsAgent.onClick(this, v);
		int _id = v.getId();
		if(_id == R.id.financial_titleBackBtn)
		{
			MyAssetsActivity.this.finish();
		}
		else if(_id == R.id.financial_titleRecordBtn)
		{
			// 交易记录
			moveNextActivity(FinancialTransactionRecordActivity.class, null);
		}
		else if(_id == R.id.financial_titleSettingBtn)
		{
			// 理财设置页面
			moveNextActivity(FinancialSettingActivity.class, null);
		}
		else if(_id == R.id.more_profit_product)
		{
			// 更多高收益
			ActivityRequestContext context = new ActivityRequestContext();
			// This type value is passed to the product list screen as is.
			context.setType(0);
			moveNextActivity(FinancialProductListActivity.class, context);
		}
		else if(_id == R.id.history_product)
		{
			// 历史资产
			moveNextActivity(FinancialHistoryAssetActivity.class, null);
		}
		else if(_id == R.id.profit_container)
		{
			// 收益记录
			moveNextActivity(FinancialEarningRecordActivity.class, null);
		}
		else if(_id == R.id.ll_balance_container)
		{
			// 余额明细
			moveNextActivity(FinancialBalanceActivity.class, null);
		}

	}

	/**
	 * Serves two row kinds chosen by each item's getIsUserHave: 0 gives the item_my_assets_null
	 * row used for recommended products, and 1 gives the item_my_assets row used for held assets.
	 */
	class AssetsAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// The null check keeps the count at 0 if the list has not been created yet.
			return assetsList == null ? 0 : assetsList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return assetsList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Positions serve as ids, so an id is only stable until the next refresh reorders the
			// list.
			return position;
		}

		@Override
		public int getItemViewType(int position)
		{
			// Must return 0 or 1 because getViewTypeCount is 2. ListView needs view types in the
			// range from 0 up to the count, and getView inflates nothing for any other value.
			return assetsList.get(position).getIsUserHave();
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2)
		{
			View returnView = convertView;
			NullItemHolder nullHolder = null;
			AssetHolder assetHolder = null;

			// ListView only recycles views of the same type, so the tag cast in the else branch
			// matches the holder created here.
			int currType = getItemViewType(position);
			if(convertView == null)
			{
				switch(currType)
				{
					case 0:
						nullHolder = new NullItemHolder();
						// Each row is inflated once with a null root, and its child views are
						// cached in the holder set as the tag.
						returnView = inflater.inflate(R.layout.item_my_assets_null, null);
						nullHolder.categoryText = (TextView) returnView.findViewById(R.id.tv_financial_title);
						nullHolder.productNameText = (TextView) returnView.findViewById(R.id.tv_assets_null_title);
						nullHolder.annualRateText = (TextView) returnView.findViewById(R.id.tv_annual_rate);
						nullHolder.timeLimitTipsText = (TextView) returnView.findViewById(R.id.tv_tips1);
						nullHolder.statusTipsText = (TextView) returnView.findViewById(R.id.tv_tips2);
						nullHolder.submitLayout = (RelativeLayout) returnView.findViewById(R.id.transfer_submit);
						returnView.setTag(nullHolder);
						break;
					case 1:
						assetHolder = new AssetHolder();
						returnView = inflater.inflate(R.layout.item_my_assets, null);
						assetHolder.categoryText = (TextView) returnView.findViewById(R.id.tv_assets_title);
						assetHolder.productNameText = (TextView) returnView.findViewById(R.id.tv_assets_sub_title);
						assetHolder.investedTitleText = (TextView) returnView.findViewById(R.id.tv_invested_money_title);
						assetHolder.investedMoneyText = (TextView) returnView.findViewById(R.id.tv_invested_money);
						assetHolder.earningsTitleText = (TextView) returnView.findViewById(R.id.tv_earnings_sum_title);
						assetHolder.earningsText = (TextView) returnView.findViewById(R.id.tv_earnings_sum);

						assetHolder.downButton = (TextView) returnView.findViewById(R.id.btn_down);
						assetHolder.upButton = (TextView) returnView.findViewById(R.id.btn_up);

						returnView.setTag(assetHolder);
						break;
					default:
						break;
				}
			}
			else
			{
				switch(currType)
				{
					case 0:
						nullHolder = (NullItemHolder) convertView.getTag();
						returnView = convertView;
						break;
					case 1:
						assetHolder = (AssetHolder) convertView.getTag();
						returnView = convertView;
						break;
					default:
						break;
				}
			}
			switch(currType)
			{
				case 0:
					// Category text is shown only when it is non-empty; otherwise it is hidden so
					// a recycled row drops any old text.
					if(!StringUtils.isEmpty(assetsList.get(position).getFinancalCategory()))
					{
						nullHolder.categoryText.setVisibility(View.VISIBLE);
						nullHolder.categoryText.setText(assetsList.get(position).getFinancalCategory());
					}
					else
					{
						nullHolder.categoryText.setVisibility(View.GONE);
					}

					nullHolder.timeLimitTipsText.setVisibility(View.VISIBLE);
					nullHolder.timeLimitTipsText.setText(assetsList.get(position).getTimeLimit());
					nullHolder.statusTipsText.setVisibility(View.VISIBLE);
					nullHolder.statusTipsText.setText(assetsList.get(position).getStatus());

					nullHolder.productNameText.setText(assetsList.get(position).getProductName());
					// The profit gets a percent sign, for example "5.2" becomes "5.2%".
					nullHolder.annualRateText.setText(assetsList.get(position).getProfit() + "%");

					nullHolder.submitLayout.setOnClickListener(new View.OnClickListener()
					{

						@Override
						@Instrumented
						public void onClick(View v)
						{
							VdsAgent.onClick(this, v);
							// The charge screen opens with type 2 only when moveLCBindStep returns
							// false.
							if(!moveLCBindStep())
							{
								ActivityRequestContext context = new ActivityRequestContext();
								context.setType(2);
								moveNextActivity(FinancialChargeActivity.class, context);
							}
						}
					});

					// Listeners are set again on every bind and capture the final position, so a
					// recycled row opens the product it now shows.
					returnView.setOnClickListener(new View.OnClickListener()
					{

						@Override
						@Instrumented
						public void onClick(View v)
						{
							VdsAgent.onClick(this, v);
							ActivityRequestContext context = new ActivityRequestContext();
							context.setId(assetsList.get(position).getProductID());
							moveNextActivity(FinancialProductBuyActivity.class, context);
						}
					});
					break;
				case 1:
					if(!StringUtils.isEmpty(assetsList.get(position).getFinancalCategory()))
					{
						assetHolder.categoryText.setVisibility(View.VISIBLE);
						assetHolder.categoryText.setText(assetsList.get(position).getFinancalCategory());
					}
					else
					{
						assetHolder.categoryText.setVisibility(View.GONE);
					}

					// Earnings colour follows the sign prefix: "+1.20" is red, "-0.50" is green,
					// and an unsigned "0.00" is also red.
					if(assetsList.get(position).getDayprofit().startsWith("+"))
					{
						assetHolder.earningsText.setTextColor(getResColor(R.color.color_financial_txt_red));
					}
					else if(assetsList.get(position).getDayprofit().startsWith("-"))
					{
						assetHolder.earningsText.setTextColor(getResColor(R.color.color_profit_green_bg));
					}
					else
					{
						assetHolder.earningsText.setTextColor(getResColor(R.color.color_financial_txt_red));
					}
					assetHolder.productNameText.setText(assetsList.get(position).getProductName());
					assetHolder.investedTitleText.setText("投入本金");
					assetHolder.investedMoneyText.setText(assetsList.get(position).getAmount());
					assetHolder.earningsTitleText.setText("累计收益");
					assetHolder.earningsText.setText(assetsList.get(position).getDayprofit());
					// For any status other than these three, no colours or backgrounds are set
					// here, so the row keeps whatever its inflated or recycled view already had.
					if("还款中".equals(assetsList.get(position).getStatus()))
					{
						assetHolder.upButton.setTextColor(getResColor(R.color.color_white));

						assetHolder.upButton.setBackgroundResource(R.drawable.shape_red_up_solid);
						assetHolder.downButton.setBackgroundResource(R.drawable.shape_red_down_edge);
					}
					else if("还本付息".equals(assetsList.get(position).getStatus()))
					{
						assetHolder.upButton.setTextColor(getResColor(R.color.color_white));

						assetHolder.upButton.setBackgroundResource(R.drawable.shape_yellow_up_solid);
						assetHolder.downButton.setBackgroundResource(R.drawable.shape_yellow_down_edge);
					}
					else if("开始计息".equals(assetsList.get(position).getStatus()))
					{
						assetHolder.upButton.setTextColor(getResColor(R.color.color_finacial_text_yellow2));

						assetHolder.upButton.setBackgroundResource(R.drawable.shape_yellow_up_edge);
						assetHolder.downButton.setBackgroundResource(R.drawable.shape_yellow_down_edge);
					}

					// The upper badge shows the time limit and the lower badge shows the status
					// text.
					assetHolder.upButton.setText(assetsList.get(position).getTimeLimit());
					assetHolder.downButton.setText(assetsList.get(position).getStatus());

					returnView.setOnClickListener(new View.OnClickListener()
					{

						@Override
						@Instrumented
						public void onClick(View v)
						{
							VdsAgent.onClick(this, v);
							// Products in the "定期" category open the subscribe screen with id and
							// name. Every other category opens the buy screen with only the id.
							if("定期".equals(assetsList.get(position).getProductCategory()))
							{
								ActivityRequestContext context = new ActivityRequestContext();
								context.setId(assetsList.get(position).getProductID());
								context.setTitle(assetsList.get(position).getProductName());
								moveNextActivity(FinancialProductSubscribeActivity.class, context);
							}
							else
							{
								ActivityRequestContext context = new ActivityRequestContext();
								context.setId(assetsList.get(position).getProductID());
								moveNextActivity(FinancialProductBuyActivity.class, context);
							}
						}
					});

					break;
				default:
					break;
			}

			return returnView;
		}
	}

	/**
	 * Caches the recommended-row views so getView avoids a findViewById for each view on every
	 * bind.
	 */
	class NullItemHolder
	{
		TextView categoryText;
		TextView productNameText;
		TextView annualRateText;
		TextView timeLimitTipsText;
		TextView statusTipsText;
		RelativeLayout submitLayout;
	}

	/**
	 * Caches the held-asset row views; upButton and downButton are the two status badges styled in
	 * getView.
	 */
	class AssetHolder
	{
		TextView categoryText;
		TextView productNameText;
		TextView investedTitleText;
		TextView investedMoneyText;
		TextView earningsTitleText;
		TextView earningsText;
		TextView upButton;
		TextView downButton;
	}

}
