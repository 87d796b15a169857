/*
 * Shows a paged, sortable stock list under a header that holds a title, up to three flow figures
 * and a description panel that can be expanded, all filled from one response. The tabType argument
 * picks the request's subtype, and requestStockList builds the parameters from tabType, sortDir,
 * page and pageSize, then queues request 408 on the host activity. The reply comes back through
 * onRequestMessage, where the first element of the parsed lists feeds the header texts, the flow
 * boxes, the description panel and the adapter. A scroll listener shows a pinned copy of the
 * header's title row once the header has scrolled past it, and both sort buttons flip sortDir and
 * reload from page 0.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.container.ContainerActivity;
import com.priroren.stock.data.entity.HSHKAHStockData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:沪深股通
 */

public class HSHKStockHSHKFragment extends BaseRecyclerLazyFragment {


    /**
     * Bundle key that newInstance writes and onViewCreated reads to set tabType.
     */
    private static String STATUS_FLAG_KEY = "statusFlag";

    View rootView;
    View headerView;
    private StockAdapter stockAdapter;
    TextView topTxtText, showMoreLayoutTv, topTitleTv;
    private TextView sortButtonTop;
    ImageView showMoreImg, bestTopShowMoreImg;
    RelativeLayout leftTopInfo, centerTopInfo, rightTopInfo;
    TextView leftFlowTimeTv, leftFlowValueTv, centerFlowTimeTv, centerFlowValueTv, rightFlowTimeTv, rightFlowValueTv;
    TextView upOrDownTv;
    FrameLayout showMoreLayout;
    View showMoreLayoutView;
    LinearLayout bestTopLayout;
    private LinearLayout titleLayout,titleParentLayout;
    /**
     * Stays 0 when no arguments were set, and then requestStockList sends no subtype parameter.
     */
    private int tabType = 0;
    /**
     * Either 0 or 1. It is sent as the dir parameter and flipped by toggleSortOrder, and it starts
     * at 0.
     */
    int sortDir;
    /**
     * Zero-based page index sent with every request. Refresh and sort changes reset it to 0, and
     * load-more adds 1.
     */
    int page = 0;
    int pageSize = 20;
    private List<HSHKAHStockData.ListsBeanX.ListsBean> stockList = new ArrayList<>();

    /**
     * Distance from the header's top to its title row. It stays 0 until the posted runnable in
     * initHeaderViews runs after the first layout.
     */
    private int stickyTopOffset;


