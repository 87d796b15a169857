/*
 * Builds a Hong Kong market home screen inside a lazily loaded recycler fragment: a header holding
 * up to three index cards, a calendar tip, an entrance block, hot-sector, hot-stock and movement
 * rows, then titled sections of stock lists. All content comes from one request with ID 408, sent
 * by requestHotData and answered in handleResponse. handleResponse parses the data into hkData,
 * caches the raw text, and binds each header block only when its list has entries. With no network
 * and no data yet, onResume replays the cached text through the same path. Binding the index cards
 * also opens a QuoteSocketClient, whose level-102 messages are routed to the card with the
 * matching stock code; the socket follows the fragment's pause, resume, invisibility and
 * destruction.
 */
package com.priroren.stock.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.pager.HKHotETFActivity;
import com.priroren.stock.activity.pager.HKStockDerivativesActivity;
import com.priroren.stock.activity.pager.HKUSTransactionActivity;
import com.priroren.stock.activity.pager.HSHKAHStockActivity;
import com.priroren.stock.activity.pager.HotIndustryActivity;
import com.priroren.stock.activity.pager.StockRankingNewActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.HKFragmentData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.StockDataContext;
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

/**
 * 类描述：
 *          香港股市
 */
public class HKFragment extends BaseRecyclerLazyFragment implements PositionListener {

    /**
     * layoutRoot: 根View
     * optionLayout：板块
     * headerView：头布局
     * headerRow 头布局
     * hotIndustryRow 热门板块列表
     * hotStockRow 热门股列表
     * transactionRow 异动列表
     * calendarStub 日历控件
     * calendarView 日历view
     * calendarText 日历提示控件
     * hotIndustryLayout 热门板块
     * hotStockLayout 热门股布局
     * transactionLayout 异动布局
     * inflater 布局填充器
     * indexHolder 指数布局容器
     * indexCard0, indexCard1, indexCard2 指数卡片
     * sectionAdapter 列表分组适配器
     * hkData 页面数据
     * entranceLayout 入口layout
     * quoteClient 分时行情请求对象指数
     */
    View layoutRoot;
    /**
     * Holds the single entrance view; bindOptionEntrances clears it and adds a fresh one on each
     * response.
     */
    private LinearLayout optionLayout;
    private View headerView;
    /**
     * Each row is refilled by its bind method, which removes all old children first, so a new
     * response replaces the cards instead of appending to them.
     */
    private TableRow headerRow, hotIndustryRow, hotStockRow,transactionRow;
    /**
     * A ViewStub can inflate only once; showCalendarTip relies on this and falls back to the
     * stub's setVisibility on later calls.
     */
    private ViewStub calendarStub;
    private View calendarView;
    private TextView calendarText;
    private RelativeLayout entranceLayout,hotIndustryLayout,hotStockLayout,transactionLayout;
    private View transactionDivider,hotIndustryDivider,hotStockDivider;
    private LayoutInflater inflater;
    /**
     * The three card fields stay non-null once created, so later responses reuse the same views
     * and only rewrite their text. Each card keeps its IndexCardHolder as its tag.
     */
    View indexCard0;
    View indexCard1;
    View indexCard2;
    /**
     * A shared cursor rather than per-card state: bindIndexCards and dispatchQuote point it at one
     * card's holder just before writing, and updateIndexCard writes through whatever it currently
     * points to.
     */
    IndexCardHolder indexHolder;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * The latest parsed response. Section binding and header clicks read it again by section
     * index, so it must match the sections that refreshSections last built.
     */
    private HKFragmentData hkData;
    /**
     * Created in connectQuoteSocket, set to null in onInvisible, and recreated the next time the
     * index cards are bound.
     */
    private QuoteSocketClient quoteClient;
    private List<StockDataContext> stockDataContexts = new ArrayList<>();
    /**
     * No method in this class changes these, so every request asks for page "0" with page size
     * "5".
     */
    int pageIndex = 0;
    int pageSize = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the framework attaches the returned view to the
        // container itself.
        layoutRoot = inflater.inflate(R.layout.hk_fragment, container, false);
        return layoutRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Header views must exist before initRecyclerView, because it adds headerView to the
        // adapter; with the order reversed the adapter would receive null.
        super.onViewCreated(view, savedInstanceState);
        //初始化头布局的view
        initHeaderViews();

        initRecyclerView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache is used only when offline and nothing has been shown yet, so it never replaces
        // live data already on screen.
        if (!NetworkUtil.isNetworkAvailable() && null == hkData) {
            try {
                //断网时，从数据库读取数据
                TradeTabEntity tabEntity = DaoFactory.createQuoteActivityDao().getCache(408, this.getClass().getName());
                if (null != tabEntity) {
                    // Replays the stored raw text through the normal response handler, so cached
                    // and live data are parsed and bound the same way.
                    handleResponse(408, tabEntity.getData(), "");
                }
            } catch (Exception e) {
            }
        }
        //resume 行情的请求
        if (quoteClient != null) {
            // The client is null until the index cards are first bound, and again after
            // onInvisible, so nothing resumes in those cases.
            quoteClient.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停 行情的请求
        if(quoteClient != null) {
            // Pauses quote traffic while the fragment is in the background; onResume picks it up
            // again on the same client.
            quoteClient.pause();
        }
    }

