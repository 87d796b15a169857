/*
 * Shows the user's watchlist in a pull-to-refresh list, or an add-stock panel with up to six
 * recommended stocks when the list is empty. Load, refresh, header and button actions re-request
 * the watchlist through ActivityNavigator, and each response comes back into onDataResponse keyed
 * by request code. For codes 32 and 47 the rows are parsed and grouped by market, then narrowed to
 * one market, reordered by the server's "autorank" market order, or sorted, before setStockList
 * hands them to the adapter. The header state (sortField, sortDirection, groupIndex, autoRankFlag)
 * is changed by sortClickListener and only takes effect when the next response is applied. A
 * long-press popup posts delete or pin messages back to the handler field.
 */
package com.priroren.stock.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.main.QuoteActivity;
import com.priroren.stock.activity.pager.LocalSearchActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.QuantHelper;
import com.priroren.stock.data.entity.GetUserStockSign;
import com.priroren.stock.data.entity.QuoteDetailsStockSourceList;
import com.priroren.stock.data.entity.StockComparator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.event.IntHolder;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.greendao.entity.TradeTabEntity;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.log.Validator;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.tool.SineBounceInterpolator;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.MaterialGuideViewRectangle;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.ui.component.StockActionPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自选股
 */
public class MyStockFragment extends BaseLazyFragment implements OnClickListener
{
    /**
     * Header labels; stockNameText shows "全部" or the selected market's name, while the other two
     * show the fixed sortLabels texts.
     */
    private TextView stockNameText, newPriceText, changeRateText;
    /**
     * Sort indicators: stockRiseImg is shown while sorting by change rate (field 0) and
     * blockRiseImg while sorting by newest price (field 1); the *Sign views take their place when
     * that column is not sorted.
     */
    private ImageView stockRiseImg, blockRiseImg, stockRiseSign, blockRiseSign, stockNameSign;
    private LinearLayout newPriceLayout, rateLayout;
    private TextView footerText;
    /**
     * Rows of the last applied response; with no market filter it is replaced by the
     * genius-ordered list, and hasMainStocks/refreshIfEmpty read it to tell whether the watchlist
     * is empty.
     */
    private List<StockDataContext> mainStocks = new ArrayList<>();

    /**
     * Filled from the response only when the watchlist is empty; showRecommend uses the first six,
     * and the add-all button sends all their inner codes with request code 30.
     */
    private List<StockDataContext> recommendStocks = new ArrayList<>();
    /**
     * Backing list of the adapter; every row position used by the handler, the long-press popup
     * and click handlers indexes into it, and setStockList swaps the whole reference rather than
     * copying.
     */
    private List<StockDataContext> stockList = new ArrayList<>();
    /**
     * Rows shown before the latest response, used by getView as the baseline for the price-change
     * flash; getView writes the new change rate into these objects so each change flashes once.
     */
    private List<StockDataContext> lastStockList = new ArrayList<>();
    /**
     * Market key to stocks, filled by StockListParser; groupIndex addresses it by position through
     * keyAt, not by market key.
     */
    private SparseArray<List<StockDataContext>> groupedStocks = new SparseArray<>();
    /**
     * Market keys in the order given by the response's "autorank" array, limited to keys present
     * in stocksByGroup; stays null until a response carries that array.
     */
    private List<Integer> autoRankOrder = null;
    /**
     * Rebuilt empty on each 32/47 response before parsing, and read by parseAutoRank and the
     * genius ordering in onDataResponse.
     */
    private SparseArray<List<StockDataContext>> stocksByGroup;
    private MyStockAdapter stockAdapter;
    private View footerView;
    private LinearLayout noMystockLayout;
    private LayoutInflater layoutInflater;
    /**
     * Time of the last refresh request, used by onRefresh to drop pulls within 6 seconds; onResume
     * sets it to 0 so the first pull after resuming always requests.
     */
    private long lastRequestTime;
    private int lastRequestType;
    private LinearLayout addMyStockLayout;
    private LinearLayout recommandStockLayout;
    private View emptyLine;
    private ImageView addMarketIcon;
    private TextView addTip1, addTip2, addTip3;
    private LinearLayout changeRecommendLayout, addAllButton;
    private LinearLayout stockLayout1, stockLayout2, stockLayout3, stockLayout4, stockLayout5, stockLayout6;
    private TextView recommandStockName1, recommandStockName2, recommandStockName3, recommandStockName4, recommandStockName5,
            recommandStockName6;
    private TextView recommandReason1, recommandReason2, recommandReason3, recommandReason4, recommandReason5, recommandReason6;
    MaterialGuideViewRectangle guideView;
    /**
     * toggleSort yields 1 first and then 0; getRiseIcon maps 0 to the rise image and any other
     * value to the fall image.
     */
    private int sortDirection = -1;//排序方向：-1没排序
    private int sortField = -1;//排序字段：-1不排序，0涨跌幅，1最新价
    /**
     * Position into groupedStocks' keys, cycled by tapping the name header.
     */
    private int groupIndex = -1;//市场组合，-1为全部
    /**
     * 1 means genius ordering is on; any other value is off. The value is stored in preferences
     * under "auto_rank".
     */
    private int autoRankFlag = -1;//天才排序
    private LinearLayout geniusSortLayout;
    private ImageView geniusSortIcon;//天才排序按钮图标
    private LinearLayout stockNameTitle;
    private RelativeLayout titleLayout;
    private String[] sortLabels = new String[]{"全部", "最新价", "涨跌幅", "涨跌额", "总市值"};
    /**
     * Sent as the last argument of the pin request when genius ordering is on, and exposed through
     * getAutoNum.
     */
    private int autoNum = 0;//服务端返回的天才排序数值
    /**
     * Holding marks from request 458; getView shows a "持仓" badge for a row whose inner code
     * matches an entry with sign 1.
     */
    private List<GetUserStockSign.ListBean> signList = new ArrayList<>();

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    public final class ViewHolder {
        TextView nameCodeTv;
        TextView bestNewPriceTv;
        TextView upDownValueTv;
        TextView stockSignImg;
        TextView marketImgTv;
        TextView delayImgTv;
        TextView codeValueTv;
        View shapeDelay;
        View shapeMarket;
        View stockSign;
        TextView tagTv1;
        TextView tagTv2;
        View dividerLine;
        FrameLayout itemLayout;
        TextView usTagTv1, usTagTv2;
        RelativeLayout shapeUsTag1, shapeUsTag2;
        TextView usUpdownRateTv, usTagPriceTv;
        LinearLayout changeBgLayout;
    }

