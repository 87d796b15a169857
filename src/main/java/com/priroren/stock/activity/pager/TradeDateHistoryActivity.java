/*
 * Shows one account's trade or order records, for the current day or for a chosen date range, in a
 * list screen. onCreate reads the query type, account kind and request id from initRequest, sets
 * default dates and the background, and, for non-real accounts, sends the first request through
 * requestData. Date picks go from dateClickListener through the handler to the picker built in
 * onCreateDialog, and come back into onDatePicked. onDatePicked stores compact yyyyMMdd strings,
 * which requestData sends. Replies arrive in updateViewData, which parses them into historyList
 * through setHistoryData or appendHistoryData, and DateHistoryAdapter draws each row with labels
 * chosen by type.
 */
package com.priroren.stock.activity.pager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.OrderFormatter;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.entity.HistoryData;
import com.priroren.stock.data.resolver.impl.TradeDataResolver;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.StockInfoLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 历史查询的二级界面
 */

public class TradeDateHistoryActivity extends SystemBasicListActivity {

    private DateHistoryAdapter adapter;
    private LinearLayout mainLayout;// 整体布局

    private RelativeLayout dateLayout;// 日期选择区域
    private LinearLayout startLayout, endLayout;// 开始、结束日期整体布
    private TextView startDate, endDate;// 开始、结束日期View
    /**
     * The text views hold yyyy-MM-dd for display; these fields hold the same dates without dashes,
     * e.g. 20240305, and are what requestData sends for history queries.
     */
    private String startDateStr, endDateStr;// 开始、结束日期

    /**
     * Today's calendar, taken once in onCreate; every default date and the picker fallback come
     * from it.
     */
    private Calendar c;
    /**
     * Date handed to the next picker, written by dateClickListener and read by onCreateDialog;
     * month here is zero-based as DatePickerDialog expects, unlike the one-based month used by
     * onDatePicked and getSpecialDate. Being static, these are shared by every instance of this
     * screen.
     */
    private static int year, month, day;

    /**
     * Rows read by the adapter; setHistoryData swaps in the parsed list itself, so later appends
     * go into that list.
     */
    private List<HistoryData> historyList = new ArrayList<HistoryData>();

    private int currentDateClick = -1;// 当前点击的日期View（1代表当前选中的是起始日期，2代表当前选中的是结束日期）

    private int type = -1;// 1当日成交、2当日委托、3历史成交、4历史委托

    private int userTradeType = -1;// 当前的登录类型(0实盘,1模拟盘,2奖励盘)

    private int cursor = 0;// 当前查询的起始位置
    /**
     * Page sent with history requests 110 and 111; reset to 1 on refresh or a new date and raised
     * by onLoadMore.
     */
    private int pageNo = 1;// 当前页
    /**
     * Cleared on every date-layout click and set after the first accepted pick, so each opened
     * picker triggers at most one reload.
     */
    private boolean isSelect = false;// 日期是否选择过
    private String id;// 请求id

    private String[] tradeTypeNames = new String[]{"实盘", "模拟盘", "奖励盘"};


    @Override
    protected void setLayout() {
        setContentView(R.layout.tradedatehistory);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // type and userTradeType stay fixed for the life of the screen, so every branch below and
        // every adapter row take the same case.
        type = initRequest.getType();
        userTradeType = initRequest.getUserTradeType();
        id = initRequest.getId();

        // userTradeType indexes tradeTypeNames directly, so it must be 0, 1 or 2 here; any other value
        // from the request throws before the rest of setup runs.
        titleNameView.setText(tradeTypeNames[userTradeType] + initRequest.getTitle());

        listView.setDividerHeight(0);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        dateLayout = (RelativeLayout) findViewById(R.id.dateLayout);
        startLayout = (LinearLayout) findViewById(R.id.startLayout);
        endLayout = (LinearLayout) findViewById(R.id.endLayout);
        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);

        c = Calendar.getInstance();

        startLayout.setOnClickListener(dateClickListener);
        endLayout.setOnClickListener(dateClickListener);

        startDate.setText("--");
        // The end date always defaults to today, as yyyy-MM-dd.
        endDate.setText(getEndDate());

