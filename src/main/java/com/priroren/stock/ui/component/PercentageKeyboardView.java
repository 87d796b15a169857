/*
 * Shows a scrollable ladder of candidate prices around a base price, each row with its percentage
 * change, plus buy, sell, hide, numeric-keyboard and confirm buttons. onFinishInflate binds the
 * views and creates the PriceAdapter over the shared priceList. setData then derives the display
 * precision and the per-row step, rebuilds priceList and refreshes the adapter, so it must run
 * after inflation has finished. Button taps and row taps are forwarded to the registered
 * ClickCallback, and a row tap also moves the single selection flag and records selectedPrice.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.PercentageKeyboardData;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PercentageKeyboardView extends LinearLayout {


    LinearLayout priceLayout;
    TextView buyPriceView;
    TextView sellPriceView;
    String basePrice;
    /**
     * Price of the row currently flagged selected; it is set when that row is bound and when a row
     * is tapped.
     */
    String selectedPrice;
    RecyclerView recyclerView;
    /**
     * Created in onFinishInflate over priceList itself, so when priceList is rebuilt the adapter's
     * data changes in place.
     */
    PriceAdapter priceAdapter;
    ImageView hiddenKeyboardView;
    TextView numKeyboardView;
    TextView sureButton;
    /**
     * May stay null; every place that forwards a click checks it first.
     */
    public ClickCallback clickCallback;

    public interface ClickCallback {
        void onBuyPriceClick();
        void onSellPriceClick();
        void onHiddenKeyboardClick();
        void onNumKeyboardClick();
        void onSureClick();
        void onPriceSelected(String price);
    }
    //价格步长的小数位数，为3时价格显示三位小数
    private int decimalDigits = 2;
    /**
     * Per-row step for mode 0 in tenths of a percent: 2 means each row moves 0.2% from the base
     * price. It is set by updateStepByPrice.
     */
    private int stepValue;

    /**
     * 0 builds a ladder both above and below basePrice; 1 builds rises of 1% to 20%; any other
     * value builds falls of 1% to 20%.
     */
    int mode = 0;
    String stockCode = "" ;
    Context context;
    String lastPrice = "" ;
    String priceStep = "" ;

    /**
     * The same list object the adapter holds; buildPriceList clears and refills it.
     */
    List<PercentageKeyboardData> priceList = new ArrayList<>();

    public PercentageKeyboardView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public PercentageKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public PercentageKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.percentage_keyboard_view, this, true);
    }

    /**
     * Order matters: setNumStep fixes decimalDigits and updateStepByPrice fixes stepValue before
     * buildPriceList reads both. buildPriceList uses priceAdapter and recyclerView, which exist
     * only after onFinishInflate.
     */
    public void setData(String stockCode , String lastPrice, String basePrice ,String priceStep , int mode) {
        this.stockCode = stockCode;
        this.lastPrice = lastPrice;
        this.basePrice = basePrice;
        this.priceStep = priceStep ;
        this.mode = mode ;
        setNumStep(priceStep);
        updateStepByPrice();
        buildPriceList();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        priceLayout = (LinearLayout) findViewById(R.id.PriceLlyaout);
        buyPriceView = (TextView) findViewById(R.id.buyPrice);
        sellPriceView = (TextView) findViewById(R.id.sellPrice);
        recyclerView = (RecyclerView) findViewById(R.id.percentageRecyclerView);
        hiddenKeyboardView = (ImageView) findViewById(R.id.hiddenKeyboard);
        numKeyboardView = (TextView) findViewById(R.id.numKeyboard);
        sureButton = (TextView) findViewById(R.id.sureBtn);
        //设置点击
        buyPriceView.setOnClickListener(clickListener);
        sellPriceView.setOnClickListener(clickListener);
        hiddenKeyboardView.setOnClickListener(clickListener);
        numKeyboardView.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);

        priceAdapter = new PriceAdapter(priceList,mode);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(priceAdapter);

    }

    /**
     * Picks a wider step for cheaper prices, so the 15 rows each way cover more range. Above 5 it
     * uses 0.2% (rows reach ±3%), above 2.5 it uses 0.5% (±7.5%), above 1 it uses 1.5% (±22.5%),
     * otherwise 3% (±45%). An unparsable price falls back to 2, and an empty one leaves stepValue
     * unchanged.
     */
    private void updateStepByPrice() {
        try{
            if(basePrice == null || basePrice.length() == 0) {
                return;
            }
            double price = Double.parseDouble(basePrice);
            if (price > 5) {
                stepValue = 2;
            } else if (price > 2.5) {
                stepValue = 5;
            } else if (price > 1) {
                stepValue = 15;
            } else {
                stepValue = 30;
            }
        }catch (NumberFormatException e) {
            e.printStackTrace();
            stepValue = 2;
        }
    }

    /**
     * Each computed price is snapped to the nearest multiple of priceStep and formatted. It is
     * skipped when it equals the neighbouring row just added, so a coarse step can yield fewer
     * rows. A NumberFormatException is caught, and because both strings are parsed before clear(),
     * bad input leaves the list as it was.
     */
    private void buildPriceList() {
        try{
            DecimalFormat priceDf = new DecimalFormat("#0.00");
            DecimalFormat percentDf = new DecimalFormat("#0.00");

            // Only exactly three decimals widens the format; a step with four or more decimal
            // digits still shows two.
            if(3 == decimalDigits){
                priceDf = new DecimalFormat("#0.000");
            }

            if(basePrice == null || basePrice.length() == 0 || priceStep == null || priceStep.length() == 0) {
                return;
            }
            double step = Double.parseDouble(priceStep);
            // Parsed only so that a bad base price fails here, before priceList is cleared.
            Double.parseDouble(basePrice);
            priceList.clear();

            if(mode == 0){
                // Iterations 1 to 15 are rises, 16 is the base row, and 17 to 31 are falls with j
                // = i - 16.
                for(int i=1; i<=31; i++) {
                    if(16 == i){
                        PercentageKeyboardData data = new PercentageKeyboardData();
                        data.price = (basePrice);
                        data.updown = ("最新价");
                        data.isSelceted = 1 ;
                        priceList.add(data);
                    }else if(i < 16){
                        // Example: base 10.00, stepValue 2 and i = 15 give 10.00 × 1.03 = 10.30
                        // and a percent of 3.0, shown as +3.00%.
                        Double price = Double.parseDouble(basePrice) * (1 + (stepValue * i) / 1000.0);
                        Double percent = (stepValue * i) / 10.0;
                        Double temratePrice = price * 10000;
                        Double temprateStep = step * 10000;
                        Double resultDoublePrice = 0.0;
                        // 有多余的尾数 ，按步长四舍五入
                        if(temratePrice % temprateStep == 0){
                            resultDoublePrice = temratePrice / 10000;
                        }else {
                            long d =  Math.round(temratePrice / temprateStep);
                            resultDoublePrice = d * (temprateStep / 10000);
                        }
                        String kPrice = priceDf.format(resultDoublePrice);
                        String kPercent = percentDf.format(percent) ;
                        //去掉重复的
                        if((priceList.size() == 0 || !kPrice.equals(priceList.get(0).price))){
                            PercentageKeyboardData data = new PercentageKeyboardData();
                            data.price = kPrice;
                            data.updown = "+" + kPercent + "%";
                            priceList.add(0,data);
                        }

                    }else {
                        int j = i-16 ;
                        Double price = Double.parseDouble(basePrice) * (1 - (stepValue * j) / 1000.0);
                        Double percent = (j * stepValue) / 10.0;

                        Double temratePrice = price * 10000;
                        Double temprateStep = step * 10000;
                        Double resultDoublePrice = 0.0;
                        // 有多余的尾数 ，按步长四舍五入
                        if(temratePrice % temprateStep == 0){
                            resultDoublePrice = temratePrice / 10000;
                        }else {
                            long d =  Math.round(temratePrice / temprateStep);
                            resultDoublePrice = d * (temprateStep / 10000);
                        }
                        String kPrice = priceDf.format(resultDoublePrice);
                        String kPercent = percentDf.format(percent) ;
                        //去掉重复的
                        if((priceList.size() == 0 || !kPrice.equals(priceList.get(priceList.size()-1).price)) ){
                            PercentageKeyboardData data = new PercentageKeyboardData();
                            data.price = kPrice;
                            data.updown = "-" + kPercent + "%";
                            priceList.add(data);
                        }
                    }
                }
                priceAdapter.updateItems(priceList);
                // With all 15 rises kept, the base row sits at position 15, so scrolling to 13
                // brings the rows just above it into view.
                recyclerView.scrollToPosition(13);
            }else {
                // Percentage mode: i is the change in whole percent, from 1 to 20, applied to
                // basePrice as a rise for mode 1 and as a fall otherwise.
                for(int i=1; i<=20; i++) {
                    Double price = Double.parseDouble(basePrice) ;
                    PercentageKeyboardData data = new PercentageKeyboardData();
                    // The 5% row is the preselected one. The flag is set before the duplicate
                    // check, so if that row is dropped no row is flagged.
                    if(5 == i){
                        data.isSelceted = 1;
                    }
                    Double percent = 0.0 ;
                    percent = i / 1.0 ;
                    String percentStr = percentDf.format(percent);
                    // 1 为涨，其余为跌
                    if(1 == mode){
                        data.updown = "+" + percentStr + "%";
                        price = price * (1 + i / 100.0);
                    }else {
                        data.updown = "-" + percentStr + "%";
                        price = price * (1 - i / 100.0);
                    }
                    Double temratePrice = price * 10000;
                    Double temprateStep = step * 10000;
                    Double resultDoublePrice = 0.0;
                    // 有多余的尾数 ，按步长四舍五入
                    if(temratePrice % temprateStep == 0){
                        resultDoublePrice = temratePrice / 10000;
                    }else {
                        long d =  Math.round(temratePrice / temprateStep);
                        resultDoublePrice = d * (temprateStep / 10000);
                    }
                    String kPrice = priceDf.format(resultDoublePrice);
                    data.price = kPrice;
                    //去掉重复的
                    if((priceList.size() == 0 || !kPrice.equals(priceList.get(0).price))){
                        priceList.add(0,data);
                    }

                }
                priceAdapter.updateItems(priceList);
                recyclerView.scrollToPosition(13);
            }
        }catch(NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets decimalDigits to the number of characters after the last '.' in the step, defaulting to
     * 2: "0.001" gives 3, while "1" or "1." gives 2.
     */
    private void setNumStep(String stepNum) {
        decimalDigits = 2 ;
        if(!StringUtils.isEmpty(stepNum)  &&  stepNum.contains(".")){  //含小数点时，取小数位数
            int dex =  stepNum.lastIndexOf(".") ;
            if(dex > -1){
                String temp = stepNum.substring(dex+1);
                int count = temp.length();
                if(count > 0){
                    decimalDigits = count ;
                }
            }
        }
    }



    public void setClickListener(ClickCallback callback){
        this.clickCallback = callback;
    }


    /**
     * Reports each tap to VdsAgent, then forwards it by view id to clickCallback when one is set;
     * other ids are ignored.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(clickCallback != null){
                    switch (v.getId()){
                        case R.id.buyPrice:
                            clickCallback.onBuyPriceClick();
                            break;
                        case R.id.sellPrice:
                            clickCallback.onSellPriceClick();
                            break;
                        case R.id.hiddenKeyboard:
                            clickCallback.onHiddenKeyboardClick();
                            break;
                        case R.id.numKeyboard:
                            clickCallback.onNumKeyboardClick();
                            break;
                        case R.id.sureBtn:
                            clickCallback.onSureClick();
                            break;
                    }
                }
            }
    };


    /**
     * Adapter over the price rows. selectedPosition tracks the row whose isSelceted flag is 1, so
     * that a tap can clear that row's flag.
     */
    class PriceAdapter extends RecyclerView.Adapter {

        List<PercentageKeyboardData> items = new ArrayList<>();
        int selectedPosition ;
        int mode ;

        public PriceAdapter(List<PercentageKeyboardData> items,int mode) {
            this.items = items;
            this.mode = mode ;
        }

        /**
         * A null or empty list is ignored and the current rows stay. Otherwise selectedPosition
         * becomes the last index flagged selected; if none is flagged, it keeps its old value.
         */
        public void updateItems(List<PercentageKeyboardData> items){
            if(items == null || items.size() == 0) {
                return;
            }
            this.items = items;
            for(int i=0; i<items.size(); i++){
                if(1 == items.get(i).isSelceted){
                    selectedPosition = i;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PriceViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.percentage_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                PriceViewHolder viewHolder = (PriceViewHolder) holder;
                PercentageKeyboardData data = items.get(position);
                viewHolder.priceText.setText(data.price);
                viewHolder.updownText.setText(data.updown);
                // The text colour is chosen by StockFormatter from the signed change text.
                int color = StockFormatter.colorByChangeText(data.updown);
                viewHolder.updownText.setTextColor(color);
                if(1 == data.isSelceted){
                    viewHolder.selectedIcon.setImageResource(R.drawable.market_buy_select1);
                    // Binding has a side effect: the selected row's price and position are
                    // recorded when that row is bound. selectedPosition is also set by updateItems.
                    selectedPrice = data.price;
                    selectedPosition = position ;
                }else{
                    viewHolder.selectedIcon.setImageResource(R.drawable.market_buy_select);
                }
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Moving the selection flags the tapped row and clears the previous one,
                        // then rebinds all rows so both icons update. Rebinding also records the
                        // new selectedPosition.
                        if(position!=selectedPosition){
                            items.get(position).isSelceted = 1;
                            items.get(selectedPosition).isSelceted = 0 ;
                            selectedPrice = data.price;
                            notifyDataSetChanged();
                        }
                        // The callback fires on every tap, including a tap on the row that is
                        // already selected.
                        if(clickCallback != null){
                            clickCallback.onPriceSelected(data.price);
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            if(items == null || items.size() == 0) {
                return 0;
            }
            return items.size();
        }
    }

    /**
     * Holds the price, change text and selection icon of one inflated row.
     */
    class PriceViewHolder extends RecyclerView.ViewHolder{
        View itemView ;
        TextView priceText ;
        TextView updownText;
        ImageView selectedIcon ;
        public PriceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            priceText = itemView.findViewById(R.id.leftPrice);
            updownText = itemView.findViewById(R.id.updown);
            selectedIcon = itemView.findViewById(R.id.idSelected);
        }
    }
}
