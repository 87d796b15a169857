/*
 * Shows a paged list of the user's fixed-term or floating-return holdings, with two tabs for held
 * and past assets; which product kind is shown comes from the type read at startup. A refresh
 * resets pageIndex to 1, and requestList sends request 197 with a type code for the product kind,
 * the page number and the current tab. The reply arrives in updateViewData, which parses it,
 * either replaces or appends to termDataList, and switches between the list and an empty-state
 * panel. TermAdapter draws each entry with a layout chosen by type and tabType and opens a detail
 * screen on tap. pageIndex, tabType, type and termDataList are shared by the request, reply and
 * drawing code, so a tab change restyles the tabs and reloads from page one.
 */
package com.priroren.stock.activity.pager;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FinancialMyTermData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的理财 定期理财或随心投
 * 
 * 
 */
public class FinancialTermActivity extends SystemBasicListActivity implements
		View.OnClickListener {

	/**
	 * 当前页码
	 */
	private int pageIndex = 1;

	/**
	 * 当前账户类型
	 * 1=持有资产
	 * 2=历史资产
	 */
	private int tabType = 1;

	/**
	 * 0 定期 1 随心投
	 */
	private int type = 0;

	/**
	 * Rows behind TermAdapter: empty until the first reply, replaced by a first page and appended
	 * to by later pages.
	 */
	private List<FinancialMyTermData> termDataList;

	private LayoutInflater inflater;

	private TermAdapter adapter;
	
	/**
	 * Empty-state panel shown in place of the list when page one comes back with no rows.
	 */
	private View noFoundContainer;
	private View noFoundSubmit;
	private TextView noFoundText;

	/**
	 * Tab labels and their underlines, restyled by updateTabStyle whenever tabType changes.
	 */
	private TextView leftTab;
	private TextView rightTab;

	private View leftTabLine;
	private View rightTabLine;

	@Override
	protected void setLayout() {
		setContentView(R.layout.financial_term);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initTitleAndAdapter labels and styles the tab views it
		// looks up.
		initViews();
		initTitleAndAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load happens here rather than in onCreate, so each return to this screen
		// reloads page one.
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Page 1 tells updateViewData to replace the current rows, show the list and scroll to the
		// top rather than append.
		pageIndex = 1;
		requestList();
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// Incremented before sending; if the reply fails the check, updateViewData steps it back.
		pageIndex++;
		requestList();
	}

	private void requestList() {
		// Both kinds share request ID 197 and differ only in the type code: 38 for fixed-term and
		// 44 for floating. Any other type sends nothing. tabType goes as the transaction type, 1
		// for held and 2 for history.
		if (type == 0) {
			// 查询我的定期数据信息
			ActivityRequestContext mRequestContext = new ActivityRequestContext();
			mRequestContext.setRequestID(197);
			mRequestContext.setType(38);
			mRequestContext.setIndex(pageIndex);
			mRequestContext.setTransactionType(tabType);
			addRequestToRequestCache(mRequestContext);
		} else if (type == 1) {
			// 当前请求的是随心投列表数据
			ActivityRequestContext mRequestContext = new ActivityRequestContext();
			mRequestContext.setRequestID(197);
			mRequestContext.setType(44);
			mRequestContext.setIndex(pageIndex);
			mRequestContext.setTransactionType(tabType);
			addRequestToRequestCache(mRequestContext);
		}
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);

		noFoundContainer = findViewById(R.id.no_found_container);
		noFoundSubmit = findViewById(R.id.no_found_submit);
		noFoundText = (TextView) findViewById(R.id.tv_no_found);
		leftTab = (TextView) findViewById(R.id.btn_left);
		rightTab = (TextView) findViewById(R.id.btn_right);

		leftTabLine = findViewById(R.id.btn_left_line);
		rightTabLine = findViewById(R.id.btn_right_line);

		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		noFoundSubmit.setOnClickListener(this);
	}

	private void initTitleAndAdapter() {
		titleRefreshBtn.setVisibility(View.GONE);
		// Read once from initRequest; only 0 or 1 set titles, tab labels and a row layout.
		type = initRequest.getType();

		// Styles the starting tab, which is 1, the held-assets tab.
		updateTabStyle(tabType);

		if (type == 0) {
			// 定期数据
			titleNameView.setText("我的定期理财");
			leftTab.setText("持有资产");
			rightTab.setText("历史资产");
		} else if (type == 1) {
			// 随心投数据
			titleNameView.setText("我的浮动收益理财");
			leftTab.setText("未到期");
			rightTab.setText("已到期");
		}
		termDataList = new ArrayList<FinancialMyTermData>();

		adapter = new TermAdapter();

		// Pull-to-refresh is routed to onRefresh, which reloads page one.
		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}

	@Override
	protected void updateViewData(int returnId, String response) {
		TradeLCBasicData data;
		// Only replies to request 197 are handled; the action string in the parsed data then tells
		// the two product kinds apart.
		if (returnId == 197) {
			data = FinancialResponseParser.parseMyTermList(response);
			// A reply that fails checkLcResult falls to the else branch below, which only adjusts
			// pageIndex.
			if (TradeLcResultChecker.checkLcResult(data, this, null)) {
				if (data.getAction().equals("getmyregular")) {
					// 当前是我的定期数据
					if (data.getMyTermDataList() != null 
							&& data.getMyTermDataList().size() > 0) {
						// A page-one reply replaces the rows and makes the list visible again, in
						// case an earlier empty reply had hidden it.
						if (pageIndex == 1) {
							// 第一页数据,需要清楚之前的数据显示新的数据
							termDataList.clear();
							refreshListView.setVisibility(View.VISIBLE);
							noFoundContainer.setVisibility(View.GONE);
							termDataList = data.getMyTermDataList();
							StringUtils.hideKeyboard(this, getCurrentFocus());

						} else {
							// 后续页数据 需要保留之前的数据和列表显示状态
							termDataList.addAll(data.getMyTermDataList());
						}
						// Stops the refresh indicator, redraws, and scrolls to the top for page
						// one.
						onDataLoaded(pageIndex);
					} else {
						// An empty reply on page one hides the list and shows the empty-state
						// panel, with a message and button set by tab. The button appears only for
						// held assets. On later pages the current rows stay. In both cases
						// stopLoadMore ends paging.
						if (pageIndex == 1) {
							termDataList.clear();
							refreshListView.setVisibility(View.GONE);
							if (tabType == 1) {
								noFoundSubmit.setVisibility(View.VISIBLE);
								noFoundText.setText("您正在错过躺着赚钱的机会");
								
							} else if (tabType == 2){
								noFoundSubmit.setVisibility(View.GONE);
								noFoundText.setText("您还没有赎回的产品");
							}
							noFoundContainer.setVisibility(View.VISIBLE);
						}
						stopLoadMore();
					}
					// Redraws after both outcomes, so a cleared list also shows as empty.
					adapter.notifyDataSetChanged();
				} else if (data.getAction().equals("getmystruct")) {
					// 当前是我的浮动收益数据
					if (data.getMyTermDataList() != null
							 && data.getMyTermDataList().size() > 0) {
						// Same flow as the fixed-term branch; only the history empty-state message
						// differs.
						if (pageIndex == 1) {
							// 第一页数据,需要清楚之前的数据显示新的数据
							termDataList.clear();
							refreshListView.setVisibility(View.VISIBLE);
							noFoundContainer.setVisibility(View.GONE);
							termDataList = data.getMyTermDataList();
							StringUtils.hideKeyboard(this, getCurrentFocus());

						} else {
							// 后续页数据 需要保留之前的数据和列表显示状态
							termDataList.addAll(data.getMyTermDataList());
						}
						onDataLoaded(pageIndex);
					} else {
						if (pageIndex == 1) {
							termDataList.clear();
							refreshListView.setVisibility(View.GONE);
							if (tabType == 1) {
								noFoundSubmit.setVisibility(View.VISIBLE);
								noFoundText.setText("您正在错过躺着赚钱的机会");
								
							} else if (tabType == 2){
								noFoundSubmit.setVisibility(View.GONE);
								noFoundText.setText("您还没有已到期的产品");
							}
							noFoundContainer.setVisibility(View.VISIBLE);
						}
						stopLoadMore();
					}
					adapter.notifyDataSetChanged();
				}

			} else {
				// 如果加载更多时，发生请求报错，需要pageIndex减一，保持下次请求pageIndex不变
				if (pageIndex > 1) {
					// Example: a load-more for page 3 fails, pageIndex returns to 2, and the next
					// onLoadMore asks for page 3 again. Page one is never lowered.
					pageIndex--;
				}
			}
		}
	}

	/**
	 * 完成实际的页面UI显示
	 * 
	 */
	private void onDataLoaded(int pageIndex) {
		// 页面显示时需要进行的方法调用
		stopRefreshing();
		adapter.notifyDataSetChanged();
		// Only a fresh first page jumps to the top; appended pages keep the scroll position.
		if (pageIndex == 1) {
			// 第一页滚动到头部
			listView.smoothScrollToPosition(0);
		}
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip repeated findViewById calls.
	 */
	class ViewHolder {

		View leftRow;
		View rightRow;
		TextView titleText;
		TextView titleTips;

		TextView left1Text;
		TextView leftTitle1;

		TextView left2Text;
		TextView leftTitle2;

		TextView left3Text;
		TextView leftTitle3;

		TextView right1Text;
		TextView rightTitle1;

		TextView right2Text;
		TextView rightTitle2;

		TextView right3Text;
		TextView rightTitle3;
	}

	class TermAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Guards against a call made before the list exists.
			return termDataList == null ? 0 : termDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return termDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when the list has none to recycle; otherwise the cached
			// holder is reused.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_financial_term,
						null);

				holder.leftRow = convertView.findViewById(R.id.leftRow3);
				holder.rightRow = convertView.findViewById(R.id.rightRow3);

				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.titleTips = (TextView) convertView
						.findViewById(R.id.tv_title_tips);

				holder.left1Text = (TextView) convertView
						.findViewById(R.id.tv_left1);
				holder.left2Text = (TextView) convertView
						.findViewById(R.id.tv_left2);
				holder.left3Text = (TextView) convertView
						.findViewById(R.id.tv_left3);

				holder.right1Text = (TextView) convertView
						.findViewById(R.id.tv_right1);
				holder.right2Text = (TextView) convertView
						.findViewById(R.id.tv_right2);
				holder.right3Text = (TextView) convertView
						.findViewById(R.id.tv_right3);

				holder.leftTitle1 = (TextView) convertView
						.findViewById(R.id.tv_left_title1);
				holder.leftTitle2 = (TextView) convertView
						.findViewById(R.id.tv_left_title2);
				holder.leftTitle3 = (TextView) convertView
						.findViewById(R.id.tv_left_title3);

				holder.rightTitle1 = (TextView) convertView
						.findViewById(R.id.tv_right_title1);
				holder.rightTitle2 = (TextView) convertView
						.findViewById(R.id.tv_right_title2);
				holder.rightTitle3 = (TextView) convertView
						.findViewById(R.id.tv_right_title3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Fixed-term layout; the held and history tabs fill the same views with different
			// labels and fields.
			if (type == 0) {
				// 当前是定期产品标准模板
				holder.titleText.setText(termDataList.get(position).getProductname()); // 设置当前产品名称

				holder.titleTips.setText(termDataList.get(position).getCurstatus()); // 设置当前产品状态

				holder.left2Text.setText(termDataList.get(position).getAmount());
				holder.right1Text.setText(termDataList.get(position).getTimelimit());

				if (tabType == 1) {
					// 当前是我的理财持有资产状态
					holder.leftTitle3.setText("累计收益");
					holder.rightTitle2.setText("到期收益");
					holder.rightTitle3.setText("距  还  款");

					holder.left3Text.setText(termDataList.get(position).getDayprofit());
					// Recycled rows can come from the other tab, so each tab branch sets this text
					// colour explicitly.
					holder.left3Text.setTextColor( getResColor(R.color.color_financial_txt_red));

					holder.right2Text.setText(termDataList.get(position).getExpectprofit());
					holder.right3Text.setText(termDataList.get(position).getPaydate());

					holder.left1Text.setText(termDataList.get(position).getProfit());
				} else if (tabType == 2) {
					// 当前是我的理财历史资产状态
					holder.leftTitle3.setText("投资时间");
					holder.rightTitle2.setText("结算收益");
					holder.rightTitle3.setText("赎回时间");

					holder.left3Text.setText(termDataList.get(position).getAddtime());
					holder.left3Text.setTextColor(getResColor(R.color.color_first_text));

					holder.right2Text.setText(termDataList.get(position).getTotalprofit());
					holder.right3Text.setText(termDataList.get(position).getPaydate());

					holder.left1Text.setText(termDataList.get(position).getProductprofit());
				}

				// 判断数据状态
				if (!StringUtils.isEmpty(termDataList.get(position).getCurstatus())) {
					holder.titleTips.setVisibility(View.VISIBLE);
				} else {
					holder.titleTips.setVisibility(View.GONE);
				}

				// 按产品状态设置状态标签背景色
				if ("3".equals(termDataList.get(position).getState())) {
					((GradientDrawable) holder.titleTips.getBackground().mutate())
							.setColor(getResColor(R.color.color_finacial_main));
				} else if ("2".equals(termDataList.get(position).getState())) {
					((GradientDrawable) holder.titleTips.getBackground().mutate())
							.setColor(getResColor(R.color.color_finacial_red1));
				} else if ("1".equals(termDataList.get(position).getState())) {
					((GradientDrawable) holder.titleTips.getBackground().mutate())
							.setColor(getResColor(R.color.color_finacial_text_yellow2));
				} else if ("5".equals(termDataList.get(position).getState())) {
					((GradientDrawable) holder.titleTips.getBackground().mutate())
							.setColor(getResColor(R.color.color_new_line));
				} else {
					((GradientDrawable) holder.titleTips.getBackground().mutate())
							.setColor(getResColor(R.color.white));
				}

				// 设置点击事件
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						// Reports the click to the GrowingIO agent before handling it.
						VdsAgent.onClick(this, v);
						// 跳转相关界面
						ActivityRequestContext mRequestContext = new ActivityRequestContext();
						// Reads termDataList at click time, so the tap uses whatever entry sits at
						// this position then.
						mRequestContext.setId(termDataList.get(position).getProductid());
						mRequestContext.setTitle(termDataList.get(position).getProductname());

						// A fixed-term row opens the subscribe screen with the product's id and
						// name.
						moveNextActivity(FinancialProductSubscribeActivity.class,
								mRequestContext);
					}
				});

			} else if (type == 1) {
				// 当前是随心投产品标准模板
				holder.leftRow.setVisibility(View.GONE);
				holder.rightRow.setVisibility(View.GONE);

				holder.titleTips.setVisibility(View.GONE);
				holder.titleText
						.setText(termDataList.get(position).getProductname());

				if (tabType == 1) {
					// 当前是我的理财持有资产状态
					holder.leftTitle1.setText("投入本金");
					holder.leftTitle2.setText("锁定期限");
					holder.rightTitle1.setText("期间涨幅");
					holder.rightTitle2.setText("距还款日");

					holder.left1Text.setText(termDataList.get(position)
							.getAmount());
					holder.left2Text.setText(termDataList.get(position)
							.getTimelimit());
					// Red for held-asset gains and the normal text colour for history dates; set
					// every time because views are recycled.
					holder.right1Text.setTextColor(getResColor(R.color.color_financial_txt_red));
					holder.right1Text.setText(termDataList.get(position)
							.getProfit());
					holder.right2Text.setText(termDataList.get(position)
							.getPaydate());
				} else if (tabType == 2) {
					// 我的理财历史资产状态
					holder.leftTitle1.setText("投入本金");
					holder.leftTitle2.setText("结算收益");
					holder.rightTitle1.setText("购买时间");
					holder.rightTitle2.setText("还款时间");

					holder.left1Text.setText(termDataList.get(position)
							.getAmount());
					holder.left2Text.setText(termDataList.get(position)
							.getProfit());
					holder.right1Text.setTextColor(getResColor(R.color.color_first_text));
					holder.right1Text.setText(termDataList.get(position)
							.getAddtime());
					holder.right2Text.setText(termDataList.get(position)
							.getPaydate());
				}

				// 设置点击事件
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// 跳转相关界面
						ActivityRequestContext mRequestContext = new ActivityRequestContext();
						mRequestContext.setId(termDataList.get(position).getProductid());
						mRequestContext.setTitle(termDataList.get(position).getProductname());

						// A floating row opens the floating-product info screen instead.
						moveNextActivity(FinancialFloatInfoActivity.class,
								mRequestContext);
					}
				});
			}

			return convertView;
		}
	}

	/**
	 * Left empty; row taps are handled by the listeners set in getView.
	 */
	@Override
	protected void onItemClick2(int position) {
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int vId = v.getId();
		if (vId == R.id.btn_left) {
			// Tapping the tab that is already selected does nothing, so it never triggers a
			// duplicate reload.
			if (tabType != 1) {
				tabType = 1;
				updateTabStyle(tabType);
				refreshData();
			}
		} else if (vId == R.id.btn_right) {
			if (tabType != 2) {
				tabType = 2;
				updateTabStyle(tabType);
				refreshData();
			}
		} else if (vId == R.id.no_found_submit) {
			// The empty-state button opens the product list for the same product kind.
			ActivityRequestContext mRequestContext = new ActivityRequestContext();
			mRequestContext.setType(type);

			moveNextActivity(FinancialProductListActivity.class, mRequestContext);
		}
	}

	private void updateTabStyle(int _tabType) {
		// Highlights the selected tab's underline and text and dims the other; values other than 1
		// or 2 change nothing.
		switch (_tabType) {
		case 1:// 持有资产
			leftTabLine.setBackgroundColor(getResColor(R.color.color_finacial_main));
			leftTab.setTextColor(getResColor(R.color.color_financial_txt_red));

			rightTabLine.setBackgroundColor(getResColor( R.color.transparent));
			rightTab.setTextColor(getResColor(R.color.color_second_text));
			break;
		case 2:// 历史资产
			leftTabLine.setBackgroundColor(getResColor(R.color.transparent));
			leftTab.setTextColor(getResColor(R.color.color_second_text));

			rightTabLine.setBackgroundColor(getResColor( R.color.color_finacial_main));
			rightTab.setTextColor(getResColor(R.color.color_financial_txt_red));
			break;
		}
	}
}
