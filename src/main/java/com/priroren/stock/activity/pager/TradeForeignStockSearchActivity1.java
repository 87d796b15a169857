/*
 * Lets the user pick a Hong Kong or US stock to trade, either from three preset lists or from a
 * live keyword search. onCreate binds the views, settles tradeType and the title, and attaches
 * listeners. It then either seeds the search box from an intent extra or requests the hot,
 * watch-list and recently viewed lists. Every request goes through addRequestToRequestCache, and
 * each reply comes back in updateViewData keyed by the same request ID. The adapters fill the
 * shared lists in place, and a tapped row either opens the buy screen or returns the code to the
 * caller.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.entity.SearchResponse.SearchData;
import com.priroren.stock.data.entity.TradeForeignData;
import com.priroren.stock.data.entity.TradeForeignData.ListBean;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;
import com.priroren.stock.ui.component.lrecyclerview.section.StatelessSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The three section lists and searchResults are handed by reference to the adapters, so replies
 * refill them with clear and addAll and never replace them.
 */
public class TradeForeignStockSearchActivity1 extends SystemBasicSubActivity {

	private EditText searchEditText;
	private ImageView clearButton;
	private RecyclerView recyclerView, searchRecyclerView;
	private SectionedRecyclerViewAdapter sectionAdapter;
	private SearchAdapter searchAdapter;
	private LinearLayout emptyView;
	private List<ListBean> hotStocks = new ArrayList<>();
	private List<ListBean> privateStocks = new ArrayList<>();
	private List<ListBean> recentStocks = new ArrayList<>();
	private List<SearchData> searchResults = new ArrayList<>();
	/**
	 * Starts at 0, but initData always overwrites it, and it may stay -1 if no source supplies 0
	 * or 1.
	 */
	private int tradeType = 0;// 0-实盘 1-模拟
	/**
	 * Never reassigned in this class, so every "3,4".equals check below is true and an ishkreal
	 * value is always sent.
	 */
	private String marketCodes = "3,4";
	private int userTradeType = -1;

	@Override
	protected void setLayout() {
		setContentView(R.layout.foreign_search_stock1);
	}

	/**
	 * The order matters: initData needs the RecyclerViews that initViews finds. refreshData runs
	 * last because its setText must reach the text watcher added in initListeners to start a
	 * search.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
		refreshData();
	}

	private void initViews() {
		mainTitleLine.setVisibility(View.GONE);
		searchEditText = (EditText) findViewById(R.id.et_search_stock);
		clearButton = (ImageView) findViewById(R.id.iv_clear_stock);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		searchRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerview);
		emptyView = (LinearLayout) findViewById(R.id.emptyview_top);
	}

	/**
	 * tradeType is resolved by priority: the "tradeType" extra, then a non -1 user trade type
	 * inside "initRequest", then ForeignTradeHelper.positionMode. For example, an extra of 0 with
	 * an initRequest user type of 1 gives tradeType 1.
	 */
	private void initData() {
		Intent intent = getIntent();
		tradeType = intent.getIntExtra("tradeType", -1);
		ActivityRequestContext initClassRequest = (ActivityRequestContext) intent.getSerializableExtra("initRequest");
		if (initClassRequest != null) {
			if(initClassRequest.getUserTradeType() != -1){
				userTradeType = initClassRequest.getUserTradeType();
				tradeType = userTradeType;
			}
		}
		// If positionMode is neither 0 nor 1, tradeType stays -1 and no title is set; the request
		// methods then send ishkreal 1 through their else branches.
		if(tradeType == -1){
			//如果其他页面没有传交易类型进行，则取当前的
			if (ForeignTradeHelper.positionMode == 0) {
				// 实盘
				tradeType = 0;
				titleNameView.setText("港美股实盘交易");
			} else if (ForeignTradeHelper.positionMode == 1) {
				// 模拟
				tradeType = 1;
				titleNameView.setText("港美股模拟交易");
			}
		}else{
			// 0-实盘 1-模拟
			if(tradeType == 0){
				// 实盘
				titleNameView.setText("港美股实盘交易");
			}else if(tradeType == 1){
				// 模拟
				titleNameView.setText("港美股模拟交易");
			}
		}

		// Section order is fixed here: hot, watch-list, recent. The keys are reused later by
		// removeSection.
		sectionAdapter = new SectionedRecyclerViewAdapter();
		sectionAdapter.addSection("SECTION_HOT_STOCK", new StockSection(0, "热门股票", hotStocks));
		sectionAdapter.addSection("SECTION_PRIVATE_STOCK", new StockSection(1, "自  选  股", privateStocks));
		sectionAdapter.addSection("SECTION_RECENT_STOCK", new StockSection(2, "最近浏览", recentStocks));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(sectionAdapter);

		searchAdapter = new SearchAdapter(this, searchResults);
		searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		searchRecyclerView.setHasFixedSize(true);
		searchRecyclerView.setAdapter(searchAdapter);
	}

