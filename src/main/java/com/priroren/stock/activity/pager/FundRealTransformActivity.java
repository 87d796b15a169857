/*
 * Lets the user convert fund shares from one fund into another, as an ordinary or a super
 * conversion. onCreate reads the fund codes and names from initRequest and asks for transfer info;
 * that reply goes through updateViewData to showFundInfo, which caches the available volume,
 * minimum, risk status and type, and sets up the screen. Typed or ratio-filled amounts go through
 * updateSubmitState, which enables the submit button. Submit checks the amount bounds, then opens
 * a risk or password dialog wired to messageHandler, whose message 2 calls submitTransform. The
 * isBusy flag is shared by these steps and blocks edits and resubmits until the "trans" reply or a
 * request 306 error arrives.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundOperateResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.FundOrderConfirmDialog;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.priroren.stock.ui.component.MessageDialog;

/**
 * 基金实盘转换和超级转换
 */
public class FundRealTransformActivity extends SystemBasicSubActivity implements View.OnClickListener {
    private View backButton;
    private View shareButton;
    private TextView titleView;
    private ImageView rightImage;

    /**
     * Name of the fund converted into; set only in initData, and the submit check only tests it
     * for emptiness.
     */
    private String inFundName;
    /**
     * Code of the fund converted into; sent with both the info and transfer requests, replaced by
     * the picked fund in onActivityResult, and required non-empty by updateSubmitState.
     */
    private String parentId;
    private String stockCode;
    private String fundName;
    /**
     * Filled from message 2 of messageHandler just before submitTransform sends it.
     */
    private String tradePassword;
    /**
     * Current amount text; written by the watcher, by fillAmountByRatio and at the start of
     * onClick.
     */
    private String amount;

    /**
     * Taken from the info reply's issuper; 1 selects the ordinary layout, any other value the
     * super layout, and it stays 0 until a reply with a non-empty issuper arrives.
     */
    private int superType;

    private boolean isBusy;
    /**
     * Starts true in initData and is recomputed only by updateSubmitState; onClick ignores submit
     * taps while it is true.
     */
    private boolean submitDisabled;

    /**
     * Latest info reply; null until it arrives, and the submit and tips handlers do nothing while
     * it is null.
     */
    private FundOperateResponse operateResponse;

    private View outContainer;
    private View inContainer;
    private View submitView;
    private TextView estimateView;
    private TextView availableView;
    private TextView bottomTipsView;
    private TextView typeTipsView;
    private TextView superTipsView;
    private TextView outFundNameView;
    private TextView inFundNameView;
    private TextView submitTextView;
    private EditText amountInput;
    private Button fourButton;
    private Button threeButton;
    private Button halfButton;
    private Button allButton;

    private FundRealCompoundData compoundData;

