/*
 * Shows a paged list of trade records for one of three categories chosen from a title dropdown,
 * and lets the user revoke a pending order. onCreate binds views, prepares the adapter and icons,
 * then calls refreshData, which resets to page 1 and has requestRecords queue a request. The
 * response arrives in updateViewData, which picks a branch from the action string in the result,
 * parses it, and either replaces (page 1) or extends (later pages) the shared records list.
 * RecordAdapter then draws rows from records using the current tabType and recordMode. Revoking
 * runs from a row's operate button, through a password dialog, to message 2 on ActivityHandler,
 * and then to requestRevoke, whose response lands in the "revoke" branch.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundRealRecordResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.FundRecordTypePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list screen that also handles its own tab, title and back clicks.
 */
public class FundTabRecordActivity extends SystemBasicListActivity implements OnClickListener {
    private View tabContainer;
    private TextView leftBtn;
    private TextView middleBtn;
    private View leftLine;
    private View middleLine;
    private TextView rightBtn;
    private View rightLine;
    private View noFoundContainer;
    private TextView noFoundText;
    private View titleBackBtn;
    private TextView titleName;
    private View titleShareBtn;

    /**
     * One-based page number sent with each request. refreshData resets it to 1, onLoadMore adds
     * one, and some failure paths in updateViewData take one off again so the next load-more asks
     * for the same page.
     */
    private int page = 1;
    /**
     * Backing list for RecordAdapter. On page 1 it is replaced by the list the parser returned;
     * later pages are appended to it.
     */
    private List<FundRealCompoundData> records;
    /**
     * Sub-tab of category 0: 1 is the left tab, 2 the middle and 3 the right (the one with the
     * dividend empty text). It is sent as the first request item for category 0 and must match the
     * type echoed in the response.
     */
    private int recordMode = 1;
    /**
     * 点击撤单对应的位置
     */
    private int selectedPosition = 0;

    private LayoutInflater inflater;
    private RecordAdapter adapter;
    /**
     * Rebuilt by every refreshData so it carries the current tabType; a chosen entry reaches
     * typeSwitchHandler as msg.what.
     */
    FundRecordTypePopup dropdownMenu;

    /**
     * Indexed directly by tabType, so tabType must stay within 0 to 2.
     */
    private String[] tabTitles = {"交易记录-基金", "交易记录-组合", "交易记录-现金宝"};

