/*
 * Shows a confirmation dialog for an order and reports the user's choice to the caller's Handler
 * as message codes: -1 on cancel by button, back key or dialog cancel, and on submit 3 or 2 when
 * orderKind is 3 or 2, otherwise 1. onCreate inflates the layout, sizes the window to 85% of
 * screen width, then finds views, fills them and attaches listeners. fillData picks the title, the
 * visible rows and the warning from the constructor flags. backCancelReported is shared by
 * onKeyDown and the cancel listener, so one back press reports -1 only once.
 */
package com.priroren.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.tool.StringUtils;

/**
 * 港美股下单确认对话框
 */
public class ForeignOrderConfirmDialog extends Dialog {

    /**
     * Kept for inflating the layout in onCreate and for resolving colors in fillData.
     */
    private Context context;
    /**
     * Computed once in the constructor, e.g. a 1080 px wide screen gives (int)(1080 * 0.85) = 918
     * px.
     */
    private int dialogWidth;
    /**
     * 交互事件的handler
     */
    private Handler resultHandler;

    /**
     * UI
     */
    private TextView directionText;
    private TextView stockNameText; // 股票的名称
    private TextView stockPriceText; // 价格
    private TextView stockAmountText;
    private TextView costText;
    private RelativeLayout cancelBtn;
    private RelativeLayout submitBtn;
    private TextView dialogTitleText;
    private TextView loanTipText;
    private TextView loanText;
    private TextView feeRateText;
    private TextView virtualTradeTipText;

    private LinearLayout addOrderLayout; // 附加单的布局
    private TextView addOrderNameText;
    private LinearLayout stopEarnLayout;
    private TextView stopEarnPriceText;
    private TextView stopEarnQtyText;
    private LinearLayout stopLossLayout;
    private TextView stopLossPriceText;
    private TextView stopLossQtyText;
    private TextView lifeTypeTitleText;
    private TextView lifeTypeValueText;
    private TextView priceTitleText;
    private TextView prepostWarningText; // 盘前 , 盘后, 限价单 ; 市价单风险提示

    /**
     * 需要显示的内容
     */
    private String direction; // 方向 买入 / 卖出 ;
    private String stockName;
    private String stockPrice;
    private String stockAmount;
    private String cost;

    /**
     * 模拟盘 实盘单的标识
     */
    private int isSimulated; // 1 模拟盘 0 实盘
    private String virtualTradeTip; // 提示语

    private int loanFlag;// 是否是融资 1是 0否
    private String loanInfo; // 融资提示
    private String loanStatus; // 融资确认状态
    private String loanStatusTip; // 融资确认时的提示语
    private String feeRateLabel; // 费率标签
    private String feeRateValue; // 费率

    /**
     * Drives both display and result: 0 or 1 with a nonzero conditionType shows the attached
     * stop-earn or stop-loss rows, 2 or 3 shows the conditional-order rows, and on submit 3 maps
     * to message 3, 2 to 2 and any other value to 1.
     */
    private int orderKind; // 单子的类型
    // 附加单参数
    private int conditionType; // 1 止盈 2 止损 3 全部
    private String triggerEarnPrice; // 触发止盈价
    private String triggerEarnQty; // 触发止盈量
    private String triggerLossPrice; // 触发止损价
    private String triggerLossQty; // 触发止损量
    private int lifeType; // 有效期 1当日有效 2 撤单前有效

    private int extraFlag; // 扩场标识
    private String orderWarning; // orderKind 为 0 时的风险提示
    private String conditionWarning; // orderKind 为 1 时的风险提示
    /**
     * Set by onKeyDown and cleared by the cancel listener; the back key path reaches both, and the
     * flag keeps the second one silent.
     */
    private boolean backCancelReported; // 返回键已发送 -1

