/*
 * Shows a vertical list of quant strategies with a title, analysis type, outline and win rate. On
 * create and on pull-down it sends request 571 with the user or device ID and strategyType 2.
 * updateViewData parses the reply into StrategyData and swaps the adapter's list when data is
 * present. Pulling up only ends the refresh, so the list has no paging. Tapping a row opens that
 * strategy by its ID through ForeignTradeHelper. QuantAdapter is wrapped in an
 * LRecyclerViewAdapter, which is the adapter actually attached to the view.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.StrategyData;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HkQuantActivity extends SystemBasicRecyclerActivity {

    /**
     * Indexed by list position: rows 0 to 3 get these images in this order, and later rows get no
     * image set by bindItem.
     */
    public final int[] itemImages = new int[]{R.drawable.america_image_1, R.drawable.america_image_3,
            R.drawable.america_image_2, R.drawable.america_image_4};

    private QuantAdapter quantAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_hk_quant);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        refreshData();
    }

    private void initViews() {
        quantAdapter = new QuantAdapter();
        // The base class's mLRecyclerViewAdapter wraps the inner adapter; mRecyclerView shows the
        // wrapper, while data changes go through quantAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(quantAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        setRcyclerItemClicklistener(true);

        titleNameView.setText("量化优选");
    }

    @Override
    protected void refreshData() {

        ActivityRequestContext requestBean = new ActivityRequestContext();
        requestBean.setRequestID(571);

        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        //用户ID/设备ID
        keyValueDatas.add(new KeyValueData("niuguId", UserManager.getUserIdOrDeviceId(true)));
        keyValueDatas.add(new KeyValueData("strategyType", 2));

        requestBean.setKeyValueDatas(keyValueDatas);

        addRequestToRequestCache(requestBean);

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // There is no next page to load, so pull-up just stops the loading state.
        setEnd();
    }

    @Override
    protected void itemClick(int i) {
        // getStrategy calls List.get, so the position must be within the current list size.
        StrategyData.Strategy strategy = quantAdapter.getStrategy(i);
        if(strategy != null){
            ForeignTradeHelper.openHkUsStrategy(this,strategy.getStrategyId());
        }
    }

    @Override
    protected void updateViewData(int requestID, String jsonStr) {
        super.updateViewData(requestID, jsonStr);
        // The refresh state is ended before parsing, so a reply that fails to parse still stops
        // the spinner.
        setEnd();

        StrategyData strategyData = CommonResponseParser.fromJson2(jsonStr,StrategyData.class);
        // A missing body or a null data list leaves the current rows on screen unchanged.
        if(strategyData != null){
            List<StrategyData.Strategy> strategies = strategyData.getData();
            if(strategies != null){
                quantAdapter.setStrategies(strategies);
            }
        }
    }


    private class QuantAdapter extends RecyclerView.Adapter{

        private List<StrategyData.Strategy> strategies = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        public BaseViewHolder createHolder(ViewGroup parent, int type){
            // The row is inflated against mRecyclerView for layout params, but not attached to it;
            // RecyclerView attaches it itself.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_hk_quant_list_item,
                    mRecyclerView,false);
            return new BaseViewHolder(v);
        }

        public void bindItem(BaseViewHolder holder, int position){
            StrategyData.Strategy strategy = strategies.get(position);
            if(strategy != null){
                if(position == 0){
                    holder.setImageResource(R.id.item_img,itemImages[0]);
                }else if(position == 1){
                    holder.setImageResource(R.id.item_img,itemImages[1]);
                }else if(position == 2){
                    holder.setImageResource(R.id.item_img,itemImages[2]);
                }else if(position == 3){
                    holder.setImageResource(R.id.item_img,itemImages[3]);
                }
                holder.setText(R.id.tv_title,strategy.getStrategyName());
                holder.setText(R.id.tv_analyseType,strategy.getAnalyzeType());

                String outline = strategy.getOutline();
                holder.setText(R.id.tv_title_des,outline == null ? "" : outline);

                // The color comes from the same win-rate string that is shown, so the color and
                // the text always agree.
                holder.setTextColor(R.id.tv_title_profit_value, StockFormatter.colorByPercentString(strategy.getWinRate()));
                holder.setText(R.id.tv_title_profit_value,strategy.getWinRate());
            }
        }

        public StrategyData.Strategy getStrategy(int position){
            return strategies.get(position);
        }

        @Override
        public int getItemCount() {
            return strategies.size();
        }

        /**
         * Copies into the adapter's own list with clear then addAll, so later changes to the
         * caller's list do not affect the rows.
         */
        public void setStrategies(List<StrategyData.Strategy> strategies){
            this.strategies.clear();
            this.strategies.addAll(strategies);
            notifyDataSetChanged();

        }
    }

}
