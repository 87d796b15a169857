/*
 * Shows the user's positions or current orders, chosen by the type in initRequest (0 or 1),
 * grouped per contest, and lets each row open details, start a buy or sell, or cancel an order.
 * refreshData shows a progress dialog and queues initRequest; updateViewData rebuilds the list
 * layout from a 55 or 56 reply, one inflated block per group. Cancelling takes two steps: the
 * row's cancel button stores the order in entrustStock and opens a confirm dialog, then
 * onDialogClick sends request 44 for it. A successful 44 reply reloads the list by queuing
 * initRequest again.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.ClearStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.ContestDataParser;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.ToastTool;

import java.util.List;
import java.util.Map;

public class SellStockActivity extends SystemBasicSubActivity implements DialogHelper.DialogClickListener {


    /**
     * 列表类型
     * = 0:持仓
     * = 1:当前委托
     */
    private int listType = 0;

    private LinearLayout sellListLayout;

    /**
     * Order picked by the last cancel-button tap; onDialogClick reads it, so it stays null until
     * such a tap has happened.
     */
    private EntrustStock entrustStock;
    /**
     * Set only when a user is logged in; otherwise stays null and is passed as null to the order
     * parser.
     */
    private String userId;

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            // Every branch takes the row's data from the view tag, so each button must carry the
            // matching stock object as its tag or the cast fails.
            if (id == R.id.detailsBtn) {
                String market;
                String stockName;
                String stockCode;
                String innerCode;
                PositionStock data = (PositionStock) v.getTag();
                innerCode = data.getInnerCode();
                stockCode = data.getStockCode();
                stockName = data.getStockName();
                market = data.getStockMarket();
                ActivityNavigator.openStockPositionIfValid(54, data.getListId(), 0, innerCode, stockCode, stockName, market, data.getUserId(), true);
            } else if (id == R.id.sellBtn) {
                // 卖出
                PositionStock data = (PositionStock) v.getTag();
                // Sell and buy build the same stock request with -1 and an empty trailing value
                // and differ only in buySellType, 1 for sell and 0 for buy, before opening
                // TradeActivity.
                ActivityRequestContext req = ActivityRequestContextFactory.createStockRequest(-1, data.getInnerCode(), data.getStockCode(), data.getStockName(), "");
                req.setBuySellType(1);
                moveNextActivity(TradeActivity.class, req);
            } else if (id == R.id.buyBtn) {
                // 买入
                PositionStock data = (PositionStock) v.getTag();
                ActivityRequestContext req = ActivityRequestContextFactory.createStockRequest(-1, data.getInnerCode(), data.getStockCode(), data.getStockName(), "");
                req.setBuySellType(0);
                moveNextActivity(TradeActivity.class, req);
            } else if (id == R.id.cancelBtn) { // 撤单
                // Stored before the dialog because the confirm callback receives no row.
                entrustStock = (EntrustStock) v.getTag();
                DialogHelper.showConfirmDialog("是否撤单?", true, "");
            } else if (id == 13 || id == 14 || id == 15) {
                Object obj = v.getTag();
                String code = "";
                String name = "";
                String market = "";
                String innerCode = "";

                if (obj instanceof PositionStock) {
                    PositionStock data = (PositionStock) obj;
                    innerCode = data.getInnerCode();
                    code = data.getStockCode();
                    name = data.getStockName();
                    market = data.getStockMarket();

                } else if (obj instanceof EntrustStock) {
                    EntrustStock data = (EntrustStock) obj;
                    innerCode = data.getInnerCode();
                    code = data.getStockCode();
                    name = data.getStockName();
                    market = data.getStockMarket();
                } else if (obj instanceof ClearStock) {
                    ClearStock data = (ClearStock) obj;
                    innerCode = data.getInnerCode();
                    code = data.getStockCode();
                    name = data.getStockName();
                    market = data.getStockMarket();
                }
                // A tag of any other class leaves all four strings empty and navigation still runs
                // with them; the market string is turned into an id by StockMarketUtil for the
                // first argument.
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(market), innerCode, code, name, market);
            }
        }
    };


    @Override
    protected void setLayout() {
        this.setContentView(R.layout.sellstock);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // listType comes from the request that opened the screen; values other than 0 or 1 leave
        // the title unchanged.
        listType = initRequest.getType();

        if (UserManager.isLoggedIn()) {
            userId = UserManager.getUserId();
        }

        if (listType == 0) {
            titleNameView.setText("持仓");
        } else if (listType == 1) {
            titleNameView.setText("当前委托");
        }

        sellListLayout = (LinearLayout) findViewById(R.id.sellListLayout);
    }

    @Override
    protected void refreshData() {
        // Progress dialog 0 is shown before the list request is queued.
        showDialog(0);
        addRequestToRequestCache(initRequest);
    }

    @Override
    protected void updateViewData(int requestCode, String response) {
        super.updateViewData(requestCode, response);
        try {
            // 55 持仓股票
            if (requestCode == 55) {
                View v;
                LinearLayout detailsLayout;
                LinearLayout titleLayout;
                TextView titleView;

                // Groups are read by map.get(i) for i from 0 to size-1, so the parser's keys are
                // expected to run 0..n-1 with no gaps.
                Map<Integer, List<PositionStock>> map = ContestDataParser.parsePositionListByContest(response);

                // A null parse result returns before clearing, so the previous rows stay on
                // screen.
                if (map == null) return;

                View rootview = sellListLayout.getRootView();
                // Old rows are removed before each rebuild so a reload does not stack duplicate
                // groups.
                if (rootview != null)
                    sellListLayout.removeAllViews();

                for (int i = 0; i < map.size(); i++) {
                    List<PositionStock> positions = map.get(i);
                    v = LayoutInflater.from(this).inflate(R.layout.rowslayout, null);
                    titleLayout = (LinearLayout) v.findViewById(R.id.titleLayout);
                    titleView = (TextView) v.findViewById(R.id.titleView);
                    // The contest name is written into the title, but the title row is hidden in
                    // both branches.
                    if (positions.size() > 0) {
                        titleView.setText(positions.get(0).getContestName());
                        titleLayout.setVisibility(View.GONE);
                    } else {
                        titleLayout.setVisibility(View.GONE);
                    }

                    detailsLayout = (LinearLayout) v.findViewById(R.id.detailsLayout);

                    // Fills the group's detail area with one sellstockitem row per position, all
                    // sharing itemClickListener.
                    ListRowBuilder.fillStockRows((Activity) this, detailsLayout, R.layout.sellstockitem, positions, 13, this.itemClickListener);
                    sellListLayout.addView(v);
                }
            } else if (requestCode == 56) {
                // 当前委托
                Map<Integer, List<EntrustStock>> entrusts = ContestDataParser.parseEntrustListByContest(response, userId);
                if (entrusts == null) return;
                View rootview = sellListLayout.getRootView();
                if (rootview != null)
                    sellListLayout.removeAllViews();
                for (int i = 0; i < entrusts.size(); i++) {
                    List<EntrustStock> positions = entrusts.get(i);
                    View v = LayoutInflater.from(this).inflate(R.layout.rowslayout, null);
                    // A null or empty group ends the whole rebuild with a no-orders toast and
                    // keeps only the groups added before it; if the first group is empty the list
                    // stays blank.
                    if (positions == null || positions.size() <= 0) {
                        ToastTool.showToast("暂无委托");
                        return;
                    }
                    LinearLayout titleLayout = (LinearLayout) v.findViewById(R.id.titleLayout);
                    TextView titleView = (TextView) v.findViewById(R.id.titleView);
                    if (positions.size() > 0) {
                        titleView.setText(positions.get(0).getContestName());
                    }
                    titleLayout.setVisibility(View.GONE);
                    LinearLayout detailsLayout = (LinearLayout) v.findViewById(R.id.detailsLayout);

                    // Order rows use the cancelstockitem layout with 14, a value the click
                    // listener's last branch also tests for.
                    ListRowBuilder.fillStockRows((Activity) this, detailsLayout, R.layout.cancelstockitem, positions, 14, this.itemClickListener);
                    sellListLayout.addView(v);
                }
            } else if (requestCode == 44) {
                // 撤单
                UserData data = ApiResponseParser.parseLoginResponse(response);
                if (data != null) {
                    // Result "1" counts as success and reloads the same list; either way the
                    // server message is shown.
                    if (data.getResult().equals("1")) {
                        ToastTool.showToast(data.getMessage());
                        addRequestToRequestCache(initRequest);
                    } else {
                        ToastTool.showToast(data.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or view error is printed and the layout is left as far as it had been
            // built.
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onDialogClick() {
        // Sends the stored order's delegate id with request 44; the list refreshes only after the
        // reply confirms success.
        ActivityNavigator.requestInnerCodeWithDialog(44, entrustStock.getDelegateID());
    }
}