    /**
     * constructor
     *
     * @param context          系统上下文
     * @param resultHandler    交互事件的handler
     * @param direction        下单的方向 买入/卖出
     * @param stockName        股票的名称
     * @param stockPrice       股票的价格
     * @param stockAmount      股票的数量
     * @param cost             下单的花费
     * @param isSimulated      1 模拟盘 0 实盘
     * @param virtualTradeTip  提示语
     * @param loanFlag         是否是融资 1是 0否
     * @param loanInfo         融资提示
     * @param loanStatus       融资确认状态
     * @param loanStatusTip    融资确认时的提示语
     * @param feeRateLabel     费率标签
     * @param feeRateValue     费率
     * @param orderKind        单子的类型
     * @param conditionType    附加单类型 1 止盈 2 止损 3 全部
     * @param triggerEarnPrice 触发止盈价
     * @param triggerEarnQty   触发止盈量
     * @param triggerLossPrice 触发止损价
     * @param triggerLossQty   触发止损量
     * @param lifeType         有效期 1当日有效 2 撤单前有效
     * @param extraFlag        扩场标识
     * @param orderWarning     orderKind 为 0 时的风险提示
     * @param conditionWarning orderKind 为 1 时的风险提示
     */
    public ForeignOrderConfirmDialog(Context context, Handler resultHandler,
                                        String direction, String stockName, String stockPrice,
                                        String stockAmount, String cost, int isSimulated,
                                        String virtualTradeTip, int loanFlag, String loanInfo,
                                        String loanStatus, String loanStatusTip, String feeRateLabel,
                                        String feeRateValue, int orderKind, int conditionType,
                                        String triggerEarnPrice, String triggerEarnQty,
                                        String triggerLossPrice, String triggerLossQty, int lifeType,
                                        int extraFlag, String orderWarning, String conditionWarning) {
        // The size is not known from the theme; the width is derived below and applied to the
        // window in onCreate.
        super(context, R.style.dialog);
        this.context = context;
        this.resultHandler = resultHandler;
        this.direction = direction;
        this.stockName = stockName;
        this.stockPrice = stockPrice;
        this.stockAmount = stockAmount;
        this.cost = cost;
        this.isSimulated = isSimulated;
        this.virtualTradeTip = virtualTradeTip;
        this.loanFlag = loanFlag;
        this.loanInfo = loanInfo;
        this.loanStatus = loanStatus;
        this.loanStatusTip = loanStatusTip;
        this.feeRateLabel = feeRateLabel;
        this.feeRateValue = feeRateValue;

        this.orderKind = orderKind;
        this.conditionType = conditionType;
        this.triggerEarnPrice = triggerEarnPrice;
        this.triggerEarnQty = triggerEarnQty;
        this.triggerLossPrice = triggerLossPrice;
        this.triggerLossQty = triggerLossQty;
        this.lifeType = lifeType;

        this.extraFlag = extraFlag;
        this.orderWarning = orderWarning;
        this.conditionWarning = conditionWarning;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.dialogWidth = (int) (dm.widthPixels * 0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated with a null parent, so the window size is set explicitly right after
        // setContentView.
        View view = inflater.inflate(R.layout.dialog_foreign_order_confirm,
                null);
        this.setContentView(view);
        this.getWindow().setLayout(dialogWidth,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The order matters: fillData and bindListeners dereference the fields that initViews
        // assigns, so calling them first would throw a NullPointerException.
        this.initViews();
        this.fillData();
        this.bindListeners();
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        // Each cast assumes the view type in the layout; a mismatched type throws
        // ClassCastException, and a missing id leaves the field null and fails later in fillData.
        this.directionText = (TextView) findViewById(R.id.direction);
        this.stockNameText = (TextView) findViewById(R.id.stockName);
        this.stockPriceText = (TextView) findViewById(R.id.stockPrice);
        this.stockAmountText = (TextView) findViewById(R.id.stockAmount);
        this.costText = (TextView) findViewById(R.id.cost);
        this.virtualTradeTipText = (TextView) findViewById(R.id.virtualTradeTip);

        this.cancelBtn = (RelativeLayout) findViewById(R.id.cancelBtn);
        this.submitBtn = (RelativeLayout) findViewById(R.id.submitBtn);
        this.dialogTitleText = (TextView) findViewById(R.id.dialogTitle);
        // 融资
        this.loanTipText = (TextView) findViewById(R.id.loanTip);
        this.loanText = (TextView) findViewById(R.id.loan);
        // 绑定费率
        this.feeRateText = (TextView) findViewById(R.id.feeRate);
        // 绑定附加单
        this.addOrderLayout = (LinearLayout) findViewById(R.id.addOrderLlayout);
        this.stopEarnLayout = (LinearLayout) findViewById(R.id.stopEarnLlayout);
        this.stopLossLayout = (LinearLayout) findViewById(R.id.stopLossLlayout);
        this.addOrderNameText = (TextView) findViewById(R.id.addOrderNmae);
        this.stopEarnPriceText = (TextView) findViewById(R.id.stopEarnPriceTxt);
        this.stopEarnQtyText = (TextView) findViewById(R.id.stopEarnQtyTxt);
        this.stopLossPriceText = (TextView) findViewById(R.id.stopLossPriceTxt);
        this.stopLossQtyText = (TextView) findViewById(R.id.stopLossQtyTxt);
        this.lifeTypeTitleText = (TextView) findViewById(R.id.lifeTypeTitle);
        this.lifeTypeValueText = (TextView) findViewById(R.id.lifeTypeValueTxt);
        this.priceTitleText = (TextView) findViewById(R.id.priceTitle);
        this.prepostWarningText = (TextView) findViewById(R.id.prepostOrMktordWarning);
    }

    /**
     * 绑定数据
     */
    private void fillData() {
        // direction 买入 / 卖出 ;
        this.directionText.setText(direction);

        this.stockNameText.setText(stockName);
        this.stockPriceText.setText(stockPrice);
        this.stockAmountText.setText(stockAmount);
        this.costText.setText(cost);
        // 模拟盘
        if (isSimulated == 1) {
            this.virtualTradeTipText.setVisibility(View.VISIBLE);
            this.virtualTradeTipText.setText(virtualTradeTip);
            this.virtualTradeTipText.setTextColor(context.getResources().getColor(R.color.color_second_text));
            this.dialogTitleText.setText("港美股模拟盘-普通单确认");
        } else if (isSimulated == 0) {
            // This plain title is the default for real trading; later branches may overwrite it,
            // and the last setText wins.
            this.dialogTitleText.setText("港美股实盘-" + direction + "单确认");
            this.virtualTradeTipText.setTextColor(context.getResources().getColor(R.color.color_second_text));
            // For a two-character direction, ss has length 6 + 2 + 3 = 11, so both spans below run
            // from index 6 to 8. In financingTitle that paints the two characters after the
            // hyphen, and in financingStatusTip it paints the direction, in the main red. The span
            // end is taken from ss, not from each string's own length.
            SpannableString ss = new SpannableString("港美股实盘-" + direction
                    + "单确认");
            SpannableString financingTitle = new SpannableString("港美股实盘-融资单确认");
            SpannableString financingStatusTip = new SpannableString("港美股实盘-" + direction
                    + "单确认");
            financingTitle.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main_red)), 6, ss
                    .length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            financingStatusTip.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main_red)), 6, ss
                    .length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 融资
            if (loanFlag == 1) {
                // 融资且loanStatus为空或为0时显示融资标题
                if (StringUtils.isEmpty(loanStatus)
                        || "0".equals(loanStatus)) {
                    this.dialogTitleText.setText(financingTitle);
                }
                // The tip is shown in red only when non-empty; otherwise virtualTradeTipText keeps
                // the visibility the layout gives it.
                if (!StringUtils.isEmpty(virtualTradeTip)) {
                    this.virtualTradeTipText.setVisibility(View.VISIBLE);
                    this.virtualTradeTipText.setText(virtualTradeTip);
                    // 标红提示
                    this.virtualTradeTipText.setTextColor(context.getResources()
                            .getColor(R.color.color_main_red));
                }

            } else {
                // The plain span-free title is used and the loan rows and tip are hidden; the
                // loanStatus "1" block below can still show the tip again.
                this.dialogTitleText.setText(ss);
                this.loanTipText.setVisibility(View.GONE);
                this.loanText.setVisibility(View.GONE);
                this.virtualTradeTipText.setVisibility(View.GONE);
            }
            // 需要融资确认
            if ("1".equals(loanStatus)) {
                this.dialogTitleText.setText(financingStatusTip);
                if (!StringUtils.isEmpty(loanStatusTip)) {
                    virtualTradeTipText.setText(loanStatusTip);
                    virtualTradeTipText.setVisibility(View.VISIBLE);
                    // 标红提示
                    this.virtualTradeTipText.setTextColor(context.getResources()
                            .getColor(R.color.color_main_red));
                }
                // The fee line appears only when both label and value are non-empty and is joined
                // with a full-width colon, e.g. label "R" and value "0.5%" give "R：0.5%".
                if (!StringUtils.isEmpty(feeRateLabel)
                        && !StringUtils.isEmpty(feeRateValue)) {
                    feeRateText.setText(feeRateLabel + "：" + feeRateValue);
                    feeRateText.setVisibility(View.VISIBLE);
                    feeRateText.setTextColor(context.getResources().getColor(
                            R.color.color_second_text));
                }
            }

