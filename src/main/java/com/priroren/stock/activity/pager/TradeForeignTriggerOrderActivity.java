/*
 * Shows a paged list of triggered conditional orders with a date-range and status filter. By
 * default the range runs from 3650 days ago to today, with status 0. The filter dialog reports
 * back through handler as message 1, which replaces startDate, endDate and onlyExecuted and
 * reloads from page 1. refreshData queues request 536 with the current page and filter.
 * updateViewData parses the reply, then replaces or extends orderList. refreshList recomputes
 * which rows start a new day and redraws the adapter, which reads orderList directly.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.TradeForeignTriggerOrderData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.TimeConditionDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 已触发条件单
 */
public class TradeForeignTriggerOrderActivity extends SystemBasicListActivity {

    /**
     * Hidden at the start of every 536 reply and shown again only when page 1 comes back with no
     * rows.
     */
    private LinearLayout emptyLayout;
    private TextView emptyText;
    // 日期范围筛选
    private RelativeLayout dateRangeLayout;
    private TextView startDateText;
    private TextView endDateText;
    private TextView undoText;
    private ImageView closeDateButton;
    /**
     * Compact yyyyMMdd strings sent with the request. The filter handler overwrites them with
     * whatever the dialog's bundle holds.
     */
    private String startDate;
    private String endDate;
    /**
     * Rebuilt on every resetDateRange and then moved back in time, so it only holds today until
     * the shift.
     */
    private Calendar calendar;

    private OrderListAdapter orderAdapter;

    /**
     * Reassigned wholesale when page 1 arrives. The adapter reads this field on each call rather
     * than keeping its own copy.
     */
    private List<TradeForeignTriggerOrderData.OrdlistBean> orderList = new ArrayList<>();

    /**
     * Page numbers start at 1. Refresh, filter changes and closing the date bar reset it to 1, and
     * load-more increments it before the request.
     */
    private int curPage = 1;

    /**
     * Sent as the request type. The handler labels 1 as 触发成功, 2 as 触发失败 and 0 as 全部.
     */
    private int onlyExecuted = 0;


    @Override
    protected void setLayout() {
        setContentView(R.layout.foreign_trade_conditions_history);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initList, because initList and resetDateRange write to views
        // that initViews binds.
        super.onCreate(savedInstanceState);

        initViews();
        initList();

        // First load uses page 1 and the default range set by resetDateRange in initList.
        refreshData();
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        emptyLayout = (LinearLayout) findViewById(R.id.emptyview);
        emptyText = (TextView) findViewById(R.id.emptytext);
        // 日期筛选条件
        dateRangeLayout = (RelativeLayout) findViewById(R.id.entrustDateLayout);
        startDateText = (TextView) findViewById(R.id.startDateTip);
        endDateText = (TextView) findViewById(R.id.endDateTip);
        closeDateButton = (ImageView) findViewById(R.id.closeDateTip);
        undoText = (TextView) findViewById(R.id.undoEntrustText);

    }

    /**
     * 初始化列表
     */

    private void initList() {

        // Both modes set the same title, and any other mode value leaves the title as it was.
        if (ForeignTradeHelper.positionMode == 0) {
            titleNameView.setText("已触发条件单");
        } else if (ForeignTradeHelper.positionMode == 1) {
            titleNameView.setText("已触发条件单");
        }
        emptyText.setText("暂无触发记录~");

        // The close button and the header button share one listener, which dispatches on view id.
        closeDateButton.setOnClickListener(clickListener);

        // The base screen's header button is reused as the entry point to the filter dialog.
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText("筛选");
        talkText.setTextColor(getResColor(R.color.color_first_text));
        talkBtn.setOnClickListener(clickListener);

        View footerView = findViewById(R.id.pull_to_load_footer_content);
        footerView.setBackgroundColor(getResColor(R.color.color_main_bg));
        listView.setDivider(getBasicDrawable(R.drawable.divider_color_order_list));
        // ListView divider height is in pixels, so the gap between rows is 30 px rather than 30
        // dp.
        listView.setDividerHeight(30);

        // Sets the default range and status before the first refreshData call in onCreate.
        resetDateRange();
        orderAdapter = new OrderListAdapter(this);
        listView.setAdapter(orderAdapter);
    }


    /**
     * 重置日期范围
     */
    private void resetDateRange() {
        calendar = Calendar.getInstance();
        // Today's date is read before the calendar is shifted, so endDate is today and startDate
        // is 3650 days earlier.
        endDate = getTodayDateString();

        calendar.add(Calendar.DATE, -3650);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        startDate = formatter.format(calendar.getTime());
        // Hyphens are stripped to the compact form the request uses; for example, year-03-05
        // becomes year0305.
        if (startDate != null)
            startDate = startDate.replace("-", "");
        if (endDate != null)
            endDate = endDate.replace("-", "");

        // Blank labels are what the filter dialog receives next time it opens after a reset.
        startDateText.setText("");
        endDateText.setText("");
        onlyExecuted = 0;
    }

