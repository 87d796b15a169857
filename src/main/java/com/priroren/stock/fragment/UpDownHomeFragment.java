/*
 * Shows one of three stock lists for a market index: up, down, or ratio, chosen by indexType from
 * the arguments. refreshData draws a list already held in memory, or has ActivityNavigator send
 * request 150 when that list is empty. handleResponse parses the reply into all three lists at
 * once and clears them when the reply has hqvisible set to 0. It then draws the rows or shows the
 * no-data view. The stock identifiers come from the arguments or from onBundleReady, and tapping a
 * row opens that stock's detail screen.
 */
package com.priroren.stock.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpDownHomeFragment extends BaseFragment {
    /**
     * 1 up, 2 down, 3 ratio, 4 ratio through showRatioListFallback; initViews replaces the default
     * with the argument.
     */
    private int indexType = 1;
    private LinearLayout infoLayout;
    LayoutInflater inflater;
    /**
     * All three lists are filled by the same response, so one request serves every indexType;
     * after a response they may be null.
     */
    private List<StockDataContext> upList = new ArrayList();
    private List<StockDataContext> downList = new ArrayList();
    private List<StockDataContext> ratioList = new ArrayList();
    String stockCode;
    String stockName;
    String stockMarket;
    private View noDataView;
    String innerCode;

    public static UpDownHomeFragment newInstance(int indexType, String innerCode, String stockCode, String stockName, String stockMarket) {
        Bundle bundle = new Bundle();
        bundle.putInt("ZS_INDEX", indexType);
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        UpDownHomeFragment fragment = new UpDownHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_up_down_home;
    }

    @Override
    public void handleResponse(int requestId, String htmlData, String tag) {
        switch (requestId) {
            case 150:
                // The parsed map is read by the keys "upData", "downData" and "ratioData".
                Map<String, List<StockDataContext>> map = StockJsonParser.parseUpDownRatio(htmlData,stockMarket);
                upList = map.get("upData");
                downList = map.get("downData");
                ratioList = map.get("ratioData");
                try {
                    // If hqvisible is 0, all three lists become null. A JSON error here is printed
                    // and leaves the parsed lists in place.
                    if (!isQuoteVisible(htmlData, stockMarket)) {
                        upList = null;
                        downList = null;
                        ratioList = null;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                infoLayout.removeAllViews();
                // Whether rows or the no-data view are shown depends on upList alone, whatever the
                // indexType.
                if (upList != null && upList.size() > 0) {
                    infoLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    // Type 4 is drawn with the ratio list, the same as type 3.
                    renderList(indexType == 4 ? 3 : indexType);
                } else {
                    infoLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void initViews(View contentView) {
        // indexType must be read before refreshData runs at the end of this method.
        indexType = getArguments().getInt("ZS_INDEX");
        // When the fragment is visible, the identifier fields keep whatever onBundleReady
        // assigned.
        if (!isUserVisible()) {  //不经过onBundleReady 初始化
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
            stockCode = getArguments().getString("EXTRA_STOCK_CODE");
            stockName = getArguments().getString("EXTRA_STOCK_NAME");
            stockMarket = getArguments().getString("EXTRA_STOCK_MARKET");
        }
        inflater = getLayoutInflater(null);
        infoLayout = (LinearLayout) contentView.findViewById(R.id.viewinfoLayout);
        noDataView = contentView.findViewById(R.id.no_data);
        // On first creation every list is empty, so this sends request 150.
        refreshData();
    }

    @Override
    public void onBundleReady(Bundle bundle, boolean isFromCache) {
        super.onBundleReady(bundle, isFromCache);
        if (bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockCode = bundle.getString("EXTRA_STOCK_CODE");
            stockName = bundle.getString("EXTRA_STOCK_NAME");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            // Only a bundle from the cache triggers a reload here.
            if (isFromCache) {
                refreshData();
            }
        }
    }

    /**
     * Dispatches on indexType; any value outside 1 to 4 does nothing.
     */
    public void refreshData() {
        if (indexType == 1) {
            this.showUpList();
        } else if (indexType == 2) {
            this.showDownList();
        } else if (indexType == 3) {
            this.showRatioList();
        } else if (indexType == 4) {
            this.showRatioListFallback();
        }
    }

    /**
     * 显示上涨家数
     */
    private void showUpList() {
        // A request is sent only when the needed list is empty; otherwise the rows are drawn from
        // memory without contacting the server.
        if ((upList == null || upList.isEmpty())) {
            ActivityNavigator.requestBasicContext(150, innerCode, stockCode, stockName, stockMarket);
        }else{
            renderList(1);
        }
    }

    /**
     * 显示下跌家数
     */
    private void showDownList() {
        if ((downList == null || downList.isEmpty())) {
            ActivityNavigator.requestBasicContext(150, innerCode, stockCode, stockName, stockMarket);
        }else{
            renderList(2);
        }
    }

    /**
     * 显示红盘比例
     */
    private void showRatioList() {
        if ((ratioList == null || ratioList.isEmpty())) {
            ActivityNavigator.requestBasicContext(150, innerCode, stockCode, stockName, stockMarket);
        }else{
            renderList(3);
        }
    }

    /**
     * Same checks as showRatioList: it tests ratioList and draws type 3.
     */
    private void showRatioListFallback() {
        if ((ratioList == null || ratioList.isEmpty())) {
            ActivityNavigator.requestBasicContext(150, innerCode, stockCode, stockName, stockMarket);
        }else{
            renderList(3);
        }
    }

    /**
     * The parameter hides the field of the same name. Each branch passes a column code (2, 3, 4 or
     * 39), the same values onStockClick accepts as view ids.
     */
    public void renderList(int indexType) {
        if (upList != null && indexType == 1) {
            ListRowBuilder.fillStockRows((Activity) ActivityNavigator.currentActivity, this.infoLayout, R.layout.stockitem_new,
                    this.upList, 2, clickListener);
        }
        if (downList != null && indexType == 2) {
            ListRowBuilder.fillStockRows((Activity) ActivityNavigator.currentActivity, this.infoLayout, R.layout.stockitem_new,
                    this.downList, 3, clickListener);
        }
        if (ratioList != null && indexType == 3) {
            int columT = 4;
            // Markets "6" and "8" use column code 39 in place of 4.
            if ("6".equals(this.stockMarket) || "8".equals(this.stockMarket)) {
                columT = 39;
            }
            ListRowBuilder.fillStockRows((Activity) ActivityNavigator.currentActivity, this.infoLayout, R.layout.stockitem_new,
                    this.ratioList, columT, clickListener);
        }
    }

    /**
     * A static method reference, so the listener holds no reference to the fragment.
     */
    View.OnClickListener clickListener = UpDownHomeFragment::onStockClick;

    static final void onStockClick(View v) {
        try {
            int id = v.getId();
            // Only views whose id is one of the column codes and whose tag holds a
            // StockDataContext open a detail screen; exceptions are printed.
            if ((id == 2) || (id == 3) || (id == 4)|| (id == 39)) {
                StockDataContext stockContext = (StockDataContext) v.getTag();
                if (stockContext != null) {
                    int mStockType = StockMarketUtil.toMarketId(stockContext.getStockMarket());
                    ActivityNavigator.moveToStockOrFundPlain(mStockType, stockContext.getInnerCode(), stockContext.getStockCode(), stockContext.getStockName(), stockContext.getStockMarket());
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns false only when the JSON has hqvisible equal to 0. Example: {"hqvisible":1} gives
     * true, {"hqvisible":0} gives false, and empty content gives true. Text that isn't valid JSON
     * throws JSONException.
     */
    private boolean isQuoteVisible(String content, String Marketid) throws JSONException {
        boolean isVivible = true;
        if (!StringUtils.isEmpty(content)) {
            JSONObject jsonObject = new JSONObject(content);
            if (!jsonObject.isNull("hqvisible")) {
                if (jsonObject.getInt("hqvisible") == 0) {
                    isVivible = false;
                }
            }
        }
        return isVivible;
    }
}