        // Same-day queries need no range, so the date bar is hidden; a simulated account also gets
        // no load-more for them.
        if (type == 1 || type == 2) {//当日委托、当日成交
            if (userTradeType == 1) {
                stopLoadMore();//模拟盘停止加载更多
            }

            dateLayout.setVisibility(View.GONE);
        } else {
            // History queries start with empty compact dates; a simulated account keeps them empty
            // with -- as its shown start, while real and reward accounts get a one-month default
            // below.
            startDateStr = "";
            endDateStr = "";
            if (userTradeType == 0 || userTradeType == 2) {
                // These locals shadow the static picker fields and use a one-based month, so the
                // statics stay untouched.
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                // Moves the start back one calendar month. January wraps to December of the
                // previous year, so 2024-01-15 becomes 2023-12-15. The day is capped at that
                // month's length, so a start like 03-31 becomes 02-28 or 02-29.
                if (month - 1 <= 0) {
                    month = 12;
                    year = year - 1;
                } else {
                    month = month - 1;
                }
                // prev is set to the first of the target month only to read that month's length;
                // month - 1 turns it back into Calendar's zero-based month.
                Calendar prev = Calendar.getInstance();
                prev.clear();
                prev.set(year, month - 1, 1);
                day = Math.min(day, prev.getActualMaximum(Calendar.DAY_OF_MONTH));
                startDate.setText(getSpecialDate(year, month, day));//默认开始：结束时间前一个月

                // The compact strings come from the shown text, e.g. 2024-02-15 becomes 20240215.
                startDateStr = startDate.getText().toString();
                endDateStr = endDate.getText().toString();
                if (startDateStr != null) {
                    startDateStr = startDateStr.replace("-", "");
                }

                if (endDateStr != null) {
                    endDateStr = endDateStr.replace("-", "");
                }
            }
            dateLayout.setVisibility(View.VISIBLE);
        }