    // 当前日历日期，格式 yyyy-MM-dd
    private String getTodayDateString() {
        // Calendar.MONTH is zero-based, hence the +1. For example, month index 2 becomes "03", and
        // day 5 becomes "05".
        StringBuffer sf = new StringBuffer().append(calendar.get(Calendar.YEAR))
                .append("-")
                .append(padTwoDigits(calendar.get(Calendar.MONTH) + 1))
                .append("-")
                .append(padTwoDigits(calendar.get(Calendar.DATE)));
        return sf.toString();
    }

    private String padTwoDigits(int number) {
        // 7 becomes "07" and 12 stays "12". Only the month and day, both positive, pass through
        // here.
        return (number < 10) ? "0" + number : "" + number;
    }


    @Override
    protected void refreshData() {
        // When the range check fails, a toast is shown and no request is queued.
        if (!StringUtils.isValidDateRange(startDate, endDate)) {
            ToastTool.showToast("开始日期不能大于结束日期");
        } else {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            // Both modes use request id 536, which is the only id updateViewData acts on.
            if (ForeignTradeHelper.positionMode == 0) {
                requestContext.setRequestID(536);
            } else if (ForeignTradeHelper.positionMode == 1) {
                requestContext.setRequestID(536);
            }

            requestContext.setStartDate(startDate);
            requestContext.setEndDate(endDate);
            requestContext.setCurPage(curPage);
            requestContext.setType(onlyExecuted);

            // The reply comes back through updateViewData with this request id.
            addRequestToRequestCache(requestContext);
        }
    }

    @Override
    protected void onRefresh() {
        // Resetting to page 1 makes the reply replace orderList instead of appending to it.
        curPage = 1;
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        curPage++;
        refreshData();

    }

    @Override
    protected void onItemClick2(int index) {

    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        if (requestId == 536) {
            // Hidden first; the page-1 branch below decides whether to show it again.
            emptyLayout.setVisibility(View.GONE);
            // When handleBasicResult returns true, the rest of this block is skipped and orderList
            // stays as it was.
            if (!ForeignTradeHelper.handleBasicResult(ForeignTradeParser.parseTradeBasic(result), this, null)) {
                TradeForeignTriggerOrderData entrustData = CommonResponseParser.fromJsonDecoded(result, TradeForeignTriggerOrderData.class);
                // Defaults to an empty list, so a missing body or missing ordlist is treated as a
                // page with no rows.
                List<TradeForeignTriggerOrderData.OrdlistBean> entrustStockList = new ArrayList<>();
                if(entrustData!= null && entrustData.getOrdlist() != null) {
                    entrustStockList = entrustData.getOrdlist();
                }
                // An empty page on any page number stops further load-more.
                if (entrustStockList == null || entrustStockList.size() == 0) {
                    stopLoadMore();
                }
                if (curPage > 1) {
                    // Later pages append to the existing rows. Page 1 replaces the list wholesale
                    // and re-enables load-more when it has rows.
                    orderList.addAll(entrustStockList);
                } else {
                    if (entrustStockList == null || entrustStockList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        enableLoadMore();
                    }
                    // The parsed list is adopted as is, and later pages are added into this same
                    // list object.
                    orderList = entrustStockList;
                }
                refreshList();
            }
        }
    }

    public void refreshList() {
        stopRefreshing();// 停止刷新
        // 计算是否显示日期
        orderList = markShowDate(orderList);
        orderAdapter.notifyDataSetChanged();
        // Only page 1 scrolls back to the top; load-more keeps the current scroll position.
        if (curPage == 1) {
            listView.setSelection(0);
        }
    }

