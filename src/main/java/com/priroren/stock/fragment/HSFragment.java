/*
 * Builds the market overview screen. A header view holds three index tiles, a new-stock calendar
 * entry and two three-tile groups for industry and concept sectors, and a list of ranking rows is
 * shown below it. onLoadData or onRefresh queues request 1 with the host activity, and
 * handleResponse receives its JSON. That response is parsed into four lists, which are bound to
 * the tiles and handed to the adapter. One shared listener, itemClickListener3, handles taps on
 * every header view and uses each view's tag to pick the data entry or sector. List rows are drawn
 * either as plain stock rows or as A/H comparison rows, and rows that start a new section also
 * show a tappable section title.
 */
package com.priroren.stock.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.pager.AhRankingActivity;
import com.priroren.stock.activity.pager.ConceptStockListActivity;
import com.priroren.stock.activity.pager.NewStockCalendarListActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description :
 * 大盘行情界面
 */

public class HSFragment extends BaseLazyFragment {

    /**
     * Created from the host activity in onActivityCreated and reused by the adapter to inflate row
     * layouts, so rows can only be built after that callback has run.
     */
    private LayoutInflater inflater;

    /**
     * Header inflated without a parent and added to the list; it contains the index tiles, the
     * calendar entry and the empty container that updateTitles later fills with the two sector
     * groups.
     */
    private View headerView;


    /**
     * Draws rankingData below the header; it is registered once, and handleResponse calls
     * notifyDataSetChanged on it after each successful parse.
     */
    private StockListAdapter stockListAdapter;

    private RelativeLayout indexLayout1;

    private RelativeLayout indexLayout2;

    private RelativeLayout indexLayout3;

    private LinearLayout newStockCalendarLayout;

    private RelativeLayout blockLayout1;

    private RelativeLayout blockLayout2;

    private RelativeLayout blockLayout3;

    private RelativeLayout conceptLayout1;

    private RelativeLayout conceptLayout2;

    private RelativeLayout conceptLayout3;


    /**
     * Tile arrays are indexed the same way as the tags 0, 1 and 2 set on each tile, and their
     * fixed length of three sets how many data entries bindLayouts reads.
     */
    private RelativeLayout[] indexLayouts = new RelativeLayout[3];

    private RelativeLayout[] blockLayouts = new RelativeLayout[3];

    private RelativeLayout[] conceptLayouts = new RelativeLayout[3];

    private TableLayout blockTable;

    private TableLayout conceptTable;

    private LinearLayout blockTitleLayout;

    private LinearLayout conceptTitleLayout;

    private TextView industryTitleText;

    private TextView conceptTitleText;

    private TextView blockMoreText;

    private TextView conceptMoreText;


    /**
     * Both sector groups are inflated apart from the header, and they stay detached until
     * updateTitles adds them to blockContainer in the order the server asks for.
     */
    private LinearLayout conceptBlockView;
    private LinearLayout blockView;
    /**
     * Parent for the two sector groups; updateTitles fills it only while it has no children, so
     * the order chosen by the first good response is kept on later refreshes.
     */
    private LinearLayout blockContainer;
    /**
     * Shows the purchase tip from the parser, and is only overwritten when that tip is non-empty.
     */
    private TextView calendarStateText;


    //指数数据
    private List<StockDataContext> indexData = new ArrayList<StockDataContext>();
    //行业板块数据
    private List<StockDataContext> blockData = new ArrayList<StockDataContext>();
    //概念板块数据
    private List<StockDataContext> conceptData = new ArrayList<StockDataContext>();


    /**
     * Ranking rows for the list, taken from the "rankingData" key of the parsed map; until the
     * first response arrives it is null, and the adapter then reports zero rows.
     */
    private List<StockDataContext> rankingData;

