/*
 * Shows one fund manager's profile as a list header above the funds that manager runs, and lets a
 * logged-in user mark the manager as favoured. onCreate builds the header and adapter, and every
 * onResume and pull-to-refresh queues request 254 for the fund's inner code. updateViewData picks
 * the matching manager from the parsed reply, stores it with its fund list, binds the header and
 * redraws the rows. Tapping the like button queues request 226, and that reply triggers another
 * 254 refresh so the count and button state come back from the server. The inner adapter reads
 * fundList straight from the activity, so the field must be set before notifyDataSetChanged is
 * called.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundManagerData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.List;
import java.util.Map;

/*
 * 基金经理详情Activity
 */
public class FundManagerActivity extends SystemBasicListActivity implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Inflated in initHeader and added to the list, so every header widget below is looked up
     * through this view rather than the activity layout.
     */
    private View headerView = null;//列表的头部经理信息

    private ImageView managerAvatar;//经理头像
    private TextView managerName;//经理姓名
    private TextView managerDate;//经理任职日期
    private TextView goodNum;//点赞数
    private Button goodBtn;//点赞按钮
    private TextView specTwoLines;//经理的简介
    private ImageView upDownImg;//展开收起按钮
    private ScrollView scrollView;
    private TextView specContent;//经理简介文字

    /**
     * Replaced together with fundList from one parsed entry in updateViewData; both stay null
     * until the first matching reply arrives.
     */
    private FundManagerData manager;//经理
    private List<StockDataContext> fundList;//经理所有经理的基金列表
    private ManagerAdapter adapter;
    private List<Map<String, Object>> resultList;
    /**
     * Comes from the starting request; when it is null, the first entry that has a manager is
     * shown.
     */
    private String managerId;
    /**
     * Set in onClick alongside the visibility switch, but the toggle decides its direction from
     * specContent's visibility, not from this flag.
     */
    private boolean expanded = false;//基金经理简介展开折叠标识，默認标识false

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initHeader inflates headerView, initViews looks up its children, and
        // bindListeners attaches to those children, so moving any call earlier hits null fields.
        initHeader();
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume, not only on creation, reloads the data each time the
        // activity comes back to the front.
        refreshData();
    }

    private void initViews() {
        managerAvatar = (ImageView) headerView.findViewById(R.id.managerAvatar);
        managerName = (TextView) headerView.findViewById(R.id.managerName);
        managerDate = (TextView) headerView.findViewById(R.id.managerDate);
        goodNum = (TextView) headerView.findViewById(R.id.goodNum);
        goodBtn = (Button) headerView.findViewById(R.id.goodBtn);
        specTwoLines = (TextView) headerView.findViewById(R.id.specTwoLines);
        scrollView = (ScrollView) headerView.findViewById(R.id.scrollView);
        specContent = (TextView) headerView.findViewById(R.id.specContent);
        upDownImg = (ImageView) headerView.findViewById(R.id.upDownImg);
    }

    private void initHeader() {
        // Without a starting request, innerCode keeps whatever the base class holds and managerId
        // stays null, so the first manager in the reply is shown.
        if (initRequest != null) {
            this.innerCode = initRequest.getInnerCode();
            managerId = initRequest.getId();
        }

        titleNameView.setText("基金经理");
        inflater = LayoutInflater.from(this);
        headerView = inflater.inflate(R.layout.header_fund_manager, null);
        // The header is added before setAdapter, which older ListView versions require for a
        // header to appear at all.
        listView.addHeaderView(headerView);

        listView.setDivider(null);
        adapter = new ManagerAdapter(this);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        upDownImg.setOnClickListener(this);
        goodBtn.setOnClickListener(this);
    }

    private void bindManagerData() {
        if (manager != null) {
            // The avatar URL is passed with the placeholder drawable.
            StringUtils.loadImage(manager.getUrl(), managerAvatar, R.drawable.fund_pic_idpic);
            managerName.setText(manager.getManagername());
            managerDate.setText(manager.getEffectivedate());
            specTwoLines.setText(manager.getBasicinfo());
            // Point and description are concatenated with no separator between them.
            goodNum.setText(manager.getPoint() + manager.getDesc());
            goodBtn.setText(manager.getButtonText());
            // The server's button text doubles as the liked state: exactly "已看好" gets the filled
            // style with white text, and any other text gets the red outline.
            if ("已看好".equals(manager.getButtonText())) {
                goodBtn.setBackgroundResource(R.drawable.shape_fund_buy);
                goodBtn.setTextColor(getResColor(R.color.color_white));
            } else {
                goodBtn.setBackgroundResource(R.drawable.shape_button_white_redoutside);
                goodBtn.setTextColor(getResColor(R.color.color_main_red));
            }

            // Hides the expand arrow when the short summary takes fewer than two lines; nothing in
            // this class makes it visible again.
            if (specTwoLines.getLineCount() < 2) {
                upDownImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onItemClick2(int index) {

    }

    @Override
    protected void refreshData() {
        //基金经理，mbState=254
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Uses the same request ID and inner code as FundManagerListActivty, so both screens parse
        // the same manager list.
        requestContext.setRequestID(254);
        requestContext.setInnerCode(innerCode);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 点赞经理,mbState=226
     */
    private void requestLike() {
        // Logged-out users are sent to login instead, and no request is queued.
        if (UserManager.isLoggedIn()) {//已登录
            // Nothing is sent until a 254 reply has set manager, because the request needs its
            // fund code and manager id.
            if (manager != null) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(226);
                requestContext.setInnerCode(manager.getFundcode());
                requestContext.setId(manager.getManagerid());
                addRequestToRequestCache(requestContext);
            }
        } else {
            ActivityNavigator.openLoginType(1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void updateViewData(int id, String content) {
        super.updateViewData(id, content);
        if (id == 254) {
            this.stopLoadMore();
            stopRefreshing();
            //解析基金经理数据
            resultList = FinanceJsonParser.parseFundManagerList(content);

            // Each entry is a map holding a "manager" FundManagerData and a "fundList" list of
            // StockDataContext.
            if (null != resultList && resultList.size() > 0) {
                for (int i = 0; i < resultList.size(); i++) {
                    Map<String, Object> m = resultList.get(i);
                    FundManagerData mgr = (FundManagerData) m.get("manager");
                    // Entries without a manager are skipped; if nothing matches, the previous data
                    // is left as it was.
                    if (mgr != null && m != null) {
                        // Example: with managerId "B" and entries for A then B, A is skipped by
                        // continue and B is bound. With managerId null, the first entry with a
                        // manager wins. The loop returns after the first match.
                        if (managerId == null || managerId.equals(mgr.getManagerid())) {
                            // fundList must be set before notifyDataSetChanged below, since the
                            // adapter reads this field directly.
                            fundList = (List<StockDataContext>) m.get("fundList");
                            manager = (FundManagerData) m.get("manager");
                            stopRefreshing();

                            bindManagerData();
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            continue;
                        }
                    }
                }
            }
        } else if (id == 226) {
            //点赞
            refreshData();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The direction follows specContent's visibility: if it is visible, the view collapses
        // back to the two-line summary; if it is gone, it expands to the full text inside the
        // scroll view.
        if (id == R.id.upDownImg) {//展开收起
            // Without a loaded manager, the toggle only notifies the adapter.
            if (manager != null) {
                if (specContent.getVisibility() == View.VISIBLE) {
                    expanded = false;
                    upDownImg.setImageResource(R.drawable.all_arrow_grey_under);
                    scrollView.setVisibility(View.GONE);
                    specTwoLines.setVisibility(View.VISIBLE);
                    specContent.setVisibility(View.GONE);
                } else if (specContent.getVisibility() == View.GONE) {
                    expanded = true;
                    upDownImg.setImageResource(R.drawable.all_arrow_grey_top);
                    // The full text is copied on each expansion, so it follows the most recently
                    // refreshed manager.
                    specContent.setText(manager.getBasicinfo());
                    scrollView.setVisibility(View.VISIBLE);
                    specTwoLines.setVisibility(View.GONE);
                    specContent.setVisibility(View.VISIBLE);
                }
                headerView.invalidate();
                adapter.notifyDataSetChanged();
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.goodBtn) {
            //点击“看好”按钮
            requestLike();
        }
    }

    /**
     * 基金经理其余所有基金列表Adapter
     */
    private class ManagerAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ManagerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the activity's fundList, so the count is zero until the first matching reply.
            return fundList != null ? fundList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return fundList != null && fundList.size() > 0 ? fundList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both visibility branches below are applied on every bind
            // rather than only when a row is first built.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_manager, null);

                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.fundItemLayout);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.fundTitleLayout);
                holder.manageDate = (TextView) convertView.findViewById(R.id.fundManageDate);
                holder.fundName = (TextView) convertView.findViewById(R.id.fundName);
                holder.rate = (TextView) convertView.findViewById(R.id.fundRate);
                holder.rateTip = (TextView) convertView.findViewById(R.id.fundRateTip);
                holder.dividerLine = convertView.findViewById(R.id.dividerLine);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final StockDataContext stock = fundList.get(position);
            // The section title shows only above row 0, and the divider is hidden on the last row.
            // For example, with three funds, row 0 shows the title and row 2 has no divider.
            if (position == 0) {
                holder.titleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }

            if (position == fundList.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }

            if (stock != null) {
                holder.fundName.setText(stock.getStockName());
                holder.manageDate.setText(stock.getDate());
                holder.rate.setText(stock.getRaiseRate());
                holder.rateTip.setText(stock.getDesc());
                // The colour is derived from the rate text itself through StockFormatter.
                holder.rate.setTextColor(StockFormatter.colorByChangeText(stock.getRaiseRate()));

                // The listener captures this row's stock and is reattached on each bind, so a
                // recycled row opens the fund it now shows.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Opens the fund page with code 170 plus the fund's inner code, stock
                        // code, name and market.
                        ActivityNavigator.moveToStockOrFundPlain(170,
                                stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views and is stored as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView fundName;//基金名称
        TextView manageDate;//管理日期
        TextView rate;//收益率
        TextView rateTip;//收益率说明
        LinearLayout titleLayout;
        RelativeLayout itemLayout;
        View dividerLine;//分隔线
    }

}
