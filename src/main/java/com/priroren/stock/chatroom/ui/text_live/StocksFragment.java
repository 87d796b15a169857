/*
 * A room tab that lists quantization-picked stocks below an optional title row, and lets the user
 * open a stock or add it to or remove it from the local watch list. The pager hands over the
 * presenter through onResult. Once the tab is first selected, loadContent builds the list views
 * and asks the presenter for data, and pull-to-refresh repeats that request. The callback passes
 * the response to onDataLoaded, which sets the title count, refills the adapter and redraws. Row
 * and button taps share one listener that switches on the view id; the button toggles the watch
 * list off the main thread and updates its own look through post.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.common.DataCallback;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.PushSettings;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.entity.ChatQuantizationResponse;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StocksFragment extends RoomTabFragment
        implements ResultCallback<ChatRoomPresenter> {
    private ChatRoomPresenter presenter;

    private RecyclerView recyclerView;
    private StocksAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Holds only the first description entry of the latest response; the adapter reads it for the
     * title row whenever titleCount is 1.
     */
    ChatQuantizationResponse.QuantizationTitle quantizationTitle;
    /**
     * Either 0 or 1, set by onDataLoaded; the adapter shifts every stock position by this amount.
     */
    int titleCount = 0;

    /**
     * Views of the single header row filled from quantizationTitle.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout titleLayout;
        private TextView titleText, descText, timeText;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleLayout = (LinearLayout)itemView.findViewById(R.id.title_layout);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            descText = (TextView) itemView.findViewById(R.id.quantization_desc_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * One stock row; keyLayout and valueLayout are two parallel columns rebuilt on every bind from
     * the stock's key/value items.
     */
    class StockViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout stockLayout;
        TextView stockName;
        TextView stockCode;
        ImageView upDownImage;
        TextView priceText;
        TextView updownPriceText, updownRateText;
        LinearLayout keyLayout, valueLayout;
        TextView recommendText;
        TextView addButton;

        public StockViewHolder(View itemView) {
            super(itemView);

            stockLayout = (RelativeLayout)itemView.findViewById(R.id.stock_layout);
            stockName = (TextView)itemView.findViewById(R.id.stock_name);
            stockCode = (TextView)itemView.findViewById(R.id.stock_code);

            priceText = (TextView)itemView.findViewById(R.id.price_tv);
            updownPriceText = (TextView)itemView.findViewById(R.id.updownPrice);
            updownRateText = (TextView)itemView.findViewById(R.id.updownRate);
            upDownImage = (ImageView)itemView.findViewById(R.id.up_down_img);

            keyLayout = (LinearLayout)itemView.findViewById(R.id.key_layout);
            valueLayout = (LinearLayout)itemView.findViewById(R.id.value_layout);
            addButton = (TextView)itemView.findViewById(R.id.add_btn);

            recommendText = (TextView)itemView.findViewById(R.id.recommand_tv);
        }
    }

    /**
     * Presents titleCount header rows followed by one row per entry in stocks; it reads the
     * fragment's titleCount and quantizationTitle, so both must be set before
     * notifyDataSetChanged.
     */
    class StocksAdapter extends RecyclerListBaseAdapter {

        /**
         * View type codes returned by getItemViewType and received back in onCreateViewHolder to
         * pick the holder class.
         */
        final int titleType = 0, stockType = 1;

        List<ChatQuantizationResponse.QuantizationStock> stocks;


        StocksAdapter(){
            stocks = new ArrayList<>();
        }

        public void clear(){
            stocks.clear();
        }

        /**
         * Appends rather than replaces, so onDataLoaded clears first; null or empty input changes
         * nothing.
         */
        public void addStocks(List<ChatQuantizationResponse.QuantizationStock> stockArr){
            if(stockArr != null &&!stockArr.isEmpty()) {
                stocks.addAll(stockArr);
                for (ChatQuantizationResponse.QuantizationStock s : stockArr) {
                    if ("1".equals(s.getIsCheck())) {
                        StockListManager.addCode(s.getInnerCode(), 0);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // the title rows come before the stock rows
            return position<titleCount?titleType:stockType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int getLayoutId){
            if(getLayoutId == titleType){
                // Both row layouts are inflated without a parent, which is why onBindViewHolder
                // sets full-width layout params on each bind.
                return new TitleViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.quantization_stock_layout, null));
            }else {
                return new StockViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.quantization_stock_item, null));
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
            int itemType = getItemViewType(position);
            if(itemType == titleType){
                TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
                titleViewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                titleViewHolder.titleText.setText(quantizationTitle.getTitle());
                titleViewHolder.descText.setText(quantizationTitle.getIntro());
                titleViewHolder.timeText.setText(quantizationTitle.getDate());
                titleViewHolder.titleLayout.setVisibility(View.VISIBLE);
            } else {
                StockViewHolder stockViewHolder = (StockViewHolder)holder;
                // Example: with titleCount 1, position 3 maps to stocks index 2; with titleCount 0
                // it maps to index 3.
                int stockPos = position - titleCount;
                ChatQuantizationResponse.QuantizationStock stock = stocks.get(stockPos);
                stockViewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
                // The stock rides on the row's tag so the shared click listener can read it back
                // without a position lookup.
                stockViewHolder.itemView.setTag(stock);
                stockViewHolder.itemView.setOnClickListener(itemClickListener);
                stockViewHolder.stockName.setText(stock.getStockName());
                stockViewHolder.stockCode.setText(stock.getStockCode());
                stockViewHolder.priceText.setText(stock.getNowPrice());
                stockViewHolder.updownPriceText.setText(stock.getUpdownPrice());
                stockViewHolder.updownRateText.setText(stock.getUpdownRate());

                // The sign at the front of the up/down price string picks the colors: "-0.12"
                // gives green, "+0.12" gives red, and an unsigned or null value gives the neutral
                // color with the arrow hidden.
                if(stock.getUpdownPrice() != null && stock.getUpdownPrice().startsWith("-")){
                    stockViewHolder.upDownImage.setVisibility(View.VISIBLE);
                    stockViewHolder.upDownImage.setImageResource(R.drawable.askstock_green_uparrow);
                    stockViewHolder.priceText.setTextColor(0xFF22BB7E);
                    stockViewHolder.updownPriceText.setTextColor(0xFF22BB7E);
                    stockViewHolder.updownRateText.setTextColor(0xFF22BB7E);
                }else if(stock.getUpdownPrice() != null && stock.getUpdownPrice().startsWith("+")){

                    stockViewHolder.upDownImage.setVisibility(View.VISIBLE);
                    stockViewHolder.upDownImage.setImageResource(R.drawable.askstock_red_uparrow);

                    stockViewHolder.priceText.setTextColor(0xFFFF4C51);
                    stockViewHolder.updownPriceText.setTextColor(0xFFFF4C51);
                    stockViewHolder.updownRateText.setTextColor(0xFFFF4C51);
                }else {

                    stockViewHolder.upDownImage.setVisibility(View.GONE);

                    stockViewHolder.priceText.setTextColor(0xFF2A4159);
                    stockViewHolder.updownPriceText.setTextColor(0xFF2A4159);
                    stockViewHolder.updownRateText.setTextColor(0xFF2A4159);
                }
                // Rows are recycled, so both columns are emptied before this stock's items go in;
                // each item adds exactly one key view and one value view, keeping the two columns
                // aligned line for line.
                stockViewHolder.keyLayout.removeAllViews();
                stockViewHolder.valueLayout.removeAllViews();
                if(stock.getItems() != null) {
                    for (KeyValueData keyValue : stock.getItems()) {
                        TextView key = new TextView(getContext());
                        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        key.setPadding(0, DeviceInfo.dpToPx(4, getContext()), 0, 0);
                        key.setTextColor(getResources().getColor(R.color.color_second_text));
                        key.setText(keyValue.getKey());
                        stockViewHolder.keyLayout.addView(key);
                        TextView value = new TextView(getContext());
                        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        value.setPadding(0, DeviceInfo.dpToPx(4, getContext()), 0, 0);
                        value.setTextColor(getResources().getColor(R.color.color_standard_black));
                        value.setText(keyValue.getValue());
                        stockViewHolder.valueLayout.addView(value);
                    }

                }

                // The button reflects the local list, which addStocks fills with the stocks the
                // server reports as checked, so a later tap on its button goes down the remove path.
                if(StockListManager.containsCode(stock.getInnerCode(), 0)){
                    stockViewHolder.addButton.setText("已添加");
                    stockViewHolder.addButton.setTextAppearance(getContext(), R.style.base_gray_button_short);
                    stockViewHolder.addButton.setBackgroundResource(R.drawable.shape_button_transparent_gray_edge);
                } else {
                    stockViewHolder.addButton.setText("+ 自选");
                    stockViewHolder.addButton.setTextAppearance(getContext(), R.style.base_blue_button_short);
                    stockViewHolder.addButton.setBackgroundResource(R.drawable.shape_button_transparent_blue_edge);
                }
                // The button carries the same stock tag as the row; the listener tells the two
                // apart by view id.
                stockViewHolder.addButton.setOnClickListener(itemClickListener);
                stockViewHolder.addButton.setTag(stock);
                stockViewHolder.recommendText.setText(stock.getTime());
            }
        }

        /**
         * Example: one title and 5 stocks give 6 rows; with no description the count is just the
         * stock count.
         */
        @Override
        public int getItemCount(){
            return titleCount + stocks.size();
        }
    }

    /**
     * Takes its fragment id from the CHAT_ROOM_STOCKS tab, which is how TabDynPagerAdapter matches
     * a restored instance to that tab.
     */
    public StocksFragment(){
        setFragmentId(RoomTab.CHAT_ROOM_STOCKS.fragmentId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called by RoomTabFragment only after the tab layout is in the container, so findView can
     * resolve the refresh layout and list. Without a presenter yet only the views are built and no
     * request is sent; a later pull-to-refresh loads once onResult has stored one.
     */
    @Override
    protected void loadContent() {
        initViews();

        if(presenter != null) {
            refreshLayout.setRefreshing(true);
            presenter.loadChatQuantization(requestCallback);
        }
    }
    /**
     * Builds a fresh adapter on each call, so content reloaded after the view is recreated starts
     * from an empty list.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadChatQuantization(requestCallback);
                }
            }
        });

        recyclerView = (RecyclerView)findView(R.id.recyclerView);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StocksAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only stores the presenter; no load starts here, so a presenter that arrives after
     * loadContent is first used on the next refresh.
     */
    @Override
    public void onResult(ChatRoomPresenter presenter) {

        this.presenter = presenter;
    }

    /**
     * Only onSuccess forwards anything, handing the response object to onDataLoaded.
     */
    DataCallback requestCallback = new DataCallback(){
        @Override
        public void onSuccess(Object data) {
            onDataLoaded(data);
        }

        @Override
        public void onFailure(Object data) {
        }

        @Override
        public void onError(Throwable ex) {

        }
    };

    /**
     * Stops the refresh indicator first, then, for a non-null response, sets the title from the
     * first description entry if there is one and replaces the stock list. A response without a
     * stock list keeps the previous stocks, though the title count may still change before the
     * redraw. The cast assumes the presenter delivers a ChatQuantizationResponse.
     */
    public void onDataLoaded(Object data) {
        try {
            refreshLayout.setRefreshing(false);
            if (data != null) {
                ChatQuantizationResponse recommandResp = (ChatQuantizationResponse) data;
                if(recommandResp.getDesc() != null && recommandResp.getDesc().size() > 0){
                    // Only the first description entry is shown, so there is at most one title
                    // row.
                    titleCount = 1;
                    quantizationTitle = recommandResp.getDesc().get(0);
                }else {
                    titleCount = 0;
                }
                if (recommandResp.getStockList() != null) {
                    adapter.clear();
                    adapter.addStocks(recommandResp.getStockList());
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);

            // Row taps open the stock page, with the market string turned into a market id by
            // StockMarketUtil; button taps toggle the stock in watch list 0.
            switch(v.getId()) {
                case R.id.stock_item_layout:
                    ChatQuantizationResponse.QuantizationStock stock = (ChatQuantizationResponse.QuantizationStock)v.getTag();
                    if(stock != null){
                        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getMarket()), stock.getInnerCode(), stock.getStockCode(),
                                stock.getStockName(), stock.getMarket());
                    }
                    break;
                case R.id.add_btn:
                    ChatQuantizationResponse.QuantizationStock stockItem = (ChatQuantizationResponse.QuantizationStock)v.getTag();
                    if(stockItem != null){
                        // Arguments go in by position: market, innerCode and stockCode, matching
                        // the parameters of toggleFavorite.
                        toggleFavorite(stockItem.getMarket(), stockItem.getInnerCode(), stockItem.getStockCode(), (TextView)v, (SystemBasicActivity) getActivity());
                    }
                    break;
            }
        }

    };

    /**
     * Runs the toggle on a new single-thread executor because the add path sends a request and
     * reads its reply right after. shutdown directly after execute lets the queued task finish and
     * then ends the thread. The local StockListManager list 0 decides the direction, so it matches
     * the button state drawn by onBindViewHolder.
     */
    private void toggleFavorite(final String market,
                                final String innerCode,
                                final String stockCode,
                                final TextView button,
                                final SystemBasicActivity activity) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(new Runnable() {

            @Override
            public void run() {
                // An empty inner code leaves both the list and the button untouched.
                if(StringUtils.isEmpty(
                        innerCode))
                    return;
                try {
                    // Remove path: the code leaves the local list at once, the button returns to
                    // its add look, a toast is shown and request type 31 is handed to
                    // StockListManager.
                    if (StockListManager.containsCode(innerCode, 0)) {
                        StockListManager.removeCode(innerCode, 0);
                        if(button != null){
                            // Widget changes go through post because this code runs on the
                            // executor thread, not the main thread.
                            button.post(new Runnable(){
                                @Override
                                public void run() {
                                    button.setText("+ 自选");
                                    button.setTextAppearance(getContext(), R.style.base_blue_button_short);
                                    button.setBackgroundResource(R.drawable.shape_button_transparent_blue_edge);
                                }
                            });
                        }
                        ToastTool.showToast("已删除自选");
                        StockListManager.addRequest(activity, 31, innerCode, market, 0);
                    } else {
                        // Add path: request type 30 is built with the user token, the code and op
                        // "0"; the code joins the local list only after a successful reply.
                        PushSettings.isAllowed(activity, 3);
                        List<KeyValueData> paramList = new ArrayList<KeyValueData>();

                        paramList.add(new KeyValueData("usertoken",
                                UserManager.getToken()));
                        paramList.add(new KeyValueData("code", innerCode));
                        paramList.add(new KeyValueData("op", "0"));

                        KeyValueRequest request = new KeyValueRequest(
                                30, paramList);

                        RequestDispatcher.sendRequest(request);
                        // A null parse result shows nothing and leaves the list and button as they
                        // were; an unsuccessful reply shows its info text instead.
                        final CommonData data = CommonResponseParser.parseCommonData((String) request.getData());
                        if (data != null) {
                            if(data.isSuccessBoo()){
                                StockListManager.addCode(innerCode, 0);
                                if(button != null){
                                    button.post(new Runnable(){
                                        @Override
                                        public void run() {
                                            button.setText("已添加");
                                            button.setTextAppearance(getContext(), R.style.base_gray_button_long);
                                            button.setBackgroundResource(R.drawable.shape_button_transparent_gray_edge);
                                        }
                                    });
                                }

                            }else {
                                ToastTool.showToast(data.getInfo());
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception on either path ends in a generic failure toast; a removal
                    // already applied locally is not undone.
                    ToastTool.showToast("操作失败");
                }

            }

        });
        executorService.shutdown();

    }
}
