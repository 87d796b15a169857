/*
 * Shows one category of derivative quotes in a RecyclerView. The showType from the factory
 * arguments chooses both the subtype sent with request 408 and the tip text on the task bar.
 * requestData builds the parameters from showType, sortDirection, page and pageSize and queues
 * them on subActivity. onRequestMessage parses the reply and fills the title, the description
 * panel, the task-bar jump target and the adapter rows. Sort toggling, refresh and load more reset
 * or advance page and then call requestData again. initViews must run before initRecyclerView,
 * because updateTaskTitle writes into taskToClassTv.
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
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.HSHKAHStockData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 衍生品类别的常规股票的fragment
 */

public class HKStockDerivativesFragment extends BaseRecyclerLazyFragment {

    private String LOG_TAG = HKStockDerivativesFragment.class.getSimpleName();
    /**
     * Shared by newInstance and onViewCreated, so the argument written is the one read back.
     */
    private static String STATUS_FLAG_KEY = "statusFlag";
    /**
     * Stays 0 when the fragment has no arguments; then no subtype is sent and no tip text is set.
     */
    private int showType = 0;

    /**
     * Sent as-is with each request; refresh and sort toggling reset it to 0.
     */
    int page = 0;
    /**
     * Holds only 0 or 1, flipped by toggleSortOrder; it starts at 0, so the first request sends
     * dir "0".
     */
    int sortDirection;
    int pageSize = 20;
    private List<HSHKAHStockData.ListsBeanX.ListsBean> dataList = new ArrayList<>();

    private DerivativeAdapter derivativeAdapter;
    View layoutRoot;
    TextView topTitleView;
    TextView upOrDownTv;
    ImageView showMoreImg;
    FrameLayout showMoreLayout;
    View showMoreLayoutView;
    TextView showMoreLayoutTv;
    LinearLayout taskToClassLayout;
    private TextView taskToClassTv;
    /**
     * Compared with showType in updateTaskTitle to pick the tip string.
     */
    private int TYPE_NEST_BOUND = 1;
    private int TYPE_BULL = 2;

    /**
     * The first study-list entry from the latest reply that had one; task-bar clicks do nothing
     * while this is null.
     */
    private HSHKAHStockData.JumpBean jumpBean = null;

    public static HKStockDerivativesFragment newInstance(int showType) {
        HKStockDerivativesFragment fragment = new HKStockDerivativesFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments so onViewCreated can read it.
        bundle.putInt(STATUS_FLAG_KEY, showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        layoutRoot = inflater.inflate(R.layout.hk_stock_derivatives_fragment,container,false);
        return layoutRoot;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showType is read before initRecyclerView, since updateTaskTitle and later requestData
        // depend on it.
        Bundle bundle = getArguments();
        if(bundle!=null)
            showType = bundle.getInt(STATUS_FLAG_KEY);

        initViews();
        initRecyclerView();

    }

    private void initViews() {
        topTitleView = (TextView) layoutRoot.findViewById(R.id.top_txt_text);
        showMoreImg = (ImageView) layoutRoot.findViewById(R.id.show_more_img);
        upOrDownTv = (TextView) layoutRoot.findViewById(R.id.up_or_down_tv);
        showMoreLayout = (FrameLayout) layoutRoot.findViewById(R.id.show_more_llayout);
        showMoreLayoutView = layoutRoot.findViewById(R.id.show_more_llayout_view);
        showMoreLayoutTv = (TextView) layoutRoot.findViewById(R.id.show_more_llayout_tv);
        taskToClassLayout = (LinearLayout) layoutRoot.findViewById(R.id.task_toclass_llayout);
        taskToClassTv = (TextView) layoutRoot.findViewById(R.id.task_toclass);

        // All five views share one listener, which dispatches on view id.
        upOrDownTv.setOnClickListener(onClickListener);
        showMoreImg.setOnClickListener(onClickListener);
        showMoreLayoutTv.setOnClickListener(onClickListener);
        showMoreLayoutView.setOnClickListener(onClickListener);
        taskToClassLayout.setOnClickListener(onClickListener);
    }

    private void initRecyclerView() {
        // Needs showType already set and taskToClassTv already found.
        updateTaskTitle();//更新任务条的标题
        recyclerView.setFocusableInTouchMode(false);
        // 构造一个带加载效果的adapter
        derivativeAdapter = new DerivativeAdapter(subActivity);
        // The RecyclerView receives the LRecyclerViewAdapter wrapper, not derivativeAdapter
        // directly.
        adapter = new LRecyclerViewAdapter(derivativeAdapter);
        setItemClickEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(subActivity));
        recyclerView.setRefreshProgressStyle(-1);
        // Load-more is switched off on the view itself.
        recyclerView.setLoadMoreEnabled(false);
    }