    /**
     * 初始化
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter is created here, after onCreateView has bound the views, so data arriving
        // through onDataResponse has an adapter to notify; the footer shows the server hint text
        // set later in onDataResponse.
        super.onActivityCreated(savedInstanceState);
        // 设置自定义的Adapter，适配ListView
        stockAdapter = new MyStockAdapter(activity);
        listView.setAdapter(stockAdapter);
        // Paging is turned off because onLoadMore does nothing for this list.
        refreshLayout.setScrollLoadEnabled(false);
        layoutInflater = LayoutInflater.from(activity);
        footerView = layoutInflater.inflate(R.layout.footer_mystock, null);
        footerText = (TextView) footerView.findViewById(R.id.footerText);
        listView.addFooterView(footerView);
        listView.setDivider(null);
        initItemLongClick();
        initLazyLoad();
        // Runs last because it sets the image of geniusSortIcon, which initViews bound earlier.
        restoreGeniusSort();
    }

    /**
     * initViews must run before the listeners are attached, since every view field is null until
     * it is bound; initFilterViews then draws the header from the current sort fields, which
     * belong to the fragment and survive a rebuilt view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zixuan, null, false);
        initViews(view);
        addTip1.setOnClickListener(this);
        addTip2.setOnClickListener(this);
        addTip3.setOnClickListener(this);
        changeRecommendLayout.setOnClickListener(this);
        addAllButton.setOnClickListener(this);
        stockLayout1.setOnClickListener(this);
        stockLayout2.setOnClickListener(this);
        stockLayout3.setOnClickListener(this);
        stockLayout4.setOnClickListener(this);
        stockLayout5.setOnClickListener(this);
        stockLayout6.setOnClickListener(this);
        initFilterViews();
        return view;
    }

    /**
     * Binds every view field from the inflated layout, including the inherited refreshLayout; the
     * six stockLayout/recommandStockName/recommandReason triples form the recommendation slots
     * filled by showRecommend.
     */
    private void initViews(View view) {
        refreshLayout = (PullToRefreshListView) view.findViewById(R.id.dataListView);
        noMystockLayout = (LinearLayout) view.findViewById(R.id.noMystockLayout);
        titleLayout = (RelativeLayout) view.findViewById(R.id.zixuanTitleLayout);
        stockNameTitle = (LinearLayout) view.findViewById(R.id.stockNameTitle);//股票名称表头
        stockNameText = (TextView) view.findViewById(R.id.stockName);
        newPriceText = (TextView) view.findViewById(R.id.newPrice);
        changeRateText = (TextView) view.findViewById(R.id.changeRate);
        geniusSortIcon = (ImageView) view.findViewById(R.id.iv_genius_sort);
        geniusSortLayout = (LinearLayout) view.findViewById(R.id.geniusSortLayout);//天才排序
        stockRiseImg = (ImageView) view.findViewById(R.id.stockRiseImg);
        blockRiseImg = (ImageView) view.findViewById(R.id.blockRiseImg);
        stockRiseSign = (ImageView) view.findViewById(R.id.stockRiseSign);
        blockRiseSign = (ImageView) view.findViewById(R.id.blockRiseSign);
        stockNameSign = (ImageView) view.findViewById(R.id.stockNameSign);
        newPriceLayout = (LinearLayout) view.findViewById(R.id.newPriceLayout);
        rateLayout = (LinearLayout) view.findViewById(R.id.rateLayout);

        addMarketIcon = (ImageView) view.findViewById(R.id.iv_market_add);
        addTip1 = (TextView) view.findViewById(R.id.tv_add_mystock_tip1);
        addTip2 = (TextView) view.findViewById(R.id.tv_add_mystock_tip2);
        addTip3 = (TextView) view.findViewById(R.id.tv_add_mystock_tip3);
        changeRecommendLayout = (LinearLayout) view.findViewById(R.id.ll_change_recommendation);
        addAllButton = (LinearLayout) view.findViewById(R.id.ll_addall_mystock_btn);//一键添加

        addMyStockLayout = (LinearLayout) view.findViewById(R.id.addMyStockLayout);
        recommandStockLayout = (LinearLayout) view.findViewById(R.id.recommandStockLayout);

        stockLayout1 = (LinearLayout) view.findViewById(R.id.stockLayout1);
        stockLayout2 = (LinearLayout) view.findViewById(R.id.stockLayout2);
        stockLayout3 = (LinearLayout) view.findViewById(R.id.stockLayout3);

        stockLayout4 = (LinearLayout) view.findViewById(R.id.stockLayout4);
        stockLayout5 = (LinearLayout) view.findViewById(R.id.stockLayout5);
        stockLayout6 = (LinearLayout) view.findViewById(R.id.stockLayout6);

        recommandStockName1 = (TextView) view.findViewById(R.id.recommand_stock1);
        recommandStockName2 = (TextView) view.findViewById(R.id.recommand_stock2);
        recommandStockName3 = (TextView) view.findViewById(R.id.recommand_stock3);

        recommandStockName4 = (TextView) view.findViewById(R.id.recommand_stock4);
        recommandStockName5 = (TextView) view.findViewById(R.id.recommand_stock5);
        recommandStockName6 = (TextView) view.findViewById(R.id.recommand_stock6);

        recommandReason1 = (TextView) view.findViewById(R.id.recommand_reason1);
        recommandReason2 = (TextView) view.findViewById(R.id.recommand_reason2);
        recommandReason3 = (TextView) view.findViewById(R.id.recommand_reason3);
        recommandReason4 = (TextView) view.findViewById(R.id.recommand_reason4);
        recommandReason5 = (TextView) view.findViewById(R.id.recommand_reason5);
        recommandReason6 = (TextView) view.findViewById(R.id.recommand_reason6);

        emptyLine = view.findViewById(R.id.emptyLine);
    }