	private void initListeners() {
		recyclerView.setOnTouchListener(touchListener);
		searchRecyclerView.setOnTouchListener(touchListener);
		searchEditText.addTextChangedListener(textWatcher);
		clearButton.setOnClickListener(clickListener);
	}

	@Override
	protected void refreshData() {
		String stockcode = getIntent().getStringExtra("stockcode");
		if (!StringUtils.isEmpty(stockcode)) {
			searchEditText.setText(stockcode);
			// Puts the cursor after the seeded code, so further typing appends to it.
			searchEditText.setSelection(stockcode.length());
			recyclerView.setVisibility(View.GONE);
		} else {
			requestHotStocks();
			requestPrivateStocks();
			requestRecentStocks();
		}

	}

	/**
	 * Asks for page 0 with a page size of 5; the reply arrives in updateViewData as request ID
	 * 400.
	 */
	private void requestHotStocks() {
		// 获取热门港美股
		ActivityRequestContext parameter = new ActivityRequestContext();
		parameter.setRequestID(400);
		parameter.setDir(1);
		parameter.setPage(0);
		parameter.setPageSize(5);
		addRequestToRequestCache(parameter);
	}

	private void requestPrivateStocks() {
		// 获取自选港美股
		ActivityRequestContext parameter = new ActivityRequestContext();
		parameter.setRequestID(276);
		parameter.setStockMark(marketCodes);// 3,4
		// The ishkreal flag is the inverse of tradeType: tradeType 1 sends 0, and any other value,
		// including -1, sends 1. The first setIshkreal call is always overwritten by the branch
		// that follows.
		if ("3,4".equals(marketCodes)) {
			parameter.setIshkreal(tradeType);
			if (tradeType == 1) {
				parameter.setIshkreal(0);
			} else {
				parameter.setIshkreal(1);
			}
		}
		addRequestToRequestCache(parameter);
	}

	/**
	 * Same market and ishkreal rules as the watch-list request, plus the inner codes from
	 * StockListManager.joinCodes(1); the reply arrives as ID 277.
	 */
	private void requestRecentStocks() {
		// 获取最近浏览股票
		ActivityRequestContext parameter = new ActivityRequestContext();
		parameter.setRequestID(277);
		parameter.setStockMark(marketCodes);
		parameter.setInnerCode(StockListManager.joinCodes(1));
		if ("3,4".equals(marketCodes)) {
			if (tradeType == 1) {
				parameter.setIshkreal(0);
			} else {
				parameter.setIshkreal(1);
			}
		}
		addRequestToRequestCache(parameter);
	}

