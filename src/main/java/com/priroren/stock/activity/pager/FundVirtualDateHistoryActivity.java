/*
 * Lists a fund account's orders (type 1) or trade history (type 2) over a date range, for a real
 * account (userTradeType 0) or a simulated one. onCreate finds the views, and initData then reads
 * type, userTradeType and the account id from initRequest, sets a default range, picks the
 * matching adapter and colours the screen. Every onResume, pull-to-refresh, load-more or date pick
 * goes through loadData. For a real account it sends request 133 with the dates; for a simulated
 * one it sends 206 or 207 with paged key-value pairs. updateViewData receives the response, fills
 * delegateList or historyList and notifies the adapter that reads that list. Tapping a date parses
 * the shown date into the static year, month and day fields and posts a message to the handler,
 * which shows the picker; onDateSet writes the new date back and reloads once.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundDelegateListResponse;
import com.priroren.stock.data.entity.HistoryData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// 指定日期
public class FundVirtualDateHistoryActivity extends SystemBasicListActivity implements
        View.OnClickListener {

    /** 实例变量 **/
    private LinearLayout mainLayout;
    /**
     * Created only when type is 1; its getView reads the delegateList field, not a copy.
     */
    private FundVirtualDateHistoryActivity.DelegateAdapter delegateAdapter;
    /**
     * In updateViewData (request 206), page 1 replaces this list and later pages append to it.
     */
    private List<FundCompoundData> delegateList = new ArrayList<FundCompoundData>();
    /**
     * Created only when type is 2, so setHistoryList has to tolerate it being null.
     */
    private FundVirtualDateHistoryActivity.HistoryAdapter historyAdapter;
    /**
     * setHistoryList replaces this whole list; no page appends to it.
     */
    private List<HistoryData> historyList = new ArrayList<HistoryData>();
    private RelativeLayout dateLayout;
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * Compact yyyyMMdd form with no dashes, for example "20240215", as sent in the start date or
     * "begin" field.
     */
    private String startDateStr; // 开始日期
    /**
     * Same compact form as startDateStr; set to "" for types 1 and 2 before a default is computed.
     */
    private String endDateStr; // 结束日期
    private Calendar calendar; // 日期

    /**
     * 1 means the start date and 2 the end date, set in onClick and read in setDateText; at -1,
     * setDateText changes nothing.
     */
    private int pickerTarget = -1; // 日期选择目标,开始日期或者结束日期
    private int type = -1; // 请求的类型:1,当日委托;2,历史成交

    /**
     * Also used as an index into tabNames when the title is built in initData.
     */
    private int userTradeType = -1;// 交易类型:0,实盘;其余为模拟盘
    /**
     * One-based page number, sent only in the simulated-account requests; it is reset to 1 by
     * refreshData and by a date pick, and raised by onLoadMore.
     */
    private int page = 1;
    /**
     * Reset to false on each date tap, so only the first onDateSet callback after that tap
     * triggers a load.
     */
    private boolean dateSetDone = false;
    private String[] tabNames = {"实盘", "模拟盘"};
    /**
     * Account id from initRequest, sent as the context id for real accounts and as "aid" for
     * simulated ones.
     */
    private String aid;

    /** 开始、结束日期选择 **/
    private static int year, month, day;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_virtual_date_history);
    }

    /**
     * findViews must run before initData, because initData writes into the views that findViews
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();

        initData();
    }

    /**
     * The first load happens here, after onCreate has set type and the dates; each return to the
     * foreground reloads page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshData();
    }

    /**
     * Restarts at the first page, then requests with the current type and date strings.
     */
    @Override
    protected void refreshData() {
        page = 1;
        loadData(type);
    }

    /**
     * Pull-to-refresh only reloads for simulated accounts, whose requests carry a page.
     */
    @Override
    protected void onRefresh() {
        if (userTradeType != 0) {
            refreshData();
        }
    }

    /**
     * page is raised before loadData, so the 206 handler sees page > 1 and appends instead of
     * replacing.
     */
    @Override
    protected void onLoadMore() {
        if (userTradeType != 0) {
            page++;
            loadData(type);
        }
    }

    /**
     * 查找加载视图
     */
    private void findViews() {
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        dateLayout = (RelativeLayout) findViewById(R.id.dateLayout);
        startLayout = (LinearLayout) findViewById(R.id.startLayout);
        endLayout = (LinearLayout) findViewById(R.id.endLayout);
        startDateView = (TextView) findViewById(R.id.startDate);
        endDateView = (TextView) findViewById(R.id.endDate);

        // Both date areas send their clicks to onClick, which opens the picker for the matching
        // end of the range.
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleRefreshBtn.setVisibility(View.GONE);
        // type chooses the list and userTradeType the account kind; loadData reads both, so they
        // must be set before onResume.
        type = initRequest.getType();
        userTradeType = initRequest.getUserTradeType();
        aid = initRequest.getId();

        // With tabNames, 0 gives the "实盘" prefix and 1 gives "模拟盘".
        titleNameView.setText(tabNames[userTradeType] + initRequest.getTitle());

        // 隐藏分割线
        listView.setDividerHeight(0);

        // Captures the current time; it is both the source of today's date and the fallback date
        // in onClick.
        calendar = Calendar.getInstance();
        // "--" stays only when no default start is computed; onClick then fails to parse it and
        // seeds the picker with today.
        startDateView.setText("--");
        endDateView.setText(todayString());// 今天

        // The date strings and the date bar apply only to the two known request types.
        if (type == 1 || type == 2) {
            startDateStr = "";
            endDateStr = "";

            // Default range runs from one month ago to today. For example, 2024-03-15 gives a
            // start of 2024-02-15, and January 2024 rolls back to December 2023. The day is capped
            // at the last day of that month, so a 31st can produce a date such as 02-29.
            if (userTradeType == 0 ||  userTradeType == 1 || userTradeType == 2) {
                int iyear = calendar.get(Calendar.YEAR);
                int imonth = calendar.get(Calendar.MONTH) + 1;
                int iday = calendar.get(Calendar.DAY_OF_MONTH);

                // i is the number of months to step back; for January, 1 - 1 = 0, so the year
                // drops and the month becomes 12.
                int i = 1;
                if ((imonth - i) <= 0) {
                    iyear--;
                    imonth = 12;
                } else {
                    imonth = imonth - i;
                }

                // Works on a clone so calendar keeps today. The day is set to 1 so that putting,
                // say, day 31 into February cannot roll the clone into March before its month
                // length is read.
                Calendar monthAgo = (Calendar) calendar.clone();
                monthAgo.set(iyear, imonth - 1, 1);
                iday = Math.min(iday, monthAgo.getActualMaximum(Calendar.DAY_OF_MONTH));

                startDateView.setText(formatDate(iyear, imonth, iday)); // 一个月前
                // The shown text is read back and its dashes removed, so "2024-02-15" becomes
                // "20240215"; the end string gets the same treatment.
                startDateStr = startDateView.getText().toString();
                endDateStr = endDateView.getText().toString();

                if (startDateStr != null) {
                    startDateStr = startDateStr.replace("-", "");
                }

                if (endDateStr != null) {
                    endDateStr = endDateStr.replace("-", "");
                }
            }

            // The date bar is shown only for types 1 and 2; for other types it keeps its layout
            // visibility.
            dateLayout.setVisibility(View.VISIBLE);
        }

        // Footer, pull-to-refresh container, list and root all get the same colour, so the real
        // and simulated screens look uniformly different.
        if (userTradeType == 0) { // 实盘
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(
                    getResColor(R.color.color_real_bg));

            refreshListView.setBackgroundColor(getResColor(R.color.color_real_bg));
            listView.setBackgroundColor(getResColor(R.color.color_real_bg));
            mainLayout.setBackgroundColor(getResColor(R.color.color_real_bg));
        } else {
            findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(
                    getResColor(R.color.color_fund_bg));

            refreshListView.setBackgroundColor(getResColor(R.color.color_fund_bg));
            listView.setBackgroundColor(getResColor(R.color.color_fund_bg));
            mainLayout.setBackgroundColor(getResColor(R.color.color_fund_bg));
        }

        // Any other type leaves listView with no adapter.
        if (type == 1) { // 当日委托
            delegateAdapter = new FundVirtualDateHistoryActivity.DelegateAdapter(this);
            listView.setAdapter(delegateAdapter);
        } else if (type == 2) { // 历史成交
            historyAdapter = new FundVirtualDateHistoryActivity.HistoryAdapter(this);
            listView.setAdapter(historyAdapter);
        }
    }

    /**
     * 加载数据
     */
    private void loadData(int type) {
        // Real accounts use one request id, 133. Its subtype is 9 for orders and 10 for trades,
        // the dates are set on the context, and no page is sent.
        if (userTradeType == 0) { // 实盘
            ActivityRequestContext requestContext;
            requestContext = new ActivityRequestContext();
            requestContext.setRequestID(133);
            requestContext.setId(aid);

            if (type == 1) { // 当日委托
                requestContext.setStartDate(startDateStr);
                requestContext.setEndDate(endDateStr);
                requestContext.setType(9);
            } else if (type == 2) { // 历史成交
                requestContext.setStartDate(startDateStr);
                requestContext.setEndDate(endDateStr);
                requestContext.setType(10);
            }

            // updateViewData later compares rspCode against this same id.
            addRequestToRequestCache(requestContext);
        } else {
            // Simulated accounts use 206 for orders and 207 for trades, each with paged key-value
            // parameters.
            if (type == 1) { // 委托
                List<KeyValueData> list = new ArrayList<KeyValueData>();
                list.add(new KeyValueData("aid", aid));
                // The fund portfolio id is read at request time from FundNavigator's static field.
                list.add(new KeyValueData("fid", FundNavigator.portfolioFid));
                list.add(new KeyValueData("page", "" + page));
                // The page size is fixed at 20 rows for both simulated requests.
                list.add(new KeyValueData("pagesize", "20"));
                list.add(new KeyValueData("begin", startDateStr));
                list.add(new KeyValueData("end", endDateStr));

                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(206);
                requestContext.setKeyValueDatas(list);

                addRequestToRequestCache(requestContext);
            } else if (type == 2) { // 历史成交
                List<KeyValueData> list = new ArrayList<KeyValueData>();
                list.add(new KeyValueData("aid", aid));
                list.add(new KeyValueData("fid", FundNavigator.portfolioFid));
                list.add(new KeyValueData("page", "" + page));
                list.add(new KeyValueData("pagesize", "20"));
                list.add(new KeyValueData("begin", startDateStr));
                list.add(new KeyValueData("end", endDateStr));

                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(207);
                requestContext.setKeyValueDatas(list);

                addRequestToRequestCache(requestContext);
            }
        }
    }

    /**
     * Row taps do nothing; each row's title layout has its own listener that opens the fund.
     */
    @Override
    protected void onItemClick2(int index) {

    }

    @Override
    protected void updateViewData(int rspCode, String content) {
        // Both real-account request types come back under this one id.
        if (rspCode == 133) { // 实盘委托、成交记录
            // Both real-account types are parsed into HistoryData; setHistoryList notifies
            // historyAdapter only where it exists, which is when type is 2.
            List<HistoryData> descriptor = TradePzJsonParser.parseHistoryList(content, type);

            if (null != descriptor && descriptor.size() > 0) {
                // Errors come in the first element: errorNo 0 means success, and otherwise
                // errorInfo is toasted and the shown list stays as it was.
                int errorNo = descriptor.get(0).getErrorNo();
                String errorInfo = descriptor.get(0).getErrorInfo();

                if (errorNo == 0) {
                    setHistoryList(descriptor);
                } else {
                    ToastTool.showToast(errorInfo);
                }
            } else {
                // For an empty but non-null result, setHistoryList replaces the shown list with
                // it; load-more is stopped in either case.
                ToastTool.showToast("暂无数据");

                if (null != descriptor) {
                    setHistoryList(descriptor);
                }

                stopLoadMore();
            }
        } else if (rspCode == 206) { // 委托列表查询
            // Simulated order list, paged through the page field.
            FundDelegateListResponse delegateResponse = FundJsonResolver
                    .parseFundDelegateList(content);

            if (null != delegateResponse) {
                if (delegateResponse.getDelegateList() != null
                        && delegateResponse.getDelegateList().size() > 0) {
                    // Page 1 takes the response list as is, shows the list view and turns
                    // load-more back on.
                    if (page == 1) {
                        refreshListView.setVisibility(View.VISIBLE);
                        delegateList = delegateResponse.getDelegateList();

                        enableLoadMore();
                    } else {
                        delegateList.addAll(delegateResponse.getDelegateList());
                    }

                    onDelegateLoaded(delegateResponse);
                } else {
                    // An empty first page hides the list entirely; an empty later page keeps the
                    // rows already loaded and only stops load-more.
                    if (page == 1) {
                        delegateList.clear();
                        refreshListView.setVisibility(View.GONE);
                    }
                    stopLoadMore();
                }
            }
        }
    }

    /**
     * 委托列表显示
     */
    private void onDelegateLoaded(FundDelegateListResponse delegateResponse) {
        // Request 206 is sent only when type is 1, which is also the only case where
        // delegateAdapter is created.
        stopRefreshing();

        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * 历史成交数据设置
     */
    public void setHistoryList(List<HistoryData> list) {
        // The reference is swapped rather than copied, and HistoryAdapter reads this field on
        // every call.
        this.historyList = list;

        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }

        stopRefreshing();
    }

    /**
     * Pads values 0 to 9 with a leading zero, for example 3 gives "03" and 12 gives "12".
     */
    private String twoDigits(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return i + "";
        }
    }

    /**
     * Calendar.MONTH is zero-based, so it is raised by 1; March 5 2024 gives "2024-03-05".
     */
    private String todayString() {
        return new StringBuffer().append(calendar.get(Calendar.YEAR)).append("-")
                .append(twoDigits(calendar.get(Calendar.MONTH) + 1)).append("-")
                .append(twoDigits(calendar.get(Calendar.DAY_OF_MONTH))).toString();
    }

    /**
     * Expects a one-based month, unlike DatePickerDialog and Calendar.
     */
    private String formatDate(int iyear, int imonth, int iday) {
        return new StringBuffer().append(iyear).append("-").append(twoDigits(imonth)).append("-")
                .append(twoDigits((iday))).toString();
    }

    /**
     * 日期选择器
     **/
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int tempyear, int monthOfYear, int dayOfMonth) {
            // The picker reports a zero-based month, so it is raised by 1 before formatting.
            setDateText(tempyear, monthOfYear +1, dayOfMonth);

            if (!dateSetDone) {
                // Only simulated requests carry a page, so only they need the reset.
                if (userTradeType != 0) {
                    page = 1;
                }
                loadData(type);

                dateSetDone = true;
            }
        }
    };

    /**
     * 设置日期
     */
    private void setDateText(int iyear, int imonth, int iday) {
        // The picked end is built from the numbers; the other end comes from its view with dashes
        // removed, so both stay in yyyyMMdd. For example, picking 2024, 3, 5 as the start shows
        // "2024-03-05" and stores "20240305".
        if (pickerTarget == 1) {
            startDateView.setText(formatDate(iyear, imonth, iday)); // 最小日期
            startDateStr = iyear + twoDigits(imonth) + twoDigits(iday);
            endDateStr = endDateView.getText().toString();

            if (endDateStr != null) {
                endDateStr = endDateStr.replace("-", "");
            }
        } else if (pickerTarget == 2) {
            endDateView.setText(formatDate(iyear, imonth, iday)); // 最大日期
            endDateStr = iyear + twoDigits(imonth) + twoDigits(iday);
            startDateStr = startDateView.getText().toString();

            if (startDateStr != null) {
                startDateStr = startDateStr.replace("-", "");
            }
        }
    }

    /**
     * Both ids build the same picker, seeded from the static year, month and day that onClick
     * sets; month is zero-based here.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch (id) {
            case 0:
                result = new DatePickerDialog(this, dateSetListener, year, month, day);
                break;
            case 1:
                result = new DatePickerDialog(this, dateSetListener, year, month, day);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Maps message 0 or 1 to showDialog with the same id; because onClick posts the message, the
     * dialog opens after the click handler returns.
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
                default:
                    break;
            }
        }

        ;
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        try {

            switch (v.getId()) {
                case R.id.startLayout: { // 开始日
                    pickerTarget = 1;
                    dateSetDone = false;

                    try {

                        // Splitting "2024-02-15" gives year 2024, month 1 (zero-based) and day 15;
                        // any parse failure falls back to today from calendar.
                        String[] dateArray = startDateView.getText().toString().split("-");
                        year = Integer.valueOf(dateArray[0]);
                        month = Integer.valueOf(dateArray[1]) - 1;
                        day = Integer.valueOf(dateArray[2]);
                    } catch (Exception e) {
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    }

                    Message msg0 = new Message();
                    msg0.what = 0;
                    handler.sendMessage(msg0);
                    break;
                }
                case R.id.endLayout: { // 结束日
                    pickerTarget = 2;
                    dateSetDone = false;

                    // There is no fallback in this branch; a parse failure goes to the outer
                    // catch, which prints it, and no picker is shown.
                    String[] dateArray = endDateView.getText().toString().split("-");
                    year = Integer.valueOf(dateArray[0]);
                    month = Integer.valueOf(dateArray[1]) - 1;
                    day = Integer.valueOf(dateArray[2]);

                    Message msg1 = new Message();
                    msg1.what = 1;
                    handler.sendMessage(msg1);
                    break;
                }

                default:
                    break;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Holds a delegate row's views and is stored in the row's tag, so a recycled row skips
     * findViewById.
     */
    public final class DelegateViewHolder {
        TextView titleFundName;
        TextView titleFundCode;
        TextView titleOperate;
        TextView titleStatus;

        TextView tvFundCode;
        TextView tvMoneyTitle;
        TextView tvMoney;
        TextView tvTime;
        TextView tvDate;

        View titleLayout;
    }

    // 委托单
    private class DelegateAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public DelegateAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Reads the delegateList field each time, so replacing the list in updateViewData takes
         * effect on the next notify.
         */
        @Override
        public int getCount() {
            return delegateList.size();
        }

        @Override
        public Object getItem(int position) {
            return delegateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            FundVirtualDateHistoryActivity.DelegateViewHolder holder = null;
            // Inflates only when there is no recycled view; otherwise the holder comes from the
            // tag.
            if (convertView == null) {
                holder = new FundVirtualDateHistoryActivity.DelegateViewHolder();
                convertView = inflater.inflate(R.layout.position_fund_delegate, null);

                holder.titleLayout = (convertView.findViewById(R.id.stockTitleLayout));
                holder.titleFundName = (TextView) (convertView.findViewById(R.id.title_fund_name));
                holder.titleFundCode = (TextView) (convertView.findViewById(R.id.title_fund_code));
                holder.titleOperate = (TextView) (convertView.findViewById(R.id.title_operate));
                holder.titleStatus = (TextView) (convertView.findViewById(R.id.title_status));

                holder.tvFundCode = ((TextView) convertView.findViewById(R.id.tv_fund_code));
                holder.tvMoneyTitle = ((TextView) convertView.findViewById(R.id.tv_money_title));
                holder.tvMoney = ((TextView) convertView.findViewById(R.id.tv_money));
                holder.tvTime = ((TextView) convertView.findViewById(R.id.tv_time));
                holder.tvDate = ((TextView) convertView.findViewById(R.id.tv_date));

                convertView.setTag(holder);
            } else {
                holder = (FundVirtualDateHistoryActivity.DelegateViewHolder) convertView.getTag();
            }

            final FundCompoundData item = delegateList.get(position);

            // Names of six or more characters shrink both the name and the code to size 15;
            // shorter names use 17.
            if (item.getStockName().length() >= 6) {
                holder.titleFundName.setTextSize(15);
                holder.titleFundCode.setTextSize(15);
            } else {
                holder.titleFundName.setTextSize(17);
                holder.titleFundCode.setTextSize(17);
            }

            holder.titleFundName.setText(item.getStockName());
            holder.titleFundCode.setText("(" + item.getStockCode() + ")");

            // Type codes "10" and "11" show a money amount, using the transaction amount once the
            // state is "支付完成" and the order unit price before that; "12" shows the order share
            // amount.
            if (("10".equals(item.getType()))) { // 认购
                holder.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_red));
                holder.tvMoneyTitle.setText("认购金额");

                if ("支付完成".equals(item.getStateName())) {
                    holder.tvMoney.setText(item.getTransactionAmount());
                } else {
                    holder.tvMoney.setText(item.getDelegateUnitPrice());
                }
            } else if ("11".equals(item.getType())) { // 申购
                holder.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_red));
                holder.tvMoneyTitle.setText("申购金额");

                if ("支付完成".equals(item.getStateName())) {
                    holder.tvMoney.setText(item.getTransactionAmount());
                } else {
                    holder.tvMoney.setText(item.getDelegateUnitPrice());
                }
            } else if ("12".equals(item.getType())) { // 赎回
                holder.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                holder.tvMoneyTitle.setText("赎回份额");

                holder.tvMoney.setText(item.getDelegateAmount());
            }

            // This check runs after the type-code checks, so a transfer-out or transfer-in row
            // replaces the colour, label and amount set above.
            if ("转出".equals(item.getTypeText())) { // 转出
                holder.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                holder.tvMoneyTitle.setText("转出份额");

                holder.tvMoney.setText(item.getDelegateAmount());
            } else if ("转入".equals(item.getTypeText())) { // 转入
                holder.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                holder.tvMoneyTitle.setText("转入份额");

                holder.tvMoney.setText(item.getDelegateAmount());
            }

            // The operation label always shows typeText, and the state is shown in parentheses.
            holder.titleOperate.setText(item.getTypeText());
            holder.titleStatus.setText("(" + item.getStateName() + ")");

            holder.tvFundCode.setText(item.getStockCode());
            holder.tvTime.setText(item.getDelegateTime());
            holder.tvDate.setText(item.getBelongTime());

            // The listener is set again on every bind, so a recycled row opens its current item,
            // not the one it showed before.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The item's market string is turned into an id, and both are passed to the
                    // navigator with "virtual".
                    int marketId = StockMarketUtil.toMarketId(item.getMarket());
                    ActivityNavigator.moveToStockOrFund(marketId, item.getInnerCode(), item.getStockCode(), item.getStockName(),
                            item.getMarket(), "virtual");
                }
            });

            return convertView;
        }

    }

    /**
     * Holds a history row's views, including the three rows that dividend items hide.
     */
    public final class HistoryViewHolder {
        TextView tvFee;
        TextView tvAmount;
        TextView tvTime;
        TextView tvFundEquity;
        TextView tvFundMoney;
        TextView tvFundCode;

        TextView titleFundName;
        TextView titleFundCode;
        TextView titleOperate;
        TextView titleStatus;
        View leftRow2;
        View rightRow2;
        View rightRow3;
        View titleLayout;

        TextView tvFundMoneyTitle;
    }

    // 历史成交
    private class HistoryAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public HistoryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the historyList field, which setHistoryList swaps wholesale.
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            FundVirtualDateHistoryActivity.HistoryViewHolder cache = null;
            if (convertView == null) {
                cache = new FundVirtualDateHistoryActivity.HistoryViewHolder();
                convertView = inflater.inflate(R.layout.position_fund_history, null);

                cache.rightRow2 = (convertView.findViewById(R.id.pRightRow2));
                cache.rightRow3 = (convertView.findViewById(R.id.pRightRow3));
                cache.leftRow2 = convertView.findViewById(R.id.pLeftRow2);
                cache.titleLayout = (convertView.findViewById(R.id.stockTitleLayout));
                cache.titleFundName = (TextView) (convertView.findViewById(R.id.title_fund_name));
                cache.titleFundCode = (TextView) (convertView.findViewById(R.id.title_fund_code));
                cache.titleOperate = (TextView) (convertView.findViewById(R.id.title_operate));
                cache.titleStatus = (TextView) (convertView.findViewById(R.id.title_status));

                cache.tvFundCode = ((TextView) convertView.findViewById(R.id.tv_fund_code));
                cache.tvFundMoneyTitle = (TextView) convertView
                        .findViewById(R.id.tv_fund_money_title);
                cache.tvFundMoney = ((TextView) convertView.findViewById(R.id.tv_fund_money));
                cache.tvFundEquity = (TextView) convertView.findViewById(R.id.tv_fund_equity);
                cache.tvTime = ((TextView) convertView.findViewById(R.id.tv_time));
                cache.tvAmount = ((TextView) convertView.findViewById(R.id.tv_amount));
                cache.tvFee = ((TextView) convertView.findViewById(R.id.tv_fee));

                convertView.setTag(cache);
            } else {
                cache = (FundVirtualDateHistoryActivity.HistoryViewHolder) convertView.getTag();
            }

            final HistoryData item = historyList.get(position);

            cache.titleFundName.setText(item.getStockName());
            cache.titleFundCode.setText("(" + item.getStockCode() + ")");

            cache.rightRow2.setVisibility(View.VISIBLE);
            cache.rightRow3.setVisibility(View.VISIBLE);
            cache.leftRow2.setVisibility(View.VISIBLE);

            // Red marks subscription, purchase and dividend rows; blue marks redemption and
            // transfers.
            if ("认购".equals(item.getTypeText())) { // 认购
                cache.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_red));
                cache.titleOperate.setText("认购");
            } else if ("申购".equals(item.getTypeText()) || "认购".equals(item.getTypeText())) { // 申购
                cache.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_red));
                cache.titleOperate.setText("申购");
            } else if ("赎回".equals(item.getTypeText())) { // 赎回
                cache.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                cache.titleOperate.setText("赎回");
            } else if ("转出".equals(item.getTypeText())) { // 转出
                cache.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                cache.titleOperate.setText("转出");
            } else if ("转入".equals(item.getTypeText())) { // 转入
                cache.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                cache.titleOperate.setText("转入");
            } else if ("分红".equals(item.getTypeText())) { // 分红
                cache.titleOperate.setBackgroundColor(getResColor(R.color.fund_operate_red));
                cache.titleOperate.setText("分红");
                cache.tvFundMoneyTitle.setText("分红金额");

                // Rows are recycled, and only the dividend branch hides these rows; they are made
                // visible again above for every other item.
                cache.rightRow2.setVisibility(View.GONE);
                cache.rightRow3.setVisibility(View.GONE);
                cache.leftRow2.setVisibility(View.GONE);
            }

            // Set after the branches, so the label always shows typeText as given, and the status
            // text is cleared.
            cache.titleOperate.setText(item.getTypeText());
            cache.titleStatus.setText("");

            cache.tvFundCode.setText(item.getStockCode());
            // Total price, unit price, amount and fee are shown exactly as the strings arrived.
            cache.tvFundMoney.setText(item.getTotalPrice());
            cache.tvFundEquity.setText(item.getTransactionUnitPrice());
            // Drops a leading four-digit year and its dash. For example, "2024-03-01 10:00"
            // becomes "03-01 10:00". A real account's row (request 133) has no history time; its
            // time is in addTime, shown as it came.
            cache.tvTime.setText(item.getHistoryTime() != null ? item.getHistoryTime().replaceFirst("^\\d{4}-", "") : item.getAddTime());
            cache.tvAmount.setText(item.getTransactionAmount());
            cache.tvFee.setText(item.getFee());

            // Works like the delegate row listener, but takes the market from getStockMarket.
            cache.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int marketId = StockMarketUtil.toMarketId(item.getStockMarket());

                    ActivityNavigator.moveToStockOrFund(marketId, item.getInnerCode(), item.getStockCode(), item.getStockName(),
                            item.getStockMarket(), "virtual");
                }
            });

            return convertView;
        }

    }

}
