/*
 * Lets the user pick a fund, either from one of three tabbed lists (trade chances, the saved list
 * and recent funds) or from a live keyword search typed on the activity's own keyboard. Typing
 * goes from the TextWatcher to searchFund, which queues request 214. The reply comes back through
 * updateViewData and posts message 0 to messageHandler, which shows the result list and refreshes
 * the adapter. Tapping a result or a tab row routes on pageType and the entry's canTrade flag to a
 * trade, schedule or purchase screen. searchKeyword and searchResults are shared by the watcher,
 * the adapter, the handler and the click listener. The static delete-repeat flags are shared by
 * the touch handler, a background thread and onStop.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemKeyboardActivity;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundRecentResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FundSearchActivity extends SystemKeyboardActivity {
    private View titleBackButton;
    private View titleShareButton;
    private TextView titleNameView;
    /**
     * Set in initData to 49 for page type 1001 and for the default, or 64 for 1003. It is passed
     * to ListRowBuilder for the saved-list and recent rows, and itemButtonListener's switch has
     * cases for the same two values.
     */
    private int itemViewType;
    private EditText searchEdit;
    private LinearLayout tradeLayout;
    private ListView searchListView;
    private RelativeLayout myStockButton;
    private RelativeLayout tradeButton;
    private RelativeLayout recentButton;
    private FundSearchAdapter adapter;
    /**
     * The trimmed box text, rewritten by the watcher on every edit. The adapter highlights it in
     * each row, and the handler uses it to choose between the not-found toast and cancelling the
     * toast.
     */
    public String searchKeyword = "";
    /**
     * Replaced wholesale by each accepted search reply. The adapter reads its size live, and the
     * result click listener indexes it by row position.
     */
    private List<SearchResponse.SearchData> searchResults = new ArrayList<>();
    private RelativeLayout historyLayout;
    private LinearLayout myStockListLayout;
    private LinearLayout tradeListLayout;
    private LinearLayout recentListLayout;
    private List<StockDataContext> myStockList = new ArrayList();
    private List<StockDataContext> recentList = new ArrayList();
    private List<TradeChanceStock> tradeChanceList = new ArrayList();
    /**
     * Static, so it is shared by every instance. Every delete touch sets it true, and release,
     * cancel or onStop sets it false, which ends the repeat thread's loop on its next check.
     */
    private static boolean deleteRepeating = true;
    /**
     * Each ACTION_DOWN increments it and the new thread captures that value. An older thread then
     * sees a mismatch on its next check and exits, so a second press does not double the delete
     * rate for long.
     */
    private static volatile int deleteRepeatSerial = 0;
    /**
     * Both arrays are in the order trade, saved list, recent, which matches the indices 0, 1 and 2
     * that the tab handlers pass to TabColorHelper.selectTab.
     */
    private int[] tabTextIds = new int[]{R.id.tradeText, R.id.myStockText, R.id.recentText};
    private int[] tabLineIds = new int[]{R.id.tradeLine, R.id.myStockLine, R.id.recentLine};
    private ImageView addButtonImage;
    private View addButtonView;
    private String currentInnerCode;
    /**
     * Read from initRequest in initData. Values 1001 and 1003 each choose their own title, row
     * view type and trade destination, and any other value takes the default branch everywhere.
     */
    private int pageType = 0;
    /**
     * Returns false so the list still receives the touch for scrolling and item clicks. It only
     * hides the system keyboard first.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            StringUtils.hideKeyboard(FundSearchActivity.this, FundSearchActivity.this.searchEdit);
            return false;
        }
    };
    /**
     * Any change of scroll state hides the activity's own keyboard if it is showing, so it does
     * not cover the list while scrolling.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(FundSearchActivity.this.isKeyboardVisible()) {
                FundSearchActivity.this.setKeyboardVisible(false);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * Handles taps on rows built by ListRowBuilder. The tapped view's tag must be the row's
     * StockDataContext, because it is cast without a check.
     */
    View.OnClickListener itemButtonListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch(v.getId()) {
                // These ids open the stock-or-fund detail screen. Page type 1001 passes "real",
                // and every other page type passes "virtual".
                case 49:
                case 64: {
                    StockDataContext stockDataContext = (StockDataContext) v.getTag();
                    FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
                    fundRealCompoundData.setInnerCode(stockDataContext.getInnerCode());
                    fundRealCompoundData.setFundcode(stockDataContext.getStockCode());
                    fundRealCompoundData.setFundname(stockDataContext.getStockName());
                    fundRealCompoundData.setMarket(stockDataContext.getStockMarket());
                    if (FundSearchActivity.this.pageType == 1001) {
                        ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(stockDataContext.getStockMarket()),
                                stockDataContext.getInnerCode(), stockDataContext.getStockCode(), stockDataContext.getStockName(), stockDataContext.getStockMarket(), "real");
                    } else if (FundSearchActivity.this.pageType == 1003) {
                        ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(stockDataContext.getStockMarket()),
                                stockDataContext.getInnerCode(), stockDataContext.getStockCode(), stockDataContext.getStockName(), stockDataContext.getStockMarket(), "virtual");
                    } else {
                        ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(stockDataContext.getStockMarket()),
                                stockDataContext.getInnerCode(), stockDataContext.getStockCode(), stockDataContext.getStockName(), stockDataContext.getStockMarket(), "virtual");
                    }
                    break;
                }
                case R.id.btn_right: {
                    StockDataContext stockDataContext = (StockDataContext) v.getTag();
                    FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
                    fundRealCompoundData.setInnerCode(stockDataContext.getInnerCode());
                    fundRealCompoundData.setFundcode(stockDataContext.getStockCode());
                    fundRealCompoundData.setFundname(stockDataContext.getStockName());
                    fundRealCompoundData.setMarket(stockDataContext.getStockMarket());
                    // A canTrade of "1" routes by page type, and "0" refuses with a toast. Any
                    // other value, including null, routes the same way as "1", except under 1001,
                    // where moveFundBindStep() runs first and the trade screen opens only when it
                    // returns false.
                    if ("1".equals(stockDataContext.getCantrade())) {
                        if (FundSearchActivity.this.pageType == 1001) {
                            FundNavigator.openTabOperateDefault(fundRealCompoundData, 1);
                        } else if (FundSearchActivity.this.pageType == 1003) {
                            FundNavigator.openScheduleOperate(fundRealCompoundData, 3);
                        } else {
                            ActivityNavigator.submitFundCompound(stockDataContext.getInnerCode(), stockDataContext.getStockCode(), stockDataContext.getStockName(), stockDataContext.getStockMarket(), "fundPurchase", 1);
                        }
                    } else if ("0".equals(stockDataContext.getCantrade())) {
                        ToastTool.showToast("暂不支持该基金模拟交易");
                    } else if (FundSearchActivity.this.pageType == 1001) {
                        if (!moveFundBindStep()) {
                            FundNavigator.openTabOperateDefault(fundRealCompoundData, 1);
                        }
                    } else if (FundSearchActivity.this.pageType == 1003) {
                        FundNavigator.openScheduleOperate(fundRealCompoundData, 3);
                    } else {
                        ActivityNavigator.submitFundCompound(stockDataContext.getInnerCode(), stockDataContext.getStockCode(), stockDataContext.getStockName(), stockDataContext.getStockMarket(), "fundPurchase", 1);
                    }
                    break;
                }
            }
        }
    };
    /**
     * Shared by the search box, the title buttons, the three tab buttons and each result row's add
     * layout. An id not listed in the switch does nothing, and exceptions are printed, not thrown,
     * so a failed tap cannot end the activity.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                switch(v.getId()) {
                    case R.id.searchTextView:
                        FundSearchActivity.this.setKeyboardVisible(true);
                        break;
                    case R.id.fund_titleBackBtn:
                        FundSearchActivity.this.finish();
                        break;
                    // Each tab shows its own list layout and hides the other two. Its data is
                    // requested again only while its list is still empty, so a tab that has
                    // already loaded is not fetched twice.
                    case R.id.myStockBtn:
                        TabColorHelper.selectTab(1);
                        FundSearchActivity.this.myStockListLayout.setVisibility(View.VISIBLE);
                        FundSearchActivity.this.tradeListLayout.setVisibility(View.GONE);
                        FundSearchActivity.this.recentListLayout.setVisibility(View.GONE);
                        if(FundSearchActivity.this.myStockList.size() <= 0) {
                            ActivityNavigator.openMyStockByType("", 0, false);
                        }
                        break;
                    case R.id.tradeBtn:
                        TabColorHelper.selectTab(0);
                        FundSearchActivity.this.myStockListLayout.setVisibility(View.GONE);
                        FundSearchActivity.this.tradeListLayout.setVisibility(View.VISIBLE);
                        FundSearchActivity.this.recentListLayout.setVisibility(View.GONE);
                        if(FundSearchActivity.this.tradeChanceList.size() <= 0) {
                            ActivityNavigator.requestWithDialog(57, true);
                        }
                        break;
                    case R.id.recentBtn:
                        TabColorHelper.selectTab(2);
                        FundSearchActivity.this.myStockListLayout.setVisibility(View.GONE);
                        FundSearchActivity.this.tradeListLayout.setVisibility(View.GONE);
                        FundSearchActivity.this.recentListLayout.setVisibility(View.VISIBLE);
                        if (FundSearchActivity.this.recentList.size() <= 0) {
                            ActivityNavigator.requestCodesDialog(StockListManager.joinCodes(2));
                        }
                        break;
                }
            } catch(Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };
    /**
     * position indexes searchResults directly, since the adapter's getItem returns null. The size
     * check ignores taps while the list is empty.
     */
    AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
        @Instrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            if(FundSearchActivity.this.searchResults.size() > 0) {
                SearchResponse.SearchData data = FundSearchActivity.this.searchResults.get(position);
                FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
                fundRealCompoundData.setInnerCode(data.getInnerCode());
                fundRealCompoundData.setFundcode(data.getStockcode());
                fundRealCompoundData.setFundname(data.getStockname());
                fundRealCompoundData.setMarket(data.getMarket());
                // an entry whose fields cannot be read resets the result list
                try {
                    data.getInnercode();
                    data.getStockcode();
                    data.getStockname();
                    data.getMarket();
                } catch(Exception e) {
                    FundSearchActivity.this.searchResults.clear();
                    FundSearchActivity.this.adapter.notifyDataSetChanged();
                    FundSearchActivity.this.historyLayout.setVisibility(View.GONE);
                    return;
                }

                // Same routing as the row buttons, except that page type 1001 never runs the bind
                // step here.
                if ("1".equals(data.getCanTrade())) {
                    if (FundSearchActivity.this.pageType == 1001) {
                        FundNavigator.openTabOperateDefault(fundRealCompoundData, 1);
                    } else if (FundSearchActivity.this.pageType == 1003) {
                        FundNavigator.openScheduleOperate(fundRealCompoundData, 3);
                    } else {
                        ActivityNavigator.submitFundCompound(data.getInnerCode(), data.getStockcode(), data.getStockname(), data.getMarket(), "fundPurchase", 1);
                    }
                } else if ("0".equals(data.getCanTrade())) {
                    ToastTool.showToast("暂不支持该基金模拟交易");
                } else if (FundSearchActivity.this.pageType == 1001) {
                    FundNavigator.openTabOperateDefault(fundRealCompoundData, 1);
                } else if (FundSearchActivity.this.pageType == 1003) {
                    FundNavigator.openScheduleOperate(fundRealCompoundData, 3);
                } else {
                    ActivityNavigator.submitFundCompound(data.getInnerCode(), data.getStockcode(), data.getStockname(), data.getMarket(), "fundPurchase", 1);
                }
            }

        }
    };
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyword = s.toString().trim();
            FundSearchActivity.this.searchKeyword = keyword;
            if(!StringUtils.isEmpty(keyword)) {
                FundSearchActivity.this.searchFund(keyword);
            } else {
                Message message = new Message();
                message.what = 1;
                FundSearchActivity.this.messageHandler.sendMessage(message);
            }

        }
    };
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. View updates posted from the delete-repeat thread therefore still run
     * there.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch(msg.what) {
                    // Cases 0 and 1 have no break, so after the toast choice they fall into
                    // default, where the inner switch does the view work. Message 3 skips the
                    // toast step. For example, keyword "zz" with an empty reply gives message 0,
                    // which shows the toast and then an empty result list.
                    case 0:
                    case 1:
                        if(!StringUtils.isEmpty(FundSearchActivity.this.searchKeyword) && FundSearchActivity.this.searchResults.size() < 1) {
                            ToastTool.showToast("无此商品代码");
                        } else {
                            ToastTool.cancelToast();
                        }
                    default:
                        switch(msg.what) {
                            case 0:
                                FundSearchActivity.this.historyLayout.setVisibility(View.GONE);
                                FundSearchActivity.this.tradeLayout.setVisibility(View.GONE);
                                FundSearchActivity.this.searchListView.setVisibility(View.VISIBLE);
                                FundSearchActivity.this.adapter.notifyDataSetChanged();
                                break;
                            case 1:
                                FundSearchActivity.this.tradeLayout.setVisibility(View.VISIBLE);
                                FundSearchActivity.this.searchListView.setVisibility(View.GONE);
                                FundSearchActivity.this.adapter.notifyDataSetChanged();
                                break;
                            case 3:
                                // Returning here on an empty box also skips super.handleMessage.
                                // Otherwise one character before the cursor is removed, and that
                                // edit fires the watcher again.
                                if(StringUtils.isEmpty(FundSearchActivity.this.searchEdit.getText().toString())) {
                                    return;
                                }

                                int i = FundSearchActivity.this.searchEdit.getSelectionStart();
                                FundSearchActivity.this.searchEdit.getText().delete(i - 1, i);
                                break;
                        }
                }
            } catch (Exception e) {

            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.fund_search);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the adapter is attached, because it looks up searchListView.
        // initData runs last, because it writes to titleNameView, tradeLayout and searchEdit.
        super.onCreate(savedInstanceState);
        this.initViews();
        this.adapter = new FundSearchAdapter(this);
        this.searchListView.setAdapter(this.adapter);
        this.searchListView.setOnItemClickListener(this.resultItemClickListener);
        this.searchListView.setOnScrollListener(this.scrollListener);
        this.searchListView.setOnTouchListener(this.touchListener);
        this.myStockListLayout = (LinearLayout) this.findViewById(R.id.myStockListLayout);
        this.tradeListLayout = (LinearLayout) this.findViewById(R.id.tradeListLayout);
        this.recentListLayout = (LinearLayout) this.findViewById(R.id.recentListLayout);
        this.initData();
    }

    /**
     * Looks up the title, search box, list and tab views, and wires the text watcher and the
     * shared toolbar click listener to them.
     */
    private void initViews() {
        this.titleBackButton = this.findViewById(R.id.fund_titleBackBtn);
        this.titleShareButton = this.findViewById(R.id.fund_titleShareBtn);
        this.titleNameView = (TextView) this.findViewById(R.id.tv_titleName);
        this.searchEdit = (EditText) this.findViewById(R.id.searchTextView);
        this.searchEdit.addTextChangedListener(this.searchTextWatcher);
        this.searchEdit.setOnClickListener(this.toolbarClickListener);
        this.searchListView = (ListView) this.findViewById(R.id.searchListView);
        this.tradeLayout = (LinearLayout) this.findViewById(R.id.tradeLayout);
        this.myStockButton = (RelativeLayout) this.findViewById(R.id.myStockBtn);
        this.tradeButton = (RelativeLayout) this.findViewById(R.id.tradeBtn);
        this.recentButton = (RelativeLayout) this.findViewById(R.id.recentBtn);
        this.myStockButton.setOnClickListener(this.toolbarClickListener);
        this.tradeButton.setOnClickListener(this.toolbarClickListener);
        this.recentButton.setOnClickListener(this.toolbarClickListener);
        this.titleBackButton.setOnClickListener(this.toolbarClickListener);
        this.titleShareButton.setOnClickListener(this.toolbarClickListener);
        this.historyLayout = (RelativeLayout) this.findViewById(R.id.histroySearchLayout);

    }

    private void initData() {
        // The saved-list and trade-chance requests are sent up front, while the recent list is
        // fetched only when its tab is tapped. The screen starts with tab 1 highlighted, the tab
        // area visible and the result list hidden.
        this.pageType = this.initRequest.getType();
        if (pageType == 1001) {
            // 实盘买卖，选择基金入口
            this.itemViewType = 49;
            this.titleNameView.setText("实盘买入基金");
        } else if (pageType == 1003) {
            this.itemViewType = 64;
            this.titleNameView.setText("新增定投");
        } else {
            this.itemViewType = 49;
            this.titleNameView.setText("模拟买入基金");
        }
        this.titleShareButton.setVisibility(View.GONE);
        TabColorHelper.init(this, this.tabTextIds, this.tabLineIds);
        TabColorHelper.selectTab(1);
        this.setKeyboardVisible(false);
        ActivityNavigator.openMyStockByType("", 0, false);
        ActivityNavigator.requestWithDialog(57, true);
        this.tradeLayout.setVisibility(View.VISIBLE);
        this.searchListView.setVisibility(View.GONE);
        this.searchEdit.setHint("搜索基金代码/全拼/首字母");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds the static TabColorHelper to this activity's tab ids on every resume, before
        // any tab click selects through it.
        TabColorHelper.init(this, this.tabTextIds, this.tabLineIds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles keys of the activity's own keyboard. Every edit made here fires the watcher and so
     * starts or clears a search.
     */
    @Override
    protected void onKeyClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.COMMAND_SEARCH_123) {
            this.toggleMode();
        } else if(viewId == R.id.COMMAND_SEARCH_ABC) {
            this.toggleMode();
        } else if(viewId == R.id.COMMAND_SEARCHCLOSE) {
            this.setKeyboardVisible(false);
        } else if(viewId == R.id.COMMAND_DELETE) {
            if(StringUtils.isEmpty(this.searchEdit.getText().toString())) {
                return;
            }

            int i = this.searchEdit.getSelectionStart();
            // The i > 0 check leaves the text unchanged when the cursor is at position 0.
            if (i > 0) {
                this.searchEdit.getText().delete(i - 1, i);
            }
        } else if(viewId == R.id.COMMAND_DELETEALL) {
            this.searchEdit.getText().clear();
        } else if(viewId == R.id.COMMAND_SEARCH) {
        } else {
            // Any other key inserts its own label at the cursor. For example, the key "1" with the
            // cursor at 2 in "00" gives "001".
            int selectionStart = this.searchEdit.getSelectionStart();
            this.searchEdit.getText().insert(selectionStart, ((TextView) v).getText());
        }

    }

    @Override
    protected void onDeleteTouch(View v, MotionEvent ev) {
        if(v.getId() == R.id.COMMAND_DELETE) {
            FundSearchActivity.deleteRepeating = true;
            switch(ev.getAction()) {
                // 0 is MotionEvent.ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL. A
                // press starts the repeat thread, and a release or cancel stops it.
                case 0:
                    // keeps deleting while the delete key is held down
                    final int serial = ++FundSearchActivity.deleteRepeatSerial;
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // This thread runs until deleteRepeating is cleared by key release or
                            // onStop, or a newer press starts another thread; each pass posts
                            // message 3, so one character is deleted about every 300 ms on the main thread.
                            while(FundSearchActivity.deleteRepeating && serial == FundSearchActivity.deleteRepeatSerial) {
                                Message message = new Message();
                                message.what = 3;
                                FundSearchActivity.this.messageHandler.sendMessage(message);

                                try {
                                    Thread.sleep(300L);
                                } catch(InterruptedException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }

                        }
                    })).start();
                    break;
                case 1:
                case 3:
                    FundSearchActivity.deleteRepeating = false;
                    break;
            }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the shared flag here ends any repeat thread that is still running once the
        // screen is no longer visible.
        FundSearchActivity.deleteRepeating = false;
    }

    @Override
    protected void refreshData() {
    }

    private void searchFund(String keyword) {
        // Queues request 214 with the keyword as q and a fixed market of "8". The reply reaches
        // updateViewData's 214 branch.
        List<KeyValueData> params = new ArrayList();
        params.add(new KeyValueData("q", keyword));
        params.add(new KeyValueData("market", "8"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(214);
        requestContext.setKeyValueDatas(params);
        this.addRequestToRequestCache(requestContext);
    }


    @Override
    protected void updateViewData(int requestId, String result) {
        // Dispatches each reply by request id. Every branch that fails to parse returns without
        // touching the current lists.
        super.updateViewData(requestId, result);
        if(requestId == 30) {
            CommonData data = CommonResponseParser.parseCommonData(result);
            if(data == null) {
                return;
            }

            // On success, currentInnerCode is added to StockListManager list 0, and the stored add
            // button is marked done and disabled. Otherwise the server's info text is shown.
            if(data.isSuccessBoo()) {
                StockListManager.addCode(this.currentInnerCode, 0);
                if(this.addButtonImage != null) {
                    this.addButtonImage.setBackgroundResource(R.drawable.addsuccess);
                }

                if(this.addButtonView != null) {
                    this.addButtonView.setEnabled(false);
                }

                ToastTool.showToast("已添加自选 ");
            } else {
                ToastTool.showToast(data.getInfo());
            }
        }  else if (requestId == 212) {
            // A parsed list replaces myStockList, rebuilds its rows with itemViewType, and is
            // handed to StockListManager.
            List<StockDataContext> list = StockListParser.parseStockDataList(requestId, result);
            if (null != list) {
                myStockList = list;
                ListRowBuilder.fillStockRows((Activity) this, myStockListLayout, R.layout.item_fund_collect, myStockList, itemViewType, itemButtonListener);
                StockListManager.addStocks(list);
            }
        } else if (requestId == 215) {
            FundRecentResponse data = FundJsonResolver.parseFundRecent(result);
            if (data != null) {
                List<StockDataContext> recentStocks = data.getStockDataList();
                // Only a non-empty list replaces recentList. An empty reply keeps the earlier
                // rows, and while recentList stays empty, tapping the tab requests it again.
                if (recentStocks != null && recentStocks.size() != 0) {
                    recentList = recentStocks;
                    ListRowBuilder.fillStockRows((Activity) this, recentListLayout, R.layout.item_fund_collect, recentList, itemViewType, itemButtonListener);
                }
            }
        } else if(requestId == 57) {
            List<TradeChanceStock> chanceStocks = GeniusDataResolver.parseTradeChanceList(result);
            if (chanceStocks != null) {
                // Builds a fresh list on each reply, so stale entries do not linger. Only stocks
                // whose market string is "20" or "19" are kept, and their rows use view type 21,
                // not itemViewType.
                tradeChanceList = new ArrayList<>();
                for (TradeChanceStock stock : chanceStocks) {
                    if ("20".equals(stock.getStockMarket()) || "19".equals(stock.getStockMarket())) {
                    tradeChanceList.add(stock);
                    }
                }
                ListRowBuilder.fillStockRows((Activity) this, tradeListLayout, R.layout.tradechance, tradeChanceList, 21, itemButtonListener);
            }
        } else if (requestId == 214) {
            SearchResponse data = FundJsonResolver.parseSearch(result);
            // A search reply is applied only if its key still equals the current trimmed box text, so a
            // slow reply for an older keyword cannot overwrite results for newer typing.
            if (data != null && searchEdit.getText().toString().trim().equals(data.getSearchKey())) {
                // The reply's list replaces the old one, and message 0 then lets the handler
                // choose the toast and refresh the adapter.
                searchResults = data.getSearchList();
                Message msg = new Message();
                msg.what = 0;
                messageHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Shows searchResults as rows. It reads the activity's list live, so a notifyDataSetChanged
     * call is enough after the list is replaced.
     */
    private class FundSearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public FundSearchAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return FundSearchActivity.this.searchResults.size();
        }

        /**
         * getItem and getItemId return fixed values because the click listener reads searchResults
         * by position, not through the adapter.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FundSearchActivity.ResultViewHolder holder;
            // Rows are recycled: a new view caches its children in a ResultViewHolder tag, and a
            // reused view reads them back.
            if(convertView == null) {
                holder = new FundSearchActivity.ResultViewHolder();
                convertView = this.inflater.inflate(R.layout.searchitem, (ViewGroup) null);
                holder.searchStockView = (TextView) convertView.findViewById(R.id.search_stockView);
                holder.clearSearchButton = (TextView) convertView.findViewById(R.id.clearSearchBtn);
                holder.addButton = (ImageView) convertView.findViewById(R.id.search_btn);
                holder.addButtonLayout = (RelativeLayout) convertView.findViewById(R.id.search_btnLayout);
                holder.marketLabel = (TextView) convertView.findViewById(R.id.marketImg);
                convertView.setTag(holder);
            } else {
                holder = (FundSearchActivity.ResultViewHolder) convertView.getTag();
            }

            try {
                SearchResponse.SearchData data = FundSearchActivity.this.searchResults.get(position);
                holder.searchStockView.setVisibility(View.VISIBLE);
                holder.clearSearchButton.setVisibility(View.GONE);
                // For example, name "ABC" with code "000001" gives "ABC  ( 000001 )". A name
                // longer than 16 characters switches the text to 12sp.
                String text = data.getStockname() + "  ( " + data.getStockcode() + " )";
                if(data.getStockname() != null && data.getStockname().length() > 16) {
                    holder.searchStockView.setTextSize(12.0F);
                } else {
                    holder.searchStockView.setTextSize(16.0F);
                }

                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                ColorStateList csl = this.context.getResources().getColorStateList(R.color.color_quote_value_red);
                BackgroundColorSpan highlightSpan = new BackgroundColorSpan(csl.getDefaultColor());
                ForegroundColorSpan whiteSpan = new ForegroundColorSpan(-1);
                // Pattern.quote makes the keyword match literally, so characters such as "." are
                // not regex syntax. For example, keyword "00" in "ABC  ( 000001 )" finds two
                // non-overlapping matches, the first four digits of the code, and both get
                // highlighted.
                Pattern pattern = Pattern.compile(Pattern.quote(FundSearchActivity.this.searchKeyword));
                Matcher matcher = pattern.matcher(text);

                // An empty keyword would match at every position, so the loop stops on empty. Each
                // find makes new span objects, so every match stays highlighted.
                while(matcher.find() && !FundSearchActivity.this.searchKeyword.equals("")) {
                    highlightSpan = new BackgroundColorSpan(csl.getDefaultColor());
                    whiteSpan = new ForegroundColorSpan(-1);
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and color -1 is opaque white text over
                    // the red highlight.
                    spannable.setSpan(highlightSpan, matcher.start(), matcher.end(), 33);
                    spannable.setSpan(whiteSpan, matcher.start(), matcher.end(), 33);
                }

                holder.searchStockView.setText(spannable);
                // The add button's image and enabled state follow whether list 0 in
                // StockListManager holds the code. Both views are then set GONE, and the market
                // label always shows the fund label and color.
                if(StockListManager.containsCode(data.getInnercode(), 0)) {
                    holder.addButton.setBackgroundResource(R.drawable.addsuccess);
                    holder.addButtonLayout.setEnabled(false);
                } else {
                    holder.addButton.setBackgroundResource(R.drawable.add);
                    holder.addButtonLayout.setEnabled(true);
                }

                holder.addButton.setTag(data);
                holder.addButtonLayout.setTag(holder.addButton);
                holder.addButtonLayout.setOnClickListener(FundSearchActivity.this.toolbarClickListener);
                holder.addButton.setVisibility(View.GONE);
                holder.addButtonLayout.setVisibility(View.GONE);
                holder.marketLabel.setVisibility(View.VISIBLE);
                holder.marketLabel.setText("基金");
                holder.marketLabel.setBackgroundColor(FundSearchActivity.this.getResColor(R.color.color_fund));
            } catch(Exception e) {
                holder.searchStockView.setText("");
            }

            return convertView;
        }
    }

    /**
     * Holds one result row's child views. It is stored as that row's tag so a recycled view skips
     * the lookups.
     */
    public final class ResultViewHolder {
        TextView searchStockView;
        TextView clearSearchButton;
        ImageView addButton;
        TextView marketLabel;
        RelativeLayout addButtonLayout;

        public ResultViewHolder() {
        }
    }
}
