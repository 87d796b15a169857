/*
 * A search screen for picking a Hong Kong or US stock to trade. Below the search box it shows two
 * tabs, watchlist stocks and recently viewed stocks, and each tab's list is filled by a server
 * reply. Typing in the box sends request 214; a reply is shown only when its key still matches the
 * box text. Picking a row from either list goes to openStockDetail. That method either opens the
 * buy screen or returns the code to the caller. currentList is shared by the tab buttons, the
 * reply handler and the list adapter.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeForeignStockSearchActivity extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Parallel arrays for TabColorHelper: index 0 is the watchlist tab and index 1 is the recent
     * tab, matching the indexes passed to selectTabWithLineColor.
     */
    private int tabTextIds[] = {R.id.myStockText, R.id.recentText};
    private int tabLineIds[] = {R.id.myStockLine, R.id.recentLine};
    private ListView searchListView;
    private ListView privateListView;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView cancelText;
    private LinearLayout emptyLayout;
    private LinearLayout emptyTopLayout;
    private TextView emptyText;
    private TextView emptyTopText;
    private RelativeLayout myStockButton;
    private RelativeLayout recentButton;
    /**
     * Each of the two lists is replaced by a freshly parsed list when its reply arrives, not
     * filled in place.
     */
    private List<StockDataContext> myStockList = new ArrayList<StockDataContext>();
    private List<StockDataContext> recentStockList = new ArrayList<StockDataContext>();
    /**
     * Points at myStockList or recentStockList, whichever tab is selected. StockListAdapter and
     * the item click read from it, so it must be reassigned whenever either list is replaced.
     */
    private List<StockDataContext> currentList = new ArrayList<StockDataContext>();
    private StockListAdapter stockAdapter;
    /**
     * Holds the trimmed box text from the last edit. The handler uses it to choose between the
     * no-match view and the result list.
     */
    public String searchKey = "";//搜索关键字
    /**
     * Replaced as a whole by the list from a matching 214 reply. The adapter's getCount also
     * tolerates null here.
     */
    private List<SearchResponse.SearchData> searchResults = new ArrayList<SearchResponse.SearchData>();//搜索结果
    private SearchResultAdapter searchAdapter;
    private LayoutInflater inflater;
    /**
     * Sent as the market filter with every request. The ishkreal flag is added only while it
     * equals "3,4".
     */
    private String marketCodes = "3,4";
    private LinearLayout privateLayout;
    /**
     * 0 shows the real-trading title and 1 the simulated-trading title; see the ishkreal mapping
     * in the request methods.
     */
    private int tradeType = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.foreign_search_stock);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        bindListeners();
        refreshData();
    }

    private void initViews() {
        searchListView = (ListView) findViewById(R.id.stockListView);
        searchEdit = (EditText) findViewById(R.id.stockEdit);
        clearButton = (ImageView) findViewById(R.id.clearStock);
        cancelText = (TextView) findViewById(R.id.cancelTextView);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyview);
        emptyTopLayout = (LinearLayout) findViewById(R.id.emptyview_top);
        emptyText = (TextView) findViewById(R.id.emptytext);
        emptyTopText = (TextView) findViewById(R.id.emptytext_top);
        privateListView = (ListView) findViewById(R.id.listview_private);

        privateLayout = (LinearLayout) findViewById(R.id.privateLayout);

        myStockButton = (RelativeLayout) findViewById(R.id.myStockBtn);
        recentButton = (RelativeLayout) findViewById(R.id.recentBtn);
    }

    /**
     * Set only when the launch request carries a user trade type other than -1.
     */
    private int userTradeType;

    private void initData() {
        titleRefreshBtn.setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent. A value from the launch request below overrides
        // it.
        tradeType = intent.getIntExtra("tradeType", -1);
        ActivityRequestContext initRequest = (ActivityRequestContext) intent.getSerializableExtra("initRequest");
        //以外部指定的userTradeType为准
        if (initRequest != null && initRequest.getUserTradeType() != -1) {
            userTradeType = initRequest.getUserTradeType();
            tradeType = userTradeType;
        }
        // Example: with no extra and positionMode 1, tradeType becomes 1 and the simulated title
        // is shown. If positionMode is neither 0 nor 1, tradeType stays -1 and no title is set.
        if (tradeType == -1) {
            if (ForeignTradeHelper.positionMode == 0) {
                tradeType = 0;
                titleNameView.setText("港美股实盘交易");
            } else if (ForeignTradeHelper.positionMode == 1) {
                tradeType = 1;
                titleNameView.setText("港美股模拟交易");
            }
        } else if (tradeType == 0) {
            titleNameView.setText("港美股实盘交易");
        } else if (tradeType == 1) {
            titleNameView.setText("港美股模拟交易");
        }
        //股票列表数据源适配器
        searchAdapter = new SearchResultAdapter();
        searchListView.setAdapter(searchAdapter);

        stockAdapter = new StockListAdapter();
        privateListView.setAdapter(stockAdapter);
        // Selecting tab 0 here makes the watchlist tab look active, to match the watchlist request
        // made by refreshData.
        TabColorHelper.init(this, tabTextIds, tabLineIds);
        TabColorHelper.selectTabWithLineColor(0, R.color.color_fund_f23030);
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        myStockButton.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(searchWatcher);
        // Both lists close the keyboard on touch.
        privateListView.setOnTouchListener(hideKeyboardListener);
        searchListView.setOnTouchListener(hideKeyboardListener);
        privateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The row position indexes currentList directly, because the adapter draws rows
                // from that same list.
                if (currentList != null && currentList.size() > 0) {
                    StockDataContext stockDataContext = currentList.get(position);
                    if (stockDataContext != null) {
                        String stockCode = stockDataContext.getStockCode();
                        openStockDetail(stockCode);
                    }
                }
            }
        });
    }

    @Override
    protected void refreshData() {
        // A stock code passed in the intent goes into the box. That fires the text watcher, which
        // sends the search; the watchlist area is hidden instead of being loaded.
        String searchStockCode = getIntent().getStringExtra("stockcode");
        if (!StringUtils.isEmpty(searchStockCode)) {
            searchEdit.setText(searchStockCode);
            searchEdit.setSelection(searchStockCode.length());
            privateLayout.setVisibility(View.GONE);
        } else {
            // currentList is pointed at the current watchlist now. updateViewData swaps in the
            // parsed list when reply 276 arrives.
            requestMyStock();
            currentList = myStockList;
        }
    }

    private void openStockDetail(String stockCode) {
        // A null code does nothing and the screen stays open.
        if (stockCode != null ) {
            // This is the inherited initRequest field, not the local of the same name in initData.
            // When present, it sends the pick on to the buy screen with this screen's tradeType.
            if (initRequest != null) {
                int type =initRequest.getType();
                ActivityRequestContext request = new ActivityRequestContext();
                request.setUserTradeType(tradeType);
                request.setStockCode(stockCode);
                request.setType(type);
                moveNextActivity(TradeForeignBuyActivity.class, request);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("stockCode", stockCode);
                // With no launch request, the code goes back to the caller under extra "stockCode"
                // with result code 2.
                setResult(2, intent);
                finish();
            }
        }
    }
    /**
     * 请求我的自选股
     */
    private void requestMyStock() {
        ActivityRequestContext reqMyStock = new ActivityRequestContext();
        reqMyStock.setRequestID(276);
        reqMyStock.setStockMark(marketCodes);
        // The flag is inverted from tradeType: tradeType 1 sends ishkreal 0, and 0 or -1 sends 1.
        // The earlier setIshkreal(tradeType) is always overwritten by this branch.
        if ("3,4".equals(marketCodes)) {
            reqMyStock.setIshkreal(tradeType);
            if (tradeType == 1) {
                reqMyStock.setIshkreal(0);
            } else {
                reqMyStock.setIshkreal(1);
            }
        }
        addRequestToRequestCache(reqMyStock);
    }

    /**
     * 请求我的历史浏览
     */
    private void requestRecentStock() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(277);
        requestContext.setStockMark(marketCodes);
        // The codes to look up come from StockListManager. The reply arrives under id 277.
        String joinCodes = StockListManager.joinCodes(1);
        requestContext.setInnerCode(joinCodes);
        if ("3,4".equals(marketCodes)) {
            if (tradeType == 1) {
                requestContext.setIshkreal(0);
            } else {
                requestContext.setIshkreal(1);
            }
        }
        addRequestToRequestCache(requestContext);
    }

    /**
     * 根据关键词查询股票
     */
    private void searchStock(String searchKey) {
        // Query parameters for request 214: the key as "q", the market filter, "istrade" set to 1
        // and, for markets "3,4", the same inverted ishkreal flag used by the list requests.
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("q", searchKey));
        keyValueDatas.add(new KeyValueData("market", marketCodes));
        keyValueDatas.add(new KeyValueData("istrade", "1"));
        ActivityRequestContext reqLeaderInfo = new ActivityRequestContext();
        reqLeaderInfo.setRequestID(214);
        if ("3,4".equals(marketCodes)) {
            if (tradeType == 1) {
                keyValueDatas.add(new KeyValueData("ishkreal", "0"));
            } else {
                keyValueDatas.add(new KeyValueData("ishkreal", "1"));
            }
        }
        reqLeaderInfo.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(reqLeaderInfo);
    }

    /**
     * 触摸列表时关闭输入法
     */
    private View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            StringUtils.hideKeyboard(TradeForeignStockSearchActivity.this, searchEdit); //关闭输入法
            // Returning false leaves the touch unconsumed, so the list still scrolls and receives
            // item clicks.
            return false;
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.clearStock) {//清空搜索框
            // Clearing the box fires afterTextChanged with an empty string, which shows the tabs
            // again through handler message 1.
            searchEdit.setText("");
        } else if (id == R.id.cancelTextView) {//取消搜索
            finish();
        } else if (id == R.id.myStockBtn) {
            // The tab is highlighted and currentList switched at once, so the previous contents of
            // that list show until the new reply replaces them. The list is also scrolled back to
            // the top.
            TabColorHelper.selectTabWithLineColor(0, R.color.color_fund_f23030);
            requestMyStock();
            currentList = myStockList;
            stockAdapter.notifyDataSetChanged();
            privateListView.setSelection(0);
        } else if (id == R.id.recentBtn) {
            TabColorHelper.selectTabWithLineColor(1, R.color.color_fund_f23030);
            // Same as the watchlist tab, but for recent stocks with request 277.
            requestRecentStock();
            currentList = recentStockList;
            stockAdapter.notifyDataSetChanged();
            privateListView.setSelection(0);
        }
    }

    /**
     * 监听搜索框内容变化
     */

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only input trims to empty, so it is treated like a cleared box and never
            // sends a search.
            String str = editable.toString().trim();
            searchKey = str;
            // Each non-empty edit sends a new request. Replies to earlier keys are discarded in
            // updateViewData.
            if (!StringUtils.isEmpty(str)) {
                clearButton.setVisibility(View.VISIBLE);
                searchStock(str);
            } else {
                // The result list and tabs are switched through the handler rather than directly
                // here.
                Message message = new Message();
                message.what = 1;
                searchHandler.sendMessage(message);
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Message 0 shows search results, 1 returns to the tabs, and 3 removes the last typed
     * character. Any exception thrown while updating views is caught, so nothing propagates out.
     */
    Handler searchHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0 || msg.what == 1) {
                    // Example: key "abc" with zero results shows the no-match view and hides both
                    // lists. An empty key goes to the else branch, and message 1 then overrides
                    // its visibility below.
                    if (!StringUtils.isEmpty(searchKey) && searchResults.size() < 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("无匹配内容");
                        searchListView.setVisibility(View.GONE);
                        privateLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                        privateLayout.setVisibility(View.GONE);
                    }
                }

                if (msg.what == 0) {
                    searchAdapter.notifyDataSetChanged();//刷新数据
                } else if (msg.what == 1) {
                    // The watchlist is requested again only when the shown list is null or empty.
                    // Old search results stay in searchResults, but their list is hidden.
                    if (currentList == null || currentList.size() == 0) {
                        TabColorHelper.selectTabWithLineColor(0, R.color.color_fund_f23030);
                        requestMyStock();
                    }
                    privateLayout.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    searchAdapter.notifyDataSetChanged();//刷新数据
                } else if (msg.what == 3) {
                    // Deleting the last character fires the text watcher, which searches again
                    // with the shorter key. An empty box returns early and skips
                    // super.handleMessage.
                    String str = searchEdit.getText().toString();
                    if (str == null || "".equals(str)) {
                        return;
                    } else {
                        int index = str.length();
                        searchEdit.getText().delete(index - 1, index);//删除最后一个字符

                        privateLayout.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }

            super.handleMessage(msg);
        }

    };

    /**
     * 自选股/浏览历史列表适配器
     */
    private class StockListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows whichever list currentList points at, so notifyDataSetChanged must
            // follow every reassignment.
            return currentList != null ? currentList.size() : 0;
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
        public View getView(int position, View view, ViewGroup parent) {

            StockItemHolder stockItemHolder;
            // A row is inflated once and its views are cached in the tag. Recycled rows only
            // rebind, so every property set below must be set on every bind.
            if (view == null) {
                stockItemHolder = new StockItemHolder();
                view = inflater.inflate(R.layout.item_foreign_mystock, null);
                stockItemHolder.marketText = (TextView) view.findViewById(R.id.tv_foreign_marketimg);//市场
                stockItemHolder.priceText = (TextView) view.findViewById(R.id.tv_foreign_price);
                stockItemHolder.codeText = (TextView) view.findViewById(R.id.tv_foreign_stockcode);
                stockItemHolder.nameText = (TextView) view.findViewById(R.id.tv_foreign_stockname);
                stockItemHolder.rateText = (TextView) view.findViewById(R.id.tv_foreign_updownrate);
                view.setTag(stockItemHolder);

            } else {
                stockItemHolder = (StockItemHolder) view.getTag();
            }
            try {
                // Parse errors or a stale position are caught and logged, and the row keeps
                // whatever it showed before.
                StockDataContext stockDataContext = currentList.get(position);
                if (stockDataContext != null) {
                    stockItemHolder.nameText.setText(stockDataContext.getStockName());//股票名称
                    stockItemHolder.marketText.setVisibility(View.VISIBLE);//市场
                    stockItemHolder.priceText.setText(stockDataContext.getNewPrice());//现价
                    stockItemHolder.codeText.setText(stockDataContext.getStockCode());//股票代码
                    stockItemHolder.rateText.setText(stockDataContext.getChangeRateShow());//涨幅
                    stockItemHolder.rateText.setTextColor(StockFormatter.colorByChangeText(stockDataContext.getChangeRateShow()));
                    StockFormatter.setMarketLabel(stockDataContext.getStockMarket(), stockItemHolder.marketText);
                    // Names longer than 15 characters use 10sp text, so a 16-character name is
                    // shrunk. An empty or null name leaves the size from the row's previous use.
                    if (!StringUtils.isEmpty(stockDataContext.getStockName())) {
                        if (stockDataContext.getStockName().length() > 15) {
                            stockItemHolder.nameText.setTextSize(10.0f);
                        } else {
                            stockItemHolder.nameText.setTextSize(15.0f);
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

            }


            return view;
        }
    }

    public final class StockItemHolder {
        TextView marketText;//市场
        TextView nameText;//股票名称
        TextView codeText;//股票代码
        TextView priceText;//现价
        TextView rateText;//涨幅
    }

    //股票搜索结果适配器
    private class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Tolerates a null result list, which can happen if a reply's list is null.
            return searchResults != null ? searchResults.size() : 0;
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
        public View getView(final int position, View view, ViewGroup parent) {
            SearchItemHolder searchItemHolder;
            if (view == null) {
                searchItemHolder = new SearchItemHolder();
                view = inflater.inflate(R.layout.item_foreign_search, null);
                searchItemHolder.nameText = (TextView) view
                        .findViewById(R.id.stockName);
                searchItemHolder.codeText = (TextView) view
                        .findViewById(R.id.stockCode);
                searchItemHolder.marketText = (TextView) view
                        .findViewById(R.id.marketImg);
                searchItemHolder.topLine = view.findViewById(R.id.topLine);
                searchItemHolder.bottomLine = view.findViewById(R.id.bottomLine);
                searchItemHolder.dividerLine = view.findViewById(R.id.dividerLine);
                searchItemHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.stockLayout);

                view.setTag(searchItemHolder);

            } else {
                searchItemHolder = (SearchItemHolder) view.getTag();
            }
            try {
                // A position past the end throws and is swallowed, leaving the recycled row
                // unchanged.
                final SearchResponse.SearchData data = searchResults.get(position);
                searchItemHolder.codeText.setText(data.getStockcode());
                searchItemHolder.nameText.setText(data.getStockname());
                // Search names over 20 characters use 10sp text, others 15sp; a null name uses
                // 15sp.
                if(data.getStockname() != null && data.getStockname().length()>20){
                    searchItemHolder.nameText.setTextSize(10);
                }else{
                    searchItemHolder.nameText.setTextSize(15);
                }
                //设置市场
                searchItemHolder.marketText.setVisibility(View.VISIBLE);
                StockFormatter.setMarketLabel(data.getMarket(), searchItemHolder.marketText);
                // Example: with 3 results, only position 2 hides its divider and shows the bottom
                // line. All other rows show the divider.
                if (position == searchResults.size() - 1) {
                    searchItemHolder.dividerLine.setVisibility(View.GONE);
                    searchItemHolder.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    searchItemHolder.dividerLine.setVisibility(View.VISIBLE);
                    searchItemHolder.bottomLine.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind so it captures this position's data, not
                // the data from the row's earlier use.
                searchItemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        openStockDetail(data.getStockcode());
                    }
                });
            } catch (Exception e) {

            }
            return view;
        }
    }

    public final class SearchItemHolder {
        TextView nameText;//股票名称
        TextView codeText;//股票代码
        TextView marketText;//市场
        View topLine;//上条线
        View dividerLine;//间隔线
        View bottomLine;//下条线
        RelativeLayout itemLayout;//整个item布局
    }

    @Override
    protected void updateViewData(int requestId, String content) {
        super.updateViewData(requestId, content);
        if (requestId == 276) {
            // Watchlist reply: the parsed list replaces myStockList, and currentList follows it.
            // If the list is empty, both empty views show a no-watchlist message.
            myStockList = StockListParser.parseStockDataList(requestId, content);
            currentList = myStockList;
            stockAdapter.notifyDataSetChanged();
            if (StringUtils.isEmpty(currentList)) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("暂无自选");
                emptyTopLayout.setVisibility(View.VISIBLE);
                emptyTopText.setText("暂无自选");
            } else {
                emptyLayout.setVisibility(View.GONE);
                // Restores the no-match text so the search empty view shows the right message
                // later.
                emptyText.setText("无匹配内容");
                emptyTopLayout.setVisibility(View.GONE);
            }
        } else if (requestId == 277) {
            // Recent-stocks reply, handled like the watchlist, with a no-history message when the
            // list is empty.
            recentStockList = StockListParser.parseStockDataList(requestId, content);
            currentList = recentStockList;
            stockAdapter.notifyDataSetChanged();
            if (StringUtils.isEmpty(recentStockList)) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("暂无浏览历史");
                emptyTopLayout.setVisibility(View.VISIBLE);
                emptyTopText.setText("暂无浏览历史");
            } else {
                privateListView.setVisibility(View.VISIBLE);
                emptyTopLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                emptyText.setText("无匹配内容");
            }
        } else if (requestId == 214) {
            // Search reply: a null parse result is ignored. Otherwise the key check below decides
            // whether the results are shown.
            SearchResponse searchResponse = FundJsonResolver
                    .parseSearch(content);
            if (searchResponse != null) {
                String inputStr = searchEdit.getText().toString().trim();
                // A search reply is applied only if its key equals the current box text, trimmed
                // as it was sent; a late reply for an older query is dropped so stale results
                // never replace newer ones.
                if (inputStr.equals(searchResponse.getSearchKey())) {
                    // The list is replaced here, and the view refresh goes through handler message
                    // 0.
                    searchResults = searchResponse.getSearchList();

                    Message message = new Message();
                    message.what = 0;
                    searchHandler.sendMessage(message);
                }
            }
        }
    }
}
