/*
 * Shows the simulated fund portfolios of the user whose id comes in initRequest, and reloads them
 * each time the screen resumes. onCreate finds the views and sets up the title bar. onResume and
 * pull-to-refresh then queue request 331, with the token and user id, through the base class
 * request cache. The reply arrives in updateViewData, which either fills portfolioItems and shows
 * the list or shows the empty layout. The adapter reads the portfolioItems field on every call, so
 * new data reaches the screen by replacing that list and calling notifyDataSetChanged. The
 * title-bar button creates a portfolio only on the signed-in user's own page and while fewer than
 * five exist; the second condition is kept as a Boolean tag on titleShareBtn.
 */
package com.priroren.stock.activity.pager;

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
import com.priroren.stock.data.entity.FundAuthVirtualResponse;
import com.priroren.stock.data.entity.FundPortfolioItem;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金模拟组合列表页面
 */
public class FundAuthVirtualListActivity extends SystemBasicListActivity implements View.OnClickListener {
    
    /**
     * Set in findViews and used by the adapter to inflate every row, so findViews must run before
     * the list first draws.
     */
    private LayoutInflater inflater;

    /**
     * 标题栏右侧文字
     */
    private TextView titleRight;
    /**
     * 标题栏右侧图标
     */
    private ImageView rightIcon;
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
     * 无数据布局
     */
    private View noFoundContainer;
    /**
     * 无数据文字
     */
    private TextView noFoundText;
    /**
     * tab容器
     */
    private View tabContainer;
    /**
     * 基金数据集合
     */
    private List<FundPortfolioItem> portfolioItems;
    /**
     * 基金组合适配器
     */
    private PortfolioAdapter listAdapter;
    /**
     * Portfolio id from the launching request; it is passed to the create screen and to each row's
     * click target.
     */
    private String portfolioId;
    /**
     * 1 when the page belongs to the signed-in user, otherwise 0; it decides both whether the
     * create button is shown and whether its click does anything.
     */
    private int canCreate;
    /**
     * User id from the launching request, sent with each row click.
     */
    private String userId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_clear_record);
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
        // Reloading on every resume means the list is fetched again after returning from the
        // create or detail screens opened from this page.
        refreshData();
    }
    
    @Override
    protected void refreshData() {
        // 请求数据
        requestAccountData();
    }

    @Override
    protected void onRefresh(){
        refreshData();
    }
    
    /**
     * Left empty: the request sends no page number, so each reply replaces the whole list.
     */
    @Override
    protected void onLoadMore(){
    }
    
    /**
     * 获取账户数据
     */
    private void requestAccountData() {
        // 请求数据
        List<KeyValueData> pairs = new ArrayList<KeyValueData>();
        // Sends the stored login token and the user id from the launching request; updateViewData
        // matches the reply by id 331.
        pairs.add(new KeyValueData("usertoken", UserManager.getToken()));
        pairs.add(new KeyValueData("userId", initRequest.getUserId()));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(331);
        request.setKeyValueDatas(pairs);
        // Only queued through the base class; the response comes back later in updateViewData, not
        // here.
        addRequestToRequestCache(request);
    }

    /**
     * 找控件
     */
    private void findViews() {
        
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);

        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        inflater = LayoutInflater.from(FundAuthVirtualListActivity.this);
        
        tabContainer = findViewById(R.id.tab_container);
        
        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);

        // 设置监听
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
    }
    
    /**
     * 初始化界面数据
     */
    private void initViewData() {
        titleName.setText("基金模拟");
        // 暂时无数据时的文案设计
        noFoundText.setText("暂时无基金模拟组合数据");

        portfolioId = initRequest.getId();
        this.userId = initRequest.getUserId();

        // Only the signed-in user's own page may create portfolios; for example, opening another
        // user's id gives canCreate 0 and hides the button.
        if (UserManager.isCurrentUser(initRequest.getUserId())) {
            canCreate = 1;
        } else {
            canCreate = 0;
        }
        
        // 当前用户可创建组合
        if (canCreate == 1) {
            // 显示文字信息
            titleRight.setText("创建组合");
            titleRight.setVisibility(View.VISIBLE);
            // 设置文字颜色
            titleRight.setTextColor(getResColor(R.color.fund_operate_blue));
            // 隐藏图标
            rightIcon.setVisibility(View.GONE);
            // 右上角按钮显示
            titleShareBtn.setVisibility(View.VISIBLE);
        } else {
            // 右上角按钮隐藏
            titleShareBtn.setVisibility(View.GONE);
        }
        // 标记是否可点击  
        titleShareBtn.setTag(true);
        // 隐藏tab
        tabContainer.setVisibility(View.GONE);
        // 初始化集合
        portfolioItems = new ArrayList<FundPortfolioItem>();
        // The list starts empty and the share button's tag starts true, so creating works until a
        // reply reports five or more portfolios.
        listAdapter = new PortfolioAdapter();
        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(listAdapter);          
    }

    /**
     * 处理请求返回的数据
     */
    @Override
    protected void updateViewData(int requestID, String ret) {
        // Only request 331 is handled. A reply that cannot be parsed returns early and leaves the
        // previous list on screen.
        if (requestID == 331) {
            stopLoadMore();
            FundAuthVirtualResponse data = CommonResponseParser.fromJson2(ret, FundAuthVirtualResponse.class);
            if (null == data) {
                return;
            }
            // Null or empty account data counts as no data: the list is cleared, the create button
            // is marked usable again, and the empty layout replaces the list.
            if (null != data.getAccountData() && data.getAccountData().size() > 0) {
                // 有数据的情况下展示列表
                showAccountData(data);
            } else {
                // 无数据
                portfolioItems.clear();
                // 标记可点击
                titleShareBtn.setTag(true);
                titleRight.setTextColor(getResColor(R.color.fund_operate_blue));
                refreshListView.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                stopLoadMore();
            }
            // Runs after both branches so the adapter recounts after the list was replaced or
            // cleared.
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 有数据的情况下展示列表
     */
    private void showAccountData(FundAuthVirtualResponse data) {
        // 列表布局
        refreshListView.setVisibility(View.VISIBLE);
        // 无数据布局
        noFoundContainer.setVisibility(View.GONE);
        // 获取基金组合数据源
        portfolioItems = data.getAccountData();
        // 控制右上角展示
        if (portfolioItems.size() >= 5) {
            // 设置字体颜色
            titleRight.setTextColor(getResColor(R.color.color_first_text));
            // 标记不能点击
            titleShareBtn.setTag(false);
        } else {
            // 标记可点击
            titleShareBtn.setTag(true);
            // 设置蓝色
            titleRight.setTextColor(getResColor(R.color.fund_operate_blue));
        }
        // 更新列表数据
        listAdapter.notifyDataSetChanged();
        // Returns to the first portfolio after each load, because the replaced list may differ
        // from what was scrolled before.
        listView.smoothScrollToPosition(0);
        stopLoadMore();
    }

    @Override
    protected void onItemClick2(int position) {
        
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the instrumentation agent before handling it.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        } else if (id == R.id.fund_titleShareBtn) {
            // 可点击状态下执行点击事件
            if (!(boolean) titleShareBtn.getTag()) {
                // The tag turns false once a reply lists five or more portfolios; for example,
                // with 5 this toast shows and nothing opens, while with 4 the create screen opens.
                ToastTool.showToast("基金组合已达上限");
            } else {
                // 当前用户可创建组合
                if (canCreate == 1) {
                    // Opens the edit screen in mode 1 for this portfolio id. canCreate is checked
                    // again because the tag is set to true on other users' pages too.
                    FundNavigator.openPortfolioEdit(1, portfolioId, "", null);
                }
            }
        }
    }

    /**
     * Holds a row's child views so a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    class ViewHolder {
        View dataContainer;
        View anchorBlank;
        TextView titleText;
        TextView leftTitle1;
        TextView left1;
        TextView left2;
        TextView left3;
        TextView emptyText;
    }

    /**
     * Binds each FundPortfolioItem to a row; the count is zero while portfolioItems is null.
     */
    class PortfolioAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return portfolioItems == null ? 0 : portfolioItems.size();
        }

        @Override
        public Object getItem(int position) {
            return portfolioItems.get(position);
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
                convertView = inflater.inflate(R.layout.item_fund_auth_virtual, null);
                holder.dataContainer = convertView.findViewById(R.id.data_container);
                holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);

                holder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
                holder.left1 = (TextView) convertView.findViewById(R.id.tv_left1);
                holder.left2 = (TextView) convertView.findViewById(R.id.tv_left2);
                holder.left3 = (TextView) convertView.findViewById(R.id.tv_left3);

                holder.emptyText = (TextView) convertView.findViewById(R.id.tv_no_found);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 填充数据
            final FundPortfolioItem item = portfolioItems.get(position);

            
            // 判断标题长度调整字号
            if (!StringUtils.isEmpty(item.getTitle()) && item.getTitle().length() >= 9) {
                // Titles of 9 or more characters use 15sp; for example, an 8-character title stays
                // at 17sp. A null or empty title also takes the 17sp branch.
                holder.titleText.setTextSize(15);
            } else {
                holder.titleText.setTextSize(17);
            }
            holder.titleText.setText(item.getTitle());

            // 数字字体调整
            holder.leftTitle1.setText(item.getDicInfo().get(0).getKey());
            // Each item is expected to carry at least three dicInfo entries. Entry 0 gives the
            // caption and a normalized percent whose "%" is sized 12. Entries 1 and 2 show as "key
            // value" with the value part colored.
            holder.left1.setText(StockFormatter.sizeSpanFirstMatch(StockFormatter.normalizePercent(item.getDicInfo().get(0).getValue()), "%", 12));
            holder.left2.setText(StockFormatter.colorSpanIfContains(item.getDicInfo().get(1).getKey() + " " + item.getDicInfo().get(1).getValue(), item.getDicInfo().get(1).getValue(), R.color.color_first_text));
            holder.left3.setText(StockFormatter.colorSpanIfContains(item.getDicInfo().get(2).getKey() + " " + item.getDicInfo().get(2).getValue(), item.getDicInfo().get(2).getValue(), R.color.color_first_text));
            
            // 添加点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A new listener is set on every bind, so a recycled row always opens the fund
                    // id of the item it currently shows, together with the page's portfolio and
                    // user ids.
                    FundNavigator.openAuthOrPortfolio(portfolioId, userId, item.getfID());
                }
            });
            return convertView;
        }
    }

}
