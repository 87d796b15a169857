/*
 * Shows the trade home as a one-page list of rows, each with a banner and three entry cells, and
 * routes a tapped cell to a screen chosen by its target. Every resume and every pull-to-refresh
 * calls refreshData, which requests 292 for a logged-in user and 293 otherwise. The reply is
 * parsed into tradeTotalData, whose rows become the adapter's data. When that reply reports waipan
 * account status "1", the screen also requests 363, and that profit reply can replace the third
 * value of the first row. Cell taps go through one shared listener that checks login before
 * handleEntityClick sets ForeignTradeHelper state and opens screens.
 */
package com.priroren.stock.activity.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.activity.pager.FundVirtualGuideActivity;
import com.priroren.stock.activity.pager.TradePwdSetResetActivity;
import com.priroren.stock.activity.pager.TradeVirtualActivity1;
import com.priroren.stock.activity.pager.VirtualGuideActivity;
import com.priroren.stock.data.entity.HKUSProfitData;
import com.priroren.stock.data.entity.TradeTotalData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TradeTotalActivity extends SystemBasicListActivity {

    private TradeTotalAdapter adapter;
    /**
     * The empty list handed to the adapter at creation; showTradeData later points it at the
     * reply's rows.
     */
    private List<TradeTotalData.DataEntity> dataList = new ArrayList<>();
    /**
     * The last parsed 292 or 293 reply. The click router reads its password flag and the adapter
     * reads its account status; a failed parse leaves it null.
     */
    private TradeTotalData tradeTotalData;
    private long mExitTime;
    private String isAuthentication; // 是否实名
    /**
     * The last parsed 363 reply; only the first row can show it.
     */
    private HKUSProfitData profitData;

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.commonlist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("交易");
        // Back and refresh are hidden in the title bar; refreshing comes from pulling the list.
        titleRefreshBtn.setVisibility(View.GONE);
        titleBackBtn.setVisibility(View.GONE);
        titleInformBtn.setVisibility(View.VISIBLE);
        adapter = new TradeTotalAdapter();
        adapter.setData(dataList);
        listView.setAdapter(adapter);
        listView.setDivider(getResources().getDrawable(R.drawable.divider_color));
        listView.setDividerHeight(getDpi(R.dimen.space_width));
        adapter.setShowEmpty(false);
        initListView();
    }

    /** The overview is one page: pulled down it refreshes, it loads no more. */
    private void initListView() {
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
    }

    @Override
    protected void onResume() {
        // Reloads on every return to this screen, such as after login or after a trade screen
        // closes, so the rows follow the current login state.
        super.onResume();
        this.refreshData();
    }

    @Override
    protected void onItemClick2(int index) {
    }

    @Override
    protected void onRefresh() {
        this.refreshData();
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void refreshData() {
        // The request id depends on login: 292 when logged in, with the broker data loaded in the
        // background, and 293 otherwise. Both replies take the same branch in updateViewData.
        if (UserManager.isLoggedIn()) {
            ActivityNavigator.requestSimple(292);
            BrokerManager.loadBrokerInBackground();
        } else {
            ActivityNavigator.requestSimple(293);
        }
        // Redraws the current rows at once, so after a logout the first row drops the profit
        // figure before any reply arrives.
        adapter.notifyDataSetChanged();
        this.requestInforNew();
    }

    public void showTradeData() {
        // The field and the adapter both take the reply's list, and the pull indicator is stopped
        // once the data is shown.
        dataList = tradeTotalData.getData();
        adapter.setData(tradeTotalData.getData());
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    @Override
    protected void updateViewData(int requestId, String data) {
        super.updateViewData(requestId, data);
        if (requestId == 292 || requestId == 293) {
            tradeTotalData = ApiResponseParser.parseTradeTotal(data);

            if (tradeTotalData != null) {
                isAuthentication = tradeTotalData.getIsAuthentication();

                // Profit data is requested only when the waipan account status is "1", the same
                // condition the adapter checks before showing it.
                if ("1".equals(tradeTotalData.getWaipanAccountStatus())) {
                    ActivityNavigator.requestSimple(363);
                }
                this.showTradeData();
            }
        } else if (363 == requestId) {
            // The 363 reply only needs a redraw; the rows stay as the last 292 or 293 reply left
            // them.
            profitData = ApiResponseParser.parseHkusProfit(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据入口类型跳转
     */
    private void handleEntityClick(TradeTotalData.DataEntity.InnerDataEntity innerDataEntity) {
        if (innerDataEntity == null) {
            return;
        }
        // Any exception while routing is printed and goes no further, so it does not escape the
        // click listener.
        try {
            String target = innerDataEntity.getTarget();
            String accountId = innerDataEntity.getAccountID();
            if ("20".equals(target)) {
                // Target "20" opens the current broker, or a default one, and logs tran_A.
                BrokerManager.openCurrentBrokerOrDefault(false, this);
                TrackingHelper.trackEvent(TradeTotalActivity.this, "tran_A");
            } else if ("30".equals(target)) {
                // The URL, the account id and position mode 0 go into ForeignTradeHelper's static
                // fields first, so they are set even when no screen opens.
                ForeignTradeHelper.openAccountUrl = innerDataEntity.getUrl();
                ForeignTradeHelper.waipanAccountId = innerDataEntity.getAccountID();
                ForeignTradeHelper.positionMode = 0;

                // An empty id and "0" both count as no account; without a URL nothing opens.
                if (StringUtils.isEmpty(accountId) || "0".equals(accountId)) {// 未注册，
                    if (!StringUtils.isEmpty(innerDataEntity.getUrl())) {
                        ForeignTradeHelper.openForeignAccount(this);
                    }
                } else { // 已注册
                    // With tradeTotalData null nothing opens. A password flag of "0" first leads
                    // to setting a trade password with index 1 and boo true; any other value goes
                    // straight to HKTradeActivity.
                    if (tradeTotalData != null) {
                        if ("0".equals(tradeTotalData.getIsSetTradePW())) {
                            ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                            requestContext.setIndex(1);
                            requestContext.setBoo(true);
                            moveNextActivity(TradePwdSetResetActivity.class, requestContext);
                        } else {
                            moveNextActivity(HKTradeActivity.class, null);
                        }
                    }
                }
            } else if ("40".equals(target)) {
                // Status "0" opens the fund guide with the account and user ids. Otherwise
                // FundNavigator receives the isAuthentication value from the last reply, which is
                // null until a reply has parsed.
                if ("0".equals(innerDataEntity.getStatus())) {
                    ActivityRequestContext types = new ActivityRequestContext();
                    types.setId(accountId);
                    types.setUserId(UserManager.getUserId());
                    moveNextActivity(FundVirtualGuideActivity.class, types);
                } else {
                    FundNavigator.openAuthByType(accountId, UserManager.getUserId(), isAuthentication);
                }
                TrackingHelper.trackEvent(TradeTotalActivity.this, "tran_Fundsim");
            } else if ("50".equals(target)) {
                // Opens the virtual trade screen with user trade type 1 plus the account and user
                // ids, then logs tran_Asim.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setUserTradeType(1);
                requestContext.setId(accountId);
                requestContext.setUserId(UserManager.getUserId());
                moveNextActivity(TradeVirtualActivity1.class, requestContext);
                TrackingHelper.trackEvent(TradeTotalActivity.this, "tran_Asim");
            } else if ("60".equals(target)) {
                // Stores the virtual account id and position mode 1, unlike the "30" path's 0.
                // Status "0" then opens the guide; any other status opens HKTradeActivity. A
                // target matching no branch does nothing.
                ForeignTradeHelper.virtualAccountId = innerDataEntity.getAccountID();
                ForeignTradeHelper.positionMode = 1;

                if ("0".equals(innerDataEntity.getStatus())) {
                    moveNextActivity(VirtualGuideActivity.class, null);
                } else {
                    moveNextActivity(HKTradeActivity.class, null);
                }

                TrackingHelper.trackEvent(TradeTotalActivity.this, "tran_Hsim");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Each row needs at least three inner entries: the cells read get(0), get(1) and get(2), and a
     * shorter list throws IndexOutOfBoundsException while the row is built.
     */
    private class TradeTotalAdapter extends BaseListAdapter<TradeTotalData.DataEntity> {

        @Override
        protected CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {

            TradeTotalData.DataEntity itemData = (TradeTotalData.DataEntity) getItem(position);
            CommonViewHolder holder = CommonViewHolder.get(convertView, parent, R.layout.tradetotalitem);

            StringUtils.loadImage(itemData.getBanner(), (ImageView) holder.findView(R.id.banner),
                    R.drawable.bannerdefault);

            // Icon, title, D001 notice and D002 value are taken from the inner entries in cell
            // order, and each value is coloured by colorByPercentString.
            StringUtils.loadImage(itemData.getData().get(0).getIcon(),
                    (ImageView) holder.findView(R.id.icon1), R.drawable.default_img);
            StringUtils.loadImage(itemData.getData().get(1).getIcon(),
                    (ImageView) holder.findView(R.id.icon2), R.drawable.default_img);
            StringUtils.loadImage(itemData.getData().get(2).getIcon(),
                    (ImageView) holder.findView(R.id.icon3), R.drawable.default_img);
            ((TextView) holder.findView(R.id.tv_name1)).setText(itemData.getData().get(0).getTitle());
            ((TextView) holder.findView(R.id.tv_name2)).setText(itemData.getData().get(1).getTitle());
            ((TextView) holder.findView(R.id.tv_name3)).setText(itemData.getData().get(2).getTitle());
            ((TextView) holder.findView(R.id.tv_notice1)).setText(itemData.getData().get(0).getD001());
            ((TextView) holder.findView(R.id.tv_notice2)).setText(itemData.getData().get(1).getD001());
            ((TextView) holder.findView(R.id.tv_notice3)).setText(itemData.getData().get(2).getD001());
            ((TextView) holder.findView(R.id.tv_value1)).setText(itemData.getData().get(0).getD002());
            ((TextView) holder.findView(R.id.tv_value2)).setText(itemData.getData().get(1).getD002());

            ((TextView) holder.findView(R.id.tv_value1)).setTextColor(StockFormatter
                    .colorByPercentString(itemData.getData().get(0).getD002()));
            ((TextView) holder.findView(R.id.tv_value2)).setTextColor(StockFormatter
                    .colorByPercentString(itemData.getData().get(1).getD002()));

            // Only the first row's third value can come from the profit reply; lower rows always
            // show their third entry's D002. For example, a logged-in user with status "1" and a
            // parsed 363 reply sees the first profit value, and after a logout the redraw falls
            // back to the entry's D002.
            if (position == 0) {
                // This branch also reads tradeTotalData, which a later 292 or 293 reply that fails
                // to parse can leave null even while profitData exists.
                if (profitData != null && tradeTotalData != null && (UserManager.isLoggedIn())
                        && ("1".equals(tradeTotalData.getWaipanAccountStatus()))) {
                    ((TextView) holder.findView(R.id.tv_value3))
                            .setText(profitData.getData().get(0).getValue());
                    ((TextView) holder.findView(R.id.tv_value3))
                            .setTextColor(StockFormatter.colorByPercentString(profitData.getData().get(0).getValue()));
                } else {
                    ((TextView) holder.findView(R.id.tv_value3)).setText(itemData.getData()
                            .get(2).getD002());
                    ((TextView) holder.findView(R.id.tv_value3)).setTextColor(StockFormatter
                            .colorByPercentString(itemData.getData().get(2).getD002()));
                }
            } else {
                ((TextView) holder.findView(R.id.tv_value3)).setText(itemData.getData().get(2)
                        .getD002());
                ((TextView) holder.findView(R.id.tv_value3)).setTextColor(StockFormatter
                        .colorByPercentString(itemData.getData().get(2).getD002()));
            }

            // Each tag carries its cell's entry, so the shared listener can read the entry back
            // from the clicked view.
            holder.findView(R.id.layout1).setTag(itemData.getData().get(0));
            holder.findView(R.id.layout2).setTag(itemData.getData().get(1));
            holder.findView(R.id.layout3).setTag(itemData.getData().get(2));
            holder.findView(R.id.layout1).setOnClickListener(itemClickListener);
            holder.findView(R.id.layout2).setOnClickListener(itemClickListener);
            holder.findView(R.id.layout3).setOnClickListener(itemClickListener);
            return holder;
        }

        /**
         * One listener instance serves every cell of every row.
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                // The click is reported to the GrowingIO agent before it is handled.
                VdsAgent.onClick(this,v);
                // Target "10" is checked with login code 3 and opens the fund asset home; every
                // other target uses code 1 and goes to handleEntityClick. In both cases the action
                // runs only when checkLoginTo returns false.
                TradeTotalData.DataEntity.InnerDataEntity entity = (TradeTotalData.DataEntity.InnerDataEntity) v
                        .getTag();
                // 资金账户
                if ("10".equals(entity.getTarget())) {
                    // 资金账户
                    if (!UserManager.checkLoginTo(TradeTotalActivity.this, 3)) {
                        FundNavigator.openAssetHome(UserManager.getUserId());
                    }
                } else if (!UserManager.checkLoginTo(TradeTotalActivity.this, 1)) {
                    handleEntityClick(entity);
                }
            }
        };

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Works like the HK tab screen's double-press exit but clears nothing before
            // finishing. For example, a prompt at 5000 and a press at 7500 differ by 2500, more
            // than 2000, so the prompt shows again and the timer restarts.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast toast = Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