    /**
     * Sends the main request as four string pairs, for example type=0, dir=0, page=0, pagesize=5.
     * The answer comes back through handleResponse with ID 408.
     */
    public void requestHotData() {
        //接口入参
        List<KeyValueData> paramList = new ArrayList<KeyValueData>();
        paramList.add(new KeyValueData("type", "0"));
        paramList.add(new KeyValueData("dir", "0"));
        paramList.add(new KeyValueData("page", pageIndex + ""));
        paramList.add(new KeyValueData("pagesize", pageSize + ""));
        //请求数据
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(408);
        activityRequestContext.setKeyValueDatas(paramList);
        // attachRequest is inherited; the response is delivered later, not returned here.
        attachRequest(activityRequestContext);
    }

    @Override
    public void handleResponse(int resquestID, String response, String content) {
        //结束loading
        resetLoadingState();
        try {
            /**
             * hkData: 数据实体类
             * getIndexlist：指数数据
             * getOptionlist(): 板块数据
             * getHotlists()：热门板块数据和热门股数据
             * getChangelists: 异动数据
             */
            if (resquestID == 408) {
                // A null parse result skips every binding below and leaves the views from the
                // previous response on screen.
                hkData = CommonResponseParser.fromJson2(response, HKFragmentData.class);
                if(null != hkData){
                    // The raw response is saved only after it parses successfully, so an offline
                    // replay sees exactly the text that last worked.
                    DaoFactory.createQuoteActivityDao().saveCache(408, this.getClass().getName(), response);
                    //日历提示
                    if (!TextUtils.isEmpty(hkData.getGopubilctip())&&hkData.getNeedShowPubilcsign()) {
                        showCalendarTip();
                    } else {
                        if(calendarView != null && calendarView.getVisibility() == View.VISIBLE){
                            calendarView.setVisibility(View.GONE);
                        }
                    }
                    //绑定指数
                    if(hkData.getIndexlist() != null && hkData.getIndexlist().size() > 0){
                        bindIndexCards(hkData.getIndexlist());
                    }
                    //绑定板块
                    if(hkData.getOptionlist() != null && hkData.getOptionlist().size()>0){
                        // The entrance block is shown here but never hidden by this method, so it
                        // stays visible on later responses that lack option data.
                        entranceLayout.setVisibility(View.VISIBLE);
                        bindOptionEntrances(hkData.getOptionlist());
                    }
                    //绑定热门板块数据和热门股数据
                    if (hkData.getHotlists() != null && hkData.getHotlists().size() > 0) {
                        hotIndustryLayout.setVisibility(View.VISIBLE);
                        hotIndustryDivider.setVisibility(View.VISIBLE);
                        bindHotIndustry(hkData.getHotlists().get(0).getLists());
                    }
                    if (hkData.getHotlists() != null && hkData.getHotlists().size() > 1) {
                        hotStockLayout.setVisibility(View.VISIBLE);
                        hotStockDivider.setVisibility(View.VISIBLE);
                        bindHotStocks(hkData.getHotlists().get(1).getLists());
                    }
                    //异动数据
                    if(hkData.getChangelists() != null && hkData.getChangelists().size() > 0
                            && hkData.getChangelists().get(0).getLists() != null
                            && hkData.getChangelists().get(0).getLists().size() > 0){
                        transactionLayout.setVisibility(View.VISIBLE);
                        transactionDivider.setVisibility(View.VISIBLE);
                        bindTransactionList(hkData.getChangelists().get(0));
                    }

                    // hkData cannot be null at this point because of the enclosing check. A
                    // missing section list returns early, which skips both the section rebuild and
                    // the success toast.
                    if (hkData == null || hkData.getLists()==null) {
                        return;
                    }
                    //刷新列表分组
                    refreshSections();
                    // The toast is shown only after the sections are rebuilt, that is, only for
                    // responses that carry a section list.
                    subActivity.showSuccessToast(true, resquestID);
                }
            }
        } catch (Exception e) {
            // Any exception during binding is only printed; blocks bound before the failure keep
            // their new content.
            ThrowableExtension.printStackTrace(e);
        }
    }

