/*
 * Searches for funds as the user types and shows hot funds and recent searches when the box is
 * empty. Each non-empty trimmed edit sends a request with id 214. Replies whose search key still
 * matches the box go through messageHandler, which swaps the list into SearchAdapter and hides the
 * recommendation area. With an empty box, a reply tagged 373 fills the hot-fund rows, and
 * DraftStore entries under historyKey fill the recent rows, both built by fillList. Tapping a
 * result saves it to that history and opens it through ActivityNavigator. Each row's add button
 * puts the fund into StockListManager list 0.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.DraftLocalData;
import com.priroren.stock.data.entity.FundHotSearchResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.entity.SearchResponse.SearchData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DraftStore;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FundSearchBuyActivity extends SystemBasicSubActivity implements
		OnClickListener {

	/**
	 * Created in initData and bound to searchListView there; it reads searchResults directly, so
	 * replacing that list needs a notifyDataSetChanged call to show.
	 */
	private FundSearchBuyActivity.SearchAdapter adapter;
	/**
	 * The trimmed box text, updated on every edit before any request is sent. The adapter reads it
	 * to highlight matches, and the handler reads it to decide whether a "no result" toast is due.
	 */
	public String searchKeyword = "";
	TextView clearSearchView;
	private EditText searchEditText;
	private ListView searchListView;
	/**
	 * Replaced as a whole by messageHandler on a what-0 message. Both SearchAdapter and the item
	 * click listener index into it by position.
	 */
	private List<SearchData> searchResults = new ArrayList<SearchData>();
	/**
	 * Rows saved by saveHistory reuse DraftLocalData fields: imageUri holds the inner code,
	 * topicId the stock code, name the stock name and content the market.
	 */
	private List<DraftLocalData> historyList = new ArrayList<DraftLocalData>();
	private List<FundRealCompoundData> hotStocks = new ArrayList<FundRealCompoundData>();
	private String historyKey;
	/**
	 * The add-button fields hold the last tapped add layout and its image, one pair each for
	 * search results, hot rows and history rows. The layout's tag is the image.
	 */
	private ImageView addButtonImage;
	private View addButtonView;
	
	private ImageView hotAddImage;
	private View hotAddView;
	
	private ImageView draftAddImage;
	private View draftAddView;
	
	private LinearLayout recommendLayout;
	private LinearLayout hotListLayout;//热门自选基金
	private LinearLayout recentListLayout;//最近搜索

	private View titleBackBtn;// 标题页左上角返回按钮
	private View titleShareBtn;// 标题页右上角分享按钮
	private TextView titleName;

	private View cancelSearchBtn;

	private View historyTitleContainer;

	private View clearHistoryContainer;

	private View hotTitleContainer;

	/** 最近搜索与热门基金条目的点击处理 */
	OnClickListener tagClickListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			case 60:// 历史搜索
				DraftLocalData localData = (DraftLocalData) v.getTag();
				searchEditText.setText(localData.getTitle());
				searchEditText.setSelection(localData.getTitle().length());
				performSearch(localData.getTitle());
				break;

			case 61:// 热门基金
				FundRealCompoundData fundRealData = (FundRealCompoundData) v
						.getTag();
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(fundRealData
						.getMarket()), fundRealData.getInnerCode(),
						fundRealData.getStockcode(),
						fundRealData.getStockname(),
						fundRealData.getMarket(), "real");
				break;
			}
		}

	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_search_buy);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		initData();
	}

	private void bindViews() {
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);

		searchEditText = (EditText) findViewById(R.id.searchTextView);
		// Any later text change, including the empty string set by clearSearch, runs
		// afterTextChanged.
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setOnClickListener(this);

		searchListView = (ListView) findViewById(R.id.searchListView);

		recommendLayout = (LinearLayout) findViewById(R.id.recommendLayout);
		hotListLayout = (LinearLayout) findViewById(R.id.hotListLayout);
		recentListLayout = (LinearLayout) findViewById(R.id.recentListLayout);

		clearSearchView = (TextView) findViewById(R.id.clearSearchView);

		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);

		cancelSearchBtn = findViewById(R.id.cancelSearchBtn);
		cancelSearchBtn.setOnClickListener(this);

		historyTitleContainer = findViewById(R.id.history_title_container);
		hotTitleContainer = findViewById(R.id.hot_title_container);
		clearHistoryContainer = findViewById(R.id.clear_history_container);
		clearHistoryContainer.setOnClickListener(this);
		clearSearchView.setOnClickListener(this);
	}

	private void initData() {
		titleName.setText("基金查询");
		titleShareBtn.setVisibility(View.GONE);
		searchEditText.setHint("搜索基金代码/全拼/首字母");
		// The adapter reads searchResults from the enclosing activity, so it needs no list of its
		// own.
		adapter = new SearchAdapter(this);
		searchListView.setAdapter(adapter);
		searchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						// Guards the lookup when the list is empty. A tap then does nothing,
						// instead of indexing into an empty list.
						if (searchResults.size() > 0) {
							SearchData data = searchResults.get(position);
							// The result is saved as a history row before navigating, so
							// refreshHistory shows it on the next onResume.
							saveHistory(data.getInnercode(),
									data.getStockcode(), data.getStockname(),
									data.getMarket());
							ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(data
									.getMarket()), data.getInnercode(), data
									.getStockcode(), data.getStockname(), data
									.getMarket(), "real");
						}
					}
				});
		
		// Starts in recommendation mode; messageHandler switches between this and the result list.
		searchListView.setVisibility(View.GONE);
		recommendLayout.setVisibility(View.VISIBLE);
		hotListLayout.setVisibility(View.VISIBLE);
		recentListLayout.setVisibility(View.VISIBLE);
		
		// Set here in onCreate, so it is in place before onResume first calls refreshHistory.
		historyKey = "fund_history_search_new";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen. Hot funds or results and the add-button states are
		// rebuilt against the current StockListManager contents.
		refreshData();
	}

	@Override
	protected void refreshData() {
		
		// An empty box asks FundNavigator for the hot-fund data. A non-empty box repeats the
		// search for the trimmed text, so results reflect any change made on another screen.
		if (StringUtils.isEmpty(searchEditText.getText().toString())) {
			//查询热门自选基金
			FundNavigator.requestAccountInfo();
		} else {
			performSearch(searchEditText.getText().toString().trim());
		}
		
		// History is reloaded in both cases, since a result tapped before leaving was saved then.
		refreshHistory();

	}

	private void refreshHistory() {
		// Replaces the in-memory list with whatever DraftStore holds for historyKey. After
		// clearDrafts that is empty, which hides the section.
		historyList = DraftStore.loadDrafts(historyKey);

		if (StringUtils.isEmpty(historyList)) {
			historyTitleContainer.setVisibility(View.GONE);
			clearHistoryContainer.setVisibility(View.GONE);
			// Without this the old rows would stay visible after the history is cleared, since
			// fillList is not called in this branch.
			recentListLayout.removeAllViews();
		} else {//最近搜索
			historyTitleContainer.setVisibility(View.VISIBLE);
			clearHistoryContainer.setVisibility(View.VISIBLE);
			fillList(this, recentListLayout, R.layout.item_fund_hot_search,
					historyList, 60, tagClickListener);
		}
	}

	@Override
	protected void updateViewData(int tag, final String result) {
		super.updateViewData(tag, result);
		// Tag 30 is the request id that the add buttons pass to StockListManager.addRequest. A
		// null parse shows nothing, success shows the fixed text, and failure shows the server's
		// message.
		if (tag == 30) {// 调用接口，添加自选个股的情况
			CommonData state = CommonResponseParser
					.parseCommonData(result);
			if (state != null) {
				if (state.isSuccessBoo()) {
					ToastTool.showToast("已添加至自选 ");
				} else {
					ToastTool.showToast(state.getInfo());
				}
			}
		} else if (tag == 373) {//热门自选基金
			FundHotSearchResponse fundHotSearchResponse = CommonResponseParser
					.fromJson2(result,
							FundHotSearchResponse.class);
			// A reply that fails to parse or has a null hot list keeps the previous one.
			List<FundRealCompoundData> hotStocks = fundHotSearchResponse != null
					? fundHotSearchResponse.getHotstocks() : null;
			
			if(hotStocks != null){
				// Kept in the field so a later reply that fails to parse still leaves these rows
				// on screen.
				this.hotStocks = hotStocks;
				fillList(this, hotListLayout, R.layout.item_fund_hot_search, this.hotStocks, 61, tagClickListener);
			}	
		}else if (tag == 214) {// 返回了搜索结果
			SearchResponse searchResponse = CommonResponseParser
					.fromJson2(result,
							SearchResponse.class);
			if (searchResponse != null) {
				// Drops replies for older input. For example, typing "00" then "001" sends two
				// requests, and if the "00" reply arrives last its key no longer matches the box,
				// so the list is not replaced.
				if (searchEditText.getText().toString().trim()
						.equals(searchResponse.getSearchKey())) {
					// The new list is passed in the message; messageHandler replaces searchResults
					// and refreshes the list together when it handles what 0.
					Message message = new Message();
					message.obj = searchResponse.getSearchList();
					message.what = 0;
					messageHandler.sendMessage(message);
				}
			}
		}
	}
	
	/** 显示侧边栏各个类型的列表 */
	public void fillList(SystemBasicActivity context, LinearLayout listLayout,
			int layoutIdForElement, List<?> datas, final int layoutType,
			OnClickListener listener) {
		try{
			// Clearing first makes each call replace the section's rows rather than append to
			// them.
			if (listLayout.getRootView() != null) {//移除列表
				listLayout.removeAllViews();
			}
			LayoutInflater inflater = LayoutInflater.from(context);

			int count = datas.size();
			// One inflated row per item. If an item throws, the catch below stops the loop, and
			// rows already added stay in the layout.
			for (int i = 0; i < count; i++) {

				View fundCell = null;
				//热门自选基金
				if (61 == layoutType) {
					final FundRealCompoundData fundRealData = (FundRealCompoundData) datas.get(i);
					
					fundCell = inflater.inflate(layoutIdForElement, null);

					TextView name = (TextView) fundCell.findViewById(R.id.search_stockView);
					TextView clearSearchView = (TextView) fundCell.findViewById(R.id.clearSearchBtn);
					ImageView addImg = (ImageView) fundCell.findViewById(R.id.search_btn);
					RelativeLayout addrLayout = (RelativeLayout) fundCell.findViewById(R.id.search_btnLayout);
					TextView marketImg = (TextView) fundCell.findViewById(R.id.marketImg);
					name.setVisibility(View.VISIBLE);
					clearSearchView.setVisibility(View.GONE);

					String titleAndCode = fundRealData.getStockname() + "\n"
							+ fundRealData.getStockcode();
					// Long names shrink the text. For example, a 20-character name gets size 12
					// and a 10-character name size 16.
					if (fundRealData.getStockname().length() > 16) {
						name.setTextSize(12);
					} else {
						name.setTextSize(16);
					}
					// The name and code sit on two lines. The code substring, a gray colour and
					// size 12 are passed to StockFormatter for styling.
					name.setText(StockFormatter.colorAndSizeSpan(titleAndCode,
							fundRealData.getStockcode(),
							R.color.color_gray_text, 12));

					final String innerCode = fundRealData.getInnercode();
					// A fund already in list 0 shows the success image with its button disabled,
					// so it cannot be added twice from this row.
					if (StockListManager.containsCode(innerCode, 0)) {
						addImg.setBackgroundResource(R.drawable.addsuccess);
						addrLayout.setEnabled(false);
					} else {
						addImg.setBackgroundResource(R.drawable.add);
						addrLayout.setEnabled(true);
					}
					// 设置各个控件默认的显示值
					addImg.setTag(fundRealData);
					addrLayout.setTag(addImg);

					addrLayout.setOnClickListener(new OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							hotAddView = v;
							hotAddImage = (ImageView) hotAddView.getTag();
							// When logged in, the add goes to the server with tag 30, and the
							// reply toast comes from updateViewData. The local list is updated at
							// once without waiting for that reply.
							if (UserManager.isLoggedIn()) {
								StockListManager.addRequest(
										FundSearchBuyActivity.this, 30,
										fundRealData.getInnercode(),
										fundRealData.getMarket(),
										0);
								StockListManager.addCode(fundRealData
										.getInnercode(),
										0);
								hotAddImage
										.setBackgroundResource(R.drawable.addsuccess);
								// Disabling the layout stops repeated taps from sending more add
								// requests for the same fund.
								v.setEnabled(false);
							} else {
								// The local cap check refuses the add once the count reaches
								// 200.
								if (StockListManager
										.sizeOf(0) >= 200) {
									ToastTool.showToast("最多只能添加200只自选基金");
								} else {
									StockListManager.addCode(
											innerCode, 0);
									hotAddImage
											.setBackgroundResource(R.drawable.addsuccess);
									v.setEnabled(false);
									ToastTool.showToast("已添加至自选 ");
								}
							}
						}
					});

					addImg.setVisibility(View.VISIBLE);
					addrLayout.setVisibility(View.VISIBLE);

					// Markets "19" and "20" are labelled 基金 and "100" 组合. Other markets leave the
					// label as the layout inflated it.
					if (fundRealData.getMarket().equals("19") || fundRealData.getMarket().equals("20")) {
						marketImg.setVisibility(View.VISIBLE);
						marketImg.setText("基金");
						marketImg.setBackgroundColor(getResColor(R.color.color_fund));
					} else if (fundRealData.getMarket().equals("100")) {
						marketImg.setVisibility(View.VISIBLE);
						marketImg.setText("组合");
						marketImg.setBackgroundColor(getResColor(R.color.color_hgt));
					}
					// A tap on the row body, outside the add button, opens the fund's page without
					// saving history.
					fundCell.setOnClickListener(new OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							ActivityNavigator.moveToStockOrFund(StockMarketUtil
									.toMarketId(fundRealData.getMarket()), fundRealData
									.getInnercode(), fundRealData
									.getStockcode(), fundRealData
									.getStockname(), fundRealData.getMarket(),
									"real");
						}
					});
				
				} else if (60 == layoutType) {	
					//最近搜索
					final DraftLocalData localData = (DraftLocalData) datas.get(i);
					fundCell = inflater.inflate(layoutIdForElement, null);

					TextView name = (TextView) fundCell.findViewById(R.id.search_stockView);
					TextView clearSearchView = (TextView) fundCell.findViewById(R.id.clearSearchBtn);
					ImageView addImg = (ImageView) fundCell.findViewById(R.id.search_btn);
					RelativeLayout addrLayout = (RelativeLayout) fundCell.findViewById(R.id.search_btnLayout);
					TextView marketImg = (TextView) fundCell.findViewById(R.id.marketImg);
					
					name.setVisibility(View.VISIBLE);
					clearSearchView.setVisibility(View.GONE);
					// Reads back the fields saveHistory wrote: name for the stock name and topicId
					// for the code.
					String titleAndCode = localData.getName() + "\n"
							+ localData.getTopicId();
					if (localData.getName().length() > 16) {
						name.setTextSize(12);
					} else {
						name.setTextSize(16);
					}
					name.setText(StockFormatter.colorAndSizeSpan(titleAndCode,
							localData.getTopicId(), R.color.color_gray_text, 12));

					// For history rows the inner code is kept in imageUri, and the market in
					// content.
					final String innerCode = localData.getImageUri();
					if (StockListManager.containsCode(innerCode, 0)) {
						addImg.setBackgroundResource(R.drawable.addsuccess);
						addrLayout.setEnabled(false);
					} else {
						addImg.setBackgroundResource(R.drawable.add);
						addrLayout.setEnabled(true);
					}
					// 设置各个控件默认的显示值
					addImg.setTag(localData);
					addrLayout.setTag(addImg);

					addrLayout.setOnClickListener(new OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							draftAddView = v;
							draftAddImage = (ImageView) draftAddView.getTag();
							if (UserManager.isLoggedIn()) {
								StockListManager.addRequest(
										FundSearchBuyActivity.this, 30,
										localData.getImageUri(),
										localData.getContent(),
										0);
								StockListManager.addCode(localData
										.getImageUri(),
										0);
								draftAddImage
										.setBackgroundResource(R.drawable.addsuccess);
								v.setEnabled(false);
							} else {
								if (StockListManager
										.sizeOf(0) >= 200) {
									ToastTool.showToast("最多只能添加200只自选基金");
								} else {
									StockListManager.addCode(
											innerCode, 0);
									draftAddImage
											.setBackgroundResource(R.drawable.addsuccess);
									v.setEnabled(false);
									ToastTool.showToast("已添加至自选 ");
								}
							}
						}
					});

					addImg.setVisibility(View.VISIBLE);
					addrLayout.setVisibility(View.VISIBLE);

					if (localData.getContent().equals("19") || localData.getContent().equals("20")) {
						marketImg.setVisibility(View.VISIBLE);
						marketImg.setText("基金");
						marketImg.setBackgroundColor(getResColor(R.color.color_fund));
					} else if (localData.getContent().equals("100")) {
						marketImg.setVisibility(View.VISIBLE);
						marketImg.setText("组合");
						marketImg.setBackgroundColor(getResColor(R.color.color_hgt));
					}
					fundCell.setOnClickListener(new OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							ActivityNavigator.moveToStockOrFund(StockMarketUtil
									.toMarketId(localData.getContent()), localData
									.getImageUri(), localData
									.getTopicId(), localData
									.getName(), localData.getContent(),
									"real");
						}
					});
				}
				
				// fundCell is non-null only for layout types 60 and 61.
				listLayout.addView(fundCell);
			}
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void performSearch(String key) {
	    // Sends the keyword as "q" with a fixed market filter of "8,100". The reply comes back
	    // through updateViewData with tag 214, which carries the search key used by the staleness
	    // check.
	    List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
	    keyValueDatas.add(new KeyValueData("q", key));
	    keyValueDatas.add(new KeyValueData("market", "8,100"));
	    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
	    activityRequestContext.setRequestID(214);
	    activityRequestContext.setKeyValueDatas(keyValueDatas);
	    // The request is queued through the base activity's request cache, not sent inline, so
	    // results always arrive later via updateViewData.
	    addRequestToRequestCache(activityRequestContext);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		try {
			switch (v.getId()) {

			// Listed so taps on the box fall into a known case and do nothing.
			case R.id.searchTextView:
				break;

			case R.id.fund_titleBackBtn:
				finish();
				break;

			case R.id.cancelSearchBtn://取消
				finish();
				break;

			case R.id.clear_history_container:
				// Clears the store first so refreshHistory reads an empty list and hides the
				// history title, clear button and rows.
				DraftStore.clearDrafts(historyKey);
				refreshHistory();
				break;
			case R.id.clearSearchView:
				clearSearch(clearSearchView);
				break;

			default:
				break;
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Parameter names do not match their content. Callers pass inner code, stock code, stock name
	 * and market in that order, and they land in imageUri, topicId, name and content.
	 */
	private void saveHistory(String imageUri, String title, String name,
			String content) {

		DraftLocalData localData = new DraftLocalData();
		localData.setImageUri(imageUri);
		localData.setName(name);
		localData.setTopicId(title);
		localData.setContent(content);
		DraftStore.saveDraft(historyKey,
				localData);

	}

	/**
	 * Renders searchResults with the typed keyword highlighted and an add button per row. Row
	 * views are recycled through SearchItemHolder.
	 */
	private class SearchAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;

		public SearchAdapter(Context context) {
			super();
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the activity's current list, so notifyDataSetChanged after messageHandler
			// replaces it is enough to redraw.
			return searchResults.size();
			
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			SearchItemHolder holder;
			// View使用缓存
			if (convertView == null) {
				holder = new SearchItemHolder();
				convertView = inflater.inflate(R.layout.searchitem, null);
				holder.stockNameView = (TextView) convertView
						.findViewById(R.id.search_stockView);
				holder.clearView = (TextView) convertView
						.findViewById(R.id.clearSearchBtn);
				holder.addImage = (ImageView) convertView
						.findViewById(R.id.search_btn);
				holder.addLayout = (RelativeLayout) convertView.findViewById(R.id.search_btnLayout);
				holder.marketView = (TextView) convertView.findViewById(R.id.marketImg);

				convertView.setTag(holder);
			} else {
				holder = (SearchItemHolder) convertView.getTag();
			}

			try {
				SearchData searchData = searchResults.get(position);

				holder.stockNameView.setVisibility(View.VISIBLE);
				holder.clearView.setVisibility(View.GONE);

				// 构造要显示的数据
				String titleAndCode = searchData.getStockname() + "  ( "
						+ searchData.getStockcode() + " )";

				// The null check lets a missing name fall through to size 16 instead of throwing.
				if (searchData.getStockname() != null && searchData.getStockname().length() > 16) {
					holder.stockNameView.setTextSize(12);
				} else {
					holder.stockNameView.setTextSize(16);
				}

				SpannableStringBuilder spannable = new SpannableStringBuilder(
						titleAndCode);
				ColorStateList csl = context.getResources()
						.getColorStateList(R.color.color_quote_value_red);
				BackgroundColorSpan bcs = new BackgroundColorSpan(csl.getDefaultColor());
				ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
				// Pattern.quote makes the keyword match literally, so characters such as "(" or
				// "." in the input do not act as regex syntax. For example, keyword "00" in "X  (
				// 000001 )" matches twice, at the first and second pairs of zeros.
				Pattern p = Pattern.compile(Pattern.quote(searchKeyword));
				Matcher m = p.matcher(titleAndCode);
				// The emptiness check sits after m.find(), so an empty keyword still runs one
				// zero-width match before the loop stops; new spans are created for each match, so
				// every match stays coloured.
				while (m.find() && !searchKeyword.equals("")) {
					bcs = new BackgroundColorSpan(csl.getDefaultColor());
					whiteSpan = new ForegroundColorSpan(Color.WHITE);
					int start = m.start();
					int end = m.end();
					spannable.setSpan(bcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(whiteSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.stockNameView.setText(spannable);

				final String innerCode = searchData.getInnercode();
				// Set on every bind, because a recycled row may still carry the enabled state and
				// image of the item it last showed.
				if (StockListManager.containsCode(innerCode, 0)) {
					holder.addImage.setBackgroundResource(R.drawable.addsuccess);
					holder.addLayout.setEnabled(false);
				} else {
					holder.addImage.setBackgroundResource(R.drawable.add);
					holder.addLayout.setEnabled(true);
				}
				// 设置各个控件默认的显示值
				holder.addImage.setTag(searchData);
				holder.addLayout.setTag(holder.addImage);
				holder.addLayout.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						addButtonView = v;
						addButtonImage = (ImageView) addButtonView.getTag();
						SearchData data = (SearchData) addButtonImage
								.getTag();
						if (UserManager.isLoggedIn()) {
							StockListManager.addRequest(
									FundSearchBuyActivity.this, 30,
									data.getInnercode(), data.getMarket(),
									0);
							StockListManager.addCode(data
									.getInnercode(),
									0);
							addButtonImage
									.setBackgroundResource(R.drawable.addsuccess);
							v.setEnabled(false);
						} else {
							if (StockListManager
									.sizeOf(0) >= 200) {
								ToastTool.showToast("最多只能添加200只自选基金");
							} else {
								// The local-only path adds innerCode from this bind, while the
								// logged-in path reads the item from the tag. Both refer to the
								// row's current item.
								StockListManager.addCode(
										innerCode, 0);
								addButtonImage
										.setBackgroundResource(R.drawable.addsuccess);
								v.setEnabled(false);
								ToastTool.showToast("已添加至自选 ");
							}
						}
					}
				});
				holder.addImage.setVisibility(View.VISIBLE);
				holder.addLayout.setVisibility(View.VISIBLE);
				
				if (searchData.getMarket().equals("19") || searchData.getMarket().equals("20")) {
					holder.marketView.setVisibility(View.VISIBLE);
					holder.marketView.setText("基金");
					holder.marketView.setBackgroundColor(getResColor(R.color.color_fund));
				} else if (searchData.getMarket().equals("100")) {
					holder.marketView.setVisibility(View.VISIBLE);
					holder.marketView.setText("组合");
					holder.marketView.setBackgroundColor(getResColor(R.color.color_hgt));
				} else {
					holder.marketView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

			return convertView;
		}

	}

	/**
	 * Holds a row's child views so getView can rebind without repeated findViewById calls.
	 */
	public final class SearchItemHolder {
		TextView stockNameView;
		TextView clearView;
		ImageView addImage;
		RelativeLayout addLayout;
		TextView marketView;
	}

	/** 监听搜索框输入 */
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The trimmed text is stored before branching, so the handler sees the same keyword
			// that was sent in the search.
			String keyword = s.toString().trim();
			searchKeyword = keyword;

			if (!StringUtils.isEmpty(keyword)) {// 有输入要搜索的代码
				clearSearchView.setVisibility(View.VISIBLE);
				performSearch(keyword);

			} else {
				// An empty box hides the clear button and posts what 1, which restores the
				// recommendation area.
				clearSearchView.setVisibility(View.GONE);
				Message message = new Message();
				message.what = 1;
				messageHandler.sendMessage(message);
			}
		}
	};

	/**
	 * Runs on the thread that created it, so list swaps and visibility changes happen there in
	 * message order. what 0 carries a new result list, what 1 returns to recommendations, and what
	 * 3 deletes one character before the cursor.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 0) {
					searchResults = (List<SearchData>) msg.obj;
				}
				if (msg.what == 0 || msg.what == 1) {
					// The "no result" toast shows only when a keyword is present and the list is
					// empty. An empty keyword, as with what 1, or any hit cancels a showing toast.
					if (StringUtils.isEmpty(searchKeyword)
							|| searchResults.size() >= 1) {
						ToastTool.cancelToast();
					} else {
						ToastTool.showToast("无此商品代码");
					}
				}

				if (msg.what == 0) {
					// Results replace the recommendation area entirely. The list and the
					// recommendations are never shown together by this handler.
					recommendLayout.setVisibility(View.GONE);
					
					searchListView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else if (msg.what == 1) {
					recommendLayout.setVisibility(View.VISIBLE);

					searchListView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				} else if (msg.what == 3) {//删除一个字符
					String searchtext = searchEditText.getText().toString();
					// Returns early on an empty box, so there is nothing to delete.
					if (StringUtils.isEmpty(searchtext)) {
						return;
					}
					int selectionEnd = searchEditText.getSelectionStart();

					// Removes the single character just before the cursor. The edit triggers
					// afterTextChanged, which searches again.
					searchEditText.getText().delete(selectionEnd - 1,
							selectionEnd);

				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};

	/** 清除搜索框里面的内容 */
	private void clearSearch(View view) {
		// Acts only when the passed view is the clear button. Setting the text to empty triggers
		// afterTextChanged, which hides the button and posts what 1.
		if (view.getId() == R.id.clearSearchView) {
			searchKeyword = "";
			searchEditText.setText(searchKeyword);
			clearSearchView.setVisibility(View.GONE);
		}
	}

}
