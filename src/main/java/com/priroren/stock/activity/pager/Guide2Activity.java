/*
 * Guide step that lets the user build a watch list and then go on to the main group. On every
 * resume it requests the saved stocks, by user ID when logged in and by locally stored codes
 * otherwise. The reply arrives as request 32 or 47, is parsed into stockList and drawn by the
 * adapter below a column-header row. Until data arrives, an empty-state layout replaces the list;
 * its add button opens local search. Tapping a stock row opens the alert screen for it. The title
 * button skips to the main group, and the back key is swallowed.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ToastTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Guide2Activity extends SystemBasicListActivity {
    /**
     * Replaced by showStockList. Row n of the list maps to index n - 1 here because row 0 is the
     * header.
     */
    private List<StockDataContext> stockList = new ArrayList<StockDataContext>();//自选股数据
    private RelativeLayout addStockLayout;
    private StockListAdapter adapter;
    private RelativeLayout noStockLayout;

    @Override
    protected void setLayout() {
        setContentView(R.layout.guidestock);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("添加自选股");
        titleBackBtn.setVisibility(View.GONE);

        // The title-bar button first reads as a skip label; showStockList relabels it once stocks
        // exist. Either way it leads to the main group.
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText("跳过");

        talkBtn.setOnClickListener(clickListener);

        adapter = new StockListAdapter(Guide2Activity.this);
        listView.setAdapter(adapter);

        // The list starts hidden behind the empty-state layout; updateViewData swaps their
        // visibility once data arrives.
        refreshListView.setScrollLoadEnabled(false);

        refreshListView.setVisibility(View.GONE);
        noStockLayout = (RelativeLayout) findViewById(R.id.noMystockLayout);
        noStockLayout.setVisibility(View.VISIBLE);
        addStockLayout = (RelativeLayout) findViewById(R.id.addStockBtn);

        addStockLayout.setOnClickListener(clickListener);
    }
    @Override
    protected void onResume() {
        // Reloading on each resume lets stocks added in the search screen appear on return.
        super.onResume();
        loadStockList();
    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.noMystockLayout:{
                    moveNextActivity(LocalSearchActivity.class, null);
                }
                break;
                case R.id.talkBtn:{
                    MobclickAgent.onEvent(Guide2Activity.this, "guide_stock_next");
                    moveNextActivity(MainActivityGroup.class,null);
                    finish();
                }
                break;
                case R.id.addStockBtn:{
                    MobclickAgent.onEvent(Guide2Activity.this, "guide_stock_add");
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    // The search screen receives a context with request ID -1 and type 3.
                    requestContext.setRequestID(-1);
                    requestContext.setType(3);
                    moveNextActivity(LocalSearchActivity.class, requestContext);
                }
                break;
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed; the title button is the only exit from this step.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Header texts for row 0, in column order: name and code, latest price, change rate.
     */
    private String columnTitles[]={"名称代码","最新价","涨跌幅"};


    @Override
    protected void onRefresh() {
        loadStockList();
    }


    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void refreshData() {
    }


    //取得自选股的代码集合，拼装成请求数据
    private void loadStockList(){
        // Logged-in users are fetched by user ID; guests by the code string from
        // StockListManager.joinCodes(0).
        if(UserManager.isLoggedIn()){
            ActivityNavigator.requestMyStockFragment(UserManager.getUserId(),0,false);

        }else{
            ActivityNavigator.requestMultiCode(StockListManager.joinCodes(0),false);
        }
    }

    AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener(){

        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
        }

    };

    @Override
    protected void onItemClick2(int position) {
        try {
            MobclickAgent.onEvent(Guide2Activity.this, "guide_stock_alert");
            if(!UserManager.checkLogin(Guide2Activity.this)) {
                // Position 0 is the header and is skipped, so row 3 opens stockList.get(2). The
                // alert screen opens only when checkLogin returns false.
                if(stockList.size() > 0 && position > 0){
                    StockDataContext curRequestContext = stockList.get(position - 1);
                    moveNextActivity(AlertStockActivity.class, ActivityRequestContextFactory
                            .createStockRequest(-1, curRequestContext.getInnerCode(),
                                    curRequestContext.getStockCode(), curRequestContext.getStockName(),
                                    curRequestContext.getStockMarket()));
                }

            }
        }catch (Exception e){
            // Any failure here is only printed, and the tap does nothing further.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void updateViewData(int requestId, String content) {
        super.updateViewData(requestId, content);
        // Both request IDs share one parser keyed by the ID. A null result only stops refreshing
        // and leaves the current rows.
        if (requestId == 32 || requestId==47) {

            try {
                // This local list hides the field until showStockList stores it.
                List<StockDataContext> stockList = StockListParser.parseStockDataList(requestId,content);
                if (stockList == null) {
                    stopRefreshing();
                }else{
                    if (stockList.size()<=0) {
                        // An empty result still goes through showStockList, so old rows are
                        // cleared before the empty-state layout returns.
                        showStockList(stockList);
                        ToastTool.showToast("暂无自选股");
                        noStockLayout.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    }else {
                        noStockLayout.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                        showStockList(stockList);
                    }
                }
            }catch (Exception e){
                // A parse error stops the refresh indicator and keeps whatever is shown.
                ThrowableExtension.printStackTrace(e);
                stopRefreshing();
            }

        }
    }

    public void showStockList(List<StockDataContext> stockList) {
        this.stockList = stockList;
        adapter.notifyDataSetChanged();
        // An empty list leaves the title button's text unchanged; a non-empty list sets it to the
        // next-step label.
        if (this.stockList.size()>0){
            talkText.setText("下一步");
        }
        stopRefreshing();
    }

    private class StockListAdapter extends BaseAdapter {
        private LayoutInflater		inflater;
        public StockListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One extra row for the column header, so an empty list still yields one row.
            return stockList.size()+1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StockListViewHolder vh;
            if (convertView == null) {
                vh = new StockListViewHolder();

                convertView = inflater.inflate(R.layout.stockitem, null);

                vh.stockNameLayout = (LinearLayout) convertView.findViewById(R.id.stockNameLayout);

                vh.stockItemLayout = (LinearLayout) convertView.findViewById(R.id.stockItemLayout);

                vh.stockName = (TextView) convertView.findViewById(R.id.stockName);
                vh.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                vh.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
                vh.changeRate = (TextView) convertView.findViewById(R.id.changeRate);


                convertView.setTag(vh);
            } else {
                vh = (StockListViewHolder) convertView.getTag();
            }
            // A recycled view may have been either kind of row. Each branch resets background,
            // height, code visibility, text sizes and price and rate colours that the other branch
            // changes.
            if(position == 0){
                //返回列名
                vh.stockItemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
                vh.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.sub_tool_title_height);

                vh.stockCode.setVisibility(View.GONE);

                vh.stockName.setTextSize(14);
                vh.stockName.setText(columnTitles[0]);

                vh.newPrice.setTextColor(getResColor(R.color.color_main_quote_info));
                vh.newPrice.setTextSize(14);
                vh.newPrice.setText(columnTitles[1]);

                vh.changeRate.setTextColor(getResColor(R.color.color_main_quote_info));
                vh.changeRate.setTextSize(14);
                vh.changeRate.setText(columnTitles[2]);

            }else{//自选股数据
                vh.stockItemLayout.setBackgroundResource(R.drawable.functionselector);
                vh.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.quote_stock_item_height);


                vh.stockCode.setVisibility(View.VISIBLE);

                // Shift by one to skip the header row.
                StockDataContext quoteData = stockList.get(position-1);

                vh.stockName.setTextSize(16);
                vh.stockCode.setTextSize(12);
                vh.stockName.setText(quoteData.getStockName());
                vh.stockCode.setText(quoteData.getStockCode());
                vh.newPrice.setTextSize(20);
                // The price takes its colour from the change rate, not its own text, so price and
                // rate always share a colour.
                vh.newPrice.setTextColor(StockFormatter.colorByChangeText(quoteData.getChangeRate()));

                vh.newPrice.setText(StockFormatter.stripSign(quoteData.getNewPrice()));

                vh.changeRate.setTextSize(20);
                vh.changeRate.setTextColor(StockFormatter.colorByChangeText(quoteData.getChangeRate()));

                vh.changeRate.setText(StockFormatter.appendPercent(quoteData.getChangeRate(), false));
            }
            return convertView;
        }
    }

    public final class StockListViewHolder {
        TextView stockName;
        TextView stockCode;
        TextView newPrice;
        TextView changeRate;

        LinearLayout stockNameLayout;
        LinearLayout stockItemLayout;
    }
}