    /**
     * These strings come from the info reply; availableVolume and minNum are parsed as doubles
     * when the amount is checked.
     */
    private String availableVolume;
    private String minNum;
    private String marketName;
    /**
     * "0" makes submit show the risk dialog before the password dialog.
     */
    private String riskStatus;
    private String riskTip;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_virtual_transform);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        refreshData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void refreshData() {
        requestData();
    }


    /**
     * Checks the amount on every edit and recomputes the submit button state.
     */
    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // isBusy is set only while a conversion is being sent, so the watcher runs on every
            // other edit, including the setText calls made by the ratio buttons.
            if (!isBusy) {
                amount = s.toString();
                // The pattern accepts "12", "12." and "12.5" but not ".5" or "-1", so parseDouble
                // only sees strings it can read.
                if (amount.matches("\\d+\\.?\\d*")) {
                    // Before the info reply availableVolume is empty and no comparison is made; an
                    // amount over the limit only gets a toast, since the real block is in onClick.
                    if (!StringUtils.isEmpty(availableVolume) && Double.parseDouble(amount) > Double.parseDouble(availableVolume)) {
                        ToastTool.showToast("超过可转换份额");
                    }
                }
                // Runs even for non-numeric text, so such input turns the button gray.
                updateSubmitState();
            }
        }
    };

    /**
     * Every button shares this activity as its click listener, and onClick dispatches by view id.
     */
    private void initViews() {
        backButton = findViewById(R.id.fund_titleBackBtn);
        shareButton = findViewById(R.id.fund_titleShareBtn);
        titleView = (TextView) findViewById(R.id.tv_titleName);
        rightImage = (ImageView) findViewById(R.id.iv_right);

        outContainer = findViewById(R.id.fund_out_container);
        inContainer = findViewById(R.id.fund_in_container);
        submitView = findViewById(R.id.fund_submit);
        estimateView = (TextView) findViewById(R.id.tv_available_estimate);
        availableView = (TextView) findViewById(R.id.tv_fund_available);
        submitTextView = (TextView) findViewById(R.id.tv_fund_submit);
        superTipsView = (TextView) findViewById(R.id.tv_super_tips);
        outFundNameView = (TextView) findViewById(R.id.edit_fund_out);
        inFundNameView = (TextView) findViewById(R.id.edit_fund_in);
        amountInput = (EditText) findViewById(R.id.edit_money_count);
        typeTipsView = (TextView) findViewById(R.id.tv_type_tips);
        bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);

        amountInput.addTextChangedListener(amountWatcher);

        fourButton = (Button) findViewById(R.id.fourBtn);
        threeButton = (Button) findViewById(R.id.threeBtn);
        halfButton = (Button) findViewById(R.id.halfBtn);
        allButton = (Button) findViewById(R.id.allBtn);
        fourButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);

        submitView.setOnClickListener(this);
        outContainer.setOnClickListener(this);
        inContainer.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        typeTipsView.setOnClickListener(this);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void initData() {
        rightImage.setImageResource(R.drawable.icon_fund_question_big);
        shareButton.setVisibility(View.GONE);
        // initRequest supplies the codes and names of both funds for this screen.
        parentId = initRequest.getParentId();
        inFundName = initRequest.getRelationName();
        stockCode = initRequest.getStockCode();
        fundName = initRequest.getStockName();

        isBusy = false;
        submitDisabled = true;

        // Names of 12 characters or more get a smaller text size of 15.
        if (fundName.length() >= 12) {
            outFundNameView.setTextSize(15);
        }
        if (inFundName.length() >= 12) {
            inFundNameView.setTextSize(15);
        }

        outFundNameView.setText(fundName);
        inFundNameView.setText(inFundName);
        amountInput.requestFocus();
        marketName = "基金市场";
    }

    /**
     * The reply is handled in updateViewData under the action "gettrafundinfo".
     */
    public void requestData() {
        FundNavigator.requestTransferFundInfo(stockCode, parentId);
    }

    /**
     * isBusy is set before sending so the watcher and the submit branch ignore input until the
     * reply or an error clears it; amount and tradePassword must already be set.
     */
    public void submitTransform() {
        isBusy = true;
        FundNavigator.requestTransfer(stockCode, parentId, amount, tradePassword);
    }

    @Override
    public void requestErrorCallBack(int requestID, Exception e) {
        // A conversion that gets no answer may be sent again.
        if (requestID == 306) {
            isBusy = false;
        }
        super.requestErrorCallBack(requestID, e);
    }

    /**
     * Replies are told apart by the action parsed from the body, not by requestId; actions other
     * than the two below are ignored here.
     */
    @Override
    protected void updateViewData(int requestId, String data) {
        super.updateViewData(requestId, data);
        if ("trans".equals(FundActionParser.parseAction(data))) {
            // Cleared before parsing, so even a reply that parses to null allows another attempt.
            isBusy = false;
            FundOperateResponse response = FundJsonResolver.parseFundOperate(data);
            if (response != null) {
                // Result 1 opens the record detail for the returned transId and closes this
                // screen.
                if (response.getResult() == 1) {
                    FundNavigator.openRecordDetail(response.getTransId(), 2, 1);
                    finish();
                } else {
                    // Only this exact message text leads to the dialog with password retry
                    // (onConfirm reopens the password input) and recovery (onCancel sends message
                    // 4).
                    if ("交易密码错误！".equals(response.getMessage())) {
                        FundConfirmDialog dialog = new FundConfirmDialog(this, "提示", response.getMessage(), "找回密码", "重试", new FundConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                FundNavigator.showHandlerDialog(messageHandler);
                            }

                            @Override
                            public void onCancel() {
                                messageHandler.sendEmptyMessage(4);
                            }
                        });

                        if (dialog instanceof Dialog) {
                            VdsAgent.showDialog((Dialog) dialog);
                        } else {
                            dialog.show();
                        }
                    } else {
                        MessageDialog dialog = new MessageDialog(this, 0, null, false, "", response.getMessage());
                        if (dialog instanceof Dialog) {
                            VdsAgent.showDialog((Dialog) dialog);
                        } else {
                            dialog.show();
                        }
                    }
                }
            }
        } else if ("gettrafundinfo".equals(FundActionParser.parseAction(data))) {
            // Both branches fill the screen from the reply; a result other than 1 also shows its
            // message as a toast.
            operateResponse = FundJsonResolver.parseFundOperate(data);
            if (operateResponse != null) {
                if (operateResponse.getResult() == 1) {
                    showFundInfo(operateResponse);
                } else {
                    showFundInfo(operateResponse);
                    ToastTool.showToast(operateResponse.getMessage());
                }
            }
        }
    }

    /**
     * riskTip falls back to a fixed text when the reply has none; superType keeps its previous
     * value when issuper is empty.
     */
    private void showFundInfo(final FundOperateResponse response) {
        marketName = "基金市场";
        if (!StringUtils.isEmpty(response.getRisktip())) {
            riskTip = response.getRisktip();
        } else {
            riskTip = "该基金分析按等级与你的风险测评等级（保守型）不匹配，是否继续购买";
        }
        availableVolume = response.getFundvol();
        minNum = response.getPerMiniNum();
        riskStatus = response.getCustriskstatus();//是否风险匹配 0=不匹配
        if (!StringUtils.isEmpty(response.getIssuper())) {
            superType = Integer.parseInt(response.getIssuper());
        }

        typeTipsView.setText(response.getTradeTips());
        availableView.setText(response.getFundvol());
        estimateView.setText(response.getEstimateAmount());
        bottomTipsView.setText(response.getTradeTips());
        // Type 1 shows the share button, used here to show the conversion explanation, and the
        // type tips; other types show the minimum in the hint and a clickable super-conversion
        // tip.
        if (superType == 1) {
            shareButton.setVisibility(View.VISIBLE);

            titleView.setText("基金实盘-转换");
            submitTextView.setText("转换");
            superTipsView.setVisibility(View.GONE);
            typeTipsView.setVisibility(View.VISIBLE);
            amountInput.setHint("请输入份额数量");
        } else {
            shareButton.setVisibility(View.GONE);

            titleView.setText("基金实盘-超级转换");
            submitTextView.setText("超级转换");
            superTipsView.setVisibility(View.VISIBLE);
            typeTipsView.setVisibility(View.GONE);
            amountInput.setHint("最低转出" + response.getPerMiniNum() + "份");

            String centerTipFormat = "超级转换？";
            // The suffix is appended to the reply's tip and made clickable; indexOf finds its
            // first occurrence, so for a 3-character tip the span covers 3 to 8, but a tip that
            // already contains the suffix would put the span on that earlier copy.
            String tipText = response.getTip() + centerTipFormat;
            SpannableString spannableString = StockFormatter.colorSpanIfContains(tipText, centerTipFormat, R.color.color_banner_blue);
            spannableString.setSpan(new CallbackClickSpan(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!StringUtils.isEmpty(response.getTipurl())) {
                        FundNavigator.openWebPage("", response.getTipurl());
                    }
                }
            }), tipText.indexOf(centerTipFormat),
                    tipText.indexOf(centerTipFormat) + centerTipFormat.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan only gets taps when the TextView has a movement method, so it is set
            // before the text.
            superTipsView.setMovementMethod(LinkTouchMovementMethod.getInstance());
            superTipsView.setText(spannableString);
        }
    }

    /**
     * Wraps a plain click listener as a span; on click it clears the tapped view's background and
     * then forwards to the listener.
     */
    class CallbackClickSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener listener;

        public CallbackClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            v.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the span in a fixed blue with no underline.
            ds.setColor(0xff498ff2);
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected void goBack() {
        finish();
    }

    /**
     * Message 1 opens the password dialog, message 2 carries the entered password as a String and
     * sends the conversion, and message 4 opens ForgetTradePwdActivity; other codes are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    FundNavigator.showHandlerDialog(messageHandler);
                    break;
                case 2:
                    tradePassword = (String) msg.obj;
                    submitTransform();
                    break;
                case 4:
                    moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful pick under request code 1 carries a FundRealCompoundData under "result";
        // its code replaces parentId, so the submit state is recomputed.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                compoundData = (FundRealCompoundData) data.getSerializableExtra("result");
                parentId = compoundData.getFundcode();
                inFundNameView.setText(compoundData.getFundname());
                updateSubmitState();
            }
        }
    }


    /**
     * Fills the amount with a share of the available volume, for example "1000" with ratio 3 gives
     * "333.33" and ratio 1 gives "1000.00"; nothing happens before the info reply.
     */
    private void fillAmountByRatio(int ratio) {
        if (!StringUtils.isEmpty(availableVolume)) {
            // String.format is given Locale.US so the decimal separator is always a dot and the
            // result passes the digit regex.
            amount = String.format(Locale.US, "%.2f", Double.parseDouble(availableVolume) / ratio);
            // setText fires the watcher, which reads the amount back and updates the submit
            // button.
            amountInput.setText(amount);
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Read again here so the checks below use the text actually shown.
        amount = amountInput.getText().toString();
        switch (v.getId()) {
            case R.id.fund_out_container:
                if (operateResponse != null) {
                }
                break;
            case R.id.fund_in_container:
                if (operateResponse != null) {
                }
                break;
            case R.id.tv_fund_submit:
            case R.id.fund_submit:
                // Needs the info reply, no conversion in flight and an enabled button.
                if (operateResponse != null && !isBusy && !submitDisabled) {
                    if (!StringUtils.isEmpty(inFundName) && !StringUtils.isEmpty(amount)) {
                        // For example, minNum "100" and amount "50" gives the minimum toast, and
                        // availableVolume "80" and amount "90" gives the over-limit toast.
                        if (Double.parseDouble(amount) < Double.parseDouble(minNum)) {
                            ToastTool.showToast("转出份额不低于" + minNum + "份");
                        } else if (Double.parseDouble(amount) > Double.parseDouble(availableVolume)) {
                            ToastTool.showToast("转出份额超过可用份额");
                        } else {
                            StringUtils.hideKeyboard(this, amountInput);
                            if (fundName.length() <= 10) {
                                String outName = fundName;
                            } else {
                                String outName = fundName.substring(0, 10) + "\n                        " + fundName.substring(10);
                            }
                            if (inFundName.length() <= 10) {
                                String inName = inFundName;
                            } else {
                                String inName = inFundName.substring(0, 10) + "\n                        " + inFundName.substring(10);
                            }

                            // A risk status of "0" shows the risk dialog first with
                            // messageHandler; otherwise the password dialog opens directly, and
                            // messageHandler's message 2 does the sending.
                            if ("0".equals(riskStatus)) {
                                FundOrderConfirmDialog riskDialog = new FundOrderConfirmDialog(FundRealTransformActivity.this, messageHandler, riskTip,
                                        "", "", "", 3, "风险提示");
                                if (riskDialog instanceof Dialog) {
                                    VdsAgent.showDialog((Dialog) riskDialog);
                                } else {
                                    riskDialog.show();
                                }
                            } else {
                                FundNavigator.showHandlerDialog(messageHandler);
                            }
                        }
                    } else {
                        ToastTool.showToast("数据不能为空，请重新填写");
                    }
                }
                break;
            // The four buttons fill a quarter, a third, half or all of the available volume.
            case R.id.fourBtn:
                fillAmountByRatio(4);
                break;
            case R.id.threeBtn:
                fillAmountByRatio(3);
                break;
            case R.id.halfBtn:
                fillAmountByRatio(2);
                break;
            case R.id.allBtn:
                fillAmountByRatio(1);
                break;
            case R.id.tv_type_tips:
                // The dialog is only shown once the info response has arrived.
                if (operateResponse != null) {
                    DialogHelper.showSingleDialogWithColor(operateResponse.getBottomalert(), null, R.color.fund_operate_blue);
                }
                break;
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // The share button is made visible only in showFundInfo, after operateResponse is
                // set; this dialog titles type 2 as super and every other value as ordinary.
                if (superType == 2) {
                    DialogHelper.showSingleDialogWithColor(operateResponse.getTopalert(), "超级转换说明", R.color.fund_operate_blue);
                } else {
                    DialogHelper.showSingleDialogWithColor(operateResponse.getTopalert(), "普通转换说明", R.color.fund_operate_blue);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The button is disabled for an empty amount or parentId, an amount of only zeros, commas and
     * dots such as "0.00", a non-numeric amount, or a conversion in flight; for example "12.5"
     * with parentId set enables it.
     */
    private void updateSubmitState() {
        if (StringUtils.isEmpty(amount) || StringUtils.isEmpty(parentId) ||
                amount.matches("[0,\\.]*") || !amount.matches("\\d+\\.?\\d*") || isBusy) {
            submitDisabled = true;
            submitView.setBackgroundResource(R.drawable.shape_button_gray_n);
        } else {
            submitView.setBackgroundResource(R.drawable.shape_pick_prize);
            submitDisabled = false;
        }
    }
}