    /**
     * Category: 0 fund records, 1 group records, 2 the cash-account records. It selects the
     * request, the parse branch, the row layout and the row click behaviour.
     */
    private int tabType;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_tab_record);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initData reads views that bindViews finds, and refreshData needs the
        // adapter, icons and tabType that initData sets.
        super.onCreate(savedInstanceState);
        bindViews();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the click flag, so results loaded after coming back do not scroll the list to the
        // top until the user taps something.
        userClicked = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void refreshData() {
        // Clears old rows at once so they don't stay on screen while the page-1 request is
        // pending; records is null only before initData has run.
        if (this.records != null) {
            this.records.clear();
            this.adapter.notifyDataSetChanged();
        }
        // Page 1 makes updateViewData replace the list rather than append to it.
        page = 1;
        // 标题弹出
        dropdownMenu = new FundRecordTypePopup(this, this.titleName, typeSwitchHandler, tabTitles, tabType);
        // Only the fund category shows the three sub-tabs; the other two hide the tab bar.
        switch (tabType) {
            case 0:
                tabContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabContainer.setVisibility(View.GONE);
                break;
            case 2:
                tabContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        titleName.setText(tabTitles[tabType]);
        // The popup is closed after a refresh, so the arrow goes back to pointing down.
        titleName.setCompoundDrawables(null, null, arrowDownIcon, null);

        requestRecords();
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh starts again from page 1.
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // 加载更多
        page += 1;
        // If this page fails or comes back empty, updateViewData either rolls page back or stops
        // load-more.
        requestRecords();
    }

    /**
     * 请求相关的交易记录
     */
    private void requestRecords() {
        // Items are positional and all use the key "item", so their order matters. For example,
        // tabType 0, recordMode 2 and page 3 send "2", "20", "3"; the other categories send the
        // page size 20 and then the page.
        List<KeyValueData> datas = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        switch (tabType) {
            case 0: {
                datas.add(new KeyValueData("item", recordMode + ""));
                datas.add(new KeyValueData("item", "20"));
                datas.add(new KeyValueData("item", page + ""));
                // 请求基金记录
                requestContext.setRequestID(307);
                // This id is the same string that updateViewData matches against the action parsed
                // from the response.
                requestContext.setId("getdealremark");
            }
            break;
            case 1: {
                datas.add(new KeyValueData("item", "20"));
                datas.add(new KeyValueData("item", page + ""));
                // 请求组合记录
                requestContext.setRequestID(342);
                requestContext.setId("getgroupremark");
            }
            break;
            case 2: {
                datas.add(new KeyValueData("item", "20"));
                datas.add(new KeyValueData("item", page + ""));
                // 请求现金宝记录
                requestContext.setRequestID(295);
                requestContext.setId("getxjbdealing");
                requestContext.setKeyValueDatas(datas);
            }
            break;
            default:
                break;
        }
        // Applied after the switch so every category sends the list built above.
        requestContext.setKeyValueDatas(datas);
        // The response comes back through updateViewData.
        addRequestToRequestCache(requestContext);
    }

    /**
     * 请求撤单
     */
    private void requestRevoke(SystemBasicActivity context, String appsheetserialno, String password) {
        // Takes the target screen as a parameter because ActivityHandler, a static class, calls it
        // with the activity it looks up. The items are the order serial number and then the trade
        // password, in that order.
        List<KeyValueData> datas = new ArrayList<KeyValueData>();
        datas.add(new KeyValueData("item", appsheetserialno));
        datas.add(new KeyValueData("item", password));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(298);
        requestContext.setId("revoke");
        requestContext.setKeyValueDatas(datas);
        // Handled by the "revoke" branch of updateViewData.
        context.addRequestToRequestCache(requestContext);
    }

    /**
     * 绑定所有视图
     */
    private void bindViews() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        inflater = LayoutInflater.from(this);
        noFoundContainer = findViewById(R.id.no_found_container);
        leftBtn = (TextView) findViewById(R.id.btn_left);
        rightBtn = (TextView) findViewById(R.id.btn_right);
        middleBtn = (TextView) findViewById(R.id.btn_middle);
        tabContainer = findViewById(R.id.tab_container);
        leftLine = findViewById(R.id.btn_left_line);
        rightLine = findViewById(R.id.btn_right_line);
        middleLine = findViewById(R.id.btn_middle_line);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        middleBtn.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleName.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);

        // Load-more stays off until a first page arrives with data, at which point updateViewData
        // calls enableLoadMore.
        stopLoadMore();
    }

    @Override
    protected void onItemClick2(int position) {

    }

    @Override
    public void onClick(View v) {
        // Marks a user action, so the next page-1 result scrolls the list back to the top in
        // showRecords.
        userClicked = 1;
        switch (v.getId()) {
            case R.id.btn_left:
                // Tapping the tab that is already selected does nothing; otherwise the new mode is
                // styled, shown empty and requested again from page 1.
                if (recordMode != 1) {
                    recordMode = 1;
                    this.updateTabStyle(recordMode);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case R.id.btn_middle:
                if (recordMode != 2) {
                    recordMode = 2;
                    this.updateTabStyle(recordMode);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case R.id.btn_right:
                if (recordMode != 3) {
                    recordMode = 3;
                    this.updateTabStyle(recordMode);
                    records.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            case R.id.fund_titleBackBtn:
                // Closes the screen.
                finish();
                break;
            case R.id.fund_titleShareBtn:

                break;
            case R.id.tv_titleName:
                // Chooses the arrow from the popup's state before show() is called: a showing
                // popup gets the down arrow, a hidden one the up arrow.
                if (this.dropdownMenu.isShowing()) {
                    this.titleName.setCompoundDrawables(null, null, arrowDownIcon, null);
                } else {
                    this.titleName.setCompoundDrawables(null, null, arrowUpIcon, null);
                }
                dropdownMenu.show();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the category index chosen in the title popup as msg.what. Only category 0 has
     * sub-tabs, so leaving it resets recordMode to 1. For example, if the user is on fund
     * dividends (recordMode 3) and picks index 1, recordMode becomes 1, the left tab is restyled,
     * and refreshData requests the first page of group records.
     */
    Handler typeSwitchHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.what;

            tabType = position;
            if (tabType != 0 && recordMode != 1) {
                recordMode = 1;
                updateTabStyle(recordMode);
            }

            titleName.setText(tabTitles[tabType]);
            titleName.setCompoundDrawables(null, null, arrowDownIcon, null);

            refreshData();
        }

    };

    /**
     * Highlights the selected sub-tab (1 to 3) with the quote colour on its underline and text,
     * and greys out the other two. It also sets the empty-state text and puts the list back in
     * view; any other value only resets visibility.
     */
    private void updateTabStyle(int type) {
        // Clears any earlier empty state; updateViewData hides the list again if the new page 1
        // comes back empty.
        refreshListView.setVisibility(View.VISIBLE);
        noFoundContainer.setVisibility(View.GONE);
        switch (type) {
            case 1:
                noFoundText.setText("暂时没有交易记录");
                leftLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                leftBtn.setTextColor(getResColor(R.color.color_fund_quote_txt));
                middleLine.setBackgroundColor(getResColor(R.color.transparent));
                middleBtn.setTextColor(getResColor(R.color.color_second_text));
                rightLine.setBackgroundColor(getResColor(R.color.transparent));
                rightBtn.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 2:
                noFoundText.setText("暂时没有交易记录");
                leftLine.setBackgroundColor(getResColor(R.color.transparent));
                leftBtn.setTextColor(getResColor(R.color.color_second_text));
                middleLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                middleBtn.setTextColor(getResColor(R.color.color_fund_quote_txt));
                rightLine.setBackgroundColor(getResColor(R.color.transparent));
                rightBtn.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 3:
                noFoundText.setText("暂无分红记录");
                leftLine.setBackgroundColor(getResColor(R.color.transparent));
                leftBtn.setTextColor(getResColor(R.color.color_second_text));
                middleLine.setBackgroundColor(getResColor(R.color.transparent));
                middleBtn.setTextColor(getResColor(R.color.color_second_text));
                rightLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                rightBtn.setTextColor(getResColor(R.color.color_fund_quote_txt));
                break;

            default:
                break;
        }
    }

    private void initData() {
        // Only negative types are clamped to 0; callers must pass 0 to 2, because tabTitles is
        // indexed by this value.
        tabType = initRequest.getType();
        if (tabType <= 0) {
            tabType = 0;
        }
        // Sharing is not offered on this screen; its click case is empty.
        titleShareBtn.setVisibility(View.GONE);
        this.updateTabStyle(recordMode);
        records = new ArrayList<FundRealCompoundData>();

        listView.setDivider(null);
        adapter = new RecordAdapter();
        // Pull-to-refresh calls onRefresh, which starts again from page 1.
        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);

        arrowDownIcon = this.getResources().getDrawable(R.drawable.icon_fund_arrow_down);
        arrowUpIcon = this.getResources().getDrawable(R.drawable.icon_fund_arrow_up);

        if (arrowDownIcon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without these bounds
            // the arrows would have zero size and not show.
            arrowDownIcon.setBounds(0, 0, arrowDownIcon.getMinimumWidth(), arrowDownIcon.getMinimumHeight());
        }
        if (arrowUpIcon != null) {
            arrowUpIcon.setBounds(0, 0, arrowUpIcon.getMinimumWidth(), arrowUpIcon.getMinimumHeight());
        }
    }

    /****************************** 标题下拉框相关 ***************************************/
    private Drawable arrowDownIcon = null, arrowUpIcon = null;

    @Override
    protected void updateViewData(int requestId, String result) {
        String action = FundActionParser.parseAction(result);
        if ("revoke".equals(action)) {
            FundDelegateCancelResponse revokeResponse = FundJsonResolver.parseFundDelegateCancel(result);
            if (revokeResponse != null) {
                // Result 1 means the order was revoked; the list is reloaded from page 1 so the
                // row shows its new status.
                if (revokeResponse.getResult() == 1) {
                    // 收到撤单成功的消息
                    ToastTool.showToast(revokeResponse.getMessage());
                    // 刷新列表
                    this.refreshData();
                } else if ("交易密码错误！".equals(revokeResponse.getMessage())) {
                    // 弹出交易密码错误对话框
                    final FundConfirmDialog confirmDialog = new FundConfirmDialog(this, "提示", revokeResponse.getMessage(), "找回密码", "重试", new FundConfirmDialog.ConfirmCallback() {

                        @Override
                        public void onConfirm() {
                            // Reopens the password dialog; the new password comes back to handler
                            // as message 2.
                            FundNavigator.showHandlerDialog(handler);
                        }

                        @Override
                        public void onCancel() {
                            // Message 4 makes ActivityHandler open the forgot-password screen.
                            handler.sendEmptyMessage(4);
                        }
                    });
                    confirmDialog.show();
                } else {
                    // Any other failure just shows the server's message.
                    MessageDialog messageDialog = new MessageDialog(this, 0, null, false, "", revokeResponse.getMessage());
                    messageDialog.show();
                }
            }
        } else if ("getdealremark".equals(action)) {
            List<FundRealCompoundData> tempDatas = new ArrayList<FundRealCompoundData>();
            FundRealRecordResponse parseFundRealRecord = FundJsonResolver.parseFundRealRecord(result);
            // When parsing fails on a later page, page is rolled back, so the next load-more asks
            // for the same page again (page 3 becomes 2, and the next load-more asks for 3 again).
            // On page 1 the empty view is shown instead.
            if (parseFundRealRecord == null) {
                if (page > 1) {
                    page -= 1;
                } else {
                    refreshListView.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // The response is dropped unless its type matches the current recordMode. A reply
                // for a sub-tab the user has already left (for example type "1" arriving after
                // switching to mode 2) must not overwrite the list.
                if ((recordMode + "").equals(parseFundRealRecord.getType(tabType))) {
                    if ("1".equals(parseFundRealRecord.getType(tabType))) {
                        tempDatas = parseFundRealRecord.getRecordList();
                    } else if ("2".equals(parseFundRealRecord.getType(tabType))) {
                        tempDatas = parseFundRealRecord.getRecordList();
                    } else if ("3".equals(parseFundRealRecord.getType(tabType))) {
                        // 分红
                        tempDatas = parseFundRealRecord.getRecordList();
                    }
                    // A non-empty page 1 replaces the list and turns load-more back on; later
                    // pages are appended.
                    if (tempDatas != null && tempDatas.size() > 0) {

                        if (page == 1) {
                            refreshListView.setVisibility(View.VISIBLE);
                            noFoundContainer.setVisibility(View.GONE);
                            records = tempDatas;
                            enableLoadMore();
                        } else {
                            records.addAll(tempDatas);
                        }

                        showRecords(page);
                    } else {
                        // An empty result ends paging. On page 1 it also empties the list and
                        // shows the empty view.
                        if (page == 1) {
                            records.clear();
                            refreshListView.setVisibility(View.GONE);
                            noFoundContainer.setVisibility(View.VISIBLE);
                        }
                        stopLoadMore();
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        } else if ("getgroupremark".equals(action)) {
            // Group records: unlike the fund branch, there is no recordMode check, and a parse
            // failure shows the empty view without changing page.
            List<FundRealCompoundData> tempDatas = new ArrayList<FundRealCompoundData>();
            FundRealRecordResponse parseFundRealRecord = FundJsonResolver.parseFundRealRecord(result);
            if (parseFundRealRecord == null) {
                refreshListView.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
            } else {
                tempDatas = parseFundRealRecord.getRecordList();
                if (tempDatas != null && tempDatas.size() > 0) {
                    if (page == 1) {
                        refreshListView.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        records = tempDatas;
                        enableLoadMore();
                    } else {
                        records.addAll(tempDatas);
                    }

                    showRecords(page);
                } else {
                    if (page == 1) {
                        records.clear();
                        refreshListView.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    }
                    stopLoadMore();
                }
                adapter.notifyDataSetChanged();
            }
        } else if ("getxjbdealing".equals(action)) {
            FundRealRecordResponse parseFundRealRecord = FundJsonResolver.parseFundRealRecord(result);
            if (parseFundRealRecord == null) {
                refreshListView.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
            } else {
                // 现金的交易记录
                List<FundRealCompoundData> tempDatas = parseFundRealRecord.getCashList();

                if (tempDatas != null && tempDatas.size() > 0) {

                    if (page == 1) {
                        refreshListView.setVisibility(View.VISIBLE);
                        noFoundContainer.setVisibility(View.GONE);
                        records = tempDatas;

                        enableLoadMore();
                    } else {
                        records.addAll(tempDatas);
                    }

                    showRecords(page);
                } else {
                    if (page == 1) {
                        records.clear();
                        refreshListView.setVisibility(View.GONE);
                        noFoundContainer.setVisibility(View.VISIBLE);
                    }
                    stopLoadMore();
                }

                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other action takes back the page that onLoadMore added.
            if (page > 1)
                page -= 1;
        }

    }

    /**
     * 展示记录
     *
     * @param currentPage
     */
    private void showRecords(int currentPage) {
        // Ends the pull-to-refresh indicator before the list is updated.
        stopRefreshing();
        if (currentPage == 1) {

            // On the first page a fresh adapter is installed, so the list starts over with rows
            // built for the current tabType.
            adapter = new RecordAdapter();
            listView.setAdapter(adapter);

        }
        adapter.notifyDataSetChanged();

        // The list scrolls to the top only after a user tap, not after a refresh that came from
        // code.
        if (currentPage == 1 && userClicked == 1) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Reads records, tabType and recordMode from the activity on every call, so each change to
     * them needs a notifyDataSetChanged.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before initData runs, records is null and the list shows no rows.
            if (records == null) {
                return 0;
            } else {
                return records.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // The layout is chosen when the view is inflated. Cash rows leave tipsText,
                // transText, operateBtn and operateText null in their holder, and the binding
                // below touches those only when tabType is not 2.
                if (tabType == 2) {
                    convertView = inflater.inflate(R.layout.item_fund_cash_record, null);
                    holder.transContainer = convertView.findViewById(R.id.trans_container);
                    holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                    holder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
                    holder.anchorLine = convertView.findViewById(R.id.anchor_line);
                    holder.contentContainer = convertView.findViewById(R.id.content_container);
                    holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
                    holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                } else {
                    convertView = inflater.inflate(R.layout.item_fund_trade_record, null);
                    holder.transContainer = convertView.findViewById(R.id.trans_container);
                    holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                    holder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
                    holder.anchorLine = convertView.findViewById(R.id.anchor_line);
                    holder.contentContainer = convertView.findViewById(R.id.content_container);
                    holder.tipsText = (TextView) convertView.findViewById(R.id.tv_title_tips);
                    holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.transText = (TextView) convertView.findViewById(R.id.tv_title_trans);
                    holder.operateBtn = convertView.findViewById(R.id.btn_operate);
                    holder.operateText = (TextView) convertView.findViewById(R.id.tv_operate);
                    holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
                    holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (tabType == 2) {
                // 如果是现金宝的显示
                if (position == 0) {
                    holder.anchorBlank.setVisibility(View.GONE);
                    holder.anchorBlankLine.setVisibility(View.GONE);
                    holder.anchorLine.setVisibility(View.GONE);
                } else {
                    holder.anchorBlank.setVisibility(View.GONE);
                    holder.anchorBlankLine.setVisibility(View.GONE);
                    holder.anchorLine.setVisibility(View.VISIBLE);
                }

                holder.titleText.setText(records.get(position).getTypename());
                holder.contentContainer.setBackgroundResource(R.drawable.functionselector);
                holder.timeText.setText(records.get(position).getDealT());
                holder.moneyText.setText(records.get(position).getDealv());
            } else {
                // Trade rows: the first row shows the blank spacer instead of the line.
                if (position == 0) {
                    holder.anchorBlank.setVisibility(View.VISIBLE);
                    holder.anchorBlankLine.setVisibility(View.VISIBLE);
                    holder.anchorLine.setVisibility(View.GONE);
                } else {
                    holder.anchorBlank.setVisibility(View.GONE);
                    holder.anchorBlankLine.setVisibility(View.GONE);
                    holder.anchorLine.setVisibility(View.VISIBLE);
                }

                holder.titleText.setText(records.get(position).getFundname());
                holder.tipsText.setText(records.get(position).getTypename());
                holder.transText.setText(records.get(position).getTarfundname());

                // A record with isrevoke "1" shows the revoke button in place of its status text.
                if ("1".equals(records.get(position).getIsrevoke())) {
                    holder.operateBtn.setVisibility(View.VISIBLE);
                    holder.operateText.setVisibility(View.GONE);
                } else {
                    holder.operateBtn.setVisibility(View.GONE);
                    holder.operateText.setVisibility(View.VISIBLE);
                    holder.operateText.setText(records.get(position).getStatusname());

                    // Status text colour depends on the status; a status not listed here keeps the
                    // colour the view already had.
                    if ("确认成功".equals(records.get(position).getStatusname())) {
                        holder.operateText.setTextColor(getResColor(R.color.color_first_text));
                    } else if ("已撤单".equals(records.get(position).getStatusname())) {
                        holder.operateText.setTextColor(getResColor(R.color.color_second_text));
                    } else if ("撤单成功".equals(records.get(position).getStatusname())) {
                        holder.operateText.setTextColor(getResColor(R.color.color_second_text));
                    } else if ("待成交".equals(records.get(position).getStatusname())) {
                        holder.operateText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                    }
                }

                // Modes 1 and 2 bind the same way; mode 3 (dividends) uses a plain white
                // background with no pressed selector.
                if (recordMode == 1) {
                    holder.contentContainer.setBackgroundResource(R.drawable.functionselector);
                    holder.timeText.setText(records.get(position).getDealtime());
                    holder.moneyText.setText(records.get(position).getDealv());
                } else if (recordMode == 2) {
                    holder.contentContainer.setBackgroundResource(R.drawable.functionselector);
                    holder.timeText.setText(records.get(position).getDealtime());
                    holder.moneyText.setText(records.get(position).getDealv());
                } else if (recordMode == 3) {
                    // 分红
                    holder.contentContainer.setBackgroundColor(getResColor(R.color.color_white));
                    holder.timeText.setText(records.get(position).getDealtime());
                    holder.tipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                    holder.moneyText.setText(records.get(position).getDealv());
                }

                // The tag colour depends on the trade type and overrides the colour set by mode 3;
                // unknown types get the same red as buys.
                if ("买入".equals(records.get(position).getTypename())) {
                    holder.tipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                } else if ("卖出".equals(records.get(position).getTypename())) {
                    holder.tipsText.setBackgroundColor(getResColor(R.color.fund_operate_blue));
                } else if ("申购".equals(records.get(position).getTypename()) ||
                        "认购".equals(records.get(position).getTypename())) {
                    holder.tipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                } else if ("赎回".equals(records.get(position).getTypename())) {
                    holder.tipsText.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
                } else if ("超级转换".equals(records.get(position).getTypename())) {
                    holder.tipsText.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
                } else if ("转换".equals(records.get(position).getTypename())) {
                    holder.tipsText.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
                } else if ("分红".equals(records.get(position).getTypename())) {
                    holder.tipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                } else {
                    holder.tipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                }

                // The second check reads the text the first one set, so a value containing both
                // units goes through both formatter calls.
                if (holder.moneyText.getText().toString().contains("份")) {
                    holder.moneyText.setText(StockFormatter.sizeSpanFirstMatch(holder.moneyText.getText().toString(), "份", 15));
                }
                if (holder.moneyText.getText().toString().contains("元")) {
                    holder.moneyText.setText(StockFormatter.sizeSpanFirstMatch(holder.moneyText.getText().toString(), "元", 15));
                }

                // The transfer line shows for any type containing 转换, which covers both plain and
                // 超级 conversions.
                if (holder.tipsText.getText().toString().contains("转换")) {
                    holder.transContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.transContainer.setVisibility(View.GONE);
                }

                // 设置撤单按钮
                holder.operateBtn.setTag(position);
                holder.operateBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 获取点击的位置
                        selectedPosition = (Integer) v.getTag();
                        // The password entered comes back to handler as message 2, which revokes
                        // records.get(selectedPosition).
                        FundNavigator.showHandlerDialog(handler);
                    }
                });

            }

            // A new listener is made on each bind so it captures this row's position.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cash record types are sorted into inflow ("转入") and outflow ("转出") detail
                    // views; any type not listed is treated as an outflow.
                    if (tabType == 2) {
                        // 现金宝的交易记录
                        if ("充值".equals(records.get(position).getTypename()) ||
                                "基金分红".equals(records.get(position).getTypename()) ||
                                "基金撤单退款".equals(records.get(position).getTypename()) ||
                                "超级转换退款".equals(records.get(position).getTypename()) ||
                                "基金撤单".equals(records.get(position).getTypename()) ||
                                "转入".equals(records.get(position).getTypename()) ||
                                "基金卖出".equals(records.get(position).getTypename())) {
                            FundNavigator.openCashDetail(records.get(position), "转入", 0, 1);
                        } else if ("提现".equals(records.get(position).getTypename()) ||
                                "基金买入".equals(records.get(position).getTypename()) ||
                                "转出".equals(records.get(position).getTypename()) ||
                                "组合买入".equals(records.get(position).getTypename())
                                ) {
                            FundNavigator.openCashDetail(records.get(position), "转出", 0, 1);
                        } else {
                            FundNavigator.openCashDetail(records.get(position), "转出", 0, 1);
                        }
                    } else {
                        // 普通的交易记录
                        ActivityRequestContext context = new ActivityRequestContext();
                        // Mode 1 opens the detail with flag 1 for revocable orders and 0
                        // otherwise. Group rows (tabType 1) pass the whole record, while the
                        // others pass only the serial number.
                        if (recordMode == 1) {
                            context.setId(records.get(position).getAppsheetserialno());
                            if ("1".equals(records.get(position).getIsrevoke())) {
                                // 可以撤单
                                if (tabType == 1) {
                                    FundNavigator.openUniteDetail(records.get(position), 1);
                                } else {
                                    FundNavigator.openRecordDetail(records.get(position).getAppsheetserialno(), 1, 1);
                                }
                            } else {
                                // 不是可以撤单的状态
                                if (tabType == 1) {
                                    FundNavigator.openUniteDetail(records.get(position), 0);
                                } else {
                                    FundNavigator.openRecordDetail(records.get(position).getAppsheetserialno(), 0, 1);
                                }
                            }
                        } else if (recordMode == 2) {
                            // In mode 2, revoked orders open with flag 3 and all others with 0.
                            // Taps in mode 3 open nothing, since neither branch matches.
                            if ("已撤单".equals(records.get(position).getStatusname()) ||
                                    "撤单成功".equals(records.get(position).getStatusname())) {
                                // 已撤单
                                if (tabType == 1) {
                                    FundNavigator.openUniteDetail(records.get(position), 3);
                                } else {
                                    FundNavigator.openRecordDetail(records.get(position).getAppsheetserialno(), 3, 1);
                                }
                            } else {
                                // 查看详情
                                if (tabType == 1) {
                                    FundNavigator.openUniteDetail(records.get(position), 0);
                                } else {
                                    FundNavigator.openRecordDetail(records.get(position).getAppsheetserialno(), 0, 3);
                                }
                            }
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the child views of a row so getView need not search for them on each bind.
     */
    class ViewHolder {
        View transContainer;
        View anchorBlank;
        View anchorBlankLine;
        View anchorLine;
        View contentContainer;
        TextView titleText;
        // 仅交易记录布局使用
        TextView tipsText;
        TextView transText;
        View operateBtn;
        TextView operateText;

        TextView moneyText;
        TextView timeText;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A screen started with request code 1007 that returns RESULT_OK makes the list reload
        // from page 1.
        if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                this.refreshData();
            }
        }
    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a closed screen alive.
     * Messages that arrive after the activity has been collected are ignored.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<FundTabRecordActivity> activityRef;

        public ActivityHandler(FundTabRecordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FundTabRecordActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 2:// 密码输入成功
                        // Message 2 carries the entered password in obj. The revoke targets the
                        // record at selectedPosition, which must still be in records when the
                        // message arrives.
                        activity.tradePassword = (String) msg.obj;
                        activity.requestRevoke(activity, activity.records.get(activity.selectedPosition).getAppsheetserialno(), activity.tradePassword);
                        break;
                    case 4: // 跳转忘记支付密码界面
                        // Message 4 opens the forgot-password screen.
                        activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                        break;

                }
            }
        }
    }

    /**
     * Set to 1 by any click and reset to 0 in onResume; showRecords reads it to decide whether to
     * scroll to the top.
     */
    private int userClicked;
    /**
     * The last password entered, passed straight on to requestRevoke.
     */
    private String tradePassword;
    /**
     * Given to FundNavigator's password dialog and used by the password-error dialog callbacks.
     */
    private final Handler handler = new ActivityHandler(this);
}