	/**
	 * searchKey is the trimmed box text. The reply must echo it exactly, or updateViewData drops
	 * it.
	 */
	private void requestSearch(String searchKey) {
		ActivityRequestContext parameter = new ActivityRequestContext();
		parameter.setRequestID(214);
		List<KeyValueData> kvData = new ArrayList<KeyValueData>();

		KeyValueData kv = null;
		kv = new KeyValueData("q", searchKey);
		kvData.add(kv);
		kv = new KeyValueData("market", marketCodes);
		kvData.add(kv);
		kv = new KeyValueData("istrade", "1");
		kvData.add(kv);
		// As in the list requests, tradeType 1 maps to ishkreal "0" and every other value maps to
		// "1".
		if ("3,4".equals(marketCodes)) {
			if (tradeType == 1) {
				kv = new KeyValueData("ishkreal", "0");
				kvData.add(kv);
			} else {
				kv = new KeyValueData("ishkreal", "1");
				kvData.add(kv);
			}
		}
		parameter.setKeyValueDatas(kvData);
		addRequestToRequestCache(parameter);
	}

	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		if (requestId == 400) {
			// 请求港美股接口返回
			stopRefresh("0");

			TradeForeignData tfd = CommonResponseParser.fromJson2(result, TradeForeignData.class);
			if (tfd != null) {
				hotStocks.clear();
				hotStocks.addAll(tfd.hotList);
			} else {
				// A removed section is never added back in this class, so it stays hidden even if
				// a later request returns data.
				sectionAdapter.removeSection("SECTION_HOT_STOCK");
			}
			sectionAdapter.notifyDataSetChanged();

		} else if (requestId == 276) {
			// 自选港美股
			TradeForeignData tfd = CommonResponseParser.fromJson2(result, TradeForeignData.class);
			if (tfd != null) {
				// The watch-list reply is read from recentList, the same field the recent branch
				// uses. An empty list removes the section instead of clearing the old rows.
				if (!tfd.recentList.isEmpty()) {
					privateStocks.clear();
					privateStocks.addAll(tfd.recentList);
				} else {
					sectionAdapter.removeSection("SECTION_PRIVATE_STOCK");
				}
				sectionAdapter.notifyDataSetChanged();
			}
		} else if (requestId == 277) {
			// 最近浏览港美股
			TradeForeignData tfd = CommonResponseParser.fromJson2(result, TradeForeignData.class);
			if (tfd != null) {
				if (!tfd.recentList.isEmpty()) {
					recentStocks.clear();
					recentStocks.addAll(tfd.recentList);
				} else {
					sectionAdapter.removeSection("SECTION_RECENT_STOCK");
				}
				sectionAdapter.notifyDataSetChanged();
			}
		} else if (requestId == 214) {
			SearchResponse searchResponse = FundJsonResolver.parseSearch(result);
			if (searchResponse != null) {
				// Search replies can come back out of order while the user keeps typing. A reply
				// is dropped unless its key still equals the current trimmed box text, so older
				// results never replace newer ones.
				if (!searchEditText.getText().toString().trim().equals(searchResponse.getSearchKey()))
					return;
				searchResults.clear();
				searchResults.addAll(searchResponse.getSearchList());
				// Any accepted reply hides the preset lists. An empty result shows emptyView in
				// place of the search list.
				recyclerView.setVisibility(View.GONE);
				if (searchResults.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					searchRecyclerView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.GONE);
					searchRecyclerView.setVisibility(View.VISIBLE);
					searchAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Shared by both lists and every row. It hides the keyboard on any touch and returns false, so
	 * scrolling and row clicks still receive the event.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			StringUtils.hideKeyboard(TradeForeignStockSearchActivity1.this, searchEditText);
			return false;
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String keywords = s.toString().trim();
			if (!StringUtils.isEmpty(keywords)) {
				clearButton.setVisibility(View.VISIBLE);
				requestSearch(keywords);
			} else {
				searchResults.clear();
				// searchAdapter is guarded because a text change can arrive before initData
				// creates it.
				if (searchAdapter != null)
					searchAdapter.notifyDataSetChanged();
				clearButton.setVisibility(View.GONE);
				searchRecyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				if (hotStocks.isEmpty()) {
					requestHotStocks();
				}
				if (privateStocks.isEmpty()) {
					requestPrivateStocks();
				}
				if (recentStocks.isEmpty()) {
					requestRecentStocks();
				}
			}
		}
	};

