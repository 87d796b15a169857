/*
 * Lists the user's financed buy-sell accounts and lets one be picked for buying. Each resume or
 * pull-down sends request 133 of type 42. updateViewData passes a reply whose bizcode is
 * getbuysellaccountlist to setAccountList, which swaps the accountList field that
 * TradeAccountAdapter reads and redraws the list. Each row's buy button carries its
 * TradePzAccountData as tag, and buyClickListener opens TradeActivity for that account.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.entity.TradePzAccountData;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;

import java.util.ArrayList;
import java.util.List;

// 融资买入账户列表页面
public class TradePzAccountBuyListActivity extends SystemBasicListActivity {


    /**
     * Starts empty, so the adapter reports zero rows until the first reply; setAccountList
     * replaces it as a whole.
     */
    private List<TradePzAccountData> accountList = new ArrayList<TradePzAccountData>();
    private TradeAccountAdapter accountAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_operate_history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleNameView.setText("融资买入");
        this.titleRefreshBtn.setVisibility(View.GONE);// 把刷新按钮影藏掉
        accountAdapter = new TradeAccountAdapter(this);
        listView.setAdapter(accountAdapter);
        // This list has no paging, so load-more is switched off from the start.
        this.stopLoadMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
    }

    //列表的点击事件
    @Override
    protected void onItemClick2(int position) {


    }

    @Override
    protected void refreshData() {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(133);
        // Type 42 asks for the account list and needs no account id.
        request.setType(42);
        this.addRequestToRequestCache(request);
    }


    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 133) {
            TradePzBasicData loginListData = TradePzJsonParser.parsePzBasic(result);
            // null is passed as the request to the login helper; a true result means the helper
            // handled the reply.
            if (TradePzAuthManager.handleLoginResult(loginListData, this, null)) {
                return;
            }
            if (loginListData.getBizcode().equals("getbuysellaccountlist")) {
                List<TradePzAccountData> resultList = loginListData.getPzAccountList();

                // A non-empty list gets thin dividers and is shown; an empty list removes the
                // dividers and clears the rows; a null list leaves the previous rows as they are.
                if (resultList != null && resultList.size() > 0) {
                    listView.setDividerHeight(1);
                    setAccountList(resultList);
                } else {
                    listView.setDividerHeight(0);
                    this.stopLoadMore();
                    if (resultList != null && resultList.size() == 0) {
                        setAccountList(resultList);
                    }
                }
            }
        }
    }

    //加载list数据

    public void setAccountList(List<TradePzAccountData> list) {
        // Keeps the given list itself rather than a copy, then redraws and stops the refresh
        // indicator.
        this.accountList = list;
        accountAdapter.notifyDataSetChanged();
        this.stopRefreshing();

    }


    private class TradeAccountAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public TradeAccountAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows accountList, so a new list shows only once it replaces the
            // field through setAccountList.
            return accountList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or id is returned; clicks go through each row's buy button instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {

            AccountViewHolder holder = null;
            // Rows are recycled: a new view stores its holder in its tag and a reused view gets it
            // back. Every field below is bound again because a recycled view still shows its
            // previous account.
            if (convertView == null) {
                holder = new AccountViewHolder();
                convertView = inflater.inflate(R.layout.tradepzaccountbuyitem, null);
                holder.accountNameView = (TextView) convertView.findViewById(R.id.accountName);
                holder.totalAssetView = (TextView) convertView.findViewById(R.id.totalAsset);
                holder.clearDateView = (TextView) convertView.findViewById(R.id.clearDate);
                holder.buyButton = (Button) convertView.findViewById(R.id.rz_buy);
                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }


            TradePzAccountData data = accountList.get(position);
            holder.accountNameView.setText(data.getAccountName());
            holder.totalAssetView.setText(data.getAvailableCash());
            holder.clearDateView.setText(data.getClearDate());
            String accountID = data.getAccountID();
            String closeStatus = data.getCloseStatus();

            // The buy button is hidden when the account id is "-1" or the close status is "1"; for
            // example, closeStatus "1" hides it whatever the id is.
            if ((data != null && "-1".equals(accountID)) || (closeStatus != null && "1".equals(closeStatus))) {
                holder.buyButton.setVisibility(View.GONE);
            } else {
                holder.buyButton.setVisibility(View.VISIBLE);
            }

            // The row's data is stored in the button tag so the shared listener knows which
            // account was tapped.
            holder.buyButton.setTag(data);
            holder.buyButton.setOnClickListener(buyClickListener);
            return convertView;

        }

    }

    public final class AccountViewHolder {
        TextView accountNameView;
        TextView totalAssetView;
        TextView clearDateView;
        Button buyButton;
    }

    //点击事件
    View.OnClickListener buyClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                int i = v.getId();
                if (i == R.id.rz_buy) {
                    TradePzAccountData accountData = (TradePzAccountData) v.getTag();
                    String accountID = accountData.getAccountID();

                    // Checked again at click time: a null id or "-1" opens nothing.
                    if (accountID != null && !accountID.equals("-1")) {
                        ActivityRequestContext request = new ActivityRequestContext();
                        // If there is a launching request, it is reused so its settings carry over
                        // and only the id is set; otherwise a plain buy request with trade type 2
                        // is built.
                        if (initRequest != null) {
                            request = initRequest;
                        } else {
                            request.setBuySellType(0);
                            request.setUserTradeType(2);
                        }
                        request.setId(accountID);
                        moveNextActivity(TradeActivity.class, request);
                    }
                }

            } catch (Exception e) {
                // Any failure, such as a tag of another type, is only logged.
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

}
