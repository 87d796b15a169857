/*
 * Shows a paged list of past trading accounts and opens an account's detail page when a row is
 * tapped. pageNo drives paging: onResume and pull-down reset it to 1, load-more increments it, and
 * each path then calls refreshData, which queues request 133 with type 41 for that page.
 * updateViewData acts only on replies whose bizcode is queryuseraccounthistory. Non-empty results
 * go to showAccountList, which replaces the rows on page 1 and appends them on later pages.
 * HistoryAdapter renders accountList, the field that all of these share.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.TradePzAccountData;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.image.basic.StockFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序化账户历史列表
 */
public class TradePzAccountHistoryListActivity extends SystemBasicListActivity{
    private HistoryAdapter adapter;//历史列表适配器
    /**
     * Never null: it starts empty and is only replaced by showAccountList, which receives only
     * non-empty lists. The adapter reads this field on every call, so reassigning it is enough to
     * switch data.
     */
    private List<TradePzAccountData> accountList = new ArrayList<>();//历史列表
    /**
     * One-based page number sent as curPage. It must be set before refreshData runs, because the
     * request copies it at build time.
     */
    private int pageNo = 1; // 分页页数

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_operate_history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("操盘历史");
        titleRefreshBtn.setVisibility(View.GONE);
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before reloading so that returning from the detail page shows the first page
        // afresh instead of appending to the last loaded page.
        pageNo = 1;
        this.refreshData();
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onRefresh() {
        pageNo=1;
        refreshData();
    }

    /**
     * 加载更多
     */
    @Override
    protected void onLoadMore() {
        // Advanced before the request is sent; updateViewData steps it back if that page comes
        // back empty.
        pageNo++;
        refreshData();
    }

    /**
     * 点击列表中的某项
     */
    @Override
    protected void onItemClick2(int index) {
        try {
            // No header is added to this list, so index maps straight to accountList. An
            // out-of-range index throws and is caught below, so the tap does nothing.
            TradePzAccountData data = accountList.get(index);
            String id = data.getAccountID();
            // Rows whose id is "-1" are not navigable; getView hides their arrow for the same
            // reason.
            if (id != null && !id.equals("-1")) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setId(id);
                requestContext.setTitle(data.getAccountName());
                requestContext.setRewardBoo(data.isRewardBoo());
                // Every history entry is opened as a used account, unlike the live list, which
                // passes each row's gray flag.
                requestContext.setAccountUsedBoo(true);
                this.moveNextActivity(TradePzAccountActivity.class,requestContext);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 下拉刷新和加载更多
     */
    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(133);
        requestContext.setType(41);
        requestContext.setCurPage(pageNo);
        // Queued through the base class; the reply arrives later in updateViewData with tcpID 133.
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * 收到后台返回的数据
     */
    @Override
    protected void updateViewData(int tcpID, String json) {
        super.updateViewData(tcpID, json);
        if (tcpID == 133) {
            TradePzBasicData basicData = TradePzJsonParser.parsePzBasic(json);
            //结果校验未通过时不再处理
            if (TradePzAuthManager.handleLoginResult(basicData, this, null)){
                return;
            }
            if (basicData.getBizcode().equals("queryuseraccounthistory")) {
                // This local shadows the field; the field changes only inside showAccountList.
                List<TradePzAccountData> accountList = basicData.getPzAccountList();
                if (accountList != null && accountList.size() > 0) {
                    showAccountList(accountList);
                } else {
                    //获取历史列表的返回数据为空的时候
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    stopLoadMore();
                }
            }
        }
    }

    /**
     * 显示历史列表的数据
     */
    public void showAccountList(List<TradePzAccountData> accountList) {
        // With pageNo 1 (resume or pull-down), load-more is re-enabled, since an earlier empty
        // page may have stopped it. Page 1 adopts the parsed list object itself, so later pages
        // are appended into that same list.
        if (this.accountList != null && pageNo !=1) {
            this.accountList.addAll(accountList);
        } else {
            //第一页时替换已有列表
            enableLoadMore();
            this.accountList = accountList;
        }
        adapter.notifyDataSetChanged();
        this.stopRefreshing();
    }

    /**
     * 自定义的列表适配器
     */
    private class HistoryAdapter extends BaseAdapter{
        private LayoutInflater inflater;

        public HistoryAdapter(Context context){
            this.inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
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
            HistoryViewHolder holder = null;
            // Row views are recycled. Only a fresh inflate looks up the children and relabels the
            // two tip views; a reused view returns its holder through the tag.
            if (view == null) {
                holder = new HistoryViewHolder();
                view = inflater.inflate(R.layout.tradepzaccountitem, null);
                holder.accountName = (TextView) view.findViewById(R.id.accountName);
                holder.totalAsset = (TextView) view.findViewById(R.id.totalAsset);
                holder.profit = (TextView) view.findViewById(R.id.profit);
                holder.clearDate = (TextView) view.findViewById(R.id.clearDate);
                holder.positionRate = (TextView) view.findViewById(R.id.positionRate);
                holder.positionRateTip = (TextView) view.findViewById(R.id.positionRateTip);
                holder.clearDateTip = (TextView) view.findViewById(R.id.clearDateTip);
                holder.navImg = (ImageView) view.findViewById(R.id.navImg);
                // The shared account item layout is relabeled here, so positionRate shows the
                // close date and clearDate shows the start date, as bound below.
                holder.positionRateTip.setText("结算日");
                holder.clearDateTip.setText("起始日");
                view.setTag(holder);
            } else {
                holder = (HistoryViewHolder) view.getTag();
            }

            TradePzAccountData data = accountList.get(i);

            // 填充数据
            holder.accountName.setText(data.getAccountName());
            holder.totalAsset.setText(data.getTotalAsset());

            holder.profit.setTextColor(StockFormatter.colorByPercentString(data.getProfit()));
            holder.profit.setText(data.getProfit());
            holder.clearDate.setText(data.getStartDate());
            holder.positionRate.setText(data.getCloseDate());

            // Visibility is set in both branches because recycled views keep the previous row's
            // state. Rows with id "-1" get no arrow, matching onItemClick2, which ignores them.
            String id = data.getAccountID();
            if (data != null && "-1".equals(id)) {
                holder.navImg.setVisibility(View.INVISIBLE);
            } else {
                holder.navImg.setVisibility(View.VISIBLE);
            }
            return view;
        }

    }

    /**
     * Caches the child views of one row and is stored as that row view's tag.
     */
    public final class HistoryViewHolder{
        TextView accountName;//账户名称
        TextView totalAsset;//账户总资产
        TextView profit;//浮动盈亏
        TextView clearDate;//起始日
        TextView positionRate;//结算日
        TextView positionRateTip;//结算日tip
        TextView clearDateTip;//起始日tip
        ImageView navImg;//跳转箭头
    }
}
