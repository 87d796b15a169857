/*
 * Shows a quote panel that switches, through a radio group, between a five-level order book list
 * and a paged, pull-to-refresh list of trade details, and hides itself for stock types and kinds
 * that do not qualify. setup must run first: it stores the stock, the shared
 * BuySellInfoDetailViewData paging state and the chart callback, builds both lists, and wires
 * touch handling between the inner list and the outer ScrollView and SmartRefreshLayout. Data
 * arrives through updateFiveData, updateDetails and appendPendingDetails. Five-level frames for a
 * hidden list are parked and replayed when that page is shown, and isNewerData compares traded
 * volume and time so older frames are dropped. resetStock and setChangeStock clear the remembered
 * frames and paging when the stock changes.
 */
package com.priroren.stock.activity.detail;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.log.Logger;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailFiveLayout extends RelativeLayout {

    private String stockType;
    private String stockCode;
    private boolean showFive, showDetails;

    private BuySellInfoDetailViewData viewData;
    private ListView listView;
    private PullToRefreshListView pullRefreshList;
    private RadioGroup radioGroup;
    private RecyclerView fiveSpeedList;
    private AFiveAdapter fiveAdapter;
    private TradePositionAdapter detailsAdapter;

    private TextView emptyView;
    private View headerView;
    /**
     * Set by setChangeStock and consumed by the next empty first-page result in updateDetails,
     * which then clears the list without leaving the empty placeholder attached.
     */
    private boolean stockChanged;

    /**
     * Tick frames built by appendPendingDetails that wait while the outer ScrollView is sliding;
     * they are drained oldest first and cleared by resetStock.
     */
    private List<DetailFiveData> pendingDetails = new ArrayList<>();
    /**
     * Latest five-level frame and quote received while the five list was not visible; showFivePage
     * replays them if the adapter is still empty, and each new hidden update overwrites the
     * previous pair.
     */
    private PositionNode pendingQuote = null;
    private DetailFiveData pendingFiveData = null;
    private int stockKind = 0;


    public ImageDetailFiveLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ImageDetailFiveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageDetailFiveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View childLayout = inflater.inflate(R.layout.layout_image_detail_five, this, true);
        radioGroup = childLayout.findViewById(R.id.rgGroup);
        pullRefreshList = childLayout.findViewById(R.id.pullListView);
        fiveSpeedList = childLayout.findViewById(R.id.AFiveSpeedList);
        radioGroup.setOnCheckedChangeListener(new ImageDetailFiveCheckListener(this));
    }

    //选中回调监听
    final void onRadioCheckChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_five) {
            showFivePage();
        } else if (checkedId == R.id.radio_details) {
            showDetailsPage();
        }
    }

    private DetailChartController detailCallback;

    private void showDetailsPage() {
        fiveSpeedList.setVisibility(View.GONE);
        pullRefreshList.setVisibility(View.VISIBLE);
        // Writes 1 here and 0 in showFivePage; updateVisibility reads this key to restore the last
        // chosen tab.
        PrefsHelper.putInt(MyApplication.getInstance(), "DETAIL_FIVE_RADIO_GROUP_CHECK", 1);
    }

    private void showFivePage() {
        fiveSpeedList.setVisibility(View.VISIBLE);
        pullRefreshList.setVisibility(View.GONE);
        // getAdapter() is the AFiveAdapter set in initFiveList, so this relies on setup having
        // run; replaying only into an empty adapter keeps the parked frame from replacing rows
        // already shown.
        if (pendingFiveData != null && fiveSpeedList.getAdapter().getItemCount() == 0) {
            updateFiveData(pendingFiveData, tradeFragment, pendingQuote);
        }
        PrefsHelper.putInt(MyApplication.getInstance(), "DETAIL_FIVE_RADIO_GROUP_CHECK", 0);
    }

    /*
     * 必须优先调用此方法
     * */
    private ImageView marketIcon;

    /**
     * Must be called before any update method: it assigns viewData, which loadFirstPage and
     * loadNextPage require, and creates the list, header, five adapter and empty view that the
     * update methods dereference.
     */
    public void setup(String stockCode, String stockType, ScrollView scrollView, SmartRefreshLayout tickerLayout,
                      ImageView imgIcon, BuySellInfoDetailViewData viewData, DetailChartController callback, int stockKind) {
        this.stockType = stockType;
        this.stockCode = stockCode;
        this.viewData = viewData;
        this.marketIcon = imgIcon;
        this.detailCallback = callback;
        this.stockKind = stockKind;
        //初始化列表
        initListView();
        //初始化五档
        initFiveList();
        initEmptyView();
        //界面手势
        bindScrollListeners(scrollView, tickerLayout);

        updateVisibility(stockType,stockKind);
    }

    private void updateVisibility(String stockType,int stockKind) {
        // Only stockKind 0 with a type accepted by StockMarketUtil.isCnType shows the panel, icon
        // and tabs, and re-checks the saved tab (default 0, the five list); anything else hides
        // all three and forces the details tab.
        if (stockKind==0&&StockMarketUtil.isCnType(stockType)) {
            this.setVisibility(VISIBLE);
            marketIcon.setVisibility(VISIBLE);
            radioGroup.setVisibility(VISIBLE);
            if (PrefsHelper.getIntWithDefault(this.getContext(), "DETAIL_FIVE_RADIO_GROUP_CHECK", 0) == 0) {
                radioGroup.check(R.id.radio_five);
            } else {
                radioGroup.check(R.id.radio_details);
            }

        } else {
            marketIcon.setVisibility(GONE);
            this.setVisibility(GONE);
            radioGroup.setVisibility(GONE);
            radioGroup.check(R.id.radio_details);
        }
    }

    /**
     * Re-evaluates visibility for a new type without touching stockCode or the saved tab, then
     * lets the chart controller refresh for stockKind even when the panel is hidden.
     */
    public void updateStock(String stockType,int stockKind){
        this.stockType=stockType;
        if (shouldShow(stockType,stockKind)){
            this.setVisibility(VISIBLE);
            updateRadioForType(stockType);
        } else {
            this.setVisibility(GONE);
        }

        if (detailCallback!=null)
            detailCallback.refreshForType(stockKind);
    }

    private void updateRadioForType(String stockType){

        boolean isUsOpt=false;
        // Types "13" and "12" take the isUsOpt path, which hides the tabs and forces the five
        // list; other types accepted by isCnType show the tabs, and the rest hide them and force
        // details.
        if ("13".equals(stockType)||"12".equals(stockType)){
            isUsOpt=true;
        }

        if (StockMarketUtil.isCnType(stockType) && !isUsOpt){
            radioGroup.setVisibility(VISIBLE);
        } else {
            if (isUsOpt){
                radioGroup.setVisibility(GONE);
                radioGroup.check(R.id.radio_five);
            } else {
                radioGroup.setVisibility(GONE);
                radioGroup.check(R.id.radio_details);
            }
        }



    }

    /**
     * Index types always give false. Otherwise the kind must be 0, 18 or 22; CN types need nothing
     * more, while other types also need showFive or showDetails. Example: kind 18, non-CN type,
     * both flags false gives false; the same with showDetails true gives true.
     */
    private boolean shouldShow(String stockType,int stockKind){
        boolean showItem=false;

        if (stockKind==0||stockKind==18||stockKind==22){
            showItem=true;
        }

        boolean isCnType=StockMarketUtil.isCnType(stockType);
        boolean isIndexType=StockMarketUtil.isIndexType(stockType);
        boolean showStock=false;
        if (isShowFive()||isShowDetails()){
            showStock=true;
        }

        if (!isIndexType) { //不是指数类型
            if (isCnType){ //沪深
                showItem=showItem&&true;
            } else {
                if (showItem&&showStock){
                    showItem=true;
                } else {
                    showItem=false;
                }
            }
        } else {
           showItem=false;
        }

        return showItem;

    }

    /**
     * The flags are read only by shouldShow, so they must be set before updateStock for them to
     * count.
     */
    public void setDisplayFlags(boolean showFive, boolean showDetails) {
        this.showDetails = showDetails;
        this.showFive = showFive;
    }

    private boolean isShowFive() {
        return showFive;
    }

    private boolean isShowDetails() {
        return showDetails;
    }


    /*
     * 刷新五档
     * */
    private DetailFiveData lastFiveData;
    private TradeFragment tradeFragment;

    /**
     * A non-null quote overrides the frame's five list and volume before the staleness check. A
     * frame with an empty five list is not stored as lastFiveData, so the next comparison still
     * uses the previous stored frame.
     */
    public void updateFiveData(DetailFiveData data, TradeFragment tradeFragment, PositionNode quoteData) {
        if (fiveSpeedList.getVisibility() == View.VISIBLE && data != null) {
            if (quoteData != null) {
                data.setFiveList(quoteData.getFiveList());
                data.setLitotalvolumetrade(quoteData.getVolume());
            }

            if (!isNewerData(data, this.lastFiveData))
                return;
            if (data.getFiveList() != null && data.getFiveList().size() > 0) {
                this.lastFiveData = data;
                fiveAdapter.updatePositions(data.getFiveList(), stockType);
            }
        } else {
            pendingQuote = quoteData;
            pendingFiveData = data;
        }

        // Only the first non-null fragment is kept; it receives prices tapped in the five list.
        if (this.tradeFragment == null && tradeFragment != null)
            this.tradeFragment = tradeFragment;
    }

    /**
     * A frame counts as newer when both total volume and time, parsed as longs, are not smaller
     * than the old frame's. Example: old volume 100 time 5, new volume 120 time 5 gives true; new
     * volume 90 gives false. A missing old frame, empty old volume or time, or any unparsable
     * number counts as newer.
     */
    private boolean isNewerData(DetailFiveData newData, DetailFiveData oldData) {
        try {
            if (oldData == null || StringUtils.isEmpty(oldData.getLitotalvolumetrade()) || StringUtils.isEmpty(oldData.getTime()))
                return true;
            long newVolume = Long.parseLong(newData.getLitotalvolumetrade());
            long oldVolume = Long.parseLong(oldData.getLitotalvolumetrade());
            long newTime = Long.parseLong(newData.getTime());
            long oldTime = Long.parseLong(oldData.getTime());
            return newVolume >= oldVolume && newTime >= oldTime;
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }


    private DetailFiveData lastDetailsData;

    /*
     * 刷新明细
     * */
    public void updateDetails(DetailFiveData data, String stockType) {
        // The adapter is created lazily on the first result, so setChangeStock and
        // appendPendingDetails leave it alone until then.
        if (detailsAdapter == null) {
            detailsAdapter = new TradePositionAdapter(getContext());
            listView.setAdapter(detailsAdapter);
        }

        // Header count 1 means only the column header from addHeaderView is attached, and 2 means
        // emptyView is attached too. An empty first page adds emptyView, but if stockChanged is
        // set it is removed again and the list left blank; every empty result disables scroll
        // loading.
        if (StringUtils.isEmpty(data.getDetailsList())) {
            //第一次 detailsStartIndex==0
            if (viewData.detailsStartIndex == 0) {
                if (listView.getHeaderViewsCount() == 1) {
                    detailsAdapter.setPositions(null);
                    listView.addHeaderView(emptyView);
                }

                if (stockChanged) {
                    if (listView.getHeaderViewsCount() == 2)
                        listView.removeHeaderView(emptyView);

                    stockChanged = false;
                    detailsAdapter.setPositions(null);
                    finishLoadNoMore();
                    return;
                }
            }

            finishLoadNoMore();
            return;
        }

        // For market group 0, a first-page result that is not newer than lastDetailsData is
        // dropped, so older data does not replace rows that appendPendingDetails already advanced.
        if (StockMarketUtil.toMarketGroup(stockType) == 0) {
            if (!isNewerData(data, lastDetailsData) && viewData.detailsStartIndex == 0) {
                return;
            }
        }

        if (emptyView != null && listView.getHeaderViewsCount() == 2)
            listView.removeHeaderView(emptyView);


        detailsAdapter.setPositions(data.getDetailsList());
        finishLoadWithMore();

        // Only the first page, whose end index is 19, becomes the baseline for later staleness
        // checks.
        if (StockMarketUtil.toMarketGroup(stockType) == 0) {
            if (19 == viewData.detailsEndIndex) {
                this.lastDetailsData = data;
            }
        }

    }


    /**
     * Resets paging to rows 0 to 19 and shows emptyView until data arrives; before the first
     * updateDetails the adapter is null and only the flag is set.
     */
    public void setChangeStock(boolean changed) {
        this.stockChanged = changed;
        if (detailsAdapter != null) {
            detailsAdapter.setPositions(null);
            viewData.detailsStartIndex = 0;
            viewData.detailsEndIndex = 19;
            if (listView != null && listView.getHeaderViewsCount() == 1)
                listView.addHeaderView(emptyView);
        }
    }


    /**
     * Ends both refresh animations and leaves pull-up loading enabled; finishLoadNoMore differs
     * only by disabling it.
     */
    private void finishLoadWithMore() {
        pullRefreshList.onPullDownRefreshComplete();
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.setLastUpdatedLabel("");
        pullRefreshList.setScrollLoadEnabled(true);
    }

    private void finishLoadNoMore() {
        pullRefreshList.onPullDownRefreshComplete();
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.setLastUpdatedLabel("");
        pullRefreshList.setScrollLoadEnabled(false);
    }



    /*
     * 附加分笔
     * @param newData 刷新时新的明细
     * @param quoteData 需要追加的数据
     * @param stockType 标的类型
     * */
    public void appendPendingDetails(DetailFiveData newData, PositionNode quoteData, String stockType) {
        // Live ticks are appended only while details are visible, on the first page, and after
        // updateDetails has created the adapter. The list inside newData is edited in place and
        // then handed to the adapter.
        if (pullRefreshList.getVisibility() == GONE || viewData.detailsStartIndex != 0 || detailsAdapter == null)
            return;
        if (newData == null || quoteData == null || newData.getDetailsList() == null || newData.getDetailsList().size() == 0)
            return;
        if (quoteData.getDetailsList() == null || quoteData.getDetailsList().size() == 0)
            return;
        DetailFiveData detailFiveData = new DetailFiveData();
        detailFiveData.setDetailsList(quoteData.getDetailsList());
        detailFiveData.setTime(quoteData.getStockTime());
        detailFiveData.setLitotalvolumetrade(quoteData.getVolume());

        pendingDetails.add(detailFiveData);
        // While the outer ScrollView slides, the frame is only queued; a later call after sliding
        // stops drains the queue.
        if (viewData.isScrollViewSlideing) {
            return;
        }

        while (pendingDetails.size() != 0) {

            Logger.logErrorDefault(" -----   " + pendingDetails.size());

            detailFiveData = pendingDetails.get(0);

            if (StockMarketUtil.toMarketGroup(stockType) == 0) {
                if (!isNewerData(detailFiveData, lastDetailsData)) {
                    pendingDetails.remove(0);
                    continue;
                }
            }

            // Each new trade is inserted at index 0 and the last row dropped, so the list length
            // stays fixed. Inserting one by one reverses the tick's order: ticks a, b, c end up as
            // c, b, a at the top.
            for (TradePositionData item : detailFiveData.getDetailsList()) {
                newData.getDetailsList().add(0, item);
                newData.getDetailsList().remove(newData.getDetailsList().size() - 1);
            }

            detailsAdapter.setPositions(newData.getDetailsList());
            pendingDetails.remove(0);

            // In market group 0 the applied frame becomes the baseline, so queued frames older
            // than it are skipped at the top of the loop.
            if (StockMarketUtil.toMarketGroup(stockType) == 0) {
                lastDetailsData = detailFiveData;
                lastDetailsData.setTime(detailFiveData.getTime());
                lastDetailsData.setLitotalvolumetrade(detailFiveData.getLitotalvolumetrade());
            }

            // Stops draining if sliding starts mid-loop; the remaining frames stay queued for the
            // next call.
            if (viewData.isScrollViewSlideing) {
                break;
            }
        }
    }

    /**
     * Adds the column header once; a header count of 1 afterwards is what updateDetails and
     * setChangeStock use to tell that emptyView is not attached.
     */
    private void addHeaderView(ListView listView) {
        if (listView.getHeaderViewsCount() != 0)
            return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        headerView = inflater.inflate(R.layout.header_five_details, listView, false);
        listView.addHeaderView(headerView);
    }


    private void setTextSizes(View headerView, int textSize) {
        TextView tradeName = headerView.findViewById(R.id.tradeName);
        TextView tradePrice = headerView.findViewById(R.id.tradePrice);
        TextView tradeVolume = headerView.findViewById(R.id.tradeVol);
        tradeName.setTextSize(textSize);
        tradePrice.setTextSize(textSize);
        tradeVolume.setTextSize(textSize);
    }

    /**
     * Pull-down reloads the first page and pull-up requests the next; both only send a range
     * request through ActivityNavigator.
     */
    private void initListView() {
        pullRefreshList.postInvalidate();

        listView = pullRefreshList.getRefreshableView();
        listView.setSelector(R.color.color_white);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFooterDividersEnabled(false);
        addHeaderView(listView);

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        pullRefreshList.setPullLoadEnabled(true);
        pullRefreshList.setScrollLoadEnabled(true);
        pullRefreshList.setLastUpdatedLabel("");

    }

    private void initFiveList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        fiveSpeedList.setLayoutManager(mLayoutManager);
        fiveAdapter = new AFiveAdapter(getContext());
        fiveSpeedList.setAdapter(fiveAdapter);
        fiveSpeedList.setVerticalScrollBarEnabled(false);
        fiveSpeedList.setVerticalFadingEdgeEnabled(false);
        // A tapped level carries its TradePositionData as the view tag; plus and minus signs are
        // removed before the price goes to the trade fragment, e.g. "+10.25" becomes "10.25".
        fiveAdapter.setOnCLickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (tradeFragment != null && tradeFragment.isAdded()) {
                    TradePositionData data = (TradePositionData) v.getTag();
                    if (data != null) {
                        String price = data.getPrice();
                        price = price.replace("+", "").replace("-", "");
                        if (!TextUtils.isEmpty(price) && tradeFragment.isAdded()) {
                            tradeFragment.onPriceUpdated(price);
                        }
                    }
                }
            }
        });
    }

    private void initEmptyView() {
        if (emptyView == null)
            emptyView = new TextView(getContext());
        emptyView.setText("暂无数据");
        // The height is 400 pixels, not dp.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
        emptyView.setLayoutParams(lp);
        emptyView.setGravity(Gravity.CENTER);
    }


    /**
     * False while a finger is on the details list; canRefresh reads it so the outer
     * SmartRefreshLayout does not start a refresh during a list drag.
     */
    private boolean isTouchIdle = true;

    @SuppressLint("ClickableViewAccessibility")
    private void bindScrollListeners(final ScrollView scrollView, SmartRefreshLayout layout) {
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // While a finger is on the list, the outer ScrollView may not intercept, so the
                // list can scroll; release on ACTION_UP or ACTION_CANCEL only.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    isTouchIdle = true;
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    isTouchIdle = false;
                }
                return false;
            }
        });

        layout.setScrollBoundaryDecider(new com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                //scrollView.getScrollY()!= 0 ScrollView下滑拦截滑动事件
                return isTouchIdle && scrollView.getScrollY() == 0;
            }

            @Override
            public boolean canLoadMore(View content) {
                // Load-more on the outer layout is always refused; paging is done by the inner
                // pull-to-refresh list.
                return false;
            }
        });
    }

    /*
     * 分笔使用下拉刷新加载，无需initData
     */
    private void loadFirstPage() {

        // viewData stays null until setup runs.
        if (viewData == null)
            throw new RuntimeException("请调用 initMarketDetailFiveView 初始化本 View ");

        // Pages hold 20 rows, so the first page is rows 0 to 19.
        viewData.detailsStartIndex = 0;
        viewData.detailsEndIndex = 19;
        ActivityNavigator.requestKeyValueRange(stockCode, stockType,
                viewData.step, viewData.detailsStartIndex, viewData.detailsEndIndex);

    }

    private void loadNextPage() {
        if (viewData == null)
            throw new RuntimeException("请调用 initMarketDetailFiveView 初始化本 View ");

        // Both ends advance by 20, e.g. 0 to 19 becomes 20 to 39; scroll loading stays off until
        // finishLoadWithMore turns it back on.
        viewData.detailsStartIndex += 20;
        viewData.detailsEndIndex += 20;

        pullRefreshList.setScrollLoadEnabled(false);

        ActivityNavigator.requestKeyValueRange(stockCode, stockType,
                viewData.step, viewData.detailsStartIndex, viewData.detailsEndIndex);

    }


    /*
     * 字体变更
     * */
    public void updateTextSize(int textSize) {
        // Size setting 2 maps to 11sp and every other value to 10sp, for both the rows and the
        // column header.
        if (textSize == 2) {
            if (detailsAdapter != null)
                detailsAdapter.setTextSize(11);
            if (headerView != null)
                setTextSizes(headerView, 11);
        } else {
            if (detailsAdapter != null)
                detailsAdapter.setTextSize(10);
            if (headerView != null)
                setTextSizes(headerView, 10);
        }
    }




    /*
     * @param stockType 标的
     *
     * */
    public void resetStock(String stockType, String stcokCode) {
        // Clears the staleness baselines and queued ticks so frames for the new stock are not
        // compared against the old one's volume and time; paging and tab state are left as they
        // are.
        this.stockCode = stcokCode;
        this.stockType = stockType;
        lastFiveData = null;
        lastDetailsData = null;
        pendingDetails.clear();
    }
}