    protected void requestData() {
        // 构造请求入参的list
        ArrayList<KeyValueData> list = new ArrayList<>();
        // Example: showType 2 sends subtype "1"; any value other than 1, 2 or 3 sends no subtype
        // and leaves the header label unchanged.
        switch (showType) {
            case 1:
                upOrDownTv.setText("涨跌幅");
                list.add(new KeyValueData("subtype", "0"));
                break;
            case 2:
                upOrDownTv.setText("涨跌幅");
                list.add(new KeyValueData("subtype", "1"));
                break;
            case 3:
                upOrDownTv.setText("涨跌幅");
                list.add(new KeyValueData("subtype", "2"));
                break;
        }
        // Fixed type and sorttype, followed by the numbers as decimal strings; for example, page 0
        // and pageSize 20 send "0" and "20".
        list.add(new KeyValueData("type", "3"));
        list.add(new KeyValueData("sorttype", "15"));
        list.add(new KeyValueData("dir", sortDirection + ""));
        list.add(new KeyValueData("page", page + ""));
        list.add(new KeyValueData("pagesize", pageSize + ""));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(408);
        requestContext.setKeyValueDatas(list);
        // The tag records showType as text alongside the request.
        requestContext.setTag(String.valueOf(showType));
        subActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * 切换排序顺序
     */
    protected void toggleSortOrder(final TextView textView) {
        // The page is reset so the new order starts from the first page.
        page = 0;
        sortDirection = sortDirection == 0 ? 1 : 0;
        Drawable drawable;
        // Direction 0 shows the down arrow and 1 shows the up arrow.
        if (sortDirection == 0) {
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        // setCompoundDrawables draws using the drawable's current bounds, so the bounds are set to
        // its minimum size first or it would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);

        requestData();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Null-checked in case the view has not been created yet.
        if (showMoreLayout!=null)
        {
            showMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示更多
     */
    protected void toggleShowMore() {
        // Visibility and arrow image flip together so that they stay in step.
        if (showMoreLayout.getVisibility() == View.VISIBLE) {
            showMoreLayout.setVisibility(View.GONE);
            showMoreImg.setImageResource(R.drawable.market_arrow_open);
        } else {
            showMoreLayout.setVisibility(View.VISIBLE);
            showMoreImg.setImageResource(R.drawable.market_arrow_close);
        }
    }




    /**
     * 更新任务条的文案
     */
    private void updateTaskTitle() {
        // Any showType other than 1 or 2 leaves the layout's text until a reply sets a title.
        if (showType == TYPE_NEST_BOUND) {
            taskToClassTv.setText(subActivity.getResources().getString(R.string.nest_bound_tip));
        } else if (showType == TYPE_BULL) {
            taskToClassTv.setText(subActivity.getResources().getString(R.string.bull_tip));
        }
    }

    @Override
    public void onRequestMessage(int requestID, String responseText) {
        // The loading state is reset for every reply, including replies with other request IDs.
        resetLoadingState();
        if (requestID == 408) {

            HSHKAHStockData HSHKAHStockData = CommonResponseParser.fromJson2(responseText, HSHKAHStockData.class);
            // Only the first element of lists is used; a null or empty reply turns off load-more
            // instead.
            if (HSHKAHStockData != null && HSHKAHStockData.getLists() != null && HSHKAHStockData.getLists().size() > 0) {
                //任务条跳转实体类
                if(HSHKAHStockData.getLists().get(0).getStudylist() != null && HSHKAHStockData.getLists().get(0).getStudylist().size() >0){
                    // jumpBean is replaced only when a study list is present, so an earlier target
                    // survives a reply without one.
                    jumpBean = HSHKAHStockData.getLists().get(0).getStudylist().get(0);
                    taskToClassTv.setText(jumpBean.getTitle());
                }

                // 标题
                String title = HSHKAHStockData.getLists().get(0).getTitle();
                topTitleView.setText(title);
                // 描述
                if (HSHKAHStockData.getLists().get(0).getDesclist() != null && HSHKAHStockData.getLists().get(0).getDesclist().size() > 0) {
                    bindDescList(HSHKAHStockData.getLists().get(0).getDesclist());
                }
                // 数据列表
                if (HSHKAHStockData.getLists().get(0).getLists() != null && HSHKAHStockData.getLists().get(0).getLists().size() > 0) {
                    // Rows are handed to the adapter only when non-empty, so an empty rows list
                    // leaves the previous rows shown.
                    derivativeAdapter.setDataList(HSHKAHStockData.getLists().get(0).getLists());
                }
            } else {
                disableLoadMore();
            }

        }
    }

    /**
     * 赋值描述列表，并且key:空两个空格
     *
     * @param descList
     */
    private void bindDescList(List<HSHKAHStockData.ListsBeanX.DesclistBean> descList) {
        // Example: entries ("A","1") and ("BC","2") build "A:  1\n\nBC:  2\n"; the key spans are
        // [0,2) and [7,10).
        StringBuffer stringBuffer = new StringBuffer();
        int[] startIndexKey = new int[descList.size()];
        int[] lengthKey = new int[descList.size()];
        for (int i = 0; i < descList.size(); i++) {
            //key开始的下标
            startIndexKey[i] = stringBuffer.length();
            // The last entry ends with a single newline and the others with two, which leaves a
            // blank line between entries.
            if (i == descList.size() - 1) {
                stringBuffer.append(descList.get(i).getKey() + ":  " + descList.get(i).getValue() + "\n");
            } else {
                stringBuffer.append(descList.get(i).getKey() + ":  " + descList.get(i).getValue() + "\n\n");
            }

            //key长度
            lengthKey[i] = (descList.get(i).getKey() + ":").length();
        }
        // 单独设置key的颜色
        SpannableStringBuilder style = new SpannableStringBuilder(stringBuffer);
        for (int i = 0; i < descList.size(); i++) {
            // Colours only the key part of each entry, using the offsets recorded in the first
            // pass.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black)), startIndexKey[i], startIndexKey[i] + lengthKey[i], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        showMoreLayoutTv.setText(style);
    }

    @Override
    protected void onListRefresh() {
        // A refresh always restarts from page 0 with the current sort direction.
        page = 0;
        requestData();
    }

    @Override
    protected void onListLoadMore() {
        // Advances the page before requesting it.
        page++;
        requestData();
    }

    @Override
    protected void onListItemClick(int position) {
        // The click position is used directly as an index into the adapter's list.
        List<HSHKAHStockData.ListsBeanX.ListsBean> dataList = derivativeAdapter.getmDataList();

        openStockDetail(dataList,position);
    }

    private void openStockDetail(List<HSHKAHStockData.ListsBeanX.ListsBean> dataList,int position)
    {
        HSHKAHStockData.ListsBeanX.ListsBean stockData = dataList.get(position);
        // The integer innercode becomes a string by concatenation; the selection type and id pass
        // through unchanged.
        ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId(stockData.getMarket()), stockData.getInnercode() + "", stockData.getStockcode(), stockData.getStockname(), stockData.getMarket(),stockData.getSeltype(),stockData.getSelid());

    }

    @Override
    protected void loadData() {
        // Requests only once the activity exists and the fragment is visible to the user.
        if (!activityCreated || !isVisibleToUser)
            return;
        requestData();
    }

    /**
     * 衍生品
     */
    class DerivativeViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameCodeTv;
        private final TextView bestNewPriceTv;
        private final TextView upDownValueTv;
        private final TextView codeValueTv;

        /**
         * Looks up the four text views once per inflated row, so onBindViewHolder only sets
         * values.
         */
        public DerivativeViewHolder(View itemView) {
            super(itemView);
            nameCodeTv = (TextView) itemView.findViewById(R.id.name_code_tv);
            bestNewPriceTv = (TextView) itemView.findViewById(R.id.best_new_price_tv);
            upDownValueTv = (TextView) itemView.findViewById(R.id.up_down_value_tv);
            codeValueTv = (TextView) itemView.findViewById(R.id.code_value_tv);

        }
    }

    private class DerivativeAdapter extends RecyclerListBaseAdapter<HSHKAHStockData.ListsBeanX.ListsBean> {
        private LayoutInflater inflater;

        public DerivativeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DerivativeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_shhk_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each field is bound from mDataList at the given position, with the name's text size
            // derived from the name itself.
            HSHKAHStockData.ListsBeanX.ListsBean model = mDataList.get(position);
            DerivativeViewHolder itemHolder = (DerivativeViewHolder) holder;
            itemHolder.nameCodeTv.setText(model.getStockname());
            itemHolder.nameCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(model.getStockname()));
            // The price and the change rate are each coloured from their own text.
            itemHolder.bestNewPriceTv.setText(StockFormatter.stripSign(model.getNowv()));
            itemHolder.upDownValueTv.setText(model.getUpdownrate());
            itemHolder.upDownValueTv.setTextColor(StockFormatter.colorByChangeText(model.getUpdownrate()));
            itemHolder.codeValueTv.setText(model.getStockcode());
            itemHolder.bestNewPriceTv.setTextColor(StockFormatter.colorByChangeText(model.getNowv()));

        }
    }

    /**
     * 点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int viewId = v.getId();
            if (viewId == R.id.up_or_down_tv) {// 排序顺序
                toggleSortOrder(upOrDownTv);
            } else if (viewId == R.id.show_more_img) {// 显示更多
                toggleShowMore();
            } else if (viewId == R.id.show_more_llayout_view) {// 显示更多按钮的背景
                toggleShowMore();
            } else if (viewId == R.id.task_toclass_llayout) {// 任务条(点任务条跳转)
                // The task bar acts only after a reply has supplied jumpBean; it toggles the panel
                // and then opens the entry by its id.
                if (jumpBean != null){
                    toggleShowMore();
                    ForeignTradeHelper.openHistoryPositionDetails(subActivity,jumpBean.getId());
                }
            }
        }
    };
}
