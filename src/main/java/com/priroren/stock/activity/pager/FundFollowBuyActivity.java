/*
 * Shows the funds a follow-buy plan would purchase and takes an amount and trade password to place
 * the purchase. Each resume sends a getgroupinfo request, and its reply fills the fund list, the
 * bank card panel and the minimum amount, then reveals the list footer that holds the amount field
 * and buy button. While the field has focus, each valid amount sends a groupbuy request with no
 * password, and its reply refreshes the list as a preview. Pressing buy opens a password dialog
 * whose handler message resends groupbuy with the password; a result of 1 then moves to
 * FundFollowOrderActivity with the plan id and amount. Replies are routed by the action parsed
 * from the result text, not by request ID, because both requests use ID 326.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundFollowResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金跟投买入界面
 */
public class FundFollowBuyActivity extends SystemBasicListActivity implements View.OnClickListener {

    private View titleBackButton;

    private View titleShareButton;

    private TextView titleNameView;

    private List<FundRealCompoundData> fundList;

    private LayoutInflater inflater;

    private FundAdapter adapter;

    private View footerView;

    private EditText moneyInput;

    private TextView clearMoneyButton;

    private Button buyButton;

    private View selectBankLayout;

    private ImageView bankLogo;

    private TextView bankNameView;

    private TextView bankTailView;

    private TextView feeTipsView;

    private TextView errorTipView;

    /**
     * Holds "1" or "0" for whether the current bank entry has a trade account; it starts as "0" in
     * initData.
     */
    private String bankStatus;

    private View noDataContainer;

    private TextView noDataText;

    /**
     * A null or empty value marks a groupbuy request as a preview, and updateViewData uses it to
     * tell a preview reply from a real purchase reply. afterTextChanged clears it before each
     * preview, and the handler sets it from the password dialog.
     */
    private String tradePassword;
    private String minBuyAmount;
    private String singleLimit;
    private String dayLimit;
    private String availableAmount;
    /**
     * Taken from the launching request context in initData and sent as the first parameter of both
     * requests; it is also passed on to the order screen.
     */
    private String requestId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_follow_buy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests fresh plan data on every resume, including the first one right after onCreate
        // and each return from another screen.
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestGroupInfo();
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Queues a getgroupinfo request whose only parameter is requestId; the reply comes back
     * through updateViewData.
     */
    private void requestGroupInfo() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item", requestId));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(326);
        requestContext.setId("getgroupinfo");
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    /**
     * All four parameters use the key "item", so only their order separates them: plan id, amount
     * text, trade password (null for a preview) and a fixed "1". The amount is read from the field
     * at send time and is not checked here, so callers run checkBuyAmount first.
     */
    private void requestGroupBuy() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item", requestId));
        params.add(new KeyValueData("item", moneyInput.getText().toString()));
        params.add(new KeyValueData("item", tradePassword));
        params.add(new KeyValueData("item", "1"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(326);
        requestContext.setId("groupbuy");
        requestContext.setKeyValueDatas(params);
        addRequestToRequestCache(requestContext);
    }

    private void initViews() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);

        inflater = LayoutInflater.from(this);
        // The footer is inflated with no parent, and its child views are looked up inside it
        // rather than through the activity, because it is not yet part of the window.
        footerView = inflater.inflate(R.layout.footer_fund_follow_buy, null);

        moneyInput = footerView.findViewById(R.id.et_footer_money);
        clearMoneyButton = footerView.findViewById(R.id.clear_footer_money);
        buyButton = footerView.findViewById(R.id.btn_footer_buy);
        feeTipsView = footerView.findViewById(R.id.tv_fee_tips);
        errorTipView = footerView.findViewById(R.id.tv_err_title);
        noDataContainer = findViewById(R.id.no_found_container);
        noDataText = (TextView) findViewById(R.id.tv_no_found);
        // The bank selector and no-data views belong to the activity layout, not the footer, so
        // the activity's findViewById is used for them.
        selectBankLayout = findViewById(R.id.selectBankLayout);
        bankLogo = (ImageView) findViewById(R.id.bankImg);
        bankNameView = (TextView) findViewById(R.id.bankName);
        bankTailView = (TextView) findViewById(R.id.bankTailNo);