    /**
     * Builds the whole header once the activity exists, because both the inflater and the tile
     * click handling depend on activity. It gives every tappable header view the same listener and
     * a tag, and that listener later uses the tag as a list index or a sector code.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before setAdapter, because getView inflates each row through this field.
        inflater = LayoutInflater.from(activity);
        headerView = inflater.inflate(R.layout.header_quote_content, null);
        // The header is added before setAdapter so it occupies list position 0; the ranking rows
        // therefore start at position 1, which is why onListItemClick reads rankingData.get(position
        // - 1).
        listView.addHeaderView(headerView);
        // The adapter reads rankingData lazily, so it can be attached while that list is still
        // null.
        stockListAdapter = new StockListAdapter();
        listView.setAdapter(stockListAdapter);
        // Removes the default list divider, since row separators are drawn by the dividerLine and
        // dividerView inside each row layout.
        listView.setDivider(null);
        initHeaderViews();
        blockContainer = (LinearLayout) headerView.findViewById(R.id.blockLayout);


        // Both groups come from separate layouts, so each has its own tv_header_title and
        // tv_header_more, and these are found later through their title layouts.
        conceptBlockView = (LinearLayout) inflater.inflate(R.layout.hs_concept_layout, null);
        blockView = (LinearLayout) inflater.inflate(R.layout.hs_block_layout, null);

        //新股日历
        newStockCalendarLayout = (LinearLayout) headerView.findViewById(R.id.newStockCalenderLayout);
        calendarStateText = (TextView) headerView.findViewById(R.id.calenderState);


        // The calendar entry carries no tag, because the listener opens the calendar screen by its
        // id alone.
        newStockCalendarLayout.setOnClickListener(itemClickListener3);

        //index
        indexLayout1 = (RelativeLayout) headerView.findViewById(R.id.zsLayout1);
        indexLayout2 = (RelativeLayout) headerView.findViewById(R.id.zsLayout2);
        indexLayout3 = (RelativeLayout) headerView.findViewById(R.id.zsLayout3);
        indexLayout1.setOnClickListener(itemClickListener3);
        indexLayout2.setOnClickListener(itemClickListener3);
        indexLayout3.setOnClickListener(itemClickListener3);
        // Tags 0 to 2 are the positions read from indexData when a tile is tapped, and they match
        // the array slots filled below.
        indexLayout1.setTag(0);
        indexLayout2.setTag(1);
        indexLayout3.setTag(2);

        //板块数据
        blockLayout1 = (RelativeLayout) blockView.findViewById(R.id.blockLayout1);
        blockLayout2 = (RelativeLayout) blockView.findViewById(R.id.blockLayout2);
        blockLayout3 = (RelativeLayout) blockView.findViewById(R.id.blockLayout3);
        //概念数据
        conceptLayout1 = (RelativeLayout) conceptBlockView.findViewById(R.id.blockConceptLayout1);
        conceptLayout2 = (RelativeLayout) conceptBlockView.findViewById(R.id.blockConceptLayout2);
        conceptLayout3 = (RelativeLayout) conceptBlockView.findViewById(R.id.blockConceptLayout3);

        blockLayout1.setOnClickListener(itemClickListener3);
        blockLayout2.setOnClickListener(itemClickListener3);
        blockLayout3.setOnClickListener(itemClickListener3);
        conceptLayout1.setOnClickListener(itemClickListener3);
        conceptLayout2.setOnClickListener(itemClickListener3);
        conceptLayout3.setOnClickListener(itemClickListener3);

        // Industry and concept tiles reuse tags 0 to 2, and the listener tells them apart by view
        // id, not by tag.
        blockLayout1.setTag(0);
        blockLayout2.setTag(1);
        blockLayout3.setTag(2);
        conceptLayout1.setTag(0);
        conceptLayout2.setTag(1);
        conceptLayout3.setTag(2);


        // The arrays let bindLayouts walk the three tiles of a group with one loop, in tag order.
        indexLayouts[0] = indexLayout1;
        indexLayouts[1] = indexLayout2;
        indexLayouts[2] = indexLayout3;

        blockLayouts[0] = blockLayout1;
        blockLayouts[1] = blockLayout2;
        blockLayouts[2] = blockLayout3;

        conceptLayouts[0] = conceptLayout1;
        conceptLayouts[1] = conceptLayout2;
        conceptLayouts[2] = conceptLayout3;


        // These tables are looked up but are not read anywhere else in this class.
        blockTable = (TableLayout) blockView.findViewById(R.id.blockTableLayout);
        conceptTable = (TableLayout) conceptBlockView.findViewById(R.id.blockConceptTableLayout);

        blockTitleLayout = (LinearLayout) blockView.findViewById(R.id.blockTitleLayout);
        conceptTitleLayout = (LinearLayout) conceptBlockView.findViewById(R.id.blockConceptTitleLayout);

        industryTitleText = (TextView) blockTitleLayout.findViewById(R.id.tv_header_title);
        conceptTitleText = (TextView) conceptTitleLayout.findViewById(R.id.tv_header_title);
        blockMoreText = (TextView) blockTitleLayout.findViewById(R.id.tv_header_more);
        conceptMoreText = (TextView) conceptTitleLayout.findViewById(R.id.tv_header_more);
        //为了区分是行业还是概念
        blockMoreText.setTag(0);
        // The more text views share the id tv_header_more, so the tag is the only thing that
        // separates them in the listener: 0 opens the industry ranking and 6 opens the concept
        // ranking. The title layouts carry the same tags so that tapping the whole title bar
        // behaves the same way.
        blockTitleLayout.setTag(0);
        conceptMoreText.setTag(6);
        conceptTitleLayout.setTag(6);
        blockTitleLayout.setOnClickListener(itemClickListener3);
        conceptTitleLayout.setOnClickListener(itemClickListener3);
        blockMoreText.setOnClickListener(itemClickListener3);
        conceptMoreText.setOnClickListener(itemClickListener3);
    }


    /**
     * Only request 1, the market home data, is handled here. Any exception thrown while parsing or
     * binding is caught and printed, so a bad response leaves the screen as it was and does not
     * crash the fragment.
     */
    @Override
    public void handleResponse(int requestId, String packJosn, String funcName) {
        switch (requestId) {
            case 1://获取大盘首页数据
                try {
                    // The pull-to-refresh state is stopped before parsing, so it also ends when
                    // the parse throws.
                    stopRefresh();
                    // Keys in the returned map: "zsData" holds the index tiles, "blockData" the
                    // industry sectors, "blockConceptsData" the concept sectors and "rankingData"
                    // the list rows. A null or empty map leaves all four fields unchanged.
                    Map<String, List<StockDataContext>> resolveData = StockJsonParser.parseHomeData(packJosn);
                    activity.stopRefresh(StockJsonParser.updateTime);
                    if (resolveData != null && resolveData.size() != 0) {
                        // These lists replace the previous ones outright, and a key missing from
                        // the map makes its field null. bindLayouts then skips that group, and the
                        // click listener ignores taps on it.
                        indexData = resolveData.get("zsData");
                        blockData = resolveData.get("blockData");
                        conceptData = resolveData.get("blockConceptsData");
                        rankingData = resolveData.get("rankingData");
                        //更改标题
                        updateTitles(blockData,conceptData);
                        // Type 0 gives index styling and type 1 gives sector styling; each call
                        // reads the first three entries of its list.
                        bindLayouts(indexLayouts, 0, indexData);
                        bindLayouts(blockLayouts, 1, blockData);
                        bindLayouts(conceptLayouts, 1, conceptData);
                        // purchaseTip and updateTime are static fields on the parser that were
                        // filled by the parseHomeData call above, so they must be read after it.
                        if (!StringUtils.isEmpty(StockJsonParser.purchaseTip)) {
                            calendarStateText.setText(StockJsonParser.purchaseTip);
                        }
                        // The toast is shown only after a non-empty parse; an empty or failed
                        // result shows none.
                        activity.showSuccessToast(true, requestId);
                        //发送消息通知刷新listview
                        stockListAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // The stack trace is printed and otherwise ignored, so request failures
                    // surface only in logs.
                    ThrowableExtension.printStackTrace(e);
                }
                break;


        }
    }


    /**
     * 行业与概念，如果接口传回的数据是相反的，动态调整布局
     */
    private void updateTitles(List<StockDataContext> blocks, List<StockDataContext> conceptsBlock) {
        // Reads the first entry of each list for the group title text and for the index value that
        // decides which group is placed on top.
        String blockKey = "";
        String conceptKey = "";
        // Only the first element matters: its industry name becomes the industry group title and
        // its industry index is the position key.
        if (blocks != null && blocks.size() > 0) {
            blockKey = blocks.get(0).getIndustryIndex();
            industryTitleText.setText(blocks.get(0).getIndustryName());
        }
        if (null != conceptsBlock && conceptsBlock.size() > 0) {
            conceptKey = conceptsBlock.get(0).getConceptIndex();
            conceptTitleText.setText(conceptsBlock.get(0).getConceptName());
        }
        // A null key falls back to the default order of concept above industry: industry gets "2"
        // and concept gets "1".
        if (blockKey == null) {
            //默认布局(概念在上，行业在下)
            blockKey = "2";
        }
        if (conceptKey == null) {
            conceptKey = "1";
        }

        // The container is only filled while empty, so the views are never re-added and a later
        // response cannot reorder them.
        if (blockContainer.getChildCount() == 0) {
            // Example: an industry key of "1" and a concept key of "2" put the industry group at
            // index 0 and the concept group at index 1. When neither key is "1", neither branch
            // adds anything and the container stays empty.
            if (blockKey.equals("1")) {
                blockContainer.addView(blockView, 0);
                blockContainer.addView(conceptBlockView, 1);
            }
            if (conceptKey.equals("1")) {
                blockContainer.addView(conceptBlockView, 0);
                blockContainer.addView(blockView, 1);
            }
        }

    }


    /**
     * 绑定大盘指数布局
     *
     * @param layouts 布局元素
     * @param type    区别显示布局元素的样式：0：指数   1：行业、概念板块
     * @param data    绑定的数据
     */
    public void bindLayouts(RelativeLayout[] layouts, int type, List<StockDataContext> data) {
        // A null or empty list leaves the tiles showing whatever was bound before.
        if (data == null || data.size() == 0) {
            return;
        }

        TextView stockName, stockPrice, riseFall, changeRate;

        TextView blockName, blockStockPrice, blockStockName, blockStockRiseFall, blockStockChangeRate;

        // One data entry is read for each tile, so data needs at least layouts.length entries.
        // With fewer, get(i) throws, and handleResponse catches it; tiles bound before the throw
        // keep their new values.
        int length = layouts.length;
        for (int i = 0; i < length; i++) {

            StockDataContext context = data.get(i);

            // Index tiles: the leading sign of the new price picks the tile colour and the arrow
            // next to the name. Example: "-12.30" gives the green background and the down arrow,
            // and "0.00" gives gray with no arrow.
            if (type == 0) {
                stockName = (TextView) layouts[i].findViewById(R.id.stockName);
                stockPrice = (TextView) layouts[i].findViewById(R.id.stockPrice);
                riseFall = (TextView) layouts[i].findViewById(R.id.riseFall);
                changeRate = (TextView) layouts[i].findViewById(R.id.changeRate);
                // Stays null for an unsigned price, which skips setCompoundDrawables, so a tile
                // that was reused keeps any arrow from an earlier bind.
                Drawable drawable = null;
                String changeStr = context.getNewPrice();
                if (changeStr.startsWith("+")) {
                    layouts[i].setBackgroundResource(R.drawable.market_index_bg_red);
                    drawable = getResources().getDrawable(R.drawable.market_arrow_up_white);
                } else if (changeStr.startsWith("-")) {
                    layouts[i].setBackgroundResource(R.drawable.market_index_bg_green);
                    drawable = getResources().getDrawable(R.drawable.market_arrow_down_white);
                } else {
                    layouts[i].setBackgroundResource(R.drawable.market_index_bg_gray);
                }
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                // sized to its minimum width and height first.
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                            .getMinimumHeight());
                    stockName.setCompoundDrawables(null, null, drawable, null);
                }
                stockName.setText(context.getStockName());
                stockPrice.setText(StockFormatter.dashIfEmpty(context.getNewPrice()));
                riseFall.setText(StockFormatter.addPlusSign(context.getRiseFall()));
                changeRate.setText(StockFormatter.appendPercent(context.getChangeRate(), false));
                // The price size is only raised, never reset, while big font is on.
                if (activity.isBigFont()) {
                    stockPrice.setTextSize(20);
                }

            } else if (type == 1) {
                // Sector tiles: the sector name and its change rate are shown and coloured by the
                // rate, followed by the leading stock's name, price and change rate.
                blockName = (TextView) layouts[i].findViewById(R.id.blockName);
                blockStockPrice = (TextView) layouts[i].findViewById(R.id.blockChanage);
                blockStockName = (TextView) layouts[i].findViewById(R.id.blockStockName);
                blockStockRiseFall = (TextView) layouts[i].findViewById(R.id.riseFall);
                blockStockChangeRate = (TextView) layouts[i]
                        .findViewById(R.id.changeRate);
                blockName.setText(context.getStockName());
                // The colour is derived from the text of the change rate, so the colour and the
                // shown value always come from the same field.
                blockStockPrice.setTextColor(StockFormatter.colorByChangeText(context.getChangeRate()));
                blockStockPrice.setText(StockFormatter.appendPercent(context.getChangeRate(), false));
                blockStockName.setText(context.getIndustrySubstockName());
                blockStockRiseFall.setText(StockFormatter.addPlusSign(context.getIndustrySubNewPrice()));
                blockStockChangeRate.setText(StockFormatter.appendPercent(context.getIndustrySubriseFallRate(), false));
            } else if (type == 1) {
                blockName = (TextView) layouts[i].findViewById(R.id.blockName);
                blockStockPrice = (TextView) layouts[i].findViewById(R.id.blockChanage);
                blockStockName = (TextView) layouts[i].findViewById(R.id.blockStockName);
                blockStockRiseFall = (TextView) layouts[i].findViewById(R.id.riseFall);
                blockStockChangeRate = (TextView) layouts[i]
                        .findViewById(R.id.changeRate);
                blockName.setText(context.getStockName());
                blockStockPrice.setTextColor(StockFormatter.colorByChangeText(context.getChangeRate()));
                blockStockPrice.setText(StockFormatter.appendPercent(context.getChangeRate(), false));
                blockStockName.setText(context.getIndustrySubstockName());
                blockStockRiseFall.setText(StockFormatter.addPlusSign(context.getIndustrySubNewPrice()));
                blockStockChangeRate.setText(StockFormatter.appendPercent(context.getIndustrySubriseFallRate(), false));
            }
        }

    }


    /**
     * First load: queues request 1 as a fragment request, and the host activity later routes the
     * reply to handleResponse. Nothing is queued while the fragment has no activity.
     */
    @Override
    protected void onLoadData() {
        if (activity != null) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(1);
            requestContext.setFragmentRequest(true);
            activity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Same request as onLoadData, but it first sets the activity's restart flag; it has no
     * activity null check, so it relies on being called while attached.
     */
    @Override
    protected void onRefresh() {
        // Set before queuing, so the host sees the flag when it handles this request.
        activity.setReStartRequestBoo(true);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(1);
        requestContext.setFragmentRequest(true);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * The overview has no paging, so load-more does nothing.
     */
    @Override
    protected void onLoadMore() {

    }

    /**
     * position counts the header as 0, so ranking row n is at position n + 1.
     */
    @Override
    protected void onListItemClick(int position) {
        // Guards against clicks before data arrives and against positions past the end of the
        // ranking list.
        if (null != rankingData && rankingData.size() > 0 && rankingData.size() >= position) {
            // A/H rows (view type 1) handle taps through their own listeners in bindAhItem, so
            // they are skipped here.
            if (position > 0 && stockListAdapter.getItemViewType(position - 1) != 1) {
                if (rankingData != null && rankingData.size() > 0 && position > 0) {
                    // Example: a tap at position 3 opens rankingData.get(2).
                    StockDataContext stockContent = rankingData.get(position - 1);
                    // Rows with no inner code cannot open a detail page, and the tap does nothing.
                    if (stockContent != null && stockContent.getInnerCode() != null && !"".equals(stockContent.getInnerCode())) {
                        ActivityRequestContext context = ActivityRequestContextFactory.createTimeTypeRequest(
                                StockMarketUtil.toMarketId(stockContent.getStockMarket()),
                                stockContent.getInnerCode()
                                , stockContent.getStockCode(),
                                stockContent.getStockName(),
                                stockContent.getStockMarket());
                        // Selection type and id are copied from the row so the detail screen keeps
                        // the same context.
                        context.setSelType(stockContent.getSelType());
                        context.setSelid(stockContent.getSelid());
                        activity.moveNextActivity(StockDetailActivity.class, context);
                    }
                }
            }
        }
    }

    //监听指数、板块、概念的点击事件
    View.OnClickListener itemClickListener3 = new View.OnClickListener() {
        @Override
        @Instrumented
    public void onClick(View v) {
            // Reports the click to the analytics agent before handling it.
            VdsAgent.onClick(this, v);
            ActivityRequestContext context;
            // Every tappable header view shares this handler, and its id picks the branch. The
            // more text views, the title layouts and the tiles are told apart by their tags.
            switch (v.getId()) {
                //监听more...
                case R.id.tv_header_more:
                    //区分是否是行业or概念
                case R.id.blockConceptTitleLayout:
                    //区分是否是行业or概念
                case R.id.blockTitleLayout:
                    // 0 means industry and 6 means concept; any other tag leaves context null, and
                    // null is passed on.
                    int index = (Integer) v.getTag();
                    context = null;
                    // Both rankings use the same paging numbers and differ in the first argument,
                    // 2 or 134; the group title shown on screen becomes the ranking screen's
                    // title.
                    if (index == 0) {
                        //行业板块
                        context = ActivityRequestContextFactory.createPagedRequest(2, -1, 0, 45, 1, 0);
                        context.setMainTitleName(industryTitleText.getText().toString());
                        context.setRankingIndex(0);
                    } else if (index == 6) {
                        //概念板块
                        context = ActivityRequestContextFactory.createPagedRequest(134, -1, 0, 45, 1, 0);
                        context.setMainTitleName(conceptTitleText.getText().toString());
                        context.setRankingIndex(0);
                    }
                    activity.moveNextActivity(StockRankingActivity.class, context);
                    break;
                //监听指数块
                case R.id.zsLayout1:
                case R.id.zsLayout2:
                case R.id.zsLayout3:
                    // The tag is the list position: tile 0 opens indexData.get(0).
                    index = (Integer) v.getTag();
                    // Taps are ignored until all three index entries exist, which matches the
                    // three tiles.
                    if (indexData == null || indexData.size() < 3)
                        return;
                    StockDataContext stock = indexData.get(index);
                    context = ActivityRequestContextFactory.createTimeTypeRequest(6, stock.getInnerCode()
                            , stock.getStockCode(),
                            stock.getStockName(), stock.getStockMarket());
                    activity.moveNextActivity(StockDetailActivity.class, context);
                    break;

                //监听板块块
                case R.id.blockLayout1:
                case R.id.blockLayout2:
                case R.id.blockLayout3:
                    // Sector tiles open the ranking of the stocks inside that sector, keyed by the
                    // sector's industry id.
                    index = (Integer) v.getTag();
                    if (blockData == null || blockData.size() < 3)
                        return;
                    stock = blockData.get(index);
                    // parseInt throws NumberFormatException on a missing or non-numeric industry
                    // id, and the click handler does not catch it.
                    context = ActivityRequestContextFactory.createPagedRequest(4, Integer.parseInt(stock.getIndustryId()),
                            0, 45, 1, 15);
                    context.setMainTitleName(stock.getStockName());
                    context.setRankingIndex(1);
                    activity.moveNextActivity(StockRankingActivity.class, context);
                    break;

                //监听概念块
                case R.id.blockConceptLayout1:
                case R.id.blockConceptLayout2:
                case R.id.blockConceptLayout3:
                    // Concept tiles also read getIndustryId, but they use request 135 and open the
                    // concept stock list screen instead of the ranking screen.
                    index = (Integer) v.getTag();

                    if (conceptData == null || conceptData.size() < 3)
                        return;
                    stock = conceptData.get(index);

                    context = ActivityRequestContextFactory.createPagedRequest(135, Integer.parseInt(stock.getIndustryId()),
                            0, 45, 1, 15);
                    context.setMainTitleName(stock.getStockName());
                    context.setRankingIndex(1);
                    activity.moveNextActivity(ConceptStockListActivity.class, context);

                    break;

                //新股日历
                case R.id.newStockCalenderLayout:
                    // The calendar screen opens with no request context.
                    activity.moveNextActivity(NewStockCalendarListActivity.class, null);
                    break;
            }
        }
    };

    /**
     * Backs the list with rankingData and offers two row kinds: plain stock rows and A/H
     * comparison rows. Because the list has a header, its positions are the adapter positions
     * shifted by one.
     */
    private class StockListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list gives zero rows, so the list is empty before the first response.
            return rankingData != null ? rankingData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // get throws for positions outside a non-empty list; the list only asks for positions
            // below getCount.
            return rankingData != null && rankingData.size() > 0 ? rankingData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getViewTypeCount() {
            // Two types let the list recycle each row layout only for rows of the same kind, so a
            // view passed to getView always has the matching holder in its tag.
            return 2;
        }

        /**
         * Rows whose list type is 3 get view type 1 (A/H); every other row, or a position outside
         * the list, gets type 0.
         */
        @Override
        public int getItemViewType(int position) {
            if (rankingData != null && rankingData.size() > 0 && rankingData.size() > position) {
                int type = rankingData.get(position).getHsListType();
                // Example: a row with getHsListType() of 3 returns 1, and one with 2 returns 0.
                return type == 3 ? 1 : 0;
            }
            return 0;
        }


        /**
         * Builds a new row and its holder when there is no view to recycle, otherwise reuses the
         * holder stored in the view's tag. Either way it then binds the row at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StockItemHolder holder = null;
            AhItemHolder ahItemHolder = null;
            View view = convertView;
            int viewType = getItemViewType(position);
            // New rows are inflated without a parent, and the holder is stored as the view tag for
            // later reuse.
            if (convertView == null) {
                switch (viewType) {
                    case 0:
                        holder = new StockItemHolder();
                        view = inflater.inflate(R.layout.item_mystock, null);

                        holder.titleItemLayout = (LinearLayout) view.findViewById(R
                                .id.titleItemLayout);
                        holder.titleText = (TextView) view.findViewById(R
                                .id.tv_header_title);
                        holder.nameText = (TextView) view.findViewById(R.id.name_code_tv);
                        holder.codeText = (TextView) view
                                .findViewById(R.id.code_value_tv);
                        holder.priceText = (TextView) view
                                .findViewById(R.id.best_new_price_tv);
                        holder.changeText = (TextView) view
                                .findViewById(R.id.up_down_value_tv);
                        holder.dividerLine = view.findViewById(R.id.dividerLine);
                        holder.dividerView = view.findViewById(R.id.dividerView);
                        view.setTag(holder);
                        break;
                    case 1:
                        view = inflater.inflate(R.layout.item_hgt_ah, null);
                        ahItemHolder = new AhItemHolder();
                        ahItemHolder.titleItemLayout = (RelativeLayout) view
                                .findViewById(R.id.titleItemLayout);
                        ahItemHolder.subTitleText = (TextView) view
                                .findViewById(R.id.subTitleView);
                        ahItemHolder.stockNameText = (TextView) view.findViewById(R.id.stockName);
                        ahItemHolder.ahTitleLayout = (LinearLayout) view
                                .findViewById(R.id.ahTitleLayout);
                        ahItemHolder.premiumText = (TextView) view
                                .findViewById(R.id.premiumpx);
                        ahItemHolder.aPriceText = (TextView) view
                                .findViewById(R.id.aPrice);
                        ahItemHolder.aUpdownRateText = (TextView) view
                                .findViewById(R.id.aUpdownrate);
                        ahItemHolder.hUpdownRateText = (TextView) view
                                .findViewById(R.id.hUpdownrate);
                        ahItemHolder.hPriceText = (TextView) view
                                .findViewById(R.id.hPrice);
                        ahItemHolder.titleDivider = view.findViewById(R.id.titleDivider);
                        ahItemHolder.stockItemLayout = (LinearLayout) view.findViewById(R.id.stockItemLayout);
                        view.setTag(ahItemHolder);
                        break;
                }
            } else {
                // The recycled view's tag holds the holder for the same view type, because the
                // list recycles by type.
                switch (viewType) {
                    case 0:
                        holder = (StockItemHolder) view.getTag();
                        break;
                    case 1:
                        ahItemHolder = (AhItemHolder) view.getTag();
                        break;
                }

            }
            // Binding runs on every call, new or recycled, so every field a bind method sets must
            // be set on each call or it keeps an old row's value.
            switch (viewType) {
                case 0:
                    bindStockItem(holder, position);
                    break;
                case 1:
                    bindAhItem(ahItemHolder, position);
                    break;
            }
            return view;
        }

    }

    /**
     * Caches the views of a plain stock row so recycled rows skip findViewById.
     */
    private class StockItemHolder {
        public LinearLayout titleItemLayout;
        private TextView titleText;
        private TextView nameText;
        private TextView codeText;
        private TextView priceText;
        private TextView changeText;

        private View dividerLine;//line
        private View dividerView;
    }

    /**
     * Caches the views of an A/H comparison row, which shows A and H prices, their change rates
     * and the premium.
     */
    private class AhItemHolder {
        private RelativeLayout titleItemLayout;
        private TextView subTitleText;//标题

        private LinearLayout ahTitleLayout;//小标题
        private View titleDivider;

        private TextView stockNameText;

        private TextView hPriceText;//h股价格

        private TextView hUpdownRateText;//h涨跌幅

        private TextView aPriceText;//a股价格

        private TextView aUpdownRateText;//a股涨跌幅

        private TextView premiumText;//折算幅度

        private LinearLayout stockItemLayout;//item内容
    }

    /**
     * Binds a plain stock row, and shows a section title when the row carries a concept name. The
     * value column changes with the row's stock type, and a title tap opens the full ranking for
     * that section.
     */
    private void bindStockItem(StockItemHolder holder, int position) {
        // Reads rankingData.size() before the null check below; the list only binds rows when the
        // adapter count is above zero, and that means the list is non-null.
        if (position == rankingData.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        if (rankingData != null && rankingData.size() > 0) {
            final StockDataContext item = rankingData.get(position);
            int type = item.getStocktype();

            // The line under a row is also hidden when the next row starts a new section. Example:
            // if the rows have titles at 0 and 3, rows 1 and 3 show the line, while row 2 hides it
            // and so does the last row.
            if (rankingData.size() > position + 1 && !StringUtils.isEmpty(rankingData.get(position + 1).getConceptName())) {
                holder.dividerLine.setVisibility(View.GONE);
            }
            // A non-empty concept name marks the first row of a section, so the title bar and the
            // spacer above it are shown.
            if (!StringUtils.isEmpty(item.getConceptName())) {
                holder.titleItemLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.getConceptName());
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.titleItemLayout.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
            }

            holder.nameText.setText(item.getStockName());
            holder.codeText.setText(item.getStockCode());


            // By default the price and the change rate are each coloured by their own text.
            holder.priceText.setText(StockFormatter
                    .dashIfEmpty(item.getNewPrice()));
            holder.priceText.setTextColor(StockFormatter
                    .colorByChangeText(item.getNewPrice()));


            holder.changeText.setText(StockFormatter
                    .addPlusSign(item.getChangeRate()));
            holder.changeText.setTextColor(StockFormatter
                    .colorByChangeText(item.getChangeRate()));

            // Stock types 25 and 17 put turnover rate and amplitude in the change column, with one
            // fixed colour. Type 4 colours the price by the change rate, and type 26 shows the
            // Fiveraiserate value.
            if (type == 25) {
                holder.changeText.setTextColor(-14007975);
                holder.changeText.setText(StockFormatter.appendPercent(item.getTurnoverRate(), false));
            } else if (type == 17) {
                holder.changeText.setTextColor(-14007975);
                holder.changeText.setText(StockFormatter.appendPercent(item.getAmplitude(), true));
            } else if (type == 4) {
                holder.priceText.setTextColor(StockFormatter
                        .colorByChangeText(item.getChangeRate()));


                holder.changeText.setTextColor(StockFormatter
                        .colorByChangeText(item.getChangeRate()));

                holder.changeText.setText(StockFormatter
                        .addPlusSign(item.getChangeRate()));
            } else if (type == 26) {
                holder.changeText.setTextColor(StockFormatter
                        .colorByChangeText(item.getFiveraiserate()));
                holder.changeText.setText(StockFormatter
                        .addPlusSign(item.getFiveraiserate()));
            }


            // A fresh listener is set on every bind, so a recycled row always opens the section of
            // the item now bound to it.
            holder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext requestContext;
                    // List type 1 opens ranking request 188, type 2 opens request 167 with a fixed
                    // title and the row's market, and any other type opens request 3.
                    if (item.getHsListType() == 1) {
                        requestContext = ActivityRequestContextFactory.createPagedRequest(188, 252, 0, 45, item.getSorttype(), item.getStocktype());
                        requestContext.setMainTitleName(item.getConceptName());
                        requestContext.setRankingIndex(2);
                        activity.moveNextActivity(StockRankingActivity.class, requestContext);
                    } else if (item.getHsListType() == 2) {
                        //港股通标题
                        requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(167);
                        requestContext.setStockMark(item.getStockMarket());
                        requestContext.setType(1);
                        requestContext.setSortType(1);
                        requestContext.setMainTitleName("港股通");
                        requestContext.setRankingIndex(3);
                        activity.moveNextActivity(StockRankingActivity.class, requestContext);
                    } else {
                        // The sort value of the built request picks the ranking tab: 17 picks 5, 4
                        // picks 6 and 25 picks 4. For 26, sort type 0 picks 9 and 1 picks 8, and
                        // for 15 the row's sort type 0 or 1 is copied. Any other value keeps 2.
                        requestContext = ActivityRequestContextFactory.createPagedRequest(3, 252, 0, 45, item.getSorttype(), item.getStocktype());
                        requestContext.setMainTitleName(item.getConceptName());
                        requestContext.setRankingIndex(2);
                        if (requestContext.getSort() == 15) {
                            if (item.getSorttype() == 0) {
                                requestContext.setSortType(0);
                            } else if (item.getSorttype() == 1) {
                                requestContext.setSortType(1);
                            }
                        } else if (requestContext.getSort() == 17) {
                            requestContext.setRankingIndex(5);
                        } else if (requestContext.getSort() == 4) {
                            requestContext.setRankingIndex(6);
                        } else if (requestContext.getSort() == 25) {
                            requestContext.setRankingIndex(4);
                        } else if (requestContext.getSort() == 26) {

                            if (item.getSorttype() == 0) {
                                requestContext.setRankingIndex(9);
                            } else if (item.getSorttype() == 1) {
                                requestContext.setRankingIndex(8);
                            }
                        }
                        activity.moveNextActivity(StockRankingActivity.class, requestContext);
                    }
                }
            });
        }

    }


    /**
     * Binds an A/H row and shows its section header when the row carries a concept name. The
     * values are set as raw text, without the formatting used for plain rows.
     */
    private void bindAhItem(final AhItemHolder holder, int position) {
        if (rankingData != null && rankingData.size() > 0) {
            final StockDataContext item = rankingData.get(position);
            if (!StringUtils.isEmpty(item.getConceptName())) {
                holder.titleItemLayout.setVisibility(View.VISIBLE);
                holder.ahTitleLayout.setVisibility(View.VISIBLE);
                holder.titleDivider.setVisibility(View.VISIBLE);
                holder.subTitleText.setText(item.getConceptName());
            } else {
                holder.titleItemLayout.setVisibility(View.GONE);
                holder.ahTitleLayout.setVisibility(View.GONE);
                holder.titleDivider.setVisibility(View.GONE);
            }
            // Names longer than five characters drop to 14 so they fit; every other name is set
            // back to 16, which resets recycled rows.
            if (item.getStockName().length() > 5) {
                holder.stockNameText.setTextSize(14);
            } else {
                holder.stockNameText.setTextSize(16);
            }
            holder.stockNameText.setText(item.getStockName());
            // Each value is coloured by its own text, so an H column can show a different colour
            // from its A column.
            holder.aPriceText.setText(item.getNewPrice());
            holder.aUpdownRateText.setText(item.getChangeRate());
            holder.hPriceText.setText(item.getHnowv());
            holder.hUpdownRateText.setText(item.getHupdownrate());
            holder.premiumText.setText(item.getPremiumpx());
            holder.premiumText.setTextColor(StockFormatter.colorByChangeText(item.getPremiumpx()));
            holder.aPriceText.setTextColor(StockFormatter.colorByChangeText(item.getNewPrice()));
            holder.aUpdownRateText.setTextColor(StockFormatter.colorByChangeText(item.getChangeRate()));
            holder.hPriceText.setTextColor(StockFormatter.colorByChangeText(item.getHnowv()));
            holder.hUpdownRateText.setTextColor(StockFormatter.colorByChangeText(item.getHupdownrate()));
            // The section title opens the A/H ranking screen with no context.
            holder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    activity.moveNextActivity(AhRankingActivity.class, null);
                }
            });
            // A tap on the stock part opens its detail page; onListItemClick skips these rows, so
            // this listener is the only path.
            holder.stockItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext context = ActivityRequestContextFactory.createTimeTypeRequest(
                            StockMarketUtil.toMarketId(item.getStockMarket()),
                            item.getInnerCode()
                            , item.getStockCode(),
                            item.getStockName(),
                            item.getStockMarket());
                    activity.moveNextActivity(StockDetailActivity.class, context);
                }
            });
        }

    }
}