    /**
     * 恢复天才排序为上次的选项
     */
    private void restoreGeniusSort() {
        // Only the stored value 1 turns genius ordering on; any other value is treated as off.
        autoRankFlag = PrefsHelper.getInt2(activity, "auto_rank");
        if (autoRankFlag == 1) {
            geniusSortIcon.setImageResource(R.drawable.market_sort_selected);
        } else {
            geniusSortIcon.setImageResource(R.drawable.market_sort_unselected);
        }
    }

    private void initItemLongClick() {
        // The list width is measured once, when the listener is installed, and reused for every
        // popup.
        int width = StringUtils.getViewWidth(listView);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row has position stockList.size(), so long-pressing it, or an invalid
                // position, is ignored and the event is not consumed.
                if (-1 != position && position < stockList.size()) {
                    // The popup is told whether the list is in its default state, meaning all
                    // markets and no sort; the handler is passed so it can post delete (0) or pin
                    // (1) messages back with the row position in arg1.
                    boolean hideOperations = groupIndex != -1 || sortDirection != -1 || sortField != -1;
                    StockActionPopup popup = new StockActionPopup(activity, view, position, width, hideOperations, handler);
                    popup.show();
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    /**
     * Posts IntHolder(0) on the EventBus only when the preference flag stored under the current
     * user id is false, the lazy load has happened and there is at least one row.
     */
    private void postStockEvent() {
        final PrefsHelper helper = new PrefsHelper(activity);
        if (!helper.getBoolean(UserManager.getUserId()) && lazyLoaded && stockList.size() > 0) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntHolder(0));
        }
    }

    /**
     * The stock is read before it is removed because, after removal, the same position points at
     * the next row. The row is dropped locally first so the list updates at once, and toggleWatch
     * is then called with 0 for that inner code and market.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            int position = msg.arg1;
            switch (what) {
                case 0://删除
                    StockDataContext stock = stockList.get(position);
                    stockList.remove(position);
                    stockAdapter.notifyDataSetChanged();
                    StockListManager.toggleWatch(stock.getInnerCode(), stock.getStockMarket(), 0, null, activity);
                    break;
                case 1://置顶
                    moveToTop(position);
                    break;
            }

        }
    };

    /**
     * With genius ordering on, the stock moves to the first row of its own rank market so market
     * blocks stay together; otherwise it goes to the top. Example: rows [A(m1), B(m2), C(m2)],
     * pinning C: findRankIndex(m2) returns 1, C is removed from index 2 and inserted at 1, giving
     * [A, C, B]. The index is found before removal, and since the stock itself matches, it is
     * never past its own position and stays valid afterwards.
     */
    private void moveToTop(int position) {
        if (!StringUtils.isEmpty(stockList)) {
            StockDataContext stock = stockList.get(position);
            if (autoRankFlag == 1) {
                int rankIndex = findRankIndex(stock.getRankmarket());//查找置顶的市场
                stockList.remove(position);
                stockList.add(rankIndex, stock);
            } else {
                stockList.remove(position);
                stockList.add(0, stock);
            }
            stockAdapter.notifyDataSetChanged();
            int autorankDegree = 0;
            if (autoRankFlag == 1) {
                autorankDegree = autoNum;
            }
            // Sends the whole new order as request 96, with autoNum as the degree only when genius
            // ordering is on and 0 otherwise.
            StockListManager.addRequest(activity, 96, StockListManager.joinInnerCodes(stockList), "", autorankDegree);
            ToastTool.showToast("已置顶");
        }
    }