	private View.OnClickListener clickListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			// Clearing the text hands off to afterTextChanged's empty branch, which restores the
			// preset lists.
			case R.id.iv_clear_stock:
				searchEditText.setText("");
				break;
			}
		}
	};



	/**
	 * One section of the preset list. type selects the row and header style: 0 is the hot list,
	 * and any other value is a plain list with stock codes. items is the activity's own list, so
	 * changes there appear after notifyDataSetChanged.
	 */
	class StockSection extends StatelessSection {
		private int type;
		private String title;
		private List<ListBean> items;

		public StockSection(int type, String title, List<ListBean> items) {
			super(R.layout.foreign_search_stock1_header, R.layout.foreign_search_stock1_item);
			this.type = type;
			this.title = title;
			this.items = items;
		}

		@Override
		public int getContentItemsTotal() {
			return items != null ? items.size() : 0;
		}

		@Override
		public RecyclerView.ViewHolder getItemViewHolder(View view) {
			return new StockViewHolder(view);
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
			StockViewHolder viewHolder = (StockViewHolder) holder;
			final ListBean bean = items.get(position);
			StockFormatter.setMarketLabel(bean.market, viewHolder.marketImage);
			viewHolder.stockName.setText(bean.stockname);
			// Hot rows show a recommendation reason, the range change rate and its title. The code
			// is hidden, and the rate's colour is taken from the rate text itself.
			if (type == 0) {
				viewHolder.stockCode.setVisibility(View.GONE);
				viewHolder.recReason.setVisibility(View.VISIBLE);
				viewHolder.upDownText.setVisibility(View.VISIBLE);
				viewHolder.recReason.setText(bean.shortrecreason);
				viewHolder.upDownRate.setText(bean.rangupdownrate);
				viewHolder.upDownRate.setTextColor(StockFormatter.colorByChangeText(bean.rangupdownrate));
				viewHolder.upDownText.setText(bean.rangtitle);
			} else {
				// Other rows show the code and the current price in the rate slot. The price is
				// coloured by updownrateshow, not by its own text.
				viewHolder.stockCode.setVisibility(View.VISIBLE);
				viewHolder.recReason.setVisibility(View.GONE);
				viewHolder.upDownText.setVisibility(View.GONE);
				String stockcode = bean.stockcode;
				viewHolder.stockCode.setText(bean.stockcode);
				viewHolder.upDownRate.setText(bean.nowprice);
				viewHolder.upDownRate.setTextColor(StockFormatter.colorByChangeText(bean.updownrateshow));
			}
			String stockName = "";
			if (!StringUtils.isEmpty(bean.stockname)) {
				stockName = bean.stockname;
			}

			// The listener is set again on every bind because rows are recycled. It always
			// captures the bean for the current position.
			viewHolder.rootView.setOnTouchListener(touchListener);
			viewHolder.rootView.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					onStockSelected(bean.stockcode);
				}
			});
		}

		@Override
		public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
			return new HeaderViewHolder(view);
		}

		@Override
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
			HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
			headerHolder.title.setText(title);
			// Only the hot header offers a "more" link, which opens HotStockActivity with a
			// context built from -1. The other headers show a divider instead.
			if (type == 0) {
				headerHolder.moreButton.setVisibility(View.VISIBLE);
				headerHolder.divider.setVisibility(View.GONE);
				headerHolder.moreButton.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						ActivityRequestContext parameter = new ActivityRequestContext(-1);
						moveNextActivity(HotStockActivity.class, parameter);
					}
				});
			} else {
				headerHolder.moreButton.setVisibility(View.GONE);
				headerHolder.divider.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shared by the section rows and the search rows; all of them inflate the same item layout.
	 */
	class StockViewHolder extends RecyclerView.ViewHolder {
		private TextView stockName, stockCode, recReason, upDownRate, upDownText, marketImage;
		private final View rootView;

		public StockViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			marketImage = (TextView) itemView.findViewById(R.id.tv_foreign_marketimg);
			stockName = (TextView) itemView.findViewById(R.id.tv_foreign_stockname);
			stockCode = (TextView) itemView.findViewById(R.id.tv_foreign_stockcode);

			recReason = (TextView) itemView.findViewById(R.id.tv_foreign_recreason);
			upDownRate = (TextView) itemView.findViewById(R.id.tv_foreign_updownrate);
			upDownText = (TextView) itemView.findViewById(R.id.tv_foreign_updowntxt);

		}
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {
		private final View divider;
		private TextView title, moreButton;

		HeaderViewHolder(View view) {
			super(view);
			divider = view.findViewById(R.id.divider);
			title = (TextView) view.findViewById(R.id.tv_header_title);
			moreButton = (TextView) view.findViewById(R.id.tv_header_more);
		}
	}

	/**
	 * results is the activity's searchResults list, passed in the constructor. The field
	 * initializer is replaced at once, so updateViewData's clear and addAll show up here.
	 */
	class SearchAdapter extends RecyclerView.Adapter {

		private Context context;
		private List<SearchData> results = new ArrayList<>();

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			StockViewHolder itemViewHolder = (StockViewHolder) holder;
			bindItemViewHolder(itemViewHolder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemViewHolder(parent, viewType);
		}

		public SearchAdapter(Context context, List<SearchData> results) {
			this.context = context;
			this.results = results;
		}

		public StockViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.foreign_search_stock1_item, parent, false);
			return new StockViewHolder(view);
		}

		/**
		 * Search rows hide the reason, the change text and the rate, leaving only the market
		 * label, name and code.
		 */
		public void bindItemViewHolder(StockViewHolder viewHolder, int position) {
			final SearchData bean = results.get(position);
			viewHolder.stockCode.setVisibility(View.VISIBLE);
			viewHolder.recReason.setVisibility(View.GONE);
			viewHolder.upDownText.setVisibility(View.GONE);
			viewHolder.upDownRate.setVisibility(View.GONE);
			StockFormatter.setMarketLabel(bean.getMarket(), viewHolder.marketImage);
			viewHolder.stockName.setText(bean.getStockname());
			viewHolder.stockCode.setText(bean.getStockcode());
			viewHolder.rootView.setOnTouchListener(touchListener);
			viewHolder.rootView.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					onStockSelected(bean.getStockcode());
				}
			});
		}

		@Override
		public int getItemCount() {
			// Returns 0 for a null list, so an adapter without data shows no rows.
			return results != null ? results.size() : 0;
		}
	}

	/**
	 * A null code does nothing. With an initRequest, it opens TradeForeignBuyActivity with the
	 * current tradeType, the code and the initRequest type, then finishes. Without one, it returns
	 * result code 2 with a "stockCode" extra to the caller and finishes.
	 */
	private void onStockSelected(String stockCode) {
		if (stockCode != null) {
			if (initRequest != null) {
				int type = initRequest.getType();
				ActivityRequestContext parameter2 = new ActivityRequestContext();
				parameter2.setUserTradeType(tradeType);
				parameter2.setStockCode(stockCode);
				parameter2.setType(type);
				moveNextActivity(TradeForeignBuyActivity.class, parameter2);
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("stockCode", stockCode);
				setResult(2, intent);
				finish();
			}
		}
	}
}