        // Real accounts get their own background and send no request from onCreate; other accounts
        // use the main background and request the first page at once.
        if (userTradeType == 0) {//实盘
            //背景颜色设置
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_real_bg));
            refreshListView.setBackgroundColor(getResColor(R.color.color_real_bg));
            listView.setBackgroundColor(getResColor(R.color.color_real_bg));
            mainLayout.setBackgroundColor(getResColor(R.color.color_real_bg));
        } else {
            //背景颜色设置
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_main_bg));
            refreshListView.setBackgroundColor(getResColor(R.color.color_main_bg));
            listView.setBackgroundColor(getResColor(R.color.color_main_bg));
            mainLayout.setBackgroundColor(getResColor(R.color.color_main_bg));

            requestData(type);

        }

        // The adapter is attached last; it reads historyList and the fields set above each time a
        // row is drawn.
        adapter = new DateHistoryAdapter(this);

        listView.setAdapter(adapter);
    }

    /**
     * 设置默认显示当前日期
     */
    private String getEndDate() {
        // Formats the calendar captured in onCreate; Calendar.MONTH is zero-based, hence the +1,
        // so a March 5 date gives 2024-03-05.
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH) + 1;
        final int day = c.get(Calendar.DAY_OF_MONTH);
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-").append(padZero(month)).append("-")
                .append(padZero(day));

        return sb.toString();
    }

    /**
     * Builds yyyy-MM-dd from a one-based month, e.g. (2024, 3, 5) gives 2024-03-05.
     */
    private String getSpecialDate(final int year, final int month, final int day) {
        final int year1 = year;
        final int month1 = month;
        final int day1 = day;
        StringBuffer sb = new StringBuffer();
        sb.append(year1).append("-").append(padZero(month1)).append("-")
                .append(padZero(day1));

        return sb.toString();
    }

    /**
     * 选取的日期格式化输出
     */
    private void onDatePicked(int year, int month, int day) {
        // month is one-based here. Each branch checks the new date against the other shown date;
        // if StringUtils.isValidDateRange rejects the pair, a toast is shown and neither the text
        // nor the stored strings change.
        if (currentDateClick == 1) {//开始日期
            String start = getSpecialDate(year, month, day);
            String end = endDate.getText().toString();
            if (!StringUtils.isValidDateRange(start, end)) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }

            startDate.setText(getSpecialDate(year, month, day));

            // Compact form built directly, e.g. 2024, 3, 5 gives 20240305; the other date is
            // re-read from its text so both strings match the display.
            startDateStr = year + padZero(month) + padZero(day);
            endDateStr = endDate.getText().toString();
            if (endDateStr != null) {
                endDateStr = endDateStr.replace("-", "");
            }
        } else if (currentDateClick == 2) {//结束日期
            String start = startDate.getText().toString();
            String end = getSpecialDate(year, month, day);
            if (!StringUtils.isValidDateRange(start, end)) {
                ToastTool.showToast("开始日期不能大于结束日期");
                return;
            }

            endDate.setText(getSpecialDate(year, month, day));

            endDateStr = year + padZero(month) + padZero(day);
            startDateStr = startDate.getText().toString();
            if (startDateStr != null) {
                startDateStr = startDateStr.replace("-", "");
            }
        }

        // Only the first accepted pick after a click reloads; real accounts just reset cursor,
        // other accounts restart at page 1 and request again.
        if (!isSelect) {
            if (userTradeType == 0)//实盘
            {
                cursor = 0;
            } else {
                pageNo = 1;
                requestData(type);
            }

            isSelect = true;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Both ids build the same picker from the static year, month and day; which date it edits
        // is decided by currentDateClick, not by the id.
        switch (id) {
            case 0:
                dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
                break;
            case 1:
                dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
                break;
        }
        return dialog;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker's month is zero-based; adding 1 gives the one-based month that
            // onDatePicked and getSpecialDate expect.
            onDatePicked(year, monthOfYear + 1, dayOfMonth);
        }
    };

    /**
     * 根据点击的View弹出对应的日期选择框
     */
    View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            try {
                // Each branch records which date is being edited, clears isSelect and seeds the
                // picker from the shown text, e.g. 2024-03-05 gives year 2024, month 2, day 5.
                switch (view.getId()) {
                    case R.id.startLayout://开始日期
                        currentDateClick = 1;
                        isSelect = false;
                        try {
                            String[] dateTemp = startDate.getText().toString().split("-");
                            year = Integer.valueOf(dateTemp[0]);
                            month = (Integer.valueOf(dateTemp[1]) - 1);
                            day = Integer.valueOf(dateTemp[2]);
                        } catch (Exception e) {
                            // When the start text cannot be parsed, such as the -- shown for a
                            // simulated account, the picker opens on today.
                            year = c.get(Calendar.YEAR);
                            month = c.get(Calendar.MONTH);
                            day = c.get(Calendar.DAY_OF_MONTH);
                        }

                        // The dialog is shown from the handler after this click handler returns;
                        // what values 0 and 1 become the dialog ids.
                        Message message1 = new Message();
                        message1.what = 0;
                        handler.sendMessage(message1);
                        break;

                    case R.id.endLayout://结束日期
                        currentDateClick = 2;
                        isSelect = false;
                        // Here a parse failure goes to the outer catch, which logs it, and no
                        // picker is shown.
                        String[] dateTemp = endDate.getText().toString().split("-");
                        year = Integer.valueOf(dateTemp[0]);
                        month = (Integer.valueOf(dateTemp[1]) - 1);
                        day = Integer.valueOf(dateTemp[2]);

                        Message message2 = new Message();
                        message2.what = 1;
                        handler.sendMessage(message2);
                        break;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * Maps message what to a dialog id and shows it through the Activity's managed-dialog call,
     * which invokes onCreateDialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showDialog(0);
                    break;
                case 1:
                    showDialog(1);
                    break;
            }
        }
    };

    /**
     * Replaces the rows with the given list, redraws, and ends the pull-to-refresh state.
     */
    public void setHistoryData(List<HistoryData> tempList) {
        this.historyList = tempList;
        adapter.notifyDataSetChanged();

        stopRefreshing();
    }

    /**
     * Adds a further page after the current rows; historyList must be a list that accepts addAll.
     */
    public void appendHistoryData(List<HistoryData> tempList) {
        this.historyList.addAll(tempList);
        adapter.notifyDataSetChanged();

        stopRefreshing();
    }

    /**
     * 给日期补零
     *
     * @param value int
     * @return String
     */
    private String padZero(int value) {
        // Pads to two digits, e.g. 5 gives 05 and 12 stays 12.
        return value < 10 ? "0" + value : "" + value;
    }

    // 股票点击事件，跳转到个股页面
    View.OnClickListener stockClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            int id = view.getId();
            try {
                switch (id) {
                    case R.id.stockLayout:
                        // The tapped row's HistoryData was stored as the tag in getView.
                        HistoryData o = (HistoryData) view.getTag();

                        int marketId = -1;
                        String stockName = o.getStockName();
                        String stockCode = o.getStockCode();
                        String stockInnerCode = "";
                        String market = "";
                        // For a real account the inner code and market are looked up in
                        // StockInfoLoader.stockList by matching both name and code; without a
                        // match the tap does nothing.
                        if (userTradeType == 0) {
                            boolean found = false;
                            for (int i = 0, length = StockInfoLoader.stockList.size(); i < length; i++) {
                                String info = StockInfoLoader.stockList.get(i);
                                // Each entry is read after its first two characters as
                                // comma-separated fields: 0 inner code, 1 code, 3 name, 4 market.
                                String[] allName = info.substring(2).split(",");
                                stockInnerCode = allName[0];
                                String stocksdm = allName[1];
                                String name = allName[3];
                                market = allName[4];

                                if (stockName.equals(name) && stockCode.equals(stocksdm)) {
                                    found = true;
                                    break;
                                }
                            }
                            // Clears the values left from the last scanned entry, so a miss
                            // returns instead of opening another stock.
                            if (!found) {
                                stockInnerCode = "";
                                market = "";
                            }
                            if (stockInnerCode == null || "".equals(stockInnerCode)) {
                                return;
                            }
                        } else {
                            // Simulated and reward rows carry their own inner code and market.
                            stockInnerCode = o.getInnerCode();
                            market = o.getStockMarket();
                        }

                        marketId = StockMarketUtil.toMarketId(market);
                        ActivityNavigator.moveToStockOrFundPlain(marketId, stockInnerCode, stockCode, stockName, market);

                        break;
                }
            } catch (Exception ex) {
                // Any failure in the lookup or navigation is logged and the tap is ignored.
                ThrowableExtension.printStackTrace(ex);
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);

        // 133 is the reward-account request built in requestData; errors come back in the first
        // parsed item, where errorNo 0 means success.
        if (requestID == 133) {
            List<HistoryData> tempList = TradePzJsonParser.parseHistoryList(result, type);
            if (tempList != null && tempList.size() > 0) {
                int errorNo = tempList.get(0).getErrorNo();
                String errorInfo = tempList.get(0).getErrorInfo();
                if (errorNo == 0) {
                    setHistoryData(tempList);
                } else {
                    ToastTool.showToast(errorInfo);
                }
            } else {
                // An empty or null result shows a toast, clears the rows when a list came back,
                // and turns off load-more; a non-empty result always replaces the rows, as this
                // request carries no page number.
                ToastTool.showToast("暂无数据");

                if (tempList != null) {
                    setHistoryData(tempList);
                }

                stopLoadMore();
            }
        } else if (requestID == 108 || requestID == 109
                || requestID == 110 || requestID == 111) {
            // 108 to 111 are the same-day and history requests for types 1 to 4 of the other
            // accounts.
            List<HistoryData> tempList = TradeDataResolver.parseHistoryJson(result);
            if (tempList == null || tempList.size() == 0) {
                // An empty first page clears the rows; an empty later page keeps the rows already
                // shown. Either way no further pages are offered.
                if (pageNo == 1) {
                    ToastTool.showToast("暂无数据");
                    if (tempList != null) {
                        setHistoryData(tempList);// 刷新首页，清空列表
                    }
                }

                stopLoadMore();
            } else {
                // Page 1 replaces the rows and, for history types, turns load-more back on; later
                // pages are appended.
                if (pageNo == 1) {
                    // 历史查询可加载更多
                    if (type != 1 && type != 2) {
                        enableLoadMore();
                    }
                    setHistoryData(tempList);// 刷新首页，清空列表
                } else {
                    appendHistoryData(tempList);// 加载更多，附加到列表
                }
            }
        }
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh restarts from page 1 and requests again for simulated and reward
        // accounts; for a real account only cursor is reset.
        if (userTradeType == 0)//实盘
        {
            cursor = 0;
        } else {
            pageNo = 1;
            requestData(type);
        }
    }

    @Override
    protected void onLoadMore() {
        // Raises pageNo before requesting the next page; real accounts are skipped, and the reward
        // request does not send pageNo.
        if (userTradeType != 0) {
            pageNo++;
            requestData(type);
        }
    }

    @Override
    protected void onItemClick2(int position) {

    }

    /**
     * 请求数据
     */
    private void requestData(int type) {

        // Reward accounts go through one request id, 133, with query types 1-4 mapped to 7-10;
        // same-day types send empty dates.
        if (userTradeType == 2) {
            ActivityRequestContext actrc = new ActivityRequestContext();
            actrc.setRequestID(133);
            actrc.setId(id);

            if (type == 1) {
                actrc.setStartDate("");
                actrc.setEndDate("");
                actrc.setType(7);
            } else if (type == 2) {
                actrc.setStartDate("");
                actrc.setEndDate("");
                actrc.setType(8);
            } else if (type == 3) {
                actrc.setStartDate(startDateStr);
                actrc.setEndDate(endDateStr);
                actrc.setType(9);
            } else if (type == 4) {
                actrc.setStartDate(startDateStr);
                actrc.setEndDate(endDateStr);
                actrc.setType(10);
            }

            addRequestToRequestCache(actrc);
        } else {
            // Other accounts use request ids 108-111 for types 1-4; same-day requests send page 0
            // and empty dates, history requests send the current page and compact range. Any other
            // type sends nothing.
            if (type == 1) {
                ActivityNavigator.requestRangeDates(108, id, 0, "", "");
            } else if (type == 2) {
                ActivityNavigator.requestRangeDates(109, id, 0, "", "");
            } else if (type == 3) {
                ActivityNavigator.requestRangeDates(110, id, pageNo, startDateStr, endDateStr);
            } else if (type == 4) {
                ActivityNavigator.requestRangeDates(111, id, pageNo, startDateStr, endDateStr);
            }
        }
    }

    private class DateHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInfalter;

        public DateHistoryAdapter(Context context) {
            this.mInfalter = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return historyList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DateHistoryViewHolder holder;
            // View-holder reuse: views are looked up once per inflated row and kept in its tag.
            if (convertView == null) {
                // 获得ViewHolder对象
                holder = new DateHistoryViewHolder();
                // 导入布局并赋值给convertview
                convertView = mInfalter.inflate(R.layout.positionitem_, null);
                holder.stockLayout = (LinearLayout) convertView.findViewById(R.id.stockLayout);
                holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                holder.stockCode = (TextView) convertView
                        .findViewById(R.id.stockCode);
                holder.tradeTime = (TextView) convertView
                        .findViewById(R.id.tradeTime);
                holder.operate = (TextView) convertView
                        .findViewById(R.id.operate);
                holder.buyPrice = (TextView) convertView
                        .findViewById(R.id.buyPrice);
                holder.tradeValue = (TextView) convertView
                        .findViewById(R.id.tradeValue);
                holder.buyNum = (TextView) convertView.findViewById(R.id.buyNum);
                holder.charge = (TextView) convertView
                        .findViewById(R.id.charge);

                holder.buyText = (TextView) convertView.findViewById(R.id.buyText);
                holder.tradeValueText = (TextView) convertView.findViewById(R.id.tradeValueText);
                holder.buyNumText = (TextView) convertView.findViewById(R.id.buyNumText);
                holder.chargeText = (TextView) convertView.findViewById(R.id.chargeText);

                holder.spaceLine = convertView.findViewById(R.id.spaceLine);

                convertView.setTag(holder);

            } else {
                // 获得ViewHolder对象
                holder = (DateHistoryViewHolder) convertView.getTag();
            }

            HistoryData vo = historyList.get(position);
            holder.stockName.setText(vo.getStockName());
            holder.stockCode.setText(vo.getStockCode());
            holder.tradeTime.setText(vo.getAddTime());

            // Real and reward accounts show the raw type text on an order colour; simulated
            // accounts show a mapped direction text and colour.
            if (userTradeType == 0)//实盘
            {
                holder.spaceLine.setBackgroundColor(TradeDateHistoryActivity.this.getResColor(R.color.color_real_bg));

                holder.operate.setBackgroundColor(OrderFormatter.getOrderColor(vo.getType()));
                holder.operate.setText(vo.getType());
            } else if (userTradeType == 1)//模拟盘
            {
                holder.spaceLine.setBackgroundColor(TradeDateHistoryActivity.this.getResColor(R.color.color_main_bg));

                holder.operate.setBackgroundColor(OrderFormatter.getDirectionColor(vo.getType()));
                holder.operate.setText(OrderFormatter.getDirectionText(vo.getType()));

            } else if (userTradeType == 2)//奖励盘
            {
                holder.spaceLine.setBackgroundColor(TradeDateHistoryActivity.this.getResColor(R.color.color_main_bg));

                holder.operate.setBackgroundColor(OrderFormatter.getOrderColor(vo.getType()));
                holder.operate.setText(vo.getType());
            }
            // Trade types keep the layout's own labels, and reward accounts hide the fee. Because
            // type never changes on this screen, a recycled row always takes the same branch, so
            // labels set in other branches never carry over.
            if (type == 1 || type == 3)//当日成交、历史成交
            {
                holder.buyPrice.setText(vo.getTransactionUnitPrice());// 成交单价
                holder.tradeValue.setText(vo.getTotalPrice());// 成交金额
                holder.buyNum.setText(vo.getTransactionAmount());// 成交数量
                holder.charge.setText(vo.getFee());// 手续费

                if (userTradeType == 2)//奖励盘
                {
                    holder.chargeText.setVisibility(View.GONE);
                    holder.charge.setVisibility(View.GONE);
                } else {
                    holder.chargeText.setVisibility(View.VISIBLE);
                    holder.charge.setVisibility(View.VISIBLE);
                }
            } else if (type == 2 || type == 4)//当日委托、历史委托
            {
                holder.buyText.setText("委托价格");
                holder.tradeValueText.setText("成交数量");
                holder.buyNumText.setText("委托数量");
                holder.chargeText.setText("状        态");
                holder.chargeText.setVisibility(View.VISIBLE);
                holder.charge.setVisibility(View.VISIBLE);

                holder.buyPrice.setText(vo.getDelegateUnitPrice());// 委托单价
                holder.buyNum.setText(vo.getDelegateAmount());// 委托数量
                holder.tradeValue.setText(vo.getTransactionAmount());// 成交数量
                holder.charge.setText(vo.getStateName());// 委托状态
            } else if (type == 5)//新股配号
            {
                // Widens the operate cell to 60 dp, converted to pixels for this device.
                holder.operate.getLayoutParams().width = DeviceInfo.dpToPx(60.0F, TradeDateHistoryActivity.this);

                holder.buyText.setText("起始配号");
                holder.tradeValueText.setText("股东账号");
                holder.buyNumText.setText("配号个数");
                holder.chargeText.setText("交易市场");
                holder.chargeText.setVisibility(View.VISIBLE);
                holder.charge.setVisibility(View.VISIBLE);

                holder.buyPrice.setText(vo.getNewStockNo());// 配号
                holder.buyNum.setText(vo.getNewStockNum());// 配号个数
                holder.tradeValue.setText(vo.getSecAccount());// 证券账号
                holder.charge.setText(vo.getMarketName());// 市场名
            } else if (type == 6)//新股中签
            {
                holder.operate.getLayoutParams().width = DeviceInfo.dpToPx(60.0F, TradeDateHistoryActivity.this);

                holder.buyText.setText("中签数量");
                holder.tradeValueText.setText("股东账号");
                holder.buyNumText.setText("中签价格");
                holder.chargeText.setText("交易市场");
                holder.chargeText.setVisibility(View.VISIBLE);
                holder.charge.setVisibility(View.VISIBLE);

                holder.buyPrice.setText(vo.getNewStockNum());// 中签数量
                holder.buyNum.setText(vo.getNewStockPrice());// 中签价格
                holder.tradeValue.setText(vo.getSecAccount());// 证券账号
                holder.charge.setText(vo.getMarketName());// 市场名
            }

            // 绑定数据
            holder.stockLayout.setTag(vo);
            // The row's data rides on stockLayout as its tag so stockClickListener can read it on
            // a tap.
            holder.stockLayout.setOnClickListener(stockClickListener);

            return convertView;
        }
    }
    /**
     * Holds one row's views so getView finds them once per inflated layout.
     */
    public final class DateHistoryViewHolder {
        LinearLayout stockLayout;
        TextView stockName;
        TextView stockCode;
        TextView tradeTime;
        TextView operate;
        TextView buyPrice;
        TextView tradeValue;
        TextView buyNum;
        TextView charge;
        View spaceLine;
        TextView buyText;
        TextView tradeValueText;
        TextView buyNumText;
        TextView chargeText;

    }
}
