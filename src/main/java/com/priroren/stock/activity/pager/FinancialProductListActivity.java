/*
 * Shows a list of wealth-management products in one of two modes, chosen by the type in the
 * incoming request: 0 for fixed-term products and 1 for floating-return products. onCreate builds
 * the views, reads the mode and then queues request 195 with a type that depends on the mode. The
 * response arrives in updateViewData, where it is parsed and checked, and bindProductList then
 * swaps in the matching product list and shows the footer. ProductAdapter draws each row from the
 * shared productList and reads requestType again to pick the rate layout and the screen that a tap
 * opens. The footer's shortage button appends the response's ended products to that same list.
 */
package com.priroren.stock.activity.pager;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FinacialProductData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.DateUtil;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财产品列表
 */
public class FinancialProductListActivity extends SystemBasicListActivity implements View.OnClickListener {
    /**
     * Footer row that holds the shortage button and the tips line. It is created in initViews,
     * attached in initFooter and kept hidden until a successful response is bound.
     */
    View footerView;
    private View shortageContainer, tipsContainer;
    private TextView shortageText, tipsText;
    private LayoutInflater inflater;
    /**
     * Rows drawn by the adapter. It holds whichever list the latest response supplied, so it
     * refers to that response's own list, and the shortage click appends to it in place.
     */
    private List<FinacialProductData> productList;
    private ProductAdapter adapter;
    /**
     * Latest parsed response. onClick reads its ended-product list, so bindProductList must have
     * set it first; the footer stays hidden until then.
     */
    private TradeLCBasicData productData;