    // 计算是否显示日期
    private List<TradeForeignTriggerOrderData.OrdlistBean> markShowDate(
            List<TradeForeignTriggerOrderData.OrdlistBean> entrustStockList) {
        // An empty list is returned untouched.
        if (entrustStockList.size() >= 1) {
            String showTime = "";
            if (!StringUtils.isEmpty(entrustStockList.get(0).getChangeDate())) {
                // The regex removes whitespace followed by an hh:mm time, so "day 09:15" and "day
                // 14:40" both reduce to "day" and compare equal.
                showTime = entrustStockList.get(0).getChangeDate().replaceAll("\\s+\\d+:\\d+", "");
            }
            // Row 0 matches its own date and is set to false here, then forced to true below. Rows
            // with an empty changeDate keep their old flag and do not move showTime.
            for (int i = 0; i < entrustStockList.size(); i++) {
                if (!StringUtils.isEmpty(entrustStockList.get(i).getChangeDate())) {
                    if (showTime.equals(entrustStockList.get(i).getChangeDate().replaceAll("\\s+\\d+:\\d+", ""))) {
                        entrustStockList.get(i).setShowDate(false);
                    } else {
                        showTime = entrustStockList.get(i).getChangeDate().replaceAll("\\s+\\d+:\\d+", "");
                        entrustStockList.get(i).setShowDate(true);
                    }
                }
            }
            // The first row always shows a date header, whatever the loop decided.
            entrustStockList.get(0).setShowDate(true);
        }
        return entrustStockList;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO agent before the click is handled.
            VdsAgent.onClick(this, v);
            try {
                switch (v.getId()) {
                    case R.id.talkBtn:
                        // The dialog gets the handler, the current status and the displayed date
                        // labels; the handler acts only on message what 1.
                        TimeConditionDialog dialog = new TimeConditionDialog(TradeForeignTriggerOrderActivity.this, handler,
                                "筛选", onlyExecuted, startDateText.getText().toString(), endDateText.getText().toString());
                        // Dialog instances are shown through VdsAgent so the analytics agent
                        // records the dialog.
                        if (dialog instanceof Dialog) {
                            VdsAgent.showDialog(dialog);
                        } else {
                            dialog.show();
                        }
                        break;
                    case R.id.closeDateTip:
                        // Hides the date bar, restores the default range and status, and reloads
                        // from page 1.
                        dateRangeLayout.setVisibility(View.GONE);
                        resetDateRange();
                        curPage = 1;
                        refreshData();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Exceptions are only printed, so a failing click leaves the screen unchanged.
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * The Handler is created in a field initializer, so it binds to the looper of the thread that
     * builds the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    // Expected bundle keys are startDate, endDate, onlyexe, startDateText and
                    // endDateText. A missing onlyexe reads as 0, which means all.
                    startDate = bundle.getString("startDate");
                    endDate = bundle.getString("endDate");
                    onlyExecuted = bundle.getInt("onlyexe");
                    startDateText.setText(bundle.getString("startDateText"));
                    endDateText.setText(bundle.getString("endDateText"));
                    dateRangeLayout.setVisibility(View.VISIBLE);
                    // Values other than 0, 1 and 2 leave the previous label text.
                    if (onlyExecuted == 1) {
                        undoText.setText("触发成功");
                    } else if (onlyExecuted == 2) {
                        undoText.setText("触发失败");
                    } else if (onlyExecuted == 0) {
                        undoText.setText("全部");
                    }
                    // A new filter always restarts from page 1.
                    curPage = 1;
                    refreshData();
                    break;

            }
        }
    };


    private class OrderListAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 动态布局映射

        public OrderListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return orderList != null ? orderList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0, so rows must be looked up in orderList
            // by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            try {
                // Recycled views carry their ViewHolder as the tag, set when the view was first
                // inflated.
                if (view != null) {
                    holder = (ViewHolder) view.getTag();
                } else {
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.item_foreign_trade_conditions_list, null);

                    holder.topLine = view.findViewById(R.id.topLine);
                    holder.entrustNum = (TextView) view.findViewById(R.id.entrustNum);
                    holder.entrustPrice = (TextView) view.findViewById(R.id.entrustPrice);
                    holder.operateTip = (TextView) view.findViewById(R.id.operateTip);
                    holder.stockName = (TextView) view.findViewById(R.id.stockName);
                    holder.statusText = (TextView) view.findViewById(R.id.status);
                    holder.stockCode = (TextView) view.findViewById(R.id.stockCode);
                    holder.dealNum = (TextView) view.findViewById(R.id.dealNum);
                    holder.orderStatus = (TextView) view.findViewById(R.id.orderStatus);

                    holder.orderName = (TextView) view.findViewById(R.id.orderName);
                    holder.stockLayout = (LinearLayout) view.findViewById(R.id.stockLayout);
                    holder.topTimeView = view.findViewById(R.id.top_time_view);
                    holder.splitLayout = (LinearLayout) view.findViewById(R.id.splitLayout);
                    holder.splitTimeText = (TextView) view.findViewById(R.id.tvSplitTime);
                    holder.failureInfoLayout = (LinearLayout) view.findViewById(R.id.failure_info_llayout);
                    holder.entrustPriceTip = (TextView) view.findViewById(R.id.entrustPriceTip);
                    holder.entrustNumTip = (TextView) view.findViewById(R.id.entrustNumTip);

