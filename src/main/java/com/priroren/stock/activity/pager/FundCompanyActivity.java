/*
 * Shows one fund company: a header with its logo and name, a footer with its description, and
 * between them the company's funds, shown at first as two rows with a "more" button. onCreate
 * inflates the header and footer, then binds views inside them, then queues request 217 for
 * innerCode. updateViewData parses the reply into the company record and the fund list, binds the
 * header and footer, and refreshes the adapter. allFunds holds every fund, visibleFunds holds the
 * slice being shown, and the adapter's "more" button makes visibleFunds point at the full list.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.entity.FundManagerData;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 基金详情页——基金公司详情
 */
@SuppressLint("NewApi")
public class FundCompanyActivity extends SystemBasicListActivity
{
    private FundManagerData company;
    private CompanyFundAdapter companyAdapter;
    /**
     * allFunds is the parsed list. visibleFunds is either a two-row subList view of it or the same
     * list.
     */
    private List<StockDataContext> allFunds, visibleFunds;
    private boolean expanded = false;

    private ImageView avatarView;
    private TextView managerNameView, specContentView;

    /**
     * Last parsed reply; its "fundList" and "company" entries feed allFunds and company.
     */
    private Map<String, Object> companyInfoMap;
    private LayoutInflater inflater;
    /**
     * Inflated in initViews and attached to listView as its header and footer around the fund
     * rows.
     */
    private View headerView = null, footerView = null;
    /**
     * Stock mark from initRequest; the values "20" and "19" decide whether the value tip labels
     * show.
     */
    private String marketType;

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.base_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        // Must follow initViews, because headerView and footerView are still null until it
        // inflates them.
        bindHeaderViews();
        initExtra();
        refreshData();

    }

    private void bindHeaderViews()
    {
         avatarView = (ImageView) headerView.findViewById(R.id.companyAvatar);
         managerNameView = (TextView) headerView.findViewById(R.id.companyName);
         specContentView = (TextView) footerView.findViewById(R.id.specContent);
    }

    private void initViews()
    {
        if (null != initRequest)
        {
            // Without initRequest, innerCode stays as the base class left it and is still sent by
            // refreshData.
            this.innerCode = initRequest.getInnerCode();
            marketType = initRequest.getStockMark();
        }
        titleNameView.setText("基金公司");
        listView.setDivider(null);
        inflater = LayoutInflater.from(this);
        // 初始化headerView 基金公司信息
        headerView = inflater.inflate(R.layout.header_fund_company, null);
        // The header and footer are added before setAdapter, so they stay in the list even when
        // there are no fund rows.
        listView.addHeaderView(headerView);
        footerView = inflater.inflate(R.layout.footer_fund_company, null);
        listView.addFooterView(footerView);
        companyAdapter = new CompanyFundAdapter(this);
        listView.setAdapter(companyAdapter);
    }

    private void initExtra()
    {
       
    }

    private void bindCompanyInfo()
    {
        if (null != company)
        {
            // fund_pic_idpic is passed as the fallback image for the logo.
            StringUtils.loadImage(company.getUrl(), avatarView, R.drawable.fund_pic_idpic);
            specContentView.setText(company.getBasicinfo());
            managerNameView.setText(company.getManagername());
        }
    }

    @Override
    protected void onRefresh()
    {

        refreshData();
    }

    @Override
    protected void onLoadMore()
    {

    }

    @Override
    protected void onItemClick2(int position)
    {
    }

    @Override
    protected void refreshData()
    {
        ActivityRequestContext context = new ActivityRequestContext();
        // Request 217 carries innerCode and type 2; the same ID selects the handler in
        // updateViewData.
        context.setRequestID(217);
        context.setInnerCode(innerCode);
        context.setType(2);
        addRequestToRequestCache(context);
    }

    @Override
    protected void updateViewData(int requestId, String resultStr)
    {
        // The base handler runs first for every reply, whatever its ID.
        super.updateViewData(requestId, resultStr);

        if (requestId == 217)
        {
            // Load-more is stopped on each reply because this page loads everything in one
            // request.
            stopLoadMore();
            // A null map, such as an unparsable reply, leaves the current header and rows
            // unchanged.
            companyInfoMap = FinanceJsonParser.parseHotFundList(resultStr);
            if (null != companyInfoMap)
            {
                // A non-empty fund list is collapsed into visibleFunds; an empty or missing list
                // clears the previous rows.
                allFunds = (List<StockDataContext>) companyInfoMap.get("fundList");
                if (null != allFunds && allFunds.size() > 0)
                {
                    if(allFunds.size() > 2){
                        // subList is a view over allFunds. For example, 5 funds show rows 0 and 1,
                        // and the "more" button appears on row 1.
                        visibleFunds = allFunds.subList(0, 2);
                    }else{
                        visibleFunds = allFunds;
                    }
                }
                else
                {
                    visibleFunds = allFunds;
                }
                // Parsed company data goes to the header and footer through bindCompanyInfo.
                company = (FundManagerData) companyInfoMap.get("company");
                bindCompanyInfo();
                // The refresh animation stops only when parsing succeeded.
                stopRefreshing();
                companyAdapter.notifyDataSetChanged();
            }
        }
    }

    private class CompanyFundAdapter extends BaseAdapter
    {

        private LayoutInflater inflater;

        public CompanyFundAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            // Header and footer are not counted here; this is only the fund rows.
            return visibleFunds != null ? visibleFunds.size() : 0;
        }

        @Override
        public Object getItem(int index)
        {

            // An empty list returns null instead of calling get.
            return visibleFunds != null && visibleFunds.size() > 0 ? visibleFunds.get(index) : null;
        }

        @Override
        public long getItemId(int id)
        {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            CompanyFundHolder viewHolder = null;
            if (convertView == null)
            {
                viewHolder = new CompanyFundHolder();
                convertView = inflater.inflate(R.layout.item_fund_company, null);
                viewHolder.fundTitleLayout = (LinearLayout) convertView.findViewById(R.id.fundTitleLayout);
                viewHolder.fundItemLayout = (RelativeLayout) convertView.findViewById(R.id.fundItemLayout);
                viewHolder.fundCode = (TextView) convertView.findViewById(R.id.fundCode);
                viewHolder.fundName = (TextView) convertView.findViewById(R.id.fundName);
                viewHolder.newValue = (TextView) convertView.findViewById(R.id.newValue);
                viewHolder.newValueTip = (TextView) convertView.findViewById(R.id.newValueTip);
                viewHolder.updownValue = (TextView) convertView.findViewById(R.id.updownValue);
                viewHolder.updownValueTip = (TextView) convertView.findViewById(R.id.updownValueTip);
                viewHolder.moreFundLayout = (LinearLayout) convertView.findViewById(R.id.moreFundLayout);
                viewHolder.dividerLine = convertView.findViewById(R.id.dividerLine);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (CompanyFundHolder) convertView.getTag();
            }

            // position indexes visibleFunds directly, since ListView passes positions relative to
            // the adapter.
            final StockDataContext item = visibleFunds.get(position);
            // The section title appears only above the first fund row.
            if (position == 0)
            {
                viewHolder.fundTitleLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.fundTitleLayout.setVisibility(View.GONE);
            }

            // The last visible row hides its divider. After expansion that moves from row 1 to the
            // new last row.
            if (position == visibleFunds.size() - 1)
            {
                viewHolder.dividerLine.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }

            // 绑定数据
            if (null != item)
            {
                viewHolder.fundName.setText(item.getStockName());
                viewHolder.fundCode.setText(item.getStockCode());
                viewHolder.newValue.setText(item.getNewPrice());
                viewHolder.updownValue.setText(item.getRaiseRate());
                viewHolder.updownValue.setTextColor(StockFormatter.colorByPercentString(item.getRaiseRate()));

                // For other market values, the tip labels keep whatever visibility the recycled
                // row already had.
                if("20".equals(marketType)){
                    viewHolder.updownValueTip.setVisibility(View.VISIBLE);
                    viewHolder.newValueTip.setVisibility(View.VISIBLE);
                }else if("19".equals(marketType)){
                    viewHolder.updownValueTip.setVisibility(View.GONE);
                    viewHolder.newValueTip.setVisibility(View.GONE);
                }
                
                // 控制是否显示"更多"按钮
                if (allFunds.size() > 2)
                {
                    // True only while collapsed, because visibleFunds is then the two-row slice of
                    // a longer allFunds.
                    if (visibleFunds.size() < allFunds.size())
                    {
                        // Inside the collapsed case only the last row shows the button.
                        if (position == visibleFunds.size() - 1)
                        {
                            viewHolder.moreFundLayout.setVisibility(View.VISIBLE);
                            viewHolder.moreFundLayout.setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                @Instrumented
                                public void onClick(View v)
                                {
                                    VdsAgent.onClick(this, v);
                                    // Pointing visibleFunds at the full list makes getCount grow,
                                    // and the check above then hides the button on every row.
                                    visibleFunds = allFunds;
                                    companyAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        else
                        {
                            viewHolder.moreFundLayout.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        viewHolder.moreFundLayout.setVisibility(View.GONE);
                    }

                }
                else
                {
                    viewHolder.moreFundLayout.setVisibility(View.GONE);
                }

                viewHolder.fundItemLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    @Instrumented
                    public void onClick(View v)
                    {
                        VdsAgent.onClick(this, v);
                        // Opens the tapped fund with code 170 and its inner code, code, name and
                        // market.
                        ActivityNavigator.moveToStockOrFundPlain(170, item.getInnerCode(), item.getStockCode(),
                                item.getStockName(), item.getStockMarket());
                    }
                });
            }

            return convertView;
        }

    }

    private class CompanyFundHolder
    {
        LinearLayout fundTitleLayout;
        RelativeLayout fundItemLayout;
        TextView fundCode; // 基金代码
        TextView fundName; // 基金名称

        TextView newValue; // 净值/现价
        TextView newValueTip; // 净值提示
        TextView updownValue; // 日涨幅
        TextView updownValueTip; // 日涨幅提示


        LinearLayout moreFundLayout; // 更多基金

        View dividerLine; // 分隔线
    }
}