            // 附加单
            if ((0 == orderKind || 1 == orderKind) && conditionType != 0) {
                if (1 == conditionType) {
                    this.addOrderLayout.setVisibility(View.VISIBLE);
                    this.stopEarnLayout.setVisibility(View.VISIBLE);
                } else if (2 == conditionType) {
                    this.addOrderLayout.setVisibility(View.VISIBLE);
                    this.stopLossLayout.setVisibility(View.VISIBLE);
                } else if (3 == conditionType) {
                    this.addOrderLayout.setVisibility(View.VISIBLE);
                    this.stopEarnLayout.setVisibility(View.VISIBLE);
                    this.stopLossLayout.setVisibility(View.VISIBLE);
                }
                // 设置附加单参数
                this.addOrderNameText.setText("*附加订单 ("
                        + describeLifeType(lifeType) + ")");
                this.stopEarnPriceText.setText("止盈价： " + triggerEarnPrice);
                this.stopEarnQtyText.setText("止盈数量： " + triggerEarnQty);
                this.stopLossPriceText.setText("止损价： " + triggerLossPrice);
                this.stopLossQtyText.setText("止损数量： " + triggerLossQty);
            }
            // 条件单
            else if (2 == orderKind || 3 == orderKind) {
                this.lifeTypeTitleText.setVisibility(View.VISIBLE);
                this.lifeTypeValueText.setVisibility(View.VISIBLE);
                // 价格标题改为触发价格
                priceTitleText.setText("触发价格:");
                this.lifeTypeValueText.setText(describeLifeType(lifeType));
                // Set last, so a conditional order always gets this title, replacing any loan
                // title chosen above.
                this.dialogTitleText.setText("港美股实盘-条件单确认");
            }
        }

        // 风险提示
        if (StringUtils.isEmpty(orderWarning)
                && StringUtils.isEmpty(conditionWarning)) {
            this.prepostWarningText.setVisibility(View.GONE);
        } else if (orderKind == 0) { // 当前是普通的市价单 限价单
            this.prepostWarningText.setVisibility(View.VISIBLE);
            this.prepostWarningText.setText(orderWarning);
        } else if (orderKind == 1) {
            this.prepostWarningText.setVisibility(View.VISIBLE);
            this.prepostWarningText.setText(conditionWarning);
        }

        // Names of 20 or more characters drop to 11 sp and shorter ones use 15 sp (setTextSize
        // with one argument uses sp). A null or empty name keeps the layout size.
        if (!StringUtils.isEmpty(stockName)) {
            if (stockName.length() >= 20) {
                stockNameText.setTextSize(11);
            } else {
                stockNameText.setTextSize(15);
            }
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 取消订单
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // dismiss does not fire the OnCancelListener, so this button produces exactly one
                // -1.
                ForeignOrderConfirmDialog.this.dismiss();
                ForeignOrderConfirmDialog.this.resultHandler
                        .sendEmptyMessage(-1);
            }
        });

        // 提交订单
        this.submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ForeignOrderConfirmDialog.this.dismiss();
                // Only 3 and 2 keep their own codes; 0, 1 and any other orderKind submit as
                // message 1.
                if (3 == orderKind) {
                    ForeignOrderConfirmDialog.this.resultHandler.sendEmptyMessage(3);
                } else if (2 == orderKind) {
                    ForeignOrderConfirmDialog.this.resultHandler.sendEmptyMessage(2);
                } else {
                    ForeignOrderConfirmDialog.this.resultHandler.sendEmptyMessage(1);
                }
            }
        });

        // Fires when the dialog is cancelled rather than dismissed, as after the back key. It
        // stays silent if onKeyDown already reported, and it resets the flag so a later cancel
        // reports again.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (!backCancelReported) {
                    ForeignOrderConfirmDialog.this.resultHandler.sendEmptyMessage(-1);
                }
                backCancelReported = false;
            }
        });
    }

    /**
     * 监听按键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The -1 is sent on key down, before the default back handling cancels the dialog and
        // reaches the cancel listener. The flag also keeps repeated key-down events from sending
        // more than one -1. A null resultHandler skips the report.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (null != resultHandler && !backCancelReported) {
                backCancelReported = true;
                resultHandler.sendEmptyMessage(-1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取有效期描述
     */
    String describeLifeType(int life_type) {
        // Shared by the attached-order label and the conditional-order row; 1 and 2 map to text,
        // and any other value gives an empty string.
        if (1 == life_type) {
            return "当日有效";
        } else if (2 == life_type) {
            return "撤单前有效";
        } else
            return "";
    }
}