    /**
     * Linear scan for the first row whose rank market equals rank; returns -1 on an empty list or
     * when nothing matches.
     */
    private int findRankIndex(int rank) {
        if (!StringUtils.isEmpty(stockList)) {
            for (int i = 0; i < stockList.size(); i++) {
                if (rank == stockList.get(i).getRankmarket()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Offline with no rows, the cached response stored under 32 is replayed through onDataResponse
     * so the list is not blank; any exception while reading the cache is swallowed so resuming
     * still completes.
     */
    @Override
    public void onResume() {
        super.onResume();
        lastRequestTime = 0;
        lastRequestType = 32;
        if (!NetworkUtil.isNetworkAvailable() && StringUtils.isEmpty(stockList)) {
            try {
                TradeTabEntity entity = DaoFactory.createQuoteActivityDao().getCache(32, getClass().getName());
                if (entity != null) {
                    onDataResponse(32, entity.getData());
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * True when the last applied response held at least one row.
     */
    public boolean hasMainStocks() {
        return !StringUtils.isEmpty(mainStocks);
    }

    /**
     * 初始化分组和三个title
     */
    private void initFilterViews() {
        // A tag of -1 on a header view makes sortClickListener treat the tap as a header action; a
        // non-negative tag would be read as a row index into stockList.
        stockNameText.setText(sortLabels[0]);
        newPriceText.setText(sortLabels[1]);
        changeRateText.setText(sortLabels[2]);
        // The same visibility rules are repeated in sortClickListener; both must stay in step with
        // sortField values -1, 0 and 1.
        if (sortField < 0) {//没有排序
            stockNameSign.setVisibility(View.VISIBLE);
            stockRiseSign.setVisibility(View.VISIBLE);
            blockRiseSign.setVisibility(View.VISIBLE);
            blockRiseImg.setVisibility(View.GONE);
            stockRiseImg.setVisibility(View.GONE);
        } else {//已排序，根据排序字段进行图片变换
            if (sortField == 0) {//涨跌幅
                blockRiseImg.setVisibility(View.GONE);
                stockRiseImg.setVisibility(View.VISIBLE);
                stockRiseSign.setVisibility(View.GONE);
                blockRiseSign.setVisibility(View.VISIBLE);
            } else if (sortField == 1) {//最新价
                blockRiseImg.setVisibility(View.VISIBLE);
                stockRiseImg.setVisibility(View.GONE);
                blockRiseSign.setVisibility(View.GONE);
                stockRiseSign.setVisibility(View.VISIBLE);
            }
            stockNameSign.setVisibility(View.VISIBLE);
            blockRiseImg.setImageResource(getRiseIcon(sortDirection));
            stockRiseImg.setImageResource(getRiseIcon(sortDirection));
        }

        rateLayout.setTag(-1);
        rateLayout.setOnClickListener(sortClickListener);

        newPriceLayout.setTag(-1);
        newPriceLayout.setOnClickListener(sortClickListener);

        stockNameTitle.setTag(-1);
        stockNameTitle.setOnClickListener(sortClickListener);

        geniusSortLayout.setTag(-1);
        geniusSortLayout.setOnClickListener(sortClickListener);
    }

    /**
     * lastStockList is seeded only when it is empty, so the first data has itself as the flash
     * baseline and no row flashes on the first render. The refresh animation is then stopped and
     * the event check in postStockEvent runs.
     */
    public void setStockList(List<StockDataContext> stockList) {
        this.stockList = stockList;
        if (lastStockList == null || lastStockList.size() == 0) {
            lastStockList = stockList;
        }
        stockAdapter.notifyDataSetChanged();
        stopRefresh();
        postStockEvent();

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<StockDataContext> getMainStocks() {
        return mainStocks;
    }

    /**
     * Example: a pull 4000 ms after the last request gives 4000 < 6000, so only the animation
     * stops; after onResume lastRequestTime is 0, so the interval is large and a request is made.
     * A zero or negative interval also requests.
     */
    @Override
    protected void onRefresh() {
        long interval = System.currentTimeMillis() - lastRequestTime;
        if (interval < 6000 && interval > 0) {//刷新太频繁，则不刷新，而是把刷新动画停掉
            stopRefresh();
        } else {
            activity.setReStartRequestBoo(true);
            ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
            ActivityNavigator.requestFragment();
            lastRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * Empty because scroll loading is turned off in onActivityCreated.
     */
    @Override
    protected void onLoadMore() {
        //自选股没有加载更多
    }

    /**
     * The guard skips the footer row; the full visible list is handed to
     * QuoteDetailsStockSourceList before jumping to the tapped stock.
     */
    @Override
    protected void onListItemClick(int position) {
        Logger.logErrorDefault("itemClick time " + System.currentTimeMillis());
        int size = stockList.size();
        if (size > 0 && position < size) {
            StockDataContext stock = stockList.get(position);
            QuoteDetailsStockSourceList.setStockSourceList(stockList);
            StockMarketUtil.jumpToStock(stock);
        }
    }

    /**
     * 数据请求返回
     */
    public void onDataResponse(int requestCode, String result) {
        // Codes 32 and 47 carry the watchlist, 30 follows an add-all, 458 carries holding marks,
        // and 31 triggers a reload when nothing is shown.
        if (requestCode == 32 || requestCode == 47) {
            // A new map is made for each response so markets from an earlier response do not
            // linger; groupedStocks, by contrast, is the same object handed to the parser each
            // time.
            stocksByGroup = new SparseArray<>();
            List<StockDataContext> stockList = StockListParser.parseRankedStockData(requestCode, result, groupedStocks, stocksByGroup);
            // Must run after parsing, because it keeps only autorank markets that the parser put
            // into stocksByGroup.
            parseAutoRank(result);
            if (requestCode == 32) {
                // Only the full-list code 32 passes the parser's update time to the activity.
                activity.stopRefresh(StockListParser.updateTime);
            }
            // A null result leaves the old rows and the cache untouched and just ends the refresh
            // animation.
            if (stockList == null) {
                stopRefresh();
                return;
            }
            // The raw result is cached under 32 even for code 47, which is the key onResume reads
            // when offline.
            DaoFactory.createQuoteActivityDao().saveCache(32, getClass().getName(), result);
            // The rows currently shown become the flash baseline, but an empty current list never
            // replaces it.
            if (!StringUtils.isEmpty(this.stockList)) {
                lastStockList = this.stockList;
            }
            // An empty watchlist switches to the add-stock panel, parses the recommendations from
            // the same result and hides the activity's edit button; resetGroupIfInvalid then
            // clears any market filter, since with zero markets every groupIndex of 0 or more is
            // out of range.
            if (stockList.size() <= 0) {
                mainStocks = stockList;
                setStockList(stockList);
                if (guideView != null) {
                    guideView.dismiss();
                }
                refreshLayout.setVisibility(View.GONE);
                noMystockLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                recommendStocks = StockListParser.parseRecommends(result);
                showRecommend();
                ((QuoteActivity) activity).setEditVisible(false);
                resetGroupIfInvalid();
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                noMystockLayout.setVisibility(View.GONE);
                ((QuoteActivity) activity).setEditVisible(true);
                // The hint from the parser becomes a tappable footer that opens the hint URL in
                // WebActivity; the static hint fields are cleared right after so a later response
                // does not reuse them.
                if (!StringUtils.isEmpty(StockListParser.hintText)) {
                    Drawable nav_up = activity.getResources().getDrawable(R.drawable.find_arrow_gray);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    footerText.setCompoundDrawables(null, null, nav_up, null);
                    footerText.setText(StockListParser.hintText + " ");
                    final String url = StockListParser.hintUrl;
                    footerText.setOnClickListener(new OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            ActivityRequestContext context = new ActivityRequestContext();
                            context.setRequestID(-1);
                            context.setUrl(url);
                            activity.moveNextActivity(
                                    WebActivity.class, context);
                        }
                    });
                }
                StockListParser.hintText = null;
                StockListParser.hintUrl = null;

                activity.showSuccessToast(true, requestCode);
                //显示市场标题
                if (groupedStocks.size() <= 1) {
                    stockNameSign.setVisibility(View.GONE);
                } else {
                    stockNameSign.setVisibility(View.VISIBLE);
                }
                mainStocks = stockList;//记录所有数据
                // groupIndex is a position. Example: keys {1, 2, 5} with groupIndex 2 select
                // keyAt(2) = 5, so only market 5's rows are shown. Out of range, the filter is
                // reset and the full list stays shown.
                if (groupIndex >= 0) {//根据市场筛选
                    if (groupIndex < groupedStocks.size() && groupedStocks.get(groupedStocks.keyAt(groupIndex)) != null) {
                        stockList = groupedStocks.get(groupedStocks.keyAt(groupIndex));
                        stockNameText.setText(StockMarketUtil.getMarketName(groupedStocks.keyAt(groupIndex)));
                    } else {
                        resetGroupIfInvalid();
                    }

                } else {//全部市场

                    // The flag is read again from preferences. With genius ordering, the rows are
                    // rebuilt by concatenating each market's list in autoRankOrder order, e.g. [5,
                    // 1] puts every market 5 row before the market 1 rows; markets absent from
                    // autoRankOrder are left out of the rebuilt list.
                    autoRankFlag = PrefsHelper.getInt2(activity, "auto_rank");
                    if (autoRankFlag == 1 && stocksByGroup != null && stocksByGroup.size() > 0) {
                        if (autoRankOrder != null) {
                            stockList = new ArrayList<StockDataContext>();
                            for (int i = 0; i < autoRankOrder.size(); i++) {
                                stockList.addAll(stocksByGroup.get(autoRankOrder.get(i)));
                            }
                        }
                    }

                    mainStocks = stockList;

                }
                // With genius ordering on and all markets shown (geniusSortLayout is hidden while
                // a market is selected), each market block is sorted in place and the blocks keep
                // their autorank order; otherwise the whole list is sorted as one. QuantHelper is
                // told "check" or "cancel" accordingly.
                if (sortField >= 0) {//判断是否有排序字段
                    if (autoRankFlag == 1 && geniusSortLayout.getVisibility() == View.VISIBLE) {
                        if (stocksByGroup != null && stocksByGroup.size() > 0 && autoRankOrder != null) {
                            stockList.clear();
                            for (int i = 0; i < autoRankOrder.size(); i++) {
                                List<StockDataContext> stocks = stocksByGroup.get(autoRankOrder.get(i));

                                // 设置排序
                                Collections.sort(stocks, new StockComparator(sortField, sortDirection));
                                stockList.addAll(stocks);
                            }
                            QuantHelper.submitQuantRequest("autorank", "check");
                        }

                    } else {
                        Collections.sort(stockList, new StockComparator(sortField, sortDirection));
                        QuantHelper.submitQuantRequest("autorank", "cancel");
                    }
                }

                // Hands the final rows to the adapter and then to StockListManager.
                setStockList(stockList);
                StockListManager.addStocks(stockList);
            }
        } else if (requestCode == 30) {
            //一键自选
            ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
            ActivityNavigator.requestFragment();
        } else if (requestCode == 458) {
            // Logged out, all marks are cleared; logged in, only a non-empty parsed list replaces
            // signList, so an empty or unparsable reply keeps the previous marks.
            if (!UserManager.isLoggedIn()) {
                signList = new ArrayList<>();
            } else {
                GetUserStockSign getUserStockSign = CommonResponseParser.fromJson2(result, GetUserStockSign.class);
                if (getUserStockSign != null) {
                    if (getUserStockSign.getList().size() > 0) {
                        signList = getUserStockSign.getList();
                        if (stockAdapter != null) {
                            stockAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (requestCode == 31) {
            if (StringUtils.isEmpty(stockList)) {//列表为空时重新请求
                ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
                ActivityNavigator.requestFragment();
            }
        }
    }

    /**
     * 解析天才排序
     */
    private void parseAutoRank(String result) {

        // "autorank" is read as an array of numeric strings. Example: ["5", "1", "9"] with markets
        // {1, 5} in stocksByGroup gives [5, 1]. A missing or empty "autorank" keeps the previous
        // order. If parsing fails partway, the entries added so far remain, the rest of the method
        // is skipped, and the exception is only printed.
        try {
            JSONObject obj = new JSONObject(result);
            if (!obj.isNull("autorank") && !obj.opt("autorank").equals("")) {
                JSONArray jsonArray = obj.getJSONArray("autorank");
                autoRankOrder = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    int marketNum = Integer.parseInt((String) jsonArray.get(i));
                    boolean ishave = false;
                    for (int j = 0; j < stocksByGroup.size(); j++) {
                        int key = stocksByGroup.keyAt(j);
                        if (key == marketNum) {
                            ishave = true;
                        }
                    }
                    if (ishave) {
                        autoRankOrder.add(marketNum);
                    }

                }
            }
            // autoNum keeps its previous value when "autonum" is absent.
            if (!obj.isNull("autonum")) {
                autoNum = obj.getInt("autonum");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Switches to the plain add-stock panel without recommendations when there are no rows; it
     * does not request data.
     */
    public void refreshIfEmpty() {
        if (StringUtils.isEmpty(mainStocks)) {
            hideRecommend();
        }
    }

    /**
     * Fewer than six recommendations fall back to the plain panel. Otherwise the add area and the
     * recommendation area share the height in a 17:8 weight ratio, and only the first six stocks
     * fill slots. Name size: non-Chinese names longer than 20 characters get 8sp and those of 11
     * to 20 get 10sp; any name longer than 7 that misses those cases gets 12sp, e.g. a
     * Chinese-only name of 8 characters; all others get 14sp.
     */
    private void showRecommend() {
        if (!StringUtils.isEmpty(recommendStocks)) {
            if (recommendStocks.size() < 6) {//推荐股票不足6个时不显示
                hideRecommend();
            } else {
                emptyLine.setVisibility(View.VISIBLE);
                addMarketIcon.setVisibility(View.GONE);
                recommandStockLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 17;
                addMyStockLayout.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams1.weight = 8;
                recommandStockLayout.setLayoutParams(layoutParams1);

                for (int i = 0; i < recommendStocks.size(); i++) {
                    StockDataContext stock = recommendStocks.get(i);
                    boolean chineseOnly = Validator.isChineseOnly(stock.getStockName());
                    float stockNameTextSize = 14f;
                    int stockNameLength = stock.getStockName().length();
                    if (!chineseOnly && stockNameLength > 10) {
                        if (stockNameLength > 20) {
                            stockNameTextSize = 8f;
                        } else {
                            stockNameTextSize = 10f;
                        }
                    } else if (stockNameLength > 7) {
                        stockNameTextSize = 12f;
                    }

                    if (i == 0) {
                        stockLayout1.setTag(stock);
                        recommandStockName1.setText(stock.getStockName());
                        recommandReason1.setText(stock.getNote());
                        recommandStockName1.setTextSize(TypedValue.COMPLEX_UNIT_SP, stockNameTextSize);
                    } else if (i == 1) {
                        stockLayout2.setTag(stock);
                        recommandStockName2.setText(stock.getStockName());
                        recommandReason2.setText(stock.getNote());
                        recommandStockName2.setTextSize(TypedValue.COMPLEX_UNIT_SP, stockNameTextSize);
                    } else if (i == 2) {
                        stockLayout3.setTag(stock);
                        recommandStockName3.setText(stock.getStockName());
                        recommandReason3.setText(stock.getNote());
                        recommandStockName3.setTextSize(TypedValue.COMPLEX_UNIT_SP, stockNameTextSize);

                    } else if (i == 3) {
                        stockLayout4.setTag(stock);
                        recommandStockName4.setText(stock.getStockName());
                        recommandReason4.setText(stock.getNote());
                        recommandStockName4.setTextSize(TypedValue.COMPLEX_UNIT_SP, stockNameTextSize);
                    } else if (i == 4) {
                        stockLayout5.setTag(stock);
                        recommandStockName5.setText(stock.getStockName());
                        recommandReason5.setText(stock.getNote());
                        recommandStockName5.setTextSize(TypedValue.COMPLEX_UNIT_SP, stockNameTextSize);

                    } else if (i == 5) {
                        stockLayout6.setTag(stock);
                        recommandStockName6.setText(stock.getStockName());
                        recommandReason6.setText(stock.getNote());
                        recommandStockName6.setTextSize(TypedValue.COMPLEX_UNIT_SP, stockNameTextSize);

                    }
                }
            }
        } else {
            hideRecommend();
        }
    }

    /**
     * Shows the empty panel without recommendations; the add area gets weight 20 with zero height
     * so it fills the space the recommendation area gave up.
     */
    private void hideRecommend() {
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
        noMystockLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);
        emptyLine.setVisibility(View.GONE);
        addMarketIcon.setVisibility(View.VISIBLE);
        recommandStockLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 20;
        addMyStockLayout.setLayoutParams(layoutParams);
    }

    /**
     * Reads the fragment's stockList directly, so setStockList only has to swap the reference and
     * notify.
     */
    private class MyStockAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        /**
         * 构造方法
         */
        public MyStockAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        // 获取股票的个数
        public int getCount() {
            // The footer row added to the list view is not counted here.
            return stockList.size();
        }

        /**
         * Callers use the position against stockList instead of the item or id.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Views are looked up once per inflated row and reused through the tag afterwards.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_mystock, null);
                holder.nameCodeTv = (TextView) convertView.findViewById(R.id.name_code_tv);

                holder.bestNewPriceTv = (TextView) convertView.findViewById(R.id.best_new_price_tv);
                holder.upDownValueTv = (TextView) convertView.findViewById(R.id.up_down_value_tv);
                holder.stockSignImg = (TextView) convertView.findViewById(R.id.stock_sign_img);
                holder.marketImgTv = (TextView) convertView.findViewById(R.id.tv_market_img);
                holder.delayImgTv = (TextView) convertView.findViewById(R.id.tv_delay_img);
                holder.codeValueTv = (TextView) convertView.findViewById(R.id.code_value_tv);
                holder.shapeDelay = convertView.findViewById(R.id.shape_delay);
                holder.shapeMarket = convertView.findViewById(R.id.shape_market);
                holder.stockSign = convertView.findViewById(R.id.stock_sign);
                holder.tagTv1 = (TextView) convertView.findViewById(R.id.tv_tag1);
                holder.tagTv2 = (TextView) convertView.findViewById(R.id.tv_tag2);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);
                holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.itemLayout);
                holder.usTagTv1 = (TextView) convertView.findViewById(R.id.tv_us_tag1);
                holder.usTagTv2 = (TextView) convertView.findViewById(R.id.tv_us_tag2);
                holder.shapeUsTag1 = (RelativeLayout) convertView.findViewById(R.id.shape_us_tag1);
                holder.shapeUsTag2 = (RelativeLayout) convertView.findViewById(R.id.shape_us_tag2);
                holder.usTagPriceTv = (TextView) convertView.findViewById(R.id.tv_us_tag_price);
                holder.usUpdownRateTv = (TextView) convertView.findViewById(R.id.tv_us_tag_updownrate);
                holder.changeBgLayout = (LinearLayout) convertView.findViewById(R.id.changeBgLayout);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // The last data row hides its divider; because rows are recycled, every other row must
            // set it visible again.
            if (position == stockList.size() - 1) {//设置最后item不显示分割线
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            if (stockList.size() > 0) {
                StockDataContext stock = stockList.get(position);
                holder.nameCodeTv.setTextSize(17);
                holder.codeValueTv.setTextSize(11);
                holder.nameCodeTv.setText(stock.getStockName());
                holder.codeValueTv.setText(stock.getStockCode());

                holder.bestNewPriceTv.setTextSize(18f);
                holder.bestNewPriceTv.setTextColor(StockFormatter
                        .colorByChangeText(stock.getChangeRateShow()));
                holder.bestNewPriceTv.setText(StockFormatter
                        .stripSign(stock.getNewPrice()));

                holder.upDownValueTv.setTextSize(18);
                holder.upDownValueTv.setTextColor(StockFormatter
                        .colorByChangeText(stock.getChangeRateShow()));
                holder.upDownValueTv.setText(StockFormatter
                        .dashIfEmpty(stock.getChangeRateShow()));
                // For the earlier copy of this stock whose change-rate text differs, the new price
                // is compared with the old one after stripping signs: higher gives a red
                // background, lower green, equal the normal selector. Example: old "12.30" and new
                // "12.45" give red. Writing the new rate back into the old object stops the same
                // change from flashing again on the next rebind. The flash fades alpha from 0 to 1
                // over 1400 ms.
                for (StockDataContext stocks : lastStockList) {
                    if (stocks.equals(stock) && !stocks.getChangeRate().equals(stock.getChangeRate())) {
                        //价格上涨时背景为红色，下跌时为绿色

                        String lastChagne = stocks.getNewPrice().replace("+", "");
                        lastChagne = lastChagne.replace("-", "");
                        String changeRateShow = stock.getNewPrice().replace("+", "");
                        changeRateShow = changeRateShow.replace("-", "");
                        double last = Double.parseDouble(lastChagne);
                        double current = Double.parseDouble(changeRateShow);

                        if (current > last) {
                            holder.changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_red_bg);
                        } else if (current < last) {
                            holder.changeBgLayout.setBackgroundResource(R.drawable.shape_mystock_green_bg);
                        } else {
                            holder.changeBgLayout.setBackgroundResource(R.drawable.functionselector);
                        }
                        stocks.setChangeRate(stock.getChangeRate());
                        ObjectAnimator anim = ObjectAnimator.ofFloat(holder.changeBgLayout, "alpha", 0.0f, 1.0f);
                        anim.setDuration(1400);
                        anim.setInterpolator(new SineBounceInterpolator());
                        anim.setRepeatMode(ValueAnimator.REVERSE);
                        anim.start();
                    }

                }

                // Long change-rate texts (over 9 characters) and long names (over 6) drop to 14sp
                // so they fit.
                if (stock.getChangeRateShow().length() > 9) {
                    holder.upDownValueTv.setTextSize(14);
                } else {
                    holder.upDownValueTv.setTextSize(18);
                }
                if (stock.getStockName().length() > 6) {
                    holder.nameCodeTv.setTextSize(14);
                } else {
                    holder.nameCodeTv.setTextSize(17);
                }
                // Values "1" and "2" show the extra price line with the labels "盘前" or "盘后"; any
                // other value hides the extended price views.
                if ("1".equals(stock.getUspqphshow())
                        || "2".equals(stock.getUspqphshow())) {
                    holder.shapeUsTag2.setVisibility(View.VISIBLE);
                    holder.usTagPriceTv.setVisibility(View.VISIBLE);
                    holder.usUpdownRateTv.setVisibility(View.VISIBLE);
                    ((GradientDrawable) holder.shapeUsTag2.getBackground())
                            .setStroke(1, activity.getResColor(R.color.color_gray_text));
                    ((GradientDrawable) holder.shapeUsTag2.getBackground())
                            .setColor(activity.getResColor(R.color.transparent));
                    ((GradientDrawable) holder.shapeUsTag2.getBackground())
                            .setCornerRadius(2);

                    if("1".equals(stock.getUspqphshow())){
                        holder.usTagTv1.setText("盘前");
                        holder.usTagTv2.setText("盘前");
                    } else if("2".equals(stock.getUspqphshow())){
                        holder.usTagTv1.setText("盘后");
                        holder.usTagTv2.setText("盘后");
                    }
                    holder.usTagPriceTv.setText(stock.getUspx());
                    holder.usUpdownRateTv.setText(stock.getUsupdownrate());

                } else {
                    holder.shapeUsTag1.setVisibility(View.GONE);
                    holder.shapeUsTag2.setVisibility(View.GONE);
                    holder.usTagPriceTv.setVisibility(View.GONE);
                    holder.usUpdownRateTv.setVisibility(View.GONE);

                }
                // Only market "20" shows the two tags; "19" ends in the same hidden state as every
                // other market.
                if (stock.getStockMarket().equals("19") || stock.getStockMarket().equals("20")) {
                    if (stock.getStockMarket().equals("20")) {
                        holder.tagTv1.setVisibility(View.VISIBLE);
                        holder.tagTv2.setVisibility(View.VISIBLE);
                    } else {
                        holder.tagTv1.setVisibility(View.GONE);
                        holder.tagTv2.setVisibility(View.GONE);
                    }
                } else {
                    holder.tagTv1.setVisibility(View.GONE);
                    holder.tagTv2.setVisibility(View.GONE);
                }

                // The bordered delay badge appears only when the delay value is exactly "1".
                if (!StringUtils.isEmpty(stock.getDelay())) {
                    if ("1".equals(stock.getDelay())) {
                        holder.shapeDelay.setVisibility(View.VISIBLE);
                        ((GradientDrawable) holder.shapeDelay.getBackground())
                                .setStroke(1, activity.getResColor(R.color.color_gray_text));
                        ((GradientDrawable) holder.shapeDelay.getBackground())
                                .setColor(activity.getResColor(R.color.transparent));
                        ((GradientDrawable) holder.shapeDelay.getBackground())
                                .setCornerRadius(2);
                    } else {
                        holder.shapeDelay.setVisibility(View.GONE);
                    }
                } else {
                    holder.shapeDelay.setVisibility(View.GONE);
                }

                // Hidden first because recycled rows may still show an earlier badge; the first
                // matching entry with sign 1 shows it again.
                holder.stockSign.setVisibility(View.GONE);
                for (GetUserStockSign.ListBean listBean : signList) {
                    if (stock.getInnerCode().equals("" + listBean.getInnercode())) {
                        if (listBean.getSign() == 1) {
                            holder.stockSignImg.setText("持仓");
                            ((GradientDrawable) holder.stockSign.getBackground())
                                    .setColor(activity.getResColor(R.color.color_stock_sign));
                            holder.stockSign.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
                // Runs for every row, so the market tag and its background are always refreshed on
                // recycled views.
                StockMarketUtil.setMarketTagWithBackground(stock.getStockMarket(), holder.marketImgTv, holder.shapeMarket, activity);

            }

            return convertView;
        }

    }

    /**
     * Switching to a different field resets the previous direction to -1 and records the new field
     * in sortField as a side effect. It returns 0 when the previous direction was 1, and 1
     * otherwise. Example: sortField 0 with direction 1, then tapping the price header: the field
     * differs, so it returns 1 and sortField becomes 1.
     */
    private int toggleSort(int beforeValue, int toggleField) {
        int newValue = 0;
        if (sortField != toggleField) {
            beforeValue = -1;
            sortField = toggleField;
        }
        if (beforeValue == 1) {
            newValue = 0;
        } else {
            newValue = 1;
        }

        return newValue;
    }

    /**
     * Header taps only update state and icons and then re-request; the actual filter, genius
     * ordering and sort are applied when onDataResponse handles the reply.
     */
    OnClickListener sortClickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int direction;
            try {
                // A tag that is null or not an Integer throws here and is caught below, so the tap
                // is ignored.
                direction = (Integer) v.getTag();
                if (direction < 0) {
                    // The list scrolls back to the top before the order changes.
                    listView.setSelection(0);
                    int clickId = v.getId();
                    if (clickId == R.id.rateLayout) {
                        //状态切换顺序：无排序-->1-->0--->无排序
                        if (sortDirection == 0 && sortField == 0) {
                            sortDirection = -1;
                            sortField = -1;
                        } else {
                            sortDirection = toggleSort(sortDirection, 0);
                        }
                    } else if (clickId == R.id.newPriceLayout) {
                        if (sortDirection == 0 && sortField == 1) {
                            sortDirection = -1;
                            sortField = -1;
                        } else {
                            sortDirection = toggleSort(sortDirection, 1);
                        }
                    } else if (clickId == R.id.stockNameTitle) {
                        //依次切换市场分组
                        if (groupedStocks.size() <= 1) {
                            return;
                        }
                        groupIndex++;
                        if (groupIndex >= groupedStocks.size()) {
                            groupIndex = -1;
                        }
                        if (groupIndex < 0) {
                            stockNameText.setText("全部");
                            geniusSortLayout.setVisibility(View.VISIBLE);
                        } else {
                            stockNameText.setText(StockMarketUtil.getMarketName(groupedStocks.keyAt(groupIndex)));
                            geniusSortLayout.setVisibility(View.GONE);
                        }
                    } else if (clickId == R.id.geniusSortLayout) {
                        // Toggles between 1 and -1 and stores the result at once, so
                        // restoreGeniusSort and onDataResponse see it.
                        if (autoRankFlag == 1) {
                            autoRankFlag = -1;
                            geniusSortIcon.setImageResource(R.drawable.market_sort_unselected);
                            PrefsHelper.putInt(activity, "auto_rank", autoRankFlag);
                        } else {
                            autoRankFlag = 1;
                            geniusSortIcon.setImageResource(R.drawable.market_sort_selected);
                            PrefsHelper.putInt(activity, "auto_rank", autoRankFlag);
                        }
                    }
                    if (sortField < 0) {
                        if (groupedStocks.size() > 1) {
                            stockNameSign.setVisibility(View.VISIBLE);
                        }
                        stockRiseSign.setVisibility(View.VISIBLE);
                        blockRiseSign.setVisibility(View.VISIBLE);
                        blockRiseImg.setVisibility(View.GONE);
                        stockRiseImg.setVisibility(View.GONE);


                    } else {
                        if (sortField == 0) {//涨跌幅
                            blockRiseImg.setVisibility(View.GONE);
                            stockRiseImg.setVisibility(View.VISIBLE);
                            stockRiseSign.setVisibility(View.GONE);
                            blockRiseSign.setVisibility(View.VISIBLE);
                        } else if (sortField == 1) {//最新价
                            blockRiseImg.setVisibility(View.VISIBLE);
                            stockRiseImg.setVisibility(View.GONE);
                            blockRiseSign.setVisibility(View.GONE);
                            stockRiseSign.setVisibility(View.VISIBLE);
                        }
                        stockNameSign.setVisibility(View.VISIBLE);
                        blockRiseImg.setImageResource(getRiseIcon(sortDirection));
                        stockRiseImg.setImageResource(getRiseIcon(sortDirection));
                    }


                    // The activity's edit control state depends on whether a filter or a sort is
                    // active: 1 when either is, -1 when neither is.
                    if (groupIndex >= 0 || sortField >= 0) {
                        ((QuoteActivity) activity).updateEditVisibility(1);
                    } else {
                        ((QuoteActivity) activity).updateEditVisibility(-1);
                    }

                    ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
                } else if (direction >= 0) {
                    //点击股票进入详情
                    StockMarketUtil.jumpToStock(stockList.get(direction));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * The three tips open the local search, the change link re-requests the watchlist, and add-all
     * sends the recommended inner codes as request 30 with autoRankFlag as the last argument;
     * onDataResponse reloads when the code 30 reply arrives.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_add_mystock_tip1:
            case R.id.tv_add_mystock_tip2:
            case R.id.tv_add_mystock_tip3:
                activity.moveNextActivity(LocalSearchActivity.class, null);
                break;
            case R.id.ll_change_recommendation:
                ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
                break;
            case R.id.ll_addall_mystock_btn:
                StockListManager.addRequest(activity, 30, StockListManager.joinInnerCodes(recommendStocks), "", autoRankFlag);
                break;
        }
    }

    /**
     * Direction 0 gives the rise image; 1 and -1 both give the fall image.
     */
    private int getRiseIcon(int direction) {
        return (direction == 0) ? R.drawable.rise_img : R.drawable.fall_img;
    }

    /**
     * First load when the lazy fragment becomes visible, with the same two navigator calls as a
     * pull refresh.
     */
    @Override
    protected void onLoadData() {
        ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
        ActivityNavigator.requestFragment();
    }

    /**
     * The guide overlay is closed when the fragment pauses so it does not stay over another page.
     */
    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        if (guideView != null) {
            guideView.dismiss();
        }
    }

    /**
     * 重置为默认的标题选择状态
     */
    public void resetFilter() {
        // sortDirection is left as it was; this is harmless because, with sortField at -1, the
        // next column tap makes toggleSort restart from -1 and yield 1. autoRankFlag is also
        // untouched.
        groupIndex = -1;
        sortField = -1;
        stockNameSign.setVisibility(View.VISIBLE);
        stockRiseSign.setVisibility(View.VISIBLE);
        blockRiseSign.setVisibility(View.VISIBLE);
        geniusSortLayout.setVisibility(View.VISIBLE);
        blockRiseImg.setVisibility(View.GONE);
        stockRiseImg.setVisibility(View.GONE);
        stockNameText.setText("全部");

        ActivityNavigator.requestMyStockFragment(UserManager.getUserId(), 0, false);
    }

    /**
     * 是否选择全部市场且未排序
     */
    public boolean isAllFilter() {
        // True only for the default header state: all markets and no sort field.
        return groupIndex == -1 && sortField == -1;
    }

    /**
     * 是否开始天才排序
     */
    public boolean isGeniusSort() {
        // True only when the flag is 1.
        return autoRankFlag == 1;
    }

    /**
     * Example: market index 2 was selected and the new response has only 2 markets, so the index
     * is out of range and everything resets. The market name set for -1 is then replaced by "全部"
     * in resetFilter, which also re-requests the list.
     */
    private void resetGroupIfInvalid() {
        //分组下标超出市场个数时恢复为全部
        if (groupIndex >= groupedStocks.size()) {
            groupIndex = -1;
            stockNameText.setText(StockMarketUtil.getMarketName(groupIndex));
            ((QuoteActivity) activity).updateEditVisibility(-1);
            resetFilter();
        }
    }

    /**
     * 获取服务端返回的天才排序数值
     */
    public int getAutoNum() {
        // Holds the last "autonum" parsed from a response, 0 before any.
        return autoNum;
    }

}