    //日历提示
    private void showCalendarTip() {
        // On the first call inflate() replaces the stub with the tip view. On a later call the
        // stub no longer has a parent, so inflate() throws IllegalStateException and the catch
        // block runs instead.
        try {
            calendarView = calendarStub.inflate();
            calendarText = (TextView) calendarView.findViewById(R.id.calenderName);
            calendarText.setText(hkData.getGopubilctip());
            calendarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The web page opens only when checkLogin returns false. The URL is read from
                    // hkData at click time, so it always comes from the latest response.
                    if (!UserManager.checkLogin(subActivity)) {
                        ActivityRequestContext args = new ActivityRequestContext();
                        args.setUrl(hkData.getGopublicurl());
                        subActivity.moveNextActivity(WebActivity.class, args);
                    }
                }
            });
        } catch (Exception e) {
            // calendarText survives from the first inflation, so this rewrites the existing tip
            // with the new text.
            if (calendarText != null) {
                calendarText.setText(hkData.getGopubilctip());
            }
            // Once a ViewStub has inflated, its setVisibility passes the value to the inflated
            // view. This brings back a tip that handleResponse had set to GONE.
            calendarStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onListRefresh() {
        // Pull-to-refresh marks the host activity to restart its request and then sends the same
        // request as the first load.
        subActivity.setReStartRequestBoo(true);
        requestHotData();
    }

    @Override
    protected void loadData() {
        // Lazy-load hook: the request is sent only when the activity exists and the fragment is
        // visible, which avoids loading pages the user has not opened.
        if (activityCreated && isVisibleToUser) {
            requestHotData();
        }
    }

    /**
     * Left empty because load-more is switched off in initRecyclerView.
     */
    @Override
    protected void onListLoadMore() {
    }

    /**
     * Left empty because setItemClickEnabled(false) is set; section rows attach their own click
     * listeners in ListSection.
     */
    @Override
    protected void onListItemClick(int index) {

    }

    private void initHeaderViews() {
        // The header is inflated with no parent, which is why each dynamic child below receives
        // explicit TableRow layout params.
        inflater = LayoutInflater.from(subActivity);
        headerView = inflater.inflate(R.layout.header_quote_main_hk_layout, null);
        headerRow = (TableRow) headerView.findViewById(R.id.headerLayout);
        optionLayout = (LinearLayout) headerView.findViewById(R.id.optionLayout);
        hotIndustryRow = (TableRow) headerView.findViewById(R.id.hotIndustryLyaout);
        hotStockRow = (TableRow) headerView.findViewById(R.id.hotStockLyaout);
        transactionRow = (TableRow) headerView.findViewById(R.id.transactionLyaout);
        calendarStub = (ViewStub) headerView.findViewById(R.id.calendarLayout);

        entranceLayout = (RelativeLayout)headerView.findViewById(R.id.entrance_rlayout);
        hotIndustryLayout = (RelativeLayout)headerView.findViewById(R.id.hot_industry_rllayout);
        hotStockLayout = (RelativeLayout)headerView.findViewById(R.id.hot_stock_rllayout);
        transactionLayout = (RelativeLayout)headerView.findViewById(R.id.transaction_rllayout);

        hotIndustryDivider = headerView.findViewById(R.id.hot_industry_divider);
        hotStockDivider = headerView.findViewById(R.id.hot_stock_divider);
        transactionDivider = headerView.findViewById(R.id.transaction_divider);
        //热门板块跳转
        hotIndustryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                subActivity.moveNextActivity(HotIndustryActivity.class, null);
            }
        });
        //热门股跳转
        hotStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Casts the host to SystemBasicActivity, so a host of any other type throws
                // ClassCastException on this click.
                ForeignTradeHelper.openHotStockList((SystemBasicActivity) getActivity());
            }
        });
    }

    private void initRecyclerView(View rootView) {
        // Stock sections go into sectionAdapter, which is wrapped below so the header view can sit
        // above all sections in the same list.
        sectionAdapter = new SectionedRecyclerViewAdapter();

        recyclerView.setFocusableInTouchMode(false);
        // recyclerView and adapter are inherited fields; the wrapper becomes the adapter the
        // RecyclerView actually uses.
        adapter = new LRecyclerViewAdapter(sectionAdapter);
        setItemClickEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(subActivity));
        recyclerView.setRefreshProgressStyle(-1);
        // The header is added once here, and the bind methods only change its children, so it
        // never has to be re-added.
        adapter.addHeaderView(headerView);

        // This page has a single page of data, so there is no load-more footer.
        recyclerView.setLoadMoreEnabled(false);
    }

    private void refreshSections() {
        // Sections are rebuilt from scratch on every response rather than updated in place.
        sectionAdapter.removeAllSections();
        if (hkData != null && hkData.getLists()!=null && hkData.getLists().size() > 0) {
            for (int i = 0; i < hkData.getLists().size(); i++) {
                // Empty sublists are skipped, but the tag and sectionIndex stay i. For lists
                // [A(empty), B], one section tagged "1" is built, and it reads
                // hkData.getLists().get(1) for its type and dir.
                if(hkData.getLists().get(i).getLists() != null && hkData.getLists().get(i).getLists().size()>0){
                    sectionAdapter.addSection(""+i,
                            new ListSection(i,hkData.getLists().get(i).getListname(),hkData.getLists().get(i).getLists()));
                }
            }
        }
        // Both adapters are notified: the wrapper keeps its own positions for the header, so
        // notifying only the inner adapter would leave those positions stale.
        sectionAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    private void bindIndexCards(final List<HKFragmentData.IndexlistBean> list) {
        // An empty index list leaves the existing cards and the subscription untouched.
        if (list == null || list.size() <= 0) return;

        // The row is rebuilt whenever any of the three cards is missing. With fewer than three
        // indexes, card 2 stays null, so every response rebuilds the row from empty.
        if(indexCard0 == null || indexCard1 == null || indexCard2 == null){
            headerRow.removeAllViews();
            indexCard0 = null;
            indexCard1 = null;
            indexCard2 = null;
            // The weight sum equals the number of cards (at most three), so each card with weight
            // 1 takes an equal share. With three indexes each card gets one third of the width.
            headerRow.setWeightSum(Math.min(list.size(), 3));
        }

        for (int i = 0; i < list.size() && i < 3; i++) {
            final HKFragmentData.IndexlistBean item = list.get(i);
            // Only positions 0 to 2 have card fields. Items after the third are not bound.
            if(( i == 0 && indexCard0 == null )|| ( i == 1 && indexCard1 == null ) || ( i == 2 && indexCard2 == null )){
                // A new holder is created for each newly inflated card and saved as that card's
                // tag, so later calls can find it without searching the view tree.
                indexHolder = new IndexCardHolder();
                View v = inflater.inflate(R.layout.quote_zs_layout, null);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // 0 dp converts to 0 px at any density, so cards get no padding and no margin.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, dm);
                int lar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, dm);
                v.setPadding(pad, pad, pad, pad);
                lp.setMargins(lar, lar, lar, lar);
                v.setLayoutParams(lp);
                indexHolder.topLayout = (LinearLayout) v.findViewById(R.id.top_llayout);
                indexHolder.nameView = (TextView) v.findViewById(R.id.stockName);
                indexHolder.priceView = (TextView) v.findViewById(R.id.stockPrice);
                indexHolder.riseFallView = (TextView) v.findViewById(R.id.riseFall);
                indexHolder.changeRateView = (TextView) v.findViewById(R.id.changeRate);
                // The code is stored only when the card is created; the reuse branch does not
                // change it. dispatchQuote matches live quotes against this value.
                indexHolder.stockCode = item.getStockcode();
                //将item存储到indexCard0，1,2 对应不同的标签
                if(i == 0){
                    indexCard0 = v;
                    indexCard0.setTag(indexHolder);
                }else if(1 == i){
                    indexCard1 = v;
                    indexCard1.setTag(indexHolder);
                }else if(2 == i){
                    indexCard2 = v;
                    indexCard2.setTag(indexHolder);
                }

                headerRow.addView(v);
                // The listener captures item from the binding that created the card, so a reused
                // card keeps opening that first index.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(final View v) {
                        VdsAgent.onClick(this, v);
                        ActivityNavigator.moveToStockOrFundPlain(
                                StockMarketUtil.toMarketId(item.getMarket()),
                                "" + item.getInnercode(), item.getStockcode(),
                                item.getIndexname(),item.getMarket());
                    }
                });
            }else{
                if(i == 0){
                    // The reuse path only fetches the existing holder; the shared text updates
                    // below then apply to it.
                    indexHolder = (IndexCardHolder) indexCard0.getTag();
                }else if(1 == i){
                    indexHolder = (IndexCardHolder) indexCard1.getTag();
                }else if(2 == i){
                    indexHolder = (IndexCardHolder) indexCard2.getTag();
                }
            }
            // The background and arrow are set from the sign of updown before the text, using the
            // same rule that live updates apply.
            applyChangeBackground(item.getUpdown(), indexHolder.topLayout, indexHolder.nameView);
            indexHolder.nameView.setText(item.getIndexname());
            indexHolder.priceView.setText(StockFormatter.stripSign(item.getNowv()));
            indexHolder.riseFallView.setText(StockFormatter.dashIfEmpty(item.getUpdown()));
            indexHolder.changeRateView.setText(item.getUpdownrate());
        }
        //行情的订阅
        subscribeIndexQuotes(list);
    }

    /**
     * 设置行情数据到头部控件
     * @param quote 行情对象
     */
    private void applyQuoteSnapshot(PositionNode quote) {
        // Live quotes are applied only once all three cards exist with holders; with fewer than
        // three indexes this returns before any dispatch.
        if (indexCard0 == null || indexCard0.getTag() == null ||
                indexCard1 == null || indexCard1.getTag() == null
                || indexCard2 == null || indexCard2.getTag() == null
                ){
            return;
        }
        if (quote != null) {
            // A quote with an empty code cannot be matched to any card, so it is ignored.
            if (StringUtils.isEmpty(quote.getStockCode())){
                return;
            }
            dispatchQuote(quote);
        }else if((quote.getChildren() != null && quote.getChildren().size() > 0)){
            for (int i = 0; i < quote.getChildren().size(); i++) {
                PositionNode sub = quote.getChildren().get(i);
                dispatchQuote(sub);
            }
        }
    }

    //行情数据分配到不同的holder
    private void dispatchQuote(PositionNode quote) {
        //指数0的item
        if (quote.getStockCode().equals(((IndexCardHolder)indexCard0.getTag()).stockCode)) {
            // Cards are checked in order 0, 1, 2, and the first stock-code match wins. Each branch
            // points indexHolder at that card before updateIndexCard writes through it; a quote
            // that matches no card is dropped.
            indexHolder = ((IndexCardHolder)indexCard0.getTag());
            updateIndexCard(quote);
        }else if(quote.getStockCode().equals(((IndexCardHolder)indexCard1.getTag()).stockCode)){
            //指数1的item
            indexHolder = ((IndexCardHolder)indexCard1.getTag());
            updateIndexCard(quote);
        }else if(quote.getStockCode().equals(((IndexCardHolder)indexCard2.getTag()).stockCode)){
            //指数2的item
            indexHolder = ((IndexCardHolder)indexCard2.getTag());
            updateIndexCard(quote);
        }

    }

    //刷新指数卡片数据
    private void updateIndexCard(PositionNode quote) {
        // Uses the same formatting as the first bind (sign stripped from the price, a dash for an
        // empty change), but with fade animations so live ticks are visible.
        applyChangeBackground(quote.getUpdown(), indexHolder.topLayout, indexHolder.nameView);
        StockTextAnimator.setNumberTextWithFade(indexHolder.priceView, StockFormatter.stripSign(quote.getNewPrice()));
        StockTextAnimator.setTextWithFade(indexHolder.riseFallView, StockFormatter.dashIfEmpty(quote.getUpdown()));
        StockTextAnimator.updateTextFade(indexHolder.changeRateView, StockFormatter.dashIfEmpty(quote.getUpdownRate()));
    }

    /**
     * Built once, from the first index list that is bound. Later responses do not rebuild it, and
     * onInvisible sends the unsubscribe for the same nodes.
     */
    ArrayList<PositionNode> subscribedQuotes = null;
    /**
     *向服务端订阅行情
     * @param list list数据
     */
    public void subscribeIndexQuotes(final List<HKFragmentData.IndexlistBean> list) {
        if (subscribedQuotes == null) {
            subscribedQuotes = new ArrayList<>();
            for (HKFragmentData.IndexlistBean item : list) {
                // Each node carries only a code and a market, which is enough to identify the
                // product in the subscription message.
                final PositionNode subForm = new PositionNode();
                subForm.setStockCode(item.getStockcode());
                subForm.setStockMarket(item.getMarket());
                subscribedQuotes.add(subForm);
            }
        }
        // Called on every index bind; connectQuoteSocket decides whether a new connection is
        // actually needed.
        connectQuoteSocket();
    }

    public void connectQuoteSocket(){
        //创建socket连接
        if(quoteClient == null || !quoteClient.isConnected()) {
            if (quoteClient != null) {
                quoteClient.close();
            }
            quoteClient = new QuoteSocketClient();
            quoteClient.init("subquote.quotes.example", 8991, QuoteMessageCodec.createParser());
            // The listener is set before connect(), so onConnected reaches this fragment and
            // pushSubscription runs as soon as the link is up.
            quoteClient.setListener(this);
            quoteClient.connect();
        }
    }

    //绑定板块数据
    private void bindOptionEntrances(List<HKFragmentData.OptionlistBean> list) {
        // The items of the list are not read; only its being non-empty decides whether the three
        // fixed entrance buttons are shown.
        if (list == null || list.size() <= 0) return;

        // Clearing first keeps repeated responses from stacking copies of the entrance view.
        optionLayout.removeAllViews();

        View v = inflater.inflate(R.layout.quote_hk_option_layout, null);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);
        RelativeLayout etf_ralayou = (RelativeLayout) v.findViewById(R.id.etf_ralayou);
        RelativeLayout hsgt_ralayout = (RelativeLayout) v.findViewById(R.id.hsgt_ralayout);
        RelativeLayout nest_round_ralayout = (RelativeLayout) v.findViewById(R.id.nest_round_ralayout);
        //etf点击
        etf_ralayou.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                subActivity.moveNextActivity(HKHotETFActivity.class,null);
            }
        });
        //沪港股通点击
        hsgt_ralayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                subActivity.moveNextActivity(HSHKAHStockActivity.class,null);
            }
        });
        //窝轮点击
        nest_round_ralayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                subActivity.moveNextActivity(HKStockDerivativesActivity.class,null);
            }
        });
        optionLayout.addView(v);
    }

    //绑定热们板块数据
    private void bindHotIndustry(List<HKFragmentData.HotlistsBean.ListsBean> list) {
        // An empty list returns before clearing, so the previous sector cards stay on screen.
        if (list == null || list.size() <= 0) return;

        hotIndustryRow.removeAllViews();
        // The weight sum is fixed at 3 and each card has weight 1, so three cards share the width
        // equally and two cards leave one third empty.
        hotIndustryRow.setWeightSum(3);

        for (int i = 0; i < list.size(); i++) {
            View v = inflater.inflate(R.layout.quote_hk_hot_industry_layout, null);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
            int lar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
            int spcing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, dm);

            v.setPadding(0, 0, 0, 0);
            // Margins are raw pixels, 1 px at the sides and 10 px at top and bottom, so their
            // visual size changes with screen density.
            lp.setMargins(1, 10, 1, 10);
            v.setLayoutParams(lp);

            final HKFragmentData.HotlistsBean.ListsBean item = list.get(i);

            TextView nameTextView = (TextView) v.findViewById(R.id.name_tv);
            TextView radioTextView = (TextView) v.findViewById(R.id.updown);

            TextView industryNameTextView = (TextView) v.findViewById(R.id.industry_name_tv);
            TextView nowPriceTextView = (TextView) v.findViewById(R.id.now_price_tv);
            TextView shUpdownRateTextView = (TextView) v.findViewById(R.id.shUpdownRate_tv);

            radioTextView.setVisibility(View.VISIBLE);
            //板块名字
            nameTextView.setText(item.getPlatename());
            //涨幅
            radioTextView.setText(item.getUpdatedownrate());
            // The text color comes from the sign of the change text, matching the red, green and
            // gray scheme of the index cards.
            radioTextView.setTextColor(StockFormatter.colorByChangeText(item.getUpdatedownrate()));
            //推荐股票名称
            industryNameTextView.setText(item.getHotcodename());
            //最新价
            nowPriceTextView.setText(item.getHotcodeprice());
            //推荐股票的涨幅
            shUpdownRateTextView.setText(item.getHotcodeupdownrate());
            hotIndustryRow.addView(v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(final View v) {
                    VdsAgent.onClick(this, v);
                    // Opening the sector is delegated to openPlate so it builds the ranking
                    // request with this item's plate ID.
                    openPlate(item);
                }
            });
        }
    }

    //绑定热门股数据
    private void bindHotStocks(List<HKFragmentData.HotlistsBean.ListsBean> list) {
        if (list == null || list.size() <= 0) return;

        // Same rebuild pattern as the sector row: clear, fix the weight sum to 3, then add one
        // weight-1 card per item.
        hotStockRow.removeAllViews();
        hotStockRow.setWeightSum(3);

        for (int i = 0; i < list.size(); i++) {
            View v = inflater.inflate(R.layout.quote_hk_hot_stock_layout, null);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
            int lar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
            int spcing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, dm);

            v.setPadding(1, 1, 1, 1);
            lp.setMargins(1, 10, 1, 10);
            v.setLayoutParams(lp);

            final HKFragmentData.HotlistsBean.ListsBean item = list.get(i);

            TextView nameTextView = (TextView) v.findViewById(R.id.name_tv);
            TextView timeTextView = (TextView) v.findViewById(R.id.time_tv);
            TextView radioTextView = (TextView) v.findViewById(R.id.updown);
            TextView infoTextView = (TextView) v.findViewById(R.id.info_tv);

            //热门股名称
            nameTextView.setText(item.getStockname());
            //时间类型
            timeTextView.setText(item.getRangtitle());
            //时间涨幅
            radioTextView.setText(item.getRangupdownrate());
            radioTextView.setTextColor(StockFormatter.colorByChangeText(item.getRangupdownrate()));
            //短暂上榜理由
            infoTextView.setText(item.getShortrecreason());
            hotStockRow.addView(v);

            //item点击
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(final View v) {
                    VdsAgent.onClick(this, v);
                    // Hot stocks open through moveToStockSelection, which also passes the
                    // selection type and ID that came with the item.
                    ActivityNavigator.moveToStockSelection(
                            StockMarketUtil.toMarketId(item.getMarket()),
                            item.getInnercode(),item.getStockcode(),
                            item.getStockname(),item.getMarket(),
                            item.getSeltype(), item.getSelid());
                }
            });
        }
    }

    private void bindTransactionList(final HKFragmentData.ChangelistsBean replacement) {
        // Reuses the sector card layout: name_tv shows the movement title, and the price fields
        // show the moving stock.
        if (replacement != null&&replacement.getLists().size()>0){
            transactionRow.removeAllViews();
            transactionRow.setWeightSum(3);
            for (int i = 0; i < replacement.getLists().size(); i++) {
                View v = inflater.inflate(R.layout.quote_hk_hot_industry_layout, null);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = 1;

                DisplayMetrics dm = getResources().getDisplayMetrics();
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
                int lar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
                int spcing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, dm);

                v.setPadding(0, 0, 0, 0);
                lp.setMargins(1, 10, 1, 10);
                v.setLayoutParams(lp);

                final HKFragmentData.ChangelistsBean.ListsBeanXXX item = replacement.getLists().get(i);

                TextView timeTextView = (TextView) v.findViewById(R.id.name_tv);
                TextView radioTextView = (TextView) v.findViewById(R.id.updown);

                TextView industryNameTextView = (TextView) v.findViewById(R.id.industry_name_tv);
                TextView nowPriceTextView = (TextView) v.findViewById(R.id.now_price_tv);
                TextView shUpdownRateTextView = (TextView) v.findViewById(R.id.shUpdownRate_tv);
                //异动类型
                timeTextView.setText(item.getTitle());
                //异动值
                radioTextView.setText(item.getSelectvalue());
                radioTextView.setTextColor(StockFormatter.colorByChangeText(item.getSelectvalue()));
                //异动股票
                industryNameTextView.setText(item.getStockname());
                //最新值
                nowPriceTextView.setText(item.getNowv());
                //涨幅
                shUpdownRateTextView.setText(item.getUpdownrate());

                transactionRow.addView(v);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        ActivityRequestContext context = new ActivityRequestContext();
                        // The type comes from the list and the subtype from the item, so each card
                        // opens the ranking for its own kind of movement. The value 0 for HKOrUS
                        // is the same one every Hong Kong navigation here uses.
                        context.setType(replacement.getType());
                        context.setSubtype(item.getSubtype());
                        context.setHKOrUS(0);
                        subActivity.moveNextActivity(StockRankingNewActivity.class, context);
                    }
                });
            }

            //异动列表更多点击
            transactionLayout.setOnClickListener(new View.OnClickListener() {
                // This listener is replaced on every bind, so the title always opens the type from
                // the latest response.
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setRequestID(-1);
                    context.setType(replacement.getType());
                    context.setHKOrUS(0);
                    subActivity.moveNextActivity(HKUSTransactionActivity.class, context);
                }
            });
        }
    }

    /**
     * 热门板块跳转
     * @param item listbean对象
     */
    private void openPlate(final HKFragmentData.HotlistsBean.ListsBean item) {
        ActivityRequestContext context = new ActivityRequestContext();
        // Appending "" turns the plate ID into the string the request context expects; type 0
        // selects the sector ranking here.
        context.setPlateid(item.getPlateid() + "");
        context.setType(0);
        context.setHKOrUS(0);
        subActivity.moveNextActivity(StockRankingNewActivity.class, context);
    }

    /**
     * 设置板块的状态背景
     * @param updown
     * @param linearLayout
     * @param nameText
     */
    private void applyChangeBackground(String updown, View linearLayout, TextView nameText) {
        // With an empty change or a missing view, nothing is changed, so a card keeps the style
        // from its last update.
        if(StringUtils.isEmpty(updown) || linearLayout == null || nameText == null){
            return ;
        }
        Drawable drawable;
        // The sign prefix decides the style: "+" gives red with an up arrow, "-" gives green with
        // a down arrow, and anything else gives gray with no arrow.
        if (updown.startsWith("+")) {
            linearLayout.setBackgroundResource(R.drawable.market_index_bg_red);
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_white);
            // setCompoundDrawables draws the drawable using its own bounds; without setBounds the
            // drawable would have zero size and the arrow would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameText.setCompoundDrawables(null, null, drawable, null);
        } else if (updown.startsWith("-")) {
            linearLayout.setBackgroundResource(R.drawable.market_index_bg_green);
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameText.setCompoundDrawables(null, null, drawable, null);
        } else {
            linearLayout.setBackgroundResource(R.drawable.market_index_bg_gray);
            // Clearing the drawable is needed because a card that was up or down before would
            // otherwise keep its old arrow.
            nameText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Caches the views of one stock row so binding does not repeat findViewById calls.
     */
    class StockItemHolder extends RecyclerView.ViewHolder {
        private final View itemRoot;
        private final TextView nameCodeView;
        private final TextView bestPriceView;
        private final TextView upDownView;
        private final TextView codeValueView;
        private final View bottomLine;

        public StockItemHolder(View view) {
            super(view);
            itemRoot = view;
            nameCodeView = ((TextView) view.findViewById(R.id.name_code_tv));
            bestPriceView = (TextView) view.findViewById(R.id.best_new_price_tv);
            upDownView = (TextView) view.findViewById(R.id.up_down_value_tv);
            codeValueView = (TextView) view.findViewById(R.id.code_value_tv);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Caches the views of a section title row; only the title, divider, more label and row layout
     * are used when binding.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private final View headerRoot;
        private final View dividerView;
        private final View rowLayout;
        private final TextView titleView;
        private final ImageView questionIcon;
        private final TextView moreView;

        HeaderHolder(View view) {
            super(view);
            headerRoot = view;
            dividerView = view.findViewById(R.id.divider);
            rowLayout = view.findViewById(R.id.rlayout);
            titleView = (TextView) view.findViewById(R.id.tv_header_title);
            questionIcon = (ImageView) view.findViewById(R.id.hk_hot_etf_list_header_question);
            moreView = (TextView) view.findViewById(R.id.tv_header_more);
        }

    }

    /**
     * One titled group of stocks. sectionIndex ties it back to hkData.getLists(), where the
     * binding reads the type and the title click reads the type and dir.
     */
    class ListSection extends StatelessSection {
        private List<HKFragmentData.ListsBeanXX.ListsBeanX> contentItems = new ArrayList<>();
        private String sectionTitle;
        private int sectionIndex;

        public ListSection(int sectionIndex, String title,List<HKFragmentData.ListsBeanXX.ListsBeanX> listsBeanXX) {
            // The first layout is the section title and the second is each stock row.
            super(R.layout.hk_hot_etf_list_header, R.layout.shhkah_stock_shhk_item);
            this.sectionIndex = sectionIndex;
            this.sectionTitle = title;
            contentItems = listsBeanXX;
        }

        @Override
        public int getContentItemsTotal() {
            // A null list counts as zero rows instead of throwing.
            return contentItems != null ? contentItems.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new StockItemHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder != null) {
                StockItemHolder itemHolder = (StockItemHolder) holder;
                final HKFragmentData.ListsBeanXX.ListsBeanX item = contentItems.get(position);

                itemHolder.nameCodeView.setText(item.getStockname());
                itemHolder.bestPriceView.setText(StockFormatter.stripSign(item.getNowv()));

                // Sections of type "8" or "11" show a trade value in the change column; all other
                // types show the change rate with its sign color. The type is read from hkData at
                // bind time.
                if(!"8".equals(hkData.getLists().get(sectionIndex).getType())
                        && !"11".equals(hkData.getLists().get(sectionIndex).getType())){
                    itemHolder.upDownView.setText(item.getUpdownrate());
                    itemHolder.upDownView.setTextColor(StockFormatter.colorByChangeText(item.getUpdownrate()));
                }else{
                    itemHolder.upDownView.setText(StockFormatter.stripSign(item.getLitotalvaluetrade()));
                }
                itemHolder.codeValueView.setText(item.getStockcode());
                // The name's text size is chosen from the name's length, so long names still fit
                // on one line.
                itemHolder.nameCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,StockFormatter.textSizeForLength(item.getStockname()));
                itemHolder.bestPriceView.setTextColor(StockFormatter.colorByChangeText(item.getNowv()));

                // The divider is hidden only under the last row; for 5 items, position 4 hides it.
                // Both branches are needed because recycled holders keep their old visibility.
                if (position == contentItems.size() - 1) {
                    itemHolder.bottomLine.setVisibility(View.GONE);
                } else {
                    itemHolder.bottomLine.setVisibility(View.VISIBLE);
                }

                itemHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The factory builds the detail request from the market ID, inner code,
                        // code, name and market; the selection fields are added afterward.
                        ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createTimeTypeRequest(
                                StockMarketUtil.toMarketId(item.getMarket()),
                                item.getInnercode() + "",
                                item.getStockcode(),
                                item.getStockname(),
                                item.getMarket()
                                );
                        activityRequestContext.setSelType(item.getSeltype());
                        activityRequestContext.setSelid(item.getSelid());
                        subActivity.moveNextActivity(StockDetailActivity.class, activityRequestContext);
                    }
                });
            }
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

            // Only the section at index 0 makes its more label visible.
            switch (sectionIndex){
                case 0 :
                    headerHolder.moreView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            headerHolder.rowLayout.setBackgroundResource(R.color.color_standard_white);
            headerHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    // The type and dir are read at click time and parsed as integers, so a
                    // non-numeric value throws NumberFormatException when the title is tapped.
                    HKFragmentData.ListsBeanXX beanXX = hkData.getLists().get(sectionIndex);

                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setType(Integer.parseInt(beanXX.getType()));
                    activityRequestContext.setSortType(Integer.parseInt(beanXX.getDir()));
                    activityRequestContext.setHKOrUS(0);
                    subActivity.moveNextActivity(StockRankingNewActivity.class, activityRequestContext);
                }
            });
        }
    }

    /**
     * Holds one index card's views and the stock code that live quotes are matched against; an
     * instance is stored as each card's tag.
     */
    public class IndexCardHolder {
        LinearLayout topLayout;
        TextView riseFallView;
        TextView changeRateView;
        TextView priceView;
        TextView nameView;
        String stockCode;
    }

    @Override
    public void onMessage(String json) {
        // Every message is parsed, but only level 102 updates the cards and level -1 closes the
        // client; all other levels are ignored.
        PositionNode quote = QuoteMessageCodec.parse(json);
        if (quote.getLevel() == 102) {
            //设置行情数据到头部控件
            applyQuoteSnapshot(quote);
        }else if(quote.getLevel() == -1){
            if(quoteClient != null) {
                quoteClient.close();
            }
        }
    }

    /**
     * 连接服务器后，通知服务器 订阅产品
     */
    @Override
    public void onConnected() {
        // Runs after every successful connect, including connections made by a new client after
        // onInvisible, so the subscription is sent again each time.
        pushSubscription();
    }

    @Override
    public void onFinish() {

    }

    // 向服务器发送注册消息
    private void pushSubscription() {
        // Nothing is sent until subscribeIndexQuotes has built a non-empty node list; the same
        // level, 102, later selects which messages update the cards.
        if (null != quoteClient && null != subscribedQuotes && subscribedQuotes.size() > 0) {
            //订阅
            quoteClient.send(QuoteMessageCodec.subscribe(102, subscribedQuotes));
        }
    }

    /**
     * fragment不可见时取消订阅 和socket关闭
     */
    @Override
    protected void onInvisible() {
        // The unsubscribe is sent only on a live connection. The client is then closed and set to
        // null, so the next index bind creates a fresh connection.
        super.onInvisible();
        if(quoteClient != null) {
            //取消订阅
            if(quoteClient.isConnected()){
                quoteClient.send(QuoteMessageCodec.unsubscribe(
                        102, subscribedQuotes
                ));
            }
            quoteClient.close();
        }
        quoteClient = null;
    }

    @Override
    public void onDestroy() {
        // The client is closed here but the field is not cleared.
        super.onDestroy();
        if(quoteClient != null) {
            quoteClient.close();
        }
    }

}
