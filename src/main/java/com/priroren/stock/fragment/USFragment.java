/*
 * Shows a US-market quote page and keeps its index cards live. loadData or onListRefresh sends
 * request 420 through the hosting activity, and handleResponse parses the reply, caches it and
 * fills the header rows: index cards, hot industries, hot stocks, a transaction ranking and a
 * new-stock calendar line. It also rebuilds the sectioned list below them. Binding the index cards
 * starts a quote socket, which subscribes once connected and pushes level-102 updates back into
 * those cards. The socket is paused and resumed with the fragment, and it is closed and dropped
 * when the fragment becomes invisible.
 */
package com.priroren.stock.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.pager.HKUSTransactionActivity;
import com.priroren.stock.activity.pager.HotIndustryActivity;
import com.priroren.stock.activity.pager.StockRankingNewActivity;
import com.priroren.stock.activity.pager.USHotETFActivity;
import com.priroren.stock.activity.pager.USStockCalendarListActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.USFragmentData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.greendao.entity.TradeTabEntity;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.position.QuoteMessageCodec;
import com.priroren.stock.position.QuoteSocketClient;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.tool.StockTextAnimator;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class USFragment extends BaseRecyclerLazyFragment  implements PositionListener {

	/**
	 * 头部各排表格
	 */
	private TableRow headerRow;
	private TableRow optionRow;
	private TableRow hotIndustryRow;
	private TableRow hotStockRow;
	private TableRow transactionRow;

	/**
	 * 头部入口布局
	 */
	private RelativeLayout entranceLayout;
	private RelativeLayout hotIndustryLayout;
	private RelativeLayout hotStockLayout;
	private RelativeLayout transactionLayout;
	private View hotIndustryDivider;
	private View hotStockDivider;
	private View transactionDivider;

	private USFragmentData fragmentData;///数据

	private View headerView;
	private LayoutInflater inflater;
	private SectionedRecyclerViewAdapter sectionAdapter;//适配器

	/**
	 * 日历标识
	 */
	private LinearLayout newStockCalendarLayout;//日历标识容器
	private TextView calendarStateText; //当前状态

	View rootView;
	int pageIndex = 0;//当前页码
	int pageSize = 5;
	ActivityRequestContext requestContext = new ActivityRequestContext();

	/**
	 * Row holder for one stock in a section; the last row of a section hides bottomLine.
	 */
	class StockItemHolder extends RecyclerView.ViewHolder {
		private final TextView nameCodeView;
		private final TextView bestPriceView;
		private final TextView upDownView;
		private final View itemView;
		private final TextView codeValueView;
		private final View bottomLine;

		public StockItemHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			nameCodeView = (TextView) itemView.findViewById(R.id.name_code_tv);
			bestPriceView = (TextView) itemView.findViewById(R.id.best_new_price_tv);
			upDownView = (TextView) itemView.findViewById(R.id.up_down_value_tv);
			codeValueView = (TextView) itemView.findViewById(R.id.code_value_tv);
			bottomLine = itemView.findViewById(R.id.bottom_line);
		}
	}

	/**
	 * Section header holder; clicks go to rowLayout rather than the whole item view.
	 */
	class HeaderHolder extends RecyclerView.ViewHolder {
		private final TextView titleView;
		private final ImageView questionIcon;
		private final View itemView;
		private final TextView moreView;
		private final View dividerView;
		private final View rowLayout;

		HeaderHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			dividerView = itemView.findViewById(R.id.divider);
			rowLayout = itemView.findViewById(R.id.rlayout);
			titleView = (TextView) itemView.findViewById(R.id.tv_header_title);
			questionIcon = (ImageView) itemView.findViewById(R.id.hk_hot_etf_list_header_question);
			moreView = (TextView) itemView.findViewById(R.id.tv_header_more);
		}
	}

	/**
	 * One list section; sectionType is the section's position key, and it decides both the "more"
	 * label and the page its header opens.
	 */
	class HotlistSection extends StatelessSection {

		/**
		 * 内容部分的说明
		 */
		private String sectionTitle;
		private List<USFragmentData.HotlistsBean.ListsBean> contentList = new ArrayList<>();
		private int sectionType;

		public HotlistSection(int sectionType, String sectionTitle, List<USFragmentData.HotlistsBean.ListsBean> list) {
			// call constructor with layout resources for this Section header and items

			super(R.layout.hk_hot_etf_list_header, R.layout.shhkah_stock_shhk_item);
			this.sectionType = sectionType;
			this.sectionTitle = sectionTitle;
			this.contentList = list;
		}

		@Override
		public int getContentItemsTotal() {
			// A null list counts as an empty section, so the header is still drawn with no rows.
			return contentList != null ? contentList.size() : 0;
		}

		@Override
		public RecyclerView.ViewHolder getItemViewHolder(View view) {
			return new StockItemHolder(view);
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			StockItemHolder itemHolder = (StockItemHolder) holder;

			final USFragmentData.HotlistsBean.ListsBean item = contentList.get(position);

			itemHolder.nameCodeView.setText(item.getStockname());
			itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(item.getStockname()));
			itemHolder.bestPriceView.setText(StockFormatter.stripSign(item.getNowv()));
			itemHolder.upDownView.setText(item.getUpdownrate());
			itemHolder.codeValueView.setText(item.getStockcode());
			itemHolder.upDownView.setTextColor(StockFormatter.colorByPercentString(item.getUpdownrate()));
			itemHolder.bestPriceView.setTextColor(StockFormatter.colorByPercentString(item.getNowv()));

			// Both branches set visibility because holders are recycled, so a row that was once
			// last must show its line again when reused in another position.
			if (position == contentList.size() - 1) {
				itemHolder.bottomLine.setVisibility(View.GONE);
			}else{
				itemHolder.bottomLine.setVisibility(View.VISIBLE);
			}

			itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
				//打开个股详情
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					Log.e("onc",StockMarketUtil.toMarketId(item.getMarket())+" "+item.getMarket());
					// The market code is turned into a market id for the detail request, and the
					// raw market value is passed alongside it.
					ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createTimeTypeRequest(
							StockMarketUtil.toMarketId(item.getMarket()),//市场标识
							item.getInnercode(),
							item.getStockcode(),//股票代码
							item.getStockname(), //股票名称
							item.getMarket());
					activityRequestContext.setSelType(item.getSeltype());
					activityRequestContext.setSelid(item.getSelid());
					activity.moveNextActivity(StockDetailActivity.class, activityRequestContext);
				}
			});
		}

		@Override
		public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
			return new HeaderHolder(view);
		}

		@Override
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
			HeaderHolder headerHolder = (HeaderHolder) holder;

			headerHolder.titleView.setText(sectionTitle);

			headerHolder.dividerView.setVisibility(View.VISIBLE);

			// Only type 0 turns on the "more" label; other types leave it as the layout or a
			// recycled holder had it.
			switch (sectionType) {
			case 0://ETF
				 headerHolder.moreView.setVisibility(View.VISIBLE);
				break;
			default:///其他
				break;
			}

			headerHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (sectionType==0) {
						//热门etf
						ActivityRequestContext activityRequestContext = null;
						activity.moveNextActivity(USHotETFActivity.class, activityRequestContext);
					} else {

						//跳转到热门排行
						int datasize = fragmentData.getHotlists() != null && fragmentData.getHotlists().size() > 2 ? sectionType - 1 : sectionType;
						USFragmentData.ListsBeanXX item = fragmentData.getLists().get(datasize);
						ActivityRequestContext activityRequestContext = new ActivityRequestContext();
						activityRequestContext.setType(item.getType());
						activityRequestContext.setSortType(item.getDir());
						activityRequestContext.setHKOrUS(1);
						activity.moveNextActivity(StockRankingNewActivity.class, activityRequestContext);

					}
				}
			});
		}
	}

	/**
	 * 创建根布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the root layout is inflated here; the header and list are wired in onViewCreated.
		rootView = inflater.inflate(R.layout.us_fragment, container, false);
		return rootView;
	}

	/**
	 * 初始化头部和列表
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The header must be built before initRecyclerView, which adds headerView to the adapter.
		initHeaderView();
		initRecyclerView(view);
	}

	@Override
	public void onResume() {
		super.onResume();

		// With no network and nothing loaded yet, the last cached reply for request 420, keyed by
		// this class name, is fed through handleResponse. Any failure reading the cache is
		// ignored, so the page simply stays empty.
		if (!NetworkUtil.isNetworkAvailable()&&fragmentData==null) {
			try {//无网络时读取缓存
				TradeTabEntity tradeTabEntity = DaoFactory.createQuoteActivityDao().getCache(420,this.getClass().getName());
				if(tradeTabEntity != null){
					handleResponse(420,tradeTabEntity.getData(),"");
				}
			} catch (Exception e) {

			}
		}
		// The socket only exists once index cards have been bound, so on an early resume there is
		// nothing to resume.
		if (quoteClient != null) {
			quoteClient.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (quoteClient != null) {
			quoteClient.pause();
		}
	}

	/**
	 * 请求表数据
	 */
	public void requestFragmentData() {
		// Fixed query: type 0, dir 0, the current page (0, as load-more is off) and a page size of
		// 5, plus the user token and device id.
		List<KeyValueData> list = new ArrayList<KeyValueData>();

		list.add(new KeyValueData("type", "0"));
		list.add(new KeyValueData("dir", "0"));
		list.add(new KeyValueData("page", pageIndex + ""));
		list.add(new KeyValueData("pagesize", pageSize + ""));
		list.add(new KeyValueData("usertoken", UserManager.getToken()));
		list.add(new KeyValueData("deviceid", DeviceInfo.deviceId));
		// Request id 420 is the id handleResponse and the cache code match on; the same
		// requestContext object is reused on each call.
		requestContext.setRequestID(420);
		requestContext.setFragmentRequest(true);
		requestContext.setKeyValueDatas(list);
		// Without an attached activity the request is dropped silently.
		if (activity!= null) {
			activity.addRequestToRequestCache(requestContext);
		}
	}

	/**
	 * 处理返回数据
	 */
	@Override
	public void handleResponse(int requestID, String response, String errMsg) {
		// The loading state is reset for every reply, even ones for other request ids.
		resetLoadingState();
		if (requestID == 420) {
			try {
				// A parse that yields null skips both caching and every view update, so the
				// previous screen stays as it was.
				fragmentData = CommonResponseParser.fromJson2(response, USFragmentData.class);
				if (fragmentData != null) {
					DaoFactory.createQuoteActivityDao().saveCache(420,this.getClass().getName(),response);
				String announcementUrl = fragmentData.getGopubilctip();
					//设置日历相关
					newStockCalendarLayout.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(announcementUrl)) {
						calendarStateText.setText(announcementUrl);
					}else{
						calendarStateText.setText("新股日历：今日无上市");

					}
					//行情是否可见： 0:不可见，其他: 可见
					if (fragmentData.getHqvisible() == 0) {
						// 不可见时隐藏列表
						activity.stopRefresh("0");
						if (recyclerView != null) {
							recyclerView.setVisibility(View.GONE);
						}
					}  else {
						if (recyclerView != null) {
							recyclerView.setVisibility(View.VISIBLE);
						}
						activity.stopRefresh(fragmentData.getUpdate());

						//设置指数数据头部列表
						if (fragmentData.getIndexinfo() != null && fragmentData.getIndexinfo().size() > 0) {
							//指数数据
							bindIndexViews(fragmentData.getIndexinfo());
						}

						//美股市场 行业排行
						if (fragmentData.getHotlists() != null && fragmentData.getHotlists().size() > 0) {
							hotIndustryLayout.setVisibility(View.VISIBLE);
							bindHotIndustryRow(fragmentData.getHotlists().get(0).getLists());
						}

						//美股市场 个股排行
						if (fragmentData.getHotlists() != null && fragmentData.getHotlists().size() > 1) {
							hotStockLayout.setVisibility(View.VISIBLE);
							hotStockDivider.setVisibility(View.VISIBLE);
							bindHotStockRow(fragmentData.getHotlists().get(1).getLists());
						}

						//交易排行
						if (fragmentData.getList() != null && fragmentData.getList().getList() != null && fragmentData.getList().getList().size() > 1) {
							transactionLayout.setVisibility(View.VISIBLE);
							transactionDivider.setVisibility(View.VISIBLE);
							bindTransactionRow(fragmentData.getList());
						}

						// 列表数据（带头部）
						if ((fragmentData.getLists() != null && fragmentData.getLists().size() > 0) || (fragmentData.getHotlists() != null && fragmentData.getHotlists().size() > 2)) {
							buildSections();

							activity.showSuccessToast(true, requestID);
						}
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * 刷新listview
	 */
	@Override
	protected void onListRefresh() {
		// Refresh uses type 1 on the shared request context, while loadData uses type 0.
		activity.setReStartRequestBoo(true);
		requestContext.setType(1);
		requestFragmentData();
	}

	/**
	 * 请求数据
	 */
	@Override
	protected void loadData() {
		// Loads only after the activity exists and the page is visible, so the request is not sent
		// for a hidden page.
		if (activityCreated && isVisibleToUser) {
			requestContext.setType(0);
			requestFragmentData();
		}
	}

	/**
	 * 滑动加载数据
	 */
	@Override
	protected void onListLoadMore() {

	}

	/**
	 * 条目点击事件监听
	 */
	@Override
	protected void onListItemClick(int position) {
	}

	/**
	 * 初始化顶部数据
	 */
	private void initHeaderView() {
		inflater = LayoutInflater.from(activity);
		// Inflated with no parent because the list adapter attaches it as a header view.
		headerView = inflater.inflate(R.layout.header_quote_main_us_layout, null);
		headerRow = (TableRow) headerView.findViewById(R.id.headerLayout);
		optionRow = (TableRow) headerView.findViewById(R.id.optionLayout);
		hotIndustryRow = (TableRow) headerView.findViewById(R.id.hotIndustryLyaout);
		hotStockRow = (TableRow) headerView.findViewById(R.id.hotStockLyaout);
		transactionRow = (TableRow) headerView.findViewById(R.id.transactionLyaout);

		newStockCalendarLayout = (LinearLayout) headerView.findViewById(R.id.newStockCalenderLayout);
		calendarStateText = (TextView)headerView.findViewById(R.id.calenderState);
		TextView nameText = (TextView) headerView.findViewById(R.id.calenderName);
		// The calendar's own name label is hidden; only the state text shows.
		nameText.setVisibility(View.GONE);
		newStockCalendarLayout.setOnClickListener(this::openCalendarList);

		entranceLayout = (RelativeLayout) headerView.findViewById(R.id.entrance_rlayout);
		hotIndustryLayout = (RelativeLayout) headerView.findViewById(R.id.hot_industry_rllayout);
		hotStockLayout = (RelativeLayout) headerView.findViewById(R.id.hot_stock_rllayout);
		transactionLayout = (RelativeLayout) headerView.findViewById(R.id.transaction_rllayout);

		hotIndustryDivider = headerView.findViewById(R.id.hot_industry_divider);
		hotStockDivider = headerView.findViewById(R.id.hot_stock_divider);
		transactionDivider = headerView.findViewById(R.id.transaction_divider);

		//热门行业入口
		hotIndustryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				ActivityRequestContext activityRequestContext = new ActivityRequestContext();
				activityRequestContext.setType(1);
				activity.moveNextActivity(HotIndustryActivity.class, activityRequestContext);
			}
		});

		// Unlike the industry entry, the hot-stock entry goes through a helper that needs the host
		// to be a SystemBasicActivity.
		hotStockLayout.setOnClickListener(this::showNotice);
	}

	/**
	 * 新股日历列表
	 */
	final void openCalendarList(View view) {
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setType(1);
		activity.moveNextActivity(USStockCalendarListActivity.class, activityRequestContext);
	}

	/**
	 * 热门个股
	 */
	final void showNotice(View view) {
		// The cast fails at runtime if the host activity is of another type.
		ForeignTradeHelper.openHotStockList((SystemBasicActivity) getActivity());
	}

	/**
	 * 初始化列表
	 */
	private void initRecyclerView(View view) {
		// The sectioned adapter is wrapped so the header view and pull-to-refresh can sit above
		// the sections.
		sectionAdapter = new SectionedRecyclerViewAdapter();
		recyclerView.setFocusableInTouchMode(false);
		adapter = new LRecyclerViewAdapter(sectionAdapter);
		//点击事件
		setItemClickEnabled(false);

		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setRefreshProgressStyle(-1);
		adapter.addHeaderView(headerView);
		// Load more is off, which is why onListLoadMore is empty and pageIndex stays at 0.
		recyclerView.setLoadMoreEnabled(false);
	}

	/**
	 * 初始化列表
	 */
	private void buildSections() {
		// Clearing first stops a repeated reply from adding the same sections twice.
		sectionAdapter.removeAllSections();
		int perfix=0;
		if (fragmentData.getHotlists() != null && fragmentData.getHotlists().size() > 2) {
			sectionAdapter.addSection("0", new HotlistSection(0, fragmentData.getHotlists().get(2).getTitle(), fragmentData.getHotlists().get(2).getLists()));
			// Lists sections are shifted by one so their keys and types don't clash with the ETF
			// section's 0.
			perfix=1;
		}

		if (fragmentData.getLists() != null && fragmentData.getLists().size() > 0) {
			for (int i=0;i<fragmentData.getLists().size();i++) {
				// Empty lists are skipped, but the index still counts, so keys can have gaps. With
				// the shift and lists[1] empty, sections are "0", "1" and "3", and the header
				// handler still maps type 3 back to lists[2].
				if (fragmentData.getLists().get(i).getLists() != null && fragmentData.getLists().get(i).getLists().size() > 0) {
					sectionAdapter.addSection("" + (i + perfix), new HotlistSection(i + perfix, fragmentData.getLists().get(i).getTitle(), fragmentData.getLists().get(i).getLists()));
				}
			}
		}
		// Both the inner and the wrapping adapter are told, since the wrapper adds a header
		// offset.
		sectionAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示指数行情
	 */
	private void bindIndexViews(List<USFragmentData.IndexinfoBean> list) {
		if (list != null && list.size() > 0) {
			// The row is rebuilt whenever any of the three cards is missing; with fewer than three
			// indices the third stays null, so every reply clears the row and inflates the cards
			// again.
			if (firstIndexView==null||secondIndexView==null||thirdIndexView==null) {
				headerRow.removeAllViews();
				// The weight sum equals the entry count and each card has weight 1, so the cards
				// split the row evenly.
				headerRow.setWeightSum(list.size());
				firstIndexView = null;
				secondIndexView = null;
				thirdIndexView = null;
			}
			for (int i = 0; i < list.size(); i++) {
				final USFragmentData.IndexinfoBean indexInfo = list.get(i);
				// A card is inflated only for positions 0, 1 and 2 when that card does not exist
				// yet; otherwise the holder stored in the existing card's tag is reused.
				if ((i == 0 && firstIndexView == null) || (i == 1 && secondIndexView == null) || (i == 2 && thirdIndexView == null)) {
					currentIndexHolder = new IndexItemHolder();
					View childView = inflater.inflate(R.layout.quote_zs_layout, null);
					final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
					layoutParams.weight = 1;
					DisplayMetrics dm = getResources().getDisplayMetrics();
					// Both values are set from 0 dp, so they give zero pixels.
					int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, dm);
					int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, dm);
					childView.setPadding(padding,padding,padding,padding);
					layoutParams.setMargins(margin,margin,margin,margin);
					childView.setLayoutParams(layoutParams);

					currentIndexHolder.container = (LinearLayout) childView.findViewById(R.id.top_llayout);
					currentIndexHolder.nameView = (TextView) childView.findViewById(R.id.stockName);
					currentIndexHolder.priceView = (TextView) childView.findViewById(R.id.stockPrice);
					currentIndexHolder.riseFallView = (TextView) childView.findViewById(R.id.riseFall);
					currentIndexHolder.changeRateView = (TextView) childView.findViewById(R.id.changeRate);
					// The code kept in the holder is what live quote messages are matched against.
					currentIndexHolder.stockCode = indexInfo.getStockcode();

					if (0 == i) {
						firstIndexView = childView;
						firstIndexView.setTag(currentIndexHolder);
					} else if (1 == i) {
						secondIndexView = childView;
						secondIndexView.setTag(currentIndexHolder);
					} else if (2 == i) {
						thirdIndexView = childView;
						thirdIndexView.setTag(currentIndexHolder);
					}
					headerRow.addView(childView);

					childView.setOnClickListener(new View.OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							ActivityNavigator.moveToStockOrFundPlain(
									StockMarketUtil.toMarketId(indexInfo.getMarket()),//市场标识
									indexInfo.getInnercode() + "",
									indexInfo.getStockcode(),//股票代码
									indexInfo.getIndexname(),//股票名称
									indexInfo.getMarket()//市场
							);
						}
					});
				} else if (0 == i) {
					currentIndexHolder = (IndexItemHolder) firstIndexView.getTag();
				} else if (1 == i) {
					currentIndexHolder = (IndexItemHolder) secondIndexView.getTag();
				} else if (2 == i) {
					currentIndexHolder = (IndexItemHolder) thirdIndexView.getTag();
				}
				// currentIndexHolder is a shared field; here and in bindQuoteRow it marks the card
				// being written.
				setIndexBackground(indexInfo.getUpdown(), currentIndexHolder.container, currentIndexHolder.nameView);
				currentIndexHolder.nameView.setText(indexInfo.getIndexname());
				currentIndexHolder.priceView.setText(StockFormatter.stripSign(indexInfo.getNowv()));
				currentIndexHolder.riseFallView.setText(StockFormatter.dashIfEmpty(indexInfo.getUpdown()));
				currentIndexHolder.changeRateView.setText(indexInfo.getUpdownrate());

			}
			// Runs after the cards exist, so the socket only starts once there are cards to
			// update.
			setIndexList(list);
		}
	}


	/**
	 * 行情处理
	 */
	private void updateQuote(PositionNode bestNewQuote) {

		// Live updates are dropped unless all three cards and their holders exist, so fewer than
		// three indices means no live prices.
		if (firstIndexView==null||firstIndexView.getTag()==null||secondIndexView==null||secondIndexView.getTag()==null||thirdIndexView==null||thirdIndexView.getTag()==null) {
			return;
		}

		//刷新行情
		if (bestNewQuote!=null) {
			// A node with its own code is one quote; a node without a code is a batch whose
			// children are each applied.
			if (!StringUtils.isEmpty(bestNewQuote.getStockCode())) {
				updateQuoteRow(bestNewQuote);
			}else{
				if (bestNewQuote.getChildren()!=null&&bestNewQuote.getChildren().size()>0) {
					for (int i=0;i<bestNewQuote.getChildren().size();i++) {
						final PositionNode currentBestNewQuote = bestNewQuote.getChildren().get(i);
						updateQuoteRow(currentBestNewQuote);
					}
				}
			}
		}

	}

	/***
	 * 行情刷新
	 */
	private void updateQuoteRow(PositionNode currentBestNewQuote) {
		PositionNode currentUSQuoteEntity = currentBestNewQuote;

		// The code is compared to each card in order and only the first match is updated; codes
		// that match no card are ignored.
		if (currentUSQuoteEntity.getStockCode().equals(((IndexItemHolder)firstIndexView.getTag()).stockCode)) {
			currentIndexHolder=(IndexItemHolder)firstIndexView.getTag();
			bindQuoteRow(currentUSQuoteEntity);
		}else if (currentUSQuoteEntity.getStockCode().equals(((IndexItemHolder)secondIndexView.getTag()).stockCode)) {
			currentIndexHolder=(IndexItemHolder)secondIndexView.getTag();
			bindQuoteRow(currentUSQuoteEntity);
		}else if (currentUSQuoteEntity.getStockCode().equals(((IndexItemHolder)thirdIndexView.getTag()).stockCode)) {
			currentIndexHolder=(IndexItemHolder)thirdIndexView.getTag();
			bindQuoteRow(currentUSQuoteEntity);
		}
		return;
	}

	/**
	 * 绑定行情
	 */
	private void bindQuoteRow(PositionNode currentUSQuoteEntity) {
		// The signed change also picks the background colour.
		setIndexBackground(currentUSQuoteEntity.getUpdown(), currentIndexHolder.container, currentIndexHolder.nameView);
		// The values fade in rather than being replaced outright; an empty change or rate is shown
		// as a dash.
		StockTextAnimator.setNumberTextWithFade(currentIndexHolder.priceView, StockFormatter.stripSign(currentUSQuoteEntity.getNewPrice()));
		StockTextAnimator.setTextWithFade(currentIndexHolder.riseFallView, StockFormatter.dashIfEmpty(currentUSQuoteEntity.getUpdown()));
		StockTextAnimator.updateTextFade(currentIndexHolder.changeRateView, StockFormatter.dashIfEmpty(currentUSQuoteEntity.getUpdownRate()));
	}


	/**
	 * Created by connectQuoteSocket, paused and resumed with the fragment, closed on invisibility,
	 * on destroy or on a level -1 message.
	 */
	private QuoteSocketClient quoteClient;
	/**
	 * Subscription list built once from the first index list; later replies do not change it.
	 */
	ArrayList<PositionNode> quoteItems = null;
	IndexItemHolder currentIndexHolder;
	View firstIndexView;
	View secondIndexView;
	View thirdIndexView;

	public void setIndexList(List<USFragmentData.IndexinfoBean> list) {
		// Only the first call fills the list, but every call tries to connect, which reconnects
		// after onInvisible has dropped the client.
		if (quoteItems == null) {
			quoteItems = new ArrayList<PositionNode>();
			for (USFragmentData.IndexinfoBean item : list) {
				PositionNode quote = new PositionNode();
				quote.setStockCode(item.getStockcode());
				quote.setStockMarket(item.getMarket());

				quoteItems.add(quote);
			}
		}
		connectQuoteSocket();
	}

	/**
	 * 创建连接
	 */
	public void connectQuoteSocket() {

		//连接push
		if (quoteClient == null) {
			quoteClient = new QuoteSocketClient();
			quoteClient.init("quotes.example", 8991, QuoteMessageCodec.createParser());
			// The listener is set before connect so that onConnected, which sends the subscription, is
			// not missed.
			quoteClient.setListener(this);
			quoteClient.connect();
		}
	}

	/**
	 * 美股市场行业
	 */
	private void bindHotIndustryRow(List<USFragmentData.HotlistsBean.ListsBean> lists) {
		// Weight sum 3 with weight 1 per cell lays out three cells across; fewer leave empty space
		// at the end.
		if (lists != null && lists.size() > 0) {
			hotIndustryRow.removeAllViews();
			hotIndustryRow.setWeightSum(3);
			for (int i = 0; i < lists.size(); i++) {
				View childView = inflater.inflate(R.layout.quote_hk_hot_industry_layout, null);
				final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
				layoutParams.weight = 1;
				childView.setLayoutParams(layoutParams);
				final USFragmentData.HotlistsBean.ListsBean item = lists.get(i);

				TextView name_tv = (TextView) childView.findViewById(R.id.name_tv);
				TextView updown = (TextView) childView.findViewById(R.id.updown);
				TextView industry_name_tv = (TextView) childView.findViewById(R.id.industry_name_tv);
				TextView now_price_tv = (TextView) childView.findViewById(R.id.now_price_tv);
				TextView shUpdownRate_tv = (TextView) childView.findViewById(R.id.shUpdownRate_tv);

				name_tv.setText(item.getPlatename());
				updown.setText(item.getUpdatedownrate());
				updown.setTextColor(StockFormatter.colorByPercentString(item.getUpdatedownrate()));
				industry_name_tv.setText(item.getHotcodename());
				now_price_tv.setText(item.getHotcodeprice());
				shUpdownRate_tv.setText(item.getHotcodeupdownrate());

				hotIndustryRow.addView(childView);
				childView.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						openPlateRanking(item);
					}
				});
			}
		}
	}

	private void openPlateRanking(USFragmentData.HotlistsBean.ListsBean currentItem) {
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setPlateid(currentItem.getPlateid() + "");
		// Type 5 with a plate id and the US flag asks the ranking page for that plate's stocks.
		activityRequestContext.setType(5);
		activityRequestContext.setHKOrUS(1);
		activity.moveNextActivity(StockRankingNewActivity.class, activityRequestContext);
	}

	/**
	 * 显示个股
	 */
	private void bindHotStockRow(List<USFragmentData.HotlistsBean.ListsBean> lists) {
		if (lists != null && lists.size() > 0) {
			hotStockRow.removeAllViews();
			// As with the industry row, three weighted cells fill the width.
			hotStockRow.setWeightSum(3);
			for (int i = 0; i < lists.size(); i++) {
				View childView = inflater.inflate(R.layout.quote_hk_hot_stock_layout, null);
				final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
				layoutParams.weight = 1;
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// The dp values become pixels and are truncated to int. At a density of 2, the 1
				// dp padding and side margins become 2 px and the 10 dp top and bottom margins
				// become 20 px.
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm);
				int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm);
				int ud = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
				childView.setPadding(padding,padding,padding,padding);
				layoutParams.setMargins(margin,ud,margin,ud);
				childView.setLayoutParams(layoutParams);

				final USFragmentData.HotlistsBean.ListsBean item = lists.get(i);
				TextView name_tv = (TextView) childView.findViewById(R.id.name_tv);
				TextView time_tv = (TextView) childView.findViewById(R.id.time_tv);
				TextView updown = (TextView) childView.findViewById(R.id.updown);
				TextView info_tv = (TextView) childView.findViewById(R.id.info_tv);


				// The change text is forced visible, whatever the layout's default is.
				updown.setVisibility(View.VISIBLE);

				name_tv.setText(item.getStockname());
				time_tv.setText(item.getRangtitle());
				updown.setText(item.getRangupdownrate());
				updown.setTextColor(StockFormatter.colorByPercentString(item.getRangupdownrate()));
				info_tv.setText(item.getShortrecreason());

				hotStockRow.addView(childView);
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						ActivityNavigator.moveToStockSelection(
								StockMarketUtil.toMarketId(item.getMarket()),//市场标识
								item.getInnercode(),
								item.getStockcode(),//股票代码
								item.getStockname(), //股票名称
								item.getMarket(),
								item.getSeltype(),
								item.getSelid()
						);
					}
				});

			}
		}
	}

	private void bindTransactionRow(final USFragmentData.ListBeanX data) {
		if (data != null && data.getList() != null && data.getList().size() > 0) {
			transactionRow.removeAllViews();
			transactionRow.setWeightSum(3);
			for (int i = 0; i < data.getList().size(); i++) {
				// Reuses the industry cell layout; the title, the selected value and the stock's
				// price and rate fill its slots.
				View childView = inflater.inflate(R.layout.quote_hk_hot_industry_layout, null);
				final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
				layoutParams.weight = 1;
				childView.setLayoutParams(layoutParams);
				final USFragmentData.ListBeanX.ListBean item = data.getList().get(i);
				TextView name_tv = (TextView) childView.findViewById(R.id.name_tv);
				TextView updown = (TextView) childView.findViewById(R.id.updown);
				TextView industry_name_tv = (TextView) childView.findViewById(R.id.industry_name_tv);
				TextView now_price_tv = (TextView) childView.findViewById(R.id.now_price_tv);
				TextView shUpdownRate_tv = (TextView) childView.findViewById(R.id.shUpdownRate_tv);

				name_tv.setText(item.getTitle());
				updown.setText(item.getSelectvalue());
				updown.setTextColor(StockFormatter.colorByPercentString(item.getSelectvalue()));
				industry_name_tv.setText(item.getStockname());
				now_price_tv.setText(item.getNowv());
				shUpdownRate_tv.setText(item.getUpdownrate());

				transactionRow.addView(childView);
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						ActivityRequestContext activityRequestContext = new ActivityRequestContext();
						// Each cell opens the ranking page with the group's type and its own
						// subtype; the row's container opens the full transaction page instead.
						activityRequestContext.setType(data.getType());
						activityRequestContext.setSubtype(item.getSubtype());
						activityRequestContext.setHKOrUS(1);
						activity.moveNextActivity(StockRankingNewActivity.class, activityRequestContext);
					}
				});
			}
			// The container's listener is set again on each bind and captures the latest data.
			transactionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					//打开交易的排行
					ActivityRequestContext activityRequestContext = new ActivityRequestContext();
					// Request id -1 is passed to the transaction page along with the group type.
					activityRequestContext.setRequestID(-1);
					activityRequestContext.setType(data.getType());

					activityRequestContext.setHKOrUS(1);
					activity.moveNextActivity(HKUSTransactionActivity.class, activityRequestContext);
				}
			});
		}
	}

	/**
	 * The sign prefix picks the look: "+1.20" gives a red card and an up arrow, "-0.50" a green
	 * card and a down arrow. Anything else gives a gray card and returns before the arrow drawable
	 * on the name is changed.
	 */
	private void setIndexBackground(String updown, View container, TextView nameView) {
		if (!StringUtils.isEmpty(updown)&&container!=null&&nameView!=null) {
			Drawable drawable;
			if (updown.startsWith("+")) {
				container.setBackgroundResource(R.drawable.market_index_bg_red);
				drawable = getResources().
						getDrawable(R.drawable.market_arrow_up_white);
			} else {
				if (updown.startsWith("-")) {
					container.setBackgroundResource(R.drawable.market_index_bg_green);
					drawable = getResources().
							getDrawable(R.drawable.market_arrow_down_white);
				} else {
					container.setBackgroundResource(R.drawable.market_index_bg_gray);
					return;
				}
			}
			// setCompoundDrawables needs explicit bounds; the drawable's minimum size is used.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			nameView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/**
	 * Stored as the tag of each index card, so a card can be found again from the view for later
	 * binding and quote matching.
	 */
	public class IndexItemHolder {

		LinearLayout container;
		TextView nameView;
		TextView priceView;
		TextView riseFallView;
		TextView changeRateView;
		String stockCode;

	}

	@Override
	public void onMessage(String message) {
		// Level 102 matches the subscription and updates the cards; level -1 closes the socket,
		// but the field is kept, so the closed client still gets resume and pause calls.
		PositionNode currentQuoteEntity = QuoteMessageCodec.parse(message);
			//状态变化处理
			if (currentQuoteEntity.getLevel()==102) {
				updateQuote(currentQuoteEntity);
			}else if(currentQuoteEntity.getLevel()==-1){
				if (quoteClient != null) {
					quoteClient.close();
				}
			}

	}

	@Override
	public void onConnected() {

		// Subscribing on connect means the first message sent on each new socket is the
		// subscription.
		subscribeQuotes();
	}

	@Override
	public void onFinish() {

	}

	private void subscribeQuotes() {
		// Nothing is sent until the index list has given at least one code.
		if (quoteClient != null && quoteItems != null && quoteItems.size() > 0) {
			quoteClient.send(QuoteMessageCodec.subscribe(102, quoteItems));
		}
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		// Closing and nulling the client lets the next index bind open a fresh socket.
		if (quoteClient != null) {
			quoteClient.close();
		}
		quoteClient = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client is closed here but not set to null.
		if (quoteClient != null) {
			quoteClient.close();
		}
	}
}
