/*
 * Shows the user's account summary and account list, with entry points to the balance page, the
 * help page and the apply page. onResume and pull-down send the same request, 133 with type 13.
 * updateViewData handles the queryusersummary reply: it fills the header totals, stores the help
 * and protocol URLs, and switches between two layouts. With accounts, the list shows dividers,
 * pull refresh and an optional bottom apply bar. Without accounts, it shows an apply button and
 * disables pull refresh. A header view sits at list position 0, so taps are shifted by one before
 * indexing accountList. There is no paging.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.TradePzAccountData;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配资账户列表页面
 */
public class TradePzAccountListActivity extends SystemBasicListActivity{

    private RelativeLayout balanceLayout;//账户余额
    private TextView totalProfitText;//累计盈亏
    private TextView balanceText;//可用余额
    private TextView applyForPzText;//申请账户
    private LinearLayout bottomLayout;//底部布局
    private RelativeLayout applyBtnLayout;//申请按钮布局
    private ImageView applyBtn;//申请按钮

    private AccountAdapter adapter;//账户列表的适配器
    private String helpUrl;//帮助按钮跳转的地址
    private String helpTitle;
    /**
     * Opened by onItemClick2 when reading the tapped row throws.
     */
    private String userProtocolUrl;//使用协议
    /**
     * Never null: showAccountList replaces it only with non-null lists, and the adapter reads this
     * field on every call.
     */
    private List<TradePzAccountData> accountList = new ArrayList<>();//账户列表

    @Override
    protected void setLayout() {
        setContentView(R.layout.tradepzaccountlist);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("我的奖励");
        // The help button starts visible; the summary reply hides it later if the user cannot
        // apply.
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText("帮助");
        talkBtn.setOnClickListener(clickListener);

        View headerView = LayoutInflater.from(this).inflate(R.layout.tradepzaccountlist_header, null);
        totalProfitText = (TextView) headerView.findViewById(R.id.totalProfit);
        balanceText = (TextView) headerView.findViewById(R.id.balance);
        // applyForPz is looked up in the activity layout, not in the header like the totals and
        // the balance row.
        applyForPzText = (TextView) findViewById(R.id.applyForPz);
        balanceLayout = (RelativeLayout) headerView.findViewById(R.id.balanceLayout);
        balanceLayout.setOnClickListener(clickListener);
        applyForPzText.setOnClickListener(clickListener);
        listView.setDividerHeight(0);
        // The header takes list position 0, which is why onItemClick2 subtracts one.
        listView.addHeaderView(headerView);

        adapter = new AccountAdapter(this);
        listView.setAdapter(adapter);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        applyBtnLayout = (RelativeLayout) findViewById(R.id.applyBtnLayout);
        applyBtn = (ImageView) findViewById(R.id.applyBtn);
        applyBtn.setOnClickListener(clickListener);

        // No paging is done on this page, so load more is hidden from the start.
        this.stopLoadMore();//隐藏加载更多
    }

    /**
     * 发送请求查询用户账户汇总信息
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(133);
        // Same request as onRefresh. It is sent on every resume, so the summary updates after
        // returning from the detail, balance or apply pages.
        requestContext.setType(13);
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onRefresh() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(133);
        requestContext.setType(13);
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * 加载更多，没有做分页
     */
    @Override
    protected void onLoadMore() {
    }