        // The watcher is attached before any text is set, so every later edit, including the clear
        // button's setText, goes through afterTextChanged.
        moneyInput.addTextChangedListener(moneyWatcher);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        clearMoneyButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        selectBankLayout.setOnClickListener(this);
    }

    private void initData() {
        titleNameView.setText("买入");
        titleShareButton.setVisibility(View.GONE);

        noDataText.setText("暂时没有数据记录");

        bankStatus = "0";
        // initRequest comes from the base class; its id becomes requestId, which every request
        // sends.
        requestId = initRequest.getId();
        fundList = new ArrayList<>();

        // The footer is added before setAdapter, which ListView requires on older Android
        // versions. It stays hidden until a non-empty reply arrives.
        addFooter();
        adapter = new FundAdapter();
        // Pull-to-refresh calls onRefresh, which reruns the getgroupinfo request.
        refreshListView.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    private void addFooter() {
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }

    @Override
    protected void updateViewData(int requestID, String result) {

        // Both requests share request ID 326, so the reply type is read from the result text
        // itself.
        if ("groupbuy".equals(FundActionParser.parseAction(result))) {
            FundFollowResponse followResponse = FundJsonResolver.parseFundFollow(result);
            if (followResponse == null) {
                return;
            }
            // An empty tradePassword marks the reply to a preview sent by the amount watcher; a
            // set password marks the reply to a confirmed purchase.
            if (StringUtils.isEmpty(tradePassword)) {
                if (followResponse.getList() != null && followResponse.getList().size() > 0) {
                    showList(followResponse);
                } else {
                    // Unlike the getgroupinfo branch, the list stays visible here, so the footer
                    // with the amount field remains on screen next to the no-data view.
                    fundList.clear();
                    refreshListView.setVisibility(View.VISIBLE);
                    noDataContainer.setVisibility(View.VISIBLE);
                    stopRefreshing();
                }
                adapter.notifyDataSetChanged();
            } else {
                // A result of 1 passes the plan id and the typed amount to the order screen and
                // closes this one, so back navigation from the order screen skips the buy form.
                if (followResponse.getResult() == 1) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setId(requestId);
                    requestContext.setMoneyValue(moneyInput.getText().toString());
                    moveNextActivity(FundFollowOrderActivity.class, requestContext);
                    finish();
                } else {
                    // Any other result shows the response message in a dialog. The instanceof
                    // check sends real Dialog instances through VdsAgent so the analytics SDK
                    // records the display.
                    MessageDialog dialog = new MessageDialog(FundFollowBuyActivity.this, 0, null, false, "", followResponse.getMessage());
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }
            }
        } else if ("getgroupinfo".equals(FundActionParser.parseAction(result))) {
            FundFollowResponse followResponse = FundJsonResolver.parseFundFollow(result);
            if (followResponse == null) {
                return;
            }
            if (followResponse.getList() != null && followResponse.getList().size() > 0) {
                showFundInfo(followResponse);
            } else {
                // An empty plan hides the whole list, including the footer, and leaves only the
                // no-data view.
                fundList.clear();
                refreshListView.setVisibility(View.GONE);
                noDataContainer.setVisibility(View.VISIBLE);
                stopRefreshing();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showFundInfo(FundFollowResponse followResponse) {
        refreshListView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        // Focusing the amount field matters because moneyWatcher ignores edits made while the
        // field lacks focus.
        moneyInput.requestFocus();
        noDataContainer.setVisibility(View.GONE);
        // bankStatus becomes "1" only when entry 0 exists and has a non-empty transaccountid. A
        // null list, an empty list or a null entry gives "0".
        if (followResponse.getBankData() == null || followResponse.getBankData().isEmpty() || followResponse.getBankData().get(0) == null || StringUtils.isEmpty(followResponse.getBankData().get(0).getTransaccountid())) {
            this.bankStatus = "0";
        } else {
            this.bankStatus = "1";
        }

        // The bank fields below read entry 0 whenever it exists, no matter which branch above was taken.
        if (followResponse.getBankData() != null && !followResponse.getBankData().isEmpty() && followResponse.getBankData().get(0) != null) {
            bankNameView.setText(followResponse.getBankData().get(0).getBankname() + "（" + followResponse.getBankData().get(0).getCardno() + "）");
            bankTailView.setText("单笔限额 " + StockFormatter.formatAmountYuan(followResponse.getBankData().get(0).getOnelimit())
                    + ", 单日限额 " + StockFormatter.formatAmountYuan(followResponse.getBankData().get(0).getDaylimit()));
            StringUtils.loadImage(followResponse.getBankData().get(0).getBanklogo(),
                    bankLogo, R.drawable.bbs_img_default_rect);
        }

        fundList = followResponse.getList();
        // Falls back to "2" when the reply has no minimum, and checkBuyAmount parses this string
        // as a number. For example, an empty minbpx gives the hint 默认最低购买2元.
        this.minBuyAmount =StringUtils.isEmpty(followResponse.getMinbpx())?"2":followResponse.getMinbpx();
        moneyInput.setHint("默认最低购买" + minBuyAmount+"元");
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    /**
     * Handles preview replies by swapping in the new list. It leaves the adapter update to
     * updateViewData and, unlike showFundInfo, does not stop refreshing or change the bank views
     * or the minimum.
     */
    private void showList(FundFollowResponse followResponse) {
        refreshListView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        moneyInput.requestFocus();
        noDataContainer.setVisibility(View.GONE);
        fundList = followResponse.getList();
    }

    @Override
    protected void onItemClick2(int position) {

    }

    /**
     * Reads fundList on every call, so replacing the field and calling notifyDataSetChanged is
     * enough to change the rows.
     */
    class FundAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fundList == null ? 0 : fundList.size();
        }

        @Override
        public Object getItem(int position) {
            return fundList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through an ItemHolder stored as the view tag, so findViewById runs
            // only once for each inflated row.
            ItemHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ItemHolder();
                convertView = inflater.inflate(R.layout.item_fund_follow_buy, null);

                viewHolder.dataContainer = convertView.findViewById(R.id.data_container);
                viewHolder.anchorBlank = convertView.findViewById(R.id.anchor_blank);
                viewHolder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
                viewHolder.positionTitleNum = (TextView) convertView.findViewById(R.id.positionTitleNum);
                viewHolder.positionTitleNumTips = convertView.findViewById(R.id.positionTitleNumTips);
                viewHolder.positionTitleNumTags = (TextView) convertView.findViewById(R.id.positionTitleNumTags);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.leftText1 = (TextView) convertView.findViewById(R.id.tv_left1);
                viewHolder.leftText2 = (TextView) convertView.findViewById(R.id.tv_left2);
                viewHolder.noFoundText = (TextView) convertView.findViewById(R.id.tv_no_found);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemHolder) convertView.getTag();
            }

            // Codes of 9 or more characters get a 15sp title. A 6-character code such as 000001
            // keeps 17sp.
            if (fundList.get(position).getStockcode().length() >= 9) {
                viewHolder.titleView.setTextSize(15);
            } else {
                viewHolder.titleView.setTextSize(17);
            }

            viewHolder.titleView.setText(fundList.get(position).getStockname());
            viewHolder.leftText1.setText(fundList.get(position).getStockcode());
            // posvalue is shown as it arrives, with a 元 suffix and no formatting.
            viewHolder.leftText2.setText(fundList.get(position).getPosvalue() + "元");

            // A new listener is attached on every bind, so a recycled row opens the item at its
            // current position rather than the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the quote page for the row's item, converting its market string to a
                    // market id and passing "real" as the last argument.
                    ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(fundList.get(position).getMarket()),
                            fundList.get(position).getInnerCode(),
                            fundList.get(position).getStockcode(),
                            fundList.get(position).getStockname(),
                            fundList.get(position).getMarket(),
                            "real");
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's subviews so getView can rebind a recycled row without repeating lookups.
     */
    class ItemHolder {

        View dataContainer;

        View anchorBlank;

        View numTextLayout;

        TextView positionTitleNum;

        View positionTitleNumTips;

        TextView positionTitleNumTags;

        TextView titleView;

        TextView leftText1;

        TextView leftText2;

        TextView noFoundText;
    }

    TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only edits made while the field has focus count. Text set while it lacks focus
            // neither changes the clear button nor sends a preview.
            if (moneyInput.hasFocus()) {
                if (StringUtils.isEmpty(s.toString())) {
                    clearMoneyButton.setVisibility(View.GONE);
                } else {
                    clearMoneyButton.setVisibility(View.VISIBLE);
                }
                // Each valid amount sends a preview. With a minimum of 2, typing 100 goes like
                // this: "1" shows the minimum toast and fails, then "10" and "100" each send a
                // groupbuy preview.
                if (checkBuyAmount(moneyInput)) {
                    buyButton.setBackgroundResource(R.drawable.shape_fund_buy);
                    // Clearing the password here makes the reply take the preview branch of
                    // updateViewData, even if a password was entered earlier.
                    tradePassword = null;
                    requestGroupBuy();
                } else {
                    buyButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                }
            }
        }
    };

    /**
     * Checks only the amount field; any other EditText passes. With minBuyAmount "2": "" shows the
     * 购买金额为空 toast, "1.5" shows the minimum toast, "5" passes, and "." fails parsing and returns
     * false with no toast.
     */
    private boolean checkBuyAmount(EditText editText) {
        if (editText.getId() == R.id.et_footer_money) {
            if (StringUtils.isEmpty(editText.getText().toString())) {
                ToastTool.showToast("购买金额为空");
                return false;
            }
            try {
                if (Double.parseDouble(editText.getText().toString()) < Double.parseDouble(minBuyAmount)) {
                    ToastTool.showToast("默认最低购买"+minBuyAmount+"元");
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives results from the password dialog opened by the buy button. A what of 2 carries the
     * entered password in obj and sends the real groupbuy, and a what of 4 opens the
     * forgot-password screen; other values are ignored. It is built with the no-argument
     * constructor while the activity is constructed, so it runs on the main thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    tradePassword = (String) msg.obj;
                    requestGroupBuy();
                    break;

                case 4:
                    moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
            }
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;

            case R.id.fund_titleShareBtn:
                break;

            case R.id.clear_footer_money:
                // setText("") also runs moneyWatcher. If the field has focus, the watcher hides
                // the button again, and checkBuyAmount shows the empty-amount toast.
                clearMoneyButton.setVisibility(View.GONE);
                moneyInput.setText("");
                break;

            case R.id.selectBankLayout:
                FundNavigator.openPayChannel("选择付款方式", 1);
                break;
            case R.id.btn_footer_buy:
                // The same check the watcher uses guards the dialog, so an amount below the
                // minimum never reaches the password step.
                if (checkBuyAmount(moneyInput)) {
                    FundNavigator.showHandlerDialog(handler);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1003 with RESULT_OK (-1) is handled. An OK result is expected to carry
        // a FundBankInfoData under "result".
        if (requestCode == 1003 && resultCode == -1) {
            FundBankInfoData fundBankInfoData = (FundBankInfoData) data.getSerializableExtra("result");
            // A selection with no bank name is ignored and leaves the panel as it was.
            if (!StringUtils.isEmpty(fundBankInfoData.getBankname())) {
                if (!StringUtils.isEmpty(fundBankInfoData.getTransaccountid())) {
                    // 选择了有交易账户的
                    singleLimit = fundBankInfoData.getOnelimit();
                    dayLimit = fundBankInfoData.getDaylimit();
                    this.bankStatus = "1";
                    showError(null);
                    errorTipView.setVisibility(View.GONE);
                    // 更新选择后的界面
                    bankNameView.setText(fundBankInfoData.getBankname() + "（" + fundBankInfoData.getCardno() + "）");
                    bankTailView.setText("单笔限额 " + StockFormatter.formatAmountYuan(fundBankInfoData.getOnelimit())
                            + ", 单日限额 " + StockFormatter.formatAmountYuan(fundBankInfoData.getDaylimit()));
                    StringUtils.loadImage(fundBankInfoData.getBanklogo(), bankLogo, R.drawable.bbs_img_default_rect);
                } else {
                    // 选择了没有交易账户的

                    availableAmount = fundBankInfoData.getOnelimit();
                    this.bankStatus = "0";
                    showError(null);
                    errorTipView.setVisibility(View.GONE);
                    // 更新选择后的界面
                    bankNameView.setText(fundBankInfoData.getBankname());
                    // Without a trade account, onelimit is shown unformatted as an available
                    // amount instead of as two formatted limits.
                    bankTailView.setText("可用金额 " + fundBankInfoData.getOnelimit());
                    StringUtils.loadImage(fundBankInfoData.getBanklogo(), bankLogo, R.drawable.bbs_img_default_rect);
                }
            }
        }
    }

    /**
     * A null or empty message hides the tip. Any other text shows it and replaces the previous
     * message.
     */
    public void showError(String message) {
        if (StringUtils.isEmpty(message)) {
            errorTipView.setVisibility(View.GONE);
        } else {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(message);
        }
    }
}
