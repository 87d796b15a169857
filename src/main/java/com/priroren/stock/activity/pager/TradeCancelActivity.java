/*
 * Shows pending orders that can be cancelled, styled for real trading when tradeType is 0 and for
 * simulated trading otherwise. For simulated trading, onCreate and pull-down send request 56 for
 * the current user, and updateViewData puts the list stored under key 0 of the parsed map into
 * stockList for StockAdapter2. Tapping a row opens that stock's page. Tapping its cancel button
 * stores the order in selectedStock and shows a confirm dialog; onDialogClick then sends request
 * 44 with the order's delegate id, and a reply with result "1" sends request 56 again to reload
 * the list. On the real-trading path, the shown methods send no order request and only reset
 * pageNo.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.OrderFormatter;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.ContestDataParser;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StockInfoLoader;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradeCancelActivity extends SystemBasicListActivity {

    /**
     * Stays -1 until onCreate reads it from initRequest; 0 selects the real-trading styling and
     * stock lookup, and any other value selects the simulated path.
     */
    private int tradeType = -1;

    private StockAdapter2 stockAdapter;

    /**
     * Starts empty so getCount works before the first reply; setStockList replaces it whole.
     */
    private List<EntrustStock> stockList = new ArrayList<EntrustStock>();

    /**
     * Order whose cancel button was tapped last; onDialogClick reads its delegate id once the
     * dialog is confirmed.
     */
    private EntrustStock selectedStock;

    private int pageNo = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tradeType = initRequest.getUserTradeType();
        // Sets the pull-refresh list's height from DeviceInfo.getBottomOffset instead of leaving
        // it to the layout.
        refreshListView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this);
        listView.setDividerHeight(0);
        stockAdapter = new StockAdapter2(this);
        // The adapter is attached before any reply can arrive, so setStockList can notify it
        // safely.
        listView.setAdapter(stockAdapter);

        // Real trading only restyles the page here; the simulated branch also turns off
        // scroll-loading and sends request 56 at once.
        if (tradeType == 0) {//实盘交易
            titleNameView.setText("实盘交易撤单");
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_real_bg));
            refreshListView.setBackgroundColor(getResColor(R.color.color_real_bg));
            listView.setBackgroundColor(getResColor(R.color.color_real_bg));
            pageNo = 0;
        } else {
            titleNameView.setText("模拟交易撤单");
            refreshListView.setScrollLoadEnabled(false);
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_main_bg));
            refreshListView.setBackgroundColor(getResColor(R.color.color_main_bg));
            listView.setBackgroundColor(getResColor(R.color.color_main_bg));
            ActivityRequestContext ctx = new ActivityRequestContext();
            // Request 56 carries the user id and type 1; updateViewData recognises the reply by
            // this ID, and the same request is built again on pull-down and after a cancel.
            ctx.setRequestID(56);
            ctx.setId(UserManager.getUserId());
            ctx.setType(1);
            addRequestToRequestCache(ctx);
        }

    }

    @Override
    protected void onRefresh() {

        if (tradeType == 0) {//实盘交易
            pageNo = 0;
        } else {
            ActivityRequestContext ctx = new ActivityRequestContext();
            ctx.setRequestID(56);
            ctx.setId(UserManager.getUserId());
            ctx.setType(1);
            addRequestToRequestCache(ctx);
        }
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onItemClick2(int position) {
    }


    @Override
    public void onDialogClick() {
        if (tradeType != 0) {
            // Only the simulated path sends a cancellation, using request 44 with the delegate id
            // of the order kept in selectedStock.
            ActivityNavigator.requestInnerCodeWithDialog(44, selectedStock.getDelegateID());
        }
    }

    @Override
    protected void refreshData() {
    }

    public void setStockList(List<EntrustStock> stockList) {
        // Replaces the list, redraws the rows and ends the refresh indicator.
        this.stockList = stockList;
        stockAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    @Override
    public void updateViewData(int requestCode, String value) {
        super.updateViewData(requestCode, value);

        if (requestCode == 56) {
            // The parser returns the user's orders grouped under integer keys; only key 0 is
            // shown.
            Map<Integer, List<EntrustStock>> entrustStockMap = ContestDataParser.parseEntrustListByContest(value, UserManager.getUserId());
            if (entrustStockMap != null && entrustStockMap.size() > 0) {
                // get(0) may return null if key 0 is absent, in which case an empty list is shown.
                List<EntrustStock> entrustStockList = entrustStockMap.get(0);
                setStockList(entrustStockList != null ? entrustStockList : new ArrayList<EntrustStock>());
            } else {
                // A null or empty map leaves the old list in place and only calls stopLoadMore.
                stopLoadMore();
            }
        } else if (requestCode == 44) {
            // The cancel reply is read with the login-response parser, and a result of "1" means
            // success.
            UserData response = ApiResponseParser.parseLoginResponse(value);
            if (response != null) {
                if (response.getResult().equals("1")) {
                    ToastTool.showToast(response.getMessage());

                    // A successful cancel shows the server message and reloads the order list.
                    ActivityRequestContext ctx = new ActivityRequestContext();
                    ctx.setRequestID(56);
                    ctx.setId(UserManager.getUserId());
                    ctx.setType(1);
                    addRequestToRequestCache(ctx);

                } else {
                    // On failure, only the server message is shown and the list stays as it is.
                    ToastTool.showToast(response.getMessage());
                }
            }
        }
    }

    /**
     * Handles clicks on a stock row and on its cancel button.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);

            // Rows and cancel buttons carry their EntrustStock in the view tag, which getView sets
            // on every bind.
            int id = v.getId();
            if (id == R.id.stockLayout) {
                // Any exception during the lookup, such as a missing tag or a stock entry with too
                // few fields, is printed and the tap is ignored.
                try {
                    EntrustStock recordItem = (EntrustStock) v.getTag();
                    String name = recordItem.getStockName();
                    String stockCode = recordItem.getStockCode();

                    String stockType = "";
                    String stockInnerCode = "";
                    // For real trading, the inner code and market type come from
                    // StockInfoLoader.stockList, found by matching both name and code; the first
                    // match wins.
                    if (tradeType == 0) {
                        int stockLength = StockInfoLoader.stockList
                                .size();
                        for (int i = 0; i < stockLength; i++) {
                            String stock = StockInfoLoader.stockList
                                    .get(i);
                            // Each entry loses its first two characters and is split on commas:
                            // field 0 is the inner code, 1 the code, 3 the name and 4 the type, so
                            // A,B,C,D,E after the prefix gives inner code A and type E.
                            stock = stock.substring(2);
                            String[] stocks = stock.split(",");
                            String itemInnerCode = stocks[0];
                            String itemCode = stocks[1];
                            String itemName = stocks[3];
                            String itemType = stocks[4];

                            if (name.equals(itemName)
                                    && stockCode.equals(itemCode)) {
                                stockInnerCode = itemInnerCode;
                                stockType = itemType;
                                break;
                            }
                        }

                        // With no match, stockInnerCode is still empty and the tap does nothing.
                        if (stockInnerCode == null
                                || "".equals(stockInnerCode)) {
                            return;
                        }

                    } else {
                        // Simulated orders supply their own inner code and market type.
                        stockInnerCode = recordItem.getInnerCode();
                        stockType = recordItem.getStockMarket();
                    }
                    // StockMarketUtil turns the market type into the market id passed along with
                    // the codes and name.
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockType), stockInnerCode, stockCode, name, stockType);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if (id == R.id.cancelBtn) {
                // The tapped order is kept until the dialog's answer arrives through
                // onDialogClick.
                selectedStock = (EntrustStock) v.getTag();
                DialogHelper.showConfirmDialog("是否撤单?", true, "");
            }

        }
    };

    /**
     * The Class StockViewHolder.
     */
    public final class StockViewHolder {

        /**
         * The layout.
         */
        LinearLayout layout;

        /**
         * The stock name view.
         */
        TextView stockNameText;

        /**
         * The stock code view.
         */
        TextView stockCodeText;

        /**
         * The operate text(买或卖)
         */
        TextView operateText;

        /**
         * The state text(委托或成交)
         */
        TextView stateText;

        /**
         * The price text.(成交或委托价)
         */
        TextView priceText;

        /**
         * The stock num text.(数量)
         */
        TextView stockNumText;

        /**
         * The trade time text.(交易时间或交收时间)
         */
        TextView tradeTimeText;

        /**
         * The freeze fund text.(冻结资金)
         */
        TextView freezeFundText;

        /**
         * The cancel button.(撤单按钮)
         */
        RelativeLayout cancelButtonLayout;

        /**
         * Separator recoloured on each bind to match the page background for the current trade
         * type.
         */
        View spaceLine;

    }

    /**
     * The Class StockAdapter2.
     */
    private class StockAdapter2 extends BaseAdapter {

        /**
         * The inflater.
         */
        private LayoutInflater inflater;

        /**
         * Instantiates a new stock adapter2.
         *
         * @param context the context
         */
        public StockAdapter2(Context context) {

            // Inflater taken from the activity passed in, used for every new row.
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the stockList field live, so a list swapped by setStockList counts after the
            // notify.
            return stockList.size();

        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            StockViewHolder holder;

            if (convertView == null) {

                holder = new StockViewHolder();

                // Inflated with no parent, so the row's root layout params are not applied.
                convertView = inflater.inflate(R.layout.cancelstockitem_, null);

                holder.layout = (LinearLayout) convertView.findViewById(R.id.stockLayout);

                holder.stockNameText = (TextView) convertView.findViewById(R.id.stockName);
                holder.stockCodeText = (TextView) convertView.findViewById(R.id.stockCode);
                holder.operateText = (TextView) convertView.findViewById(R.id.opetate1);
                holder.stateText = (TextView) convertView.findViewById(R.id.state1);
                holder.priceText = (TextView) convertView.findViewById(R.id.price);
                holder.stockNumText = (TextView) convertView.findViewById(R.id.stockNum);
                holder.tradeTimeText = (TextView) convertView.findViewById(R.id.tradeTime);
                holder.freezeFundText = (TextView) convertView.findViewById(R.id.freezeFund);
                holder.cancelButtonLayout = (RelativeLayout) convertView.findViewById(R.id.cancelBtn);

                holder.spaceLine = convertView.findViewById(R.id.spaceLine);
                convertView.setTag(holder);

            } else {

                holder = (StockViewHolder) convertView.getTag();

            }

            // Text fields are filled on every bind, so a recycled row never keeps another order's
            // values.
            EntrustStock recordItem = stockList.get(position);

            holder.stockNameText.setText(recordItem.getStockName());
            holder.stockCodeText.setText(recordItem.getStockCode());

            holder.priceText.setText(recordItem.getDelegateUnitPrice());
            holder.stockNumText.setText(recordItem.getDelegateAmount());
            holder.tradeTimeText.setText(recordItem.getDelegateTime());
            holder.freezeFundText.setText(recordItem.getDelegateTotalPrice());

            // Real trading shows the delegate type as given, coloured by OrderFormatter, with the
            // delegate state in brackets; simulated trading maps the type to direction text and
            // colour, and always shows a fixed state label.
            if (tradeType == 0) {
                holder.operateText.setBackgroundColor(OrderFormatter.getOrderColor(recordItem.getDelegateType()));
                holder.operateText.setText(recordItem.getDelegateType());
                holder.stateText.setText("(" + recordItem.getDelegateState() + ")");

                holder.spaceLine.setBackgroundColor(getResColor(R.color.color_real_bg));
            } else {

                holder.operateText.setBackgroundColor(OrderFormatter.getDirectionColor(recordItem.getDelegateType()));
                holder.operateText.setText(OrderFormatter.getDirectionText(recordItem.getDelegateType()));
                holder.stateText.setText("(已报)");

                holder.spaceLine.setBackgroundColor(getResColor(R.color.color_main_bg));
            }

            // Tags and listeners are set on every bind, so a recycled row's button and body always
            // refer to the order now at this position.
            holder.cancelButtonLayout.setTag(recordItem);
            holder.cancelButtonLayout.setOnClickListener(itemClickListener);
            holder.layout.setTag(recordItem);
            holder.layout.setOnClickListener(itemClickListener);

            return convertView;
        }
    }

}
