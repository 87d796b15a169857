/*
 * Lets the user pick a target fund to convert into from the source fund passed in through
 * initRequest. The screen shows three tabbed lists (trade chances, fund-out list, recent) plus a
 * search box that a custom keyboard fills key by key. Each text change sends request 214 with the
 * source fund code. Replies come back through updateViewData, and handler messages swap the tab
 * area for the result list. Picking a row from a tab or from search routes on the row's cantrade
 * flag and on requestType to a transform or detail screen. Holding delete starts a thread that
 * posts a delete message every 300 ms while keepDeleting stays true.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemKeyboardActivity;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.FundRecentResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.entity.SearchResponse.SearchData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FundTransformSearchActivity extends SystemKeyboardActivity {
	
    /**
     * Set only by afterTextChanged, always trimmed. The adapter highlights it in each row, and the
     * handler uses it to decide whether to show the "no such code" toast. An empty string means no
     * search is active.
     */
    public String searchKey = "";//搜索输入关键字
	/**
	 * Replaced wholesale when a matching 214 reply arrives. The adapter and
	 * searchItemClickListener index into it directly, so it must only change on the UI thread and
	 * be followed by notifyDataSetChanged.
	 */
	private List<SearchData> searchResults = new ArrayList<SearchData>(); // 搜索列表
	/**
	 * Filled from request 268; while it is empty, clicking the my-stock tab issues the fund-out
	 * request again.
	 */
	private List<StockDataContext> myStockList = new ArrayList<StockDataContext>(); // 自选列表
	/**
	 * Filled from request 215; while it is empty, clicking the recent tab asks for it again.
	 */
	private List<StockDataContext> recentList = new ArrayList<StockDataContext>(); // 最近列表
    /**
     * Its emptiness decides whether the trade tab issues request 57.
     */
    private List<TradeChanceStock> tradeChanceList = new ArrayList<TradeChanceStock>();//交易机会列表
	
	private View backButton, shareButton;
	private TextView titleText;
	private EditText searchEditText;
	private ListView searchListView;
	private LinearLayout tradeLayout;
	private RelativeLayout historySearchLayout;

	private RelativeLayout myStockButton, tradeButton, recentButton;
	private LinearLayout myStockListLayout, tradeListLayout, recentListLayout;
	
	private SearchAdapter adapter;// 输入关键词以后的股票列表
	/**
	 * Read when request 30 succeeds, to record the added code in StockListManager group 0.
	 */
	private String pendingCode;// 添加自选锁定参数
	/**
	 * Null-checked before use in the request 30 branch.
	 */
	private ImageView addImage;// 添加自选更换图标
	private View addView;// 添加自选首选锁定
	/**
	 * fundCode and fundName describe the source fund from initRequest; selectedCode and
	 * selectedName hold the target chosen from a list or from search.
	 */
	private String fundCode, fundName, selectedCode, selectedName;
	
	/**
	 * Value 1001 routes to FundNavigator and opens details in "real" mode; every other value uses
	 * ActivityNavigator and "virtual".
	 */
	private int requestType;
	
	/**
	 * Parallel arrays indexed 0 trade, 1 my-stock, 2 recent; these indices match the ones passed
	 * to selectTabFundStyle.
	 */
	private int[] tabTextIds = { R.id.tradeText, R.id.myStockText, R.id.recentText };
	private int[] tabLineIds = { R.id.tradeLine, R.id.myStockLine, R.id.recentLine };
	/**
	 * Static and shared between the UI thread, which sets it, and the repeat-delete thread, which
	 * polls it.
	 */
	private static boolean keepDeleting = true;//删除
	
    // 输入关键字触摸
    private View.OnTouchListener touchListener = new OnTouchListener()
    {
        
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Returning false hides the keyboard without consuming the touch, so the list still
            // scrolls and handles clicks.
            StringUtils.hideKeyboard(FundTransformSearchActivity.this, searchEditText);
            return false;
        }
    };

    AbsListView.OnScrollListener scrollListener = new OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Any scroll state change closes the custom keyboard so it does not cover the results.
            if (isKeyboardVisible()) {
                setKeyboardVisible(false);
            }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount)
        {
            
        }
    };
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_search);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bindViews must run before the adapter lines below, because it assigns searchListView.
		bindViews();
		adapter = new SearchAdapter(this);
		searchListView.setAdapter(adapter);
		searchListView.setOnItemClickListener(searchItemClickListener);
        searchListView.setOnScrollListener(scrollListener);
        searchListView.setOnTouchListener(touchListener);
		myStockListLayout = (LinearLayout) findViewById(R.id.myStockListLayout);
		tradeListLayout = (LinearLayout) findViewById(R.id.tradeListLayout);
		recentListLayout = (LinearLayout) findViewById(R.id.recentListLayout);
		
		// initData reads fundCode from initRequest, so it must come before requestFundOut, which
		// sends that code.
		initData();
		// Preloads the list for the tab that initData selects (index 1, my-stock).
		ActivityNavigator.requestFundOut(UserManager.getToken(), fundCode);
	}

	private void bindViews(){
		backButton = findViewById(R.id.fund_titleBackBtn);
		shareButton = findViewById(R.id.fund_titleShareBtn);
		titleText = (TextView) findViewById(R.id.tv_titleName);
		searchEditText = (EditText) findViewById(R.id.searchTextView);
		searchEditText.addTextChangedListener(searchTextWatcher);
		// Tapping the edit box opens the custom keyboard through tabClickListener.
		searchEditText.setOnClickListener(tabClickListener);
		searchListView = (ListView) findViewById(R.id.searchListView);
		tradeLayout = (LinearLayout) findViewById(R.id.tradeLayout);
		myStockButton = (RelativeLayout) findViewById(R.id.myStockBtn);
		tradeButton = (RelativeLayout) findViewById(R.id.tradeBtn);
		recentButton = (RelativeLayout) findViewById(R.id.recentBtn);
		myStockButton.setOnClickListener(tabClickListener);
		tradeButton.setOnClickListener(tabClickListener);
		recentButton.setOnClickListener(tabClickListener);
		backButton.setOnClickListener(tabClickListener);
		shareButton.setOnClickListener(tabClickListener);

		historySearchLayout = (RelativeLayout) findViewById(R.id.histroySearchLayout);
	}
	
	/**
	 * 初始化
	 */
	private void initData(){
		titleText.setText("选择转入目标基金");
		shareButton.setVisibility(View.GONE);
		
		// initRequest is inherited; code, name and type come from whoever started this screen.
		fundCode = initRequest.getStockCode();
		fundName = initRequest.getStockName();
		requestType = initRequest.getType();
		TabColorHelper.init(this, tabTextIds, tabLineIds);
		TabColorHelper.selectTabFundStyle(1);
		// The screen starts with the keyboard hidden and the tab area shown instead of the search
		// list.
		setKeyboardVisible(false);
		tradeLayout.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		
		searchEditText.setHint("搜索基金代码/全拼/首字母");
	}


    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-registered on every resume, so the tab colour views stay bound after returning from
        // another screen.
        TabColorHelper.init(this, tabTextIds, tabLineIds);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
    protected void onKeyClick(View v)
    {
        int id = v.getId();
        // Both the digit and letter switch keys flip the keyboard layout.
        if (id == R.id.COMMAND_SEARCH_123) {
            toggleMode();
        } else if (id == R.id.COMMAND_SEARCH_ABC) {
            toggleMode();
        } else if (id == R.id.COMMAND_SEARCHCLOSE) {
            setKeyboardVisible(false);
        } else if (id == R.id.COMMAND_DELETE) {
            if (!StringUtils.isEmpty(searchEditText.getText().toString())) {
                int cursor = searchEditText.getSelectionStart();
                // 光标在最前面时没有可删除的字符
                if (cursor > 0) {
                    searchEditText.getText().delete(cursor - 1, cursor);
                }
            }
        } else if (id == R.id.COMMAND_DELETEALL) {
            searchEditText.getText().clear();
        } else if (id == R.id.COMMAND_SEARCH) {
            
        } else {
            // Any other key is read as a TextView and its label is inserted at the cursor. That
            // edit fires searchTextWatcher, so the search request is sent from there and the
            // search key does nothing extra.
            int cursor = searchEditText.getSelectionStart();
            searchEditText.getText().insert(cursor, ((TextView) v).getText());
        }
    }
	
	@Override
	protected void onDeleteTouch(View view, MotionEvent event){		
		// keepDeleting is set true on every event for the delete key, so an ACTION_UP sets it true
		// then false, and the repeat loop stops only once an UP, a CANCEL (or onStop) has been seen.
		if(view.getId()==R.id.COMMAND_DELETE){
			keepDeleting = true;
			switch(event.getAction()){
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					keepDeleting = false;
					break;
				case MotionEvent.ACTION_DOWN:
					// 按住删除键时连续删除
					new Thread(new Runnable(){
						@Override
						public void run() {
							while(keepDeleting){
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
								
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						}
					).start();
					break;				
			}
		}
	}
	   
	 @Override
	    protected void onStop()
	    {
	        super.onStop();
	        // Ends any running repeat-delete loop when the screen is no longer visible.
	        keepDeleting = false;
	    }
	 
	@Override
	protected void refreshData() {	}
	
	/**
	 * 搜索请求
	 */
	
	private void requestSearch(String skey){
	    // Both branches send the same request 214 with market 8, isout 1 and the source fund code,
	    // so results are targets valid for conversion from fundCode.
	    if(requestType==1001){
	        List<KeyValueData> pArrayList = new ArrayList<KeyValueData>();
	        pArrayList.add(new KeyValueData("q", skey));
	        pArrayList.add(new KeyValueData("market", "8"));
	        pArrayList.add(new KeyValueData("isout", "1"));//基金转换需要
	        pArrayList.add(new KeyValueData("outfundcode", fundCode));//基金转换需要
	        
	        ActivityRequestContext pActivityRequestContext = new ActivityRequestContext();
	        pActivityRequestContext.setRequestID(214);
	        pActivityRequestContext.setKeyValueDatas(pArrayList);
	        // Queued through the base class; the reply comes back in updateViewData with ID 214.
	        addRequestToRequestCache(pActivityRequestContext);
	    }else{
            List<KeyValueData> pArrayList = new ArrayList<KeyValueData>();
            pArrayList.add(new KeyValueData("q", skey));
            pArrayList.add(new KeyValueData("market", "8"));
            pArrayList.add(new KeyValueData("isout", "1"));//基金转换需要
            pArrayList.add(new KeyValueData("outfundcode", fundCode));//基金转换需要
            
            ActivityRequestContext pActivityRequestContext = new ActivityRequestContext();
            pActivityRequestContext.setRequestID(214);
            pActivityRequestContext.setKeyValueDatas(pArrayList);
            addRequestToRequestCache(pActivityRequestContext);
	    }
	}
	
	@Override
    protected void updateViewData(int requestID, String result)
    {
        super.updateViewData(requestID, result);
		// Request 30 adds to the watchlist. On success it records pendingCode, swaps the icon and
		// disables the button; on failure it toasts the server's info text.
		if(requestID==30){//添加自选
			CommonData pCommonData = CommonResponseParser.parseCommonData(result);
			if(pCommonData==null){
				return;
			}
			if(pCommonData.isSuccessBoo()){//返回成功，提示
					StockListManager.addCode(pendingCode,0);
						if(addImage!=null)
							addImage.setBackgroundResource(R.drawable.addsuccess);
						if(addView!=null)
							addView.setEnabled(false);
								ToastTool.showToast("已添加至自选 ");
			}else{//返回失败，提示失败原因
				String errorInfo = pCommonData.getInfo();
				ToastTool.showToast(errorInfo);
			}
		}else if(requestID==268){//基金转换列表
			// A null parse returns early and keeps the rows already shown.
			List<StockDataContext> list = StockListParser.parseStockDataList(requestID, result);
			if(list==null){
				return;
			}
			myStockList = list;
			// The 50 passed here matches the view id that itemActionListener treats as a row click
			// opening the detail page.
			ListRowBuilder.fillStockRows((Activity)FundTransformSearchActivity.this, myStockListLayout, R.layout.item_fund_transform, myStockList, 50, itemActionListener);
			//添加自选
			StockListManager.addStocks(list);
		}else if(requestID==215){//近期操作
			FundRecentResponse pFundRecentResponse = FundJsonResolver.parseFundRecent(result);
			if(pFundRecentResponse==null){
				return;
			}
			List<StockDataContext> list = pFundRecentResponse.getStockDataList();
			// An empty or missing recent list leaves recentList empty, so the next click on the
			// recent tab asks again.
			if(list==null||list.size()==0){
			    return;
			}
			recentList = list;
			ListRowBuilder.fillStockRows((Activity)FundTransformSearchActivity.this, recentListLayout, R.layout.item_fund_transform, recentList, 50, itemActionListener);
		}else if(requestID==214){ //搜索结果
		    SearchResponse pSearchResponse = FundJsonResolver.parseSearch(result);
		    if(pSearchResponse==null){
		        return;
		    }
		    //与搜索内容对应时才显示
		    if(searchEditText.getText().toString().trim().equals(pSearchResponse.getSearchKey())){
		        searchResults = pSearchResponse.getSearchList();
                // Display goes through the handler, which swaps the views and refreshes the
                // adapter.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
		    }
		}
	}
	
    View.OnClickListener itemActionListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int vid = v.getId();
            // Rows with id 50 open the fund detail page; the mode string depends on requestType.
            if (vid == 50) {
                StockDataContext item = (StockDataContext) v.getTag();
                if(requestType==1001){
                    ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(item.getStockMarket()), item.getInnerCode(),
                                item.getStockCode(), item.getStockName(), item.getStockMarket(), "real");//直接显示详情页
	            }else{
	                ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(item.getStockMarket()), item.getInnerCode(),
	                        item.getStockCode(), item.getStockName(), item.getStockMarket(), "virtual");//直接显示详情页
	            }
            } else if (vid == R.id.btn_right) {
                // 进入转换页面
                StockDataContext item = (StockDataContext) v.getTag();
                selectedCode = item.getStockCode();
                selectedName = item.getStockName();
    
                // Only cantrade "0" blocks with a toast. "1", any other value, or null all open
                // the transform screen, since neither equals() call matches null.
                if ("1".equals(item.getCantrade())) {
                    if(requestType==1001){
                        FundNavigator.openTransform(selectedCode, selectedName, fundCode, fundName);
                    }else{
                        ActivityNavigator.openFundTransform(selectedCode, selectedName, fundCode, fundName);
                    }
                } else if ("0".equals(item.getCantrade())) {
                    ToastTool.showToast("暂不支持该基金模拟交易");
                } else {
                    if(requestType==1001){
                        FundNavigator.openTransform(selectedCode, selectedName, fundCode, fundName);
                    }else{
                        ActivityNavigator.openFundTransform(selectedCode, selectedName, fundCode, fundName);
                    }
                }
            }
        }
    };
	
    private OnClickListener tabClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try {
                int vid = v.getId();
                // Each tab click shows its own layout, hides the other two, and fetches only when
                // its list is still empty, so switching back to a loaded tab does not refetch.
                if (vid == R.id.searchTextView) {
                    setKeyboardVisible(true);
                } else if (vid == R.id.fund_titleBackBtn) {
                finish();
                } else if (vid == R.id.myStockBtn) {
                    TabColorHelper.selectTabFundStyle(1);
				
                    myStockListLayout.setVisibility(View.VISIBLE);
                    tradeListLayout.setVisibility(View.GONE);
                    recentListLayout.setVisibility(View.GONE);
                    if (myStockList.size() <= 0) {
                        ActivityNavigator.requestFundOut(UserManager.getToken(), fundCode);
                    }
                } else if (vid == R.id.tradeBtn) {
                    TabColorHelper.selectTabFundStyle(0);
                
                    myStockListLayout.setVisibility(View.GONE);
                    tradeListLayout.setVisibility(View.VISIBLE);
                    recentListLayout.setVisibility(View.GONE);
                    if (tradeChanceList.size() <= 0) {
                        ActivityNavigator.requestWithDialog(57, true);
                    }
                } else if (vid == R.id.recentBtn) {
                    TabColorHelper.selectTabFundStyle(2);
                   
                    myStockListLayout.setVisibility(View.GONE);
                    tradeListLayout.setVisibility(View.GONE);
                    recentListLayout.setVisibility(View.VISIBLE);
                    if (recentList.size() <= 0) {
                        // The recent request sends the codes StockListManager joins for group 2,
                        // together with the source fund.
                        ActivityNavigator.requestCodesFund(StockListManager.joinCodes(2), fundCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
           
        }
    };
    
    // 点击搜索结果进入转换页面
	AdapterView.OnItemClickListener searchItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes searchResults directly, which works because the adapter's count is
			// searchResults.size().
			if (searchResults.size() > 0) {
				SearchData data = searchResults.get(position);
				try {
					String stockCode = data.getStockcode();
					String title = data.getStockname();
				    selectedCode = data.getStockcode();
		            selectedName = data.getStockname();
				} catch (Exception e) {
				    searchResults.clear();
		            adapter.notifyDataSetChanged();
		            historySearchLayout.setVisibility(View.GONE);
					return;
				}
				// Same cantrade rule as the list rows: only "0" is refused.
				if ("1".equals(data.getCanTrade())) {
	                if(requestType==1001){
	                    FundNavigator.openTransform(selectedCode, selectedName, fundCode, fundName);
	                }else{
	                    ActivityNavigator.openFundTransform(selectedCode, selectedName, fundCode, fundName);
	                }
	            } else if ("0".equals(data.getCanTrade())) {
	                ToastTool.showToast("暂不支持该基金模拟交易");
	            } else {
	                if(requestType==1001){
	                    FundNavigator.openTransform(selectedCode, selectedName, fundCode, fundName);
	                }else{
	                    ActivityNavigator.openFundTransform(selectedCode, selectedName, fundCode, fundName);
	                }
	            }
			}
		}
	};
	
    private class SearchAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private Context context;
		
		public SearchAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// Reads the live list, so every replacement of searchResults needs
			// notifyDataSetChanged before the next layout pass.
			return searchResults.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns null; click handling reads searchResults by position instead.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            // A new row inflates its views once and stores them in a ViewHolder tag; recycled rows
            // reuse them.
            if(convertView == null)
            {
                viewHolder = new ViewHolder();  
                convertView = inflater.inflate(R.layout.searchitem, null); 
                viewHolder.stockNameView =  (TextView)convertView.findViewById(R.id.search_stockView);
				viewHolder.clearView = (TextView)convertView.findViewById(R.id.clearSearchBtn);
				viewHolder.addButton = (ImageView)convertView.findViewById(R.id.search_btn);
				viewHolder.addLayout = (RelativeLayout)convertView.findViewById(R.id.search_btnLayout);
                viewHolder.marketView = (TextView)convertView.findViewById(R.id.marketImg);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
			// Any failure building a row clears the name text, so a recycled view does not keep
			// showing its previous content.
			try
            {
    			// 设置搜索结果
    			SearchData data = searchResults.get(position);
				viewHolder.stockNameView.setVisibility(View.VISIBLE);
				viewHolder.clearView.setVisibility(View.GONE);
                // For a name "XYZ" and code "160505" this builds "XYZ  ( 160505 )", the text that
                // highlighting matches against.
                String stockInfo = data.getStockname() + "  ( "
                        + data.getStockcode() + " )";
                // Names longer than 16 characters drop to 12sp so they fit; shorter names use
                // 16sp.
                if(data.getStockname().length()>16){
                	viewHolder.stockNameView.setTextSize(12);
                }else{
                	viewHolder.stockNameView.setTextSize(16);
                }
                
                SpannableStringBuilder style = new SpannableStringBuilder(
                        stockInfo);
                ColorStateList csl = context.getResources().getColorStateList(R.color.color_quote_value_red);
                BackgroundColorSpan bgSpan = new BackgroundColorSpan(csl.getDefaultColor());
                ForegroundColorSpan fgSpan = new ForegroundColorSpan(Color.WHITE);
                
                // 关键字按原文匹配，不作为正则表达式
                Pattern p = Pattern.compile(Pattern.quote(searchKey));
                Matcher m = p.matcher(stockInfo);
                // An empty key matches the empty string at once, so the loop would never advance.
                // The equals check stops it instead. In "XYZ  ( 160505 )" the key "05" matches
                // [9,11) and [11,13), and both ranges get red background and white text.
                while (m.find() && !searchKey.equals("")) {
                    // New span objects are made for every match, so each occurrence of the key
                    // keeps its highlight.
                    bgSpan = new BackgroundColorSpan(csl.getDefaultColor());
                    fgSpan = new ForegroundColorSpan(Color.WHITE);
                    style.setSpan(bgSpan, m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(fgSpan, m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                viewHolder.stockNameView.setText(style);
                
				// Add-button state follows whether StockListManager group 0 holds the row's inner
				// code. Both the button and its layout are hidden below, so rows show only the
				// name and the market label.
				if(StockListManager.containsCode(data.getInnercode(),0)){
					viewHolder.addButton.setBackgroundResource(R.drawable.addsuccess);
					viewHolder.addLayout.setEnabled(false);
				}else{
					viewHolder.addButton.setBackgroundResource(R.drawable.add);
					viewHolder.addLayout.setEnabled(true);
				}
				viewHolder.addButton.setTag(data);
				viewHolder.addLayout.setTag(viewHolder.addButton);
				viewHolder.addLayout.setOnClickListener(tabClickListener);
				
				viewHolder.addButton.setVisibility(View.GONE);
				viewHolder.addLayout.setVisibility(View.GONE);
				viewHolder.marketView.setVisibility(View.VISIBLE);
                // Every search row gets the same fund label and fund colour.
                viewHolder.marketView.setText("基金");
                viewHolder.marketView.setBackgroundColor(getResColor(R.color.color_fund));
              
            }
            catch (Exception e)
            {
                e.printStackTrace();
                viewHolder.stockNameView.setText("");
            }
            return convertView;
        }
    }
    
	// 输入搜索关键字，变化时触发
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
			// A non-empty trimmed key sends a search. Clearing the box posts what=1, which brings
			// back the tab area.
			String key = s.toString().trim();
			searchKey = key;
			if (!StringUtils.isEmpty(key)) {
				requestSearch(key);
			} else {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	};
	
	// 显示UI时的消息循环
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {	
		    try
            {
			    // For both show and clear messages, a non-empty key with no results shows the "no
			    // such code" toast; otherwise any toast is cancelled.
			    if(msg.what==0||msg.what==1){
					if (!StringUtils.isEmpty(searchKey) 
						&& searchResults.size()<1) {
						ToastTool.showToast("无此商品代码");
					}else{
						ToastTool.cancelToast();
					}
				}
			    
				if(msg.what==0){        
					historySearchLayout.setVisibility(View.GONE);
					tradeLayout.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
					// The list is made visible before the adapter refreshes with the new
					// searchResults.
					adapter.notifyDataSetChanged();
				}else if(msg.what==1){
					tradeLayout.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}else if(msg.what==3){//删除搜索框的内容
					// Skips deletion when the box is empty. With the cursor at 0, delete(-1, 0)
					// throws and the empty catch below swallows it.
					if(StringUtils.isEmpty(searchEditText.getText().toString())){
						return;
					}
					int arg = searchEditText.getSelectionStart();
					searchEditText.getText()
							.delete(arg-1, arg);
				}
            } catch (Exception e) {
              
            }
			
			super.handleMessage(msg);
		}
	};

	
	/**
	 * Instances are stored as each row's tag, so recycled rows skip findViewById.
	 */
	public final class ViewHolder 
    {
        TextView stockNameView;
        TextView clearView;
        ImageView addButton;
        TextView marketView;
        RelativeLayout addLayout;
    }
	
}