    /**
     * Only the status flag is stored, so it must be set here before the fragment is attached for
     * tabType to be read in onViewCreated.
     */
    public static HSHKStockHSHKFragment newInstance(int statusFlag) {
        HSHKStockHSHKFragment fragment = new HSHKStockHSHKFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS_FLAG_KEY, statusFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.h_s_hk_stock_hshk_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the views are built so that the first request below already
        // carries the right subtype.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabType = bundle.getInt(STATUS_FLAG_KEY);
        }
        initHeaderViews();
        initRecyclerView();
        // When the host is a ContainerActivity the list is fetched at once; otherwise the first
        // fetch waits for loadData to find the fragment created and visible.
        if (subActivity instanceof ContainerActivity) {
            requestStockList();
        }
    }

    private void initHeaderViews() {
        titleParentLayout= rootView.findViewById(R.id.title_parent_ll);
        sortButtonTop = rootView.findViewById(R.id.up_or_down_tv_two);
        sortButtonTop.setOnClickListener(clickListener);
        // The header is inflated without a parent because the list adapter places it as a header
        // row. Its title row has a twin, titleParentLayout, in the root layout, which serves as
        // the pinned copy.
        headerView = LayoutInflater.from(subActivity).inflate(R.layout.h_s_hk_stock_top_fragment, null);
        titleLayout=headerView.findViewById(R.id.title_ll);
        topTxtText = headerView.findViewById(R.id.top_txt_text);
        showMoreImg = headerView.findViewById(R.id.show_more_img);
        leftTopInfo = headerView.findViewById(R.id.left_top_info);
        centerTopInfo = headerView.findViewById(R.id.center_top_info);
        rightTopInfo = headerView.findViewById(R.id.right_top_info);
        leftFlowTimeTv = headerView.findViewById(R.id.left_flow_into_time_tv);
        leftFlowValueTv = headerView.findViewById(R.id.left_flow_into_value_tv);
        centerFlowTimeTv = headerView.findViewById(R.id.center_flow_into_time_tv);
        centerFlowValueTv = headerView.findViewById(R.id.center_flow_into_value_tv);
        rightFlowTimeTv = headerView.findViewById(R.id.right_flow_into_time_tv);
        rightFlowValueTv = headerView.findViewById(R.id.right_flow_into_value_tv);
        upOrDownTv = headerView.findViewById(R.id.up_or_down_tv);
        // These views live in the root layout, outside the scrolling list, so the description
        // panel and its toggles stay in place while the list moves.
        bestTopLayout = rootView.findViewById(R.id.best_top_llayout);
        bestTopShowMoreImg = rootView.findViewById(R.id.best_top_show_more_img);
        topTitleTv = rootView.findViewById(R.id.top_top_txt_text);
        showMoreLayout = rootView.findViewById(R.id.show_more_llayout);
        showMoreLayoutView = rootView.findViewById(R.id.show_more_llayout_view);
        showMoreLayoutTv = rootView.findViewById(R.id.show_more_llayout_tv);

        upOrDownTv.setOnClickListener(clickListener);
        showMoreImg.setOnClickListener(clickListener);
        bestTopShowMoreImg.setOnClickListener(clickListener);
        showMoreLayoutView.setOnClickListener(clickListener);
        showMoreLayoutTv.setOnClickListener(clickListener);


        // Top positions are only valid after layout, so the offset is computed in a posted
        // runnable: the title row's top inside its parent plus that parent's top inside the
        // header.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Example: a title row at 40 px inside a parent at 200 px gives an offset of 240.
                stickyTopOffset = titleLayout.getTop()+((ViewGroup)titleLayout.getParent()).getTop();
            }
        });

    }

    private void initRecyclerView() {
        recyclerView.setFocusableInTouchMode(false);
        stockAdapter = new StockAdapter(subActivity);
        adapter = new LRecyclerViewAdapter(stockAdapter);
        setItemClickEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(subActivity));
        recyclerView.setRefreshProgressStyle(-1);
        // The header must be added before scrolling starts, because the scroll listener reads
        // headerView's top.
        adapter.addHeaderView(headerView);
        // Paging is driven by the caller through onListLoadMore, not by the list's own load-more
        // footer.
        recyclerView.setLoadMoreEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header's top goes negative as it scrolls up. With an offset of 240, a top of
                // -241 gives 241, which is not greater than 241, so the pinned row stays hidden;
                // at -242 it becomes visible.
                if (stickyTopOffset + 1 < Math.abs(headerView.getTop())) {
                    titleParentLayout.setVisibility(View.VISIBLE);
                } else {
                    titleParentLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Cases 1 to 4 map tabType to subtype values "0", "3", "1" and "4". Any other tabType adds no
     * subtype, and the remaining four parameters are always sent.
     */
    public void requestStockList() {
        List<KeyValueData> params = new ArrayList<>();
        switch (tabType) {
            case 1:
                params.add(new KeyValueData("subtype", "0"));
                break;
            case 2:
                params.add(new KeyValueData("subtype", "3"));
                break;
            case 3:
                params.add(new KeyValueData("subtype", "1"));
                break;
            case 4:
                params.add(new KeyValueData("subtype", "4"));
                break;
        }
        params.add(new KeyValueData("type", "1"));
        params.add(new KeyValueData("dir", "" + sortDir));
        params.add(new KeyValueData("page", "" + page));
        params.add(new KeyValueData("pagesize", "" + pageSize));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // 408 is the id that onRequestMessage matches to recognise this reply.
        requestContext.setRequestID(408);
        requestContext.setKeyValueDatas(params);
        // The request is only queued on the host activity here, and the answer arrives
        // asynchronously in onRequestMessage.
        subActivity.addRequestToRequestCache(requestContext);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            // Reports the click to the GrowingIO analytics SDK before the click is dispatched.
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                // The header's sort button and the pinned copy's sort button share one action, so
                // both stay in step.
                case R.id.up_or_down_tv:
                case R.id.up_or_down_tv_two:
                    toggleSortOrder();
                    break;
                // Three different views open or close the same description panel.
                case R.id.show_more_img:
                    toggleShowMore();
                    break;
                case R.id.best_top_show_more_img:
                    toggleShowMore();
                    break;
                case R.id.show_more_llayout_view:
                    toggleShowMore();
                    break;
            }
        }
    };


    /**
     * Page goes back to 0 because a new sort order starts the list over. The arrow shows down for
     * 0 and up for 1.
     */
    protected void toggleSortOrder() {
        page = 0;
        sortDir = sortDir == 0 ? 1 : 0;
        Drawable drawable;
        if (sortDir == 0) {
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The same drawable is set on both sort buttons so the header and its pinned copy show the
        // same direction.
        upOrDownTv.setCompoundDrawables(null, null, drawable, null);
        sortButtonTop.setCompoundDrawables(null, null, drawable, null);
        requestStockList();
    }


    /**
     * Flips the description panel between shown and gone. onInvisible also forces it to gone.
     */
    protected void toggleShowMore() {
        if (bestTopLayout.getVisibility() == View.VISIBLE) {
            bestTopLayout.setVisibility(View.GONE);
        } else {
            bestTopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestMessage(int id, String responseMsg) {
        // Clears the list's loading indicator for any reply, before the id is checked.
        resetLoadingState();
        switch (id) {
            case 408:
                // Only the first element of the parsed lists is used. Its title goes to both the
                // header and the pinned copy.
                HSHKAHStockData data = CommonResponseParser.fromJson2(responseMsg, HSHKAHStockData.class);
                if (data != null && data.getLists() != null && data.getLists().size() > 0) {
                    topTxtText.setText(data.getLists().get(0).getTitle());
                    topTitleTv.setText(data.getLists().get(0).getTitle());
                    if (data.getLists().get(0).getDesclist() != null && data.getLists().get(0).getDesclist().size() > 0) {
                        showDescList(data.getLists().get(0).getDesclist());
                    }
                    if (data.getLists().get(0).getFlowlist() != null && data.getLists().get(0).getFlowlist().size() > 0) {
                        showFlowList(data.getLists().get(0).getFlowlist());
                    }
                    if (data.getLists().get(0).getLists() != null && data.getLists().get(0).getLists().size() > 0) {
                        resetLoadingState();
                        // Hands the page's rows to the adapter only when the list is non-empty, so
                        // an empty page leaves the current rows on screen.
                        stockAdapter.setDataList(data.getLists().get(0).getLists());
                    }
                } else {
                    // A missing or empty reply stops further load-more requests.
                    disableLoadMore();
                }


                break;

            default:
                break;
        }
    }

    /**
     * Joins the entries as "key:  value" separated by blank lines, then colours each "key:" part.
     * start[i] is where entry i begins and end[i] is the length of its key plus colon. For keys
     * "A" then "BC", the first span covers 0 to 2 and the second span covers 7 to 10.
     */
    private void showDescList(List<HSHKAHStockData.ListsBeanX.DesclistBean> descList) {
        StringBuffer sb = new StringBuffer();
        // The arrays hold at least three slots so indexes 0 to 2 below always exist. For fewer
        // entries the unused slots stay 0 and give empty spans at the start. Only the first three
        // entries are coloured.
        int start[] = new int[Math.max(3, descList.size())];
        int end[] = new int[Math.max(3, descList.size())];
        for (int i = 0; i < descList.size(); i++) {
            //记录此单词的起始位置
            start[i] = sb.length();
            if (i == descList.size() - 1) {
                sb.append(descList.get(i).getKey() + ":  " + descList.get(i).getValue());
            } else {
                sb.append(descList.get(i).getKey() + ":  " + descList.get(i).getValue() + "\n\n");
            }
            end[i] = (descList.get(i).getKey() + ":").length();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(sb);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black));
        builder.setSpan(redSpan, start[0], start[0] + end[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black));
        builder.setSpan(redSpan2, start[1], start[1] + end[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan redSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black));
        builder.setSpan(redSpan3, start[2], start[2] + end[2], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        showMoreLayoutTv.setText(builder);
    }

    /**
     * Fills the left, centre and right boxes from entries 0, 1 and 2. Boxes without a matching
     * entry keep their earlier text, and any entries beyond three are ignored.
     */
    private void showFlowList(List<HSHKAHStockData.ListsBeanX.FlowlistBean> flowList) {
        if (flowList.size() > 0) {
            leftFlowTimeTv.setText(flowList.get(0).getTitle());
            leftFlowValueTv.setText(flowList.get(0).getValue());
            setFlowBackground(flowList.get(0).getValue(), leftTopInfo);
        }

        if (flowList.size() > 1) {
            centerFlowTimeTv.setText(flowList.get(1).getTitle());
            centerFlowValueTv.setText(flowList.get(1).getValue());
            setFlowBackground(flowList.get(1).getValue(), centerTopInfo);
        }

        if (flowList.size() > 2) {
            rightFlowTimeTv.setText(flowList.get(2).getTitle());
            rightFlowValueTv.setText(flowList.get(2).getValue());
            setFlowBackground(flowList.get(2).getValue(), rightTopInfo);
        }
    }

    //显示流入流出项的背景颜色
    private void setFlowBackground(String desc, RelativeLayout relativeLayout) {
        //如果含有"+"需要开始就判断
        if (StringUtils.isEmpty(desc)) {
            return;
        }
        if (relativeLayout == null) {
            return;
        }
        // The leading sign alone picks the colour: "+" gives red, "-" gives green, and anything
        // else gives grey. An empty value returns early and leaves the background unchanged.
        if (desc.startsWith("+")) {
            relativeLayout.setBackgroundResource(R.drawable.market_inflow_bg_red);
        } else if (desc.startsWith("-")) {
            relativeLayout.setBackgroundResource(R.drawable.market_inflow_bg_green);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.market_inflow_bg_gray);
        }
    }

    @Override
    protected void onListRefresh() {
        page = 0;
        requestStockList();
    }

    @Override
    protected void onListLoadMore() {
        // Only the page index changes, so the next request keeps the current tab and sort order.
        page += 1;
        requestStockList();
    }

    @Override
    protected void onListItemClick(int position) {
        // The position is used directly as an index into the adapter's list.
        openStockDetail(stockAdapter.getmDataList(), position);
    }

    private void openStockDetail(List<HSHKAHStockData.ListsBeanX.ListsBean> dataList, int position) {
        HSHKAHStockData.ListsBeanX.ListsBean entity = dataList.get(position);
        // The inner code is turned into a string, and the market value is used both to derive the
        // market id and as its own argument.
        ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId(entity.getMarket()), entity.getInnercode() + "", entity.getStockcode(),
                entity.getStockname(), entity.getMarket(), entity.getSeltype(), entity.getSelid());
    }

    @Override
    protected void loadData() {
        // Lazy-load hook: the request goes out only once the activity exists and the fragment is
        // visible to the user.
        if (activityCreated && isVisibleToUser) {
            requestStockList();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // The null check covers the case where the fragment becomes invisible before
        // initHeaderViews has run. The description panel is collapsed each time the fragment is
        // hidden.
        if (bestTopLayout != null) {
            bestTopLayout.setVisibility(View.GONE);
        }
    }

    private class StockAdapter extends RecyclerListBaseAdapter<HSHKAHStockData.ListsBeanX.ListsBean> {
        private LayoutInflater inflater;

        public StockAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
            HSHKAHStockData.ListsBeanX.ListsBean entity = mDataList.get(position);
            final StockViewHolder holder = (StockViewHolder) rawHolder;
            holder.nameCodeTv.setText(entity.getStockname());
            // The text size depends on the length of the stock name, so longer names can fit in
            // the cell.
            holder.nameCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(entity.getStockname()));
            // The price is shown with its sign removed, but its colour on the next lines is chosen
            // from the raw text that still carries the sign.
            holder.bestNewPriceTv.setText(StockFormatter.stripSign(entity.getNowv()));
            holder.upDownValueTv.setText(entity.getUpdownrate());
            holder.codeValueTv.setText(entity.getStockcode());
            holder.bestNewPriceTv.setTextColor(StockFormatter.colorByChangeText(entity.getNowv()));
            holder.upDownValueTv.setTextColor(StockFormatter.colorByChangeText(entity.getUpdownrate()));
        }
    }

    class StockViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameCodeTv, bestNewPriceTv, upDownValueTv, codeValueTv;

        public StockViewHolder(View rootView) {
            super(rootView);
            // The ids used here must exist in the shhkah_stock_shhk_item layout that
            // onCreateViewHolder inflates.
            nameCodeTv = (TextView) rootView.findViewById(R.id.name_code_tv);
            bestNewPriceTv = (TextView) rootView.findViewById(R.id.best_new_price_tv);
            upDownValueTv = (TextView) rootView.findViewById(R.id.up_down_value_tv);
            codeValueTv = (TextView) rootView.findViewById(R.id.code_value_tv);
        }
    }

}
