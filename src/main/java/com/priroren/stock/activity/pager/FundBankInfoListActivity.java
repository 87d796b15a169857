/*
 * Lists the banks available for cards, showing each bank's logo, name, single-transaction limit
 * and daily limit; the page type only changes the title. onResume and pull-to-refresh reset pageNo
 * to 1 and queue request 294 with id "validbanklist". updateViewData checks the action in the
 * reply, parses it, and either replaces or extends bankList before showBankInfo shows the footer
 * and refreshes the adapter. Tapping a row returns that FundBankInfoData under the "result" extra
 * with RESULT_OK, while goBack returns RESULT_CANCELED.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundBankInfoResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金银行信息列表页面
 */
public class FundBankInfoListActivity extends SystemBasicListActivity implements View.OnClickListener{

    /**
     * Inflates both the footer and the rows, so findViews must run before initViewData and before
     * the adapter draws.
     */
    private LayoutInflater inflater;

    /**
     * 导航栏返回按钮
     */
    private View titleBackBtn;
    /**
     * 导航栏分享按钮
     */
    private View titleShareBtn;
    /**
     * 导航栏标题
     */
    private TextView titleName = null;
    /**
     * 标题栏右侧图标
     */
    private ImageView rightIcon;
    /**
     * pullToRefreshlistView
     */
    private PullToRefreshListView dataListView;
    /**
     * footer
     */
    View footerView;

    /**
     * Footer text view, filled only once bank data arrives.
     */
    private TextView footerTips;
    /**
     * 选择的银行卡信息
     */
    private FundBankInfoData selectedBank;
    /**
     * 银行卡列表数据
     */
    private List<FundBankInfoData> bankList;
    /**
     * 基金银行列表适配器
     */
    private BankAdapter bankAdapter;
    /**
     * 页码
     */
    private int pageNo = 1;
    
    /**
     * 页面类型
     */
    private int type;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_bank_info_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        initViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts over at page 1 and fetches the whole list again.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // 刷新页码
        pageNo = 1;
        // 请求数据
        requestBankList();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // No further page is requested; only the load-more indicator is stopped.
        stopLoadMore();
    }
    
    /**
     * 请求银行卡数据
     */
    protected void requestBankList() {
        // 请求数据
        List<KeyValueData> pairs = new ArrayList<KeyValueData>();
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(294);
        // This id is also the action name that updateViewData looks for in the reply; the request
        // itself carries no parameters.
        request.setId("validbanklist");
        request.setKeyValueDatas(pairs);
        addRequestToRequestCache(request);
    }

    /**
     * 找控件
     */
    private void findViews() {

        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        
        inflater = LayoutInflater.from(FundBankInfoListActivity.this);
        
        // Inflated without a parent, so it is not on screen until addFooter attaches it to the
        // list.
        footerView = inflater.inflate(R.layout.footer_fund_bank_info_list, null);
        footerTips = (TextView) footerView.findViewById(R.id.tv_footer_tips);
        dataListView = (PullToRefreshListView) findViewById(R.id.dataListView);

        // 设置监听
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
    }

    /**
     * 初始化界面数据
     */
    private void initViewData() {
        // 获取页面类型
        type = initRequest.getType();
        // 设置标题
        if (type == 1) {
            titleName.setText("选择银行卡");
        } else {
            titleName.setText("银行限额");
        }
        
        // The icon is assigned but kept hidden.
        rightIcon.setImageResource(R.drawable.icon_fund_question_big);
        rightIcon.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.VISIBLE);
        // 添加footer
        addFooter();
        // 初始化集合
        bankList = new ArrayList<FundBankInfoData>();
        bankAdapter = new BankAdapter();
        dataListView.setPullRefreshEnabled(true);
        listView.setAdapter(bankAdapter);
    }

    private void addFooter() {
        footerView.setVisibility(View.GONE);
        // Added hidden, before initViewData calls listView.setAdapter, which older ListView
        // versions require for footers; showBankInfo makes it visible.
        listView.addFooterView(footerView);
    }

    /**
     * 处理请求返回的数据
     */
    @Override
    protected void updateViewData(int requestID, String ret) {
        // Lets the base class handle every reply before the bank-list handling below.
        super.updateViewData(requestID, ret);
        // 银行卡明细数据
        if (requestID == 294) {
            stopLoadMore();
            // A 294 reply whose action is not "validbanklist" is not parsed, and if pageNo is
            // above 1 it is stepped back by one.
            String action = FundActionParser.parseAction(ret);
            // 银行卡列表
            if ("validbanklist".equals(action)) {
                FundBankInfoResponse data = FundJsonResolver.parseFundBankInfo(ret);
                if (data == null) {
                    return;
                }
                if (null != data.getBankInfoList() && data.getBankInfoList().size() > 0) {
                    // Page 1 replaces the list and re-enables load-more, while later pages append;
                    // for example, 10 banks on page 1 then 5 on page 2 gives 15 rows.
                    if (pageNo == 1) {
                        refreshListView.setVisibility(View.VISIBLE);
                        bankList = data.getBankInfoList();
                        enableLoadMore();
                    } else {
                        bankList.addAll(data.getBankInfoList());
                    }
                    // 展示银行卡信息
                    showBankInfo(data);
                } else {
                    // 无数据
                    if (pageNo == 1) {

                        // An empty first page clears the rows and hides the list; an empty later
                        // page keeps what was already loaded.
                        bankList.clear();
                        refreshListView.setVisibility(View.GONE);
                    }
                    stopLoadMore();
                }
            } else if (pageNo > 1) {
                pageNo--;
            }
        }
    }

    /**
     * 展示银行卡信息
     */
    private void showBankInfo(FundBankInfoResponse data) {
        // The footer shows a fixed string that does not depend on the reply.
        footerTips.setText("中国民生银行");
        footerView.setVisibility(View.VISIBLE);
        // 更新列表数据
        stopRefreshing();
        bankAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick2(int position) {
        
    }

    @Override
    protected void goBack() {
        Intent intent = new Intent();
        // An empty intent with RESULT_CANCELED tells a caller waiting for a bank that none was
        // chosen.
        setResult(RESULT_CANCELED, intent);
        finish();
        super.goBack();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            // The title back button finishes directly, without the RESULT_CANCELED that goBack
            // sets.
            finish();
        }
    }

    /**
     * Holds a row's child views, stored as the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView logo;
        TextView bankName;
        TextView oneLimit;
        TextView dayLimit;
    }

    class BankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero while bankList is null; getItem and getView expect the position to lie within
            // bankList.
            return bankList == null ? 0 : bankList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_bank_info_list, null);

                holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.bankName = (TextView) convertView.findViewById(R.id.tv_title);
                holder.oneLimit = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.dayLimit = (TextView) convertView.findViewById(R.id.tv_right1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 银行图标
            StringUtils.loadImage(bankList.get(position).getBanklogo(), holder.logo, R.drawable.fund_pic_idpic);

            // 银行名称
            holder.bankName.setText(bankList.get(position).getBankname());
            // 一次限额
            holder.oneLimit.setText(bankList.get(position).getOnelimit());
            // 一天限额
            holder.dayLimit.setText(bankList.get(position).getDaylimit());

            // 添加点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Passes the click to the instrumentation agent before the selection is made.
                    VdsAgent.onClick(this, v);
                    // 设置选择的银行卡
                    selectedBank = bankList.get(position);
                    // 返回数据
                    Intent intent = new Intent();
                    // The tapped bank goes back under the "result" extra with RESULT_OK, and
                    // finish closes the list at once, so only one bank is returned per visit.
                    intent.putExtra("result", selectedBank);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }

    }

}