    /**
     * 列表中的某个项被点击（第0项为列表头）
     */
    @Override
    protected void onItemClick2(int index) {
        // Index 0 is the header. Example: tapping the first account gives index 1, which is read
        // as accountList.get(0).
        if (index > 0) {
            try {
                TradePzAccountData data = accountList.get(index - 1);
                String id = data.getAccountID();
                if (id != null && !id.equals("-1")) {
                    //参数准备
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setId(id);
                    requestContext.setTitle(data.getAccountName());
                    requestContext.setRewardBoo(data.isRewardBoo());
                    // The row's gray flag is passed as accountUsedBoo, unlike the history list,
                    // where every entry is treated as used.
                    requestContext.setAccountUsedBoo(data.isTurnGrayBoo());
                    this.moveNextActivity(TradePzAccountActivity.class,requestContext);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // If reading the row throws and a protocol URL was received, the usage protocol
                // opens in WebActivity with type 1 instead.
                if(!StringUtils.isEmpty(userProtocolUrl)) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setUrl(userProtocolUrl);
                    requestContext.setTitle("使用协议");
                    requestContext.setType(1);
                    this.moveNextActivity(WebActivity.class,requestContext);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
    }

    /**
     * 显示用户账户列表
     */
    public void showAccountList(List<TradePzAccountData> accountList) {
        // Replaces the list outright because there is no paging; callers pass only non-null lists.
        this.accountList = accountList;
        adapter.notifyDataSetChanged();
        this.stopRefreshing();
    }

    /**
     * 后台返回了数据
     */
    @Override
    protected void updateViewData(int tcpID, String json) {
        super.updateViewData(tcpID, json);
        if (tcpID == 133) {
            TradePzBasicData basicData = TradePzJsonParser.parsePzBasic(json);
            //结果校验未通过时不再处理
            if (TradePzAuthManager.handleLoginResult(basicData, this, null)) {
                return;
            }
            if (basicData.getBizcode().equals("queryusersummary")) {
                totalProfitText.setTextColor(StockFormatter.colorByPercentString(basicData.getTotalProfit()));
                totalProfitText.setText(basicData.getTotalProfit());
                balanceText.setText(basicData.getBalance());
                // Stored for the click handlers. A null or empty helpUrl makes the help button do
                // nothing.
                helpUrl = basicData.getHelpUrl();
                helpTitle = basicData.getHelpTitle();
                userProtocolUrl = basicData.getUserProtocolUrl();
                if (basicData.isCanUsed()) {//有申请资格，显示帮助
                    talkBtn.setVisibility(View.VISIBLE);
                } else {//没有申请资格，隐藏帮助
                    talkBtn.setVisibility(View.GONE);
                }
                List<TradePzAccountData> accountList = basicData.getPzAccountList();
                // With accounts, the inline apply button is hidden and only the bottom apply bar,
                // shown according to canUsed, offers applying.
                if (accountList != null && accountList.size() > 0) {//有账户
                    listView.setDividerHeight(1);
                    if (basicData.isCanUsed()) {//有申请资格，显示申请入口
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {//没有资格隐藏
                        bottomLayout.setVisibility(View.GONE);
                    }
                    applyBtnLayout.setVisibility(View.GONE);
                    this.enablePullRefresh();//使用下拉刷新
                    showAccountList(accountList);
                } else {//没有账户
                    // Without accounts, the apply layout is shown, the button inside it follows
                    // canUsed, and pull refresh is turned off.
                    listView.setDividerHeight(0);
                    if (basicData.isCanUsed()) {//有资格显示申请按钮
                        applyBtn.setVisibility(View.VISIBLE);
                    } else {
                        applyBtn.setVisibility(View.GONE);
                    }
                    applyBtnLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    this.stopLoadMore();//隐藏加载更多
                    this.disablePullRefresh();//禁用下拉刷新
                    // A null list skips this, so rows shown from an earlier reply stay in place.
                    if (accountList != null && accountList.size() == 0) {//返回空列表时清空已有数据
                        showAccountList(accountList);
                    }
                }
            }
        }
    }

    /**
     * 页面中的按钮的点击触发事件
     * 余额按钮，帮助按钮，申请账户按钮
     *
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // One listener serves all four buttons and tells them apart by view id. Both apply
            // entries open TradePzApplyActivity with no request context.
            int id = view.getId();
            if (id == R.id.balanceLayout) {//账户余额
                moveNextActivity(TradePzBalanceActivity.class, null);
            } else if (id == R.id.talkBtn) {//帮助按钮
                // No jump happens until a summary reply has supplied a non-empty helpUrl;
                // helpTitle is not set on this request.
                if (helpUrl != null && !"".equals(helpUrl)) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setUrl(helpUrl);
                    requestContext.setType(1);
                    moveNextActivity(WebActivity.class,requestContext);
                }
            } else if (id == R.id.applyForPz || id == R.id.applyBtn) {//申请账户
                moveNextActivity(TradePzApplyActivity.class, null);
            }
        }
    };

    /**
     * 自定义账户列表的适配器
     */
    private class AccountAdapter extends BaseAdapter{
        private LayoutInflater inflater;

        public AccountAdapter(Context context){
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts only accountList; ListView accounts for the header itself.
            return accountList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AccountViewHolder holder = null;
            // Recycled rows skip the lookups and get their holder back through the tag.
            if (view == null) {
                holder = new AccountViewHolder();
                view = inflater.inflate(R.layout.tradepzaccountitem, null);
                holder.accountName = (TextView) view.findViewById(R.id.accountName);
                holder.accountStatus = (TextView) view.findViewById(R.id.accountStatus);
                holder.totalAsset = (TextView) view.findViewById(R.id.totalAsset);
                holder.profit = (TextView) view.findViewById(R.id.profit);
                holder.clearDate = (TextView) view.findViewById(R.id.clearDate);
                holder.positionRate = (TextView) view.findViewById(R.id.positionRate);
                holder.navImg = (ImageView) view.findViewById(R.id.navImg);
                holder.accountLayout = (RelativeLayout) view.findViewById(R.id.accountLayout);
                view.setTag(holder);
            } else {
                holder = (AccountViewHolder) view.getTag();
            }

            TradePzAccountData data = accountList.get(i);

            // The default color is restored first, because a recycled row may still carry gray
            // from a grayed account.
            holder.accountName.setTextColor(getResColor(R.color.color_first_text));
            if (data.isTurnGrayBoo()) {//置灰的账户
                holder.accountName.setTextColor(getResColor(R.color.color_gray_text));
            }
            //填充数据
            holder.accountName.setText(data.getAccountName());
            holder.accountStatus.setText(data.getAccountStatusText());
            // Status "-1" hides the badge, "1" shows it red and any other value shows it gray.
            // Visibility is set in every branch because rows are recycled.
            if ("-1".equals(data.getAccountStatus())) {//不显示状态
                holder.accountStatus.setVisibility(View.GONE);
            } else if ("1".equals(data.getAccountStatus())) {//状态为1时红色背景
                holder.accountStatus.setVisibility(View.VISIBLE);
                holder.accountStatus.setBackgroundResource(R.drawable.accountstatus_red);
            } else {//其他
                holder.accountStatus.setVisibility(View.VISIBLE);
                holder.accountStatus.setBackgroundResource(R.drawable.accountstatus_gray);
            }
            holder.totalAsset.setText(data.getTotalAsset());
            holder.profit.setTextColor(StockFormatter.colorByPercentString(data.getProfit()));
            holder.profit.setText(data.getProfit());
            holder.clearDate.setText(data.getClearDate());
            holder.positionRate.setText(data.getPositionRate());
            String id = data.getAccountID();
            // Rows with id "-1" show no arrow, matching onItemClick2, which does not open them.
            if (data != null && "-1".equals(id)) {
                holder.navImg.setVisibility(View.INVISIBLE);
            } else {
                holder.navImg.setVisibility(View.VISIBLE);
            }
            return view;
        }

    }

    /**
     * 列表中每一项
     */
    public final class AccountViewHolder{
        TextView accountName;
        TextView accountStatus;
        TextView totalAsset;
        TextView profit;
        TextView clearDate;
        TextView positionRate;
        ImageView navImg;
        RelativeLayout accountLayout;
    }
}
