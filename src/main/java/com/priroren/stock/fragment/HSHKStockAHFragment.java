/*
 * Shows a ranked list of stocks with paired H-share and A-share prices and a premium column, plus
 * a header title and a collapsible text block whose keys are coloured. The server is queried with
 * sort direction and page, and the response comes back through onRequestMessage, which fills the
 * header, the text block and the adapter. Tapping the premium header flips the sort order and
 * requests page 0 again. Refresh resets the page and load-more advances it, and both go through
 * the same requestData call. Responses are applied only when the fragment was created with status
 * 4.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.HSHKStockAHData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TradeForeignData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HSHKStockAHFragment extends BaseRecyclerLazyFragment {
    /**
     * Bundle key written by newInstance and read back in onViewCreated.
     */
    private static String statusFlagKey = "statusFlag";
    /**
     * Stays 0 when no arguments are set; onRequestMessage ignores every response unless this is 4.
     */
    private int status = 0;
    private StockAHAdapter stockAdapter;
    View rootView;
    TextView topTextView;
    ImageView showMoreImg;
    TextView premiumTv;
    FrameLayout showMoreLayout;
    View showMoreLayoutView;

    TextView showMoreLayoutTv;
    /**
     * 0 sorts descending and 1 ascending (see toggleSortOrder); it is sent as the "dir" parameter
     * and starts at 0.
     */
    int sortDir;
    /**
     * Zero-based page sent with each request: reset to 0 by refresh and by a sort change,
     * incremented by load-more.
     */
    int page = 0;
    int pageSize = 20;
    private List<TradeForeignData.ListBean> foreignDataList = new ArrayList<>();

    /**
     * Stores status in the arguments Bundle, where onViewCreated reads it back.
     */
    public static HSHKStockAHFragment newInstance(int status) {
        HSHKStockAHFragment fragment = new HSHKStockAHFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(statusFlagKey, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h_s_hk_stock_ah_fragment, container, false);
        // Kept so that initViews can look up the header views after onCreateView returns.
        rootView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status must be read before any response arrives, because onRequestMessage checks it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getInt(statusFlagKey);
        }
        initViews();
        initRecyclerView();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        topTextView = (TextView) rootView.findViewById(R.id.top_txt_text);
        showMoreImg = (ImageView) rootView.findViewById(R.id.show_more_img);
        premiumTv = (TextView) rootView.findViewById(R.id.premium_tv);
        showMoreLayout = (FrameLayout) rootView.findViewById(R.id.show_more_llayout);
        showMoreLayoutView = rootView.findViewById(R.id.show_more_llayout_view);
        showMoreLayoutTv = (TextView) rootView.findViewById(R.id.show_more_llayout_tv);
        premiumTv.setOnClickListener(clickListener);
        showMoreImg.setOnClickListener(clickListener);
        showMoreLayoutView.setOnClickListener(clickListener);
        showMoreLayoutTv.setOnClickListener(clickListener);
        // This second setOnClickListener replaces the shared clickListener set above, so premium
        // taps reach toggleSortOrder through this listener instead.
        premiumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleSortOrder(premiumTv);
            }
        });
    }
    //排序及展开说明
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Dispatches on view id; the arrow image and the overlay view both toggle the
            // description, and the premium case matches the header id.
            switch (view.getId()) {
                case R.id.premium_tv:
                    toggleSortOrder(premiumTv);
                    break;
                case R.id.show_more_img:
                    toggleShowMore();
                    break;
                case R.id.show_more_llayout_view:
                    toggleShowMore();
                    break;
            }
        }
    };

    /**
     * Visibility decides the direction: a visible block is hidden and shows the open arrow,
     * otherwise it is shown with the close arrow.
     */
    protected void toggleShowMore() {
        if (showMoreLayout.getVisibility() == View.VISIBLE) {
            showMoreLayout.setVisibility(View.GONE);
            showMoreImg.setImageResource(R.drawable.market_arrow_open);
        } else {
            showMoreLayout.setVisibility(View.VISIBLE);
            showMoreImg.setImageResource(R.drawable.market_arrow_close);
        }
    }

    private void initRecyclerView() {
        recyclerView.setFocusableInTouchMode(false);
        // The list adapter is wrapped by LRecyclerViewAdapter, which is the one handed to the
        // RecyclerView; onListItemClick reads data back from stockAdapter.
        stockAdapter = new StockAHAdapter(subActivity);
        adapter = new LRecyclerViewAdapter(stockAdapter);
        setItemClickEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(subActivity));
        recyclerView.setRefreshProgressStyle(-1);
        // Load-more is disabled from the start. onListLoadMore only runs if a base class turns it
        // back on.
        recyclerView.setLoadMoreEnabled(false);
    }
    /**
     * 排序点击
     */
    protected void toggleSortOrder(TextView mTextView) {
        // A new sort order starts again from the first page.
        page = 0;
        // Flips between 0 and 1; since sortDir starts at 0, the first tap gives 1 and the up
        // arrow.
        sortDir = sortDir == 0 ? 1 : 0;
        // 使用代码设置drawableRight
        Drawable drawable;
        if (sortDir == 0) {
            // 按降序
            drawable = getResources().getDrawable(R.drawable.market_arrow_down_blue);
        } else {
            // 按升序
            drawable = getResources().getDrawable(R.drawable.market_arrow_up_blue);
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The arrow goes in the right-hand compound drawable slot, replacing any arrow shown
        // before.
        mTextView.setCompoundDrawables(null, null, drawable, null);
        requestData();
    }

    /**
     * Builds the query from the current sortDir, page and pageSize and queues it on the hosting
     * activity under id 408, the same id onRequestMessage handles.
     */
    protected void requestData() {
        List<KeyValueData> keyValueDatas_name = new ArrayList<KeyValueData>();
        keyValueDatas_name.add(new KeyValueData("subtype", "2"));
        keyValueDatas_name.add(new KeyValueData("type", "1"));
        keyValueDatas_name.add(new KeyValueData("dir", sortDir + ""));
        keyValueDatas_name.add(new KeyValueData("page", page + ""));
        keyValueDatas_name.add(new KeyValueData("pagesize", pageSize + ""));

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(408);
        activityRequestContext.setKeyValueDatas(keyValueDatas_name);
        subActivity.addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void loadData() {
        // Fetches only when the activity exists and the fragment is visible to the user.
        if (activityCreated && isVisibleToUser) {
            requestData();
        }
    }

    /**
     * 隐藏展开的说明
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        // showMoreLayout is null until initViews runs, so the check covers calls made before the
        // view exists.
        if (showMoreLayout != null) {
            showMoreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onListRefresh() {
        // Refresh always asks for page 0 again.
        page = 0;
        requestData();
    }

    @Override
    protected void onListLoadMore() {
        // Moves to the next page before requesting it.
        page++;
        requestData();
    }

    @Override
    protected void onListItemClick(int position) {
        // Positions index the adapter's own data list, the same list bound in onBindViewHolder.
        List<HSHKStockAHData.ListsBeanX.ListsBean> dataList = stockAdapter.getmDataList();
        openStockDetail(dataList, position);
    }
    /**
     * 打开所选股票的行情界面
     */
    private void openStockDetail(List<HSHKStockAHData.ListsBeanX.ListsBean> listBeans, int position) {
        // get throws IndexOutOfBoundsException if position is outside the list.
        HSHKStockAHData.ListsBeanX.ListsBean listBean = listBeans.get(position);
        // Innercode is turned into a string by concatenation, and the market id comes from the
        // row's market field.
        ActivityNavigator.moveToStockSelection(StockMarketUtil.toMarketId(listBean.getMarket()), listBean.getInnercode() + "", listBean.getStockcode(), listBean.getStockname(), listBean.getMarket(),
                listBean.getSeltype(), listBean.getSelid());
    }
    //请求数据返回
    @Override
    public void onRequestMessage(int requestId, String msg) {
        // Loading state is reset for every response, before the status and id checks, so the
        // spinner stops even when the response is ignored.
        resetLoadingState();
        if (4 == status) {
            switch (requestId) {
                case 408:
                    HSHKStockAHData hshkStockAHData = CommonResponseParser.fromJson2(msg, HSHKStockAHData.class);
                    // Only the first element of getLists is read; a null or empty response turns
                    // load-more off.
                    if (hshkStockAHData != null && hshkStockAHData.getLists() != null && hshkStockAHData.getLists().size() > 0) {
                        topTextView.setText(hshkStockAHData.getLists().get(0).getTitle());
                        if (hshkStockAHData.getLists().get(0).getDesclist() != null && hshkStockAHData.getLists().get(0).getDesclist().size() > 0) {
                            renderDescList(hshkStockAHData.getLists().get(0).getDesclist());
                        }
                        if (hshkStockAHData.getLists().get(0).getLists() != null && hshkStockAHData.getLists().get(0).getLists().size() > 0) {
                            // If the inner list is empty, setDataList is not called and the
                            // adapter keeps whatever rows it had.
                            stockAdapter.setDataList(hshkStockAHData.getLists().get(0).getLists());
                        }
                    } else {
                        disableLoadMore();
                    }
                    break;
            }
        }
    }
    //处理showMoreDes的解析，显示字体变色
    private void renderDescList(List<HSHKStockAHData.ListsBeanX.DesclistBean> desclist) {
        // Example with two pairs, A=x and B=y: the text becomes "A:  x\n\nB:  y", positions are
        // {0, 7, 0} and lengths are {2, 2, 0}. The spans colour "A:" and "B:", and the third span
        // is empty.
        StringBuffer showMoreText = new StringBuffer();
        // The arrays hold at least three entries and one per desclist item. The spans below always
        // use the first three slots, and slots not filled by the loop stay
        // at 0, which gives an empty span at offset 0.
        int[] positions = new int[Math.max(3, desclist.size())];
        int[] lengths = new int[Math.max(3, desclist.size())];
        for (int i = 0; i < desclist.size(); i++) {
            // The key starts where the buffer ends before this pair is appended.
            positions[i] = showMoreText.length();
            if (i == desclist.size() - 1) {//最后一组
                showMoreText.append(desclist.get(i).getKey() + ":  " + desclist.get(i).getValue());
            } else {
                showMoreText.append(desclist.get(i).getKey() + ":  " + desclist.get(i).getValue() + "\n\n");
            }
            // The coloured length covers the key and its colon but not the two spaces after it.
            lengths[i] = (desclist.get(i).getKey() + ":").length();
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(showMoreText);
        ForegroundColorSpan textColor0 = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black));
        // SPAN_EXCLUSIVE_INCLUSIVE extends a span over text inserted at its end.
        ssb.setSpan(textColor0, positions[0], positions[0] + lengths[0], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan textColor1 = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black));
        ssb.setSpan(textColor1, positions[1], positions[1] + lengths[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan textColor2 = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_black));
        ssb.setSpan(textColor2, positions[2], positions[2] + lengths[2], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        showMoreLayoutTv.setText(ssb);
    }

    /**
     * Binds each stock row from the adapter's mDataList, which onRequestMessage fills through
     * setDataList.
     */
    private class StockAHAdapter extends RecyclerListBaseAdapter<HSHKStockAHData.ListsBeanX.ListsBean> {

        private LayoutInflater inflater;

        /**
         * mContext is an inherited field, and onCreateViewHolder inflates rows with it rather than
         * with the stored inflater.
         */
        public StockAHAdapter(Context mContext) {
            this.inflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockAHViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shhkah_stock_ah_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HSHKStockAHData.ListsBeanX.ListsBean mDataBean = mDataList.get(position);
            StockAHViewHolder stockAHViewHolder = (StockAHViewHolder) holder;
            stockAHViewHolder.nameCodeTv.setText(mDataBean.getStockname());
            // Text size is picked from the stock name's length, so longer names get whatever size
            // StockFormatter returns for them.
            stockAHViewHolder.nameCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.textSizeForLength(mDataBean.getStockname()));
            // The price text is shown without its sign, while the colour below is computed from
            // the same unstripped string.
            stockAHViewHolder.hNewPriceTv.setText(StockFormatter.stripSign(mDataBean.getHnowv()));
            stockAHViewHolder.aNewPriceTv.setText(StockFormatter.stripSign(mDataBean.getAnowv()));
            stockAHViewHolder.premiumTv.setText(mDataBean.getPremiumpx());
            stockAHViewHolder.codeTv.setText(mDataBean.getStockcode());
            // hCodeTv and aCodeTv show the H and A up/down rates, not codes.
            stockAHViewHolder.hCodeTv.setText(mDataBean.getHupdownrate());
            stockAHViewHolder.aCodeTv.setText(mDataBean.getAupdownrate());
            stockAHViewHolder.hNewPriceTv.setTextColor(StockFormatter.colorByChangeText(mDataBean.getHnowv()));
            stockAHViewHolder.aNewPriceTv.setTextColor(StockFormatter.colorByChangeText(mDataBean.getAnowv()));
        }
    }


    /**
     * Holds the seven text views of one row, looked up once when the row is inflated.
     */
    class StockAHViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameCodeTv;
        private final TextView hNewPriceTv;
        private final TextView aNewPriceTv;
        private final TextView premiumTv;
        private final TextView codeTv;
        private final TextView hCodeTv;
        private final TextView aCodeTv;


        public StockAHViewHolder(View itemView) {
            super(itemView);
            nameCodeTv = (TextView) itemView.findViewById(R.id.name_code_tv);
            hNewPriceTv = (TextView) itemView.findViewById(R.id.h_best_new_price_tv);
            aNewPriceTv = (TextView) itemView.findViewById(R.id.a_best_new_price_tv);
            // This premiumTv comes from the row layout and is separate from the fragment's header
            // premiumTv, although both use the id premium_tv.
            premiumTv = (TextView) itemView.findViewById(R.id.premium_tv);
            codeTv = (TextView) itemView.findViewById(R.id.code_tv);
            hCodeTv = (TextView) itemView.findViewById(R.id.h_code_tv);
            aCodeTv = (TextView) itemView.findViewById(R.id.a_code_tv);
        }
    }
}