    private PullToRefreshListView listView2;
    /**
     * 0 selects fixed-term products and 1 selects floating-return products; initData replaces this
     * default with the incoming type. With any other value refreshData sends nothing, no title is
     * set and bindProductList keeps the emptied old list.
     */
    private int requestType = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first, because initData uses listView2 and attaches footerView, both
        // created there.
        initViews();
        initData();
        // Runs after initData so that requestType already holds the incoming mode when the request
        // type is chosen.
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void refreshData() {
        // Both modes use request ID 195, which updateViewData handles; only the type differs, 45
        // for mode 0 and 42 for mode 1.
        if (requestType == 0) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(195);
            requestContext.setType(45);
            addRequestToRequestCache(requestContext);
        } else if (requestType == 1) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(195);
            requestContext.setType(42);
            addRequestToRequestCache(requestContext);
        }
    }

    private void initViews() {
        this.inflater = LayoutInflater.from(this);
        listView2 = (PullToRefreshListView) findViewById(R.id.dataListView);
        // 初始化footer
        footerView = inflater.inflate(R.layout.footer_product_list, null);
        shortageContainer = footerView.findViewById(R.id.footer_shortage_container);
        tipsContainer = footerView.findViewById(R.id.footer_tips_container);
        shortageText = (TextView) footerView.findViewById(R.id.tv_footer_shortage);
        tipsText = (TextView) footerView.findViewById(R.id.tv_footer_tips);
        // Only the shortage row listens for taps here; onClick tells it apart by view id.
        shortageContainer.setOnClickListener(this);
    }

    private void initData() {
        requestType = initRequest.getType();// 接收type判断是定期理财或结构性产品
        if (requestType == 0) {
            titleNameView.setText("定期理财");
        } else if (requestType == 1) {
            titleNameView.setText("浮动收益列表");
        }
        // The footer is hidden before it is added, so an empty list shows no footer until the
        // first response.
        initFooter();
        // Starts empty, so getCount returns 0 until a response is bound.
        productList = new ArrayList<FinacialProductData>();
        adapter = new ProductAdapter();
        listView2.setPullRefreshEnabled(true);
        // The adapter and divider go on listView, a field from the base class, while the
        // pull-refresh switch is set on listView2.
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    private void initFooter() {
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }

    @Override
    protected void updateViewData(int requestid, String value) {
        super.updateViewData(requestid, value);
        switch (requestid) {
            case 195:
                // The loading dialog closes before parsing, so it also closes for a response that
                // fails the check below.
                closeDialog(0);
                productData = FinancialResponseParser.parseProductOverview(value);
                // A response that fails the check leaves the current rows and the footer as they
                // were.
                if (TradeLcResultChecker.isLcSuccess(productData, this, null)) {
                    // Both accepted actions bind the same way: requestType decides which list is
                    // used, not the action. Any other action is ignored, and a null action would
                    // throw a NullPointerException on equals.
                    if (productData.getAction().equals("getregularnew")) {
                        // An exception while binding is only printed, and stopRefreshing is then
                        // skipped for this response.
                        try {
                            bindProductList(productData);
                            stopRefreshing();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (productData.getAction().equals("getstruct")) {
                        try {
                            bindProductList(productData);
                            stopRefreshing();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
                break;
        }
    }

    private void bindProductList(TradeLCBasicData data) {
        productData = data;
        // Clears the previous list in place before the reference is replaced. Because that list
        // belongs to the previous response, that response's list (including any ended products
        // appended by onClick) is emptied as well.
        if (productList != null) {
            productList.clear();
        }
        if (requestType == 0) {
            productList = data.getProductStartList();// 正常定期理财进行中列表
            // Only mode 0 offers the button that reveals sold-out products.
            shortageContainer.setVisibility(View.VISIBLE);
        } else if (requestType == 1) {
            productList = data.getProductList();
            shortageContainer.setVisibility(View.GONE);
        }
        // The footer becomes visible only here, which is what keeps the shortage button out of
        // reach until productData is set.
        footerView.setVisibility(View.VISIBLE);
        tipsContainer.setVisibility(View.GONE);
        // The adapter is notified for every response, so a null or empty list also clears the
        // rows already on screen.
        if (productList != null && productList.size() > 0) {
            stopRefreshing();
        }
        adapter.notifyDataSetChanged();
    }

    class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getItem and getView are never asked for a
            // position in it.
            return productList == null ? 0 : productList.size();
        }

        @Override
        public Object getItem(int position) {
            return productList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id; ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // every item is inflated anew, recycled views are not reused
            convertView = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_financial_product_list, null);
                holder.financialTitleContainer = (LinearLayout) convertView.findViewById(R.id.financial_title_container);
                holder.timerContainer = (LinearLayout) convertView.findViewById(R.id.timer_container);

                holder.timerTitle = (TextView) convertView.findViewById(R.id.tv_timer_title);
                holder.timer = (TextView) convertView.findViewById(R.id.tv_timer);
                holder.financialTitleCenter = (TextView) convertView.findViewById(R.id.tv_financial_title_center);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.titleTips = (TextView) convertView.findViewById(R.id.tv_title_tips);
                holder.annualRate = (TextView) convertView.findViewById(R.id.tv_annual_rate);
                holder.annualRateTag = (TextView) convertView.findViewById(R.id.tv_annual_rate_tag);
                holder.annualRatePlus = (TextView) convertView.findViewById(R.id.tv_annual_rate_plus);
                holder.unitContainer = convertView.findViewById(R.id.unit_container);
                holder.day = (TextView) convertView.findViewById(R.id.tv_day);
                holder.dayUnit = (TextView) convertView.findViewById(R.id.tv_day_unit);
                holder.least = (TextView) convertView.findViewById(R.id.tv_least);
                holder.dayTips = (TextView) convertView.findViewById(R.id.tv_day_tips);
                holder.leastTips = (TextView) convertView.findViewById(R.id.tv_least_tips);
                holder.titleRatioContainer = convertView.findViewById(R.id.title_ratio_container);
                holder.chartRatio = (TextView) convertView.findViewById(R.id.tv_chart_ratio);
                holder.recruitRatio = (TextView) convertView.findViewById(R.id.tv_recruit_ratio);
                holder.hotIcon = (ImageView) convertView.findViewById(R.id.iv_hot);

                holder.rightAnnualRate = convertView.findViewById(R.id.right_annual_rate);
                holder.separator = (TextView) convertView.findViewById(R.id.tv_separator);
                holder.annualRateRight = (TextView) convertView.findViewById(R.id.tv_annual_rate_right);
                holder.annualRateRightTag = (TextView) convertView.findViewById(R.id.tv_annual_rate_right_tag);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows whose category is "enddatas" show the centred title; all other rows hide it.
            if ("enddatas".equals(productList.get(position).getFinancalCategory())) {
                holder.financialTitleCenter.setVisibility(View.VISIBLE);
            } else {
                holder.financialTitleCenter.setVisibility(View.GONE);
            }

            // 标题判断定期与结构性产品列表
            if (requestType == 0) {
                holder.rightAnnualRate.setVisibility(View.GONE);
                holder.separator.setVisibility(View.GONE);
                // The profit badge appears only when tips text exists. mutate() gives this row's
                // background drawable its own state, so tinting it does not recolour the same
                // drawable in other rows.
                if (!StringUtils.isEmpty(productList.get(position).getProfitTips())) {
                    holder.annualRatePlus.setVisibility(View.VISIBLE);
                    ((GradientDrawable) holder.annualRatePlus.getBackground().mutate()).setColor(FinancialProductListActivity.this.getResColor(R.color.color_finacial_main));
                    holder.annualRatePlus.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_white));
                    holder.annualRatePlus.setText(productList.get(position).getProfitTips());
                } else {
                    holder.annualRatePlus.setVisibility(View.GONE);
                }
                holder.annualRate.setText(productList.get(position).getProfit());

            } else if (requestType == 1) {
                holder.annualRatePlus.setVisibility(View.GONE);
                holder.rightAnnualRate.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.VISIBLE);
                // Mode 1 shows a base rate on the left and a maximum rate on the right, joined by
                // the separator.
                holder.annualRate.setText(productList.get(position).getBaseprofit());
                holder.annualRateRight.setText(productList.get(position).getMaxprofit());
                // Type "101" joins the two rates with "或" on a rounded white-text badge, and "102"
                // joins them with a red "~". Other types leave the separator text as the layout
                // sets it.
                if ("101".equals(productList.get(position).getType())) {
                    holder.separator.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_white));
                    holder.separator.setText("或");
                    holder.separator.setBackgroundResource(R.drawable.shape_base_rounded);
                } else if ("102".equals(productList.get(position).getType())) {
                    holder.separator.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_financial_txt_red));
                    holder.separator.setText("~");
                }
            }

            // A full product ("1") is drawn in grey: the timer and progress area are hidden and
            // every rate, badge, term and minimum text is greyed.
            if ("1".equals(productList.get(position).getIsFull())) {
                holder.timerTitle.setVisibility(View.GONE);
                holder.timer.setVisibility(View.GONE);
                holder.chartRatio.setBackgroundColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
                holder.recruitRatio.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_second_text));
                holder.titleRatioContainer.setVisibility(View.GONE);
                holder.annualRate.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
                holder.annualRateTag.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
                holder.separator.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
                holder.annualRateRight.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
                holder.annualRateRightTag.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
                ((GradientDrawable) holder.annualRatePlus.getBackground().mutate()).setColor(FinancialProductListActivity.this.getResColor(R.color.color_financial_e6x));
                holder.annualRatePlus.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_financial_txt_aex));
                holder.day.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
                holder.least.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
            } else {
                // Newbuyflag "0" marks a newcomer-only product: the timer area shows that notice
                // in place of the progress bar, and the colour and date steps below are skipped.
                if ("0".equals(productList.get(position).getNewbuyflag())) {
                    holder.titleRatioContainer.setVisibility(View.GONE);
                    holder.timerContainer.setVisibility(View.VISIBLE);
                    holder.timerTitle.setText("仅限新手购买");
                } else {
                    holder.titleRatioContainer.setVisibility(View.VISIBLE);
                    holder.annualRate.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_finacial_main));
                    holder.annualRateTag.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_finacial_main));
                    holder.separator.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_finacial_main));
                    holder.annualRateRight.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_finacial_main));
                    holder.annualRateRightTag.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_finacial_main));
                    ((GradientDrawable) holder.annualRatePlus.getBackground().mutate()).setColor(FinancialProductListActivity.this.getResColor(R.color.color_finacial_main));
                    holder.annualRatePlus.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_white));
                    holder.day.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_first_text));
                    holder.least.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_financial_f17336));
                    // Start and end dates are parsed as epoch milliseconds and compared with the
                    // current time. Long.parseLong throws on null or non-numeric text, and nothing
                    // in getView catches it.
                    Long startTime = Long.parseLong(productList.get(position).getStartdate());
                    Long endTime = Long.parseLong(productList.get(position).getEnddate());
                    // Example: with start 1000, end 5000 and now 3000 the product is on sale, so
                    // the progress bar shows. The countdown text is still written into the timer
                    // area, which this branch hides.
                    if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() < endTime) {
                        holder.titleRatioContainer.setVisibility(View.VISIBLE);
                        holder.timerContainer.setVisibility(View.GONE);
                        holder.timerTitle.setText("距结束");
                        holder.timer.setText(DateUtil.formatCountdown(1, productList.get(position).getTimeTick().longValue()));
                    } else if (System.currentTimeMillis() >= startTime && StringUtils.isEmpty(productList.get(position).getBidtime())) {
                        holder.titleRatioContainer.setVisibility(View.VISIBLE);
                        holder.timerContainer.setVisibility(View.GONE);
                        holder.chartRatio.setBackgroundColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
                        holder.recruitRatio.setTextColor(FinancialProductListActivity.this.getResColor(R.color.color_gray_text));
                    } else {
                        // In the remaining cases, such as now 500, before start 1000, the bid time
                        // text replaces the progress bar.
                        holder.titleRatioContainer.setVisibility(View.GONE);
                        holder.timerContainer.setVisibility(View.VISIBLE);
                        holder.timerTitle.setText(productList.get(position).getBidtime());
                    }
                }

            }

            // 标签
            if ("1".equals(productList.get(position).getShowlabel())) {
                // Both values of showlabel hide the tag; only its background tint is set below.
                holder.titleTips.setVisibility(View.GONE);
            } else {
                holder.titleTips.setVisibility(View.GONE);
            }
            ((GradientDrawable) holder.titleTips.getBackground().mutate()).setColor(FinancialProductListActivity.this.getResColor(R.color.color_finacial_blue1));
            holder.title.setText(productList.get(position).getProductName());
            holder.day.setText(productList.get(position).getTimeLimit());
            holder.dayUnit.setText(productList.get(position).getTimeunit());
            holder.least.setText(productList.get(position).getToptitle());
            // The minimum-amount area shows only when the top title is non-empty. The text set
            // just above is set again here.
            if (!StringUtils.isEmpty(productList.get(position).getToptitle())) {
                holder.least.setText(productList.get(position).getToptitle());
                holder.unitContainer.setVisibility(View.VISIBLE);
            } else {
                holder.unitContainer.setVisibility(View.GONE);
            }
            holder.dayTips.setText(productList.get(position).getShowTimeLimit());

            // The remaining scale becomes the bar's layout weight, and the same value gives the
            // percentage label. For example, "35" yields weight 35.0 and "35%". Its share of the
            // row depends on the weights of its siblings, and Float.parseFloat throws on null or
            // non-numeric text.
            holder.chartRatio.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, Float.parseFloat(productList.get(position).getRemainScale())));
            holder.recruitRatio.setText(productList.get(position).getRemainScale() + "%");
            // The listener captures position and reads productList when tapped, so it opens the
            // row at that index in the list current at tap time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Both modes pass type 0 with the product's id and name; only the target
                    // screen differs, buying for mode 0 and float subscription for mode 1.
                    if (requestType == 0) {
                        ActivityRequestContext extras = new ActivityRequestContext();
                        extras.setType(0);
                        extras.setId(productList.get(position).getProductId());
                        extras.setTitle(productList.get(position).getProductName());
                        moveNextActivity(FinancialProductBuyActivity.class, extras);
                    } else if (requestType == 1) {
                        ActivityRequestContext extras = new ActivityRequestContext();
                        extras.setType(0);
                        extras.setId(productList.get(position).getProductId());
                        extras.setTitle(productList.get(position).getProductName());
                        moveNextActivity(FinancialFloatSubscribeActivity.class, extras);
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * @类描述：表示投资列表,各个统一类
     */
    class ViewHolder {
        LinearLayout financialTitleContainer; // 标题
        /**
         * In the branches for products that are not full, getView shows this timer area and
         * titleRatioContainer opposite each other, so a row shows either timing text or the
         * progress bar.
         */
        LinearLayout timerContainer;
        TextView timerTitle;
        TextView timer;
        TextView financialTitleCenter;
        TextView title;
        TextView titleTips;
        TextView annualRate; // 年利率
        TextView annualRateTag;
        TextView annualRatePlus;
        View unitContainer;
        TextView day;
        TextView dayUnit;
        TextView least;
        TextView dayTips;
        TextView leastTips;
        View titleRatioContainer;
        TextView chartRatio;// 比例
        TextView recruitRatio;
        ImageView hotIcon;

        View rightAnnualRate; // 长期年利率分割线右
        TextView separator;
        TextView annualRateRight;
        TextView annualRateRightTag;

    }

    @Override
    protected void onRefresh() {
        // A pull-to-refresh re-sends the same request, and its response replaces the list through
        // bindProductList.
        refreshData();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onItemClick2(int position) {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.footer_shortage_container: // 已抢光产品显示
                // Appends the ended products to the rows already shown. For example, 5 on-sale
                // products plus 3 ended products give 8 rows, and the tips text then cites 3.
                productList.addAll(productData.getProductEndList());
                adapter.notifyDataSetChanged();
                // Hiding the button stops the same ended products from being appended twice;
                // bindProductList shows it again for the next mode 0 response.
                shortageContainer.setVisibility(View.GONE);
                tipsContainer.setVisibility(View.GONE);
                tipsText.setText("只展示最近" + productData.getProductEndList().size() + "个近期已抢光产品");
                break;
        }
    }
}