                    holder.operateStateTip = (TextView) view.findViewById(R.id.operateStateTip);
                    holder.marketNullImage = (ImageView) view.findViewById(R.id.marketNull);
                    view.setTag(holder);
                }

                // Only the first row shows the top line; every other row shows the top time spacer
                // instead.
                if (position == 0) {
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.topTimeView.setVisibility(View.GONE);

                } else {
                    holder.topLine.setVisibility(View.GONE);
                    holder.topTimeView.setVisibility(View.VISIBLE);
                }
                final TradeForeignTriggerOrderData.OrdlistBean entrustStock = orderList.get(position);
                holder.stockName.setText(entrustStock.getStockName());
                // The size is picked from the name's length, and the code line uses the same
                // name-based size so both lines match.
                holder.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.pickSizeByLength(entrustStock.getStockName(), 12, 16, 6));
                holder.stockCode.setText("(" + entrustStock.getSymbol() + ")");
                holder.stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockFormatter.pickSizeByLength(entrustStock.getStockName(), 12, 16, 6));


                // A new listener is attached on every bind, capturing this row's order. Tapping
                // the name or the code opens that stock with its market converted to an id.
                holder.stockName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(entrustStock.getMarket()), entrustStock.getInnerCode(),
                                entrustStock.getSymbol(), entrustStock.getStockName(), entrustStock.getMarket());
                    }
                });
                holder.stockCode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(entrustStock.getMarket()), entrustStock.getInnerCode(),
                                entrustStock.getSymbol(), entrustStock.getStockName(), entrustStock.getMarket());
                    }
                });

                holder.operateTip.setText(entrustStock.getBsName());
                // Only B and S change the background, so other values keep whatever colour the
                // recycled view had.
                if ("B".equals(entrustStock.getBsType())) {
                    holder.operateTip.setBackgroundColor(getResColor(R.color.C12));
                } else if ("S".equals(entrustStock.getBsType())) {
                    holder.operateTip.setBackgroundColor(getResColor(R.color.C13));
                }

                holder.orderStatus.setText(entrustStock.getContitionStatusName());
                // Status "3" uses C4, "1" uses C13, and every other value, null included, uses
                // C12.
                if ("3".equals(entrustStock.getConditionStatus())) {
                    holder.orderStatus.setTextColor(getResColor(R.color.C4));
                } else {
                    if ("1".equals(entrustStock.getConditionStatus())) {
                        holder.orderStatus.setTextColor(getResColor(R.color.C13));
                    } else {
                        holder.orderStatus.setTextColor(getResColor(R.color.C12));
                    }
                }
                holder.orderName.setText(entrustStock.getTypeName());
                holder.entrustPrice.setText(entrustStock.getChangeprice());
                holder.entrustNum.setText(entrustStock.getChangeqty());
                // The failure note shows only for status "2" with a non-empty note.
                if ("2".equals(entrustStock.getConditionStatus()) && !StringUtils.isEmpty(entrustStock.getNote())) {
                    holder.failureInfoLayout.setVisibility(View.VISIBLE);
                    holder.statusText.setText(entrustStock.getNote());
                } else {
                    holder.failureInfoLayout.setVisibility(View.GONE);
                }

                // The day header is driven by the flag that markShowDate set, and shows the date
                // with the time stripped.
                if (entrustStock.isShowDate()) {
                    holder.splitLayout.setVisibility(View.VISIBLE);
                    holder.splitTimeText.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(entrustStock.getChangeDate())) {
                        holder.splitTimeText.setText(entrustStock.getChangeDate().replaceAll("\\s+\\d+:\\d+", ""));
                    }
                } else {
                    holder.splitLayout.setVisibility(View.GONE);
                    holder.splitTimeText.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Binding errors are printed and the possibly half-filled view is still returned.
                ThrowableExtension.printStackTrace(e);
            }
            return view;
        }

    }

    /**
     * Caches one row's child views; it is stored as the view tag so recycled rows skip
     * findViewById.
     */
    public final class ViewHolder {
        View topLine;
        TextView operateTip;
        TextView stockName;
        TextView entrustPrice;
        TextView entrustNum;
        TextView statusText;
        TextView stockCode;
        TextView dealNum;
        TextView orderStatus;
        TextView orderName;
        LinearLayout stockLayout;
        View topTimeView;
        LinearLayout splitLayout;
        TextView splitTimeText;
        TextView entrustPriceTip;
        TextView entrustNumTip;
        LinearLayout failureInfoLayout;
        TextView operateStateTip;
        ImageView marketNullImage;
    }
}
