/*
 * Shows a ranking list for a stock, an index or the market in a container layout. The arguments
 * pick the ranking kind (stockType 0, 1 or 2) and the ranking id, and a StockElementRankingView is
 * created to request the data. Responses arrive through handleResponse, which accepts only those
 * tagged with this fragment's rankId and stockType and passes them to the view.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.priroren.stock.R;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.ui.component.StockElementRankingView;

public class StockElementRankHomeFragment extends BaseFragment {


   private StockElementRankingView rankingView;
    private LinearLayout infoLayout;//主view根布局
    LayoutInflater layoutInflater;//用于创建新的View
    private String innerCode;
    private String stockCode;
    private String stockName;
    private int stockType;
    private int rankId;
    private String stockMarket;

    /**
     * Packs every value into the arguments. initViews and onBundleReady read them back under the
     * same keys.
     */
    public static StockElementRankHomeFragment newInstance(int stockType, int id, String innerCode, String stockCode, String stockName, String stockMarket) {

        Bundle args = new Bundle();
        args.putInt("stockType", stockType);
        args.putInt("id", id);
        args.putString("EXTRA_INNER_CODE", innerCode);
        args.putString("EXTRA_STOCK_CODE", stockCode);
        args.putString("EXTRA_STOCK_NAME", stockName);
        args.putString("EXTRA_STOCK_MARKET", stockMarket);
        StockElementRankHomeFragment fragment = new StockElementRankHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the stock identity from a newly delivered bundle and reloads only when locally is
     * true. stockType and rankId are not read here, so they keep the values set in initViews.
     */
    @Override
    public void onBundleReady(Bundle arg, boolean locally) {
        super.onBundleReady(arg, locally);
        if (arg != null) {
            innerCode = arg.getString("EXTRA_INNER_CODE");
            stockCode = arg.getString("EXTRA_STOCK_CODE");
            stockName = arg.getString("EXTRA_STOCK_NAME");
            stockMarket = arg.getString("EXTRA_STOCK_MARKET");
            if (locally) {
                loadRankingData();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_up_down_home;
    }

    @Override
    public void handleResponse(int requestCode, String responseString, String identification) {
        // identification must equal rankId and stockType joined by "&", for example "3&0" for
        // rankId 3 and stockType 0. Responses for any other ranking are ignored.
        if ((rankId + "&" + stockType).equals(identification)) {
            switch (requestCode) {
                case 477:
                case 480:
                case 481:
                    infoLayout.removeAllViews();
                    // Reuses the view created by loadRankingData when there is one; otherwise it
                    // builds one with the current parameters.
                    if (rankingView==null){
                        rankingView = new StockElementRankingView(ActivityNavigator.currentActivity);
                        rankingView.setParams(innerCode, rankId,infoLayout,stockType);
                    }
                    getTipsDisplay().showLoading();
                    infoLayout.addView(rankingView);
                    rankingView.handleResponse(requestCode, responseString);
                    break;
            }
        }
    }

    /**
     * The kind and id are always read here, but the stock identity only when the fragment is not
     * user-visible. When it is visible, the fields keep whatever onBundleReady set.
     */
    @Override
    protected void initViews(View view) {
        stockType = getArguments().getInt("stockType");
        rankId = getArguments().getInt("id");
        if (!isUserVisible()) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
            stockCode = getArguments().getString("EXTRA_STOCK_CODE");
            stockName = getArguments().getString("EXTRA_STOCK_NAME");
            stockMarket = getArguments().getString("EXTRA_STOCK_MARKET");
        }

        layoutInflater = getLayoutInflater(null);
        infoLayout = (LinearLayout) view.findViewById(R.id.viewinfoLayout);
        showTips(infoLayout);
        loadRankingData();
    }

    /**
     * Creates a new ranking view for the kind in stockType and starts its request. Any other kind
     * sends nothing but still shows the loading state. Market rankings always use id 1 instead of
     * rankId.
     */
    public void loadRankingData() {
        if (stockType == 0)  //个股排行
            showStockRanking(rankId);
        else if (stockType == 1) //指数排行
            showIndexRanking(rankId);
        else if (stockType == 2)//市场排行
            showDefaultRanking();
        getTipsDisplay().showLoading();
    }


    /**
     * 个股排行版
     */
    private void showStockRanking(int id) {
        rankingView = new StockElementRankingView(ActivityNavigator.currentActivity);
        rankingView.setParams(innerCode, id,infoLayout,stockType);
        rankingView.requestData();
    }

    /**
     * 指数排行版
     */
    private void showIndexRanking(int id) {
        rankingView = new StockElementRankingView(ActivityNavigator.currentActivity);
        rankingView.setParams(innerCode, id,infoLayout,stockType);
        rankingView.requestData();
    }

    /**
     * 市场排行榜
     */
    private void showDefaultRanking() {
        rankingView = new StockElementRankingView(ActivityNavigator.currentActivity);
        rankingView.setParams(innerCode, 1,infoLayout,stockType);
        rankingView.requestData();
    }


}
